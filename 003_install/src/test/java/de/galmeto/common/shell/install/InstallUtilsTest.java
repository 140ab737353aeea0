/*
 * Tests two InstallUtils helpers: the yes/no word check, run through isTrue and isFalse in both
 * directions, and executeSystemCommand, which must return a script's exit code and pass all of its
 * stdout and stderr on to System.out and System.err.
 */
package de.galmeto.common.shell.install;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The yes/no rule the vartab tools read the flags of the abas variable table with.
 */
class InstallUtilsTest {

    @Test
    void onlyTheKnownYesWordsAreTrue() {
        // Each word is checked against both methods, so for these inputs isFalse must give the
        // opposite of isTrue.
        for (String yes : new String[] {"1", "true", "TRUE", "(Yes)", "yes", "Ja"}) {
            assertTrue(InstallUtils.isTrue(yes), yes);
            assertFalse(InstallUtils.isFalse(yes), yes);
        }
        // A null, an empty string, a leading space or a near word such as "y" is not a yes word,
        // and null must not throw.
        for (String no : new String[] {null, "", "false", "y", "2", " 1"}) {
            assertFalse(InstallUtils.isTrue(no), no);
            assertTrue(InstallUtils.isFalse(no), no);
        }
    }

    @Test
    void aCommandWritingMoreThanAPipeHoldsEndsWithAllItsOutput(@TempDir Path dir) throws Exception {
        Path script = dir.resolve("talk.sh");
        // The script writes 300000 bytes to stderr, then 300000 to stdout, and exits with 3. That
        // is more than an operating system pipe usually buffers, so the command can only finish if
        // both streams are drained while it runs.
        Files.write(script, "head -c 300000 /dev/zero | tr '\\0' e >&2\nhead -c 300000 /dev/zero | tr '\\0' o\nexit 3\n".getBytes());
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream outCopy = new ByteArrayOutputStream();
        ByteArrayOutputStream errCopy = new ByteArrayOutputStream();
        // Both standard streams are swapped for in-memory copies and restored in the finally
        // block, so a failing call leaves the console to later tests.
        System.setOut(new PrintStream(outCopy));
        System.setErr(new PrintStream(errCopy));
        try {
            // If the call blocks on a full pipe, the preemptive timeout fails the test after ten
            // seconds instead of hanging the run.
            int code = assertTimeoutPreemptively(Duration.ofSeconds(10),
                    () -> InstallUtils.executeSystemCommand("sh " + script));
            assertEquals(3, code);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        assertEquals(300000, outCopy.size());
        assertEquals(300000, errCopy.size());
    }
}
