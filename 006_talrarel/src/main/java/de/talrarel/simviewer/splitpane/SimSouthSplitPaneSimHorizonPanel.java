/*
 * Swing panel that chooses how a simulation is started and bounded, and launches it. The user
 * picks either the dataset's initial start or a date from a spinner as the start, and can turn on
 * a horizon given in days. The constructor calls initPanel, which sizes the horizon field and the
 * run button and then builds the grid through initPanelAllsim; that method first calls
 * initValuesAllsim, so the horizon field must already exist. Widget events write the current
 * choices into AppSettings. Edits to the horizon text and calls to getSimEnde run setSimDates,
 * which recomputes simStart and simEnde; the run button calls simPanel.runSim and stays disabled
 * until enableBtSimulation is called.
 */
package de.talrarel.simviewer.splitpane;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimFormattedTextField;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimRadioButton;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.action.sim.SimSimulationDateSpinner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Implementierung des Panels mit Start- und Endedat
 * 
 */
public class SimSouthSplitPaneSimHorizonPanel extends JPanel implements ActionListener, ChangeListener, DocumentListener {
    private static final long serialVersionUID = 1L;

    /**
     * Owning simulation panel: it gives the run button's preferred size and receives the runSim
     * call.
     */
    private SimSouthSplitPaneSimulationPanel simPanel = null;
    /**
     * Dataset whose start and end times seed the dates, the horizon and the button text.
     */
    private AbSimSADDaten actSad = null;

    private SimRadioButton btRStartInit = new SimRadioButton(AppSettings.getSetting("MODUL_CAL_LB_INIT_SIMSTART"));
    private SimRadioButton btRStartAktuell = new SimRadioButton(AppSettings.getSetting("MODUL_CAL_LB_ACTUAL_SIMSTART"));
    /**
     * Spinner for a start date other than the dataset's; it is enabled only while btRStartAktuell
     * is selected.
     */
    private SimSimulationDateSpinner spinnerStartAktuell = new SimSimulationDateSpinner(0);    
    private SimCheckBox chbHorizonActive = new SimCheckBox();
    /**
     * Horizon length in whole days; it is created in initPanel because it needs a NumberFormat.
     */
    private SimFormattedTextField horizon = null;
    private JLabel lbStartInit = new JLabel();
   
    private Border border = BorderFactory.createMatteBorder(1, 2, 1, 2, SimLayoutManager.getSectionBackgroundColor());

    /**
     * Start and end in epoch milliseconds, written only by setSimDates; a simEnde of 0 means no
     * end.
     */
    private long simStart = 0;
    private long simEnde = 0;

    private String btSimEnabledText = AppSettings.getSetting("MODUL_CAL_LB_SIMULATION");
    private String btSimEnabledTextMultisim = AppSettings.getSetting("MODUL_CAL_LB_SIMULATION_MULTI");
    /**
     * Red bold HTML label shown while a run is in progress; initPanel also uses it to size the
     * button.
     */
    private String btSimDisabledText = "<html><font color=red><b>" + AppSettings.getSetting("MODUL_CAL_LB_SIMULATION_RUNS") + "</b></font></html>";
    private JButton btSimulation = new JButton(btSimEnabledText);

    private ISimView actView = null;
    
    /**
     * Horizontal gap in pixels between column groups; the spacer cells use half of it on each
     * side.
     */
    private int insetwidthBetweenColumns = 10;

    public SimSouthSplitPaneSimHorizonPanel(AbSimSADDaten actSad, SimSouthSplitPaneSimulationPanel simPanel) {

        this.actSad = actSad;
        this.simPanel = simPanel;
        initPanel(actSad);
    }

