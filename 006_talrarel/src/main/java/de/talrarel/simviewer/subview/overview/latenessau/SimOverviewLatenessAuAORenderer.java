/*
 * Paints lateness bars with one reused renderer component. getTimelineObjectRendererComponent
 * remembers the bar about to be drawn. paintComponent fills each of that bar's fragments in the
 * fragment's color and then outlines the whole component in black.
 */
package de.talrarel.simviewer.subview.overview.latenessau;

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

public class SimOverviewLatenessAuAORenderer extends DefaultTimelineObjectRenderer {

	private static final long serialVersionUID = 1L;
	private static final Insets INSETS = new Insets(2, 0, 2, 0);

	private SimOverviewLatenessAuAO ao = null;

	public SimOverviewLatenessAuAORenderer() {
	}

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer timelineObjectLayer, TimelineObjectPath path, boolean isSelected, boolean leadSelection, boolean isEditable, int row) {
		// paintComponent reads this field, so this call must set it before each paint; it is
		// overwritten for every bar drawn.
		ao = (SimOverviewLatenessAuAO) path.getTimelineObject();
		return super.getTimelineObjectRendererComponent(timelineObjectLayer, path, isSelected, leadSelection, isEditable, row);
	}

	public Insets getTimelineObjectRendererInsets(int row, int column, int treeTableRow, int depth) {
		return INSETS;
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setFont(SimLayoutManager.getGanttChartFont());
		Dateline dl = getTimelineObjectLayer().getGanttChart().getDateline();

		if (ao != null) {

			// Inhalt ausgeben
			for (SimOverviewLatenessAuAOFragment f : ao.getFragments()) {

				Color col = f.getCol();
				int start = dl.getTimeLocation(f.getStartTime());
				int end = dl.getTimeLocation(f.getEndTime());

				if (ao.getUserObject() != null) {
					g2.setColor(col);
					// Dateline positions are turned into component coordinates by subtracting
					// getX(). The fill starts at y 1 and is one pixel narrower, and the black
					// frame is drawn after the loop, so it ends up on top.
					g2.fillRect(start - getX(), 1, end - start - 1, getHeight() - 1);
					ao.setStartTimeChangeable(false);
				}
			}

			// Rahmen zeichnen
			g2.setColor(Color.BLACK);
			g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}

	}

}
