/*
 * Runs the active view's action on its own thread while a Swing timer feeds the progress monitor
 * every second. The progress text is set at 60 before the action and at 80 before
 * SimViewerWorker.finished. Afterwards the timer stops and the monitor is reset to a blank task.
 * Errors are printed, and finally clears the working flag.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.command.IProgressMonitor;

import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimProgressInformation;
import de.talrarel.simviewer.init.SimV;

import javax.swing.Timer;

public class SimViewerWorkerThread extends Thread {
	private IProgressMonitor mon = null;
	private Timer progressTimer = null;
	private boolean reloadFilter = true;
	private boolean reloadFilterPanel = true;
	/**
	 * True only while run executes, and reset in finally even after an error.
	 */
	private boolean working = false;
	
	public SimViewerWorkerThread(IProgressMonitor mon, boolean reloadFilter, boolean reloadFilterPanel) {
		this.mon = mon;
		this.reloadFilter = reloadFilter;
		this.reloadFilterPanel = reloadFilterPanel;
	}
	
	@Override
	public void run() {
		working = true;
		try {
			SimLoggingManager.logInfo("SimViewerWorkerThread Start:"+SimV.getFrame().getActualView().getViewName(), 0);
			
			// Fires every 1000 ms on the Swing event thread, and the listener receives the same
			// monitor.
			progressTimer = new Timer(1000, new SimViewerProgressTimerListener(mon));
			progressTimer.start();
			
			if (SimV.getFrame().getActualView() != null) {
				SimProgressInformation.update("create data ... " + SimV.getFrame().getActualView().getJButton().getToolTipText(), 60);
				SimV.getFrame().getActualView().callAction(reloadFilter, reloadFilterPanel);
				SimProgressInformation.update("layout ... " + SimV.getFrame().getActualView().getJButton().getToolTipText(), 80);
				SimViewerWorker.finished();
			}
			
			// Resets the monitor to a blank name and a new 100-unit task so that old progress does
			// not remain visible.
			progressTimer.stop();
			mon.setTaskName("");
			mon.beginTask("", 100);
			
			SimLoggingManager.logInfo("SimViewerWorkerThread Ende:"+SimV.getFrame().getActualView().getViewName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			working = false;
		}
	}

	public boolean isWorking() {
		return working;
	}
	
}
