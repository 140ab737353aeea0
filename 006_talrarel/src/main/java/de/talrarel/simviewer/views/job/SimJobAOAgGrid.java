/*
 * Builds the timeline object for one operation of an order and splits its bar into colored
 * fragments, measured against the order's job span. The constructor stores the operation as user
 * object, locks editing and dragging, and runs createFragments once. createFragments takes the job
 * span from the cached SimJobAOJob and ends the operation at the next operation's start or at the
 * order's tterm. It then appends EARLY, INTIME and LATE fragments and sets this object's own time
 * span, optionally widened by the operation's total start. SimJobAOAgGridRenderer paints the
 * fragments in list order.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;

import java.util.ArrayList;
import java.util.List;

public class SimJobAOAgGrid extends DefaultTimelineObject<AbSimAgDaten> {
    //----------------------------------------------------------------------------
    private List<SimJobAOAgGridFragment> fragments;
    private AbSimAgDaten ag = null;

    //----------------------------------------------------------------------------
    public SimJobAOAgGrid(AbSimAgDaten ag) {
        this.ag = ag;
        setUserObject(ag);

        // The bar is display only: duration, start time, drag actions and in-place editing are all
        // switched off.
        setDurationChangeable(false);
        setStartTimeChangeable(false);
        setDragActions(0);
        setInPlaceEditable(false);

        // The list must exist before createFragments runs, because it appends through
        // getFragments. getFragments hands out this live list, not a copy.
        this.fragments = new ArrayList<>();
        createFragments();
    }

    //----------------------------------------------------------------------------
    public List<SimJobAOAgGridFragment> getFragments() {
        return fragments;
    }

    //----------------------------------------------------------------------------
    private void createFragments() {
        // The job span (lhs) comes from the order's cached SimJobDaten, so the cache must hold an
        // entry for the order id.
        SimJobAOJob auTlo = ((SimJobDaten) SimJobDaten.getCache().get(((AbSimAuDaten) ag.getAgAuftrag()).getId())).getTloJobwithoutUpdate();
        long lhsStartTime, lhsEndTime = 0;
        long rhsStartTime, rhsEndTime = 0;
        long endTime;
        lhsStartTime = auTlo.getTimeSpan().getStartTime();
        lhsEndTime = auTlo.getTimeSpan().getEndTime();
        rhsStartTime = ag.getStartZeit();
        endTime = lhsEndTime;
        // als endTime kommt die Startzeit des nächsten ags, wenn es den gibt, sonst der Termin (tterm) bzw. der endTime des Auftrags zur Anwendung
        AbSimAuDaten au = ag.getAgAuftrag();
        boolean gleich = false;
        boolean gefunden = false;
        // Walks the order's operations in the map's iteration order. After this operation's id is
        // seen, the next entry's start becomes endTime. The loop variable shadows the field, hence
        // this.ag in the comparison.
        for (int ag : au.getAgMap().keySet()) {
            if (gleich) {
                endTime = au.getAgMap().get(ag).getStartZeit();
                gefunden = true;
                break;
            }
            if (au.getAgMap().get(ag).getId().equals(this.ag.getId())) {
                gleich = true;
            }
        }
        // Only an operation without a successor falls back to tterm, and only a positive tterm
        // replaces the job end.
        if (gefunden == false) {
            long tterm = au.getTterm();
            if (tterm > 0) {
                endTime = tterm;
            }
        }
        rhsEndTime = endTime;
        long earliestTime = 0;
        long latestTime = 0;
        // Example: job 100–500, operation start 200 and next start 300 give EARLY 100–200, INTIME
        // 200–300 and LATE 300–500. As the last operation with tterm 600, INTIME is 200–600 and no
        // LATE follows, because 500 is not after 600.
        if (rhsStartTime > lhsStartTime) {
            // Appending at the end keeps the order EARLY, INTIME, LATE, which is also the order
            // the renderer paints in.
            getFragments().listIterator(getFragments().size()).add(new SimJobAOAgGridFragment(lhsStartTime, rhsStartTime, SimJobAOAgGridFragment.FragmentTyp.EARLY, ag));
            earliestTime = lhsStartTime;
            latestTime = rhsStartTime;
        }
        if (rhsEndTime > rhsStartTime) {
            getFragments().listIterator(getFragments().size()).add(new SimJobAOAgGridFragment(rhsStartTime, rhsEndTime, SimJobAOAgGridFragment.FragmentTyp.INTIME, ag));
            if (earliestTime == 0) {
                earliestTime = rhsStartTime;
            }
            if (rhsEndTime > latestTime) {
                latestTime = rhsEndTime;
            }
        }
        if (lhsEndTime > rhsEndTime) {
            getFragments().listIterator(getFragments().size()).add(new SimJobAOAgGridFragment(rhsEndTime, lhsEndTime, SimJobAOAgGridFragment.FragmentTyp.LATE, ag));
            if (earliestTime == 0) {
                earliestTime = rhsEndTime;
            }
            if (lhsEndTime > latestTime) {
                latestTime = lhsEndTime;
            }
        }
        
        boolean viewerWithPaddingDays = false;
        // Padding applies only when the setting exists and starts with "1".
        if(AppSettings.getSetting("V_C_VIEWER_JOB_GRID_DATES") != null && AppSettings.getSetting("V_C_VIEWER_JOB_GRID_DATES").startsWith("1")) {
    		viewerWithPaddingDays = true;
        }
        if(viewerWithPaddingDays) {
            // A positive total start after endTime sets the span from the operation start to the
            // total start. A total start before both the operation start and endTime moves the
            // span's start back to it. Otherwise the plain rule applies.
            if(ag.getGesamtStart() > 0 && endTime > 0 && ag.getGesamtStart() > endTime && rhsStartTime < ag.getGesamtStart()) {
                setTimeSpan(new TimeSpan(rhsStartTime, ag.getGesamtStart()));
            }
            else if(ag.getGesamtStart() > 0 && ag.getGesamtStart() < rhsStartTime && ag.getGesamtStart() < endTime) {
                setTimeSpan(new TimeSpan(ag.getGesamtStart(), (endTime)));
            }
            else {
                if (endTime > 0 && rhsStartTime > 0 && (endTime) > rhsStartTime) {
                    setTimeSpan(new TimeSpan(rhsStartTime, (endTime)));
                }
            }
        }
        else {
            // The span is set only when both ends are positive and the end is after the start;
            // otherwise it keeps its earlier value.
            if (endTime > 0 && rhsStartTime > 0 && (endTime) > rhsStartTime) {
                setTimeSpan(new TimeSpan(rhsStartTime, (endTime)));
            }
        }

    }

    //----------------------------------------------------------------------------
}
