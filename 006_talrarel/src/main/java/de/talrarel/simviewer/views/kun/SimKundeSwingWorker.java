/*
 * Reloads the node data when a node in the customer view is expanded. The constructor records the
 * path, table and model. construct refreshes the nodes on the event thread and collects in
 * pathList the child paths to expand again. finished, which must run after construct, expands
 * those paths, corrects the SimViewerSettings calling-expand counter, updates the row count, and
 * expands the original path. The original path is animated unless its node's flag was cleared.
 */
package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.treetable.DefaultTreeTableModel;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.util.AbstractSwingWorker;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerSettings;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Ein Thread, um beim Expandieren einer Position des Kundenauftrages
 * die Daten der Knoten nachzuladen
 */
public class SimKundeSwingWorker extends AbstractSwingWorker {
    private TreePath path = null;
    private TreeTable treeTable = null;
    private DefaultTreeTableModel<?> model = null;
    private List<TreePath> pathList = new ArrayList<TreePath>();

    public SimKundeSwingWorker(TreeExpansionEvent event) {
	path = event.getPath();
	treeTable = (TreeTable) event.getSource();
	model = (DefaultTreeTableModel<?>) treeTable.getModel();
	pathList.clear();
	// The chart's current splitter position is saved to the settings on every expansion.
	AppSettings.setSetting("V_C_VIEWER_KUN_SPLITTER_LOCATION", String.valueOf(SimV.getFrame().getGc().getVerticalSplitterLocation()));
    }

