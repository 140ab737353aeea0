package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): the comma-separated
 * field names a query returns.
 */
public class FieldList {

    final String fields;

    public FieldList(String fields) {
        this.fields = fields;
    }
}
