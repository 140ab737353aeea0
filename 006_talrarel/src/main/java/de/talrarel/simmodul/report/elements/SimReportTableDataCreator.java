/*
 * Builds the cell matrix and column headers of a report table and attaches the resulting
 * SimReportTable to the report. The constructor first checks the report's two time constraints and
 * turns them into timestamps. Then run picks the entry point and collects the selected GUI objects
 * of the matching business type. For each object it fills one SimReportTableParameter column by
 * column, either through the custom data creator or by calling a getter on the entry point's
 * report class by reflection. Cells holding lists are expanded into several rows and filled down
 * from the rows above, and rows carrying the time-constraint deletion marker are dropped before
 * the matrix and column widths are built.
 */
package de.talrarel.simmodul.report.elements;

import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.report.designer.SimReportEntryComparator;
import de.talrarel.simmodul.report.objects.SimReport_JOB;
import de.talrarel.simmodul.report.objects.SimReport_KUN;
import de.talrarel.simmodul.report.objects.SimReport_PUR;
import de.talrarel.simmodul.report.objects.SimReport_RES;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs as its own thread, so a caller can start it and poll isRunning until the table has been set
 * on the report.
 */
public class SimReportTableDataCreator extends Thread {

	// --- Report ---------------------------------------
	private SimReport         report   = null;
	private String            modul    = "";
	/**
	 * Already true after construction, so a poller sees true even before the thread starts; it
	 * turns false only after setReportTable has run.
	 */
	private boolean           running  = true;

	
	/**
	 * Constructor
	 * @param modul
	 * @param report
	 */
	public SimReportTableDataCreator(final String modul, final SimReport report) {
		super();
		this.modul    = modul;
		this.report   = report;
		this.running  = true;
		
		// Must happen before run, so that incomplete or invalid constraints are cleared and the
		// numeric timestamps are on the report before any row is built.
		this.setTimeConstraints();
	}

	
	/**
	 * Data for SimReportTable
	 */
	public void run() {
		this.running = true;
		
		final String[] columnNames = new String[report.getReportColumnList().size()];
		// Every row array has one slot per column, because each parameter is created with the
		// column count.
		final List<Object[]> rowList = this.getRowsForColumns();
		final Object[][] dataMatrix = new Object[rowList.size()][report.getReportColumnList().size()];
		
		SimReportEntryComparator comparator = new SimReportEntryComparator(true);
		// Sorts the report's column list in place; the header texts and width hints below follow
		// this sorted order.
		Collections.sort(report.getReportColumnList(), comparator);
		
		// --- Erzeuge Strings für SimReportTableHeader ----------------
		for (int i = 0; i < report.getReportColumnList().size(); i++) {
			SimReportEntry entry = report.getReportColumnList().get(i);
			columnNames[i] = entry.getEntryModifiedText();
			// The header padded with three spaces on each side is the starting width hint; for
			// example, header "Menge" gives an 11-character maxWord.
			entry.setMaxWord("   " + entry.getEntryModifiedText() + "   ");
		}
		
		// --- Erzeuge Strings für SimReportTable ----------------------
		for (int row = 0; row < rowList.size(); row++) {
			Object[] column = rowList.get(row);
			for (int col = 0; col < column.length; col++) {
				dataMatrix[row][col] = column[col];
				// A cell's string replaces the width hint only when it is strictly longer, and
				// null cells count as length 0. Example: with maxWord "   Menge   " (11), the cell
				// "1250" keeps it, while "Stückzahl gesamt" (16) replaces it.
				int maxWordLength = 0;
				if (column[col] != null) maxWordLength = column[col].toString().length();
				if (report.getReportColumnList().get(col).getMaxWord().length() < maxWordLength) {
					report.getReportColumnList().get(col).setMaxWord(column[col].toString());
				}
			}
		}
		final SimReportTable reportTable = new SimReportTable(dataMatrix, columnNames, report);
		report.setReportTable(reportTable);
		
		this.running = false;
	}
	
	
	/**
	 * Gibt Daten zurück für die Anzeige in der Tabelle
	 * @return
	 */
	private List<Object[]> getRowsForColumns() {
		List<Object[]> rowList = new ArrayList<Object[]>();
		
		// --- entryPoint -------------------------------------------------------------------------
		if (report.getReportEntryPoint().equals("job"))              rowList = this.getRowsForColumnsJob();
		if (report.getReportEntryPoint().equals("res"))              rowList = this.getRowsForColumnsRes();
		if (report.getReportEntryPoint().equals("pur"))              rowList = this.getRowsForColumnsPur();
		if (report.getReportEntryPoint().equals("kun"))              rowList = this.getRowsForColumnsKun();

	    // --- TimeConstraints: drop rows marked for deletion -------------------------------------
		List<Object[]> removeList = new ArrayList<Object[]>();
		for (Object[] row : rowList) {
			boolean remove = false;
			for (Object object : row) {
				if (object != null) {
					if (object.toString().equals("delete by TimeConstraint")) {
						remove = true;
						break;
					}
				}
			}
			if (remove == false) removeList.add(row);
		}
		rowList = removeList;

		return rowList;
	}
	
	
	/**
	 * Gibt Daten zurück für einen Bericht auf dem Entry Point "JOB"
	 * @return
	 */
	private List<Object[]> getRowsForColumnsJob() {
		List<Object[]> rowList = new ArrayList<Object[]>();
		
		// A null map yields no rows. createGuiObjectDaten runs with the report's filter name
		// before iterating, and only objects whose isSelected is true contribute rows.
		Map<String, ISimModulGuiObject> tmpMap = SimBasic.getGuiObjectMap(modul, "AbSimAuDaten");
		if (tmpMap != null) {
			SimBasic.createGuiObjectDaten(report.getFiltername(), tmpMap);

			Set<String> keySet = tmpMap.keySet();
			for (String key : keySet) {
				ISimModulGuiObject gui = tmpMap.get(key);
				if (gui.isSelected()) {
					// One selected object may add several rows once its list cells are expanded.
					rowList.addAll(this.mergeCellValues(this.getCellValuesJob((AbSimAuDaten)gui.getBO())));
				}
			}
		}
		
		return rowList;
	}
	

