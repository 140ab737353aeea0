package de.talrarel.simmodul.basics;

import javax.swing.ImageIcon;

/** 
 * IconText Klasse, für Elemente, die Icon und Text 
 * darstellen sollen. Also beispielsweise für die
 * Verwendung in JComboBoxen.
 * 
 * 
 */
public class SimIconText implements Comparable<Object> {

	private ImageIcon ic = null;
	private String	text = "";

	/**
	 * Konstruktor.
	 * @param ic ImageIcon
	 * @param text Text
	 */
	public SimIconText( ImageIcon ic, String text ) {
		super();
		this.ic = ic;
		this.text = text;

	}

	/**
	 * Getter des Icons.
	 * @return ImageIcon
	 */
	public ImageIcon getIcon() {
		return ic;
	}

	/**
	 * Getter des Textes.
	 * @return String
	 */
	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return getText();
	}
	
	/**
	 * Implementierung der Vergleichsmethode, um die Liste
	 * aus Icons und Text alphabetisch zu ordnen.
	 * @param object Object
	 * @return Integer
	 */
	public int compareTo( Object object ) {
		SimIconText itemCmp = ( SimIconText )object;
		// Case-sensitive, so uppercase texts sort before lowercase ones.
		return getText().compareTo( itemCmp.getText() );
	}
	
}