    @Override
    public Object construct() {
	// Tree and frame are changed on the event thread; this worker thread waits for it.
	try {
	    // invokeAndWait blocks this worker until the refresh is done on the event thread; any
	    // exception, including an interrupt, is printed and null is returned.
	    SwingUtilities.invokeAndWait(new Runnable() {
		@Override
		public void run() {
		    if (SimV.getFrame() != null) {
			SimV.getFrame().getFrame().showBusy();
			// Only position and job nodes are refreshed; for any other node nothing is reloaded,
			// but finished still expands the path.
			if (path.getLastPathComponent() instanceof SimKundeJobPosNode<?>) {
			    @SuppressWarnings("unchecked")
			    SimKundeJobPosNode<AbSimKdAuPosDaten> node = (SimKundeJobPosNode<AbSimKdAuPosDaten>) path.getLastPathComponent();
			    refreshSimKundeJobPosNode(path, node);
			    // Notifies the model after refreshChildren has replaced the node's children.
			    model.nodeStructureChanged(node);
			} else if (path.getLastPathComponent() instanceof SimKundeJobPosJobNode<?>) {
			    @SuppressWarnings("unchecked")
			    SimKundeJobPosJobNode<AbSimAuDaten> node = (SimKundeJobPosJobNode<AbSimAuDaten>) path.getLastPathComponent();
			    List<AbSimAuDaten> nodeList = new ArrayList<AbSimAuDaten>();
			    // The list starts with the node's own job, so the recursion does not refresh that
			    // job again.
			    nodeList.add(node.getSimBO());
			    refreshSimKundeJobPosJobNode(path, node, nodeList);
			    model.nodeStructureChanged(node);
			}
		    }
		}
	    });
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void finished() {
	for (TreePath path : pathList) {
	    // Each collected path raises the counter by one and is expanded without animation.
	    SimViewerSettings.setCallingExpand(SimViewerSettings.getCallingExpand() + 1);
	    ((ISimNode) path.getLastPathComponent()).setAnimatedExpand(false);
	    treeTable.expandPath(path);
	}
	// With the counter at 0 and three collected paths, the loop raises it to 3 and this block
	// lowers it back to 0. If the counter is below the path count, it drops by only one.
	if (SimViewerSettings.getCallingExpand() > 0) {
	    if (SimViewerSettings.getCallingExpand() >= pathList.size()) {
		SimViewerSettings.setCallingExpand(SimViewerSettings.getCallingExpand() - pathList.size());
	    } else {
		SimViewerSettings.setCallingExpand(SimViewerSettings.getCallingExpand() - 1);
	    }
	}
	SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());
	SimV.getFrame().getFrame().showReady();
	// Uses the field path, the path of the original expansion, not the loop variable.
	ISimNode lastNode = ((ISimNode) path.getLastPathComponent());
	if (lastNode.isAnimatedExpand()) {
	    treeTable.expandPathAnimated(path);
	} else {
	    treeTable.expandPath(path);
	    // The flag is set back to true so that the next expansion of this node is animated.
	    lastNode.setAnimatedExpand(true);
	}
    }

    @SuppressWarnings("unchecked")
    private void refreshSimKundeJobPosNode(TreePath path, SimKundeJobPosNode<AbSimKdAuPosDaten> myNode) {
	if (myNode != null) {
	    myNode.refresh();
	    myNode.refreshChildren();
	    // While the counter is above 0, every job child's path is queued and refreshed
	    // recursively. Otherwise an already expanded path is queued once, and every child is
	    // refreshed, with job children descended into.
	    if ((SimViewerSettings.getCallingExpand() > 0) && (myNode.children().hasMoreElements())) {
		Enumeration<TreeNode> childs = (Enumeration<TreeNode>) myNode.children();
		while (childs.hasMoreElements()) {
		    ISimNode node = (ISimNode) childs.nextElement();
		    if (node instanceof SimKundeJobPosJobNode<?>) {
			SimKundeJobPosJobNode<AbSimAuDaten> subNode = (SimKundeJobPosJobNode<AbSimAuDaten>) node;
			if (subNode != null) {
			    TreePath childPath = path.pathByAddingChild(subNode);
			    pathList.listIterator(pathList.size()).add(childPath);
			    List<AbSimAuDaten> nodeList = new ArrayList<AbSimAuDaten>();
			    nodeList.add(subNode.getSimBO());
			    refreshSimKundeJobPosJobNode(childPath, subNode, nodeList);
			}
		    }
		}
	    } else if (myNode.children().hasMoreElements()) {
		Enumeration<TreeNode> childs = (Enumeration<TreeNode>) myNode.children();
		if ((treeTable.isTreePathExpanded(path)) && (!pathList.contains(path))) {
		    pathList.listIterator(pathList.size()).add(path);
		}
		while (childs.hasMoreElements()) {
		    TreeNode treeNode = (TreeNode) childs.nextElement();
		    DefaultMutableTreeNode s = (DefaultMutableTreeNode) treeNode;
		    // The child's path is built from its own getPath, so it runs from the tree root.
		    TreePath myPath = new TreePath(s.getPath());
		    ISimNode node = (ISimNode) treeNode;
		    node.refresh();
		    node.refreshChildren();
		    if (node instanceof SimKundeJobPosJobNode<?>) {
			List<AbSimAuDaten> nodeList = new ArrayList<AbSimAuDaten>();
			nodeList.add(((SimKundeJobPosJobNode<AbSimAuDaten>) node).getSimBO());
			refreshSimKundeJobPosJobNode(myPath, (SimKundeJobPosJobNode<AbSimAuDaten>) node, nodeList);
		    }
		}
	    }
	}
    }

    @SuppressWarnings("unchecked")
    private void refreshSimKundeJobPosJobNode(TreePath path, SimKundeJobPosJobNode<AbSimAuDaten> myNode, List<AbSimAuDaten> nodeList) {
	if (myNode != null) {
	    myNode.refresh();
	    myNode.refreshChildren();
	    if ((SimViewerSettings.getCallingExpand() > 0) && (myNode.children().hasMoreElements())) {
		Enumeration<TreeNode> childs = (Enumeration<TreeNode>) myNode.children();
		while (childs.hasMoreElements()) {
		    ISimNode node = (ISimNode) childs.nextElement();
		    if (node instanceof SimKundeJobPosJobNode<?>) {
			SimKundeJobPosJobNode<AbSimAuDaten> subNode = (SimKundeJobPosJobNode<AbSimAuDaten>) node;
			// nodeList is shared by the whole recursion, so a job reached twice is refreshed only
			// once and a cyclic job structure still ends.
			if ((subNode != null) && (!nodeList.contains(subNode.getSimBO()))) {
			    TreePath childPath = path.pathByAddingChild(subNode);
			    pathList.listIterator(pathList.size()).add(childPath);
			    nodeList.add(subNode.getSimBO());
			    refreshSimKundeJobPosJobNode(childPath, subNode, nodeList);
			}
		    }
		}
	    } else if (myNode.children().hasMoreElements()) {
		Enumeration<TreeNode> childs = (Enumeration<TreeNode>) myNode.children();
		// The contains check keeps a path from being queued twice for re-expansion.
		if ((treeTable.isTreePathExpanded(path)) && (!pathList.contains(path))) {
		    pathList.listIterator(pathList.size()).add(path);
		}
		while (childs.hasMoreElements()) {
		    TreeNode treeNode = (TreeNode) childs.nextElement();
		    DefaultMutableTreeNode s = (DefaultMutableTreeNode) treeNode;
		    TreePath myPath = new TreePath(s.getPath());
		    ISimNode node = (ISimNode) treeNode;
		    node.refresh();
		    node.refreshChildren();
		    // The same visited-job check applies here, in the branch used when the counter is 0.
		    if ((node instanceof SimKundeJobPosJobNode<?>) && (!nodeList.contains(((SimKundeJobPosJobNode<AbSimAuDaten>) node).getSimBO()))) {
			nodeList.add(((SimKundeJobPosJobNode<AbSimAuDaten>) node).getSimBO());
			refreshSimKundeJobPosJobNode(myPath, (SimKundeJobPosJobNode<AbSimAuDaten>) node, nodeList);
		    }
		}
	    }
	}
    }
}
