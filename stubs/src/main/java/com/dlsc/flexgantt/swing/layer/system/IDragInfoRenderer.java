/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;

import java.awt.Component;

/** Gives the component showing the drag info beside a dragged object. */
public interface IDragInfoRenderer {

    Component getDragInfoRendererComponent(DragLayer layer, TimelineObjectPath path, Object dragInfo,
            ITimeSpan targetTimeSpan, int dropAction);
}
