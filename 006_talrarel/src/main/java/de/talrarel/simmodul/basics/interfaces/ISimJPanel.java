/*
 * Returns a JPanel for a given name string.
 */
package de.talrarel.simmodul.basics.interfaces;

import javax.swing.JPanel;

public interface ISimJPanel {

	public JPanel getJPanel( String name );
}
