/*
 * Toolbar button that watches a data directory for a newer dataset file and loads it into the
 * viewer when clicked. SimDatasetTimer polls every 5 s through a SimDatasetTimerTask; when a file
 * with a higher id than the current V dataset turns up, fireNewDatasetEvent enables the button,
 * stores the file and, with automatic update on, clicks it. actionPerformed loads that file as the
 * new V dataset and resets the timer, so polling restarts against the new id. initTimer must run
 * first, or clicks do nothing.
 */
package de.talrarel.simviewer.viewer.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.SimDataWriter;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimDataWorker;
import de.talrarel.simviewer.viewer.SimViewerClose;
import de.talrarel.simviewer.viewer.SimViewerSettings;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class SimToolBarNewDatasetAction extends JButton implements
		ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until initTimer runs and set back to null by clearTimer, because a cancelled
	 * java.util.Timer cannot schedule again.
	 */
	private SimDatasetTimer timer = null;
	
	/**
	 * Picks the file pattern the poller matches and is passed into each new SimDataSet.
	 */
	private boolean simulationDataset = false;

	public SimToolBarNewDatasetAction() {
		this.setIcon(SimIcon.tbDataDisabled);
    this.setDisabledIcon(SimIcon.tbDataDisabled);	

		if (SimIcon.tbDataRollover != null && SimIcon.tbDataRollover.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setSelectedIcon(SimIcon.tbDataRollover);
			this.setRolloverIcon(SimIcon.tbDataRollover);
			this.setPressedIcon(SimIcon.tbDataRollover);
		}
		
		this.setFocusPainted(false);
		this.setFocusable(false);
		this.setOpaque(false);
		
		this.setToolTipText(AppSettings.getSetting("MODUL_NEWDATASET_ACTION"));
	
		this.setEnabled(false);
		
		this.addActionListener(this);
		
		// The blink timer starts at once; no reference is kept, so nothing here cancels it.
		new SimDatasetIconTimer(this);
		
		int i_size = SimIcon.tbDataDisabled.getIconWidth();
		this.setPreferredSize(new Dimension(i_size+14, i_size+14));
		this.setMaximumSize(new Dimension(i_size+14, i_size+14));
		this.setMinimumSize(new Dimension(i_size+14, i_size+14));
	}

	public void actionPerformed(ActionEvent ae) {
		if (timer != null && timer.getNewestDatasetFile() != null) {
			
			if (SimV.getFrame().getActualView() != null) SimV.getFrame().getActualView().finished(false);
			
			File file = timer.getNewestDatasetFile();
			try {
				// Polling pauses during the load; the reset calls below start it again.
				timer.clearTask();
				
				// The order is the second dot-separated part of the name: AGDATEN.123.DIS gives
				// 123, registered below as V_123.
				String order = file.getAbsoluteFile().getName().split("\\.")[1];

				SimDataSet ds = new SimDataSet("V", order, AppSettings.getSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH"), simulationDataset);
				SimBasic.getAllDatasets().put("V" + "_" + order, ds);
				SimBasic.setActualDataset("V", ds); 
				SimBasic.getActualDataset("V").setSimulation(simulationDataset);
				
				SimV.setPpid(SimBasic.getActualDataset("V").getId());
				SimV.setOrigPpid(SimBasic.getActualDataset("V").getId());

				SimDataWorker.loadData();
				
				// Waits in 100 ms steps until the loading flag clears, so the view update and list
				// clearing act on the loaded data; an interrupt ends the wait silently.
				try {while (SimViewerSettings.isDataLoading()) Thread.sleep(100);} catch (Exception f) {}

				SimV.getViewerWorker().updateView(true, false, true, true);
				
				SimViewerClose.clearModifiedObject();
				
				SimDataWriter.clearAgFrozenDeleteList();
				SimDataWriter.clearMgrFrozenDeleteList();
				
				// reset reads the id of the just-loaded dataset, so only files newer than it are
				// reported next.
				this.timer.reset(AppSettings.getSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH"), simulationDataset);

			} catch (Exception e) {
				SimLoggingManager.logErrors("SimUtilities", e);
			} finally {
				// Also runs after a failed load, so polling resumes; after success it repeats the
				// reset, which cancels the task just scheduled and schedules a fresh one.
				if (AppSettings.getSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH") != null && !AppSettings.getSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH").equals("")) this.timer.reset(AppSettings.getSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH"), simulationDataset);
			}
		} else if (timer != null && timer.getNewestDatasetFile() == null) {
			if (AppSettings.getSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH") != null && !AppSettings.getSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH").equals("")) this.timer.reset(AppSettings.getSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH"), simulationDataset);
		}
	}
	
	public void initTimer(boolean simulationDataset) {
		this.simulationDataset = simulationDataset;
		
		if (this.timer == null) timer = new SimDatasetTimer(this);
		
		// Polling starts only with a non-empty data path, and reset needs an actual V dataset to
		// read its id.
		if (AppSettings.getSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH") != null && !AppSettings.getSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH").equals("")) timer.reset(AppSettings.getSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH"), simulationDataset);
	}
	
	public void clearTimer() {
		if (timer != null) {
			timer.clearTimer();
			timer = null;
		}
	}
	
	public SimDatasetTimer getDatasetTimer() {
		return timer;
	}
	
	class SimDatasetIconTimer {
		private SimToolBarNewDatasetAction action = null;
		private Timer timer = new Timer();
		private SimDatasetIconTimerTask timertask = null;

		public SimDatasetIconTimer(SimToolBarNewDatasetAction action) {
			this.action = action;
			timertask = new SimDatasetIconTimerTask(this.action);
			timer.schedule(timertask, 0, 200);
		}		
	}
	
	class SimDatasetIconTimerTask extends TimerTask {
		private int i = 0;
		private SimToolBarNewDatasetAction action = null;
		
		public SimDatasetIconTimerTask(SimToolBarNewDatasetAction action) {
			this.action = action;
		}
		
		public void run() {
			// While enabled, i cycles 1, 2, 3, 4, 0 on 200 ms ticks: the active icon is set at 0
			// and stays four ticks (800 ms), the disabled icon at 4 for one tick, a 1 s blink.
			if (this.action.isEnabled()) {
				i++;
				
				if (i == 5) i = 0;
				
				if (i == 0) {
					this.action.setIcon(SimIcon.tbDataActive);
				} else if (i == 4) {
					this.action.setIcon(SimIcon.tbDataDisabled);
				}
			}
		}
	}
	
	class SimDatasetTimer {
		private SimToolBarNewDatasetAction action = null;
		private Timer timer = new Timer();
		private SimDatasetTimerTask timertask = null;
		private File newestDatasetFile = null;
		
		public SimDatasetTimer(SimToolBarNewDatasetAction action) {
			this.action = action;
		}
		
		/**
		 * Each reset cancels the previous task and schedules a new one polling every 5 s.
		 */
		public void reset(String path, boolean simulationDataset) {
			this.action.setEnabled(false);
			this.newestDatasetFile = null;
			clearTask();
			// A cancelled TimerTask cannot be scheduled again, so each reset builds a new task,
			// seeded with the current V dataset id as the id to beat.
			this.timertask = new SimDatasetTimerTask(path, SimBasic.getActualDataset("V").getId(), this, simulationDataset);
			timer.schedule(timertask, 0, 5000);
		}

		public void fireNewDatasetEvent(File newestDatasetFile) {
			this.action.setEnabled(true);
			this.newestDatasetFile = newestDatasetFile;
			
			// With automatic update on, the new dataset is loaded at once, on the event thread.
			if (SimV.isAutomaticUpdate()) SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					action.doClick();
				}
			});
		}
		
		public File getNewestDatasetFile() {
			return this.newestDatasetFile;
		}
		
		/**
		 * A cancelled Timer ends its thread and cannot be reused, which is why the outer
		 * clearTimer drops the reference.
		 */
		private void clearTimer() {
			this.action.setEnabled(false);
			this.newestDatasetFile = null;
			if (this.timertask != null) this.timertask.cancel();
			this.timer.cancel();
			this.timer.purge();
		}
		
		/**
		 * Unlike clearTimer, this keeps the Timer alive so reset can schedule on it again.
		 */
		private void clearTask() {
			if (this.timertask != null) this.timertask.cancel();
		}
	}
	
	class SimDatasetTimerTask extends TimerTask {
		/**
		 * Starts as the current dataset id and is raised to each newer id found, so later runs
		 * fire only for a file newer than the last one reported.
		 */
		private String actid = "";
		SimDatasetTimer timer = null;
		File dir = null;
		private boolean simulationDataset = false;
		
		public SimDatasetTimerTask(String path, String actid, SimDatasetTimer timer, boolean simulationDataset) {
			this.actid = actid;
			this.timer = timer;
			
			this.dir = new File(path);
			
			this.simulationDataset = simulationDataset;
		}
		
		public void run() {
			if (SimViewerSettings.isDataLoading()) return;
			
			String id;
			
			File[] files = dir.listFiles();
			File csvfile = null;
			
			// A directory that cannot be listed (null) or holds fewer than two entries is not
			// scanned.
			if (files != null && files.length > 1) {
				for (int i = 0; i < files.length; i++) {
					if (simulationDataset) {
						// Simulation mode matches AGOUT.<id>.SIM, otherwise AGDATEN.<id>.DIS;
						// names containing .C. and files canReadBugFix rejects are skipped.
						if (files[i].getName().startsWith("AGOUT.") && files[i].getName().endsWith(".SIM") && !files[i].getName().contains(".C.") && SimUtilities.canReadBugFix(files[i].getAbsolutePath())) {
							// Strips the 6-character prefix and the 4-character suffix:
							// AGOUT.456.SIM gives 456.
							id = files[i].getName().substring(6, files[i].getName().length() - 4);
							
							// Ids compare as strings with compareTo; the loop keeps the greatest
							// one above actid.
							if (id.compareTo(actid) > 0) {
								actid = id;
								csvfile = files[i];
							}
						}
					} else {
						if (files[i].getName().startsWith("AGDATEN.") && files[i].getName().endsWith(".DIS") && !files[i].getName().contains(".C.") && SimUtilities.canReadBugFix(files[i].getAbsolutePath())) {
							id = files[i].getName().substring(8, files[i].getName().length() - 4);
							
							if (id.compareTo(actid) > 0) {
								actid = id;
								csvfile = files[i];
							}
						}
					}
				}
			}
			
			if (csvfile != null) timer.fireNewDatasetEvent(csvfile);
		}
	}
}
