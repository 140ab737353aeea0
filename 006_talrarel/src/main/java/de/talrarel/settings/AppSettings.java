/*
 * Keeps a static registry of settings profiles by module id and sends each key-based call to the
 * profile named by the key's text before its first underscore. If that profile is not registered,
 * reads return null, empty or 0 and writes are dropped. A profile is built from a key=value init
 * file: its PROFILE_INIT_* entries set the layer flags and layer values. Then each resolved
 * read-only and changeable directory has its layer files read into the profile's layer maps, with
 * password keys decrypted. writeSettings lets the profile save and then records new changeable
 * directories, which a later writeProfile stores. Export and import carry chosen prefixes through
 * a plain key=value file.
 */
package de.talrarel.settings;

import de.talrarel.settings.log.IAppSettingsLogging;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * @category AppSettings
 * @brief Statischer Zugang zu allen Einstellungsprofilen. Ein Schlüssel gehört zu dem Profil, das der
 * Text vor seinem ersten "_" nennt (V_..., MODUL_..., M_..., TEMP_...). Das Profil TEMP lebt nur im
 * Speicher und wird nie geschrieben.
 **/
public class AppSettings {

    /**
     * Registry keyed by module id and shared by every static method. The static block puts TEMP in
     * at class load, so TEMP_ keys resolve before any profile file is read.
     */
    private static Map<String, AppSettingsProfile> profiles = new HashMap<String, AppSettingsProfile>();

    /* Schlüssel, die AppSettingsWriter verschlüsselt schreibt */
    private static final String[] CRYPTED_KEYS = { "V_C_VIEWER_CONNECTION_PASSWORT", "V_C_VMODUL_ABAS_BUSINESSAPP_PASSWORD", "V_C_VIEWER_CONNECTION_MW_PASSWORT" };

    static
    {
        // Built with the no-argument constructor, so it has no path, directories or layer files.
        AppSettingsProfile tTemp = new AppSettingsProfile();
        tTemp.setIdModul("TEMP");
        profiles.put("TEMP", tTemp);
    }

    /**
     * @brief Profil eines Schlüssels (Text vor dem ersten "_"), null wenn keins geladen ist
     **/
    private static AppSettingsProfile getProfileOfKey(String pKey)
    {
        if (pKey == null)
        {
            return null;
        }
        // Example: "V_C_VIEWER_X" and the prefix "V_C_" both give "V". A text without an
        // underscore, such as "MODUL", is used whole as the profile id.
        int tPos = pKey.indexOf('_');
        return profiles.get(tPos < 0 ? pKey : pKey.substring(0, tPos));
    }

    public static String getSetting(String pKey)
    {
        AppSettingsProfile tProfile = getProfileOfKey(pKey);
        return tProfile == null ? null : tProfile.getSetting(pKey);
    }

    public static void setSetting(String pKey, String pValue)
    {
        AppSettingsProfile tProfile = getProfileOfKey(pKey);
        if (tProfile != null)
        {
            tProfile.setSetting(pKey, pValue);
        }
    }

    public static List<String> getSettingsKeysWithPrefix(String pPrefix)
    {
        AppSettingsProfile tProfile = getProfileOfKey(pPrefix);
        // An unknown profile gives a new empty list instead of null, so callers can loop over the
        // result without a check.
        return tProfile == null ? new ArrayList<String>() : tProfile.getSettingsKeysWithPrefix(pPrefix);
    }

    public static List<String> getSettingsKeysWithNoPrefix(String pPrefix)
    {
        AppSettingsProfile tProfile = getProfileOfKey(pPrefix);
        return tProfile == null ? new ArrayList<String>() : tProfile.getSettingsKeysWithNoPrefix(pPrefix);
    }

