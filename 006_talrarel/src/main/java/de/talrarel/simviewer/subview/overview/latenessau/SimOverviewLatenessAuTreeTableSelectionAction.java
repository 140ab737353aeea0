/*
 * Takes the rows selected in the lateness overview, collects the ids of the jobs linked to their
 * order positions, and shows those jobs in the job view. actionPerformed marks the matching jobs
 * as selected, removes job-view filters and the standard and quick filters, switches to the job
 * view and starts a refresh. It then narrows the dateline to the selected jobs' time range. A
 * background thread waits for the viewer worker to finish and then expands the whole tree on the
 * event thread. If no selected row yields a job id, nothing changes.
 */
package de.talrarel.simviewer.subview.overview.latenessau;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.swing.action.treetable.AbstractTreeTableAction;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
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
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Overview, mark all jobs that are connected with the selected positions and show them in the jobs view.
 * 
 */
public class SimOverviewLatenessAuTreeTableSelectionAction extends AbstractTreeTableAction {

	private static final long serialVersionUID = 1L;	

	private TreeTable table = null;
	
	/**
	 * Rebuilt on every run; a job linked to several selected positions is added more than once,
	 * which does not change the contains checks.
	 */
	List<String> selectedIdList;

	public SimOverviewLatenessAuTreeTableSelectionAction(TreeTable table, TreePath path) {
		super(table, AppSettings.getSetting("V_ACTION_OVERVIEW_SELECTION"), SimIcon.filterNew);
		this.table = table;
	}

	/**
	 * @see com.dlsc.flexgantt.swing.action.treetable.AbstractTreeTableAction#actionPerformed(java.awt.event.ActionEvent)
	 */		
	public void actionPerformed(ActionEvent e) {
		SimOverviewLatenessAuDatenNode datenNode;
		AbSimKdAuPosDaten aKdAuPositionDaten = null;
		
		// May be null when nothing is selected; the loop condition checks for that.
		TreePath[] selPaths = table.getSelectionPaths();
		selectedIdList = new ArrayList<String>(0);
		for (int i=0; selPaths != null && i<selPaths.length; i++) {
			// Only data nodes are used; any other node type in the selection is skipped.
			if (selPaths[i].getLastPathComponent() instanceof SimOverviewLatenessAuDatenNode) {

				datenNode = (SimOverviewLatenessAuDatenNode)selPaths[i].getLastPathComponent();

				// The node's business-object id is the key into the order-position cache, whose
				// job list gives the ids.
				aKdAuPositionDaten = AbSimKdAuPosDaten.getCache().get(datenNode.getSimBO().getBO().getId());
				for (AbSimAuDaten aAuDaten : aKdAuPositionDaten.getKdAuPosJobList()) {
					selectedIdList.add(aAuDaten.getId());
				}
			}
		}	
		
		// With an empty id list the views, filters and selection are left unchanged.
		if (selectedIdList.size() > 0) {
			// Selected in SimJobDaten setzen.
			Iterator<String> iterSJ = SimJobDaten.getCache().keySet().iterator();
			while (iterSJ.hasNext()) {
				String s = iterSJ.next();
				SimJobDaten aJob = SimJobDaten.getCache().get(s);
				// Every job that is not in the list is deselected, so earlier selections are
				// cleared.
				if (selectedIdList.contains(s))
					aJob.setSelected(true);
				else
					aJob.setSelected(false);
			}
						
			// Filter aus dem View Jobs (Plantafel) löschen.
			Iterator<String> it = SimFilters.getCacheFilter().keySet().iterator();
			while (it.hasNext()) {
				String s = it.next();
				SimFilterObject aSimFilter = SimFilters.getCacheFilter().get(s);
				// Only filters whose view is "job" are touched; filters of other views keep their
				// state.
				if (aSimFilter.getView().equals("job")) {
					aSimFilter.removeActualView("job");
				}
			}
			
			// Ensure that we are in the job View und die Szene erneuern.
			SimV.getFrame().setActualView(SimViewerViews.getViewMap().get("job"), true);

			// Westpanel.FilterPanel nun noch stdFilterList für JobsView entfernen.
			if (SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().containsKey("job")) {
				SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().remove("job");
			}
		
			SimQuickFilterPanel.resetAktQuickfilter();
			
			// Westpanel
			SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
			// Southpanel (FilterDetails):
			SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(null);
			// View (alle) aktualisieren.
			SimV.getViewerWorker().updateView(true, false, false, false);

			
			// SimMainFrame aus evtl. Minimiert holen und in Focus setzen. 
			if (SimV.getFrame().getState() == Frame.ICONIFIED) SimV.getFrame().setState(Frame.NORMAL);
			// Brings the main frame to the front after it has been restored from the minimized
			// state.
			SimV.getFrame().requestFocus();
			
			// Den sichtbaren Bereich auf die selektierten Tasks erweitern.
			long minStartZeit = 0;
			long maxEndeZeit = 0;
			
			Iterator<String> it2 = SimJobDaten.getCache().keySet().iterator();
			while (it2.hasNext()) {
				String s = it2.next();
				if (selectedIdList.contains(s)) {
					SimJobDaten job = SimJobDaten.getCache().get(s);
					// The same precedence rule as the overview panel applies: while the minimum is
					// still 0, any start is taken. It only counts jobs in the selected list.
					if (minStartZeit == 0 || minStartZeit > job.getBO().getAuStart() && job.getBO().getAuStart() > 0) minStartZeit = job.getBO().getAuStart();
					if (maxEndeZeit < job.getBO().getAuEnde() && job.getBO().getAuEnde() > 0) maxEndeZeit = job.getBO().getAuEnde();
				}
			}
			// Pads one day (86,400,000 ms) on each side, and applies only if both bounds were
			// found.
			if (minStartZeit > 0 && maxEndeZeit > 0)
				SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(minStartZeit - (24 * 60 * 60 * 1000), maxEndeZeit + (24 * 60 * 60 * 1000)));
			
			// Nach Ende der Aktualisierung alles aufklappen.
			Thread t = new Thread(new Runnable() {
				// Runs off the event thread and polls every 50 ms until the worker thread is gone
				// or idle, so waiting for the refresh does not block the UI.
				public void run () {				
					while (SimV.getViewerWorker().getViewerWorkerThread() != null && SimV.getViewerWorker().getViewerWorkerThread().isWorking()) {
						try		{ Thread.sleep(50); }
						catch (InterruptedException e) { e.printStackTrace(); }
					}
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Recursive expansion is switched off for the expand-all call and
							// switched back on afterwards.
							SimV.getFrame().getGc().setExpandRecursive(false);
							SimV.getFrame().getExpandAllAction().actionPerformed(new ActionEvent(this, 0, ""));
							SimV.getFrame().getGc().setExpandRecursive(true);
						}
					});
				}
			});
			t.start();
		}
	}	
}
