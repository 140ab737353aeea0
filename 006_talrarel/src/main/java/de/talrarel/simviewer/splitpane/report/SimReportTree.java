/*
 * Report tree with its own UI, single selection and its own mouse listener; every constructor runs
 * init after the matching JTree constructor.
 */
package de.talrarel.simviewer.splitpane.report;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class SimReportTree extends JTree {
	
	private static final long serialVersionUID = 1L;

	public SimReportTree() {
		super();
		init();
	}

	public SimReportTree(Hashtable<?, ?> value) {
		super(value);
		init();
	}

	public SimReportTree(Object[] value) {
		super(value);
		init();
	}

	public SimReportTree(TreeModel newModel) {
		super(newModel);
		init();
	}

	public SimReportTree(TreeNode root) {
		super(root);
		init();
	}

	public SimReportTree(TreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
		init();
	}

	public SimReportTree(Vector<?> value) {
		super(value);
		init();
	}
	
	@Override
	public void updateUI() {
		
	    // Always installs SimReportTreeUI whatever the look and feel, so the tree keeps this UI
	    // when the look and feel changes.
	    this.setUI(new SimReportTreeUI());
	 
	    this.invalidate();
	}
	
	private void init() {
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// One listener per tree; it turns clicks on this tree into its context menu.
		addMouseListener(new SimReportTreeMouseListener(this));
	}
}
