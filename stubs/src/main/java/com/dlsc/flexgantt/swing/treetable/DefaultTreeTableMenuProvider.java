/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.treetable;

import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/** Gives the popup menu of a tree table; none by default. */
public class DefaultTreeTableMenuProvider {

    public DefaultTreeTableMenuProvider() {
    }

    public JPopupMenu getPopupMenu(TreeTable table, MouseEvent event, TreePath path, TreeTableColumn column) {
        return null;
    }
}
