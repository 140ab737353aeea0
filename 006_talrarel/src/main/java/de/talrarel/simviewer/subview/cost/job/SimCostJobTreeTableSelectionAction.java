/*
 * Switches from the cost view to the job view, showing the jobs selected in the cost tree table.
 * It collects the ids of the selected job nodes, marks the matching SimJobDaten entries selected
 * and clears all others, and removes job filters, the job standard filter and the quick filter. It
 * then activates and updates the job view, brings the frame forward and zooms the timeline to the
 * selected jobs with one day of margin. When the viewer worker stops working, all rows are
 * expanded on the event thread. If no job node is selected, nothing happens.
 */
package de.talrarel.simviewer.subview.cost.job;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.swing.action.treetable.AbstractTreeTableAction;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.filter.gui.SimQuickFilterPanel;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.views.job.SimJobDaten;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class SimCostJobTreeTableSelectionAction extends AbstractTreeTableAction {

	private static final long serialVersionUID = 1L;

	private TreeTable table = null;
	
	/**
	 * Filled anew on every run.
	 */
	List<String> selectedIdList ;
	
	public SimCostJobTreeTableSelectionAction(final TreeTable _treeTable, TreePath _treePath) {
		super(_treeTable, AppSettings.getSetting("V_ACTION_OVERVIEW_SELECTION"), SimIcon.filterNew);
		
		table = _treeTable;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		TreePath[] selectedTreePaths = table.getSelectionPaths();

		selectedIdList = new ArrayList<String>();
		// A null selection leaves the list empty, so the action then does nothing.
		for(int i = 0; selectedTreePaths != null && i < selectedTreePaths.length; i++){
			// Selected rows that are not job nodes are skipped.
			if(selectedTreePaths[i].getLastPathComponent() instanceof SimCostJobNode){
				SimCostJobNode<?> job = (SimCostJobNode<?>) selectedTreePaths[i].getLastPathComponent();
				AbSimAuDaten jobBO = AbSimAuDaten.getCache().get(job.getSimBO().getId());
				selectedIdList.add(jobBO.getId());
			}
		}
		
		if(selectedIdList.size() > 0){
			for (String asId : SimJobDaten.getCache().keySet()) {
				SimJobDaten jd = SimJobDaten.getCache().get(asId);
				// Every cached job is set, so jobs selected before are cleared.
				if(selectedIdList.contains(asId)){
					jd.setSelected(true);
					
				} else {
					jd.setSelected(false);
				}
			}
	
	
			for (String filterID : SimFilters.getCacheFilter().keySet()) {
				SimFilterObject sfo = SimFilters.getCacheFilter().get(filterID);

				// Each filter that belongs to the job view is taken off that view.
				if(sfo.getView().equals("job")){
					sfo.removeActualView("job");
				}
			}

			SimV.getFrame().setActualView(SimViewerViews.getViewMap().get("job"), true);

			if(SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().containsKey("job")){
				SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().remove("job");
			}

			
			SimQuickFilterPanel.resetAktQuickfilter();
			SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
			SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(null);

			SimV.getViewerWorker().updateView(true, false, false, false);				

			// A minimized frame is restored before focus is requested.
			if(SimV.getFrame().getState() == Frame.ICONIFIED){
				SimV.getFrame().setState(Frame.NORMAL);
			}
			SimV.getFrame().requestFocus();
			
			// The minimum skips zero starts once a value is set, but the first selected job seen
			// sets it even when its start is zero; zero ends are ignored in the maximum.
			long minAUStart = 0;
			long maxAUEnde = 0;
			for (String jobId : SimJobDaten.getCache().keySet()) {
				if(selectedIdList.contains(jobId)){
					SimJobDaten jd = SimJobDaten.getCache().get(jobId);
					if(minAUStart == 0 || (minAUStart > jd.getBO().getAuStart() && jd.getBO().getAuStart() > 0)){
						minAUStart = jd.getBO().getAuStart();
					}
					if(maxAUEnde < jd.getBO().getAuEnde() && jd.getBO().getAuEnde() > 0){
						maxAUEnde = jd.getBO().getAuEnde();
					}
				}
			}
			
			if(minAUStart > 0 && maxAUEnde > 0){
				// 24*60*60*1000 is 86,400,000 ms, one day on each side. Example: a start of
				// 200,000,000 gives a visible start of 113,600,000.
				SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(minAUStart-24*60*60*1000, maxAUEnde+24*60*60*1000));
			}
			
			// Polls every 50 ms on a separate thread while the worker thread is working, so
			// expansion waits for the view update above without blocking the event thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
			
					while(SimV.getViewerWorker().getViewerWorkerThread() != null && SimV.getViewerWorker().getViewerWorkerThread().isWorking()){
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}			
					}
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// Recursive expansion is off only during the expand-all call and is
							// set to true afterwards, whatever its value was before.
							SimV.getFrame().getGc().setExpandRecursive(false);
					
							SimV.getFrame().getExpandAllAction().actionPerformed(new ActionEvent(this, 0, ""));
	
							SimV.getFrame().getGc().setExpandRecursive(true);
						}
					});
				}
			}).start();
		}
	}
}
