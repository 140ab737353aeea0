package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): a record cannot be opened in an editor.
 */
public class CantBeginEditException extends EDPException {

    private static final long serialVersionUID = 1L;

    public CantBeginEditException(String message) {
        super(message);
    }
}
