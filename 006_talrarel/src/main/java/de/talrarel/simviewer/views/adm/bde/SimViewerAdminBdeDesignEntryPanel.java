/*
 * Builds a scrollable admin panel with one editable row per entry of the settings' BDE color list,
 * and keeps those rows in step with that list. The constructor stores the scroll pane and calls
 * updateDesignEntryPanel. That method clears the panel and has createRowPanels rebuild
 * rowPanelList from the settings list, adding one blank entry first if the list is empty. It then
 * stacks the rows in a single GridBagLayout column and installs the panel as the scroll pane's
 * viewport. createNewDesignEntry and deleteDesignEntry only change the shared settings list, so
 * the rows show those changes only after updateDesignEntryPanel runs again.
 */
package de.talrarel.simviewer.views.adm.bde;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminDesignEntryRowPanel;
import de.talrarel.simmodul.basics.interfaces.IDesignEntryPanel;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/******************************************************************************
* Diese Klasse stellt das Panel für die Konfiguration der Arbeitsgangfarben dar.
* 
*******************************************************************************/

public class SimViewerAdminBdeDesignEntryPanel	extends JPanel implements 
																									IDesignEntryPanel
{																						
	
	// *************************************************************************
  // Statische Variablen
  // *************************************************************************
  
  private static final long serialVersionUID = 1L;
	
  
  // *************************************************************************
  // Instanzvariablen
  // *************************************************************************

  // Enthält alle Row-Panels
  private List<SimAdminDesignEntryRowPanel> rowPanelList = 
  									new ArrayList<SimAdminDesignEntryRowPanel>();

  // ScrollPane, die das Panel umfasst
  private JScrollPane scrollPaneSimPanel = null;                 
  
  
  // *************************************************************************
  // Konstruktor
  // *************************************************************************
  
  public SimViewerAdminBdeDesignEntryPanel(JScrollPane scrollPaneSimPanel)
  {
		
		// The scroll pane must be stored before updateDesignEntryPanel runs, because that method
		// ends by calling setViewportView on it.
		super();
    
    // --------------------------------------------------------------
    // Variablen setzen
    // --------------------------------------------------------------
    
    this.scrollPaneSimPanel = scrollPaneSimPanel;
	
		// Panel erzeugen
    updateDesignEntryPanel();
 	
	}


  // *************************************************************************
  // Methoden der Schnittstelle IDesignEntryPanel
  // *************************************************************************
  
  // *************************************************************************
  // Eintrag in der AppSettings-Liste anlegen
  // *************************************************************************

  public void createNewDesignEntry()
  {
    
    // --------------------------------------------------------------
    // Variablen setzen
    // --------------------------------------------------------------
    
    int lastEntryNumber = SimV.getSimSettings().getSimBdeColorList().size() + 1;
    String idPrefix = "V_C_VIEWER_BDE_COLOR_";
    
    // The new entry is numbered list size plus one, so a list with 3 entries gives number 4; the
    // remaining constructor arguments are fixed defaults passed through as they stand.
    SimDesignEntry entry = new SimDesignEntry(idPrefix, lastEntryNumber, "", 
                                   "", 255, 255, 255, 0, 0, -1, -1, "", true,
                                   null);
    
    // A list iterator placed at size() inserts after the last element, so this appends to the
    // shared settings list that createRowPanels later reads.
    SimV.getSimSettings().getSimBdeColorList().listIterator(
    		SimV.getSimSettings().getSimBdeColorList().size()).add(entry);

	}
  


  // *************************************************************************
  // Eintrag in der AppSettings-Liste löschen
  // *************************************************************************
  
	public void deleteDesignEntry(SimDesignEntry sRDEntry) 
	{
		
		// Removal uses the list's remove(Object) and drops the first equal entry; the row panels
		// are left as they are until updateDesignEntryPanel rebuilds them.
		SimV.getSimSettings().getSimBdeColorList().remove(sRDEntry);
	
	}

  

  // *************************************************************************
  // DesignEntryPanel aktualisieren
  // *************************************************************************

  public void updateDesignEntryPanel()
  {
		
		// --------------------------------------------------------------
	 	// Panel komplett löschen
	 	// --------------------------------------------------------------
 		
	 	this.removeAll();
		
	 	// --------------------------------------------------------------
	 	// RowPanels für das SubEntryPanel erzeugen
	 	// --------------------------------------------------------------
 		
	 	createRowPanels();
	 	
	 	// --------------------------------------------------------------
	 	// Variablen setzen
	 	// --------------------------------------------------------------
	 	
	 	GridBagConstraints gridBagConstraints = new GridBagConstraints();
 		// A new GridBagLayout is set on every refresh, after removeAll has dropped the old
 		// children, so rows and filler are laid out from scratch each time.
 		this.setLayout(new GridBagLayout());

 		// Rows fill their cell, sit top-left with 10-pixel margins on all sides and get zero
 		// weight, so they take no extra space when the viewport grows.
 		gridBagConstraints.fill 		= GridBagConstraints.BOTH;
 		gridBagConstraints.anchor		= GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets 	= new Insets(10,10,10,10); 
		gridBagConstraints.gridwidth 	= 1;
		gridBagConstraints.weightx 		= 0;
		gridBagConstraints.gridheight		= 1;
		gridBagConstraints.weighty 		= 0;
 		// gridx stays 0 while gridy starts at 0 and is raised once per added row, so the rows
 		// stack in one column in list order.
 		gridBagConstraints.gridx = 0;
 		gridBagConstraints.gridy = 0;

 		// rowPanel stays null for an empty rowPanelList; after the loop it holds the last row
 		// added.
 		SimAdminDesignEntryRowPanel rowPanel 	= null;
    Iterator<SimAdminDesignEntryRowPanel> i = rowPanelList.iterator();
    // Es wird nur der PlusButton des letzten Row-Panels aktiviert.
    // Zuerst werden alle RowPanels dem festen DesignEntry-Panel hinzugefügt
    while (i.hasNext())
    {
      
      rowPanel = i.next();
      // Every plus button is disabled while the rows are added, and only the last row's button is
      // enabled again below, so new entries can only be requested from the bottom row.
      rowPanel.getBtPlus().setEnabled(false);
      this.add(rowPanel, gridBagConstraints);
      gridBagConstraints.gridy++;
      
    }
    
    // The null check covers an empty rowPanelList, where there is no last row to enable.
    if (rowPanel!=null)
      rowPanel.getBtPlus().setEnabled(true);
    
    // Leeres JPanel hinzufügen, damit der Rest freibleibt.
    
 		gridBagConstraints.gridy++;
 		// The filler panel takes all spare weight and the remaining rows and columns, which pushes
 		// the real rows to the top-left instead of letting GridBagLayout centre them.
 		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
 		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
 		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
 		JPanel empty = new JPanel();
 		this.add(empty,gridBagConstraints);
		// Setting this panel as the viewport view again makes the scroll pane show the rebuilt
		// content.
		scrollPaneSimPanel.setViewportView(this);
 		
		
	}
  

  
  // *************************************************************************
  // Hilfsmethoden
  // *************************************************************************
  
  
  // *************************************************************************
  // RowPanels erzeugen
  // *************************************************************************
  
  private void createRowPanels()
  {
		
		// ---------------------------------------------------------
 		// Liste löschen
 		// ---------------------------------------------------------
 		
		rowPanelList.clear();

 		// ---------------------------------------------------------
 		// Wenn die Liste leer ist, dann Liste mit EinrichtungsString befüllen.
 		// ---------------------------------------------------------
 		
 		if (SimV.getSimSettings().getSimBdeColorList().size() == 0)
 			createNewDesignEntry();
 		
 		// ---------------------------------------------------------
 		// Liste der Bezeichnungen anlegen
 		// ---------------------------------------------------------

 		Map<String, String> simKeyList = new HashMap<String, String>();
 		// simValueList keeps each distinct non-null Bezeichnung found in the AbSimRSDaten cache.
 		// Each insert goes through a fresh listIterator at position 0, so every new name lands at
 		// the front, and the list ends up in reverse cache-iteration order.
 		List<String> simValueList = new ArrayList<String>();
		// Every cache value is cast to AbSimRSDaten before its Bezeichnung is read.
		Iterator<String> i = AbSimRSDaten.getCache().keySet().iterator();			
		while (i.hasNext())
		{

			String bezeichnung =
				((AbSimRSDaten) AbSimRSDaten.getCache().get(i.next())).getBezeichnung();
			if (bezeichnung!=null && simValueList.contains(bezeichnung) == false)
				simValueList.listIterator().add(bezeichnung);
			
		}

 		// ---------------------------------------------------------
 		// Liste der IDs anlegen
 		// ---------------------------------------------------------

 		List<String> exResourceIds = AppSettings.getSettingsKeysWithPrefix(
														"MODUL_ABSIMRSDATEN");
			
		// simKeyList maps each settings key with the MODUL_ABSIMRSDATEN prefix to its value. A key
		// whose value is already held under an earlier key is skipped, so each name is kept once,
		// under the first key met.
		i = exResourceIds.iterator();
		while (i.hasNext())
		{

			String id = i.next();
			
			String bezeichnung = AppSettings.getSetting(id);
			if (bezeichnung!=null && simKeyList.containsValue(bezeichnung)==false)
				simKeyList.put(id, bezeichnung);
			
		}
		
  	// ---------------------------------------------------------
 		// Für jeden CollectionEntry ein RowPanel bilden.
 		// ---------------------------------------------------------
  	
		SimAdminDesignEntryRowPanel rowPanel;
 		// One row is built per settings entry, in list order, and each row gets this panel as
 		// owner together with the shared name list and key map.
 		Iterator<SimDesignEntry> entryIterator = 
 		    SimV.getSimSettings().getSimBdeColorList().iterator();
 		while (entryIterator.hasNext())
    {
 			
    	SimDesignEntry simDEntry 			= entryIterator.next();
    	rowPanel = new SimAdminDesignEntryRowPanel(this, simDEntry,
     																						 simValueList,
     																						 simKeyList,true);
     																						  
      // The iterator at size() appends, so rowPanelList keeps the same order as the settings list.
      rowPanelList.listIterator(rowPanelList.size()).add(rowPanel);
    }


	}

  
}