    /**
     * @brief alle Schlüssel aller Profile, die den Wert haben; ein Schlüssel zählt nur in seinem
     * eigenen Profil (die Kopie MODUL hält auch die V-Schlüssel vom Start)
     **/
    public static List<String> getKeyOfSetting(String pValue)
    {
        List<String> tReturn = new ArrayList<String>();
        for (AppSettingsProfile tProfile : profiles.values())
        {
            for (String tKey : tProfile.getKeyOfSetting(pValue))
            {
                // The identity test also drops keys whose own profile is not registered. The
                // contains check keeps each key once, in the order it is first found. Profiles
                // come from a HashMap, so that order is not fixed.
                if (getProfileOfKey(tKey) == tProfile && !tReturn.contains(tKey))
                {
                    tReturn.add(tKey);
                }
            }
        }
        return tReturn;
    }

    public static int getSettingsSize(String pPrefix)
    {
        AppSettingsProfile tProfile = getProfileOfKey(pPrefix);
        // A prefix whose profile is not registered counts 0 keys.
        return tProfile == null ? 0 : tProfile.getSettingsSize(pPrefix);
    }

    public static void deleteSetting(String pKey)
    {
        AppSettingsProfile tProfile = getProfileOfKey(pKey);
        if (tProfile != null)
        {
            tProfile.deleteSetting(pKey);
        }
    }

    public static void deleteSettingsWithPrefix(String pPrefix)
    {
        AppSettingsProfile tProfile = getProfileOfKey(pPrefix);
        if (tProfile != null)
        {
            tProfile.deleteSettingsWithPrefix(pPrefix);
        }
    }

    public static void deleteSettingsWithPrefixDeep(String pPrefix)
    {
        AppSettingsProfile tProfile = getProfileOfKey(pPrefix);
        if (tProfile != null)
        {
            tProfile.deleteSettingsWithPrefixDeep(pPrefix);
        }
    }

    public static Map<String, String> getFilteredMap(String pPrefix, Map<String, String> pSourceMap)
    {
        // Needs no registered profile; it filters any map by plain startsWith. A null prefix makes
        // startsWith throw NullPointerException. Example: the prefix "V_C_" keeps "V_C_A" and
        // drops "V_A".
        Map<String, String> tTargetMap = new HashMap<String, String>();
        for (String tKey : pSourceMap.keySet())
        {
            if (tKey.startsWith(pPrefix))
            {
                tTargetMap.put(tKey, pSourceMap.get(tKey));
            }
        }
        return tTargetMap;
    }

    public static AppSettingsProfile getProfile(String pId)
    {
        // Exact id lookup with no underscore split; an unregistered id gives null.
        return profiles.get(pId);
    }

    /**
     * @brief Profil aufnehmen; ein vorhandenes Profil gleicher Id bleibt, wenn pReplace false ist
     **/
    public static AppSettingsProfile addProfile(AppSettingsProfile pProfile, boolean pReplace)
    {
        if (pProfile == null)
        {
            return null;
        }
        // Without replace the registered profile wins and pProfile is not stored, so callers must
        // go on with the returned object.
        if (!pReplace && profiles.containsKey(pProfile.getIdModul()))
        {
            return profiles.get(pProfile.getIdModul());
        }
        profiles.put(pProfile.getIdModul(), pProfile);
        return pProfile;
    }

