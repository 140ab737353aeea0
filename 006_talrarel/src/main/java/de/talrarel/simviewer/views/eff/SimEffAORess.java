/*
 * Wraps one resource record as a fixed, non-draggable Gantt timeline object that carries an
 * ordered list of load fragments. The renderer paints those fragments in turn, and a click opens
 * the resource's popup taken from the resource cache.
 */
package de.talrarel.simviewer.views.eff;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.util.ArrayList;
import java.util.List;

public class SimEffAORess extends DefaultTimelineObject<AbSimRSDaten> implements ISimTLO{

	/**
	 * Starts empty. getFragments returns this live list, so entries are added through it, and the
	 * renderer reads them in index order, treating index 0 as the first span.
	 */
	private List<SimEffAORessFragment> fragments = null;

	public SimEffAORess(AbSimRSDaten userObject) {
		setUserObject(userObject);
		setDurationChangeable(false);
		setStartTimeChangeable(false);
		setDragActions(0);

		setPopupTitleObject(userObject.getSimKey());
		setInPlaceEditable(false);

		fragments = new ArrayList<SimEffAORessFragment>(); 
	}

	@Override
	public Object getPopupObject(boolean onClick) {
		return ((SimRSDaten) SimRSDaten.getCache().get(((AbSimRSDaten) getUserObject()).getId())).getPopupObject("res");
	}

	public List<SimEffAORessFragment> getFragments() {
		return fragments;
	}
}
