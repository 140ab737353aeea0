/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.policy.layer;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.dateline.IDatelineModel;
import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;

/** Gives the information shown beside an object while it is dragged. */
public interface IDragInfoPolicy {

    Object getDragInfo(TimelineObjectPath path, IGanttChartModel model, IDatelineModel datelineModel,
            Object targetNode, ITimeSpan targetTimeSpan);
}
