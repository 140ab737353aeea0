/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing;

import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.layer.LayerContainerScrollPane;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableRowHeader;
import com.dlsc.flexgantt.swing.treetable.TreeTableScrollPane;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.JSplitPane;

/** A Gantt chart: a tree table beside a layer container, under one timeline. */
public class GanttChart extends AbstractGanttChart {

    private static final long serialVersionUID = 1L;

    private final ChartPart part;

    private IGanttChartModel model;

    public GanttChart(DefaultComponentFactory factory) {
        super(factory);
        model = new DefaultGanttChartModel<Object, Object>(new DefaultGanttChartNode<Object, Object>());
        part = new ChartPart(this, this.factory, model, true, treeTableHeader);
        part.layerContainerScrollPane.setColumnHeaderView(timeline);
        setLayout(new BorderLayout());
        add(part.splitPane, BorderLayout.CENTER);
    }

    @Override
    List<ChartPart> parts() {
        return part == null ? Collections.<ChartPart>emptyList() : Collections.singletonList(part);
    }

    public IGanttChartModel getModel() {
        return model;
    }

    public void setModel(IGanttChartModel model) {
        IGanttChartModel old = this.model;
        this.model = model;
        part.setModel(model);
        firePropertyChange("model", old, model);
    }

    public TreeTable getTreeTable() {
        return part.treeTable;
    }

    public LayerContainer getLayerContainer() {
        return part.layerContainer;
    }

    public TreeTableRowHeader getTreeTableRowHeader() {
        return part.treeTable.getRowHeader();
    }

    public LayerContainerScrollPane getLayerContainerScrollPane() {
        return part.layerContainerScrollPane;
    }

    public TreeTableScrollPane getTreeTableScrollPane() {
        return part.treeTableScrollPane;
    }

    public JSplitPane getSplitPane() {
        return part.splitPane;
    }
}
