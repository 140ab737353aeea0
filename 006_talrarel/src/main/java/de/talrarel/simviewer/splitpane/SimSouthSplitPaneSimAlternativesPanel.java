/*
 * Builds the Swing panel of simulation option checkboxes and the start button, and keeps their
 * state in step with a dataset object and the persisted app settings. The constructor stores the
 * dataset and the simulation panel, then initPanel sizes the button and calls init. init loads the
 * checkbox values through initValuesAllsim, registers the panel as listener and lays the controls
 * out on a GridBag grid. actionPerformed saves three settings on every event, then either starts a
 * run through the simulation panel or enables and disables dependent checkboxes. fillSad copies
 * the checkbox state back into a dataset, and enableBtSimulation restores the button after a run.
 */
package de.talrarel.simviewer.splitpane;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simviewer.init.SimV;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * The panel is the one listener for the button and all eleven checkboxes, so actionPerformed tells
 * them apart by event source.
 */
public class SimSouthSplitPaneSimAlternativesPanel extends JPanel implements ActionListener
{

  private static final long serialVersionUID = 1L;
  /**
   * Dataset read by initValuesAllsim and enableBtSimulation; fillSad writes to the dataset passed
   * to it, not to this field.
   */
  private AbSimSADDaten actSad = null;
  /**
   * Supplies the button's preferred size and carries out the simulation run.
   */
  private SimSouthSplitPaneSimulationPanel simPanel = null;
  private SimCheckBox chbMgrFixPlanBa = new SimCheckBox();
  private SimCheckBox chbMgrFixPlanFv = new SimCheckBox();

  // Das Button hat verschiedene Texte, je nach Zustand
  private String btSimEnabledText = AppSettings.getSetting("MODUL_CAL_LB_SIMULATION");
  private String btSimEnabledTextMultisim = AppSettings.getSetting("MODUL_CAL_LB_SIMULATION_MULTI");
  /**
   * Shown in red bold HTML while a run is in progress; initPanel also measures it to find the
   * widest button label.
   */
  private String btSimDisabledText = "<html><font color=red><b>"
      + AppSettings.getSetting("MODUL_CAL_LB_SIMULATION_RUNS") + "</b></font></html>";

  /**
   * Starts with the standard label; initValuesAllsim sets the final text from the multisim state.
   */
  private JButton btSimulation = new JButton(btSimEnabledText);

  private SimCheckBox chbPlanMgr = new SimCheckBox();
  private SimCheckBox chbReslink = new SimCheckBox();
  private SimCheckBox chbReslinkMgr = new SimCheckBox();
  private SimCheckBox chbReslinkAg = new SimCheckBox();
  private SimCheckBox chbReslinkFl = new SimCheckBox();
  private SimCheckBox chbReslinkAfl = new SimCheckBox();
  private SimCheckBox chbFmKapazitiv = new SimCheckBox();
  private SimCheckBox chbMaKapazitiv = new SimCheckBox();
  private SimCheckBox chbUmlagern = new SimCheckBox();

  /**
   * Half of this value is used on each side of the spacers beside the separator, and the full
   * value around the gaps between option groups.
   */
  private int insetwidthBetweenColumns = 10;

  public SimSouthSplitPaneSimAlternativesPanel(AbSimSADDaten actSad, SimSouthSplitPaneSimulationPanel simPanel)
  {
    this.actSad = actSad;
    this.simPanel = simPanel;

    // initPanel reads simPanel for the button size, so both fields must be assigned before this
    // call.
    initPanel(actSad);
  }

