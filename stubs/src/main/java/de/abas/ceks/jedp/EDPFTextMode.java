package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): how free-text fields are
 * handed over ({@link EDPSession#setFTMode(int)}).
 */
public class EDPFTextMode {

    public static final int FTEXTMODE_TEXT_ALL = 1;

    private EDPFTextMode() {
    }
}
