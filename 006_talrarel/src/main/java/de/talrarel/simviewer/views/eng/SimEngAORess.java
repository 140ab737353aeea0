/*
 * Wraps one resource's data as a fixed, non-editable Gantt timeline object holding a list of
 * fragments to paint. Its popup content is taken from the SimRSDaten cache entry under the
 * resource's id, using the "res" popup.
 */
package de.talrarel.simviewer.views.eng;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.viewer.SimPopupObject;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.util.ArrayList;
import java.util.List;

public class SimEngAORess extends DefaultTimelineObject<AbSimRSDaten> implements ISimTLO {

	/* Fragmentliste */
	private List<SimEngAORessFragment> fragments;
	
	public SimEngAORess(AbSimRSDaten rsress) {
		this.setUserObject(rsress);
		this.setDurationChangeable(false);
		this.setStartTimeChangeable(false);
		this.setDragActions(0);

		this.setPopupTitleObject(rsress.getSimKey());

		this.setInPlaceEditable(false);

		fragments = new ArrayList<SimEngAORessFragment>();
	}
	
	@Override
	public Object getPopupObject(boolean smallPopup) {
		SimPopupObject popupList;
		
		// The cache must hold an entry for this id, because the looked-up value is cast and used
		// without a null check.
		popupList = ( (SimRSDaten) SimRSDaten.getCache().get(getUserObject().getId())).getPopupObject("res");
		
		return popupList;
	}
	
	public List<SimEngAORessFragment> getFragments() {
		return fragments;
	}


}
