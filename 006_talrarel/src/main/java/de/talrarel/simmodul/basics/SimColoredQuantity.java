package de.talrarel.simmodul.basics;

import java.awt.Color;

/**
 * Menge mit Hintergrundfarbe fuer die Tabellenzelle. Der Text ist der der Menge selbst,
 * wie in den ungefaerbten Mengenspalten; sortiert wird nach der Menge.
 */
public class SimColoredQuantity implements Comparable<Object> {

	private float quantity = 0;
	private Color color = null;

	public SimColoredQuantity( float quantity, Color color ) {
		this.quantity = quantity;
		this.color = color;
	}

	public float getQuantity() {
		return quantity;
	}

	public Color getColor() {
		return color;
	}

	@Override
	public String toString() {
		// Float text, so 3f shows as "3.0" and 2.5f as "2.5".
		return String.valueOf( this.quantity );
	}

	@Override
	public int compareTo( Object o ) {
		SimColoredQuantity cQuantity = ( SimColoredQuantity )o;
		// Float.compare puts NaN after every number and -0.0 before 0.0; another type throws
		// ClassCastException.
		return Float.compare( this.quantity, cQuantity.getQuantity() );
	}

}
