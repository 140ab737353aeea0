/*
 * Builds the right-click menu for the Gantt layer area of the procurement view. When the click
 * hits timeline objects, it adds a comment item if the container has a selected timeline object.
 * SimLayerContainerActionCreator then adds its items to the same menu, followed by an optionally
 * loaded system-specific action class. An empty menu is returned as null, so no popup appears.
 */
package de.talrarel.simviewer.views.pur;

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

public class SimPurLayerContainerMenuProvider extends DefaultLayerContainerMenuProvider {

	private static final long serialVersionUID = 1L;

	@Override
	public JPopupMenu getPopupMenu(LayerContainer container, MouseEvent mouseEvent, long timestamp, TreePath rowPath, TimelineObjectPath[] objectPaths, IRelationship[] relationships) {

		JPopupMenu popupMenu = new JPopupMenu();
		// With no clicked objects no item is added at all, so the method ends by returning null.
		if (objectPaths.length > 0) {
			Object timelineObject = null;
			// Each pass overwrites the variable, so the check below depends only on the last entry
			// of the container's selection.
			for (TimelineObjectPath tblop : (List<TimelineObjectPath>) (List) container.getSelectedTimelineObjects() ) {
				timelineObject = tblop.getTimelineObject();
			}
			if (timelineObject != null) {
				JMenuItem menuItemCommentList = new JMenuItem();
				menuItemCommentList.setAction(new SimLayerContainerShowCommentAction(container, rowPath));
				menuItemCommentList.setOpaque(true);
				menuItemCommentList.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
				popupMenu.add(menuItemCommentList);
			}
			// Actions von Applikation
			new SimLayerContainerActionCreator(container, rowPath, popupMenu);
			// Actions von Applikation
			ISimModulAction simModulAction = null;
			try {
				// Looks up an optional class for module "V"; when it loads, its initActions may
				// append further items to the same popup.
				Class impl = SimCustomizedClassLoader.getERPSystemClass("V",  "SimLayerContainerActionCreator");
				if (impl != null) {
					simModulAction = (ISimModulAction) impl.newInstance();
					if (simModulAction != null) {
						simModulAction.initActions(container, rowPath, popupMenu, true);
					}
				}
			} catch (Exception ex) {
				// A failed load, instantiation or call is only logged, so the items added so far
				// are still shown.
				SimLoggingManager.logInfo("SimPurLayerContainerMenuProvider " +
						"de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_" + AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":" + ex.toString(),2);
			}
		}
		// Returning null for an empty menu lets the caller show no popup at all.
		return (popupMenu.getComponentCount() > 0) ? popupMenu : null;
	}
}
