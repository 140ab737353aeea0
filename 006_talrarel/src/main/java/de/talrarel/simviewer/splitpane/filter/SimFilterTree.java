/*
 * JTree for the filter panel with a custom UI, single selection, a mouse listener, and a record of
 * the previously selected node; of all node types, only the hide-reports node can be edited in
 * place.
 */
package de.talrarel.simviewer.splitpane.filter;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SimFilterTree extends JTree{

	private static final long serialVersionUID = 1L;

	
	private DefaultMutableTreeNode lastSelectedNode = null;
	private DefaultMutableTreeNode actSelectedNode = null;
	
	
	
	public SimFilterTree() {
		super();
		init();
	}

	public SimFilterTree(Hashtable<?, ?> value) {
		super(value);
		init();
	}

	public SimFilterTree(Object[] value) {
		super(value);
		init();
	}

	public SimFilterTree(TreeModel newModel) {
		super(newModel);
		init();
	}

	public SimFilterTree(TreeNode root) {
		super(root);
		init();
	}

	public SimFilterTree(TreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
		init();
	}

	public SimFilterTree(Vector<?> value) {
		super(value);
		init();
	}
	
	/**
	 * Always installs SimFilterTreeUI in place of the look-and-feel delegate, including when the
	 * look and feel changes.
	 */
	@Override
	public void updateUI() {
		this.setUI(new SimFilterTreeUI());
		invalidate();
	}
	
	/**
	 * Editing is switched on in init, but this limits it to the hide-reports node, so other rows
	 * never open an editor.
	 */
	@Override
	public boolean isPathEditable(TreePath path) {
		if (path.getLastPathComponent() instanceof SimFilterHideReportNode)
			return true;
		
		return false;
	}

	
	private void init(){
		this.setEditable(true);
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.addMouseListener(new SimFilterTreeMouseListener(this));
		this.addTreeSelectionListener(new TreeSelectionListener() {
			
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// Moves the current selection into lastSelectedNode before storing the new one:
				// selecting A then B leaves A as last, and clearing the selection makes the
				// current node null.
				lastSelectedNode = actSelectedNode;
				actSelectedNode = (DefaultMutableTreeNode)getLastSelectedPathComponent();
				
			}
		});
	}
	
	
	public DefaultMutableTreeNode getLastSelectedNode() {
		return lastSelectedNode;
	}
}
