/*
 * Represents an operation master record built from a string array and registered in a static cache
 * by its id; fields beyond the id stay empty when the array is shorter.
 */
package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

import java.util.HashMap;
import java.util.Map;

public class AbSimAgStamm implements ISimBusinessObject {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Keyed by idAg; a new record with an existing id replaces the older entry.
	 */
	private static final Map<String, AbSimAgStamm> cache = new HashMap<String, AbSimAgStamm>();
	
	private String idAg = "";
	private String agIdentNummer = "";   //identnummer
	private String suchwort = ""; 		 //kürzelbezeichnung
	private String agstammName = ""; 	 //langbezeichnung (beschreibung des Arbeitsganges)

	
	public AbSimAgStamm(String[] params){
		// Element 0 is required and must be non-null; elements 1 to 3 fill identnummer, suchwort
		// and agstammName only when present.
		this.idAg = params[0].intern(); 
		if (params.length > 1) {
			this.setAgIdentNummer(params[1].intern());
		} 
		if (params.length > 2) {
			this.setSuchwort(params[2].intern());
		}
		if (params.length > 3) {
			this.setAgstammName(params[3].intern());
		}
		AbSimAgStamm.cache.put(this.idAg , this);
	}
	
	//SIMBUSINESSOBJECT****************************************************************************
		
		public void setIdAg(String id){
			// Changes the id only on this object; the cache keeps the entry under the old id.
			this.idAg = id;
		}

		public String getAgIdentNummer() {
			return agIdentNummer;
		}

		public void setAgIdentNummer(String agIdentNummer) {
			this.agIdentNummer = agIdentNummer;
		}

		public String getSuchwort() {
			return suchwort;
		}

		public void setSuchwort(String suchwort) {
			this.suchwort = suchwort;
		}

		public String getAgstammName() {
			return agstammName;
		}

		public void setAgstammName(String agstammName) {
			this.agstammName = agstammName;
		}
		
		//SPEZIELLE METHODEN************************************************************************
		public static Map<String, AbSimAgStamm> getCache(){
			return cache;
		}

		@Override
		public String getSimKey() {
			// Uses only the long name, so a record built from fewer than four elements gives an
			// empty key.
			return agstammName;
		}

		@Override
		public String getSimClassName() {
			return "AbSimAgStamm";
		}

		@Override
		public String getId() {
			return this.idAg;
		}
	
}
