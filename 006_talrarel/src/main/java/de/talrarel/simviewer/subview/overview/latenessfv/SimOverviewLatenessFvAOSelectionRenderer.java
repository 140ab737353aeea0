/*
 * Renders selection timeline objects invisibly: paintComponent draws nothing and the insets are
 * zero, while component setup is left to the default renderer.
 */
package de.talrarel.simviewer.subview.overview.latenessfv;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

public class SimOverviewLatenessFvAOSelectionRenderer extends DefaultTimelineObjectRenderer
{

	/**
	 * serialVersionUID of class
	 */
	private static final long serialVersionUID = 1L;


	private static final Insets INSETS = new Insets(0, 0, 0, 0);


	public SimOverviewLatenessFvAOSelectionRenderer()
	{
		super();
	}

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer timelineObjectLayer, TimelineObjectPath timelineObjectPath, boolean selected, boolean focused, boolean timelineObjectHovered, int hoveredPartIndex)
	{
		return super.getTimelineObjectRendererComponent(timelineObjectLayer, timelineObjectPath, selected, focused, timelineObjectHovered, hoveredPartIndex);
	}

	public Insets getTimelineObjectRendererInsets(int x, int y, int width, int height)
	{
		return INSETS;
	}

	/**
	 * The empty body means no pixels are drawn for these objects, whatever state the default
	 * renderer prepared.
	 */
	protected void paintComponent(Graphics g)
	{
	}
}
