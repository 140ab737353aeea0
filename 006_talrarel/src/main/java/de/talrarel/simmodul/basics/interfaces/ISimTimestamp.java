package de.talrarel.simmodul.basics.interfaces;

/**
 * A timestamp with a duration, an int on/off value and a break-time flag.
 */
public interface ISimTimestamp {

	public long getTimestamp();
	public long getDuration();
	public int getOnOff();
	public boolean isBreakTime();
}
