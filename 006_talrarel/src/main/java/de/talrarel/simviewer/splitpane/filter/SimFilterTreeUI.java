/*
 * Tree look for the filter panel. It removes expand icons and connector lines, hides the root, and
 * installs one renderer that hands each node type to its own sub-renderer, plus a checkbox editor
 * for the hide-reports node. Row height 0 lets each rendered component set its own height. Node
 * widths are stretched to the filter scroll pane's viewport, and path bounds span the full tree
 * width. Borders painted in the plain panel colour make the gaps between groups.
 */
package de.talrarel.simviewer.splitpane.filter;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.init.SimV;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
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

public class SimFilterTreeUI extends BasicTreeUI {

	/**
	 * Used as the border colour so the padding around rows blends into the surrounding panel.
	 */
	private Color	defaultBackgroundColor				= new JPanel().getBackground();
	private Color	leafBackgroundColor					= Color.WHITE;
	private Color	leafForegroundColor					= Color.BLACK;
	private Color	leafForegroundColorDisabled			= Color.GRAY;
	private Color	leafSelectedBackgroundColor			= SimLayoutManager.getSelectedItemBackgroundColor();
	private Color	leafSelectedForegroundColor			= Color.WHITE;


	@Override
	protected void completeUIInstall() {
		super.completeUIInstall();

		setExpandedIcon(null);
		setCollapsedIcon(null);

		setRightChildIndent(0);
		tree.setOpaque(false);
		tree.setRootVisible(false);		
		tree.setLargeModel(true);
		// A row height of 0 makes JTree ask the renderer for each row's height, which lets the
		// borders below add spacing.
		tree.setRowHeight(0);

		tree.setCellRenderer(new SimFilterTreeCellRenderer());
		tree.setCellEditor(new SimFilterTreeCellEditor());
	}


	/**
	 * Only edits SimFilterHideReportNode; any other value gets a null component.
	 */
	class SimFilterTreeCellEditor extends DefaultCellEditor {

		private static final long	serialVersionUID	= 1L;
		/**
		 * Set in getTreeCellEditorComponent, which must run before getCellEditorValue reads it.
		 */
		protected SimFilterHideReportNode node;
		
		private Border borderFirstLeaf	= BorderFactory
			.createMatteBorder(10, 8, 3, 0, defaultBackgroundColor);
		
		
		public SimFilterTreeCellEditor() {
			super(new SimCheckBox());
		}


		@Override
		public Component getTreeCellEditorComponent(JTree pTree, Object pValue, boolean pSelected,
				boolean pExpanded, boolean pLeaf, int pRow) {

			SimCheckBox component = null;

			if (pValue instanceof SimFilterHideReportNode) {
				this.node = (SimFilterHideReportNode)pValue;

				component = (SimCheckBox)super.getComponent();

				component.setSelected(node.isHideReports());

				component.setText(AppSettings.getSetting("MODUL_FILTER_HIDE_REPORT"));
				component.setBorder(borderFirstLeaf);
				component.setIconTextGap(10);
			}
			return component;
		}


		@Override
		public Object getCellEditorValue() {
			SimCheckBox component = (SimCheckBox)super.getComponent();
			// Writes the checkbox state back into the node when editing ends and returns that same
			// node object.
			node.setHideReports(component.isSelected());

			return node;
		}

	}


	/**
	 * Dispatches by node type to one reused instance of each sub-renderer; unknown types fall back
	 * to the default label.
	 */
	private class SimFilterTreeCellRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer {

		private static final long		serialVersionUID	= 1L;

		private SectionTreeCellRenderer	iSectionRenderer	= new SectionTreeCellRenderer();
		private LeafTreeCellRenderer	iLeafRenderer		= new LeafTreeCellRenderer();
		private HideReportTreeCellRenderer iHideReportRenderer = new HideReportTreeCellRenderer();
		
		public SimFilterTreeCellRenderer() {}


