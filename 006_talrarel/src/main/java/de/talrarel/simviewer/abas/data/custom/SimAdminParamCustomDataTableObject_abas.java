package de.talrarel.simviewer.abas.data.custom;

import java.awt.Color;

/**
 * Tabellenobjekt für die TabellenCell
 */
public class SimAdminParamCustomDataTableObject_abas {
	/** Klasse des Cell-Inhaltes */
	private Class<?> cl = null;
	/** Inhalt */
	private Object value = "";
	/** Vordergrundfarbe */
	private Color foreground = null;
	
	/**
	 * @param cl Klasse des Cell-Inhaltes 
	 * @param value Inhalt
	 */
	public SimAdminParamCustomDataTableObject_abas(Class<?> cl, Object value) {
		// cl records the intended content class (String or Boolean in the model) separately from
		// value, which may be of another type after setValue.
		this.cl = cl;
		this.value = value;
	}

	/**
	 * Klasse auslesen
	 * @return cl
	 */
	public Class<?> getCl() {
		return cl;
	}
	
	/**
	 * Wert auslesen
	 * @return value Wert
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * Wert setzen
	 * @param value Wert
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * @return the foreground
	 */
	public Color getForeground() {
		// Null means no custom foreground colour has been set.
		return foreground;
	}

	/**
	 * @param foreground the foreground to set
	 */
	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}	
}
