/*
 * Supplies the release overview's Gantt panel as an ISimOverviewElement. Its status, count and
 * date range all come from the shared SimOverviewReleaseBv cache. getElementPanel creates the
 * chart and model and works out the initial visible time span. It must run before setPanelSize or
 * getToolbar, because those use the chart it sets. The divider position is kept in and read back
 * from AppSettings.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.swing.GanttChartToolBar;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimOverviewElement;
import de.talrarel.simviewer.subview.overview.SimOverviewPreviewAction;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBv;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jdesktop.swingx.JXFrame;

public class SimOverviewReleaseBvPanel extends JPanel implements ISimOverviewElement {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so every panel shares one chart reference, and each getElementPanel call replaces
	 * it. getGc and getGanttChart both return the most recently built chart.
	 */
	private static SimOverviewReleaseBvGanttChart gc = null;

	private JXFrame overviewActionWindow = null;
	
	/**
	 * Stays null until getElementPanel finds positive start and end dates.
	 */
	private TimeSpan tsp = null;
	
	public SimOverviewReleaseBvPanel() {
		super();
		setLayout(new BorderLayout());
	}
	
	public String getElementName() {
		return AppSettings.getSetting("V_LB_OVERVIEW_RELEASEBV");
	}
	
	/**
	 * Stops at the first entry that is not ok. An empty cache counts as ok.
	 */
	public boolean getElementStatusOk() {
		boolean statusOk = true;
		for (String key : SimOverviewReleaseBv.getCache().keySet()) {
			SimOverviewReleaseBv por = SimOverviewReleaseBv.getCache().get(key);
			if (!por.isOk()) {
				statusOk = false;
				break;
			}
		}   
		return statusOk;
	}
	
	public int getDisplayedObjectCount() {
		return SimOverviewReleaseBv.getCache().size();
	}
	
	/**
	 * Each call builds a new chart and model and adds the chart to the center of this panel.
	 */
	public JPanel getElementPanel() {
		gc = new SimOverviewReleaseBvGanttChart();
		gc.getTreeTableRowHeader().setGridColor(SimLayoutManager.getTtGridColor());
		add(BorderLayout.CENTER, gc);
		gc.setModel(new SimOverviewReleaseBvGanttChartModel());

		long st = 0, et = 0;
		for (String key : SimOverviewReleaseBv.getCache().keySet()) {
			SimOverviewReleaseBv por = SimOverviewReleaseBv.getCache().get(key);
			// Same rule as the selection actions: first value, then smaller positive order dates
			// for st, and the largest positive delivery date for et.
			if (st == 0 || (st > por.getBestelltermin() && por.getBestelltermin() > 0)) {
				st = por.getBestelltermin();
			}
			if (et < por.getLiefertermin() && por.getLiefertermin() > 0) {
				et = por.getLiefertermin();
			}
		}
		// Cuts the current time down to a whole day in UTC milliseconds. For example, 1.5 days'
		// worth of ms becomes 86,400,000.
		long today = (System.currentTimeMillis() / (24 * 60 * 60 * 1000)) * (24 * 60 * 60 * 1000);
		// Moves the right edge out to today, so the visible range always reaches the current day.
		if (et < today) {
			et = today;
		}
		// When the setting starts with "1", the Bedarfstermin of every cached entry can push st
		// earlier or et later.
		if (AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV_BEDARFSTERMIN_ZEIGEN") != null && AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV_BEDARFSTERMIN_ZEIGEN").startsWith("1")) {
			for (String key : SimOverviewReleaseBv.getCache().keySet()) {
				SimOverviewReleaseBv por = SimOverviewReleaseBv.getCache().get(key);
				long bedtermin = por.getBedarfstermin();
				if (bedtermin < st) {
					st = bedtermin;
				}
				if (bedtermin > et) {
					et = bedtermin;
				}
			}
		}
		if (st > 0 && et > 0) {
			// Adds one day of margin on each side of the computed range.
			tsp = new TimeSpan(st - (24 * 60 * 60 * 1000), et + (24 * 60 * 60 * 1000));
		}		
		return this;
	}
	
	public void setPanelSize(Dimension dim) {
		this.setPreferredSize(dim);
		gc.setPreferredSize(dim);
	}
	
	public void setOverviewActionWindow(JXFrame window) {
		this.overviewActionWindow = window;  
	}
	
	public JXFrame getOverviewActionWindow() {
		return this.overviewActionWindow;
	}
	
	public SimOverviewReleaseBvGanttChart getGanttChart() {
		return gc;
	}
	
	public static SimOverviewReleaseBvGanttChart getGc() {
		return gc;
	}
	
	public TimeSpan getVisibleTimeSpan() {
		return tsp;
	}
	
	/**
	 * Builds a new toolbar for the current chart on each call, with the library's Gantt controls
	 * plus the overview preview action.
	 */
	public JToolBar getToolbar() {
		ArrayList toolComp = new ArrayList();
		GanttChartToolBar gcToolBar = new GanttChartToolBar("Toolbar", JToolBar.HORIZONTAL , gc, toolComp);
		gcToolBar.setBorder(BorderFactory.createEmptyBorder(3, 2, 0, 0));
		gcToolBar.setFloatable(false);
		SimOverviewPreviewAction overviewPreviewAction = new SimOverviewPreviewAction(gc, this);
		gcToolBar.add(overviewPreviewAction);
		gcToolBar.setBackground(SimLayoutManager.getToolbarBackgroundColor());
		// The ABAS layout removes the toolbar and preview borders.
		if (SimLayoutManager.getLayout().equals(SimLayoutManager.Layout.LAYOUT_ABAS)) {
			gcToolBar.setBorder(null);
			overviewPreviewAction.setBorder(null);
		}
		return gcToolBar;
	}  
	
	/**
	 * Falls back to 0.6 when the setting is missing or cannot be parsed as a float.
	 */
	public float getDividerLocation() {
		if (AppSettings.getSetting("V_C_VIEWER_OVERVIEW_RELEASEBV_DIVIDER_LOCATION") == null) {
			return 0.6f;
		} else {
			try {
				return Float.parseFloat(AppSettings.getSetting("V_C_VIEWER_OVERVIEW_RELEASEBV_DIVIDER_LOCATION"));
			} catch (Exception ex) {
				return 0.6f;
			}
		}
	}
	
	public void saveDividerLocation(float loc) {
		AppSettings.setSetting("V_C_VIEWER_OVERVIEW_RELEASEBV_DIVIDER_LOCATION", String.valueOf(loc));
	}
	
}
