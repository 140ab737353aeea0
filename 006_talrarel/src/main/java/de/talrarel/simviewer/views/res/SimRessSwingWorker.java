/*
 * Handles expansion of a resource tree node in the background-worker pattern. The constructor
 * saves the current vertical splitter position in settings. construct blocks until the event
 * thread has shown the busy state and refreshed the expanded node. finished restores the splitter,
 * shows ready, expands the path with animation and refreshes the node once more. Each refresh
 * reloads the node and its children and then signals a structure change so the table redraws that
 * subtree.
 */
package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.treetable.DefaultTreeTableModel;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.util.AbstractSwingWorker;

import de.talrarel.settings.AppSettings;
import de.talrarel.simviewer.init.SimV;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreePath;

public class SimRessSwingWorker extends AbstractSwingWorker {

	private TreeExpansionEvent event = null;

	public SimRessSwingWorker(TreeExpansionEvent event) {
		this.event = event;
		// den aktuellen SplitterLocation setzen
		AppSettings.setSetting("V_C_VIEWER_RES_SPLITTER_LOCATION",
				String.valueOf(SimV.getFrame().getGc().getVerticalSplitterLocation()));
	}

	/**
	 * Waits while the event thread refreshes the expanded resource node before the tree shows it.
	 */
	public Object construct() {
		try {
			// invokeAndWait keeps the worker thread waiting until the refresh on the event thread
			// is done; any failure is printed and construct still returns null.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					SimV.getFrame().getFrame().showBusy();
					TreePath path = event.getPath();
					if (path.getLastPathComponent() instanceof SimRessNode<?>) {
						refreshSimRessource((SimRessNode<?>)path.getLastPathComponent());
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void finished() {

		SimV.getFrame().getColumnCountStatusBarComponent().
				setAnzahlZeilen(SimV.getFrame().getGc());

		// The saved splitter position is restored when present; without it the default splitter
		// layout is used.
		String loc = AppSettings.getSetting("V_C_VIEWER_RES_SPLITTER_LOCATION");
		if (loc != null) {
			SimV.getFrame().getGc().setVerticalSplitterLocation(Integer.parseInt(loc));
		} else {
			SimV.getFrame().getGc().setSplitter();
		}
		SimV.getFrame().getFrame().showReady();
		((TreeTable) event.getSource()).expandPathAnimated(event.getPath());
		TreePath path = event.getPath();
		if (path.getLastPathComponent() instanceof SimRessNode<?>) {
			refreshSimRessource((SimRessNode<?>)path.getLastPathComponent());
		}	
	}

	private void refreshSimRessource(Object o) {
		// Callers pass only SimRessNode instances, so the cast holds; a null argument is ignored.
		if (o != null ) {
			SimRessNode<?> node = (SimRessNode<?>) o;
			node.refresh();
			node.refreshChildren();
			((DefaultTreeTableModel) ((TreeTable) event.getSource()).getModel())
					.nodeStructureChanged(node);
		}
	}
}
