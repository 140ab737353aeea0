/*
 * Tree-table action that, on each invocation, creates a SimRemoveExtraTimesAction for the table
 * and the path fixed at construction.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.action.treetable.AbstractTreeTableAction;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.simviewer.subview.extratime.SimRemoveExtraTimesAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.tree.TreePath;

public class SimTreeTableRemoveExtraTimesAction extends AbstractTreeTableAction {

	private static final long serialVersionUID = 1L;
	private TreePath path = null;
	private TreeTable table = null;

	public SimTreeTableRemoveExtraTimesAction(TreeTable table, TreePath path, Icon icon, String name) {
		super(table, name, icon);
		this.path = path;
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		// A new instance is built on every trigger; the reference is not kept afterwards.
		SimRemoveExtraTimesAction simRemExtAc = new SimRemoveExtraTimesAction(table, path);
	}
}
