/*
 * Turns the bottleneck bars selected in an overview Gantt chart into the selection of the main
 * "eng" view. actionPerformed collects the ids of the selected bottleneck objects and marks
 * exactly those entries selected in the SimRSDaten cache. It then detaches "res" filters from
 * "eng", switches to "eng", clears its filters and refreshes the panels and the view. Next it
 * narrows the main chart's dateline to the bottlenecks' time range. Last, it starts a thread that
 * waits for the viewer worker to go idle before expanding all rows on the event thread.
 */
package de.talrarel.simviewer.subview.overview.bottleneck;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.action.layer.AbstractLayerContainerAction;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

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

public class SimOverviewBottleneckLayerContainerSelectionAction extends AbstractLayerContainerAction {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Set once in the constructor; its selected timeline objects are read each time the action
	 * fires.
	 */
	private LayerContainer lc = null;

	/**
	 * Action to select tree row elements
	 * 
	 * @param g LayerContainer
	 * @param tp TreePath
	 */
	public SimOverviewBottleneckLayerContainerSelectionAction(LayerContainer g, TreePath tp) {
		
		super(g, AppSettings.getSetting("V_ACTION_OVERVIEW_SELECTION"), SimIcon.filterNew);

		this.lc = g;
				
	}

	/**
	 * Action execute select entry
	 * 
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void actionPerformed(ActionEvent e) {

		List<TimelineObjectPath> tlpath_list = lc.getSelectedTimelineObjects();

		List<String> elements_list = new ArrayList<String>();		
		
		for(TimelineObjectPath tlpath : tlpath_list) {
			
			// Every selected object is cast to DefaultTimelineObject, but only
			// SimOverviewBottleneckAO instances contribute an id; other bars are skipped.
			DefaultTimelineObject t = (DefaultTimelineObject) tlpath.getTimelineObject();
			
			if(t instanceof SimOverviewBottleneckAO) {
								
				elements_list.add(((SimOverviewBottleneck)((SimOverviewBottleneckAO)t).getUserObject()).getId());
				
			}
			
		}
		
		// With no bottleneck in the selection the action does nothing at all.
		if(elements_list.size() > 0) {
			
			// Select only the chosen elements
			for(String id : SimRSDaten.getCache().keySet()) {
				
				SimRSDaten srsd = SimRSDaten.getCache().get(id);
				
				// Every cached entry is set explicitly, so a previous selection outside the chosen
				// ids is cleared; a duplicated id changes nothing.
				if(elements_list.contains(id)) {
										
					srsd.setSelected(true);
					
				} else {
					
					srsd.setSelected(false);
				}
				
			}
			
			// Remove view syncro Filter selekt only eng
			for (String key : SimFilters.getCacheFilter().keySet()) {
				
				SimFilterObject fd = SimFilters.getCacheFilter().get(key);
				
				// Filters of the res view stop applying to eng, so they cannot narrow the entries
				// just selected.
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
			
			SimV.getFrame().requestFocus();
			
			// Set tree gantt time span
			long startdate = 0;
			long enddate = 0;
			for(String id : SimRSDaten.getCache().keySet()) {
				
				if(elements_list.contains(id)) {
										
					SimOverviewBottleneck o = SimOverviewBottleneck.getCache().get(id);
					
					// The first matching entry's start is taken as is, then any smaller positive
					// start replaces it: starts 5000, 3000, 0 give 5000, then 3000, and 0 is
					// ignored.
					if(startdate == 0 || (startdate > o.getStart() && o.getStart() > 0)) {
						
						startdate = o.getStart();
						
					}
					// Keeps the largest positive end: ends 7000, 9000, 0 give 9000.
					if(enddate < o.getEnde() && o.getEnde() > 0) {
						
						enddate = o.getEnde();
						
					}
					
				}
				
			}
			
			// The span changes only when both bounds were found, padded by 86400000 on each side,
			// so 3000..9000 becomes -86397000..86409000.
			if(startdate > 0 && enddate > 0) {
						
				SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(startdate - 86400000, enddate + 86400000));
				
			}
			
			// Wait until working is end -> expand really all 
			Thread t = new Thread(new Runnable() {
			
				public void run() {
					
					// Polls every 50 ms until the worker has no thread or stops working, so
					// expansion runs after the view update; an interrupt only prints the trace and
					// waiting goes on.
					while(SimV.getViewerWorker().getViewerWorkerThread() != null && SimV.getViewerWorker().getViewerWorkerThread().isWorking()) {
						
						try {
							
							Thread.sleep(50);
							
						} catch (InterruptedException e) {
							
							e.printStackTrace();
							
						}
						
					}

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
			
			// Not joined, so actionPerformed returns at once and the event thread is not blocked
			// while waiting.
			t.start();
			
		}		
	}
}
