/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.treetable;

/** Expanding is not animated here, so no transparency is used. */
public class NodeAnimationController {

    public boolean isUsingTransparency() {
        return false;
    }
}
