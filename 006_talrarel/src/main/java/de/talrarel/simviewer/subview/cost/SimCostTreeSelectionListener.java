/*
 * Copies a tree selection change onto the ISimCostNode nodes at the ends of the changed paths,
 * marking each one selected or not according to isAddedPath(path), then repaints the main table of
 * SimCostActionFrame to show the new state.
 */
package de.talrarel.simviewer.subview.cost;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class SimCostTreeSelectionListener implements TreeSelectionListener {

	public void valueChanged(TreeSelectionEvent evt) {
		if (evt.getPaths() != null) {
			// Both branches run the same loop, so each path's own added flag decides its node's
			// state, whatever the lead path's flag is.
			if (evt.isAddedPath()) {
				for (TreePath path : evt.getPaths()) {
					if (path.getLastPathComponent() instanceof ISimCostNode) {
						((ISimCostNode)path.getLastPathComponent()).setSelected(evt.isAddedPath(path));
					}
				}
			} else {
				for (TreePath path : evt.getPaths()) {
					if (path.getLastPathComponent() instanceof ISimCostNode) {
						((ISimCostNode)path.getLastPathComponent()).setSelected(evt.isAddedPath(path));
					}
				}
			}
		}
		SimCostActionFrame.getMainTable().getComponent().repaint();
	}
}