		@Override
		public Component getTreeCellRendererComponent(JTree pTree, Object pValue, boolean pSelected,
				boolean pExpanded, boolean pLeaf, int pRow, boolean pHasFocus) {

			Component component = null;

			if (pValue instanceof SimFilterLeafNode) {
				component = iLeafRenderer.getTreeCellRendererComponent(pTree, pValue, pSelected, pExpanded,
						pLeaf, pRow, pHasFocus);
			}
			else if (pValue instanceof SimFilterSectionNode) {
				component = iSectionRenderer.getTreeCellRendererComponent(pTree, pValue, pSelected, pExpanded,
						pLeaf, pRow, pHasFocus);
			}
			else if (pValue instanceof SimFilterHideReportNode) {
				component = iHideReportRenderer.getTreeCellRendererComponent(pTree, pValue, pSelected, pExpanded,
						pLeaf, pRow, pHasFocus);
			}
			else {
				component = super.getTreeCellRendererComponent(pTree, pValue, pSelected, pExpanded, pLeaf, pRow,
						pHasFocus);
			}

			return component;
		}
	}



	private class SectionTreeCellRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer {

		private static final long	serialVersionUID	= 1L;


		@Override
		public Component getTreeCellRendererComponent(JTree pTree, Object pValue, boolean pSelected,
				boolean pExpanded, boolean pLeaf, int pRow, boolean pHasFocus) {

			SimFilterSectionNode section = (SimFilterSectionNode)pValue;
			JComponent label = SimLayoutManager.getSectionComponent(section.getName());

			// An expanded section with children gets only a thin frame. A collapsed or empty
			// section gets 7 more pixels below it to separate it from the next section.
			if (section.getChildCount() != 0 && pExpanded) {
				label.setBorder(BorderFactory.createMatteBorder(1, 2, 1, 2, label.getBackground()));
			}
			else {
				label.setBorder(BorderFactory.createCompoundBorder(BorderFactory
						.createMatteBorder(0, 0, 7, 0, defaultBackgroundColor), BorderFactory
						.createMatteBorder(1, 2, 1, 2, label.getBackground())));
			}

			setIcon(null);
			return label;
		}
	}


	private class HideReportTreeCellRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer {

		private static final long	serialVersionUID	= 1L;

		/**
		 * One checkbox is reused for every row; each call changes only its selected state.
		 */
		private SimCheckBox			checkBox;
		
		private Border borderFirstLeaf	= BorderFactory
		.createMatteBorder(10, 0, 3, 0, defaultBackgroundColor);
		
		
		public HideReportTreeCellRenderer() {
			checkBox = new SimCheckBox(AppSettings.getSetting("MODUL_FILTER_HIDE_REPORT"));
			checkBox.setBorder(borderFirstLeaf);
			checkBox.setIconTextGap(10);
		}
		
		@Override
		public Component getTreeCellRendererComponent(JTree pTree, Object pValue, boolean pSelected,
				boolean pExpanded, boolean pLeaf, int pRow, boolean pHasFocus) {
			
			SimFilterHideReportNode node = (SimFilterHideReportNode)pValue;
			
			if (node.isHideReports()) {
				checkBox.setSelected(true);
			}
			else {
				checkBox.setSelected(false);
			}

			
			return checkBox;
		}
	}


	private class LeafTreeCellRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer {

		private static final long			serialVersionUID	= 1L;
		private JPanel						panel;
		private JLabel						textLabel;
		private JLabel						countLabel;
		private SimFilterMatchCountRenderer	countRenderer		= new SimFilterMatchCountRenderer();

		private Border				borderFirstLeaf	= BorderFactory
																.createMatteBorder(10, 0, 3, 0, defaultBackgroundColor);
		private Border				border			= BorderFactory
																.createMatteBorder(3, 0, 3, 0, defaultBackgroundColor);
		private Border				borderLastLeaf	= BorderFactory
																.createMatteBorder(3, 0, 10, 0, defaultBackgroundColor);


