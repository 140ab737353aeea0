/*
 * Looks up customer-specific or ERP-specific classes in a static map, by keys of the form
 * alias_suffix. The map starts empty and is only filled through the reference that
 * getClassNameAliasMap returns. Both lookups return null when the suffix is blank or no entry
 * exists.
 */
package de.talrarel.simmodul.basics;

import de.talrarel.settings.AppSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Die Klasse SimCustomizedClassLoader bietet Methoden,
 * um Customer bezogene Klassen zu ermitteln.
 *
 */
public class SimCustomizedClassLoader {
	
	private static Map<String, Class<?>>	classNameAliasMap	= new HashMap<String, Class<?>>();
	private static Map<String, String>   methodNameAliasMap		= new HashMap<String, String>();

	
	/**
	 * Lädt eine Customer bezogene Klasse und gibt diese zurück.
	 * @param profile Profilname
	 * @param classNameAlias Klassennamenalias
	 * @return Class
	 */
	public static Class<?> getCustomizedClass( String profile, String classNameAlias ) {
		Class<?> cl = null;
		// Example: profile customer value "X1" and alias "Report" give the key "Report_X1".
		if( AppSettings.getProfile( profile ).getCustomerValue() != null && !AppSettings.getProfile( profile ).getCustomerValue().trim().equals("") ) {
			try {
				cl = classNameAliasMap.get( classNameAlias + "_" + AppSettings.getProfile( profile ).getCustomerValue() );
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
		return cl;
	}

	public static Class<?> getERPSystemClass( String modul, String classNameAlias ) {
		Class<?> cl = null;
		// The module is used twice in the key, so module "M" reads "M_C_MMODUL_ERPSYSTEM".
		String customerValue = AppSettings.getSetting( modul + "_C_" + modul + "MODUL_ERPSYSTEM" );
		if( customerValue != null && !customerValue.trim().equals("") ) {
			try {
				cl = classNameAliasMap.get( classNameAlias + "_" + customerValue );
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
		return cl;
	}

	/**
	 * Returns the live map, so an entry a caller adds is seen by later lookups.
	 */
	public static Map<String, Class<?>> getClassNameAliasMap() {
		return classNameAliasMap;
	}
	public static Map<String, String> getMethodNameAliasMap() {
		return methodNameAliasMap;
	}

}
