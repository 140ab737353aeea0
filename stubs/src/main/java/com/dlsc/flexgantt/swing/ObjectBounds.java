/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import java.awt.Rectangle;

/** Where a timeline object is painted in a layer container. */
public class ObjectBounds extends Rectangle {

    private static final long serialVersionUID = 1L;

    private final transient TimelineObjectPath path;

    private final transient TimelineObjectLayer layerUI;

    private final transient TreeTableNode treeTableNode;

    private final TimeSpan timeSpan;

    public ObjectBounds(Rectangle bounds, TimelineObjectPath path, TimeSpan timeSpan, TimelineObjectLayer layerUI,
            TreeTableNode treeTableNode) {
        super(bounds);
        this.path = path;
        this.timeSpan = timeSpan;
        this.layerUI = layerUI;
        this.treeTableNode = treeTableNode;
    }

    public Object getObject() {
        return path.getTimelineObject();
    }

    public TimelineObjectPath getPath() {
        return path;
    }

    public TimeSpan getTimeSpan() {
        return timeSpan;
    }

    public TimelineObjectLayer getLayerUI() {
        return layerUI;
    }

    public TreeTableNode getTreeTableNode() {
        return treeTableNode;
    }
}
