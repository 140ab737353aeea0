package de.talrarel.simmodul.filter;

import static de.talrarel.simviewer.splitpane.filter.SwingDriver.answer;
import static de.talrarel.simviewer.splitpane.filter.SwingDriver.later;
import static de.talrarel.simviewer.splitpane.filter.SwingDriver.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.talrarel.settings.AppSettings;
import de.talrarel.settings.AppSettingsProfile;
import de.talrarel.simmodul.filter.action.SimFilterActionDelete;
import de.talrarel.simmodul.filter.action.SimFilterActionRename;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilterOperation.Operation;
import de.talrarel.simmodul.filter.objects.SimFilters;

/**
 * The filters in the settings (V_C_VFILTER_<view>#<name>): written and read back, the older key
 * layout converted, and a renamed or deleted filter carried over to the reports that use it.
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
		AppSettings.deleteSettingsWithPrefix("V_C_VREPORT_");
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
		f.setSaved(true);
		SimFilterObject draft = new SimFilterObject("Draft");
		draft.setView("job");
		draft.getEntryList().add(new SimFilterEntry("PRIO", Operation.GENAU, "1", "Integer", false));
		SimFilters.getCacheFilter().put("Mine", f);
		SimFilters.getCacheFilter().put("Draft", draft);

		new SimFilterWriter("V");
		assertEquals("job,job2#0,1#PRIO#GROESSER#7#Integer#0#AG#LEER##Boolean#1#", AppSettings.getSetting("V_C_VFILTER_job#Mine"));
		assertNull(AppSettings.getSetting("V_C_VFILTER_job#Draft"));

		SimFilters.getCacheFilter().clear();
		new SimFilterReader("V");
		SimFilterObject r = SimFilters.getCacheFilter().get("Mine");
		assertEquals("job", r.getView());
		assertFalse(r.isAll());
		assertTrue(r.isReportFilter());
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
		assertEquals("tab#1,0#PRIO#KLEINER#3#Integer#0#", AppSettings.getSetting("V_C_VFILTER_job#Old"));
		assertEquals("job", SimFilters.getCacheFilter().get("Old").getView());
	}

	@Test
	void renameAndDeleteReachTheReportsThatUseTheFilter() throws Exception {
		SimFilterObject f = new SimFilterObject("Mine");
		f.setView("job");
		f.getEntryList().add(new SimFilterEntry("PRIO", Operation.GROESSER, "7", "Integer", false));
		f.setSaved(true);
		SimFilters.getCacheFilter().put("Mine", f);
		new SimFilterWriter("V");
		AppSettings.setSetting("V_C_VREPORT_#Orders#MAIN", "job#0#0#0#Mine#");
		AppSettings.setSetting("V_C_VREPORT_#Other#MAIN", "job#0#0#0#Else#");

		later(() -> new SimFilterActionRename(f, "V").actionPerformedReport());
		answer("Urgent", JOptionPane.OK_OPTION);
		assertTrue(waitUntil(() -> SimFilters.getCacheFilter().containsKey("Urgent")));
		assertFalse(SimFilters.getCacheFilter().containsKey("Mine"));
		assertNull(AppSettings.getSetting("V_C_VFILTER_job#Mine"));
		assertEquals("job#0#0#0#Urgent#", AppSettings.getSetting("V_C_VREPORT_#Orders#MAIN"));
		assertEquals("job#0#0#0#Else#", AppSettings.getSetting("V_C_VREPORT_#Other#MAIN"));

		new SimFilterWriter("V");
		later(() -> new SimFilterActionDelete(f, "V").actionPerformedReport());
		answer(null, JOptionPane.OK_OPTION);
		assertTrue(waitUntil(() -> !SimFilters.getCacheFilter().containsKey("Urgent")));
		assertNull(AppSettings.getSetting("V_C_VFILTER_job#Urgent"));
		assertEquals("job#0#0#0##", AppSettings.getSetting("V_C_VREPORT_#Orders#MAIN"));
		assertEquals("job#0#0#0#Else#", AppSettings.getSetting("V_C_VREPORT_#Other#MAIN"));
	}
}
