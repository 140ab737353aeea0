/*
 * Builds the page footer section of the report designer: a header row with a combo box of entry
 * keys and buttons to add an entry or choose a font, above a horizontally scrolling row of
 * SimReportDesignerEntry panels. Those panels stand for the report's page footer list. That list
 * in SimReport is what gets edited, and each change is followed by getEntryPanel, which recreates
 * all entry panels, sorts them, renumbers their indices from 0 and applies the footer font. Entry
 * panels call back here to delete. After a move they find this panel as an ancestor, reach the
 * same list through getReport and call reloadReport.
 */
package de.talrarel.simmodul.report.designer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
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
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import say.swing.JFontChooser;

public class SimReportDesignerPageFooter extends JPanel implements ActionListener, ISimReportDesignerEntryCreator
{
    private static final long serialVersionUID = 1L;

    private JLabel lbEntry = new JLabel(AppSettings.getSetting("MODUL_REPORT_LB_ENTRY"));
    private JComboBox cbEntries = new JComboBox();
    private JButton btAdd = new JButton(SimIcon.reportSubAdd);
    private JButton btColor = new JButton(SimIcon.colorIcon);
    private JButton btFont = new JButton(SimIcon.reportSubFont);
    /**
     * Panels built by the last getEntryPanel call, in sorted order; cleared and refilled on every
     * rebuild.
     */
    private List<SimReportDesignerEntry> entryList = new ArrayList<SimReportDesignerEntry>();
    private JToolBar tb = new JToolBar();
    /**
     * Holds the row of entry panels; its viewport view is replaced on every rebuild. Its preferred
     * height is 70 scaled by the layout factor, e.g. 140 for a scale of 3.
     */
    private JScrollPane scrollPaneEntryPanel = new JScrollPane();

    /**
     * Report whose page footer list and footer font this panel edits; set once in the constructor.
     */
    private SimReport report = null;

    /****************************************************************************
     * Konstruktor
     ****************************************************************************/
    public SimReportDesignerPageFooter(SimReport reportTemp)
    {
        super();

        this.report = reportTemp;

        init();
        // init must build the layout before reloadReport fills the combo box and the scroll pane;
        // false starts the scroll bar at 0.
        reloadReport(false);
    }

    /****************************************************************************
     * init
     ****************************************************************************/
    private void init()
    {
        /*
         * ScrollPane
         */
        scrollPaneEntryPanel.setPreferredSize(new Dimension(900,
                (int) (70 * (1 + (SimLayoutManager.scale - 1) / 2))));

        /*
         * Buttons
         */
        btAdd.setFocusable(false);
        btAdd.setFocusPainted(false);
        btFont.setFocusable(false);
        btFont.setFocusPainted(false);

        /*
         * ToolTip Text
         */
        btAdd.setToolTipText(AppSettings.getSetting("MODUL_REPORT_BT_TT_ADD"));
        btFont.setToolTipText(AppSettings.getSetting("MODUL_REPORT_BT_TT_FONT"));

        /*
         * Listener
         */
        btAdd.addActionListener(this);
        btFont.addActionListener(this);

        /*
         * Toolbar
         */
        tb.add(btAdd);
        tb.add(btFont);
        tb.setFloatable(false);

        /*
         * Border
         */
        setBorder(BorderFactory.createTitledBorder(AppSettings.getSetting("MODUL_REPORT_LB_PAGE_FOOTER")));

        /*
         * Grundpanel initialisieren (this)
         * Subpanel muss in ein Panel
         */
        GridBagConstraints gridConstraints = new GridBagConstraints();
        this.setLayout(new GridBagLayout());
        gridConstraints.fill = GridBagConstraints.BOTH;
        gridConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridConstraints.insets = new Insets(0, 2, 0, 2);
        gridConstraints.gridwidth = 1;
        gridConstraints.weightx = 0.0f;
        gridConstraints.gridheight = 1;
        gridConstraints.weighty = 0;

        gridConstraints.gridx = 0;
        gridConstraints.gridy = 0;
        this.add(getHeaderPanel(), gridConstraints);

        gridConstraints.gridx = 0;
        gridConstraints.gridy = 1;
        this.add(scrollPaneEntryPanel, gridConstraints);

        gridConstraints.gridx = 0;
        gridConstraints.gridy = 2;
        gridConstraints.weightx = 1.0f;
        gridConstraints.weighty = 1.0f;
        gridConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // The empty filler takes all spare space, so the header row and the scroll pane stay at
        // the top left.
        this.add(new JPanel(), gridConstraints);
    }

