package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): a field of an editor,
 * by table row (0 = head) and name.
 */
public class EDPFieldAddress {

    final int row;
    final String fieldName;

    public EDPFieldAddress(int row, String fieldName) {
        this.row = row;
        this.fieldName = fieldName;
    }
}
