package de.talrarel.simmodul.data;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimDataLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.objects.SimDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Enthaelt die Daten eines Verkaufsauftrags
 */
public class AbSimKdAuDaten implements ISimBusinessObject
{
  private static final long serialVersionUID = 1L;
  private static final Map<String, AbSimKdAuDaten> cache = new HashMap<String, AbSimKdAuDaten>();

  /** Id des Kundenauftrags */
  private String idKundenAuftrag = "";  // Abh. ID
  /** Identifizierende Nummer oder Namen */
  private String identnummer = "";
  /** Kontakt des Auftragseingangs */
  private AbSimKdStamm kunde = null;  // Abh. ID
  /** Timestamp des Auftragseinganges */
  private long auftragsdatum = 0;
  /** Auftragsart */
  private String vorgangsart = "";
  private String schlag = "";
  private String betreff = "";
  private String frzeich = "";
  private String zeich = "";
  private String betreuername = "";
  /** art des Auftrags (Verkaufsauftrag, Reparaturauftrag, etc.) */
  private AuftragsTyp auftragstyp = AuftragsTyp.SALESORDER;
  /** Liste der Auftragspositionen von diesem Kundenauftrag */
  private List<AbSimKdAuPosDaten> kdAuPosList = new ArrayList<AbSimKdAuPosDaten>();


  /** Konstruktor mit Stringdaten
   * @param simDatenSet ArrayString[], Reihenfolge: Auftrag-ID ; Identnummer ; AbSimKdStamm-Key ; Auftragsdatum ; Vorgangsart ; Schlag ; Betreff ; Frzeich ; Zeich ; Betreuername ; Auftragstyp
   * */
  public AbSimKdAuDaten(String [] simDatenSet)
  {
    // Fields 0 to 2 are read without a length check, so the array must hold at least three
    // entries. Fields 3 to 10 are optional and keep their defaults when the array is shorter.
    idKundenAuftrag = simDatenSet[0];
    identnummer = simDatenSet[1];
    // The customer must already be in the AbSimKdStamm cache, so customers have to be loaded
    // before orders. If the key is missing, kunde stays null, a warning is logged and the order is
    // not linked to any customer.
    kunde = AbSimKdStamm.getCache().get(simDatenSet[2]);
    if(kunde == null)
      SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO")+" " + AppSettings.getSetting("MODUL_ABSIMAUDATEN_KUNDE") +" "+ simDatenSet[2] + 
          " " +AppSettings.getSetting("MODUL_LOG_LB_FOR")+" " + AppSettings.getSetting("MODUL_ABSIMAUDATEN_KUNDENAUFTRAG") +" "+ idKundenAuftrag +
          " " +AppSettings.getSetting("MODUL_LOG_LB_EXIST"), SimDataLoggingManager.LogTyp.WARNING);    	
    // A blank date field leaves auftragsdatum at 0, so 0 means that no order date is known.
    if(simDatenSet.length > 3 && !simDatenSet[3].trim().equals(""))
    {
      auftragsdatum = SimDate.getTimestamp(simDatenSet[3]);
    }
    if(simDatenSet.length > 4)
    {
      vorgangsart = simDatenSet[4].intern();
    }
    if(simDatenSet.length > 5)
    {
      schlag = simDatenSet[5].intern();
    }
    if(simDatenSet.length > 6)
    {
      betreff = simDatenSet[6].intern();
    }
    if(simDatenSet.length > 7)
    {
      frzeich = simDatenSet[7].intern();
    }
    if(simDatenSet.length > 8)
    {
      zeich = simDatenSet[8].intern();
    }
    if(simDatenSet.length > 9)
    {
      betreuername = simDatenSet[9].intern();
    }
    if(simDatenSet.length > 10)
    {
      // Only these four bracketed tokens are recognised, after trimming. Any other value silently
      // keeps the default SALESORDER.
      if(simDatenSet[10].trim().equals("(SalesOrder)"))
        auftragstyp = AuftragsTyp.SALESORDER;
      else if(simDatenSet[10].trim().equals("(ServiceOrder)"))
        auftragstyp = AuftragsTyp.SERVICEORDER;
      else if(simDatenSet[10].trim().equals("(RepairOrder)"))
        auftragstyp = AuftragsTyp.REPAIRORDER;
      else if(simDatenSet[10].trim().equals("(BlanketOrder)"))
        auftragstyp = AuftragsTyp.BLANKETORDER;
    }

    if(kunde != null)
      kunde.getKdAuList().listIterator(kunde.getKdAuList().size()).add(this); // Liste aller Auftraege von diesem Kunden erweitern

