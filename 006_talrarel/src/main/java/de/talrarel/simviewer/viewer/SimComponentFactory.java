/*
 * Builds the FlexGantt Swing parts of a Gantt chart view: the layer container, tree table, its
 * header and corners, the timeline and the dateline. Colors and borders come from
 * SimLayoutManager, and header tooltips come from AppSettings. The tree table and the dateline are
 * anonymous subclasses that replace mouse-wheel handling. The tree table also repaints its row
 * backgrounds with the SimLayoutManager selection colors. The chart calls each create method when
 * it builds the matching component, and this factory passes itself into the layer container it
 * creates.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.treetable.ColumnModelIterator;
import com.dlsc.flexgantt.model.treetable.ITreeTableModel;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;
import com.dlsc.flexgantt.policy.IPolicyProvider;
import com.dlsc.flexgantt.policy.treetable.IRowPolicy;
import com.dlsc.flexgantt.swing.AbstractGanttChart;
import com.dlsc.flexgantt.swing.DefaultComponentFactory;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.layer.system.GridLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;
import com.dlsc.flexgantt.swing.timeline.TimeGranularityDatelineModel;
import com.dlsc.flexgantt.swing.timeline.Timeline;
import com.dlsc.flexgantt.swing.treetable.NodeAnimationController;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableHeader;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;
import com.dlsc.flexgantt.swing.util.CustomizableLineBorder;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimDatelineRenderer;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.CompoundBorder;

public class SimComponentFactory extends DefaultComponentFactory {

   private boolean mainFrame = false;

   public SimComponentFactory(boolean mainFrame) {
      this.mainFrame = mainFrame;
   }

   /**
    * Creates a layer container as the main view of the Gantt chart.
    *
    * @param chart the framework's view representing the model and controller
    * @param treetable the tree table as control panel
    * @param model the model of the Gantt chart
    * @return the layer container as the main view
    */
   public LayerContainer createLayerContainer(AbstractGanttChart chart, TreeTable treetable, IGanttChartModel model) {
      // The container gets this factory, the chart, model, tree table and the shared layer factory
      // instance. The minor grid, major grid and horizontal row lines below then all receive the
      // same SimLayoutManager grid color, each through a fresh getSystemLayer lookup.
      LayerContainer container = new SimComponentFactoryClosure(this, chart, model, treetable, SimLayerFactory.getInstance());
      ((GridLayer)container.getSystemLayer(GridLayer.class)).setMinorGridColor(SimLayoutManager.getGcGridColor());
      ((GridLayer)container.getSystemLayer(GridLayer.class)).setMajorGridColor(SimLayoutManager.getGcGridColor());
      ((GridLayer)container.getSystemLayer(GridLayer.class)).setHorizontalLineColor(SimLayoutManager.getGcGridColor());

      return container;
   }

   /**
    * Creates the header of the tree table.
    *
    * @param chart the framework's view representing the model and controller
    * @return the header of the tree table
    */
   public TreeTableHeader createTreeTableHeader(AbstractGanttChart chart) {
      // Anonymous header subclass whose tooltip text is worked out from the column under the mouse
      // pointer for each event.
      TreeTableHeader header = new TreeTableHeader(chart) {
         public String getToolTipText(MouseEvent event) {

            // get the columns identifier and its tooltip text
            String columnName = "";
            // getColumnAt maps the mouse x position to a column; when it returns null, the tooltip
            // stays the empty string.
            TreeTableColumn ttc = getColumnAt(event.getX());

            if( ttc != null ) {
               columnName = ttc.getName();
               // Each settings key that AppSettings returns for the column name is tried in order.
               // The first key K with a non-null setting K+"_TOOLTIP" supplies the text; if there
               // is none, the column name itself is shown.
               for (String setting :  AppSettings.getKeyOfSetting( columnName ) )
               {
                  if (AppSettings.getSetting(setting+"_TOOLTIP") != null)
                  {
                     // The cast requires the tooltip setting to hold a String; any other type
                     // throws ClassCastException here.
                     columnName = (String) AppSettings.getSetting(setting+"_TOOLTIP");
                     break;
                  }
               }
            }
            return columnName;
         }
      };

      // initializes the popup hint with its tooltip and mouse actions
      header.setToolTipText("");

      // set color and border
      header.setBackground(SimLayoutManager.getMinorDatelineBackgroundColor());
      // The header grid lines use the header grid color, which is also used for the corner and
      // dateline lines.
      header.setGridColor(SimLayoutManager.getGcHeaderGridColor());
      header.setBorder(new CustomizableLineBorder(false, false, true, true));

      return header;
   }

   /**
    * Creates a corner of the tree table.
    *
    * @param table tree table
    * @param cornerId identifier of a corner
    * @return corner
    */
   @Override
   public JComponent createTreeTableCorner(TreeTable table, String cornerId) {

      // get default corner
      JComponent newCorner = super.createTreeTableCorner(table, cornerId);

      // adjust the corner
      newCorner.setBackground(SimLayoutManager.getMinorDatelineBackgroundColor());
      // Only the upper-left corner gets a compound border: a one-pixel gray bottom line outside a
      // one-pixel right line in the header grid color. Other corners keep the default border.
      // cornerId must not be null, or equals throws.
      if (cornerId.equals("UPPER_LEFT_CORNER")) {
         newCorner.setBorder(new CompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(128, 128, 128)),
               BorderFactory.createMatteBorder(0, 0, 0, 1, SimLayoutManager.getGcHeaderGridColor())));
      }

      // return component
      return newCorner;
   }

   /**
    * Create corner in scrollable area.
    *
    * @param container instance of a layer container representing the view
    * @param cornerId identifier of a corner
    * @return corner
    */
   @Override
   public JComponent createLayerContainerCorner(LayerContainer container, String cornerId) {

      // get default corner
      JComponent newCorner = super.createLayerContainerCorner(container, cornerId);

      // adjust corner
      if (newCorner != null) {
         // A null corner from the default factory is returned unchanged without styling.
         newCorner.setBackground(SimLayoutManager.getMinorDatelineBackgroundColor());
         if (cornerId.equals("UPPER_RIGHT_CORNER")) {
            // For the upper-right corner the last child of the default corner is removed. This
            // needs at least one child, because remove(-1) throws.
            int componentCount = newCorner.getComponentCount();
            newCorner.remove(componentCount - 1);
         }
      }

      // return component
      return newCorner;
   }

   /**
    * Creates a dateline to show units and elements of time.
    *
    * @param timeline its timeline containing the model
    * @return dateline to show units and elements of time
    */
   public Dateline createDateline(final Timeline timeline) {
      // Anonymous dateline that replaces wheel handling (scroll or zoom) and sets its preferred
      // height from the UI scale.
      Dateline dateline = new Dateline(timeline) {
         @Override
         public void mouseWheelMoved(MouseWheelEvent e) {
            // Events already consumed elsewhere are ignored completely.
            if (!e.isConsumed()) {
               // Without the platform menu-shortcut modifier, the wheel scrolls time; with it, the
               // else branch zooms.
               if ((e.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) == 0) {
                  // Scrolling happens only for events whose source is this dateline, or for any
                  // source while Shift is held.
                  if (e.getSource().equals(this) || e.isShiftDown()) {
                     // Manual scrolling is suppressed while the chart scrolls along with the
                     // current time.
                     if (!timeline.getGanttChart().isTimeNowScrolling()) {
                        int amount = e.getWheelRotation();
                        if (amount != 0) {
                           Rectangle bounds = getVisibleRect();
                           // Each wheel click moves by the duration of the time span at the left
                           // visible edge. With a one-day span there and rotation -2, the chart
                           // shows the time two days before the current left-edge time. The
                           // focused span is then cleared.
                           long span = getModel().getTimeSpanAt(bounds.x, false).getDuration();
                           span *= amount;
                           long time = getTimeAt(bounds.x);
                           time += span;
                           timeline.getGanttChart().showTime(time, false);
                           setFocusedTimeSpan(null);
                        }
                     }
                  }
               }
               else {
                  // Negative rotation zooms in and positive rotation zooms out. Zero leaves the
                  // zoom as it is, but the event is consumed in every case.
                  int rotation = e.getWheelRotation();
                  if (rotation < 0) {
                     zoomIn();
                  }
                  else if (rotation > 0) {
                     zoomOut();
                  }
                  e.consume();
               }
            }
         }

         @Override
         public Dimension getPreferredSize() {
            int width = getModel().getDatelineWidth();
            // The height grows by half of the scale's excess over 1. Scale 1.0 gives 40 pixels,
            // 1.5 gives 50, and 2.0 gives 60; the int cast truncates any fraction. Width is the
            // model's full dateline width.
            int SCALE_STEP = (int) (40 * (1.0f + (SimLayoutManager.scale - 1.0f) / 2.0f));

            int height = SCALE_STEP;
            return new Dimension(width, height);
         }
      };

      // line color
      dateline.setGridColor(SimLayoutManager.getGcHeaderGridColor());

      // register the simviewer renderer
      dateline.setDatelineRenderer( TimeGranularityDatelineModel.class, new SimDatelineRenderer() );

      return dateline;
   }

   /**
    * Creates the timeline.
    *
    * @param chart instance of a model and view
    * @return the timeline
    */
   @Override
   public Timeline createTimeline(AbstractGanttChart chart) {

      // get default timeline
      Timeline timeline = super.createTimeline(chart);

      // adjust timeline
      timeline.setBackground(SimLayoutManager.getMinorDatelineBackgroundColor());
      // The timeline takes the same background as the header and corners, so the top band looks
      // uniform.
      timeline.setBorder(new CustomizableLineBorder(false, false, true, true));

      // return timeline
      return timeline;
   }

   /**
    * Creates a tree table as the control panel of the Gantt chart.
    *
    * @param chart the framework's view representing the model and controller
    * @param model the model of the tree table
    * @return the tree table
    */
   public TreeTable createTreeTable(AbstractGanttChart chart, ITreeTableModel model) {
      // Anonymous tree table that scrolls by whole visible rows on the wheel, maps a special
      // column index in getCellRect, and paints its own row backgrounds.
      TreeTable table = new TreeTable(chart, model) {
         @Override
         public void mouseWheelMoved(MouseWheelEvent e) {
            // Only plain wheel events are handled. With the menu-shortcut modifier or Shift held,
            // this override does nothing and does not call super.
            if ((e.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) == 0) {
               if (!e.isShiftDown()) {

                  // get current state
                  int amount = e.getWheelRotation();
                  // Scrolling up starts from the first visible row.
                  int minRow = getFirstVisibleRow();

                  // scroll complete rows if amount < 0
                  if (amount < 0) {
                     // The new top row is the first visible row plus the negative rotation,
                     // clamped at 0. For example, first visible row 10 and rotation -3 give row 7.
                     minRow = Math.max(0, minRow + amount);
                     if (minRow < getTreeTableNodes().size()) {
                        TreeTableNode node = getTreeTableNodes().get(minRow);
                        IPolicyProvider policyProvider = getPolicyProvider();
                        IRowPolicy rowPolicy = (IRowPolicy)policyProvider.getPolicy(IRowPolicy.class);
                        int height = rowPolicy.getRowHeight(node.getModelNode(), model);
                        // Rows whose policy height is zero or less are skipped upward until a row
                        // with height or row 0 is reached. Row 0 is scrolled to even if it has no
                        // height.
                        while (height <= 0 && minRow > 0) {
                           node = getTreeTableNodes().get(--minRow);
                           height = rowPolicy.getRowHeight(node.getModelNode(), model);
                        }
                        scrollTo(minRow);
                     }
                  }

                  // scroll complete rows if amount > 0
                  else if (amount > 0) {
                     Rectangle bounds = getVisibleRect();
                     // Scrolling down starts from the row at the bottom edge of the visible area.
                     // getRowAt returns -1 when that point is below the last row, and then nothing
                     // scrolls.
                     minRow = getRowAt(bounds.y + bounds.height);
                     if (minRow != -1) {
                        // The target is clamped to the last row index. With 22 rows, bottom row 20
                        // and rotation 2, row 22 becomes 21.
                        minRow = Math.min(getTreeTableNodes().size() - 1, minRow + amount);
                        if (minRow < getTreeTableNodes().size()) {
                           TreeTableNode node = getTreeTableNodes().get(minRow);
                           IPolicyProvider policyProvider = getPolicyProvider();
                           IRowPolicy rowPolicy = (IRowPolicy)policyProvider.getPolicy(IRowPolicy.class);
                           int height = rowPolicy.getRowHeight(node.getModelNode(), model);
                           // Rows without height are skipped downward, stopping at the last row.
                           while (height <= 0 && minRow < getTreeTableNodes().size() - 1) {
                              node = getTreeTableNodes().get(++minRow);
                              height = rowPolicy.getRowHeight(node.getModelNode(), model);
                           }
                           // Scrolls just far enough to bring the whole target row, at its y
                           // position and policy height, into view.
                           scrollRectToVisible(new Rectangle(0, node.getY(), getWidth(), height));
                        }
                     }
                  }
               }
            }
         }

         @Override
         public Rectangle getCellRect(int row, int column) {

            // Column index Integer.MAX_VALUE is mapped to column 0; every other index goes to the
            // default implementation unchanged.
            if( column==Integer.MAX_VALUE )
               column = 0;

            return super.getCellRect(row, column);
         }

         /**
          * Paints the row backgrounds, the selection boxes and the grid lines.
          */
         @Override
         protected void paintBackground(final Graphics graphics) {
            // All table state is read into locals once, before any painting.
            float alpha = getAlpha();
            List<TreeTableNode> treeTableNodes = getTreeTableNodes();
            IPolicyProvider policyProvider = getPolicyProvider();
            NodeAnimationController nodeAnimationController = getNodeAnimationController();
            double animationPercentage = getAnimationPercentage();
            Color alternatingBackground = getAlternatingBackground();
            boolean horizontalLinesVisible = isHorizontalLinesVisible();
            Color horizontalGridColor = getHorizontalGridColor();
            int defaultRowHeight = getDefaultRowHeight();
            boolean verticalLinesVisible = isVerticalLinesVisible();
            AbstractGanttChart chart = getGanttChart();
            Color verticalGridColor = getVerticalGridColor();
            // One-pixel trim applied to the header width when no filler column is shown.
            int FILLER_WIDTH = 1;


            Graphics2D g2 = (Graphics2D) graphics;
            Rectangle bounds = g2.getClipBounds();

            // Clear everything
            graphics.clearRect(bounds.x, bounds.y, bounds.width, bounds.height);
            // The paint set here is the table background, used by the fill below.
            g2.setPaint(getBackground());

            int xMin = bounds.x;
            int xMax = bounds.x + bounds.width;
            int yMin = bounds.y;
            int yMax = bounds.y + bounds.height;

            TreeTableHeader header = getTreeTableHeader();
            // Without a filler column, the painted area is limited horizontally to the header
            // width minus one pixel. For example, header width 300 and clip 0–500 give xMin 0 and
            // xMax 299, so rows end at the last column.
            if (!header.isShowingFillerColumn()) {
               xMin = Math.min(xMin, header.getPreferredSize().width - FILLER_WIDTH);
               xMax = Math.min(xMax, header.getPreferredSize().width - FILLER_WIDTH);
            }

            // Fill the background of the painted area
            g2.fillRect(xMin, yMin, xMax - xMin + 1, yMax - yMin + 1);

            // Draw the background for the rows
            int startRowIndex = Math.max(0, getRowAt(bounds.y));
            // Math.max turns getRowAt's -1 (clip above or below all rows) into row 0.
            int row = startRowIndex;
            Composite oldComposite = g2.getComposite();
            // A table alpha below 1 makes all following fills translucent through SRC_OVER; the
            // original composite is restored at the end.
            if (alpha < 1.0f) {
               AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
               g2.setComposite(composite);
            }
            int currentY = 0;
            // childrenAnimationCount counts the rows still belonging to the node being expanded or
            // collapsed. clipStartY is the top edge below which those rows may be drawn.
            int childrenAnimationCount = 0;
            int clipStartY = 0;

            if (startRowIndex != -1 && treeTableNodes != null && treeTableNodes.size() > 0) {
               IRowPolicy rowPolicy = (IRowPolicy)policyProvider.getPolicy(IRowPolicy.class);
               TreeTableNode firstVisibleNode = treeTableNodes.get(startRowIndex);
               // Painting starts at the y of the first row in the clip, which can lie above
               // bounds.y.
               currentY = firstVisibleNode.getY();
               row = startRowIndex;
               while (row < treeTableNodes.size()) {
                  Composite oldComposite2 = g2.getComposite();
                  // Selected rows inside an animation are additionally faded by the animation
                  // progress. For example, alpha 1.0 at 40 percent progress draws them at 0.4
                  // opacity.
                  if (isRowSelected(row)
                        && nodeAnimationController.isUsingTransparency()
                        && childrenAnimationCount > 0) {
                     g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                                (float) (alpha * animationPercentage)));
                  }

                  // Decremented once per row, so the fade covers exactly the animated node's
                  // getTotalChildrenCount rows that follow it.
                  childrenAnimationCount--;
                  TreeTableNode currentTableNode = treeTableNodes.get(row);
                  int height = treeTableNodes.get(row).getHeight();
                  // The clip is narrowed to start at clipStartY, so children sliding under their
                  // animated parent are cut off at its bottom edge. setClip(bounds) below undoes
                  // this for each row.
                  g2.clipRect(0, clipStartY, getWidth(), getHeight());

                  // Only selected rows, and odd rows when an alternating background is set, get
                  // their own fill. Even unselected rows keep the background fill from above.
                  if ((alternatingBackground != null && row % 2 == 1) || isRowSelected(row)) {
                     boolean drawTopBorder;
                     boolean drawBottomBorder;
                     if (isRowSelected(row)) {

                        // Draw selected row
                        g2.setColor(SimLayoutManager.getSelectedRowBackgroundColor());

                        // Calculate size and position of selection box
                        g2.fillRect(xMin, currentY, xMax - xMin + 1, height);

                        drawTopBorder = false;
                        drawBottomBorder = false;
                        // The top border is drawn only where a run of selected rows starts, and
                        // the bottom border only where it ends. For example, with rows 3–5
                        // selected, row 3 gets the top border and row 5 the bottom border, forming
                        // one box.
                        if (row == 0 || !isRowSelected(row - 1)) {
                           drawTopBorder = true;
                        }
                        if (getRowCount() == row + 1 || !isRowSelected(row + 1)) {
                           drawBottomBorder = true;
                        }

                        if (drawTopBorder) {
                           // Draw border at top of selection box
                           g2.setColor(SimLayoutManager.getSelectedRowBackgroundBorderColor());
                           g2.fillRect(xMin, currentY,
                                       xMax - xMin + 1,
                                       SimLayoutManager.getSelectedRowBackgroundBorderWidth());
                        }
                        if (drawBottomBorder) {
                           // Draw border at bottom of selection box
                           g2.setColor(SimLayoutManager.getSelectedRowBackgroundBorderColor());
                           // The bottom border ends one pixel above the row's bottom, leaving that
                           // pixel for the horizontal grid line at currentY - 1.
                           g2.fillRect(xMin, currentY + height - SimLayoutManager.getSelectedRowBackgroundBorderWidth() - 1,
                                       xMax - xMin + 1,
                                       SimLayoutManager.getSelectedRowBackgroundBorderWidth());
                        }
                     }
                     else {

                        // Draw zebra selection box
                        g2.setColor(getBackground(row, true));
                        g2.fillRect(xMin, currentY, xMax - xMin + 1, height);
                     }
                  }

                  g2.setComposite(oldComposite2);
                  // currentY now marks the bottom of this row and the top of the next one.
                  currentY += height;

                  // Draw horizontal line
                  if (horizontalLinesVisible && rowPolicy.isRowLineVisible(currentTableNode.getModelNode(),
                                                                           currentTableNode.isExpanded(),
                                                                           model)) {
                     // A row line is drawn only when the row policy allows it for this node and
                     // its expanded state.
                     g2.setColor(horizontalGridColor);
                     g2.drawLine(xMin, currentY - 1, xMax, currentY - 1);
                  }
                  g2.setClip(bounds);
                  // Stops once the next row would start at or below the clip's bottom edge.
                  if (currentY >= bounds.y + bounds.height) {
                     break;
                  }

                  TreeTableNode animationNode = getAnimationNode();
                  // After the animated node, the following rows are shifted up by the part of its
                  // children's height that is not yet revealed. With 100 pixels of children at 30
                  // percent progress, they move up 70 pixels, clipped at the parent's bottom edge.
                  if (currentTableNode == animationNode) {
                     childrenAnimationCount = animationNode.getTotalChildrenCount();
                     clipStartY = currentY;
                     currentY -= (int) (currentTableNode.getTotalChildrenHeight() * (1.0 - animationPercentage));
                  }
                  row++;
               }
               graphics.setClip(bounds);
            }

            // Draw the background for the blank rows below the last row
            while (currentY < bounds.y + bounds.height + 1) {
               // Empty space below the last row continues the zebra pattern by row parity, in
               // steps of the default row height.
               if (alternatingBackground != null && row % 2 == 1) {
                  g2.setColor(alternatingBackground);
                  g2.fillRect(xMin, currentY, xMax - xMin, defaultRowHeight);
               }
               row ++;
               currentY += defaultRowHeight;
               // Grid lines in the empty area are drawn without asking the row policy.
               if (horizontalLinesVisible) {
                  g2.setColor(horizontalGridColor);
                  g2.drawLine(xMin, currentY - 1, xMax, currentY - 1);
               }
            }

            // Draw the vertical grid lines
            if (verticalLinesVisible) {
               int x1;
               // Columns are visited in the order the iterator gives from the key column position.
               // Each line sits on a column's right edge (location + width - 1) and is drawn only
               // inside the horizontal clip range.
               ColumnModelIterator iter = new ColumnModelIterator(getColumnModel(),
                                                        chart.getKeyColumnPosition());
               g2.setColor(verticalGridColor);
               while (iter.hasNext()) {
                  TreeTableColumn column = (TreeTableColumn)iter.next();
                  x1 = header.getColumnLocation(column) + column.getWidth() - 1;
                  if (x1 >= xMin && x1 <= xMax) {
                     g2.drawLine(x1, yMin, x1, yMax);
                  }
               }
            }
            // Restores the composite saved before the alpha change, so the table's translucency
            // does not carry over to later painting.
            g2.setComposite(oldComposite);
         }
      };

      // adjust vertical grid color
      table.setGridColor(SimLayoutManager.getTtGridColor());

      return table;
   }
}
