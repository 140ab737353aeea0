/*
 * Paints Bv release objects as full-height coloured bars. getTimelineObjectRendererComponent
 * stores the object, then paintComponent maps each fragment's times to x positions through the
 * dateline, fills them in the fragment's colour and frames the component in black. Unlike the job
 * renderer it keeps a 2-pixel inset above and below and sets no font.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

/**
 * TimelineObjectRenderer
 * 
 */
public class SimOverviewReleaseBvAORenderer extends DefaultTimelineObjectRenderer {

	private static final long serialVersionUID = 1L;

	private static final Insets INSETS = new Insets (2, 0, 2, 0);

	/**
	 * Set by getTimelineObjectRendererComponent before each paint. Only SimOverviewReleaseBvAO
	 * objects may use this renderer, because any other type fails the cast.
	 */
	private SimOverviewReleaseBvAO ao = null;

	/**
	 * Konstruktor (nichts zu tun)
	 */
	public SimOverviewReleaseBvAORenderer() {
		super();
	}

	// TimelineObjectRenderer
	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path, boolean selected, boolean focused, boolean expanded, int row) {
		this.ao = (SimOverviewReleaseBvAO) path.getTimelineObject();
		return super.getTimelineObjectRendererComponent (layer, path, selected, focused, expanded, row);
	}

	public Insets getTimelineObjectRendererInsets (int levelOfNestedness, int height, int rowHeight, int width) {
		return INSETS;
	}

	@Override
	protected void paintComponent (Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Dateline dateline = this.getTimelineObjectLayer().getGanttChart().getDateline();
		if (this.ao != null) {
			for (SimOverviewReleaseBvAOFragment f : this.ao.getFragments()) {

				Color col = f.getCol();
				int start = dateline.getTimeLocation (f.getStartTime());
				int end = dateline.getTimeLocation (f.getEndTime());

				if (this.ao.getUserObject() != null) {
					g2.setColor (col);
					// Example: a fragment mapped to 250..300 with the component at x 240 fills 49
					// pixels from x 10, from y 1 down to the bottom edge.
					g2.fillRect (start - this.getX(), 1, (end - start -1), this.getHeight() - 1);
					this.ao.setStartTimeChangeable (false);
				}
			}
			g2.setColor (Color.BLACK);
			g2.drawRect (0, 0, getWidth() - 1, this.getHeight() - 1);
		}
	}
}
