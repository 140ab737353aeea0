package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): a session setting has a value the server does not take.
 */
public class InvalidSettingValueException extends EDPException {

    private static final long serialVersionUID = 1L;

    public InvalidSettingValueException(String message) {
        super(message);
    }
}
