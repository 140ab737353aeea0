/*
 * Turns mouse presses on a report tree into context menus: on a popup trigger it finds the node
 * under the pointer, selects it when it is a report leaf, and shows the menu built by its
 * SimReportMenuProvider.
 */
package de.talrarel.simviewer.splitpane.report;

import de.talrarel.simmodul.report.elements.SimReport;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class SimReportTreeMouseListener extends MouseAdapter {
	
	private JTree tree;
	private SimReportMenuProvider menuProvider = new SimReportMenuProvider();
	
	public SimReportTreeMouseListener(final JTree tree) {
		this.tree = tree;
	}
	
	@Override  
	public void mousePressed(MouseEvent e) {
	    
	    // The popup trigger is checked on both press and release, since platforms report it on
	    // different events.
	    if (e.isPopupTrigger()) {
	    	showContextMenu(e);
	    }
	    
	    if ((e.getClickCount() == 1) && (SwingUtilities.isLeftMouseButton(e))) {
	    	
	    	activateReport(e);
	    }
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
	    
	    if (e.isPopupTrigger())
	    	showContextMenu(e);
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {}
	
	private void showContextMenu(final MouseEvent e) {
		
		final TreePath selectedPath = this.tree.getPathForLocation(e.getPoint().x, e.getPoint().y);
		
		SimReport report = null;
		
		// A click anywhere outside a report leaf keeps report null, which gives a menu with only
		// the new-report item.
		if (selectedPath != null
			&& selectedPath.getLastPathComponent() != null 
			&& selectedPath.getLastPathComponent() instanceof SimReportLeafNode) {
			
			SimReportLeafNode node = (SimReportLeafNode)selectedPath.getLastPathComponent();
			// Selects the row under the pointer so the right-clicked leaf is highlighted while its
			// menu is open.
			int row = this.tree.getClosestRowForLocation(e.getX(), e.getY());
			this.tree.setSelectionRow(row);
			
			report = node.getReport();
		}
		
		JPopupMenu menu = menuProvider.buildPopupMenu(this.tree, selectedPath, report, new JPopupMenu());
		if (menu != null && menu.getComponentCount() > 0)
			menu.show(this.tree, e.getX(), e.getY());
	}
	
	private void activateReport(final MouseEvent e) {
	}
	
}