    /****************************************************************************
     * getHeaderPanel
     ****************************************************************************/
    private JPanel getHeaderPanel()
    {
        JPanel panel = new JPanel();

        /*
         * Panel initialisieren
         */
        GridBagConstraints gridConstraints = new GridBagConstraints();
        panel.setLayout(new GridBagLayout());
        gridConstraints.fill = GridBagConstraints.BOTH;
        gridConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridConstraints.insets = new Insets(0, 2, 2, 2);
        gridConstraints.gridwidth = 1;
        gridConstraints.weightx = 0.0f;
        gridConstraints.gridheight = 1;
        gridConstraints.weighty = 0;

        /*
         * ComboBox
         */
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 0;
        panel.add(lbEntry, gridConstraints);

        gridConstraints.gridx = 1;
        gridConstraints.gridy = 0;
        panel.add(cbEntries, gridConstraints);

        /*
         * ToolBar
         */
        gridConstraints.gridx = 2;
        gridConstraints.gridy = 0;
        panel.add(tb, gridConstraints);

        // Filler with all the weight keeps label, combo box and toolbar packed to the left.
        gridConstraints.gridx = 3;
        gridConstraints.gridy = 0;
        gridConstraints.weightx = 1.0f;
        gridConstraints.weighty = 1.0f;
        gridConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(new JPanel(), gridConstraints);

        return panel;
    }

    /****************************************************************************
     * getEntryPanel
     ****************************************************************************/
    private JPanel getEntryPanel()
    {
        // Entry panels are recreated from the report list each time, with this panel as their
        // creator and the sort button not initialised from the entry.
        entryList.clear();
        for (SimReportEntry entry : report.getReportPageFooter())
        {
            entryList.add(new SimReportDesignerEntry(this, entry, false));
        }
        // Sorted by SimReportEntryComparator before renumbering, so an index swapped by a move
        // decides the entry's new position.
        Collections.sort(entryList, new SimReportEntryComparator(true));

        JPanel panel = new JPanel();

        /*
         * Panel initialisieren
         */
        GridBagConstraints gridConstraints = new GridBagConstraints();
        panel.setLayout(new GridBagLayout());
        gridConstraints.fill = GridBagConstraints.BOTH;
        gridConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridConstraints.insets = new Insets(2, 2, 2, 2);
        gridConstraints.gridwidth = 1;
        gridConstraints.weightx = 0.0f;
        gridConstraints.gridheight = 1;
        gridConstraints.weighty = 0;

        int index = 0;
        for (SimReportDesignerEntry he : entryList)
        {
            // When no footer font is set yet, the first entry's label font becomes the report's
            // footer font, and every later entry then receives that font.
            if (report.getReportPageFooterFont() != null)
            {
                he.getLbEntryName().setFont(report.getReportPageFooterFont());
            }
            else
            {
                report.setReportPageFooterFont(he.getLbEntryName().getFont());
            }

            // Renumbers in sorted order and closes gaps: indices 0, 2, 3 left after a deletion
            // become 0, 1, 2. The add action relies on this when it takes the list size as the
            // next index.
            he.getSimReportEntry().setIndex(index);
            gridConstraints.gridx = index++;
            gridConstraints.gridy = 0;

            panel.add(he, gridConstraints);
        }

        // The extra increment puts the filler in column n+1 for n entries; its weights take the
        // spare width so the entries stay left-aligned.
        index++;
        gridConstraints.gridx = index;
        gridConstraints.gridy = 0;
        gridConstraints.weightx = 1.0f;
        gridConstraints.weighty = 1.0f;
        gridConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(new JPanel(), gridConstraints);

        return panel;
    }

    /****************************************************************************
     * updatecbEntries
     ****************************************************************************/
    private void updatecbEntries(List<String> simDbColumnsItemsTemp)
    {
        // Refilled on each reload, so the combo box lists the settings keys found at that moment.
        cbEntries.removeAllItems();

        for (String item : simDbColumnsItemsTemp)
        {
            cbEntries.addItem(SimReportComboBoxItem.getItem(item));
        }
    }

