/*
 * Shows the lateness overview as a Gantt chart inside a panel that acts as an overview element,
 * and reads its status, object count and time range from the SimOverviewLatenessFv cache.
 * getElementPanel has to run first: it builds the chart, stores it in a static field shared by all
 * instances and computes the visible time span. setPanelSize, getToolbar, getGanttChart and
 * getVisibleTimeSpan all rely on those values. The divider position is kept as a string setting
 * with a fallback of 0.6.
 */
package de.talrarel.simviewer.subview.overview.latenessfv;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.swing.GanttChartToolBar;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimOverviewElement;
import de.talrarel.simviewer.subview.overview.SimOverviewPreviewAction;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessFv;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jdesktop.swingx.JXFrame;

public class SimOverviewLatenessFvPanel extends JPanel implements
	ISimOverviewElement {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so each getElementPanel call replaces the chart seen by every instance and by getGc.
     */
    private static SimOverviewLatenessFvGanttChart gc = null;
    private JXFrame overviewActionWindow = null;
    private TimeSpan tsp = null;

    public SimOverviewLatenessFvPanel() {
	super();

	setLayout(new BorderLayout());
    }

    @Override
    public String getElementName() {
	return AppSettings.getSetting("V_LB_OVERVIEW_LATENESSFV");
    }

    @Override
    public boolean getElementStatusOk() {
	boolean ok = true;

	// An empty cache yields true; the loop stops at the first entry that is not ok.
	for (String key : SimOverviewLatenessFv.getCache().keySet()) {
	    SimOverviewLatenessFv daten = (SimOverviewLatenessFv) SimOverviewLatenessFv.getCache().get(key);
	    if (!daten.isOk()) {
		ok = false;
		break;
	    }
	}

	return ok;
    }

    @Override
    public int getDisplayedObjectCount() {
	return SimOverviewLatenessFv.getCache().size();
    }

    @Override
    public JPanel getElementPanel() {
	// Each call builds a new chart and adds it to this panel.
	gc = new SimOverviewLatenessFvGanttChart();
	gc.getTreeTableRowHeader().setGridColor(
		SimLayoutManager.getTtGridColor());
	add(BorderLayout.CENTER, gc);
	gc.setModel(new SimOverviewLatenessFvGanttChartModel());

	/**
	 * Dateline setzen
	 */
	long min = 0;
	long max = 0;

	for (String key : SimOverviewLatenessFv.getCache().keySet()) {
	    SimOverviewLatenessFv daten = (SimOverviewLatenessFv) SimOverviewLatenessFv.getCache().get(key);

	    // A min of 0 counts as unset, so the first entry always sets it; after that only smaller
	    // positive starts replace it, e.g. starts 500, 300, 0 give 500, then 300, and 300 is kept.
	    if (min == 0
		    || (min > daten.getStart() && daten.getStart() > 0)) {
		min = daten.getStart();
	    }

	    // Only positive ends can raise max, so entries without an end leave it alone.
	    if (max < daten.getEnde() && daten.getEnde() > 0) {
		max = daten.getEnde();
	    }
	}

	// one day of margin on each side
	if (min > 0 && max > 0) {
	    // With min = 1,000,000,000 ms the span starts at 913,600,000; tsp is not set here unless
	    // both bounds are positive.
	    tsp = new TimeSpan(min - 86400000L, max
		    + 86400000L);
	}

	return this;
    }

    @Override
    public void setPanelSize(Dimension size) {
	setPreferredSize(size);
	// Needs getElementPanel to have run first, since gc is only created there.
	gc.setPreferredSize(size);
    }

    /**
     * @param overviewActionWindow
     *            the overviewActionWindow to set
     */
    @Override
    public void setOverviewActionWindow(JXFrame overviewActionWindow) {
	this.overviewActionWindow = overviewActionWindow;
    }

    /**
     * @return the overviewActionWindow
     */
    @Override
    public JXFrame getOverviewActionWindow() {
	return overviewActionWindow;
    }

    @Override
    public SimOverviewLatenessFvGanttChart getGanttChart() {
	return gc;
    }

    /**
     * @return the gc
     */
    public static SimOverviewLatenessFvGanttChart getGc() {
	return gc;
    }

    @Override
    public TimeSpan getVisibleTimeSpan() {
	return tsp;
    }

    @Override
    public JToolBar getToolbar() {
	// The toolbar is built with an empty action list; the preview action is the only item added
	// afterwards.
	ArrayList ganttActions = new ArrayList();
	GanttChartToolBar toolBar = new GanttChartToolBar("Toolbar", 0, gc,
		ganttActions);
	toolBar.setBorder(BorderFactory.createEmptyBorder(3, 2, 0, 0));
	toolBar.setFloatable(false);

	SimOverviewPreviewAction previewAction = new SimOverviewPreviewAction(gc, this);
	toolBar.add(previewAction);

	toolBar.setBackground(SimLayoutManager.getToolbarBackgroundColor());

	// In the LAYOUT_ABAS layout the borders set above are removed again.
	if (SimLayoutManager.getLayout().equals(SimLayoutManager.Layout.LAYOUT_ABAS)) {
	    toolBar.setBorder(null);
	    previewAction.setBorder(null);
	}

	return toolBar;
    }

    @Override
    public float getDividerLocation() {
	// Falls back to 0.6 when the setting is missing or cannot be parsed as a float.
	if (AppSettings.getSetting("V_C_VIEWER_OVERVIEW_LATENESSFV_DIVIDER_LOCATION") == null) {
	    return 0.6f;
	} else {
	    try {
		return Float.parseFloat(AppSettings
			.getSetting("V_C_VIEWER_OVERVIEW_LATENESSFV_DIVIDER_LOCATION"));
	    } catch (Exception e) {
		return 0.6f;
	    }
	}
    }

    @Override
    public void saveDividerLocation(float location) {
	// Saved with String.valueOf so that getDividerLocation can parse it back.
	AppSettings.setSetting(
		"V_C_VIEWER_OVERVIEW_LATENESSFV_DIVIDER_LOCATION",
		String.valueOf(location));
    }

}
