package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): the state of an editor cannot be read; unchecked, callers read it inside lambdas.
 */
public class CantReadStatusError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CantReadStatusError(String message) {
        super(message);
    }
}
