/*
 * Supplies report cell values for an AbSimKdStamm record, with one public method per report entry
 * alias, and adds those aliases to the shared alias map of SimCustomizedClassLoader when
 * constructed. Callers resolve an entry name through that map and invoke the method reflectively
 * with a SimReportTableParameter and a record. Each value method returns p.createRowValue of its
 * text, which is empty for a null record.
 */
package de.talrarel.simmodul.report.objects;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportTableParameter;

import java.lang.reflect.Method;

/**
 * Entry point for data interface paths
 * */
@SuppressWarnings("unused")
public class SimReport_KD {
	
    private SimReport report = null;
    
    public SimReport_KD(SimReport report) {
        this.report = report;
        // register the alias of every annotated method so entries can be resolved by name
        for(Method aMethod : this.getClass().getMethods()) {
            if(aMethod.isAnnotationPresent(SimMethodNameAlias.class)) {
                String sME = aMethod.getAnnotation(SimMethodNameAlias.class).value();
                // Both SPALTE_LEER overloads share one alias, so this put runs twice with the same
                // method name. The map holds only a name, so telling the overloads apart depends
                // on the parameter classes used at lookup.
                SimCustomizedClassLoader.getMethodNameAliasMap().put(sME, aMethod.getName());
            }
        }
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_KD_IDKUN")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KD_IDKUN(SimReportTableParameter p, AbSimKdStamm o) {
        // An empty default means a null record gives an empty cell.
        String sV = "";
        if (o != null) {
        	sV = o.getId();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_KD_IDENT")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KD_IDENT(SimReportTableParameter p, AbSimKdStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getKundenidentnummer();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_KD_SUCH")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KD_SUCH(SimReportTableParameter p, AbSimKdStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getSuchwort();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_KD_NAME")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KD_NAME(SimReportTableParameter p, AbSimKdStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getKundenname();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_KD_FREETEXT")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_KD_FREETEXT(SimReportTableParameter p, AbSimKdStamm o) {
        String sV = "";
        if (o != null) {
        	// Free text is passed on unchanged, exactly as the record returns it.
        	sV = o.getFreitext();
        }
        return p.createRowValue(sV);
    }

    /**
     * The second parameter type is AbSimKdAuPosDaten here; the overload below takes AbSimKdStamm
     * so lookups with either class find an empty-column entry on this class.
     */
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SPALTE_LEER")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_SPALTE_LEER(SimReportTableParameter p, AbSimKdAuPosDaten o) {
    	// Ignores o and returns an empty cell for any record, null included.
    	return p.createRowValue("");
    }

    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SPALTE_LEER")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_SPALTE_LEER(SimReportTableParameter p, AbSimKdStamm o) {
    	// Gives the same empty result as the overload above; only the declared record class
    	// differs.
    	return p.createRowValue("");
    }

	
}
