/*
 * Checks whether this machine can run the application and logs each result, running on its own
 * thread through run(). run reads the application version from APS-VERSION.TXT, fills the static
 * requirement tables with defineRequirements, then works through hardware, software, EDP login and
 * file-permission checks in a fixed order. Each check compares a measured value with the minimum
 * looked up for that version; the recommended value is only printed. Any failed check clears a
 * shared flag that decides how the closing "Test finished!" line is logged. The Samba, read/write
 * and execute checks each create and delete a file named test.txt in the working directory one
 * after another, so they must not run in parallel.
 */
package de.talrarel.requirement;

import com.pretty_tools.dde.client.DDEClientConversation;
import com.sun.jna.Platform;

import de.abas.ceks.jedp.EDPFactory;
import de.abas.ceks.jedp.EDPLockBehavior;
import de.abas.ceks.jedp.EDPSession;
import de.abas.ceks.jedp.EDPSessionOption;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.GlobalMemory;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.hardware.NetworkIF;
import oshi.software.os.OperatingSystem;

/**
 * Runs the requirement checks on a background thread. It shares the checker's Logger and main
 * frame, so all output and the password dialog belong to that window.
 */
public class Worker extends Thread {

	/**
	 * Access level that testPermission verifies for one path relative to the working directory.
	 */
	private enum Permission {
		READ, READ_WRITE, EXECUTE;
	}

	/**
	 * Keys into the requirement tables. Every value stored for a key is text of the form "number
	 * unit", and the checks split it on the first space.
	 */
	private enum Requirement {
		// Hardware
		CPU_NUMBER_OF_PROCESSORS, CPU_SPEED, PHYSICAL_MEMORY, FREE_MEMORY, AVAILABLE_HEAP,

		// Software
		SYSTEM_BITNESS, JAVA_VERSION, JAVA_BITNESS, NETWORK_BANDWITH, SAMBA_THROUGHPUT;
	}

	/**
	 * Orders permission paths with directories first, then alphabetically. Each path is resolved
	 * against the working directory. A path that does not exist is sorted as a file because
	 * isDirectory() returns false for it.
	 */
	class MyFileSorter implements Comparator<String> {

		/**
		 * Example: "/" and "/customized" resolve to directories, so they come before
		 * "/license.key" and "/productionplanner.exe". Two directories, or two files, are compared
		 * with String.compareTo.
		 */
		public int compare(String s1, String s2) {
			File f1 = new File(System.getProperty("user.dir") + s1);
			File f2 = new File(System.getProperty("user.dir") + s2);
			if (f1.isDirectory() && !f2.isDirectory())
				return -1;
			else if (!f1.isDirectory() && f2.isDirectory())
				return 1;
			else
				return s1.compareTo(s2);
		}
	}

	/**
	 * One requirement value together with the application version it applies to. An empty version
	 * marks the default that applies to every version.
	 */
	class RequirementElement {

		public RequirementElement(String s, String v) {
			value = s;
			version = v;
		}

		private String value;

		/**
		 * Compared against the running application version by the lookup methods. An empty string
		 * means the entry is not tied to a version.
		 */
		String version;

		public String getValue() {
			return value;
		}

		public String getVersion() {
			return version;
		}
	}

	// GUI
	private JFrame mainFrame = null;

	// Logger
	private Logger logger;

	// Requirements map
	private static Map<Requirement, List<RequirementElement>> minimumRequirements = new HashMap<Requirement, List<RequirementElement>>();
	/**
	 * Both tables are static, so every Worker instance shares them. defineRequirements puts a
	 * fresh list for each key, which means calling it again replaces the entries instead of adding
	 * duplicates.
	 */
	private static Map<Requirement, List<RequirementElement>> recommendedRequirements = new HashMap<Requirement, List<RequirementElement>>();

	// Constructor
	public Worker(APSRequirementChecker r) {
		// The logger and frame are taken once here. Every later log line and the password dialog
		// use these references.
		logger = r.getLogger();
		mainFrame = r.getMainFrame();
	}

