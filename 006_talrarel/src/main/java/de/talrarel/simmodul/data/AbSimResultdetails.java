package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

/**
 * Diese Klasse beinhaltet die Kennzahlen des Simulationslaufes bzw. Simulationsergebnis. 
 * 
 * 
 *
 */
public class AbSimResultdetails implements ISimBusinessObject {

	private String id = "";
	private String resultTyp = "";
	private String resultDescription = "";
	private float resultValue = 0.0f;
	private String resultMeasure = "";
	
	/**
	 * Konstruktor, in dem das Objekt aus Stringarry befüllt wird.
	 * 
	 * @param args
	 */
	public AbSimResultdetails(final String[] args) {
		// args[0] is required. The other text columns are interned because their values repeat
		// across many result rows.
		id = args[0];
		//ResultTyp
		if (args.length > 1 && !args[1].equals("")) {
			resultTyp = args[1].intern();
		}
		//ResultDescription
		if (args.length > 2 && !args[2].equals("")) {
			resultDescription = args[2].intern();
		}
		//ResultValue
		if (args.length > 3 && !args[3].equals("")) {
			// An unparsable value throws NumberFormatException; a missing or empty column leaves
			// the value at 0.0.
			resultValue = Float.parseFloat(args[3]);
		}
		//ResultMeasure
		if (args.length > 4 && !args[4].equals("")) {
			resultMeasure = args[4].intern();
		}
		
	}

	/**
	 * @return returns the id of result data
	 */
	@Override
	public String getId() {
		return id;
	}

	/**
	 * @return returnes the result type
	 */
	public String getResultTyp() {
		return resultTyp;
	}

	/**
	 * @return returnes description of result data which can be shown to user.
	 */
	public String getResultDescription() {
		return resultDescription;
	}

	/**
	 * @return returnes result value as float
	 */
	public float getResultValue() {
		return resultValue;
	}
	/**
	 * @return returnes measure of result data as text.
	 */
	public String getResultMeasure() {
		return resultMeasure;
	}

	@Override
	public String getSimKey() {

		// The id serves as both key and id.
		return id;
	}

	@Override
	public String getSimClassName() {

		return "AbSimResultdetails";
	}
}
