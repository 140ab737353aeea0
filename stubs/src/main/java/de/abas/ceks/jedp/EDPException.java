package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): base of the checked EDP
 * exceptions.
 */
public class EDPException extends Exception {

    private static final long serialVersionUID = 1L;

    public EDPException(String message) {
        super(message);
    }

    /**
     * The dialog the server had open when the call failed. The stand-in server runs no screen
     * dialogs, so there is none.
     */
    public EDPDialogInfo getDialogInfo() {
        return null;
    }
}
