/*
 * Holds the data of one license and derives two text forms and a checksum from it.
 * generateLicenseInfo walks the fields in a fixed order and builds a '#'-terminated info string.
 * At the same time it rebuilds licenseOutput with one KEY=value line per field; SimLicenseManager
 * reads lines in that format back through the setters. generateLicenseKey hashes the stored
 * licenseInfo, not a freshly generated one, so setLicenseInfo must hold the current info before a
 * key is derived. The manager then compares the key with the stored licenseKey and the regenerated
 * info with the stored info.
 */
package de.talrarel.simlicense;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Interne Klasse zum Speichern der Daten der Lizenz 
 *
 */
public class SimLicenseKey {
		/**
		 * Ersteller der Lizenz
		 */
		private String creator = ""; 
		/**
		 * Erstellungsdatum
		 */
		private String creationDate = "";
		/**
		 * Lizenzart
		 */
		private int kindOfLicense = 0;
		/**
		 * talrarel-Version
		 */
		private String simviewerVersion = "";
		/**
		 * Firma
		 */
		private String company = "";
		/**
		 * Benutzer
		 */
		private String user	= "";	
		/**
		 * Berechtigung
		 */
		private int permission = 1;		
		/**
		 * Interner Identifikationscode fuer das ERP-Produkt
		 */
		private String erpIdentifier = "";
		/**
		 * ERP-Info sollte es benoetigt werden
		 */
		private String erpInfo = "";
		/**
		 * Anzahl Tage Gueltigkeit
		 */
		private int days = 0;
		/**
		 * "Anzahl der erlaubten Benutzer"
		 */
		private int numberOfUsers = 0;
		/**
		 * Liste der MAC-Adressen
		 */
		private List<String> macList = new ArrayList<>();
		/**
		 * Lizenztyp als Text
		 */
		private String typ = "Full";	
		/**
		 * Die Lizenzinformationen als String
		 */
		private String licenseInfo = "";
		/**
		 * Der Schluessel zur Ueberpruefung der Lizenz
		 */
		private String licenseKey = "";
		
		/**
		 * Liste der bereits benutzten Lizenzschluessel
		 */
		private List<String> usedList = new ArrayList<>();
		
    	/**
    	 * Die Lizenzdaten im Format SCHLUESSEL=Wert, zeilenweise
    	 */
    	private StringBuffer licenseOutput = new StringBuffer();

