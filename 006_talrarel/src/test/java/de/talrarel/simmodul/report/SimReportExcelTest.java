/*
 * Defines reports through V_C_VREPORT_ settings keys after SimViewerFixture has loaded the
 * dataset, builds them with SimReportReader, and exports them with SimReportActionExcel. The
 * written xls workbook is then read back with Apache POI to check its sheets and first cells. A
 * second test sorts a SimReportTable by a column's sort direction. After each test, open windows,
 * the shared "Late" filter and all report settings are removed.
 */
package de.talrarel.simmodul.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.DatasetFixture;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilterOperation.Operation;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simmodul.report.action.SimReportActionExcel;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportEntry;
import de.talrarel.simmodul.report.elements.SimReportTable;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.init.SimViewerFixture;

/**
 * The Excel export of reports as the settings hold them, on the hand-made dataset (works order
 * BA-1, priority 5, delivery 18.12.2026): the active report and the reports of its print
 * collection each get a sheet with its header, column titles and rows, the rows cut down by each
 * report's filter.
 */
class SimReportExcelTest {

	@AfterEach
	void close() {
		// Windows opened by the viewer start would otherwise outlive the test.
		for (java.awt.Window w : java.awt.Window.getWindows())
			w.dispose();
		// The filter cache and the report settings are shared state, so leaving them would put the
		// Late report into later tests.
		SimFilters.getCacheFilter().remove("Late");
		AppSettings.deleteSettingsWithPrefix("V_C_VREPORT_");
	}

	@Test
	void xlsWorkbookHasASheetPerReportWithTheFilteredRows(@TempDir Path root) throws Exception {
		SimViewerFixture.install(root);
		Path data = Files.createDirectories(root.resolve("data"));
		DatasetFixture.copy(data);
		SimViewerFixture.start(data.resolve("AGDATEN.1.DIS").toString());
		Path excel = Files.createDirectories(root.resolve("excel"));
		// The workbook is written to this folder. The second key, made from this machine's host
		// name, is set to "true" for the export.
		AppSettings.setSetting("V_C_VMODUL_EXCEL_DATAPATH", excel.toString());
		AppSettings.setSetting("V_C_VMODUL_EXCEL_" + InetAddress.getLocalHost().getHostName(), "true");

		SimFilterObject late = new SimFilterObject("Late");
		late.setView("job");
		// Keeps jobs whose PRIO, compared as an Integer, is greater than 7. The dataset's only
		// order has priority 5, so the Late sheet gets just its column title.
		late.getEntryList().add(new SimFilterEntry("PRIO", Operation.GROESSER, "7", "Integer", false));
		SimFilters.getCacheFilter().put("Late", late);
		// Both reports use this column spec, titled Due.
		String column = "MODUL_REPORT_ENTRY_JOB_TTERM#Due#off#1#MODUL_REPORT_ENTRY_JOB_TTERM#false#";
		AppSettings.setSetting("V_C_VREPORT_#Orders#MAIN", "job#0#0#0##");
		AppSettings.setSetting("V_C_VREPORT_#Orders#COLUMN#INDEX#0", column);
		AppSettings.setSetting("V_C_VREPORT_#Orders#HEADER#INDEX#0", "MODUL_REPORT_ENTRY_ALL_FREI#All orders#off#1#MODUL_REPORT_ENTRY_ALL_FREI#false#");
		AppSettings.setSetting("V_C_VREPORT_#Orders#EXCELFORMAT", "xls#");
		// Orders is the actual report, and its print collection names Late, so Orders.xls gets a
		// second sheet for Late.
		AppSettings.setSetting("V_C_VREPORT_#Orders#PRINTERCOLLECTION", "Late#");
		AppSettings.setSetting("V_C_VREPORT_#Orders#ACTUAL", "1");
		// This MAIN value names the Late filter, where the Orders MAIN value leaves that place
		// empty and keeps every row.
		AppSettings.setSetting("V_C_VREPORT_#Late#MAIN", "job#0#0#0#Late#");
		AppSettings.setSetting("V_C_VREPORT_#Late#COLUMN#INDEX#0", column);
		Map<String, SimReport> reports = new HashMap<String, SimReport>();
		// The reader fills the reports map from the settings above and the filter cache.
		new SimReportReader(SimFilters.getCacheFilter(), null, reports, "V", SimV.getLicenseType().toString());

		new SimReportActionExcel(reports, "V", null).actionPerformedReport();

		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(excel.resolve("Orders.xls").toFile()))) {
			assertEquals(2, wb.getNumberOfSheets());
			// The Orders sheet starts with its header text, an empty row, the column title and the
			// order's due day.
			assertEquals(List.of("All orders", "", "Due", "18.12.2026"), cells(wb.getSheet("Orders")).subList(0, 4));
			assertEquals(List.of("Due"), cells(wb.getSheet("Late")));
		}
	}

	@Test
	void aColumnSortedAscendingShowsItsSmallestValueFirst() {
		SimReport report = new SimReport("Sorted");
		// The column is typed Integer and sorted ascending, so the rows given as 7, 2, 5 must come
		// back as 2, 5, 7.
		SimReportEntry prio = new SimReportEntry("MODUL_REPORT_ENTRY_JOB_PRIO", 0, false);
		prio.setDataType("Integer");
		prio.setSortDirection("asc");
		report.getReportColumnList().add(prio);
		SimReportTable table = new SimReportTable(new Object[][] {{"7"}, {"2"}, {"5"}}, new String[] {"Prio"}, report);

		table.sort();

		assertEquals(List.of("2", "5", "7"), List.of(table.getValueAt(0, 0), table.getValueAt(1, 0), table.getValueAt(2, 0)));
	}

	/** The first cell of each row, trimmed; a date cell by its day. */
	private static List<String> cells(Sheet sheet) {
		List<String> cells = new ArrayList<String>();
		for (Row r : sheet) {
			// A row without a first cell counts as empty text, so it still takes its place in the
			// list.
			String v = r.getCell(0) == null ? "" : r.getCell(0).toString().trim();
			// Text starting with a dd.dd.dddd date is cut to those ten characters, so any time
			// part formatted after it does not matter.
			cells.add(v.matches("\\d\\d\\.\\d\\d\\.\\d{4}.*") ? v.substring(0, 10) : v);
		}
		return cells;
	}
}
