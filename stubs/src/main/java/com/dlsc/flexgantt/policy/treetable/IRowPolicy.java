/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.policy.treetable;

import com.dlsc.flexgantt.model.treetable.ITreeTableModel;

/** Row heights and row lines of a tree table. */
public interface IRowPolicy {

    int getRowHeight(Object node, ITreeTableModel model);

    boolean isRowLineVisible(Object node, boolean expanded, ITreeTableModel model);
}
