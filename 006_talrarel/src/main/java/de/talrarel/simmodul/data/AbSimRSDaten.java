/*
 * Holds the master data of one resource, built either from a positional string array or from
 * explicit values, and registers it in a static map keyed by the resource id. Both constructors
 * reset every field, fill it, choose a schedule through setZpname and build simKey last from the
 * art setting, identnr, bezeichnung and capacity. The schedule is kept only as a name; getZeitplan
 * resolves it through the AbSimZeitplan cache with "standard" as fallback. Operations, capacity
 * entries, reservations and frozen-zone data are added later through add and set methods.
 */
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

/**
 *
 * Verwaltung der Daten einer Ressource
 *
 */
public class AbSimRSDaten implements ISimBusinessObject {

    private static final long serialVersionUID = 1L;
    /**
     * Shared by all resources and keyed by idRess; each constructor puts its instance here, so a
     * later resource with the same id replaces the earlier one.
     */
    private final static Map<String, AbSimRSDaten> cache = new HashMap<String, AbSimRSDaten>();
    /**
     * Static, so one drag state covers every resource, unlike validDraggingTarget, which each
     * instance holds for itself.
     */
    private static boolean draggingOngoing;
    private boolean changed;

    private String idRess;
    private String art;
    private String identnr;
    private String suchwort;
    private String bezeichnung;
    private AbSimAbteilungStamm abteilung;
    private int kapazitaet;
    private float leistungsgrad;
    private String zpname;
    private String anzahlSchicht;
    private long arbeitszeitSchicht;
    private boolean feinplanen;
    private long frozenZoneEnde;
    private String anzahlSchichten;
    private String freitext;
    private String planmgr;

    private float paketmin;

    private float paketbildfrist;
    private int frozenZoneDauer;

    private List<AbSimCapDaten> capList;
    private List<AbSimExternReservation> projektReservierungen;
    private String simKey;
    /**
     * Operations mapped to a priority; addAg keeps the first priority given for an operation.
     */
    private Map<AbSimAgDaten, Integer> agMap;

    private boolean validDraggingTarget;
    private long frozenZoneEndeOrig;
    private boolean frozenZoneDeleted;
    private boolean frozenZoneDeletedRepeatedly;
    private List<Long> frozenFtList;

