package de.talrarel.simmodul.filter.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.filter.ISimFilterAction;
import de.talrarel.simmodul.filter.gui.SimFilterActionFrame;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilterOperation;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simmodul.report.elements.SimReport;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Filteraktion zum Umbenennen notwendig.
 */
public class SimFilterActionRename extends JButton implements ISimFilterAction
{
  
  private SimFilterObject filter = null;
  private SimFilterActionFrame filterFrame = null;
  private String modul = "";
  
  private static final long serialVersionUID = 1L;

  /**
   * Standardkonstruktor, der einen Knopf erzeugt, der einen Filter umbenennt.
   * 
   * @param filterFrame ist das übergaben Elternelement
   * @param modul ist der Name des Moduls, das angepasst wird
   */
  public SimFilterActionRename(SimFilterActionFrame filterFrame, String modul)
  {
    super();
    this.filterFrame = filterFrame;
    this.modul = modul;
    this.setIcon(SimIcon.filterRename);
    this.setFocusable(false);
    this.setFocusPainted(false);
    this.setToolTipText(AppSettings.getSetting("MODUL_LB_FIL_RENAMEFILTER"));
    this.setOpaque(false);
  }
  
  /**
   * Konstruktor ohne Alteration von Benutzeroberflächen.
   * 
   * @param filter ist der Filter, auf dem bearbeitet wird
   * @param modul ist der Namen des Moduls, das bearbetet wird
   */
  public SimFilterActionRename(SimFilterObject filter, String modul)
  {
    super();
    this.filter = filter;
    this.modul = modul;
    this.setIcon(SimIcon.filterRename);
    this.setToolTipText(AppSettings.getSetting("MODUL_LB_FIL_RENAMEFILTER"));
  }

  @Override
  public void actionPerformedReport()
  {
    
    // Fall wenn Frame nicht repräsentiert wird
    if (this.filterFrame != null)
      this.filter = this.filterFrame.getActFilter();
    
    // Renaming is only offered when every entry passes the checks; each failed check has already
    // shown its own message.
    if(checkFilter())
    {
      // 1. Benenne den Filter
      SimFilterObject newFilter = renameFilter();
      // Setze den Filter neu auf dem FilterPanel (Filtergroesse ein, Filtername, Filterwert und Reportfilter)
      if (newFilter != null && filterFrame != null)
      {
        // Only the frame variant updates a GUI; without a frame the renamed filter is just cached
        // and saved.
        filterFrame.setActFilter(newFilter);
        // Filtercombobox updaten
        filterFrame.updateCbFilter();
      }
    }
  }
  
