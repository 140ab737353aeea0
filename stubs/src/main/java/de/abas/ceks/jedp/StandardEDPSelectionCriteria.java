package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): the criteria of a
 * selection, in the syntax of {@link EDPQuery#startQuery(String, String, String, boolean, String)}.
 */
public class StandardEDPSelectionCriteria {

    String criteria = "";

    public void set(String criteria) {
        this.criteria = criteria;
    }

    /**
     * Selects alive records only (1) or all. The stand-in server holds no records that are not
     * alive, so every setting selects the same records.
     */
    public void setAliveFlag(int aliveFlag) {
    }
}
