/*
 * Handles expansion of a bde tree path. The constructor records the path, tree table and model and
 * saves the vertical splitter location to the settings. construct shows the busy indicator and
 * refreshes the expanded SimBdeNode on the event thread. finished restores the splitter, shows
 * ready, expands the path and refreshes the node a second time, both refreshes going through
 * refreshSimRessource.
 */
package de.talrarel.simviewer.views.bde;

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

public class SimBdeSwingWorker extends AbstractSwingWorker {

	private TreePath path = null;
	private TreeTable treeTable = null;
	private DefaultTreeTableModel<?> model = null;
	private List<TreePath> pathList = new ArrayList<TreePath>();

	public SimBdeSwingWorker(TreeExpansionEvent event) {
		super();
		path = event.getPath();
		treeTable = ((TreeTable) event.getSource());
		model = (DefaultTreeTableModel<?>) treeTable.getModel();
		pathList.clear();
		// Saved so finished can put the splitter back after the tree changes; it is written as an
		// int string, which finished parses back.
		AppSettings.setSetting("V_C_VIEWER_BDE_SPLITTER_LOCATION", String.valueOf(SimV.getFrame().getGc().getVerticalSplitterLocation()));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dlsc.flexgantt.swing.util.AbstractSwingWorker#construct()
	 */
	@Override
	public Object construct() {
		// Runs on the event thread while this worker thread waits; the busy indicator is cleared
		// again in finished().
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					SimV.getFrame().getFrame().showBusy();
					TreePath ptmp = path;
					if ((ptmp.getLastPathComponent()) instanceof SimBdeNode<?>) {
						SimBdeNode<?> refreshNode = (SimBdeNode<?>) ptmp.getLastPathComponent();
						refreshSimRessource(path, refreshNode);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dlsc.flexgantt.swing.util.AbstractSwingWorker#finished()
	 */
	@Override
	public void finished() {
		SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());
		String myS = AppSettings.getSetting("V_C_VIEWER_BDE_SPLITTER_LOCATION");
		if (myS != null) {
			SimV.getFrame().getGc().setVerticalSplitterLocation(Integer.parseInt(myS));
		}
		else {
			// Without a stored location the splitter is placed by setSplitter instead.
			SimV.getFrame().getGc().setSplitter();
		}

		SimV.getFrame().getFrame().showReady();
		// The node is refreshed once more after the animated expansion, so it is loaded both
		// before and after the path opens.
		treeTable.expandPathAnimated(path);
		TreePath ptmp = path;
		if ((ptmp.getLastPathComponent()) instanceof SimBdeNode<?>) {
			SimBdeNode<?> refreshNode = (SimBdeNode<?>) ptmp.getLastPathComponent();
			refreshSimRessource(path, refreshNode);
		}
	}

	/**
	 * Reloads the node and its children, then tells the model its structure changed. When
	 * SimViewerSettings.getCallingExpand() is above 0, each SimBdeNodeAg child is also reported as
	 * changed and its path under ptmp is appended to pathList; children of other types are
	 * skipped.
	 */
	private void refreshSimRessource(TreePath ptmp, SimBdeNode<?> refreshNode) {
		if (refreshNode != null) {
			refreshNode.refresh();
			refreshNode.refreshChildren();
			model.nodeStructureChanged(refreshNode);
			if (SimViewerSettings.getCallingExpand() > 0) {
				if (refreshNode.children().hasMoreElements()) {
					Enumeration<?> e = refreshNode.children();
					while (e.hasMoreElements()) {
						ISimNode treenode = (ISimNode) e.nextElement();
						if (treenode instanceof SimBdeNodeAg) {
							SimBdeNodeAg<?> node = (SimBdeNodeAg<?>) treenode;
							if (node != null) {
								TreePath pc = ptmp.pathByAddingChild(node);
								model.nodeStructureChanged(node);
								pathList.listIterator(pathList.size()).add(pc);
							}
						}
					}
				}
			}
		}
	}
}
