/*
 * Builds one order record from a string array of columns and links it to the customer, article,
 * dispatcher, department and project objects already held in the static caches of those classes.
 * The constructor parses dates with SimDate and applies defaults for empty columns. It then
 * derives the reference start and end dates and moves the run's start horizon earlier when this
 * order starts sooner. Finally it computes the display key, stores itself in the static cache
 * under its job id, and attaches itself to a customer order and position. Work steps are added
 * later through addAg, and the start, end, first and last step methods derive their results from
 * that map.
 */
package de.talrarel.simmodul.data;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimDataLoggingManager;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Each instance is entered in the static cache under its job id near the end of its constructor,
 * so getCache finds every constructed order; a second record with the same id replaces the earlier
 * one in the map.
 */
public class AbSimAuDaten implements ISimBusinessObject
{
	private static final long	serialVersionUID			= 1L;
	/**
	 * Shared by all instances and keyed by the job id from values[0]; nothing in this class
	 * removes entries.
	 */
	private static final Map<String, AbSimAuDaten>	cache	= new HashMap<String, AbSimAuDaten>(); // Auftraege

	/** JOB */
	private String							idJob				= "";
	private String							typ					= "";
	private String							idBA				= "";
	private String							nrBA				= "";
	// Ueber SimDate in long wandeln
	private long							tterm				= 0;
	private long							bdterm				= 0;
	// Ueber SimDate in long wandeln 
	private long							wterm				= 0;
	// Ueber SimDate in long wandeln
	private long							fterm				= 0;
	// Ueber SimDate in long wandeln
	private long							bereit				= 0;
	// Simulationsgueltige Referenzstarttermin
	private long							simrefstart			= 0;
	// Simulationsgueltige Referenzendtermin
	private long							simrefende			= 0;
	// Referenzstarttermin aber als long zur besseren Verwendung
	private long							referenzStartTermin = 0;
	// Referenzendtermin aber als long zur besseren Verwendung
	private long							referenzEndTermin	= 0;
	/**
	 * Resolved from the customer cache by the raw column 8 value, so an id that is not in that
	 * cache leaves this null and createCustomerRelationship then builds no links.
	 */
	private AbSimKdStamm					auKunde				= null;
	// ID
	private String							idKdAuPos			= "";
	// ID
	private String							idKdAu				= "";
	private AbSimArtikelStamm					auArtikel			= null;
	private String							nrAuftrag			= "";
	/**
	 * Both quantities stay 0 when their column is empty.
	 */
	private float							menge				= 0;
	private float							offeneMenge			= 0; 
	private int								prio				= 0;
	// AGs werden nachgeladen und relationiert
	private Map<Integer, AbSimAgDaten>			agMap				= new HashMap<Integer, AbSimAgDaten>();
	private boolean							primaerbedarf		= false;
	
    private String simNotiz             = "";
    private boolean eilauftrag;

    private float kunmenge = 0;
    private float planmenge = 0;
    private boolean kritisch;
    private String freitext = "";
    private String lagergruppe = "";
    private boolean termfix = false;
    private boolean vorgangfix = false;
    private AbSimAbteilungStamm abteilung = null;
    private AbSimDisponent disponent = null;
    private String positionstext = "";        
    private String dispoart = "";
    private AbSimExtern projekt = null;
    
    private int simprio = 0;   
    private String abnrpo = "";
    private int apsfprio = 0;
    private boolean apsgeplant = false;
    
    private long bereichsstart = 0;
    
    private long bereichsende = 0;
    
    private float mindestbestandsmenge = 0;
    
    private long mindestbestandsmengedat = 0;
    
    private boolean yfpbnoaps = false;
    
    private String verwerbtxt = "";
    
    private boolean prodplanWritten = false;
    
    /**
     * Holds this default text until setMaterialAvailability is called.
     */
    private String materialAvailability = "NOMATERIAL";
    
	// Verknuepfungen
	private List<AbSimKdAuPosDaten>			kdAuPosList		 = new ArrayList<AbSimKdAuPosDaten>();
	private List<AbSimKdAuDaten>				kdAuList			 = new ArrayList<AbSimKdAuDaten>();
	private List<AbSimKdStamm>					kdList				 = new ArrayList<AbSimKdStamm>();
	
	    private String kostenstelle = "";
	    private String pisanum = "";
	    // Key fuer getSimKey()	
		private String			simKey				= "";

