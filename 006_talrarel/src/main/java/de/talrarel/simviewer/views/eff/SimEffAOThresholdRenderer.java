/*
 * Draws a SimEffAOThreshold as a four-pixel line in the object's colour along the top edge of its
 * component. The component method stores the layer and the object, which the following
 * paintComponent call reads.
 */
package de.talrarel.simviewer.views.eff;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultCapacityObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class SimEffAOThresholdRenderer extends DefaultCapacityObjectRenderer{

	private static final long serialVersionUID = 1L;

	private SimEffAOThreshold aoThreshold = null;
	private TimelineObjectLayer layer = null;

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path, boolean isSelected, boolean isFocused, boolean isHovering, int position) {
		aoThreshold = (SimEffAOThreshold) path.getTimelineObject();
		this.layer = layer;
		return super.getTimelineObjectRendererComponent(layer, path, isSelected, isFocused, isHovering, position);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Horizontale Timeline
		Dateline timeline = layer.getGanttChart().getDateline();
		Graphics2D g2 = (Graphics2D) g;
		// X-Position der TimelineObjCompLayer
		int offsetLeft = getX();
		
		// The start and end of the object's time span are converted to x pixels on the dateline.
		// They are then shifted by this component's x so they are local to it.
		int start = timeline.getTimeLocation(aoThreshold.getTimeSpan().getStartTime());
		int end = timeline.getTimeLocation(aoThreshold.getTimeSpan().getEndTime());
		// Change Color
		g2.setColor(aoThreshold.getColor());
		g2.setStroke(new BasicStroke(4));
		g2.drawLine(start - offsetLeft, 0,end - start, 0);
	}

}
