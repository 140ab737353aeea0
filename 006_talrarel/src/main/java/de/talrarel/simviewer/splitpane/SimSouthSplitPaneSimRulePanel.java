/*
 * Builds the Swing panel of simulation rule controls, loads its initial values, keeps them saved
 * and runs the simulation. Values come from the given SAD dataset, but when no dataset "V" exists
 * or it is not a simulation, values saved in AppSettings override them. Every action event and
 * every text edit in the two pull-forward fields calls updateSettingsTalrarelStart, which writes
 * the whole control state back to AppSettings as "1"/"0" flags, numbers and key suffixes. fillSad
 * copies the same state into a SAD object. The simulation button locks itself and calls runSim on
 * the owning simulation panel; enableBtSimulation unlocks it again.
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
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Is its own ActionListener and DocumentListener, so every registered control reports to
 * actionPerformed or to the three document callbacks.
 */
public class SimSouthSplitPaneSimRulePanel extends JPanel implements ActionListener, DocumentListener {
private static final long serialVersionUID = 1L;
	
	/**
	 * Owning simulation panel; it gives the button's base size and runs the simulation.
	 */
	private SimSouthSplitPaneSimulationPanel simPanel = null;
	
	/**
	 * Dataset given at construction; it supplies the initial values and, in enableBtSimulation,
	 * picks the multisim or single label.
	 */
	private AbSimSADDaten actSad = null;
	
	private SimComboBox chbRefTermin = new SimComboBox();
	private SimComboBox chbTardatemininvp = new SimComboBox();
	private SimCheckBox chbMininvpBeatSalesitem = new SimCheckBox();
	
	private SimComboBox cbAllsimPufferzeit = new SimComboBox();
	private SimFormattedTextField tfAllsimMinuezeit;
	private SimFormattedTextField tfAllsimRuestredu;
	
	private SimCheckBox chbBaVorFv = new SimCheckBox();
	private SimCheckBox chbMitBeziehungen = new SimCheckBox();
	
	private SimCheckBox chbAllsimMitRuestopt = new SimCheckBox();
	private SimCheckBox chbAllsimMitFrozenZone = new SimCheckBox();
	private SimCheckBox chbAllsimMitVorlaufFertigung = new SimCheckBox();
	
	private SimCheckBox chbAllsimStermAbMaterialBA = new SimCheckBox();
	private SimFormattedTextField tfAllsimStermVorziehenBA;
	private SimCheckBox chbAllsimStermAbMaterialFV = new SimCheckBox();
	private SimFormattedTextField tfAllsimStermVorziehenFV;
	
	private SimCheckBox chbUmlagerungenAusblenden = new SimCheckBox();
	
	private String btSimEnabledText = AppSettings.getSetting("MODUL_CAL_LB_SIMULATION");
	private String btSimEnabledTextMultisim = AppSettings.getSetting("MODUL_CAL_LB_SIMULATION_MULTI");
	/**
	 * Label shown while a simulation runs, rendered by Swing's HTML support as red bold text.
	 */
	private String btSimDisabledText = "<html><font color=red><b>"+AppSettings.getSetting("MODUL_CAL_LB_SIMULATION_RUNS")+"</b></font></html>";	
	private JButton btSimulation = new JButton(btSimEnabledText);	
	
	/**
	 * Full gap beside separators and material/layer columns; the spacers on either side of the
	 * first separator use half of it.
	 */
	private int insetwidthBetweenColumns = 10;
	
	/**
	 * simPanel must be assigned before initPanel, because initPanel reads the button size from it
	 * at once.
	 */
	public SimSouthSplitPaneSimRulePanel(AbSimSADDaten actSad, SimSouthSplitPaneSimulationPanel simulationPane) {
		this.actSad = actSad;
		simPanel = simulationPane;
		initPanel(actSad);
	}
	
	/**
	 * Sizes the button, fills the two priority combos, then lays the built control grid in the
	 * top-left cell over a filler that takes the leftover height.
	 */
	public void initPanel(AbSimSADDaten actSad) {
		// A throwaway button holding the longer "running" label, used only to measure how wide the
		// real button must be so that label fits.
		JButton btSimTmp = new JButton(btSimDisabledText);
		btSimulation.setPreferredSize(simPanel.getBtSimulationPrefferedSize());
		// Widens only when the given width is below the measured width times scale; the new factor
		// is halfway between 1 and scale. With scale 1.5 and a measured width of 120, the check is
		// against 180 and the new width is 120 × 1.25 = 150.
		if(btSimulation.getPreferredSize().getWidth() < btSimTmp.getPreferredSize().getWidth()*SimLayoutManager.scale) {
			float newPreferredSize = 1f + (SimLayoutManager.scale-1f)/2f;
			btSimulation.setPreferredSize(new Dimension((int)(btSimTmp.getPreferredSize().getWidth()*newPreferredSize), (int)btSimTmp.getPreferredSize().getHeight()));
		}
		
		// The combos are filled here, before init() calls initValuesAllsim, because selecting a
		// stored label only works once the items exist.
		for(String strSad : AppSettings.getSettingsKeysWithPrefix("MODUL_LB_SAD_REFTERM_")) {
			chbRefTermin.addItem(AppSettings.getSetting(strSad));
		}
		
		for(String strSad : AppSettings.getSettingsKeysWithPrefix("MODUL_LB_SAD_TARDATEMININVP_")) {
			chbTardatemininvp.addItem(AppSettings.getSetting(strSad));
		}
		chbRefTermin.setWide(true);
		chbTardatemininvp.setWide(true);
		chbRefTermin.setPreferredSize(new Dimension(Math.round(140f*SimLayoutManager.scale), 20));
		chbTardatemininvp.setPreferredSize(new Dimension(Math.round(140f*SimLayoutManager.scale), 20));
		
		// init() must run before anything touches the text fields, since initValuesAllsim creates
		// them.
		JPanel panelTmp = init();
		GridBagConstraints c = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(5, 5, 5, 5);
		c.gridwidth = 1;
		c.gridheight = 1;
		
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridx = 0;
		c.gridy = 0;
		this.add(panelTmp, c);
		
//		add space
		c.weightx = 0.0;
		// This empty panel takes all extra vertical space, so the control grid above stays pinned
		// to the top.
		c.weighty = 1.0;
		c.gridy = 1;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		this.add(new JPanel(), c);
	}
	
