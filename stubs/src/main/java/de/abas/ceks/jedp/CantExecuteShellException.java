package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): a shell command cannot be run.
 */
public class CantExecuteShellException extends EDPException {

    private static final long serialVersionUID = 1L;

    public CantExecuteShellException(String message) {
        super(message);
    }
}
