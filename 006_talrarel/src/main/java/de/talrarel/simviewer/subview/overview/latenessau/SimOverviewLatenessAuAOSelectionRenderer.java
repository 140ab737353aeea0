/*
 * Renderer for the full-span selection object. It paints nothing and uses zero insets, so the
 * object covers the whole row without any visible bar.
 */
package de.talrarel.simviewer.subview.overview.latenessau;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

public class SimOverviewLatenessAuAOSelectionRenderer extends DefaultTimelineObjectRenderer {

	private static final long serialVersionUID = 1L;
	private static final Insets INSETS = new Insets(0, 0, 0, 0);

	public SimOverviewLatenessAuAOSelectionRenderer() {
	}

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer timelineObjectLayer, TimelineObjectPath path, boolean isSelected, boolean leadSelection, boolean isEditable, int row) {
		return super.getTimelineObjectRendererComponent(timelineObjectLayer, path, isSelected, leadSelection, isEditable, row);
	}

	public Insets getTimelineObjectRendererInsets(int row, int column, int treeTableRow, int depth) {
		return INSETS;
	}

	/**
	 * Leaving this empty keeps the object invisible; the overridden component getter only
	 * delegates to the superclass.
	 */
	protected void paintComponent(Graphics g) {

		// nix machen
	}

}