    /****************************************************************************
     * actionPerformed
     ****************************************************************************/
    @Override
    public void actionPerformed(final ActionEvent evt)
    {
        if (evt.getSource().equals(btAdd))
        {
            // An add needs a selected item whose text is not blank; the item's key names the entry
            // type.
            if (cbEntries.getSelectedItem() != null)
                if (!cbEntries.getSelectedItem().toString().trim().equals(""))
                {
                    String key = ((SimReportComboBoxItem) cbEntries.getSelectedItem()).getKey();

                    // With indices kept at 0..n-1 by getEntryPanel, the list size places the new
                    // entry last; three entries give index 3.
                    int index = report.getReportPageFooter().size();
                    SimReportEntry entry = null;

                    // Keys containing _ENTRY_AG_ are created with the third argument true, all
                    // others with false.
                    if (key.contains("_ENTRY_AG_"))
                    {
                        entry = new SimReportEntry(key, index, true);
                    }
                    else
                    {
                        entry = new SimReportEntry(key, index, false);
                    }

                    /*
                     * Freitext abfragen und setzen
                     */
                    if (key.equals("MODUL_REPORT_ENTRY_ALL_FREI"))
                    {
                        // For the free-text key the typed text fills both the internal and the
                        // modified text.
                        entry.setEntryInternalText(getEntryText());
                        entry.setEntryModifiedText(entry.getEntryInternalText());
                    }

                    // Appended to the report list; the reload at the end of this method turns it
                    // into a new panel.
                    report.getReportPageFooter().add(entry);

                    entryList.listIterator().add(new SimReportDesignerEntry(this, entry, false));
                }
        }

        if (evt.getSource().equals(btFont))
        {
            JFontChooser fontChooser = new JFontChooser();
            // The chooser starts on the stored footer font, or on a plain label's default font if
            // none is stored.
            if (report.getReportPageFooterFont() != null)
            {
                fontChooser.setSelectedFont(report.getReportPageFooterFont());
            }
            else
            {
                JLabel lbTemp = new JLabel();
                fontChooser.setSelectedFont(lbTemp.getFont());
            }

            int result = fontChooser.showDialog(this);
            if (result == JFontChooser.OK_OPTION)
            {
                // Only OK stores the font; the reload below applies it to every entry label.
                report.setReportPageFooterFont(fontChooser.getSelectedFont());
            }
        }

        /*
         * Neuladen
         */
        int scrollbarValue = scrollPaneEntryPanel.getHorizontalScrollBar().getValue();
        // Runs after every action, even an add with nothing selected; the horizontal scroll value
        // read before is restored after the view is replaced.
        scrollPaneEntryPanel.setViewportView(getEntryPanel());
        scrollPaneEntryPanel.getHorizontalScrollBar().setValue(scrollbarValue);
    }

    /****************************************************************************
     * deleteSimReportDesignerEntry
     ****************************************************************************/
    @Override
    public void deleteSimReportDesignerEntry(SimReportEntry entry)
    {
        // Called from an entry panel's delete button; the entry is removed from the report list by
        // equality, then the panels are rebuilt and renumbered with the scroll position kept.
        report.getReportPageFooter().remove(entry);

        /*
         * Neuladen
         */
        int scrollbarValue = scrollPaneEntryPanel.getHorizontalScrollBar().getValue();
        scrollPaneEntryPanel.setViewportView(getEntryPanel());
        scrollPaneEntryPanel.getHorizontalScrollBar().setValue(scrollbarValue);
    }

    /****************************************************************************
     * getEntryAllList
     ****************************************************************************/
    private List<String> getEntryAllList()
    {
        List<String> l = new ArrayList<String>();

        // Every settings key with this prefix becomes a combo box choice, in the order AppSettings
        // returns them.
        for (String key : AppSettings.getSettingsKeysWithPrefix("MODUL_REPORT_ENTRY_ALL_"))
        {
            l.add(key);
        }

        return l;
    }

    /****************************************************************************
     * reloadReport
     ****************************************************************************/
    public void reloadReport(boolean withScrollbarPosition)
    {
        /*
         * ComboBox
         */
        updatecbEntries(getEntryAllList());

        /*
         * Position der Scrollbar
         */
        int scrollbarValue = 0;

        /*
         * Scrollbar wird nur bei ein paar Optionen übernommen
         */
        if (withScrollbarPosition)
        {
            // Entry panels pass true after a move so the view does not jump; the constructor
            // passes false.
            scrollbarValue = scrollPaneEntryPanel.getHorizontalScrollBar().getValue();
        }

        /*
         * Panels werden geladen
         */
        scrollPaneEntryPanel.setViewportView(getEntryPanel());

        /*
         * Scrollbar wird (ggf.) übernommen
         */
        scrollPaneEntryPanel.getHorizontalScrollBar().setValue(scrollbarValue);
    }

    /****************************************************************************
     * getEntryText
     ****************************************************************************/
    private String getEntryText()
    {
        // Asks once for free text in a modal dialog and returns the field text as typed, without
        // any character check.
        String textUserInput = "";

        final JTextField field = new JTextField("");

        Object[] msg =
            { AppSettings.getSetting("MODUL_REPORT_FREITEXT"), field };

        final JOptionPane optionPane = new JOptionPane(msg,
                JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION);
        optionPane.createDialog(null, AppSettings.getSetting("MODUL_REPORT_FREITEXT_EINGABE")).setVisible(true);

        textUserInput = field.getText();

        return textUserInput;
    }

    /****************************************************************************
     * getReport
     ****************************************************************************/
    public SimReport getReport()
    {
        // Entry panels use this to reach the page footer list when they move an entry.
        return report;
    }
}
