package de.talrarel.simmodul.basics;

import java.awt.Color;

/**
 * Dauer mit Hintergrundfarbe fuer die Tabellenzelle (z.B. Verspaetung).
 * Text und Sortierung kommen von SimDuration.
 */
public class SimColoredDuration extends SimDuration {

	/**
	 * Alpha value the callers put into the cell colour, so the row background shows through.
	 */
	private static final int ALPHA = 100;

	private Color color = null;

	public SimColoredDuration( long duration, Color color ) {
		super( duration );
		// May be null. It is stored as given, and the alpha is not applied here.
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Static, so callers combine it with getColor themselves.
	 */
	public static int getAlpha() {
		return ALPHA;
	}

}
