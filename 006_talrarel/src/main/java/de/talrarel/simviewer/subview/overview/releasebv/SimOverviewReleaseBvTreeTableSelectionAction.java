/*
 * Switches the viewer to the "pur" view for the rows selected in the release overview's tree
 * table. actionPerformed collects ids from the selected SimOverviewReleaseBvDatenNode rows and
 * marks only the matching SimPurDaten entries as selected. It then clears the "pur" filter state,
 * shows the view and runs updateView. Next it narrows the main chart's dateline to those entries'
 * dates, and expands the tree once the viewer worker is idle.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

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
import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBv;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.views.pur.SimPurDaten;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class SimOverviewReleaseBvTreeTableSelectionAction extends AbstractTreeTableAction {

	private static final long serialVersionUID = 1L;
	/**
	 * Kept because actionPerformed reads the table's current selection paths and ignores the
	 * TreePath given to the constructor.
	 */
	private TreeTable table = null;

	public SimOverviewReleaseBvTreeTableSelectionAction(TreeTable table, TreePath tp) {
		super(table, AppSettings.getSetting("V_ACTION_OVERVIEW_SELECTION"), SimIcon.filterNew);
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		final TreePath[] selectedTreePaths = table.getSelectionPaths();
		List<String> porIds = new ArrayList();
		// A null selection is treated like an empty one, and rows that are not data nodes are
		// skipped.
		for (int i = 0; selectedTreePaths != null && i < selectedTreePaths.length; i++) {
			if (selectedTreePaths[i].getLastPathComponent() instanceof SimOverviewReleaseBvDatenNode) {
				SimOverviewReleaseBvDatenNode topp = (SimOverviewReleaseBvDatenNode) selectedTreePaths[i].getLastPathComponent();
				porIds.add(topp.getSimBO().getBO().getId());
			}
		}

		// Without a matching id the action does nothing.
		if (porIds.size() > 0) {
			// Every cached pur entry is set explicitly, so only the ids collected above stay
			// selected.
			for (String key : SimPurDaten.getCache().keySet()) {
				SimPurDaten purp = SimPurDaten.getCache().get(key);
				if (porIds.contains(key)) {
					purp.setSelected(true);
				} else {
					purp.setSelected(false);
				}
			}
			// Clears filters bound to "pur", the stored standard filter and the quick filter, then
			// refreshes both filter panels before updateView.
			for (String key : SimFilters.getCacheFilter().keySet()) {
				SimFilterObject fo = SimFilters.getCacheFilter().get(key);
				if (fo.getView().equals("pur")) {
					fo.removeActualView("pur");
				}
			}
			SimV.getFrame().setActualView((ISimView) SimViewerViews.getViewMap().get("pur"), true);
			if (SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().containsKey("pur")) {
				SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().remove("pur");
			}
			SimQuickFilterPanel.resetAktQuickfilter();
			SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
			SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(null);
			SimV.getViewerWorker().updateView(true, false, false, false);
			// A frame in state 1 is set to state 0 before focus is requested.
			if (SimV.getFrame().getState() == 1) {
				SimV.getFrame().setState(0);
			}
			SimV.getFrame().requestFocus();
			long st = 0, et = 0;
			for (String key : SimOverviewReleaseBv.getCache().keySet()) {
				if (porIds.contains(key)) {
					SimOverviewReleaseBv por = SimOverviewReleaseBv.getCache().get(key);
					// Earliest positive Bestelltermin and latest positive Liefertermin among the
					// selected ids. Order dates 400 and 200 with delivery dates 0 and 700 give st
					// 200 and et 700.
					if (st == 0 || (st > por.getBestelltermin() && por.getBestelltermin() > 0)) {
						st = por.getBestelltermin();
					}
					if (et < por.getLiefertermin() && por.getLiefertermin() > 0) {
						et = por.getLiefertermin();
					}
				}
			}
			if (st > 0 && et > 0) {
				// Adds one day of margin on each side, and only when both ends are positive.
				SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(st - (24 * 60 * 60 * 1000), et + (24 * 60 * 60 * 1000)));
			}
			// A separate thread polls every 50 ms so the event thread stays free while
			// updateView's worker runs.
			new Thread(new Runnable() {
				public void run() {
					while (SimV.getViewerWorker().getViewerWorkerThread() != null && SimV.getViewerWorker().getViewerWorkerThread().isWorking()) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e1) {
							// An interrupt is printed and polling continues.
							e1.printStackTrace();
						}							
					}
					// The expansion runs on the event thread after the worker ends, with recursive
					// expansion off only for this expand-all call.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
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
