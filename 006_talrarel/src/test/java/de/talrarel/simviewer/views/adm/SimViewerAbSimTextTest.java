package de.talrarel.simviewer.views.adm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOJob;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 3 (views): the label texts of an operation bar, looked up by their alias the way the bars
 * and the properties panel do, and a custom field of the operation's order.
 */
class SimViewerAbSimTextTest {

	private AbSimAgDaten ag;

	@BeforeEach
	void setUp() {
		SimDataSet ds = new SimDataSet("V", "1", "", false);
		SimBasic.setActualDataset("V", ds);
		SimBasic.initMappingObjects("V");
		new AbSimAuDaten(ds, new String[] { "J1", "FV", "", "", "20260320", "", "", "20260301", "", "", "", "", "", "12", "8", "0" });
		// AGDATEN line: id, master, order, resource, setup, qty, open qty, open time, overlap, TL,
		// TL unit, start, early start, pos, ticket id, ticket nr, prio
		ag = new AbSimAgDaten(ds, "J1,10", new String[] { "J1,10", "", "J1", "R1", "0", "12", "8", "5400", "", "0", "", "", "", "10",
				"77", "AS-77", "0" });
		// The custom date text below is formatted with this short format, so 20260310 shows as
		// 10.03.2026.
		SimDate.setShortFormat("dd.MM.yyyy");
	}

	@AfterEach
	void tearDown() {
		// The caches and the field list are static, so they are emptied so that each test starts
		// without the other's rows.
		AbSimAgDaten.getCache().clear();
		AbSimAuDaten.getCache().clear();
		AbSimCustomFertigungsvorschlag.getCache().clear();
		AbSimCustomFertigungsvorschlag.setFieldList(new ArrayList<AbSimDataCustomField>());
	}

	/** As SimJobAOAg.generateText: "get_" + label key gives the method registered under that alias. */
	private static String text(String labelKey, ISimTLO tlo) throws Exception {
		String methodName = SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + labelKey);
		// The method is static, so the Class object passed as the target is ignored.
		return ((SimViewerAbSimTextObject) SimViewerAbSimText.class.getMethod(methodName, ISimTLO.class)
				.invoke(SimViewerAbSimText.class, tlo)).getText();
	}

	@Test
	void operationTextsForBarAndFragment() throws Exception {
		// Created before text() is used, as the alias lookups below expect.
		new SimViewerAbSimText();
		SimJobAOAg bar = new SimJobAOAg(ag, 0);
		SimJobAOAgFragment fragment = new SimJobAOAgFragment(1000L, 2000L, SimJobAOAgFragment.FragmentTyp.WORK, bar);

		assertEquals("AS-77", text("MODUL_ABSIMTEXT_AGDATEN_ARBEITSSCHEIN", bar));
		assertEquals("AS-77", text("MODUL_ABSIMTEXT_AGDATEN_ARBEITSSCHEIN", fragment));
		// The quantity "12" shows as a decimal, "12.0". The fragment takes its open quantity, "8",
		// from its operation.
		assertEquals("12.0", text("MODUL_ABSIMTEXT_AGDATEN_GESAMTMENGE", bar));
		assertEquals("8.0", text("MODUL_ABSIMTEXT_AGDATEN_OFFENEMENGE", fragment));
		// an order bar is no operation: the operation texts stay empty
		assertEquals("", text("MODUL_ABSIMTEXT_AGDATEN_ARBEITSSCHEIN", new SimJobAOJob(ag.getAgAuftrag())));
	}

	@Test
	void customFieldOfTheOperationsOrder() {
		// a custom file row as the data reader splits it: order id, then one value per field
		AbSimCustomFertigungsvorschlag.setFieldList(new ArrayList<AbSimDataCustomField>(Arrays.asList(
				new AbSimDataCustomField("ywunsch", "Wunschtermin", Long.class),
				new AbSimDataCustomField("ykz", "Kennzeichen", String.class))));
		// The split gives "J1", "20260310" and "  eilig "; the text shown below is trimmed.
		new AbSimCustomFertigungsvorschlag("J1#20260310#  eilig ".split("#"));
		SimJobAOAg bar = new SimJobAOAg(ag, 0);

		assertEquals("10.03.2026", SimViewerAbSimText.getCustomEntry(bar, AbSimCustomFertigungsvorschlag.class, "ywunsch").getText());
		assertEquals("eilig", SimViewerAbSimText.getCustomEntry(bar, AbSimCustomFertigungsvorschlag.class, "ykz").getText());
		// A field that is not in the field list gives an empty text, not an error.
		assertEquals("", SimViewerAbSimText.getCustomEntry(bar, AbSimCustomFertigungsvorschlag.class, "yunbekannt").getText());
	}
}
