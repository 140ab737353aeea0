/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.gantt;

import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A row of a Gantt chart: a tree node with a key, column values (by model index), comparators
 * for sorting and timeline objects per layer.
 */
public class DefaultGanttChartNode<T, V> extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

    final NodeSupport<V> data = new NodeSupport<V>();

    public DefaultGanttChartNode() {
    }

    public Object getKey() {
        return data.key;
    }

    public void setKey(Object key) {
        data.key = key;
    }

    public Comparator<?> getKeyComparator() {
        return data.keyComparator;
    }

    public void setKeyComparator(Comparator<?> comparator) {
        data.keyComparator = comparator;
    }

    public Object getColumnValue(int modelIndex) {
        return data.columnValues.get(modelIndex);
    }

    public void setColumnValue(Object value, int modelIndex) {
        data.columnValues.put(modelIndex, value);
    }

    public Comparator<?> getComparator(int modelIndex) {
        return data.comparators.get(modelIndex);
    }

    public void setComparator(int modelIndex, Comparator<?> comparator) {
        data.comparators.put(modelIndex, comparator);
    }

    /** All timeline objects of all layers. */
    public List<V> getTimelineObjects() {
        return data.all();
    }

    public List<V> getTimelineObjects(ILayer layer) {
        return new ArrayList<V>(data.layer(layer));
    }

    public void setTimelineObject(ILayer layer, V object) {
        List<V> l = new ArrayList<V>();
        if (object != null) {
            l.add(object);
        }
        data.set(layer, l);
    }

    public void setTimelineObjects(ILayer layer, Collection<?> objects) {
        data.set(layer, objects);
    }

    public void addTimelineObject(ILayer layer, V object) {
        data.layer(layer).add(object);
    }

    public void addTimelineObjects(ILayer layer, Collection<?> objects) {
        data.add(layer, objects);
    }

    public void removeTimelineObject(ILayer layer, V object) {
        data.layer(layer).remove(object);
    }

    public void removeTimelineObjects(ILayer layer, Collection<?> objects) {
        data.removeAll(layer, objects);
    }

    /** Row height in pixels; -1 leaves it to the tree table. */
    public int getRowHeight() {
        return data.rowHeight;
    }

    public void setRowHeight(int rowHeight) {
        data.rowHeight = rowHeight;
    }

    public int getLineCount() {
        return data.lineCount;
    }

    public void setLineCount(int lineCount) {
        data.lineCount = lineCount;
    }

    public int getDragActions() {
        return data.dragActions;
    }

    public void setDragActions(int dragActions) {
        data.dragActions = dragActions;
    }

    public void setResizable(boolean resizable) {
        data.resizable = resizable;
    }

    /** Tooltip of the cell in the given column; none by default. */
    public String getToolTipText(TreeTableColumn column) {
        return null;
    }

    @Override
    public String toString() {
        return data.key == null ? "" : data.key.toString();
    }
}
