/*
 * Builds a new right-click menu for the job cost tree table on every call. It always holds a
 * comment entry, a job-selection entry only while the "job" view exists and is enabled and
 * visible, and then the shared tree table actions. It also adds actions from a system-specific
 * class loaded by name, when one is found.
 */
package de.talrarel.simviewer.subview.cost.job;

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

public class SimCostJobTreeTableMenuProvider extends DefaultTreeTableMenuProvider {
	private static final long serialVersionUID = 1L;

	public SimCostJobTreeTableMenuProvider() {
	}

	public JPopupMenu getPopupMenu(TreeTable _treeTable, MouseEvent _e, TreePath _treePath, TreeTableColumn _column) {
		JPopupMenu menu = new JPopupMenu();

		JMenuItem menuItemComment = new JMenuItem();
		// Both actions work on the clicked path.
		menuItemComment.setAction(new SimTreeTableShowCommentAction(_treeTable, _treePath));
		menuItemComment.setOpaque(true);
		menuItemComment.setBackground(SimLayoutManager.getMenuItemBackgroundColor());		
		menu.add(menuItemComment);

		// containsKey comes first, so get never returns null for the two calls after it.
		if (SimViewerViews.getViewMap().containsKey("job") && SimViewerViews.getViewMap().get("job").isEnabled() && SimViewerViews.getViewMap().get("job").isVisible()) {
			JMenuItem menuItemJob = new JMenuItem();
			menuItemJob.setAction(new SimCostJobTreeTableSelectionAction(_treeTable, _treePath));
			menuItemJob.setOpaque(true);
			menuItemJob.setBackground(SimLayoutManager.getMenuItemBackgroundColor());		
			menu.add(menuItemJob);
		}

		
		// The creator adds its items to the menu as it is built; the instance itself is not kept.
		new SimTreeTableActionCreator(_treeTable, _treePath, menu);

		ISimModulAction sa = null;
		try {
			// Looked up on every call; null means no extra items.
			Class<?> clazz = SimCustomizedClassLoader.getERPSystemClass("V", "SimTreeTableActionCreator");
			if(clazz != null){
				// newInstance needs a public no-argument constructor, and the cast fails if the
				// class is not an ISimModulAction; both failures go to the catch below.
				sa = (ISimModulAction)clazz.newInstance();
				if(sa != null){
					sa.initActions(_treeTable, _treePath, menu, true);
				}
			}
		} catch (Exception e) {
			// Failures are only logged, and the menu is still returned with the items added
			// before.
			SimLoggingManager.logInfo("SimCostJobTreeTableMenuProvider " +
					" " + "de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator" + "_" + AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":"
					+ e.toString(), 2);
		}

		return menu;
	}
}
