/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.timeline;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;

import java.util.Collection;
import java.util.List;

/** The selected timeline objects of a layer. */
public interface ITimelineObjectSelectionModel {

    void addSelection(Collection<TimelineObjectPath> paths);

    void removeSelection(Collection<TimelineObjectPath> paths);

    void clearSelection();

    boolean isSelected(TimelineObjectPath path);

    List<TimelineObjectPath> getSelection();

    void addTimelineObjectSelectionModelListener(ITimelineObjectSelectionListener listener);

    void removeTimelineObjectSelectionModelListener(ITimelineObjectSelectionListener listener);
}
