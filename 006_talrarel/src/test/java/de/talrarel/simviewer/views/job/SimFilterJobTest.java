package de.talrarel.simviewer.views.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilterOperation.Operation;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 4 (filtering the job view): the check rules of the job filter template on three hand-made
 * orders, in "all entries" and "any entry" mode.
 */
class SimFilterJobTest {

	/**
	 * One non-simulation dataset shared by all tests; the orders in the cache are rebuilt against
	 * it before each test.
	 */
	private static final SimDataSet DS = new SimDataSet("V", "1", "", false);

	/** Order line as AUDATEN holds it: id, type, BA id/nr, dates, customer ..., qty, open qty, prio. */
	private static void job(String id, String menge, String prio) {
		// Quantity is written as both quantity and open quantity, and prio is the last field. The
		// three orders are A1 (10, 3), A2 (5, 7) and B3 (20, 9).
		AbSimAuDaten au = new AbSimAuDaten(DS, new String[] { id, "FV", "", "", "20260105", "", "", "20260101", "", "", "",
				"", "", menge, menge, prio });
		SimJobDaten d = new SimJobDaten();
		d.setBO(au);
		// The job filter counts what is in the SimJobDaten cache, so an order only takes part once
		// it is put there.
		SimJobDaten.getCache().put(id, d);
	}

	private static SimFilterObject filter(boolean all, SimFilterEntry... entries) {
		SimFilterObject f = new SimFilterObject("test");
		f.setAll(all);
		f.getEntryList().addAll(Arrays.asList(entries));
		return f;
	}

	private static SimFilterEntry entry(String key, Operation op, String value) {
		return new SimFilterEntry(key, op, value, "", false);
	}

	@BeforeEach
	void setUp() {
		SimBasic.initMappingObjects("V");
		// The cache is static and may still hold orders from other test classes.
		SimJobDaten.getCache().clear();
		job("A1", "10", "3");
		job("A2", "5", "7");
		job("B3", "20", "9");
	}

	@AfterEach
	void tearDown() {
		SimJobDaten.getCache().clear();
		// The position cache is static and outlives the test. P1 is removed here so no other test
		// sees it.
		AbSimKdAuPosDaten.getCache().remove("P1");
		AbSimCustomFertigungsvorschlag.getCache().clear();
		// The field list is static; an empty list is restored so the custom field does not carry
		// into other tests.
		AbSimCustomFertigungsvorschlag.setFieldList(new ArrayList<AbSimDataCustomField>());
	}

	@Test
	void numberRulesInAllAndAnyMode() {
		SimFilterEntry prio = entry("PRIO", Operation.GROESSER, "5");
		SimFilterEntry menge = entry("MENGE", Operation.KLEINER, "10");

		// all: only A2 has prio > 5 and quantity < 10
		assertEquals(1, new SimFilter_job().getMatchCount(filter(true, prio, menge)));
		// any: A2 and B3 (prio), A2 (quantity)
		assertEquals(2, new SimFilter_job().getMatchCount(filter(false, prio, menge)));
		// equal on the number, not on the object
		assertEquals(1, new SimFilter_job().getMatchCount(filter(true, entry("PRIO", Operation.GENAU, "9"))));
	}

	@Test
	void stringRulesAndSelection() {
		// A1 and A2 begin with "A".
		assertEquals(2, new SimFilter_job().getMatchCount(filter(true, entry("ID", Operation.BEGINN, "A"))));
		// Only A2 begins with "A" and differs from "A1".
		assertEquals(1, new SimFilter_job().getMatchCount(filter(true, entry("ID", Operation.UNGLEICH, "A1"), entry("ID", Operation.BEGINN, "A"))));
		// Every order has an id, so none is empty.
		assertEquals(0, new SimFilter_job().getMatchCount(filter(true, entry("ID", Operation.LEER, ""))));

		// Only B3 ends with "3". createDatenMitFilter marks the matching orders as selected and
		// leaves the others unselected.
		new SimFilter_job().createDatenMitFilter(filter(true, entry("ID", Operation.ENDE, "3")));
		assertTrue(SimJobDaten.getCache().get("B3").isSelected());
		assertFalse(SimJobDaten.getCache().get("A1").isSelected());
	}

	@Test
	void dateRuleIncludesTheFilterDay() {
		// delivery date 05.01.2026: "smaller or equal" and "greater or equal" both hold on that day
		assertEquals(3, new SimFilter_job().getMatchCount(filter(true, entry("LIEFER", Operation.KLEINER, "05.01.2026"))));
		assertEquals(3, new SimFilter_job().getMatchCount(filter(true, entry("LIEFER", Operation.GROESSER, "05.01.2026"))));
		// All three deliver on 05.01.2026, so none is on or before the 4th.
		assertEquals(0, new SimFilter_job().getMatchCount(filter(true, entry("LIEFER", Operation.KLEINER, "04.01.2026"))));
	}

	@Test
	void positionWhoseOrderIsMissing() {
		// A1's sales position refers to an order that was never read
		AbSimKdAuPosDaten pos = new AbSimKdAuPosDaten(new String[] { "P1", "K9", "", "1", "1", "use", "" });
		AbSimAuDaten a1 = SimJobDaten.getCache().get("A1").getBO();
		a1.setIdAuftragspos("P1");
		a1.getKdAuPosList().add(pos);

		// The position points at "K9", an order not in the dataset; the filter still evaluates all
		// three orders.
		assertEquals(1, new SimFilter_job().getMatchCount(filter(true, entry("LTERM_WRITTEN", Operation.GILTNICHT, ""))));
		// All three orders, A1 with its position included, count as having no frame position.
		assertEquals(3, new SimFilter_job().getMatchCount(filter(true, entry("RAHMENPOSITION", Operation.LEER, ""))));
	}

	@Test
	void customFieldOfTheOrder() {
		AbSimCustomFertigungsvorschlag.setFieldList(new ArrayList<AbSimDataCustomField>(Arrays.asList(
				new AbSimDataCustomField("ystufe", "Stufe", Integer.class))));
		// The leading blank in " 4" is still read as the number 4.
		new AbSimCustomFertigungsvorschlag(new String[] { "A1", " 4" });
		new AbSimCustomFertigungsvorschlag(new String[] { "A2", "x" });

		// A1 has 4, A2 an unreadable value (0), B3 no custom row at all
		assertEquals(1, new SimFilter_job().getMatchCount(filter(true, entry("AbSimCustomFertigungsvorschlag_ystufe", Operation.GROESSER, "3"))));
		// Only A2 counts as 0. B3 has no custom row and is not taken as 0.
		assertEquals(1, new SimFilter_job().getMatchCount(filter(true, entry("AbSimCustomFertigungsvorschlag_ystufe", Operation.GENAU, "0"))));
	}
}
