/*
 * Supplies a renderer for selection objects that draws nothing and uses zero insets, so a
 * selection object takes its place in the chart without adding any visible shape of its own.
 */
package de.talrarel.simviewer.subview.overview.efficiency;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

public class SimOverviewEfficiencyAOSelectionRenderer extends DefaultTimelineObjectRenderer {
	
	private static final long serialVersionUID = 1L;
	private static final Insets INSETS = new Insets(0, 0, 0, 0);
	
	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer timelineObjectLayer,
			TimelineObjectPath timelineObjectPath, boolean selected, boolean focused, boolean hovered,
			int clickCount) {
		return super.getTimelineObjectRendererComponent(timelineObjectLayer, timelineObjectPath, selected, focused,
				hovered, clickCount);
	}

	public Insets getTimelineObjectRendererInsets(int itemIndex, int dateIndex, int viewportWidth, int viewportHeight) {
		return INSETS;
	}

	/**
	 * Does not call the parent painting, so nothing at all is drawn for the object.
	 */
	protected void paintComponent(Graphics g) {
	}
}
