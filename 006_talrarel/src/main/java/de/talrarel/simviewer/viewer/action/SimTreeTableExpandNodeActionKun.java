/*
 * Expands customer-view rows whose node is a SimKundeJobPosNode or a SimKundeJobPosJobNode, for
 * the selection, for a single given path or for every visible row. Each matched node is flagged
 * for animated expansion and told to refresh its children before expandPath runs. The
 * SimViewerSettings calling-expand counter is reset to 0 at the start of every call and raised
 * once per matched node.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.action.treetable.ExpandNodeAction;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosNode;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

public class SimTreeTableExpandNodeActionKun extends ExpandNodeAction {

	private static final long serialVersionUID = 1L;
	private TreeTable table = null;

	public SimTreeTableExpandNodeActionKun(TreeTable _treeTable, TreePath _path) {
		super(_treeTable);
		table = _treeTable;
	}

	public SimTreeTableExpandNodeActionKun(TreeTable _treeTable) {
		super(_treeTable);
		table = _treeTable;
	}

	public void actionPerformed(ActionEvent e) {

		SimViewerSettings.setCallingExpand(0);
		TreePath path[] = table.getSelectionPaths();

		for (int i = 0; i < path.length; i++) {
			if ((path[i].getLastPathComponent() instanceof SimKundeJobPosNode) || (path[i].getLastPathComponent() instanceof SimKundeJobPosJobNode)) {
				SimViewerSettings.setCallingExpand(SimViewerSettings.getCallingExpand() + 1);
				ISimNode childNode = ((ISimNode) path[i].getLastPathComponent());
				childNode.setAnimatedExpand(true);
				// The refresh runs before expandPath, so the expansion works on the children as
				// reloaded here.
				childNode.refreshChildren();
				table.expandPath(path[i]);
			}
		}
	}

	public void expandPathRecursive(TreePath _path) {
		// Only the given path is handled and no descendants are visited, so the counter ends at 1
		// if the node matches and at 0 otherwise.
		SimViewerSettings.setCallingExpand(0);

		if ((_path.getLastPathComponent() instanceof SimKundeJobPosNode) || (_path.getLastPathComponent() instanceof SimKundeJobPosJobNode)) {
			SimViewerSettings.setCallingExpand(SimViewerSettings.getCallingExpand() + 1);
			ISimNode childNode = ((ISimNode) _path.getLastPathComponent());
			childNode.setAnimatedExpand(true);
			childNode.refreshChildren();
			table.expandPath(_path);
		}
	}

	public void expandAll() {

		SimViewerSettings.setCallingExpand(0);
		// The row list is taken once and walked top to bottom, so only rows visible now are
		// checked and rows revealed by expanding are not.
		TreePath[] path = table.getPathsBetweenRows(0, table.getRowCount() - 1);

		for (int i = 0; i < path.length; i++) {
			if ((path[i].getLastPathComponent() instanceof SimKundeJobPosNode) || (path[i].getLastPathComponent() instanceof SimKundeJobPosJobNode)) {
				SimViewerSettings.setCallingExpand(SimViewerSettings.getCallingExpand() + 1);
				ISimNode childNode = ((ISimNode) path[i].getLastPathComponent());
				childNode.setAnimatedExpand(true);
				childNode.refreshChildren();
				table.expandPath(path[i]);
			}
		}
	}

}
