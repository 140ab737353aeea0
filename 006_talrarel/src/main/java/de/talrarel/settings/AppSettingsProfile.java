/*
 * Keeps settings as key/value strings in five scope maps: user, group, customer, locator and
 * default. Reads look through the scopes from most to least specific and return the first hit,
 * trimmed. Plain writes and prefix deletes go to the most specific scope whose with-flag is set,
 * while the deep variants touch all five maps regardless of flags. Missing keys are logged only
 * when they begin with a configured logging prefix, and each is logged once through a set shared
 * with reverse lookups. writeProfile writes the flags, scope values and directory settings as
 * KEY=VALUE lines to a caller-supplied FileWriter.
 */
package de.talrarel.settings;

import de.talrarel.settings.log.AppSettingsDefaultLogging;
import de.talrarel.settings.log.IAppSettingsLogging;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * @category AppSettingsProfile
 * @brief Diese Klasse beinhaltet einen Einstellungsbereich zu einem bestimmen Schlüsseldings
 * Jeder AppSettings Creator besitzt eine Liste von AppSettingsProfile
 **/
public class AppSettingsProfile {

    /**
     * Module id, written upper-cased as PROFILE_INIT_MODUL by writeProfile.
     */
    private String  idModul              = "";

    /**
     * Scope switches used by setSetting, deleteSettingsWithPrefix and getKeyOfSetting to pick
     * which maps they touch; getSetting, deleteSetting and every deep variant ignore them. Both
     * constructors turn withDefault on, and writeProfile writes each flag as "1" or "0".
     */
    private boolean withDefault          = false;
    private boolean withLocator          = false;
    private boolean withCustomer         = false;
    private boolean withGroup            = false;
    private boolean withUser             = false;

    /**
     * Per-scope values written as PROFILE_INIT_VALUE_* lines; userValue also appears in the
     * missing-key log message of getSetting.
     */
    private String  defaultValue         = "";
    private String  locatorValue         = "";
    private String  customerValue        = "";
    private String  groupValue           = "";
    private String  userValue            = "";

    private String  defaultPath          = "";

    /**
     * Written verbatim as the PROFILE_INIT_DIRECTORY,
     * PROFILE_INIT_FILE_DIRECTORY_DEFAULT_CHANGEABLE and PROFILE_INIT_USER_TYPE lines; the user
     * type starts as "HOST".
     */
    private String  profileInitDirectory = "";
    private String	profileInitFileDirectoryDefaultChangeable = "";
    private String	initUserType		 = "HOST";

    /**
     * Integer-numbered directories, each written as its own line with the number as suffix; lines
     * follow HashMap iteration order, not numeric order.
     */
    private Map<Integer,String>	readOnlyMap		 					= new HashMap<Integer,String>();
    private Map<Integer,String>	changeableMap						= new HashMap<Integer,String>();

    /**
     * Not read or written anywhere else in this class; callers reach them only through the
     * getters, which return the maps themselves.
     */
    private Map<String,String>	settingsDirectoriesReadOnly			= new HashMap<String,String>();
    private Map<String,String>	settingsDirectoriesChangeable   	= new HashMap<String,String>();

    /**
     * Only missing keys that start with one of these prefixes are logged; with an empty list
     * getSetting and deleteSetting log nothing.
     */
    private List<String>      loggingPrefixes                     = new ArrayList<String>();

    /**
     * One map per scope, searched by getSetting in the order user, group, customer, locator,
     * default, so an entry in an earlier map hides the same key in later ones.
     */
    private Map<String,String>	defaultMap 							= new HashMap<String,String>();
    private Map<String,String>	locatorMap 							= new HashMap<String,String>();
    private Map<String,String>	customerMap 						= new HashMap<String,String>();
    private Map<String,String>	groupMap 							= new HashMap<String,String>();
    private Map<String,String>	userMap 							= new HashMap<String,String>();

    /**
     * Never null after either constructor; profilePath is used only in writeProfile's log
     * messages.
     */
    private IAppSettingsLogging profileLogging  					= null;
    private String              profilePath                         = null;
    private String              profileName                         = null;

    /**
     * Holds both missing keys from getSetting and missing values from getKeyOfSetting, so a string
     * logged by either method is not logged again by the other.
     */
    private Set<String>         loggedMissingKeys                   = new HashSet<String>();

