package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): a field cannot be read.
 */
public class CantReadFieldPropertyException extends EDPException {

    private static final long serialVersionUID = 1L;

    public CantReadFieldPropertyException(String message) {
        super(message);
    }
}
