/*
 * Paints a resource row object as a run of filled rectangles, one per fragment, each coloured by
 * its capacity and optionally labelled. getTimelineObjectRendererComponent stores the object in
 * ress before paintComponent reads its fragments. getCol must be called before getTextForElement,
 * because getCol is what updates the label.
 */
package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;


public class SimRessAORessRenderer extends DefaultTimelineObjectRenderer {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Two pixels of top and bottom inset for every overlap and font size.
	 */
	private static final Insets INSETS = new Insets(2, 0, 2, 0);
	private SimRessAORess ress = null;

	public SimRessAORessRenderer() {
		setRoundedCorners(false);

	}

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer,
			TimelineObjectPath path, boolean selected, boolean focused,
			boolean hovered, int overlapCount) {
	
		ress = (SimRessAORess)path.getTimelineObject();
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
		
		// Dateline pixels are chart coordinates, and subtracting getX maps them into this
		// component.
		int xOffset = getX();
		int h = getHeight();
		
		for (int i = 0; i < ress.getFragments().size(); i++) {
			
			SimRessAORessFragment fragment = (SimRessAORessFragment)(ress.getFragments().get(i));
			int fs = dateline.getTimeLocation(fragment.getStartTime());
			int fe = dateline.getTimeLocation(fragment.getEndTime());
			// Must run before getTextForElement below, since getCol recomputes the fragment's
			// label.
			g2.setColor(fragment.getCol());
			g2.fillRect(fs - xOffset, 0, fe-fs, h);
			
			g2.setColor(Color.BLACK);
			g2.setFont(new Font("arial", Font.BOLD, 10));
			int fontAs = g2.getFontMetrics().getAscent();
			
			// Only fragments wider than 10 pixels are labelled. The baseline at h/2 plus half the
			// ascent centres the text; e.g. h=20 and ascent 8 give y=14.
			if (fe - fs > 10)
				g2.drawString(fragment.getTextForElement(), fs - xOffset + 2, h / 2 + fontAs/2);
			
		}
		
		// Drawn after the fragments so the optional border stays on top of them.
		if (SimLayoutManager.isPaintTloBorders())
			g2.drawRect(0, 0, getWidth()-1, h-1);
		
	}
}
