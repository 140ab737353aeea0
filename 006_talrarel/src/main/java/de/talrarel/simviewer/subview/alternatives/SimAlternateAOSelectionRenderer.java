/*
 * Paints SimAlternateAOSelection objects on a FlexGantt timeline layer.
 * getTimelineObjectRendererComponent stores the object being rendered in sel, and paintComponent
 * reads it, so painting depends on that call coming first. The painted bar runs between the
 * dateline pixel positions of the object's start and end, and the component is then outlined.
 */
package de.talrarel.simviewer.subview.alternatives;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

public class SimAlternateAOSelectionRenderer extends DefaultTimelineObjectRenderer {

	private static final long serialVersionUID = 1L;
	/**
	 * Zero insets on every side, so the painted bar can reach the component's edges.
	 */
	private static final Insets INSETS = new Insets(0, 0, 0, 0);
	
	private SimAlternateAOSelection sel;
	
	public SimAlternateAOSelectionRenderer(){
		super();
	}

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path, boolean selected, boolean leadSelect, boolean hover, int row) {
		sel = (SimAlternateAOSelection) path.getTimelineObject();
		
		return super.getTimelineObjectRendererComponent(layer, path, selected, leadSelect, hover, row);
	}

	public Insets getTimelineObjectRendererInsets(int top, int left, int bottom, int right) {
		return INSETS;
	}

	protected void paintComponent(Graphics g) {
		
		Dateline dl = getTimelineObjectLayer().getGanttChart().getDateline();
		
		g.setColor(Color.YELLOW);
		
		int startPixel = dl.getTimeLocation(sel.getTimeSpan().getStartTime());
		int endPixel = dl.getTimeLocation(sel.getTimeSpan().getEndTime());
		
		// Dateline positions are chart coordinates, so the component's x is subtracted; e.g. start
		// 150, end 250, x 140 fill from 10 with width 100.
		g.fillRect(startPixel-this.getX(), 0, endPixel-startPixel, getHeight());

		// Rahmen um die gesamte Komponente
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);

	}

	
}