    /**
     * @category Konstruktor
     * @brief Konstruktor mit Loggingklasse die implementiert sein muss
     **/
    public AppSettingsProfile(IAppSettingsLogging pProfileLogging)
    {
        super();

        // The default scope is on from the start, so setSetting always has a target unless
        // setWithDefault(false) is called.
        withDefault          = true;

        // A null logger falls back to AppSettingsDefaultLogging, so the log calls further down
        // need no null check.
        if (pProfileLogging == null)
        {
            profileLogging = new AppSettingsDefaultLogging();
        }
        else
        {
            profileLogging = pProfileLogging;
        }
    } // AppSettingsProfile

    /**
     * @category Konstruktor
     * @brief leerer Konstruktor
     **/
    public AppSettingsProfile()
    {
        super();

        withDefault          = true;
        // Same starting state as the other constructor, with the default logger.
        profileLogging       = new AppSettingsDefaultLogging();
    } // AppSettingsProfile

    /**
     * @category getter/setter
     * @brief setter/getter
     **/
    public String getIdModul() {
        return idModul;
    }
    public void setIdModul(String idModul) {
        this.idModul = idModul;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getLocatorValue() {
        return locatorValue;
    }
    public void setLocatorValue(String locatorValue) {
        this.locatorValue = locatorValue;
    }

    public String getCustomerValue() {
        return customerValue;
    }
    public void setCustomerValue(String customerValue) {
        this.customerValue = customerValue;
    }

    public String getGroupValue() {
        return groupValue;
    }
    public void setGroupValue(String groupValue) {
        this.groupValue = groupValue;
    }

    public String getUserValue() {
        return userValue;
    }
    public void setUserValue(String userValue) {
        this.userValue = userValue;
    }

    public boolean isWithLocator() {
        return withLocator;
    }
    public void setWithLocator(boolean withLocator) {
        this.withLocator = withLocator;
    }

    public boolean isWithCustomer() {
        return withCustomer;
    }
    public void setWithCustomer(boolean withCustomer) {
        this.withCustomer = withCustomer;
    }

    public boolean isWithUser() {
        return withUser;
    }
    public void setWithUser(boolean withUser) {
        this.withUser = withUser;
    }

    public boolean isWithDefault() {
        return withDefault;
    }
    public void setWithDefault(boolean withDefault) {
        this.withDefault = withDefault;
    }

    public boolean isWithGroup() {
        return withGroup;
    }
    public void setWithGroup(boolean withGroup) {
        this.withGroup = withGroup;
    }

    /**
     * The map itself is returned, so changes by the caller change the profile directly.
     */
    public Map<String, String> getSettingsDirectoriesReadOnly() {
        return settingsDirectoriesReadOnly;
    }

    public Map<String, String> getSettingsDirectoriesChangeable() {
        return settingsDirectoriesChangeable;
    }

    public String getDefaultPath() {
        return defaultPath;
    }

    public void setDefaultPath(String defaultPath) {
        this.defaultPath = defaultPath;
    }

    public List<String> getLoggingPrefixes() {
        return loggingPrefixes;
    }

    /**
     * The list is stored by reference; later changes to the caller's list change which missing
     * keys get logged.
     */
    public void setLoggingPrefixes(List<String> loggingPrefixes) {
        this.loggingPrefixes = loggingPrefixes;
    }

    /**
     * Like the other scope getters, this returns the live map, which is how loaders can fill a
     * scope without going through setSetting.
     */
    public Map<String, String> getDefaultMap() {
        return defaultMap;
    }

    public Map<String, String> getLocatorMap() {
        return locatorMap;
    }

    public Map<String, String> getCustomerMap() {
        return customerMap;
    }

    public Map<String, String> getGroupMap() {
        return groupMap;
    }

    public Map<String, String> getUserMap() {
        return userMap;
    }

    /**
     * @category Einstellungsfunktionen
     * @brief Anfragen eines Settings
     **/
    public String getSetting(String pKey)
    {
        // Each step runs only while nothing is found yet, so the first scope holding the key wins.
        // Example: user maps "X" to " a " and default maps "X" to "b"; the result is "a", trimmed.
        String        tValue      = null;

        // Empty maps are skipped without a lookup; the with-flags play no part in reads.
        if(tValue == null && !userMap.isEmpty())
        {
            tValue = userMap.get(pKey);
        }

        if(tValue == null && !groupMap.isEmpty())
        {
            tValue = groupMap.get(pKey);
        }

        if(tValue == null && !customerMap.isEmpty())
        {
            tValue = customerMap.get(pKey);
        }

        if(tValue == null && !locatorMap.isEmpty())
        {
            tValue = locatorMap.get(pKey);
        }

        if(tValue == null && !defaultMap.isEmpty())
        {
            tValue = defaultMap.get(pKey);
        }

        // Only the returned copy is trimmed; the stored value keeps its whitespace.
        if (tValue != null)
        {
            tValue = tValue.trim();
        }
        else
        {
            /* fehlende Keys loggen */
            for(String tPrefix: loggingPrefixes)
            {
                // A missing key is logged at most once per profile and only if it matches a
                // prefix; break stops a second message when several prefixes match. The caller
                // still gets null.
                if(pKey.startsWith(tPrefix) && !loggedMissingKeys.contains(pKey))
                {
                    profileLogging.logInfo("AppSettings Setting not found: " + pKey + " user: " + userValue);
                    loggedMissingKeys.add(pKey);
                    break;
                }
            }
        }

        return tValue;
    } // getSetting

    /**
     * @category Einstellungsfunktionen
     * @brief Setzen eines Settings in dem Bereich, für den er definiert wurde
     **/
    public void setSetting(String pKey, String pValue)
    {
        // The else-if chain writes to exactly one map, the most specific enabled scope. Example:
        // withUser off, withGroup and withDefault on puts the value only into groupMap, leaving
        // any default entry in place but hidden by getSetting.
        boolean       tFound      = false;

        if(!tFound && withUser)
        {
            userMap.put(pKey, pValue);
            tFound = true;
        }
        else if(!tFound && withGroup)
        {
            groupMap.put(pKey, pValue);
            tFound = true;
        }
        else if(!tFound && withCustomer)
        {
            customerMap.put(pKey, pValue);
            tFound = true;
        }
        else if(!tFound && withLocator)
        {
            locatorMap.put(pKey, pValue);
            tFound = true;
        }
        else if(!tFound && withDefault)
        {
            defaultMap.put(pKey, pValue);
            tFound = true;
        }

        // Reached only when all five flags are off, which needs an explicit setWithDefault(false).
        if(!tFound)
        {
            profileLogging.logInfo("AppSettings Setting not exists:" + pKey + " value: " + pValue);
        }
    } // setSetting

    /**
     * @category Einstellungsfunktionen
     * @brief tieferes Setzen eines Settings in alle Bereiche. Hiermit kann z.B. ein Einstellungswert zum User definiert werden
     * der zuvor nur zum Hostprofil bekannt war
     **/
    public void setSettingDeep(String pKey, String pValue)
    {
        // Writes the same value into every map regardless of flags, so any more specific value
        // that existed before is overwritten and the key resolves to pValue at every level.
        userMap.put(pKey, pValue);
        groupMap.put(pKey, pValue);
        customerMap.put(pKey, pValue);
        locatorMap.put(pKey, pValue);
        defaultMap.put(pKey, pValue);
    } // setSettingDeep

    /**
     * @category Einstellungsfunktionen
     * @brief Löschen aller Settings mit einem Prefix aus dem ersten aktiven Bereich
     **/
    public void deleteSettingsWithPrefix(String pKey)
    {
        // Matching keys are collected first and removed afterwards, because removing from a
        // HashMap while iterating its keySet throws ConcurrentModificationException.
        List<String>  tList  = new ArrayList<String>();
        boolean       tFound = false;

        // Each block sets tFound even when nothing matched, so only the first enabled scope is
        // ever cleaned; the same prefix in lower scopes stays visible to getSetting.
        if(!tFound && withUser)
        {
            tList.clear();

            for(String tUKey: userMap.keySet())
            {
                if(tUKey.startsWith(pKey))
                {
                    tList.add(tUKey);
                }
            }

            for(String tUKey: tList)
            {
                userMap.remove(tUKey);
            }

            tFound = true;
        }

        if(!tFound && withGroup)
        {
            tList.clear();

            for(String tUKey: groupMap.keySet())
            {
                if(tUKey.startsWith(pKey))
                {
                    tList.add(tUKey);
                }
            }

            for(String tUKey: tList)
            {
                groupMap.remove(tUKey);
            }

            tFound = true;
        }

        if(!tFound && withCustomer)
        {
            tList.clear();

            for(String tUKey: customerMap.keySet())
            {
                if(tUKey.startsWith(pKey))
                {
                    tList.add(tUKey);
                }
            }

            for(String tUKey: tList)
            {
                customerMap.remove(tUKey);
            }

            tFound = true;
        }

        if(!tFound && withLocator)
        {
            tList.clear();

            for(String tUKey: locatorMap.keySet())
            {
                if(tUKey.startsWith(pKey))
                {
                    tList.add(tUKey);
                }
            }

            for(String tUKey: tList)
            {
                locatorMap.remove(tUKey);
            }

            tFound = true;
        }

        if(!tFound && withDefault)
        {
            tList.clear();

            for(String tUKey: defaultMap.keySet())
            {
                if(tUKey.startsWith(pKey))
                {
                    tList.add(tUKey);
                }
            }

            for(String tUKey: tList)
            {
                defaultMap.remove(tUKey);
            }

            tFound = true;
        }
    } // deleteSettingsWithPrefix

    /**
     * @category Einstellungsfunktionen
     * @brief tiefes Löschen aller Settings mit einem Prefix aus allen Bereichen
     **/
    public void deleteSettingsWithPrefixDeep(String pKey)
    {
        // Runs the collect-then-remove pass on all five maps regardless of flags, clearing tList
        // before each map so every pass starts empty.
        List<String>  tList  = new ArrayList<String>();

        tList.clear();

        for(String tUKey: userMap.keySet())
        {
            if(tUKey.startsWith(pKey))
            {
                tList.add(tUKey);
            }
        }

        for(String tUKey: tList)
        {
            userMap.remove(tUKey);
        }

        tList.clear();

        for(String tUKey: groupMap.keySet())
        {
            if(tUKey.startsWith(pKey))
            {
                tList.add(tUKey);
            }
        }

        for(String tUKey: tList)
        {
            groupMap.remove(tUKey);
        }

        tList.clear();

        for(String tUKey: customerMap.keySet())
        {
            if(tUKey.startsWith(pKey))
            {
                tList.add(tUKey);
            }
        }

        for(String tUKey: tList)
        {
            customerMap.remove(tUKey);
        }

        tList.clear();

        for(String tUKey: locatorMap.keySet())
        {
            if(tUKey.startsWith(pKey))
            {
                tList.add(tUKey);
            }
        }

        for(String tUKey: tList)
        {
            locatorMap.remove(tUKey);
        }

        tList.clear();

        for(String tUKey: defaultMap.keySet())
        {
            if(tUKey.startsWith(pKey))
            {
                tList.add(tUKey);
            }
        }

        for(String tUKey: tList)
        {
            defaultMap.remove(tUKey);
        }
    } // deleteSettingsWithPrefixDeep

    /**
     * @category Einstellungsfunktionen
     * @brief Löschen eines Settings aus dem Bereich, aus dem er definiert wurde
     **/
    public void deleteSetting(String pKey)
    {
        // Picks the map by content, not by flags: only the most specific map that has the key
        // loses it. Example: key in userMap and defaultMap; the user entry goes and getSetting
        // then returns the default value.
        boolean       tFound = false;

        if(!tFound && userMap.containsKey(pKey))
        {
            userMap.remove(pKey);
            tFound = true;
        }

        if(!tFound && groupMap.containsKey(pKey))
        {
            groupMap.remove(pKey);
            tFound = true;
        }

        if(!tFound && customerMap.containsKey(pKey))
        {
            customerMap.remove(pKey);
            tFound = true;
        }

        if(!tFound && locatorMap.containsKey(pKey))
        {
            locatorMap.remove(pKey);
            tFound = true;
        }

        if(!tFound && defaultMap.containsKey(pKey))
        {
            defaultMap.remove(pKey);
            tFound = true;
        }

        if(!tFound)
        {
            /* fehlende Keys loggen */
            for(String tPrefix: loggingPrefixes)
            {
                // No break and no check of loggedMissingKeys here, so one message is written for
                // each matching prefix on every call.
                if(pKey.startsWith(tPrefix))
                {
                    profileLogging.logInfo("AppSettings deleteSetting Setting not found: " + pKey);
                }
            }
        }
    } // deleteSetting

    /**
     * @category Einstellungsfunktionen
     * @brief tiefes Löschen eines Settings aus allen Bereichen
     **/
    public void deleteSettingDeep(String pKey)
    {
        // Removes the key from every map that has it, regardless of flags; nothing is logged when
        // none do.
        if(userMap.containsKey(pKey))
        {
            userMap.remove(pKey);
        }

        if(groupMap.containsKey(pKey))
        {
            groupMap.remove(pKey);
        }

        if(customerMap.containsKey(pKey))
        {
            customerMap.remove(pKey);
        }

        if(locatorMap.containsKey(pKey))
        {
            locatorMap.remove(pKey);
        }

        if(defaultMap.containsKey(pKey))
        {
            defaultMap.remove(pKey);
        }
    } // deleteSettingDeep

    /**
     * @category Einstellungsfunktionen
     * @brief ermittle die Größe der Map, prüfe optional welche Keys einen Prefix besitzen
     **/
    public int getSettingsSize(String pPrefix)
    {
        // Counts entries, not distinct keys: a key held in user and default with prefix "A." and
        // key "A.x" adds 2. An empty prefix counts every entry, which startsWith("") would also
        // match.
        int           tCount = 0;

        /* Daten einlesen von user, group, customer, locator, default */
        if(userMap != null)
        {
            for(String tKey: userMap.keySet())
            {
                if(pPrefix.isEmpty())
                {
                    tCount++;
                }
                else if(tKey.startsWith(pPrefix))
                {
                    tCount++;
                }
            }
        }

        if(groupMap != null)
        {
            for(String tKey: groupMap.keySet())
            {
                if(pPrefix.isEmpty())
                {
                    tCount++;
                }
                else if(tKey.startsWith(pPrefix))
                {
                    tCount++;
                }
            }
        }

        if(customerMap != null)
        {
            for(String tKey: customerMap.keySet())
            {
                if(pPrefix.isEmpty())
                {
                    tCount++;
                }
                else if(tKey.startsWith(pPrefix))
                {
                    tCount++;
                }
            }
        }

        if(locatorMap != null)
        {
            for(String tKey: locatorMap.keySet())
            {
                if(pPrefix.isEmpty())
                {
                    tCount++;
                }
                else if(tKey.startsWith(pPrefix))
                {
                    tCount++;
                }
            }
        }

        if(defaultMap != null)
        {
            for(String tKey: defaultMap.keySet())
            {
                if(pPrefix.isEmpty())
                {
                    tCount++;
                }
                else if(tKey.startsWith(pPrefix))
                {
                    tCount++;
                }
            }
        }

        return tCount;
    } // getSettingsSize

    /**
     * @category Einstellungsfunktionen
     * @brief Ermittle alle gespeicherten Keys in dem richtigen Profil mit einem bestimmten Prefix
     **/
    public List<String> getSettingsKeysWithPrefix(String pPrefix)
    {
        // Builds the union of matching keys from all five maps, ignoring flags; contains keeps
        // each key once. An empty prefix returns every key.
        List<String>  tReturn = new ArrayList<String>();

        /* Daten einlesen von user, group, customer, locator, default */
        for(String tKey: userMap.keySet())
        {
            if(tKey.startsWith(pPrefix))
            {
                if(! tReturn.contains(tKey))
                {
                    // A fresh listIterator sits at index 0, so each key is inserted at the front;
                    // the sort below makes that order irrelevant.
                    tReturn.listIterator().add(tKey);
                }
            }
        }

        for(String tKey: groupMap.keySet())
        {
            if(tKey.startsWith(pPrefix))
            {
                if(! tReturn.contains(tKey))
                {
                    tReturn.listIterator().add(tKey);
                }
            }
        }

        for(String tKey: customerMap.keySet())
        {
            if(tKey.startsWith(pPrefix))
            {
                if(! tReturn.contains(tKey))
                {
                    tReturn.listIterator().add(tKey);
                }
            }
        }

        for(String tKey: locatorMap.keySet())
        {
            if(tKey.startsWith(pPrefix))
            {
                if(! tReturn.contains(tKey))
                {
                    tReturn.listIterator().add(tKey);
                }
            }
        }

        for(String tKey: defaultMap.keySet())
        {
            if(tKey.startsWith(pPrefix))
            {
                if(! tReturn.contains(tKey))
                {
                    tReturn.listIterator().add(tKey);
                }
            }
        }

        // Natural String order, which is case-sensitive: "B" sorts before "a".
        Collections.sort(tReturn);

        return tReturn;
    } // getSettingsKeysWithPrefix

    /**
     * @category Einstellungsfunktionen
     * @brief Ermittle alle gespeicherten Keys in dem richtigen Profil OHNE einen bestimmten Prefix
     **/
    public List<String> getSettingsKeysWithNoPrefix(String pPrefix)
    {
        // Same union as getSettingsKeysWithPrefix but for keys not starting with pPrefix, and
        // unsorted. Since every insert goes to index 0, the list comes out in reverse order of
        // discovery, with default-map keys ahead of user-map keys. An empty prefix matches every
        // key, so the result is empty.
        List<String>  tReturn = new ArrayList<String>();

        /* Daten einlesen von user, group, customer, locator, default */
        for(String tKey: userMap.keySet())
        {
            if(!tKey.startsWith(pPrefix))
            {
                if(! tReturn.contains(tKey))
                {
                    tReturn.listIterator().add(tKey);
                }
            }
        }

        for(String tKey: groupMap.keySet())
        {
            if(!tKey.startsWith(pPrefix))
            {
                if(! tReturn.contains(tKey))
                {
                    tReturn.listIterator().add(tKey);
                }
            }
        }

        for(String tKey: customerMap.keySet())
        {
            if(!tKey.startsWith(pPrefix))
            {
                if(! tReturn.contains(tKey))
                {
                    tReturn.listIterator().add(tKey);
                }
            }
        }

        for(String tKey: locatorMap.keySet())
        {
            if(!tKey.startsWith(pPrefix))
            {
                if(! tReturn.contains(tKey))
                {
                    tReturn.listIterator().add(tKey);
                }
            }
        }

        for(String tKey: defaultMap.keySet())
        {
            if(!tKey.startsWith(pPrefix))
            {
                if(! tReturn.contains(tKey))
                {
                    tReturn.listIterator().add(tKey);
                }
            }
        }

        return tReturn;
    } // getSettingsKeysWithNoPrefix

    /**
     * @category Settingsfunktionen
     * @brief Filtere die Einstellungen nach einem bestimmten Prefix aus der gewünschten Map
     **/
    public Map<String, String> getFilteredMap(String pPrefix, Map<String, String> pSourceMap)
    {
        // Works on any map passed in, not only this profile's. It copies matching entries into a
        // new HashMap and leaves the source unchanged.
        Map<String, String>        tTargetMap     = new HashMap<String, String>();

        for(String tKey:pSourceMap.keySet())
        {
            if(tKey.startsWith(pPrefix))
            {
                tTargetMap.put(tKey, pSourceMap.get(tKey));
            }
        }

        return tTargetMap;
    } // getFilteredMap

    /**
     * @category Settingsfunktionen
     * @brief Ermittle den Schlüssel für einen gesuchten Wert
     **/
    public List<String> getKeyOfSetting(String pValue)
    {
        // Reverse lookup by exact, untrimmed value, limited to enabled scopes and searched user
        // first. A key found in several scopes is listed once, at the position of its first hit.
        List<String> returnList       = new ArrayList<String>();

        if(withUser)
        {
            for(String tKey: userMap.keySet())
            {
                String tValue = userMap.get(tKey);
                if(pValue.equals(tValue))
                {
                    if(returnList.contains(tKey) == false)
                    {
                        returnList.add(tKey);
                    }
                }
            }
        }

        if(withGroup)
        {
            for(String tKey: groupMap.keySet())
            {
                String tValue = groupMap.get(tKey);
                if(pValue.equals(tValue))
                {
                    if(returnList.contains(tKey) == false)
                    {
                        returnList.add(tKey);
                    }
                }
            }
        }

        if(withCustomer)
        {
            for(String tKey: customerMap.keySet())
            {
                String tValue = customerMap.get(tKey);
                if(pValue.equals(tValue))
                {
                    if(returnList.contains(tKey) == false)
                    {
                        returnList.add(tKey);
                    }
                }
            }
        }

        if(withLocator)
        {
            for(String tKey: locatorMap.keySet())
            {
                String tValue = locatorMap.get(tKey);
                if(pValue.equals(tValue))
                {
                    if(returnList.contains(tKey) == false)
                    {
                        returnList.add(tKey);
                    }
                }
            }
        }

        if(withDefault)
        {
            for(String tKey: defaultMap.keySet())
            {
                String tValue = defaultMap.get(tKey);
                if(pValue.equals(tValue))
                {
                    if(returnList.contains(tKey) == false)
                    {
                        returnList.add(tKey);
                    }
                }
            }
        }

        // An empty result is logged once per value; the set is shared with getSetting's missing
        // keys.
        if((returnList.size() == 0) && (loggedMissingKeys.contains(pValue) == false))
        {
            profileLogging.logInfo("AppSettings Key not found: " + pValue);
            loggedMissingKeys.add(pValue);
        }

        return returnList;
    } // getKeyOfSetting

    /**
     * @category Settingsfunktionen
     * @brief Dateistreamschreiben starten
     **/
    public void writeSettings()
    {
        // Hands this profile to the AppSettingsWriter constructor; the new instance is not kept.
        new AppSettingsWriter(this);
    } // writeSettings

    /**
     * @category Settingsfunktionen
     * @brief Schreibe die Profil-Init-Werte in den übergebenen Stream
     **/
    public void writeProfile(FileWriter pFileWriter)
    {
        // The caller owns pFileWriter: it is wrapped here but never closed. Each line is flushed
        // at once, so lines written before a failure still reach the FileWriter.
        BufferedWriter tFWriter = null;

        try
        {
            if(pFileWriter != null)
            {
                /* Dateischreibobjeke */
                tFWriter      = new BufferedWriter(pFileWriter);

                /* Start Content */
                tFWriter.newLine();
                // A blank line comes first, then the module id upper-cased with Locale.ENGLISH so
                // the output does not depend on the default locale. A null idModul throws here and
                // ends in the catch block.
                tFWriter.flush();

                /* Profile Init Modul */
                tFWriter.append("PROFILE_INIT_MODUL=" + this.getIdModul().toUpperCase(Locale.ENGLISH));
                tFWriter.newLine();
                tFWriter.flush();

                /* Profile Init Prüfungen */
                String tWithDefault = "0";
                // Flags become "1" for true and "0" for false, in the order default, locator,
                // customer, group, user.
                if(this.isWithDefault())
                {
                    tWithDefault = "1";
                }

                tFWriter.append("PROFILE_INIT_WITH_DEFAULT=" + tWithDefault);
                tFWriter.newLine();
                tFWriter.flush();

                String tWithLocator = "0";
                if(this.isWithLocator())
                {
                    tWithLocator = "1";
                }

                tFWriter.append("PROFILE_INIT_WITH_LOCATOR=" + tWithLocator);
                tFWriter.newLine();
                tFWriter.flush();

                String tWithCustomer = "0";
                if(this.isWithCustomer())
                {
                    tWithCustomer = "1";
                }

                tFWriter.append("PROFILE_INIT_WITH_CUSTOMER=" + tWithCustomer);
                tFWriter.newLine();
                tFWriter.flush();

                String tWithGroup = "0";
                if(this.isWithGroup())
                {
                    tWithGroup = "1";
                }

                tFWriter.append("PROFILE_INIT_WITH_GROUP=" + tWithGroup);
                tFWriter.newLine();
                tFWriter.flush();

                String tWithUser = "0";
                if(this.isWithUser())
                {
                    tWithUser = "1";
                }

                tFWriter.append("PROFILE_INIT_WITH_USER=" + tWithUser);
                tFWriter.newLine();
                tFWriter.flush();

                /* Profile Init Werte */
                tFWriter.append("PROFILE_INIT_VALUE_DEFAULT=" + this.getDefaultValue());
                tFWriter.newLine();
                tFWriter.flush();

                tFWriter.append("PROFILE_INIT_VALUE_LOCATOR=" + this.getLocatorValue());
                tFWriter.newLine();
                tFWriter.flush();

                tFWriter.append("PROFILE_INIT_VALUE_CUSTOMER=" + this.getCustomerValue());
                tFWriter.newLine();
                tFWriter.flush();

                tFWriter.append("PROFILE_INIT_VALUE_GROUP=" + this.getGroupValue());
                tFWriter.newLine();
                tFWriter.flush();

                tFWriter.append("PROFILE_INIT_VALUE_USER=" + this.getUserValue());
                tFWriter.newLine();
                tFWriter.flush();

                /* User Type */
                tFWriter.append("PROFILE_INIT_USER_TYPE=" +this.getInitUserType());
                tFWriter.newLine();
                tFWriter.flush();

                /* Logging-Präfixe */
                String tPrefixes = "";
                // Each prefix is followed by "#", including the last: ["A.", "B."] gives "A.#B.#",
                // and an empty list gives an empty value.
                for(String tPrefix:this.getLoggingPrefixes())
                {
                    tPrefixes += tPrefix + "#";
                }

                tFWriter.append("PROFILE_INIT_LOGGING_PREFIXES=" + tPrefixes);
                tFWriter.newLine();
                tFWriter.flush();

                /* Profil-Init-Verzeichnis */
                tFWriter.append("PROFILE_INIT_DIRECTORY=" + this.getProfileInitDirectory());
                tFWriter.newLine();
                tFWriter.flush();

                /* Default Änderungsverzeichnis */
                tFWriter.append("PROFILE_INIT_FILE_DIRECTORY_DEFAULT_CHANGEABLE=" + this.getProfileInitFileDirectoryDefaultChangeable());
                tFWriter.newLine();
                tFWriter.flush();

                /* Nur lesbare Verzeichnisse */
                for(Integer tCount:this.getReadOnlyMap().keySet())
                {
                    // Key 2 with path "p" gives the line
                    // PROFILE_INIT_FILE_DIRECTORY_READ_ONLY_2=p; the changeable loop below follows
                    // the same pattern.
                    tFWriter.append("PROFILE_INIT_FILE_DIRECTORY_READ_ONLY_" + tCount + "=" + this.getReadOnlyMap().get(tCount));
                    tFWriter.newLine();
                    tFWriter.flush();
                }

                /* Änderbare Verzeichnisse */
                for(Integer tCount:this.getChangeableMap().keySet())
                {
                    tFWriter.append("PROFILE_INIT_FILE_DIRECTORY_CHANGEABLE_" + tCount + "=" + this.getChangeableMap().get(tCount));
                    tFWriter.newLine();
                    tFWriter.flush();
                }
            }
            else
            {
                // With no writer nothing is written; only an info line with the profile path is
                // logged.
                this.profileLogging.logInfo("AppSettingsLogging logProfileInfo " + this.getProfilePath());
            }
        }
        catch (Exception e)
        {
            // Any exception, IOException or a NullPointerException from a null field, is logged as
            // an error with the profile path. Lines flushed before it stay written.
            this.profileLogging.logErrors("AppSettingsLogging logProfileInfo " + this.getProfilePath(), e);
        }
    } // writeProfile

    /**
     * @category getter/setter
     * @brief setter/getter
     **/
    public IAppSettingsLogging getProfileLogging()
    {
        return profileLogging;
    }

    /**
     * @category getter/setter
     * @brief setter/getter
     **/
    public void setProfileLogging(IAppSettingsLogging profileLogging)
    {
        // Stored as given; the constructor's fallback to AppSettingsDefaultLogging does not apply
        // here.
        this.profileLogging = profileLogging;
    }

    /**
     * @category getter/setter
     * @brief setter/getter
     **/
    public String getProfilePath() {
        return profilePath;
    }

    /**
     * @category getter/setter
     * @brief setter/getter
     **/
    public void setProfilePath(String profilePath) {
        // Used only to label writeProfile's log messages.
        this.profilePath = profilePath;
    }

    /**
     * @category getter/setter
     * @brief setter/getter
     **/
    public String getProfileName() {
        return profileName;
    }

    /**
     * @category getter/setter
     * @brief setter/getter
     **/
    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    /**
     * @category getter/setter
     * @brief setter/getter
     **/
    public Map<Integer, String> getReadOnlyMap() {
        // The live map is returned, so entries put here appear as numbered READ_ONLY lines in
        // writeProfile.
        return readOnlyMap;
    }

    /**
     * @category getter/setter
     * @brief setter/getter
     **/
    public Map<Integer, String> getChangeableMap() {
        return changeableMap;
    }

    /**
     * @category getter/setter
     * @brief setter/getter
     **/
    public String getProfileInitDirectory() {
        return profileInitDirectory;
    }

    /**
     * @category getter/setter
     * @brief setter/getter
     **/
    public void setProfileInitDirectory(String profileInitDirectory) {
        this.profileInitDirectory = profileInitDirectory;
    }

    /**
     * @category getter/setter
     * @brief setter/getter
     **/
    public String getProfileInitFileDirectoryDefaultChangeable() {
        return profileInitFileDirectoryDefaultChangeable;
    }

    /**
     * @category getter/setter
     * @brief setter/getter
     **/
    public void setProfileInitFileDirectoryDefaultChangeable(String profileInitFileDirectoryDefaultChangeable) {
        this.profileInitFileDirectoryDefaultChangeable = profileInitFileDirectoryDefaultChangeable;
    }

    /**
     * @category getter/setter
     * @brief setter/getter
     **/
    public String getInitUserType() {
        return initUserType;
    }

    /**
     * @category getter/setter
     * @brief setter/getter
     **/
    public void setInitUserType(String initUserType) {
        // Written as PROFILE_INIT_USER_TYPE; stays "HOST" unless set here.
        this.initUserType = initUserType;
    }

} // AppSettingsProfile