		/**
		 * Generiert den Informationstext der Lizenz und fuellt dabei licenseOutput neu
		 * 
		 * @return String
		 */
		public static String generateLicenseInfo(SimLicenseKey licenseKey) {
			// Each field is appended as value plus '#' and as a KEY=value line, in the same order.
			// With all defaults the result is "##0####1###0#0#Full#". The manager splits on '#'
			// and compares entry counts, so adding or dropping a field makes existing licenses
			// fail the comparison.
			String licenseInfo = "";
			
			// A fresh buffer is set first, so calling this twice does not leave duplicate
			// KEY=value lines from the earlier call.
			licenseKey.setLicenseOutput(new StringBuffer());
			licenseInfo = licenseInfo.concat(licenseKey.getCreator());
			licenseInfo = licenseInfo.concat("#");
			licenseKey.getLicenseOutput().append("LIC_ERSTELLER").append("=").append(licenseKey.getCreator()).append("\n");
			licenseInfo = licenseInfo.concat(licenseKey.getCreationDate());
			licenseInfo = licenseInfo.concat("#");
			licenseKey.getLicenseOutput().append("LIC_ERSTELLDATUM").append("=").append(licenseKey.getCreationDate()).append("\n");
			// Int fields are written as decimal text; a kind of 1, which makes the manager check
			// MAC addresses, becomes "1#".
			licenseInfo = licenseInfo.concat(String.valueOf(licenseKey.getKindOfLicense()));
			licenseInfo = licenseInfo.concat("#");
			licenseKey.getLicenseOutput().append("LIC_ART").append("=").append(String.valueOf(licenseKey.getKindOfLicense())).append("\n");
			licenseInfo = licenseInfo.concat(licenseKey.getSimviewerVersion());
			licenseInfo = licenseInfo.concat("#");
			licenseKey.getLicenseOutput().append("LIC_VERSION_TALRAREL_VIEWER").append("=").append(String.valueOf(licenseKey.getSimviewerVersion())).append("\n");
			licenseInfo = licenseInfo.concat(licenseKey.getCompany());
			licenseInfo = licenseInfo.concat("#");
			licenseKey.getLicenseOutput().append("LIC_FIRMA").append("=").append(licenseKey.getCompany()).append("\n");
			licenseInfo = licenseInfo.concat(licenseKey.getUser());
			licenseInfo = licenseInfo.concat("#");
			licenseKey.getLicenseOutput().append("LIC_NUTZER").append("=").append(licenseKey.getUser()).append("\n");
			// permission starts at 1, so an untouched license contributes "1#" here, not "0#".
			licenseInfo = licenseInfo.concat(String.valueOf(licenseKey.getPermission()));		
			licenseInfo = licenseInfo.concat("#");
			licenseKey.getLicenseOutput().append("LIC_BERECHTIGUNG").append("=").append(String.valueOf(licenseKey.getPermission())).append("\n");
			licenseInfo = licenseInfo.concat(licenseKey.getErpIdentifier());
			licenseInfo = licenseInfo.concat("#");
			licenseKey.getLicenseOutput().append("LIC_ERPSYSTEM").append("=").append(licenseKey.getErpIdentifier()).append("\n");
			licenseInfo = licenseInfo.concat(licenseKey.getErpInfo());
			licenseInfo = licenseInfo.concat("#");
			licenseKey.getLicenseOutput().append("LIC_ERPINFO").append("=").append(licenseKey.getErpInfo()).append("\n");
			// The manager adds this number of days to the creation date to get the expiry date, so
			// the value written here must match the one it reads back under LIC_DAUER.
			licenseInfo = licenseInfo.concat(String.valueOf(licenseKey.getDays()));
			licenseInfo = licenseInfo.concat("#");
			licenseKey.getLicenseOutput().append("LIC_DAUER").append("=").append(String.valueOf(licenseKey.getDays())).append("\n");
			licenseInfo = licenseInfo.concat(String.valueOf(licenseKey.getNumberOfUsers()));			
			licenseInfo = licenseInfo.concat("#");
			licenseKey.getLicenseOutput().append("LIC_ANZAHL").append("=").append(String.valueOf(licenseKey.getNumberOfUsers())).append("\n");
			// MAC entries are numbered from 1, so two addresses give LIC_MAC_1 and LIC_MAC_2. An
			// empty list adds neither a '#' entry nor a line. The reader only matches the LIC_MAC_
			// prefix, so the numbers only keep the keys distinct.
			int counter = 1;
			for (Iterator<String> iter = licenseKey.getMacList().iterator(); iter.hasNext();) {
				String macAddress = (String) iter.next();
				licenseInfo = licenseInfo.concat(macAddress);
				licenseInfo = licenseInfo.concat("#");		
				licenseKey.getLicenseOutput().append("LIC_MAC_" +counter).append("=").append(macAddress).append("\n");	
				counter++;
			}		
			// The type is always the last entry. It defaults to "Full" and is therefore present
			// even when no type was set.
			licenseInfo = licenseInfo.concat(String.valueOf(licenseKey.getTyp()));
			licenseInfo = licenseInfo.concat("#");
			licenseKey.getLicenseOutput().append("LIC_TYP").append("=").append(String.valueOf(licenseKey.getTyp())).append("\n");
			// Only the info string is returned; licenseOutput is the second result and is left in
			// the object.
			return licenseInfo;
		}
		
		/**
		 * Erzeugt die Pruefsumme aus Lizenzinformation und Erstellungsdatum
		 * @return Pruefsumme als String
		 */
		public static String generateLicenseKey(SimLicenseKey licenseKey) {
			// The checksum input is the stored info, then the creation date, then the info again.
			// Info "A#" and date "D" give "A#DA#". The date already appears inside the info as
			// well.
			String licenseKeyStr = "";
			licenseKeyStr = licenseKey.getLicenseInfo();
			licenseKeyStr = licenseKeyStr + licenseKey.getCreationDate();
			licenseKeyStr = licenseKeyStr + licenseKey.getLicenseInfo();
			// The key is whatever do_checksum returns for that string; no field of this object
			// changes.
			SimLicenseCrypto crypto = new SimLicenseCrypto();
			return crypto.do_checksum(licenseKeyStr);
		}

