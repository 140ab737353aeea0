/*
 * Holds the license fields and turns them into two forms. generateLicenseInfo joins the fields in
 * a fixed order with "#" and also rebuilds licenseOutput as KEY=value lines. generateLicenseKey
 * hashes the stored licenseInfo around the creation date. Because generateLicenseKey reads
 * licenseInfo rather than computing it, setLicenseInfo must receive generateLicenseInfo's result
 * first; otherwise the key is an MD5 of the empty default plus the date.
 */
package de.talrarel.simlicense;

import java.util.ArrayList;
import java.util.List;

/**
 * Kelas SimLicenseKey menampung semua data yang diwajibkan oleh lisensi. 
 * Kelas ini dapat digunakan untuk mendefinisikan lisensi dan menghasilkan kunci
 * Lisensi. Informasi yang relevan tentang lisensi disimpan.
 * 
 */
public class SimLicenseKey {
	private String creator = "";
	private String creationDate = "";
	private int kindOfLicense = 0;
	private String simviewerVersion = "";
	private String company = "";
	private String user = "";
	/**
	 * Defaults to 1 and is written as LIC_BERECHTIGUNG unless a caller changes it.
	 */
	private int permission = 1;
	private String erpIdentifier = "";
	private String erpInfo = "";
	private int days = 0;
	private int numberOfUsers = 0;
	/**
	 * Has no setter. Callers add MACs through getMacList, and each entry becomes its own "#" field
	 * and its own LIC_MAC_n line.
	 */
	private List<String> macList = new ArrayList<String>();
	/**
	 * Written as the last field of the license info.
	 */
	private String typ = "Full";
	private String licenseInfo = "";
	private String licenseKey =	"";
	private List<String> usedList = new ArrayList<String>();
	/**
	 * Replaced by a fresh buffer on every generateLicenseInfo call.
	 */
	private StringBuffer licenseOutput = new StringBuffer();
	
	/**
	 * Menyusun informasi lisensi (bidang dipisahkan dengan "#") dan sekaligus
	 * mengisi keluaran lisensi dalam bentuk baris "KUNCI=nilai".
	 * @return informasi lisensi sebagai string
	 */
	public static String generateLicenseInfo(SimLicenseKey simLicense){

		// Example: creator "a", date "d", kind 0, version "v", company "c", user "u", permission
		// 1, empty ERP identifier and info, days 30, users 5, MACs ["M1"] and typ "Full" give
		// "a#d#0#v#c#u#1###30#5#M1#Full#".
		String lizenzinfo = "";
		
		// Starting a new buffer keeps repeated calls from appending the lines twice.
		simLicense.setLicenseOutput(new StringBuffer());
		
		// Values are not escaped, so a "#" inside a value adds a field boundary. A null String
		// field makes concat throw NullPointerException.
		lizenzinfo = lizenzinfo.concat(simLicense.getCreator()).concat("#");
		simLicense.getLicenseOutput().append("LIC_ERSTELLER="+simLicense.getCreator()).append("\n");
		lizenzinfo = lizenzinfo.concat(simLicense.getCreationDate()).concat("#");
		simLicense.getLicenseOutput().append("LIC_ERSTELLDATUM="+simLicense.getCreationDate()).append("\n");
		lizenzinfo = lizenzinfo.concat(String.valueOf(simLicense.getKindOfLicense())).concat("#");
		simLicense.getLicenseOutput().append("LIC_ART="+String.valueOf(simLicense.getKindOfLicense())).append("\n");
		lizenzinfo = lizenzinfo.concat(simLicense.getSimviewerVersion()).concat("#");
		simLicense.getLicenseOutput().append("LIC_VERSION_TALRAREL_VIEWER="+String.valueOf(simLicense.getSimviewerVersion())).append("\n");
		lizenzinfo = lizenzinfo.concat(simLicense.getCompany()).concat("#"); 
		simLicense.getLicenseOutput().append("LIC_FIRMA="+simLicense.getCompany()).append("\n");
		lizenzinfo = lizenzinfo.concat(simLicense.getUser()).concat("#");
		simLicense.getLicenseOutput().append("LIC_NUTZER="+simLicense.getUser()).append("\n");
		lizenzinfo = lizenzinfo.concat(String.valueOf(simLicense.getPermission())).concat("#");
		simLicense.getLicenseOutput().append("LIC_BERECHTIGUNG="+String.valueOf(simLicense.getPermission())).append("\n");
		lizenzinfo = lizenzinfo.concat(simLicense.getErpIdentifier()).concat("#"); 
		simLicense.getLicenseOutput().append("LIC_ERPSYSTEM="+simLicense.getErpIdentifier()).append("\n");
		lizenzinfo = lizenzinfo.concat(simLicense.getErpInfo()).concat("#");
		simLicense.getLicenseOutput().append("LIC_ERPINFO="+simLicense.getErpInfo()).append("\n");
		lizenzinfo = lizenzinfo.concat(String.valueOf(simLicense.getDays())).concat("#");
		simLicense.getLicenseOutput().append("LIC_DAUER="+String.valueOf(simLicense.getDays())).append("\n");
		lizenzinfo = lizenzinfo.concat(String.valueOf(simLicense.getNumberOfUsers())).concat("#"); 
		simLicense.getLicenseOutput().append("LIC_ANZAHL="+String.valueOf(simLicense.getNumberOfUsers())).append("\n");
		// Numbering starts at 1 (LIC_MAC_1, LIC_MAC_2 and so on). An empty list adds no fields, so
		// the field count depends on the number of MACs.
		int counter = 1;
		for (String tmpMac : simLicense.getMacList()) {
			lizenzinfo = lizenzinfo.concat(tmpMac).concat("#"); 
			simLicense.getLicenseOutput().append("LIC_MAC_"+(counter++)+"="+tmpMac).append("\n");
		}
		// Each field, including this last one, ends with "#", so the info always ends with a
		// separator.
		lizenzinfo = lizenzinfo.concat(String.valueOf(simLicense.getTyp())).concat("#");
		simLicense.getLicenseOutput().append("LIC_TYP="+String.valueOf(simLicense.getTyp())).append("\n");

		return lizenzinfo;

	}
	
