/*
 * Builds a new right-click popup menu for the lateness overview tree table each time one is
 * requested. The show-comment entry is always added. The job-filter entry is added only when a
 * view named "job" is registered, enabled and visible. SimTreeTableActionCreator then receives the
 * same menu, and after it an optional customer-specific class loaded by name gets the menu too. If
 * loading or running that class fails, the failure is logged and the menu built so far is still
 * returned.
 */
package de.talrarel.simviewer.subview.overview.latenessau;

import com.dlsc.flexgantt.model.treetable.TreeTableColumn;
import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableMenuProvider;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulAction;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.viewer.action.SimTreeTableActionCreator;
import de.talrarel.simviewer.viewer.action.SimTreeTableShowCommentAction;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * Create the MenuProvider for SimOverviewLatenessAuTreeTable.<br>
 * 
 */
public class SimOverviewLatenessAuTreeTableMenuProvider extends DefaultTreeTableMenuProvider {

	private static final long serialVersionUID = 1L;

	/**
	 * @see com.dlsc.flexgantt.swing.treetable.DefaultTreeTableMenuProvider#getPopupMenu(com.dlsc.flexgantt.swing.treetable.TreeTable, java.awt.event.MouseEvent, javax.swing.tree.TreePath, com.dlsc.flexgantt.model.treetable.TreeTableColumn)
	 */
	public JPopupMenu getPopupMenu(TreeTable table, MouseEvent e, TreePath path, TreeTableColumn column) {
		JPopupMenu menu = new JPopupMenu();

		JMenuItem showCommentItem = new JMenuItem();
		// The comment action is bound to the clicked path and the table.
		showCommentItem.setAction(new SimTreeTableShowCommentAction(table, path));
		showCommentItem.setOpaque(true);
		showCommentItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menu.add(showCommentItem);
		
		// Aufträge aus Plantafel filtern.
		if (SimViewerViews.getViewMap().containsKey("job")
				&& SimViewerViews.getViewMap().get("job").isEnabled() &&	SimViewerViews.getViewMap().get("job").isVisible()) {
			// When run, this action works on the table's current selection paths rather than only
			// the clicked path.
			JMenuItem filterDisplayItem = new JMenuItem();
			filterDisplayItem.setAction(new SimOverviewLatenessAuTreeTableSelectionAction(table, path));
			filterDisplayItem.setOpaque(true);
			filterDisplayItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
			menu.add(filterDisplayItem);
		}
		
		// The instance is not kept; its constructor gets the table, path and menu to work with.
		new SimTreeTableActionCreator(table, path, menu);
		
		// CustomizedClasses "SimTreeTableActionCreator"
		ISimModulAction actionCreator = null;
			
		try {
			// Check for customized class (kundenspezifische Klasse)
			Class<?> cCustomizedClass = SimCustomizedClassLoader.getERPSystemClass("V", "SimTreeTableActionCreator");
			// A null class means no customer-specific creator exists, and the menu stays as built.
			if (cCustomizedClass != null) {
				// newInstance needs an accessible no-argument constructor; instantiation errors
				// and a failed cast both end up in the catch below.
				actionCreator = (ISimModulAction)cCustomizedClass.newInstance();
				if (null != actionCreator)
					actionCreator.initActions(table, path, menu, true);
			}
		}
		catch (Exception ie) {
			// The exception is only logged at level 2 and not rethrown, so the popup still
			// appears.
			SimLoggingManager.logInfo("SimOverviewLatenessAuTreeTableMenuProvider  de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_" + AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":" + ie.toString(), 2);
		}
		return menu;
	}
	
}
