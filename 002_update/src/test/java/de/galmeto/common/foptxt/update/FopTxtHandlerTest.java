/*
 * Each test runs FopTxtHandler on a target file and a source file from the resource folder, writes
 * into a temporary fop.txt, and compares that file's lines with the expected ones. run() chooses
 * the handler method from the mode string. The last test starts FopTxtUpdate in a separate JVM to
 * read its usage text and exit status.
 */
package de.galmeto.common.foptxt.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Check, update and remove of fop.txt lines on the small files in src/test/resources/foptxt.
 */
class FopTxtHandlerTest {

    private static final String DIR = "src/test/resources/foptxt/";

    @TempDir
    Path out;

    private List<String> run(String target, String source, String mode) throws Exception {
        final Path output = out.resolve("fop.txt");
        final FopTxtHandler handler = new FopTxtHandler(DIR + target, DIR + source, output.toString());
        // PM is the identifier that appears in the block markers update writes, as PM_INIT_ and
        // PM_END_ in the third test.
        handler.setProductIdentfier("PM");
        switch (mode) {
            case "check":
                handler.checkForMissingLines();
                break;
            case "update":
                handler.updateFopTxt();
                break;
            // Any mode other than check or update runs removeLines.
            default:
                handler.removeLines();
        }
        // The output is read as ISO-8859-1; the umlauts expected in the third test depend on this.
        return Files.readAllLines(output, StandardCharsets.ISO_8859_1);
    }

    @Test
    void checkListsTheRelevantSourceLinesTheTargetLacks() throws Exception {
        // Check writes only the missing lines; the second expected line begins with "# ".
        assertEquals(List.of("2 * A * * * ow1.neu", "# 9 * A * * * ow1.aus"), run("target.txt", "source.txt", "check"));
    }

    @Test
    void updatePutsAMissingLineBehindItsPredecessor() throws Exception {
        assertEquals(List.of("# fop.txt of the client", "1 * A * * * ow1.init", "2 * A * * * ow1.neu", "3 * M * kunde * ow1.kunde"),
                run("target.txt", "source.txt", "update"));
    }

    @Test
    void updateAppendsASourceWithoutCommonLinesInAMarkedBlock() throws Exception {
        final List<String> lines = run("target.txt", "other.txt", "update");
        final String bar = "##################################################";
        final List<String> expected = new ArrayList<>(Files.readAllLines(Paths.get(DIR + "target.txt")));
        // The markers carry today's date, so this part of the expectation is built at run time.
        expected.addAll(List.of("# ", bar, "#<PM_INIT_" + LocalDate.now() + ">", bar));
        expected.addAll(List.of("# Erg\u00e4nzung f\u00fcr Auftr\u00e4ge", "7 * A * * * ow1.anders"));
        expected.addAll(List.of(bar, "#<PM_END_" + LocalDate.now() + ">", bar));
        assertEquals(expected, lines);
    }

    @Test
    void removeDropsTheSourceLines() throws Exception {
        assertEquals(List.of("# fop.txt of the client", "1 * A * * * ow1.init"), run("target.txt", "remove.txt", "remove"));
    }

    @Test
    void aCallWithoutModePrintsUsage() throws Exception {
        // Starts the tool with the test's own java and classpath; -t, -s and -o are given but no
        // mode.
        final Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), FopTxtUpdate.class.getName(),
                "-t", DIR + "target.txt", "-s", DIR + "source.txt", "-o", out.resolve("x.txt").toString())
                .redirectErrorStream(true).start();
        final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Exit status 1 together with the absent x.txt shows the call is refused before any output
        // file is made.
        assertEquals(1, process.waitFor());
        assertTrue(output.contains("usage: import fop.txt"), output);
        assertTrue(Files.notExists(out.resolve("x.txt")));
    }
}
