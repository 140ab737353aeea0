/*
 * Filters the simulation's GUI objects by a free-text quick-search query and flags every cached
 * operation record (AbSimAgDaten) that matches the same query. getFilteredObjectMap picks a
 * type-specific check for each business object by instanceof, falls back to checkCustomFields when
 * that check fails, and then calls setAgDatenTrefferProp to reset and recompute the hit flag
 * across the whole AbSimAgDaten cache. Every check compares ids exactly, treats a query containing
 * "#" as a list of ids, and matches text fields case-insensitively through containsIgnoreCase. A
 * context string passed down the calls decides whether a check also descends into related objects,
 * and the checks call each other across types, so changing the descent rules of one check changes
 * what the others find.
 */
package de.talrarel.simmodul.filter;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields of its own; the state it reads and writes lives in the
 * static caches of the data classes (getCache), in AppSettings and in the hit flag of each
 * AbSimAgDaten.
 */
public class SimQuickFilterDataCreator
{
    /**
     * Builds a new HashMap of the entries whose business object matches query and leaves objectMap
     * itself unchanged; keys and values are taken over as they are. As a side effect it always
     * ends by recomputing the hit flag of every cached operation, so one call both filters the
     * view and refreshes the highlight state that setAgDatenTrefferProp owns. query must not be
     * null, because the checks call query.contains on it.
     */
    public static Map<String, ISimModulGuiObject> getFilteredObjectMap(Map<String, ISimModulGuiObject> objectMap, String query)
    {
        Map<String, ISimModulGuiObject> resultMap = new HashMap<>();
        
        // Walks keySet and reads each value back with get; every value must be non-null and return
        // a non-null business object, since getBO and the instanceof chain dereference it without
        // checks.
        for (String key : objectMap.keySet()) 
        {
            ISimModulGuiObject guiObject = objectMap.get(key);
            ISimBusinessObject object = guiObject.getBO();
            
            // Starts as true so that an object of none of the six types tested below falls through
            // the chain unchanged and is always kept in the result, whatever the query.
            boolean searchResult = true;
            
            // The first instanceof that matches decides which check runs, so if one listed class
            // extended another, the one tested earlier would win. Each check receives a context
            // tag ("job", "res", "pur", "kun", "mit", "prj") that lets it also search related
            // objects. Only the resource check gets checkAlternativen true, so the alternatives
            // search can only start from this top-level call.
            searchResult = object instanceof AbSimAuDaten ? checkQuickFilterAu((AbSimAuDaten) object, query, "job") : 
                           object instanceof AbSimRSDaten ? checkQuickFilterRs((AbSimRSDaten) object, query, "res", true, null) : 
                           object instanceof AbSimBeschaffDaten ? checkQuickFilterBe((AbSimBeschaffDaten) object, query, "pur") : 
                           object instanceof AbSimKdAuPosDaten ? checkQuickFilterKdaupos((AbSimKdAuPosDaten) object, query, "kun") : 
                           object instanceof AbSimAbteilungStamm ? checkQuickFilterAbt((AbSimAbteilungStamm) object, query, "mit") : 
                           object instanceof AbSimExtern ? checkQuickFilterPrj((AbSimExtern) object, query, "prj") : searchResult;

            // Custom field values are consulted only after the built-in fields failed. Objects of
            // unlisted types already hold true here, so this fallback runs only for the six listed
            // types.
            if (!searchResult)
            {
                searchResult = checkCustomFields(object, query);
            }
            
            // Stores the same value that was read into guiObject, so the result map shares its GUI
            // objects with the input map.
            if (searchResult) 
            {
                resultMap.put(key, objectMap.get(key));
            }
        }
        
        // Runs after the loop on every call, also when the query is empty, so the flags on cached
        // operations always follow the latest query passed in.
        setAgDatenTrefferProp(query);
        
        return resultMap;
    }
    
