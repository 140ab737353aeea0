package de.talrarel.simmodul.basics.interfaces;

/**
 * Interface für alle Typen von Geschäftsobjekten.
 */
public interface ISimBusinessObject {

	/**
	 * Identifier of the business object; used together with the key and class name.
	 */
	public String getId();

	public String getSimKey();

	public String getSimClassName();

}
