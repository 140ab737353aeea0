/*
 * Builds the right-click menu for the customer view's chart area, but only when the click hit
 * timeline objects. It first adds a show-comment item if the chart has a selected timeline object.
 * It then adds the standard actions and any actions from a system-specific creator class. An empty
 * menu is returned as null.
 */
package de.talrarel.simviewer.views.kun;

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

/**
 * Kontextmenu erzeugen fuer die Kundenansicht
 */
public class SimKundeLayerContainerMenuProvider extends DefaultLayerContainerMenuProvider {
    private static final long serialVersionUID = 1L;

    @Override
    public JPopupMenu getPopupMenu(LayerContainer gc, MouseEvent event, long chronon, final TreePath treePath, TimelineObjectPath[] timelineObjectPaths,
	    IRelationship[] relationships) {
	JPopupMenu menu = null;
	menu = new JPopupMenu();
	if (timelineObjectPaths.length > 0) {
	    Object simObj = null;
	    // The loop keeps only the last selected object; it reads the chart's selection, not the
	    // clicked paths.
	    for (TimelineObjectPath timelineObjectPath : (List<TimelineObjectPath>) (List) gc.getSelectedTimelineObjects()) {
		simObj = timelineObjectPath.getTimelineObject();
	    }
	    if (simObj != null) {
		JMenuItem mi = new JMenuItem();
		mi.setAction(new SimLayerContainerShowCommentAction(gc, treePath));
		mi.setOpaque(true);
		mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(mi);
	    }
	    // The creator adds its items to the menu itself; the instance is not kept.
	    new SimLayerContainerActionCreator(gc, treePath, menu);
	    ISimModulAction customizedFactory = null;
	    try {
		// A null class means no system-specific creator exists for "V". A failure to load or
		// instantiate it is logged together with the ERP system setting, and the menu built so far
		// is kept.
		Class<?> customizedFactoryClass = SimCustomizedClassLoader.getERPSystemClass("V",
			"SimLayerContainerActionCreator");
		if (customizedFactoryClass != null) {
		    customizedFactory = (ISimModulAction) customizedFactoryClass.newInstance();
		    if (customizedFactory != null) {
			customizedFactory.initActions(gc, treePath, menu, true);
		    }
		}
	    } catch (Exception exc) {
		SimLoggingManager.logInfo("SimKundeLayerContainerMenuProvider de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_"
			+ AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":" + exc.toString(), 2);
	    }
	}
	// Returning null instead of an empty menu means callers get a menu only when it has items.
	if (menu.getComponentCount() > 0) {
	    return menu;
	} else {
	    return null;
	}
    }
}
