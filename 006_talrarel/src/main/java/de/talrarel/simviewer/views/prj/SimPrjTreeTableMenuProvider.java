/*
 * Builds the tree-table context menu: expand, collapse, select and show-comment items, each with
 * the shared menu-item background, followed by actions added by SimTreeTableActionCreator and,
 * when one is found, by an ERP-specific action creator resolved for module "V". Every call builds
 * a new menu for the clicked path.
 */
package de.talrarel.simviewer.views.prj;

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

public class SimPrjTreeTableMenuProvider extends DefaultTreeTableMenuProvider {

	private static final long serialVersionUID = 1L;

	public JPopupMenu getPopupMenu(TreeTable treeTable, MouseEvent e, TreePath vpath, TreeTableColumn column) {

		JPopupMenu menu = new JPopupMenu();
		// Expand

		JMenuItem mexpand = new JMenuItem();
		mexpand.setAction(new ExpandNodeAction(treeTable));
		mexpand.setOpaque(true);
		mexpand.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(mexpand);

		// Collapse

		JMenuItem mcollapse = new JMenuItem();
		mcollapse.setAction(new CollapseNodeAction(treeTable));
		mcollapse.setOpaque(true);
		mcollapse.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(mcollapse);

		// Select

		JMenuItem mselect = new JMenuItem();
		// Select and show-comment act on the clicked path vpath, while expand and collapse receive
		// only the tree table.
		mselect.setAction(new SimTreeTableSelectAction(treeTable, vpath));
		mselect.setOpaque(true);
		mselect.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(mselect);

		// ShowComment

		JMenuItem mshowComment = new JMenuItem();
		mshowComment.setAction(new SimTreeTableShowCommentAction(treeTable, vpath));
		mshowComment.setOpaque(true);
		mshowComment.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(mshowComment);

		// Actions
		new SimTreeTableActionCreator(treeTable, vpath, menu);
		// The SimTreeTableActionCreator above is discarded after construction, so any items it
		// adds come from its constructor working on the passed menu.
		Class<?> c = null;
		try {
			// Looks up an ERP-specific action creator class; when none is found (null), no extra
			// actions are added.
			c = SimCustomizedClassLoader.getERPSystemClass("V", "SimTreeTableActionCreator");
			if (c != null) {
				// The class needs an accessible no-argument constructor; instantiation or cast
				// failures end in the catch block below.
				ISimModulAction actionCreator = (ISimModulAction) c.newInstance();
				if (actionCreator != null) {
					actionCreator.initActions(treeTable, vpath, menu, true);
				}
			}
		} catch (Exception ex) {
			// Any failure is logged at level 2 together with the configured ERP system, and the
			// menu is still returned with the items added so far.
			SimLoggingManager.logInfo("SimPrjTreeTableMenuProvider  de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_"
					+ AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":" + ex.toString(), 2);
		}

		return menu;
	}

}
