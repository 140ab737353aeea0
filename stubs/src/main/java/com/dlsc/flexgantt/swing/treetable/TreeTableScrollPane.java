/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.treetable;

import javax.swing.JScrollPane;

/** Scroll pane of a tree table with its header and row header. */
public class TreeTableScrollPane extends JScrollPane {

    private static final long serialVersionUID = 1L;

    private final TreeTable treeTable;

    private final boolean primary;

    public TreeTableScrollPane(TreeTable treeTable, boolean primary) {
        super(treeTable);
        this.treeTable = treeTable;
        this.primary = primary;
        if (treeTable.getTreeTableHeader() != null) {
            setColumnHeaderView(treeTable.getTreeTableHeader());
        }
        setRowHeaderView(treeTable.getRowHeader());
        setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_NEVER);
    }

    public TreeTable getTreeTable() {
        return treeTable;
    }

    public boolean isPrimary() {
        return primary;
    }
}
