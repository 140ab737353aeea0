/*
 * Timeline object for one order, display only. Its popup title comes from the order's sim key, and
 * its popup object is looked up in SimJobDaten's cache. The fragment list starts empty and is
 * filled by callers through getFragments. SimJobAOAgGrid reads this object's time span as the job
 * span for the order's operations.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimAuDaten;

import java.util.ArrayList;
import java.util.List;

public class SimJobAOJob extends DefaultTimelineObject<AbSimAuDaten> implements ISimTLO {
    //----------------------------------------------------------------------------
    private List<SimJobAOJobFragment> fragments;

    //----------------------------------------------------------------------------
    public SimJobAOJob(AbSimAuDaten au) {
        setUserObject(au);

        setDurationChangeable(false);
        setStartTimeChangeable(false);
        setDragActions(0);
        setPopupTitleObject(au.getSimKey());
        setInPlaceEditable(false);

        this.fragments = new ArrayList<>();
    }

    //----------------------------------------------------------------------------
    @Override
    public Object getPopupObject(boolean onSelectedRow) {
        // Resolves the popup again on every call, from the cached job data for the user object's
        // order id and under the "job" key.
        return ((SimJobDaten) SimJobDaten.getCache().get(((AbSimAuDaten) getUserObject()).getId())).getPopupObject("job");
    }

    //----------------------------------------------------------------------------
    public List<SimJobAOJobFragment> getFragments() {
        return fragments;
    }

    //----------------------------------------------------------------------------
}
