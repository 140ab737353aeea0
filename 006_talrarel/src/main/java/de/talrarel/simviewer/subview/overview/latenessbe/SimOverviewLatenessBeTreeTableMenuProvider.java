/*
 * Builds the right-click menu for rows of the lateness overview tree table. It starts with a
 * show-comment item for the clicked row and adds a selection item when the pur view exists and is
 * both enabled and visible. It then adds standard items from the action creator, plus items from
 * an ERP-specific class if one is found. Unlike the layer container menu, this menu is returned
 * even when it holds only the comment item, and a click on any row produces it.
 */
package de.talrarel.simviewer.subview.overview.latenessbe;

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

/**
 * Popup Menü für TreeTable auf dem Linken Teil ...
 */
public class SimOverviewLatenessBeTreeTableMenuProvider extends DefaultTreeTableMenuProvider {

	/** Konstante für die serielle Versionsnummer. */
	private static final long serialVersionUID = 1L;
    
    /**
     * {@inheritDoc}
     */
	public JPopupMenu getPopupMenu(TreeTable treeTable, MouseEvent e, TreePath rowPath, TreeTableColumn column) {
		JPopupMenu pm = new JPopupMenu();
                    
		// Erster Menüeintrag: Der Kommentar.
		JMenuItem showCommentItem = new JMenuItem();
        // The comment item is added without any condition, so the returned menu is never empty.
        showCommentItem.setAction(new SimTreeTableShowCommentAction(treeTable, rowPath));
        showCommentItem.setOpaque(true);
        showCommentItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		pm.add(showCommentItem);
		
		// Erzeuge Popup nur, wenn die PurView aktiv und sichtbar ist.
		if(SimViewerViews.getViewMap().containsKey("pur") &&
				((ISimView)SimViewerViews.getViewMap().get("pur")).isEnabled() && 
				((ISimView)SimViewerViews.getViewMap().get("pur")).isVisible()) {
			// Zweiter Menüeintrag: Die Auswahl.
			JMenuItem selectionItem = new JMenuItem();
			// The selection action gets the tree table and the clicked row path.
			selectionItem.setAction(new SimOverviewLatenessBeTreeTableSelectionAction(treeTable, rowPath));
			selectionItem.setOpaque(true);
			selectionItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
			pm.add(selectionItem);
		}


		// The creator instance is not kept; its constructor receives pm, and any standard items it
		// contributes come from that.
		new SimTreeTableActionCreator(treeTable, rowPath, pm); 

		Class<?> customizedClass = null;
		try {
			// The lookup uses the simple name of SimTreeTableActionCreator. A found class is
			// created through its no-argument constructor and must implement ISimModulAction. Any
			// failure, including a failed cast, is caught and logged at level 2, leaving the menu
			// as built so far.
			customizedClass = SimCustomizedClassLoader.getERPSystemClass("V", SimTreeTableActionCreator.class.getSimpleName());
			if (customizedClass!=null) {
				ISimModulAction erpSystemSpecAction = (ISimModulAction) customizedClass.newInstance();
				if (erpSystemSpecAction!=null)
					erpSystemSpecAction.initActions(treeTable, rowPath, pm, true);
			}
		} catch (Exception e1) {
			SimLoggingManager.logInfo("SimOverviewLatenessBeTreeTableMenuProvider  de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_" + AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":" + e1.toString(), 2);
		}		
		
		// Gib das Popup-Menü zurück.
		return pm;
	}
	
}
