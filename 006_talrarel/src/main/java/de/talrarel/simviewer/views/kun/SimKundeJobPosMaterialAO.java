/*
 * Models a material position's procurement as a fixed timeline object: it cannot be dragged, moved
 * in time, resized or edited in place, and its user object is the material BO. The constructor
 * calls createTlo, which builds one fragment spanning order date to delivery date. Without a
 * procurement it builds no fragment and copies the time span of the owning customer order
 * position's timeline object. The renderer paints the fragments list.
 */
package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;

import java.util.ArrayList;
import java.util.List;

public class SimKundeJobPosMaterialAO extends DefaultTimelineObject<AbSimKdAuPosMaterialDaten>  implements ISimTLO {

	private List<SimKundeJobPosMaterialAOFragment> fragments = null;
	private SimKundeJobPosMaterialDaten simMaterial = null;
	
	public SimKundeJobPosMaterialAO(SimKundeJobPosMaterialDaten simMaterial) {
		super();
		setDurationChangeable(false);
		setInPlaceEditable(false);
		setStartTimeChangeable(false);
		setDragActions(0);
		setPopupTitleObject(simMaterial.getTitel());
		
		fragments = new ArrayList<SimKundeJobPosMaterialAOFragment>();
		setUserObject(simMaterial.getBO());
		
		this.simMaterial = simMaterial;
	
		createTlo(simMaterial.getBO());
	}

	@Override
	public Object getPopupObject(boolean singleClick) {
		// The popup comes from the SimKundeJobPosMaterialDaten cache entry found by the user
		// object's id, not from the stored simMaterial.
		return SimKundeJobPosMaterialDaten.getCache().get(getUserObject().getId()).getPopupObject("kun");
	}



	public List<SimKundeJobPosMaterialAOFragment> getFragments() {
		return fragments;
	}
	
	public SimKundeJobPosMaterialDaten getSimMaterial() {
		return simMaterial;
	}

	/**
	 * Clearing first keeps the list at one fragment at most per call.
	 */
	private void createTlo(final AbSimKdAuPosMaterialDaten kdAuPosMaterial) {
		getFragments().clear();
		if (kdAuPosMaterial.getBeschaffung() != null) {
			long startTimestamp = kdAuPosMaterial.getBeschaffung().getBestelltermin();
			long endTimestamp =  kdAuPosMaterial.getBeschaffung().getLiefertermin();
			// A delivery date before the order date gives a zero-length span: order 1000 and
			// delivery 800 give 1000..1000.
			if (endTimestamp < startTimestamp) {
				endTimestamp = startTimestamp;
			}
			// Procurement types map one to one onto fragment types by name. Any other type leaves
			// fType null, and the fragment constructor then throws IllegalArgumentException.
			SimKundeJobPosMaterialAOFragment.FragmentTyp fType = null;
			switch (kdAuPosMaterial.getBeschaffung().getTyp()) {
				case BESTELLVORSCHLAG: {
					fType = SimKundeJobPosMaterialAOFragment.FragmentTyp.BESTELLVORSCHLAG;
					break;
				}
				case BESTELLUNG: {
					fType = SimKundeJobPosMaterialAOFragment.FragmentTyp.BESTELLUNG;
					break;
				}
				case LAGERENTNAHME: {
					fType = SimKundeJobPosMaterialAOFragment.FragmentTyp.LAGERENTNAHME;
					break;
				}

			}

			// Adding through an iterator placed at the end appends the fragment; the object's own
			// time span is then set to the same range.
			getFragments().listIterator(getFragments().size()).add(new SimKundeJobPosMaterialAOFragment(startTimestamp, endTimestamp, fType, kdAuPosMaterial));
			setTimeSpan(new TimeSpan(startTimestamp, endTimestamp));

		} else {

			// Beschaffung leer
			setTimeSpan(SimKundeJobPosDaten.getCache().get(kdAuPosMaterial.getKdAuPos().getId()).getTlo().getTimeSpan());
		}
	}	

}
