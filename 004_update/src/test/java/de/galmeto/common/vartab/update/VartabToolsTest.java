/*
 * Runs the three command-line tools with vartab10.txt against a record store that is copied fresh
 * from the client resource folder before each test. The rows of the variable table are then read
 * through EDPRecords.rows. Import, delete and the double import call main in-process. The check
 * test and the usage test start a separate JVM so that exit status and output can be read. args()
 * builds the shared option list, with -m pointing at the test's client folder.
 */
package de.galmeto.common.vartab.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.abas.ceks.jedp.EDPRecords;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ImportVartab, CheckVartab and DeleteVartab against the abas stand-in, with the variable table
 * (12:26) of database 2, group 1 that src/test/resources/vartab/client holds: head variables yart
 * and ymenge, table variable ypos.
 */
class VartabToolsTest {

    private static final String VARTAB = "src/test/resources/vartab/vartab10.txt";
    /**
     * Every assertion reads the rows stored under this record id.
     */
    private static final String ID = "(1,12,26)";

    @TempDir
    Path client;

    @BeforeEach
    void client() throws Exception {
        // Clears EDPRecords before copying, so rows left by a previous test are gone.
        EDPRecords.clear();
        // Replaces any existing copy, so each test starts from yart, ymenge and ypos only.
        Files.copy(Paths.get("src/test/resources/vartab/client", EDPRecords.FILE_NAME), client.resolve(EDPRecords.FILE_NAME),
                StandardCopyOption.REPLACE_EXISTING);
    }

    private String[] args(String vartab) {
        // -m names the temporary client folder and -V the vartab file; the other options are
        // passed unchanged.
        return new String[] {"-h", "localhost", "-i", "6550", "-m", client.toString(), "-p", "secret", "-V", vartab};
    }

    private static List<String> column(List<Map<String, String>> rows, String field) {
        // A missing field becomes "", so the list keeps one entry per row and stays aligned with
        // the row order.
        return rows.stream().map(r -> r.getOrDefault(field, "")).collect(Collectors.toList());
    }

    @Test
    void importInsertsNewVariablesAndUpdatesExistingOnes() {
        ImportVartab.main(args(VARTAB));

        final List<Map<String, String>> rows = EDPRecords.rows(ID);
        // the table variable goes to the end, the head variable behind the last head row, the
        // alias right below its original
        assertEquals(List.of("yart", "ymenge", "ymenge", "yneu", "ypos", "ytabneu"), column(rows, "varName"));
        // Only ypos and ytabneu are table variables, stored as the strings "true" and "false".
        assertEquals(List.of("false", "false", "false", "false", "true", "true"), column(rows, "inTab"));
        // Row 2 is the second ymenge entry, the alias row.
        assertEquals("true", rows.get(2).get("aliasItem"));
        assertEquals("ymengealt", rows.get(2).get("varNameNew"));
        assertEquals("Menge alt", rows.get(2).get("meaning"));
        assertEquals("Menge je Beleg", rows.get(1).get("meaning"));
        assertEquals("A20", rows.get(3).get("varType"));
        assertEquals("Neues Feld", rows.get(3).get("meaning"));
        assertEquals("Zl", rows.get(5).get("briefMeaning"));
    }

    @Test
    void aSecondImportLeavesTheAliasRowsTypesAlone() {
        ImportVartab.main(args(VARTAB));
        final List<Map<String, String>> first = EDPRecords.rows(ID);
        ImportVartab.main(args(VARTAB));

        // the alias row ymengealt keeps the type of its original ymenge; nothing else changes
        final List<Map<String, String>> rows = EDPRecords.rows(ID);
        assertEquals("R10.2", rows.get(2).get("varType"));
        // Comparing the whole row lists shows that the second import changes nothing.
        assertEquals(first, rows);
    }

    @Test
    void deleteRemovesTheVariablesOfTheFile() {
        ImportVartab.main(args(VARTAB));
        DeleteVartab.main(args(VARTAB));

        // Only yart and ypos remain, so ymenge, which existed before the import, is removed along
        // with the new rows.
        assertEquals(List.of("yart", "ypos"), column(EDPRecords.rows(ID), "varName"));
    }

    /**
     * Returns {exit status, output}. Stderr is merged into stdout, and all output is read before
     * waitFor so the child cannot block on a full pipe.
     */
    private static Object[] run(String tool, String... args) throws Exception {
        final List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "de.galmeto.common.vartab.update." + tool));
        command.addAll(List.of(args));
        final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Object[] {process.waitFor(), output};
    }

    @Test
    void checkNamesTheMissingVariablesAndPassesAfterTheImport() throws Exception {
        Object[] result = run("CheckVartab", args(VARTAB));
        // Before any import, check exits with 1 and names both missing variables.
        assertEquals(1, result[0], (String) result[1]);
        final String report = (String) result[1];
        assertTrue(report.contains("completed with errors"), report);
        assertTrue(report.contains("ytabneu") && report.contains("yneu"), report);

        result = run("ImportVartab", args(VARTAB));
        assertEquals(0, result[0], (String) result[1]);
        result = run("CheckVartab", args(VARTAB));
        assertEquals(0, result[0], (String) result[1]);
        assertTrue(((String) result[1]).contains("successfully completed"), (String) result[1]);
    }

    @Test
    void badCallsPrintUsage() throws Exception {
        for (String tool : new String[] {"ImportVartab", "CheckVartab", "DeleteVartab"}) {
            // "-h localhost" alone is an incomplete call; each tool must print the shared usage
            // text and exit with 1.
            final Object[] result = run(tool, "-h", "localhost");
            assertEquals(1, result[0], tool);
            assertTrue(((String) result[1]).contains("usage: vartab-check"), tool + ": " + result[1]);
        }
    }
}
