/*
 * Wraps a duration held as a long. SimUtilities.getDuration formats it for display, and it is
 * ordered by its numeric value. compareTo casts its argument, so comparing with anything but a
 * SimDuration throws ClassCastException.
 */
package de.talrarel.simmodul.basics;

@SimClassNameAlias( value="SimDuration" )
public class SimDuration implements Comparable<Object> {

	private long duration=0;

	public SimDuration( long duration ) {
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}
	public void setDuration( long duration ) {
		this.duration = duration;
	}

	@Override
	public String toString() {
		return SimUtilities.getDuration( this.duration );
	}
	@Override
	public int compareTo( Object o ) {
		SimDuration cDur = ( SimDuration )o;
		if( this.duration == cDur.getDuration() )
			return 0;
		if( this.duration < cDur.getDuration() )
			return -1;
		else
			return +1;
	}

}
