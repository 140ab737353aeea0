/*
 * Builds a new right-click popup for the lateness tree table on each call. A show-comment item is
 * always added. A selection item is added only when the "job" view is registered, enabled and
 * visible. Then come generic items from SimTreeTableActionCreator, followed by optional items from
 * a class loaded for the configured ERP system. If that last step fails, the menu is still
 * returned with the items added up to then.
 */
package de.talrarel.simviewer.subview.overview.latenessfv;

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

public class SimOverviewLatenessFvTreeTableMenuProvider extends
		DefaultTreeTableMenuProvider {

	private static final long serialVersionUID = 1L;

	public JPopupMenu getPopupMenu(final TreeTable treeTable, MouseEvent evt,
			final TreePath path, TreeTableColumn column) {
		JPopupMenu actionMenu = new JPopupMenu();

		/*
		 * Always add default 'Show Comment' item
		 */
		JMenuItem item = new JMenuItem();
		item.setAction(new SimTreeTableShowCommentAction(treeTable, path));
		item.setOpaque(true);
		item.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		actionMenu.add(item);

		// containsKey is checked first so the two casts below never run on a missing view.
		if (SimViewerViews.getViewMap().containsKey("job")
				&& ((ISimView) SimViewerViews.getViewMap().get("job")).isEnabled()
				&& ((ISimView) SimViewerViews.getViewMap().get("job")).isVisible()) {

			/**
			 * Selektieren
			 */
			JMenuItem selectionItem = new JMenuItem();
			selectionItem
					.setAction(new SimOverviewLatenessFvTreeTableSelectionAction(
							treeTable, path));
			selectionItem.setOpaque(true);
			selectionItem.setBackground(SimLayoutManager
					.getMenuItemBackgroundColor());
			actionMenu.add(selectionItem);
		}

		/*
		 * Komponentenspezifische Menüitems
		 */
		new SimTreeTableActionCreator(treeTable, path, actionMenu);

		/*
		 * ERP-spezifische Menüitems
		 */
		ISimModulAction serp = null;

		try {
			// A null result means no ERP-specific class exists, and no further items are added.
			Class<?> serpc = SimCustomizedClassLoader.getERPSystemClass("V",
					"SimTreeTableActionCreator");

			if (serpc != null) {
				// newInstance needs an accessible no-argument constructor; a failure here, in the
				// cast or in initActions ends in the catch block.
				serp = (ISimModulAction) serpc.newInstance();
			}

			if (serp != null) {
				serp.initActions(treeTable, path, actionMenu, true);
			}
		} catch (Exception e) {
			// Failures are only logged at level 2, so a broken ERP class never stops the popup
			// from opening.
			SimLoggingManager
					.logInfo("SimOverviewLatenessFvTreeTableMenuProvider  de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_"
							+ AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM")
							+ ":" + e.toString(), 2);
		}

		return actionMenu;
	}
}
