/*
 * Builds one editable Swing row for a color rule: a custom field from the custom data classes, a
 * filter operation, a comparison value and a color, all tied to one AppSettings key. The
 * constructor first runs init, which collects every field's label, restores the stored field,
 * operation, value and color for the key, and attaches the listeners. It then runs initPanel,
 * which lays the controls out in a single GridBag row. actionPerformed keeps the dependent
 * controls in step and marks the admin dialog as changed. The owning panel reads the row back
 * through isValidEntry and getNewAppSettingsValue, and it handles the add, remove and move button
 * clicks itself.
 */
package de.talrarel.simviewer.views.adm.lay;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimCalendar;
import de.talrarel.simmodul.basics.gui.SimComboBox;
import de.talrarel.simmodul.basics.gui.SimTextField;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsmittel;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimCustomMitarbeiter;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simmodul.data.custom.CustomReservationColorUtilities;
import de.talrarel.simmodul.filter.objects.SimFilterOperation;
import de.talrarel.simviewer.views.adm.SimViewerAdminDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class SimAdminParamRowCustomColor extends JPanel implements ActionListener {

  private static final long serialVersionUID = 1L;

  /**
   * Owning panel. It receives the clicks of the plus, minus, up and down buttons, because init
   * registers it as their listener.
   */
  private SimViewerAdminLayoutDesignEntryPanelCustom panel = null;

  /**
   * A single comparator instance shared by every fillCbValues call. Its objectClass is reassigned
   * before each sort.
   */
  private SimAdminDataValueComparator comparator = new SimAdminDataValueComparator();

  // Feld (key) und Klartext (value) für cb-Auswahl
  private Map<SimAdminParamRowCustomColorField, String> kindOfTextList = new HashMap<SimAdminParamRowCustomColorField, String>();

  // Eintrag Combobox
  private JComboBox cbEntries = null;

  // Operation Combobox
  private JComboBox cbOperations = null;

  // Kalendar
  private SimCalendar cal = new SimCalendar();
  /**
   * Opens the SimCalendar dialog. fillCbValues enables it only for Long fields, which this row
   * treats as dates.
   */
  private JButton btKalendar = new JButton(SimIcon.kalenderIcon);

  // Wert Textfeld
  private SimTextField tfValue = null;

  // Wert Combobox
  private SimComboBox cbValues = null;

  // Farbauswahl
  private JTextField tfFarbe = new JTextField(); // nicht editierbar
  /**
   * Opens a JColorChooser. The color the user picks is kept as the background of tfFarbe, and
   * getNewAppSettingsValue reads the color back from there.
   */
  private JButton btColor = new JButton(); // Farbauswahldialog

  // Buttons
  private SimAdminInvisibleWhenDisabledButton btPlus = new SimAdminInvisibleWhenDisabledButton(SimIcon.addIcon);
  /**
   * Plain JButton, unlike the other three row buttons, so disabling it greys it out instead of
   * switching to the transparent icon.
   */
  private JButton btMinus = new JButton(SimIcon.delIcon);
  private SimAdminInvisibleWhenDisabledButton btUp = new SimAdminInvisibleWhenDisabledButton(SimIcon.reportCollectUp);
  private SimAdminInvisibleWhenDisabledButton btDown = new SimAdminInvisibleWhenDisabledButton(SimIcon.reportCollectDown);

  // false wenn das gespeicherte Feld nicht mehr vorhanden ist
  private boolean enabled = true;

  /**
   * Key whose stored rule init restores through CustomReservationColorUtilities. It is also read
   * again when the stored field cannot be found among the known fields.
   */
  private String appSettingsKey = "";

  // gespeicherter Wert, wenn das gespeicherte Feld nicht mehr vorhanden ist
  private String storedValue = "";

  /**
   * The call order matters. init creates cbEntries, cbOperations, tfValue and cbValues and may set
   * enabled to false, and initPanel sizes, disables and adds exactly those objects, so swapping
   * the two calls would fail on null components.
   */
  public SimAdminParamRowCustomColor(SimViewerAdminLayoutDesignEntryPanelCustom panel, String appSettingsKey) {
    super();
    this.panel = panel;
    this.appSettingsKey = appSettingsKey;

    init();
    initPanel();

  }

  /**
   * Places the controls left to right in columns 0 to 7 of one grid row. Column 8 is an empty
   * filler panel.
   */
  private void initPanel() {
    cbEntries.setPreferredSize(new Dimension(200, 25)); // Spaltenauswahl
    cbOperations.setPreferredSize(new Dimension(80, 25)); // Operation
    tfValue.setPreferredSize(new Dimension(120, 25)); // Wert Textfeld
    cbValues.setPreferredSize(new Dimension(120, 25)); // Wert Combobox
    tfFarbe.setPreferredSize(new Dimension(25, 25)); // Farbwert Textfeld
    // The calendar button is sized to its icon, so it takes no more room than the image.
    btKalendar.setPreferredSize(new Dimension(SimIcon.kalenderIcon.getIconWidth(), SimIcon.kalenderIcon.getIconHeight()));
    
    // Buttontoolbarfarbe
    JToolBar tbFarbe = new JToolBar();
    tfFarbe.setEditable(false);
    btColor.setIcon(SimIcon.colorIcon);
    tbFarbe.add(btColor);
    tbFarbe.setFloatable(false);

    // rechte Buttontoolbar
    JToolBar tbParams = new JToolBar();
    tbParams.add(btUp);
    tbParams.add(btDown);
    tbParams.add(btMinus);
    tbParams.add(btPlus);
    tbParams.setFloatable(false);
    
    // Buttons disabled ?
    if (!enabled) {
      cbEntries.setEnabled(false); // Spalten-/Operation-/
      cbOperations.setEnabled(false); // Wert Auswahl
      tfValue.setEnabled(false); // Textfeld Wert
      cbValues.setEnabled(false); // Combobox Wert
      tfFarbe.setEnabled(false); // Farb Textfeld
      btColor.setEnabled(false); // Farb Button
    }

    // Panel initialisieren
    GridBagConstraints gbc = new GridBagConstraints();
    setLayout(new GridBagLayout());
    // Every component gets the same 5-pixel insets and zero weight, so each column keeps the
    // preferred size set above.
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.gridheight = 1;
    gbc.weighty = 0;

    // ROW 1
    // Column entry - Spaltenauswahl
    gbc.gridx = 0;
    gbc.gridy = 0;
    add(cbEntries, gbc);

    // Column operation - Operation
    gbc.gridx = 1;
    add(cbOperations, gbc);

    // Column - Input
    gbc.gridx = 2;
    add(tfValue, gbc);
    
    // Column - Kalendar
    gbc.gridx = 3;
    JToolBar dateBar = new JToolBar();
    dateBar.setFloatable(false);
    dateBar.add(btKalendar);
    add(dateBar, gbc);

    // Column - Wert Combobox
    gbc.gridx = 4;
    add(cbValues, gbc);
    
    // Column - Farbsfeld
    gbc.gridx = 5;
    add(tfFarbe, gbc);

    // Column - Farbbutton
    gbc.gridx = 6;
    add(tbFarbe, gbc);

    // Column - toolbar right mit Buttons
    gbc.gridx = 7;
    add(tbParams, gbc);

    // Column - filler
    gbc.gridx = 8;
    // The filler is the only cell with weight 1 in both directions. It takes up all extra space,
    // which keeps the real controls at the top left when the row is wider or taller than needed.
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    add(new JPanel(), gbc);

  }

  /**
   * Fills kindOfTextList from each custom class, builds the sorted field combobox, and then
   * restores the stored rule. Listeners are attached only at the very end. Because of that, the
   * selections and item additions made here fire no events to this row, and the restored tfValue
   * text is not overwritten by the first cbValues item.
   */
  private void init() {

    // Fertigungsvorschlag
    for (int i = 0; i < AbSimCustomFertigungsvorschlag.getFieldLength(); i++) {
      AbSimDataCustomField field = AbSimCustomFertigungsvorschlag.getField(i);

      // A new key object is created for every field. SimAdminParamRowCustomColorField does not
      // override equals or hashCode, so HashMap compares keys by identity, and two key objects
      // never match even when they wrap the same class and field.
      SimAdminParamRowCustomColorField cf = new SimAdminParamRowCustomColorField(AbSimCustomFertigungsvorschlag.class, field);
      String fs = field.getBezeichnung();

      if (!kindOfTextList.containsValue(cf)) {
        kindOfTextList.put(cf, fs);
      }
    }

    // Kunde
    for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
      AbSimDataCustomField field = AbSimCustomKunde.getField(i);

      SimAdminParamRowCustomColorField cf = new SimAdminParamRowCustomColorField(AbSimCustomKunde.class, field);
      String fs = field.getBezeichnung();

      if (!kindOfTextList.containsValue(cf)) {
        kindOfTextList.put(cf, fs);
      }
    }

    // Verkaufsauftrag
    for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
      AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(i);

      SimAdminParamRowCustomColorField cf = new SimAdminParamRowCustomColorField(AbSimCustomVerkaufsauftrag.class, field);
      String fs = field.getBezeichnung();

      if (!kindOfTextList.containsValue(cf)) {
        kindOfTextList.put(cf, fs);
      }
    }

    // Verkaufsposition
    for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
      AbSimDataCustomField field = AbSimCustomVerkaufsposition.getField(i);

      SimAdminParamRowCustomColorField cf = new SimAdminParamRowCustomColorField(AbSimCustomVerkaufsposition.class, field);
      String fs = field.getBezeichnung();

      if (!kindOfTextList.containsValue(cf)) {
        kindOfTextList.put(cf, fs);
      }

    }

    // Artikel
    for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++) {
      AbSimDataCustomField field = AbSimCustomArtikel.getField(i);

      SimAdminParamRowCustomColorField cf = new SimAdminParamRowCustomColorField(AbSimCustomArtikel.class, field);
      String fs = field.getBezeichnung();

      if (!kindOfTextList.containsValue(cf)) {
        kindOfTextList.put(cf, fs);
      }

    }

    // Abteilung
    for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++) {
      AbSimDataCustomField field = AbSimCustomAbteilung.getField(i);

      SimAdminParamRowCustomColorField cf = new SimAdminParamRowCustomColorField(AbSimCustomAbteilung.class, field);
      String fs = field.getBezeichnung();

      if (!kindOfTextList.containsValue(cf)) {
        kindOfTextList.put(cf, fs);
      }

    }

    // Reservierung
    for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++) {
      AbSimDataCustomField field = AbSimCustomReservierung.getField(i);

      SimAdminParamRowCustomColorField cf = new SimAdminParamRowCustomColorField(AbSimCustomReservierung.class, field);
      String fs = field.getBezeichnung();

      if (!kindOfTextList.containsValue(cf)) {
        kindOfTextList.put(cf, fs);
      }

    }

    // Arbeitsgang
    for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++) {
      AbSimDataCustomField field = AbSimCustomArbeitsgang.getField(i);

      SimAdminParamRowCustomColorField cf = new SimAdminParamRowCustomColorField(AbSimCustomArbeitsgang.class, field);
      String fs = field.getBezeichnung();

      if (!kindOfTextList.containsValue(cf)) {
        kindOfTextList.put(cf, fs);
      }
    }

    // Betriebsauftrag
    for (int i = 0; i < AbSimCustomBetriebsauftrag.getFieldLength(); i++) {
      AbSimDataCustomField field = AbSimCustomBetriebsauftrag.getField(i);

      SimAdminParamRowCustomColorField cf = new SimAdminParamRowCustomColorField(AbSimCustomBetriebsauftrag.class, field);
      String fs = field.getBezeichnung();

      if (!kindOfTextList.containsValue(cf)) {
        kindOfTextList.put(cf, fs);
      }

    }

    // Maschinengruppe
    for (int i = 0; i < AbSimCustomMaschinengruppe.getFieldLength(); i++) {
      AbSimDataCustomField field = AbSimCustomMaschinengruppe.getField(i);

      SimAdminParamRowCustomColorField cf = new SimAdminParamRowCustomColorField(AbSimCustomMaschinengruppe.class, field);
      String fs = field.getBezeichnung();

      if (!kindOfTextList.containsValue(cf)) {
        kindOfTextList.put(cf, fs);
      }

    }

    // Fertigungsmittel
    for (int i = 0; i < AbSimCustomFertigungsmittel.getFieldLength(); i++) {
      AbSimDataCustomField field = AbSimCustomFertigungsmittel.getField(i);

      SimAdminParamRowCustomColorField cf = new SimAdminParamRowCustomColorField(AbSimCustomFertigungsmittel.class, field);
      String fs = field.getBezeichnung();

      if (!kindOfTextList.containsValue(cf)) {
        kindOfTextList.put(cf, fs);
      }
    }

    // Mitarbeiter
    for (int i = 0; i < AbSimCustomMitarbeiter.getFieldLength(); i++) {
      AbSimDataCustomField field = AbSimCustomMitarbeiter.getField(i);

      SimAdminParamRowCustomColorField cf = new SimAdminParamRowCustomColorField(AbSimCustomMitarbeiter.class, field);
      String fs = field.getBezeichnung();

      if (!kindOfTextList.containsValue(cf)) {
        kindOfTextList.put(cf, fs);
      }
    }

    // ---------------------------------------------------------------------

    cbEntries = new JComboBox();

    // Klartexte der kindOfTextList sortieren
    List<String> lb = new ArrayList<String>();
    // Only the labels reach the combobox. Every later lookup goes back from a label to its key by
    // scanning the map values.
    for (String s : kindOfTextList.values()) {
      lb.add(s);
    }
    // Labels are sorted by natural String order, which is case-sensitive. For example, "Zeit"
    // sorts before "auftrag" because uppercase letters come first.
    Collections.sort(lb);

    // Combobox füllen
    cbEntries.addItem(""); // Keine Auswahl
    // The blank first item stands for no field. Choosing it makes the label lookups find no key,
    // unless some field's label is itself empty.
    for (String s : lb) {
      cbEntries.addItem(s);
    }

    // Vorauswahl (check appSettings Value)
    Class<?> cClass = CustomReservationColorUtilities.getCustomClass(this.appSettingsKey);
    AbSimDataCustomField cField = CustomReservationColorUtilities.getCustomField(this.appSettingsKey);

    boolean found = false;
    SimAdminParamRowCustomColorField cfield = null;

    if (cClass != null) {
      // The loop does not break after a match, so if several keys match, the last one in HashMap
      // iteration order becomes cfield.
      for (SimAdminParamRowCustomColorField field : kindOfTextList.keySet()) {
        // Wennn CustomClass und CustomField richtig gesetzt
        if (field.customClass.equals(cClass) && field.customField.equals(cField)) {
          cbEntries.setSelectedItem(kindOfTextList.get(field));
          found = true;
          cfield = field;
        }
      }

      // CustomField nicht in kindOfTextList gefunden
      if (!found) {
        // Hinzufügen zur kindOfTextList
        SimAdminParamRowCustomColorField field = new SimAdminParamRowCustomColorField(cClass, cField);
        // The stored field is added under the text that CustomReservationColorUtilities returns
        // for the key. It is added to the combobox after the sorted labels, so it appears at the
        // end of the list.
        kindOfTextList.put(field, CustomReservationColorUtilities.getFieldText(appSettingsKey));

        // JComboBox Menueeintrag hinzufügen
        cbEntries.addItem(CustomReservationColorUtilities.getFieldText(appSettingsKey));
        
        // Und selektieren
        cbEntries.setSelectedItem(CustomReservationColorUtilities.getFieldText(appSettingsKey));
        // Marks the row as read-only for initPanel and keeps the raw stored setting in
        // storedValue, so the original value is still available.
        enabled = false;
        storedValue = AppSettings.getSetting(appSettingsKey);
        cfield = field;
      }
    }

    cbOperations = new JComboBox();
    tfValue = new SimTextField();
    cbValues = new SimComboBox();

    // Wenn es sich um einen individuellen Eintrag handelt
    if (cfield != null && cfield.customField != null) {

      // Operationen füllen
      List<String> list = getOpList(cfield.customField);
      // The operations come from SimFilterOperation, using the field type name. See getOpList,
      // where Long becomes Date.
      for (String s : list) {
        cbOperations.addItem(s);
      }

      // Operation Value auswählen
      cbOperations.setSelectedItem(AppSettings.getSetting(CustomReservationColorUtilities.getOperation(this.appSettingsKey)));

      // Value setzen
      tfValue.setText(CustomReservationColorUtilities.getValue(this.appSettingsKey));

      // Combobox füllen
      fillCbValues(cfield);

      // Farbe auswählen
      tfFarbe.setBackground(CustomReservationColorUtilities.getColor(this.appSettingsKey));
    }

    cbEntries.addActionListener(this); // Spaltenauswahl
    cbValues.addActionListener(this); // Wert Auswahl

    btColor.addActionListener(this); // Button Farbe
    // Row-management buttons report to the owning panel, not to this row. The getters below expose
    // them to outside code.
    btMinus.addActionListener(panel); // Button Zeile löschen
    btPlus.addActionListener(panel); // Button Zeile hinzufügen
    btUp.addActionListener(panel); // Button Zeile Up
    btDown.addActionListener(panel); // Button Zeile Down
    btKalendar.addActionListener(this); // Button Kalendar

  }

  /**
   * Fills cbValues according to the field's value type. For types other than Long and Boolean it
   * gathers the distinct values that field holds in the cached records of its class. Long gets a
   * fixed list of relative day entries, and Boolean gets only a blank entry with the combobox
   * disabled. The same step also sets whether the calendar button is enabled.
   */
  private void fillCbValues(SimAdminParamRowCustomColorField field) {

    // A HashSet drops duplicate values using their equals and hashCode. For example, the values
    // "A", "B", "A" become two entries. It also keeps at most one null.
    Set<Object> o = new HashSet<Object>();
    final Class<?> cClass = field.customClass;
    final AbSimDataCustomField cField = field.customField;

    // The branches below are tested in order: first anything that is neither Long nor Boolean,
    // then Long, then Boolean.
    if (!cField.getCl().equals(Long.class) && !cField.getCl().equals(Boolean.class)) {

      // Fertigungsvorschlag
      if (cClass.equals(AbSimCustomFertigungsvorschlag.class)) {
        for (int i = 0; i < AbSimCustomFertigungsvorschlag.getFieldLength(); i++) {
          // The field is located by its position i in the class's field list. The same i is then
          // passed to getValue for each cached record.
          if (cField.equals(AbSimCustomFertigungsvorschlag.getField(i))) {
            for (AbSimCustomFertigungsvorschlag dv : AbSimCustomFertigungsvorschlag.getCache().values()) {
              o.add(dv.getValue(i)); // each value is added to HashSet (No Double Values!!)
            }
          }
        }
      }

      // Kunde
      if (cClass.equals(AbSimCustomKunde.class)) {
        for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
          if (cField.equals(AbSimCustomKunde.getField(i))) {
            for (AbSimCustomKunde dv : AbSimCustomKunde.getCache().values()) {
              o.add(dv.getValue(i)); // each value is added to HashSet (No Double Values!!)
            }
          }
        }
      }

      // Verkaufsauftrag
      if (cClass.equals(AbSimCustomVerkaufsauftrag.class)) {
        for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
          if (cField.equals(AbSimCustomVerkaufsauftrag.getField(i))) {
            for (AbSimCustomVerkaufsauftrag dv : AbSimCustomVerkaufsauftrag.getCache().values()) {
              o.add(dv.getValue(i)); // each value is added to HashSet (No Double Values!!)
            }
          }
        }
      }

      // Verkaufsposition
      if (cClass.equals(AbSimCustomVerkaufsposition.class)) {
        for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
          if (cField.equals(AbSimCustomVerkaufsposition.getField(i))) {
            for (AbSimCustomVerkaufsposition dv : AbSimCustomVerkaufsposition.getCache().values()) {
              o.add(dv.getValue(i)); // each value is added to HashSet (No Double Values!!)
            }
          }
        }
      }

      // Artikel
      if (cClass.equals(AbSimCustomArtikel.class)) {
        for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++) {
          if (cField.equals(AbSimCustomArtikel.getField(i))) {
            for (AbSimCustomArtikel dv : AbSimCustomArtikel.getCache().values()) {
              o.add(dv.getValue(i)); // each value is added to HashSet (No Double Values!!)
            }
          }
        }
      }

      // Abteilung
      if (cClass.equals(AbSimCustomAbteilung.class)) {
        for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++) {
          if (cField.equals(AbSimCustomAbteilung.getField(i))) {
            for (AbSimCustomAbteilung dv : AbSimCustomAbteilung.getCache().values()) {
              o.add(dv.getValue(i)); // each value is added to HashSet (No Double Values!!)
            }
          }
        }
      }

      // Reservierung
      if (cClass.equals(AbSimCustomReservierung.class)) {
        for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++) {
          if (cField.equals(AbSimCustomReservierung.getField(i))) {
            for (AbSimCustomReservierung dv : AbSimCustomReservierung.getCache().values()) {
              o.add(dv.getValue(i)); // each value is added to HashSet (No Double Values!!)
            }
          }
        }
      }

      // Arbeitsgang
      if (cClass.equals(AbSimCustomArbeitsgang.class)) {
        for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++) {
          if (cField.equals(AbSimCustomArbeitsgang.getField(i))) {
            for (AbSimCustomArbeitsgang dv : AbSimCustomArbeitsgang.getCache().values()) {
              o.add(dv.getValue(i)); // each value is added to HashSet (No Double Values!!)
            }
          }
        }
      }

      // Betriebsauftrag
      if (cClass.equals(AbSimCustomBetriebsauftrag.class)) {
        for (int i = 0; i < AbSimCustomBetriebsauftrag.getFieldLength(); i++) {
          if (cField.equals(AbSimCustomBetriebsauftrag.getField(i))) {
            for (AbSimCustomBetriebsauftrag dv : AbSimCustomBetriebsauftrag.getCache().values()) {
              o.add(dv.getValue(i)); // each value is added to HashSet (No Double Values!!)
            }
          }
        }
      }

      // Maschinengruppe
      if (cClass.equals(AbSimCustomMaschinengruppe.class)) {
        for (int i = 0; i < AbSimCustomMaschinengruppe.getFieldLength(); i++) {
          if (cField.equals(AbSimCustomMaschinengruppe.getField(i))) {
            for (AbSimCustomMaschinengruppe dv : AbSimCustomMaschinengruppe.getCache().values()) {
              o.add(dv.getValue(i)); // each value is added to HashSet (No Double Values!!)
            }
          }
        }
      }

      // Fertigungsmittel
      if (cClass.equals(AbSimCustomFertigungsmittel.class)) {
        for (int i = 0; i < AbSimCustomFertigungsmittel.getFieldLength(); i++) {
          if (cField.equals(AbSimCustomFertigungsmittel.getField(i))) {
            for (AbSimCustomFertigungsmittel dv : AbSimCustomFertigungsmittel.getCache().values()) {
              o.add(dv.getValue(i)); // each value is added to HashSet (No Double Values!!)
            }
          }
        }
      }

      // Mitarbeiter
      if (cClass.equals(AbSimCustomMitarbeiter.class)) {
        for (int i = 0; i < AbSimCustomMitarbeiter.getFieldLength(); i++) {
          if (cField.equals(AbSimCustomMitarbeiter.getField(i))) {
            for (AbSimCustomMitarbeiter dv : AbSimCustomMitarbeiter.getCache().values()) {
              o.add(dv.getValue(i)); // each value is added to HashSet (No Double Values!!)
            }
          }
        }
      }

      // Set to List
      List<Object> valueList = new ArrayList<Object>(o);

      // Sort
      Class<?> clx = cField.getCl();
      // Sets the comparator's casting type before sorting, so compare knows which wrapper type to
      // use.
      comparator.objectClass = clx;
      // Collections.sort is stable. For a type the comparator does not handle, every non-null pair
      // compares as 0, so those values keep the HashSet iteration order.
      Collections.sort(valueList, comparator);

      // Add to valueCbox
      cbValues.setEnabled(true);
      // Clearing the items first prevents the values of a previously chosen field from remaining
      // in the list.
      cbValues.removeAllItems();
      cbValues.addItem(""); // Keine Auswahl
      for (Object s : valueList) {
        // If there are NULL elements in valueList -> not added to valueCbox
        if (s != null) {
          cbValues.addItem(s);
        }
      }

      cbValues.setWide(true);
      // Disabled for non-date fields, so the calendar can only put a date into tfValue when the
      // field is a Long.
      btKalendar.setEnabled(false);
    }
    // Bei Datum Special Handle
    else if (cField.getCl().equals(Long.class)) {
      cbValues.setEnabled(true);
      cbValues.removeAllItems();
      cbValues.addItem(""); // Keine Auswahl
      // These presets are exactly the shapes dateIsValidFilterDate accepts without a parseable
      // date: "." or a sign followed by an integer.
      cbValues.addItem("+365");
      cbValues.addItem("+30");
      cbValues.addItem("+7");
      cbValues.addItem("+1");
      cbValues.addItem(".");
      cbValues.addItem("-1");
      cbValues.addItem("-7");
      cbValues.addItem("-30");
      cbValues.addItem("-365");
      // For Long fields the calendar is also offered, so an absolute date can be picked instead of
      // a preset.
      btKalendar.setEnabled(true);
    }
    // Bei Boolean combobox disablen
    else if (cField.getCl().equals(Boolean.class)) {
      // For Boolean fields no value is needed, and isValidEntry clears tfValue for such fields
      // anyway.
      cbValues.setEnabled(false);
      cbValues.removeAllItems();
      cbValues.addItem("");
      btKalendar.setEnabled(false);
    }
    // Sonst freie Eingabe
    else {
      cbValues.setEnabled(true);
      cbValues.removeAllItems();
      cbValues.addItem(""); // Keine Auswahl
      btKalendar.setEnabled(false);
    }
  }

  // Gibt abhängig vom Feldtyp eine Operationsliste zurück
  private List<String> getOpList(AbSimDataCustomField customField) {

    // Ermittle DataClass (Ohne den Namespace!)
    String fieldName = customField.getCl().getSimpleName();
    // Long fields are handled as timestamps, so the Date operation list is requested for them. For
    // example, Long yields "Date", while Integer stays "Integer".
    if (fieldName.equals("Long")) {
      fieldName = "Date"; // WICHTIG!!
    }

    return SimFilterOperation.getOperations(fieldName);
  }

  /**
   * The branches are independent if-statements, each checking the event source. After any event
   * from this row, setSomethingChanged runs at the end. This also covers the events cbValues fires
   * while its items are refilled.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // Button Farbe gedrückt
    if (e.getSource().equals(btColor)) {
      tfFarbe.requestFocus();
      // The dialog title is an AppSettings text, and the current background is the initial color.
      // If the user cancels, showDialog returns null and the old color stays.
      Color newColor = JColorChooser.showDialog(null, AppSettings.getSetting("MODUL_ADMIN_LB_COLOR"), tfFarbe.getBackground());
      if (newColor != null) {
        tfFarbe.setBackground(newColor);
      }
    }

    // Eintrag im Combobox Wert geändert
    if (e.getSource().equals(cbValues)) {
      // Kann auch =null sein
      if (cbValues.getSelectedItem() != null) {
        // Copies the chosen value into tfValue. tfValue is what getNewAppSettingsValue and
        // isValidEntry read, so the combobox is only a helper for filling it.
        tfValue.setText(cbValues.getSelectedItem().toString());
      } else {
        tfValue.setText("");
      }
    }

    // Eintrag im Combobox Spalteauswahl geändert
    if (e.getSource().equals(cbEntries)) {
      // Hole das ausgewählte Feld
      SimAdminParamRowCustomColorField selectedField = null;
      // The label is matched back to its key by equality with the selected item. The blank item or
      // a null selection finds no key.
      for (SimAdminParamRowCustomColorField field : kindOfTextList.keySet()) {
        if (kindOfTextList.get(field).equals(cbEntries.getSelectedItem())) {
          selectedField = field;
          break;
        }
      }

      // Löschen, und Combobox Operator neu befüllen
      // Alten Inhalt im input - TextField entfernen
      tfValue.setText("");
      // The old operations, value text and value list are cleared before refilling. When the blank
      // entry is chosen, all of them stay empty.
      cbOperations.removeAllItems();

      // Alten Inhalt in Input - Combobox entfernen
      cbValues.removeAllItems();

      // Operatoren und Werte
      if (selectedField != null) {
        if (selectedField.customField != null) {
          List<String> list = getOpList(selectedField.customField);
          for (String s : list) {
            cbOperations.addItem(s);
          }

          // Wert
          fillCbValues(selectedField);
        }
      }

    }

    // kalender
    if (e.getSource().equals(btKalendar)) {

      // Rün drün mitn Dialog
      int state = cal.showDialog(this);

      // User hat bestätigt
      if (state == 0) {
        String s = "";
        // Enter the day and month into the fields
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy"); // Datumsformat
        try {
          s = formatter.format(cal.getDate());
        } catch (Exception ex) {
          // Datum nicht richtig eingegeben.
          // Logging
          SimLoggingManager.logErrors("SimKalender ", ex);
        }
        // If formatting failed, s is still empty, so tfValue is cleared instead of keeping a
        // partial value.
        tfValue.setText(s);
      }

    }

    // Runs for every event handled here, including a color dialog that was cancelled.
    SimViewerAdminDialog.setSomethingChanged();

  }

  /**
   * Exposed with its specific type, so the caller can use the icon-swapping setEnabled of
   * SimAdminInvisibleWhenDisabledButton.
   */
  public SimAdminInvisibleWhenDisabledButton getBtPlus() {
    return btPlus;
  }

  public JButton getBtMinus() {
    return btMinus;
  }

  public JButton getBtUp() {
    return btUp;
  }

  public JButton getBtDown() {
    return btDown;
  }

  // Hole den AppSettings-Wert aus den Eingaben
  public String getNewAppSettingsValue() {
    // Builds the setting string: class name, field variable name, label, operation constant and
    // value, each followed by "#", then the color as red,green,blue followed by "#". For example,
    // red gives "...#255,0,0#".
    String s = "";

    // Hole das Feld aus Combobox
    SimAdminParamRowCustomColorField selectedField = null;
    for (SimAdminParamRowCustomColorField field : kindOfTextList.keySet()) {
      if (kindOfTextList.get(field).equals(cbEntries.getSelectedItem())) {
        selectedField = field;
        break;
      }
    }
    // With no field selected, the result is "#####" followed by the color, so the number of
    // separators matches the five leading segments.
    String strField = "";

    // Parameterstring wird aufgebaut
    if (selectedField != null && selectedField.customField != null) {
      strField = s + selectedField.customClass.getName() + "#";
      strField += selectedField.customField.getVarName() + "#";
      strField += cbEntries.getSelectedItem().toString() + "#";

      // Operator
      String valueOp = cbOperations.getItemAt(0).toString();
      // If nothing is selected, the first operation is used, so a field with operations always
      // produces an operator.
      if (cbOperations.getSelectedItem() != null) {
        valueOp = cbOperations.getSelectedItem().toString().trim();
      }
      // The displayed operation text is mapped back to its enum constant by comparing it with the
      // MODUL_FIL_OP_ setting of each constant. If no text matches, nothing is appended for this
      // segment.
      for (int i = 0; i < SimFilterOperation.Operation.values().length; i++) {
        if (valueOp.equals(AppSettings.getSetting("MODUL_FIL_OP_" + SimFilterOperation.Operation.values()[i]))) {
          strField += SimFilterOperation.Operation.values()[i] + "#";
          break;
        }
      }

      // Value
      strField += tfValue.getText() + "#";
    } else if (selectedField != null) {
      // A stored field that no longer resolves keeps its stored value.
      return storedValue;
    } else {
      strField = s + "#####";
    }

    // Farbe
    Color color = tfFarbe.getBackground();
    // Only red, green and blue are written; the alpha channel of the color is not stored.
    strField += color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "#";

    return strField;

  }

  /**
   * Checks the value text against the selected field's type: Long as a filter date, Integer and
   * Float by parsing. Other types pass without a check. Selecting no field makes the row invalid.
   * For Boolean fields the value text is cleared as a side effect.
   */
  public boolean isValidEntry() {
    boolean valid = true;

    // Hole das Feld aus Combobox
    SimAdminParamRowCustomColorField selectedField = null;
    for (SimAdminParamRowCustomColorField field : kindOfTextList.keySet()) {
      if (kindOfTextList.get(field).equals(cbEntries.getSelectedItem())) {
        selectedField = field;
        break;
      }
    }

    if (selectedField != null) {

      // Prüft nur, wenn ein Feld ausgewählt wurde

      if (selectedField.customField != null) {

        // Wenn es ein Feld vom Tye Long, dann Datum prüfen
        if (selectedField.customField.getCl().equals(Long.class)) {
          // Resolved the same way as in getNewAppSettingsValue. If no setting text matches, the
          // operator stays null, and dateIsValidFilterDate then rejects the row.
          SimFilterOperation.Operation selectedOp = null;
          // Operator
          String valueOp = cbOperations.getItemAt(0).toString();
          if (cbOperations.getSelectedItem() != null) {
            valueOp = cbOperations.getSelectedItem().toString().trim();
          }
          for (int i = 0; i < SimFilterOperation.Operation.values().length; i++) {
            if (valueOp.equals(AppSettings.getSetting("MODUL_FIL_OP_" + SimFilterOperation.Operation.values()[i]))) {
              selectedOp = SimFilterOperation.Operation.values()[i];
              break;
            }
          }

          // Check Value
          if (!dateIsValidFilterDate(selectedOp, tfValue.getText())) {
            valid = false;
          }

        } // Wenn es ein Feld vom Typ Int, nur dann prüfen
        else if (selectedField.customField.getCl().equals(Integer.class)) {
          // Uses Integer.parseInt. For example, "42" passes, while "4.2", "" or a value beyond the
          // int range fails.
          if (!stringIsInteger(tfValue.getText())) {
            valid = false;
          }
        }
        // Sobald es ein Feld vom Typ Float ist, nur dann prüfen
        else if (selectedField.customField.getCl().equals(Float.class)) {
          if (!stringIsFloat(tfValue.getText())) {
            valid = false;
          }
        }
        // Sobald es ein Feld vom Typ Boolean ist
        else if (selectedField.customField.getCl().equals(Boolean.class)) {
          tfValue.setText("");
        }
      }
    } else {
      // Wenn es kein Feld ist, EIntrag ungültig
      // valid wirt auf false gesetzt!!
      valid = false;
    }

    return valid;

  }

  /**
   * Checks a valid filterdate
   * 
   * @param operator
   *          - operation
   * @param text
   *          - textfield text
   * @return success - boolean
   */
  private boolean dateIsValidFilterDate(SimFilterOperation.Operation operator, String text) {
    // LEER and NICHTLEER need no value. Every other operation needs text that SimDate turns into a
    // non-zero timestamp, or ".", or a "+" or "-" followed by an integer. For example, "+7" and
    // "-30" pass, while "+" and "7" without a sign fail, unless SimDate parses them.
    boolean success = true;

    // Ohne Operation ungültig
    if (operator == null || operator.equals("")) {
      success = false;
    } else {
      switch (operator) {
        case LEER:
        case NICHTLEER:
          break;
        default:
          // This empty check runs first, which guarantees the substring(0, 1) call below has at
          // least one character to read.
          if (text.equals("")) {
            success = false;
          } else {

            // A timestamp of 0 is treated as unparsed text. Only then are the relative forms
            // tried.
            if (SimDate.getTimestamp(text) == 0) {

              // gültig sind "." oder relative Angaben wie "+7" / "-30"
              if (!text.equals(".") && !((text.substring(0, 1).equals("+") || text.substring(0, 1).equals("-")) && text.length() > 1 && stringIsInteger(text.substring(1)))) {
                success = false;
              }

            }

          }
      }
    }
    return success;
  }

  /**
   * Hellper method checks integer
   * 
   * @param text
   *          to validate
   * @return valid-integer
   */
  private boolean stringIsInteger(String text) {
    // Integer.parseInt accepts an optional leading sign. Whitespace and an empty string cause a
    // NumberFormatException, which is reported as false.
    try {
      // Versuchen, den String in einen Integer umzuwandeln
      Integer.parseInt(text);
      return true;
    } catch (NumberFormatException e) {
      // Die Konvertierung ist fehlgeschlagen, was bedeutet,
      // dass der String keine gültige Ganzzahl ist
      return false;
    }

  }

  // Button, der im deaktivierten Zustand ein transparentes Icon zeigt
  class SimAdminInvisibleWhenDisabledButton extends JButton {

    private static final long serialVersionUID = 1L;
    /**
     * The icon passed in at construction. It is restored whenever the button is enabled again.
     */
    private ImageIcon ic = null;

    public SimAdminInvisibleWhenDisabledButton(ImageIcon ic) {
      super(ic);
      this.ic = ic;
    }

    /**
     * Enabling shows the original icon, and disabling shows SimIcon.transparent16. The button
     * stays in its toolbar either way; only its icon changes.
     */
    @Override
    public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      if (enabled) {
        setIcon(ic);
      } else {
        setIcon(SimIcon.transparent16);
      }
    }
  }

  /**
   * Helpermethod Check float
   * 
   * @param f
   *          - string
   * @return boolean f
   */
  private boolean stringIsFloat(String f) {
    // Float.parseFloat also accepts forms like "1e3", "NaN", "Infinity" and text with surrounding
    // whitespace. An empty string is rejected.
    try {
      Float.parseFloat(f);
      return true;
    } catch (NumberFormatException e) {
      return false;
    }

  }

  /**
   * Pairs a custom data class with one of its fields and serves as the key of kindOfTextList. It
   * does not override equals or hashCode, so two instances only match when they are the same
   * object.
   */
  class SimAdminParamRowCustomColorField {

    private Class<?> customClass = null;
    /**
     * A null field passes the null checks in init, actionPerformed, getNewAppSettingsValue and
     * isValidEntry, but disables the type-specific handling in each of them.
     */
    private AbSimDataCustomField customField = null;

    public SimAdminParamRowCustomColorField(Class<?> customClass, AbSimDataCustomField customField) {
      super();
      this.customClass = customClass;
      this.customField = customField;
    }

  }

  class SimAdminDataValueComparator implements Comparator<Object> {

    /**
     * Must match the runtime type of the values being sorted. Each branch casts both arguments to
     * this type.
     */
    private Class<?> objectClass = null; // Before we sort, we initialize this field

    // Compares two values according to objectClass, null sorts first
    @Override
    public int compare(final Object s1, final Object s2) {
      // Null goes before any value, so a null ends up first in the sorted list. Non-null values
      // are compared in their natural order for Integer, Float, Long, Boolean and String. For
      // example, Integers 10 and 9 give a positive result, so 9 comes first. Any other type
      // returns 0.
      int value = 0;

      if (s1 == null && s2 == null) {
        value = 0;
      } else if (s1 == null) {
        value = -1;
      } else if (s2 == null) {
        value = 1;
      }
      // Integer
      else if (objectClass != null && objectClass.equals(Integer.class)) {
        value = ((Integer) s1).compareTo((Integer) s2);
      }

      // Float
      else if (objectClass != null && objectClass.equals(Float.class)) {
        value = ((Float) s1).compareTo((Float) s2);
      }

      // Long
      else if (objectClass != null && objectClass.equals(Long.class)) {
        value = ((Long) s1).compareTo((Long) s2);
      }

      // Boolean
      else if (objectClass != null && objectClass.equals(Boolean.class)) {
        value = ((Boolean) s1).compareTo((Boolean) s2);
      }
      // String
      else if (objectClass != null && objectClass.equals(String.class)) {
        value = ((String) s1).compareTo((String) s2);
      }
      return value;
    }
  }

}