	/**
	 * One parameter serves all columns of a single business object, so every column writes into
	 * the same row list, which starts as one row of column-count slots.
	 */
	private List<Object[]> getCellValuesJob(final AbSimAuDaten bo) {
		SimReportTableParameter param = new SimReportTableParameter(report.getReportColumnList().size());
		
		for (int i = 0; i < report.getReportColumnList().size(); i++) {
			param.setEntry(report.getReportColumnList().get(i));
			// Each column starts again at row 0, so the values of different columns for the same
			// object line up in the same rows.
			param.setIndexRow(0);
			try {
				SimReport_JOB reportJob = new SimReport_JOB(report);
				if (reportJob != null) {
					// The field name used for the lookup is taken from position 1 of the entry's
					// path map.
					param.setIndexEntryPathMap(1);
					if (param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
						// Names starting with CUSTOM_ are resolved by the custom data creator,
						// keyed by the object's id, instead of by reflection.
						param = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam(param, param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()), bo.getId());
					}
					else {
						// The name is "get_" plus the path entry, replaced by its value in the
						// alias map. The method is looked up with the exact parameter types
						// (SimReportTableParameter, runtime class of bo) and must return the
						// parameter.
						String methodeName = "get_" + param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap());
						methodeName = SimCustomizedClassLoader.getMethodNameAliasMap().get(methodeName);
						Class<?> reportClass = reportJob.getClass();
						Method method = reportClass.getMethod(methodeName, new Class[]{param.getClass(), bo.getClass()});
						param = (SimReportTableParameter)method.invoke(reportJob, new Object[]{param, bo});
					}
				}
			}
			catch (Exception ex) {
				SimLoggingManager.logErrors("SimReportTableDataCreator   getCellValuesJob: " + bo.getId(), ex);
			}
		}
		
		return param.getRowList();
	}
	

	/**
	 * Gibt Daten zurück für einen Bericht auf dem Entry Point "RES"
	 * @return
	 */
	private List<Object[]> getRowsForColumnsRes() {
		List<Object[]> rowList = new ArrayList<Object[]>();
		
		// Same flow as the job entry point, over AbSimRSDaten objects.
		Map<String, ISimModulGuiObject> tmpMap = SimBasic.getGuiObjectMap(modul, "AbSimRSDaten");
		if (tmpMap != null) {
			SimBasic.createGuiObjectDaten(report.getFiltername(), tmpMap);

			Set<String> keySet = tmpMap.keySet();
			for (String key : keySet) {
				ISimModulGuiObject gui = tmpMap.get(key);
				if (gui.isSelected()) {
					rowList.addAll(this.mergeCellValues(this.getCellValuesRes((AbSimRSDaten)gui.getBO())));
				}
			}
		}
		
		return rowList;
	}
	

	/**
	 * Same per-column dispatch as getCellValuesJob, using SimReport_RES. Failures are also printed
	 * to standard error and logged with the object's Bezeichnung.
	 */
	private List<Object[]> getCellValuesRes(final AbSimRSDaten bo) {
		SimReportTableParameter param = new SimReportTableParameter(report.getReportColumnList().size());
		
		for (int i = 0; i < report.getReportColumnList().size(); i++) {
			param.setEntry(report.getReportColumnList().get(i));
			param.setIndexRow(0);
			try {
				SimReport_RES reportRes = new SimReport_RES(report);
				if (reportRes != null) {
					param.setIndexEntryPathMap(1);
					if (param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
						param = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam(param, param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()), bo.getId());
					}
					else {
						String methodeName = "get_" + param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap());
						methodeName = SimCustomizedClassLoader.getMethodNameAliasMap().get(methodeName);
						Class<?> reportClass = reportRes.getClass();
						Method method = reportClass.getMethod(methodeName, new Class[]{param.getClass(), bo.getClass()});
						param = (SimReportTableParameter)method.invoke(reportRes, new Object[]{param, bo});
					}
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
				SimLoggingManager.logErrors("SimReportTableDataCreator getCellValuesRes: " + bo.getBezeichnung(), ex);
			}
		}
		
		return param.getRowList();
	}
	

	/**
	 * Gibt Daten zurück für einen Bericht auf dem Entry Point "PUR"
	 * @return
	 */
	private List<Object[]> getRowsForColumnsPur() {
		List<Object[]> rowList = new ArrayList<Object[]>();
		
		// Same flow as the job entry point, over AbSimBeschaffDaten objects.
		Map<String, ISimModulGuiObject> tmpMap = SimBasic.getGuiObjectMap(modul, "AbSimBeschaffDaten");
		if (tmpMap != null) {
			SimBasic.createGuiObjectDaten(report.getFiltername(), tmpMap);

			Set<String> keySet = tmpMap.keySet();
			for (String key : keySet) {
				ISimModulGuiObject gui = tmpMap.get(key);
				if (gui.isSelected()) {
					rowList.addAll(this.mergeCellValues(this.getCellValuesPur((AbSimBeschaffDaten)gui.getBO())));
				}
			}
		}
		
		return rowList;
	}
	

	/**
	 * Same per-column dispatch using SimReport_PUR; failures are printed and logged with the
	 * object's SimKey.
	 */
	private List<Object[]> getCellValuesPur(final AbSimBeschaffDaten bo) {
		SimReportTableParameter param = new SimReportTableParameter(report.getReportColumnList().size());
		
		for (int i = 0; i < report.getReportColumnList().size(); i++) {
			param.setEntry(report.getReportColumnList().get(i));
			param.setIndexRow(0);
			try {
				SimReport_PUR reportPur = new SimReport_PUR(report);
				if (reportPur != null) {
					param.setIndexEntryPathMap(1);
					if (param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
						param = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam(param, param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()), bo.getId());
					}
					else {
						String methodeName = "get_" + param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap());
						methodeName = SimCustomizedClassLoader.getMethodNameAliasMap().get(methodeName);
						Class<?> reportClass = reportPur.getClass();
						Method method = reportClass.getMethod(methodeName, new Class[]{param.getClass(), bo.getClass()});
						param = (SimReportTableParameter)method.invoke(reportPur, new Object[]{param, bo});
					}
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
				SimLoggingManager.logErrors("SimReportTableDataCreator getCellValuesPur: " + bo.getSimKey(), ex);
			}
		}
		
		return param.getRowList();
	}
	

	/**
	 * Gibt Daten zurück für einen Bericht auf dem Entry Point "KUN"
	 * @return
	 */
	private List<Object[]> getRowsForColumnsKun() {
		List<Object[]> rowList = new ArrayList<Object[]>();
		
		// Same flow as the job entry point, over AbSimKdAuPosDaten objects.
		Map<String, ISimModulGuiObject> tmpMap = SimBasic.getGuiObjectMap(modul, "AbSimKdAuPosDaten");
		if (tmpMap != null) {
			SimBasic.createGuiObjectDaten(report.getFiltername(), tmpMap);

			Set<String> keySet = tmpMap.keySet();
			for (String key : keySet) {
				ISimModulGuiObject gui = tmpMap.get(key);
				if (gui.isSelected()) {
					rowList.addAll(this.mergeCellValues(this.getCellValuesKun((AbSimKdAuPosDaten)gui.getBO())));
				}
			}
		}
		
		return rowList;
	}
	

	/**
	 * Same per-column dispatch using SimReport_KUN; failures are logged with the object's
	 * Verwendung.
	 */
	private List<Object[]> getCellValuesKun(final AbSimKdAuPosDaten bo) {
		SimReportTableParameter param = new SimReportTableParameter(report.getReportColumnList().size());
		
		for (int i = 0; i < report.getReportColumnList().size(); i++) {
			param.setEntry(report.getReportColumnList().get(i));
			param.setIndexRow(0);
			try {
				SimReport_KUN reportKun = new SimReport_KUN(report);
				if (reportKun != null) {
					param.setIndexEntryPathMap(1);
					if (param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
						param = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam(param, param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()), bo.getId());
					}
					else {
						String methodeName = "get_" + param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap());
						methodeName = SimCustomizedClassLoader.getMethodNameAliasMap().get(methodeName);
						Class<?> reportClass = reportKun.getClass();
						Method method = reportClass.getMethod(methodeName, new Class[]{param.getClass(), bo.getClass()});
						param = (SimReportTableParameter)method.invoke(reportKun, new Object[]{param, bo});
					}
				}
			}
			catch (Exception ex) {
				SimLoggingManager.logErrors("SimReportTableDataCreator  getCellValuesKun: " + bo.getVerwendung(), ex);
			}
		}
		
		return param.getRowList();
	}
	
	
	/**
	 * Returns an empty list when expansion yields no rows.
	 */
	private List<Object[]> mergeCellValues(final List<Object[]> rowList) {
		// --- Collect list of rows with arrays and unpacked arrays -----
		List<Object[]> rowListMerged = new ArrayList<Object[]>();
		// Rows without list cells pass through unchanged, while rows with lists are replaced by
		// their expanded rows at the same position.
		for (int r = 0; r < rowList.size(); r++) {
			Object[] row = rowList.get(r);
			if (rowHasArrays(row)) {
				List<Object[]> rowListAuf = generateRowListAufgeklappt(row);
				for (Object[] obList : rowListAuf) {
					rowListMerged.add(obList);
				}
			}
			else {
				rowListMerged.add(row);
			}
		}

		// Returning early avoids get(0) on an empty list.
		if (rowListMerged.isEmpty()) return rowListMerged;
		// Ergänze null-Werte aus der vorherigen Zeile
		Object[] ob = rowListMerged.get(0);
		// Fill-down applies only to columns whose first merged row is non-null. Each null cell
		// takes the value of the row above, which may itself have been filled. Example: [A,x],
		// [null,y], [null,z] become [A,x], [A,y], [A,z].
		for (int i = 0; i < ob.length; i++) {
			if (ob[i] != null) {
				for (int r = 1; r < rowListMerged.size(); r++) {
					Object[] obR = rowListMerged.get(r);
					if (obR[i] == null) obR[i] = rowListMerged.get(r-1)[i];
				}
			}
		}

		
		return rowListMerged;
	}
	
	
	private List<Object[]> generateRowListAufgeklappt(final Object[] row) {
		List<Object[]> covertedRowRekurs = new ArrayList<Object[]>();
		
		// --- Bestimme rowsCount von <simgroup> (Array) ----------
		int maxRowsCount = 0;
		for (Object object : row) {
			if (object instanceof ArrayList) {
				int tmpLength = ((ArrayList)object).size();
				if (tmpLength > maxRowsCount) maxRowsCount = tmpLength;
			}
		}
		// --- Generiere neue rows --------------------------------
		for (int r = 0; r < maxRowsCount; r++) {
			int col = 0;
			Object[] convertedRow = new Object[row.length];
			for (Object object : row) {
				if (object instanceof ArrayList) {
					// --- Create rows -------------
					if (r < ((ArrayList)object).size()) convertedRow[col] = ((ArrayList)object).get(r);
					else                                convertedRow[col] = null;
				}
				else {
					// --- Create emtiy rows -------
					if (r == 0)    convertedRow[col] = object;
					else           convertedRow[col] = null;
				}
				col++;
			}
			// --- Füge row zur rowList hinzu -------------
			if (rowHasArrays(convertedRow)) {
				List<Object[]> serverList = generateRowListAufgeklappt(convertedRow);
				for (Object[] obList : serverList) {
					covertedRowRekurs.add(obList);
				}
			}
			else covertedRowRekurs.add(convertedRow);
		}
		
		return covertedRowRekurs;
	}
	
	
	/**
	 * True as soon as one cell is an ArrayList; other List types and nulls do not count.
	 */
	private boolean rowHasArrays(final Object[] row) {
		boolean rowHasArrays = false;
		for (Object object : row) {
			if (object instanceof ArrayList) {
				rowHasArrays = true;
				break;
			}
		}
		return rowHasArrays;
	}

	
	public boolean isRunning() {
		return running;
	}
	
	
	/**
	 * Each of the two constraints is handled alone. If any of key, operator or value is set, all
	 * three are cleared when the key or operator is empty or the value fails validation. Example:
	 * key "X", operator "", value "+2" are all cleared, giving timestamp 0.
	 */
	private void setTimeConstraints() {
		
		if (    !report.getTimeConstraintKey1().equals("") 
			 || !report.getTimeConstraintOp1().equals("") 
			 || !report.getTimeConstraintValue1().equals("")) {
			if (    report.getTimeConstraintKey1().equals("") 
				 || report.getTimeConstraintOp1().equals("") 
				 || dateIsValidReportDate(report.getTimeConstraintOp1(), report.getTimeConstraintValue1()) == false) {
				report.setTimeConstraintKey1("");
				report.setTimeConstraintOp1("");
				report.setTimeConstraintValue1("");
			}
		}
		if (    !report.getTimeConstraintKey2().equals("") 
			 || !report.getTimeConstraintOp2().equals("") 
			 || !report.getTimeConstraintValue2().equals("")) {
			if (    report.getTimeConstraintKey2().equals("") 
				 || report.getTimeConstraintOp2().equals("") 
				 || dateIsValidReportDate(report.getTimeConstraintOp2(), report.getTimeConstraintValue2()) == false) {
				report.setTimeConstraintKey2("");
				report.setTimeConstraintOp2("");
				report.setTimeConstraintValue2("");
			}
		}

		// Cleared values are "", which getLongFromDate maps to 0.
		report.setTimeConstraint1(this.getLongFromDate(report.getTimeConstraintValue1()));
		report.setTimeConstraint2(this.getLongFromDate(report.getTimeConstraintValue2()));
	}
	
	
	/**
	 * Prüft mit Parser, ob es ein gültiges Datum ist oder Datum leer oder !leer
	 * 
	 * @param op
	 * @param test
	 * @return
	 */
	private boolean dateIsValidReportDate(final String op, final String test) {
		boolean dateIsValid = true;
		// The last underscore-separated part of the operator decides this check. If it is LEER or
		// NICHTLEER, no date is needed and any value passes.
		if (op.split("_")[op.split("_").length-1].equals("LEER") == false && op.split("_")[op.split("_").length-1].equals("NICHTLEER") == false) {
			// Otherwise a value is valid when SimDate parses it to a non-zero timestamp, when it
			// is a single ".", or when it is a sign followed by an integer. So "-7" passes, while
			// "+", "+x" and "abc" fail.
			if (SimDate.getTimestamp(test) != 0 || test.equals(".")) { 
			}
			else {
				if (test.startsWith("+") || test.startsWith("-")) {
					if (test.length() <= 1 || this.stringIsInteger(test.substring(1)) == false) {
						dateIsValid = false;
					}
				}
				else {
					dateIsValid = false;
				}
			}
		}
		return dateIsValid;
	}
	
	
	/**
	 * 
	 * @param str
	 * @return
	 */
	private boolean stringIsInteger(final String str) {
		// Anything Integer.parseInt rejects, including numbers outside int range such as
		// "99999999999", counts as not an integer.
		try {
			Integer.parseInt(str);
		}
		catch (NumberFormatException ex){
			return false;
		}
		return true;
	}
	
	
	
	/**
	 * Gibt "0" zurück oder ein Long
	 * 
	 * 
	 * @param dateString
	 * @return
	 */
	private long getLongFromDate(String dateString) { 
		long date =  0;
		// Empty input yields 0.
		if (dateString.equals("") == false) {
			date =  SimDate.getTimestamp(dateString);
			// A timestamp of 0 means the string is not a date. The result then becomes today's
			// date, rebuilt from day, month and year, and is shifted by whole days.
			if (date == 0) {
				long now = System.currentTimeMillis();
				date = SimDate.getTimestamp(SimDate.getDd(now) + "." + SimDate.getMm(now) + "." + SimDate.getYyyy(now));
				if (dateString.equals(".") == false) {
					// "." stays today. "+3" adds 3 × 86400000 = 259200000 ms. Any other first
					// character subtracts the number after it, so "-2" goes back 172800000 ms. A
					// number that cannot be parsed leaves today.
					if (dateString.substring(0, 1).equals("+")) {
						try {
							date = date + (Integer.parseInt(dateString.substring(1)) * 86400000L);
						}
						catch (Exception ex) {}
					}
					else {
						try {
							date = date - (Integer.parseInt(dateString.substring(1)) * 86400000L);
						}
						catch (Exception ex) {}
					}
				}
			}
			else {
				// A parsed date is reduced to the timestamp of its dd.mm.yyyy form, so constraints
				// compare by whole days.
				date = SimDate.getTimestamp(SimDate.getDd(date) + "." + SimDate.getMm(date) + "." + SimDate.getYyyy(date));
			}
		}
		return date;
	}

}
