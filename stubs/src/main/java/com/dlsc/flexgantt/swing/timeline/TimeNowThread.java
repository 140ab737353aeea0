/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.timeline;

import com.dlsc.flexgantt.swing.AbstractGanttChart;

import javax.swing.SwingUtilities;

/** Repaints the chart every interval so that the current time line moves on. */
public class TimeNowThread extends Thread {

    private final AbstractGanttChart chart;

    private final long interval;

    public TimeNowThread(AbstractGanttChart chart, long interval) {
        this.chart = chart;
        this.interval = Math.max(1000, interval);
        setDaemon(true);
        setName("TimeNowThread");
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    chart.repaint();
                }
            });
        }
    }
}
