package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): the value of one field
 * as an editor read it.
 */
public class EDPEditField {

    private final String value;

    EDPEditField(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
