/*
 * Builds one project or service order from a string row, registers it in a static cache keyed by
 * its id, and widens the shared "prj" time horizon of the passed SimDataSet to cover its dates.
 * Task objects look up their parent here and append themselves to pvList, so these objects must be
 * built before their tasks. Columns 0 to 9 are read unguarded, while later ones are optional and
 * fall back to their defaults. The type code ("SA", "TP", "HP") and the sim key are worked out
 * once at the end of the constructor.
 */
package de.talrarel.simmodul.data;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Diese Klasse bildet eine Projektstruktur aus einem Quellsystem ab. Konkret: abas.
 * Implementation von ISimBusinessObjekt erlaubt Registrierung im Simulationskern.
 */
public class AbSimExtern implements ISimBusinessObject{
	
	private static final long serialVersionUID = 1L;
	/** Cache der Projekte
	 *  ID, Instanz
	 */
		private static final Map<String,AbSimExtern> cache = new  HashMap<String, AbSimExtern>();
	//ACHTUNG: IdProjekt in Abas, hier ohne Namespace
	private String id = "";
		
	private String nummer = "";
		
	private String suchwort = "";
		
	private String name = "";

	public enum ExternType {PROJEKT,SERVICEAUFTRAG}
	
	private ExternType externType = null;
		
	private String projektleiter = ""; 
		
	private String idKunde = "";
		
	private String kundensuchwort = "";
	
	private String kundenname = "";

	private String statuskatego = "";
	
	private boolean aktiv = false;
	
	private boolean teilprojekt = false;
	
	private long start = 0;
	
	private long ende = 0;
	
	private String status = "";
	
	private String projekttyp = "";
	
	private float pvsollstd = 0;
	
	private float pvplanstd = 0;
	
	private float pvforecaststd = 0;
	
	private float pviststd = 0;
	
	private float fortistbudget = 0;
	
	private float fortschritt = 0;
	
	private float techfort = 0;
	
	private float pvzugstd = 0;

	private String typ = "HP";
	
	private String simKey = "";
		
		
	/**
	 * Filled only by AbSimExternTask, which appends each task it accepts, so the order matches the
	 * order in which tasks were built; the getter hands out this same list.
	 */
	private List <AbSimExternTask> pvList = new ArrayList<AbSimExternTask>();
	
	/**
	 * Konstruktor
	 * @param arset
	 * @param ss
	 * muss die korrekte Instanz aus den Daten einweisen können
	 */
	public AbSimExtern(SimDataSet arset, String[] ss){
		
		// The row needs at least ten entries, since indexes 0 to 9 are read without a length
		// check; indexes 10 to 13 and 22 are checked against the length, and 14 to 21 rely on the
		// catch blocks.
		id = ss[0].intern();
		nummer = ss[1].intern();
		suchwort =ss[2].intern();
	    name = ss[3].intern();
	    
	    // For the id "(0,0,0)" the search word and name come from the settings, so the sim key
	    // below is taken from the configured name.
	    if(id.equals("(0,0,0)")){
	    	suchwort = AppSettings.getSetting("MODUL_ABASPM_AAOHNE_SUCHWORT").intern();
	  	    name = AppSettings.getSetting("MODUL_ABASPM_AAOHNE_NAME").intern();	    
	    }
			    	    
	    // Only an exact "S" marks a service order; any other value, including an empty one, makes
	    // a project.
	    if (ss[4].equals("S")) {
	    	this.externType = ExternType.SERVICEAUFTRAG;	
	    } else {
	    	this.externType = ExternType.PROJEKT;	
	    }
	    	
	    projektleiter = ss[5].intern();  //projektleiter direkt speichern
	    
	    statuskatego = ss[6].intern();
	    
	    if ( statuskatego.equals("AKT")) aktiv = true;
	    
	    try {
	    	// If the timestamp cannot be read, start stays 0 and the horizon is left alone; the
	    	// horizon start is only ever moved earlier.
	    	start = SimDate.getTimestamp(ss[7]);  // Anfangstermin in long
	    	if (start < arset.getStartHorizont("prj")) arset.setStartHorizont("prj", start);
	    	
	    } catch(Exception e) {}
	    
	    try {
	    	ende = SimDate.getTimestamp(ss[8]);   // Endetermin, +86400000 ms fuer einen weiteren Tag
	    	// The horizon end is only ever moved later; for example ende = 1,000,000 gives a
	    	// candidate of 87,400,000, which is used only if it exceeds the current end.
	    	if ((ende+86400000) >arset.getEndeHorizont("prj")) arset.setEndeHorizont("prj",ende+86400000);
	    
	    } catch(Exception e){}
	    
	    if (ss[9].equals("1")) teilprojekt = true;
	    
	    if (ss.length>10) kundensuchwort = ss[10].intern();
	    if (ss.length>11) kundenname = ss[11].intern();
	    if (ss.length>12) status = ss[12].intern();
	    if (ss.length>13) projekttyp = ss[13].intern();
	    
	    // Each column is parsed on its own, so a missing index or a bad number leaves just that
	    // value at 0 and the rest are still read.
	    try {pvsollstd = Float.parseFloat(ss[14]);} catch(Exception e) {}
	    try {pvplanstd = Float.parseFloat(ss[15]);} catch(Exception e) {}
	    try {pvforecaststd = Float.parseFloat(ss[16]);} catch(Exception e) {}
	    try {pviststd = Float.parseFloat(ss[17]);} catch(Exception e) {}
	    try {fortistbudget = Float.parseFloat(ss[18]);} catch(Exception e) {}
	    try {fortschritt = Float.parseFloat(ss[19]);} catch(Exception e) {}
	    try {techfort = Float.parseFloat(ss[20]);} catch(Exception e) {}
	    try {pvzugstd = Float.parseFloat(ss[21]);} catch(Exception e) {}
	    
	    if (ss.length>22) idKunde = ss[22].intern();
	    
	    
	    // The name wins over the search word; if both are empty the key is "".
	    if(!getName().equals("")) {this.simKey = getName();}
	    else {this.simKey = this.getSuchwort();}
	    
	    // A service order is always "SA", even when the part-project flag is set.
	    if (this.externType.equals(ExternType.SERVICEAUFTRAG)) this.typ = "SA";
	    else if (teilprojekt) this.typ = "TP";
	    else this.typ = "HP";
	    
	    // The object is registered only after every field is set, so lookups never see a
	    // half-built object.
	    cache.put(id, this);	
	
	}
	
	
	/**
	 * 
	 * Methode zum Auslesen der ID des Projekts
	 * @return id
	 */
	@Override
	public String getId() {
		return id;
	}
	
