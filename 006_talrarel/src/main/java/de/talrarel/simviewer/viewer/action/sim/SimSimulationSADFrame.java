/*
 * Shows a modal dialog where the user edits the settings of one SAD simulation held in an
 * AbSimSADDaten object, and writes each change straight into that object. initDialog works out the
 * horizon in days, builds the panel through initPanel and getDatePanel, and then blocks in the
 * modal dialog until it is hidden. Checkbox, combo box and button actions go to actionPerformed,
 * edits of the number fields go to the DocumentListener methods, and spinner moves go to
 * stateChanged. Every change that affects dates recomputes start and end through setSimDates.
 * Closing stores the outcome in the TEMP_CAL_SIMULATION setting: '1' for the simulation button,
 * '0' for cancel or window close, which also removes the newppid entry from the AbSimSADDaten
 * cache.
 */
package de.talrarel.simviewer.viewer.action.sim;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimComboBox;
import de.talrarel.simmodul.basics.gui.SimFormattedTextField;
import de.talrarel.simmodul.basics.gui.SimRadioButton;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simviewer.init.SimV;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Anzeige der Einstellungen fuer eine SAD-Simulationen
 *
 */
public class SimSimulationSADFrame implements ActionListener, ChangeListener, DocumentListener
{
  private SimCheckBox     chbMitLiefertermin    = new SimCheckBox();
  private SimCheckBox     chbBaVorFv            = new SimCheckBox();
  private SimCheckBox     chbPrioFrueh          = new SimCheckBox();
  private SimCheckBox     chbPrioWunsch         = new SimCheckBox();
  private SimCheckBox     chbMitBeziehungen     = new SimCheckBox();
  private SimCheckBox     chbMitAuftragsprio    = new SimCheckBox();

  /**
   * Priority fields for the order types; they are enabled only while chbMitTyp is checked, and
   * changedUpdate writes each valid integer typed here into newSAD.
   */
  private SimFormattedTextField tfPrioEil       = new SimFormattedTextField(NumberFormat.getInstance());
  private SimFormattedTextField tfPrioBA        = new SimFormattedTextField(NumberFormat.getInstance());
  private SimFormattedTextField tfPriofFV       = new SimFormattedTextField(NumberFormat.getInstance());
  private SimFormattedTextField tfPriomFV       = new SimFormattedTextField(NumberFormat.getInstance());

  private SimCheckBox     chbMitPrio            = new SimCheckBox();
  private SimCheckBox     chbMitTermin          = new SimCheckBox();
  private SimCheckBox     chbMitTyp             = new SimCheckBox();
  /**
   * Despite its prefix this is a combo box: it lists the labels of all MODUL_LB_SAD_REFTERM_
   * settings, and actionPerformed maps the chosen label back to its key suffix.
   */
  private SimComboBox     chbRefTermin          = new SimComboBox();
  private SimCheckBox     chbMitAG              = new SimCheckBox();

  private JLabel                    lbStartInit     = new JLabel();
  /**
   * Start chosen by the user; setSimDates reads it only while btRStartAktuell is selected.
   */
  private SimSimulationDateSpinner  spinnerStartAktuell = new SimSimulationDateSpinner("", 0);
  private SimRadioButton            btRStartInit    = new SimRadioButton(AppSettings.getSetting("MODUL_CAL_LB_INIT_SIMSTART"));
  private SimRadioButton            btRStartAktuell = new SimRadioButton(AppSettings.getSetting("MODUL_CAL_LB_ACTUAL_SIMSTART"));
  /**
   * Horizon in days; initDialog creates it before calling initPanel, because initPanel and
   * getDatePanel both place and configure it.
   */
  private SimFormattedTextField     horizon         = null;

  private SimCheckBox       chbHorizonActive              = new SimCheckBox();

