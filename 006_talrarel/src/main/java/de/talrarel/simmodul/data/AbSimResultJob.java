package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.objects.SimDate;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Diese Klasse enthält alle simulationsergebnisrelevanten Daten,
 * die auf Ebene der Aufträge (Jobs) zum Simulationslauf erfasst wurden.
 *
 *
 */
public class AbSimResultJob implements ISimBusinessObject {

    /** Version Number of Class */
    private static final long serialVersionUID = 1L;

    /** Auftragsdaten zum Auftrag */
    private AbSimAuDaten job = null;

    /** Idendifikation des Auftrags */
    private String id = "";

    /** Terminierung des Fertigstellungsdatums des Auftrags */
    private long ldd = 0L;

    /** Freigabedatum des Auftrags */
    private long enter = 0L;

    /** Startzeitpunkt des Auftrags */
    private long fbusy = 0L;

    /** Fertigstellungszeitpunkt des Auftrags */
    private long lbusy = 0L;

    /** Terminabweichungung der Fertigstellung (Ist zu Terminierung) */
    private int diff = 0;

    /** Durchlaufzeit des Auftrags */
    private int cycletime = 0;

    /** busy time des Auftrags */
    private int cycletimebusy = 0;

    /** Anteil busy time zu Durchlaufzeit */
    private float cycletimebusyrate = 0.0f;

    /** Bearbeitungszeit des Auftrag an eintem Arbeitsplatz */
    private int jobworktime = 0;

    /** Anteil der Bearbeitungzeit an Gesamtbearbeitungszeit */
    private float jobworkrate = 0.0f;

    /** Anteil der Bearbeitungszeit an Bediendauer */
    private float jobworkrateon = 0.0f;

    /** Wartezeit des Auftrags an einem Arbeitsplatz */
    private int jobwaittime = 0;

    /** Wartezeit an einem Arbeitsplatz bei Bedienverlust */
    private int jobwaittimeon = 0;

    /** Anteil Wartezeit an Gesamtwartezeit an Arbeitsplätzen*/
    private float jobwaitrate = 0.0f;

    /** Anteil Wartezeit bei Bedienverlust an Bedienzeit */
    private float jobwaitrateon = 0.0f;

    /**
     * Priority is not read from the args array; it stays 0 until setPrio is called.
     */
    private int prio = 0;

    /**
     * Maps an id to a start timestamp. Keys are unique, so a repeated id keeps only the last
     * timestamp.
     */
    private Map<String, Long> agStartMap = new HashMap<>();

    /**
     * Konstruktor zum Erstellen des Objekt
     *
     * @param args
     */
    public AbSimResultJob(final String[] args) {
        // args[0] is required: an empty array throws ArrayIndexOutOfBoundsException. Every later
        // column is optional, and a missing or empty column keeps the field default of zero.
        id = args[0];
        // LDD
        if (args.length > 1 && !args[1].equals("")) {
            // Columns 1 to 4 are date strings turned into long timestamps by SimDate; columns 5 to
            // 15 are plain numbers parsed directly.
            ldd = SimDate.getTimestamp(args[1]);
        }
        // Enter
        if (args.length > 2 && !args[2].equals("")) {
            enter = SimDate.getTimestamp(args[2]);
        }
        // FBusy
        if (args.length > 3 && !args[3].equals("")) {
            fbusy = SimDate.getTimestamp(args[3]);
        }
        // LBusy
        if (args.length > 4 && !args[4].equals("")) {
            lbusy = SimDate.getTimestamp(args[4]);
        }
        // Diff
        if (args.length > 5 && !args[5].equals("")) {
            // Integer.parseInt and Float.parseFloat throw NumberFormatException on malformed text,
            // so one bad column aborts the whole row instead of defaulting.
            diff = Integer.parseInt(args[5]);
        }
        // CycleTime
        if (args.length > 6 && !args[6].equals("")) {
            cycletime = Integer.parseInt(args[6]);
        }
        // CycleTimeBusy
        if (args.length > 7 && !args[7].equals("")) {
            cycletimebusy = Integer.parseInt(args[7]);
        }
        // CycleTimeOnRate
        if (args.length > 8 && !args[8].equals("")) {
            cycletimebusyrate = Float.parseFloat(args[8]);
        }
        // JobWorkTime
        if (args.length > 9 && !args[9].equals("")) {
            jobworktime = Integer.parseInt(args[9]);
        }
        // JobWorkRate
        if (args.length > 10 && !args[10].equals("")) {
            jobworkrate = Float.parseFloat(args[10]);
        }
        // JobWorkRateOn
        if (args.length > 11 && !args[11].equals("")) {
            jobworkrateon = Float.parseFloat(args[11]);
        }
        // JobWaittime
        if (args.length > 12 && !args[12].equals("")) {
            jobwaittime = Integer.parseInt(args[12]);
        }
        // JobWaittimeOn
        if (args.length > 13 && !args[13].equals("")) {
            jobwaittimeon = Integer.parseInt(args[13]);
        }
        // JobWaitrate
        if (args.length > 14 && !args[14].equals("")) {
            jobwaitrate = Float.parseFloat(args[14]);
        }
        // JobWaitrateOn
        if (args.length > 15 && !args[15].equals("")) {
            jobwaitrateon = Float.parseFloat(args[15]);
        }
        // Auftragsdaten holen
        job = (AbSimAuDaten) AbSimAuDaten.getCache().get(id);
    }

