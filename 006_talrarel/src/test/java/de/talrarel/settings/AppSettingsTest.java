/*
 * Loads small profile and settings files from a temporary folder through the static AppSettings
 * and checks what the start and the viewer rely on: routing of a key to the profile named by its
 * prefix, the layered lookup from user down to default, writing changeable keys back to their
 * files, encrypted passwords on disk and in exports, and the keep, overwrite and delete-first
 * modes of import. The helpers write a profile file, write the settings files it points at, and
 * load it with replace on. Because profiles live in static state, tests that reuse V, MODUL or M
 * save them first and put them back in a finally block.
 */
package de.talrarel.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings rules the start rests on. AppSettings is static, so every test loads its own
 * profile id (the text before the first "_" of its keys).
 */
class AppSettingsTest {

    /**
     * JUnit gives each test a fresh folder, so files of one test never feed another; the profile's
     * "cfg" directory resolves below it.
     */
    @TempDir
    Path dir;

    private void write(String name, String... lines) throws IOException {
        Path p = dir.resolve(name);
        // Names such as "cfg/chg/pa_en.properties" carry subfolders, which must exist before
        // Files.write, and Files.write replaces an existing file.
        Files.createDirectories(p.getParent());
        Files.write(p, Arrays.asList(lines));
    }

    /** profile file as AppSettingsProfile.writeProfile writes it */
    private void profile(String file, String id, String flags, String locator, String... dirs) throws IOException {
        // flags holds five '0'/'1' characters for the default, locator, customer, group and user
        // layers in that order; "11000" turns on only default and locator, and a flags string
        // shorter than five throws in charAt.
        List<String> l = new ArrayList<String>(Arrays.asList(
                "PROFILE_INIT_MODUL=" + id,
                "PROFILE_INIT_WITH_DEFAULT=" + flags.charAt(0),
                "PROFILE_INIT_WITH_LOCATOR=" + flags.charAt(1),
                "PROFILE_INIT_WITH_CUSTOMER=" + flags.charAt(2),
                "PROFILE_INIT_WITH_GROUP=" + flags.charAt(3),
                "PROFILE_INIT_WITH_USER=" + flags.charAt(4),
                "PROFILE_INIT_VALUE_DEFAULT=",
                "PROFILE_INIT_VALUE_LOCATOR=" + locator,
                "PROFILE_INIT_VALUE_CUSTOMER=c1",
                "PROFILE_INIT_VALUE_GROUP=g1",
                "PROFILE_INIT_VALUE_USER=u1",
                "PROFILE_INIT_DIRECTORY=cfg",
                "PROFILE_INIT_FILE_DIRECTORY_DEFAULT_CHANGEABLE=chg"));
        // Each extra line names a folder under cfg whose last part is the file base, e.g. "chg/pa"
        // with locator en gives cfg/chg/pa_en.properties, the file written next in the first
        // routing test.
        l.addAll(Arrays.asList(dirs));
        write(file, l.toArray(new String[0]));
    }

    private AppSettingsProfile load(String file) {
        // The separator is appended because the folder and file name are joined as plain text;
        // true replaces any loaded profile of the same id.
        return AppSettings.addProfile(dir.toString() + File.separator, file, null, true);
    }

    /** puts back the profiles a test replaced (an empty one where none was), so no later test writes into their folders */
    private static void restore(String id, AppSettingsProfile saved) {
        // With no saved profile, an empty one of that id takes the slot, so the test's profile,
        // whose folders point into the deleted temp dir, does not stay behind.
        if (saved == null) {
            saved = new AppSettingsProfile();
            saved.setIdModul(id);
        }
        AppSettings.addProfile(saved, true);
    }

    @Test
    void shippedSettingsHoldWhatTheStartReads() {
        AppSettingsProfile savedV = AppSettings.getProfile("V"), savedModul = AppSettings.getProfile("MODUL"), savedM = AppSettings.getProfile("M");
        try {
            shippedSettings();
        } finally {
            restore("V", savedV);
            restore("MODUL", savedModul);
            restore("M", savedM);
        }
    }

