/*
 * Builds the right-click popup for the project layer container. When the click hits timeline
 * objects, it adds a show-comment item if anything is selected and passes the menu to
 * SimLayerContainerActionCreator. It then loads an ERP-specific action class through
 * SimCustomizedClassLoader and lets it add its actions. An empty menu is returned as null.
 */
package de.talrarel.simviewer.views.prj;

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

public class SimPrjLayerContainerMenuProvider extends DefaultLayerContainerMenuProvider {

  private static final long serialVersionUID = 1L;

  public JPopupMenu getPopupMenu(LayerContainer lc, MouseEvent e, long time, TreePath tp, 
          TimelineObjectPath[] topa, IRelationship[] relationshipa) {

    JPopupMenu menu = new JPopupMenu();

    // Only clicks over at least one timeline object get items; otherwise the menu stays empty and
    // null is returned.
    if (topa.length > 0) {
      Object tlo = null;
      // Keeps the last selected timeline object. Only whether one exists matters below, so the
      // comment item depends on the selection rather than on the clicked objects.
      for (TimelineObjectPath top : (List<TimelineObjectPath>) (List) lc.getSelectedTimelineObjects()) {
        tlo = top.getTimelineObject();
      }
      
      if (tlo != null) {
        JMenuItem miKontakte = new JMenuItem();
        miKontakte.setAction(new SimLayerContainerShowCommentAction(lc, tp));
        miKontakte.setOpaque(true);
        miKontakte.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        menu.add(miKontakte);
      }
      
      new SimLayerContainerActionCreator(lc, tp, menu);

      // ERP-System spezifische Action Gruppen
      ISimModulAction imo = null;
      try {

        // The class is looked up for module "V", and a null result skips this step. A loaded class
        // must have an accessible no-argument constructor and implement ISimModulAction.
        Class loadedClass = SimCustomizedClassLoader.getERPSystemClass("V", "SimLayerContainerActionCreator");
        if (loadedClass != null) {
          imo = (ISimModulAction) loadedClass.newInstance();
        }

        if (imo != null) {
          imo.initActions(lc, tp, menu, true);
        }

      } catch (Exception e1) {
        // Any failure in loading, instantiating or initializing is logged at level 2 together with
        // the configured ERP system, and the menu built so far is still used.
        SimLoggingManager.logInfo("SimPrjLayerContainerMenuProvider de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_" 
                + AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")
                + ":" + e1.toString(), 2);
      }
    }
    // Returns null instead of an empty menu.
    if (menu.getComponentCount() > 0) {
      return menu;
    }
    return null;
  }
}
