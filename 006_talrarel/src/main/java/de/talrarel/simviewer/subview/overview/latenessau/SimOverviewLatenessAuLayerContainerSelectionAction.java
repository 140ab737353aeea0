/*
 * Selects, in the job view, all jobs that belong to the late customer orders selected in the
 * overview chart, then switches to that view. It gathers job ids from each selected order's
 * position data and marks exactly those jobs as selected. It then clears job-view filters,
 * switches to and refreshes the view, restores the frame and narrows the dateline to the jobs'
 * time range. A background thread waits for the viewer worker to finish and then expands all rows
 * on the Swing event thread.
 */
package de.talrarel.simviewer.subview.overview.latenessau;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.action.layer.AbstractLayerContainerAction;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.filter.gui.SimQuickFilterPanel;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessAu;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.views.job.SimJobDaten;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Jobs der ausgewaehlten verspaeteten Auftraege in der Job-View selektieren
 */
public class SimOverviewLatenessAuLayerContainerSelectionAction extends AbstractLayerContainerAction {
	
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	/** LC */
	private LayerContainer lc = null;

    /**
     * Ctor 
     */
    public SimOverviewLatenessAuLayerContainerSelectionAction(LayerContainer lc, TreePath sPath) {
        super(lc, AppSettings.getSetting("V_ACTION_OVERVIEW_SELECTION"), SimIcon.filterNew);
        this.lc = lc;
    }

    /**
     * ActionPerformed
     */
    @Override
    public void actionPerformed(ActionEvent e) {
		List<TimelineObjectPath> originaltlos = (List<TimelineObjectPath>)(List)lc.getSelectedTimelineObjects();
		List<String> suchIds = new ArrayList<String>();
		Iterator<TimelineObjectPath> otlos = originaltlos.iterator();
		while (otlos.hasNext()) {
			TimelineObjectPath actOriginaltlo = otlos.next();
			DefaultTimelineObject<?> actsimtlo = (DefaultTimelineObject<?>)actOriginaltlo.getTimelineObject();
			// Only SimOverviewLatenessAuAO objects count; other selected timeline objects add no
			// ids.
			if (actsimtlo instanceof SimOverviewLatenessAuAO) {
				SimOverviewLatenessAuAO actsimtloda = (SimOverviewLatenessAuAO)actsimtlo;
				SimOverviewLatenessAu actOverviewLatenessAu = (SimOverviewLatenessAu)actsimtloda.getUserObject(); 
		    	// The AbSimKdAuPosDaten cache must hold an entry for this id, and each job in its
		    	// list adds its id; ids may repeat across orders.
		    	Iterator<AbSimAuDaten> apjs = ((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(actOverviewLatenessAu.getId())).getKdAuPosJobList().iterator();
		    	while (apjs.hasNext()) {
		    		AbSimAuDaten nextEnt = apjs.next();
		    		suchIds.add(nextEnt.getId());
		    	}
			}
		}
		// With no collected ids nothing changes, so the current job selection and view stay as
		// they are.
		if (suchIds.size() > 0) {
			Iterator<String> entIter = SimJobDaten.getCache().keySet().iterator();
			while (entIter.hasNext()) {
				String nextKey = entIter.next();
				SimJobDaten nextEnt = (SimJobDaten) SimJobDaten.getCache().get(nextKey);
				// Every cached job is set, not only the matches, so jobs selected earlier are
				// cleared.
				if (suchIds.contains(nextKey)) {
					nextEnt.setSelected(true);
				}
				else {
					nextEnt.setSelected(false);
				}
			}

			Iterator<String> filterKeys = SimFilters.getCacheFilter().keySet().iterator();
			while (filterKeys.hasNext()) {
				String filtername = filterKeys.next();
				SimFilterObject fo = (SimFilterObject) SimFilters.getCacheFilter().get(filtername);
				// Each filter bound to the "job" view drops that view.
				if (fo.getView().equals("job")) {
					fo.removeActualView("job");
				}
			}
			
			// Switches to the job view first, then clears its standard and quick filters and
			// refreshes both filter panels before the view update is requested.
			SimV.getFrame().setActualView((ISimView) SimViewerViews.getViewMap().get("job"), true);
            if (SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().containsKey("job") == true) {
            	SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().remove("job");
            }
            SimQuickFilterPanel.resetAktQuickfilter();
            SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
            SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(null);
			SimV.getViewerWorker().updateView(true, false, false, false);

			// A minimised frame is restored before focus is requested.
			if (SimV.getFrame().getState() == javax.swing.JFrame.ICONIFIED) {
				SimV.getFrame().setState(javax.swing.JFrame.NORMAL);
			}
			SimV.getFrame().requestFocus(); 
			
			long firstDate = 0;
			long lastDate = 0;
			entIter = SimJobDaten.getCache().keySet().iterator();
			while (entIter.hasNext()) {
				String nextKey = entIter.next();
				if (suchIds.contains(nextKey)) {
					SimJobDaten nextEnt = (SimJobDaten) SimJobDaten.getCache().get(nextKey);
					// firstDate takes the first match while it is still 0 and afterwards any
					// smaller positive start: with starts 500 and 300 it becomes 500, then 300.
					if (firstDate == 0 || (firstDate > nextEnt.getBO().getAuStart() && nextEnt.getBO().getAuStart() > 0)) {
						firstDate = nextEnt.getBO().getAuStart();
					}
					// lastDate takes the largest positive end among the matching jobs.
					if (lastDate < nextEnt.getBO().getAuEnde() && nextEnt.getBO().getAuEnde() > 0) {
						lastDate = nextEnt.getBO().getAuEnde();
					}
				}
			}
			if (firstDate > 0 && lastDate > 0) {
			    // Pads the range by one day on each side; 1000*60*60*24 is 86,400,000 ms, which
			    // fits in int. A start of 300 and an end of 900 thus request 300 - 86,400,000 to
			    // 900 + 86,400,000.
			    SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(firstDate - 1000*60*60*24, lastDate + 1000*60*60*24));			
			}
			
			// nach Abschluss der View-Aktualisierung alles aufklappen
			Thread expandAll = new Thread(new Runnable() {
				public void run() {
					// Polls every 50 ms, off the event thread, until the viewer worker thread is
					// absent or idle; on interrupt the stack trace is printed and polling
					// continues.
					while ((SimV.getViewerWorker().getViewerWorkerThread() != null) && SimV.getViewerWorker().getViewerWorkerThread().isWorking()) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					// The expand touches Swing components, so it is posted to the event thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Recursive expand is off only while expand-all runs and is set back
							// to true afterwards.
							SimV.getFrame().getGc().setExpandRecursive(false);
							SimV.getFrame().getExpandAllAction().actionPerformed(new ActionEvent(this, 0, ""));
							SimV.getFrame().getGc().setExpandRecursive(true);
						}
					});
				}
			});
			
			expandAll.start();
		}
    }
}
