/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.calendar.TimeGranularityCalendarModel;
import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.selector.ISelectorFactory;
import com.dlsc.flexgantt.swing.selector.TimeGranularitySelectorFactory;
import com.dlsc.flexgantt.swing.timeline.Dateline;
import com.dlsc.flexgantt.swing.timeline.Eventline;
import com.dlsc.flexgantt.swing.timeline.Timeline;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableHeader;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/** What the single and the dual Gantt chart share: the timeline, the key column, columns, calendar and sorting. */
public abstract class AbstractGanttChart extends JComponent {

    private static final long serialVersionUID = 1L;

    final DefaultComponentFactory factory;

    final Timeline timeline;

    final TreeTableHeader treeTableHeader;

    private TimeGranularityCalendarModel<?, ?> calendarModel;

    private int keyColumnPosition;

    private final List<TreeTableColumn<String>> availableColumns = new ArrayList<TreeTableColumn<String>>();

    private final List<ISortingListener> sortingListeners = new ArrayList<ISortingListener>();

    private Object printSetup;

    AbstractGanttChart(DefaultComponentFactory factory) {
        this.factory = factory == null ? new DefaultComponentFactory() : factory;
        this.timeline = this.factory.createTimeline(this);
        this.treeTableHeader = this.factory.createTreeTableHeader(this);
        getDateline().addPropertyChangeListener("datelineView", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                final long start = getDateline().getModel().getVisibleStart();
                revalidate();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        for (ChartPart part : parts()) {
                            part.layerContainer.revalidate();
                            JViewport vp = part.layerContainerScrollPane.getViewport();
                            vp.validate();
                            vp.setViewPosition(new Point(Math.max(0, getDateline().getTimeLocation(start)), vp.getViewPosition().y));
                        }
                        repaint();
                    }
                });
            }
        });
    }

    /** The tree table / layer container pairs of this chart. */
    abstract List<ChartPart> parts();

    public Timeline getTimeline() {
        return timeline;
    }

    public Dateline getDateline() {
        return timeline.getDateline();
    }

    public Eventline getEventline() {
        return timeline.getEventline();
    }

    public TreeTableHeader getTreeTableHeader() {
        return treeTableHeader;
    }

    /** True for the primary (upper) layer container. */
    public boolean isPrimaryLayerContainer(LayerContainer container) {
        List<ChartPart> parts = parts();
        return parts == null || parts.isEmpty() || parts.get(0).layerContainer == container;
    }

    public int getKeyColumnPosition() {
        return keyColumnPosition;
    }

    public void setKeyColumnPosition(int position) {
        keyColumnPosition = Math.max(0, position);
        for (ChartPart p : parts()) {
            p.treeTable.updateNodes();
        }
        treeTableHeader.revalidate();
        treeTableHeader.repaint();
    }

    public TreeTableColumn getKeyColumn() {
        return parts().get(0).treeTable.getKeyColumn();
    }

    public void setColumnModel(DefaultColumnModel columnModel) {
        for (ChartPart p : parts()) {
            p.setColumnModel(columnModel);
        }
    }

    public List<TreeTableColumn<String>> getAvailableColumns() {
        return availableColumns;
    }

    @SuppressWarnings("unchecked")
    public void addAvailableColumn(TreeTableColumn<?> column) {
        availableColumns.add((TreeTableColumn<String>) column);
    }

    public void removeAvailableColumn(TreeTableColumn<?> column) {
        availableColumns.remove(column);
    }

    public TimeGranularityCalendarModel getCalendarModel() {
        return calendarModel;
    }

    public void setCalendarModel(TimeGranularityCalendarModel<?, ?> calendarModel) {
        this.calendarModel = calendarModel;
        repaint();
    }

    public void addSortingListener(ISortingListener listener) {
        sortingListeners.add(listener);
    }

    public void fireSortingEvent(SortingEvent event) {
        for (ISortingListener l : new ArrayList<ISortingListener>(sortingListeners)) {
            l.sorting(event);
        }
    }

    /** Sorts the rows of the tables by the given columns (model indices). */
    public void sortTables(int[] columns, boolean[] ascending) {
        fireSortingEvent(new SortingEvent(this, SortingEvent.ID.SORTING_STARTED));
        try {
            for (ChartPart p : parts()) {
                p.treeTable.getModel().sort(p.treeTable.getModel().getRoot(), columns, ascending);
            }
        } finally {
            fireSortingEvent(new SortingEvent(this, SortingEvent.ID.SORTING_FINISHED));
        }
    }

    public void setPrintSetup(Object setup) {
        printSetup = setup;
    }

    public boolean isVerticalLinesOnTop() {
        return false;
    }

    public boolean isTimeNowScrolling() {
        return false;
    }

    /** Scrolls so that the time is at the left edge (or in the middle). */
    public void showTime(long time, boolean center) {
        TimeSpan visible = getDateline().getVisibleTimeSpan();
        long start = center ? time - visible.getDuration() / 2 : time;
        getDateline().requestVisibleTimeSpan(new TimeSpan(start, start + Math.max(1, visible.getDuration())));
    }

    public ITimeSpan getTimeSpan() {
        return getDateline().getTimeSpan();
    }

    public void setTimeSpan(ITimeSpan span) {
        getDateline().setTimeSpan(span);
    }

    public void setPopupVisible(boolean visible) {
        for (ChartPart p : parts()) {
            p.layerContainer.setPopupVisible(visible);
        }
    }

    public ISelectorFactory getSelectorFactory() {
        return new TimeGranularitySelectorFactory();
    }

    public void collapseAll() {
        for (ChartPart p : parts()) {
            p.treeTable.collapseAll();
        }
    }

    public void expandAll() {
        for (ChartPart p : parts()) {
            p.treeTable.expandAll();
        }
    }

    /** Widens each column to its longest value. */
    public void optimizeColumnWidth() {
        for (ChartPart p : parts()) {
            TreeTable t = p.treeTable;
            for (int i = 0; i < t.getColumnCount(); i++) {
                TreeTableColumn c = t.getColumn(i);
                int w = t.getFontMetrics(t.getFont()).stringWidth(String.valueOf(c.getName())) + 12;
                for (TreeTableNode n : t.getTreeTableNodes()) {
                    Object v = t.getModel().getValueAt(n.getModelNode(), c.getModelIndex());
                    int extra = c == t.getKeyColumn() ? 14 * n.getPath().getPathCount() + 20 : 8;
                    w = Math.max(w, t.getFontMetrics(t.getFont()).stringWidth(v == null ? "" : v.toString()) + extra);
                }
                c.setWidth(Math.min(w, 600));
            }
            t.updateNodes();
        }
    }

    public void setTreeTableRowHeaderWidth(int width) {
        for (ChartPart p : parts()) {
            java.awt.Dimension d = new java.awt.Dimension(width, p.treeTable.getRowHeader().getPreferredSize().height);
            p.treeTable.getRowHeader().setPreferredSize(d);
            p.treeTable.getRowHeader().revalidate();
        }
    }

    public void resetToPreferredSizes() {
        for (ChartPart p : parts()) {
            p.splitPane.resetToPreferredSizes();
        }
    }
}
