/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing;

import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.layer.LayerContainerScrollPane;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableHeader;
import com.dlsc.flexgantt.swing.treetable.TreeTableScrollPane;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/** One tree table with its layer container side by side, scrolling together vertically. */
final class ChartPart {

    final TreeTable treeTable;

    final LayerContainer layerContainer;

    final TreeTableScrollPane treeTableScrollPane;

    final LayerContainerScrollPane layerContainerScrollPane;

    final JSplitPane splitPane;

    final AbstractRowHeader layerContainerRowHeader = new AbstractRowHeader();

    ChartPart(AbstractGanttChart chart, DefaultComponentFactory factory, IGanttChartModel model, boolean primary,
            TreeTableHeader header) {
        treeTable = factory.createTreeTable(chart, model);
        treeTable.setTreeTableHeader(header);
        layerContainer = factory.createLayerContainer(chart, treeTable, model);
        treeTableScrollPane = new TreeTableScrollPane(treeTable, primary);
        layerContainerScrollPane = new LayerContainerScrollPane(layerContainer);
        layerContainerScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        layerContainerScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        treeTableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        treeTableScrollPane.getVerticalScrollBar().setModel(layerContainerScrollPane.getVerticalScrollBar().getModel());
        for (String corner : new String[] {JScrollPane.UPPER_LEFT_CORNER, JScrollPane.LOWER_LEFT_CORNER}) {
            treeTableScrollPane.setCorner(corner, factory.createTreeTableCorner(treeTable, corner));
        }
        for (String corner : new String[] {JScrollPane.UPPER_RIGHT_CORNER, JScrollPane.LOWER_LEFT_CORNER}) {
            layerContainerScrollPane.setCorner(corner, factory.createLayerContainerCorner(layerContainer, corner));
        }
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeTableScrollPane, layerContainerScrollPane);
        splitPane.setDividerLocation(330);
        splitPane.setContinuousLayout(true);
    }

    void setModel(IGanttChartModel model) {
        treeTable.setModel(model);
        layerContainer.setModel(model);
    }

    void setColumnModel(DefaultColumnModel columnModel) {
        treeTable.setColumnModel(columnModel);
        if (treeTable.getTreeTableHeader() != null) {
            treeTable.getTreeTableHeader().revalidate();
            treeTable.getTreeTableHeader().repaint();
        }
    }
}