  public void initPanel(AbSimSADDaten actSad)
  {
    // btTest is never added to the panel; it only measures the preferred size of the running-state
    // label.
    JButton btTest = new JButton(btSimDisabledText);
    btSimulation.setPreferredSize(simPanel.getBtSimulationPrefferedSize());
    // Example: with scale 1.5 and a running label 100 px wide, a button narrower than 150 px gets
    // a width of 100 * 1.25 = 125 and the height of the running label.
    if (btSimulation.getPreferredSize().getWidth() < btTest.getPreferredSize().getWidth() * SimLayoutManager.scale)
    {
      // Uses a factor halfway between 1 and the layout scale, so the button grows by only half the
      // scaling.
      float scale = 1.0f + (SimLayoutManager.scale - 1.0f) / 2.0f;
      btSimulation.setPreferredSize(new Dimension((int) (btTest.getPreferredSize().getWidth() * scale), (int) btTest
          .getPreferredSize().getHeight()));
    }

    JPanel pContent = init();

    GridBagConstraints gbc = new GridBagConstraints();
    setLayout(new GridBagLayout());

    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0;
    gbc.gridx = 0;
    gbc.gridy = 0;
    // Content sits in the top-left cell with weightx 1, anchored north-west.
    this.add(pContent, gbc);
    gbc.weightx = 0.0;
    gbc.weighty = 1.0;
    gbc.gridx = 0;
    gbc.gridy++;
    // A value of 0 is GridBagConstraints.REMAINDER; the empty filler panel with weighty 1 takes
    // the leftover height and keeps the content at the top.
    gbc.gridheight = 0;
    gbc.gridwidth = 0;
    this.add(new JPanel(), gbc);
  }

