/*
 * Turns the rows selected in a release tree table into a selection of jobs and opens the job view
 * on them. The action collects business object ids from the selected data nodes and marks the
 * matching cached jobs as selected and all others as unselected. It then clears job-view filters,
 * switches and refreshes the main frame, and zooms the dateline to the selected jobs' dates. Once
 * the viewer worker has finished drawing, it expands all rows.
 */
package de.talrarel.simviewer.subview.overview.releaseba;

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
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.views.job.SimJobDaten;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class SimOverviewReleaseBaTreeTableSelectionAction extends AbstractTreeTableAction {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept so actionPerformed can read the table's current selection paths at the moment the
	 * action fires.
	 */
	private TreeTable table = null;

	public SimOverviewReleaseBaTreeTableSelectionAction(TreeTable table, TreePath path) {
		super(table, AppSettings.getSetting("V_ACTION_OVERVIEW_SELECTION"), SimIcon.filterNew);
		this.table = table;
	}

	public void actionPerformed(ActionEvent ev) {
		TreePath [] selection = this.table.getSelectionPaths();
		List <String> idList = new ArrayList <String> ();
		// The null check in the loop condition turns an absent selection into an empty id list,
		// and with an empty list the whole action does nothing.
		for (int i = 0; selection != null && i < selection.length; i++) {
			// Only rows whose last path component is a data node contribute an id; every other row
			// is skipped.
			if (selection [i].getLastPathComponent() instanceof SimOverviewReleaseBaDatenNode) {
				idList.add (((SimOverviewReleaseBaDatenNode)selection [i].getLastPathComponent()).getSimBO().getBO().getId());
			}
		}
		if (idList.size() > 0) {
			// Every cached job has its flag rewritten, so a job selected by an earlier run is
			// cleared unless its id is in the list again.
			for (String key : SimJobDaten.getCache().keySet()) {
				SimJobDaten j = (SimJobDaten) SimJobDaten.getCache().get(key);
				if (idList.contains (key)) {
					j.setSelected(true);
				} else {
					j.setSelected(false);
				}
			}
			// Filter objects bound to the job view drop that view, so the job view opens without
			// them on the new selection.
			for (String filterkey : SimFilters.getCacheFilter().keySet()) {
				SimFilterObject fO = (SimFilterObject) SimFilters.getCacheFilter().get(filterkey);
				if (fO.getView().equals("job")) {
					fO.removeActualView("job");
				}
			}
			SimV.getFrame().setActualView((ISimView) SimViewerViews.getViewMap().get("job"), true);
			if (SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().containsKey("job")) {
				SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().remove ("job");
			}
			SimQuickFilterPanel.resetAktQuickfilter();
			SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
			SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(null);
			// This refresh starts work on the viewer worker; the expansion further down waits for
			// that work to end.
			SimV.getViewerWorker().updateView(true, false, false, false);
			if (SimV.getFrame().getState() == JFrame.ICONIFIED) {
				SimV.getFrame().setState (JFrame.NORMAL);
			}
			SimV.getFrame().requestFocus();
			// für Dateline
			long minTime = 0;
			long maxTime = 0;
			// Only selected jobs count. minTime takes the first job's start and then any smaller
			// positive start, and maxTime keeps the largest positive end. Example: starts 5000 and
			// 3000 with ends 9000 and 0 give 3000 and 9000.
			for (String key : SimJobDaten.getCache().keySet()) {
				if (idList.contains (key)) {
					SimJobDaten j = (SimJobDaten) SimJobDaten.getCache().get(key);
					if ((minTime == 0) || (minTime > j.getBO().getAuStart() && j.getBO().getAuStart() > 0)) minTime = j.getBO().getAuStart();
					if ((maxTime < j.getBO().getAuEnde() && j.getBO().getAuEnde() > 0)) maxTime = j.getBO().getAuEnde();
				}
			}
			if (minTime > 0 && maxTime > 0) {
				// The span is widened by one day on each side, 24 * 3600 * 1000 = 86,400,000 ms,
				// and is requested only when both bounds were found.
				SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan (minTime - 24 * 3600 * 1000, maxTime + 24 * 3600 * 1000));
			}
			// Erst alles expandieren, wenn der ViewerWorker mit dem Zeichnen fertig ist
			new Thread(new Runnable() { @Override public void run() {
					// Runs off the event thread and polls every 50 ms until the viewer worker
					// thread is absent or idle, so the expansion acts on the rows drawn by the
					// refresh.
					while (SimV.getViewerWorker().getViewerWorkerThread() != null && SimV.getViewerWorker().getViewerWorkerThread().isWorking()) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Swing calls go back onto the event thread. Recursive expansion is switched
					// off for the expand-all call and then set to true again.
					SwingUtilities.invokeLater(new Runnable() { @Override public void run() {
							SimV.getFrame().getGc().setExpandRecursive(false);
							SimV.getFrame().getExpandAllAction().actionPerformed(new ActionEvent (this, 0, ""));
							SimV.getFrame().getGc().setExpandRecursive(true);
						}
					});
				}
			}).start();
		}
	}
}
