package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbSimFMDaten implements ISimBusinessObject {
	
	private static final long serialVersionUID = 1L;
	/** die Attribute dieser Klasse:
	 * idFMStamm verweist auf den Stammsatz des FM
	 */
	private String idFM;
	
	private String idFMStamm;
	
	private String idAg = "";
	
	private int anzahl = 0;
	/** Cache fuer die FMs  
	 *  ID, Instanz 
	 */
	private static final Map<String,AbSimFMDaten> cache = new  HashMap<String, AbSimFMDaten>();
	
	/**
	 * Konstruktor
	 * @param ss
	 * Im Rumpf wird initialisiert und der Cache erweitert.
	 */
	public AbSimFMDaten( String[] ss){
		// Field 3 must be an integer; NumberFormatException propagates and the entry is not
		// cached. This constructor does not register the FM with its Arbeitsgang.
		idFM = ss[0].intern();
		this.setIdFMStamm(ss[1].intern());
		this.setIdAg(ss[2].intern());
		this.setAnzahl(Integer.parseInt(ss[3]));

        cache.put(idFM, this);
						
	}
	/**
	 * Konstruktor
	 * @param idFM
	 * @param idFmStamm
	 * @param idAg
	 * @param anzahl
	 * Im Rumpf wird der Cache erweitert und das FM beim Arbeitsgang eingetragen.
	 */
	public AbSimFMDaten(String idFM, String idFmStamm, String idAg, int anzahl){
		
	       this.idFM = idFM;
	       this.setIdFMStamm(idFmStamm.intern());
	       this.setIdAg(idAg.intern());
	       this.setAnzahl(anzahl);
	       // The FM is cached before the Arbeitsgang lookup, so an unknown idAg throws a
	       // NullPointerException after caching.
	       cache.put(this.idFM, this);
	       ((AbSimAgDaten)AbSimAgDaten.getCache().get(idAg)).addFm(this);
						
	}
	/**
	 * Liefert die Id des FM.
	 *
	 */
	public String getIdFM() {
		return idFM;
	}
	/**
	 * Setzt die Id des FM.
	 *
	 */
	public void setIdFM(String idFM) {
		this.idFM = idFM;
	}
	/**
	 * Methode zum Auslesen der Id des FM-Stammsatzes
	 * @return idFMStamm
	 */
	public String getIdFMStamm() {
		return idFMStamm;
	}
	/** 
	 * Methode zum Schreiben der Id des FM-Stammsatzes
	 */
	public void setIdFMStamm(String idFmStamm) {
		this.idFMStamm = idFmStamm;
	}
	/**
	 * Methode zum Auslesen der Id des Arbeitsgangs
	 * @return idAg
	 */
	public String getIdAg() {
		return idAg;
	}
	/**
	 * Methode zum Schreiben der Id des Arbeitsgangs
	 */
	public void setIdAg(String value) {
		this.idAg = value;
	}
	/**
	 * Methode zum Auslesen der Anzahl
	 */
	public int getAnzahl() {
		return anzahl;
	}
	/**
	 * Methode zum Schreiben der Anzahl
	 */
	public void setAnzahl(int anzahl) {
		this.anzahl = anzahl;
	}

	/**
	 * 
	 * liefert die Id des FM
	 */
	@Override
	public String getSimKey() {
		return this.idFM;
	}

	@Override
	public String getId() {
		
		return this.idFM;
	}
	
	/**
	 * Liefert den Cache der FMs
	 * @return cache
	 */
	public static Map<String, AbSimFMDaten> getCache(){
		return cache;
	}
	/**
	 * Entfernt alle FMs, die nicht zum uebergebenen Arbeitsgang gehoeren, aus dem Cache und aus ihrem Arbeitsgang.
	 */
	public static void clearCache(AbSimAgDaten agDaten) {
		// Keys are collected first and removed afterwards, because removing while iterating keySet
		// would throw ConcurrentModificationException.
		List<String> clearList = new ArrayList<>();
		for (String key :cache.keySet()){
			AbSimFMDaten fm = cache.get(key);
			if (!(fm.getIdAg().equals(agDaten.getId()))){
				clearList.add(key);
			}
		}
		for (String key :clearList){
			AbSimFMDaten fm = cache.get(key);
			// Every FM being removed must have its Arbeitsgang in the AbSimAgDaten cache,
			// otherwise this throws a NullPointerException.
			AbSimAgDaten ag = (AbSimAgDaten) AbSimAgDaten.getCache().get(fm.getIdAg());
			ag.removeFm(fm);
			cache.remove(key);
		}
		
		
	}

	@Override
	public String getSimClassName() {
		
		return "AbSimFMDaten";
	}
}
