/*
 * Keeps a static per-module cache of the manual data-writer commands, each with a selected flag
 * and a file name, and mirrors it in AppSettings under module + "_C_" + module +
 * "MODUL_DATAWRITER_COMMAND_" + command name. readAllowedCommands fills the cache from the
 * settings, and saveCommand updates one entry and writes it back. getCache returns null for a
 * module until one of them has run for it.
 */
package de.talrarel.simdatapool.man;

import de.talrarel.settings.AppSettings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SimDataWriterCommands {
	private static  Map<String, Map<Command,SimDataWriterObject>> cache 	= new HashMap<String, Map<Command,SimDataWriterObject>>();
	
	/*
	 *  Enthält alle manuellen Datawriter-Konstanten
	 */
	public enum Command {				// == Alphabetische Reihenfolge!!
		AGOUT,
		AUOUT
	}
	
	public void readAllowedCommands(String modul) {
		// Alle Datawriter-Kommandos einlesen
		Command [] cs = Command.values();
		// Enum arrays sort by ordinal, so the order here is the declaration order.
		Arrays.sort(cs);
		for (Command c : cs) {
			String s = AppSettings.getSetting(modul  + "_C_" + modul + "MODUL_DATAWRITER_COMMAND_" + c.name());
			
			SimDataWriterObject o = null;
			if (s == null) {
				o = new SimDataWriterObject(modul, c, false, "");
			} else {
				
				// Config speichern
				boolean selected = false;
				// Stored values look like "1#out.txt#": a leading "1" selects the command and the
				// second field is the file name, while a missing setting gives an unselected entry
				// with an empty name.
				if (s.split("#")[0].equals("1")) {
					selected = true;
				}
				String filename = "";
				if (s.split("#").length > 1) {
					filename = s.split("#")[1];
				}
				
				o = new SimDataWriterObject(modul, c, selected, filename);
			}
			
			// Eintragen...
			Map<Command, SimDataWriterObject> map = null;
			if (cache.get(modul) == null) {
				map = new HashMap<Command, SimDataWriterObject>();
			} else {
				map = cache.get(modul);
			}
			
			map.put(c, o);
			cache.put(modul, map);
		}
	}
	
	public static  void saveCommand(String modul, Command c, boolean selected, String filename) {
		// Einstellung schreiben
		String s = "0";
		if (selected) {
			s = "1";
		}
		
		// Eintragen...
		Map<Command, SimDataWriterObject> map = null;
		if (cache.get(modul) == null) {
			map = new HashMap<Command, SimDataWriterObject>();
		} else {
			map = cache.get(modul);
		}
		
		map.put(c, new SimDataWriterObject(modul, c, selected, filename));
		cache.put(modul, map);
		
		AppSettings.setSetting(modul  + "_C_" + modul + "MODUL_DATAWRITER_COMMAND_" + c.name(), s + "#" + filename + "#");
	}
	
	public static Map<Command,SimDataWriterObject> getCache(String modul) {
		return cache.get(modul);
	}
}
