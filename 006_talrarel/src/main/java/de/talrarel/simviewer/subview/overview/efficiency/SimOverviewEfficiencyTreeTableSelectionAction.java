/*
 * Turns the rows picked in the efficiency overview tree table into a focused detail view.
 * actionPerformed collects the ids of the selected data nodes, marks exactly those entries
 * selected in the shared SimRSDaten cache, and drops the "eff" view from every "res" filter. It
 * then narrows the Gantt dateline to the chosen entries' time range, switches to the "eff" view
 * and refreshes the filter panels and viewer. A background thread waits for the viewer worker
 * before expanding all rows on the Swing event thread.
 */
package de.talrarel.simviewer.subview.overview.efficiency;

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

public class SimOverviewEfficiencyTreeTableSelectionAction extends AbstractTreeTableAction {

	private static final long serialVersionUID = 1L;
	private TreeTable table = null;

	public SimOverviewEfficiencyTreeTableSelectionAction(TreeTable table, TreePath path) {
		super(table, AppSettings.getSetting("V_ACTION_OVERVIEW_SELECTION"), SimIcon.filterNew);
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		TreePath[] paths = table.getSelectionPaths();
		List<String> bookList = new ArrayList<String>();
		// A null selection leaves bookList empty, so the whole action does nothing; rows whose
		// last component is not an efficiency data node are skipped.
		for (int i = 0; paths != null && i < paths.length; i++) {
			if (paths[i].getLastPathComponent() instanceof SimOverviewEfficiencyDatenNode<?>) {
				bookList.add(((SimOverviewEfficiencyDatenNode<?>) paths[i].getLastPathComponent()).getSimBO().getBO().getId());
			}
		}

		if (bookList.size() > 0) {

			// gewählte Einträge selektieren, alle übrigen de-selektieren
			for (Iterator<String> it = SimRSDaten.getCache().keySet().iterator(); it.hasNext();) {
				String key = it.next();
				SimRSDaten d = (SimRSDaten) SimRSDaten.getCache().get(key);
				if (bookList.contains(key)) {
					d.setSelected(true);
				} else {
					d.setSelected(false);
				}
			}

			// Nachjustieren der Filter
			for (Iterator<String> it = SimFilters.getCacheFilter().keySet().iterator(); it.hasNext();) {
				SimFilterObject sf = (SimFilterObject) SimFilters.getCacheFilter().get(it.next());
				if (sf.getView().equals("res")) {
					// hiermit wird der Filter gelöscht
					sf.removeActualView("eff");
				}
			}

			// Timespan setzen
			long start = 0;
			long ende = 0;
			for (Iterator<String> it = SimRSDaten.getCache().keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				if (bookList.contains(key)) {
					SimOverviewEfficiency os = SimOverviewEfficiency.getCache().get(key);
					// While start is still 0 the entry's start is taken as is; after that only an
					// earlier positive start replaces it. Example: starts 5000, 3000, 0 give 5000,
					// then 3000, and the 0 is ignored. ende likewise keeps the latest positive
					// end.
					if (start == 0 || start > os.getStart() && os.getStart() > 0) {
						start = os.getStart();
					}
					if (ende < os.getEnde() && os.getEnde() > 0) {
						ende = os.getEnde();
					}
				}
			}
			// If no chosen entry gave a positive start and end, the visible range is left
			// unchanged.
			if (start > 0 && ende > 0) {
				// je einen Tag Rand vor und nach dem Zeitraum
				SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(start - 86400000L, ende + 86400000L));
			}

			// View detailliert öffnen
			SimV.getFrame().setActualView(SimViewerViews.getViewMap().get("eff"), true);

			if (SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().containsKey("eff")) {
				SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().remove("eff");
			}
			SimQuickFilterPanel.resetAktQuickfilter();
			SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
			SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(null);
			SimV.getViewerWorker().updateView(true, false, false, false);
			if (SimV.getFrame().getState() == Frame.ICONIFIED) {
				SimV.getFrame().setState(Frame.NORMAL);
			}
			SimV.getFrame().requestFocus();

			// Polls every 50 ms off the event thread until the viewer worker thread is gone or
			// idle, so the expansion sees the updated rows; an interrupt only prints its trace and
			// polling goes on.
			new Thread(new Runnable() {
				public void run() {
					while (SimV.getViewerWorker().getViewerWorkerThread() != null && SimV.getViewerWorker().getViewerWorkerThread().isWorking()) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Recursive expansion is switched off just for this expand-all call
							// and restored afterwards.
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
