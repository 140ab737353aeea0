/*
 * Stand-in for the abas EDP client API (no abas server can be had here).
 */
package de.abas.ceks.jedp.query;

import de.abas.ceks.jedp.FieldList;
import de.abas.ceks.jedp.StandardEDPSelection;

/**
 * A selection and the fields to give for each hit, run by the session's query executor.
 */
public class DataQuery {

    private StandardEDPSelection selection;
    private FieldList fieldList;

    public void setSelection(StandardEDPSelection selection) {
        this.selection = selection;
    }

    public StandardEDPSelection getSelection() {
        return selection;
    }

    public void setFieldList(FieldList fieldList) {
        this.fieldList = fieldList;
    }

    public FieldList getFieldList() {
        return fieldList;
    }

    /** With the field names; the stand-in's results always carry them. */
    public void setWithMetaData(boolean withMetaData) {
    }
}
