/*
 * A span of one resource's capacity band, carrying the resource, a dashed flag and a type code
 * chosen in SimRessAORessCap. Start and end go to TimeSpan and are also kept in the class's own
 * fields, which getStart and getEnd return.
 */
package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimRSDaten;

public class SimRessAORessCapFragment extends TimeSpan implements ISimTLO {

	private static final long serialVersionUID = 1L;	
	
	private AbSimRSDaten rs = null;
	private long start = 0;
	private long end = 0;
	private boolean dashed = false;
	private int typ = 0;
	
	public SimRessAORessCapFragment(AbSimRSDaten rs, long start, long end, boolean dashed, int typ) {
		super(start,end);
		this.rs = rs;
		this.start = start;
		this.end = end;
		this.dashed = dashed;
		this.typ = typ;
	}
	
	public AbSimRSDaten getRS() {
		return this.rs;
	}
	
	public String getTextForElement() {
		return "";
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}
	
	public boolean isDashed() {
		return dashed;
	}

	public int getTyp() {
		return typ;
	}
}