  /**
   * Last start and end in epoch milliseconds computed by setSimDates; an end of 0 means no
   * horizon.
   */
  private long simStart = 0;
  private long simEnde  = 0;
  private JButton btExit = new JButton(SimIcon.pro_stopped);
  private JButton btSimulation = new JButton(SimIcon.pro_isgoing);
  
  private AbSimSADDaten newSAD = null;
  /**
   * Key under which this simulation's data sits in the AbSimSADDaten cache; cancelling removes
   * that entry.
   */
  private String newppid = "";
  
  private JDialog paramDialog = null;
  
  
  /**
   * Konstruktor
   *
   */
  public SimSimulationSADFrame(String newppid, AbSimSADDaten newSAD)
  {
    this.newppid               = newppid; 
    this.newSAD                = newSAD;
    initDialog();
  }

  private void initDialog()
  {
    
    /**
     * Horizont zur Simulation bestimmen (in Tagen)
     */
    String temp = "";
    int dur = 0;
    
    // A stored end later than the start gives the horizon directly; otherwise the horizon comes
    // from the settings.
    if( (newSAD.getEndeSim() > 0) && (newSAD.getEndeSim() > newSAD.getStartSim()) )
    {   
        // 86400000 ms is one day and integer division truncates, so an end 36 hours after the
        // start gives 1 and an end 48 hours after gives 2.
        dur = (int)((newSAD.getEndeSim() - newSAD.getStartSim())/86400000);
    }
    else
    {
        // The temporary value takes precedence over the manager default; a missing or non-numeric
        // value makes parseInt throw, and the catch then uses 30 days.
        temp = AppSettings.getSetting("TEMP_CAL_SIM_DURATION");
        if(temp==null)
        {
            temp = AppSettings.getSetting("M_C_MANAGER_CAL_SIM_DURATION");
        }

        try
        {
            dur = Integer.parseInt(temp);
        }
        catch(Exception e)
        {
            dur = 30;
        }
     }
   

    NumberFormat nf = NumberFormat.getInstance();
    // Without grouping a horizon of 1000 is shown without a separator, so the Integer.parseInt
    // call in setSimDates can read the field text.
    nf.setGroupingUsed(false);
    horizon = new SimFormattedTextField(nf);
    horizon.setText(String.valueOf(dur));   
    
    // Dialog anzeigen!!!
    
    JScrollPane toolPanel = new JScrollPane();
    toolPanel.setViewportView(initPanel());
    toolPanel.setVisible(true);

    // Modal and owned by the main frame, so the main window takes no input while this dialog is
    // open.
    paramDialog = new JDialog(SimV.getFrame(), AppSettings.getSetting("MODUL_ABSIMSADDATEN_SAD"), true);

    
    paramDialog.setContentPane(toolPanel);
    paramDialog.pack();

    paramDialog.addWindowListener(new SimGanttListener());
    paramDialog.setIconImage(SimIcon.favicon.getImage());
    paramDialog.setLocation(200, 200);
    // The window close button is handled only by SimGanttListener, which behaves like the cancel
    // button.
    paramDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    paramDialog.setModal(true);
    // For a modal dialog this call blocks until the dialog is hidden, so the constructor returns
    // only after one of the toolbar buttons or the close handler has run.
    paramDialog.setVisible(true);

    while(paramDialog.isVisible())
    {
      /**
       * Fenster neu setzen
       */
      paramDialog.setContentPane(toolPanel);
      paramDialog.pack();
    }
  }
  