    /**
     * Reads ress by position: 0 id, 1 art, 2 identnr, 3 suchwort, 4 bezeichnung, 5 department key,
     * 6 capacity, 7 leistungsgrad, then optionally 8 shift count, 9 working time, 10 fine-planning
     * flag, 12 frozen-zone end, 13 free text, 14 shift count text, 15 planmgr and 16 to 18 package
     * and frozen-zone numbers; index 11 is not read. isTest selects a schedule made just for this
     * resource instead of the lookup by name.
     */
    public AbSimRSDaten(String[] ress, boolean isTest) {

        this.changed = false;

        this.idRess = "";
        this.art = "";
        this.identnr = "";
        this.suchwort = "";
        this.bezeichnung = "";
        this.abteilung = null;
        this.kapazitaet = 0;
        this.leistungsgrad = 0f;
        this.zpname = "";
        this.anzahlSchicht = "0";
        this.arbeitszeitSchicht = 0;
        this.feinplanen = false;
        this.frozenZoneEnde = 0;
        this.anzahlSchichten = "0";
        this.freitext = "";
        this.planmgr = "";
        
        this.paketmin = 0;
        this.paketbildfrist = 0;
        this.frozenZoneDauer = 0;

        this.capList = new ArrayList<AbSimCapDaten>();
        this.projektReservierungen = new ArrayList<AbSimExternReservation>();
        this.simKey = "";
        this.agMap = new HashMap<AbSimAgDaten, Integer>();

        this.validDraggingTarget = false;
        this.frozenZoneEndeOrig = 0;
        this.frozenZoneDeleted = false;
        this.frozenZoneDeletedRepeatedly = false;
        this.frozenFtList = new ArrayList<Long>();

        // Any exception up to the end of this block is logged and skips every remaining step, so
        // the object keeps the defaults set above; if it happens before the cache.put below, the
        // instance is not registered either.
        try {
            this.idRess = ress[0].intern();

            this.art = ress[1].intern();
            this.identnr = ress[2].intern();
            this.suchwort = ress[3].intern();
            this.bezeichnung = ress[4].intern();

            // The ids Fremdfertigung and Umlagerung take suchwort and bezeichnung from settings
            // instead of from the array.
            if (this.idRess.equals("Fremdfertigung")) {
                this.suchwort = AppSettings.getSetting("MODUL_ABSIMRSDATEN_FREMDFERTIGUNG");
                this.bezeichnung = AppSettings.getSetting("MODUL_ABSIMRSDATEN_FREMDFERTIGUNG");
            } else if (this.idRess.equals("Umlagerung")) {
                this.suchwort = AppSettings.getSetting("MODUL_ABSIMRSDATEN_UMLAGERUNG");
                this.bezeichnung = AppSettings.getSetting("MODUL_ABSIMRSDATEN_UMLAGERUNG");
            }

            // The department is looked up by the key in index 5; a resource of art MGR is added to
            // it through addMgr.
            this.abteilung = (AbSimAbteilungStamm) AbSimAbteilungStamm.getCache().get(ress[5]);
            if (this.abteilung == null) {
                String error = AppSettings.getSetting("MODUL_LOG_LB_NO") + " " + AppSettings.getSetting("MODUL_ABSIMRSDATEN_ABTEILUNG")
                        + " " + ress[5] + " " + AppSettings.getSetting("MODUL_LOG_LB_FOR")
                        + " " + AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESSOURCE") + " "
                        + this.idRess + " " + AppSettings.getSetting("MODUL_LOG_LB_EXIST");
            } else {
                if (this.art.equals("MGR")) {
                    this.abteilung.addMgr(this);
                }
            }

            // These values stay in place if a later parse fails, e.g. a non-numeric index 6 leaves
            // the capacity at 1.
            this.kapazitaet = 1;
            this.leistungsgrad = 0f;
            this.anzahlSchicht = "1";
            this.arbeitszeitSchicht = 0;
            this.feinplanen = false;

            // a negative capacity is replaced by 999
            int cap = Integer.parseInt(ress[6].trim());
            if (cap < 0) {
                SimLoggingManager.logInfo("AbSimRSDaten  Kapazitaet == 0 " + ress[4], 0);
                this.kapazitaet = 999;
            } else {
                this.kapazitaet = cap;
            }
            this.leistungsgrad = Float.parseFloat(ress[7]);
            if (ress.length > 8) {
                // A blank shift count becomes "-1", which setZpname parses to a value below 1, so
                // no shift-specific schedule is derived.
                if (ress[8].trim().equals("")) {
                    this.anzahlSchicht = "-1";
                } else {
                    this.anzahlSchicht = ress[8].intern();
                }
            }
            if (ress.length > 9 && !ress[9].trim().equals("")) {
                // The value is multiplied by 1000, so "3600" is stored as 3600000; a blank field
                // leaves 0, which also prevents a shift-specific schedule.
                this.arbeitszeitSchicht = 1000 * Long.parseLong(ress[9]);
            }
            if (ress.length > 10) {
                // Only the number 1 turns fine planning on; a non-numeric value throws and ends
                // construction through the outer catch.
                if (Integer.parseInt(ress[10]) == 1) {
                    this.feinplanen = true;
                }
            }
            if (ress.length > 12 && !ress[12].equals("")) {
                this.setFrozenZoneEnde(SimDate.getTimestamp(ress[12]));
            }
            if (ress.length > 13) {
                this.setFreitext(ress[13]);
            }
            if (ress.length > 14) {
                // Without index 14 the shift count text falls back to the value from index 8, or
                // "1" if that was absent.
                this.setAnzahlSchichten(ress[14]);
            } else {
                this.setAnzahlSchichten(this.anzahlSchicht);
            }
            if (ress.length > 15) {
                this.setPlanmgr(ress[15].intern());
            }
            
            
            if (ress.length > 16) {
                // Each of these three optional numbers has its own catch, so a bad value only
                // prints a stack trace and leaves that field at 0 while construction continues.
                try {
                    this.setPaketmin(Float.parseFloat(ress[16]));
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (ress.length > 17) {
                try {
                    this.setPaketbildfrist(Float.parseFloat(ress[17]));
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (ress.length > 18) {
                try {
                    this.setFrozenZoneDauer(Integer.parseInt(ress[18]));
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            
            // Registered before the schedule is chosen, so the resource is already in the cache
            // while setZpname runs.
            AbSimRSDaten.cache.put(this.idRess, this);

            // if isTest, a separate schedule for this resource is created
            if (!isTest) {
                // The shift count string is passed as the name to look up, e.g. "2" selects the
                // cached schedule whose id equals "2".
                this.setZpname(this.anzahlSchicht, null);
            } else {
                this.setZpname();
            }

            // simKey is built after setZpname, so warnings written there carry the empty simKey
            // set at the top. Example: art MA, identnr 4711, bezeichnung Saw and capacity 2 give
            // the setting text for MA followed by " 4711 Saw 2x"; a capacity of 0 leaves the count
            // off.
            String ressText = AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" + this.getArt());
            ressText += " " + this.getIdentnr();
            if (this.getBezeichnung() != null) {
                ressText += " " + this.getBezeichnung();
            }
            if (this.getKapazitaet() > 0) {
                ressText += " " + this.getKapazitaet() + "x";
            }

            this.simKey = ressText.intern();

        } catch (Exception e) {
            SimLoggingManager.logInfo("AbSimRSDaten Constructor(): " + e.toString() + SimUtilities.getStackTrace(e), 0);
        }
    }

    /**
     * Builds a resource without a department, with capacity 1, leistungsgrad 100 and shift count
     * "-1", so setZpname only looks sZP up by id and never derives a shift variant. Unlike the
     * array constructor, exceptions here reach the caller, e.g. a null art fails at intern().
     */
    public AbSimRSDaten(String idRess, String art, String identnr, String suchwort,
            String bezeichnung, boolean feinplanen, String sZP) {

        this.changed = false;

        this.idRess = "";
        this.art = "";
        this.identnr = "";
        this.suchwort = "";
        this.bezeichnung = "";
        this.abteilung = null;
        this.kapazitaet = 0;
        this.leistungsgrad = 0f;
        this.zpname = "";
        this.anzahlSchicht = "0";
        this.arbeitszeitSchicht = 0;
        this.feinplanen = false;
        this.frozenZoneEnde = 0;
        this.anzahlSchichten = "0";
        this.freitext = "";
        this.planmgr = "";

        this.paketmin = 0;
        this.paketbildfrist = 0;
        this.frozenZoneDauer = 0;

        this.capList = new ArrayList<AbSimCapDaten>();
        this.projektReservierungen = new ArrayList<AbSimExternReservation>();
        this.simKey = "";
        this.agMap = new HashMap<AbSimAgDaten, Integer>();

        this.validDraggingTarget = false;
        this.frozenZoneEndeOrig = 0;
        this.frozenZoneDeleted = false;
        this.frozenZoneDeletedRepeatedly = false;
        this.frozenFtList = new ArrayList<Long>();

        this.idRess = idRess;
        this.anzahlSchicht = "-1";
        this.arbeitszeitSchicht = 0;
        this.setArt(art.intern());
        this.setIdentnr(identnr);
        this.setSuchwort(suchwort);
        this.setBezeichnung(bezeichnung);
        this.setAbteilung(null);
        this.setKapazitaet(1);
        this.setLeistungsgrad(Float.valueOf(100f));
        this.setFeinplanen(feinplanen);
        this.setZpname(sZP, null);

        AbSimRSDaten.cache.put(this.idRess, this);

        String ressText = AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" + this.getArt());
        ressText += " " + this.getIdentnr();
        if (this.getBezeichnung() != null) {
            ressText += " " + this.getBezeichnung();
        }
        if (this.getKapazitaet() > 0) {
            ressText += " " + this.getKapazitaet() + "x";
        }

        this.simKey = ressText.intern();
    }

    @Override
    public String getId() {
        return this.idRess;
    }

    public void setIdRess(String idRess) {
        this.idRess = idRess;
    }

    public String getArt() {
        return this.art;
    }

    public void setArt(String art) {
        this.art = art;
    }

    public String getIdentnr() {
        return this.identnr;
    }

    public void setIdentnr(String identnr) {
        this.identnr = identnr;
    }

    public String getSuchwort() {
        return this.suchwort;
    }

    public void setSuchwort(String suchwort) {
        this.suchwort = suchwort;
    }

    public String getBezeichnung() {
        return this.bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    public int getKapazitaet() {
        return this.kapazitaet;
    }

    public void setKapazitaet(int kapazitaet) {
        this.kapazitaet = kapazitaet;
    }

    public float getLeistungsgrad() {
        return this.leistungsgrad;
    }

    public void setLeistungsgrad(float leistungsgrad) {
        this.leistungsgrad = leistungsgrad;
    }

    public boolean isFeinplanen() {
        return this.feinplanen;
    }

    public void setFeinplanen(boolean feinplanen) {
        this.feinplanen = feinplanen;
    }

    public Map<AbSimAgDaten, Integer> getAgMap() {
        return this.agMap;
    }

    /**
     * Repeated operations are ignored, so addAg(a, 5) followed by addAg(a, 1) keeps priority 5.
     */
    public void addAg(AbSimAgDaten ag, int prioritaet) {
        if (!this.agMap.containsKey(ag)) {
            this.agMap.put(ag, prioritaet);
        }
    }

    public AbSimAbteilungStamm getAbteilung() {
        return this.abteilung;
    }

    public void setAbteilung(AbSimAbteilungStamm abteilung) {
        this.abteilung = abteilung;
    }

    @Override
    public String getSimKey() {
        return this.simKey;
    }

    public String getZpname() {
        return this.zpname;
    }

    // creates a schedule of its own for this resource
    private void setZpname() {
        // Names the new schedule "ZP_" plus art plus identnr, e.g. "ZP_MA4711", gives it a file
        // name and stores the schedule's id as zpname.
        AbSimZeitplan standardZeitplan = new AbSimZeitplan("ZP_" + this.getArt() + this.getIdentnr(), false);
        standardZeitplan.setNameZPFile("VPDATEN.");
        this.zpname = standardZeitplan.getId();
    }

    // with zpname set: look up the schedule by name, deriving a shift-specific copy if needed;
    // with calculatedZpKey set: derive a copy of the current schedule under that key
    public void setZpname(String zpname, String calculatedZpKey) {
        // Which branch runs depends on which argument is non-null; with both null nothing changes.
        // This first branch scans every cached schedule and takes the last one whose id equals
        // zpname.
        if (zpname != null && calculatedZpKey == null) {
            String schichtStr = "";
            long azShift = 0;

            AbSimZeitplan defaultZp = null;
            for (String key : AbSimZeitplan.getCache().keySet()) {
                AbSimZeitplan zp = (AbSimZeitplan) AbSimZeitplan.getCache().get(key);
                if (zp.getId().equals(zpname)) {
                    defaultZp = zp;
                }
            }
            // An unknown name falls back to "standard"; resources whose art equals the FM setting
            // get no warning.
            if (defaultZp == null) {
                this.zpname = "standard";

                if (!this.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
                    String noCalendar = AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
                            + AppSettings.getSetting("MODUL_ABSIMRSDATEN_ZEITPLAN") + " "
                            + AppSettings.getSetting("MODUL_LOG_LB_FOR") + " "
                            + AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESSOURCE") + " "
                            + this.getSimKey() + "  " + AppSettings.getSetting("MODUL_LOG_LB_EXIST")
                            + ". ZP:";
                    SimDataLoggingManager.logInfo(noCalendar + zpname, SimDataLoggingManager.LogTyp.WARNING);
                    SimLoggingManager.logInfo(noCalendar + zpname, 0);
                }
            } else {
                this.zpname = defaultZp.getId();
                // A non-numeric shift count leaves schicht at 0 and keeps the schedule found by
                // name.
                int schicht = 0;
                try {
                    schicht = Integer.parseInt(this.anzahlSchicht);
                } catch (Exception e) {
                }
                // A variant is made only for a positive shift count and working time, e.g. count
                // "2" and time 28800000 need a cached schedule "2" and give the variant id
                // "2_28800000".
                if (schicht > 0 && this.arbeitszeitSchicht > 0) {
                    schichtStr = String.valueOf(this.anzahlSchicht);
                    AbSimZeitplan tempZp = (AbSimZeitplan) AbSimZeitplan.getCache().get(schichtStr);
                    if (tempZp == null) {
                        this.zpname = "standard";

                        if (!this.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
                            String noCalendar = AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
                                    + AppSettings.getSetting("MODUL_ABSIMRSDATEN_ZEITPLAN") + " "
                                    + AppSettings.getSetting("MODUL_LOG_LB_FOR") + " "
                                    + AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESSOURCE") + " "
                                    + this.getSimKey() + "  " + AppSettings.getSetting("MODUL_LOG_LB_EXIST")
                                    + ". ZP:";
                            SimDataLoggingManager.logInfo(noCalendar + schichtStr, SimDataLoggingManager.LogTyp.WARNING);
                            SimLoggingManager.logInfo(noCalendar + schichtStr, 0);
                        }
                    } else {
                        azShift = this.arbeitszeitSchicht;
                        // A cached variant with that id is reused; otherwise one is created,
                        // filled by copying defaultZp, the schedule found by name rather than the
                        // one found under the shift count, and every shift in every shift plan
                        // gets the working time.
                        AbSimZeitplan azZp = (AbSimZeitplan) AbSimZeitplan.getCache().get(schichtStr + "_" + String.valueOf(azShift));
                        if (azZp == null) {
                            azZp = new AbSimZeitplan(schichtStr + "_" + String.valueOf(azShift), true);
                            defaultZp.copy(defaultZp, azZp);
                            for (Object zps : azZp.getSimZPSchichtplan()) {
                                for (AbSimZeitplanSchicht schicht1 : ((AbSimZeitplanSchichtplan) zps).getSimSchicht()) {
                                    schicht1.setAzShift(azShift);
                                }
                            }
                        }
                        this.zpname = azZp.getId();
                    }
                }
            }
        }
        // Derives a copy of the current schedule, named by its id plus "_" plus the key, and binds
        // it to this resource; the endsWith check leaves a name that already ends with the key,
        // e.g. "2_K" with key "K", unchanged.
        if (zpname == null && calculatedZpKey != null && !this.zpname.endsWith(calculatedZpKey)) {
            AbSimZeitplan tempDefaultZp = (AbSimZeitplan) AbSimZeitplan.getCache().get(this.zpname);
            if (tempDefaultZp != null) {
                AbSimZeitplan azZp2 = new AbSimZeitplan(tempDefaultZp.getId() + "_" + calculatedZpKey, tempDefaultZp.isWithBK());
                tempDefaultZp.copy(tempDefaultZp, azZp2);
                azZp2.setRess(this);
                this.zpname = azZp2.getId();
            } else {
                // If the current name is not in the cache, the name falls back to "standard" and
                // the warning names that fallback.
                this.zpname = "standard";
                if (!this.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
                    String noCalendar = AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
                            + AppSettings.getSetting("MODUL_ABSIMRSDATEN_ZEITPLAN") + " "
                            + AppSettings.getSetting("MODUL_LOG_LB_FOR") + " "
                            + AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESSOURCE") + " "
                            + this.getSimKey() + "  " + AppSettings.getSetting("MODUL_LOG_LB_EXIST")
                            + ". ZP:";
                    SimDataLoggingManager.logInfo(noCalendar + this.zpname, SimDataLoggingManager.LogTyp.WARNING);
                    SimLoggingManager.logInfo(noCalendar + this.zpname, 0);
                }
            }
        }
    }

    /**
     * Sets the name without checking the cache; getZeitplan replaces an unknown name when the
     * schedule is requested.
     */
    public void setZpname(String zpname) {
        this.zpname = zpname;
    }

    public AbSimZeitplan getZeitplan() {
        // An unknown name is logged and replaced by "standard" for good, so later calls look up
        // "standard" without logging again.
        if (AbSimZeitplan.getCache().get(this.zpname) == null) {
            SimLoggingManager.logInfo("Zeitplan der Ressource" + this.idRess + " " + this.bezeichnung + " ist undefiniert. ZP:" + this.zpname, 0);
            this.zpname = "standard";
        }
        return (AbSimZeitplan) AbSimZeitplan.getCache().get(this.zpname);
    }

    public long getArbeitszeitSchicht() {
        return this.arbeitszeitSchicht;
    }

    public void setArbeitszeitSchicht(long arbeitszeitSchicht) {
        this.arbeitszeitSchicht = arbeitszeitSchicht;
    }

    public long getFrozenZoneEnde() {
        return this.frozenZoneEnde;
    }

    public void setFrozenZoneEnde(long frozenZoneEnde) {
        this.frozenZoneEnde = frozenZoneEnde;
    }

    public String getFreitext() {
        return this.freitext;
    }

    public void setFreitext(String freitext) {
        // Replaces the literal four characters backslash, r, backslash, n with the platform line
        // separator, so the text a\r\nb becomes two lines; a null argument throws.
        freitext = freitext.replaceAll("\\\\r\\\\n", System.getProperty("line.separator")).intern();
        this.freitext = freitext;
    }

    public void addCap(AbSimCapDaten cap) {
        this.capList.add(cap);
    }

    public List<AbSimCapDaten> getCapList() {
        return this.capList;
    }

    public void addProjektReservierung(AbSimExternReservation res) {
        this.projektReservierungen.add(res);
    }

    public List<AbSimExternReservation> getProjektReservierungen() {
        return this.projektReservierungen;
    }

    /**
     * Returns the shared map itself, so changes made by a caller affect every lookup.
     */
    public static Map<String, AbSimRSDaten> getCache() {
        return cache;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public String getAnzahlSchichten() {
        return anzahlSchichten;
    }

    public void setAnzahlSchichten(String anzahlSchichten) {
        this.anzahlSchichten = anzahlSchichten;
    }

    public String getPlanmgr() {
        return planmgr;
    }

    public void setPlanmgr(String planmgr) {
        this.planmgr = planmgr;
    }

    public float getPaketmin() {
        return paketmin;
    }

    public void setPaketmin(float paketmin) {
        this.paketmin = paketmin;
    }

    public float getPaketbildfrist() {
        return paketbildfrist;
    }

    public void setPaketbildfrist(float paketbildfrist) {
        this.paketbildfrist = paketbildfrist;
    }

    public int getFrozenZoneDauer() {
        return frozenZoneDauer;
    }

    public void setFrozenZoneDauer(int frozenZoneDauer) {
        this.frozenZoneDauer = frozenZoneDauer;
    }

    public static boolean isDraggingOngoing() {
        return draggingOngoing;
    }

    public static void setDraggingOngoing(boolean draggingOngoing) {
        AbSimRSDaten.draggingOngoing = draggingOngoing;
    }

    public boolean isValidDraggingTarget() {
        return validDraggingTarget;
    }

    public void setValidDraggingTarget(boolean validDraggingTarget) {
        this.validDraggingTarget = validDraggingTarget;
    }

    /**
     * These flags and frozenZoneEndeOrig are changed only through their setters; both constructors
     * start them at false and 0.
     */
    public void setFrozenZoneDeleted(boolean frozenZoneDeleted) {
        this.frozenZoneDeleted = frozenZoneDeleted;
    }

    public boolean isFrozenZoneDeleted() {
        return frozenZoneDeleted;
    }

    public void setFrozenZoneDeletedRepeatedly(boolean frozenZoneDeletedRepeatedly) {
        this.frozenZoneDeletedRepeatedly = frozenZoneDeletedRepeatedly;
    }

    public boolean isFrozenZoneDeletedRepeatedly() {
        return frozenZoneDeletedRepeatedly;
    }

    public long getFrozenZoneEndeOrig() {
        return frozenZoneEndeOrig;
    }

    public void setFrozenZoneEndeOrig(long frozenZoneEndeOrig) {
        this.frozenZoneEndeOrig = frozenZoneEndeOrig;
    }

    /**
     * Values are appended in call order, and duplicates are kept.
     */
    public void addFrozenFt(long frozenFt) {
        this.frozenFtList.add(frozenFt);
    }

    public List<Long> getFrozenFtList() {
        return frozenFtList;
    }

    @Override
    public String getSimClassName() {
        return "AbSimRSDaten";
    }
}
