/*
 * Stand-in for the simulation modeller, the host program that the viewer's simulation (F4,
 * SimSimulationCall through SimSimulationProcess) starts as <install>/Modeller/bin_linux/start.sh or
 * <install>/Modeller/bin/simwish<nn>.exe with the arguments: start script
 * (<install>/Modeller/simskript/init.tcl), name of the ini file next to it, new ppid and
 * simulation condition class. A launcher of that name runs this class with the same arguments;
 * stubs/modeller/win holds that layout, with the Linux launcher, to copy into the client folder.
 *
 * It reads what the viewer put into the EDP_Export folder for the new ppid - the dataset files
 * copied there as <name>.<ppid> (setting M_E_MANAGER_CAL_MODELLER_ADD_DATA), the deleted frozen
 * zones MGRFROZENDEL.<ppid> / AGFROZENDEL.<ppid> - and writes the simulated dataset into the
 * Planer folder under the new ppid: the dataset files, AGOUT.<ppid>.SIM with a forward schedule of
 * the operations on their resources, RESULT.<ppid> with the figures of that schedule, the figures
 * of the cost comparison (RESULTDETAILS.<ppid>, RESULT.JOB.<ppid> per order, RESULT.MACHINE.<ppid>
 * per resource, RESULT.QUEUE.<ppid> - queues are not modelled: empty) and WARNLOG.<ppid>. Errors go
 * to ERRORLOG.<ppid>, which the viewer shows. Shift calendars are not observed: operations follow
 * each other in continuous time.
 */
