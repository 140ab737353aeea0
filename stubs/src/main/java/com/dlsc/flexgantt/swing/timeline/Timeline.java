/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.timeline;

import com.dlsc.flexgantt.swing.AbstractGanttChart;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/** The strip above the layer containers: the dateline with the eventline below it. */
public class Timeline extends JComponent {

    private static final long serialVersionUID = 1L;

    private final AbstractGanttChart chart;

    private Dateline dateline;

    private final Eventline eventline;

    public Timeline(AbstractGanttChart chart) {
        this.chart = chart;
        setLayout(new BorderLayout());
        eventline = new Eventline(this);
        eventline.setVisible(false);
        add(eventline, BorderLayout.SOUTH);
    }

    /** Puts the dateline in place (done once by the component factory). */
    public void setDateline(Dateline dateline) {
        if (this.dateline != null) {
            remove(this.dateline);
        }
        this.dateline = dateline;
        add(dateline, BorderLayout.CENTER);
    }

    public Dateline getDateline() {
        return dateline;
    }

    public Eventline getEventline() {
        return eventline;
    }

    public AbstractGanttChart getGanttChart() {
        return chart;
    }
}
