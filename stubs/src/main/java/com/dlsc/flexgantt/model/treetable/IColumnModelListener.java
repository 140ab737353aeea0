/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.treetable;

/** Told when columns are added, removed or moved. */
public interface IColumnModelListener {

    void columnModelChanged(ColumnModelEvent event);
}