	/**
	 * Columns of the grid: 0 button, 1 and 3 spacers around separator 2, 4-5 overall data, 6
	 * separator, 7-8 BA pull, 9 spacer, 10-11 FV pull, 12 separator, 13-14 and 16-17 layer control
	 * with spacer 15, and 18 a filler.
	 */
	private JPanel init() {		
		// Must come first: it creates the four text fields used just below and sets every initial
		// value. Listeners are added only afterwards, so the setText and setSelectedItem calls
		// made while loading do not write settings back.
		initValuesAllsim();
		btSimulation.setToolTipText(AppSettings.getSetting("MODUL_CAL_LB_SIMULATION")+" (F4)");
		Dimension preferredSizeTmp = new Dimension(Math.round(40f*SimLayoutManager.scale), 20);
		tfAllsimMinuezeit.setPreferredSize(preferredSizeTmp);
		tfAllsimRuestredu.setPreferredSize(preferredSizeTmp);
		cbAllsimPufferzeit.setPreferredSize(new Dimension(Math.round(140f*SimLayoutManager.scale), 20));
		tfAllsimStermVorziehenBA.setPreferredSize(preferredSizeTmp);
		tfAllsimStermVorziehenFV.setPreferredSize(preferredSizeTmp);
		
//		Listener
		chbAllsimMitFrozenZone.addActionListener(this);
		chbAllsimMitVorlaufFertigung.addActionListener(this);
		chbAllsimMitRuestopt.addActionListener(this);
		cbAllsimPufferzeit.addActionListener(this);
		btSimulation.addActionListener(this);
		chbAllsimStermAbMaterialBA.addActionListener(this);
		tfAllsimStermVorziehenBA.getDocument().addDocumentListener(this);
		chbAllsimStermAbMaterialFV.addActionListener(this);
		tfAllsimStermVorziehenFV.getDocument().addDocumentListener(this);
		chbUmlagerungenAusblenden.addActionListener(this);
		chbRefTermin.addActionListener(this);
		chbTardatemininvp.addActionListener(this);
		chbMininvpBeatSalesitem.addActionListener(this);
		chbMininvpBeatSalesitem.setBorder(null);
		
		
		chbAllsimStermAbMaterialBA.setBorder(null);
		chbAllsimStermAbMaterialFV.setBorder(null);
		chbUmlagerungenAusblenden.setBorder(null);
		chbAllsimMitRuestopt.setBorder(null);
		chbAllsimMitFrozenZone.setBorder(null);
		chbAllsimMitVorlaufFertigung.setBorder(null);
		
		
		JPanel panel = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		panel.setLayout(new GridBagLayout());
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);
		
		// simulation 1
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 0.0;
		
		c.gridwidth = 1;
		c.gridheight = 1;
		panel.add(btSimulation, c);
		
		// An empty label in row 5 over columns 0-2 with ipady 7 holds a minimum height below the
		// button.
		c.gridx = 0;
		c.gridy = 5;
		c.gridwidth = 3;
		c.ipady = 7;
		panel.add(new JLabel(" "), c);
		
//		add space
		c.insets = new Insets(2, insetwidthBetweenColumns/2, 2, insetwidthBetweenColumns/2);
		c.gridwidth = 1;
		// gridheight 5 is not reset for the separator and the second spacer, so columns 1-3 each
		// span rows 1 to 5.
		c.gridheight = 5;
		c.gridx = 1;
		c.gridy = 1;
		c.ipady = 0;
		panel.add(new JPanel() , c);
		
//		add separator between columns
		c.insets = new Insets(2, 2, 2, 2);
		c.gridx = 2;
		c.gridy = 1;
		c.gridwidth = 1;
		JSeparator sepTmp = new JSeparator(SwingConstants.VERTICAL);
		// A 1×1 preferred size keeps the separator from claiming width; fill BOTH then stretches
		// it to the rows it spans.
		sepTmp.setPreferredSize(new Dimension(1, 1));
		panel.add(sepTmp , c);
		
//		space
		c.insets = new Insets(2, insetwidthBetweenColumns/2, 2, insetwidthBetweenColumns/2);
		c.gridwidth = 1;
		c.gridx = 3;
		c.gridy = 1;
		panel.add(new JPanel() , c);
		
//		overall data -->Begin
		c.insets = new Insets(2, 2, 2, 2);
		// The label column is always the checkbox column plus one; tmpGridXIndexSep is reset the
		// same way for each later block.
		int overallDataXIndex = 4;
		int tmpGridXIndexSep = overallDataXIndex+1;
		int overallDataYIndex = 1;
		c.gridx = overallDataXIndex;
		c.gridy = overallDataYIndex++;
		c.weightx = 0.0;
		c.gridwidth = 2;
		c.gridheight = 1;
		panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_REFTERM")), c);
		