    /**
     * @brief Profil aus pPath + pFileName lesen (Format von AppSettingsProfile.writeProfile) samt den
     * Dateien seiner READ_ONLY- und CHANGEABLE-Verzeichnisse; null wenn die Datei fehlt
     **/
    public static AppSettingsProfile addProfile(String pPath, String pFileName, IAppSettingsLogging pLogging, boolean pReplace)
    {
        // The path and file name are joined as they are, so pPath must end with a separator. A
        // read error also gives null and so looks like a missing file.
        Map<String, String> tInit = readKeyValueFile(new File(pPath + pFileName));
        if (tInit == null)
        {
            if (pLogging != null)
            {
                pLogging.logInfo("AppSettings profile not found: " + pPath + pFileName);
            }
            return null;
        }

        String tId = tInit.getOrDefault("PROFILE_INIT_MODUL", "");
        // Checked before any layer file is read, so keeping an existing profile reads nothing
        // more.
        if (!pReplace && profiles.containsKey(tId))
        {
            return profiles.get(tId);
        }

        AppSettingsProfile tProfile = new AppSettingsProfile(pLogging);
        tProfile.setIdModul(tId);
        tProfile.setProfilePath(pPath);
        tProfile.setProfileName(pFileName);
        // Only the exact text "1" switches a layer on; "true" or " 1" leave it off.
        tProfile.setWithDefault("1".equals(tInit.get("PROFILE_INIT_WITH_DEFAULT")));
        tProfile.setWithLocator("1".equals(tInit.get("PROFILE_INIT_WITH_LOCATOR")));
        tProfile.setWithCustomer("1".equals(tInit.get("PROFILE_INIT_WITH_CUSTOMER")));
        tProfile.setWithGroup("1".equals(tInit.get("PROFILE_INIT_WITH_GROUP")));
        tProfile.setWithUser("1".equals(tInit.get("PROFILE_INIT_WITH_USER")));
        tProfile.setDefaultValue(tInit.getOrDefault("PROFILE_INIT_VALUE_DEFAULT", ""));
        tProfile.setLocatorValue(tInit.getOrDefault("PROFILE_INIT_VALUE_LOCATOR", ""));
        tProfile.setCustomerValue(tInit.getOrDefault("PROFILE_INIT_VALUE_CUSTOMER", ""));
        tProfile.setGroupValue(tInit.getOrDefault("PROFILE_INIT_VALUE_GROUP", ""));
        tProfile.setUserValue(tInit.getOrDefault("PROFILE_INIT_VALUE_USER", ""));
        tProfile.setInitUserType(tInit.getOrDefault("PROFILE_INIT_USER_TYPE", "HOST"));

        List<String> tPrefixes = new ArrayList<String>();
        // Split on "#" with empty parts dropped: "A##B#" gives [A, B], and a missing entry gives
        // an empty list.
        for (String tPrefix : tInit.getOrDefault("PROFILE_INIT_LOGGING_PREFIXES", "").split("#"))
        {
            if (!tPrefix.isEmpty())
            {
                tPrefixes.add(tPrefix);
            }
        }
        tProfile.setLoggingPrefixes(tPrefixes);

        tProfile.setProfileInitDirectory(tInit.getOrDefault("PROFILE_INIT_DIRECTORY", ""));
        tProfile.setProfileInitFileDirectoryDefaultChangeable(tInit.getOrDefault("PROFILE_INIT_FILE_DIRECTORY_DEFAULT_CHANGEABLE", ""));
        if (!tProfile.getProfileInitFileDirectoryDefaultChangeable().isEmpty())
        {
            // AppSettingsWriter hängt den Verzeichnisnamen ohne Trenner an
            tProfile.setDefaultPath(resolvePath(pPath, tProfile, tProfile.getProfileInitFileDirectoryDefaultChangeable()) + File.separator);
        }

        // The index is the text after the prefix, so "PROFILE_INIT_FILE_DIRECTORY_READ_ONLY_2"
        // goes to slot 2. The DEFAULT_CHANGEABLE key matches neither prefix.
        for (String tKey : tInit.keySet())
        {
            if (tKey.startsWith("PROFILE_INIT_FILE_DIRECTORY_READ_ONLY_"))
            {
                // 38 is the length of "PROFILE_INIT_FILE_DIRECTORY_READ_ONLY_". A suffix that is
                // not a number throws NumberFormatException, which is not caught here and ends
                // addProfile.
                tProfile.getReadOnlyMap().put(Integer.valueOf(tKey.substring(38)), tInit.get(tKey));
            }
            else if (tKey.startsWith("PROFILE_INIT_FILE_DIRECTORY_CHANGEABLE_"))
            {
                // 39 is the length of "PROFILE_INIT_FILE_DIRECTORY_CHANGEABLE_".
                tProfile.getChangeableMap().put(Integer.valueOf(tKey.substring(39)), tInit.get(tKey));
            }
        }

        // Verzeichnisschlüssel ist der kleingeschriebene Dateiname, z.B. "viewer" für die Schlüssel V_C_VIEWER_*
        for (String tEntry : tProfile.getReadOnlyMap().values())
        {
            String tBase = resolvePath(pPath, tProfile, tEntry);
            // Locale.ENGLISH keeps the lowercase key the same under any default locale. Two
            // entries with the same last directory name share one key, so the later path stays in
            // this map, but both are still loaded.
            tProfile.getSettingsDirectoriesReadOnly().put(new File(tBase).getName().toLowerCase(Locale.ENGLISH), tBase);
            loadLayers(tProfile, tBase);
        }
        // Changeable directories are loaded after the read-only ones. A key in both overwrites the
        // read-only value in the same layer map.
        for (String tEntry : tProfile.getChangeableMap().values())
        {
            String tBase = resolvePath(pPath, tProfile, tEntry);
            tProfile.getSettingsDirectoriesChangeable().put(new File(tBase).getName().toLowerCase(Locale.ENGLISH), tBase);
            loadLayers(tProfile, tBase);
        }

        // Stored under the init file's module id, not the file name. With pReplace this replaces
        // an existing profile of that id.
        profiles.put(tId, tProfile);
        return tProfile;
    }

