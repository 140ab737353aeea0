/*
 * Turns a report entry that names a custom field into a cell value and a data type for a report
 * table parameter. appendCustomDataInParam cuts the entry text down to a fully qualified class
 * name and a field name. getCustomEntry matches that class against fifteen custom data classes,
 * reads the field's declared type and looks up the row's object in that class's cache by row key.
 * getTextStringFromCustomObject renders the value as text, with Long values shown as dates and
 * Boolean values as labels from the settings. All callers share one instance handed out by
 * getInstance.
 */
package de.talrarel.simmodul.report.elements;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBestellposition;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsmittel;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimCustomMitarbeiter;
import de.talrarel.simmodul.data.custom.AbSimCustomProjekt;
import de.talrarel.simmodul.data.custom.AbSimCustomProjektvorgang;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;

/**
 * Der SimReportTableCustomDataCreator stellt die erforderlichen Daten für die Erstellung eines Druckreports bereit.
 * Diese Klasse ist insbesondere für benutzerdefinierte Felder einsetzbar.
 *
 */

public class SimReportTableCustomDataCreator {
	
	/**
	 * Holds the shared instance created lazily in getInstance; it stays null until the first call.
	 */
	private static SimReportTableCustomDataCreator instance = null;
	/**
	 * Marks where the class name starts inside an entry text. The cut in appendCustomDataInParam
	 * keeps this prefix, so the class name stays fully qualified for Class.forName.
	 */
	private String customPackagePath = "de.talrarel.simmodul.data.custom.";
	
	/**
	 * Diese Methode hängt die benutzerdefinierten Daten an den übergebenen Parameter an.
	 * @param simRTP- The SimReportTableParameter to which the data must be appended.
	 * @param entryContent - The content of the entry to be appended.
	 * @param rowKey - the key of the row that shall be appended.
	 * @return the given SimReportTableParameter with the appended data.
	 */
	
	public SimReportTableParameter appendCustomDataInParam(SimReportTableParameter simRTP, String entryContent, String rowKey) {
		// Drops everything before the package prefix. The entry text must contain the prefix:
		// otherwise indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
		entryContent = entryContent.substring(entryContent.indexOf(customPackagePath));
		// The text before the first underscore is the fully qualified class name. For example,
		// "…de.talrarel.simmodul.data.custom.AbSimCustomKunde_Farbe" gives the class
		// "de.talrarel.simmodul.data.custom.AbSimCustomKunde" and the field "Farbe".
		String className = entryContent.split("_")[0];
		// The text needs at least one underscore after the class name; with none, split returns a
		// single element and index 1 throws ArrayIndexOutOfBoundsException. Text after a second
		// underscore does not become part of fieldName.
		String fieldName = entryContent.split("_")[1];
		// The lookup never returns null. For an unknown class, an unknown field or a missing row
		// it still yields a holder, with empty text and type "String" or the field's own type.
		SimReportTableDataCreatorCustomEntry customEntry = getCustomEntry(className, fieldName, rowKey);
		// The parameter is changed in place and also returned. A type such as "Date", "Integer",
		// "Float" or "SimDuration" is the kind of value SimReportTable.sort matches when it picks
		// a comparator for a column.
		simRTP.createRowValue(customEntry.value);
		simRTP.getEntry().setDataType(customEntry.dataType);
		return simRTP;
	}
	
	/**
	 * Ermittelt Textwert und Datentyp eines benutzerdefinierten Feldes für die angegebene Klasse und Zeile.
	 */
	
