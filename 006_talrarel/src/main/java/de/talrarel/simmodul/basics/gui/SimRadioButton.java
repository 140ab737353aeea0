/*
 * A JRadioButton subclass whose three constructors pass the text and the selection state straight
 * to the matching JRadioButton constructors.
 */
package de.talrarel.simmodul.basics.gui;

import javax.swing.JRadioButton;

/**
 * Radio button of the program.
 */
public class SimRadioButton extends JRadioButton {

	private static final long serialVersionUID = 1L;

	public SimRadioButton() {
		super();
	}

	public SimRadioButton(String text) {
		super(text);
	}

	public SimRadioButton(String text, boolean selected) {
		super(text, selected);
	}

}