    /**
     * @brief relativer Eintrag gilt zum PROFILE_INIT_DIRECTORY, das selbst relativ zum Profilpfad ist
     **/
    private static String resolvePath(String pPath, AppSettingsProfile pProfile, String pEntry)
    {
        // Example: pPath "/app/", init directory "conf" and entry "viewer" give
        // "/app/conf/viewer". An absolute entry is returned unchanged, and an absolute init
        // directory is used without pPath.
        if (new File(pEntry).isAbsolute())
        {
            return pEntry;
        }
        File tDir = new File(pProfile.getProfileInitDirectory());
        if (!tDir.isAbsolute())
        {
            tDir = new File(pPath, pProfile.getProfileInitDirectory());
        }
        return new File(tDir, pEntry).getPath();
    }

    /**
     * @brief Ebenendateien so lesen, wie AppSettingsWriter sie benennt:
     * base[_default].properties, base_locator, base_locator_customer, ..._group, ..._user
     **/
    private static void loadLayers(AppSettingsProfile pProfile, String pBase)
    {
        // The name grows one layer value at a time. Each deeper layer file needs every shallower
        // flag on, so the user file is read only when the locator, customer and group flags are
        // all set.
        String tName = pBase;
        if (pProfile.isWithDefault())
        {
            // The default file is named from the base alone and its value is not added to tName. A
            // blank default value reads base.properties; any other value is used untrimmed, as in
            // base_X.properties.
            putAll(pProfile.getDefaultMap(), pProfile.getDefaultValue().trim().equals("") ? pBase + ".properties" : pBase + "_" + pProfile.getDefaultValue() + ".properties");
        }
        if (pProfile.isWithLocator())
        {
            tName = tName + "_" + pProfile.getLocatorValue();
            putAll(pProfile.getLocatorMap(), tName + ".properties");
        }
        // Example: base ".../viewer", locator "L1" and customer "K7" read viewer_L1.properties and
        // then viewer_L1_K7.properties into their own maps.
        if (pProfile.isWithLocator() && pProfile.isWithCustomer())
        {
            tName = tName + "_" + pProfile.getCustomerValue();
            putAll(pProfile.getCustomerMap(), tName + ".properties");
        }
        if (pProfile.isWithLocator() && pProfile.isWithCustomer() && pProfile.isWithGroup())
        {
            tName = tName + "_" + pProfile.getGroupValue();
            putAll(pProfile.getGroupMap(), tName + ".properties");
        }
        if (pProfile.isWithLocator() && pProfile.isWithCustomer() && pProfile.isWithGroup() && pProfile.isWithUser())
        {
            tName = tName + "_" + pProfile.getUserValue();
            putAll(pProfile.getUserMap(), tName + ".properties");
        }
    }

