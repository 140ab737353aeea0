/*
 * Reads the data set through an EDP query and writes each record as a '#'-separated line into an
 * export file. The selection always contains einplan=1 plus fixed bsart, bsres and filing mode
 * conditions, and adds an upper bound on tsterm when the reader has an Anfangstermin-bis. Field
 * lists, skipped positions and the line format follow the column definitions from
 * getColumnDefinitions, so empty field names leave blank columns in the output.
 * hasToBeDoneBySelectionCriteria always answers true.
 */
package de.talrarel.simviewer.abas.action.edp;

import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderEdpUVDATEN extends SimDefaultDispoViewerDataSetReaderEdp {

	public SimDispoViewerDataSetReaderEdpUVDATEN(EDPSession sessionAbas, SimDispoViewerDatasetReaderLoggingWindow_abas loggingWindowAbas, String dataSetName,
			String dataOutputPath, String ppid, SimDispoViewerDatasetReaderObserver_abas observerAbas, String versionNumber) {
		super(sessionAbas, loggingWindowAbas, dataSetName, dataOutputPath, ppid, observerAbas, versionNumber);	
	}

	@Override
	void writeData(EDPSession sessionAbas) throws Exception {
		Map<String,String> colList = super.getColumnDefinitions(filename);
		String dataBank = colList.get("DB");
		
		boolean hasVersions = colList.get("VERSIONN").equals("1");
		String criteriaList = "einplan=1";
		
		// Both an empty string and a quoted blank mean no end date; otherwise a value X turns the
		// selection into "einplan=1;tsterm<=X".
		if(!observer.getReader().getAnfangsTerminBis().equals("") && !observer.getReader().getAnfangsTerminBis().equals("\" \"")) {
			criteriaList =criteriaList + ";tsterm<=" + observer.getReader().getAnfangsTerminBis();
		}
		
		// This is appended after the optional tsterm bound, so it always ends the selection; with
		// version filtering on and versionn 3, the final string starts "versionn>=3;einplan=1".
		criteriaList = criteriaList + ";bsart=(Relocation);bsres=(Procurement);@filingmode=(Active)";
		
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
			// Limit -1 keeps trailing empty header names, so each of them still records a skipped
			// position.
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
			// Trailing empty table names are dropped here; positions continue after the header
			// columns.
			for(String fieldName : lineFields.split("#")) {
				if(fieldName.equals("")) {
					skippedFields.add(obj);
				} else {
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
				// Each skipped position that is reached before the next value gets a bare '#', so
				// the value lands in its defined column.
				while(true) {
					if(skippedFields.contains(fieldPos)) {
						singleLine = singleLine + "#";
						fieldPos++;
					} else {
						break;
					}
				}
				
				// '~' stands in for line breaks, so each record fits on one line of the export
				// file.
				singleLine = singleLine + field.replaceAll("\r\n", "~").replaceAll("\n", "~").replaceAll(System.getProperty("line.separator"), "~") + "#";
				fieldPos++;
			}
			resultList.add(singleLine);
		}
		
		// This timestamp follows the conversion loop, so the reading time covers the query and the
		// line building together.
		long timeStampReadData = System.currentTimeMillis();
		
		// The result goes to path + "EDPEXPORT" + data set name + "." + ppid.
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
	 * Orders always have to be loaded.
	 */
	@Override
	boolean hasToBeDoneBySelectionCriteria() {
		return true;
	}	
}
