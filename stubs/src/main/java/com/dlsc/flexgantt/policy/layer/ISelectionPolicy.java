/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.policy.layer;

import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;

/** Says which timeline objects may be selected. */
public interface ISelectionPolicy {

    boolean isSelectable(TimelineObjectPath path, IGanttChartModel model);
}
