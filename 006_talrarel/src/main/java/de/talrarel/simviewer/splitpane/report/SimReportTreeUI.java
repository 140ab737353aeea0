/*
 * Draws a report tree as full-width blocks: section nodes use a component from SimLayoutManager,
 * and leaf nodes become panels showing the name, the icon and a match count. completeUIInstall
 * strips expand icons, indentation and root display, then installs a renderer that picks a
 * sub-renderer by node type. createNodeDimensions stretches each row to the filter scroll pane's
 * visible width, and getPathBounds widens a path's bounds to the whole tree. Leaf panels get outer
 * gaps in the panel background colour, chosen from whether neighbouring leaves share the same
 * parent, so each section's leaves read as one group.
 */
package de.talrarel.simviewer.splitpane.report;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.init.SimV;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.AbstractLayoutCache;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class SimReportTreeUI extends BasicTreeUI {	
	
	/**
	 * Background of a plain JPanel under the current look and feel; border gaps are painted in it
	 * so spacing blends with the surrounding area.
	 */
	private Color defaultBackgroundColor = new JPanel().getBackground();
	private Color leafBackgroundColor = Color.WHITE;
	private Color leafForegroundColor = Color.BLACK;

	// Farben, wenn Item ausgewählt ist
	private Color leafSelectedBackgroundColor = SimLayoutManager.getSelectedItemBackgroundColor();
	private Color leafSelectedForegroundColor = Color.WHITE;

	@Override
	protected void completeUIInstall() {
		super.completeUIInstall();
		
		// Standard Icons entfernen
		setExpandedIcon(null);
		setCollapsedIcon(null);

		// Einrückung für Level entfernen
		setRightChildIndent(0);
		
		tree.setOpaque(false);
		tree.setRootVisible(false);
		tree.setLargeModel(true);
		// In JTree a row height of zero or less makes each row take its height from the renderer's
		// preferred size, which lets sections and leaves differ.
		tree.setRowHeight(0);
		tree.setCellRenderer(new SimFilterTreeCellRenderer());
	}
	
	/**
	 * Left empty so no connecting lines are drawn between nodes.
	 */
	@Override
	public void drawDashedHorizontalLine(Graphics g, int y, int left, int right) {}

	@Override
	public void drawDashedVerticalLine(Graphics g, int x, int top, int bottom) {}
	
	@Override
	protected AbstractLayoutCache.NodeDimensions createNodeDimensions() {
		return new NodeDimensionsHandler(){
			
			@Override
			public Rectangle getNodeDimensions(Object value, int row,
					int depth, boolean expanded, Rectangle size) {
				
				Rectangle dimensions = super.getNodeDimensions(value, row, depth, expanded, size);
				
				if(SimV.getFrame() != null && SimV.getFrame().getFilterScrollPane() != null){
					// Row width is the viewport width minus the row's x offset minus 20 px; e.g.
					// viewport 300 and x 0 give 280. Without a frame or scroll pane the renderer's
					// own preferred width is kept.
					dimensions.width = SimV.getFrame().getFilterScrollPane().getViewport().getWidth() - getRowX(row, depth) - 20;
				}

				return dimensions; 
			}
		};
	}	

	@Override
	public Rectangle getPathBounds(JTree tree, TreePath path) {
		Rectangle bounds = super.getPathBounds(tree, path);
		// Super returns null when the path isn't shown, so only real bounds are widened.
		if (bounds != null){
			// Spanning x 0 to the tree width makes anything using a path's bounds, such as
			// repainting a selected row, cover the whole row.
			bounds.x = 0;
			bounds.width = tree.getWidth();
		}
		return bounds;
	}
	
	private class SimFilterTreeCellRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer {
		private static final long serialVersionUID = 1L;
		private SectionTreeCellRenderer sectionRenderer = new SectionTreeCellRenderer();
		private LeafTreeCellRenderer leafRenderer = new LeafTreeCellRenderer();

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			// SimReportLeafNode is tested before SimReportSectionNode; any other node type falls
			// back to the plain default label.
			if(value instanceof SimReportLeafNode){
				return leafRenderer.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			}
			else if(value instanceof SimReportSectionNode){
				return sectionRenderer.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			}
			else return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus) ;
		}

	}	
	
	private class SectionTreeCellRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			// Only reached through the dispatcher, which checks the type before this cast.
			SimReportSectionNode leaf0 = (SimReportSectionNode) value;
			
			JComponent comp = SimLayoutManager.getSectionComponent(leaf0.getName());

			Border b = null;
			
			// An expanded section with children gets only a thin frame in its own colour; a
			// collapsed or empty one adds a 7 px gap below so the next section doesn't touch it.
			if (leaf0.getChildCount() != 0 && expanded){
				b = BorderFactory.createMatteBorder(1, 2, 1, 2, comp.getBackground());
			}
			else b = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 7, 0, defaultBackgroundColor), BorderFactory.createMatteBorder(1, 2, 1, 2, comp.getBackground()));
			comp.setBorder(b);
			
			setIcon(null);
			return comp;
		}
	}
	
	private class LeafTreeCellRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer {
		private static final long serialVersionUID = 1L;
		private JPanel itemPanel;
		private JLabel label;
		private JLabel labelMeta;
		private SimReportMatchCountRenderer matchCountRenderer = new SimReportMatchCountRenderer();
		
		/**
		 * Gap variants as top/bottom pixels: first leaf of a group 10/3, middle 3/3, last 3/10,
		 * only leaf 10/10.
		 */
		private Border border1 = BorderFactory.createMatteBorder(10, 0, 3, 0, defaultBackgroundColor);
		private Border border2 = BorderFactory.createMatteBorder(3, 0, 3, 0, defaultBackgroundColor);
		private Border border3 = BorderFactory.createMatteBorder(3, 0, 10, 0, defaultBackgroundColor);
		private Border border4 = BorderFactory.createMatteBorder(10, 0, 10, 0, defaultBackgroundColor);

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {

			SimReportLeafNode leaf0 = (SimReportLeafNode) value;
			
			// A new label and panel are built on every call, so nothing from a previous row
			// carries over.
			label = new JLabel();
			label.setText(" " + leaf0.getName());
			label.setOpaque(false);
			if (sel) {
				label.setFont(SimLayoutManager.getSelectedLeafFont());
				label.setForeground(leafSelectedForegroundColor);
			} else {
				label.setFont(SimLayoutManager.getLeafFont());
				label.setForeground(leafForegroundColor);
			}
			label.setIcon(leaf0.getIcon());
			label.setAlignmentX(Component.LEFT_ALIGNMENT);
			
			int matches = leaf0.getMatchCount();
			labelMeta = matchCountRenderer.getComponent();
			labelMeta.setText(String.valueOf(matches));
			labelMeta.setOpaque(false);

			BorderLayout layout = new BorderLayout();
			
			itemPanel = new JPanel();
			itemPanel.setLayout(layout);

			if (sel) {
				itemPanel.setBackground(leafSelectedBackgroundColor);
			} else {
				itemPanel.setBackground(leafBackgroundColor);
			}

			itemPanel.add(label, BorderLayout.CENTER);
			// The count is added only when it isn't zero.
			if(!labelMeta.getText().equals("0")) itemPanel.add(labelMeta, BorderLayout.EAST);

			// A leaf whose previous leaf has the same parent is not first in its group; the
			// next-leaf check then decides middle or last. E.g. a single leaf under a section
			// matches neither and gets border4.
			if(leaf0.getPreviousLeaf() != null && leaf0.getPreviousLeaf().getParent().equals(leaf0.getParent())){
				if(leaf0.getNextLeaf() != null && leaf0.getNextLeaf().getParent().equals(leaf0.getParent())){
					itemPanel.setBorder(border2);
				}
				else
					itemPanel.setBorder(border3);
			}
			else{
				if(leaf0.getNextLeaf() != null && leaf0.getNextLeaf().getParent().equals(leaf0.getParent())){
					itemPanel.setBorder(border1);
				}
				else
					itemPanel.setBorder(border4);
			}
			
			return itemPanel;
		}

	}

}
