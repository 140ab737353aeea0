package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

/**
 * Diese Klasse enthält alle simulationsergebnisrelevanten Daten,
 * die auf Ebenen der Ressourcen Warteschlange zum Simulationslauf erfasst wurden.
 *
 *
 */
public class AbSimResultQueue implements ISimBusinessObject {

    /** Version Number of Class */
    private static final long serialVersionUID = 1L;

    /** Ressourcendaten zur simulierten Kapazität */
    private AbSimRSDaten ress = null;

    /** Identifikation der Ressource */
    private String id = "";

    /** Minimum der Bestände in der Warteschlange des Arbeitsplatzes */
    private float contmin = 0;

    /** Maximum der Bestände in der Warteschlange des Arbeitsplatzes */
    private float contmax = 0;

    /** Durchschnitt der Bestände in der Warteschlange des Arbeitsplatzes */
    private float contavrg = 0;

    /**
     * Konstruktor zum Erstellen des Objekt
     *
     * @param args
     */
    public AbSimResultQueue(String[] args) {

        // The id is looked up in the same AbSimRSDaten cache as the machine results, so a queue
        // row and a machine row with equal ids refer to the same resource data.
        id = args[0];
        // ContentMin
        if (args.length > 1 && !args[1].equals("")) {
            // The contents are floats because the average is fractional. A missing or empty column
            // leaves the value at 0.
            contmin = Float.parseFloat(args[1]);
        }
        // ContentMax
        if (args.length > 2 && !args[2].equals("")) {
            contmax = Float.parseFloat(args[2]);
        }
        // ContentAvrg
        if (args.length > 3 && !args[3].equals("")) {
            contavrg = Float.parseFloat(args[3]);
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
     * @return Returnes minimum content in queue of a machine.
     */
    public float getContmin() {
        return contmin;
    }

    /**
     * @return Returnes maximum content in queue of a machine.
     */
    public float getContmax() {
        return contmax;
    }

    /**
     * @return Returnes average content in queue of a machine.
     */
    public float getContavrg() {
        return contavrg;
    }

    /**
     * @return Returnes the reference to master data class to machine.
     */
    public AbSimRSDaten getRess() {
        // This is null if the resource was not cached when the constructor ran.
        return ress;
    }

    @Override
    public String getSimClassName() {
        return "AbSimResultQueue";
    }

    @Override
    public String getSimKey() {
        return id;
    }

    @Override
    public String getId() {
        return id;
    }
}
