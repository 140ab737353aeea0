/*
 * Builds one reservation row, either a summary (SUM) or one of three kinds of entry linked to a
 * task and to a SUM reservation. SUM rows attach to a resource from the AbSimRSDaten cache, and
 * the other kinds need their task in the AbSimExternTask cache and their SUM in this class's own
 * cache. So resources, tasks and SUM rows must be loaded before the entries that point to them.
 * After the type-specific part, the constructor makes the times consistent, fills the defaults for
 * date and duration, widens the "prj" horizon and caches the object, but only if its links were
 * found.
 */
package de.talrarel.simmodul.data;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbSimExternReservation implements ISimBusinessObject {
	
	/**
	 * Holds only reservations whose links were found; SUM rows are always added, and failed
	 * entries are left out.
	 */
	private static final Map<String,AbSimExternReservation> cache = new  HashMap<String, AbSimExternReservation>();

	public enum ExternReservationType {SUM,MGRABSCHLAG,ZUORDNUNGSZEIT,SRESERVIERUNG};			
	
	private String id = "";
	
	private ExternReservationType typ = ExternReservationType.SUM;
	
	private long start = 0;
	
	private long ende = 0;
	
	/**
	 * The parent SUM reservation of an entry; it stays null for SUM objects themselves.
	 */
	private AbSimExternReservation sum = null;
	
	/**
	 * These three lists are filled on SUM objects by their entries, with the newest entry first.
	 */
	private List <AbSimExternReservation> abschlaege = new ArrayList<AbSimExternReservation>();
	
	private List <AbSimExternReservation> zuordnungszeiten = new ArrayList<AbSimExternReservation>();

	private List <AbSimExternReservation> servicereservierungen = new ArrayList<AbSimExternReservation>();
	
	private AbSimRSDaten ress = null;
	
	private AbSimExternTask pv = null;
	
	private long date = 0;
	
	/**
	 * Total duration in seconds, either read from the row or taken from the time span.
	 */
	private int gesamtdauer = 0;
	
	private String idAbasObj = "";
	
	/**
	 * Konstruktor
	 * @param arset
	 * @param typ
	 * @param ss
	 * muss alle zugehörige Strukturobjekte einweisen
	 */
	public AbSimExternReservation(SimDataSet arset, ExternReservationType typ, String[] ss) {
	
	// Set to false only when an entry's task or SUM cannot be found, which keeps the object out of
	// the cache and the horizon.
	boolean ok =true;
	this.id = ss[0];
	this.typ = typ;
	
	switch (typ) {
	case SUM:
	    id = ss[0];
	    // A SUM row needs indexes 0 to 3; the date and the duration at 4 and 5 are optional.
	    String ressKey =  ss[1];
	    start = SimDate.getTimestamp(ss[2]);
	    ende = SimDate.getTimestamp(ss[3]);	    
	    // A SUM row whose resource is unknown keeps ress null but is still cached.
	    if (AbSimRSDaten.getCache().get(ressKey) != null) {
	    	ress = (AbSimRSDaten) AbSimRSDaten.getCache().get(ressKey);
			ress.addProjektReservierung(this);
	    }
	    
	    if (ss.length>4) if (!ss[4].trim().equals(""))  this.date = SimDate.getTimestamp(ss[4].trim());
		if (ss.length>5) if (!ss[5].trim().equals("")) {
			try {
			this.gesamtdauer = Integer.parseInt(ss[5]);
			} catch(Exception e){}
		}

		break;		

	case MGRABSCHLAG: 
	    id = ss[0];
	    pv = AbSimExternTask.getCache().get(ss[1]);
	    sum = AbSimExternReservation.getCache().get(ss[2]);
	    // On a failed lookup nothing is linked and start and ende stay 0, so date and gesamtdauer
	    // also end up 0.
	    if (pv == null || sum == null) {
	    	ok = false;
	    	break;
	    }
	    // A new listIterator starts at index 0, so add inserts at the front; the list holds
	    // entries in reverse build order.
	    sum.getAbschlaege().listIterator().add(this);
	    pv.getAbschlaege().listIterator().add(this);
	    start = SimDate.getTimestamp(ss[3]);
	    // Index 4 is a length in seconds; for example "3600" puts ende 3,600,000 ms after start.
	    ende = SimDate.getTimestamp(ss[3]) + 1000L*Integer.parseInt(ss[4]);

	    if (ss.length>5) if (!ss[5].trim().equals("")) 	this.date = SimDate.getTimestamp(ss[5].trim());
		if (ss.length>6) if (!ss[6].trim().equals("")) {
			try {
				this.gesamtdauer = Integer.parseInt(ss[6]);
				} catch(Exception e){}
		}

		break;

	case ZUORDNUNGSZEIT:
	    id = ss[0];
	    pv = AbSimExternTask.getCache().get(ss[1]);
	    sum = AbSimExternReservation.getCache().get(ss[2]);
	    if (pv == null || sum == null) {
	    	ok = false;
	    	break;
	    }
	    sum.getZuordnungszeiten().listIterator().add(this);
	    pv.getZuordnungszeiten().listIterator().add(this);
	    start = SimDate.getTimestamp(ss[3]);
	    ende = SimDate.getTimestamp(ss[3]) + 1000L*Integer.parseInt(ss[4]);
	    
	    if (ss.length>5) if (!ss[5].trim().equals(""))  this.date = SimDate.getTimestamp(ss[5].trim());
		if (ss.length>6) if (!ss[6].trim().equals("")) {
			try {
				this.gesamtdauer = Integer.parseInt(ss[6]);
				} catch(Exception e){}
		}
	    
	    // Stored untrimmed, and only when it is neither blank nor "(0,0,0)".
	    if (ss.length>7) if (!ss[7].trim().equals("")) if (!ss[7].trim().equals("(0,0,0)"))  this.idAbasObj = ss[7];
	    
		break;

	case SRESERVIERUNG: 
	    id = ss[0];
	    pv = AbSimExternTask.getCache().get(ss[1]);
	    sum = AbSimExternReservation.getCache().get(ss[2]);
	    if (pv == null || sum == null) {
	    	ok = false;
	    	break;
	    }
	    sum.getServicereservierungen().listIterator().add(this);
	    pv.getServicereservierungen().listIterator().add(this);
	    start = SimDate.getTimestamp(ss[3]);
	    ende = SimDate.getTimestamp(ss[3]) + 1000L*Integer.parseInt(ss[4]);

	    if (ss.length>5) if (!ss[5].trim().equals("")) 	this.date = SimDate.getTimestamp(ss[5].trim());
		if (ss.length>6) if (!ss[6].trim().equals("")) {
			try {
				this.gesamtdauer = Integer.parseInt(ss[6]);
				} catch(Exception e){}
		}
	    
	    if (ss.length>7) if (!ss[7].trim().equals("")) if (!ss[7].trim().equals("(0,0,0)"))  this.idAbasObj = ss[7];
	    
	    break;
	}

	// A reversed span is cut to zero length, for example start 5000 and ende 3000 become 5000 and
	// 5000, and the case is logged.
	if(this.ende<this.start) {this.ende = this.start; SimLoggingManager.logInfo("AbSimExternReservation " + this.id +" termination invalid: start > end", 3);}
	// Without its own date column the reservation is dated at its start.
	if (this.date == 0) this.date = this.start;
	
	// Falls back to the span in whole seconds; for example start 0 and ende 5,400,000 give 5400.
	if (this.gesamtdauer == 0)  this.gesamtdauer = (int) ((this.ende-this.start)/1000);
	
	if (ok){
		
		// Zero times are skipped, so an unset time does not pull the horizon back to the epoch.
		if(start!=0) {
			if(start<arset.getStartHorizont("prj")) arset.setStartHorizont("prj", start);
		}
		if(ende!=0) {
			if((ende+86400000)>arset.getEndeHorizont("prj")) arset.setEndeHorizont("prj",ende +86400000);
		}

		// A duplicate id replaces the earlier entry.
		cache.put(id, this);
	}
	
	}
	
	@Override
	public String getId() {
		return this.id;
		}
	
	public ExternReservationType getTyp() {
		return this.typ;
		}

	/**
	 * @return the start
	 */
	public long getStart() {
		return start;
	}

	/**
	 * @return the ende
	 */
	public long getEnde() {
		return ende;
	}

	/**
	 * @return the ress
	 */
	public AbSimRSDaten getRess() {
		return ress;
	}

	public AbSimExternReservation getSum() {
		return sum;
	}

	/**
	 * @return the abschlaege
	 */
	public List<AbSimExternReservation> getAbschlaege() {
		return abschlaege;
	}

	/**
	 * @return the zuordnungszeiten
	 */
	public List<AbSimExternReservation> getZuordnungszeiten() {
		return zuordnungszeiten;
	}

	/**
	 * @return the servicereservierungen
	 */
	public List<AbSimExternReservation> getServicereservierungen() {
		return servicereservierungen;
	}

	/**
	 * @return the pv
	 */
	public AbSimExternTask getPv() {
		return pv;
	}

	/**
	 * @return the date
	 */
	public long getDate() {
		return date;
	}

	/**
	 * @return the gesamtdauer
	 */
	public int getGesamtdauer() {
		return gesamtdauer;
	}

	/**
	 * @return the idAbasObj
	 */
	public String getIdAbasObj() {
		return idAbasObj;
	}

	public static Map<String, AbSimExternReservation> getCache(){
		return cache;
	}

	/* (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimKey()
	 */
	@Override
	public String getSimKey() {
		// The key comes from the settings by type only, so all reservations of one type share the
		// same key.
		switch (getTyp()) {
		case SUM: 				return AppSettings.getSetting("V_LB_PROJECTRESERVATION");
		case MGRABSCHLAG:		return AppSettings.getSetting("MODUL_ABSIMPROJEKT_ABSCHLAG");
		case ZUORDNUNGSZEIT: 	return AppSettings.getSetting("MODUL_ABSIMPROJEKT_ZZ");
		case SRESERVIERUNG:		return AppSettings.getSetting("MODUL_ABSIMPROJEKT_SERVRES");
		default:				return AppSettings.getSetting("V_LB_PROJECTRESERVATION");
		}
	}

	/* (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimClassName()
	 */
	@Override
	public String getSimClassName() {
		
		return "AbSimExternReservation";
	}
}
