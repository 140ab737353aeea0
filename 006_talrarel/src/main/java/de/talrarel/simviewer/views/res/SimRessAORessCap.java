/*
 * Splits one resource's capacity band into typed fragments over the "res" horizon of dataset "V".
 * The constructor builds them once through createFragments. Capacity entries that overlap the
 * horizon become change points holding the old and new capacity. Each gap between change points
 * gets a fragment whose type depends on this resource's 1-based position among the node's
 * resources: only, last, first or in between. Dashed marks capacity above the resource count, and
 * a trailing fragment runs to the horizon end. The time span is then set to the whole horizon.
 */
package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimCapDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;

import java.util.ArrayList;
import java.util.List;

public class SimRessAORessCap extends DefaultTimelineObject<AbSimRSDaten> implements ISimTLO {
	
	private AbSimRSDaten rs = null;
	private int internalRessId = 0;
	private List<SimRessAORessCapFragment> fragments = null;
	
	public SimRessAORessCap(AbSimRSDaten rs, int internalRessId) {
		super();
		this.rs = rs;
		this.internalRessId = internalRessId;
		this.setUserObject(rs);
		this.setDurationChangeable(false);
		this.setStartTimeChangeable(false);
		this.setDragActions(0);
		this.setSelectable(false);
		this.setInPlaceEditable(false);
		fragments = new ArrayList<SimRessAORessCapFragment>();
		createFragments();
	}
	
	public List<SimRessAORessCapFragment> getFragments() {
		return this.fragments;
	}
	
	private void createFragments() {
		fragments.clear();
		long horizonLeft = SimBasic.getActualDataset("V").getStartHorizont("res");
		long horizonRight = SimBasic.getActualDataset("V").getEndeHorizont("res");		
		List<AbSimCapDaten> capListHorizont = deleteCaplistHorizon(this.rs.getCapList(),horizonLeft,horizonRight);
		// With no capacity entry in the horizon, no fragments are made and the time span is left
		// unchanged.
		if (capListHorizont.size()==0) return;
		
		int tmpInternalRessId = this.internalRessId;
		// The number of resources in the node, read from the cache, decides whether this resource
		// is the only, first or last one.
		int ressNodeCount = ((SimRSDaten)SimRSDaten.getCache().get(this.rs.getId())).getSimRessKapazitaeten().getSimRessNodeKapListSize();
		int startCap = this.rs.getKapazitaet();
		long startT = horizonLeft;
		int fragType = 0;
		List<SimCapDaten> caps = createSimCapDaten(capListHorizont,horizonLeft,horizonRight,startCap);
		int lastCap = startCap;
		// lastCap falls back to the first entry's capacity when every change point was trimmed
		// away at the horizon edges.
		if (caps.size()==0) lastCap = capListHorizont.get(0).getCap();
		SimCapDaten scd = null;
		for (int i=0; i < caps.size(); i++) {
			scd = (SimCapDaten)caps.get(i);		
			boolean dashed = false;
			// Each branch chooses the type only from oldCap and newCap at this change point,
			// compared with the resource count or this resource's own position.
			if (tmpInternalRessId == ressNodeCount && ressNodeCount == 1) {
				//Einzige Ressource des Knotens
				if (scd.oldCap == 0) {
					//Davor war da nix
					if (scd.newCap > 0) {
						//Kapazität bekommen
						fragType = 3;						
					} else {
						//weiterhin keine Kapazität
						fragType = 4;													
					}
				} else if (scd.oldCap > ressNodeCount) {
					//Kapazität über der Anzahl der Ressourcen, gestrichelt darstellen
					dashed = true;
					if (scd.newCap == 0) fragType = 1;
					else fragType = 2;
				} else {
					//Kapazität war wie die Anzahl der Ressourcen
					if (scd.newCap == 0) fragType = 1;
					else fragType = 2;
				}
			} else if (tmpInternalRessId == ressNodeCount) {
				//Letzte Ressource des Knotens
				if (scd.oldCap < ressNodeCount) {
					// For example, for the last of 3 resources, a capacity going from 2 to 3 gives
					// type 5, and 2 to 1 gives type 6.
					if (scd.newCap >= ressNodeCount) {
						fragType = 5;						
					} else {
						fragType = 6;	
					}
				} else if (scd.oldCap > ressNodeCount) {
					//Hier ist Kapazitätsüberfluss
					dashed = true;
					if (scd.newCap < ressNodeCount) fragType = 1;
					else fragType = 2;
				} else {
					//Kapazität war wie die Anzahl der Ressourcen
					if (scd.newCap < ressNodeCount) fragType = 1;
					else fragType = 2;
				}				
			} else if (tmpInternalRessId == 1) {
				//Erste Ressource des Knotens
				if (scd.oldCap == 0) {
					if (scd.newCap > 0) {
						//Kapazität bekommen
						fragType = 3;						
					} else {
						//weiterhin keine Kapazität
						fragType = 4;													
					}
				} else if (scd.oldCap > 1) {
					if (scd.newCap == 0) fragType = 5;
					else fragType = 6;
				} else {
					if (scd.newCap == 0) fragType = 1;
					else fragType = 2;
				}
			} else {
				//Ressource zwischen erster und letzter
				if (scd.oldCap == tmpInternalRessId) {
					if (scd.newCap < tmpInternalRessId) {
						fragType = 1;
					} else {
						fragType = 2;
					}						
				} else if (scd.oldCap > tmpInternalRessId) {
					if (scd.newCap < tmpInternalRessId) {
						//Kapazitätsreduzierung
						fragType = 5;
					} else {
						fragType = 6;
					}						
				} else { //<
					if (scd.newCap >= tmpInternalRessId) {
						fragType = 5;	
					} else {
						fragType = 6;	
					}						
				}
			}
			// Each fragment runs from the previous change, or the horizon start, up to this change
			// and is appended at the end of the list.
			fragments.listIterator(fragments.size()).add(new SimRessAORessCapFragment(this.rs, startT, scd.getDate(), dashed, fragType));
			startT = scd.getDate();
			lastCap = scd.newCap;
		}
		
		//bis zum Ende des Horizonts
		if (startT < horizonRight) {
			boolean dashed = false;
			if (lastCap == 0 && tmpInternalRessId == 1) fragType = 4;
			else if (tmpInternalRessId == ressNodeCount && lastCap > tmpInternalRessId) { fragType = 2; dashed = true; }
			else if (lastCap == tmpInternalRessId) fragType = 2;
			else fragType = 6;
			fragments.listIterator(fragments.size()).add(new SimRessAORessCapFragment(this.rs, startT, horizonRight, dashed, fragType));
		}
		setTimeSpan(new TimeSpan(horizonLeft, horizonRight));
	}
	
