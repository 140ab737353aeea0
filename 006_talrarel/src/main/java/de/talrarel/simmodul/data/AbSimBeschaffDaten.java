package de.talrarel.simmodul.data;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimTimestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * class AbSimBeschaffDaten.
 * Beschaffungsdaten: Bestellungen, Bestellvorschlaege und Lagerentnahmen.
 * 
 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject
 * 
 */

@SimClassNameAlias(value = "AbSimBeschaffDaten")
public class AbSimBeschaffDaten implements ISimBusinessObject {

	private static final long serialVersionUID = 1L;

	/**
	 * AbSimAgDaten entries are appended via addAg. checkTerm reads them.
	 */
	private List<AbSimAgDaten> agList = new java.util.ArrayList<AbSimAgDaten>();

	//Hash-Map zum performanteren Auslesen beim Programmstart
	private static final Map< String, AbSimBeschaffDaten> cache = new HashMap< String, AbSimBeschaffDaten>();

	/**
	 * eindeutige ID des Bestellvorschlages wird als ID der Klasse definiert
	 *  
	 * */
	private String idBv = "";

	/**
	 * eindeutige ID der Bestellung
	 * 
	 **/
	private String idBestellung = "";

	/**
	 * Bestellnummer (leer bei Bestellvorschlag oder Lagerentnahme)
	 * 
	 **/
	private String bestellnummer = "";

	/**
	 * Wurde der Vorschlag fixiert
	 */
	private boolean fixiert = false;
	
	/**
	 * Artikel, auf den sich die Bestellung bezieht 
	 * 
	 **/
	private AbSimArtikelStamm artikel =null;

	/**
	 * Menge, die bestellt werden muss 
	 * 
	 **/
	private float bestellmenge = 0;

	/**
	 * Datum, zu dem der Artikel bestellt werden kann / muss 
	 * 
	 **/
	private long bestelltermin = 0;
	private long bestellterminDispo = 0;

	/**
	 * Datum, zu dem der Artikel im Lager eintreffen soll 
	 * 
	 **/
	private long liefertermin = 0;
	private long lieferterminDispo = 0;
	
	/**
	 * interne Lieferzeit 
	 * 
	 **/
	private int lieferzeit = 0;

	/**
	 * Wiederbeschaffungszeit 
	 * 
	 **/
	private int wiederbeschaffungszeit = 0;

	/**
	 * Lieferant, der den Artikel vorraussichtlich liefert.
	 * 
	 **/
	private AbSimLieferant lieferant = null;

	/**
	 * BestellungsTyp, aus Bestellnummer und Bestellmenge ermittelt 
	 * @see BeschaffTyp
	 * 
	 **/
	private BeschaffTyp typ = null;

	/**
	 * Disponent
	 * 
	 **/
	private AbSimDisponent disponent = null;

	/**
	 * Bezeichnung der Bestellung 
	 * 
	 **/
	private String positionstext = "";

	/**
	 * Projekt, auf das sich die Beschaffung bezieht 
	 * 
	 **/
	private AbSimExtern projekt = null;

	/**
	 * Freitext 
	 * 
	 **/
	private String freitext = "";
	
	/**
	 * Erzeugungsnummer der Bestellung 
	 * 
	 **/
	private String abnrpo = "";

	/**
	 * simKey
	 * 
	 **/
	private String simKey = "";

	/**
	 * simKeyShort
	 * 
	 **/
	private String simKeyShort = "";

	private DispositionsArt dispoa = null;

	private String lagergruppe = "";
	private String positionsnummer = "";
	private float mindestbestandsmenge = 0;
	private long mindestbestandsmengedat = 0;
	private long solltermin = 0;
	private String dispoart = "";
	private float kunmenge = 0;
	private float planmenge = 0;
	private String verwerbtxt = "";
	
