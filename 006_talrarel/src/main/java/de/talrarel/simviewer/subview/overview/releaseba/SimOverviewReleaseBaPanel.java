/*
 * Overview element showing the release gantt chart together with its status, object count, toolbar
 * and divider position. getElementPanel builds the chart and model and computes the visible time
 * span from the SimOverviewReleaseBa cache. It must run before setPanelSize, getToolbar or
 * getGanttChart, all of which use the chart it stores. The chart field is static, so every
 * instance and the static getGc share the chart built most recently.
 */
package de.talrarel.simviewer.subview.overview.releaseba;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.swing.GanttChartToolBar;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimOverviewElement;
import de.talrarel.simviewer.subview.overview.SimOverviewPreviewAction;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jdesktop.swingx.JXFrame;

/**
 * Panel with gantt-chart for module overview.releaseBa
 */
public class SimOverviewReleaseBaPanel extends JPanel implements ISimOverviewElement {
	private static final long serialVersionUID = 1L;

	/**
	 * Static, so this holds the last chart built by any instance, and stays null until the first
	 * getElementPanel call.
	 */
	private static SimOverviewReleaseBaGanttChart gc = null;

	private JXFrame overviewActionWindow = null;

	/**
	 * Stays null until getElementPanel finds a positive start.
	 */
	private TimeSpan tsp = null;

	/**
	 * default-constructor
	 */
	public SimOverviewReleaseBaPanel() {
		setLayout(new BorderLayout());
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#getElementName()
	 */
	@Override
	public String getElementName() {
		return AppSettings.getSetting("V_LB_OVERVIEW_RELEASEBA");
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#getElementStatusOk()
	 */
	@Override
	public boolean getElementStatusOk() {
		// An empty cache counts as ok. The loop stops at the first entry that is not ok.
		boolean statusOk = true;

		for (Iterator<String> it = SimOverviewReleaseBa.getCache().keySet().iterator(); it.hasNext();) {
			String key = it.next();
			SimOverviewReleaseBa obj = (SimOverviewReleaseBa) SimOverviewReleaseBa.getCache().get(key);

			if (!obj.isOk()) {
				statusOk = false;
				break;
			}
		}
		return statusOk;
	}

	@Override
	public int getDisplayedObjectCount() {
		return SimOverviewReleaseBa.getCache().size();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#getElementPanel()
	 */
	@Override
	public JPanel getElementPanel() {
		// Each call builds a new chart, replaces the static field and adds the chart to the center
		// of this panel.
		gc = new SimOverviewReleaseBaGanttChart();
		gc.getTreeTableRowHeader().setGridColor(SimLayoutManager.getTtGridColor());
		add(BorderLayout.CENTER, gc);

		// generate model and set it to gantt-chart
		gc.setModel(new SimOverviewReleaseBaGanttChartModel());
		// Same bounds rule as elsewhere: 0 means unset, and starts and ends of 0 or less are
		// skipped.
		long minimum = 0;
		long maximum = 0;
		for (Iterator<String> it = SimOverviewReleaseBa.getCache().keySet().iterator(); it.hasNext();) {
			String key = it.next();
			SimOverviewReleaseBa obj = (SimOverviewReleaseBa) SimOverviewReleaseBa.getCache().get(key);
			if (minimum == 0 || (minimum > obj.getStart() && obj.getStart() > 0)) {
				minimum = obj.getStart();
			}
			if (maximum < obj.getEnde() && obj.getEnde() > 0) {
				maximum = obj.getEnde();
			}
		}
		// 86400000 ms = one day
		long tensSec = System.currentTimeMillis() / 86400000L;
		long currDay = tensSec * 86400000L;
		// The end is pushed to at least the start of today, so the current day stays inside the
		// span.
		if (maximum < currDay) {
			maximum = currDay;
		}
		// After the step above maximum is positive, so this depends on minimum. An empty cache
		// leaves tsp null.
		if (minimum > 0 && maximum > 0) {
			tsp = new TimeSpan(minimum - 86400000L, maximum + 86400000L);
		}
		return this;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#setPanelSize(java.awt.Dimension)
	 */
	@Override
	public void setPanelSize(Dimension d) {
		setPreferredSize(d);
		// gc must already be set by getElementPanel.
		gc.setPreferredSize(d);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#setOverviewActionWindow(org.jdesktop.swingx.JXFrame)
	 */
	@Override
	public void setOverviewActionWindow(JXFrame overviewActionWindow) {
		this.overviewActionWindow = overviewActionWindow;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#getOverviewActionWindow()
	 */
	@Override
	public JXFrame getOverviewActionWindow() {
		return overviewActionWindow;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#getGanttChart()
	 */
	@Override
	public SimOverviewReleaseBaGanttChart getGanttChart() {
		return gc;
	}

	public static SimOverviewReleaseBaGanttChart getGc() {
		return gc;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#getVisibleTimeSpan()
	 */
	@Override
	public TimeSpan getVisibleTimeSpan() {
		return tsp;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#getToolbar()
	 */
	@Override
	public JToolBar getToolbar() {
		List<Action> actions = new ArrayList<Action>();
		// The toolbar gets an empty action list. The preview action is its only added entry.
		GanttChartToolBar tb = new GanttChartToolBar("Toolbar", JToolBar.HORIZONTAL, gc, actions);
		tb.setBorder(BorderFactory.createEmptyBorder(3, 2, 0, 0));
		tb.setFloatable(false);
		SimOverviewPreviewAction previewAction = new SimOverviewPreviewAction(gc, this);
		tb.add(previewAction);

		// set background-color
		tb.setBackground(SimLayoutManager.getToolbarBackgroundColor());
		// Under one particular layout, the toolbar and the preview action lose their borders.
		if (SimLayoutManager.getLayout().equals(SimLayoutManager.Layout.LAYOUT_ABAS)) {
			tb.setBorder(null);
			previewAction.setBorder(null);
		}
		return tb;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#getDividerLocation()
	 */
	@Override
	public float getDividerLocation() {
		// A missing setting, or one that does not parse as a float, yields 0.60.
		if (AppSettings.getSetting("V_C_VIEWER_OVERVIEW_RELEASEBA_DIVIDER_LOCATION") == null) {
			return 0.60f;
		}
		try {
			float dL = Float.parseFloat(AppSettings.getSetting("V_C_VIEWER_OVERVIEW_RELEASEBA_DIVIDER_LOCATION"));
			return dL;
		} catch (Exception e) {
			return 0.60f;
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#saveDividerLocation(float)
	 */
	@Override
	public void saveDividerLocation(float dl) {
		// Stored as text under the same key that getDividerLocation parses.
		AppSettings.setSetting("V_C_VIEWER_OVERVIEW_RELEASEBA_DIVIDER_LOCATION", String.valueOf(dl));
	}

}
