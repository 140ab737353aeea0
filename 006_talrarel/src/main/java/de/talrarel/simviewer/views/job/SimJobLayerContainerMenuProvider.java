/*
 * Builds the right-click menu for the job Gantt chart's layer container. Items are added only when
 * the click hit at least one timeline object. A show-comment item is added when the container has
 * a selected object. Next, the standard action creator adds its items, and then an optional
 * ERP-specific action creator, if one can be loaded, adds its own. When nothing was added, null is
 * returned instead of an empty menu.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.gantt.IRelationship;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.DefaultLayerContainerMenuProvider;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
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
 * SimJobLayerContainerMenuProvider für das Kontextmenu auf dem GanttChart. 
 * Baut das PopUpMenu zusammen.
 */
public class SimJobLayerContainerMenuProvider extends DefaultLayerContainerMenuProvider
{
    private static final long serialVersionUID = 1L;

    public JPopupMenu getPopupMenu(final LayerContainer p_layerContainer, final MouseEvent p_mouseEvent, 
        final long p_time, final TreePath p_treePath, final TimelineObjectPath[] p_timelineObjectPaths,
        final IRelationship[] p_relationships) {
        final JPopupMenu popupMenu = new JPopupMenu();
        
        if(p_timelineObjectPaths.length > 0) {

        	// The loop keeps only the last selected object; the result is used only to test that
        	// some selected path carries a non-null timeline object.
        	Object selectedObject = null;
    		for (final TimelineObjectPath selectedTimelineObjectPath 
    				: (List<TimelineObjectPath>) (List) p_layerContainer.getSelectedTimelineObjects()) {
    			selectedObject = selectedTimelineObjectPath.getTimelineObject();
    		}
    		if(selectedObject != null) {
	        	JMenuItem showCommentItem = new JMenuItem();
	        	showCommentItem.setAction(new SimLayerContainerShowCommentAction(p_layerContainer, p_treePath));
	        	showCommentItem.setOpaque(true);
	            showCommentItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
	        	popupMenu.add(showCommentItem);
    		}
            
            // The creator is constructed only for its effect of adding items to popupMenu; the
            // instance itself is not kept.
            new SimLayerContainerActionCreator(p_layerContainer, p_treePath, popupMenu);
            
            Class<?> customerClass = null;
            try {
	            	// Looks up an ERP-system-specific creator class for module "V"; when there is
	            	// none, it gives null and only the standard items remain.
	            	customerClass = SimCustomizedClassLoader.getERPSystemClass("V", 
	            		"SimLayerContainerActionCreator");
	            if (customerClass != null) {
	                // spezifische SimLayerContainerActionCreator Klasse von ERP-System initialisieren
	            		ISimModulAction customerLayerContainerActionCreator = 
	            				(ISimModulAction) customerClass.newInstance();
	            	    	if (customerLayerContainerActionCreator != null) {
	            	    		customerLayerContainerActionCreator.initActions(p_layerContainer, p_treePath, popupMenu, true);
	            	    	}
	            }
            } catch (Exception e) {
		        // A failure of the ERP creator is logged at level 2, and the menu is still
		        // returned with the items added before the failure.
		        SimLoggingManager.logInfo("SimJobLayerContainerMenuProvider :" 
		            	+ SimUtilities.getStackTrace(e), 2);
            }
            
        }
        
        // Without a hit object, or when no creator added anything, the method returns null.
        if (popupMenu.getComponentCount() > 0) {
            return popupMenu;
        }

        return null;
    }

}
