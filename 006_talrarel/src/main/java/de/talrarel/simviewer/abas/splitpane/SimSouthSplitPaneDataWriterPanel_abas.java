/*
 * Builds the Swing panel that writes simulation results back to the connected data source, in up
 * to three sections: selected parameter objects, a production plan section (PRODPLAN) and an LTERM
 * section. The constructor first makes sure every related setting exists, with defaults that
 * depend on the license type. It then sets the checkboxes, radio buttons and combo boxes from
 * those settings, registers this panel as their listener, and lays them out. After that, every
 * toggle is written straight back into AppSettings by actionPerformed. Each start button asks for
 * confirmation, finds the matching selected datasource objects by their connection command and
 * runs a SimDataWriterAction on them.
 */
package de.talrarel.simviewer.abas.splitpane;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simdatapool.datasource.IDatasourceObject;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimComboBox;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimRadioButton;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.action.SimDataWriterAction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * All checkboxes, radio buttons and the three start buttons send their events to this one
 * instance, and actionPerformed tells them apart by comparing the event source with each field.
 */
public class SimSouthSplitPaneDataWriterPanel_abas extends JPanel implements ActionListener{

	private static final long serialVersionUID = 1L;
	private SimCheckBox chkBa = new SimCheckBox();
	private SimCheckBox chkFv = new SimCheckBox();
	private SimCheckBox chkLf = new SimCheckBox();
	private SimCheckBox chkUv = new SimCheckBox();
	/**
	 * The pattern allows an optional plus sign, one to three digits and an optional separator with
	 * a single decimal digit, or a lone dot, or the localized "all" label. For example "+14" and
	 * "+2.5" fit, but "+1000" does not. The second argument is the same key that initProperties
	 * reads the horizon from.
	 */
	private SimComboBox cbHorizon = new SimComboBox("[+]{0,1}[0-9]{1,3}([.|,][0-9]){0,1}|[.]|"+AppSettings.getSetting("MODUL_SEARCH_BT_ALL"),"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_HORIZON");
	private SimCheckBox chkModel = new SimCheckBox();
	private SimCheckBox chkModelHft = new SimCheckBox();
	/**
	 * Same numeric pattern as the horizon box, without the "all" alternative. It is paired with
	 * the key that isValidHftGltBis later reads and checks.
	 */
	private SimComboBox cbModelHftGltBis = new SimComboBox("[+]{0,1}[0-9]{1,3}([.|,][0-9]){0,1}|[.]","V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT_GLTBIS");
	/**
	 * The three start buttons share one label, so actionPerformed can only tell them apart by
	 * object identity, not by text.
	 */
	private JButton btProdplan = new JButton(AppSettings.getSetting("MODUL_LB_STP_DATAWRITER_START"));
	private JButton btLterm = new JButton(AppSettings.getSetting("MODUL_LB_STP_DATAWRITER_START"));
	private JButton btParam = new JButton(AppSettings.getSetting("MODUL_LB_STP_DATAWRITER_START"));
	/**
	 * Maps each parameter object's connection command to the checkbox shown for it. initPanel
	 * clears it, getParamPanel fills it, and the parameter button branch of actionPerformed reads
	 * it both to save the tick states and to choose which objects to write.
	 */
	Map<String, SimCheckBox> cbMapParamDso = new HashMap<String, SimCheckBox>();
	/**
	 * The two radio pairs are placed in ButtonGroups in initProperties, so within each pair only
	 * one can be selected at a time.
	 */
	SimRadioButton rbProdplanAllObjects = new SimRadioButton(AppSettings.getSetting("V_LB_STP_WRITEBACK_ALLOBJECTS"));
	SimRadioButton rbProdplanChangedObjects = new SimRadioButton(AppSettings.getSetting("V_LB_STP_WRITEBACK_CHANGEDOBJECTS"));
	SimRadioButton rbLtermAllObjects = new SimRadioButton(AppSettings.getSetting("V_LB_STP_WRITEBACK_ALLOBJECTS"));
	SimRadioButton rbLtermChangedObjects = new SimRadioButton(AppSettings.getSetting("V_LB_STP_WRITEBACK_CHANGEDOBJECTS"));
	private Color labelBackgroundColor = SimLayoutManager.getDefaultPanelBackgroundColor();
	/**
	 * One border instance, 1 pixel top and bottom and 2 pixels left and right in the panel
	 * background color, is shared by all section headers.
	 */
	private Border sectionBorder = BorderFactory.createMatteBorder(1, 2, 1, 2, labelBackgroundColor);
	/**
	 * Horizontal weight of the spacer columns between sections. With the LTERM column at weight 1
	 * and two spacers at 0.03, the LTERM column gets about 1/1.06, roughly 94 percent, of any
	 * extra width. With only one spacer it gets about 97 percent.
	 */
	private float platzhalterWeight = (float)0.03;
	
	/**
	 * initProperties has to run first: it gives the shared widget fields their items, selection,
	 * enabled state and listeners, and initPanel then only places those same instances in the
	 * layout.
	 */
	public SimSouthSplitPaneDataWriterPanel_abas(){
		initProperties();
		initPanel();
	}
	
