/*
 * Reads a data set whose database, selection, header fields and table fields all come from the
 * column definitions. It fetches the records through SimAbasRestConnector.readFromAbasQuery and
 * writes each returned row as a '#'-separated line to the export file. Empty field names are not
 * sent to the connector; their positions are remembered so that each output line gets a blank
 * column there. A CRITERIA value of CUSTOM is logged and treated as no criteria, leaving only the
 * optional version filter.
 */
package de.talrarel.simviewer.abas.action.mw;

import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimCommonDispoViewerDataSetReaderMw extends SimDefaultDispoViewerDataSetReaderMw {

	public SimCommonDispoViewerDataSetReaderMw(SimDispoViewerDatasetReaderLoggingWindow_abas loggingWindowAbas, String dataSetName, String dataOutputPath,
			String ppid, SimDispoViewerDatasetReaderObserver_abas observerAbas, String versionNumber) {
		super(loggingWindowAbas, dataSetName, dataOutputPath, ppid, observerAbas, versionNumber);
	}

	@Override
	void writeData(SimAbasRestConnector sessionAbas) throws Exception {		
		//Zuordnung für abas
		Map<String,String> colList = super.getColumnDefinitions(filename);
		String dataBank = colList.get("DB");
		
		boolean hasVersions = colList.get("VERSIONN").equals("1");
		String criteriaList = colList.get("CRITERIA");
		
		// CUSTOM marks a data set that needs its own reader class; this reader falls back to an
		// empty selection after the info log.
		if(criteriaList.equals("CUSTOM")) {
			SimLoggingManager.logInfo("SimCommonDispoViewerDataSetReaderMw -> CUSTOM criteria for " + filename + ", but no class definition found!", 0);
			criteriaList = "";
		}
			
		String haederFields = colList.get("HEADFIELDS");
		String lineFields = colList.get("TABLEFIELDS");
		
		// With no other criteria, the version filter stands alone; otherwise it goes in front,
		// separated by ';'.
		if(hasVersions) {
			if(criteriaList.equals("")) {
				criteriaList = "versionn>="+this.versionn;
			} else {
				criteriaList = "versionn>="+this.versionn+";"+criteriaList;
			}
		}
		
		List<Integer> skippedFields = new ArrayList<Integer>();
		// Header and table field names go to the connector as two separate lists, while skipped
		// positions still count across both, header first.
		List<String> fieldConnectedList = new ArrayList<String>();
		List<String> lineconnectedList = new ArrayList<String>();
		
		int obj = 0;
		if(!haederFields.equals("")) {
			// Limit -1 keeps trailing empty header names, so "a#" records position 1 as skipped.
			for(String fieldName : haederFields.split("#", -1)) {
				if(fieldName.equals("")) {
					skippedFields.add(obj);
				} else {
					fieldConnectedList.add(fieldName);
				}
				obj++;
			}
		}
		
		if(!lineFields.equals("")) {
			// This split drops trailing empty table names, so they record no position.
			for(String fieldName : lineFields.split("#")) {
				if(fieldName.equals("")) {
					skippedFields.add(obj);
				} else {
					lineconnectedList.add(fieldName);
				}
				obj++;
			}
		}
		
		long timeStampBeginn = System.currentTimeMillis();
		 
		List<List<String>> results = sessionAbas.readFromAbasQuery(dataBank, criteriaList, fieldConnectedList, lineconnectedList);
				
		// This is taken right after the query, so, unlike the EDP readers, the conversion of rows
		// is counted in the write time.
		long timeStampReadData = System.currentTimeMillis();
		
		List<String> resultList = new ArrayList<String>();
		
		for(List<String> line : results) {
			String singleLine = "";			
			int fieldPos = 0;
			for(String field : line) {
				// A '#' is written for each skipped position before the next value; with skipped
				// [1] and row x, y the line is "x##y#".
				while(true) {
					if(skippedFields.contains(fieldPos)) {
						singleLine = singleLine + "#";
						fieldPos++;
					} else {
						break;
					}
				}
				
				// Line breaks inside a value become '~' so that one row stays one line; "\r\n" is
				// handled first to yield a single '~'.
				singleLine = singleLine + field.replaceAll("\r\n", "~").replaceAll("\n", "~").replaceAll(System.getProperty("line.separator"), "~") + "#";
				fieldPos++;
			}
			resultList.add(singleLine);
		}
		
		super.writeFile(path + "EDPEXPORT" + filename + "." + ppid, resultList);
		
		long timeStampWriteData = System.currentTimeMillis();
		
		if(super.printData)
			for(String s: resultList) {
				System.out.println(s);
			}
		if(super.printTimes)
			System.out.println(filename + " " + resultList.size() + "lines, Lesen " + (timeStampReadData-timeStampBeginn) + "ms " + "Wandeln+Schreiben " + (timeStampWriteData-timeStampReadData) + "ms");
	}

	@Override
	boolean hasToBeDoneBySelectionCriteria() {
		return true;
	}
}
