/*
 * Wraps one AbSimAuDaten record as a read-only timeline object. It cannot be moved, resized,
 * dragged or edited in place, and its popup title is the record's sim key. It carries a fragment
 * list that SimBdeAOJobRenderer paints as coloured segments.
 */
package de.talrarel.simviewer.views.bde;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simviewer.views.job.SimJobAOJobFragment;
import de.talrarel.simviewer.views.job.SimJobDaten;

import java.util.ArrayList;
import java.util.List;

public class SimBdeAOJob extends DefaultTimelineObject<AbSimAuDaten> {

	private List<SimJobAOJobFragment> fragments = null;
	
	public SimBdeAOJob(AbSimAuDaten bo){
		super();
		
		setUserObject(bo);
		
		setDurationChangeable(false);
		setStartTimeChangeable(false);
		setDragActions(0);
		
		setPopupTitleObject(bo.getSimKey());
		setInPlaceEditable(false);
		
		// The list starts empty and is filled through getFragments().
		fragments = new ArrayList<SimJobAOJobFragment>();
	}

	@Override
	public Object getPopupObject(boolean m) {
		// Looks up the SimJobDaten cached under the wrapped record's id and asks it for its "job"
		// popup.
		return ((SimJobDaten)SimJobDaten.getCache().get(((AbSimAuDaten)getUserObject()).getId())).getPopupObject("job");
	}

	public List<SimJobAOJobFragment> getFragments() {
		return fragments;
	}
}
