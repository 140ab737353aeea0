/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.treetable;

import java.awt.Component;

/** Gives the component that paints one cell of a tree table. */
public interface ITreeTableCellRenderer {

    /**
     * @param node the row's model node
     * @param value the cell value
     * @param depth the node's level
     * @param column the column's model index (-1 for the key column)
     */
    Component getTreeTableCellRendererComponent(TreeTable table, Object node, Object value, int row,
            boolean selected, boolean leaf, boolean expanded, int depth, int column, boolean hasFocus);
}
