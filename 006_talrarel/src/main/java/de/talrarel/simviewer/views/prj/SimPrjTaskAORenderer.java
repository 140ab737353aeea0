/*
 * Paints a project task bar. getTimelineObjectRendererComponent stores the SimPrjTaskAO for the
 * row and updates the status bar row count. paintComponent then fills each fragment's time range
 * in its color and may draw an outline. The stored object connects the two calls, so painting
 * depends on the component call having run first for the same object.
 */
package de.talrarel.simviewer.views.prj;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.init.SimV;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

public class SimPrjTaskAORenderer extends DefaultTimelineObjectRenderer
{
	private static final long serialVersionUID = 1L;
	/**
	 * Leaves 2 pixels at the top and bottom of the bar.
	 */
	private static final Insets INSETS = new Insets(2, 0, 2, 0); // Rand
	private SimPrjTaskAO aoPv = null;
    
	@Override	
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path,
							                            boolean isSelected, boolean hasFocus, boolean isExpanded, int row) 
	{
		// Only SimPrjTaskAO objects can be rendered here, because of this cast.
		aoPv = (SimPrjTaskAO)path.getTimelineObject();
		// Row Counter
		SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());
		return super.getTimelineObjectRendererComponent(layer, path, isSelected, hasFocus, isExpanded, row);		
	}
	
	public Insets getTimelineObjectRendererInsets(int width, int height, int row, int column) 
	{
		return INSETS;
	}

	protected void paintComponent(Graphics g) 
	{
		Graphics2D g2 = (Graphics2D) g;
        Dateline dateline = getTimelineObjectLayer().getGanttChart().getDateline();
        int x = getX();
        // Computed once only!
        int h = getHeight();
        if( aoPv != null )
        {
	        for( SimPrjTaskAOFragment ci : aoPv.getFragments() )
	        {
	        	Color col = ci.getCol();
		        // The dateline gives chart pixels, and subtracting x turns them into local ones.
		        // Example: a fragment starting at chart pixel 150, with the component at x 140, is
		        // filled from 10. The width is reduced by 1 and the fill starts at y = 1.
		        int simStart = dateline.getTimeLocation(ci.getStartTime());
		        int simEnd   = dateline.getTimeLocation(ci.getEndTime());	        
		        if (aoPv.getUserObject() != null) 
		        {		        		          
			        // Füllen
			        g2.setColor(col);
			        // A non-null special paint replaces the color set just before.
			        Paint p = ci.getSpecialDesign();
			        if( p != null )
			        {
			        	g2.setPaint(p);
			        }				        
			        g2.fillRect(simStart - x,1, simEnd - simStart - 1, h - 1);	
			        aoPv.setStartTimeChangeable( false );
		        }
	        }        
	        // Rand 
	        if( SimLayoutManager.isPaintTloBorders() )
	        {
	        	g2.setColor(Color.BLACK);
	        	g2.drawRect(0, 0, getWidth()-1, h-1);
	        }
        }
	}	
}
