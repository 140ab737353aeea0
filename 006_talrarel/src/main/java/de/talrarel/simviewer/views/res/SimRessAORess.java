/*
 * A timeline object for one resource row that wraps AbSimRSDaten. It cannot be moved, resized,
 * selected or edited in place, and its popup title is the resource sim key. The fragment list
 * starts empty and is filled by callers.
 */
package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimRSDaten;

import java.util.ArrayList;
import java.util.List;

public class SimRessAORess extends DefaultTimelineObject<AbSimRSDaten> implements ISimTLO {
	
	private List<SimRessAORessFragment> fragments = null;
	
	public SimRessAORess(AbSimRSDaten rs) {
		super();
		this.setUserObject(rs);
		this.setDurationChangeable(false);
		this.setStartTimeChangeable(false);
		this.setDragActions(0);
		this.setPopupTitleObject(rs.getSimKey());
		this.setSelectable(false);
		this.setInPlaceEditable(false);
		fragments = new ArrayList<SimRessAORessFragment>();
	}
	
	@Override
	public Object getPopupObject(boolean toolTip) {
		// The popup content comes from the cached SimRSDaten with the same id, asked for its "res"
		// popup.
		return ((SimRSDaten)SimRSDaten.getCache().get(((AbSimRSDaten)getUserObject()).getId())).getPopupObject("res");
	}
	
	public List<SimRessAORessFragment> getFragments() {
		return this.fragments;
	}
	
}
