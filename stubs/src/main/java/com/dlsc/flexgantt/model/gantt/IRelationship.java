/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.gantt;

/** A link from one timeline object to another. */
public interface IRelationship {

    TimelineObjectPath getSource();

    TimelineObjectPath getTarget();
}
