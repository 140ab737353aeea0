/*
 * Describes one property field for the south split pane: its key, its display label, its position
 * (row, column) and its span (width, height). It can also carry an optional custom class and
 * variable name. The label is resolved once, in the constructor, and only getters follow. The
 * resolution order is: a non-empty label argument, then nothing for the placeholder key, then an
 * AppSettings look-up by key, then the description of a custom field of the given class.
 */
package de.talrarel.simviewer.splitpane;

import de.talrarel.settings.AppSettings;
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

public class SimSouthSplitPanePropertyEntry {
	
	/**
	 * Position and span are stored as given; width and height default to 1, and the constructor
	 * always overwrites all four.
	 */
	private int column = 0;
	private int row = 0;
	
	private int width = 1;
	private int height = 1;
	
	/**
	 * Stays "" when the placeholder key is used with no explicit label.
	 */
	private String label = "";
	private String key = "";
	
	private Class<?> customClass = null;
	private String customVarName = "";
	
	/**
	 * label and key must be non-null because equals is called on them. For example, label "" with
	 * key "MODUL_ABSIMTEXT_PLATZHALTER" keeps the empty label even if customClass is set.
	 */
	public SimSouthSplitPanePropertyEntry (String key, String label, int row, int column, int width, int height, Class<?> customClass, String customVarName) {
		
		this.column = column;
		this.row = row;
		
		if (label.equals("")) {
			if (!key.equals("MODUL_ABSIMTEXT_PLATZHALTER")) {
				// Standard from AppSettings
				if (customClass == null) {
					// With no custom class, the key itself serves as the AppSettings name for the
					// label text.
					this.label = AppSettings.getSetting(key);
					
				// Custom Values
				} else {
					// A non-null custom class switches the label source from AppSettings to that
					// class's field table.
					this.label = this.getPropertiesLabel(customClass, customVarName);
				}
			}
		} else {
			this.label = label;
		}
		
		this.width = width;
		this.height = height;
		
		// The key is stored unchanged whichever way the label was found, so callers can still tell
		// placeholder entries apart.
		this.key = key;	
		
		this.customClass = customClass;		
		this.customVarName = customVarName;
	}
	
	public int getColumn () {
		return this.column;
	}
	
	public int getRow () {
		return this.row;
	}
	
	public int getWidth () {
		return this.width;
	}
	
	public int getHeight () {
		return this.height;
	}
	
	public String getLabel () {
		return this.label;
	}

	public String getKey () {
		return this.key;
	}
	
	public Class<?> getCustomClass () {
		return this.customClass;
	}
	
	public String getCustomVarName () {
		return this.customVarName;
	}
	
