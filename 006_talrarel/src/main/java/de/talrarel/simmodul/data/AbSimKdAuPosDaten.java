package de.talrarel.simmodul.data;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimDataLoggingManager;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.objects.SimDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Enthaelt die Daten einer Verkaufsposition (Position eines Kundenauftrags)
 */
public class AbSimKdAuPosDaten implements ISimBusinessObject
{
  private static final long serialVersionUID = 1L;
  private static final Map<String, AbSimKdAuPosDaten> cache = new HashMap<String, AbSimKdAuPosDaten>();

  /** Id der Position im Kundenauftrag */
  private String idPosition = ""; // Abh. ID
  /** Verkaufsauftrag zu dem diese Position gehoert */
  private AbSimKdAuDaten kdAu = null; // Abh. ID
  /** Abgesimster Artikel */
  private AbSimArtikelStamm artikel = null; // Abh. ID
  /** Gesamtauftragsmenge */
  private float auftragsmenge = 0.0f;
  /** Offene Menge auf dem Auftrag */
  private float offeneMenge = 0.0f;
  /** Verwendung */
  private String verwendung = "";
  /** Kundenliefertermin (Zeitstempel) */
  private long kundenLiefertermin = 0;
  /** Kundenwunschtermin (Zeitstempel) */
  private long kundenWunschtermin = 0;
  /** Vorlauf beim Liefertermin */
  private String vorlauf = "";
  /** Bestellnummer des Kunden */
  private String bestellnummer = "";
  /** Versandtermin */
  private long versandtermin = 0;
  /** Prognose von TalraRel wann diese Verkaufsposition fertig wird */
  private long simendtermin = 0;
  /** Liste mit Fertigungsauftraegen */
  private List<AbSimAuDaten> kdAuPosJobList = new ArrayList<AbSimAuDaten>(); // Fertigungsauftraege bzw. Teilauftraege die nur fuer diese Position gelten
  /** Abhaengigkeiten von Materialien */
  private Map<AbSimKdAuPosMaterialDaten, Float> kdAuPosMaterialMap = new HashMap<AbSimKdAuPosMaterialDaten, Float>(); // Map aus Referenz auf Positionsmaterial Objekt und Menge

  /** Referenztermin, wird von updateReferenzTermin() gesetzt */            
  private long referenztermin = 0;

  /** Positionstext */
  private String positionstext = "";

  /** Projekt */
  private AbSimExtern projekt = null;

  /** Prioritaet der Position */
  private int prio = 0;

  /** Status, ob der errechnete simulierte Termin eingehalten werden sollte */
  private boolean apstermok = false;
  /** Als Timestamp, vom fertigstellungstermin eines Fortimesauftrags */
  private long apssimterm = 0;
  /** Zeitstempel, wann der simulierte Fertigstellungstermin das letzte Mal aktualisiert wurde */
  private long apssimtermLastmodified = 0;
  /** Als Timestamp, von Fortimes eingetragener fertigstellungstermin */
  private long ysimeterm = 0;
  /** Zeitstempel, wann der von Fortimes simulierte Fertigstellungstermin zuletzt gespeichert wurde */
  private long ysimetermLastmodified = 0;
  
  /** Fixierung der simulierten Verkaufsposition */
  private boolean fix = false;
  
  /** Plannummer (Planungsnummer)  */
	private String pnum = "";

  /** Sachbearbeiter */
	private String packanwname = "";

  /** Feste/Fixierte Menge */
	private float fmenge = 0.0f;

  /** Packmeinplan */
	private boolean packmeinplan = false;
	
  /** Material-Verfuegbarkeit */
	private String materialAvailability = "NOMATERIAL";
	
	/** Verwendungs-Freitext */
	private String verwerbtxt = "";
	
	/** ID der Rahmenposition */
	private String idRahmenposition = "";	
	
  /** Flag, ob der Liefertermin schon geschrieben wurde */
  private boolean ltermWritten = false;

  /** Eindeutiger Schluessel dieser Position */
  private String simKey = "";
  
