/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.gantt;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.treetable.DefaultTreeTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Gantt chart model: a tree of DefaultGanttChartNode / DefaultResourceNode rows, its layers and relationships. */
public class DefaultGanttChartModel<N, V> extends DefaultTreeTableModel<N> implements IGanttChartModel {

    private static final long serialVersionUID = 1L;

    private final List<ILayer> layers = new ArrayList<ILayer>();

    private final List<IRelationship> relationships = new ArrayList<IRelationship>();

    public DefaultGanttChartModel(N root) {
        super(root);
    }

    public DefaultGanttChartModel(N root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
    }

    public void addLayer(ILayer layer) {
        if (!layers.contains(layer)) {
            layers.add(layer);
        }
    }

    public Iterator<ILayer> getLayers() {
        return new ArrayList<ILayer>(layers).iterator();
    }

    public void addRelationship(IRelationship relationship) {
        relationships.add(relationship);
    }

    public void removeRelationship(IRelationship relationship) {
        relationships.remove(relationship);
    }

    public void clearRelationships() {
        relationships.clear();
    }

    public Iterator<IRelationship> getRelationships() {
        return new ArrayList<IRelationship>(relationships).iterator();
    }

    public Iterator<?> getTimelineObjectsIterator(Object node, ILayer layer, ITimeSpan span) {
        List<?> objects;
        if (node instanceof DefaultGanttChartNode) {
            objects = ((DefaultGanttChartNode<?, ?>) node).getTimelineObjects(layer);
        } else if (node instanceof DefaultResourceNode) {
            objects = ((DefaultResourceNode<?, ?>) node).getTimelineObjects(layer);
        } else {
            objects = Collections.emptyList();
        }
        if (span == null || span.isUndefined()) {
            return objects.iterator();
        }
        List<Object> result = new ArrayList<Object>();
        for (Object o : objects) {
            if (o instanceof DefaultTimelineObject) {
                TimeSpan ts = ((DefaultTimelineObject<?>) o).getTimeSpan();
                if (ts.isUndefined() || ts.getEndTime() < span.getStartTime() || ts.getStartTime() > span.getEndTime()) {
                    continue;
                }
            }
            result.add(o);
        }
        return result.iterator();
    }
}
