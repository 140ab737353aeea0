/*
 * Background job started by a tree-expansion event in the procurement view. The constructor
 * records the expanded path, its tree table and model, and saves the current vertical splitter
 * position as a setting. construct hands the node refresh to the event thread and waits for it.
 * finished then updates the row count, restores the splitter from the saved setting, expands the
 * path with animation and refreshes the node again.
 */
package de.talrarel.simviewer.views.pur;

import com.dlsc.flexgantt.model.treetable.DefaultTreeTableModel;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.util.AbstractSwingWorker;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerSettings;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreePath;

public class SimPurSwingWorker extends AbstractSwingWorker {

	private TreePath path = null;
	private TreeTable treeTable = null;
	private DefaultTreeTableModel<?> model = null;
	private List<TreePath> pathList = new ArrayList<TreePath>();

	public SimPurSwingWorker(TreeExpansionEvent e) {
		super();
		path = e.getPath();
		treeTable = (TreeTable) e.getSource();
		model = (DefaultTreeTableModel<?> ) treeTable.getModel();
		pathList.clear();
		// Saved here so that finished can put the splitter back after the tree has changed.
		AppSettings.setSetting("V_C_VIEWER_PUR_SPLITTER_LOCATION", String.valueOf(SimV.getFrame().getGc().getVerticalSplitterLocation()));
	}

	public Object construct() {
		// Tree and frame are changed on the event thread; this worker thread waits for it.
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					SimV.getFrame().getFrame().showBusy();
					TreePath path02 = path;
					// Only procurement rows are refreshed; for any other node this step just shows
					// the busy state, which finished clears.
					if (path02.getLastPathComponent() instanceof SimPurNode) {
						SimPurNode simPurNode = (SimPurNode) path02.getLastPathComponent();
						refreshSimPur(path, simPurNode);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void finished() {
		SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());
		// Without a saved location the splitter is placed by setSplitter instead.
		String splitterLocation = AppSettings.getSetting("V_C_VIEWER_PUR_SPLITTER_LOCATION");
		if (splitterLocation != null) {
			SimV.getFrame().getGc().setVerticalSplitterLocation(Integer.parseInt(splitterLocation));
		} else {
			SimV.getFrame().getGc().setSplitter();
		}
		SimV.getFrame().getFrame().showReady();
		treeTable.expandPathAnimated(path);
		TreePath path02 = path;
		if (path02.getLastPathComponent() instanceof SimPurNode) {
			SimPurNode simPurNode = (SimPurNode) path02.getLastPathComponent();
			refreshSimPur(path, simPurNode);
		}
	}

	/**
	 * Reloads the node's timeline objects and child rows and tells the model its structure
	 * changed. When SimViewerSettings.getCallingExpand() is positive, each SimPurNodeAg child is
	 * also reported as changed and its path is collected in pathList.
	 */
	private void refreshSimPur(TreePath path, SimPurNode<?> simPurNode) {
		if (simPurNode != null) {
			simPurNode.refresh();
			simPurNode.refreshChildren();
			model.nodeStructureChanged(simPurNode);
			if (SimViewerSettings.getCallingExpand() > 0) {
				if (simPurNode.children().hasMoreElements()) {
					Enumeration en = simPurNode.children();
					while (en.hasMoreElements() ) {
						ISimNode si = (ISimNode) en.nextElement();
						if (si instanceof SimPurNodeAg) {
							SimPurNodeAg simPurNodeAg = (SimPurNodeAg) si;
							if (simPurNodeAg != null) {
								TreePath p = path.pathByAddingChild(simPurNodeAg);
								model.nodeStructureChanged(simPurNodeAg);
								pathList.add(p);
							}
						}
					}
				}
			}
		}
	}
}
