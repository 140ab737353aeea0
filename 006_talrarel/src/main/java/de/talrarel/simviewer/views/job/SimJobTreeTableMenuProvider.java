/*
 * Builds the job tree table's right-click menu anew on each call. Four fixed entries (expand,
 * collapse, search, show comment) each wrap an action for the clicked tree table, all with the
 * same menu background colour. The popup is then handed to a generic action creator and, if one is
 * loaded for the configured ERP system, to a customized creator that can add more entries.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.treetable.TreeTableColumn;
import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableMenuProvider;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulAction;
import de.talrarel.simviewer.viewer.action.SimTreeTableActionCreator;
import de.talrarel.simviewer.viewer.action.SimTreeTableCollapseNodeActionJob;
import de.talrarel.simviewer.viewer.action.SimTreeTableExpandNodeActionJob;
import de.talrarel.simviewer.viewer.action.SimTreeTableSelectAction;
import de.talrarel.simviewer.viewer.action.SimTreeTableShowCommentAction;

import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * Kontextmenü der Job-Baumtabelle.
 */
public class SimJobTreeTableMenuProvider extends DefaultTreeTableMenuProvider{

	/**
	 * VersionsNr
	 */
	private static final long serialVersionUID = 1L;

	public SimJobTreeTableMenuProvider(){
	}

	public JPopupMenu getPopupMenu(TreeTable treeTable, MouseEvent event, TreePath path,TreeTableColumn column){		
		JPopupMenu popup = new JPopupMenu();
		// Menüeintrag "Zeilen komplett auf"
		JMenuItem expand = new JMenuItem();
		// The expand action is bound to the clicked path, while the collapse action below gets
		// only the tree table.
		Action simAction = new SimTreeTableExpandNodeActionJob(treeTable,path);
		expand.setAction(simAction);
		expand.setOpaque(true);
		expand.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		popup.add(expand);
		
		// Menüeintrag "Zeilen komplett zu"
		JMenuItem collapse = new JMenuItem();
		simAction = new SimTreeTableCollapseNodeActionJob(treeTable);
		collapse.setAction(simAction);
		collapse.setOpaque(true);
		collapse.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		popup.add(collapse);
		
		// Menüeintrag "Objekt(e) suchen"
		JMenuItem select = new JMenuItem();
		simAction = new SimTreeTableSelectAction(treeTable,path);
		select.setAction(simAction);
		select.setOpaque(true);
		select.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		popup.add(select);
		
		// Menüeintrag "Kommentar anzeigen"
		JMenuItem showComment = new JMenuItem();
		simAction = new SimTreeTableShowCommentAction(treeTable,path);
		showComment.setAction(simAction);
		showComment.setOpaque(true);
		showComment.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		popup.add(showComment);
		
		// nun alle spezifischen Actions für eine ERPSystemanbindung erstellen
		new SimTreeTableActionCreator(treeTable,path,popup);
		
		// CustomizedActionCreator holen
		ISimModulAction customizedCreator = null;
		try {
			// A null result means no customized creator exists, and the menu keeps only the
			// entries added so far.
			Class test = SimCustomizedClassLoader.getERPSystemClass("V","SimTreeTableActionCreator");
			if (test != null) {
				// A failed instantiation or cast lands in the catch below, so the standard menu is
				// still returned.
				customizedCreator = (ISimModulAction)test.newInstance();
				if (customizedCreator != null) {
					// Actions für die Schaltflächen festlegen
					customizedCreator.initActions(treeTable,path,popup,true);
				}
			}
		} catch (Exception e) {
			// Failures are only logged, with the configured ERP system setting added to the
			// message; no entry is removed from the popup.
			SimLoggingManager.logInfo("SimJobTreeTableMenuProvider de.talrarel.simviewer.viewer.action.SimLayerContainerActionCreator_" + AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM") + ":" + e.toString(),2);
		}

		return popup;
	}
}
