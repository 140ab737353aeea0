/*
 * Shows one report entry inside a designer section as a bordered panel, with its display text on
 * top and a toolbar below. The toolbar has buttons to edit the text, cycle the sort direction,
 * move the entry left or right, and delete it. Each button action writes straight into the shared
 * SimReportEntry. Deletion is handed to the ISimReportDesignerEntryCreator given at construction.
 * A move walks up the Swing parent chain to the enclosing section panel, swaps index values with
 * the neighbouring entry in that section's list from the report, and asks the section to reload,
 * which rebuilds the entry panels.
 */
package de.talrarel.simmodul.report.designer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.report.ISimReportEntry;
import de.talrarel.simmodul.report.elements.SimReportEntry;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class SimReportDesignerEntry extends JPanel implements ActionListener, ISimReportEntry
{
    private static final long serialVersionUID = 1L;

    /**
     * Section panel that created this entry; it is only used to hand the delete action back so the
     * creator can remove the entry from its list.
     */
    private ISimReportDesignerEntryCreator subPanel = null;
    /**
     * Entry shown and edited here; text, sort direction and index changed by the buttons go
     * directly into this object, which the section panels also hold in the report's lists.
     */
    private SimReportEntry reportEntry = null;

    private JLabel lbEntryName = new JLabel("");

    /**
     * Starts with the sort-off icon; initSortable may replace it, and each click changes the icon
     * together with the entry's sort direction.
     */
    private JButton btSort = new JButton(SimIcon.sort_off);
    private JButton btDelete = new JButton(SimIcon.reportSubDel);
    private JButton btLinks = new JButton(SimIcon.arrow_left);
    private JButton btRechts = new JButton(SimIcon.arrow_right);
    private JButton btText = new JButton(SimIcon.text_replace);
    private JToolBar tb = new JToolBar();

    /****************************************************************************
     * Konstruktor
     ****************************************************************************/
    public SimReportDesignerEntry(ISimReportDesignerEntryCreator subPanelTemp, SimReportEntry reportEntryTemp, boolean isSortable)
    {
        super();

        subPanel = subPanelTemp;
        reportEntry = reportEntryTemp;

        // initSortable reads the entry's sort direction, so both fields must be assigned before it
        // runs, and before init builds the toolbar from the buttons.
        initSortable(isSortable);

        init();
    }

    /****************************************************************************
     * init
     ****************************************************************************/
    private void init()
    {
        /*
         * Labels füllen
         */
        lbEntryName.setText(reportEntry.getEntryModifiedText());

        /*
         * ToolTip Text
         */
        btText.setToolTipText(AppSettings.getSetting("MODUL_REPORT_BT_TT_TEXT"));
        btSort.setToolTipText(AppSettings.getSetting("MODUL_REPORT_BT_TT_SORT"));
        btLinks.setToolTipText(AppSettings.getSetting("MODUL_REPORT_BT_TT_LEFT"));
        btRechts.setToolTipText(AppSettings.getSetting("MODUL_REPORT_BT_TT_RIGHT"));
        btDelete.setToolTipText(AppSettings.getSetting("MODUL_REPORT_BT_TT_DELETE"));

        /*
         * Buttons
         */
        btText.setFocusPainted(false);
        // Non-focusable buttons do not take keyboard focus when clicked and draw no focus ring.
        btText.setFocusable(false);
        btSort.setFocusPainted(false);
        btSort.setFocusable(false);
        btLinks.setFocusPainted(false);
        btLinks.setFocusable(false);
        btRechts.setFocusPainted(false);
        btRechts.setFocusable(false);
        btDelete.setFocusPainted(false);
        btDelete.setFocusable(false);

        /*
         * Listener
         */
        btSort.addActionListener(this);
        // All five buttons share this panel as listener; actionPerformed tells them apart by event
        // source.
        btDelete.addActionListener(this);
        btLinks.addActionListener(this);
        btRechts.addActionListener(this);
        btText.addActionListener(this);

        /*
         * Toolbar
         */
        tb.add(btText);
        tb.add(btSort);
        tb.add(btLinks);
        tb.add(btRechts);
        tb.add(btDelete);
        tb.setFloatable(false);

        setBorder(BorderFactory.createEtchedBorder());

        /*
         * Grundpanel initialisieren (this)
         */
        GridBagConstraints gridConstraints = new GridBagConstraints();
        this.setLayout(new GridBagLayout());
        gridConstraints.fill = GridBagConstraints.BOTH;
        gridConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridConstraints.insets = new Insets(2, 4, 0, 4);
        gridConstraints.gridwidth = 1;
        gridConstraints.weightx = 0.0f;
        gridConstraints.gridheight = 1;
        gridConstraints.weighty = 0;

        /*
         * Label zum Eintrag
         */
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 0;
        // The label row gets the horizontal weight, so it stretches with the panel width.
        gridConstraints.weightx = 1.0f;
        this.add(lbEntryName, gridConstraints);

        /*
         * ToolBar
         */
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 1;
        gridConstraints.weightx = 0;
        gridConstraints.insets = new Insets(0, 4, 0, 4);
        // A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, so the toolbar takes
        // the rest of the row and column below the label.
        gridConstraints.gridheight = 0;
        gridConstraints.gridwidth = 0;
        this.add(tb, gridConstraints);
    }

    /****************************************************************************
     * initSortable
     ****************************************************************************/
    private void initSortable(boolean sortable)
    {
        // For a non-sortable entry nothing changes and the button keeps the sort-off icon; a
        // stored direction other than asc, desc or off also leaves that icon.
        if (sortable)
        {
            if (reportEntry.getSortDirection().equals("asc"))
            {
                btSort.setIcon(SimIcon.sort_asc);
            }

            if (reportEntry.getSortDirection().equals("desc"))
            {
                btSort.setIcon(SimIcon.sort_desc);
            }

            if (reportEntry.getSortDirection().equals("off"))
            {
                btSort.setIcon(SimIcon.sort_off);
            }
        }
    }

    /****************************************************************************
     * actionPerformed
     ****************************************************************************/
    @Override
    public void actionPerformed(final ActionEvent evt)
    {
        // The checks are separate ifs, but an event has one source, so only one branch does any
        // work.
        if (evt.getSource().equals(btText))
        {
            // getEntryText blocks in a modal dialog until the text holds none of the refused
            // characters; the result becomes the modified text and the label is refreshed from it.
            reportEntry.setEntryModifiedText(getEntryText());
            lbEntryName.setText(reportEntry.getEntryModifiedText());
        }

        if (evt.getSource().equals(btSort))
        {
            // Cycles off, asc, desc, back to off; for example a click on an asc entry stores desc
            // and shows the descending icon, and any other stored value is left as it is.
            if (reportEntry.getSortDirection().equals("off"))
            {
                reportEntry.setSortDirection("asc");
                btSort.setIcon(SimIcon.sort_asc);
            }
            else if (reportEntry.getSortDirection().equals("asc"))
            {
                reportEntry.setSortDirection("desc");
                btSort.setIcon(SimIcon.sort_desc);
            }
            else if (reportEntry.getSortDirection().equals("desc"))
            {
                reportEntry.setSortDirection("off");
                btSort.setIcon(SimIcon.sort_off);
            }

        }

        if (evt.getSource().equals(btDelete))
        {
            // Removing the entry from the report list and rebuilding the panels is left to the
            // creator.
            subPanel.deleteSimReportDesignerEntry(reportEntry);
        }

        if (evt.getSource().equals(btLinks))
        {
            int index = reportEntry.getIndex();

            // The first entry, index 0, has no left neighbour, so a click on it does nothing.
            if (index > 0)
            {
                /*
                 * Übergeordnetes Panel suchen, Eintrag in dessen Liste nach
                 * links verschieben und neu laden
                 */
                boolean continueSearch = true;
                Container searchParent = getParent();
                // Walks up the container chain from the direct parent until it meets one of the
                // five section panel types; that type decides which report list is reordered and
                // how the section reloads.
                while (continueSearch)
                {
                    if (searchParent instanceof SimReportDesignerReportHeader)
                    {
                        continueSearch = false;
                        SimReportDesignerReportHeader panelRHeader = (SimReportDesignerReportHeader) searchParent;
                        moveToLeft(index, panelRHeader.getReport().getReportHeader());

                        // The report header section reloads with two arguments; the other sections
                        // get true, which for the page footer keeps the horizontal scroll
                        // position.
                        panelRHeader.reloadReport(false, true);
                    }

                    if (searchParent instanceof SimReportDesignerPageHeader)
                    {
                        continueSearch = false;
                        SimReportDesignerPageHeader panelPHeader = (SimReportDesignerPageHeader) searchParent;
                        moveToLeft(index, panelPHeader.getReport().getReportPageHeader());

                        panelPHeader.reloadReport(true);
                    }

                    if (searchParent instanceof SimReportDesignerTable)
                    {
                        continueSearch = false;
                        SimReportDesignerTable panelTable = (SimReportDesignerTable) searchParent;
                        moveToLeft(index, panelTable.getReport().getReportColumnList());

                        panelTable.reloadReport(true);
                    }

                    if (searchParent instanceof SimReportDesignerPageFooter)
                    {
                        continueSearch = false;
                        SimReportDesignerPageFooter panelPFooter = (SimReportDesignerPageFooter) searchParent;
                        moveToLeft(index, panelPFooter.getReport().getReportPageFooter());

                        panelPFooter.reloadReport(true);
                    }

                    if (searchParent instanceof SimReportDesignerReportFooter)
                    {
                        continueSearch = false;
                        SimReportDesignerReportFooter panelRFooter = (SimReportDesignerReportFooter) searchParent;
                        moveToLeft(index, panelRFooter.getReport().getReportFooter());

                        panelRFooter.reloadReport(true);
                    }

                    // Still runs after a match, but continueSearch is already false, so the loop
                    // ends there.
                    searchParent = searchParent.getParent();
                }
            }
        }

        if (evt.getSource().equals(btRechts))
        {
            // There is no bound check here; for the last entry moveToRight finds no neighbour and
            // changes nothing, though the section is still reloaded.
            int index = reportEntry.getIndex();

            /*
             * Übergeordnetes Panel suchen, Eintrag in dessen Liste nach
             * rechts verschieben und neu laden
             */
            boolean continueSearch = true;
            Container searchParent = getParent();
            while (continueSearch)
            {
                if (searchParent instanceof SimReportDesignerReportHeader)
                {
                    continueSearch = false;
                    SimReportDesignerReportHeader panelRHeader = (SimReportDesignerReportHeader) searchParent;
                    moveToRight(index, panelRHeader.getReport().getReportHeader());

                    panelRHeader.reloadReport(false, true);
                }

                if (searchParent instanceof SimReportDesignerPageHeader)
                {
                    continueSearch = false;
                    SimReportDesignerPageHeader panelPHeader = (SimReportDesignerPageHeader) searchParent;
                    moveToRight(index, panelPHeader.getReport().getReportPageHeader());

                    panelPHeader.reloadReport(true);
                }

                if (searchParent instanceof SimReportDesignerTable)
                {
                    continueSearch = false;
                    SimReportDesignerTable panelTable = (SimReportDesignerTable) searchParent;
                    moveToRight(index, panelTable.getReport().getReportColumnList());

                    panelTable.reloadReport(true);
                }

                if (searchParent instanceof SimReportDesignerPageFooter)
                {
                    continueSearch = false;
                    SimReportDesignerPageFooter panelPFooter = (SimReportDesignerPageFooter) searchParent;
                    moveToRight(index, panelPFooter.getReport().getReportPageFooter());

                    panelPFooter.reloadReport(true);
                }

                if (searchParent instanceof SimReportDesignerReportFooter)
                {
                    continueSearch = false;
                    SimReportDesignerReportFooter panelRFooter = (SimReportDesignerReportFooter) searchParent;
                    moveToRight(index, panelRFooter.getReport().getReportFooter());

                    panelRFooter.reloadReport(true);
                }

                searchParent = searchParent.getParent();
            }
        }
    }

    /****************************************************************************
     * moveToLeft
     ****************************************************************************/
    private void moveToLeft(int index, List<SimReportEntry> reportEntryElements)
    {
        SimReportEntry eTausch = null;

        // Swaps index values with the entry one place to the left: for index 3 the neighbour gets
        // 3 and this entry 2. The list order is untouched; the page footer's reload sorts by the
        // new indices. If several entries hold index-1, the last one found is used.
        for (SimReportEntry e : reportEntryElements)
        {
            if (e.getIndex() == (index - 1))
            {
                eTausch = e;
            }
        }

        // Only reached with index > 0, and expects the section to number its entries without gaps,
        // so that a neighbour at index-1 exists.
        eTausch.setIndex(index);
        this.reportEntry.setIndex(index - 1);
    }

    /****************************************************************************
     * moveToRight
     ****************************************************************************/
    private void moveToRight(int index, List<SimReportEntry> reportEntryElements)
    {
        SimReportEntry eTausch = null;

        // Same search as moveToLeft on the right side: for index 2 with a neighbour at 3, the
        // neighbour gets 2 and this entry 3.
        for (SimReportEntry e : reportEntryElements)
        {
            if (e.getIndex() == (index + 1))
            {
                eTausch = e;
            }
        }

        // No entry at index+1 means this is the last entry, and both indices stay as they are.
        if (eTausch != null)
        {
            eTausch.setIndex(index);
            this.reportEntry.setIndex(index + 1);
        }
    }

    /****************************************************************************
     * getSimReportEntry
     ****************************************************************************/
    public SimReportEntry getSimReportEntry()
    {
        // Returns the same object as getReportEntry.
        return reportEntry;
    }

    /****************************************************************************
     * getIndex
     ****************************************************************************/
    @Override
    public int getIndex()
    {
        // Delegates to the entry, so the value always matches what the move actions and the
        // section's renumbering wrote last.
        return reportEntry.getIndex();
    }

    /****************************************************************************
     * getLbEntryName
     ****************************************************************************/
    public JLabel getLbEntryName()
    {
        // Exposed so the section panel can set the report's font for its section on this label.
        return lbEntryName;
    }

    /****************************************************************************
     * getReportEntry
     ****************************************************************************/
    public SimReportEntry getReportEntry()
    {
        return reportEntry;
    }

    /****************************************************************************
     * getEntryText
     ****************************************************************************/
    private String getEntryText()
    {
        // Characters refused in the entry text; the same list also builds the error message.
        List<String> stringsToCheck = new ArrayList<String>();
        stringsToCheck.add("#");
        stringsToCheck.add("\\");
        stringsToCheck.add("\"");
        stringsToCheck.add("'");
        stringsToCheck.add("=");
        boolean proceed = false;

        /*
         * Frage nach einer Neuen Spaltenbeschreibung
         */
        String textUserInput = reportEntry.getEntryModifiedText();

        // Repeats the dialog, prefilled with the last input, until a text without any refused
        // character is given.
        while (!proceed)
        {
            proceed = true;

            // A fresh field each round carries the rejected text over, so the user can correct it
            // instead of retyping it.
            final JTextField field = new JTextField(textUserInput);

            Object[] msg =
                { AppSettings.getSetting("MODUL_REPORT_FREITEXT"), field };

            final JOptionPane optionPane = new JOptionPane(msg, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION);
            // createDialog returns a modal dialog, so setVisible blocks until it closes; the field
            // text is then read however the dialog was closed.
            optionPane.createDialog(null, AppSettings.getSetting("MODUL_REPORT_FREITEXT_EINGABE")).setVisible(true);

            textUserInput = field.getText();

            // Echoes each input to standard output.
            System.out.println(textUserInput);

            /*
             * Eingabe mit Sonderzeichen wird abgelehnt und erneut abgefragt
             */
            if (textUserInput != null)
            {
                if (stringHasSpecialCharacters(textUserInput, stringsToCheck))
                {
                    // The message is the setting text, a line break, and each refused string
                    // followed by a space.
                    String errorText = AppSettings.getSetting("MODUL_LB_ERROR_SONDERZEICHEN") + "\r\n";
                    for (String s : stringsToCheck)
                    {
                        errorText += s + " ";
                    }

                    JOptionPane.showMessageDialog(null, errorText, AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
                    proceed = false;
                }
            }
        }

        // Returns the first input that passed the check.
        return textUserInput;
    }

    /****************************************************************************
     * stringHasSpecialCharacters
     ****************************************************************************/
    private boolean stringHasSpecialCharacters(String stringToCheck, List<String> stringsToCheck)
    {
        // Returns true at the first contained string; an empty check list yields false.
        boolean hasSpecialCharaceters = false;

        for (String s : stringsToCheck)
        {
            if (stringToCheck.contains(s))
            {
                hasSpecialCharaceters = true;
                break;
            }
        }

        return hasSpecialCharaceters;
    }
}
