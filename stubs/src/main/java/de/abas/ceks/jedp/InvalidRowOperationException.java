package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): a table row cannot be inserted or deleted.
 */
public class InvalidRowOperationException extends EDPException {

    private static final long serialVersionUID = 1L;

    public InvalidRowOperationException(String message) {
        super(message);
    }
}
