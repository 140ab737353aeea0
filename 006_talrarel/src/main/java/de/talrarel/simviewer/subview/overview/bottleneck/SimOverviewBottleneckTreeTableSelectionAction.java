/*
 * Tree-table counterpart of the layer container selection action. It takes the ids of the selected
 * SimOverviewBottleneckDatenNode rows and makes exactly those entries the selection of the "eng"
 * view. It marks the SimRSDaten cache, detaches res filters from eng, switches to eng and clears
 * its standard filter and quick filter. It then refreshes both filter panels and the view,
 * restores and focuses the frame, and narrows the dateline. A background thread waits for the
 * viewer worker to go idle and then expands all rows on the event thread.
 */
package de.talrarel.simviewer.subview.overview.bottleneck;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.swing.action.treetable.AbstractTreeTableAction;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.filter.gui.SimQuickFilterPanel;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewBottleneck;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class SimOverviewBottleneckTreeTableSelectionAction extends AbstractTreeTableAction {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Its current selection paths are read each time the action fires.
	 */
	private TreeTable tt = null;

	/**
	 * Action to select tree row elements
	 * 
	 * @param tt TreeTable
	 * @param tp TreePath
	 */
	public SimOverviewBottleneckTreeTableSelectionAction(TreeTable tt, TreePath tp) {
		
		super(tt, AppSettings.getSetting("V_ACTION_OVERVIEW_SELECTION"), SimIcon.filterNew);

		this.tt = tt;
		
	}

	/**
	 * Action execute select entry
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

        TreePath[] path = tt.getSelectionPaths();

        List<String> elements_list = new ArrayList<String>();

        // A null path array is guarded in the loop condition and leaves the list empty.
        for (int i = 0; path != null && i < path.length; i++) {

        	// Only bottleneck data nodes contribute an id; other row types in the selection are
        	// skipped.
        	if (path[i].getLastPathComponent() instanceof SimOverviewBottleneckDatenNode) {
				
        		elements_list.add(((SimOverviewBottleneckDatenNode)path[i].getLastPathComponent()).getSimBO().getBO().getId());
				
			}        	
        	
        }
						
		// Nothing happens when no bottleneck row was selected.
		if(elements_list.size() > 0) {
			
			// Select only the chosen elements
			for(String id : SimRSDaten.getCache().keySet()) {
				
				SimRSDaten srsd = SimRSDaten.getCache().get(id);
				
				// Every cached entry is set explicitly, so earlier selections outside the chosen
				// ids are cleared.
				if(elements_list.contains(id)) {
										
					srsd.setSelected(true);
					
				} else {
					
					srsd.setSelected(false);
				}
				
			}
			
			// Remove view syncro Filter selekt only eng
			for (String key : SimFilters.getCacheFilter().keySet()) {
				
				SimFilterObject fd = SimFilters.getCacheFilter().get(key);
				
				// Res filters stop applying to eng, so they cannot narrow the entries just
				// selected.
				if(fd.getView().equals("res")) {
					
					fd.removeActualView("eng");
										
				}
				
			}
						
			// Show only Tree Gantt Chart
			SimV.getFrame().setActualView((ISimView) SimViewerViews.getViewMap().get("eng"), true);
			
			// Reset Filterpanel
			if(SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().containsKey("eng")) {
				
				SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().remove("eng");
				
			}
			
			// Delete quickfilter
			SimQuickFilterPanel.resetAktQuickfilter();
			
			// Update FilterPanel
			SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
			SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(null);
			
			// Update the View but not the rs tree
			SimV.getViewerWorker().updateView(true, false, false, false);
								
			// Restore the frame if it is iconified
			if(SimV.getFrame().getState() == SimV.getFrame().ICONIFIED) {
				
				SimV.getFrame().setState(SimV.getFrame().NORMAL);
				
			}
			
			// Focus is requested only after the frame is restored from the iconified state.
			SimV.getFrame().requestFocus();
			
			// Set tree gantt time span
			long startdate = 0;
			long enddate = 0;
			
			for(String id : SimRSDaten.getCache().keySet()) {
				
				if(elements_list.contains(id)) {
										
					SimOverviewBottleneck o = SimOverviewBottleneck.getCache().get(id);
					
					// Starts 8000, 0, 2000 give 8000, then stay 8000 because 0 is not positive,
					// then 2000.
					if(startdate == 0 || (startdate > o.getStart() && o.getStart() > 0)) {
						
						startdate = o.getStart();
						
					}
					// Keeps the largest positive end among the chosen entries.
					if(enddate < o.getEnde() && o.getEnde() > 0) {
						
						enddate = o.getEnde();
						
					}
					
				}
				
			}
			
			// The span changes only when both bounds exist, padded by 86400000 each side, so
			// 2000..9000 becomes -86398000..86409000.
			if(startdate > 0 && enddate > 0) {
						
				SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(startdate - 86400000, enddate + 86400000));
				
			}
			
			// Wait until working is end -> expand really all 
			Thread t = new Thread(new Runnable() {
			
				public void run() {
					
					// Polls every 50 ms until the worker has no thread or stops working, so
					// expansion follows the view update; an interrupt only prints the trace and
					// waiting continues.
					while(SimV.getViewerWorker().getViewerWorkerThread() != null && SimV.getViewerWorker().getViewerWorkerThread().isWorking()) {
						
						try {
							
							Thread.sleep(50);
							
						} catch (InterruptedException e) {
							
							e.printStackTrace();
							
						}
						
					}

					// Swing state is changed only on the event dispatch thread, hence invokeLater
					// from the waiting thread.
					SwingUtilities.invokeLater(new Runnable() {
						
						public void run() {
							
							// Recursive expansion is off only for this expand-all call and is then
							// set to true, whatever it was before.
							SimV.getFrame().getGc().setExpandRecursive(false);
							SimV.getFrame().getExpandAllAction().actionPerformed(new ActionEvent(this, 0, ""));					
							SimV.getFrame().getGc().setExpandRecursive(true);
							
						}
						
					});
										
				}
				
			});
			
			// Not joined, so the event thread returns at once while the waiting runs in the
			// background.
			t.start();
			
		}		
		
	}

}
