/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.policy.treetable;

import com.dlsc.flexgantt.command.ICommand;
import com.dlsc.flexgantt.command.treetable.DefaultNodeDragAndDropCommand;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.treetable.ITreeTableModel;

import java.awt.dnd.DnDConstants;

/** By default rows can not be dragged. */
public class DefaultNodeDragAndDropPolicy implements INodeDragAndDropPolicy {

    public DefaultNodeDragAndDropPolicy() {
    }

    public int getDragActions(Object dragNode, ITreeTableModel model) {
        return DnDConstants.ACTION_NONE;
    }

    public int getDropActions(Object dragNode, Object sourceParent, ITreeTableModel sourceModel, Object targetNode,
            ITreeTableModel targetModel) {
        return DnDConstants.ACTION_NONE;
    }

    public ICommand getDragAndDropCommand(Object dragNode, Object sourceParent, ITreeTableModel sourceModel,
            int sourceIndex, Object targetParent, ITreeTableModel targetModel, int targetIndex, int action) {
        return new DefaultNodeDragAndDropCommand((DefaultGanttChartNode) dragNode, (DefaultGanttChartNode) sourceParent,
                (DefaultGanttChartModel) sourceModel, sourceIndex, (DefaultGanttChartNode) targetParent,
                (DefaultGanttChartModel) targetModel, targetIndex, action);
    }
}
