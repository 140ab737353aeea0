/*
 * Refreshes the Gantt chart frame for the selected view. updateView highlights the active view's
 * button and can reset the chart model. It then runs the view's action either directly or in a
 * SimViewerWorkerThread, depending on the view's updateWithProgress. finished runs after either
 * path: it updates all views, the status bar, the zoom, column widths and selection, creates a
 * print manager, and shows a dialog if data errors were logged. Nothing happens while SimV has no
 * frame.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.command.IProgressMonitor;
import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimDataLoggingManager;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulWorker;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.basics.objects.SimProgressInformation;
import de.talrarel.simviewer.init.SimV;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class SimViewerWorker implements ISimModulWorker {

	/**
	 * The last started worker thread. It is static, so all instances share it, and each progress
	 * run replaces it.
	 */
	private static SimViewerWorkerThread workerThread = null;
	
	/**
	 * resetModel installs an empty chart model and reloadData finishes the current view first. The
	 * two filter flags are passed on to the view's action.
	 */
	@Override
	public synchronized void updateView(boolean resetModel, boolean reloadData, boolean reloadFilter, boolean reloadFilterPanel) {
		if (SimV.getFrame() != null) {
			if ((SimV.getFrame().getActualView() != null) && (reloadData))
					SimV.getFrame().getActualView().finished(true);

			SimV.getFrame().getFrame().showBusy();

			// Clears the border on every view button so that only the active one is marked below.
			for (String key : SimViewerViews.getViewMap().keySet()) {
				((ISimView) SimViewerViews.getViewMap().get(key)).getJButton().setBorderPainted(false);
			}

			if (resetModel) {
				SimV.getFrame().getGc().setModel(new DefaultGanttChartModel(new DefaultGanttChartNode()));
			}
			
			if (SimV.getFrame().getActualView() != null) {
				SimBasic.setActualView("V", SimV.getFrame().getActualView().getViewName());
				
				SimLoggingManager.logInfo("SimViewerWorker Start:"+SimV.getFrame().getActualView().getViewName(), 0);
				
				SimV.getFrame().getActualView().getJButton().setBorderPainted(true);
				
				// A progress view runs in a worker thread that calls finished itself. Any other
				// view runs here, and finished is called directly.
				if (SimV.getFrame().getActualView().updateWithProgress()) {
					executeWorker(reloadFilter, reloadFilterPanel);
				} else {
					SimV.getFrame().getActualView().callAction(reloadFilter, reloadFilterPanel);
					finished();
				}
				
				SimLoggingManager.logInfo("SimViewerWorker Ende:"+SimV.getFrame().getActualView().getViewName(), 0);
			} else {
				// Without an active view, finished still refreshes the frame's views and status.
				finished();
			}

			SimV.getFrame().updateCbEffIntervallPanel();
			
			SimV.getFrame().updateRelationActionEnabledStatus(SimV.getFrame().getActualView());
			
			SimV.getFrame().setLassoVisibility();
		}
	}

	/**
	 * Synchronized on the class, so two calls, e.g. one from the worker thread and one from
	 * updateView, never run at the same time.
	 */
	public static synchronized void finished() {
		if (SimV.getFrame() != null)
		{
		    for (String key : SimViewerViews.getViewMap().keySet()) {
		        if (SimViewerViews.getViewMap().get(key) != null) {
		            ((ISimView) SimViewerViews.getViewMap().get(key)).updateAction(true);
				}
			}

			SimV.getFrame().updateFrameInfos();
			
			SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());

			String viewName = null;
			
			if (SimV.getFrame().getActualView() != null)
				viewName = SimV.getFrame().getActualView().getViewName();
			
			// Reads the horizon of the "V" dataset for the view. viewName is null when no view is
			// active.
			long initialZoomStart = SimBasic.getActualDataset("V").getStartHorizont(viewName);
			long initialZoomEnde = SimBasic.getActualDataset("V").getEndeHorizont(viewName);

			// Zoom is applied only when both bounds are positive and start lies before end. A 0 or
			// reversed horizon keeps the current span. The 100 ms sleep comes before the span is
			// set.
			if ((initialZoomStart > 0) && (initialZoomEnde > 0) && (initialZoomStart < initialZoomEnde)) {
				TimeSpan t = new TimeSpan(initialZoomStart, initialZoomEnde);
				
				try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
				SimV.getFrame().getGc().setTimeSpan(t);
			}

            // A column is narrowed to 30 pixels when a new JLabel is an instance of its column
            // class, i.e. the class is JLabel or one of its supertypes.
            for (int i = 0; i < SimV.getFrame().getGc().getPrimaryTreeTable().getColumnCount(); i++) {
                if (SimV.getFrame().getGc().getPrimaryTreeTable().getColumn(i).getColumnClass().isInstance(new JLabel())) {
                    SimV.getFrame().getGc().getPrimaryTreeTable().getColumn(i).setWidth(30);
                }
            }

            if (SimSelectionManager.getInstance().isSelectionAllowed())
                SimSelectionManager.getInstance().clearSelection(true, true);
            
			try {
                // Creates a print manager on the chart. Any failure is printed and the rest of
                // finished still runs.
                new SimViewerPrintManager(SimV.getFrame().getGc());
            } catch (Exception e) {
                e.printStackTrace();
            }
			
			SimV.getFrame().getFrame().showReady();
			
			// Resets the progress information to an empty text and 0.
			SimProgressInformation.update("", 0);
			
			if (SimDataLoggingManager.isErrorExist()) {
                JOptionPane.showMessageDialog(SimV.getFrame().getFrame(), 
                        AppSettings.getSetting("MODUL_LOG_LB_INFO_ERROR"), 
                        AppSettings.getSetting("MODUL_LOG_BT_DATA_TT"), JOptionPane.ERROR_MESSAGE);
                // The flag is cleared after the dialog, so the message appears once for each batch
                // of logged errors.
                SimDataLoggingManager.setErrorExist(false);
			}
		}
	}

	/**
	 * Uses the status bar as progress monitor, with a 100-unit task named after the current
	 * progress action. It starts the thread and then checks in 500 ms steps while the thread is
	 * alive; any exception ends the waiting.
	 */
	private static void executeWorker(boolean reloadFilter, boolean reloadFilterPanel) {
		// the status bar of the frame serves as progress monitor
		IProgressMonitor dialog = SimV.getFrame().getFrame().getStatusBar();
		dialog.beginTask(SimProgressInformation.getAction(), 100);
		// create your computation task
		workerThread = new SimViewerWorkerThread(dialog, reloadFilter, reloadFilterPanel);
		// launch computation
		workerThread.start();
		
		try {
			while (workerThread.isAlive()) {
				// Wait for task to complete
				Thread.currentThread().wait(500);
			}
		} catch (Exception ignore) {}
	}
	
	public SimViewerWorkerThread getViewerWorkerThread() {
		return workerThread;
	}
}
