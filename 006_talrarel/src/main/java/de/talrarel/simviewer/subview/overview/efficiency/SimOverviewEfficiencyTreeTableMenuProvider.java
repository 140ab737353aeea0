/*
 * Builds the right-click menu of the efficiency chart's tree table. Unlike the layer container
 * menu, it always adds the comment item and always returns the menu. A selection item is added
 * only when the "eff" view is registered, enabled and visible. The shared tree table actions
 * follow, and then, when a class can be loaded for the configured ERP system, its extra actions.
 */
package de.talrarel.simviewer.subview.overview.efficiency;

import com.dlsc.flexgantt.model.treetable.TreeTableColumn;
import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableMenuProvider;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulAction;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.viewer.action.SimTreeTableActionCreator;
import de.talrarel.simviewer.viewer.action.SimTreeTableShowCommentAction;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class SimOverviewEfficiencyTreeTableMenuProvider extends DefaultTreeTableMenuProvider 
{
	private static final long serialVersionUID = 1L;

	@Override
	public JPopupMenu getPopupMenu(final TreeTable treeTable, MouseEvent event, TreePath treePath, TreeTableColumn treeTableColumn) 
	{
		JPopupMenu popupMenu = new JPopupMenu();

        JMenuItem commentMenu = new JMenuItem();
		// The action receives the clicked tree path; the clicked column and the mouse event are
		// not passed on.
		commentMenu.setAction(new SimTreeTableShowCommentAction(treeTable,treePath));
		commentMenu.setOpaque(true);
		commentMenu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());	         
		popupMenu.add(commentMenu);     
		
		if (SimViewerViews.getViewMap().containsKey("eff") && ((ISimView)SimViewerViews.getViewMap().get("eff")).isEnabled() ==true && ((ISimView)SimViewerViews.getViewMap().get("eff")).isVisible() == true)
		{
			JMenuItem selectionMenu = new JMenuItem();
			selectionMenu.setAction(new SimOverviewEfficiencyTreeTableSelectionAction(treeTable, treePath));
			selectionMenu.setOpaque(true);
			selectionMenu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());	         
	        popupMenu.add(selectionMenu);
		}
		
		// Created with the popup menu and not kept, so any items it adds come from its
		// constructor.
		new SimTreeTableActionCreator(treeTable,treePath,popupMenu);
	     
		Class<?> tcTreeTableActionCreator = null;
		Object objTreeTableActionCreator = null;
		// Any exception from loading, instantiating or casting the ERP-specific creator is logged,
		// and the menu is still returned with the items added so far.
		try 
		{
			tcTreeTableActionCreator = SimCustomizedClassLoader.getERPSystemClass("V","SimTreeTableActionCreator");
			if (tcTreeTableActionCreator != null)
			{
				objTreeTableActionCreator = tcTreeTableActionCreator.newInstance();
				if (objTreeTableActionCreator != null)
				{
					((ISimModulAction)objTreeTableActionCreator).initActions(treeTable,treePath,popupMenu,true);
				}
			}
		}			
			catch (Exception e) {
				SimLoggingManager.logInfo("SimOverviewEfficiencyTreeTableMenuProvider "
						+ " de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator"
						+ "_"+AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")+":"
						+e.toString(), 2);
			}
		
		return popupMenu;
	}

}
