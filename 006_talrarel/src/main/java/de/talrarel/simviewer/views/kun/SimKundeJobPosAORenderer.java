/*
 * Paints a customer order position on the timeline as a row of colored fragments, each with its
 * label. The framework first asks for the renderer component, which records the timeline object,
 * and then paints. paintComponent reads the fragments of that recorded object.
 */
package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

public class SimKundeJobPosAORenderer extends DefaultTimelineObjectRenderer {

	private static final long serialVersionUID = 1L;

	private static final Insets INSETS = new Insets(2, 0, 2, 0);

	private SimKundeJobPosAO aoKunde;

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path,
		boolean selected, boolean focused, boolean expanded, int level) {
		// This must happen before the super call so that paintComponent sees the object being
		// rendered. The cast assumes this renderer is used only for SimKundeJobPosAO objects.
		aoKunde = (SimKundeJobPosAO) path.getTimelineObject();
		return super.getTimelineObjectRendererComponent(layer, path, selected, focused, expanded, level);
	}

	public Insets getTimelineObjectRendererInsets(int height, int selectionBorderWidth, int focusBorderWidth,
		int collapsedInset) {
		// Two pixels at top and bottom, none at left and right.
		return INSETS;
	}

	/**
	 * Paints all fragments of the timeline object with their color and text.
	 */
	protected void paintComponent(Graphics g) {
		Dateline dl = getTimelineObjectLayer().getGanttChart().getDateline();
		int renderersPosition = getX(); // position of this renderer in the layer
		int height = getHeight(); // height of the renderer

		// start of the painting: go trough all Fragments
		for (int i = 0; i < aoKunde.getFragments().size(); i++) {

			SimKundeJobPosAOFragment fragment = (SimKundeJobPosAOFragment) aoKunde.getFragments().get(i);

			// getCol is called before getTextForElement because getCol also computes the
			// fragment's label.
			g.setColor(fragment.getCol());
			int startTimeLocation = dl.getTimeLocation(fragment.getStartTime());
			int endTimeLocation = dl.getTimeLocation(fragment.getEndTime());
			// Dateline positions are layer coordinates, so the renderer's own x is subtracted: a
			// fragment from 150 to 210 in a renderer at x 100 is filled from 50, 60 pixels wide.
			g.fillRect(startTimeLocation - renderersPosition, 0, endTimeLocation - startTimeLocation, height);
			
			// draw the fragment text, vertically centered
				g.setColor(Color.BLACK);
				FontMetrics m = g.getFontMetrics();
				int h = m.getAscent();
				// Placing the baseline at half the height plus half the ascent centers the text
				// vertically: height 20 and ascent 12 give a baseline of 16.
				g.drawString(fragment.getTextForElement(), startTimeLocation - renderersPosition + 2, height / 2
					+ h / 2);
		}

		// draw a border for every element
		if (SimLayoutManager.isPaintTloBorders()) {
			g.setColor(Color.BLACK);
			g.drawRect(0, 0, getWidth() - 1, height - 1);
		}
	}
}
