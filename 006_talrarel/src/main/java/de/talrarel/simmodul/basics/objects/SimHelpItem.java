package de.talrarel.simmodul.basics.objects;

/**
 * Speichert die Zuordnung zwischen einem benannten Komponent und seinem Hilfetarget
 */
public class SimHelpItem {
    /**
     * Both fields can become null through the constructor or the setters.
     */
    private String compName = "";
    private String target = "";

    /**
     * Konstruktor
     * @param sName Komponentenname
     * @param sTarget Hilfetarget
     */
    public SimHelpItem(String sName, String sTarget) {
        this.compName = sName;
        this.target = sTarget;
    }

    /**
     * Auslesen des Namen
     * @return Name
     */
    public String getCompName() {
        return compName;
    }

    /**
     * Setzen des Namen
     * @param sName Name
     */
    public void setCompName(String sName) {
        this.compName = sName;
    }

    /**
     * Auslesen des Hilfetargets
     * @return Hilfetarget
     */
    public String getTarget() {
        return target;
    }

    /**
     * Setzen des Hilfetargets
     * @param sTarget
     */
    public void setTarget(String sTarget) {
        this.target = sTarget;
    }
}