  private JPanel init()
  {
    // Values are loaded before the listeners below are registered, so loading them does not go
    // through actionPerformed.
    initValuesAllsim();
    btSimulation.setToolTipText(AppSettings.getSetting("MODUL_CAL_LB_SIMULATION") + " (F4)");

    btSimulation.addActionListener(this);
    chbMgrFixPlanBa.addActionListener(this);
    chbMgrFixPlanFv.addActionListener(this);
    chbPlanMgr.addActionListener(this);
    chbReslink.addActionListener(this);
    chbReslinkMgr.addActionListener(this);
    chbReslinkAg.addActionListener(this);
    chbReslinkFl.addActionListener(this);
    chbReslinkAfl.addActionListener(this);
    chbFmKapazitiv.addActionListener(this);
    chbMaKapazitiv.addActionListener(this);
    chbUmlagern.addActionListener(this);

    JPanel pNewContent = new JPanel();
    GridBagConstraints gbc = new GridBagConstraints();
    pNewContent.setLayout(new GridBagLayout());

    // Grid columns: 0 button, 1 spacer, 2 vertical separator, 3 spacer, 4 to 6 plan-manager group,
    // 7 gap, 8 to 10 reslink group, 11 gap, 12 to 14 capacity group, 18 trailing filler; rows 1 to
    // 5.
    int row;

    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridx = 0;
    row = 1;
    gbc.gridy = row;
    gbc.weightx = 0.0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    pNewContent.add(btSimulation, gbc);

    gbc.gridx = 0;
    // The blank label in row 5, with ipady 7, gives the bottom row a minimum height under the
    // button column.
    gbc.gridy = 5;
    gbc.gridwidth = 3;
    gbc.ipady = 7;
    pNewContent.add(new JLabel(" "), gbc);
    gbc.insets = new Insets(2, insetwidthBetweenColumns / 2, 2, insetwidthBetweenColumns / 2);
    gbc.gridwidth = 1;
    // gridheight 5 stays in effect for the spacer, the separator and the second spacer, so all
    // three span rows 1 to 5.
    gbc.gridheight = 5;
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.ipady = 0;
    pNewContent.add(new JPanel(), gbc);

    gbc.insets = new Insets(2, 2, 2, 2);

    gbc.gridx = 2;
    gbc.gridy = 1;
    gbc.gridwidth = 1;

    JSeparator sep = new JSeparator(JSeparator.VERTICAL);
    // A 1x1 preferred size keeps the separator from claiming space; fill BOTH still stretches it
    // over the five rows.
    sep.setPreferredSize(new Dimension(1, 1));
    pNewContent.add(sep, gbc);

    gbc.insets = new Insets(2, insetwidthBetweenColumns / 2, 2, insetwidthBetweenColumns / 2);
    gbc.gridwidth = 1;
    gbc.gridx = 3;
    gbc.gridy = 1;
    pNewContent.add(new JPanel(), gbc);

    gbc.insets = new Insets(2, 2, 2, 2);
    int col = 4;
    int col2 = 5;
    int col3 = 6;

    row = 1;
    gbc.gridwidth = 1;
    // Reset to single cells before the checkbox groups.
    gbc.gridheight = 1;

    gbc.gridx = col;
    gbc.gridy = row;
    gbc.weightx = 0.0;
    pNewContent.add(chbPlanMgr, gbc);

    // The master checkbox sits in col and its label spans two columns; sub-options are indented
    // one column, with the checkbox in col2 and the label in col3.
    gbc.gridx = col2;
    gbc.gridy = row;
    gbc.gridwidth = 2;
    pNewContent.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMSADDATEN_ALTERNATIVES_PLANMGR")), gbc);
    gbc.gridwidth = 1;
    row++;
    gbc.gridx = col2;
    gbc.gridy = row;
    gbc.gridwidth = 1;
    pNewContent.add(chbMgrFixPlanBa, gbc);

    gbc.gridx = col3;
    gbc.gridy = row;
    pNewContent.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_MGRFIXPLANBA")), gbc);

    row++;
    gbc.gridx = col2;
    gbc.gridy = row;
    pNewContent.add(chbMgrFixPlanFv, gbc);

    gbc.gridx = col3;
    gbc.gridy = row;
    pNewContent.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_MGRFIXPLANFV")), gbc);

    gbc.insets = new Insets(2, insetwidthBetweenColumns, 2, insetwidthBetweenColumns);
    gbc.gridwidth = 1;
    gbc.gridx = 7;
    gbc.gridy = 1;
    pNewContent.add(new JPanel(), gbc);

    gbc.weightx = 0.0;
    gbc.insets = new Insets(2, 2, 2, 2);

    col = 8;
    col2 = 9;
    col3 = 10;

    // The reslink and capacity groups are shown only under a PROFESSIONAL license; otherwise their
    // checkboxes stay hidden but are still loaded and still read by fillSad.
    if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL))
    {
      row = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;

      gbc.gridx = col;
      gbc.gridy = row;
      pNewContent.add(chbReslink, gbc);

      gbc.gridx = col2;
      gbc.gridy = row;
      gbc.gridwidth = 2;
      pNewContent.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMSADDATEN_ALTERNATIVES")), gbc);
      gbc.gridwidth = 1;
      row++;
      gbc.gridx = col2;
      gbc.gridy = row;
      gbc.gridwidth = 1;
      pNewContent.add(chbReslinkMgr, gbc);

      gbc.gridx = col3;
      gbc.gridy = row;
      pNewContent.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMSADDATEN_ALTERNATIVES_MGR")), gbc);

      row++;
      gbc.gridx = col2;
      gbc.gridy = row;
      pNewContent.add(chbReslinkAg, gbc);

      gbc.gridx = col3;
      gbc.gridy = row;
      pNewContent.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMSADDATEN_ALTERNATIVES_AG")), gbc);

      row++;
      gbc.gridx = col2;
      gbc.gridy = row;
      pNewContent.add(chbReslinkFl, gbc);

      gbc.gridx = col3;
      gbc.gridy = row;
      pNewContent.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMSADDATEN_ALTERNATIVES_FL")), gbc);

      row++;
      gbc.gridx = col2;
      gbc.gridy = row;
      pNewContent.add(chbReslinkAfl, gbc);

      gbc.gridx = col3;
      gbc.gridy = row;
      pNewContent.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMSADDATEN_ALTERNATIVES_AFL")), gbc);

      gbc.insets = new Insets(2, insetwidthBetweenColumns, 2, insetwidthBetweenColumns);
      gbc.gridwidth = 1;
      gbc.gridx = 11;
      gbc.gridy = 1;
      pNewContent.add(new JPanel(), gbc);

      gbc.weightx = 0.0;
      gbc.insets = new Insets(2, 2, 2, 2);

      col = 12;
      col2 = 13;
      col3 = 14;

      row = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;

      gbc.gridx = col;
      gbc.gridy = row;
      pNewContent.add(chbFmKapazitiv, gbc);

      gbc.gridx = col2;
      gbc.gridy = row;
      gbc.gridwidth = 2;
      pNewContent.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMSADDATEN_ALTERNATIVES_FM")), gbc);
      gbc.gridwidth = 1;
      row++;
      // chbMaKapazitiv sits in the master column like chbFmKapazitiv, with chbUmlagern indented
      // under it, matching the rule that Umlagern is enabled only while MaKapazitiv is selected.
      gbc.gridx = col;
      gbc.gridy = row;
      gbc.gridwidth = 1;
      pNewContent.add(chbMaKapazitiv, gbc);

      gbc.gridx = col2;
      gbc.gridy = row;
      gbc.gridwidth = 2;
      pNewContent.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMSADDATEN_ALTERNATIVES_MA")), gbc);
      gbc.gridwidth = 1;

      row++;
      gbc.gridx = col2;
      gbc.gridy = row;
      pNewContent.add(chbUmlagern, gbc);

      gbc.gridx = col3;
      gbc.gridy = row;
      pNewContent.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMSADDATEN_ALTERNATIVES_MA_RELOCATE")), gbc);
    }

    // Rechts drann:
    gbc.gridx = 18;
    // Trailing filler with weightx 1 takes the extra width, pushing all groups to the left; its
    // final width and height are REMAINDER.
    gbc.gridy = 1;
    gbc.weightx = 1.0;
    gbc.gridwidth = 1;
    gbc.gridheight = 5;
    gbc.gridheight = 0;
    gbc.gridwidth = 0;
    pNewContent.add(new JPanel(), gbc);

    return pNewContent;
  }

  /**
   * Loads every checkbox from actSad first. When there is no active "V" dataset, or that dataset
   * is not a simulation, the button label and the three plan-manager boxes are then overridden
   * from the settings. Enabled states are worked out last from the resulting selections.
   */
  private void initValuesAllsim()
  {
    chbMgrFixPlanBa.setSelected(actSad.isMgrFixPlanBa());
    chbMgrFixPlanFv.setSelected(actSad.isMgrFixPlanFv());
    chbPlanMgr.setSelected(actSad.isAlternativesPlanmgr());
    chbReslink.setSelected(actSad.isAlternativesReslink());
    chbReslinkMgr.setSelected(actSad.isAlternativesReslinkMgr());
    chbReslinkAg.setSelected(actSad.isAlternativesReslinkAg());
    chbReslinkFl.setSelected(actSad.isAlternativesReslinkFl());
    chbReslinkAfl.setSelected(actSad.isAlternativesReslinkAfl());
    chbFmKapazitiv.setSelected(actSad.isFmKapazitiv());
    chbMaKapazitiv.setSelected(actSad.isMaKapazitiv());
    chbUmlagern.setSelected(actSad.isUmlagern());
    if (actSad.isMultisim() == true)
    {
      this.btSimulation.setText(this.btSimEnabledTextMultisim);
    }
    else
    {
      this.btSimulation.setText(this.btSimEnabledText);
    }

    // The null check short-circuits, so isSimulation is only called on an existing dataset.
    if (SimBasic.getActualDataset("V") == null || SimBasic.getActualDataset("V").isSimulation() == false)
    {
      // Only "1" selects the multisim label; a missing key or any other value gives the standard
      // label.
      if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_ACTIVATED") != null
          && AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_ACTIVATED").equals("1"))
      {
        this.btSimulation.setText(this.btSimEnabledTextMultisim);
      }
      else
      {
        this.btSimulation.setText(this.btSimEnabledText);
      }

      // A missing key keeps the value loaded from actSad; "1" selects the box and any other value
      // clears it.
      if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MGRFIXPLANBA") != null)
      {
        if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MGRFIXPLANBA").equals("1"))
        {
          chbMgrFixPlanBa.setSelected(true);
        }
        else
        {
          chbMgrFixPlanBa.setSelected(false);
        }
      }

      if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MGRFIXPLANFV") != null)
      {
        if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MGRFIXPLANFV").equals("1"))
        {
          chbMgrFixPlanFv.setSelected(true);
        }
        else
        {
          chbMgrFixPlanFv.setSelected(false);
        }
      }

      // Unlike the two keys above, a missing PLANMGR key selects the box, so the plan manager
      // defaults to on.
      if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_PLANMGR") != null)
      {
        if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_PLANMGR").equals("1"))
        {
          chbPlanMgr.setSelected(true);
        }
        else
        {
          chbPlanMgr.setSelected(false);
        }
      }
      else
      {
        chbPlanMgr.setSelected(true);
      }
    }

    // Applies the same dependency rules as actionPerformed, so the enabled states are right before
    // the user clicks anything.
    if (chbPlanMgr.isSelected() == false)
    {
      chbMgrFixPlanBa.setEnabled(false);
      chbMgrFixPlanFv.setEnabled(false);
    }
    else
    {
      chbMgrFixPlanBa.setEnabled(true);
      chbMgrFixPlanFv.setEnabled(true);
    }

    if (chbReslink.isSelected() == false)
    {
      chbReslinkMgr.setEnabled(false);
      chbReslinkAg.setEnabled(false);
      chbReslinkFl.setEnabled(false);
      chbReslinkAfl.setEnabled(false);
    }
    else
    {
      chbReslinkMgr.setEnabled(true);
      chbReslinkAg.setEnabled(true);
      chbReslinkFl.setEnabled(true);
      chbReslinkAfl.setEnabled(true);
    }

    if (this.chbMaKapazitiv.isSelected() == false)
    {
      this.chbUmlagern.setEnabled(false);
    }
    else
    {
      this.chbUmlagern.setEnabled(true);
    }
  }

  /**
   * Every event, including a button press, first saves the three plan-manager settings. The checks
   * below compare the source and do not use else-if, but each event has only one source, so only
   * one branch runs.
   */
  public void actionPerformed(ActionEvent evt)
  {
    updateSettingsTalrarelStart();

    if (evt.getSource().equals(this.btSimulation))
    {
      // The button is disabled with the running label before runSim is called; enableBtSimulation
      // turns it back on.
      this.btSimulation.setText(btSimDisabledText);
      this.btSimulation.setEnabled(false);

      // The current view, if any, is closed through finished(true) before the new run starts.
      if (SimV.getFrame().getActualView() != null)
      {
        SimV.getFrame().getActualView().finished(true);
      }

      this.simPanel.runSim();
    }

    // Dependent boxes are only enabled or disabled, never cleared, so their selection survives and
    // fillSad still writes it.
    if (evt.getSource().equals(this.chbPlanMgr))
    {

      if (chbPlanMgr.isSelected() == true)
      {
        chbMgrFixPlanBa.setEnabled(true);
        chbMgrFixPlanFv.setEnabled(true);
      }
      else
      {
        chbMgrFixPlanBa.setEnabled(false);
        chbMgrFixPlanFv.setEnabled(false);
      }
    }

    if (evt.getSource().equals(this.chbReslink))
    {
      if (chbReslink.isSelected() == true)
      {
        chbReslinkMgr.setEnabled(true);
        chbReslinkAg.setEnabled(true);
        chbReslinkFl.setEnabled(true);
        chbReslinkAfl.setEnabled(true);
      }
      else
      {
        chbReslinkMgr.setEnabled(false);
        chbReslinkAg.setEnabled(false);
        chbReslinkFl.setEnabled(false);
        chbReslinkAfl.setEnabled(false);
      }
    }

    if (evt.getSource().equals(this.chbMaKapazitiv))
    {
      if (this.chbMaKapazitiv.isSelected() == true)
      {
        this.chbUmlagern.setEnabled(true);
      }
      else
      {
        this.chbUmlagern.setEnabled(false);
      }
    }
  }

  /**
   * Writes "1" or "0" under the three keys that initValuesAllsim reads. Only these three options
   * are persisted here; the others come from the dataset.
   */
  public void updateSettingsTalrarelStart()
  {
    if (chbMgrFixPlanBa.isSelected() == true)
    {
      AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MGRFIXPLANBA", new Integer(1).toString());
    }
    else
    {
      AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MGRFIXPLANBA", new Integer(0).toString());
    }
    if (chbMgrFixPlanFv.isSelected() == true)
    {
      AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MGRFIXPLANFV", new Integer(1).toString());
    }
    else
    {
      AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MGRFIXPLANFV", new Integer(0).toString());
    }
    if (chbPlanMgr.isSelected() == true)
    {
      AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_PLANMGR", new Integer(1).toString());
    }
    else
    {
      AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_PLANMGR", new Integer(0).toString());
    }
  }

  public String getTitle()
  {
    return AppSettings.getSetting("V_LB_STP_SIM_ALTERNATIVES");
  }

  /**
   * Copies each checkbox's selected state into the given dataset, whether or not the checkbox is
   * enabled or shown.
   */
  public void fillSad(AbSimSADDaten actSad)
  {
    if (chbMgrFixPlanBa.isSelected() == true)
    {
      actSad.setMgrFixPlanBa(true);
    }
    else
    {
      actSad.setMgrFixPlanBa(false);
    }

    if (chbMgrFixPlanFv.isSelected() == true)
    {
      actSad.setMgrFixPlanFv(true);
    }

    else
    {
      actSad.setMgrFixPlanFv(false);
    }

    if (chbPlanMgr.isSelected() == true)
    {
      actSad.setAlternativesPlanmgr(true);
    }
    else
    {
      actSad.setAlternativesPlanmgr(false);
    }

    if (chbReslink.isSelected() == true)
    {
      actSad.setAlternativesReslink(true);
    }
    else
    {
      actSad.setAlternativesReslink(false);
    }

    if (chbReslinkMgr.isSelected() == true)
    {
      actSad.setAlternativesReslinkMgr(true);
    }
    else
    {
      actSad.setAlternativesReslinkMgr(false);
    }

    if (chbReslinkAg.isSelected() == true)
    {
      actSad.setAlternativesReslinkAg(true);
    }
    else
    {
      actSad.setAlternativesReslinkAg(false);
    }

    if (chbReslinkFl.isSelected() == true)
    {
      actSad.setAlternativesReslinkFl(true);
    }
    else
    {
      actSad.setAlternativesReslinkFl(false);
    }

    if (chbReslinkAfl.isSelected() == true)
    {
      actSad.setAlternativesReslinkAfl(true);
    }
    else
    {
      actSad.setAlternativesReslinkAfl(false);
    }

    // Under a PROFESSIONAL license the visible checkbox decides. Otherwise the standalone setting
    // decides: only an explicit "0" gives false, and a missing key or any other value gives true.
    if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL))
    {
      if (chbFmKapazitiv.isSelected() == true)
      {
        actSad.setFmKapazitiv(true);
      }
      else
      {
        actSad.setFmKapazitiv(false);
      }
    }
    else
    {
      if (AppSettings.getSetting("V_C_VIEWER_STANDALONE_MITFM") != null
          && AppSettings.getSetting("V_C_VIEWER_STANDALONE_MITFM").equals("0"))
      {
        actSad.setFmKapazitiv(false);
      }
      else
      {
        actSad.setFmKapazitiv(true);
      }
    }

    // MaKapazitiv and Umlagern are copied from their checkboxes under any license, even when the
    // capacity group is not shown.
    if (chbMaKapazitiv.isSelected() == true)
    {
      actSad.setMaKapazitiv(true);
    }
    else
    {
      actSad.setMaKapazitiv(false);
    }

    if (chbUmlagern.isSelected() == true)
    {
      actSad.setUmlagern(true);
    }
    else
    {
      actSad.setUmlagern(false);
    }
  }

  /**
   * Restores the idle label from actSad.isMultisim alone, not from the multisim setting that
   * initValuesAllsim may have used, then re-enables the button.
   */
  public void enableBtSimulation()
  {
    if (this.actSad.isMultisim() == true)
    {
      this.btSimulation.setText(this.btSimEnabledTextMultisim);
    }
    else
    {
      this.btSimulation.setText(this.btSimEnabledText);
    }
    this.btSimulation.setEnabled(true);
  }

  /**
   * Returns the live button, so callers can change its state outside this panel's label handling.
   */
  public JButton getBtSimulation()
  {
    return this.btSimulation;
  }

}
