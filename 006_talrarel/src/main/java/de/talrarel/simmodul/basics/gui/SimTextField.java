/*
 * A JTextField subclass whose constructors pass no argument, an initial text or a column count
 * straight to JTextField.
 */
package de.talrarel.simmodul.basics.gui;

import javax.swing.JTextField;

/**
 * Text field of the program.
 */
public class SimTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public SimTextField() {
		super();
	}

	public SimTextField(String text) {
		super(text);
	}

	public SimTextField(int columns) {
		super(columns);
	}

}
