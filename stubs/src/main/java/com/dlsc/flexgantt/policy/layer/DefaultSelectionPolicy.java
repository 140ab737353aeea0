/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.policy.layer;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;

/** Objects are selectable as their own flag says. */
public class DefaultSelectionPolicy implements ISelectionPolicy {

    public boolean isSelectable(TimelineObjectPath path, IGanttChartModel model) {
        Object o = path.getTimelineObject();
        return !(o instanceof DefaultTimelineObject) || ((DefaultTimelineObject<?>) o).isSelectable();
    }
}
