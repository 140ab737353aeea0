package de.talrarel.simviewer.views.job;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimTimestamp;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAgDatenSplit;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.subview.alternatives.SimAlternateActionWindow;
import de.talrarel.simviewer.subview.alternatives.SimAlternativenDaten;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.viewer.SimViewerClose;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JOptionPane;

/**
 * Arbeitsgangbezogenes GUI Objekt.
 *
 * Referenziert das entsprechende AbSimAgDatenObjekt.
 *
 */
@SimClassNameAlias("SimAgDaten")
public class SimAgDaten implements ISimModulGuiObject {

    private static final Map<String, SimAgDaten> cache = new HashMap<>();
    private AbSimAgDaten ag = null;
    private String altTargetResources = "";
    private List<AbSimRSDaten> altTargetRessourceList  = new ArrayList<>();
    private boolean selected = true;

    /**
     * Prüft ob an dem AG eine Lagerentnahme mit der Vorschrift "bis Restmenge" hängt.
     *
     * @return
     */
    public boolean agHasLagerentnahmeRestmenge() {

        boolean agHasLagerentnahmeRestmenge = false;

        // Returns false when there are no procurements; only storage withdrawals are checked.
        if (ag.getBeschaffungen().keySet().size() > 0) {

            for (AbSimBeschaffDaten beschafObj : ag.getBeschaffungen().keySet()) {
                if (beschafObj.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
                    if (beschafObj.getDispoa() != null) {
                        if (beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN)
                                || beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN_MANUELL)) {
                            agHasLagerentnahmeRestmenge = true;
                            break;
                        }
                    }
                }
            }
        }

        return agHasLagerentnahmeRestmenge;
    }

    /**
     * Prüft ob an dem AG eine Lagerentnahme mit der Vorschrift "bis Lager leer" hängt.
     *
     * @return
     */
    public boolean agHasLagerentnahmeLeer() {
        boolean agHasLagerentnahmeRestmenge = false;

        if (ag.getBeschaffungen().keySet().size() > 0) {
            for (AbSimBeschaffDaten beschafObj : ag.getBeschaffungen().keySet()) {
                if (beschafObj.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
                    if (beschafObj.getDispoa() != null) {
                        if (beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.LEER)
                                || beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.LEER_MANUELL)) {
                            agHasLagerentnahmeRestmenge = true;
                            break;
                        }
                    }
                }
            }
        }

        return agHasLagerentnahmeRestmenge;
    }

    /**
     * Prüft ob an dem AG eine Lagerentnahme mit einer anderen als den Vorschriften "Mindestbestand", "bis Restmenge"
     * oder "bis Lager leer" (oder ohne Vorschrift) hängt.
     *
     * @return
     */
    public boolean agHasLagerentnahmeOther() {
        boolean agHasLagerentnahmeRestmenge = false;

        if (ag.getBeschaffungen().keySet().size() > 0) {
            for (AbSimBeschaffDaten beschafObj : ag.getBeschaffungen().keySet()) {
                if (beschafObj.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
                    // Storage withdrawals with a null disposition type count as "other" and make
                    // this true.
                    if (beschafObj.getDispoa() != null
                            && (beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN)
                            || beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN_MANUELL)
                            || beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN)
                            || beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN_MANUELL)
                            || beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.LEER)
                            || beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.LEER_MANUELL))) {
                        continue;
                    }
                    agHasLagerentnahmeRestmenge = true;
                    break;
                }
            }
        }

        return agHasLagerentnahmeRestmenge;
    }

    /**
     * Entfernt eine manuelle Startzeit von dem AG.
     */
    public void deleteMovement() {

        // Darf nur gelöscht werden, wenn keine fixe Startzeit vorhanden ist.
        if (ag.getFixStart() == 0) {
            
            ag.setManStart(0);
            // Assumes this operation is in the static cache under its id; recomputes the lot from
            // start 0.
            cache.get(ag.getId()).createTlos(0, false);
            // Update-Statement direkt auf Basis von nur diesem Arbeitsgang mit hochgesetztem Forceschreibenflag, damit geschrieben wird, wenn das Objekt nicht verändert ist
            SimViewerClose.addModifiedObject(ag, DatasourceConnector_Commands.Commands.AG_START, true);

        } else {
            String aktionMeldung = AppSettings.getSetting("V_ACTION_FIXED_TIME") + ": " + SimDate.getDateAsStringLong(ag.getFixStart());
            JOptionPane.showMessageDialog(SimV.getFrame().getFrame(), aktionMeldung, AppSettings.getSetting("V_ACTION_MOVE_TIME_OUT"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Entfernt die fixe Startzeit an einem AG.
     */
    public void deleteFixTime() {

        ag.setFixStart(0);
        // Update-Statement direkt auf Basis von nur diesem Arbeitsgang mit hochgesetztem Forceschreibenflag, damit geschrieben wird, wenn das Objekt nicht verändert ist
        SimViewerClose.addModifiedObject(ag, DatasourceConnector_Commands.Commands.AG_FIXSTART, true);
    }

    /**
     * Es wird die fixe Startzeit an einem AG gesetzt. Mögliche manuelle Startzeiten werden mit übernommen.
     * @return
     */
    public boolean setFixTime() {
        
        //nur wenn keine alternative vorhanden ist oder die alternative abgeschlossen ist wird
        //die fixe Zeit gespeichert
        boolean fehlerfrei = true;
        // A fixed time is only accepted when there are no alternatives, or a fixed alternative
        // exists and is completed.
        if (alt_existingTrueOfAg()) {
            AbSimAlternativenDaten foundedAlternative = alt_getFixedAlternativeAg();
            if (foundedAlternative != null) {
                if (((SimAlternativenDaten) SimAlternativenDaten.getCache().get(foundedAlternative.getId())).alt_isCompleted()) {                    
                } else {
                    fehlerfrei = false;
                }
            } else {
                fehlerfrei = false;
            }
        }

        if (fehlerfrei) {
            // A manual start takes precedence over the overall start as the fixed time.
            if (ag.getManStart() > 0) {
                ag.setFixStart(ag.getManStart());
            } else {
                ag.setFixStart(ag.getGesamtStart());
            }
            // Update-Statement direkt auf Basis von nur diesem Arbeitsgang mit hochgesetztem Forceschreibenflag, damit geschrieben wird, wenn das Objekt nicht verändert ist
            SimViewerClose.addModifiedObject(ag, DatasourceConnector_Commands.Commands.AG_FIXSTART, true);
        }
        return fehlerfrei;
    }

    /**
     * Entfernt die Gruppenzuordnung an einem AG.
     */
    public void deleteGruppe() {
        ag.setGruppe("");
        SimViewerClose.addModifiedObject(ag, DatasourceConnector_Commands.Commands.GRUPPE, true);
    }

    /**
     * Setzt die Gruppe für einen Arbeitsgang.
     *
     * @param gruppe
     */
    public void setGruppe(String gruppe) {
        ag.setGruppe(gruppe);
        SimViewerClose.addModifiedObject(ag, DatasourceConnector_Commands.Commands.GRUPPE, true);
    }

    /**
     * Löscht eine fixe Alternative bei einem Arbeitsgang.
     */
    public void alt_deleteFixedAlternativeAg() {

        // Alternatives may only be unfixed while no fixed start is set.
        if (ag.getFixStart() == 0) {

            Iterator<Integer> keyAlt = ag.getAlternativen().keySet().iterator();
            AbSimAlternativenDaten altDaten;

            while (keyAlt.hasNext()) {
                altDaten = ag.getAlternativen().get(keyAlt.next());
                if (altDaten.isFixedAlternative()) {
                    altDaten.setFixedAlternative(false);
                }
            }
            SimViewerClose.addModifiedObject(ag, DatasourceConnector_Commands.Commands.ALTERNATIVE, true);

        } else {
            String aktionMeldung = AppSettings.getSetting("V_ACTION_FIXED_TIME") + ": " + SimDate.getDateAsStringLong(ag.getFixStart());
            JOptionPane.showMessageDialog(SimV.getFrame().getFrame(), aktionMeldung, AppSettings.getSetting("V_ACTION_FIX_ALTERNATIVE_OUT"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Löscht ALLE Fixierten Ressourcen in allen Alternativen
     */
    public void alt_deleteFixedRessourcesAg() {

        if (ag.getFixStart() == 0) {
            AbSimAlternativenDaten altDaten;

            for (Integer keyAlt : ag.getAlternativen().keySet()) {
                altDaten = ag.getAlternativen().get(keyAlt);
                ((SimAlternativenDaten) SimAlternativenDaten.getCache().get(altDaten.getId())).alt_deleteFixedRessources();
            }

            SimViewerClose.addModifiedObject(ag, DatasourceConnector_Commands.Commands.ALTERNATIVE, true);

        } else {
            String aktionMeldung = AppSettings.getSetting("V_ACTION_FIXED_TIME") + ": " + SimDate.getDateAsStringLong(ag.getFixStart());
            JOptionPane.showMessageDialog(SimV.getFrame().getFrame(), aktionMeldung, AppSettings.getSetting("V_ACTION_FIX_RESOURCE_OUT"), JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Prüft ob der AG über Ressourcen verschoben werden kann
     *
     * @return
     */
    public boolean alt_isMovableAgOverResources() {

        boolean agIsChangeable = false;

        //wenn min 2 Alternativen gibt es ist der AG verschiebar
        if (ag.getAlternativen().size() > 1) {
            agIsChangeable = true;

        } else {
            AbSimAlternativenObject altObj;

            Iterator<Integer> keyAlt = ag.getAlternativen().keySet().iterator();
            AbSimAlternativenDaten altDaten;

            while (keyAlt.hasNext()) {
                altDaten = ag.getAlternativen().get(keyAlt.next());

                Iterator<AbSimAlternativenObject> itrObj = altDaten.getObjList().listIterator();

                while (itrObj.hasNext()) {
                    altObj = itrObj.next();

                    if (altObj.isMutiple()) {
                        agIsChangeable = true;
                    }
                }
            }
        }
        return agIsChangeable;
    }

    /**
     * Liefert eine Liste mit Ressourcen zurück auf die der Ag verschoben werden kann.
     *
     * @return
     */
    public Map<Integer, List<AbSimRSDaten>> alt_getTargetResourcesAgOfMovement() {

        // Both drag-info fields are rebuilt on every call and hold the result of the last call.
        altTargetResources = "";
        altTargetRessourceList.clear();

        Map<Integer, List<AbSimRSDaten>> verwendeteRessMap = new HashMap<>();

        AbSimAlternativenObject altObj;

        Iterator<Integer> keyAlt = ag.getAlternativen().keySet().iterator();
        AbSimAlternativenDaten altDaten;

        while (keyAlt.hasNext()) {
            Integer rang = keyAlt.next();

            altDaten = ag.getAlternativen().get(rang);

            List<AbSimRSDaten> ressList = new ArrayList<>();
            verwendeteRessMap.put(rang, ressList);

            Iterator<AbSimAlternativenObject> itrObj = altDaten.getObjList().listIterator();

            while (itrObj.hasNext()) {
                altObj = itrObj.next();

                Iterator<AbSimAlternativenRessObject> itrRess = altObj.getRessList().listIterator();
                AbSimAlternativenRessObject ressAltObj;

                while (itrRess.hasNext()) {
                    ressAltObj = itrRess.next();
                    ressList.listIterator().add(ressAltObj.getRess());
                }
            }
        }

        for (Integer key : verwendeteRessMap.keySet()) {
            for (AbSimRSDaten ress : verwendeteRessMap.get(key)) {
                // Resources of one rank are concatenated without a separator, each as rank, tab,
                // name; a line break follows each rank, so a rank without resources still gives an
                // empty line.
                altTargetResources += key + "\t" + ress.getBezeichnung();
                altTargetRessourceList.add(ress);
            }
            altTargetResources += "\n";
        }

        return verwendeteRessMap;
    }

    /**
     * Prüft ob die Zieltabelle verschiebar ist oder nicht.
     *
     * @param currRess (Querrysich)
     * @param targetRess (Ziel des Drops)
     * @return
     */
    public boolean alt_updateAfterMovementAgOverResources(AbSimRSDaten currRess, AbSimRSDaten targetRess) {

        boolean updateDurchgeführt = true;

        if (currRess != null && targetRess != null) {

            AbSimAlternativenObject altObj;

            Iterator<Integer> keyAlt = ag.getAlternativen().keySet().iterator();
            AbSimAlternativenDaten altDaten;

            Integer rangFound = -1;
            Integer i=1;

            //Suche 1. Alternative die die Querrybeziehung enthält -> muss genau einmal vorhanden sein sonst gibs Fehler
            End:
            while (keyAlt.hasNext()) {
                Integer rang = keyAlt.next();

                altDaten = ag.getAlternativen().get(rang);

                Iterator<AbSimAlternativenObject> itrObj = altDaten.getObjList().listIterator();

                while (itrObj.hasNext()) {
                    altObj = itrObj.next();

                    Iterator<AbSimAlternativenRessObject> itrRess = altObj.getRessList().listIterator();
                    AbSimAlternativenRessObject ressAltObj;

                    while (itrRess.hasNext()) {
                        ressAltObj = itrRess.next();

                        if (ressAltObj.getRess().equals(currRess)) {
                            if (rangFound == -1) {
                                rangFound = rang;
                                
                            } else {
                                i=0;
                                break End;
                            }
                        }
                    }
                }
            }
            
            //es darf nur eine Alternative gefunden werden in der der objekt vorhanden ist
            if (rangFound == -1) {
                List refreshList = new ArrayList<>();
                refreshList.add(ag);
                SimTreeTable.refresh(refreshList, "ALTERNATIVE");
                updateDurchgeführt = false;
                
            } else {
                
                //Dann müssen die manuellen Einträge noch bei Mehrfach geprüft werden
                if (i != 0) {
                    for (AbSimAlternativenObject altObjD : ag.getAlternativen().get(rangFound).getObjList()) {
                            
                        if (altObjD.isMutiple()) {
                            // A multiple-occupancy object needing more than one resource cannot be
                            // resolved by a single drop, so the adjustment window is opened
                            // instead.
                            if (altObjD.getAnzahl() > 1) {
                                //problem wenn mehrfach zu besetzen
                                i=0;
                                break;
                            } else if (altObjD.getAnzahl() == 1) {
                                
                                boolean isRessFixed = false;
                                
                                for (AbSimAlternativenRessObject ressObjD : altObjD.getRessList()) {
                                    if (ressObjD.getRess().equals(currRess)) {
                                        isRessFixed = true;
                                    } else {
                                        continue;
                                    }
                                    
                                    //alle Ressourcen außer dieser besetzten auf nicht fixiert setzen
                                    for (AbSimAlternativenRessObject ressObjF : altObjD.getRessList()) {
                                        if (ressObjF.getRess().equals(currRess)) {
                                            continue;
                                        }
                                        ressObjF.setFixed(false);
                                    }
                                    ressObjD.setFixed(true);
                                    break;
                                }
                                
                                if (isRessFixed == false) {
                                    //problem beim fixieren weil Ressource nicht gefunden
                                    i=0;
                                    break;                                    
                                }                                
                                
                            }
                        }
                    }                    
                }                
                
                
                //wenn das Problem aufgetreten ist ein Fenster zum nachregeln öffnen                
                if (i == 0) {                    
                    new SimAlternateActionWindow(this);
                    
                } else {
                    //wenn test erfolgreich war die gefundene Alternative fixiert setzen
                    alt_deleteFixedAlternativeAg();
                    AbSimAlternativenDaten updateAltDaten = ag.getAlternativen().get(rangFound);
                    updateAltDaten.setFixedAlternative(true);                    
                    //und updaten der Ressourcen                    
                    updateAlternativenOfAg(updateAltDaten, currRess);
                    SimViewerClose.addModifiedObject(getBO(), DatasourceConnector_Commands.Commands.ALTERNATIVE, true);
                }                
            }
            
        } else {
            List refreshList = new ArrayList<>();
            refreshList.add(ag);
            SimTreeTable.refresh(refreshList, "ALTERNATIVE");
            SimViewerClose.addModifiedObject(getBO(), DatasourceConnector_Commands.Commands.ALTERNATIVE, true);
        }

        return updateDurchgeführt;
    }
    
    /**
     * Aktualisiert die Ressourcen eines Arbeitsganges. Es wird die Anzahl der bereits gesetzten Ressourcen als Basis hergenommen.
     * Das split-Objekt ist vorhanden und Ressourcen Objekte sind entsprechend vorhanden. Dieses nun einfach entsprechend ergänzen.
     * Ist eine Splitressource dabei, gilt das split-Objekt
     */
    public void updateAlternativen() {
        updateAlternativenOfAg(alt_getFixedAlternativeAg(), null);
    }
    
    private void updateAlternativenOfAg(AbSimAlternativenDaten permutAltTemp, AbSimRSDaten currRess) {

        //Menge der alten Ressourcen, ermittelt aus der bisherigen Zuordnung,
        //wenn eine Ressource bereits in der Alternative besetzt ist wird Map befüllt
        //mit Ressource zu Anzahl, um dasselbe Setup an Ressource zu bekommen
        Map<AbSimRSDaten, Integer> agRessList = new HashMap<>();

        //Liste aus dem AG-Objekt
        List<AbSimRSDaten> ressList = ag.getRessList();

        AbSimRSDaten ress;
        //Anzahl der ersten gefundenen MGR-Ressource, -1 wenn keine
        Integer anz = -1;
        //Menge der neuen Ressourcen
        List<AbSimRSDaten> simRessList = new ArrayList<AbSimRSDaten>();
        //Liste der zu aktualisierenden Objekte für den Refresh
        List updateList = new ArrayList<>();

        // The split object's number is the current split-map size plus one, taken before the map
        // is cleared below, so with three existing splits it becomes 4 even though it ends up the
        // only entry afterwards.
        AbSimAgDatenSplit agSplitObjNeu = new AbSimAgDatenSplit(ag, ag.getAgSplitMap().size() + 1, ag.getGesamtStart(), 0);
        
        //Ruest und offene Zeit der gewählten Alternative
        int earliestperm_ruest = ag.getRuest();
        int earliestperm_bearb = ag.getOffeneZeit();
        
        if (permutAltTemp != null) {
            earliestperm_ruest = permutAltTemp.getRuest();
            earliestperm_bearb = permutAltTemp.getBearb();            
            
            // Every cached resource is scanned, not just those of the chosen alternative, so a
            // resource the operation no longer belongs to also loses its entry and is added to the
            // refresh list.
            Iterator<String> keyIterator = (Iterator<String>) AbSimRSDaten.getCache().keySet().iterator();
            while (keyIterator.hasNext()) {
                //bisherige Zuordnungen merken und von den Ressourcen entfernen
                ress = (AbSimRSDaten) AbSimRSDaten.getCache().get(keyIterator.next());
                if (ress.getAgMap().get(ag) != null) {

                    agRessList.put(ress, ress.getAgMap().get(ag));
                    // Only the first MGR resource met in cache order sets anz; later MGR entries
                    // are recorded in agRessList but do not change anz.
                    if(ress.getArt().equals("MGR") && anz == -1){
                        // Example: if the old MGR resource held the operation with 3, anz becomes
                        // 3 and a new MGR resource without a previous entry also receives 3 below.
                        anz = ress.getAgMap().get(ag);
                    }
                    // The old assignment is removed here and rebuilt further down; a resource that
                    // is not re-added stays without the operation.
                    ress.getAgMap().remove(ag);
                    updateList.add(ress);
                }
            }
            
            //neu gemerkte Ressourcenbelegung löschen
            ag.getAgSplitMap().clear();
            
            //für jedes Objekt der gewählten Alternative dann die Ressourcen
            AbSimAlternativenObject altObj = null;
            Iterator<AbSimAlternativenObject> itrO = permutAltTemp.getObjList().listIterator();
            while (itrO.hasNext()) {
                altObj = itrO.next();

                Iterator<AbSimAlternativenRessObject> itrA = altObj.getRessList().listIterator();
                while (itrA.hasNext()) {
                    AbSimAlternativenRessObject ressObj = itrA.next();

                    // For multiple-occupancy objects only fixed resources or the dropped resource
                    // currRess are taken over; single-occupancy objects take over all their
                    // resources.
                    if (altObj.isMutiple()) {
                        //bei Mehrfachbesetzung nur fixierte oder die aktuelle Ressource übernehmen
                        if (ressObj.isFixed() || (currRess != null && ressObj.getRess().equals(currRess))) {
                            
                            int anzahl = 1;
                            if (agRessList.get(ressObj.getRess()) != null) {
                                //bisherige Zuordnungen werden beibehalten
                                anzahl = agRessList.get(ressObj.getRess()).intValue();                                
                            } else if (ressObj.getRess().getArt().equals("MGR") == true && anz > 1) {                                
                                anzahl = anz;
                            }
                            
                            
                            // The first count stored for a resource wins; a later duplicate in
                            // another object does not overwrite the parallel map entry.
                            if (!agSplitObjNeu.getParallelRessMap().containsKey(ressObj.getRess())) {
                                agSplitObjNeu.getParallelRessMap().put(ressObj.getRess(), anzahl);
                            }
                            // All puts use the same split object as key, so the split map holds at
                            // most one entry and its value is the last count written.
                            ag.getAgSplitMap().put(agSplitObjNeu, anzahl);

                            //Zuordnung auch an die Ressourcen weitergeben
                            ressObj.getRess().getAgMap().put(ag, anzahl);
                        }

                    } else {
                        
                        int anzahl = 1;
                        if (agRessList.get(ressObj.getRess()) != null) {
                            //bisherige Zuordnungen werden beibehalten
                            anzahl = agRessList.get(ressObj.getRess()).intValue();
                            
                        } else if (ressObj.getRess().getArt().equals("MGR") == true && anz > 1) {                            
                            
                            anzahl = anz;
                        }                            
                        if (!agSplitObjNeu.getParallelRessMap().containsKey(ressObj.getRess())) {
                            agSplitObjNeu.getParallelRessMap().put(ressObj.getRess(), anzahl);
                        }

                        ag.getAgSplitMap().put(agSplitObjNeu, anzahl);

                        //Zuordnung auch an die Ressourcen weitergeben
                        ressObj.getRess().getAgMap().put(ag, anzahl);
                    }
                    updateList.add(ressObj.getRess());
                }

                // Wurde bei Mehrfachbesetzung noch keine Ressource zugeordnet, werden Ressourcen bis zur
                // geforderten Anzahl besetzt, bevorzugt aus der simulierten Alternative.
                if (altObj.isMutiple() && ag.getAgSplitMap().size() == 0) {
                    
                    if(permutAltTemp.isSimulatedAlternative()){
                        List<AbSimRSDaten> simRessList2 = permutAltTemp.getSimulatedRessList();
                        // An empty simulated list falls back to the operation's own resource list.
                        if (simRessList2.size() == 0) {
                            simRessList2 = ressList;
                        }

                        int nummer = 0;
                        int anzahl = altObj.getAnzahl();
                        for (AbSimAlternativenRessObject ressAltObj2 : altObj.getRessList()) {
                            if (simRessList2.contains(ressAltObj2.getRess())) {

                                int belegung = 1;

                                if (!agSplitObjNeu.getParallelRessMap().containsKey(ressAltObj2.getRess())) {
                                    agSplitObjNeu.getParallelRessMap().put(ressAltObj2.getRess(), belegung);
                                }
                                ag.getAgSplitMap().put(agSplitObjNeu, belegung);

                                //Zuordnung auch an die Ressourcen weitergeben
                                ressAltObj2.getRess().getAgMap().put(ag, belegung);


                                nummer++;
                                // Stops once the required count is reached; with fewer matching
                                // resources fewer are occupied, and with a count of 0 the check
                                // never matches and all matches are taken.
                                if (nummer == anzahl) {
                                    break;
                                }
                            }
                        }                        
                    }
                    
                    // Used when no simulated alternative exists or none of its resources matched;
                    // the first resources of the object are taken in list order.
                    if (ag.getAgSplitMap().size() == 0) {
                        int nummer = 0;
                        int anzahl = altObj.getAnzahl();
                        for (AbSimAlternativenRessObject ressAltObj3 : altObj.getRessList()) {

                            int belegung = 1;

                            if (!agSplitObjNeu.getParallelRessMap().containsKey(ressAltObj3.getRess())) {
                                agSplitObjNeu.getParallelRessMap().put(ressAltObj3.getRess(), belegung);
                            }
                            ag.getAgSplitMap().put(agSplitObjNeu, belegung);

                            //Zuordnung auch an die Ressourcen weitergeben
                            ressAltObj3.getRess().getAgMap().put(ag, belegung);

                            nummer++;
                            if (nummer == anzahl) {
                                break;
                            }
                        }
                    }
                }
            }
            
        } else if (SimBasic.getActualDataset("V").isSimulation()) {
            
            simRessList = new ArrayList<AbSimRSDaten>();

            Iterator<Integer> itrPer = ag.getAlternativen().keySet().iterator();
            while (itrPer.hasNext()) {
                Integer rang = itrPer.next();

                AbSimAlternativenDaten altTemp = ag.getAlternativen().get(rang);

                // If several alternatives are marked simulated, the last one in key order
                // determines resources and times.
                if (altTemp.isSimulatedAlternative()) {
                    // Ressourcen und Zeiten der simulierten Alternative nehmen
                    simRessList = altTemp.getSimulatedRessList();
                    earliestperm_ruest = altTemp.getRuest();
                    earliestperm_bearb = altTemp.getBearb();
                }
            }

            // Without simulated resources the operation's current resource list is reused.
            if(simRessList.size() == 0){
                simRessList = ressList;
            }


            Iterator<String> keyIterator = (Iterator<String>) AbSimRSDaten.getCache().keySet().iterator();
            while (keyIterator.hasNext()) {
                //bisherige Zuordnungen merken und von den Ressourcen entfernen
                ress = (AbSimRSDaten) AbSimRSDaten.getCache().get(keyIterator.next());
                if (ress.getAgMap().get(ag) != null) {

                    agRessList.put(ress, ress.getAgMap().get(ag));
                    if(ress.getArt().equals("MGR") && anz == -1){
                        anz = ress.getAgMap().get(ag);
                    }
                    ress.getAgMap().remove(ag);
                    updateList.add(ress);
                }
            }
            //neu gemerkte Ressourcenbelegung löschen
            ag.getAgSplitMap().clear();


            for (AbSimRSDaten ressObj2 : simRessList) {

                int anzahl = 1;
                if (agRessList.get(ressObj2) != null) {
                    //bisherige Zuordnungen werden beibehalten
                    anzahl = agRessList.get(ressObj2).intValue();
                } else if (ressObj2.getArt().equals("MGR") == true && anz > 1) {
                    anzahl = anz;
                }
                if (!agSplitObjNeu.getParallelRessMap().containsKey(ressObj2)) {
                    agSplitObjNeu.getParallelRessMap().put(ressObj2, anzahl);
                }

                ag.getAgSplitMap().put(agSplitObjNeu, anzahl);

                //Zuordnung auch an die Ressourcen weitergeben
                ressObj2.getAgMap().put(ag, anzahl);
                updateList.add(ressObj2);
            }
        }

        //Werte müssen auch auf dem AG gesetzt sein
        if (ag.getRuest() != earliestperm_ruest || ag.getOffeneZeit() != earliestperm_bearb) {

            ag.setRuest(earliestperm_ruest);
            ag.setOffeneZeit(earliestperm_bearb);

            boolean releaseLock = false;
            // The lot rebuild may set a manual start; when none existed before, it is reset to 0
            // afterwards so no manual start is introduced.
            if (ag.getManStart() == 0) {
                releaseLock = true;
            }

            createTlos(ag.getGesamtStart(), false);

            if (releaseLock) {
                ag.setManStart(0);
            }
        }

        updateList.add(ag);

        SimTreeTable.refresh(updateList, "ALTERNATIVE");

        ag.updateOffeneZeitLgrad(SimV.getLicenseType().name());

    }
    
    /**
     * Liefert die betreffenden Ressourcen als String zurück
     *
     * @return
     */
    public String dragInfoResourceChangeable() {
        return altTargetResources;
    }

    public List<AbSimRSDaten> dragInfoRessourceList() {
        return altTargetRessourceList;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        selected = isSelected;
    }

    @Override
    public Map<String, ISimModulGuiObject> getGuiCache() {

        // Returns a copy, so changes to the returned map do not affect the cache.
        Map<String, ISimModulGuiObject> map = new HashMap<>();

        for (String key : cache.keySet()) {
            map.put(key, cache.get(key));
        }

        return map;
    }
    
    ///class to store Offframes in comparator
    class SimOffTimeIntervall{
        private SimTimestamp off;
        private SimTimestamp on;
        
        public SimOffTimeIntervall(SimTimestamp offTs, SimTimestamp onTs){
            off = offTs;
            on = onTs;
        }
    }
    
    //comparator ordering intervals by off time, then by on time
    class SimOffTimeIntervallComparator implements Comparator<SimOffTimeIntervall> {

        public SimOffTimeIntervallComparator() { }

        @Override
        public int compare(SimOffTimeIntervall o1, SimOffTimeIntervall o2) {

            if (o1.off.getTimestamp() < o2.off.getTimestamp()) {
                return -1;
            } else if (o1.off.getTimestamp() > o2.off.getTimestamp()) {
                return 1;
            } else if (o1.on.getTimestamp() < o2.on.getTimestamp()) {
                return -1;
            } else if (o1.on.getTimestamp() > o2.on.getTimestamp()) {
                return 1;
            }

            return 0;
        }
    }

}