  /**
   * Initialisiert den Dialog zur Anzeige der Parameter zur Simulation
   */
  private JPanel initPanel()
  {
    // Fields and checkboxes are filled before any listener is attached below, so loading the
    // stored values does not write them back into newSAD.
    tfPrioEil.setText(String.valueOf(newSAD.getPrioEilauftraege()));
    tfPrioBA.setText(String.valueOf(newSAD.getPrioBA()));
    tfPriofFV.setText(String.valueOf(newSAD.getPriofFV()));
    tfPriomFV.setText(String.valueOf(newSAD.getPriomFV()));
    chbMitPrio.setSelected(newSAD.isPrioMitPrio());
    chbMitTermin.setSelected(newSAD.isPrioMitTermin());
    chbMitTyp.setSelected(newSAD.isPrioMitTyp());
    chbMitAG.setSelected(newSAD.isPrioMitAG());
    // One entry for each setting key with this prefix; the entries are the labels, not the keys.
    for (String s : AppSettings.getSettingsKeysWithPrefix("MODUL_LB_SAD_REFTERM_")) 
    {
        chbRefTermin.addItem(AppSettings.getSetting(s));
    }
    
    // The stored reference value is a key suffix; if no label exists for it, the selection is left
    // unchanged.
    if(AppSettings.getSetting("MODUL_LB_SAD_REFTERM_"+newSAD.getPrioRefTermin())!=null)
    {
        chbRefTermin.setSelectedItem(AppSettings.getSetting("MODUL_LB_SAD_REFTERM_"+newSAD.getPrioRefTermin()));
    }
    
    // Horizont
    if(newSAD.getEndeSim()==0)
    {
      chbHorizonActive.setSelected(false);
      horizon.setEnabled(false);
    }
    else
    {
      chbHorizonActive.setSelected(true);
      horizon.setEnabled(true);
    }  

    lbStartInit.setText(SimDate.getDateAsStringLong(newSAD.getStartSim()));

    
    btRStartInit.setSelected(true);
    btRStartAktuell.setSelected(false);
    // Start mode setting: if missing it is created as '1' and the stored start stays selected; '0'
    // selects the spinner start; any other value selects the stored start.
    String aStart = AppSettings.getSetting("M_C_MANAGER_CAL_WITH_INIT_START");
    if(aStart==null)
    {
      AppSettings.setSetting("M_C_MANAGER_CAL_WITH_INIT_START","1");
    }
    else
    {
      if(aStart.trim().equals("0"))
      {
        btRStartInit.setSelected(false);
        btRStartAktuell.setSelected(true);
      }
      else
      {
        btRStartInit.setSelected(true);
        btRStartAktuell.setSelected(false);
      }
    }
    // Runs after the radio buttons are set, so newSAD gets a recomputed start and end even if the
    // user changes nothing.
    this.setSimDates();
    
    btExit.setToolTipText(AppSettings.getSetting("MODUL_CAL_LB_ABBRUCH"));
    btSimulation.setToolTipText(AppSettings.getSetting("MODUL_CAL_LB_SIMULATION"));

    // The same enabling rules that actionPerformed applies later, here for the initial state.
    if(chbMitTyp.isSelected())
    {
      this.tfPrioEil.setEnabled(true);
      this.tfPrioBA.setEnabled(true);
      this.tfPriofFV.setEnabled(true);
      this.tfPriomFV.setEnabled(true);
    }
    else
    {
      this.tfPrioEil.setEnabled(false);
      this.tfPrioBA.setEnabled(false);
      this.tfPriofFV.setEnabled(false);
      this.tfPriomFV.setEnabled(false);
    }
    if(chbMitTermin.isSelected())
    {
      this.chbRefTermin.setEnabled(true);
    }
    else
    {
      this.chbRefTermin.setEnabled(false);
    }
    
    // From here on the two start options exclude each other.
    ButtonGroup startGroup = new ButtonGroup();
    startGroup.add(btRStartInit);
    startGroup.add(btRStartAktuell);    
    
    chbMitPrio.addActionListener(this);
    chbMitTermin.addActionListener(this);
    chbMitTyp.addActionListener(this);
    chbRefTermin.addActionListener(this);
    chbMitAG.addActionListener(this);
    tfPrioEil.getDocument().addDocumentListener(this);
    tfPrioBA.getDocument().addDocumentListener(this);
    tfPriofFV.getDocument().addDocumentListener(this);
    tfPriomFV.getDocument().addDocumentListener(this);
    chbHorizonActive.addActionListener(this);
    spinnerStartAktuell.getSpinner().addChangeListener(this);
    horizon.getDocument().addDocumentListener(this);
    
    btRStartInit.addActionListener(this);
    btRStartAktuell.addActionListener(this);
    
    btExit.addActionListener(this);
    btSimulation.addActionListener(this);

    // Toolbar Simulation-Panel
    JToolBar simToolBar = new JToolBar();
    simToolBar.setFloatable(false);
    simToolBar.add(btSimulation);
    simToolBar.add(btExit);       
    
    // GUI fuellen
    JPanel p = new JPanel();
    GridBagConstraints c = new GridBagConstraints();
    p.setLayout(new GridBagLayout());

    // Rows 1 to 9 put a label in column 0 and its editor in column 1; the date panel spans row 0
    // across seven columns.
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(2,2,2,2);
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.gridwidth = 1;
    c.gridheight = 1;
    
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 7;
    p.add(getDatePanel(),c);   
    
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    p.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_PRIO")),c);
    c.gridx = 1;
    c.gridy = 1;
    p.add(chbMitPrio,c);
    c.gridx = 0;
    c.gridy = 2;
    p.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_TYP")),c);
    c.gridx = 1;
    c.gridy = 2;
    p.add(chbMitTyp,c);    
    c.gridx = 0;
    c.gridy = 3;
    p.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_EILAUFTRAEGE")),c);
    c.gridx = 1;
    c.gridy = 3;
    p.add(tfPrioEil,c);  
    c.gridx = 0;
    c.gridy = 4;
    p.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_BA")),c);
    c.gridx = 1;
    c.gridy = 4;
    p.add(tfPrioBA,c);  
    c.gridx = 0;
    c.gridy = 5;
    p.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_FFV")),c);
    c.gridx = 1;
    c.gridy = 5;
    p.add(tfPriofFV,c);  
    c.gridx = 0;
    c.gridy = 6;
    p.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_MFV")),c);
    c.gridx = 1;
    c.gridy = 6;
    p.add(tfPriomFV,c);        
    c.gridx = 0;
    c.gridy = 7;
    p.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_TERMIN")),c);
    c.gridx = 1;
    c.gridy = 7;
    p.add(chbMitTermin,c);
    c.gridx = 0;
    c.gridy = 8;
    p.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_REFTERM")),c);
    // This row has the reference-date label next to the reference-date combo box, and the row below
    // has the operation label next to the operation checkbox.
    c.gridx = 1;
    c.gridy = 8;
    p.add(chbRefTermin,c);
    c.gridx = 0;
    c.gridy = 9;
    p.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_AG")),c);
    c.gridx = 1;
    c.gridy = 9;
    p.add(chbMitAG,c);    
    c.gridx = 1;
    c.gridy = 10;
    p.add(simToolBar,c); 
    // The filler panel takes all extra weight, so the rows stay packed at the top left when the
    // dialog grows.
    c.gridx = 2;
    c.gridy = 11;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.gridheight = GridBagConstraints.REMAINDER;
    c.gridwidth = GridBagConstraints.REMAINDER;
    p.add(new JPanel(),c);

    return p;
  }
  
  
    /**
   * Getter fuer das Panel zur Zeitauswahl
   */
  private JPanel getDatePanel()
  {
    JPanel p = new JPanel();
    GridBagConstraints c = new GridBagConstraints();
    p.setLayout(new GridBagLayout());

    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(2,2,2,2);
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.gridwidth = 1;
    c.gridheight = 1;

    c.gridx = 0;
    c.gridy = 0;

    p.add(btRStartInit,c);
    c.gridx = 1;
    c.gridy = 0;
    JPanel help = new JPanel();
    help.setLayout(new BorderLayout());
    help.add(lbStartInit, BorderLayout.EAST);
    p.add(help,c);
    c.gridx = 0;
    c.gridy = 1;
    p.add(btRStartAktuell,c);
    c.gridx = 1;
    c.gridy = 1;
    p.add(spinnerStartAktuell,c);
    c.gridx = 0;
    c.gridy = 2;
    // The leading spaces indent the horizon label.
    p.add(new JLabel("       "+AppSettings.getSetting("MODUL_ABSIMSADDATEN_HORIZONT")),c);
    c.gridx = 1;
    c.gridy = 2;
    p.add(horizon,c);
    c.gridx = 2;
    c.gridy = 2;
    p.add(chbHorizonActive,c);
    c.gridx = 3;
    c.gridy = 2;
    p.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMSADDATEN_HORIZONT_AKTIV")),c);


    // As in initPanel, the weighted filler keeps the date rows at the top left.
    c.gridx = 0;
    c.gridy = 3;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.gridheight = GridBagConstraints.REMAINDER;
    c.gridwidth = GridBagConstraints.REMAINDER;
    p.add(new JPanel(),c);
    

    return p;

  }
  
  
  /**
   * Actionevents werden uebergeben
   */
  public void actionPerformed(ActionEvent ae)
  {
    // Each block matches one event source and copies that control's state into newSAD; the blocks
    // are separate ifs, not else-ifs.
    if(ae.getSource().equals(chbBaVorFv))
    {
      if(chbBaVorFv.isSelected())
      {
        newSAD.setBaVorFv(true);
      }
      else
      {
        newSAD.setBaVorFv(false);
      }
    }

    if(ae.getSource().equals(chbMitAuftragsprio))
    {
      if(chbMitAuftragsprio.isSelected())
      {
        newSAD.setMitAuftragsprio(true);
      }
      else
      {
        newSAD.setMitAuftragsprio(false);
      }
    }

    if(ae.getSource().equals(chbMitBeziehungen))
    {
      if(chbMitBeziehungen.isSelected())
      {
        newSAD.setMitBeziehungen(true);
      }
      else
      {
        newSAD.setMitBeziehungen(false);
      }
    }
    
    if(ae.getSource().equals(chbMitLiefertermin))
    {
      if(chbMitLiefertermin.isSelected())
      {
        newSAD.setMitLiefertermin(true);
      }
      else
      {
        newSAD.setMitLiefertermin(false);
      }
    }

    if(ae.getSource().equals(chbPrioFrueh))
    {
      if(chbPrioFrueh.isSelected())
      {
        newSAD.setPrioFrueh(true);
      }
      else
      {
        newSAD.setPrioFrueh(false);
      }
    }

    if(ae.getSource().equals(chbPrioWunsch))
    {
      if(chbPrioWunsch.isSelected())
      {
        newSAD.setPrioWunsch(true);
      }
      else
      {
        newSAD.setPrioWunsch(false);
      }
    }
    
    if(ae.getSource().equals(chbMitPrio))
    {
      if(chbMitPrio.isSelected())
      {
        newSAD.setPrioMitPrio(true);
      }
      else
      {
        newSAD.setPrioMitPrio(false);
      }
    }

    // Turning the date criterion off also disables the reference date choice.
    if(ae.getSource().equals(chbMitTermin))
    {
      if(chbMitTermin.isSelected())
      {
        newSAD.setPrioMitTermin(true);
        chbRefTermin.setEnabled(true);
      }
      else
      {
        newSAD.setPrioMitTermin(false);
        chbRefTermin.setEnabled(false);
      }
    }

    if(ae.getSource().equals(chbMitTyp))
    {
      if(chbMitTyp.isSelected())
      {
        newSAD.setPrioMitTyp(true);
        this.tfPrioEil.setEnabled(true);
        this.tfPrioBA.setEnabled(true);
        this.tfPriofFV.setEnabled(true);
        this.tfPriomFV.setEnabled(true);
      }
      else
      {
        newSAD.setPrioMitTyp(false);
        this.tfPrioEil.setEnabled(false);
        this.tfPrioBA.setEnabled(false);
        this.tfPriofFV.setEnabled(false);
        this.tfPriomFV.setEnabled(false);
      }
    }
    
    if(ae.getSource().equals(chbRefTermin))
    {
      // Reverses the label lookup: the setting keys whose value is the chosen label are fetched,
      // and only the first is used; if there are none, nothing changes.
      List<String> lKeys = AppSettings.getKeyOfSetting(chbRefTermin.getSelectedItem().toString());
      if(lKeys.size()>0)
      {
          // Praefix "MODUL_LB_SAD_REFTERM_" abschneiden
          String val = lKeys.get(0).substring(21);
          // The prefix is 21 characters long, so the key MODUL_LB_SAD_REFTERM_X stores X.
          newSAD.setPrioRefTermin(val);
      }
    }
    if(ae.getSource().equals(chbMitAG))
    {
      if(chbMitAG.isSelected())
      {
        newSAD.setPrioMitAG(true);
      }
      else
      {
        newSAD.setPrioMitAG(false);
      }
    }

    // The end depends on this checkbox, so the dates are recomputed.
    if(ae.getSource().equals(chbHorizonActive))
    {
      if(chbHorizonActive.isSelected())
      {
        horizon.setEnabled(true);
      }
      else
      {
        horizon.setEnabled(false);
      }
      this.setSimDates();
    }
   
    // Not tied to the event source: every action, including checkbox clicks and both toolbar
    // buttons, stores the start mode ('1' stored start, '0' spinner) and recomputes the dates.
    if(btRStartInit.isSelected())
    {
      AppSettings.setSetting("M_C_MANAGER_CAL_WITH_INIT_START","1");
      this.setSimDates();
    }  
    if(btRStartAktuell.isSelected())
    {
      AppSettings.setSetting("M_C_MANAGER_CAL_WITH_INIT_START","0");
      this.setSimDates();
    }

    // Cancel: disposing ends the modal wait in initDialog, the main frame is shown again, the
    // cache entry for newppid is dropped and TEMP_CAL_SIMULATION becomes '0'.
    if(ae.getSource().equals(btExit))
    {
      paramDialog.setVisible(false);
      paramDialog.dispose();
      SimV.getFrame().setVisible(true);
      AbSimSADDaten.getCache().remove(newppid);
      AppSettings.setSetting("TEMP_CAL_SIMULATION","0");
    }

    // Start simulation: the same closing steps as cancel, but the data stays in the cache and the
    // flag becomes '1'.
    if(ae.getSource().equals(btSimulation))
    {
      paramDialog.setVisible(false);
      paramDialog.dispose();
      SimV.getFrame().setVisible(true);
      AppSettings.setSetting("TEMP_CAL_SIMULATION","1");
    }
    
  }

