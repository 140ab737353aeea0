/*
 * Renders drag info exactly as DefaultDragInfoRenderer does, because its single override passes
 * every argument unchanged to the superclass.
 */
package de.talrarel.simviewer.util.dragging;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.system.DefaultDragInfoRenderer;
import com.dlsc.flexgantt.swing.layer.system.DragLayer;

import java.awt.Component;

public class SimDragInfoRenderer extends DefaultDragInfoRenderer {

	private static final long serialVersionUID = 1L;
	
	@Override
    public Component getDragInfoRendererComponent(DragLayer dragLayer, TimelineObjectPath target, Object dragInfo, ITimeSpan targetTimeSpan, int dropAction) {
		// dropAction is handed on as received, so the superclass sees the same action the drag
		// layer tracks.
		return super.getDragInfoRendererComponent(dragLayer, target, dragInfo, targetTimeSpan, dropAction); 
	}

}