  /** Konstruktor mit String[] als Parameter
   * @param simDatenSet idPosition ; idKundenAuftrag ; Artikel-Key ; AuftragsMenge ; OffeneMenge ; Verwendung ; Liefertermin ; Wunschtermin ; Vorlauf ; Bestellnummer ; Versandtermin ; Positionstext ; Projekt ; Prio ; apstermok (1 -> true) ; apssimterm ; apssimtermLastmodified ; ysimeterm ; ysimetermLastmodified ; fix (1 -> true) ; pnum ; packanwname ; fmenge ; packmeinplan (1 -> true) ; verwerbtxt ; idRahmenposition */
  public AbSimKdAuPosDaten(String [] simDatenSet)
  {
    this.idPosition = simDatenSet[0];
    // The order must already be in the AbSimKdAuDaten cache, so orders have to be loaded before
    // their positions. If it is not found, kdAu stays null, a warning is logged and the position
    // is attached to no order.
    this.kdAu = AbSimKdAuDaten.getCache().get(simDatenSet[1]);
    if(kdAu == null)
      SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO")+" " + AppSettings.getSetting("MODUL_ABSIMAUDATEN_KUNDENAUFTRAG") + " " + simDatenSet[1] + " " +
          AppSettings.getSetting("MODUL_LOG_LB_FOR")+" " + AppSettings.getSetting("MODUL_ABSIMAUDATEN_VERKAUFSPOSITION") + " " + this.idPosition +
          " " +AppSettings.getSetting("MODUL_LOG_LB_EXIST"), SimDataLoggingManager.LogTyp.WARNING);
    else
      this.kdAu.getKdAuPosList().listIterator(this.kdAu.getKdAuPosList().size()).add(this); // Liste aller Positionen von diesem Verkaufsauftrag erweitern

    // If the article is missing, the message text is built but never logged. The position then
    // keeps a null artikel, and the article part is left out of the simKey.
    this.artikel = AbSimArtikelStamm.getCache().get(simDatenSet[2]);
    if(artikel == null)
    {
      String artikel2String = AppSettings.getSetting("MODUL_LOG_LB_NO")+" " + AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT") + " " + simDatenSet[2] + " " +
      AppSettings.getSetting("MODUL_LOG_LB_FOR")+" " + AppSettings.getSetting("MODUL_ABSIMAUDATEN_VERKAUFSPOSITION") + " " + this.idPosition +
      " " +AppSettings.getSetting("MODUL_LOG_LB_EXIST");
    }

