/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer.timeline;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Selection model backed by an ordered set. */
public class DefaultTimelineObjectSelectionModel implements ITimelineObjectSelectionModel {

    private final Set<TimelineObjectPath> selection = new LinkedHashSet<TimelineObjectPath>();

    private final List<ITimelineObjectSelectionListener> listeners = new ArrayList<ITimelineObjectSelectionListener>();

    public void addSelection(Collection<TimelineObjectPath> paths) {
        List<TimelineObjectPath> added = new ArrayList<TimelineObjectPath>();
        for (TimelineObjectPath p : paths) {
            if (selection.add(p)) {
                added.add(p);
            }
        }
        fire(TimelineObjectSelectionEvent.ID.TIMELINE_OBJECTS_ADDED, added);
    }

    public void removeSelection(Collection<TimelineObjectPath> paths) {
        List<TimelineObjectPath> removed = new ArrayList<TimelineObjectPath>();
        for (TimelineObjectPath p : paths) {
            if (selection.remove(p)) {
                removed.add(p);
            }
        }
        fire(TimelineObjectSelectionEvent.ID.TIMELINE_OBJECTS_REMOVED, removed);
    }

    public void clearSelection() {
        removeSelection(new ArrayList<TimelineObjectPath>(selection));
    }

    public boolean isSelected(TimelineObjectPath path) {
        return selection.contains(path);
    }

    public List<TimelineObjectPath> getSelection() {
        return new ArrayList<TimelineObjectPath>(selection);
    }

    public void addTimelineObjectSelectionModelListener(ITimelineObjectSelectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeTimelineObjectSelectionModelListener(ITimelineObjectSelectionListener listener) {
        listeners.remove(listener);
    }

    private void fire(TimelineObjectSelectionEvent.ID id, List<TimelineObjectPath> paths) {
        if (paths.isEmpty()) {
            return;
        }
        TimelineObjectSelectionEvent event = new TimelineObjectSelectionEvent(this, id, paths);
        for (ITimelineObjectSelectionListener l : new ArrayList<ITimelineObjectSelectionListener>(listeners)) {
            l.valueChanged(event);
        }
    }
}
