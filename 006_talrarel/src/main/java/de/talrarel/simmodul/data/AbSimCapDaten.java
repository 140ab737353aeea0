package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.objects.SimDate;

import java.util.HashMap;
import java.util.Map;

/**
 * class AbSimCapDaten.
 * 
 * Beinhaltet die Importdaten der Kapazitaeten.
 * 
 */


public class AbSimCapDaten implements ISimBusinessObject
{

	
	
	/**
	 * Hash-Map zum performanteren Auslesen beim Programmstart
	 **/
	private static final Map< String, AbSimCapDaten > cache = new HashMap< String, AbSimCapDaten>();
	
	/**
	 * Ressource, zu der diese Kapa gehoert.
	 **/
	private AbSimRSDaten ress = null;
	
	
	/**
	 * Start der Kapa.
	 **/
	private long start = 0;
	
	/**
	 * Ende der Kapa.
	 **/
	private long ende = 0;
	
	/**
	 * in start und ende gueltige Kapazitaet.
	 **/
	private int cap = 0;

	/**
	 * ID der Klasse
	 */
	private String id = "";
	
	/**
	 * Konstruktor
	 * 
	 * @param zeile Importzeile
	 **/
	public AbSimCapDaten(String [] zeile)
	{
	    // An unknown resource id gives null. The capacity is still cached, but it is not attached
	    // to any resource.
	    this.ress = (AbSimRSDaten)AbSimRSDaten.getCache().get(zeile[0]);
	    this.start = SimDate.getTimestamp( zeile [1] );
	    this.ende = SimDate.getTimestamp( zeile [2] );
	    try
	    {
	      // An unparsable capacity stays 0, while the id still uses the raw text.
	      this.cap = Integer.parseInt(zeile[3]);
	    } catch(Exception e)
	    {
	      
	    }
	    // The id joins all four raw fields, so identical rows replace each other in the cache.
	    this.id = zeile[0] + "_" + zeile[1] + "_" + zeile[2] + "_" + zeile[3];
	    
	    // In den Cache schreiben
	    AbSimCapDaten.cache.put(this.id,this);
		
		if ( this.ress != null ) 
		{
		    this.ress.addCap(this);
		}
		
	}
	

	public AbSimRSDaten  getRess()
	{
		return this.ress;
	}
	
	public long getStart()
	{
		return this.start;
	}
	
	public long getEnde()
	{
		return this.ende;
	}
	
	public int getCap()
	{
		return this.cap;
	}
	
	@Override
	public String getId()
	{
		return this.id;
	}

  /**
   * @return the cache
   */
	public static Map<String, AbSimCapDaten> getCache()
	{
		return cache;
	}

	@Override
	public String getSimKey()
	{
		return this.id;
	}

	@Override
	public String getSimClassName() {
		return "AbSimCapDaten";
	}

}
