/*
 * Reads one dataset through an abas REST connector and writes it as a '#'-separated export file.
 * writeData builds a selection string from fixed filters, an optional tsterm bound and, for
 * partitioned datasets, a versionn lower bound. It splits the header and table field names from
 * the column definitions, queries the connector, then rebuilds each record into a line. A blank
 * field name is not queried but is written back as an empty column.
 */
package de.talrarel.simviewer.abas.action.mw;

import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderMwUVDATEN extends SimDefaultDispoViewerDataSetReaderMw {

	public SimDispoViewerDataSetReaderMwUVDATEN(SimDispoViewerDatasetReaderLoggingWindow_abas SimDispoViewerDatasetReaderLoggingWindow_abas, String filename, String path, String ppid, SimDispoViewerDatasetReaderObserver_abas observer, String dataSetName) {
		super(SimDispoViewerDatasetReaderLoggingWindow_abas, filename, path, ppid, observer, dataSetName);
	}

	@Override
	void writeData(SimAbasRestConnector connector) throws Exception {
		Map<String, String> mapColumsDef = super.getColumnDefinitions(filename);
		String db = mapColumsDef.get("DB");
		// Requires a VERSIONN entry in the column definitions; only the value "1" marks the
		// dataset as partitioned.
		boolean isPartitioned = mapColumsDef.get("VERSIONN").equals("1") ? true : false;

		String selCriteria = "einplan=1";
		// The tsterm upper bound is added only when the start-date limit is neither empty nor a
		// quoted blank.
		if((!observer.getReader().getAnfangsTerminBis().equals("")) && (!observer.getReader().getAnfangsTerminBis().equals("\" \""))) {
			// "tsterm<="TAM180914""
			selCriteria += ";tsterm<="+observer.getReader().getAnfangsTerminBis();
		}

		String additionalCriteria = ";bsart=(Relocation);bsres=(Procurement);@filingmode=(Active)";

		selCriteria += additionalCriteria;
		String strHeaderFields = mapColumsDef.get("HEADFIELDS");
		String strTableFields = mapColumsDef.get("TABLEFIELDS");
		if (isPartitioned) {
			if (selCriteria.equals("")) {
				selCriteria = "versionn>=" + versionn;
			} else {
				selCriteria = "versionn>=" + versionn + ";" + selCriteria;
			}
		}
		// Holds positions, counted across header fields and then table fields, whose names are
		// blank.
		List<Integer> listIndicesEmpty = new ArrayList<>();

		List<String> listHeaderFields = new ArrayList<>();
		List<String> listTableFields = new ArrayList<>();

		// Limit -1 keeps trailing blanks, so "A#B#" yields A, B and a blank at index 2.
		String[] arrHeaderFields = strHeaderFields.split("#", -1);

		int idx = 0;
		for (String string: arrHeaderFields) {
			if (!string.equals("")) {
				listHeaderFields.add(string);
			} else {
				listIndicesEmpty.add(idx);
			}
			idx++;
		}

		// idx is not reset, so table positions continue after the header positions.
		for (String string: strTableFields.split("#")) {
			if (!string.equals("")) {
				listTableFields.add(string);
			} else {
				listIndicesEmpty.add(idx);
			}
			idx++;
		}

		long startRecords = System.currentTimeMillis();
		List<List<String>> records = connector.readFromAbasQuery(db,selCriteria, listHeaderFields, listTableFields);
		long endRecors = System.currentTimeMillis();
		List<String> lines = new ArrayList<>();
		for (List<String> list : records) {
			idx = 0;
			String line = "";
			for(String column : list) {
				// With blank index 1 and columns X and Y, this builds "X##Y#"; blank positions
				// after the last column are not padded.
				while (listIndicesEmpty.contains(idx)) {
					line+="#";
					idx++;
				}
				// Line breaks inside a value become '~', so each record stays on one output line.
				line += column.replaceAll("\r\n", "~").replaceAll("\n", "~").replaceAll(System.getProperty ("line.separator"), "~")+"#";
				idx++;
			}
			lines.add(line);
		}

		writeFile(path+"EDPEXPORT" + filename + "." + ppid, lines);
		long endLines = System.currentTimeMillis();

		if (printData) {
			for(String line : lines) {
				System.out.println(line);
			}
		}

		// Reports the query time separately from the time spent converting and writing the file.
		if (printTimes) {
			long xTime = (endRecors - startRecords);
			long xTime2 = (endLines - endRecors);
			System.out.println(filename + " " + lines.size() + "lines, Lesen " + xTime + "ms Wandeln+Schreiben " + xTime2 + "ms");
		}
	}

	@Override
	boolean hasToBeDoneBySelectionCriteria() {
		return true;
	}

}
