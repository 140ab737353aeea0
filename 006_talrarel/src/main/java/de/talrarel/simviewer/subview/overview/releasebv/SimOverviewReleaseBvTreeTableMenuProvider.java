/*
 * Builds the right-click menu for the release overview's tree table. It always adds a comment
 * entry. It adds an entry for SimOverviewReleaseBvTreeTableSelectionAction when the "pur" view is
 * present, enabled and visible. It then passes the popup to the shared tree-table action creator
 * and to an optional ERP-specific creator.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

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

public class SimOverviewReleaseBvTreeTableMenuProvider extends DefaultTreeTableMenuProvider {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Unlike the layer container menu, this always returns a popup with at least the comment
	 * entry.
	 */
	public JPopupMenu getPopupMenu(TreeTable treeTable, MouseEvent mouseEvent, TreePath treePath, TreeTableColumn column) {
		JPopupMenu popup = new JPopupMenu();
		
		// Kommentare anzeigen
		JMenuItem mi3 = new JMenuItem();
		mi3.setAction(new SimTreeTableShowCommentAction(treeTable, treePath));
		mi3.setOpaque(true);
		mi3.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		popup.add(mi3);
			
		// Menüpunkt Selection Action
		if (SimViewerViews.getViewMap().containsKey("pur") && ((ISimView) SimViewerViews.getViewMap().get("pur")).isEnabled() && ((ISimView) SimViewerViews.getViewMap().get("pur")).isVisible()) { // PUR
			JMenuItem mi = new JMenuItem();
			mi.setAction(new SimOverviewReleaseBvTreeTableSelectionAction(treeTable, treePath));
			mi.setOpaque(true);
			mi.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
			popup.add(mi);
		}

		// The shared creator gets the popup after the two entries above, so anything it adds comes
		// after them.
		new SimTreeTableActionCreator(treeTable, treePath, popup);
		//	[Custom-Tag]Beginn
		ISimModulAction ac = null;
		try {
			// Looked up per ERP system. A missing class adds nothing, and load or init failures
			// are logged at level 2 without affecting the menu.
			Class<?> cls = SimCustomizedClassLoader.getERPSystemClass("V", "SimTreeTableActionCreator");
			if (cls != null) {
				ac = (ISimModulAction) cls.newInstance();
				if (ac != null) {
					ac.initActions(treeTable, treePath, popup, true);
				}
			}					
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimOverviewReleaseBvTreeTableMenuProvider  de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_"
					+ AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":" + e.toString(), 2);
		} 
		//	[Custom-Tag]Ende

		return popup;
	}

}