	/**
	 * Walks a chain of exact class comparisons (equals, so subclasses never match) against
	 * thirteen custom data classes. The first class that matches and also has a field named
	 * customVarName supplies its getBezeichnung() text. For example, customClass
	 * AbSimCustomKunde.class with an unknown name gets null from getField, fails every later
	 * comparison because the class differs, and returns "". getField is called twice for the
	 * matching class: once to test it and once to read it.
	 */
	private String getPropertiesLabel (Class<?> customClass, String customVarName) {
		
		String propertiesLabel = "";
		
		// Maschinengruppe
		if (customClass.equals(AbSimCustomMaschinengruppe.class) 
				&& AbSimCustomMaschinengruppe.getField(customVarName) != null) {
			
			propertiesLabel = AbSimCustomMaschinengruppe.getField(customVarName).getBezeichnung();
		
		// Fertigungsmittel
		} else if (customClass.equals(AbSimCustomFertigungsmittel.class) 
				&& AbSimCustomFertigungsmittel.getField(customVarName) != null) {
			
			propertiesLabel = AbSimCustomFertigungsmittel.getField(customVarName).getBezeichnung();
		
		// Mitarbeiter
		} else if (customClass.equals(AbSimCustomMitarbeiter.class) 
				&& AbSimCustomMitarbeiter.getField(customVarName) != null) {
			
			propertiesLabel = AbSimCustomMitarbeiter.getField(customVarName).getBezeichnung();
			
		// Reservierung
		} else if (customClass.equals(AbSimCustomReservierung.class) 
				&& AbSimCustomReservierung.getField(customVarName) != null) {
			
			propertiesLabel = AbSimCustomReservierung.getField(customVarName).getBezeichnung();
			
		// Fertigungsvorschlag
		} else if (customClass.equals(AbSimCustomFertigungsvorschlag.class) 
				&& AbSimCustomFertigungsvorschlag.getField(customVarName) != null) {
			
			propertiesLabel = AbSimCustomFertigungsvorschlag.getField(customVarName).getBezeichnung();
			
		// Kundenauftrag
		} else if (customClass.equals(AbSimCustomVerkaufsauftrag.class) 
				&& AbSimCustomVerkaufsauftrag.getField(customVarName) != null) {
			
			propertiesLabel = AbSimCustomVerkaufsauftrag.getField(customVarName).getBezeichnung();
			
		// Kundenposition
		} else if (customClass.equals(AbSimCustomVerkaufsposition.class) 
				&& AbSimCustomVerkaufsposition.getField(customVarName) != null) {
			
			propertiesLabel = AbSimCustomVerkaufsposition.getField(customVarName).getBezeichnung();
			
		// Projekt
		} else if (customClass.equals(AbSimCustomProjekt.class) 
				&& AbSimCustomProjekt.getField(customVarName) != null) {
			
			propertiesLabel = AbSimCustomProjekt.getField(customVarName).getBezeichnung();
			
		// Projektvorgang
		} else if (customClass.equals(AbSimCustomProjektvorgang.class) 
				&& AbSimCustomProjektvorgang.getField(customVarName) != null) {
			
			propertiesLabel = AbSimCustomProjektvorgang.getField(customVarName).getBezeichnung();
			
		// Kunde
		} else if (customClass.equals(AbSimCustomKunde.class) 
				&& AbSimCustomKunde.getField(customVarName) != null) {
			
			propertiesLabel = AbSimCustomKunde.getField(customVarName).getBezeichnung();
			
		// Artikel
		} else if (customClass.equals(AbSimCustomArtikel.class) 
				&& AbSimCustomArtikel.getField(customVarName) != null) {
			
			propertiesLabel = AbSimCustomArtikel.getField(customVarName).getBezeichnung();
			
		// Bestellposition
		} else if (customClass.equals(AbSimCustomBestellposition.class) 
				&& AbSimCustomBestellposition.getField(customVarName) != null) {
			
			propertiesLabel = AbSimCustomBestellposition.getField(customVarName).getBezeichnung();
			
		// Abteilung
		} else if (customClass.equals(AbSimCustomAbteilung.class) 
				&& AbSimCustomAbteilung.getField(customVarName) != null) {
			
			propertiesLabel = AbSimCustomAbteilung.getField(customVarName).getBezeichnung();
			
		// Arbeitsgang
		} else if (customClass.equals(AbSimCustomArbeitsgang.class) 
				&& AbSimCustomArbeitsgang.getField(customVarName) != null) {
			
			propertiesLabel = AbSimCustomArbeitsgang.getField(customVarName).getBezeichnung();
			
		// Betriebsauftrag
		} else if (customClass.equals(AbSimCustomBetriebsauftrag.class) 
				&& AbSimCustomBetriebsauftrag.getField(customVarName) != null) {
			
			propertiesLabel = AbSimCustomBetriebsauftrag.getField(customVarName).getBezeichnung();
		}
		
		// Turns a null description from getBezeichnung into "", so getLabel never returns null on
		// this path.
		if (propertiesLabel == null) {
			propertiesLabel = "";
		}
		
		return propertiesLabel;
	}

}
