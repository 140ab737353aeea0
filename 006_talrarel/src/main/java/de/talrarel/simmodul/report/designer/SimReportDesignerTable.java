package de.talrarel.simmodul.report.designer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBestellposition;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsmittel;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimCustomMitarbeiter;
import de.talrarel.simmodul.data.custom.AbSimCustomProjekt;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simmodul.report.SimReportComboBoxItem;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportEntry;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import say.swing.JFontChooser;

/**
 * 
 * Klasse fuer die Definierung der Ausgabetabelle
 * 
 */

public class SimReportDesignerTable extends JPanel implements ActionListener,
        ISimReportDesignerEntryCreator {
    
    private static final long serialVersionUID = 1L;
    
    // Label, Hauptelement Spaltentabelle
    private JLabel        lbColumns              = new JLabel(
                                                         AppSettings.getSetting("MODUL_REPORT_LB_COLUMN"));
    // Add Button, Spalte hinzufuegen
    private JButton       btAdd                  = new JButton(SimIcon.reportSubAdd);
    // Font Button, dieser startet den JFontChooser
    private JButton       btFont                 = new JButton(SimIcon.reportSubFont);
    // Liste der vorhandenen SimReportEntries (Spalten)
    private List<SimReportDesignerEntry> colList = new ArrayList<SimReportDesignerEntry>();
    // Toolbar mit verschiedenen elementen
    private JToolBar      tb                     = new JToolBar();
    // Panel zur Aufnahme der ComboBoxen
    private JPanel        cbPanel                = new JPanel();
    // Map zur Aufnahme der ComboBoxen
    private Map<Integer, JComboBox> cbMap        = new HashMap<Integer, JComboBox>();
    // Scrollpane, in dem das columnPanel liegt
    private JScrollPane   scrollPaneColumnPanel  = new JScrollPane();
    
    // Zu bearbeitender Report
    private SimReport     report                 = null;
    
    // tags fuer die sub_eintraege
    private static String htmlQualifierSubEntriesPrefix = "<html><font color=\"#0000FF\">";
    private static String htmlQualifierSubEntriesSuffix = "</font></html>";
    // licensetype
    private String lictype = "";
    /**
     * 
     * Konstruktor
     * 
     * @param report
     */
    public SimReportDesignerTable(SimReport report, String lictype) {

        this.report = report;
        this.lictype = lictype;
        
        // GUI erstellen
        init();
        
        // Report Elemente anreichern und anzeigen
        reloadReport(false);
        
    }
    
    
    /**
     * 
     * GUI Elemente erstellen
     * 
     */
    private void init() {
        
        // Groesse des Panels festlegen (Scrollbereich), reagiert auf die scale Variable
        scrollPaneColumnPanel.setPreferredSize(new Dimension(900, (int)(70 * (1f + (SimLayoutManager.scale - 1f) / 2f))));
        
        // Buttons
        btAdd.setFocusable(false);
        btAdd.setFocusPainted(false);
        btFont.setFocusable(false);
        btFont.setFocusPainted(false);
        
        // Toolbar
        btAdd.setToolTipText(AppSettings.getSetting("MODUL_REPORT_BT_TT_ADD"));
        btFont.setToolTipText(AppSettings.getSetting("MODUL_REPORT_BT_TT_FONT"));
        
        // ActionListener, Add
        btAdd.addActionListener(this);
        // ActionListener, Font
        btFont.addActionListener(this);
        
        // Toolbar
        tb.add(btAdd);
        tb.add(btFont);
        tb.setFloatable(false);
        
        // Rahmen, Panel fuer die Tabellenspaltentbearbeitung
        setBorder(BorderFactory.createTitledBorder(
                AppSettings.getSetting("MODUL_REPORT_LB_TABLE")));
        
        // Layout Manager fuer das Panel
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(new GridBagLayout());
        
        // Fill bezogen auf die Spalten
        gbc.fill = GridBagConstraints.BOTH;
        // anchor
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // Abstand zum Rand und zwischen den Elementen feststellen, irgendwie hab ich nie Lust
        gbc.insets = new Insets(0, 2, 0, 2);

        // Breite innerhalb des Grids
        gbc.gridwidth = 1;
        // Breitenverhaeltnis der angezeigten Spalte (1 - 1 x soviel wie der Rest)
        gbc.weightx = 0d;
        // Hoehe innerhalb des Grids
        gbc.gridheight = 1;
        // Hoehenverhaeltnis der angezeigten Zeile (1 - 1 x soviel wie der Rest)
        gbc.weighty = 0d;
        // Spalte in Grid, 1. Spalte
        gbc.gridx = 0;
        // Zeile in Grid, 1. Zeile
        gbc.gridy = 0;
        add(getHeaderPanel(), gbc);
        
        // Erste Spalte in Grid
        gbc.gridx = 0;
        // Naechste Zeile in Grid
        gbc.gridy = 1;
        // scrollPaneColumnPanel
        add(scrollPaneColumnPanel, gbc);
                
        // Erste Spalte in Grid
        gbc.gridx = 0;
        // Naechste Zeile in Grid
        gbc.gridy = 2;
        // Breitenverhaeltnis der angezeigten Spalte (1 - 1 x soviel wie der Rest)
        gbc.weightx = 1d;
        // Hoehenverhaeltnis der angezeigten Zeile (1 - 1 x soviel wie der Rest)
        gbc.weighty = 1d;
        // Hoehe und Breite innerhalb des Grids
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // This filler panel takes all extra space, so the header and the columns stay in the top
        // left corner.
        add(new JPanel(), gbc);
        
    }
    
    /**
     * 
     * Gibt das HeaderPanel (Spaltenpanel) zurueck
     * 
     * @return headerPanel
     */
    private JPanel getHeaderPanel() {
        
        JPanel headerPanel = new JPanel();
        
        // Layout Manager fuer das Panel
        GridBagConstraints tempGbc = new GridBagConstraints();
        headerPanel.setLayout(new GridBagLayout());
        
        // Fill bezogen auf die Spalten
        tempGbc.fill = GridBagConstraints.BOTH;
        // anchor
        tempGbc.anchor = GridBagConstraints.NORTHWEST;
        // Abstand zum Rand und zwischen den Elementen feststellen, irgendwie hab ich nie Lust
        tempGbc.insets = new Insets(0, 2, 2, 2);

        // Breite innerhalb des Grids
        tempGbc.gridwidth = 1;
        // Breitenverhaeltnis der angezeigten Spalte (1 - 1 x soviel wie der Rest)
        tempGbc.weightx = 0d;
        // Hoehe innerhalb des Grids
        tempGbc.gridheight = 1;
        // Hoehenverhaeltnis der angezeigten Zeile (1 - 1 x soviel wie der Rest)
        tempGbc.weighty = 0d;
        // Zeile und Spalte im Grid, 1. Zeile, 1. Spalte
        tempGbc.gridx = 0;
        tempGbc.gridy = 0;
        headerPanel.add(lbColumns, tempGbc);

        // Zeile und Spalte im Grid, 1. Zeile, 2. Spalte
        tempGbc.gridx = 1;
        tempGbc.gridy = 0;
        headerPanel.add(cbPanel, tempGbc);

        // Zeile und Spalte im Grid, 1. Zeile, 3. Spalte
        tempGbc.gridx = 2;
        tempGbc.gridy = 0;
        headerPanel.add(tb, tempGbc);
        
        // Zeile und Spalte im Grid, 1. Zeile, 4. Spalte
        tempGbc.gridx = 3;
        tempGbc.gridy = 0;
        tempGbc.weightx = 1d;
        // Hoehenverhaeltnis der angezeigten Zeile (1 - 1 x soviel wie der Rest)
        tempGbc.weighty = 1d;
        // Hoehe und Breite innerhalb des Grids
        tempGbc.gridheight = GridBagConstraints.REMAINDER;
        tempGbc.gridwidth = GridBagConstraints.REMAINDER;
        // This filler panel takes the rest of the header width, so the label, boxes and toolbar
        // stay left-aligned.
        headerPanel.add(new JPanel(), tempGbc);

        return headerPanel;
        
    }
    
    /**
     * 
     * Gibt das columnPanel mit allen Spalten zurueck
     * 
     * @return columnPanel
     */
    private JPanel getColumnPanel() {
        
        // colList mit SimReportEntrys aktualisieren
        colList.clear();
        // colList is always rebuilt from the report, which holds the master list; designer entries
        // are never kept between rebuilds.
        for (SimReportEntry reportEntry : report.getReportColumnList()) {
            colList.add(new SimReportDesignerEntry(this, reportEntry, true));
        }
        // Sortieren Nach INDEX
        Collections.sort(colList, new SimReportEntryComparator(true));
        
        JPanel columnPanel = new JPanel();
        
        // Layout Manager fuer das Panel
        GridBagConstraints tempGbc = new GridBagConstraints();
        columnPanel.setLayout(new GridBagLayout());
        
        // Fill bezogen auf die Spalten
        tempGbc.fill = GridBagConstraints.BOTH;
        // anchor
        tempGbc.anchor = GridBagConstraints.NORTHWEST;
        // Abstand zum Rand und zwischen den Elementen feststellen, irgendwie hab ich nie Lust
        tempGbc.insets = new Insets(2, 2, 2, 2);

        // Breite innerhalb des Grids
        tempGbc.gridwidth = 1;
        // Breitenverhaeltnis der angezeigten Spalte (1 - 1 x soviel wie der Rest)
        tempGbc.weightx = 0d;
        // Hoehe innerhalb des Grids
        tempGbc.gridheight = 1;
        // Hoehenverhaeltnis der angezeigten Zeile (1 - 1 x soviel wie der Rest)
        tempGbc.weighty = 0d;
        // Jede Spalte, Anzeige in der obersten Reihe
        int count = 0;
        for (SimReportDesignerEntry simReportDesignerEntry : colList) {
            // Index in SimReportEntry setzen
            simReportDesignerEntry.getSimReportEntry().setIndex(count);
            tempGbc.gridx = count;
            tempGbc.gridy = 0;
            columnPanel.add(simReportDesignerEntry, tempGbc);
            
            // Einen hoch
            count++;
        }
        
        // Einen hoch
        count++;
        
        // Eine weiter in Zeile
        tempGbc.gridx = count;
        // Erste Zeile in Grid
        tempGbc.gridy = 0;
        // Breitenverhaeltnis der angezeigten Spalte (1 - 1 x soviel wie der Rest)
        tempGbc.weightx = 1d;
        // Hoehenverhaeltnis der angezeigten Zeile (1 - 1 x soviel wie der Rest)
        tempGbc.weighty = 1d;
        // Hoehe und Breite innerhalb des Grids
        tempGbc.gridheight = GridBagConstraints.REMAINDER;
        tempGbc.gridwidth = GridBagConstraints.REMAINDER;
        columnPanel.add(new JPanel(), tempGbc);
        
        return columnPanel;
        
    }
    
    /**
     * 
     * Aktualisiert die Eintraege der ComboBox 
     * 
     * @param enLang List mit den zu hinterlegenden Elementen
     */
    private void updateCbColumnEntries(List<String> enLang) {
        // check, exclude einlesen
        List<String> xcludeList = new ArrayList<String>();
        // The exclude list is read only when a license type is set and its setting is present and
        // non-empty; it is split on "#" into the keys to hide. With an empty license type nothing
        // is excluded.
        if(!lictype.equals("") && AppSettings.getSetting("V_E_" + lictype + "_REPORT_EXCLUDE") != null &&
        		AppSettings.getSetting("V_E_" + lictype + "_REPORT_EXCLUDE").equals("") == false) {
        	String[] ex = AppSettings.getSetting("V_E_" + lictype + "_REPORT_EXCLUDE").split("#");
        	for(String entr: ex)
        		xcludeList.add(entr);
        }
        
        // Neue ComboBox mit Eintraegen versehen
        JComboBox menueCbCol = new JComboBox();
        // The empty item comes first, so a new box starts with nothing selected; actionPerformed
        // treats that selection as "no choice".
        menueCbCol.addItem(SimReportComboBoxItem.getItem(""));
        // Leere Spalte, nur fuer besseres Layout
        menueCbCol.addItem(SimReportComboBoxItem.getItem("MODUL_REPORT_ENTRY_SPALTE_LEER"));
        List<SimReportComboBoxItem> menueCbList = new ArrayList<SimReportComboBoxItem>();
        for (String key : enLang) {
            SimReportComboBoxItem item = SimReportComboBoxItem.getItem(key);
            menueCbList.add(item);
        }
        
        Collections.sort(menueCbList, new SimReportComboBoxItemComparator());
        
        for (SimReportComboBoxItem item : menueCbList) {
            // Subentries kennzeichnen
            if (item.getKey().startsWith("MODUL_REPORT_ENTRY_SUB_")) {
                // The prefix check keeps the tags from being wrapped twice, because getItem may
                // return the same item object again on later calls.
                if (!item.getValue().startsWith(htmlQualifierSubEntriesPrefix)) {
                    item.setValue(htmlQualifierSubEntriesPrefix + item.getValue() + htmlQualifierSubEntriesSuffix);
                }
                menueCbCol.addItem(item);
            } else {// Nicht gewollte Eintraege rausfiltern
            		// ausfiltern, wenn noetig
            	    if(item.getKey().length() >= 20 && 
            	    		xcludeList.contains(item.getKey().substring(19)))
            	    	continue;
            		menueCbCol.addItem(item);
            }
        }
        
        // Aufnahme Map
        cbMap.put(cbMap.size() + 1, menueCbCol);
        // CB Actionlistener
        menueCbCol.addActionListener(this);
        // Anzeigen der CBs
        updateCbPanel();
    }

    /**
     * 
     * Anzeigen der GUI-ComboBoxen (Comboboxen laufen horizontal bis zur der Breite der ausgewaehlten Comboboxzeile)
     * 
     */
    @SuppressWarnings("unchecked")
    private void updateCbPanel() {
        
        cbPanel.removeAll();
        
        // Layout Manager fuer das Panel
        GridBagConstraints hpGbc = new GridBagConstraints();
        GridBagLayout hPanelGrid = new GridBagLayout();
        cbPanel.setLayout(hPanelGrid);
        
        // Fill bezogen auf die Spalten
        hpGbc.fill = GridBagConstraints.BOTH;
        // anchor
        hpGbc.anchor = GridBagConstraints.NORTHWEST;
        // Abstand zum Rand und zwischen den Elementen feststellen, irgendwie hab ich nie Lust
        hpGbc.insets = new Insets(0, 2, 0, 2);

        // Breite innerhalb des Grids
        hpGbc.gridwidth = 1;
        // Breitenverhaeltnis der angezeigten Spalte (1 - 1 x soviel wie der Rest)
        hpGbc.weightx = 0d;
        // Hoehe innerhalb des Grids
        hpGbc.gridheight = 1;
        // Hoehenverhaeltnis der angezeigten Zeile (1 - 1 x soviel wie der Rest)
        hpGbc.weighty = 0d;
        
        // Boxes are laid out left to right in key order; box i goes in grid column i - 1.
        for (int i = 1; i <= cbMap.size(); i++) {
            hpGbc.gridx = i - 1;
            hpGbc.gridy = 0;
            cbPanel.add(cbMap.get(i), hpGbc);
        }
        
        // The panel is rebuilt after its children change, so it must be validated and repainted to
        // show the new boxes.
        cbPanel.validate();
        cbPanel.repaint();
        cbPanel.updateUI();
        
    }
    
    
    /**
     * 
     * Empfang aller Events
     * 
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        
        // CB Auswahl
        JComboBox ox = null;
        // Position der CB in cbMap (ab 1), 0 = Einstiegspunkt, -1 = keine gueltige Auswahl
        int index = -1;
        // von Verkaufsposition oder aehnlichem abgeleitet?
        boolean isSub = false;
        // Map mit Key = Hierarchie, Value = Verantwortliche Combobox
        Map<String, Integer> entityMap = new HashMap<String, Integer>();
        // Key der subentry
        String entityKey = "";
        
        // Combo boxes are numbered from 1 up to cbMap.size() without gaps, so they can be walked
        // by number. Boxes left of the clicked one only add the entities of their selections to
        // entityMap. The first box that names an entity wins, because containsKey prevents it from
        // being overwritten.
        for (int i = 1; i <= cbMap.size(); i++) {
            JComboBox cb = cbMap.get(i);
            if (e.getSource().equals(cb)) {
                // Auswahl Uebergeben
                ox = cb;
                // Sind die jeweiligen Inhalte gueltig, genauer gesagt innerhalb der Comboboxen
                // auch selektiert?
                if(ox.getSelectedItem() == null || ox.getSelectedItem().toString().trim().equals(""))
                    break;
                // Index der CB anhand ihrer Position in der entsprechenden Map
                index = i;
                // Key feststellen
                String key = ((SimReportComboBoxItem)ox.getSelectedItem()).getKey();
                // bei einer subentry ...
                if (key.startsWith("MODUL_REPORT_ENTRY_SUB_")) {
                    // ...die Entity des subelementes feststellen
                    if (!key.startsWith("MODUL_REPORT_ENTRY_SUB_FM_RES") && !key.startsWith("MODUL_REPORT_ENTRY_SUB_MA_RES")) {
                        // Feststellen, ob die entsprechende Entity verantwortet wird oder nicht ...
                        String entity = key.substring(key.lastIndexOf("_") + 1, key.length());
                        // Gibt es die entsprechende Verantwortung, so bezieht sich das Element auf ein "aelteres" Element (aus einer vorpositionierten CB)
                        if (entityMap.containsKey(entity)) {
                            // The entity was already opened by a box further left, so the list is
                            // cut back to that box and its follow-up list is shown again in its
                            // place.
                            index = entityMap.get(entity);
                        } else if (entity.equalsIgnoreCase(report.getReportEntryPoint())){
                            // An entity equal to the report entry point, compared ignoring case,
                            // cuts back to index 0. This removes every box before the new sub list
                            // is added as box 1.
                            index = 0;
                        }
                    }
                    isSub = true;
                    entityKey = key;
                }
                break;
            } else {
                // Auswahl, gibt es ein Element, selektiert?
                if(cb.getSelectedItem() == null || cb.getSelectedItem().toString().trim().equals(""))
                    continue;
                // Key auslesen
                String key = ((SimReportComboBoxItem)cb.getSelectedItem()).getKey();
                // bei einer subentry ...
                if (key.startsWith("MODUL_REPORT_ENTRY_SUB_")) {
                    // ...die Entity des subelementes feststellen ...
                    String entity = key.substring(key.lastIndexOf("_") + 1, key.length());
                    // ... in der Map ablegen fuer spaeteren vergleich
                    if (!entityMap.containsKey(entity)) {
                        entityMap.put(entity, i);
                    }
                }

            }
        }
        
        if (index > -1) {
        	// Ab dem index wird die Liste von rechts abgearbeitet
            for (int j = cbMap.size(); j > index; j--) {
                cbMap.remove(j);
            }
            
            if(isSub) {
                List<String> subList = getSubEntries(entityKey);
                // The new box is added as number cbMap.size() + 1, directly after the remaining
                // ones.
                updateCbColumnEntries(subList);
            }
        }
        
        // This runs for every event, including the button events, so the panel is rebuilt even
        // when no box changed.
        updateCbPanel();
        
        // Button Add wurde gedrueckt
        if (e.getSource().equals(btAdd)) {
            // Map mit Keys des Eintrags. Wenn die CB-Auswahl nach rechts geht, so nehmen sich die SubEntries
            // diese Map von links (von den CB-Auswahlen) her, um BezugsVariablen zu bekommen
            Map<Integer, String> map = new HashMap<Integer, String>();
            // The map is shared by all entries built in this loop and keeps growing. Every column
            // therefore receives the keys of all selected boxes up to and including its own, with
            // the sub-entry keys on the left as reference.
            for (int i = 1; i <= cbMap.size(); i++) {
                JComboBox combobox = cbMap.get(i);
                if(combobox.getSelectedItem() == null || combobox.getSelectedItem().toString().trim().equals(""))
                    continue;
                // Key bei der entsprechenden ComboBox
                String key = ((SimReportComboBoxItem)combobox.getSelectedItem()).getKey();
                // Map fuellen
                map.put(i, key);
                // Nur fuer Nicht-SubEntries eine Spalte anlegen
                if (!key.startsWith("MODUL_REPORT_ENTRY_SUB_")) {
                    // Index der neuen Spalte
                    int columnIndex = report.getReportColumnList().size();
                    // Entry der zur Hinterlegung dieser Spalte im Report dient
                    SimReportEntry reportEntry = null;
                    // Oder Argeitsgang-Entry ...
                    if (key.contains("_ENTRY_AG_")) {
                        reportEntry = new SimReportEntry(map, columnIndex, true);
                    } else {
                    	reportEntry = new SimReportEntry(map, columnIndex, false);
                    }
                    // Masterliste
                    report.getReportColumnList().add(reportEntry);
                    // Und noch in die list der Designerentries packen
                    colList.listIterator().add(new SimReportDesignerEntry(this, reportEntry, true));
                    
                    // ScrollbereichsValue retten
                    int value = scrollPaneColumnPanel.getHorizontalScrollBar().getValue();
                    // ScrollbereichsPanel setzen
                    this.scrollPaneColumnPanel.setViewportView(getColumnPanel());
                    // ScrollbereichsValue festlegen
                    scrollPaneColumnPanel.getHorizontalScrollBar().setValue(value);
                }
            }
        }
        
        // Button Font wurde gedrueckt
        if (e.getSource().equals(btFont)) {
            // Schriftauswahl mit der aktuellen Tabellenschrift vorbelegen
            JFontChooser fontChooser = new JFontChooser();
            // When no table font is set, a fresh JLabel's default font is used as the starting
            // value.
            if(report.getReportTableFont() != null) {
                fontChooser.setSelectedFont(report.getReportTableFont());
            } else {
                JLabel tempLabel1 = new JLabel();
                fontChooser.setSelectedFont(tempLabel1.getFont());
            }
            // The font is only taken over when the dialog is confirmed with OK; if it is
            // cancelled, the report keeps its current font.
            if (fontChooser.showDialog(this) == JFontChooser.OK_OPTION) {
                report.setReportTableFont(fontChooser.getSelectedFont());
            }
        }
        
    }

    
    /**
     * 
     * Callback von SimReportDesignerEntry, Loeschen eines Eintrags
     * 
     */
    @Override
    public void deleteSimReportDesignerEntry(SimReportEntry reportEntry) {
        
        // Aus masterliste entfernen
        report.getReportColumnList().remove(reportEntry);

        // ScrollbereichsValue retten
        int value = scrollPaneColumnPanel.getHorizontalScrollBar().getValue();
        // ScrollbereichsPanel setzen
        scrollPaneColumnPanel.setViewportView(getColumnPanel());
        // ScrollbereichsValue festlegen
        scrollPaneColumnPanel.getHorizontalScrollBar().setValue(value);
        
    }
    
    
    /**
     * 
     * Sub-Entries nach key
     * 
     * @param key
     * @return enLang
     */
    private List<String> getSubEntries(String key) {
        
        List<String> enLang = new ArrayList<String>();
        
        String[] keys = key.split("_");
        
        // The key is split on "_", so it needs at least six parts. For example
        // "MODUL_REPORT_ENTRY_SUB_X_ABC" gives the prefixes "MODUL_REPORT_ENTRY_ABC_" here and
        // "MODUL_REPORT_ENTRY_SUB_ABC_" below. Any part after the sixth is ignored, and fewer
        // parts throw an ArrayIndexOutOfBoundsException.
        String prefix = keys[0] + "_" + keys[1] + "_" + keys[2] + "_" + keys[5] + "_";
        
        for (String enKey : AppSettings.getSettingsKeysWithPrefix(prefix)) {
            enLang.add(enKey);
        }
        
        prefix = keys[0] + "_" + keys[1] + "_" + keys[2] + "_SUB_" + keys[5] + "_";
        
        for (String enKey : AppSettings.getSettingsKeysWithPrefix(prefix)) {
            enLang.add(enKey);
        }
        
        // Custom Felder ergaenzen
        enLang.addAll(getCustomEntries(keys[5]));
        
        return enLang;
        
    }
    
    
    /**
     * 
     * Anpassen fuer kompletten Gebrauch von report,
     * behaelt auf Wunsch die Scrollposition bei
     * 
     * @param remainStatic
     */
    public void reloadReport(boolean remainStatic) {
        
        List<String> enLang = new ArrayList<String>();
        
        // Only the entry points "job", "res", "kun" and "pur" fill the list. Any other value gives
        // a first box with just the empty item and the empty-column item.
        if (report.getReportEntryPoint().equals("job")) {
            enLang = getMainJobEntries();
            for (String key : AppSettings.getSettingsKeysWithPrefix("MODUL_REPORT_ENTRY_SUB_JOB_")) {
                enLang.add(key);
            }
        }
        
        if (report.getReportEntryPoint().equals("res")) {
            enLang = getMainResEntries();
            for (String key : AppSettings.getSettingsKeysWithPrefix("MODUL_REPORT_ENTRY_SUB_RES_")) {
                enLang.add(key);
            }
        }
        
        if (report.getReportEntryPoint().equals("kun")) {
            enLang = getMainKunEntries();
            for (String key : AppSettings.getSettingsKeysWithPrefix("MODUL_REPORT_ENTRY_SUB_KUN_")) {
                enLang.add(key);
            }
        }
        
        if (report.getReportEntryPoint().equals("pur")) {
            enLang = getMainPurEntries();
            for (String key : AppSettings.getSettingsKeysWithPrefix("MODUL_REPORT_ENTRY_SUB_PUR_")) {
                enLang.add(key);
            }
        }
        
        // Clearing first makes the main list box number 1 and drops every sub box.
        cbMap.clear();
        updateCbColumnEntries(enLang);
        
        int value = 0;
        // When the position is not kept, the value stays 0 and the view scrolls back to the left
        // edge.
        if(remainStatic) {
            // ScrollbereichsValue retten
            value = scrollPaneColumnPanel.getHorizontalScrollBar().getValue();
        }
        // ScrollbereichsPanel setzen
        scrollPaneColumnPanel.setViewportView(getColumnPanel());
        // ScrollbereichsValue festlegen
        scrollPaneColumnPanel.getHorizontalScrollBar().setValue(value);
        
    }
    
    
    /**
     * Main job entries from the settings, followed by the custom JOB fields.
     */
    private List<String> getMainJobEntries() {

        List<String> enLang = new ArrayList<String>();
        
        // Hauptentries
        for (String key : AppSettings.getSettingsKeysWithPrefix("MODUL_REPORT_ENTRY_JOB_")) {
            enLang.add(key);
        }
        
        enLang.addAll(getCustomEntries("JOB"));

        return enLang;

    }
    
    private List<String> getMainKunEntries() {
     
        List<String> enLang = new ArrayList<String>();
        
        // Hauptentries
        for (String key : AppSettings.getSettingsKeysWithPrefix("MODUL_REPORT_ENTRY_KUN_")) {
            enLang.add(key);
        }
        
        enLang.addAll(getCustomEntries("KUN"));
        
        return enLang;

    }
    
    private List<String> getMainPurEntries() {
        
        List<String> enLang = new ArrayList<String>();
        
        // Hauptentries
        for (String key : AppSettings.getSettingsKeysWithPrefix("MODUL_REPORT_ENTRY_PUR_")) {
            enLang.add(key);
        }
        
        enLang.addAll(getCustomEntries("PUR"));

        return enLang;

    }
    
    private List<String> getMainResEntries() {
        
        List<String> enLang = new ArrayList<String>();
        
        // Hauptentries
        for (String key : AppSettings.getSettingsKeysWithPrefix("MODUL_REPORT_ENTRY_RES_")) {
            enLang.add(key);
        }
        
        enLang.addAll(getCustomEntries("RES"));
        
        return enLang;

    }
    
    
    /**
     * Each custom field also registers its label as the setting under its key, so the combo box
     * item can look up its display text. Every call writes these settings again. An unknown
     * keyPartner returns an empty list.
     */
    private List<String> getCustomEntries(String keyPartner) {
        
        List<String> enLang = new ArrayList<String>();
        
        if (keyPartner.equals("AG")) {
            for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++) {
                AbSimDataCustomField field = AbSimCustomReservierung.getField(i);
                
                // Key form: "CUSTOM_MODUL_REPORT_ENTRY_" + partner + "_" + class name + "_" +
                // field name. It does not start with "MODUL_REPORT_ENTRY_SUB_", so the key counts
                // as a main entry that can create a column.
                String key = "CUSTOM_MODUL_REPORT_ENTRY_AG_"
                        + AbSimCustomReservierung.class.getName() + "_"
                        + field.getVarName();
                
                AppSettings.setSetting(key, field.getBezeichnung());
                
                enLang.add(key);
                
            }
        } else if (keyPartner.equals("JOB")) {
            for (int i = 0; i < AbSimCustomFertigungsvorschlag.getFieldLength(); i++) {
                AbSimDataCustomField field = AbSimCustomFertigungsvorschlag.getField(i);

                String key = "CUSTOM_MODUL_REPORT_ENTRY_JOB_"
                        + AbSimCustomFertigungsvorschlag.class.getName() + "_"
                        + field.getVarName();

                AppSettings.setSetting(key, field.getBezeichnung());

                enLang.add(key);

            }
        } else if (keyPartner.equals("RES")) {
            for (int i = 0; i < AbSimCustomMaschinengruppe.getFieldLength(); i++) {
                AbSimDataCustomField field = AbSimCustomMaschinengruppe.getField(i);
                
                String key = "CUSTOM_MODUL_REPORT_ENTRY_RES_"
                        + AbSimCustomMaschinengruppe.class.getName() + "_"
                        + field.getVarName();
                
                AppSettings.setSetting(key, field.getBezeichnung());
                
                enLang.add(key);
                
            }
            // For "RES" the fields of three custom classes are added one after another, all under
            // the same RES prefix.
            for (int i = 0; i < AbSimCustomFertigungsmittel.getFieldLength(); i++) {
                AbSimDataCustomField field = AbSimCustomFertigungsmittel.getField(i);
                
                String key = "CUSTOM_MODUL_REPORT_ENTRY_RES_"
                        + AbSimCustomFertigungsmittel.class.getName() + "_"
                        + field.getVarName();
                
                AppSettings.setSetting(key, field.getBezeichnung());
                
                enLang.add(key);
                
            }
            for (int i = 0; i < AbSimCustomMitarbeiter.getFieldLength(); i++) {
                AbSimDataCustomField field = AbSimCustomMitarbeiter.getField(i);
                
                String key = "CUSTOM_MODUL_REPORT_ENTRY_RES_"
                        + AbSimCustomMitarbeiter.class.getName() + "_"
                        + field.getVarName();
                
                AppSettings.setSetting(key, field.getBezeichnung());
                
                enLang.add(key);
                
            }
        } else if (keyPartner.equals("KUN")) {
            for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
                AbSimDataCustomField field = AbSimCustomVerkaufsposition.getField(i);
                
                String key = "CUSTOM_MODUL_REPORT_ENTRY_KUN_"
                        + AbSimCustomVerkaufsposition.class.getName() + "_"
                        + field.getVarName();
                
                AppSettings.setSetting(key, field.getBezeichnung());
                
                enLang.add(key);
                
            }
        } else if (keyPartner.equals("KDA")) {
            for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
                AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(i);

                String key = "CUSTOM_MODUL_REPORT_ENTRY_KDA_"
                        + AbSimCustomVerkaufsauftrag.class.getName() + "_"
                        + field.getVarName();

                AppSettings.setSetting(key, field.getBezeichnung());

                enLang.add(key);

            }
        } else if (keyPartner.equals("KD")) {
            for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
                AbSimDataCustomField field = AbSimCustomKunde.getField(i);
                
                String key = "CUSTOM_MODUL_REPORT_ENTRY_KD_"
                        + AbSimCustomKunde.class.getName() + "_"
                        + field.getVarName();
                
                AppSettings.setSetting(key, field.getBezeichnung());
                
                enLang.add(key);
                
            }
        } else if (keyPartner.equals("ART")) {
            for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++) {
                AbSimDataCustomField field = AbSimCustomArtikel.getField(i);
                
                String key = "CUSTOM_MODUL_REPORT_ENTRY_ART_"
                        + AbSimCustomArtikel.class.getName() + "_"
                        + field.getVarName();
                
                AppSettings.setSetting(key, field.getBezeichnung());
                
                enLang.add(key);
                
            }
        } else if (keyPartner.equals("AGS")) {
            for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++) {
                AbSimDataCustomField field = AbSimCustomArbeitsgang.getField(i);
                
                String key = "CUSTOM_MODUL_REPORT_ENTRY_AGS_"
                        + AbSimCustomArbeitsgang.class.getName() + "_"
                        + field.getVarName();
                
                AppSettings.setSetting(key, field.getBezeichnung());
                
                enLang.add(key);
                
            }
        } else if (keyPartner.equals("ABT")) {
            for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++) {
                AbSimDataCustomField field = AbSimCustomAbteilung.getField(i);
                
                String key = "CUSTOM_MODUL_REPORT_ENTRY_ABT_"
                        + AbSimCustomAbteilung.class.getName() + "_"
                        + field.getVarName();
                
                AppSettings.setSetting(key, field.getBezeichnung());
                
                enLang.add(key);
                
            }
        } else if (keyPartner.equals("PUR")) {
            for (int i = 0; i < AbSimCustomBestellposition.getFieldLength(); i++) {
                AbSimDataCustomField field = AbSimCustomBestellposition.getField(i);

                String key = "CUSTOM_MODUL_REPORT_ENTRY_PUR_"
                        + AbSimCustomBestellposition.class.getName() + "_"
                        + field.getVarName();

                AppSettings.setSetting(key, field.getBezeichnung());

                enLang.add(key);

            }
        } else if (keyPartner.equals("PRJ")) {
            for (int i = 0; i < AbSimCustomProjekt.getFieldLength(); i++) {
                AbSimDataCustomField field = AbSimCustomProjekt.getField(i);

                String key = "CUSTOM_MODUL_REPORT_ENTRY_PRJ_"
                        + AbSimCustomProjekt.class.getName() + "_"
                        + field.getVarName();

                AppSettings.setSetting(key, field.getBezeichnung());

                enLang.add(key);

            }
        }
        
        return enLang;
        
    }
    
    
    /**
     * 
     * Report der Daten
     * 
     * @return das Reportobjekt
     */
    public SimReport getReport() {
        
        return report;
    }
    
    
    /**
     * 
     * Comparator zum Sortieren der SimReportComboBoxItems
     * 
     */
    class SimReportComboBoxItemComparator implements Comparator<SimReportComboBoxItem> {

        @Override
        public int compare(SimReportComboBoxItem o1, SimReportComboBoxItem o2) {
            String value1 = o1.getValue();
            String value2 = o2.getValue();
            
            // Both values are stripped of the sub-entry tags before comparing, so sub entries are
            // sorted by their plain text together with the main entries. A value must then be long
            // enough to hold both the prefix and the suffix.
            if(value1.startsWith(htmlQualifierSubEntriesPrefix)) {
                // HTML-Tags entfernen
                value1 = value1.substring(htmlQualifierSubEntriesPrefix.length(), value1.length() - htmlQualifierSubEntriesSuffix.length());
            }
            
            if(value2.startsWith(htmlQualifierSubEntriesPrefix)) {
                // HTML-Tags entfernen
                value2 = value2.substring(htmlQualifierSubEntriesPrefix.length(), value2.length() - htmlQualifierSubEntriesSuffix.length());
            }
            
            // Compare
            return value1.compareTo(value2);
        }
        
    }
    
}
