package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): an editor cannot save.
 */
public class CantSaveException extends EDPException {

    private static final long serialVersionUID = 1L;

    public CantSaveException(String message) {
        super(message);
    }
}
