/*
 * Builds the context menu of the bottleneck chart area when at least one timeline object path is
 * passed. The menu holds a comment item, a selection item when the view named eng exists and is
 * enabled and visible, and the generic layer container actions. It also holds a system-specific
 * action creator if the class loader finds one.
 */
package de.talrarel.simviewer.subview.overview.bottleneck;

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

public class SimOverviewBottleneckLayerContainerMenuProvider extends DefaultLayerContainerMenuProvider 
{
	private static final long serialVersionUID = 1L;

	@Override
	public JPopupMenu getPopupMenu(final LayerContainer lc, MouseEvent event, long timestamp, TreePath treePath, final TimelineObjectPath[] timelineObjectPaths, IRelationship[] relationships) 
	{

		JPopupMenu popupMenu = new JPopupMenu();
		if (timelineObjectPaths.length > 0)
     	{  
			Object umo = null;
            // Only the last selected timeline object is kept, and only to decide whether the
            // comment item is added; the comment action itself works on treePath.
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
			if (SimViewerViews.getViewMap().containsKey("eng") && ((ISimView)SimViewerViews.getViewMap().get("eng")).isEnabled() ==true && ((ISimView)SimViewerViews.getViewMap().get("eng")).isVisible() == true)
			{
				JMenuItem selectionMenu = new JMenuItem();
				selectionMenu.setAction(new SimOverviewBottleneckLayerContainerSelectionAction(lc, treePath));
				selectionMenu.setOpaque(true);
				selectionMenu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());	         
	            popupMenu.add(selectionMenu);
			}
			// Constructed only for its effect on the menu it receives; the instance is not kept.
			new SimLayerContainerActionCreator(lc,treePath,popupMenu);
    	     
			Class<?> tcTreeTableActionCreator = null;
			Object objTreeTableActionCreator = null;
			try 
			{
				// The class is looked up by name for module V, and a null result leaves the menu
				// as it is. The instance must implement ISimModulAction, and true is passed as the
				// last argument of initActions.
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
				SimLoggingManager.logInfo("SimOverviewBottleneckLayerContainerMenuProvider "
						+ "de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator"
						+ "_"+AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")+":"
						+e.toString(), 2);
			}
		
     	}
		// Null is returned instead of an empty menu, which is also the result when no path was
		// passed.
		if (popupMenu.getComponentCount() > 0)
     		return popupMenu;
		else
			return null;
	}

}
