/*
 * Parses vartab files of versions 8, 9 and 10 from the resources with getVartabsFromFile and
 * checks the row objects returned under key "2:1". Every test gets an EDP session, opened in
 * open() on a cleared record store and ended in close(), and the parser takes it as its second
 * argument. getVartabVersion is checked on header lines alone.
 */
package de.galmeto.common.vartab.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.abas.ceks.jedp.EDPRecords;
import de.abas.ceks.jedp.EDPSession;
import de.abas.erp.common.type.enums.EnumFOWriteProtect;
import de.galmeto.common.shell.install.InstallUtils;
import de.galmeto.common.vartab.update.model.VartabRowData;
import de.galmeto.common.vartab.update.model.VartabRowDataV10;

import java.io.File;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The vartab file parser: the columns of each file version, read for a version 10 client.
 */
class VartabImportUtilsTest {

    @TempDir
    Path client;

    private EDPSession session;

    @BeforeEach
    void open() throws Exception {
        // Clears the shared EDPRecords store so records from one test do not reach the next.
        EDPRecords.clear();
        // The client folder is the test's TempDir; host, port, password and session name are
        // passed as given.
        session = InstallUtils.createEDPSession("localhost", 6550, client.toString(), "secret", "VartabTest");
    }

    @AfterEach
    void close() {
        session.endSession();
    }

    private VartabRowData onlyRow(String resource) throws Exception {
        final LinkedHashMap<String, LinkedList<VartabRowData>> vartabs =
                VartabImportUtils.getVartabsFromFile(new File("src/test/resources/vartab/" + resource), session);
        // onlyRow requires the file to yield exactly one key, "2:1", and returns that key's last
        // row.
        assertEquals(List.of("2:1"), List.copyOf(vartabs.keySet()));
        return vartabs.get("2:1").getLast();
    }

    @Test
    void version10ColumnsWithAlias() throws Exception {
        final LinkedHashMap<String, LinkedList<VartabRowData>> vartabs =
                VartabImportUtils.getVartabsFromFile(new File("src/test/resources/vartab/vartab10.txt"), session);
        final LinkedList<VartabRowData> rows = vartabs.get("2:1");
        // vartab10 gives four rows: index 2 is the alias and index 3 the table variable.
        assertEquals(4, rows.size());

        final VartabRowData alias = rows.get(2);
        assertTrue(alias.isAliasItem());
        assertEquals("ymengealt", alias.getVarNameNew());

        // The cast works because rows parsed for a version 10 client are VartabRowDataV10.
        final VartabRowDataV10 tab = (VartabRowDataV10) rows.get(3);
        assertEquals(50, tab.getVarNo());
        assertEquals("ytabneu", tab.getVarName());
        assertTrue(tab.isInTab());
        // The expected protection is looked up by its number with valueOf(2).
        assertEquals(EnumFOWriteProtect.valueOf(2), tab.getFopProtection());
        assertEquals("Zeile", tab.getSrcLangMeaning());
        assertEquals("Zeilenwert", tab.getMeaning());
        assertEquals("Zl", tab.getBriefMeaning());
        assertEquals("Neues Feld", rows.get(1).getMeaning());
    }

    @Test
    void version9ColumnsGiveFopProtectionFromTheTwoFlags() throws Exception {
        // A version 9 file also yields VartabRowDataV10; with isInTab and isSkipField both true,
        // the expected protection is AlwaysReadOnly.
        final VartabRowDataV10 row = (VartabRowDataV10) onlyRow("vartab9.txt");
        assertTrue(row.isInTab());
        assertTrue(row.isSkipField());
        assertEquals(EnumFOWriteProtect.AlwaysReadOnly, row.getFopProtection());
        assertEquals("Alt", row.getSrcLangMeaning());
        assertEquals("Alter Wert", row.getMeaning());
        assertEquals("At", row.getBriefMeaning());
    }

    @Test
    void version8ColumnsGiveFopProtectionFromTheTwoFlags() throws Exception {
        final VartabRowDataV10 row = (VartabRowDataV10) onlyRow("vartab8.txt");
        assertEquals("yurt", row.getVarName());
        // The version 8 row is expected to give FieldHidden.
        assertEquals(EnumFOWriteProtect.FieldHidden, row.getFopProtection());
        assertEquals("Urwert aus 8", row.getMeaning());
        assertEquals("Uw", row.getBriefMeaning());
    }

    @Test
    void headerMustNameAVartabOfAtLeastVersion8() {
        // The three asserts show the rule: "EKS 9" gives 9, a word other than EKS throws, and a
        // version below 8 throws.
        assertEquals(9, VartabImportUtils.getVartabVersion(List.of("# VARTAB EKS 9")));
        assertThrows(IllegalStateException.class, () -> VartabImportUtils.getVartabVersion(List.of("# VARTAB ABC 10")));
        assertThrows(IllegalStateException.class, () -> VartabImportUtils.getVartabVersion(List.of("# VARTAB EKS 7")));
    }
}