	/**
	 * Each setting is written only when getSetting returns null, so values the user already stored
	 * are never overwritten. The two license branches seed the same PRODPLAN and LTERM keys and
	 * differ only in some default values, mainly the FV and BA field names, several BA flags and
	 * the LTERM VKPOSENDE_ERST field.
	 */
	private void initProperties(){
		// default field mapping depends on the license type
		if(!SimV.getLicenseType().equals(SimV.LicenseType.BASIC)&&!SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED)){
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART_FV", "yfpstart");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE_FV", "yfpend");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR_FV", "yfpmgr");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_FV", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART_FV", "yfpstart");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE_FV", "yfpend");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_FV", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VFIX_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VFIX_FV", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_FV", "0");
			
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART_BA", "yfpstart");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE_BA", "yfpend");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR_BA", "yfpmgr");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_BA", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART_BA", "yfpstart");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE_BA", "yfpend");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_BA", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_DRUCK_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_DRUCK_BA", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_BA", "0");
			
			// With these four toggles defaulting to "1", all four PRODPLAN section checkboxes
			// start out ticked on a fresh setup.
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_BA", "1");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FV", "1");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_LF")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_LF", "1");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_UV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_UV", "1");
			// The default stored here is the literal key name, not the localized label behind it.
			// initProperties later turns it back into the label before selecting it in the combo
			// box.
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_HORIZON")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_HORIZON", "MODUL_SEARCH_BT_ALL");
			
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB", "72");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP", "6");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_DB")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_DB", "72");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_GROUP")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_GROUP", "7");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT_GLTBIS")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT_GLTBIS", "+2");
			// Model write-back starts switched off ("0"), and "+2" is one of the preset entries of
			// the model combo box, so the default needs no extra list entry.
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_ACTIVE")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_ACTIVE", "0");
			
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_FV", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_FV", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VFIX_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VFIX_FV", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_FV", "0");
			
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_BA", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_BA", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_DRUCK_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_DRUCK_BA", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_BA", "0");
			
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE", "apssimterm");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST", "ysimeterm");
		}else{
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_FV", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_FV", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VFIX_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VFIX_FV", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_FV", "0");
			
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART_BA", "psterm");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE_BA", "pterm");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR_BA", "mgr");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR_BA", "apszusmgr");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_BA", "1");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART_BA", "tsterm");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE_BA", "tterm");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_BA", "1");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_DRUCK_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_DRUCK_BA", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_BA", "1");
			
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_BA", "1");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FV", "1");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_LF")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_LF", "1");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_UV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_UV", "1");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_HORIZON")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_HORIZON", "MODUL_SEARCH_BT_ALL");
			
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB", "72");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP", "6");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_DB")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_DB", "72");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_GROUP")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_GROUP", "7");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT_GLTBIS")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT_GLTBIS", "+2");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_ACTIVE")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_ACTIVE", "0");
			
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_FV", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST_FV", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_FV", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VFIX_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VFIX_FV", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_FV", "0");
			
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_BA", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST_BA", "");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_BA", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_DRUCK_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_DRUCK_BA", "0");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_BA", "0");
			
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE", "apssimterm");
			if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST", "");
		}
		
		// From here on the defaults apply to every license type. PRODPLAN write-back defaults to
		// changed objects only, LTERM write-back to all objects.
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_WRITEBACK_OBJECTS")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_WRITEBACK_OBJECTS", "CHANGED");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_WRITEBACK_OBJECTS")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_WRITEBACK_OBJECTS", "ALL");
		
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT_FV", "0");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT_BA", "0");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK", "0");
		
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT_FV")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT_FV", "0");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT_BA")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT_BA", "0");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSTERMOK")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSTERMOK", "0");
		
		// The PROGRAM and PROGRAMWAIT keys for both commands are only seeded here. This class
		// never reads them.
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_PROGRAM")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_PROGRAM", "");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_PROGRAMWAIT")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_PROGRAMWAIT", "0");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_PROGRAM")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_PROGRAM", "");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_PROGRAMWAIT")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_PROGRAMWAIT", "0");
		
		// The RELEASE field defaults are seeded for every license but are not read anywhere else
		// in this class.
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGSTART")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGSTART", "psterm");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGENDE")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGENDE", "pterm");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_MGR")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_MGR", "mgr");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSZUSMGR")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSZUSMGR", "apszusmgr");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FM")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FM", "");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TR")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TR", "");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TE")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TE", "");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVSTART")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVSTART", "tsterm");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVENDE")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVENDE", "tterm");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TERMFIX")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TERMFIX", "1");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_VFIX")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_VFIX", "0");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSGEPLANT")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSGEPLANT", "0");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_GESAMTBEDARF")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_GESAMTBEDARF", "1");
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_WRITEMATERIALDATES")==null)AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_WRITEMATERIALDATES", "1");
		

		// The groups are local variables, but each button's model keeps a reference to its group,
		// so the grouping stays in force after this method returns.
		ButtonGroup bgProdplan = new ButtonGroup();
		bgProdplan.add(rbProdplanAllObjects);
		bgProdplan.add(rbProdplanChangedObjects);
		
		ButtonGroup bgLterm = new ButtonGroup();
		bgLterm.add(rbLtermAllObjects);
		bgLterm.add(rbLtermChangedObjects);
		
		// The two pairs read their setting in opposite ways. PRODPLAN shows "all" only for an
		// exact "ALL", and LTERM shows "changed" only for an exact "CHANGED". Any other stored
		// value, such as "all" in lower case, selects "changed" for PRODPLAN and "all" for LTERM,
		// which matches each command's seeded default.
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_WRITEBACK_OBJECTS").equals("ALL")){
			rbProdplanAllObjects.setSelected(true);
		}else{
			rbProdplanChangedObjects.setSelected(true);
		}
		
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_WRITEBACK_OBJECTS").equals("CHANGED")){
			rbLtermChangedObjects.setSelected(true);
		}else{
			rbLtermAllObjects.setSelected(true);
		}
		
		// A checkbox is ticked only when its setting is exactly "1". Any other value, including
		// "0", leaves it unticked.
		chkBa.setSelected(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_BA").equals("1"));
		chkFv.setSelected(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FV").equals("1"));
		chkLf.setSelected(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_LF").equals("1"));
		chkUv.setSelected(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_UV").equals("1"));
		chkModel.setSelected(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_ACTIVE").equals("1"));
		chkModelHft.setSelected(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT").equals("1"));
		// The HFT checkbox can only be changed while the model checkbox is ticked. actionPerformed
		// keeps the same rule when the model checkbox changes.
		if(chkModel.isSelected()){chkModelHft.setEnabled(true); }else{chkModelHft.setEnabled(false);}
		
		String horizon;
		// Maps the stored key name back to the localized "all" text, so the selection matches the
		// last preset item added below.
		if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_HORIZON").equals("MODUL_SEARCH_BT_ALL")){
			horizon = AppSettings.getSetting("MODUL_SEARCH_BT_ALL");
		}else{horizon = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_HORIZON");}
		// The preset list offers both forms, such as "+1" and "+1.0", and ends with the localized
		// "all" label.
		cbHorizon.addItem(".");
		cbHorizon.addItem("+1");
		cbHorizon.addItem("+1.0");
		cbHorizon.addItem("+2");
		cbHorizon.addItem("+2.0");
		cbHorizon.addItem("+3");
		cbHorizon.addItem("+3.0");
		cbHorizon.addItem("+7");
		cbHorizon.addItem("+7.0");
		cbHorizon.addItem("+14");
		cbHorizon.addItem("+30");
		cbHorizon.addItem("+90");
		cbHorizon.addItem("+180");
		cbHorizon.addItem("+365");
		cbHorizon.addItem(AppSettings.getSetting("MODUL_SEARCH_BT_ALL"));
		// A stored horizon outside the checked presets, for example "+45", is appended so the list
		// contains it before it is selected.
		if(!horizon.equals(".")
		&& !horizon.equals("+1")
		&& !horizon.equals("+2")
		&& !horizon.equals("+3")
		&& !horizon.equals("+7")
		&& !horizon.equals("+14")
		&& !horizon.equals("+30")
		&& !horizon.equals("+90")
		&& !horizon.equals("+180")
		&& !horizon.equals("+365")
		&& !horizon.equals(AppSettings.getSetting("MODUL_SEARCH_BT_ALL"))){
			cbHorizon.addItem(horizon);
		}

		cbHorizon.setSelectedItem(horizon);
		// Editing is switched on only after the presets and the selection are in place, which lets
		// the user type values that are not in the list.
		cbHorizon.setEditable(true);
		
		String horizonGltBis = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT_GLTBIS");
		cbModelHftGltBis.addItem(".");
		cbModelHftGltBis.addItem("+1");
		cbModelHftGltBis.addItem("+2");
		cbModelHftGltBis.addItem("+3");
		cbModelHftGltBis.addItem("+4");
		cbModelHftGltBis.addItem("+5");
		cbModelHftGltBis.addItem("+6");
		cbModelHftGltBis.addItem("+7");
		cbModelHftGltBis.addItem("+14");
		// Same treatment as the horizon box: a stored value such as "+10" that is not among the
		// nine presets is appended before it is selected.
		if(!horizonGltBis.equals(".")
		&& !horizonGltBis.equals("+1")
		&& !horizonGltBis.equals("+2")
		&& !horizonGltBis.equals("+3")
		&& !horizonGltBis.equals("+4")
		&& !horizonGltBis.equals("+5")
		&& !horizonGltBis.equals("+6")
		&& !horizonGltBis.equals("+7")
		&& !horizonGltBis.equals("+14")){
			cbModelHftGltBis.addItem(horizonGltBis);
		}

		cbModelHftGltBis.setSelectedItem(horizonGltBis);
		cbModelHftGltBis.setEditable(true);
		// The model combo box is editable only when both the model and the HFT checkboxes are
		// ticked. The same pairing is kept in the chkModel and chkModelHft branches of
		// actionPerformed.
		if(chkModelHft.isSelected() && chkModel.isSelected()){cbModelHftGltBis.setEnabled(true);}else{cbModelHftGltBis.setEnabled(false);}
		
		
		chkBa.addActionListener(this);
		chkFv.addActionListener(this);
		chkLf.addActionListener(this);
		chkUv.addActionListener(this);
		chkModel.addActionListener(this);
		chkModelHft.addActionListener(this);
		btProdplan.addActionListener(this);
		btLterm.addActionListener(this);
		btParam.addActionListener(this);
		rbProdplanAllObjects.addActionListener(this);
		rbProdplanChangedObjects.addActionListener(this);
		rbLtermAllObjects.addActionListener(this);
		rbLtermChangedObjects.addActionListener(this);
		// Set up only after items, selection and editability are final, so the regex listeners act
		// on the fully prepared combo boxes.
		cbHorizon.initRegexListeners();
		cbModelHftGltBis.initRegexListeners();
		
		// Checked only once, at construction. Without a connector, or when it is not allowed, all
		// three start buttons stay disabled, and nothing in this class enables them again later.
		boolean allowed = SimV.getDatapool().getDatasourceConnector() != null && SimV.getDatapool().getDatasourceConnector().isAllowed();
		btProdplan.setEnabled(allowed);
    	btLterm.setEnabled(allowed);
    	btParam.setEnabled(allowed);
	}
	
	/**
	 * Lays out a grid where row 0 holds the section headers, row 1 holds their contents and row 2
	 * holds a filler that takes all extra height. With parameter objects, the columns are param 0,
	 * spacer 1, PRODPLAN 2, spacer 3, LTERM 4. Without them, they are PRODPLAN 0, spacer 1, LTERM
	 * 2.
	 */
	private void initPanel(){
		// The parameter section is built only when at least one parameter object is connected and
		// selected.
		List<IDatasourceObject> listDataSourceObjectsParam = getSelectedDataSourceParamObjects();
		boolean paramAccess = listDataSourceObjectsParam.size() >0? true:false;
		// Emptied before getParamPanel refills it, so the map holds only the checkboxes actually
		// placed in this layout.
		cbMapParamDso.clear();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.gridheight = 1;
		gbc.weighty = 0;
		int xPos = 0;
		gbc.gridx = xPos;
		gbc.gridy = 0;
		gbc.insets = new Insets(7, 8, 5, 5);
		if(paramAccess){
			JComponent border = SimLayoutManager.getSectionComponent(" "+AppSettings.getSetting("MODUL_LB_STP_DATAWRITER_PARAM"));
			border.setBorder(sectionBorder);
			this.add(border,gbc);
			
			// Content rows use a small top inset so they sit close under their header.
			gbc.insets = new Insets(2, 8, 0, 0);
			gbc.gridy = 1;
			this.add(getParamPanel(listDataSourceObjectsParam),gbc);
			
			xPos = xPos + 1;
			gbc.weightx = platzhalterWeight;
			gbc.gridheight = 2;
			gbc.gridx = xPos;
			gbc.gridy = 0;
			// The spacer spans both the header row and the content row, so one narrow column
			// separates the two sections.
			this.add(new JPanel(),gbc);
			
			xPos = xPos + 1;
			gbc.weightx = 0;
			gbc.gridheight = 1;
			gbc.gridx = xPos;
			gbc.gridy = 0;
			// The PRODPLAN column is no longer the leftmost one, so its left inset drops from 8 to
			// 0 and the spacer provides the gap.
			gbc.insets = new Insets(7, 0, 5, 5);
		}
		
		JComponent border = SimLayoutManager.getSectionComponent(" "+AppSettings.getSetting("MODUL_LB_STP_DATAWRITER_PRODPLAN"));
		border.setBorder(sectionBorder);
		this.add(border,gbc);
		
		if(paramAccess){
			gbc.insets = new Insets(2, 0, 0, 0);
		}else{
			gbc.insets = new Insets(2, 8, 0, 0);
		}
		gbc.gridy = 1;
		
		// When a current dataset for "V" exists and is not a simulation, the full panel with the
		// write-back radio buttons is shown. When there is no such dataset, or it is a simulation,
		// only the field checkboxes and the start button are shown.
		if(SimBasic.getActualDataset("V")!= null && !SimBasic.getActualDataset("V").isSimulation()){
			this.add(getProdplanPanel(),gbc);
		}else{
			this.add(getProdplanParamPanel(),gbc);
		}
		
		xPos = xPos + 1;
		gbc.weightx = platzhalterWeight;
		gbc.gridheight = 2;
		gbc.gridx = xPos;
		gbc.gridy = 0;
		this.add(new JPanel(),gbc);
		
		xPos = xPos + 1;
		// The LTERM column is the only one with full weight, so it takes almost all extra width
		// and the sections to its left keep their preferred size.
		gbc.weightx = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(7, 0, 5, 8);
		
		gbc.gridx = xPos;
		gbc.gridy = 0;

		border = SimLayoutManager.getSectionComponent(" "+AppSettings.getSetting("MODUL_LB_STP_DATAWRITER_LTERM"));
		border.setBorder(sectionBorder);
		this.add(border,gbc);
		
		
		gbc.insets = new Insets(2, 0, 0, 8);
		gbc.gridy = 1;
		
		if(SimBasic.getActualDataset("V")!= null && !SimBasic.getActualDataset("V").isSimulation()){
			this.add(getLtermPanel(),gbc);
		}else{
			this.add(getLtermParamPanel(),gbc);
		}
		
		
		// The bottom filler in row 2 gets all vertical weight, which keeps the headers and
		// contents pinned to the top.
		xPos = 0;
		gbc.gridx = xPos;
		gbc.gridy = 2;
		gbc.weighty = 1;
		gbc.weightx = 0;
		this.add(new JPanel(),gbc);
	}
	
	/**
	 * Builds the row of two write-back radio buttons. Only the exact string "PRODPLAN" selects the
	 * PRODPLAN pair, and any other value places the LTERM pair. The weighted filler in column 2
	 * pushes the buttons to the left, and a 1-pixel bottom line in the badge color separates the
	 * row from what follows.
	 */
	private JPanel getRadionButtonObjectsPanel(String cmdName){
		JPanel panShow = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		panShow.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		
		gbc.insets = new Insets(0, 0, 0, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		if(cmdName.equals("PRODPLAN")){
			panShow.add(rbProdplanAllObjects,gbc);
			gbc.gridx = 1;
			panShow.add(rbProdplanChangedObjects,gbc);
		}else{
			panShow.add(rbLtermAllObjects,gbc);
			gbc.gridx = 1;
			panShow.add(rbLtermChangedObjects,gbc);
		}
		gbc.gridx = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		panShow.add(new JPanel(),gbc);
	
		panShow.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, SimLayoutManager.getBadgeBackgroundColor()));
		return panShow;
	}
	
	/**
	 * Creates one checkbox per object, labeled with its toString text. A checkbox starts ticked
	 * unless V_C_VIEWER_CLOSE_DSO_ plus the object's connection command is stored as exactly "0".
	 * A missing value or any other value leaves it ticked. Objects with the same connection
	 * command share one map entry, and the later checkbox replaces the earlier one.
	 */
	private JPanel getParamPanel(List<IDatasourceObject> listDataSourceObjects){
		for(IDatasourceObject dso: listDataSourceObjects){
			SimCheckBox cb = new SimCheckBox(dso.toString());
			cb.setSelected(true);
			if(AppSettings.getSetting("V_C_VIEWER_CLOSE_DSO_"+dso.getConnCommand())!=null){
				if(AppSettings.getSetting("V_C_VIEWER_CLOSE_DSO_"+dso.getConnCommand()).equals("0")){
					cb.setSelected(false);
				}
			}
			
			cbMapParamDso.put(dso.getConnCommand(), cb);
		}
		JPanel panDatenparameter = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		panDatenparameter.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5, 0, 0, 5);
		
		
		int count = 0;
		// Checkboxes are placed in the sorted parameter command order, one per row. A checkbox
		// appears only if its connection command equals one of those command names. For example,
		// three matching objects fill rows 0 to 2, and the filler goes into row 3.
		List<DatasourceConnector_Commands.Commands> sortedCommands = DatasourceConnector_Commands.getSortedParameterComandList();
		for(DatasourceConnector_Commands.Commands cmd: sortedCommands){
			if(cbMapParamDso.keySet().contains(cmd.name())){
				gbc.gridy = count;
				panDatenparameter.add(cbMapParamDso.get(cmd.name()),gbc);
				count = count + 1;
			}
		}
		
		// The start button sits in column 1 next to the first checkbox. The filler row below uses
		// weighty 1 to push the checkboxes up.
		gbc.gridx = 1;
		gbc.gridy = 0;
		btParam.setPreferredSize(new Dimension(120, 20));
		panDatenparameter.add(btParam,gbc);
		
		gbc.gridx = 0;
		gbc.gridy = count;
		gbc.weighty = 1;
		panDatenparameter.add(new JPanel(),gbc);
		
		return panDatenparameter;
	}	
	
	/**
	 * Stacks the PRODPLAN radio row above the field panel. The field panel row gets both weights,
	 * so it takes all the space left in this section.
	 */
	private JPanel getProdplanPanel(){
		JPanel panProdplan = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		panProdplan.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		
		gbc.insets = new Insets(0, 0, 0, 8);
		gbc.gridx = 0;
		gbc.gridy = 0;
		panProdplan.add(getRadionButtonObjectsPanel("PRODPLAN"),gbc);
		
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		panProdplan.add(getProdplanParamPanel(),gbc);
		
		return panProdplan;
	}
	
	/**
	 * Same structure as getProdplanPanel, with the LTERM radio pair above the LTERM content.
	 */
	private JPanel getLtermPanel(){
		JPanel panLterm = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		panLterm.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		
		gbc.insets = new Insets(0, 0, 0, 8);
		gbc.gridx = 0;
		gbc.gridy = 0;
		panLterm.add(getRadionButtonObjectsPanel("LTERM"),gbc);
		
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		panLterm.add(getLtermParamPanel(),gbc);
		
		return panLterm;
	}
	
	/**
	 * Places label and checkbox pairs in two rows (columns 0 to 3), the horizon label and combo
	 * box in columns 4 and 5, and the start button in column 6 of row 0. Because it adds the
	 * shared field instances, and a Swing component has only one parent, only one copy of this
	 * panel can be shown at a time.
	 */
	private JPanel getProdplanParamPanel(){
		JPanel panProdplan = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		panProdplan.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5, 0, 0, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		panProdplan.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_BA")),gbc);
		gbc.gridx = 1;
		gbc.insets = new Insets(5, 0, 0, 25);
		panProdplan.add(chkBa,gbc);
		
		gbc.insets = new Insets(5, 0, 0, 5);
		gbc.gridx = 0;
		gbc.gridy = 1;
		panProdplan.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_FV")),gbc);
		gbc.gridx = 1;
		gbc.insets = new Insets(5, 0, 0, 25);
		panProdplan.add(chkFv,gbc);
		
		gbc.insets = new Insets(5, 0, 0, 5);
		gbc.gridx = 2;
		gbc.gridy = 0;
		panProdplan.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_LF")),gbc);
		gbc.gridx = 3;
		gbc.insets = new Insets(5, 0, 0, 25);
		panProdplan.add(chkLf,gbc);
		
		gbc.insets = new Insets(5, 0, 0, 5);
		gbc.gridx = 2;
		gbc.gridy = 1;
		panProdplan.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_UV")),gbc);
		gbc.gridx = 3;
		gbc.insets = new Insets(5, 0, 0, 25);
		panProdplan.add(chkUv,gbc);
		
		gbc.insets = new Insets(5, 0, 0, 5);
		gbc.gridx = 4;
		gbc.gridy = 0;
		panProdplan.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_HORIZON")),gbc);
		gbc.gridx = 5;
		gbc.insets = new Insets(5, 10, 0, 25);
		cbHorizon.setPreferredSize(new Dimension(120, 20));
		panProdplan.add(cbHorizon,gbc);

		gbc.insets = new Insets(5, 0, 0, 5);
		gbc.gridx = 6;
		btProdplan.setPreferredSize(new Dimension(120, 20));
		panProdplan.add(btProdplan,gbc);

		// The model row is added only for PROFESSIONAL licenses. For other licenses the model
		// settings are still read at construction, and actionPerformed skips the model value check
		// for them.
		if(SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)){
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.insets = new Insets(5, 0, 0, 5);
			panProdplan.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_MODEL_DSO_PRODPLAN_MODEL_ACTIVE")),gbc);
			gbc.gridx = 1;
			gbc.insets = new Insets(5, 0, 0, 25);
			panProdplan.add(chkModel,gbc);
			
			gbc.insets = new Insets(5, 0, 0, 5);
			gbc.gridx = 2;
			panProdplan.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_MODEL_DSO_PRODPLAN_HFT")),gbc);
			gbc.gridx = 3;
			gbc.insets = new Insets(5, 0, 0, 25);
			panProdplan.add(chkModelHft,gbc);
			
			gbc.insets = new Insets(5, 0, 0, 5);
			gbc.gridx = 4;
			panProdplan.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_MODEL_DSO_PRODPLAN_HFTGLTBIS")),gbc);
			gbc.gridx = 5;
			gbc.insets = new Insets(5, 10, 0, 25);
			cbModelHftGltBis.setPreferredSize(new Dimension(120, 20));
			panProdplan.add(cbModelHftGltBis,gbc);
		}
		
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weighty = 1;
		panProdplan.add(new JPanel(),gbc);
		
		return panProdplan;
	}
	
	/**
	 * The LTERM section has no field options: it holds only its start button, a blank label as a
	 * gap, and a weighted filler that pushes both to the top left.
	 */
	private JPanel getLtermParamPanel(){
		JPanel panLterm = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		panLterm.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5, 0, 0, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		btLterm.setPreferredSize(new Dimension(120, 20));
		panLterm.add(btLterm,gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		panLterm.add(new JLabel("   "),gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		panLterm.add(new JPanel(),gbc);
		
		
		return panLterm;
	}
	
	/**
	 * Title and tooltip return the same localized text.
	 */
	public String getTitle() {
		return AppSettings.getSetting("V_ACTION_WRITE_PASSES");
	}

	public String getToolTip() {
		return AppSettings.getSetting("V_ACTION_WRITE_PASSES");
	}

	public Icon getIcon() {
		return SimIcon.flipRewrite;
	}
	
	/**
	 * Walks the sorted parameter command list, looks up each command's datasource object by name,
	 * and keeps the ones that exist and are selected for connection. The result follows the sorted
	 * order, and it is empty when there is no connector.
	 */
	private List<IDatasourceObject> getSelectedDataSourceParamObjects(){
		List<IDatasourceObject> listDataSourceObjects = new ArrayList<IDatasourceObject>();
    	if(SimV.getDatapool().getDatasourceConnector() != null){
	    	for(int cmd=0; cmd<DatasourceConnector_Commands.getSortedParameterComandList().size(); cmd++){
	    		String command = ((DatasourceConnector_Commands.Commands) DatasourceConnector_Commands.getSortedParameterComandList().get(cmd)).name();
	    		IDatasourceObject dso = (IDatasourceObject) SimV.getDatapool().getDatasourceConnector().getdatasourceObjects().get(command);
	    		if(dso != null && dso.isConnSelected()){
	    			listDataSourceObjects.add(dso);
	    		}
	    	}
    	}
    	return listDataSourceObjects;
    }

	/**
	 * One branch runs per event because of the else-if chain. Each checkbox branch first writes
	 * "0" and then overwrites it with "1" when the box is ticked, so the setting always ends up
	 * matching the checkbox.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(chkBa)){
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_BA", "0");
			if(chkBa.isSelected()) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_BA", "1");
		}else if(e.getSource().equals(chkFv)){
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FV", "0");
			if(chkFv.isSelected()) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FV", "1");
		}else if(e.getSource().equals(chkLf)){
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_LF", "0");
			if(chkLf.isSelected()) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_LF", "1");
		}else if(e.getSource().equals(chkUv)){
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_UV", "0");
			if(chkUv.isSelected()) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_UV", "1");
		}else if(e.getSource().equals(btProdplan)){
			// Nothing happens unless the user answers YES. Every command in the enum is then
			// looked up, and a selected object whose connection command is "PRODPLAN" is kept. If
			// several match, the last one in enum order wins.
			if(JOptionPane.showConfirmDialog(SimV.getFrame(), AppSettings.getSetting("MODUL_LB_STP_DATAWRITER_PRODPLAN"), "", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				IDatasourceObject dso = null;
				if(SimV.getDatapool().getDatasourceConnector() != null){
	    	    	for(int cmd =0; cmd<DatasourceConnector_Commands.Commands.values().length; cmd++){
	   					String command = DatasourceConnector_Commands.Commands.values()[cmd].name();
	   					IDatasourceObject dtso = (IDatasourceObject) SimV.getDatapool().getDatasourceConnector().getdatasourceObjects().get(command);
	   					if(dtso != null && dtso.isConnSelected() && dtso.getConnCommand().equals("PRODPLAN")){
	   						dso = dtso;
	   					}
	   				}
	    		}
	    		if(dso != null){
	    			// The write is blocked only when all three conditions hold: the license is
	    			// PROFESSIONAL, the model combo box is enabled, and the stored value fails
	    			// validation. A stored "abc" in that case shows the error dialog and moves
	    			// focus to the combo box.
	    			if(!cbModelHftGltBis.isEnabled() || isValidHftGltBis() || !SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)){
			    		List<IDatasourceObject> listDataSourceObject = new ArrayList<IDatasourceObject>();
						listDataSourceObject.add(dso);
			    		// The action gets a one-element list and is run right away with a
			    		// synthetic event (id 0, no command string), in place of being triggered
			    		// by a separate control.
			    		SimDataWriterAction action = new SimDataWriterAction(false,listDataSourceObject);
			    		action.actionPerformed(new ActionEvent(action,0,null));
	    			}else{
	    				String messageTrue = AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR");
	        			JOptionPane.showMessageDialog(SimV.getFrame().getFrame(), messageTrue, AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
	        			cbModelHftGltBis.requestFocus();
	    			}
	    		}else{
	    			// Shown when there is no connector or no selected PRODPLAN object.
	    			JOptionPane.showMessageDialog(SimV.getFrame().getFrame(), AppSettings.getSetting("V_LB_SAVE_RESULTS_NOCONNECT"), AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
	    		}
			}
		}else if(e.getSource().equals(btLterm)){
			// Same lookup as the PRODPLAN branch, but for "LTERM", and without the model value
			// check.
			if(JOptionPane.showConfirmDialog(SimV.getFrame(), AppSettings.getSetting("MODUL_LB_STP_DATAWRITER_LTERM"), "", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				IDatasourceObject dso = null;
				if(SimV.getDatapool().getDatasourceConnector() != null){
	    	    	for(int cmd =0; cmd<DatasourceConnector_Commands.Commands.values().length; cmd++){
	   					String command = DatasourceConnector_Commands.Commands.values()[cmd].name();
	   					IDatasourceObject dtso = (IDatasourceObject) SimV.getDatapool().getDatasourceConnector().getdatasourceObjects().get(command);
	   					if(dtso != null && dtso.isConnSelected() && dtso.getConnCommand().equals("LTERM")){
	   						dso = dtso;
	   					}
	   				}
	    		}
	    		if(dso != null){
		    		List<IDatasourceObject> listDataSourceObject = new ArrayList<IDatasourceObject>();
					listDataSourceObject.add(dso);
		    		SimDataWriterAction action = new SimDataWriterAction(false,listDataSourceObject);
		    		action.actionPerformed(new ActionEvent(action,0,null));
	    		}else{
	    			JOptionPane.showMessageDialog(SimV.getFrame().getFrame(), AppSettings.getSetting("V_LB_SAVE_RESULTS_NOCONNECT"), AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
	    		}
			}
		}else if(e.getSource().equals(btParam)){
			// The tick states are saved only after the user confirms, as "1" or "0" per connection
			// command, so getParamPanel restores them the next time the panel is built. Cancelling
			// keeps the earlier stored states.
			if(JOptionPane.showConfirmDialog(SimV.getFrame(), AppSettings.getSetting("MODUL_LB_STP_DATAWRITER_PARAM"), "", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				for(String s: cbMapParamDso.keySet()){
					if(cbMapParamDso.get(s).isSelected()){
						AppSettings.setSetting("V_C_VIEWER_CLOSE_DSO_"+s, "1");
					}else{
						AppSettings.setSetting("V_C_VIEWER_CLOSE_DSO_"+s, "0");
					}
				}
				List<IDatasourceObject> listDatasourceObject = new ArrayList<IDatasourceObject>();
	    			// Collects every selected object whose connection command has a ticked
	    			// checkbox in the map. Objects without a checkbox are left out, even if they
	    			// are selected.
	    			if(SimV.getDatapool().getDatasourceConnector() != null){
		    	    	for(int cmd =0; cmd<DatasourceConnector_Commands.Commands.values().length; cmd++){
		   					String command = DatasourceConnector_Commands.Commands.values()[cmd].name();
		   					IDatasourceObject dso = (IDatasourceObject) SimV.getDatapool().getDatasourceConnector().getdatasourceObjects().get(command);
		   					if(dso != null && dso.isConnSelected() && cbMapParamDso.containsKey(dso.getConnCommand()) && cbMapParamDso.get(dso.getConnCommand()).isSelected()) listDatasourceObject.add(dso);
		   				}
		    		}
		    		// If every checkbox is unticked, nothing is written and the no-connection
		    		// error is shown.
		    		if(listDatasourceObject.size() > 0){
		    			SimDataWriterAction action = new SimDataWriterAction(false,listDatasourceObject);
		    			action.actionPerformed(new ActionEvent(action,0,null));
		    		}else{
		    			JOptionPane.showMessageDialog(SimV.getFrame().getFrame(), AppSettings.getSetting("V_LB_SAVE_RESULTS_NOCONNECT"), AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
		    		}
			}
		}else if(e.getSource().equals(chkModel)){
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_ACTIVE", "0");
			if(chkModel.isSelected()) {
				AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_ACTIVE", "1");
				chkModelHft.setEnabled(true);
				if(chkModelHft.isSelected()){cbModelHftGltBis.setEnabled(true);}else{cbModelHftGltBis.setEnabled(false);}
			}else{
				chkModelHft.setEnabled(false);
				cbModelHftGltBis.setEnabled(false);
			}
		}else if(e.getSource().equals(chkModelHft)){
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT", "0");
			if(chkModelHft.isSelected()) {
				AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT", "1");
				cbModelHftGltBis.setEnabled(true);
			}else{
				cbModelHftGltBis.setEnabled(false);
			}
		}else if(e.getSource().equals(rbProdplanAllObjects) || e.getSource().equals(rbProdplanChangedObjects)){
			if(rbProdplanAllObjects.isSelected()){
				AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_WRITEBACK_OBJECTS", "ALL");
			}else{
				AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_WRITEBACK_OBJECTS", "CHANGED");
			}
		}else if(e.getSource().equals(rbLtermAllObjects) || e.getSource().equals(rbLtermChangedObjects)){
			if(rbLtermAllObjects.isSelected()){
				AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_WRITEBACK_OBJECTS", "ALL");
			}else{
				AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_WRITEBACK_OBJECTS", "CHANGED");
			}
		}
		
	}

	/**
	 * Checks the stored model value, not the text currently in the combo box. Any value for which
	 * SimDate.getTimestamp is not 0 passes with no further checks. Otherwise an empty value fails
	 * and "." passes. A value must start with "+", "-" or a digit; a leading "+" is removed and
	 * commas become dots. Values with a dot must parse as a float and all others as an int. For
	 * example "+2" passes, "+1,5" passes as 1.5, "-3" passes, "x2" fails, and "+" becomes an empty
	 * string, which parseInt rejects.
	 */
	private boolean isValidHftGltBis(){
		String alIst = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT_GLTBIS");
		boolean isValid = true;
		if(SimDate.getTimestamp(alIst)==0){
			if(alIst == null || alIst.equals("")) return false;
			if(alIst.equals(".")) return true;
			if(alIst.startsWith("+") || alIst.startsWith("-") || Character.isDigit(alIst.charAt(0))){
				if(alIst.startsWith("+")) alIst = alIst.substring(1);
				String value = alIst.replaceAll(",",".");;
				if(value.contains(".")){
					try{
						Float.parseFloat(value);
					}catch (Exception e){
						isValid = false;
					}
				}else{
					try{
						Integer.parseInt(value);
					}catch (Exception e){
						isValid = false;
					}
				}
			}else{
				isValid = false;
			}
		}
		return isValid;
	}
}
