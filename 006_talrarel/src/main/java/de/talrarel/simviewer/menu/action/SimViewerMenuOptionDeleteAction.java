package de.talrarel.simviewer.menu.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimFileChooser;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Loescht einen Datensatz (alle Dateien einer PPID) aus dem Datenverzeichnis. Der Datensatz wird
 * ueber seine AGDATEN.<ppid>.DIS oder AGOUT.<ppid>.SIM Datei gewaehlt; der geladene Datensatz
 * kann nicht geloescht werden.
 */
public class SimViewerMenuOptionDeleteAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    public SimViewerMenuOptionDeleteAction(String name, Icon icon) {
        super(name, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The chooser reads the flag while it is built; switching it back right after leaves other
        // choosers editable.
        UIManager.put("FileChooser.readOnly", Boolean.TRUE);
        SimFileChooser chooser = new SimFileChooser(AppSettings.getSetting("V_BT_DELETE_TT"), "AG", ".DIS", ".SIM", "V", SimV.getFrame().getFrame());
        UIManager.put("FileChooser.readOnly", Boolean.FALSE);

        if (chooser.showDialog(SimV.getFrame().getFrame(), AppSettings.getSetting("V_BT_DELETE_TT")) != JFileChooser.APPROVE_OPTION
                || chooser.getSelectedFile() == null || !chooser.getSelectedFile().exists()) {
            return;
        }

        // The PPID is the part after the first dot, as for loading a dataset.
        String[] nameArray = chooser.getSelectedFile().getName().split("\\.");
        // A name without a dot has no PPID; nothing is deleted.
        if (nameArray.length < 2) {
            return;
        }
        String ppid = nameArray[1];

        // Both the loaded and the original dataset are protected.
        if (ppid.equals(SimV.getPpid()) || ppid.equals(SimV.getOrigPpid())) {
            JOptionPane.showMessageDialog(SimV.getFrame().getFrame(), AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
                    AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (JOptionPane.showConfirmDialog(SimV.getFrame().getFrame(), AppSettings.getSetting("V_BT_DELETE_TT") + " " + ppid, "",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }

        // Only the folder of the chosen file is cleared, not other folders holding the same PPID.
        deleteDataset(chooser.getSelectedFile().getParentFile(), ppid);
    }

    /**
     * Deletes every file of the folder whose second dot part is the PPID, e.g. AUDATEN.<ppid> and
     * AGDATEN.<ppid>.DIS.
     */
    private void deleteDataset(File folder, String ppid) {
        File[] files = folder.listFiles();
        // listFiles gives null when the folder cannot be read.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String[] parts = file.getName().split("\\.");
            // The first part is not checked, so every file carrying the PPID goes, e.g. AUDATEN.42
            // and AGOUT.42.SIM; folders stay. A failed delete is logged and the loop goes on.
            if (file.isFile() && parts.length > 1 && parts[1].equals(ppid)) {
                if (!file.delete()) {
                    SimLoggingManager.logErrors("SimViewerMenuOptionDeleteAction: " + file.getAbsolutePath() + " not deleted");
                }
            }
        }
    }
}
