/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.treetable;

import java.util.EventObject;

/** A column was added to, removed from or moved in a column model. */
public class ColumnModelEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public enum ID {
        COLUMN_ADDED, COLUMN_REMOVED, COLUMN_MOVED
    }

    private final ID id;

    private final TreeTableColumn<?> column;

    public ColumnModelEvent(DefaultColumnModel source, ID id, TreeTableColumn<?> column) {
        super(source);
        this.id = id;
        this.column = column;
    }

    public ID getId() {
        return id;
    }

    public TreeTableColumn getColumn() {
        return column;
    }
}
