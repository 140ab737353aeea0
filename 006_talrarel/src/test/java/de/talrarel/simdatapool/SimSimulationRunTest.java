package de.talrarel.simdatapool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimResult;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import modeller.SimulationModeller;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The simulation (F4) as SimSimulationCall runs it on this machine: the dataset and the viewer's
 * data (SimDatapool.writeData) go into Daten/EDP_Export under a new ppid, the modeller (the
 * stand-in, started like SimSimulationProcess starts it, with script, ini name, ppid and condition
 * class) writes the simulated dataset into Daten/Planer, and the viewer loads it as a simulation.
 */
class SimSimulationRunTest
{
	private static final String NEW_PPID = "42";

	@TempDir
	Path install;

	@TempDir
	Path log;

	private Path edpExport;
	private Path planer;

	@BeforeEach
	void setUp() throws Exception
	{
		DatasetFixture.settings();
		Files.createDirectories(install.resolve("Modeller/simskript"));
		Files.createFile(install.resolve("Modeller/simskript/init.tcl"));
		edpExport = Files.createDirectories(install.resolve("Daten/EDP_Export"));
		planer = install.resolve("Daten/Planer");
	}

	@AfterEach
	void tearDown()
	{
		SimDataWriter.clearMgrFrozenDeleteList();
		SimDataWriter.clearAgFrozenDeleteList();
	}

	@Test
	void simulationSchedulesTheOperationsAndIsLoaded() throws Exception
	{
		SimDatapool pool = load(false);

		simulate(pool);

		assertSimulated("(60,4,0)", "(70,5,0)", "2026/12/14 06:00:00", "2026/12/14 07:00:00");
		assertSimulated("(61,4,0)", "(71,5,0)", "2026/12/14 07:00:00", "2026/12/14 08:30:00");
		assertSimulated("(62,4,0)", "(72,5,0)", "2026/12/14 08:30:00", "2026/12/14 10:30:00");
		// makespan 06:00 to 10:30
		assertEquals(SimUtilities.getDuration(16200), AbSimResult.getCache().get("makespan").getValue());
	}

	@Test
	void anOperationInAFrozenZoneKeepsItsStartUnlessTheZoneWasDeleted() throws Exception
	{
		// the milling machine is frozen until 12:00: its operation keeps its planned start 08:00
		SimDatapool pool = load(true);
		simulate(pool);
		assertSimulated("(61,4,0)", "(71,5,0)", "2026/12/14 08:00:00", "2026/12/14 09:30:00");
		assertSimulated("(62,4,0)", "(72,5,0)", "2026/12/14 09:30:00", "2026/12/14 11:30:00");

		// the zone deleted in the viewer goes to the modeller, which then moves the operation
		pool = load(true);
		AbSimRSDaten mill = AbSimRSDaten.getCache().get("(71,5,0)");
		SimDataWriter.appendMgrFrozenDeleteList(mill);
		SimDataWriter.appendAgFrozenDeleteList(mill.getAgMap().keySet());
		simulate(pool);
		assertSimulated("(61,4,0)", "(71,5,0)", "2026/12/14 07:00:00", "2026/12/14 08:30:00");
	}

	/**
	 * Reads the test dataset as the actual dataset; with frozenMill the milling machine has a
	 * frozen zone up to 12:00.
	 */
	private SimDatapool load(boolean frozenMill) throws Exception
	{
		Path data = Files.createTempDirectory(log, "dataset");
		String path = DatasetFixture.copy(data);
		String mill = "(71,5,0)#MGR#M-2#MILL#Milling machine#(20,3,0)#1#100#1";
		if (frozenMill)
			Files.writeString(data.resolve("RSDATEN.1"), Files.readString(data.resolve("RSDATEN.1")).replace(mill, mill + "##0##2026/12/14 12:00:00"));
		SimDataSet dataset = DatasetFixture.dataset(path, log);
		SimDatapool pool = new SimDatapool("V", "BASIC", new String[0]);
		pool.readData(dataset);
		return pool;
	}

	/**
	 * Copies the dataset into EDP_Export as SimSimulationCall.copy_add_data does with
	 * M_E_MANAGER_CAL_MODELLER_ADD_DATA "*" (the part of the name before the last dot, then the new
	 * ppid), writes the viewer's data, runs the modeller and loads its result from Planer.
	 */
	private void simulate(SimDatapool pool) throws Exception
	{
		SimDataSet dataset = SimBasic.getActualDataset("V");
		try (Stream<Path> files = Files.list(Paths.get(dataset.getPfad()))) {
			for (Path f : (Iterable<Path>) files::iterator) {
				String name = f.getFileName().toString();
				Files.copy(f, edpExport.resolve(name.substring(0, name.lastIndexOf('.')) + "." + NEW_PPID),
						StandardCopyOption.REPLACE_EXISTING);
			}
		}
		pool.writeData(dataset, NEW_PPID, edpExport + File.separator);

		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		String classes = Paths.get(SimulationModeller.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		Process process = Runtime.getRuntime().exec(new String[] {java, "-cp", classes, SimulationModeller.class.getName(),
				install.resolve("Modeller/simskript/init.tcl").toString(), "talrarel.tmp.ini", NEW_PPID, "0"});
		process.getInputStream().transferTo(System.out);
		process.getErrorStream().transferTo(System.err);
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, process.exitValue());

		SimDataSet simulation = new SimDataSet("V", NEW_PPID, planer + File.separator, true);
		SimBasic.setActualDataset("V", simulation);
		new SimDatapool("V", "BASIC", new String[0]).readData(simulation);
		assertEquals(List.of(), DatasetFixture.warnings());
	}

	private static void assertSimulated(String ag, String res, String start, String end)
	{
		AbSimAgDaten op = AbSimAgDaten.getCache().get(ag);
		assertEquals(SimDate.getTimestamp(start), op.getSimStart(), ag);
		assertEquals(SimDate.getTimestamp(end), op.getSimEnde(), ag);
		assertEquals(AbSimRSDaten.getCache().get(res), op.getRessList().get(0), ag);
	}
}
