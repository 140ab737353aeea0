/*
 * Reads a freely defined data set through SimAbasRestConnector.readFromAbasQuery using only header
 * fields. It writes an export file that starts with three description rows before the data rows.
 * These rows hold the field names, one description per column built by getCustomDescLine from
 * DESCRIPTONS with MEANINGS as fallback, and the types, each ending with '#'. The data rows use
 * the same '#'-separated format as the other readers, with blank columns at the positions of empty
 * header names.
 */
package de.talrarel.simviewer.abas.action.mw;

import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimCustomDispoViewerDataSetReaderMw extends SimDefaultDispoViewerDataSetReaderMw {

	public SimCustomDispoViewerDataSetReaderMw(SimDispoViewerDatasetReaderLoggingWindow_abas loggingWindowAbas, String dataSetName, String dataOutputPath,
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
		
		// A CUSTOM selection is logged and replaced by an empty one, so only the optional version
		// filter limits the query.
		if(criteriaList.equals("CUSTOM")) {
			SimLoggingManager.logInfo("SimCommonDispoViewerDataSetReaderMw -> CUSTOM criteria for " + filename + ", but no class definition found!", 0);
			criteriaList = "";
		}
		
		String haederFields = colList.get("HEADFIELDS");
		String lineFields = colList.get("TABLEFIELDS");
				
		// TYPES, MEANINGS, DESCRIPTONS and FIELDNAMES are used only for the three description rows
		// written before the data.
		String typeFields = colList.get("TYPES");
		String meaningFields = colList.get("MEANINGS");
		String descriptionFields = colList.get("DESCRIPTONS");
		String fieldNames = colList.get("FIELDNAMES");
			
		if(hasVersions) {
			if(criteriaList.equals("")) {
				criteriaList = "versionn>="+this.versionn;
			} else {
				criteriaList = "versionn>="+this.versionn+";"+criteriaList;
			}
		}
			
		List<Integer> skippedFields = new ArrayList<Integer>();
		List<String> fieldConnectedList = new ArrayList<String>();
		
		int obj = 0;
		// Without limit -1, trailing empty names are dropped and record no skipped position; this
		// reader has no table fields.
		for(String fieldName : haederFields.split("#")) {
			if(fieldName.equals("")) {
				skippedFields.add(obj);
			} else {
				fieldConnectedList.add(fieldName);
			}
			obj++;
		}
		
		long timeStampBeginn = System.currentTimeMillis();
		 
		// null is passed for the table field list because only header fields are read.
		List<List<String>> results = sessionAbas.readFromAbasQuery(dataBank, criteriaList, fieldConnectedList, null);
					
		// The read time covers only the query; building the rows is counted in the write time.
		long timeStampReadData = System.currentTimeMillis();
			
		List<String> resultList = new ArrayList<String>();
			
		// The three description rows come first, in this order: names, descriptions, types; data
		// rows are appended after them.
		resultList.add(fieldNames + "#");
		resultList.add(getCustomDescLine(meaningFields, descriptionFields));
		resultList.add(typeFields + "#");
		
		for(List<String> line : results) {
			String singleLine = "";			
			int fieldPos = 0;
			for(String field : line) {
				// A bare '#' is written for each skipped position reached before the next value,
				// so that values keep their defined columns.
				while(true) {
					if(skippedFields.contains(fieldPos)) {
						singleLine = singleLine + "#";
						fieldPos++;
					} else {
						break;
					}
				}
					
				// Line breaks are turned into '~' so that each row stays on one line of the file.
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

	/**
	 * Builds the description line: the description per column where one is given, otherwise its meaning.
	 */
	private String getCustomDescLine(String meaningFields, String descriptionFields) {
		String retVal = "";
		// split drops trailing empty descriptions, and the length check then treats them like
		// empty ones: meanings "m1#m2#m3" with descriptions "#d2#" give "m1#d2#m3#".
		String[] meanings = meaningFields.split("#");
		String[] descriptions = descriptionFields.split("#");
		
		// The loop runs over the meanings, so the column count follows MEANINGS and extra
		// descriptions are ignored.
		for(int b=0; b<meanings.length; b++) {
			if(descriptions.length > b) {
				if(descriptions[b].equals("")) {
					retVal = retVal + meanings[b] + "#";
				} else {
					retVal = retVal + descriptions[b] + "#";
				}
			} else {
				retVal = retVal + meanings[b] + "#";
			}
		}
		return retVal;
	}

	@Override
	boolean hasToBeDoneBySelectionCriteria() {
		return true;
	}
}
