package de.talrarel.simlicense;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * SimLicenseManager prueft und interpretiert die Lizenz im Hinblick auf den
 * Lizenztyp
 * 
 */
public class SimLicenseManager {
    /**
     * der Lizenzschluessel
     */
    private static SimLicenseKey lic = null;
    /**
     * enthaelt die Ausgabetexte
     */
    private static Map<String, String> licenseProperties = new HashMap<>();

    /**
     * The main method
     * @param args
     */
    public static void main(String[] args) {
    	
        //Die Zuordnung
    	licenseProperties.put("MODUL_LB_VERSION","Version");
    	licenseProperties.put("MODUL_INFO_LIZENZ"," Die Lizenz ist noch ");
    	licenseProperties.put("MODUL_INFO_TAGE", " Tage gueltig bis zum ");
    	licenseProperties.put("MODUL_INFO_TITEL"," Titel");
    	licenseProperties.put("MODUL_INFO_LIZENZ_UNGUELTIG_NOTLICENSED", "The product is not licensed.");
    	licenseProperties.put("MODUL_INFO_LIZENZ_UNGUELTIG_EXPIRED", "License has expired.");
    	licenseProperties.put("MODUL_INFO_LIZENZ_UNGUELTIG_MAC_ADRESSE", "License is not available for this mac-address.");
    	licenseProperties.put("MODUL_INFO_LIZENZ_UNGUELTIG_PARTNER", "Please contact your serving abas partner.");


    	//		aufruf der Ueberpruefungsmethode
    	testLizenz();
 	}

