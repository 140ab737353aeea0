/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.timeline;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.dateline.TimeGranularity;

import java.awt.FlowLayout;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/** Start and end time spinners and a granularity box for a timeline (used when printing). */
public class TimeGranularityTimelineControlPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Timeline timeline;

    private final JSpinner startTimeSpinner = new JSpinner(new SpinnerDateModel());

    private final JSpinner endTimeSpinner = new JSpinner(new SpinnerDateModel());

    private final JComboBox<TimeGranularity> granularityBox = new JComboBox<TimeGranularity>(TimeGranularity.values());

    public TimeGranularityTimelineControlPanel(Timeline timeline, boolean showGranularity) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.timeline = timeline;
        add(new JLabel("Start"));
        add(startTimeSpinner);
        add(new JLabel("End"));
        add(endTimeSpinner);
        if (showGranularity) {
            add(granularityBox);
        }
        granularityBox.setSelectedItem(timeline.getDateline().getGranularity());
        setTimeSpan(timeline.getDateline().getVisibleTimeSpan());
    }

    public JSpinner getStartTimeSpinner() {
        return startTimeSpinner;
    }

    public JSpinner getEndTimeSpinner() {
        return endTimeSpinner;
    }

    public JComboBox<TimeGranularity> getGranularityBox() {
        return granularityBox;
    }

    public void setTimeSpan(TimeSpan span) {
        startTimeSpinner.setValue(new Date(span.getStartTime()));
        endTimeSpinner.setValue(new Date(span.getEndTime()));
    }

    public TimeSpan getTimeSpan() {
        return new TimeSpan(((Date) startTimeSpinner.getValue()).getTime(), ((Date) endTimeSpinner.getValue()).getTime());
    }

    /** Applies the chosen granularity and time span to the timeline's dateline. */
    public void applySettings() {
        Dateline d = timeline.getDateline();
        d.setGranularity((TimeGranularity) granularityBox.getSelectedItem());
        TimeSpan span = getTimeSpan();
        if (span.getEndTime() > span.getStartTime()) {
            d.requestVisibleTimeSpan(span);
        }
    }
}
