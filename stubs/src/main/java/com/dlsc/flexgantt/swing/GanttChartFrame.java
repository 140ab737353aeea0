/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/** A frame showing one Gantt chart. */
public class GanttChartFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    private final AbstractGanttChart ganttChart;

    public GanttChartFrame(String title, AbstractGanttChart ganttChart) {
        super(title);
        this.ganttChart = ganttChart;
        getContentPane().add(ganttChart, BorderLayout.CENTER);
    }

    public AbstractGanttChart getGanttChart() {
        return ganttChart;
    }
}
