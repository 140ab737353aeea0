/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.system;

/** Told when an object drag starts, goes on and ends. */
public interface IDragLayerListener {

    void dragging(DragLayerEvent event);
}
