package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): a session option cannot be changed; unchecked.
 */
public class CantChangeSettingError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CantChangeSettingError(String message) {
        super(message);
    }
}
