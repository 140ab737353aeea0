/*
 * Loads a SIM result file as a simulation dataset. It follows the same steps as the DIS action:
 * pick a file, set the simulation flag (here true), take over the dataset id as the current and
 * original plan id, adjust the engine view, start SimDataWorker.loadData, and let a 100 ms Swing
 * timer finish the refresh and state resets once loading ends.
 */
package de.talrarel.simviewer.menu.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.SimDataWriter;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimDataWorker;
import de.talrarel.simviewer.viewer.SimViewerClose;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.viewer.SimViewerUtilities;
import de.talrarel.simviewer.viewer.SimViewerViews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.Timer;

public class SimViewerMenuFileSimAction extends AbstractAction implements ActionListener {

    private static final long serialVersionUID = 1L;

    public SimViewerMenuFileSimAction(String text, Icon icon) {
        super(text, icon);
    }

    public void actionPerformed(ActionEvent actionevent) {
    	String sAGDatei = SimViewerUtilities.openFileChooser(AppSettings.getSetting("MODUL_LB_DATEN_PFAD"), "AGOUT", ".SIM", "", "V", SimV.getFrame().getFrame());
        // An empty chooser result ends the action without changing any state.
        if (!sAGDatei.equals("")) {
        	AppSettings.setSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH", AppSettings.getSetting("V_C_VMODUL_DATAPATH"));
        	SimBasic.getActualDataset("V").setSimulation(true);
            SimV.setPpid(SimBasic.getActualDataset("V").getId());
			SimV.setOrigPpid(SimBasic.getActualDataset("V").getId());
			//Engine
			if (SimViewerViews.getViewMap().containsKey("eng")
					&& ((ISimView) SimViewerViews.getViewMap()
							.get("eng")).isVisible()) {
				// Simulation was switched on just above, so the engine view is normally enabled
				// and its action updated for simulation data; the else branch covers a dataset
				// that still reports no simulation.
				if (SimBasic.getActualDataset("V").isSimulation()) {
					((ISimView) SimViewerViews.getViewMap()
							.get("eng")).updateAction(true);
					((ISimView) SimViewerViews.getViewMap()
							.get("eng")).setEnabled(true);
				} else {
					((ISimView) SimViewerViews.getViewMap()
							.get("eng")).updateAction(false);
					((ISimView) SimViewerViews.getViewMap()
							.get("eng")).setEnabled(false);
					if (SimV.getFrame().getActualView().getViewName().equals("eng")) {
						ISimView tempView;
						// The configured start view replaces the engine view only when it differs
						// from the engine view and is registered, non-null, visible and enabled;
						// otherwise the first view of the sorted list is used.
						if (AppSettings.getSetting("V_C_VMODUL_STARTVIEW") != null
								&& !AppSettings.getSetting("V_C_VMODUL_STARTVIEW").equals("eng")
								&& SimViewerViews.getViewMap().containsKey(AppSettings.getSetting("V_C_VMODUL_STARTVIEW"))
								&& SimViewerViews.getViewMap().get(AppSettings.getSetting("V_C_VMODUL_STARTVIEW")) != null
								&& ((ISimView) SimViewerViews.getViewMap()
										.get(AppSettings.getSetting("V_C_VMODUL_STARTVIEW"))).isVisible()
								&& ((ISimView) SimViewerViews.getViewMap()
										.get(AppSettings.getSetting("V_C_VMODUL_STARTVIEW"))).isEnabled())
						{
							tempView = (ISimView)SimViewerViews.getViewMap().get(AppSettings.getSetting("V_C_VMODUL_STARTVIEW"));
						} else {
							tempView = (ISimView) SimViewerViews.getSortedViewList().get(0);
						}
						SimV.getFrame().setActualView(tempView, false);
					}
				}
			}
			
            // The steps that depend on the loaded data are deferred to the timer below rather than
            // run right after this call.
            SimDataWorker.loadData();
			// Polls every 100 ms on a timer so the event thread stays free until loading ends.
			final Timer loadTimer = new Timer(100, null);
			loadTimer.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Polling on the event thread keeps the UI responsive. The first tick that
					// finds loading finished stops the timer, so the refresh and the resets happen
					// only once.
					if (SimViewerSettings.isDataLoading()) {
						return;
					}
					loadTimer.stop();
					SimV.getViewerWorker().updateView(true, false, true, true);
					SimViewerClose.clearModifiedObject();
					SimV.getFrame().getNewDatasetAction().clearTimer();
					// Passes true to the new-dataset timer, which is the DIS action's false.
					SimV.getFrame().getNewDatasetAction().initTimer(true);
					SimDataWriter.clearAgFrozenDeleteList();
					SimDataWriter.clearMgrFrozenDeleteList();
				}
			});
			loadTimer.start();
        }

	}
}
