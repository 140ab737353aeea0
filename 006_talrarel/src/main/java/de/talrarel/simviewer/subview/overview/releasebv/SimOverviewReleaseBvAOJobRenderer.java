/*
 * Paints job-side Bv release objects as thin coloured bars on a Gantt row. The chart first calls
 * getTimelineObjectRendererComponent, which stores the object in ao, and then paints.
 * paintComponent converts each fragment's start and end times to x positions through the dateline,
 * fills them in the fragment's colour and draws a black frame around the whole component.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

/**
 * TimelineObjectRenderer
 * 
 */
public class SimOverviewReleaseBvAOJobRenderer extends DefaultTimelineObjectRenderer {

	private static final long serialVersionUID = 1L;

	private static final Insets INSETS = new Insets (0, 0, 0, 0);

	/**
	 * Shared between the two renderer calls and replaced before each paint. The cast means that
	 * only SimOverviewReleaseBvAOJob objects may use this renderer.
	 */
	private SimOverviewReleaseBvAOJob ao = null;

	/**
	 * Konstruktor (nichts zu tun)
	 */
	public SimOverviewReleaseBvAOJobRenderer() {
		super();
	}

	// TimelineObjectRenderer
	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path, boolean selected, boolean focused, boolean expanded, int row) {
		this.ao = (SimOverviewReleaseBvAOJob) path.getTimelineObject();
		return super.getTimelineObjectRendererComponent (layer, path, selected, focused, expanded, row);
	}

	public Insets getTimelineObjectRendererInsets (int levelOfNestedness, int height, int rowHeight, int width) {
		return INSETS;
	}

	@Override
	protected void paintComponent (Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setFont (SimLayoutManager.getGanttChartFont());
		Dateline dateline = this.getTimelineObjectLayer().getGanttChart().getDateline();
		if (this.ao != null) {
			for (SimOverviewReleaseBvAOJobFragment f : this.ao.getFragments()) {

				Color col = f.getCol();
				int start = dateline.getTimeLocation (f.getStartTime());
				int end= dateline.getTimeLocation (f.getEndTime());

				if (this.ao.getUserObject() != null) {
					g2.setColor (col);
					// Subtracting the component's x turns the chart position into a local one.
					// Example: a fragment mapped to 250..300 with the component at x 240 fills 49
					// pixels from x 10, in a band 4 pixels high starting at y 3.
					g2.fillRect (start - this.getX(), 3, (end - start -1), 4);
					this.ao.setStartTimeChangeable (false);
				}
			}
			g2.setColor (Color.BLACK);
			// The frame spans y 2 to 7, so it encloses the 4-pixel bar.
			g2.drawRect (0, 2, getWidth() - 1, 5);
		}
	}
}
