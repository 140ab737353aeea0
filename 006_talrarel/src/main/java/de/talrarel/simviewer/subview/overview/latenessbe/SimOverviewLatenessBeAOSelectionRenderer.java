/*
 * Renders a selection object as nothing at all. It has zero insets, and an empty paintComponent
 * replaces the default drawing, so the object takes up its full row while drawing nothing of its
 * own.
 */
package de.talrarel.simviewer.subview.overview.latenessbe;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

public class SimOverviewLatenessBeAOSelectionRenderer extends
		DefaultTimelineObjectRenderer {
	private static final long serialVersionUID = 1L;
	private static final Insets INSETS = new Insets(0, 0, 0, 0);

	public SimOverviewLatenessBeAOSelectionRenderer() {
		super();
	}

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer arg0, TimelineObjectPath arg1,
			boolean arg2, boolean arg3, boolean arg4,
			int arg5) {
		// The override only passes the call on to the default renderer.
		return (super.getTimelineObjectRendererComponent(arg0, arg1, arg2,
				arg3, arg4, arg5));
	}

	public Insets getTimelineObjectRendererInsets(int arg0, int arg1, int arg2,
			int arg3) {
		return INSETS;
	}

    protected void paintComponent(Graphics g)
    {
    }

}
