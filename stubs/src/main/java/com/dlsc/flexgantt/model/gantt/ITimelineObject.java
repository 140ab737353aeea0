/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.gantt;

/** Marks an object shown on a timeline. */
public interface ITimelineObject {
}
