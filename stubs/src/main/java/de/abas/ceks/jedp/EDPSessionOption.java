package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): names of session options
 * ({@link EDPSession#setSessionOption(String, String)}).
 */
public class EDPSessionOption {

    public static final String DIALOGMODE = "DIALOGMODE";
    public static final String LONGLOCKMSG = "LONGLOCKMSG";
    public static final String LANGISO = "LANGISO";

    private EDPSessionOption() {
    }
}
