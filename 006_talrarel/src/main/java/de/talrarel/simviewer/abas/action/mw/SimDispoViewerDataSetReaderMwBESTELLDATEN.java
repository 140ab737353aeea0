package de.talrarel.simviewer.abas.action.mw;

import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Standard class for  standard BESTELLDATEN DUMP worker for Middleware
 * 
 * extends with two abstract methods from the implemented abstract class SimDefaultDispoViewerDataSetReaderMw
 * 
 *
 */
public class SimDispoViewerDataSetReaderMwBESTELLDATEN  extends SimDefaultDispoViewerDataSetReaderMw {

	/**
	 * constructor for standard BESTELLDATEN DUMP classes
	 * 
	 * @param logWindow
	 * @param dir
	 * @param ppid
	 * @param versionn
	 * @param observer
	 * @param filename
	 */
	public SimDispoViewerDataSetReaderMwBESTELLDATEN(SimDispoViewerDatasetReaderLoggingWindow_abas logWindow, String dir, String ppid, String versionn,
			SimDispoViewerDatasetReaderObserver_abas observer, String filename) {
		super(logWindow, dir, ppid, versionn, observer, filename);
	}
	
	/* 
	 * method to write the output.
	 * 
	 * queries the table defined for this file and writes out the fields defined
	 * for headfields and tab-fields, empty field names become empty columns
	 * 
	 * (non-Javadoc)
	 * @see de.talrarel.simviewer.abas.action.mw.SimDefaultDispoViewerDataSetReaderMw#writeData(de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector)
	 */
    void writeData(SimAbasRestConnector con) throws Exception  {
		Map<String,String> definitions = super.getColumnDefinitions(filename);
		String table = definitions.get("DB");
		// Throws NullPointerException when the VERSIONN entry is missing.
		boolean doVersionnCheck = definitions.get("VERSIONN").equals("1");
		String query = "einplan=1";
		// A blank end date is either "" or a quoted blank; both mean no date limit.
		if (!observer.getReader().getAnfangsTerminBis().equals("") && !observer.getReader().getAnfangsTerminBis().equals("\" \"")) {
			query += ";tsterm<="+observer.getReader().getAnfangsTerminBis();
		}
		// Fixed filters are appended after the optional date limit, so the query always starts
		// with "einplan=1" before any versionn prefix.
		query+= ";bsart=(ExternalProcurement);bsres=(Procurement);kotyp<>(Request);kotyp<>(PackingSlip);kotyp<>(Invoice);status==`;@filingmode=(Active)";

		String readString1 = definitions.get("HEADFIELDS");
		String readString2 = definitions.get("TABLEFIELDS");
		
		if (doVersionnCheck) {
			// The query is never empty here, so only the else branch runs.
			if (query.equals("")) {
				query = "versionn>="+versionn;
			} else {
				query = "versionn>="+versionn+";"+query;
		}}
		
		// Empty field names are kept as positions, e.g. TABLEFIELDS "x##y" after two head fields
		// gives empty index 3.
		List<Integer> cleanEmptyIndices = new ArrayList<Integer> ();
		List<String> columns = new ArrayList<String> ();
		List<String> tablecolumns = new ArrayList<String> ();
		
		String[] tmpcols = readString1.split("#", -1);
		int allColumns = 0;
		for (String tmpCol: tmpcols) {
			if (tmpCol.equals("")) {
				cleanEmptyIndices.add(allColumns);
			} else {
				columns.add(tmpCol);
			}
			allColumns++;
		}
		
		tmpcols = readString2.split("#");
		for (String tmpCol: tmpcols) {
			if (tmpCol.equals("")) {
				cleanEmptyIndices.add(allColumns);
			} else {
				tablecolumns.add(tmpCol);
			}
			allColumns++;
		}

		long timeMillisBeforeRead = System.currentTimeMillis();
		List<List<String>> data = con.readFromAbasQuery(table, query, columns, tablecolumns);
		long timeMillisAfterRead = System.currentTimeMillis();
		
		List<String> alllines = new ArrayList<String> ();
		
		for (List<String> dline: data) {
			int indCount = 0;
			String aline = "";
			for (String dcol: dline) {
				// Empty positions are only filled before a data value, so trailing empty fields
				// produce no "#".
				while (cleanEmptyIndices.contains(indCount)) {
					aline += "#";
					indCount++;
				}
				// Line breaks inside values become "~" so each record stays one output line.
				aline += dcol.replaceAll("\r\n", "~").replaceAll("\n", "~").replaceAll(System.getProperty("line.separator"), "~") + "#";
				indCount++;
			}
			
			alllines.add(aline);
		}
		
		// Output name is path + "EDPEXPORT" + filename + "." + ppid.
		writeFile(path+"EDPEXPORT"+filename+"."+ppid,alllines);
		
		long timeMillisAfterWrite = System.currentTimeMillis();

		if (printData) {
			for (String aline: alllines) {
				System.out.println(aline);
			}
		}
		
		if (printTimes) {
			System.out.println(filename+" "+alllines.size()+"lines, Lesen "+(timeMillisAfterRead-timeMillisBeforeRead)+"ms Wandeln+Schreiben "+(timeMillisAfterWrite-timeMillisAfterRead)+"ms");
		}
		
	}
	
    /* 
	 * method to decide if the update should not be done because of the selection criteria,
	 * returns <code>false</code> if update is to be skipped<br> 
	 *  
	 * there are no selection criteria defined for BESTELLDATEN, so that always returns true
	 *  
	 * (non-Javadoc)
	 * @see de.talrarel.simviewer.abas.action.mw.SimDefaultDispoViewerDataSetReaderMw#hasToBeDoneBySelectionCriteria()
	 */
	boolean hasToBeDoneBySelectionCriteria() {
		// Always true, so this file is read in every run.
		boolean checkIt = true;
		return checkIt;
	}
}
