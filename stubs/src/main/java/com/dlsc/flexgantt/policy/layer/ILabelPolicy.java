/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.policy.layer;

import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.gantt.IRelationship;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.util.LabelType;

/** Gives the labels of timeline objects and relationships. */
public interface ILabelPolicy {

    String getLabel(TimelineObjectPath path, IGanttChartModel model, LabelType type);

    String getLabel(IRelationship relationship, IGanttChartModel model, LabelType type);

    boolean isLabelTypeVisible(TimelineObjectPath path, IGanttChartModel model, LabelType type);

    void setEnabled(boolean enabled);
}
