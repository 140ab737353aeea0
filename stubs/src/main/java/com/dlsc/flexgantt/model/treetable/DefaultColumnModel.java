/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.treetable;

import java.util.ArrayList;
import java.util.List;

/** The columns of a tree table and its key column (the tree column, showing the node keys). */
public class DefaultColumnModel {

    private final TreeTableColumn<String> keyColumn =
            new TreeTableColumn<String>("Key", String.class, DefaultTreeTableModel.KEY_COLUMN);

    private final List<TreeTableColumn<?>> columns = new ArrayList<TreeTableColumn<?>>();

    private final List<IColumnModelListener> listeners = new ArrayList<IColumnModelListener>();

    public DefaultColumnModel() {
        keyColumn.setWidth(250);
    }

    public TreeTableColumn getKeyColumn() {
        return keyColumn;
    }

    public int getColumnCount() {
        return columns.size();
    }

    public TreeTableColumn getColumn(int index) {
        return columns.get(index);
    }

    public int getColumnIndex(TreeTableColumn<?> column) {
        return columns.indexOf(column);
    }

    public void addColumn(TreeTableColumn<?> column) {
        columns.add(column);
        fire(ColumnModelEvent.ID.COLUMN_ADDED, column);
    }

    public void moveColumn(TreeTableColumn<?> column, int newIndex) {
        if (columns.remove(column)) {
            columns.add(Math.max(0, Math.min(newIndex, columns.size())), column);
            fire(ColumnModelEvent.ID.COLUMN_MOVED, column);
        }
    }

    /** A column model may listen to itself (the project's models do). */
    public void columnModelChanged(ColumnModelEvent event) {
    }

    public void addColumnModelListener(IColumnModelListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeColumnModelListener(IColumnModelListener listener) {
        listeners.remove(listener);
    }

    private void fire(ColumnModelEvent.ID id, TreeTableColumn<?> column) {
        ColumnModelEvent event = new ColumnModelEvent(this, id, column);
        for (IColumnModelListener l : new ArrayList<IColumnModelListener>(listeners)) {
            l.columnModelChanged(event);
        }
    }
}