    public void initPanel(AbSimSADDaten actSad) {
        int horizonDays = 0;
        // The dataset's own span is used only when it has an end after its start; otherwise the
        // stored duration setting is used.
        if (actSad.getEndeSim() > 0 && actSad.getEndeSim() > actSad.getStartSim()) {
            // Divides the span by 86,400,000 ms per day and truncates, so a 36-hour span gives 1
            // day and exactly ten days gives 10.
            horizonDays = (int) ((actSad.getEndeSim() - actSad.getStartSim()) / (1000 * 60 * 60 * 24));
        } else {
            String s = AppSettings.getSetting("V_C_VIEWER_CAL_SIM_DURATION");
            try {
                // A missing or non-numeric setting makes parseInt throw, which falls back to 30
                // days.
                horizonDays = Integer.parseInt(s);
            } catch (Exception e) {
                horizonDays = 30;
            }
        }
        
        NumberFormat numberFormat = NumberFormat.getInstance();
        // Grouping is off so large day counts show no separators and the text parses back with
        // Integer.parseInt in setSimDates.
        numberFormat.setGroupingUsed(false);
        horizon = new SimFormattedTextField(numberFormat);
        // The text is set before the document listener is added in initPanelAllsim, so it does not
        // trigger setSimDates.
        horizon.setText(horizonDays + "");

        // Groesse Runs-Button auf Maximalgroesse fuer BT_Simulation!!
        JButton btRuns = new JButton(this.btSimDisabledText);
        // Starts from the owner's size, then widens the button if the "runs" label would not fit
        // once scaled.
        btSimulation.setPreferredSize(simPanel.getBtSimulationPrefferedSize());
        if (btSimulation.getPreferredSize().getWidth() < btRuns.getPreferredSize().getWidth() * SimLayoutManager.scale) {
            // Applies only half the extra scale; with scale 2 the factor is 1.5, so a 100-pixel
            // "runs" button sets the width to 150 whenever the current width is below 200.
            float scaleFaktor = 1 + (SimLayoutManager.scale - 1) / 2;
            btSimulation.setPreferredSize(new Dimension((int) (btRuns.getPreferredSize().getWidth() * scaleFaktor), (int) (btRuns.getPreferredSize().getHeight())));
        }
        
        JPanel allSimPanel = this.initPanelAllsim();

        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(new GridBagLayout());

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 5, 5);

        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Row 0 holds the control grid; it takes all horizontal stretch and is anchored top-left.
        add(allSimPanel, gbc);

        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridy = 1;
        gbc.gridheight = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // Filler in row 1 takes the vertical stretch, so the controls stay at the top.
        add(new JPanel(), gbc);

    }

    private JPanel initPanelAllsim() {
        // Sets button text, checkbox and horizon enabled state before the listeners below are
        // attached.
        this.initValuesAllsim();

        this.lbStartInit.setText(SimDate.getDateAsStringLong(actSad.getStartSim()));
        this.btRStartInit.setSelected(true);
        this.btRStartAktuell.setSelected(false);
        this.spinnerStartAktuell.setEnabled(false);
        String setting = AppSettings.getSetting("M_C_MANAGER_CAL_WITH_INIT_START");
        // With no stored choice, the dataset's initial start is kept and "1" is stored as the
        // default; only "0" selects the spinner date.
        if (setting == null) {
            AppSettings.setSetting("M_C_MANAGER_CAL_WITH_INIT_START", "1");
        } else if (setting.trim().equals("0")) {
            this.btRStartInit.setSelected(false);
            this.btRStartAktuell.setSelected(true);
            this.spinnerStartAktuell.setEnabled(true);
        } else {
            this.btRStartInit.setSelected(true);
            this.btRStartAktuell.setSelected(false);
            this.spinnerStartAktuell.setEnabled(false);
        }
        btRStartInit.setBorder(null);
        btRStartAktuell.setBorder(null);
        
        this.btSimulation.setToolTipText(AppSettings.getSetting("MODUL_CAL_LB_SIMULATION") + " (F4)");

        // The group makes the two start options mutually exclusive.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.btRStartInit);
        buttonGroup.add(this.btRStartAktuell);

        // Listeners are attached after the initial state is set. The checkbox, both radio buttons
        // and the run button all go to actionPerformed.
        this.chbHorizonActive.addActionListener(this);
        this.spinnerStartAktuell.getSpinner().addChangeListener(this);
        this.horizon.getDocument().addDocumentListener(this);
        this.btRStartInit.addActionListener(this);
        this.btRStartAktuell.addActionListener(this);
        this.btSimulation.addActionListener(this);

        // The field width follows the UI scale: with scale 1.5 it is 60 pixels, and the height
        // stays 20.
        Dimension d = new Dimension(Math.round(40 * SimLayoutManager.scale), 20);
        this.horizon.setPreferredSize(d);


        this.chbHorizonActive.setBorder(null);
        
        JPanel jPanel = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        jPanel.setLayout(new GridBagLayout());
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(2, 2, 2, 2);
        

        // JPanel mit Sim-Button
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        jPanel.add(this.btSimulation, gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.ipady = 4;        
        jPanel.add(new JLabel(" "), gbc);
        gbc.ipady = 0;
                
        // Platzhalter
        gbc.insets = new Insets(2, this.insetwidthBetweenColumns/2, 2, this.insetwidthBetweenColumns/2);
        gbc.gridwidth = 1;
        gbc.gridheight = 5;
        gbc.gridx = 1;
        gbc.gridy = 1;
        jPanel.add(new JPanel(), gbc);

        // Separator
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 6;
        // The 1×1 preferred size keeps the separator from widening its column; its fill makes it
        // span its six rows.
        JSeparator separator = new JSeparator(javax.swing.JSeparator.VERTICAL);
        separator.setPreferredSize(new Dimension(1, 1));
        jPanel.add(separator, gbc);
        
        // Platzhalter
        gbc.insets = new Insets(2, this.insetwidthBetweenColumns/2, 2, this.insetwidthBetweenColumns/2);
        gbc.gridwidth = 1;
        gbc.gridheight = 5;
        gbc.gridx = 3;
        gbc.gridy = 1;
        jPanel.add(new JPanel(), gbc);

        
        // Panel mit INIT_SIMSTART Radiobutton und Bezeichnung
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 4;
        gbc.gridy = 1;
        // The radio button gets its own wider insets, which are reset right after it is added.
        gbc.insets = new Insets(4, 2, 4, 4);
        jPanel.add(this.btRStartInit, gbc);

        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridx = 5;
        gbc.gridy = 1;
        JPanel pnStartInit = new JPanel();
        pnStartInit.setLayout(new BorderLayout());
        // The initial-start date label is pushed to the right edge of its cell.
        pnStartInit.add(lbStartInit, BorderLayout.EAST);
        jPanel.add(pnStartInit, gbc);

        // Panel mit AKTUELL_SIMSTART Radiobutton und Datumsspinner
        gbc.gridx = 4;
        gbc.gridy = 2;
        jPanel.add(this.btRStartAktuell, gbc);

        gbc.gridx = 5;
        gbc.gridy = 2;
        jPanel.add(this.spinnerStartAktuell, gbc);

        // Platzhalter
        gbc.insets = new Insets(2, this.insetwidthBetweenColumns, 2, this.insetwidthBetweenColumns);
        gbc.gridwidth = 1;
        gbc.gridx = 6;
        gbc.gridy = 1;
        jPanel.add(new JPanel(), gbc);
        
        
        //ChaeckBox Horizon aktiv
        gbc.weightx = 0;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 7;
        gbc.gridy = 1;
        jPanel.add(this.chbHorizonActive, gbc);

        gbc.gridx = 8;
        gbc.gridy = 1;
        jPanel.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMSADDATEN_HORIZONT_AKTIV")), gbc);

        
        // entsprechende Werte
        gbc.gridx = 7;
        gbc.gridy = 2;
        gbc.insets = new Insets(2, 2, 2, 4);
        jPanel.add(this.horizon, gbc);
        
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridx = 8;
        gbc.gridy = 2;
        jPanel.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMSADDATEN_HORIZONT")), gbc);
       
        
        //Rest auffuellen
        gbc.gridx = 11;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 4;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        jPanel.add(new JPanel(), gbc);
        
        return jPanel;

    }

    private void initValuesAllsim() {
        NumberFormat n = NumberFormat.getInstance();
        n.setGroupingUsed(false);

        // PANEL SIMULATION
        if (actSad.isMultisim()) {
            btSimulation.setText(this.btSimEnabledTextMultisim);
        } else {
            btSimulation.setText(this.btSimEnabledText);
        }
        if (actSad.getEndeSim() == 0) {
            chbHorizonActive.setSelected(false);
            horizon.setEnabled(false);
        } else {
            chbHorizonActive.setSelected(true);
            horizon.setEnabled(true);
        }
        // While the "V" dataset is running a simulation, the dataset-derived values stay;
        // otherwise the stored settings override them.
        if (SimBasic.getActualDataset("V") != null && SimBasic.getActualDataset("V").isSimulation()) {
            return;
        } else {
            // Only a stored "1" selects the multi-simulation label; a missing or other value gives
            // the single label.
            if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_ACTIVATED") != null && AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_ACTIVATED").equals("1")) {
                btSimulation.setText(btSimEnabledTextMultisim);
            } else {
                btSimulation.setText(btSimEnabledText);
            }
            // A missing horizon setting leaves the dataset-derived checkbox state untouched.
            if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_HORIZONT_AKTIV") != null) {
                if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_HORIZONT_AKTIV").equals("1")) {
                    chbHorizonActive.setSelected(true);
                    horizon.setEnabled(true);
                } else {
                    chbHorizonActive.setSelected(false);
                    horizon.setEnabled(false);
                }
            }
        }
    }

    /**
     * uebernimmt die Datumswerte in die Simulationsbereiche
     */
    private void setSimDates() {
        Date currentDate = new Date(System.currentTimeMillis());

        Date dateSimStart;

        // Startdatum aus Spinner oder aus Simcronfile uebernehmen?
        if (this.btRStartAktuell.isSelected()) {
            // The spinner's model is taken to hold a Date.
            dateSimStart = (Date) spinnerStartAktuell.getSpinner().getModel().getValue();
        } else {
            dateSimStart = new Date(actSad.getStartSim());
        }

        // Epoch 0 stays as the end if the horizon text does not parse, which makes the check below
        // fail.
        Date dateSimEnde = new Date(0);
        try {
            int timediff = Integer.parseInt(horizon.getText());
            // Each valid day count is stored, so initPanel uses it next time for a dataset without
            // its own end.
            AppSettings.setSetting("V_C_VIEWER_CAL_SIM_DURATION", String.valueOf(timediff));
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateSimStart);
            // Adds calendar days, so a start of 1 March with 30 days gives 31 March at the same
            // time of day.
            cal.add(Calendar.DAY_OF_MONTH, timediff);
            dateSimEnde = cal.getTime();
        } catch (Exception ex) {
        }
        // A horizon of 0 or a negative one gives an end that is not after the start. That case,
        // and an unparsable or empty text, falls back to the current time as start and no end.
        if (dateSimStart.getTime() > 0 && dateSimEnde.getTime() > 0 && dateSimStart.getTime() < dateSimEnde.getTime()) {
            this.simStart = dateSimStart.getTime();
            this.simEnde = dateSimEnde.getTime();
            // Valid dates still give no end while the horizon checkbox is off.
            if (!chbHorizonActive.isSelected()) {
                this.simEnde = 0;
            }
        } else {
            this.simStart = System.currentTimeMillis();
            this.simEnde = 0;
        }
    }

    /**
     * Liefert den Titel
     */
    public String getTitle() {
        return AppSettings.getSetting("V_LB_STP_SIM_HORIZONT");
    }



    /**
     * Anpassung der Inhalte je nach Checkboxzustand
     */
    public void actionPerformed(ActionEvent evt) {
        // Runs on every action from the checkbox, the radio buttons and the run button, so the
        // stored settings always match the widgets.
        this.updateSettingsTalrarelStart();
        if (this.btRStartInit.isSelected()) {
            AppSettings.setSetting("M_C_MANAGER_CAL_WITH_INIT_START", "1");
            // The change listener is detached while the spinner is enabled or disabled, so any
            // change event raised then does not mark the date as manually changed.
            this.spinnerStartAktuell.getSpinner().removeChangeListener(this);
            this.spinnerStartAktuell.setEnabled(false);
            this.spinnerStartAktuell.getSpinner().addChangeListener(this);
        }
        if (this.btRStartAktuell.isSelected()) {
            AppSettings.setSetting("M_C_MANAGER_CAL_WITH_INIT_START", "0");
            this.spinnerStartAktuell.getSpinner().removeChangeListener(this);
            this.spinnerStartAktuell.setEnabled(true);
            this.spinnerStartAktuell.getSpinner().addChangeListener(this);
        }

        // Turning the horizon on or off changes simEnde, so the dates are recomputed at once.
        if (evt.getSource().equals(this.chbHorizonActive)) {
            if (this.chbHorizonActive.isSelected()) {
                this.horizon.setEnabled(true);
            } else {
                this.horizon.setEnabled(false);
            }
            this.setSimDates();
        }
        if (evt.getSource().equals(this.btSimulation)) {
            // The button shows the "runs" label and stays disabled until enableBtSimulation is
            // called; the current view is finished before the run starts.
            this.btSimulation.setText(this.btSimDisabledText);
            this.btSimulation.setEnabled(false);

            if (SimV.getFrame().getActualView() != null) {
                SimV.getFrame().getActualView().finished(true);
            }

            this.simPanel.runSim();
        }

    }

    /**
     * Stores the start choice as "INIT" or "AKTUELL" and the horizon state as "1" or "0".
     * initValuesAllsim reads back the horizon value.
     */
    public void updateSettingsTalrarelStart() {
        if (this.btRStartInit.isSelected()) {
            AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_RSTART", "INIT");
        } else {
            AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_RSTART", "AKTUELL");
        }

        if (this.chbHorizonActive.isSelected()) {
            AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_HORIZONT_AKTIV", "1");
        } else {
            AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_HORIZONT_AKTIV", "0");
        }

    }

    /**
     * Behandelt den Change-Event des Spinners
     */
    public void stateChanged(ChangeEvent evt) {
        // Only the spinner's own events flag a manual date change; actionPerformed detaches this
        // listener while it toggles the spinner.
        if (evt.getSource().equals(this.spinnerStartAktuell.getSpinner())) {
            this.spinnerStartAktuell.setChangedManually(true);
        }
    }

    public boolean isBtRStartAktuell() {
        return this.btRStartAktuell.isSelected();
    }
    
    public boolean isChbHorizonActive() {
        return this.chbHorizonActive.isSelected();
    }

    public Date getSpinnerStartAktuellDate() {
        return (Date) spinnerStartAktuell.getSpinner().getModel().getValue();
    }

    public long getSimEnde() {
        // Update anforden
        this.setSimDates();
        return this.simEnde;
    }

    protected SimSimulationDateSpinner getSpinnerStartAktuell() {
        return this.spinnerStartAktuell;
    }

    public void fillSad(AbSimSADDaten actSad) {
    }

    public void enableBtSimulation() {
        // Restores the enabled label that matches the dataset's multi-simulation flag and undoes
        // the disabling done in actionPerformed.
        if (actSad.isMultisim()) {
            this.btSimulation.setText(this.btSimEnabledTextMultisim);
        } else {
            this.btSimulation.setText(this.btSimEnabledText);
        }
        btSimulation.setEnabled(true);
    }

    public JButton getBtSimulation() {

        return btSimulation;
    }

    /**
     * Behandelt das InsertUpdate-Event des DocumentListeners
     */
    public void insertUpdate(DocumentEvent e) {
        // Each insert into the horizon text recomputes the dates. Partial input while typing, such
        // as an empty field, takes the fallback until the text parses.
        this.setSimDates();
    }

    /**
     * Behandelt das RemoveUpdate-Event des DocumentListeners
     */
    public void removeUpdate(DocumentEvent e) {
        this.setSimDates();
    }

    /**
     * Behandelt das ChangedUpdate-Event des DocumentListeners
     */
    public void changedUpdate(DocumentEvent e) {
        this.setSimDates();
    }

}
