/*
 * Maps an AbSimAbteilungStamm record to single report cell values, with one public method per
 * report entry. Building an instance adds each method's alias to the shared alias map of
 * SimCustomizedClassLoader. A caller can then turn an entry name into a method name and invoke
 * that method reflectively with a SimReportTableParameter and the record. Each value method passes
 * its text to p.createRowValue and returns the result.
 */
package de.talrarel.simmodul.report.objects;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportTableParameter;

import java.lang.reflect.Method;

/**
 * Entry point for data interface paths
 * */
@SuppressWarnings("unused")
public class SimReport_ABT {
	
    private SimReport report = null;
    
    public SimReport_ABT(SimReport report) {
        this.report = report;
        // register the alias of every annotated method so entries can be resolved by name
        for(Method aMethod : this.getClass().getMethods()) {
            if(aMethod.isAnnotationPresent(SimMethodNameAlias.class)) {
                String sME = aMethod.getAnnotation(SimMethodNameAlias.class).value();
                // getMethods returns public methods only, so an annotated method must stay public
                // to be registered. A repeated alias overwrites its key, but each alias here
                // equals its method name, so the stored value does not change.
                SimCustomizedClassLoader.getMethodNameAliasMap().put(sME, aMethod.getName());
            }
        }
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ABT_IDABT")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ABT_IDABT(SimReportTableParameter p, AbSimAbteilungStamm o) {
        // Starting from an empty string means a null record gives an empty cell instead of an
        // exception.
        String sV = "";
        if (o != null) {
        	sV = o.getId();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ABT_IDENT")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ABT_IDENT(SimReportTableParameter p, AbSimAbteilungStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getIdentnummer();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ABT_SUCH")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ABT_SUCH(SimReportTableParameter p, AbSimAbteilungStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getSuchwort();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ABT_NAME")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ABT_NAME(SimReportTableParameter p, AbSimAbteilungStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getAbteilungName();
        }
        return p.createRowValue(sV);
    }
	   
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SPALTE_LEER")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_SPALTE_LEER(SimReportTableParameter p, AbSimAbteilungStamm o) {
    	return p.createRowValue("");
    }

	
}
