package de.talrarel.simviewer.views.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simmodul.data.AbSimExternTask;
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
import de.talrarel.simviewer.views.mit.SimMitMaAORess;
import de.talrarel.simviewer.views.prj.SimPrjTaskAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskReservationAO;
import de.talrarel.simviewer.views.res.SimRessAOProject;
import de.talrarel.simviewer.views.res.SimRessAORess;
import de.talrarel.simviewer.views.res.SimRessAORessFragment;

public class SimViewerAbSimText {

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

        String text = "";
        AbSimAgDaten d = null;
        AbSimRSDaten r = null;

        // The first matching branch wins, so if one of these view types extends another, the
        // subtype must be tested before its parent. Job and Eng fragments are tested ahead of
        // their non-fragment forms. Project, task and reservation objects bring no work-step list,
        // only the single resource the reservation or task points to.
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

        // A work step with resources takes precedence. If its list is empty, the else branch runs,
        // but r is still null whenever d was set, so the result is an empty text.
        if ((d != null) && (d.getRessList().size() > 0)) {
            int count = 0;

            // Only resources whose Art equals the manager setting are joined, in list order. Three
            // matches with idents A, B and C give "A; B; C", one match gives "A", and none gives
            // "".
            for (AbSimRSDaten res : d.getRessList()) {
                // The setting is read again for every resource. Because getArt() is the receiver
                // of equals, a resource without an Art would throw rather than be skipped.
                if (res.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
                    // The separator goes before every match except the first, so the text never
                    // starts or ends with "; ".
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

        // A result object is always returned, even when nothing matched.
        return new SimViewerAbSimTextObject(text);
    }

    /**
     * This follows the same lookup as the manager ident text, but it returns the Suchwort of each
     * manager resource instead of the ident number.
     */
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_MGR_SUCHWORT")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MGR_SUCHWORT(ISimTLO o) {

        String text = "";
        AbSimAgDaten d = null;
        AbSimRSDaten r = null;

        // The branch order and casts match the manager ident method. A user object of another type
        // fails here with a ClassCastException.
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

        // A work step with resources takes precedence over r, and an empty resource list yields
        // "".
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

    /**
     * This follows the same lookup as the manager ident text, but it returns the Bezeichnung of
     * each manager resource.
     */
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_MGR_NAME")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MGR_NAME(ISimTLO o) {

        String text = "";
        AbSimAgDaten d = null;
        AbSimRSDaten r = null;

        // The branch order and casts match the manager ident method.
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

        // A work step with resources takes precedence over r, and an empty resource list yields
        // "".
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

    /**
     * This selects resources by the FM Art setting rather than the manager one. It has no branches
     * for project, task or reservation views, so those always yield "".
     */
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_FM_IDENT")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_FM_IDENT(ISimTLO o) {

        String text = "";
        AbSimAgDaten d = null;
        AbSimRSDaten r = null;

        // The first matching branch wins, so subtypes must stay ahead of their parent types. Job
        // and Eng fragments are tested before their non-fragment forms.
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

        // A work step with resources takes precedence. If its list is empty, r is null and the
        // result is "".
        if ((d != null) && (d.getRessList().size() > 0)) {
            int count = 0;

            for (AbSimRSDaten res : d.getRessList()) {
                // Only resources whose Art equals the FM setting are joined, with "; " placed
                // between them. Two matches, X and Y, give "X; Y".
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

    /**
     * This is the FM counterpart of the Suchwort text. Project, task and reservation views are not
     * handled and yield "".
     */
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_FM_SUCHWORT")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_FM_SUCHWORT(ISimTLO o) {

        String text = "";
        AbSimAgDaten d = null;
        AbSimRSDaten r = null;

        // The branch order and casts match the FM ident method.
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

        // A work step with resources takes precedence over r, and an empty resource list yields
        // "".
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

    /**
     * This is the FM counterpart of the Bezeichnung text. Project, task and reservation views are
     * not handled and yield "".
     */
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_FM_NAME")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_FM_NAME(ISimTLO o) {

        String text = "";
        AbSimAgDaten d = null;
        AbSimRSDaten r = null;

        // The branch order and casts match the FM ident method.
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

        // A work step with resources takes precedence over r, and an empty resource list yields
        // "".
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

 }