    // The cache key is idKundenAuftrag. A second order with the same ID replaces the first one in
    // the cache, but both stay in their customers' lists.
    AbSimKdAuDaten.getCache().put(this.idKundenAuftrag, this); // fuege diesen Verkaufsauftrag dem Verzeichnis hinzu
  }

  /** Konstruktor mit fast allen Objekten als Parameter
   * */
  public AbSimKdAuDaten(String idKundenAuftrag, String identnummer, AbSimKdStamm kunde, long auftragsdatum)
  {
    this.idKundenAuftrag = idKundenAuftrag;
    this.identnummer = identnummer;
    this.kunde = kunde;
    this.auftragsdatum = auftragsdatum;
    vorgangsart = "";
    schlag = "";
    betreff = "";
    frzeich = "";
    zeich = "";
    betreuername = "";
    auftragstyp = AuftragsTyp.SALESORDER;

    // Unlike the String[] constructor, this one needs a non-null kunde and does not put the order
    // into the cache.
    this.kunde.getKdAuList().listIterator(this.kunde.getKdAuList().size()).add(this); // Liste aller Auftraege von diesem Kunden erweitern
  }

  /** Getter: Liefert ID von diesem Verkaufsauftrag
   * @return String */    
  @Override
  public String getId()
  {
    return this.idKundenAuftrag;
  }

  // Setter
  /**Setter: Stammt die ID von diesem KundenAuftrag
   * @param idKundenAuftrag ID (String) */    
  public void setIdKundenAuftrag(String idKundenAuftrag)
  {
    // Changing the ID does not re-key the cache entry, which stays under the old ID.
    this.idKundenAuftrag = idKundenAuftrag;
  }

  /** Getter: identifizierender Name oder Nummer
   * @return String */
  public String getIdentnummer()
  {
    return this.identnummer;
  }

  /** Setter: Stammt identifizierende Nummer oder Namen
   * @param identnummer
   * */
  public void setIdentnummer(String identnummer)
  {
    this.identnummer = identnummer;
  }

  /** Getter: Liefert Referenz auf Kontakt von dem dieser AbSimKdAuDaten ist
   * @return AbSimKdStamm Objekt */
  public AbSimKdStamm getKunde()
  {
    return this.kunde;
  }

  /** Setter: Stammt Kontaktinformation zu dem Kunden der diesem AbSimKdAuDaten Objekt zugeordnet werden soll
   * @param kunde AbSimKdStamm Objekt */
  public void setKunde(AbSimKdStamm kunde)
  {
    this.kunde = kunde;
  }

  /** Getter: Liefert Auftragsdatum der diesem AbSimKdAuDaten Objekt zugeordnet ist
   * @return long (Zeitstempel) */
  public long getAuftragsdatum()
  {
    return this.auftragsdatum;
  }

  /** Setter: Stampft Auftragsdatum fuer diesen AbSimKdAuDaten ein
   * @param auftragsdatum Datum von Auftragseingang als Zeitstempel (long) */
  public void setAuftragsdatum(long auftragsdatum)
  {
    this.auftragsdatum = auftragsdatum;
  }

  /** Getter: Auftragsart fuer diesen Auftrag
   * @return String */
  public String getVorgangsart()
  {
    return this.vorgangsart;
  }

  /** Setter: Stammt Vorgangsart dieses Verkaufsauftrags ein
   * @param vorgangsart String */
  public void setVorgangsart(String vorgangsart)
  {
    this.vorgangsart = vorgangsart;
  }

  public String getSchlag()
  {
    return this.schlag;
  }

  public void setSchlag(String schlag)
  {
    this.schlag = schlag;
  }

  public String getBetreff()
  {
    return betreff;
  }

  public void setBetreff(String betreff)
  {
    this.betreff = betreff;
  }

  public String getFrzeich()
  {
    return frzeich;
  }

  public void setFrzeich(String frzeich)
  {
    this.frzeich = frzeich;
  }

  public String getZeich()
  {
    return zeich;
  }

  public void setZeich(String zeich)
  {
    this.zeich = zeich;
  }

  public String getBetreuername()
  {
    return betreuername;
  }

  public void setBetreuername(String betreuername)
  {
    this.betreuername = betreuername;
  }

  /** Getter: Liefert Auftragstyp
   * @return AuftragsTyp */
  public AuftragsTyp getAuftragsTyp()
  {
    return this.auftragstyp;
  }

  /** Setter: Stammt Auftragstyp
   * @param auftragstyp
   * @see AuftragsTyp */
  public void setAuftragsTyp(AuftragsTyp auftragstyp)
  {
    this.auftragstyp = auftragstyp;
  }

  /** Getter: Liefert eindeutige Objektschluessel
   * @return String */
  @Override
  public String getSimKey()
  {
    // If identnummer is empty, the key falls back to the order ID. Example: identnummer "" and ID
    // "4711" give the key "4711".
    if(this.identnummer.equals(""))
      return this.idKundenAuftrag;
    else
      return this.identnummer;
  }

  /** Getter: Liefert Liste aller Auftragspositionen die mit diesem AbSimKdAuDaten Objekt assoziiert sind
   * @return Liste mit AbSimKdAuPosDaten Objekte */
  public List<AbSimKdAuPosDaten> getKdAuPosList()
  {
    return this.kdAuPosList;
  }

  /** Getter: Liefert Map (Cache, Verzeichnis) aller Kundenauftraege die angelegt wurden
   * @return Map mit schluessel ist ID des Verkaufsauftrags (String) */
  public static Map<String, AbSimKdAuDaten> getCache()
  {
    return cache;
  }

  /** Liefert AbSimKdAuDaten als String */
  @Override
  public String getSimClassName() {
    return "AbSimKdAuDaten";
  }

  /** Typ des Auftrags<br>
   * <ul>
   *  <li>SALESORDER</li>
   *  <li>REPAIRORDER</li>
   *  <li>SERVICEORDER</li>
   *  <li>BLANKETORDER</li>
   * </ul>
   * */
  public enum AuftragsTyp
  {
    SALESORDER,
    REPAIRORDER,
    SERVICEORDER,
    BLANKETORDER;
  }
}
