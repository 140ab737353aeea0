/*
 * Paints an alternatives timeline object in the Gantt layer as one filled bar per fragment, with a
 * black outline around the whole cell. getTimelineObjectRendererComponent stores the object first,
 * and paintComponent then reads fragment times through the chart's dateline.
 */
package de.talrarel.simviewer.subview.alternatives;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.simviewer.views.job.SimAgDaten;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.util.Iterator;

public class SimAlternativenAORenderer extends DefaultTimelineObjectRenderer {

	private static final long serialVersionUID = 1L;

	private static final Insets INSETS = new Insets(0, 0, 0, 0);

	private SimAlternativenAO aoAg = null;

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath datePath, boolean selected, boolean focused, boolean expanded, int row) {
		// The cast expects the layer to hand this renderer only SimAlternativenAO objects. The
		// object is kept so paintComponent can read it afterwards.
		this.aoAg = (SimAlternativenAO) datePath.getTimelineObject();
		return super.getTimelineObjectRendererComponent(layer, datePath, selected, focused, expanded, row);
	}

	public Insets getTimelineObjectRendererInsets(int availableWidth, int availableHeight, int requestedWidth, int requestedHeight) {
		return INSETS;
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Dateline dazeLine = getTimelineObjectLayer().getGanttChart().getDateline();

		if (aoAg != null) {
			for (Iterator<SimAlternativenAOFragment> it = aoAg.getFragments().iterator(); it.hasNext();) {
				SimAlternativenAOFragment frag = it.next();

				Color col = frag.getCol();
				int startLoc = dazeLine.getTimeLocation(frag.getStartTime());
				int endLoc = dazeLine.getTimeLocation(frag.getEndTime());

				// Without a user object no fragment is filled, but the outline below is still
				// drawn.
				if (aoAg.getUserObject() != null) {
					g2.setColor(col);

					SimAgDaten obj = SimAgDaten.getCache().get(frag.getAg().getId());
					if (obj != null) {
						// The special paint replaces the solid colour only for work steps that are
						// in the cache.
						Paint p = frag.getSpecialDesign();
						if (p != null) {
							g2.setPaint(p);
						}
					}

					// Subtracting getX turns dateline positions into component positions, and the
					// minus one leaves a gap between bars. With startLoc 300, endLoc 350 and x
					// 280, the bar starts at 20 and is 49 wide.
					g2.fillRect(startLoc - getX(), 1, endLoc - startLoc - 1, getHeight() - 1);

					aoAg.setStartTimeChangeable(false);
				}
			}
			g2.setColor(Color.BLACK);
			g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
	}
}
