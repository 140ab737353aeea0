package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

/**
 * Diese Klasse enthält alle simulationsergebnisrelevanten Daten,
 * die auf Ebene der Ressourcen zum Simulationslauf erfasst wurden.
 *
 *
 */
public class AbSimResultMachine implements ISimBusinessObject {

    /** Version Number of Class */
    private static final long serialVersionUID = 1L;

    /** Ressourcendaten zur simulierten Kapazität */
    private AbSimRSDaten ress = null;

    /** Identifikation der Ressource */
    private String id = "";

    /** Bearbeitungzeit für alle Jobs */
    private long machworktime = 0L;

    /** Anteil der Bearbeitunszeit an Gesamtbearbeitungszeit */
    private float machworkrate = 0.0f;

    /** Anteil der Bearbeitungszeit an Bedienzeit */
    private float machworkrateon = 0.0f;

    /** Wartezeit für alle Jobs */
    private long machwaittime = 0L;

    /** Anteil der Wartezeit an Gesamtwartezeit */
    private float machwaitrate = 0.0f;

    /** Wartezeit wärend der Bedienzeit */
    private long machwaittimeon = 0L;

    /** Anteil der Wartezeit am Bedienzeit */
    private float machwaitrateon = 0.0f;

    /** Anzahl der Rüstvorgänge */
    private int setupcount = 0;

    /** Dauer aller Rüstvorgänge */
    private long setuptime = 0L;

    /**
     * Konstruktor zum Erstellen des AbSimResultMachine Object
     *
     * @param args
     */
    public AbSimResultMachine(final String[] args) {

        // args[0] is the resource id and must be present. The lookup at the end of the constructor
        // uses it as the key into the AbSimRSDaten cache.
        id = args[0];
        // Dauer Bearbeitungszeit
        if (args.length > 1 && !args[1].equals("")) {
            // Time columns are parsed as long and rate columns as float; a missing or empty column
            // keeps its zero default.
            machworktime = Long.parseLong(args[1]);
        }
        // MWorkrate
        if (args.length > 2 && !args[2].equals("")) {
            machworkrate = Float.parseFloat(args[2]);
        }
        // MWorkrateOn
        if (args.length > 3 && !args[3].equals("")) {
            machworkrateon = Float.parseFloat(args[3]);
        }
        // MWaittime
        if (args.length > 4 && !args[4].equals("")) {
            machwaittime = Long.parseLong(args[4]);
        }
        // MWaitrate
        if (args.length > 5 && !args[5].equals("")) {
            machwaitrate = Float.parseFloat(args[5]);
        }
        // MWaittimeOn
        if (args.length > 6 && !args[6].equals("")) {
            machwaittimeon = Long.parseLong(args[6]);
        }
        // MWaitrateOn
        if (args.length > 7 && !args[7].equals("")) {
            machwaitrateon = Float.parseFloat(args[7]);
        }
        // Setupcount
        if (args.length > 8 && !args[8].equals("")) {
            // Setup count is parsed as an int, so a value beyond the int range throws
            // NumberFormatException.
            setupcount = Integer.parseInt(args[8]);
        }
        // Setuptime
        if (args.length > 9 && !args[9].equals("")) {
            setuptime = Long.parseLong(args[9]);
        }
        // Ressourcendaten holen
        ress = (AbSimRSDaten) AbSimRSDaten.getCache().get(id);
    }

    /**
     * @return Returns version of serialisable.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * @return returns the machine id. (ressource name)
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * @return returns the whole process time on resource as period.
     */
    public long getMachworktime() {
        return machworktime;
    }

    /**
     * @return returns the machworktime rated to all work time in ressources
     *         with other ressources.
     */
    public float getMachworkrate() {
        return machworkrate;
    }

    /**
     * @return returns the machworktime rated to online(on) time in ressource.
     */
    public float getMachworkrateon() {
        return machworkrateon;
    }

    /**
     * @return returns the whole wait time on resource as period.
     */
    public long getMachwaittime() {
        return machwaittime;
    }

    /**
     * @return returns the machwaittime rated to all wait time in ressources
     *         with other ressources.
     */
    public float getMachwaitrate() {
        return machwaitrate;
    }

    /**
     * @return returnes the wait time on resource wile resource was busy/on.
     */
    public long getMachwaittimeon() {
        return machwaittimeon;
    }

    /**
     * @return returnes machwaittimeon rated to whole process time on ressource.
     */
    public float getMachwaitrateon() {
        return machwaitrateon;
    }

    /**
     * @return returnes Number of Setup Process on ressoruce.
     */
    public int getSetupcount() {
        return setupcount;
    }

    /**
     * @return returnes Time used for Setup Process on ressoruce.
     */
    public long getSetuptime() {
        return setuptime;
    }

    /**
     * @return returnes the reference to master data of resource.
     */
    public AbSimRSDaten getRess() {
        // This is null when the resource id had no AbSimRSDaten entry in the cache at construction
        // time.
        return ress;
    }

    @Override
    public String getSimClassName() {
        return "AbSimResultMachine";
    }

    @Override
    public String getSimKey() {
        // Key and id are identical, so several queue or machine rows for one resource share a key.
        return id;
    }
}
