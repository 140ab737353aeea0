/*
 * Rebuilds an expanded resource row of the bottleneck view through FlexGantt's swing worker.
 * construct shows the busy indicator and rebuilds the node's children on the event thread;
 * finished then tells the tree-table model that the node's structure changed, clears the busy
 * state, expands the path with animation and rebuilds the children once more.
 */
package de.talrarel.simviewer.views.eng;

import com.dlsc.flexgantt.model.treetable.DefaultTreeTableModel;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.util.AbstractSwingWorker;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreePath;

public class SimEngSwingWorker extends AbstractSwingWorker {
	
    private TreeExpansionEvent event;

    /**
     * Saves the current vertical splitter location in the settings when the worker is created.
     */
    public SimEngSwingWorker(TreeExpansionEvent event) {
        this.event = event;
		AppSettings.setSetting("V_C_VIEWER_ENG_SPLITTER_LOCATION", String.valueOf(SimV.getFrame().getGc().getVerticalSplitterLocation()));
    }

    /**
     * Waits while the event thread shows the busy indicator and rebuilds the children of an
     * expanded resource node.
     */
    @Override
    public Object construct() {
        try {
            // invokeAndWait blocks this worker thread until the Swing work is done, since tree and
            // indicator changes belong on the event thread; any exception is printed and construct
            // still returns null.
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    if (SimV.getFrame() != null) {
                        SimV.getFrame().getFrame().showBusy();
                    }
                    TreePath path = event.getPath();
                    if (path.getLastPathComponent() instanceof SimEngRessNode<?>) {
                        refreshSimEngRessNode((SimEngRessNode<AbSimRSDaten>) path.getLastPathComponent());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void finished() {
		TreePath path = this.event.getPath();
		TreeTable treeTable = (TreeTable) this.event.getSource();
		DefaultTreeTableModel treeTableModel = (DefaultTreeTableModel) treeTable.getModel();
    	// The model is told about the new children before the path is expanded, so the table shows
    	// them.
    	if (path.getLastPathComponent() instanceof SimEngRessNode) {
    		treeTableModel.nodeStructureChanged((SimEngRessNode)path.getLastPathComponent());
    	}
		SimV.getFrame().getFrame().showReady();
		treeTable.expandPathAnimated(path);
    	// Rebuilds the children again after expanding, replacing those built in construct.
    	if (path.getLastPathComponent() instanceof SimEngRessNode<?>) {
        	refreshSimEngRessNode((SimEngRessNode<AbSimRSDaten>) path.getLastPathComponent());
        }
    }
    
    private void refreshSimEngRessNode(SimEngRessNode<AbSimRSDaten> simEngRessNode) {
    	if (simEngRessNode != null) {
    		simEngRessNode.refreshChildren();
    	}
    }
}
