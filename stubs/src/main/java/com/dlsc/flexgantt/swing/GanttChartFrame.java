/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing;

import javax.swing.JFrame;

/** A frame showing one Gantt chart; none is made here, so it holds no chart. */
public class GanttChartFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    public AbstractGanttChart getGanttChart() {
        return null;
    }
}
