package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.comparator.SimTimestampComparator;
import de.talrarel.simmodul.basics.objects.SimTimestamp;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimCapDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Kapazitten werden eingelesen und zwischengespeichert.
 * 
 * Bekommt der SimRessKapazitaeten einen AgDaten bergeben werden nur Belegungen
 * generiert, die aus fr diesen AgDaten resultieren. Alle anderen werden aus
 * dem Modell ignoriert zum berechnen der Belegungszahlen.
 */
public class SimRessKapazitaeten {
	private AbSimRSDaten ress = null;
	/**
	 * SimRessAO zu dieser Ressource
	 */
	private SimRessAORess simRessAO = null;;

	/**
	 * key = internal Resource
	 * value is SimRessInternalResource with own Capacity and List of AgAos on this SimRessInternalResource
	 */
	private Map<Integer, SimRessInternalResource> simRessInternalResourceMap = null;
	/**
	 * Maximale prozentuale Belegung der Ressource
	 */
	private float internalMaxCapacity = 0.0f;
	/**
	 * Ressource Kapazitt
	 */
	private int capacity = 0;
	
	
	/**
	 * Belegungen aus allen AGs der Ressource
	 * 
	 * @param ress
	 */
	public SimRessKapazitaeten(AbSimRSDaten ress) {
		this.ress = ress;
		this.internalMaxCapacity = 0;
		capacity = this.ress.getKapazitaet();
		this.simRessAO = new SimRessAORess(this.ress);
		this.simRessInternalResourceMap = new HashMap<Integer, SimRessInternalResource>();
		if(capacity > 0) {
			createCapacities();
			//create Overloaded Values
			createOverloadedValues();
		}
	}

	/**
	 * Belegungen nur aus dem bergebenen AG
	 * 
	 * @param ress
	 * @param daten
	 */
	public SimRessKapazitaeten(AbSimRSDaten ress, AbSimAgDaten daten) {
		this.ress = ress;
		this.internalMaxCapacity = 0;
		this.capacity = this.ress.getKapazitaet();
		this.simRessAO = new SimRessAORess(this.ress);
		this.simRessInternalResourceMap = new HashMap<Integer, SimRessInternalResource>();
		if(capacity > 0) {
			createCapacities(daten);
			//create Overloaded Values
			createOverloadedValues();
		}
	}
	
	
	public boolean isOverLoaded() {
		for(int i : this.simRessInternalResourceMap.keySet()) {
			if(this.simRessInternalResourceMap.get(i).isOverloaded()) return true;
		}
		return false;
	}
	
	
	/**
	 * Gibt true zurck wenn 100% Kapazitt berschritten sind
	 * 
	 * @return
	 */
	private boolean paintMultiple() {
		if(100 < this.internalMaxCapacity) return true;
		return false;
	}
	
	/**
	 * @param checkCapacity when true than check Capcaity and overless 1 do not return it
	 * @return the simRessAO
	 */
	public SimRessAORess getSimRessAO(boolean checkCapacity) {
		if(checkCapacity) {
			if(paintMultiple() || capacity > 1) {
				return simRessAO;
			} else {
				return null;
			}
		} else {
			return simRessAO;
		}
	}
	
	/**
	 * Returns an list of SimJobAoAg connected to internal resource 1
	 * 
	 * Node can only have SimJobAoAg
	 * @return
	 */
	public List<SimJobAOAg> getSimJobAOAgList() {
		List<SimJobAOAg> list = new ArrayList<SimJobAOAg>();
		if(!paintMultiple() && capacity == 1) {
			if(simRessInternalResourceMap.get(1) != null) {
				list = simRessInternalResourceMap.get(1).getAoAgList();
			}
		}
		return list;
	}

