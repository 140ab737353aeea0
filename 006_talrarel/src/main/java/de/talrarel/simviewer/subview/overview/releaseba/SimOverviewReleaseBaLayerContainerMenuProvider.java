package de.talrarel.simviewer.subview.overview.releaseba;

import com.dlsc.flexgantt.model.gantt.IRelationship;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.DefaultLayerContainerMenuProvider;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulAction;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator;
import de.talrarel.simviewer.viewer.action.SimLayerContainerShowCommentAction;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * Creates a {@link JPopupMenu} for objects on layer
 */
public class SimOverviewReleaseBaLayerContainerMenuProvider extends DefaultLayerContainerMenuProvider {
	private static final long serialVersionUID = 1L;

	/**
	 * Returns the popup menu to be shown. This method will only be called if both paths are not <code>null</code>
	 * and objects have actually been clicked on (path lengths > 0). The object paths and relationships may be
	 * empty. The methods is always called on the event dispatch thread and must not perform any time-consuming tasks.
	 * 
	 * @param layerContainer
	 *            the layer container
	 * @param event
	 *            the mouse event
	 * @param time
	 *            the time (milliseconds since 1970) that corresponds to the mouse position
	 * @param layerPath
	 *            the layer path (layer container state) for the mouse position
	 * @param timelineObjectPaths
	 *            the paths to time objects at the mouse position (top most to bottom most time object order)
	 * @param relationships
	 *            the relationships at the mouse position (bottom most to top most relationship order)
	 * 
	 * @return the popup menu to be shown by the layer container (can be <code>null</code>)
	 */
	@Override
	public JPopupMenu getPopupMenu(LayerContainer layerContainer, MouseEvent event, long time, TreePath layerPath, TimelineObjectPath[] timelineObjectPaths, IRelationship[] relationships) {
		JPopupMenu m = new JPopupMenu();

		// An empty path array means the click hit no timeline object, and the menu then stays
		// empty and null is returned.
		if (timelineObjectPaths.length > 0) {
			Object object = null;
			List<TimelineObjectPath> selectedPaths = layerContainer.getSelectedTimelineObjects();
			// The loop keeps only the last selected object; it serves solely to check that at
			// least one object is selected.
			for (TimelineObjectPath path : selectedPaths) {
				object = path.getTimelineObject();
			}

			// The comment item is offered only when something is selected, independent of what
			// lies under the mouse.
			if (object != null) {
				// add menu-item for comment
				JMenuItem miLayerContainerShowComment = new JMenuItem();
				miLayerContainerShowComment.setAction(new SimLayerContainerShowCommentAction(layerContainer, layerPath));
				miLayerContainerShowComment.setOpaque(true);
				miLayerContainerShowComment.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
				m.add(miLayerContainerShowComment);
			}

			// add menu-items for switching of layer-container
			if (SimViewerViews.getViewMap().containsKey("job") && ((ISimView) SimViewerViews.getViewMap().get("job")).isEnabled() && ((ISimView) SimViewerViews.getViewMap().get("job")).isVisible()) {
				JMenuItem miLayerContainerSelection = new JMenuItem();
				miLayerContainerSelection.setAction(new SimOverviewReleaseBaLayerContainerSelectionAction(layerContainer, layerPath));
				miLayerContainerSelection.setOpaque(true);
				miLayerContainerSelection.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
				m.add(miLayerContainerSelection);
			}

			// add menu-items for actions of layer-container
			@SuppressWarnings("unused")
			SimLayerContainerActionCreator act = new SimLayerContainerActionCreator(layerContainer, layerPath, m);

			// add Actions of ERPSystem
			Class<?> erpClass = null;
			try {
				// An ERP-specific action class is optional; when none exists or it fails to load
				// or run, the failure is logged and the menu keeps the items added so far.
				erpClass = SimCustomizedClassLoader.getERPSystemClass("V", "SimLayerContainerActionCreator");
				if (erpClass != null) {
					ISimModulAction erpAction = (ISimModulAction) erpClass.newInstance();
					if (erpAction != null) {
						erpAction.initActions(layerContainer, layerPath, m, true);
					}
				}
			} catch (Exception e) {
				SimLoggingManager.logInfo(
						"SimOverviewReleaseBaLayerContainerMenuProvider " + "de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_" + AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":" + e.toString(), 2);
			}

		}
		// test if menu-items
		if (m.getComponentCount() > 0) {
			return m;
		} else {
			// menu cannot be shown, so return null
			return null;
		}
	}
}
