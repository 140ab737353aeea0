/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.command.treetable;

import com.dlsc.flexgantt.command.ICommand;
import com.dlsc.flexgantt.command.IProgressMonitor;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;

/** Moves a dragged row from its old parent to the new parent at the given index. */
public class DefaultNodeDragAndDropCommand implements ICommand {

    private final DefaultGanttChartNode draggedNode;

    private final DefaultGanttChartNode oldParent;

    private final DefaultGanttChartModel oldModel;

    private final DefaultGanttChartNode newParent;

    private final DefaultGanttChartModel newModel;

    private final int newIndex;

    public DefaultNodeDragAndDropCommand(DefaultGanttChartNode draggedNode, DefaultGanttChartNode oldParent,
            DefaultGanttChartModel oldModel, int oldIndex, DefaultGanttChartNode newParent,
            DefaultGanttChartModel newModel, int newIndex, int action) {
        this.draggedNode = draggedNode;
        this.oldParent = oldParent;
        this.oldModel = oldModel;
        this.newParent = newParent;
        this.newModel = newModel;
        this.newIndex = newIndex;
    }

    public void executeCommand(IProgressMonitor monitor) {
        if (draggedNode == null || newParent == null) {
            return;
        }
        draggedNode.removeFromParent();
        int index = Math.max(0, Math.min(newIndex, newParent.getChildCount()));
        newParent.insert(draggedNode, index);
        if (oldModel != null && oldParent != null) {
            oldModel.nodeStructureChanged(oldParent);
        }
        if (newModel != null) {
            newModel.nodeStructureChanged(newParent);
        }
    }
}
