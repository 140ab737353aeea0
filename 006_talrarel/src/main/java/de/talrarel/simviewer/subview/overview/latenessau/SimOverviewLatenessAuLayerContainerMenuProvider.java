/*
 * Builds the context menu for the timeline area of the late customer-order overview. Items are
 * added only when the selection passed in is non-empty. A show-comment item is added when a
 * selected timeline object exists. A job-selection item is added when the job view is present,
 * enabled and visible. Then come actions from SimLayerContainerActionCreator and, when one can be
 * loaded, from an ERP-specific action creator. A menu with no items is handed back as null.
 */
package de.talrarel.simviewer.subview.overview.latenessau;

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
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * SimLayerContainerMenuProvider
 */
public class SimOverviewLatenessAuLayerContainerMenuProvider extends DefaultLayerContainerMenuProvider {

	private static final long serialVersionUID = 1L;

	/**
	 * default ctor
	 */
	public SimOverviewLatenessAuLayerContainerMenuProvider() {	
	}


	/**
	 * getPopupMenu
	 */
	public JPopupMenu getPopupMenu(LayerContainer layerContainer, MouseEvent e, long t, TreePath sPath, TimelineObjectPath[] selection, IRelationship[] relationships) {
		final JPopupMenu menu = new JPopupMenu();
		
		if (selection.length > 0) {
			Object originalObject = null;
			// Reads the selection from the container rather than from the parameter; after the
			// loop, originalObject holds the timeline object of the last selected path, or stays
			// null.
			List<TimelineObjectPath> selectedTLOs = (List<TimelineObjectPath>)(List)layerContainer.getSelectedTimelineObjects();
			Iterator<TimelineObjectPath> iter = selectedTLOs.iterator();
			while (iter.hasNext()) {
				TimelineObjectPath nextTLO = iter.next();
				originalObject = nextTLO.getTimelineObject();
			}
			if (originalObject != null) {
				final JMenuItem jobCommentMenu = new JMenuItem();
				jobCommentMenu.setAction(new SimLayerContainerShowCommentAction(layerContainer, sPath));
				jobCommentMenu.setOpaque(true);
				jobCommentMenu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
				menu.add(jobCommentMenu);
			}

			// All three checks must pass: the job view must be in the map, enabled and visible
			// before its selection item is offered.
			if (SimViewerViews.getViewMap().containsKey("job")
					&& ((ISimView) SimViewerViews.getViewMap().get("job")).isEnabled() 
					&& (((ISimView) SimViewerViews.getViewMap().get("job")).isVisible() == true)) {
				final JMenuItem selectjobMenu = new JMenuItem();
				selectjobMenu.setAction(new SimOverviewLatenessAuLayerContainerSelectionAction(layerContainer, sPath));
				selectjobMenu.setOpaque(true);
				selectjobMenu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
				menu.add(selectjobMenu);
			}

			// Vorhandene ERP System Actions
			new SimLayerContainerActionCreator(layerContainer, sPath, menu);
			ISimModulAction curObj = null;
			Class actClass = null;
			try {
				// Loads the ERP-specific creator class; null means there is none and nothing more
				// is added.
				actClass = SimCustomizedClassLoader.getERPSystemClass("V", "SimLayerContainerActionCreator");
				if (actClass != null) {
					ISimModulAction newActionCreator = (ISimModulAction)actClass.newInstance();
					if (newActionCreator != null) {
						newActionCreator.initActions(layerContainer, sPath, menu, true);
					}
				}
			}
			catch (Exception e1) {
				// Any failure in loading, creating or initialising that creator is logged at level
				// 2 with the ERP system setting, and the menu built so far is still used.
				SimLoggingManager.logInfo(SimOverviewLatenessAuLayerContainerMenuProvider.class.getSimpleName() + " de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_" + AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":" + e1.toString(), 2);
			}
		}

		// Returns null instead of an empty menu, which also covers an empty selection.
		if (menu.getComponentCount() > 0) {
			return menu;
		}
		else {
			return null;
		}
	}

}
