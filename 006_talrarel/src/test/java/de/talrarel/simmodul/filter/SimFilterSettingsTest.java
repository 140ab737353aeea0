/*
 * Checks how filters are kept in the settings. SimFilterWriter writes the saved filters from the
 * cache under V_C_VFILTER_<view>#<name>, and SimFilterReader fills the cache from those keys,
 * rewriting keys in the older layout first. Both go through the static filter cache and
 * AppSettings, so each test registers the V and MODUL profiles and clears the cache and the filter
 * keys before and after it.
 */
package de.talrarel.simmodul.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.talrarel.settings.AppSettings;
import de.talrarel.settings.AppSettingsProfile;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilterOperation.Operation;
import de.talrarel.simmodul.filter.objects.SimFilters;

/**
 * The filters in the settings (V_C_VFILTER_<view>#<name>): written and read back, and the older
 * key layout converted.
 */
class SimFilterSettingsTest {

	@BeforeEach
	void clean() {
		for (String id : new String[] {"V", "MODUL"}) {
			AppSettingsProfile p = new AppSettingsProfile();
			p.setIdModul(id);
			AppSettings.addProfile(p, false);
		}
		SimFilters.getCacheFilter().clear();
		AppSettings.deleteSettingsWithPrefix("V_C_VFILTER_");
	}

	@AfterEach
	void cleanUp() {
		clean();
	}

	@Test
	void savedFiltersAreWrittenAndReadBack() {
		SimFilterObject f = new SimFilterObject("Mine");
		f.setView("job");
		f.setAll(false);
		f.setReportFilter(true);
		f.addInitialView("job");
		f.addInitialView("job2");
		f.getEntryList().add(new SimFilterEntry("PRIO", Operation.GROESSER, "7", "Integer", false));
		f.getEntryList().add(new SimFilterEntry("AG", Operation.LEER, "", "Boolean", true));
		// Only saved filters are written; Draft stays unsaved and gets no key.
		f.setSaved(true);
		SimFilterObject draft = new SimFilterObject("Draft");
		draft.setView("job");
		draft.getEntryList().add(new SimFilterEntry("PRIO", Operation.GENAU, "1", "Integer", false));
		SimFilters.getCacheFilter().put("Mine", f);
		SimFilters.getCacheFilter().put("Draft", draft);

		new SimFilterWriter("V");
		// The value lists the initial views, then the all and report flags as 0,1, then each entry
		// as key, operation, value, type and all-ops flag, with every field ending in #; the LEER
		// entry has an empty value.
		assertEquals("job,job2#0,1#PRIO#GROESSER#7#Integer#0#AG#LEER##Boolean#1#", AppSettings.getSetting("V_C_VFILTER_job#Mine"));
		assertNull(AppSettings.getSetting("V_C_VFILTER_job#Draft"));

		SimFilters.getCacheFilter().clear();
		new SimFilterReader("V");
		SimFilterObject r = SimFilters.getCacheFilter().get("Mine");
		assertEquals("job", r.getView());
		assertFalse(r.isAll());
		assertTrue(r.isReportFilter());
		// Reading does not restore the saved flag, and the actual views start out equal to the
		// initial views.
		assertFalse(r.isSaved());
		assertEquals(List.of("job", "job2"), r.getInitialViews());
		assertEquals(List.of("job", "job2"), r.getActualViews());
		assertEquals(2, r.getEntryList().size());
		SimFilterEntry e = r.getEntryList().get(1);
		assertEquals(List.of("AG", Operation.LEER, "", "Boolean", true), List.of(e.getKey(), e.getOp(), e.getValue(), e.getDataTyp(), e.isAllOps()));
		assertEquals(List.of("Mine"), List.copyOf(SimFilters.getCacheFilter().keySet()));
	}

	@Test
	void olderKeysAreConverted() {
		AppSettings.setSetting("V_C_VFILTER_tab_job#Old", "1#1#PRIO#KLEINER#3#Integer");

		new SimFilterReader("V");

		assertNull(AppSettings.getSetting("V_C_VFILTER_tab_job#Old"));
		// The tab_ prefix is dropped from the view. The value is rewritten in the current layout
		// with the view filled in and an all-ops flag of 0 added, and the old key is removed.
		assertEquals("job#1,0#PRIO#KLEINER#3#Integer#0#", AppSettings.getSetting("V_C_VFILTER_job#Old"));
		assertEquals("job", SimFilters.getCacheFilter().get("Old").getView());
	}
}
