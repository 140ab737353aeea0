/*
 * Wraps one operation's data as a Gantt timeline object that cannot be moved, resized, dragged or
 * edited in place, and owns the list of fragments that the renderer paints inside its bar.
 * Timestamp and duration are read from the inherited time span, and the popup content is looked up
 * in the SimAgDaten cache under the operation's id.
 */
package de.talrarel.simviewer.views.eng;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simviewer.viewer.SimPopupObject;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.util.ArrayList;
import java.util.List;

public class SimEngAOAg extends DefaultTimelineObject<AbSimAgDaten> implements ISimTimestamp, ISimTLO {

	/* Fragmentliste */
	private List<SimEngAOAgFragment> fragments;
	
	/* Flag, ob selektiert oder nicht */
	private boolean selected = true; 

	public SimEngAOAg(AbSimAgDaten ag) {
		this.setUserObject(ag);
		this.setDurationChangeable(false);
		this.setStartTimeChangeable(false);
		this.setDragActions(0);

		this.setPopupTitleObject(ag.getSimKey());

		this.setInPlaceEditable(false);

		fragments = new ArrayList<SimEngAOAgFragment>();
	}
	
	@Override
	public Object getPopupObject(boolean smallPopup) {
		// The cache must hold an entry for this id, because the looked-up value is cast and used
		// without a null check.
		SimPopupObject popupList = ( (SimAgDaten) SimAgDaten.getCache().get(getUserObject().getId())).getPopupObject("job");
		
		return popupList;
	}
	
	public List<SimEngAOAgFragment> getFragments() {
		return fragments;
	}


	@Override
	public long getTimestamp() {
		return getTimeSpan().getStartTime();
	}

	@Override
	public long getDuration() {
		// Example: a span from 1000 to 4600 gives a duration of 3600, in the units of the time
		// span.
		return getTimeSpan().getEndTime() - getTimeSpan().getStartTime();
	}

	@Override
	public int getOnOff() {
		return 1;
	}

	@Override
	public boolean isBreakTime() {
		return false;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	

}
