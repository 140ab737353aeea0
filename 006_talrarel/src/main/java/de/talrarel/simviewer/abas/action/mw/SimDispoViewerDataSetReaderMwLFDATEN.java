/*
 * Exports the records matching fixed order criteria as a '#'-separated file. writeData takes the
 * table, versioning and layout from the column definitions and adds an optional date limit from
 * the observer's reader. It then queries through the given connector and writes one line per row,
 * refilling unqueried positions as empty columns.
 */
package de.talrarel.simviewer.abas.action.mw;

import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderMwLFDATEN extends SimDefaultDispoViewerDataSetReaderMw {

	public SimDispoViewerDataSetReaderMwLFDATEN(SimDispoViewerDatasetReaderLoggingWindow_abas logginWindow, String filename, 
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
		String selectionCriteria = "einplan=1";
		// The date limit is added only when it is neither empty nor a quoted blank \" \"; a limit
		// L yields einplan=1;tsterm<=L, followed by the fixed terms.
		if ((! observer.getReader().getAnfangsTerminBis().equals("")) && (! observer.getReader().getAnfangsTerminBis().equals("\" \"")))
			selectionCriteria = selectionCriteria + ";tsterm<=" + observer.getReader().getAnfangsTerminBis();
		selectionCriteria = selectionCriteria + ";bsart=(Subcontracting);bsres=(Procurement);@filingmode=(Active)";
		String headFields = columnDefinitions.get("HEADFIELDS");
		String tableFields = columnDefinitions.get("TABLEFIELDS");

		// Prepending keeps versionn>=... ahead of einplan=1.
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
		for (String fieldId : headFields.split("#", -1)) {
			if (fieldId.equals("")) {
				skipFieldList.add(cnt);
			} else {
				headFieldList.add(fieldId);
			};
			cnt++;
		};
		// Only empty entries become skipped positions; no table field is dropped for being
		// undefined.
		for (String fieldId : tableFields.split("#")) {
			if ((!fieldId.equals(""))) {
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
			// Each value lands on the next position not in skipFieldList, so values are matched to
			// positions purely by their order in the row.
			for(String field:row) {
				// nicht abgefragte Felder als leere Spalten auffuellen
				while (skipFieldList.contains(cnt)) {
					line = line + "#";
					cnt = cnt + 1;
				};
				line = line + field.replaceAll("\r\n", "~").replaceAll("\n", "~").replaceAll(System.getProperty("line.separator"), "~") + "#";
				cnt = cnt + 1;
			};
			lines.add(line);
		};
		
		// path is joined without a separator, so it must end with one; e.g. out/, F and ppid 12
		// give out/EDPEXPORTF.12.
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
