/*
 * Assigns operation (AG) bookings to one internal resource lane and builds Gantt display objects
 * for them. addAg accepts an AG only if it does not start before the end of the last accepted one,
 * and records where it sits in its split sequence. lastTime and lastStartTime carry the lane's
 * fill state from one call to the next. getAoAgList then walks the split objects of each recorded
 * AG that use this lane's resource and builds one SimJobAOAg per split through createTLO.
 */
package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAgDatenSplit;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment.FragmentTyp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimRessInternalResource {
	
	/**
	 * Ordnet Belegungen von AGs dem internen Ressourcen-Objekt zu. 
	 */
	
	private int id=0; 
	/**
	 * Used as the lookup key in each split's parallel resource map, so only splits that book this
	 * exact resource are shown on this lane.
	 */
	private AbSimRSDaten ress=null;
	private long lastTime=0; // Letzte Belegungs Zeit
	private long lastStartTime=0; // Letzter Start Zeit
	/**
	 * Keyed by AG, so adding the same AG again overwrites its type. HashMap iteration means
	 * getAoAgList returns objects in no particular order.
	 */
	private Map<AbSimAgDaten,Integer> agMap =new HashMap<AbSimAgDaten,Integer>();  // AG + Type 0/1/2/3 single/start/middle/end
	private boolean overloaded=false;
	
	public SimRessInternalResource(int id, AbSimRSDaten ress) {
		this.id=id;
		this.ress=ress;
		this.lastTime=0;
		this.lastStartTime=0;
		this.agMap=new HashMap<AbSimAgDaten,Integer>();
	}
	
	/**
	 * Fuegt einen AG der internen Ressource hinzu, sofern er nicht vor der
	 * letzten Belegung beginnt.
	 * @param parAgDaten hinzuzufuegender AG
	 * @param activeSplitIndex Index des aktuellen Splits (ab 1)
	 * @param gesamtSplits Anzahl aller Splits
	 * @return true, wenn der AG hinzugefuegt wurde
	 */
	
	public boolean addAg(AbSimAgDaten parAgDaten, int activeSplitIndex, int gesamtSplits ) {
	   boolean retValue=false;
	   // Accepts an AG that starts at or after lastTime. It also accepts a zero-length AG that
	   // starts exactly where the last accepted AG started. Example: the last accepted AG ran
	   // 90–100, so lastTime is 100 and lastStartTime is 90. A 100–120 AG passes, a 95–110 AG is
	   // rejected, and a 90–90 AG passes.
	   if ((this.lastTime<=parAgDaten.getGesamtStart()) || 
	       (parAgDaten.getGesamtStart()==parAgDaten.getGesamtEndeOhneTL() && this.lastStartTime==parAgDaten.getGesamtStart())) {  
		  retValue=true; 
		  int agFragType=0;
		  // Maps the split position to a type. With 3 splits, index 1 gives 1, index 2 gives 2 and
		  // index 3 gives 3. A single split gives 0, and so does index 0 with more than one split.
		  if (gesamtSplits==1) { 
			  agFragType=0; // single type
		  } else {
			  if (activeSplitIndex==1 && gesamtSplits>1) { agFragType=1; }; // start type
			  if (activeSplitIndex==gesamtSplits) { agFragType=3; }; // end type
			  if (activeSplitIndex>1 && activeSplitIndex<gesamtSplits) { agFragType=2; }; // middle type
		  };	
		  this.agMap.put(parAgDaten,agFragType);
		  // Always overwritten with the accepted AG's values. After a zero-length AG at 90 is
		  // accepted, lastTime drops from 100 to 90.
		  this.lastTime=parAgDaten.getGesamtEndeOhneTL();
		  this.lastStartTime=parAgDaten.getGesamtStart();
	   };
	   return retValue;
	};
	
	public List<SimJobAOAg> getAoAgList() {
		List<SimJobAOAg> tmpList=new ArrayList<SimJobAOAg>();
		/**
		 * Alle Split-Objekte der AGs heraussuchen, die diese Ressource belegen.
		 */
		for (AbSimAgDaten agKey:this.agMap.keySet()) {
			// Every split of the AG that books this resource becomes its own display object. All
			// of them carry the AG-level type stored in agMap, not a per-split type.
			for (AbSimAgDatenSplit sameSplitObjekt:agKey.getAgSplitMap().keySet()) { 
			     if (sameSplitObjekt.getParallelRessMap().containsKey(this.ress)) {
			    	 SimJobAOAg tmpAgObjekt=createTLO(sameSplitObjekt,this.agMap.get(agKey));
			    	 // createTLO returns null when the cached AG has no TLO object, and such
			    	 // splits are left out.
			    	 if (tmpAgObjekt!=null) {
			    	    tmpList.add(tmpAgObjekt);
			    	 };  
			     };
			};
		};		
		return tmpList;
	};
	
	/**
	 *  
	 *  AO AG erstellen, Fragmente aus dem TLO AG uebernehmen
	 *  und Start/Ende setzen
	 *  
	 */
	
    private SimJobAOAg createTLO(AbSimAgDatenSplit currAgSplitObjekt, int aoAgType) {
    	
    	// Die berechneten Daten werden ueber den Cache der SimAgDaten geholt
    	SimJobAOAg tmpAgObjekt=null;
    	// Looks up the precomputed display data by the AG's id. The cached value is cast to
    	// SimAgDaten.
    	SimAgDaten currSimAgDaten = (SimAgDaten) SimAgDaten.getCache().get(currAgSplitObjekt.getAg().getId());
        SimJobAOAg currAgTloAll=currSimAgDaten.getTloAgAll();
		if (currAgTloAll!=null) {
	        tmpAgObjekt=new SimJobAOAg(currAgSplitObjekt.getAg(),aoAgType);	// Erzeugtes AO Objekt
	        // Copies only fragments of the six listed types, keeping their order. Adding through a
	        // list iterator at size() appends to the end. The fragment objects themselves are
	        // shared with the cached TLO object, not duplicated.
	        for (SimJobAOAgFragment agFrag:currAgTloAll.getFragments()) {
	        	
		        if (agFrag.getFragmentType()==FragmentTyp.RUEST) {
		        	tmpAgObjekt.getFragments().listIterator(tmpAgObjekt.getFragments().size()).add(agFrag);
		        };
		        if (agFrag.getFragmentType()==FragmentTyp.WORK) {
		        	tmpAgObjekt.getFragments().listIterator(tmpAgObjekt.getFragments().size()).add(agFrag);
		        };
		        
		        if (agFrag.getFragmentType()==FragmentTyp.OVERLAP) {
		        	tmpAgObjekt.getFragments().listIterator(tmpAgObjekt.getFragments().size()).add(agFrag);
		        };
		        if (agFrag.getFragmentType()==FragmentTyp.SPLIT) {
		        	tmpAgObjekt.getFragments().listIterator(tmpAgObjekt.getFragments().size()).add(agFrag);
		        };		        
		        if (agFrag.getFragmentType()==FragmentTyp.NOSIM) {
		        	tmpAgObjekt.getFragments().listIterator(tmpAgObjekt.getFragments().size()).add(agFrag);
		        };
		        if (agFrag.getFragmentType()==FragmentTyp.SETUP) {
		        	tmpAgObjekt.getFragments().listIterator(tmpAgObjekt.getFragments().size()).add(agFrag);
		        };	
	        };
	        
	        // Applies the same type filter and append to the list of fragments without timetables.
	        for (SimJobAOAgFragment agFrag:currAgTloAll.getFragmentsWithoutTimetables()) {
		        if (agFrag.getFragmentType()==FragmentTyp.RUEST) {
		        	tmpAgObjekt.getFragmentsWithoutTimetables().listIterator(tmpAgObjekt.getFragmentsWithoutTimetables().size()).add(agFrag);
		        };
		        if (agFrag.getFragmentType()==FragmentTyp.WORK) {
		        	tmpAgObjekt.getFragmentsWithoutTimetables().listIterator(tmpAgObjekt.getFragmentsWithoutTimetables().size()).add(agFrag);
		        };		        
		        if (agFrag.getFragmentType()==FragmentTyp.OVERLAP) {
		        	tmpAgObjekt.getFragmentsWithoutTimetables().listIterator(tmpAgObjekt.getFragmentsWithoutTimetables().size()).add(agFrag);
		        };
		        if (agFrag.getFragmentType()==FragmentTyp.SPLIT) {
		        	tmpAgObjekt.getFragmentsWithoutTimetables().listIterator(tmpAgObjekt.getFragmentsWithoutTimetables().size()).add(agFrag);
		        };		        
		        if (agFrag.getFragmentType()==FragmentTyp.NOSIM) {
		        	tmpAgObjekt.getFragmentsWithoutTimetables().listIterator(tmpAgObjekt.getFragmentsWithoutTimetables().size()).add(agFrag);
		        };
		        if (agFrag.getFragmentType()==FragmentTyp.SETUP) {
		        	tmpAgObjekt.getFragmentsWithoutTimetables().listIterator(tmpAgObjekt.getFragmentsWithoutTimetables().size()).add(agFrag);
		        };	
	        };
	        
	        /**
	         *  Ende: Split-Ende falls gesetzt, sonst AG-Ende; mindestens Split-Start
	         * 
	         */  	        
	        long currStart=currAgSplitObjekt.getAg().getGesamtEndeOhneTL();
	        // The end is the split's own end if it is positive, otherwise the AG's end without TL.
	        // It is then raised to at least the split start. Example: a split 50–0 in an AG ending
	        // 40 gives end 40, which is raised to 50, an empty span.
	        if (currAgSplitObjekt.getEnde()>0) {
	        	currStart=currAgSplitObjekt.getEnde();
	        };
	    	if (currStart<currAgSplitObjekt.getStart()) {
	    		currStart=currAgSplitObjekt.getStart();
	    	};	        
	    	
	    	// Zeit Objekt wird aus dem Split Objekt erzeugt
	    	TimeSpan tmpTs = new TimeSpan(currAgSplitObjekt.getStart(),currStart);
	    	// The span runs from the split start to the computed end, so each split is drawn over
	    	// its own interval.
	    	tmpAgObjekt.setTimeSpan(tmpTs);
		};		
		return tmpAgObjekt;
	 };	
	 
	public int getId() {
		return id;
	}

	public AbSimRSDaten getRess() {
		return ress;
	}
	
	/**
	 * Only stored and returned here. Nothing in this class sets or reads it while allocating.
	 */
	public boolean isOverloaded() {
		return overloaded;
	}

	public void setOverloaded(boolean overloaded) {
		this.overloaded = overloaded;
	}
	
};
