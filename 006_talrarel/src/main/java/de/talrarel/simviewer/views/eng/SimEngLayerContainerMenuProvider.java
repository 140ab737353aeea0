/*
 * Builds the right-click menu for the timeline area when timeline objects are hit. It may add a
 * comment entry for the selected object and hands the menu to SimLayerContainerActionCreator. It
 * then tries a system-specific creator class loaded at runtime. The menu is returned only if
 * something was added.
 */
package de.talrarel.simviewer.views.eng;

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

public class SimEngLayerContainerMenuProvider extends DefaultLayerContainerMenuProvider 
{

    private static final long serialVersionUID = 1L;

    public SimEngLayerContainerMenuProvider() 
    {
    	super();
	}
	
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public JPopupMenu getPopupMenu(LayerContainer containerTarget, MouseEvent mouseEvent, long date, TreePath treePath, TimelineObjectPath[] paths, IRelationship[] relationships) 
    {
    	JPopupMenu menu = new JPopupMenu();
    	    	
    	if (paths.length>0)
    	{
    		Object tlo = null;
    		// Only the last object in the container's selection is kept; the clicked paths decide
    		// only whether a menu is built.
    		for (TimelineObjectPath path : (List<TimelineObjectPath>)(List)containerTarget.getSelectedTimelineObjects())
			{
				tlo = path.getTimelineObject();
	    	}
    		
    		if (tlo!=null)
    		{
	    		JMenuItem menuItem = new JMenuItem();
	    		menuItem.setAction(new SimLayerContainerShowCommentAction(containerTarget, treePath));
	    		menuItem.setOpaque(true);
	    		menuItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());	    		
	    		menu.add(menuItem);
    		}
    		
    		// The instance is not kept; its effect comes only through the menu it is given.
    		new SimLayerContainerActionCreator(containerTarget, treePath, menu);
    		
    		ISimModulAction gam = null;
    		try
    		{            	
    			// The class is resolved by the custom loader for "V"; when it returns null, no
    			// extra actions are added. newInstance needs a no-argument constructor.
    			Class<?> creator = SimCustomizedClassLoader.getERPSystemClass("V", "SimLayerContainerActionCreator");
            	if (creator!=null)
            	{
            		gam = (ISimModulAction)creator.newInstance();
            		if (gam!=null)
            		{
            			gam.initActions(containerTarget, treePath, menu, true);
            		}            		
            	} 
    		} catch (Exception e)
    		{
    			// Any failure in loading, creating or initialising it is logged, and the menu
    			// built so far is still used.
    			SimLoggingManager.logInfo("SimEngLayerContainerMenuProvider de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_"+AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")+":"+e.toString(), 2);
    		}
    	}
        // An empty menu is replaced by null, so callers get either a menu with items or null.
        if (menu.getComponentCount() > 0) 
        {
        	return menu;
        }        
        return null;
    }
}
