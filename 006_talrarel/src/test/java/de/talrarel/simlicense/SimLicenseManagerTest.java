package de.talrarel.simlicense;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 12: without a valid license.key the licence check refuses. The check shows its message
 * in a dialog; headless, that dialog cannot open, so the refusal shows as the dialog's failure.
 */
class SimLicenseManagerTest {

	private static String run(Path dir) throws Exception {
		// The manager runs in its own headless JVM with user.dir set to the work directory, and
		// its error output is merged in so the stack trace lands in the result.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), "-Duser.dir=" + dir,
				SimLicenseManager.class.getName()).redirectErrorStream(true).start();
		// The output is read to its end before waiting, so a full pipe cannot block the child
		// process.
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	@Test
	void refusesWithoutKey(@TempDir Path dir) throws Exception {
		Path work = Files.createDirectories(dir.resolve("a").resolve("b"));
		String out = run(work);
		assertTrue(out.contains("HeadlessException") && out.contains("SimLicenseManager.testLizenz"), out);
	}

	@Test
	void refusesForgedKey(@TempDir Path dir) throws Exception {
		Path work = Files.createDirectories(dir.resolve("a").resolve("b"));
		Files.writeString(work.resolve("license.key"), "KEY=1234\n");
		String out = run(work);
		assertTrue(out.contains("HeadlessException") && out.contains("SimLicenseManager.testLizenz"), out);
	}
}
