/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.policy.treetable;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.DefaultResourceNode;
import com.dlsc.flexgantt.model.treetable.ITreeTableModel;

/** Row height from the node (its getRowHeight), else the default height. */
public class DefaultRowPolicy implements IRowPolicy {

    private final int defaultHeight;

    public DefaultRowPolicy(int defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public int getRowHeight(Object node, ITreeTableModel model) {
        int h = -1;
        if (node instanceof DefaultGanttChartNode) {
            h = ((DefaultGanttChartNode<?, ?>) node).getRowHeight();
        } else if (node instanceof DefaultResourceNode) {
            h = ((DefaultResourceNode<?, ?>) node).getRowHeight();
        }
        return h < 0 ? defaultHeight : h;
    }

    public boolean isRowLineVisible(Object node, boolean expanded, ITreeTableModel model) {
        return true;
    }
}
