/*
 * Builds report cells for a resource record. The constructor finds each public method marked with
 * SimMethodNameAlias and records its alias and method name in the shared map of
 * SimCustomizedClassLoader, which the sub-entry methods below also use for lookups. Each getter
 * writes one value from the record through createRowValue and returns the parameter object. The
 * two SUB methods move the parameter's entry path index forward one step, hand the next path
 * segment to SimReport_ABT, SimReport_AG or the custom data creator, then move it back. The AG
 * variant also moves the row index forward for each work step.
 */
package de.talrarel.simmodul.report.objects;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportTableCustomDataCreator;
import de.talrarel.simmodul.report.elements.SimReportTableParameter;

import java.lang.reflect.Method;

public class SimReport_RES {

	/**
	 * Handed to every SimReport_ABT and SimReport_AG created by the sub-entry methods.
	 */
	private SimReport report = null;
	
	public SimReport_RES(SimReport report) {
		this.report = report;
		// getMethods returns only public methods, inherited ones included. Each new instance puts
		// the same pairs again, so an alias that is already present is overwritten with the same
		// name.
		Method[] methods = this.getClass().getMethods();
        for (Method method : methods) {
        	if (method.isAnnotationPresent(SimMethodNameAlias.class)) {
        		SimMethodNameAlias alias = method.getAnnotation(SimMethodNameAlias.class);
        		String databaseValueName = alias.value();
        		SimCustomizedClassLoader.getMethodNameAliasMap().put(databaseValueName, method.getName());
        	}
        }
	}
	
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_RES_ID") 
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_RES_ID(SimReportTableParameter param, AbSimRSDaten rs) {
		return param.createRowValue(rs.getId());
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_RES_ART") 
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_RES_ART(SimReportTableParameter param, AbSimRSDaten rs) {
		// The display text comes from a settings key built from the type value. For example, type
		// 2 reads the key "MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_2".
		return param.createRowValue(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" + rs.getArt()));
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_RES_IDENTNR") 
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_RES_IDENTNR(SimReportTableParameter param, AbSimRSDaten rs) {
		return param.createRowValue(rs.getIdentnr());
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_RES_SUCHWORT") 
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_RES_SUCHWORT(SimReportTableParameter param, AbSimRSDaten rs) {
		return param.createRowValue(rs.getSuchwort());
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_RES_NAME") 
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_RES_NAME(SimReportTableParameter param, AbSimRSDaten rs) {
		return param.createRowValue(rs.getBezeichnung());
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_RES_KAP") 
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_RES_KAP(SimReportTableParameter param, AbSimRSDaten rs) {
		String value = String.valueOf(rs.getKapazitaet());
		// The number is passed as text, and the entry is tagged "Integer" before the row value is
		// created.
		param.getEntry().setDataType("Integer");
		return param.createRowValue(value);
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_RES_LGRAD") 
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_RES_LGRAD(SimReportTableParameter param, AbSimRSDaten rs) {
		String value = String.valueOf(rs.getLeistungsgrad());
		param.getEntry().setDataType("Float");
		return param.createRowValue(value);
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_RES_ZEITPLAN") 
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_RES_ZEITPLAN(SimReportTableParameter param, AbSimRSDaten rs) {
		return param.createRowValue(rs.getZpname());
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_RES_FEIN") 
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_RES_FEIN(SimReportTableParameter param, AbSimRSDaten rs) {
		// A resource without fine planning gets an empty cell, and one with fine planning gets the
		// " x " marker.
		String value = "";
        if(rs.isFeinplanen()){
        	value = " x ";
        }
		return param.createRowValue(value);
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_RES_FREETEXT") 
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_RES_FREETEXT(SimReportTableParameter param, AbSimRSDaten rs) {
		return param.createRowValue(rs.getFreitext());
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_RES_PLANMGR") 
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_RES_PLANMGR(SimReportTableParameter param, AbSimRSDaten rs) {
		return param.createRowValue(rs.getPlanmgr());
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_RES_PAKETMIN") 
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_RES_PAKETMIN(SimReportTableParameter param, AbSimRSDaten rs) {
		String value = String.valueOf(rs.getPaketmin());
		param.getEntry().setDataType("Float");
		return param.createRowValue(value);
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_RES_PAKETBILDFRIST") 
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_RES_PAKETBILDFRIST(SimReportTableParameter param, AbSimRSDaten rs) {
		String value = String.valueOf(rs.getPaketbildfrist());
		param.getEntry().setDataType("Float");
		return param.createRowValue(value);
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_RES_ABT") 
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_RES_ABT(SimReportTableParameter param, AbSimRSDaten rs) {
		AbSimAbteilungStamm abteilung = rs.getAbteilung();
		// Saved so the catch block can put the path index back if any step below throws.
		int indexEntryPath = param.getIndexEntryPathMap();
		try {
			SimReport_ABT abt = new SimReport_ABT(report);
			if (abt != null) {
				// Moves to the next path segment, which names the department column to fill. For
				// example, index 0 becomes 1, and element 1 of the path map is read.
				param.setIndexEntryPathMap(param.getIndexEntryPathMap() + 1);
				// A segment starting with "CUSTOM_" is filled from custom data for the department
				// id and does not go through reflection.
				if (param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
					param = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam(
							param, param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()), abteilung.getId());
				} else {
					// The lookup key is "get_" plus the segment. A missing key gives a null name,
					// and getMethod then throws, which the catch below logs.
					String methodName = SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()));
					// getMethod matches parameter types exactly, so the target must declare the
					// runtime class of param and AbSimAbteilungStamm.
					Method method = abt.getClass().getMethod(methodName, param.getClass(), AbSimAbteilungStamm.class);
		            param = (SimReportTableParameter) method.invoke(abt, param, abteilung);
				}
	            // Steps back so the caller sees the index it passed in.
	            param.setIndexEntryPathMap(param.getIndexEntryPathMap() - 1);
			}
		} catch (Exception ex) {
			SimLoggingManager.logErrors("SimReport_RES getCellValuesRes: " + rs.getBezeichnung(), ex);
			// Needed because a throw skips the decrement above, which would leave the index one
			// step ahead.
			param.setIndexEntryPathMap(indexEntryPath);
		}
		return param;
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_RES_AG") 
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_RES_AG(SimReportTableParameter param, AbSimRSDaten rs) {
		// Each work step in the map's key set fills the current row and then moves to the next
		// one, so the order follows the map's key iteration.
		for (AbSimAgDaten agDaten : rs.getAgMap().keySet()) {
			int indexEntryPath = param.getIndexEntryPathMap();
			try {
				SimReport_AG ag = new SimReport_AG(report);
				if (ag != null) {
					param.setIndexEntryPathMap(param.getIndexEntryPathMap() + 1);
					if (param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
						param = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam(
								param, param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()), agDaten.getId());
					} else {
						String methodName = SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()));
						// The parameter types are the runtime classes of param and agDaten, and
						// these must match the declared types of the target method exactly.
						Method method = ag.getClass().getMethod(methodName, param.getClass(), agDaten.getClass());
						param = (SimReportTableParameter) method.invoke(ag, param, agDaten);
					}
					param.setIndexEntryPathMap(param.getIndexEntryPathMap() - 1);
				}
	        } catch (Exception ex) {
	            SimLoggingManager.logErrors("SimReport_RES  getCellValuesRes: " + rs.getBezeichnung(), ex);
	            param.setIndexEntryPathMap(indexEntryPath);
	        }
			 // Runs after a failed step as well, so each work step always takes up one row.
			 param.setIndexRow(param.getIndexRow() + 1);
		}
	    // Undoes the last increment so the index ends on the last written row. For example, with
	    // three steps starting at row 5, rows 5, 6 and 7 are written, and the index goes to 8 and
	    // back to 7. An empty map leaves the row unchanged.
	    if (!rs.getAgMap().isEmpty()) {
	    	param.setIndexRow(param.getIndexRow() - 1);
	    }
	    return param;
	}
	
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SPALTE_LEER") 
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SPALTE_LEER(SimReportTableParameter param, AbSimRSDaten rs) {
		// Writes an empty cell for a spacer column.
		return param.createRowValue("");
	}
	
}
