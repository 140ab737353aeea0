/*
 * Loads one module's column definitions from the application settings into the shared
 * SimColumnValue cache when constructed. Every setting whose key starts with
 * moduleName_C_moduleNameTABLE_# is read, and the text after the # is taken as the column id, so
 * key X_C_XTABLE_#COL1 gives id COL1. The setting's value is split at # and parsed by
 * getSimColumnValue. Ids already cached are skipped, so a definition loaded earlier, for this or
 * any module, wins.
 */
package de.talrarel.simmodul.basics.table;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBadge;
import de.talrarel.simmodul.basics.SimColoredDuration;
import de.talrarel.simmodul.basics.SimColoredQuantity;
import de.talrarel.simmodul.basics.SimDuration;
import de.talrarel.simmodul.basics.SimIconText;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimTableIcon;
import de.talrarel.simmodul.basics.SimUtilities;

import java.util.Date;

import javax.swing.JLabel;

public class SimTableColumnDefinitionReader {

	public SimTableColumnDefinitionReader(String moduleName){
		SimLoggingManager.logInfo(" new SimTableColumnDefinitionReader call", 2);
		initTableColumnDefintion(moduleName);
		SimLoggingManager.logInfo(" new SimTableColumnDefinitionReader ok", 2);
	}

	/**
	 *  Suche alle Spalteninformation und hole sich diese um die Tabellenspalten zu bauen
	 */
	private void initTableColumnDefintion(String moduleName){
		// 1 Einlesen aller Settings für die jeweilige Tabelle
		// 2 und eintragen der richtigen Informationen
		for (String includePath : AppSettings.getSettingsKeysWithPrefix(moduleName + "_C_" + moduleName + "TABLE_#")){
			if (! includePath.trim().equals("")){
			String id = includePath.split("#")[1];
				if (SimColumnValue.getCache().get(id) == null){
					// Each call builds a new SimColumnValue whose constructor already registers
					// it, and the put then stores the instance from the second call under the same
					// id. Nothing is stored when the abstract name has no setting and the column
					// is not custom.
					if (getSimColumnValue(id, AppSettings.getSetting(includePath).split("#")) != null){
					SimColumnValue.getCache().put(id, getSimColumnValue(id, AppSettings.getSetting(includePath).split("#")));
					}
				}
			}
		}
	}
	
	/**
	 * Field layout as written by SimTableColumnDefinitionWriter: 0 abstract name, 1 display name
	 * (not read here; the name comes from the setting named by field 0), 2 index, 3 visible, 4
	 * class, then optional 5 long format, 6 custom, 7 width. Fewer than five fields or a
	 * non-numeric index throws. Example: "ABC#Name#2#true#java.lang.String#" splits into five
	 * fields because split drops the trailing empty string, so the long-format flag falls back to
	 * the id test.
	 */
	@SuppressWarnings("unused")
	private SimColumnValue getSimColumnValue(String id, String[] values){
		SimColumnValue retVal = null;
		//key = abstract name
		String key = values[0].trim();
		//setting bis Ende der abstract name
		String setting = AppSettings.getSetting(key);
		//Indexvon 0 , 1, 2, ...
		int index = Integer.parseInt(values[2]);
		//isVisible
		boolean isVisible = false;
		if (values[3].trim().equals("true")){
			isVisible = true;
		}
		//Klasse
		Class<?> simClass =	null;
		try {
				simClass =	getClassInstance(values[4].trim());
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimTableColumnDefinitionReader getSimColumnValue: "+ " id: " + id + " " + SimUtilities.getStackTrace(e), 0);
		}
		//isLongFormat
		boolean isLongFormat = false;
		if (values.length>5){
			if (values[5].trim().equals("true")){
				isLongFormat = true;
			}
		} else {
			// Without a stored flag, only ids containing ABSIMAGDATEN default to the long date
			// format.
			if (id.contains("ABSIMAGDATEN")){
				isLongFormat = true;
			} else {
				isLongFormat = false;
			}
		}
		//ist benutzerdefiniert
		boolean isCustomColumn = false;
		if (values.length>6){
			if (values[6].trim().equals("true")){
				isCustomColumn = true;
			}
		}
		//breite der Spalte
		int width = 0;
		if (values.length>7){
			// An unparsable width leaves 0, which the SimColumnValue constructor replaces with its
			// default of 80.
			try {
				width = Integer.parseInt(values[7].trim());
			} catch (Exception e) {
			}
		}
		//ist es eine benutzerdef spalte kommt rein was gesetzt wurde 
		if (isCustomColumn){
			// A custom column has no separate name setting, so its abstract name becomes the
			// display name and the column is created even if no setting exists for that key.
			setting = key;
		}
		
		if (setting != null){
			retVal = new SimColumnValue(id, key, setting, index, simClass, isVisible, isLongFormat, isCustomColumn, width);
		}
		return retVal;
	}
	
	/**
	 * Ordnet dem gespeicherten Typnamen die Klasse der Spalte zu.
	 */
	private Class<?> getClassInstance(String type){
		// Every test runs, so when several substrings match, the last one in this sequence
		// decides; a type containing Long maps to Date. An unmatched type, including the empty
		// name written for a null class, is logged and yields null.
		Class<?> retVal = null;
		if (type.contains("String")){
			retVal = String.class;
		}
		if (type.contains("Integer")){
			retVal = Integer.class;
		}
		if (type.contains("Date")){
			retVal = Date.class;
		}
		if (type.contains("JLabel")){
			retVal = JLabel.class;
		}
		if (type.contains("SimDuration")){
			retVal = SimDuration.class;
		}
		if (type.contains("Float")){
			retVal = Float.class;
		}
		if (type.contains("SimBadge")){
			retVal = SimBadge.class;
		}
		if (type.contains("Boolean")){
			retVal = Boolean.class;
		}
		if (type.contains("Long")){
			retVal = Date.class;
		}
		if (type.contains("SimTableIcon")){
			retVal = SimTableIcon.class;
		}
		if (type.contains("SimColoredDuration")){
			retVal = SimColoredDuration.class;
		}
		if (type.contains("SimColoredQuantity")){
			retVal = SimColoredQuantity.class;
		}
		if (type.contains("SimIconText")){
			retVal = SimIconText.class;
		}
		if(retVal == null) {
			SimLoggingManager.logErrors("SimTableColumnDefinitionReader getClassInstance:" + type + " not found", new Exception());
		}
		return retVal;
	}
}
