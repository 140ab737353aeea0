/*
 * Builds the right-click menu for the efficiency Gantt view. A click that hits at least one
 * timeline object adds a comment item when the container has a selected object. It then lets the
 * generic action creator and an optional customer-specific action class, looked up per ERP system,
 * add entries to the same popup. A popup that stays empty is returned as null.
 */
package de.talrarel.simviewer.views.eff;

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

/**
 * Talrarel Viewer
 * -
 * SimEffLayerContainerMenuProvider
 * 
 * Kontextmenü für die Effizienzansicht mit dem Infopfeil-Menüpunkt
 * für die Anzeige von Auftragsinformationen.
 * 
 */

@SuppressWarnings({"rawtypes","unchecked"})
public class SimEffLayerContainerMenuProvider extends DefaultLayerContainerMenuProvider {

    private static final long serialVersionUID = 1L;
    
	public SimEffLayerContainerMenuProvider() {
      super();
    }

    @Override
    public JPopupMenu getPopupMenu(LayerContainer layerContainer, MouseEvent event, long timeOfCLick, TreePath treePath, TimelineObjectPath[] timelineObjectPaths, IRelationship[] relationships) {
        JPopupMenu popupMenu = new JPopupMenu();

        // Only clicks on timeline objects produce entries; a click on empty space leaves the popup
        // empty and so yields null.
        if (timelineObjectPaths.length > 0) {
            
        	Object tlobject = null;
            
            // The object comes from the container's current selection, not from the
            // timelineObjectPaths argument, which only decides whether entries are built. The loop
            // keeps the last selected object, and tlobject stays null when nothing is selected.
            Iterator<TimelineObjectPath> it = ((List<TimelineObjectPath>) (List) layerContainer.getSelectedTimelineObjects()).iterator();
            while (it.hasNext()) {
              tlobject = (it.next()).getTimelineObject();
            }
            
            if (tlobject != null) {
              // Allgemeine Einträge
              // Tooltip anzeigen
              JMenuItem menuItemTL = new JMenuItem();
              menuItemTL.setAction(new SimLayerContainerShowCommentAction(layerContainer, treePath));
              menuItemTL.setOpaque(true);
              menuItemTL.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
              popupMenu.add(menuItemTL);
            }
            
            // Generische Einträge
            new SimLayerContainerActionCreator(layerContainer, treePath, popupMenu);
            
            // Kundenspezifische Menüeinträge
            String classnameSlave = "SimLayerContainerActionCreator";
            Class<?> classSlave = null;
            try {
            	  // The customer class is resolved by the prefix "V" and the simple class name,
            	  // and a null result skips this step. Any failure while loading, instantiating,
            	  // casting or initialising is caught and logged at level 2 together with the
            	  // configured ERP system. The entries added so far still remain in the menu.
            	  classSlave = SimCustomizedClassLoader.getERPSystemClass("V", classnameSlave);
                  if (classSlave != null) {
                    // newInstance needs an accessible no-argument constructor, and the class must
                    // implement ISimModulAction, otherwise the cast throws into the catch below.
                    ISimModulAction simModulActionSlave = (ISimModulAction) classSlave.newInstance();
                    if (simModulActionSlave != null) {
                    	simModulActionSlave.initActions(layerContainer, treePath, popupMenu, true);
                    }
                  }
                } catch (Exception e) {
                  SimLoggingManager.logInfo("SimEffLayerContainerMenuProvider de.talrarel.simviewer.viewer.action."+classnameSlave+"_"+AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")+":"+e.toString(), 2);
            }  
        }
        
        if (popupMenu.getComponentCount() > 0)  {
          return popupMenu;
        }
        
        return null;
    }
}
