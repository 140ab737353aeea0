/*
 * Builds the right-click menu for the purchase tree table. The menu always starts with a
 * show-comment item for the clicked path, then adds the shared tree table actions and, where a
 * runtime-resolved class is found, its actions too.
 */
package de.talrarel.simviewer.subview.purchase;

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

public class SimPurchaseTreeTableMenuProvider extends DefaultTreeTableMenuProvider { 

  private static final long serialVersionUID = 1L;
  
  public JPopupMenu getPopupMenu(TreeTable tt, MouseEvent e, TreePath selectedPath, TreeTableColumn ttc) { 
    JPopupMenu popup = new JPopupMenu();
    
    JMenuItem mi = new JMenuItem();

    SimTreeTableShowCommentAction action = new SimTreeTableShowCommentAction(tt, selectedPath);
    mi.setAction(action);
    mi.setOpaque(true);

    mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
    popup.add(mi);
    
    // Built only for its side effect of adding items to the popup.
    new SimTreeTableActionCreator( tt, selectedPath, popup); 
    
    // optional ERP specific actions
    ISimModulAction sta = null; 
    try { 
      // If the looked-up class is present, it is instantiated through its no-arg constructor and
      // adds items to the same popup. Any exception is logged, and the items added so far remain.
      Class actionClass = SimCustomizedClassLoader.getERPSystemClass("V", "SimTreeTableActionCreator");
      if ( actionClass != null ) { 
        sta = (ISimModulAction) actionClass.newInstance(); 
        if ( sta != null ) 
          sta.initActions(tt, selectedPath, popup, true); 
      }             
    } catch ( Exception ex ) { 
      SimLoggingManager.logInfo("SimPurchaseTreeTableMenuProvider " + " de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_"+AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")+":"+ex.toString(), 2);
    }     
    
    // Never null, because the comment item is always present.
    return popup; 
  } 
  
}
