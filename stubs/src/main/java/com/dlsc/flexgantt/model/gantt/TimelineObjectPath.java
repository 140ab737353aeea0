/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.gantt;

import javax.swing.tree.TreePath;

/** Where a timeline object sits: the tree path of its node, the object and its layer. */
public class TimelineObjectPath {

    private final TreePath treePath;

    private final Object timelineObject;

    private final ILayer layer;

    public TimelineObjectPath(TreePath treePath, Object timelineObject, ILayer layer) {
        this.treePath = treePath;
        this.timelineObject = timelineObject;
        this.layer = layer;
    }

    public TreePath getTreePath() {
        return treePath;
    }

    public Object getTimelineObject() {
        return timelineObject;
    }

    public ILayer getLayer() {
        return layer;
    }

    /** The node that holds the object. */
    public Object getNode() {
        return treePath == null ? null : treePath.getLastPathComponent();
    }

    public Object getLastPathComponent() {
        return getNode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TimelineObjectPath)) {
            return false;
        }
        TimelineObjectPath other = (TimelineObjectPath) obj;
        return timelineObject == other.timelineObject && layer == other.layer
                && (treePath == null ? other.treePath == null : treePath.equals(other.treePath));
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(timelineObject);
    }
}
