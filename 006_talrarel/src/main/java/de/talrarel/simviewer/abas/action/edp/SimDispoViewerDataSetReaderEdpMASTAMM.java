/*
 * Exports the active records of one database to a '#'-separated text file, with the database and
 * its fields taken from the column definitions for the file name. writeData builds the selection,
 * turns the configured head and table fields into a field list plus the column positions to leave
 * blank, runs the query on the given session and writes one line per record.
 * hasToBeDoneBySelectionCriteria answers false only when a small probe query throws.
 */
package de.talrarel.simviewer.abas.action.edp;

import de.abas.ceks.jedp.EDPSession;
import de.abas.ceks.jedp.query.DataQuery;
import de.abas.ceks.jedp.query.EDPQueryResult;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderEdpMASTAMM extends
		SimDefaultDispoViewerDataSetReaderEdp {
	public SimDispoViewerDataSetReaderEdpMASTAMM(EDPSession mastersession,
			SimDispoViewerDatasetReaderLoggingWindow_abas logwin, 
			String path, String filename, String ppid,
			SimDispoViewerDatasetReaderObserver_abas observer, String versionn) {
		super(mastersession, logwin, path, filename, ppid, observer, versionn);
	}

	@Override
	void writeData(EDPSession mastersession) throws Exception {
		// The definitions supply the keys DB, HEADFIELDS, TABLEFIELDS and VERSIONN; the field
		// lists are '#'-separated.
		Map<String, String> columnDefinitions = super.getColumnDefinitions(filename);
		String db 			= columnDefinitions.get("DB");
		boolean useversionn = columnDefinitions.get("VERSIONN").equals("1");

		String fullselectionCriteria = "@filingmode=(Active)";
		String headfields 	= columnDefinitions.get("HEADFIELDS");
		String bodyfields   = columnDefinitions.get("TABLEFIELDS");

		// Nur Datensätze ab der vorgegebenen "versionn" selektieren
		if (useversionn) {
			if (fullselectionCriteria.equals("")) 	fullselectionCriteria  = "versionn>="+versionn;
			else 									fullselectionCriteria  = "versionn>="+versionn+";"+fullselectionCriteria;
		}
		List<Integer>	indexesToSkip = new ArrayList<Integer>();
		List<String> 	fieldsToGet   = new ArrayList<String>();
		boolean hasTableFields  	  = false;
		// index counts positions across head and table fields together, so a skipped position
		// keeps its column place in the output line.
		int index = 0;
		if (!headfields.equals("")) {
			// An empty entry is not fetched but remembered by position; with -1, trailing empty
			// head entries also count as positions.
			for (String field : headfields.split("#", -1)) {
				if (field.equals("")) 	indexesToSkip.add(index);
				else 					fieldsToGet.add(field);
				index++;
			}
		}
		if (!bodyfields.equals("")) {
			for (String field : bodyfields.split("#")) {
				if (field.equals("")) {
					indexesToSkip.add(index);
				} else {
					// Set only by a non-empty table field, and passed to createQuery with the
					// field list.
					hasTableFields = true;
					fieldsToGet.add(field);
				}
				index++;
			}
		} 
		
		long startmilis = System.currentTimeMillis();
		//*********************************************************************
		// Die Daten holen
		//*********************************************************************
		DataQuery query = createQuery(db, fullselectionCriteria, 
					                  hasTableFields, fieldsToGet.toArray(new String[0]));
		EDPQueryResult result = mastersession.createQueryExecutor().execute(query);
		//*********************************************************************
		// String-Liste daraus machen:
		//*********************************************************************
		List<String> lines = new ArrayList<String>();
		while (result.getNextRecord()) {
			index = 0;
			String linetoinsert = "";
			for (String s : result.getFields()) {
				// Fills skipped positions before the value: for head fields "a##b" and values va,
				// vb the line becomes "va##vb#".
				while (indexesToSkip.contains(index)) {
					linetoinsert += "#";
					index++;
				}
				// Line breaks become '~' so each record stays on one line of the file.
				linetoinsert +=  s.replaceAll("\r\n","~")
						          .replaceAll("\n","~")
						          .replaceAll(System.getProperty("line.separator"), "~")+ "#";
				index++;
			}
			lines.add(linetoinsert);
		}				         			         
		long zeitNachLesen = System.currentTimeMillis();
		//********** in Datei schreiben:
		writeFile(path+"EDPEXPORT"+filename+"."+ppid, lines);
		long zeitNachSchreiben = System.currentTimeMillis();
		if (printData) for (String line : lines)  System.out.println(line);
		if (printTimes) System.out.println(filename +" "+ lines.size()+"lines, Lesen "+
										   (zeitNachLesen-startmilis) +"ms "+
										   "Wandeln+Schreiben "+
								           (zeitNachSchreiben-zeitNachLesen)+"ms");
	}

	@Override
	boolean hasToBeDoneBySelectionCriteria() {
		boolean result = true;
		try {
			// Probe query for the id field of database 11:1 with empty criteria.
			DataQuery query = createQuery("11:1", "", false, "id");
			EDPQueryResult edpresult = mastersession.createQueryExecutor().execute(query);
			if (edpresult.getNextRecord()) {
				// alles OK
			}
		} catch(Exception ex) {
			// Any exception from building or running the probe gives false; otherwise the result
			// stays true.
			result = false;
		}
		return result;
	}
}
