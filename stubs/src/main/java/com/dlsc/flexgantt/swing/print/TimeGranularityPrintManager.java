/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.print;

import com.dlsc.flexgantt.swing.timeline.Timeline;
import com.dlsc.flexgantt.swing.timeline.TimeGranularityTimelineControlPanel;

import javax.swing.JComponent;

/** Prints a chart over a time span and granularity picked in its timeline control. */
public class TimeGranularityPrintManager {

    private PrintGanttChart printGanttChart;

    public TimeGranularityPrintManager() {
    }

    public JComponent createTimelineControl(Timeline timeline) {
        return new TimeGranularityTimelineControlPanel(timeline, true);
    }

    /** The chart of the current print (null when none is open). */
    public PrintGanttChart getPrintGanttChart() {
        return printGanttChart;
    }

    public void setPrintGanttChart(PrintGanttChart chart) {
        printGanttChart = chart;
    }
}
