/*
 * Background worker for expanding a resource row in the efficiency tree. The constructor stores
 * the current vertical splitter position in settings. construct switches to the event thread to
 * show the busy state and rebuild the expanded row's children. finished reports the structure
 * change to the tree table model, restores the splitter, shows ready, expands the path with
 * animation and rebuilds the children once more. The tree nodes are only touched when the expanded
 * node is a SimEffRessNode.
 */
package de.talrarel.simviewer.views.eff;

import com.dlsc.flexgantt.model.treetable.DefaultTreeTableModel;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.util.AbstractSwingWorker;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreePath;

/**
 * Talrarel Viewer
 * -
 * Viewer
 * 
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class SimEffSwingWorker extends AbstractSwingWorker {

	private TreeExpansionEvent event;
  
    /**
     * Konstruktor
     */
    public SimEffSwingWorker(TreeExpansionEvent e) {
            this.event = e;
            // aktuelle SplitterLocation merken
            AppSettings.setSetting("V_C_VIEWER_EFF_SPLITTER_LOCATION", String.valueOf(SimV.getFrame().getGc().getVerticalSplitterLocation())); 
    }

    public Object construct() {
		
      // Tree and frame are changed on the event thread; this worker thread waits for it.
      try {
        // invokeAndWait blocks the worker until the busy indicator is shown and the children are
        // rebuilt on the event thread. Any exception is caught and printed, and construct still
        // returns null.
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            if (SimV.getFrame() != null) {
              SimV.getFrame().getFrame().showBusy();
            } 
   	    	  
            TreePath treePathForExpand = event.getPath();	

            if (treePathForExpand.getLastPathComponent() instanceof SimEffRessNode) {
              refreshSimEffRessNode((SimEffRessNode)treePathForExpand.getLastPathComponent());
            }
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
      }

  	  return null;
    }
  
    public void finished() {
	  TreePath treePathForExpand = event.getPath();
	  TreeTable treeTable = (TreeTable)event.getSource();
	  		
      DefaultTreeTableModel model = (DefaultTreeTableModel)treeTable.getModel();
	  if (treePathForExpand.getLastPathComponent() instanceof SimEffRessNode) {
	    // The model is told only after the children were replaced, so the tree table picks up the
	    // new capacity child.
	    model.nodeStructureChanged((SimEffRessNode)treePathForExpand.getLastPathComponent());
	  }
	  
      // gemerkte SplitterLocation wiederherstellen
	  String splitterLocationProperty = AppSettings.getSetting("V_C_VIEWER_EFF_SPLITTER_LOCATION");
	  // The constructor writes this setting, so the saved location is normally restored, and
	  // setSplitter is used only when it is missing. Integer.parseInt needs the stored value to be
	  // numeric.
	  if (splitterLocationProperty != null) {
	    SimV.getFrame().getGc().setVerticalSplitterLocation(Integer.parseInt(splitterLocationProperty));
	  } else { 
	    SimV.getFrame().getGc().setSplitter();
	  }	  
      
      SimV.getFrame().getFrame().showReady();
      
      // Pfad animiert aufklappen
	  treeTable.expandPathAnimated(event.getPath());

	  if (treePathForExpand.getLastPathComponent() instanceof SimEffRessNode) {
       	// After the expand call, the children are rebuilt again, so the capacity node is refreshed
       	// and re-attached once more.
       	refreshSimEffRessNode((SimEffRessNode)treePathForExpand.getLastPathComponent());
      }
    }
    
    private void refreshSimEffRessNode(SimEffRessNode<AbSimRSDaten> ressNode) {
		  
      if (ressNode != null) {
		 ressNode.refreshChildren();
	  }
    }
}
