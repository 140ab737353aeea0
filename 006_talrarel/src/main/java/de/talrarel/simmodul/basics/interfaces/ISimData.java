/*
 * Contract with a boolean init step and a setter for a tree expansion event.
 */
package de.talrarel.simmodul.basics.interfaces;

import javax.swing.event.TreeExpansionEvent;

public interface ISimData {

	public boolean init();
	public void setEvent( TreeExpansionEvent event );
}
