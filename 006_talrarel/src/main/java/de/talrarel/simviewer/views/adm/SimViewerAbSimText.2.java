package de.talrarel.simviewer.views.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAgStamm;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBestellposition;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsmittel;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimCustomMitarbeiter;
import de.talrarel.simmodul.data.custom.AbSimCustomProjekt;
import de.talrarel.simmodul.data.custom.AbSimCustomProjektvorgang;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simviewer.views.eff.SimEffAORess;
import de.talrarel.simviewer.views.eff.SimEffAORessFragment;
import de.talrarel.simviewer.views.eff.SimEffCORess;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.eng.SimEngAOAgFragment;
import de.talrarel.simviewer.views.eng.SimEngAORess;
import de.talrarel.simviewer.views.eng.SimEngAORessFragment;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobAOJobFragment;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAOFragment;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;
import de.talrarel.simviewer.views.mit.SimMitMaAO;
import de.talrarel.simviewer.views.mit.SimMitMaAORess;
import de.talrarel.simviewer.views.prj.SimPrjAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskReservationAO;
import de.talrarel.simviewer.views.pur.SimPurAO;
import de.talrarel.simviewer.views.res.SimRessAOProject;
import de.talrarel.simviewer.views.res.SimRessAORess;
import de.talrarel.simviewer.views.res.SimRessAORessFragment;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the custom text for one selected view object against one custom calendar class. The
 * view object first fixes a single starting entity, and the related entities are derived from it
 * before the lookup runs.
 */
public class SimViewerAbSimText{

