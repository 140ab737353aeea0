/*
 * Holds one set of simulation planning settings (flags, priority weights, a start and end time,
 * buffer and factor values) as plain fields with getters and setters, and keeps every constructed
 * instance in a static map keyed by id. Instances come from three constructors: one that assigns
 * fixed defaults, one that parses a positional String array, and one that copies another instance
 * under a new id. Each constructor ends by putting the new object into the map, replacing any
 * earlier entry with the same id. The parsing and copying constructors also pass the start time to
 * the dataset returned by SimBasic.getActualDataset("V") as its start horizon; the default
 * constructor does not. The changed flag is touched only by the constructors and setChanged, never
 * by the other setters.
 */
package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.objects.SimDate;

import java.util.HashMap;
import java.util.Map;

public class AbSimSADDaten implements ISimBusinessObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all instances and filled only by the constructors. It is a plain HashMap with no
	 * locking, and nothing here removes entries, so each id stays in it until a caller removes it
	 * through getCache.
	 */
	private static final Map<String, AbSimSADDaten> cache = new HashMap<String, AbSimSADDaten>();

	@Override
	public String getSimKey() {
		return "";
	}

	public String getPpid() {
		return "";
	}

	/**
	 * Cache key and getId result. It is set once per constructor and has no setter, so putting the
	 * same settings under another id means building a new instance, for example with the copy
	 * constructor.
	 */
	private String id = "";
	/**
	 * Reset to false by every constructor. No field setter sets it, so code that edits settings
	 * and relies on this flag must call setChanged(true) itself.
	 */
	private boolean changed = false;

	private boolean mitLiefertermin = false;
	private boolean baVorFv = false;
	/**
	 * In the default constructor both are epoch-millisecond values. The other constructors take
	 * them from SimDate.getTimestamp or from another instance.
	 */
	private long startSim = 0;
	private long endeSim = 0;
	private boolean prioFrueh = false;
	private boolean prioWunsch = false;
	private boolean mitBeziehungen = false;
	private boolean mitAuftragsprio = false;
	private boolean sadPrioAg = false;
	private boolean sadFixAg = false;
	private boolean sadAgPrioFix = false;

	/**
	 * The field initializers are what the parsing constructor leaves in place for any position it
	 * does not reach. They can differ from what the default constructor assigns: prioEilauftraege
	 * is 0 here but 1000 there, and prioBA is 0 here but 50 there.
	 */
	private int prioEilauftraege = 0;
	private int prioBA = 0;
	private int priofFV = 0;
	private int priomFV = 0;

	private boolean prioMitPrio = false;
	private boolean prioMitTermin = false;
	private boolean prioMitTyp = false;
	private String prioRefTermin = "REFTTERMFV";

	private boolean frozenZone = false;
	private String pufferzeit = "FPPZEIT-NOPZ";
	private boolean mitRuestopt = false;
	/**
	 * Float settings. The parsing constructor changes them only when positions 19 and 21 exist.
	 */
	private float minuezeit = 0F;
	private float ruestredu = 0F;

	private boolean prioMitAG = false;
	private boolean stermAbMaterialBA = false;
	private int stermVorziehenBA = 0;
	private boolean stermAbMaterialFV = false;
	private int stermVorziehenFV = 0;

	private boolean zuordnFvBa = false;
	private int prioBestKdpos = 0;
	private int prioNBestKdpos = 0;
	private int prioPlanbed = 0;
	private int prioMinBestAuff = 0;

	private boolean umlagerungenAusblenden = false;

	private boolean multisim = false;
	private int numberOfSims = 0;

	/**
	 * One of the few fields whose initializer is not false or zero. The parsing constructor still
	 * overwrites it with false unless position 35 reads exactly FORWOWOS after trimming.
	 */
	private boolean shiftFvBa = true;
	private float faktorLiegezeit = 0.5F;

	private boolean mgrFixPlanBa = false;
	private boolean mgrFixPlanFv = false;

	private String tardatemininvp = "TARGETDATE";
	private boolean mininvpBeatSalesitem = false;

	private int puffertage = 0;

	private boolean vorlaufFertigung = false;
	
	private boolean alternativesPlanmgr = false;
	private boolean alternativesReslink = false;
	private boolean alternativesReslinkMgr = false;
	private boolean alternativesReslinkAg = false;
	private boolean alternativesReslinkFl = false;
	private boolean alternativesReslinkAfl = false;
	private boolean fmKapazitiv = false;
	private boolean maKapazitiv = false;
	private boolean umlagern = false;
	
	
	/**
	 * Assigns a fixed default set and registers the instance. Unlike the other two constructors,
	 * it does not touch the dataset's start horizon. Fields it does not assign
	 * (mininvpBeatSalesitem, the alternatives flags, fmKapazitiv, maKapazitiv, umlagern, the sad
	 * flags' initial values aside) keep their false initializers.
	 */
	public AbSimSADDaten(String id) {
		this.id = id;

		mitLiefertermin = false;
		baVorFv = false;
		mitAuftragsprio = false;
		mitBeziehungen = false;
		prioFrueh = false;
		prioWunsch = false;

		// The start is the wall-clock time at construction. endeSim stays 0 until setEndeSim is
		// called.
		startSim = System.currentTimeMillis();

		endeSim = 0;

		sadAgPrioFix = false;
		sadFixAg = false;
		sadPrioAg = false;

		// Default priority weights are 1000, 50, 10 and 0. Among the int settings only the first
		// three are non-zero by default. frozenZone and zuordnFvBa are switched on below although
		// their initializers are false.
		prioEilauftraege = 1000;
		prioBA = 50;
		priofFV = 10;
		priomFV = 0;

		prioMitPrio = true;
		prioMitTermin = true;
		prioMitTyp = true;
		prioRefTermin = "REFTTERMFV";

		frozenZone = true;
		pufferzeit = "FPPZEIT-NOPZ";
		mitRuestopt = false;
		minuezeit = 0;
		ruestredu = 0;

		prioMitAG = false;
		stermAbMaterialBA = false;
		stermVorziehenBA = 0;
		stermAbMaterialFV = false;
		stermVorziehenFV = 0;

		zuordnFvBa = true;
		prioBestKdpos = 0;
		prioNBestKdpos = 0;
		prioPlanbed = 0;
		prioMinBestAuff = 0;

		umlagerungenAusblenden = false;
		changed = false;

		multisim = false;
		numberOfSims = 0;

		shiftFvBa = true;
		faktorLiegezeit = 0.5F;

		mgrFixPlanBa = false;
		mgrFixPlanFv = false;

		tardatemininvp = "TARGETDATE";
		
		puffertage = 0;
		
		vorlaufFertigung = false;
		
		// Registration is the final step, after all assignments. put replaces any instance already
		// stored under the same id, so lookups through getCache then return this one.
		cache.put(this.id, this);

	}

	// values are positional settings; trailing entries may be missing and then keep their defaults
	public AbSimSADDaten(String id, String[] values) {
		// Positions 0 to 15 are read without a length check, so an array with fewer than 16
		// entries throws inside the try and leaves every remaining field at its initializer. From
		// position 16 on, each read is guarded by values.length. Example: with 20 entries,
		// positions 16 to 19 are applied, and mitRuestopt and every later setting take the value
		// assigned just before their length test.
		this.id = id;

		// Any exception here ends parsing at that point and is discarded: an index out of range, a
		// NumberFormatException, or a null array, entry or timestamp. Settings already applied
		// stay, later ones keep their field initializers, and the object is still cached. Example:
		// values[10] = "abc" keeps prioEilauftraege from values[9] but leaves prioBA at 0 instead
		// of 50.
		try{

			setMitLiefertermin(false);
			// A boolean position counts as true only for the exact text 1 after trimming. Because
			// each flag is first reset to false, 0, true, yes or a blank entry all give false.
			if (values[0].trim().equals("1")) setMitLiefertermin(true);

			setBaVorFv(false);
			if (values[1].trim().equals("1")) setBaVorFv(true);
		
			Long tmpLong = SimDate.getTimestamp(values[2]);
			setStartSim(tmpLong.longValue());
			// The parsed start is pushed into the dataset fetched with key V before the end time
			// is parsed. A failure at position 3 therefore leaves that dataset already updated
			// while endeSim keeps 0.
			SimBasic.getActualDataset("V").setStartHorizont(null, tmpLong.longValue());
			
			// The Long from getTimestamp is auto-unboxed here, so a null result throws and is
			// swallowed by the catch.
			setEndeSim(SimDate.getTimestamp(values[3]));

			setPrioFrueh(false);
			if (values[4].trim().equals("1")) setPrioFrueh(true);

			setPrioWunsch(false);
			if (values[5].trim().equals("1")) setPrioWunsch(true);

			setMitBeziehungen(false);
			if (values[6].trim().equals("1")) setMitBeziehungen(true);

			setMitAuftragsprio(false);
			if (values[7].trim().equals("1")) setMitAuftragsprio(true);

			// Positions 9 to 12 are parsed without trimming or an empty check. An entry such as "
			// 5" or an empty one throws and stops parsing at this point.
			setPrioEilauftraege(Integer.parseInt(values[9]));
			setPrioBA(Integer.parseInt(values[10]));
			setPriofFV(Integer.parseInt(values[11]));
			setPriomFV(Integer.parseInt(values[12]));

			setPrioMitPrio(false);
			if (values[13].trim().equals("1")) setPrioMitPrio(true);

			setPrioMitTermin(false);
			if (values[14].trim().equals("1")) setPrioMitTermin(true);

			setPrioMitTyp(false);
			if (values[15].trim().equals("1")) setPrioMitTyp(true);

			// Text settings are taken as given, untrimmed, and only when their position exists.
			// Otherwise the initializer value stays.
			if(values.length > 16){
				setPrioRefTermin(values[16]);}

			if(values.length > 17){
				// frozenZone is only ever switched on here, never reset. Anything but 1 leaves it
				// at its false initializer, not at the true that the default constructor uses.
				if (values[17].trim().equals("1")) setFrozenZone(true);}

			if(values.length > 18){
				setPufferzeit(values[18]);}

			if(values.length > 19){
				setMinuezeit(Float.parseFloat(values[19]));}

			setMitRuestopt(false);
			if (values.length > 20) {
				if (values[20].trim().equals("1")) setMitRuestopt(true);
			}

			if(values.length > 21){
				setRuestredu(Float.parseFloat(values[21]));}

			setPrioMitAG(false);
			if (values.length > 22) {
				if (values[22].trim().equals("1")) setPrioMitAG(true);
			}

			setStermAbMaterialBA(false);
			if (values.length > 23) {
				if (values[23].trim().equals("1")) setStermAbMaterialBA(true);
			}

			setStermVorziehenBA(0);
			if (values.length > 24) {
				// Integer positions from 24 on skip blank entries. The test trims, but parseInt
				// gets the untrimmed text, so " 3" still throws and ends parsing.
				if (!values[24].trim().equals("")) setStermVorziehenBA(Integer.parseInt(values[24]));
			}

			setStermAbMaterialFV(false);
			if (values.length > 25) {
				if (values[25].trim().equals("1")) setStermAbMaterialFV(true);
			}

			setStermVorziehenFV(0);
			if (values.length > 26) {
				if (!values[26].trim().equals("")) setStermVorziehenFV(Integer.parseInt(values[26]));
			}

			setZuordnFvBa(false);
			if (values.length > 27) {
				if (values[27].trim().equals("1")) setZuordnFvBa(true);
			}

			setPrioBestKdpos(0);
			if (values.length > 28) {
				if (!values[28].trim().equals("")) setPrioBestKdpos(Integer.parseInt(values[28]));
			}

			setPrioNBestKdpos(0);
			if (values.length > 29) {
				if (!values[29].trim().equals("")) setPrioNBestKdpos(Integer.parseInt(values[29]));
			}

			setPrioPlanbed(0);
			if (values.length > 30) {
				if (!values[30].trim().equals("")) setPrioPlanbed(Integer.parseInt(values[30]));
			}

			setPrioMinBestAuff(0);
			if (values.length > 31) {
				if (!values[31].trim().equals("")) setPrioMinBestAuff(Integer.parseInt(values[31]));
			}

			setUmlagerungenAusblenden(false);
			if (values.length > 32) {
				if (values[32].trim().equals("1")) setUmlagerungenAusblenden(true);
			}

			setMultisim(false);
			if (values.length > 33) {
				if (values[33].trim().equals("1")) setMultisim(true);
			}

			// When position 34 is missing or blank, the count becomes 2, not the 0 used by the
			// initializer and the default constructor. For example, 34 entries give 2, and a value
			// of 4 at position 34 gives 4.
			setNumberOfSims(2);
			if (values.length > 34) {
				if (!values[34].trim().equals("")) setNumberOfSims(Integer.parseInt(values[34]));
			}

			setShiftFvBa(false);
			if (values.length > 35) {
				if (values[35].trim().equals("FORWOWOS")) setShiftFvBa(true);
			}

			// A blank or missing position 36 keeps 0.5. Otherwise Float.parseFloat reads the
			// untrimmed text, which it accepts with surrounding spaces, unlike Integer.parseInt
			// above.
			setFaktorLiegezeit(0.5F);
			if (values.length > 36) {
				if (!values[36].trim().equals("")) setFaktorLiegezeit(Float.parseFloat(values[36]));
			}

			setMgrFixPlanBa(false);
			if (values.length > 37) {
				if (values[37].trim().equals("1")) setMgrFixPlanBa(true);
			}

			setMgrFixPlanFv(false);
			if (values.length > 38) {
				if (values[38].trim().equals("1")) setMgrFixPlanFv(true);
			}

			if(values.length > 39){
				setTardatemininvp(values[39]);}

			setMininvpBeatSalesitem(false);
			if (values.length > 40) {
				if (values[40].trim().equals("1")) setMininvpBeatSalesitem(true);
			}
			
			setAlternativesPlanmgr(false);
			if (values.length > 41) {
				if (values[41].trim().equals("1")) setAlternativesPlanmgr(true);
			}
			
			setAlternativesReslink(false);
			if (values.length > 42) {
				if (values[42].trim().equals("1")) setAlternativesReslink(true);
			}

			setAlternativesReslinkMgr(false);
			if (values.length > 43) {
				if (values[43].trim().equals("1")) setAlternativesReslinkMgr(true);
			}
			setAlternativesReslinkAg(false);
			if (values.length > 44) {
				if (values[44].trim().equals("1")) setAlternativesReslinkAg(true);
			}
			setAlternativesReslinkFl(false);
			if (values.length > 45) {
				if (values[45].trim().equals("1")) setAlternativesReslinkFl(true);
			}
			
			setAlternativesReslinkAfl(false);
			if (values.length > 46) {
				if (values[46].trim().equals("1")) setAlternativesReslinkAfl(true);
			}

			setFmKapazitiv(false);
			if (values.length > 47) {
				if (values[47].trim().equals("1")) setFmKapazitiv(true);
			}
			
			setMaKapazitiv(false);
			if (values.length > 48) {
				if (values[48].trim().equals("1")) setMaKapazitiv(true);
			}
			
			setUmlagern(false);
			if (values.length > 49) {
				if (values[49].trim().equals("1")) setUmlagern(true);
			}
			
			setPuffertage(0);
			if (values.length > 50) {
				if(!values[50].trim().equals(""))setPuffertage(Integer.parseInt(values[50]));
				}

			// The default is inverted here. When parsing reaches this step, vorlaufFertigung
			// becomes true unless position 51 is exactly 0, so a missing entry turns it on. The
			// initializer and the default constructor leave it false.
			setVorlaufFertigung(true);
			if (values.length > 51) {
				if (values[51].trim().equals("0")) setVorlaufFertigung(false);
			}

			
			
		} catch (Exception e) {};
		
		// Runs after the catch, so even a partly parsed instance is registered under its id.
		cache.put(this.id, this);

	} // public AbSimSADDaten(String id, String[] values)

	
	
	/**
	 * Copies each setting from daten under a new id and registers the copy. When the ids differ,
	 * both instances stay in the map. Only primitives and strings are copied, so later setter
	 * calls on one do not affect the other. A null daten throws before anything is cached.
	 */
	public AbSimSADDaten(String id, AbSimSADDaten daten) {
		this.id = id;
		mitLiefertermin = daten.isMitLiefertermin();
		baVorFv = daten.isBaVorFv();
		mitAuftragsprio = daten.isMitAuftragsprio();
		mitBeziehungen = daten.isMitBeziehungen();

		prioFrueh = daten.isPrioFrueh();
		prioWunsch = daten.isPrioWunsch();

		startSim = daten.getStartSim();
		// Copying also resets the dataset's start horizon to the copied start time, the same side
		// effect the parsing constructor has.
		SimBasic.getActualDataset("V").setStartHorizont(null, startSim);
		endeSim = daten.getEndeSim();

		sadAgPrioFix = daten.isSadAgPrioFix();
		sadFixAg = daten.isSadFixAg();
		sadPrioAg = daten.isSadPrioAg();

		prioEilauftraege = daten.getPrioEilauftraege();
		prioBA = daten.getPrioBA();
		priofFV = daten.getPriofFV();
		priomFV = daten.getPriomFV();

		prioMitPrio = daten.isPrioMitPrio();
		prioMitTermin = daten.isPrioMitTermin();
		prioMitTyp = daten.isPrioMitTyp();

		zuordnFvBa = daten.isZuordnFvBa();
		prioBestKdpos = daten.getPrioBestKdpos();
		prioNBestKdpos = daten.getPrioNBestKdpos();
		prioPlanbed = daten.getPrioPlanbed();
		prioMinBestAuff = daten.getPrioMinBestAuff();

		prioRefTermin = daten.getPrioRefTermin();

		frozenZone = daten.isFrozenZone();
		pufferzeit = daten.getPufferzeit();
		mitRuestopt = daten.isMitRuestopt();
		minuezeit = daten.getMinuezeit();
		ruestredu = daten.getRuestredu();

		prioMitAG = daten.isPrioMitAG();
		stermAbMaterialBA = daten.isStermAbMaterialBA();
		stermVorziehenBA = daten.getStermVorziehenBA();
		stermAbMaterialFV = daten.isStermAbMaterialFV();
		stermVorziehenFV = daten.getStermVorziehenFV();

		umlagerungenAusblenden = daten.isUmlagerungenAusblenden();
		// The copy starts unchanged regardless of daten.isChanged().
		changed = false;

		multisim = daten.isMultisim();
		numberOfSims = daten.getNumberOfSims();

		shiftFvBa = daten.isShiftFvBa();
		faktorLiegezeit = daten.getFaktorLiegezeit();

		mgrFixPlanBa = daten.isMgrFixPlanBa();
		mgrFixPlanFv = daten.isMgrFixPlanFv();

		tardatemininvp = daten.getTardatemininvp();
		mininvpBeatSalesitem = daten.isMininvpBeatSalesitem();
		
		alternativesPlanmgr = daten.isAlternativesPlanmgr();
		alternativesReslink = daten.isAlternativesReslink();
		alternativesReslinkMgr = daten.isAlternativesReslinkMgr();
		alternativesReslinkAg = daten.isAlternativesReslinkAg();
		alternativesReslinkFl = daten.isAlternativesReslinkFl();
		alternativesReslinkAfl = daten.isAlternativesReslinkAfl();
		
		fmKapazitiv = daten.isFmKapazitiv();
		maKapazitiv = daten.isMaKapazitiv();
		umlagern = daten.isUmlagern();
		
		puffertage = daten.getPuffertage();
		vorlaufFertigung = daten.isVorlaufFertigung();

		
		cache.put(this.id, this);
	} // Kopier-Konstruktur

	public boolean isMitLiefertermin() {
		return this.mitLiefertermin;
	}

	public void setMitLiefertermin(boolean mitLiefertermin) {
		this.mitLiefertermin = mitLiefertermin;
	}

	public boolean isBaVorFv() {
		return baVorFv;
	}

	public void setBaVorFv(boolean baVorFv) {
		this.baVorFv = baVorFv;
	}

	public long getStartSim() {
		return this.startSim;
	}

	public void setStartSim(long startSim) {
		this.startSim = startSim;
	}

	public long getEndeSim() {
		return this.endeSim;
	}

	public void setEndeSim(long endeSim) {
		this.endeSim = endeSim;
	}

	public boolean isPrioFrueh() {
		return this.prioFrueh;
	}

	public void setPrioFrueh(boolean prioFrueh) {
		this.prioFrueh = prioFrueh;
	}

	public boolean isPrioWunsch() {
		return this.prioWunsch;
	}

	public void setPrioWunsch(boolean prioWunsch) {
		this.prioWunsch = prioWunsch;
	}

	public boolean isMitBeziehungen() {
		return this.mitBeziehungen;
	}

	public void setMitBeziehungen(boolean mitBeziehungen) {
		this.mitBeziehungen = mitBeziehungen;
	}

	public boolean isMitAuftragsprio() {
		return this.mitAuftragsprio;
	}

	public void setMitAuftragsprio(boolean mitAuftragsprio) {
		this.mitAuftragsprio = mitAuftragsprio;
	}

	public boolean isSadPrioAg() {
		return sadPrioAg;
	} 

	public void setSadPrioAg(boolean sadPrioAg) {
		this.sadPrioAg = sadPrioAg;
	}

	public boolean isSadFixAg() {
		return sadFixAg;
	}

	public void setSadFixAg(boolean sadFixAg) {
		this.sadFixAg = sadFixAg;
	}

	public boolean isSadAgPrioFix() {
		return sadAgPrioFix;
	}

	public void setSadAgPrioFix(boolean sadAgPrioFix) {
		this.sadAgPrioFix = sadAgPrioFix;
	}

	public int getPrioEilauftraege() {
		return this.prioEilauftraege;
	}

	public void setPrioEilauftraege(int prioEilauftraege) {
		this.prioEilauftraege = prioEilauftraege;
	}

	public int getPrioBA() {
		return this.prioBA;
	}

	public void setPrioBA(int prioBA) {
		this.prioBA = prioBA;
	}

	public int getPriofFV() {
		return this.priofFV;
	}

	public void setPriofFV(int priofFV) {
		this.priofFV = priofFV;
	}

	public int getPriomFV() {
		return this.priomFV;
	}

	public void setPriomFV(int priomFV) {
		this.priomFV = priomFV;
	}

	public boolean isZuordnFvBa() {
		return this.zuordnFvBa;
	}

	public void setZuordnFvBa(boolean zuordnFvBa) {
		this.zuordnFvBa = zuordnFvBa;
	}

	public int getPrioBestKdpos() {
		return this.prioBestKdpos;
	}

	public void setPrioBestKdpos(int prioBestKdpos) {
		this.prioBestKdpos = prioBestKdpos;
	}

	public int getPrioNBestKdpos() {
		return this.prioNBestKdpos;
	}

	public void setPrioNBestKdpos(int prioNBestKdpos) {
		this.prioNBestKdpos = prioNBestKdpos;
	}

	public int getPrioPlanbed() {
		return this.prioPlanbed;
	}

	public void setPrioPlanbed(int prioPlanbed) {
		this.prioPlanbed = prioPlanbed;
	}

	public int getPrioMinBestAuff() {
		return this.prioMinBestAuff;
	}

	public void setPrioMinBestAuff(int prioMinBestAuff) {
		this.prioMinBestAuff = prioMinBestAuff;
	}

	public boolean isPrioMitPrio() {
		return this.prioMitPrio;
	}

	public void setPrioMitPrio(boolean prioMitPrio) {
		this.prioMitPrio = prioMitPrio;
	}

	public boolean isPrioMitTermin() {
		return this.prioMitTermin;
	}

	public void setPrioMitTermin(boolean prioMitTermin) {
		this.prioMitTermin = prioMitTermin;
	}

	public boolean isPrioMitTyp() {
		return this.prioMitTyp;
	}

	public void setPrioMitTyp(boolean prioMitTyp) {
		this.prioMitTyp = prioMitTyp;
	}

	public String getPrioRefTermin() {
		return this.prioRefTermin;
	}

	public void setPrioRefTermin(String prioRefTermin) {
		this.prioRefTermin = prioRefTermin;
	}

	public boolean isFrozenZone() {
		return frozenZone;
	}

	public void setFrozenZone(boolean frozenZone) {
		this.frozenZone = frozenZone;
	}

	public String getPufferzeit() {
		return pufferzeit;
	}

	public void setPufferzeit(String pufferzeit) {
		this.pufferzeit = pufferzeit;
	}

	public float getMinuezeit() {
		return minuezeit;
	}

	public void setMinuezeit(float minuezeit) {
		this.minuezeit = minuezeit;
	}

	public boolean isMitRuestopt() {
		return mitRuestopt;
	}

	public void setMitRuestopt(boolean mitRuestopt) {
		this.mitRuestopt = mitRuestopt;
	}

	public float getRuestredu() {
		return ruestredu;
	}

	public void setRuestredu(float ruestredu) {
		this.ruestredu = ruestredu;
	}

	public void setPrioMitAG(boolean prioMitAG) {
		this.prioMitAG = prioMitAG;
	}

	public boolean isPrioMitAG() {
		return prioMitAG;
	}

	public void setStermAbMaterialBA(boolean stermAbMaterialBA) {
		this.stermAbMaterialBA = stermAbMaterialBA;
	}

	public boolean isStermAbMaterialBA() {
		return stermAbMaterialBA;
	}

	public int getStermVorziehenBA() {
		return stermVorziehenBA;
	}

	public void setStermVorziehenBA(int stermVorziehenBA) {
		this.stermVorziehenBA = stermVorziehenBA;
	}

	public void setStermAbMaterialFV(boolean stermAbMaterialFV) {
		this.stermAbMaterialFV = stermAbMaterialFV;
	}

	public boolean isStermAbMaterialFV() {
		return stermAbMaterialFV;
	}

	public int getStermVorziehenFV() {
		return stermVorziehenFV;
	}

	public void setStermVorziehenFV(int stermVorziehenFV) {
		this.stermVorziehenFV = stermVorziehenFV;
	}

	public boolean isUmlagerungenAusblenden() {
		return umlagerungenAusblenden;
	}

	public void setUmlagerungenAusblenden(boolean umlagerungenAusblenden) {
		this.umlagerungenAusblenden = umlagerungenAusblenden;
	}

	/**
	 * @param changed
	 *            The changed to set.
	 */
	public void setChanged(boolean changed) {
		// Only way to change the flag after construction, since none of the settings setters call
		// it.
		this.changed = changed;
	}

	/**
	 * @return Returns the changed.
	 */
	public boolean isChanged() {
		return changed;
	}

	public boolean isMultisim() {
		return multisim;
	}

	public void setMultisim(boolean multisim) {
		this.multisim = multisim;
	}

	public int getNumberOfSims() {
		return numberOfSims;
	}

	public void setNumberOfSims(int numberOfSims) {
		this.numberOfSims = numberOfSims;
	}

	public boolean isShiftFvBa() {
		return shiftFvBa;
	}

	public void setShiftFvBa(boolean shiftFvBa) {
		this.shiftFvBa = shiftFvBa;
	}

	public float getFaktorLiegezeit() {
		return faktorLiegezeit;
	}

	public void setFaktorLiegezeit(float faktorLiegezeit) {
		this.faktorLiegezeit = faktorLiegezeit;
	}

	public boolean isMgrFixPlanBa() {
		return mgrFixPlanBa;
	}

	public void setMgrFixPlanBa(boolean fixPlanBa) {
		this.mgrFixPlanBa = fixPlanBa;
	}

	public boolean isMgrFixPlanFv() {
		return mgrFixPlanFv;
	}

	public void setMgrFixPlanFv(boolean fixPlanFv) {
		this.mgrFixPlanFv = fixPlanFv;
	}

	public String getTardatemininvp() {
		return tardatemininvp;
	}

	public void setTardatemininvp(String tardatemininvp) {
		this.tardatemininvp = tardatemininvp;
	}

	public boolean isMininvpBeatSalesitem() {
		return mininvpBeatSalesitem;
	}

	public void setMininvpBeatSalesitem(boolean mininvpBeatSalesitem) {
		this.mininvpBeatSalesitem = mininvpBeatSalesitem;
	}

	public int getPuffertage() {
		return puffertage;
	}

	public void setPuffertage(int puffertage) {
		this.puffertage = puffertage;
	}

	public boolean isVorlaufFertigung() {
		return vorlaufFertigung;
	}

	public void setVorlaufFertigung(boolean vorlaufFertigung) {
		this.vorlaufFertigung = vorlaufFertigung;
	}

	
	public boolean isAlternativesPlanmgr() {
		return alternativesPlanmgr;
	}

	public void setAlternativesPlanmgr(boolean alternativesPlanmgr) {
		this.alternativesPlanmgr = alternativesPlanmgr;
	}

	public boolean isAlternativesReslink() {
		return alternativesReslink;
	}

	public void setAlternativesReslink(boolean alternativesReslink) {
		this.alternativesReslink = alternativesReslink;
	}

	public boolean isAlternativesReslinkMgr() {
		return alternativesReslinkMgr;
	}

	public void setAlternativesReslinkMgr(boolean alternativesReslinkMgr) {
		this.alternativesReslinkMgr = alternativesReslinkMgr;
	}

	public boolean isAlternativesReslinkAg() {
		return alternativesReslinkAg;
	}

	public void setAlternativesReslinkAg(boolean alternativesReslinkAg) {
		this.alternativesReslinkAg = alternativesReslinkAg;
	}

	public boolean isAlternativesReslinkFl() {
		return alternativesReslinkFl;
	}

	public void setAlternativesReslinkFl(boolean alternativesReslinkFl) {
		this.alternativesReslinkFl = alternativesReslinkFl;
	}

	public boolean isAlternativesReslinkAfl()
	{
		return this.alternativesReslinkAfl;
	}

	public void setAlternativesReslinkAfl(boolean alternativesReslinkAfl)
	{
		this.alternativesReslinkAfl = alternativesReslinkAfl;
	}

	public boolean isFmKapazitiv() {
		return fmKapazitiv;
	}

	public void setFmKapazitiv(boolean fmKapazitiv) {
		this.fmKapazitiv = fmKapazitiv;
	}

	public boolean isMaKapazitiv() {
		return maKapazitiv;
	}

	public void setMaKapazitiv(boolean maKapazitiv) {
		this.maKapazitiv = maKapazitiv;
	}

	public boolean isUmlagern() {
		return umlagern;
	}

	public void setUmlagern(boolean umlagern) {
		this.umlagern = umlagern;
	}

	@Override
	public String getId() {
		// Returns the key this instance was cached under, fixed at construction.
		return id;
	}
	public static Map<String, AbSimSADDaten> getCache() {
		// Returns the live map, not a copy. Callers can look up, replace or remove instances
		// through it, and they see every later construction.
		return cache;
	}
	/**
	 * @return the simClassName
	 */
	@Override
	public String getSimClassName() {
		// Fixed type name reported through the ISimBusinessObject contract, the same for every
		// instance whatever its id.
		return "AbSimSADDaten";
	}



}
