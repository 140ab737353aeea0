/*
 * Reacts to mouse presses on the filter tree. A single left click on an enabled leaf switches that
 * leaf's filter on or off for the current view in the shared filter cache, refreshes the south
 * filter panel and redraws the view. The second press of a double click only adjusts the
 * selection. The platform's popup trigger builds a context menu through the menu provider. Each
 * handler looks up the path under the cursor and stores it in a shared field, which deferred
 * selection removals read later.
 */
package de.talrarel.simviewer.splitpane.filter;

import de.talrarel.simmodul.filter.gui.SimQuickFilterPanel;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneFilterPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class SimFilterTreeMouseListener extends MouseAdapter {

	private SimFilterTree	aTree;

	/**
	 * Overwritten by every handler. The runnables passed to invokeLater read this field when they
	 * run, not when they are queued, so a newer event that arrives first changes which path they
	 * remove.
	 */
	private TreePath		aActualSelectedPath;
	private SimFilterMenuProvider	menuProvider	= new SimFilterMenuProvider();

	public SimFilterTreeMouseListener(SimFilterTree pTree) {
		aTree = pTree;
	}


	@Override
	public void mouseClicked(final MouseEvent pEvent) {
	}


	@Override
	public void mousePressed(final MouseEvent pEvent) {

		// Swing platforms differ on whether the press or the release carries the popup trigger, so
		// both are checked.
		if (pEvent.isPopupTrigger()) {
			showContextMenu(pEvent);
		}

		if (pEvent.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(pEvent)) {
			activateFilter(pEvent);
		}

		// On the second press of a double click the filter is not toggled again; the first press
		// already did that.
		if (pEvent.getClickCount() > 1 && SwingUtilities.isLeftMouseButton(pEvent)) {
			clearSelection(pEvent);
		}
	}


	@Override
	public void mouseReleased(final MouseEvent pEvent) {

		if (pEvent.isPopupTrigger()) {
			showContextMenu(pEvent);
		}
	}


	private void showContextMenu(final MouseEvent pEvent) {

		aActualSelectedPath = aTree.getPathForLocation(pEvent.getPoint().x, pEvent.getPoint().y);

		// Stays null when the click hits a section, the hide-reports node or empty space, so the
		// menu provider builds a menu without a filter.
		SimFilterObject filter = null;
		Object actHilfsObj = null;

		if (aActualSelectedPath != null && aActualSelectedPath.getLastPathComponent() != null) {
			actHilfsObj = aActualSelectedPath.getLastPathComponent();
		}

		if (actHilfsObj instanceof SimFilterLeafNode) {
			filter = ((SimFilterLeafNode)actHilfsObj).getFilter();
		}

		JPopupMenu menuNew = new JPopupMenu();

		// The provider may return another menu or null; a null or empty result shows nothing.
		menuNew = menuProvider.buildPopupMenu(aTree, aActualSelectedPath, filter, menuNew);

		if (menuNew != null && menuNew.getComponentCount() > 0) {
			menuNew.show(aTree, pEvent.getX(), pEvent.getY());
		}
	}


	private void activateFilter(final MouseEvent pEvent) {

		aActualSelectedPath = aTree.getPathForLocation(pEvent.getPoint().x, pEvent.getPoint().y);

		if (aActualSelectedPath != null && aActualSelectedPath.getLastPathComponent() != null) {
			if (aActualSelectedPath.getLastPathComponent() instanceof SimFilterLeafNode) {

				SimFilterLeafNode lHilfsleaf = (SimFilterLeafNode)aActualSelectedPath.getLastPathComponent();

				if (lHilfsleaf.isEnabled()) {

					if (lHilfsleaf.getFilter() != null) {

						// The filter is not yet active in this view, so it becomes the only active
						// one: the view is removed from every cached filter of the same filter
						// view and added back only to the clicked one.
						if (!lHilfsleaf.getFilter().getActualViews()
								.contains(SimV.getFrame().getActualView().getViewName())) {
							
							for (String act : SimFilters.getCacheFilter().keySet()) {

								SimFilterObject tmp = SimFilters.getCacheFilter().get(act);

								if (tmp.getView().equals(SimV.getFrame().getActualView().getFilterViewName())) {
									tmp.removeActualView(SimV.getFrame().getActualView().getViewName());
									
									//Der neue Filter wieder
									if (tmp.getFilterName().equals(lHilfsleaf.getFilter().getFilterName())) {
										tmp.addActualView(SimV.getFrame().getActualView().getViewName());
									}									
								}
							}
							
							SimQuickFilterPanel.resetAktQuickfilter();
							SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(lHilfsleaf.getFilter());
							
						}
						else {

							// The filter is already active, so the click turns it off, together
							// with the panel's temporary filter, and clears the panel.
							for (String act : SimFilters.getCacheFilter().keySet()) {
								SimFilterObject tmp = SimFilters.getCacheFilter().get(act);

								if (tmp.getView().equals(SimV.getFrame().getActualView().getFilterViewName())) {
									if (tmp.getFilterName().equals(lHilfsleaf.getFilter().getFilterName()) || tmp.getFilterName()
											.equals(SimSouthSplitPaneFilterPanel.getTmpFilterName())) {
										
										tmp.removeActualView(SimV.getFrame().getActualView().getViewName());
									}
								}
							}

							SimQuickFilterPanel.resetAktQuickfilter();
							SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(null);		

							// Deferred so the deselection runs after the tree's own handling of
							// this press.
							SwingUtilities.invokeLater(new Runnable() {
								
								public void run() {
									aTree.removeSelectionPath(aActualSelectedPath);									
								}
							});
							
						}

					}
					else {
						// A leaf without a filter turns off every filter of the current filter
						// view.
						for (String act : SimFilters.getCacheFilter().keySet()) {

							SimFilterObject tmp = SimFilters.getCacheFilter().get(act);

							if (tmp.getView().equals(SimV.getFrame().getActualView().getFilterViewName())) {
								tmp.removeActualView(SimV.getFrame().getActualView().getViewName());
							}
						}

						SimQuickFilterPanel.resetAktQuickfilter();
						SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(null);
					}

					// Runs for every enabled leaf, whichever branch was taken.
					SimV.getViewerWorker().updateView(true, true, true, true);

				}
				else {
					
					// A disabled leaf cannot be selected: the selection goes back to the last
					// selected node, or is cleared if there is none.
					if (aTree.getLastSelectedNode() == null) {
						aTree.clearSelection();
						return;
					}
					
					TreeNode[] treeNodes = ((DefaultTreeModel) aTree.getModel())
							.getPathToRoot(aTree.getLastSelectedNode());
					TreePath treePath = new TreePath(treeNodes);
					aTree.setSelectionPath(treePath);

				}
			}
		}
	}


	private void clearSelection(final MouseEvent pEvent) {

		aActualSelectedPath = aTree.getPathForLocation(pEvent.getPoint().x, pEvent.getPoint().y);

		if (aActualSelectedPath != null && aActualSelectedPath.getLastPathComponent() != null) {
			if (aActualSelectedPath.getLastPathComponent() instanceof SimFilterLeafNode) {

				SimFilterLeafNode lHilfsleaf = (SimFilterLeafNode)aActualSelectedPath.getLastPathComponent();

				if (lHilfsleaf.isEnabled()) {
					
					
					// A row stays selected only while its filter is active. If the first press of
					// a double click switched the filter off, this removes the selection again.
					if (lHilfsleaf.getFilter() != null && !lHilfsleaf.getFilter().getActualViews()
							.contains(SimV.getFrame().getActualView().getViewName())) {
					
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								aTree.removeSelectionPath(aActualSelectedPath);
							}
						});
					}
				}
				else {
					if (aTree.getLastSelectedNode() == null) {
						aTree.clearSelection();
						return;
					}					
					
					TreeNode[] treeNodes = ((DefaultTreeModel) aTree.getModel())
							.getPathToRoot(aTree.getLastSelectedNode());
					TreePath treePath = new TreePath(treeNodes);
					aTree.setSelectionPath(treePath);
				}
			}
		}
	}
}
