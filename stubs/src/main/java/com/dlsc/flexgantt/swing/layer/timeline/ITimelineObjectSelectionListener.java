/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.timeline;

/** Told when timeline objects are selected or deselected. */
public interface ITimelineObjectSelectionListener {

    void valueChanged(TimelineObjectSelectionEvent event);
}
