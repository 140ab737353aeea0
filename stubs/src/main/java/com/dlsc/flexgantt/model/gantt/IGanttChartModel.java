/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.gantt;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.treetable.ITreeTableModel;

import java.util.Iterator;

/** A tree of rows whose nodes hold timeline objects per layer, plus relationships between them. */
public interface IGanttChartModel extends ITreeTableModel {

    Iterator<ILayer> getLayers();

    /** The node's objects of the layer that touch the span (all of them for a null span). */
    Iterator<?> getTimelineObjectsIterator(Object node, ILayer layer, ITimeSpan span);

    Iterator<IRelationship> getRelationships();
}
