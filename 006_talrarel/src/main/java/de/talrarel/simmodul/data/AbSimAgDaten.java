/*
 * Holds one Arbeitsgang record for the simulation. The first constructor parses a positional
 * string array: indices 1 to 16 are always read, and 17 onward only when the module version
 * setting is at least 3.21. The second constructor copies an existing record under a new id. When
 * no step fails, both register the record in the static cache and, for ids whose last part is not
 * 0, in parentToChildAgSplitMap under the derived original id. Resources arrive through
 * addAgSplit, which groups them per split start time and resolves or creates AbSimRSDaten entries.
 * Later phases read derived values: the open time scaled by the lowest MGR Leistungsgrad, the
 * waiting time before gesamtStart, the main and additional machine group chosen from the
 * alternatives, and a viewer color taken from the first matching custom rule; the static
 * setGruppierung links records sharing a GRUPPE prefix using only the records already cached.
 */
package de.talrarel.simmodul.data;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimDataLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simmodul.data.custom.CustomReservationColorUtilities;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The alias string is the same text that getSimClassName returns.
 */
@SimClassNameAlias("AbSimAgDaten")
public class AbSimAgDaten implements IAbSimAgDaten, ISimBusinessObject {

    /**
     * UID für Serialisierte Klasse
     */
    private static final long serialVersionUID = 1L;

    /**
     * Parsed from index 23 of the input array: each of the six names maps to itself, "1" maps to
     * AFL and any other text maps to NONE. The copy constructor takes the value over unchanged.
     */
    public enum ResknType {
        AFL, FL, AG, MGR, APS, NONE
    }

    /**
     * Registry of every record that reached the registration step in either constructor, keyed by
     * its interned id; a later record with the same id replaces the earlier one. The split linking
     * looks originals up here, so the record whose id ends in ",0)" has to be built before its
     * splits.
     */
    private static final Map<String, AbSimAgDaten> cache = new HashMap<String, AbSimAgDaten>();

    /**
     * Maps an original id (last part "0)") to its group: the original record first, then each
     * split in the order it was constructed. A list is created only when the first split of an
     * original arrives, so records that were never split have no entry.
     */
    private static final Map<String, List<AbSimAgDaten>> parentToChildAgSplitMap = new HashMap<String, List<AbSimAgDaten>>();

    /**
     * Each pattern is tested with matches(), so it has to cover the whole of field 17. Because
     * ".*" also spans '>' and '<', a single-tag pattern also matches a field with several tags
     * when its tag comes first; the combined branches further down are tested after it in the same
     * block and set the values again from the separated tags.
     */
    private static Pattern patternManStart = Pattern.compile("<AGSTART=.*>");
    private static Pattern patternFixStart = Pattern.compile("<FIXAGSTART=.*>");
    private static Pattern patternGruppe = Pattern.compile("<GRUPPE=.*>");
    /**
     * Two-tag patterns, one for each order; \p{Blank} allows spaces or tabs between the tags.
     */
    private static Pattern patternManStartFixStart1 = Pattern.compile("<AGSTART=.*>\\p{Blank}*<FIXAGSTART=.*>");
    private static Pattern patternManStartFixStart2 = Pattern.compile("<FIXAGSTART=.*>\\p{Blank}*<AGSTART=.*>");
    private static Pattern patternManStartGruppe1 = Pattern.compile("<AGSTART=.*>\\p{Blank}*<GRUPPE=.*>");
    private static Pattern patternManStartGruppe2 = Pattern.compile("<GRUPPE=.*>\\p{Blank}*<AGSTART=.*>");
    private static Pattern patternFixStartGruppe1 = Pattern.compile("<FIXAGSTART=.*>\\p{Blank}*<GRUPPE=.*>");
    private static Pattern patternFixStartGruppe2 = Pattern.compile("<GRUPPE=.*>\\p{Blank}*<FIXAGSTART=.*>");
    /**
     * The three-tag patterns cover all six orders of AGSTART, FIXAGSTART and GRUPPE.
     */
    private static Pattern patternManStartFixStartGruppe1 = Pattern.compile("<AGSTART=.*>\\p{Blank}*<FIXAGSTART=.*>\\p{Blank}*<GRUPPE=.*>");
    private static Pattern patternManStartFixStartGruppe2 = Pattern.compile("<AGSTART=.*>\\p{Blank}*<GRUPPE=.*>\\p{Blank}*<FIXAGSTART=.*>");
    private static Pattern patternManStartFixStartGruppe3 = Pattern.compile("<FIXAGSTART=.*>\\p{Blank}*<AGSTART=.*>\\p{Blank}*<GRUPPE=.*>");
    private static Pattern patternManStartFixStartGruppe4 = Pattern.compile("<FIXAGSTART=.*>\\p{Blank}*<GRUPPE=.*>\\p{Blank}*<AGSTART=.*>");
    private static Pattern patternManStartFixStartGruppe5 = Pattern.compile("<GRUPPE=.*>\\p{Blank}*<FIXAGSTART=.*>\\p{Blank}*<AGSTART=.*>");
    private static Pattern patternManStartFixStartGruppe6 = Pattern.compile("<GRUPPE=.*>\\p{Blank}*<AGSTART=.*>\\p{Blank}*<FIXAGSTART=.*>");

    /**
     * Interned record id. The split logic treats the text after the last comma as the split part,
     * and replacing that part with "0)" gives the id of the original. An id without a comma makes
     * that substring call throw after the record is already cached.
     */
    private String idAg = "";

    // Wird nur benötigt, wenn die Reservierung gesplittet ist.
    private String idAgOrig = "";

    /**
     * Resolved from AbSimAgStamm's cache by setAgStamm and still null when that lookup fails; the
     * code checks for null before building simKey, new resources and the custom lookups.
     */
    private AbSimAgStamm agStamm = null;

    /**
     * Resolved by setAgAuftrag and may be null, yet the constructors and getStartWartezeit call
     * methods on it without a check.
     */
    private AbSimAuDaten agAuftrag = null;

    /**
     * Both constructors set this to true and no setter exists, so the scaling in
     * updateOffeneZeitLgrad depends only on the resource list and the simulation case.
     */
    private boolean withLgrad = false;

    /**
     * One key per distinct split start time (see addAgSplit), mapped to the quantity given when
     * that split was created; getRessList builds the resource list from these keys.
     */
    private Map<AbSimAgDatenSplit, Integer> agSplitMap = new HashMap<AbSimAgDatenSplit, Integer>();

    /**
     * Callers fill this through the live map that getAlternativen returns; the two machine-group
     * lookups read it.
     */
    private Map<Integer, AbSimAlternativenDaten> alternativen = new HashMap<Integer, AbSimAlternativenDaten>();

    /**
     * Both lists are handed out live and filled by callers; getStartWartezeit reads the
     * predecessor list.
     */
    private List<AbSimAgDaten> vorgaengerAgList = new ArrayList<AbSimAgDaten>();

    private List<AbSimAgDaten> nachfolgerAgList = new ArrayList<AbSimAgDaten>();

    /**
     * Objects added through addFm and addMa. They are kept apart from the FM and MA resources that
     * getFmListAgressourcen and getMaListAgressourcen filter out of the split resources.
     */
    private List<AbSimFMDaten> fmList = new ArrayList<AbSimFMDaten>();

    private List<AbSimMADaten> maList = new ArrayList<AbSimMADaten>();

    /**
     * Quantity per procurement entry; addBeschaffung replaces the quantity when the same entry is
     * added again.
     */
    private Map<AbSimBeschaffDaten, Float> beschaffungen = new HashMap<AbSimBeschaffDaten, Float>();

    /**
     * In updateOffeneZeitLgrad the ruest value is taken out of offeneZeit before scaling and added
     * back unscaled, so only the remainder is scaled.
     */
    private int ruest = 0;

    private float gesamtMenge = 0;

    private float offeneMenge = 0;

    private int offeneZeit = 0;

    /**
     * Cached result of updateOffeneZeitLgrad. It is zero until that method runs, and
     * getOffeneZeitLgrad then falls back to offeneZeit.
     */
    private int offeneZeitLgrad = 0;

    private String ueKennz = "";

    /**
     * A tlZeitEinheit of "A" selects the A timetable setting in getZeitplanTLName; any other value
     * selects the K one.
     */
    private int tlZeit = 0;

    private String tlZeitEinheit = "";

    /**
     * Timestamps as returned by SimDate.getTimestamp; 0 means not given, because empty input
     * fields are skipped.
     */
    private long startZeit = 0;

    private long endeZeit = 0;

    private long fruehStartZeit = 0;

    private String pos = "";

    private String idArbeitsschein = "";

    private String nrArbeitsschein = "";

    // ---------------------------------------
    // Konstruierte Parameter
    private int prio = 0;

    /**
     * Sequence number within the order: getStartWartezeit treats every record of the same order
     * with a lower lfdnr as running before this one. Neither constructor sets it.
     */
    private int lfdnr = 0;

    private long simStart = 0;

    private long simEnde = 0;

    private long manStart = 0;

    private long fixStart = 0;

    /**
     * Zero while nothing has been reported (gesamtMenge equals offeneMenge), otherwise the
     * positive startZeit; setSimStart can only lower it.
     */
    private long bdeStart = 0;

    private long gesamtStart = 0;

    private long gesamtEnde = 0;

    /**
     * Recomputed on read in simulation runs unless an editor change is marked; see
     * getGesamtEndeOhneTL.
     */
    private long gesamtEndeOhneTL = 0;

    private int pufferzeit = 0;

    private String pufferzeitZeiteinheit = "";

    private boolean eilAg = false;

    private boolean split = false;

    private int umruest = 0;

    private boolean kritischAg = false;

    private String simNotiz = "";

    private String freitext = "";

    private boolean frozenAg = false;

    /**
     * Changed only through its setter; this class does not derive it.
     */
    private boolean successorAgFrozen = false;

    private boolean termfix = false;

    private String positionstext = "";

    private String idBde = "";

    private AbSimBatchProzess batch = null;

    private ResknType resknType = ResknType.NONE;

    /**
     * The default of 1.0 stays in place when the optional field is absent or fails to parse, and
     * the same holds for personalbedarfRuesten and manz.
     */
    private float personalbedarf = 1.0f;

    private float personalbedarfRuesten = 1.0f;

    private String paketschluessel = "";

    private float manz = 1.0f;

    private boolean predecessorFinished = false;

    private boolean doNotWriteback = false;

    /**
     * The parsing constructor never reads this from input, so it keeps this default unless a
     * setter or the copy constructor changes it.
     */
    private String materialAvailability = "NOMATERIAL";

    /**
     * Group tag of the form prefix_number, for example 0001_0002. setGruppierung groups records by
     * the part before the first underscore and orders them by the number after it.
     */
    private String gruppe = "";

    /**
     * Filled by setGruppierung with every other member of the same group and rebuilt from scratch
     * on each call, as are the two neighbour links below.
     */
    private List<AbSimAgDaten> gruppierung = new ArrayList<AbSimAgDaten>();

    private AbSimAgDaten gruppierungVorgaenger = null;

    private AbSimAgDaten gruppierungNachfolger = null;

    /**
     * Resource taken from index 30 or from the copied record; getZusatzmaschinengruppe returns it
     * as its last resort.
     */
    private AbSimRSDaten apszusmgr = null;

    private String resIdAbas = "";

    private String verwerbtxt = "";

    private int simprio = 0;

    private int ruestredu = 0;

    /**
     * The ident number and name of agStamm, interned, or the record id when agStamm is null.
     */
    private String simKey = "";