	/**
	 * Menghasilkan kunci lisensi dari informasi lisensi dan tanggal pembuatan.
	 * @return Kunci lisensi sebagai checksum MD5 (32 karakter hex)
	 */
	public static String generateLicenseKey(SimLicenseKey simLicense){
		String rohdaten = "";
		// The raw data is info, then date, then info again. For info "X#" and date "d" it is
		// "X#dX#", and the hash of that is 32 uppercase hex characters.
		rohdaten = rohdaten + simLicense.getLicenseInfo() + String.valueOf(simLicense.getCreationDate())+ simLicense.getLicenseInfo();
		// A new checksum object is created on each call, so no digest state is carried between
		// keys.
		SimLicenseCrypto SimLicenseCrypto = new SimLicenseCrypto();
		rohdaten = SimLicenseCrypto.do_checksum(rohdaten);

		return rohdaten;
	}

	public String getSimviewerVersion() {
		return simviewerVersion;
	}

	public void setSimviewerVersion(String simviewerVersion) {
		this.simviewerVersion = simviewerVersion;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public int getNumberOfUsers() {
		return numberOfUsers;
	}

	public void setNumberOfUsers(int numberOfUsers) {
		this.numberOfUsers = numberOfUsers;
	}

	public int getPermission() {
		return permission;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	public String getErpIdentifier() {
		return erpIdentifier;
	}

	public void setErpIdentifier(String erpIdentifier) {
		this.erpIdentifier = erpIdentifier;
	}

	public String getErpInfo() {
		return erpInfo;
	}

	public void setErpInfo(String erpInfo) {
		this.erpInfo = erpInfo;
	}

	public String getTyp() {
		return typ;
	}

	public void setTyp(String typ) {
		this.typ = typ;
	}
 
	public void setDays(int days) {
		this.days = days;
	}

	public int getDays() {
		return days;
	}
	
	public String getLicenseKey() {
		return licenseKey;
	}

	public String getLicenseInfo() {
		return licenseInfo;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public int getKindOfLicense() {
		return kindOfLicense;
	}

	public void setKindOfLicense(int kindOfLicense) {
		this.kindOfLicense = kindOfLicense;
	}

	/**
	 * Returns the live list, which is how MACs are added.
	 */
	public List<String> getMacList() {
		return macList;
	}

	public List<String> getUsedList() {
		return usedList;
	}

	public void setLicenseInfo(String licenseInfo) {
		this.licenseInfo = licenseInfo;
	}

	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	/**
	 * Returns the live buffer, filled by the latest generateLicenseInfo call.
	 */
	public StringBuffer getLicenseOutput() {
		return licenseOutput;
	}

	public void setLicenseOutput(StringBuffer licenseOutput) {
		this.licenseOutput = licenseOutput;
	}
	
}
