/*
 * Decides at startup whether the program may run, using a license.key file in the working
 * directory, and ends the process with a dialog when it may not. main fills the shared
 * licenseProperties message map and calls testLizenz. testLizenz loads the static license through
 * readLicenseKeyData. checkLizenz then compares the stored key and info with values regenerated
 * from that license, tests the end date and, for kind 1, the MAC list. Every rejection shows
 * getInfo text plus two message entries and calls System.exit(0). The public getters read the
 * static license, so they need a successful load first.
 */
package de.talrarel.simlicense;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SimLicenseManager {

	/**
	 * Set only by readLicenseKeyData; it stays null until a license.key with at least one line has
	 * been read, so the getters and date methods dereference null before that.
	 */
	private static SimLicenseKey license = null;
	/**
	 * Message texts looked up by name for the dialogs; a name with no entry is concatenated as the
	 * text null.
	 */
	private static Map<String, String> licenseProperties = new HashMap<String, String>();

	public static void main(String[] args) {
		licenseProperties.put("MODUL_LB_VERSION", "Version");
		licenseProperties.put("MODUL_INFO_LIZENZ", " Die Lizenz ist noch ");
		licenseProperties.put("MODUL_INFO_TAGE", " Tage gueltig bis zum ");
		licenseProperties.put("MODUL_INFO_TITEL", " Titel");
		licenseProperties.put("MODUL_INFO_LIZENZ_UNGUELTIG_NOTLICENSED","The product is not licensed.");
		licenseProperties.put("MODUL_INFO_LIZENZ_UNGUELTIG_EXPIRED","License has expired.");
		licenseProperties.put("MODUL_INFO_LIZENZ_UNGUELTIG_MAC_ADRESSE","License is not available for this mac-address.");
		licenseProperties.put("MODUL_INFO_LIZENZ_UNGUELTIG_PARTNER","Please contact your serving abas partner.");
		
		testLizenz();

	}

	
	/**
	 * Rejects the run with a not-licensed dialog when no key data could be read or the type is
	 * Serviceplaner; any other type goes on to checkLizenz.
	 */
	public static void testLizenz() {
		boolean deactForCAMUNDA = true;

		if (readLicenseKeyData()) {

			if (license.getTyp().equals("Serviceplaner")) {
				String erg = getInfo();
				erg += licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_NOTLICENSED");
				erg += System.getProperty("line.separator");
				erg += licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_PARTNER");
				JOptionPane.showMessageDialog(new JPanel(), erg, licenseProperties.get("MODUL_INFO_TITEL"), JOptionPane.INFORMATION_MESSAGE, SimLicenseIcon.talrarelIcon);
				System.exit(0);
			} else {
				deactForCAMUNDA = checkLizenz();
			}

		} else {

			String erg = getInfo();
			erg += licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_NOTLICENSED");
			erg += System.getProperty("line.separator");
			erg += licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_PARTNER");
			JOptionPane.showMessageDialog(new JPanel(), erg, licenseProperties.get("MODUL_INFO_TITEL"), JOptionPane.INFORMATION_MESSAGE, SimLicenseIcon.talrarelIcon);
			System.exit(0);

		}
		
	}

	/**
	 * Returns false when the file is missing, cannot be read or has no lines. The integer fields
	 * are parsed outside the try block, so a non-numeric value throws NumberFormatException out of
	 * this method.
	 */
	private static boolean readLicenseKeyData() {
		Map<String, String> lice = new HashMap<String, String>();

		String ordner = System.getProperty("user.dir") + System.getProperty("file.separator") + "license.key";
		File f = new File(ordner);
		if (f.exists()) {
			String line = "";
			try {
				BufferedReader br = new BufferedReader(new FileReader(f.getAbsolutePath()));
				while ((line = br.readLine()) != null) {

					// A line with no '=' or with an empty value is stored with an empty value, and
					// so is a value that itself contains '='; for example A=b=c yields three
					// tokens and stores A as empty. When a name repeats, the later line wins.
					String[] toks = line.split("=");
					if (toks.length == 2)
						lice.put(toks[0], toks[1]);
					else
						lice.put(toks[0], "");
				}

				br.close();
			} catch (Exception e) {
				return false;
			}

			if (lice.size() > 0) {
				license = new SimLicenseKey();
				// HashMap order is unspecified, so when several names share the LIC_TYP, LIC_INFO
				// or LIC_KEY prefix, whichever is applied last is not predictable. Every LIC_MAC_
				// entry is appended to the MAC list.
				for (String key : lice.keySet()) {

					if (key.equals("LIC_ERSTELLER")) {
						license.setCreator(lice.get(key));
					}

					if (key.equals("LIC_ERSTELLDATUM")) {
						license.setCreationDate(lice.get(key));
					}

					if (key.equals("LIC_ART")) {
						license.setKindOfLicense(Integer.parseInt(lice.get(key)));
					}

					if (key.equals("LIC_VERSION_TALRAREL_VIEWER")) {
						license.setSimviewerVersion(lice.get(key));
					}

					if (key.equals("LIC_FIRMA")) {
						license.setCompany(lice.get(key));
					}

					if (key.equals("LIC_NUTZER")) {
						license.setUser(lice.get(key));
					}

					if (key.equals("LIC_BERECHTIGUNG")) {
						license.setPermission(Integer.parseInt(lice.get(key)));
					}

					if (key.equals("LIC_ERPSYSTEM")) {
						license.setErpIdentifier(lice.get(key));
					}

					if (key.equals("LIC_ERPINFO")) {
						license.setErpInfo(lice.get(key));
					}

					if (key.equals("LIC_DAUER")) {
						license.setDays(Integer.parseInt(lice.get(key)));
					}

					if (key.equals("LIC_ANZAHL")) {
						license.setNumberOfUsers(Integer.parseInt(lice.get(key)));
					}

					if (key.startsWith("LIC_MAC_")) {
						license.getMacList().add(lice.get(key));
					}

					if (key.startsWith("LIC_TYP")) {
						license.setTyp(lice.get(key));
					}

					if (key.startsWith("LIC_INFO")) {
						license.setLicenseInfo(lice.get(key));
					}

					if (key.startsWith("LIC_KEY")) {
						license.setLicenseKey(lice.get(key));
					}

				}
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Checks in order: the regenerated key must equal the stored one, the regenerated info must
	 * hold the same '#' entries as the stored info, and the end day must not have passed. Each
	 * failure exits, so whenever this method returns, it returns true.
	 */
	private static boolean checkLizenz() {
		boolean zulaessig = true;
		long now = System.currentTimeMillis();
		String key = "";

		key = SimLicenseKey.generateLicenseKey(license);

		if (license.getLicenseKey().equals(key)) {
			if (licenseCompareInfos(SimLicenseKey.generateLicenseInfo(license), license.getLicenseInfo())) {
				long erstelldatum = SimLicenseDate.getTimestamp(license.getCreationDate());
				long schlussdatum = SimLicenseDate.addDays(erstelldatum, license.getDays());
				// Compares whole days since the epoch in UTC, so the license holds until the end
				// of its final day. For example, with an end time of 10:00, a check at 23:00 on
				// the same UTC day still passes.
				if (now / 86400000 > schlussdatum / 86400000) {

					String erg = getInfo();
					erg += licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_EXPIRED");
					erg += System.getProperty("line.separator");
					erg += licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_PARTNER");
					JOptionPane.showMessageDialog(new JPanel(), erg, licenseProperties.get("MODUL_INFO_TITEL"), JOptionPane.INFORMATION_MESSAGE, SimLicenseIcon.talrarelIcon);
					System.exit(0);

				} else {
					// Remaining days are rounded to the nearest whole day. For example, 36 hours
					// left gives 1.5 and rounds to 2, while less than 12 hours rounds to 0, which
					// is raised to 1.
					long restzeit = Math.round((schlussdatum - now) / 1000d / 60d / 60d / 24d);
					if (restzeit == 0)
						restzeit = 1;
					// The reminder with the end date appears only when six or fewer days remain.
					if (restzeit <= 6)	
						JOptionPane.showMessageDialog(new JPanel(), getLizenzInfo(), licenseProperties.get("MODUL_INFO_TITEL"), JOptionPane.INFORMATION_MESSAGE, SimLicenseIcon.talrarelIcon);

					if ((license.getKindOfLicense() == 1))
						checkMacAddresses();
				}
				
			} else {
				zulaessig = false;

				String erg = getInfo();
				erg += licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_NOTLICENSED");
				erg += System.getProperty("line.separator");
				erg += licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_PARTNER");
				JOptionPane.showMessageDialog(new JPanel(), erg, licenseProperties.get("MODUL_INFO_TITEL"), JOptionPane.INFORMATION_MESSAGE, SimLicenseIcon.talrarelIcon);
				System.exit(0);
			}
		} else {
			zulaessig = false;

			String erg = getInfo();
			erg += licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_NOTLICENSED");
			erg += System.getProperty("line.separator");
			erg += licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_PARTNER");
			JOptionPane.showMessageDialog(new JPanel(), erg, licenseProperties.get("MODUL_INFO_TITEL"), JOptionPane.INFORMATION_MESSAGE, SimLicenseIcon.talrarelIcon);
			System.exit(0);
		}
		return zulaessig;
	}

	/**
	 * An empty MAC list counts as invalid, so a kind-1 license without LIC_MAC_ entries exits
	 * here.
	 */
	private static void checkMacAddresses() {
		boolean execution = false;
		if (license.getMacList().size() > 0) {
			execution = SimLicenseMacReader.isMacAdressValid(license.getMacList());
		}

		if (!execution) {
			String erg = getInfo();
			erg += licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_MAC_ADRESSE");
			erg += System.getProperty("line.separator");
			erg += licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_PARTNER");
			JOptionPane.showMessageDialog(new JPanel(), erg, licenseProperties.get("MODUL_INFO_TITEL"), JOptionPane.INFORMATION_MESSAGE, SimLicenseIcon.talrarelIcon);
			System.exit(0);
		}
	}

	/**
	 * Uses the same day arithmetic as checkLizenz, and returns an empty string once the end day
	 * has passed.
	 */
	public static String getLizenzInfo() {
		String erg = "";

		long now = System.currentTimeMillis();

		long erstelldatum = SimLicenseDate.getTimestamp(license.getCreationDate());
		long schlussdatum = SimLicenseDate.addDays(erstelldatum, license.getDays());
		if (now / 86400000 <= schlussdatum / 86400000) {

			String schlussdatumStr = SimLicenseDate.getDateAsStringShort(schlussdatum);
			long restzeit = Math.round((schlussdatum - now) / 1000d / 60d / 60d / 24d);
			if (restzeit == 0)
				restzeit = 1;
			erg += licenseProperties.get("MODUL_INFO_LIZENZ") + " " + String.valueOf(restzeit) + " "
					+ licenseProperties.get("MODUL_INFO_TAGE") + " " + schlussdatumStr;

		}
		return erg;
	}

	/**
	 * Same computation as getLizenzInfo, but it reads the MODUL_INFO_LIZENZ2 and MODUL_INFO_TAGE2
	 * texts.
	 */
	public static String getLizenzNextCheckInfo() {
		String erg = "";

		long now = System.currentTimeMillis();

		long erstelldatum = SimLicenseDate.getTimestamp(license.getCreationDate());
		long schlussdatum = SimLicenseDate.addDays(erstelldatum, license.getDays());
		if (now / 86400000 <= schlussdatum / 86400000) {

			String schlussdatumStr = SimLicenseDate.getDateAsStringShort(schlussdatum);
			long restzeit = Math.round((schlussdatum - now) / 1000d / 60d / 60d / 24d);
			if (restzeit == 0)
				restzeit = 1;
			erg += licenseProperties.get("MODUL_INFO_LIZENZ2") + " " + String.valueOf(restzeit) + " "
					+ licenseProperties.get("MODUL_INFO_TAGE2") + " " + schlussdatumStr;

		}
		return erg;
	}

	/**
	 * Returns the map itself, so changes made by callers affect every later dialog text.
	 */
	public static Map<String, String> getLicenseProperties() {
		return licenseProperties;
	}

	public static String getTalrarelModulVersion() {
		return license.getSimviewerVersion();
	}


	public static String getLicenseTyp() {
		return license.getTyp();
	}

	public static String getLicenseFirma() {
		return license.getCompany();
	}

	public static String getLicenseNutzer() {
		return license.getUser();
	}

	/**
	 * Joins every MODUL_INFOTEXT_ property, each followed by a newline, as the header of each
	 * rejection dialog. The sort is lexical, so MODUL_INFOTEXT_10 comes before MODUL_INFOTEXT_2.
	 * The result is empty if the properties were never loaded.
	 */
	private static String getInfo() {
		String erg = "";

		List<String> infoList = SimLicenseProperties.getSettingsKeysWithPrefix("MODUL_INFOTEXT_");
		Collections.sort(infoList);
		for (String s : infoList) {
			erg += SimLicenseProperties.getProperty(s) + "\n";
		}
		return erg;
	}

	// Compares the '#'-separated entries of both infos regardless of their order
	private static boolean licenseCompareInfos(String siml1inf, String other) {

		// A null stored info never matches.
		if (other == null) {
			return false;
		}

		String[] beforeArray = siml1inf.split("#");
		String[] afterArray = other.split("#");

		// Matching needs equal entry counts, and each generated entry must appear among the stored
		// ones after trimming. Repeats are not counted, so a#a#b and a#b#b compare as equal.
		if (beforeArray.length != afterArray.length) {
			return false;
		}

		for (String before : beforeArray) {
			boolean testick = false;
			for (String after : afterArray) {
				if (before.trim().equals(after.trim())) {
					testick = true;
					break;
				}
			}
			if (!testick) {
				return false;
			}
		}
		return true;
	}
	
}
