/*
 * Exports one ERP table as a '#'-separated text file. writeData reads the table, the versioning
 * flag and the field layout from the column definitions, checks once whether the field
 * yprjmpvorgang is defined, builds the criteria and queries through the given connector. Each head
 * and table field owns a numbered column position. Empty or unavailable positions are left out of
 * the query and written back as empty columns, so every line keeps the defined layout.
 */
package de.talrarel.simviewer.abas.action.mw;

import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderMwKBKDATEN extends SimDefaultDispoViewerDataSetReaderMw {

	public SimDispoViewerDataSetReaderMwKBKDATEN(SimDispoViewerDatasetReaderLoggingWindow_abas logginWindow, String filename, 
			String path, String ppid, SimDispoViewerDatasetReaderObserver_abas observer, String webCatalogTable) {
		
		super(logginWindow, filename, path, ppid, observer, webCatalogTable);
	}

	@Override
	boolean hasToBeDoneBySelectionCriteria() {
		return true;
	}

	@Override
	void writeData(SimAbasRestConnector con) throws Exception {
		Map<String, String> columnDefinitions = this.getColumnDefinitions(filename);
		String db = columnDefinitions.get("DB");
		boolean versioned = columnDefinitions.get("VERSIONN").equals("1");
		String selectionCriteria = "@filingmode=(Active)";
		int skipRightNumber = 1;
		// das Feld yprjmpvorgang wird nur abgefragt, wenn es in der Datenbank definiert ist
		boolean hasVorgang = false;
		// A failed lookup is only printed and hasVorgang stays false, so yprjmpvorgang is then
		// treated like an empty position.
		try {
			if (con.readFromAbasQuery("12:26", "vdn==137;vgr=2;vname==bkyprjmpvorgang",
					Arrays.asList("id"), null).size() > 0) {
				hasVorgang = true;
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
		String headFields = columnDefinitions.get("HEADFIELDS");
		String tableFields = columnDefinitions.get("TABLEFIELDS");

		// The version filter goes first, e.g. versionn 7 gives versionn>=7;@filingmode=(Active).
		if (versioned) {
			if (selectionCriteria.equals("")) {
				selectionCriteria = "versionn>=" + versionn;
			} else {
				selectionCriteria = "versionn>=" + versionn + ";" + selectionCriteria;
			};
		};
		List<Integer> skipFieldList = new ArrayList<Integer>();
		List<String> headFieldList = new ArrayList<String>();
		List<String> tableFieldList = new ArrayList<String>();
		int cnt = 0;
		// Limit -1 keeps trailing empty head entries as positions; the default split used for
		// table fields drops trailing empty entries, so those get no position.
		for (String fieldId : headFields.split("#", -1)) {
			if (fieldId.equals("")) {
				skipFieldList.add(cnt);
			} else {
				headFieldList.add(fieldId);
			};
			cnt++;
		};
		for (String fieldId : tableFields.split("#")) {
			if ((!fieldId.equals("")) && ((hasVorgang) || (! fieldId.equals("yprjmpvorgang")))) {
				tableFieldList.add(fieldId);
			} else {
				skipFieldList.add(cnt);
			};
			cnt++;
		};
		
		long startTS = System.currentTimeMillis();
		List<List<String>> resultset = con.readFromAbasQuery(db, selectionCriteria, headFieldList, tableFieldList);
		long queriedTS = System.currentTimeMillis();

		List<String> lines = new ArrayList<String>();
		String line;
		for(List<String> row:resultset) {
			line = "";
			cnt = 0;
			// Example: head a##b and table x#yprjmpvorgang#z, without that field defined, give
			// skips 1 and 4; the row va,vb,vx,vz becomes va##vb#vx##vz#. Skipped positions after
			// the last value add no '#'.
			for(String field:row) {
				// nicht abgefragte Felder als leere Spalten auffuellen
				while (skipFieldList.contains(cnt)) {
					line = line + "#";
					cnt = cnt + 1;
				};
				// Breaks become '~' so a record stays on one line; \r\n is replaced first so it
				// yields one '~', not '~~'.
				line = line + field.replaceAll("\r\n", "~").replaceAll("\n", "~").replaceAll(System.getProperty("line.separator"), "~") + "#";
				cnt = cnt + 1;
			};
			lines.add(line);
		};
		
		this.writeFile(this.path+"EDPEXPORT"+filename+"."+ppid, lines);
		long writedTS = System.currentTimeMillis();
		if (printData) {
			for(String l:lines) {
				System.out.println(l);
			}
		};
		if (this.printTimes) System.out.println(filename+ " " +lines.size()+"lines, Lesen "+(queriedTS-startTS)+"ms Wandeln+Schreiben "+(writedTS-queriedTS)+"ms");
	}

}