		c.gridx = overallDataXIndex;
		c.gridy = overallDataYIndex++;
		panel.add(chbRefTermin, c);
		
		c.gridx = overallDataXIndex;
		c.gridy = overallDataYIndex++;
		panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_TARDATEMININVP")), c); 
		
		c.gridx = overallDataXIndex;
		c.gridy = overallDataYIndex++;
		panel.add(chbTardatemininvp, c);
		
		c.gridwidth = 1;
		c.gridx = overallDataXIndex;
		c.gridy = overallDataYIndex;
		panel.add(chbMininvpBeatSalesitem, c);
		
		c.gridx = tmpGridXIndexSep;
		c.gridy = overallDataYIndex;
		JLabel lbMininvpBeatSI = new JLabel(AppSettings.getSetting("MODUL_LB_SAD_MININVP_BEAT_SALESITEM"));
		// The three tooltip texts are joined with HTML line breaks so the tooltip shows them on
		// separate lines.
		lbMininvpBeatSI.setToolTipText("<html>"+AppSettings.getSetting("MODUL_LB_SAD_MININVP_BEAT_SALESITEM_TOOLTIP")+"<br>"+AppSettings.getSetting("MODUL_LB_SAD_MININVP_BEAT_SALESITEM_TOOLTIP2")+"<br>"+AppSettings.getSetting("MODUL_LB_SAD_MININVP_BEAT_SALESITEM_TOOLTIP3")+"</html>");
		panel.add(lbMininvpBeatSI, c); 
		
//		add separator between columns
		c.gridx = 6;
		// Spans rows 1-6 so the separator runs past every row the neighbouring blocks use.
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 6;
		c.insets = new Insets(2, insetwidthBetweenColumns, 2, insetwidthBetweenColumns);
		JSeparator sepTmp3 = new JSeparator(SwingConstants.VERTICAL);
		sepTmp3.setPreferredSize(new Dimension(1, 1));
		panel.add(sepTmp3 , c);
//		overall data -->End
		
//		material pull 1: begin
		c.insets = new Insets(2, 2, 2, 2);
		// Rows: header, checkbox with "material" label, then the pull-forward field with its
		// label. The right inset of 4 on the field leaves a small gap before its label.
		int materialPullXIndex = 7;
		tmpGridXIndexSep = materialPullXIndex+1;
		int materialPullYIndex = 1;
		c.gridwidth = 2;
		c.gridheight = 1;
		c.gridx = materialPullXIndex;
		c.gridy = materialPullYIndex++;
		panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_RELEASEDATE_BA")) , c);
		
		c.gridwidth = 1;
		c.gridx = materialPullXIndex;
		c.gridy = materialPullYIndex;
		panel.add(chbAllsimStermAbMaterialBA, c);
		c.gridx = tmpGridXIndexSep;
		c.gridy = materialPullYIndex++;
		panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_RELEASEDATE_MATERIAL")) , c);
		
		c.gridx = materialPullXIndex;
		c.gridy = materialPullYIndex;
		c.insets = new Insets(2, 2, 2, 4);
		panel.add(tfAllsimStermVorziehenBA, c);
		
		c.insets = new Insets(2, 2, 2, 2);
		c.gridx = tmpGridXIndexSep;
		c.gridy = materialPullYIndex;
		panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_RELEASEDATE_PULL")) , c);
		
//		space
		c.insets = new Insets(2, insetwidthBetweenColumns, 2, insetwidthBetweenColumns);
		c.gridwidth = 1;
		// Column 9 is a plain spacer with full insets between the BA and FV blocks; unlike columns
		// 6 and 12 it has no separator.
		c.gridx = 9;
		c.gridy = 1;
		panel.add(new JPanel() , c);
//		material pull 1: end
		
//		material pull 2: begin
		c.weightx = 0.0;
		c.insets = new Insets(2, 2, 2, 2);
		// Same layout as the BA block, plus a fourth row for the lead-time production checkbox.
		int materialPull2XIndex = 10;
		tmpGridXIndexSep = materialPull2XIndex+1;
		int materialPull2YIndex = 1;
		c.gridwidth = 2;
		c.gridheight = 1;
		c.gridx = materialPull2XIndex;
		c.gridy = materialPull2YIndex++;
		c.weightx = 0.0;
		panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_RELEASEDATE_FV")) , c);
		
		c.gridwidth = 1;
		c.gridx = materialPull2XIndex;
		c.gridy = materialPull2YIndex;
		panel.add(chbAllsimStermAbMaterialFV, c);
		c.gridx = tmpGridXIndexSep;
		c.gridy = materialPull2YIndex++;
		panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_RELEASEDATE_MATERIAL")) , c);
		
		c.gridx = materialPull2XIndex;
		c.gridy = materialPull2YIndex;
		c.insets = new Insets(2, 2, 2, 4);
		panel.add(tfAllsimStermVorziehenFV, c);
		
		c.insets = new Insets(2, 2, 2, 2);
		c.gridx = tmpGridXIndexSep;
		c.gridy = materialPull2YIndex++;
		panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_RELEASEDATE_PULL")) , c);
		
