/*
 * Builds one editable row of a design-entry editor as a Swing panel and writes every edit straight
 * back into the SimDesignEntry it was given. The constructors store the callback panel, the entry,
 * the two display maps and the option flags, then call init. Init decides from the entry's values
 * which controls to enable, and it lays out only the enabled ones, left to right. Every listener
 * (combo boxes, number fields, color button, check box, plus/minus buttons, focus and document
 * events) funnels into updateDesignEntry, which parses the fields and maps displayed names back to
 * keys. A static flag shared by all rows records that some row changed until resetSomethingChanged
 * clears it.
 */
package de.talrarel.simviewer.views.adm.res;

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
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * JPanel for row with entries. Includes setting data source field, from and to values, color, text kind, visibility,
 * plus and minus icon to add or delete a row.
 *
 */
public class SimAdminDesignEntryRowPanelResOrder extends JPanel implements FocusListener, ActionListener, DocumentListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Static, so one change in any row of this class sets it for every row; it is set by
	 * actionPerformed and by the document events, and cleared only by resetSomethingChanged.
	 */
	private static boolean somethingChanged = false;
	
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
	/**
	 * Keys are the ids stored in the design entry; values are the texts listed in cbObject and
	 * matched back in updateDesignEntry.
	 */
	private Map<String, String> objectMap = null;
	/**
	 * Keys are the text values stored in the design entry; values are the texts listed in
	 * cbKindOfText.
	 */
	private Map<String, String> kindOfTextList = null;
	private IDesignEntryPanel panel = null;
	/**
	 * Decided once in init from the from-value checks and then used by updateDesignEntry to choose
	 * Float or Integer parsing for both the from field and the to field.
	 */
	private boolean isFloat = false;
	
	/**
	 * When true, the visibility check box is enabled and laid out, and its state is copied into
	 * the entry on every update; when false it stays unselected and is left out of the row.
	 */
	private boolean withShowingSelect = false;
	/**
	 * Only handed on to the SimComboKeyHandler attached to the editable object combo box.
	 */
	private boolean acceptObjectListEmptyString = true;
	/**
	 * When false, cbObject lists the map values in the map's own iteration order instead of
	 * alphabetically.
	 */
	private boolean withSortingObjects = true;
	private boolean comboboxEditable = true;
	/**
	 * Assigned only by the nine-argument constructor; the other constructors leave it false.
	 */
	private boolean saveIdAsAppSettingsKey = false;
	
	/**
	 * getAppSettingsKeyFromValue wraps the labels of certain keys in this prefix and suffix before
	 * comparing, so those labels match only an entry value that carries the same markup.
	 */
	private static String htmlQualifierSubEntriesPrefix = "<html><font color=\"#0000FF\">";
	private static String htmlQualifierSubEntriesSuffix = "</font></html>";
	
	/**
	 * All fields must be assigned before init runs because init reads them; saveIdAsAppSettingsKey
	 * keeps its default of false here.
	 */
	public SimAdminDesignEntryRowPanelResOrder(IDesignEntryPanel panel, SimDesignEntry designEntry, Map<String, String> objectMap, Map<String, String> kindOfTextList, boolean withShowingSelect, boolean acceptObjectListEmptyString, boolean withSortingObjects, boolean comboboxEditable) {
		this.panel = panel;
		this.designEntry = designEntry;
		this.objectMap = objectMap;
		this.kindOfTextList = kindOfTextList;
		this.withShowingSelect = withShowingSelect;
		this.acceptObjectListEmptyString = acceptObjectListEmptyString;
		this.withSortingObjects = withSortingObjects;
		this.comboboxEditable = comboboxEditable;

		init();
	}

	/**
	 * Same as the eight-argument constructor but also sets saveIdAsAppSettingsKey.
	 */
	public SimAdminDesignEntryRowPanelResOrder(IDesignEntryPanel panel, SimDesignEntry designEntry, Map<String, String> objectMap, Map<String, String> kindOfTextList, boolean withShowingSelect, boolean acceptObjectListEmptyString, boolean withSortingObjects, boolean comboboxEditable, boolean saveIdAsAppSettingsKey) {
		this.panel = panel;
		this.designEntry = designEntry;
		this.objectMap = objectMap;
		this.kindOfTextList = kindOfTextList;
		this.withShowingSelect = withShowingSelect;
		this.acceptObjectListEmptyString = acceptObjectListEmptyString;
		this.withSortingObjects = withSortingObjects;
		this.comboboxEditable = comboboxEditable;
		this.saveIdAsAppSettingsKey = saveIdAsAppSettingsKey;

		init();
	}

	/**
	 * withSortingObjects and comboboxEditable keep their defaults of true.
	 */
	public SimAdminDesignEntryRowPanelResOrder(IDesignEntryPanel panel, SimDesignEntry designEntry, Map<String, String> objectMap, Map<String, String> kindOfTextList, boolean withShowingSelect, boolean acceptObjectListEmptyString) {
		this.panel = panel;
		this.designEntry = designEntry;
		this.objectMap = objectMap;
		this.kindOfTextList = kindOfTextList;
		this.withShowingSelect = withShowingSelect;
		this.acceptObjectListEmptyString = acceptObjectListEmptyString;

		init();
	}
	
	/**
	 * acceptObjectListEmptyString, withSortingObjects and comboboxEditable all keep their defaults
	 * of true.
	 */
	public SimAdminDesignEntryRowPanelResOrder(IDesignEntryPanel panel, SimDesignEntry designEntry, Map<String, String> objectMap, Map<String, String> kindOfTextList, boolean withShowingSelect) {
		this.panel = panel;
		this.designEntry = designEntry;
		this.objectMap = objectMap;
		this.kindOfTextList = kindOfTextList;
		this.withShowingSelect = withShowingSelect;

		init();
	}

	/**
	 * Initializes the panel and sets its components.
	 */
	private void init() {
		// The factor applies only half of the scale increase: a scale of 2 gives 1.5, so the
		// 200-pixel combo boxes become 300 wide and the 80-pixel fields 120 wide, while a scale of
		// 1 leaves the widths unchanged. The heights and the 25x25 color swatch are never scaled.
		float factor = 1f + ((SimLayoutManager.scale - 1) / 2f);
		cbObject.setPreferredSize(new Dimension((int) (200 * factor), 25));
		cbKindOfText.setPreferredSize(new Dimension((int) (200 * factor), 25));
		tfFarbe.setPreferredSize(new Dimension(25, 25));
		tfVon.setPreferredSize(new Dimension((int) (80 * factor), 25));
		tfBis.setPreferredSize(new Dimension((int) (80 * factor), 25));
								
		// The combo box stays disabled when objectMap is empty, and disabled controls are left out
		// of the layout below; initCBObjects still runs and then lists only the blank item.
		cbObject.setEnabled(false);
		initCBObjects();
		if (objectMap.size() > 0) {
			cbObject.setEnabled(true);
			// The listener is attached after initCBObjects has filled and selected the list, so
			// the initial population does not trigger updateDesignEntry.
			cbObject.addActionListener(this);
			if (comboboxEditable) {
				cbObject.setEditable(true);
				((JTextField) cbObject.getEditor().getEditorComponent()).addKeyListener(new SimComboKeyHandler(cbObject, false, acceptObjectListEmptyString));
			}
		}

		tfVon.setText("");
		tfVon.setEnabled(false);
		// The from field is enabled when the entry's number class is Float, or when no class is
		// set and the float from-value is not negative. If both float and int from-values are
		// negative and no class is set, the field stays disabled and empty and gets no listeners.
		if ((designEntry.getFloatOrIntClass() != null && designEntry.getFloatOrIntClass() == Float.class) || (designEntry.getFloatOrIntClass() == null && designEntry.getFromValueFloat() >= 0)) {
			isFloat = true;
			// The pattern keeps at most two decimals and drops trailing zeros: 3.456 shows as
			// "3.46" and 2.0 shows as "2".
			DecimalFormat df = new DecimalFormat("#.##");
			tfVon.setEnabled(true);
			tfVon.setText(df.format(designEntry.getFromValueFloat()));
		}
		// This check runs after the Float check and overrides both isFloat and the text when both
		// apply. For example, with no class set, a float from-value of 1.5 and an int from-value
		// of 0, the field ends with isFloat false and the text "0".
		if ((designEntry.getFloatOrIntClass() != null && designEntry.getFloatOrIntClass() == Integer.class) || (designEntry.getFloatOrIntClass() == null && designEntry.getFromValueInt() >= 0)) {
			isFloat = false;
			tfVon.setEnabled(true);
			tfVon.setText(String.valueOf(designEntry.getFromValueInt()));
		}
		// Listeners go only on enabled fields, so a disabled field never triggers updates.
		if (tfVon.isEnabled()) { 
	    	tfVon.addFocusListener(this);
	        tfVon.getDocument().addDocumentListener(this);
			
		}

		tfBis.setText("");
		tfBis.setEnabled(false);
		// Uses the same rules as the from field but with the to-values, and leaves isFloat
		// untouched, so the parsing type for both fields comes from the from-field checks.
		if ((designEntry.getFloatOrIntClass() != null && designEntry.getFloatOrIntClass() == Float.class) || (designEntry.getFloatOrIntClass() == null && designEntry.getToValueFloat() >= 0)) {
			DecimalFormat df = new DecimalFormat("#.##");
			tfBis.setEnabled(true);
			tfBis.setText(df.format(designEntry.getToValueFloat()));
		}
		if ((designEntry.getFloatOrIntClass() != null && designEntry.getFloatOrIntClass() == Integer.class) || (designEntry.getFloatOrIntClass() == null && designEntry.getToValueInt() >= 0)) {
			tfBis.setEnabled(true);
			tfBis.setText(String.valueOf(designEntry.getToValueInt()));
		}
		if (tfBis.isEnabled()) { 
	    	tfBis.addFocusListener(this);
	        tfBis.getDocument().addDocumentListener(this);
			
		}

		// set color to be chosen from, or leave out the color column completely
		JToolBar tbColor = new JToolBar();
		// The swatch is never typed into; it only shows the color as its background, which changes
		// only through the color dialog.
		tfFarbe.setEditable(false);
		tfFarbe.setEnabled(false);
		// A red component of -1 or below marks an entry without a color, and then neither the
		// swatch nor the color toolbar is laid out. Otherwise red, green and blue must each lie in
		// 0..255, or the Color constructor throws IllegalArgumentException.
		if (designEntry.getRed() > -1) {
			tfFarbe.setEnabled(true);
			btColor.setIcon(SimIcon.colorIcon);
			btColor.addActionListener(this);
			tbColor.add(btColor);
			tbColor.setFloatable(false);
			Color farbe = new Color(designEntry.getRed(), designEntry.getGreen(), designEntry.getBlue());
			tfFarbe.setBackground(farbe);
			// Focus changes on the swatch write its color back; actionPerformed moves focus onto
			// it before opening the dialog.
			tfFarbe.addFocusListener(this);
		}

		// set text kind
		cbKindOfText.setEnabled(false);

		// enable/disable showing
		chbVisible.setSelected(false);
		chbVisible.setEnabled(false);
		
		// With an empty kindOfTextList the combo box keeps only the blank item, stays disabled and
		// is not laid out. Its listener is added after filling, so the initial selection fires no
		// update.
		initCBText();
		if (kindOfTextList.size() > 0) { 
			cbKindOfText.setEnabled(true);
			cbKindOfText.addActionListener(this);
			
		}
		
		if (withShowingSelect) {
			chbVisible.setEnabled(true);
			chbVisible.addActionListener(this);
			// The check box shows the entry's stored visibility only when the option is on.
			chbVisible.setSelected(designEntry.isShowing());
		}
		
		
		// btPlus is a SimAdminPlusButton, so disabling it through getBtPlus also hides it.
		btPlus.setIcon(SimIcon.addIcon);
		btPlus.addActionListener(this);
		btMinus.setIcon(SimIcon.delIcon);
		btMinus.addActionListener(this);
		
		JToolBar tbPlusMinus = new JToolBar();
		// The minus button comes before the plus button, and this toolbar is always placed,
		// whatever else is left out.
		tbPlusMinus.add(btMinus);
		tbPlusMinus.add(btPlus);
		tbPlusMinus.setFloatable(false);

		// define main panel to be filled
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 5, 5);

		// attach enabled components in one row
		int itemCount = 0;
		// gridx counts up from 1 for each enabled control, so the columns stay contiguous whatever
		// is omitted. For example, with only cbObject and tfVon enabled they take columns 1 and 2,
		// the plus/minus toolbar takes 3 and the filler takes 4.
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.gridheight = 1;
		gbc.weighty = 0;
		if (cbObject.isEnabled()) { itemCount++; gbc.gridx = itemCount; gbc.gridy = 0; add(cbObject, gbc); }
		if (tfVon.isEnabled()) { itemCount++; gbc.gridx = itemCount; gbc.gridy = 0; add(tfVon, gbc); }
		if (tfBis.isEnabled()) { itemCount++; gbc.gridx = itemCount; gbc.gridy = 0; add(tfBis, gbc); }
		if (tfFarbe.isEnabled()) { itemCount++; gbc.gridx = itemCount; gbc.gridy = 0; add(tfFarbe, gbc); }
		// The color button shares the swatch's condition, so the two are always placed together in
		// adjacent columns.
		if (tfFarbe.isEnabled()) { itemCount++; gbc.gridx = itemCount; gbc.gridy = 0; add(tbColor, gbc); }
		if (cbKindOfText.isEnabled()) { itemCount++; gbc.gridx = itemCount; gbc.gridy = 0; add(cbKindOfText, gbc); }
		if (chbVisible.isEnabled()) { itemCount++; gbc.gridx = itemCount; gbc.gridy = 0; add(chbVisible, gbc); }
		itemCount++; gbc.gridx = itemCount; gbc.gridy = 0; add(tbPlusMinus, gbc);

		// An empty filler panel with weight 1 that spans the remaining cells absorbs all extra
		// width and height, so the controls stay packed at the top left at their preferred sizes.
		itemCount++; gbc.gridx = itemCount; gbc.gridy = 0; gbc.weightx = 1; gbc.weighty = 1; gbc.gridheight = GridBagConstraints.REMAINDER; gbc.gridwidth = GridBagConstraints.REMAINDER; add(new JPanel(), gbc);
	}
	
	/**
	 * Initialize objects for combobox, set localized names with name from object map as value.
	 */
	private void initCBObjects() {
		cbObject.removeAllItems();
		// The leading blank item lets the user pick no object; unless objectMap has an empty
		// value, updateDesignEntry then clears both the id and the name.
		cbObject.addItem("");
		
		List<String> sortList = new ArrayList<String>();
		// The display values are listed, not the keys; a value held by two keys appears twice.
		sortList.addAll(objectMap.values());
		if (withSortingObjects) {
			Collections.sort(sortList);
		}
		for (String entryName : sortList) {
			cbObject.addItem(entryName);
		}
		
		// An id missing from the map looks up null, which leaves no item selected, so the next
		// updateDesignEntry clears the id and the name.
		cbObject.setSelectedItem(objectMap.get(designEntry.getId()));
 	}
	
	/**
	 * Initialize text kinds for combobox, set localized names.
	 */
	private void initCBText() {
		cbKindOfText.removeAllItems();
		cbKindOfText.addItem("");
		
		List<String> sortList = new ArrayList<String>();
		// Only the display texts are collected, and unlike cbObject they are always sorted,
		// regardless of withSortingObjects.
		for (String key : kindOfTextList.keySet()) {
			sortList.add(kindOfTextList.get(key));
		}
		Collections.sort(sortList);
		for (String entryName : sortList) {
			cbKindOfText.addItem(entryName);
		}
		
		// A text value missing from kindOfTextList selects null, and updateDesignEntry then leaves
		// the entry's text value as it is.
		cbKindOfText.setSelectedItem(kindOfTextList.get(designEntry.getTextValue()));
 	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The dialog starts at the swatch's current color; cancelling returns null and leaves it
		// unchanged. The updateDesignEntry call below then copies the swatch color into the entry.
		if (event.getSource().equals(btColor)) {
			tfFarbe.requestFocus();
			Color colSel = JColorChooser.showDialog(null, AppSettings.getSetting("MODUL_ADMIN_LB_COLOR"), tfFarbe.getBackground());
			if (colSel != null) {
				tfFarbe.setBackground(colSel);
			}
		}
		// The visibility is written here directly, and updateDesignEntry writes it again from the
		// same check box when withShowingSelect is true.
		if (event.getSource().equals(chbVisible)) {
			if (chbVisible.isSelected()) {
				// visible
				designEntry.setShowing(true);
			}
			else {
				// not visible
				designEntry.setShowing(false);
			}
		}
		// This runs for every action source before the plus and minus handling, so this row's
		// current edits reach the entry before the parent adds or deletes entries and rebuilds its
		// rows.
		updateDesignEntry();
		if (event.getSource().equals(btPlus)) {
			panel.createNewDesignEntry();
			panel.updateDesignEntryPanel();
		}
		if (event.getSource().equals(btMinus)) {
			// The parent receives this row's own entry object to remove.
			panel.deleteDesignEntry(designEntry);
			panel.updateDesignEntryPanel();
		}        
		
		// The flag is set after every action, including a plain combo box selection or a color
		// dialog that was cancelled.
		somethingChanged = true;
	}

	/**
	 * Both focus gained and focus lost sync the entry; these events come from the enabled number
	 * fields and from the color swatch.
	 */
	public void focusGained(FocusEvent event) {
		updateDesignEntry();
	}

	public void focusLost(FocusEvent event) {
		updateDesignEntry();
	}

	/**
	 * Update design entry with current settings.
	 */
	private void updateDesignEntry() {
		// Each document change calls this, so typing "12" first stores 1 and then 12. A lone "-"
		// is skipped as a number still being typed. Text that does not parse, such as "1,5" or an
		// empty field, throws inside the try and leaves the previous value in the entry.
		if (isFloat) {
			if (tfVon.getText() != "" && !tfVon.getText().equals("-")) {
				try {
					designEntry.setFromValueFloat(Float.parseFloat(tfVon.getText()));
				}
				catch (Exception exp) {
					// ignore it
				}
			}
			if (tfBis.getText() != "" && !tfBis.getText().equals("-")) {
				try {
					designEntry.setToValueFloat(Float.parseFloat(tfBis.getText()));
				}
				catch (Exception exp) {
					// ignore it
				}
			}
		} else {
			if (tfVon.getText() != "" && !tfVon.getText().equals("-")) {
				try {
					designEntry.setFromValueInt(Integer.parseInt(tfVon.getText()));
				}
				catch (Exception exp) {
					// ignore it
				}
			}
			if (tfBis.getText() != "" && !tfBis.getText().equals("-")) {
				try {
					designEntry.setToValueInt(Integer.parseInt(tfBis.getText()));
				}
				catch (Exception exp) {
					// ignore it
				}
			}
		}
		
		/*
		 *  update objekt 
		 */
		if (cbObject.getSelectedItem() != null && objectMap.values().contains(cbObject.getSelectedItem())) {
			// The id becomes the first key, in the map's iteration order, whose value equals the
			// selection; the name is then set once more from the trimmed selection text.
			for (String key : objectMap.keySet()) {
				String findMe = objectMap.get(key);
				if (findMe.equals(cbObject.getSelectedItem())) {
					designEntry.setId(key);
					designEntry.setEntryName(findMe);
					break;
				}
			}
			designEntry.setEntryName(cbObject.getSelectedItem().toString().trim());
		} else {
			// A null selection, the blank item, or typed text that matches no display value clears
			// both the id and the name.
			designEntry.setId("");
			designEntry.setEntryName("");
		}
		
		/*
		 *  update color, if available (>-1) 
		 */
		if (designEntry.getRed() >= 0) {
			// Copied only while the entry still has a color, which init used to decide whether the
			// swatch exists at all.
			designEntry.setRed(tfFarbe.getBackground().getRed());		
			designEntry.setGreen(tfFarbe.getBackground().getGreen());
			designEntry.setBlue(tfFarbe.getBackground().getBlue());
		}
		/*
		 *  update text kind 
		 */
		if (cbKindOfText.getSelectedItem() != null) {
			// The loop does not stop at a match, so when several keys share the same display text,
			// the last one in iteration order wins. No match stores an empty text value, while a
			// null selection leaves the old value untouched.
			String findMe = cbKindOfText.getSelectedItem().toString().trim();
			boolean isFound = false;
			for (String key : kindOfTextList.keySet()) {
				if (findMe.equals(kindOfTextList.get(key))) {
					designEntry.setTextValue(key);
					isFound = true;
				}
			}
			if (!isFound) {
				designEntry.setTextValue("");
			}
		}
		
		/*
		 *  update visibility
		 */
		if (withShowingSelect) {
			designEntry.setShowing(chbVisible.isSelected());
		}
	}
	
	/**
	 * Returns the SimAdminPlusButton itself, so a caller that disables it also hides it.
	 */
	public JButton getBtPlus() {
		return btPlus;
	}
	
	/**
	 * Document events come from whichever of the from and to fields are enabled; every insert,
	 * removal or attribute change syncs the entry and marks a change.
	 */
	@Override
	public void changedUpdate(DocumentEvent event) {
		updateDesignEntry();
		
		somethingChanged = true;
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		updateDesignEntry();
		
		somethingChanged = true;
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		updateDesignEntry();
		
		somethingChanged = true;
	}
	
	/**
	 * Reset value to indicate change of parameters, call this to reset somethingChanged flag.
	 */
	public static void resetSomethingChanged() {
		somethingChanged = false;
	}
	
	/**
	 * Get value to indicate change of parameters, call this to check for change.
	 */
	public static boolean isSomethingChanged() {
		return somethingChanged;
	}
	
	/**
	 * For label text values, search for appropriate key to label text, depending on type. If it is a cb entry, set
	 *  according value html-font colored.
	 *  
	 * @param entryValue text to search for.
	 * @return Found key.
	 */
	private String getAppSettingsKeyFromValue(String entryValue) {
		// Searches in stages, and each stage runs only while no key has been found: AGDATEN
		// settings, then AUDATEN settings, then the custom field labels of each custom data class
		// in a fixed order. Inside a stage the loop never breaks, so the last matching key wins.
		// If nothing matches, the value itself is returned and a message is printed.
		String key = "";
		
		for (String entryKey : AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_AGDATEN")) {
			String keyLabel = AppSettings.getSetting(entryKey);
			if (keyLabel != null) {
				// special html-treatment for sublist entries
				if (entryKey.equals("MODUL_ABSIMTEXT_AGDATEN_ARBEITSGANG") ||
						entryKey.equals("MODUL_ABSIMTEXT_AGDATEN_ABTEILUNG") ||
						entryKey.equals("MODUL_ABSIMTEXT_AGDATEN_MASCHINENGRUPPE") || 
						entryKey.equals("MODUL_ABSIMTEXT_AGDATEN_FERTIGUNGSMITTEL") ||
						entryKey.equals("MODUL_ABSIMTEXT_AGDATEN_MITARBEITER") ||
						entryKey.equals("MODUL_ABSIMTEXT_AGDATEN_DISPONENT")) {
					// Because these labels are wrapped in markup before comparing, the plain label
					// text alone no longer matches these keys.
					keyLabel = htmlQualifierSubEntriesPrefix + keyLabel + htmlQualifierSubEntriesSuffix;
				}
				if (keyLabel.equals(entryValue)) {
					key = entryKey;
				}
			}
		}
		
		if (key.equals("")) {
			for (String entryKey : AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_AUDATEN")) {
				String keyLabel = AppSettings.getSetting(entryKey);
				if (keyLabel != null) {
					// special html-treatment for sublist entries
					if (entryKey.equals("MODUL_ABSIMTEXT_AUDATEN_AUFTRAG") ||
							entryKey.equals("MODUL_ABSIMTEXT_AUDATEN_ARTIKEL") ||
							entryKey.equals("MODUL_ABSIMTEXT_AUDATEN_KUNDE")) {
						keyLabel = htmlQualifierSubEntriesPrefix + keyLabel + htmlQualifierSubEntriesSuffix;
					}
					if (keyLabel.equals(entryValue)) {
						key = entryKey;
					}
				}
			}
		}
		
		// search the labels of the custom fields of each custom data class
		if (key.equals("")) {
			for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomAbteilung.getField(i);
				// The key joins the prefix, the class's simple name and the field's var name; for
				// a field with var name x in AbSimCustomKunde this gives
				// "MODUL_ABSIMTEXT_CUSTOM_AbSimCustomKunde:x". The comparison uses the field's
				// Bezeichnung, not an AppSettings label.
				String keyEntry = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomAbteilung.class.getSimpleName() + ":" + field.getVarName();
				if (field.getBezeichnung().equals(entryValue)) {
					key = keyEntry;
				}
			}
		}
		
		if (key.equals("")) {
			for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomArbeitsgang.getField(i);
				String keyEntry = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomArbeitsgang.class.getSimpleName() + ":" + field.getVarName();
				if (field.getBezeichnung().equals(entryValue)) {
					key = keyEntry;
				}
			}
		}
		
		if (key.equals("")) {
			for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomArtikel.getField(i);
				String keyEntry = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomArtikel.class.getSimpleName() + ":" + field.getVarName();
				if (field.getBezeichnung().equals(entryValue)) {
					key = keyEntry;
				}
			}
		}
		
		if (key.equals("")) {
			for (int i = 0; i < AbSimCustomBestellposition.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomBestellposition.getField(i);
				String keyEntry = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomBestellposition.class.getSimpleName() + ":" + field.getVarName();
				if (field.getBezeichnung().equals(entryValue)) {
					key = keyEntry;
				}
			}
		}

		if (key.equals("")) {
			for (int i = 0; i < AbSimCustomBetriebsauftrag.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomBetriebsauftrag.getField(i);
				String keyEntry = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomBetriebsauftrag.class.getSimpleName() + ":" + field.getVarName();
				if (field.getBezeichnung().equals(entryValue)) {
					key = keyEntry;
				}
			}
		}
		
		if (key.equals("")) {
			for (int i = 0; i < AbSimCustomFertigungsmittel.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomFertigungsmittel.getField(i);
				String keyEntry = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomFertigungsmittel.class.getSimpleName() + ":" + field.getVarName();
				if (field.getBezeichnung().equals(entryValue)) {
					key = keyEntry;
				}
			}
		}
		
		if (key.equals("")) {
			for (int i = 0; i < AbSimCustomFertigungsvorschlag.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomFertigungsvorschlag.getField(i);
				String keyEntry = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomFertigungsvorschlag.class.getSimpleName() + ":" + field.getVarName();
				if (field.getBezeichnung().equals(entryValue)) {
					key = keyEntry;
				}
			}
		}
		
		if (key.equals("")) {
			for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomKunde.getField(i);
				String keyEntry = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomKunde.class.getSimpleName() + ":" + field.getVarName();
				if (field.getBezeichnung().equals(entryValue)) {
					key = keyEntry;
				}
			}
		}
		
		if (key.equals("")) {
			for (int i = 0; i < AbSimCustomMaschinengruppe.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomMaschinengruppe.getField(i);
				String keyEntry = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomMaschinengruppe.class.getSimpleName() + ":" + field.getVarName();
				if (field.getBezeichnung().equals(entryValue)) {
					key = keyEntry;
				}
			}
		}
		
		if (key.equals("")) {
			for (int i = 0; i < AbSimCustomMitarbeiter.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomMitarbeiter.getField(i);
				String keyEntry = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomMitarbeiter.class.getSimpleName() + ":" + field.getVarName();
				if (field.getBezeichnung().equals(entryValue)) {
					key = keyEntry;
				}
			}
		}
		
		if (key.equals("")) {
			for (int i = 0; i < AbSimCustomProjekt.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomProjekt.getField(i);
				String keyEntry = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomProjekt.class.getSimpleName() + ":" + field.getVarName();
				if (field.getBezeichnung().equals(entryValue)) {
					key = keyEntry;
				}
			}
		}
		
		if (key.equals("")) {
			for (int i = 0; i < AbSimCustomProjektvorgang.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomProjektvorgang.getField(i);
				String keyEntry = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomProjektvorgang.class.getSimpleName() + ":" + field.getVarName();
				if (field.getBezeichnung().equals(entryValue)) {
					key = keyEntry;
				}
			}
		}
		
		if (key.equals("")) {
			for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomReservierung.getField(i);
				String keyEntry = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomReservierung.class.getSimpleName() + ":" + field.getVarName();
				if (field.getBezeichnung().equals(entryValue)) {
					key = keyEntry;
				}
			}
		}

		if (key.equals("")) {
			for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(i);
				String keyEntry = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + ":" + field.getVarName();
				if (field.getBezeichnung().equals(entryValue)) {
					key = keyEntry;
				}
			}
		}
		
		if (key.equals("")) {
			for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomVerkaufsposition.getField(i);
				String keyEntry = "MODUL_ABSIMTEXT_CUSTOM_" + AbSimCustomVerkaufsposition.class.getSimpleName() + ":" + field.getVarName();
				if (field.getBezeichnung().equals(entryValue)) {
					key = keyEntry;
				}
			}
		}
		
		// if nothing found, fill with entry value
		if (key.equals("")) {
			// Returning the entry value itself means a caller always gets a non-empty result for
			// any non-empty input.
			System.out.println("SimAdminDesignEntryRowPanel: could not find key for " + entryValue);
			key = entryValue;
		}
		
		return key;
	}
	
	/**
	 * A plus button whose visibility follows its enabled state.
	 */
	class SimAdminPlusButton extends JButton {
  		private static final long serialVersionUID = 1L;
  		
  		/**
  		 * Overridden method, use to set button invisible, too.
  		 */
  		@Override
			public void setEnabled(boolean enabled) {
  			// The enabled state is set first, then visibility follows it, so a disabled button is
  			// also hidden and an enabled one is shown again.
  			super.setEnabled(enabled);
  			setVisible(enabled);
			}
  	}
}
