/*
 * Overview element that shows the efficiency Gantt chart inside a panel. getElementPanel must be
 * called first. It creates the chart, stores it in a static field shared by all instances, sets
 * the model and the layer transparency, and computes a visible time span from the cached
 * efficiency data. setPanelSize, getToolbar and the chart getters rely on that field. The status,
 * count, divider location and name come from the efficiency cache and application settings.
 */
package de.talrarel.simviewer.subview.overview.efficiency;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.swing.GanttChartToolBar;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimOverviewElement;
import de.talrarel.simviewer.subview.overview.SimOverviewPreviewAction;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewEfficiency;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXFrame;

public class SimOverviewEfficiencyPanel extends JPanel implements ISimOverviewElement
{
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so the latest panel to build its chart replaces the chart seen through getGc for
	 * every instance.
	 */
	private static SimOverviewEfficiencyGanttChart gc = null;
	private JXFrame overviewActionWindow = null;
	/**
	 * Stays null until getElementPanel finds both a positive start and a positive end.
	 */
	private TimeSpan tsp = null;
	
	public SimOverviewEfficiencyPanel()
	{	
		super();
		setLayout(new java.awt.BorderLayout());
	}
	
	public String getElementName()
	{
		return AppSettings.getSetting("V_LB_OVERVIEW_EFFICIENCY");
	}
	
	/**
	 * True for an empty cache, and false as soon as one entry reports not ok.
	 */
	public boolean getElementStatusOk()
	{
		boolean statusOk = true;
		Iterator it = SimOverviewEfficiency.getCache().keySet().iterator();
		SimOverviewEfficiency obj = null;
		String key = null;
		while (it.hasNext())
		{
			key = (String)it.next();
			obj = (SimOverviewEfficiency)SimOverviewEfficiency.getCache().get(key);
			if (!obj.isOk())
			{	
				statusOk = false;
				break;
			}
		}
		return statusOk;
	}
	
	public int getDisplayedObjectCount()
	{
		return SimOverviewEfficiency.getCache().size();
	}
	
	public JPanel getElementPanel()
	{
		gc = new SimOverviewEfficiencyGanttChart();
	    gc.getTreeTableRowHeader().setGridColor(SimLayoutManager.getTtGridColor());
		add(BorderLayout.CENTER,gc);  
	    
	    gc.setModel(new SimOverviewEfficiencyGanttChartModel());
	    // Makes the layer half transparent, looking it up through the model's shared layer
	    // constant.
	    gc.getLayerContainer().getTimelineObjectLayer(SimOverviewEfficiencyGanttChartModel.EFF_LAYER).setAlpha(0.5f);
	    
	    Iterator it = SimOverviewEfficiency.getCache().keySet().iterator();
		String key = null;
		SimOverviewEfficiency obj = null;
		long startT = 0;
		long endeT = 0;
		while (it.hasNext())
		{
			key = (String)it.next();
			obj = (SimOverviewEfficiency)SimOverviewEfficiency.getCache().get(key);
			// Earliest positive start and latest positive end, with a start of 0 meaning unset,
			// each padded by one day. Data from 1,000,000 to 2,000,000 ms therefore gives a span
			// from -85,400,000 to 88,400,000.
			if (startT == 0 || (startT > obj.getStart() && obj.getStart() > 0))
				startT = obj.getStart(); 

			if (endeT < obj.getEnde() && obj.getEnde() > 0)
				endeT = obj.getEnde();
		}
		if (startT > 0 && endeT > 0)
			tsp = new TimeSpan(startT-24L*3600000L,endeT+24L*3600000L);

		return this;
	}
	
	
	public void setPanelSize(Dimension size)
	{
		this.setPreferredSize(size);
		gc.setPreferredSize(size);
	}
		
	public void setOverviewActionWindow(JXFrame oaw)
	{
		this.overviewActionWindow = oaw;
	}
	
	public JXFrame getOverviewActionWindow()
	{
		return this.overviewActionWindow;
	}
	
	public SimOverviewEfficiencyGanttChart getGanttChart()
	{
		return gc;
	}
	
	public static SimOverviewEfficiencyGanttChart getGc()
	{
		return gc;
	}
	
	public TimeSpan getVisibleTimeSpan()
	{
		return tsp;
	}
	
										
	public JToolBar getToolbar()
	{
		List<JComponent> components = new ArrayList<JComponent>();		
	    GanttChartToolBar tb = new GanttChartToolBar("Toolbar", SwingConstants.HORIZONTAL, gc, components);
	    tb.setBorder(BorderFactory.createEmptyBorder(3, 2, 0, 0));
	    tb.setFloatable(false);
	    
	    SimOverviewPreviewAction action = new SimOverviewPreviewAction(gc,this);
	    tb.add(action);
	    
	    tb.setBackground(SimLayoutManager.getToolbarBackgroundColor());
		
	    // With this layout constant, the toolbar and the preview action drop their borders.
	    if (SimLayoutManager.getLayout().equals(SimLayoutManager.Layout.LAYOUT_ABAS))
	 	{
	 		tb.setBorder(null);
	 		action.setBorder(null);
	 	}
	    
	    
	    return tb;
	}
	
	public float getDividerLocation()
	{
		float dl = 0.6f;
		// Falls back to 0.6 when the setting is missing or does not parse as a float.
		if (AppSettings.getSetting("V_C_VIEWER_OVERVIEW_EFFICIENCY_DIVIDER_LOCATION") == null)
			return dl;
		
		try {
			dl = Float.parseFloat((String)AppSettings.getSetting("V_C_VIEWER_OVERVIEW_EFFICIENCY_DIVIDER_LOCATION"));
		}
		catch (Exception e)
		{
			dl = 0.6f;
		}
		return dl;
	}
	
	/**
	 * Stored as the float's string form, which getDividerLocation parses back.
	 */
	public void saveDividerLocation(float dloc)
	{
		AppSettings.setSetting("V_C_VIEWER_OVERVIEW_EFFICIENCY_DIVIDER_LOCATION", String.valueOf(dloc));
	}
}
