package de.talrarel.simmodul.data;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.data.AbSimBeschaffDaten.DispositionsArt;

import java.util.HashMap;
import java.util.Map;

/**
 * Klasse AbSimKdAuPosMaterialDaten.
 *
 */
public class AbSimKdAuPosMaterialDaten implements ISimBusinessObject {

	/** Die Seriennummer. */
	private static final long serialVersionUID = 1L;
	
	/** Der Cache der Klasse. */
	private final static Map<String, AbSimKdAuPosMaterialDaten> cache = new HashMap<String, AbSimKdAuPosMaterialDaten>();
	
	/** Die ID. */
	private String id = "";
	
	/** Der Materialtyp. */
	private MaterialTyp typ = null;
	
	/** Die verknüpfte Kunden-Auftragsposition. */
	private AbSimKdAuPosDaten kdAuPos = null;
	
	/** Der zugehörige Artikelstamm. */
	private AbSimArtikelStamm artikel = null;
	
	/** Der zugehörige Bestellvorschlag oder die Lieferantenbestellung. */
	private AbSimBeschaffDaten beschaffung = null;
	
	/** Die Menge. */
	private float menge = 0f;
	
	/** Die Dispositionsart. */
	private DispositionsArt dispoa = null;

	/** Der Sim-Key. */
	private String simKey = "";

	/** Der Sim Short Key. */
	private String simKeyShort = "";
	
	/**
	 * Konstruktor.
	 *
	 * @param set das zugehörige Simulationsset
	 * @param mat die Materialparameter
	 */
	public AbSimKdAuPosMaterialDaten(final SimDataSet set, final String[] mat) {
		//0. id
		//1. typ: entweder BV=Bestellvorschlag oder BE=Lieferantenbestellung, sonst Lagerentnahme
		//2. id Artikel
		//3. Menge
		//4. id Beschaffung
		//5. Disposition
		
		this.id = mat[0];
		// Only the exact codes "BV" and "BE" are recognised, case-sensitive; any other value in
		// mat[1], including an empty string, is treated as a stock withdrawal.
		if (mat[1].equals("BV")) {
			this.typ = MaterialTyp.BESTELLVORSCHLAG; 
		} else if (mat[1].equals("BE")) {
			this.typ = MaterialTyp.BESTELLUNG;
		} else {
			this.typ = MaterialTyp.LAGERENTNAHME;
		}
		// The article and procurement caches must already be filled before this constructor runs;
		// an unknown ID simply leaves the reference null instead of failing.
		this.artikel = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(mat[2]);
		// A blank quantity keeps the default 0; a non-numeric value throws NumberFormatException
		// and stops construction before the object is cached.
		if (!mat[3].trim().equals("")) {
			this.menge = Float.parseFloat(mat[3]);
		}
		// Fields 4 and 5 are optional, so shorter rows are accepted; mat must still hold at least
		// four entries or an ArrayIndexOutOfBoundsException is thrown.
		if (mat.length > 4) {
			this.beschaffung = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(mat[4]);
		}
		if (mat.length > 5) {
			this.setDispoa(mat[5].intern());
		}

		// Planungshorizont des Sets auf die Beschaffungstermine erweitern
		if (this.beschaffung != null) {
			// The set's "kun" horizon only ever widens: an order date of 5 with a current start of
			// 10 moves the start to 5, while a later date leaves it unchanged.
			if (this.beschaffung.getBestelltermin() < set.getStartHorizont("kun")) {
				set.setStartHorizont("kun", this.beschaffung.getBestelltermin());
			}
			if (this.beschaffung.getLiefertermin() > set.getEndeHorizont("kun")) {
				set.setEndeHorizont("kun", this.beschaffung.getLiefertermin());
			}
		}

		String val = "";
		String valShort = "";
		
		// The key depends on typ, artikel and beschaffung, so this block must run after those
		// fields are set; each case falls back to the bare setting text when a reference is null.
		switch (this.getTyp()) {
			case BESTELLVORSCHLAG:
				if (this.getArtikel() != null) {
					val = AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLVORSCHLAG") + " " + this.getArtikel().getIdentnummer();
					valShort = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLVORSCHLAG") + " " + this.getArtikel().getIdentnummer() + " " + this.getArtikel().getArtikelName();
				} else {
					val = AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLVORSCHLAG");
					valShort = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLVORSCHLAG");
				}
				break;
			// For orders the key uses the order number and the short key also adds the article
			// name, whereas the other two types use the article identnummer.
			case BESTELLUNG:
				if (this.getBeschaffung() != null) {
					val = AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLUNG") + " " + this.getBeschaffung().getBestellnummer();
					if (this.getArtikel() != null) {
						valShort = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLUNG") + " " + this.getBeschaffung().getBestellnummer() + " " + this.getArtikel().getArtikelName();
					} else {
						valShort = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLUNG") + " " + this.getBeschaffung().getBestellnummer();
					}
				} else {
					val = AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLUNG");
					if (this.getArtikel() != null) {
						valShort = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLUNG") + " " + this.getArtikel().getArtikelName();
					} else {
						valShort = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLUNG");
					}
				}
				break;
			case LAGERENTNAHME:
				if (this.getArtikel() != null) {
					val = AppSettings.getSetting("MODUL_ABSIMKDDATEN_LAGERENTNAHME") + " " + this.getArtikel().getIdentnummer();
					valShort = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_LAGERENTNAHME") + " " + this.getArtikel().getIdentnummer() + " " + this.getArtikel().getArtikelName();
				} else {
					val = AppSettings.getSetting("MODUL_ABSIMKDDATEN_LAGERENTNAHME");
					valShort = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_LAGERENTNAHME");
				}
				break;
		}
		
		// Interning lets the many positions that share one key share a single string instance.
		this.simKey = val.intern();
		this.simKeyShort = valShort.intern();
		
		// Registration in the static cache happens last; a duplicate ID replaces the earlier
		// entry.
		cache.put(this.id, this);
	}