	/**
	 * Return all nodes for all objects an resource have to do
	 * 
	 * @return
	 */
	public List<SimRessNodeKap<AbSimRSDaten>> getSimRessNodeKapList() {
		List<SimRessNodeKap<AbSimRSDaten>> list = new ArrayList<SimRessNodeKap<AbSimRSDaten>>();
		if(simRessInternalResourceMap.size() > 0) {
			for(int i = 1; i <= simRessInternalResourceMap.size(); i++) {
				SimRessInternalResource internalRess = simRessInternalResourceMap.get(i);
				String orderId = ress.getId()+"_"+i;
				SimRessNodeKap o = (SimRessNodeKap) SimRessNodeKap.getCache().get(orderId);
				if(o == null) {
					list.add(new SimRessNodeKap<AbSimRSDaten>(orderId, internalRess, simRessInternalResourceMap.get(Integer.valueOf(i)).getAoAgList()));
				} else {
					o.updateRessNodeKap(internalRess, simRessInternalResourceMap.get(i).getAoAgList());
					list.add(o);
				}
			}
		}
		return list;
	}
	
	/**
	 * Anzahl der internen Ressourcen, mindestens 1
	 * 
	 * @return
	 */
	public int getSimRessNodeKapListSize() {
		if(simRessInternalResourceMap.size() > 0) {
			return simRessInternalResourceMap.size();
		}
		return 1;
	}

	/**
	 * Einzig der daten Knoten wird genutzt, alle Knoten von anderen AgAos werden ausgeblendet!
	 * 
	 * @param daten
	 * @return
	 */
	public List<SimRessNodeKap<AbSimRSDaten>> getSimRessNodeKapList(AbSimAgDaten daten) {
		List<SimRessNodeKap<AbSimRSDaten>> list = new ArrayList<SimRessNodeKap<AbSimRSDaten>>();
		if(simRessInternalResourceMap.size() > 0) {
			for(int i = 1; i <= simRessInternalResourceMap.size(); i++) {
				SimRessInternalResource internalRess = simRessInternalResourceMap.get(i);
				List<SimJobAOAg> jobAgList = new ArrayList<SimJobAOAg>();
				for(SimJobAOAg x : simRessInternalResourceMap.get(i).getAoAgList()) {
					if(((AbSimAgDaten) x.getUserObject()).getId().equals(daten.getId())) {
						jobAgList.listIterator().add(x);
					}
				}
				if(jobAgList.size() > 0) {
					String orderId2 = daten.getId()+"_"+ress.getId()+"_"+i;
					SimRessNodeKap o = (SimRessNodeKap) SimRessNodeKap.getCache().get(orderId2);
						if(o == null) {
							list.add(new SimRessNodeKap<AbSimRSDaten>(orderId2, internalRess, jobAgList));
						} else {
							o.updateRessNodeKap(internalRess, jobAgList);
							list.add(o);
						}
				}
			}
		}
		return list;
	}
	
	/**
	 * Anlegen aller Kapazitten
	 * 
	 */
	private void createCapacities() {
		// fr alle ags der ressource die belegungen generieren
		Map<AbSimAgDaten, Integer> agAoMap = ress.getAgMap();
		
		//alle aos
		if(agAoMap != null && agAoMap.size() > 0) {
			List<SimTimestamp> timeLine = new ArrayList<SimTimestamp>();
			for(AbSimAgDaten ag : agAoMap.keySet()) {
				if(((SimAgDaten) SimAgDaten.getCache().get(ag.getId())).getTloAgAll() != null) {
					SimTimestamp start = new SimTimestamp(ag.getGesamtStart(), 1, ag.getId());
					SimTimestamp end =new SimTimestamp(ag.getGesamtEndeOhneTL(), 0, ag.getId());
					timeLine.listIterator().add(start);
					timeLine.listIterator().add(end);
				}
			}
			createBelegungen(timeLine, agAoMap);
		}
		
	}
	
	/**
	 * Anlegen der Kapazitten nur fr den bergebenen ag
	 * 
	 */
	private void createCapacities(AbSimAgDaten daten) {
		
		Map<AbSimAgDaten, Integer> agAoMap = new HashMap<AbSimAgDaten, Integer>();
		agAoMap.put(daten, 1);
		
		//alle aos
		if(agAoMap != null && agAoMap.size() > 0) {
			List<SimTimestamp> timeLine = new ArrayList<SimTimestamp>();
			for(AbSimAgDaten ag : agAoMap.keySet()) {
				if(((SimAgDaten) SimAgDaten.getCache().get(ag.getId())).getTloAgAll() != null) {
					SimTimestamp start = new SimTimestamp(ag.getGesamtStart(), 1, ag.getId());
					SimTimestamp end =new SimTimestamp(ag.getGesamtEndeOhneTL(), 0, ag.getId());
					timeLine.listIterator().add(start);
					timeLine.listIterator().add(end);
				}
			}
			createBelegungen(timeLine, agAoMap);
		}
		
	}

