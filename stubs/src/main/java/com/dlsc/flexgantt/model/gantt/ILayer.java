/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.gantt;

/** A layer of timeline objects in a Gantt chart model. */
public interface ILayer {

    /** What the chart does with a layer. */
    enum Feature {
        OVERVIEW, RELATIONSHIPS, SHOW_IN_PALETTE
    }

    String getName();
}
