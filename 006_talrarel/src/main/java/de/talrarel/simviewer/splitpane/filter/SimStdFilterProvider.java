/*
 * Builds the fixed, non-editable standard filters for each view of the viewer and registers them
 * in the shared filter cache returned by SimFilters.getCacheFilter(). deleteStdFilters removes
 * them from that cache again. createStdFilters chooses a builder by comparing the view's name
 * string. Each builder assembles SimFilterObjects from SimFilterEntry rows (data type, column key,
 * operation, optional value), reading display names and compare values from AppSettings keys, and
 * some filters are added only for certain license types. The cache is keyed by filter name and
 * registration skips names already present, so a cached filter with the same name always wins over
 * a newly built standard one.
 */
package de.talrarel.simviewer.splitpane.filter;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilterOperation;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simviewer.init.SimV;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; every method is static, and the only shared state is the name-keyed
 * map from SimFilters.getCacheFilter(), which both public methods read and modify.
 */
public class SimStdFilterProvider {

    /**
     * Removes each cached filter whose isStandardFilter flag is true and keeps all user-defined
     * ones, so createStdFilters can register a fresh set afterwards without hitting its "already
     * exists" branch.
     */
    public static void deleteStdFilters() {
        // iterate over a copy of the keys so entries can be removed from the cache
        List<String> filtern = new ArrayList<String>(SimFilters.getCacheFilter().keySet());
        String key;
        // An index loop over the key snapshot is unaffected by the removals, because the removals
        // change only the live map and not the list being walked.
        for (int i = 0; i < filtern.size(); i++) {
            key = filtern.get(i);
            // The snapshot holds only keys, so each filter object is looked up again in the live
            // cache to read its flag.
            SimFilterObject sf = SimFilters.getCacheFilter().get(key);
            if (sf.isStandardFilter()) {
                SimFilters.getCacheFilter().remove(key);
            }
        }
    }

    /**
     * Returns the standard filters built for the given view and puts into the cache each one whose
     * name is not taken yet; an unrecognised view name falls through every branch, so the result
     * is the empty list and the cache is untouched; a null view or a null view name throws a
     * NullPointerException from the calls below.
     */
    public static List<SimFilterObject> createStdFilters(ISimView view) {
        List<SimFilterObject> standardfilters = new ArrayList<SimFilterObject>();
        // Dispatch is an exact, case-sensitive string match on the view name; "bde", "eff" and
        // "eng" reuse the resource builder, so their filters carry view "res" rather than their
        // own name.
        if (view.getViewName().equals("job")) {
            standardfilters = createStdFiltersJob();
        } else if (view.getViewName().equals("res")) {
            standardfilters = createStdFiltersRes();
        } else if (view.getViewName().equals("bde")) {
            standardfilters = createStdFiltersRes();
        } else if (view.getViewName().equals("eff")) {
            standardfilters = createStdFiltersRes();
        } else if (view.getViewName().equals("eng")) {
            standardfilters = createStdFiltersRes();
        } else if (view.getViewName().equals("pur")) {
            standardfilters = createStdFiltersPur();
        } else if (view.getViewName().equals("kun")) {
            standardfilters = createStdFiltersKun();
        } else if (view.getViewName().equals("mit")) {
            standardfilters = createStdFiltersMit();
        } else if (view.getViewName().equals("prj")) {
            standardfilters = createStdFiltersPrj();
        }
        // The returned list holds every built filter, including those not stored because the name
        // was taken, so callers may hold objects the cache does not contain; for example, a second
        // call without deleteStdFilters in between registers nothing new and reports every name.
        for (SimFilterObject sf : standardfilters) {
            SimFilterObject testsf = SimFilters.getCacheFilter().get(sf.getFilterName());
            if (testsf != null) {
                // A name clash is only reported on standard output; the cached filter stays and
                // the new object is not stored.
                System.out.println("SimStdFilterProvider createStdFilters: Filter " + sf.getFilterName() + " already exists in custom filters!");
            } else {
                // The filter's display name, read from settings, is the cache key, so two settings
                // that resolve to the same text would make the second filter skip registration.
                SimFilters.getCacheFilter().put(sf.getFilterName(), sf);
            }
        }
        return standardfilters;
    }

