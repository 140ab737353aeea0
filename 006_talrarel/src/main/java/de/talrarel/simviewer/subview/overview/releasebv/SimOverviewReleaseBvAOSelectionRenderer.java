/*
 * Renderer for the full-width selection objects that draws nothing. It delegates component setup
 * to the default renderer, keeps no per-object state and uses zero insets.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

public class SimOverviewReleaseBvAOSelectionRenderer extends DefaultTimelineObjectRenderer {

	private static final long serialVersionUID = 1L;
	private static final Insets INSETS = new Insets (0, 0, 0, 0);

	/**
	 * Konstruktor (nichts zu tun)
	 */
	public SimOverviewReleaseBvAOSelectionRenderer() {
		super();
	}

	// TimelineObjectRenderer
	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path, boolean selected, boolean focused, boolean expanded, int row) {
		return super.getTimelineObjectRendererComponent (layer, path, selected, focused, expanded, row);
	}

	public Insets getTimelineObjectRendererInsets (int levelOfNestedness, int height, int rowHeight, int width) {
		return INSETS;
	}

	/**
	 * Empty, so any object using this renderer paints nothing on its row.
	 */
	@Override
	protected void paintComponent (Graphics g) {
		// Nichts tun
	}
}
