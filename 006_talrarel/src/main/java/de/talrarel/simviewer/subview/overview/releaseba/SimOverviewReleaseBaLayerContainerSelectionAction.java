/*
 * Popup action that switches from the release overview to the "job" view, narrowed to the jobs
 * behind the selected bars. It collects the ids of the selected SimOverviewReleaseBaAO objects and
 * marks the matching SimJobDaten cache entries as selected, clearing the flag on all others. It
 * then drops the job filters, switches and refreshes the view, restores the frame and requests a
 * time span around the selected jobs. Finally a background thread waits for the viewer worker to
 * finish and then expands all rows on the event dispatch thread.
 */
package de.talrarel.simviewer.subview.overview.releaseba;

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
import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBa;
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
 * Switches to refers of selection
 */
public class SimOverviewReleaseBaLayerContainerSelectionAction extends AbstractLayerContainerAction {
    private static final long serialVersionUID = 1L;

    /**
     * The container is kept so that actionPerformed reads the selection when the action fires, not
     * when the menu was built.
     */
    private LayerContainer lc = null;

    /**
     * Constructor
     * @param layerContainer the layer container
     * @param path TreePath
     */
    public SimOverviewReleaseBaLayerContainerSelectionAction(LayerContainer layerContainer, TreePath path) {
        // The label comes from settings and the icon is the new-filter icon.
        super(layerContainer, AppSettings.getSetting("V_ACTION_OVERVIEW_SELECTION"), SimIcon.filterNew);
        lc = layerContainer;
    }

    /**
     * {@inheritDoc}
     *
     * @param event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        List<TimelineObjectPath> selectedTimelineObjects = lc.getSelectedTimelineObjects();
        List<String> selectedIds = new ArrayList<String>();
        for (TimelineObjectPath p : selectedTimelineObjects) {
            // Every selected object is cast to DefaultTimelineObject, but only
            // SimOverviewReleaseBaAO instances contribute an id.
            DefaultTimelineObject tlo = (DefaultTimelineObject) p.getTimelineObject();
            if (tlo instanceof SimOverviewReleaseBaAO) {
                selectedIds.add(((SimOverviewReleaseBa) ((SimOverviewReleaseBaAO) tlo).getUserObject()).getId());
            }
        }
        // When none of the selected objects is a SimOverviewReleaseBaAO, the action does nothing.
        if (selectedIds.size() > 0) {
            Iterator<String> it = SimJobDaten.getCache().keySet().iterator();
            while (it.hasNext()) {
                String idLine = (String) it.next();
                SimJobDaten line = (SimJobDaten) SimJobDaten.getCache().get(idLine);
                // The flag is rewritten on every cached job, so any selection left from an earlier
                // run is cleared.
                if (selectedIds.contains(idLine)) {
                    line.setSelected(true);
                } else {
                    line.setSelected(false);
                }
            }

            // remove filters
            Iterator<String> itFilterMap = SimFilters.getCacheFilter().keySet().iterator();
            while (itFilterMap.hasNext()) {
                String fKey = itFilterMap.next();
                SimFilterObject f = (SimFilterObject) SimFilters.getCacheFilter().get(fKey);
                // Only filters bound to the "job" view lose that view; filters for other views are
                // untouched.
                if (f.getView().equals("job")) {
                    f.removeActualView("job");
                }
            }

            // set actual view to job
            SimV.getFrame().setActualView((ISimView) SimViewerViews.getViewMap().get("job"), true);

            // Removing the standard filter entry for "job" keeps it from being applied to the job
            // view again.
            if (SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().containsKey("job")) {
                SimWestSplitPaneComponent.getInstance().getFilterPanel().getActStdFilterMap().remove("job");
            }
            SimQuickFilterPanel.resetAktQuickfilter();
            SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();

            SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(null);

            SimV.getViewerWorker().updateView(true, false, false, false);

            // A minimized frame is restored before it requests focus, so the job view becomes
            // visible.
            if (SimV.getFrame().getState() == Frame.ICONIFIED) {
                SimV.getFrame().setState(Frame.NORMAL);
            }
            SimV.getFrame().requestFocus();

            // set visibleTimeSteps
            long min = 0;
            // A value of 0 in min or max means "not set yet". Starts and ends of 0 or less are
            // ignored.
            long max = 0;
            Iterator<String> itJobObj = SimJobDaten.getCache().keySet().iterator();
            while (itJobObj.hasNext()) {
                String jobId = itJobObj.next();
                if (selectedIds.contains(jobId)) {
                    SimJobDaten jd = (SimJobDaten) SimJobDaten.getCache().get(jobId);
                    // min takes the first start it sees and afterwards any smaller positive start.
                    // For example, starts 0, 5000, 3000 give min 0, then 5000 (because min was
                    // still 0), then 3000.
                    if (min == 0 || (min > jd.getBO().getAuStart() && jd.getBO().getAuStart() > 0)) {
                        min = jd.getBO().getAuStart();
                    }
                    if (max < jd.getBO().getAuEnde() && jd.getBO().getAuEnde() > 0) {
                        max = jd.getBO().getAuEnde();
                    }
                }
            }

            // The span is requested only if both bounds are positive. With min 5000 and max 9000
            // it runs from 5000 - 86400000 to 9000 + 86400000.
            if (min > 0 && max > 0) {
                // one day margin on both sides
                SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(min - 86400000L, max + 86400000L));
            }
            // expand all
            new Thread (new Runnable() {
            // The wait polls every 50 ms off the event dispatch thread, so the UI is not blocked.
            // Polling stops when the worker thread is null or no longer working, so expand-all
            // runs on the rebuilt job view.
            @Override
			public void run() {
                // wait for update of job
                while (SimV.getViewerWorker().getViewerWorkerThread() != null
                        && SimV.getViewerWorker().getViewerWorkerThread().isWorking()) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // this refers to the background Runnable, which serves only as the event source.
                final Object source = this;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Expand-all runs with recursive expansion turned off. The flag is then
                        // set back to true, whatever it was before.
                        SimV.getFrame().getGc().setExpandRecursive(false);
                        SimV.getFrame().getExpandAllAction().actionPerformed(new ActionEvent(source, 0, ""));
                        SimV.getFrame().getGc().setExpandRecursive(true);
                    }
                });
            	}
        	}).start();

        }
    }
}
