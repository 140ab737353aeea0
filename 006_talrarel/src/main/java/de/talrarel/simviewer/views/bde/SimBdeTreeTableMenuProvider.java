/*
 * Builds the bde tree table's right-click menu anew on each call. Four fixed items come first
 * (expand, collapse, select, show comment), each with the layout manager's menu background. Then
 * the standard SimTreeTableActionCreator and, if one is found, a system-specific ISimModulAction
 * are handed the same table, path and menu.
 */
package de.talrarel.simviewer.views.bde;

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

public class SimBdeTreeTableMenuProvider extends DefaultTreeTableMenuProvider {

	private static final long serialVersionUID = 1L;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dlsc.flexgantt.swing.treetable.DefaultTreeTableMenuProvider#getPopupMenu(com.dlsc.flexgantt.swing.treetable.TreeTable, java.awt.event.MouseEvent, javax.swing.tree.TreePath, com.dlsc.flexgantt.model.treetable.TreeTableColumn)
	 */
	@Override
	public JPopupMenu getPopupMenu(TreeTable treeTable, MouseEvent event, TreePath path, TreeTableColumn column) {

		JPopupMenu popupMenu = new JPopupMenu();

		JMenuItem mi = new JMenuItem();
		mi.setAction(new ExpandNodeAction(treeTable));
		// Swing paints a menu item's background only when it is opaque, so the color set next
		// would not show without this.
		mi.setOpaque(true);
		mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		popupMenu.add(mi);

		JMenuItem mi2 = new JMenuItem();
		mi2.setAction(new CollapseNodeAction(treeTable));
		mi2.setOpaque(true);
		mi2.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		popupMenu.add(mi2);

		JMenuItem mi3 = new JMenuItem();
		mi3.setAction(new SimTreeTableSelectAction(treeTable, path));
		mi3.setOpaque(true);
		mi3.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		popupMenu.add(mi3);

		JMenuItem mi4 = new JMenuItem();
		mi4.setAction(new SimTreeTableShowCommentAction(treeTable, path));
		mi4.setOpaque(true);
		mi4.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		popupMenu.add(mi4);

		// The creator receives the menu through its constructor; the instance itself is not kept.
		new SimTreeTableActionCreator(treeTable, path, popupMenu);

		ISimModulAction sma = null;
		try {
			@SuppressWarnings("rawtypes")
			Class smag = SimCustomizedClassLoader.getERPSystemClass("V", "SimTreeTableActionCreator");
			if (smag != null) {
				@SuppressWarnings("unchecked")
				Object o = smag.newInstance();
				sma = (ISimModulAction) o;
				if (sma != null) {
					sma.initActions(treeTable, path, popupMenu, true);
				}
			}
		} catch (Exception e1) {
			// Any failure in loading, creating or initializing the custom actions is only logged
			// at level 2 with the V_C_VMODUL_ERPSYSTEM setting, and the menu is returned with the
			// items added so far.
			SimLoggingManager.logInfo("SimBdeTreeTableMenuProvider de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_" + AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")
					+ ":" + e1.toString(), 2);
		}

		return popupMenu;
	}
}
