/*
 * Builds a new popup menu for the tree table on each request. Expand and collapse items come
 * first, then select and show comment items bound to the clicked path, each opaque with the layout
 * manager's menu background. SimTreeTableActionCreator is then given the same menu. Last, a
 * system-specific class looked up through SimCustomizedClassLoader for "V" and the creator's
 * simple name may be created to add more actions. If that step fails, the error is logged and the
 * menu is returned without those actions.
 */
package de.talrarel.simviewer.views.mit;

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

public class SimMitTreeTableMenuProvider extends DefaultTreeTableMenuProvider {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	public JPopupMenu getPopupMenu(final TreeTable treeTable,
			final MouseEvent e, final TreePath path,
			final TreeTableColumn column) {
		// A new menu per call binds its select and comment actions to the path of this click.
		final JPopupMenu menu = new JPopupMenu();
		final JMenuItem expandItem = new JMenuItem();
		expandItem.setAction(new ExpandNodeAction(treeTable));
		// A Swing component paints its background only when opaque, so without this the colour set
		// below would not show.
		expandItem.setOpaque(true);
		expandItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(expandItem);

		final JMenuItem collapseItem = new JMenuItem();
		collapseItem.setAction(new CollapseNodeAction(treeTable));
		collapseItem.setOpaque(true);
		collapseItem.setBackground(SimLayoutManager
				.getMenuItemBackgroundColor());
		menu.add(collapseItem);

		final JMenuItem selectItem = new JMenuItem();
		selectItem.setAction(new SimTreeTableSelectAction(treeTable, path));
		selectItem.setOpaque(true);
		selectItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(selectItem);

		final JMenuItem showCommentItem = new JMenuItem();
		showCommentItem.setAction(new SimTreeTableShowCommentAction(treeTable,
				path));
		showCommentItem.setOpaque(true);
		showCommentItem.setBackground(SimLayoutManager
				.getMenuItemBackgroundColor());
		menu.add(showCommentItem);
		// The instance is not kept; the creator is built only for its work on the menu passed in.
		new SimTreeTableActionCreator(treeTable, path, menu);
		ISimModulAction erpSystemAction = null;
		// Any failure here (no public no-arg constructor, a class that isn't an ISimModulAction,
		// or an error in initActions) is logged at level 2 with the V_C_VMODUL_ERPSYSTEM setting,
		// and the menu built so far is still returned.
		try {
			Class<?> erpSystemClass = SimCustomizedClassLoader.getERPSystemClass("V",
					SimTreeTableActionCreator.class.getSimpleName());
			if (erpSystemClass != null) {
				erpSystemAction = (ISimModulAction) erpSystemClass.newInstance();
				if (erpSystemAction != null)
					erpSystemAction.initActions(treeTable, path, menu, true);
			}
		} catch (Exception ex) {

			SimLoggingManager
					.logInfo(
							"SimAbtTreeTableMenuProvider  de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_"
									+ AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")
									+ ":" + ex.toString(),
							2);
		}
		return menu;
	}
}
