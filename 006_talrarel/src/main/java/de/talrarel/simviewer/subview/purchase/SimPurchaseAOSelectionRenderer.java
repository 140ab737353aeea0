/*
 * Gives selection objects the default renderer component with zero insets, but paints nothing for
 * them.
 */
package de.talrarel.simviewer.subview.purchase;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

public class SimPurchaseAOSelectionRenderer extends DefaultTimelineObjectRenderer
{
	private static final long serialVersionUID = 1L;
	private static final Insets INSETS = new Insets(0, 0, 0, 0);

	public  SimPurchaseAOSelectionRenderer()
	{
	}

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path, boolean selected, boolean hasFocus, boolean expanded, int row)
	{
		return super.getTimelineObjectRendererComponent(layer, path, selected, hasFocus, expanded, row);

	}
	
	public Insets getTimelineObjectRendererInsets(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		return INSETS;
	}

	/**
	 * The empty body replaces the superclass painting, so nothing at all is drawn.
	 */
	@Override 
	protected void paintComponent(Graphics g)
	{
	}
}
