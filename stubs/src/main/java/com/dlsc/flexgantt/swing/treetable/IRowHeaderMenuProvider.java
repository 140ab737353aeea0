/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.treetable;

import com.dlsc.flexgantt.swing.AbstractRowHeader;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/** Gives the popup menu of a row header. */
public interface IRowHeaderMenuProvider {

    JPopupMenu getPopupMenu(AbstractRowHeader rowHeader, MouseEvent event, TreePath path);
}
