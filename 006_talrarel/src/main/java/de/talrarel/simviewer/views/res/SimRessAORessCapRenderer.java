/*
 * Draws a capacity timeline object as thin lines in the resource capacity colour, not as filled
 * bars. The framework calls getTimelineObjectRendererComponent first, which stores the object in
 * aoCap, and paintComponent then walks that object's fragments, so painting relies on that call
 * order. Each fragment's type code picks which of three lines is drawn: a vertical end mark, a
 * bottom line or a top line. Dashed fragments use a dashed stroke and are clipped to the visible
 * time span.
 */
package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;


public class SimRessAORessCapRenderer extends DefaultTimelineObjectRenderer {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared zero insets, returned for every object whatever the overlap, bounds or font size.
	 */
	private static final Insets INSETS = new Insets(0, 0, 0, 0);
	private SimRessAORessCap aoCap = null;

	/**
	 * One-pixel stroke whose single-element dash array gives 3-pixel dashes and 3-pixel gaps, with
	 * the pattern starting 1 pixel in.
	 */
	private static final Stroke dashedStroke = new BasicStroke(1,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[]{3}, 1);

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer,
			TimelineObjectPath path, boolean selected, boolean focused,
			boolean hovered, int overlapCount) {
	
		// Kept for the paintComponent call that follows; a timeline object of any other type fails
		// here with ClassCastException.
		aoCap = (SimRessAORessCap)path.getTimelineObject();
		return super.getTimelineObjectRendererComponent(layer, path, selected,
				focused, hovered, overlapCount);
	}

	
	public Insets getTimelineObjectRendererInsets(int overlap, int start,
			int end, int fontSize) {
		return INSETS;
	}
	
	@Override
	protected void paintComponent(Graphics graphics) {

		Graphics2D g2 = (Graphics2D) graphics;

		Dateline dateline = getTimelineObjectLayer().getGanttChart()
				.getDateline();
		
		long startPaintTime = dateline.getVisibleTimeSpan().getStartTime();
		long endPaintTime = dateline.getVisibleTimeSpan().getEndTime();
		
		// Dateline positions are chart coordinates, and subtracting the component's x maps them
		// into this component; e.g. a component at x=200 and a fragment end at pixel 260 draw at
		// local x=60.
		int xOffset = getX();
		
		for (int i = 0; i < aoCap.getFragments().size(); i++) {
			
			SimRessAORessCapFragment fragment = (SimRessAORessCapFragment)(aoCap.getFragments().get(i));
			// Skips fragments ending before or starting after the visible span; a fragment that
			// only touches an edge is still drawn.
			if (fragment.getEndTime() < startPaintTime || fragment.getStartTime() > endPaintTime)
				continue;
			
			g2.setColor(SimLayoutManager.getRessCapColor());
			// Reset to a solid stroke on each pass, since a previous dashed fragment leaves the
			// dashed stroke set on g2.
			g2.setStroke(new BasicStroke());
			
			int pxStart  = dateline.getTimeLocation(fragment.getStartTime());
			int pxEnd  = dateline.getTimeLocation(fragment.getEndTime());
			
			// Types 1, 3 and 5 get a full-height mark at the fragment end, using the unclipped end
			// position.
			if (fragment.getTyp() == 1 || fragment.getTyp() == 3 || fragment.getTyp() == 5)
				g2.drawLine(pxEnd - xOffset, 0, pxEnd-xOffset, getHeight());
			
			// Only dashed fragments are clipped to the visible span; solid ones keep their full
			// pixel extent.
			if (fragment.isDashed()) {
				if (startPaintTime > fragment.getStartTime()) {
					pxStart = dateline.getTimeLocation(startPaintTime);
				}
				if (endPaintTime < fragment.getEndTime()) {
					pxEnd = dateline.getTimeLocation(endPaintTime);
				}
				g2.setStroke(dashedStroke);
			} 
			
			// Types 1 and 2 draw along the bottom pixel row (height minus 1), types 3 and 4 along
			// the top row, and type 5 gets only the end mark.
			if (fragment.getTyp() == 1 || fragment.getTyp() == 2)
				g2.drawLine(pxStart - xOffset, getHeight()-1, pxEnd-xOffset, getHeight()-1);
			
			if (fragment.getTyp() == 3 || fragment.getTyp() == 4)
				g2.drawLine(pxStart - xOffset, 0, pxEnd-xOffset, 0);
			
		}
	}
	
}
