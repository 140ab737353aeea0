/*
 * Builds the right-click menu for the purchase chart's timeline area. It offers items only when at
 * least one timeline object is selected: a show-comment item, the shared layer container actions,
 * and optionally actions from a class resolved at runtime. Returns null when the menu ends up
 * empty, so no empty popup is shown.
 */
package de.talrarel.simviewer.subview.purchase;

import com.dlsc.flexgantt.model.gantt.IRelationship;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.DefaultLayerContainerMenuProvider;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulAction;
import de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator;
import de.talrarel.simviewer.viewer.action.SimLayerContainerShowCommentAction;

import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class SimPurchaseLayerContainerMenuProvider extends DefaultLayerContainerMenuProvider {

  private static final long serialVersionUID = 1L;

  
  public JPopupMenu getPopupMenu(
    LayerContainer container,
    MouseEvent event,
    long time,
    TreePath selectedPath,
    TimelineObjectPath[] selectedTimelineObjectPaths,
    IRelationship[] selectedRelationships) {

    JPopupMenu popup = new JPopupMenu();

    // With nothing selected, no items are added and the method returns null below.
    if ( selectedTimelineObjectPaths.length > 0 ) { 
      
      // last selected timeline object
      Object ito = null; 
      // The raw cast reinterprets the container's selection list as timeline object paths without
      // checking its elements.
      List<TimelineObjectPath> slist = (List<TimelineObjectPath>) (List) container.getSelectedTimelineObjects(); 
      
      // Walks the whole list so that ito ends up as the last path's timeline object.
      for ( Iterator<TimelineObjectPath> iter = slist.iterator(); iter.hasNext(); ) { 
        TimelineObjectPath tops = iter.next(); 
        
        ito = tops.getTimelineObject(); 
      } 
      
      if ( ito != null ) { 
        JMenuItem mi = new JMenuItem();

        SimLayerContainerShowCommentAction action = new SimLayerContainerShowCommentAction(container, selectedPath);
        mi.setAction(action);
        mi.setOpaque(true);
      
        mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        popup.add(mi);
      } 
      
      // Built only for its side effect: the creator is given the popup and fills it with items.
      new SimLayerContainerActionCreator( container, selectedPath, popup); 
      
      // optional ERP specific actions
      ISimModulAction action = null; 
      try { 
        // The class is looked up from the two strings. If one is found, it is instantiated through
        // its no-arg constructor and adds its items to the same popup. If it is missing, nothing
        // is added.
        Class actionClass = SimCustomizedClassLoader.getERPSystemClass("V", "SimLayerContainerActionCreator");
        if ( actionClass != null ) { 
          action = (ISimModulAction) actionClass.newInstance(); 
          if ( action != null ) 
            action.initActions(container, selectedPath, popup, true); 
        }             
      } catch ( Exception e ) { 
        // Any failure in loading, instantiating or running the class is logged and the menu built
        // so far is kept.
        SimLoggingManager.logInfo("SimPurchaseLayerContainerMenuProvider" + " de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_"+AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")+":"+e.toString(), 2);
      } 

    } 
    
    // Returns the popup only if it holds at least one item.
    if ( popup.getComponentCount() > 0 ) 
      return popup;

    return null;
  } 
  
  
}
