/*
 * Turns a node selected in one of the viewer trees (an ISimTLO) into a SimViewerAbSimTextObject
 * that holds display text and, for some fields, a tooltip or a colour. Each public static method
 * first runs a fixed chain of instanceof checks to get the data object behind the node. It then
 * follows links to related objects, such as job from operation, sales position from the position
 * cache, and customer from order, and formats one field. The constructor registers every method
 * annotated with SimMethodNameAlias in the alias map of SimCustomizedClassLoader, which lets the
 * methods be reached by alias string, and it sets the shared static default colour. The methods
 * that return colDefault therefore need an instance to have been created first; until then the
 * field is null. getCustomEntry serves user-defined fields by choosing one of the custom caches by
 * class; getTageVerspaetung and getAbSimTextStringFromCustomObject are private helpers for
 * whole-day differences and value formatting.
 */
package de.talrarel.simviewer.views.adm;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimMethodNameAlias;

import java.awt.Color;
import java.lang.reflect.Method;

import javax.swing.JLabel;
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
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import java.util.Iterator;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
import de.talrarel.simviewer.init.SimV;

/**
 * The constructor sets up the default foreground colour and registers method name
 * aliases found through reflection.
 */
public class SimViewerAbSimText {

    /**
     * Default text colour returned by the date and delay methods when no late or in-time colour
     * applies. The field is static but only assigned in the constructor, so it stays null until
     * the first instance exists. Each later instance overwrites it with the label foreground
     * current at that moment.
     */
    private static Color colDefault;

    /**
     * Creating an instance changes static state in two places: it refreshes colDefault and fills
     * the global alias map. It therefore has to run once before the static methods are used by
     * alias. Otherwise the alias map holds no entries for these methods and the colour-returning
     * methods hand back a null default colour.
     */
    public SimViewerAbSimText() {
        // A throwaway JLabel is built only to read the look-and-feel default foreground, so that
        // the "no special colour" case matches ordinary label text in the current Swing theme.
        colDefault = new JLabel().getForeground();

        // getMethods returns every public method, inherited ones included, and only those carrying
        // SimMethodNameAlias are registered. A new text method must be public and annotated, or it
        // cannot be reached through the alias map.
        for (Method method : getClass().getMethods()) {
            if (method.getAnnotation(SimMethodNameAlias.class) != null) {
                String alias = method.getAnnotation(SimMethodNameAlias.class).value();
                // The annotation value becomes the key and the real method name the value. In this
                // class each alias equals its own method name, so each entry maps a name to
                // itself. A second method with the same alias would overwrite the first entry, and
                // building a second instance just puts the same pairs again.
                SimCustomizedClassLoader.getMethodNameAliasMap().put(alias, method.getName());
            }
        }
    }

    /**
     * Builds the custom text entry for a given view object by collecting the related
     * job, resource, project and customer data.
     */
    public static SimViewerAbSimTextObject getCustomEntry(ISimTLO tlo, Class<?> customClass, String fieldName){


        // fieldName is used in two roles below. getValue reads the stored object under this key,
        // and getField returns the field description, whose declared class decides how the value
        // is turned into text.
        String customTextKey = fieldName;

        // Stays empty unless a matching cached custom object has a value for the field. This empty
        // string is the result for unknown custom classes, unhandled node types and nodes without
        // the needed related object.
        String specifictext = "";

        // Aggregates
        AbSimAgDaten ag = null;

        // Jobs, eititäten
        AbSimAuDaten au = null;

        // Verkaufsaufträge (Sales Orders), entitäten
        AbSimKdAuPosDaten kdaupos = null;
        // kdau and kd are never taken from the node directly. They are derived later from kdaupos,
        // which comes from the node or from the job's position id, or from the job's own customer.
        AbSimKdAuDaten kdau = null;
        AbSimKdStamm kd = null;

        // Beschaffungen (Purchaser), entitäten
        AbSimBeschaffDaten bd = null;

        // Artikel
        AbSimArtikelStamm as = null;

        // Ressourcen in Aggregates
        AbSimRSDaten mgr = null;
        // At most one of mgr, fm and ma is set. The value comes from a project task's resource or
        // from a single selected resource, and the configured art that its getArt equals decides
        // which of the three is used.
        AbSimRSDaten fm = null;
        AbSimRSDaten ma = null;

        // Je ein Reservationsobjekt
        AbSimRSDaten ress = null;

        // Ressourcen Listen in Aggregates Ressource
        List<AbSimRSDaten> mgrlist = new ArrayList<AbSimRSDaten>();
        // These lists are filled only from an operation's resource list. They are used when no
        // single resource of that art was selected, so an operation shows the combined texts of
        // all its resources of one art.
        List<AbSimRSDaten> fmlist = new ArrayList<AbSimRSDaten>();
        List<AbSimRSDaten> malist = new ArrayList<AbSimRSDaten>();

        // Abteilungen
        AbSimAbteilungStamm abt = null;

        // Arbeitsgänge Stammdaten
        AbSimAgStamm agstamm = null;
        
        // Projektvorgänge
        AbSimExternTask pv = null;
        // ext and pv come from the node. The four project/service variables are filled from them
        // by extern type, so the Projekt and Projektvorgang branches only see PROJEKT data and the
        // Verkaufsauftrag and Verkaufsposition branches only see SERVICEAUFTRAG data.
        AbSimExtern ext = null;
        AbSimExternTask pvproject = null;
        AbSimExtern externproject = null;
        AbSimExternTask pvservice = null;
        AbSimExtern externservice = null;
        
        // Only the first matching instanceof branch runs, so at most one of ag, au, kdaupos, bd,
        // pv, ext, ress and abt is filled here, and the order of the checks matters if one node
        // class extends another. Fragments expose their data through dedicated getters, the other
        // nodes through getUserObject with a cast. A node type not listed leaves everything null
        // and gives empty text.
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
            // An operation brings its job and its master operation record with it. Because of
            // this, the job, article, customer and department lookups below also work when an
            // operation rather than a job was selected.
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
            // An empty position id means the job is not linked to a sales position. Otherwise the
            // position is taken from the shared AbSimKdAuPosDaten cache, and an id missing from
            // the cache still leaves kdaupos null.
            if (!au.getIdAuftragspos().equals("")){
                kdaupos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(au.getIdAuftragspos());
            }
            // The job's own customer is only a fallback. If a sales order is reached through the
            // position, that order's customer replaces this value two steps further down.
            kd = au.getAuKunde();
        }
        if (kdaupos != null){
            // Works both for a position found through the job and for one selected directly in a
            // customer position node, because both paths end in kdaupos.
            kdau = kdaupos.getKdAu();
        }
        if (kdau != null){
            // The order's customer wins over the job's customer only because this assignment runs
            // after the one from the job. Swapping the two steps would reverse that priority.
            kd = kdau.getKunde();
        }

        // Ressourcen listen
        if (ag != null && ag.getRessList().size() > 0){

            // Sorts the operation's resources into three lists by comparing getArt with the art
            // values configured in AppSettings, and drops resources of any other art. For example,
            // two resources of the MGR art and one of the MA art give mgrlist size 2, malist size
            // 1 and an empty fmlist.
            for (AbSimRSDaten r : ag.getRessList()){
                if (r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) mgrlist.add(r);
                else if (r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) fmlist.add(r);
                else if (r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) malist.add(r);
            }
        }
        
        // projekt abhaengigkeiten
        if (pv != null){
           // A task belongs either to a project or to a service order. The extern type decides
           // which pair of variables receives it, and a task of any other type fills neither.
           // pv.getExtern() has to be non-null here, since its type is read at once.
           if (pv.getExtern().getTyp().equals(AbSimExtern.ExternType.PROJEKT)){
               externproject = pv.getExtern();
               pvproject = pv;
           }else if (pv.getExtern().getTyp().equals(AbSimExtern.ExternType.SERVICEAUFTRAG)){
               externservice = pv.getExtern();
               pvservice = pv;
            }

            // The task's resource counts as a single selected resource. For task nodes the
            // single-resource branches below therefore apply, not the list branches, because no
            // operation and so no lists exist.
            if (pv.getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) mgr = pv.getRessource();
            else if (pv.getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) fm = pv.getRessource();
            else if (pv.getRessource().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) ma = pv.getRessource();
        }
        
        // A selected project node fills only externproject or externservice. Without a task,
        // pvproject and pvservice stay null, so the Projektvorgang branch and the service fallback
        // of the Verkaufsposition branch yield nothing.
        if (ext != null){
            if (ext.getTyp().equals(AbSimExtern.ExternType.PROJEKT)){
                externproject = ext;
            }else if (ext.getTyp().equals(AbSimExtern.ExternType.SERVICEAUFTRAG)){
                externservice = ext;
            }
        }
        
        // Abhängikeitsfoegen ressourcen (Reservationsobjekten)
        if (ress != null){
            // A resource from any of the resource-based node types becomes the single mgr, fm or
            // ma according to its art. A resource of another art leaves all three null and only
            // matters for the department rule.
            if (ress.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) mgr = ress;
            else if (ress.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) fm = ress;
            else if (ress.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) ma = ress;
        }

