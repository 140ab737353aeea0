package de.talrarel.simmodul.basics.interfaces;

/**
 * Callback with a single no-argument method for work after a component closes.
 */
public interface ISimComponentClosedListener{

	public void doComponentClosedWork();
}
