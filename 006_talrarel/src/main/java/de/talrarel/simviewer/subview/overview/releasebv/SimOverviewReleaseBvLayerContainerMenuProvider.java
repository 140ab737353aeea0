/*
 * Builds the right-click menu for the release overview's Gantt layer container. getPopupMenu adds
 * entries only when the click reports timeline objects. It adds a comment entry if the container
 * has a selection, and an entry for SimOverviewReleaseBvLayerContainerSelectionAction when the
 * "pur" view is present, enabled and visible. It then passes the popup to the shared action
 * creator and to an optional ERP-specific creator. A menu without entries comes back as null.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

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

public class SimOverviewReleaseBvLayerContainerMenuProvider extends DefaultLayerContainerMenuProvider {

	private static final long serialVersionUID = 1L;

	/**
	 * The tpo array only decides whether any entry is built. The objects themselves are read from
	 * the container's own selection.
	 */
	public JPopupMenu getPopupMenu(LayerContainer lc, MouseEvent me, long l, TreePath tp, TimelineObjectPath[] tpo, IRelationship[] ri) {
		JPopupMenu popup = new JPopupMenu();
		if (tpo.length > 0) {
			// Zeilenauswahl
			JMenuItem mi3 = null;
			Object selTO = null;
			// Each pass overwrites selTO, so it ends as the last selected object, or null when the
			// container has nothing selected.
			for (TimelineObjectPath tpos : (List<TimelineObjectPath>) lc.getSelectedTimelineObjects()) {
				selTO = tpos.getTimelineObject();
			}

			// Kommentare anzeigen
			if (selTO != null) {
				mi3 = new JMenuItem();
				mi3.setAction(new SimLayerContainerShowCommentAction(lc, tp));
				mi3.setOpaque(true);
				mi3.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
				popup.add(mi3);
			}

			// Menüpunkt Selection Action
			if (SimViewerViews.getViewMap().containsKey("pur") && ((ISimView) SimViewerViews.getViewMap().get("pur")).isEnabled() && ((ISimView) SimViewerViews.getViewMap().get("pur")).isVisible()) { // PUR
				JMenuItem mi = new JMenuItem();
				mi.setAction(new SimOverviewReleaseBvLayerContainerSelectionAction(lc, tp));
				mi.setOpaque(true);
				mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
				popup.add(mi);
			}

			// The shared creator gets the same popup, so any entries it adds follow the two above.
			new SimLayerContainerActionCreator(lc, tp, popup);
			//	[Custom-Tag]Beginn
			ISimModulAction ac = null;
			try {
				// The class is looked up per ERP system under the name
				// SimLayerContainerActionCreator. A null result simply skips the custom entries.
				Class<?> cls = SimCustomizedClassLoader.getERPSystemClass("V", "SimLayerContainerActionCreator");
				if (cls != null) {
					ac = (ISimModulAction) cls.newInstance();
					if (ac != null) {
						ac.initActions(lc, tp, popup, true);
					}
				}
			} catch (Exception e) {
				// Any failure while loading, creating or initialising the custom creator is logged
				// at level 2. The menu is still returned with the entries built so far.
				SimLoggingManager.logInfo("SimOverviewReleaseBvLayerContainerMenuProvider de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_"
						+ AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":" + e.toString(), 2);
			}
			//	[Custom-Tag]Ende
		}

		// With no entries, for example when tpo is empty, the method returns null rather than an
		// empty popup.
		if (popup.getComponentCount() > 0) {
			return popup;
		}
		return null;
	}

}
