/*
 * Exports the table from the column definitions as the counterpart to the project reader.
 * hasToBeDoneBySelectionCriteria turns this export off when the ERP flag allpstart reads as 1,
 * true or ja, and does not look at the reader's project option. Example: allpstart 1 runs the
 * project reader (with the option set) and skips this one, 0 does the reverse, and any other
 * value, such as 2, leaves both on. writeData queries all active records and writes them as
 * '#'-separated lines.
 */
package de.talrarel.simviewer.abas.action.mw;

import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnection;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasWebConfiguration;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderMwPROJECTKOPF extends SimDefaultDispoViewerDataSetReaderMw {

	public SimDispoViewerDataSetReaderMwPROJECTKOPF(SimDispoViewerDatasetReaderLoggingWindow_abas logginWindow, String filename, 
			String path, String ppid, SimDispoViewerDatasetReaderObserver_abas observer, String webCatalogTable) {
		
		super(logginWindow, filename, path, ppid, observer, webCatalogTable);
	}

	@Override
	boolean hasToBeDoneBySelectionCriteria() {
		boolean hasToBeDone = true;
		
		try {
			// The connection is created here only when none exists yet; AUTH0 uses the web
			// configuration and token, other types use host and credentials.
			if (con == null) {
				if (this.authType.equals(DatasourceConnector_abas.AuthType.AUTH0)) this.ar = new SimAbasRestConnection(new SimAbasWebConfiguration(webuiUrl, proxy, mandant), accessToken, proxy, logginOn);
				else this.ar = new SimAbasRestConnection(host, port, mandant, user, password, proxy, logginOn);
				this.con = new SimAbasRestConnector(ar);
			};
			// Only the first value of the first row is read; any failure, including an empty
			// result, is printed and keeps the export on.
			String allpstart = (String) ((List) con.readFromAbasQuery("12:18", "", Arrays.asList("allpstart"), null).get(0)).get(0);
			// '1' must match exactly; 'true' and 'ja' ignore case.
			if ((allpstart.equals("1")) || (allpstart.toLowerCase().equals("true")) || (allpstart.toLowerCase().equals("ja"))) hasToBeDone = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hasToBeDone;
	}

	@Override
	void writeData(SimAbasRestConnector con) throws Exception {
		Map<String, String> columnDefinitions = this.getColumnDefinitions(filename);
		String db = columnDefinitions.get("DB");
		boolean versioned = columnDefinitions.get("VERSIONN").equals("1");
		// Only the active filing mode restricts the query, so with versioning off all active
		// records are read.
		String selectionCriteria = "@filingmode=(Active)";
		String headFields = columnDefinitions.get("HEADFIELDS");
		String tableFields = columnDefinitions.get("TABLEFIELDS");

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
		// Empty head entries, trailing ones included, become skipped positions that are padded
		// back in each line.
		for (String fieldId : headFields.split("#", -1)) {
			if (fieldId.equals("")) {
				skipFieldList.add(cnt);
			} else {
				headFieldList.add(fieldId);
			};
			cnt++;
		};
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
			for(String field:row) {
				// nicht abgefragte Felder als leere Spalten auffuellen
				while (skipFieldList.contains(cnt)) {
					line = line + "#";
					cnt = cnt + 1;
				};
				// The per-record '#' terminator means a row with n values and no skips yields
				// exactly n separators.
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
