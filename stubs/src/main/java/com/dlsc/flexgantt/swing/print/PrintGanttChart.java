/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.print;

import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.swing.DefaultComponentFactory;
import com.dlsc.flexgantt.swing.GanttChart;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/** A Gantt chart laid out for printing; it shows the model given to it. */
public class PrintGanttChart extends JComponent {

    private static final long serialVersionUID = 1L;

    private final GanttChart chart = new GanttChart(new DefaultComponentFactory());

    public PrintGanttChart(PrintContext context) {
        setLayout(new BorderLayout());
        add(chart, BorderLayout.CENTER);
    }

    public com.dlsc.flexgantt.swing.timeline.Dateline getDateline() {
        return chart.getDateline();
    }

    public void setModel(IGanttChartModel model) {
        chart.setModel(model);
    }
}
