/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model;

/** A span of time in milliseconds. */
public interface ITimeSpan {

    long getStartTime();

    long getEndTime();

    boolean isUndefined();

    ITimeSpan union(ITimeSpan other);
}
