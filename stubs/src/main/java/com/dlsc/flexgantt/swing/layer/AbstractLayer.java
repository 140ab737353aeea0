/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.layer;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.policy.IPolicyProvider;
import com.dlsc.flexgantt.swing.AbstractGanttChart;
import com.dlsc.flexgantt.swing.timeline.Dateline;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import java.awt.Graphics;

import javax.swing.JComponent;

/** A layer of a layer container; it covers the whole container and paints in paintLayer. */
public class AbstractLayer extends JComponent {

    private static final long serialVersionUID = 1L;

    protected LayerContainer layerContainer;

    public AbstractLayer(LayerContainer layerContainer) {
        this.layerContainer = layerContainer;
        setOpaque(false);
    }

    public LayerContainer getLayerContainer() {
        return layerContainer;
    }

    public AbstractGanttChart getGanttChart() {
        return layerContainer.getGanttChart();
    }

    public TreeTable getTreeTable() {
        return layerContainer.getTreeTable();
    }

    public Dateline getDateline() {
        return layerContainer.getDateline();
    }

    public IGanttChartModel getModel() {
        return layerContainer.getModel();
    }

    public IPolicyProvider getLayerPolicyProvider() {
        return layerContainer.getPolicyProvider();
    }

    public long getTimeAt(int x) {
        return getDateline().getTimeAt(x);
    }

    public int getTimeLocation(long time) {
        return getDateline().getTimeLocation(time);
    }

    /** The time span covered by what the layer shows. */
    public ITimeSpan getTimeSpanUsed() {
        return TimeSpan.UNDEFINED;
    }

    @Override
    protected void paintComponent(Graphics g) {
        paintLayer(g);
    }

    protected void paintLayer(Graphics g) {
    }
}
