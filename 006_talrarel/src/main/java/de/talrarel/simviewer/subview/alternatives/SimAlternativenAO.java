/*
 * Builds a read-only Gantt timeline object for a work step by laying its SETUP, RUEST, WORK and TL
 * durations onto the on/off timestamps of its resources. Each constructor turns off editing and
 * dragging, stores its source object as the user object, and passes the step, a resource list and
 * the RUEST and processing seconds to createTlo. createTlo chooses a start time and merges the
 * resources' timestamps into one sorted list. It then calls getTlos once per duration, and each
 * call starts where the previous one ended. getTlos cuts a duration into fragments that fit the
 * on-intervals and adds them to the shared fragment list. The span of these fragments becomes the
 * object's time span.
 */
package de.talrarel.simviewer.subview.alternatives;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.comparator.SimTimestampComparator;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimTimestamp;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimAlternativenAO extends DefaultTimelineObject<ISimModulGuiObject> {

    /**
     * Filled only by getTlos and cleared at the start of createTlo, so it holds the fragments of
     * the most recent build.
     */
    private List<SimAlternativenAOFragment> fragments = null;

    public SimAlternativenAO(SimAlternativenDaten alternativenDaten) {
        setDurationChangeable(false);
        setInPlaceEditable(false);
        setStartTimeChangeable(false);
        setDragActions(0);
        setPopupTitleObject(alternativenDaten.getTitel());
        setPopupObject(alternativenDaten.getPopupObject(""), false);
        fragments = new ArrayList<>();
        this.setUserObject(alternativenDaten);
        createTlo(alternativenDaten.getBO().getAg(), alternativenDaten.getRessListAlt(), alternativenDaten.getBO().getRuest(), alternativenDaten.getBO().getBearb());
    }

    public SimAlternativenAO(SimAlternativenObject alternativenObj) {
        setDurationChangeable(false);
        setInPlaceEditable(false);
        setStartTimeChangeable(false);
        setDragActions(0);
        setPopupTitleObject(alternativenObj.getTitel());
        setPopupObject(alternativenObj.getShortComment(""), false);
        fragments = new ArrayList<>();
        this.setUserObject(alternativenObj);
        createTlo(alternativenObj.getBO().getAlternative().getAg(), alternativenObj.getRessList(), alternativenObj.getBO().getAlternative().getRuest(), alternativenObj.getBO().getAlternative().getBearb());
    }

    public SimAlternativenAO(SimAlternativenRessObject alternativenRessObj) {
        setDurationChangeable(false);
        setInPlaceEditable(false);
        setStartTimeChangeable(false);
        setDragActions(0);
        setPopupTitleObject(alternativenRessObj.getTitel());
        setPopupObject(alternativenRessObj.getPopupObject(""), false);
        fragments = new ArrayList<>();
        this.setUserObject(alternativenRessObj);
        // Only the one resource held by the wrapped object is scheduled, so it is wrapped in a
        // single-element list.
        AbSimAgDaten tempAg = alternativenRessObj.getBO().getAltObj().getAlternative().getAg();
        List<AbSimRSDaten> tempRs = new ArrayList<>();
        tempRs.add(alternativenRessObj.getBO().getRess());
        createTlo(tempAg, tempRs, alternativenRessObj.getBO().getAltObj().getAlternative().getRuest(), alternativenRessObj.getBO().getAltObj().getAlternative().getBearb());
    }

    public List<SimAlternativenAOFragment> getFragments() {
        return fragments;
    }

    /*
     * Erstellen des Ablaufobjekts aus Umrüst-, Rüst-, Bearbeitungs- und TL-Fragmenten
     */
    private void createTlo(AbSimAgDaten ag, List<AbSimRSDaten> ressList, int ruestZeit, int bearbZeit) {

        long startTime = 0;
        long endTime = 0;

        getFragments().clear();

        //Startzeit des AO ermitteln
        startTime = getAgStartTime(ag);
        // A start time of zero or less leaves the fragment list empty and the time span unset.
        if (startTime > 0) {
            long aoStartZeit = startTime;
            long currentFreeTime = startTime;

            //Temporäre Erstellung eines Gesamt-Zeitplans des Ag
            List<SimTimestamp> timestampList = createTaktList(ag, ressList);

            //Zusammensetzen des AO aus den einzelnen Zeitfragmenten
            if (ag.getUmruest() > 0) {
                // Durations arrive in seconds and are turned into milliseconds; SETUP starts at
                // the chosen start time, not at a free slot.
                currentFreeTime = getTlos(timestampList, startTime, ag.getUmruest() * 1000L, SimAlternativenAOFragment.FragmentTyp.SETUP, ag);
            }

            // RUEST is only scheduled when the open quantity still equals the total, meaning
            // nothing of the step has been produced yet.
            if (ag.getGesamtMenge() == ag.getOffeneMenge()) {
                if (ruestZeit > 0) {
                    currentFreeTime = getTlos(timestampList, currentFreeTime, ruestZeit * 1000L, SimAlternativenAOFragment.FragmentTyp.RUEST, ag);
                }
            }

            long tempBearbTimeInMSec = bearbZeit * 1000L;
            if (ag.isWithLgrad()) {
                // The adjusted time replaces the plain processing time and is already in
                // milliseconds.
                tempBearbTimeInMSec = getNewActivTime(ag, ressList, ruestZeit, bearbZeit);
            }
            currentFreeTime = getTlos(timestampList, currentFreeTime, tempBearbTimeInMSec, SimAlternativenAOFragment.FragmentTyp.WORK, ag);

            if (ag.getTlZeit() > 0) {
                //Bei Ü-Kennzeichen "A" nur der über die Bearbeitungszeit hinausgehende TL-Anteil
                if (!ag.getUeKennz().equals("A") || ag.getTlZeit() > bearbZeit) {
                    long tempTLTimeInMSec = 0;
                    tempTLTimeInMSec = ag.getTlZeit() * 1000L;
                    
                    if (ag.getUeKennz().equals("A")) {
                        tempTLTimeInMSec = (ag.getTlZeit() - bearbZeit) * 1000L;
                    }

                    // The TL fragment uses the "V" dataset's TL schedule when one exists,
                    // otherwise the merged resource timestamps.
                    if (ag.getZeitplanTL("V") == null) {
                        currentFreeTime = getTlos(timestampList, currentFreeTime, tempTLTimeInMSec, SimAlternativenAOFragment.FragmentTyp.TL, ag);
                    } else {
                        currentFreeTime = getTlos(ag.getZeitplanTL("V").getTspList(), currentFreeTime, tempTLTimeInMSec, SimAlternativenAOFragment.FragmentTyp.TL, ag);
                    }
                }
            }

            endTime = currentFreeTime;

            if (getFragments().size() > 0) {
                // The span starts at the earliest fragment, which can lie after startTime if the
                // first on-interval opens later.
                Collections.sort(getFragments(), new SimTimestampComparator(false, false, true));
                aoStartZeit = getFragments().get(0).getStartTime();
            }

            setTimeSpan(new TimeSpan(aoStartZeit, endTime));
            // Reports this object's end time to the "V" dataset's horizon.
            SimBasic.getActualDataset("V").setEndeHorizont(null, endTime);
        }
    }

    /**
     * Ermittelt die Zeit des Ag (unter Berücksichtigung von Manuell und oder
     * Fix)
     */
    private long getAgStartTime(AbSimAgDaten ag) {
        long agStartTime;

        // A manual start replaces the overall start, and a fixed start replaces both, because it
        // is checked last.
        agStartTime = ag.getGesamtStart();

        if (ag.getManStart() > 0) {
            agStartTime = ag.getManStart();
        }

        if (ag.getFixStart() > 0) {
            agStartTime = ag.getFixStart();
        }

        return agStartTime;
    }

    /**
     * Erzeugt eine temporäre Liste aller Timestamps (auch RS) für den AG
     */
    private synchronized List<SimTimestamp> createTaktList(AbSimAgDaten ag, List<AbSimRSDaten> ressList) {
        List<SimTimestamp> tempTaktList = new ArrayList<>();

        for (AbSimRSDaten ress : ressList) {
            if (ress.getZeitplan() != null && ress.getZeitplan().getTspList() != null) {
                // The merge is done by the cached SimAgDaten entry for this step's id, so that
                // entry must exist in the cache.
                tempTaktList = ((SimAgDaten) SimAgDaten.getCache().get(ag.getId())).mergeSimTimestampList(tempTaktList, ress.getZeitplan().getTspList());
            }
        }

        Collections.sort(tempTaktList, new SimTimestampComparator(false, true, true));

        return tempTaktList;
    }

    /**
     * Erstellen einer Liste mit Fragmenten - dabei Zusammenfügen von TL-Talt's
     *
     * @return Endzeit des letzten Fragments bzw. currentFreeTime, wenn keines erzeugt wurde
     */
    private long getTlos(List<SimTimestamp> tempTaktList, long currentFreeTime, long timeToCheck, SimAlternativenAOFragment.FragmentTyp fragType, AbSimAgDaten ag) {
        // Returned unchanged when no boundary is collected, for example when no timestamp lies at
        // or after currentFreeTime.
        long currentActTime = currentFreeTime;
        long lateTimeToAdd = timeToCheck;
        SimTimestamp startTimestamp = null;
        List<Long> checkList = new ArrayList<>();

        for (int i = 0; i < tempTaktList.size(); i++) {
            if (lateTimeToAdd <= 0) {
                break;
            }

            SimTimestamp timestamp = tempTaktList.get(i);

            // Timestamps are compared with the original start value, which is not advanced as
            // fragments are added.
            if (timestamp.getTimestamp() < currentFreeTime) {
                continue;
            }

            if (startTimestamp == null) {
                // An on stamp opens an interval, and its time becomes a fragment start.
                if (timestamp.getOnOff() == 1) {
                    startTimestamp = timestamp;
                    checkList.add(timestamp.getTimestamp());
                } else {
                    // An off stamp with no open interval means the resource is already running, so
                    // the fragment starts at currentFreeTime and ends at the earlier of the off
                    // stamp and the point where the remaining time runs out.
                    checkList.listIterator(checkList.size()).add(currentFreeTime);

                    if (currentFreeTime + lateTimeToAdd <= timestamp.getTimestamp()) {
                        checkList.listIterator(checkList.size()).add(currentFreeTime + lateTimeToAdd);
                        lateTimeToAdd = 0;
                    } else {
                        checkList.listIterator(checkList.size()).add(timestamp.getTimestamp());
                        lateTimeToAdd = lateTimeToAdd - (timestamp.getTimestamp() - currentFreeTime);
                    }

                    startTimestamp = null;
                }
            } else {
                // Closes the open interval, either where the remaining time runs out or at this
                // stamp, with the used part deducted; for example, on 1200, off 1400, on 2000, off
                // 3000, start 1000 and 500 ms give 1200-1400 and 2000-2300.
                if ((startTimestamp.getTimestamp() + lateTimeToAdd) <= timestamp.getTimestamp()) {
                    checkList.listIterator(checkList.size()).add(startTimestamp.getTimestamp() + lateTimeToAdd);
                    lateTimeToAdd = 0;
                } else {
                    checkList.listIterator(checkList.size()).add(timestamp.getTimestamp());
                    lateTimeToAdd = lateTimeToAdd - (timestamp.getTimestamp() - startTimestamp.getTimestamp());
                    startTimestamp = null;
                }
            }
        }

        // Boundaries are paired in sorted order as start and end; an unpaired last entry creates
        // no fragment but still becomes the return value.
        Collections.sort(checkList);

        Long timeStart = null;
        for (Long checkTime : checkList) {
            if (timeStart == null) {
                timeStart = checkTime;
            } else {
                getFragments().listIterator(getFragments().size()).add(new SimAlternativenAOFragment(timeStart, checkTime, fragType, ag));
                timeStart = null;
            }
        }

        if (checkList.size() > 0) {
            currentActTime = checkList.get(checkList.size() - 1);
        }

        return currentActTime;
    }

    /**
     * ermöglicht auch eine Berechnung von abweichenden Leistungsgraden für
     * zukünftige Ressourcenwechsel
     *
     * @return Bearbeitungszeit in Millisekunden
     */
    private long getNewActivTime(AbSimAgDaten ag, List<AbSimRSDaten> ressListAlt, int ruestZeit, int ueZeit) {
        // Stays 0 when the remaining time is zero or less or when the resource list is empty.
        long bearbZeit = 0;

        int tempZeit = ueZeit;
        // If nothing has been produced yet, the RUEST seconds are first taken off the given time.
        if (ag.getGesamtMenge() == ag.getOffeneMenge()) {
            tempZeit = tempZeit - ruestZeit;
        }

        if (tempZeit > 0) {
            Float bearbZeitInSek = Float.valueOf(0);
            Float tempZeitInSek = Float.valueOf(0);

            for (AbSimRSDaten tempRess : ressListAlt) {
                Float lgrad;
                // A rate of 0, a BASIC license, or an ADVANCED license outside simulation counts
                // as 100 percent.
                if (tempRess.getLeistungsgrad() == Float.valueOf(0).floatValue() || SimV.getLicenseType().equals(SimV.LicenseType.BASIC) || (SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED) && !SimBasic.getActualDataset("V").isSimulation())) {
                    lgrad = Float.valueOf(100);
                } else {
                    lgrad = tempRess.getLeistungsgrad();
                }
                lgrad = lgrad / Float.valueOf(100);
                // Time is divided by the rate as a fraction; for example, 600 s at 80 percent
                // gives 750 s.
                tempZeitInSek = Float.valueOf(tempZeit) / lgrad;

                // The slowest resource sets the duration, and the seconds are cut to whole seconds
                // before they are turned into milliseconds.
                if (bearbZeitInSek < tempZeitInSek) {
                    bearbZeitInSek = tempZeitInSek;
                }
                bearbZeit = bearbZeitInSek.longValue() * 1000L;
            }
        }

        return bearbZeit;
    }

}