		/**
		 * @return simviewerVersion
		 */
		public String getSimviewerVersion() {
			return simviewerVersion;
		}
	
		/**
		 * @param simviewerVersion
		 */
		public void setSimviewerVersion(String simviewerVersion) {
			this.simviewerVersion = simviewerVersion;
		}

		/**
		 * @return company
		 */
		public String getCompany() {
			return company;
		}

		/**
		 * @param company
		 */
		public void setCompany(String company) {
			this.company = company;
		}

		/**
		 * @return user
		 */
		public String getUser() {
			return user;
		}

		/**
		 * @param user
		 */
		public void setUser(String user) {
			this.user = user;
		}

		/**
		 * @return numberOfUsers
		 */
		public int getNumberOfUsers() {
			return numberOfUsers;
		}

		/**
		 * @param numberOfUsers
		 */
		public void setNumberOfUsers(int numberOfUsers) {
			this.numberOfUsers = numberOfUsers;
		}

		/**
		 * @return permission
		 */
		public int getPermission() {
			return permission;
		}

		/**
		 * @param permission
		 */
		public void setPermission(int permission) {
			this.permission = permission;
		}
		
		/**
		 * @return erpIdentifier
		 */
		public String getErpIdentifier() {
			return erpIdentifier;
		}

		/**
		 * @param erpIdentifier
		 */
		public void setErpIdentifier(String erpIdentifier) {
			this.erpIdentifier = erpIdentifier;
		}
		/**
		 * @return erpInfo
		 */
		public String getErpInfo() {
			return erpInfo;
		}

		/**
		 * @param erpInfo
		 */
		public void setErpInfo(String erpInfo) {
			this.erpInfo = erpInfo;
		}

		/**
		 * @return typ
		 */
		public String getTyp() {
			return typ;
		}

		/**
		 * @param typ
		 */
		public void setTyp(String typ) {
			this.typ = typ;
		}
		
		/**
		 * @return days
		 */
		public int getDays() {
			return days;
		}

		/**
		 * @param days
		 */
		public void setDays(int days) {
			this.days = days;
		}
		
		/**
		 * @return licenseKey
		 */
		public String getLicenseKey() {
			return licenseKey;
		}

		/**
		 * @return licenseInfo
		 */
		public String getLicenseInfo() {
			return licenseInfo;
		}

		/**
		 * @return creator
		 */
		public String getCreator() {
			return creator;
		}

		/**
		 * @param creator
		 */
		public void setCreator(String creator) {
			this.creator = creator;
		}

		/**
		 * @return creationDate
		 */
		public String getCreationDate() {
			return creationDate;
		}

		/**
		 * @param creationDate
		 */
		public void setCreationDate(String creationDate) {
			this.creationDate = creationDate;
		}

		/**
		 * @return kindOfLicense
		 */
		public int getKindOfLicense() {
			return kindOfLicense;
		}

		/**
		 * @param kindOfLicense
		 */
		public void setKindOfLicense(int kindOfLicense) {
			this.kindOfLicense = kindOfLicense;
		}


		/**
		 * @return macList
		 */
		public List<String> getMacList() {
			// This is the live list; the reader adds each LIC_MAC_ value through it, since there
			// is no setter.
			return macList;
		}

		/**
		 * @return usedList
		 */
		public List<String> getUsedList() {
			return usedList;
		}

		/**
		 * @return licenseOutput
		 */
		public StringBuffer getLicenseOutput() {
			// This is the live buffer, and generateLicenseInfo appends to it right after replacing
			// it. A reference taken before that call keeps the old content.
			return licenseOutput;
		}

		public void setLicenseInfo(String licenseInfo) {
			// The stored info is what generateLicenseKey hashes and what the manager compares
			// against the regenerated info. It has to be set before a key is derived.
			this.licenseInfo = licenseInfo;
		}

		public void setLicenseKey(String licenseKey) {
			// The manager treats the license as modified when this value differs from
			// generateLicenseKey for the same object.
			this.licenseKey = licenseKey;
		}

		public void setLicenseOutput(StringBuffer licenseOutput) {
			// generateLicenseInfo replaces the buffer here on every call.
			this.licenseOutput = licenseOutput;
		}



}
