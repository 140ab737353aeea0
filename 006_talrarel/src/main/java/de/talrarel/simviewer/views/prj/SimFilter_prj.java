/*
 * Marks or counts the projects in the SimPrjDaten cache that satisfy a SimFilterObject, and lists
 * the distinct values that a filter field can take. createDatenMitFilter and getMatchCount both
 * store the filter and its entry list in fields. For each project they then reset isOk and only,
 * and run one check method per built-in key plus one per custom field of four custom data classes.
 * Each check method scans the whole entry list for its key, tests the project value with a
 * type-specific comparer, and then either sets only or clears isOk. The final decision reads these
 * two flags against filter.isAll(), or hands them to an optional custom template set through
 * setCustomVorlage.
 */
package de.talrarel.simviewer.views.prj;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.data.custom.AbSimCustomProjekt;
import de.talrarel.simmodul.data.custom.AbSimCustomProjektvorgang;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simmodul.filter.objects.ISimFilterCustomizedVorlage;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilterOperation;
import de.talrarel.simviewer.viewer.SimViewerSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Diese Klasse filtert alle Projekte aus dem internen Cache anhand der übergebenen Filterliste. 
 */
@SimClassNameAlias("SimFilter_prj")
public class SimFilter_prj implements ISimFilterVorlage
{
  /**
   * Filter of the running call. It is set at the start of createDatenMitFilter and getMatchCount,
   * and every check method reads isAll() from it.
   */
  private SimFilterObject filter = null;
  /**
   * Entry list of that filter. Every check method walks all of it, so a key that appears twice is
   * tested twice and both results affect the flags.
   */
  private List<SimFilterEntry> objList = null;
  /**
   * Maps each filter key to a type name: "String", "Date", "Float", "Boolean", or the simple class
   * name of a custom field. It is filled in the constructor and returned as is by getDatatypMap.
   */
  private Map<String,String> datatypMap = new HashMap<String,String>();
  /**
   * Per-project result for all-mode. The check methods only ever clear it, so it must be set back
   * to true before each project is tested.
   */
  private boolean isOk = true; // Filterregeln verletzt => false
  /**
   * Per-project result for any-mode. The check methods only ever set it, so it must be set back to
   * false before each project is tested.
   */
  private boolean only = false; // Mindestens eine Filterregel trifft zu
  /**
   * When set, the final select or count decision for each project goes to this object. Its
   * getEntries also answers keys for which this class finds no values.
   */
  private ISimFilterCustomizedVorlage customVorlage = null;
  
/**
 * Konstruktor
 */
  public SimFilter_prj()
  {
    // Datentypen hier merken!
    datatypMap.put("ID", "String");
    // These keys must equal the literals used in the check methods and in getEntries, because
    // filter entries are matched by exact string comparison.
    datatypMap.put("PROJEKTNAME", "String");
    datatypMap.put("PROJEKTNUMMER", "String");
    datatypMap.put("PROJEKTSUCHWORT", "String");
    // Date keys hold millisecond timestamps. They are tested through checkLongValue and
    // dateIsValid with day precision.
    datatypMap.put("PROJEKTSTART", "Date");
    datatypMap.put("PROJEKTENDE", "Date");
    datatypMap.put("PVNAME", "String");
    datatypMap.put("PVNUMMER", "String");
    datatypMap.put("PVSUCHWORT", "String");
    datatypMap.put("PVSTART", "Date");
    datatypMap.put("PVENDE", "Date");
    datatypMap.put("RESSOURCENNAME", "String");
    datatypMap.put("RESSOURCENSUCHWORT", "String");
    datatypMap.put("RESSOURCENNUMMER", "String");
    datatypMap.put("TEAM", "String");
    datatypMap.put("AKTIV", "Boolean");
    datatypMap.put("TYP", "String");
    datatypMap.put("PROJEKTLEITER", "String");
    datatypMap.put("KUNDENSUCHWORT", "String");
    datatypMap.put("KUNDENNAME", "String");
    datatypMap.put("STATUS", "String");
    // PVPLANSTD is read from the project itself, not from its process entries, and is compared by
    // checkFloatValue.
    datatypMap.put("PVPLANSTD", "Float");
    datatypMap.put("PROJEKTTYP", "String");
    
    // Each custom class gets one loop. For every declared field the loop stores the field label as
    // a setting under "V_FIL_prj_<class>_<var>" and adds that key to the temporary key list of
    // SimViewerSettings. It records the type under the key without the prefix, which is the exact
    // entry key the custom check methods look for. Example: field x of AbSimCustomProjekt gets
    // setting key V_FIL_prj_AbSimCustomProjekt_x and type key AbSimCustomProjekt_x.
    for(int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++)
    {
      AbSimDataCustomField adcf = AbSimCustomVerkaufsauftrag.getField(i);
      AppSettings.setSetting("V_FIL_prj_"+AbSimCustomVerkaufsauftrag.class.getSimpleName()+"_"+adcf.getVarName(), adcf.getBezeichnung());
      SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_prj_"+AbSimCustomVerkaufsauftrag.class.getSimpleName()+"_"+adcf.getVarName());
      String t = adcf.getCl().getSimpleName();
      // Long custom fields are listed as Date because the check methods pass Long values to
      // checkLongValue, which compares them as day timestamps.
      if(t.equals("Long"))
        t = "Date";
      datatypMap.put(AbSimCustomVerkaufsauftrag.class.getSimpleName()+"_"+adcf.getVarName(), t);
    }
    
    // Same registration for the AbSimCustomVerkaufsposition fields. Their values are read later
    // per process entry, not per project.
    for(int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++)
    {
      AbSimDataCustomField adcf = AbSimCustomVerkaufsposition.getField(i);
      AppSettings.setSetting("V_FIL_prj_"+AbSimCustomVerkaufsposition.class.getSimpleName()+"_"+adcf.getVarName(), adcf.getBezeichnung());
      SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_prj_"+AbSimCustomVerkaufsposition.class.getSimpleName()+"_"+adcf.getVarName());
      String t = adcf.getCl().getSimpleName();
      if(t.equals("Long"))
        t = "Date";
      datatypMap.put(AbSimCustomVerkaufsposition.class.getSimpleName()+"_"+adcf.getVarName(), t);
    }
    
    // Same registration for the AbSimCustomProjekt fields, whose values are read later per project
    // id.
    for(int i = 0; i < AbSimCustomProjekt.getFieldLength(); i++)
    {
      AbSimDataCustomField adcf = AbSimCustomProjekt.getField(i);
      AppSettings.setSetting("V_FIL_prj_"+AbSimCustomProjekt.class.getSimpleName()+"_"+adcf.getVarName(), adcf.getBezeichnung());
      SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_prj_"+AbSimCustomProjekt.class.getSimpleName()+"_"+adcf.getVarName());
      String t = adcf.getCl().getSimpleName();
      if(t.equals("Long"))
        t = "Date";
      datatypMap.put(AbSimCustomProjekt.class.getSimpleName()+"_"+adcf.getVarName(), t);
    }
    
    // Same registration for the AbSimCustomProjektvorgang fields, whose values are read later per
    // process entry id.
    for(int i = 0; i < AbSimCustomProjektvorgang.getFieldLength(); i++)
    {
      AbSimDataCustomField adcf = AbSimCustomProjektvorgang.getField(i);
      AppSettings.setSetting("V_FIL_prj_"+AbSimCustomProjektvorgang.class.getSimpleName()+"_"+adcf.getVarName(), adcf.getBezeichnung());
      SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_prj_"+AbSimCustomProjektvorgang.class.getSimpleName()+"_"+adcf.getVarName());
      String t = adcf.getCl().getSimpleName();
      if(t.equals("Long"))
        t = "Date";
      datatypMap.put(AbSimCustomProjektvorgang.class.getSimpleName()+"_"+adcf.getVarName(), t);
    }
  }
  
/**
 * Diese Methode markiert alle Projektdaten als ausgewaehlt, die dem uebergebenen Filter entsprechen.
 * @param filter Filter Filterobjekt
 */
  public void createDatenMitFilter(SimFilterObject filter)
  {
    // Both fields must be set before any check runs, because the check methods read them instead
    // of taking parameters.
    this.filter = filter;
    objList = filter.getEntryList();
    // Walks the keys of the cache. A null value under a key is skipped, and that key gets no
    // selection change.
    for(String key : SimPrjDaten.getCache().keySet())
    {
      // The cache holds SimPrjDaten objects. The business object from getBO() is what every check
      // reads.
      SimPrjDaten ad = (SimPrjDaten)SimPrjDaten.getCache().get(key);
      if(ad != null)
      {
        // Deselects first, so a project that fails ends up unselected even if an earlier filter
        // run selected it.
        ad.setSelected(false);
        // Resets the accumulators for this project. The check methods only move only to true and
        // isOk to false, never back.
        isOk = true;
        only = false;
        // In all-mode, once isOk is false the later checks skip their entries, so only may stay
        // false. The built-in decision ignores only in that mode, but a custom template receives
        // both flags.
        checkID(ad.getBO());
        checkPROJEKTNAME(ad.getBO());
        checkPROJEKTNUMMER(ad.getBO());
        checkPROJEKTSUCHWORT(ad.getBO());
        checkPROJEKTSTART(ad.getBO());
        checkPROJEKTENDE(ad.getBO());
        checkPVNAME(ad.getBO());
        checkPVNUMMER(ad.getBO());
        checkPVSUCHWORT(ad.getBO());
        checkPVSTART(ad.getBO());
        checkPVENDE(ad.getBO());
        checkRESSOURCENNAME(ad.getBO());
        checkRESSOURCENNUMMER(ad.getBO());
        checkRESSOURCENSUCHWORT(ad.getBO());
        checkTEAM(ad.getBO());
        checkAKTIV(ad.getBO());
        checkTYP(ad.getBO());
        checkPROJEKTLEITER(ad.getBO());
        checkKUNDENSUCHWORT(ad.getBO());
        checkKUNDENNAME(ad.getBO());
        checkSTATUS(ad.getBO());
        checkPVPLANSTD(ad.getBO());
        checkPROJEKTTYP(ad.getBO());
        // AbSimCustomVerkaufsauftrag and AbSimCustomProjekt values are stored per project id and
        // read by field index. If the project has no cache entry, the value stays null, which
        // passes only LEER for strings and dates and GILTNICHT for booleans.
        for(int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++)
        {
          AbSimDataCustomField adcf = AbSimCustomVerkaufsauftrag.getField(i);
          Object value = null;
          if(AbSimCustomVerkaufsauftrag.getCache().get(ad.getBO().getId()) != null)
            value = ((AbSimCustomVerkaufsauftrag)AbSimCustomVerkaufsauftrag.getCache().get(ad.getBO().getId())).getValue(i);
          checkCustom(AbSimCustomVerkaufsauftrag.class.getSimpleName(), adcf, value);
        }
        // Position and process custom fields live on the process entries. A project passes such an
        // entry when any one of its process entries passes.
        for(int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++)
        {
          AbSimDataCustomField adcf = AbSimCustomVerkaufsposition.getField(i);
          checkCustomVkpos(AbSimCustomVerkaufsposition.class.getSimpleName(), adcf, ad.getBO());
        }
        for(int i = 0; i < AbSimCustomProjekt.getFieldLength(); i++)
        {
          AbSimDataCustomField adcf = AbSimCustomProjekt.getField(i);
          Object value = null;
          if(AbSimCustomProjekt.getCache().get(ad.getBO().getId()) != null)
            value = ((AbSimCustomProjekt)AbSimCustomProjekt.getCache().get(ad.getBO().getId())).getValue(i);
          checkCustom(AbSimCustomProjekt.class.getSimpleName(), adcf, value);
        }
        for(int i = 0; i < AbSimCustomProjektvorgang.getFieldLength(); i++)
        {
          AbSimDataCustomField adcf = AbSimCustomProjektvorgang.getField(i);
          checkCustomPv(AbSimCustomProjektvorgang.class.getSimpleName(), adcf, ad.getBO());
        }
        
        // A custom template replaces the built-in decision completely. In that case this method
        // never calls setSelected(true) itself.
        if(customVorlage != null)
          customVorlage.createDatenMitFilter(ad, filter, isOk, only);
        else
        {
          // && binds tighter than ||, so all-mode selects when no entry failed and any-mode
          // selects when at least one entry matched. Example: entries PROJEKTNAME ENTHAELT "A" and
          // STATUS GENAU "x" on a project named "AB" with status "y" give isOk false and only
          // true, so the project is selected only when isAll() is false. With an empty entry list,
          // all-mode selects every project and any-mode selects none.
          if(isOk && this.filter.isAll() || only && !this.filter.isAll())
            ad.setSelected(true);
        }
      }
    }
  }
  
/**
 * Diese Methode prueft, wieviele Projekte mit Projektvorgaengen dem uebergebenen Filter
 * entsprechen.
 * @param filter Filter Abzuarbeitender Filter
 * @return int Anzahl zutreffender Objekte
 */  
  public int getMatchCount(SimFilterObject filter)
  {
    // Uses the same fields and checks as createDatenMitFilter, but leaves the selection flags of
    // the projects untouched.
    this.filter = filter;
    objList = filter.getEntryList();
    int counter = 0;
    // Walks the same cache as createDatenMitFilter.
    for(String key : SimPrjDaten.getCache().keySet())
    {
      SimPrjDaten ad = (SimPrjDaten)SimPrjDaten.getCache().get(key);
      // Unlike createDatenMitFilter, this method never counts a project without process entries,
      // whatever the filter.
      if(ad != null && ad.getBO().getPvList().size() > 0)
      {
        isOk = true;
        only = false;
        checkID(ad.getBO());
        checkPROJEKTNAME(ad.getBO());
        checkPROJEKTNUMMER(ad.getBO());
        checkPROJEKTSUCHWORT(ad.getBO());
        checkPROJEKTSTART(ad.getBO());
        checkPROJEKTENDE(ad.getBO());
        checkPVNAME(ad.getBO());
        checkPVNUMMER(ad.getBO());
        checkPVSUCHWORT(ad.getBO());
        checkPVSTART(ad.getBO());
        checkPVENDE(ad.getBO());
        checkRESSOURCENNAME(ad.getBO());
        checkRESSOURCENNUMMER(ad.getBO());
        checkRESSOURCENSUCHWORT(ad.getBO());
        checkTEAM(ad.getBO());
        checkAKTIV(ad.getBO());
        checkTYP(ad.getBO());
        checkPROJEKTLEITER(ad.getBO());
        checkKUNDENSUCHWORT(ad.getBO());
        checkKUNDENNAME(ad.getBO());
        checkSTATUS(ad.getBO());
        checkPVPLANSTD(ad.getBO());
        checkPROJEKTTYP(ad.getBO());
        for(int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++)
        {
          AbSimDataCustomField adcf = AbSimCustomVerkaufsauftrag.getField(i);
          Object value = null;
          if(AbSimCustomVerkaufsauftrag.getCache().get(ad.getBO().getId()) != null)
            value = ((AbSimCustomVerkaufsauftrag)AbSimCustomVerkaufsauftrag.getCache().get(ad.getBO().getId())).getValue(i);
          checkCustom(AbSimCustomVerkaufsauftrag.class.getSimpleName(), adcf, value);
        }
        for(int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++)
        {
          AbSimDataCustomField adcf = AbSimCustomVerkaufsposition.getField(i);
          checkCustomVkpos(AbSimCustomVerkaufsposition.class.getSimpleName(), adcf, ad.getBO());
        }
        for(int i = 0; i < AbSimCustomProjekt.getFieldLength(); i++)
        {
          AbSimDataCustomField adcf = AbSimCustomProjekt.getField(i);
          Object value = null;
          if(AbSimCustomProjekt.getCache().get(ad.getBO().getId()) != null)
            value = ((AbSimCustomProjekt)AbSimCustomProjekt.getCache().get(ad.getBO().getId())).getValue(i);
          checkCustom(AbSimCustomProjekt.class.getSimpleName(), adcf, value);
        }
        for(int i = 0; i < AbSimCustomProjektvorgang.getFieldLength(); i++)
        {
          AbSimDataCustomField adcf = AbSimCustomProjektvorgang.getField(i);
          checkCustomPv(AbSimCustomProjektvorgang.class.getSimpleName(), adcf, ad.getBO());
        }
        
        // Here the custom template decides through isMatching, while createDatenMitFilter calls
        // the template's createDatenMitFilter.
        if(customVorlage != null)
        {
          if(customVorlage.isMatching(ad, filter, isOk, only))
            counter++;
        }
        else
        {
          // Same rule as the selection. Without a template, the count equals the number of
          // projects with process entries that createDatenMitFilter would select.
          if(isOk && this.filter.isAll() || only && !this.filter.isAll())
            counter++;
        }
      }
    }
    return counter;
  }
  
/**
 * Folgende Methoden pruefen die Filtereintraege des jeweiligen Feldes. Trifft ein Eintrag zu,
 * wird 'only' gesetzt, sonst wird 'isOk' zurueckgesetzt.
 */  
  private void checkCustom(String classname, AbSimDataCustomField adcf, Object value)
  {
    // Each entry whose key equals "<class>_<var>" is tested against the value, using the comparer
    // for the field's declared class.
    for(SimFilterEntry fe : objList)
    {
      // In all-mode an entry is tested only while isOk is still true; in any-mode every entry with
      // this key is tested. The same guard opens every check method below.
      if(fe.getKey().equals(classname+"_"+adcf.getVarName()) && filter.isAll() && isOk || fe.getKey().equals(classname+"_"+adcf.getVarName()) && !filter.isAll())
      {
        boolean isMatching = false;
        
        // Only String, Integer, Float, Long and Boolean fields are compared. For any other class,
        // isMatching stays false and the entry counts as failed.
        if(adcf.getCl().equals(String.class))
        {
          String str = null;
          if(value != null)
            str = (String)value;
          isMatching = checkStringValue(str, fe);
        }
        else if(adcf.getCl().equals(Integer.class))
        {
          Integer integ = null;
          if(value != null)
            integ = (Integer)value;
          isMatching = checkIntegerValue(integ, fe);
        }
        else if(adcf.getCl().equals(Float.class))
        {
          Float flat = null;
          if(value != null)
            flat = (Float)value;
          isMatching = checkFloatValue(flat, fe);
        }
        else if(adcf.getCl().equals(Long.class))
        {
          Long lng = null;
          if(value != null)
            lng = (Long)value;
          isMatching = checkLongValue(lng, fe);
        }
        else if(adcf.getCl().equals(Boolean.class))
        {
          Boolean bool = null;
          if(value != null)
            bool = (Boolean)value;
          isMatching = checkBooleanValue(bool, fe);
        }
        
        if(isMatching)
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  /**
   * Tests position custom fields across the project's process entries. For each process entry the
   * value is looked up by process id and field name.
   */
  private void checkCustomVkpos(String classname, AbSimDataCustomField adcf, AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals(classname+"_"+adcf.getVarName()) && filter.isAll() && isOk || fe.getKey().equals(classname+"_"+adcf.getVarName()) && !filter.isAll())
      {
        boolean isMatching = false;
        
        // A project with no process entries leaves isMatching false, so the entry fails even for
        // LEER or GILTNICHT.
        for(AbSimExternTask pv : ad.getPvList())
        {
          Object value = null;
          // A process id with no cache entry gives a null value, which is compared like an empty
          // field.
          if(AbSimCustomVerkaufsposition.getCache().get(pv.getIdPv()) != null)
            value = ((AbSimCustomVerkaufsposition)AbSimCustomVerkaufsposition.getCache().get(pv.getIdPv())).getValue(adcf.getVarName());
          if(adcf.getCl().equals(String.class))
          {
            String str = null;
            if(value != null)
              str = (String)value;
            isMatching = checkStringValue(str, fe);
          }
          else if(adcf.getCl().equals(Integer.class))
          {
            Integer integ = null;
            if(value != null)
              integ = (Integer)value;
            isMatching = checkIntegerValue(integ, fe);
          }
          else if(adcf.getCl().equals(Float.class))
          {
            Float flat = null;
            if(value != null)
              flat = (Float)value;
            isMatching = checkFloatValue(flat, fe);
          }
          else if(adcf.getCl().equals(Long.class))
          {
            Long lng = null;
            if(value != null)
              lng = (Long)value;
            isMatching = checkLongValue(lng, fe);
          }
          else if(adcf.getCl().equals(Boolean.class))
          {
            Boolean bool = null;
            if(value != null)
              bool = (Boolean)value;
            isMatching = checkBooleanValue(bool, fe);
          }
          // Stops at the first match so that isMatching stays true. Without the break, a later
          // process entry that does not match would overwrite it.
          if(isMatching)
            break;
        }
        
        if(isMatching)
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  /**
   * Applies the same any-process-entry rule as checkCustomVkpos, with values from the
   * AbSimCustomProjektvorgang cache.
   */
  private void checkCustomPv(String classname, AbSimDataCustomField adcf, AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals(classname+"_"+adcf.getVarName()) && filter.isAll() && isOk || fe.getKey().equals(classname+"_"+adcf.getVarName()) && !filter.isAll())
      {
        boolean isMatching = false;
        
        for(AbSimExternTask pv : ad.getPvList())
        {
          Object value = null;
          if(AbSimCustomProjektvorgang.getCache().get(pv.getIdPv()) != null)
            value = ((AbSimCustomProjektvorgang)AbSimCustomProjektvorgang.getCache().get(pv.getIdPv())).getValue(adcf.getVarName());
          if(adcf.getCl().equals(String.class))
          {
            String str = null;
            if(value != null)
              str = (String)value;
            isMatching = checkStringValue(str, fe);
          }
          else if(adcf.getCl().equals(Integer.class))
          {
            Integer integ = null;
            if(value != null)
              integ = (Integer)value;
            isMatching = checkIntegerValue(integ, fe);
          }
          else if(adcf.getCl().equals(Float.class))
          {
            Float flat = null;
            if(value != null)
              flat = (Float)value;
            isMatching = checkFloatValue(flat, fe);
          }
          else if(adcf.getCl().equals(Long.class))
          {
            Long lng = null;
            if(value != null)
              lng = (Long)value;
            isMatching = checkLongValue(lng, fe);
          }
          else if(adcf.getCl().equals(Boolean.class))
          {
            Boolean bool = null;
            if(value != null)
              bool = (Boolean)value;
            isMatching = checkBooleanValue(bool, fe);
          }
          if(isMatching)
            break;
        }
        
        if(isMatching)
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  /**
   * Project-level keys such as ID compare one value of the project per entry and need no loop over
   * process entries.
   */
  private void checkID(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("ID") && filter.isAll() && isOk || fe.getKey().equals("ID") && !filter.isAll())
      {
        // The id is compared as a string, so KLEINER and GROESSER compare it as a number when both
        // sides parse as int.
        if(checkStringValue(ad.getId(), fe))
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  private void checkPROJEKTNAME(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("PROJEKTNAME") && filter.isAll() && isOk || fe.getKey().equals("PROJEKTNAME") && !filter.isAll())
      {
        if(checkStringValue(ad.getName(), fe))
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  private void checkPROJEKTNUMMER(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("PROJEKTNUMMER") && filter.isAll() && isOk || fe.getKey().equals("PROJEKTNUMMER") && !filter.isAll())
      {
        if(checkStringValue(ad.getNummer(), fe))
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  private void checkPROJEKTSUCHWORT(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("PROJEKTSUCHWORT") && filter.isAll() && isOk || fe.getKey().equals("PROJEKTSUCHWORT") && !filter.isAll())
      {
        if(checkStringValue(ad.getSuchwort(), fe))
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  /**
   * Start and end timestamps go through checkLongValue. A null value matches only LEER, and other
   * values are compared by calendar day.
   */
  private void checkPROJEKTSTART(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("PROJEKTSTART") && filter.isAll() && isOk || fe.getKey().equals("PROJEKTSTART") && !filter.isAll())
      {
        if(checkLongValue(ad.getStart(), fe))
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  private void checkPROJEKTENDE(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("PROJEKTENDE") && filter.isAll() && isOk || fe.getKey().equals("PROJEKTENDE") && !filter.isAll())
      {
        if(checkLongValue(ad.getEnde(), fe))
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  /**
   * Process-level keys such as PVNAME pass when any process entry of the project passes. With an
   * empty process list they always fail.
   */
  private void checkPVNAME(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("PVNAME") && filter.isAll() && isOk || fe.getKey().equals("PVNAME") && !filter.isAll())
      {
        boolean isMatching = false;
        for(AbSimExternTask n : ad.getPvList())
        {
          isMatching = checkStringValue(n.getName(), fe);
          if(isMatching)
            break;
        }
        if(isMatching)
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  private void checkPVNUMMER(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("PVNUMMER") && filter.isAll() && isOk || fe.getKey().equals("PVNUMMER") && !filter.isAll())
      {
        boolean isMatching = false;
        for(AbSimExternTask n : ad.getPvList())
        {
          isMatching = checkStringValue(n.getNummer(), fe);
          if(isMatching)
            break;
        }
        if(isMatching)
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  private void checkPVSUCHWORT(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("PVSUCHWORT") && filter.isAll() && isOk || fe.getKey().equals("PVSUCHWORT") && !filter.isAll())
      {
        boolean isMatching = false;
        for(AbSimExternTask n : ad.getPvList())
        {
          isMatching = checkStringValue(n.getSuchwort(), fe);
          if(isMatching)
            break;
        }
        if(isMatching)
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  private void checkPVSTART(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("PVSTART") && filter.isAll() && isOk || fe.getKey().equals("PVSTART") && !filter.isAll())
      {
        boolean isMatching = false;
        for(AbSimExternTask n : ad.getPvList())
        {
          isMatching = checkLongValue(n.getStart(), fe);
          if(isMatching)
            break;
        }
        if(isMatching)
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  private void checkPVENDE(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("PVENDE") && filter.isAll() && isOk || fe.getKey().equals("PVENDE") && !filter.isAll())
      {
        boolean isMatching = false;
        for(AbSimExternTask n : ad.getPvList())
        {
          isMatching = checkLongValue(n.getEnde(), fe);
          if(isMatching)
            break;
        }
        if(isMatching)
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  /**
   * Compares the getBezeichnung() of the resource of each process entry. As with the other process
   * keys, one matching entry is enough.
   */
  private void checkRESSOURCENNAME(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("RESSOURCENNAME") && filter.isAll() && isOk || fe.getKey().equals("RESSOURCENNAME") && !filter.isAll())
      {
        boolean isMatching = false;
        for(AbSimExternTask n : ad.getPvList())
        {
          isMatching = checkStringValue(n.getRessource().getBezeichnung(), fe);
          if(isMatching)
            break;
        }
        if(isMatching)
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  /**
   * Same any-process-entry rule, applied to the getIdentnr() of each resource.
   */
  private void checkRESSOURCENNUMMER(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("RESSOURCENNUMMER") && filter.isAll() && isOk || fe.getKey().equals("RESSOURCENNUMMER") && !filter.isAll())
      {
        boolean isMatching = false;
        for(AbSimExternTask n : ad.getPvList())
        {
          isMatching = checkStringValue(n.getRessource().getIdentnr(), fe);
          if(isMatching)
            break;
        }
        if(isMatching)
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  /**
   * Same any-process-entry rule, applied to the resource's getSuchwort().
   */
  private void checkRESSOURCENSUCHWORT(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("RESSOURCENSUCHWORT") && filter.isAll() && isOk || fe.getKey().equals("RESSOURCENSUCHWORT") && !filter.isAll())
      {
        boolean isMatching = false;
        for(AbSimExternTask n : ad.getPvList())
        {
          isMatching = checkStringValue(n.getRessource().getSuchwort(), fe);
          if(isMatching)
            break;
        }
        if(isMatching)
          only = true;
        else
          isOk = false;
      }
    }
  }

  /**
   * TEAM is taken from each process entry, not from the project.
   */
  private void checkTEAM(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("TEAM") && filter.isAll() && isOk || fe.getKey().equals("TEAM") && !filter.isAll())
      {
        boolean isMatching = false;
        for(AbSimExternTask n : ad.getPvList())
        {
          isMatching = checkStringValue(n.getTeam(), fe);
          if(isMatching)
            break;
        }
        if(isMatching)
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  /**
   * The active flag goes through checkBooleanValue, so only GILT and GILTNICHT can match it.
   */
  private void checkAKTIV(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("AKTIV") && filter.isAll() && isOk || fe.getKey().equals("AKTIV") && !filter.isAll())
      {
        if(checkBooleanValue(ad.isAktiv(), fe))
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  private void checkPROJEKTLEITER(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("PROJEKTLEITER") && filter.isAll() && isOk || fe.getKey().equals("PROJEKTLEITER") && !filter.isAll())
      {
        if(checkStringValue(ad.getProjektleiter(), fe))
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  private void checkKUNDENSUCHWORT(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("KUNDENSUCHWORT") && filter.isAll() && isOk || fe.getKey().equals("KUNDENSUCHWORT") && !filter.isAll())
      {
        if(checkStringValue(ad.getKundensuchwort(), fe))
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  private void checkKUNDENNAME(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("KUNDENNAME") && filter.isAll() && isOk || fe.getKey().equals("KUNDENNAME") && !filter.isAll())
      {
        if(checkStringValue(ad.getKundenname(), fe))
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  private void checkSTATUS(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("STATUS") && filter.isAll() && isOk || fe.getKey().equals("STATUS") && !filter.isAll())
      {
        if(checkStringValue(ad.getStatus(), fe))
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  /**
   * Float comparison. An entry value that does not parse is compared as 0, as described in
   * checkFloatValue.
   */
  private void checkPVPLANSTD(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("PVPLANSTD") && filter.isAll() && isOk || fe.getKey().equals("PVPLANSTD") && !filter.isAll())
      {
        if(checkFloatValue(ad.getPvplanstd(), fe))
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  private void checkPROJEKTTYP(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("PROJEKTTYP") && filter.isAll() && isOk || fe.getKey().equals("PROJEKTTYP") && !filter.isAll())
      {
        if(checkStringValue(ad.getProjekttyp(), fe))
          only = true;
        else
          isOk = false;
      }
    }
  }
  
  /**
   * The raw type code is replaced by the text stored under "MODUL_ABSIMPROJEKT_TYP_<typ>" before
   * comparing, so entries must hold that text. getEntries offers the same texts for TYP.
   */
  private void checkTYP(AbSimExtern ad)
  {
    for(SimFilterEntry fe : objList)
    {
      if(fe.getKey().equals("TYP") && filter.isAll() && isOk || fe.getKey().equals("TYP") && !filter.isAll())
      {
        if(checkStringValue(AppSettings.getSetting("MODUL_ABSIMPROJEKT_TYP_"+ad.getTyp()), fe))
          only = true;
        else
          isOk = false;
      }
    }
  }
  
/**
 * Diese Methode findet heraus, ob das uebergebene Datum ('objDate' in Timestamp) den uebergebenen Filterregeln
 * entspricht.
 * @param op SimFilterOperation.Operation Filter Operator
 * @param objDate long Objektdatum
 * @param filterDate String Filterdatum
 * @return boolean Zutreffend bzw. nicht zutreffend
 */  
  private boolean dateIsValid(SimFilterOperation.Operation op, long objDate, String filterDate)
  {
    // Starts as true, so a null operation, or an operation with no case here such as ENTHAELT,
    // lets every date pass.
    boolean isMatching = true;
    if(op != null)
    {
      // Rebuilding the timestamp from day, month and year drops the time of day, so both sides are
      // compared by calendar day. Example: an object stamped 14:30 on some day, against a filter
      // naming that day, gives equal onlyObjDate and onlyFilterDate, and GENAU matches.
      long onlyObjDate = SimDate.getTimestamp(SimDate.getDd(objDate)+"."+SimDate.getMm(objDate)+"."+SimDate.getYyyy(objDate));
      // Relative filter texts such as "+3" are resolved here. An empty filter text gives 0.
      long onlyFilterDate = getLongFromDate(filterDate);
      switch(op)
      {
        case GENAU:
          // A timestamp of 0 or below counts as no date, so GENAU, UNGLEICH, KLEINER and GROESSER
          // all fail on it.
          if(objDate <= 0 || onlyObjDate != onlyFilterDate)
            isMatching = false;
        break;
        case UNGLEICH:
          if(objDate <= 0 || onlyObjDate == onlyFilterDate)
            isMatching = false;
        break;
        case LEER:
          // LEER and NICHTLEER ignore the filter text and test only whether the object has a date.
          if(objDate > 0)
            isMatching = false;
        break;
        case NICHTLEER:
          if(objDate <= 0)
            isMatching = false;
        break;
        case KLEINER:
          // The filter day itself passes. KLEINER fails only when the object day is after the
          // filter day, so it acts as "on or before"; GROESSER below acts as "on or after".
          if(objDate <= 0 || onlyObjDate > onlyFilterDate)
            isMatching = false;
        break;
        case GROESSER:
          if(objDate <= 0 || onlyObjDate < onlyFilterDate)
            isMatching = false;
        break;
      }
    }
    return isMatching;
  }
  
/**
 * Diese Methode liefert für ein Datum im Format ´dd.mm.yyyy´ ein Timestamp (Tagesbeginn).
 * Ist das Datum nicht lesbar, gilt es relativ zu heute: '.' ist heute, '+n' n Tage spaeter,
 * sonst n Tage frueher.
 * @param date String Datum im formatierten Format
 */  
  private long getLongFromDate(String date)
  {
    // An empty text returns 0 without calling SimDate.
    long onlyDate = 0;
    if(!date.equals(""))
    {
      onlyDate = SimDate.getTimestamp(date);
      // A result of 0 from SimDate.getTimestamp means the text was not read as a date, and the
      // relative form applies. Otherwise the parsed timestamp is cut back to the start of its day.
      if(onlyDate == 0)
      {
        long l = System.currentTimeMillis();
        // Start of today, built by the same day-month-year round trip that drops the time.
        onlyDate = SimDate.getTimestamp(SimDate.getDd(l)+"."+SimDate.getMm(l)+"."+SimDate.getYyyy(l));
        // The text "." keeps today unchanged.
        if(!date.equals("."))
        {
          // The offset is multiplied by 24L, so the computation runs in long. Example: "+3" gives
          // the start of today plus 3*86400000 = 259200000 ms. Any other first character is
          // treated like a minus sign, so "-2" gives two days earlier. A remainder that is not a
          // number keeps today, as in the other view filters.
          try
          {
            if(date.substring(0,1).equals("+"))
              onlyDate = onlyDate+(Integer.parseInt(date.substring(1))*24L*3600*1000);
            else
              onlyDate = onlyDate-(Integer.parseInt(date.substring(1))*24L*3600*1000);
          }
          catch(NumberFormatException nex)
          {
          }
        }
      }
      else
        onlyDate = SimDate.getTimestamp(SimDate.getDd(onlyDate)+"."+SimDate.getMm(onlyDate)+"."+SimDate.getYyyy(onlyDate));
    }
    return onlyDate;
  }

/**
 * Diese Methode liefert alle verschiedenen, nicht leeren Werte des uebergebenen Filterfeldes.
 * @param var Filterschluessel
 * @return List<String> Liste aller vorkommenden Werte
 */
  public List<String> getEntries(String var)
  {
    // Values are checked with contains before they are added, so each distinct value appears once.
    List<String> entries = new ArrayList<String>();
    
    // Project keys scan AbSimExtern and take only projects with at least one process entry, which
    // matches the projects getMatchCount counts.
    if(var.equals("ID"))
    {
      for(String key : AbSimExtern.getCache().keySet())
      {
        AbSimExtern ad = (AbSimExtern)AbSimExtern.getCache().get(key);
        String str = ad.getId();
        // listIterator().add on a new iterator inserts at index 0, so values end up in reverse
        // order of the cache iteration. Empty strings are left out.
        if(ad.getPvList().size() > 0 && !entries.contains(str) && !str.equals(""))
          entries.listIterator().add(str);
      }
    }
    // TYP offers the same setting texts that checkTYP compares against, not the raw type codes.
    if(var.equals("TYP"))
    {
      for(String key : AbSimExtern.getCache().keySet())
      {
        AbSimExtern ad = (AbSimExtern)AbSimExtern.getCache().get(key);
        String str = AppSettings.getSetting("MODUL_ABSIMPROJEKT_TYP_"+ad.getTyp());
        if(ad.getPvList().size() > 0 && !entries.contains(str) && !str.equals(""))
          entries.listIterator().add(str);
      }
    }
    if(var.equals("PROJEKTNAME"))
    {
      for(String key : AbSimExtern.getCache().keySet())
      {
        AbSimExtern ad = (AbSimExtern)AbSimExtern.getCache().get(key);
        String str = ad.getName();
        if(ad.getPvList().size() > 0 && !entries.contains(str) && !str.equals(""))
          entries.listIterator().add(str);
      }
    }
    if(var.equals("PROJEKTNUMMER"))
    {
      for(String key : AbSimExtern.getCache().keySet())
      {
        AbSimExtern ad = (AbSimExtern)AbSimExtern.getCache().get(key);
        String str = ad.getNummer();
        if(ad.getPvList().size() > 0 && !entries.contains(str) && !str.equals(""))
          entries.listIterator().add(str);
      }
    }
    if(var.equals("PROJEKTSUCHWORT"))
    {
      for(String key : AbSimExtern.getCache().keySet())
      {
        AbSimExtern ad = (AbSimExtern)AbSimExtern.getCache().get(key);
        String str = ad.getSuchwort();
        if(ad.getPvList().size() > 0 && !entries.contains(str) && !str.equals(""))
          entries.listIterator().add(str);
      }
    }
    // Process keys scan the AbSimExternTask cache directly, without the at-least-one-process-entry
    // test used for project keys.
    if(var.equals("PVNAME"))
    {
      for(String key : AbSimExternTask.getCache().keySet())
      {
        AbSimExternTask pv = (AbSimExternTask)AbSimExternTask.getCache().get(key);
        String str = pv.getName();
        if(!entries.contains(str) && !str.equals(""))
          entries.listIterator().add(str);
      }
    }
    if(var.equals("PVNUMMER"))
    {
      for(String key : AbSimExternTask.getCache().keySet())
      {
        AbSimExternTask pv = (AbSimExternTask)AbSimExternTask.getCache().get(key);
        String str = pv.getNummer();
        if(!entries.contains(str) && !str.equals(""))
          entries.listIterator().add(str);
      }
    }
    if(var.equals("PVSUCHWORT"))
    {
      for(String key : AbSimExternTask.getCache().keySet())
      {
        AbSimExternTask pv = (AbSimExternTask)AbSimExternTask.getCache().get(key);
        String str = pv.getSuchwort();
        if(!entries.contains(str) && !str.equals(""))
          entries.listIterator().add(str);
      }
    }
    // Resource keys read the resource of each process entry in that cache.
    if(var.equals("RESSOURCENNAME"))
    {
      for(String key : AbSimExternTask.getCache().keySet())
      {
        AbSimExternTask pv = (AbSimExternTask)AbSimExternTask.getCache().get(key);
        String str = pv.getRessource().getBezeichnung();
        if(!entries.contains(str) && !str.equals(""))
          entries.listIterator().add(str);
      }
    }
    if(var.equals("RESSOURCENNUMMER"))
    {
      for(String key : AbSimExternTask.getCache().keySet())
      {
        AbSimExternTask pv = (AbSimExternTask)AbSimExternTask.getCache().get(key);
        String str = pv.getRessource().getIdentnr();
        if(!entries.contains(str) && !str.equals(""))
          entries.listIterator().add(str);
      }
    }
    if(var.equals("RESSOURCENSUCHWORT"))
    {
      for(String key : AbSimExternTask.getCache().keySet())
      {
        AbSimExternTask pv = (AbSimExternTask)AbSimExternTask.getCache().get(key);
        String str = pv.getRessource().getSuchwort();
        if(!entries.contains(str) && !str.equals(""))
          entries.listIterator().add(str);
      }
    }
    if(var.equals("TEAM"))
    {
      for(String key : AbSimExternTask.getCache().keySet())
      {
        AbSimExternTask pv = (AbSimExternTask)AbSimExternTask.getCache().get(key);
        String str = pv.getTeam();
        if(!entries.contains(str) && !str.equals(""))
          entries.listIterator().add(str);
      }
    }
    if(var.equals("PROJEKTLEITER"))
    {
      for(String key : AbSimExtern.getCache().keySet())
      {
        AbSimExtern ad = (AbSimExtern)AbSimExtern.getCache().get(key);
        String str = ad.getProjektleiter();
        if(ad.getPvList().size() > 0 && !entries.contains(str) && !str.equals(""))
          entries.listIterator().add(str);
      }
    }
    if(var.equals("KUNDENSUCHWORT"))
    {
      for(String key : AbSimExtern.getCache().keySet())
      {
        AbSimExtern ad = (AbSimExtern)AbSimExtern.getCache().get(key);
        String str = ad.getKundensuchwort();
        if(ad.getPvList().size() > 0 && !entries.contains(str) && !str.equals(""))
          entries.listIterator().add(str);
      }
    }
    if(var.equals("KUNDENNAME"))
    {
      for(String key : AbSimExtern.getCache().keySet())
      {
        AbSimExtern ad = (AbSimExtern)AbSimExtern.getCache().get(key);
        String str = ad.getKundenname();
        if(ad.getPvList().size() > 0 && !entries.contains(str) && !str.equals(""))
          entries.listIterator().add(str);
      }
    }
    if(var.equals("STATUS"))
    {
      for(String key : AbSimExtern.getCache().keySet())
      {
        AbSimExtern ad = (AbSimExtern)AbSimExtern.getCache().get(key);
        String str = ad.getStatus();
        if(ad.getPvList().size() > 0 && !entries.contains(str) && !str.equals(""))
          entries.listIterator().add(str);
      }
    }
    if(var.equals("PROJEKTTYP"))
    {
      for(String key : AbSimExtern.getCache().keySet())
      {
        AbSimExtern ad = (AbSimExtern)AbSimExtern.getCache().get(key);
        String str = ad.getProjekttyp();
        if(ad.getPvList().size() > 0 && !entries.contains(str) && !str.equals(""))
          entries.listIterator().add(str);
      }
    }
    // The custom template is asked only when this class found no value. That covers custom field
    // keys, and also known keys whose values are all empty.
    if(entries.size() == 0 && customVorlage != null)
      entries = customVorlage.getEntries(var);
    
    return entries;
  }
  
/**
 * Diese Methode liefert alle in dieser Filtervorlage verwendeten Datentypen.
 * 
 * @return Map<String,String>
 */
  public Map<String,String> getDatatypMap()
  {
    // Returns the field itself, so a caller that changes the map changes the types this instance
    // reports.
    return datatypMap;
  }
    
/**
 * Liefert die Zuordnung dieser Filtervorlage zu einer Ansicht
 * @return String
 */
  public String getView()
  {
    // Fixed view id of this template. "prj" also appears in the setting keys built in the
    // constructor.
    return "prj";
  }

  public void setCustomVorlage(ISimFilterCustomizedVorlage vorlage)
  {
    // The next createDatenMitFilter, getMatchCount or getEntries call uses this value, and null
    // restores the built-in decision.
    customVorlage = vorlage;
  }
  
  private boolean checkStringValue(String str, SimFilterEntry fe)
  {
    boolean r = false;
    // Operations with no case here leave the result false.
    switch(fe.getOp())
    {
      case ENTHAELT:
        // A null string fails every operation except LEER, where both null and the empty string
        // match.
        if(str != null && str.contains(fe.getValue()))
          r = true;
      break;
      case GENAU:
        // GENAU, ENTHAELT, BEGINN and ENDE are case-sensitive, since they rely on String.equals,
        // contains, startsWith and endsWith.
        if(str != null && str.equals(fe.getValue()))
          r = true;
      break;
      case UNGLEICH:
        if(str != null && !str.equals(fe.getValue()))
          r = true;
      break;
      case BEGINN:
        if(str != null && str.startsWith(fe.getValue()))
          r = true;
      break;
      case ENDE:
        if(str != null && str.endsWith(fe.getValue()))
          r = true;
      break;
      case LEER:
        if(str == null || str.equals(""))
          r = true;
      break;
      case NICHTLEER:
        if(str != null && !str.equals(""))
          r = true;
      break;
      case KLEINER:
        if(str != null)
        {
          int intVal = 0;
          try
          {
            // If both sides parse as int, the difference decides; otherwise the lexicographic
            // compareTo decides. Example: "9" KLEINER "10" gives 9-10 = -1 and matches. "9a"
            // against "10" falls back to compareTo, which is positive because '9' sorts after '1'.
            intVal = Integer.parseInt(str)-Integer.parseInt(fe.getValue());
          }
          catch(Exception pex)
          {
            intVal = str.compareTo(fe.getValue());
          }
          if(intVal < 0)
            r = true;
        }
      break;
      case GROESSER:
        if(str != null)
        {
          int intVal = 0;
          try
          {
            // Same numbers-first, then text rule as KLEINER. Equal values give 0 and match neither
            // operation.
            intVal = Integer.parseInt(str)-Integer.parseInt(fe.getValue());
          }
          catch(Exception pex)
          {
            intVal = str.compareTo(fe.getValue());
          }
          if(intVal > 0)
            r = true;
        }
      break;
      case ENTHAELTNICHT:
        // The negated operations also need a non-null string, so null fails ENTHAELTNICHT,
        // BEGINNNICHT and ENDENICHT.
        if(str != null && !str.contains(fe.getValue()))
          r = true;
      break;
      case BEGINNNICHT:
        if(str != null && !str.startsWith(fe.getValue()))
          r = true;
      break;
      case ENDENICHT:
        if(str != null && !str.endsWith(fe.getValue()))
          r = true;
      break;
    }
    return r;
  }
  
  private boolean checkIntegerValue(Integer i, SimFilterEntry fe)
  {
    boolean r = false;
    // If the entry value does not parse, checkVal stays 0 and the comparison runs against 0.
    // Example: GROESSER "abc" matches every positive value.
    int checkVal = 0;
    try
    {
      checkVal = Integer.parseInt(fe.getValue());
    }
    catch(Exception iex)
    {
    }
    // Only GENAU, UNGLEICH, KLEINER and GROESSER are handled. Every other operation, and any null
    // value, give false.
    switch(fe.getOp())
    {
      case GENAU:
        if(i != null && i.intValue() == checkVal)
          r = true;
      break;
      case UNGLEICH:
        if(i != null && i.intValue() != checkVal)
          r = true;
      break;
      case KLEINER:
        if(i != null && i.intValue() < checkVal)
          r = true;
      break;
      case GROESSER:
        if(i != null && i.intValue() > checkVal)
          r = true;
      break;
    }
    return r;
  }
  
  private boolean checkFloatValue(Float f, SimFilterEntry fe)
  {
    boolean r = false;
    // Entry values that do not parse become 0f here too. GENAU uses exact float equality, so "1.1"
    // matches only the float nearest to 1.1.
    float checkVal = 0f;
    try
    {
      checkVal = Float.parseFloat(fe.getValue());
    }
    catch(Exception iex)
    {
    }
    switch(fe.getOp())
    {
      case GENAU:
        if(f != null && f.floatValue() == checkVal)
          r = true;
      break;
      case UNGLEICH:
        if(f != null && f.floatValue() != checkVal)
          r = true;
      break;
      case KLEINER:
        // f is unboxed for the comparison. The null test before it keeps that from happening on
        // null.
        if(f != null && f < checkVal)
          r = true;
      break;
      case GROESSER:
        if(f != null && f > checkVal)
          r = true;
      break;
    }
    return r;
  }
  
  private boolean checkLongValue(Long l, SimFilterEntry fe)
  {
    boolean r = false;
    // A non-null value is judged as a date by dateIsValid. A null value matches only LEER.
    if(l != null)
      r = dateIsValid(fe.getOp(), l.longValue(), fe.getValue());
    else
    {
      if(fe.getOp() == SimFilterOperation.Operation.LEER && l == null)
        r = true;
    }
    return r;
  }
  
  private boolean checkBooleanValue(Boolean b, SimFilterEntry fe)
  {
    boolean r = false;
    // GILT needs true, and GILTNICHT matches both false and null. Example: b = null gives false
    // for GILT and true for GILTNICHT. Other operations give false.
    switch(fe.getOp())
    {
      case GILT:
        if(b != null && b)
          r = true;
      break;
      case GILTNICHT:
        if(b != null && b)
        {
        }
        else
          r = true;
      break;
    }
    return r;
  }
}
