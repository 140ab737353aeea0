/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing;

import com.dlsc.flexgantt.swing.timeline.Timeline;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JToolBar;

/** The tool bar of a chart; the project adds its own actions. */
public class GanttChartToolBar<T extends AbstractGanttChart> extends JToolBar {

    private static final long serialVersionUID = 1L;

    private final T ganttChart;

    private final List<Timeline> timelines;

    public GanttChartToolBar(String name, int orientation, T ganttChart, List<Timeline> timelines) {
        super(name, orientation);
        this.ganttChart = ganttChart;
        this.timelines = timelines == null ? new ArrayList<Timeline>() : timelines;
    }

    public T getGanttChart() {
        return ganttChart;
    }
}
