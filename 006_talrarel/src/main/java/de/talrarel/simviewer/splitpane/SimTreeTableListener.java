/*
 * Shows details of the tree-table row under the mouse in the south split pane and passes the
 * clicked row's model node to its document and DMS panels. One listener is kept per TreeTable in a
 * static map, created on first request through getInstance. Hover handling remembers the last row
 * in actNode, so the properties panel is updated only when the pointer moves onto a different row.
 * Entering or leaving the table clears actNode and restores the properties panel. Rows are found
 * from the event's y coordinate alone.
 */
package de.talrarel.simviewer.splitpane;

import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Map;

public class SimTreeTableListener implements MouseMotionListener, MouseListener{

	private TreeTable tt = null;

    /**
     * Maps each TreeTable to its one listener; filled only by getInstance and never emptied.
     */
    private static Map<TreeTable,SimTreeTableListener> instanceMap = new HashMap<TreeTable, SimTreeTableListener>();
    /**
     * Node last seen under the pointer, or null; compared by identity, so further moves over the
     * same row do nothing.
     */
    private TreeTableNode actNode = null;

    public SimTreeTableListener(TreeTable tt){
    	this.tt = tt;
    }
	
    //-------------------------------------------------------------------------------------
	//	Eventhandler Methoden
	//-------------------------------------------------------------------------------------

 	public void mouseDragged(MouseEvent e) {	
	}

	public void mouseMoved(MouseEvent e) {
		// Work is done only when the pointer crosses to another row, or off all rows (giving
		// null), so many move events within one row cause a single panel update.
		if(tt.getTreeTableNodeAt(e.getY()) != actNode){
			actNode = tt.getTreeTableNodeAt(e.getY());
			
			// A position below the last row, or a node whose model node is not an ISimNode, falls
			// back to the restored properties view.
			if(actNode != null && actNode.getModelNode() instanceof ISimNode){
				ISimTLO simTLO = ((ISimNode)actNode.getModelNode()).getISimTLO();
				if(simTLO != null)
					SimSouthSplitPaneComponent.getInstance().getPropertiesPanel().updateProperties(simTLO);
				else
					SimSouthSplitPaneComponent.getInstance().getPropertiesPanel().restoreProperties();
			}
			else{
				SimSouthSplitPaneComponent.getInstance().getPropertiesPanel().restoreProperties();
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
		// The click-to-keep behaviour runs only when the setting is exactly "1"; any other value
		// or a missing setting skips it.
		if(AppSettings.getSetting("V_C_VIEWER_SOUTHSPLITPANE_PROPERTIES_FIX") != null &&
		   AppSettings.getSetting("V_C_VIEWER_SOUTHSPLITPANE_PROPERTIES_FIX").equals("1")){
		
			if(tt.getTreeTableNodeAt(e.getY()) != null && tt.getTreeTableNodeAt(e.getY()).getModelNode() instanceof ISimNode){
				ISimTLO simTLO = ((ISimNode)tt.getTreeTableNodeAt(e.getY()).getModelNode()).getISimTLO();
				if(simTLO != null)
					SimSouthSplitPaneComponent.getInstance().getPropertiesPanel().saveLastClickProperties(simTLO);
				else
					SimSouthSplitPaneComponent.getInstance().getPropertiesPanel().removeLastClickProperties();
			}
			else
				SimSouthSplitPaneComponent.getInstance().getPropertiesPanel().removeLastClickProperties();
		}
		
		// Whatever the setting, every click refreshes the document panel, and the DMS panel if one
		// exists, with the clicked model node, or with null when the click hits no row.
		if(tt.getTreeTableNodeAt(e.getY()) != null){
			SimSouthSplitPaneComponent.getInstance().getDocumentPanel().updateDocumentPanel(tt.getTreeTableNodeAt(e.getY()).getModelNode());
			if(SimSouthSplitPaneComponent.getInstance().getDmsPanel() != null){
				SimSouthSplitPaneComponent.getInstance().getDmsPanel().updateDmsPanel(tt.getTreeTableNodeAt(e.getY()).getModelNode());
			}
		}
		else{
			SimSouthSplitPaneComponent.getInstance().getDocumentPanel().updateDocumentPanel(null);
			if(SimSouthSplitPaneComponent.getInstance().getDmsPanel() != null){
				SimSouthSplitPaneComponent.getInstance().getDmsPanel().updateDmsPanel(null);
			}
		}
	}

	public void mouseEntered(MouseEvent e) {
		// Clearing actNode means that re-entering over the same row still counts as a change in
		// mouseMoved.
		actNode = null;
		SimSouthSplitPaneComponent.getInstance().getPropertiesPanel().restoreProperties();
	}

	public void mouseExited(MouseEvent e) {
		actNode = null;
		SimSouthSplitPaneComponent.getInstance().getPropertiesPanel().restoreProperties();
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
	
	//-------------------------------------------------------------------------------------
    //	Klassenmethoden
    //-------------------------------------------------------------------------------------
	
    public static synchronized SimTreeTableListener getInstance(TreeTable tt){
    	
    	// Creates and registers the listener for this table on first request; synchronized so that
    	// two callers for the same table get the same instance.
    	if(instanceMap.get(tt) == null){
    		SimTreeTableListener tl = new SimTreeTableListener(tt);
    		instanceMap.put(tt, tl);
    		return tl;
    	}
    	else
    		return instanceMap.get(tt);
    }
}