	/**
	 * Only entries that overlap the open interval between left and right are kept. With a horizon
	 * of 100–200, an entry 50–100 is dropped and 150–250 is kept.
	 */
	private List<AbSimCapDaten> deleteCaplistHorizon(List<AbSimCapDaten> originCapList, long left, long right) {
		List<AbSimCapDaten> neueCapliste = new ArrayList<AbSimCapDaten>();
		for (AbSimCapDaten cap : originCapList) {
			if (cap.getEnde() <= left) continue;
			if (cap.getStart() >= right) continue;
			neueCapliste.add(cap); 
		}
		return neueCapliste;
	}
	
	/**
	 * Each entry gives two change points: from the initial value to its capacity at the start, and
	 * back to the initial value at the end. Points on the same date are merged, keeping the first
	 * oldCap and the later newCap. For example, with initial value 1, entries 10–20 cap 2 and
	 * 20–30 cap 3 merge at 20 into 2→3. The list must not be empty, because get(0) is read at
	 * once.
	 */
	private List<SimCapDaten> createSimCapDaten(List<AbSimCapDaten> originCapList, long left, long right, int initialValue) {
		List<SimCapDaten> capChanges = new ArrayList<SimCapDaten>();
		for (AbSimCapDaten cap : originCapList) {
			capChanges.add(new SimCapDaten(cap.getStart(), initialValue, cap.getCap()));
			capChanges.add(new SimCapDaten(cap.getEnde(), cap.getCap(), initialValue));
		}
		if (((SimCapDaten)capChanges.get(0)).getDate() < left) ((SimCapDaten)capChanges.get(0)).setDate(left);
		if (((SimCapDaten)capChanges.get(capChanges.size()-1)).getDate() > right) ((SimCapDaten)capChanges.get(capChanges.size()-1)).setDate(right);
		//Clear zweimalig gegebene Ticks
		List<SimCapDaten> cleared = new ArrayList<SimCapDaten>();
		cleared.add((SimCapDaten)capChanges.get(0));
		for (int i=1; i < capChanges.size(); i++) {
			if (((SimCapDaten)capChanges.get(i)).getDate() == ((SimCapDaten)cleared.get(cleared.size()-1)).getDate()) {
				((SimCapDaten)cleared.get(cleared.size()-1)).setNewCap(((SimCapDaten)capChanges.get(i)).getNewCap());
			} else {
				cleared.add((SimCapDaten)capChanges.get(i));
			}
		}
		// Points at or beyond the horizon edges are dropped, because createFragments already
		// starts at horizonLeft and adds the trailing segment up to horizonRight.
		if (((SimCapDaten)cleared.get(cleared.size()-1)).getDate() >= right) cleared.remove((cleared.size()-1));
		if (cleared.size() > 0) {
			if (((SimCapDaten)cleared.get(0)).getDate() <= left) cleared.remove(0);
		}
		return cleared;
	}
	
	/**
	 * One change point: its date, the capacity before it and the capacity after it.
	 */
	class SimCapDaten {
		
		long date = 0;
		int oldCap = 0;
		int newCap = 0;
		
		public SimCapDaten(long date, int oldCap, int newCap) {
			this.date = date;
			this.oldCap = oldCap;
			this.newCap = newCap;
		}

		public long getDate() {
			return this.date;
		}

		public void setDate(long date) {
			this.date = date;
		}

		public int getOldCap() {
			return oldCap;
		}

		public void setOldCap(int oldCap) {
			this.oldCap = oldCap;
		}

		public int getNewCap() {
			return newCap;
		}

		public void setNewCap(int newCap) {
			this.newCap = newCap;
		}
	}
}
