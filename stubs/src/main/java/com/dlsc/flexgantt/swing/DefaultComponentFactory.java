/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing;

import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.model.treetable.ITreeTableModel;
import com.dlsc.flexgantt.swing.action.dateline.ZoomInAction;
import com.dlsc.flexgantt.swing.action.dateline.ZoomOutAction;
import com.dlsc.flexgantt.swing.layer.DefaultLayerFactory;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.timeline.Dateline;
import com.dlsc.flexgantt.swing.timeline.Timeline;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableHeader;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** Makes the parts of a Gantt chart; the project overrides single parts. */
public class DefaultComponentFactory {

    public DefaultComponentFactory() {
    }

    public TreeTable createTreeTable(AbstractGanttChart chart, ITreeTableModel model) {
        return new TreeTable(chart, model);
    }

    public TreeTableHeader createTreeTableHeader(AbstractGanttChart chart) {
        return new TreeTableHeader(chart);
    }

    public LayerContainer createLayerContainer(AbstractGanttChart chart, TreeTable treeTable, IGanttChartModel model) {
        return new LayerContainer(chart, model, treeTable, new DefaultLayerFactory());
    }

    public Timeline createTimeline(AbstractGanttChart chart) {
        Timeline timeline = new Timeline(chart);
        timeline.setDateline(createDateline(timeline));
        return timeline;
    }

    public Dateline createDateline(Timeline timeline) {
        return new Dateline(timeline);
    }

    public JComponent createTreeTableCorner(TreeTable table, String cornerId) {
        JPanel corner = new JPanel();
        corner.setOpaque(true);
        return corner;
    }

    /** Upper right: zoom buttons; lower left: the grid control. */
    public JComponent createLayerContainerCorner(LayerContainer container, String cornerId) {
        if (JScrollPane.UPPER_RIGHT_CORNER.equals(cornerId)) {
            NavigationControlPanel panel = new NavigationControlPanel();
            panel.setLayout(new GridLayout(1, 2));
            panel.add(new JButton(new ZoomInAction(container.getDateline())));
            panel.add(new JButton(new ZoomOutAction(container.getDateline())));
            return panel;
        }
        if (JScrollPane.LOWER_LEFT_CORNER.equals(cornerId)) {
            UtilityControlPanel panel = new UtilityControlPanel();
            panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            panel.add(new GridControlPanel());
            return panel;
        }
        return null;
    }
}
