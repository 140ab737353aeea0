/*
 * Builds an admin panel for editing the layout entries stored under the settings prefix
 * V_C_VIEWER_PROPERTIESPANEL_ENTRY_, where each value is a '#'-separated record of app key, label,
 * row, column, width and height, with an optional class name and variable name after them.
 * initParamRows parses those settings into SimAdminParamRowPP rows, and updatePanel lays the rows
 * out under a header and a restore button. Button events flow back through actionPerformed to
 * save, add or remove a row, and adding or removing rewrites the whole prefix from the rows'
 * current text. saveData snapshots the stored entries into restoreMap so that restoreData can put
 * them back, and checkDataInconsistency uses testOverlap to find cells that are invalid or that
 * collide.
 */
package de.talrarel.simviewer.views.adm.pp;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;
import de.talrarel.simviewer.views.adm.SimViewerAdminDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Acts as the ActionListener for its own restore button and for the save, plus and minus buttons
 * of every row, since each row is built with this panel passed in.
 */
public class SimViewerAdminPropertiesPanel extends JPanel implements ActionListener, ISimAdminPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Rebuilt from the settings on every updatePanel, so after an add, remove or restore the rows
     * are new objects and earlier references to them no longer match event sources.
     */
    private List<SimAdminParamRowPP> rowList = new ArrayList<SimAdminParamRowPP>();
    private JScrollPane scrollPanePropPanel = null;

    /**
     * Copy of every entry key and value taken in saveData; restoreData writes these back after
     * clearing the prefix.
     */
    private Map<String, String> restoreMap = new HashMap<String, String>();

    private JButton btRestoreDefault = new JButton(AppSettings.getSetting("V_ADMIN_BT_RESTORE_DEFAULT"));

    /**
     * The scroll pane is only stored here. saveData runs after the first layout so that restoreMap
     * holds the entries as they were when the panel opened.
     */
    public SimViewerAdminPropertiesPanel(JScrollPane scrollPanePropPanel) {
        this.scrollPanePropPanel = scrollPanePropPanel;

        btRestoreDefault.addActionListener(this);

        updatePanel();
        saveData();
    }

    /**
     * initParamRows must run before removeAll and the layout, because the loop below reads
     * rowList, which initParamRows fills.
     */
    private void updatePanel() {

        initParamRows();

        this.removeAll();
        GridBagConstraints gbc = new GridBagConstraints();
        // Grid: row 0 holds the restore button plus a filler that takes the spare width, row 1
        // holds the header across two columns, and the entry rows start at row 2.
        this.setLayout(new GridBagLayout());

        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.gridheight = 1;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 0;

        this.add(btRestoreDefault, gbc);
        gbc.gridx = 1;
        gbc.weightx = 1;
        this.add(new JPanel(), gbc);

        gbc.gridx = 0;
        gbc.weightx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(2, 2, 0, 2);
        this.add(getHeaderPanel(), gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.insets = new Insets(5, 2, 5, 10);
        SimAdminParamRowPP pParam = null;
        // Every plus button is disabled while the rows are added; after the loop pParam still
        // refers to the last row, and only its plus button is enabled again.
        for (Iterator<SimAdminParamRowPP> iterator = rowList.iterator(); iterator.hasNext();) {
            pParam = iterator.next();
            pParam.getBtPlus().setEnabled(false);

            this.add(pParam, gbc);
            gbc.gridy++;
        }

        // pParam stays null when rowList is empty, so no plus button exists then and no row can be
        // added until defaults are restored.
        if (pParam != null) {
            pParam.getBtPlus().setEnabled(true);
        }

        // Leaves one empty grid row and places a filler with weight 1 in both directions, which
        // takes the leftover space so the rows stay packed at the top left.
        gbc.gridy++;
        gbc.gridx = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        this.add(new JPanel(), gbc);
    }

    /**
     * Returns a fresh bold header row whose column labels are sized to line up with the fields of
     * each entry row.
     */
    private JPanel getHeaderPanel() {

        // Only half of the scale beyond 1 is applied to the narrower columns: with scale 2.0 adder
        // becomes 1.5, so the description label is 300 px and the row label 75 px, while the
        // property label uses the full scale and gets 400 px.
        float adder = (SimLayoutManager.scale - 1.0f) / 2.0f;
        adder = 1.0f + adder;
        Font f = (new JLabel()).getFont().deriveFont(Font.BOLD);

        JLabel lbHeaderProperty = new JLabel(AppSettings.getSetting("V_LB_ADMIN_PROPERTIES_HEADERLINE_PROPERTY"));
        lbHeaderProperty.setPreferredSize(new Dimension((int) (200 * SimLayoutManager.scale), 25));
        lbHeaderProperty.setFont(f);
        JLabel lbHeaderDescription = new JLabel(AppSettings.getSetting("V_LB_ADMIN_PROPERTIES_HEADERLINE_DESCRIPTION"));
        lbHeaderDescription.setPreferredSize(new Dimension((int) (200 * adder), 25));
        lbHeaderDescription.setFont(f);
        JLabel lbHeaderRow = new JLabel(AppSettings.getSetting("V_LB_ADMIN_PROPERTIES_HEADERLINE_ROW"));
        lbHeaderRow.setPreferredSize(new Dimension((int) (50 * adder), 25));
        lbHeaderRow.setFont(f);
        JLabel lbHeaderColumn = new JLabel(AppSettings.getSetting("V_LB_ADMIN_PROPERTIES_HEADERLINE_COLUMN"));
        lbHeaderColumn.setPreferredSize(new Dimension((int) (50 * adder), 25));
        lbHeaderColumn.setFont(f);
        JLabel lbHeaderWidth = new JLabel(AppSettings.getSetting("V_LB_ADMIN_PROPERTIES_HEADERLINE_WIDTH"));
        lbHeaderWidth.setPreferredSize(new Dimension((int) (50 * adder), 25));
        lbHeaderWidth.setFont(f);
        JLabel lbHeaderHeight = new JLabel(AppSettings.getSetting("V_LB_ADMIN_PROPERTIES_HEADERLINE_HEIGHT"));
        lbHeaderHeight.setPreferredSize(new Dimension((int) (50 * adder), 25));
        lbHeaderHeight.setFont(f);

        JPanel result = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();

        result.setLayout(new GridBagLayout());

        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 2, 0, 2);
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.gridheight = 1;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 0;

        result.add(lbHeaderProperty, gbc);
        gbc.gridx = 1;
        result.add(lbHeaderDescription, gbc);
        gbc.gridx = 2;
        result.add(lbHeaderRow, gbc);
        gbc.gridx = 3;
        result.add(lbHeaderColumn, gbc);
        gbc.gridx = 4;
        result.add(lbHeaderWidth, gbc);
        gbc.gridx = 5;
        gbc.gridx = 6;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        result.add(new JPanel(), gbc);

        return result;
    }

    /**
     * Parses each stored entry into a row. Missing or non-numeric row and column fall back to 0
     * and width and height to 1, and an entry is kept only when both row and column are above 0.
     */
    private void initParamRows() {
        rowList.clear();

        // When no entry is stored, the default layout is written first, so the lookup below finds
        // the thirteen default keys; the restore button relies on this path after it deletes the
        // prefix.
        if (AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_PROPERTIESPANEL_ENTRY_") == null
                || AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_PROPERTIESPANEL_ENTRY_").size() == 0) {
            restoreDefault();
        }

        List<String> idList = AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_PROPERTIESPANEL_ENTRY_");
        // Keys carry a two-digit index, so sorting them as strings gives numeric order up to index
        // 99; "_09" sorts before "_10".
        Collections.sort(idList);

        SimAdminParamRowPP param;
        String[] strSplit;
        String id;
        String property;
        String description;
        int row = 0;
        int column = 0;
        int width = 1;
        int height = 1;
        Class<?> customClass = null;
        String className = "";
        String customVarName = "";

        for (String id2 : idList) {
            // String.split drops trailing empty fields, so
            // "MODUL_ABSIMTEXT_AUDATEN_AUFTRAG##1#1#2#1#" yields six parts: the key, an empty
            // label, row 1, column 1, width 2 and height 1. Class name and variable name are only
            // present when the record holds a non-empty value there or in a later field.
            strSplit = AppSettings.getSetting(id2).split("#");
            id = id2;
            property = strSplit[0];
            description = strSplit[1];
            // Defaults are reset on every pass so values parsed for one entry never carry over to
            // the next.
            row = 0;
            column = 0;
            width = 1;
            height = 1;
            customClass = null;
            className = "";
            customVarName = "";

            try {
                row = Integer.parseInt(strSplit[2]);
            } catch (Exception e) {
            }
            try {
                column = Integer.parseInt(strSplit[3]);
            } catch (Exception e) {
            }
            try {
                width = Integer.parseInt(strSplit[4]);
            } catch (Exception e) {
            }
            try {
                height = Integer.parseInt(strSplit[5]);
            } catch (Exception e) {
            }

            // A class name that cannot be loaded prints its stack trace and leaves customClass
            // null, and a later save of this row then writes an empty class field.
            if (strSplit.length > 6) {
                className = strSplit[6];
                if (className != null && !className.equals("")) {
                    try {
                        customClass = Class.forName(className);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (strSplit.length > 7) {
                customVarName = strSplit[7];
            }

            if (row > 0 && column > 0) {
                param = new SimAdminParamRowPP(id, property, description, row, column, width, height, customClass, customVarName, this);
                rowList.add(param);
            }
        }
    }

    /**
     * Events from the restore button clear every entry so that updatePanel reloads the defaults;
     * other events are matched against each row's buttons by index.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        if (e.getSource().equals(btRestoreDefault)) {
            AppSettings.deleteSettingsWithPrefixDeep("V_C_VIEWER_PROPERTIESPANEL_ENTRY_");
            updatePanel();
            SimViewerAdminDialog.setSomethingChanged();

        } else {
            // The size is read again on each pass because addRow and removeRow rebuild rowList
            // inside the loop; after a rebuild the old source no longer equals any new row's
            // button, so no second action fires.
            for (int i = 0; i < rowList.size(); i++) {
                if (e.getSource().equals(rowList.get(i).getBtSave())) {
                    // A row save does not mark the dialog as changed here, unlike add and remove.
                    saveRow(i, true);

                } else if (e.getSource().equals(rowList.get(i).getBtPlus())) {
                    addRow();
                    SimViewerAdminDialog.setSomethingChanged();

                } else if (e.getSource().equals(rowList.get(i).getBtMinus())) {
                    removeRow(i);
                    SimViewerAdminDialog.setSomethingChanged();
                }
            }
        }
        // Needed after every action because updatePanel replaces the child components, and Swing
        // only re-lays them out after revalidate.
        revalidate();
        repaint();

    }

    /**
     * Validates one row's cell span, checks it against the other rows, then writes the row back
     * under its own settings key. With showMsg false no dialog appears and overlaps are saved
     * without asking.
     */
    private void saveRow(int i, boolean showMsg) {
        SimAdminParamRowPP param = rowList.get(i);

        int col1 = 0;
        int row1 = 0;
        int col2 = 0;
        int row2 = 0;

        try {
            col1 = Integer.parseInt(param.getTfEntryColumn().getText());
        } catch (Exception e) {
        }
        try {
            row1 = Integer.parseInt(param.getTfEntryRow().getText());
        } catch (Exception e) {
        }
        // The span's last column is column + width - 1, e.g. column 3 and width 2 cover columns 3
        // to 4. A non-numeric width leaves col2 at 0, which the check below rejects.
        try {
            col2 = col1 + (Integer.parseInt(param.getTfEntryWidth().getText()) - 1);
        } catch (Exception e) {
        }
        try {
            row2 = row1 + (Integer.parseInt(param.getTfEntryHeight().getText()) - 1);
        } catch (Exception e) {
        }
        // Any field that failed to parse or came out at 0 or below rejects the save without
        // writing anything.
        if (col1 <= 0 || col2 <= 0 || row1 <= 0 || row2 <= 0) {
            if (showMsg) {
                JOptionPane.showMessageDialog(this, AppSettings.getSetting("V_LB_ADMIN_PROPERTIES_INVALIDVALUES"), "", JOptionPane.ERROR_MESSAGE);
            }
            return;
        }

        // Rows whose own fields are invalid are skipped rather than compared. Only the first
        // overlapping row found is reported, because the loop breaks after it.
        for (int j = 0; j < rowList.size(); j++) {
            if (j == i) {
                continue;
            }
            boolean overlap = true;
            int colTmp1 = 0;
            int rowTmp1 = 0;
            int colTmp2 = 0;
            int rowTmp2 = 0;
            try {
                colTmp1 = Integer.parseInt(rowList.get(j).getTfEntryColumn().getText());
            } catch (Exception e) {
            }
            try {
                rowTmp1 = Integer.parseInt(rowList.get(j).getTfEntryRow().getText());
            } catch (Exception e) {
            }
            try {
                colTmp2 = colTmp1 + (Integer.parseInt(rowList.get(j).getTfEntryWidth().getText()) - 1);
            } catch (Exception e) {
            }
            try {
                rowTmp2 = rowTmp1 + (Integer.parseInt(rowList.get(j).getTfEntryHeight().getText()) - 1);
            } catch (Exception e) {
            }

            if (colTmp1 <= 0 || colTmp2 <= 0 || rowTmp1 <= 0 || rowTmp2 <= 0) {
                continue;
            }

            // Two spans overlap unless one lies fully left, right, above or below the other.
            // Example: this row at row 2 covering columns 1 to 2 and another at row 2, column 2
            // pass none of the four tests, so they overlap.
            if (col2 < colTmp1) {
                overlap = false;
            } else if (col1 > colTmp2) {
                overlap = false;
            } else if (row2 < rowTmp1) {
                overlap = false;
            } else if (row1 > rowTmp2) {
                overlap = false;
            }
            // ret starts at 0, which equals JOptionPane.OK_OPTION, so without a dialog the save
            // goes on. Only an explicit cancel stops it; closing the dialog returns CLOSED_OPTION
            // and also saves.
            if (overlap) {
                int ret = 0;
                if (showMsg) {
                    ret = JOptionPane.showConfirmDialog(this, AppSettings.getSetting("V_LB_ADMIN_PROPERTIES_OVERLAP"), "", JOptionPane.OK_CANCEL_OPTION);
                }
                if (ret == JOptionPane.CANCEL_OPTION) {
                    return;
                }
                break;
            }
        }

        String tmpCustomClassName = "";
        if (rowList.get(i).getCustomClass() != null) {
            tmpCustomClassName = rowList.get(i).getCustomClass().getName();
        }

        // Writes the same field order that initParamRows parses, with a trailing '#' that split
        // later drops.
        String comb =
                rowList.get(i).getAppKey()
                        + "#"
                        + rowList.get(i).getTfLabel().getText()
                        + "#"
                        + rowList.get(i).getTfEntryRow().getText()
                        + "#"
                        + rowList.get(i).getTfEntryColumn().getText()
                        + "#"
                        + rowList.get(i).getTfEntryWidth().getText()
                        + "#"
                        + rowList.get(i).getTfEntryHeight().getText()
                        + "#"
                        + tmpCustomClassName + "#" + rowList.get(i).getCustomVarName() + "#";
        AppSettings.setSetting(param.getId(), comb);
        // Black foreground is reset on each field after the write; how the row marks unsaved edits
        // in another colour is left to the row class.
        param.getCbEntries().setForeground(Color.black);
        param.getTfLabel().setForeground(Color.black);
        param.getTfEntryRow().setForeground(Color.black);
        param.getTfEntryColumn().setForeground(Color.black);
        param.getTfEntryWidth().setForeground(Color.black);
        param.getTfEntryHeight().setForeground(Color.black);
    }

    /**
     * Rewrites every entry from the rows' current text, including edits not yet saved, under keys
     * renumbered from 00, then appends one blank entry and rebuilds the panel.
     */
    private void addRow() {

        // All keys are cleared first so that old keys, which may be numbered differently (the
        // defaults start at 01), do not survive next to the renumbered ones.
        AppSettings.deleteSettingsWithPrefixDeep("V_C_VIEWER_PROPERTIESPANEL_ENTRY_");

        // fill list with entries before adding the new one
        String key = "";
        for (int i = 0; i < rowList.size(); i++) {
            // Indexes below 10 get a leading zero so the new keys keep their order under the
            // string sort in initParamRows.
            if (i < 10) {
                key = "V_C_VIEWER_PROPERTIESPANEL_ENTRY_" + "0" + i;
            } else {
                key = "V_C_VIEWER_PROPERTIESPANEL_ENTRY_" + i;
            }

            String tmpCustomClassName = "";
            if (rowList.get(i).getCustomClass() != null) {
                tmpCustomClassName = rowList.get(i).getCustomClass().getName();
            }
            AppSettings.setSetting(key,
                    rowList.get(i).getAppKey()
                            + "#"
                            + rowList.get(i).getTfLabel().getText()
                            + "#"
                            + rowList.get(i).getTfEntryRow().getText()
                            + "#"
                            + rowList.get(i).getTfEntryColumn().getText()
                            + "#"
                            + rowList.get(i).getTfEntryWidth().getText()
                            + "#"
                            + rowList.get(i).getTfEntryHeight().getText()
                            + "#"
                            + tmpCustomClassName + "#" + rowList.get(i).getCustomVarName() + "#");
        }

        // create new entry
        String tmpKey = "V_C_VIEWER_PROPERTIESPANEL_ENTRY_";
        int size = rowList.size();
        if (size < 10) {
            key = tmpKey + "0" + size;
        } else {
            key = "V_C_VIEWER_PROPERTIESPANEL_ENTRY_" + size;
        }
        // The blank entry has an empty key and label and a 1x1 span at row 1, column 1; row and
        // column are above 0, so initParamRows keeps it as a row.
        AppSettings.setSetting(key, "##1#1#1#1#");

        updatePanel();
    }

    /**
     * Removes the row from the list first and then rewrites the remaining rows, with their current
     * unsaved text, under keys renumbered from 00 before rebuilding the panel.
     */
    private void removeRow(int i) {
        rowList.remove(i);
        AppSettings.deleteSettingsWithPrefixDeep("V_C_VIEWER_PROPERTIESPANEL_ENTRY_");

        // update list with remaining entries
        String key = "";
        for (int k = 0; k < rowList.size(); k++) {
            if (k < 10) {
                key = "V_C_VIEWER_PROPERTIESPANEL_ENTRY_" + "0" + k;
            } else {
                key = "V_C_VIEWER_PROPERTIESPANEL_ENTRY_" + k;
            }

            String tmpCustomClassName = "";
            if (rowList.get(k).getCustomClass() != null) {
                tmpCustomClassName = rowList.get(k).getCustomClass().getName();
            }
            AppSettings.setSetting(key,
                    rowList.get(k).getAppKey()
                            + "#"
                            + rowList.get(k).getTfLabel().getText()
                            + "#"
                            + rowList.get(k).getTfEntryRow().getText()
                            + "#"
                            + rowList.get(k).getTfEntryColumn().getText()
                            + "#"
                            + rowList.get(k).getTfEntryWidth().getText()
                            + "#"
                            + rowList.get(k).getTfEntryHeight().getText()
                            + "#"
                            + tmpCustomClassName + "#" + rowList.get(k).getCustomVarName() + "#");
        }

        updatePanel();
    }

    /**
     * Writes the thirteen built-in entries under keys 01 to 13, with empty labels. Entries 01 to
     * 04 take column 1 with width 2, and the others fill columns 3 to 5 of rows 2 to 4 as 1x1
     * cells.
     */
    public static void restoreDefault() {
        AppSettings.setSetting("V_C_VIEWER_PROPERTIESPANEL_ENTRY_01", "MODUL_ABSIMTEXT_AUDATEN_AUFTRAG##1#1#2#1#");
        AppSettings.setSetting("V_C_VIEWER_PROPERTIESPANEL_ENTRY_02", "MODUL_ABSIMTEXT_AUDATEN_KUNDE##2#1#2#1#");
        AppSettings.setSetting("V_C_VIEWER_PROPERTIESPANEL_ENTRY_03", "MODUL_ABSIMTEXT_AGDATEN_ARBEITSGANG##3#1#2#1#");
        AppSettings.setSetting("V_C_VIEWER_PROPERTIESPANEL_ENTRY_04", "MODUL_ABSIMTEXT_AGDATEN_MASCHINENGRUPPE##4#1#2#1#");
        AppSettings.setSetting("V_C_VIEWER_PROPERTIESPANEL_ENTRY_05", "MODUL_ABSIMTEXT_AUDATEN_REFTERM##2#3#1#1#");
        AppSettings.setSetting("V_C_VIEWER_PROPERTIESPANEL_ENTRY_06", "MODUL_ABSIMTEXT_AGDATEN_AGSTART##3#3#1#1#");
        AppSettings.setSetting("V_C_VIEWER_PROPERTIESPANEL_ENTRY_07", "MODUL_ABSIMTEXT_AGDATEN_MATERIALBEREIT##4#3#1#1#");
        AppSettings.setSetting("V_C_VIEWER_PROPERTIESPANEL_ENTRY_08", "MODUL_ABSIMTEXT_AUDATEN_AUENDE##2#4#1#1#");
        AppSettings.setSetting("V_C_VIEWER_PROPERTIESPANEL_ENTRY_09", "MODUL_ABSIMTEXT_AGDATEN_OFFENEMENGE##3#4#1#1#");
        AppSettings.setSetting("V_C_VIEWER_PROPERTIESPANEL_ENTRY_10", "MODUL_ABSIMTEXT_AGDATEN_SIMPRIO##4#4#1#1#");
        AppSettings.setSetting("V_C_VIEWER_PROPERTIESPANEL_ENTRY_11", "MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_VERSPAETUNG##2#5#1#1#");
        AppSettings.setSetting("V_C_VIEWER_PROPERTIESPANEL_ENTRY_12", "MODUL_ABSIMTEXT_AGDATEN_OZEITLGRAD##3#5#1#1#");
        AppSettings.setSetting("V_C_VIEWER_PROPERTIESPANEL_ENTRY_13", "MODUL_ABSIMTEXT_AGDATEN_MANSTART##4#5#1#1#");
    }

    /**
     * Saves every row silently, so rows with invalid fields are left as stored and overlaps are
     * written without asking. It then takes the snapshot that restoreData uses.
     */
    @Override
    public void saveData() {
        for (int i = 0; i < rowList.size(); i++) {
            saveRow(i, false);
        }

        // The snapshot is read back from the settings after the saves, so it reflects what was
        // actually stored and not the text fields.
        List<String> idList = AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_PROPERTIESPANEL_ENTRY_");
        restoreMap.clear();
        for (String id : idList) {
            restoreMap.put(id, AppSettings.getSetting(id));
        }
    }

    /**
     * Stops at the first row that reports anything, so an accepted overlap (1) also ends the scan
     * and later rows are not tested. Only 2, meaning invalid values or a cancelled overlap, counts
     * as inconsistent.
     */
    @Override
    public boolean checkDataInconsistency() {
        int ret = 0; // 1: overlap accepted, 2: invalid values or overlap cancelled
        for (int i = 0; i < rowList.size(); i++) {
            ret = testOverlap(i);
            if (ret > 0) {
                break;
            }
        }
        return ret == 2;
    }

    /**
     * Works like the checks in saveRow but always shows its dialogs. It returns 0 when nothing is
     * found, 1 when an overlap is confirmed with OK, and 2 when values are invalid or the overlap
     * dialog is cancelled.
     */
    private int testOverlap(int i) {
        SimAdminParamRowPP param = rowList.get(i);

        int col1 = 0;
        int row1 = 0;
        int col2 = 0;
        int row2 = 0;

        try {
            col1 = Integer.parseInt(param.getTfEntryColumn().getText());
        } catch (Exception e) {
        }
        try {
            row1 = Integer.parseInt(param.getTfEntryRow().getText());
        } catch (Exception e) {
        }
        try {
            col2 = col1 + (Integer.parseInt(param.getTfEntryWidth().getText()) - 1);
        } catch (Exception e) {
        }
        try {
            row2 = row1 + (Integer.parseInt(param.getTfEntryHeight().getText()) - 1);
        } catch (Exception e) {
        }
        if (col1 <= 0 || col2 <= 0 || row1 <= 0 || row2 <= 0) {
            JOptionPane.showMessageDialog(this, AppSettings.getSetting("V_LB_ADMIN_PROPERTIES_INVALIDVALUES"), "", JOptionPane.ERROR_MESSAGE);
            // Focus goes to the first offending field in the order column, width, row, height.
            // Because col2 depends on col1, a bad column is reported before a bad width.
            if (col1 <= 0) {
                param.getTfEntryColumn().requestFocus();
            } else if (col2 <= 0) {
                param.getTfEntryWidth().requestFocus();
            } else if (row1 <= 0) {
                param.getTfEntryRow().requestFocus();
            } else {
                param.getTfEntryHeight().requestFocus();
            }
            return 2;
        }

        for (int j = 0; j < rowList.size(); j++) {
            if (j == i) {
                continue;
            }
            boolean overlap = true;
            int colTmp1 = 0;
            int rowTmp1 = 0;
            int colTmp2 = 0;
            int rowTmp2 = 0;
            try {
                colTmp1 = Integer.parseInt(rowList.get(j).getTfEntryColumn().getText());
            } catch (Exception e) {
            }
            try {
                rowTmp1 = Integer.parseInt(rowList.get(j).getTfEntryRow().getText());
            } catch (Exception e) {
            }
            try {
                colTmp2 = colTmp1 + (Integer.parseInt(rowList.get(j).getTfEntryWidth().getText()) - 1);
            } catch (Exception e) {
            }
            try {
                rowTmp2 = rowTmp1 + (Integer.parseInt(rowList.get(j).getTfEntryHeight().getText()) - 1);
            } catch (Exception e) {
            }

            if (colTmp1 <= 0 || colTmp2 <= 0 || rowTmp1 <= 0 || rowTmp2 <= 0) {
                continue;
            }

            if (col2 < colTmp1) {
                overlap = false;
            } else if (col1 > colTmp2) {
                overlap = false;
            } else if (row2 < rowTmp1) {
                overlap = false;
            } else if (row1 > rowTmp2) {
                overlap = false;
            }
            if (overlap) {
                // Unlike saveRow, any answer other than cancel, including closing the dialog,
                // returns 1 and is treated as accepted.
                int ret = JOptionPane.showConfirmDialog(this, AppSettings.getSetting("V_LB_ADMIN_PROPERTIES_OVERLAP"), "", JOptionPane.OK_CANCEL_OPTION);
                if (ret == JOptionPane.CANCEL_OPTION) {
                    return 2;
                }
                return 1;
            }
        }

        return 0;
    }

    /**
     * Clears the prefix before writing the snapshot so entries added since the last saveData are
     * removed, not only overwritten. The rows on screen are not rebuilt here.
     */
    @Override
    public void restoreData() {
        AppSettings.deleteSettingsWithPrefixDeep("V_C_VIEWER_PROPERTIESPANEL_ENTRY_");

        for (String id : restoreMap.keySet()) {
            AppSettings.setSetting(id, restoreMap.get(id));
        }
    }
}
