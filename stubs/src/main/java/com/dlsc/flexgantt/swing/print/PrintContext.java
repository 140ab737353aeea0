/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.print;

import com.dlsc.flexgantt.swing.AbstractGanttChart;

/** What a print of a chart is made from: the chart being printed. */
public class PrintContext {

    private final AbstractGanttChart chart;

    public PrintContext(AbstractGanttChart chart) {
        this.chart = chart;
    }

    public AbstractGanttChart getGanttChart() {
        return chart;
    }
}
