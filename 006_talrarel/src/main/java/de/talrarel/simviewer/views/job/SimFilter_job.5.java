package de.talrarel.simviewer.views.job;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import java.util.List;

@SimClassNameAlias("SimFilter_job")
public class SimFilter_job implements ISimFilterVorlage {

    private SimFilterObject filter = null;
    private List<SimFilterEntry> objList = null;

    /**
     * isOk falls to false on the first failing entry and only becomes true on the first passing
     * entry. No method here sets either flag back, so whoever reads them decides when they are
     * reset.
     */
    private boolean isOk = true;
    private boolean only = false;

    /**
     * Compares, per operation, whether it has alternatives against the entry's boolean condition.
     */
    private void checkAGAGRESSOURCEN(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            // An entry is evaluated when filter.isAll() is false, or when it is true and no
            // earlier entry has failed. So with isAll every entry must pass (evaluation stops
            // after the first failure), and otherwise every entry is evaluated and any pass sets
            // only. Every check method uses this same condition.
            if ((ds.getKey().equals("AGAGRESSOURCEN") && filter.isAll() && isOk) || (ds.getKey().equals("AGAGRESSOURCEN") && !filter.isAll())) {
                boolean hasAlt = false;

                // With isAllOps every operation in the map must satisfy the entry. Without it, one
                // matching operation is enough.
                if (ds.isAllOps()) {

                    // Starting from the map size makes an order with no operations fail in the
                    // all-operations mode rather than pass vacuously.
                    hasAlt = auDaten.getAgMap().size() > 0;

                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (!checkBooleanValue((agDaten.getAlternativen().size() > 0), ds)) {
                            hasAlt = false;
                            break;
                        }
                    }
                } else {
                    // In the any-operation mode an empty map leaves hasAlt false, so the entry
                    // fails.
                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (checkBooleanValue((agDaten.getAlternativen().size() > 0), ds)) {
                            hasAlt = true;
                            break;
                        }
                    }
                }

                if (hasAlt) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * Compares how late the order finishes, in milliseconds, against the entry value given in
     * days.
     */
    private void checkSPAET(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SPAET") && filter.isAll() && isOk) || (ds.getKey().equals("SPAET") && !filter.isAll())) {

                // filter value is given in days, converted to milliseconds
                long check = 0;
                try {
                    // For example, "2" gives 2 * 86,400,000 = 172,800,000 ms. A value that cannot
                    // be parsed leaves check at 0, so the comparison is made against no delay.
                    check = Long.parseLong(ds.getValue()) * 24 * 60 * 60 * 1000;
                } catch (Exception ex) {

                }
                long termin = auDaten.getReferenzEndTermin();
                long ende = 0;

                // The finish is the latest GesamtEnde over all operations. With no operations ende
                // stays 0, so wert becomes -termin.
                for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                    if (agDaten.getGesamtEnde() > ende) {
                        ende = agDaten.getGesamtEnde();
                    }
                }

                // A positive wert means the order finishes after its reference end date; a
                // negative wert means before.
                long wert = (ende - termin);

