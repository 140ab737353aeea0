package de.talrarel.simviewer.views.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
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
import de.talrarel.simviewer.views.prj.SimPrjTaskAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskReservationAO;
import de.talrarel.simviewer.views.pur.SimPurAO;
import de.talrarel.simviewer.views.res.SimRessAOProject;
import de.talrarel.simviewer.views.res.SimRessAORess;
import de.talrarel.simviewer.views.res.SimRessAORessFragment;

// Static helpers that take a view object and return a text value for one column,
// such as a date or a department label.
public class SimViewerAbSimText {

    /**
     * Returns the order's Bdterm as a short date for job and engineering rows, or "" for any other
     * row or an unset date.
     */
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_BDTERM")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_BDTERM(ISimTLO pTLO) {
        String result = "";
        AbSimAuDaten auDaten = null;
        long lngDatum = 0;

        // Each row type reaches the order data in its own way. Fragments hold the work step or
        // order directly, and the other types carry it as their user object. Row types not listed
        // leave auDaten null and produce an empty text.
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
        // A date of 0 or below counts as "not set" and shows as an empty cell rather than a
        // formatted date.
        if (lngDatum > 0) {
            result = SimDate.getDateAsStringShort(lngDatum);
        }
        return new SimViewerAbSimTextObject(result);
	}

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_FTERM")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_FTERM(ISimTLO pTLO) {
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
        // Zero or negative dates stay an empty string.
        if (lngDatum > 0) {
            result = SimDate.getDateAsStringShort(lngDatum);
        }
        return new SimViewerAbSimTextObject(result);
	}

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_SIMESD")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_SIMESD(ISimTLO pTLO) {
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
        // Only positive simulation start dates are formatted; a missing order or a 0 start gives
        // "".
        if (lngDatum > 0) {
            result = SimDate.getDateAsStringShort(lngDatum);
        }
        return new SimViewerAbSimTextObject(result);
	}

    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_SIMLDD")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_SIMLDD(ISimTLO pTLO) {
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
        // Only positive simulation end dates are formatted; otherwise the cell is empty.
        if (lngDatum > 0) {
            result = SimDate.getDateAsStringShort(lngDatum);
        }
        return new SimViewerAbSimTextObject(result);
	}

    /**
     * Unlike the other date columns, this one also covers customer position and purchase rows by
     * reading their delivery dates.
     */
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_TTERM")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_TTERM(ISimTLO pTLO) {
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

        // Priority follows the order of the holders, but since the dispatch sets only one of them,
        // exactly one date source is used per row.
        if (auDaten != null) {
            lngDatum = auDaten.getTterm();
        } else if (kdAuPosDaten != null) {
            lngDatum = kdAuPosDaten.getKundenLiefertermin();
        } else if (beschaffDaten != null) {
            lngDatum = beschaffDaten.getLiefertermin();
        }
        // A delivery date of 0 or below shows as empty.
        if (lngDatum > 0) {
            result = SimDate.getDateAsStringShort(lngDatum);
        }
        return new SimViewerAbSimTextObject(result);
	}

    /**
     * The text joins department Identnummern with "; ", or uses a single department for
     * resource-type rows.
     */
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_ABTL_IDENT")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_ABTL_IDENT(ISimTLO pTLO) {
        String result = "";
        AbSimAgDaten agDaten = null;
        AbSimAuDaten auDaten = null;
        AbSimAbteilungStamm abteilungStamm = null;

        // The branch order matters for the instanceof checks: if a fragment type extends its
        // non-fragment type, the fragment branch must stay above it or it would be read through
        // getUserObject.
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
            // For resource, employee, project and reservation rows, the department comes from the
            // row object itself. These branches fill abteilungStamm only.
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
            // On this row type the user object is the department itself, not a resource.
            abteilungStamm = (AbSimAbteilungStamm) ((SimMitMaAO) pTLO).getUserObject();
        } else if (pTLO instanceof SimRessAOProject ) {
            abteilungStamm = ((AbSimExternReservation)((SimRessAOProject) pTLO).getUserObject()).getRess().getAbteilung();
        } else if (pTLO instanceof SimPrjTaskAO ) {
            abteilungStamm = ((AbSimExternTask)((SimPrjTaskAO) pTLO).getUserObject()).getRessource().getAbteilung();
        } else if (pTLO instanceof SimPrjTaskReservationAO ) {
            abteilungStamm = ((AbSimExternReservation)((SimPrjTaskReservationAO) pTLO).getUserObject()).getRess().getAbteilung();
        }

        // Work-step rows contribute first the manager departments of their resources, then the
        // order's own department. Order-only rows contribute just the order department. The order
        // of these two blocks fixes the order of the joined text.
        int intAnz = 0;
        if (agDaten != null) {
            // The size check guards nothing extra; an empty list simply yields no entries and
            // intAnz stays 0, so no leading separator is written.
            if (agDaten.getRessList().size() > 0) {
                for (AbSimRSDaten rs : agDaten.getRessList()) {
                    // Only resources whose Art equals the configured
                    // MODUL_ABSIMRSDATEN_RESS_ART_MGR setting count. The setting is read once per
                    // resource, and a change to it takes effect on the next call.
                    if (rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
                        // Mittelempfänger
                        if ((rs.getAbteilung() != null) && !(rs.getAbteilung().getIdentnummer().equals(result))) {
                            // intAnz counts appended entries so the "; " separator goes only
                            // between entries, never before the first one.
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

        // Resource-based rows never set agDaten or auDaten, so the list built above is empty here
        // and this plain assignment is the whole result. A row that set both kinds would lose the
        // joined list, but no branch of the dispatch sets both.
        if (abteilungStamm != null) {
            result = abteilungStamm.getIdentnummer();
        }

        return new SimViewerAbSimTextObject(result);
	}

    /**
     * The text joins department Suchwörter with "; ", or uses a single department for
     * resource-type rows.
     */
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_ABTL_SUCHWORT")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_ABTL_SUCHWORT(ISimTLO pTLO) {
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

        // For resource-type rows this assignment is the entire result; for other rows
        // abteilungStamm stays null.
        if (abteilungStamm != null) {
            result = abteilungStamm.getSuchwort();
        }

        return new SimViewerAbSimTextObject(result);
	}

}