		c.gridx = materialPull2XIndex;
		c.gridy = materialPull2YIndex;
		panel.add(chbAllsimMitVorlaufFertigung, c);
		c.gridx = tmpGridXIndexSep;
		c.gridy = materialPull2YIndex;
		panel.add(new JLabel(AppSettings.getSetting("V_RESS_LB_RESSLAYER_LEADTIMEPROD")) , c);
		
//		add separator between columns
		c.gridx = 12;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 6;
		c.insets = new Insets(2, insetwidthBetweenColumns, 2, insetwidthBetweenColumns);
		JSeparator sepTmp2 = new JSeparator(SwingConstants.VERTICAL);
		sepTmp2.setPreferredSize(new Dimension(1, 1));
		panel.add(sepTmp2 , c);
//		material pull 2: end
		
//		layer control 1: begin
		c.insets = new Insets(2, 2, 2, 2);
		// Header and buffer-time combo each span two columns; the minimum time field and the
		// relocation checkbox follow with labels in the next column.
		int layerControlXIndex = 13;
		tmpGridXIndexSep = layerControlXIndex+1;
		int layerControlYIndex = 1;
		c.gridx = layerControlXIndex;
		c.gridy = layerControlYIndex++;
		c.weightx = 0.0;
		c.gridwidth = 2;
		c.gridheight = 1;
		panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_PZEIT")) , c);
		
		c.gridx = layerControlXIndex;
		c.gridy = layerControlYIndex++;
		panel.add(cbAllsimPufferzeit, c);
		
		c.gridwidth = 1;
		c.gridx = layerControlXIndex;
		c.gridy = layerControlYIndex;
		c.insets = new Insets(2, 2, 2, 4);
		panel.add(tfAllsimMinuezeit, c);
		c.insets = new Insets(2, 2, 2, 2);
		c.gridx = tmpGridXIndexSep;
		c.gridy = layerControlYIndex++;
		panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_MINUEZEIT")) , c);
		
