/*
 * Builds the right-click menu of the lateness chart's layer container. When the click hits
 * timeline objects, it adds a comment item if something is selected, an item to jump to the job
 * view if that view is available, the standard action items, and the items of an optional
 * system-specific action creator. It returns null when the menu ends up empty.
 */
package de.talrarel.simviewer.subview.overview.latenessfv;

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

public class SimOverviewLatenessFvLayerContainerMenuProvider extends DefaultLayerContainerMenuProvider {
	private static final long serialVersionUID = 1L;

	/**
	 * With no timeline objects under the click no items are added, so the result is null rather
	 * than an empty menu.
	 */
	public JPopupMenu getPopupMenu(LayerContainer lc, MouseEvent event, long timeStamp, TreePath gtp, TimelineObjectPath[] timelineObjects, IRelationship[] relationships) {
		JPopupMenu menu = new JPopupMenu();
		// JobMenu
		if (timelineObjects.length > 0) {
			Object userObject = null;
			// Only whether any selected object exists matters; the loop keeps just the last one
			// for the null check.
			for (TimelineObjectPath tlo : (List<TimelineObjectPath>) (List) lc.getSelectedTimelineObjects()) {												
				userObject = tlo.getTimelineObject();
			}
			if (userObject!=null){
				JMenuItem item_Comment = new JMenuItem();
				item_Comment.setAction(new SimLayerContainerShowCommentAction(lc, gtp));
				item_Comment.setOpaque(true);
				item_Comment.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
				menu.add(item_Comment);
			}			
				
			// The jump item is offered only when the "job" view is registered, enabled and
			// visible, since the action switches to that view.
			if (SimViewerViews.getViewMap().containsKey("job")&&((ISimView) SimViewerViews.getViewMap().get("job")).isEnabled()
					&&((ISimView) SimViewerViews.getViewMap().get("job")).isVisible()){
				JMenuItem item_Job = new JMenuItem();
				item_Job.setAction(new SimOverviewLatenessFvLayerContainerSelectionAction(lc, gtp));
				item_Job.setOpaque(true);
				item_Job.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
				menu.add(item_Job);
			}
			// The standard creator is handed the menu and path; it is constructed only for that
			// effect on the menu.
			new SimLayerContainerActionCreator(lc, gtp, menu);
			
			Object obj = null; 
			try {
				// A class for the configured system may be missing; any failure while loading or
				// running it is only logged with the system setting, and the menu built so far is
				// still returned.
				Class cla = SimCustomizedClassLoader.getERPSystemClass("V", "SimLayerContainerActionCreator");
				if (cla!=null){
					obj = cla.newInstance();
					if (obj!=null) ((ISimModulAction)obj).initActions(lc, gtp, menu, true);
				}												
			}catch (Exception e){
				SimLoggingManager.logInfo("SimOverviewLatenessFvLayerContainerMenuProvider de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_"+AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")+":"+e.toString(), 2);
			}
			
		}
		if (menu.getComponentCount() > 0) {
			return menu;
		} else {
			return null;
		}
	}
}
