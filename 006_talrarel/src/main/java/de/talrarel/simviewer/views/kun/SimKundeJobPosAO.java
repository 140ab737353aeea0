package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;

import java.util.ArrayList;
import java.util.List;

/**
 * TimelineObject to be displayed in TimeTable of SimKunView.
 */
public class SimKundeJobPosAO extends DefaultTimelineObject<AbSimKdAuPosDaten>
	implements ISimTLO {

	/**
	 * Always non-null; filled by callers through the list that getFragments returns.
	 */
	private List<SimKundeJobPosAOFragment> fragments;

	/**
	 * Creates an instance of SimKundeJobPosAO based on an instance of 
	 * AbSimKdAuPosDaten.
	 * 
	 * @param aakjp		instance of AbSimKdAuPosDaten to create TLO from
	 */
	public SimKundeJobPosAO(AbSimKdAuPosDaten aakjp) {
		setUserObject(aakjp);
		setDurationChangeable(false);
		setStartTimeChangeable(false);
		// Together with the flags above and below, this makes the object read-only in the
		// timeline: no drag, resize or in-place editing.
		setDragActions(0);
		// The matching SimKundeJobPosDaten has to be cached under the position's id before
		// construction, since its title is read here.
		setPopupTitleObject(
				((SimKundeJobPosDaten)SimKundeJobPosDaten.getCache().
				get(aakjp.getId())).getTitel());
		setInPlaceEditable(false);
		this.fragments = new ArrayList<SimKundeJobPosAOFragment>();
	}

	/**
	 * Returns the popup content of the cached SimKundeJobPosDaten belonging
	 * to the user object.
	 * 
	 * @param expand	not used
	 * @return	popup content
	 */
	@Override
	public Object getPopupObject(boolean expand) {
		// Looked up in the cache on every call, so it reflects the current cached entry.
		return ((SimKundeJobPosDaten) SimKundeJobPosDaten.getCache().get(
				this.getUserObject().getId())).getPopupObject("kun");
	}

    /**
     * Returns the live list, not a copy.
     */
    public List<SimKundeJobPosAOFragment> getFragments() {
        return fragments;
    }
}
