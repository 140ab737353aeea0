/*
 * Builds the admin panel for the BDE label list, with one editable row per SimDesignEntry stacked
 * in a GridBagLayout, and keeps a snapshot so edits can be undone. The constructor calls
 * updateDesignEntryPanel and then saveData, which copies the settings list into restoreList;
 * restoreData puts that copy back. createRowPanels collects the selectable label names from
 * AppSettings keys with the MODUL_ABSIMTEXT_AGDATEN and MODUL_ABSIMTEXT_AUDATEN prefixes, minus a
 * license-specific exclude list, and from the custom field classes. It sorts those names while
 * ignoring their HTML wrapper, sorts the entries and creates the rows. createNewDesignEntry and
 * deleteDesignEntry only edit the settings list, so the rows follow on the next
 * updateDesignEntryPanel.
 */
package de.talrarel.simviewer.views.adm.bde;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminDesignEntryRowPanel;
import de.talrarel.simmodul.basics.comparator.SimDesignEntryComparator;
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
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/******************************************************************************
* Diese Klasse stellt das Panel für die Konfiguration der Arbeitsgang-Labels dar.
* 
*******************************************************************************/

public class SimViewerAdminBdeLabelPanel	extends JPanel implements 
																									IDesignEntryPanel, 
                                                                    ISimAdminPanel
{																						
	
	// *************************************************************************
  // Statische Variablen
  // *************************************************************************
  
  private static final long serialVersionUID = 1L;
	
  
  // *************************************************************************
  // Instanzvariablen
  // *************************************************************************

  // Enthält alle Row-Panels
  private List<SimAdminDesignEntryRowPanel> panelList = 
  									new ArrayList<SimAdminDesignEntryRowPanel>();

  // ScrollPane, die das Panel umfasst
  private JScrollPane scrollPaneSimPanel = null;                 
  
  /**
   * Holds the snapshot made by saveData, which restoreData installs as the settings label list;
   * until saveData first runs it is an empty list.
   */
  private List<SimDesignEntry> restoreList = new ArrayList<SimDesignEntry>();

  // *************************************************************************
  // Konstruktor
  // *************************************************************************
  
  public SimViewerAdminBdeLabelPanel(JScrollPane scrollPaneSimPanel)
  {
		
		super();
    
    // --------------------------------------------------------------
    // Variablen setzen
    // --------------------------------------------------------------
    
    this.scrollPaneSimPanel = scrollPaneSimPanel;
	
		// --------------------------------------------------------------
		// Panel erzeugen
		// --------------------------------------------------------------
		
    updateDesignEntryPanel();
    // The snapshot is taken after updateDesignEntryPanel, so it already reflects any blank entry
    // seeded into an empty list, the sorted order and the entry names reread from AppSettings.
    saveData();
 	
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
    
    int lastEntryNumber = SimV.getSimSettings().getSimBdeLabelList().size() + 1;
    // Label entries are numbered list size plus one, e.g. 2 existing entries give 3, and that
    // number is passed in two argument positions.
    String idPrefix = "V_C_VIEWER_BDE_AGLABEL_";
    
    // Apart from the prefix and the number, every argument is a fixed default passed through as it
    // stands.
    SimDesignEntry entry = 
      new SimDesignEntry(idPrefix, lastEntryNumber, "", "",
                         -1, -1, -1, -1, -1, lastEntryNumber, -1, "", false,
                         null);
    
    // Appends at the end of the shared label list, which createRowPanels sorts again before
    // building rows.
    SimV.getSimSettings().getSimBdeLabelList().listIterator(
    		SimV.getSimSettings().getSimBdeLabelList().size()).add(entry);

	}
  


  // *************************************************************************
  // Eintrag Zeile löschen
  // *************************************************************************
  
	public void deleteDesignEntry(SimDesignEntry abteilungEntry) 
	{		
    
	  // --------------------------------------------------------------
    // Richtigen Eintrag in der Liste löschen
    // --------------------------------------------------------------
    
		SimV.getSimSettings().getSimBdeLabelList().remove(abteilungEntry);
    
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
 		// The layout is replaced on every refresh, after removeAll, so the grid is rebuilt from
 		// scratch each time.
 		this.setLayout(new GridBagLayout());

 		gridBagConstraints.fill 		= GridBagConstraints.BOTH;
 		gridBagConstraints.anchor		= GridBagConstraints.NORTHWEST;
		// Insets are top, left, bottom, right, so rows get 2 pixels on three sides and 10 below,
		// which gives a tighter stack than equal margins would.
		gridBagConstraints.insets 	= new Insets(2,2,10,2);
		gridBagConstraints.gridwidth 	= 1;
		gridBagConstraints.weightx 		= 0;
		gridBagConstraints.gridheight		= 1;
		gridBagConstraints.weighty 		= 0;
 		gridBagConstraints.gridx = 0;
 		// Rows go into column 0, with gridy raised per row, so they appear in the order of
 		// panelList.
 		gridBagConstraints.gridy = 0;

 		// rowPanel stays null when panelList is empty, and otherwise ends up as the last row
 		// added.
 		SimAdminDesignEntryRowPanel rowPanel = null;
    Iterator<SimAdminDesignEntryRowPanel> i = panelList.iterator();
    // Es wird nur der PlusButton des letzten Row-Panels aktiviert.
    // Zuerst werden alle RowPanels dem festen DesignEntry-Panel hinzugefügt
    while (i.hasNext())
    {
      
      rowPanel = i.next();
      // All plus buttons are disabled while the rows are added; afterwards only the bottom row's
      // button is enabled again.
      rowPanel.getBtPlus().setEnabled(false);
      this.add(rowPanel, gridBagConstraints);
      gridBagConstraints.gridy++;
      
    }
    
    // The null check skips the enable step when there are no rows.
    if (rowPanel!=null)
      rowPanel.getBtPlus().setEnabled(true);
    
    // Leeres JPanel hinzufügen, damit der Rest freibleibt.
    
 		gridBagConstraints.gridy++;
 		// The filler takes all spare weight and the remaining grid cells, so the rows stay packed
 		// at the top-left.
 		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
 		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
 		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
 		JPanel empty = new JPanel();
 		// Unlike the rows, the filler has weights of 1, so it absorbs any extra height and width
 		// of the panel.
 		this.add(empty,gridBagConstraints);
 		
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
 		
		panelList.clear();

 		// ---------------------------------------------------------
 		// Wenn die Liste leer ist, dann Liste mit EinrichtungsString befüllen.
 		// ---------------------------------------------------------
 		
 		if (SimV.getSimSettings().getSimBdeLabelList().size() == 0)
 			createNewDesignEntry();
 		
 		// ---------------------------------------------------------
 		// Lizenz-Spezifische Eigenschaften auslesen
 		// ---------------------------------------------------------
 		
 		List<String> exAgValueList = new ArrayList<String>(); 
 		// The exclude list is read from V_E_ followed by the license type and _ABSIMTEXT_EXCLUDE,
 		// split on '#'. A value of "A#B" excludes the keys A and B, and a missing or empty value
 		// leaves nothing excluded. Arrays.asList returns a fixed-size list, which is only read
 		// here.
 		if (AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString()+ 
                               "_ABSIMTEXT_EXCLUDE")!= null &&
 		    AppSettings.getSetting("V_E_" + SimV.getLicenseType ().toString()+ 
                                "_ABSIMTEXT_EXCLUDE").equals("") == false)
 			exAgValueList = Arrays.asList(AppSettings.getSetting("V_E_" + SimV.getLicenseType ().toString()+ 
			                                                     "_ABSIMTEXT_EXCLUDE").split("#"));
		
		// ---------------------------------------------------------
		// AppSettings lesen, in denen die Einstellungen für Arbeitsgang-Labels 
    // gespeichert sind.
		// ---------------------------------------------------------
		
		String tempValue = AppSettings.getSetting("V_C_VMODUL_LABEL_AG");
		// V_C_VMODUL_LABEL_AG holds the name of another key, and setting is that key's value.
		// setting stays "" when tempValue is null and becomes null when the named key has no
		// value, which is the case checked further down.
		String setting = "";
		if (tempValue!=null)
			setting = AppSettings.getSetting(tempValue);
		
 		// ---------------------------------------------------------
 		// Liste der Bezeichnungen anlegen
 		// ---------------------------------------------------------
 		
 		List<String> simValueList = new ArrayList<String>();
		
    
    // Labels of these six AGDATEN keys are wrapped in the HTML prefix and suffix to mark them in
    // the list; other AGDATEN keys keep their plain text.
    String[] idArray = {"MODUL_ABSIMTEXT_AGDATEN_ARBEITSGANG",
                        "MODUL_ABSIMTEXT_AGDATEN_ABTEILUNG",
                        "MODUL_ABSIMTEXT_AGDATEN_MASCHINENGRUPPE",
                        "MODUL_ABSIMTEXT_AGDATEN_FERTIGUNGSMITTEL",
                        "MODUL_ABSIMTEXT_AGDATEN_MITARBEITER",
                        "MODUL_ABSIMTEXT_AGDATEN_DISPONENT"}; 
    
    List<String> exResourceIds = 
                      AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_AGDATEN");
			
		Iterator<String> i = exResourceIds.iterator();
		while (i.hasNext())
		{

			String id = i.next();
      
      // A key on the exclude list is dropped before its label is read; any other label is added
      // only if it is non-null and not already in the list.
      if (exAgValueList.contains(id)==false)
      {
        
        String label = AppSettings.getSetting(id);
        if (label != null && simValueList.contains(label)==false)
        {
          
          // The test compares the key, not the label, so wrapping depends only on which of the
          // listed ids produced the label.
          if (id.equals(idArray[0])    || 
              id.equals(idArray[1])   ||
              id.equals(idArray[2]) ||
              id.equals(idArray[3]) ||
              id.equals(idArray[4]) ||
              id.equals(idArray[5]))
             label   = htmlQualifierSubEntriesPrefix + label + 
                       htmlQualifierSubEntriesSuffix;
            
          simValueList.add(label);
          
        }
        
      }
			
		}

    // idArray is reused for the three AUDATEN keys whose labels get wrapped, and the same exclude
    // and duplicate rules apply as above.
    idArray = new String[] {"MODUL_ABSIMTEXT_AUDATEN_AUFTRAG",
                            "MODUL_ABSIMTEXT_AUDATEN_ARTIKEL", 
                            "MODUL_ABSIMTEXT_AUDATEN_KUNDE"}; 
    
    exResourceIds = 
      AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_AUDATEN");
    
    i = exResourceIds.iterator();
    while (i.hasNext())
    {

      String id = i.next();
      
      if (exAgValueList.contains(id)==false)
      {      
        String label = AppSettings.getSetting(id);
        if (label != null && simValueList.contains(label)==false)
        {
          
          if (id.equals(idArray[0])    || 
              id.equals(idArray[1])   ||
              id.equals(idArray[2]))
             label   = htmlQualifierSubEntriesPrefix + label + 
                       htmlQualifierSubEntriesSuffix;
            
          simValueList.add(label);
          
        }
      }      
    }

    // Custom field names are appended after the AGDATEN and AUDATEN labels, and
    // customAgLabelEntryMap is refilled with their ids on the way.
    simValueList = addCustomEntries(simValueList);
    
    // ---------------------------------------------------------
    // Sortieren der Werte
    // ---------------------------------------------------------
    
    java.util.Collections.sort(simValueList, new SimAdminLabelComparator()); 
    
    
    // ---------------------------------------------------------
 		// Bezeichnung des konfigurierten Custom-Eintrags ermitteln
    // ---------------------------------------------------------
    
    if (tempValue != null && setting == null)
    {
      
      // The custom-name lookup runs only when V_C_VMODUL_LABEL_AG names a key that itself has no
      // value in AppSettings.
      getCustomEntryName(tempValue);
      
    }
              
    
  	// ---------------------------------------------------------
 		// Für jeden CollectionEntry ein RowPanel bilden.
 		// ---------------------------------------------------------
  	
    // Zuerst wird eine entsprechend sortierte Liste gebildet.  
    Collections.sort(SimV.getSimSettings().getSimBdeLabelList(), 
                       new SimDesignEntryComparator(true, true));
    
    
		// The settings list itself was sorted in place just above with
		// SimDesignEntryComparator(true, true), so the rows follow that order, not insertion
		// order.
		SimAdminDesignEntryRowPanel rowPanel;
 		Iterator<SimDesignEntry> entryIterator = 
 		    SimV.getSimSettings().getSimBdeLabelList().iterator();
 		while (entryIterator.hasNext())
    {
 			
    	SimDesignEntry simDEntry 			= entryIterator.next();
      
      // Entries with an id starting with MODUL_ABSIMTEXT_CUSTOM keep their stored name. Every
      // other entry has its name reread from AppSettings under its own id, which gives null when
      // that id has no setting.
      if (simDEntry.getId().startsWith("MODUL_ABSIMTEXT_CUSTOM")==false)
      {
        // Bezeichnung neu setzen.
        simDEntry.setEntryName(AppSettings.getSetting(simDEntry.getId()));
      }
    	// Each row gets the sorted name list and an empty key map; the boolean flags are passed
    	// through as they stand.
    	rowPanel = new SimAdminDesignEntryRowPanel(this, simDEntry,
     																						 simValueList, new HashMap<String,String>(),
     																						 false, true, false, false, true);
     																						  
      // Appending at size() keeps panelList in the sorted order of the settings list.
      panelList.listIterator(panelList.size()).add(rowPanel);
    }


	}

  
  // *************************************************************************
  // Bezeichnungen der Custom-Felder der Liste hinzufügen
  // *************************************************************************
  
  private List<String> addCustomEntries(List<String> simValueList)
  {
    
    // The map is cleared and refilled on every call. It maps each newly added display name to an
    // id of the form MODUL_ABSIMTEXT_CUSTOM#<class name>#<field var name>, e.g.
    // MODUL_ABSIMTEXT_CUSTOM#de.talrarel.simmodul.data.custom.AbSimCustomKunde#x for field x.
    customAgLabelEntryMap.clear();
    
    // Each block walks fields 0 to getFieldLength()-1 of one custom class. A name already in the
    // list, from the AGDATEN or AUDATEN labels or from an earlier class, is neither added nor
    // mapped, so the first source to use a name owns it.
    for (int i = 0; i < AbSimCustomMaschinengruppe.getFieldLength(); i++)
    {
      
      AbSimDataCustomField customField = AbSimCustomMaschinengruppe.getField(i);
    
      String id = "MODUL_ABSIMTEXT_CUSTOM" + "#" + 
                  AbSimCustomMaschinengruppe.class.getName() +
                  "#" + customField.getVarName();
                  
      
      String value = customField.getBezeichnung();
      
      // Only a newly added name gets a map entry, so the map never points at a name that came from
      // AppSettings.
      if (simValueList.contains(value)==false)
      {
        
        simValueList.add(value);
        customAgLabelEntryMap.put(value, id);
        
      }
      
    }

    // Fertigungsmittel fields come second and can only add names that Maschinengruppe has not
    // already taken.
    for (int i = 0; i < AbSimCustomFertigungsmittel.getFieldLength(); i++)
    {
      
      AbSimDataCustomField customField = 
                                AbSimCustomFertigungsmittel.getField(i);
    
      String id = "MODUL_ABSIMTEXT_CUSTOM" + "#" + 
                  AbSimCustomFertigungsmittel.class.getName() +
                  "#" + customField.getVarName();
                  
      
      String value = customField.getBezeichnung();
      
      if (simValueList.contains(value)==false)
      {
        
        simValueList.add(value);
        customAgLabelEntryMap.put(value, id);
        
      }
      
    }
    
    for (int i = 0; i < AbSimCustomMitarbeiter.getFieldLength(); i++)
    {
      
      AbSimDataCustomField customField = AbSimCustomMitarbeiter.getField(i);
    
      String id = "MODUL_ABSIMTEXT_CUSTOM" + "#" + 
                  AbSimCustomMitarbeiter.class.getName() +
                  "#" + customField.getVarName();
                  
      
      String value = customField.getBezeichnung();
      
      if (simValueList.contains(value)==false)
      {
        
        simValueList.add(value);
        customAgLabelEntryMap.put(value, id);
        
      }
      
    }

    // The block order fixes both the order in which names are appended and which class a shared
    // name is mapped to.
    for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++)
    {
      
      AbSimDataCustomField customField = AbSimCustomReservierung.getField(i);
    
      String id = "MODUL_ABSIMTEXT_CUSTOM" + "#" + 
                  AbSimCustomReservierung.class.getName() +
                  "#" + customField.getVarName();
                  
      
      String value = customField.getBezeichnung();
      
      if (simValueList.contains(value)==false)
      {
        
        simValueList.add(value);
        customAgLabelEntryMap.put(value, id);
        
      }
      
    }

    for (int i = 0; i < AbSimCustomFertigungsvorschlag.getFieldLength(); i++)
    {
      
      AbSimDataCustomField customField = 
                            AbSimCustomFertigungsvorschlag.getField(i);
    
      String id = "MODUL_ABSIMTEXT_CUSTOM" + "#" + 
                  AbSimCustomFertigungsvorschlag.class.getName() +
                  "#" + customField.getVarName();
                  
      
      String value = customField.getBezeichnung();
      
      if (simValueList.contains(value)==false)
      {
        
        simValueList.add(value);
        customAgLabelEntryMap.put(value, id);
        
      }
      
    }
 
    for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++)
    {
      
      AbSimDataCustomField customField = 
                            AbSimCustomVerkaufsauftrag.getField(i);
            
      String id = "MODUL_ABSIMTEXT_CUSTOM" + "#" + 
                  AbSimCustomVerkaufsauftrag.class.getName() +
                  "#" + customField.getVarName();
                  
      
      String value = customField.getBezeichnung();
      
      if (simValueList.contains(value)==false)
      {
        
        simValueList.add(value);
        customAgLabelEntryMap.put(value, id);
        
      }
      
    }
    
    // Verkaufsposition follows Verkaufsauftrag and yields to any identical name from it.
    for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++)
    {
      
      AbSimDataCustomField customField = 
                            AbSimCustomVerkaufsposition.getField(i);
    
      String id = "MODUL_ABSIMTEXT_CUSTOM" + "#" + 
                  AbSimCustomVerkaufsposition.class.getName() +
                  "#" + customField.getVarName();
                  
      
      String value = customField.getBezeichnung();
      
      if (simValueList.contains(value)==false)
      {
        
        simValueList.add(value);
        customAgLabelEntryMap.put(value, id);
        
      }
      
    }

    for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++)
    {
      
      AbSimDataCustomField customField = AbSimCustomKunde.getField(i);
    
      String id = "MODUL_ABSIMTEXT_CUSTOM" + "#" + 
                  AbSimCustomKunde.class.getName() +
                  "#" + customField.getVarName();
                  
      
      String value = customField.getBezeichnung();
      
      if (simValueList.contains(value)==false)
      {
        
        simValueList.add(value);
        customAgLabelEntryMap.put(value, id);
        
      }
      
    }
    
    
    // Artikel fields are added after Kunde and before the Abteilung and Arbeitsgang fields.
    for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++)
    {
      
      AbSimDataCustomField customField = AbSimCustomArtikel.getField(i);
    
      String id = "MODUL_ABSIMTEXT_CUSTOM" + "#" + 
                  AbSimCustomArtikel.class.getName() +
                  "#" + customField.getVarName();
                  
      
      String value = customField.getBezeichnung();
      
      if (simValueList.contains(value)==false)
      {
        
        simValueList.add(value);
        customAgLabelEntryMap.put(value, id);
        
      }
      
    }
  
    for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++)
    {
      
      AbSimDataCustomField customField = AbSimCustomAbteilung.getField(i);
    
      String id = "MODUL_ABSIMTEXT_CUSTOM" + "#" + 
                  AbSimCustomAbteilung.class.getName() +
                  "#" + customField.getVarName();
                  
      
      String value = customField.getBezeichnung();
      
      if (simValueList.contains(value)==false)
      {
        
        simValueList.add(value);
        customAgLabelEntryMap.put(value, id);
        
      }
      
    }
    
    for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++)
    {
      
      AbSimDataCustomField customField = AbSimCustomArbeitsgang.getField(i);
    
      String id = "MODUL_ABSIMTEXT_CUSTOM" + "#" + 
                  AbSimCustomArbeitsgang.class.getName() +
                  "#" + customField.getVarName();
                  
      
      String value = customField.getBezeichnung();
      
      if (simValueList.contains(value)==false)
      {
        
        simValueList.add(value);
        customAgLabelEntryMap.put(value, id);
        
      }
      
    }
    
   // Betriebsauftrag is handled last, so it only contributes names that no earlier source
   // provided.
   for (int i = 0; i < AbSimCustomBetriebsauftrag.getFieldLength(); i++)
    {
      
      AbSimDataCustomField customField = AbSimCustomBetriebsauftrag.getField(i);
    
      String id = "MODUL_ABSIMTEXT_CUSTOM" + "#" + 
                  AbSimCustomBetriebsauftrag.class.getName() +
                  "#" + customField.getVarName();
                  
      
      String value = customField.getBezeichnung();
      
      if (simValueList.contains(value)==false)
      {
        
        simValueList.add(value);
        customAgLabelEntryMap.put(value, id);
        
      }
      
    }
    
    // The list passed in is extended in place and returned as the same object.
    return simValueList;
    
  }
  
  // *************************************************************************
  // Bezeichnung eines Custom-Eintrags ("Prefix#Klasse#Variable") ermitteln
  // *************************************************************************
  
  private String getCustomEntryName(String tempValue)
  {
    
    // result stays null unless tempValue has the custom prefix, at least three '#' parts, a
    // loadable class among those tested below and a field matching the var name.
    String result = null;
    
    if (tempValue.startsWith("MODUL_ABSIMTEXT_CUSTOM"))
    {
    
      // The id splits into prefix, class name and var name, e.g.
      // "MODUL_ABSIMTEXT_CUSTOM#de.talrarel.simmodul.data.custom.AbSimCustomKunde#x" gives the
      // class name and x; any parts after the third are ignored.
      String[] idParts = tempValue.split("#");
      String className  = "";
      Class<?> entryClass = null;
      String controlVarName = ""; 
      
      // With fewer than three parts className stays "", so no class is loaded and the method
      // returns null.
      if (idParts.length > 2)
      {
        className       = idParts[1];
        controlVarName  = idParts[2];
      }
      
      if (className.equals("") == false)
      {
        try
        {
          // A name that cannot be loaded throws, the exception is caught with nothing done, and
          // entryClass stays null, so the lookup ends with null.
          entryClass = Class.forName(className);  
        }
        catch (Exception ex)
        {
        }
      }
      
      if (entryClass!= null && 
          controlVarName.equals("")==false)
      {
        
        // The loaded class is compared with each known custom class in turn. Each branch also
        // requires getField(controlVarName) to be non-null, so an unknown var name falls through
        // every branch and result stays null.
        if (entryClass.equals(AbSimCustomMaschinengruppe.class) &&
            AbSimCustomMaschinengruppe.getField(
              controlVarName) != null)
        {
          result = AbSimCustomMaschinengruppe.getField(controlVarName).getBezeichnung();
        }
        else if (entryClass.equals(AbSimCustomFertigungsmittel.class) &&
                 AbSimCustomFertigungsmittel.
                 getField(controlVarName) != null)
        {
          result = AbSimCustomFertigungsmittel.
                     getField(controlVarName).getBezeichnung();
        }
        else if (entryClass.equals(AbSimCustomMitarbeiter.class) &&
                 AbSimCustomMitarbeiter.
                 getField(controlVarName) != null)
        {
          result = AbSimCustomMitarbeiter.
                     getField(controlVarName).getBezeichnung();
        }
        else if (entryClass.equals(AbSimCustomReservierung.class) &&
                 AbSimCustomReservierung.
                 getField(controlVarName) != null)
        {
          result = AbSimCustomReservierung.
                     getField(controlVarName).getBezeichnung();
        }
        else if (entryClass.equals(AbSimCustomFertigungsvorschlag.class) &&
                 AbSimCustomFertigungsvorschlag.
                 getField(controlVarName) != null)
        {
          result = AbSimCustomFertigungsvorschlag.
                     getField(controlVarName).getBezeichnung();
        }
        else if (entryClass.equals(AbSimCustomVerkaufsauftrag.class) &&
                 AbSimCustomVerkaufsauftrag.
                 getField(controlVarName) != null)
        {
          result = AbSimCustomVerkaufsauftrag.
                     getField(controlVarName).getBezeichnung();
        }
        else if (entryClass.equals(AbSimCustomVerkaufsposition.class) &&
                 AbSimCustomVerkaufsposition.
                 getField(controlVarName) != null)
        {
          result = AbSimCustomVerkaufsposition.
                     getField(controlVarName).getBezeichnung();
        }
        else if (entryClass.equals(AbSimCustomProjekt.class) &&
                 AbSimCustomProjekt.
                 getField(controlVarName) != null)
        {
          // Projekt, Projektvorgang and Bestellposition fields are resolved here even though
          // addCustomEntries does not offer names from those classes.
          result = AbSimCustomProjekt.
                     getField(controlVarName).getBezeichnung();
        }
        else if (entryClass.equals(AbSimCustomProjektvorgang.class) &&
                 AbSimCustomProjektvorgang.
                 getField(controlVarName) != null)
        {
          result = AbSimCustomProjektvorgang.
                     getField(controlVarName).getBezeichnung();
        }
        else if (entryClass.equals(AbSimCustomKunde.class) &&
                 AbSimCustomKunde.
                 getField(controlVarName) != null)
        {
          result = AbSimCustomKunde.
                     getField(controlVarName).getBezeichnung();
        }
        else if (entryClass.equals(AbSimCustomArtikel.class) &&
                 AbSimCustomArtikel.
                 getField(controlVarName) != null)
        {
          result = AbSimCustomArtikel.
                     getField(controlVarName).getBezeichnung();
        }
        else if (entryClass.equals(AbSimCustomBestellposition.class) &&
                 AbSimCustomBestellposition.
                 getField(controlVarName) != null)
        {
          result = AbSimCustomBestellposition.
                     getField(controlVarName).getBezeichnung();
        }
        else if (entryClass.equals(AbSimCustomAbteilung.class) &&
                 AbSimCustomAbteilung.
                 getField(controlVarName) != null)
        {
          result = AbSimCustomAbteilung.
                     getField(controlVarName).getBezeichnung();
        }
        else if (entryClass.equals(AbSimCustomArbeitsgang.class) &&
                 AbSimCustomArbeitsgang.
                 getField(controlVarName) != null)
        {
          result = AbSimCustomArbeitsgang.
                     getField(controlVarName).getBezeichnung();
        }
        else if (entryClass.equals(AbSimCustomBetriebsauftrag.class) &&
                 AbSimCustomBetriebsauftrag.
                 getField(controlVarName) != null)
        {
          result = AbSimCustomBetriebsauftrag.
                     getField(controlVarName).getBezeichnung();
        }
        
      }
    
    }
    
    // The result is the field's Bezeichnung, or null if any of the checks above failed.
    return result;
                   
  }
  
  /**
   * Takes the snapshot that restoreData returns to. The constructor calls it once, so by default
   * an undo goes back to the list as it was when the panel was built.
   */
  @Override
  public void saveData() 
  {
    restoreList = SimV.getSimSettings().getCopyOf(
                      SimV.getSimSettings().getSimBdeLabelList());
  }



  /**
   * This panel always reports false, whatever the list holds.
   */
  @Override
  public boolean checkDataInconsistency() 
  {
    return false;
  }



  /**
   * Installs restoreList as the settings label list; the visible rows are rebuilt only by a later
   * updateDesignEntryPanel.
   */
  @Override
  public void restoreData() 
  {
    SimV.getSimSettings().setSimBdeLabelList(restoreList);
  }

  /**
   * Orders label strings by their text with the HTML wrapper removed, so wrapped and plain labels
   * are sorted together; prefix + "Abteilung" + suffix compares as "Abteilung".
   */
  class SimAdminLabelComparator implements Comparator<String>
	{
						
		public int compare(String elem1, String elem2)
		{
			
			// A string that starts with the prefix is cut from the prefix length to its length
			// minus the suffix length, so it must also end with the suffix.
			if (elem1.startsWith(htmlQualifierSubEntriesPrefix))
				elem1 = elem1.substring(htmlQualifierSubEntriesPrefix.length(),
																elem1.length()-htmlQualifierSubEntriesSuffix.length());

			if (elem2.startsWith(htmlQualifierSubEntriesPrefix))
				elem2 = elem2.substring(htmlQualifierSubEntriesPrefix.length(),
																elem2.length()-htmlQualifierSubEntriesSuffix.length());

				
			// String.compareTo is case-sensitive and compares char values, so upper-case initials
			// sort before lower-case ones.
			return elem1.compareTo(elem2);

		}
	
	}


  // Html-Qualifier für die Bezeichnungen
  private static String htmlQualifierSubEntriesPrefix = 
                        "<html><font color=\"#0000FF\">";
  /**
   * Prefix and suffix wrap the marked key labels in createRowPanels and are stripped again by
   * SimAdminLabelComparator, so both places depend on the same values.
   */
  private static String htmlQualifierSubEntriesSuffix = 
                        "</font></html>";
  /**
   * Maps each custom field name added by addCustomEntries to its MODUL_ABSIMTEXT_CUSTOM id; it is
   * cleared at the start of every addCustomEntries call.
   */
  private Map<String,String> customAgLabelEntryMap = new HashMap<String,String>();
  
}
