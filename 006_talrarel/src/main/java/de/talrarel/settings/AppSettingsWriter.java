/*
 * Writes a module profile's changeable settings into properties files, one per entry of the
 * profile's changeable directory map. The constructor first lets checkAllOutputPaths add entries
 * for setting groups the map lacks, then walks the map, so added entries are written too.
 * saveProperties merges the level maps and picks the file name, and writePropertiesFile writes the
 * keys sorted as key=value lines.
 */
package de.talrarel.settings;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppSettingsWriter {

	private AppSettingsProfile profile = null;
	
		
	public AppSettingsWriter(AppSettingsProfile appProfile) {
		
		if (appProfile != null) {
			
			this.profile = appProfile;
			
			// pruefen, ob vorgesehene Verzeichnisse fuer Changeable angegeben sind
			checkAllOutputPaths();
					
			// Schreiben der notwendigen Properties in die Files
			
			for (String key : profile.getSettingsDirectoriesChangeable().keySet())
			{										
				// The map value is the output path without extension, and the key is the directory
				// name that selects the settings group.
				saveProperties(profile.getSettingsDirectoriesChangeable().get(key),key);		
			}		
			
		}
		
	}

	// Pruefe, ob alle Path, fuer die noetigen Settings, in den Verzeichnissen angegeben sind
	private void checkAllOutputPaths() {
		
		// Datensatz beinhaltet die fehlenden Verzeichnisse 
		Map<String,String> mapNotDefinedPaths = new HashMap<String,String>(); 
		
		// Index 2 of the split key is the directory name, e.g. V_C_VIEWER_CONNECTION_PASSWORT
		// gives VIEWER.
		String[] val;
		
		// alle Adminsettings holen, die mit C anfangen (changeable)
		List<String> listModulSettings = AppSettings.getSettingsKeysWithPrefix(profile.getIdModul() + "_C_");
		
		for (String key : listModulSettings)
		{
			// der dritte Teil des Keys bezeichnet das Verzeichnis
			val = key.split("_");
									
			// checken, ob der entsprechende Pfad vorhanden ist
			boolean nichtVorhanden = true;			
			
			for (String keyS: profile.getSettingsDirectoriesChangeable().keySet())
			{
				// Substring match on the upper-cased directory key: a directory named viewer
				// covers VIEWER, and one match marks the group present.
				if (keyS.toUpperCase(Locale.ENGLISH).contains(val[2])) {
					nichtVorhanden = false;			
				}
			}
			
			// Pfad ist nicht in den Profildaten angegeben
			if (nichtVorhanden)
			{				
				profile.getProfileLogging().logInfo("AppSettingsWriter checkAllOutputPaths()- info:" + val[2] + " outputPath not found");
				mapNotDefinedPaths.put(key, AppSettings.getSetting(key));
			}			
		}				
		
		// nur wenn fehlende Pfade vorhanden sind
		
		if (mapNotDefinedPaths.size() > 0)
		{			
			
			// With an empty default path, missing groups are only logged. Otherwise each is added
			// to the profile's own map, which the constructor iterates next, e.g. default path
			// /cfg/ and VIEWER give viewer -> /cfg/viewer; the path is concatenated directly, so
			// it needs its trailing separator.
			if (!profile.getDefaultPath().equals(""))
			{
				// verwende den DefaultPath fuer die Zusatzeintraege
				for (String key : mapNotDefinedPaths.keySet())
				{															
					val = key.split("_");
					profile.getSettingsDirectoriesChangeable().put(val[2].toLowerCase(Locale.ENGLISH),profile.getDefaultPath() + val[2].toLowerCase(Locale.ENGLISH));				
				}
			}
		}
	}

	private void saveProperties(String initialFilename, String verzeichnis)
	{
		String filename = "";
		
		// Roh-Werte fuer die Properties
		Map<String,String> mapProperties = new HashMap<String,String>();
		
		// Auswahl der relevanten Datensaetze fuer das Write Modul
		String keyFilter = profile.getIdModul() + "_C_" + verzeichnis.toUpperCase(Locale.ENGLISH);
		
				
		// Erstellen der Filenamen
		if (profile.getDefaultValue().trim().equals(""))
		{
			filename = initialFilename + ".properties";		
		}
		else
		{
			filename = initialFilename + "_" + profile.getDefaultValue() + ".properties";
		}
		
		// Levels are merged in order with putAll, so a more specific level overrides earlier
		// values, and the last branch run sets the file name. Each level needs all flags before
		// it: locator L1, customer K2 and no group give <initialFilename>_L1_K2.properties with
		// default, locator and customer values.
		mapProperties.putAll(AppSettings.getFilteredMap(keyFilter,profile.getDefaultMap()));
		
		if (profile.isWithLocator())
		{
			filename = initialFilename + "_" +  profile.getLocatorValue() + ".properties";
			mapProperties.putAll(AppSettings.getFilteredMap(keyFilter,profile.getLocatorMap()));								
		}
				
		if (profile.isWithLocator() && profile.isWithCustomer())
		{
			filename = initialFilename + "_" +  profile.getLocatorValue() + "_" + profile.getCustomerValue() + ".properties";
			mapProperties.putAll(AppSettings.getFilteredMap(keyFilter,profile.getCustomerMap()));								
		}
		
		if (profile.isWithLocator() && profile.isWithCustomer() && profile.isWithGroup()) {
			
			filename = initialFilename + "_" +  profile.getLocatorValue() + "_" + profile.getCustomerValue() + "_" + profile.getGroupValue() + ".properties";
			mapProperties.putAll(AppSettings.getFilteredMap(keyFilter,profile.getGroupMap()));								
		}
		
		if (profile.isWithLocator() && profile.isWithCustomer() && profile.isWithGroup() && profile.isWithUser()){
			
			filename = initialFilename + "_" +  profile.getLocatorValue() + "_" + profile.getCustomerValue() + "_" + profile.getGroupValue() + "_" + profile.getUserValue() + ".properties";
			mapProperties.putAll(AppSettings.getFilteredMap(keyFilter,profile.getUserMap()));								
		}
		
		// Schreiben der Properties in das File
		writePropertiesFile(filename,mapProperties);
	}
	
	/**
	 * FileOutputStream replaces existing content; any exception is printed, logged and swallowed,
	 * so the constructor continues with the next directory.
	 */
	private void writePropertiesFile(String filename, Map<String,String> mapProperties)
	{
				
		FileOutputStream fos = null;
		OutputStreamWriter out = null;
		BufferedWriter bw = null;		
		String zeile = "";
		
		try
		{
			fos = new FileOutputStream(filename);
			
			if (fos != null)
			{
				out = new OutputStreamWriter(fos);
				
				if (out != null)
				{
					bw = new BufferedWriter(out);
					
					if (bw != null)
					{						
						Iterator<String> sortedIterator = getSortedIterator(mapProperties);
						while (sortedIterator.hasNext())
						{							
							String key = sortedIterator.next();
							zeile = "";
							// Only these three keys are passed through AppSettingsCrypt.encrypt;
							// all other values are written as stored.
							if (key.equals("V_C_VIEWER_CONNECTION_PASSWORT") || key.equals("V_C_VMODUL_ABAS_BUSINESSAPP_PASSWORD") || key.equals("V_C_VIEWER_CONNECTION_MW_PASSWORT"))
							{
								zeile = key + "=" + AppSettingsCrypt.encrypt(mapProperties.get(key));
							}
							else
							{
								zeile = key + "=" + mapProperties.get(key);
							}							
							
							
							bw.write(zeile + "\n");
							bw.flush();
						}
						bw.close();
					}
					else
					{
						profile.getProfileLogging().logInfo("AppSettingsWriter writePropertiesFile: BufferedWriter == null " + filename);
					}
				}
				else
				{
					profile.getProfileLogging().logInfo("AppSettingsWriter writePropertiesFile: Writer == null " + filename);					
				}				
			}
			else
			{
				profile.getProfileLogging().logInfo("AppSettingsWriter writePropertiesFile: FileOutputStream == null " + filename);
			}		
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			profile.getProfileLogging().logErrors("AppSettingsWriter writePropertiesFile " + filename,ex);			
		}
		
	}
	
	// Sortiere alphabetisch nach properties key !
	private Iterator<String> getSortedIterator(Map<String,String> mapTest)
	{								
		// Sorts a copy of the keys in case-sensitive String order, so every run writes the same
		// key order.
		List<String> keyList = new LinkedList<String>(mapTest.keySet());		
		Collections.sort(keyList);    
		return keyList.iterator();		
    }

}
