/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.gantt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/** A resource row: like a Gantt chart node, plus a maximum capacity and capacity lines. */
public class DefaultResourceNode<T, V> extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

    final NodeSupport<V> data = new NodeSupport<V>();

    private double maximumCapacity = 100;

    private boolean deletable = true;

    private final List<CapacityLine> majorLines = new ArrayList<CapacityLine>();

    private final List<CapacityLine> minorLines = new ArrayList<CapacityLine>();

    public DefaultResourceNode() {
    }

    public DefaultResourceNode(T userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

    public Object getKey() {
        return data.key;
    }

    public void setKey(Object key) {
        data.key = key;
    }

    public void setKeyComparator(Comparator<?> comparator) {
        data.keyComparator = comparator;
    }

    public Comparator<?> getKeyComparator() {
        return data.keyComparator;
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

    public List<V> getTimelineObjects() {
        return data.all();
    }

    public List<V> getTimelineObjects(ILayer layer) {
        return new ArrayList<V>(data.layer(layer));
    }

    public void setTimelineObjects(ILayer layer, Collection<?> objects) {
        data.set(layer, objects);
    }

    public void removeTimelineObjects(ILayer layer, Collection<?> objects) {
        data.removeAll(layer, objects);
    }

    public int getRowHeight() {
        return data.rowHeight;
    }

    public void setRowHeight(int rowHeight) {
        data.rowHeight = rowHeight;
    }

    public int getDragActions() {
        return data.dragActions;
    }

    public void setDragActions(int dragActions) {
        data.dragActions = dragActions;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public double getMaximumCapacity() {
        return maximumCapacity;
    }

    public void setMaximumCapacity(double maximumCapacity) {
        this.maximumCapacity = maximumCapacity;
    }

    public void addMinorCapacityLine(CapacityLine line) {
        minorLines.add(line);
    }

    public void clearMajorCapacityLines() {
        majorLines.clear();
    }

    public void clearMinorCapacityLines() {
        minorLines.clear();
    }

    /** The major or minor capacity lines of a row of the given height. */
    public List<CapacityLine> getCapacityLines(int rowHeight, boolean major) {
        return new ArrayList<CapacityLine>(major ? majorLines : minorLines);
    }

    @Override
    public String toString() {
        return data.key == null ? "" : data.key.toString();
    }
}