    /**
     * Builds the custom text entry for a given view object by collecting the related
     * job, resource, project and customer data.
     */
    public static SimViewerAbSimTextObject getCustomEntry(ISimTLO tlo, Class<?> customClass, String fieldName){


        // The field name is used both as the value key and as the field descriptor key on every
        // custom class.
        String customTextKey = fieldName;

        // Stays empty, never null, whenever no custom entry or value is found. The result object
        // therefore always receives a string.
        String specifictext = "";

        // Aggregates
        AbSimAgDaten ag = null;

        // Jobs, eititäten
        AbSimAuDaten au = null;

        // Verkaufsaufträge (Sales Orders), entitäten
        AbSimKdAuPosDaten kdaupos = null;
        AbSimKdAuDaten kdau = null;
        AbSimKdStamm kd = null;

        // Beschaffungen (Purchaser), entitäten
        AbSimBeschaffDaten bd = null;

        // Artikel
        AbSimArtikelStamm as = null;

        // Ressourcen in Aggregates
        AbSimRSDaten mgr = null;
        AbSimRSDaten fm = null;
        AbSimRSDaten ma = null;

        // Je ein Reservationsobjekt
        AbSimRSDaten ress = null;

        // Ressourcen Listen in Aggregates Ressource
        List<AbSimRSDaten> mgrlist = new ArrayList<AbSimRSDaten>();
        List<AbSimRSDaten> fmlist = new ArrayList<AbSimRSDaten>();
        List<AbSimRSDaten> malist = new ArrayList<AbSimRSDaten>();

        // Abteilungen
        AbSimAbteilungStamm abt = null;

        // Arbeitsgänge Stammdaten
        AbSimAgStamm agstamm = null;
        
        // Projektvorgänge
        AbSimExternTask pv = null;
        AbSimExtern ext = null;
        AbSimExternTask pvproject = null;
        AbSimExtern externproject = null;
        AbSimExternTask pvservice = null;
        AbSimExtern externservice = null;
        
        // Only the first matching type in this chain applies, so a subclass must be tested before
        // its parent class. Exactly one starting entity is set here, or none at all if the type is
        // not listed.
        if (tlo instanceof SimJobAOAgFragment) ag = ((SimJobAOAgFragment) tlo).getAg();
        else if (tlo instanceof SimJobAOAg) ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();
        else if (tlo instanceof SimEngAOAgFragment) ag = ((SimEngAOAgFragment) tlo).getAg();
        else if (tlo instanceof SimEngAOAg) ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
        else if (tlo instanceof SimJobAOJobFragment) au = ((SimJobAOJobFragment) tlo).getAu();
        else if (tlo instanceof SimJobAOJob) au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
        else if (tlo instanceof SimKundeJobPosJobAO) au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
        else if (tlo instanceof SimKundeJobPosAOFragment) kdaupos = ((SimKundeJobPosAOFragment) tlo).getKdaupos();
        else if (tlo instanceof SimKundeJobPosAO) kdaupos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject();
        else if (tlo instanceof SimPurAO) bd = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
        else if (tlo instanceof SimPrjTaskAO) pv = (AbSimExternTask) ((SimPrjTaskAO) tlo).getUserObject();
        else if (tlo instanceof SimPrjTaskReservationAO) pv = ((AbSimExternReservation) ((SimPrjTaskReservationAO) tlo).getUserObject()).getPv();
        else if (tlo instanceof SimPrjAO) ext = (AbSimExtern) ((SimPrjAO) tlo).getUserObject();
        else if (tlo instanceof SimRessAORess) ress = (AbSimRSDaten) ((SimRessAORess) tlo).getUserObject();
        else if (tlo instanceof SimRessAORessFragment) ress = (AbSimRSDaten) ((SimRessAORessFragment) tlo).getAo().getUserObject();
        else if (tlo instanceof SimEffCORess) ress = (AbSimRSDaten) ((SimEffCORess) tlo).getUserObject();
        else if (tlo instanceof SimEffAORess) ress = (AbSimRSDaten) ((SimEffAORess) tlo).getUserObject();
        else if (tlo instanceof SimEffAORessFragment) ress = (AbSimRSDaten) ((SimEffAORessFragment) tlo).getAo().getUserObject();
        else if (tlo instanceof SimEngAORess) ress = (AbSimRSDaten) ((SimEngAORess) tlo).getUserObject();
        else if (tlo instanceof SimEngAORessFragment) ress = (AbSimRSDaten) ((SimEngAORessFragment) tlo).getAo().getUserObject();
        else if (tlo instanceof SimMitMaAORess) ress = (AbSimRSDaten) ((SimMitMaAORess) tlo).getUserObject();
        else if (tlo instanceof SimMitMaAO) abt = (AbSimAbteilungStamm) ((SimMitMaAO) tlo).getUserObject();
        else if (tlo instanceof SimRessAOProject) ress = ((AbSimExternReservation) ((SimRessAOProject) tlo).getUserObject()).getRess();


        // Abhängikeitsfögen bistimmter Objekte feststeken und belegen

        // Abhängikeitsfögen aggregate
        if (ag != null){
            // Starting from an aggregate also fills in the job, so every rule below that depends
            // on the job also applies to aggregates.
            au = ag.getAgAuftrag();
            agstamm = ag.getAgStamm();
        }

        // Abhängikeitsfögen ausführungsaufträge
        if (au != null){
            as = au.getAuArtikel();
        }else if (kdaupos != null){
            as = kdaupos.getArtikel();
        }else if (bd != null){
            as = bd.getArtikel();
        }

        // Abhängikeitsfögen Verkaufsaufträge kundenausführungsaufträge
        if (au != null){
            if (!au.getIdAuftragspos().equals("")){
                // A non-empty order position id on the job replaces any sales position taken from
                // the view object. The cache entry may be null, and in that case no sales order or
                // customer is derived through the position.
                kdaupos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(au.getIdAuftragspos());
            }
            // This overwrites any customer found earlier, so the customer always comes from the
            // job when a job is present.
            kd = au.getAuKunde();
        }
        if (kdaupos != null){
            kdau = kdaupos.getKdAu();
        }
        if (kdau != null){
            // A customer reached through the sales order overrides the customer set directly on
            // the job. The job's customer only remains when no sales order can be found.
            kd = kdau.getKunde();
        }

        // Ressourcen listen
        if (ag != null && ag.getRessList().size() > 0){

            for (AbSimRSDaten r : ag.getRessList()){
                // The resource type is compared against configured setting values, so these three
                // lists depend on the settings. A resource that matches none of the types is
                // dropped. The settings are read again for every resource.
                if (r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) mgrlist.add(r);
                else if (r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) fmlist.add(r);
                else if (r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) malist.add(r);
            }
        }
        
        // projekt abhaengigkeiten
        if (pv != null){
           // Project and service order are the only types that are split apart. A task of any
           // other type still sets the resource below, but it reaches no project or service
           // lookup.
           if (pv.getExtern().getTyp().equals(AbSimExtern.ExternType.PROJEKT)){
               externproject = pv.getExtern();
               pvproject = pv;
           }else if (pv.getExtern().getTyp().equals(AbSimExtern.ExternType.SERVICEAUFTRAG)){
               externservice = pv.getExtern();
               pvservice = pv;
            }

            // This assumes every project task has a resource, because there is no null check
            // before getArt.
            if (pv.getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) mgr = pv.getRessource();
            else if (pv.getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) fm = pv.getRessource();
            else if (pv.getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) ma = pv.getRessource();
        }
        
        if (ext != null){
            if (ext.getTyp().equals(AbSimExtern.ExternType.PROJEKT)){
                externproject = ext;
            }else if (ext.getTyp().equals(AbSimExtern.ExternType.SERVICEAUFTRAG)){
                externservice = ext;
            }
        }
        
        // Abhängikeitsfoegen ressourcen (Reservationsobjekten)
        if (ress != null){
            // A resource from a reservation object sets at most one of machine group, production
            // means or employee. That single field takes priority over the aggregate lists in the
            // branches below.
            if (ress.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) mgr = ress;
            else if (ress.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) fm = ress;
            else if (ress.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) ma = ress;
        }

        //Abhängikeitsfögen abteilungen
        if (mgr != null){
            // The department has a fixed priority: a single selected machine group first, then a
            // single machine group in the aggregate, then the job's department. With two or more
            // machine groups and no job, the department keeps the value taken from the view
            // object, or stays null.
            abt = mgr.getAbteilung();

        }else if (mgrlist.size() == 1){
            abt = mgrlist.get(0).getAbteilung();

        }else if (au != null){
            abt = au.getAbteilung();
        }
       
        // Der eigentliche Vergleich auf welche Kalendar sich das Informationsobject bezieht -----------------------
        if (customClass.equals(AbSimCustomMaschinengruppe.class)){

            // es wurde eine maschinengruppe in der ablauplanung markiert
            if (mgr != null){

                // The cache is read a second time for the value below, so the check and the read
                // must use the same key.
                if (AbSimCustomMaschinengruppe.getCache().get(mgr.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomMaschinengruppe) AbSimCustomMaschinengruppe.getCache().get(mgr.getId())).getValue(customTextKey),AbSimCustomMaschinengruppe.getField(customTextKey));

                    // A null result from the converter is turned into an empty string so that the
                    // text always stays non-null.
                    if (specifictext == null) specifictext = "";
                }

                // es wurde ein CO/BA markiert, enthaelt eine oder mehere maschinengruppen
            }else{

                // Joins the non-empty texts of every machine group in the aggregate with "; ". For
                // example, texts "A", "" and "B" give "A; B". Groups that have no custom entry are
                // skipped.
                int actzahl = 0;
                for (AbSimRSDaten r : mgrlist){

                    if (AbSimCustomMaschinengruppe.getCache().get(r.getId()) != null){

                        String stext = getAbSimTextStringFromCustomObject(((AbSimCustomMaschinengruppe) AbSimCustomMaschinengruppe.getCache().get(r.getId())).getValue(customTextKey),AbSimCustomMaschinengruppe.getField(customTextKey));

                        if (stext != null && !stext.equals("")){

                            if (actzahl > 0) specifictext += "; ";
                            specifictext += stext;
                            actzahl += 1;
                        }

                    }

                }
            }
            // Fertigungsmittelegruppe
        }else if (customClass.equals(AbSimCustomFertigungsmittel.class)){

            // es wurde ein Fertigungsmittel in der Ablaufplanung markiert
            if (fm != null){

                if (AbSimCustomFertigungsmittel.getCache().get(fm.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomFertigungsmittel) AbSimCustomFertigungsmittel.getCache().get(fm.getId())).getValue(customTextKey),AbSimCustomFertigungsmittel.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }

                // es wurde ein CO/BA markiert, enthält ein oder mehere Fertigungsmittel
            }else{

                // Uses the same joining rule as for machine groups, applied here to the production
                // means of the aggregate.
                int actzahl = 0;
                for (AbSimRSDaten r : fmlist){

                    if (AbSimCustomFertigungsmittel.getCache().get(r.getId()) != null){

                        String stext = getAbSimTextStringFromCustomObject(((AbSimCustomFertigungsmittel) AbSimCustomFertigungsmittel.getCache().get(r.getId())).getValue(customTextKey),AbSimCustomFertigungsmittel.getField(customTextKey));

                        if (stext != null && !stext.equals("")){

                            if (actzahl > 0) specifictext += "; ";
                            specifictext += stext;
                            actzahl += 1;
                        }

                    }

                }
            }
            // Mitarbeiteregruppen
        }else if (customClass.equals(AbSimCustomMitarbeiter.class)){

            // es wurde ein Mitarbeiter in der Ablaufplanung markiert
            if (ma != null){

                if (AbSimCustomMitarbeiter.getCache().get(ma.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomMitarbeiter) AbSimCustomMitarbeiter.getCache().get(ma.getId())).getValue(customTextKey),AbSimCustomMitarbeiter.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }

                // es wurde ein CO/BA markiert, enthält ein oder mehere Mitarbeiter
            }else{

                // Uses the same joining rule, applied here to the employees of the aggregate.
                int actzahl = 0;
                for (AbSimRSDaten r : malist){

                    if (AbSimCustomMitarbeiter.getCache().get(r.getId()) != null){

                        String stext = getAbSimTextStringFromCustomObject(((AbSimCustomMitarbeiter) AbSimCustomMitarbeiter.getCache().get(r.getId())).getValue(customTextKey),AbSimCustomMitarbeiter.getField(customTextKey));

                        if (stext != null && !stext.equals("")){

                            if (actzahl > 0) specifictext += "; ";
                            specifictext += stext;
                            actzahl += 1;
                        }

                    }

                }
            }

            // Reservierungen
        }else if (customClass.equals(AbSimCustomReservierung.class)){

            // Reservation texts are keyed by the aggregate id, so only aggregate selections can
            // produce one.
            if (ag != null){

                if (AbSimCustomReservierung.getCache().get(ag.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomReservierung) AbSimCustomReservierung.getCache().get(ag.getId())).getValue(customTextKey),AbSimCustomReservierung.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }

            // Fertigungseinlastungsvorschlag
        }else if (customClass.equals(AbSimCustomFertigungsvorschlag.class)){

            // The production proposal is keyed by the job id. The job may come from an aggregate
            // or be selected directly.
            if (au != null){

                if (AbSimCustomFertigungsvorschlag.getCache().get(au.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomFertigungsvorschlag) AbSimCustomFertigungsvorschlag.getCache().get(au.getId())).getValue(customTextKey),AbSimCustomFertigungsvorschlag.getField(customTextKey));


                    if (specifictext == null) specifictext = "";
                }
            }

            // Verkaufsauftrag
        }else if (customClass.equals(AbSimCustomVerkaufsauftrag.class)){

            // A sales order takes precedence over a service order. A service order is only used
            // when no sales order could be derived.
            if (kdau != null){

                if (AbSimCustomVerkaufsauftrag.getCache().get(kdau.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache().get(kdau.getId())).getValue(customTextKey),AbSimCustomVerkaufsauftrag.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }else if (externservice != null){

                if (AbSimCustomVerkaufsauftrag.getCache().get(externservice.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache().get(externservice.getId())).getValue(customTextKey),AbSimCustomVerkaufsauftrag.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }

            // Verklaufsposition
        }else if (customClass.equals(AbSimCustomVerkaufsposition.class)){

            // A sales position takes precedence over a service task, which follows the same rule
            // as the sales order above.
            if (kdaupos != null){

                if (AbSimCustomVerkaufsposition.getCache().get(kdaupos.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache().get(kdaupos.getId())).getValue(customTextKey),AbSimCustomVerkaufsposition.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }else if (pvservice != null){

                if (AbSimCustomVerkaufsposition.getCache().get(pvservice.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache().get(pvservice.getId())).getValue(customTextKey),AbSimCustomVerkaufsposition.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }

        // Projekt
        }else if (customClass.equals(AbSimCustomProjekt.class)){

            if (externproject != null){

                if (AbSimCustomProjekt.getCache().get(externproject.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomProjekt) AbSimCustomProjekt.getCache().get(externproject.getId())).getValue(customTextKey),AbSimCustomProjekt.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }            

        // Projektvorgang
        }else if (customClass.equals(AbSimCustomProjektvorgang.class)){

            if (pvproject != null){

                // A project task is looked up by its task id, not by its general id, unlike the
                // other entities.
                if (AbSimCustomProjektvorgang.getCache().get(pvproject.getIdPv()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomProjektvorgang) AbSimCustomProjektvorgang.getCache().get(pvproject.getIdPv())).getValue(customTextKey),AbSimCustomProjektvorgang.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }            
            
            // Kunde
        }else if (customClass.equals(AbSimCustomKunde.class)){

            if (kd != null){

                if (AbSimCustomKunde.getCache().get(kd.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomKunde) AbSimCustomKunde.getCache().get(kd.getId())).getValue(customTextKey),AbSimCustomKunde.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }

            // Artikel
        }else if (customClass.equals(AbSimCustomArtikel.class)){

            // The article comes from the job first, then from the sales position, then from the
            // purchase. Only the first of these that is present is used.
            if (as != null){

                if (AbSimCustomArtikel.getCache().get(as.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomArtikel) AbSimCustomArtikel.getCache().get(as.getId())).getValue(customTextKey),AbSimCustomArtikel.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }

            // Bestellposition
        }else if (customClass.equals(AbSimCustomBestellposition.class)){

            if (bd != null){

                if (AbSimCustomBestellposition.getCache().get(bd.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomBestellposition) AbSimCustomBestellposition.getCache().get(bd.getId())).getValue(customTextKey),AbSimCustomBestellposition.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }

            // Abteilung Mitarbeiter
        }else if (customClass.equals(AbSimCustomAbteilung.class)){

            if (abt != null){

                if (AbSimCustomAbteilung.getCache().get(abt.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(abt.getId())).getValue(customTextKey),AbSimCustomAbteilung.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }
            
        // Arbeitsgangstamm
        }else if (customClass.equals(AbSimCustomArbeitsgang.class)){

            if (agstamm != null){

                if (AbSimCustomArbeitsgang.getCache().get(agstamm.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomArbeitsgang) AbSimCustomArbeitsgang.getCache().get(agstamm.getId())).getValue(customTextKey),AbSimCustomArbeitsgang.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }

        // Betriebsauftrag, wenn markiertes Objekt ein Aggregat ist, und im Ag kein BA eingetragen ist, wird der Au gesucht
        }else if (customClass.equals(AbSimCustomBetriebsauftrag.class)){

            if (ag != null){

                // The operating order is keyed by the aggregate's work ticket id.
                if (AbSimCustomBetriebsauftrag.getCache().get(ag.getIdArbeitsschein()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(ag.getIdArbeitsschein())).getValue(customTextKey),AbSimCustomBetriebsauftrag.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }
            // Falls back to the job's own BA id when the aggregate gave no text. This covers an
            // aggregate without a matching operating order, an empty value for that order, and a
            // selected job with no aggregate at all.
            if (specifictext.equals("") && au != null){

                if (AbSimCustomBetriebsauftrag.getCache().get(au.getIdBA()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(au.getIdBA())).getValue(customTextKey),AbSimCustomBetriebsauftrag.getField(customTextKey));
                    if (specifictext == null) specifictext = "";
                }
            }            
        }
        // The returned text is either empty, a single value, or a "; " separated list of values.
        return new SimViewerAbSimTextObject(specifictext);
    }

}
