/*
 * Builds the right-click menu for rows of the bottleneck overview tree table, creating a new popup
 * on each call. A show-comment item comes first. The bottleneck selection item follows only while
 * the "eng" view exists, is enabled and is visible. Then come the view's tree-table actions and
 * actions from a module class loaded at run time. Any exception while loading or running that
 * class is logged, and the menu is returned without the module's entries.
 */
package de.talrarel.simviewer.subview.overview.bottleneck;

import com.dlsc.flexgantt.model.treetable.TreeTableColumn;
import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableMenuProvider;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulAction;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.viewer.action.SimTreeTableActionCreator;
import de.talrarel.simviewer.viewer.action.SimTreeTableShowCommentAction;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class SimOverviewBottleneckTreeTableMenuProvider extends DefaultTreeTableMenuProvider {

	private static final long serialVersionUID = 1L;

	public JPopupMenu getPopupMenu(TreeTable tt, MouseEvent me, TreePath tp, TreeTableColumn column) {
		
		JPopupMenu retpop = new JPopupMenu();
				
		JMenuItem item = new JMenuItem();
		item.setAction(new SimTreeTableShowCommentAction(tt, tp));
		item.setOpaque(true);	
		item.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		retpop.add(item);
		
		// The selection action switches to the eng view, so it is offered only when that view can
		// be shown; containsKey comes first so the casts never get a missing entry.
		if(SimViewerViews.getViewMap().containsKey("eng")
				&& ((ISimView) SimViewerViews.getViewMap().get("eng")).isEnabled()
				&& ((ISimView) SimViewerViews.getViewMap().get("eng")).isVisible()) {
			
			item = new JMenuItem();
			item.setAction(new SimOverviewBottleneckTreeTableSelectionAction(tt, tp));
			item.setOpaque(true);	
			item.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
			retpop.add(item);			
		
		}		
		
		// Add actions view
		new SimTreeTableActionCreator(tt, tp, retpop);
		
		// Add actions modul
		ISimModulAction actionCreator = null;
		
		try {
								
	        final Class<?> clazz = SimCustomizedClassLoader.getERPSystemClass("V", "SimTreeTableActionCreator");
	        
	        // When no class is returned, no module items are added.
	        if(clazz != null) {
	        	
		        actionCreator = (ISimModulAction)clazz.newInstance();
		        
		        if(actionCreator != null) {
		        	
				    actionCreator.initActions(tt, tp, retpop, true);
				    
		        }
	        
	        }
	        
		} catch (Exception ex) {
			
			// Keine View Action vorhanden
			SimLoggingManager.logInfo("SimOverviewBottleneckTreeTableMenuProvider  " +  "de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_" + AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":" + ex.toString(), 2);
	        
		}		
		 		 
		// Popup
		return retpop;
		
    }

}
