/*
 * Holds a single time point in epoch milliseconds, together with an on/off marker, three boolean
 * flags and an internal reference string, exposed through ISimTimestamp and plain accessors.
 * getDuration returns 0 in every case.
 */
package de.talrarel.simmodul.basics.objects;

import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;

/**
 * Einfaches Objekt zur Datenstrukturierung eines Zeitstempels
 */
public class SimTimestamp implements ISimTimestamp{


/**
 * Zeitstempel in Millisekunden
 */
private long time;
/**
 * Ein-/Ausschaltmarker dieses Zeitstempels (-1 = nicht gesetzt)
 */
private int onOff = -1;
private boolean bk = false;
private boolean breakTime = false;
private boolean kapa = false;
/**
 * Stays empty rather than null unless a constructor or setter passes null.
 */
private String internalRef = "";

/**
 * 
 * @param time
 *            Zeitstempel in Millisekunden
 * @param isOn
 *            Ein-/Ausschaltmarker
 */
public  SimTimestamp(long time, int isOn, boolean breakTime, boolean bk) {
	// Leaves kapa false and internalRef empty.
	super();
	this.time = time;
	this.onOff = isOn;
	this.breakTime = breakTime;
	this.bk = bk;
	
}

public  SimTimestamp(long time, int isOn, String internalRef) {
	// Leaves breakTime, bk and kapa false.
	super();
	this.time = time;
	this.onOff = isOn;
	this.internalRef = internalRef;
	
	
}

public  SimTimestamp(long time) {
	super();
	this.time = time;
	// -1 is the same "not set" value as the field default.
	this.onOff = -1;
}

@Override
public long getTimestamp() {
	return this.time;
}

public void setTimestamp(long time) {
	this.time = time;
}

@Override
public long getDuration() {
	// A constant 0, regardless of the stored time or flags.
	return 0;
}

public void setOnOff(int onOff) {
	this.onOff = onOff;
}

@Override
public int getOnOff() {
	return this.onOff;
}


public boolean isBk() {
	return bk;
}

public void setBk(boolean bk) {
	this.bk = bk;
}

@Override
public boolean isBreakTime() {
	return breakTime;
}

public void setBreakTime(boolean breakTime) {
	this.breakTime = breakTime;
}


public boolean isKapa() {
	return kapa;
}

public void setKapa(boolean kapa) {
	this.kapa = kapa;
}

public String getInternalRef() {
	return internalRef;
}

public void setInternalRef(String internalRef) {
	this.internalRef = internalRef;
}




}
