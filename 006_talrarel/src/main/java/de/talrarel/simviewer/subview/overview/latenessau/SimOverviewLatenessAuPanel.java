/*
 * Provides one overview element that wraps a lateness Gantt chart and reports summary figures
 * taken from the shared SimOverviewLatenessAu cache. getElementPanel builds the chart, installs
 * its model and works out the visible time span. Until getElementPanel has run, getGanttChart,
 * getGc and getVisibleTimeSpan return null, and setPanelSize and getToolbar work on the chart it
 * created. The chart sits in a static field, so each call to getElementPanel replaces the chart
 * that every instance and getGc see. The divider position is read from and written to AppSettings
 * under one fixed key.
 */
package de.talrarel.simviewer.subview.overview.latenessau;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.swing.GanttChartToolBar;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimOverviewElement;
import de.talrarel.simviewer.subview.overview.SimOverviewPreviewAction;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessAu;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jdesktop.swingx.JXFrame;

/**
 * Overview element for SimOverviewLatenessAu elements.
 * 
 */
public class SimOverviewLatenessAuPanel extends JPanel implements ISimOverviewElement {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so it is shared by all panels and reachable through getGc without an instance.
	 */
	private static SimOverviewLatenessAuGanttChart gc = null;
	
	private JXFrame overviewActionWindow = null;
	
	/**
	 * Stays null unless the cache holds at least one entry with a positive start and one with a
	 * positive end.
	 */
	private TimeSpan tsp = null;
	
	public SimOverviewLatenessAuPanel() {
		super();
		setLayout(new BorderLayout());
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#getElementName()
	 */
	public String getElementName() {
		return AppSettings.getSetting("V_LB_OVERVIEW_LATENESSAU");
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#getElementStatusOk()
	 */
	public boolean getElementStatusOk() {
		// True only if every cached entry reports isOk; an empty cache also yields true.
		boolean bOK = true;
		for (String s : SimOverviewLatenessAu.getCache().keySet()) {
			SimOverviewLatenessAu overLaAu = SimOverviewLatenessAu.getCache().get(s);
			if (!overLaAu.isOk()) {
				bOK = false;
				break;
			}
		}
		return bOK;
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#getDisplayedObjectCount()
	 */
	public int getDisplayedObjectCount() {
		return SimOverviewLatenessAu.getCache().size();
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#getElementPanel()
	 */
	public JPanel getElementPanel() {
		// A new chart and model are built on every call, and each replaces the static reference.
		gc = new SimOverviewLatenessAuGanttChart();
		gc.getTreeTableRowHeader().setGridColor(SimLayoutManager.getTtGridColor());
		add(BorderLayout.CENTER, gc);
		gc.setModel(new SimOverviewLatenessAuGanttChartModel());
		// Zero means no value has been found yet; both bounds use it as that marker.
		long minStartZeit = 0;
		long maxEndeZeit = 0;
		Iterator<String> it = SimOverviewLatenessAu.getCache().keySet().iterator();
		while (it.hasNext()) {
			SimOverviewLatenessAu overLaAu = SimOverviewLatenessAu.getCache().get(it.next());
			// Because && binds tighter than ||, any start is taken while the minimum is still 0,
			// including 0 itself. Example: starts 0, 500, 300 give 0, then 500 (minimum still 0),
			// then 300.
			if (minStartZeit == 0 || minStartZeit > overLaAu.getStart() && overLaAu.getStart() > 0) minStartZeit = overLaAu.getStart();
			// Only positive end times can raise the maximum.
			if (maxEndeZeit < overLaAu.getEnde() && overLaAu.getEnde() > 0) maxEndeZeit = overLaAu.getEnde();
		}
		// Pads the range by one day (86,400,000 ms) on each side, so a minimum of 1,000,000,000
		// becomes a span start of 913,600,000.
		if (minStartZeit > 0 && maxEndeZeit > 0)
			tsp = new TimeSpan(minStartZeit - (24 * 60 * 60 * 1000), maxEndeZeit + (24 * 60 * 60 * 1000));
		
		return this;
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#setPanelSize(java.awt.Dimension)
	 */
	public void setPanelSize(Dimension navBarSize) {
		this.setPreferredSize(navBarSize);
		gc.setPreferredSize(navBarSize);
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#setOverviewActionWindow(org.jdesktop.swingx.JXFrame)
	 */
	public void setOverviewActionWindow(JXFrame win) {
		overviewActionWindow = win;
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#getOverviewActionWindow()
	 */
	public JXFrame getOverviewActionWindow() {
		return overviewActionWindow;
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#getGanttChart()
	 */
	public SimOverviewLatenessAuGanttChart getGanttChart() {
		return gc;
	}
	
	/**
	 * Return the Ganttchart.
	 * 
	 * @return 		Ganttchart
	 */
	public static SimOverviewLatenessAuGanttChart getGc() {
		return gc;
	}
	
	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#getVisibleTimeSpan()
	 */
	public TimeSpan getVisibleTimeSpan() {
		return tsp;
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#getToolbar()
	 */
	public JToolBar getToolbar() {
		// Passed as an empty list to the toolbar constructor.
		ArrayList lTu = new ArrayList();
		
		GanttChartToolBar toolbar = new GanttChartToolBar("Toolbar", JToolBar.HORIZONTAL, gc, lTu);
		toolbar.setBorder(BorderFactory.createEmptyBorder(3, 2, 0, 0));
		toolbar.setFloatable(false);

		SimOverviewPreviewAction previewAction = new SimOverviewPreviewAction(gc, this);
		toolbar.add(previewAction);

		toolbar.setBackground(SimLayoutManager.getToolbarBackgroundColor());

		// In the ABAS layout, the borders of the toolbar and the preview action are removed.
		if (SimLayoutManager.getLayout().equals(SimLayoutManager.Layout.LAYOUT_ABAS)) {
			// Toolbar nach Abas-Style einfärben:
			toolbar.setBorder(null);
			previewAction.setBorder(null);
		}

		return toolbar;
	}
	
	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#getDividerLocation()
	 */
	@Override
	public float getDividerLocation() {
		// Falls back to 0.6 when the setting is missing or cannot be parsed as a float.
		if (AppSettings.getSetting("V_C_VIEWER_OVERVIEW_LATENESSAU_DIVIDER_LOCATION") == null) return 0.6f;
		try 		{ return Float.parseFloat(AppSettings.getSetting("V_C_VIEWER_OVERVIEW_LATENESSAU_DIVIDER_LOCATION")); }
		catch (Exception e) { return 0.6f; }
	}
	
	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimOverviewElement#saveDividerLocation(float)
	 */
	public void saveDividerLocation(float pos) {
		// String.valueOf turns 0.6f into "0.6", which getDividerLocation reads back with
		// parseFloat.
		AppSettings.setSetting("V_C_VIEWER_OVERVIEW_LATENESSAU_DIVIDER_LOCATION", String.valueOf(pos));
	}
	
}
