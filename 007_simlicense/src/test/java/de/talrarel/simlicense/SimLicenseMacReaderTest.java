/*
 * Starts SimLicenseMacReader's main in its own JVM with this test's class path and user.dir set to
 * a temporary folder. It then expects an exit code of 0 and a non-empty MACADRESS.SIMVIEWER file
 * in that folder.
 */
package de.talrarel.simlicense;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 13: the MAC reader, started as its users start it, writes this machine's addresses. */
class SimLicenseMacReaderTest {

	@Test
	void mainWritesMacFileIntoWorkingFolder(@TempDir Path dir) throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), "-Duser.dir=" + dir, SimLicenseMacReader.class.getName())
				.inheritIO().start();
		assertEquals(0, p.waitFor());
		List<String> lines = Files.readAllLines(dir.resolve("MACADRESS.SIMVIEWER"));
		assertTrue(lines.size() > 0);
		for (String line : lines) {
			// The limit of -1 keeps trailing empty fields, so the length minus one is the number
			// of '#' separators; every line needs exactly four.
			assertEquals(4, line.split("#", -1).length - 1, line);
		}
	}
}
