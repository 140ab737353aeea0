/*
 * Builds the right-click menu for items drawn in the layer container of the lateness overview.
 * When the click hit at least one timeline object, the menu gets items in this order: a
 * show-comment item if a selected object exists; a selection item if the pur view is present,
 * enabled and visible; the standard actions; and any ERP-specific actions from a dynamically
 * loaded class. A click on empty space adds nothing. An empty menu is returned as null, so no
 * popup appears.
 */
package de.talrarel.simviewer.subview.overview.latenessbe;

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
 * Ermöglicht das Öffnen eines Popup-Menü auf der AOs.
 */
public class SimOverviewLatenessBeLayerContainerMenuProvider extends DefaultLayerContainerMenuProvider {

	/** Konstante für die serielle Versionsnummer. */
	private static final long serialVersionUID = 1L;

	/**
	 * {@inheritDoc}
	 */
	public JPopupMenu getPopupMenu(LayerContainer lc, MouseEvent e, long when, TreePath rowPath,
											 TimelineObjectPath[] tlObjectPath, IRelationship[] rel) {
		JPopupMenu pm = new JPopupMenu();
		
		// Wurde ein AO mit rechts angeklickt.
		if (tlObjectPath.length > 0) {
	        // After the loop, o holds the timeline object of the last selected path, or null when
	        // nothing is selected in the container. Only whether it is null is used below.
	        Object o = null;
	        List<TimelineObjectPath> list = (List<TimelineObjectPath>) lc.getSelectedTimelineObjects();
	        Iterator<TimelineObjectPath> i = list.iterator();
	        while (i.hasNext()) {
	        	o = i.next().getTimelineObject();
	        }

			if (o!=null) { 
		        JMenuItem showCommentItem = new JMenuItem();
		        showCommentItem.setAction(new SimLayerContainerShowCommentAction(lc, rowPath));
		        showCommentItem.setOpaque(true);
		        showCommentItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		        pm.add(showCommentItem);
			}
			
			// Erzeuge Popup-Menü nur, wenn die PurView aktiv ist.
			if(SimViewerViews.getViewMap().containsKey("pur") &&
				((ISimView)SimViewerViews.getViewMap().get("pur")).isEnabled() && 
				((ISimView)SimViewerViews.getViewMap().get("pur")).isVisible()) {
				
				// Reached only when the view map has a pur entry that reports both enabled and
				// visible. The action it carries works on the current selection of this container.
				JMenuItem selectionItem = new JMenuItem();

				selectionItem.setAction(new SimOverviewLatenessBeLayerContainerSelectionAction(lc, rowPath));	        
				selectionItem.setOpaque(true);
				selectionItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
				pm.add(selectionItem);
			}
			
			// The creator instance is discarded, so any items it contributes come from what its
			// constructor does with pm.
			new SimLayerContainerActionCreator(lc, rowPath, pm); // Standard-Aktionen
			
			// ERP-systemspezifische Aktionen, falls vorhanden.
			Class<?> customizedClass = null;
			try {
				// Looks up an ERP-specific class named after the standard creator. When one is
				// found, it is instantiated through its no-argument constructor and adds its items
				// to the same menu. Any exception, including a failed cast or constructor, is only
				// logged at level 2, and the menu keeps whatever it already holds.
				customizedClass = SimCustomizedClassLoader.getERPSystemClass("V", SimLayerContainerActionCreator.class.getSimpleName());
				if (customizedClass!=null) {
					ISimModulAction erpSystemSpecAction = (ISimModulAction) customizedClass.newInstance();
					if (erpSystemSpecAction!=null)
					erpSystemSpecAction.initActions(lc, rowPath, pm, true);
				}
			} catch (Exception e1) {
				SimLoggingManager.logInfo("SimOverviewLatenessBeLayerContainerMenuProvider de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_" + AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":" + e1.toString(), 2);
			}
			
		}	
		
		// Falls das Popup-Menü nun Inhalte hat, gib dieses zurück.
		if (pm.getComponentCount() > 0) {
			// The menu is returned only when it holds at least one component.
			return pm;
		} else {
			return null;
		}

	}
	
}