    // Fields 0 to 6 are read without a length check, so the array must hold at least seven
    // entries. A non-numeric quantity throws NumberFormatException and aborts the whole
    // constructor before the cache put, although the position may already have been added to its
    // order's list.
    if(!simDatenSet[3].trim().equals(""))
      this.auftragsmenge = Float.parseFloat(simDatenSet[3]);
    if(!simDatenSet[4].trim().equals(""))
      this.offeneMenge = Float.parseFloat(simDatenSet[4]);
		// Unlike the other text fields, verwendung has no length guard because field 5 always
		// exists once field 6 has been read.
		this.verwendung = simDatenSet[5].intern();
    if(!simDatenSet[6].trim().equals(""))
     this.kundenLiefertermin = SimDate.getTimestamp(simDatenSet[6]);
    if(simDatenSet.length > 7 && !simDatenSet[7].trim().equals(""))
      this.kundenWunschtermin = SimDate.getTimestamp(simDatenSet[7]);
    if(simDatenSet.length > 8)
      this.vorlauf = simDatenSet[8].intern();
    if(simDatenSet.length > 9)
      this.bestellnummer = simDatenSet[9].intern();
    if(simDatenSet.length > 10 && !simDatenSet[10].trim().equals(""))
      this.versandtermin = SimDate.getTimestamp(simDatenSet[10]);
    // This goes through the setter so that literal \r\n sequences in the text become real line
    // breaks.
    if(simDatenSet.length > 11)
      setPositionstext(simDatenSet[11].intern());
    // If no project with this key is in the AbSimExtern cache, projekt stays null and nothing is
    // logged.
    if(simDatenSet.length > 12 && !simDatenSet[12].trim().equals(""))
      this.projekt = AbSimExtern.getCache().get(simDatenSet[12]);
    // A non-numeric priority throws and aborts the constructor, unlike fmenge below.
    if(simDatenSet.length > 13 && !simDatenSet[13].trim().equals(""))
      setPrio(Integer.parseInt(simDatenSet[13].trim()));
    // Only the exact value "1" after trimming sets the flag. Anything else, including "true",
    // leaves it false.
    if(simDatenSet.length > 14 && simDatenSet[14].trim().equals("1"))
      setApstermok(true);	
    if(simDatenSet.length > 15 && !simDatenSet[15].trim().equals("")) // apssimterm
    	this.apssimterm = SimDate.getTimestamp(simDatenSet[15]);
    if(simDatenSet.length > 16 && !simDatenSet[16].trim().equals("")) // apssimtermLastmodified
    	this.apssimtermLastmodified = SimDate.getTimestamp(simDatenSet[16]);
    if(simDatenSet.length > 17 && !simDatenSet[17].trim().equals("")) // ysimeterm
      this.ysimeterm = SimDate.getTimestamp(simDatenSet[17]);
    if(simDatenSet.length > 18 && !simDatenSet[18].trim().equals("")) // ysimetermLastModified
    	this.ysimetermLastmodified = SimDate.getTimestamp(simDatenSet[18]);
    if(simDatenSet.length > 19 && simDatenSet[19].trim().equals("1")) // fix
    	this.setFix(true);
    if(simDatenSet.length > 20) // pnum
    	this.setPnum(simDatenSet[20].trim().intern());
    if(simDatenSet.length > 21) // packanwname
    	this.setPackanwname(simDatenSet[21].trim().intern());
    if(simDatenSet.length > 22) // fmenge
    {
    	// An unparsable fmenge is silently ignored and leaves the value at 0.0.
    	try
    	{
        this.setFmenge(Float.parseFloat(simDatenSet[22].trim()));
    	} catch (Exception e) { }
    }
    if(simDatenSet.length > 23 && simDatenSet[23].trim().equals("1")) // packmeinplan
    	this.setPackmeinplan(true);
    if(simDatenSet.length > 24) // verwerbtxt - Verwendungs-Freitext
      this.setVerwerbtxt(simDatenSet[24]);
    if(simDatenSet.length > 25) // idRahmenposition
      this.setIdRahmenposition(simDatenSet[25]);
    
    // This must run after every date field is set, because the reference date is derived from the
    // shipping, desired and delivery dates.
    this.updateReferenzTermin();
    // This must run after verwendung, idPosition and artikel are set, because the key is built
    // from them.
    this.setSimKey();

