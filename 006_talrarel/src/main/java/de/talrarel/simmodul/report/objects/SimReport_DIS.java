/*
 * Supplies report cell values for an AbSimDisponent record, with one public method per report
 * entry alias. The constructor adds those aliases to the shared alias map in
 * SimCustomizedClassLoader. Callers use that map to pick a method by entry name and call it
 * reflectively with a SimReportTableParameter and the record. Each value method returns what
 * p.createRowValue builds from its text.
 */
package de.talrarel.simmodul.report.objects;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.data.AbSimDisponent;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportTableParameter;

import java.lang.reflect.Method;

/**
 * Entry point for data interface paths
 * */
@SuppressWarnings("unused")
public class SimReport_DIS {
	
    private SimReport report = null;
    
    public SimReport_DIS(SimReport report) {
        this.report = report;
        // register the alias of every annotated method so entries can be resolved by name
        for(Method aMethod : this.getClass().getMethods()) {
            if(aMethod.isAnnotationPresent(SimMethodNameAlias.class)) {
                String sME = aMethod.getAnnotation(SimMethodNameAlias.class).value();
                // Each alias equals its method name, so registering again on every construction,
                // or from another report class with the same alias, writes the same value.
                SimCustomizedClassLoader.getMethodNameAliasMap().put(sME, aMethod.getName());
            }
        }
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_DIS_ID")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_DIS_ID(SimReportTableParameter p, AbSimDisponent o) {
        // Empty text is kept when o is null, so a missing record gives an empty cell instead of an
        // exception.
        String sV = "";
        if (o != null) {
        	sV = o.getId();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_DIS_IDENT")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_DIS_IDENT(SimReportTableParameter p, AbSimDisponent o) {
        String sV = "";
        if (o != null) {
        	sV = o.getIdentnummer();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_DIS_SUCH")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_DIS_SUCH(SimReportTableParameter p, AbSimDisponent o) {
        String sV = "";
        if (o != null) {
        	sV = o.getSuchwort();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_DIS_NAME")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_DIS_NAME(SimReportTableParameter p, AbSimDisponent o) {
        String sV = "";
        if (o != null) {
            sV = o.getName();
        }
        return p.createRowValue(sV);
    }

    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SPALTE_LEER")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_SPALTE_LEER(SimReportTableParameter p, AbSimDisponent o) {
    	// The record is not consulted, and the cell is always empty.
    	return p.createRowValue("");
    }

	
}
