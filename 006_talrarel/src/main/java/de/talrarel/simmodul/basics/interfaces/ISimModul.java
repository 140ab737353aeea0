/*
 * Lifecycle of a module: start with arguments and an exit flag, expose its JFrame, then close.
 */
package de.talrarel.simmodul.basics.interfaces;

import javax.swing.JFrame;

public interface ISimModul {

	public void start( String[] args, boolean exit );
		public JFrame getJFrame();
	public void close();
}
