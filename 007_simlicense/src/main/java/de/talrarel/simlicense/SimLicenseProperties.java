/*
 * Keeps the name=value settings from resources\SimLicense.properties under the working directory
 * in one static map. Constructing an instance loads the file, and until then the static lookups
 * return null or an empty list. A read error exits the process, while a missing file leaves the
 * map unchanged.
 */
package de.talrarel.simlicense;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SimLicenseProperties {

	private static Map<String, String> propertiesMap = new HashMap<String, String>();

	/**
	 * Each construction rereads the file into the same static map, replacing entries with the same
	 * names and keeping the others.
	 */
	public SimLicenseProperties() {
		loadProperties();
	}

	private void loadProperties() {
		String ordner = System.getProperty("user.dir") + System.getProperty("file.separator") + "resources\\SimLicense.properties";
		File f = new File(ordner);
		if (f.exists()) {
			String line = "";
			try {
				BufferedReader br = new BufferedReader(new FileReader(f.getAbsolutePath()));
				while ((line = br.readLine()) != null) {

					String[] toks = line.split("=");
					if (toks.length == 2)
						propertiesMap.put(toks[0], toks[1]);
					else
						propertiesMap.put(toks[0], "");
				}

				br.close();
			} catch (Exception e) {
				System.exit(0);
			}

		}

	}

	public static String getProperty(String key) {
		return propertiesMap.get(key);

	}

	public static Map<String, String> getPropertiesMap() {
		return propertiesMap;
	}
	
	/**
	 * The result follows the reverse of the unspecified map iteration order, so callers such as
	 * getInfo sort it.
	 */
	public static List<String> getSettingsKeysWithPrefix(String pre) {

		List<String> settingsKeyList = new ArrayList<String>();

		Iterator<String> iterator = propertiesMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();

			// inserts at the front of the list
			if (key.startsWith(pre))
				if (!settingsKeyList.contains(key))
					settingsKeyList.listIterator().add(key);

		}

		return settingsKeyList;
	}
	
}
