/*
 * Immutable value pairing an AbSimAgDaten with a level and a start and end time, all fixed in the
 * constructor and exposed only through getters.
 */
package de.talrarel.simviewer.util.dragging;

import de.talrarel.simmodul.data.AbSimAgDaten;

public class SimDragObject 
{
	private int level = 0;
	private long start = 0;
	private long ende = 0;
	private AbSimAgDaten ag = null;
	
	public SimDragObject(int level, long start, long ende, AbSimAgDaten ag) {
		this.level = level;
		this.start = start;
		this.ende = ende;
		this.ag = ag;
	}
	
	public int getLevel() {
		return level;
	}

	public long getStart() {
		return start;
	}

	public long getEnde() {
		return ende;
	}

	public AbSimAgDaten getAg() {
		return ag;
	}

}