    /**
     * Recomputes the hit flag of every operation in the AbSimAgDaten cache for query. An operation
     * becomes a hit when its own fields, its order (getAgAuftrag), that order's customer,
     * department or project, its custom values, its resources, its procurements, or its order's
     * customers, sales orders or sales positions match. Every check is called with context "", so
     * each one compares only the fields of the object it gets and never descends further.
     */
    public static void setAgDatenTrefferProp(String query)
    {
        // Iterates the cache keys and reads each entry back with a cast; every entry must be an
        // AbSimAgDaten, otherwise the cast throws.
        for (String agDatenId : AbSimAgDaten.getCache().keySet())
        {
            AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(agDatenId);
            
            // Clears the flag before testing so that a hit from an earlier query never survives;
            // an operation that no longer matches ends up false.
            agDaten.setTrefferBeiSchnellsuche(false);
     
            // A blank query leaves every flag false: "   " trims to "" and skips all checks,
            // although containsIgnoreCase would report an empty query as contained in every text.
            // A non-blank query is passed on untrimmed, so " 42" is searched together with its
            // leading space.
            if (!query.trim().equals(""))
            {
                // Each branch sets the flag and moves on with continue, so the first matching
                // source ends the tests for this operation; the order of the branches changes only
                // the cost, not the result.
                if (checkQuickFilterAg(agDaten, query, ""))
                {
                    agDaten.setTrefferBeiSchnellsuche(true);
                    continue;
                }
                else if (checkQuickFilterAu(agDaten.getAgAuftrag(), query, ""))
                {
                    agDaten.setTrefferBeiSchnellsuche(true);
                    continue;
                }
                else if (agDaten.getAgAuftrag().getAuKunde() != null && checkQuickFilterKd(agDaten.getAgAuftrag().getAuKunde(), query, ""))
                {
                    agDaten.setTrefferBeiSchnellsuche(true);
                    continue;
                }
                else if (agDaten.getAgAuftrag().getAbteilung() != null && checkQuickFilterAbt(agDaten.getAgAuftrag().getAbteilung(), query, ""))
                {
                    agDaten.setTrefferBeiSchnellsuche(true);
                    continue;
                }
                else if (agDaten.getAgAuftrag().getProjekt() != null && checkQuickFilterPrj(agDaten.getAgAuftrag().getProjekt(), query, ""))
                {
                    agDaten.setTrefferBeiSchnellsuche(true);
                    continue;
                }
                else if (checkCustomFields(agDaten, query))
                {
                    agDaten.setTrefferBeiSchnellsuche(true);
                    continue;
                }
                else
                {
                    // Always false at this point, because the flag was reset above and every
                    // branch that sets it ends with continue. The following guards keep each later
                    // loop from running once an earlier loop has found a hit.
                    if (!agDaten.isTrefferBeiSchnellsuche())
                    {
                        // Resources are checked with checkAlternativen false and without a bound
                        // operation, so only each resource's own fields and department are
                        // compared.
                        for (AbSimRSDaten ressDaten : agDaten.getRessList())
                        {
                            if (checkQuickFilterRs(ressDaten, query, "", false, null))
                            {
                                agDaten.setTrefferBeiSchnellsuche(true);
                                break;
                            }
                        }
                    }
                    if (!agDaten.isTrefferBeiSchnellsuche())
                    {
                        // The procurements are the keys of getBeschaffungen; the mapped values
                        // play no part in the search.
                        for (AbSimBeschaffDaten beschaffDaten : agDaten.getBeschaffungen().keySet())
                        {
                            if (checkQuickFilterBe(beschaffDaten, query, ""))
                            {
                                agDaten.setTrefferBeiSchnellsuche(true);
                                break;
                            }
                        }
                    }
                    if (!agDaten.isTrefferBeiSchnellsuche())
                    {
                        // The customer list, the sales-order list and the sales-position list all
                        // come from the operation's order, not from the operation itself.
                        for (AbSimKdStamm kunde : agDaten.getAgAuftrag().getKdList())
                        {
                            if (checkQuickFilterKd(kunde, query, ""))
                            {
                                agDaten.setTrefferBeiSchnellsuche(true);
                                break;
                            }
                        }
                    }
                    if (!agDaten.isTrefferBeiSchnellsuche())
                    {
                        for (AbSimKdAuDaten kundenAuftrag : agDaten.getAgAuftrag().getKdAuList())
                        {
                            if (checkQuickFilterKdau(kundenAuftrag, query, ""))
                            {
                                agDaten.setTrefferBeiSchnellsuche(true);
                                break;
                            }
                        }
                    }
                    if (!agDaten.isTrefferBeiSchnellsuche())
                    {
                        for (AbSimKdAuPosDaten kundenAuftragspos : agDaten.getAgAuftrag().getKdAuPosList())
                        {
                            if (checkQuickFilterKdaupos(kundenAuftragspos, query, ""))
                            {
                                agDaten.setTrefferBeiSchnellsuche(true);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Gathers the getValues lists of custom-field records from the static Custom* caches, looked
     * up by the ids of the object and of related records, then reports whether any non-empty
     * String among them contains query, ignoring case. An object of none of the handled types
     * yields an empty list and false. Each look-up calls get twice, once to test for null and once
     * to read.
     */
    private static boolean checkCustomFields(ISimBusinessObject object, String query)
    {
        boolean searchResult = false;
        
        // Raw list because getValues may hold values of any type; only the String values are
        // examined in the final loop.
        List value = new ArrayList();
        
        // Operations are tested first and orders second; each branch covers a different set of
        // related records, and an object takes only the first branch that matches.
        if (object instanceof AbSimAgDaten)
        {
            AbSimAgDaten ag = (AbSimAgDaten) object;
            
            // The order is dereferenced through getId without a null test, so an operation passed
            // in must have an order.
            AbSimAuDaten au = ag.getAgAuftrag();
            
            // Production-proposal values are looked up by the order's id, while the sales-order,
            // sales-position and plant-order values below are looked up by the order's
            // getIdKundenAuftrag, getIdAuftragspos and getIdBA ids.
            if (AbSimCustomFertigungsvorschlag.getCache().get(au.getId()) != null)
            {
                value.addAll(((AbSimCustomFertigungsvorschlag) AbSimCustomFertigungsvorschlag.getCache().get(au.getId())).getValues());
            }
            if (au.getAuArtikel() != null && AbSimCustomArtikel.getCache().get(au.getAuArtikel().getId()) != null)
            {
                value.addAll(((AbSimCustomArtikel) AbSimCustomArtikel.getCache().get(au.getAuArtikel().getId())).getValues());
            }
            if (au.getAbteilung() != null && AbSimCustomAbteilung.getCache().get(au.getAbteilung().getId()) != null)
            {
                value.addAll(((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(au.getAbteilung().getId())).getValues());
            }
            // Every customer in the order's customer list contributes its custom values; an empty
            // list contributes nothing.
            for (AbSimKdStamm kunde : au.getKdList())
            {
                if (AbSimCustomKunde.getCache().get(kunde.getId()) != null)
                {
                    value.addAll(((AbSimCustomKunde) AbSimCustomKunde.getCache().get(kunde.getId())).getValues());
                }
            }
            if (AbSimCustomVerkaufsauftrag.getCache().get(au.getIdKundenAuftrag()) != null)
            {
                value.addAll(((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache().get(au.getIdKundenAuftrag())).getValues());
            }
            if (AbSimCustomVerkaufsposition.getCache().get(au.getIdAuftragspos()) != null)
            {
                value.addAll(((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache().get(au.getIdAuftragspos())).getValues());
            }
            if (AbSimCustomBetriebsauftrag.getCache().get(au.getIdBA()) != null)
            {
                value.addAll(((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(au.getIdBA())).getValues());
            }
            // Reservation values are looked up by the operation's id. The
            // AbSimCustomBetriebsauftrag cache is queried with both the order's getIdBA and the
            // operation's getIdArbeitsschein, so both ids address the same cache, and the values
            // of both entries are collected when both exist.
            if (AbSimCustomReservierung.getCache().get(ag.getId()) != null)
            {
                value.addAll(((AbSimCustomReservierung) AbSimCustomReservierung.getCache().get(ag.getId())).getValues());
            }
            if (AbSimCustomBetriebsauftrag.getCache().get(ag.getIdArbeitsschein()) != null)
            {
                value.addAll(((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(ag.getIdArbeitsschein())).getValues());
            }
            // The master-operation values are reached only through getAgStamm, which may be null;
            // in that case the look-up is skipped.
            if (ag.getAgStamm() != null && AbSimCustomArbeitsgang.getCache().get(ag.getAgStamm().getId()) != null)
            {
                value.addAll(((AbSimCustomArbeitsgang) AbSimCustomArbeitsgang.getCache().get(ag.getAgStamm().getId())).getValues());
            }
        }
        else if (object instanceof AbSimAuDaten)
        {
            // For an order, the same order-level look-ups as in the operation branch are made
            // directly on the object.
            if (AbSimCustomFertigungsvorschlag.getCache().get(object.getId()) != null)
            {
                value.addAll(((AbSimCustomFertigungsvorschlag) AbSimCustomFertigungsvorschlag.getCache().get(object.getId())).getValues());
            }
            if (((AbSimAuDaten) object).getAuArtikel() != null && AbSimCustomArtikel.getCache().get(((AbSimAuDaten) object).getAuArtikel().getId()) != null)
            {
                value.addAll(((AbSimCustomArtikel) AbSimCustomArtikel.getCache().get(((AbSimAuDaten) object).getAuArtikel().getId())).getValues());
            }
            if (((AbSimAuDaten) object).getAbteilung() != null && AbSimCustomAbteilung.getCache().get(((AbSimAuDaten) object).getAbteilung().getId()) != null)
            {
                value.addAll(((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(((AbSimAuDaten) object).getAbteilung().getId())).getValues());
            }
            for (AbSimKdStamm kunde : ((AbSimAuDaten) object).getKdList())
            {
                if (AbSimCustomKunde.getCache().get(kunde.getId()) != null)
                {
                    value.addAll(((AbSimCustomKunde) AbSimCustomKunde.getCache().get(kunde.getId())).getValues());
                }
            }
            if (AbSimCustomVerkaufsauftrag.getCache().get(((AbSimAuDaten) object).getIdKundenAuftrag()) != null)
            {
                value.addAll(((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache().get(((AbSimAuDaten) object).getIdKundenAuftrag())).getValues());
            }
            if (AbSimCustomVerkaufsposition.getCache().get(((AbSimAuDaten) object).getIdAuftragspos()) != null)
            {
                value.addAll(((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache().get(((AbSimAuDaten) object).getIdAuftragspos())).getValues());
            }
            if (AbSimCustomBetriebsauftrag.getCache().get(((AbSimAuDaten) object).getIdBA()) != null)
            {
                value.addAll(((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(((AbSimAuDaten) object).getIdBA())).getValues());
            }
            // Every operation in the order's getAgMap contributes its reservation, work-ticket and
            // master-operation values, so a custom value on any one operation makes the whole
            // order match.
            for (AbSimAgDaten ag : ((AbSimAuDaten) object).getAgMap().values())
            {
                if (AbSimCustomReservierung.getCache().get(ag.getId()) != null)
                {
                    value.addAll(((AbSimCustomReservierung) AbSimCustomReservierung.getCache().get(ag.getId())).getValues());
                }
                if (AbSimCustomBetriebsauftrag.getCache().get(ag.getIdArbeitsschein()) != null)
                {
                    value.addAll(((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(ag.getIdArbeitsschein())).getValues());
                }
                if (ag.getAgStamm() != null && AbSimCustomArbeitsgang.getCache().get(ag.getAgStamm().getId()) != null)
                {
                    value.addAll(((AbSimCustomArbeitsgang) AbSimCustomArbeitsgang.getCache().get(ag.getAgStamm().getId())).getValues());
                }
            }
        }
        else if (object instanceof AbSimRSDaten)
        {
            // The resource's own id is looked up in three caches, machine group, production means
            // and employee; every cache that holds an entry for that id contributes its values.
            if (AbSimCustomMaschinengruppe.getCache().get(object.getId()) != null)
            {
                value.addAll(((AbSimCustomMaschinengruppe) AbSimCustomMaschinengruppe.getCache().get(object.getId())).getValues());
            }
            if (AbSimCustomFertigungsmittel.getCache().get(object.getId()) != null)
            {
                value.addAll(((AbSimCustomFertigungsmittel) AbSimCustomFertigungsmittel.getCache().get(object.getId())).getValues());
            }
            if (AbSimCustomMitarbeiter.getCache().get(object.getId()) != null)
            {
                value.addAll(((AbSimCustomMitarbeiter) AbSimCustomMitarbeiter.getCache().get(object.getId())).getValues());
            }
            if (((AbSimRSDaten) object).getAbteilung() != null && AbSimCustomAbteilung.getCache().get(((AbSimRSDaten) object).getAbteilung().getId()) != null)
            {
                value.addAll(((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(((AbSimRSDaten) object).getAbteilung().getId())).getValues());
            }
            // The operations are the keys of the resource's getAgMap. Each one contributes its own
            // values and, when its order is not null, the custom values of that order's customers,
            // sales order, sales position and department.
            for (AbSimAgDaten ag : ((AbSimRSDaten) object).getAgMap().keySet())
            {
                if (AbSimCustomReservierung.getCache().get(ag.getId()) != null)
                {
                    value.addAll(((AbSimCustomReservierung) AbSimCustomReservierung.getCache().get(ag.getId())).getValues());
                }
                if (AbSimCustomBetriebsauftrag.getCache().get(ag.getIdArbeitsschein()) != null)
                {
                    value.addAll(((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(ag.getIdArbeitsschein())).getValues());
                }
                if (ag.getAgStamm() != null && AbSimCustomArbeitsgang.getCache().get(ag.getAgStamm().getId()) != null)
                {
                    value.addAll(((AbSimCustomArbeitsgang) AbSimCustomArbeitsgang.getCache().get(ag.getAgStamm().getId())).getValues());
                }
                if (ag.getAgAuftrag() != null)
                {
                    for (AbSimKdStamm kunde : ag.getAgAuftrag().getKdList())
                    {
                        if (AbSimCustomKunde.getCache().get(kunde.getId()) != null)
                        {
                            value.addAll(((AbSimCustomKunde) AbSimCustomKunde.getCache().get(kunde.getId())).getValues());
                        }
                    }
                    if (AbSimCustomVerkaufsauftrag.getCache().get(ag.getAgAuftrag().getIdKundenAuftrag()) != null)
                    {
                        value.addAll(((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache().get(ag.getAgAuftrag().getIdKundenAuftrag())).getValues());
                    }
                    if (AbSimCustomVerkaufsposition.getCache().get(ag.getAgAuftrag().getIdAuftragspos()) != null)
                    {
                        value.addAll(((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache().get(ag.getAgAuftrag().getIdAuftragspos())).getValues());
                    }
                    if (ag.getAgAuftrag().getAbteilung() != null && AbSimCustomAbteilung.getCache().get(ag.getAgAuftrag().getAbteilung().getId()) != null)
                    {
                        value.addAll(((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(ag.getAgAuftrag().getAbteilung().getId())).getValues());
                    }
                }
            }
        }
        else if (object instanceof AbSimBeschaffDaten)
        {
            // A procurement contributes its order-position values by its own id, its article's
            // values, and for each linked operation from getAgList the same operation and order
            // values as in the resource branch.
            if (AbSimCustomBestellposition.getCache().get(((AbSimBeschaffDaten) object).getId()) != null)
            {
                value.addAll(((AbSimCustomBestellposition) AbSimCustomBestellposition.getCache().get(((AbSimBeschaffDaten) object).getId())).getValues());
            }
            if (((AbSimBeschaffDaten) object).getArtikel() != null && AbSimCustomArtikel.getCache().get(((AbSimBeschaffDaten) object).getArtikel().getId()) != null)
            {
                value.addAll(((AbSimCustomArtikel) AbSimCustomArtikel.getCache().get(((AbSimBeschaffDaten) object).getArtikel().getId())).getValues());
            }
            for (AbSimAgDaten ag : ((AbSimBeschaffDaten) object).getAgList())
            {
                if (AbSimCustomReservierung.getCache().get(ag.getId()) != null)
                {
                    value.addAll(((AbSimCustomReservierung) AbSimCustomReservierung.getCache().get(ag.getId())).getValues());
                }
                if (AbSimCustomBetriebsauftrag.getCache().get(ag.getIdArbeitsschein()) != null)
                {
                    value.addAll(((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(ag.getIdArbeitsschein())).getValues());
                }
                if (ag.getAgStamm() != null && AbSimCustomArbeitsgang.getCache().get(ag.getAgStamm().getId()) != null)
                {
                    value.addAll(((AbSimCustomArbeitsgang) AbSimCustomArbeitsgang.getCache().get(ag.getAgStamm().getId())).getValues());
                }
                if (ag.getAgAuftrag() != null)
                {
                    for (AbSimKdStamm kunde : ag.getAgAuftrag().getKdList())
                    {
                        if (AbSimCustomKunde.getCache().get(kunde.getId()) != null)
                        {
                            value.addAll(((AbSimCustomKunde) AbSimCustomKunde.getCache().get(kunde.getId())).getValues());
                        }
                    }
                    if (AbSimCustomVerkaufsauftrag.getCache().get(ag.getAgAuftrag().getIdKundenAuftrag()) != null)
                    {
                        value.addAll(((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache().get(ag.getAgAuftrag().getIdKundenAuftrag())).getValues());
                    }
                    if (AbSimCustomVerkaufsposition.getCache().get(ag.getAgAuftrag().getIdAuftragspos()) != null)
                    {
                        value.addAll(((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache().get(ag.getAgAuftrag().getIdAuftragspos())).getValues());
                    }
                    if (ag.getAgAuftrag().getAbteilung() != null && AbSimCustomAbteilung.getCache().get(ag.getAgAuftrag().getAbteilung().getId()) != null)
                    {
                        value.addAll(((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(ag.getAgAuftrag().getAbteilung().getId())).getValues());
                    }
                }
            }
        }
        else if (object instanceof AbSimKdAuPosDaten)
        {
            // A sales position contributes its own values, those of its parent sales order
            // (getKdAu), of that order's customer and of its article; each step is tested for null
            // first.
            if (AbSimCustomVerkaufsposition.getCache().get(((AbSimKdAuPosDaten) object).getId()) != null)
            {
                value.addAll(((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache().get(((AbSimKdAuPosDaten) object).getId())).getValues());
            }
            if (((AbSimKdAuPosDaten) object).getKdAu() != null && AbSimCustomVerkaufsauftrag.getCache().get(((AbSimKdAuPosDaten) object).getKdAu().getId()) != null)
            {
                value.addAll(((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache().get(((AbSimKdAuPosDaten) object).getKdAu().getId())).getValues());
            }
            if (((AbSimKdAuPosDaten) object).getKdAu() != null && ((AbSimKdAuPosDaten) object).getKdAu().getKunde() != null && AbSimCustomKunde.getCache().get(((AbSimKdAuPosDaten) object).getKdAu().getKunde().getId()) != null)
            {
                value.addAll(((AbSimCustomKunde) AbSimCustomKunde.getCache().get(((AbSimKdAuPosDaten) object).getKdAu().getKunde().getId())).getValues());
            }
            if (((AbSimKdAuPosDaten) object).getArtikel() != null && AbSimCustomArtikel.getCache().get(((AbSimKdAuPosDaten) object).getArtikel().getId()) != null)
            {
                value.addAll(((AbSimCustomArtikel) AbSimCustomArtikel.getCache().get(((AbSimKdAuPosDaten) object).getArtikel().getId())).getValues());
            }
        }
        else if (object instanceof AbSimAbteilungStamm)
        {
            // A department contributes its own values plus the machine-group values of every
            // resource in getMgrList.
            if (AbSimCustomAbteilung.getCache().get(object.getId()) != null)
            {
                value.addAll(((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(object.getId())).getValues());
            }
            for (AbSimRSDaten ress : ((AbSimAbteilungStamm) object).getMgrList())
            {
                if (AbSimCustomMaschinengruppe.getCache().get(ress.getId()) != null)
                {
                    value.addAll(((AbSimCustomMaschinengruppe) AbSimCustomMaschinengruppe.getCache().get(ress.getId())).getValues());
                }
            }
        }
        else if (object instanceof AbSimExtern)
        {
            // The project's id is looked up both in the project cache and in the sales-order
            // cache; each task then contributes values looked up by its resource's id, when it has
            // a resource, and by getIdPv in both the sales-position and the project-task caches.
            if (AbSimCustomProjekt.getCache().get(object.getId()) != null)
            {
                value.addAll(((AbSimCustomProjekt) AbSimCustomProjekt.getCache().get(object.getId())).getValues());
            }
            if (AbSimCustomVerkaufsauftrag.getCache().get(object.getId()) != null)
            {
                value.addAll(((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache().get(object.getId())).getValues());
            }
            for (AbSimExternTask pv : ((AbSimExtern) object).getPvList())
            {
                if (pv.getRessource() != null && AbSimCustomMaschinengruppe.getCache().get(pv.getRessource().getId()) != null)
                {
                    value.addAll(((AbSimCustomMaschinengruppe) AbSimCustomMaschinengruppe.getCache().get(pv.getRessource().getId())).getValues());
                }
                if (pv.getRessource() != null && AbSimCustomMitarbeiter.getCache().get(pv.getRessource().getId()) != null)
                {
                    value.addAll(((AbSimCustomMitarbeiter) AbSimCustomMitarbeiter.getCache().get(pv.getRessource().getId())).getValues());
                }
                if (AbSimCustomVerkaufsposition.getCache().get(pv.getIdPv()) != null)
                {
                    value.addAll(((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache().get(pv.getIdPv())).getValues());
                }
                if (AbSimCustomProjektvorgang.getCache().get(pv.getIdPv()) != null)
                {
                    value.addAll(((AbSimCustomProjektvorgang) AbSimCustomProjektvorgang.getCache().get(pv.getIdPv())).getValues());
                }
            }
        }
        
        // Stops at the first value that is a non-empty String containing the query, ignoring case.
        // Example: values ["", 7, "Rot"] with query "ro" skip "", skip the Integer 7, and match
        // "Rot", giving true.
        for (Object subValue : value)
        {
            if (subValue != null && subValue instanceof String && !((String) subValue).equals("") && containsIgnoreCase((String) subValue, query))
            {
                searchResult = true;
                break;
            }
        }

        return searchResult;
    }
    
    /**
     * Tests an order against query with a single else-if chain, in which the first true branch
     * wins and later fields are not read. Ids are compared exactly with equals or as "#" lists;
     * text fields use containsIgnoreCase. The order's article, customer, department and disponent
     * are always compared; only context "job" also descends into its operations, sales positions,
     * sales orders and customers. It is public and is also called by setAgDatenTrefferProp and by
     * the other checks.
     */
    public static boolean checkQuickFilterAu(AbSimAuDaten object, String query, String context)
    {
        boolean searchResult = false;
        
        // The order's id must not be null, since equals is called on it; the comparison is exact
        // and case-sensitive.
        if (object.getId().equals(query))
        {
            searchResult = true;
        }
        else if (query.contains("#") && valueContainsId(query, object.getId()))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSimKey(), query))
        {
            searchResult = true;
        }
        else if (object.getTyp().equalsIgnoreCase(query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getFreitext(), query))
        {
            searchResult = true;
        }
        else if (object.getAuArtikel() != null && object.getAuArtikel().getId().equals(query))
        {
            searchResult = true;
        }
        else if (object.getAuArtikel() != null && query.contains("#") && valueContainsId(query, object.getAuArtikel().getId()))
        {
            searchResult = true;
        }
        else if (object.getAuArtikel() != null && containsIgnoreCase(object.getAuArtikel().getArtikelName(), query))
        {
            searchResult = true;
        }
        else if (object.getAuArtikel() != null && containsIgnoreCase(object.getAuArtikel().getIdentnummer(), query))
        {
            searchResult = true;
        }
        else if (object.getAuArtikel() != null && containsIgnoreCase(object.getAuArtikel().getSuchwort(), query))
        {
            searchResult = true;
        }
        else if (object.getAuArtikel() != null && containsIgnoreCase(object.getAuArtikel().getZeichnungsnummer(), query))
        {
            searchResult = true;
        }
        else if (object.getAuArtikel() != null && !object.getAuArtikel().getSperrwirkung().equals("") && 
                AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + object.getAuArtikel().getSperrwirkung().toUpperCase()) != null &&
                containsIgnoreCase(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + object.getAuArtikel().getSperrwirkung().toUpperCase()), query))
        {
            searchResult = true;
        }
        else if (object.getAuArtikel() != null && containsIgnoreCase(object.getAuArtikel().getSperrgrund(), query))
        {
            searchResult = true;
        }
        else if (object.getAuArtikel() != null && containsIgnoreCase(object.getAuArtikel().getSperrhinweis(), query))
        {
            searchResult = true;
        }
        else if (object.getAuArtikel() != null && containsIgnoreCase(object.getAuArtikel().getSperrkonfiguration(), query))
        {
            searchResult = true;
        }
        else if (object.getAuArtikel() != null && containsIgnoreCase(object.getAuArtikel().getBasisartikelname(), query))
        {
            searchResult = true;
        }
        else if (object.getAuArtikel() != null && containsIgnoreCase(object.getAuArtikel().getArtikelindex(), query))
        {
            searchResult = true;
        }
        else if (object.getAuArtikel() != null && containsIgnoreCase(object.getAuArtikel().getArtikelstatus(), query))
        {
            searchResult = true;
        }
        else if (object.getAuArtikel() != null && containsIgnoreCase(object.getAuArtikel().getBasisartikelsuchwort(), query))
        {
            searchResult = true;
        }
        else if (object.getAuArtikel() != null && containsIgnoreCase(object.getAuArtikel().getBasisartikelnummer(), query))
        {
            searchResult = true;
        }
        else if (object.getAuKunde() != null && object.getAuKunde().getId().equals(query))
        {
            searchResult = true;
        }
        else if (object.getAuKunde() != null && query.contains("#") && valueContainsId(query, object.getAuKunde().getId()))
        {
            searchResult = true;
        }
        else if (object.getAuKunde() != null && containsIgnoreCase(object.getAuKunde().getKundenname(), query))
        {
            searchResult = true;
        }
        else if (object.getAuKunde() != null && containsIgnoreCase(object.getAuKunde().getKundenidentnummer(), query))
        {
            searchResult = true;
        }
        else if (object.getAuKunde() != null && containsIgnoreCase(object.getAuKunde().getSuchwort(), query))
        {
            searchResult = true;
        }
        else if (object.getAbteilung() != null && object.getAbteilung().getId().equals(query))
        {
            searchResult = true;
        }
        else if (object.getAbteilung() != null && query.contains("#") && valueContainsId(query, object.getAbteilung().getId()))
        {
            searchResult = true;
        }
        else if (object.getAbteilung() != null && containsIgnoreCase(object.getAbteilung().getAbteilungName(), query))
        {
            searchResult = true;
        }
        else if (object.getAbteilung() != null && containsIgnoreCase(object.getAbteilung().getIdentnummer(), query))
        {
            searchResult = true;
        }
        else if (object.getAbteilung() != null && containsIgnoreCase(object.getAbteilung().getSuchwort(), query))
        {
            searchResult = true;
        }
        else if (object.getDisponent() != null && object.getDisponent().getId().equals(query))
        {
            searchResult = true;
        }
        else if (object.getDisponent() != null && query.contains("#") && valueContainsId(query, object.getDisponent().getId()))
        {
            searchResult = true;
        }
        else if (object.getDisponent() != null && containsIgnoreCase(object.getDisponent().getName(), query))
        {
            searchResult = true;
        }
        else if (object.getDisponent() != null && containsIgnoreCase(object.getDisponent().getIdentnummer(), query))
        {
            searchResult = true;
        }
        else if (object.getDisponent() != null && containsIgnoreCase(object.getDisponent().getSuchwort(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getIdAuftragspos(), query))
        {
            searchResult = true;
        }
        else if (object.getIdBA().equals(query))
        {
            searchResult = true;
        }
        else if (query.contains("#") && valueContainsId(query, object.getIdBA()))
        {
            searchResult = true;
        }
        else if (object.getIdKundenAuftrag().equals(query))
        {
            searchResult = true;
        }
        else if (query.contains("#") && valueContainsId(query, object.getIdKundenAuftrag()))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getKostenstelle(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getAuftragskennzeichen(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getNrAuftrag(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getNrBA(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getPisanum(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSimNotiz(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getPositionstext(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getLagergruppe(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getDispoart(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getAbnrpo(), query))
        {
            searchResult = true;
        }
        else if (AppSettings.getSetting("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_" + object.getMaterialAvailability()) != null && 
                containsIgnoreCase(AppSettings.getSetting("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_" + object.getMaterialAvailability()), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getVerwerbtxt(), query))
        {
            searchResult = true;
        }
        else if (!context.equals("") && context.equals("job"))
        {
            // Operations come from getAgMap by their Integer key and are checked with "job", which
            // makes checkQuickFilterAg also compare their procurements and resources, both by own
            // fields only, because neither of those checks descends for "job".
            for (Integer counter : object.getAgMap().keySet())
            {
                if (checkQuickFilterAg(object.getAgMap().get(counter), query, "job"))
                {
                    searchResult = true;
                    break;
                }
            }
            if (!searchResult)
            {
                for (AbSimKdAuPosDaten kundenAuftragspos : object.getKdAuPosList())
                {
                    if (checkQuickFilterKdaupos(kundenAuftragspos, query, "job"))
                    {
                        searchResult = true;
                        break;
                    }
                }
            }
            if (!searchResult)
            {
                for (AbSimKdAuDaten kundenAuftrag : object.getKdAuList())
                {
                    if (checkQuickFilterKdau(kundenAuftrag, query, "job"))
                    {
                        searchResult = true;
                        break;
                    }
                }
            }
            if (!searchResult)
            {
                for (AbSimKdStamm kunde : object.getKdList())
                {
                    if (checkQuickFilterKd(kunde, query, "job"))
                    {
                        searchResult = true;
                        break;
                    }
                }
            }
        }
        return searchResult;
    }
    
    /**
     * Tests a resource: its id exactly or as a "#" list, its text fields and its department. The
     * descent below runs only for a context other than "", "job", "pur", "mit" and "prj"; among
     * the calls in this class that is "res", from the top level and from the alternatives search.
     * alternativAgDaten, when set, binds the descent to that one operation instead of all
     * operations linked to the resource.
     */
    private static boolean checkQuickFilterRs(AbSimRSDaten object, String query, String context, boolean checkAlternativen, AbSimAgDaten alternativAgDaten)
    {
        boolean searchResult = false;
        
        if (object.getId().equals(query))
        {
            searchResult = true;
        }
        else if (query.contains("#") && valueContainsId(query, object.getId()))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSimKey(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getFreitext(), query))
        {
            searchResult = true;
        }
        else if (object.getAbteilung() != null && object.getAbteilung().getId().equals(query))
        {
            searchResult = true;
        }
        else if (object.getAbteilung() != null && query.contains("#") && valueContainsId(query, object.getAbteilung().getId()))
        {
            searchResult = true;
        }
        else if (object.getAbteilung() != null && containsIgnoreCase(object.getAbteilung().getAbteilungName(), query))
        {
            searchResult = true;
        }
        else if (object.getAbteilung() != null && containsIgnoreCase(object.getAbteilung().getIdentnummer(), query))
        {
            searchResult = true;
        }
        else if (object.getAbteilung() != null && containsIgnoreCase(object.getAbteilung().getSuchwort(), query))
        {
            searchResult = true;
        }
        else if (object.getArt().equals(query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getBezeichnung(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getIdentnr(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSuchwort(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getPlanmgr(), query))
        {
            searchResult = true;
        }
        else if (!context.equals("") && !context.equals("job") && !context.equals("pur") && !context.equals("mit") && !context.equals("prj"))
        {
            // Without a bound operation, every operation among the keys of the resource's getAgMap
            // is checked with "res", which makes checkQuickFilterAg skip its resources so the
            // search does not return to the resource type.
            if (alternativAgDaten == null)
            {
                for (AbSimAgDaten agDaten : object.getAgMap().keySet())
                {
                    if (checkQuickFilterAg(agDaten, query, "res"))
                    {
                        searchResult = true;
                        break;
                    }
                }
            }
            else
            {
                if (checkQuickFilterAg(alternativAgDaten, query, "res"))
                {
                    searchResult = true;
                }
            }

            if (!searchResult)
            {
                if (alternativAgDaten == null)
                {
                    for (AbSimAgDaten agDaten : object.getAgMap().keySet())
                    {
                        // Here the order is checked with the incoming context and in the bound
                        // case with "res"; since checkQuickFilterAu descends only for "job", both
                        // compare the order's own and directly linked fields only.
                        if (checkQuickFilterAu(agDaten.getAgAuftrag(), query, context))
                        {
                            searchResult = true;
                            break;
                        }
                    }
                }
                else
                {
                    if (checkQuickFilterAu(alternativAgDaten.getAgAuftrag(), query, "res"))
                    {
                        searchResult = true;
                    }
                }
            }
            if (!searchResult)
            {
                if (alternativAgDaten == null)
                {
                    for (AbSimAgDaten agDaten : object.getAgMap().keySet())
                    {
                        // The inner flag carries a hit out of the inner loop so that the outer
                        // loop over operations stops as well; searchResult is set in both places
                        // so that the later blocks are skipped.
                        boolean kdAuPosSearchResult = false;
                        
                        for (AbSimKdAuPosDaten kundenAuftragspos : agDaten.getAgAuftrag().getKdAuPosList())
                        {
                            kdAuPosSearchResult = checkQuickFilterKdaupos(kundenAuftragspos, query, "res");

                            if (kdAuPosSearchResult)
                            {
                                searchResult = true;
                                break;
                            }
                        }
                        
                        if (kdAuPosSearchResult)
                        {
                            searchResult = true;
                            break;
                        }
                    }    
                }
                else
                {
                    // With a bound operation, only that operation's order supplies the sales
                    // positions, sales orders and customers tested in this and the next two
                    // blocks.
                    for (AbSimKdAuPosDaten kundenAuftragspos : alternativAgDaten.getAgAuftrag().getKdAuPosList())
                    {
                        if (checkQuickFilterKdaupos(kundenAuftragspos, query, "res"))
                        {
                            searchResult = true;
                            break;
                        }
                    }
                }
            }
            if (!searchResult)
            {
                if (alternativAgDaten == null)
                {
                    for (AbSimAgDaten agDaten : object.getAgMap().keySet())
                    {
                        boolean kdAuSearchResult = false;
                        
                        for (AbSimKdAuDaten kundenAuftrag : agDaten.getAgAuftrag().getKdAuList())
                        {
                            kdAuSearchResult = checkQuickFilterKdau(kundenAuftrag, query, "res");

                            if (kdAuSearchResult)
                            {
                                searchResult = true;
                                break;
                            }
                        }
                        
                        if (kdAuSearchResult)
                        {
                            searchResult = true;
                            break;
                        }
                    }
                }
                else
                {
                    for (AbSimKdAuDaten kundenAuftrag : alternativAgDaten.getAgAuftrag().getKdAuList())
                    {
                        if (checkQuickFilterKdau(kundenAuftrag, query, "res"))
                        {
                            searchResult = true;
                            break;
                        }
                    }
                }   
            }
            if (!searchResult)
            {
                if (alternativAgDaten == null)
                {
                    for (AbSimAgDaten agDaten : object.getAgMap().keySet())
                    {
                        boolean kdSearchResult = false; 
                        
                        for (AbSimKdStamm kunde : agDaten.getAgAuftrag().getKdList())
                        {
                            kdSearchResult = checkQuickFilterKd(kunde, query, "res");

                            if (kdSearchResult)
                            {
                                searchResult = true;
                                break;
                            }
                        }
                        
                        if (kdSearchResult)
                        {
                            searchResult = true;
                            break;
                        }
                    }
                }
                else
                {
                    for (AbSimKdStamm kunde : alternativAgDaten.getAgAuftrag().getKdList())
                    {
                        if (checkQuickFilterKd(kunde, query, "res"))
                        {
                            searchResult = true;
                            break;
                        }
                    }
                }
            }

            // Reached only from the top-level call, where checkAlternativen is true, and only when
            // AppSettings holds "1" for "V_C_VMODUL_QUICKSEARCH_ALTERNATIVES_ENABLED". It scans
            // the alternatives of every cached operation, and for each alternative entry whose
            // resource equals this one, it repeats the check bound to that operation with
            // checkAlternativen false, so the recursion is one level deep. The cost grows with the
            // cache size for each resource in the map being filtered.
            if (checkAlternativen && !searchResult)
            {
                if (AppSettings.getSetting("V_C_VMODUL_QUICKSEARCH_ALTERNATIVES_ENABLED") != null && AppSettings.getSetting("V_C_VMODUL_QUICKSEARCH_ALTERNATIVES_ENABLED").equals("1"))
                {
                    for (AbSimAgDaten agDaten : AbSimAgDaten.getCache().values())
                    {
                        for (Integer counter : agDaten.getAlternativen().keySet())
                        {
                            for (AbSimAlternativenObject alternative : agDaten.getAlternativen().get(counter).getObjList())
                            {
                                for (AbSimAlternativenRessObject ressObj : alternative.getRessList())
                                {
                                    // getRess must not be null, since equals is called on it. The
                                    // nested call compares the resource's own fields again, which
                                    // already failed above, so new hits come only from the bound
                                    // operation, its order and that order's sales positions, sales
                                    // orders and customers.
                                    if (ressObj.getRess().equals(object) && checkQuickFilterRs(ressObj.getRess(), query, context, false, agDaten))
                                    {
                                        searchResult = true;
                                        break;
                                    }
                                }
                                // These three checks carry a hit out of each enclosing loop in
                                // turn, so the scan stops completely after the first match.
                                if (searchResult)
                                {
                                    break;
                                }
                            }
                            if (searchResult)
                            {
                                break;
                            }
                        }
                        if (searchResult)
                        {
                            break;
                        }
                    }
                }
            }
        }
        return searchResult;
    }
    
    /**
     * Tests a procurement: its ids, keys, order and supplier-side ids, article, supplier,
     * disponent and text fields in one else-if chain. Only context "pur" also descends into the
     * linked operations and their orders.
     */
    private static boolean checkQuickFilterBe(AbSimBeschaffDaten object, String query, String context)
    {
        boolean searchResult = false;
        
        if (object.getId().equals(query))
        {
            searchResult = true;
        }
        else if (query.contains("#") && valueContainsId(query, object.getId()))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSimKey(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSimKeyShort(), query))
        {
            searchResult = true;
        }
        else if (object.getIdBestellung().equals(query))
        {
            searchResult = true;
        }
        else if (query.contains("#") && valueContainsId(query, object.getIdBestellung()))
        {
            searchResult = true;
        }
        else if (object.getIdBv().equals(query))
        {
            searchResult = true;
        }
        else if (query.contains("#") && valueContainsId(query, object.getIdBv()))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getFreitext(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && object.getArtikel().getId().equals(query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && query.contains("#") && valueContainsId(query, object.getArtikel().getId()))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getArtikelName(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getIdentnummer(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getSuchwort(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && !object.getArtikel().getSperrwirkung().equals("") && 
                AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + object.getArtikel().getSperrwirkung().toUpperCase()) != null &&
                containsIgnoreCase(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + object.getArtikel().getSperrwirkung().toUpperCase()), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getSperrgrund(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getSperrhinweis(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getSperrkonfiguration(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getBasisartikelname(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getArtikelindex(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getArtikelstatus(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getBasisartikelsuchwort(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getBasisartikelnummer(), query))
        {
            searchResult = true;
        }
        else if (object.getLieferant() != null && object.getLieferant().getId().equals(query))
        {
            searchResult = true;
        }
        else if (object.getLieferant() != null && query.contains("#") && valueContainsId(query, object.getLieferant().getId()))
        {
            searchResult = true;
        }
        else if (object.getLieferant() != null && containsIgnoreCase(object.getLieferant().getName(), query))
        {
            searchResult = true;
        }
        else if (object.getLieferant() != null && containsIgnoreCase(object.getLieferant().getNummer(), query))
        {
            searchResult = true;
        }
        else if (object.getLieferant() != null && containsIgnoreCase(object.getLieferant().getSuchwort(), query))
        {
            searchResult = true;
        }
        else if (object.getDisponent() != null && object.getDisponent().getId().equals(query))
        {
            searchResult = true;
        }
        else if (object.getDisponent() != null && query.contains("#") && valueContainsId(query, object.getDisponent().getId()))
        {
            searchResult = true;
        }
        else if (object.getDisponent() != null && containsIgnoreCase(object.getDisponent().getName(), query))
        {
            searchResult = true;
        }
        else if (object.getDisponent() != null && containsIgnoreCase(object.getDisponent().getIdentnummer(), query))
        {
            searchResult = true;
        }
        else if (object.getDisponent() != null && containsIgnoreCase(object.getDisponent().getSuchwort(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getBestellnummer(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getPositionstext(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getTyp().name(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getAbnrpo(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getVerwerbtxt(), query))
        {
            searchResult = true;
        }
        else if (!context.equals("") && context.equals("pur"))
        {
            for (AbSimAgDaten agDaten : object.getAgList())
            {
                if (checkQuickFilterAg(agDaten, query, "pur"))
                {
                    searchResult = true;
                    break;
                }
            }
            if (!searchResult)
            {
                for (AbSimAgDaten agDaten : object.getAgList())
                {
                    if (checkQuickFilterAu(agDaten.getAgAuftrag(), query, "pur"))
                    {
                        searchResult = true;
                        break;
                    }
                }
            }
        }
        return searchResult;
    }
    
    /**
     * Tests an operation: its ids, master operation, work-ticket and BDE ids, text fields and
     * material-availability setting text. With a non-empty context it also checks its procurements
     * (except for "pur") and its resources (except for "res"), passing the same context; these
     * exclusions keep a search from returning to the type that called it.
     */
    private static boolean checkQuickFilterAg(AbSimAgDaten object, String query, String context)
    {
        boolean searchResult = false;
        
        if (object.getId().equals(query))
        {
            searchResult = true;
        }
        else if (query.contains("#") && valueContainsId(query, object.getId()))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSimKey(), query))
        {
            searchResult = true;
        }
        else if (object.getAgStamm() != null && object.getAgStamm().getId().equals(query))
        {
            searchResult = true;
        }
        else if (object.getAgStamm() != null && query.contains("#") && valueContainsId(query, object.getAgStamm().getId()))
        {
            searchResult = true;
        }
        else if (object.getAgStamm() != null && containsIgnoreCase(object.getAgStamm().getAgstammName(), query))
        {
            searchResult = true;
        }
        else if (object.getAgStamm() != null && containsIgnoreCase(object.getAgStamm().getSuchwort(), query))
        {
            searchResult = true;
        }
        else if (object.getAgStamm() != null && containsIgnoreCase(object.getAgStamm().getAgIdentNummer(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getFreitext(), query))
        {
            searchResult = true;
        }
        else if (object.getIdArbeitsschein().equals(query))
        {
            searchResult = true;
        }
        else if (query.contains("#") && valueContainsId(query, object.getIdArbeitsschein()))
        {
            searchResult = true;
        }
        else if (object.getIdBde().equals(query))
        {
            searchResult = true;
        }
        else if (query.contains("#") && valueContainsId(query, object.getIdBde()))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getNrArbeitsschein(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSimNotiz(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getPositionstext(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getPaketschluessel(), query))
        {
            searchResult = true;
        }
        else if (AppSettings.getSetting("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_" + object.getMaterialAvailability()) != null && 
                containsIgnoreCase(AppSettings.getSetting("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_" + object.getMaterialAvailability()), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getGruppe(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getVerwerbtxt(), query))
        {
            searchResult = true;
        }
        else if (!context.equals(""))
        {
            if (!context.equals("pur"))
            {
                for (AbSimBeschaffDaten beschaffungsDaten : object.getBeschaffungen().keySet())
                {
                    if (checkQuickFilterBe(beschaffungsDaten, query, context))
                    {
                        searchResult = true;
                        break;
                    }
                }
            }
            if (!context.equals("res"))
            {
                for (AbSimRSDaten ressDaten : object.getRessList())
                {
                    if (checkQuickFilterRs(ressDaten, query, context, false, null))
                    {
                        searchResult = true;
                        break;
                    }
                }
            }
        }

        return searchResult;
    }
    
    /**
     * Tests a customer by its id, "#" id list, key and text fields. The context is not read, so
     * this check never descends further.
     */
    private static boolean checkQuickFilterKd(AbSimKdStamm object, String query, String context)
    {
        boolean searchResult = false;
        
        if (object.getId().equals(query))
        {
            searchResult = true;
        }
        else if (query.contains("#") && valueContainsId(query, object.getId()))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSimKey(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getKundenidentnummer(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getKundenname(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSuchwort(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getFreitext(), query))
        {
            searchResult = true;
        }
        
        return searchResult;
    }
    
    /**
     * Tests a sales order by its id, key and identification number; only context "kun" also checks
     * its customer, whose result then becomes the result of this check.
     */
    private static boolean checkQuickFilterKdau(AbSimKdAuDaten object, String query, String context)
    {
        boolean searchResult = false;
        
        if (object.getId().equals(query))
        {
            searchResult = true;
        }
        else if (query.contains("#") && valueContainsId(query, object.getId()))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSimKey(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getIdentnummer(), query))
        {
            searchResult = true;
        }
        else if (!context.equals("") && context.equals("kun") && object.getKunde() != null)
        {
            searchResult = checkQuickFilterKd(object.getKunde(), query, "kun");
        }     

        return searchResult;
    }
    
    /**
     * Tests a sales position by its ids, texts and article fields. With any non-empty context it
     * also checks the frame position it refers to, and only with "kun" its sales order, its jobs
     * and the procurements of its material entries.
     */
    private static boolean checkQuickFilterKdaupos(AbSimKdAuPosDaten object, String query, String context)
    {
        boolean searchResult = false;
        
        if (object.getId().equals(query))
        {
            searchResult = true;
        }
        else if (query.contains("#") && valueContainsId(query, object.getId()))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSimKey(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getBestellnummer(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getVerwendung(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getPositionstext(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && object.getArtikel().getId().equals(query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && query.contains("#") && valueContainsId(query, object.getArtikel().getId()))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getArtikelName(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getIdentnummer(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getSuchwort(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && !object.getArtikel().getSperrwirkung().equals("") && 
                AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + object.getArtikel().getSperrwirkung().toUpperCase()) != null &&
                containsIgnoreCase(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + object.getArtikel().getSperrwirkung().toUpperCase()), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getSperrgrund(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getSperrhinweis(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getSperrkonfiguration(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getBasisartikelname(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getArtikelindex(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getArtikelstatus(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getBasisartikelsuchwort(), query))
        {
            searchResult = true;
        }
        else if (object.getArtikel() != null && containsIgnoreCase(object.getArtikel().getBasisartikelnummer(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getVerwerbtxt(), query))
        {
            searchResult = true;
        }
        else if (!context.equals(""))
        {

            // The referenced frame position is read from the AbSimKdAuPosDaten cache and checked
            // with the same context, so a chain of frame references is followed until a position
            // without a reference; searchResult is still false here, so assigning the result loses
            // nothing. getIdRahmenposition must not be null.
            if (!object.getIdRahmenposition().equals("") && !object.getIdRahmenposition().equals("") && AbSimKdAuPosDaten.getCache().get(object.getIdRahmenposition()) != null)
            {
               searchResult = checkQuickFilterKdaupos((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(object.getIdRahmenposition()), query, context);
            }
            // The "kun" extras run only when the frame position gave no hit.
            if (context.equals("kun") && !searchResult)
            {
                if (object.getKdAu() != null)
                {
                    // The sales order's result is assigned, but the loop over jobs still runs
                    // afterwards; that loop only ever sets true, so a hit from the sales order is
                    // kept.
                    searchResult = checkQuickFilterKdau(object.getKdAu(), query, "kun");
                }
                // Jobs are checked with "kun", for which checkQuickFilterAu compares the order's
                // own and directly linked fields only.
                for (AbSimAuDaten auDaten : object.getKdAuPosJobList())
                {
                    if (checkQuickFilterAu(auDaten, query, "kun"))
                    {
                        searchResult = true;
                        break;
                    }
                }
                if (!searchResult)
                {
                    for (AbSimKdAuPosMaterialDaten kdAuPosMaterial : object.getKdAuPosMaterialMap().keySet())
                    {
                        // The material entries are the keys of getKdAuPosMaterialMap; an entry
                        // without a procurement is skipped, and procurements are checked with
                        // "kun", so only by their own fields.
                        if (kdAuPosMaterial.getBeschaffung() != null && checkQuickFilterBe(kdAuPosMaterial.getBeschaffung(), query, "kun"))
                        {
                            searchResult = true;
                            break;
                        }
                    }
                }
            }
        }
        return searchResult;
    }

    /**
     * Tests a department by its id, key and text fields; only context "mit" also checks each
     * resource of getMgrList, with "mit", so by the resource's own fields and department.
     */
    private static boolean checkQuickFilterAbt(AbSimAbteilungStamm object, String query, String context)
    {
        boolean searchResult = false;
        
        if (object.getId().equals(query))
        {
            searchResult = true;
        }
        else if (query.contains("#") && valueContainsId(query, object.getId()))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSimKey(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getIdentnummer(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getAbteilungName(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSuchwort(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getFreitext(), query))
        {
            searchResult = true;
        }
        else if (!context.equals("") && context.equals("mit"))
        {
            for (AbSimRSDaten ress : object.getMgrList())
            {
                if (checkQuickFilterRs(ress, query, "mit", false, null))
                {
                    searchResult = true;
                    break;
                }
            }
        }
        
        return searchResult;
    }
    
    /**
     * Tests a project. Unlike the other checks, its id is compared only for exact equality, with
     * no "#" list. Any non-empty context descends into all its tasks and passes the context on;
     * the "" used by setAgDatenTrefferProp does not descend.
     */
    private static boolean checkQuickFilterPrj(AbSimExtern object, String query, String context)
    {
        boolean searchResult = false;
        
        if (object.getId().equals(query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSimKey(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getNummer(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getName(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSuchwort(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getKundenname(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getKundensuchwort(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getStatus(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getProjektleiter(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getProjekttyp(), query))
        {
            searchResult = true;
        }
        else if (!context.equals(""))
        {
            for (AbSimExternTask pv : object.getPvList())
            {
                if (checkQuickFilterPrjPv(pv, query, context))
                {
                    searchResult = true;
                    break;
                }
            }
        }
        return searchResult;
    }
    
    /**
     * Tests a project task; the task, work-item and team ids must be non-null and are compared
     * exactly. Only context "prj" also checks the task's resource, and that call compares the
     * resource's own fields only, since "prj" is excluded from the descent in checkQuickFilterRs.
     */
    private static boolean checkQuickFilterPrjPv(AbSimExternTask object, String query, String context)
    {
        boolean searchResult = false;
        
        if (object.getIdPv().equals(query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSimKey(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getNummer(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getName(), query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getSuchwort(), query))
        {
            searchResult = true;
        }
        else if (object.getIdArbeitsaufgabe().equals(query))
        {
            searchResult = true;
        }
        else if (object.getIdTeam().equals(query))
        {
            searchResult = true;
        }
        else if (containsIgnoreCase(object.getTeam(), query))
        {
            searchResult = true;
        }
        else if (!context.equals("") && context.equals("prj") && object.getRessource() != null)
        {
            searchResult = checkQuickFilterRs(object.getRessource(), query, context, false, null);
        }
        return searchResult;
    }
    
    /**
     * Null on either side gives false, and an empty search string gives true. Otherwise every
     * start offset from 0 to max is tried with regionMatches, ignoring case. Example: "Fräse A12"
     * with "a1" gives length 2 and max 7, and at offset 6 "A1" matches. When the search string is
     * longer than the source, max is negative, the loop does not run, and the result is false.
     */
    private static boolean containsIgnoreCase(String srcString, String searchString) 
    {
        if (srcString == null || searchString == null)
        {
            return false;
        }
        
        final int length = searchString.length();

        if (length == 0) 
        {
            return true; //Empty string is contained
        }

        final int max = srcString.length() - length;

        for (int i = 0; i <= max; i++) 
        {
            if (srcString.regionMatches(true, i, searchString, 0, length)) 
            {
                return true;
            }
        }

        return false;
    }
    
    /**
     * Splits the query on "#", trims each part and requires one part to equal id exactly. Example:
     * "  12#34 " gives "12" and "34" after trimming, so id "34" matches and "3" does not. A query
     * of just "#" splits into no parts and gives false, and a null id never matches.
     */
    private static boolean valueContainsId(String value, String id)
    {
        boolean result = false;
        
        String[] values = value.split("#");
        
        for (String s : values)
        {
            if (s.trim().equals(id))
            {
                result = true;
                break;
            }
        }
        
        return result;
    }
}
