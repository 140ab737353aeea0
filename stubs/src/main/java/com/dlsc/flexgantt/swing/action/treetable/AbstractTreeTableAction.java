/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.action.treetable;

import com.dlsc.flexgantt.swing.treetable.TreeTable;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** An action on a tree table. */
public abstract class AbstractTreeTableAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final TreeTable treeTable;

    public AbstractTreeTableAction(TreeTable treeTable, String name) {
        super(name);
        this.treeTable = treeTable;
    }

    public AbstractTreeTableAction(TreeTable treeTable, String name, Icon icon) {
        super(name, icon);
        this.treeTable = treeTable;
    }

    public TreeTable getTreeTable() {
        return treeTable;
    }
}