    /**
     * check license
     * - Prueft die Lizenzdatei im aktuellen Verzeichnis. Fehlt diese oder ist sie
     * abgelaufen, wird eine vorhandene Planner-Lizenz geprueft.
     * Ist keine gueltige Lizenz vorhanden, wird eine Meldung angezeigt und
     * das Programm beendet.
     */
    public static void testLizenz() {
    	File userDir = new File(System.getProperty("user.dir"));
		LicCheckType k = null; 
		try {
			//Lesen der Lizenzdatei des aktuellen Modulverzeichnisses
			k = checkLicense(new File(userDir.getCanonicalPath() + System.getProperty("file.separator") + "license.key"));
			//Liegt keine gueltige Lizenz vor, so wird eine vorhandene Planner-Lizenz geprueft
			if (k.equals(LicCheckType.NOT_PRESENT) || k.equals(LicCheckType.EXPIRED)) {
				// The fallback file sits two directories above the working directory, under
				// talrarel/Planner/license.key. Example: working directory /a/b/c gives
				// /a/talrarel/Planner/license.key.
				File talrarelParentDir = new File(userDir.getParent());
				File talrarelParentGfirst = new File(talrarelParentDir.getParent());
				//Aufruf der Methode, die die Lizenzdatei liest und prueft
				LicCheckType plannerCheck = checkLicense(new File(talrarelParentGfirst.getCanonicalPath() + System.getProperty("file.separator") + "talrarel" + System.getProperty("file.separator") + "Planner" + System.getProperty("file.separator") + "license.key"));
				//Eine gueltige Standard- oder Professional-Lizenz des Planners wird als BASIC-Lizenz uebernommen
				if (plannerCheck.equals(LicCheckType.VALID) && (lic.getTyp().equals("talrarel Standard") || lic.getTyp().equals("talrarel Professional") || lic.getTyp().equals("PROFESSIONAL"))){
					// checkLicense has replaced lic with the Planner license. The type tested here
					// and set to BASIC belongs to that file, and later getters report its data.
					k = LicCheckType.VALID;
					lic.setTyp("BASIC");
				}
			}
		} catch (IOException e) {
			// A failure resolving a canonical path counts as a missing license.
			k = LicCheckType.NOT_PRESENT;
		}
		//Es liegt keine gueltige Lizenz vor, das Programm wird verlassen
		JPanel dialog = new JPanel();
		String title = (String) licenseProperties.get("MODUL_INFO_TITEL");
		// Text from the MODUL_INFOTEXT_ properties is put in front of every error message.
		String errorMessage = getInfo();
		// Every case except VALID shows a dialog and ends the process with status 0. VALID returns
		// to the caller.
		switch (k) {
			case VALID :
				break;
			case NOT_PRESENT :
				errorMessage = errorMessage + (String) licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_NOTLICENSED") + System.getProperty("line.separator") + (String) licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_PARTNER");
				JOptionPane.showMessageDialog(dialog, errorMessage, title, JOptionPane.INFORMATION_MESSAGE, SimLicenseIcon.talrarelIcon);
				System.exit(0);
				break;
			case MODIFIED :
				errorMessage = errorMessage + (String) licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_NOTLICENSED") + System.getProperty("line.separator") + (String) licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_PARTNER");
				JOptionPane.showMessageDialog(dialog, errorMessage, title, JOptionPane.INFORMATION_MESSAGE, SimLicenseIcon.talrarelIcon);
				System.exit(0);
				break;
			case EXPIRED :
				errorMessage = errorMessage + (String) licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_EXPIRED") + System.getProperty("line.separator") + (String) licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_PARTNER");
				JOptionPane.showMessageDialog(dialog, errorMessage, title, JOptionPane.INFORMATION_MESSAGE, SimLicenseIcon.talrarelIcon);
				System.exit(0);
				break;
			case INVALID_MAC :
				errorMessage = errorMessage + (String) licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_MAC_ADRESSE") + System.getProperty("line.separator") + (String) licenseProperties.get("MODUL_INFO_LIZENZ_UNGUELTIG_PARTNER");
				JOptionPane.showMessageDialog(dialog, errorMessage, title, JOptionPane.INFORMATION_MESSAGE, SimLicenseIcon.talrarelIcon);
				System.exit(0);
		}
   	}
    
    /**
     * - Liest das File und checkt Gueltigkeit und Typ der Lizenz.
     */
    private static LicCheckType checkLicense(File licenseDatei) {
    	LicCheckType retVal;
    	//Ueberpruefen des Lizenzfiles nach gueltiger Lizenz
    	if (readLicenseKeyData(licenseDatei)) {
			//Serviceplaner-Lizenzen werden nicht akzeptiert
    		if(!(lic.getTyp().equals("Serviceplaner"))) {
    			retVal = checkLizenz();
    		}
            else {
            	// Reported as NOT_PRESENT rather than as a result of its own, so testLizenz still
            	// tries the Planner file.
            	retVal = LicCheckType.NOT_PRESENT;
            }
    	}
    	else {
    		retVal = LicCheckType.NOT_PRESENT;
    	}
    	return retVal;
    }

    /**
     * Liest den Inhalt der Lizenzdatei
     * @return true, wenn Lizenzdaten gelesen wurden
     */
    private static boolean readLicenseKeyData(File licenseDatei) {
    	// Keys are unique, so a key repeated in the file keeps only its last value.
    	Map licenseMap = new HashMap();
    	if (licenseDatei.exists()) {
    		String lineText = "";	
    		//Einlesen des Inhaltes des TalrarelLicense-Files
    		try {
    	        BufferedReader br = new BufferedReader(new FileReader(licenseDatei.getAbsolutePath()));
    	    	while ((lineText = br.readLine()) != null) {
    	    		// "A=B" stores A -> "B". A line without '=' or with more than one '=' is
    	    		// stored with an empty value.
    	    		String[] attribut = lineText.split("=");
    	    		if (attribut.length == 2){
    	    			licenseMap.put(attribut[0].toString(), attribut[1].toString());
    	    		}
    	    		else {
    	    			licenseMap.put(attribut[0].toString(), "");
    	    		}
    	    	}
    			br.close();
    		}
    		catch (Exception e) {
    			// A read error makes the file count as absent, not as modified.
    			return false;       			
    		}
    		//Ist die Lizenz nicht leer, wird sie konvertiert.
    		if (licenseMap.size() > 0) {
    			// lic is replaced only when the file has at least one line. Otherwise the previous
    			// value stays.
    			lic = new SimLicenseKey();
    			// Iteration follows HashMap order, so MAC addresses enter macList in no fixed
    			// order. licenseCompareInfos ignores order, which lets the regenerated info still
    			// match.
    			for (Iterator iter = licenseMap.keySet().iterator(); iter.hasNext();) {
    				String fieldName = (String) iter.next();
					if (fieldName.equals("LIC_ERSTELLER")){
						lic.setCreator((String) licenseMap.get(fieldName));
					}
					if (fieldName.equals("LIC_ERSTELLDATUM")){
						lic.setCreationDate((String) licenseMap.get(fieldName));
					}
					if (fieldName.equals("LIC_ART")){
						lic.setKindOfLicense(Integer.parseInt((String)licenseMap.get(fieldName)));
					}
					if (fieldName.equals("LIC_VERSION_TALRAREL_VIEWER")){
						lic.setSimviewerVersion((String) licenseMap.get(fieldName));
					}
					if (fieldName.equals("LIC_FIRMA")){
						lic.setCompany((String) licenseMap.get(fieldName));
					}
					if (fieldName.equals("LIC_NUTZER")){
						lic.setUser((String)licenseMap.get(fieldName));
					}
					if (fieldName.equals("LIC_BERECHTIGUNG")){
						lic.setPermission(Integer.parseInt((String)licenseMap.get(fieldName)));
					}
					if (fieldName.equals("LIC_ERPSYSTEM")){
						lic.setErpIdentifier((String)licenseMap.get(fieldName));
					}
					if (fieldName.equals("LIC_ERPINFO")){
						lic.setErpInfo((String)licenseMap.get(fieldName));
					}
					if (fieldName.equals("LIC_DAUER")){
						lic.setDays(Integer.parseInt((String)licenseMap.get(fieldName)));
					}
					if (fieldName.equals("LIC_ANZAHL")){
						lic.setNumberOfUsers(Integer.parseInt((String)licenseMap.get(fieldName)));
					}
					// Any key starting with LIC_MAC_ adds an address, whatever its number.
					if (fieldName.startsWith("LIC_MAC_")){
						lic.getMacList().add((String) licenseMap.get(fieldName));
					}
					if (fieldName.startsWith("LIC_TYP")){
						lic.setTyp((String) licenseMap.get(fieldName));
					}
					if (fieldName.startsWith("LIC_INFO")){
						lic.setLicenseInfo((String) licenseMap.get(fieldName));
					}
					if (fieldName.startsWith("LIC_KEY")){
						lic.setLicenseKey((String) licenseMap.get(fieldName));
					}
    			}
    			return true;
    		}
    		else
    			return false;
    	} else
    		return false;
    }

	/** 
	 * - erzeugt die Datenuebersicht zum Vergleich und Ueberpruefung der Daten
	 * @return Ergebnis der Pruefung
	 */
	private static LicCheckType checkLizenz() {
		// Checks run in this order: checksum, field contents, expiry, MAC addresses. The first
		// failure decides the result.
		LicCheckType retVal = LicCheckType.VALID;
		String key = SimLicenseKey.generateLicenseKey(lic);
		if (lic.getLicenseKey().equals(key)) {
			// The info regenerated from the parsed fields must match LIC_INFO. An edit to a single
			// KEY=value line is therefore detected even when LIC_INFO and LIC_KEY are left intact.
			if(licenseCompareInfos(SimLicenseKey.generateLicenseInfo(lic), lic.getLicenseInfo())) {
				//Abgleichen der Daten
				long expiryDate = SimLicenseDate.addDays(SimLicenseDate.getTimestamp(lic.getCreationDate()), lic.getDays());
				//Aktueller Zeitpunkt
				long now = System.currentTimeMillis();
				// Compares whole days since the epoch in UTC, so the license stays valid through
				// its entire expiry day. Example: expiry at 10:00 and now at 23:00 of the same day
				// still passes.
				if((now / (24*60*60*1000)) > (expiryDate / (24*60*60*1000))) {
					retVal = LicCheckType.EXPIRED;
				}
				else {
					// Rounds the remaining days. With 10 hours left, 0.42 rounds to 0 and is shown
					// as 1, so a valid license never reports 0 days.
					long restDays = (long) (Math.round((expiryDate - now) / (24*60*60*1000.0)));
					if (restDays == 0) {
						restDays = 1;
					}
					//Anzeige des Warndialogs, falls weniger als 7 tage bis ablauf der lizenz
					if (restDays <= 6) {
						// The warning appears for 1 to 6 remaining days, before the MAC check, and
						// does not change the result.
						JPanel dialog = new JPanel();
						JOptionPane.showMessageDialog(dialog, SimLicenseManager.getLizenzInfo(), 
				      			(String) licenseProperties.get("MODUL_INFO_TITEL"),
								JOptionPane.INFORMATION_MESSAGE, SimLicenseIcon.talrarelIcon);
					}
					// Only kind 1 is bound to MAC addresses. Other kinds skip this check.
					if(lic.getKindOfLicense() == 1) {
						retVal = checkMacAddresses();
					}
				}
			}
			else {
				retVal = LicCheckType.MODIFIED;
			}
		}
		else {
			retVal = LicCheckType.MODIFIED;
		}
		return retVal;
	} 
    
    /**
     * - ruft den Vergleich zwischen den Mac-Adressen der TalrarelLicense und
     * den Mac-Adressen des Zielrechners ab
     * 
     * @return VALID oder INVALID_MAC
     */
    private static LicCheckType checkMacAddresses() {
    	// A kind-1 license with no MAC entries is always INVALID_MAC.
    	if ((lic.getMacList().size() > 0 && SimLicenseMacReader.isMacAdressValid(lic.getMacList()))) {
    		return LicCheckType.VALID;
    	}
    	else {
    		return LicCheckType.INVALID_MAC;
    	}
    }
    
	/**
     * @return Zusammengesetzter String aus
     * Anzahl der verbleibenden Tage bis die Lizenz ungueltig wird
     * und dem Ablaufdatum; leer, wenn die Lizenz abgelaufen ist
     */
	public static String getLizenzInfo() {
   	    String infoText = "";
		// Uses the same expiry computation as checkLizenz; keep the two in step. lic must already
		// be set by a successful read.
		long expiryDate = SimLicenseDate.addDays(SimLicenseDate.getTimestamp(lic.getCreationDate()), lic.getDays());
		//aktuelle Zeit
		long now = System.currentTimeMillis();
		// Returns "" once the expiry day has passed.
		if((now / (24*60*60*1000)) <= (expiryDate / (24*60*60*1000))) {
			String gueltigBis = SimLicenseDate.getDateAsStringShort(expiryDate);
			long restDays = (long) (Math.round((expiryDate - now) / (24*60*60*1000.0)));
			if (restDays == 0) {
				restDays = 1;
			}
			infoText = infoText + (String) licenseProperties.get("MODUL_INFO_LIZENZ") + " " + String.valueOf(restDays) + " " + (String) licenseProperties.get("MODUL_INFO_TAGE") + " " + gueltigBis;
		}
		return infoText;
	}
   
	/**
	 * Same computation as getLizenzInfo, worded with the texts under MODUL_INFO_LIZENZ2 and
	 * MODUL_INFO_TAGE2.
	 */
	public static String getLizenzNextCheckInfo() {
   	    String infoText = "";
		long expiryDate = SimLicenseDate.addDays(SimLicenseDate.getTimestamp(lic.getCreationDate()), lic.getDays());
		//aktuelle Zeit
		long now = System.currentTimeMillis();
		if((now / (24*60*60*1000)) <= (expiryDate / (24*60*60*1000))) {
			String gueltigBis = SimLicenseDate.getDateAsStringShort(expiryDate);
			long restDays = (long) (Math.round((expiryDate - now) / (24*60*60*1000.0)));
			if (restDays == 0) {
				restDays = 1;
			}
			infoText = infoText + (String) licenseProperties.get("MODUL_INFO_LIZENZ2") + " " + String.valueOf(restDays) + " " + (String) licenseProperties.get("MODUL_INFO_TAGE2") + " " + gueltigBis;
		}
		return infoText;
	}

	/**
	 * Returns the live map, so changes made by callers affect all later messages.
	 */
	public static Map<String, String> getLicenseProperties() {
		return licenseProperties;
	}

    /**
     * @return talrarel-Versionsnummer
     */
    public static String getTalrarelModulVersion() {
        return lic.getSimviewerVersion();
    }

    /**
     * @return lizenztyp als Text
     */
    public static String getLicenseTyp() {
        return lic.getTyp();
    }

    /**
     * @return Firma
     */
    public static String getLicenseFirma() {
        return lic.getCompany();
    }

    /**
     * @return Nutzer
     */
    public static String getLicenseNutzer() {
        return lic.getUser();
    }
   
    private static String getInfo() {
    	String info = "";
    	List keyList = SimLicenseProperties.getSettingsKeysWithPrefix("MODUL_INFOTEXT_");
    	// Sorted as text, so MODUL_INFOTEXT_10 comes before MODUL_INFOTEXT_2.
    	Collections.sort(keyList);
    	for(Iterator iter = keyList.iterator(); iter.hasNext();) {
    	    info = info + SimLicenseProperties.getProperty((String)iter.next()) + "\n";
    	}
    	return info;
    }

    /**
     * VALID lets the program run. Every other value ends it in testLizenz.
     */
    private enum LicCheckType {VALID, NOT_PRESENT, EXPIRED, MODIFIED, INVALID_MAC};


    /**
     * @param infoString1 ,  komplettes Infostring1 
     * @param infoString2 , komplettes Infostring2
     * @return true wenn beide gleich viele Eintraege haben und jeder Eintrag von
     * infoString1 auch in infoString2 vorkommt, sonst false
     */
    private  static boolean licenseCompareInfos(String infoString1, String infoString2) {
		boolean ret = true;
		// split drops trailing empty pieces, so the final '#' adds no entry. Empty fields in the
		// middle stay as empty entries.
		String[] aInfoString1 = infoString1.split("#");
		String[] aInfoString2 = infoString2.split("#");
		
		// The check is an equal count plus "each entry of the first appears somewhere in the
		// second". It ignores order and repeats, and trim makes " x" match "x".
		if (aInfoString1.length != aInfoString2.length) {
			ret = false;
		}
		else {
			for (int i = 0; i < aInfoString1.length; i++) {
				boolean found = false;
				for (int j = 0; j < aInfoString2.length; j++) {
					if (aInfoString1[i].trim().equals(aInfoString2[j].trim())) {
						found = true;
						break;
					}
				}
				if (found == false) {
					ret = false;
					break;
				}
			}
		}
		
		return ret;
	}
}
