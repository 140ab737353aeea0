package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): a query cannot be run.
 */
public class InvalidQueryException extends EDPException {

    private static final long serialVersionUID = 1L;

    public InvalidQueryException(String message) {
        super(message);
    }
}