	/**
	 * Genutzt in createCapacities.
	 * 
	 * Legt die Belegungsfragmente an; ohne Kapazittsintervalle direkt,
	 * sonst ber die Kapazittsintervalle umgerechnet.
	 * 
	 * @param timeLine
	 * @param agAoMap
	 */
	private void createBelegungen(List<SimTimestamp> timeLine, Map<AbSimAgDaten, Integer> agAoMap) {
		int belegung = 0;// Belegung = Anzahl der gebuchten AGs
		float y1 = 0;//ist der wert der % belegung kap/ress.kap
		// Sorting puts the timeline in time order before the sweep. Each start adds its weight and
		// each end subtracts it, so belegung is the number of overlapping bookings at that moment.
		Collections.sort(timeLine, new SimTimestampComparator(false, true, true));
		long x1 = 0;//return ms
		long x2 = 0;//return ms
		long xMin = 0;
		long xMax = 0;
		for(SimTimestamp ts : timeLine) {
			AbSimAgDaten simAgDaten = ((AbSimAgDaten) AbSimAgDaten.getCache().get(ts.getInternalRef()));
			// Timestamps whose ag is not in the cache or not in agAoMap are skipped and change
			// neither the load nor the covered time span.
			if(simAgDaten == null || agAoMap.get(simAgDaten) == null) {
				continue;
			}
			int ds = agAoMap.get(simAgDaten);
			if(ts.getOnOff() == 1) {
				belegung += ds;
				addAgToSimRessInternalResource(simAgDaten, ds);
			} else {
				belegung -= ds;
			}
			/*
			 * Belegungen anlegen
			 */
			
			x1 = x2;//return ms
			x2 = ts.getTimestamp();
			// No fragment is drawn for a zero-length step, or for the first event after the load
			// fell to zero, because x1 was reset to 0 then.
			if(x1 > 0 && x2 > 0 && x1 < x2) {
				if(ress.getCapList().size() == 0) {
					SimRessAORessFragment f = new SimRessAORessFragment(x1, x2, y1, simRessAO);
					simRessAO.getFragments().add(f);	
				} else {
					//use cap obj
					addCapRelatedFragments(x1, x2, y1);
				}
			}

			/*
			 * Prozentuale Belegung ab diesem Zeitpunkt
			 */
			y1 = (100 * belegung / capacity); 
			/*
			 * Max Capacity wird hinterlegt
			 */
			if(internalMaxCapacity < y1) {
				internalMaxCapacity = y1;
			}
			
			// When no booking is active, the next event starts a new stretch, so no idle gap is
			// drawn as a fragment.
			if(belegung == 0) {
				x1 = 0;
				x2 = 0;
			}
			
			/*
			 *  Timespan bestimmen
			 */
			if(xMin == 0) xMin = ts.getTimestamp();
			if(ts.getTimestamp() < xMin) xMin  = ts.getTimestamp();
			if(xMax < ts.getTimestamp()) xMax = ts.getTimestamp();
			
		}
		
		SimLoggingManager.logInfo("SimRessKapazitaeten  createCapacities  size: "+simRessAO.getFragments().size(), 2);
		
		// With an empty timeline the span is 0..0.
		TimeSpan ts = new TimeSpan(xMin, xMax);
		simRessAO.setTimeSpan(ts);
	}

	
	private void addCapRelatedFragments(long x1, long x2, float y1) {
		for(SimRessCap cap : createCapList(x1, x2)) {
			/*
			 * Belegung auf die im Intervall gltige Kapazitt umrechnen
			 */
			if(cap.cap > 0) { 
				// This scales the percentage to the capacity valid in the interval. For example,
				// capacity 4 with interval cap 2 and y1 50 gives 100. Intervals with cap 0 are
				// skipped, so nothing is divided by zero.
				float capY = Math.round((float) capacity / cap.cap * y1);
				SimRessAORessFragment f = new SimRessAORessFragment(cap.start, cap.end, capY, simRessAO);
				simRessAO.getFragments().add(f);	
			}
		}
	}
	
