/*
 * Builds the job view's data objects from the data-pool fixture without any window and checks what
 * they compute. Before each test, readDataset applies the settings and mapping, reads the dataset
 * into a temporary directory, and then wraps every base object in the resource, order and
 * operation caches in a viewer object stored under the same id. The tests then work on these
 * static caches: operation time lots, per-row column values, and the order-number filter.
 */
package de.talrarel.simviewer.views.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.DatasetFixture;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilterOperation.Operation;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment.FragmentTyp;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 2-4 on the hand-made dataset of the data pool: the job view's objects built as the viewer
 * builds them, the time lots of an operation in the shift calendar, and the job filter.
 */
class SimJobDatasetTest {

	@TempDir
	Path dir;

	@BeforeEach
	void readDataset() throws Exception {
		// Settings and mapping are set up before the read, and the viewer setting is set before it
		// too, so reading sees them.
		DatasetFixture.settings();
		AppSettings.setSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT", "0");
		SimBasic.initMappingObjects("V");
		DatasetFixture.read(dir);
		// as SimDataWorker.initViewerObjects
		SimRSDaten.getCache().clear();
		for (AbSimRSDaten r : AbSimRSDaten.getCache().values()) {
			SimRSDaten s = new SimRSDaten();
			s.setBO(r);
			SimRSDaten.getCache().put(r.getId(), s);
		}
		SimJobDaten.getCache().clear();
		for (AbSimAuDaten au : AbSimAuDaten.getCache().values()) {
			SimJobDaten s = new SimJobDaten();
			s.setBO(au);
			SimJobDaten.getCache().put(au.getId(), s);
		}
		SimAgDaten.getCache().clear();
		// The merged timestamp list is reset together with the operation cache, so no timestamps
		// from an earlier test carry over.
		SimAgDaten.resetMergedSimTimestampListArray();
		for (AbSimAgDaten ag : AbSimAgDaten.getCache().values()) {
			SimAgDaten s = new SimAgDaten();
			s.setBO(ag);
			SimAgDaten.getCache().put(ag.getId(), s);
		}
	}

	@Test
	void operationTimeLotsFollowTheShifts() {
		SimAgDaten turning = SimAgDaten.getCache().get("(60,4,0)");

		// from its start 14.12. 06:00: 10 min setup, then 50 min work
		turning.createTlos(0, false);
		assertEquals(SimDate.getTimestamp("2026/12/14 06:00:00"), turning.getBO().getGesamtStart());
		assertEquals(SimDate.getTimestamp("2026/12/14 07:00:00"), turning.getBO().getGesamtEnde());

		// moved to 13:30 the hour crosses the shift end at 14:00 and goes on at 06:00 the next day
		turning.createTlos(SimDate.getTimestamp("2026/12/14 13:30:00"), false);
		assertEquals(SimDate.getTimestamp("2026/12/14 13:30:00"), turning.getBO().getGesamtStart());
		assertEquals(SimDate.getTimestamp("2026/12/15 06:30:00"), turning.getBO().getGesamtEnde());
		// Besides the new end, a WORK fragment must begin at the next shift's start.
		assertTrue(turning.getTloAgAll().getFragments().stream().anyMatch(f -> f.getTyp() == FragmentTyp.WORK
				&& f.getStartTime() == SimDate.getTimestamp("2026/12/15 06:00:00")));
	}

	@Test
	void eachRowKeepsItsOwnColumnValue() {
		String key = "SimjobColumnModel_MODUL_ABSIMAGDATEN_SIMPRIO";
		// Built with the same key that the lookups below use.
		new SimColumnValue(key, "MODUL_ABSIMAGDATEN_SIMPRIO", "Prio", 0, Integer.class, true, true, false, 0);
		// a second order beside BA-1, with another priority
		SimJobDaten second = new SimJobDaten();
		second.setBO(new AbSimAuDaten(SimBasic.getActualDataset("V"),
				new String[] { "BA-2", "BA", "BA-2", "BA-2", "20261218", "", "", "20261214", "", "", "BA-2", "", "", "10", "10" }));
		SimJobDaten.getCache().get("(50,4,0)").getBO().setSimprio(1);
		second.getBO().setSimprio(2);
		// Reading the second row's values after the first row's must not overwrite the value in
		// the first map, which is checked next.
		Map<String, SimColumnValue> first = SimJobDaten.getCache().get("(50,4,0)").getColumnValues("job");
		second.getColumnValues("job");
		assertEquals(1, first.get(key).getValueColumn());

		// the same for two operations of BA-1
		SimAgDaten.getCache().get("(60,4,0)").getBO().setSimprio(1);
		SimAgDaten.getCache().get("(61,4,0)").getBO().setSimprio(2);
		// The same check as for the orders, here with two operations of one order.
		Map<String, SimColumnValue> turning = SimAgDaten.getCache().get("(60,4,0)").getColumnValues("job");
		SimAgDaten.getCache().get("(61,4,0)").getColumnValues("job");
		assertEquals(1, turning.get(key).getValueColumn());
	}

	@Test
	void filterOnTheOrderNumber() {
		// the works order's number, exactly (the number rules are SimFilterJobTest's)
		SimFilterObject f = new SimFilterObject("BA");
		f.setAll(true);
		// GENAU matches the whole number: "BA-1" finds the one order, but "BA" finds none even
		// though it is a prefix.
		f.getEntryList().add(new SimFilterEntry("BA", Operation.GENAU, "BA-1", "String", false));
		assertEquals(1, new SimFilter_job().getMatchCount(f));
		f.getEntryList().get(0).setValue("BA");
		assertEquals(0, new SimFilter_job().getMatchCount(f));
	}
}
