/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing;

/** Told when the chart's tables are sorted. */
public interface ISortingListener {

    void sorting(SortingEvent event);
}
