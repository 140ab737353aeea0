/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.treetable;

import com.dlsc.flexgantt.model.treetable.TreeTableColumn;
import com.dlsc.flexgantt.swing.AbstractGanttChart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/** The column header of a tree table: column names; dragging a border resizes a column, dragging a name moves it. */
public class TreeTableHeader extends JComponent {

    private static final long serialVersionUID = 1L;

    private final AbstractGanttChart chart;

    private Color gridColor = Color.GRAY;

    private TreeTableColumn resizing;

    private int resizeStartX;

    private int resizeStartWidth;

    private int pressedIndex = -1;

    private TreeTableColumn sortColumn;

    private boolean ascending;

    public TreeTableHeader(AbstractGanttChart chart) {
        this.chart = chart;
        setOpaque(true);
        setBackground(new Color(235, 235, 235));
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                pressedIndex = getColumnIndexAt(e.getX());
                resizing = null;
                for (int i = 0; getColumn(i) != null; i++) {
                    TreeTableColumn c = getColumn(i);
                    int right = getColumnLocation(c) + c.getWidth();
                    if (Math.abs(e.getX() - right) <= 3) {
                        resizing = c;
                        resizeStartX = e.getX();
                        resizeStartWidth = c.getWidth();
                    }
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (resizing != null) {
                    resizing.setWidth(resizeStartWidth + e.getX() - resizeStartX);
                    table().revalidate();
                    table().repaint();
                    revalidate();
                    repaint();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                int target = getColumnIndexAt(e.getX());
                if (resizing == null && pressedIndex >= 0 && target >= 0 && target != pressedIndex) {
                    moveColumn(pressedIndex, target);
                } else if (resizing == null && target >= 0 && target == pressedIndex && e.getButton() == MouseEvent.BUTTON1) {
                    TreeTableColumn c = getColumn(target);
                    ascending = c == sortColumn ? !ascending : true;
                    sortColumn = c;
                    chart.sortTables(new int[] {c.getModelIndex()}, new boolean[] {ascending});
                }
                resizing = null;
                pressedIndex = -1;
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    private TreeTable table() {
        return (TreeTable) getClientProperty(TreeTable.class);
    }

    private void moveColumn(int from, int to) {
        TreeTableColumn moved = getColumn(from);
        TreeTable t = table();
        int keyPos = t.getKeyColumnPosition();
        if (moved == t.getKeyColumn()) {
            chart.setKeyColumnPosition(to);
        } else {
            int modelPos = to - (to > keyPos ? 1 : 0);
            if (to == keyPos && from < keyPos) {
                modelPos = keyPos - 1;
            }
            t.getColumnModel().moveColumn(moved, modelPos);
        }
        t.updateNodes();
        repaint();
    }

    public TreeTableColumn getColumn(int index) {
        TreeTable t = table();
        return t == null ? null : t.getColumn(index);
    }

    public TreeTableColumn getColumnAt(int x) {
        int i = getColumnIndexAt(x);
        return i < 0 ? null : getColumn(i);
    }

    public int getColumnIndexAt(int x) {
        TreeTable t = table();
        return t == null ? -1 : t.getColumnIndexAt(x);
    }

    public int getColumnLocation(TreeTableColumn column) {
        int x = 0;
        for (int i = 0; getColumn(i) != null; i++) {
            TreeTableColumn c = getColumn(i);
            if (c == column) {
                return x;
            }
            x += c.getWidth();
        }
        return -1;
    }

    public boolean isShowingFillerColumn() {
        return false;
    }

    public void setGridColor(Color color) {
        gridColor = color;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        TreeTable t = table();
        int h = getFontMetrics(getFont() == null ? new java.awt.Font("Dialog", 0, 12) : getFont()).getHeight() + 8;
        // as high as the timeline, so that the rows of table and layer container stay aligned
        h = Math.max(h, chart.getTimeline().getPreferredSize().height);
        return new Dimension(t == null ? 100 : t.getColumnsWidth(), Math.max(h, 24));
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        int x = 0;
        for (int i = 0; getColumn(i) != null; i++) {
            TreeTableColumn c = getColumn(i);
            g.setColor(getForeground());
            g.drawString(c.getName() == null ? "" : c.getName(), x + 4, getHeight() / 2 + g.getFontMetrics().getAscent() / 2 - 1);
            x += c.getWidth();
            g.setColor(gridColor);
            g.drawLine(x - 1, 0, x - 1, getHeight());
        }
    }
}
