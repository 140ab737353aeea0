/*
 * Builds a new right-click menu for the tree table on every call. The menu starts with a
 * show-comment item for the clicked path, then gets the items from SimTreeTableActionCreator.
 * After that, an extra action class, loaded by name through SimCustomizedClassLoader, may add
 * further items. If the loader returns null, that step is skipped. Any exception in it is logged,
 * and the menu built so far is still returned.
 */
package de.talrarel.simviewer.subview.alternatives;

import com.dlsc.flexgantt.model.treetable.TreeTableColumn;
import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableMenuProvider;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulAction;
import de.talrarel.simviewer.viewer.action.SimTreeTableActionCreator;
import de.talrarel.simviewer.viewer.action.SimTreeTableShowCommentAction;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class SimAlternateTreeTableMenuProvider extends
		DefaultTreeTableMenuProvider {
	
	/**
	 * Identifier for Serialize
	 */
	private static final long serialVersionUID = 1L;

	@Override
	public JPopupMenu getPopupMenu(TreeTable treeTable, MouseEvent e,
			TreePath path, TreeTableColumn treeTableColumn) {
		JPopupMenu pMenu = new JPopupMenu();
		//default Action
		final JMenuItem miCom = new JMenuItem();
		miCom.setAction( new SimTreeTableShowCommentAction(treeTable,path));
		miCom.setOpaque( true );
		miCom.setBackground( SimLayoutManager.getMenuItemBackgroundColor() );
		pMenu.add( miCom );		
		 // The creator instance is discarded, so it works only through the tree table, path and
		 // menu it is given.
		 new SimTreeTableActionCreator(treeTable,path,pMenu);
		
		 ISimModulAction action = null;

		try {
			final String className = "SimTreeTableActionCreator";
	    	 Class dlg = 
	             SimCustomizedClassLoader.getERPSystemClass("V", className);
	    	
	    	 if (dlg != null) {
	        	// newInstance needs an accessible no-argument constructor; a class that does not
	        	// implement ISimModulAction fails the cast, and that exception lands in the catch
	        	// below.
	        	action = ((ISimModulAction) dlg.newInstance());
	        }//if
	        if (action != null) {
	        	action.initActions(treeTable, path, pMenu, true);
	        }//if        
		}//try
		catch (Exception ex) {
			SimLoggingManager.logInfo("SimAlternateTreeTableMenuProvider  "+
					"de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_"+AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")+":"+ex.toString(),2);			
		}
		
		return pMenu;
	}//getPopupMenu

}//SimAlternateTreeTableMenuProvider
