/*
 * Builds the context menu for the primary tree table of the kun view. It adds four fixed entries,
 * each styled with the shared menu-item background, then entries from SimTreeTableActionCreator,
 * and finally entries from an ERP-specific ISimModulAction when SimCustomizedClassLoader supplies
 * one. SimView_kun installs a new instance of this provider every time the view is called.
 */
package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.treetable.TreeTableColumn;
import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableMenuProvider;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulAction;
import de.talrarel.simviewer.viewer.action.SimTreeTableActionCreator;
import de.talrarel.simviewer.viewer.action.SimTreeTableCollapseNodeActionKun;
import de.talrarel.simviewer.viewer.action.SimTreeTableExpandNodeActionKun;
import de.talrarel.simviewer.viewer.action.SimTreeTableSelectAction;
import de.talrarel.simviewer.viewer.action.SimTreeTableShowCommentAction;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class SimKundeTreeTableMenuProvider extends DefaultTreeTableMenuProvider {

	private static final long serialVersionUID = 1L;	
	
	/**
	 * A new menu is built on every call, so each action is bound to the tree path under the mouse
	 * at that moment; the mouse event and the column argument are not read.
	 */
	public JPopupMenu getPopupMenu(TreeTable treeTable, MouseEvent e, TreePath treePath, TreeTableColumn treeTableColumn) {
		
		JPopupMenu menu = new JPopupMenu();
				
		// Each item gets setOpaque(true) before its background colour is set, because a non-opaque
		// Swing item does not paint its background.
		JMenuItem menuItemEinklappen = new JMenuItem();
		menuItemEinklappen.setAction(new SimTreeTableExpandNodeActionKun(treeTable, treePath));
		menuItemEinklappen.setOpaque(true);
		menuItemEinklappen.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(menuItemEinklappen);
		
		JMenuItem menuItemAusklappen = new JMenuItem();
		// Unlike the other three fixed actions, this one receives only the table and not the
		// clicked path.
		menuItemAusklappen.setAction(new SimTreeTableCollapseNodeActionKun(treeTable));
		menuItemAusklappen.setOpaque(true);
		menuItemAusklappen.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(menuItemAusklappen);
		
		JMenuItem menuItemZeigeEintrag = new JMenuItem();
		menuItemZeigeEintrag.setAction(new SimTreeTableSelectAction(treeTable, treePath));
		menuItemZeigeEintrag.setOpaque(true);
		menuItemZeigeEintrag.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(menuItemZeigeEintrag);					
		
		JMenuItem menuItemShowComments = new JMenuItem();
		menuItemShowComments.setAction(new SimTreeTableShowCommentAction(treeTable, treePath));
		menuItemShowComments.setOpaque(true);
		menuItemShowComments.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(menuItemShowComments);
		
		// ---------- weitere Contextmenueeintraege aus dem SimActionCreator -----------
		
		new SimTreeTableActionCreator(treeTable, treePath, menu);

		ISimModulAction action = null;
		Class<?> actionCreatorClass = null;
		try {
			// The extension class is looked up by system key and class name; a null result skips
			// it, leaving only the fixed and generic entries.
			actionCreatorClass = SimCustomizedClassLoader.getERPSystemClass("V", "SimTreeTableActionCreator");
			if (actionCreatorClass != null) {
				action = (ISimModulAction) actionCreatorClass.newInstance();
				if (action != null) {
					// The extension receives the same menu, so anything it adds follows the
					// entries already present.
					action.initActions(treeTable, treePath, menu, true);
				}
			}
		} catch (Exception exc) {
			// Any failure in lookup, instantiation, cast or initialisation is only logged at level
			// 2, together with the configured ERP system setting, and the menu built so far is
			// still returned.
			SimLoggingManager.logInfo(
					"SimKundeTreeTableMenuProvider " + "de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_"
							+ AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":" + exc.toString(),
					2);
		}		
		
		return menu;
		
	}
	
}
