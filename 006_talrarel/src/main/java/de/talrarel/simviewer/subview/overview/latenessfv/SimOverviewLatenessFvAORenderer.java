/*
 * Paints a lateness bar as its fragments, each filled in its own colour, with a black frame around
 * the whole bar. getTimelineObjectRendererComponent remembers the object being rendered so that
 * the following paintComponent call can read its fragments.
 */
package de.talrarel.simviewer.subview.overview.latenessfv;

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

public class SimOverviewLatenessFvAORenderer extends DefaultTimelineObjectRenderer
{

	/**
	 * serialVersionUID of class
	 */
	private static final long serialVersionUID = 1L;


	private static final Insets INSETS = new Insets(2, 0, 2, 0);

	private SimOverviewLatenessFvAO label;

	public SimOverviewLatenessFvAORenderer()
	{
		super();
	}

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer timelineObjectLayer, TimelineObjectPath timelineObjectPath, boolean selected, boolean focused, boolean timelineObjectHovered, int hoveredPartIndex)
	{
		// Any timeline object of another type throws ClassCastException here.
		label = (SimOverviewLatenessFvAO) timelineObjectPath.getTimelineObject();
		return super.getTimelineObjectRendererComponent(timelineObjectLayer, timelineObjectPath, selected, focused, timelineObjectHovered, hoveredPartIndex);
	}

	public Insets getTimelineObjectRendererInsets(int x, int y, int width, int height)
	{
		return INSETS;
	}

	protected void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g;
		// Setze Font
		g2d.setFont(SimLayoutManager.getGanttChartFont());
		Dateline dateLine = getTimelineObjectLayer().getGanttChart().getDateline();
		// Nothing, not even the frame, is drawn until a first object has been rendered.
		if (label != null)
		{
			// Zeichnet die Fragmente in ihrer Farbe
			for (SimOverviewLatenessFvAOFragment frag : label.getFragments())
			{
				Color col = frag.getCol();
				// Dateline positions are chart coordinates, and subtracting getX() moves them into
				// this component's space. Example: a fragment at 140–200 on a bar starting at x
				// 100 fills from 40 with width 59.
				int start = dateLine.getTimeLocation(frag.getStartTime());
				int ende = dateLine.getTimeLocation(frag.getEndTime());
				if (label.getUserObject() != null)
				{
					g2d.setColor(col);
					g2d.fillRect(start - getX(), 1, ende - start - 1, getHeight() - 1);
					label.setStartTimeChangeable(false);
				}
			}
			g2d.setColor(Color.BLACK);
			// Rahmen folgt
			g2d.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
	}
}