	private SimReportTableDataCreatorCustomEntry getCustomEntry(String className, String fieldName, String rowKey) {
		// These defaults are returned unchanged when class loading fails, the class matches no
		// branch, or the field is not defined. A defined field with no cached row keeps the empty
		// text but gets the field's type.
		String value = "";
		String dataType = "String";
		Class cls = null;
		try {
			// Class.forName loads and initializes the named class. On ClassNotFoundException the
			// trace is printed and cls stays null, so the defaults are returned instead of an
			// exception reaching the caller.
			cls = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (cls != null) {
			// Each branch has the same shape for one custom class: compare the Class object, check
			// that the field exists, take its type, then read the row from that class's static
			// cache. The order of the branches does not change the result, since a class equals
			// only itself.
			if (cls.equals(AbSimCustomMaschinengruppe.class)) {
				if (AbSimCustomMaschinengruppe.getField(fieldName) != null) {
					// The simple name of the field's value class becomes the type; for example, an
					// Integer field gives "Integer".
					dataType = AbSimCustomMaschinengruppe.getField(fieldName).getCl().getSimpleName();
					// Long fields are formatted as dates by getTextStringFromCustomObject, so the
					// type is reported as "Date" to match that text. For example, a Long field
					// yields dataType "Date" together with a short date string.
					if (dataType.equals("Long")) {
						dataType = "Date";
					}
					// A row key that is absent from the cache leaves value as "", while dataType
					// keeps the field's type.
					if ((AbSimCustomMaschinengruppe) AbSimCustomMaschinengruppe.getCache().get(rowKey) != null) {
						// The cached object's raw value and the field definition are passed
						// together, because the field's class decides how the value becomes text.
						value = this.getTextStringFromCustomObject(((AbSimCustomMaschinengruppe) AbSimCustomMaschinengruppe.getCache().get(rowKey)).getValue(fieldName), (AbSimDataCustomField) AbSimCustomMaschinengruppe.getField(fieldName));
					}
				}
			} else if (cls.equals(AbSimCustomFertigungsmittel.class)) {
				if (AbSimCustomFertigungsmittel.getField(fieldName) != null) {
					dataType = AbSimCustomFertigungsmittel.getField(fieldName).getCl().getSimpleName();
					if (dataType.equals("Long")) {
						dataType = "Date";
					}
					if ((AbSimCustomFertigungsmittel) AbSimCustomFertigungsmittel.getCache().get(rowKey) != null) {
						value = this.getTextStringFromCustomObject(((AbSimCustomFertigungsmittel) AbSimCustomFertigungsmittel.getCache().get(rowKey)).getValue(fieldName), (AbSimDataCustomField) AbSimCustomFertigungsmittel.getField(fieldName));
					}
				}
			} else if (cls.equals(AbSimCustomMitarbeiter.class)) {
				if (AbSimCustomMitarbeiter.getField(fieldName) != null) {
					dataType = AbSimCustomMitarbeiter.getField(fieldName).getCl().getSimpleName();
					if (dataType.equals("Long")) {
						dataType = "Date";
					}
					if ((AbSimCustomMitarbeiter) AbSimCustomMitarbeiter.getCache().get(rowKey) != null) {
						value = this.getTextStringFromCustomObject(((AbSimCustomMitarbeiter) AbSimCustomMitarbeiter.getCache().get(rowKey)).getValue(fieldName), (AbSimDataCustomField) AbSimCustomMitarbeiter.getField(fieldName));
					}
				}
			} else if (cls.equals(AbSimCustomReservierung.class)) {
				if (AbSimCustomReservierung.getField(fieldName) != null) {
					dataType = AbSimCustomReservierung.getField(fieldName).getCl().getSimpleName();
					if (dataType.equals("Long")) {
						dataType = "Date";
					}
					if ((AbSimCustomReservierung) AbSimCustomReservierung.getCache().get(rowKey) != null) {
						value = this.getTextStringFromCustomObject(((AbSimCustomReservierung) AbSimCustomReservierung.getCache().get(rowKey)).getValue(fieldName), (AbSimDataCustomField) AbSimCustomReservierung.getField(fieldName));
					}
				}
			} else if (cls.equals(AbSimCustomFertigungsvorschlag.class)) {
				if (AbSimCustomFertigungsvorschlag.getField(fieldName) != null) {
					dataType = AbSimCustomFertigungsvorschlag.getField(fieldName).getCl().getSimpleName();
					if (dataType.equals("Long")) {
						dataType = "Date";
					}
					if ((AbSimCustomFertigungsvorschlag) AbSimCustomFertigungsvorschlag.getCache().get(rowKey) != null) {
						value = this.getTextStringFromCustomObject(((AbSimCustomFertigungsvorschlag) AbSimCustomFertigungsvorschlag.getCache().get(rowKey)).getValue(fieldName), (AbSimDataCustomField) AbSimCustomFertigungsvorschlag.getField(fieldName));
					}
				}
			} else if (cls.equals(AbSimCustomVerkaufsauftrag.class)) {
				if (AbSimCustomVerkaufsauftrag.getField(fieldName) != null) {
					dataType = AbSimCustomVerkaufsauftrag.getField(fieldName).getCl().getSimpleName();
					if (dataType.equals("Long")) {
						dataType = "Date";
					}
					if ((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache().get(rowKey) != null) {
						value = this.getTextStringFromCustomObject(((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache().get(rowKey)).getValue(fieldName), (AbSimDataCustomField) AbSimCustomVerkaufsauftrag.getField(fieldName));
					}
				}
			} else if (cls.equals(AbSimCustomVerkaufsposition.class)) {
				if (AbSimCustomVerkaufsposition.getField(fieldName) != null) {
					dataType = AbSimCustomVerkaufsposition.getField(fieldName).getCl().getSimpleName();
					if (dataType.equals("Long")) {
						dataType = "Date";
					}
					if ((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache().get(rowKey) != null) {
						value = this.getTextStringFromCustomObject(((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache().get(rowKey)).getValue(fieldName), (AbSimDataCustomField) AbSimCustomVerkaufsposition.getField(fieldName));
					}
				}
			} else if (cls.equals(AbSimCustomProjekt.class)) {
				if (AbSimCustomProjekt.getField(fieldName) != null) {
					dataType = AbSimCustomProjekt.getField(fieldName).getCl().getSimpleName();
					if (dataType.equals("Long")) {
						dataType = "Date";
					}
					if ((AbSimCustomProjekt) AbSimCustomProjekt.getCache().get(rowKey) != null) {
						value = this.getTextStringFromCustomObject(((AbSimCustomProjekt) AbSimCustomProjekt.getCache().get(rowKey)).getValue(fieldName), (AbSimDataCustomField) AbSimCustomProjekt.getField(fieldName));
					}
				}
			} else if (cls.equals(AbSimCustomProjektvorgang.class)) {
				if (AbSimCustomProjektvorgang.getField(fieldName) != null) {
					dataType = AbSimCustomProjektvorgang.getField(fieldName).getCl().getSimpleName();
					if (dataType.equals("Long")) {
						dataType = "Date";
					}
					if ((AbSimCustomProjektvorgang) AbSimCustomProjektvorgang.getCache().get(rowKey) != null) {
						value = this.getTextStringFromCustomObject(((AbSimCustomProjektvorgang) AbSimCustomProjektvorgang.getCache().get(rowKey)).getValue(fieldName), (AbSimDataCustomField) AbSimCustomProjektvorgang.getField(fieldName));
					}
				}
			} else if (cls.equals(AbSimCustomKunde.class)) {
				// Kunde is the class from the example in appendCustomDataInParam; a field named
				// Farbe in that example is resolved in this branch.
				if (AbSimCustomKunde.getField(fieldName) != null) {
					dataType = AbSimCustomKunde.getField(fieldName).getCl().getSimpleName();
					if (dataType.equals("Long")) {
						dataType = "Date";
					}
					if ((AbSimCustomKunde) AbSimCustomKunde.getCache().get(rowKey) != null) {
						value = this.getTextStringFromCustomObject(((AbSimCustomKunde) AbSimCustomKunde.getCache().get(rowKey)).getValue(fieldName), (AbSimDataCustomField) AbSimCustomKunde.getField(fieldName));
					}
				}
			} else if (cls.equals(AbSimCustomArtikel.class)) {
				if (AbSimCustomArtikel.getField(fieldName) != null) {
					dataType = AbSimCustomArtikel.getField(fieldName).getCl().getSimpleName();
					if (dataType.equals("Long")) {
						dataType = "Date";
					}
					if ((AbSimCustomArtikel) AbSimCustomArtikel.getCache().get(rowKey) != null) {
						value = this.getTextStringFromCustomObject(((AbSimCustomArtikel) AbSimCustomArtikel.getCache().get(rowKey)).getValue(fieldName), (AbSimDataCustomField) AbSimCustomArtikel.getField(fieldName));
					}
				}
			} else if (cls.equals(AbSimCustomBestellposition.class)) {
				if (AbSimCustomBestellposition.getField(fieldName) != null) {
					dataType = AbSimCustomBestellposition.getField(fieldName).getCl().getSimpleName();
					if (dataType.equals("Long")) {
						dataType = "Date";
					}
					if ((AbSimCustomBestellposition) AbSimCustomBestellposition.getCache().get(rowKey) != null) {
						value = this.getTextStringFromCustomObject(((AbSimCustomBestellposition) AbSimCustomBestellposition.getCache().get(rowKey)).getValue(fieldName), (AbSimDataCustomField) AbSimCustomBestellposition.getField(fieldName));
					}
				}
			} else if (cls.equals(AbSimCustomAbteilung.class)) {
				if (AbSimCustomAbteilung.getField(fieldName) != null) {
					dataType = AbSimCustomAbteilung.getField(fieldName).getCl().getSimpleName();
					if (dataType.equals("Long")) {
						dataType = "Date";
					}
					if ((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(rowKey) != null) {
						value = this.getTextStringFromCustomObject(((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(rowKey)).getValue(fieldName), (AbSimDataCustomField) AbSimCustomAbteilung.getField(fieldName));
					}
				}
			} else if (cls.equals(AbSimCustomArbeitsgang.class)) {
				if (AbSimCustomArbeitsgang.getField(fieldName) != null) {
					dataType = AbSimCustomArbeitsgang.getField(fieldName).getCl().getSimpleName();
					if (dataType.equals("Long")) {
						dataType = "Date";
					}
					if ((AbSimCustomArbeitsgang) AbSimCustomArbeitsgang.getCache().get(rowKey) != null) {
						value = this.getTextStringFromCustomObject(((AbSimCustomArbeitsgang) AbSimCustomArbeitsgang.getCache().get(rowKey)).getValue(fieldName), (AbSimDataCustomField) AbSimCustomArbeitsgang.getField(fieldName));
					}
				}
			} else if (cls.equals(AbSimCustomBetriebsauftrag.class)) {
				// This is the last branch. A class that loads by name but is not one of these
				// fifteen falls through and keeps the defaults.
				if (AbSimCustomBetriebsauftrag.getField(fieldName) != null) {
					dataType = AbSimCustomBetriebsauftrag.getField(fieldName).getCl().getSimpleName();
					if (dataType.equals("Long")) {
						dataType = "Date";
					}
					if ((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(rowKey) != null) {
						value = this.getTextStringFromCustomObject(((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(rowKey)).getValue(fieldName), (AbSimDataCustomField) AbSimCustomBetriebsauftrag.getField(fieldName));
					}
				}
			}
		}
		// Both results are wrapped in one holder, so the caller reads value and type from a single
		// lookup.
		return new SimReportTableDataCreatorCustomEntry(value, dataType);
	}
	
	/**
	 * Converts a cached field value into cell text. A null object gives "" without touching field;
	 * field.getCl() is read only when there is a value.
	 */
	private String getTextStringFromCustomObject(Object object, AbSimDataCustomField field) {
		String txt = "";
		if (object != null) {
			// The cast to Long relies on the field's declared class. A Long value is then
			// formatted by SimDate as a short date.
			if (field.getCl().equals(Long.class)) {
				txt = SimDate.getDateAsStringShort((Long) object);
			} else if (field.getCl().equals(Boolean.class)) {
				// Unboxing the Boolean selects the true or false label from the settings.
				if ((Boolean) object) {
					txt = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
				} else {
					txt = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
				}
			} else {
				// Any other type uses toString; for example, an Integer 42 gives "42".
				txt = object.toString();
			}
		}
		return txt;
	}
	
	/**
	 * Diese Methode gibt die Instanz von dem Datenobjekt zurück, welches für die Zusammensetzung der benutzerdefinierten Daten erforderlich ist.
	 * @return die Instanz von dem Datenobjekt.
	 */
	
	public static SimReportTableCustomDataCreator getInstance() {
		// The first call creates the instance, and every later call returns that same object.
		if (instance == null) {
			instance = new SimReportTableCustomDataCreator();
		}
		return instance;
	}
	
	/**
	 * Diese Klasse speichert das Inhaltsobjekt einer bestimmten Zelle in der Tabelle.
	 *
	 */
	
	class SimReportTableDataCreatorCustomEntry {
		
		/**
		 * These defaults match those in getCustomEntry, and the constructor always overwrites
		 * them. The enclosing class reads these private fields directly in
		 * appendCustomDataInParam, which Java permits for nested classes.
		 */
		private String value = "";
		private String dataType = "String";
		
		/**
		 * Diese Methode erstellt ein neues Datenobjekt.
		 * @param value - der Text, welcher den Inhalt enthält.
		 * @param dataType - der Datentyp des Eintrags.
		 */
		
		public SimReportTableDataCreatorCustomEntry(String value, String dataType) {
			this.value = value;
			this.dataType = dataType;
		}
		
	}

}
