/*
 * Represents a department master record that is built from a string array and registered in a
 * static cache by id. Resources are attached with addMgr. getMgrList and getAnzahlMaschinen filter
 * them by the V_C_VIEWER_MIT_FEINPLANEN setting on each call, so a changed setting takes effect
 * without rebuilding. createGesamtAbteilung keeps one combined department whose resource list is
 * rebuilt from the other departments passed in.
 */
package de.talrarel.simmodul.data;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbSimAbteilungStamm implements ISimBusinessObject{

	private static final Map<String, AbSimAbteilungStamm> cache = new HashMap<>();
	/**
	 * Null until the first createGesamtAbteilung call, then reused by every later call.
	 */
	private static AbSimAbteilungStamm gesamtAbteilung = null;
	
	private String idAbteilung = "";
	private String identnummer = "";
	private String suchwort = "";
	private String abteilungName = "";
	private String freitext = "";
	private List<AbSimRSDaten> mgrList = new ArrayList<>();
	
	//CONSTRUKTOREN****************************************************************************
	
	public AbSimAbteilungStamm(String[] params){
		// With fewer than three elements the object keeps its empty defaults and is not cached;
		// elements 3 and 4 are optional and default to empty text.
		if (params.length >= 3){
			this.idAbteilung = params[0].intern();
			this.setIdentnummer(params[1].intern());
			this.setSuchwort(params[2].intern());	 		//kürzelbezeichnung
			if (params.length > 3) {
				this.setAbteilungName(params[3].intern());  //langbezeichnung
			} else {
				this.setAbteilungName("");
			}
			if (params.length > 4) {
				this.setFreitext(params[4]);  //freitext
			}
			AbSimAbteilungStamm.cache.put(this.idAbteilung, this);
			}
	}
	
	//SIMBUSINESSOBJECT****************************************************************************
	
	@Override
	public String getId(){
		return this.idAbteilung;
	}

	//SETTER/GETTER****************************************************************************
	
	public void setIdAbteilung(String idAbteilung) {
		this.idAbteilung = idAbteilung;
	}
	
	public String getIdentnummer() {
		return identnummer;
	}

	public void setIdentnummer(String identnummer) {
		this.identnummer = identnummer;
	}

	public String getSuchwort() {
		return suchwort;
	}

	public void setSuchwort(String suchwort) {
		this.suchwort = suchwort;
	}

	public String getAbteilungName() {
		return abteilungName;
	}

	public void setAbteilungName(String abteilungName) {
		this.abteilungName = abteilungName;
	}

	public String getFreitext() {
		return freitext;
	}

	public void setFreitext(String freitext) {
		// Replaces the literal text \r\n (backslash, r, backslash, n) with the platform line
		// separator, so stored free text "a\r\nb" becomes two lines. A null argument throws.
		this.freitext = freitext.replaceAll("\\\\r\\\\n", System.getProperty("line.separator"));
	}

	
	/**
	 * Duplicates, as judged by equals, are ignored, so the combined department does not list a
	 * resource twice when several departments share it.
	 */
	public void addMgr(AbSimRSDaten data){
		if (!mgrList.contains(data)){
			mgrList.add(data);
		}
	}

	private void clearMgrList(){
		mgrList.clear();
	}

	/**
	 * When the setting equals "1", only resources with isFeinplanen set are returned; otherwise
	 * all are. The result is a new list, so changing it leaves mgrList untouched.
	 */
	public List<AbSimRSDaten> getMgrList() {
		List<AbSimRSDaten> retList = new ArrayList<>();
		boolean mitFeinplanen = false;
		if (AppSettings.getSetting("V_C_VIEWER_MIT_FEINPLANEN") != null 
				&& AppSettings.getSetting("V_C_VIEWER_MIT_FEINPLANEN").equals("1")){
			 mitFeinplanen = true;
		} 
		
		for (AbSimRSDaten ress : mgrList) {
			// mit Feinplanen nur Ressourcen, die feingeplant werden
			if (!ress.isFeinplanen() && mitFeinplanen){
			
			} else {
				retList.add(ress);
			}
		}
		return retList;
	}
	
	/**
	 * Sums getKapazitaet over the already filtered list, and the repeated test removes nothing
	 * more. Example: capacities 2 and 3 with only the first feingeplant give 2 when the setting is
	 * "1" and 5 otherwise.
	 */
	public int getAnzahlMaschinen(){
		int anzRess = 0;
		boolean mitFeinplanen = false;
		if (AppSettings.getSetting("V_C_VIEWER_MIT_FEINPLANEN") != null 
				&& AppSettings.getSetting("V_C_VIEWER_MIT_FEINPLANEN").equals("1")){
			 mitFeinplanen = true;
		} 
		
		for (AbSimRSDaten ress : this.getMgrList()) {
			if (!ress.isFeinplanen() && mitFeinplanen){
			} else {
				anzRess += ress.getKapazitaet();
			}
			
		}
		return anzRess;
	}

	//SPEZIELLE METHODEN************************************************************************
	public static Map<String, AbSimAbteilungStamm> getCache(){
		return cache;
	}

	@Override
	public String getSimKey() {
		return identnummer + " " + abteilungName;
	}

	@Override
	public String getSimClassName() {
		return "AbSimAbteilungStamm";
	}

	/**
	 * The first call builds the combined department with id (0,0,0), which its constructor caches.
	 * Later calls put it back into the cache in case it was removed. Its list is then cleared and
	 * refilled from the filtered list of every other department, and the combined one is skipped
	 * if abtList contains it.
	 */
	public static void createGesamtAbteilung(List<AbSimAbteilungStamm> abtList) {
		if (gesamtAbteilung == null){
			gesamtAbteilung = new AbSimAbteilungStamm(new String[]{"(0,0,0)", "0", AppSettings.getSetting("MODUL_ABSIMABTDATEN_ABTEILUNG_GESAMT_SUCHWORT"),
					AppSettings.getSetting("MODUL_ABSIMABTDATEN_ABTEILUNG_GESAMT_BEZEICHNUNG"), ""});
		} else {
			AbSimAbteilungStamm.cache.put(gesamtAbteilung.getId(), gesamtAbteilung);
		}
		gesamtAbteilung.clearMgrList();
		for (AbSimAbteilungStamm abt : abtList) {
			if (! abt.equals(gesamtAbteilung)){
				for (AbSimRSDaten ress : abt.getMgrList()) {
					gesamtAbteilung.addMgr(ress);
				}
			}
		}
	}

	public static AbSimAbteilungStamm getGesamtabteilung() {
		return gesamtAbteilung;
	}
}
