/*
 * A TimeSpan marking one colored section of an operation's bar, tagged EARLY, INTIME or LATE and
 * linked to the operation. SimJobAOAgGrid creates these fragments, and the renderer asks each one
 * for its color through getCol. getCol picks green for INTIME. For EARLY and LATE it picks a color
 * from the job late-color settings, keyed on the order's days of delay, and falls back to layout
 * colors. Choosing that color also sets textForElement, so getTextForElement reflects the latest
 * getCol call on an EARLY or LATE fragment.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.SimViewerAbSimText;
import de.talrarel.simviewer.views.adm.SimViewerAbSimTextObject;

import java.awt.Color;
import java.lang.reflect.Method;

public class SimJobAOAgGridFragment extends TimeSpan implements ISimTLO {
    //----------------------------------------------------------------------------
    public enum FragmentTyp {
        INTIME,
        LATE,
        EARLY
    }

    //----------------------------------------------------------------------------
    private FragmentTyp typ = null;
    private AbSimAgDaten ag = null;
    private String textForElement = "";
    private Color col = null;

    //----------------------------------------------------------------------------
    public SimJobAOAgGridFragment(long startTime, long endTime, FragmentTyp fragmentTyp, AbSimAgDaten ag) {
        super(startTime, endTime);

        // Rejecting null here means getCol's switch always sees one of the three values.
        if (fragmentTyp == null) {
            throw new IllegalArgumentException("fragmentTyp darf nicht null sein");
        }
        this.typ = fragmentTyp;
        this.ag = ag;
    }

    //----------------------------------------------------------------------------
    public Color getCol() {
        // eigentlich darf es nicht vorkommen, aber man weiss nie ...
        col = Color.WHITE;
        switch (getTyp()) {
            case INTIME:
                // INTIME ignores all color settings here and is always plain green, unlike the job
                // fragment.
                col = Color.GREEN;
                break;
            case EARLY:
                // EARLY and LATE share the delay-based lookup and differ only in the fallback: the
                // layout's intime color darkened twice for EARLY, the layout's late color for
                // LATE.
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
    public AbSimAgDaten getAg() {
        return ag;
    }

    //----------------------------------------------------------------------------
    public String getTextForElement() {
        return textForElement;
    }

    //----------------------------------------------------------------------------
    private String generateText(String s) {
        String sg = "";
        Method method;
        try {
            // The entry's text value is mapped through the alias map, under "get_" plus the value,
            // to a method on SimViewerAbSimText that takes an ISimTLO. This fragment is passed as
            // that argument.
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
        // Resetting first means a call where no entry matches leaves the text empty.
        textForElement = "";
        // The last matching entry wins. textForElement is set only by matching entries, so the
        // text always belongs to the entry that decided the color.
        for (SimDesignEntry sde : SimV.getSimSettings().getSimJobLateColorList()) {
            // The cached job data of the operation's order is fetched again for every entry and
            // must exist.
            SimJobDaten jobDaten = (SimJobDaten) SimJobDaten.getCache().get(ag.getAgAuftrag().getId());
            // The lower bound is exclusive. An entry from 0 to 3 matches delays 1 to 3 but not 0,
            // whereas the job fragment's lookup includes 0.
            if (sde.getFromValueInt() < jobDaten.getTageVerspaetung() && jobDaten.getTageVerspaetung() <= sde.getToValueInt()) {
                colorJob = new Color(sde.getRed(), sde.getGreen(), sde.getBlue());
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