  /**
   * Benennt einen Filter um.
   * 
   */
  private SimFilterObject renameFilter()
  {
    String newName = this.filter.getFilterName().trim();
    // oldName is the trimmed name, so moveFilterInReports matches reports against the trimmed
    // form.
    String oldName = new String(newName);
    
    if(newName.equals(""))
    {
      // Vorschlag aus dem ersten Filtereintrag bilden
      SimFilterEntry[] filterentries = new SimFilterEntry[this.filter.getEntryList().size()];
      this.filter.getEntryList().toArray(filterentries);
      for(int index = 0; index < filterentries.length; index++)
      {
        String key = filterentries[index].getKey();
        // An unnamed filter gets a proposed name of view, '_' and the label of its first entry's
        // key; the loop only ever looks at that first entry.
        newName = this.filter.getView() + "_" + AppSettings.getSetting(this.modul + "_FIL_" + this.filter.getView() + "_" + key);
        break;
      }
    }
    
    // Liste für Sonderzeichen
    List<String> specialCharacters = new ArrayList<String>();
    // '#' separates fields in filter keys and values, so a name containing it could not be read
    // back; '=' is rejected as well.
    specialCharacters.add("#");
    specialCharacters.add("=");
    
    // Flag für Fehlereingabe
    boolean stringIsWrong = true;
    // The dialog repeats until the name is non-empty, has no special characters and is no standard
    // filter name; Cancel returns null and ends the loop.
    while (stringIsWrong || newName != null && newName.equals(""))
    {
      stringIsWrong = false;
      
      newName = JOptionPane.showInputDialog(AppSettings.getSetting("MODUL_LB_FIL_RENAMEFILTER"), newName);
      
      // Prüfe auf Sonderzeichen
      if (newName != null && stringHasSpecialCharacters(newName, specialCharacters))
      {
        String fehlertext = AppSettings.getSetting("MODUL_LB_ERROR_SONDERZEICHEN") + "\r\n";
        for (String sign : specialCharacters)
          fehlertext += sign + " ";
        
        JOptionPane.showMessageDialog(filterFrame, fehlertext, AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
        stringIsWrong = true;
        
        continue;
      }
      
      if (newName != null && isStandardfilterName(newName))
      {
        String fehlertext = AppSettings.getSetting("MODUL_LB_ERROR_STANDARDFILTER");
        JOptionPane.showMessageDialog(filterFrame, fehlertext, AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
        stringIsWrong = true;
        
        continue;
      }
    }
    
    if (newName != null)
    {
      // Fall, dass bereits ein Filter mit diesem Namen besteht
      if (SimFilters.getCacheFilter().get(newName) != null && !newName.equals(oldName))
      {
        // These button texts are set in the global UIManager and stay in effect for later dialogs.
        UIManager.put("OptionPane.yesButtonText", AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
        UIManager.put("OptionPane.noButtonText", AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
        
        int decision = JOptionPane.showConfirmDialog(null, AppSettings.getSetting("MODUL_FIL_LB_SAVE_FILTERNAME"), AppSettings.getSetting("MODUL_FIL_NAME"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        
        // Overwriting an existing name first deletes the stored settings of this filter and of the
        // one holding the target name, then caches this filter under the new name.
        if (decision == JOptionPane.YES_OPTION)
        {
          // Fall, dass der Filter bereits gespeichert war
          if (!this.filter.getFilterName().trim().equals(""))
          {
            // Filter aus Cache entfernen
            if (SimFilters.getCacheFilter().containsKey(filter.getFilterName()))
              SimFilters.getCacheFilter().remove(filter.getFilterName());
            // lösche den Filter in AppSettings
            for (String item : AppSettings.getSettingsKeysWithPrefix(this.modul + "_C_" + this.modul + "FILTER_" + this.filter.getView() + "#" + this.filter.getFilterName()))
            {
              if (item.split("#")[1].equals(this.filter.getFilterName()))
                AppSettings.deleteSetting(item);
            }
          }
          
          // Fall der Filter bereits neu gespeichert wurde
          if (SimFilters.getCacheFilter().get(newName) != null)
          {
            // lösche den Filter in AppSettings
            for (String item : AppSettings.getSettingsKeysWithPrefix(this.modul + "_C_" + this.modul + "FILTER_" + SimFilters.getCacheFilter().get(newName).getView() + "#" + SimFilters.getCacheFilter().get(newName).getFilterName()))
            {
              if (item.split("#")[1].equals(SimFilters.getCacheFilter().get(newName).getFilterName()))
                AppSettings.deleteSetting(item);
            }
          }
          
          // Aktualisiere den neuen Namen
          this.filter.setName(newName);
          // neuen Filter auf dem Cache
          SimFilters.getCacheFilter().put(filter.getFilterName(), filter);
          
          // Speichere die Daten
          saveFilter(filter);
          
          // an allen Reports den Filter mit austauschen
          moveFilterInReports(oldName, newName);

          // The renamed filter is returned so the frame can show it as the active filter.
          return this.filter;
        }
        else
          return null;
      }
      else
      {
        // Fall, dass der Filter bereits gespeichert war
        if (!this.filter.getFilterName().trim().equals(""))
        {
          // Filter aus Cache entfernen
          if (SimFilters.getCacheFilter().containsKey(filter.getFilterName()))
            SimFilters.getCacheFilter().remove(filter.getFilterName());
          // lösche den Filter in AppSettings
          for (String item : AppSettings.getSettingsKeysWithPrefix(this.modul + "_C_" + this.modul + "FILTER_" + this.filter.getView() + "#" + this.filter.getFilterName()))
          {
            if (item.split("#")[1].equals(this.filter.getFilterName()))
              AppSettings.deleteSetting(item);
          }
        }
        
        // Aktualisiere den neuen Namen
        this.filter.setName(newName);
        // neuen Filter auf dem Cache
        SimFilters.getCacheFilter().put(filter.getFilterName(), filter);
        
        // Speichere die Daten
        saveFilter(filter);
        
        // an allen Reports den Filter mit austauschen
        moveFilterInReports(oldName, newName);
        
        return this.filter;
      }
    }
    // null means the user cancelled or refused to overwrite; the caller then leaves the frame
    // unchanged.
    return null;
  }
  
  /**
   * Führe den Filterwechsel an allen Reports durch, also den Filter entfernen und einen neuen anheften
   * 
   * @param oldName
   * @param newName
   */
  private void moveFilterInReports(String oldName, String newName)
  {
    // Fall, dass Namen genutzt werden
    if(!oldName.equals(""))
    {
      // lösche den Filter an allen Reports
      List<String> reports = new ArrayList<String>();
      // Reports are rewritten the same way as in SimFilterActionDelete, but field 4 gets the new
      // name instead of being emptied.
      for (String item : AppSettings.getSettingsKeysWithPrefix(this.modul + "_C_" + this.modul + "REPORT_"))
      {
        String[] str = item.split("#");
        if (str.length > 1)
        {
          String report = str[1];
          if (!report.equals("") && !reports.contains(report))
          {
            String tmp = AppSettings.getSetting(this.modul + "_C_" + this.modul + "REPORT_#" + report + "#MAIN");
            if (tmp != null)
            {
              String[] properties = tmp.split("#");
              if (properties.length > 4 && properties[4].equals(oldName))
              {
                // neu speichern !!!
                tmp = "";
                // Direkt auf dem Parameterobjekt
                if (properties.length > 0)
                  tmp += properties[0] + "#";
                // Angezeigte Spalten
                if (properties.length > 1)
                  tmp += properties[1] + "#";
                // Sortersettings
                if (properties.length > 2)
                  tmp += properties[2] + "#";
                // Zeilenhöhe
                if (properties.length > 3)
                  tmp += properties[3] + "#";
                // Altname entfernen und Neuname anhähngen
                tmp += newName + "#";
                
                AppSettings.setSetting(this.modul + "_C_" + this.modul + "REPORT_#" + report + "#MAIN", tmp);
                
                // Filter auf dem SimReportObjekt
                if (SimReport.getCacheReport().containsKey(report))
                {
                  SimReport reportObj = (SimReport) SimReport.getCacheReport().get(report);
                  // Filter auf dem Reportobjekt setzen
                  reportObj.setFiltername(newName);
                }
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * A copy of the filter is stored as the old state only when a frame exists to make it.
   */
  private void saveFilter(SimFilterObject selectedObject)
  {
    // Filter als gespeichert markieren
    selectedObject.setSaved(true);
    
    // Filter klonen, wenn ein Frame vorhanden ist
    if (filterFrame != null)
      selectedObject.setOldFilterObject(filterFrame.copyFilter(selectedObject));
  }
  
  /**
   * Prüft den derzeitigen Filter auf Gültigkeit
   * 
   * @return false, wenn der Filter Fehler enthält
   */
  private boolean checkFilter()
  {
    // All entries are checked and every problem is reported, so several messages can appear before
    // false is returned.
    boolean filterIsCorrectlySet = true;
    for (SimFilterEntry filterEntry : this.filter.getEntryList())
    {
      // Prüfe ob der Name des Tabellenfeldes NULL war
      if (filterEntry.getKey() == null)
      {
        filterIsCorrectlySet = false;
        JOptionPane.showMessageDialog(filterFrame, AppSettings.getSetting("MODUL_FIL_LB_KEY_NULL"), AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
      }
      // Prüfe ob der Name des Tabellenfeldes leer war
      else if (filterEntry.getKey().equals(""))
      {
        filterIsCorrectlySet = false;
        JOptionPane.showMessageDialog(filterFrame, AppSettings.getSetting("MODUL_FIL_LB_KEY_EMPTY"), AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
      }
      
      // Prüfe ob der DatenTyp NULL war
      if (filterEntry.getDataTyp() == null)
      {
        filterIsCorrectlySet = false;
        JOptionPane.showMessageDialog(filterFrame, AppSettings.getSetting("MODUL_FIL_LB_TYP_NULL"), AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
      }
      // Prüfe ob der DatenTyp leer war
      else if (filterEntry.getDataTyp().equals(""))
      {
        filterIsCorrectlySet = false;
        JOptionPane.showMessageDialog(filterFrame, AppSettings.getSetting("MODUL_FIL_LB_TYP_EMPTY"), AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
      }
      // DatenTyp nicht leer
      else
      {
        
        // Prüfe ob die gesetzte Zeitfilteroperation erlaubt ist
        if (filterEntry.getDataTyp().equals("Date"))
          if (!dateIsValidFilterDate(filterEntry.getOp(), filterEntry.getValue()))
          {
            filterIsCorrectlySet = false;
            JOptionPane.showMessageDialog(filterFrame, AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"), AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
          }
  
        // Prüfe ob der gesetzte Filter ein Integer Filterausdruck war
        if (filterEntry.getDataTyp().equals("Integer"))
        {
          // An empty value counts as valid for Integer; only a non-empty value has to parse.
          if (!filterEntry.getValue().equals(""))
          {
            try
            {
              Integer.parseInt(filterEntry.getValue());
            }
            catch (Exception e)
            {
              filterIsCorrectlySet = false;
              JOptionPane.showMessageDialog(filterFrame, AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"), AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
            }
          }
        }
        
        // prüfe ob der gesetzte Schlüssl ein boolscher Wert ist
        if (filterEntry.getDataTyp().equals("Boolean"))
        {
          // sollte der Schlüssel ein Boolean Feld haben, dann wird der Wert auf String -> "" gesetzt
          filterEntry.setValue("");
        } 
      }
      // Prüfe ob die Operation NULL war
      if (filterEntry.getOp() == null)
      {
        filterIsCorrectlySet = false;
        JOptionPane.showMessageDialog(filterFrame, AppSettings.getSetting("MODUL_FIL_LB_OP_NULL"), AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
      }
      // Prüfe ob die Operation leer war
      else if (filterEntry.getOp().equals(""))
      {
        filterIsCorrectlySet = false;
        JOptionPane.showMessageDialog(filterFrame, AppSettings.getSetting("MODUL_FIL_LB_OP_EMPTY"), AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
      }
    }
    // Prüfe auf unbestzte Filtereinträge
    if (this.filter.getEntryList().size() == 0)
    {
      // A filter without entries is rejected, which also keeps renameFilter from proposing a name
      // from the first entry.
      filterIsCorrectlySet = false;
      JOptionPane.showMessageDialog(filterFrame, AppSettings.getSetting("MODUL_FIL_LB_ENTRY_EMPTY"), AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
    }
    return filterIsCorrectlySet;
  }

  /**
   * Hilfsfunktion prüft, ob der Zeitfilter semantisch korrekt gesetzt wurde
   * 
   * @param op Operation
   * @param value Wert
   * @return Ergebnis der Filterprüfung
   */
  private boolean dateIsValidFilterDate(SimFilterOperation.Operation op, String value)
  {
    // TODO: alle relevanten Regeln reintun
    boolean isvalid = true;
    
    // Operation muss immer gesetzt sein
    if (op == null || op.equals(""))
      isvalid = false;
    else
    switch (op)
    {
      // Leer-Prüfungen brauchen keinen Wert
      case LEER:
      // LEER and NICHTLEER need no value and are valid whatever the value holds.
      case NICHTLEER:
        break;
      // Accepted values are a date that SimDate parses, ".", or a sign with an integer such as
      // "+3" or "-7"; "+" alone fails.
      default:
        // es muss immer ein Wert gesetzt sein
        if (value.equals(""))
        {
          isvalid = false;
          break;
        }
        
        // gültiges Datum, "." oder relative Angabe (+n / -n)
        if (SimDate.getTimestamp(value) == 0 
            && !value.equals(".") 
            && (!value.substring(0, 1).equals("+")
              && !value.substring(0, 1).equals("-") || value.length() <= 1 
              || !stringIsInteger(value.substring(1))))
          isvalid = false;
    }
    
    return isvalid;
  }
  
  /**
   * Hilfsfunktion prüft, ob es sich bei einem String um einen Interger Wert handelt
   * 
   * @param string
   * @return Ergebnis der Filterprüfung
   */
  private boolean stringIsInteger(String string)
  {
    boolean retVal = true;
    
    try
    {
      // Values outside the int range also fail here, e.g. "+99999999999" is not treated as an
      // integer.
      Integer.parseInt(string);
    }
    catch (NumberFormatException e)
    {
      retVal = false;
    }
    
    return retVal;
  }

  /**
   * Funktion prüft ob ein String bestimmte Sonderzeichen enthält.
   * 
   * @param string
   * @param sonderzeichen
   * @return Ergebnis der Suche
   */
  private boolean stringHasSpecialCharacters(String string, List<String> sonderzeichen)
  {
    boolean gefunden = false;
    for (String string2 : sonderzeichen)
    {
      if (string.contains(string2))
      {
        gefunden = true;
        break;
      }
    }
    
    return gefunden;
  }

  /**
   * Prüft ob der übergebene String ein Standardfiltername ist. 
   * @param string
   * @return false, wenn der String kein Standardfiltername ist
   */
  private boolean isStandardfilterName(String string)
  {
    boolean stringIsWrong = false;
    // Names are compared exactly, case included, with every setting value under
    // MODUL_FILTER_STANDARDFILTER_.
    for(String item : AppSettings.getSettingsKeysWithPrefix("MODUL_FILTER_STANDARDFILTER_"))
    {
      if(string.equals(AppSettings.getSetting(item)))
      {
        stringIsWrong = true;
        break;
      }
    }
    
    return stringIsWrong;
  }
}
