/*
 * Holds one timestamp event: a time, an on/off flag, the linked AbSimAgDaten and an int kap.
 * SimTimestampEffComparator orders these objects by tsp and onOff.
 */
package de.talrarel.simviewer.views.eff;

import de.talrarel.simmodul.data.AbSimAgDaten;

public class SimTimestampEff {
	
	private long tsp = 0;
	
	private boolean onOff = false;
	
	private AbSimAgDaten ag = null;
	
	private int kap = 0;

	/**
	 * All fields can be changed after construction through the setters.
	 */
	public SimTimestampEff( long tsp, boolean onOff, AbSimAgDaten ag, int kap) {
		super();
		this.tsp = tsp;
		this.onOff = onOff;
		this.ag = ag;
		this.kap = kap;  
	}

	public long getTsp() {
		return tsp;
	}

	public void setTsp(long tsp) {
		this.tsp = tsp;
	}

	public boolean isOnOff() {
		return onOff;
	}

	public void setOnOff(boolean onOff) {
		this.onOff = onOff;
	}

	public AbSimAgDaten getAg() {
		return ag;
	}

	public void setAg(AbSimAgDaten ag) {
		this.ag = ag;
	}

	public int getKap() {
		return kap;
	}

	public void setKap(int kap) {
		this.kap = kap;
	}
	
}
