/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.timeline;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/** Timeline objects were added to or removed from a selection. */
public class TimelineObjectSelectionEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public enum ID {
        TIMELINE_OBJECTS_ADDED, TIMELINE_OBJECTS_REMOVED
    }

    private final ID id;

    private final List<TimelineObjectPath> paths;

    public TimelineObjectSelectionEvent(ITimelineObjectSelectionModel source, ID id, List<TimelineObjectPath> paths) {
        super(source);
        this.id = id;
        this.paths = new ArrayList<TimelineObjectPath>(paths);
    }

    public ID getId() {
        return id;
    }

    public List<TimelineObjectPath> getTimelineObjectPaths() {
        return paths;
    }
}