	@Override
	public String getId() {
		return this.id;
	}
	
	/**
	 * Gibt den Materialtyp zurück.
	 *
	 * @return der Typ
	 */
	public MaterialTyp getTyp() {
		return this.typ;
	}
	
	/**
	 * Gibt eine Referenz auf Artikelstamm zurück.
	 *
	 * @return die Referenz auf Artikelstamm
	 */
	public AbSimArtikelStamm getArtikel() {
		return this.artikel;
	}
	
	/**
	 * Gibt die Menge zurück.
	 *
	 * @return die Menge
	 */
	public float getMenge() {
		return this.menge;
	}
	
	/**
	 * Gibt eine Referenz auf die Beschaffungsdaten zurück.
	 *
	 * @return die Referenz auf die Beschaffungsdaten
	 */
	public AbSimBeschaffDaten getBeschaffung() {
		return this.beschaffung;
	}
	
	/**
	 * Gibt eine Referenz auf die Kunden-Auftragsposition zurück.
	 *
	 * @return die Referenz auf die Kunden-Auftragsposition
	 */
	public AbSimKdAuPosDaten getKdAuPos() {
		return this.kdAuPos;
	}
	
	/**
	 * Setzt die Referenz auf die Kunden-Auftragsposition.
	 *
	 * @param kap die Referenz auf die Kunden-Auftragsposition
	 */
	public void setKdAuPos(final AbSimKdAuPosDaten kap) {
		this.kdAuPos = kap;
	}
	
	/**
	 * Gibt die Disposition zurück.
	 *
	 * @return die Disposition
	 */
	public DispositionsArt getDispoa() {
		return this.dispoa;
	}
	