	/**
	 * Verteilt den ag auf die internen Ressourcen; passt er in keine vorhandene,
	 * wird eine neue interne Ressource angelegt.
	 * 
	 * @param daten
	 * @param ds
	 */
	private void addAgToSimRessInternalResource(AbSimAgDaten daten, int ds) {
		
		// Each of the ds units is placed separately. It goes into the first internal resource
		// whose addAg accepts it, otherwise a new one is created. Indices therefore stay 1..size
		// with no gaps, which the loops over 1..size rely on.
		for(int i = 1; i <= ds; i++) {
			boolean add = false;
			for(int j = 1; j <= simRessInternalResourceMap.size(); j++) {
				SimRessInternalResource ressInternal = simRessInternalResourceMap.get(j);
				if(!add) add = ressInternal.addAg(daten, i, ds);
			}
			if(!add) {
				int nextIndex = simRessInternalResourceMap.size() + 1;
				SimRessInternalResource ressInternal = new SimRessInternalResource(nextIndex, this.ress);
				ressInternal.addAg(daten, i, ds);
				simRessInternalResourceMap.put(nextIndex, ressInternal);
			}
		}
	}
	
	
	private void createOverloadedValues() {
		for(Integer i : this.simRessInternalResourceMap.keySet()) {
			if(this.simRessInternalResourceMap.get(i).getRess().getCapList().size() > 0) {
				this.simRessInternalResourceMap.get(i).setOverloaded(nodeKapIsOverCapacity(i, this.simRessInternalResourceMap.get(i).getRess().getCapList(), this.simRessInternalResourceMap.get(i).getAoAgList(), this.simRessInternalResourceMap.get(i).getRess().getKapazitaet()));
			} else {
				// Without capacity intervals, an internal resource is overloaded when its index is
				// larger than the resource capacity. For example, capacity 2 marks index 3 and
				// above.
				if(i > this.simRessInternalResourceMap.get(i).getRess().getKapazitaet()) {
					this.simRessInternalResourceMap.get(i).setOverloaded(true);
				} else {
					this.simRessInternalResourceMap.get(i).setOverloaded(false);
				}
			}
		}
	}
	
