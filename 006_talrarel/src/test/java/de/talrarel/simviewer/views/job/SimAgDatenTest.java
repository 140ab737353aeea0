package de.talrarel.simviewer.views.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrarel.settings.AppSettings;
import de.talrarel.settings.AppSettingsProfile;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAgDatenSplit;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.views.res.SimRSDaten;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job 7 (Gantt work): an operation planned backwards from an end time, and an operation that
 * finishes before the overlapping operation ahead of it is moved behind that one.
 */
class SimAgDatenTest {

	/**
	 * Milliseconds in one hour. The expected times below are END plus or minus multiples of it.
	 */
	private static final long HOUR = 3600000L;
	/** 10.03.2026 12:00 local time */
	private static final long END = new java.util.GregorianCalendar(2026, 2, 10, 12, 0).getTimeInMillis();

	/**
	 * Set by dataset() and read by ag() for the split's parallel resource, so dataset() must run
	 * before any ag() call.
	 */
	private AbSimRSDaten ress;

	/** One order J1 in the dataset; ress without a calendar, so time is not cut by shifts. */
	private SimDataSet dataset(boolean simulation) {
		AppSettingsProfile profile = new AppSettingsProfile();
		profile.setIdModul("V");
		AppSettings.addProfile(profile, false);
		AppSettings.setSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT", "0");
		SimDataSet ds = new SimDataSet("V", "1", "", simulation);
		SimBasic.setActualDataset("V", ds);
		SimBasic.initMappingObjects("V");
		// The order registers itself in the AbSimAuDaten cache; ag() later fetches "J1" from
		// there, so this line must come before any operation is added.
		new AbSimAuDaten(ds, new String[] { "J1", "FV", "", "", "20260320", "", "", "20260301", "", "", "", "", "", "1", "1", "0" });
		ress = new AbSimRSDaten("R1", "MGR", "4711", "", "Saege", true, "");
		SimRSDaten simRess = new SimRSDaten();
		simRess.setBO(ress);
		// The key "R1" must match the resource field of every AGDATEN line built in ag(), or the
		// operation finds no viewer resource.
		SimRSDaten.getCache().put("R1", simRess);
		return ds;
	}

	/** AGDATEN line: id, master, order, resource, setup s, qty, open qty, open time s, overlap code, TL s ... */
	private SimAgDaten ag(SimDataSet ds, String id, int lfdnr, String ruest, String offeneZeit, String ueKennz, String tl) {
		AbSimAgDaten ag = new AbSimAgDaten(ds, id, new String[] { id, "", "J1", "R1", ruest, "1", "1", offeneZeit, ueKennz, tl, "",
				"", "", String.valueOf(lfdnr / 100), "", "", "0" });
		// The sequence number orders operations within J1: 1000 comes before 2000, so "J1,10" is
		// the predecessor of "J1,20".
		ag.setLfdnr(lfdnr);
		AbSimAuDaten.getCache().get("J1").addAg(ag);
		// One split with quantity 1 on ress alone, so all of the open time runs on that one
		// resource.
		AbSimAgDatenSplit split = new AbSimAgDatenSplit(ag, 1, 0, 0);
		split.getParallelRessMap().put(ress, 1);
		ag.getAgSplitMap().put(split, 1);
		SimAgDaten s = new SimAgDaten();
		s.setBO(ag);
		SimAgDaten.getCache().put(id, s);
		// Called only for its side effect on the operation; the returned object is dropped.
		s.getTloAgAll();
		return s;
	}

	@AfterEach
	void tearDown() {
		// The caches are static and outlive a test, so operations and orders of one test would
		// otherwise be seen by the next.
		SimAgDaten.getCache().clear();
		AbSimAgDaten.getCache().clear();
		AbSimAuDaten.getCache().clear();
		AbSimRSDaten.getCache().clear();
		SimRSDaten.getCache().clear();
	}

	@Test
	void backwardFromEndWithSetupAndTransport() {
		SimDataSet ds = dataset(false);
		// 1 h open time of which 10 min setup, 30 min transport lot
		SimAgDaten s = ag(ds, "J1,10", 1000, "600", "3600", "", "1800");

		s.createTlosBackward(END, false, true);

		AbSimAgDaten bo = s.getBO();
		// 3600 s open time (setup included) is 1 h and the 1800 s transport lot is 30 min.
		// Counting back from END, the work ends at END - 30 min and starts at END - 1.5 h.
		assertEquals(END - HOUR - HOUR / 2, bo.getGesamtStart());
		assertEquals(END, bo.getGesamtEnde());
		assertEquals(END - HOUR / 2, bo.getGesamtEndeOhneTL());
		// the order must not start before the planned start any more
		assertEquals(bo.getGesamtStart(), bo.getManStart());
	}

	@Test
	void overlappedOperationMovesBehindItsPredecessorInSimulation() {
		SimDataSet ds = dataset(true);
		SimAgDaten first = ag(ds, "J1,10", 1000, "0", "3600", "A", "0");
		SimAgDaten last = ag(ds, "J1,20", 2000, "0", "3600", "", "0");
		// in a simulation the end without transport lot is the simulated end
		first.getBO().setGesamtEnde(END + 2 * HOUR);
		first.getBO().setSimEnde(END + 2 * HOUR);
		last.getBO().setSimEnde(END);

		// "J1,10" carries overlap code "A" and ends at END + 2 h. "J1,20" alone would end at END.
		last.createTlosBackward(END, false, true);

		// The start stays 1 h before the requested end. Only the end moves behind the predecessor,
		// and the gap from END to END + 2 h becomes an OVERLAP fragment.
		assertEquals(END - HOUR, last.getBO().getGesamtStart());
		assertEquals(END + 2 * HOUR, last.getBO().getGesamtEnde());
		assertTrue(last.getTloAgAll().getFragments().stream().anyMatch(f -> f.getTyp() == SimJobAOAgFragment.FragmentTyp.OVERLAP
				&& f.getStartTime() == END && f.getEndTime() == END + 2 * HOUR));
	}

	@Test
	void noMoveOutsideSimulation() {
		SimDataSet ds = dataset(false);
		SimAgDaten first = ag(ds, "J1,10", 1000, "0", "3600", "A", "0");
		SimAgDaten last = ag(ds, "J1,20", 2000, "0", "3600", "", "0");
		first.getBO().setGesamtEndeOhneTL(END + 2 * HOUR);

		// Outside a simulation the predecessor's later end without transport lot does not move
		// this operation.
		last.createTlosBackward(END, false, true);

		assertEquals(END, last.getBO().getGesamtEnde());
	}
}