        //Abhängikeitsfögen abteilungen
        if (mgr != null){
            // The department is chosen in this order: the department of the single MGR resource,
            // then the department of the only MGR resource in an operation's list, then the job's
            // department. An operation with two MGR resources skips the middle rule and uses the
            // job's department. A department node selected directly keeps its abt, because mgr,
            // mgrlist and au are all empty then.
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

                // A single MGR resource was selected. Its id is the key into the MGR custom cache,
                // and a missing cache entry leaves the text empty.
                if (AbSimCustomMaschinengruppe.getCache().get(mgr.getId()) != null){

                    // getValue returns the raw stored object, and getField returns the field
                    // description. The helper combines both into display text, so a Long value
                    // becomes a short date and a Boolean becomes the configured yes/no label.
                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomMaschinengruppe) AbSimCustomMaschinengruppe.getCache().get(mgr.getId())).getValue(customTextKey),AbSimCustomMaschinengruppe.getField(customTextKey));

                    // The helper passes on whatever the formatter or the settings lookup returns.
                    // A null is reset to empty so that later equals calls and the returned text
                    // object never see null.
                    if (specifictext == null) specifictext = "";
                }

                // es wurde ein CO/BA markiert, enthaelt eine oder mehere maschinengruppen
            }else{

                // With no single resource, the MGR texts of all of the operation's MGR resources
                // are joined. actzahl counts the pieces already written, so "; " appears only
                // between them: texts "A", "" and "C" give "A; C". Without an operation the list
                // is empty and the text stays empty.
                int actzahl = 0;
                for (AbSimRSDaten r : mgrlist){

                    if (AbSimCustomMaschinengruppe.getCache().get(r.getId()) != null){

                        String stext = getAbSimTextStringFromCustomObject(((AbSimCustomMaschinengruppe) AbSimCustomMaschinengruppe.getCache().get(r.getId())).getValue(customTextKey),AbSimCustomMaschinengruppe.getField(customTextKey));

                        // Null or empty texts are skipped without adding a separator, so resources
                        // lacking the field leave no empty gaps between semicolons.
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

                // Same pattern as the MGR branch, using fm, fmlist and the FM custom cache, with
                // the same null reset.
                if (AbSimCustomFertigungsmittel.getCache().get(fm.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomFertigungsmittel) AbSimCustomFertigungsmittel.getCache().get(fm.getId())).getValue(customTextKey),AbSimCustomFertigungsmittel.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }

                // es wurde ein CO/BA markiert, enthält ein oder mehere Fertigungsmittel
            }else{

                // Joins the FM texts of all listed FM resources with "; " and skips empty ones,
                // exactly as the MGR loop does.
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

                // Same single-resource pattern for the MA art, keyed by the resource id in the MA
                // custom cache.
                if (AbSimCustomMitarbeiter.getCache().get(ma.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomMitarbeiter) AbSimCustomMitarbeiter.getCache().get(ma.getId())).getValue(customTextKey),AbSimCustomMitarbeiter.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }

                // es wurde ein CO/BA markiert, enthält ein oder mehere Mitarbeiter
            }else{

                // Joins the MA texts of the operation's MA resources with "; ", empty or missing
                // ones skipped.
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

            if (ag != null){

                // Reservation custom data is keyed by the operation's own id, so only operation
                // nodes can produce this text. Resource and job nodes always give empty text for
                // this class.
                if (AbSimCustomReservierung.getCache().get(ag.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomReservierung) AbSimCustomReservierung.getCache().get(ag.getId())).getValue(customTextKey),AbSimCustomReservierung.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }

            // Fertigungseinlastungsvorschlag
        }else if (customClass.equals(AbSimCustomFertigungsvorschlag.class)){

            if (au != null){

                // Keyed by the job id. Operation nodes reach the job through getAgAuftrag, so they
                // show the same text as their job.
                if (AbSimCustomFertigungsvorschlag.getCache().get(au.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomFertigungsvorschlag) AbSimCustomFertigungsvorschlag.getCache().get(au.getId())).getValue(customTextKey),AbSimCustomFertigungsvorschlag.getField(customTextKey));


                    if (specifictext == null) specifictext = "";
                }
            }

            // Verkaufsauftrag
        }else if (customClass.equals(AbSimCustomVerkaufsauftrag.class)){

            // A sales order reached through a position takes priority. Only when none exists does
            // a service-type extern, reached from a project node or a task, supply the key into
            // the same cache.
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

            // Same priority for positions: a real sales position first, otherwise a task whose
            // extern is a service order, keyed by the task id.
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

                // Only externs of type PROJEKT arrive here, whether the project was selected
                // directly or reached through one of its tasks.
                if (AbSimCustomProjekt.getCache().get(externproject.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomProjekt) AbSimCustomProjekt.getCache().get(externproject.getId())).getValue(customTextKey),AbSimCustomProjekt.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }            

        // Projektvorgang
        }else if (customClass.equals(AbSimCustomProjektvorgang.class)){

            if (pvproject != null){

                // Unlike every other branch, this cache is keyed by getIdPv and not by getId, so
                // the task's own id is not what the lookup uses.
                if (AbSimCustomProjektvorgang.getCache().get(pvproject.getIdPv()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomProjektvorgang) AbSimCustomProjektvorgang.getCache().get(pvproject.getIdPv())).getValue(customTextKey),AbSimCustomProjektvorgang.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }            
            
            // Kunde
        }else if (customClass.equals(AbSimCustomKunde.class)){

            if (kd != null){

                // kd holds the order's customer when a sales order exists and the job's customer
                // otherwise. Purchase and resource nodes have no customer.
                if (AbSimCustomKunde.getCache().get(kd.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomKunde) AbSimCustomKunde.getCache().get(kd.getId())).getValue(customTextKey),AbSimCustomKunde.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }

            // Artikel
        }else if (customClass.equals(AbSimCustomArtikel.class)){

            if (as != null){

                // The article comes from the job if there is one, else from the position, else
                // from the purchase, as set in the dependency section.
                if (AbSimCustomArtikel.getCache().get(as.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomArtikel) AbSimCustomArtikel.getCache().get(as.getId())).getValue(customTextKey),AbSimCustomArtikel.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }

            // Bestellposition
        }else if (customClass.equals(AbSimCustomBestellposition.class)){

            if (bd != null){

                // Purchase custom data is keyed by the id of the purchase object itself.
                if (AbSimCustomBestellposition.getCache().get(bd.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomBestellposition) AbSimCustomBestellposition.getCache().get(bd.getId())).getValue(customTextKey),AbSimCustomBestellposition.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }

            // Abteilung Mitarbeiter
        }else if (customClass.equals(AbSimCustomAbteilung.class)){

            if (abt != null){

                // abt is the department picked by the rules above, so the text shown can belong to
                // an MGR resource's department or to the job's department.
                if (AbSimCustomAbteilung.getCache().get(abt.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(abt.getId())).getValue(customTextKey),AbSimCustomAbteilung.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }
            
        // Arbeitsgangstamm
        }else if (customClass.equals(AbSimCustomArbeitsgang.class)){

            if (agstamm != null){

                // Only operations carry a master operation record, so this class gives empty text
                // for all non-operation nodes.
                if (AbSimCustomArbeitsgang.getCache().get(agstamm.getId()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomArbeitsgang) AbSimCustomArbeitsgang.getCache().get(agstamm.getId())).getValue(customTextKey),AbSimCustomArbeitsgang.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }

        // Betriebsauftrag, wenn markiertes Objekt ein Aggregat ist, und im Ag kein BA eingetragen ist, wird der Au gesucht
        }else if (customClass.equals(AbSimCustomBetriebsauftrag.class)){

            if (ag != null){

                // The work document id stored on the operation is tried first.
                if (AbSimCustomBetriebsauftrag.getCache().get(ag.getIdArbeitsschein()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(ag.getIdArbeitsschein())).getValue(customTextKey),AbSimCustomBetriebsauftrag.getField(customTextKey));

                    if (specifictext == null) specifictext = "";
                }
            }
            // specifictext is never null here. If the operation lookup found nothing, or no
            // operation was selected, the job's BA id is tried instead. Job nodes, and operations
            // without an entry of their own, both end up using the job's entry.
            if (specifictext.equals("") && au != null){

                if (AbSimCustomBetriebsauftrag.getCache().get(au.getIdBA()) != null){

                    specifictext = getAbSimTextStringFromCustomObject(((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(au.getIdBA())).getValue(customTextKey),AbSimCustomBetriebsauftrag.getField(customTextKey));
                    if (specifictext == null) specifictext = "";
                }
            }            
        }
        // Every path ends here, so unmatched classes and nodes return an object with empty text
        // and never null.
        return new SimViewerAbSimTextObject(specifictext);
    }

	/**
	 * Formats a raw custom value by the declared class of its field. A null value gives an empty
	 * string. f must be non-null whenever o is, because its class is read before anything else.
	 */
	private static String getAbSimTextStringFromCustomObject(Object o, AbSimDataCustomField f) {
		String ret = "";
		if (o != null) {
			// Date
			if (f.getCl().equals(Long.class)) {
				// Long values are treated as millisecond timestamps and shown as short dates. The
				// cast is only valid because the field declares Long.
				ret = SimDate.getDateAsStringShort((Long) o);
			} else if (f.getCl().equals(Boolean.class)) {
				// Boolean values show the configured true/false labels, the same labels the yes/no
				// methods further down use.
				if ((Boolean) o == true) {
					ret = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
				} else {
					ret = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
				}
			} else {
				// Every other class, such as String or a number type, is shown with its toString.
				ret = o.toString();
			}
		}
		return ret;
	}

	/**
	 * Shows the operation's getFruehStartZeit as a short date. Only the four operation node and
	 * fragment types are read, and every other node gives empty text.
	 */
	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_MATERIALBEREIT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MATERIALBEREIT(ISimTLO tlo) {
		String value = "";
		AbSimAgDaten ag = null;
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment) tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment) tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
		}
		if (ag != null) {
			// A value of zero or below counts as unset and leaves the text empty, so no date for
			// time zero is ever shown.
			if (ag.getFruehStartZeit() > 0) {
				value = SimDate.getDateAsStringShort(ag.getFruehStartZeit());
			}
		}
		return new SimViewerAbSimTextObject(value);
	}

	/**
	 * Shows the operation's getSimNotiz for operation nodes and fragments. The job's note has its
	 * own method, get_MODUL_ABSIMTEXT_AUDATEN_AUNOTIZ.
	 */
	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_AGNOTIZ")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_AGNOTIZ(ISimTLO tlo) {
		String value = "";
		AbSimAgDaten ag = null;
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment) tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment) tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
		}
		if (ag != null) {
			value = ag.getSimNotiz();
		}
		return new SimViewerAbSimTextObject(value);
	}

	/**
	 * Shows the operation's own free text. The job's free text is served separately by
	 * get_MODUL_ABSIMTEXT_AUDATEN_FREETEXT.
	 */
	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_FREETEXT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_FREETEXT(ISimTLO tlo) {
		String value = "";
		AbSimAgDaten ag = null;
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment) tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment) tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
		}
		if (ag != null) {
			value = ag.getFreitext();
		}
		return new SimViewerAbSimTextObject(value);
	}

	/**
	 * Shows the customer's free text. Operation and job nodes reach the customer through the job's
	 * getAuKunde, not through a sales order, so the result can differ from the customer shown by
	 * get_MODUL_ABSIMTEXT_AUDATEN_KUNDE.
	 */
	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_KUNFREETEXT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_KUNFREETEXT(ISimTLO tlo) {
		String value = "";
		AbSimKdStamm stamm = null;
		AbSimAuDaten au = null;
		if (tlo instanceof SimJobAOAgFragment) {
			// For an operation fragment the job comes from getAg().getAgAuftrag(), so that chain
			// needs a non-null operation.
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment) tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimEngAOAg) {
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimKundeJobPosAO && ((AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject()).getKdAu() != null) {
			// Customer-position nodes skip the job and go straight to the customer. A position
			// without an order gives an empty text. SimKundeJobPosAOFragment is not handled here
			// and gives an empty text.
			stamm = ((AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject()).getKdAu().getKunde();
		}
		// The job path is checked after the position branch, but both are never set together,
		// since the node matched exactly one branch.
		if (au != null) {
			stamm = au.getAuKunde();
		}
		if (stamm != null) {
			value = stamm.getFreitext();
		}
		return new SimViewerAbSimTextObject(value);
	}

	/**
	 * Only purchase nodes carry this free text, and every other node gives empty text.
	 */
	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_PURFREETEXT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_PURFREETEXT(ISimTLO tlo) {
		String value = "";
		AbSimBeschaffDaten ab = null;
		if (tlo instanceof SimPurAO) {
			ab = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		}
		if (ab != null) {
			value = ab.getFreitext();
		}
		return new SimViewerAbSimTextObject(value);
	}

	/**
	 * Base article name of the article behind a job, a sales position or a purchase. Operation
	 * nodes go through their job. The first non-null source in that order is used, and it must
	 * have a non-null article.
	 */
	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_BASISARTIKEL")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_BASISARTIKEL(ISimTLO tlo) {
		String value = "";
		AbSimAuDaten au = null;
		AbSimKdAuPosDaten kdaupos = null;
		AbSimBeschaffDaten ab = null;
		if (tlo instanceof SimJobAOAgFragment) {
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment) tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimEngAOAg) {
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimKundeJobPosAOFragment) {
			kdaupos = ((SimKundeJobPosAOFragment) tlo).getKdaupos();
		} else if (tlo instanceof SimKundeJobPosAO) {
			kdaupos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject();
		} else if (tlo instanceof SimPurAO) {
			ab = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		}
		// Only one of au, kdaupos and ab is ever set, because the node matched one branch, so the
		// else chain simply picks that one.
		if (au != null) {
			value = au.getAuArtikel().getBasisartikelname();
		} else if (kdaupos != null) {
			value = kdaupos.getArtikel().getBasisartikelname();
		} else if (ab != null) {
			value = ab.getArtikel().getBasisartikelname();
		}
		return new SimViewerAbSimTextObject(value);
	}

	/**
	 * Same resolution as the base article name, returning the article's getArtikelindex.
	 */
	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_INDEX")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_INDEX(ISimTLO tlo) {
		String value = "";
		AbSimAuDaten au = null;
		AbSimKdAuPosDaten kdaupos = null;
		AbSimBeschaffDaten ab = null;
		if (tlo instanceof SimJobAOAgFragment) {
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment) tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimEngAOAg) {
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimKundeJobPosAOFragment) {
			kdaupos = ((SimKundeJobPosAOFragment) tlo).getKdaupos();
		} else if (tlo instanceof SimKundeJobPosAO) {
			kdaupos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject();
		} else if (tlo instanceof SimPurAO) {
			ab = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		}
		if (au != null) {
			value = au.getAuArtikel().getArtikelindex();
		} else if (kdaupos != null) {
			value = kdaupos.getArtikel().getArtikelindex();
		} else if (ab != null) {
			value = ab.getArtikel().getArtikelindex();
		}
		return new SimViewerAbSimTextObject(value);
	}

	/**
	 * Same resolution, returning getArtikelstatus of the article.
	 */
	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_ARTIKELSTATUS")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_ARTIKELSTATUS(ISimTLO tlo) {
		String value = "";
		AbSimAuDaten au = null;
		AbSimKdAuPosDaten kdaupos = null;
		AbSimBeschaffDaten ab = null;
		if (tlo instanceof SimJobAOAgFragment) {
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment) tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimEngAOAg) {
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimKundeJobPosAOFragment) {
			kdaupos = ((SimKundeJobPosAOFragment) tlo).getKdaupos();
		} else if (tlo instanceof SimKundeJobPosAO) {
			kdaupos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject();
		} else if (tlo instanceof SimPurAO) {
			ab = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		}
		if (au != null) {
			value = au.getAuArtikel().getArtikelstatus();
		} else if (kdaupos != null) {
			value = kdaupos.getArtikel().getArtikelstatus();
		} else if (ab != null) {
			value = ab.getArtikel().getArtikelstatus();
		}
		return new SimViewerAbSimTextObject(value);
	}

	/**
	 * Same resolution, returning getBasisartikelsuchwort. The article's own search word comes from
	 * get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ARTIKELSUCHWORT.
	 */
	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_BASISARTIKELSUCHWORT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_BASISARTIKELSUCHWORT(ISimTLO tlo) {
		String value = "";
		AbSimAuDaten au = null;
		AbSimKdAuPosDaten kdaupos = null;
		AbSimBeschaffDaten ab = null;
		if (tlo instanceof SimJobAOAgFragment) {
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment) tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimEngAOAg) {
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimKundeJobPosAOFragment) {
			kdaupos = ((SimKundeJobPosAOFragment) tlo).getKdaupos();
		} else if (tlo instanceof SimKundeJobPosAO) {
			kdaupos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject();
		} else if (tlo instanceof SimPurAO) {
			ab = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		}
		if (au != null) {
			value = au.getAuArtikel().getBasisartikelsuchwort();
		} else if (kdaupos != null) {
			value = kdaupos.getArtikel().getBasisartikelsuchwort();
		} else if (ab != null) {
			value = ab.getArtikel().getBasisartikelsuchwort();
		}
		return new SimViewerAbSimTextObject(value);
	}

	/**
	 * Same resolution, returning getBasisartikelnummer of the article.
	 */
	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_BASISARTIKELNUMMER")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_BASISARTIKELNUMMER(ISimTLO tlo) {
		String value = "";
		AbSimAuDaten au = null;
		AbSimKdAuPosDaten kdaupos = null;
		AbSimBeschaffDaten ab = null;
		if (tlo instanceof SimJobAOAgFragment) {
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment) tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimEngAOAg) {
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimKundeJobPosAOFragment) {
			kdaupos = ((SimKundeJobPosAOFragment) tlo).getKdaupos();
		} else if (tlo instanceof SimKundeJobPosAO) {
			kdaupos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject();
		} else if (tlo instanceof SimPurAO) {
			ab = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		}
		if (au != null) {
			value = au.getAuArtikel().getBasisartikelnummer();
		} else if (kdaupos != null) {
			value = kdaupos.getArtikel().getBasisartikelnummer();
		} else if (ab != null) {
			value = ab.getArtikel().getBasisartikelnummer();
		}
		return new SimViewerAbSimTextObject(value);
	}


  // Static lookup methods that take a view object and return its text values (free text,
  // notes, search words, numbers and article fields) wrapped in a SimViewerAbSimTextObject.
  /*
   * abstrakte Texte: Aus-Methoden
   *
   */


  // AgDaten-Ausgabe:

  /**
   *
   * Freitext der Ressource(n) ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_RESFREETEXT")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_RESFREETEXT( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String freiText = "";
    // Either an operation or a single resource is resolved. For SimRessAOProject this method reads
    // the user object of getAoRess, while the other methods in this class take getRess from the
    // reservation object.
    AbSimAgDaten agDaten = null;
    AbSimRSDaten rsDaten = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      agDaten = ((SimJobAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimJobAOAg){
      agDaten = (AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      agDaten = ((SimEngAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimEngAOAg){
      agDaten = (AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject();
    } else if( viewer instanceof SimRessAORess){
      rsDaten = (AbSimRSDaten) ((SimRessAORess) viewer).getUserObject();
    } else if( viewer instanceof SimRessAORessFragment){
      rsDaten = (AbSimRSDaten) ((SimRessAORessFragment) viewer).getAo().getUserObject();
    } else if( viewer instanceof SimEffCORess){
      rsDaten = (AbSimRSDaten) ((SimEffCORess) viewer).getUserObject();
    } else if( viewer instanceof SimEffAORess){
      rsDaten = (AbSimRSDaten) ((SimEffAORess) viewer).getUserObject();
    } else if( viewer instanceof SimEffAORessFragment){
      rsDaten = (AbSimRSDaten) ((SimEffAORessFragment) viewer).getAo().getUserObject();
    } else if( viewer instanceof SimEngAORess){
      rsDaten = (AbSimRSDaten) ((SimEngAORess) viewer).getUserObject();
    } else if( viewer instanceof SimEngAORessFragment){
      rsDaten = (AbSimRSDaten) ((SimEngAORessFragment) viewer).getAo().getUserObject();
    } else if( viewer instanceof SimMitMaAORess){
      rsDaten = (AbSimRSDaten) ((SimMitMaAORess) viewer).getUserObject();
    } else if( viewer instanceof SimRessAOProject){
      rsDaten = (AbSimRSDaten) ((SimRessAOProject) viewer).getAoRess().getUserObject();
    } else if( viewer instanceof SimPrjTaskAO){
      rsDaten = ((AbSimExternTask) ((SimPrjTaskAO) viewer).getUserObject()).getRessource();
    } else if( viewer instanceof SimPrjTaskReservationAO){
      rsDaten = ((AbSimExternReservation) ((SimPrjTaskReservationAO) viewer).getUserObject()).getRess();
    }

    // Text ermitteln
    if( agDaten != null && agDaten.getRessList().size() > 0){
      Iterator<AbSimRSDaten> rsDIter = agDaten.getRessList().iterator();
      int j = 0;
      while( rsDIter.hasNext()){
        AbSimRSDaten rsDat = rsDIter.next();
        if( !rsDat.getFreitext().equals("")){
          if (j > 0) {
            freiText += "; ";
          }
          freiText += rsDat.getFreitext();
          j++;
        }
      }
    } else if( rsDaten != null){
      // A single resource returns its free text unchanged, empty or not.
      freiText = rsDaten.getFreitext();
    }

    return new SimViewerAbSimTextObject(freiText);
  }


  // AuDaten-Ausgabe:

  /**
   *
   * Notiz des Auftrags ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_AUNOTIZ")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_AUNOTIZ( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String auNotiz = "";
    // Job note for operation and job nodes. Operation nodes go through getAgAuftrag; customer
    // position and purchase nodes give empty text.
    AbSimAuDaten auDaten = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      auDaten = ((SimJobAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimJobAOAg){
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject()).getAgAuftrag();
    } else if( viewer instanceof SimJobAOJobFragment){
      auDaten = ((SimJobAOJobFragment) viewer).getAu();
    } else if( viewer instanceof SimJobAOJob){
      auDaten = (AbSimAuDaten) ((SimJobAOJob) viewer).getUserObject();
    } else if( viewer instanceof SimKundeJobPosJobAO){
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      auDaten = ((SimEngAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimEngAOAg){
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject()).getAgAuftrag();
    }

    // Text ermitteln
    if( auDaten != null){
      auNotiz = auDaten.getSimNotiz();
    }

    return new SimViewerAbSimTextObject(auNotiz);
  }


  /**
   *
   * Freitext des Auftrags ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_FREETEXT")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_FREETEXT( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String freiText = "";
    // Job free text, resolved exactly like the job note.
    AbSimAuDaten auDaten = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      auDaten = ((SimJobAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimJobAOAg){
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject()).getAgAuftrag();
    } else if( viewer instanceof SimJobAOJobFragment){
      auDaten = ((SimJobAOJobFragment) viewer).getAu();
    } else if( viewer instanceof SimJobAOJob){
      auDaten = (AbSimAuDaten) ((SimJobAOJob) viewer).getUserObject();
    } else if( viewer instanceof SimKundeJobPosJobAO){
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      auDaten = ((SimEngAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimEngAOAg){
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject()).getAgAuftrag();
    }

    // Text ermitteln
    if( auDaten != null){
      freiText = auDaten.getFreitext();
    }

    return new SimViewerAbSimTextObject(freiText);
  }


  // AgDaten-Ausgabe:

  /**
   *
   * Suchwort des Arbeitsgangs ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_AGSUCHWORT")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_AGSUCHWORT( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String suchWort = "";
    // Search word of the operation's master record. Every operation node here needs a non-null
    // getAgStamm, because it is dereferenced without a check.
    AbSimAgDaten agDaten = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      agDaten = ((SimJobAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimJobAOAg){
      agDaten = (AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      agDaten = ((SimEngAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimEngAOAg){
      agDaten = (AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject();
    }

    // Text ermitteln
    if( agDaten != null){
      suchWort = agDaten.getAgStamm().getSuchwort();
    }

    return new SimViewerAbSimTextObject(suchWort);
  }


  /**
   *
   * Identnummer des Arbeitsgangs ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_AGNUMMER")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_AGNUMMER( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String agNummer = "";
    // Ident number of the operation's master record, with the same node handling as the search
    // word.
    AbSimAgDaten agDaten = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      agDaten = ((SimJobAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimJobAOAg){
      agDaten = (AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      agDaten = ((SimEngAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimEngAOAg){
      agDaten = (AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject();
    }

    // Text ermitteln
    if( agDaten != null){
      agNummer = agDaten.getAgStamm().getAgIdentNummer();
    }

    return new SimViewerAbSimTextObject(agNummer);
  }


  /**
   *
   * Name des Arbeitsgangs ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_AGNAME")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_AGNAME( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String agName = "";
    // Name of the operation's master record, read with getAgstammName.
    AbSimAgDaten agDaten = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      agDaten = ((SimJobAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimJobAOAg){
      agDaten = (AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      agDaten = ((SimEngAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimEngAOAg){
      agDaten = (AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject();
    }

    // Text ermitteln
    if( agDaten != null){
      agName = agDaten.getAgStamm().getAgstammName();
    }

    return new SimViewerAbSimTextObject(agName);
  }


  /**
   *
   * Arbeitsscheinnummer des Arbeitsgangs ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_ARBEITSSCHEIN")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_ARBEITSSCHEIN( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String schein = "";
    // Work document number stored on the operation itself, not on its master record.
    AbSimAgDaten agDaten = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      agDaten = ((SimJobAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimJobAOAg){
      agDaten = (AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      agDaten = ((SimEngAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimEngAOAg){
      agDaten = (AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject();
    }

    // Text ermitteln
    if( agDaten != null){
      schein = agDaten.getNrArbeitsschein();
    }

    return new SimViewerAbSimTextObject(schein);
  }


  // AuDaten-Ausgabe eines Artikels:

  /**
   *
   * Suchwort des Artikels ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ARTIKELSUCHWORT")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ARTIKELSUCHWORT( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String suchWort = "";
    // Article search word for job, position or purchase nodes. Unlike the base-article variant,
    // this reads the article's own getSuchwort.
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdauPos = null;
    AbSimBeschaffDaten beschaff = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      auDaten = ((SimJobAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimJobAOAg){
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject()).getAgAuftrag();
    } else if( viewer instanceof SimJobAOJobFragment){
      auDaten = ((SimJobAOJobFragment) viewer).getAu();
    } else if( viewer instanceof SimJobAOJob){
      auDaten = (AbSimAuDaten) ((SimJobAOJob) viewer).getUserObject();
    } else if( viewer instanceof SimKundeJobPosJobAO){
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      auDaten = ((SimEngAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimEngAOAg){
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject()).getAgAuftrag();
    } else if( viewer instanceof SimKundeJobPosAOFragment){
      kdauPos = ((SimKundeJobPosAOFragment) viewer).getKdaupos();
    } else if( viewer instanceof SimKundeJobPosAO){
      kdauPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) viewer).getUserObject();
    } else if( viewer instanceof SimPurAO){
      beschaff = (AbSimBeschaffDaten) ((SimPurAO) viewer).getUserObject();
    }

    // Text ermitteln
    if( auDaten != null){
      suchWort = auDaten.getAuArtikel().getSuchwort();
    } else if( kdauPos != null){
      suchWort = kdauPos.getArtikel().getSuchwort();
    } else if( beschaff != null){
      suchWort = beschaff.getArtikel().getSuchwort();
    }

    return new SimViewerAbSimTextObject(suchWort);
  }


  /**
   *
   * Nummer des Artikels ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ARTIKELNUMMER")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ARTIKELNUMMER( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String nummer = "";
    // Article ident number, with the same job, position, purchase order of sources.
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdauPos = null;
    AbSimBeschaffDaten beschaff = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      auDaten = ((SimJobAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimJobAOAg){
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject()).getAgAuftrag();
    } else if( viewer instanceof SimJobAOJobFragment){
      auDaten = ((SimJobAOJobFragment) viewer).getAu();
    } else if( viewer instanceof SimJobAOJob){
      auDaten = (AbSimAuDaten) ((SimJobAOJob) viewer).getUserObject();
    } else if( viewer instanceof SimKundeJobPosJobAO){
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      auDaten = ((SimEngAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimEngAOAg){
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject()).getAgAuftrag();
    } else if( viewer instanceof SimKundeJobPosAOFragment){
      kdauPos = ((SimKundeJobPosAOFragment) viewer).getKdaupos();
    } else if( viewer instanceof SimKundeJobPosAO){
      kdauPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) viewer).getUserObject();
    } else if( viewer instanceof SimPurAO){
      beschaff = (AbSimBeschaffDaten) ((SimPurAO) viewer).getUserObject();
    }

    // Text ermitteln
    if( auDaten != null){
      nummer = auDaten.getAuArtikel().getIdentnummer();
    } else if( kdauPos != null){
      nummer = kdauPos.getArtikel().getIdentnummer();
    } else if( beschaff != null){
      nummer = beschaff.getArtikel().getIdentnummer();
    }

    return new SimViewerAbSimTextObject(nummer);
  }


  /**
   *
   * Name des Artikels ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ARTIKELNAME")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ARTIKELNAME( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String name = "";
    // Article name, with the same order of sources.
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdauPos = null;
    AbSimBeschaffDaten beschaff = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      auDaten = ((SimJobAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimJobAOAg){
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject()).getAgAuftrag();
    } else if( viewer instanceof SimJobAOJobFragment){
      auDaten = ((SimJobAOJobFragment) viewer).getAu();
    } else if( viewer instanceof SimJobAOJob){
      auDaten = (AbSimAuDaten) ((SimJobAOJob) viewer).getUserObject();
    } else if( viewer instanceof SimKundeJobPosJobAO){
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      auDaten = ((SimEngAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimEngAOAg){
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject()).getAgAuftrag();
    } else if( viewer instanceof SimKundeJobPosAOFragment){
      kdauPos = ((SimKundeJobPosAOFragment) viewer).getKdaupos();
    } else if( viewer instanceof SimKundeJobPosAO){
      kdauPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) viewer).getUserObject();
    } else if( viewer instanceof SimPurAO){
      beschaff = (AbSimBeschaffDaten) ((SimPurAO) viewer).getUserObject();
    }

    // Text ermitteln
    if( auDaten != null){
      name = auDaten.getAuArtikel().getArtikelName();
    } else if( kdauPos != null){
      name = kdauPos.getArtikel().getArtikelName();
    } else if( beschaff != null){
      name = beschaff.getArtikel().getArtikelName();
    }

    return new SimViewerAbSimTextObject(name);
  }

	/**
	 * Total quantity: the job's getMenge, the position's getAuftragsmenge or the purchase's
	 * getBestellmenge, turned into text with String.valueOf. The number therefore shows in Java's
	 * default text form.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_GESAMTMENGE")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_GESAMTMENGE(final ISimTLO aTLO_ThisView){
		String sText="";

		AbSimAuDaten ThisAuDaten = null;
		AbSimKdAuPosDaten ThisKdAuPosDaten = null;
		AbSimBeschaffDaten ThisBeschaffDaten = null;

		if((aTLO_ThisView instanceof SimJobAOAgFragment)){
			ThisAuDaten=((SimJobAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else
		if((aTLO_ThisView instanceof SimJobAOAg)){
			ThisAuDaten=((AbSimAgDaten)((SimJobAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else
		if((aTLO_ThisView instanceof SimJobAOJobFragment)){
			ThisAuDaten=((SimJobAOJobFragment)aTLO_ThisView).getAu();
		}
		else
		if((aTLO_ThisView instanceof SimJobAOJob)){
			ThisAuDaten=(AbSimAuDaten)((SimJobAOJob)aTLO_ThisView).getUserObject();
		}
		else
		if((aTLO_ThisView instanceof SimKundeJobPosJobAO)){
			ThisAuDaten=(AbSimAuDaten)((SimKundeJobPosJobAO)aTLO_ThisView).getUserObject();
		} 
		else
		if((aTLO_ThisView instanceof SimEngAOAgFragment)){
			ThisAuDaten=((SimEngAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		}
		else
		if((aTLO_ThisView instanceof SimEngAOAg)){
			ThisAuDaten=((AbSimAgDaten)((SimEngAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else
		if((aTLO_ThisView instanceof SimKundeJobPosAOFragment)){
			ThisKdAuPosDaten=((SimKundeJobPosAOFragment)aTLO_ThisView).getKdaupos();
		}
		else
		if((aTLO_ThisView instanceof SimKundeJobPosAO)){
			ThisKdAuPosDaten=(AbSimKdAuPosDaten)((SimKundeJobPosAO)aTLO_ThisView).getUserObject();
		}
		else
		if((aTLO_ThisView instanceof SimPurAO)){
			ThisBeschaffDaten=(AbSimBeschaffDaten)((SimPurAO)aTLO_ThisView).getUserObject();
		}

		// Only one of the three sources is non-null. With none the text stays empty rather than
		// showing zero.
		if(ThisAuDaten!=null)
			sText = String.valueOf(ThisAuDaten.getMenge());
		else if(ThisKdAuPosDaten!=null)
			sText = String.valueOf(ThisKdAuPosDaten.getAuftragsmenge());
		else if(ThisBeschaffDaten!=null)
			sText = String.valueOf(ThisBeschaffDaten.getBestellmenge());

		//Modul-Text erzeugen
		final SimViewerAbSimTextObject tTextSO = new SimViewerAbSimTextObject(sText); 
		return tTextSO;			
	}

	/**
	 * Sales order number of non-BLANKETORDER orders. A direct order is shown when found. Otherwise
	 * the job's orders are gathered, giving one number, or "*" with the numbers listed one per
	 * line in an HTML tooltip.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_KUNDENAUFTRAGSNUMMER")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_KUNDENAUFTRAGSNUMMER(final ISimTLO aTLO_ThisView)
	{
    	String sText ="";
    	String sToolTip="";
    	AbSimAuDaten auDaten=null;
    	AbSimKdAuPosDaten kdauposDaten=null;
    	AbSimKdAuDaten kdauDaten=null;
    	
		if((aTLO_ThisView instanceof SimJobAOAgFragment)){
			auDaten=((SimJobAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOAg)){
			auDaten=((AbSimAgDaten)((SimJobAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJobFragment)){
			auDaten=((SimJobAOJobFragment)aTLO_ThisView).getAu();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJob)){
			auDaten=(AbSimAuDaten)((SimJobAOJob)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosJobAO)){
			auDaten=(AbSimAuDaten)((SimKundeJobPosJobAO)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimEngAOAgFragment)){
			auDaten=((SimEngAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimEngAOAg)){
			auDaten=((AbSimAgDaten)((SimEngAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimKundeJobPosAOFragment)){
			kdauposDaten=((SimKundeJobPosAOFragment)aTLO_ThisView).getKdaupos();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosAO)){
			kdauposDaten=(AbSimKdAuPosDaten)((SimKundeJobPosAO)aTLO_ThisView).getUserObject();
		}
		

		// A job linked to a position loads that position from the cache. An id missing from the
		// cache makes kdauposDaten null, and the job's order list is used next.
		if ( auDaten!=null && !auDaten.getIdAuftragspos().equals(""))
			kdauposDaten = AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
	
		if ( kdauposDaten!=null)
			kdauDaten = kdauposDaten.getKdAu();

		if(kdauDaten!=null)
		{
			// A BLANKETORDER order is skipped here and the text stays empty, so the job's order
			// list is consulted next. Such orders are shown by
			// get_MODUL_ABSIMTEXT_AUDATEN_RAHMENAUFTRAG instead.
			if (!kdauDaten.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				sText = kdauDaten.getIdentnummer();
			}
		}

		// Also reached when a direct order exists but its identnummer is empty.
		if(sText.equals(""))
		{
			if(auDaten!=null)
			{
				List<String> aunrLst = new ArrayList<String>();
				// Collects distinct numbers in first-seen order: orders A, B and A again give the
				// list [A, B].
				for(AbSimKdAuDaten kdau : auDaten.getKdAuList())
				{
					if(!kdau.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
					{
						if (!aunrLst.contains(kdau.getIdentnummer())) {
							aunrLst.add(kdau.getIdentnummer());
						}
					}
				}
				//bei mehr als einem eindeutigen Eintrag
				//den Eintrag * und als Tooltip verwendete Kunden auftraege
				if (aunrLst.size() > 1) 
				{
					// Two or more distinct numbers show "*" and list them in the tooltip, for
					// example "<html>A<br>B<br></html>". A single number is shown directly with no
					// tooltip, and no number leaves both empty.
					sText = "*";
					String s = "<html>";
					for (String s_aunr :aunrLst)
					{
						s+= s_aunr + "<br>";
					}
					sToolTip = s + "</html>";
				}
				else if (aunrLst.size() == 1) {
					sText = aunrLst.get(0);
				}
			}
		}
				
		//Modul-Text erzeugen
		final SimViewerAbSimTextObject tTextSO = new SimViewerAbSimTextObject(sText,sToolTip); 
		return tTextSO; 
	}

	/**
	 * getVerwendung of non-BLANKETORDER positions. A direct position wins. Otherwise the distinct
	 * values of the job's positions are gathered, with "*" and a tooltip when there are several.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_VERKAUFSPOSITION")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_VERKAUFSPOSITION(final ISimTLO aTLO_ThisView)
	{
    	String sText ="";
    	String sToolTip="";
    	AbSimAuDaten auDaten=null;
    	AbSimKdAuPosDaten kdauposDaten=null;
    	
		if((aTLO_ThisView instanceof SimJobAOAgFragment)){
			auDaten=((SimJobAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOAg)){
			auDaten=((AbSimAgDaten)((SimJobAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJobFragment)){
			auDaten=((SimJobAOJobFragment)aTLO_ThisView).getAu();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJob)){
			auDaten=(AbSimAuDaten)((SimJobAOJob)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosJobAO)){
			auDaten=(AbSimAuDaten)((SimKundeJobPosJobAO)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimEngAOAgFragment)){
			auDaten=((SimEngAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimEngAOAg)){
			auDaten=((AbSimAgDaten)((SimEngAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimKundeJobPosAOFragment)){
			kdauposDaten=((SimKundeJobPosAOFragment)aTLO_ThisView).getKdaupos();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosAO)){
			kdauposDaten=(AbSimKdAuPosDaten)((SimKundeJobPosAO)aTLO_ThisView).getUserObject();
		}

		if ( auDaten!=null && !auDaten.getIdAuftragspos().equals(""))
			kdauposDaten = AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());


		// A direct position counts when it has no owning order at all, or an order that is not
		// BLANKETORDER.
		if (kdauposDaten!=null && (kdauposDaten.getKdAu()==null || !kdauposDaten.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)))
		{
			sText = kdauposDaten.getVerwendung();
		}
		

		if(sText.equals(""))
		{
			if(auDaten!=null)
			{
				// Same distinct-list collection as the order number method, but over the job's
				// positions. An empty getVerwendung is collected as well when its position
				// qualifies.
				List<String> aVerLst = new ArrayList<String>();
				for(AbSimKdAuPosDaten kdaupos : auDaten.getKdAuPosList())
				{
					// Unlike the check above, a position without an owning order is skipped here.
					if(kdaupos.getKdAu()!=null && !kdaupos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
					{
						if (!aVerLst.contains(kdaupos.getVerwendung())) {
							aVerLst.add(kdaupos.getVerwendung());
						}
					}
				}
				//bei mehr als einem eindeutigen Eintrag
				//den Eintrag * und als Tooltip verwendete Verkaufspositionen
				if (aVerLst.size() > 1) 
				{
					// Two or more distinct values give "*" plus an HTML tooltip listing one value
					// per line.
					sText = "*";
					String s = "<html>";
					for (String s_ver :aVerLst)
					{
						s+= s_ver + "<br>";
					}
					sToolTip = s + "</html>";
				}
				else if (aVerLst.size() == 1) {
					sText = aVerLst.get(0);
				}
			}
		}


		//Modul-Text erzeugen
		final SimViewerAbSimTextObject tTextSO = new SimViewerAbSimTextObject(sText,sToolTip); 
		return tTextSO; 
	}

	/**
	 * BLANKETORDER order number. The direct order is shown only when it is of that type. Otherwise
	 * the job's own BLANKETORDER orders, and the orders behind positions referenced through
	 * getIdRahmenposition, are gathered into one distinct list.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_RAHMENAUFTRAG")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_RAHMENAUFTRAG(final ISimTLO aTLO_ThisView)
	{
    	String sText ="";
    	String sToolTip="";
    	AbSimAuDaten auDaten=null;
    	AbSimKdAuPosDaten kdauposDaten=null;
    	AbSimKdAuDaten kdauDaten=null;
    	
		if((aTLO_ThisView instanceof SimJobAOAgFragment)){
			auDaten=((SimJobAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOAg)){
			auDaten=((AbSimAgDaten)((SimJobAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJobFragment)){
			auDaten=((SimJobAOJobFragment)aTLO_ThisView).getAu();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJob)){
			auDaten=(AbSimAuDaten)((SimJobAOJob)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosJobAO)){
			auDaten=(AbSimAuDaten)((SimKundeJobPosJobAO)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimEngAOAgFragment)){
			auDaten=((SimEngAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimEngAOAg)){
			auDaten=((AbSimAgDaten)((SimEngAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimKundeJobPosAOFragment)){
			kdauposDaten=((SimKundeJobPosAOFragment)aTLO_ThisView).getKdaupos();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosAO)){
			kdauposDaten=(AbSimKdAuPosDaten)((SimKundeJobPosAO)aTLO_ThisView).getUserObject();
		}
		

		if ( auDaten!=null && !auDaten.getIdAuftragspos().equals(""))
			kdauposDaten = AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
	
		if ( kdauposDaten!=null)
			kdauDaten = kdauposDaten.getKdAu();

		if(kdauDaten!=null)
		{
			// The inverse of the test in the order number method: only a BLANKETORDER order is
			// shown here.
			if (kdauDaten.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				sText = kdauDaten.getIdentnummer();
			}
		}

		if(sText.equals(""))
		{
			if(auDaten!=null)
			{
				List<String> aunrLst = new ArrayList<String>();
				// First source: BLANKETORDER orders in the job's own order list, distinct by
				// identnummer.
				for(AbSimKdAuDaten kdau : auDaten.getKdAuList())
				{
					if(kdau.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
					{
						if (!aunrLst.contains(kdau.getIdentnummer())) {
							aunrLst.add(kdau.getIdentnummer());
						}
					}
				}
				// Second source: each of the job's positions may reference another position by
				// getIdRahmenposition. The order owning that referenced position is added if its
				// number is not already listed.
				for( AbSimKdAuPosDaten kdaupos : auDaten.getKdAuPosList())
				{
					// An empty reference and the literal "(0,0,0)" are both skipped as carrying no
					// reference.
					if(kdaupos.getIdRahmenposition().equals(""))
						continue;
					else if(kdaupos.getIdRahmenposition().equals("(0,0,0)"))
						continue;
					else
					{				
						// A reference not found in the position cache, or one whose position has
						// no order, adds nothing.
						if(AbSimKdAuPosDaten.getCache().get(kdaupos.getIdRahmenposition())!=null)
						{
							AbSimKdAuDaten rahmenauftrag = AbSimKdAuPosDaten.getCache().get(kdaupos.getIdRahmenposition()).getKdAu();
							if(rahmenauftrag!=null)
								if (!aunrLst.contains(rahmenauftrag.getIdentnummer())) {
									aunrLst.add(rahmenauftrag.getIdentnummer());
								}
						}
					}
				}
				//bei mehr als einem eindeutigen Eintrag
				//den Eintrag * und als Tooltip verwendete Rahmenauftraege
				if (aunrLst.size() > 1) 
				{
					// Numbers from both sources share one list, so duplicates across them are
					// already removed and "*" appears only for two or more different numbers.
					sText = "*";
					String s = "<html>";
					for (String s_aunr :aunrLst)
					{
						s+= s_aunr + "<br>";
					}
					sToolTip = s + "</html>";
				}
				else if (aunrLst.size() == 1) {
					sText = aunrLst.get(0);
				}
			}
		}
				
		//Modul-Text erzeugen
		final SimViewerAbSimTextObject tTextSO = new SimViewerAbSimTextObject(sText,sToolTip); 
		return tTextSO; 
    	
	}

	/**
	 * getVerwendung of BLANKETORDER positions: the direct position's value when its order is of
	 * that type. Otherwise it uses the values of the job's own BLANKETORDER positions plus those
	 * of positions referenced by the job's other positions.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_RAHMENPOSITION")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_RAHMENPOSITION(final ISimTLO aTLO_ThisView)
	{
    	String sText ="";
    	String sToolTip="";
    	AbSimAuDaten auDaten=null;
    	AbSimKdAuPosDaten kdauposDaten=null;
    	
		if((aTLO_ThisView instanceof SimJobAOAgFragment)){
			auDaten=((SimJobAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOAg)){
			auDaten=((AbSimAgDaten)((SimJobAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJobFragment)){
			auDaten=((SimJobAOJobFragment)aTLO_ThisView).getAu();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJob)){
			auDaten=(AbSimAuDaten)((SimJobAOJob)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosJobAO)){
			auDaten=(AbSimAuDaten)((SimKundeJobPosJobAO)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimEngAOAgFragment)){
			auDaten=((SimEngAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimEngAOAg)){
			auDaten=((AbSimAgDaten)((SimEngAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimKundeJobPosAOFragment)){
			kdauposDaten=((SimKundeJobPosAOFragment)aTLO_ThisView).getKdaupos();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosAO)){
			kdauposDaten=(AbSimKdAuPosDaten)((SimKundeJobPosAO)aTLO_ThisView).getUserObject();
		}

		if ( auDaten!=null && !auDaten.getIdAuftragspos().equals(""))
			kdauposDaten = AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());

		// Unlike the sales-position method, a direct position without an order is not accepted
		// here.
		if (kdauposDaten!=null && kdauposDaten.getKdAu()!=null && kdauposDaten.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
		{
			sText = kdauposDaten.getVerwendung();
		}

		if(sText.equals(""))
		{
			if(auDaten!=null)
			{
				List<String> aVerLst = new ArrayList<String>();
				// A job position that itself belongs to a BLANKETORDER order adds its own value,
				// and the continue then skips the reference check. Any other position adds the
				// value of the position it references, if there is one.
				for(AbSimKdAuPosDaten kdaupos : auDaten.getKdAuPosList())
				{
					//Position eines Rahmenauftrags direkt uebernehmen
					if(kdaupos.getKdAu()!=null && kdaupos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
					{
						if (!aVerLst.contains(kdaupos.getVerwendung())) {
							aVerLst.add(kdaupos.getVerwendung());
						}
						continue;
					}
					//sonst die referenzierte Rahmenposition uebernehmen
					if(kdaupos.getIdRahmenposition().equals(""))
						continue;
					else if(kdaupos.getIdRahmenposition().equals("(0,0,0)"))
						continue;
					else
					{
						// The referenced position is looked up in the cache, and a missing id adds
						// nothing. The same lookup is done for the contains test and again for the
						// add.
						if(AbSimKdAuPosDaten.getCache().get(kdaupos.getIdRahmenposition())!=null)
						{
							if (!aVerLst.contains(AbSimKdAuPosDaten.getCache().get(kdaupos.getIdRahmenposition()).getVerwendung())) {
								aVerLst.add(AbSimKdAuPosDaten.getCache().get(kdaupos.getIdRahmenposition()).getVerwendung());
							}
						}
					}
				}
				//bei mehr als einem eindeutigen Eintrag
				//den Eintrag * und als Tooltip verwendete Rahmenpositionen
				if (aVerLst.size() > 1) 
				{
					sText = "*";
					String s = "<html>";
					for (String s_ver :aVerLst)
					{
						s+= s_ver + "<br>";
					}
					sToolTip = s + "</html>";
				}
				else if (aVerLst.size() == 1) {
					sText = aVerLst.get(0);
				}
			}
		}

		//Modul-Text erzeugen
		final SimViewerAbSimTextObject tTextSO = new SimViewerAbSimTextObject(sText,sToolTip); 
		return tTextSO; 
	}

	/**
	 * Job BA number for operation and job nodes. Customer position, purchase and resource nodes
	 * give empty text.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_BANUMMER")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_BANUMMER(final ISimTLO aTLO_ThisView)
	{
    	String sText ="";
    	AbSimAuDaten auDaten=null;

		if((aTLO_ThisView instanceof SimJobAOAgFragment))
		{
			auDaten=((SimJobAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOAg))
		{
			auDaten=((AbSimAgDaten)((SimJobAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimJobAOJobFragment))
		{
			auDaten=((SimJobAOJobFragment)aTLO_ThisView).getAu();
		}
		else if((aTLO_ThisView instanceof SimJobAOJob))
		{
			auDaten=(AbSimAuDaten)((SimJobAOJob)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimKundeJobPosJobAO))
		{
			auDaten=(AbSimAuDaten)((SimKundeJobPosJobAO)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimEngAOAgFragment))
		{
			auDaten=((SimEngAOAgFragment)aTLO_ThisView).getAg().getAgAuftrag();
		} 
		else if((aTLO_ThisView instanceof SimEngAOAg))
		{
			auDaten=((AbSimAgDaten)((SimEngAOAg)aTLO_ThisView).getUserObject()).getAgAuftrag();
		}

		if(auDaten!=null)
			sText=auDaten.getNrBA();

		//Modul-Text erzeugen
		final SimViewerAbSimTextObject tTextSO = new SimViewerAbSimTextObject(sText); 
		return tTextSO; 
	}

	/**
	 * Total quantity of the operation itself (getGesamtMenge), via String.valueOf. Non-operation
	 * nodes give empty text.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_GESAMTMENGE")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_GESAMTMENGE(final ISimTLO aTLO_ThisView)
	{
    	String sText ="";
    	AbSimAgDaten agDaten=null;
    	
		if((aTLO_ThisView instanceof SimJobAOAgFragment)){
			agDaten=((SimJobAOAgFragment)aTLO_ThisView).getAg();
		} 
		else if((aTLO_ThisView instanceof SimJobAOAg)){
			agDaten=(AbSimAgDaten)((SimJobAOAg)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimEngAOAgFragment)){
			agDaten=((SimEngAOAgFragment)aTLO_ThisView).getAg();
		} 
		else if((aTLO_ThisView instanceof SimEngAOAg)){
			agDaten=(AbSimAgDaten)((SimEngAOAg)aTLO_ThisView).getUserObject();
		} 

		if(agDaten!=null)
			sText = String.valueOf(agDaten.getGesamtMenge());
					
		//Modul-Text erzeugen
		final SimViewerAbSimTextObject tTextSO = new SimViewerAbSimTextObject(sText); 
		return tTextSO; 
	}

	/**
	 * Open quantity of the operation itself. The job or position open quantity is handled by
	 * get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_OFFENEMENGE.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_OFFENEMENGE")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_OFFENEMENGE(final ISimTLO aTLO_ThisView)
	{
    	String sText ="";
    	AbSimAgDaten agDaten=null;
    	
		if((aTLO_ThisView instanceof SimJobAOAgFragment)){
			agDaten=((SimJobAOAgFragment)aTLO_ThisView).getAg();
		} 
		else if((aTLO_ThisView instanceof SimJobAOAg)){
			agDaten=(AbSimAgDaten)((SimJobAOAg)aTLO_ThisView).getUserObject();
		}
		else if((aTLO_ThisView instanceof SimEngAOAgFragment)){
			agDaten=((SimEngAOAgFragment)aTLO_ThisView).getAg();
		} 
		else if((aTLO_ThisView instanceof SimEngAOAg)){
			agDaten=(AbSimAgDaten)((SimEngAOAg)aTLO_ThisView).getUserObject();
		} 

		if(agDaten!=null)
			sText = String.valueOf(agDaten.getOffeneMenge());
					
		//Modul-Text erzeugen
		final SimViewerAbSimTextObject tTextSO = new SimViewerAbSimTextObject(sText); 
		return tTextSO; 
	}

  /**
   * Callback methods that supply the auto texts of representative objects.
   */
  @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_OFFENEMENGE")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_OFFENEMENGE(final ISimTLO tloParam) {
    // Open quantity from the job, or from the customer position when the node carries no job.
    // Purchase nodes are not handled and give empty text.
    String text = "";
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdAuPos = null;
    if (tloParam instanceof SimJobAOAgFragment) {
      auDaten = ((SimJobAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOAg) {
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOJobFragment) {
      auDaten = ((SimJobAOJobFragment) tloParam).getAu();
    }
    else if (tloParam instanceof SimJobAOJob) {
      auDaten = (AbSimAuDaten) ((SimJobAOJob) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimKundeJobPosJobAO) {
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimEngAOAgFragment) {
      auDaten = ((SimEngAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimEngAOAg) {
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimKundeJobPosAOFragment) {
      kdAuPos = ((SimKundeJobPosAOFragment) tloParam).getKdaupos();
    }
    else if (tloParam instanceof SimKundeJobPosAO) {
      kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tloParam).getUserObject();
    }
    if (auDaten != null) {
      text = String.valueOf(auDaten.getOffeneMenge());
    }
    else if (kdAuPos != null) {
      text = String.valueOf(kdAuPos.getOffeneMenge());
    }
    final SimViewerAbSimTextObject ret = new SimViewerAbSimTextObject(text);
    return ret;
  }

  /**
   * Customer ident number. The job's customer is the fallback, replaced by the customer of the
   * sales order reached through the job's position or through a selected position. With no
   * customer at all, the job's customer list gives one number or "*".
   */
  @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_KUNDENNUMMER")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_KUNDENNUMMER(final ISimTLO tloParam) {
    String text = "";
    String tooltip = "";
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdAuPos = null;
    AbSimKdAuDaten kdAu = null;
    AbSimKdStamm kunde = null;
    if (tloParam instanceof SimJobAOAgFragment) {
      auDaten = ((SimJobAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOAg) {
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOJobFragment) {
      auDaten = ((SimJobAOJobFragment) tloParam).getAu();
    }
    else if (tloParam instanceof SimJobAOJob) {
      auDaten = (AbSimAuDaten) ((SimJobAOJob) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimKundeJobPosJobAO) {
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimEngAOAgFragment) {
      auDaten = ((SimEngAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimEngAOAg) {
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimKundeJobPosAOFragment) {
      kdAuPos = ((SimKundeJobPosAOFragment) tloParam).getKdaupos();
    }
    else if (tloParam instanceof SimKundeJobPosAO) {
      kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tloParam).getUserObject();
    }
    if (auDaten != null) {
      // A job with a position id loads the position from the cache. kdAuPos cannot already be set
      // from the node here, because job and position nodes are separate branches.
      if (auDaten.getIdAuftragspos().equals("") == false) {
        kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
      }
      kunde = auDaten.getAuKunde();
    }
    if (kdAuPos != null) {
      kdAu = kdAuPos.getKdAu();
    }
    if (kdAu != null) {
      kunde = kdAu.getKunde();
    }
    if (kunde != null) {
      text = kunde.getKundenidentnummer();
    }
    // Used only when no text was found yet: exactly one listed customer gives its number, more
    // than one gives "*", and an empty list leaves the text empty.
    if ((text.equals("") == true) && (auDaten != null) && (auDaten.getKdList()
        .size() == 1)) {
      text = ((AbSimKdStamm) auDaten.getKdList()
          .get(0))
          .getKundenidentnummer();
    }
    else if ((text.equals("") == true) && (auDaten != null) && (auDaten.getKdList()
        .size() > 1)) {
      text = "*";
    }
    // The tooltip lists every customer of a job that has no position id, even if only one customer
    // is listed or a number was already found. Jobs linked to a position never get a tooltip.
    // Customers K1 and K2 give "<html>K1<br>K2<br></html>".
    if ((auDaten != null) && (auDaten.getIdAuftragspos()
        .equals("") == true) && (auDaten.getKdList()
            .size() > 0)) {
      tooltip = "<html>";
      for (final Object kunde_ : auDaten.getKdList()) {
        tooltip += ((AbSimKdStamm) kunde_).getKundenidentnummer() + "<br>";
      }
      tooltip += "</html>";
    }
    final SimViewerAbSimTextObject ret = new SimViewerAbSimTextObject(text, tooltip);
    return ret;
  }

  /**
   * Customer search word, resolved like the customer number. It also handles project, task and
   * task-reservation nodes, whose extern supplies getKundensuchwort.
   */
  @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_KUNDENSUCHWORT")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_KUNDENSUCHWORT(final ISimTLO tloParam) {
    String text = "";
    String tooltip = "";
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdAuPos = null;
    AbSimKdAuDaten kdAu = null;
    AbSimKdStamm kunde = null;
    AbSimExtern extern = null;
    if (tloParam instanceof SimJobAOAgFragment) {
      auDaten = ((SimJobAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOAg) {
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOJobFragment) {
      auDaten = ((SimJobAOJobFragment) tloParam).getAu();
    }
    else if (tloParam instanceof SimJobAOJob) {
      auDaten = (AbSimAuDaten) ((SimJobAOJob) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimKundeJobPosJobAO) {
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimEngAOAgFragment) {
      auDaten = ((SimEngAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimEngAOAg) {
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimKundeJobPosAOFragment) {
      kdAuPos = ((SimKundeJobPosAOFragment) tloParam).getKdaupos();
    }
    else if (tloParam instanceof SimKundeJobPosAO) {
      kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimPrjAO) {
      extern = (AbSimExtern) ((SimPrjAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimPrjTaskAO) {
      extern = ((AbSimExternTask) ((SimPrjTaskAO) tloParam).getUserObject()).getExtern();
    }
    else if (tloParam instanceof SimPrjTaskReservationAO) {
      extern = ((AbSimExternReservation) ((SimPrjTaskReservationAO) tloParam).getUserObject()).getPv()
          .getExtern();
    }
    if (auDaten != null) {
      if (auDaten.getIdAuftragspos().equals("") == false) {
        kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
      }
      kunde = auDaten.getAuKunde();
    }
    if (kdAuPos != null) {
      kdAu = kdAuPos.getKdAu();
    }
    if (kdAu != null) {
      kunde = kdAu.getKunde();
    }
    // A customer object always wins. The extern's customer search word is used only when no
    // customer was found, which only happens for the project-type nodes.
    if (kunde != null) {
      text = kunde.getSuchwort();
    }
    else if (extern != null) {
      text = extern.getKundensuchwort();
    }
    if ((text.equals("") == true) && (auDaten != null) && (auDaten.getKdList()
        .size() == 1)) {
      text = ((AbSimKdStamm) auDaten.getKdList()
          .get(0))
          .getSuchwort();
    }
    else if ((text.equals("") == true) && (auDaten != null) && (auDaten.getKdList()
        .size() > 1)) {
      text = "*";
    }
    if ((auDaten != null) && (auDaten.getIdAuftragspos()
        .equals("") == true) && (auDaten.getKdList()
            .size() > 0)) {
      tooltip = "<html>";
      for (final Object kunde_ : auDaten.getKdList()) {
        tooltip += ((AbSimKdStamm) kunde_).getSuchwort() + "<br>";
      }
      tooltip += "</html>";
    }
    final SimViewerAbSimTextObject ret = new SimViewerAbSimTextObject(text, tooltip);
    return ret;
  }

  /**
   * Customer name, with the same resolution and fallbacks as the search word but reading
   * getKundenname from the customer, the extern or the listed customers.
   */
  @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_KUNDENNAME")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_KUNDENNAME(final ISimTLO tloParam) {
    String text = "";
    String tooltip = "";
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdAuPos = null;
    AbSimKdAuDaten kdAu = null;
    AbSimKdStamm kunde = null;
    AbSimExtern extern = null;
    if (tloParam instanceof SimJobAOAgFragment) {
      auDaten = ((SimJobAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOAg) {
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOJobFragment) {
      auDaten = ((SimJobAOJobFragment) tloParam).getAu();
    }
    else if (tloParam instanceof SimJobAOJob) {
      auDaten = (AbSimAuDaten) ((SimJobAOJob) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimKundeJobPosJobAO) {
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimEngAOAgFragment) {
      auDaten = ((SimEngAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimEngAOAg) {
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimKundeJobPosAOFragment) {
      kdAuPos = ((SimKundeJobPosAOFragment) tloParam).getKdaupos();
    }
    else if (tloParam instanceof SimKundeJobPosAO) {
      kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimPrjAO) {
      extern = (AbSimExtern) ((SimPrjAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimPrjTaskAO) {
      extern = ((AbSimExternTask) ((SimPrjTaskAO) tloParam).getUserObject()).getExtern();
    }
    else if (tloParam instanceof SimPrjTaskReservationAO) {
      extern = ((AbSimExternReservation) ((SimPrjTaskReservationAO) tloParam).getUserObject()).getPv()
          .getExtern();
    }
    if (auDaten != null) {
      if (auDaten.getIdAuftragspos().equals("") == false) {
        kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
      }
      kunde = auDaten.getAuKunde();
    }
    if (kdAuPos != null) {
      kdAu = kdAuPos.getKdAu();
    }
    if (kdAu != null) {
      kunde = kdAu.getKunde();
    }
    if (kunde != null) {
      text = kunde.getKundenname();
    }
    else if (extern != null) {
      text = extern.getKundenname();
    }
    if ((text.equals("") == true) && (auDaten != null) && (auDaten.getKdList()
        .size() == 1)) {
      text = ((AbSimKdStamm) auDaten.getKdList()
          .get(0))
          .getKundenname();
    }
    else if ((text.equals("") == true) && (auDaten != null) && (auDaten.getKdList()
        .size() > 1)) {
      text = "*";
    }
    if ((auDaten != null) && (auDaten.getIdAuftragspos()
        .equals("") == true) && (auDaten.getKdList()
            .size() > 0)) {
      tooltip = "<html>";
      for (final Object kunde_ : auDaten.getKdList()) {
        tooltip += ((AbSimKdStamm) kunde_).getKundenname() + "<br>";
      }
      tooltip += "</html>";
    }
    final SimViewerAbSimTextObject ret = new SimViewerAbSimTextObject(text, tooltip);
    return ret;
  }

  /**
   * Delay of a job or customer position against its reference date, as a getDuration text plus a
   * colour chosen from the whole days of delay.
   */
  @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_VERSPAETUNG")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_VERSPAETUNG(final ISimTLO tloParam) {
    String text = "";
    // Stays the default colour when there is no reference date or no end date.
    Color color = colDefault;
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdAuPos = null;
    long ende = 0;
    long setTimeFrom = 0;
    if (tloParam instanceof SimJobAOAgFragment) {
      auDaten = ((SimJobAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOAg) {
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOJobFragment) {
      auDaten = ((SimJobAOJobFragment) tloParam).getAu();
    }
    else if (tloParam instanceof SimJobAOJob) {
      auDaten = (AbSimAuDaten) ((SimJobAOJob) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimKundeJobPosJobAO) {
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimEngAOAgFragment) {
      auDaten = ((SimEngAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimEngAOAg) {
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimKundeJobPosAOFragment) {
      kdAuPos = ((SimKundeJobPosAOFragment) tloParam).getKdaupos();
    }
    else if (tloParam instanceof SimKundeJobPosAO) {
      kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tloParam).getUserObject();
    }
    if (auDaten != null) {
      // Reference date: the job's getReferenzEndTermin or the position's getReferenztermin. Zero
      // or below means no reference, and the method returns empty text with the default colour.
      setTimeFrom = auDaten.getReferenzEndTermin();
    }
    else if (kdAuPos != null) {
      setTimeFrom = kdAuPos.getReferenztermin();
    }
    if (setTimeFrom > 0) {
      if (auDaten != null) {
        ende = auDaten.getAuEnde();
      }
      else if (kdAuPos != null) {
        ende = 0;
        // For a position the end is the latest getAuEnde among its jobs. It starts at 0, so a
        // position with no jobs and no relevant materials ends with 0 and shows nothing.
        for (final AbSimAuDaten au : kdAuPos.getKdAuPosJobList()) {
          if (au.getAuEnde() > ende) {
            ende = au.getAuEnde();
          }
        }
        // latest delivery date of all materials not taken from stock
        for (final AbSimKdAuPosMaterialDaten mat : kdAuPos.getKdAuPosMaterialMap()
            .keySet()) {
          // A material whose procurement is not of type LAGERENTNAHME moves the end to its
          // delivery date if that date is later. Materials without procurement are ignored. Jobs
          // ending on day 10 and day 12 plus a purchase delivering on day 14 give an end of day
          // 14.
          final AbSimBeschaffDaten beschaffung = mat.getBeschaffung();
          if (beschaffung != null) {
            if (beschaffung
                .getTyp()
                .equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME) == false) {
              if (beschaffung
                  .getLiefertermin() > ende) {
                ende = beschaffung
                    .getLiefertermin();
              }
            }
          }
        }
      }
      if (ende > 0) {
        // A positive difference means the end lies after the reference date. An end three days
        // after the reference gives getDuration of three days in milliseconds and tageDif 3; an
        // end before the reference gives negative values.
        final long difTimeLong = ende - setTimeFrom;
        text = SimUtilities.getDuration(difTimeLong);
        final int tageDif = getTageVerspaetung(ende, setTimeFrom);
        Color nonHighFadingColor = null;
        for (final SimDesignEntry sde : SimV.getSimSettings()
            .getSimJobLateColorList()) {
          // The first entry of the configured late-colour list whose range (from, to] contains the
          // day count wins. With entries (0,2] and (2,5], a delay of 3 days takes the second; 0
          // days matches neither, because the lower bound is exclusive.
          if (sde.getFromValueInt() < tageDif && tageDif <= sde.getToValueInt()) {
            nonHighFadingColor = new Color(sde.getRed(), sde.getGreen(), sde.getBlue());
            break;
          }
        }
        // If no list entry matched, positive day counts use the layout's late colour, and zero or
        // negative counts use the in-time colour darkened twice. Color.darker scales each
        // component by 0.7, so a component of 200 becomes 140 and then 98.
        if (nonHighFadingColor == null) {
          if (tageDif > 0) {
            color = SimLayoutManager.getLateColorWithoutAlpha();
          }
          else {
            color = SimLayoutManager.getIntimeColorWithoutAlpha()
                .darker()
                .darker();
          }
        }
        else {
          color = nonHighFadingColor;
        }
      }
    }
    final SimViewerAbSimTextObject ret = new SimViewerAbSimTextObject(text, color);
    return ret;
  }

  /**
   * The job's getNrAuftrag, the position's getVerwendung, or for a task of type SERVICEAUFTRAGPOS
   * its getNummer. Tasks of other types give empty text.
   */
  @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_VERWENDUNG")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_VERWENDUNG(final ISimTLO tloParam) {
    String text = "";
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdAuPos = null;
    AbSimExternTask prjTask = null;
    if (tloParam instanceof SimJobAOAgFragment) {
      auDaten = ((SimJobAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOAg) {
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOJobFragment) {
      auDaten = ((SimJobAOJobFragment) tloParam).getAu();
    }
    else if (tloParam instanceof SimJobAOJob) {
      auDaten = (AbSimAuDaten) ((SimJobAOJob) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimKundeJobPosJobAO) {
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimEngAOAgFragment) {
      auDaten = ((SimEngAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimEngAOAg) {
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimKundeJobPosAOFragment) {
      kdAuPos = ((SimKundeJobPosAOFragment) tloParam).getKdaupos();
    }
    else if (tloParam instanceof SimKundeJobPosAO) {
      kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimPrjTaskAO) {
      prjTask = (AbSimExternTask) ((SimPrjTaskAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimPrjTaskReservationAO) {
      prjTask = ((AbSimExternReservation) ((SimPrjTaskReservationAO) tloParam).getUserObject()).getPv();
    }
    if (auDaten != null) {
      text = auDaten.getNrAuftrag();
    }
    else if (kdAuPos != null) {
      text = kdAuPos.getVerwendung();
    }
    else if ((prjTask != null) && prjTask.getExternTaskType()
        .equals(AbSimExternTask.ExternTaskType.SERVICEAUFTRAGPOS)) {
      text = prjTask.getNummer();
    }
    final SimViewerAbSimTextObject ret = new SimViewerAbSimTextObject(text);
    return ret;
  }

	/**
	 * Liefer als StringObjekt die Zeichnungsnummer 
	 * @param tlo  Aogaben aus dem Job TreeObject (und die verw. Klassen)
	 *             Entweder direkt das ENG-AO-Objekt (AbSimAgDaten, AbSimAgFragment)
	 *             oder ein SimKundeJobPos-AO-Objekt (AbSimKdAuPosDaten)
	 *             oder ein SimKundeJobPos->Job-AO-Objekt (AbSimAuDaten) 
	 *             oder ein SimJob-AO-Objekt (AbSimAgDaten) oder (AbSimAgFragment (Job-Fragment))
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ZEICHNUNGSNUMMER")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ZEICHNUNGSNUMMER(ISimTLO tlo) {
		String objekt = "";
		AbSimAuDaten aoDaten = null;
		AbSimKdAuPosDaten aoKdaupDaten = null;
		AbSimArtikelStamm aoArtikel = null;

		if 		(tlo instanceof SimJobAOAgFragment) 	{ aoDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimJobAOAg) 			{ aoDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag(); }
		else if (tlo instanceof SimJobAOJobFragment)	{ aoDaten = ((SimJobAOJobFragment) tlo).getAu(); }
		else if (tlo instanceof SimJobAOJob)			{ aoDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject(); }
		else if (tlo instanceof SimKundeJobPosJobAO)	{ aoDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject(); }
		else if (tlo instanceof SimEngAOAgFragment)		{ aoDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimEngAOAg)				{ aoDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag(); }
		else if (tlo instanceof SimKundeJobPosAOFragment)	{ aoKdaupDaten = ((SimKundeJobPosAOFragment) tlo).getKdaupos(); }
		else if (tlo instanceof SimKundeJobPosAO)			{ aoKdaupDaten = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject(); }
		
		// The job's article is used first, else the position's article. The article may be null,
		// which leaves the text empty.
		if (aoDaten!=null) {
			aoArtikel = aoDaten.getAuArtikel(); 
		} else if (aoKdaupDaten != null) {
			aoArtikel = aoKdaupDaten.getArtikel(); 
		}
		
		if (aoArtikel!=null) {
			objekt = aoArtikel.getZeichnungsnummer();
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ZEICHNUNGSNUMMER

	/**
	 * Capacity of a SimRessAORessFragment cast to int, which truncates toward zero: 2.7 shows as 2
	 * and -0.5 as 0. Every other node gives empty text.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_RSDATEN_BELEGUNG")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_RSDATEN_BELEGUNG(ISimTLO tlo) {
		String objekt = "";
		if 		(tlo instanceof SimRessAORessFragment) 	{ 
			SimRessAORessFragment fh = (SimRessAORessFragment)tlo;
			int iBelegung = (int)fh.getCapacity();
			objekt = String.valueOf(iBelegung);
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMTEXT_RSDATEN_BELEGUNG

	/**
	 * An efficiency fragment shows its total percentage, followed after two spaces by the urgent
	 * percentage when that is above zero. A SimEffCORess shows three lines: available hours in
	 * brackets, used hours, and the rounded capacity percentage.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUSLASTUNG_AUSLASTUNG")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUSLASTUNG_AUSLASTUNG(ISimTLO tlo) {
		String objekt = "";
		if 		(tlo instanceof SimEffAORessFragment) 	{ 
			SimEffAORessFragment fh = (SimEffAORessFragment)tlo;
			// An exception from either getter is caught and discarded. objekt is only assigned
			// after the whole concatenation, so in that case the text stays empty.
			try {
				if (fh.getValueEilig()>0.0) {
					objekt = String.valueOf(fh.getValueGesamt())+"%  "+String.valueOf(fh.getValueEilig())+"%";
				} else {
					objekt = String.valueOf(fh.getValueGesamt())+"%";
				}
			} 
			catch (Exception e) {
				// Fehler
			}
		} else if (tlo instanceof SimEffCORess) {
			SimEffCORess fh = (SimEffCORess)tlo;
			// Lines are split with the platform line separator, and Math.round turns the capacity
			// into a whole number, so 84.6 becomes 85.
			objekt = "("+fh.getAvailable()+"h)"+System.getProperty("line.separator")+fh.getUsedGesamt()+"h"+System.getProperty("line.separator")+Math.round(fh.getCapGesamt())+"%";
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMTEXT_AUSLASTUNG_AUSLASTUNG

	/**
	 * Shows getIntValue of a SimEngAORessFragment. Every other node gives empty text.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_ENGPASS_ENGPASS")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_ENGPASS_ENGPASS(ISimTLO tlo) {
		String objekt = "";
		if 		(tlo instanceof SimEngAORessFragment) 	{ 
			SimEngAORessFragment fh = (SimEngAORessFragment)tlo;
			objekt = String.valueOf(fh.getIntValue());
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMTEXT_ENGPASS_ENGPASS

	/**
	 * Shows getUsed of a SimMitMaAORess. Other nodes, including SimMitMaAO, give empty text here.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_PERSONALSICHT_USED")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_PERSONALSICHT_USED(ISimTLO tlo) {
		String objekt = "";
		if 		(tlo instanceof SimMitMaAORess) 	{ 
			SimMitMaAORess fh = (SimMitMaAORess)tlo;
			objekt = String.valueOf(fh.getUsed());
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMTEXT_PERSONALSICHT_USED

	/**
	 * Picks the value each fragment type carries: the raw capacity for resource fragments (not
	 * truncated, unlike BELEGUNG), getIntValue for SimEng fragments, getValueGesamt for efficiency
	 * fragments and getCapacityUsed for CO nodes.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMRSDATEN_AKT_KAPAZITAET")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMRSDATEN_AKT_KAPAZITAET(ISimTLO tlo) {
		String objekt = "";
		if 		(tlo instanceof SimRessAORessFragment) 	{ 
			SimRessAORessFragment fh = (SimRessAORessFragment)tlo;
			objekt = String.valueOf(fh.getCapacity());
		} else if (tlo instanceof SimEngAORessFragment) 	{ 
			SimEngAORessFragment fh = (SimEngAORessFragment)tlo;
			objekt = String.valueOf(fh.getIntValue());
		} else if (tlo instanceof SimEffAORessFragment) 	{ 
			SimEffAORessFragment fh = (SimEffAORessFragment)tlo;
			objekt = String.valueOf(fh.getValueGesamt());
		} else if (tlo instanceof SimEffCORess) 	{ 
			SimEffCORess fh = (SimEffCORess)tlo;
			objekt = String.valueOf(fh.getCapacityUsed());
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMRSDATEN_AKT_KAPAZITAET

	/**
	 * Same fragment output as get_MODUL_ABSIMTEXT_AUSLASTUNG_AUSLASTUNG, but a SimEffCORess shows
	 * "used h / available h" on one line.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMRSDATEN_AUSLASTUNG")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMRSDATEN_AUSLASTUNG(ISimTLO tlo) {
		String objekt = "";
		if 		(tlo instanceof SimEffAORessFragment) 	{ 
			SimEffAORessFragment fh = (SimEffAORessFragment)tlo;
			try {
				if (fh.getValueEilig()>0.0) {
					objekt = String.valueOf(fh.getValueGesamt())+"%  "+String.valueOf(fh.getValueEilig())+"%";
				} else {
					objekt = String.valueOf(fh.getValueGesamt())+"%";
				}
			} 
			catch (Exception e) {
				// Fehler
			}
		} else if (tlo instanceof SimEffCORess) 	{ 
			SimEffCORess fh = (SimEffCORess)tlo;
			objekt = fh.getUsed()+"h / "+fh.getAvailable()+"h";
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMRSDATEN_AUSLASTUNG

	/**
	 * Same output as get_MODUL_ABSIMTEXT_ENGPASS_ENGPASS, reachable under a second alias.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMRSDATEN_ENGPASS")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMRSDATEN_ENGPASS(ISimTLO tlo) {
		String objekt = "";
		if 		(tlo instanceof SimEngAORessFragment) 	{ 
			SimEngAORessFragment fh = (SimEngAORessFragment)tlo;
			objekt = String.valueOf(fh.getIntValue());
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMRSDATEN_ENGPASS

	/**
	 * The job's getAuftragskennzeichen, turned into text with String.valueOf.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_AKZ")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_AKZ(ISimTLO tlo) {
		String objekt = "";
		AbSimAuDaten aoDaten = null;

		if 		(tlo instanceof SimJobAOAgFragment) 	{ aoDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimJobAOAg) 			{ aoDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag(); }
		else if (tlo instanceof SimJobAOJobFragment)	{ aoDaten = ((SimJobAOJobFragment) tlo).getAu(); }
		else if (tlo instanceof SimJobAOJob)			{ aoDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject(); }
		else if (tlo instanceof SimKundeJobPosJobAO)	{ aoDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject(); }
		else if (tlo instanceof SimEngAOAgFragment)		{ aoDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimEngAOAg)				{ aoDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag(); }
		
		if (aoDaten!=null) {
			objekt = String.valueOf(aoDaten.getAuftragskennzeichen());
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMTEXT_AUDATEN_AKZ

	/**
	 * The job's getLagergruppe, returned as is.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_LGRUPPE")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_LGRUPPE(ISimTLO tlo) {
		String objekt = "";
		AbSimAuDaten aoDaten = null;

		if 		(tlo instanceof SimJobAOAgFragment) 	{ aoDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimJobAOAg) 			{ aoDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag(); }
		else if (tlo instanceof SimJobAOJobFragment)	{ aoDaten = ((SimJobAOJobFragment) tlo).getAu(); }
		else if (tlo instanceof SimJobAOJob)			{ aoDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject(); }
		else if (tlo instanceof SimKundeJobPosJobAO)	{ aoDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject(); }
		else if (tlo instanceof SimEngAOAgFragment)		{ aoDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimEngAOAg)				{ aoDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag(); }
		
		if (aoDaten!=null) {
			objekt = aoDaten.getLagergruppe();
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMTEXT_AUDATEN_LGRUPPE

	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_AGSTART")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_AGSTART(ISimTLO tlo) {
		String objekt = "";
		// Default colour, kept only when there is no operation or no start. Otherwise a matching entry
		// from the late colour list replaces it, or the layout's late or in-time colour when none matches.
		Color objektFarbe = colDefault;
		AbSimAgDaten aoDaten = null;

		if 		(tlo instanceof SimJobAOAgFragment) 	{ aoDaten = ((SimJobAOAgFragment) tlo).getAg(); }
		else if (tlo instanceof SimJobAOAg) 			{ aoDaten = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject(); }
		else if (tlo instanceof SimEngAOAgFragment)		{ aoDaten = ((SimEngAOAgFragment) tlo).getAg(); }
		else if (tlo instanceof SimEngAOAg)				{ aoDaten = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject(); }
		
		// The operation must have a job, because the day count compares getGesamtStart with the
		// job's reference end date. A start 36 hours after that date gives 1, and one 36 hours
		// before gives -1, because the division truncates toward zero.
		if (aoDaten!=null && aoDaten.getGesamtStart()>0) {
			objekt = SimDate.getDateAsStringLong(aoDaten.getGesamtStart());
			
			int tageVerspaetung = getTageVerspaetung(aoDaten.getGesamtStart(), aoDaten.getAgAuftrag().getReferenzEndTermin());
			Color farbe = null;
			for (SimDesignEntry dee : SimV.getSimSettings().getSimJobLateColorList()) {
				if (dee.getFromValueInt()<tageVerspaetung && tageVerspaetung<=dee.getToValueInt()) {
					// A matching list entry gives the colour; otherwise the late or in-time colour
					// of the layout is used.
					farbe = new Color(dee.getRed(),dee.getGreen(),dee.getBlue());
					break;
				}
			}
			if (farbe==null) {
				if (tageVerspaetung>0) {
					objektFarbe = SimLayoutManager.getLateColorWithoutAlpha();
				} else {
					objektFarbe = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
				}
			} else {
				objektFarbe = farbe;
			}
		}
		
		return new SimViewerAbSimTextObject(objekt,objektFarbe);
	} // get_MODUL_ABSIMTEXT_AGDATEN_AGSTART

	/**
	 * Like AGSTART but for getGesamtEndeOhneTL, compared with the same job reference end date and
	 * coloured by the same list rules.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_AGENDE")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_AGENDE(ISimTLO tlo) {
		String objekt = "";
		Color objektFarbe = colDefault;
		AbSimAgDaten aoDaten = null;

		if 		(tlo instanceof SimJobAOAgFragment) 	{ aoDaten = ((SimJobAOAgFragment) tlo).getAg(); }
		else if (tlo instanceof SimJobAOAg) 			{ aoDaten = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject(); }
		else if (tlo instanceof SimEngAOAgFragment)		{ aoDaten = ((SimEngAOAgFragment) tlo).getAg(); }
		else if (tlo instanceof SimEngAOAg)				{ aoDaten = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject(); }
		
		if (aoDaten!=null && aoDaten.getGesamtEndeOhneTL()>0) {
			objekt = SimDate.getDateAsStringLong(aoDaten.getGesamtEndeOhneTL());
			
			int tageVerspaetung = getTageVerspaetung(aoDaten.getGesamtEndeOhneTL(), aoDaten.getAgAuftrag().getReferenzEndTermin());
			Color farbe = null;
			for (SimDesignEntry dee : SimV.getSimSettings().getSimJobLateColorList()) {
				if (dee.getFromValueInt()<tageVerspaetung && tageVerspaetung<=dee.getToValueInt()) {
					farbe = new Color(dee.getRed(),dee.getGreen(),dee.getBlue());
					break;
				}
			}
			if (farbe==null) {
				if (tageVerspaetung>0) {
					objektFarbe = SimLayoutManager.getLateColorWithoutAlpha();
				} else {
					objektFarbe = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
				}
			} else {
				objektFarbe = farbe;
			}
		}
		
		return new SimViewerAbSimTextObject(objekt,objektFarbe);
	} // get_MODUL_ABSIMTEXT_AGDATEN_AGENDE

	/**
	 * Job start taken from the operation under the first key of getSortedAgs, shown as a short
	 * date and coloured by its day difference to the job's reference end date. A job without
	 * operations keeps empty text and the default colour.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_AUSTART")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_AUSTART(ISimTLO tlo) {
		String objekt = "";
		Color objektFarbe = colDefault;
		AbSimAuDaten aoDaten = null;

		if 		(tlo instanceof SimJobAOAgFragment) 	{ aoDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimJobAOAg) 			{ aoDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag(); }
		else if (tlo instanceof SimJobAOJobFragment)	{ aoDaten = ((SimJobAOJobFragment) tlo).getAu(); }
		else if (tlo instanceof SimJobAOJob)			{ aoDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject(); }
		else if (tlo instanceof SimKundeJobPosJobAO)	{ aoDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject(); }
		else if (tlo instanceof SimEngAOAgFragment)		{ aoDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimEngAOAg)				{ aoDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag(); }
		
		if (aoDaten!=null && aoDaten.getSortedAgs().size()>0) {
			// getSortedAgs holds keys into getAgMap. The map entry is fetched and cast again for
			// each use, and a start of zero or below leaves the text empty.
			if (((AbSimAgDaten) aoDaten.getAgMap().get(aoDaten.getSortedAgs().get(0))).getGesamtStart()>0) {
				objekt = SimDate.getDateAsStringShort(((AbSimAgDaten) aoDaten.getAgMap().get(aoDaten.getSortedAgs().get(0))).getGesamtStart());
				
				int tageVerspaetung = getTageVerspaetung(((AbSimAgDaten) aoDaten.getAgMap().get(aoDaten.getSortedAgs().get(0))).getGesamtStart(), aoDaten.getReferenzEndTermin());
				Color farbe = null;
				for (SimDesignEntry dee : SimV.getSimSettings().getSimJobLateColorList()) {
					if (dee.getFromValueInt()<tageVerspaetung && tageVerspaetung<=dee.getToValueInt()) {
						farbe = new Color(dee.getRed(),dee.getGreen(),dee.getBlue());
						break;
					}
				}
				if (farbe==null) {
					if (tageVerspaetung>0) {
						objektFarbe = SimLayoutManager.getLateColorWithoutAlpha();
					} else {
						objektFarbe = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				} else {
					objektFarbe = farbe;
				}
			}
		}
		
		return new SimViewerAbSimTextObject(objekt,objektFarbe);
	} // get_MODUL_ABSIMTEXT_AUDATEN_AUSTART

	/**
	 * Job end taken from the operation under the last key of getSortedAgs (index size - 1), using
	 * getGesamtEndeOhneTL and the same colour rules as the start.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_AUENDE")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_AUENDE(ISimTLO tlo) {
		String objekt = "";
		Color objektFarbe = colDefault;
		AbSimAuDaten aoDaten = null;

		if 		(tlo instanceof SimJobAOAgFragment) 	{ aoDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimJobAOAg) 			{ aoDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag(); }
		else if (tlo instanceof SimJobAOJobFragment)	{ aoDaten = ((SimJobAOJobFragment) tlo).getAu(); }
		else if (tlo instanceof SimJobAOJob)			{ aoDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject(); }
		else if (tlo instanceof SimKundeJobPosJobAO)	{ aoDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject(); }
		else if (tlo instanceof SimEngAOAgFragment)		{ aoDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimEngAOAg)				{ aoDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag(); }
		
		if (aoDaten!=null && aoDaten.getSortedAgs().size()>0) {
			if (((AbSimAgDaten) aoDaten.getAgMap().get(aoDaten.getSortedAgs().get(aoDaten.getSortedAgs().size()-1))).getGesamtEndeOhneTL()>0) {
				objekt = SimDate.getDateAsStringShort(((AbSimAgDaten) aoDaten.getAgMap().get(aoDaten.getSortedAgs().get(aoDaten.getSortedAgs().size()-1))).getGesamtEndeOhneTL());
				
				int tageVerspaetung = getTageVerspaetung(((AbSimAgDaten) aoDaten.getAgMap().get(aoDaten.getSortedAgs().get(aoDaten.getSortedAgs().size()-1))).getGesamtEndeOhneTL(), aoDaten.getReferenzEndTermin());
				Color farbe = null;
				for (SimDesignEntry dee : SimV.getSimSettings().getSimJobLateColorList()) {
					if (dee.getFromValueInt()<tageVerspaetung && tageVerspaetung<=dee.getToValueInt()) {
						farbe = new Color(dee.getRed(),dee.getGreen(),dee.getBlue());
						break;
					}
				}
				if (farbe==null) {
					if (tageVerspaetung>0) {
						objektFarbe = SimLayoutManager.getLateColorWithoutAlpha();
					} else {
						objektFarbe = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				} else {
					objektFarbe = farbe;
				}
			}
		}
		
		return new SimViewerAbSimTextObject(objekt,objektFarbe);
	} // get_MODUL_ABSIMTEXT_AUDATEN_AUENDE

    /*((*************************************************************************
     *                                                                        *
     * MODULGRUP ABSIMAGDATEN                                                 *
     *                                                                        *
    ) *************************************************************************(*
     * Bezeichnet eine Gruppe von Funktionen, die sich auf AbSimAgDaten     *
     * Objekte beziehen.                                                      *
     *                                                                        *
    ) *************************************************************************(*/

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_MGR_IDENT")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MGR_IDENT(ISimTLO o) {

        // MGR ident numbers: all MGR resources of an operation joined with "; ", or the ident of a
        // single selected resource when its art is MGR. A single resource of another art gives
        // empty text.
        String text = "";
        AbSimAgDaten d = null;
        AbSimRSDaten r = null;

        if (o instanceof SimJobAOAgFragment) {
            d = ((SimJobAOAgFragment) o).getAg();
        } else if (o instanceof SimJobAOAg) {
            d = (AbSimAgDaten) ((SimJobAOAg) o).getUserObject();
        } else if (o instanceof SimEngAOAgFragment) {
            d = ((SimEngAOAgFragment) o).getAg();
        } else if (o instanceof SimEngAOAg) {
            d = (AbSimAgDaten) ((SimEngAOAg) o).getUserObject();
        } else if (o instanceof SimRessAORess) {
            r = (AbSimRSDaten) ((SimRessAORess) o).getUserObject();
        } else if (o instanceof SimRessAORessFragment) {
            r = (AbSimRSDaten) ((SimRessAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimEffCORess) {
            r = (AbSimRSDaten) ((SimEffCORess) o).getUserObject();
        } else if (o instanceof SimEffAORess) {
            r = (AbSimRSDaten) ((SimEffAORess) o).getUserObject();
        } else if (o instanceof SimEffAORessFragment) {
            r = (AbSimRSDaten) ((SimEffAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimEngAORess) {
            r = (AbSimRSDaten) ((SimEngAORess) o).getUserObject();
        } else if (o instanceof SimEngAORessFragment) {
            r = (AbSimRSDaten) ((SimEngAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimMitMaAORess) {
            r = (AbSimRSDaten) ((SimMitMaAORess) o).getUserObject();
        } else if (o instanceof SimRessAOProject) {
           r = ((AbSimExternReservation) ((SimRessAOProject) o).getUserObject()).getRess();
        } else if (o instanceof SimPrjTaskAO) {
           r = ((AbSimExternTask) ((SimPrjTaskAO) o).getUserObject()).getRessource();
        } else if (o instanceof SimPrjTaskReservationAO) {
           r = ((AbSimExternReservation) ((SimPrjTaskReservationAO) o).getUserObject()).getRess();
        }

        // An operation with resources never falls back to a single resource. If none of its
        // resources has the MGR art, the text stays empty.
        if ((d != null) && (d.getRessList().size() > 0)) {
            int count = 0;

            for (AbSimRSDaten res : d.getRessList()) {
                if (res.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
                    if (count > 0) {
                        text += "; ";
                    }
                    text += res.getIdentnr();
                    count++;
                }
            }
        } else if ((r != null) && (r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR")))) {
            text = r.getIdentnr();
        }

        return new SimViewerAbSimTextObject(text);
    }

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_MGR_SUCHWORT")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MGR_SUCHWORT(ISimTLO o) {

        // Same as the MGR ident method, joining getSuchwort values instead.
        String text = "";
        AbSimAgDaten d = null;
        AbSimRSDaten r = null;

        if (o instanceof SimJobAOAgFragment) {
            d = ((SimJobAOAgFragment) o).getAg();
        } else if (o instanceof SimJobAOAg) {
            d = (AbSimAgDaten) ((SimJobAOAg) o).getUserObject();
        } else if (o instanceof SimEngAOAgFragment) {
            d = ((SimEngAOAgFragment) o).getAg();
        } else if (o instanceof SimEngAOAg) {
            d = (AbSimAgDaten) ((SimEngAOAg) o).getUserObject();
        } else if (o instanceof SimRessAORess) {
            r = (AbSimRSDaten) ((SimRessAORess) o).getUserObject();
        } else if (o instanceof SimRessAORessFragment) {
            r = (AbSimRSDaten) ((SimRessAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimEffCORess) {
            r = (AbSimRSDaten) ((SimEffCORess) o).getUserObject();
        } else if (o instanceof SimEffAORess) {
            r = (AbSimRSDaten) ((SimEffAORess) o).getUserObject();
        } else if (o instanceof SimEffAORessFragment) {
            r = (AbSimRSDaten) ((SimEffAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimEngAORess) {
            r = (AbSimRSDaten) ((SimEngAORess) o).getUserObject();
        } else if (o instanceof SimEngAORessFragment) {
            r = (AbSimRSDaten) ((SimEngAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimMitMaAORess) {
            r = (AbSimRSDaten) ((SimMitMaAORess) o).getUserObject();
        } else if (o instanceof SimRessAOProject) {
           r = ((AbSimExternReservation) ((SimRessAOProject) o).getUserObject()).getRess();
        } else if (o instanceof SimPrjTaskAO) {
           r = ((AbSimExternTask) ((SimPrjTaskAO) o).getUserObject()).getRessource();
        } else if (o instanceof SimPrjTaskReservationAO) {
           r = ((AbSimExternReservation) ((SimPrjTaskReservationAO) o).getUserObject()).getRess();
        }

        if ((d != null) && (d.getRessList().size() > 0)) {
            int count = 0;

            for (AbSimRSDaten res : d.getRessList()) {
                if (res.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
                    if (count > 0) {
                        text += "; ";
                    }
                    text += res.getSuchwort();
                    count++;
                }
            }
        } else if ((r != null) && (r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR")))) {
            text = r.getSuchwort();
        }

        return new SimViewerAbSimTextObject(text);
    }

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_MGR_NAME")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MGR_NAME(ISimTLO o) {

        // Same again with getBezeichnung of the MGR resources.
        String text = "";
        AbSimAgDaten d = null;
        AbSimRSDaten r = null;

        if (o instanceof SimJobAOAgFragment) {
            d = ((SimJobAOAgFragment) o).getAg();
        } else if (o instanceof SimJobAOAg) {
            d = (AbSimAgDaten) ((SimJobAOAg) o).getUserObject();
        } else if (o instanceof SimEngAOAgFragment) {
            d = ((SimEngAOAgFragment) o).getAg();
        } else if (o instanceof SimEngAOAg) {
            d = (AbSimAgDaten) ((SimEngAOAg) o).getUserObject();
        } else if (o instanceof SimRessAORess) {
            r = (AbSimRSDaten) ((SimRessAORess) o).getUserObject();
        } else if (o instanceof SimRessAORessFragment) {
            r = (AbSimRSDaten) ((SimRessAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimEffCORess) {
            r = (AbSimRSDaten) ((SimEffCORess) o).getUserObject();
        } else if (o instanceof SimEffAORess) {
            r = (AbSimRSDaten) ((SimEffAORess) o).getUserObject();
        } else if (o instanceof SimEffAORessFragment) {
            r = (AbSimRSDaten) ((SimEffAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimEngAORess) {
            r = (AbSimRSDaten) ((SimEngAORess) o).getUserObject();
        } else if (o instanceof SimEngAORessFragment) {
            r = (AbSimRSDaten) ((SimEngAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimMitMaAORess) {
            r = (AbSimRSDaten) ((SimMitMaAORess) o).getUserObject();
        } else if (o instanceof SimRessAOProject) {
           r = ((AbSimExternReservation) ((SimRessAOProject) o).getUserObject()).getRess();
        } else if (o instanceof SimPrjTaskAO) {
           r = ((AbSimExternTask) ((SimPrjTaskAO) o).getUserObject()).getRessource();
        } else if (o instanceof SimPrjTaskReservationAO) {
           r = ((AbSimExternReservation) ((SimPrjTaskReservationAO) o).getUserObject()).getRess();
        }

        if ((d != null) && (d.getRessList().size() > 0)) {
            int count = 0;

            for (AbSimRSDaten res : d.getRessList()) {
                if (res.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
                    if (count > 0) {
                        text += "; ";
                    }
                    text += res.getBezeichnung();
                    count++;
                }
            }
        } else if ((r != null) && (r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR")))) {
            text = r.getBezeichnung();
        }

        return new SimViewerAbSimTextObject(text);
    }

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_FM_IDENT")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_FM_IDENT(ISimTLO o) {

        // FM ident numbers. Unlike the MGR and MA variants, project, reservation and task nodes
        // are not resolved here and give empty text.
        String text = "";
        AbSimAgDaten d = null;
        AbSimRSDaten r = null;

        if (o instanceof SimJobAOAgFragment) {
            d = ((SimJobAOAgFragment) o).getAg();
        } else if (o instanceof SimJobAOAg) {
            d = (AbSimAgDaten) ((SimJobAOAg) o).getUserObject();
        } else if (o instanceof SimEngAOAgFragment) {
            d = ((SimEngAOAgFragment) o).getAg();
        } else if (o instanceof SimEngAOAg) {
            d = (AbSimAgDaten) ((SimEngAOAg) o).getUserObject();
        } else if (o instanceof SimRessAORess) {
            r = (AbSimRSDaten) ((SimRessAORess) o).getUserObject();
        } else if (o instanceof SimRessAORessFragment) {
            r = (AbSimRSDaten) ((SimRessAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimEffCORess) {
            r = (AbSimRSDaten) ((SimEffCORess) o).getUserObject();
        } else if (o instanceof SimEffAORess) {
            r = (AbSimRSDaten) ((SimEffAORess) o).getUserObject();
        } else if (o instanceof SimEffAORessFragment) {
            r = (AbSimRSDaten) ((SimEffAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimEngAORess) {
            r = (AbSimRSDaten) ((SimEngAORess) o).getUserObject();
        } else if (o instanceof SimEngAORessFragment) {
            r = (AbSimRSDaten) ((SimEngAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimMitMaAORess) {
            r = (AbSimRSDaten) ((SimMitMaAORess) o).getUserObject();
        }

        if ((d != null) && (d.getRessList().size() > 0)) {
            int count = 0;

            for (AbSimRSDaten res : d.getRessList()) {
                if (res.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
                    if (count > 0) {
                        text += "; ";
                    }
                    text += res.getIdentnr();
                    count++;
                }
            }
        } else if ((r != null) && (r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM")))) {
            text = r.getIdentnr();
        }

        return new SimViewerAbSimTextObject(text);
    }

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_FM_SUCHWORT")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_FM_SUCHWORT(ISimTLO o) {

        // FM search words, with the same node handling as the FM ident method.
        String text = "";
        AbSimAgDaten d = null;
        AbSimRSDaten r = null;

        if (o instanceof SimJobAOAgFragment) {
            d = ((SimJobAOAgFragment) o).getAg();
        } else if (o instanceof SimJobAOAg) {
            d = (AbSimAgDaten) ((SimJobAOAg) o).getUserObject();
        } else if (o instanceof SimEngAOAgFragment) {
            d = ((SimEngAOAgFragment) o).getAg();
        } else if (o instanceof SimEngAOAg) {
            d = (AbSimAgDaten) ((SimEngAOAg) o).getUserObject();
        } else if (o instanceof SimRessAORess) {
            r = (AbSimRSDaten) ((SimRessAORess) o).getUserObject();
        } else if (o instanceof SimRessAORessFragment) {
            r = (AbSimRSDaten) ((SimRessAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimEffCORess) {
            r = (AbSimRSDaten) ((SimEffCORess) o).getUserObject();
        } else if (o instanceof SimEffAORess) {
            r = (AbSimRSDaten) ((SimEffAORess) o).getUserObject();
        } else if (o instanceof SimEffAORessFragment) {
            r = (AbSimRSDaten) ((SimEffAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimEngAORess) {
            r = (AbSimRSDaten) ((SimEngAORess) o).getUserObject();
        } else if (o instanceof SimEngAORessFragment) {
            r = (AbSimRSDaten) ((SimEngAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimMitMaAORess) {
            r = (AbSimRSDaten) ((SimMitMaAORess) o).getUserObject();
        }

        if ((d != null) && (d.getRessList().size() > 0)) {
            int count = 0;

            for (AbSimRSDaten res : d.getRessList()) {
                if (res.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
                    if (count > 0) {
                        text += "; ";
                    }
                    text += res.getSuchwort();
                    count++;
                }
            }
        } else if ((r != null) && (r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM")))) {
            text = r.getSuchwort();
        }

        return new SimViewerAbSimTextObject(text);
    }

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_FM_NAME")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_FM_NAME(ISimTLO o) {

        // FM getBezeichnung values, with the same node handling.
        String text = "";
        AbSimAgDaten d = null;
        AbSimRSDaten r = null;

        if (o instanceof SimJobAOAgFragment) {
            d = ((SimJobAOAgFragment) o).getAg();
        } else if (o instanceof SimJobAOAg) {
            d = (AbSimAgDaten) ((SimJobAOAg) o).getUserObject();
        } else if (o instanceof SimEngAOAgFragment) {
            d = ((SimEngAOAgFragment) o).getAg();
        } else if (o instanceof SimEngAOAg) {
            d = (AbSimAgDaten) ((SimEngAOAg) o).getUserObject();
        } else if (o instanceof SimRessAORess) {
            r = (AbSimRSDaten) ((SimRessAORess) o).getUserObject();
        } else if (o instanceof SimRessAORessFragment) {
            r = (AbSimRSDaten) ((SimRessAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimEffCORess) {
            r = (AbSimRSDaten) ((SimEffCORess) o).getUserObject();
        } else if (o instanceof SimEffAORess) {
            r = (AbSimRSDaten) ((SimEffAORess) o).getUserObject();
        } else if (o instanceof SimEffAORessFragment) {
            r = (AbSimRSDaten) ((SimEffAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimEngAORess) {
            r = (AbSimRSDaten) ((SimEngAORess) o).getUserObject();
        } else if (o instanceof SimEngAORessFragment) {
            r = (AbSimRSDaten) ((SimEngAORessFragment) o).getAo().getUserObject();
        } else if (o instanceof SimMitMaAORess) {
            r = (AbSimRSDaten) ((SimMitMaAORess) o).getUserObject();
        }

        if ((d != null) && (d.getRessList().size() > 0)) {
            int count = 0;

            for (AbSimRSDaten res : d.getRessList()) {
                if (res.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
                    if (count > 0) {
                        text += "; ";
                    }
                    text += res.getBezeichnung();
                    count++;
                }
            }
        } else if ((r != null) && (r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM")))) {
            text = r.getBezeichnung();
        }

        return new SimViewerAbSimTextObject(text);
    }

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_MA_IDENT")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MA_IDENT(ISimTLO tlo) {
        // MA ident numbers, resolved like the MGR variant, including project, reservation and task
        // nodes.
        String text = "";
        AbSimAgDaten ag = null;
        AbSimRSDaten rs = null;
        if (tlo instanceof SimJobAOAgFragment) {
            ag = ((SimJobAOAgFragment) tlo).getAg();
        } else if (tlo instanceof SimJobAOAg) {
            ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();        
        } else if (tlo instanceof SimEngAOAgFragment) {
            ag = ((SimEngAOAgFragment) tlo).getAg();
        } else if (tlo instanceof SimEngAOAg) {
            ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
        } else if (tlo instanceof SimRessAORess) {
            rs = (AbSimRSDaten) ((SimRessAORess) tlo).getUserObject();
        } else if (tlo instanceof SimRessAORessFragment) {
            rs = (AbSimRSDaten) ((SimRessAORessFragment) tlo).getAo().getUserObject();
        } else if (tlo instanceof SimEffCORess) {
            rs = (AbSimRSDaten) ((SimEffCORess) tlo).getUserObject();
        } else if (tlo instanceof SimEffAORess) {
            rs = (AbSimRSDaten) ((SimEffAORess) tlo).getUserObject();
        } else if (tlo instanceof SimEffAORessFragment) {
            rs = (AbSimRSDaten) ((SimEffAORessFragment) tlo).getAo().getUserObject();
        } else if (tlo instanceof SimEngAORess) {
            rs = (AbSimRSDaten) ((SimEngAORess) tlo).getUserObject();
        } else if (tlo instanceof SimEngAORessFragment) {
            rs = (AbSimRSDaten) ((SimEngAORessFragment) tlo).getAo().getUserObject();
        } else if (tlo instanceof SimMitMaAORess) {
            rs = (AbSimRSDaten) ((SimMitMaAORess) tlo).getUserObject();
        } else if (tlo instanceof SimRessAOProject) {
            rs = ((AbSimExternReservation) ((SimRessAOProject) tlo).getUserObject()).getRess();
        } else if (tlo instanceof SimPrjTaskAO) {
            rs = ((AbSimExternTask) ((SimPrjTaskAO) tlo).getUserObject()).getRessource();
        } else if (tlo instanceof SimPrjTaskReservationAO) {
            rs = ((AbSimExternReservation) ((SimPrjTaskReservationAO) tlo).getUserObject()).getRess();        
        }
        if (ag != null && ag.getRessList().size() > 0) {
            int index = 0;
            for (AbSimRSDaten ress : ag.getRessList()) {
                if (ress.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
                    if (index > 0) {
                        text = text + "; ";
                    }
                    text = text + ress.getIdentnr();
                    index++;
                }
            }
        } else if (rs != null && rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
            text = rs.getIdentnr();
        }
        return new SimViewerAbSimTextObject(text);
    }

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_MA_SUCHWORT")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MA_SUCHWORT(ISimTLO tlo) {
        // MA search words, joined with "; " for operations.
        String text = "";
        AbSimAgDaten ag = null;
        AbSimRSDaten rs = null;
        if (tlo instanceof SimJobAOAgFragment) {
            ag = ((SimJobAOAgFragment) tlo).getAg();
        } else if (tlo instanceof SimJobAOAg) {
            ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();        
        } else if (tlo instanceof SimEngAOAgFragment) {
            ag = ((SimEngAOAgFragment) tlo).getAg();
        } else if (tlo instanceof SimEngAOAg) {
            ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
        } else if (tlo instanceof SimRessAORess) {
            rs = (AbSimRSDaten) ((SimRessAORess) tlo).getUserObject();
        } else if (tlo instanceof SimRessAORessFragment) {
            rs = (AbSimRSDaten) ((SimRessAORessFragment) tlo).getAo().getUserObject();
        } else if (tlo instanceof SimEffCORess) {
            rs = (AbSimRSDaten) ((SimEffCORess) tlo).getUserObject();
        } else if (tlo instanceof SimEffAORess) {
            rs = (AbSimRSDaten) ((SimEffAORess) tlo).getUserObject();
        } else if (tlo instanceof SimEffAORessFragment) {
            rs = (AbSimRSDaten) ((SimEffAORessFragment) tlo).getAo().getUserObject();
        } else if (tlo instanceof SimEngAORess) {
            rs = (AbSimRSDaten) ((SimEngAORess) tlo).getUserObject();
        } else if (tlo instanceof SimEngAORessFragment) {
            rs = (AbSimRSDaten) ((SimEngAORessFragment) tlo).getAo().getUserObject();
        } else if (tlo instanceof SimMitMaAORess) {
            rs = (AbSimRSDaten) ((SimMitMaAORess) tlo).getUserObject();
        } else if (tlo instanceof SimRessAOProject) {
            rs = ((AbSimExternReservation) ((SimRessAOProject) tlo).getUserObject()).getRess();
        } else if (tlo instanceof SimPrjTaskAO) {
            rs = ((AbSimExternTask) ((SimPrjTaskAO) tlo).getUserObject()).getRessource();
        } else if (tlo instanceof SimPrjTaskReservationAO) {
            rs = ((AbSimExternReservation) ((SimPrjTaskReservationAO) tlo).getUserObject()).getRess();        
        }
        if (ag != null && ag.getRessList().size() > 0) {
            int index = 0;
            for (AbSimRSDaten ress : ag.getRessList()) {
                if (ress.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
                    if (index > 0) {
                        text = text + "; ";
                    }
                    text = text + ress.getSuchwort();
                    index++;
                }
            }
        } else if (rs != null && rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
            text = rs.getSuchwort();
        }
        return new SimViewerAbSimTextObject(text);
    }
    
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_MA_NAME")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MA_NAME(ISimTLO tlo) {
        // MA getBezeichnung values, joined with "; " for operations.
        String text = "";
        AbSimAgDaten ag = null;
        AbSimRSDaten rs = null;
        if (tlo instanceof SimJobAOAgFragment) {
            ag = ((SimJobAOAgFragment) tlo).getAg();
        } else if (tlo instanceof SimJobAOAg) {
            ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();        
        } else if (tlo instanceof SimEngAOAgFragment) {
            ag = ((SimEngAOAgFragment) tlo).getAg();
        } else if (tlo instanceof SimEngAOAg) {
            ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
        } else if (tlo instanceof SimRessAORess) {
            rs = (AbSimRSDaten) ((SimRessAORess) tlo).getUserObject();
        } else if (tlo instanceof SimRessAORessFragment) {
            rs = (AbSimRSDaten) ((SimRessAORessFragment) tlo).getAo().getUserObject();
        } else if (tlo instanceof SimEffCORess) {
            rs = (AbSimRSDaten) ((SimEffCORess) tlo).getUserObject();
        } else if (tlo instanceof SimEffAORess) {
            rs = (AbSimRSDaten) ((SimEffAORess) tlo).getUserObject();
        } else if (tlo instanceof SimEffAORessFragment) {
            rs = (AbSimRSDaten) ((SimEffAORessFragment) tlo).getAo().getUserObject();
        } else if (tlo instanceof SimEngAORess) {
            rs = (AbSimRSDaten) ((SimEngAORess) tlo).getUserObject();
        } else if (tlo instanceof SimEngAORessFragment) {
            rs = (AbSimRSDaten) ((SimEngAORessFragment) tlo).getAo().getUserObject();
        } else if (tlo instanceof SimMitMaAORess) {
            rs = (AbSimRSDaten) ((SimMitMaAORess) tlo).getUserObject();
        } else if (tlo instanceof SimRessAOProject) {
            rs = ((AbSimExternReservation) ((SimRessAOProject) tlo).getUserObject()).getRess();
        } else if (tlo instanceof SimPrjTaskAO) {
            rs = ((AbSimExternTask) ((SimPrjTaskAO) tlo).getUserObject()).getRessource();
        } else if (tlo instanceof SimPrjTaskReservationAO) {
            rs = ((AbSimExternReservation) ((SimPrjTaskReservationAO) tlo).getUserObject()).getRess();        
        }
        if (ag != null && ag.getRessList().size() > 0) {
            int index = 0;
            for (AbSimRSDaten ress : ag.getRessList()) {
                if (ress.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
                    if (index > 0) {
                        text = text + "; ";
                    }
                    text = text + ress.getBezeichnung();
                    index++;
                }
            }
        } else if (rs != null && rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
            text = rs.getBezeichnung();
        }
        return new SimViewerAbSimTextObject(text);
    }

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_OZEIT")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_OZEIT(ISimTLO tlo) {
        // Open time of the operation, formatted by SimUtilities.getDuration even when it is zero.
        String text = "";
        AbSimAgDaten ag = null;
        if (tlo instanceof SimJobAOAgFragment) {
            ag = ((SimJobAOAgFragment) tlo).getAg();
        } else if (tlo instanceof SimJobAOAg) {
            ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();        
        } else if (tlo instanceof SimEngAOAgFragment) {
            ag = ((SimEngAOAgFragment) tlo).getAg();
        } else if (tlo instanceof SimEngAOAg) {
            ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
        }
        if (ag != null) {
            text = SimUtilities.getDuration(ag.getOffeneZeit());
        }
        return new SimViewerAbSimTextObject(text);
    }

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_OZEITLGRAD")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_OZEITLGRAD(ISimTLO tlo) {
        // Same, with getOffeneZeitLgrad.
        String text = "";
        AbSimAgDaten ag = null;
        if (tlo instanceof SimJobAOAgFragment) {
            ag = ((SimJobAOAgFragment) tlo).getAg();
        } else if (tlo instanceof SimJobAOAg) {
            ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();        
        } else if (tlo instanceof SimEngAOAgFragment) {
            ag = ((SimEngAOAgFragment) tlo).getAg();
        } else if (tlo instanceof SimEngAOAg) {
            ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
        }
        if (ag != null) {
            text = SimUtilities.getDuration(ag.getOffeneZeitLgrad());
        }
        return new SimViewerAbSimTextObject(text);
    }

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_REFTERM")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_REFTERM(ISimTLO tlo) {
        // Reference date: the job's reference end date, the position's reference date or the
        // purchase's delivery date, shown as a short date only when positive.
        String text = "";
        AbSimAuDaten au = null;
        AbSimKdAuPosDaten kdAuPos = null;
        AbSimBeschaffDaten beschaff = null;
        long term = 0;
        if (tlo instanceof SimJobAOAgFragment) {
            au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimJobAOAg) {
            au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
        } else if (tlo instanceof SimJobAOJobFragment) {
            au = ((SimJobAOJobFragment) tlo).getAu();
        } else if (tlo instanceof SimJobAOJob) {
            au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
        } else if (tlo instanceof SimKundeJobPosJobAO) {
            au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
        } else if (tlo instanceof SimEngAOAgFragment) {
            au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimEngAOAg) {
            au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
        } else if (tlo instanceof SimKundeJobPosAOFragment) {
            kdAuPos = ((SimKundeJobPosAOFragment) tlo).getKdaupos();
        } else if (tlo instanceof SimKundeJobPosAO) {
            kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject();
        } else if (tlo instanceof SimPurAO) {
            beschaff = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
        }
        if (au != null) {
            term = au.getReferenzEndTermin();
        } else if (kdAuPos != null) {
            term = kdAuPos.getReferenztermin();
        } else if (beschaff != null) {
            term = beschaff.getLiefertermin();
        }
        if (term > 0) {
            text = SimDate.getDateAsStringShort(term);
        }
        return new SimViewerAbSimTextObject(text);
    }

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_STERM")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_STERM(ISimTLO tlo) {
        // The job's getBereit or the purchase's getBestelltermin as a short date. Customer
        // position nodes are not handled and give empty text.
        String text = "";
        AbSimAuDaten au = null;
        AbSimBeschaffDaten beschaff = null;
        long term = 0;
        if (tlo instanceof SimJobAOAgFragment) {
            au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimJobAOAg) {
            au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
        } else if (tlo instanceof SimJobAOJobFragment) {
            au = ((SimJobAOJobFragment) tlo).getAu();
        } else if (tlo instanceof SimJobAOJob) {
            au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
        } else if (tlo instanceof SimKundeJobPosJobAO) {
            au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
        } else if (tlo instanceof SimEngAOAgFragment) {
            au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimEngAOAg) {
            au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
        } else if (tlo instanceof SimPurAO) {
            beschaff = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
        }
        if (au != null) {
            term = au.getBereit();
        } else if (beschaff != null) {
            term = beschaff.getBestelltermin();
        }
        if (term > 0) {
            text = SimDate.getDateAsStringShort(term);
        }
        return new SimViewerAbSimTextObject(text);
    }

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_WTERM")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_WTERM(ISimTLO tlo) {
        // The job's getWterm or the position's getKundenWunschtermin as a short date when
        // positive.
        String text = "";
        AbSimAuDaten au = null;
        AbSimKdAuPosDaten kdAuPos = null;
        long term = 0;
        if (tlo instanceof SimJobAOAgFragment) {
            au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimJobAOAg) {
            au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
        } else if (tlo instanceof SimJobAOJobFragment) {
            au = ((SimJobAOJobFragment) tlo).getAu();
        } else if (tlo instanceof SimJobAOJob) {
            au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
        } else if (tlo instanceof SimKundeJobPosJobAO) {
            au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
        } else if (tlo instanceof SimEngAOAgFragment) {
            au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimEngAOAg) {
            au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
        } else if (tlo instanceof SimKundeJobPosAOFragment) {
            kdAuPos = ((SimKundeJobPosAOFragment) tlo).getKdaupos();
        } else if (tlo instanceof SimKundeJobPosAO) {
            kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject();
        }
        if (au != null) {
            term = au.getWterm();
        } else if (kdAuPos != null) {
            term = kdAuPos.getKundenWunschtermin();
        }
        if (term > 0) {
            text = SimDate.getDateAsStringShort(term);
        }
        return new SimViewerAbSimTextObject(text);
    }

    // Static helpers that take a view object and return a text value for one column,
    // such as a date or a department label.
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_BDTERM")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_BDTERM(ISimTLO pTLO) {
        // The job's getBdterm as a short date when positive. Only nodes that lead to a job are
        // read.
        String result = "";
        AbSimAuDaten auDaten = null;
        long lngDatum = 0;

        if (pTLO instanceof SimJobAOAgFragment ) {
            auDaten = ((SimJobAOAgFragment) pTLO).getAg().getAgAuftrag();
        } else if (pTLO instanceof SimJobAOAg ) {
            auDaten = ((AbSimAgDaten)((SimJobAOAg) pTLO).getUserObject()).getAgAuftrag();
        } else if (pTLO instanceof SimJobAOJobFragment ) {
            auDaten = ((SimJobAOJobFragment) pTLO).getAu();
        } else if (pTLO instanceof SimJobAOJob ) {
            auDaten = (AbSimAuDaten)((SimJobAOJob) pTLO).getUserObject();
        } else if (pTLO instanceof SimKundeJobPosJobAO ) {
            auDaten = (AbSimAuDaten)((SimKundeJobPosJobAO) pTLO).getUserObject();
        } else if (pTLO instanceof SimEngAOAgFragment ) {
            auDaten = ((SimEngAOAgFragment) pTLO).getAg().getAgAuftrag();
        } else if (pTLO instanceof SimEngAOAg ) {
            auDaten = ((AbSimAgDaten)((SimEngAOAg) pTLO).getUserObject()).getAgAuftrag();
        }
        if (auDaten != null) {
            lngDatum = auDaten.getBdterm();
        }
        if (lngDatum > 0) {
            result = SimDate.getDateAsStringShort(lngDatum);
        }
        return new SimViewerAbSimTextObject(result);
	}

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_FTERM")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_FTERM(ISimTLO pTLO) {
        // The job's getFterm, with the same node handling and positive-only rule.
        String result = "";
        AbSimAuDaten auDaten = null;
        long lngDatum = 0;

        if (pTLO instanceof SimJobAOAgFragment ) {
            auDaten = ((SimJobAOAgFragment) pTLO).getAg().getAgAuftrag();
        } else if (pTLO instanceof SimJobAOAg ) {
            auDaten = ((AbSimAgDaten)((SimJobAOAg) pTLO).getUserObject()).getAgAuftrag();
        } else if (pTLO instanceof SimJobAOJobFragment ) {
            auDaten = ((SimJobAOJobFragment) pTLO).getAu();
        } else if (pTLO instanceof SimJobAOJob ) {
            auDaten = (AbSimAuDaten)((SimJobAOJob) pTLO).getUserObject();
        } else if (pTLO instanceof SimKundeJobPosJobAO ) {
            auDaten = (AbSimAuDaten)((SimKundeJobPosJobAO) pTLO).getUserObject();
        } else if (pTLO instanceof SimEngAOAgFragment ) {
            auDaten = ((SimEngAOAgFragment) pTLO).getAg().getAgAuftrag();
        } else if (pTLO instanceof SimEngAOAg ) {
            auDaten = ((AbSimAgDaten)((SimEngAOAg) pTLO).getUserObject()).getAgAuftrag();
        }
        if (auDaten != null) {
            lngDatum = auDaten.getFterm();
        }
        if (lngDatum > 0) {
            result = SimDate.getDateAsStringShort(lngDatum);
        }
        return new SimViewerAbSimTextObject(result);
	}

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_SIMESD")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_SIMESD(ISimTLO pTLO) {
        // The job's getSimRefStart, shown the same way.
        String result = "";
        AbSimAuDaten auDaten = null;
        long lngDatum = 0;

        if (pTLO instanceof SimJobAOAgFragment ) {
            auDaten = ((SimJobAOAgFragment) pTLO).getAg().getAgAuftrag();
        } else if (pTLO instanceof SimJobAOAg ) {
            auDaten = ((AbSimAgDaten)((SimJobAOAg) pTLO).getUserObject()).getAgAuftrag();
        } else if (pTLO instanceof SimJobAOJobFragment ) {
            auDaten = ((SimJobAOJobFragment) pTLO).getAu();
        } else if (pTLO instanceof SimJobAOJob ) {
            auDaten = (AbSimAuDaten)((SimJobAOJob) pTLO).getUserObject();
        } else if (pTLO instanceof SimKundeJobPosJobAO ) {
            auDaten = (AbSimAuDaten)((SimKundeJobPosJobAO) pTLO).getUserObject();
        } else if (pTLO instanceof SimEngAOAgFragment ) {
            auDaten = ((SimEngAOAgFragment) pTLO).getAg().getAgAuftrag();
        } else if (pTLO instanceof SimEngAOAg ) {
            auDaten = ((AbSimAgDaten)((SimEngAOAg) pTLO).getUserObject()).getAgAuftrag();
        }
        if (auDaten != null) {
            lngDatum = auDaten.getSimRefStart();
        }
        if (lngDatum > 0) {
            result = SimDate.getDateAsStringShort(lngDatum);
        }
        return new SimViewerAbSimTextObject(result);
	}

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_SIMLDD")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_SIMLDD(ISimTLO pTLO) {
        // The job's getSimRefEnde, shown the same way.
        String result = "";
        AbSimAuDaten auDaten = null;
        long lngDatum = 0;

        if (pTLO instanceof SimJobAOAgFragment ) {
            auDaten = ((SimJobAOAgFragment) pTLO).getAg().getAgAuftrag();
        } else if (pTLO instanceof SimJobAOAg ) {
            auDaten = ((AbSimAgDaten)((SimJobAOAg) pTLO).getUserObject()).getAgAuftrag();
        } else if (pTLO instanceof SimJobAOJobFragment ) {
            auDaten = ((SimJobAOJobFragment) pTLO).getAu();
        } else if (pTLO instanceof SimJobAOJob ) {
            auDaten = (AbSimAuDaten)((SimJobAOJob) pTLO).getUserObject();
        } else if (pTLO instanceof SimKundeJobPosJobAO ) {
            auDaten = (AbSimAuDaten)((SimKundeJobPosJobAO) pTLO).getUserObject();
        } else if (pTLO instanceof SimEngAOAgFragment ) {
            auDaten = ((SimEngAOAgFragment) pTLO).getAg().getAgAuftrag();
        } else if (pTLO instanceof SimEngAOAg ) {
            auDaten = ((AbSimAgDaten)((SimEngAOAg) pTLO).getUserObject()).getAgAuftrag();
        }
        if (auDaten != null) {
            lngDatum = auDaten.getSimRefEnde();
        }
        if (lngDatum > 0) {
            result = SimDate.getDateAsStringShort(lngDatum);
        }
        return new SimViewerAbSimTextObject(result);
	}

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_TTERM")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_TTERM(ISimTLO pTLO) {
        // The job's getTterm, the position's getKundenLiefertermin or the purchase's
        // getLiefertermin, shown as a short date when positive.
        String result = "";
        AbSimAuDaten auDaten = null;
        AbSimKdAuPosDaten kdAuPosDaten = null;
        AbSimBeschaffDaten beschaffDaten = null;
        long lngDatum = 0;

        if (pTLO instanceof SimJobAOAgFragment ) {
            auDaten = ((SimJobAOAgFragment) pTLO).getAg().getAgAuftrag();
        } else if (pTLO instanceof SimJobAOAg ) {
            auDaten = ((AbSimAgDaten)((SimJobAOAg) pTLO).getUserObject()).getAgAuftrag();
        } else if (pTLO instanceof SimJobAOJobFragment ) {
            auDaten = ((SimJobAOJobFragment) pTLO).getAu();
        } else if (pTLO instanceof SimJobAOJob ) {
            auDaten = (AbSimAuDaten)((SimJobAOJob) pTLO).getUserObject();
        } else if (pTLO instanceof SimKundeJobPosJobAO ) {
            auDaten = (AbSimAuDaten)((SimKundeJobPosJobAO) pTLO).getUserObject();
        } else if (pTLO instanceof SimEngAOAgFragment ) {
            auDaten = ((SimEngAOAgFragment) pTLO).getAg().getAgAuftrag();
        } else if (pTLO instanceof SimEngAOAg ) {
            auDaten = ((AbSimAgDaten)((SimEngAOAg) pTLO).getUserObject()).getAgAuftrag();
        } else if (pTLO instanceof SimKundeJobPosAOFragment ) {
            kdAuPosDaten = ((SimKundeJobPosAOFragment) pTLO).getKdaupos();
        } else if (pTLO instanceof SimKundeJobPosAO ) {
            kdAuPosDaten = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) pTLO).getUserObject();
        } else if (pTLO instanceof SimPurAO ) {
            beschaffDaten = (AbSimBeschaffDaten) ((SimPurAO) pTLO).getUserObject();
        }

        if (auDaten != null) {
            lngDatum = auDaten.getTterm();
        } else if (kdAuPosDaten != null) {
            lngDatum = kdAuPosDaten.getKundenLiefertermin();
        } else if (beschaffDaten != null) {
            lngDatum = beschaffDaten.getLiefertermin();
        }
        if (lngDatum > 0) {
            result = SimDate.getDateAsStringShort(lngDatum);
        }
        return new SimViewerAbSimTextObject(result);
	}

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_ABTL_IDENT")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_ABTL_IDENT(ISimTLO pTLO) {
        // Department ident numbers. Operation nodes list the departments of their MGR resources
        // and then the job's department; job nodes list only the job's. Resource, staff, project
        // and task nodes take one department directly.
        String result = "";
        AbSimAgDaten agDaten = null;
        AbSimAuDaten auDaten = null;
        AbSimAbteilungStamm abteilungStamm = null;

        if (pTLO instanceof SimJobAOAgFragment ) {
            agDaten = ((SimJobAOAgFragment) pTLO).getAg();
            auDaten = ((SimJobAOAgFragment) pTLO).getAg().getAgAuftrag();
        } else if (pTLO instanceof SimJobAOAg ) {
            agDaten = (AbSimAgDaten) ((SimJobAOAg) pTLO).getUserObject();
            auDaten = ((AbSimAgDaten)((SimJobAOAg) pTLO).getUserObject()).getAgAuftrag();
        } else if (pTLO instanceof SimJobAOJobFragment ) {
            auDaten = ((SimJobAOJobFragment) pTLO).getAu();
        } else if (pTLO instanceof SimJobAOJob ) {
            auDaten = (AbSimAuDaten)((SimJobAOJob) pTLO).getUserObject();
        } else if (pTLO instanceof SimKundeJobPosJobAO ) {
            auDaten = (AbSimAuDaten)((SimKundeJobPosJobAO) pTLO).getUserObject();
         } else if (pTLO instanceof SimEngAOAgFragment ) {
            agDaten = ((SimEngAOAgFragment) pTLO).getAg();
            auDaten = ((SimEngAOAgFragment) pTLO).getAg().getAgAuftrag();
        } else if (pTLO instanceof SimEngAOAg ) {
            agDaten = (AbSimAgDaten) ((SimEngAOAg) pTLO).getUserObject();
            auDaten = ((AbSimAgDaten)((SimEngAOAg) pTLO).getUserObject()).getAgAuftrag();
        } else if (pTLO instanceof SimRessAORess ) {
            abteilungStamm = ((AbSimRSDaten)((SimRessAORess) pTLO).getUserObject()).getAbteilung();
        } else if (pTLO instanceof SimRessAORessFragment ) {
            abteilungStamm = ((AbSimRSDaten)((SimRessAORessFragment) pTLO).getAo().getUserObject()).getAbteilung();
        } else if (pTLO instanceof SimEffCORess ) {
            abteilungStamm = ((AbSimRSDaten)((SimEffCORess) pTLO).getUserObject()).getAbteilung();
        } else if (pTLO instanceof SimEffAORess ) {
            abteilungStamm = ((AbSimRSDaten)((SimEffAORess) pTLO).getUserObject()).getAbteilung();
        } else if (pTLO instanceof SimEffAORessFragment ) {
            abteilungStamm = ((AbSimRSDaten)((SimEffAORessFragment) pTLO).getAo().getUserObject()).getAbteilung();
        } else if (pTLO instanceof SimEngAORess ) {
            abteilungStamm = ((AbSimRSDaten)((SimEngAORess) pTLO).getUserObject()).getAbteilung();
        } else if (pTLO instanceof SimEngAORessFragment ) {
            abteilungStamm = ((AbSimRSDaten)((SimEngAORessFragment) pTLO).getAo().getUserObject()).getAbteilung();
        } else if (pTLO instanceof SimMitMaAORess ) {
            abteilungStamm = ((AbSimRSDaten)((SimMitMaAORess) pTLO).getUserObject()).getAbteilung();
        } else if (pTLO instanceof SimMitMaAO ) {
            abteilungStamm = (AbSimAbteilungStamm) ((SimMitMaAO) pTLO).getUserObject();
        } else if (pTLO instanceof SimRessAOProject ) {
            abteilungStamm = ((AbSimExternReservation)((SimRessAOProject) pTLO).getUserObject()).getRess().getAbteilung();
        } else if (pTLO instanceof SimPrjTaskAO ) {
            abteilungStamm = ((AbSimExternTask)((SimPrjTaskAO) pTLO).getUserObject()).getRessource().getAbteilung();
        } else if (pTLO instanceof SimPrjTaskReservationAO ) {
            abteilungStamm = ((AbSimExternReservation)((SimPrjTaskReservationAO) pTLO).getUserObject()).getRess().getAbteilung();
        }

        int intAnz = 0;
        if (agDaten != null) {
            if (agDaten.getRessList().size() > 0) {
                for (AbSimRSDaten rs : agDaten.getRessList()) {
                    // Each MGR resource with a department adds its identnummer unless it equals
                    // the whole text built so far. With one MGR resource in department D1 and the
                    // job also in D1, the result stays "D1".
                    if (rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
                        // Mittelempfänger
                        if ((rs.getAbteilung() != null) && !(rs.getAbteilung().getIdentnummer().equals(result))) {
                            if (intAnz > 0) {
                                result += "; ";
                            }
                            result += rs.getAbteilung().getIdentnummer();
                            intAnz++;
                        }
                    }
                }
            }
        }

        // The job's department is added after the resource departments. intAnz carries over from
        // the loop, so "; " is placed correctly whether or not resources added text.
        if (auDaten != null) {
            // Kostenstelle
            if ((auDaten.getAbteilung() != null) && !(auDaten.getAbteilung().getIdentnummer().equals(result))) {
                if (intAnz > 0) {
                    result += "; ";
                }
                result += auDaten.getAbteilung().getIdentnummer();
                intAnz++;
            }
        }

        // A directly resolved department replaces the text. It is only set for nodes that set
        // neither agDaten nor auDaten, so nothing collected above is lost.
        if (abteilungStamm != null) {
            result = abteilungStamm.getIdentnummer();
        }

        return new SimViewerAbSimTextObject(result);
	}

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_ABTL_SUCHWORT")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_ABTL_SUCHWORT(ISimTLO pTLO) {
        // Same rules as the ident variant, using the departments' getSuchwort.
        String result = "";
        AbSimAgDaten agDaten = null;
        AbSimAuDaten auDaten = null;
        AbSimAbteilungStamm abteilungStamm = null;

        if (pTLO instanceof SimJobAOAgFragment ) {
            agDaten = ((SimJobAOAgFragment) pTLO).getAg();
            auDaten = ((SimJobAOAgFragment) pTLO).getAg().getAgAuftrag();
        } else if (pTLO instanceof SimJobAOAg ) {
            agDaten = (AbSimAgDaten) ((SimJobAOAg) pTLO).getUserObject();
            auDaten = ((AbSimAgDaten)((SimJobAOAg) pTLO).getUserObject()).getAgAuftrag();
        } else if (pTLO instanceof SimJobAOJobFragment ) {
            auDaten = ((SimJobAOJobFragment) pTLO).getAu();
        } else if (pTLO instanceof SimJobAOJob ) {
            auDaten = (AbSimAuDaten)((SimJobAOJob) pTLO).getUserObject();
        } else if (pTLO instanceof SimKundeJobPosJobAO ) {
            auDaten = (AbSimAuDaten)((SimKundeJobPosJobAO) pTLO).getUserObject();
         } else if (pTLO instanceof SimEngAOAgFragment ) {
            agDaten = ((SimEngAOAgFragment) pTLO).getAg();
            auDaten = ((SimEngAOAgFragment) pTLO).getAg().getAgAuftrag();
        } else if (pTLO instanceof SimEngAOAg ) {
            agDaten = (AbSimAgDaten) ((SimEngAOAg) pTLO).getUserObject();
            auDaten = ((AbSimAgDaten)((SimEngAOAg) pTLO).getUserObject()).getAgAuftrag();
        } else if (pTLO instanceof SimRessAORess ) {
            abteilungStamm = ((AbSimRSDaten)((SimRessAORess) pTLO).getUserObject()).getAbteilung();
        } else if (pTLO instanceof SimRessAORessFragment ) {
            abteilungStamm = ((AbSimRSDaten)((SimRessAORessFragment) pTLO).getAo().getUserObject()).getAbteilung();
        } else if (pTLO instanceof SimEffCORess ) {
            abteilungStamm = ((AbSimRSDaten)((SimEffCORess) pTLO).getUserObject()).getAbteilung();
        } else if (pTLO instanceof SimEffAORess ) {
            abteilungStamm = ((AbSimRSDaten)((SimEffAORess) pTLO).getUserObject()).getAbteilung();
        } else if (pTLO instanceof SimEffAORessFragment ) {
            abteilungStamm = ((AbSimRSDaten)((SimEffAORessFragment) pTLO).getAo().getUserObject()).getAbteilung();
        } else if (pTLO instanceof SimEngAORess ) {
            abteilungStamm = ((AbSimRSDaten)((SimEngAORess) pTLO).getUserObject()).getAbteilung();
        } else if (pTLO instanceof SimEngAORessFragment ) {
            abteilungStamm = ((AbSimRSDaten)((SimEngAORessFragment) pTLO).getAo().getUserObject()).getAbteilung();
        } else if (pTLO instanceof SimMitMaAORess ) {
            abteilungStamm = ((AbSimRSDaten)((SimMitMaAORess) pTLO).getUserObject()).getAbteilung();
        } else if (pTLO instanceof SimMitMaAO ) {
            abteilungStamm = (AbSimAbteilungStamm) ((SimMitMaAO) pTLO).getUserObject();
        } else if (pTLO instanceof SimRessAOProject ) {
            abteilungStamm = ((AbSimExternReservation)((SimRessAOProject) pTLO).getUserObject()).getRess().getAbteilung();
        } else if (pTLO instanceof SimPrjTaskAO ) {
            abteilungStamm = ((AbSimExternTask)((SimPrjTaskAO) pTLO).getUserObject()).getRessource().getAbteilung();
        } else if (pTLO instanceof SimPrjTaskReservationAO ) {
            abteilungStamm = ((AbSimExternReservation)((SimPrjTaskReservationAO) pTLO).getUserObject()).getRess().getAbteilung();
        }

        int intAnz = 0;
        if (agDaten != null) {
            if (agDaten.getRessList().size() > 0) {
                for (AbSimRSDaten rs : agDaten.getRessList()) {
                    if (rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
                        // Mittelempfänger
                        if ((rs.getAbteilung() != null) && !(rs.getAbteilung().getSuchwort().equals(result))) {
                            if (intAnz > 0) {
                                result += "; ";
                            }
                            result += rs.getAbteilung().getSuchwort();
                            intAnz++;
                        }
                    }
                }
            }
        }

        if (auDaten != null) {
            // Kostenstelle
            if ((auDaten.getAbteilung() != null) && !(auDaten.getAbteilung().getSuchwort().equals(result))) {
                if (intAnz > 0) {
                    result += "; ";
                }
                result += auDaten.getAbteilung().getSuchwort();
                intAnz++;
            }
        }

        if (abteilungStamm != null) {
            result = abteilungStamm.getSuchwort();
        }

        return new SimViewerAbSimTextObject(result);
	}

	
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_ABTL_NAME")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_ABTL_NAME(ISimTLO tlo) {
		// Same rules, using getAbteilungName of the MGR resources' departments and the job's
		// department.
		String result = "";
		// Auftragsdaten oder Ressourcendaten holen
		AbSimAgDaten ag = null;
		AbSimAuDaten au = null;
		AbSimAbteilungStamm abteilung = null;
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment) tlo).getAg();
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment)
			au = ((SimJobAOJobFragment) tlo).getAu();
		else if (tlo instanceof SimJobAOJob)
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		else if (tlo instanceof SimKundeJobPosJobAO)
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment) tlo).getAg();
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag(); 
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimRessAORess)
			abteilung = ((AbSimRSDaten) ((SimRessAORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimRessAORessFragment)
			abteilung = ((AbSimRSDaten) ((SimRessAORessFragment) tlo).getAo().getUserObject()).getAbteilung();
		else if (tlo instanceof SimEffCORess)
			abteilung = ((AbSimRSDaten) ((SimEffCORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimEffAORess)
			abteilung = ((AbSimRSDaten) ((SimEffAORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimEffAORessFragment)
			abteilung = ((AbSimRSDaten) ((SimEffAORessFragment) tlo).getAo().getUserObject()).getAbteilung();
		else if (tlo instanceof SimEngAORess)
			abteilung = ((AbSimRSDaten) ((SimEngAORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimEngAORessFragment)
			abteilung = ((AbSimRSDaten) ((SimEngAORessFragment) tlo).getAo().getUserObject()).getAbteilung();
		else if (tlo instanceof SimMitMaAORess)
			abteilung = ((AbSimRSDaten) ((SimMitMaAORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimMitMaAO)
			abteilung = (AbSimAbteilungStamm) ((SimMitMaAO) tlo).getUserObject();
		else if (tlo instanceof SimRessAOProject)
			abteilung = ((AbSimExternReservation) ((SimRessAOProject) tlo).getUserObject()).getRess().getAbteilung();
		else if (tlo instanceof SimPrjTaskAO)
			abteilung = ((AbSimExternTask) ((SimPrjTaskAO) tlo).getUserObject()).getRessource().getAbteilung();
		else if (tlo instanceof SimPrjTaskReservationAO)
			abteilung = ((AbSimExternReservation) ((SimPrjTaskReservationAO) tlo).getUserObject()).getRess().getAbteilung();
		int count = 0;
		if (ag != null && ag.getRessList().size() > 0) {
			for (AbSimRSDaten ressource : ag.getRessList()) {
				if (ressource.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
					if (ressource.getAbteilung() != null && !ressource.getAbteilung().getAbteilungName().equals(result)) {
						if (count > 0)
							result += "; ";
						result += ressource.getAbteilung().getAbteilungName();
						count++;
					}
				}
			}
		}
		if (au != null && au.getAbteilung() != null && !au.getAbteilung().getAbteilungName().equals(result)) {
			if (count > 0)
				result += "; ";
			result += au.getAbteilung().getAbteilungName();
			count++;
		}
		if (abteilung != null) {
			result = abteilung.getAbteilungName();
		}
		return new SimViewerAbSimTextObject(result);
	}
	
	
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_ABTL_FREETEXT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_ABTL_FREETEXT(ISimTLO tlo) {
		// Same rules, using the departments' getFreitext.
		String result = "";
		// Auftragsdaten oder Ressourcendaten holen
		AbSimAgDaten ag = null;
		AbSimAuDaten au = null;
		AbSimAbteilungStamm abteilung = null;
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment) tlo).getAg();
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment)
			au = ((SimJobAOJobFragment) tlo).getAu();
		else if (tlo instanceof SimJobAOJob)
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		else if (tlo instanceof SimKundeJobPosJobAO)
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment) tlo).getAg();
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag(); 
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimRessAORess)
			abteilung = ((AbSimRSDaten) ((SimRessAORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimRessAORessFragment)
			abteilung = ((AbSimRSDaten) ((SimRessAORessFragment) tlo).getAo().getUserObject()).getAbteilung();
		else if (tlo instanceof SimEffCORess)
			abteilung = ((AbSimRSDaten) ((SimEffCORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimEffAORess)
			abteilung = ((AbSimRSDaten) ((SimEffAORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimEffAORessFragment)
			abteilung = ((AbSimRSDaten) ((SimEffAORessFragment) tlo).getAo().getUserObject()).getAbteilung();
		else if (tlo instanceof SimEngAORess)
			abteilung = ((AbSimRSDaten) ((SimEngAORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimEngAORessFragment)
			abteilung = ((AbSimRSDaten) ((SimEngAORessFragment) tlo).getAo().getUserObject()).getAbteilung();
		else if (tlo instanceof SimMitMaAORess)
			abteilung = ((AbSimRSDaten) ((SimMitMaAORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimMitMaAO)
			abteilung = (AbSimAbteilungStamm) ((SimMitMaAO) tlo).getUserObject();
		else if (tlo instanceof SimRessAOProject)
			abteilung = ((AbSimExternReservation) ((SimRessAOProject) tlo).getUserObject()).getRess().getAbteilung();
		else if (tlo instanceof SimPrjTaskAO)
			abteilung = ((AbSimExternTask) ((SimPrjTaskAO) tlo).getUserObject()).getRessource().getAbteilung();
		else if (tlo instanceof SimPrjTaskReservationAO)
			abteilung = ((AbSimExternReservation) ((SimPrjTaskReservationAO) tlo).getUserObject()).getRess().getAbteilung();
		int count = 0;
		if (ag != null && ag.getRessList().size() > 0) {
			for (AbSimRSDaten ressource : ag.getRessList()) {
				if (ressource.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
					if (ressource.getAbteilung() != null && !ressource.getAbteilung().getFreitext().equals(result)) {
						if (count > 0)
							result += "; ";
						result += ressource.getAbteilung().getFreitext();
						count++;
					}
				}
			}
		}
		if (au != null && au.getAbteilung() != null && !au.getAbteilung().getFreitext().equals(result)) {
			if (count > 0)
				result += "; ";
			result += au.getAbteilung().getFreitext();
			count++;
		}
		if (abteilung != null) {
			result = abteilung.getFreitext();
		}
		return new SimViewerAbSimTextObject(result);
	}
	
	
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_DISPONENT_IDENT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_DISPONENT_IDENT(ISimTLO tlo) {
		// Ident number of the job's getDisponent, else of the purchase's. A missing one leaves the
		// text empty; result starts empty, so += acts as a plain assignment.
		String result = "";
		// Auftragsdaten oder Beschaffungsdaten holen
		AbSimAuDaten au = null;
		AbSimBeschaffDaten beschaff = null;
		if (tlo instanceof SimJobAOAgFragment)
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		else if (tlo instanceof SimJobAOAg)
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		else if (tlo instanceof SimJobAOJobFragment)
			au = ((SimJobAOJobFragment) tlo).getAu();
		else if (tlo instanceof SimJobAOJob)
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		else if (tlo instanceof SimKundeJobPosJobAO)
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		else if (tlo instanceof SimEngAOAgFragment)
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		else if (tlo instanceof SimEngAOAg)
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		else if (tlo instanceof SimPurAO)
			beschaff = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		if (au != null && au.getDisponent() != null) {
			result += au.getDisponent().getIdentnummer();
		} else if (beschaff != null && beschaff.getDisponent() != null) { 
			result += beschaff.getDisponent().getIdentnummer();
		}
		return new SimViewerAbSimTextObject(result);
	}
 
	
	
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_DISPONENT_SUCHWORT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_DISPONENT_SUCHWORT(ISimTLO tlo) {
		// Search word of the same disponent object.
		String result = "";
		// Auftragsdaten oder Beschaffungsdaten holen
		AbSimAuDaten au = null;
		AbSimBeschaffDaten beschaff = null;
		if (tlo instanceof SimJobAOAgFragment)
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		else if (tlo instanceof SimJobAOAg)
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		else if (tlo instanceof SimJobAOJobFragment)
			au = ((SimJobAOJobFragment) tlo).getAu();
		else if (tlo instanceof SimJobAOJob)
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		else if (tlo instanceof SimKundeJobPosJobAO)
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		else if (tlo instanceof SimEngAOAgFragment)
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		else if (tlo instanceof SimEngAOAg)
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		else if (tlo instanceof SimPurAO)
			beschaff = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		if (au != null && au.getDisponent() != null) {
			result += au.getDisponent().getSuchwort();
		} else if (beschaff != null && beschaff.getDisponent() != null) { 
			result += beschaff.getDisponent().getSuchwort();
		}
		return new SimViewerAbSimTextObject(result);
	}
	
	
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_DISPONENT_NAME")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_DISPONENT_NAME(ISimTLO tlo) {
		// getName of the same disponent object.
		String result = "";
		// Auftragsdaten oder Beschaffungsdaten holen
		AbSimAuDaten au = null;
		AbSimBeschaffDaten beschaff = null;
		if (tlo instanceof SimJobAOAgFragment)
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		else if (tlo instanceof SimJobAOAg)
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		else if (tlo instanceof SimJobAOJobFragment)
			au = ((SimJobAOJobFragment) tlo).getAu();
		else if (tlo instanceof SimJobAOJob)
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		else if (tlo instanceof SimKundeJobPosJobAO)
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		else if (tlo instanceof SimEngAOAgFragment)
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		else if (tlo instanceof SimEngAOAg)
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		else if (tlo instanceof SimPurAO)
			beschaff = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		if (au != null && au.getDisponent() != null) {
			result += au.getDisponent().getName();
		} else if (beschaff != null && beschaff.getDisponent() != null) { 
			result += beschaff.getDisponent().getName();
		}
		return new SimViewerAbSimTextObject(result);
	}
	
	
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_POSITIONSTEXT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_POSITIONSTEXT(ISimTLO tlo) {
		// Position text: the first non-empty one among the operation's, job's, position's and
		// purchase's texts. Only one source is set per node, so an operation with an empty text
		// does not fall back to its job.
		String result = "";
		// Arbeitsgang-, Auftrags-, Kundenauftragspositions- oder Beschaffungsdaten holen
		AbSimAgDaten ag = null;
		AbSimAuDaten au = null;
		AbSimBeschaffDaten beschaff = null;
		AbSimKdAuPosDaten kdAuPos = null;
		if (tlo instanceof SimJobAOAgFragment)
			ag = ((SimJobAOAgFragment) tlo).getAg();
		else if (tlo instanceof SimJobAOAg)
			ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();
		else if (tlo instanceof SimJobAOJobFragment)
			au = ((SimJobAOJobFragment) tlo).getAu();
		else if (tlo instanceof SimJobAOJob)
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		else if (tlo instanceof SimKundeJobPosJobAO)
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		else if (tlo instanceof SimEngAOAgFragment)
			ag = ((SimEngAOAgFragment) tlo).getAg();
		else if (tlo instanceof SimEngAOAg)
			ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
		else if (tlo instanceof SimKundeJobPosAOFragment)
			kdAuPos = ((SimKundeJobPosAOFragment) tlo).getKdaupos();
		else if (tlo instanceof SimKundeJobPosAO)
			kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject();
		else if (tlo instanceof SimPurAO)
			beschaff = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		if (ag != null && !ag.getPositionstext().equals(""))
			result = ag.getPositionstext(); 
		if (result.equals("") && au != null && !au.getPositionstext().equals("")) 
			result = au.getPositionstext();
		if (result.equals("") && kdAuPos != null && !kdAuPos.getPositionstext().equals(""))
			result = kdAuPos.getPositionstext();
		if (result.equals("") && beschaff != null && !beschaff.getPositionstext().equals(""))
			result = beschaff.getPositionstext();
		// Replaces the exact platform line separator with a space so the text fits on one line.
		// Other line-break characters are left as they are.
		String text = result.replace(System.getProperty("line.separator"), " ");
		return new SimViewerAbSimTextObject(text);
	}
			
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_PROJEKT")
	public static SimViewerAbSimTextObject 
		get_MODUL_ABSIMTEXT_AGDATEN_PROJEKT(ISimTLO tlo) {
		
		// Search word of the project behind an operation, job, position, purchase, project, task
		// or task reservation.
		String suchwort = "";
		
		AbSimAgDaten ag = null;
		AbSimAuDaten au = null;
		AbSimBeschaffDaten beschaff = null;
		AbSimKdAuPosDaten kdAuPos = null;
		AbSimExtern extern = null;

		
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg)tlo).getUserObject();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment)tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob)tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg)tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosAOFragment) {
			kdAuPos = ((SimKundeJobPosAOFragment) tlo).getKdaupos();
		} else if (tlo instanceof SimKundeJobPosAO) {
			kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO)tlo).getUserObject();
		} else if (tlo instanceof SimPurAO) {
			beschaff = (AbSimBeschaffDaten) ((SimPurAO)tlo).getUserObject();
		
		} else if (tlo instanceof SimPrjAO) {
			extern = (AbSimExtern) ((SimPrjAO)tlo).getUserObject();
		
		} else if (tlo instanceof SimPrjTaskAO) {
			extern = ((AbSimExternTask)(((SimPrjTaskAO)tlo).getUserObject())).getExtern();
		
		} else if (tlo instanceof SimPrjTaskReservationAO) {
			extern = ((AbSimExternReservation)(((SimPrjTaskReservationAO)tlo).getUserObject())).getPv().getExtern();
		
		}
		
		// An operation uses its job's project, so getAgAuftrag has to be non-null. extern is still
		// null here for operation nodes, because they set only ag.
		if ((ag != null) && (ag.getAgAuftrag().getProjekt() != null))
			extern = ag.getAgAuftrag().getProjekt();
		
		if ((extern == null) && (au != null) && (au.getProjekt() != null))
			extern = au.getProjekt();
		
		if ((extern == null) && (kdAuPos != null) && (kdAuPos.getProjekt() != null))
			extern = kdAuPos.getProjekt();
		
		if ((extern == null) && (beschaff != null) && (beschaff.getProjekt() != null))
			extern = beschaff.getProjekt();
		
		// Only externs of type PROJEKT give a search word. A service order reached through a
		// project node gives empty text.
		if ((extern != null) && (extern.getExternType().equals(AbSimExtern.ExternType.PROJEKT)))
			suchwort = extern.getSuchwort();
		
		return new SimViewerAbSimTextObject(suchwort);
		
	}
	
	
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_BEDARFSTERMIN")
	public static SimViewerAbSimTextObject 
		get_MODUL_ABSIMTEXT_AGDATEN_BEDARFSTERMIN(ISimTLO tlo) {
		
		// Date needed for an operation or purchase: the earliest getGesamtStart among the
		// operations that follow it, shown as a long date.
		String bedarfstermin = "";
		
		AbSimAgDaten ag = null;
		AbSimBeschaffDaten beschaff = null;
		long bedarftermin = 0;
		
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg)tlo).getUserObject();
		} else if (tlo instanceof SimPurAO) {
			beschaff = (AbSimBeschaffDaten) ((SimPurAO)tlo).getUserObject();
		}
		
		if (ag != null) {
			
			// Keeps the minimum of the successors' starts. A value of 0 means no value yet, so the
			// first successor always sets it: starts at 12:00 and 10:00 give 10:00.
			for (AbSimAgDaten nagDaten:ag.getNachfolgerAgList()) {
				
				if ((bedarftermin ==0) || (nagDaten.getGesamtStart() < bedarftermin)) {
					bedarftermin = nagDaten.getGesamtStart();
				}
			}
			
			// also consider the operation that directly follows this one in the job
			boolean next = false;
			// Walks the job's operations in getSortedAgs order. next turns true once the selected
			// operation is found, so only the operation right after it is compared before the loop
			// stops. The last operation has no follower and adds nothing.
			for (int key:ag.getAgAuftrag().getSortedAgs()) {
				
				if (next == true) {
					
					if ((bedarftermin==0) || (ag.getAgAuftrag().getAgMap().get(key).getGesamtStart() < bedarftermin)) {
						bedarftermin = ag.getAgAuftrag().getAgMap().get(key).getGesamtStart();
					}
					break;
				}
				
				if (ag.getAgAuftrag().getAgMap().get(key).equals(ag))
					next=true;
				
			}
		} else if (beschaff != null) {
			
			// A purchase uses the operations in its getAgList as the ones that follow it.
			for (AbSimAgDaten nagDaten:beschaff.getAgList()) {
				
				if ((bedarftermin ==0) || (nagDaten.getGesamtStart() < bedarftermin)) {
					bedarftermin = nagDaten.getGesamtStart();
				}
			}		
		}
		
		// Shown only when a following operation with a positive start was found.
		if (bedarftermin > 0) {
			bedarfstermin = SimDate.getDateAsStringLong(bedarftermin);
		}
		
		return new SimViewerAbSimTextObject(bedarfstermin);
		
	}
	

	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_PUFFER")
	public static SimViewerAbSimTextObject 
		get_MODUL_ABSIMTEXT_AGDATEN_PUFFER(ISimTLO tlo) {
		
		// Time between the end of an operation or purchase and the earliest start of the
		// operations that follow it, found exactly as in BEDARFSTERMIN.
		String puffer = "";
		
		AbSimAgDaten ag = null;
		AbSimBeschaffDaten beschaff = null;
		long bedarftermin = 0;
		long agende = 0;
		
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg)tlo).getUserObject();
		} else if (tlo instanceof SimPurAO) {
			beschaff = (AbSimBeschaffDaten) ((SimPurAO)tlo).getUserObject();
		}
		
		if (ag != null) {
			// An operation's end is getGesamtEnde, unlike the date methods that use
			// getGesamtEndeOhneTL.
			agende = ag.getGesamtEnde();
			
			for (AbSimAgDaten nagDaten:ag.getNachfolgerAgList()) {
				
				if ((bedarftermin ==0) || (nagDaten.getGesamtStart() < bedarftermin)) {
					bedarftermin = nagDaten.getGesamtStart();
				}
			}
			
			// also consider the operation that directly follows this one in the job
			boolean next = false;
			for (int key:ag.getAgAuftrag().getSortedAgs()) {
				
				if (next == true) {
					
					if ((bedarftermin==0) || (ag.getAgAuftrag().getAgMap().get(key).getGesamtStart() < bedarftermin)) {
						bedarftermin = ag.getAgAuftrag().getAgMap().get(key).getGesamtStart();
					}
					break;
				}
				
				if (ag.getAgAuftrag().getAgMap().get(key).equals(ag))
					next=true;
				
			}
		} else if (beschaff != null) {
			// A purchase's end is its delivery date.
			agende = beschaff.getLiefertermin();
			for (AbSimAgDaten nagDaten:beschaff.getAgList()) {
				
				if ((bedarftermin ==0) || (nagDaten.getGesamtStart() < bedarftermin)) {
					bedarftermin = nagDaten.getGesamtStart();
				}
			}		
		}
		
		if (bedarftermin > 0) {
			// Positive when the followers start later. An end at 10:00 and an earliest follower
			// start at 12:00 pass two hours to getDuration; a follower starting at 09:00 passes
			// minus one hour.
			puffer = SimUtilities.getDuration(bedarftermin-agende);
		}
		
		return new SimViewerAbSimTextObject(puffer);
		
	}
	
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_PERSONALBEDARF")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_PERSONALBEDARF(ISimTLO tlo) {
		
		// getPersonalbedarf of an operation, or getUsed of the two staff node types.
		AbSimAgDaten ag = null;
		
		String pers_bedarf = "";
				
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg)tlo).getUserObject();
		} else if (tlo instanceof SimMitMaAO) {
			// SimMitMaAO and SimMitMaAORess are separate branches because each must be cast to its
			// own type to call getUsed.
			pers_bedarf = String.valueOf(((SimMitMaAO)tlo).getUsed());
		} else if (tlo instanceof SimMitMaAORess) {
			pers_bedarf = String.valueOf(((SimMitMaAORess)tlo).getUsed());
		}

		
		if (ag != null) 
			pers_bedarf = String.valueOf(ag.getPersonalbedarf());
		
		return new SimViewerAbSimTextObject(pers_bedarf);
				
	}
	
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_PAKETSCHL")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_PAKETSCHL(ISimTLO tlo) {
		
		AbSimAgDaten ag = null;
		
		// getPaketschluessel of the operation, returned as is.
		String paket = "";
				
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg)tlo).getUserObject();
		}

		
		if (ag != null)
			paket = ag.getPaketschluessel();
		
		return new SimViewerAbSimTextObject(paket);
		
	}
	
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_SIMPRIO")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_SIMPRIO(ISimTLO tlo) {
			
		AbSimAgDaten ag = null;
		AbSimAuDaten au = null;
		
		// getSimprio of the operation, or of the job for job nodes. Operation nodes show the
		// operation's own value, not the job's.
		String simprio = "";

		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg)tlo).getUserObject();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment)tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob)tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg)tlo).getUserObject();
		}
		
		if (ag != null) {
			simprio = String.valueOf(ag.getSimprio());
		} else if (au != null) {
			simprio = String.valueOf(au.getSimprio());
		}
		
		return new SimViewerAbSimTextObject(simprio);

		
	}
	
	
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_PLANMGR")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_PLANMGR(ISimTLO tlo) {
			
		AbSimAgDaten ag = null;
		AbSimRSDaten rs = null;
		
		// getPlanmgr of the operation's resources joined with "; ", or of a single selected
		// resource.
		String planmgr = "";

		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg)tlo).getUserObject();
		} else if (tlo instanceof SimRessAORess) {
			rs = (AbSimRSDaten) ((SimRessAORess)tlo).getUserObject();
		} else if (tlo instanceof SimRessAORessFragment) {
			rs = (AbSimRSDaten) ((SimRessAORessFragment)tlo).getAo().getUserObject();
		} else if (tlo instanceof SimEffCORess) {
			rs = (AbSimRSDaten) ((SimEffCORess)tlo).getUserObject();
		} else if (tlo instanceof SimEffAORess) {
			rs = (AbSimRSDaten) ((SimEffAORess)tlo).getUserObject();
		} else if (tlo instanceof SimEffAORessFragment) {
			rs = (AbSimRSDaten) ((SimEffAORessFragment)tlo).getAo().getUserObject();
		} else if (tlo instanceof SimEngAORess) {
			rs = (AbSimRSDaten) ((SimEngAORess)tlo).getUserObject();
		} else if (tlo instanceof SimEngAORessFragment) {
			rs = (AbSimRSDaten) ((SimEngAORessFragment)tlo).getAo().getUserObject();
		} else if (tlo instanceof SimMitMaAORess) {
			rs = (AbSimRSDaten) ((SimMitMaAORess)tlo).getUserObject();
		} else if (tlo instanceof SimRessAOProject) {
			rs = ((AbSimExternReservation)((SimRessAOProject)tlo).getUserObject()).getRess();
		} else if (tlo instanceof SimPrjTaskAO) {
			rs = ((AbSimExternTask)((SimPrjTaskAO)tlo).getUserObject()).getRessource();
		} else if (tlo instanceof SimPrjTaskReservationAO) {
			rs = ((AbSimExternReservation)((SimPrjTaskReservationAO)tlo).getUserObject()).getRess();
		}
				
		if ((ag!=null) && (ag.getRessList().size() > 0)) {
			
			int i=0;
			for (AbSimRSDaten rsDaten:ag.getRessList()) {
				
				// Unlike the MGR, FM and MA methods, resources of every art count here. Empty
				// values are skipped without a separator.
				if (!rsDaten.getPlanmgr().equals("")) {
					if (i>0)
						planmgr = planmgr + "; ";
					
					planmgr = planmgr + rsDaten.getPlanmgr();
					
					i++;
				}
			}
		} else if (rs != null) {
			planmgr = rs.getPlanmgr();
		}
		
		return new SimViewerAbSimTextObject(planmgr);

		
	}
	
	
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AUDATEN_ABNRPO")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_ABNRPO(ISimTLO tlo) {
		
		AbSimAuDaten au = null;
		AbSimBeschaffDaten beschaff = null;
		// getAbnrpo of the job or of the purchase.
		String abnrpo = "";
		
		if (tlo instanceof SimJobAOAgFragment) {
			au = ((SimJobAOAgFragment)tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			au = ((AbSimAgDaten) ((SimJobAOAg)tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment)tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob)tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			au = ((SimEngAOAgFragment)tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimEngAOAg) {
			au = ((AbSimAgDaten) ((SimEngAOAg)tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimPurAO) {
			beschaff = (AbSimBeschaffDaten) ((SimPurAO)tlo).getUserObject();
		}
		
		if (au != null) {
			abnrpo = au.getAbnrpo();
		} else if (beschaff != null) {
			abnrpo = beschaff.getAbnrpo();
		}		
		
		return new SimViewerAbSimTextObject(abnrpo);
		
	}

	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_MANSTART")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MANSTART(ISimTLO tlo) {
		AbSimAgDaten ag = null;
		// The operation's start set in advance, shown as a long date.
		String manstart = "";
			
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg)tlo).getUserObject();
		}
		
		if (ag!=null) {
			// A positive getFixStart wins over getManStart. When neither is positive the text
			// stays empty.
			if (ag.getFixStart()>0) 
				manstart = SimDate.getDateAsStringLong(ag.getFixStart());
			else if (ag.getManStart()>0)
				manstart = SimDate.getDateAsStringLong(ag.getManStart());
		}
			
		return new SimViewerAbSimTextObject(manstart);
	}
	
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_PREDECESSORFINISHED")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_PREDECESSORFINISHED(ISimTLO tlo) {
		AbSimAgDaten ag = null;
		// Yes/no label for isPredecessorFinished. Non-operation nodes give empty text, not the
		// false label.
		String predFinished = "";
			
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg)tlo).getUserObject();
		}
		
		if (ag!=null) {
			if (ag.isPredecessorFinished()) 
				predFinished = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			else 
				predFinished = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}	
			
		return new SimViewerAbSimTextObject(predFinished);
	}
    /*
     * Static helpers that turn an order or job view object into display text objects
     * for the admin text module.
     */
    @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_MATERIALAVAILABILITY")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MATERIALAVAILABILITY(ISimTLO tlo) {
        // Settings label describing the operation's material availability.
        String text = "";
        AbSimAgDaten agDaten = null;
        if (tlo instanceof SimJobAOAgFragment) {
            agDaten = ((SimJobAOAgFragment) tlo).getAg();
        } else if (tlo instanceof SimJobAOAg) {
            agDaten = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();
        } else if (tlo instanceof SimEngAOAgFragment) {
            agDaten = ((SimEngAOAgFragment) tlo).getAg();
        } else if (tlo instanceof SimEngAOAg) {
            agDaten = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
        }
        if (agDaten != null) {
            // The settings key is the fixed prefix plus the operation's value, so a value of 2
            // reads key MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_2.
            text = AppSettings.getSetting("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_" + agDaten.getMaterialAvailability());
        }
        return new SimViewerAbSimTextObject(text);
    }
    @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_GRUPPE")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_GRUPPE(ISimTLO tlo) {
        // getGruppe of the operation.
        String text = "";
        AbSimAgDaten agDaten = null;
        if (tlo instanceof SimJobAOAgFragment) {
            agDaten = ((SimJobAOAgFragment) tlo).getAg();
        } else if (tlo instanceof SimJobAOAg) {
            agDaten = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();
        } else if (tlo instanceof SimEngAOAgFragment) {
            agDaten = ((SimEngAOAgFragment) tlo).getAg();
        } else if (tlo instanceof SimEngAOAg) {
            agDaten = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
        }
        if (agDaten != null) {
            text = agDaten.getGruppe();
        }
        return new SimViewerAbSimTextObject(text);
    }
    @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_PLANMGE")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_PLANMGE(ISimTLO tlo) {
        // The job's getPlanmenge. Positive values get the layout's plan quantity colour; zero or
        // below use the constructor without a colour argument.
        String text = "";
        AbSimAuDaten auDaten = null;
        if (tlo instanceof SimJobAOAgFragment) {
            auDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimJobAOAg) {
            auDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
        } else if (tlo instanceof SimJobAOJobFragment) {
            auDaten = ((SimJobAOJobFragment) tlo).getAu();
        } else if (tlo instanceof SimJobAOJob) {
            auDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
        } else if (tlo instanceof SimKundeJobPosJobAO) {
            auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
        } else if (tlo instanceof SimEngAOAgFragment) {
            auDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimEngAOAg) {
            auDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
        }
        if (auDaten != null) {
            text = String.valueOf(auDaten.getPlanmenge());
        }
        if (auDaten != null && auDaten.getPlanmenge() > 0f) {
            return new SimViewerAbSimTextObject(text, SimLayoutManager.getPlanmgeColorWithoutAlpha());
        } else {
            return new SimViewerAbSimTextObject(text);
        }
    }
    @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_KUNMGE")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KUNMGE(ISimTLO tlo) {
        // The job's getKunmenge, coloured with the layout's Kunmge colour only when positive.
        String text = "";
        AbSimAuDaten auDaten = null;
        if (tlo instanceof SimJobAOAgFragment) {
            auDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimJobAOAg) {
            auDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
        } else if (tlo instanceof SimJobAOJobFragment) {
            auDaten = ((SimJobAOJobFragment) tlo).getAu();
        } else if (tlo instanceof SimJobAOJob) {
            auDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
        } else if (tlo instanceof SimKundeJobPosJobAO) {
            auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
        } else if (tlo instanceof SimEngAOAgFragment) {
            auDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimEngAOAg) {
            auDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
        }
        if (auDaten != null) {
            text = String.valueOf(auDaten.getKunmenge());
        }
        if (auDaten != null && auDaten.getKunmenge() > 0f) {
            return new SimViewerAbSimTextObject(text, SimLayoutManager.getKunmgeColorWithoutAlpha());
        } else {
            return new SimViewerAbSimTextObject(text);
        }
    }
    @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_MINDESTBESTANDSMGE")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_MINDESTBESTANDSMGE(ISimTLO tlo) {
        // The job's getMindestbestandsmenge, coloured with the matching layout colour only when
        // positive.
        String text = "";
        AbSimAuDaten auDaten = null;
        if (tlo instanceof SimJobAOAgFragment) {
            auDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimJobAOAg) {
            auDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
        } else if (tlo instanceof SimJobAOJobFragment) {
            auDaten = ((SimJobAOJobFragment) tlo).getAu();
        } else if (tlo instanceof SimJobAOJob) {
            auDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
        } else if (tlo instanceof SimKundeJobPosJobAO) {
            auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
        } else if (tlo instanceof SimEngAOAgFragment) {
            auDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimEngAOAg) {
            auDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
        }
        if (auDaten != null) {
            text = String.valueOf(auDaten.getMindestbestandsmenge());
        }
        if (auDaten != null && auDaten.getMindestbestandsmenge() > 0f) {
            return new SimViewerAbSimTextObject(text, SimLayoutManager.getMindestbestandsmgeColorWithoutAlpha());
        } else {
            return new SimViewerAbSimTextObject(text);
        }
    }
    @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_PRODPLAN_WRITTEN")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_PRODPLAN_WRITTEN(ISimTLO tlo) {
        // Yes/no label for the job's isProdplanWritten. Non-job nodes give empty text.
        String text = "";
        AbSimAuDaten auDaten = null;
        if (tlo instanceof SimJobAOAgFragment) {
            auDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimJobAOAg) {
            auDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
        } else if (tlo instanceof SimJobAOJobFragment) {
            auDaten = ((SimJobAOJobFragment) tlo).getAu();
        } else if (tlo instanceof SimJobAOJob) {
            auDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
        } else if (tlo instanceof SimKundeJobPosJobAO) {
            auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
        } else if (tlo instanceof SimEngAOAgFragment) {
            auDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimEngAOAg) {
            auDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
        }
        if (auDaten != null) {
            if (auDaten.isProdplanWritten()) {
                text = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
            } else {
                text = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
            }
        }
        return new SimViewerAbSimTextObject(text);
    }
    @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_LTERM_WRITTEN")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_LTERM_WRITTEN(ISimTLO tlo) {
        // Flag from the job's sales position, or from all qualifying positions of the job.
        String text = "";
        AbSimAuDaten auDaten = null;
        if (tlo instanceof SimJobAOAgFragment) {
            auDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimJobAOAg) {
            auDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
        } else if (tlo instanceof SimJobAOJobFragment) {
            auDaten = ((SimJobAOJobFragment) tlo).getAu();
        } else if (tlo instanceof SimJobAOJob) {
            auDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
        } else if (tlo instanceof SimKundeJobPosJobAO) {
            auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
        } else if (tlo instanceof SimEngAOAgFragment) {
            auDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimEngAOAg) {
            auDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
        }
        if (auDaten != null) {
            // The cache is queried with the job's position id. If this yields no position, a
            // position without an order, or one in a BLANKETORDER order, the else branch lists the
            // job's positions instead.
            AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
            if (kdAuPos != null && kdAuPos.getKdAu() != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                if (kdAuPos.isLtermWritten()) {
                    text = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
                } else {
                    text = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
                }
            } else {
                // Each position that has a non-BLANKETORDER order adds "getVerwendung label",
                // joined with " / ". Positions P1 (written) and P2 (not written) give "P1 <true
                // label> / P2 <false label>".
                for (AbSimKdAuPosDaten kdAuPosItem : auDaten.getKdAuPosList()) {
                    if (kdAuPosItem.getKdAu() != null && !kdAuPosItem.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                        if (!text.equals("")) {
                            text += " / ";
                        }
                        if (kdAuPosItem.isLtermWritten()) {
                            text += kdAuPosItem.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
                        } else {
                            text += kdAuPosItem.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
                        }
                    }
                }
            }
        }
        return new SimViewerAbSimTextObject(text);
    }
    @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_APSSIMTERM")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_APSSIMTERM(ISimTLO tlo) {
        // Date from the job's sales position, or a list over the job's positions, only for jobs
        // with isPrimaerbedarf.
        String text = "";
        AbSimAuDaten auDaten = null;
        if (tlo instanceof SimJobAOAgFragment) {
            auDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimJobAOAg) {
            auDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
        } else if (tlo instanceof SimJobAOJobFragment) {
            auDaten = ((SimJobAOJobFragment) tlo).getAu();
        } else if (tlo instanceof SimJobAOJob) {
            auDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
        } else if (tlo instanceof SimKundeJobPosJobAO) {
            auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
        } else if (tlo instanceof SimEngAOAgFragment) {
            auDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimEngAOAg) {
            auDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
        }
        // Jobs that are not isPrimaerbedarf give empty text regardless of their positions.
        if (auDaten != null && auDaten.isPrimaerbedarf()) {
            AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
            if (kdAuPos != null && kdAuPos.getKdAu() != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                if (kdAuPos.getApssimterm() > 0) {
                    text = SimDate.getDateAsStringLong(kdAuPos.getApssimterm());
                }
            } else {
                for (AbSimKdAuPosDaten kdAuPosItem : auDaten.getKdAuPosList()) {
                    if (kdAuPosItem.getKdAu() != null && !kdAuPosItem.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                        if (!text.equals("")) {
                            text += " / ";
                        }
                        if (kdAuPosItem.getApssimterm() > 0) {
                            text += kdAuPosItem.getVerwendung() + " " + SimDate.getDateAsStringLong(kdAuPosItem.getApssimterm());
                        } else {
                            // A position without a date shows its getVerwendung with the
                            // MODUL_FIL_OP_LEER label, so every qualifying position stays visible
                            // in the list.
                            text += kdAuPosItem.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER");
                        }
                    }
                }
            }
        }
        return new SimViewerAbSimTextObject(text);
    }
    @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_APSSIMTERM_MODIFIED")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_APSSIMTERM_MODIFIED(ISimTLO tlo) {
        // Same structure as APSSIMTERM, reading getApssimtermLastmodified.
        String text = "";
        AbSimAuDaten auDaten = null;
        if (tlo instanceof SimJobAOAgFragment) {
            auDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimJobAOAg) {
            auDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
        } else if (tlo instanceof SimJobAOJobFragment) {
            auDaten = ((SimJobAOJobFragment) tlo).getAu();
        } else if (tlo instanceof SimJobAOJob) {
            auDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
        } else if (tlo instanceof SimKundeJobPosJobAO) {
            auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
        } else if (tlo instanceof SimEngAOAgFragment) {
            auDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimEngAOAg) {
            auDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
        }
        if (auDaten != null && auDaten.isPrimaerbedarf()) {
            AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
            if (kdAuPos != null && kdAuPos.getKdAu() != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                if (kdAuPos.getApssimtermLastmodified() > 0) {
                    text = SimDate.getDateAsStringLong(kdAuPos.getApssimtermLastmodified());
                }
            } else {
                for (AbSimKdAuPosDaten kdAuPosItem : auDaten.getKdAuPosList()) {
                    if (kdAuPosItem.getKdAu() != null && !kdAuPosItem.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                        if (!text.equals("")) {
                            text += " / ";
                        }
                        if (kdAuPosItem.getApssimtermLastmodified() > 0) {
                            text += kdAuPosItem.getVerwendung() + " " + SimDate.getDateAsStringLong(kdAuPosItem.getApssimtermLastmodified());
                        } else {
                            text += kdAuPosItem.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER");
                        }
                    }
                }
            }
        }
        return new SimViewerAbSimTextObject(text);
    }
    @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_YSIMETERM")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_YSIMETERM(ISimTLO tlo) {
        // Same structure, reading getYsimeterm for isPrimaerbedarf jobs.
        String text = "";
        AbSimAuDaten auDaten = null;
        if (tlo instanceof SimJobAOAgFragment) {
            auDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimJobAOAg) {
            auDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
        } else if (tlo instanceof SimJobAOJobFragment) {
            auDaten = ((SimJobAOJobFragment) tlo).getAu();
        } else if (tlo instanceof SimJobAOJob) {
            auDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
        } else if (tlo instanceof SimKundeJobPosJobAO) {
            auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
        } else if (tlo instanceof SimEngAOAgFragment) {
            auDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
        } else if (tlo instanceof SimEngAOAg) {
            auDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
        }
        if (auDaten != null && auDaten.isPrimaerbedarf()) {
            AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
            if (kdAuPos != null && kdAuPos.getKdAu() != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                if (kdAuPos.getYsimeterm() > 0) {
                    text = SimDate.getDateAsStringLong(kdAuPos.getYsimeterm());
                }
            } else {
                for (AbSimKdAuPosDaten kdAuPosItem : auDaten.getKdAuPosList()) {
                    if (kdAuPosItem.getKdAu() != null && !kdAuPosItem.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                        if (!text.equals("")) {
                            text += " / ";
                        }
                        if (kdAuPosItem.getYsimeterm() > 0) {
                            text += kdAuPosItem.getVerwendung() + " " + SimDate.getDateAsStringLong(kdAuPosItem.getYsimeterm());
                        } else {
                            text += kdAuPosItem.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER");
                        }
                    }
                }
            }
        }
        return new SimViewerAbSimTextObject(text);
    }

  // Static helper methods that build display text objects for a view's tree or table node,
  // based on the kind of the node passed in.
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_YSIMETERM_MODIFIED")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_YSIMETERM_MODIFIED(ISimTLO o) {
    // Same structure, reading getYsimetermLastmodified.
    AbSimAuDaten treeData = null;
    String text = "";
    
    if(o instanceof SimJobAOAgFragment)
      treeData = ((SimJobAOAgFragment) o).getAg().getAgAuftrag();
    else if(o instanceof SimJobAOAg)
      treeData = ((AbSimAgDaten) ((SimJobAOAg)o).getUserObject()).getAgAuftrag();
    else if(o instanceof SimJobAOJobFragment)
      treeData = ((SimJobAOJobFragment) o).getAu();
    else if(o instanceof SimJobAOJob)
      treeData = (AbSimAuDaten) ((SimJobAOJob)o).getUserObject();
    else if(o instanceof SimKundeJobPosJobAO)
      treeData = (AbSimAuDaten) ((SimKundeJobPosJobAO)o).getUserObject();
    else if(o instanceof SimEngAOAgFragment)
      treeData = ((SimEngAOAgFragment) o).getAg().getAgAuftrag();
    else if(o instanceof SimEngAOAg)
      treeData = ((AbSimAgDaten) ((SimEngAOAg)o).getUserObject()).getAgAuftrag();
    
    if(treeData != null && treeData.isPrimaerbedarf()) {
      AbSimKdAuPosDaten pos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(treeData.getIdAuftragspos());
      if(pos != null && pos.getKdAu() != null && !pos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
        if(pos.getYsimetermLastmodified() > 0)
          text = SimDate.getDateAsStringLong(pos.getYsimetermLastmodified());
      } else {
        for(AbSimKdAuPosDaten degi : treeData.getKdAuPosList()) {
          if(degi.getKdAu() != null && !degi.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
            if(!text.equals(""))
              text = text + " / ";
            if(degi.getYsimetermLastmodified() > 0)
              text = text + degi.getVerwendung() + " " + SimDate.getDateAsStringLong(degi.getYsimetermLastmodified());
            else
              text = text + degi.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER");
          }
        }

      }
    }
    return new SimViewerAbSimTextObject(text);
  }

  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_APSTERMOK")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_APSTERMOK(ISimTLO o) {
    // Yes/no label for isApstermok. Unlike the date methods, it does not require isPrimaerbedarf.
    AbSimAuDaten treeData = null;
    String text = "";
    
    if(o instanceof SimJobAOAgFragment)
      treeData = ((SimJobAOAgFragment) o).getAg().getAgAuftrag();
    else if(o instanceof SimJobAOAg)
      treeData = ((AbSimAgDaten) ((SimJobAOAg)o).getUserObject()).getAgAuftrag();
    else if(o instanceof SimJobAOJobFragment)
      treeData = ((SimJobAOJobFragment) o).getAu();
    else if(o instanceof SimJobAOJob)
      treeData = (AbSimAuDaten) ((SimJobAOJob)o).getUserObject();
    else if(o instanceof SimKundeJobPosJobAO)
      treeData = (AbSimAuDaten) ((SimKundeJobPosJobAO)o).getUserObject();
    else if(o instanceof SimEngAOAgFragment)
      treeData = ((SimEngAOAgFragment) o).getAg().getAgAuftrag();
    else if(o instanceof SimEngAOAg)
      treeData = ((AbSimAgDaten) ((SimEngAOAg)o).getUserObject()).getAgAuftrag();
    
    if(treeData != null) {
      AbSimKdAuPosDaten pos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(treeData.getIdAuftragspos());
      if(pos != null && pos.getKdAu() != null && !pos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
        if(pos.isApstermok())
          text = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
        else
          text = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
      } else {
        for(AbSimKdAuPosDaten degi : treeData.getKdAuPosList()) {
          if(degi.getKdAu() != null && !degi.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
            if(!text.equals(""))
              text = text + " / ";
            if(degi.isApstermok())
              text = text + degi.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
            else
              text = text + degi.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
          }
        }
      }
    }
    return new SimViewerAbSimTextObject(text);
  }

  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_AUFTRAG")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_AUFTRAG(ISimTLO o) {
    // Job label built from parts separated by single spaces: the short type label from settings,
    // the BA number if present, then the article's ident number and name.
    AbSimAuDaten treeData = null;
    String text = "";
    if(o instanceof SimJobAOAgFragment)
      treeData = ((SimJobAOAgFragment) o).getAg().getAgAuftrag();
    else if(o instanceof SimJobAOAg)
      treeData = ((AbSimAgDaten) ((SimJobAOAg)o).getUserObject()).getAgAuftrag();
    else if(o instanceof SimJobAOJobFragment)
      treeData = ((SimJobAOJobFragment) o).getAu();
    else if(o instanceof SimJobAOJob)
      treeData = (AbSimAuDaten) ((SimJobAOJob)o).getUserObject();
    else if(o instanceof SimKundeJobPosJobAO)
      treeData = (AbSimAuDaten) ((SimKundeJobPosJobAO)o).getUserObject();
    else if(o instanceof SimEngAOAgFragment)
      treeData = ((SimEngAOAgFragment) o).getAg().getAgAuftrag();
    else if(o instanceof SimEngAOAg)
      treeData = ((AbSimAgDaten) ((SimEngAOAg)o).getUserObject()).getAgAuftrag();
    if(treeData != null) {
      // The key is the fixed prefix plus the job's getTyp, so type X reads
      // MODUL_ABSIMAUDATEN_SHORT_X.
      text = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_" + treeData.getTyp());
      if(treeData.getNrBA() != null && !treeData.getNrBA().equals(""))
        text = text + " " + treeData.getNrBA();
      // A job without an article keeps just the type label and BA number.
      if(treeData.getAuArtikel() != null) {
        text = text + " " + treeData.getAuArtikel().getIdentnummer();
        text = text + " " + treeData.getAuArtikel().getArtikelName();
      }
    }
    return new SimViewerAbSimTextObject(text);
  }

  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_ARBEITSGANG")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_ARBEITSGANG(ISimTLO o) {
    // Operation label: ident number and name of the master record. A missing master record gives
    // empty text.
    AbSimAgDaten treeData = null;
    String text = "";
    if(o instanceof SimJobAOAgFragment)
      treeData = ((SimJobAOAgFragment) o).getAg();
    else if(o instanceof SimJobAOAg)
      treeData = (AbSimAgDaten) ((SimJobAOAg)o).getUserObject();
    else if(o instanceof SimEngAOAgFragment)
      treeData = ((SimEngAOAgFragment) o).getAg();
    else if(o instanceof SimEngAOAg)
      treeData = (AbSimAgDaten) ((SimEngAOAg)o).getUserObject();
    if(treeData != null && treeData.getAgStamm() != null)
      text = treeData.getAgStamm().getAgIdentNummer() + " " + treeData.getAgStamm().getAgstammName();
    return new SimViewerAbSimTextObject(text);
  }

  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_ARTIKEL")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_ARTIKEL(ISimTLO o) {
    // Article ident number and name, taken from the job, the position or the purchase, whichever
    // the node gives.
    AbSimAuDaten treeData = null;
    AbSimKdAuPosDaten treeDataKundeauftragsposition = null;
    AbSimBeschaffDaten treeDataBeschaffung = null;
    String text = "";
    if(o instanceof SimJobAOAgFragment)
      treeData = ((SimJobAOAgFragment) o).getAg().getAgAuftrag();
    else if(o instanceof SimJobAOAg)
      treeData = ((AbSimAgDaten) ((SimJobAOAg)o).getUserObject()).getAgAuftrag();
    else if(o instanceof SimJobAOJobFragment)
      treeData = ((SimJobAOJobFragment) o).getAu();
    else if(o instanceof SimJobAOJob)
      treeData = (AbSimAuDaten) ((SimJobAOJob)o).getUserObject();
    else if(o instanceof SimKundeJobPosJobAO)
      treeData = (AbSimAuDaten) ((SimKundeJobPosJobAO)o).getUserObject();
    else if(o instanceof SimEngAOAgFragment)
      treeData = ((SimEngAOAgFragment) o).getAg().getAgAuftrag();
    else if(o instanceof SimEngAOAg)
      treeData = ((AbSimAgDaten) ((SimEngAOAg)o).getUserObject()).getAgAuftrag();
    else if(o instanceof SimKundeJobPosAOFragment)
      treeDataKundeauftragsposition = ((SimKundeJobPosAOFragment) o).getKdaupos();
    else if(o instanceof SimKundeJobPosAO)
      treeDataKundeauftragsposition = (AbSimKdAuPosDaten) ((SimKundeJobPosAO)o).getUserObject();
    else if(o instanceof SimPurAO)
      treeDataBeschaffung = (AbSimBeschaffDaten) ((SimPurAO)o).getUserObject();
    if(treeData != null)
      text = treeData.getAuArtikel().getIdentnummer() + " " + treeData.getAuArtikel().getArtikelName();
    else if(treeDataKundeauftragsposition != null)
      text = treeDataKundeauftragsposition.getArtikel().getIdentnummer() + " " + treeDataKundeauftragsposition.getArtikel().getArtikelName();
    else if(treeDataBeschaffung != null)
      text = treeDataBeschaffung.getArtikel().getIdentnummer() + " " + treeDataBeschaffung.getArtikel().getArtikelName();
    return new SimViewerAbSimTextObject(text);
  }

  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_KUNDE")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KUNDE(ISimTLO o) {
    // Customer label "ident name", resolved like the customer number method, with the extern's
    // customer name as the project fallback.
    AbSimAuDaten treeData = null;
    AbSimKdAuPosDaten treeDataKdAuPos = null;
    AbSimKdAuDaten treeDataKdAu = null;
    AbSimKdStamm treeDataKd = null;
    AbSimExtern treeDataExtern = null;
    String tooltip = "";
    String text = "";

    if(o instanceof SimJobAOAgFragment) {
      treeData = ((SimJobAOAgFragment) o).getAg().getAgAuftrag();
    } else if(o instanceof SimJobAOAg)
      treeData = ((AbSimAgDaten) ((SimJobAOAg)o).getUserObject()).getAgAuftrag();
    else if(o instanceof SimJobAOJobFragment)
      treeData = ((SimJobAOJobFragment) o).getAu();
    else if(o instanceof SimJobAOJob)
      treeData = (AbSimAuDaten) ((SimJobAOJob)o).getUserObject();
    else if(o instanceof SimKundeJobPosJobAO)
      treeData = (AbSimAuDaten) ((SimKundeJobPosJobAO)o).getUserObject();
    else if(o instanceof SimEngAOAgFragment) {
      treeData = ((SimEngAOAgFragment) o).getAg().getAgAuftrag();
    } else if(o instanceof SimEngAOAg)
      treeData = ((AbSimAgDaten) ((SimEngAOAg)o).getUserObject()).getAgAuftrag();
    else if(o instanceof SimKundeJobPosAOFragment)
      treeDataKdAuPos = ((SimKundeJobPosAOFragment) o).getKdaupos();
    else if(o instanceof SimKundeJobPosAO)
      treeDataKdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO)o).getUserObject();
    else if(o instanceof SimPrjAO)
      treeDataExtern = (AbSimExtern) ((SimPrjAO)o).getUserObject();
    else if(o instanceof SimPrjTaskAO)
      treeDataExtern = ((AbSimExternTask) ((SimPrjTaskAO)o).getUserObject()).getExtern();
    else if(o instanceof SimPrjTaskReservationAO)
      treeDataExtern = ((AbSimExternReservation) ((SimPrjTaskReservationAO)o).getUserObject()).getPv().getExtern();

    // The job's position id leads to the sales order, whose customer replaces the job's own
    // customer when found.
    if(treeData != null) {
      if(!treeData.getIdAuftragspos().equals(""))
        treeDataKdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(treeData.getIdAuftragspos());
      treeDataKd = treeData.getAuKunde();
    }

    if(treeDataKdAuPos != null)
      treeDataKdAu = treeDataKdAuPos.getKdAu();
    if(treeDataKdAu != null)
      treeDataKd = treeDataKdAu.getKunde();
    
    if(treeDataKd != null) {
      text = treeDataKd.getKundenidentnummer() + " " + treeDataKd.getKundenname();
    } else if(treeDataExtern != null) {
      text = treeDataExtern.getKundenname();
    }

    // Used only when no text was found. One listed customer gives its "ident name"; several give
    // "*" with a tooltip of one "ident name" per line. Unlike KUNDENNUMMER, the tooltip is built
    // only in the "*" case.
    if(text.equals("") && treeData != null && treeData.getKdList().size() == 1) {
      text = treeData.getKdList().get(0).getKundenidentnummer() + " " + treeData.getKdList().get(0).getKundenname();
    } else if(text.equals("") && treeData != null && treeData.getKdList().size() > 1) {
      // several customers: show a wildcard and list them in the tooltip
      text = "*";
      tooltip = "<html>";
      for(AbSimKdStamm stamm : treeData.getKdList()) {
        tooltip += stamm.getKundenidentnummer() + " " + stamm.getKundenname() + "<br>";
      }
      tooltip += "</html>";
    }
    
    return new SimViewerAbSimTextObject(text, tooltip);
  }

  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_ABTEILUNG")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_ABTEILUNG(ISimTLO o) {
    // Department label "ident name" for operations, jobs or directly resolved departments.
    AbSimAgDaten treeDataAg = null;
    AbSimAuDaten treeDataAu = null;
    AbSimAbteilungStamm treeDataAbt = null;
    String text = "";
    int zaehler = 0;

    if(o instanceof SimJobAOAgFragment) {
      treeDataAg = ((SimJobAOAgFragment) o).getAg();
      treeDataAu = ((SimJobAOAgFragment) o).getAg().getAgAuftrag();
    } else if(o instanceof SimJobAOAg) {
      treeDataAg = (AbSimAgDaten) ((SimJobAOAg)o).getUserObject();
      treeDataAu = ((AbSimAgDaten) ((SimJobAOAg)o).getUserObject()).getAgAuftrag();
    } else if(o instanceof SimJobAOJobFragment)
      treeDataAu = ((SimJobAOJobFragment) o).getAu();
    else if(o instanceof SimJobAOJob)
      treeDataAu = (AbSimAuDaten) ((SimJobAOJob)o).getUserObject();
    else if(o instanceof SimKundeJobPosJobAO)
      treeDataAu = (AbSimAuDaten) ((SimKundeJobPosJobAO)o).getUserObject();
    else if(o instanceof SimEngAOAgFragment) {
      treeDataAg = ((SimEngAOAgFragment) o).getAg();
      treeDataAu = ((SimEngAOAgFragment) o).getAg().getAgAuftrag();
    } else if(o instanceof SimEngAOAg) {
      treeDataAg = (AbSimAgDaten) ((SimEngAOAg)o).getUserObject();
      treeDataAu = ((AbSimAgDaten) ((SimEngAOAg)o).getUserObject()).getAgAuftrag();
    } else if(o instanceof SimRessAORess)
      treeDataAbt = ((AbSimRSDaten) ((SimRessAORess)o).getUserObject()).getAbteilung();
    else if(o instanceof SimRessAORessFragment)
      treeDataAbt = ((AbSimRSDaten) ((SimRessAORessFragment)o).getAo().getUserObject()).getAbteilung();
    else if(o instanceof SimEffCORess)
      treeDataAbt = ((AbSimRSDaten) ((SimEffCORess)o).getUserObject()).getAbteilung();
    else if(o instanceof SimEffAORess)
      treeDataAbt = ((AbSimRSDaten) ((SimEffAORess)o).getUserObject()).getAbteilung();
    else if(o instanceof SimEffAORessFragment)
      treeDataAbt = ((AbSimRSDaten) ((SimEffAORessFragment)o).getAo().getUserObject()).getAbteilung();
    else if(o instanceof SimEngAORess)
      treeDataAbt = ((AbSimRSDaten) ((SimEngAORess)o).getUserObject()).getAbteilung();
    else if(o instanceof SimEngAORessFragment)
      treeDataAbt = ((AbSimRSDaten) ((SimEngAORessFragment)o).getAo().getUserObject()).getAbteilung();
    else if(o instanceof SimMitMaAORess)
      treeDataAbt = ((AbSimRSDaten) ((SimMitMaAORess)o).getUserObject()).getAbteilung();
    else if(o instanceof SimMitMaAO)
      treeDataAbt = (AbSimAbteilungStamm) ((SimMitMaAO)o).getUserObject();
    else if(o instanceof SimRessAOProject)
      treeDataAbt = ((AbSimExternReservation) ((SimRessAOProject)o).getUserObject()).getRess().getAbteilung();
    else if(o instanceof SimPrjTaskAO)
      treeDataAbt = ((AbSimExternTask) ((SimPrjTaskAO)o).getUserObject()).getRessource().getAbteilung();
    else if(o instanceof SimPrjTaskReservationAO)
      treeDataAbt = ((AbSimExternReservation) ((SimPrjTaskReservationAO)o).getUserObject()).getRess().getAbteilung();

    // An operation with resources lists the departments of its MGR resources. Because of the else,
    // the job's department is used only when the operation has no resources at all.
    if(treeDataAg != null && treeDataAg.getRessList().size() > 0) {
      for(AbSimRSDaten dgi : treeDataAg.getRessList()) {
        if(dgi.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
          if(dgi.getAbteilung() != null && !dgi.getAbteilung().getIdentnummer().equals(text)) {
            if(zaehler > 0)
              text = text + "; ";
            text = text + dgi.getAbteilung().getIdentnummer() + " " + dgi.getAbteilung().getAbteilungName();
            zaehler++;
          }
        }
      }
    } else if(treeDataAu != null) {
      if(treeDataAu.getAbteilung() != null && !treeDataAu.getAbteilung().getIdentnummer().equals(text)) {
        if(zaehler > 0)
          text = text + "; ";
        text = text + treeDataAu.getAbteilung().getIdentnummer() + " " + treeDataAu.getAbteilung().getAbteilungName();
        zaehler++;
      }
    } else if(treeDataAbt != null) {
      // A department resolved directly from resource, staff, project or task nodes.
      text = treeDataAbt.getIdentnummer() + " " + treeDataAbt.getAbteilungName();
    }

    return new SimViewerAbSimTextObject(text);
  }

	/**
	 * Whole days between two millisecond timestamps, the first minus the second, so later first
	 * values give positive counts.
	 */
	private static int getTageVerspaetung(long VerspaetungInMilli_Start, long VerspaetungInMilli_end) {
		int tageVerspaetung = 0;
		long differenzInMilliSekunden = VerspaetungInMilli_Start - VerspaetungInMilli_end;
		// 86,400,000 milliseconds per day. This fits in an int, and the long difference is divided
		// by it in long arithmetic.
		int MilliInTageDivisor = 24 * 60 * 60 * 1000;
		// Division truncates toward zero: 36 hours gives 1, minus 36 hours gives -1, and 23 hours
		// gives 0. The long quotient passes through String and parseInt to become an int, and a
		// quotient outside the int range makes parseInt throw NumberFormatException.
		tageVerspaetung = Integer.parseInt(String.valueOf(differenzInMilliSekunden / MilliInTageDivisor));
		return tageVerspaetung;
	}

	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_MASCHINENGRUPPE")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MASCHINENGRUPPE(ISimTLO iTextAbleObject) {
		// MGR resources with their art label, joined with "; " for operations, or a single
		// selected MGR resource.
		String AgMaschinenGruppe = "";
		AbSimAgDaten _ag = null;
		AbSimRSDaten _rs = null;

		if (iTextAbleObject instanceof SimJobAOAgFragment) {
			_ag = ((SimJobAOAgFragment) iTextAbleObject).getAg();
		} else if (iTextAbleObject instanceof SimJobAOAg) {
			_ag = (AbSimAgDaten) ((SimJobAOAg) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEngAOAgFragment) {
			_ag = ((SimEngAOAgFragment) iTextAbleObject).getAg();
		} else if (iTextAbleObject instanceof SimEngAOAg) {
			_ag = (AbSimAgDaten) ((SimEngAOAg) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimRessAORess) {
			_rs = (AbSimRSDaten) ((SimRessAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimRessAORessFragment) {
			_rs = (AbSimRSDaten) ((SimRessAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimEffCORess) {
			_rs = (AbSimRSDaten) ((SimEffCORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEffAORess) {
			_rs = (AbSimRSDaten) ((SimEffAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEffAORessFragment) {
			_rs = (AbSimRSDaten) ((SimEffAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimEngAORess) {
			_rs = (AbSimRSDaten) ((SimEngAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEngAORessFragment) {
			_rs = (AbSimRSDaten) ((SimEngAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimMitMaAORess) {
			_rs = (AbSimRSDaten) ((SimMitMaAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimRessAOProject) {
			_rs = ((AbSimExternReservation) ((SimRessAOProject) iTextAbleObject).getUserObject()).getRess();
		} else if (iTextAbleObject instanceof SimPrjTaskAO) {
			_rs = ((AbSimExternTask) ((SimPrjTaskAO) iTextAbleObject).getUserObject()).getRessource();
		} else if (iTextAbleObject instanceof SimPrjTaskReservationAO) {
			_rs = ((AbSimExternReservation) ((SimPrjTaskReservationAO) iTextAbleObject).getUserObject()).getRess();
		}

      if ((_ag != null) && (_ag.getRessList().size() > 0)) {
         int i = 0;
         for (AbSimRSDaten _curRS : _ag.getRessList()) {
            if (_curRS.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
               if (i > 0) AgMaschinenGruppe += "; ";
               // Each piece is the label from settings key MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_
               // plus the art, then identnr, bezeichnung and kapazitaet followed by "x". A
               // kapazitaet of 2 ends the piece with " 2x".
               AgMaschinenGruppe += AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" + _curRS.getArt()) + " "
                     + _curRS.getIdentnr() + " " + _curRS.getBezeichnung()
                     + " " + _curRS.getKapazitaet() + "x";
               i++;
            }
         }
      } else if ((_rs != null)
            && (_rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR")))) {
         AgMaschinenGruppe = AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" + _rs.getArt()) + " "
               + _rs.getIdentnr() + " " + _rs.getBezeichnung()
               + " " + _rs.getKapazitaet() + "x";
      }

		return new SimViewerAbSimTextObject(AgMaschinenGruppe);
	}

	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_FERTIGUNGSMITTEL")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_FERTIGUNGSMITTEL(
			ISimTLO iTextAbleObject) {
		// FM variant of the same label. Like FM_IDENT, it does not resolve project, reservation or
		// task nodes.
		String AgFertigungsmittel = "";
		AbSimAgDaten _ag = null;
		AbSimRSDaten _rs = null;

		if (iTextAbleObject instanceof SimJobAOAgFragment) {
			_ag = ((SimJobAOAgFragment) iTextAbleObject).getAg();
		} else if (iTextAbleObject instanceof SimJobAOAg) {
			_ag = (AbSimAgDaten) ((SimJobAOAg) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEngAOAgFragment) {
			_ag = ((SimEngAOAgFragment) iTextAbleObject).getAg();
		} else if (iTextAbleObject instanceof SimEngAOAg) {
			_ag = (AbSimAgDaten) ((SimEngAOAg) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimRessAORess) {
			_rs = (AbSimRSDaten) ((SimRessAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimRessAORessFragment) {
			_rs = (AbSimRSDaten) ((SimRessAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimEffCORess) {
			_rs = (AbSimRSDaten) ((SimEffCORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEffAORess) {
			_rs = (AbSimRSDaten) ((SimEffAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEffAORessFragment) {
			_rs = (AbSimRSDaten) ((SimEffAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimEngAORess) {
			_rs = (AbSimRSDaten) ((SimEngAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEngAORessFragment) {
			_rs = (AbSimRSDaten) ((SimEngAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimMitMaAORess) {
			_rs = (AbSimRSDaten) ((SimMitMaAORess) iTextAbleObject).getUserObject();
		}

      if ((_ag != null) && (_ag.getRessList().size() > 0)) {
         int i = 0;
         for (AbSimRSDaten _curRS : _ag.getRessList()) {
            if (_curRS.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
               if (i > 0) AgFertigungsmittel += "; ";
               AgFertigungsmittel += AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" + _curRS.getArt()) + " "
                     + _curRS.getIdentnr() + " " + _curRS.getBezeichnung()
                     + " " + _curRS.getKapazitaet() + "x";
               i++;
            }
         }
      } else if ((_rs != null)
            && (_rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM")))) {
         AgFertigungsmittel = AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" + _rs.getArt()) + " "
               + _rs.getIdentnr() + " " + _rs.getBezeichnung()
               + " " + _rs.getKapazitaet() + "x";
      }
		return new SimViewerAbSimTextObject(AgFertigungsmittel);
	}

	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_MITARBEITER")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MITARBEITER(ISimTLO iTextAbleObject) {
		// MA variant of the same label, including project, reservation and task nodes.
		String AgMitarbeiter = "";
		AbSimAgDaten _ag = null;
		AbSimRSDaten _rs = null;

		if (iTextAbleObject instanceof SimJobAOAgFragment) {
			_ag = ((SimJobAOAgFragment) iTextAbleObject).getAg();
		} else if (iTextAbleObject instanceof SimJobAOAg) {
			_ag = (AbSimAgDaten) ((SimJobAOAg) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEngAOAgFragment) {
			_ag = ((SimEngAOAgFragment) iTextAbleObject).getAg();
		} else if (iTextAbleObject instanceof SimEngAOAg) {
			_ag = (AbSimAgDaten) ((SimEngAOAg) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimRessAORess) {
			_rs = (AbSimRSDaten) ((SimRessAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimRessAORessFragment) {
			_rs = (AbSimRSDaten) ((SimRessAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimEffCORess) {
			_rs = (AbSimRSDaten) ((SimEffCORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEffAORess) {
			_rs = (AbSimRSDaten) ((SimEffAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEffAORessFragment) {
			_rs = (AbSimRSDaten) ((SimEffAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimEngAORess) {
			_rs = (AbSimRSDaten) ((SimEngAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEngAORessFragment) {
			_rs = (AbSimRSDaten) ((SimEngAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimMitMaAORess) {
			_rs = (AbSimRSDaten) ((SimMitMaAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimRessAOProject) {
			_rs = ((AbSimExternReservation) ((SimRessAOProject) iTextAbleObject).getUserObject()).getRess();
		} else if (iTextAbleObject instanceof SimPrjTaskAO) {
			_rs = ((AbSimExternTask) ((SimPrjTaskAO) iTextAbleObject).getUserObject()).getRessource();
		} else if (iTextAbleObject instanceof SimPrjTaskReservationAO) {
			_rs = ((AbSimExternReservation) ((SimPrjTaskReservationAO) iTextAbleObject).getUserObject()).getRess();
		}

      if ((_ag != null) && (_ag.getRessList().size() > 0)) {
         int i = 0;
         for (AbSimRSDaten _curRS : _ag.getRessList()) {
            if (_curRS.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
               if (i > 0) AgMitarbeiter += "; ";
               AgMitarbeiter += AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" + _curRS.getArt()) + " "
                     + _curRS.getIdentnr() + " " + _curRS.getBezeichnung()
                     + " " + _curRS.getKapazitaet() + "x";
               i++;
            }
         }
      } else if ((_rs != null)
            && (_rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA")))) {
         AgMitarbeiter = AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" + _rs.getArt()) + " "
               + _rs.getIdentnr() + " " + _rs.getBezeichnung()
               + " " + _rs.getKapazitaet() + "x";
      }
		return new SimViewerAbSimTextObject(AgMitarbeiter);
	}

	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_DISPONENT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_DISPONENT(ISimTLO iTextAbleObject) {
		// "ident name" of the job's getDisponent, else of the purchase's. A missing one leaves the
		// text empty.
		String AgDispo = "";
		AbSimAuDaten _au = null;
		AbSimBeschaffDaten _beschaffungsauftrag = null;

		if (iTextAbleObject instanceof SimJobAOAgFragment) {
			_au = ((SimJobAOAgFragment) iTextAbleObject).getAg().getAgAuftrag();
		} else if (iTextAbleObject instanceof SimJobAOAg) {
			_au = ((AbSimAgDaten) ((SimJobAOAg) iTextAbleObject).getUserObject()).getAgAuftrag();
		} else if (iTextAbleObject instanceof SimJobAOJobFragment) {
			_au = ((SimJobAOJobFragment) iTextAbleObject).getAu();
		} else if (iTextAbleObject instanceof SimJobAOJob) {
			_au = (AbSimAuDaten) ((SimJobAOJob) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimKundeJobPosJobAO) {
			_au = (AbSimAuDaten) ((SimKundeJobPosJobAO) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEngAOAgFragment) {
			_au = ((SimEngAOAgFragment) iTextAbleObject).getAg().getAgAuftrag();
		} else if (iTextAbleObject instanceof SimEngAOAg) {
			_au = ((AbSimAgDaten) ((SimEngAOAg) iTextAbleObject).getUserObject()).getAgAuftrag();
		} else if (iTextAbleObject instanceof SimPurAO) {
			_beschaffungsauftrag = (AbSimBeschaffDaten) ((SimPurAO) iTextAbleObject).getUserObject();
		}

		if ((_au != null) && (_au.getDisponent() != null)) {
			AgDispo = AgDispo + _au.getDisponent().getIdentnummer() + " " + _au.getDisponent().getName();
		} else if ((_beschaffungsauftrag != null) && (_beschaffungsauftrag.getDisponent() != null)) {
			AgDispo = AgDispo + _beschaffungsauftrag.getDisponent().getIdentnummer() + " "
					+ _beschaffungsauftrag.getDisponent().getName();
		}

		return new SimViewerAbSimTextObject(AgDispo);
	}

	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_VERWERBTXT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_VERWERBTXT(ISimTLO iTextAbleObject) {
		// getVerwerbtxt: the first non-empty value among the operation, job, position and
		// purchase.
		String auHinweis = "";
		AbSimAuDaten _au = null;
		AbSimKdAuPosDaten _kdaupos = null;
		AbSimBeschaffDaten _pur = null;
		AbSimAgDaten _ag = null;

		if (iTextAbleObject instanceof SimJobAOAgFragment) {
			_ag = ((SimJobAOAgFragment) iTextAbleObject).getAg();
		} else if (iTextAbleObject instanceof SimJobAOAg) {
			_ag = (AbSimAgDaten) ((SimJobAOAg) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimJobAOJobFragment) {
			_au = ((SimJobAOJobFragment) iTextAbleObject).getAu();
		} else if (iTextAbleObject instanceof SimJobAOJob) {
			_au = (AbSimAuDaten) ((SimJobAOJob) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimKundeJobPosJobAO) {
			_au = (AbSimAuDaten) ((SimKundeJobPosJobAO) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEngAOAgFragment) {
			// SimEng operation nodes resolve to their job here, while SimJob operation nodes use
			// the operation itself, so the same operation can show different text in the two
			// views.
			_au = ((SimEngAOAgFragment) iTextAbleObject).getAg().getAgAuftrag();
		} else if (iTextAbleObject instanceof SimEngAOAg) {
			_au = ((AbSimAgDaten) ((SimEngAOAg) iTextAbleObject).getUserObject()).getAgAuftrag();
		} else if (iTextAbleObject instanceof SimKundeJobPosAOFragment) {
			_kdaupos = ((SimKundeJobPosAOFragment) iTextAbleObject).getKdaupos();
		} else if (iTextAbleObject instanceof SimKundeJobPosAO) {
			_kdaupos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimPurAO) {
			_pur = (AbSimBeschaffDaten) ((SimPurAO) iTextAbleObject).getUserObject();
		}

		if ((_ag != null) && (!_ag.getVerwerbtxt().equals(""))) {
			auHinweis = _ag.getVerwerbtxt();
		} else if ((_au != null) && (!_au.getVerwerbtxt().equals(""))) {
			auHinweis = _au.getVerwerbtxt();
		} else if ((_kdaupos != null) && (!_kdaupos.getVerwerbtxt().equals(""))) {
			auHinweis = _kdaupos.getVerwerbtxt();
		} else if ((_pur != null) && (!_pur.getVerwerbtxt().equals(""))) {
			auHinweis = _pur.getVerwerbtxt();
		}

		return new SimViewerAbSimTextObject(auHinweis);
	}
}//class
