/*
 * Builds the Swing panel for multi-run simulation settings: a simulation button, a checkbox that
 * turns multi-run mode on and off, three editable combo boxes (run count, idle-time factor, buffer
 * days) and two radio buttons that exclude each other. The widgets are seeded first from the given
 * AbSimSADDaten object. If dataset "V" is absent or not simulating, values held in AppSettings
 * then override them. Every action event first writes the checkbox and radio state back to
 * AppSettings and then handles its source: the checkbox relabels this button and the buttons of
 * four sibling panels reached through simPanel, and the simulation button disables itself and
 * calls simPanel.runSim(). fillSad copies the widget values into a data object, and
 * enableBtSimulation restores the button.
 */
package de.talrarel.simviewer.splitpane;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimComboBox;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimRadioButton;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simviewer.init.SimV;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Serves as its own listener for the button, the checkbox, both radios and the idle-time combo;
 * the run-count and buffer-day combos are not registered, so edits there reach AppSettings only
 * when another event runs updateSettingsTalrarelStart.
 */
public class SimSouthSplitPaneSimMultisimPanel extends JPanel implements
		ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Owning panel: supplies the preferred button size, the four sibling panels whose buttons are
	 * relabelled, and runSim; it must be non-null before initPanel runs.
	 */
	private SimSouthSplitPaneSimulationPanel simPanel = null;
	private AbSimSADDaten actSad = null;
	private SimCheckBox chbMultisim = new SimCheckBox();
	/**
	 * The pattern admits 1 to 99 with no leading zero, e.g. "5" or "20" but not "0" or "100".
	 */
	private SimComboBox cbNumberOfSims = new SimComboBox("[1-9]{1}[0-9]{0,1}","V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_NUMBER");
	private SimRadioButton baUndFv = new SimRadioButton();
	private SimRadioButton nurFv = new SimRadioButton();
	/**
	 * The pattern admits "0." followed by one or two digits, e.g. "0.1" or "0.05", or the
	 * alternative "1.0"; "1.5" does not match.
	 */
	private SimComboBox cbFaktorLiegezeit = new SimComboBox("[0]{1,1}[.]{1,1}[0-9]{1,2}|1.0","V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_FACTOR_IDLETIME");
	/**
	 * The pattern admits one to three digits, 0 to 999, leading zeros included.
	 */
	private SimComboBox cbPuffertage = new SimComboBox("[0-9]{1}[0-9]{0,2}","V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_BUFFERDAYS");
	private String btSimEnabledText = AppSettings.getSetting("MODUL_CAL_LB_SIMULATION");
	private String btSimEnabledTextMultisim = AppSettings.getSetting("MODUL_CAL_LB_SIMULATION_MULTI");
	/**
	 * Bold red HTML label shown while a run is in progress; initPanel also uses it to measure the
	 * widest button text.
	 */
	private String btSimDisabledText = "<html><font color=red><b>"+AppSettings.getSetting("MODUL_CAL_LB_SIMULATION_RUNS")+"</b></font></html>";
	/**
	 * Starts with the single-run text; initValuesAllsim relabels it to match the multi-run state.
	 */
	private JButton btSimulation = new JButton(btSimEnabledText);
	/**
	 * Horizontal gap between column groups; some spacer panels get half of it on each side, others
	 * the full value.
	 */
	private int insetwidthBetweenColumns = 10;
	
	//KONSTRUKTOR
	public SimSouthSplitPaneSimMultisimPanel(AbSimSADDaten actSad, SimSouthSplitPaneSimulationPanel simPanel) {
		super();
		this.actSad = actSad;
		// Both fields must be set before initPanel, because initValuesAllsim reads actSad from the
		// field and initPanel asks simPanel for the button size.
		this.simPanel = simPanel;
		initPanel(actSad);
	}

	public void initPanel(AbSimSADDaten actSad) {
		// Throwaway button used only to measure the running-state text; it is never added.
		JButton lehr = new JButton(btSimDisabledText);
		btSimulation.setPreferredSize(simPanel.getBtSimulationPrefferedSize());
		// Widens the shared size when it is narrower than the running text scaled; e.g. scale 1.5
		// gives wfa = 1 + 0.5/2 = 1.25, so a 100-pixel text width sets the threshold at 150 and
		// the new width at 125, with the height taken from the measuring button.
		if(btSimulation.getPreferredSize().getWidth() < lehr.getPreferredSize().getWidth()*SimLayoutManager.scale) {
			float wfa = 1+(SimLayoutManager.scale-1)/2;
			btSimulation.setPreferredSize(new Dimension((int)(lehr.getPreferredSize().getWidth()*wfa),(int)(lehr.getPreferredSize().getHeight())));
		}
		JPanel pnlSett = init();
		
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		
		//METACONTROLS
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 5, 5);		
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// weightx 1 lets the settings grid take the full width at the top-left.
		this.add(pnlSett, gbc);
		gbc.weightx = 0;
		gbc.weighty = 1; 
		gbc.gridy = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER; 
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// Filler with weighty 1 absorbs all spare height, keeping the settings grid pinned to the
		// top.
		this.add(new JPanel(), gbc);
	}

	/**
	 * Lays out the grid as follows: column 0 holds the button, 1 and 3 are spacers, 2 is a
	 * vertical separator, 4 and 5 hold the checkbox, 6 is a spacer, 7 and 8 hold the combos in
	 * rows 1 to 3, 9 is a spacer, 10 and 11 hold the radio group, and 12 is a filler.
	 */
	private JPanel init() {
		// Seeding runs before any listener is added, so the addItem and setSelectedItem calls,
		// which fire combo action events, do not reach actionPerformed and overwrite AppSettings.
		initValuesAllsim();
		btSimulation.setToolTipText(AppSettings.getSetting("MODUL_CAL_LB_SIMULATION") + " (F4)");
		btSimulation.addActionListener(this);
		chbMultisim.addActionListener(this);
		baUndFv.addActionListener(this);
		nurFv.addActionListener(this);
		cbFaktorLiegezeit.addActionListener(this);
		chbMultisim.setBorder(null);
		// Overrides the 60x20 size set in initValuesAllsim because it runs afterwards; e.g. scale
		// 1.2 gives a width of 60, and the height stays 20.
		Dimension dimCbs = new Dimension(Math.round(50*SimLayoutManager.scale), 20);
		cbNumberOfSims.setPreferredSize(dimCbs);
		cbFaktorLiegezeit.setPreferredSize(dimCbs);
		cbPuffertage.setPreferredSize(dimCbs);
		
		JPanel pnlSett = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		pnlSett.setLayout(new GridBagLayout());
		//METACONTROLS
		gbc.fill=GridBagConstraints.BOTH;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2,2,2,2);
		gbc.weightx=0;
		gbc.weighty=0;
		gbc.gridx=0;
		gbc.gridy=1;
		gbc.weightx=1;
		gbc.gridwidth=1;
		gbc.gridheight=5;
		// Button column spans rows 1 to 5 with weightx 1.
		pnlSett.add(getBtSimulationPanel(), gbc);
		gbc.weightx=0;
		gbc.gridx=0;
		gbc.gridy=5;
		gbc.gridwidth=3;
		gbc.ipady=7;
		// gridheight is still 5 here, and ipady 7 adds padding only to this blank label; ipady is
		// reset to 0 right after.
		pnlSett.add(new JLabel(" "), gbc);
		
		gbc.gridx=1;
		gbc.gridy=1;
		gbc.gridwidth=1;
		gbc.gridheight=5;
		gbc.ipady=0;
		gbc.insets = new Insets(2,insetwidthBetweenColumns/2,2,insetwidthBetweenColumns/2);
		pnlSett.add(new JPanel(), gbc);
		gbc.insets = new Insets(2,2,2,2);
		gbc.gridx=2;
		gbc.gridy=1;
		gbc.gridwidth=1;
		JSeparator js = new JSeparator(JSeparator.VERTICAL);
		// A 1x1 preferred size with fill BOTH over five rows stretches the separator into a thin
		// vertical line.
		js.setPreferredSize(new Dimension(1,1));
		pnlSett.add(js, gbc);
		
		gbc.insets = new Insets(2,insetwidthBetweenColumns/2,2,insetwidthBetweenColumns/2);
		gbc.gridwidth=1;
		gbc.gridx=3;
		gbc.gridy=1;
		pnlSett.add(new JPanel(), gbc);
		gbc.insets = new Insets(2,2,2,2);
		//MULTISIM PANEL
		int col = 4;
		int labelcol = col+1;
		int row = 1;
		gbc.gridx=col;
		gbc.gridy=row;
		gbc.weightx=0;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		// gridheight drops to 1 here, so every widget after this point occupies a single row.
		pnlSett.add(chbMultisim, gbc);
		gbc.gridx=labelcol;
		gbc.gridy=row;
		gbc.insets = new Insets(2,4,2,2);
		JLabel head = new JLabel(AppSettings.getSetting("MODUL_LB_SAD_MULTISIM_ACTIVATED"));		
		pnlSett.add(head, gbc);
		
		gbc.insets = new Insets(2,2,2,2);
		// Replaces the insets set just above, giving this spacer the full gap on both sides.
		gbc.insets = new Insets(2,insetwidthBetweenColumns,2,insetwidthBetweenColumns);
		gbc.gridwidth=1;
		gbc.gridx=6;
		gbc.gridy=1;
		pnlSett.add(new JPanel(), gbc);
		gbc.weightx=0;
		gbc.insets = new Insets(2,2,2,2);
		
		col = 7;
		labelcol = col+1;
		row = 1;
		gbc.gridx=col;
		gbc.gridy=row;
		// Right inset 4 separates each combo from its label in the next column.
		gbc.insets = new Insets(2,2,2,4);
		pnlSett.add(cbNumberOfSims, gbc);
		gbc.insets = new Insets(2,2,2,2);
		gbc.gridx=labelcol;
		gbc.gridy=row;
		String cont = AppSettings.getSetting("MODUL_LB_SAD_MULTISIM_NUMBER_OF_SIMULATIONS");
		head = new JLabel(cont);
		pnlSett.add(head, gbc);
		
		row +=1;
		gbc.gridx=col;
		gbc.gridy=row;
		gbc.insets = new Insets(2,2,2,4);
		pnlSett.add(cbFaktorLiegezeit, gbc);
		gbc.insets = new Insets(2,2,2,2);
		gbc.gridx=labelcol;
		gbc.gridy=row;
		cont = AppSettings.getSetting("MODUL_LB_SAD_MULTISIM_LAYTIME");
		head = new JLabel(cont);
		head.setToolTipText(AppSettings.getSetting("MODUL_LB_SAD_MULTISIM_LAYTIME_TOOLTIP"));
		pnlSett.add(head, gbc);
		
		row +=1;
		gbc.gridx=col;
		gbc.gridy=row;
		gbc.insets = new Insets(2,2,2,4);
		pnlSett.add(cbPuffertage, gbc);
		gbc.insets = new Insets(2,2,2,2);
		gbc.gridx=labelcol;
		gbc.gridy=row;
		cont = AppSettings.getSetting("MODUL_LB_SAD_MULTISIM_BUFFERDAYS");
		head = new JLabel(cont);
		head.setToolTipText(AppSettings.getSetting("MODUL_LB_SAD_MULTISIM_BUFFERDAYS_TOOLTIP"));
		pnlSett.add(head, gbc);
		gbc.insets = new Insets(2,insetwidthBetweenColumns,2,insetwidthBetweenColumns);
		gbc.gridwidth=1;
		gbc.gridx=9;
		gbc.gridy=1;
		pnlSett.add(new JPanel(), gbc);
		gbc.weightx=0;
		
		gbc.insets = new Insets(2,2,2,2);
		col = 10;
		labelcol = col+1;
		row = 1;
		gbc.gridx=col;
		gbc.gridy=row;
		// The header spans both radio columns; the radios and their labels below return to width
		// 1.
		gbc.gridwidth=2;
		gbc.gridheight=1;
		head = new JLabel(AppSettings.getSetting("MODUL_LB_SAD_MULTISIM_SIMRELEASE"));
		pnlSett.add(head, gbc);
		row +=1;		
		gbc.gridx=col;
		gbc.gridy=row;
		gbc.gridwidth=1;
		pnlSett.add(baUndFv, gbc);
		gbc.gridx=labelcol;
		gbc.gridy=row;
		head = new JLabel(AppSettings.getSetting("MODUL_LB_SAD_MULTISIM_SIMRELEASE_WO_WOS"));
		pnlSett.add(head, gbc);
		row +=1;
		gbc.gridx=col;
		gbc.gridy=row;
		pnlSett.add(nurFv, gbc);
		gbc.gridx=labelcol;
		gbc.gridy=row;
		head = new JLabel(AppSettings.getSetting("MODUL_LB_SAD_MULTISIM_SIMRELEASE_WOS"));
		pnlSett.add(head, gbc);
				

		// BEFUELLTE SPALTE
		gbc.gridx = 12;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 4;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// REMAINDER overrides the width and height set above; weightx 1 lets this filler take the
		// leftover width so the columns stay left-aligned.
		pnlSett.add(new JPanel(), gbc);
		
		return pnlSett;				
	}
	
	private JPanel getBtSimulationPanel() {
		JPanel pnl = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		pnl.setLayout(new GridBagLayout());
		//METACONTROLS
		gbc.fill=GridBagConstraints.BOTH;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0,0,0,0);
		gbc.weightx=0;
		gbc.weighty=0;
		gbc.gridx=0;
		gbc.gridy=0;
		
		
		pnl.add(btSimulation, gbc);
		gbc.gridy=1;
		gbc.weighty=1;
		gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		// Filler with weighty 1 takes the spare height, so the button, although filled BOTH, keeps
		// its own row height.
		pnl.add(new JPanel(), gbc);
		
		return pnl;
	}

	/**
	 * initialisiert alle multisimbezogenen Werte im Panel   
	 */
	private void initValuesAllsim() {
		// SETZEN VON BUTTON FUER SIMULATION
		if (actSad.isMultisim()) {
			// Button label reflects the data object's multi-run flag; it may be relabelled again
			// below from AppSettings.
			btSimulation.setText(btSimEnabledTextMultisim);
		} else {
			btSimulation.setText(btSimEnabledText);
		}
		chbMultisim.setSelected(actSad.isMultisim());
		
		cbNumberOfSims.addItem("2");
		cbNumberOfSims.addItem("5");
		cbNumberOfSims.addItem("10");
		cbNumberOfSims.addItem("20");
		boolean feld;
		// Uses the stored count only if it matches the combo pattern; e.g. 0 or 150 is skipped,
		// and the model's first added item "2" stays selected.
		if(String.valueOf(actSad.getNumberOfSims()).matches("[1-9]{1}[0-9]{0,1}")){
			feld = false;
			// Exact string search so that a value already listed is selected rather than added
			// twice; e.g. 7 is not found, is appended as a fifth item and then selected.
			for (int i = 0; i < ((DefaultComboBoxModel) cbNumberOfSims.getModel()).getSize(); i++) {
				if (String.valueOf(actSad.getNumberOfSims()).equals(((DefaultComboBoxModel) cbNumberOfSims.getModel()).getElementAt(i).toString())) {
					feld = true;
					break;
				}
			}
			if (!feld) {
				cbNumberOfSims.addItem(String.valueOf(actSad.getNumberOfSims()));
			}
			cbNumberOfSims.setSelectedItem(String.valueOf(actSad.getNumberOfSims()));
		}
		cbNumberOfSims.setEditable(true);
		cbNumberOfSims.setPreferredSize(new Dimension(60, 20));
		// No ButtonGroup is shown, so the two radios are kept exclusive by hand here and in
		// actionPerformed.
		if (actSad.isShiftFvBa()) {
			this.baUndFv.setSelected(true);
			this.nurFv.setSelected(false);
		} else {
			this.baUndFv.setSelected(false);
			this.nurFv.setSelected(true);
		}

		cbFaktorLiegezeit.addItem("0.1");
		cbFaktorLiegezeit.addItem("0.5");
		cbFaktorLiegezeit.addItem("1.0");
		feld = false;
		for (int i = 0; i < ((DefaultComboBoxModel) cbFaktorLiegezeit.getModel()).getSize(); i++) {
			// String.valueOf(float) yields text such as "0.25", which is appended; 1f yields "1.0"
			// and matches the preset item. Unlike the run count, this value is not checked against
			// the pattern.
			if (String.valueOf(actSad.getFaktorLiegezeit()).equals(((DefaultComboBoxModel) cbFaktorLiegezeit.getModel()).getElementAt(i).toString())) {
				feld = true;
				break;
			}
		}
		if (!feld) {
			cbFaktorLiegezeit.addItem(String.valueOf(actSad.getFaktorLiegezeit()));
		}
		cbFaktorLiegezeit.setSelectedItem(String.valueOf(actSad.getFaktorLiegezeit()));
		cbFaktorLiegezeit.setEditable(true);
		cbFaktorLiegezeit.setPreferredSize(new Dimension(60, 20));

		cbPuffertage.addItem("0");
		cbPuffertage.addItem("1");
		cbPuffertage.addItem("2");
		cbPuffertage.addItem("4");
		feld = false;
		for (int i = 0; i < ((DefaultComboBoxModel) cbPuffertage.getModel()).getSize(); i++) {
			if (String.valueOf(actSad.getPuffertage()).equals(((DefaultComboBoxModel) cbPuffertage.getModel()).getElementAt(i).toString())) {
				feld = true;
				break;
			}
		}
		if (!feld) {
			// Values not in the list are appended after the presets without sorting; e.g. 3 ends
			// up after "4".
			cbPuffertage.addItem(String.valueOf(actSad.getPuffertage()));
		}
		cbPuffertage.setSelectedItem(String.valueOf(actSad.getPuffertage()));
		cbPuffertage.setEditable(true);
		cbPuffertage.setPreferredSize(new Dimension(60, 20));

		
		// AppSettings overrides the data object only when dataset "V" is missing or not
		// simulating; the null test comes first so isSimulation is never called on null.
		if (SimBasic.getActualDataset("V") == null|| !SimBasic.getActualDataset("V").isSimulation()) {
			
			// Only the exact value "1" turns multi-run on; any other value or a missing setting
			// turns it off.
			if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_ACTIVATED")!=null&&AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_ACTIVATED").equals("1")) {
				btSimulation.setText(btSimEnabledTextMultisim);
				chbMultisim.setSelected(true);
			} else {
				btSimulation.setText(btSimEnabledText);
				chbMultisim.setSelected(false);
			}
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_NUMBER")!=null&&AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_NUMBER").equals("")==false) {
				String cont = AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_NUMBER");									
				// A stored count outside 1 to 99 is replaced by "2" before it is searched for and
				// selected.
				if(!cont.matches("[1-9]{1}[0-9]{0,1}"))cont = "2";
				feld = false;
				for (int i = 0; i < ((DefaultComboBoxModel) cbNumberOfSims.getModel()).getSize(); i++) {
					if (cont.equals(((DefaultComboBoxModel) cbNumberOfSims.getModel()).getElementAt(i).toString())) {
						feld = true;
						break;
					}
				}
				if (!feld) {
					cbNumberOfSims.addItem(cont);
				}
				cbNumberOfSims.setSelectedItem(cont);
			}
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_FLEXTERM") != null) {
				String flexTerm = AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_FLEXTERM");
				// "FORWOWOS" selects baUndFv and any other value selects nurFv; a missing setting
				// leaves the state derived from the data object.
				if (flexTerm.equals("FORWOWOS")) {
					this.baUndFv.setSelected(true);
					this.nurFv.setSelected(false);
				} else {
					this.baUndFv.setSelected(false);
					this.nurFv.setSelected(true);
				}			
			}
		

			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_FACTOR_IDLETIME")!=null&&AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_FACTOR_IDLETIME").equals("")==false) {
				String cont = AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_FACTOR_IDLETIME");
				feld = false;
				for(int i = 0 ; i < ((DefaultComboBoxModel) cbFaktorLiegezeit.getModel()).getSize(); i++) {
					if(cont.equals(((DefaultComboBoxModel) cbFaktorLiegezeit.getModel()).getElementAt(i).toString())) {
						feld = true;
						break;
					}
				}
				
				if(!feld) {	
					cbFaktorLiegezeit.addItem(cont);
				}
				cbFaktorLiegezeit.setSelectedItem(cont);
			}

			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_BUFFERDAYS")!=null&&AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_BUFFERDAYS").equals("")==false) {
				String cont = AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_BUFFERDAYS");
				feld = false;
				for(int i = 0 ; i < ((DefaultComboBoxModel) cbPuffertage.getModel()).getSize(); i++) {
					if(cont.equals(((DefaultComboBoxModel) cbPuffertage.getModel()).getElementAt(i).toString())) {
						feld = true;
						break;
					}
				}
				if(!feld) {
					cbPuffertage.addItem(cont);
				}
				cbPuffertage.setSelectedItem(cont);
			}

		}

		cbNumberOfSims.initRegexListeners();
		cbFaktorLiegezeit.initRegexListeners();
		cbPuffertage.initRegexListeners();
		// The five option controls are enabled exactly when the checkbox is selected, the same
		// rule that actionPerformed applies on each toggle.
		if(!chbMultisim.isSelected()) {
			cbNumberOfSims.setEnabled(false);
			cbFaktorLiegezeit.setEnabled(false);
			baUndFv.setEnabled(false);
			nurFv.setEnabled(false);
			cbPuffertage.setEnabled(false);
		} else {
			cbNumberOfSims.setEnabled(true);
			cbFaktorLiegezeit.setEnabled(true);
			baUndFv.setEnabled(true);
			nurFv.setEnabled(true);
			cbPuffertage.setEnabled(true);
		}

	}
	
	//LISTENER MAN	
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Runs before the source checks, so even a combo event persists the checkbox and radio
		// state; for a radio click the branch below then rewrites FLEXTERM after the radios are
		// made exclusive.
		updateSettingsTalrarelStart();
		
		// MULTISIM	
		if (ae.getSource().equals(chbMultisim)) {
			if (chbMultisim.isSelected()) {
				btSimulation.setText(this.btSimEnabledTextMultisim);
				// Each of the four sibling getters must return non-null, or relabelling stops with
				// an exception partway through.
				simPanel.getSimHorizonPanel().getBtSimulation().setText(btSimEnabledTextMultisim);
				simPanel.getSimPrioRulePanel().getBtSimulation().setText(btSimEnabledTextMultisim);
				simPanel.getsimRulePanel().getBtSimulation().setText(btSimEnabledTextMultisim);
				simPanel.getsimAlternativesPanel().getBtSimulation().setText(btSimEnabledTextMultisim);
				AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_ACTIVATED","1");
				cbNumberOfSims.setEnabled(true);
				cbFaktorLiegezeit.setEnabled(true);
				baUndFv.setEnabled(true);
				nurFv.setEnabled(true);
				cbPuffertage.setEnabled(true);
			} else {
				// Captures the preferred size before the shorter single-run text is set and
				// restores it afterwards, so the button does not shrink.
				Dimension dim = btSimulation.getPreferredSize();
				btSimulation.setText(this.btSimEnabledText);
				btSimulation.setPreferredSize(dim);
				simPanel.getSimHorizonPanel().getBtSimulation().setText(btSimEnabledText);
				simPanel.getSimPrioRulePanel().getBtSimulation().setText(btSimEnabledText);
				simPanel.getsimRulePanel().getBtSimulation().setText(btSimEnabledText);
				simPanel.getsimAlternativesPanel().getBtSimulation().setText(btSimEnabledText);
				AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_ACTIVATED","0");
				cbNumberOfSims.setEnabled(false);
				cbFaktorLiegezeit.setEnabled(false);
				baUndFv.setEnabled(false);
				nurFv.setEnabled(false);
				cbPuffertage.setEnabled(false);
			}
		}
		
		//MULTISIM RADIOBUTTONS (VORWÄRTS)
		if(ae.getSource().equals(baUndFv)) {
			// Without a group, clicking a selected radio deselects it, and this branch then
			// selects the other one; e.g. clearing baUndFv writes ONLYWOS and selects nurFv,
			// leaving exactly one selected.
			if(baUndFv.isSelected()) {
				AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_FLEXTERM","FORWOWOS");	
				nurFv.setSelected(false);
			} else {
				AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_FLEXTERM","ONLYWOS");
				nurFv.setSelected(true);
			}
		}
		if(ae.getSource().equals(nurFv)) {
			if(nurFv.isSelected()) {
				AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_FLEXTERM","ONLYWOS");
				baUndFv.setSelected(false);
			} else {
				AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_FLEXTERM","FORWOWOS");
				baUndFv.setSelected(true);
			}
		}

		// SIMULATION
		if(ae.getSource().equals(btSimulation)) {
			
			// Disables the button and shows the running text; enableBtSimulation reverses both.
			btSimulation.setText(this.btSimDisabledText);
			btSimulation.setEnabled(false);

			// Calls finished(true) on the frame's current view, if there is one, before the run
			// starts.
			if (SimV.getFrame().getActualView()!=null){
				SimV.getFrame().getActualView().finished(true);
			}
			simPanel.runSim();			
		}
	}

	public void updateSettingsTalrarelStart() {
		if(chbMultisim.isSelected()) {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_ACTIVATED","1");
		} else {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_ACTIVATED","0");
		}
		
		// FLEXTERM is written twice, and the nurFv block decides the result: with neither radio
		// selected it ends as FORWOWOS, and with both selected it ends as ONLYWOS.
		if(baUndFv.isSelected()) {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_FLEXTERM","FORWOWOS");
		} else {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_FLEXTERM","ONLYWOS");
		}
		if(nurFv.isSelected()) {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_FLEXTERM", "ONLYWOS");
		} else {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_FLEXTERM", "FORWOWOS");
		}
	}
		
	public String getTitle() {return AppSettings.getSetting("V_LB_STP_SIM_MULTI");}
	
	/**
	 * Writes into the given object, not the field, reading the combos' current selected items,
	 * which may be typed text.
	 */
	public void fillSad(AbSimSADDaten actSad) {
								
		// MULTISIM CHECKBOX
		actSad.setMultisim(this.chbMultisim.isSelected());		

		// MULTISIM NUMBER OF SIMULATIONS 
		try {			
			// A parse failure or a null selection is caught and stores 0; e.g. typed "abc" yields
			// 0.
			actSad.setNumberOfSims(Integer.parseInt(this.cbNumberOfSims.getSelectedItem().toString()));
		} catch (Exception e) {
			actSad.setNumberOfSims(0);
		}

		// MULTISIM REELEASE FORWOWOS ODER ONLYWOS	 				
		actSad.setShiftFvBa(this.baUndFv.isSelected());

		//MULTISIM FAKTOR LIEGEZEIT
		try {			
			// Falls back to 0.5f when the selection is not a float; e.g. "0.25" is stored as
			// 0.25f.
			actSad.setFaktorLiegezeit(Float.parseFloat(this.cbFaktorLiegezeit.getSelectedItem().toString()));
		} catch (Exception e) {
			actSad.setFaktorLiegezeit(0.5f);
		}

		// MULTISIM PUFFERTAGE	 				
		try {			
			// Falls back to 0 buffer days on any parse failure or null selection.
			actSad.setPuffertage(Integer.parseInt(this.cbPuffertage.getSelectedItem().toString()));
		} catch (Exception e) {
			actSad.setPuffertage(0);
		}
	}
	
	public void enableBtSimulation() {		
		// Picks the label from the checkbox state, then re-enables the button that the click
		// handler disabled.
		if (this.chbMultisim.isSelected()) {
			btSimulation.setText(this.btSimEnabledTextMultisim);
		} else {
			btSimulation.setText(this.btSimEnabledText);
		}
		btSimulation.setEnabled(true);
	}
	
	public JButton getBtSimulation() {
		// Returns the shared button itself, so callers can change its text or state directly.
		return btSimulation;
	}
}
