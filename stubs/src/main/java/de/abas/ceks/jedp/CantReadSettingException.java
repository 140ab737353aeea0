package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): a setting of the server cannot be read.
 */
public class CantReadSettingException extends EDPException {

    private static final long serialVersionUID = 1L;

    public CantReadSettingException(String message) {
        super(message);
    }
}
