/*
 * A JCheckBox with no added behaviour; each constructor passes its text and selected state
 * straight to the matching JCheckBox constructor.
 */
package de.talrarel.simmodul.basics.gui;

import javax.swing.JCheckBox;

/**
 * Check box of the program.
 */
public class SimCheckBox extends JCheckBox {

	private static final long serialVersionUID = 1L;

	public SimCheckBox() {
		super();
	}

	public SimCheckBox(String text) {
		super(text);
	}

	public SimCheckBox(String text, boolean selected) {
		super(text, selected);
	}

}
