/*
 * Reacts to a selection in the lateness tree table by switching to the "pur" view with the same
 * orders selected. actionPerformed collects the ids of the selected data nodes and marks the
 * matching entries in the SimPurDaten cache. It then drops the "pur" filters, switches and
 * refreshes the view, and zooms the dateline to the orders' date range. Last, it expands all rows
 * once the viewer worker has finished. The id list is the shared key into both the SimPurDaten and
 * SimOverviewLatenessBe caches.
 */
package de.talrarel.simviewer.subview.overview.latenessbe;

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
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessBe;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.views.pur.SimPurDaten;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class SimOverviewLatenessBeTreeTableSelectionAction extends AbstractTreeTableAction
{

	/**
	 * serialVersionUID of class
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Tabelle des Gantts
	 */
	private TreeTable table = null;

	/**
	 * The table is stored because actionPerformed reads its selection paths when the action fires,
	 * not when the action is built.
	 */
	public SimOverviewLatenessBeTreeTableSelectionAction(TreeTable table, TreePath treePath)
	{
		super(table, AppSettings.getSetting("V_ACTION_OVERVIEW_SELECTION"), SimIcon.filterNew);
		this.table = table;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		
		// getSelectionPaths comes from Swing's JTree contract and can be null when nothing is
		// selected; the loop below checks for that before reading its length.
		TreePath[] tp = table.getSelectionPaths();
		
		// Only paths ending in a SimOverviewLatenessBeDatenNode contribute an id; every other row
		// is skipped.
		List<String> aufIds = new ArrayList<String>();
		
		for (int i = 0; tp != null && i < tp.length; i++)
		{
			if (tp[ i ].getLastPathComponent() instanceof SimOverviewLatenessBeDatenNode)
			{
				SimOverviewLatenessBeDatenNode<?> node = (SimOverviewLatenessBeDatenNode<?>) tp[ i ].getLastPathComponent();
				aufIds.add(node.getSimBO().getBO().getId());
			}
		}
		
		// With no matching rows the action does nothing at all, and view and selection stay as
		// they were.
		if (aufIds.size() > 0)
		{
			// Every cached entry gets its flag set, so entries from an earlier selection are
			// cleared rather than kept.
			Map<String,SimPurDaten> purMap = SimPurDaten.getCache();

			for (String aufId : purMap.keySet())
			{
				SimPurDaten daten = purMap.get(aufId);
				
				if (aufIds.contains(aufId))
				{
					daten.setSelected(true);
				}
				else
				{
					daten.setSelected(false);
				}
			}

			// Filter objects bound to the "pur" view lose that view. Together with the standard
			// filter removed and the quick filter reset below, no earlier filter stays on the view
			// shown next.
			Map<String,SimFilterObject> actFilter = SimFilters.getCacheFilter();
			for (String key : actFilter.keySet())
			{
				SimFilterObject filter = actFilter.get(key);
				if (filter.getView().equals("pur"))
				{
					filter.removeActualView("pur");
				}
			}
			
			// The view switch comes first, so the panel updates and the worker refresh that follow
			// run with "pur" as the current view.
			SimV.getFrame().setActualView((ISimView) SimViewerViews.getViewMap().get("pur"), true);
			if (SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().containsKey("pur"))
			{
				SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().remove("pur");
			}
			SimQuickFilterPanel.resetAktQuickfilter();
			SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
			SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(null);
			SimV.getViewerWorker().updateView(true, false, false, false);
			
			//Hauptfenster in den Vordergrund holen, falls iconified
			if (SimV.getFrame().getState() == Frame.ICONIFIED)
			{
				SimV.getFrame().setState(Frame.NORMAL);
			}
			SimV.getFrame().requestFocus();
			
			// start ends as the earliest positive order date and ende as the latest positive
			// delivery date of the selected entries. The first matching entry seeds start whatever
			// its value. Example: entries with order and delivery dates 5000/8000 and then 3000/0
			// give start 3000 and ende 8000.
			long start = 0;
			long ende = 0;
			
			Map<String, SimOverviewLatenessBe> cache = SimOverviewLatenessBe.getCache();
			for (String key : cache.keySet())
			{
				if (aufIds.contains(key))
				{
					SimOverviewLatenessBe lat = cache.get(key);
					if (start == 0 || start > lat.getBestelltermin() && lat.getBestelltermin() > 0)
					{
						start = lat.getBestelltermin();
					}
					if (ende < lat.getLiefertermin() && lat.getLiefertermin() > 0)
					{
						ende = lat.getLiefertermin();
					}
				}
			};
			
			// The range is applied only if both ends were found, and it is widened by one day
			// (86,400,000 ms) on each side.
			if (start > 0 && ende > 0)
			{
				SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(start - 24*60*60*1000, ende + 24*60*60*1000));
			}
			
			// Expanding has to wait for the viewer worker. This thread polls every 50 ms until the
			// worker thread is absent or no longer working, then hands the expansion to the event
			// dispatch thread.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					while (SimV.getViewerWorker().getViewerWorkerThread() != null && SimV.getViewerWorker().getViewerWorkerThread().isWorking())
					{
						try
						{
							Thread.sleep(50);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							// Recursive expansion is off only for this one expand-all call and is
							// switched back on right after.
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
