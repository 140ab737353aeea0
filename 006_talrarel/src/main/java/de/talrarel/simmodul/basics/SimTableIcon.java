package de.talrarel.simmodul.basics;

import javax.swing.Icon;

/**
 * Zellwert einer Tabellenspalte, die nur ein Icon zeigt.
 */
public class SimTableIcon {

	private Icon icon = null;

	public SimTableIcon( Icon icon ) {
		this.icon = icon;
	}

	public Icon getIcon() {
		return icon;
	}

}
