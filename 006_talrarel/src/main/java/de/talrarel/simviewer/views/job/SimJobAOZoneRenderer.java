/*
 * Draws an AO zone timeline object by filling each of its fragments with a hatched texture across
 * the row height. getTimelineObjectRendererComponent stores the object being drawn in aoZone and
 * then delegates to the default renderer. paintComponent later reads that field, so the component
 * must be requested for an object before it is painted. Fragments that lie wholly outside the
 * dateline's visible time span are skipped. The others are converted from times to pixel positions
 * and shifted into the component's own coordinates.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Renderer für die AO Einsatzzeiten
 */
public class SimJobAOZoneRenderer extends DefaultTimelineObjectRenderer {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Shared zero insets, returned for every width, height and text position.
     */
    private static final Insets INSETS = new Insets(0, 0, 0, 0);

    /**
     * Zone currently being rendered; it is replaced on every getTimelineObjectRendererComponent
     * call and must be set before paintComponent runs.
     */
    private SimJobAOZone aoZone = null;
    
    /**
     * Hatch paint: a 5x5 tile holding one diagonal line, repeated over the fill area and anchored
     * at the origin so the stripes of neighbouring fragments line up.
     */
    Paint paint = new TexturePaint(this.createZoneTexture(5, Color.BLACK), new Rectangle2D.Float(0, 0, 5, 5));
    
    /** Konstruktor  */
    public SimJobAOZoneRenderer() {
        super();
    }
    
    @Override
    public Component getTimelineObjectRendererComponent(final TimelineObjectLayer p_layer,
        final TimelineObjectPath p_path, final boolean p_selected, final boolean p_focused, 
        final boolean p_expanded, final int p_row) {
    	// Any timeline object on this layer that is not a SimJobAOZone fails here with a
    	// ClassCastException.
    	aoZone = (SimJobAOZone) p_path.getTimelineObject();
        return super.getTimelineObjectRendererComponent(p_layer, p_path, p_selected, p_focused, p_expanded, p_row);
    }
    
    public Insets getTimelineObjectRendererInsets(final int p_width, final int p_height, 
        final int p_calculatedTextX, final int p_calculatedTextY) {
        return SimJobAOZoneRenderer.INSETS;
    }
    
    /** Paint methode  */
    protected void paintComponent(Graphics p_g) {
        
    	Graphics2D g2d = (Graphics2D) p_g;
    	
        Dateline dateline = this.getTimelineObjectLayer().getGanttChart().getDateline();

        long visibleStart = dateline.getVisibleTimeSpan().getStartTime();
        long visibleEnd = dateline.getVisibleTimeSpan().getEndTime();

        int xOfComponent = this.getX();
        
        for (int i = 0; i < aoZone.getFragments().size(); i++) {

    		SimJobAOZoneFragment fragment = (SimJobAOZoneFragment) aoZone.getFragments().get(i);
    		
    		long fragStart = fragment.getStartTime();
    		long fragEnd = fragment.getEndTime();
    		// Only fragments wholly outside the visible span are skipped; with a visible span of
    		// 100..200, a fragment from 50 to 120 is still drawn, and its hidden part lies off
    		// screen.
    		if(fragEnd < visibleStart || fragStart > visibleEnd) continue;
    		
            int x1 = dateline.getTimeLocation(fragStart);
            int x2 = dateline.getTimeLocation(fragEnd);

            int lineHeight = this.getHeight();
            
            g2d.setColor(Color.BLACK);
            g2d.setPaint(paint);
            // Dateline positions are converted to component coordinates by subtracting the
            // component's x; with the component at x=200 and a fragment at 250..300, this fills
            // from x=50 with width 49. Starting at y=1 leaves the top pixel row unfilled.
            g2d.fillRect(x1 - xOfComponent, 1, x2 - x1 - 1, lineHeight - 1);
        }
    }
    
    
    private BufferedImage createZoneTexture(int width, Color color) {
        // TYPE_INT_ARGB starts fully transparent, so only the drawn line is opaque and the content
        // beneath shows between the stripes.
        BufferedImage bi = new BufferedImage(width, width, BufferedImage.TYPE_INT_ARGB);
        
        Graphics2D g = bi.createGraphics();
        g.setColor(color);
        // Runs from the bottom-left to the top-right of the tile, so the repeated tiles form
        // slanted stripes.
        g.drawLine(0, width, width, 0);

        return bi;
    }
    
}
