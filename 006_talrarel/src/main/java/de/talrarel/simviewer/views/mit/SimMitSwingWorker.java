/*
 * Handles a tree expansion in the MIT view. The constructor stores the current vertical splitter
 * location in the setting V_C_VIEWER_MIT_SPLITTER_LOCATION. construct then blocks on invokeAndWait
 * while the busy cursor shows and the expanded node is refreshed. finished updates the row count,
 * restores the splitter, shows ready, expands the path with animation and refreshes the node
 * again.
 */
package de.talrarel.simviewer.views.mit;

import com.dlsc.flexgantt.model.treetable.DefaultTreeTableModel;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.util.AbstractSwingWorker;

import de.talrarel.settings.AppSettings;
import de.talrarel.simviewer.init.SimV;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreePath;

/**
 * Refreshes an expanded SimMitNode on the event thread and restores the vertical splitter position
 * afterwards.
 */
public class SimMitSwingWorker extends AbstractSwingWorker {
	private TreePath path = null;
	private TreeTable treeTable = null;
	private DefaultTreeTableModel<?> model = null;
	private List<TreePath> pathList = new ArrayList<TreePath>();

	public SimMitSwingWorker(final TreeExpansionEvent event) {
		this.path = event.getPath();
		this.treeTable = (TreeTable) event.getSource();
		this.model = (DefaultTreeTableModel<?>) this.treeTable.getModel();
		this.pathList.clear();
		// The location is saved before any refresh so that finished can put the splitter back
		// after the tree's structure changes.
		AppSettings
				.setSetting(
						"V_C_VIEWER_MIT_SPLITTER_LOCATION",
						String.valueOf(SimV.getFrame().getGc()
								.getVerticalSplitterLocation()));
	}

	/**
	 * Waits while the event thread refreshes the node here; it is refreshed once more in finished().
	 */
	public Object construct() {
		try {
			// invokeAndWait makes construct return only after the refresh has run; an exception is
			// only printed and construct still returns null.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					SimV.getFrame().getFrame().showBusy();
					final TreePath selPath = path;
					if (selPath.getLastPathComponent() instanceof SimMitNode) {
						final SimMitNode<?> node = (SimMitNode<?>) selPath
								.getLastPathComponent();
						refreshSimAbt(path, node);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void finished() {
		SimV.getFrame().getColumnCountStatusBarComponent()
				.setAnzahlZeilen(SimV.getFrame().getGc());
		String splitter = AppSettings
				.getSetting("V_C_VIEWER_MIT_SPLITTER_LOCATION");
		// With no saved location the grid's own setSplitter is used instead.
		if (splitter != null)
			SimV.getFrame()
					.getGc()
					.setVerticalSplitterLocation(Integer.parseInt(splitter));
		else
			SimV.getFrame().getGc().setSplitter();
		SimV.getFrame().getFrame().showReady();
		this.treeTable.expandPathAnimated(this.path);
		final TreePath selPath = this.path;
		if (selPath.getLastPathComponent() instanceof SimMitNode) {
			final SimMitNode<?> node = (SimMitNode<?>) selPath
					.getLastPathComponent();
			refreshSimAbt(this.path, node);
		}
	}

	/**
	 * After the node's data and children are reloaded, nodeStructureChanged tells the model's
	 * listeners that the subtree under the node changed so the tree table redraws it.
	 */
	private void refreshSimAbt(final TreePath path, final SimMitNode<?> node) {
		if (node != null) {
			node.refresh();
			node.refreshChildren();
			this.model.nodeStructureChanged(node);
		}
	}
}
