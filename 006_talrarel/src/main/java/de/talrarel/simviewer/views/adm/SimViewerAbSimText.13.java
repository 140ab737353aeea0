package de.talrarel.simviewer.views.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.eng.SimEngAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobAOJobFragment;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;

/*
 * Static helpers that turn an order or job view object into display text objects
 * for the admin text module.
 */
public class SimViewerAbSimText {
    /**
     * Every method here returns a non-null text object; when the view object is of no listed type,
     * or yields no data, the text is the empty string and no colour is set.
     */
    @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_MATERIALAVAILABILITY")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MATERIALAVAILABILITY(ISimTLO tlo) {
        // Only operation views are handled here; job and customer views give an empty text.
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
            // The availability value is appended to a fixed settings key, so each value needs its
            // own entry under that prefix in the settings.
            text = AppSettings.getSetting("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_" + agDaten.getMaterialAvailability());
        }
        return new SimViewerAbSimTextObject(text);
    }
    @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_GRUPPE")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_GRUPPE(ISimTLO tlo) {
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
        // The order is reached by different paths: from an operation through its order, from a job
        // directly, or from the customer job view's user object. The operation paths assume the
        // operation is present and call getAgAuftrag on it without a null check.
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
            // String.valueOf gives the plain Java number text, so a quantity of 12.5 shows as
            // "12.5" and 12 shows as "12.0" when the getter returns a float.
            text = String.valueOf(auDaten.getPlanmenge());
        }
        // The colour is added only for a quantity above zero; zero or negative values keep the
        // default colour but still show their number as text.
        if (auDaten != null && auDaten.getPlanmenge() > 0f) {
            return new SimViewerAbSimTextObject(text, SimLayoutManager.getPlanmgeColorWithoutAlpha());
        } else {
            return new SimViewerAbSimTextObject(text);
        }
    }
    @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_KUNMGE")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KUNMGE(ISimTLO tlo) {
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
        // The customer quantity is coloured only above zero, the same rule as for the planned
        // quantity.
        if (auDaten != null && auDaten.getKunmenge() > 0f) {
            return new SimViewerAbSimTextObject(text, SimLayoutManager.getKunmgeColorWithoutAlpha());
        } else {
            return new SimViewerAbSimTextObject(text);
        }
    }
    @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_MINDESTBESTANDSMGE")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_MINDESTBESTANDSMGE(ISimTLO tlo) {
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
        // The minimum stock quantity is coloured only above zero, the same rule as for the planned
        // quantity.
        if (auDaten != null && auDaten.getMindestbestandsmenge() > 0f) {
            return new SimViewerAbSimTextObject(text, SimLayoutManager.getMindestbestandsmgeColorWithoutAlpha());
        } else {
            return new SimViewerAbSimTextObject(text);
        }
    }
    @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_PRODPLAN_WRITTEN")
    public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_PRODPLAN_WRITTEN(ISimTLO tlo) {
        // Although the name refers to operation data, the flag is read from the order, so job
        // views show it too.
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
            // The yes and no words come from settings, so the displayed text follows the
            // configured language.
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
        // The flag is read from customer order positions, not from the order itself.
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
            // A position found in the cache by the order's position id wins over the list, unless
            // its customer order is a blanket order; a missing or blanket position falls through
            // to listing every linked position instead.
            AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
            if (kdAuPos != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                if (kdAuPos.isLtermWritten()) {
                    text = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
                } else {
                    text = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
                }
            } else {
                // Blanket-order positions are skipped, so an order whose linked positions are all
                // blanket orders shows an empty text.
                for (AbSimKdAuPosDaten kdAuPosItem : auDaten.getKdAuPosList()) {
                    if (!kdAuPosItem.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                        // The separator goes in only after the first entry, so two positions give
                        // "use1 yes / use2 no" with no leading or trailing slash.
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
        // Only orders with primary demand show a date; all other orders keep the empty text.
        if (auDaten != null && auDaten.isPrimaerbedarf()) {
            AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
            if (kdAuPos != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                // A date of zero or less counts as not set: the single position then shows
                // nothing, while in the list below each unset position shows its use followed by
                // the configured empty marker.
                if (kdAuPos.getApssimterm() > 0) {
                    text = SimDate.getDateAsStringLong(kdAuPos.getApssimterm());
                }
            } else {
                for (AbSimKdAuPosDaten kdAuPosItem : auDaten.getKdAuPosList()) {
                    if (!kdAuPosItem.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                        if (!text.equals("")) {
                            text += " / ";
                        }
                        if (kdAuPosItem.getApssimterm() > 0) {
                            text += kdAuPosItem.getVerwendung() + " " + SimDate.getDateAsStringLong(kdAuPosItem.getApssimterm());
                        } else {
                            // The empty marker keeps each listed position visible even without a
                            // date, so the slash-separated count matches the number of non-blanket
                            // positions.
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
        // Same rule as the date method above, but it reads the last-modified date of that value.
        if (auDaten != null && auDaten.isPrimaerbedarf()) {
            AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
            if (kdAuPos != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                if (kdAuPos.getApssimtermLastmodified() > 0) {
                    text = SimDate.getDateAsStringLong(kdAuPos.getApssimtermLastmodified());
                }
            } else {
                for (AbSimKdAuPosDaten kdAuPosItem : auDaten.getKdAuPosList()) {
                    if (!kdAuPosItem.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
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
        // Same rule as the date methods above, applied to the Ysime date of the position.
        if (auDaten != null && auDaten.isPrimaerbedarf()) {
            AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
            if (kdAuPos != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                if (kdAuPos.getYsimeterm() > 0) {
                    text = SimDate.getDateAsStringLong(kdAuPos.getYsimeterm());
                }
            } else {
                for (AbSimKdAuPosDaten kdAuPosItem : auDaten.getKdAuPosList()) {
                    if (!kdAuPosItem.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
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
}
