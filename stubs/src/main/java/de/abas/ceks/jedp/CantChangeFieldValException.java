package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): a field cannot be changed.
 */
public class CantChangeFieldValException extends EDPException {

    private static final long serialVersionUID = 1L;

    public CantChangeFieldValException(String message) {
        super(message);
    }
}