    private void shippedSettings() {
        // A relative path, so the test has to run with the module folder as working directory.
        String base = new File("src/main/settings").getAbsolutePath() + File.separator;
        AppSettingsProfile v = AppSettings.addProfile(base, "profileV.properties", null, true);
        assertNotNull(v);
        // MODUL keys are looked up in a MODUL profile, so the shipped V profile is copied under
        // that id before the MODUL_ keys are asserted.
        AppSettingsProfile modul = AppSettings.getCopyOfAppSettingsProfile(v);
        modul.setIdModul("MODUL");
        AppSettings.addProfile(modul, true);
        assertNotNull(AppSettings.addProfile(base, "profileM.properties", null, true));

        assertEquals("en", AppSettings.getProfile("V").getLocatorValue());
        assertEquals("job", AppSettings.getSetting("V_C_VMODUL_STARTVIEW"));
        assertTrue(Arrays.asList(AppSettings.getSetting("V_E_VIEWER_BASIC_VIEWS").split("#")).contains("job"));
        // No assert is needed: a non-numeric value throws NumberFormatException and fails the
        // test.
        Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_BASIC_DELETE_OLDER_THAN"));
        Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_MAX_JAHRE"));
        assertNotNull(AppSettings.getSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH"));
        assertEquals("abas", AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM"));
        assertEquals("talrarel Viewer", AppSettings.getSetting("V_LB_FRAMETITLE_VIEWER"));
        // k is passed as the message so a failure names the missing key.
        for (String k : new String[] { "MODUL_INFO_TITEL", "MODUL_INFO_LIZENZ_UNGUELTIG_NOTLICENSED", "MODUL_INFO_LIZENZ_UNGUELTIG_PARTNER",
                "V_MENU_DATEI", "V_BT_JOB_TT", "M_LB_SIMULATION", "M_C_MANAGER_DATE_FORMAT_LONG" })
            assertNotNull(AppSettings.getSetting(k), k);
    }

    @Test
    void keyGoesToTheProfileNamedByItsPrefix() throws IOException {
        profile("pa.properties", "PA", "11000", "en", "PROFILE_INIT_FILE_DIRECTORY_CHANGEABLE_0=chg/pa");
        write("cfg/chg/pa_en.properties", "PA_C_PA_X=1");
        profile("pb.properties", "PB", "11000", "en", "PROFILE_INIT_FILE_DIRECTORY_CHANGEABLE_0=chg/pb");
        write("cfg/chg/pb_en.properties", "PB_C_PB_X=pb-two");
        load("pa.properties");
        load("pb.properties");

        assertEquals("1", AppSettings.getSetting("PA_C_PA_X"));
        assertEquals("pb-two", AppSettings.getSetting("PB_C_PB_X"));
        // same key text after the prefix, other profile: missing
        assertNull(AppSettings.getSetting("PA_C_PB_X"));
        // no profile of that name
        assertNull(AppSettings.getSetting("NOPROFILE_C_X"));
        // A write to a prefix with no profile is dropped, not kept somewhere else.
        AppSettings.setSetting("NOPROFILE_C_X", "1");
        assertNull(AppSettings.getSetting("NOPROFILE_C_X"));

        AppSettings.setSetting("PB_C_PB_Y", "3");
        // With flags 11000 the write lands in the locator layer map of PB.
        assertEquals("3", AppSettings.getProfile("PB").getLocatorMap().get("PB_C_PB_Y"));
        assertNull(AppSettings.getProfile("PA").getSetting("PB_C_PB_Y"));
        // The expected list also fixes the order of the two keys.
        assertEquals(Arrays.asList("PB_C_PB_X", "PB_C_PB_Y"), AppSettings.getSettingsKeysWithPrefix("PB_C_"));
        assertEquals(Arrays.asList("PB_C_PB_X"), AppSettings.getKeyOfSetting("pb-two"));
        // a copy under another id (as MODUL of V at the start) holds the old values; a key only
        // counts in its own profile
        AppSettingsProfile copy = AppSettings.getCopyOfAppSettingsProfile(AppSettings.getProfile("PB"));
        // PC still holds "pb-two" after the change below, yet the lookup at 323 finds nothing,
        // which shows that a value is matched only against the profile its key names.
        copy.setIdModul("PC");
        AppSettings.addProfile(copy, false);
        AppSettings.setSetting("PB_C_PB_X", "pb-three");
        assertTrue(AppSettings.getKeyOfSetting("pb-two").isEmpty());
        assertEquals(Arrays.asList("PB_C_PB_X"), AppSettings.getKeyOfSetting("pb-three"));
        // a missing profile is null, a second load without replace keeps the first
        assertNull(AppSettings.getProfile("PZ"));
        // The second load, without replace, returns the profile already loaded instead of a new
        // one.
        assertEquals(AppSettings.getProfile("PA"), AppSettings.addProfile(dir.toString() + File.separator, "pa.properties", null, false));
        assertNull(AppSettings.addProfile(dir.toString() + File.separator, "absent.properties", null, false));
    }

    @Test
    void userBeforeGroupBeforeCustomerBeforeLocatorBeforeDefault() throws IOException {
        // All five layers on, locator de and the helper's c1, g1, u1 give the chain pl, pl_de,
        // pl_de_c1, pl_de_c1_g1, pl_de_c1_g1_u1, all in a read-only folder.
        profile("pl.properties", "PL", "11111", "de", "PROFILE_INIT_FILE_DIRECTORY_READ_ONLY_0=ro/pl");
        write("cfg/ro/pl.properties", "PL_K=default", "PL_D=default", "PL_L=default", "PL_C=default", "PL_G=default");
        write("cfg/ro/pl_de.properties", "PL_K=locator", "PL_L=locator", "PL_C=locator", "PL_G=locator");
        write("cfg/ro/pl_de_c1.properties", "PL_K=customer", "PL_C=customer", "PL_G=customer");
        write("cfg/ro/pl_de_c1_g1.properties", "PL_K=group", "PL_G=group");
        write("cfg/ro/pl_de_c1_g1_u1.properties", "PL_K=user");
        load("pl.properties");

        // Each key is set in every layer from default up to the layer its value names, and the
        // most specific one wins; PL_C lies in default, locator and customer, so the lookup gives
        // "customer".
        assertEquals("user", AppSettings.getSetting("PL_K"));
        assertEquals("group", AppSettings.getSetting("PL_G"));
        assertEquals("customer", AppSettings.getSetting("PL_C"));
        assertEquals("locator", AppSettings.getSetting("PL_L"));
        assertEquals("default", AppSettings.getSetting("PL_D"));
        // a write goes to the user layer and hides the rest; deleting it shows the group value again
        AppSettings.setSetting("PL_G", "mine");
        assertEquals("mine", AppSettings.getSetting("PL_G"));
        AppSettings.deleteSetting("PL_G");
        assertEquals("group", AppSettings.getSetting("PL_G"));
        // The deep delete takes PL_K out of all five layers, so no lower value shows through.
        AppSettings.deleteSettingsWithPrefixDeep("PL_K");
        assertNull(AppSettings.getSetting("PL_K"));
    }

    @Test
    void writeSettingsWritesChangeableKeysBackAndTempKeysStayInMemory() throws IOException {
        // A read-only folder for labels and a changeable one for PW_C_MAIN_ keys, to check that
        // only the changeable keys are written back.
        profile("pw.properties", "PW", "11000", "en",
                "PROFILE_INIT_FILE_DIRECTORY_READ_ONLY_0=ro/pw",
                "PROFILE_INIT_FILE_DIRECTORY_CHANGEABLE_0=chg/main");
        write("cfg/ro/pw_en.properties", "PW_LB_TITLE=Title");
        write("cfg/chg/main_en.properties", "PW_C_MAIN_A=1");
        load("pw.properties");

        AppSettings.setSetting("PW_C_MAIN_A", "2");
        // The test expects the word after PW_C_ to choose the file, so OTHER goes to
        // chg/other_en.properties next to main_en.
        AppSettings.setSetting("PW_C_OTHER_B", "x y");     // a directory the profile does not name yet
        AppSettings.setSetting("TEMP_PW_T", "t");
        assertEquals("t", AppSettings.getSetting("TEMP_PW_T"));

        AppSettings.writeSettings("PW");
        // The profile is written back as well, so that the reload below finds PW_C_OTHER_B again.
        AppSettings.writeProfile(dir.toString() + File.separator, "pw", AppSettings.getProfile("PW"));
        List<String> written = Files.readAllLines(dir.resolve("cfg/chg/main_en.properties"));
        assertTrue(written.contains("PW_C_MAIN_A=2"));
        assertFalse(written.toString().contains("PW_LB_TITLE"));
        assertFalse(written.toString().contains("TEMP_PW_T"));
        assertTrue(Files.readAllLines(dir.resolve("cfg/chg/other_en.properties")).contains("PW_C_OTHER_B=x y"));

        // Memory is cleared first, so the values asserted after the reload can only come from the
        // files.
        AppSettings.deleteSettingsWithPrefixDeep("PW_");
        load("pw.properties");
        assertEquals("2", AppSettings.getSetting("PW_C_MAIN_A"));
        assertEquals("x y", AppSettings.getSetting("PW_C_OTHER_B"));
        assertEquals("Title", AppSettings.getSetting("PW_LB_TITLE"));
    }

    @Test
    void passwordKeysAreWrittenEncryptedAndReadPlain() throws IOException {
        // Id V is used because the tested password key belongs to V; locator xx keeps the files
        // apart from the other tests, and the saved V profile is restored.
        profile("pv.properties", "V", "11000", "xx", "PROFILE_INIT_FILE_DIRECTORY_CHANGEABLE_0=chgv/viewer");
        write("cfg/chgv/viewer_xx.properties", "V_C_VIEWER_A=1");
        AppSettingsProfile saved = AppSettings.getProfile("V");
        try {
            load("pv.properties");
            AppSettings.setSetting("V_C_VIEWER_CONNECTION_PASSWORT", "pw=1#");
            AppSettings.writeSettings("V");
            // get() throws when no such line exists, so a key that was not written fails here.
            String line = Files.readAllLines(dir.resolve("cfg/chgv/viewer_xx.properties")).stream()
                    .filter(l -> l.startsWith("V_C_VIEWER_CONNECTION_PASSWORT=")).findFirst().get();
            // Only checks that the stored line is not the plain text; the stored value itself is
            // not examined.
            assertNotEquals("V_C_VIEWER_CONNECTION_PASSWORT=pw=1#", line);
            load("pv.properties");
            assertEquals("pw=1#", AppSettings.getSetting("V_C_VIEWER_CONNECTION_PASSWORT"));
        } finally {
            restore("V", saved);
        }
    }

    @Test
    void exportWritesPasswordsEncryptedAndImportReadsThemPlain() throws IOException {
        profile("px.properties", "V", "11000", "xx", "PROFILE_INIT_FILE_DIRECTORY_CHANGEABLE_0=chgx/viewer");
        write("cfg/chgx/viewer_xx.properties", "V_C_VIEWER_CONNECTION_PASSWORT=pw=1#");
        AppSettingsProfile saved = AppSettings.getProfile("V");
        try {
            load("px.properties");
            File file = dir.resolve("out.setting").toFile();
            AppSettings.exportSettings(file, Arrays.asList("V_C_VIEWER_CONNECTION_"), "COMPLETE", false, null);
            // The export must not hold the plain value, while the import at 413 must give it back
            // readable.
            assertFalse(Files.readAllLines(file.toPath()).contains("V_C_VIEWER_CONNECTION_PASSWORT=pw=1#"));
            AppSettings.importSettings(file, Arrays.asList("V_C_VIEWER_CONNECTION_"), true, true, false, null);
            assertEquals("pw=1#", AppSettings.getSetting("V_C_VIEWER_CONNECTION_PASSWORT"));
        } finally {
            restore("V", saved);
        }
    }

    @Test
    void exportAndImportRoundTrip() throws IOException {
        profile("pe.properties", "PE", "11000", "en", "PROFILE_INIT_FILE_DIRECTORY_CHANGEABLE_0=chg/pe");
        write("cfg/chg/pe_en.properties", "PE_C_VFILTER_A=a", "PE_C_VFILTER_B=b=c", "PE_C_VREPORT_R=r", "PE_C_VIEWER_X=x");
        load("pe.properties");
        File file = dir.resolve("out.setting").toFile();
        AppSettings.exportSettings(file, Arrays.asList("PE_C_VFILTER_", "PE_C_VREPORT_"), "REPORT", false, null);
        // The export type is written as the file's first line.
        assertEquals("AppSettingsExportType=REPORT", Files.readAllLines(file.toPath()).get(0));

        // keep: existing values stay, missing ones come back
        AppSettings.setSetting("PE_C_VFILTER_A", "changed");
        AppSettings.deleteSettingsWithPrefixDeep("PE_C_VREPORT_");
        // Both flags false is the keep mode; the next two imports switch on overwrite, then delete
        // first as well.
        AppSettings.importSettings(file, Arrays.asList("PE_C_VFILTER_", "PE_C_VREPORT_"), false, false, false, null);
        assertEquals("changed", AppSettings.getSetting("PE_C_VFILTER_A"));
        assertEquals("r", AppSettings.getSetting("PE_C_VREPORT_R"));

        // overwrite, only the filter prefix
        AppSettings.setSetting("PE_C_VREPORT_R", "changed");
        AppSettings.importSettings(file, Arrays.asList("PE_C_VFILTER_"), false, true, false, null);
        assertEquals("a", AppSettings.getSetting("PE_C_VFILTER_A"));
        // A value holding "=" comes back whole, so only the first "=" of an exported line splits
        // key and value.
        assertEquals("b=c", AppSettings.getSetting("PE_C_VFILTER_B"));
        assertEquals("changed", AppSettings.getSetting("PE_C_VREPORT_R"));

        // delete first: keys of the prefix that are not in the file are gone
        AppSettings.setSetting("PE_C_VFILTER_NEW", "n");
        AppSettings.importSettings(file, Arrays.asList("PE_C_VFILTER_"), true, true, false, null);
        assertNull(AppSettings.getSetting("PE_C_VFILTER_NEW"));
        assertEquals("a", AppSettings.getSetting("PE_C_VFILTER_A"));
        // PE_C_VIEWER_X is outside the imported prefix, so the delete-first step leaves it alone.
        assertEquals("x", AppSettings.getSetting("PE_C_VIEWER_X"));
    }
}
