/*
 * Supplies report cell values for an AbSimAgStamm record, with one public method per report entry
 * alias. The constructor adds those aliases to the shared map of SimCustomizedClassLoader, so
 * entry names can be turned into method names for reflective calls. Every value method returns
 * p.createRowValue of its text.
 */
package de.talrarel.simmodul.report.objects;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.data.AbSimAgStamm;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportTableParameter;

import java.lang.reflect.Method;

/**
 * Entry point for data interface paths
 * */
@SuppressWarnings("unused")
public class SimReport_AGS {
	
    private SimReport report = null;
    
    public SimReport_AGS(SimReport report) {
        this.report = report;
        // register the alias of every annotated method so entries can be resolved by name
        for(Method aMethod : this.getClass().getMethods()) {
            if(aMethod.isAnnotationPresent(SimMethodNameAlias.class)) {
                String sME = aMethod.getAnnotation(SimMethodNameAlias.class).value();
                // This class and other report classes all register
                // get_MODUL_REPORT_ENTRY_SPALTE_LEER; the later put wins, but the stored method
                // name is the same either way.
                SimCustomizedClassLoader.getMethodNameAliasMap().put(sME, aMethod.getName());
            }
        }
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AGS_IDENTNR")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_AGS_IDENTNR(SimReportTableParameter p, AbSimAgStamm o) {
        // A null record gives an empty cell; otherwise the identifier number text is used.
        String sV = "";
        if (o != null) {
        	sV = o.getAgIdentNummer();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AGS_SUCH")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_AGS_SUCH(SimReportTableParameter p, AbSimAgStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getSuchwort();
        }
    	return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AGS_NAME")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_AGS_NAME(SimReportTableParameter p, AbSimAgStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getAgstammName();
        }
    	return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SPALTE_LEER")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_SPALTE_LEER(SimReportTableParameter p, AbSimAgStamm o) {
    	// Ignores the record entirely, so even a null o gives an empty cell.
    	return p.createRowValue("");
    }

	
}
