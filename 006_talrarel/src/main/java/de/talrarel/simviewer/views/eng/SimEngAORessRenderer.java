/*
 * Paints a resource's count slices as coloured bars with labels inside a Gantt timeline cell.
 * getTimelineObjectRendererComponent records the object being rendered before delegating, and
 * paintComponent then draws that object's fragments, so the two must run in that order for each
 * cell.
 */
package de.talrarel.simviewer.views.eng;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

public class SimEngAORessRenderer extends DefaultTimelineObjectRenderer 
{
	private static final long serialVersionUID = 1L;

	private SimEngAORess aoRess = null;
		
	private static final Insets INSETS = new Insets(2, 0, 2, 0);
	
	private static final Font font = getEngFont();

	private static Font getEngFont()
	{
		// The label font is built once when the class loads: base size 10, scaled by the setting
		// read as a percentage, so 150 gives round(10 × 1.5) = 15.
		int fontSize = 10;
		if (AppSettings.getSetting("V_C_VMODUL_SCALE")!=null
				&& AppSettings.getSetting("V_C_VMODUL_SCALE")!= "100")
		{
			float scale = 1f;
			scale = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_SCALE"))/(float)100;
			fontSize = Math.round(fontSize * scale);
		}
		
		Font f = new Font("arial",Font.BOLD,fontSize); 
		return f;
	}
    
    @Override
    public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer,
            TimelineObjectPath timelineObjectPath,
            boolean selected, boolean focused,
			boolean hovered, int row) 
    {
    	// Stored for paintComponent, which has no other way to reach the object being drawn.
    	aoRess = (SimEngAORess) timelineObjectPath.getTimelineObject();
        return super.getTimelineObjectRendererComponent(layer, timelineObjectPath, selected, focused, hovered, row);
    }

    public Insets getTimelineObjectRendererInsets(int row, int x, int width, int height) 
    {
        return INSETS;
    }

    @Override
    protected void paintComponent(Graphics g)
	{
        Dateline dateLine = getTimelineObjectLayer().getGanttChart().getDateline();
        Graphics2D g2d = (Graphics2D) g;
        
        int startX = getX();
        int startY = getHeight();
        
        for (int x=0;x<aoRess.getFragments().size();x++)
		{
			SimEngAORessFragment fragment = (SimEngAORessFragment) aoRess.getFragments().get(x);
			// getCol also refreshes the fragment's label, so it must run before getTextForElement
			// below.
			if (fragment.getCol()!=null)
			{
				g2d.setColor(fragment.getCol());	        
		        // Dateline pixel positions are chart-wide; subtracting this component's x makes
		        // them local to the cell.
		        final int startFragment = dateLine.getTimeLocation(fragment.getStartTime());
		        final int endFragment = dateLine.getTimeLocation(fragment.getEndTime());		        
		        g2d.fillRect(startFragment - startX  , 0, endFragment - startFragment, getHeight());
		        
		        g2d.setColor(Color.BLACK);
		        g2d.setFont(font);
		        int fontHeight = g2d.getFontMetrics().getAscent();
				// The label starts 2 pixels inside the bar and is centred vertically: half the
				// cell height plus half the font ascent gives the baseline.
				g2d.drawString(fragment.getTextForElement(),startFragment - startX + 2, startY/2 + fontHeight/2);
			}
		}
		if (SimLayoutManager.isPaintTloBorders()==true)
		{
			g2d.drawRect(0, 0, getWidth()-1, getHeight()-1);
		}
    }    

}
