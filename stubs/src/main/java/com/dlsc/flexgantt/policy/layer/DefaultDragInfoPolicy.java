/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.policy.layer;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.dateline.IDatelineModel;
import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;

import java.text.DateFormat;
import java.util.Date;

/** Drag info: the target time span as text. */
public class DefaultDragInfoPolicy implements IDragInfoPolicy {

    public DefaultDragInfoPolicy() {
    }

    public Object getDragInfo(TimelineObjectPath path, IGanttChartModel model, IDatelineModel datelineModel,
            Object targetNode, ITimeSpan targetTimeSpan) {
        if (targetTimeSpan == null || targetTimeSpan.isUndefined()) {
            return null;
        }
        DateFormat f = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        return f.format(new Date(targetTimeSpan.getStartTime())) + " - " + f.format(new Date(targetTimeSpan.getEndTime()));
    }
}