	public String getNummer(){
		return nummer;
	}
	
	public String getName(){
		return name;
	}
	
	public String getSuchwort(){
		return suchwort;
	}
	
	public String getStatusKatego() {
		return statuskatego;
	}
	
	public String getProjektleiter() {
		return projektleiter;
	}
	
	public String getKundensuchwort() {
		return kundensuchwort;
	}
	
	public String getKundenname() {
		return kundenname;
	}
	
	/**
	 * 
	 * @return long
	 * liefert den Beginn der Lebenszeit des Projekts
	 */
	public long getStart(){
		return start;
	}
	
	/**
	 * 
	 * @return long
	 * liefert den Endpunkt der Lebenszeit des Projekts
	 */
	public long getEnde(){
		return ende;
	}
	
	/**
	 * 
	 * @return boolean
	 * liefert true falls die Statuskategorie des Projekts AKT ist
	 */
	public boolean isAktiv(){
		return aktiv;
	}

	public boolean isTeilprojekt() {
		return teilprojekt;
	}

	public String getStatus() {
		return status;
	}

	public String getProjekttyp() {
		return projekttyp;
	}
	
	public float getPvsollstd() {
		return pvsollstd;
	}

	public float getPvplanstd() {
		return pvplanstd;
	}
	
	public float getPvforecaststd() {
		return pvforecaststd;
	}

	public float getPviststd() {
		return pviststd;
	}

	public float getFortistbudget() {
		return fortistbudget;
	}

	public float getFortschritt() {
		return fortschritt;
	}

	public float getTechfort() {
		return techfort;
	}

	public float getPvzugstd() {
		return pvzugstd;
	}

	public String getIdKunde() {
		return idKunde;
	}
	

	/**
	 * 
	 * Methode zum auslesen des Cache dieser Klasse
	 * @return cache
	 */
	public static Map<String, AbSimExtern> getCache(){
		// Returns the live map, not a copy, so callers' changes affect every later lookup.
		return cache;
	}
	
	public ExternType getExternType() {
		return externType;
	}


	public String getTyp() {
		return typ;
	}
	
	
	@Override
	public String getSimKey() {
		return this.simKey;

	}

	public List<AbSimExternTask> getPvList() {
		return pvList;
	}

	/* (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimClassName()
	 */
	
	@Override
	public String getSimClassName() {
		
		return "AbSimExtern";
	}
}
