/*
 * Saves every column definition in the shared SimColumnValue cache into the application settings,
 * using the key pattern that SimTableColumnDefinitionReader reads. The cache is keyed only by
 * column id, so all cached columns are written under the given module's prefix, whichever module
 * they were loaded for.
 */
package de.talrarel.simmodul.basics.table;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimClassNameAlias;

public class SimTableColumnDefinitionWriter {

	public SimTableColumnDefinitionWriter(String moduleName){
		writeTableColumnDefinition(moduleName);
	}
	
	/**
	 *  Schreibt alle Spalteninformationen aus dem Cache in die Settings.
	 *  Schlüssel: moduleName_C_moduleNameTABLE_#Spalten-Id
	 *  Wert: abstrakter Name#Spaltenname#Index#isVisible#Klasse#isLongFormat#isCustomColumn#Breite#
	 */
	private void writeTableColumnDefinition(String moduleName) {
		for (String key : SimColumnValue.getCache().keySet()) {
			SimColumnValue value = SimColumnValue.getCache().get(key);
			StringBuffer sb = new StringBuffer();
			sb.append(value.getAbstractNameColumn()).append("#");
			sb.append(value.getNameColumn()).append("#");
			sb.append(value.getIndexColumn()).append("#");
			sb.append(value.isVisible()).append("#");
			// A null class is written as an empty name, and a class annotated with
			// SimClassNameAlias is written under the alias value instead of its canonical name.
			String className = "";
			if (value.getSimClassColumn() != null) {
				className = value.getSimClassColumn().getCanonicalName();
				if (value.getSimClassColumn().getAnnotation(SimClassNameAlias.class) != null){
					className = value.getSimClassColumn().getAnnotation(SimClassNameAlias.class).value();	
				}
			}
			sb.append(className).append("#");
			sb.append(value.isLongFormat()).append("#");
			sb.append(value.isCustomColumn()).append("#");
			// Because of the trailing # after the width, the value reads back as eight fields,
			// since split drops the final empty string.
			sb.append(value.getWidth()).append("#");
			
			AppSettings.setSetting(moduleName + "_C_" + moduleName + "TABLE_#" +  value.getIdColumn(), sb.toString());
		}
	}
}