    // The cache key is idPosition. A duplicate ID replaces the earlier cache entry, but the
    // earlier position stays in its order's list.
    AbSimKdAuPosDaten.getCache().put(this.idPosition, this); // fuege absimverkaufsposition dem absimbuspositionen-Verzeichnis hinzu
  }

  /** Konstruktor mit fast allen Objekten als Parameter */
  public AbSimKdAuPosDaten(String idPosition, AbSimKdAuDaten kdAu, AbSimArtikelStamm artikel, float auftragsmenge, float offeneMenge, long kundenLiefertermin,
      long kundenWunschtermin, String verwendung, String vorlauf, String bestellnummer)
  { 
    // Any exception here is only logged, so the position can end up half built and missing from
    // the cache.
    try
    {
      this.idPosition = idPosition;
      this.kdAu = kdAu;
      this.artikel = artikel;
      this.auftragsmenge = auftragsmenge;
      this.offeneMenge = offeneMenge;
      this.verwendung = verwendung;
      this.kundenLiefertermin =  kundenLiefertermin;
      this.kundenWunschtermin = kundenWunschtermin;
      this.vorlauf = vorlauf;
      this.bestellnummer = bestellnummer;
      // The shipping date starts out equal to the customer delivery date, so the default reference
      // date is that same date.
      this.versandtermin = kundenLiefertermin;
      if(this.kdAu != null)
        this.kdAu.getKdAuPosList().listIterator(this.kdAu.getKdAuPosList().size()).add(this); // verkaufsposition an verkaufsauftrag anhaengen

      this.updateReferenzTermin();
      this.setSimKey();
      AbSimKdAuPosDaten.getCache().put(this.idPosition, this); // fuege absimverkaufsposition den absimPositionen-Verzeichnis hinzu
    }
    catch(Exception e)
    {
      SimLoggingManager.logInfo("AbSimKdAuPosDaten: " + " "+ SimUtilities.getStackTrace(e), 0);
    }
  }


  /** Getter: Liefert ID der Position im Auftrag
   * @return String */
  @Override
  public String getId()
  {
    return this.idPosition;
  }

  /** Setter: Stammt ID der Position im Auftrag
   * @param idPosition (String) */
  public void setIdPosition(String idPosition)
  {
    // Changing the ID does not re-key the cache entry and does not rebuild simKey.
    this.idPosition = idPosition;
  }

  /** Getter: Liefert Verkaufsauftrag zu dem diese Verkaufsposition gehoert
   * @return AbSimKdAuDaten Objekt */
  public AbSimKdAuDaten getKdAu()
  {
    return this.kdAu;
  }

  /** Setter: Stammt Referenz auf Verkaufsauftrag in dem diese Position eingefuegt werden soll
   * @param kdAu AbSimKdAuDaten Objekt */
  public void setKdAu(AbSimKdAuDaten kdAu)
  {
    // This does not move the position between the orders' position lists.
    this.kdAu = kdAu;
  }

  /** Getter: Liefert abgesimsten Artikel
   * @return AbSimArtikelStamm Objekt */
  public AbSimArtikelStamm getArtikel()
  {
    return this.artikel;
  }

  /**Setter: Stammt abgesimsten Artikel fuer diesen AbSimKdAuPosDaten ein
   * @param artikel AbSimArtikelStamm Objekt */
  public void setArtikel(AbSimArtikelStamm artikel)
  {
    this.artikel = artikel;
  }

  /** Getter: Liefert Auftragsmenge
   * @return float */
  public float getAuftragsmenge()
  {
    return this.auftragsmenge;
  }

  /** Setter: Stammt Auftragsmenge von dieser AbSimKdAuPosDaten ein
   * @param auftragsmenge Menge (float) */
  public void setAuftragsmenge(float auftragsmenge)
  {
    this.auftragsmenge = auftragsmenge;
  }

  /** Getter: Liefert offene Menge
   * @return float */
  public float getOffeneMenge()
  {
    return this.offeneMenge;
  }

  /** Setter: Stammt offene Menge
   * @param offeneMenge Menge (float) */
  public void setOffeneMenge(float offeneMenge)
  {
    this.offeneMenge = offeneMenge;
  }

  /** Getter: Liefert Verwendungszweck von dem Artikel in dieser AbSimKdAuPosDaten
   * @return String */
  public String getVerwendung()
  {
    return this.verwendung;
  }

  /** Setter: Stammt Verwendungszweck fuer diese AbSimKdAuPosDaten
   * @param verwendung String */
  public void setVerwendung(String verwendung)
  {
    // This does not rebuild simKey, which still holds the old verwendung value.
    this.verwendung = verwendung;
  }

  /** Getter: Liefert Liefertermin vom Kunden als Zeitstempel
   * @return long (Zeitstempel) */
  public long getKundenLiefertermin()
  {
    return this.kundenLiefertermin;
  }

  /** Setter: Stampft Liefertermin vom Kunden auf diese AbSimKdAuPosDaten
   * @param kundenLiefertermin Zeitstempel (long) */
  public void setKundenLiefertermin(long kundenLiefertermin)
  {
    this.kundenLiefertermin = kundenLiefertermin;
  }
  
  /** Getter: Wunschtermin vom Kunden als Zeitstempel */
  public long getKundenWunschtermin()
  {
    return this.kundenWunschtermin;
  }

  /** Setter: Stampft Wunschtermin auf diese AbSimKdAuPosDaten
   * @param kundenWunschtermin Zeitstempel (long) */
  public void setKundenWunschtermin(long kundenWunschtermin)
  {
    this.kundenWunschtermin = kundenWunschtermin;
  }

  /**Getter: Liefert Vorlaufszeit bei Lieferungen
   * @return String */
  public String getVorlauf()
  {
    return this.vorlauf;
  }

  /** Setter: Stampft Vorlaufszeit bei Lieferungen
   * @param vorlauf (String) */
  public void setVorlauf(String vorlauf)
  {
    this.vorlauf = vorlauf;
  }

  /** Getter: Liefert Bestellnummer des Kunden
   * @return String */
  public String getBestellnummer()
  {
    return this.bestellnummer;
  }

  /** Setter: Stammt Bestellnummer des Kunden
   * @param bestellnummer (String) */
  public void setBestellnummer(String bestellnummer)
  {
    this.bestellnummer = bestellnummer;
  }

  /** Getter: Liefert Versandtermin
   * @return long (Zeitstempel) */
  public long getVersandtermin()
  {
    return this.versandtermin;
  }

  /** Setter: Stammt Versandtermin an diesem AbSimKdAuPosDaten
   * @param versandtermin Zeitstempel (long) */
  public void setVersandtermin(long versandtermin)
  {
    // This does not recompute referenztermin, so call updateReferenzTermin afterwards if the
    // reference date should follow the new shipping date.
    this.versandtermin = versandtermin;
  }

  /** Getter: Liefert Liste mit den Fertigungsauftraegen die mit dieser AbSimKdAuPosDaten assoziiert sind
   * @return List<AbSimAuDaten> */
  public List<AbSimAuDaten> getKdAuPosJobList()
  {
    return this.kdAuPosJobList;
  }

  /** Getter: Liefert Map mit Abhaengigkeiten von Materialien und deren Mengen
   * @return Map<AbSimKdAuPosMaterialDaten,Float> */
  public Map<AbSimKdAuPosMaterialDaten, Float> getKdAuPosMaterialMap()
  {
    return this.kdAuPosMaterialMap;
  }

  /** Getter: Liefert Simulationsendtermin
   * @return long (Zeitstempel) */
  public long getSimendtermin()
  {
    return simendtermin;
  }

  /** Setter: Stammt Simulationsendtermin
   * @param simendtermin (Zeitstempel) */
  public void setSimendtermin(long simendtermin)
  {
    this.simendtermin = simendtermin;
  }

  /** Getter: Liefert Positionstext dieser Verkaufsposition
   * @return String */
  public String getPositionstext()
  {
    return positionstext;
  }

  /** Setter: Stammt Positionstext auf diesen AbSimKdAuPosDaten
   * @param positionstext String */
  public void setPositionstext(String positionstext)
  {
    // Ersetzt die Platzhalter \r\n durch echte Zeilenumbrueche
    this.positionstext = positionstext.replaceAll("\\\\r\\\\n", System.getProperty("line.separator"));
  }

  /** Getter: Ermittelt Projekt, dem diese AbSimKdAuPosDaten zugeordnet ist
   * @return AbSimExtern (Kontakt) */
  public AbSimExtern getProjekt() {
    return projekt;
  }

 /** Getter: Liefert Verkaufspositionsprioritaet
  * @return int */
  public int getPrio() {
  	return prio;
  }

  /** Setter: Stammt Verkaufspositionsprioritaet an dieser AbSimKdAuPosDaten ein
   * @param prio int */
  public void setPrio(int prio) {
  	this.prio = prio;
  }
  
  /** Getter: Liefert, ob der simulierte Endtermin eingehalten werden soll */
	public boolean isApstermok() {
		return apstermok;
	}

  /** Setter: Stammt, ob der simulierte Endtermin eingehalten werden soll
   * @param apstermok */
	public void setApstermok(boolean apstermok) {
		this.apstermok = apstermok;
	}

  /** Getter: Liefert simulierten Endtermin (Zeitstempel) */
	public long getApssimterm() {
		return apssimterm;
	}

  /** Setter: Stammt simulierten Endtermin
   * @param apssimterm Zeitstempel (long) */
	public void setApssimterm(long apssimterm) {
		this.apssimterm = apssimterm;
	}

  /** Getter: Liefert Zeitstempel, wann der simulierte Endtermin zuletzt gespeichert wurde */
	public long getApssimtermLastmodified() {
		return apssimtermLastmodified;
	}

  /** Setter: Stammt Zeitstempel, wann der simulierte Endtermin zuletzt geaendert wurde
   * @param apssimtermLastmodified Zeitstempel (long) */
	public void setApssimtermLastmodified(long apssimtermLastmodified) {
		this.apssimtermLastmodified = apssimtermLastmodified;
	}

  /** Getter: Liefert simulierten Endtermin von Fortimes (Zeitstempel (long)) */
	public long getYsimeterm() {
		return ysimeterm;
	}

  /** Setter: Stammt simulierten Endtermin von Fortimes
   * @param ysimeterm Zeitstempel (long) */
	public void setYsimeterm(long ysimeterm) {
		this.ysimeterm = ysimeterm;
	}

  /** Getter: Liefert Zeitstempel wann Ysimeterm das letzte mal gespeichert wurde */
	public long getYsimetermLastmodified() {
		return ysimetermLastmodified;
	}
	
  /** Setter: Stammt Zeitstempel wann simulierter Endtermin von Fortimes (ysimetermLastModified) zuletzt geaendert wurde
   * @param ysimetermLastmodified Zeitstempel (long) */
	public void setYsimetermLastmodified(long ysimetermLastmodified) {
		this.ysimetermLastmodified = ysimetermLastmodified;
	}
	
  /** Getter: Liefert Fixierungsstatus
   * @return boolean */
	public boolean isFix() {
		return fix;
	}

  /** Setter: Stammt Fixierungsstatus an dieser AbSimKdAuPosDaten ein
   * @param fix boolean */
	public void setFix(boolean fix) {
		this.fix = fix;
	}

  /** Getter: Liefert Plannummer
   * @return String */
	public String getPnum() {
		return pnum;
	}

  /** Setter: Stammt Plannummer an dieser AbSimKdAuPosDaten ein
   * @param pnum */
	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

  /** Getter: Liefert Sachbearbeiter */
	public String getPackanwname() {
		return packanwname;
	}
	
  /** Setter: Stammt Sachbearbeiter
   * @param packanwname String */
	public void setPackanwname(String packanwname) {
		this.packanwname = packanwname;
	}

	/** Getter: Liefert Fixierte Menge */
	public float getFmenge() {
		return fmenge;
	}

  /** Setter: Stammt Fixierte Menge 
   * @param fmenge float */
	public void setFmenge(float fmenge) {
		this.fmenge = fmenge;
	}

  /** Getter: Liefert PackMeInPlan-Status */
	public boolean isPackmeinplan() {
		return packmeinplan;
	}
	
  /** Setter: Stammt PackMeInPlan-Status
   * @param packmeinplan boolean */
	public void setPackmeinplan(boolean packmeinplan) {
		this.packmeinplan = packmeinplan;
	}

  /** Getter: Liefert Flag, ob der Liefertermin schon geschrieben wurde */
	public boolean isLtermWritten() {
		return ltermWritten;
	}

  /** Setter: Stammt Flag, ob der Liefertermin schon geschrieben wurde */
	public void setLtermWritten(boolean ltermWritten) {
		this.ltermWritten = ltermWritten;
	}

  /** Method: Aktualisiert den Referenztermin<br>
   * <br>Standard ist der Versandtermin. Ist V_C_VIEWER_KUN_TERM_LATE gesetzt, gilt:
   *  <ul>
   *  <li>MODUL_ABSIMKDAUDATEN_STERM  [referenztermin = getVersandtermin(), wenn > 0]
   *  <li>MODUL_ABSIMKDAUDATEN_OTERM  [referenztermin = getKundenWunschtermin(), wenn > 0]
   *  <li>sonst                       [referenztermin = getKundenLiefertermin()]
   *  </ul>           
   *  */                
  public void updateReferenzTermin()
  {
    // With no setting, the reference date is always the shipping date. With any setting present, a
    // value that does not match, or a selected date of 0, falls back to the customer delivery
    // date. Example: OTERM with a desired date of 0 gives the delivery date.
    referenztermin = getVersandtermin();
    if(AppSettings.getSetting("V_C_VIEWER_KUN_TERM_LATE") != null)
    {
      // The setting is compared exactly, so the STERM and OTERM tokens are case-sensitive.
      if(AppSettings.getSetting("V_C_VIEWER_KUN_TERM_LATE").equals("MODUL_ABSIMKDAUDATEN_STERM") && getVersandtermin() > 0)
        referenztermin = getVersandtermin();
      else if(AppSettings.getSetting("V_C_VIEWER_KUN_TERM_LATE").equals("MODUL_ABSIMKDAUDATEN_OTERM") && getKundenWunschtermin() > 0)
        referenztermin = getKundenWunschtermin();
      else
        referenztermin = getKundenLiefertermin();
    }       
  }
			
	
	/**
	 * @return the referenztermin
	 */
	public long getReferenztermin() {
		return referenztermin;
	}
 

  /** Status der Materialversorgung.
   * @return String */
	public String getMaterialAvailability() {
		return materialAvailability;
	}
	
  /** Stammt Status der Materialversorgung.
   * @param materialAvailability String */
	public void setMaterialAvailability(String materialAvailability) {
		this.materialAvailability = materialAvailability;
	}
	
	 /** Getter: Liefert ID der Rahmenposition
   * @return String */
  public String getIdRahmenposition()
  {
    return this.idRahmenposition;
  }
  
  /** Setter: Stammt ID der Rahmenposition
   * @param idRahmenposition (String) */
  public void setIdRahmenposition(String idRahmenposition)
  {
    this.idRahmenposition = idRahmenposition;
  }

	/**
	 * @return the verwerbtxt
	 */
	public String getVerwerbtxt() {
		return verwerbtxt;
	}

	/**
	 * @param verwerbtxt the verwerbtxt to set
	 */
	public void setVerwerbtxt(String verwerbtxt) {
		this.verwerbtxt = verwerbtxt;
	}	
	
  /** Methode: Setzt Key fuer diese Position
   * aus Verwendung (bzw. der Positions-ID, wenn leer) sowie Identnummer und Name des Artikels */
  private void setSimKey()
  {
    // This resets the key first, so calling it again rebuilds the key instead of appending to the
    // old one.
    this.simKey = "";
    // If verwendung is empty, the position ID is used instead. Example: verwendung "" and ID "P1"
    // with an article give "P1 <identnummer> <name>".
    if(verwendung.equals(""))
      this.simKey += idPosition;
    else
      this.simKey += verwendung;

    if(getArtikel() != null)
      this.simKey += " " + getArtikel().getIdentnummer() + " " +  getArtikel().getArtikelName();
  }
  
  /** Methode: Liefert Key fuer diese Position */
  @Override
  public String getSimKey()
  {
    return this.simKey;
  }

  /** Getter: Liefert Map (Cache, Verzeichnis) aller Verkaufspositionen die angelegt wurden
   * @return Map<String, AbSimKdAuPosDaten> */    
  public static Map<String, AbSimKdAuPosDaten> getCache()
  {
    return AbSimKdAuPosDaten.cache;
  }

  /** Liefert den Klassennamen des ISimBusinessObject als String */
  @Override
  public String getSimClassName() {
    return "AbSimKdAuPosDaten";
  }
}