    /**
     * @return Returns version of serialisable.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * @return Returnes the Identifikation of Job
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * @return Returnes the ldd (last due date) of job as timestamp
     */
    public long getLdd() {
        return ldd;
    }

    /**
     * @return Returne date as timestamp when job enters system.
     */
    public long getEnter() {
        return enter;
    }

    /**
     * @return Returne date as timestamp when job was started.
     */
    public long getFbusy() {
        return fbusy;
    }

    /**
     * @return Returne date as timestamp when job left system.
     */
    public long getLbusy() {
        return lbusy;
    }

    /**
     * @return Returns day difference between ldd and lbysy as Period.
     */
    public int getDiff() {
        return diff;
    }

    /**
     * @return returns the whole time for job in simulation as period.
     */
    public int getCycletime() {
        return cycletime;
    }

    /**
     * @return returns the time on simulation with at least one ressouce as node.
     */
    public int getCycletimebusy() {
        return cycletimebusy;
    }

    /**
     * @return returns the rate between cycletime and cycletimebusy.
     */
    public float getCycletimebusyrate() {
        return cycletimebusyrate;
    }

    /**
     * @return returns the time when job was up in ressources.
     */
    public int getJobworktime() {
        return jobworktime;
    }

    /**
     * @return returns the rate between cycletime and jobworktime.
     */
    public float getJobworkrate() {
        return jobworkrate;
    }

    /**
     * @return returns the rate between cycletimebusy and jobworktime.
     */
    public float getJobworkrateon() {
        return jobworkrateon;
    }

    /**
     * @return returns the time when job was waited in ressources.
     */
    public int getJobwaittime() {
        return jobwaittime;
    }

    /**
     * @return returns the time when job was waited on line in ressources.
     */
    public int getJobwaittimeon() {
        return jobwaittimeon;
    }

    /**
     * @return returns the rate between cycletime and jobwaittime.
     */
    public float getJobwaitrate() {
        return jobwaitrate;
    }

    /**
     * @return returns the rate between cycletimebusy and jobwaittimeon.
     */
    public float getJobwaitrateon() {
        return jobwaitrateon;
    }

    /**
     * @return Returnes the reference to master data class of job.
     */
    public AbSimAuDaten getJob() {
        // This may be null when no AbSimAuDaten entry with this id existed in the cache at
        // construction time.
        return job;
    }

    /**
     * Sets the master data object AbSimAuDaten to job.
     *
     * @param job
     *            is from Type AbSimAuDaten.
     */
    public void setJob(AbSimAuDaten job) {
        // This allows the link to the order data to be set later, when the result row was read
        // before its order data.
        this.job = job;
    }

    public void setPrio(int prio) {
        this.prio = prio;
    }

    public int getPrio() {
        return prio;
    }

    /**
     * @param id
     * @param timestampStart
     */
    public void addAgStart(String id, long timestampStart) {
        // A duplicate id overwrites the earlier start time without warning.
        agStartMap.put(id, timestampStart);

    }

    public Map<String, Long> getAgStartMap() {
        // Returns the live map, not a copy, so changes made by callers change this job's data.
        return agStartMap;
    }

    @Override
    public String getSimKey() {
        // The key and the id are the same string here, so lookups by either value match.
        return id;
    }

    @Override
    public String getSimClassName() {
        // Kept as a literal string, so renaming the class does not change this value.
        return "AbSimResultJob";
    }

}