  /**
   * Aenderungen der Startzeit
   */
  public void stateChanged(ChangeEvent ce)
  {
    // A spinner move changes the start only while the current-start option is selected; otherwise
    // the recomputation reuses the stored start.
    this.setSimDates();
  }


  private void setSimDates()
  {
    Date aanz = new Date(System.currentTimeMillis());
    Date ende = null;
    Date start = null;
    // Start is either the spinner value or the start stored in newSAD, depending on the radio
    // button.
    if(btRStartAktuell.isSelected())
    {
      Date anzeige  = (Date)spinnerStartAktuell.getSpinner().getModel().getValue();
      start = anzeige;
    }
    else
    {
      start = new Date(newSAD.getStartSim());
    }
    // If the horizon text cannot be parsed, the method returns and the data object keeps its
    // current start and end.
    ende  = new Date(0);

    try
    {
      int ges       = Integer.parseInt(horizon.getText());
      // Every readable horizon is saved in this setting, even while the horizon is switched off.
      AppSettings.setSetting("V_C_VIEWER_CAL_SIM_DURATION",String.valueOf(ges));
      Calendar cal = Calendar.getInstance();
      cal.setTime(start);
      // Adds calendar days, so 30 days from a start at 08:00 gives an end 30 days later at 08:00
      // local time.
      cal.add(Calendar.DAY_OF_MONTH, ges);
      ende = cal.getTime();
    }
    catch(Exception ex)
    {
      return;
    }   

    // Only a positive start strictly before a positive end is accepted. A horizon of 0 or less
    // falls through to the else branch, which replaces the chosen start with the
    // current time.
    if((start.getTime()>0)&&(ende.getTime()>0)&&(start.getTime()<ende.getTime()))
    {
      simStart      = start.getTime();
      simEnde    = ende.getTime();

      // Inactive horizon: the start is kept but the end is stored as 0.
      if(!chbHorizonActive.isSelected())
      {
        simEnde = 0;      
      } 
    }
    else
    {
      // Also reached when the start is not positive, for example a stored start of 0 while the
      // stored-start option is selected.
      simStart     = System.currentTimeMillis();
      simEnde         = 0;
    }
    // Every path that gets past the horizon parse ends here, so newSAD holds the pair just
    // computed.
    newSAD.setStartSim(simStart);
    newSAD.setEndeSim(simEnde);
  }
  
