/*
 * Builds the right-click menu for the timeline layer when timeline objects lie under the click. It
 * adds a show-comment item when something is selected, then the items of
 * SimLayerContainerActionCreator, then the items of an optional per-ERP-system creator loaded
 * through SimCustomizedClassLoader for module "V". It returns null instead of an empty menu.
 */
package de.talrarel.simviewer.views.mit;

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
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class SimMitLayerContainerMenuProvider extends DefaultLayerContainerMenuProvider
{
  private static final long serialVersionUID = 1L;
  
  public JPopupMenu getPopupMenu(LayerContainer layerContainer1, MouseEvent e, long time, TreePath path, TimelineObjectPath[] paths, IRelationship[] relationships) {
    JPopupMenu menu = new JPopupMenu();

    // With no objects under the click, nothing is added and null is returned.
    if(paths.length > 0)
    {
      JMenuItem menuItem;
      Object selObject = null;
      // The loop keeps only the last selected object; it serves just to test whether any selection
      // exists.
      for(TimelineObjectPath selPath: (List<TimelineObjectPath>)(List)layerContainer1.getSelectedTimelineObjects())
      {
        selObject = selPath.getTimelineObject();
      }
      if(selObject != null)
      {
        menuItem = new javax.swing.JMenuItem();
        menuItem.setAction(new SimLayerContainerShowCommentAction(layerContainer1, path));
        menuItem.setOpaque(true);
        menuItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        menu.add(menuItem);
      }
      
      // The creator is given the menu, and the instance is not kept.
      new SimLayerContainerActionCreator(layerContainer1, path, menu);

      Class<?> actionCreator = null;
      try
      {
        // The loaded class needs a public no-argument constructor. Any failure while loading,
        // creating or running it is logged, and the menu built so far is kept.
        actionCreator = SimCustomizedClassLoader.getERPSystemClass("V", "SimLayerContainerActionCreator");
        if(actionCreator != null)
        {
          ISimModulAction actioncreator = (ISimModulAction)actionCreator.newInstance();
          if(actioncreator != null)
          {
            actioncreator.initActions(layerContainer1, path, menu, true);
          }
        }
      }
      catch (Exception ex)
      {
        SimLoggingManager.logInfo("SimMitLayerContainerMenuProvider de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_"+AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")+":"+ex.toString(), 2);
      }
      
    }
    // Returns null when no items were added.
    if(menu.getComponentCount() > 0)
      return menu;
    else
      return null;
  }
}
