/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.eventline;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.util.LabelType;

/** An event shown on the eventline above the chart: a label and a time span. */
public class DefaultEventlineObject {

    private final String label;

    private final TimeSpan timeSpan;

    public DefaultEventlineObject(String label, TimeSpan timeSpan) {
        this.label = label;
        this.timeSpan = timeSpan;
    }

    public String getLabel(LabelType type) {
        return label;
    }

    public TimeSpan getTimeSpan() {
        return timeSpan;
    }
}
