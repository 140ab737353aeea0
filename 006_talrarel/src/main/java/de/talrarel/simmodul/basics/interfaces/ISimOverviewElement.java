package de.talrarel.simmodul.basics.interfaces;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.swing.GanttChart;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jdesktop.swingx.JXFrame;

/**
 * Interface für ein OverviewElement. 
 * Zielsetzung: mit ihr soll auf Methoden bzw. Daten der OverviewElement zugegriffen werden
 * ohne das man an bestimmte Implementierung (bspw. OvElement) gebunden ist.
 */
public interface ISimOverviewElement {

	/**
	 * Default divider position as a fraction of the split size: 0.6 gives 60 percent to the first
	 * side.
	 */
	public final static float defaultDeviderLocation = 0.6f;

	public String getElementName();

	public boolean getElementStatusOk();

	public int getDisplayedObjectCount();

	public JPanel getElementPanel();

	public void setPanelSize( Dimension dim );

	public void setOverviewActionWindow( JXFrame jxFrame );

	public JXFrame getOverviewActionWindow();

	public TimeSpan getVisibleTimeSpan();
	
	public GanttChart getGanttChart();

	public JToolBar getToolbar();

	/**
	 * Divider position as a fraction between 0 and 1, like defaultDeviderLocation.
	 */
	public float getDividerLocation();

	public void saveDividerLocation( float dividerLocation );
	
}
