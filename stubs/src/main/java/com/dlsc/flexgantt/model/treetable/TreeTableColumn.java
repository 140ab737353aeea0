/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.treetable;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** A column of a tree table: name, value class, model index (into the nodes' values) and width. */
public class TreeTableColumn<T> {

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    private String name;

    private final Class<?> columnClass;

    private int modelIndex;

    private int width = 100;

    public TreeTableColumn(String name, Class<?> columnClass, int modelIndex) {
        this.name = name;
        this.columnClass = columnClass == null ? Object.class : columnClass;
        this.modelIndex = modelIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        support.firePropertyChange("name", old, name);
    }

    public Class<?> getColumnClass() {
        return columnClass;
    }

    public int getModelIndex() {
        return modelIndex;
    }

    public void setModelIndex(int modelIndex) {
        this.modelIndex = modelIndex;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        int old = this.width;
        this.width = Math.max(5, width);
        support.firePropertyChange("width", old, this.width);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    @Override
    public String toString() {
        return name;
    }
}