		@Override
		public Component getTreeCellRendererComponent(JTree pTree, Object pValue, boolean pSelected,
				boolean pExpanded, boolean pLeaf, int pRow, boolean pHasFocus) {

			SimFilterLeafNode leaf = (SimFilterLeafNode)pValue;

			// A new panel and new labels are built on every call, so these fields hold only the
			// last painted row.
			textLabel = new JLabel();
			textLabel.setText(" " + leaf.getName());
			textLabel.setOpaque(false);

			if (pSelected) {
				textLabel.setFont(SimLayoutManager.getSelectedLeafFont());
				textLabel.setForeground(leafSelectedForegroundColor);
			}
			else {
				textLabel.setFont(SimLayoutManager.getLeafFont());
				if (leaf.isEnabled()) {
					textLabel.setForeground(leafForegroundColor);
				}
				else {
					textLabel.setForeground(leafForegroundColorDisabled);
				}
			}
			textLabel.setIcon(leaf.getIcon());
			textLabel.setAlignmentX(LEFT_ALIGNMENT);

			int matchingReportsCountInView = leaf.getMatchCount();

			boolean paintCompletefilterNoreports = false;

			// The leaf whose filter name equals the MODUL_FILTER_STANDARDFILTER_ALLE_NOSIM setting
			// gets a different count component from the count renderer.
			if (leaf.getFilter() != null
					&& leaf.getFilter().getFilterName()
							.equals(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_NOSIM"))) {
				paintCompletefilterNoreports = true;
			}

			countLabel = countRenderer.getComponent(paintCompletefilterNoreports);

			countLabel.setText(String.valueOf(matchingReportsCountInView));
			countLabel.setOpaque(false);

			BorderLayout layout = new BorderLayout();

			panel = new JPanel();
			panel.setLayout(layout);

			if (pSelected) {
				panel.setBackground(leafSelectedBackgroundColor);
			}
			else {
				panel.setBackground(leafBackgroundColor);
			}

			panel.add(textLabel, BorderLayout.CENTER);

			// A match count of 0 leaves the count label out of the row.
			if (!countLabel.getText().equals("0")) {
				panel.add(countLabel, BorderLayout.EAST);
			}

			// The border follows the leaf's position among its siblings. With leaves A, B, C under
			// one section, A gets 10 top and 3 bottom, B gets 3 and 3, and C gets 3 top and 10
			// bottom. A single leaf has no earlier sibling, so it gets the first-leaf border only.
			if (leaf.getPreviousLeaf() != null && leaf.getPreviousLeaf().getParent().equals(leaf.getParent())) {
				if (leaf.getNextLeaf() != null && leaf.getNextLeaf().getParent().equals(leaf.getParent())) {
					panel.setBorder(border);
				}
				else {
					panel.setBorder(borderLastLeaf);
				}
			}
			else {
				panel.setBorder(borderFirstLeaf);
			}

			return panel;
		}

	}


	/**
	 * Left empty so no dashed connector lines are drawn; the vertical override below does the
	 * same.
	 */
	@Override
	public void drawDashedHorizontalLine(Graphics g, int y, int x1, int x2) {}


	@Override
	public void drawDashedVerticalLine(Graphics g, int x, int y1, int y2) {}


	@Override
	protected AbstractLayoutCache.NodeDimensions createNodeDimensions() {

		NodeDimensionsHandler ret = new NodeDimensionsHandler() {

			@Override
			public Rectangle getNodeDimensions(final Object pValue, final int row, final int depth,
					final boolean pExpanded, final Rectangle pBounds) {

				Rectangle nodeDims = super.getNodeDimensions(pValue, row, depth, pExpanded, pBounds);

				if (SimV.getFrame() != null && SimV.getFrame().getFilterScrollPane() != null
						&& SimV.getFrame().getFilterScrollPane().getViewport() != null) {

					// The width fills the viewport minus the row indent and a 20 pixel margin. For
					// example, a 300 pixel viewport and a row x of 16 give a width of 264. If the
					// frame, the scroll pane or the viewport is missing, the default width stays.
					nodeDims.width = (int)(SimV.getFrame().getFilterScrollPane().getViewport().getWidth()
							- getRowX(row, depth) - 20);
				}

				return nodeDims;

			}
		};
		return ret;
	}


	@Override
	public Rectangle getPathBounds(final JTree pTree, final TreePath pPath) {

		Rectangle bounds = super.getPathBounds(pTree, pPath);

		// Widening the bounds to x 0 and the full tree width makes JTree.getPathForLocation, which
		// the mouse listener uses, hit a row anywhere along its width.
		if (bounds != null) {
			bounds.x = 0;
			bounds.width = pTree.getWidth();
		}

		return bounds;

	}
}
