/*
 * Loads the hand-made dataset into a temporary directory, wraps each resource and operation in the
 * viewer caches and builds every operation's time lots with createTlos(0, false). It then rebuilds
 * the turning operation's lots at 13:30 and writes order (50,4,0) back with
 * SimDataWriterAction.updateDataFiles. Finally it checks AGDATEN.1.DIS: same line count, field 11
 * of the first line holds the new start, every other field is unchanged, and the second line still
 * starts at 08:00.
 */
package de.talrarel.simviewer.viewer.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.DatasetFixture;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 10: after the production plan is written back, the planned start of each operation of the
 * written orders goes into AGDATEN.<ppid>.DIS, so the dataset loads with the written plan.
 */
class SimDataWriterActionTest {

	@TempDir
	Path dir;

	@Test
	void writtenPlanGoesIntoTheOperationFile() throws Exception {
		DatasetFixture.settings();
		AppSettings.setSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT", "0");
		SimBasic.initMappingObjects("V");
		DatasetFixture.read(dir);
		// The caches are static and may still hold entries from an earlier test in this JVM, so
		// they are cleared before being filled.
		SimRSDaten.getCache().clear();
		for (AbSimRSDaten r : AbSimRSDaten.getCache().values()) {
			SimRSDaten s = new SimRSDaten();
			s.setBO(r);
			SimRSDaten.getCache().put(r.getId(), s);
		}
		SimAgDaten.getCache().clear();
		SimAgDaten.resetMergedSimTimestampListArray();
		for (AbSimAgDaten ag : AbSimAgDaten.getCache().values()) {
			SimAgDaten s = new SimAgDaten();
			s.setBO(ag);
			SimAgDaten.getCache().put(ag.getId(), s);
			// The lots must exist before the write, because the start that is written comes from
			// them.
			s.createTlos(0, false);
		}
		Path file = dir.resolve("dataset").resolve("AGDATEN.1.DIS");
		List<String> before = Files.readAllLines(file);

		// the turning operation was moved to 13:30 before the plan was written
		SimAgDaten.getCache().get("(60,4,0)").createTlos(SimDate.getTimestamp("2026/12/14 13:30:00"), false);
		List<Object> written = new ArrayList<Object>();
		written.add(AbSimAuDaten.getCache().get("(50,4,0)"));
		SimDataWriterAction.updateDataFiles(written);

		List<String> after = Files.readAllLines(file);
		assertEquals(before.size(), after.size());
		// The limit -1 keeps trailing empty fields, so old and new lines split into the same
		// number of fields.
		String[] moved = after.get(0).split("#", -1);
		assertEquals("(60,4,0)", moved[0]);
		assertEquals(SimDate.getTimestamp("2026/12/14 13:30:00"), SimDate.getTimestamp(moved[11]));
		// the other fields stay as they were
		String[] old = before.get(0).split("#", -1);
		for (int i = 0; i < old.length; i++)
			if (i != 11) assertEquals(old[i], moved[i]);
		// This operation's lots were not moved, so its start stays at 08:00.
		assertEquals(SimDate.getTimestamp("2026/12/14 08:00:00"), SimDate.getTimestamp(after.get(1).split("#", -1)[11]));
	}
}
