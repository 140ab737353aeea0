/*
 * Supplies report cell values for an AbSimFMDaten record and can step one level into the linked
 * AbSimRSDaten record. The SUB_FM_RES entry reads the next element of the entry path and passes it
 * either to the custom data creator or to a SimReport_RES method found through the shared alias
 * map. The path index held in p is moved forward for that step and then put back, so callers see
 * it unchanged.
 */
package de.talrarel.simmodul.report.objects;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.data.AbSimFMDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportTableCustomDataCreator;
import de.talrarel.simmodul.report.elements.SimReportTableParameter;

import java.lang.reflect.Method;

/**
 * Entry point for data interface paths
 * */
@SuppressWarnings("unused")
public class SimReport_FM {
	
    /**
     * Handed on to the SimReport_RES instance built for nested entries.
     */
    private SimReport report = null;
    
    public SimReport_FM(SimReport report) {
        this.report = report;
        // register the alias of every annotated method so entries can be resolved by name
        for(Method aMethod : this.getClass().getMethods()) {
            if(aMethod.isAnnotationPresent(SimMethodNameAlias.class)) {
                String sME = aMethod.getAnnotation(SimMethodNameAlias.class).value();
                SimCustomizedClassLoader.getMethodNameAliasMap().put(sME, aMethod.getName());
            }
        }
    }
    
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_FM_IDFM")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_FM_IDFM(SimReportTableParameter p, AbSimFMDaten o) {
		return p.createRowValue(o.getIdFMStamm());
    }

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_FM_ANZ")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_FM_ANZ(SimReportTableParameter p, AbSimFMDaten o) {
		String sV = String.valueOf(o.getAnzahl());
		// datatype
		p.getEntry().setDataType("Integer");
		return p.createRowValue(sV);
	}
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_FM_RES")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_FM_RES(SimReportTableParameter p, AbSimFMDaten o) {
        AbSimRSDaten rs;
        // A cache miss leaves rs null, which then fails inside the try below and ends in the
        // catch.
        rs = AbSimRSDaten.getCache().get(o.getIdFMStamm());
    	int indexEntryPath = p.getIndexEntryPathMap();
    	try {
            // Built before the alias lookup, because its constructor is what puts the
            // SimReport_RES aliases into the shared map.
            SimReport_RES rRESC = new SimReport_RES(this.report);
        	if (rRESC != null) {
                // nextEntry
                p.setIndexEntryPathMap(p.getIndexEntryPathMap() + 1);
                if (p.getEntry().getEntryPathMap().get(p.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
                    p = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam(p, p.getEntry().getEntryPathMap().get(p.getIndexEntryPathMap()), rs.getId());
                }
                else {
                    // Example: if the index moved from 2 to 3 and the path element at 3 is S, the
                    // alias get_S is looked up. getMethod then needs parameter types that exactly
                    // match the runtime classes of p and rs.
                    String sME = SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + p.getEntry().getEntryPathMap().get(p.getIndexEntryPathMap()));
                    Method m = rRESC.getClass().getMethod(sME, p.getClass(), rs.getClass());
                    p = (SimReportTableParameter) m.invoke(rRESC, p, rs);
                }
                // setBackEntry
                p.setIndexEntryPathMap(p.getIndexEntryPathMap() - 1);
        	}
    	}
    	catch (Exception Ex) {
    		// Restores the index saved before the increment, since the failure may have happened
    		// after it moved.
    		p.setIndexEntryPathMap(indexEntryPath);
    		SimLoggingManager.logErrors("SimReport_FM   getCellValuesRes: " + (rs != null ? rs.getBezeichnung() : ""), Ex);
    	}
        
        return p;
    }
	
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SPALTE_LEER")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_SPALTE_LEER(SimReportTableParameter p, AbSimFMDaten o) {
    	return p.createRowValue("");
    }

	
}
