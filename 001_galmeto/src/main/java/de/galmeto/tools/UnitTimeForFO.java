/*
 * Pairs each of four UnitTime values with the short unit text used in FO commands. Lookup compares
 * ISO codes, not object identity.
 */
package de.galmeto.tools;

import de.abas.erp.db.schema.units.UnitTime;

/**
 * Dieses Enum wird genutzt um {@link UnitTime}-Objekte in FO-nutzbare Einheiten auszudrücken.
 */
enum UnitTimeForFO {

	MIN(UnitTime.MIN, "min"),
	HUR(UnitTime.HUR, "h"),
	SEC(UnitTime.SEC, "s"),
	DAY(UnitTime.DAY, "d");

	private final UnitTime	abasObject;
	private final String 	operLang;

	private UnitTimeForFO(UnitTime abasObject, String operLang) {
		this.abasObject = abasObject;
		this.operLang = operLang;
	}

	/**
	 * Linear scan over the constants by ISO code; returns null for any time unit that none of the
	 * four constants matches.
	 */
	public static UnitTimeForFO getForUnitTime(UnitTime search) {
		for (UnitTimeForFO enumElement : UnitTimeForFO.values()) {
			if (enumElement.getAbasObject().getISO().equals(search.getISO())) return enumElement;
		}
		return null;
	}

	public UnitTime getAbasObject() {
		return abasObject;
	}

	public String getUnitOperLang() {
		return operLang;
	}

}
