package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): the language of field
 * names in a session ({@link EDPSession#setVariableLanguage(int)}).
 */
public class EDPVariableLanguage {

    public static final int ENGLISH = 1;

    private EDPVariableLanguage() {
    }
}