    private static void putAll(Map<String, String> pTarget, String pFileName)
    {
        // A missing layer file gives null and is skipped, so absent layers leave their maps
        // unchanged.
        Map<String, String> tValues = readKeyValueFile(new File(pFileName));
        if (tValues != null)
        {
            // Decryption happens before merging, so the layer maps hold plain values. A value
            // decrypt cannot handle stays as it was.
            for (String tKey : CRYPTED_KEYS)
            {
                if (tValues.containsKey(tKey))
                {
                    tValues.put(tKey, AppSettingsCrypt.decrypt(tValues.get(tKey)));
                }
            }
            // Later files overwrite the same keys already in the layer map.
            pTarget.putAll(tValues);
        }
    }

    /**
     * @brief Zeilen "key=value" lesen (wie AppSettingsWriter sie schreibt), ohne Escapes; null wenn die Datei fehlt
     **/
    private static Map<String, String> readKeyValueFile(File pFile)
    {
        if (!pFile.isFile())
        {
            return null;
        }
        // A LinkedHashMap keeps the file's line order, which importSettings follows when it sets
        // keys. A repeated key keeps its last value.
        Map<String, String> tReturn = new LinkedHashMap<String, String>();
        try (BufferedReader tReader = new BufferedReader(new FileReader(pFile)))
        {
            String tLine;
            while ((tLine = tReader.readLine()) != null)
            {
                // Split at the first '=', so values may contain '='. The key is trimmed; the value
                // keeps its spaces.
                int tPos = tLine.indexOf('=');
                // A line without '=' or starting with '=' has no key and is skipped, as is a line
                // whose first character is '#'.
                if (tPos > 0 && !tLine.startsWith("#"))
                {
                    tReturn.put(tLine.substring(0, tPos).trim(), tLine.substring(tPos + 1));
                }
            }
        }
        catch (Exception e)
        {
            // Any read error ends the read and gives null, so callers treat it like a missing
            // file.
            return null;
        }
        return tReturn;
    }

    public static AppSettingsProfile getCopyOfAppSettingsProfile(AppSettingsProfile pProfile)
    {
        if (pProfile == null)
        {
            return null;
        }
        // The logging object is passed on as it is. Every other value and map entry is copied over
        // with setters and putAll.
        AppSettingsProfile tCopy = new AppSettingsProfile(pProfile.getProfileLogging());
        tCopy.setIdModul(pProfile.getIdModul());
        tCopy.setWithDefault(pProfile.isWithDefault());
        tCopy.setWithLocator(pProfile.isWithLocator());
        tCopy.setWithCustomer(pProfile.isWithCustomer());
        tCopy.setWithGroup(pProfile.isWithGroup());
        tCopy.setWithUser(pProfile.isWithUser());
        tCopy.setDefaultValue(pProfile.getDefaultValue());
        tCopy.setLocatorValue(pProfile.getLocatorValue());
        tCopy.setCustomerValue(pProfile.getCustomerValue());
        tCopy.setGroupValue(pProfile.getGroupValue());
        tCopy.setUserValue(pProfile.getUserValue());
        tCopy.setDefaultPath(pProfile.getDefaultPath());
        tCopy.setProfileInitDirectory(pProfile.getProfileInitDirectory());
        tCopy.setProfileInitFileDirectoryDefaultChangeable(pProfile.getProfileInitFileDirectoryDefaultChangeable());
        tCopy.setInitUserType(pProfile.getInitUserType());
        tCopy.setProfilePath(pProfile.getProfilePath());
        tCopy.setProfileName(pProfile.getProfileName());
        // A new list, so adding prefixes to the copy's list does not touch the source's list.
        tCopy.setLoggingPrefixes(new ArrayList<String>(pProfile.getLoggingPrefixes()));
        tCopy.getReadOnlyMap().putAll(pProfile.getReadOnlyMap());
        tCopy.getChangeableMap().putAll(pProfile.getChangeableMap());
        tCopy.getSettingsDirectoriesReadOnly().putAll(pProfile.getSettingsDirectoriesReadOnly());
        tCopy.getSettingsDirectoriesChangeable().putAll(pProfile.getSettingsDirectoriesChangeable());
        tCopy.getDefaultMap().putAll(pProfile.getDefaultMap());
        tCopy.getLocatorMap().putAll(pProfile.getLocatorMap());
        tCopy.getCustomerMap().putAll(pProfile.getCustomerMap());
        tCopy.getGroupMap().putAll(pProfile.getGroupMap());
        tCopy.getUserMap().putAll(pProfile.getUserMap());
        return tCopy;
    }

