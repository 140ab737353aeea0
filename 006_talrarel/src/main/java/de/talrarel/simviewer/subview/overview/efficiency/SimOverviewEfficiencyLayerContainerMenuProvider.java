/*
 * Builds the right-click menu over the timeline objects of the efficiency chart, adding items only
 * when the click hit at least one timeline object. It adds a comment item if a selected object
 * exists, and a selection item if the view "eff" is registered, enabled and visible. Then come the
 * shared layer container actions and, if a class can be loaded for the configured ERP system, its
 * extra actions. An empty menu is returned as null.
 */
package de.talrarel.simviewer.subview.overview.efficiency;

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

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class SimOverviewEfficiencyLayerContainerMenuProvider extends DefaultLayerContainerMenuProvider 
{
	private static final long serialVersionUID = 1L;

	@Override
	public JPopupMenu getPopupMenu(final LayerContainer lc, MouseEvent event, long timestamp, TreePath treePath, final TimelineObjectPath[] timelineObjectPaths, IRelationship[] relationships) 
	{

		JPopupMenu popupMenu = new JPopupMenu();
		if (timelineObjectPaths.length > 0)
     	{  
			// Ends up holding the timeline object of the last selected path. It only serves to
			// check that the selection is not empty.
			Object umo = null;
			
            Iterator<TimelineObjectPath> it = (Iterator<TimelineObjectPath>)(Iterator<?>) lc.getSelectedTimelineObjects().iterator();
 	        while (it.hasNext())
			{
				TimelineObjectPath path = it.next();
				umo = path.getTimelineObject();									
			}			
 	       
			if (umo != null)
			{	
				JMenuItem commentMenu = new JMenuItem();
				commentMenu.setAction(new SimLayerContainerShowCommentAction(lc,treePath));
				commentMenu.setOpaque(true);
				commentMenu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());	         
		         popupMenu.add(commentMenu);     
			}
			
			// The "eff" view must be present, enabled and visible, because the selection action
			// switches to that view.
			if (SimViewerViews.getViewMap().containsKey("eff") && ((ISimView)SimViewerViews.getViewMap().get("eff")).isEnabled() ==true && ((ISimView)SimViewerViews.getViewMap().get("eff")).isVisible() == true)
			{
				JMenuItem selectionMenu = new JMenuItem();
				selectionMenu.setAction(new SimOverviewEfficiencyLayerContainerSelectionAction(lc, treePath));
				selectionMenu.setOpaque(true);
				selectionMenu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());	         
	            popupMenu.add(selectionMenu);
			}
			
			// Constructed with the popup menu and not kept, so any effect comes from its
			// constructor.
			new SimLayerContainerActionCreator(lc,treePath,popupMenu);
    	     
			Class<?> tcTreeTableActionCreator = null;
			Object objTreeTableActionCreator = null;
			// A failure to load, instantiate or cast the ERP-specific creator is logged at level 2
			// and does not stop the menu from being returned.
			try 
			{
				tcTreeTableActionCreator = SimCustomizedClassLoader.getERPSystemClass("V","SimLayerContainerActionCreator");
				if (tcTreeTableActionCreator != null)
				{
					objTreeTableActionCreator = tcTreeTableActionCreator.newInstance();
					if (objTreeTableActionCreator != null)
					{
						((ISimModulAction)objTreeTableActionCreator).initActions(lc,treePath,popupMenu,true);
					}
				}
			}			
			catch (Exception e) {
				SimLoggingManager.logInfo("SimOverviewEfficiencyLayerContainerMenuProvider "
						+ "de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator"
						+ "_"+AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")+":"
						+e.toString(), 2);
			}
		
     	}
		// Returns null instead of an empty menu, for example when no timeline object was hit.
		if (popupMenu.getComponentCount() > 0)
     		return popupMenu;
		else
			return null;
	}

}