  public JDialog getParamDialog()
  {
      // The constructor waits for the modal dialog, so a caller holding the constructed object
      // gets a dialog that has already been hidden and disposed.
      return paramDialog;
  }
  
  /**
   * Implementiert das DocumentListener Interface
   */
  public void changedUpdate(DocumentEvent e)
  {
    Document doc = e.getDocument();
    // Each priority field is parsed again on every edit; empty or non-integer text, as can occur
    // mid-typing, is ignored, and newSAD keeps the last valid value.
    if(tfPrioEil.getDocument().equals(doc))
    {
      try
      {
        int prio = Integer.parseInt(tfPrioEil.getText());
        newSAD.setPrioEilauftraege(prio);
      }
      catch(Exception ex)
      {}
    } 
    if(tfPrioBA.getDocument().equals(doc))
    {
      try
      {
        int prio = Integer.parseInt(tfPrioBA.getText());
        newSAD.setPrioBA(prio);
      }
      catch(Exception ex)
      {}
    } 
    if(tfPriofFV.getDocument().equals(doc))
    {
      try
      {
        int prio = Integer.parseInt(tfPriofFV.getText());
        newSAD.setPriofFV(prio);
      }
      catch(Exception ex)
      {}
    } 
    if(tfPriomFV.getDocument().equals(doc))
    {
      try
      {
        int prio = Integer.parseInt(tfPriomFV.getText());
        newSAD.setPriomFV(prio);
      }
      catch(Exception ex)
      {}
    } 
    // Horizon edits recompute start and end right away.
    if(horizon.getDocument().equals(doc))
    {
        setSimDates();
    }
  }

  /**
   * Implementiert das DocumentListener Interface
   */
  public void insertUpdate(DocumentEvent e)
  {
      // Insertions and removals take the same path as attribute changes, so both typing and
      // deleting update newSAD.
      changedUpdate(e);
  }

  /**
   * Implementiert das DocumentListener Interface
   */
  public void removeUpdate(DocumentEvent e)
  {
      changedUpdate(e);
  }
  
  

  /**
   * Listeners reagieren auf Ereignisse
   */
  public class SimGanttListener extends WindowAdapter
  {
    /**
     * Schliessen des Dialogs.
     */
    public void windowClosing(WindowEvent winEvt)
    {
      // Same steps as the cancel button: the simulation is removed from the cache and
      // TEMP_CAL_SIMULATION becomes '0'.
      paramDialog.setVisible(false);         
      paramDialog.dispose();
      SimV.getFrame().setVisible(true);
      AbSimSADDaten.getCache().remove(newppid);
      AppSettings.setSetting("TEMP_CAL_SIMULATION","0");
    }
  }
  
  
}
