/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.dateline;

/** A unit of time on the dateline. */
public interface IGranularity {

    boolean isLarger(TimeGranularity other);
}
