/*
 * Builds a fresh context menu for the resource tree table on each request. It adds four fixed
 * items (expand, collapse, select and show comment), each opaque and in the layout's menu
 * background colour. It then constructs SimTreeTableActionCreator with the menu and discards the
 * object, so whatever it contributes comes from its constructor. Finally, it looks up an optional
 * class named SimTreeTableActionCreator for system "V" through the customized class loader,
 * instantiates it and lets it add actions to the same menu. Any exception from that lookup or
 * setup is logged at level 2 together with the ERP system setting, and the menu is returned
 * anyway.
 */
package de.talrarel.simviewer.views.res;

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

public class SimRessTreeTableMenuProvider extends DefaultTreeTableMenuProvider {

	private static final long serialVersionUID = 1L;

	public JPopupMenu getPopupMenu(TreeTable treeTable,
			MouseEvent event,
			TreePath selectionPath,
			TreeTableColumn column) {

		JPopupMenu menu = new JPopupMenu();

		JMenuItem expandItem = new JMenuItem();
		// Farbe der Menüeinträge setzen
		expandItem.setAction(new ExpandNodeAction(treeTable));
		expandItem.setOpaque(true);
		expandItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(expandItem);

		JMenuItem collapseItem = new JMenuItem();
		collapseItem.setAction(new CollapseNodeAction(treeTable));
		// Farbe der Menüeinträge setzen
		collapseItem.setOpaque(true);
		collapseItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(collapseItem);

		JMenuItem selectItem = new JMenuItem();
		selectItem.setAction(new SimTreeTableSelectAction(treeTable, selectionPath));
		// Farbe der Menüeinträge setzen
		selectItem.setOpaque(true);
		selectItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(selectItem);

		JMenuItem commentItem = new JMenuItem();
		commentItem.setAction(new SimTreeTableShowCommentAction(treeTable, selectionPath));
		// Farbe der Menüeinträge setzen
		commentItem.setOpaque(true);
		commentItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(commentItem);


		new SimTreeTableActionCreator(treeTable, selectionPath, menu);
		ISimModulAction impl = null;
		try  {
			// A null result means no extra class is configured, and the menu keeps only the items
			// added so far.
			Class<?> c = SimCustomizedClassLoader.getERPSystemClass("V", "SimTreeTableActionCreator");
			if (c != null) {
				// Requires a no-argument constructor; a failure here, or a class that does not
				// implement ISimModulAction, ends up in the catch block below.
				impl = (ISimModulAction) c.newInstance();
				if (impl != null) {
					impl.initActions(treeTable, selectionPath, menu, true);
				}
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimRessTreeTableMenuProvider " +
					"de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_" +
					AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")+
					":"+e.toString(),2);
		}

		return menu;
	}
}
