package de.talrarel.simmodul.basics.objects;

import java.util.HashMap;
import java.util.Map;

/**
 * In dieser Klasse werden die Parameter der verschiedenen Module
 * zusammen gefasst. 
 */
public class SimDataSet {

	/** 
	 * ID der Daten-Hierarchie 
	 */
	private String id = "";
	/**
	 * Name of the module these parameters belong to.
	 */
	private String modul = "";
	
	/**
	 * Dieser Anfangshorizont gilt, wenn kein Eintrag in startHorizontMap vorliegt.
	 */
	private long startHorizont = 0;
	
	/**
	 * Dieser Endehorizont gilt, wenn kein Eintrag in endeHorizontMap vorliegt.
	 */
	private long endeHorizont = 0;
	
	/**
	 * Wenn key null oder leer ist, dann gilt startHorizont bzw. endeHorizont.
	 */
	private Map<String, Long> startHorizontMap = new HashMap<String, Long>();
	private Map<String, Long> endeHorizontMap = new HashMap<String, Long>();
	
	private boolean isSimulation = false;
	
	/**
	 * Pfad für den Datenzugriff
	 */
	private String pfad = "";
	
	private boolean withCustomFields = false;
	
	/**
	 * Gibt an, ob der Anfangs- und Endhorizont von einer anderen 
	 * Zeile übernommen wurde.
	 */
	private boolean adoptedHorizons = false;
	
	/**
	 * All fields keep their defaults: empty strings, horizons 0 and empty maps.
	 */
	public SimDataSet(){
		super();
	}
	
	public SimDataSet( String modul, String id, String pfad, boolean isSimulation ){
		this();
		this.modul = modul;
		this.id = id;
		this.pfad = pfad;
		this.isSimulation = isSimulation;
	}

	public String getId() {
		return id;
	}

	/**
	 * Falls back to the general start horizon for a null or empty key, an unknown key or a null
	 * entry; a stored 0 is still returned as is.
	 */
	public long getStartHorizont( String key ) {
		if( key == null || key.equals("") 
				|| !startHorizontMap.containsKey(key)
				|| startHorizontMap.get(key) == null ){
			return startHorizont;
		}
		return startHorizontMap.get(key);
	}

	/**
	 * A null or empty key sets the general start horizon instead of a map entry.
	 */
	public void setStartHorizont( String key, long startHorizont ) {
		if( key == null || key.equals("") ){
			this.startHorizont = startHorizont;
		}
		else{
			startHorizontMap.put(key, startHorizont);
		}
	}
	
	/**
	 * Takes over the given map itself, not a copy; later changes through the caller's reference
	 * show here and resetHorizontMaps clears it.
	 */
	public void setStartHorizont( Map<String, Long> startHorizontMap ) {
		this.startHorizontMap = startHorizontMap;
	}

	public long getEndeHorizont( String key ) {
		if( key == null || key.equals("") 
				|| !endeHorizontMap.containsKey(key)
				|| endeHorizontMap.get(key) == null ){
			return endeHorizont;
		}
		return endeHorizontMap.get(key);
	}

	/**
	 * Returns a copy, so callers cannot change the stored map through it.
	 */
	public Map<String, Long> getEndeHorizont() {
		return new HashMap<String, Long>( endeHorizontMap );
	}
	
	public Map<String, Long> getStartHorizont() {
		return new HashMap<String, Long>( startHorizontMap );
	}
	
	/**
	 * Setzt den Endehorizont auf das Datum plus 365 Tage, falls dieser dadurch später wird.
	 */
	public void setEndeHorizont( String key, long date ) {
		// Only ever moves the horizon later. With date D and a current horizon before D+365 days,
		// the horizon becomes D+365; if it is already at D+365 or beyond, nothing changes.
		// Compares against the fallback value when the key has no entry, so a new key only gets an
		// entry if D+365 is later than the general horizon.
		if( SimDate.addDays(date,365) > getEndeHorizont(key) ){
			if( key == null || key.equals("") ){
				this.endeHorizont = SimDate.addDays( date, 365 );
				}
			else{
				endeHorizontMap.put( key, SimDate.addDays( date, 365 ) );
			}
		}
	}
	
	/**
	 * Stores the given map itself, not a copy.
	 */
	public void setEndeHorizont( Map<String, Long> endeHorizontMap ) {
		this.endeHorizontMap = endeHorizontMap;
	}

	/**
	 * Unlike setEndeHorizont(String, long), this sets the value exactly, even to an earlier date.
	 */
	public void putEndeHorizont( String key, long endeHorizont ) {
		if( key == null || key.equals("") ){
			this.endeHorizont = endeHorizont;
		}
		else{
			endeHorizontMap.put( key, endeHorizont );
		}
	}

	/**
	 * Only the per-key maps are cleared; the general start and end horizons keep their values.
	 */
	public void resetHorizontMaps() {
		startHorizontMap.clear();
		endeHorizontMap.clear();		
	}

	public boolean isSimulation() {
		return isSimulation;
	}

	public void setSimulation( boolean isSimulation ) {
		this.isSimulation = isSimulation;
	}

	public String getModul() {
		return modul;
	}

	public String getPfad() {
		return pfad;
	}

	public void setPfad(String pfad) {
		this.pfad = pfad;
	}

	public void setWithCustomFields(boolean withCustomFields) {
		this.withCustomFields = withCustomFields;
	}

	public boolean isWithCustomFields() {
		return withCustomFields;
	}

	public boolean hasAdoptedHorizons() {
		return adoptedHorizons;
	}

	public void setAdoptedHorizons(boolean adoptedHorizons) {
		this.adoptedHorizons = adoptedHorizons;
	}
}
