/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.action.treetable;

import com.dlsc.flexgantt.swing.treetable.TreeTable;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/** Expands the selected rows of a tree table. */
public class ExpandNodeAction extends AbstractTreeTableAction {

    private static final long serialVersionUID = 1L;

    public ExpandNodeAction(TreeTable treeTable) {
        super(treeTable, "Expand");
    }

    public void actionPerformed(ActionEvent e) {
        TreePath[] paths = getTreeTable().getSelectionPaths();
        if (paths != null) {
            for (TreePath p : paths) {
                getTreeTable().expandPath(p);
            }
        }
    }
}