    /**
     * Together with manStart, these two flags decide in getGesamtEndeOhneTL whether a stored end
     * time is kept or recomputed.
     */
    private boolean changed = false;

    private boolean changedInAlternativenEditor = false;

    /**
     * Taken from the data set given to the constructor. It gates the ADVANCED case of
     * updateOffeneZeitLgrad and the recompute in getGesamtEndeOhneTL.
     */
    private boolean isSimulation = false;

    private boolean trefferBeiSchnellsuche = false;

    /**
     * Lazy cache for getCustomColor. Null is a valid result meaning that no rule matched, hence
     * the separate flag.
     */
    private Color customColor = null;
    private boolean customColorGenerated = false;

    /**
     * Erzeugt ein Daten-Objekt der Klasse Arbeitsgang.
     * 
     * @param resultSet Der Datensatz
     * @param idString  Die ID des Arbeitsgangs
     * @param agInfo    Die Eingabedaten
     */
    public AbSimAgDaten(SimDataSet resultSet, String idString, String[] agInfo) {

        // Everything runs inside one try, so any parse or lookup failure is printed and leaves a
        // partly filled object. A failure before the registration step also keeps the record out
        // of the cache and the split map.
        try {

            // This is where withLgrad becomes true; the other resets repeat the field defaults.
            withLgrad = true;
            startZeit = 0;
            fruehStartZeit = 0;
            prio = 0;
            simStart = 0;
            simEnde = 0;
            manStart = 0;
            bdeStart = 0;
            fixStart = 0;
            gesamtStart = 0;
            gesamtEnde = 0;
            gesamtEndeOhneTL = 0;
            umruest = 0;

            isSimulation = resultSet.isSimulation();

            this.idAg = idString.intern();

            // Index 0 is not read here. Indices 1 to 16 are required, so an array with fewer than
            // 17 entries ends construction through the catch.
            this.setAgStamm(agInfo[1]);

            this.setAgAuftrag(agInfo[2]);

            this.setResIdAbas(agInfo[3]);

            // An unparsable number at index 4, 5, 6, 9 or 16 throws and ends construction; only
            // index 7 below is tolerated.
            this.setRuest(Integer.parseInt(agInfo[4]));

            this.setGesamtMenge(Float.parseFloat(agInfo[5]));

            this.setOffeneMenge(Float.parseFloat(agInfo[6]));

            // A bad open time leaves offeneZeit at 0 and parsing continues.
            try {
                this.setOffeneZeit(Integer.parseInt(agInfo[7]));
            } catch (Exception e) {
            }

            this.setUeKennz(agInfo[8].intern());

            this.setTlZeit(Integer.parseInt(agInfo[9]));

            this.setTlZeitEinheit(agInfo[10].intern());

            // Die Startzeit wird nur gesetzt, wenn sie angegeben ist
            if (agInfo[11].length() > 0) {

                this.setStartZeit(SimDate.getTimestamp(agInfo[11]));

            }

            if (agInfo[12].length() > 0) {

                this.setFruehStartZeit(SimDate.getTimestamp(agInfo[12]));

            }

            this.setPos(agInfo[13].intern());

            this.setIdArbeitsschein(agInfo[14]);

            this.setNrArbeitsschein(agInfo[15]);

            this.setPrio(Integer.parseInt(agInfo[16]));

            // Example: gesamtMenge 100 and offeneMenge 40 mean work was reported, so bdeStart
            // takes a positive startZeit; with both at 100, bdeStart stays 0. The float comparison
            // is exact.
            if (this.getGesamtMenge() == this.getOffeneMenge()) {

                this.bdeStart = 0;

            } else {

                if (this.getStartZeit() > 0)
                    this.bdeStart = this.getStartZeit();

            }

            // Import von AGSTART als Member und als Eigenschaft
            // FIXAGSTART als Member und als Eigenschaft
            // Optional: GRUPPE als Member und als Eigenschaft
            // z.B.: <AGSTART=1234567890> <FIXAGSTART=1234567890> <GRUPPE=0001_0001>

            // Prüfen ob ABas-Version >= 3.21 ist ..

            if (Float.parseFloat(AppSettings.getSetting(resultSet.getModul()
                    + "_C_" + resultSet.getModul() + "MODUL_ABAS_VERSION_ABSIMET")) >= Float.valueOf("3.21")) {

                // This block is reached only when the module version setting parses to at least
                // 3.21; otherwise indices 17 and up are ignored. A setting that does not parse as
                // a number throws, and the catch ends construction before registration.
                if (agInfo.length > 17) {
                    // Single tag: the angle brackets are stripped and the text after the first '='
                    // is kept, so "<AGSTART=123>" gives "123".
                    if (patternManStart.matcher(agInfo[17]).matches())
                        this.setManStart(SimDate.getTimestamp(agInfo[17].replace("<", "")
                                .replace(">", "").trim().split("=")[1]));

                    if (patternFixStart.matcher(agInfo[17]).matches())
                        this.setFixStart(SimDate.getTimestamp(agInfo[17].replace("<", "")
                                .replace(">", "").trim().split("=")[1]));

                    // Kept as text, for example "<GRUPPE=0001_0002>" gives "0001_0002".
                    if (patternGruppe.matcher(agInfo[17]).matches())
                        this.setGruppe(agInfo[17].replace("<", "").replace(">", "").trim()
                                .split("=")[1]);

                    // A single-tag branch may already have matched this field; this branch sets
                    // both values again from the separated tags.
                    if ((patternManStartFixStart1.matcher(agInfo[17]).matches())
                            || (patternManStartFixStart2.matcher(agInfo[17]).matches())) {

                        // Spaces are removed and the field is split at "><", so "<AGSTART=1>
                        // <FIXAGSTART=2>" becomes "<AGSTART=1" and "FIXAGSTART=2>", and each part
                        // loses its leftover bracket below. The length check skips the block
                        // unless the split gives exactly two parts.
                        String[] agAllInfo = agInfo[17].replaceAll(" ", "").trim().split("><");

                        if (agAllInfo.length == 2) {

                            for (int i = 0; i <= 1; i++) {

                                String[] agTmp = agAllInfo[i].replace("<", "").replace(">", "")
                                        .trim().split("=");

                                // FIXAGSTART does not start with AGSTART, so these prefix tests
                                // cannot confuse the two tags.
                                if (agTmp[0].startsWith("AGSTART")) {
                                    this.setManStart(SimDate.getTimestamp(agTmp[1]));
                                } else if (agTmp[0].startsWith("FIXAGSTART")) {
                                    this.setFixStart(SimDate.getTimestamp(agTmp[1]));
                                }

                            }

                        }

                    }

                    // The same steps for AGSTART with GRUPPE, in either order.
                    if ((patternManStartGruppe1.matcher(agInfo[17]).matches())
                            || (patternManStartGruppe2.matcher(agInfo[17]).matches())) {

                        String[] agAllInfo = agInfo[17].replaceAll(" ", "").trim().split("><");

                        if (agAllInfo.length == 2) {

                            for (int i = 0; i <= 1; i++) {

                                String[] agTmp = agAllInfo[i].replace("<", "").replace(">", "")
                                        .trim().split("=");

                                if (agTmp[0].startsWith("AGSTART")) {
                                    this.setManStart(SimDate.getTimestamp(agTmp[1]));
                                } else if (agTmp[0].startsWith("GRUPPE")) {
                                    this.setGruppe(agTmp[1]);
                                }

                            }

                        }

                    }

                    // The same steps for FIXAGSTART with GRUPPE, in either order.
                    if ((patternFixStartGruppe1.matcher(agInfo[17]).matches())
                            || (patternFixStartGruppe2.matcher(agInfo[17]).matches())) {

                        String[] agAllInfo = agInfo[17].replaceAll(" ", "").trim().split("><");

                        if (agAllInfo.length == 2) {

                            for (int i = 0; i <= 1; i++) {

                                String[] agTmp = agAllInfo[i].replace("<", "").replace(">", "")
                                        .trim().split("=");

                                if (agTmp[0].startsWith("FIXAGSTART")) {
                                    this.setFixStart(SimDate.getTimestamp(agTmp[1]));
                                } else if (agTmp[0].startsWith("GRUPPE")) {
                                    this.setGruppe(agTmp[1]);
                                }

                            }

                        }

                    }

                    // All three tags in any order; the split has to give exactly three parts.
                    if ((patternManStartFixStartGruppe1.matcher(agInfo[17]).matches())
                            || (patternManStartFixStartGruppe2.matcher(agInfo[17]).matches())
                            || (patternManStartFixStartGruppe3.matcher(agInfo[17]).matches())
                            || (patternManStartFixStartGruppe4.matcher(agInfo[17]).matches())
                            || (patternManStartFixStartGruppe5.matcher(agInfo[17]).matches())
                            || (patternManStartFixStartGruppe6.matcher(agInfo[17]).matches())) {

                        String[] agAllInfo = agInfo[17].replaceAll(" ", "").trim().split("><");

                        if (agAllInfo.length == 3) {

                            for (int i = 0; i <= 2; i++) {

                                String[] agTmp = agAllInfo[i].replace("<", "").replace(">", "")
                                        .trim().split("=");

                                if (agTmp[0].startsWith("AGSTART")) {
                                    this.setManStart(SimDate.getTimestamp(agTmp[1]));
                                } else if (agTmp[0].startsWith("FIXAGSTART")) {
                                    this.setFixStart(SimDate.getTimestamp(agTmp[1]));
                                } else if (agTmp[0].startsWith("GRUPPE")) {
                                    this.setGruppe(agTmp[1]);
                                }

                            }

                        }

                    }
                }

                // Indices 18 to 33 are optional. Each is read only when the array is long enough,
                // so shorter inputs keep the defaults.
                if (agInfo.length > 18) {
                    this.setSimNotiz(agInfo[18]);
                }

                if (agInfo.length > 19) {
                    this.setFreitext(agInfo[19]);
                }

                if (agInfo.length > 20) {
                    // Only the exact text "1" sets the flag; anything else leaves it false.
                    // Indices 29 and 31 follow the same rule.
                    if (agInfo[20].equals("1")) {
                        this.setFrozenAg(true);
                    }
                }

                if (agInfo.length > 21) {
                    this.setPositionstext(agInfo[21]);
                }

                if (agInfo.length > 22) {
                    if (agInfo[22].length() > 0)
                        this.setEndeZeit(SimDate.getTimestamp(agInfo[22]));
                }

                if (agInfo.length > 23) {
                    if (agInfo[23].equals("AFL")) {
                        this.setResknType(ResknType.AFL);
                    } else if (agInfo[23].equals("FL")) {
                        this.setResknType(ResknType.FL);
                    } else if (agInfo[23].equals("AG")) {
                        this.setResknType(ResknType.AG);
                    } else if (agInfo[23].equals("MGR")) {
                        this.setResknType(ResknType.MGR);
                    } else if (agInfo[23].equals("APS")) {
                        this.setResknType(ResknType.APS);
                    } else if (agInfo[23].equals("NONE")) {
                        this.setResknType(ResknType.NONE);
                    } else if (agInfo[23].equals("1")) {
                        this.setResknType(ResknType.AFL);
                    } else {
                        this.setResknType(ResknType.NONE);
                    }
                }

                // Parse failures are printed and the default stays.
                if (agInfo.length > 24) {
                    try {
                        this.setPersonalbedarf(Float.parseFloat(agInfo[24]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (agInfo.length > 25) {
                    this.setPaketschluessel(agInfo[25].intern());
                }

                if (agInfo.length > 26) {
                    try {
                        this.setSimprio(Integer.parseInt(agInfo[26]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (agInfo.length > 27) {
                    try {
                        this.setRuestredu(Integer.parseInt(agInfo[27]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (agInfo.length > 28) {
                    try {
                        this.setManz(Float.parseFloat(agInfo[28]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (agInfo.length > 29) {
                    if (agInfo[29].equals("1")) {
                        this.setPredecessorFinished(true);
                    }
                }

                // Empty text and "(0,0,0)" mean no resource. Any other id is used only if
                // AbSimRSDaten's cache already holds it, so resources have to be loaded before
                // these records.
                if (agInfo.length > 30) {
                    if (agInfo[30].equals("") || agInfo[30].equals("(0,0,0)")) {

                    } else {

                        if (AbSimRSDaten.getCache().containsKey(agInfo[30])) {
                            this.setApszusmgr(AbSimRSDaten.getCache().get(agInfo[30]));
                        }
                    }
                }
                if (agInfo.length > 31) {
                    if (agInfo[31].equals("1")) {
                        this.setDoNotWriteback(true);
                    }
                }

                if (agInfo.length > 32) {
                    try {
                        this.setPersonalbedarfRuesten(Float.parseFloat(agInfo[32]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
                if (agInfo.length > 33) {
                    this.setVerwerbtxt(agInfo[33]);
                }
                
            }

            // These three flags come from the order. A null agAuftrag throws here, and the catch
            // then skips the registration below.
            this.setEilAg(this.getAgAuftrag().isEilauftrag());

            this.setKritischAg(this.getAgAuftrag().isKritisch());

            this.setTermfix(this.getAgAuftrag().isTermfix());

            String simKey = "";

            if (this.getAgStamm() != null) {

                simKey = (this.getAgStamm().getAgIdentNummer() + " "
                        + this.getAgStamm().getAgstammName()).intern();

            } else {

                simKey = this.getId();

            }

            this.simKey = simKey;

            /***********************************************************************************************************************************************
             * Splitting ...
             * *********************************************************************************************************************************************/

            cache.put(idAg, this);

            // Lade die Originaleinträge aus dem Cache ...
            String idAgSplit = idAg.substring(0, idAg.lastIndexOf(","));
            // Derives the original id by replacing the part after the last comma, so "(7,12,3)"
            // becomes "(7,12,0)". The record is already cached at this point, so a failure here
            // leaves it cached but unlinked.
            idAgSplit = idAgSplit + ",0)";

            // The original carries the ",0)" id itself and is not linked here; it joins the list
            // when its first split arrives.
            if (!idAg.equals(idAgSplit)) {

                this.idAgOrig = idAgSplit;

                List<AbSimAgDaten> agSplits = parentToChildAgSplitMap.get(this.idAgOrig);
                // First split of this original: the list starts with the original taken from the
                // cache. If the original has not been built yet, a null entry is added and the
                // setIdOrig call throws, so the list is never stored.
                if (agSplits == null) {

                    agSplits = new ArrayList<AbSimAgDaten>();

                    AbSimAgDaten agTmp = cache.get(this.idAgOrig);
                    agSplits.add(agTmp);

                    // Gives the original its own id as idAgOrig, so getIdOrig is non-empty for it
                    // from now on.
                    cache.get(this.idAgOrig).setIdOrig(this.idAgOrig);

                }
                agSplits.add(this);

                parentToChildAgSplitMap.put(this.idAgOrig, agSplits);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a further record from an existing one. Scalar fields are copied, agStamm and
     * agAuftrag point to the same objects, and isSimulation comes from the new data set. The
     * split, alternative, predecessor, FM and MA collections, as well as lfdnr, pufferzeit and the
     * change flags, are not copied and start at their defaults. Registration follows the rules of
     * the parsing constructor, so id "(7,12,1)" joins the list of "(7,12,0)".
     */
    public AbSimAgDaten(SimDataSet resultSet, String idString, AbSimAgDaten originalElement) {

        // A null originalElement or any failure here is printed and leaves the new record
        // unregistered.
        try {

            withLgrad = true;
            startZeit = 0;
            fruehStartZeit = 0;
            prio = 0;
            simStart = 0;
            simEnde = 0;
            manStart = 0;
            bdeStart = 0;
            fixStart = 0;
            gesamtStart = 0;
            gesamtEnde = 0;
            gesamtEndeOhneTL = 0;
            umruest = 0;

            isSimulation = resultSet.isSimulation();

            this.idAg = idString.intern();

            // Assigned directly, without the cache lookup and warning that the String-based
            // setters perform.
            this.agStamm = originalElement.getAgStamm();

            this.agAuftrag = originalElement.getAgAuftrag();

            this.setResIdAbas(originalElement.getResIdAbas());

            this.setRuest(originalElement.getRuest());

            this.setGesamtMenge(originalElement.getGesamtMenge());

            this.setOffeneMenge(originalElement.getOffeneMenge());

            this.setOffeneZeit(originalElement.getOffeneZeit());

            this.setUeKennz(originalElement.getUeKennz());

            this.setTlZeit(originalElement.getTlZeit());

            this.setTlZeitEinheit(originalElement.getTlZeitEinheit());

            this.setStartZeit(originalElement.getStartZeit());

            this.setFruehStartZeit(originalElement.getFruehStartZeit());

            this.setPos(originalElement.getPos());

            this.setIdArbeitsschein(originalElement.getIdArbeitsschein());

            this.setNrArbeitsschein(originalElement.getNrArbeitsschein());

            this.setPrio(originalElement.getPrio());

            // bdeStart is derived again from the copied quantities and startZeit rather than
            // copied.
            if (this.getGesamtMenge() == this.getOffeneMenge()) {

                this.bdeStart = 0;

            } else {

                if (this.getStartZeit() > 0)
                    this.bdeStart = this.getStartZeit();

            }

            // manStart, fixStart and gruppe are copied as values here instead of being parsed from
            // tags.
            this.setManStart(originalElement.getManStart());

            this.setFixStart(originalElement.getFixStart());

            this.setSimNotiz(originalElement.getSimNotiz());

            this.setFreitext(originalElement.getFreitext());

            this.setFrozenAg(originalElement.isFrozenAg());

            this.setPositionstext(originalElement.getPositionstext());

            this.setEndeZeit(originalElement.getEndeZeit());

            this.setResknType(originalElement.getResknType());

            this.setPersonalbedarf(originalElement.getPersonalbedarf());

            this.setPaketschluessel(originalElement.getPaketschluessel());

            this.setSimprio(originalElement.getSimprio());

            this.setRuestredu(originalElement.getRuestredu());

            this.setManz(originalElement.getManz());

            this.setPredecessorFinished(originalElement.isPredecessorFinished());

            this.setApszusmgr(originalElement.getApszusmgr());

            this.setDoNotWriteback(originalElement.isDoNotWriteback());

            this.setPersonalbedarfRuesten(originalElement.getPersonalbedarfRuesten());

            // materialAvailability is copied here, while the parsing constructor leaves it at its
            // default.
            this.setMaterialAvailability(originalElement.getMaterialAvailability());

            this.setGruppe(originalElement.getGruppe());

            this.setVerwerbtxt(originalElement.getVerwerbtxt());

            this.setEilAg(this.getAgAuftrag().isEilauftrag());

            this.setKritischAg(this.getAgAuftrag().isKritisch());

            this.setTermfix(this.getAgAuftrag().isTermfix());

            String simKey = "";

            if (this.getAgStamm() != null) {

                simKey = (this.getAgStamm().getAgIdentNummer() + " "
                        + this.getAgStamm().getAgstammName()).intern();

            } else {

                simKey = this.getId();

            }

            this.simKey = simKey;

            /***********************************************************************************************************************************************
             * Splitting ...
             * *********************************************************************************************************************************************/

            cache.put(idAg, this);

            // Lade die Originaleinträge aus dem Cache ...
            String idAgSplit = idAg.substring(0, idAg.lastIndexOf(","));
            idAgSplit = idAgSplit + ",0)";

            // The same linking as in the parsing constructor; the original has to be cached
            // already.
            if (!idAg.equals(idAgSplit)) {

                this.idAgOrig = idAgSplit;

                List<AbSimAgDaten> agSplits = parentToChildAgSplitMap.get(this.idAgOrig);
                if (agSplits == null) {

                    agSplits = new ArrayList<AbSimAgDaten>();

                    AbSimAgDaten agTmp = cache.get(this.idAgOrig);
                    agSplits.add(agTmp);

                    cache.get(this.idAgOrig).setIdOrig(this.idAgOrig);

                }
                agSplits.add(this);

                parentToChildAgSplitMap.put(this.idAgOrig, agSplits);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getId() {
        return idAg;
    }

    /**
     * Empty for records that never took part in a split, the ",0)" id for split records, and the
     * record's own id for an original once its first split has been built.
     */
    public String getIdOrig() {
        return this.idAgOrig;
    }

    public void setIdOrig(String originalID) {
        this.idAgOrig = originalID;
    }

    public int getRuest() {
        return ruest;
    }

    public void setRuest(int value) {
        this.ruest = value;
    }

    public float getGesamtMenge() {
        return gesamtMenge;
    }

    public void setGesamtMenge(float value) {
        this.gesamtMenge = value;
    }

    public float getOffeneMenge() {
        return offeneMenge;
    }

    public void setOffeneMenge(float value) {
        this.offeneMenge = value;
    }

    public int getOffeneZeit() {
        return offeneZeit;
    }

    public void setOffeneZeit(int value) {
        this.offeneZeit = value;
    }

    /**
     * Stores umruest plus offeneZeit first, so every early return leaves that unscaled sum.
     * Scaling happens only when resources are present and simCase is neither "BASIC" nor
     * "ADVANCED" outside a simulation run.
     */
    public void updateOffeneZeitLgrad(String simCase) {

        offeneZeitLgrad = getUmruest() + getOffeneZeit();

        if (this.isWithLgrad() && this.getRessList().size() > 0) {

            if (simCase.equals("BASIC")) {

                return;

            } else if (simCase.equals("ADVANCED")) {

                if (!this.isSimulation)
                    return;

            } else {

            }

            // Es wird der minimale effektive Leistungsgrad der MGR verwendet

            float minLgrad = 100;

            // i records whether a positive grade has been seen. The first one replaces the start
            // value of 100 even when it is above 100, so a single MGR at 120 gives minLgrad 120;
            // with none, minLgrad stays 100 and the result equals the unscaled sum.
            int i = 0;

            for (AbSimRSDaten ressTmp : this.getRessList()) {

                // Only resources whose art is the literal "MGR" count, and grades of 0 or below
                // are skipped.
                if (ressTmp.getArt().equals("MGR")) {

                    // Wenn keine LGrade hinterlegt sind, so ist der Standard
                    // 100%
                    if (ressTmp.getLeistungsgrad() > Float.valueOf(0)) {

                        // Der kleinste Leistungsgrad muss gefunden werden

                        if (i == 0) {

                            minLgrad = ressTmp.getLeistungsgrad();

                            i = i + 1;

                        } else {

                            if (ressTmp.getLeistungsgrad() < minLgrad) {

                                minLgrad = ressTmp.getLeistungsgrad();

                            }

                        }

                    }

                }

            }

            // Only the part after the ruest time is scaled: umruest 10, ruest 20, offeneZeit 120
            // and minLgrad 80 give 10 + 20 + (int)(100 × 100 / 80) = 155.
            offeneZeitLgrad = getUmruest() + getRuest() + (int) ((getOffeneZeit() - getRuest()) * 100.0
                    / minLgrad);

        }

    }

    /**
     * Falls back to offeneZeit, without umruest, while the stored value is 0 or negative, for
     * example before updateOffeneZeitLgrad has run.
     */
    public int getOffeneZeitLgrad() {

        if (offeneZeitLgrad > 0) {
            return offeneZeitLgrad;
        } else {
            return offeneZeit;
        }

    }

    public String getUeKennz() {
        return ueKennz;
    }

    public void setUeKennz(String value) {
        this.ueKennz = value;
    }

    public int getTlZeit() {
        return tlZeit;
    }

    public void setTlZeit(int value) {
        this.tlZeit = value;
    }

    public String getTlZeitEinheit() {
        return tlZeitEinheit;
    }

    public void setTlZeitEinheit(String value) {
        this.tlZeitEinheit = value;
    }

    public long getStartZeit() {
        return startZeit;
    }

    public void setStartZeit(long startMillisecondsSinceEpoch) {
        this.startZeit = startMillisecondsSinceEpoch;
    }

    public long getEndeZeit() {
        return endeZeit;
    }

    public void setEndeZeit(long startMillisecondsSinceEpoch) {
        this.endeZeit = startMillisecondsSinceEpoch;
    }

    public long getFruehStartZeit() {
        return fruehStartZeit;
    }

    public void setFruehStartZeit(long startMillisecondsSinceEpoch) {
        this.fruehStartZeit = startMillisecondsSinceEpoch;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getIdArbeitsschein() {
        return idArbeitsschein;
    }

    public void setIdArbeitsschein(String idArbeitsschein) {
        this.idArbeitsschein = idArbeitsschein;
    }

    public String getNrArbeitsschein() {
        return nrArbeitsschein;
    }

    public void setNrArbeitsschein(String nrArbeitsschein) {
        this.nrArbeitsschein = nrArbeitsschein;
    }

    public int getPrio() {
        return prio;
    }

    public void setPrio(int prio) {
        this.prio = prio;
    }

    public int getLfdnr() {
        return lfdnr;
    }

    public void setLfdnr(int lfdnr) {
        this.lfdnr = lfdnr;
    }

    public long getSimStart() {
        return simStart;
    }

    /**
     * Also pulls fruehStartZeit, gesamtStart and bdeStart down to the new simStart when they are
     * later, but never raises them; a field still at 0 is left alone for any non-negative
     * simStart. Example: gesamtStart 1000 with simStart 900 becomes 900, while simStart 1100
     * leaves it at 1000.
     */
    public void setSimStart(long simStartMillisecondsSinceEpoch) {

        this.simStart = simStartMillisecondsSinceEpoch;

        if (this.simStart < this.fruehStartZeit) {

            this.fruehStartZeit = this.simStart;

        }

        if (this.simStart < this.gesamtStart) {

            this.gesamtStart = this.simStart;

        }

        if (this.simStart < this.bdeStart) {

            this.bdeStart = this.simStart;

        }

    }

    public long getSimEnde() {
        return simEnde;
    }

    public void setSimEnde(long simEndeMillisecondsSinceEpoch) {

        this.simEnde = simEndeMillisecondsSinceEpoch;

    }

    /**
     * Reuses the split whose start equals the given start and otherwise adds a new one. The
     * quantity in agSplitMap is stored only when the split is created. A second call for the same
     * start with another resource adds that resource with its own quantity but leaves the map
     * value and the split's end time unchanged.
     */
    public void addAgSplit(String agType, String idRess, int agSplitMenge,
            long simStartMillisecondsSinceEpoch, long simEndeMillisecondsSinceEpoch) {

        AbSimAgDatenSplit agTmp = null;

        // Start times are compared exactly, and a split is created only when none matches, so at
        // most one split exists per start.
        for (AbSimAgDatenSplit agTmpKey : this.agSplitMap.keySet()) {

            if (agTmpKey.getStart() == simStartMillisecondsSinceEpoch) {
                agTmp = agTmpKey;
            }

        }

        if (agTmp == null) {

            // This class never removes splits, so numbering by size + 1 gives 1, 2, 3 as splits
            // are added.
            agTmp = new AbSimAgDatenSplit(this, this.agSplitMap.size() + 1,
                    simStartMillisecondsSinceEpoch, simEndeMillisecondsSinceEpoch);

            this.agSplitMap.put(agTmp, agSplitMenge);

        }

        this.addRess(agType, agTmp, idRess, agSplitMenge);

    }

    /**
     * Gibt die DatenNCollection der Ressourcen eines Arbeitsgangs zur&uuml;ck.
     * 
     * @return agRessList
     */
    public List<AbSimRSDaten> getRessList() {

        // Union of the resources of all splits, with duplicates dropped by equals. The order
        // follows HashMap iteration, and a fresh list is built on every call, so each caller pays
        // the full walk again.
        List<AbSimRSDaten> ressList = new ArrayList<AbSimRSDaten>();

        for (AbSimAgDatenSplit agTmpKey : this.agSplitMap.keySet()) {

            if (agTmpKey != null) {

                for (AbSimRSDaten ressTmp : agTmpKey.getParallelRessMap().keySet()) {

                    if (!ressList.contains(ressTmp)) {

                        ressList.add(ressTmp);

                    }
                }
            }

        }

        return ressList;

    }

    /**
     * Looks the trimmed id up in AbSimRSDaten's cache. On a miss, a real id gets a resource of the
     * MODUL_ABSIMRSDATEN_RESS_ART_U art described by agStamm, while an empty id or "0" is mapped
     * to the agStamm id with the MODUL_ABSIMRSDATEN_RESS_ART_F art. The resource found or made is
     * then attached to the split and told about this record.
     */
    private void addRess(String agType, AbSimAgDatenSplit agSplitTmp, String idRess, int agSplitMenge) {

        AbSimRSDaten rsTmp = AbSimRSDaten.getCache().get(idRess.trim());

        if (rsTmp == null) {

            String id = "";
            String art = "";
            String idAbas = "";
            String suchwort = "";
            String bez = "";
            String standardLbId = "";

            if ((!idRess.trim().equals("")) && (!idRess.trim().equals("0")) ) {

                id = idRess;

                art = AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_U");

                if (this.agStamm != null) {

                    idAbas = this.agStamm.getAgIdentNummer();

                    suchwort = this.agStamm.getSuchwort();

                    bez = this.agStamm.getAgstammName();

                    standardLbId = AppSettings.getSetting("MODUL_TIME_LB_STANDARD");

                } else {

                    idAbas = AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_U");

                    suchwort = AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_U");

                    bez = AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_U");

                    standardLbId = AppSettings.getSetting("MODUL_TIME_LB_STANDARD");

                }

            } else {

                // For empty or "0" ids, the agStamm id becomes the resource id, so records with
                // the same agStamm share one resource.
                if(agStamm != null) {
                    
                    id = agStamm.getId();
                    
                }
                
                rsTmp = AbSimRSDaten.getCache().get(id);

                if (rsTmp == null) {

                    art = AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F");

                    if (this.agStamm != null) {

                        idAbas = this.agStamm.getAgIdentNummer();

                        suchwort = this.agStamm.getSuchwort();

                        bez = this.agStamm.getAgstammName();

                        standardLbId = "standard";

                        // The timetable id per agStamm name is kept in a temporary setting: the
                        // first lookup stores "standard", and later lookups reuse whatever is
                        // stored under that key.
                        String timZp = AppSettings.getSetting("TEMP_TIM_ZP_FREMD_"
                                + this.agStamm.getAgstammName());
                        
                        if (timZp != null) {
                            
                            standardLbId = timZp;
                            
                        } else {
                        	
                            AppSettings.setSetting("TEMP_TIM_ZP_FREMD_" + this.agStamm.getAgstammName(), standardLbId);
                            
                        }

                    } else {

                        idAbas = id;

                        suchwort = AppSettings.getSetting("MODUL_ABSIMRSDATEN_FREMDFERTIGUNG");

                        bez = AppSettings.getSetting("MODUL_ABSIMRSDATEN_FREMDFERTIGUNG");

                        standardLbId = AppSettings.getSetting("MODUL_TIME_LB_STANDARD");

                    }

                }

            }

            // A resource is constructed only when the cache has no entry for the chosen id.
            if (AbSimRSDaten.getCache().get(id) == null) {
                rsTmp = new AbSimRSDaten(id, art, idAbas, suchwort, bez, false, standardLbId);
            }

        }

        if (rsTmp != null) {

            // A resource goes into a split once, with the first quantity given, while addAg on the
            // resource runs on every call, repeats included.
            if (!agSplitTmp.getParallelRessMap().containsKey(rsTmp)) {

                agSplitTmp.getParallelRessMap().put(rsTmp, agSplitMenge);

            }

            rsTmp.addAg(this, agSplitMenge);

        }

    }

    public void addFm(AbSimFMDaten fm) {

        this.fmList.add(fm);

    }

    public void removeFm(AbSimFMDaten fm) {

        this.fmList.remove(fm);

    }

    public List<AbSimFMDaten> getFmList() {

        return this.fmList;

    }

    /**
     * Gibt die Ressourcen der Art FM aus der Ressourcenliste des Arbeitsgangs zur&uuml;ck.
     * 
     * @return Liste der FM-Ressourcen
     */
    public List<AbSimRSDaten> getFmListAgressourcen() {

        // Filters the split resources by the art held in the FM setting; the setting is read again
        // for each resource.
        List<AbSimRSDaten> returnList = new ArrayList<AbSimRSDaten>();

        for (AbSimRSDaten ressTmp : this.getRessList()) {

            if (ressTmp.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {

                returnList.add(ressTmp);

            }

        }

        return returnList;

    }

    public void addMa(AbSimMADaten ma) {

        this.maList.add(ma);

    }

    public void removeMa(AbSimMADaten ma) {

        this.maList.remove(ma);

    }

    public List<AbSimMADaten> getMaList() {

        return this.maList;

    }

    /**
     * Gibt die Ressourcen der Art MA aus der Ressourcenliste des Arbeitsgangs zur&uuml;ck.
     * 
     * @return Liste der MA-Ressourcen
     */
    public List<AbSimRSDaten> getMaListAgressourcen() {

        // The same filter, using the MA art setting.
        List<AbSimRSDaten> returnList = new ArrayList<AbSimRSDaten>();

        for (AbSimRSDaten ressTmp : this.getRessList()) {

            if (ressTmp.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {

                returnList.add(ressTmp);

            }

        }

        return returnList;

    }

    /**
     * Gibt den AgAuftrag zu diesem Arbeitsgang zur&uuml;ck.
     * 
     * @return agAuftrag
     */
    public AbSimAuDaten getAgAuftrag() {
        return agAuftrag;
    }

    /**
     * Gibt den AbSimAgStamm dieses Arbeitsganges zur&uuml;ck.
     * 
     * @return agStamm
     */
    public AbSimAgStamm getAgStamm() {
        return agStamm;
    }

    /**
     * On a cache miss only a warning is logged and the previous value stays, which is null for a
     * new record.
     */
    public void setAgStamm(String agStammId) {
        AbSimAgStamm agStammTmp = AbSimAgStamm.getCache().get(agStammId);

        if (agStammTmp != null) {

            this.agStamm = agStammTmp;

        } else {

            SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
                    + AppSettings.getSetting("MODUL_REPORT_ENTRY_SUB_AG_AGS") + " " + agStammId + " "
                    + AppSettings.getSetting("MODUL_LOG_LB_FOR") + " "
                    + AppSettings.getSetting("MODUL_ABSIMAGDATEN_ARBEITSGANG") + " " + this.idAg + " "
                    + AppSettings.getSetting("MODUL_LOG_LB_EXIST"), SimDataLoggingManager.LogTyp.WARNING);

        }

    }

    public String getSimKey() {

        return this.simKey;
    }

    public void setAgAuftrag(String auftragId) {

        // Assigned even when the lookup fails, so a miss replaces any earlier order with null and
        // logs a warning.
        this.agAuftrag = AbSimAuDaten.getCache().get(auftragId);

        if (this.agAuftrag == null) {

            SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
                    + AppSettings.getSetting("MODUL_ABSIMAGDATEN_AUFTRAG") + " " + auftragId + " "
                    + AppSettings.getSetting("MODUL_LOG_LB_FOR") + " "
                    + AppSettings.getSetting("MODUL_ABSIMAGDATEN_ARBEITSGANG") + " " + this.idAg + " "
                    + AppSettings.getSetting("MODUL_LOG_LB_EXIST"), SimDataLoggingManager.LogTyp.WARNING);

        }

    }

    /**
     * Gibt alle Alternativen eines Arbeitsgangs als Map zur&uuml;ck.
     * 
     * @return alternativen
     */
    public Map<Integer, AbSimAlternativenDaten> getAlternativen() {
        return this.alternativen;
    }

    public Map<AbSimBeschaffDaten, Float> getBeschaffungen() {

        return this.beschaffungen;

    }

    public void addBeschaffung(AbSimBeschaffDaten beschaffung, float menge) {

        this.beschaffungen.put(beschaffung, menge);

    }

    /**
     * Gibt zur&uuml;ck ob das Leistungsgradeintragen Schalter f&uuml;r diesen Arbeitsgang gesetzt ist.
     * 
     * @return Leistungsgradeintragen Schalter
     */

    public boolean isWithLgrad() {
        return withLgrad;
    }

    /**
     * Gibt die Pufferzeit des Arbeitsganges zur&uuml;ck.
     * 
     * @return pufferzeit
     */
    public int getPufferzeit() {
        return pufferzeit;
    }

    public void setPufferzeit(int pufferzeit) {
        this.pufferzeit = pufferzeit;
    }

    /**
     * Gibt die Zeiteinheit der Pufferzeit als String zur&uuml;ck.
     * 
     * @return pufferzeitZeiteinheit
     */
    public String getPufferzeitZeiteinheit() {
        return pufferzeitZeiteinheit;
    }

    public void setPufferzeitZeiteinheit(String pufferzeitZeiteinheit) {
        this.pufferzeitZeiteinheit = pufferzeitZeiteinheit;
    }

    /**
     * Gibt den Namen des Zeitplans f&uuml;r die TL-Zeit zur&uuml;ck.
     * 
     * @return Name des Zeitplans for TL-Zeit
     */
    public String getZeitplanTLName(String modulName) {

        // The setting key contains the module name twice, so module M reads
        // M_C_MMODUL_TIM_AG_ZP_TL_A for unit "A" and the ..._K key for every other unit, an empty
        // one included.
        String zeitplanTL = null;

        if (this.tlZeitEinheit.equals("A")) {

            zeitplanTL = AppSettings.getSetting(modulName + "_C_" + modulName
                    + "MODUL_TIM_AG_ZP_TL_A");

        } else {

            zeitplanTL = AppSettings.getSetting(modulName + "_C_" + modulName
                    + "MODUL_TIM_AG_ZP_TL_K");

        }

        return zeitplanTL;

    }

    /**
     * Gibt den Zeitplan f&uuml;r die TL-Zeit zur&uuml;ck; bei Zeiteinheit "A" ohne konfigurierten Zeitplan wird "TLA"
     * verwendet.
     * 
     * @return Zeitplan for TL-Zeit
     */
    public AbSimZeitplan getZeitplanTL(String modulName) {

        // Scans every timetable in the cache for one whose id equals the configured name, and the
        // last match iterated wins. Only unit "A" falls back to the "TLA" entry; other units
        // return null when nothing matches.
        AbSimZeitplan zeitplanTL = null;

        String zeitplanTLName = this.getZeitplanTLName(modulName);

        if (zeitplanTLName != null && !zeitplanTLName.equals("")) {

            for (String key : AbSimZeitplan.getCache().keySet()) {

                AbSimZeitplan zeitplanTmp = (AbSimZeitplan) AbSimZeitplan.getCache().get(key);

                if (zeitplanTmp.getId().equals(zeitplanTLName)) {

                    zeitplanTL = zeitplanTmp;

                }

            }

        }

        if (this.tlZeitEinheit.equals("A") && zeitplanTL == null) {

            zeitplanTL = (AbSimZeitplan) AbSimZeitplan.getCache().get("TLA");

        }

        return zeitplanTL;

    }

    /**
     * Gibt zur&uuml;ck, ob der dem Arbeitsgang zugeh&ouml;rige Auftrag den Eilauftragsschalter gesetzt hat.
     * 
     * @return eilAg
     */
    public boolean isEilAg() {
        return eilAg;
    }

    public void setEilAg(boolean eilAg) {
        this.eilAg = eilAg;
    }

    /**
     * Gibt zur&uuml;ck, ob der dem Arbeitsgang zugeh&ouml;rige Auftrag den kritischer Auftragsschalter gesetzt hat.
     * 
     * @return kritischAg
     */
    public boolean isKritischAg() {
        return kritischAg;
    }

    public void setKritischAg(boolean kritisch) {
        this.kritischAg = kritisch;
    }

    /**
     * Gibt zur&uuml;ck, ob der Arbeitsgang eingefroren ist.
     * 
     * @return frozenAg
     */
    public boolean isFrozenAg() {
        return frozenAg;
    }

    public void setFrozenAg(boolean frozenAg) {
        this.frozenAg = frozenAg;
    }

    public boolean isSuccessorAgFrozen() {
        return successorAgFrozen;
    }

    public void setSuccessorAgFrozen(boolean successorFrozen) {
        this.successorAgFrozen = successorFrozen;
    }

    public boolean isTermfix() {
        return termfix;
    }

    public void setTermfix(boolean termfix) {
        this.termfix = termfix;
    }

    /**
     * Returns the live static registry, so changes made by callers affect every lookup and
     * setGruppierung.
     */
    public static Map<String, AbSimAgDaten> getCache() {

        return cache;

    }

    public long getGesamtStart() {
        return gesamtStart;
    }

    public void setGesamtStart(long gesamtStartMillisecondsSinceEpoch) {
        this.gesamtStart = gesamtStartMillisecondsSinceEpoch;
    }

    /**
     * A read with a side effect: when gesamtStart is later than gesamtEnde, gesamtEnde is raised
     * and stored, so start 500 with end 0 returns and keeps 500.
     */
    public long getGesamtEnde() {

        if (this.gesamtStart > this.gesamtEnde) {
            this.gesamtEnde = this.gesamtStart;
        }

        return gesamtEnde;
    }

    public void setGesamtEnde(long simEndeMillisecondsSinceEpoch) {
        this.gesamtEnde = simEndeMillisecondsSinceEpoch;
    }

    public long getGesamtEndeOhneTL() {
        
        // Wenn der Arbeitsgang in der Simulation keinen manuellen Start hat bzw. nicht geaendert und nicht im Alternativen Editor editiert wurde, dann wird das Ende OHNE TL neu gesetzt
        // Andernfalls wurde es vom Editor veraendert und soll nicht ueberschrieben werden
        if((this.isSimulation) && ((this.manStart == 0) || (this.changed == false)) && (!this.changedInAlternativenEditor)){
            
            // Reads the gesamtEnde field directly, so the adjustment in getGesamtEnde does not
            // apply here. Example: gesamtStart 1000, gesamtEnde 2000 and simEnde 1800 give 1800;
            // with gesamtEnde 0 the result is gesamtStart.
            if(this.gesamtEnde > 0){
                
                this.setGesamtEndeOhneTL(this.simEnde);
                
            } else {
        
                this.setGesamtEndeOhneTL(this.gesamtStart);
            
            }
            
        }
        
        // Both paths end with the value raised to at least gesamtStart, and the raised value is
        // stored.
        if (this.gesamtStart > this.gesamtEndeOhneTL) {
            this.setGesamtEndeOhneTL(this.gesamtStart);
        }

        return gesamtEndeOhneTL;
    }

    public void setGesamtEndeOhneTL(long gesamtEndeOhneTLMillisecondsSinceEpoch) {
        this.gesamtEndeOhneTL = gesamtEndeOhneTLMillisecondsSinceEpoch;
    }

    public int getUmruest() {
        return umruest;
    }

    public void setUmruest(int value) {
        this.umruest = value;
    }

    public long getManStart() {
        return manStart;
    }

    public void setManStart(long manStartMillisecondsSinceEpoch) {
        this.manStart = manStartMillisecondsSinceEpoch;
    }

    public long getFixStart() {
        return fixStart;
    }

    public void setFixStart(long fixStartMillisecondsSinceEpoch) {

        this.fixStart = fixStartMillisecondsSinceEpoch;
    }

    public long getBdeStart() {

        return bdeStart;
    }

    public void setBdeStart(long bdeStartMillisecondsSinceEpoch) {

        this.bdeStart = bdeStartMillisecondsSinceEpoch;
    }

    public String getSimNotiz() {

        return simNotiz;
    }

    public void setSimNotiz(String simNotiz) {

        // Turns each literal backslash-r backslash-n text sequence into the platform line
        // separator and interns the result; a null argument throws.
        this.simNotiz = simNotiz.replaceAll("\\\\r\\\\n", System.getProperty("line.separator")).intern();
    }

    public String getFreitext() {

        return freitext;
    }

    public void setFreitext(String freitext) {

        // The same conversion as in setSimNotiz.
        this.freitext = freitext.replaceAll("\\\\r\\\\n", System.getProperty("line.separator")).intern();
    }

    public String getPositionstext() {

        return positionstext;
    }

    public void setPositionstext(String positionstext) {

        // The same conversion as in setSimNotiz.
        this.positionstext = positionstext.replaceAll("\\\\r\\\\n", System.getProperty("line.separator")).intern();
    }

    public String getIdBde() {

        return idBde;
    }

    public void setIdBde(String idBde) {

        this.idBde = idBde;
    }

    public AbSimBatchProzess getBatch() {

        return batch;
    }

    public void setBatch(AbSimBatchProzess batchProzess) {

        this.batch = batchProzess;
    }

    public ResknType getResknType() {

        return resknType;
    }

    public void setResknType(ResknType resknTyp) {

        this.resknType = resknTyp;
    }

    public float getPersonalbedarf() {
        return personalbedarf;
    }

    public void setPersonalbedarf(float personalbedarf) {
        this.personalbedarf = personalbedarf;
    }

    public float getPersonalbedarfRuesten() {
        return personalbedarfRuesten;
    }

    public void setPersonalbedarfRuesten(float personalbedarfRuesten) {
        this.personalbedarfRuesten = personalbedarfRuesten;
    }

    public String getPaketschluessel() {

        return paketschluessel;
    }

    public void setPaketschluessel(String paketschluessel) {

        this.paketschluessel = paketschluessel;
    }

    public int getSimprio() {
        return simprio;
    }

    public void setSimprio(int simprio) {
        this.simprio = simprio;
    }

    public int getRuestredu() {
        return ruestredu;
    }

    public void setRuestredu(int ruestredu) {
        this.ruestredu = ruestredu;
    }

    public float getManz() {
        return manz;
    }

    public void setManz(float manz) {
        this.manz = manz;
    }

    public boolean isPredecessorFinished() {
        return predecessorFinished;
    }

    public void setPredecessorFinished(boolean predecessorFinished) {
        this.predecessorFinished = predecessorFinished;
    }

    public AbSimRSDaten getApszusmgr() {
        return apszusmgr;
    }

    public void setApszusmgr(AbSimRSDaten apszusmgr) {
        this.apszusmgr = apszusmgr;
    }

    public boolean isDoNotWriteback() {
        return doNotWriteback;
    }

    public void setDoNotWriteback(boolean doNotWriteback) {
        this.doNotWriteback = doNotWriteback;
    }

    public String getMaterialAvailability() {
        return this.materialAvailability;
    }

    public void setMaterialAvailability(String materialAvailability) {
        this.materialAvailability = materialAvailability;
    }

    public String getGruppe() {

        return gruppe;
    }

    public void setGruppe(String gruppe) {

        this.gruppe = gruppe;
    }

    public List<AbSimAgDaten> getGruppierung() {

        return gruppierung;
    }

    public AbSimAgDaten getGruppierungVorgaenger() {

        return gruppierungVorgaenger;
    }

    public void setGruppierungVorgaenger(AbSimAgDaten gruppierungVorgaenger) {

        this.gruppierungVorgaenger = gruppierungVorgaenger;
    }

    public AbSimAgDaten getGruppierungNachfolger() {

        return gruppierungNachfolger;
    }

    public void setGruppierungNachfolger(AbSimAgDaten gruppierungNachfolger) {

        this.gruppierungNachfolger = gruppierungNachfolger;
    }

    public String getResIdAbas() {
        return resIdAbas;
    }

    public void setResIdAbas(String ressName) {
        this.resIdAbas = ressName;
    }

    public String getVerwerbtxt(){
        
        return verwerbtxt;
    }
    
    public void setVerwerbtxt(String verwerbtxt){
        
        this.verwerbtxt = verwerbtxt;
    }
    
    public void updateAbSimAgDaten(AbSimAgDaten agDaten) {

    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isChangedInAlternativenEditor() {
        return changedInAlternativenEditor;
    }

    public void setChangedInAlternativenEditor(boolean changedInAlternativenEditor) {
        this.changedInAlternativenEditor = changedInAlternativenEditor;
    }

    public boolean isSplit() {
        return split;
    }

    public void setSplit(boolean split) {
        this.split = split;
    }

    public Map<AbSimAgDatenSplit, Integer> getAgSplitMap() {
        return agSplitMap;
    }

    @Override
    public String getSimClassName() {

        return "AbSimAgDaten";
    }

    public List<AbSimAgDaten> getVorgaengerAgList() {

        return vorgaengerAgList;
    }

    public List<AbSimAgDaten> getNachfolgerAgList() {

        return nachfolgerAgList;
    }

    /**
     * Returns the latest of four kinds of value: the order's simRefStart when positive, otherwise
     * its bereit time; fruehStartZeit; the end of each record of the same order with a lower
     * lfdnr, which is gesamtEnde when positive and otherwise simEnde; and the gesamtEnde of each
     * explicit predecessor. Example: simRefStart 0, bereit 100, fruehStartZeit 150, an earlier
     * record ending at 300 and a predecessor ending at 250 give 300. getGesamtEnde may raise and
     * store those records' end times during this walk.
     */
    public long getStartWartezeit() {

        long startWartezeit = 0;

        if (this.getAgAuftrag().getSimRefStart() > 0) {

            if (this.getAgAuftrag().getSimRefStart() > startWartezeit)
                startWartezeit = this.getAgAuftrag().getSimRefStart();

        }

        else if (this.getAgAuftrag().getBereit() > startWartezeit)
            startWartezeit = this.getAgAuftrag().getBereit();

        if (this.getFruehStartZeit() > startWartezeit)
            startWartezeit = this.getFruehStartZeit();

        // Records with an equal lfdnr are not counted, and that includes this record itself.
        for (AbSimAgDaten agAuftragTmp : this.getAgAuftrag().getAgMap().values()) {

            if (agAuftragTmp.getLfdnr() < this.getLfdnr()) {

                if (agAuftragTmp.getGesamtEnde() > 0) {

                    if (agAuftragTmp.getGesamtEnde() > startWartezeit)
                        startWartezeit = agAuftragTmp.getGesamtEnde();

                } else {

                    if (agAuftragTmp.getSimEnde() > startWartezeit)
                        startWartezeit = agAuftragTmp.getSimEnde();

                }

            }

        }

        // Das Gesamtende der Vorgaenger-Arbeitsgaenge wird ebenfalls beruecksichtigt

        for (AbSimAgDaten agTmp : this.getVorgaengerAgList()) {

            if (agTmp.getGesamtEnde() > startWartezeit) {

                startWartezeit = agTmp.getGesamtEnde();

            }

        }

        return startWartezeit;

    }

    /**
     * gesamtStart minus the waiting start, floored at 0: gesamtStart 400 with the 300 from the
     * example above gives 100.
     */
    public long getWartezeit() {

        long startWartezeit = this.getStartWartezeit();
        long gesamtStart = this.getGesamtStart();

        if (gesamtStart > startWartezeit) {

            return (gesamtStart - startWartezeit);

        } else {

            return 0;

        }

    }

    /**
     * Live static map; each list starts with the original record.
     */
    public static Map<String, List<AbSimAgDaten>> getParentToChildAgSplitMap() {

        return parentToChildAgSplitMap;
    }

    // ----------------------------------------------------------
    // Viewer-Stuff
    // ----------------------------------------------------------

    public boolean isTrefferBeiSchnellsuche() {
        return trefferBeiSchnellsuche;
    }

    public void setTrefferBeiSchnellsuche(boolean trefferBeiSchnellsuche) {
        this.trefferBeiSchnellsuche = trefferBeiSchnellsuche;
    }

    /**
     * Computed on first use and then cached. The flag is set before computing, so a computation
     * that throws is not retried until unsetCustomColorGenerated is called.
     */
    public Color getCustomColor() {

        if (!this.customColorGenerated) {

            this.customColorGenerated = true;
            this.generatedCustomColor();

        }

        return this.customColor;

    }

    /**
     * Makes the next getCustomColor call evaluate the rules again.
     */
    public void unsetCustomColorGenerated() {

        this.customColorGenerated = false;

    }

    /**
     * Walks the V_C_VIEWER_CUSTOM_COLOR_ENTRY_ rule keys and takes the color of the first usable
     * rule whose value matches; with no match, or when the prefix lookup gives null or nothing,
     * the color stays null.
     */
    private void generatedCustomColor() {

        this.customColor = null;

        Class<?> customClass;
        AbSimDataCustomField customField;
        String operation;
        String value;
        Color color;

        List<String> customKeys = new ArrayList<String>();

        if (AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_CUSTOM_COLOR_ENTRY_") != null
                && AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_CUSTOM_COLOR_ENTRY_").size() > 0)
            customKeys = AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_CUSTOM_COLOR_ENTRY_");

        // This is a string sort, so ENTRY_10 comes before ENTRY_2, and because the first match
        // wins this order decides which rule applies.
        Collections.sort(customKeys);

        Object customFieldValue = null;

        for (String key : customKeys) {

            customClass = CustomReservationColorUtilities.getCustomClass(key);
            customField = CustomReservationColorUtilities.getCustomField(key);
            operation = CustomReservationColorUtilities.getOperation(key);
            value = CustomReservationColorUtilities.getValue(key);
            color = CustomReservationColorUtilities.getColor(key);

            // A rule that lacks its class, field, operation or color is skipped rather than
            // counted as a failed match.
            if (customClass != null && customField != null
                    && ((operation.equals("") == false) && (color != null))) {

                customFieldValue = this.getCustomValue(customClass, customField);

                if (this.matchCustomValue(customFieldValue, operation, value, customField.getCl())) {

                    this.customColor = color;
                    break;

                }

            }

        }

    }

    /**
     * Selects the custom data object by a key that depends on the rule's class: for
     * Fertigungsvorschlag the agAuftrag id, for Kunde the getAuKunde id, for Verkaufsauftrag
     * getIdKundenAuftrag, for Verkaufsposition getIdAuftragspos, for Artikel and Abteilung their
     * ids, for Reservierung this record's id, for Arbeitsgang the agStamm id, and for
     * Betriebsauftrag idArbeitsschein. A class not listed or a missing object gives null.
     */
    private Object getCustomValue(Class<?> customClass, AbSimDataCustomField customField) {

        Object customFieldValue = null;

        if (customClass.equals(AbSimCustomFertigungsvorschlag.class)) {

            if (AbSimCustomFertigungsvorschlag.getCache().get(this.getAgAuftrag().getId()) != null) {

                customFieldValue = ((AbSimCustomFertigungsvorschlag) AbSimCustomFertigungsvorschlag
                        .getCache().get(this.getAgAuftrag().getId())).getValue(customField
                        .getVarName());

            }

        }

        else if (customClass.equals(AbSimCustomKunde.class)) {

            if (this.getAgAuftrag().getAuKunde() != null
                    && AbSimCustomKunde.getCache().get(this.getAgAuftrag().getAuKunde().getId()) != null) {

                customFieldValue = ((AbSimCustomKunde) AbSimCustomKunde.getCache().get(
                        this.getAgAuftrag().getAuKunde().getId())).getValue(customField.getVarName());

            }

        }

        else if (customClass.equals(AbSimCustomVerkaufsauftrag.class)) {

            if (AbSimCustomVerkaufsauftrag.getCache().get(this.getAgAuftrag().getIdKundenAuftrag()) != null) {

                customFieldValue = ((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache()
                        .get(this.getAgAuftrag().getIdKundenAuftrag())).getValue(customField.getVarName());

            }

        }

        else if (customClass.equals(AbSimCustomVerkaufsposition.class)) {

            if (AbSimCustomVerkaufsposition.getCache().get(this.getAgAuftrag().getIdAuftragspos()) != null) {

                customFieldValue = ((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache()
                        .get(this.getAgAuftrag().getIdAuftragspos())).getValue(customField.getVarName());

            }

        }

        else if (customClass.equals(AbSimCustomArtikel.class)) {

            if (this.getAgAuftrag().getAuArtikel() != null
                    && AbSimCustomArtikel.getCache().get(this.getAgAuftrag().getAuArtikel().getId()) != null) {

                customFieldValue = ((AbSimCustomArtikel) AbSimCustomArtikel.getCache().get(
                        this.getAgAuftrag().getAuArtikel().getId())).getValue(customField.getVarName());

            }

        }

        else if (customClass.equals(AbSimCustomAbteilung.class)) {

            if (this.getAgAuftrag().getAbteilung() != null
                    && AbSimCustomAbteilung.getCache().get(this.getAgAuftrag().getAbteilung().getId()) != null) {

                customFieldValue = ((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(
                        this.getAgAuftrag().getAbteilung().getId())).getValue(customField.getVarName());

            }

        }

        else if (customClass.equals(AbSimCustomReservierung.class)) {

            if (AbSimCustomReservierung.getCache().get(this.getId()) != null) {

                customFieldValue = ((AbSimCustomReservierung) AbSimCustomReservierung.getCache().get(this.getId()))
                        .getValue(customField.getVarName());

            }

        }

        else if (customClass.equals(AbSimCustomArbeitsgang.class)) {

            if (this.getAgStamm() != null && AbSimCustomArbeitsgang.getCache().get(this.getAgStamm().getId()) != null) {

                customFieldValue = ((AbSimCustomArbeitsgang) AbSimCustomArbeitsgang.getCache().get(
                        this.getAgStamm().getId())).getValue(customField.getVarName());

            }

        }

        else if (customClass.equals(AbSimCustomBetriebsauftrag.class)) {

            if (AbSimCustomBetriebsauftrag.getCache().get(this.getIdArbeitsschein()) != null) {

                customFieldValue = ((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(this
                        .getIdArbeitsschein())).getValue(customField.getVarName());

            }

            // Falls back to the order's BA id only when the idArbeitsschein lookup gave no value.
            if (customFieldValue == null && AbSimCustomBetriebsauftrag.getCache().get(this.getAgAuftrag().getIdBA()) != null) {

                customFieldValue = ((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(this
                        .getAgAuftrag().getIdBA())).getValue(customField.getVarName());

            }

        }

        return customFieldValue;

    }

    /**
     * Compares according to the field's declared class, not the runtime type of the value. A null
     * value matches only LEER for String and Long and only GILTNICHT for Boolean. For String,
     * Integer, Float and Boolean, an operation not handled for that class gives false.
     */
    private boolean matchCustomValue(Object customFieldValue, String operation, String customValue, Class<?> clazz) {

        boolean match = false;

        if (clazz.equals(String.class)) {

            if (operation.equals("MODUL_FIL_OP_ENTHAELT")) {

                if (customFieldValue != null && ((String) customFieldValue).contains(customValue))
                    match = true;

            }

            else if (operation.equals("MODUL_FIL_OP_ENTHAELTNICHT")) {

                if (customFieldValue != null && !((String) customFieldValue).contains(customValue))
                    match = true;

            }

            else if (operation.equals("MODUL_FIL_OP_GENAU")) {

                if (customFieldValue != null && ((String) customFieldValue).equals(customValue))
                    match = true;

            }

            else if (operation.equals("MODUL_FIL_OP_UNGLEICH")) {

                if (customFieldValue != null && !((String) customFieldValue).equals(customValue))
                    match = true;

            }

            else if (operation.equals("MODUL_FIL_OP_BEGINN")) {

                if (customFieldValue != null && ((String) customFieldValue).startsWith(customValue))
                    match = true;

            }

            else if (operation.equals("MODUL_FIL_OP_BEGINNNICHT")) {

                if (customFieldValue != null && !((String) customFieldValue).startsWith(customValue))
                    match = true;

            }

            else if (operation.equals("MODUL_FIL_OP_ENDE")) {

                if (customFieldValue != null && ((String) customFieldValue).endsWith(customValue))
                    match = true;

            }

            else if (operation.equals("MODUL_FIL_OP_ENDENICHT")) {

                if (customFieldValue != null && !((String) customFieldValue).endsWith(customValue))
                    match = true;

            }

            else if (operation.equals("MODUL_FIL_OP_LEER")) {

                if (customFieldValue == null || ((String) customFieldValue).equals(""))
                    match = true;

            }

            else if (operation.equals("MODUL_FIL_OP_NICHTLEER")) {

                if (customFieldValue != null && !((String) customFieldValue).equals(""))
                    match = true;

            }

            else if (operation.equals("MODUL_FIL_OP_KLEINER")) {

                // The comparison is lexicographic, so "10" counts as smaller than "9".
                if (customFieldValue != null && ((String) customFieldValue).compareTo(customValue) < 0) {

                    match = true;

                }

            }

            else if (operation.equals("MODUL_FIL_OP_GROESSER")) {

                if (customFieldValue != null && ((String) customFieldValue).compareTo(customValue) > 0) {

                    match = true;

                }

            }

        }

        else if (clazz.equals(Integer.class)) {

            // A filter value that does not parse becomes 0, so GROESSER with "abc" matches every
            // positive number.
            int wert = 0;

            try {
                wert = Integer.parseInt(customValue);
            } catch (Exception e) {

            }

            if (operation.equals("MODUL_FIL_OP_GENAU")) {

                if (customFieldValue != null && ((Integer) customFieldValue).intValue() == wert)
                    match = true;

            }

            else if (operation.equals("MODUL_FIL_OP_UNGLEICH")) {

                if (customFieldValue != null && ((Integer) customFieldValue).intValue() != wert)
                    match = true;

            }

            else if (operation.equals("MODUL_FIL_OP_KLEINER")) {

                if (customFieldValue != null && ((Integer) customFieldValue).intValue() < wert)
                    match = true;

            }

            else if (operation.equals("MODUL_FIL_OP_GROESSER")) {

                if (customFieldValue != null && ((Integer) customFieldValue).intValue() > wert)
                    match = true;

            }

        }

        else if (clazz.equals(Float.class)) {

            // The same fallback to 0 applies to an unparsable float filter value.
            float wert = 0;

            try {

                wert = Float.parseFloat(customValue);

            } catch (Exception e) {

            }

            if (operation.equals("MODUL_FIL_OP_GENAU")) {

                if (customFieldValue != null && ((Float) customFieldValue).floatValue() == wert)
                    match = true;

            }

            else if (operation.equals("MODUL_FIL_OP_UNGLEICH")) {

                if (customFieldValue != null && ((Float) customFieldValue).floatValue() != wert)
                    match = true;

            }

            else if (operation.equals("MODUL_FIL_OP_KLEINER")) {

                if (customFieldValue != null && ((Float) customFieldValue).floatValue() < wert)
                    match = true;

            }

            else if (operation.equals("MODUL_FIL_OP_GROESSER")) {

                if (customFieldValue != null && ((Float) customFieldValue).floatValue() > wert)
                    match = true;

            }

        }

        else if (clazz.equals(Long.class)) {

            // Non-null values go to dateIsValid; a null value matches only LEER.
            if (customFieldValue != null)
                match = dateIsValid(operation, (Long) customFieldValue, customValue);
            else if (operation.equals("MODUL_FIL_OP_LEER") && (customFieldValue == null || ((Long) customFieldValue).longValue() == 0))
                match = true;

        }

        else if (clazz.equals(Boolean.class)) {

            if (operation.equals("MODUL_FIL_OP_GILT")) {

                if (customFieldValue != null && ((Boolean) customFieldValue).booleanValue() == true)
                    match = true;

            }

            else if (operation.equals("MODUL_FIL_OP_GILTNICHT")) {

                if (customFieldValue == null || (customFieldValue != null && ((Boolean) customFieldValue).booleanValue() == false))
                    match = true;

            }

        }

        return match;

    }

    /**
     * Cuts the value to its day by formatting and re-parsing dd.MM.yyyy, then compares it with the
     * filter day from getLongFromDate. KLEINER and GROESSER include the same day, so a value at
     * 10:00 on the filter day passes GENAU, KLEINER and GROESSER alike. Values of 0 or below fail
     * every handled operation except LEER, and a null or unhandled operation leaves the result
     * true for any value.
     */
    private boolean dateIsValid(String operation, long date, String dateString) {

        boolean isValid = true;

        if (operation != null) {

            long branchDate = SimDate.getTimestamp(SimDate.getDd(date) + "." + SimDate.getMm(date) + "."
                    + SimDate.getYyyy(date));
            long filterDate = this.getLongFromDate(dateString);

            if (operation.equals("MODUL_FIL_OP_GENAU")) {

                if (!(date > 0 && branchDate == filterDate))
                    isValid = false;

            } else if (operation.equals("MODUL_FIL_OP_UNGLEICH")) {

                if (!(date > 0 && branchDate != filterDate))
                    isValid = false;

            }

            else if (operation.equals("MODUL_FIL_OP_LEER")) {

                if (!(date <= 0))
                    isValid = false;

            } else if (operation.equals("MODUL_FIL_OP_NICHTLEER")) {

                if (!(date > 0))
                    isValid = false;

            }

            else if (operation.equals("MODUL_FIL_OP_KLEINER")) {

                if (!(date > 0 && branchDate <= filterDate))
                    isValid = false;

            }

            else if (operation.equals("MODUL_FIL_OP_GROESSER")) {

                if (!(date > 0 && branchDate >= filterDate))
                    isValid = false;

            }

        }

        return isValid;

    }

    /*
     * Liefert dd.MM.yyyy-String als Millisekunden seit 01.01.1970, setzt dabei implizit auf 0:00 Uhr
     */

    private long getLongFromDate(String date) {

        // Text that SimDate.getTimestamp turns into 0 is read as relative to today at midnight.
        // "." means today and "+2" adds two days of 86400000 ms each. For any other first
        // character, that character is dropped and the rest subtracted, so "-3" is three days
        // back. An offset that does not parse leaves today.
        long longDate = 0;

        if (!date.equals("")) {

            longDate = SimDate.getTimestamp(date);

            if (longDate == 0) {

                // Setze Today auf 00:00 Uhr
                longDate = System.currentTimeMillis();

                longDate = SimDate.getTimestamp(SimDate.getDd(longDate) + "."
                        + SimDate.getMm(longDate) + "." + SimDate.getYyyy(longDate));

                if (!date.equals(".")) {

                    // # Offset einstellen (+)
                    if (date.substring(0, 1).equals("+")) {

                        try {

                            longDate += Integer.parseInt(date.substring(1)) * 86400000L;

                        } catch (Exception e) {
                        }
                    }

                    // # Offset einstellen (-)
                    else {

                        try {

                            longDate -= Integer.parseInt(date.substring(1)) * 86400000L;

                        } catch (Exception e) {
                        }

                    }

                }

            } else {

                // An absolute date is cut to midnight in the same way.
                longDate = SimDate.getTimestamp(SimDate.getDd(longDate) + "."
                        + SimDate.getMm(longDate) + "." + SimDate.getYyyy(longDate));

            }

        }

        return longDate;

    }

    /**
     * Rebuilds all group links from the current cache. It clears each record's links and groups
     * records by the text before the first underscore of gruppe; an empty prefix, as in "_0001",
     * means no group. Each member then receives all other members, and each group is sorted and
     * its neighbours linked. Example: 0001_0002, 0001_0001 and 0002_0001 give group 0001 ordered
     * _0001 then _0002, plus a group 0002 whose single member has no neighbours.
     */
    static public void setGruppierung() {

        Map<String, List<AbSimAgDaten>> gruppen = new HashMap<String, List<AbSimAgDaten>>();

        // Iterates over a copy of the cache values, so the loop does not depend on the live map.
        List<AbSimAgDaten> agListForIteration = new ArrayList<AbSimAgDaten>(
                AbSimAgDaten.getCache().values());

        for (AbSimAgDaten agTmp : agListForIteration) {

            agTmp.getGruppierung().clear();
            agTmp.setGruppierungVorgaenger(null);
            agTmp.setGruppierungNachfolger(null);

            String[] gruppeTmp = agTmp.getGruppe().split("_");

            String gKey = gruppeTmp[0];

            if (!gKey.equals("")) {

                if (gruppen.get(gKey) == null) {
                    gruppen.put(gKey, new ArrayList<AbSimAgDaten>());
                }

                List<AbSimAgDaten> gruppe = gruppen.get(gKey);
                gruppe.add(agTmp);

                gruppen.put(gKey, gruppe);

            }

        }

        for (String key : gruppen.keySet()) {

            List<AbSimAgDaten> gruppe = gruppen.get(key);

            for (AbSimAgDaten agTmp1 : gruppe) {

                for (AbSimAgDaten agTmp2 : gruppe) {

                    if (!agTmp1.equals(agTmp2)) {

                        // The gruppierung lists keep cache iteration order; only the local group
                        // list is sorted below.
                        agTmp1.getGruppierung().add(agTmp2);

                    }

                }

            }

        }

        for (String key : gruppen.keySet()) {

            List<AbSimAgDaten> gruppe = gruppen.get(key);

            // The sort runs after the member lists are filled, so it only affects the neighbour
            // links.
            Collections.sort(gruppe, new AbimAgDatenGruppierungComparator());

            for (int i = 0; i < gruppe.size(); i++) {

                AbSimAgDaten vorgaenger = null;

                if (i > 0) {

                    vorgaenger = gruppe.get(i - 1);

                }

                AbSimAgDaten nachfolger = null;

                if (i < gruppe.size() - 1) {

                    nachfolger = gruppe.get(i + 1);

                }

                AbSimAgDaten agTmp = gruppe.get(i);

                agTmp.setGruppierungVorgaenger(vorgaenger);
                agTmp.setGruppierungNachfolger(nachfolger);

            }

        }

    }

    /**
     * Orders by the integer after the first underscore. A part that is not an integer counts as -1
     * and so sorts first, while values without an underscore part sort after all numbered ones and
     * tie with each other. Example: A_x, A_3 and A sort as A_x, A_3, A.
     */
    static class AbimAgDatenGruppierungComparator implements
            Comparator<AbSimAgDaten> {

        public int compare(AbSimAgDaten o1, AbSimAgDaten o2) {

            int value = -1;

            String s1 = o1.getGruppe();
            String s2 = o2.getGruppe();

            String[] sg1 = s1.split("_");
            String[] sg2 = s2.split("_");

            if ((sg1.length > 1) && (sg2.length > 1)) {

                int s1Value = -1;
                int s2Value = -1;

                try {
                    s1Value = Integer.parseInt(sg1[1]);
                } catch (Exception e) {

                }

                try {
                    s2Value = Integer.parseInt(sg2[1]);
                } catch (Exception e) {

                }

                if (s1Value < s2Value) {
                    value = -1;
                } else if (s1Value > s2Value) {
                    value = 1;
                } else {
                    value = 0;
                }

            } else if (sg1.length > 1) {
                value = -1;

            } else if (sg2.length > 1) {
                value = 1;

            } else {
                value = 0;
            }

            return value;

        }

    }

    /**
     * Chooses the main MGR resource in four steps and stops at the first step that finds one. The
     * MGR resources of the splits are the reference, and alternatives are visited in HashMap key
     * order.
     */
    public AbSimRSDaten getHauptmaschinengruppe() {

        AbSimRSDaten hmg = null;

        List<AbSimRSDaten> mgrRess = new ArrayList<AbSimRSDaten>();
        for (AbSimRSDaten ressTmp : this.getRessList()) {

            // Split resources are filtered by the configured MGR art setting, while the
            // alternatives below are filtered by the literal "MGR".
            if (ressTmp.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
                mgrRess.add(ressTmp);
            }

        }

        List<AbSimRSDaten> mgrRessSim = new ArrayList<AbSimRSDaten>();
        List<AbSimRSDaten> mgrRessSimApsZusMgr = new ArrayList<AbSimRSDaten>();

        // mgrRessSim and mgrRessSimApsZusMgr collect unflagged and apszusmgr-flagged MGR resources
        // across the visited alternatives. Step three relies on them covering every alternative,
        // which holds because it runs only when this loop never broke.
        for (Integer altKey : this.getAlternativen().keySet()) {

            AbSimAlternativenDaten alternative = this.getAlternativen().get(altKey);

            int altAnzahl = 0;

            List<AbSimRSDaten> ressList = new ArrayList<AbSimRSDaten>();
            List<AbSimRSDaten> altRessSim = new ArrayList<AbSimRSDaten>();
            List<AbSimRSDaten> altRessSimApsZusMgr = new ArrayList<AbSimRSDaten>();

            for (AbSimAlternativenObject altObj : alternative.getObjList()) {

                if (altObj.getArt().equals("MGR")) {

                    // When one alternative has several MGR objects, altAnzahl keeps the count of
                    // the last one while ressList collects the resources of all of them.
                    altAnzahl = altObj.getAnzahl();

                    for (AbSimAlternativenRessObject altRessObj : altObj.getRessList()) {

                        ressList.add(altRessObj.getRess());

                        if (!altRessObj.isApszusmgr()) {

                            altRessSim.add(altRessObj.getRess());
                            mgrRessSim.add(altRessObj.getRess());

                        }

                        else {

                            altRessSimApsZusMgr.add(altRessObj.getRess());
                            mgrRessSimApsZusMgr.add(altRessObj.getRess());

                        }

                    }

                }

            }

            // Step one needs the same count, a resource list that SimUtilities.equalRessLists
            // accepts as equal, and at least one unflagged resource; the first unflagged resource
            // is taken.
            if (altAnzahl == mgrRess.size() && SimUtilities.equalRessLists(mgrRess, ressList)
                    && altRessSim.size() > 0) {

                hmg = altRessSim.get(0);

                break;

            }

        }

        if (hmg == null) {

            for (Integer altKey : this.getAlternativen().keySet()) {

                AbSimAlternativenDaten alternative = this.getAlternativen().get(altKey);

                int altAnzahl = 0;

                List<AbSimRSDaten> ressList = new ArrayList<AbSimRSDaten>();
                List<AbSimRSDaten> altRessSim = new ArrayList<AbSimRSDaten>();
                List<AbSimRSDaten> altRessSimApsZusMgr = new ArrayList<AbSimRSDaten>();

                for (AbSimAlternativenObject altObj : alternative.getObjList()) {

                    if (altObj.getArt().equals("MGR")) {

                        altAnzahl = altObj.getAnzahl();

                        for (AbSimAlternativenRessObject altRessObj : altObj.getRessList()) {

                            ressList.add(altRessObj.getRess());

                            if (!altRessObj.isApszusmgr()) {

                                altRessSim.add(altRessObj.getRess());

                            }

                            else {

                                altRessSimApsZusMgr.add(altRessObj.getRess());

                            }

                        }

                    }

                }

                // Step two needs an alternative that offers more resources than its count, a count
                // equal to the number of split MGR resources, all split MGR resources included,
                // and a first unflagged resource among them. Example: when step one found nothing,
                // split MGR {M1} and an alternative with count 1 over M1 and M2, first unflagged
                // M1, give M1.
                if (altAnzahl < ressList.size() && altAnzahl == mgrRess.size()
                        && ressList.containsAll(mgrRess) && altRessSim.size() > 0
                        && mgrRess.contains(altRessSim.get(0))) {

                    hmg = altRessSim.get(0);

                    break;

                }

            }

        }

        if (hmg == null) {

            // Step three takes the last split MGR resource, in getRessList order, that is
            // unflagged in some alternative.
            for (AbSimRSDaten ressTmp : mgrRess) {

                if (mgrRessSim.contains(ressTmp)) {

                    hmg = ressTmp;

                }

            }

            if (hmg == null) {

                // Step four takes the last split resource of MGR art, or null when there is none.
                for (AbSimRSDaten ressTmp : this.getRessList()) {

                    if (ressTmp.getArt().equals(
                            AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {

                        hmg = ressTmp;

                    }

                }

            }

        }

        return hmg;

    }

    /**
     * Mirrors getHauptmaschinengruppe, but uses the apszusmgr-flagged resources of each
     * alternative and ends with the apszusmgr field instead of a split resource.
     */
    public AbSimRSDaten getZusatzmaschinengruppe() {

        AbSimRSDaten zusMg = null;

        List<AbSimRSDaten> mgrRess = new ArrayList<AbSimRSDaten>();
        for (AbSimRSDaten ressTmp : this.getRessList()) {

            if (ressTmp.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
                mgrRess.add(ressTmp);
            }

        }

        List<AbSimRSDaten> mgrRessSim = new ArrayList<AbSimRSDaten>();
        List<AbSimRSDaten> mgrRessSimApsZusMgr = new ArrayList<AbSimRSDaten>();

        for (Integer altKey : this.getAlternativen().keySet()) {

            AbSimAlternativenDaten alternative = this.getAlternativen().get(altKey);

            int altAnzahl = 0;

            List<AbSimRSDaten> ressList = new ArrayList<AbSimRSDaten>();
            List<AbSimRSDaten> altRessSim = new ArrayList<AbSimRSDaten>();
            List<AbSimRSDaten> altRessSimApsZusMgr = new ArrayList<AbSimRSDaten>();

            for (AbSimAlternativenObject altObj : alternative.getObjList()) {

                if (altObj.getArt().equals("MGR")) {

                    altAnzahl = altObj.getAnzahl();

                    for (AbSimAlternativenRessObject altRessObj : altObj.getRessList()) {

                        ressList.add(altRessObj.getRess());

                        if (!altRessObj.isApszusmgr()) {

                            altRessSim.add(altRessObj.getRess());
                            mgrRessSim.add(altRessObj.getRess());

                        }

                        else {

                            altRessSimApsZusMgr.add(altRessObj.getRess());
                            mgrRessSimApsZusMgr.add(altRessObj.getRess());

                        }

                    }

                }

            }

            // Step one here needs a flagged resource and takes the first one.
            if (altAnzahl == mgrRess.size() && SimUtilities.equalRessLists(mgrRess, ressList)
                    && altRessSimApsZusMgr.size() > 0) {

                zusMg = altRessSimApsZusMgr.get(0);

                break;

            }

        }

        if (zusMg == null) {

            for (Integer altKey : this.getAlternativen().keySet()) {

                AbSimAlternativenDaten alternative = this.getAlternativen().get(altKey);

                int altAnzahl = 0;

                List<AbSimRSDaten> ressList = new ArrayList<AbSimRSDaten>();
                List<AbSimRSDaten> altRessSim = new ArrayList<AbSimRSDaten>();
                List<AbSimRSDaten> altRessSimApsZusMgr = new ArrayList<AbSimRSDaten>();

                for (AbSimAlternativenObject altObj : alternative.getObjList()) {

                    if (altObj.getArt().equals("MGR")) {

                        altAnzahl = altObj.getAnzahl();

                        for (AbSimAlternativenRessObject altRessObj : altObj.getRessList()) {

                            ressList.add(altRessObj.getRess());

                            if (!altRessObj.isApszusmgr()) {

                                altRessSim.add(altRessObj.getRess());

                            }

                            else {

                                altRessSimApsZusMgr.add(altRessObj.getRess());

                            }

                        }

                    }

                }

                // Step two requires the first flagged resource to be among the split MGR
                // resources.
                if (altAnzahl < ressList.size() && altAnzahl == mgrRess.size()
                        && ressList.containsAll(mgrRess) && altRessSimApsZusMgr.size() > 0
                        && mgrRess.contains(altRessSimApsZusMgr.get(0))) {

                    zusMg = altRessSimApsZusMgr.get(0);

                    break;

                }

            }

        }

        if (zusMg == null) {

            // Takes the last split MGR resource flagged in any alternative. Only when there is
            // none is the field from index 30 or the copy used, and that may be null.
            for (AbSimRSDaten ressTmp : mgrRess) {

                if (mgrRessSimApsZusMgr.contains(ressTmp)) {

                    zusMg = ressTmp;

                }

            }

            if (zusMg == null) {

                zusMg = this.getApszusmgr();

            }

        }

        return zusMg;

    }

}
