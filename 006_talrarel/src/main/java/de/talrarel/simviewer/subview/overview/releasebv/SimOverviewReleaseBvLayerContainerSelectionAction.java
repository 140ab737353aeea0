/*
 * Switches the viewer to the "pur" view for the purchase entries picked in the release overview's
 * Gantt chart. actionPerformed collects the ids of the selected SimOverviewReleaseBvAO objects and
 * marks only the matching SimPurDaten cache entries as selected. It then drops the "pur" filter
 * state, shows the view and runs updateView. Next it narrows the main chart's dateline to the
 * selected entries' dates, and expands the tree once the viewer worker has finished.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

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
import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBv;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.views.pur.SimPurDaten;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class SimOverviewReleaseBvLayerContainerSelectionAction extends AbstractLayerContainerAction {

	private static final long serialVersionUID = 1L;
	/**
	 * Kept from the constructor because actionPerformed reads the current selection from this
	 * container and not from the TreePath.
	 */
	private LayerContainer lc = null;

	public SimOverviewReleaseBvLayerContainerSelectionAction(LayerContainer lc, TreePath tp) {
		super(lc, AppSettings.getSetting("V_ACTION_OVERVIEW_SELECTION"), SimIcon.filterNew);
		this.lc = lc;
	}

	public void actionPerformed(ActionEvent e) {
		final List<TimelineObjectPath> tops = lc.getSelectedTimelineObjects();
		List<String> purIds = new ArrayList();
		for (TimelineObjectPath topsl : tops) {
			Object obj = topsl.getTimelineObject();
			if (obj instanceof SimOverviewReleaseBvAO) {
				// Overview ids are used directly as keys of the SimPurDaten cache below, so both
				// caches must share one key scheme.
				purIds.add(((SimOverviewReleaseBv)((SimOverviewReleaseBvAO) obj).getUserObject()).getId());
			}				
		}
		// With no matching selection nothing changes at all: no view switch, filter reset or zoom.
		if (purIds.size() > 0) {
			// Every cached pur entry is set explicitly, so entries selected earlier are cleared
			// unless they are in this selection.
			for (String key : SimPurDaten.getCache().keySet()) {
				SimPurDaten purp = SimPurDaten.getCache().get(key);
				if (purIds.contains(key)) {
					purp.setSelected(true);
				} else {
					purp.setSelected(false);
				}
			}
			// Filters tied to "pur", the stored standard filter and the quick filter are all
			// cleared before updateView.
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
				if (purIds.contains(key)) {
					SimOverviewReleaseBv por = SimOverviewReleaseBv.getCache().get(key);
					// st takes the first value, then any smaller positive Bestelltermin; et keeps
					// the largest positive Liefertermin. Example: Bestelltermin 500 and 300 with
					// Liefertermin 900 and 0 give st 300 and et 900.
					if (st == 0 || (st > por.getBestelltermin() && por.getBestelltermin() > 0)) {
						st = por.getBestelltermin();
					}
					if (et < por.getLiefertermin() && por.getLiefertermin() > 0) {
						et = por.getLiefertermin();
					}
				}
			}
			if (st > 0 && et > 0) {
				// One day (86,400,000 ms) of margin is added on each side. The zoom is skipped if
				// either end stayed 0.
				SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(st - (24 * 60 * 60 * 1000), et + (24 * 60 * 60 * 1000)));
			}
			// Runs on its own thread so the 50 ms polling does not block the event thread while
			// updateView's worker is busy.
			new Thread(new Runnable() {
				public void run() {
					while (SimV.getViewerWorker().getViewerWorkerThread() != null && SimV.getViewerWorker().getViewerWorkerThread().isWorking()) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e1) {
							// An interrupt is only printed, and the loop keeps polling until the
							// worker is idle or gone.
							e1.printStackTrace();
						}							
					}
					// The expansion goes back onto the event thread after the worker finishes, so
					// it acts on the tree that updateView produced.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Recursive expansion is switched off only for the expand-all call and
							// turned back on afterwards.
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
