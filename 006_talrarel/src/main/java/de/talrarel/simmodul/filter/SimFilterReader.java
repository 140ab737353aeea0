package de.talrarel.simmodul.filter;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilterOperation;
import de.talrarel.simmodul.filter.objects.SimFilters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lies die Filter zur Laufzeit ein
 */
public class SimFilterReader
{

  /**
   * Standardkonstruktor, der die initale Filterung dieses Moduls durchführt.
   * 
   * @param modul ist der Name des Moduls, aus dem gefiltert wird
   */
  public SimFilterReader(String modul)
  {
    // Filters are loaded into the shared SimFilters cache as soon as the reader is built; the
    // constructor keeps no state.
    initFilter(modul);
  }

  /**
   * Ermittelt zu Programmstart die gespeicherten Filter.
   *
   */
  private void initFilter(String modul)
  {
    // collect all converted filters
    List<String> conFilters = new ArrayList<String>();
    
    // TODO Anpassungen f√ºr Multiuser !!!
    // Aufgrund der Trennung nach Views, muesste der Filter auch als View geladen werden
    for (String item : AppSettings.getSettingsKeysWithPrefix(modul + "_C_" + modul + "FILTER_"))
    {
      // leere Schlüssel werden übersprungen
      if (!item.trim().equals(""))
      {
        // contree Filter befindet sich mittels der Trennung durch # an einem festen Index
        String[] tmp = item.split("#");
        
        // Keys have the form modul_C_modulFILTER_<view>#<name>, so the filter name always sits
        // after the first '#'.
        String filterName = tmp[1];
        // Neuen Filter anlegen
        if (SimFilters.getCacheFilter().get(filterName) == null)
          SimFilters.getCacheFilter().put(filterName, new SimFilterObject(filterName));
        // If a filter with this name is already cached, it is reused and its entries are appended
        // rather than replaced.
        SimFilterObject newFilter = SimFilters.getCacheFilter().get(filterName);
        
        // datenbasiertes Schlüsselfeld auslesen
        String keyTmp = tmp[0].split("_")[3];
        
        // "altes" SimModul an Feld 4, "neues" modul an Feld 5
        String[] modulStr = tmp[0].split("_");
        // Keys with more than four '_' parts are the older layout; they hold the view at index 4,
        // are marked saved and are rewritten in the current layout at the end.
        if (modulStr.length > 4)
        {
          // temporären Schlüssel zum später löschen
          conFilters.add(item);
          newFilter.setSaved(true);
          keyTmp = tmp[0].split("_")[4];
        }
        else
        {
          // standard ist temp.
          newFilter.setSaved(false);
        }
        
        // Ansicht des Filters
        newFilter.setView(keyTmp);
        
        // Filterinformationen der View auslesen -> Format 0=Views, 1=flagAllVisible,flagReportFilter, danach die Filtereinträge
        tmp = AppSettings.getSetting(item).split("#");
        
        // Views an Filtern setzen
        // default ist die vererbte initialView (true + SimTablePanelName)
        if (tmp[0].equals("1"))
        {
          // A views field of "1" means the filter inherits the view named in the key.
          newFilter.addInitialView(keyTmp);
          newFilter.addActualView(keyTmp);
        }
        else
          // Views als Liste angebunden
          if (!tmp[0].equals("") && !tmp[0].equals("0"))
          {
            // l√∂se Filterliste auf
            newFilter.setInitialViews(new ArrayList<String>(Arrays.asList(tmp[0].split(","))));
            // Each list gets its own split so initial and actual views do not share one list.
            newFilter.setActualViews(new ArrayList<String>(Arrays.asList(tmp[0].split(","))));
          }
          else
          {
            // keine Views angebunden
            newFilter.getInitialViews().clear();
            newFilter.getActualViews().clear();
          }
        
        // Values written by SimFilterWriter always hold "all,report" here; a single flag means
        // report filter is false.
        if (tmp[1].contains(","))
        {
          
          // auf alle anzeigen
          if (tmp[1].split(",")[0].equals("1"))
            newFilter.setAll(true);
          else
            newFilter.setAll(false);
          
          // Reportfilter
          if (tmp[1].split(",")[1].equals("1"))
            newFilter.setReportFilter(true);
          else
            newFilter.setReportFilter(false);
        }
        else
        {
          // auf alle anzeigen
          if (tmp[1].equals("1"))
            newFilter.setAll(true);
          else
            newFilter.setAll(false);
          newFilter.setReportFilter(false);
        }
        
        // alle Filter mit und ¸ber eine Liste verkn¸pfen
        int walk;
        // Entries start at index 2 and take 4 or 5 fields. For "V#1,0#k#OP#x#String#1" the one
        // entry reads k, OP, x, String with linkAll true, and i moves on by 5.
        for (int i = 2; i < tmp.length - 2; i = i + walk)
        {
          walk = 4;
          SimFilterEntry entry = null;
          boolean linkAll = false;
          
          // A fifth field counts as the linkAll flag only when it is exactly "0" or "1"; otherwise
          // it is the key of the next entry.
          if ((tmp.length > i + 4) && (tmp[i + 4].equals("0") || tmp[i + 4].equals("1")))
          {
            if (tmp[i + 4].equals("1"))
              linkAll = true;
            else
              linkAll = false;
            walk = 5;
          }
          
          // Filterentry auslesen
          entry = new SimFilterEntry(tmp[i], SimFilterOperation.Operation.valueOf(tmp[i + 1]), tmp[i + 2], tmp[i + 3], linkAll);
          // Filterentry anh√§ngen
          newFilter.getEntryList().listIterator(newFilter.getEntryList().size()).add(entry);
        }
      }
    }
    // remove all converted Filters
    if (!conFilters.isEmpty())
    {
      // Old-layout keys are removed before the writer runs, so each filter ends up stored only
      // under its new key.
      for (String item : conFilters)
        AppSettings.deleteSetting(item);
      new SimFilterWriter(modul);
    }
  }
}
