/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing;

import com.dlsc.flexgantt.command.IProgressMonitor;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Status bar: a message label, then a panel with the popup, action, crosshair, grid, time, time
 * zone, time now and memory labels. The time label follows the mouse over the chart.
 */
public class GanttChartStatusBar<T extends AbstractGanttChart> extends JToolBar implements IProgressMonitor {

    private static final long serialVersionUID = 1L;

    private final T ganttChart;

    private final JLabel messagesLabel = new JLabel(" ");

    private final JLabel popupLabel = new JLabel();

    private final JLabel actionSelectorLabel = new JLabel();

    private final JLabel crosshairLabel = new JLabel();

    private final JLabel gridLabel = new JLabel();

    private final JLabel timeLabel = new JLabel();

    private final JLabel timeZoneLabel = new JLabel(TimeZone.getDefault().getID());

    private final JLabel timeNowLabel = new JLabel();

    private final JLabel memoryLabel = new JLabel();

    public GanttChartStatusBar(T ganttChart) {
        this.ganttChart = ganttChart;
        setFloatable(false);
        add(messagesLabel);
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        panel.setOpaque(false);
        for (JLabel l : new JLabel[] {popupLabel, actionSelectorLabel, crosshairLabel, gridLabel, timeLabel,
                timeZoneLabel, timeNowLabel, memoryLabel}) {
            panel.add(l);
        }
        add(panel);
        final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        ganttChart.getDateline().addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                Dateline d = (Dateline) e.getSource();
                timeLabel.setText(format.format(new Date(d.getTimeAt(e.getX()))));
            }
        });
    }

    public T getGanttChart() {
        return ganttChart;
    }

    public void addItem(JComponent item) {
        add(item);
    }

    public void setStatus(String status) {
        messagesLabel.setText(status == null ? " " : status);
    }

    /** Progress is shown as status text. */
    public void beginTask(String name, int totalWork) {
        setStatus(name);
    }

    public void setTaskName(String name) {
        setStatus(name);
    }

    public void worked(int work) {
    }

    public JLabel getMessagesLabel() {
        return messagesLabel;
    }

    public JLabel getPopupLabel() {
        return popupLabel;
    }

    public JLabel getActionSelectorLabel() {
        return actionSelectorLabel;
    }

    public JLabel getCrosshairLabel() {
        return crosshairLabel;
    }

    public JLabel getGridLabel() {
        return gridLabel;
    }

    public JLabel getTimeLabel() {
        return timeLabel;
    }

    public JLabel getTimeZoneLabel() {
        return timeZoneLabel;
    }

    public JLabel getTimeNowLabel() {
        return timeNowLabel;
    }

    public JLabel getMemoryLabel() {
        return memoryLabel;
    }
}
