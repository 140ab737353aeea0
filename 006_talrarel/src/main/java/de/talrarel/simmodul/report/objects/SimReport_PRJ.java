/*
 * Produces report table cells for an AbSimExtern record, using the same alias registration as the
 * other report classes. Each getter reads one field of the record, or uses an empty string when
 * the record is null, and passes it to createRowValue.
 */
package de.talrarel.simmodul.report.objects;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportTableParameter;

import java.lang.reflect.Method;

public class SimReport_PRJ {

	// Parent
	private SimReport report = null;

	/**
	 * Konstruktor
	 *
	 */
	public SimReport_PRJ(SimReport report) {
		this.report = report;
		// Registration writes into the map shared with SimReport_MA, so aliases from both classes
		// live under one key space.
		Method[] methods = this.getClass().getMethods();
		for (Method method : methods) {
			if (method.isAnnotationPresent(SimMethodNameAlias.class)) {
				SimMethodNameAlias annotInstance = (SimMethodNameAlias) method
						.getAnnotation(SimMethodNameAlias.class);
				String jsonEntryPath = (String) annotInstance.value();
				SimCustomizedClassLoader.getMethodNameAliasMap().put(jsonEntryPath, method.getName());
			}
		}
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PRJ_ID")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PRJ_ID(SimReportTableParameter param, AbSimExtern extern) {
		String cellValue = "";
		// A null extern still produces a cell, holding an empty string.
		if (extern != null) {
			cellValue = extern.getId();
		}
		param = param.createRowValue(cellValue);
		return param;
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PRJ_IDENT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PRJ_IDENT(SimReportTableParameter param, AbSimExtern extern) {
		String cellValue = "";
		if (extern != null) {
			cellValue = extern.getNummer();
		}
		param = param.createRowValue(cellValue);
		return param;
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PRJ_SUCH")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PRJ_SUCH(SimReportTableParameter param, AbSimExtern extern) {
		String cellValue = "";
		if (extern != null) {
			cellValue = extern.getSuchwort();
		}
		param = param.createRowValue(cellValue);
		return param;
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PRJ_NAME")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PRJ_NAME(SimReportTableParameter param, AbSimExtern extern) {
		String cellValue = "";
		if (extern != null) {
			cellValue = extern.getName();
		}
		param = param.createRowValue(cellValue);
		return param;
	}

	/**
	 * SimReport_MA registers this alias too; both map it to the same method name, so whichever
	 * constructor runs last leaves an identical entry.
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SPALTE_LEER")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SPALTE_LEER(SimReportTableParameter param,
			AbSimExtern extern) {
		param = param.createRowValue("");
		return param;
	}

}
