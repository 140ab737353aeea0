/*
 * Builds the right-click menu for the tree table: expand, collapse, select and show-comment items,
 * then items from an action creator and from an optional class found at runtime. The popup is
 * created fresh on each call and always returned, even if loading the runtime class fails.
 */
package de.talrarel.simviewer.views.eff;

import com.dlsc.flexgantt.model.treetable.TreeTableColumn;
import com.dlsc.flexgantt.swing.action.treetable.CollapseNodeAction;
import com.dlsc.flexgantt.swing.action.treetable.ExpandNodeAction;
import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableMenuProvider;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulAction;
import de.talrarel.simviewer.viewer.action.SimTreeTableActionCreator;
import de.talrarel.simviewer.viewer.action.SimTreeTableSelectAction;
import de.talrarel.simviewer.viewer.action.SimTreeTableShowCommentAction;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class SimEffTreeTableMenuProvider extends DefaultTreeTableMenuProvider {

	private static final long serialVersionUID = 1L;

	@Override
	public JPopupMenu getPopupMenu(TreeTable treeTable, MouseEvent e,
			TreePath treePath, TreeTableColumn column) {

		JPopupMenu menu = new JPopupMenu();

		// The four fixed items are each built the same way: set the action, make the item opaque
		// so its background is painted, and add it in this order.
		JMenuItem menuIitem = new JMenuItem();
		menuIitem.setAction(new ExpandNodeAction(treeTable));
		menuIitem.setOpaque(true);
		menuIitem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(menuIitem);

		menuIitem = new JMenuItem();
		menuIitem.setAction(new CollapseNodeAction(treeTable));
		menuIitem.setOpaque(true);
		menuIitem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(menuIitem);

		menuIitem = new JMenuItem();
		// The select and show-comment actions get the clicked treePath so they act on that node.
		menuIitem.setAction(new SimTreeTableSelectAction( treeTable, treePath));
		menuIitem.setOpaque(true);
		menuIitem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(menuIitem);

		menuIitem = new JMenuItem();
		menuIitem.setAction(new SimTreeTableShowCommentAction( treeTable, treePath));
		menuIitem.setOpaque(true);
		menuIitem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(menuIitem);

		// The instance is not kept, so any effect it has on the menu comes from its constructor,
		// which receives the menu.
		new SimTreeTableActionCreator(treeTable, treePath, menu);
		
		try {
			ISimModulAction actionClass = null;
			// Looks up a class by the two keys; a null result means no extra actions and the menu
			// keeps only what was added above.
			Class erpSystemClass = SimCustomizedClassLoader.getERPSystemClass(
					"V", "SimTreeTableActionCreator");
			if (erpSystemClass != null){
				// The loaded class needs a public no-argument constructor and must implement
				// ISimModulAction, or the exception is caught below.
				actionClass = ( ISimModulAction)erpSystemClass.newInstance();
			}
			if (actionClass != null){
				// Passes the same table, path and menu so the loaded class can append its own
				// items after the ones above.
				actionClass.initActions(treeTable, treePath, menu, true);
			}
		} catch (Exception e1) {
			// Any failure in loading, creating or calling the class is only logged at level 2, so
			// the popup is still shown.
			SimLoggingManager.logInfo(
					"SimEffTreeTableMenuProvider" + " "
							+ "de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator" + "_"
							+ AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")
							+ ":" + e1.toString(), 2);
		}
		return menu;
	}
}
