package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Diese Klasse enthält den Stammsatz der Simulationsergebnisbasis
 * Objekte aus dieser Klasse beschreiben die Simulationsergebnisse
 * und stellen Metoden und Verweise zur Anbindung bereit. Dieser Stammsatz
 * bindet alle Objekte aus dieser Klasse in eine Hashmap um diese zu Laufzeit
 * zur verfügung zu stellen.
 *
 *
 */
public class AbSimResultSet implements ISimBusinessObject {

    /** Cache for simulation result object */
    private static final Map<String, AbSimResultSet> cache = new HashMap<String, AbSimResultSet>();

    /** Identifikation des Ergebnissatzes */
    private String id = "";

    /** Zeitstempel zum Erstellungszeitpunkt */
    private long date = 0L;

    /** Name des Simulationslaufes lesbar */
    private String name = "";

    /** Pfad und Dateiname zur Ergebnisdatei */
    private String pfad = "";

    /** In this field referenz state of actual result is saved */
    private boolean actReference = false;

    /** Simulationskenzahlen (Allgemeine Systendaten) */
    private Map<String, AbSimResultdetails> resultdetails = new HashMap<String, AbSimResultdetails>();

    /** Simulationsergebnisse auf Ebene der Aufträge */
    private Map<String, AbSimResultJob> resultjob = new HashMap<String, AbSimResultJob>();

    /** Simulationsergebnisse auf Ebene der Ressourcen */
    private Map<String, AbSimResultMachine> resultmachine = new HashMap<String, AbSimResultMachine>();

    /** Simulationsergebnise auf Ebene der Ressourcen Warteschlange */
    private Map<String, AbSimResultQueue> resultqueue = new HashMap<String, AbSimResultQueue>();

    /**
     * Konstruktor zum erzeugen eines Objektes
     *
     * @param id
     * @param date
     * @param name
     * @param pfad
     */
    public AbSimResultSet(String id, long date, String name, String pfad) {
        this.id = id;
        this.date = date;
        this.name = name;
        this.pfad = pfad;
        // Every new instance registers itself in the static cache. A second set with the same id
        // replaces the first in the cache.
        cache.put(this.id, this);
    } // End Konstructor

    /**
     * @return Returns the identification of result set
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * @return Returns the timestamp of creating in long
     */
    public long getDate() {
        return date;
    }

    /**
     * @return Returns readable name to identification for user
     */
    public String getName() {
        return name;
    }

    /**
     * @return Returns the path and file name of result file to this object
     */
    public String getPfad() {
        return pfad;
    }

    /**
     * @return Returns the mapping of AbSimResultdetails for this overall result
     *         set.
     */
    public Map<String, AbSimResultdetails> getResultdetails() {

        return resultdetails;
    }

    /**
     * @return Returns the mapping of job based Data for this overall result
     *         set.
     */
    public Map<String, AbSimResultJob> getResultjob() {
        // These maps are live and start empty; callers fill them directly.
        return resultjob;
    }

    /**
     * @return Returns the mapping of machine based Data for this overall result
     *         set.
     */
    public Map<String, AbSimResultMachine> getResultmachine() {
        return resultmachine;
    }

    /**
     * @return Returns the mapping of queue based Data for this overall result
     *         set.
     */
    public Map<String, AbSimResultQueue> getResultqueue() {

        return resultqueue;
    }

    /**
     * @return return state of actReference flag.
     */
    public boolean isActReference() {
        return actReference;
    }

    /**
     * @param actReference
     *            set the state of referenz. True or False.
     */
    public void setActReference(boolean actReference) {
        // Only one set in the cache may be the active reference: setting true first clears the
        // flag on every cached set, including this one.
        if (actReference) {
            for (AbSimResultSet resultSet : cache.values()) {
                // Calling with false does not loop, so it cannot recurse; true on this object is
                // set again after the loop.
                resultSet.setActReference(false);
            }
        }
        // A set that is not in the cache, because its id was replaced, is never cleared by other
        // sets.
        this.actReference = actReference;
    }

    /**
     * @return Returns the map of all objects of this type in memory.
     */
    public static Map<String, AbSimResultSet> getCache() {
        return cache;
    }

    @Override
    public String getSimKey() {
        // The key is the readable name, not the id, so two sets with the same name share a key.
        return name;
    }

    @Override
    public String getSimClassName() {
        return "AbSimResultSet";
    }

}
