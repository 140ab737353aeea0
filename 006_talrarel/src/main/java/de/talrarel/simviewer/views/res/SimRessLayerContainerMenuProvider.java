/*
 * Builds the right-click menu for a layer container in the resource view. Menu items are added
 * only when the click hit timeline objects. A comment item is added if a selected timeline object
 * exists. SimLayerContainerActionCreator and an optionally loaded system-specific ISimModulAction
 * may then append items to the same menu. An empty menu is turned into null.
 */
package de.talrarel.simviewer.views.res;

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

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class SimRessLayerContainerMenuProvider extends DefaultLayerContainerMenuProvider {
	private static final long serialVersionUID = 1L;

	@Override
	public JPopupMenu getPopupMenu(LayerContainer container, MouseEvent e, long time,
			TreePath path, TimelineObjectPath[] timelineObjectPaths, IRelationship[] relationships) {

		JPopupMenu menu = new JPopupMenu();
		
		if(timelineObjectPaths.length>0) {
			Object indexObject = null;
			// Only the timeline object of the last selected path survives the loop, so the comment
			// item depends on whether that one object is non-null.
			for(TimelineObjectPath tlop : (List<TimelineObjectPath>) (List) container.getSelectedTimelineObjects()) {
				indexObject = tlop.getTimelineObject();
			}
			
			if(indexObject != null) {
				JMenuItem commentItem = new JMenuItem();
				Action commentAction = new SimLayerContainerShowCommentAction(container, path);
				commentItem.setAction(commentAction);
				commentItem.setOpaque(true);
				commentItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
				menu.add(commentItem);
			}
			
			
			// The instance is discarded, so only side effects of its constructor on menu can
			// matter.
			new SimLayerContainerActionCreator(container, path, menu);
				
			//erpsystem specific actions, jeweils mit boolean append
				ISimModulAction act = null;
				try {
					// A null class means no system-specific creator exists. Any failure while
					// loading, instantiating or initializing it is only logged, and the menu built
					// so far is still returned.
					Class c = SimCustomizedClassLoader.getERPSystemClass("V", "SimLayerContainerActionCreator");
					if(c != null) {
						act = (ISimModulAction) c.newInstance();
						if(act != null) {
							act.initActions(container, path, menu, true);
						}
					}
				} catch (Exception e1) {
					SimLoggingManager.logInfo("SimRessLayerContainerMenuProvider "+"de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator" + "_"+AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")+":"+e1.toString(), 2);
				}
				
		}
		
		// With no items, for example when timelineObjectPaths is empty, callers get null rather
		// than an empty menu.
		if(menu.getComponentCount() > 0) {
			return menu;
		}

		return null;
	}
}
