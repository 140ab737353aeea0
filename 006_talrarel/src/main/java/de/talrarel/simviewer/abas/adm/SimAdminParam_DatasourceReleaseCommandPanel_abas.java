/*
 * Lets a user view and edit the field settings of a release command connection and keep them in
 * the AppSettings store. setProperties reads each setting into a working field and a matching
 * snapshot field. The modal EditParamDialog shows the working values and copies its inputs back
 * into them when the window is closed. saveProperties then writes the working values to the
 * settings and reads them back, while restoreProperties writes the snapshot values back instead.
 * Boolean settings are stored as "1" or "0", and the panel itself shows only a small toolbar with
 * the edit button and, when supported, the FOP toggle.
 */
package de.talrarel.simviewer.abas.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.IDatasourceObject;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimTextField;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.SimAdminParamInteractions;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

/**
 * Administration einer "Freigabe"-Command-Connection (abas)
 */
public class SimAdminParam_DatasourceReleaseCommandPanel_abas extends
        SimAdminParam_DatasourceCommandPanel_abas {
    private static final long   serialVersionUID         = 1L;

    /**
     * Snapshot of each setting as last read by setProperties; restoreProperties writes these back,
     * so they hold the state to return to.
     */
    private String origAgStart = "";
    private String origAgEnde = "";
    private String origMgr = "";
    private String origApszusmgr = "";
    private String origFm = "";
    private String origTr = "";
    private String origTe = "";
    private boolean origWritematerialdates = false;
    private String origFvStart = "";
    private String origFvEnde = "";
    private boolean origApsgeplant = false;
    private boolean origTermfix = false;
    private boolean origVfix = false;
    private boolean origGesamtbedarf = false;
    
    /**
     * Working values shown in and filled by EditParamDialog; saveProperties stores them in the
     * settings.
     */
    private String agStart = "";
    private String agEnde = "";
    private String mgr = "";
    private String apszusmgr = "";
    private String fm = "";
    private String tr = "";
    private String te = "";
    /**
     * Static, so one value is shared by every instance of this panel and can be changed through
     * setWritematerialdates without an instance; each setProperties call overwrites it from the
     * settings.
     */
    private static boolean writematerialdates = false;
    private String fvStart = "";
    private String fvEnde = "";
    private boolean termfix = false;
    private boolean vfix = false;
    private boolean apsgeplant = false;
    private boolean gesamtbedarf = false;
    
    /**
     * Used only to position EditParamDialog relative to this dialog.
     */
    private JDialog owner = null;

    public SimAdminParam_DatasourceReleaseCommandPanel_abas(IDatasourceObject dso, JDialog owner) {
        super(dso);
        this.owner = owner;    
        // Loads the working values and snapshots before the edit button can open the dialog, since
        // the dialog seeds its inputs from these fields.
        setProperties();
        // Replaces any tooltip set on the edit button before this line, such as the generic one
        // from initPanel, with the product planning fields text.
        btEditConnection.setToolTipText(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN"));
        btEditConnection.setEnabled(true);   
    }
    
    @Override
    protected void initValues() {
        // Fixed defaults for this connection type: DB and group are both "0" and the connection
        // checkbox starts selected; initPanel disables both text fields, so the user cannot change
        // these values.
        tfConnDB.setText("0");
        tfConnGroup.setText("0");
        chbConnSelected.setSelected(true);
    }

    @Override
    protected void initPanel() {
        // Connection-Button:
        // Einstellbar
        btEditConnection = new JButton();
        btEditConnection.setIcon(SimIcon.editObjectIcon);
        btEditConnection.setToolTipText(AppSettings.getSetting("MODUL_ADMIN_LB_CONN_EDIT"));
        // Clicks are handled by this panel's own actionPerformed, as for the other connection
        // buttons.
        btEditConnection.addActionListener(this);
        
        // Instant-Connection-Button
        // Einstellbar
        btInstantConnection = new JToggleButton(SimIcon.instantUpdate);
        btInstantConnection.setFocusPainted(false);
        btInstantConnection.setFocusable(false);
        btInstantConnection.setSelected(false);
        btInstantConnection.setToolTipText(AppSettings.getSetting("MODUL_ADMIN_LB_CONN_INSTANT"));
        btInstantConnection.addActionListener(this);

        // FOP-Connection-Button
        // Einstellbar
        btFopEnabled = new JToggleButton(SimIcon.fopmode);
        btFopEnabled.setFocusPainted(false);
        btFopEnabled.setFocusable(false);

        // The toggle starts in the FOP state currently stored on the command.
        if (super.getDsoCommand().isFopEnabled()) {
            btFopEnabled.setSelected(true);
        } else {
            btFopEnabled.setSelected(false);
        }
        btFopEnabled.setToolTipText(AppSettings.getSetting("MODUL_ADMIN_LB_CONN_FOPMODE"));
        btFopEnabled.addActionListener(this);
        
        // CheckBox:
        // Einstellbar
        chbConnSelected.addActionListener(this);

        // Instant update, DB and group cannot be changed for this connection type; only the edit
        // button stays usable.
        btInstantConnection.setEnabled(false);
        tfConnDB.setEnabled(false);
        tfConnGroup.setEnabled(false);
        btEditConnection.setEnabled(true);

        // Layoutanweisungen
        GridBagConstraints c = new GridBagConstraints();
        setLayout(new GridBagLayout());

        // Connections.
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.gridx = 0;
        c.gridy = 0;

        JToolBar tmpConnectionButtons = new JToolBar();
        tmpConnectionButtons.setFloatable(false);
        
        // The FOP toggle is only shown when the command supports FOP; otherwise it is created but
        // never added to the toolbar.
        if (super.getDsoCommand().isWithFop()) {
            tmpConnectionButtons.add(btFopEnabled);
        }
        
        tmpConnectionButtons.add(btEditConnection);

        add(tmpConnectionButtons, c);

        // Platzhalter:
        c.gridx = 2;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 1;
        // A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, so this empty panel
        // fills the rest of the grid and, with weights of 1, takes all spare space, which keeps
        // the toolbar at the top left.
        c.gridheight = 0;
        c.gridwidth = 0;
        add(new JPanel(), c);
    }
    
    /**
     * Setzt die Eigenschaften
     */
    private void setProperties() {
        agStart = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGSTART");
        agEnde = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGENDE");
        mgr = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_MGR");
        apszusmgr = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSZUSMGR");
        fm = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FM");
        tr = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TR");
        te = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TE");
        // Only the exact text "1" gives true; "0", an empty string or any other text gives false.
        writematerialdates = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_WRITEMATERIALDATES").equals("1") ? true : false;
        
        fvStart = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVSTART");
        fvEnde = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVENDE");
        // Same "1" rule as for the material dates flag; each of these four flags is read
        // independently.
        termfix = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TERMFIX").equals("1") ? true : false;
        vfix = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_VFIX").equals("1") ? true : false;
        apsgeplant = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSGEPLANT").equals("1") ? true : false;   
        gesamtbedarf = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_GESAMTBEDARF").equals("1") ? true : false;   
        
        // Snapshots are taken right after reading; because saveProperties calls this method again,
        // the snapshot then moves to the just saved values and a later restore returns to them.
        origAgStart = agStart;
        origAgEnde = agEnde;
        origMgr = mgr;
        origApszusmgr = apszusmgr;
        origFm = fm;
        origTr = tr;
        origTe = te;
        origWritematerialdates = writematerialdates;
        origFvStart = fvStart;
        origFvEnde = fvEnde;
        origTermfix = termfix;
        origVfix = vfix;
        origApsgeplant = apsgeplant;
        origGesamtbedarf = gesamtbedarf;
    }

    /**
     * Werte Editieren
     */
    protected void editParam() {
        // The dialog is modal and its constructor shows it, so this call returns only after the
        // dialog has closed and saveValues has updated the working fields.
        new EditParamDialog();
    }
    
    /**
     * @see de.talrarel.simviewer.abas.adm.SimAdminParam_DatasourceCommandPanel_abas#saveProperties()
     */
    protected void saveProperties() {
        // Base connection settings are stored first, then the release field keys.
        super.saveProperties();
        
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGSTART", agStart);
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGENDE", agEnde);
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_MGR", mgr);
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSZUSMGR", apszusmgr);
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FM", fm);
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TR", tr);
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TE", te);
        // Each boolean key is first set to "0" and then overwritten with "1" if its field is true;
        // for example termfix true ends as "1", termfix false stays "0".
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_WRITEMATERIALDATES", "0");
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVSTART", fvStart);
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVENDE", fvEnde);
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TERMFIX", "0");
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_VFIX", "0");
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSGEPLANT", "0");
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_GESAMTBEDARF", "0");
        
        if(writematerialdates == true) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_WRITEMATERIALDATES", "1");
        if(termfix == true) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TERMFIX", "1");
        if(vfix == true) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_VFIX", "1");
        if(apsgeplant == true) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSGEPLANT", "1");
        if(gesamtbedarf == true) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_GESAMTBEDARF", "1");
        
        // Reading back aligns the working fields and the snapshots with what was just stored.
        setProperties();
    }
    
    /**
     * @see de.talrarel.simviewer.abas.adm.SimAdminParam_DatasourceCommandPanel_abas#restoreProperties()
     */
    protected void restoreProperties() {
        super.restoreProperties();
        
        // Text settings go back to their snapshot values exactly as read, without trimming.
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGSTART", origAgStart);
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGENDE", origAgEnde);
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_MGR", origMgr);
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSZUSMGR", origApszusmgr);
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FM", origFm);
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TR", origTr);
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TE", origTe);
        // Boolean keys follow the same "0" then "1" pattern as in saveProperties, driven by the
        // snapshot flags.
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_WRITEMATERIALDATES", "0");
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVSTART", origFvStart);
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVENDE", origFvEnde);
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TERMFIX", "0");
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_VFIX", "0");
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSGEPLANT", "0");
        AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_GESAMTBEDARF", "0");
        
        // Only the settings store is reset here; the working fields keep their current values
        // until setProperties runs again.
        if(origWritematerialdates == true) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_WRITEMATERIALDATES", "1");
        if(origTermfix == true) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TERMFIX", "1");
        if(origVfix == true) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_VFIX", "1");
        if(origApsgeplant == true) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSGEPLANT", "1");
        if(origGesamtbedarf == true) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_GESAMTBEDARF", "1");
    }
    
    /**
     * Modal editor for the working values, split into a reservation section on the left and a
     * production proposal section on the right. Closing the window is the only way out and always
     * copies every input back into the outer panel's working fields; nothing is written to the
     * settings store from here, which is left to saveProperties.
     */
    class EditParamDialog extends JDialog {
        private static final long   serialVersionUID = 1L;
        
        /**
         * Field initializers run before the constructor body, so each text field holds the outer
         * working value at the moment the dialog is created; the checkboxes get their states later
         * in initValues.
         */
        private SimTextField tfAgStart = new SimTextField(agStart);
        private SimTextField tfAgEnde = new SimTextField(agEnde);
        private SimTextField tfMgr = new SimTextField(mgr);
        private SimTextField tfApszusmgr = new SimTextField(apszusmgr);
        private SimTextField tfFm = new SimTextField(fm);
        private SimTextField tfTr = new SimTextField(tr);
        private SimTextField tfTe = new SimTextField(te);
        private SimCheckBox chkWritematerialdates = new SimCheckBox();
        
        private SimTextField tfFvStart = new SimTextField(fvStart);
        private SimTextField tfFvEnde = new SimTextField(fvEnde);
        private SimCheckBox chkTermfix = new SimCheckBox();
        private SimCheckBox chkVfix = new SimCheckBox();
        private SimCheckBox chkApsgeplant = new SimCheckBox();
        private SimCheckBox chkGesamtbedarf = new SimCheckBox();
        
        private Color      labelBackgroundColor = SimLayoutManager.getDefaultPanelBackgroundColor();           // Panel-Hintergrundfarbe
        /**
         * The border uses the panel background colour, so it adds spacing around the section
         * titles without a visible line.
         */
        private Border     border               = BorderFactory.createMatteBorder(1, 2, 1, 2, labelBackgroundColor);                                                   // Rahmen der Abschnittsüberschriften
    /**
     * Small horizontal weight for the spacer column, so the two sections at 0.5 each receive
     * almost all of the width.
     */
    private float      platzhalterWeight    = 0.01f;                                                            // Gewichtung des Panels für größenkorrektur

        /**
         * initPanel has to run last because it ends with setVisible(true), which blocks on this
         * modal dialog until it is closed; the checkbox states and listener must already be in
         * place by then.
         */
        public EditParamDialog() {
            initValues();
            initActionhandler();
            initPanel();
        }
        
        private void initValues() {
            chkWritematerialdates.setSelected(writematerialdates);
            chkTermfix.setSelected(termfix);
            chkVfix.setSelected(vfix);
            chkApsgeplant.setSelected(apsgeplant);
            chkGesamtbedarf.setSelected(gesamtbedarf);
        }
        
        private void initActionhandler() {
            // Guards against turning off material date writing while materials can still be
            // dragged in the general settings.
            chkWritematerialdates.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JCheckBox cb = (JCheckBox) e.getSource();

                    // Only unticking is checked; ticking the box needs no confirmation.
                    if (!cb.isSelected()) {
                        // Walks the rows of the admin parameter list and finds the relevant ones
                        // by comparing their label text with the localized label settings.
                        for (SimAdminParamRow entry : SimAdminParamInteractions.getRowList()) {                    
                            if(entry.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_BEREIT"))) {
                                // If material readiness is already off, no prompt is needed and
                                // the listener ends; this only takes effect when that row comes
                                // before the draggable row in the list.
                                if(entry.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
                                    return;
                                }
                            } else if(entry.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_VERSCHIEBBAR"))) {
                                // Materials are still draggable, so the user must confirm that
                                // this option is switched off together with the material dates.
                                if(entry.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))) {
                                    String dialog1 = AppSettings.getSetting("MODUL_LB_ADMIN_WRITEMATERIALDATES_DIALOG_1");
                                    // Builds the menu path shown to the user as General -->
                                    // Dragging --> draggable material, joined with arrows.
                                    String dialog2 = AppSettings.getSetting("V_ADMIN_BT_ALLGEMEIN") + " --> " + AppSettings.getSetting("V_ADMIN_BT_DRAGGING") + " --> " + AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_VERSCHIEBBAR");
                                    String path = dialog1 + " " + dialog2 + " ";
                                    String dialog3 = AppSettings.getSetting("MODUL_LB_ADMIN_WRITEMATERIALDATES_DIALOG_2");
                                    String message = path + dialog3;
                                    int reply = JOptionPane.showConfirmDialog(SimV.getFrame(),
                                            message, "", JOptionPane.OK_CANCEL_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);
                                    // OK sets the other row's combo box to the false label; Cancel
                                    // ticks this box again, so both options keep their previous
                                    // state.
                                    if (reply == JOptionPane.OK_OPTION) {
                                        entry.getCbValues().setSelectedItem(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
                                    } else {
                                        cb.setSelected(true);
                                    }
                                }
                            }
                        }
                    }
                }            
            });
        }

        private void initPanel() {
            // The close button does nothing by itself; the window listener saves and disposes, so
            // closing always keeps the edits.
            setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            this.addWindowListener(new SimGanttListener());

            GridBagConstraints c = new GridBagConstraints();
            setLayout(new GridBagLayout());

            // Titelpanel Reservierungsdaten:
            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.gridwidth = 1;
            // Both section columns share the width equally at 0.5 each.
            c.weightx = 0.5f;
            c.gridheight = 1;
            c.weighty = 0f;
            c.gridx = 0;
            c.gridy = 0;
            // Left inset of 8 pixels keeps the reservation section off the dialog edge; the right
            // section uses a right inset of 8 instead.
            c.insets = new Insets(7, 8, 5, 0);

            JComponent titleResBackup = SimLayoutManager.getSectionComponent(" "
                    + AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE_RESERVIERUNG"));
            titleResBackup.setBorder(border);
            add(titleResBackup, c);

            // Reservierungspanel:
            c.insets = new Insets(2, 8, 0, 0);
            c.gridx = 0;
            c.gridy = 1;
            add(getResPanel(), c);

            // Platzhalter:
            c.weightx = platzhalterWeight;
            // The spacer spans rows 0 and 1 in column 1, between the two sections.
            c.gridheight = 2;
            c.gridx = 1;
            c.gridy = 0;
            add(new JPanel(), c);

            // Titelpanel Fertigungsvorschlag:
            c.weightx = 0.5f;
            c.gridheight = 1;
            c.insets = new Insets(7, 0, 5, 0);
            // The right section sits in column 4; no cell is placed in columns 2 and 3, so they
            // take no width.
            c.gridx = 4;
            c.gridy = 0;

            JComponent titleAvBackup = SimLayoutManager.getSectionComponent(" "
                    + AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE_FERTIGUNGSVORSCHLAG"));
            titleAvBackup.setBorder(border);
            add(titleAvBackup, c);

            // Fertigungsvorschlagspanel:
            c.insets = new Insets(2, 0, 0, 8);
            c.gridx = 4;
            c.gridy = 1;
            add(getFvPanel(), c);

            // pack works out the preferred height; the width is then fixed at 1140 pixels and
            // resizing is turned off.
            pack();
            setSize(1140, (int) getPreferredSize().getHeight());
            // Modality must be set before setVisible so that showing the dialog blocks the caller.
            setModal(true);
            // Centres the dialog on the outer panel's owner dialog.
            setLocationRelativeTo(SimAdminParam_DatasourceReleaseCommandPanel_abas.this.owner);
            setTitle(AppSettings.getSetting("MODUL_LB_DSO_RELEASE") + ": " + AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN"));
            setIconImage(SimIcon.favicon.getImage());
            setResizable(false);
            // Must stay the last step: on this modal dialog the call blocks until the window is
            // disposed in closeWindow.
            setVisible(true);
        }
        
        // ein Reservierungspanel mit den Feldern
        private JPanel getResPanel() {
            // Builds eight label and input rows in two columns; labels get weight 0 and inputs
            // weight 1, so any extra width goes to the inputs.
            JPanel res = new JPanel();

            GridBagConstraints c = new GridBagConstraints();
            res.setLayout(new GridBagLayout());

            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.gridwidth = 1;
            c.weightx = 0;
            c.gridheight = 1;
            c.weighty = 0;
            c.gridx = 0;
            c.gridy = 0;
            // Each row keeps 5 pixels above and 5 pixels between label and input; these insets
            // apply to all rows below.
            c.insets = new Insets(5, 0, 0, 5);
            res.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AGDATEN_AGSTART")),
                    c);

            c.gridx = 1;
            c.weightx = 1.0f;
            res.add(tfAgStart, c);

            c.weightx = 0.0f;
            c.gridx = 0;
            c.gridy = 1;
            res.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AGDATEN_AGENDE")), c);
            
            c.gridx = 1;
            c.weightx = 1.0f;
            res.add(tfAgEnde, c);
            
            c.weightx = 0.0f;
            c.gridx = 0;
            c.gridy = 2;
            res.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMRSDATEN_MGR")), c);
            
            c.gridx = 1;
            c.weightx = 1.0f;
            res.add(tfMgr, c);
            
            c.weightx = 0.0f;
            c.gridx = 0;
            c.gridy = 3;
            res.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMRSDATEN_APSZUSMGR")), c);
            
            c.gridx = 1;
            c.weightx = 1.0f;
            res.add(tfApszusmgr, c);
            
            c.weightx = 0.0f;
            c.gridx = 0;
            c.gridy = 4;
            res.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMAGDATEN_FM")), c);
            
            c.gridx = 1;
            c.weightx = 1.0f;
            res.add(tfFm, c);
            
            c.weightx = 0.0f;
            c.gridx = 0;
            c.gridy = 5;
            res.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMAGDATEN_RUESTZEIT")), c);
            
            c.gridx = 1;
            c.weightx = 1.0f;
            res.add(tfTr, c);
            
            c.weightx = 0.0f;
            c.gridx = 0;
            c.gridy = 6;
            res.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMAGDATEN_EINZELZEIT")), c);
            
            c.gridx = 1;
            c.weightx = 1.0f;
            res.add(tfTe, c);
            
            c.weightx = 0.0f;
            c.gridx = 0;
            c.gridy = 7;
            
            // Row 7 holds the checkbox whose unticking is guarded by the listener from
            // initActionhandler.
            res.add(new JLabel(AppSettings.getSetting("MODUL_LB_ADMIN_WRITEMATERIALDATES")), c);

            c.gridx = 1;
            c.weightx = 1.0f;
            res.add(chkWritematerialdates, c);

            return res;
        }
        
        // ein Fertigungsvorschlagspanel mit den Feldern
        private JPanel getFvPanel() {
            // Builds six label and input rows plus two hint lines, using the same two-column
            // scheme as getResPanel.
            JPanel res = new JPanel();

            GridBagConstraints c = new GridBagConstraints();
            res.setLayout(new GridBagLayout());

            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.gridwidth = 1;
            c.weightx = 0;
            c.gridheight = 1;
            c.weighty = 0;
            c.gridx = 0;
            c.gridy = 0;
            c.insets = new Insets(5, 0, 0, 5);
            res.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AUDATEN_AUSTART")),
                    c);

            c.gridx = 1;
            c.weightx = 1.0f;
            res.add(tfFvStart, c);

            c.weightx = 0.0f;
            c.gridx = 0;
            c.gridy = 1;
            res.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AUDATEN_AUENDE")), c);
            
            c.gridx = 1;
            c.weightx = 1.0f;
            res.add(tfFvEnde, c);
            
            c.weightx = 0.0f;
            c.gridx = 0;
            c.gridy = 2;
            res.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_TERMFIX")), c);
            
            c.gridx = 1;
            c.weightx = 1.0f;
            res.add(chkTermfix, c);
            
            c.weightx = 0.0f;
            c.gridx = 0;
            c.gridy = 3;
            // The single star links this label to the first hint line below; the double star on
            // the next label links to the second.
            res.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_VFIX") + "*"), c);
            
            c.gridx = 1;
            c.weightx = 1.0f;
            res.add(chkVfix, c);
            
            c.weightx = 0.0f;
            c.gridx = 0;
            c.gridy = 4;
            res.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_GESAMTBEDARF") + "**"), c);
            
            c.gridx = 1;
            c.weightx = 1.0f;
            res.add(chkGesamtbedarf, c);
            
            c.weightx = 0.0f;
            c.gridx = 0;
            c.gridy = 5;
            res.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_APSGEPLANT")), c);
            
            c.gridx = 1;
            c.weightx = 1.0f;
            res.add(chkApsgeplant, c);
            
            c.weightx = 0.0f;
            c.gridx = 0;
            c.gridy = 6;
            // Hint lines span both columns; gridwidth stays at 2 for the following row as well.
            c.gridwidth = 2;
            res.add(new JLabel("* " + AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_VFIX_HINT")), c);
            
            c.weightx = 0.0f;
            c.gridx = 0;
            c.gridy = 7;
            c.gridwidth = 2;
            res.add(new JLabel("** " + AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_GESAMTBEDARF_HINT")), c);

            return res;
        }
        
        /**
         * Saves before disposing, so the outer fields already hold the new values when the
         * blocking setVisible call in the constructor returns.
         */
        protected void closeWindow() {
            saveValues();
            dispose();
        }

        private void saveValues() {            
            // Inputs are trimmed, so leading and trailing blanks are never stored; an empty input
            // becomes an empty string.
            agStart = tfAgStart.getText().trim();
            agEnde = tfAgEnde.getText().trim();
            mgr = tfMgr.getText().trim();
            apszusmgr = tfApszusmgr.getText().trim();
            fm = tfFm.getText().trim();
            tr = tfTr.getText().trim();
            te = tfTe.getText().trim();
            // Assigns the static field, so the new value is visible to every instance of the outer
            // panel.
            writematerialdates = chkWritematerialdates.isSelected();
            fvStart = tfFvStart.getText().trim();
            fvEnde = tfFvEnde.getText().trim();
            
            termfix = chkTermfix.isSelected();
            vfix = chkVfix.isSelected();
            apsgeplant = chkApsgeplant.isSelected();
            gesamtbedarf = chkGesamtbedarf.isSelected();
        }
        
        /**
         * Routes the window close to closeWindow; minimizing and restoring the dialog are left as
         * no-ops.
         */
        class SimGanttListener extends WindowAdapter {
            /**
             * Listener für den Dialog
             */
            public SimGanttListener() {
                super();
            }

            @Override
            public void windowClosing(WindowEvent evt) {
                closeWindow();
            }

            @Override
            public void windowIconified(WindowEvent evt) {}

            @Override
            public void windowDeiconified(WindowEvent evt) {}
        }
    }

    /**
     * @param writematerialdates the writematerialdates to set
     */
    public static void setWritematerialdates(boolean writematerialdates) {
        // Writes the static field shared by all panels; it reaches the settings on the next
        // saveProperties, while the next setProperties overwrites it from the settings.
        SimAdminParam_DatasourceReleaseCommandPanel_abas.writematerialdates = writematerialdates;
    }
}
