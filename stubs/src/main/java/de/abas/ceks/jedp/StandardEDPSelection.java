package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): criteria over the
 * records of one database and group ("db:group").
 */
public class StandardEDPSelection {

    final String dbGroup;
    final StandardEDPSelectionCriteria criteria;

    public StandardEDPSelection(String dbGroup, StandardEDPSelectionCriteria criteria) {
        this.dbGroup = dbGroup;
        this.criteria = criteria;
    }
}
