/*
 * Supplies report cell values for an AbSimArtikelStamm record, with one public method per report
 * entry alias, covering identity, naming, lock and base-article fields. Building an instance adds
 * every annotated method's alias to the shared alias map of SimCustomizedClassLoader. Callers use
 * that map to resolve an entry name and invoke the matching method reflectively with a
 * SimReportTableParameter and the record. Most methods copy the text of one getter. The
 * lock-effect entry instead translates its code through AppSettings, and the empty-column entry
 * ignores the record.
 */
package de.talrarel.simmodul.report.objects;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportTableParameter;

import java.lang.reflect.Method;

/**
 * Entry point for data interface paths
 * */
@SuppressWarnings("unused")
public class SimReport_ART {
	
    private SimReport report = null;
    
    public SimReport_ART(SimReport report) {
        this.report = report;
        // register the alias of every annotated method so entries can be resolved by name
        for(Method aMethod : this.getClass().getMethods()) {
            if(aMethod.isAnnotationPresent(SimMethodNameAlias.class)) {
                String sME = aMethod.getAnnotation(SimMethodNameAlias.class).value();
                // getMethods sees only public annotated methods. A duplicate alias overwrites its
                // key with the same method name, because each alias equals its method's name.
                SimCustomizedClassLoader.getMethodNameAliasMap().put(sME, aMethod.getName());
            }
        }
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ART_IDART")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ART_IDART(SimReportTableParameter p, AbSimArtikelStamm o) {
        // The empty default is what the cell shows when o is null; the per-field methods below
        // follow the same pattern.
        String sV = "";
        if (o != null) {
        	sV = o.getId();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ART_IDENT")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ART_IDENT(SimReportTableParameter p, AbSimArtikelStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getIdentnummer();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ART_SUCH")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ART_SUCH(SimReportTableParameter p, AbSimArtikelStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getSuchwort();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ART_NAME")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ART_NAME(SimReportTableParameter p, AbSimArtikelStamm o) {
        String sV = "";
        if (o != null) {
        	// The article name appears under the NAME entry, while ID and IDENT above give the
        	// record id and identification number as separate columns.
        	sV = o.getArtikelName();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ART_ZEICHNUNGSNUMMER")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ART_ZEICHNUNGSNUMMER(SimReportTableParameter p, AbSimArtikelStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getZeichnungsnummer();
        }
        return p.createRowValue(sV);
    }

    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ART_SPERRWIRKUNG")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ART_SPERRWIRKUNG(SimReportTableParameter p, AbSimArtikelStamm o) {
        // Stays empty when o is null, when the lock-effect code is the empty string, or when no
        // setting exists for the derived key.
        String sV = "";
        if (o != null) {
            if (!o.getSperrwirkung().equals("")) {
                // display text of the lock effect comes from the settings
                String sVE = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + o.getSperrwirkung().toUpperCase());
                // A missing setting leaves the cell empty rather than showing the raw code.
                if (sVE != null) {
                    sV = sVE;
                }
            }
        }
        // The translated text, not the stored code, is what createRowValue receives.
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ART_SPERRGRUND")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ART_SPERRGRUND(SimReportTableParameter p, AbSimArtikelStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getSperrgrund();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ART_SPERRHINWEIS")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ART_SPERRHINWEIS(SimReportTableParameter p, AbSimArtikelStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getSperrhinweis();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ART_SPERRKONFIGURATION")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ART_SPERRKONFIGURATION(SimReportTableParameter p, AbSimArtikelStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getSperrkonfiguration();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ART_BASISARTIKEL")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ART_BASISARTIKEL(SimReportTableParameter p, AbSimArtikelStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getBasisartikelname();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ART_INDEX")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ART_INDEX(SimReportTableParameter p, AbSimArtikelStamm o) {
        String sV = "";
        if (o != null) {
        	// Index and status are passed on as text exactly as the record returns them, with no
        	// lookup or formatting.
        	sV = o.getArtikelindex();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ART_ARTIKELSTATUS")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ART_ARTIKELSTATUS(SimReportTableParameter p, AbSimArtikelStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getArtikelstatus();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ART_BASISARTIKELSUCHWORT")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ART_BASISARTIKELSUCHWORT(SimReportTableParameter p, AbSimArtikelStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getBasisartikelsuchwort();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_ART_BASISARTIKELNUMMER")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_ART_BASISARTIKELNUMMER(SimReportTableParameter p, AbSimArtikelStamm o) {
        String sV = "";
        if (o != null) {
        	sV = o.getBasisartikelnummer();
        }
        return p.createRowValue(sV);
    }
    
    @SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SPALTE_LEER")
    public SimReportTableParameter get_MODUL_REPORT_ENTRY_SPALTE_LEER(SimReportTableParameter p, AbSimArtikelStamm o) {
    	// Ignores o, so it gives an empty cell even for a null record; other report classes
    	// register the same alias.
    	return p.createRowValue("");
    }

	
}
