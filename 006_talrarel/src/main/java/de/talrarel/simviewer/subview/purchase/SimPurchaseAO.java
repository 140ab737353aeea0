/*
 * A read-only Gantt timeline object for one purchase row, built from a SimPurchaseDaten. The
 * constructor locks start, duration, in-place editing and drag, and sets the popup and user
 * object. createTlo then adds one fragment and sets the time span from the record's dates. The
 * renderer paints from the fragments list.
 */
package de.talrarel.simviewer.subview.purchase;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;

import java.util.ArrayList;
import java.util.List;

public class SimPurchaseAO extends DefaultTimelineObject<ISimBusinessObject>
{	
	private List<SimPurchaseAOFragment> fragments = null;
	private SimPurchaseDaten simobj = null;
	
	public SimPurchaseAO(SimPurchaseDaten simobj) 
	{		
		setDurationChangeable(false);
		setInPlaceEditable(false);
		setStartTimeChangeable(false);
		setDragActions(0);
		setPopupTitleObject(simobj.getTitel());
		setPopupObject(simobj.getPopupObject(""), false);		
				
		fragments = new ArrayList<SimPurchaseAOFragment>();
		setUserObject(simobj.getBO());		
		this.simobj = simobj;
		// The fragments list must exist before this call, because createTlo clears it and adds to
		// it.
		createTlo(simobj.getBO(), simobj.getAg());		
	}

	public List<SimPurchaseAOFragment> getFragments() {
		return this.fragments;
	}		
	
	public SimPurchaseDaten getSimObj() {
		return simobj;
	}

	/**
	 * This is where we create our GanttCharts timeline object
	 * Plus Fragmente
	 * 
	 * @param bo ISimBusinessObject
	 */
	private void createTlo(ISimBusinessObject bo, AbSimAgDaten ag)
	{
		/* Fragments vorher leeren */
		this.getFragments().clear();
		
		/*  Falls Bestellvorschlaege */
		if (bo instanceof AbSimBeschaffDaten)
		{
			// Procurement records span from order date to delivery date.
			AbSimBeschaffDaten bv = (AbSimBeschaffDaten)bo;	
						
			long start = bv.getBestelltermin();
			long end = bv.getLiefertermin();
			
			// A reversed span collapses to zero length: start 1000 and end 800 give 1000 to 1000.
			if (end < start)
				end = start;
			
			SimPurchaseAOFragment.FragmentTyp fragmentTyp = null;
			
			switch (bv.getTyp())
			{		
			case BESTELLVORSCHLAG:
				fragmentTyp = SimPurchaseAOFragment.FragmentTyp.BESTELLVORSCHLAG;
				break;
			case BESTELLUNG:
				fragmentTyp = SimPurchaseAOFragment.FragmentTyp.BESTELLUNG;
				break;
			case LAGERENTNAHME:
				fragmentTyp = SimPurchaseAOFragment.FragmentTyp.LAGERENTNAHME;
				break;
			// Any other type leaves fragmentTyp null, and the fragment constructor then throws
			// IllegalArgumentException.
			default:
				break;
			}
			
			// An iterator positioned at size() appends the fragment at the end.
			this.getFragments().listIterator(this.getFragments().size()).add(new SimPurchaseAOFragment(start, end, fragmentTyp, bv, ag));
			
			this.setTimeSpan(new TimeSpan(start, end));	
		}
		/* ...oder AUF-Level */
		else if (bo instanceof AbSimAuDaten)
		{
			// Orders span from order start to order end.
			AbSimAuDaten au = (AbSimAuDaten)bo;
			
			long start = au.getAuStart();
			long end = au.getAuEnde();

			if (end < start)
				end = start;

			SimPurchaseAOFragment.FragmentTyp fragmentTyp = null;

			// The rush flag is checked before the type code. A code other than BA, FV, LF, LB or
			// UV leaves the type null, which makes the fragment constructor throw. If bo is
			// neither kind, no fragment is made and no time span is set here.
			if (au.isEilauftrag()) fragmentTyp = SimPurchaseAOFragment.FragmentTyp.EILAUFTRAG;
			else if (au.getTyp().equals("BA")) fragmentTyp = SimPurchaseAOFragment.FragmentTyp.BETRIEBSAUFTRAG;
			else if (au.getTyp().equals("FV")) fragmentTyp = SimPurchaseAOFragment.FragmentTyp.FERTIGUNGSVORSCHLAG;
			else if (au.getTyp().equals("LF")) fragmentTyp = SimPurchaseAOFragment.FragmentTyp.LOHNFERTIGUNGSVORSCHLAG;
			else if (au.getTyp().equals("LB")) fragmentTyp = SimPurchaseAOFragment.FragmentTyp.LIEFERANTENBEISTELLUNG;
			else if (au.getTyp().equals("UV")) fragmentTyp = SimPurchaseAOFragment.FragmentTyp.UMLAGERUNGSVORSCHLAG;

			this.getFragments().listIterator(this.getFragments().size()).add(new SimPurchaseAOFragment(start, end, fragmentTyp, au, ag));
			
			this.setTimeSpan(new TimeSpan(start, end));
		}

	}	
	


}
