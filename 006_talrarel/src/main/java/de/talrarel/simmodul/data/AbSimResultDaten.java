/*
 * Defines categories of statistics values, each with an id, a ResultTyp and a description, kept in
 * a static map by id. init empties the map and creates the four standard categories, ids "1" to
 * "4" for GENERAL, JOB, MACHINE and QUEUE, with descriptions read from settings; any further
 * constructor call adds or replaces an entry by id.
 */
package de.talrarel.simmodul.data;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Statistikwerte verwalten
 *
 */
public class AbSimResultDaten implements ISimBusinessObject {

    private static final long serialVersionUID = 1L;
    private final static Map<String, AbSimResultDaten> cache = new HashMap<String, AbSimResultDaten>();

    public static enum ResultTyp { GENERAL, JOB, MACHINE, QUEUE};

    private String id;
    private ResultTyp typ;
    private String description;

    public AbSimResultDaten(String id, ResultTyp typ, String description) {
        this.id=id;
        this.typ = typ;
        this.description = description;

        AbSimResultDaten.cache.put(id, this);
    }

    public static void init() {

        // Clearing first drops every entry added before, so repeated calls leave exactly these
        // four.
        AbSimResultDaten.cache.clear();

        new AbSimResultDaten("1", ResultTyp.GENERAL, AppSettings.getSetting("M_SUM_LB_GENERAL"));
        new AbSimResultDaten("2", ResultTyp.JOB, AppSettings.getSetting("M_SUM_LB_JOB"));
        new AbSimResultDaten("3", ResultTyp.MACHINE, AppSettings.getSetting("M_SUM_LB_MACHINE"));
        new AbSimResultDaten("4", ResultTyp.QUEUE, AppSettings.getSetting("M_SUM_LB_QUEUE"));
    }

    @Override
    public String getId() {
        return id;
    }

    public ResultTyp getTyp() {
        return typ;
    }

    @Override
    public String getSimKey() {
        // The description doubles as simKey, so setDescription changes both.
        return description;
    }

    public static Map<String, AbSimResultDaten> getCache(){
        return cache;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getSimClassName() {
        return "AbSimResultDaten";
    }
}