    /**
     * Builds the "job" view filters: seven are always added, sf5 and sf9 only under a PROFESSIONAL
     * license, and sf10 under PROFESSIONAL or ADVANCED; traced through the checks, PROFESSIONAL
     * gets 10 filters, ADVANCED 8 and any other license type 7.
     */
    private static List<SimFilterObject> createStdFiltersJob() {
        List<SimFilterObject> filters = new ArrayList<SimFilterObject>();
        SimFilterObject sf1 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_BA"));
        // Each standard filter is marked non-editable and flagged as standard; the flag is what
        // deleteStdFilters later matches on.
        sf1.setEditable(false);
        sf1.setView("job");
        sf1.setIcon(SimIcon.stdFilterBetriebsauftraege);
        sf1.setStandardFilter(true);
        // An entry names the column by key, declares its data type as a string ("String",
        // "Boolean", "Integer", "Date"), picks the comparison operation and, where needed, a
        // value; here the value is the type code taken from settings.
        SimFilterEntry sfe1 = new SimFilterEntry();
        sfe1.setDataTyp("String");
        sfe1.setKey("TYP");
        sfe1.setOp(SimFilterOperation.Operation.GENAU);
        sfe1.setValue(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_BA"));
        sf1.getEntryList().add(sfe1);
        filters.add(sf1);

        SimFilterObject sf2 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_FV"));
        sf2.setEditable(false);
        sf2.setView("job");
        sf2.setIcon(SimIcon.stdFilterFertigungsvorschlaege);
        sf2.setStandardFilter(true);
        SimFilterEntry sfe2 = new SimFilterEntry();
        sfe2.setDataTyp("String");
        sfe2.setKey("TYP");
        sfe2.setOp(SimFilterOperation.Operation.GENAU);
        sfe2.setValue(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_FV"));
        sf2.getEntryList().add(sfe2);
        filters.add(sf2);

        SimFilterObject sf3 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_UV"));
        sf3.setEditable(false);
        sf3.setView("job");
        sf3.setIcon(SimIcon.stdFilterUmlagerungen);
        sf3.setStandardFilter(true);
        SimFilterEntry sfe3 = new SimFilterEntry();
        sfe3.setDataTyp("String");
        sfe3.setKey("TYP");
        sfe3.setOp(SimFilterOperation.Operation.GENAU);
        sfe3.setValue(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_UV"));
        sf3.getEntryList().add(sfe3);
        filters.add(sf3);

        // sf4 carries two exact-match entries on the same TYP column with two different settings
        // values.
        SimFilterObject sf4 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_LF"));
        sf4.setEditable(false);
        sf4.setView("job");
        sf4.setIcon(SimIcon.stdFilterLohnfertigungen);
        sf4.setStandardFilter(true);
        // setAll is set to false here, unlike sf7 below, which joins checks on two different
        // columns with setAll(true).
        sf4.setAll(false);
        SimFilterEntry sfe4 = new SimFilterEntry();
        sfe4.setDataTyp("String");
        sfe4.setKey("TYP");
        sfe4.setOp(SimFilterOperation.Operation.GENAU);
        sfe4.setValue(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_LF"));
        sf4.getEntryList().add(sfe4);
        SimFilterEntry sfe5 = new SimFilterEntry();
        sfe5.setDataTyp("String");
        sfe5.setKey("TYP");
        sfe5.setOp(SimFilterOperation.Operation.GENAU);
        sfe5.setValue(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_LB"));
        sf4.getEntryList().add(sfe5);
        filters.add(sf4);

        // The license type is read again at each gated filter rather than once, so every check
        // sees the value current at that moment.
        if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
            SimFilterObject sf5 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_EILAUFTRAG"));
            sf5.setEditable(false);
            sf5.setView("job");
            sf5.setIcon(SimIcon.stdFilterEilauftraege);
            sf5.setStandardFilter(true);
            // Boolean entries with GILT get no value; the operation alone states the test on the
            // column.
            SimFilterEntry sfe6 = new SimFilterEntry();
            sfe6.setDataTyp("Boolean");
            sfe6.setKey("EILAUFTRAG");
            sfe6.setOp(SimFilterOperation.Operation.GILT);
            sf5.getEntryList().add(sfe6);
            filters.add(sf5);
        }

        SimFilterObject sf6 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_PROJEKTAUFTRAG"));
        sf6.setEditable(false);
        sf6.setView("job");
        sf6.setIcon(SimIcon.stdFilterProjekt);
        sf6.setStandardFilter(true);
        // The name sfe6 is declared again here; this is legal only because the earlier sfe6 lives
        // inside the if block above.
        SimFilterEntry sfe6 = new SimFilterEntry();
        sfe6.setDataTyp("String");
        sfe6.setKey("PROJEKT");
        // NICHTLEER needs no compare value, so none is set.
        sfe6.setOp(SimFilterOperation.Operation.NICHTLEER);
        sf6.getEntryList().add(sfe6);
        filters.add(sf6);

        SimFilterObject sf7 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_BA_LATE"));
        sf7.setEditable(false);
        sf7.setView("job");
        sf7.setIcon(SimIcon.stdFilterVerspaetung);
        sf7.setStandardFilter(true);
        // Combines the type check on TYP with the SPAET check in one filter and sets setAll to
        // true.
        sf7.setAll(true);
        SimFilterEntry sfe7 = new SimFilterEntry();
        sfe7.setDataTyp("String");
        sfe7.setKey("TYP");
        sfe7.setOp(SimFilterOperation.Operation.GENAU);
        sfe7.setValue(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_BA"));
        sf7.getEntryList().add(sfe7);
        SimFilterEntry sfe8 = new SimFilterEntry();
        // The threshold is stored as the text "1"; the "Integer" data type is what marks the
        // column as numeric rather than text.
        sfe8.setDataTyp("Integer");
        sfe8.setKey("SPAET");
        sfe8.setOp(SimFilterOperation.Operation.GROESSER);
        sfe8.setValue("1");
        sf7.getEntryList().add(sfe8);
        filters.add(sf7);

        SimFilterObject sf8 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_PRIMAERBEDARF"));
        sf8.setEditable(false);
        sf8.setView("job");
        sf8.setIcon(SimIcon.stdFilterPrimaerbedarfe);
        sf8.setStandardFilter(true);
        SimFilterEntry sfe9 = new SimFilterEntry();
        sfe9.setDataTyp("Boolean");
        sfe9.setKey("PRIMAERBEDARF");
        sfe9.setOp(SimFilterOperation.Operation.GILT);
        sf8.getEntryList().add(sfe9);
        filters.add(sf8);

        // Added only for PROFESSIONAL, the same gate as sf5.
        if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
            SimFilterObject sf9 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_YFPBNOAPS"));
            sf9.setEditable(false);
            sf9.setView("job");
            sf9.setIcon(SimIcon.stdFilterYfpbnoaps);
            sf9.setStandardFilter(true);
            SimFilterEntry sfe10 = new SimFilterEntry();
            sfe10.setDataTyp("Boolean");
            sfe10.setKey("YFPBNOAPS");
            sfe10.setOp(SimFilterOperation.Operation.GILT);
            sf9.getEntryList().add(sfe10);
            filters.add(sf9);
        }

        // The only job filter that ADVANCED also receives.
        if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL) || SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED)) {
            SimFilterObject sf10 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_NOSIM"));
            sf10.setEditable(false);
            sf10.setView("job");
            sf10.setIcon(SimIcon.stdFilterNosim);
            sf10.setStandardFilter(true);
            SimFilterEntry sfe11 = new SimFilterEntry();
            sfe11.setDataTyp("Boolean");
            // Tests the Boolean column keyed "AG", the same key the resource view's sf6 uses.
            sfe11.setKey("AG");
            sfe11.setOp(SimFilterOperation.Operation.GILT);
            sf10.getEntryList().add(sfe11);
            filters.add(sf10);
        }

        return filters;
    }

    /**
     * Builds the resource filters, also used for the "bde", "eff" and "eng" views; five filters
     * are always added and sf3 only under PROFESSIONAL, so 6 or 5 in total; every filter's view is
     * set to "res" whatever view name triggered the call.
     */
    private static List<SimFilterObject> createStdFiltersRes() {
        List<SimFilterObject> filters = new ArrayList<SimFilterObject>();
        SimFilterObject sf1 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_MGR"));
        sf1.setEditable(false);
        sf1.setView("res");
        sf1.setIcon(SimIcon.stdFilterMaschinen);
        sf1.setStandardFilter(true);
        SimFilterEntry sfe1 = new SimFilterEntry();
        sfe1.setDataTyp("String");
        sfe1.setKey("ART");
        sfe1.setOp(SimFilterOperation.Operation.GENAU);
        // The same settings value is read again for sf7 below, so both filters follow one setting.
        sfe1.setValue(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_MGR"));
        sf1.getEntryList().add(sfe1);
        filters.add(sf1);

        SimFilterObject sf2 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_FM"));
        sf2.setEditable(false);
        sf2.setView("res");
        sf2.setIcon(SimIcon.stdFilterFertigungsmittel);
        sf2.setStandardFilter(true);
        SimFilterEntry sfe2 = new SimFilterEntry();
        sfe2.setDataTyp("String");
        sfe2.setKey("ART");
        sfe2.setOp(SimFilterOperation.Operation.GENAU);
        sfe2.setValue(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_FM"));
        sf2.getEntryList().add(sfe2);
        filters.add(sf2);

        // sf3 is gated like the PROFESSIONAL job filters; without it the list order is sf1, sf2,
        // sf5, sf6, sf7.
        if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
            SimFilterObject sf3 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_MA"));
            sf3.setEditable(false);
            sf3.setView("res");
            sf3.setIcon(SimIcon.stdFilterMitarbeiter);
            sf3.setStandardFilter(true);
            SimFilterEntry sfe3 = new SimFilterEntry();
            sfe3.setDataTyp("String");
            sfe3.setKey("ART");
            sfe3.setOp(SimFilterOperation.Operation.GENAU);
            sfe3.setValue(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_MA"));
            sf3.getEntryList().add(sfe3);
            filters.add(sf3);
        }

        // There is no sf4 in this method; numbering continues at sf5.
        SimFilterObject sf5 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_EXTERN"));
        sf5.setEditable(false);
        sf5.setView("res");
        sf5.setIcon(SimIcon.stdFilterExtern);
        sf5.setStandardFilter(true);
        // As with the job sf4, two exact-match entries on one column (ART) come with
        // setAll(false).
        sf5.setAll(false);
        SimFilterEntry sfe5 = new SimFilterEntry();
        sfe5.setDataTyp("String");
        sfe5.setKey("ART");
        sfe5.setOp(SimFilterOperation.Operation.GENAU);
        sfe5.setValue(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_F"));
        sf5.getEntryList().add(sfe5);
        SimFilterEntry sfe6 = new SimFilterEntry();
        sfe6.setDataTyp("String");
        sfe6.setKey("ART");
        sfe6.setOp(SimFilterOperation.Operation.GENAU);
        sfe6.setValue(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_UL"));
        sf5.getEntryList().add(sfe6);
        filters.add(sf5);

        SimFilterObject sf6 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_RESSOURCEN_BELEGT"));
        sf6.setEditable(false);
        sf6.setView("res");
        sf6.setIcon(SimIcon.stdFilterBelegteRessourcen);
        sf6.setStandardFilter(true);
        SimFilterEntry sfe7 = new SimFilterEntry();
        sfe7.setDataTyp("Boolean");
        sfe7.setKey("AG");
        sfe7.setOp(SimFilterOperation.Operation.GILT);
        sf6.getEntryList().add(sfe7);
        filters.add(sf6);

        SimFilterObject sf7 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_MGR_FEINPLAN"));
        sf7.setEditable(false);
        sf7.setView("res");
        sf7.setIcon(SimIcon.stdFilterFeingeplanteMaschinen);
        sf7.setStandardFilter(true);
        // setAll(true) joins an ART check and a Boolean FP check, each on its own column.
        sf7.setAll(true);
        SimFilterEntry sfe8 = new SimFilterEntry();
        sfe8.setDataTyp("String");
        sfe8.setKey("ART");
        sfe8.setOp(SimFilterOperation.Operation.GENAU);
        sfe8.setValue(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_MGR"));
        sf7.getEntryList().add(sfe8);
        SimFilterEntry sfe9 = new SimFilterEntry();
        sfe9.setDataTyp("Boolean");
        sfe9.setKey("FP");
        sfe9.setOp(SimFilterOperation.Operation.GILT);
        sf7.getEntryList().add(sfe9);
        filters.add(sf7);

        return filters;
    }

    /**
     * Builds the purchase ("pur") view filters: seven in all, with no license checks.
     */
    private static List<SimFilterObject> createStdFiltersPur() {
        List<SimFilterObject> filters = new ArrayList<SimFilterObject>();
        SimFilterObject sf1 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_BE"));
        sf1.setEditable(false);
        sf1.setView("pur");
        sf1.setIcon(SimIcon.stdFilterBestellungen);
        sf1.setStandardFilter(true);
        SimFilterEntry sfe1 = new SimFilterEntry();
        sfe1.setDataTyp("String");
        sfe1.setKey("TYP");
        sfe1.setOp(SimFilterOperation.Operation.GENAU);
        sfe1.setValue(AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLUNG"));
        sf1.getEntryList().add(sfe1);
        filters.add(sf1);

        SimFilterObject sf2 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_BV"));
        sf2.setEditable(false);
        sf2.setView("pur");
        sf2.setIcon(SimIcon.stdFilterBestellvorschlaege);
        sf2.setStandardFilter(true);
        SimFilterEntry sfe2 = new SimFilterEntry();
        sfe2.setDataTyp("String");
        sfe2.setKey("TYP");
        sfe2.setOp(SimFilterOperation.Operation.GENAU);
        sfe2.setValue(AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLVORSCHLAG"));
        sf2.getEntryList().add(sfe2);
        filters.add(sf2);

        SimFilterObject sf3 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_LA"));
        sf3.setEditable(false);
        sf3.setView("pur");
        sf3.setIcon(SimIcon.stdFilterLagerentnahme);
        sf3.setStandardFilter(true);
        SimFilterEntry sfe3 = new SimFilterEntry();
        sfe3.setDataTyp("String");
        sfe3.setKey("TYP");
        sfe3.setOp(SimFilterOperation.Operation.GENAU);
        sfe3.setValue(AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_LAGERENTNAHME"));
        sf3.getEntryList().add(sfe3);
        filters.add(sf3);

        SimFilterObject sf4 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_PROJEKTBESCHAFFUNG"));
        sf4.setEditable(false);
        sf4.setView("pur");
        // Uses the same icon as the job view's project filter, which tests the same PROJEKT column
        // with NICHTLEER.
        sf4.setIcon(SimIcon.stdFilterProjekt);
        sf4.setStandardFilter(true);
        SimFilterEntry sfe4 = new SimFilterEntry();
        sfe4.setDataTyp("String");
        sfe4.setKey("PROJEKT");
        sfe4.setOp(SimFilterOperation.Operation.NICHTLEER);
        sf4.getEntryList().add(sfe4);
        filters.add(sf4);

        SimFilterObject sf5 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_MIT_VERKNUEPFUNG"));
        sf5.setEditable(false);
        sf5.setView("pur");
        sf5.setIcon(SimIcon.stdFilterVerknuepfungen);
        sf5.setStandardFilter(true);
        SimFilterEntry sfe5 = new SimFilterEntry();
        sfe5.setDataTyp("Boolean");
        sfe5.setKey("AGVORHANDEN");
        sfe5.setOp(SimFilterOperation.Operation.GILT);
        sf5.getEntryList().add(sfe5);
        filters.add(sf5);

        SimFilterObject sf6 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_OHNE_PUFFER"));
        sf6.setEditable(false);
        sf6.setView("pur");
        sf6.setIcon(SimIcon.stdFilterPuffer);
        sf6.setStandardFilter(true);
        // setAll(true) joins the AGVORHANDEN check with the PUFFER check; the Boolean part matches
        // sf5 above.
        sf6.setAll(true);
        SimFilterEntry sfe6 = new SimFilterEntry();
        sfe6.setDataTyp("Boolean");
        sfe6.setKey("AGVORHANDEN");
        sfe6.setOp(SimFilterOperation.Operation.GILT);
        sf6.getEntryList().add(sfe6);
        SimFilterEntry sfe7 = new SimFilterEntry();
        sfe7.setDataTyp("Integer");
        sfe7.setKey("PUFFER");
        // KLEINER against the text "1" on an Integer column, written the same way as the GROESSER
        // thresholds elsewhere.
        sfe7.setOp(SimFilterOperation.Operation.KLEINER);
        sfe7.setValue("1");
        sf6.getEntryList().add(sfe7);
        filters.add(sf6);

        SimFilterObject sf7 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_BE_LATE"));
        sf7.setEditable(false);
        sf7.setView("pur");
        sf7.setIcon(SimIcon.stdFilterVerspaetung);
        sf7.setStandardFilter(true);
        // Joins a non-empty BESTELLNUMMER check with a Date comparison on LIEFERTERMIN and sets
        // setAll to true.
        sf7.setAll(true);
        SimFilterEntry sfe8 = new SimFilterEntry();
        sfe8.setDataTyp("String");
        sfe8.setKey("BESTELLNUMMER");
        sfe8.setOp(SimFilterOperation.Operation.NICHTLEER);
        sf7.getEntryList().add(sfe8);
        SimFilterEntry sfe9 = new SimFilterEntry();
        sfe9.setDataTyp("Date");
        sfe9.setKey("LIEFERTERMIN");
        sfe9.setOp(SimFilterOperation.Operation.KLEINER);
        // Unlike the other Date or numeric entries, this value is the literal "." rather than a
        // number or a settings lookup, and it is passed on as text like all other values.
        sfe9.setValue(".");
        sf7.getEntryList().add(sfe9);
        filters.add(sf7);

        return filters;
    }

    /**
     * Builds the customer ("kun") view filters: six in all, with no license checks; the first two
     * differ only in the AUFTRAGSTYP value and share one icon.
     */
    private static List<SimFilterObject> createStdFiltersKun() {
        List<SimFilterObject> filters = new ArrayList<SimFilterObject>();
        SimFilterObject sf1 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_VERKAUFSPOSITIONEN"));
        sf1.setEditable(false);
        sf1.setView("kun");
        sf1.setIcon(SimIcon.stdFilterVerkaufspositionen);
        sf1.setStandardFilter(true);
        SimFilterEntry sfe1 = new SimFilterEntry();
        sfe1.setDataTyp("String");
        sfe1.setKey("AUFTRAGSTYP");
        sfe1.setOp(SimFilterOperation.Operation.GENAU);
        sfe1.setValue(AppSettings.getSetting("MODUL_ABSIMKDDATEN_AUFTRAGSTYP_SALESORDER"));
        sf1.getEntryList().add(sfe1);
        filters.add(sf1);

        SimFilterObject sf2 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_RAHMENPOSITIONEN"));
        sf2.setEditable(false);
        sf2.setView("kun");
        sf2.setIcon(SimIcon.stdFilterVerkaufspositionen);
        sf2.setStandardFilter(true);
        SimFilterEntry sfe2 = new SimFilterEntry();
        sfe2.setDataTyp("String");
        sfe2.setKey("AUFTRAGSTYP");
        sfe2.setOp(SimFilterOperation.Operation.GENAU);
        sfe2.setValue(AppSettings.getSetting("MODUL_ABSIMKDDATEN_AUFTRAGSTYP_BLANKETORDER"));
        sf2.getEntryList().add(sfe2);
        filters.add(sf2);

        SimFilterObject sf3 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_MIT_VORGAENGEN"));
        sf3.setEditable(false);
        sf3.setView("kun");
        sf3.setIcon(SimIcon.stdFilterMitAuftraegen);
        sf3.setStandardFilter(true);
        // Four Boolean GILT entries on PURCHASE, PRODUCTION, RELOCATION and SUBCONTRACTING, with
        // setAll(false).
        sf3.setAll(false);
        SimFilterEntry sfe3 = new SimFilterEntry();
        sfe3.setDataTyp("Boolean");
        sfe3.setKey("PURCHASE");
        sfe3.setOp(SimFilterOperation.Operation.GILT);
        sf3.getEntryList().add(sfe3);
        SimFilterEntry sfe4 = new SimFilterEntry();
        sfe4.setDataTyp("Boolean");
        sfe4.setKey("PRODUCTION");
        sfe4.setOp(SimFilterOperation.Operation.GILT);
        sf3.getEntryList().add(sfe4);
        SimFilterEntry sfe5 = new SimFilterEntry();
        sfe5.setDataTyp("Boolean");
        sfe5.setKey("RELOCATION");
        sfe5.setOp(SimFilterOperation.Operation.GILT);
        sf3.getEntryList().add(sfe5);
        SimFilterEntry sfe6 = new SimFilterEntry();
        sfe6.setDataTyp("Boolean");
        sfe6.setKey("SUBCONTRACTING");
        sfe6.setOp(SimFilterOperation.Operation.GILT);
        sf3.getEntryList().add(sfe6);
        filters.add(sf3);

        // The same structure as sf3 without the PURCHASE entry, again with setAll(false) and the
        // same icon.
        SimFilterObject sf7 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_MIT_FERTIGUNGS_LOGISTIK"));
        sf7.setEditable(false);
        sf7.setView("kun");
        sf7.setIcon(SimIcon.stdFilterMitAuftraegen);
        sf7.setStandardFilter(true);
        sf7.setAll(false);
        SimFilterEntry sfe7 = new SimFilterEntry();
        sfe7.setDataTyp("Boolean");
        sfe7.setKey("PRODUCTION");
        sfe7.setOp(SimFilterOperation.Operation.GILT);
        sf7.getEntryList().add(sfe7);
        SimFilterEntry sfe8 = new SimFilterEntry();
        sfe8.setDataTyp("Boolean");
        sfe8.setKey("RELOCATION");
        sfe8.setOp(SimFilterOperation.Operation.GILT);
        sf7.getEntryList().add(sfe8);
        SimFilterEntry sfe9 = new SimFilterEntry();
        sfe9.setDataTyp("Boolean");
        sfe9.setKey("SUBCONTRACTING");
        sfe9.setOp(SimFilterOperation.Operation.GILT);
        sf7.getEntryList().add(sfe9);
        filters.add(sf7);

        // Four GILTNICHT entries on the same four columns plus a GILT on STOCK; setAll is never
        // called here, so the filter keeps the default from the SimFilterObject constructor.
        SimFilterObject sf8 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_NUR_LAGERENTNAHME"));
        sf8.setEditable(false);
        sf8.setView("kun");
        sf8.setIcon(SimIcon.stdFilterLagerentnahme);
        sf8.setStandardFilter(true);
        SimFilterEntry sfe10 = new SimFilterEntry();
        sfe10.setDataTyp("Boolean");
        sfe10.setKey("PURCHASE");
        sfe10.setOp(SimFilterOperation.Operation.GILTNICHT);
        sf8.getEntryList().add(sfe10);
        SimFilterEntry sfe11 = new SimFilterEntry();
        sfe11.setDataTyp("Boolean");
        sfe11.setKey("PRODUCTION");
        sfe11.setOp(SimFilterOperation.Operation.GILTNICHT);
        sf8.getEntryList().add(sfe11);
        SimFilterEntry sfe12 = new SimFilterEntry();
        sfe12.setDataTyp("Boolean");
        sfe12.setKey("RELOCATION");
        sfe12.setOp(SimFilterOperation.Operation.GILTNICHT);
        sf8.getEntryList().add(sfe12);
        SimFilterEntry sfe13 = new SimFilterEntry();
        sfe13.setDataTyp("Boolean");
        sfe13.setKey("SUBCONTRACTING");
        sfe13.setOp(SimFilterOperation.Operation.GILTNICHT);
        sf8.getEntryList().add(sfe13);
        SimFilterEntry sfe14 = new SimFilterEntry();
        sfe14.setDataTyp("Boolean");
        sfe14.setKey("STOCK");
        sfe14.setOp(SimFilterOperation.Operation.GILT);
        sf8.getEntryList().add(sfe14);
        filters.add(sf8);

        // Tests only SPAET greater than "1", with no TYP restriction, unlike the job view's
        // late-order filter.
        SimFilterObject sf9 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_KDPOS_LATE"));
        sf9.setEditable(false);
        sf9.setView("kun");
        sf9.setIcon(SimIcon.stdFilterVerspaetung);
        sf9.setStandardFilter(true);
        SimFilterEntry sfe15 = new SimFilterEntry();
        sfe15.setDataTyp("Integer");
        sfe15.setKey("SPAET");
        sfe15.setOp(SimFilterOperation.Operation.GROESSER);
        sfe15.setValue("1");
        sf9.getEntryList().add(sfe15);
        filters.add(sf9);

        return filters;
    }

    /**
     * Builds the single "mit" view filter, an Integer test that MGRCOUNT is greater than the text
     * "0".
     */
    private static List<SimFilterObject> createStdFiltersMit() {
        List<SimFilterObject> filters = new ArrayList<SimFilterObject>();
        SimFilterObject sf1 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_MIT_MASCHINEN"));
        sf1.setEditable(false);
        sf1.setView("mit");
        sf1.setIcon(SimIcon.stdFilterMaschinen);
        sf1.setStandardFilter(true);
        SimFilterEntry sfe1 = new SimFilterEntry();
        sfe1.setDataTyp("Integer");
        sfe1.setKey("MGRCOUNT");
        sfe1.setOp(SimFilterOperation.Operation.GROESSER);
        sfe1.setValue("0");
        sf1.getEntryList().add(sfe1);
        filters.add(sf1);
        return filters;
    }

    /**
     * Builds the project ("prj") view filters: four in all, with no license checks; three match
     * TYP exactly against settings values and one tests the Boolean AKTIV column.
     */
    private static List<SimFilterObject> createStdFiltersPrj() {
        List<SimFilterObject> filters = new ArrayList<SimFilterObject>();
        SimFilterObject sf1 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_HAUPTPROJEKTE"));
        sf1.setEditable(false);
        sf1.setView("prj");
        sf1.setIcon(SimIcon.stdFilterProjekt);
        sf1.setStandardFilter(true);
        SimFilterEntry sfe1 = new SimFilterEntry();
        sfe1.setDataTyp("String");
        sfe1.setKey("TYP");
        sfe1.setOp(SimFilterOperation.Operation.GENAU);
        sfe1.setValue(AppSettings.getSetting("MODUL_ABSIMPROJEKT_TYP_HP"));
        sf1.getEntryList().add(sfe1);
        filters.add(sf1);

        SimFilterObject sf2 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_TEILPROJEKTE"));
        sf2.setEditable(false);
        sf2.setView("prj");
        sf2.setIcon(SimIcon.stdFilterTeilprojekt);
        sf2.setStandardFilter(true);
        SimFilterEntry sfe2 = new SimFilterEntry();
        sfe2.setDataTyp("String");
        sfe2.setKey("TYP");
        sfe2.setOp(SimFilterOperation.Operation.GENAU);
        sfe2.setValue(AppSettings.getSetting("MODUL_ABSIMPROJEKT_TYP_TP"));
        sf2.getEntryList().add(sfe2);
        filters.add(sf2);

        SimFilterObject sf3 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_SERVICEAUFTRAEGE"));
        sf3.setEditable(false);
        sf3.setView("prj");
        sf3.setIcon(SimIcon.stdFilterServiceauftrag);
        sf3.setStandardFilter(true);
        SimFilterEntry sfe3 = new SimFilterEntry();
        sfe3.setDataTyp("String");
        sfe3.setKey("TYP");
        sfe3.setOp(SimFilterOperation.Operation.GENAU);
        sfe3.setValue(AppSettings.getSetting("MODUL_ABSIMPROJEKT_TYP_SA"));
        sf3.getEntryList().add(sfe3);
        filters.add(sf3);

        SimFilterObject sf4 = new SimFilterObject(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_ALLE_AKTIVEN_PROJEKTE"));
        sf4.setEditable(false);
        sf4.setView("prj");
        // The icon constant here does not follow the stdFilter prefix used by every other standard
        // filter.
        sf4.setIcon(SimIcon.aktivesprojekt);
        sf4.setStandardFilter(true);
        SimFilterEntry sfe4 = new SimFilterEntry();
        sfe4.setDataTyp("Boolean");
        sfe4.setKey("AKTIV");
        sfe4.setOp(SimFilterOperation.Operation.GILT);
        sf4.getEntryList().add(sfe4);
        filters.add(sf4);
        return filters;
    }
}