	/**
	 * Performs every check in order. Any exception that no inner check catches (missing version
	 * file, unparsable number, I/O error) ends the whole run here, and its stack trace is written
	 * to the log as ERROR lines.
	 */
	public void run() {

		try {

			// Starts true and is set to false by any failing check. A failure does not stop the
			// remaining checks; it only changes the type of the final line.
			boolean finished = true;

			// Define all requirements
			defineRequirements();

			// Get version number
			File ver = new File(System.getProperty("user.dir") + System.getProperty("file.separator") + "APS-VERSION.TXT");
			// Only the first line of APS-VERSION.TXT is read and trimmed. If the file is missing,
			// a FileNotFoundException skips every check and goes straight to the outer catch.
			FileReader fr = new FileReader(ver);
			BufferedReader br = new BufferedReader(fr);
			String version = br.readLine().trim();
			br.close();
			fr.close();
			logger.log("APS version: " + version);
			logger.newline();
			logger.newline();

			// System information shared by the hardware and software checks
			OperatingSystem os;
			// Filled in the hardware block and read again in the software block, which needs the
			// OS bitness and the network interfaces.
			List<NetworkIF> nis;

			// Check hardware requirements
			{
				// Header
				logger.log("Checking hardware requirements:", Logger.LogType.SECTION);
				logger.newline();

				// Get system information
				SystemInfo si = new SystemInfo();
				HardwareAbstractionLayer hal = si.getHardware();
				os = si.getOperatingSystem();
				CentralProcessor cp = hal.getProcessor();
				GlobalMemory gm = hal.getMemory();
				nis = hal.getNetworkIFs();

				// Check ---------------------------------------------------------------------------------------//
				int processors = cp.getLogicalProcessorCount();
				// A missing table entry returns null here, and parseInt(null) throws
				// NumberFormatException, which aborts the run.
				int minProcessors = Integer.parseInt(getMinimumRequirement(Requirement.CPU_NUMBER_OF_PROCESSORS, version));
				int recProcessors = Integer.parseInt(getRecommendedRequirement(Requirement.CPU_NUMBER_OF_PROCESSORS, version));
				// Only the minimum decides pass or fail; recProcessors is just printed.
				boolean test = processors >= minProcessors;

				// Output
				logger.log("Number of processors - ");
				logger.log("Minimum: " + minProcessors + ", Recommended: " + recProcessors + ", Your system: ");
				if (test)
					logger.log(String.valueOf(processors), Logger.LogType.SUCCEED);
				else {
					logger.log(String.valueOf(processors), Logger.LogType.FAILED);
					finished = false;
				}
				logger.newline();
				// Check ---------------------------------------------------------------------------------------//
				String frequenz = cp.getMaxFreq() / 1000 / 1000 + " Mhz";
				String minFrequenz = getMinimumRequirement(Requirement.CPU_SPEED, version);
				String recFrequenz = getRecommendedRequirement(Requirement.CPU_SPEED, version);

				// The maximum frequency is given in Hz, so dividing by 1000 twice gives MHz. For
				// example, 2,400,000,000 Hz becomes "2400 Mhz", and 2400 ≥ 1000 passes. Both sides
				// are compared by the number before the space.
				test = Integer.parseInt(frequenz.split(" ")[0]) >= Integer.parseInt(minFrequenz.split(" ")[0]);

				// Output
				logger.log("CPU speed - ");
				logger.log("Minimum: " + minFrequenz + ", Recommended: " + recFrequenz + ", Your system: ");
				if (test)
					logger.log(String.valueOf(frequenz), Logger.LogType.SUCCEED);
				else {
					logger.log(String.valueOf(frequenz), Logger.LogType.FAILED);
					finished = false;
				}
				logger.newline();
				// Check ---------------------------------------------------------------------------------------//
				String mem = gm.getTotal() / 1024 / 1024 + " MB";
				String minMem = getMinimumRequirement(Requirement.PHYSICAL_MEMORY, version);
				String recMem = getRecommendedRequirement(Requirement.PHYSICAL_MEMORY, version);

				// Total bytes are divided by 1024 twice. For example, 17,179,869,184 bytes becomes
				// 16384, which is compared with 4000 from "4000 MB".
				test = Integer.parseInt(mem.split(" ")[0]) >= Integer.parseInt(minMem.split(" ")[0]);

				// Output
				logger.log("Physical memory - ");
				logger.log("Minimum: " + minMem + ", Recommended: " + recMem + ", Your system: ");
				if (test)
					logger.log(String.valueOf(mem), Logger.LogType.SUCCEED);
				else {
					logger.log(String.valueOf(mem), Logger.LogType.FAILED);
					finished = false;
				}
				logger.newline();
				// Check ---------------------------------------------------------------------------------------//
				String freemem = gm.getAvailable() / 1024 / 1024 + " MB";
				String minFreemem = getMinimumRequirement(Requirement.FREE_MEMORY, version);
				String recFreemem = getRecommendedRequirement(Requirement.FREE_MEMORY, version);

				// Uses the memory available at the moment of the check, so the result can change
				// between runs.
				test = Integer.parseInt(freemem.split(" ")[0]) >= Integer.parseInt(minFreemem.split(" ")[0]);

				// Output
				logger.log("Available physical memory - ");
				logger.log("Minimum: " + minFreemem + ", Recommended: " + recFreemem + ", Your system: ");
				if (test)
					logger.log(String.valueOf(freemem), Logger.LogType.SUCCEED);
				else {
					logger.log(String.valueOf(freemem), Logger.LogType.FAILED);
					finished = false;
				}
				logger.newline();
				// Check ---------------------------------------------------------------------------------------//
				String javaheap = (int) ((gm.getAvailable() / 1024 / 1024) * 0.6) + " MB";
				// The heap estimate is 60 % of available memory. For example, 8000 MB available
				// gives (int)(8000 × 0.6) = 4800 MB. The minimum is the largest -Xmx/-Xms value
				// found by getXmxInMB, or "0 MB" if none was read, in which case the check always
				// passes.
				String minJavaheap = getMinimumRequirement(Requirement.AVAILABLE_HEAP, version);

				test = Integer.parseInt(javaheap.split(" ")[0]) >= Integer.parseInt(minJavaheap.split(" ")[0]);

				// Output
				logger.log("Estimated available Java heap - ");
				logger.log("Minimum: " + minJavaheap + ", Your system: ");
				if (test)
					logger.log(String.valueOf(javaheap), Logger.LogType.SUCCEED);
				else {
					logger.log(String.valueOf(javaheap), Logger.LogType.FAILED);
					finished = false;
				}
				logger.newline();
				// ---------------------------------------------------------------------------------------------//
			}
			// --------------------------------------------------------------------------------------------------//
			logger.newline();
			logger.newline();
			// --------------------------------------------------------------------------------------------------//
			{
				// Header
				logger.log("Checking software requirements:", Logger.LogType.SECTION);
				logger.newline();

				// Check ---------------------------------------------------------------------------------------//
				String systembit = os.getBitness() + " bit";
				String minSystembit = getMinimumRequirement(Requirement.SYSTEM_BITNESS, version);

				// OSHI reports bitness as a number such as 64, so "64 bit" is compared with the
				// minimum "64 bit" by its leading number.
				boolean test = Integer.parseInt(systembit.split(" ")[0]) >= Integer.parseInt(minSystembit.split(" ")[0]);

				// Output
				logger.log("Operating system architecture - ");
				logger.log("Minimum: " + minSystembit + ", Your system: ");
				if (test)
					logger.log(String.valueOf(systembit), Logger.LogType.SUCCEED);
				else {
					logger.log(String.valueOf(systembit), Logger.LogType.FAILED);
					finished = false;
				}
				logger.newline();
				// Check ---------------------------------------------------------------------------------------//
				String javaversion = System.getProperty("java.version");
				String minorjv = "0";
				String securityjv = "0";
				String majorjv;
				// Two version formats are handled. For "1.8.0_60" the major is "8" (second dot
				// part) and the security number is "60" (after the underscore). For "11.0.2" the
				// major is "11" and the security number is "2". A plain "17" gives major 17 and
				// security 0.
				if (javaversion.startsWith("1."))
				{
					if (javaversion.split("_").length > 1)
						securityjv = javaversion.split("_")[1];
					majorjv = javaversion.split("\\.")[1];
				}
				else
				{
					if (javaversion.split("\\.").length > 2)
						securityjv = javaversion.split("\\.")[2];
					majorjv = javaversion.split("\\.")[0];
				}

				String minJavaversion = getMinimumRequirement(Requirement.JAVA_VERSION, version);
				String minorminjv = "0";
				String securityminjv = "0";
				String majorminjv;

				// The minimum is split with the same rules as the runtime version, so "1.8.0_60"
				// becomes major 8 and security 60.
				if (minJavaversion.startsWith("1."))
				{
					if (minJavaversion.split("_").length > 1)
						securityminjv = minJavaversion.split("_")[1];
					majorminjv = minJavaversion.split("\\.")[1];
				}
				else
				{
					if (minJavaversion.split("\\.").length > 2)
						securityminjv = minJavaversion.split("\\.")[2];
					majorminjv = minJavaversion.split("\\.")[0];
				}

				// The check passes on a higher major version, or on an equal major with an equal
				// or higher security number. For example, 8/172 against 8/60 passes, and 11/0
				// against 8/60 passes on the major alone.
				test = (Integer.parseInt(majorjv) > Integer.parseInt(majorminjv) || (Integer.parseInt(majorjv) == Integer.parseInt(majorminjv) && Integer.parseInt(securityjv) >= Integer.parseInt(securityminjv)));

				// Output
				logger.log("Java version - ");
				logger.log("Minimum: " + minJavaversion + ", Your system: ");
				if (test)
					logger.log(String.valueOf(javaversion), Logger.LogType.SUCCEED);
				else {
					logger.log(String.valueOf(javaversion), Logger.LogType.FAILED);
					finished = false;
				}
				logger.newline();
				// Check ---------------------------------------------------------------------------------------//
				String javabit;
				// This reports the bitness of the running JVM, not of the operating system, so a
				// 32-bit Java on a 64-bit OS fails here.
				if (Platform.is64Bit())
					javabit = "64 bit";
				else
					javabit = "32 bit";

				String minjavabit = getMinimumRequirement(Requirement.JAVA_BITNESS, version);

				test = Integer.parseInt(javabit.split(" ")[0]) >= Integer.parseInt(minjavabit.split(" ")[0]);

				// Output
				logger.log("Java architecture - ");
				logger.log("Minimum: " + minjavabit + ", Your system: ");
				if (test)
					logger.log(String.valueOf(javabit), Logger.LogType.SUCCEED);
				else {
					logger.log(String.valueOf(javabit), Logger.LogType.FAILED);
					finished = false;
				}
				logger.newline();
				// Check ---------------------------------------------------------------------------------------//
				long bw = 0;
				// Only interfaces that have sent or received bytes are considered. A later active
				// interface replaces bw when bw is still 0 or when it is slower, so the result is
				// the lowest speed among the active interfaces. For example, active links at 1
				// GBit/s and 100 MBit/s give 100,000,000.
				for (NetworkIF ni : nis)
					if ((ni.getBytesSent() > 0 || ni.getBytesRecv() > 0) && !(bw != 0 && ni.getSpeed() >= bw))
						bw = ni.getSpeed();

				String minbw = getMinimumRequirement(Requirement.NETWORK_BANDWITH, version);
				// The unit is read from the first letter of the second word: "100 MBit/s" gives
				// "M", so the minimum becomes 100 × 1,000,000 = 100,000,000 bit/s. An unknown
				// letter sets the minimum to 0, which always passes.
				String minbwunit = minbw.split(" ")[1].substring(0, 1);
				long minbwi = Long.parseLong(minbw.split(" ")[0]);
				if (minbwunit.equals("K"))
					minbwi *= 1000L;
				else if (minbwunit.equals("M"))
					minbwi *= 1000L * 1000L;
				else if (minbwunit.equals("G"))
					minbwi *= 1000L * 1000L * 1000L;
				else if (minbwunit.equals("T"))
					minbwi *= 1000L * 1000L * 1000L * 1000L;
				else
					minbwi = 0;

				String recbw = getRecommendedRequirement(Requirement.NETWORK_BANDWITH, version);

				test = bw >= minbwi;

				// Output
				String bwoutput = "";
				// Picks the largest unit that gives a non-zero whole number. For example,
				// 100,000,000 yields 0 at tera and giga scale and 100 at mega scale, giving "100
				// MBit/s". The remainder is truncated.
				if (bw / 1000 / 1000 / 1000 / 1000 > 0)
					bwoutput = (bw / 1000 / 1000 / 1000 / 1000) + " TBit/s";
				else if (bw / 1000 / 1000 / 1000 > 0)
					bwoutput = (bw / 1000 / 1000 / 1000) + " GBit/s";
				else if (bw / 1000 / 1000 > 0)
					bwoutput = (bw / 1000 / 1000) + " MBit/s";
				else if (bw / 1000 > 0)
					bwoutput = (bw / 1000) + " KBit/s";
				else
					bwoutput = bw + " Bit/s";

				logger.log("Network bandwidth - ");
				logger.log("Minimum: " + minbw + ", Recommended: " + recbw + ", Your system: ");
				if (test)
					logger.log(String.valueOf(bwoutput), Logger.LogType.SUCCEED);
				else {
					logger.log(String.valueOf(bwoutput), Logger.LogType.FAILED);
					finished = false;
				}
				logger.newline();
				// Check ---------------------------------------------------------------------------------------//
				int mb = 10;
				// Copies a 10 MB file in the working directory and measures the time in
				// milliseconds.
				long time_pass = getSambaThroughput(mb * 1024 * 1024);
				// If the 10 MB copy takes under one second, it is repeated with 50 MB so the
				// measured time is longer. The result is then computed from the larger size.
				if (time_pass < 1000) {
					mb = 50;
					time_pass = getSambaThroughput(mb * 1024 * 1024);
				}
				// The file is both read and written, so 2 × mb × 8 bits move. Multiplying by 1000
				// converts the millisecond time to seconds, giving MBit/s. For example, 10 MB in
				// 1600 ms gives 10 × 1000 × 2 × 8 / 1600 = 100.
				bw = mb * 1000 * 2 * 8 / time_pass;

				String sambabw = bw + " MBit/s";
				String minsambabw = getMinimumRequirement(Requirement.SAMBA_THROUGHPUT, version);
				String minsambabwunit = minsambabw.split(" ")[1].substring(0, 1);
				long minsambabwi = Long.parseLong(minsambabw.split(" ")[0]);
				if (minsambabwunit.equals("K"))
					minsambabwi *= 1000L;
				else if (minsambabwunit.equals("M"))
					minsambabwi *= 1000L * 1000L;
				else if (minsambabwunit.equals("G"))
					minsambabwi *= 1000L * 1000L * 1000L;
				else if (minsambabwunit.equals("T"))
					minsambabwi *= 1000L * 1000L * 1000L * 1000L;
				else
					minsambabwi = 0;

				String recsambabw = getRecommendedRequirement(Requirement.SAMBA_THROUGHPUT, version);
				// sambabw always ends in " MBit/s", so this branch always takes "M". The value is
				// scaled to bit/s so it can be compared with the parsed minimum: 100 becomes
				// 100,000,000, against 10,000,000 for "10 MBit/s".
				String sambabwunit = sambabw.split(" ")[1].substring(0, 1);
				long sambabwi = Long.parseLong(sambabw.split(" ")[0]);
				if (sambabwunit.equals("K"))
					sambabwi *= 1000L;
				else if (sambabwunit.equals("M"))
					sambabwi *= 1000L * 1000L;
				else if (sambabwunit.equals("G"))
					sambabwi *= 1000L * 1000L * 1000L;
				else if (sambabwunit.equals("T"))
					sambabwi *= 1000L * 1000L * 1000L * 1000L;
				else
					sambabwi = 0;

				test = sambabwi >= minsambabwi;

				// Output
				logger.log("Samba throughput - ");
				logger.log("Minimum: " + minsambabw + ", Recommended: " + recsambabw + ", Your system: ");
				if (test)
					logger.log(String.valueOf(sambabw), Logger.LogType.SUCCEED);
				else {
					logger.log(String.valueOf(sambabw), Logger.LogType.FAILED);
					finished = false;
				}
				logger.newline();
				// ---------------------------------------------------------------------------------------------//
			}
			// --------------------------------------------------------------------------------------------------//
			logger.newline();
			logger.newline();
			// --------------------------------------------------------------------------------------------------//
			{
				// Header
				logger.log("Checking EDP connection:", Logger.LogType.SECTION);
				logger.newline();

				// Check ---------------------------------------------------------------------------------------//
				boolean test = false;
				String output = "";
				// testEdp writes the connection details itself before the result is logged. Any
				// exception message is kept and shown below "failed" as a warning.
				try {
					test = testEdp();
				} catch (Exception e) {
					// Output
					output = e.getMessage();
				}

				if (test)
					logger.log("successful", Logger.LogType.SUCCEED);
				else {
					logger.log("failed", Logger.LogType.FAILED);
					logger.newline();
					logger.log(output, Logger.LogType.WARNING);
					finished = false;
				}
			}
			logger.newline();
			logger.newline();
			// --------------------------------------------------------------------------------------------------//
			{
				// Header
				logger.log("Checking file permissions:", Logger.LogType.SECTION);
				logger.newline();

				// Define all parts of the application and their rights
				Map<String, Permission> permission_map = new HashMap<String, Permission>();
				// Paths are relative to the working directory. "/" is checked with READ_WRITE,
				// which writes and deletes test.txt in the working directory itself.
				permission_map.put("/", Permission.READ_WRITE);
				permission_map.put("/license.key", Permission.READ);
				permission_map.put("/customized", Permission.READ_WRITE);
				permission_map.put("/resources", Permission.READ);
				permission_map.put("/productionplanner.exe", Permission.EXECUTE);

				// Sort permission keys for output
				List<String> permissions = new ArrayList<String>(permission_map.keySet());
				// The keys come from a HashMap, so they are sorted here to give the log a fixed
				// order.
				Collections.sort(permissions, new MyFileSorter());

				// Go through all
				for (String permission : permissions) {
					// Check ---------------------------------------------------------------------------------------//
					boolean test = false;
					String output = "";
					// A failure can come either as a false return (the path does not exist, or the
					// read-back differs) or as an exception whose message becomes the warning
					// line. A false return leaves the warning text empty.
					try {
						test = testPermission(permission, permission_map.get(permission));
					} catch (Exception e) {
						// Output
						output = e.getMessage();
					}

					logger.log(permission + " ");

					if (test)
						logger.log("successful", Logger.LogType.SUCCEED);
					else {
						logger.log("failed", Logger.LogType.FAILED);
						logger.newline();
						logger.log(output, Logger.LogType.WARNING);
						finished = false;
					}
					logger.newline();
				}
			}
			logger.newline();
			// Logs the same text in both cases; only the log type tells whether any check cleared
			// finished.
			if (finished)
				logger.log("Test finished!", Logger.LogType.SUCCEED);
			else
				logger.log("Test finished!", Logger.LogType.FAILED);
		} catch (Exception e) {
			// Exception
			e.printStackTrace();
			// Logging is wrapped in its own try, so a failure while writing the error report is
			// swallowed instead of escaping the thread.
			try {
				logger.log(e.toString(), Logger.LogType.ERROR);
				logger.newline();
				StackTraceElement[] errors = e.getStackTrace();
				for (int i = 0; i < errors.length; i++) {
					logger.log(errors[i].toString(), Logger.LogType.ERROR);
					logger.newline();
				}
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * Returns false only when the path does not exist or the written text cannot be read back
	 * unchanged. Every other problem surfaces as an exception thrown by the file or process calls.
	 * The caller shows that exception's message as the reason for the failure.
	 */
	private boolean testPermission(String path, Permission permission) throws IOException, InterruptedException {
		// Return var
		boolean success = true;
		// Test
		File testel = new File(System.getProperty("user.dir") + path);
		if (testel.exists() == true) {
			switch (permission) {
			case READ_WRITE:
				// For a directory, write access is proved by writing "test" to test.txt inside it,
				// reading the first line back and deleting the file. A read that returns anything
				// other than "test" gives false.
				if (testel.isDirectory() == true) {
					// Check write
					String newfile = testel.getAbsolutePath() + System.getProperty("file.separator").toString() + "test.txt";
					FileWriter fw = new FileWriter(newfile, false);
					fw.write(("test"));
					fw.close();
					// Check read
					FileReader fr = new FileReader(newfile);
					BufferedReader br = new BufferedReader(fr);
					String test = br.readLine();
					if (test.equals("test") == false)
						success = false;
					fr.close();
					br.close();
					// Remove file
					File delfile = new File(newfile);
					delfile.delete();
				} else {
					// Check read
					FileReader fr = new FileReader(testel.getAbsolutePath());
					BufferedReader br = new BufferedReader(fr);
					br.readLine();
					fr.close();
					br.close();
					// Check write
					FileWriter fw = new FileWriter(testel.getAbsolutePath(), true);
					fw.write("");
					fw.close();
				}
				break;
			case READ:
				// A directory is checked by reading its first listed entry. An empty or unlistable
				// directory sets testel to null, so nothing is read and the result stays true.
				if (testel.isDirectory() == true) {
					if ((testel.listFiles() != null) && (testel.listFiles().length > 0))
						testel = testel.listFiles()[0];
					else
						testel = null;
				}
				if (testel != null) {
					// Check read
					FileReader fr = new FileReader(testel.getAbsolutePath());
					BufferedReader br = new BufferedReader(fr);
					br.readLine();
					fr.close();
					br.close();
				}
				break;
			case EXECUTE:
				// testel is never null in this branch, because the existence check above has
				// already passed.
				if (testel != null) {
					// Check execute
					String newfile = System.getProperty("user.dir") + System.getProperty("file.separator").toString() + "test.txt";
					try {
						File delfile = new File(newfile);
						delfile.delete();
					} catch (Exception e) {
					}

					Runtime.getRuntime();
					// Starts the program with the argument "--testdatei" and the test file path,
					// running in the working directory. The check relies on the program creating
					// that file.
					InputStream in = Runtime.getRuntime().exec(new String[] { testel.getAbsolutePath(), "--testdatei", newfile }, null, new File(System.getProperty("user.dir"))).getInputStream();

					// Drain the process output
					BufferedReader input = new BufferedReader(new InputStreamReader(in));
					// The output is read until end of stream so the child process cannot block on
					// a full pipe. This loop ends only when the process closes its output.
					String line = input.readLine();
					while (line != null) {
						line = input.readLine();
					}
					try {
						// Waits two seconds before reading, giving the file time to appear. If it
						// is still missing, FileReader throws FileNotFoundException and the caller
						// reports the failure with that message.
						Thread.sleep(2000);
					} catch (Exception e) {
					}
					// Check read
					FileReader fr = new FileReader(newfile);
					BufferedReader br = new BufferedReader(fr);
					br.readLine();
					fr.close();
					br.close();

					try {
						File delfile = new File(newfile);
						delfile.delete();
					} catch (Exception e) {
					}
				}
				break;
			}
		} else {
			success = false;
		}
		return success;
	}

	/**
	 * Reads the EDP host, port, client, DDE server name and mandant from mandant.ini, obtains a
	 * password, and opens an EDP session. It returns true once the session options are set. Any
	 * exception from reading the file, parsing the port or logging in propagates to run, which
	 * shows its message.
	 */
	private boolean testEdp() throws Exception {
		boolean result = false;

		String host = "";
		String client = "";
		int edpport = 0;
		String ddeservername = "";
		String mandant = "";
		String edpport2 = null;

		// Read mandant.ini
		File arbeitsverzeichnis = new File(System.getProperty("user.dir"));
		File uebergeordnetesVerzeichnis = new File(arbeitsverzeichnis.getParent());
		File dieNaechsthoehere = new File(uebergeordnetesVerzeichnis.getParent());

		// mandant.ini is looked up two directory levels above the working directory. For example,
		// a working directory of /a/b/c/d leads to /a/b/mandant.ini.
		File mandantini = new File(dieNaechsthoehere.getCanonicalPath() + System.getProperty("file.separator") + "mandant.ini");
		FileReader mandantiniFileReader = new FileReader(mandantini);
		BufferedReader mandantiniFileBufferedReader = new BufferedReader(mandantiniFileReader);

		String mandantiniLine = mandantiniFileBufferedReader.readLine();
		while (mandantiniLine != null) {
			// Only lines containing "=" are used, and the value is the text between the first and
			// second "=". Keys are matched without regard to case, and a later line with the same
			// key overwrites an earlier one.
			String[] tokens = mandantiniLine.split("=");

			if (tokens.length > 1) {
				String key = tokens[0];
				String value = tokens[1];

				// On Windows every "/" in a value is turned into a backslash, including in the
				// host name and the port text.
				if (System.getProperty("os.name").startsWith("Windows")) {
					value = value.replace("/", "\\"); // Not the nicest solution to a problem,
														// but it works
				}

				if (key.equalsIgnoreCase("edphost")) {
					host = value;
				}
				if (key.equalsIgnoreCase("edpport")) {
					edpport = Integer.parseInt(value);
				}
				if (key.equalsIgnoreCase("mname")) {
					client = value;
				}
				if (key.equalsIgnoreCase("ddeservername")) {
					ddeservername = value;
				}
				if (key.equalsIgnoreCase("mandant")) {
					mandant = value;
				}
			}
			mandantiniLine = mandantiniFileBufferedReader.readLine();
		}
		mandantiniFileBufferedReader.close();
		mandantiniFileReader.close();

		// For the server name "abas-EKS" with a non-empty mandant, the server name becomes
		// "abas-EKS_<mandant>". If the result is longer than 28 characters, exactly one trailing
		// character is removed, so a 30-character name becomes 29.
		if ((ddeservername.equals("abas-EKS")) && !mandant.equals("")) {
			ddeservername = ddeservername + "_" + mandant;
			if (ddeservername.length() > 28)
				ddeservername = ddeservername.substring(0, ddeservername.length() - 1);
		}

		// An empty result from DDE means no one-time password was available, and the user is asked
		// instead.
		String password = getOneTimePassword(ddeservername);
		boolean knownpassword = true;
		if (password.equals("")) {
			knownpassword = false;
			password = getPassword();
		}

		// Only a password typed by the user is replaced by asterisks in the log line.
		String dummypassword = password;
		if (knownpassword == false)
			dummypassword = "******";
		logger.log("Host: " + host + ", Client: " + client + ", Port: " + edpport + ", Password: " + dummypassword + ", Test: ");

		// -------------------------------------------------------------------
		EDPSession abasEdpSession = null;
		abasEdpSession = EDPFactory.createEDPSession();

		// Logs in under the fixed program name shown here, using the host, port and client read
		// from mandant.ini.
		abasEdpSession.beginSession(host, edpport, client, password, "APS_REQUIREMENT_CHECK_PROGRAM");

		if (abasEdpSession != null) {
			// Sets the session's modes, the long lock message option and the lock behaviour before
			// the result is set to true.
			abasEdpSession.setBoolMode(1);
			abasEdpSession.setVerwMode(2);
			abasEdpSession.setDateMode(2);
			abasEdpSession.setSessionOption(EDPSessionOption.LONGLOCKMSG, "1");
			abasEdpSession.setLockBehavior(new EDPLockBehavior(2));
			result = true;
		}
		return result;
	}

	/**
	 * Shows a dialog with a password field and returns its text, or null if the field is empty.
	 * The dialog made by createDialog is modal, so setVisible blocks until the user closes it. The
	 * result depends only on the field's content.
	 */
	private String getPassword() {
		final JPanel panel = new JPanel();
		final JPasswordField passwordField = new JPasswordField(25);

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(new JLabel("Enter a password:"));

		panel.add(passwordField);

		// Overriding selectInitialValue moves the keyboard focus to the password field when the
		// dialog opens.
		final JOptionPane optionPane = new JOptionPane(panel, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION) {
			private static final long serialVersionUID = 1L;

			@Override
			public void selectInitialValue() {
				passwordField.requestFocusInWindow();
			}
		};

		// The dialog is centred on the checker's main frame.
		final JDialog dialog = optionPane.createDialog(mainFrame, "Unable to fetch password from current abas gui login!");
		dialog.setVisible(true);
		return passwordField.getPassword().length == 0 ? null : new String(passwordField.getPassword());
	}

	/**
	 * Asks the DDE server for the one-time password using topic "SYSTEM" and item "ONETIMEPASSWD".
	 * An empty result means no password is available. That happens for an empty server name, a
	 * non-Windows system, a reply of "ok" or "", a native library that cannot be loaded, or a
	 * second failed attempt.
	 */
	private String getOneTimePassword(String DdeServerName) {
		if (!DdeServerName.equals("")) {
			if (System.getProperty("os.name").startsWith("Windows")) {
				try {
					DDEClientConversation conversation = new DDEClientConversation();
					// Uses the server name built in testEdp, for example "abas-EKS_<mandant>".
					conversation.connect(DdeServerName, "SYSTEM");
					String password = conversation.request("ONETIMEPASSWD");
					// Replies of "ok" and "" are both treated as no password.
					if (password.equals("ok") || password.equals("")) {
						return "";
					} else {
						return password;
					}
				} catch (UnsatisfiedLinkError e) {
					// An UnsatisfiedLinkError means the native DDE library could not be loaded. It
					// is logged and not retried.
					try {
						logger.log("Error while executing JavaDDE.dll / JavaDDEx64.dll, please check file permissions!", Logger.LogType.ERROR);
						logger.newline();
					} catch (Exception e2) {
					}
					e.printStackTrace();
					return "";
				} catch (Exception e) {
					// After any other exception, the whole request is tried exactly once more. A
					// second failure returns "".
					try {
						// Try another time to fetch the one time password.
						DDEClientConversation conversation = new DDEClientConversation();
						conversation.connect(DdeServerName, "SYSTEM");
						String password = conversation.request("ONETIMEPASSWD");
						if (password.equals("ok") || password.equals("")) {
							return "";
						} else {
							return password;
						}
					} catch (Exception ex) {
						return "";
					}
				}
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Looks up the minimum for a requirement. The unversioned entry is taken first as the default.
	 * Then each versioned entry that applies to the given version replaces it whenever its version
	 * is at or below the one taken last. An unknown key, or an empty list with no match, returns
	 * null.
	 */
	private String getMinimumRequirement(Requirement req, String version) {
		String result = null;
		List<RequirementElement> param = minimumRequirements.get(req);
		if (param != null) {
			// Only the first unversioned entry is used; any others are ignored.
			for (RequirementElement re : param)
				if (re.getVersion().equals("")) {
					result = re.getValue();
					break;
				}
			String highest = "";
			// Versioned entries apply only when the application version is equal or higher
			// according to isHeigherOrEqualVersion. With the current tables every entry is
			// unversioned, so this loop changes nothing.
			for (RequirementElement re : param)
				if (!re.getVersion().equals("") && isHeigherOrEqualVersion(version, re.getVersion()))
					if (highest == "" || isHeigherOrEqualVersion(highest, re.getVersion())) {
						highest = re.getVersion();
						result = re.getValue();
					}

			return result;
		}
		return result;
	}

	/**
	 * Same lookup as getMinimumRequirement, but over the recommended table. Keys whose list was
	 * left empty, such as AVAILABLE_HEAP, SYSTEM_BITNESS, JAVA_VERSION and JAVA_BITNESS, return
	 * null, and run never asks for them.
	 */
	private String getRecommendedRequirement(Requirement req, String version) {
		String result = null;
		List<RequirementElement> param = recommendedRequirements.get(req);
		if (param != null) {
			for (RequirementElement re : param)
				if (re.getVersion().equals("")) {
					result = re.getValue();
					break;
				}
			String highest = "";
			for (RequirementElement re : param)
				if (!re.getVersion().equals("") && isHeigherOrEqualVersion(version, re.getVersion()))
					if (highest == "" || isHeigherOrEqualVersion(highest, re.getVersion())) {
						highest = re.getVersion();
						result = re.getValue();
					}

			return result;
		}
		return result;
	}

	/**
	 * Must run before any lookup, because the lookups read only these tables. All entries are
	 * unversioned. Every value uses the "number unit" form that the checks split on the first
	 * space.
	 */
	private void defineRequirements() {
		// Hardware
		minimumRequirements.put(Requirement.CPU_NUMBER_OF_PROCESSORS, new ArrayList<RequirementElement>());
		recommendedRequirements.put(Requirement.CPU_NUMBER_OF_PROCESSORS, new ArrayList<RequirementElement>());

		minimumRequirements.get(Requirement.CPU_NUMBER_OF_PROCESSORS).add(new RequirementElement("2", ""));
		recommendedRequirements.get(Requirement.CPU_NUMBER_OF_PROCESSORS).add(new RequirementElement("8", ""));

		minimumRequirements.put(Requirement.CPU_SPEED, new ArrayList<RequirementElement>());
		recommendedRequirements.put(Requirement.CPU_SPEED, new ArrayList<RequirementElement>());

		minimumRequirements.get(Requirement.CPU_SPEED).add(new RequirementElement("1000 Mhz", ""));
		recommendedRequirements.get(Requirement.CPU_SPEED).add(new RequirementElement("2500 Mhz", ""));

		minimumRequirements.put(Requirement.PHYSICAL_MEMORY, new ArrayList<RequirementElement>());
		recommendedRequirements.put(Requirement.PHYSICAL_MEMORY, new ArrayList<RequirementElement>());

		minimumRequirements.get(Requirement.PHYSICAL_MEMORY).add(new RequirementElement("4000 MB", ""));
		recommendedRequirements.get(Requirement.PHYSICAL_MEMORY).add(new RequirementElement("16000 MB", ""));

		minimumRequirements.put(Requirement.FREE_MEMORY, new ArrayList<RequirementElement>());
		recommendedRequirements.put(Requirement.FREE_MEMORY, new ArrayList<RequirementElement>());

		minimumRequirements.get(Requirement.FREE_MEMORY).add(new RequirementElement("2000 MB", ""));
		recommendedRequirements.get(Requirement.FREE_MEMORY).add(new RequirementElement("8000 MB", ""));

		minimumRequirements.put(Requirement.AVAILABLE_HEAP, new ArrayList<RequirementElement>());
		recommendedRequirements.put(Requirement.AVAILABLE_HEAP, new ArrayList<RequirementElement>());

		// The heap minimum is read from the launcher ini file each time this runs. A missing file
		// gives "0 MB".
		minimumRequirements.get(Requirement.AVAILABLE_HEAP).add(new RequirementElement(getXmxInMB() + " MB", ""));

		// Software
		minimumRequirements.put(Requirement.SYSTEM_BITNESS, new ArrayList<RequirementElement>());
		recommendedRequirements.put(Requirement.SYSTEM_BITNESS, new ArrayList<RequirementElement>());

		minimumRequirements.get(Requirement.SYSTEM_BITNESS).add(new RequirementElement("64 bit", ""));

		minimumRequirements.put(Requirement.JAVA_VERSION, new ArrayList<RequirementElement>());
		recommendedRequirements.put(Requirement.JAVA_VERSION, new ArrayList<RequirementElement>());

		// Stored in the old "1.x.y_z" format, which run parses as major 8 and security 60.
		minimumRequirements.get(Requirement.JAVA_VERSION).add(new RequirementElement("1.8.0_60", ""));

		minimumRequirements.put(Requirement.JAVA_BITNESS, new ArrayList<RequirementElement>());
		recommendedRequirements.put(Requirement.JAVA_BITNESS, new ArrayList<RequirementElement>());

		minimumRequirements.get(Requirement.JAVA_BITNESS).add(new RequirementElement("64 bit", ""));

		minimumRequirements.put(Requirement.NETWORK_BANDWITH, new ArrayList<RequirementElement>());
		recommendedRequirements.put(Requirement.NETWORK_BANDWITH, new ArrayList<RequirementElement>());

		minimumRequirements.get(Requirement.NETWORK_BANDWITH).add(new RequirementElement("100 MBit/s", ""));
		recommendedRequirements.get(Requirement.NETWORK_BANDWITH).add(new RequirementElement("1 GBit/s", ""));

		minimumRequirements.put(Requirement.SAMBA_THROUGHPUT, new ArrayList<RequirementElement>());
		recommendedRequirements.put(Requirement.SAMBA_THROUGHPUT, new ArrayList<RequirementElement>());

		minimumRequirements.get(Requirement.SAMBA_THROUGHPUT).add(new RequirementElement("10 MBit/s", ""));
		recommendedRequirements.get(Requirement.SAMBA_THROUGHPUT).add(new RequirementElement("100 MBit/s", ""));
	}

	/**
	 * Returns true when version1 is equal to or higher than version2. An empty version1 is never
	 * higher, while an empty version2 is always met. A trailing "-beta" is removed before the
	 * comparison.
	 */
	private boolean isHeigherOrEqualVersion(String version1, String version2) {
		boolean result = false;
		// Example: ("", "") gives false, and ("2.0", "") gives true.
		if (!version1.equals(""))
			if (version2.equals(""))
				result = true;
			else {
				boolean beta1 = version1.endsWith("-beta");
				boolean beta2 = version2.endsWith("-beta");

				// Removes the five characters of "-beta", so "2.1-beta" becomes "2.1".
				if (beta1)
					version1 = version1.substring(0, version1.length() - 5);
				if (beta2)
					version2 = version2.substring(0, version2.length() - 5);

				int compare = version1.compareTo(version2);
				// The comparison is String.compareTo, character by character. When the bases are
				// equal, a beta version1 only counts as equal or higher against another beta. So
				// ("2.1-beta", "2.1") gives false, while ("2.1", "2.1-beta") and ("2.1-beta",
				// "2.1-beta") give true.
				if (compare > 0 || (compare == 0 && (beta1 == false || (beta1 == true && beta2 == true))))
					result = true;
			}
		return result;
	}

	/**
	 * Returns the milliseconds needed to copy an i-byte file in the working directory. The copy
	 * and the source file are both deleted afterwards. The timing covers opening both streams, the
	 * copy and closing them; creating the file and the two-second wait come before the timer
	 * starts.
	 */
	private long getSambaThroughput(int i) throws IOException {
		File scr = new File(System.getProperty("user.dir") + "/test.txt");
		FileInputStream fis = null;
		FileOutputStream fos = null;

		// Create new file
		RandomAccessFile f = new RandomAccessFile(scr, "rw");
		// setLength creates the source file at the requested size without writing its contents
		// byte by byte.
		f.setLength(i);
		f.close();
		// Wait before testing
		try {
			// Waits two seconds after the file is created and before timing starts. An
			// interruption during the wait is ignored.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
		// Start timing
		long passed_time = System.currentTimeMillis();

		fos = new FileOutputStream(System.getProperty("user.dir") + "/test.txt.copy");
		fis = new FileInputStream(System.getProperty("user.dir") + "/test.txt");

		// The buffer is 52,428,800 / 10 = 5,242,880 bytes, so a 10 MB file is copied in two reads.
		int BUFFER_SIZE = 50 * 1024 * 1024 / 10;

		byte[] buffer = new byte[BUFFER_SIZE];
		DataOutputStream output_stream = new DataOutputStream(fos);
		// writeUTF puts the length-prefixed name "test.txt.copy" in front of the data, so the copy
		// is slightly larger than the source.
		output_stream.writeUTF(scr.getName() + ".copy");

		int number_of_bytes_read = -1;

		while ((number_of_bytes_read = fis.read(buffer)) != -1)
			output_stream.write(buffer, 0, number_of_bytes_read);

		fis.close();
		output_stream.close();
		fos.close();

		// Only the elapsed time is returned. The caller turns it into MBit/s.
		passed_time = System.currentTimeMillis() - passed_time;

		// Remove test file
		File f2 = new File(System.getProperty("user.dir") + "/test.txt");
		f2.delete();
		File f3 = new File(System.getProperty("user.dir") + "/test.txt.copy");
		f3.delete();

		return passed_time;
	}

	/**
	 * Returns the largest -Xmx or -Xms value in productionplanner.l4j.ini, in MB. An IOException,
	 * including a missing file, is printed and leaves the result at the largest value found so
	 * far, which is 0 if the file could not be opened.
	 */
	private int getXmxInMB() {
		int xmx_output = 0;
		try {
			File psetup = new File(System.getProperty("user.dir") + "/productionplanner.l4j.ini");
			String line = null;
			FileReader fReader = new FileReader(psetup);
			BufferedReader bReader = new BufferedReader(fReader);
			line = bReader.readLine();
			while (line != null) {
				// Both the maximum and the initial heap options are considered, and the larger of
				// the two wins.
				if (line.startsWith("-Xmx") || line.startsWith("-Xms")) {
					// The text after the four-character option name is taken and its last
					// character dropped. For example, "-Xmx4096m" gives 4096 and "-Xmx4g" gives 4.
					int tmp = Integer.parseInt(line.substring(4).substring(0, line.substring(4).length() - 1));
					// A "g" or "G" suffix multiplies by 1024, so "-Xmx4g" becomes 4096 MB. Any
					// other suffix is taken as MB as it stands.
					if (line.substring(4).endsWith("g") || line.substring(4).endsWith("G"))
						tmp = tmp * 1024;
					if (tmp > xmx_output)
						xmx_output = tmp;
				}
				line = bReader.readLine();

			}
			bReader.close();
			fReader.close();
		} catch (IOException e) {
			// Parse errors are not caught here. A NumberFormatException from an option line leaves
			// this method, ends defineRequirements, and is reported by run's outer catch.
			e.printStackTrace();
		}
		return xmx_output;
	}
}
