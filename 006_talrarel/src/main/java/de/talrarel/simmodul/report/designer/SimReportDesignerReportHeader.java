/*
 * Builds the report-header section of the report designer, a titled panel with a picker of entry
 * keys, add and font buttons, and a horizontally scrolling row of entry widgets. The row is
 * rebuilt from the report model's header list each time it changes, and rebuilding renumbers the
 * entries by their sorted position. Button clicks change the model and then reload this section
 * and the page header, table, page footer and report footer sections. The report's entry point
 * decides which frame initialisation runs before the picker is filled.
 */
package de.talrarel.simmodul.report.designer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.report.SimReportComboBoxItem;
import de.talrarel.simmodul.report.SimReportFrame;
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

public class SimReportDesignerReportHeader extends JPanel implements ActionListener, ISimReportDesignerEntryCreator
{
    private static final long serialVersionUID = 1L;

    /**
     * Mirrors the report's header entries as widgets, cleared and refilled on every rebuild of the
     * column panel.
     */
    private List<SimReportDesignerEntry> colList = new ArrayList<>();
    private JLabel lbColumns = new JLabel(AppSettings.getSetting("MODUL_REPORT_LB_ENTRY"));
    private JComboBox cbColumnEntries = new JComboBox();
    private JButton btAdd = new JButton(SimIcon.reportSubAdd);
    private JButton btColor = new JButton(SimIcon.colorIcon);
    private JButton btFont = new JButton(SimIcon.reportSubFont);
    private JToolBar tbReportObjects = new JToolBar();
    private JScrollPane scrollPaneColumnPanel = new JScrollPane();
    
    private SimReport report = null;
    private SimReportFrame reportFrame = null;

    /**
     * Builds the layout first, then fills the picker and the entry row; reload is passed on to the
     * frame's init call.
     */
    public SimReportDesignerReportHeader(SimReportFrame reportFrame, SimReport report, boolean reload)
    {
        this.reportFrame = reportFrame;
        this.report = report;
        init();
        reloadReport(reload, false);
    }

    private void init()
    {   
        // Row height grows with half of the extra scale, so a scale of 3 gives 70 * (1 + 1) = 140
        // pixels.
        scrollPaneColumnPanel.setPreferredSize(new Dimension(900, (int) (70 * (1 + (SimLayoutManager.scale-1)/2))));
        
        btAdd.setFocusable(false);
        btAdd.setFocusPainted(false);
        btFont.setFocusable(false);
        btFont.setFocusPainted(false);

        btAdd.setToolTipText(AppSettings.getSetting("MODUL_REPORT_BT_TT_ADD"));
        btFont.setToolTipText(AppSettings.getSetting("MODUL_REPORT_BT_TT_FONT"));
        
        btAdd.addActionListener(this);
        btFont.addActionListener(this);
        
        tbReportObjects.add(btAdd);
        tbReportObjects.add(btFont);
        tbReportObjects.setFloatable(false);

        this.setBorder(BorderFactory.createTitledBorder(AppSettings.getSetting("MODUL_REPORT_LB_REPORT_HEADER")));

        GridBagConstraints gbc = new GridBagConstraints(); 
        this.setLayout(new GridBagLayout()); 
        gbc.fill = GridBagConstraints.BOTH; 
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 2, 0, 2);
        gbc.gridwidth = 1;  
        gbc.weightx = 0.0;  
        gbc.gridheight = 1;  
        gbc.weighty = 0.0; 
        gbc.gridx = 0; 
        gbc.gridy = 0; 
        // Header row sits at row 0 and the scroll pane at row 1, both with zero weight, so they
        // keep their preferred size.
        this.add(getHeaderPanel(), gbc);
        
        gbc.gridx = 0; gbc.gridy = 1;         
        add(scrollPaneColumnPanel, gbc);
        
