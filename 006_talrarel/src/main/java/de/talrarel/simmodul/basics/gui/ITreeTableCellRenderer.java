package de.talrarel.simmodul.basics.gui;

import javax.swing.ImageIcon;

/**
 * Tree table cell renderer of the program that supplies the icon of a node; customized renderers
 * loaded by SimCustomizedClassLoader answer through it.
 */
public interface ITreeTableCellRenderer {

	/**
	 * Gives the icon to paint for the given cell value.
	 */
	public ImageIcon getIcon(Object value);

}
