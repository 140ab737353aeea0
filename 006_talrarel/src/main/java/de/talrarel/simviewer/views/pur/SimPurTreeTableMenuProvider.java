/*
 * Builds the right-click menu for the tree-table rows of the procurement view. It always adds
 * expand, collapse, select and show-comment items with the shared menu background.
 * SimTreeTableActionCreator then adds more items, followed by an optionally loaded system-specific
 * action class. Unlike the layer menu, this popup is returned even when no further items are
 * added, because it always holds the four fixed items.
 */
package de.talrarel.simviewer.views.pur;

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

public class SimPurTreeTableMenuProvider  extends DefaultTreeTableMenuProvider {

	private static final long serialVersionUID = 1L;

	public SimPurTreeTableMenuProvider() {
		super();
	}

	@Override
	public JPopupMenu getPopupMenu(final TreeTable treetable, MouseEvent mouseEvent, TreePath rowPath, TreeTableColumn columns) {
		JPopupMenu popupMenu = new JPopupMenu();
		final JMenuItem expand = new JMenuItem();
		expand.setAction(new ExpandNodeAction(treetable));
		expand.setOpaque(true);
		expand.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		popupMenu.add(expand);

		final JMenuItem collapse = new JMenuItem();
		collapse.setAction(new CollapseNodeAction(treetable));
		collapse.setOpaque(true);
		collapse.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		popupMenu.add(collapse);

		final JMenuItem select = new JMenuItem();
		// The select and comment actions receive rowPath, the row under the click.
		select.setAction(new SimTreeTableSelectAction(treetable, rowPath));
		select.setOpaque(true);
		select.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		popupMenu.add(select);

		final JMenuItem menuItemOrderList = new JMenuItem();
		menuItemOrderList.setAction(new SimTreeTableShowCommentAction(treetable, rowPath));
		menuItemOrderList.setOpaque(true);
		menuItemOrderList.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		popupMenu.add(menuItemOrderList);

		// Actions von Applikation
		new SimTreeTableActionCreator(treetable, rowPath, popupMenu);
		// Actions von Applikation
		ISimModulAction simModulAction = null;
		try {
			// Optional class looked up for module "V"; when it loads, its initActions may append
			// items to this popup.
			Class impl = SimCustomizedClassLoader.getERPSystemClass("V",  "SimTreeTableActionCreator");
			if (impl != null) {
				simModulAction = (ISimModulAction) impl.newInstance();
				if (simModulAction != null) {
					simModulAction.initActions(treetable, rowPath, popupMenu, true);
				}
			}
		} catch (Exception ex) {
			// A failed load, instantiation or call is only logged, and the fixed items stay
			// usable.
			SimLoggingManager.logInfo("SimPurTreeTableMenuProvider  de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_" + AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":" + ex.toString(),2);
		}
		// Never null, since the four fixed items are always present.
		return popupMenu;
	}

}
