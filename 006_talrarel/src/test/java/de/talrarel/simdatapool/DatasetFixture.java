package de.talrarel.simdatapool;

import de.talrarel.settings.AppSettings;
import de.talrarel.settings.AppSettingsProfile;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimDataLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDataSet;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * The hand-made dataset of the tests (ppid 1, test resource folder "dataset"): one operation
 * order BA-1 of article A-100 with three operations (turning, milling, assembly) on three
 * resources of two departments, the shift calendar "1" (06:00-14:00 Monday to Friday) and a
 * works holiday; for the customer, purchase and project views a sales order VA-1 of customer K-1
 * whose position BA-1 makes,
 * a purchase order PO-1 of article A-200 and a project P-1 with one task on the assembly bench.
 * Every other file the reader looks for is there and empty.
 */
public final class DatasetFixture
{
	public static final String PPID = "1";

	private DatasetFixture()
	{
	}

	/**
	 * Settings the reader needs that the shipped settings files give; profiles of other tests are
	 * kept.
	 */
	public static void settings()
	{
		// Passing false leaves profiles that are already loaded as they are. An empty profile is
		// added only where none exists.
		for (String id : new String[] {"V", "MODUL", "M"}) {
			AppSettingsProfile p = new AppSettingsProfile();
			p.setIdModul(id);
			AppSettings.addProfile(p, false);
		}
		AppSettings.setSetting("V_C_VMODUL_MAX_JAHRE", "1");
		// Each label gets its own suffix as its value, for example MODUL_TIME_LB_EINS becomes
		// "EINS".
		for (String k : new String[] {"MODUL_TIME_LB_STANDARD", "MODUL_TIME_LB_EINS", "MODUL_TIME_LB_ZWEI", "MODUL_TIME_LB_DREI"})
			AppSettings.setSetting(k, k.substring("MODUL_TIME_LB_".length()));
		AppSettings.setSetting("V_C_VMODUL_ERPSYSTEM", "");
	}

	/** Copies the dataset into dir, leaving out the files named. */
	public static String copy(Path dir, String... without) throws IOException, URISyntaxException
	{
		// getResource finds files, not folders, so the folder is located through a file known to
		// lie in it. Paths.get works here only while the resources are on the file system, not
		// inside a jar.
		Path src = Paths.get(DatasetFixture.class.getResource("dataset/INIT.1").toURI()).getParent();
		// The names left out are compared with bare file names, not with paths.
		List<String> skip = List.of(without);
		try (Stream<Path> files = Files.list(src)) {
			for (Path f : (Iterable<Path>) files::iterator)
				if (!skip.contains(f.getFileName().toString()))
					Files.copy(f, dir.resolve(f.getFileName()));
		}
		return dir.toString() + File.separator;
	}

	/** The dataset in path, made the actual dataset of module V; the data log starts anew in logDir. */
	public static SimDataSet dataset(String path, Path logDir)
	{
		// user.dir must be set before the logging manager is created, so the log starts in logDir.
		System.setProperty("user.dir", logDir.toString());
		new SimDataLoggingManager();
		SimDataSet ds = new SimDataSet("V", PPID, path, false);
		SimBasic.setActualDataset("V", ds);
		return ds;
	}

	/** Reads a copy of the dataset (in dir) through a data pool without connector. */
	public static void read(Path dir) throws IOException, URISyntaxException
	{
		// createDirectory fails if "dataset" already exists, so each dir can be read only once.
		Path data = Files.createDirectory(dir.resolve("dataset"));
		new SimDatapool("V", "BASIC", new String[0]).readData(dataset(copy(data), dir));
	}

	/** The WARNING and ERROR lines of the data log. */
	public static List<String> warnings()
	{
		List<String> w = new ArrayList<String>();
		// row[1] is the level and row[2] the text. Rows with an empty level or INFO are left out.
		for (Object[] row : SimDataLoggingManager.getLogText())
			if (row[1] != null && !row[1].toString().trim().equals("INFO") && !row[1].toString().trim().equals(""))
				w.add(row[1].toString().trim() + ": " + row[2]);
		return w;
	}
}
