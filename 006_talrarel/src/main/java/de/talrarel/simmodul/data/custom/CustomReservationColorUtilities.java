/*
 * Reads one application setting and splits it on '#' to pick a custom class, one of its fields, a
 * display text, an operation, a comparison value and a color. Each method fetches and splits the
 * setting on its own, so the methods can be called in any order. A missing setting or too few
 * parts gives a null, empty or white default instead of an error.
 */
package de.talrarel.simmodul.data.custom;

import de.talrarel.settings.AppSettings;

import java.awt.Color;

// Settings are read as "class#field#text#operation#value#r,g,b"
public class CustomReservationColorUtilities{
	/**
	 * Part 0 must be a fully qualified class name; a name that cannot be loaded leaves the result
	 * null.
	 */
	public static Class<?> getCustomClass(final String setting){
		Class<?> c = null;
		
		if (AppSettings.getSetting(setting) != null){
			String[] parts = AppSettings.getSetting(setting).split("#");
			if (parts.length > 0){
				String cl = parts[0];
				try{
					c = Class.forName(cl);
				}catch(Exception ex){
					;
				}
			}
		}
		
		return c;
	}
	
	/**
	 * Resolves the class from part 0 and the variable name from part 1, then scans the field list
	 * of whichever custom class matches. The scans have no break, so if two fields share the name
	 * the last one wins. A class outside the listed types, or a name no field has, gives null.
	 */
	public static AbSimDataCustomField getCustomField(final String setting){
		AbSimDataCustomField field = null;
		
		Class<?> c = null;
		String custom = "";
		
		if (AppSettings.getSetting(setting) != null){
			String[] parts = AppSettings.getSetting(setting).split("#");

			if (parts.length > 0){
				String cl = parts[0];
				try{
					c = Class.forName(cl);
				}catch(Exception ex){
					;
				}
			}
			
			if (parts.length > 1){
				custom = parts[1];
			}
		}
		
		// Both a loaded class and a non-empty variable name are needed before any field list is
		// searched.
		if (c != null && !custom.equals("")){
			if (c.equals(AbSimCustomFertigungsvorschlag.class)){
				for (int i = 0; i < AbSimCustomFertigungsvorschlag.getFieldLength(); i++){
					AbSimDataCustomField field1 = AbSimCustomFertigungsvorschlag.getField(i);
					if (field1.getVarName().equals(custom)){
						field = field1;
					}
				}
			}
			if (c.equals(AbSimCustomKunde.class)){
				for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++){
					AbSimDataCustomField field1 = AbSimCustomKunde.getField(i);
					if (field1.getVarName().equals(custom)){
						field = field1;
					}
				}
			}
			if (c.equals(AbSimCustomVerkaufsauftrag.class)){
				for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++){
					AbSimDataCustomField field1 = AbSimCustomVerkaufsauftrag.getField(i);
					if (field1.getVarName().equals(custom)){
						field = field1;
					}
				}
			}
			if (c.equals(AbSimCustomVerkaufsposition.class)){
				for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++){
					AbSimDataCustomField field1 = AbSimCustomVerkaufsposition.getField(i);
					if (field1.getVarName().equals(custom)){
						field = field1;
					}
				}
			}
			if (c.equals(AbSimCustomArtikel.class)){
				for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++){
					AbSimDataCustomField field1 = AbSimCustomArtikel.getField(i);
					if (field1.getVarName().equals(custom)){
						field = field1;
					}
				}
			}
			if (c.equals(AbSimCustomAbteilung.class)){
				for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++){
					AbSimDataCustomField field1 = AbSimCustomAbteilung.getField(i);
					if (field1.getVarName().equals(custom)){
						field = field1;
					}
				}
			}
			if (c.equals(AbSimCustomReservierung.class)){
				for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++){
					AbSimDataCustomField field1 = AbSimCustomReservierung.getField(i);
					if (field1.getVarName().equals(custom)){
						field = field1;
					}
				}
			}
			if (c.equals(AbSimCustomArbeitsgang.class)){
				for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++){
					AbSimDataCustomField field1 = AbSimCustomArbeitsgang.getField(i);
					if (field1.getVarName().equals(custom)){
						field = field1;
					}
				}
			}
			if (c.equals(AbSimCustomBetriebsauftrag.class)){
				for (int i = 0; i < AbSimCustomBetriebsauftrag.getFieldLength(); i++){
					AbSimDataCustomField field1 = AbSimCustomBetriebsauftrag.getField(i);
					if (field1.getVarName().equals(custom)){
						field = field1;
					}
				}
			}
			if (c.equals(AbSimCustomMaschinengruppe.class)){
				for (int i = 0; i < AbSimCustomMaschinengruppe.getFieldLength(); i++){
					AbSimDataCustomField field1 = AbSimCustomMaschinengruppe.getField(i);
					if (field1.getVarName().equals(custom)){
						field = field1;
					}
				}
			}
			if (c.equals(AbSimCustomFertigungsmittel.class)){
				for (int i = 0; i < AbSimCustomFertigungsmittel.getFieldLength(); i++){
					AbSimDataCustomField field1 = AbSimCustomFertigungsmittel.getField(i);
					if (field1.getVarName().equals(custom)){
						field = field1;
					}
				}
			}
			if (c.equals(AbSimCustomMitarbeiter.class)){
				for (int i = 0; i < AbSimCustomMitarbeiter.getFieldLength(); i++){
					AbSimDataCustomField field1 = AbSimCustomMitarbeiter.getField(i);
					if (field1.getVarName().equals(custom)){
						field = field1;
					}
				}
			}
		}
		
		return field;
	}
	
	public static String getFieldText(final String setting){
		String fieldtext = "";
		
		if (AppSettings.getSetting(setting) != null){
			// Java's split drops trailing empty strings, so "a#b#" counts as two parts and the
			// text stays empty.
			String[] parts = AppSettings.getSetting(setting).split("#");
			if (parts.length > 2){
				fieldtext = parts[2];
			}
		}
		
		return fieldtext;
	}
	
	public static String getOperation(final String setting){
		String operation = "";
		
		if (AppSettings.getSetting(setting) != null){
			String[] parts = AppSettings.getSetting(setting).split("#");
			if (parts.length > 3){
				// The raw operation gets a prefix, so a part "X" becomes "MODUL_FIL_OP_X".
				operation = "MODUL_FIL_OP_" + parts[3];
			}
		}
		
		return operation;
	}
	
	public static String getValue(final String setting){
		String value = "";
		
		if (AppSettings.getSetting(setting) != null){
			String[] parts = AppSettings.getSetting(setting).split("#");
			// Returned as the raw text of part 4, without trimming or conversion.
			if (parts.length > 4){
				value = parts[4];
			}
		}
		
		return value;
	}
	
	public static Color getColor(final String setting){
		// White is the result when the setting is absent, has fewer than six parts or holds an
		// unusable color.
		Color color = Color.WHITE;
		
		if (AppSettings.getSetting(setting) != null){
			String[] parts = AppSettings.getSetting(setting).split("#");
			if (parts.length > 5){
				String c = parts[5];
				String[] colors = c.split(",");
				
				// "255,0,0" gives red; fewer than three numbers, non-numeric text or a number
				// outside 0 to 255 throws inside the try, from indexing, parsing or the Color
				// constructor, and leaves white.
				try{
					int r = Integer.parseInt(colors[0]);
					int g = Integer.parseInt(colors[1]);
					int b = Integer.parseInt(colors[2]);
					
					color = new Color(r, g, b);
				}catch(Exception ex){
					;
				}
			}
		}
		
		return color;
	}
}