	/**
	 * Prueft, ob ein AG der internen Ressource prio ausserhalb der
	 * verfuegbaren Zeitraeume liegt.
	 * 
	 * @param prio
	 * @param capList
	 * @param aoAgList
	 * @param kap
	 * @return
	 */
	private boolean nodeKapIsOverCapacity(int prio, List<AbSimCapDaten> capList, List<SimJobAOAg> aoAgList, int kap) {
		// An empty list never counts as overloaded.
		if(aoAgList == null || aoAgList.size() == 0) return false;
		long start = ((AbSimAgDaten) aoAgList.get(0).getUserObject()).getGesamtStart();
		long ende = ((AbSimAgDaten) aoAgList.get(0).getUserObject()).getGesamtEndeOhneTL();
		for(SimJobAOAg jobAoAg : aoAgList) {
			if(((AbSimAgDaten) jobAoAg.getUserObject()).getGesamtStart() < start) start = ((AbSimAgDaten) jobAoAg.getUserObject()).getGesamtStart();
			if(((AbSimAgDaten) jobAoAg.getUserObject()).getGesamtEndeOhneTL() > ende) ende = ((AbSimAgDaten) jobAoAg.getUserObject()).getGesamtEndeOhneTL();
		}
		// The available spans are only computed over the combined range from the earliest start to
		// the latest end of the ags on this internal resource.
		List<TimeSpan> tsList = createAvailableTimespanList(kap, prio, capList, start, ende);
		//Jetzt gehen wir die liste der ags durch
		boolean host = false;
		for(SimJobAOAg jobAoAg : aoAgList) {
			host = false;
			for(TimeSpan ts : tsList) {
				if(((AbSimAgDaten) jobAoAg.getUserObject()).getGesamtStart() >= ts.getStartTime() && ((AbSimAgDaten) jobAoAg.getUserObject()).getGesamtEndeOhneTL() <= ts.getEndTime()) {
					host = true;
					break;
				}
			}
			// An ag is not covered unless one single available span contains its whole duration.
			// Being split across spans is not enough.
			if(!host) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Ermittelt die Zeitraeume zwischen timeStart und timeEnde, in denen die
	 * interne Ressource prio verfuegbar ist; aneinandergrenzende Zeitraeume
	 * werden zusammengefasst.
	 * 
	 * @param capa
	 * @param prio
	 * @param capList
	 * @param timeStart
	 * @param timeEnde
	 */
	private List<TimeSpan> createAvailableTimespanList(int capa, int prio, List<AbSimCapDaten> capList, long timeStart, long timeEnde) {
		List<TimeSpan> tsList = new ArrayList<TimeSpan>();
		
		for(long i = timeStart; i < timeEnde; ) {	
			long nextAvailableStart = getNextAvailableStart(capa, prio, capList, i);
			// The loop stops when no further start is found before timeEnde. The resulting spans
			// are ascending and clipped to timeEnde.
			if(nextAvailableStart == -1 || nextAvailableStart >= timeEnde) return tsList;
			i = nextAvailableStart;				
			
			//
			// Timespan enden bestimmen
			//
			long nextAvailableEnde = getNextAvailableEnde(capa, prio, capList, i+1);
			if(nextAvailableEnde == -1 || nextAvailableEnde > timeEnde) nextAvailableEnde = timeEnde;
			
				
			if(tsList.size() == 0) {
				tsList.add(new TimeSpan(i, nextAvailableEnde));
			//prfen ob die letzte endzeit gleich dem aktuell gefundenen start ist
			} else if(tsList.get(tsList.size()-1).getEndTime() == i) {
				// zusammenfuegen --> die bisherige Liste ohne den letzten plus neue zeitspan mit endzeit nextAvailableEnde
				TimeSpan tsNew = new TimeSpan(tsList.get(tsList.size()-1).getStartTime(), nextAvailableEnde);
				tsList.remove(tsList.size()-1);
				tsList.add(tsNew);
			} else {
				tsList.add(new TimeSpan(i, nextAvailableEnde));
			}
			
			//endzeit ist neue startzeit i
			i = nextAvailableEnde;
	
		}
		return tsList;
	}
	
	/**
	 * Liefert den naechsten Zeitpunkt ab i, an dem die interne Ressource prio
	 * verfuegbar ist, oder -1.
	 * 
	 * @param capa
	 * @param prio
	 * @param capList
	 * @param i
	 * @return
	 */
	private long getNextAvailableStart(int capa, int prio, List<AbSimCapDaten> capList, long i) {
		// When prio is within the base capacity, the internal resource is available everywhere
		// except in intervals whose cap falls below prio. Those are skipped recursively from their
		// end.
		if(prio <= capa) {
			AbSimCapDaten capDaten = null;
			for(AbSimCapDaten c : capList) {
				if(i >= c.getStart() && i < c.getEnde()) {
					if(c.getCap() < prio) {
						capDaten = c;
						break;
					}
				}
			}			
			//wenn start im intervall kleiner prio, dann ab dessen ende weitersuchen
			if(capDaten != null) {
				return getNextAvailableStart(capa, prio, capList, capDaten.getEnde());
			} else {
				return i;
			}
			
		} else {
			//prio nur verfuegbar in intervallen mit cap >= prio
			AbSimCapDaten capDaten = null;
			for(AbSimCapDaten c : capList) {
				if(i >= c.getStart() && i < c.getEnde()) {
					if(c.getCap() >= prio) {
						capDaten = c;
						break;
					}
				}
			}
			if(capDaten != null) {
				return i;
			} else {
				//finde start des naechsten passenden intervalls
				for(AbSimCapDaten c : capList) {
					if(c.getStart() > i) {
						if(c.getCap() >= prio) {
							capDaten = c;
							break;
						}
					}
				}
				
			}	
			if(capDaten != null) {
				return capDaten.getStart();
			} else {
				return -1;
			}
		}	
	}
	

	/**
	 * Liefert das Ende der Verfuegbarkeit der internen Ressource prio ab i,
	 * oder -1 wenn kein Ende gefunden wird.
	 * 
	 * @param capa
	 * @param prio
	 * @param capList
	 * @param i
	 * @return
	 */
	private long getNextAvailableEnde(int capa, int prio, List<AbSimCapDaten> capList, long i) {
		if(prio <= capa) {
			AbSimCapDaten capDaten = null;
			for(AbSimCapDaten c : capList) {
				if(i >= c.getStart() && i < c.getEnde()) {
					if(c.getCap() < prio) {
						capDaten = c;
						break;
					}
				}
			}
			// Inside a reducing interval, availability ends right at i.
			if(capDaten != null) {
				return i;
			} else {
				//finde ende 
				for(AbSimCapDaten c : capList) {
					if(i >= c.getStart() && i < c.getEnde()) {
						if(c.getCap() >= prio) {
							capDaten = c;
							break;
						}
					}
				}
			}	
			// Otherwise availability runs to the end of a covering interval with cap >= prio, or
			// up to the start of the next interval that is too small.
			if(capDaten != null) {
				return capDaten.getEnde();
			} else {
				for(AbSimCapDaten c : capList) {
					if(c.getStart() > i) {
						if(c.getCap() < prio) {
							capDaten = c;
							break;
						}
					}
				}
			}	
			if(capDaten != null) {
				return capDaten.getStart();
			} else {
				return -1;
			}
			
		} else {
			//solange i in einem intervall mit cap >= prio liegt, ab dessen ende weitersuchen
			AbSimCapDaten capDaten = null;
			for(AbSimCapDaten c : capList) {
				if(i >= c.getStart() && i < c.getEnde()) {
					if(c.getCap() >= prio) {
						capDaten = c;
						break;
					}
				}
			}
			if(capDaten != null) {
				// A run of back-to-back intervals with cap >= prio counts as one availability,
				// which ends at the first point not covered.
				return getNextAvailableEnde(capa, prio, capList, capDaten.getEnde());
			} else {
				return i;
			}
		}	
	}
	
	
	
	class SimRessCapDaten {
		/**
		 * Zeitpunkt des Kapazitaetswechsels in ms
		 */ 
		long date = 00000;
		/**
		 * old Capacity of start, new capacity at end 
		 */
		int oldCap = 0;
		int newCap = 0;
		
		public SimRessCapDaten(long date, int oldCap, int newCap) {
			this.date = date;
			this.oldCap = oldCap;
			this.newCap = newCap;
		}

		public long getDate() {
			return date;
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
	
	class SimRessCap {
		private long start = 0;
		private long end = 0;
		private int cap = 0;
		
		public SimRessCap(long start, long end, int cap) {
			this.start = start;
			this.end = end;
			this.cap = cap;
		}
	}
	
	/**
	 * Teilt den Zeitraum x1 bis x2 in Abschnitte mit der jeweils gltigen Kapazitt auf.
	 * 
	 * @param x1
	 * @param x2
	 * @return
	 */
	private List<SimRessCap> createCapList(long x1, long x2) {
		List<SimRessCap> simCapList = new ArrayList<SimRessCap>();
		//ueberschneidet die kapliste den zeitraum
		if(!(ress.getCapList().get(0).getStart() >= x2 || ress.getCapList().get(ress.getCapList().size()-1).getEnde() <= x1)) {
		//zeitraum liegt ganz in einem intervall
		for(AbSimCapDaten c : ress.getCapList()) {
			if(c.getStart() <= x1 && c.getEnde() >= x2) {
				simCapList.add(new SimRessCap(x1, x2, c.getCap()));
				return simCapList;
			}
		}
		
		//zeitraum liegt ganz in einer luecke zwischen zwei intervallen
		for(int i = 1; i < ress.getCapList().size(); i++) {
			AbSimCapDaten capPrev = ress.getCapList().get(i-1);
			AbSimCapDaten capPlusOne = ress.getCapList().get(i);
			// A period lying completely between two intervals uses the base capacity.
			if(capPrev.getEnde() <= x1 && capPlusOne.getStart() >= x2) {
				simCapList.add(new SimRessCap(x1, x2, capacity));
				return simCapList;
			}
		}
		
		List<SimRessCapDaten> liste = createSimRessCapDaten(deleteCaplistHorizon(ress.getCapList(), x1, x2), x1, x2, ress.getKapazitaet());
		if(liste.size() == 0) {
			simCapList.add(new SimRessCap(x1, x2, capacity));
			return simCapList;
		} else if(liste.get(0).date > x1) {
			//erster wechsel liegt nach x1
			simCapList.add(new SimRessCap(x1, liste.get(0).date, liste.get(0).oldCap));
		}
		
		for(int i = 1; i < liste.size(); i++) {
			SimRessCapDaten datPrev = liste.get(i-1);
			SimRessCapDaten datPlusOne = liste.get(i);
			
			simCapList.add(new SimRessCap(datPrev.date, datPlusOne.date, datPlusOne.oldCap));
		}
		if(liste.get(liste.size()-1).date < x2) {
			//letzter wechsel bis zum ende
			simCapList.add(new SimRessCap(liste.get(liste.size()-1).date, x2, liste.get(liste.size()-1).newCap));
		}
		
		} else {
		simCapList.add(new SimRessCap(x1, x2, capacity));
		return simCapList;
		}
		return simCapList;
	}
	
	private List<AbSimCapDaten> deleteCaplistHorizon(List<AbSimCapDaten> list, long x1, long x2) {
		List<AbSimCapDaten> arr = new ArrayList<AbSimCapDaten>();
		for(AbSimCapDaten c : list) {
			if( !(c.getEnde() <= x1 || c.getStart() >= x2)) {
				arr.add(c);
			}
		}
		return arr;
	}
	
	/**
	 * Erzeugt die Kapazitaetswechsel (Zeitpunkt, alte und neue Kapazitaet) der
	 * Intervalle; Wechsel am selben Zeitpunkt werden zusammengefasst, Wechsel
	 * an oder ausserhalb von x1 und x2 entfallen.
	 * 
	 * @param deleteCaplistHorizon
	 * @return
	 */
	private List<SimRessCapDaten> createSimRessCapDaten(List<AbSimCapDaten> deleteCaplistHorizon, long x1, long x2, int basis) {
		List<SimRessCapDaten> liste = new ArrayList<SimRessCapDaten>();
		for(AbSimCapDaten c : deleteCaplistHorizon) {
			// Each interval gives two changes: entering it moves from basis to its cap, and
			// leaving it moves back to basis.
			liste.add(new SimRessCapDaten(c.getStart(), basis, c.getCap()));
			liste.add(new SimRessCapDaten(c.getEnde(), c.getCap(), basis));
		}
		//anfang und ende auf den zeitraum kappen
		if(liste.get(0).getDate() < x1) {
			liste.get(0).setDate(x1);
		}
		if(liste.get(liste.size()-1).getDate() > x2) {
			liste.get(liste.size()-1).setDate(x2);
		}
		List<SimRessCapDaten> liste2 = new ArrayList<SimRessCapDaten>();
		liste2.add(liste.get(0));
		
		for(int i = 1; i < liste.size(); i++) {
			//wenn ein datum mit dem vorgaenger der liste2 gleich ist
			if(liste.get(i).getDate() == liste2.get(liste2.size()-1).getDate()) {
				liste2.get(liste2.size()-1).setNewCap(liste.get(i).getNewCap());
			} else {
				//anhaengen
				liste2.add(liste.get(i));
			}
		}
		// Changes at or beyond x2 and at or before x1 are dropped, because the caller adds the
		// edge pieces itself.
		if(liste2.get(liste2.size()-1).getDate() >= x2) {
			liste2.remove(liste2.size()-1);
		}
		
		if(liste2.size() > 0) {
			if(liste2.get(0).getDate() <= x1) {
				liste2.remove(0);
			}
		}
		
		return liste2;
	}
}
