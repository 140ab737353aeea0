/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.treetable;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks the columns in display order: the key column is shown at the key column position. */
public class ColumnModelIterator implements Iterator<TreeTableColumn> {

    private final DefaultColumnModel model;

    private final int keyPosition;

    private int position;

    public ColumnModelIterator(DefaultColumnModel model, int keyColumnPosition) {
        this.model = model;
        this.keyPosition = Math.max(0, Math.min(keyColumnPosition, model.getColumnCount()));
    }

    public boolean hasNext() {
        return position <= model.getColumnCount();
    }

    public TreeTableColumn next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int p = position++;
        if (p == keyPosition) {
            return model.getKeyColumn();
        }
        return model.getColumn(p < keyPosition ? p : p - 1);
    }
}
