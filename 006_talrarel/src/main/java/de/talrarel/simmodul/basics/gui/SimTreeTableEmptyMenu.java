/*
 * Gives a FlexGantt tree table's row header an empty context menu for any row, path or mouse
 * event.
 */
package de.talrarel.simmodul.basics.gui;

import com.dlsc.flexgantt.swing.AbstractRowHeader;
import com.dlsc.flexgantt.swing.treetable.IRowHeaderMenuProvider;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class SimTreeTableEmptyMenu implements IRowHeaderMenuProvider {

	private static final long	serialVersionUID	= 1L;

	@Override
	public JPopupMenu getPopupMenu(AbstractRowHeader rowHeader, MouseEvent event, TreePath path) {
		// Each call builds a fresh menu, so callers never share an instance.
		JPopupMenu abstractMenu = new JPopupMenu();
		return abstractMenu;
	}

}
