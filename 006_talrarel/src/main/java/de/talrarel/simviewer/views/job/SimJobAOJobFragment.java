/*
 * A TimeSpan marking one colored section of an order's bar, tagged EARLY, INTIME or LATE and
 * linked to the order. getCol chooses the color. INTIME goes through getColorJob, which follows
 * the V_C_VIEWER_JOB_COLOR_JOB setting: standard, customer or article color. EARLY and LATE use
 * the job late-color list, keyed on the order's days of delay, with layout fallbacks. Both paths
 * may set textForElement through generateText, so getTextForElement is meaningful only after
 * getCol.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.SimViewerAbSimText;
import de.talrarel.simviewer.views.adm.SimViewerAbSimTextObject;

import java.awt.Color;
import java.lang.reflect.Method;

public class SimJobAOJobFragment extends TimeSpan implements ISimTLO {
    //----------------------------------------------------------------------------
    public enum FragmentTyp {
        INTIME,
        LATE,
        EARLY
    }

    //----------------------------------------------------------------------------
    private FragmentTyp typ = null;
    private AbSimAuDaten au = null;
    private String textForElement = "";
    private Color col = null;

    //----------------------------------------------------------------------------
    public SimJobAOJobFragment(long startTime, long endTime, FragmentTyp fragmentTyp, AbSimAuDaten au) {
        super(startTime, endTime);

        // Rejecting null here keeps getCol's switch on one of the three values.
        if (fragmentTyp == null) {
            throw new IllegalArgumentException("fragmentTyp darf nicht null sein");
        }
        this.typ = fragmentTyp;
        this.au = au;
    }

    //----------------------------------------------------------------------------
    public Color getCol() {
        // eigentlich darf es nicht vorkommen, aber man weiss nie ...
        col = Color.WHITE;
        switch (getTyp()) {
            case INTIME:
                col = getColorJob();
                break;
            case EARLY:
                // EARLY and LATE share the delay lookup and differ only in the fallback used when
                // no entry matches.
                col = getSpecifiedColor();
                if (col == null) {
                    col = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
                }
                break;
            case LATE:
                col = getSpecifiedColor();
                if (col == null) {
                    col = SimLayoutManager.getLateColorWithoutAlpha();
                }
                break;
        }
        return col;
    }

    //----------------------------------------------------------------------------
    public FragmentTyp getTyp() {
        return typ;
    }

    //----------------------------------------------------------------------------
    public AbSimAuDaten getAu() {
        return au;
    }

    //----------------------------------------------------------------------------
    public String getTextForElement() {
        return textForElement;
    }

    //----------------------------------------------------------------------------
    private Color getColorJob() {
        // The default INTIME color is the layout's intime color rebuilt from its RGB parts. Any
        // alpha is dropped, so the result is opaque.
        Color colorJob = new Color(SimLayoutManager.getIntimeColor().getRed(), SimLayoutManager.getIntimeColor().getGreen(), SimLayoutManager.getIntimeColor().getBlue());
        if (AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_JOB").equals("V_ADMIN_JOB_FARBE_STANDARD")) {
        }
        // Each mode test calls equals on the setting, so the setting must be present. The standard
        // value, like any value not matched here, keeps the default color.
        if (AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_JOB").equals("V_ADMIN_JOB_FARBE_KUNDE")) {
            if (au != null && au.getAuKunde() != null) {
                // A color stored on the customer wins. Only without one is the customer color list
                // searched by customer name, and there the last matching entry sets both color and
                // text.
                if (au.getAuKunde().getFarbe() != null) {
                    colorJob = au.getAuKunde().getFarbe();
                } else {
                    // Unlike getSpecifiedColor, textForElement is not reset before this search, so
                    // with no matching entry it keeps its earlier value.
                    for (SimDesignEntry simDesignEntry : SimV.getSimSettings().getSimKunColorList()) {
                        if (simDesignEntry.getEntryName().equals(au.getAuKunde().getKundenname())) {
                            colorJob = new Color(simDesignEntry.getRed(), simDesignEntry.getGreen(), simDesignEntry.getBlue());
                            if (simDesignEntry.isShowing()) {
                                textForElement = generateText(simDesignEntry.getTextValue());
                            } else {
                                textForElement = "";
                            }
                        }
                    }
                }
            }
        }
        if (AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_JOB").equals("V_ADMIN_JOB_FARBE_ARTIKEL")) {
            // Article mode works the same way, using the article's own color first and then the
            // article color list matched by article name.
            if (au.getAuArtikel().getFarbe() != null) {
                colorJob = au.getAuArtikel().getFarbe();
            } else {
                for (SimDesignEntry simDesignEntry : SimV.getSimSettings().getSimArtikelColorList()) {
                    if (simDesignEntry.getEntryName().equals(au.getAuArtikel().getArtikelName())) {
                        colorJob = new Color(simDesignEntry.getRed(), simDesignEntry.getGreen(), simDesignEntry.getBlue());
                        if (simDesignEntry.isShowing()) {
                            textForElement = generateText(simDesignEntry.getTextValue());
                        } else {
                            textForElement = "";
                        }
                    }
                }
            }
        }
        return colorJob;
    }

    //----------------------------------------------------------------------------
    private String generateText(String s) {
        String sg = "";
        Method method;
        try {
            // Maps "get_" plus the entry's text value through the alias map to a method on
            // SimViewerAbSimText that takes an ISimTLO, and calls it with this fragment.
            String textMethode = (String) SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + s);
            method = SimViewerAbSimText.class.getMethod(textMethode, ISimTLO.class);
            sg = ((SimViewerAbSimTextObject) method.invoke(SimViewerAbSimText.class, this)).getText();
        } catch (Exception e1) {
            SimLoggingManager.logInfo("SimJobAOJobFragment generateText " + s + " not found", 0);
        }
        return sg;
    }

    //----------------------------------------------------------------------------
    private Color getSpecifiedColor() {
        Color colorJob = null;
        // Resetting first means a call where nothing matches leaves the text empty.
        textForElement = "";
        for (SimDesignEntry sde : SimV.getSimSettings().getSimJobLateColorList()) {
            SimJobDaten jobDaten = (SimJobDaten) SimJobDaten.getCache().get(au.getId());
            // Both bounds are inclusive, and an entry is skipped when no job data is cached.
            // Example: entries 0–3 and 3–10 both match a delay of 3, and the later 3–10 entry sets
            // the color because the loop does not stop at a match.
            if (jobDaten != null && sde.getFromValueInt() <= jobDaten.getTageVerspaetung() && jobDaten.getTageVerspaetung() <= sde.getToValueInt()) {
                colorJob = new Color(sde.getRed(), sde.getGreen(), sde.getBlue());
                // The text is set only by matching entries, so it belongs to the entry that
                // decided the color.
                if (sde.isShowing() && !sde.getTextValue().equals("")) {
                    textForElement = generateText(sde.getTextValue());
                } else {
                    textForElement = "";
                }
            }
        }
        return colorJob;
    }

    //----------------------------------------------------------------------------
}
