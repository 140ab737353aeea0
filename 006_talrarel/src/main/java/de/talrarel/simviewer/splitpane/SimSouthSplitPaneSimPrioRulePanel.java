/*
 * Builds a Swing panel for the priority rules of a simulation run, plus the button that starts the
 * run. initValues loads the inputs from the AbSimSADDaten given to the constructor. When no
 * dataset "V" exists, or it is not a simulation, values stored in AppSettings replace them. Each
 * registered checkbox, combo box, text-field edit and the button press calls
 * updateSettingsTalrarelStart, which writes all inputs back to AppSettings, and fillSad copies the
 * same inputs into a caller's SAD object. Pressing the button disables it and calls runSim on the
 * owning simulation panel; enableBtSimulation makes it usable again.
 */
package de.talrarel.simviewer.splitpane;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimComboBox;
import de.talrarel.simmodul.basics.gui.SimFormattedTextField;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simviewer.init.SimV;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * One instance listens to all of its own controls, so actionPerformed tells them apart by
 * comparing the event source.
 */
public class SimSouthSplitPaneSimPrioRulePanel extends JPanel implements
		ActionListener,DocumentListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Owning panel: it supplies the start button's preferred size and receives runSim when the
	 * button is pressed.
	 */
	private SimSouthSplitPaneSimulationPanel simPanel = null;

	/**
	 * Source of the initial field values and of the multisim flag that picks the button text;
	 * fillSad writes to a separate SAD passed by the caller.
	 */
	private AbSimSADDaten actSad = null;

	/**
	 * This checkbox is not placed in the grid built by initPanel, and no listener is added to it
	 * here; fillSad still copies its current state.
	 */
	private SimCheckBox chbMitLiefertermin = new SimCheckBox();

	private SimCheckBox chbMitPrio = new SimCheckBox();
	private SimCheckBox chbMitTermin = new SimCheckBox();
	/**
	 * Combo box of the labels stored under keys with the prefix MODUL_LB_SAD_REFTERM_; a selected
	 * label is mapped back to its key suffix when saved to settings or the SAD.
	 */
	private SimComboBox chbRefTermin = new SimComboBox();
	/**
	 * Same scheme as chbRefTermin, using keys with the prefix MODUL_LB_SAD_TARDATEMININVP_.
	 */
	private SimComboBox chbTardatemininvp = new SimComboBox();
	private SimCheckBox chbMitAG = new SimCheckBox();
	private SimCheckBox chbMitAuftragsprio = new SimCheckBox();
	private SimCheckBox chbPrioWunsch = new SimCheckBox();
	private SimCheckBox chbPrioFrueh = new SimCheckBox();
	private SimCheckBox chbMitTyp = new SimCheckBox();
	/**
	 * The formatted fields stay null until initValues creates them, so initPanel must call
	 * initValues before it touches any of them.
	 */
	private SimFormattedTextField tfPrioEil = null;
	private SimFormattedTextField tfPrioBA= null;
	private SimFormattedTextField tfPriofFV= null;
	private SimFormattedTextField tfPriomFV= null;

	/**
	 * Its checked state enables or disables tfBestKdpos, tfNBestKdpos, tfPlanbed and
	 * tfMinBestAuff.
	 */
	private SimCheckBox chbMitZuordnFvBa = new SimCheckBox();
	private SimFormattedTextField tfBestKdpos= null;
	private SimFormattedTextField tfNBestKdpos= null;
	private SimFormattedTextField tfPlanbed= null;
	private SimFormattedTextField tfMinBestAuff= null;

	private Border b = BorderFactory.createMatteBorder(1, 2, 1, 2, SimLayoutManager.getSectionBackgroundColor());

	private String btSimEnabledText = AppSettings.getSetting("MODUL_CAL_LB_SIMULATION");
	private String btSimEnabledTextMultisim = AppSettings.getSetting("MODUL_CAL_LB_SIMULATION_MULTI");
	/**
	 * Red bold HTML label shown while a run is in progress; the constructor also measures it so
	 * the button is wide enough for this text.
	 */
	private String btSimDisabledText = "<html><font color=red><b>"+AppSettings.getSetting("MODUL_CAL_LB_SIMULATION_RUNS")+"</b></font></html>";
	private JButton btSimulation = new JButton(btSimEnabledText);
	
	/**
	 * Spacers next to the vertical separator use half of this on each side (5 px each for 10),
	 * while spacers between later column groups use the full value.
	 */
	private int insetwidthBetweenColumns = 10;
	
	/**
	 * The order matters: the button is sized first, then initPanel builds the content, which is
	 * placed top-left above a filler panel that takes all the spare height.
	 */
	public SimSouthSplitPaneSimPrioRulePanel(AbSimSADDaten actSadparam, SimSouthSplitPaneSimulationPanel simPanelParam) {
		this.actSad = actSadparam;
		this.simPanel = simPanelParam;


		// Used only to measure the width and height of the disabled-text label; it is never added
		// to the panel.
		JButton ttbtSimulation = new JButton(btSimDisabledText);

		btSimulation.setPreferredSize(simPanelParam.getBtSimulationPrefferedSize());
		// Widened only when the width from simPanel is below the scaled width of the disabled
		// text. Example: scale 2 gives faktor 1.5, so with a measured width of 100 a preferred
		// width of 150 is under 200 and is set to 150. With scale 1 the button simply gets the
		// measured width.
		if(btSimulation.getPreferredSize().getWidth() < ttbtSimulation.getPreferredSize().getWidth() * SimLayoutManager.scale)
		{
			float faktor = 1+((SimLayoutManager.scale-1)/2);
			btSimulation.setPreferredSize(new Dimension((int)(ttbtSimulation.getPreferredSize().getWidth() * faktor), (int)ttbtSimulation.getPreferredSize().getHeight()));
		}

		JPanel aktPanel = initPanel();

		GridBagConstraints cons = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.insets = new Insets(5, 5, 5, 5);
		cons.gridwidth = 1;
		cons.gridheight = 1;
		cons.weightx = 1;
		cons.weighty = 0;
		cons.gridx = 0;
		cons.gridy = 0;
		this.add(aktPanel,cons);

		cons.weightx = 0;
		// weighty 1 on the empty panel below pushes the content panel to the top of the available
		// height.
		cons.weighty = 1;
		cons.gridy = 1;
		cons.gridheight = GridBagConstraints.REMAINDER;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		this.add(new JPanel(),cons);

	}

	/**
	 * Builds the grid of controls and returns it. Columns 0 to 15 hold, in order: the button, a
	 * spacer, the separator, a spacer, the reference-date block, a spacer, the AG/priority checks,
	 * a spacer, the type block, a spacer, the assignment block and a trailing filler.
	 */
	private JPanel initPanel() {
		this.initValues();
		// The enable states are set here from the loaded check states. Listeners are not
		// registered yet, so actionPerformed would not do it during loading.
		if(this.chbMitTyp.isSelected())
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
		if(this.chbMitZuordnFvBa.isSelected())
		{
			this.tfBestKdpos.setEnabled(true);
			this.tfNBestKdpos.setEnabled(true);
			this.tfPlanbed.setEnabled(true);
			this.tfMinBestAuff.setEnabled(true);
		}
		else
		{
			this.tfBestKdpos.setEnabled(false);
			this.tfNBestKdpos.setEnabled(false);
			this.tfPlanbed.setEnabled(false);
			this.tfMinBestAuff.setEnabled(false);
		}
		// Both combo boxes are disabled at this point; this method contains nothing that enables
		// them again.
		this.chbRefTermin.setEnabled(false);
		this.chbTardatemininvp.setEnabled(false);

		// Width scales with the layout factor and height is fixed: scale 1.5 gives round(40 * 1.5)
		// = 60 by 20 pixels.
		Dimension dimTextfield = new Dimension(Math.round((float)40 * SimLayoutManager.scale), 20);
		this.tfPrioEil.setPreferredSize(dimTextfield);
		this.tfPrioBA.setPreferredSize(dimTextfield);
		this.tfPriofFV.setPreferredSize(dimTextfield);
		this.tfPriomFV.setPreferredSize(dimTextfield);
		this.tfBestKdpos.setPreferredSize(dimTextfield);
		this.tfNBestKdpos.setPreferredSize(dimTextfield);
		this.tfPlanbed.setPreferredSize(dimTextfield);
		this.tfMinBestAuff.setPreferredSize(dimTextfield);
		// Keeps each combo box's natural width multiplied by the scale, with the height fixed at
		// 20 to match the text fields.
		this.chbRefTermin.setPreferredSize(new Dimension((int) Math.round(this.chbRefTermin.getPreferredSize().getWidth() * SimLayoutManager.scale),20));
		this.chbTardatemininvp.setPreferredSize(new Dimension((int) Math.round(this.chbTardatemininvp.getPreferredSize().getWidth() * SimLayoutManager.scale),20));

		this.btSimulation.setToolTipText(AppSettings.getSetting("MODUL_CAL_LB_SIMULATION")+" (F4)");
		// Listeners are attached only after initValues has set texts and selections. Otherwise
		// those assignments would fire events and rewrite AppSettings during construction.
		this.chbMitPrio.addActionListener(this);
		this.chbMitTermin.addActionListener(this);
		this.chbMitTyp.addActionListener(this);
		this.chbMitZuordnFvBa.addActionListener(this);
		this.chbMitAG.addActionListener(this);
		this.chbRefTermin.addActionListener(this);
		this.chbTardatemininvp.addActionListener(this);
		this.tfPrioEil.getDocument().addDocumentListener(this);
		this.tfPrioBA.getDocument().addDocumentListener(this);
		this.tfPriofFV.getDocument().addDocumentListener(this);
		this.tfPriomFV.getDocument().addDocumentListener(this);
		this.tfBestKdpos.getDocument().addDocumentListener(this);
		this.tfNBestKdpos.getDocument().addDocumentListener(this);
		this.tfPlanbed.getDocument().addDocumentListener(this);
		this.tfMinBestAuff.getDocument().addDocumentListener(this);
		this.btSimulation.addActionListener(this);
		this.chbMitTermin.setBorder(null);
		this.chbMitTyp.setBorder(null);
		this.chbMitZuordnFvBa.setBorder(null);

		JPanel returnPanel = new JPanel();
		GridBagConstraints cons = new GridBagConstraints();
		returnPanel.setLayout(new GridBagLayout());

		cons.fill = GridBagConstraints.BOTH;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.insets = new Insets(2, 2, 2, 2);
		cons.weightx = 0;
		cons.weighty = 0;
		cons.gridx = 0;
		// Placement starts at row 1, so row 0 of this grid stays empty.
		cons.gridy = 1;
		cons.weightx = 0;
		cons.gridwidth = 1;
		cons.gridheight = 1;
		returnPanel.add(btSimulation,cons);
		
		cons.insets = new Insets(2,insetwidthBetweenColumns/2,2,insetwidthBetweenColumns/2);
		cons.gridwidth = 1;
		// The spacer spans rows 1 to 5. gridheight is not reset before the separator and the next
		// spacer, so they span the same five rows.
		cons.gridheight = 5;
		cons.gridx = 1;
		cons.gridy = 1;
		returnPanel.add(new JPanel(),cons);
		
		cons.insets = new Insets(2,2,2,2);
		cons.gridx = 2;
		cons.gridy = 1;
		cons.gridwidth = 1;
		JSeparator js = new JSeparator(JSeparator.VERTICAL);
		// A 1-by-1 preferred size keeps the separator thin, and fill BOTH stretches it over the
		// five rows it spans.
		js.setPreferredSize(new Dimension(1,1));
		returnPanel.add(js,cons);
		
		cons.insets = new Insets(2,insetwidthBetweenColumns/2,2,insetwidthBetweenColumns/2);
		cons.gridwidth = 1;
		cons.gridx = 3;
		cons.gridy = 1;
		returnPanel.add(new JPanel(),cons);
		
		cons.insets = new Insets(2,2,2,2);
		cons.weightx = 0;
		cons.gridwidth = 1;
		cons.gridheight = 1;
		cons.gridx = 4;
		cons.gridy = 1;
		returnPanel.add(chbMitTermin, cons);
		cons.gridx = 5;
		cons.gridy = 1;
		returnPanel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_REFTERM")), cons);
		cons.gridx = 4;
		cons.gridy = 2;
		// gridwidth 2 is not reset, so the label and combo box in rows 3 and 4 also span columns 4
		// and 5.
		cons.gridwidth = 2;
		returnPanel.add(this.chbRefTermin, cons);
		cons.gridx = 4;
		cons.gridy = 3;
		returnPanel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_TARDATEMININVP")), cons);
		cons.gridx = 4;
		cons.gridy = 4;
		returnPanel.add(this.chbTardatemininvp, cons);
		
		cons.insets = new Insets(2,insetwidthBetweenColumns,2,insetwidthBetweenColumns);
		cons.gridwidth = 1;
		cons.gridx = 6;
		cons.gridy = 1;
		returnPanel.add(new JPanel(),cons);
		
		cons.weightx = 0;
		cons.insets = new Insets(2,2,2,2);
		cons.gridwidth = 1;
		cons.gridheight = 1;
		cons.gridx = 7;
		cons.gridy = 1;
		returnPanel.add(chbMitAG, cons);
		cons.gridx = 8;
		cons.gridy = 1;
		returnPanel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_AG")), cons);
		cons.gridx = 7;
		cons.gridy = 2;
		returnPanel.add(chbMitPrio, cons);
		cons.gridx = 8;
		cons.gridy = 2;
		returnPanel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_PRIO")), cons);

		cons.insets = new Insets(2,insetwidthBetweenColumns,2,insetwidthBetweenColumns);
		cons.gridwidth = 1;
		cons.gridx = 9;
		cons.gridy = 1;
		returnPanel.add(new JPanel(),cons);
		
		cons.weightx = 0;
		cons.insets = new Insets(2,2,2,2);
		// Column indices and a running row counter, so the rows below stack under the
		// type-checkbox panel without gaps.
		int iXChbMitTyp = 10;
		int iXLabelChbMitTyp = 11;
		int iAktRowChbMitTyp = 1;
		cons.gridwidth = 1;
		cons.gridheight = 1;
		cons.gridx = iXChbMitTyp;
		cons.gridy = iAktRowChbMitTyp;
		cons.weightx = 0;
		cons.gridwidth = 2;
		cons.insets = new Insets(0,0,0,0);
		// The checkbox and its label form a sub-panel spanning columns 10 and 11 with zero insets,
		// so the panel's own insets set the spacing.
		returnPanel.add(getMitTypPanel(), cons);
		cons.insets = new Insets(2,2,2,2);
		cons.gridwidth = 1;
		iAktRowChbMitTyp += 1;

		// The express-order field is placed only for a PROFESSIONAL license. Otherwise the BA
		// field moves up from row 3 to row 2, but tfPrioEil is still created, still listened to
		// and still written by fillSad and updateSettingsTalrarelStart.
		if(SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL))
		{
			cons.gridx = iXChbMitTyp;
			cons.gridy = iAktRowChbMitTyp;
			cons.weightx = 0;
			cons.insets = new Insets(2,2,2,4);
			returnPanel.add(this.tfPrioEil, cons);
			cons.insets = new Insets(2,2,2,2);
			cons.gridx = iXLabelChbMitTyp;
			cons.gridy = iAktRowChbMitTyp;
			returnPanel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_EILAUFTRAEGE")+" "), cons);
			iAktRowChbMitTyp += 1;
		}
		
		cons.gridx = iXChbMitTyp;
		cons.gridy = iAktRowChbMitTyp;
		cons.insets = new Insets(2,2,2,4);
		returnPanel.add(this.tfPrioBA, cons);
		cons.insets = new Insets(2,2,2,2);
		cons.gridx = iXLabelChbMitTyp;
		cons.gridy = iAktRowChbMitTyp;
		returnPanel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_BA")+" "), cons);
		iAktRowChbMitTyp += 1;

		cons.gridx = iXChbMitTyp;
		cons.gridy = iAktRowChbMitTyp;
		cons.insets = new Insets(2,2,2,4);
		returnPanel.add(this.tfPriofFV, cons);
		cons.insets = new Insets(2,2,2,2);
		cons.gridx = iXLabelChbMitTyp;
		cons.gridy = iAktRowChbMitTyp;
		returnPanel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_FFV")+" "), cons);
		iAktRowChbMitTyp += 1;

		cons.gridx = iXChbMitTyp;
		cons.gridy = iAktRowChbMitTyp;
		cons.insets = new Insets(2,2,2,4);
		returnPanel.add(this.tfPriomFV, cons);
		cons.insets = new Insets(2,2,2,2);
		cons.gridx = iXLabelChbMitTyp;
		cons.gridy = iAktRowChbMitTyp;
		returnPanel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_MFV")+" "), cons);
		iAktRowChbMitTyp += 1;

		cons.insets = new Insets(2,insetwidthBetweenColumns,2,insetwidthBetweenColumns);
		cons.gridwidth = 1;
		cons.gridx = 12;
		cons.gridy = 1;
		returnPanel.add(new JPanel(),cons);
		
		cons.weightx = 0;
		cons.insets = new Insets(2,2,2,2);
		// Same stacking scheme as the type block, in columns 13 and 14; the four rows need no
		// license check.
		int iXChbMitZuordnFvBa = 13;
		int iXLabelChbMitZuordnFvBa = 14;
		int iAktRowChbMitZuordnFvBa = 1;
		cons.gridwidth = 1;
		cons.gridheight = 1;
		cons.gridx = iXChbMitZuordnFvBa;
		cons.gridy = iAktRowChbMitZuordnFvBa;
		cons.gridwidth = 2;
		cons.insets = new Insets(0,0,0,0);
		returnPanel.add(getMitZuordnFvBaPanel(), cons);
		cons.insets = new Insets(2,2,2,2);
		cons.gridwidth = 1;
		iAktRowChbMitZuordnFvBa += 1;

		cons.gridx = iXChbMitZuordnFvBa;
		cons.gridy = iAktRowChbMitZuordnFvBa;
		cons.insets = new Insets(2,2,2,4);
		returnPanel.add(this.tfBestKdpos, cons);
		cons.insets = new Insets(2,2,2,2);
		cons.gridx = iXLabelChbMitZuordnFvBa;
		cons.gridy = iAktRowChbMitZuordnFvBa;
		returnPanel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_FBESTKDPOS")+" "), cons);
		iAktRowChbMitZuordnFvBa += 1;

		cons.gridx = iXChbMitZuordnFvBa;
		cons.gridy = iAktRowChbMitZuordnFvBa;
		cons.insets = new Insets(2,2,2,4);
		returnPanel.add(this.tfNBestKdpos, cons);
		cons.insets = new Insets(2,2,2,2);
		cons.gridx = iXLabelChbMitZuordnFvBa;
		cons.gridy = iAktRowChbMitZuordnFvBa;
		returnPanel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_FNICHTBBESTKDPOS")+" "), cons);
		iAktRowChbMitZuordnFvBa += 1;

		cons.gridx = iXChbMitZuordnFvBa;
		cons.gridy = iAktRowChbMitZuordnFvBa;
		cons.insets = new Insets(2,2,2,4);
		returnPanel.add(this.tfPlanbed, cons);
		cons.insets = new Insets(2,2,2,2);
		cons.gridx = iXLabelChbMitZuordnFvBa;
		cons.gridy = iAktRowChbMitZuordnFvBa;
		returnPanel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_FPLANBED")+" "), cons);
		iAktRowChbMitZuordnFvBa += 1;

		cons.gridx = iXChbMitZuordnFvBa;
		cons.gridy = iAktRowChbMitZuordnFvBa;
		cons.insets = new Insets(2,2,2,4);
		returnPanel.add(this.tfMinBestAuff, cons);
		cons.insets = new Insets(2,2,2,2);
		cons.gridx = iXLabelChbMitZuordnFvBa;
		cons.gridy = iAktRowChbMitZuordnFvBa;
		returnPanel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_FMINBESTAUFF")+" "), cons);

		cons.gridx = 15;
		cons.gridy = 1;
		cons.weightx = 1;
		cons.gridwidth = 1;
		cons.gridheight = 5;
		// gridheight 5 is overwritten at once by REMAINDER. With weightx 1 this last filler takes
		// all the extra width, so the columns to its left keep their preferred widths.
		cons.gridheight = GridBagConstraints.REMAINDER;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		returnPanel.add(new JPanel(),cons);


		return returnPanel;
	}

	/**
	 * Wraps the type checkbox and its label in their own grid; the filler at column 3 with weightx
	 * 1 keeps both against the left edge.
	 */
	private JPanel getMitTypPanel() {
		JPanel returnPanel = new JPanel();
		GridBagConstraints cons = new GridBagConstraints();
		returnPanel.setLayout(new GridBagLayout());

		cons.fill = GridBagConstraints.BOTH;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.insets = new Insets(2, 2, 2, 2);
		cons.weightx = 0;
		cons.weighty = 0;

		cons.gridx = 0;
		cons.gridy = 0;
		returnPanel.add(this.chbMitTyp, cons);
		cons.gridx = 1;
		returnPanel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_TYP")),cons);

		cons.gridx = 3;
		cons.gridy = 0;
		cons.weightx = 1;
		cons.gridheight = GridBagConstraints.REMAINDER;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		returnPanel.add(new JPanel(),cons);

		return returnPanel;
	}

	/**
	 * Same structure as getMitTypPanel, except that the label has a tooltip read from the
	 * settings.
	 */
	private JPanel getMitZuordnFvBaPanel() {
		JPanel returnPanel = new JPanel();
		GridBagConstraints cons = new GridBagConstraints();
		returnPanel.setLayout(new GridBagLayout());

		cons.fill = GridBagConstraints.BOTH;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.insets = new Insets(2, 2, 2, 2);
		cons.weightx = 0;
		cons.weighty = 0;

		cons.gridx = 0;
		cons.gridy = 0;
		returnPanel.add(this.chbMitZuordnFvBa, cons);
		cons.gridx = 1;
		JLabel tempLab = new JLabel(AppSettings.getSetting("MODUL_LB_SAD_ZUORDFVBA"));
		tempLab.setToolTipText(AppSettings.getSetting("V_LB_STP_SIMULATION_ZUORDFVBA_TOOLTIP"));
		returnPanel.add(tempLab,cons);

		cons.gridx = 3;
		cons.gridy = 0;
		cons.weightx = 1;
		cons.gridheight = GridBagConstraints.REMAINDER;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		returnPanel.add(new JPanel(),cons);

		return returnPanel;
	}
	/**
	 * Creates the formatted fields and fills every input, first from actSad. When there is no
	 * simulation dataset "V", values from AppSettings then replace them. The button text is also
	 * chosen here.
	 */
	private void initValues() {
		NumberFormat df = NumberFormat.getInstance();
		// With grouping turned off, a number such as 1000 has no group separator. Integer.parseInt
		// in the save methods can therefore read text formatted this way.
		df.setGroupingUsed(false);
		DecimalFormat df2 = new DecimalFormat("0.##");


		this.tfPrioEil = new SimFormattedTextField(df);
		this.tfPrioBA = new SimFormattedTextField(df);
		this.tfPriofFV = new SimFormattedTextField(df);
		this.tfPriomFV = new SimFormattedTextField(df);

		this.tfBestKdpos = new SimFormattedTextField(df);
		this.tfNBestKdpos = new SimFormattedTextField(df);
		this.tfPlanbed = new SimFormattedTextField(df);
		this.tfMinBestAuff = new SimFormattedTextField(df);

		// String.valueOf turns the SAD's numbers into text; these texts are later parsed back with
		// Integer.parseInt.
		this.tfPrioEil.setText(String.valueOf(this.actSad.getPrioEilauftraege()));
		this.tfPrioBA.setText(String.valueOf(this.actSad.getPrioBA()));
		this.tfPriofFV.setText(String.valueOf(this.actSad.getPriofFV()));
		this.tfPriomFV.setText(String.valueOf(this.actSad.getPriomFV()));
		this.tfBestKdpos.setText(String.valueOf(this.actSad.getPrioBestKdpos()));
		this.tfNBestKdpos.setText(String.valueOf(this.actSad.getPrioNBestKdpos()));
		this.tfPlanbed.setText(String.valueOf(this.actSad.getPrioPlanbed()));
		this.tfMinBestAuff.setText(String.valueOf(this.actSad.getPrioMinBestAuff()));


		this.chbMitPrio.setSelected(this.actSad.isPrioMitPrio());
		this.chbMitTermin.setSelected(this.actSad.isPrioMitTermin());
		this.chbMitTyp.setSelected(this.actSad.isPrioMitTyp());
		this.chbMitZuordnFvBa.setSelected(this.actSad.isZuordnFvBa());
		this.chbMitAG.setSelected(this.actSad.isPrioMitAG());
		// Items are the labels of all settings keys with this prefix, in the order
		// getSettingsKeysWithPrefix returns them.
		for(String tkey:AppSettings.getSettingsKeysWithPrefix("MODUL_LB_SAD_REFTERM_"))
		{
			this.chbRefTermin.addItem(AppSettings.getSetting(tkey));
		}
		// The SAD's code is turned into a key by appending it to the prefix. The item is selected
		// only if that key has a label, so an unknown code leaves the selection as it is.
		if(AppSettings.getSetting("MODUL_LB_SAD_REFTERM_"+this.actSad.getPrioRefTermin()) != null)
		{
			this.chbRefTermin.setSelectedItem(AppSettings.getSetting("MODUL_LB_SAD_REFTERM_"+this.actSad.getPrioRefTermin()));
		}
		this.chbRefTermin.setWide(true);
		
		for(String tkey:AppSettings.getSettingsKeysWithPrefix("MODUL_LB_SAD_TARDATEMININVP_"))
		{
			this.chbTardatemininvp.addItem(AppSettings.getSetting(tkey));
		}
		if(AppSettings.getSetting("MODUL_LB_SAD_TARDATEMININVP_"+this.actSad.getTardatemininvp()) != null)
		{
			this.chbTardatemininvp.setSelectedItem(AppSettings.getSetting("MODUL_LB_SAD_TARDATEMININVP_"+this.actSad.getTardatemininvp()));
		}
		this.chbTardatemininvp.setWide(true);



		// First choice of button text, from the SAD; the block below can replace it.
		if(this.actSad.isMultisim())
		{
			this.btSimulation.setText(this.btSimEnabledTextMultisim);
		}
		else
		{
			this.btSimulation.setText(this.btSimEnabledText);
		}

		// This block runs when getActualDataset("V") returns null or a dataset whose
		// isSimulation() is false. In that case values saved by updateSettingsTalrarelStart win
		// over the SAD's values.
		if( SimBasic.getActualDataset("V") == null || SimBasic.getActualDataset("V").isSimulation() == false )
		{
			// Only the exact value "1" selects the multisim text; a missing setting or any other
			// value selects the normal text.
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_ACTIVATED") != null && AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_ACTIVATED").equals("1"))
			{
				this.btSimulation.setText(this.btSimEnabledTextMultisim);
			}
			else
			{
				this.btSimulation.setText(this.btSimEnabledText);
			}
			// Each checkbox setting has three cases: a missing key keeps the SAD's value, "1"
			// checks the box and any other stored value unchecks it.
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITPRIO") != null)
			{
				if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITPRIO").equals("1"))
				{
					this.chbMitPrio.setSelected(true);
				}
				else
				{
					this.chbMitPrio.setSelected(false);
				}
			}
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITTERMIN") != null)
			{
				if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITTERMIN").equals("1"))
				{
					this.chbMitTermin.setSelected(true);
				}
				else
				{
					this.chbMitTermin.setSelected(false);
				}
			}
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITTYP") != null)
			{
				if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITTYP").equals("1"))
				{
					this.chbMitTyp.setSelected(true);
				}
				else
				{
					this.chbMitTyp.setSelected(false);
				}
			}
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMITZUORDNFVBA") != null)
			{
				if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMITZUORDNFVBA").equals("1"))
				{
					this.chbMitZuordnFvBa.setSelected(true);
				}
				else
				{
					this.chbMitZuordnFvBa.setSelected(false);
				}
			}
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITAG") != null)
			{
				if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITAG").equals("1"))
				{
					this.chbMitAG.setSelected(true);
				}
				else
				{
					this.chbMitAG.setSelected(false);
				}
			}
			// The stored code must exist and must also resolve to a label under
			// MODUL_LB_SAD_REFTERM_; if either is missing, the SAD-based selection stays.
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMREFTERMIN") != null && AppSettings.getSetting("MODUL_LB_SAD_REFTERM_"+AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMREFTERMIN")) != null)
			{
				this.chbRefTermin.setSelectedItem(AppSettings.getSetting("MODUL_LB_SAD_REFTERM_"+AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMREFTERMIN")));
			}
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_TARDATEMININVP") != null && AppSettings.getSetting("MODUL_LB_SAD_TARDATEMININVP_"+AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_TARDATEMININVP")) != null)
			{
				this.chbTardatemininvp.setSelectedItem(AppSettings.getSetting("MODUL_LB_SAD_TARDATEMININVP_"+AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_TARDATEMININVP")));
			}
			// Stored numbers are copied into the fields as text, without checking; a non-numeric
			// value would appear in the field as stored.
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOEIL") != null)
			{
				this.tfPrioEil.setText(String.valueOf(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOEIL")));
			}
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOBA") != null)
			{
				this.tfPrioBA.setText(String.valueOf(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOBA")));
			}
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOFFV") != null)
			{
				this.tfPriofFV.setText(String.valueOf(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOFFV")));
			}
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOMFV") != null)
			{
				this.tfPriomFV.setText(String.valueOf(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOMFV")));
			}
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOBESTKDPOS") != null)
			{
				this.tfBestKdpos.setText(String.valueOf(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOBESTKDPOS")));
			}
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIONBESTKDPOS") != null)
			{
				this.tfNBestKdpos.setText(String.valueOf(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIONBESTKDPOS")));
			}
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOPLANBED") != null)
			{
				this.tfPlanbed.setText(String.valueOf(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOPLANBED")));
			}
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOMINBESTAUFF") != null)
			{
				this.tfMinBestAuff.setText(String.valueOf(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOMINBESTAUFF")));
			}
		}
	}

	/**
	 * Handles the registered checkboxes, both combo boxes and the start button. Settings are
	 * written first, for every event, so the button press also saves the current inputs before the
	 * run starts.
	 */
	public void actionPerformed(ActionEvent e) {
		//Wenn Werte geändert wurden, dann muss updateSettingsTalrarelStart ausgeführt werden.
		this.updateSettingsTalrarelStart();
		
		// Copies this combo box's selection to the matching combo box of the rule panel reached
		// through the SimSouthSplitPaneComponent singleton, but only when that rule panel exists.
		if(e.getSource().equals(this.chbRefTermin) && SimSouthSplitPaneComponent.getInstance().getSimulationPanel().getsimRulePanel() != null)
		{
			SimSouthSplitPaneComponent.getInstance().getSimulationPanel().getsimRulePanel().getChbRefTermin().setSelectedItem(chbRefTermin.getSelectedItem());
		}
		
		if(e.getSource().equals(this.chbTardatemininvp) && SimSouthSplitPaneComponent.getInstance().getSimulationPanel().getsimRulePanel() != null)
		{
			SimSouthSplitPaneComponent.getInstance().getSimulationPanel().getsimRulePanel().getChbTardatemininvp().setSelectedItem(chbTardatemininvp.getSelectedItem());
		}
		
		// Same enable rule that initPanel applies once at startup, applied again on each toggle of
		// the type checkbox.
		if(e.getSource().equals(this.chbMitTyp))
		{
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
		}
		
		if(e.getSource().equals(this.chbMitZuordnFvBa))
		{
			if(chbMitZuordnFvBa.isSelected())
			{
				this.tfBestKdpos.setEnabled(true);
				this.tfNBestKdpos.setEnabled(true);
				this.tfPlanbed.setEnabled(true);
				this.tfMinBestAuff.setEnabled(true);
			}
			else
			{
				this.tfBestKdpos.setEnabled(false);
				this.tfNBestKdpos.setEnabled(false);
				this.tfPlanbed.setEnabled(false);
				this.tfMinBestAuff.setEnabled(false);
			}
		}
		if(e.getSource().equals(this.chbMitLiefertermin))
		{
			if(chbMitLiefertermin.isSelected())
			{
				this.chbPrioFrueh.setEnabled(true);
				this.chbPrioWunsch.setEnabled(true);
			}
			else
			{
				this.chbPrioFrueh.setEnabled(false);
				this.chbPrioWunsch.setEnabled(false);
			}
		}

		// The button shows the running text and stays disabled until enableBtSimulation is called.
		if(e.getSource().equals(this.btSimulation))
		{
			this.btSimulation.setText(this.btSimDisabledText);
			this.btSimulation.setEnabled(false);
			// The current view, if there is one, gets finished(true) before runSim is called.
			if(SimV.getFrame().getActualView() != null)
			{
				SimV.getFrame().getActualView().finished(true);
			}
			
			this.simPanel.runSim();
		}
	}

	/**
	 * All three document callbacks do the same thing: any insert, removal or attribute change in
	 * one of the eight fields rewrites all the settings.
	 */
	public void changedUpdate(DocumentEvent e) {
		this.updateSettingsTalrarelStart();
	}

	public void insertUpdate(DocumentEvent e) {
		this.updateSettingsTalrarelStart();
	}

	public void removeUpdate(DocumentEvent e) {
		this.updateSettingsTalrarelStart();
	}
	
	//Schreibt die aktuellen Eingaben als Simulationseinstellungen in die AppSettings.
	public void updateSettingsTalrarelStart()
	{
		// Each checkbox is stored as "1" or "0". The two combo boxes are stored as key suffixes
		// and the eight fields as parsed integers. Nothing is read back here, and each call
		// overwrites the previous values.
		if(this.chbMitPrio.isSelected())
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITPRIO", "1");		
		}
		else
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITPRIO", "0");					
		}
		if(this.chbMitTermin.isSelected())
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITTERMIN", "1");		
		}
		else
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITTERMIN", "0");					
		}
		// The selected label is compared with the label of each prefixed key. On a match the text
		// after the 21-character prefix "MODUL_LB_SAD_REFTERM_" is stored, so a key ending in "_2"
		// stores "2". If several keys share the label, the last match wins.
		for(String tkey:AppSettings.getSettingsKeysWithPrefix("MODUL_LB_SAD_REFTERM_"))
		{
			if(this.chbRefTermin.getSelectedItem().toString().equals(AppSettings.getSetting(tkey)))
			{
				AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMREFTERMIN", tkey.substring(21));
			}
		}
		// Same matching, with the 28-character prefix "MODUL_LB_SAD_TARDATEMININVP_" removed.
		for(String tkey:AppSettings.getSettingsKeysWithPrefix("MODUL_LB_SAD_TARDATEMININVP_"))
		{
			if(this.chbTardatemininvp.getSelectedItem().toString().equals(AppSettings.getSetting(tkey)))
			{
				AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_TARDATEMININVP", tkey.substring(28));
			}
		}
		if(this.chbMitTyp.isSelected())
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITTYP", "1");		
		}
		else
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITTYP", "0");					
		}
		if(this.chbMitZuordnFvBa.isSelected())
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMITZUORDNFVBA", "1");		
		}
		else
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMITZUORDNFVBA", "0");					
		}
		if(this.chbMitAG.isSelected())
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITAG", "1");		
		}
		else
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITAG", "0");					
		}
		// Text that is not a plain integer, such as "" or "12a", throws NumberFormatException,
		// which is swallowed. The stored setting keeps its previous value, and the loop goes on
		// with the next field.
		try
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOEIL", String.valueOf(Integer.parseInt(this.tfPrioEil.getText())));
		}
		catch (Exception e) {}
		try
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOBA", String.valueOf(Integer.parseInt(this.tfPrioBA.getText())));
		}
		catch (Exception e) {}
		try
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOFFV", String.valueOf(Integer.parseInt(this.tfPriofFV.getText())));
		}
		catch (Exception e) {}
		try
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOMFV", String.valueOf(Integer.parseInt(this.tfPriomFV.getText())));
		}
		catch (Exception e) {}
		try
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOBESTKDPOS", String.valueOf(Integer.parseInt(this.tfBestKdpos.getText())));
		}
		catch (Exception e) {}
		try
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIONBESTKDPOS", String.valueOf(Integer.parseInt(this.tfNBestKdpos.getText())));
		}
		catch (Exception e) {}
		try
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOPLANBED", String.valueOf(Integer.parseInt(this.tfPlanbed.getText())));
		}
		catch (Exception e) {}
		try
		{
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPRIOMINBESTAUFF", String.valueOf(Integer.parseInt(this.tfMinBestAuff.getText())));
		}
		catch (Exception e) {}
	}
	
	/**
	 * Tab or section title, read from the settings at each call.
	 */
	public String getTitle() {
		return AppSettings.getSetting("V_LB_STP_SIM_PRIO");
	}

	/**
	 * Copies every input into tSad, including checkboxes that this panel does not place in its
	 * grid. Fields whose text does not parse, and combo labels with no matching key, leave the
	 * corresponding tSad value unchanged.
	 */
	public void fillSad(AbSimSADDaten tSad) {

		if(this.chbMitLiefertermin.isSelected())
		{
			tSad.setMitLiefertermin(true);
		}
		else
		{
			tSad.setMitLiefertermin(false);
		}

		if(this.chbMitPrio.isSelected())
		{
			tSad.setPrioMitPrio(true);
		}
		else
		{
			tSad.setPrioMitPrio(false);
		}

		if(this.chbMitTermin.isSelected())
		{
			tSad.setPrioMitTermin(true);
		}
		else
		{
			tSad.setPrioMitTermin(false);
		}
		// getKeyOfSetting returns the keys whose label equals the selected text. The first key is
		// used, with its 21-character prefix removed to get the code; an empty list skips the
		// setter.
		List tl = AppSettings.getKeyOfSetting(this.chbRefTermin.getSelectedItem().toString());
		if(tl.size() > 0)
		{
			tSad.setPrioRefTermin(((String)tl.get(0)).substring(21));
		}
		// Same lookup for the second combo box, with the 28-character prefix removed from the
		// first matching key.
		tl = AppSettings.getKeyOfSetting(this.chbTardatemininvp.getSelectedItem().toString());
		if(tl.size() > 0)
		{
			tSad.setTardatemininvp(((String)tl.get(0)).substring(28));
		}

		if(this.chbMitAG.isSelected())
		{
			tSad.setPrioMitAG(true);
		}
		else
		{
			tSad.setPrioMitAG(false);
		}

		if(this.chbMitAuftragsprio.isSelected())
		{
			tSad.setMitAuftragsprio(true);
		}
		else
		{
			tSad.setMitAuftragsprio(false);
		}

		if(this.chbPrioFrueh.isSelected())
		{
			tSad.setPrioFrueh(true);
		}
		else
		{
			tSad.setPrioFrueh(false);
		}

		if(this.chbPrioWunsch.isSelected())
		{
			tSad.setPrioWunsch(true);
		}
		else
		{
			tSad.setPrioWunsch(false);
		}

		if(this.chbMitTyp.isSelected())
		{
			tSad.setPrioMitTyp(true);
		}
		else
		{
			tSad.setPrioMitTyp(false);
		}

		// Each parse is in its own try block, so one invalid field does not stop the fields after
		// it from being copied.
		try
		{
			tSad.setPrioEilauftraege(Integer.parseInt(this.tfPrioEil.getText()));
		}
		catch (Exception e) {}
		try
		{
			tSad.setPrioBA(Integer.parseInt(this.tfPrioBA.getText()));
		}
		catch (Exception e) {}
		try
		{
			tSad.setPriofFV(Integer.parseInt(this.tfPriofFV.getText()));
		}
		catch (Exception e) {}
		try
		{
			tSad.setPriomFV(Integer.parseInt(this.tfPriomFV.getText()));
		}
		catch (Exception e) {}

		if(this.chbMitZuordnFvBa.isSelected())
		{
			tSad.setZuordnFvBa(true);
		}
		else
		{
			tSad.setZuordnFvBa(false);
		}
		try
		{
			tSad.setPrioBestKdpos(Integer.parseInt(this.tfBestKdpos.getText()));
		}
		catch (Exception e) {}
		try
		{
			tSad.setPrioNBestKdpos(Integer.parseInt(this.tfNBestKdpos.getText()));
		}
		catch (Exception e) {}
		try
		{
			tSad.setPrioPlanbed(Integer.parseInt(this.tfPlanbed.getText()));
		}
		catch (Exception e) {}
		try
		{
			tSad.setPrioMinBestAuff(Integer.parseInt(this.tfMinBestAuff.getText()));
		}
		catch (Exception e) {}
	}

	/**
	 * Counterpart to the button press in actionPerformed. It restores the enabled text, picked
	 * from actSad's multisim flag, and enables the button again.
	 */
	public void enableBtSimulation()
	{
		if(this.actSad.isMultisim())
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
	 * Gives outside code access to the start button, which this panel creates and configures
	 * itself.
	 */
	public JButton getBtSimulation()
	{
		return this.btSimulation;
	}

	/**
	 * actionPerformed calls this on the rule panel it finds, to copy a reference-date selection
	 * into that panel's combo box.
	 */
	public SimComboBox getChbRefTermin() {
		return chbRefTermin;
	}
	
	/**
	 * Used the same way as getChbRefTermin, for the second combo box.
	 */
	public SimComboBox getChbTardatemininvp() {
		return chbTardatemininvp;
	}
}