	/**
	 * Setzt eine Disposition.
	 *
	 * @param dispo der String, aus dem die Disposition zu bestimmen ist
	 */
	public void setDispoa(final String dispo) {
		// Each disposition is accepted as a numeric code, with or without parentheses, as an
		// English identifier, an English label, or a German label; comparisons are exact and
		// case-sensitive.
		if (dispo.equals("(86)") || dispo.equals("86") || dispo.equals("(VariantRelated)") || dispo.equals("Variant related") || dispo.equals("variantenbezogen")) {
			this.dispoa = DispositionsArt.VARIANTENBEZOGEN;
		} else if (dispo.equals("(65)") || dispo.equals("65") || dispo.equals("(SalesOrderRelated)") || dispo.equals("Sales order related") || dispo.equals("auftragsbezogen")) {
			this.dispoa = DispositionsArt.AUFTRAGSBEZOGEN;
		} else if (dispo.equals("(80)") || dispo.equals("80") || dispo.equals("(ProjectRelated)") || dispo.equals("Project related") || dispo.equals("projektbezogen")) {
			this.dispoa = DispositionsArt.AUFTRAGSBEZOGEN;
		} else if (dispo.equals("(69)") || dispo.equals("69") || dispo.equals("(ExtendedRequirementRelated)") || dispo.equals("Extended requirement related") || dispo.equals("erweitert bedarfsbezogen")) {
			this.dispoa = DispositionsArt.ERWEITERT_BEDARFSBEZOGEN;
		} else if (dispo.equals("(66)") || dispo.equals("66") || dispo.equals("(RequirementRelated)") || dispo.equals("Requirement related") || dispo.equals("bedarfsbezogen")) {
			this.dispoa = DispositionsArt.BEDARFSBEZOGEN;
		} else if (dispo.equals("(67)") || dispo.equals("67") || dispo.equals("(MinimumStockLevelRelated)") || dispo.equals("Minimum stock level related") || dispo.equals("mindestbestandsbezogen")) {
			this.dispoa = DispositionsArt.MINDESTBESTANDSBEZOGEN;
		} else if (dispo.equals("(82)") || dispo.equals("82") || dispo.equals("(RemainingQuantitiesRelated)") || dispo.equals("Remaining quantities related") || dispo.equals("restmengenbezogen")) {
			this.dispoa = DispositionsArt.RESTMENGENBEZOGEN;
		} else if (dispo.equals("(99)") || dispo.equals("99") || dispo.equals("(MinimumStockLevelRelatedManually)") || dispo.equals("Minimum stock level related, manually") || dispo.equals("mindestbestandsbezogen, manuell")) {
			this.dispoa = DispositionsArt.MINDESTBESTANDSBEZOGEN_MANUELL;
		} else if (dispo.equals("(114)") || dispo.equals("114") || dispo.equals("(RemainingQuantitiesRelatedManually)") || dispo.equals("Remaining quantities related, manually") || dispo.equals("restmengenbezogen, manuell")) {
			this.dispoa = DispositionsArt.RESTMENGENBEZOGEN_MANUELL;
		} else if (dispo.equals("(46)") || dispo.equals("46") || dispo.equals("(EmptyEntryManually)") || dispo.equals("Empty entry, manually") || dispo.equals("leer, manuell")) {
			this.dispoa = DispositionsArt.LEER_MANUELL;
		} else if (dispo.equals("(0)") || dispo.equals("0") || dispo.equals("")) {
			this.dispoa = DispositionsArt.LEER;
		} else {
			this.dispoa = null;
		}
	}
	
	/*
	 *  (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimKey()
	 */
	@Override
	public String getSimKey() {
		return this.simKey;
	}
	
	/**
	 * Gibt den kurzen Sim-Key zurück.
	 *
	 * @return der kurze Sim-Key
	 */
	public String getSimKeyShort() {
		return this.simKeyShort;
	}

	/*
	 *  (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimClassName()
	 */
	@Override
	public String getSimClassName() {
		return "AbSimKdAuPosMaterialDaten";
	}
	
	/**
	 * Gibt den statischen Cache der Klasse zurück.
	 *
	 * @return der statische Cache der Klasse
	 */
	public static Map<String, AbSimKdAuPosMaterialDaten> getCache() {
		return cache;
	}
	
	/**
	 * Die Enum MaterialTyp.
	 */
	public enum MaterialTyp {
		
		/** Eine Bestellung. */
		BESTELLUNG,
		
		/** Ein Bestellvorschlag. */
		BESTELLVORSCHLAG,
		
		/** Eine Lagerentnahme. */
		LAGERENTNAHME;
	}
}
