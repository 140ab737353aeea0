/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.layer.LayerContainerScrollPane;
import com.dlsc.flexgantt.swing.print.TimeGranularityPrintManager;
import com.dlsc.flexgantt.swing.timeline.TimeGranularityDatelineModel;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableRowHeader;
import com.dlsc.flexgantt.swing.treetable.TreeTableScrollPane;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoundedRangeModel;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Two Gantt charts one above the other (primary and secondary, the secondary can be hidden),
 * sharing the timeline and the vertical splitter between tables and layer containers.
 */
public class DualGanttChart extends AbstractGanttChart implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    private final List<ChartPart> parts = new ArrayList<ChartPart>();

    private final JSplitPane verticalSplit;

    private IGanttChartModel model;

    private IGanttChartModel secondaryModel;

    private boolean secondaryVisible;

    private TimeGranularityPrintManager primaryPrintManager;

    private TimeGranularityPrintManager secondaryPrintManager;

    public DualGanttChart(DefaultComponentFactory factory) {
        super(factory);
        model = new DefaultGanttChartModel<Object, Object>(new DefaultGanttChartNode<Object, Object>());
        secondaryModel = new DefaultGanttChartModel<Object, Object>(new DefaultGanttChartNode<Object, Object>());
        parts.add(new ChartPart(this, this.factory, model, true, treeTableHeader));
        // the secondary table has a header of its own, not shown: both halves show the primary's
        parts.add(new ChartPart(this, this.factory, secondaryModel, false, this.factory.createTreeTableHeader(this)));
        primary().layerContainerScrollPane.setColumnHeaderView(timeline);
        secondary().treeTableScrollPane.setColumnHeaderView(null);
        // both layer containers scroll together in time
        final BoundedRangeModel h1 = primary().layerContainerScrollPane.getHorizontalScrollBar().getModel();
        secondary().layerContainerScrollPane.getHorizontalScrollBar().setModel(h1);
        // one splitter position for both halves
        primary().splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, this);
        verticalSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, primary().splitPane, secondary().splitPane);
        verticalSplit.setResizeWeight(0.6);
        setLayout(new BorderLayout());
        setSecondaryVisible(false);
        h1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                primary().layerContainer.repaint();
            }
        });
    }

    private ChartPart primary() {
        return parts.get(0);
    }

    private ChartPart secondary() {
        return parts.get(1);
    }

    @Override
    List<ChartPart> parts() {
        return parts;
    }

    @Override
    public boolean isPrimaryLayerContainer(LayerContainer container) {
        return parts.isEmpty() || parts.get(0).layerContainer == container;
    }

    /** Keeps the secondary splitter where the primary one is. */
    public void propertyChange(PropertyChangeEvent event) {
        if (parts.size() > 1 && JSplitPane.DIVIDER_LOCATION_PROPERTY.equals(event.getPropertyName())) {
            secondary().splitPane.setDividerLocation(primary().splitPane.getDividerLocation());
        }
    }

    public IGanttChartModel getModel() {
        return model;
    }

    public void setModel(IGanttChartModel model) {
        IGanttChartModel old = this.model;
        this.model = model;
        primary().setModel(model);
        firePropertyChange("model", old, model);
    }

    public IGanttChartModel getSecondaryModel() {
        return secondaryModel;
    }

    public void setSecondaryModel(IGanttChartModel model) {
        secondaryModel = model;
        secondary().setModel(model);
    }

    public boolean isSecondaryVisible() {
        return secondaryVisible;
    }

    public void setSecondaryVisible(boolean visible) {
        secondaryVisible = visible;
        removeAll();
        if (visible) {
            verticalSplit.setTopComponent(primary().splitPane);
            verticalSplit.setBottomComponent(secondary().splitPane);
            add(verticalSplit, BorderLayout.CENTER);
            verticalSplit.setDividerLocation((int) (getHeight() * verticalSplit.getResizeWeight()));
            secondary().splitPane.setDividerLocation(primary().splitPane.getDividerLocation());
        } else {
            add(primary().splitPane, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    public LayerContainer getPrimaryLayerContainer() {
        return primary().layerContainer;
    }

    public LayerContainer getSecondaryLayerContainer() {
        return secondary().layerContainer;
    }

    public TreeTable getPrimaryTreeTable() {
        return primary().treeTable;
    }

    public TreeTable getSecondaryTreeTable() {
        return secondary().treeTable;
    }

    public LayerContainerScrollPane getPrimaryLayerContainerScrollPane() {
        return primary().layerContainerScrollPane;
    }

    public LayerContainerScrollPane getSecondaryLayerContainerScrollPane() {
        return secondary().layerContainerScrollPane;
    }

    public TreeTableScrollPane getPrimaryTreeTableScrollPane() {
        return primary().treeTableScrollPane;
    }

    public TreeTableScrollPane getSecondaryTreeTableScrollPane() {
        return secondary().treeTableScrollPane;
    }

    public LayerContainerScrollPane[] getLayerContainerScrollPanes() {
        return new LayerContainerScrollPane[] {primary().layerContainerScrollPane, secondary().layerContainerScrollPane};
    }

    public TreeTableScrollPane[] getTreeTableScrollPanes() {
        return new TreeTableScrollPane[] {primary().treeTableScrollPane, secondary().treeTableScrollPane};
    }

    public TreeTableRowHeader getPrimaryTreeTableRowHeader() {
        return primary().treeTable.getRowHeader();
    }

    public TreeTableRowHeader getSecondaryTreeTableRowHeader() {
        return secondary().treeTable.getRowHeader();
    }

    public AbstractRowHeader getPrimaryLayerContainerRowHeader() {
        return primary().layerContainerRowHeader;
    }

    public AbstractRowHeader getSecondaryLayerContainerRowHeader() {
        return secondary().layerContainerRowHeader;
    }

    public TimeGranularityDatelineModel getDatelineModel() {
        return getDateline().getModel();
    }

    public int getVerticalSplitterLocation() {
        return primary().splitPane.getDividerLocation();
    }

    public void setVerticalSplitterLocation(int location) {
        primary().splitPane.setDividerLocation(location);
        secondary().splitPane.setDividerLocation(location);
    }

    public TimeGranularityPrintManager getPrimaryPrintManager() {
        return primaryPrintManager;
    }

    public void setPrimaryPrintManager(TimeGranularityPrintManager manager) {
        primaryPrintManager = manager;
    }

    public void setSecondaryPrintManager(TimeGranularityPrintManager manager) {
        secondaryPrintManager = manager;
    }
}
