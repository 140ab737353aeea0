/*
 * Builds the right-click menu of the bottleneck tree table: expand, collapse, select and
 * show-comment items in the menu background color, then items added by SimTreeTableActionCreator,
 * then the actions of an ERP-specific class when one can be loaded. Any failure with the ERP class
 * is only logged, and the menu is still returned.
 */
package de.talrarel.simviewer.views.eng;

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

public class SimEngTreeTableMenuProvider extends
		DefaultTreeTableMenuProvider {

	private static final long serialVersionUID = 1L;

	@Override
	public JPopupMenu getPopupMenu(final TreeTable source, MouseEvent event,
			TreePath path, TreeTableColumn column) {
		// A new menu is built on every call.
		JPopupMenu menu = new JPopupMenu();

		JMenuItem item1 = new JMenuItem();
		item1.setAction(new ExpandNodeAction(source));
		item1.setOpaque(true);
		item1.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(item1);

		JMenuItem item2 = new JMenuItem();
		item2.setAction(new CollapseNodeAction(source));
		item2.setOpaque(true);
		item2.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(item2);

		JMenuItem item3 = new JMenuItem();
		item3.setAction(new SimTreeTableSelectAction(source, path));
		item3.setOpaque(true);
		item3.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(item3);

		JMenuItem item4 = new JMenuItem();
		item4.setAction(new SimTreeTableShowCommentAction(source, path));
		item4.setOpaque(true);
		item4.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(item4);
		
		/*
		 * Da die ERP Systeme noch Dienste anbieten ...
		 */
		new SimTreeTableActionCreator(source, path, menu);
		
		// The ERP class is looked up by module "V" and class name; null means there is none, and
		// the menu stays as built.
		Class<?> cls = null;
		ISimModulAction treeTableMenuProvider = null;
		try {
			cls = SimCustomizedClassLoader.getERPSystemClass("V", "SimTreeTableActionCreator");
			if (cls != null) {
				// newInstance needs an accessible no-argument constructor, and the instance must
				// implement ISimModulAction, or the cast throws into the catch below.
				treeTableMenuProvider = (ISimModulAction)cls.newInstance();
				if (treeTableMenuProvider != null) {
					treeTableMenuProvider.initActions(source, path, menu, true);
				}
			}
		} catch (Exception e) {
			// Logs the failure with the configured ERP system; menu items added before the failure
			// stay in the menu.
			SimLoggingManager.logInfo("SimEngTreeTableMenuProvider" +
					" de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator"+
					"_"+AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")+":"+e.toString(),
					2);    				
		}
		return menu;
	}
}
