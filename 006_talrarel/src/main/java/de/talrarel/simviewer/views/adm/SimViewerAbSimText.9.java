package de.talrarel.simviewer.views.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDate;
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
import de.talrarel.simviewer.views.mit.SimMitMaAORess;
import de.talrarel.simviewer.views.prj.SimPrjTaskAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskReservationAO;
import de.talrarel.simviewer.views.pur.SimPurAO;
import de.talrarel.simviewer.views.res.SimRessAOProject;
import de.talrarel.simviewer.views.res.SimRessAORess;
import de.talrarel.simviewer.views.res.SimRessAORessFragment;

/**
 * Each method maps a viewer tree object to a display text and always returns a text object; an
 * input type it does not handle, or a null input, gives an empty text rather than an error.
 */
public class SimViewerAbSimText {

    /**
     * The alias string equals the method name, so a rename of either should keep the two in step.
     */
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_MA_IDENT")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MA_IDENT(ISimTLO tlo) {
        String text = "";
        AbSimAgDaten ag = null;
        AbSimRSDaten rs = null;
        // Only the first matching instanceof branch is taken, so the order matters if any of these
        // types extend one another. Each cast assumes the user object has that data type and
        // throws ClassCastException otherwise.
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
            // For project reservations and tasks, the resource is taken from the external
            // reservation or task, not from the tree object itself.
            rs = ((AbSimExternReservation) ((SimRessAOProject) tlo).getUserObject()).getRess();
        } else if (tlo instanceof SimPrjTaskAO) {
            rs = ((AbSimExternTask) ((SimPrjTaskAO) tlo).getUserObject()).getRessource();
        } else if (tlo instanceof SimPrjTaskReservationAO) {
            rs = ((AbSimExternReservation) ((SimPrjTaskReservationAO) tlo).getUserObject()).getRess();        
        }
        // When an operation is resolved, only its resource list is used and rs stays null. So an
        // operation with an empty list gives an empty text; it never falls back to the
        // single-resource branch.
        if (ag != null && ag.getRessList().size() > 0) {
            int index = 0;
            for (AbSimRSDaten ress : ag.getRessList()) {
                // The configured resource type is read anew for each entry. Only entries of that
                // type are listed, and getArt() must not return null, or equals throws.
                if (ress.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
                    // The counter counts matching entries, not list positions, so the separator
                    // only goes between shown values. For example, entries A (matching type), B
                    // (other type) and C (matching type) give "A; C", not "A; ; C".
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

    /**
     * Same resolution and filtering as the ident variant, but it joins the search words.
     */
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_MA_SUCHWORT")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MA_SUCHWORT(ISimTLO tlo) {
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
    
    /**
     * Same resolution and filtering as the ident variant, but it joins the designations.
     */
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_MA_NAME")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MA_NAME(ISimTLO tlo) {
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

    /**
     * Only operation objects are handled here; resource objects give an empty text.
     */
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_OZEIT")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_OZEIT(ISimTLO tlo) {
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
            // The open time is formatted as a duration by the shared utility.
            text = SimUtilities.getDuration(ag.getOffeneZeit());
        }
        return new SimViewerAbSimTextObject(text);
    }

    /**
     * Same as the open-time variant, but it formats the value from getOffeneZeitLgrad().
     */
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_OZEITLGRAD")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_OZEITLGRAD(ISimTLO tlo) {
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
        String text = "";
        AbSimAuDaten au = null;
        AbSimKdAuPosDaten kdAuPos = null;
        AbSimBeschaffDaten beschaff = null;
        // A term of 0 stands for "not set" and stays 0 when no source matches.
        long term = 0;
        if (tlo instanceof SimJobAOAgFragment) {
            // The fragment's getAg() must not be null here, because the job is read from it
            // without a check.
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
        // Only one of au, kdAuPos and beschaff can be set by the branches above, so this chain
        // just picks the source that was found.
        if (au != null) {
            term = au.getReferenzEndTermin();
        } else if (kdAuPos != null) {
            term = kdAuPos.getReferenztermin();
        } else if (beschaff != null) {
            term = beschaff.getLiefertermin();
        }
        // Values of 0 or below give an empty text instead of a formatted date.
        if (term > 0) {
            text = SimDate.getDateAsStringShort(term);
        }
        return new SimViewerAbSimTextObject(text);
    }

    /**
     * The start term is the job's ready time, or the order date for purchases; customer positions
     * are not handled and give an empty text.
     */
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_STERM")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_STERM(ISimTLO tlo) {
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

    /**
     * The wish term comes from the job, or from the customer's wish date for a customer position;
     * purchases give an empty text.
     */
    @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_WTERM")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_WTERM(ISimTLO tlo) {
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
    
}