                // The switch has no default, so any other operator leaves both isOk and only
                // unchanged for this entry.
                switch (ds.getOp()) {
                    case GENAU:
                        if (wert == check) {
                            only = true;
                        } else {
                            isOk = false;
                        }
                        break;
                    case GROESSER:
                        if (wert > check) {
                            only = true;
                        } else {
                            isOk = false;
                        }
                        break;
                    case KLEINER:
                        if (wert < check) {
                            only = true;
                        } else {
                            isOk = false;
                        }
                        break;
                    case UNGLEICH:
                        if (wert != check) {
                            only = true;
                        } else {
                            isOk = false;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Matches the search word of the order's article. When the order has no article, null is
     * passed to checkStringValue.
     */
    private void checkSUCHWORT(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SUCHWORT") && filter.isAll() && isOk) || (ds.getKey().equals("SUCHWORT") && !filter.isAll())) {
                String suchwort = null;

                if (auDaten.getAuArtikel() != null) {
                    suchwort = auDaten.getAuArtikel().getSuchwort();
                }

                if (checkStringValue(suchwort, ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * An order has relations when any of its operations has at least one predecessor or successor.
     */
    private void checkBEZIEHUNGEN(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("BEZIEHUNGEN") && filter.isAll() && isOk) || (ds.getKey().equals("BEZIEHUNGEN") && !filter.isAll())) {
                boolean has = false;

                for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                    if (agDaten.getVorgaengerAgList().size() > 0 || agDaten.getNachfolgerAgList().size() > 0) {
                        has = true;
                        break;
                    }
                }
                if (checkBooleanValue(has, ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * Same all/any scheme as AGAGRESSOURCEN, but it tests each operation's getUmruest value with
     * checkIntegerValue.
     */
    private void checkUMRUESTUNG(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("UMRUESTUNG") && filter.isAll() && isOk) || (ds.getKey().equals("UMRUESTUNG") && !filter.isAll())) {
                boolean has = false;

                if (ds.isAllOps()) {
                    has = auDaten.getAgMap().size() > 0;

                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (!checkIntegerValue(agDaten.getUmruest(), ds)) {
                            has = false;
                            break;
                        }
                    }
                } else {
                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (checkIntegerValue(agDaten.getUmruest(), ds)) {
                            has = true;
                            break;
                        }
                    }
                }

                if (has) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * Compares the order start as a long against the entry through checkLongValue.
     */
    private void checkSIMAUSTART(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SIMAUSTART") && filter.isAll() && isOk) || (ds.getKey().equals("SIMAUSTART") && !filter.isAll())) {
                if (checkLongValue(auDaten.getAuStart(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    private void checkSIMAUENDE(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SIMAUENDE") && filter.isAll() && isOk) || (ds.getKey().equals("SIMAUENDE") && !filter.isAll())) {
                if (checkLongValue(auDaten.getAuEnde(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * Same all/any scheme, applied to getRuest.
     */
    private void checkRUEST(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("RUEST") && filter.isAll() && isOk) || (ds.getKey().equals("RUEST") && !filter.isAll())) {
                boolean has = false;

                if (ds.isAllOps()) {
                    has = auDaten.getAgMap().size() > 0;

                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (!checkIntegerValue(agDaten.getRuest(), ds)) {
                            has = false;
                            break;
                        }
                    }
                } else {
                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (checkIntegerValue(agDaten.getRuest(), ds)) {
                            has = true;
                            break;
                        }
                    }
                }

                if (has) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * Same all/any scheme, applied to getTlZeit.
     */
    private void checkTLZEIT(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("TLZEIT") && filter.isAll() && isOk) || (ds.getKey().equals("TLZEIT") && !filter.isAll())) {
                boolean has = false;

                if (ds.isAllOps()) {
                    has = auDaten.getAgMap().size() > 0;

                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (!checkIntegerValue(agDaten.getTlZeit(), ds)) {
                            has = false;
                            break;
                        }
                    }
                } else {
                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (checkIntegerValue(agDaten.getTlZeit(), ds)) {
                            has = true;
                            break;
                        }
                    }
                }

                if (has) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * Looks for any predecessor operation whose order has type "UV". Predecessors without an order
     * are skipped.
     */
    private void checkUMLAGERUNG(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("UMLAGERUNG") && filter.isAll() && isOk) || (ds.getKey().equals("UMLAGERUNG") && !filter.isAll())) {
                boolean has = false;

                for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                    for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList()) {
                        if (vAg.getAgAuftrag() != null && vAg.getAgAuftrag().getTyp().equals("UV")) {
                            has = true;
                            // This break leaves only the inner loop; the outer loop keeps
                            // scanning, and has stays true.
                            break;
                        }
                    }
                }

                if (checkBooleanValue(has, ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * Like UMLAGERUNG, but the "UV" order must also have a non-empty getNrBA.
     */
    private void checkRELOCATION_ORDER(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("RELOCATION_ORDER") && filter.isAll() && isOk) || (ds.getKey().equals("RELOCATION_ORDER") && !filter.isAll())) {
                boolean has = false;

                for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                    for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList()) {
                        if (vAg.getAgAuftrag() != null && vAg.getAgAuftrag().getTyp().equals("UV") && !vAg.getAgAuftrag().getNrBA().equals("")) {
                            has = true;
                            break;
                        }
                    }
                }

                if (checkBooleanValue(has, ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * Counterpart of RELOCATION_ORDER: the "UV" order's getNrBA must be empty. The two keys split
     * the "UV" predecessors between them.
     */
    private void checkRELOCATION_SUGGESTION(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("RELOCATION_SUGGESTION") && filter.isAll() && isOk) || (ds.getKey().equals("RELOCATION_SUGGESTION") && !filter.isAll())) {
                boolean has = false;

                for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                    for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList()) {
                        if (vAg.getAgAuftrag() != null && vAg.getAgAuftrag().getTyp().equals("UV") && vAg.getAgAuftrag().getNrBA().equals("")) {
                            has = true;
                            break;
                        }
                    }
                }

                if (checkBooleanValue(has, ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * Looks for predecessor orders of type "LF" or "LB".
     */
    private void checkSUBCONTRACTING(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SUBCONTRACTING") && filter.isAll() && isOk) || (ds.getKey().equals("SUBCONTRACTING") && !filter.isAll())) {
                boolean has = false;

                for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                    for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList()) {
                        if (vAg.getAgAuftrag() != null && (vAg.getAgAuftrag().getTyp().equals("LF") || vAg.getAgAuftrag().getTyp().equals("LB"))) {
                            has = true;
                            break;
                        }
                    }
                }

                if (checkBooleanValue(has, ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * Counts only "LF"/"LB" predecessor orders whose getNrBA is non-empty.
     */
    private void checkSUBCONTRACTING_ORDER(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SUBCONTRACTING_ORDER") && filter.isAll() && isOk) || (ds.getKey().equals("SUBCONTRACTING_ORDER") && !filter.isAll())) {
                boolean has = false;

                for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                    for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList()) {
                        if (vAg.getAgAuftrag() != null && (vAg.getAgAuftrag().getTyp().equals("LF") || vAg.getAgAuftrag().getTyp().equals("LB")) && !vAg.getAgAuftrag().getNrBA().equals("")) {
                            has = true;
                            break;
                        }
                    }
                }

                if (checkBooleanValue(has, ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * Counts only "LF"/"LB" predecessor orders whose getNrBA is empty; this is the counterpart of
     * SUBCONTRACTING_ORDER.
     */
    private void checkSUBCONTRACTING_SUGGESTION(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SUBCONTRACTING_SUGGESTION") && filter.isAll() && isOk) || (ds.getKey().equals("SUBCONTRACTING_SUGGESTION") && !filter.isAll())) {
                boolean has = false;

                for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                    for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList()) {
                        if (vAg.getAgAuftrag() != null && (vAg.getAgAuftrag().getTyp().equals("LF") || vAg.getAgAuftrag().getTyp().equals("LB")) && vAg.getAgAuftrag().getNrBA().equals("")) {
                            has = true;
                            break;
                        }
                    }
                }

                if (checkBooleanValue(has, ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * A flag taken from the order itself, tested directly against the entry's boolean condition.
     */
    private void checkYFPBNOAPS(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("YFPBNOAPS") && filter.isAll() && isOk) || (ds.getKey().equals("YFPBNOAPS") && !filter.isAll())) {

                if (checkBooleanValue(auDaten.isYfpbnoaps(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * An operation counts as manual when getManStart is greater than 0, so a start of 0 or less
     * means not manual. It uses the same all/any scheme.
     */
    private void checkMANUELL(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("MANUELL") && filter.isAll() && isOk) || (ds.getKey().equals("MANUELL") && !filter.isAll())) {
                boolean hasMan = false;

                if (ds.isAllOps()) {
                    hasMan = auDaten.getAgMap().size() > 0;

                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (!checkBooleanValue(agDaten.getManStart() > 0, ds)) {
                            hasMan = false;
                            break;
                        }
                    }
                } else {
                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (checkBooleanValue((agDaten.getManStart() > 0), ds)) {
                            hasMan = true;
                            break;
                        }
                    }
                }

                if (hasMan) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * An operation counts as fixed when getFixStart is greater than 0. It uses the same all/any
     * scheme.
     */
    private void checkFIXIERUNG(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("FIXIERUNG") && filter.isAll() && isOk) || (ds.getKey().equals("FIXIERUNG") && !filter.isAll())) {
                boolean hasMan = false;

                if (ds.isAllOps()) {
                    hasMan = auDaten.getAgMap().size() > 0;

                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (!checkBooleanValue(agDaten.getFixStart() > 0, ds)) {
                            hasMan = false;
                            break;
                        }
                    }
                } else {
                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (checkBooleanValue((agDaten.getFixStart() > 0), ds)) {
                            hasMan = true;
                            break;
                        }
                    }
                }

                if (hasMan) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * An operation counts as having BDE data when getBdeStart is greater than 0. It uses the same
     * all/any scheme.
     */
    private void checkBDE(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("BDE") && filter.isAll() && isOk) || (ds.getKey().equals("BDE") && !filter.isAll())) {
                boolean hasBDE = false;

                if (ds.isAllOps()) {
                    hasBDE = auDaten.getAgMap().size() > 0;

                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (!checkBooleanValue(agDaten.getBdeStart() > 0, ds)) {
                            hasBDE = false;
                            break;
                        }
                    }
                } else {
                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (checkBooleanValue(agDaten.getBdeStart() > 0, ds)) {
                            hasBDE = true;
                            break;
                        }
                    }
                }

                if (hasBDE) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * The order-level primary demand flag, tested against the entry's boolean condition.
     */
    private void checkPRIMAERBEDARF(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("PRIMAERBEDARF") && filter.isAll() && isOk) || (ds.getKey().equals("PRIMAERBEDARF") && !filter.isAll())) {

                if (checkBooleanValue(auDaten.isPrimaerbedarf(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * The following date checks each pass a single order-level long value to checkLongValue.
     */
    private void checkWTERM(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("WTERM") && filter.isAll() && isOk) || (ds.getKey().equals("WTERM") && !filter.isAll())) {

                if (checkLongValue(auDaten.getWterm(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    private void checkBDTERM(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("BDTERM") && filter.isAll() && isOk) || (ds.getKey().equals("BDTERM") && !filter.isAll())) {

                if (checkLongValue(auDaten.getBdterm(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    private void checkFTERM(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("FTERM") && filter.isAll() && isOk) || (ds.getKey().equals("FTERM") && !filter.isAll())) {

                if (checkLongValue(auDaten.getFterm(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * The SIMESD key is checked against getSimRefStart.
     */
    private void checkSIMESD(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SIMESD") && filter.isAll() && isOk) || (ds.getKey().equals("SIMESD") && !filter.isAll())) {

                if (checkLongValue(auDaten.getSimRefStart(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * The SIMLDD key is checked against getSimRefEnde.
     */
    private void checkSIMLDD(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SIMLDD") && filter.isAll() && isOk) || (ds.getKey().equals("SIMLDD") && !filter.isAll())) {

                if (checkLongValue(auDaten.getSimRefEnde(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * The reference end date here is the same value that checkSPAET subtracts from the latest
     * operation end.
     */
    private void checkREFTERM(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("REFTERM") && filter.isAll() && isOk) || (ds.getKey().equals("REFTERM") && !filter.isAll())) {

                if (checkLongValue(auDaten.getReferenzEndTermin(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }
}
