/*
 * Produces report table cells for an AbSimMADaten record. The constructor stores each
 * SimMethodNameAlias value with its method's name in SimCustomizedClassLoader's shared alias map,
 * so callers can turn a "get_"-prefixed entry path into a method name and invoke it reflectively.
 * Each getter returns the parameter produced by createRowValue, which callers must keep.
 */
package de.talrarel.simmodul.report.objects;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.data.AbSimMADaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportTableCustomDataCreator;
import de.talrarel.simmodul.report.elements.SimReportTableParameter;

import java.lang.reflect.Method;

public class SimReport_MA {

	// Parent
	private SimReport report = null;
	
	/**
	 * Konstruktor
	 *
	 */
	public SimReport_MA(SimReport report) {
		this.report = report;	
		// getMethods also yields inherited public methods, but only annotated ones are registered;
		// an existing key is overwritten.
		Method[] methods = this.getClass().getMethods();
		for (Method method : methods) {
			if (method.isAnnotationPresent(SimMethodNameAlias.class)) {
                SimMethodNameAlias annotInstance = (SimMethodNameAlias) method.getAnnotation(SimMethodNameAlias.class);
                String jsonEntryPath = (String) annotInstance.value();
                SimCustomizedClassLoader.getMethodNameAliasMap().put(jsonEntryPath, method.getName());
			}
		}
	}
	
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_MA_IDMA")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_MA_IDMA(SimReportTableParameter param, AbSimMADaten ma) {
		param = param.createRowValue(ma.getIdMAStamm());
		return param;
	}
	
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_MA_RES")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_MA_RES(SimReportTableParameter param, AbSimMADaten ma) {
		// A missing cache entry leaves res null; the resulting exception is caught below, logged,
		// and param is returned.
		AbSimRSDaten res = (AbSimRSDaten) AbSimRSDaten.getCache().get(ma.getIdMAStamm());
		try {
			SimReport_RES reportClass = new SimReport_RES(this.report);
			if(reportClass != null) {
				//innere Ebene
				param.setIndexEntryPathMap(param.getIndexEntryPathMap() + 1);
				try {
				if (param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
					param = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam(param, param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()), res.getId());
				} else {
					String reportMethodName = SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()));
					// Lookup uses the runtime classes of param and res, so a differently declared
					// target is not found and only logged.
					Method method = reportClass.getClass().getMethod(reportMethodName, param.getClass(), res.getClass());
					param = (SimReportTableParameter) method.invoke(reportClass, param, res);
				}
				} finally {
				//outer Ebene
				param.setIndexEntryPathMap(param.getIndexEntryPathMap() - 1);
				}
			}
		} catch (final Exception fe) {
			SimLoggingManager.logErrors("SimReport_MA   getCellValuesRes: " + (res != null ? res.getBezeichnung() : null), fe);
		}
		return param;
	}
	
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SPALTE_LEER")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SPALTE_LEER(SimReportTableParameter param, AbSimMADaten ma) {
		param = param.createRowValue("");
		return param;
	}
}
