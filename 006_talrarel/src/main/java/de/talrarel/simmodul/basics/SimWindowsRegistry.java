package de.talrarel.simmodul.basics;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads a string value from the Windows registry with the system tool "reg query". Outside
 * Windows, or when the value is missing, the result is null.
 */
public class SimWindowsRegistry {

	public static final int HKEY_CURRENT_USER  = 0x80000001;
	public static final int HKEY_LOCAL_MACHINE = 0x80000002;

	public static String getRegValue(int hkey, String subkey, String valueName) {
		if (!System.getProperty("os.name").startsWith("Windows"))
			return null;
		// Any hkey other than HKEY_CURRENT_USER queries HKLM.
		String root = (hkey == HKEY_CURRENT_USER) ? "HKCU" : "HKLM";
		try {
			// Error output is merged in, so a missing value shows up as output lines without a
			// match and gives null.
			Process p = new ProcessBuilder("reg", "query", root + "\\" + subkey, "/v", valueName).redirectErrorStream(true).start();
			String value = null;
			try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
				String line;
				while ((line = br.readLine()) != null) {
					// line form: "    Path    REG_SZ    C:\Program Files\...\"
					int pos = line.indexOf("REG_");
					// The match is on the start of the trimmed line; if several lines match, the
					// last one wins.
					if (line.trim().startsWith(valueName) && pos > 0) {
						String rest = line.substring(pos);
						int gap = rest.indexOf("    ");
						// "REG_SZ    C:\x" has its gap at 6, giving "C:\x". A type token with
						// nothing after it gives "".
						value = (gap < 0) ? "" : rest.substring(gap).trim();
					}
				}
			}
			// The output is read before waiting, so a full pipe cannot stall the tool.
			p.waitFor();
			return value;
		} catch (Exception e) {
			return null;
		}
	}
}
