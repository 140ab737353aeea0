package de.talrarel.simmodul.basics.gui;

import javax.swing.JTextArea;

/**
 * Text area of the program, sized by columns and rows.
 */
public class SimTextArea extends JTextArea {

	private static final long serialVersionUID = 1L;

	public SimTextArea(int columns, int rows) {
		// JTextArea takes rows first, so the arguments are swapped here.
		super(rows, columns);
	}

}
