/*
 * Decides which tree-table nodes may be dragged and dropped, and builds the command that performs
 * a drop. getDragActions offers a move only for a SimBdeNodeAg whose getSimBO data has both start
 * values at 0L and is not frozen. getDropActions accepts a move of a SimBdeNodeAg onto its own
 * source node or onto another SimBdeNodeAg. getDragAndDropCommand passes all drop details to a
 * SimDragAndDropTreeTableCommand.
 */
package de.talrarel.simviewer.util.dragging;

import com.dlsc.flexgantt.command.ICommand;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.treetable.ITreeTableModel;
import com.dlsc.flexgantt.policy.treetable.DefaultNodeDragAndDropPolicy;

import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simviewer.views.bde.SimBdeNodeAg;

import java.awt.dnd.DnDConstants;

public class SimDragAndDropTreeTablePolicy extends
		DefaultNodeDragAndDropPolicy {


	@Override
	public ICommand getDragAndDropCommand(Object sourceNode,
			Object sourceParent, ITreeTableModel sourceModel,
			int sourceParentIndex, Object targetNode,
			ITreeTableModel targetModel, int targetParentIndex,
			int action) {

		// The casts require Gantt chart nodes and models on both sides; any other type throws
		// ClassCastException before a command exists.
		return new SimDragAndDropTreeTableCommand((DefaultGanttChartNode) sourceNode,
				(DefaultGanttChartNode) sourceParent,
				(DefaultGanttChartModel) sourceModel, sourceParentIndex,
				(DefaultGanttChartNode) targetNode, (DefaultGanttChartModel) targetModel, targetParentIndex, action);
	}

	@Override
	public int getDragActions(Object dragNode, ITreeTableModel model) {
		int action = DnDConstants.ACTION_NONE;
		if (dragNode instanceof SimBdeNodeAg) {
			AbSimAgDaten node = ((SimBdeNodeAg) dragNode).getSimBO();
			// All three conditions must hold: a getFixStart of 5, for example, leaves ACTION_NONE
			// and the node cannot be dragged.
			if ((node.getBdeStart() == 0L) 
					&& (node.getFixStart() == 0L) 
					&& ( ! node.isFrozenAg())
					) action = DnDConstants.ACTION_MOVE;
		}
		return action;
	}


	@Override
	public int getDropActions(Object dragNode, Object sourceNode,
			ITreeTableModel soruceModel, Object targetNode,
			ITreeTableModel targetModel) {
		int action1 = DnDConstants.ACTION_NONE;
		
		if ((dragNode instanceof SimBdeNodeAg)  &&
				((sourceNode.equals(targetNode))	|| 
						((targetNode instanceof SimBdeNodeAg))		
				)
				) {
				action1 = DnDConstants.ACTION_MOVE;
		}
		return action1;
	}
	
}
