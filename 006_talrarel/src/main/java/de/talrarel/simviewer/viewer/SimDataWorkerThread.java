/*
 * Reloads the viewer's data off the UI-triggering thread and then refreshes the dependent panels.
 * A one-second Swing timer drives the progress monitor while the data pool reloads the current "V"
 * dataset, the cached AgDaten entries are recomputed for the license type, and the viewer objects
 * and frame are rebuilt. Afterwards the timer stops, the monitor is reset, and the south and west
 * panels and the split popup menu are refreshed before the data-loading flag is cleared. If the
 * dataset is a simulation and the cost window is open, its id is placed last in the cost reader's
 * id list.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.command.IProgressMonitor;

import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.subview.cost.SimCostActionFrame;
import de.talrarel.simviewer.subview.cost.SimCostDataReader;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

public class SimDataWorkerThread extends Thread{
	private IProgressMonitor mon = null;
	private Timer progressTimer = null;
	
	public SimDataWorkerThread(IProgressMonitor mon){
		this.mon = mon;
	}
		
	public void run(){
		// The timer fires every 1000 ms with the monitor, so its listener keeps running while the
		// long reload below blocks this thread.
		progressTimer = new Timer(1000, new SimViewerProgressTimerListener(mon));
		progressTimer.start();
		
		// With no active view the reload and object setup are skipped, but the panel refreshes
		// further down still run.
		if(SimV.getFrame().getActualView() != null){
			
		 	SimLoggingManager.logInfo("SimDataWorkerThread   Daten neu laden - start",0);
		 	SimV.getDatapool().readData(SimBasic.getActualDataset("V"));
		 	

	        for(AbSimAgDaten simAgDaten: AbSimAgDaten.getCache().values())
			{
	        	simAgDaten.updateOffeneZeitLgrad(SimV.getLicenseType().name());			
			}
	
			SimLoggingManager.logInfo("SimDataWorkerThread  initViewerObjects()- start",0);
			SimDataWorker.initViewerObjects();
			SimLoggingManager.logInfo("SimDataWorkerThread  initViewerObjects()- ende",0);
			
	
			SimV.getFrame().updateFrameInfos();
			SimV.getFrame().getFrame().showReady();
			SimLoggingManager.logInfo("SimDataWorkerThread  Ende:"+SimV.getFrame().getActualView().getViewName(),0);
		}
		
		// Stopped on both paths, whether or not a view was active.
		progressTimer.stop();
		
		// The monitor may be null because the constructor accepts it unchecked.
		if(mon != null){
			mon.setTaskName("");
			mon.beginTask("", 100);
		}
			
		AbSimSADDaten sadUI = null;

		
		// With no current dataset, sadUI stays null and that null is what the simulation panel
		// receives.
		if(SimBasic.getActualDataset("V") != null)
		{
			sadUI = (AbSimSADDaten) AbSimSADDaten.getCache().get(SimBasic.getActualDataset("V").getId());
		}			
		
		SimSouthSplitPaneComponent.getInstance().updateSimulationPanel(sadUI);
		
		
		SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
		SimWestSplitPaneComponent.getInstance().getReportPanel().updateReportPanel();
		
		SimV.getFrame().getSplitAction().createPopupMenu();
		
		// Cleared only after every panel above has been refreshed against the new data.
		SimViewerSettings.setDataLoading(false);
		
		// Each condition is checked left to right, so the cost window is only touched when a
		// simulation dataset and an open cost window both exist.
		if(SimBasic.getActualDataset("V") != null && SimBasic.getActualDataset("V").isSimulation() && SimV.getFrame().getCostAction()!=null && SimV.getFrame().getCostAction().getCostWindow()!=null) {
			
			
			SimCostActionFrame actionFrame = SimV.getFrame().getCostAction().getCostWindow();
		
			SimCostActionFrame.getMainTable().updateNewNodes();
			SimCostDataReader reader= actionFrame.getReader();
			List<String> ppids = reader.getPpidList();
			// A known id is moved to the end without reloading, e.g. [A, B, C] with current B
			// becomes [A, C, B]; an unknown id is appended and its result data loaded from the
			// dataset path.
			if(ppids.contains(SimBasic.getActualDataset("V").getId())){
				List<String> result = new ArrayList<String>();
				
				for(String id:ppids){
					if(id.equals(SimBasic.getActualDataset("V").getId())) continue;
					result.add(id);
				}
				result.add(SimBasic.getActualDataset("V").getId());
				reader.setPpidList(result);
			}else{
				ppids.add(SimBasic.getActualDataset("V").getId());
				reader.setPpidList(ppids);
				reader.loadResultData(SimBasic.getActualDataset("V").getPfad(), SimBasic.getActualDataset("V").getId(),false);
			}	
			
			// The content pane is rebuilt between the busy and ready states so the window shows
			// busy during the update.
			actionFrame.showBusy();
			actionFrame.updateContentPane();
			actionFrame.showReady();
		}
		
		
	}
}
