package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): the dialog named by a
 * failed call ({@link EDPException#getDialogInfo()}).
 */
public class EDPDialogInfo {

    private final String dialogId;

    public EDPDialogInfo(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getDialogId() {
        return dialogId;
    }

    @Override
    public String toString() {
        return dialogId;
    }
}
