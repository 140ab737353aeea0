/*
 * Builds one editable row for a design entry and writes each edit straight back into that
 * SimDesignEntry. The constructors store the entry, the choice lists and the flags, then init()
 * works out from the entry's values which controls are active and lays out only those in a single
 * grid row. The listeners on the combo boxes, range fields, color button and checkbox all call
 * updateDesignEntry(), which copies the current state of the controls into the entry. The plus and
 * minus buttons then pass control to the owning IDesignEntryPanel, which adds or removes entries
 * and rebuilds. A static flag shared by every row records that some row was edited, until
 * resetSomethingChanged() clears it.
 */
package de.talrarel.simmodul.admin;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimComboKeyHandler;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimTextField;
import de.talrarel.simmodul.basics.interfaces.IDesignEntryPanel;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBestellposition;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsmittel;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimCustomMitarbeiter;
import de.talrarel.simmodul.data.custom.AbSimCustomProjekt;
import de.talrarel.simmodul.data.custom.AbSimCustomProjektvorgang;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SimAdminDesignEntryRowPanel extends JPanel implements FocusListener, ActionListener, DocumentListener   {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all row instances: any edit in any row sets it, and only resetSomethingChanged()
	 * sets it back to false.
	 */
	private static boolean somethingChanged = false;

	/**
	 * Holds an empty first item followed by the objectList entries; it stays disabled and out of
	 * the layout when objectList is empty.
	 */
	private JComboBox cbObject = new JComboBox();
	private JComboBox cbKindOfText = new JComboBox();
	private SimTextField tfVon = new SimTextField();
	private SimTextField tfBis = new SimTextField();
	private JTextField tfFarbe = new JTextField();
	private JButton btColor = new JButton();
	private SimCheckBox chbVisible = new SimCheckBox(AppSettings.getSetting("MODUL_ADMIN_LB_SHOW"));
	private SimAdminPlusButton btPlus = new SimAdminPlusButton();
	private JButton btMinus = new JButton();
	private SimDesignEntry designEntry = null;
	private List<String> objectList = null;
	private Map<String, String> kindOfTextList = null;
	private IDesignEntryPanel panel  = null;

	/**
	 * Chosen in init() from the entry's number class or values; it decides whether
	 * updateDesignEntry() parses the range fields as float or int.
	 */
	private boolean isFloat = false;
	private boolean withShowingSelect = false;
	/**
	 * Passed to SimComboKeyHandler when the object combo box is editable.
	 */
	private boolean acceptObjectListEmptyString = true;
	private boolean withSortingObjects = true;
	private boolean comboboxEditable = true;
	/**
	 * When true, the entry's id is the AppSettings key that maps to the selected text, not the
	 * text itself.
	 */
	private boolean saveIdAsAppSettingsKey = false;

	/**
	 * Sub-entries in the object list are shown in blue via this HTML wrapping, so matching code
	 * must compare both the plain and the wrapped form of a name.
	 */
	private static String htmlQualifierSubEntriesPrefix = "<html><font color=\"#0000FF\">";
	private static String htmlQualifierSubEntriesSuffix = "</font></html>";

	/**
	 * Full constructor; the shorter overloads below keep the field defaults for any flag they omit
	 * (sorting, editable combo and empty-string acceptance true, settings-key ids false).
	 */
	public SimAdminDesignEntryRowPanel( IDesignEntryPanel panel, SimDesignEntry designEntry, List<String> objectList, Map<String, String> kindOfTextList,
			boolean withShowingSelect, boolean acceptObjectListEmptyString, boolean withSortingObjects, boolean comboboxEditable,
			boolean saveIdAsAppSettingsKey) {
		this.panel = panel;
		this.designEntry = designEntry;
		this.objectList = objectList;
		this.kindOfTextList = kindOfTextList;
		this.withShowingSelect = withShowingSelect;
		this.acceptObjectListEmptyString = acceptObjectListEmptyString;
		this.withSortingObjects = withSortingObjects;
		this.comboboxEditable = comboboxEditable;
		this.saveIdAsAppSettingsKey = saveIdAsAppSettingsKey;

		// init() must run after all fields are assigned, because it reads the entry, the lists and
		// every flag.
		init();
	}

	public SimAdminDesignEntryRowPanel( IDesignEntryPanel panel, SimDesignEntry designEntry, List<String> objectList, Map<String, String> kindOfTextList,
			boolean withShowingSelect, boolean acceptObjectListEmptyString, boolean withSortingObjects, boolean comboboxEditable) {
		this.panel = panel;
		this.designEntry = designEntry;
		this.objectList = objectList;
		this.kindOfTextList = kindOfTextList;
		this.withShowingSelect = withShowingSelect;
		this.acceptObjectListEmptyString = acceptObjectListEmptyString;
		this.withSortingObjects = withSortingObjects;
		this.comboboxEditable = comboboxEditable;
		
		init();
	}

	public SimAdminDesignEntryRowPanel( IDesignEntryPanel panel, SimDesignEntry designEntry, List<String> objectList, Map<String, String> kindOfTextList,
			boolean withShowingSelect, boolean acceptObjectListEmptyString ) {
		this.panel = panel;
		this.designEntry = designEntry;
		this.objectList = objectList;
		this.kindOfTextList = kindOfTextList;
		this.withShowingSelect = withShowingSelect;
		this.acceptObjectListEmptyString = acceptObjectListEmptyString;

		init();
	}

	public SimAdminDesignEntryRowPanel( IDesignEntryPanel panel, SimDesignEntry designEntry, List<String> objectList, Map<String, String> kindOfTextList,
			boolean withShowingSelect) {
		this.panel = panel;
		this.designEntry = designEntry;
		this.objectList = objectList;
		this.kindOfTextList = kindOfTextList;
		this.withShowingSelect = withShowingSelect;

		init();
	}

	private void init()  {
		
		// Wenn die Bildschirmaufloesung nicht passen sollte, dann setze diesen Faktor
		float sizeFactor = 1 + (SimLayoutManager.scale - 1)/2;

		this.cbObject.setPreferredSize(new Dimension((int) (200*sizeFactor), 25));
		this.cbKindOfText.setPreferredSize(new Dimension((int) (200*sizeFactor), 25));
		this.tfFarbe.setPreferredSize(new Dimension(25, 25));
		this.tfVon.setPreferredSize(new Dimension((int) (80*sizeFactor), 25));
		this.tfBis.setPreferredSize(new Dimension((int) (80*sizeFactor), 25));

		// The combo box starts disabled and is enabled only when there are objects; later,
		// isEnabled() alone decides whether it gets a grid column.
		this.cbObject.setEnabled(false);
		initCBObjects();
		if ( objectList.size() > 0 ) {
			this.cbObject.setEnabled(true);
			this.cbObject.addActionListener(this);
		
			if ( comboboxEditable ) {
				this.cbObject.setEditable(true);
				((JTextField) cbObject.getEditor().getEditorComponent()).addKeyListener(new SimComboKeyHandler(cbObject, false, acceptObjectListEmptyString));
			}
		}
		
		this.tfVon.setText("");
		this.tfVon.setEnabled(false);
		// An explicit Float class selects float mode; with no class set, a from value of zero or
		// more counts as float.
		if ( (this.designEntry.getFloatOrIntClass() != null && this.designEntry.getFloatOrIntClass() == Float.class) ||
				(this.designEntry.getFloatOrIntClass() == null && designEntry.getFromValueFloat() >= 0) ) {
			isFloat = true;
			DecimalFormat myFmt = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
			this.tfVon.setEnabled(true);
			this.tfVon.setText(myFmt.format(designEntry.getFromValueFloat()));
		}
		// This check runs after the float one, so when no class is set and both the float and int
		// from values are non-negative, int mode wins and overwrites the text and isFloat.
		if ( (this.designEntry.getFloatOrIntClass() != null && this.designEntry.getFloatOrIntClass() == Integer.class) ||
				(this.designEntry.getFloatOrIntClass() == null && designEntry.getFromValueInt() >= 0) ) {
			isFloat = false;
			this.tfVon.setEnabled(true);
			this.tfVon.setText(String.valueOf(designEntry.getFromValueInt()));
		}
		// Listeners are attached only to active fields, so a disabled range field never triggers
		// updates.
		if ( this.tfVon.isEnabled() ) {
			this.tfVon.addFocusListener(this);
			this.tfVon.getDocument().addDocumentListener(this);
		}
		
		this.tfBis.setText("");
		this.tfBis.setEnabled(false);
		// The to field uses the same rules as the from field but does not touch isFloat, so the
		// parse mode follows the from field alone.
		if ( (this.designEntry.getFloatOrIntClass() != null && this.designEntry.getFloatOrIntClass() == Float.class) ||
				(this.designEntry.getFloatOrIntClass() == null && designEntry.getToValueFloat() >= 0) ) {
			DecimalFormat myFmt = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
			this.tfBis.setEnabled(true);
			this.tfBis.setText(myFmt.format(designEntry.getToValueFloat()));
		}
		if ((this.designEntry.getFloatOrIntClass() != null && this.designEntry.getFloatOrIntClass() == Integer.class) ||
				(this.designEntry.getFloatOrIntClass() == null && designEntry.getToValueInt() >= 0)) {
			this.tfBis.setEnabled(true);
			this.tfBis.setText(String.valueOf(designEntry.getToValueInt()));
		}
		if (this.tfBis.isEnabled()) {
			this.tfBis.addFocusListener(this);
			this.tfBis.getDocument().addDocumentListener(this);
		}

		JToolBar toolFarbe = new JToolBar();
		
		this.tfFarbe.setEditable(false);
		this.tfFarbe.setEnabled(false);
		// A red value of -1 or lower marks an entry without color, and the swatch and chooser
		// button are then left out of the row.
		if ( this.designEntry.getRed() > -1 ) {
			this.tfFarbe.setEnabled(true);
			this.btColor.setIcon(SimIcon.colorIcon);
			this.btColor.addActionListener(this);
			toolFarbe.add(this.btColor);
			toolFarbe.setFloatable(false);
			// The swatch keeps the current color as its background; updateDesignEntry() reads it
			// back from there.
			Color myColor = new Color(this.designEntry.getRed(), this.designEntry.getGreen(), this.designEntry.getBlue());
			this.tfFarbe.setBackground(myColor);
			this.tfFarbe.addFocusListener(this);
		}
		
		this.cbKindOfText.setEnabled(false);
		// When the checkbox stays disabled it also stays unselected, and updateDesignEntry() then
		// writes showing as false into the entry.
		this.chbVisible.setSelected(false);
		this.chbVisible.setEnabled(false);
		initCBText();
		// With an empty text map, the text combo box stays disabled and gets no column.
		if ( kindOfTextList.size() > 0 ) {
			this.cbKindOfText.setEnabled(true);
			this.cbKindOfText.addActionListener(this);
		}
		
		if ( withShowingSelect ) {
			this.chbVisible.setEnabled(true);
			this.chbVisible.addActionListener(this);
			this.chbVisible.setSelected(designEntry.isShowing());
		}
		
		
		this.btPlus.setIcon(SimIcon.addIcon);
		this.btPlus.addActionListener(this);
		this.btMinus.setIcon(SimIcon.delIcon);
		this.btMinus.addActionListener(this);
		
		// The minus button is added before the plus button, so it appears on the left.
		JToolBar plmToolbar = new JToolBar();
		plmToolbar.add(btMinus);
		plmToolbar.add(btPlus);
		plmToolbar.setFloatable(false);

		GridBagConstraints gc = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(5,5,5,5);
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.gridheight = 1;
		gc.weighty = 0;
		// Each column index is incremented before use, so the first control gets column 1 and the
		// hidden controls leave no gaps.
		int xPos = 0;
		if ( cbObject.isEnabled() ) {
			xPos++;
			gc.gridx = xPos;
			gc.gridy = 0;
			this.add(cbObject, gc);
		}

		if ( tfVon.isEnabled() ) {
			xPos++;
			gc.gridx = xPos;
			gc.gridy = 0;
			this.add(tfVon, gc);
		}

		if ( tfBis.isEnabled() ) {
			xPos++;
			gc.gridx = xPos;
			gc.gridy = 0;
			this.add(tfBis, gc);
		}

		if ( tfFarbe.isEnabled() ) {
			xPos++;
			gc.gridx = xPos;
			gc.gridy = 0;
			this.add(tfFarbe, gc);
		}

		// The color button's toolbar uses the same condition as the swatch, so the two always
		// appear together in adjacent columns.
		if ( tfFarbe.isEnabled() ) {
			xPos++;
			gc.gridx = xPos;
			gc.gridy = 0;
			this.add(toolFarbe, gc);
		}

		if ( cbKindOfText.isEnabled() ) {
			xPos++;
			gc.gridx = xPos;
			gc.gridy = 0;
			this.add(this.cbKindOfText, gc);
		}

		if ( chbVisible.isEnabled() ) {
			xPos++;
			gc.gridx = xPos;
			gc.gridy = 0;
			this.add(this.chbVisible,gc);
		}
		// The plus/minus toolbar is always placed, right after the last active control.
		xPos++;
		gc.gridx = xPos;
		gc.gridy = 0;
		this.add(plmToolbar, gc);

		xPos++;
		gc.gridx = xPos;
		gc.gridy = 0;
		// The empty filler panel takes all spare width and height, which keeps the controls packed
		// at the top left rather than stretched.
		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridheight = GridBagConstraints.REMAINDER;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		JPanel dummyPanel = new JPanel();
		this.add(dummyPanel, gc);
	}
	
	/**
	 * The list is rebuilt with an empty item at index 0, so selecting it means that no object is
	 * chosen.
	 */
	private void initCBObjects() {
		this.cbObject.removeAllItems();
		this.cbObject.addItem("");

		if ( withSortingObjects ) {
			// Collections.sort reorders the caller's list in place, so the caller sees the sorted
			// order as well.
			Collections.sort(objectList);
		}

		for ( String obj : objectList ) {
			this.cbObject.addItem(obj);
		}

		// The entry name is matched in plain form or in HTML-wrapped form; the first match is
		// selected, and with no match the empty item stays selected.
		if ( designEntry.getEntryName() != null && !designEntry.getEntryName().equals("") ) {
			for ( int i=0; i<cbObject.getItemCount(); i++ ) {
				if ( ((String) cbObject.getItemAt(i)).equals(designEntry.getEntryName()) ||
						((String) cbObject.getItemAt(i)).equals(htmlQualifierSubEntriesPrefix + designEntry.getEntryName() + htmlQualifierSubEntriesSuffix) ) {
					this.cbObject.setSelectedIndex(i);
					return;
				}
			}
		}
	}

	/**
	 * Fills the combo box with the map's descriptions, not its keys, sorted alphabetically after a
	 * leading empty item.
	 */
	private void initCBText() {
		this.cbKindOfText.removeAllItems();
		this.cbKindOfText.addItem("");

		List<String> kindofTextDescriptionList = new ArrayList<String>();
		for ( String key : kindOfTextList.keySet() ) {
			kindofTextDescriptionList.add(kindOfTextList.get(key));
		}
		Collections.sort(kindofTextDescriptionList);
		for (String kindElement : kindofTextDescriptionList) {
			this.cbKindOfText.addItem(kindElement);
		}
		// The entry stores a key, so the map turns it into its description for selection; for a
		// key that is not in the map, null is passed.
		this.cbKindOfText.setSelectedItem(kindOfTextList.get(designEntry.getTextValue()));
	}

	@Override
	public void actionPerformed(ActionEvent e)  {
		// A cancelled color dialog returns null, and the old color is kept.
		if ( e.getSource().equals(this.btColor) ) {
			tfFarbe.requestFocus();
			Color c = JColorChooser.showDialog((Component) panel, AppSettings.getSetting("MODUL_ADMIN_LB_COLOR"),tfFarbe.getBackground());
			if ( c != null ) {
				this.tfFarbe.setBackground(c);
			}
		}
		if ( e.getSource().equals(this.chbVisible) ) {
			if ( this.chbVisible.isSelected() ) {
				this.designEntry.setShowing(true);
			} else {
				this.designEntry.setShowing(false);
			}
		}
		// The entry is synced before the plus/minus handling, so the current edits are already in
		// the entry when the owning panel adds or deletes entries and rebuilds.
		updateDesignEntry();
		
		// The owning panel creates the new entry and redraws all rows; this row only triggers it.
		if ( e.getSource().equals(this.btPlus) ) {
			panel.createNewDesignEntry();
			panel.updateDesignEntryPanel();
		}
		
		if ( e.getSource().equals(this.btMinus) ) {
			panel.deleteDesignEntry(this.designEntry);
			panel.updateDesignEntryPanel();
		}
		
		// Every action, including a cancelled color dialog, marks the data as changed.
		somethingChanged = true;
	}

	@Override
	public void focusGained(FocusEvent e) {
		updateDesignEntry();
	}

	@Override
	public void focusLost(FocusEvent e) {
		updateDesignEntry();
	}
	
	/**
	 * Copies the state of every control into the entry and is called on each action, focus change
	 * and keystroke. For the range fields, text that cannot be parsed, such as a lone "-" while
	 * typing or an empty field, makes the parse throw, and the empty catch leaves the entry's
	 * previous number unchanged. Disabled range fields hold empty text, so they never overwrite a
	 * value.
	 */
	private void updateDesignEntry() {
		if ( this.isFloat )  {
			if ( this.tfVon.getText() != "" && this.tfVon.getText() != "-" ) {
				try {
					this.designEntry.setFromValueFloat(Float.parseFloat(tfVon.getText()));
				} catch(Exception exc) { };
			}
			if ( this.tfBis.getText() != "" && this.tfBis.getText() != "-" ) {
				try {
					this.designEntry.setToValueFloat(Float.parseFloat(tfBis.getText()));
				} catch(Exception exc) { };
			}
		} else {
			if ( this.tfVon.getText() != "" && this.tfVon.getText() != "-" ) {
				try {
					this.designEntry.setFromValueInt(Integer.parseInt(tfVon.getText()));
				} catch(Exception exc) { };
			}
			if ( this.tfBis.getText() != "" && this.tfBis.getText() != "-" ) {
				try {
					this.designEntry.setToValueInt(Integer.parseInt(tfBis.getText()));
				} catch(Exception exc) { };
			}
		}

		// Only items that are in objectList count; the empty item or free text typed into an
		// editable combo box clears both the id and the name.
		if ( cbObject.getSelectedItem() != null && objectList.contains(cbObject.getSelectedItem()) ) {
			if ( this.saveIdAsAppSettingsKey ) {
				// The lookup gets the selected text as shown, including any HTML wrapping, because
				// the settings values are wrapped the same way before they are compared.
				designEntry.setId(getAppSettingsKeyFromValue(cbObject.getSelectedItem().toString().trim()));
			} else {
				designEntry.setId(cbObject.getSelectedItem().toString().trim());
			}
			// The name keeps the displayed text, wrapping included, which initCBObjects() can
			// match again later.
			designEntry.setEntryName(cbObject.getSelectedItem().toString().trim());
		} else {
			designEntry.setId("");
			designEntry.setEntryName("");
		}

		// Color is written back only for entries that had a color from the start, the same entries
		// that show a swatch.
		if ( designEntry.getRed() >= 0 ) {
			designEntry.setRed(tfFarbe.getBackground().getRed());
			designEntry.setGreen(tfFarbe.getBackground().getGreen());
			designEntry.setBlue(tfFarbe.getBackground().getBlue());
		}
		
		// Reverse lookup from description to key; the loop does not stop at a match, so if two
		// keys share a description, the last one in map iteration order wins.
		if ( cbKindOfText.getSelectedItem() != null ) {
			boolean found = false;
			String selectedName = cbKindOfText.getSelectedItem().toString().trim();;
			for ( String textKey : kindOfTextList.keySet() ) {
				if ( selectedName.equals(kindOfTextList.get(textKey)) ) {
					designEntry.setTextValue(textKey);
					found = true;
				}
			}
			// Selecting the empty item normally matches no description and therefore clears the
			// text key.
			if ( !found ) {
				designEntry.setTextValue("");
			}
		}

		// This runs last and overrides the setShowing call made in actionPerformed, so the
		// checkbox state is always the final value.
		designEntry.setShowing(this.chbVisible.isSelected());
	}

	/**
	 * Gives the owning panel access to the plus button; because of SimAdminPlusButton, disabling
	 * it through this getter also hides it.
	 */
	public JButton getBtPlus() {
		return btPlus;
	}

	// Für DocumentListener
	@Override
	public void changedUpdate(DocumentEvent arg0) {
		// Each document change, down to single keystrokes, is written to the entry at once and
		// marks the data as changed.
		updateDesignEntry();
		somethingChanged = true;
	}

	@Override
	public void insertUpdate(DocumentEvent arg0) {
		updateDesignEntry();
		somethingChanged = true;
	}

	@Override
	public void removeUpdate(DocumentEvent arg0) {
		updateDesignEntry();
		somethingChanged = true;
	}

	public static void resetSomethingChanged() {
		somethingChanged = false;
	}

	public static boolean isSomethingChanged() {
		return somethingChanged;
	}

	/**
	 * Maps displayed text back to its AppSettings key by searching groups in a fixed order:
	 * AGDATEN keys, then AUDATEN keys, then the custom fields of each custom class. A later group
	 * is searched only if the earlier ones found nothing; within one group a later match
	 * overwrites an earlier one.
	 */
	private String getAppSettingsKeyFromValue(String value) {
		String key = "";

		for ( String settingsKey : AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_AGDATEN")) {
			String setting = AppSettings.getSetting(settingsKey);
			if ( setting != null ) {
				// These keys are the sub-entries, which appear HTML-wrapped in the object list, so
				// their values are wrapped the same way before comparing.
				if ( settingsKey.equals("MODUL_ABSIMTEXT_AGDATEN_ARBEITSGANG")
						|| settingsKey.equals("MODUL_ABSIMTEXT_AGDATEN_ABTEILUNG")
						|| settingsKey.equals("MODUL_ABSIMTEXT_AGDATEN_MASCHINENGRUPPE")
						|| settingsKey.equals("MODUL_ABSIMTEXT_AGDATEN_FERTIGUNGSMITTEL")
						|| settingsKey.equals("MODUL_ABSIMTEXT_AGDATEN_MITARBEITER")
						|| settingsKey.equals("MODUL_ABSIMTEXT_AGDATEN_DISPONENT") ) {
					setting = htmlQualifierSubEntriesPrefix + setting + htmlQualifierSubEntriesSuffix;
				}
				if ( setting.equals(value) ) {
					key = settingsKey;
				}
			}
		}
		// Same pattern as the AGDATEN search, with its own set of wrapped sub-entry keys.
		if ( key.equals("") ) {
			for ( String settingsKey : AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_AUDATEN")) {
				String setting = AppSettings.getSetting(settingsKey);
				if ( setting != null ) {
					if ( settingsKey.equals("MODUL_ABSIMTEXT_AUDATEN_AUFTRAG")
							|| settingsKey.equals("MODUL_ABSIMTEXT_AUDATEN_ARTIKEL")
							|| settingsKey.equals("MODUL_ABSIMTEXT_AUDATEN_KUNDE") ) {
						setting = htmlQualifierSubEntriesPrefix + setting + htmlQualifierSubEntriesSuffix;
					}
					if ( setting.equals(value) ) {
						key = settingsKey;
					}
				}
			}
		}

		if ( key.equals("") ) {
			for ( int i=0; i<AbSimCustomAbteilung.getFieldLength(); i++ ) {
				AbSimDataCustomField field = AbSimCustomAbteilung.getField(i);
				// Custom keys are built, not looked up, for example
				// MODUL_ABSIMTEXT_CUSTOM_AbSimCustomAbteilung: followed by the field's var name;
				// the comparison is made against the field's unwrapped Bezeichnung.
				String settingsKey = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomAbteilung.class.getSimpleName() + ":" + field.getVarName();
				if ( field.getBezeichnung().equals(value) ) {
					key = settingsKey;
				}
			}
		}

		if ( key.equals("") ) {
			for ( int i=0; i<AbSimCustomArbeitsgang.getFieldLength(); i++ ) {
				AbSimDataCustomField field = AbSimCustomArbeitsgang.getField(i);
				String settingsKey = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomArbeitsgang.class.getSimpleName() + ":" + field.getVarName();
				if ( field.getBezeichnung().equals(value) ) {
					key = settingsKey;
				}
			}
		}

		if ( key.equals("") ) {
			for ( int i=0; i<AbSimCustomArtikel.getFieldLength(); i++ ) {
				AbSimDataCustomField field = AbSimCustomArtikel.getField(i);
				String settingsKey = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomArtikel.class.getSimpleName() + ":" + field.getVarName();
				if ( field.getBezeichnung().equals(value) ) {
					key = settingsKey;
				}
			}
		}

		if ( key.equals("") ) {
			for ( int i=0; i<AbSimCustomBestellposition.getFieldLength(); i++ ) {
				AbSimDataCustomField field = AbSimCustomBestellposition.getField(i);
				String settingsKey = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomBestellposition.class.getSimpleName() + ":" + field.getVarName();
				if ( field.getBezeichnung().equals(value) ) {
					key = settingsKey;
				}
			}
		}

		if ( key.equals("") ) {
			for ( int i=0; i<AbSimCustomBetriebsauftrag.getFieldLength(); i++ ) {
				AbSimDataCustomField field = AbSimCustomBetriebsauftrag.getField(i);
				String settingsKey = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomBetriebsauftrag.class.getSimpleName() + ":" + field.getVarName();
				if ( field.getBezeichnung().equals(value) ) {
					key = settingsKey;
				}
			}
		}

		if ( key.equals("") ) {
			for ( int i=0; i<AbSimCustomFertigungsmittel.getFieldLength(); i++ ) {
				AbSimDataCustomField field = AbSimCustomFertigungsmittel.getField(i);
				String settingsKey = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomFertigungsmittel.class.getSimpleName() + ":" + field.getVarName();
				if ( field.getBezeichnung().equals(value) ) {
					key = settingsKey;
				}
			}
		}

		if ( key.equals("") ) {
			for ( int i=0; i<AbSimCustomFertigungsvorschlag.getFieldLength(); i++ ) {
				AbSimDataCustomField field = AbSimCustomFertigungsvorschlag.getField(i);
				String settingsKey = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomFertigungsvorschlag.class.getSimpleName() + ":" + field.getVarName();
				if ( field.getBezeichnung().equals(value) ) {
					key = settingsKey;
				}
			}
		}

		if ( key.equals("") ) {
			for ( int i=0; i<AbSimCustomKunde.getFieldLength(); i++ ) {
				AbSimDataCustomField field = AbSimCustomKunde.getField(i);
				String settingsKey = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomKunde.class.getSimpleName() + ":" + field.getVarName();
				if ( field.getBezeichnung().equals(value) ) {
					key = settingsKey;
				}
			}
		}

		if ( key.equals("") ) {
			for ( int i=0; i<AbSimCustomMaschinengruppe.getFieldLength(); i++ ) {
				AbSimDataCustomField field = AbSimCustomMaschinengruppe.getField(i);
				String settingsKey = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomMaschinengruppe.class.getSimpleName() + ":" + field.getVarName();
				if ( field.getBezeichnung().equals(value) ) {
					key = settingsKey;
				}
			}
		}

		if ( key.equals("") ) {
			for ( int i=0; i<AbSimCustomMitarbeiter.getFieldLength(); i++ ) {
				AbSimDataCustomField field = AbSimCustomMitarbeiter.getField(i);
				String settingsKey = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomMitarbeiter.class.getSimpleName() + ":" + field.getVarName();
				if ( field.getBezeichnung().equals(value) ) {
					key = settingsKey;
				}
			}
		}

		if ( key.equals("") ) {
			for ( int i=0; i<AbSimCustomProjekt.getFieldLength(); i++ ) {
				AbSimDataCustomField field = AbSimCustomProjekt.getField(i);
				String settingsKey = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomProjekt.class.getSimpleName() + ":" + field.getVarName();
				if ( field.getBezeichnung().equals(value) ) {
					key = settingsKey;
				}
			}
		}

		if ( key.equals("") ) {
			for ( int i=0; i<AbSimCustomProjektvorgang.getFieldLength(); i++ ) {
				AbSimDataCustomField field = AbSimCustomProjektvorgang.getField(i);
				String settingsKey = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomProjektvorgang.class.getSimpleName() + ":" + field.getVarName();
				if ( field.getBezeichnung().equals(value) ) {
					key = settingsKey;
				}
			}
		}

		if ( key.equals("") ) {
			for ( int i=0; i<AbSimCustomReservierung.getFieldLength(); i++ ) {
				AbSimDataCustomField field = AbSimCustomReservierung.getField(i);
				String settingsKey = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomReservierung.class.getSimpleName() + ":" + field.getVarName();
				if ( field.getBezeichnung().equals(value) ) {
					key = settingsKey;
				}
			}
		}

		if ( key.equals("") ) {
			for ( int i=0; i<AbSimCustomVerkaufsauftrag.getFieldLength(); i++ ) {
				AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(i);
				String settingsKey = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + ":" + field.getVarName();
				if ( field.getBezeichnung().equals(value) ) {
					key = settingsKey;
				}
			}
		}

		if ( key.equals("") ) {
			for ( int i=0; i<AbSimCustomVerkaufsposition.getFieldLength(); i++ ) {
				AbSimDataCustomField field = AbSimCustomVerkaufsposition.getField(i);
				String settingsKey = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomVerkaufsposition.class.getSimpleName() + ":" + field.getVarName();
				if ( field.getBezeichnung().equals(value) ) {
					key = settingsKey;
				}
			}
		}

		// With no match in any group, the text itself is returned as the key, so the id is never
		// empty for a non-empty selection.
		if ( key.equals("") ) {
			System.out.println("SimAdminDesignEntryRowPanel: could not find key for " + value);
			key = value;
		}

		return key;
	}

	/**
	 * A plus button that hides itself whenever it is disabled and shows again when enabled, so no
	 * greyed-out button remains in the row.
	 */
	class SimAdminPlusButton extends JButton {
		private static final long serialVersionUID = 1L;
	
		@Override
		public void setEnabled(boolean b) {
			super.setEnabled(b);
			setVisible(b);
		}
	}
}