    /**
     * @brief änderbare Schlüssel des Profils in seine CHANGEABLE-Dateien schreiben; Verzeichnisse, die
     * der Writer unter dem Default-Änderungsverzeichnis neu anlegt, kommen in die Profilliste, damit
     * writeProfile sie festhält und der nächste Start sie liest
     **/
    public static void writeSettings(String pId)
    {
        AppSettingsProfile tProfile = profiles.get(pId);
        if (tProfile == null)
        {
            return;
        }
        // The profile writes first, so this loop sees any directories the writer added to its
        // changeable directory map.
        tProfile.writeSettings();
        // Each directory key is compared with the lowercase last name of every changeable entry,
        // the same form addProfile used to build those keys.
        for (String tDir : tProfile.getSettingsDirectoriesChangeable().keySet())
        {
            // The entry is relative to the init directory, just as the default changeable
            // directory is. At the next load, resolvePath places it inside the default path.
            String tEntry = tProfile.getProfileInitFileDirectoryDefaultChangeable() + File.separator + tDir;
            boolean tKnown = false;
            for (String tKnownEntry : tProfile.getChangeableMap().values())
            {
                if (new File(tKnownEntry).getName().toLowerCase(Locale.ENGLISH).equals(tDir))
                {
                    tKnown = true;
                }
            }
            if (!tKnown)
            {
                // Takes the lowest free index: with slots 0 and 2 used, the new entry goes to 1.
                int tNext = 0;
                while (tProfile.getChangeableMap().containsKey(tNext))
                {
                    tNext++;
                }
                tProfile.getChangeableMap().put(tNext, tEntry);
            }
        }
    }

    /**
     * @brief Profil-Init-Werte nach pPath + pName + ".properties" schreiben
     **/
    public static void writeProfile(String pPath, String pName, AppSettingsProfile pProfile)
    {
        if (pProfile == null)
        {
            return;
        }
        // No separator is inserted before the name and ".properties" is appended, so pPath must
        // end with a separator.
        try (FileWriter tWriter = new FileWriter(pPath + pName + ".properties"))
        {
            pProfile.writeProfile(tWriter);
        }
        catch (Exception e)
        {
            pProfile.getProfileLogging().logErrors("AppSettings writeProfile " + pPath + pName, e);
        }
    }

    /**
     * @brief die Präfixe, die ein Export ohne Auswahl umfasst: die änderbaren Schlüssel jedes geschriebenen Profils
     **/
    private static List<String> getAllChangeablePrefixes()
    {
        List<String> tReturn = new ArrayList<String>();
        for (String tId : profiles.keySet())
        {
            // TEMP and MODUL are skipped. With profiles V and M this gives "V_C_" and "M_C_", in
            // HashMap order.
            if (!tId.equals("TEMP") && !tId.equals("MODUL"))
            {
                tReturn.add(tId + "_C_");
            }
        }
        return tReturn;
    }

