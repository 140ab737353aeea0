package de.talrarel.simviewer.subview.overview.releaseba;

import com.dlsc.flexgantt.model.treetable.TreeTableColumn;
import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableMenuProvider;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulAction;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.viewer.action.SimTreeTableActionCreator;
import de.talrarel.simviewer.viewer.action.SimTreeTableShowCommentAction;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/*
 * Creates a {@link JPopupMenu} for {@link TreeTable} on treeTable
 */
public class SimOverviewReleaseBaTreeTableMenuProvider extends DefaultTreeTableMenuProvider {
	private static final long serialVersionUID = 1L;

	/**
	 * Returns the popup menu to be shown. This method will only be called if the is actually a path
	 * at the mouse position. The methods is always called on the event dispatch thread and must not
	 * perform any time-consuming tasks.
	 * 
	 * @param treeTable
	 *            the tree table
	 * @param event
	 *            the mouse event
	 * @param path
	 *            the path to the row over which the mouse cursor is currently located
	 * @param column
	 *            the column over which the mouse cursor is located (can be <code>null</code>)
	 * 
	 * @return the popup menu to be shown by the tree table (can be <code>null</code>)
	 */
	@Override
	public JPopupMenu getPopupMenu(TreeTable treeTable, MouseEvent event, TreePath path, TreeTableColumn column) {
		JPopupMenu m = new JPopupMenu();

		// add menu-item for comment
		JMenuItem miTreeTableShowComment = new JMenuItem();
		// Unlike the layer container menu, the comment item is always added, so the returned menu
		// is never empty.
		miTreeTableShowComment.setAction(new SimTreeTableShowCommentAction(treeTable, path));
		miTreeTableShowComment.setOpaque(true);
		miTreeTableShowComment.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		m.add(miTreeTableShowComment);

		// add menu-items for switching of layer-container
		if (SimViewerViews.getViewMap().containsKey("job") && ((ISimView) SimViewerViews.getViewMap().get("job")).isEnabled() && ((ISimView) SimViewerViews.getViewMap().get("job")).isVisible()) {
			JMenuItem miTreeTableSelection = new JMenuItem();
			miTreeTableSelection.setAction(new SimOverviewReleaseBaTreeTableSelectionAction(treeTable, path));
			miTreeTableSelection.setOpaque(true);
			miTreeTableSelection.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
			m.add(miTreeTableSelection);
		}

		// add menu-items for actions of tree-table
		@SuppressWarnings("unused")
		SimTreeTableActionCreator act = new SimTreeTableActionCreator(treeTable, path, m);

		// add Actions of ERPSystem
		Class<?> erpClass = null;
		try {
			// An ERP-specific action class is optional; any failure is only logged and the menu
			// keeps its other items.
			erpClass = SimCustomizedClassLoader.getERPSystemClass("V", "SimTreeTableActionCreator");
			if (erpClass != null) {
				ISimModulAction erpAction = (ISimModulAction) erpClass.newInstance();
				if (erpAction != null) {
					erpAction.initActions(treeTable, path, m, true);
				}
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
					"SimOverviewReleaseBaTreeTableMenuProvider  " + "de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_" + AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":" + e.toString(), 2);
		}

		return m;
	}
}
