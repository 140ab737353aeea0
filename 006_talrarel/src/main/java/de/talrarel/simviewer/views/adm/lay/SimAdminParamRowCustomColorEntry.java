/*
 * Holds one custom color rule as an immutable value: an id, a class and an AbSimDataCustomField,
 * an operation string, a value object and the Color to use. The constructor sets every field, and
 * the getters only read them back.
 */
package de.talrarel.simviewer.views.adm.lay;

import de.talrarel.simmodul.data.custom.AbSimDataCustomField;

import java.awt.Color;

public class SimAdminParamRowCustomColorEntry {

	private String id = "";
	private Class<?> customClass = null;
	private AbSimDataCustomField customField = null;
	private String operation = null;
	private Object value = null;
	private Color color = null;

	/**
	 * Stores each argument as given, without checks, so null arguments stay null; the id default
	 * of "" is overwritten even when null is passed.
	 */
	public SimAdminParamRowCustomColorEntry(String id, Class<?> customClass, AbSimDataCustomField adcf,
			String operation, Object value, Color color) {
		
		this.id = id;
		this.customClass = customClass;
		this.customField  = adcf;
		this.operation = operation;
		this.value = value;
		this.color = color;
	}
	
	public String getId() {
		return this.id;
	}
	
	public Class<?> getCustomClass() {
		return this.customClass;
	}

	public AbSimDataCustomField getCustomField() {
		return this.customField;
	}

	public String getOperation() {
		return operation;
	}

	public Object value() {
		return value;
	}

	public Color getColor() {
		return this.color;
	}

}
