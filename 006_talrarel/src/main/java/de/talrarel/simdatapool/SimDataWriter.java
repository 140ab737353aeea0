package de.talrarel.simdatapool;

import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the frozen zones the user deleted in the viewer (resources and their operations) until a
 * new dataset is loaded, and writes them for a simulation run: MGRFROZENDEL.<ppid> holds the ids
 * of the resources, AGFROZENDEL.<ppid> the ids of the operations, one a line. A resource whose
 * deletion went into a simulation run shows no estimated extension of its frozen zone, also in the
 * simulated dataset loaded next, until its zone is deleted again.
 */
public class SimDataWriter
{
	/**
	 * LinkedHashSet keeps deletion order and writes each id once, however often a zone is deleted.
	 */
	private static Set<String> mgrFrozenDeleteList = new LinkedHashSet<String>();
	private static Set<String> agFrozenDeleteList = new LinkedHashSet<String>();
	private static Set<String> hideFrozenZoneExtension = new LinkedHashSet<String>();

	public static synchronized void appendMgrFrozenDeleteList(AbSimRSDaten rs)
	{
		mgrFrozenDeleteList.add(rs.getId());
	}

	public static synchronized void appendAgFrozenDeleteList(Collection<AbSimAgDaten> agList)
	{
		for (AbSimAgDaten ag : agList)
			agFrozenDeleteList.add(ag.getId());
	}

	public static synchronized void clearMgrFrozenDeleteList()
	{
		mgrFrozenDeleteList.clear();
	}

	public static synchronized void clearAgFrozenDeleteList()
	{
		agFrozenDeleteList.clear();
	}

	public static synchronized boolean hideFrozenZoneExtension(String rsId)
	{
		return hideFrozenZoneExtension.contains(rsId);
	}

	public static synchronized void removeFromHideFrozenZoneExtension(String rsId)
	{
		hideFrozenZoneExtension.remove(rsId);
	}

	/**
	 * This is reached through SimDatapool.writeData. The lists are not cleared here, so every run
	 * writes them again until the clear methods run.
	 */
	static synchronized void write(String ppid, String path)
	{
		// Extensions are hidden only when the resource file was written. A failed write leaves
		// them visible.
		if (writeIds(path + "MGRFROZENDEL." + ppid, mgrFrozenDeleteList))
			hideFrozenZoneExtension.addAll(mgrFrozenDeleteList);
		writeIds(path + "AGFROZENDEL." + ppid, agFrozenDeleteList);
	}

	private static boolean writeIds(String fileName, Set<String> ids)
	{
		// The file is written in UTF-8 and replaces the one from an earlier run of the same ppid.
		try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8))) {
			for (String id : ids) {
				out.write(id);
				out.newLine();
			}
			return true;
		} catch (Exception e) {
			SimLoggingManager.logErrors("SimDataWriter " + fileName, e);
			// Returning false tells write() not to record hidden extensions.
			return false;
		}
	}
}
