/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.treetable;

import java.awt.Component;

/** Gives the component that paints the row header of one row. */
public interface ITreeTableRowHeaderRenderer {

    Component getRowHeaderRendererComponent(TreeTable table, Object node, int row, boolean selected,
            boolean expanded, boolean leaf);
}
