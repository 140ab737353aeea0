/*
 * Edits the job-late colour list held in the simulation settings, with one
 * SimAdminDesignEntryRowPanel per SimDesignEntry, laid out below a restore-default button.
 * updateDesignEntryPanel rebuilds the rows from the current list, while createNewDesignEntry and
 * deleteDesignEntry change that list directly. The constructor builds the rows and then calls
 * saveData, so restoreData can later hand back that snapshot. The restore button empties the list,
 * and the rebuild that follows refills it from freshly written default settings.
 */
package de.talrarel.simviewer.views.adm.job;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminDesignEntryRowPanel;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.IDesignEntryPanel;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;
import de.talrarel.simviewer.views.adm.SimViewerAdminDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SimViewerAdminJobDesignEntryPanelJobLate extends JPanel implements IDesignEntryPanel, ISimAdminPanel, ActionListener
{

	private static final long serialVersionUID = 1L;
	
    private List<SimAdminDesignEntryRowPanel> panelList = new ArrayList<SimAdminDesignEntryRowPanel>();


	private JScrollPane scrollPaneSimPanel = null;

    /**
     * Holds what saveData took from the settings and is passed back by restoreData; each saveData
     * call replaces it.
     */
    private List<SimDesignEntry> restoreList = new ArrayList<SimDesignEntry>();
    private JButton btRestoreDefault = new JButton(AppSettings.getSetting("V_ADMIN_BT_RESTORE_DEFAULT"));
    
	/**
	 * Create the panel.
	 */
	public SimViewerAdminJobDesignEntryPanelJobLate(JScrollPane scrollPaneSimPanel)
	{
		this.scrollPaneSimPanel      = scrollPaneSimPanel;
		
		btRestoreDefault.addActionListener(this);
		
		
		// default Eintraege in Panels fuellen
    	updateDesignEntryPanel();
    	
    	// Runs after the first build, so the snapshot already includes defaults loaded when the
    	// list was empty.
    	saveData();
	}

	
    @Override
    public void createNewDesignEntry()
    {
		// The ordinal is the list size plus one; with two entries, the new one gets 3.
		double ordNr =  SimV.getSimSettings().getSimJobLateColorList().size() + 1;
		    		
		// Red, green and blue come from the layout manager's late colour.
		SimDesignEntry designEntry = new SimDesignEntry("V_C_VIEWER_JOB_LATE_COLOR_", (int) ordNr, "", "", SimLayoutManager.getLateColor().getRed(), SimLayoutManager.getLateColor().getGreen(), SimLayoutManager.getLateColor().getBlue(), (float) -1.0, (float) -1.0, 0, 9999999 , "", false, Integer.class);
		// A list iterator positioned at the size appends the entry at the end.
		SimV.getSimSettings().getSimJobLateColorList().listIterator(SimV.getSimSettings().getSimJobLateColorList().size()).add(designEntry);

    }

    @Override
    public void deleteDesignEntry(SimDesignEntry designEntry)
    {
    	SimV.getSimSettings().getSimJobLateColorList().remove(designEntry);
    }

	
	
    @Override
    public void updateDesignEntryPanel()
    {
    	// Old components are removed first; otherwise each rebuild would add a second set of rows.
    	removeAll();
    	createRowPanels();
    	
    	GridBagConstraints gridBagConstraints = new GridBagConstraints();
    	setLayout(new GridBagLayout());

    	gridBagConstraints.fill = GridBagConstraints.BOTH;
    	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    	
		// define space
		gridBagConstraints.insets = new Insets(2,2,10,2);
    	
    	gridBagConstraints.gridwidth = 1;
    	gridBagConstraints.weightx = 0d;
    	gridBagConstraints.gridheight = 1;
    	gridBagConstraints.weighty = 0d;
    
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 0;
    	// The button sits at row 0, column 0 with no horizontal weight, keeping its natural width.
    	add(btRestoreDefault, gridBagConstraints);
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.weightx = 1;
    	// With weightx 1, this filler takes the leftover width beside the button.
    	add(new JPanel(), gridBagConstraints); // gauenden Rest wag-faehig fuellen
    	
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.weightx = 0;
    	gridBagConstraints.gridy = 1;
    	// Rows start at gridy 1 and span both columns.
    	gridBagConstraints.gridwidth = 2;
    	
    	SimAdminDesignEntryRowPanel lastRowPanel = null;
    	for (Iterator<SimAdminDesignEntryRowPanel> iterator = this.panelList.iterator(); iterator.hasNext();) 
    	{
    		SimAdminDesignEntryRowPanel rowPp      =  (SimAdminDesignEntryRowPanel) iterator.next();
    		// Every plus button is disabled here, and only the last row's is enabled again
    		// afterwards; with no rows, none is enabled.
    		rowPp.getBtPlus().setEnabled(false);
    		lastRowPanel = rowPp;
    		add(rowPp, gridBagConstraints);
    		gridBagConstraints.gridy++;
		}

    	if (lastRowPanel !=null)
    	{
    		lastRowPanel.getBtPlus().setEnabled(true);
    	}
    	
    	gridBagConstraints.gridy++;
    	gridBagConstraints.weightx = 1;
    	// The final filler takes all extra height, which keeps the rows packed at the top.
    	gridBagConstraints.weighty = 1;
    	gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;

    	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    	add(new JPanel(), gridBagConstraints); // gauenden Rest wag-faehig fuellen
	}
	
    private void createRowPanels()
    {
		this.panelList.clear();
		
    	// An empty list resets the default settings before the list is initialised again.
    	if (SimV.getSimSettings().getSimJobLateColorList().size() == 0)
    	{
    		restoreDefault();
    		SimV.getSimSettings().initJobLateColorList();
    	}

		// This list is never filled and reaches every row as empty.
		List <String> sortedRenderList = new ArrayList<String>();
		List <String> excludeRenderList = new ArrayList<String>();		
		
		// The exclusion key depends on the license type, and its value is split on '#'.
		if (AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_ABSIMTEXT_EXCLUDE") != null && !AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_ABSIMTEXT_EXCLUDE").equals(""))
    	{
    		String list = AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_ABSIMTEXT_EXCLUDE");
    		excludeRenderList = Arrays.asList(list.split("#"));
    	}

		Map<String,String> renderList = new HashMap<String,String>();
		
		// Rendervalues
		for (String key :AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_AUDATEN"))
		{
			if (excludeRenderList.contains(key)) continue; 
			
			String value = AppSettings.getSetting(key);
			// Null values are skipped, and a value already in the map is not added again, so each
			// text appears under the first key seen.
			if (value != null && !renderList.containsValue(value))
			{
				renderList.put(key,value);
			}
		}
  
		SimDesignEntry designEntry;
		SimAdminDesignEntryRowPanel rowPp; 

		Iterator<SimDesignEntry> sdeIt = SimV.getSimSettings().getSimJobLateColorList().iterator();
		while (sdeIt.hasNext()) 
		{
			designEntry = (SimDesignEntry) sdeIt.next();
		    
			rowPp = new SimAdminDesignEntryRowPanel(this, designEntry, sortedRenderList, renderList, true);
			
			// Rows are appended in list order, so they match the entries top to bottom.
			this.panelList.listIterator(this.panelList.size()).add(rowPp);
		}
    }
    
    /**
     * Deletes every setting with the prefix, then writes exactly two entries whose fields are
     * separated by '#'.
     */
    public static void restoreDefault() 
    {
    	// Viewer
    	AppSettings.deleteSettingsWithPrefixDeep("V_C_VIEWER_JOB_LATE_COLOR_");
    	AppSettings.setSetting("V_C_VIEWER_JOB_LATE_COLOR_1", "##63#95#21#-1.0#-1.0#-9999999#0##0#Integer");
    	AppSettings.setSetting("V_C_VIEWER_JOB_LATE_COLOR_2", "##205#39#53#-1.0#-1.0#0#9999999##0#Integer");
	}
	

	@Override
	public void saveData() 
	{
		restoreList = SimV.getSimSettings().getCopyOf(SimV.getSimSettings().getSimJobLateColorList());
	}

	@Override
	public boolean checkDataInconsistency() 
	{
		return false;
	}

	
	@Override
	public void restoreData()
	{
		// Only the settings list is replaced; the rows are not rebuilt here.
		SimV.getSimSettings().setSimJobLateColorList(restoreList);
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// Clearing the list makes the rebuild's empty check load the defaults, and the dialog is
		// then marked as changed.
		if (e.getSource().equals(btRestoreDefault))
		{
			SimV.getSimSettings().getSimJobLateColorList().clear();
			updateDesignEntryPanel();
			SimViewerAdminDialog.setSomethingChanged();
		}
	}


}
