/*
 * Carries one timestamped record of a resource id, an operation id and a state. Through
 * ISimTimestamp it reports a zero duration, an on/off value of 1 and never a break time, and a
 * ready flag can be set from outside.
 */
package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;

import java.util.HashMap;
import java.util.Map;

public class AbSimBDE implements ISimTimestamp,ISimBusinessObject{

	private static final long serialVersionUID = 1L;
	/* cache initialisieren */
	private static final Map<String, AbSimBDE> cache = new HashMap<>();
	/* start timestamp */
	private long timestamp = 0;
	/* actual ress from bde data, key=ress_id */
	private String ress = "";
	/* actual ag from bde data, key=ag_id */
	private String ag = "";
	/* actual state from bde data */
	private String state = "";
	private String simKey = "";	
	
	private boolean ready = false;

	/**
	 * The constructor does not register the instance in the static cache returned by getCache.
	 */
	public AbSimBDE(long timestamp, String ress, String ag, String state) {
		this.timestamp = timestamp;
		this.ress = ress;
		this.ag = ag;
		this.state = state;
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}
	
	public String getRess() {
		return ress;
	}

	public String getAg() {
		return ag;
	}

	public String getState() {
		return state;
	}

	@Override
	public long getDuration() {
		return 0;
	}
	
	@Override
	public int getOnOff() {
		return 1;
	}
	
	@Override
	public boolean isBreakTime() {
		return false;
	}

	
	/* Business-Object-spezifische Funktionen */
	
	public boolean isReady() {
		return this.ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}
	

	
	public static Map<String, AbSimBDE> getCache() {
		return cache;
	}

	/**
	 * Returns an empty id for every record, and simKey stays empty because nothing here assigns
	 * it, so neither tells records apart; only timestamp, resource, operation and state do.
	 */
	@Override
	public String getId() {
		return "";
	}
	
	@Override
	public String getSimKey() {
		return this.simKey;
	}


	@Override
	public String getSimClassName() {
		return "AbSimBDE";
	}
	
	
}
