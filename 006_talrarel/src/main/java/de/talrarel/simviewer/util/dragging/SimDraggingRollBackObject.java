/*
 * Mutable holder for a drag-and-drop rollback: a direction, the affected SimAgDaten and a time
 * value, each set by the constructor and freely replaceable through setters.
 */
package de.talrarel.simviewer.util.dragging;

import de.talrarel.simviewer.views.job.SimAgDaten;

public class SimDraggingRollBackObject
{
	//Rollback on Drag&Drop
	private int rollBackDirection = -1;
	private SimAgDaten rollBackSimAg = null;
	private long rollBackTime = 0;
	
	public SimDraggingRollBackObject(int rollBackDirection, SimAgDaten rollBackSimAg, long rollBackTime)
	{
		this.rollBackDirection = rollBackDirection;
		this.rollBackSimAg = rollBackSimAg;
		this.rollBackTime = rollBackTime;
	}

	public int getRollBackDirection() {
		return rollBackDirection;
	}

	public void setRollBackDirection(int rollBackDirection) {
		this.rollBackDirection = rollBackDirection;
	}

	public SimAgDaten getRollBackSimAg() {
		return rollBackSimAg;
	}

	public void setRollBackSimAg(SimAgDaten rollBackSimAg) {
		this.rollBackSimAg = rollBackSimAg;
	}

	public long getRollBackTime() {
		return rollBackTime;
	}

	public void setRollBackTime(long rollBackTime) {
		this.rollBackTime = rollBackTime;
	}
	
}
