package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): a session cannot be begun.
 */
public class CantBeginSessionException extends EDPException {

    private static final long serialVersionUID = 1L;

    public CantBeginSessionException(String message) {
        super(message);
    }
}