    /**
     * @brief Einstellungen exportieren; erste Zeile AppSettingsExportType=pExportType, dann key=value.
     * Eine leere Präfixliste exportiert alle änderbaren Schlüssel.
     **/
    public static void exportSettings(File pFile, List<String> pPrefixes, String pExportType, boolean pShowMessage, Component pParent)
    {
        List<String> tPrefixes = (pPrefixes == null || pPrefixes.isEmpty()) ? getAllChangeablePrefixes() : pPrefixes;
        int tCount = 0;
        try (BufferedWriter tWriter = new BufferedWriter(new FileWriter(pFile)))
        {
            // The header is written as an ordinary key=value line; importSettings reads it back
            // and removes it by its key.
            tWriter.write("AppSettingsExportType=" + pExportType + "\n");
            for (String tPrefix : tPrefixes)
            {
                for (String tKey : getSettingsKeysWithPrefix(tPrefix))
                {
                    // encrypt passes null through, so a password key without a value is written
                    // the same way as a plain one.
                    tWriter.write(tKey + "=" + (Arrays.asList(CRYPTED_KEYS).contains(tKey) ? AppSettingsCrypt.encrypt(getSetting(tKey)) : getSetting(tKey)) + "\n");
                    tCount++;
                }
            }
        }
        catch (Exception e)
        {
            // On a write error no count is shown, only the exception text.
            if (pShowMessage)
            {
                JOptionPane.showMessageDialog(pParent, e.toString(), getSetting("MODUL_LB_SETTINGS_EXPORT_TITLE"), JOptionPane.ERROR_MESSAGE);
            }
            return;
        }
        if (pShowMessage)
        {
            JOptionPane.showMessageDialog(pParent, pFile.getPath() + ": " + tCount, getSetting("MODUL_LB_SETTINGS_EXPORT_TITLE"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * @brief Einstellungen aus einer Exportdatei übernehmen. Nur Schlüssel mit einem der Präfixe (leere
     * Liste: alle änderbaren). pDelete löscht vorher alle Schlüssel der Präfixe, pOverwrite ersetzt
     * vorhandene Werte, sonst bleiben sie.
     **/
    public static void importSettings(File pFile, List<String> pPrefixes, boolean pDelete, boolean pOverwrite, boolean pShowMessage, Component pParent)
    {
        // A missing or unreadable file ends the import before anything is deleted.
        Map<String, String> tValues = readKeyValueFile(pFile);
        if (tValues == null)
        {
            if (pShowMessage)
            {
                JOptionPane.showMessageDialog(pParent, pFile.getPath(), getSetting("MODUL_LB_SETTINGS_IMPORT_TITLE"), JOptionPane.ERROR_MESSAGE);
            }
            return;
        }
        // Removed so that a prefix given by the caller cannot take the header in as a setting.
        tValues.remove("AppSettingsExportType");
        List<String> tPrefixes = (pPrefixes == null || pPrefixes.isEmpty()) ? getAllChangeablePrefixes() : pPrefixes;

        // Deletion runs over all prefixes before any key is set, so keys in the file survive only
        // as imported values.
        if (pDelete)
        {
            for (String tPrefix : tPrefixes)
            {
                deleteSettingsWithPrefixDeep(tPrefix);
            }
        }

        int tCount = 0;
        for (String tKey : tValues.keySet())
        {
            for (String tPrefix : tPrefixes)
            {
                if (tKey.startsWith(tPrefix))
                {
                    // Without overwrite, a key that already has a value is left as it is and not
                    // counted.
                    if (pOverwrite || getSetting(tKey) == null)
                    {
                        setSetting(tKey, Arrays.asList(CRYPTED_KEYS).contains(tKey) ? AppSettingsCrypt.decrypt(tValues.get(tKey)) : tValues.get(tKey));
                        tCount++;
                    }
                    // Each key is handled for its first matching prefix only, even when it was
                    // skipped. Keys that match no prefix are ignored.
                    break;
                }
            }
        }
        if (pShowMessage)
        {
            JOptionPane.showMessageDialog(pParent, pFile.getPath() + ": " + tCount, getSetting("MODUL_LB_SETTINGS_IMPORT_TITLE"), JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