	/**
	 * Columns 0 to 14 are read without a length check, so a shorter array throws
	 * ArrayIndexOutOfBoundsException; columns 15 to 43 are read only when present, and column 16
	 * is never read. The order of the steps matters: the dates must be set before
	 * updateReferenzTermin, the reference start before the horizon update and the customer-order
	 * creation, and typ, nrBA and the article before updateSimKey.
	 */
	public AbSimAuDaten (SimDataSet sdslaufzeit, String[] values)
	{
		primaerbedarf = false;
		idJob = values[0];
		setTyp (values[1].intern());
		setIdBA (values[2].intern());
		setNrBA (values[3].intern());
	    // A blank end date falls back to the job start horizon and is logged as an ERROR; a blank
	    // bereit date below takes the same fallback but is only logged as a WARNING.
	    if (!(values[4]).trim().equals("")) {
	        setTterm(SimDate.getTimestamp(values[4]));
	      } else {
	        setTterm(sdslaufzeit.getStartHorizont("job"));
	        SimDataLoggingManager.logInfo( AppSettings.getSetting ("MODUL_LOG_LB_NO") + " " + AppSettings.getSetting ("MODUL_ABSIMAUDATEN_TTERM") + " " + AppSettings.getSetting ("MODUL_LOG_LB_FOR") + " " + AppSettings.getSetting ("MODUL_ABSIMAGDATEN_AUFTRAG") + " " + idJob + " " + AppSettings.getSetting ("MODUL_LOG_LB_EXIST"), SimDataLoggingManager.LogTyp.ERROR);
	      }
	    // A blank wterm or fterm becomes 0, which the reference-date logic treats as absent.
	    if (!(values[5]).trim().equals("")) {
	        setWterm(SimDate.getTimestamp(values[5]));
	      } else {
	          setWterm (0);
	      }
	    if (!(values[6]).trim().equals("")) {
	        setFterm(SimDate.getTimestamp(values[6]));
	      } else {
	          setFterm (0);
	      }
	    if (!(values[7]).trim().equals("")) {
	        setBereit(SimDate.getTimestamp(values[7]));
	      } else {
	    	  setBereit(sdslaufzeit.getStartHorizont("job"));
	        SimDataLoggingManager.logInfo( AppSettings.getSetting ("MODUL_LOG_LB_NO") + " " + AppSettings.getSetting ("MODUL_ABSIMAUDATEN_BEREIT") + " " + AppSettings.getSetting ("MODUL_LOG_LB_FOR") + " " + AppSettings.getSetting ("MODUL_ABSIMAGDATEN_AUFTRAG") + " " + idJob + " " + AppSettings.getSetting ("MODUL_LOG_LB_EXIST"), SimDataLoggingManager.LogTyp.WARNING);
	      }
	    
	    // The lookup uses the untrimmed column text, while nrAuftrag below is the only field that
	    // is trimmed.
	    auKunde = (AbSimKdStamm) AbSimKdStamm.getCache().get(values[8]); 
		idKdAuPos = values[9].intern();
		nrAuftrag = values[10].trim().intern();
		idKdAu = values[11].intern();
		setAuArtikel((AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(values[12]));
		
		// A non-empty but non-numeric quantity, even a single space, makes parseFloat throw
		// NumberFormatException out of the constructor; "12.5" gives 12.5f.
		if(values[13].length() > 0){
    		setMenge(Float.parseFloat(values[13]));		    	
	    }
		if(values[14].length() > 0){
    		setOffeneMenge(Float.parseFloat(values[14]));		    	
	    }
		
		// prio is reset to 0 and only overwritten when column 15 is present and non-empty; a
		// non-numeric value throws out of the constructor.
		setPrio (0);
		    if(values.length > 15 && values[15].length() > 0) setPrio(Integer.parseInt(values[15]));
		    
            // The setter converts the literal two-character sequence backslash-r followed by
            // backslash-n in the text into the platform line separator.
            if(values.length > 17) setSimNotiz(values[17].intern());
            // Flags become true only for the exact untrimmed text "1"; any other value, including
            // " 1", leaves them false.
            if(values.length > 18 && values[18].equals("1")) setEilauftrag(true);
            
            // These columns are parsed without an empty check, so an empty column 19 or 20 makes
            // parseFloat throw, and the exception leaves the constructor.
            if(values.length > 19) setKunmenge(Float.parseFloat(values[19]));
            if(values.length > 20) setPlanmenge(Float.parseFloat(values[20]));
            if(values.length > 21 && values[21].equals("1")) setKritisch(true);
            if(values.length > 22) setFreitext(values[22].intern());
            if(values.length > 23) setLagergruppe(values[23].intern());
            // setTermfix also copies the flag to every step in agMap, but the map is empty at this
            // point, so steps added later do not receive it from this call.
            if(values.length > 24 && values[24].equals("1")) setTermfix(true);
            if(values.length > 25 && values[25].equals("1")) setVorgangFix(true);
            // The dispatcher and department stay null when their caches have no entry for the
            // given id.
            if(values.length > 26) disponent = (AbSimDisponent) AbSimDisponent.getCache().get(values[26]);
            if(values.length > 27) abteilung = (AbSimAbteilungStamm) AbSimAbteilungStamm.getCache().get(values[27]);

            if(values.length > 28) setPositionstext(values[28].intern());
            
            // The code is mapped through a setting named after it, for example code "A" reads
            // MODUL_DISPOA_A; without that setting dispoart stays "".
            if(values.length > 29 && AppSettings.getSetting("MODUL_DISPOA_" + values[29]) != null) setDispoart(AppSettings.getSetting("MODUL_DISPOA_" + values[29]));

            // Without these columns simrefstart and simrefende stay 0, and a zero simrefende makes
            // updateReferenzTermin skip the simulation-reference branch.
            if(values.length > 30 && !values[30].trim().equals("")) {
              setSimRefStart(SimDate.getTimestamp(values[30]));
            }
            
            if(values.length > 31 && !values[31].trim().equals("")) {
              setSimRefEnde(SimDate.getTimestamp(values[31]));
            }
            
            if(values.length > 32 && !values[32].trim().equals("")) {
              projekt = (AbSimExtern) AbSimExtern.getCache().get(values[32]);
            }
            
            // Parse failures for simprio, apsfprio and mindestbestandsmenge are caught and
            // printed, so the field keeps 0 and construction continues.
            if(values.length > 33 && !values[33].trim().equals("")) {
            	try
            	{
            		setSimprio(Integer.parseInt(values[33]));
            	}
            	catch(Exception e)
            	{
            		e.printStackTrace();
            	}
            }
            
            if(values.length > 34) {
              setAbnrpo(values[34].intern());
            }
            
            if(values.length > 35 && !values[35].trim().equals("")) {
            	try
            	{
            		setApsfprio(Integer.parseInt(values[35]));
            	}
            	catch(Exception e)
            	{
            		e.printStackTrace();
            	}
            }
            
            if(values.length > 36) {
              if(values[36].trim().equals("1")) setApsgeplant(true);
            }
            
            // bdterm, bereichsstart, bereichsende and mindestbestandsmengedat become 0 when the
            // column is missing or blank.
            if(values.length > 37 && !values[37].trim().equals("")) {
	            setBdterm(SimDate.getTimestamp(values[37]));
	        } else {
	        	setBdterm (0);
	        }
            
            if(values.length > 38 && !values[38].trim().equals("")) {
                setBereichsstart(SimDate.getTimestamp(values[38]));
            } else {
            	setBereichsstart (0);
            }
            if(values.length > 39 && !values[39].trim().equals("")) {
                setBereichsende(SimDate.getTimestamp(values[39]));
            } else {
            	setBereichsende (0);
            }
            
            // Unlike the neighbouring columns, this one is not checked for blank, so an empty
            // value throws inside the try, prints a trace and leaves the quantity at 0.
            if(values.length > 40) {
            	try
            	{
            		setMindestbestandsmenge(Float.parseFloat(values[40]));
            	}
            	catch(Exception e)
            	{
            		e.printStackTrace();
            	}
            }
            
            if(values.length > 41 && !values[41].trim().equals("")) {
	            setMindestbestandsmengedat(SimDate.getTimestamp(values[41]));
	        } else {
	        	setMindestbestandsmengedat (0);
	        }
            
            if(values.length > 42) {
            	if(values[42].trim().equals("1")) setYfpbnoaps(true);
            }
            
            if(values.length > 43) {
            	setVerwerbtxt(values[43]);
            }
	    
		/**
		 * Referenzstarttermin und -endtermin setzen
		 */
	    updateReferenzTermin();
	    
	    /**
	     * Frueheste Starttermine merken
	     */
	    if(sdslaufzeit.isSimulation())
	    {
	    	// In simulation mode the "job" and "kun" horizons are each lowered to this order's
	    	// reference start when it is earlier. Example: with a job horizon of 1000 and a
	    	// reference start of 800, the horizon becomes 800; a reference start of 1200 leaves it
	    	// unchanged.
	    	if(getReferenzStartTermin() < sdslaufzeit.getStartHorizont( "job"))
	    	{
	    		// Referenzstarttermin des Auftrages ist frueher als bisher ermittelte Starttermin der jobs gewesen -> Setze neuen Wert
	    		sdslaufzeit.setStartHorizont( "job", getReferenzStartTermin());
	    	}
	    	if(getReferenzStartTermin() < sdslaufzeit.getStartHorizont( "kun"))
	    	{
	    		// Referenzstarttermin des Auftrages ist frueher als bisher ermittelte Starttermin der kunden gewesen -> Setze neuen Wert
	    		sdslaufzeit.setStartHorizont( "kun", getReferenzStartTermin());
	    	}
	    }
	    else
	    {		    	
	    	// Outside simulation a single horizon, addressed with a null key, is kept at the
	    	// earliest reference start.
	    	if(getReferenzStartTermin() < sdslaufzeit.getStartHorizont( null))
	    	{
	    		// Referenzstarttermin des Auftrages ist frueher als bisher ermittelte Starttermin gewesen -> Setze neuen Wert
	    		sdslaufzeit.setStartHorizont( null, getReferenzStartTermin());
	    	}
	    }
	    

	    /**
		 * Simkey setzen
		 */
	    updateSimKey();
	    
	    /**
	     * Instanz in Cache schreiben
	     */
		cache.put(idJob, this);
		/**
		 * Kunde merken
		 */
		createCustomerRelationship();
	}
	
	/**
	 * Gets the TYP
	 * 
	 * @return typ
	 */
	public String getTyp()
	{
		return this.typ;
	}
	
	/**
	 * Sets the TYP
	 * 
	 * @param typ the typ to set
	 */
	public void setTyp(String typ)
	{
		this.typ = typ;
	}
	
	/**
	 * Gets the ID OF BUSINESSAREA
	 * 
	 * @return the IDBA
	 */
	public String getIdBA()
	{
		return this.idBA;
	}

	/**
	 * Sets the ID OF BUSINESSAREA
	 * 
	 * @param idBA
	 *            the idBA to set
	 */
	public void setIdBA(String idBA)
	{
		this.idBA = idBA;
	}

	/**
	 * Gets the NUMBER OF BUSINESSAREA
	 * 
	 * @return the NRBA
	 */
	public String getNrBA()
	{
		return this.nrBA;
	}

	/**
	 * Sets the NUMBER OF BUSNINESSAREA
	 * 
	 * @param nrBA
	 *            the nrBA to set
	 */
	public void setNrBA(String nrBA)
	{
		this.nrBA = nrBA;
	}

	/**
	 * Gets the ENDTERMIN
	 * 
	 * @return tterm
	 */
	public long getTterm()
	{
		return this.tterm;
	}
	
	/**
	 * voller Bedarfstermin
	 * @return bdterm
	 */
	public long getBdterm()
	{
		return this.bdterm;
	}

	/**
	 * Sets the ENDTERMIN
	 * 
	 * @param tterm
	 *            the tterm to set
	 */
	public void setTterm(long tterm)
	{
		this.tterm = tterm;
	}
	
	/**
	 * Sets the vollen Bedarfstermin
	 * 
	 * @param bdterm
	 *            the bdterm to set
	 */
	public void setBdterm(long bdterm)
	{
		this.bdterm = bdterm;
	}

	/**
	 * Gets the WUNSCHTERMIN
	 * 
	 * @return the wterm
	 */
	public long getWterm()
	{
		return this.wterm;
	}

	/**
	 * Sets the WUNSCHTERMIN
	 * 
	 * @param wterm
	 *            the wterm to set
	 */
	public void setWterm(long wterm)
	{
		this.wterm = wterm;
	}

	/**
	 * Gets the FRUEHESTADTERMIN
	 * 
	 * @return the fterm
	 */
	public long getFterm()
	{
		return this.fterm;
	}

	/**
	 * Sets the FRUEHESTADTERMIN
	 * 
	 * @param fterm
	 *            the fterm to set
	 */
	public void setFterm(long fterm)
	{
		this.fterm = fterm;
	}

	/**
	 * Gets the BEREITSTELLUNGSTERMIN
	 * 
	 * @return the bereit
	 */
	public long getBereit()
	{
		return this.bereit;
	}

	/**
	 * Sets the BEREITSTELLUNGSTERMIN
	 * 
	 * @param bereit
	 *            the bereit to set
	 */
	public void setBereit(long bereit)
	{
		this.bereit = bereit;
	}
	
	/**
	 * Gets the SIMULATIONS-Start
	 * 
	 * @return simrefstart 
	 */
	public long getSimRefStart() {
	    return this.simrefstart;
	}
	
	/**
	 * Sets the SIMULATIONS-Start
	 * 
	 * @param simrefstart
	 *            the simrefstart to set
	 */
	public void setSimRefStart(long simrefstart) {
	    this.simrefstart = simrefstart;
	}
	
	/**
	 * Gets the SIMULATIONS-TERMIN
	 * 
	 * @return simrefende
	 */
	public long getSimRefEnde() {
	    return this.simrefende;
	}
	
	/**
	 * Sets the SIMULATIONS-TERMIN
	 * 
	 * @param simrefende
	 *            the simrefende to set
	 */
	public void setSimRefEnde(long simrefende) {
	    this.simrefende = simrefende;
	}

	/**
	 * Gets the MENGE
	 * 
	 * @return the menge
	 */
	public float getMenge()
	{
		return this.menge;
	}

	/**
	 * Sets the MENGE
	 * 
	 * @param menge
	 *            the menge to set
	 */
	public void setMenge(float menge)
	{
		this.menge = menge;
	}

	/**
	 * Gets the OFFENE_MENGE
	 * 
	 * @return the offeneMenge
	 */
	public float getOffeneMenge()
	{
		return this.offeneMenge;
	}

	/**
	 * Sets the OFFENE_MENGE
	 * 
	 * @param offeneMenge
	 *            the offeneMenge to set
	 */
	public void setOffeneMenge(float offeneMenge)
	{
		this.offeneMenge = offeneMenge;
	}

	/**
	 * Gets the PRIORITAET
	 * 
	 * @return the prio
	 */
	public int getPrio()
	{
		return this.prio;
	}

	/**
	 * Sets the PRIORITAET
	 * 
	 * @param prio
	 *            the prio to set
	 */
	public void setPrio(int prio)
	{
		this.prio = prio;
	}

	/**
	 * Gets the AG-MAP
	 * 
	 * @return the agMap
	 */
	public Map<Integer, AbSimAgDaten> getAgMap()
	{
		return this.agMap;
	}

	/**
	 * Gets the sorted AG keys
	 * @return the sorted keys of agMap
	 */
	public List<Integer> getSortedAgs(){
		// Copies the keys into a new list and sorts them in ascending order, so later changes to
		// agMap do not show in the returned list.
		LinkedList<Integer> agKeyList = new LinkedList<Integer>(this.agMap.keySet());
		Collections.sort(agKeyList);
		return agKeyList;
	}
	
	/**
	 * Fuege AGDaten zum Auftrag hinzu
	 */
	public void addAg(AbSimAgDaten ag)
	{
		if(ag != null)
		{
			// A step whose lfdnr is already present replaces the earlier one; null is ignored.
			this.agMap.put(ag.getLfdnr(), ag);
		}
	}

	/**
	 * Gets the KUNDE
	 * @return the auKunde
	 */
	public AbSimKdStamm getAuKunde()
	{
		return this.auKunde;
	}

	/**
	 * Sets the KUNDE
	 * @param auKunde the auKunde to set
	 */
	public void setAuKunde(AbSimKdStamm auKunde)
	{
		this.auKunde = auKunde;
	}

	/**
	 * Gets the artikel
	 * @return the auArtikel
	 */
	public AbSimArtikelStamm getAuArtikel()
	{
		return this.auArtikel;
	}

	/**
	 * Sets the artikel
	 * @param auArtikel the auArtikel to set
	 */
	public void setAuArtikel(AbSimArtikelStamm auArtikel)
	{
		this.auArtikel = auArtikel;
	}

	/**
	 * Update of SIMKEY
	 * 
	 */
	public void updateSimKey()
	{
		String tempKey;
		// The prefix comes from a setting chosen by typ. Example: nrBA "4711" gives "prefix 4711
		// ident name"; an empty nrBA uses nrAuftrag instead, and without an article only the
		// prefix and the number remain.
		String logPrefix = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_" + this.getTyp());
		if((this.getNrBA() != null) && !(this.getNrBA().equals("")))
		{
			tempKey = logPrefix + " " + this.getNrBA();
		}
		else
		{
			tempKey = logPrefix + " " + this.getNrAuftrag();
		}
		if(this.getAuArtikel() != null)
		{
			tempKey += " " + this.getAuArtikel().getIdentnummer();
			tempKey += " " + this.getAuArtikel().getArtikelName();
		}
		// Interned like the other string fields set from the input columns.
		this.simKey = tempKey.intern();
	}

	/**
	 * Gets the simKey
	 * @return the simKey
	 */
	@Override
	public String getSimKey()
	{
		return this.simKey;
	}

	public String getKostenstelle()
    {
        return kostenstelle;
    }

    public void setKostenstelle( String kostenstelle )
    {
        this.kostenstelle = kostenstelle;
    }

    /**
     * Only an 8-character kostenstelle is split. "12345678" gives "78" here and "123456" from
     * getAuftragskennzeichen; any other length gives "" from both methods.
     */
    public String getHauptbaugruppe()
    {
        String hbg = "";
        if(this.kostenstelle.length()==8){
            hbg = this.kostenstelle.substring( 6,8 );
        }
        return hbg;
    }
    
    public String getAuftragskennzeichen()
    {
        String ak = "";
        if(this.kostenstelle.length()==8){
        ak = this.kostenstelle.substring( 0,6 );
        }
        return ak;
    }

    public String getPisanum()
    {
        return pisanum;
    }

    public void setPisanum( String pisanum )
    {
        this.pisanum = pisanum;
    }

    /**
     * Gets the auftragsNummer
     * 
     * @return the auftragsNummer
     */
    public String getNrAuftrag()
    {
        return nrAuftrag;
    }
    
    public String getIdAuftragspos()
    {
        return idKdAuPos;
    }
    
    public void setIdAuftragspos( String idAuftragspos )
    {
        this.idKdAuPos = idAuftragspos;
    }

    public String getIdKundenAuftrag()
    {
        return idKdAu;
    }
    
    public void setIdKundenAuftrag( String id )
    {
        this.idKdAu = id;
    }
    
    /**
     * Returns the smallest non-zero getGesamtStart over all steps. A zero start is skipped because
     * the running value is replaced while it is still 0: for starts 0, 500 and 300 the result goes
     * 0, then 500, then 300. With no steps, or only zero starts, it returns 0.
     */
    public long getAuStart(){
        long start = 0;
        if(this.agMap != null){
            for (Integer ali : agMap.keySet()) {
                AbSimAgDaten age = agMap.get(ali);
                if(age != null) {
                    long currentagstart = age.getGesamtStart();
                    
                    if(start == 0){
                        start = currentagstart;
                    }else {
                        if(currentagstart != 0 && currentagstart < start){
                            start = currentagstart;
                        }
                    }
                }
            }
        }
        return start;
    }
    
    /**
     * Works like getAuStart, except that as soon as any step has an empty resource list the loop
     * stops and the method returns 0. Because HashMap order is not sorted, the steps visited
     * before that stop do not matter to the result.
     */
    public long getAuStartNotStopped(){
        long start = 0;
        boolean hasEmptyAGs = false;
        if(this.agMap != null) {
        	for(Integer ali: agMap.keySet()) {
        		AbSimAgDaten age = agMap.get(ali);
        		if (age != null) {
        			if(age.getRessList().size() > 0) {
		        		long currentagstart = age.getGesamtStart();
		        		if(start == 0) {
		        			start = currentagstart;
		        		} else {
		        			if(currentagstart != 0 && currentagstart < start) {
		        					start = currentagstart;
		        			}
	                    }
                    } else {
			        	hasEmptyAGs = true;
			        	break;
			        }
	            }
            }
        }
        if(hasEmptyAGs) return 0;
        return start;
    }
    
    /**
     * Returns the largest getGesamtEnde over all steps, or 0 when there are no steps or every end
     * is 0.
     */
    public long getAuEnde(){
        long end = 0;
        if(this.agMap != null){
            for (Integer ali : agMap.keySet()) {
                AbSimAgDaten age = agMap.get(ali);
                if(age != null) {
                    long currentagend = age.getGesamtEnde();
                    if(currentagend != 0 && currentagend > end) end = currentagend;
                }
            }
        }
        return end;
    }
    
    /**
     * Returns 0 as soon as any step has an empty resource list; otherwise it returns the latest
     * non-zero end, as getAuEnde does.
     */
    public long getAuEndeNotStopped() {
    	long end = 0;
    	boolean hasEmptyAGs = false;
    	if(this.agMap != null) {
	    	for(Integer ali : agMap.keySet()) {
	    		AbSimAgDaten age = agMap.get(ali);
	    		if (age != null) {
	    			if(age.getRessList().size() > 0) {
	    				long currentagend = age.getGesamtEnde();
	    				if(currentagend != 0 && currentagend > end) end = currentagend;
				    } else {
				    	hasEmptyAGs = true;
				    	break;
				    }
			    }
		    }
        }
        if(hasEmptyAGs) return 0;
    	return end;
    }   
    
    /**
     * Returns the step with the lowest lfdnr, or null when agMap is empty; the loop stops after
     * its first pass.
     */
    public AbSimAgDaten getFirstAg(){
    	AbSimAgDaten	aguf		= null; 
    	List<Integer>	liagkey	= getSortedAgs();
        Iterator<Integer>  liagkeyi = liagkey.iterator();
        
        while(liagkeyi.hasNext()) {
            Integer lfdnr = (Integer)liagkeyi.next();
            aguf = (AbSimAgDaten) agMap.get(lfdnr);
            break;
        }
        return aguf;
    }
    
    /**
     * Walks the whole sorted list so the step with the highest lfdnr is kept; it returns null when
     * there are no steps.
     */
    public AbSimAgDaten getLastAg(){
    	AbSimAgDaten   aguf = null;
    	List<Integer>	liagkey	= getSortedAgs();
        
        for(Integer lfdnr:liagkey) {
            aguf = (AbSimAgDaten) agMap.get(lfdnr);
        }
        return aguf;
    }

    /**
     * The job id is also the key under which the constructor stored this instance in the cache.
     */
    @Override
	public String getId()
	{
		return this.idJob;
	}

	/**
	 * Changing the id does not move the cache entry, which stays under the old id.
	 */
	public void setIdJob(String idJob)
	{
		this.idJob = idJob;
	}
	
	public boolean isPrimaerbedarf()
	{
		return this.primaerbedarf;
	}
	
	public void setPrimaerbedarf(boolean pb)
	{
		this.primaerbedarf = pb;
	}
	
	/**
	 * AuKunde Beziehung herstellen, determiniert die Referenz zum Instanzwert in AbSimKdStamm ( CACHE )
	 */
	private void createCustomerRelationship(){
	    // Works only when a customer was resolved. It gets or creates the customer order for
	    // idKdAu, then gets or creates its position for idKdAuPos, and finally appends this job to
	    // that position once. Any exception is logged and swallowed, so the constructor still
	    // completes, and the instance is already in the cache by then.
	    try{
        	String kdid = "";
            if(this.auKunde != null){
                kdid = this.auKunde.getId();
            }
            
            String kdaupid = this.idKdAuPos;
            String kdauid = this.idKdAu;
            
            // The customer is looked up again by its id so that auKunde refers to the instance
            // currently held in the customer cache.
            if(kdid.length() > 0){            		
                if(AbSimKdStamm.getCache().get(kdid) != null){
                	AbSimKdStamm kd = (AbSimKdStamm) AbSimKdStamm.getCache().get(kdid);
                    if(kd != null){
                    	auKunde = kd;                    		
                    	
                        // Kundenrelationship herstellen
                        if(kdauid.length() > 0){
                            AbSimKdAuDaten kdau = null;
                            // The first job seen for a customer order creates it with that job's
                            // nrAuftrag, customer and reference start; later jobs reuse the
                            // existing entry unchanged.
                            if(AbSimKdAuDaten.getCache().get(kdauid) == null){
                            	kdau = new AbSimKdAuDaten(kdauid,nrAuftrag,auKunde,getReferenzStartTermin());
                                AbSimKdAuDaten.getCache().put(kdauid, kdau);
                            }
                            kdau = (AbSimKdAuDaten) AbSimKdAuDaten.getCache().get(kdauid);
                            // Kundenauftragspositionsrelationship herstellen
                            if(kdaupid.length() > 0){
                            	AbSimKdAuPosDaten kdaupos = null;
                                if(AbSimKdAuPosDaten.getCache().get(kdaupid) == null){
                                	// A position is created only once, from the article,
                                	// quantities, tterm and wterm of the first job that names it;
                                	// later jobs do not update those values.
                                	kdaupos = new AbSimKdAuPosDaten(kdaupid,kdau,this.auArtikel,this.menge,this.offeneMenge, this.getTterm(), this.getWterm(), "","","");
                                    AbSimKdAuPosDaten.getCache().put(kdaupos.getId(), kdaupos);
                                    
                                    // Adding through a list iterator placed at the end appends the
                                    // position; the contains check keeps it from being added
                                    // twice.
                                    if(!kdau.getKdAuPosList().contains(kdaupos)) kdau.getKdAuPosList().listIterator(
                                                    kdau.getKdAuPosList().size()).add(kdaupos);
                                }
                                kdaupos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(kdaupid);
                                
                                // Auftrag --> Kundenauftragsposition
                                if(!kdaupos.getKdAuPosJobList().contains(this)){
                                	// The contains check means building the relationship again for
                                	// the same job does not duplicate it in the position's job
                                	// list.
                                	kdaupos.getKdAuPosJobList().listIterator(kdaupos.getKdAuPosJobList().size()).add(this);
                                }
                            }else{                            	
                            	// Logged only when a customer order id exists but the position id
                            	// is empty; an empty customer order id produces no log.
                            	SimLoggingManager.logInfo("AbSimAuDaten createCustomerRelationship: " 
                            			+ AppSettings.getSetting ("MODUL_LOG_LB_NO") + " "
                                        + AppSettings.getSetting ("MODUL_ABSIMAUDATEN_VERKAUFSPOSITION") + " " 
                                        + AppSettings.getSetting ("MODUL_LOG_LB_FOR") + " " 
                                        + AppSettings.getSetting ("MODUL_ABSIMAUDATEN_KUNDE") + " " + kdid + " " 
                                        + AppSettings.getSetting ("MODUL_LOG_LB_IN") + " "
                                        + AppSettings.getSetting ("MODUL_ABSIMAGDATEN_AUFTRAG") + " " + idJob + " "
                                        + AppSettings.getSetting ("MODUL_LOG_LB_EXIST"), 1);
                            }
                        }
                    }
                }
            }
		}catch(Exception ex){						
			// Failures during linking end up here, and the job keeps whatever links were already
			// made before the exception.
			SimLoggingManager.logInfo("AbSimAuDaten createCustomerRelationship:  "  + SimUtilities.getStackTrace(ex), 0);
		}		
	}

    /**
     * @return the eilauftrag
     */
    public boolean isEilauftrag()
    {
        return eilauftrag;
    }

    public void setKritisch( boolean kritisch )
    {
        this.kritisch = kritisch;
    }

    /**
     * @return the kritisch
     */
    public boolean isKritisch()
    {
        return kritisch;
    }
    
    /**
     * @param eilauftrag the eilauftrag to set
     */
    public void setEilauftrag( boolean eilauftrag )
    {
        this.eilauftrag = eilauftrag;
    }

    /**
     * @return the kunmenge
     */
    public float getKunmenge()
    {
        return kunmenge;
    }

    /**
     * @param kunmenge the kunmenge to set
     */
    public void setKunmenge( float kunmenge )
    {
        this.kunmenge = kunmenge;
    }

    /**
     * @return the planmenge
     */
    public float getPlanmenge()
    {
        return planmenge;
    }

    /**
     * @param planmenge the planmenge to set
     */
    public void setPlanmenge( float planmenge )
    {
        this.planmenge = planmenge;
    }

    /**
     * @return the simNotiz
     */
    public String getSimNotiz()
    {
        return simNotiz;
    }

    /**
     * @param simNotiz the simNotiz to set
     */
    public void setSimNotiz( String simNotiz )
    {
        // The regex matches the literal text backslash-r backslash-n rather than real control
        // characters; freitext and positionstext use the same conversion. A null argument throws
        // NullPointerException.
        this.simNotiz = simNotiz.replaceAll("\\\\r\\\\n", System.getProperty("line.separator"));
    }

    /**
     * @return the kdAuPosList
     */
    public List<AbSimKdAuPosDaten> getKdAuPosList()
    {
        return kdAuPosList;
    }

    /**
     * @return the kdAuList
     */
    public List<AbSimKdAuDaten> getKdAuList()
    {
        return kdAuList;
    }

    /**
     * @return the kdList
     */
    public List<AbSimKdStamm> getKdList()
    {
        return kdList;
    }

    /**
     * @return the freitext
     */
    public String getFreitext()
    {
        return freitext;
    }

    /**
     * @param freitext the freitext to set
     */
    public void setFreitext( String freitext )
    {
        this.freitext = freitext.replaceAll("\\\\r\\\\n", System.getProperty("line.separator"));
    }
    
    public String getPositionstext()
    {
        return positionstext;
    }

    public void setPositionstext( String positionstext )
    {
        this.positionstext = positionstext.replaceAll("\\\\r\\\\n", System.getProperty("line.separator"));
    }

    /**
     * @param lagergruppe the lagergruppe to set
     */
    public void setLagergruppe( String lagergruppe )
    {
        this.lagergruppe = lagergruppe;
    }

    /**
     * @return the lagergruppe
     */
    public String getLagergruppe()
    {
        return lagergruppe;
    }

    public String getDispoart()
    {
        return dispoart;
    }

    public void setDispoart( String dispoart )
    {
        this.dispoart = dispoart;
    }

    /**
     * @param termfix the termfix to set
     */
    public void setTermfix( boolean termfix )
    {
        // Only steps present in agMap at the time of the call are updated; steps added later
        // through addAg keep their own value.
        this.termfix = termfix;
        
        //setze Termfix an allen Vorgaengen
        for (AbSimAgDaten ag : agMap.values()){
            ag.setTermfix( termfix );
        }
    }

    public void setVorgangFix( boolean fix )
    {
        vorgangfix = fix;
    }
    
    /**
     * @return the termfix
     */
    public boolean isTermfix()
    {
        return termfix;
    }
    
    public boolean isVorgangFix()
    {
        return vorgangfix;
    }

    /**
     * @return the abteilung
     */
    public AbSimAbteilungStamm getAbteilung()
    {
        return abteilung;
    }
    
    /**
     * @return the disponent
     */
    public AbSimDisponent getDisponent()
    {
        return disponent;
    }

    public AbSimExtern getProjekt()
    {
        return projekt;
    }

    /**
     * @return the materialAvailability
     */
    public String getMaterialAvailability()
    {
        return materialAvailability;
    }

    /**
     * @param materialAvailability the materialAvailability to set
     */
    public void setMaterialAvailability( String materialAvailability )
    {
        this.materialAvailability = materialAvailability;
    }

    /**
     * ReferenzTermin setzen
     */
    public void updateReferenzTermin(){
    	
    	// Without this setting the method falls through to the else branch at the end, which
    	// behaves like the SIMREFTERM mode; in every other branch the start is bereit.
    	if(AppSettings.getSetting("V_C_VIEWER_JOB_TERM_REFDATES") != null)
    	{
	    	if(AppSettings.getSetting("V_C_VIEWER_JOB_TERM_REFDATES").equals("MODUL_ABSIMAUDATEN_JOBREF_SIMREFTERM"))
	    	{
		    	// A positive simrefende selects both simulation dates, even when simrefstart is 0.
		    	if(getSimRefEnde() > 0)
		    	{
		    		referenzStartTermin = getSimRefStart();
		    		referenzEndTermin = getSimRefEnde();
		    	}
		    	else if(getWterm() > 0)
		    	{
		    		referenzStartTermin = getBereit();
		    		referenzEndTermin = getWterm();
		    	}
		    	else
		    	{
		    		referenzStartTermin = getBereit();
		    		referenzEndTermin = getTterm();
		    	}
	    	}
	    	else if(AppSettings.getSetting("V_C_VIEWER_JOB_TERM_REFDATES").equals("MODUL_ABSIMAUDATEN_JOBREF_TTERM"))
	    	{
		    	//Endtermin => Bereit - TTERM
		    	referenzStartTermin = getBereit();
		    	referenzEndTermin = getTterm();
	    	}
	    	else if(AppSettings.getSetting("V_C_VIEWER_JOB_TERM_REFDATES").equals("MODUL_ABSIMAUDATEN_JOBREF_WTERM"))
	    	{
		    	//Endtermin => Bereit - WTERM
		    	referenzStartTermin = getBereit();
		    	
		    	if(getWterm() > 0){
		    	    referenzEndTermin = getWterm();
		      }else{
		          referenzEndTermin = getTterm();
		      }
	    	}
	    	else if(AppSettings.getSetting("V_C_VIEWER_JOB_TERM_REFDATES").equals("MODUL_ABSIMAUDATEN_JOBREF_BDTERM"))
	    	{
		    	//Endtermin => Bereit - BDTERM
		    	referenzStartTermin = getBereit();
		    	
		    	if(getBdterm() > 0){
		    	    referenzEndTermin = getBdterm();
	      		  }else{
		          referenzEndTermin = getTterm();
		      }		    	
	    	}
	    	else if(AppSettings.getSetting("V_C_VIEWER_JOB_TERM_REFDATES").equals("MODUL_ABSIMAUDATEN_JOBREF_WBDTERM"))
	    	{
	    		//Endtermin => Bereit - WTERM oder BDTERM
		    	referenzStartTermin = getBereit();
		    	
		    	// wterm is used only when it is set and earlier than tterm. Example: with wterm
		    	// 100, tterm 90 and bdterm 0 the end is 90; with wterm 80 the end is 80.
		    	if(getWterm()>0 && getWterm() < getTterm()){
		    	    referenzEndTermin = getWterm();
		      }else if(getBdterm() > 0){
		          referenzEndTermin = getBdterm();
		      }else{
		          referenzEndTermin = getTterm();
		      }
	    	}
	    	else
	    	{
	    		// Auswahl der falschen EnddatumsQuelle -> Default ist WTerm
	    		referenzStartTermin = getBereit();
	    		// An unrecognised mode value behaves like the WTERM mode: wterm when it is set,
	    		// otherwise tterm.
	    		if(getWterm() > 0){
		    	    referenzEndTermin = getWterm();
	    		}else{
		          referenzEndTermin = getTterm();
		        }
	    	}
    	}
    	else
    	{
	    	// Priority order here is simulation reference dates, then bereit to wterm, then bereit
	    	// to tterm.
	    	if(getSimRefEnde() > 0)
	    	{
	    		referenzStartTermin = getSimRefStart();
	    		referenzEndTermin = getSimRefEnde();
	    	}
	    	else if(getWterm() > 0)
	    	{
	    		referenzStartTermin = getBereit();
	    		referenzEndTermin = getWterm();
	    	}
	    	else
	    	{
	    		referenzStartTermin = getBereit();
	    		referenzEndTermin = getTterm();
	    	}
    	}
    }

	/**
	 * @return endtermin des Auftrags
	 */
	public long getReferenzEndTermin()
    {
	    return referenzEndTermin;
    }

    /**
     * @return starttermin des Auftrags
     */
    public long getReferenzStartTermin()
    {
    	return referenzStartTermin;
    }
    
	/**
	 * @return simprio
	 */
	public int getSimprio() {
		return simprio;
	}

	/**
	 * @param simprio
	 */
	public void setSimprio(int simprio) {
		this.simprio = simprio;
	}

	/**
	 * @return apsfprio
	 */
	public int getApsfprio()
	{
		return apsfprio;
	}

	/**
	 * @param apsfprio
	 */
	public void setApsfprio(int apsfprio)
	{
		this.apsfprio = apsfprio;
	}

	/**
	 * @return abnrpo
	 */
	public String getAbnrpo()
	{
		return abnrpo;
	}

	/**
	 * @param abnrpo
	 */
	public void setAbnrpo(String abnrpo)
	{
		this.abnrpo = abnrpo;
	}

	/**
	 * @return apsgeplant
	 */
	public boolean isApsgeplant()
	{
		return apsgeplant;
	}

	/**
	 * @param apsgeplant
	 */
	public void setApsgeplant(boolean apsgeplant)
	{
		this.apsgeplant = apsgeplant;
	}

	/**
	 * @return the bereichsstart
	 */
	public long getBereichsstart()
	{
		return bereichsstart;
	}

	/**
	 * @param bereichsstart the bereichsstart to set
	 */
	public void setBereichsstart(long bereichsstart)
	{
		this.bereichsstart = bereichsstart;
	}
	/**
	 * @return the bereichsende
	 */
	public long getBereichsende() {
		return bereichsende;
	}

	/**
	 * @param bereichsende the bereichsende to set
	 */
	public void setBereichsende(long bereichsende) {
		this.bereichsende = bereichsende;
	}

	/**
	 * @return the mindestbestandsmenge
	 */
	public float getMindestbestandsmenge() {
		return mindestbestandsmenge;
	}

	/**
	 * @param mindestbestandsmenge the mindestbestandsmenge to set
	 */
	public void setMindestbestandsmenge(float mindestbestandsmenge) {
		this.mindestbestandsmenge = mindestbestandsmenge;
	}

	/**
	 * @return the mindestbestandsmengedat
	 */
	public long getMindestbestandsmengedat() {
		return mindestbestandsmengedat;
	}

	/**
	 * @param mindestbestandsmengedat the mindestbestandsmengedat to set
	 */
	public void setMindestbestandsmengedat(long mindestbestandsmengedat) {
		this.mindestbestandsmengedat = mindestbestandsmengedat;
	}

	/**
	 * @return the yfpbnoaps
	 */
	public boolean isYfpbnoaps() {
		return yfpbnoaps;
	}

	/**
	 * @param yfpbnoaps the yfpbnoaps to set
	 */
	public void setYfpbnoaps(boolean yfpbnoaps) {
		this.yfpbnoaps = yfpbnoaps;
	}
	
	public boolean isProdplanWritten() {
		return prodplanWritten;
	}
	
	public void setProdplanWritten( boolean pw ) {
		this.prodplanWritten = pw;
	}
	
	public String getVerwerbtxt() {
		return verwerbtxt;
	}
	
	public void setVerwerbtxt(String verwerbtxt) {
		this.verwerbtxt = verwerbtxt;
	}
	
	/**
	 * Returns the live shared map itself, so callers that put or remove entries change the cache
	 * seen by all code.
	 */
	public static Map<String, AbSimAuDaten> getCache()
	{
		return cache;
	}
	
	@Override
	public String getSimClassName() {
		// Returns "AbSimAuDaten".
		return AbSimAuDaten.class.getSimpleName();
	}

}
