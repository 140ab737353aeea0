package de.talrarel.simmodul.basics.objects;

/**
 * Globaler Fortschritt einer laufenden Aktion.
 * <p>
 * Hält statische Werte für den Fortschritt und die Aktionsbeschreibung,
 * die ueber {@link #update(String, int)} gesetzt werden.
 */
public class SimProgressInformation {
    /** Aktueller Fortschritt */
    private static int value = 0;
    /** Beschreibung der aktuellen Aktion */
    private static String action = "";

    /**
     * Liefert den aktuellen Fortschritt.
     *
     * @return Fortschritt
     */
    public static int getValue() {
        return value;
    }

    /**
     * Liefert die Beschreibung der aktuellen Aktion.
     *
     * @return Aktionsbeschreibung
     */
    public static String getAction() {
        return action;
    }

    /**
     * Aktualisiert Fortschritt und Aktionsbeschreibung.
     *
     * @param sAction Beschreibung der aktuellen Aktion
     * @param iValue  Fortschritt
     */
    public static void update(String sAction, int iValue) {
        // Both values are static, so only one action's progress exists at a time. The two writes
        // are not synchronized, so a reader on another thread can see the new action together with
        // the old value.
        action = sAction;
        value = iValue;
    }
}