        // The filler at row 2 takes all spare width and height, which pins the first two rows to
        // the top left.
        gbc.gridx = 0; gbc.gridy = 2;  
        gbc.weightx = 1.0;  
        gbc.weighty = 1.0; 
        gbc.gridheight = GridBagConstraints.REMAINDER;                 
        gbc.gridwidth = GridBagConstraints.REMAINDER;         
        add(new JPanel(), gbc); //Um den Rest aufzufüllen
    }
    
    private JPanel getHeaderPanel()
    {
        // Label, picker and toolbar fill columns 0 to 2, and a weighted filler in column 3 keeps
        // them packed to the left.
        JPanel jpanel = new JPanel();
        
        GridBagConstraints gbc = new GridBagConstraints(); 
        jpanel.setLayout(new GridBagLayout()); 
        gbc.fill = GridBagConstraints.BOTH; 
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 2, 2, 2);
        gbc.gridwidth = 1;  
        gbc.weightx = 0.0;  
        gbc.gridheight = 1;  
        gbc.weighty = 0.0; 
        gbc.gridx = 0; 
        gbc.gridy = 0; 
        jpanel.add(lbColumns, gbc);
        gbc.gridx = 1; 
        gbc.gridy = 0; 
        jpanel.add(cbColumnEntries, gbc);
        gbc.gridx = 2; 
        gbc.gridy = 0; 
        jpanel.add(tbReportObjects, gbc);
        
        gbc.gridx = 3; gbc.gridy = 0;  
        gbc.weightx = 1.0;  
        gbc.weighty = 1.0; 
        gbc.gridheight = GridBagConstraints.REMAINDER;                 
        gbc.gridwidth = GridBagConstraints.REMAINDER;         
        jpanel.add(new JPanel(), gbc); //Um den Rest aufzufüllen
        
        return jpanel;
    }
    
    private JPanel getColumnPanel()
    {
        // Widgets are always recreated from the model, so the model's header list is the single
        // source of entries.
        colList.clear();
        
        for (SimReportEntry sre: report.getReportHeader())
        {
            colList.add(new SimReportDesignerEntry(this, sre, false));
        }
        // Sorting comes before indexing, so the indices set below follow the comparator's order
        // and run 0 to n-1 without gaps.
        Collections.sort(colList, new SimReportEntryComparator(true));
        
        JPanel panel = new JPanel();             
        GridBagConstraints gbc = new GridBagConstraints(); 
        panel.setLayout(new GridBagLayout()); 
        gbc.fill = GridBagConstraints.BOTH; 
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridwidth = 1;  
        gbc.weightx = 0.0;  
        gbc.gridheight = 1;  
        gbc.weighty = 0.0;         
        int cpGridy = 0; 
        
        for (SimReportDesignerEntry srdr: colList)
        {
            // The first rebuild with no stored font copies a label's default font into the report,
            // so later rebuilds and the font chooser find a font already set; an empty header
            // stores nothing.
            if (report.getReportHeaderFont() != null)
            {
                srdr.getLbEntryName().setFont(report.getReportHeaderFont());    
            } 
            else
            {
                report.setReportHeaderFont(srdr.getLbEntryName().getFont());
            }
            srdr.getSimReportEntry().setIndex(cpGridy);
            // The counter is used as the column, so entries are laid out left to right in one row.
            gbc.gridx = cpGridy; gbc.gridy = 0;
            panel.add(srdr, gbc);
            cpGridy++;
        }
        
        // The filler goes after the last entry with full weight and absorbs the spare width; with
        // no entries the panel holds only the filler.
        cpGridy++;
        gbc.gridx = cpGridy; gbc.gridy = 0;  
        gbc.weightx = 1.0;  
        gbc.weighty = 1.0; 
        gbc.gridheight = GridBagConstraints.REMAINDER;                 
        gbc.gridwidth = GridBagConstraints.REMAINDER;         
        panel.add(new JPanel(), gbc); //Um den Rest aufzufüllen
        
        return panel;
    }
    
    private void updateCbColumnEntries(List<String> columns)
    {
        // Each key is wrapped by SimReportComboBoxItem.getItem, and getKey on the selected item
        // recovers the key when an entry is added.
        cbColumnEntries.removeAllItems();
        for (String colName: columns)
        {
            cbColumnEntries.addItem(SimReportComboBoxItem.getItem(colName));
        }
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource().equals(btAdd))
        {
            // Nothing is added when no item is selected or its shown text is blank.
            if ((cbColumnEntries.getSelectedItem() != null) && ! cbColumnEntries.getSelectedItem().toString().trim().equals(""))
            {
                String entryInternalText = ((SimReportComboBoxItem)cbColumnEntries.getSelectedItem()).getKey();
            
                // The new entry takes the current header size as its index, so with three entries
                // it gets index 3 and lands at the end until the next sort.
                int index = report.getReportHeader().size();
                SimReportEntry srie = null;
                
                // Keys containing "_ENTRY_AG_" are built with the flag set to true and all others
                // with false.
                if (entryInternalText.contains("_ENTRY_AG_"))
                {
                    srie = new SimReportEntry(entryInternalText, index, true);
                }
                else
                {
                    srie = new SimReportEntry(entryInternalText, index, false);
                }
                            
                // For the free-text key, the typed text replaces the key and becomes both the
                // internal and the modified text, so closing the prompt empty gives an empty
                // entry.
                if (entryInternalText.equals("MODUL_REPORT_ENTRY_ALL_FREI"))
                {
                    srie.setEntryInternalText(getEntryText());
                    srie.setEntryModifiedText(srie.getEntryInternalText());
                }
                report.getReportHeader().add(srie);
                colList.listIterator().add(new SimReportDesignerEntry(this, srie, false));
                
                // The scroll offset is read before the viewport is replaced and written back
                // after, so the row does not jump back to the left.
                int value = scrollPaneColumnPanel.getHorizontalScrollBar().getValue();
                scrollPaneColumnPanel.setViewportView(getColumnPanel());
                scrollPaneColumnPanel.getHorizontalScrollBar().setValue(value);
            }
        }
        
        if (event.getSource().equals(btColor))
        {
            
        }
        
        if (event.getSource().equals(btFont))
        {
            // The chooser opens on the report's font if one is set, else on a plain label's
            // default font; cancelling leaves the report's font unchanged.
            JFontChooser fontChooser = new JFontChooser();
                     
            if (report.getReportHeaderFont() != null)
            {
                fontChooser.setSelectedFont(report.getReportHeaderFont());    
            } 
            else
            {
                fontChooser.setSelectedFont(new JLabel().getFont());
            }
            
            int result = fontChooser.showDialog(this);
            if (result == JFontChooser.OK_OPTION)
            {
                report.setReportHeaderFont(fontChooser.getSelectedFont());
            }                
        }
        
        // Runs after every handled event, including a cancelled font dialog or an add that was
        // skipped.
        reloadPanel();       
    }
    
    private void reloadPanel()
    {
        // This section keeps its scroll offset, and the four other sections are each reloaded with
        // true.
        reloadReport(true, true);        
        report.getReportDesigner().getSrdPageHeader().reloadReport(true);
        report.getReportDesigner().getSrdTable().reloadReport(true);
        report.getReportDesigner().getSrdPageFooter().reloadReport(true);
        report.getReportDesigner().getSrdReportFooter().reloadReport(true);
    }

    @Override
    public void deleteSimReportDesignerEntry(SimReportEntry entry)
    {
        // Only this section is rebuilt here; the remaining entries are renumbered by
        // getColumnPanel after the sort.
        report.getReportHeader().remove(entry);
        int value = scrollPaneColumnPanel.getHorizontalScrollBar().getValue();
        scrollPaneColumnPanel.setViewportView(getColumnPanel());
        scrollPaneColumnPanel.getHorizontalScrollBar().setValue(value);
    }

    public void reloadReport(boolean reload, boolean saveScrool)
    {
        // The picker defaults to the full key list; each known entry point code first runs the
        // matching frame initialisation when a frame is present, then supplies its own list.
        List<String> cbColumns = new ArrayList<>();

        cbColumns = getEntryAllList();
        
        if (report.getReportEntryPoint().equals("job"))
        {
            if (reportFrame != null)
            {
                reportFrame.initJob(reload);
            }
            cbColumns = getMainJobEntries();
        }
        
        if (report.getReportEntryPoint().equals("res"))
        {
            if (reportFrame != null)
            {
                reportFrame.initRes(reload);
            }
            cbColumns = getMainResEntries();
        }
        
        if (report.getReportEntryPoint().equals("kun"))
        {
            if (reportFrame != null)
            {
                reportFrame.initKun(reload);
            }
            cbColumns = getMainKunEntries();
        }
        
        if (report.getReportEntryPoint().equals("pur"))
        {
            if (reportFrame != null)
            {
                reportFrame.initPur(reload);
            }
            cbColumns = getMainPurEntries();
        }
        
        updateCbColumnEntries(cbColumns);
        
        // Without saveScrool the offset stays 0, so the row scrolls back to its left edge.
        int value = 0;
        if (saveScrool == true)
        {
            value = scrollPaneColumnPanel.getHorizontalScrollBar().getValue();    
        }               
        scrollPaneColumnPanel.setViewportView(getColumnPanel());
        scrollPaneColumnPanel.getHorizontalScrollBar().setValue(value);
    }
    
    private List<String> getMainJobEntries()
    {
        // Returns a new list holding the full key list; the res, kun and pur variants below build
        // theirs the same way.
        List<String> cbColumns = new ArrayList<>();
        cbColumns.addAll(getEntryAllList());

        return cbColumns;
    }
    
    private List<String> getMainResEntries()
    {
        List<String> cbColumns = new ArrayList<>();
        cbColumns.addAll(getEntryAllList());

        return cbColumns;
    }
    
    private List<String> getMainKunEntries()
    {
        List<String> cbColumns = new ArrayList<>();
        cbColumns.addAll(getEntryAllList());

        return cbColumns;
    }
    
    private List<String> getMainPurEntries()
    {
        List<String> cbColumns = new ArrayList<>();
        cbColumns.addAll(getEntryAllList());

        return cbColumns;
    }
    
    private List<String> getEntryAllList()
    {
        List<String> cbColumns = new ArrayList<>();
        
        // Keys come in the order AppSettings returns them, and that order carries straight into
        // the picker.
        for (String key: AppSettings.getSettingsKeysWithPrefix("MODUL_REPORT_ENTRY_ALL_"))
        {
            cbColumns.add(key);
        }
        
        return cbColumns;
    }    
    
    private String getEntryText()
    {
        String text = "";

        JTextField tfFreiText = new JTextField(""); 
        // The message array shows a label above an editable text field inside one plain option
        // pane.
        Object[] options = { AppSettings.getSetting("MODUL_REPORT_FREITEXT"), tfFreiText};
        JOptionPane optionPane = new JOptionPane(options, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION); 
        // JOptionPane.createDialog returns a modal dialog, so setVisible blocks until it closes
        // and the field is read only afterwards; the null parent centres it on the screen.
        optionPane.createDialog(null, AppSettings.getSetting("MODUL_REPORT_FREITEXT_EINGABE")).setVisible(true);
        text = tfFreiText.getText();        
        
        return text;
    }

    public SimReport getReport()
    {
        return report;
    }
}
