/*
 * Menu action that carries the timeline objects selected in the efficiency chart over to the "eff"
 * view. It collects the ids of the selected efficiency objects and marks exactly those entries as
 * selected in the resource data cache. It drops "eff" from the actual views of resource filters
 * and narrows the main chart's visible time span to the selected dates. It then switches to "eff",
 * clears standard and quick filters, refreshes the view, and expands all rows once the worker
 * thread is done.
 */
package de.talrarel.simviewer.subview.overview.efficiency;

import com.dlsc.flexgantt.model.TimeSpan;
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
import de.talrarel.simviewer.subview.overview.daten.SimOverviewEfficiency;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class SimOverviewEfficiencyLayerContainerSelectionAction extends AbstractLayerContainerAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept from the constructor so actionPerformed can read the current selection. The tree path
	 * passed in is not stored.
	 */
	private LayerContainer lc = null;
	
	public SimOverviewEfficiencyLayerContainerSelectionAction(LayerContainer lc, TreePath tp)
	{
		super(lc,AppSettings.getSetting("V_ACTION_OVERVIEW_SELECTION"),SimIcon.filterNew);
		this.lc = lc;		
	}
	
	public void actionPerformed(ActionEvent ae)
	{
		List selection = lc.getSelectedTimelineObjects();
		List<String> idList = new ArrayList<String>();
		Iterator it = selection.iterator(); 
		Object userObject = null;
		while (it.hasNext())
		{
			TimelineObjectPath userObjectPath = (TimelineObjectPath)it.next();
			userObject = userObjectPath.getTimelineObject();
			// Selected objects of other classes are skipped. With no efficiency objects selected,
			// the action does nothing.
			if (userObject instanceof SimOverviewEfficiencyAO)
				idList.add(((SimOverviewEfficiency)((SimOverviewEfficiencyAO)userObject).getUserObject()).getId());
		}

		if (idList.size() > 0)
		{
			//Elemente selektieren			
			it = SimRSDaten.getCache().keySet().iterator();
			SimRSDaten object = null;
			String key = null;
			while (it.hasNext())
			{
				key = (String)it.next();
				object = (SimRSDaten)SimRSDaten.getCache().get(key);
				
				// Every cached resource entry is set, so earlier selections that are not in the
				// list are cleared.
				if (idList.contains(key) == true)
					object.setSelected(true);
				else
					object.setSelected(false);				
			}
			Iterator iter = SimFilters.getCacheFilter().keySet().iterator();
			SimFilterObject sfo = null;
			while (iter.hasNext())
			{
				key = (String)iter.next();
				sfo = (SimFilterObject)SimFilters.getCacheFilter().get(key);
				if (sfo.getView().equals("res"))
				{
					sfo.removeActualView("eff");
				}
			}
			
			long startT = 0L;
			long endeT = 0L;
			it = SimRSDaten.getCache().keySet().iterator();			
			SimOverviewEfficiency item = null;
			while (it.hasNext())
			{
				key = (String)it.next();
				if (idList.contains(key) == true)
				{								
					item = (SimOverviewEfficiency)SimOverviewEfficiency.getCache().get(key);					
					// Keeps the earliest positive start and the latest positive end, with a start
					// of 0 counting as unset. For example, starts 5000 and 3000 with ends 8000 and
					// 9000 give the range 3000 to 9000.
					if (startT == 0 || (startT > item.getStart() && item.getStart() > 0))
						startT = item.getStart(); 
	
					if (endeT < item.getEnde() && item.getEnde() > 0)
						endeT = item.getEnde();					
				}
			}
			// Pads the range by one day (24 * 3,600,000 ms) on each side, so 3000 to 9000 becomes
			// 3000 - 86,400,000 to 9000 + 86,400,000.
			if (startT > 0 && endeT > 0)
				SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(startT-24L*3600000L,endeT+24L*3600000L));
			
			SimV.getFrame().setActualView((ISimView)SimViewerViews.getViewMap().get("eff"),true);
			
			//Stdfilter der Ansicht "eff" entfernen
			if (SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().containsKey("eff"))
				SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().remove("eff");
						
			SimQuickFilterPanel.resetAktQuickfilter();
			SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
			SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(null);
			
			SimV.getViewerWorker().updateView(true,false,false,false);
			
			if (SimV.getFrame().getState() == Frame.ICONIFIED)
				SimV.getFrame().setState(Frame.NORMAL);
			SimV.getFrame().requestFocus();
			
			// Polls every 50 ms on a separate thread until the viewer worker has finished. This
			// lets the expand run on the refreshed rows without blocking the event thread.
			Thread thr = new Thread(new Runnable() 
			{
				public void run() 
				{
					while (SimV.getViewerWorker().getViewerWorkerThread() != null && SimV.getViewerWorker().getViewerWorkerThread().isWorking() == true )
					{
						try {
							Thread.sleep(50);
						}
						catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							// On the event dispatch thread, recursive expansion is turned off for
							// the expand-all call and turned back on afterwards.
							SimV.getFrame().getGc().setExpandRecursive(false);
							SimV.getFrame().getExpandAllAction().actionPerformed(new ActionEvent(this,0,""));
							SimV.getFrame().getGc().setExpandRecursive(true);
						}
					});
				}
			});
			thr.start();		
		}
	}
}