package modeller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimulationModeller
{
	private static final String DATE = "yyyy/MM/dd HH:mm:ss";

	/** Files of the viewer that steer the run and are not part of the dataset. */
	private static final Set<String> CONTROL = Set.of("EDPEXPORTSADDATEN", "MGRFROZENDEL", "AGFROZENDEL");

	/** Files of an earlier run that this run writes anew. */
	private static final Set<String> OUTPUT = Set.of("RESULT", "RESULTDETAILS", "RESULT.JOB", "RESULT.MACHINE", "RESULT.QUEUE", "WARNLOG", "ERRORLOG");

	private final String ppid;
	private String edpPath;
	private String planerPath;

	private final List<String[]> operations = new ArrayList<String[]>();
	private final Map<String, String[]> orders = new HashMap<String, String[]>();
	private final Map<String, Long> frozenZoneEnd = new HashMap<String, Long>();
	private final Map<String, List<String[]>> alternatives = new HashMap<String, List<String[]>>();

	public static void main(String[] args)
	{
		if (args.length < 3)
		{
			System.err.println("usage: SimulationModeller <start script> <ini file> <ppid> [<sim_conclassId>]");
			System.exit(2);
		}
		System.exit(new SimulationModeller(args[0], args[1], args[2]).run() ? 0 : 1);
	}

	/**
	 * The folders come from the sections [DatenEdp] and [DatenPlaner] of the ini file next to the
	 * start script; without that file from the install layout, <install>/Daten/EDP_Export/ and
	 * <install>/Daten/Planer/, where the script is <install>/Modeller/simskript/init.tcl.
	 */
	public SimulationModeller(String script, String ini, String ppid)
	{
		this.ppid = ppid;
		File scriptDir = new File(script).getAbsoluteFile().getParentFile();
		File install = scriptDir.getParentFile().getParentFile();
		edpPath = install + File.separator + "Daten" + File.separator + "EDP_Export" + File.separator;
		planerPath = install + File.separator + "Daten" + File.separator + "Planer" + File.separator;

		File iniFile = new File(scriptDir, ini);
		if (iniFile.exists())
		{
			String section = "";
			for (String line : readLines(iniFile))
			{
				line = line.trim();
				if (line.startsWith("["))
					section = line;
				else if (line.startsWith("Path=") && section.equals("[DatenEdp]"))
					edpPath = withSeparator(line.substring(5).trim());
				else if (line.startsWith("Path=") && section.equals("[DatenPlaner]"))
					planerPath = withSeparator(line.substring(5).trim());
			}
		}
	}

	public boolean run()
	{
		new File(planerPath).mkdirs();
		try
		{
			writeLines("WARNLOG", List.of("INFO    Started: simulation " + ppid + " from " + edpPath));
			String agdaten = carryDataset();
			if (agdaten == null)
				throw new IOException("No operations AGDATEN for " + ppid + " in " + edpPath);
			readInput(agdaten);
			List<String> warnings = new ArrayList<String>();
			List<String> result = schedule(warnings);
			warnings.add(0, "INFO    Started: simulation " + ppid + " from " + edpPath);
			warnings.add("INFO    Finished: " + operations.size() + " operations of " + orders.size() + " orders scheduled");
			writeLines("RESULT", result);
			writeLines("WARNLOG", warnings);
			return true;
		}
		catch (Exception e)
		{
			try
			{
				writeLines("ERRORLOG", List.of("Simulation " + ppid + ": " + e));
				writeLines("WARNLOG", List.of("INFO    Error: " + e));
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Copies every dataset file <name>.<ppid> of the EDP_Export folder into the Planer folder. The
	 * operations file comes as AGDATEN.<ppid>.DIS or, copied by wildcard, as AGDATEN.<id>.<ppid>;
	 * it is written as AGDATEN.<ppid>.DIS. Returns the operations file, or null when there is none.
	 */
	private String carryDataset() throws IOException
	{
		String agdaten = null;
		File[] files = new File(edpPath).listFiles();
		if (files == null)
			return null;
		String suffix = "." + ppid;
		for (File f : files)
		{
			String name = f.getName();
			String target;
			if (name.equals("AGDATEN" + suffix + ".DIS"))
				target = name;
			else if (!name.endsWith(suffix))
				continue;
			else
			{
				String base = name.substring(0, name.length() - suffix.length());
				if (CONTROL.contains(base) || OUTPUT.contains(base) || base.startsWith("AGOUT."))
					continue;
				if (base.startsWith("AGDATEN."))
				{
					if (agdaten != null)
						continue;
					target = "AGDATEN" + suffix + ".DIS";
				}
				else
					target = name;
			}
			Files.copy(f.toPath(), new File(planerPath + target).toPath(), StandardCopyOption.REPLACE_EXISTING);
			if (target.startsWith("AGDATEN"))
				agdaten = planerPath + target;
		}
		File alt = new File(planerPath + "AGRESSOURCEN" + suffix);
		if (agdaten != null && !alt.exists())
			alt.createNewFile();
		return agdaten;
	}

	private void readInput(String agdaten) throws IOException
	{
		for (String line : readLines(new File(agdaten)))
			if (!line.trim().isEmpty())
				operations.add(line.split("#", -1));
		for (String[] au : split(planerPath + "AUDATEN." + ppid))
			orders.put(au[0], au);
		for (String[] op : operations)
			if (!orders.containsKey(op[2]))
				orders.put(op[2], new String[] {op[2]});

		Set<String> mgrDeleted = new HashSet<String>(readLines(new File(edpPath + "MGRFROZENDEL." + ppid)));
		for (String[] rs : split(planerPath + "RSDATEN." + ppid))
			if (rs.length > 12 && !mgrDeleted.contains(rs[0]))
				frozenZoneEnd.put(rs[0], time(rs[12]));
		for (String[] alt : split(planerPath + "AGRESSOURCEN." + ppid))
			alternatives.computeIfAbsent(alt[0], k -> new ArrayList<String[]>()).add(alt);
	}

	/**
	 * Forward scheduling: an operation in the frozen zone of its resource (planned start before
	 * the zone's end, zone not deleted in the viewer) keeps its planned start. All others are
	 * placed order by order, earliest due date first, each operation after its predecessor in the
	 * order, after the previous operation on its resource, not before its earliest start and not
	 * before the order is ready. The first operation starts at the simulation start of SADDATEN
	 * (now, when none is given). Writes AGOUT.<ppid>.SIM; returns the line of RESULT.<ppid>.
	 */
	private List<String> schedule(List<String> warnings) throws IOException
	{
		Set<String> agDeleted = new HashSet<String>(readLines(new File(edpPath + "AGFROZENDEL." + ppid)));
		List<String[]> sad = split(planerPath + "SADDATEN." + ppid);
		long simStart = sad.isEmpty() || sad.get(0).length < 3 ? 0 : time(sad.get(0)[2]);
		if (simStart == 0)
			simStart = System.currentTimeMillis();

		Map<String, Long> resFree = new HashMap<String, Long>();
		Map<String[], long[]> planned = new LinkedHashMap<String[], long[]>();
		for (String[] op : operations)
		{
			long start = time(op[11]);
			Long zoneEnd = frozenZoneEnd.get(op[3]);
			if (!agDeleted.contains(op[0]) && zoneEnd != null && start > 0 && start < zoneEnd)
			{
				long end = start + duration(op);
				planned.put(op, new long[] {start, end});
				resFree.merge(op[3], end, Math::max);
			}
		}

		List<String> orderIds = new ArrayList<String>(orders.keySet());
		orderIds.sort((a, b) -> Long.compare(due(a) == 0 ? Long.MAX_VALUE : due(a), due(b) == 0 ? Long.MAX_VALUE : due(b)));
		long end = simStart;
		int jobs = 0;
		long busy = 0;
		long late = 0;
		long early = 0;
		long span = 0;
		long wait = 0;
		int dated = 0;
		SimpleDateFormat format = new SimpleDateFormat(DATE);
		List<String> resultJob = new ArrayList<String>();
		for (String id : orderIds)
		{
			String[] au = orders.get(id);
			long t = Math.max(simStart, au.length > 7 ? time(au[7]) : 0);
			long first = 0;
			long work = 0;
			for (String[] op : operations)
			{
				if (!op[2].equals(id))
					continue;
				long[] se = planned.get(op);
				if (se == null)
				{
					long start = Math.max(Math.max(t, resFree.getOrDefault(op[3], 0L)), time(op[12]));
					se = new long[] {start, start + duration(op)};
					planned.put(op, se);
					resFree.put(op[3], se[1]);
				}
				if (first == 0 || se[0] < first)
					first = se[0];
				t = Math.max(t, se[1]);
				work += se[1] - se[0];
			}
			if (first == 0)
				continue;
			long enter = Math.max(simStart, au.length > 7 ? time(au[7]) : 0);
			resultJob.add(job(id, due(id), Math.min(enter, first), first, t, work, format));
			jobs++;
			busy += work;
			span += t - first;
			wait += t - first - work;
			end = Math.max(end, t);
			long dueDate = due(id);
			if (dueDate > 0)
			{
				dated++;
				late += Math.max(0, t - dueDate);
				early += Math.max(0, dueDate - t);
				if (t > dueDate)
					warnings.add("WARNING Order " + (au.length > 3 ? au[3] : id) + " ends after its due date");
			}
		}

		List<String> agout = new ArrayList<String>();
		for (Map.Entry<String[], long[]> e : planned.entrySet())
		{
			String[] op = e.getKey();
			agout.add(op[2] + "#" + op[0] + "#" + op[3] + "#" + format.format(new Date(e.getValue()[0])) + "#"
					+ format.format(new Date(e.getValue()[1])) + "#" + (e.getValue()[1] - e.getValue()[0]) / 1000
					+ "#<ZWEIG=" + alternative(op) + "> <KAPA=" + capacity(op) + ">");
		}
		writeLines("AGOUT", agout);
		// The viewer reads AGOUT.C.<ppid>.SIM first and the plain AGOUT only when that one is empty.
		writeLines("AGOUT.C", List.of());

		int n = Math.max(1, jobs);
		int d = Math.max(1, dated);
		long makespan = end - simStart;
		writeLines("RESULT.JOB", resultJob);
		writeLines("RESULT.MACHINE", machines(planned, makespan));
		writeLines("RESULT.QUEUE", List.of());
		writeLines("RESULTDETAILS", List.of("makespan#RESULT#Makespan#" + makespan / 1000 + "#s",
				"jobs#RESULT#Orders#" + jobs + "#", "late#RESULT#Lateness#" + late / 1000 + "#s",
				"early#RESULT#Earliness#" + early / 1000 + "#s"));
		return List.of((makespan / 1000) + "#" + (span / n / 1000) + "#" + late + "#" + (late / d / 1000) + "#"
				+ (early / 1000) + "#" + (early / d / 1000) + "#"
				+ (makespan == 0 || resFree.isEmpty() ? 0f : 100f * busy / (makespan * resFree.size())) + "#"
				+ (wait / n / 1000) + "#" + (span == 0 ? 0f : 100f * wait / span));
	}

	/**
	 * The line of RESULT.JOB for an order: due date, entry, first start, end, lateness (s), cycle
	 * time from entry and from the first start (s) with the rate of the latter, work time (s) with
	 * its rates to both cycle times, wait time from entry and from the first start (s) with their
	 * rates.
	 */
	private static String job(String id, long due, long enter, long first, long end, long work, SimpleDateFormat format)
	{
		long cycle = (end - enter) / 1000;
		long busy = (end - first) / 1000;
		long w = work / 1000;
		return id + "#" + (due > 0 ? format.format(new Date(due)) : "") + "#" + format.format(new Date(enter)) + "#"
				+ format.format(new Date(first)) + "#" + format.format(new Date(end)) + "#" + (due > 0 ? String.valueOf((end - due) / 1000) : "")
				+ "#" + cycle + "#" + busy + "#" + rate(busy, cycle) + "#" + w + "#" + rate(w, cycle) + "#" + rate(w, busy) + "#"
				+ (cycle - w) + "#" + (busy - w) + "#" + rate(cycle - w, cycle) + "#" + rate(busy - w, busy);
	}

	/**
	 * The lines of RESULT.MACHINE: per resource its work time (s) and its rate to the makespan,
	 * the same rate, its idle time (s) with its rate twice, the count of operations (each set up
	 * once) and their setup time (column 4, s).
	 */
	private static List<String> machines(Map<String[], long[]> planned, long makespan)
	{
		Map<String, long[]> res = new LinkedHashMap<String, long[]>();
		for (Map.Entry<String[], long[]> e : planned.entrySet())
		{
			long[] m = res.computeIfAbsent(e.getKey()[3], k -> new long[3]);
			m[0] += (e.getValue()[1] - e.getValue()[0]) / 1000;
			m[1]++;
			m[2] += Math.max(0, parseLong(e.getKey()[4]));
		}
		long span = makespan / 1000;
		List<String> lines = new ArrayList<String>();
		for (Map.Entry<String, long[]> e : res.entrySet())
		{
			long[] m = e.getValue();
			long idle = Math.max(0, span - m[0]);
			lines.add(e.getKey() + "#" + m[0] + "#" + rate(m[0], span) + "#" + rate(m[0], span) + "#" + idle + "#" + rate(idle, span)
					+ "#" + idle + "#" + rate(idle, span) + "#" + m[1] + "#" + m[2]);
		}
		return lines;
	}

	/** part in percent of whole; 0 when whole is 0. */
	private static float rate(long part, long whole)
	{
		return whole == 0 ? 0f : 100f * part / whole;
	}

	/** Open time (column 7, seconds, setup included), else the setup time (column 4). */
	private static long duration(String[] op)
	{
		long seconds = parseLong(op[7]);
		if (seconds <= 0)
			seconds = parseLong(op[4]);
		return Math.max(0, seconds) * 1000;
	}

	/** The capacity of column 28 as the viewer reads it for a plan; 1 when there is none. */
	private static String capacity(String[] op)
	{
		return op.length > 28 && parseLong(op[28]) > 0 ? op[28] : "1";
	}

	/** The number of the alternative of AGRESSOURCEN whose MGR block names the resource; else 1. */
	private String alternative(String[] op)
	{
		for (String[] alt : alternatives.getOrDefault(op[0], List.of()))
			if (alt.length > 9 && alt[7].equals("MGR"))
				for (int i = 9; i < alt.length && !Set.of("FM", "MA", "ENDE").contains(alt[i]); i += 2)
					if (alt[i].trim().equals(op[3]))
						return alt[3];
		return "1";
	}

	private long due(String order)
	{
		String[] au = orders.get(order);
		return au.length > 4 ? time(au[4]) : 0;
	}

	/** A time stamp "yyyy/MM/dd HH:mm:ss" in ms; 0 when empty or of another form. */
	private static long time(String value)
	{
		try
		{
			return new SimpleDateFormat(DATE).parse(value.trim()).getTime();
		}
		catch (ParseException e)
		{
			return 0;
		}
	}

	private static long parseLong(String value)
	{
		try
		{
			return (long) Float.parseFloat(value.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	private static List<String[]> split(String file) throws IOException
	{
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : readLines(new File(file)))
			if (!line.trim().isEmpty())
				rows.add(line.split("#", -1));
		return rows;
	}

	/** The lines of file; none when it does not exist. */
	private static List<String> readLines(File file)
	{
		List<String> lines = new ArrayList<String>();
		if (!file.exists())
			return lines;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = in.readLine()) != null)
				lines.add(line);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return lines;
	}

	private void writeLines(String name, List<String> lines) throws IOException
	{
		String file = planerPath + name + "." + ppid + (name.startsWith("AGOUT") ? ".SIM" : "");
		try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)))
		{
			for (String line : lines)
				out.print(line + "\n");
		}
	}

	private static String withSeparator(String path)
	{
		return path.endsWith("/") || path.endsWith("\\") ? path : path + File.separator;
	}
}
