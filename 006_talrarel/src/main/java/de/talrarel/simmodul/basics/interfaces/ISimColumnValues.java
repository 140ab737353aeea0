package de.talrarel.simmodul.basics.interfaces;

import de.talrarel.simmodul.basics.table.SimColumnValue;

import java.util.Map;

/**
 * Interface um zu einem Geschäftsobjekt die Spaltenwerte einfüllen zu können 
 * Bezieht sich auf de.talrarel.simmodul.basics.table.SimColumnValue
 */
public interface ISimColumnValues {

	/**
	 * Returns the column values of a business object, keyed by column name, for the row with the
	 * given id.
	 */
	public Map<String, SimColumnValue> getColumnValues( Object businessObject, String id );
}
