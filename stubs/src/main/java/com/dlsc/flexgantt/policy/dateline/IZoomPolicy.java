/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.policy.dateline;

/** Bounds zooming of a dateline. */
public interface IZoomPolicy {
}