	/**
	 * public AbSimBeschaffDaten Konstruktor.
	 * 
	 * @param sds Datensatz, dessen Horizont "pur" angepasst wird
	 * @param zeile Importzeile
	 **/
	public AbSimBeschaffDaten(SimDataSet sds, String [] zeile) {
		// Columns 0 to 5 and 8 to 9 are read without a length check, so rows shorter than 10
		// fields throw ArrayIndexOutOfBoundsException.
		this.idBv = zeile[0].intern();
		this.idBestellung = zeile[1].intern();
		this.bestellnummer = zeile[2].intern();
		// Only the value 1 sets fixiert. Unparsable text leaves it false, and the same applies to
		// the other swallowed parse errors, which keep their 0 default.
		try{
			if ( Integer.parseInt(zeile[3] ) == 1 ) {
				this.fixiert = true;
			} else {
				this.fixiert = false;
			}
		}catch(Exception e){
			
		}
		
		// A missing article id gives null, which the simKey building below handles.
		this.artikel = (AbSimArtikelStamm)AbSimArtikelStamm.getCache().get(zeile[4]);
		try{
			this.bestellmenge = Float.parseFloat(zeile[5]);
		}catch(Exception e){
			
		}
		// The "pur" horizon of sds is widened: earliest bestelltermin at the start, latest
		// liefertermin at the end. Empty dates leave both the field and the horizon untouched.
		if ( zeile.length > 6 && !zeile[6].equals("")){
			this.bestelltermin = SimDate.getTimestamp( zeile [6] );
			this.bestellterminDispo = SimDate.getTimestamp( zeile [6] );
			//Berechnung des frühesten Bestell-Termins, der in Zusammenhang mit den erzeugten Dispotypen steht
			if (this.bestelltermin < sds.getStartHorizont("pur") )
				sds.setStartHorizont("pur", this.bestelltermin);
			}
		if ( zeile.length > 7 && !zeile[7].equals("")){    
			this.liefertermin = SimDate.getTimestamp( zeile [7] );
			this.lieferterminDispo = SimDate.getTimestamp( zeile [7] );
			//Berechnung des spätesten Liefer-Termins, der in Zusammenhang mit den erzeugten Dispotypen steht
			if (this.liefertermin > sds.getEndeHorizont("pur") )
				sds.setEndeHorizont("pur", this.liefertermin);
		}
		try{
			this.lieferzeit = Integer.parseInt(zeile[8]);
		}catch(Exception e){
			
		}
		try{
			this.wiederbeschaffungszeit = Integer.parseInt(zeile[9]);
			}catch(Exception e){
			
		}
		if ( zeile.length > 10 ){
			this.lieferant = (AbSimLieferant)AbSimLieferant.getCache().get(zeile[10]);
		}
		if (zeile.length > 11) setFreitext(zeile[11]); 
		if (zeile.length > 12) this.disponent = (AbSimDisponent)AbSimDisponent.getCache().get(zeile[12]);
		if (zeile.length > 13) setPositionstext(zeile[13]);
		if (zeile.length > 14 && !zeile[14].trim().equals("") ) this.projekt = (AbSimExtern)AbSimExtern.getCache().get(zeile[14]);
		if (zeile.length > 15) this.setAbnrpo(zeile[15].intern());
		if (zeile.length > 16) this.setDispoa(zeile[16].intern());
		if (zeile.length > 17) this.setLagergruppe(zeile[17].intern());
		if (zeile.length > 18) this.setPositionsnummer(zeile[18].intern());
		// Unlike the earlier parse blocks, a failure here is printed and the value stays 0.
		if (zeile.length > 19) {
			try{
				setMindestbestandsmenge(Float.parseFloat(zeile[19]));
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		if ( zeile.length > 20 && !zeile[20].trim().equals("")){
			this.setMindestbestandsmengedat(SimDate.getTimestamp(zeile [20]));
		} else {
			this.setMindestbestandsmengedat(0);
		}

		if (zeile.length > 21 && !zeile[21].trim().equals("")){
			this.setSolltermin(SimDate.getTimestamp(zeile [21]));
		}
		else{
			this.setSolltermin(0);
		}

		// An empty or non-numeric field in these two columns leaves the value at 0, like the
		// other swallowed parse errors.
		if (zeile.length > 22) {
			try{
				this.setKunmenge(Float.parseFloat (zeile[22] ));
			}catch(Exception e){
				
			}
		}
		if (zeile.length > 23) {
			try{
				this.setPlanmenge(Float.parseFloat (zeile[23] ));
			}catch(Exception e){
				
			}
		}
		if (zeile.length > 24) this.setVerwerbtxt(zeile[24]);
		
		
		
		// The type is derived from the data: any bestellnummer means BESTELLUNG. Without one, a
		// positive quantity means BESTELLVORSCHLAG, and zero or negative means LAGERENTNAHME.
		if ( this.bestellnummer.equals("") ) 
		{
			if ( this.bestellmenge > 0) this.typ = BeschaffTyp.BESTELLVORSCHLAG;
			else this.typ = BeschaffTyp.LAGERENTNAHME;
		} 
		else 
		{
			this.typ = BeschaffTyp.BESTELLUNG;  
		}
		// simKey is the setting text plus the article identnummer or bestellnummer. simKeyShort
		// adds the article name. Without an article only the setting text (plus bestellnummer) is
		// used.
		String sk = "";
		String ssk = "";
		
		switch(this.getTyp()) 
		{
			case BESTELLVORSCHLAG: {
				if ( this.getArtikel() != null )
				{
					sk = AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLVORSCHLAG")+ " " + this.getArtikel().getIdentnummer(); 
					ssk = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLVORSCHLAG") +  " " + this.getArtikel().getIdentnummer() + " " + this.getArtikel().getArtikelName(); 
				}
				else
				{
					sk = AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLVORSCHLAG");
					ssk = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLVORSCHLAG");
				}
				break;
			}
			case BESTELLUNG: {
				sk = AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLUNG")+ " " + this.getBestellnummer();
				if ( this.getArtikel() != null )
				{
					ssk = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLUNG") + " " + this.getBestellnummer() + " " + this.getArtikel().getArtikelName();
				}
				else
				{
					ssk = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLUNG") + " " + this.getBestellnummer();  
				}
				break;
			}
			case LAGERENTNAHME: {
				if ( this.getArtikel() != null )
				{
					sk = AppSettings.getSetting("MODUL_ABSIMKDDATEN_LAGERENTNAHME")+ " " + this.getArtikel().getIdentnummer();
					ssk = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_LAGERENTNAHME")+ " " + this.getArtikel().getIdentnummer() + " " + this.getArtikel().getArtikelName();
				}
				else
				{
					sk = AppSettings.getSetting("MODUL_ABSIMKDDATEN_LAGERENTNAHME");
					ssk = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_LAGERENTNAHME");
				}
				break;
			}
		} 
		this.simKey = sk.intern(); 
		this.simKeyShort = ssk.intern();
		
		//In globalen Cache schreiben
		AbSimBeschaffDaten.cache.put(this.idBv, this);
	}

	/**
	 * Expects an id in zeile[0] and date pairs in 1/2 and 4. Only the dispo dates of an already
	 * cached record are overwritten, and only when both pairs differ. Unknown ids are ignored, so
	 * records must be built first.
	 */
	public static void addDispotimes(String[] zeile){
		if ( zeile.length >= 5 && !zeile[1].equals(zeile[2]) && !zeile[3].equals(zeile[4]) )
		{
			String key = zeile[0];
			AbSimBeschaffDaten bv = AbSimBeschaffDaten.cache.get(key);
			if ( bv != null )
			{
				bv.bestellterminDispo = SimDate.getTimestamp(zeile[2]);
				bv.lieferterminDispo  = SimDate.getTimestamp(zeile[4]);
			}
		}
	}
	
	
	public List<AbSimAgDaten> getAgList() {
		return agList;
	}

	public void addAg(AbSimAgDaten ag) {
		this.agList.add(ag);
	}

	/**
	 * @return the idBv
	 */
	public String getIdBv() {
		return idBv;
	}

	/**
	 * @return the idBestellung
	 */
	public String getIdBestellung() {
		return idBestellung;
	}

	/**
	 * @return the bestellnummer
	 */
	public String getBestellnummer() {
		return bestellnummer;
	}

	/**
	 * @return boolean if the bestellvorschalg is fixiert 
	 */
	public boolean isFixiert() {
		return fixiert;
	}
	
	/**
	 * @return the artikel
	 */
	public AbSimArtikelStamm getArtikel() {
		return artikel;
	}

	/**
	 * @return the bestellmenge
	 */
	public float getBestellmenge() {
		return bestellmenge;
	}

	/**
	 * @return the bestelltermin
	 */
	public long getBestelltermin() {
		return bestelltermin;
	}

	public void setBestelltermin(long bestelltermin) {
		this.bestelltermin = bestelltermin;
	}

	public long getBestellterminDispo() {
		return bestellterminDispo;
	}
	
	/**
	 * @return the liefertermin
	 */
	public long getLiefertermin() {
		return liefertermin;
	}

	public void setLiefertermin(long liefertermin) {
		this.liefertermin = liefertermin;
	}
	

	public long getLieferterminDispo() {
		return lieferterminDispo;
	}

	/**
	 * @return the lieferzeit
	 */
	public int getLieferzeit() {
		return lieferzeit;
	}

	/**
	 * @return the wiederbeschaffungszeit
	 */
	public int getWiederbeschaffungszeit() {
		return wiederbeschaffungszeit;
	}

	/**
	 * @return the lieferant
	 */
	public AbSimLieferant getLieferant() {
		return lieferant;
	}

	/**
	 * @param lieferant the lieferant to set
	 */
	public void setLieferant(AbSimLieferant lieferant) {
		this.lieferant = lieferant;
	}

	
	

	/**
	 * @return the typ
	 */
	public BeschaffTyp getTyp() {
		return typ;
	}

	/**
	 * @return the cache
	 */
	public static Map< String, AbSimBeschaffDaten> getCache() {
		return cache;
	}

	
	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimKey()
	 */
	@Override
	public String getSimKey() {
		return this.simKey;
	}
	
	/**
	 * @return the simKeyShort
	 */
	public String getSimKeyShort() {
		return this.simKeyShort;
	}

	

	/**
	 * @return the id
	 */
	@Override
	public String getId() {
		return this.idBv;
	}
	
	/**
	 * @return the freitext
	 */
	public String getFreitext() {
		return freitext;
	}

	/**
	 * @param freitext the freitext to set
	 */
	public void setFreitext(String freitext) {
		// Turns the literal two-character escapes \r\n from the import into real line separators.
		this.freitext = freitext.replaceAll("\\\\r\\\\n", System.getProperty("line.separator")).intern();
	}

	/**
	 * @return the positionstext
	 */
	public String getPositionstext() {
		return positionstext;
	}

	/**
	 * @param positionstext the positionstext to set
	 */
	public void setPositionstext(String positionstext) {
		this.positionstext = positionstext.replaceAll("\\\\r\\\\n", System.getProperty("line.separator")).intern();
	}

	/**
	 * @return the abnrpo
	 */
	public String getAbnrpo() {
		return abnrpo;
	}

	/**
	 * @param abnrpo the abnrpo to set
	 */
	public void setAbnrpo(String abnrpo) {
		this.abnrpo = abnrpo;
	}

	/**
	 * @return the dispoa
	 */
	public DispositionsArt getDispoa() {
		return dispoa;
	}

	/**
	 * @param dispoart Code oder Bezeichnung, aus der die dispoa ermittelt wird
	 */
	public void setDispoa(String dispoart) {
		// Accepts a code, bracketed code, English name or German name. Unknown text sets dispoa to
		// null. Any change to dispoa leaves dispoart as it was.
		int iAppSetting = -1;
		if (dispoart.equals("(86)") || dispoart.equals("86") || dispoart.equals("(VariantRelated)") || dispoart.equals("Variant related") || dispoart.equals("variantenbezogen")) 								{
			this.dispoa = DispositionsArt.VARIANTENBEZOGEN; iAppSetting=86;
		}
		else if (dispoart.equals("(65)") || dispoart.equals("65") || dispoart.equals("(SalesOrderRelated)") || dispoart.equals("Sales order related") || dispoart.equals("auftragsbezogen")) 		{
			this.dispoa = DispositionsArt.AUFTRAGSBEZOGEN; iAppSetting=65;
		}
		else if (dispoart.equals("(80)") || dispoart.equals("80") || dispoart.equals("(ProjectRelated)") || dispoart.equals("Project related") || dispoart.equals("projektbezogen")) 				this.dispoa = DispositionsArt.AUFTRAGSBEZOGEN;
		else if (dispoart.equals("(69)") || dispoart.equals("69") || dispoart.equals("(ExtendedRequirementRelated)") || dispoart.equals("Extended requirement related") || dispoart.equals("erweitert bedarfsbezogen")) 				{
			this.dispoa = DispositionsArt.ERWEITERT_BEDARFSBEZOGEN; iAppSetting=69;
		}
		else if (dispoart.equals("(66)") || dispoart.equals("66") || dispoart.equals("(RequirementRelated)") || dispoart.equals("Requirement related") || dispoart.equals("bedarfsbezogen")) 												{
			this.dispoa = DispositionsArt.BEDARFSBEZOGEN; iAppSetting=66;
		}
		else if (dispoart.equals("(67)") || dispoart.equals("67") || dispoart.equals("(MinimumStockLevelRelated)") || dispoart.equals("Minimum stock level related") || dispoart.equals("mindestbestandsbezogen")) 				{
			this.dispoa = DispositionsArt.MINDESTBESTANDSBEZOGEN; iAppSetting=67;
		}
		else if (dispoart.equals("(82)") || dispoart.equals("82") || dispoart.equals("(RemainingQuantitiesRelated)") || dispoart.equals("Remaining quantities related") || dispoart.equals("restmengenbezogen")) 	{
			this.dispoa = DispositionsArt.RESTMENGENBEZOGEN; iAppSetting=82;
		}
		else if (dispoart.equals("(99)") || dispoart.equals("99") || dispoart.equals("(MinimumStockLevelRelatedManually)") || dispoart.equals("Minimum stock level related, manually") || dispoart.equals("mindestbestandsbezogen, manuell")) 
																																		{
			this.dispoa = DispositionsArt.MINDESTBESTANDSBEZOGEN_MANUELL; iAppSetting=99;
		}
		else if (dispoart.equals("(114)") || dispoart.equals("114") || dispoart.equals("(RemainingQuantitiesRelatedManually)") || dispoart.equals("Remaining quantities related, manually") || dispoart.equals("restmengenbezogen, manuell")) 
																																		{
			this.dispoa = DispositionsArt.RESTMENGENBEZOGEN_MANUELL; iAppSetting=114;
		}
		else if (dispoart.equals("(46)") || dispoart.equals("46") || dispoart.equals("(EmptyEntryManually)") || dispoart.equals("Empty entry, manually") || dispoart.equals("leer, manuell")) 													{
			this.dispoa = DispositionsArt.LEER_MANUELL; iAppSetting=46;
		}
		else if (dispoart.equals("(0)")  || dispoart.equals("0") || dispoart.equals("")) 																									{
			this.dispoa = DispositionsArt.LEER; iAppSetting=0;
		}
		else			
		{
			this.dispoa = null;
		}
		// Bezeichnung der Dispositionsart aus den AppSettings lesen.
		if (iAppSetting>0) {
			if (AppSettings.getSetting("MODUL_DISPOA_" + iAppSetting)!=null) {
				setDispoart(AppSettings.getSetting("MODUL_DISPOA_" + iAppSetting));
				}
			};
	}

	/**
	 * @return the dispoart
	 */
	public String getDispoart() {
		return dispoart;
	}

	/**
	 * @param dispoart the dispoart to set
	 */
	public void setDispoart(String dispoart) {
		this.dispoart = dispoart;
	}

	/**
	 * @return the disponent
	 */
	public AbSimDisponent getDisponent() {
		return this.disponent;
	}

	/**
	 * @return the projekt
	 */	
	public AbSimExtern getProjekt() {
		return this.projekt;
	}

	@Override
	public String getSimClassName() {
		return "AbSimBeschaffDaten";
	}

	/** 
	 * moves dispotimes to "real" timestamps.
	 */
	public void resetTermine() {
		// Dispo dates replace the real ones only when both differ. If only one differs, both real
		// dates are kept.
		if ( this.bestellterminDispo != this.bestelltermin && this.lieferterminDispo != this.liefertermin)
		{
			this.bestelltermin = this.bestellterminDispo;
			this.liefertermin = this.lieferterminDispo;
		}
	}
	
	/**
	 * Returns the whole days between liefertermin and the earliest getGesamtStart of the linked
	 * AbSimAgDaten. A negative value means that start lies before delivery. Returns
	 * Integer.MAX_VALUE when agList is empty.
	 */
	public int checkTerm(){
		long tmpMin = Long.MAX_VALUE;
		for (AbSimAgDaten tmpAg: this.agList)
		{
			if (tmpAg.getGesamtStart() < tmpMin)
			{
				tmpMin = tmpAg.getGesamtStart();
			}
		}
		
		int xTage = Integer.MAX_VALUE;
		if (tmpMin != Long.MAX_VALUE)
		{
			// Integer division truncates toward zero, so 1.5 days later gives 1 and 1.5 days
			// earlier gives -1.
			xTage =(int) ((tmpMin - this.liefertermin)/ (24 * 60 * 60 * 1000));
		}
		
		return xTage;
	}


	/**
	 * Returns the order date for delivery at ende, moved back by lieferzeit days of working time
	 * from the "TLA" schedule. If the schedule is empty or ende is at or before its first
	 * timestamp, this is plain calendar subtraction. Example: lieferzeit 2 gives 172800000 ms.
	 */
	public long getBestellTerm(long ende) {
		AbSimZeitplan fabrik = (AbSimZeitplan)AbSimZeitplan.getCache().get("TLA");
		//TL Termine liegen in ms vor (zeit aktuell ohne offset) / zeit lieferzeit muss in ms 
		long verschiebezeit = this.lieferzeit* 24L * 60 * 60 * 1000;
		// befüllte Arbeitszeiten (Liste von SimTimestamp)
		List<SimTimestamp> arbeitsliste = fabrik.getTspList();
		//Variable für neuen Termin
		long neuErmin = 0;
		//Abbruch, falls KEIN Arbeitsplan existiert 
		if ( arbeitsliste.size()== 0) return ende - verschiebezeit;
		//Abbruch, falls der Termin ZU früh liegt. 
		if (ende <= arbeitsliste.get(0).getTimestamp()) return ende - verschiebezeit;

		//Im Arbeitsplan das Erzeugungsdatum suchen. 
		SimTimestamp last = null;
		// Walk the schedule backwards from the latest timestamp, consuming verschiebezeit only
		// inside working intervals ending at or before ende.
		int i=arbeitsliste.size()-1;
		neuErmin = ende;
		//Liste für Arbeitszeitpunkte erstellen.
		List<Long> erg = new ArrayList<Long>();
		
		while (i > -1 && verschiebezeit > 0) {
			SimTimestamp aktuell = arbeitsliste.get(i);
			if (aktuell.getTimestamp() < ende) {
				// last == null means no open interval end is pending. An entry with getOnOff() 0
				// becomes the end of the next interval; any other entry means ende lies inside an
				// interval starting here.
				if (last == null) {// dh. der Lieferdispo Termin liegt zwischen zwei Timestamps (dem für Beginn und einem Ende einer Schicht, drüber habe ich nicht zu suchen)
					// grundsaetzlich handelt es sich nun um eine Endmarke. 
					if (aktuell.getOnOff() == 0 ) {
						// diese noch nicht beginnende Arbeit wird komplett übersprungen. Ich prüfe im nächsten Schleifendurchlauf diese. 
						last = aktuell;
						neuErmin=last.getTimestamp(); 
						// erg only records the intermediate points; the result is taken from
						// neuErmin alone.
						erg.listIterator(erg.size()).add(neuErmin);

					}
					else{ // Beginn der Arbeit / der Termin für diesen verschiebt sich um die verbleibende Zeit
						neuErmin=ende;
						erg.listIterator(erg.size()).add(neuErmin);
						// The remaining time fits between this interval start and ende. Otherwise
						// the whole span is consumed and the search continues earlier.
						if (neuErmin-verschiebezeit>= aktuell.getTimestamp()){
							neuErmin=neuErmin-verschiebezeit;
							verschiebezeit=0;
							erg.listIterator(erg.size()).add(neuErmin);
						}
						else{
							//die Verschiebezeit wird verkleinert. 
							verschiebezeit= verschiebezeit - (neuErmin-aktuell.getTimestamp());
							neuErmin=aktuell.getTimestamp();
							erg.listIterator(erg.size()).add(neuErmin);
						}
					}
				}
				else { // der dh. der Endetermin liegt zwischen einem Beginn und einem Ende / das heißt,  
					//wenn das Ende VOR dem akt. schon abgearbeitet wird, dann kann ich auf dem akt. schon einen Termin erzeugen. 
					if ((last.getTimestamp())-verschiebezeit>=aktuell.getTimestamp()){
						neuErmin=((last.getTimestamp()-verschiebezeit));
						erg.listIterator(erg.size()).add(neuErmin);
						verschiebezeit=0;
						last=null;
					}
					else{
						//die Verschiebezeit wird verkleinert. 
						verschiebezeit= verschiebezeit - (last.getTimestamp()-aktuell.getTimestamp());
						neuErmin=aktuell.getTimestamp();
						erg.listIterator(erg.size()).add(neuErmin);
						last=null;
					}
				}
			}				
			i--;
		}
		// Time still left after the first schedule entry is subtracted in plain calendar time
		// before that entry.
		if (verschiebezeit > 0) 
		{
			neuErmin= (arbeitsliste.get(0).getTimestamp()-verschiebezeit);
		}
		return neuErmin;
	}
	
	public String getPositionsnummer() {
		return positionsnummer;
	}
	public void setPositionsnummer(String positionsnummer) {
		this.positionsnummer = positionsnummer;
	}
	public String getLagergruppe() {
		return lagergruppe;
	}
	public void setLagergruppe(String lagergruppe) {
		this.lagergruppe = lagergruppe;
	}

	public long getSolltermin() {
		return solltermin;
	}

	public void setSolltermin(long solltermin) {
		this.solltermin = solltermin;
	}

	public float getMindestbestandsmenge() {
		return mindestbestandsmenge;
	}

	public void setMindestbestandsmenge(float mindestbestandsmenge) {
		this.mindestbestandsmenge = mindestbestandsmenge;
	}
	public long getMindestbestandsmengedat() {
		return mindestbestandsmengedat;
	}
	public void setMindestbestandsmengedat(long mindestbestandsmengedat) {
		this.mindestbestandsmengedat = mindestbestandsmengedat;
	}

	public float getKunmenge() {
		return kunmenge;
	}

	public void setKunmenge(float kunmenge) {
		this.kunmenge = kunmenge;
	}
	public float getPlanmenge() {
		return planmenge;
	}
	public void setPlanmenge(float planmenge) {
		this.planmenge = planmenge;
	}
	public String getVerwerbtxt() {
		return verwerbtxt;
	}
	public void setVerwerbtxt(String verwerbtxt) {
		this.verwerbtxt = verwerbtxt;
	}

	/**
	 * Hier finden wir die Typen, die der Bestellung Disponsteine zuordnen. 
	 * 
	 */
	public enum BeschaffTyp {
		BESTELLUNG, BESTELLVORSCHLAG, LAGERENTNAHME
	}

	public enum DispositionsArt{
		VARIANTENBEZOGEN, AUFTRAGSBEZOGEN, PROJEKTBEZOGEN, ERWEITERT_BEDARFSBEZOGEN, BEDARFSBEZOGEN, MINDESTBESTANDSBEZOGEN, RESTMENGENBEZOGEN, MINDESTBESTANDSBEZOGEN_MANUELL, RESTMENGENBEZOGEN_MANUELL, LEER_MANUELL, LEER
	}

	

}
