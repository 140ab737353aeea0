/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.treetable;

import javax.swing.tree.TreeModel;

/** Tree model of a tree table; its nodes carry the column values. */
public interface ITreeTableModel extends TreeModel {

    /** Sorts the children of the node, recursively, by the given columns (model indices). */
    void sort(Object node, int[] columns, boolean[] ascending);
}
