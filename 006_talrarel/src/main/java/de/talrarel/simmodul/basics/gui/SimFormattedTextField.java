package de.talrarel.simmodul.basics.gui;

import java.text.Format;

import javax.swing.JFormattedTextField;

/**
 * Formatted text field of the program (numbers in the simulation and admin panels).
 */
public class SimFormattedTextField extends JFormattedTextField {

	private static final long serialVersionUID = 1L;

	public SimFormattedTextField(Format format) {
		// The format both displays and parses the value, as in JFormattedTextField.
		super(format);
	}

}
