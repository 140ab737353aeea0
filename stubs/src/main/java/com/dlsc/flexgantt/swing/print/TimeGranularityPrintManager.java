/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.print;

/** Prints a chart over a time span and granularity picked in its timeline control. */
public class TimeGranularityPrintManager {

    public TimeGranularityPrintManager() {
    }

    /** The chart of the current print (null: no print is opened here). */
    public PrintGanttChart getPrintGanttChart() {
        return null;
    }
}