		c.gridx = layerControlXIndex;
		c.gridy = layerControlYIndex;
		panel.add(chbUmlagerungenAusblenden, c);
		c.gridx = tmpGridXIndexSep;
		c.gridy = layerControlYIndex;
		panel.add(new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_DELETE_RELOCATIONS")) , c);
//		layer control 1: end
		
//		space
		c.insets = new Insets(2, insetwidthBetweenColumns, 2, insetwidthBetweenColumns);
		c.gridwidth = 1;
		c.gridx = 15;
		c.gridy = 1;
		panel.add(new JPanel() , c);
		
//		layer control 2: begin
		c.weightx = 0.0;
		c.insets = new Insets(2, 2, 2, 2);
		// Checkbox-and-label rows: setup optimisation, setup reduction field, and, with a
		// professional licence, the frozen zone.
		int layerControl2XIndex = 16;
		tmpGridXIndexSep = layerControl2XIndex+1;
		int layerControl2YIndex = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.gridx = layerControl2XIndex;
		c.gridy = layerControl2YIndex;
		c.weightx = 0.0;
		panel.add(chbAllsimMitRuestopt, c);
		c.gridx = tmpGridXIndexSep;
		c.gridy = layerControl2YIndex++;
		panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_RUESTOPT")) , c);
		
		c.gridx = layerControl2XIndex;
		c.gridy = layerControl2YIndex;
		c.insets = new Insets(2, 2, 2, 4);
		panel.add(tfAllsimRuestredu, c);
		c.insets = new Insets(2, 2, 2, 2);
		c.gridx = tmpGridXIndexSep;
		c.gridy = layerControl2YIndex++;
		panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_SAD_RUESTREDU")) , c);
		
		// Without this licence the frozen-zone checkbox is not shown, but it is still loaded,
		// saved to settings and copied into the SAD like the others.
		if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			c.gridx = layerControl2XIndex;
			c.gridy = layerControl2YIndex;
			panel.add(chbAllsimMitFrozenZone, c);
			c.gridx = tmpGridXIndexSep;
			c.gridy = layerControl2YIndex++;
			panel.add(new JLabel(AppSettings.getSetting("V_RESS_LB_RESSLAYER_FROZEN")) , c);
		}
		
//		add space at end
		c.gridx = 18;
		c.gridy = 1;
		// weightx 1.0 only on this last filler sends all extra width to the right, so the columns
		// stay packed at their preferred widths.
		c.weightx = 1.0;
		c.gridwidth = 1;
		c.gridheight = 4;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(new JPanel(), c);
		
//		layer control 2: end
		
		
		return panel;
		
	}
	
	/**
	 * Creates the text fields and loads every control: first from actSad, then, outside a
	 * simulation dataset, from saved settings, and last sets which pull-forward fields are
	 * enabled.
	 */
	private void initValuesAllsim() {
		// Grouping is turned off for the two pull-forward fields, whose text is later read with
		// Integer.parseInt.
		NumberFormat doubleFormat = NumberFormat.getInstance();
		doubleFormat.setGroupingUsed(false);
		DecimalFormat df = new DecimalFormat("0.##");
		tfAllsimMinuezeit = new SimFormattedTextField(df);
		// The range document replaces the field's document, so each edit is checked at once
		// against 0-9999 (minimum time) or 0-100 (setup reduction).
		tfAllsimMinuezeit.setDocument(new FloatRangeDocument(0, 9999));
		tfAllsimRuestredu = new SimFormattedTextField(df);
		tfAllsimRuestredu.setDocument(new FloatRangeDocument(0, 100));
		tfAllsimStermVorziehenBA = new SimFormattedTextField(doubleFormat);
		tfAllsimStermVorziehenFV = new SimFormattedTextField(doubleFormat);
		
		// Floats are shown with a decimal comma: 2.5f becomes "2.5" and then "2,5". Saving and
		// checkInput turn the comma back into a dot.
		tfAllsimMinuezeit.setText(String.valueOf(actSad.getMinuezeit()).replace(".", ","));
		tfAllsimRuestredu.setText(String.valueOf(actSad.getRuestredu()).replace(".", ","));
		
		chbAllsimMitRuestopt.setSelected(actSad.isMitRuestopt());
		chbAllsimMitFrozenZone.setSelected(actSad.isFrozenZone());
		chbAllsimMitVorlaufFertigung.setSelected(actSad.isVorlaufFertigung());
		
		chbAllsimStermAbMaterialBA.setSelected(actSad.isStermAbMaterialBA());
		tfAllsimStermVorziehenBA.setText(String.valueOf(actSad.getStermVorziehenBA()));
		chbAllsimStermAbMaterialFV.setSelected(actSad.isStermAbMaterialFV());
		tfAllsimStermVorziehenFV.setText(String.valueOf(actSad.getStermVorziehenFV()));
		
		chbUmlagerungenAusblenden.setSelected(actSad.isUmlagerungenAusblenden());
		
		
		// Item labels come from every setting with this prefix; a stored value selects the item
		// whose label is the setting at prefix plus value.
		for(String strSad : AppSettings.getSettingsKeysWithPrefix("MODUL_LB_SAD_PZEITEN_")) {
			cbAllsimPufferzeit.addItem(AppSettings.getSetting(strSad));
		}
		
		// The selection is changed only if a label exists for the SAD value; otherwise the combo
		// keeps its first item.
		if(AppSettings.getSetting("MODUL_LB_SAD_PZEITEN_"+actSad.getPufferzeit()) != null) {
			cbAllsimPufferzeit.setSelectedItem(AppSettings.getSetting("MODUL_LB_SAD_PZEITEN_"+actSad.getPufferzeit()));
		}
		cbAllsimPufferzeit.setWide(true);
		
		// Label from the dataset's multisim flag; outside a simulation dataset it is replaced by
		// the saved multisim setting below.
		if(actSad.isMultisim()) {
			btSimulation.setText(btSimEnabledTextMultisim);
		} else {
			btSimulation.setText(btSimEnabledText);
		}
		
		if(AppSettings.getSetting("MODUL_LB_SAD_REFTERM_"+actSad.getPrioRefTermin()) != null) {
			chbRefTermin.setSelectedItem(AppSettings.getSetting("MODUL_LB_SAD_REFTERM_"+actSad.getPrioRefTermin()));
		}
		
		if(AppSettings.getSetting("MODUL_LB_SAD_TARDATEMININVP_"+actSad.getTardatemininvp()) != null) {
			chbTardatemininvp.setSelectedItem(AppSettings.getSetting("MODUL_LB_SAD_TARDATEMININVP_"+actSad.getTardatemininvp()));
		}
		
		chbMininvpBeatSalesitem.setSelected(actSad.isMininvpBeatSalesitem());
		
//		outside a simulation dataset the last used settings take precedence
		if(SimBasic.getActualDataset("V") == null || !SimBasic.getActualDataset("V").isSimulation()) {
			// Each override applies only when its key is present, so a value never saved keeps the
			// dataset value. Anything other than "1" counts as off.
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_ACTIVATED") != null && AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MULTISIM_ACTIVATED").equals("1") ) {
				btSimulation.setText(btSimEnabledTextMultisim);
			} else {
				btSimulation.setText(btSimEnabledText);
			}
			
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITRUESTOPT") != null) {
				if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITRUESTOPT").equals("1")) {
					chbAllsimMitRuestopt.setSelected(true);
				} else {
					chbAllsimMitRuestopt.setSelected(false);
				}
			}
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITVORLAUFFERTIGUNG") != null) {
				if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITVORLAUFFERTIGUNG").equals("1")) {
					chbAllsimMitVorlaufFertigung.setSelected(true);
				} else {
					chbAllsimMitVorlaufFertigung.setSelected(false);
				}
			}
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITFROZENZONE") != null) {
				if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITFROZENZONE").equals("1")) {
					chbAllsimMitFrozenZone.setSelected(true);
				} else {
					chbAllsimMitFrozenZone.setSelected(false);
				}
			}
			
			// Two lookups are needed: the saved value is a key suffix, and the combo holds labels,
			// so the suffix is turned back into the label first.
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPUFFERZEIT") != null && AppSettings.getSetting("MODUL_LB_SAD_PZEITEN_"+AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPUFFERZEIT"))!=null) {
				cbAllsimPufferzeit.setSelectedItem(AppSettings.getSetting("MODUL_LB_SAD_PZEITEN_"+AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPUFFERZEIT")));
			}
			
			// Saved as a float with a dot, e.g. "2.5", and shown as "2,5".
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMINUEZEIT") != null) {
				tfAllsimMinuezeit.setText(String.valueOf(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMINUEZEIT")).replace(".", ","));
			}
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMRUESTREDU") != null) {
				tfAllsimRuestredu.setText(String.valueOf(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMRUESTREDU")).replace(".", ","));
			}
			
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMSTERMABMATERIALBA") != null) {
				if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMSTERMABMATERIALBA").equals("1")) {
					chbAllsimStermAbMaterialBA.setSelected(true);
				} else {
					chbAllsimStermAbMaterialBA.setSelected(false);
				}
			}
			
			// Written as stored; the FV field below works the same way.
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMSTERMVORZIEHENBA") != null) {
				tfAllsimStermVorziehenBA.setText(String.valueOf(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMSTERMVORZIEHENBA")));
			}
			
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMSTERMABMATERIALFV") != null) {
				if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMSTERMABMATERIALFV").equals("1")) {
					chbAllsimStermAbMaterialFV.setSelected(true);
				} else {
					chbAllsimStermAbMaterialFV.setSelected(false);
				}
			}
			
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMSTERMVORZIEHENFV") != null) {
				tfAllsimStermVorziehenFV.setText(String.valueOf(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMSTERMVORZIEHENFV")));
			}
			
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_UMLAGERUNGENAUSBLENDEN") != null) {
				if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_UMLAGERUNGENAUSBLENDEN").equals("1")) {
					chbUmlagerungenAusblenden.setSelected(true);
				} else {
					chbUmlagerungenAusblenden.setSelected(false);
				}
			}
			
			
			// Same two-step lookup as the buffer time, with the REFTERM and TARDATEMININVP
			// prefixes.
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMREFTERMIN") != null && AppSettings.getSetting("MODUL_LB_SAD_REFTERM_"+AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMREFTERMIN")) != null) {
				chbRefTermin.setSelectedItem(AppSettings.getSetting("MODUL_LB_SAD_REFTERM_"+AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMREFTERMIN")));			
			}
			
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_TARDATEMININVP") != null && AppSettings.getSetting("MODUL_LB_SAD_TARDATEMININVP_"+AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_TARDATEMININVP")) != null) {
				chbTardatemininvp.setSelectedItem(AppSettings.getSetting("MODUL_LB_SAD_TARDATEMININVP_"+AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_TARDATEMININVP")));			
			}
			
			if(AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MININVPBEATSALESITEM") != null) {
				if (AppSettings.getSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MININVPBEATSALESITEM").equals("1")) {
					chbMininvpBeatSalesitem.setSelected(true);
				} else {
					chbMininvpBeatSalesitem.setSelected(false);
				}
			}
		}
		
		// Runs after all overrides so the enabled state fits the final checkbox value. A field
		// stays disabled while its "from material" box is ticked, the same rule actionPerformed
		// applies on each click.
		if(chbAllsimStermAbMaterialBA.isSelected()) {
			tfAllsimStermVorziehenBA.setEnabled(false);
		} else {
			tfAllsimStermVorziehenBA.setEnabled(true);
		}
		
		if(chbAllsimStermAbMaterialFV.isSelected()) {
			tfAllsimStermVorziehenFV.setEnabled(false);
		} else {
			tfAllsimStermVorziehenFV.setEnabled(true);
		}
		
	}
	
	/**
	 * Every action event first saves the full state, then handles the source. A combo change is
	 * mirrored to the matching combo of the priority rule panel when that panel exists.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// Runs before the source checks, so settings are saved even for the simulation button.
		updateSettingsTalrarelStart();
		
		if(evt.getSource().equals(chbRefTermin)) {
			if(SimSouthSplitPaneComponent.getInstance().getSimulationPanel().getSimPrioRulePanel() != null) {
				SimSouthSplitPaneComponent.getInstance().getSimulationPanel().getSimPrioRulePanel().getChbRefTermin().setSelectedItem(chbRefTermin.getSelectedItem());
			}
		}
		
		if(evt.getSource().equals(chbTardatemininvp)) {
			if(SimSouthSplitPaneComponent.getInstance().getSimulationPanel().getSimPrioRulePanel() != null) {
				SimSouthSplitPaneComponent.getInstance().getSimulationPanel().getSimPrioRulePanel().getChbTardatemininvp().setSelectedItem(chbTardatemininvp.getSelectedItem());
			}
		}
		
		if(evt.getSource().equals(chbAllsimStermAbMaterialBA)) {
			if(chbAllsimStermAbMaterialBA.isSelected()) {
				tfAllsimStermVorziehenBA.setEnabled(false);
			} else {
				tfAllsimStermVorziehenBA.setEnabled(true);
			}
		}
		
		if(evt.getSource().equals(chbAllsimStermAbMaterialFV)) {
			if(chbAllsimStermAbMaterialFV.isSelected()) {
				tfAllsimStermVorziehenFV.setEnabled(false);
			} else {
				tfAllsimStermVorziehenFV.setEnabled(true);
			}
		}
		
		// The button becomes the red "running" label and is disabled so it cannot start a second
		// run. It stays that way until enableBtSimulation is called.
		if(evt.getSource().equals(btSimulation)) {
			btSimulation.setText(btSimDisabledText);
			btSimulation.setEnabled(false);
			// The current view, if any, is told it is finished before the new run starts.
			if(SimV.getFrame().getActualView() != null) {
				SimV.getFrame().getActualView().finished(true);
			}
			simPanel.runSim();
		}
	}
	
	/**
	 * Document events come only from the two pull-forward fields, so each keystroke there saves
	 * the full state. Edits to minimum time or setup reduction are saved on the next action event.
	 */
	@Override
	public void changedUpdate(DocumentEvent arg0) {
		updateSettingsTalrarelStart();
	}
	@Override
	public void insertUpdate(DocumentEvent arg0) {
		updateSettingsTalrarelStart();
	}
	@Override
	public void removeUpdate(DocumentEvent arg0) {
		updateSettingsTalrarelStart();
	}
	
	/**
	 * Writes the whole control state to AppSettings as the
	 * V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_* keys that initValuesAllsim reads back. Checkboxes
	 * become "1"/"0", numbers are parsed from their fields, and combo labels become the suffix of
	 * the key that holds them.
	 */
	public void updateSettingsTalrarelStart() {
		if(chbAllsimMitRuestopt.isSelected()) {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITRUESTOPT", "1");
		} else {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITRUESTOPT", "0");
		}
		if(chbAllsimMitVorlaufFertigung.isSelected()) {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITVORLAUFFERTIGUNG", "1");
		} else {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITVORLAUFFERTIGUNG", "0");
		}
		if(chbAllsimMitFrozenZone.isSelected()) {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITFROZENZONE", "1");
		} else {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMITFROZENZONE", "0");
		}
		
		if(chbAllsimStermAbMaterialBA.isSelected()) {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMSTERMABMATERIALBA", "1");
		} else {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMSTERMABMATERIALBA", "0");
		}
		if(chbAllsimStermAbMaterialFV.isSelected()) {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMSTERMABMATERIALFV", "1");
		} else {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMSTERMABMATERIALFV", "0");
		}
		if(chbUmlagerungenAusblenden.isSelected()) {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_UMLAGERUNGENAUSBLENDEN", "1");
		} else {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_UMLAGERUNGENAUSBLENDEN", "0");
		}
		
		// Looks up which settings keys hold the selected label and keeps the part after the
		// 21-character prefix MODUL_LB_SAD_PZEITEN_. For example, a key ending in _3 stores "3".
		List<String> lstTmp = AppSettings.getKeyOfSetting(cbAllsimPufferzeit.getSelectedItem().toString());
		if(lstTmp.size()>0) {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMPUFFERZEIT", lstTmp.get(0).substring(21));
		}
		
		// Text that does not parse, e.g. an empty field, throws; the catch skips the write, so the
		// last saved value stays.
		try {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMMINUEZEIT", String.valueOf(Float.parseFloat(tfAllsimMinuezeit.getText().replace(",", "."))));
		} catch (Exception e) {
		}
		
		try {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMRUESTREDU", String.valueOf(Float.parseFloat(tfAllsimRuestredu.getText().replace(",", "."))));
		} catch (Exception e) {
		}
		
		try {
			// Only whole numbers are saved here; "1,5" fails Integer.parseInt and leaves the old
			// value.
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMSTERMVORZIEHENBA", String.valueOf(Integer.parseInt(tfAllsimStermVorziehenBA.getText())));
		} catch (Exception e) {
		}
		
		try {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMSTERMVORZIEHENFV", String.valueOf(Integer.parseInt(tfAllsimStermVorziehenFV.getText())));
		} catch (Exception e) {
		}
		
		// Compares the selected label with each REFTERM key's label; substring(21) strips
		// MODUL_LB_SAD_REFTERM_. If several keys share the label, the last match in iteration
		// order wins.
		for(String strSad : AppSettings.getSettingsKeysWithPrefix("MODUL_LB_SAD_REFTERM_")) {
			if(chbRefTermin.getSelectedItem().toString().equals(AppSettings.getSetting(strSad))) {
				AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_ALLSIMREFTERMIN", strSad.substring(21));
			}
		}
		
		for(String strSad : AppSettings.getSettingsKeysWithPrefix("MODUL_LB_SAD_TARDATEMININVP_")) {
			if(chbTardatemininvp.getSelectedItem().toString().equals(AppSettings.getSetting(strSad))) {
				// 28 is the length of the prefix MODUL_LB_SAD_TARDATEMININVP_.
				AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_TARDATEMININVP", strSad.substring(28));
			}
		}
		
		if(chbMininvpBeatSalesitem.isSelected()) {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MININVPBEATSALESITEM", "1");
		} else {
			AppSettings.setSetting("V_C_VIEWER_SIMCRONSTD_SIMULATION_SETTING_MININVPBEATSALESITEM", "0");
		}
		
	}
	
	/**
	 * Tab title read from settings.
	 */
	public String getTitle() {
		return AppSettings.getSetting("V_LB_STP_SIM_SIM");
	}
	
	/**
	 * Copies the panel's state into the given SAD object, not the actSad field. A field that fails
	 * to parse leaves the SAD's current value unchanged.
	 */
	public void fillSad(AbSimSADDaten actSad) {
		if(chbBaVorFv.isSelected()) {
			actSad.setBaVorFv(true);
		} else {
			actSad.setBaVorFv(false);
		}
		if(chbMitBeziehungen.isSelected()) {
			actSad.setMitBeziehungen(true);
		} else {
			actSad.setMitBeziehungen(false);
		}
		
		if(chbAllsimMitRuestopt.isSelected()) {
			actSad.setMitRuestopt(true);
		} else {
			actSad.setMitRuestopt(false);
		}
		if(chbAllsimMitVorlaufFertigung.isSelected()) {
			actSad.setVorlaufFertigung(true);
		} else {
			actSad.setVorlaufFertigung(false);
		}
		if(chbAllsimMitFrozenZone.isSelected()) {
			actSad.setFrozenZone(true);
		} else {
			actSad.setFrozenZone(false);
		}
		
		if(chbAllsimStermAbMaterialBA.isSelected()) {
			actSad.setStermAbMaterialBA(true);
		} else {
			actSad.setStermAbMaterialBA(false);
		}
		if(chbAllsimStermAbMaterialFV.isSelected()) {
			actSad.setStermAbMaterialFV(true);
		} else {
			actSad.setStermAbMaterialFV(false);
		}
		
		if(chbUmlagerungenAusblenden.isSelected()) {
			actSad.setUmlagerungenAusblenden(true);
		} else {
			actSad.setUmlagerungenAusblenden(false);
		}
		
		
		
		// Like updateSettingsTalrarelStart, but takes the first key getKeyOfSetting returns for
		// the label instead of scanning the prefix keys.
		List<String> lstTmp = AppSettings.getKeyOfSetting(cbAllsimPufferzeit.getSelectedItem().toString());
		if(lstTmp.size()>0) {
			actSad.setPufferzeit(lstTmp.get(0).substring(21));
		}
		
		// The comma is turned into a dot first, so "2,5" becomes 2.5f.
		try {
			actSad.setMinuezeit(Float.parseFloat(tfAllsimMinuezeit.getText().replace(",", ".")));
		} catch (Exception e) {
		}
		
		try {
			actSad.setRuestredu(Float.parseFloat(tfAllsimRuestredu.getText().replace(",", ".")));
		} catch (Exception e) {
		}
		
		try {
			actSad.setStermVorziehenBA(Integer.parseInt(tfAllsimStermVorziehenBA.getText()));
		} catch (Exception e) {
		}
		
		try {
			actSad.setStermVorziehenFV(Integer.parseInt(tfAllsimStermVorziehenFV.getText()));
		} catch (Exception e) {
		}
		
		// The REFTERM and TARDATEMININVP suffixes are cut at 21 and 28 characters, the lengths of
		// their prefixes.
		List<String> lstCHBChbRefTermin = AppSettings.getKeyOfSetting(chbRefTermin.getSelectedItem().toString());
		if(lstCHBChbRefTermin.size()>0) {
			actSad.setPrioRefTermin(lstCHBChbRefTermin.get(0).substring(21));
		}
		
		List<String> lstCHBChbTardatemininvp = AppSettings.getKeyOfSetting(chbTardatemininvp.getSelectedItem().toString());
		if(lstCHBChbTardatemininvp.size()>0) {
			actSad.setTardatemininvp(lstCHBChbTardatemininvp.get(0).substring(28));
		}
		
		if(chbMininvpBeatSalesitem.isSelected()) {
			actSad.setMininvpBeatSalesitem(true);
		} else {
			actSad.setMininvpBeatSalesitem(false);
		}
		
	}
	
	/**
	 * Restores the idle label from actSad's multisim flag and enables the button, undoing what the
	 * button click did.
	 */
	public void enableBtSimulation() {
		if(actSad.isMultisim()) {
			btSimulation.setText(btSimEnabledTextMultisim);
		} else {
			btSimulation.setText(btSimEnabledText);
		}
		btSimulation.setEnabled(true);
	}

	public JButton getBtSimulation() {
		return btSimulation;
	}

	public SimComboBox getChbRefTermin() {
		return chbRefTermin;
	}

	public SimComboBox getChbTardatemininvp() {
		return chbTardatemininvp;
	}
	
	/**
	 * Document that checks every edit before applying it: the text the edit would produce must
	 * parse as a float, with comma or dot, inside [minimum, maximum], or the edit is rejected with
	 * a beep.
	 */
	class FloatRangeDocument extends PlainDocument{
		float minimum;
		float maximum;
		/**
		 * Last accepted value; 0 when the text is empty.
		 */
		float currentValue = 0f;

        public FloatRangeDocument(float minimum, float maximum) {
            this.minimum = minimum;
            this.maximum = maximum;
        }

        public float getValue() {
           return currentValue;
        }

        /**
         * Builds the text that would result, checks it, and only then inserts, so rejected text
         * never reaches the document.
         */
        public void insertString(
        		int offset,
        		String string,
        		AttributeSet attributeSet) throws BadLocationException {
            // A null insert does nothing.
            if (string == null) {
                return;
            } else {
                String newValue;
                int length = getLength();
                // Example: content "12", offset 1, insert "," gives "1,2", i.e. 1.2, which is
                // accepted. In the 0-100 field, "99" plus "5" gives 995, which is rejected.
                if (length == 0) {
                    newValue = string;
                } else {
                  String currentContent = getText(0, length);
                  StringBuffer currentBuffer =
                      new StringBuffer(currentContent);
                  currentBuffer.insert(offset, string);
                  newValue = currentBuffer.toString();
                }
                try {
                  currentValue = checkInput(newValue);
                  super.insertString(offset, string, attributeSet);
                } catch (Exception e) {
                  Toolkit.getDefaultToolkit().beep();
                }
            }
        }

        /**
         * Checks the text that would be left after removal. For example, removing offset 0 length
         * 1 from "150" leaves "50".
         */
        public void remove(int offset, int length) throws BadLocationException {
            int currentLength = getLength();
            String currentContent = getText(0, currentLength);
            String before = currentContent.substring(0, offset);
            String after = currentContent.substring(length + offset,
                currentLength);
            String newValue = before + after;
            try {
                currentValue = checkInput(newValue);
                super.remove(offset, length);
            } catch (Exception e) {
                Toolkit.getDefaultToolkit().beep();
            }
        }

        /**
         * This method checks that the input can be parsed to a float and that it occurs inside
         * the specified range.
         * @param proposedValue
         * @return float value corresponding to proposedValue
         * @throws NumberFormatException
         */
        public float checkInput(String proposedValue)throws NumberFormatException {
            // Empty text counts as 0, so clearing a field is allowed while the range includes 0,
            // as both ranges used here do.
            float newValue = 0;
            if (proposedValue.length() > 0) {
                newValue = Float.parseFloat(proposedValue.replace(",", "."));
            }
            // Both bounds are inclusive: 0 and 100 pass in the setup reduction field.
            if ((minimum <= newValue) && (newValue <= maximum)){
                return newValue;
            } else {
                throw new NumberFormatException();
            }
        }
	}
}
