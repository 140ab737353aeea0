/*
 * Reads one data set through an EDP query and writes each record as a '#'-separated line into an
 * export file. The query uses a fixed selection, with a version filter put in front when the
 * column definition asks for one. writeData takes the database, header fields and table fields
 * from getColumnDefinitions and joins the non-empty field names into the query's field list. It
 * remembers the positions of empty names so that each output line keeps a blank column there.
 * hasToBeDoneBySelectionCriteria tells the caller whether this data set has to be read for the
 * current reader options.
 */
package de.talrarel.simviewer.abas.action.edp;

import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderEdpSTLEKDATEN extends SimDefaultDispoViewerDataSetReaderEdp {

	public SimDispoViewerDataSetReaderEdpSTLEKDATEN(EDPSession sessionAbas, SimDispoViewerDatasetReaderLoggingWindow_abas loggingWindowAbas, String dataSetName,
			String dataOutputPath, String ppid, SimDispoViewerDatasetReaderObserver_abas observerAbas, String versionNumber) {
		super(sessionAbas, loggingWindowAbas, dataSetName, dataOutputPath, ppid, observerAbas, versionNumber);	
	}

	@Override
	void writeData(EDPSession sessionAbas) throws Exception {
		Map<String,String> colList = super.getColumnDefinitions(filename);
		String dataBank = colList.get("DB");
		
		// VERSIONN must be present in the definitions; when it is "1", a filter "versionn>=" plus
		// this.versionn goes in front of the other criteria, joined with ';', so that only records
		// at or above that version are read.
		boolean hasVersions = colList.get("VERSIONN").equals("1");
		String criteriaList = "status==`;vor^dnr=4;vor^einplan=1;vor^limge>0;vor^gruppe=2;@filingmode=(Active)"; //Active!
		String haederFields = colList.get("HEADFIELDS");
		String lineFields = colList.get("TABLEFIELDS");
		
		if(hasVersions) {
			if(criteriaList.equals("")) {
				criteriaList = "versionn>="+this.versionn;
			} else {
				criteriaList = "versionn>="+this.versionn+";"+criteriaList;
			}
		}
		
		List<Integer> skippedFields = new ArrayList<Integer>();
		String fieldConnected = "";
		
		boolean hasLineFields = false;
		
		int obj = 0;
		if(!haederFields.equals("")) {
			// Split with limit -1 keeps trailing empty names, so "a##b#" gives a, "", b, "" and
			// records positions 1 and 3 as skipped, while the query asks only for "a, b".
			for(String fieldName : haederFields.split("#", -1)) {
				if(fieldName.equals("")) {
					skippedFields.add(obj);
				} else {
					if(fieldConnected.equals("")) {
						fieldConnected = fieldConnected + fieldName;
					} else {
						fieldConnected = fieldConnected + ", " + fieldName;
					}
				}
				obj++;
			}
		}
		
		if(!lineFields.equals("")) {
			// Unlike the header split, this one drops trailing empty names; obj keeps counting
			// from the header positions, so table columns come after all header columns.
			for(String fieldName : lineFields.split("#")) {
				if(fieldName.equals("")) {
					skippedFields.add(obj);
				} else {
					// This is set only by a non-empty table field, so startQuery gets true in its
					// fourth argument only when at least one table field was requested.
					hasLineFields = true;
					if(fieldConnected.equals("")) {
						fieldConnected = fieldConnected + fieldName;
					} else {
						fieldConnected = fieldConnected + ", " + fieldName;
					}
				}
				obj++;
			}
		}
		
		long timeStampBeginn = System.currentTimeMillis();
		
		EDPQuery edpQuery = sessionAbas.createQuery();

		edpQuery.startQuery(dataBank, "", criteriaList, hasLineFields, fieldConnected);
		
		List<String> resultList = new ArrayList<String>();
		
		while(edpQuery.getNextRecord()) {
			String singleLine = "";
			int fieldPos = 0;
			for(String field : edpQuery.getFields()) {
				// Before each value, one '#' is written for every skipped position reached so far;
				// with skipped [1] and values x, y the line becomes "x##y#". Skipped positions
				// after the last value get no placeholder.
				while(true) {
					if(skippedFields.contains(fieldPos)) {
						singleLine = singleLine + "#";
						fieldPos++;
					} else {
						break;
					}
				}
				
				// Line breaks become '~' so that a record stays on one output line; "\r\n" is
				// replaced first so that it turns into one '~' rather than two.
				singleLine = singleLine + field.replaceAll("\r\n", "~").replaceAll("\n", "~").replaceAll(System.getProperty("line.separator"), "~") + "#";
				fieldPos++;
			}
			resultList.add(singleLine);
		}
		
		// This is taken after the conversion loop, so the reported read time also includes
		// building the lines.
		long timeStampReadData = System.currentTimeMillis();
		
		// The export file name is the output path, then "EDPEXPORT", the data set name, a dot and
		// the ppid.
		super.writeFile(path + "EDPEXPORT" + filename + "." + ppid, resultList);
		
		long timeStampWriteData = System.currentTimeMillis();
		
		if(super.printData)
			for(String s: resultList) {
				System.out.println(s);
			}
		if(super.printTimes)
			System.out.println(filename + " " + resultList.size() + "lines, Lesen " + (timeStampReadData-timeStampBeginn) + "ms " + "Wandeln+Schreiben " + (timeStampWriteData-timeStampReadData) + "ms");
	}
	
	/**
	 * Not needed when both the Fv and Ba options are set while neither a disponent
	 * nor an Anfangstermin-bis is given.
	 */
	@Override
	boolean hasToBeDoneBySelectionCriteria() {
		// A disponent or Anfangstermin-bis equal to a quoted blank counts as not given, the same
		// as an empty string.
		boolean needsJob = true;
		if(observer.getReader().isMitFv() && observer.getReader().isMitBa()) {
			if((observer.getReader().getDisponent().equals("")
					|| observer.getReader().getDisponent().equals("\" \"")) 
					&& (observer.getReader().getAnfangsTerminBis().equals("") 
						|| observer.getReader().getAnfangsTerminBis().equals("\" \""))) {
				needsJob = false;
			}
		}
		return needsJob;
	}	
}
