/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.policy.treetable;

import com.dlsc.flexgantt.command.ICommand;
import com.dlsc.flexgantt.model.treetable.ITreeTableModel;

/** Decides whether tree table rows may be dragged and dropped, and makes the command that moves them. */
public interface INodeDragAndDropPolicy {

    int getDragActions(Object dragNode, ITreeTableModel model);

    int getDropActions(Object dragNode, Object sourceParent, ITreeTableModel sourceModel, Object targetNode,
            ITreeTableModel targetModel);

    ICommand getDragAndDropCommand(Object dragNode, Object sourceParent, ITreeTableModel sourceModel,
            int sourceIndex, Object targetParent, ITreeTableModel targetModel, int targetIndex, int action);
}
