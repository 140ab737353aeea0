/*
 * Hosts the bottleneck overview as a panel element. It builds a Gantt chart over the
 * SimOverviewBottleneck cache, reports status and count from that cache, and supplies a toolbar
 * and a stored divider position. getElementPanel must run first: it creates the chart and the
 * visible time span that setPanelSize, getToolbar, getGanttChart and getVisibleTimeSpan later use
 * or return. The chart sits in a static field, so the static getGc and every instance see the
 * chart from the most recent getElementPanel call.
 */
package de.talrarel.simviewer.subview.overview.bottleneck;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.swing.GanttChartToolBar;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimOverviewElement;
import de.talrarel.simviewer.subview.overview.SimOverviewPreviewAction;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewBottleneck;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jdesktop.swingx.JXFrame;

public class SimOverviewBottleneckPanel extends JPanel implements ISimOverviewElement {

	private static final long serialVersionUID = 1L;

	private static SimOverviewBottleneckGanttChart gc = null;

	private JXFrame overviewActionWindow = null;
	
	/**
	 * Stays null until getElementPanel finds both a positive start and a positive end in the
	 * cache.
	 */
	private TimeSpan tsp = null;
		
	/**
	 * Show overview
	 * 
	 */
	public SimOverviewBottleneckPanel() {
		
		this.setLayout(new BorderLayout());

	}

	/**
	 * Element Name
	 * 
	 */
	@Override
	public String getElementName() {
		
		return AppSettings.getSetting("V_LB_OVERVIEW_BOTTLENECK");
		
	}

	/**
	 * Element status
	 * 
	 */
	@Override
	public boolean getElementStatusOk() {
		
		boolean status = true;
		
		// One entry that is not ok makes the element fail; an empty cache reports ok.
		for(String element : SimOverviewBottleneck.getCache().keySet()) {
			
			if(!SimOverviewBottleneck.getCache().get(element).isOk()) {
				
				status = false;
				
				break;
				
			}
			
		}
		
		return status;
		
	}

	/**
	 * Element Count
	 * 
	 */	
	@Override
	public int getDisplayedObjectCount() {
		
		return SimOverviewBottleneck.getCache().size();
		
	}

	/**
	 * Element Panel
	 * 
	 */
	@Override
	public JPanel getElementPanel() {
		
		// Each call builds a fresh chart and model and replaces the shared static reference.
		gc = new SimOverviewBottleneckGanttChart();	
		gc.getTreeTableRowHeader().setGridColor(SimLayoutManager.getTtGridColor());		
			
		this.add(BorderLayout.CENTER,gc);

		gc.setModel(new SimOverviewBottleneckGanttChartModel());
		// The ENG_LAYER layer is drawn at half opacity.
		gc.getLayerContainer().getTimelineObjectLayer(SimOverviewBottleneckGanttChartModel.ENG_LAYER).setAlpha(0.5f);
		
		// Set Timespan
		long startdate = 0;
		long enddate = 0;
		for(String element : SimOverviewBottleneck.getCache().keySet()) {
			
			SimOverviewBottleneck o = SimOverviewBottleneck.getCache().get(element);
			
			// The first entry's start is taken, then any smaller positive start replaces it; the
			// end keeps the largest positive value.
			if(startdate == 0 || (startdate > o.getStart() && o.getStart() > 0)) {
				
				startdate = o.getStart();
				
			}
			if(enddate < o.getEnde() && o.getEnde() > 0) {
				
				enddate = o.getEnde();
				
			}
			
		}

		if(startdate > 0 && enddate > 0) {
			
			// Padded by 86400000 on each side: start 1000 and end 5000 give -86399000..86405000.
			tsp = new TimeSpan(startdate - 86400000, enddate + 86400000);
					
		}	
		
		return this;

	}
	
	@Override
	public void setPanelSize(Dimension d) {
		
		this.setPreferredSize(d);		
		gc.setPreferredSize(d);
		
	}
	
	@Override
	public void setOverviewActionWindow(JXFrame overviewActionWindow) {
		
		this.overviewActionWindow = overviewActionWindow;
		
	}
	
	@Override
	public JXFrame getOverviewActionWindow() {
		
		return overviewActionWindow;
		
	}
	
	@Override
	public SimOverviewBottleneckGanttChart getGanttChart() {
		
		return gc;
		
	}
	
	public static SimOverviewBottleneckGanttChart getGc() {
		
		return gc;
		
	}
	
	/**
	 * Get the visible timespan by the actual view
	 * 
	 */
	@Override
	public TimeSpan getVisibleTimeSpan() {
		
		return tsp;
		
	}

	/**
	 * Create a toolbar
	 * 
	 */
	@Override
	public JToolBar getToolbar() {
		
		// The action list passed in is empty; the preview action is added to the toolbar
		// afterwards.
		List<Action> actions = new ArrayList<Action>();
		
		GanttChartToolBar tb = new GanttChartToolBar("Toolbar", GanttChartToolBar.HORIZONTAL, gc, actions);
		tb.setBorder(BorderFactory.createEmptyBorder(3, 2, 0, 0));
		tb.setFloatable(false);
		
		SimOverviewPreviewAction ovpa = new SimOverviewPreviewAction(gc, this);
		tb.add(ovpa);
		
		tb.setBackground(SimLayoutManager.getToolbarBackgroundColor());
		
		// Under this layout the toolbar and the preview button lose their borders, overriding the
		// 3/2/0/0 empty border set above.
		if(SimLayoutManager.getLayout().equals(SimLayoutManager.Layout.LAYOUT_ABAS)) {
			
			tb.setBorder(null);
			ovpa.setBorder(null);
						
		}
						
		return tb;
		
	}
	
	/**
	 * Return best divider position to show all elements
	 * 
	 */
	@Override
	public float getDividerLocation() {
		
		// Falls back to 0.6 when the setting is missing or not a number; "0.45" yields 0.45f.
		if(AppSettings.getSetting("V_C_VIEWER_OVERVIEW_BOTTLENECK_DIVIDER_LOCATION") == null) {
			
			return 0.6f;
			
		} else {
			
			try {
								
				return Float.parseFloat(AppSettings.getSetting("V_C_VIEWER_OVERVIEW_BOTTLENECK_DIVIDER_LOCATION"));
				
			} catch (Exception ex) {
				
				return 0.6f;
				
			}
			
		}
				
	}

	/**
	 * Save position
	 * 
	 */
	@Override
	public void saveDividerLocation(float f) {
		
		// Stored via String.valueOf, which Float.parseFloat in getDividerLocation reads back.
		AppSettings.setSetting("V_C_VIEWER_OVERVIEW_BOTTLENECK_DIVIDER_LOCATION", String.valueOf(f));
		
	}

}
