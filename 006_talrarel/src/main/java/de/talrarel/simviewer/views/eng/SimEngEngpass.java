/*
 * Analyses one resource's operations and builds three results from them: time spans of waiting
 * operations, a slice series counting how many of them overlap at each moment, and a series of
 * summed open work over time. The constructor runs the steps in a fixed order. generateWaitTlos
 * fills tloList, and organizeWaitTlos, createEngpassTLO and createWipList all read that list, so
 * it must come first.
 */
package de.talrarel.simviewer.views.eng;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.comparator.SimTimestampComparator;
import de.talrarel.simmodul.basics.objects.SimTimestamp;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Klasse für Analyse der Daten für die Engpassbasislinie 
 */

public class SimEngEngpass
{
	private AbSimRSDaten ress = null;
	
	private SimEngAORess ressEngpass = null;
	
	private List<SimEngAOAg> tloList = null;
		
	private Map<Integer,List<SimEngAOAg>> indexmap = null;
	
	private List<SimEngWipAO> wipList = null;
	
	/**
	 * Largest positive sum seen by createWipList; stays 0 when no interval has open work.
	 */
	private float maxWip = 0;
	
	public SimEngEngpass(AbSimRSDaten pRess)
	{
		ress = pRess;
		
		ressEngpass = new SimEngAORess(ress);
		
		tloList = new ArrayList<SimEngAOAg>();
		
		indexmap = new HashMap<Integer,List<SimEngAOAg>>();
		generateWaitTlos(); // für RS abzuarbeitende Arbeitsgänge gehen
		organizeWaitTlos(); // bestimmter Anzahl an Einlastungen
		createEngpassTLO(); // zählen intern mit
		createWipList();
		
	}

	public SimEngAORess getRessEngpass() 
	{
		return ressEngpass;
	}

	private void createWipList()
	{
		wipList = new ArrayList<SimEngWipAO>();
		float wipSum = 0; // akt. WIP Summe
		long akDate = 0;
		long oldDate = 0;
		
		SimRSDaten ressDaten = ((SimRSDaten)SimRSDaten.getCache().get(ress.getId()));
		
		Collections.sort(tloList,new SimTimestampComparator(false,false,true));
		
		List<SimWipDiffElement> diffList = new ArrayList<SimWipDiffElement>();
		
		for (SimEngAOAg ag : tloList)
		{
			// Each operation adds its open time divided by 3600 at its start and subtracts it at
			// its end. Example: A at 100–200 with 7200 and B at 150–250 with 3600 give +2 at 100,
			// +1 at 150, −2 at 200 and −1 at 250. That yields spans 100–150 at 2.0, 150–200 at 3.0
			// and 200–250 at 1.0, with maxWip 3.0.
			diffList.listIterator(diffList.size()).add(new SimWipDiffElement(ag.getTimeSpan().getStartTime(),
					(float)(((AbSimAgDaten)ag.getUserObject()).getOffeneZeit()/3600.0)));
			diffList.listIterator(diffList.size()).add(new SimWipDiffElement(ag.getTimeSpan().getEndTime(),
					-1*(float)(((AbSimAgDaten)ag.getUserObject()).getOffeneZeit()/3600.0)));
		}
		
		Collections.sort(diffList,new SimWipDiffComparator());
		
		for (SimWipDiffElement diff : diffList)
		{
			akDate = diff.getDate();
			
			// The span ending at this event carries the sum before the event is applied; spans
			// whose sum is not positive are left out.
			if (wipSum > 0)
			{
				if (wipSum>maxWip)
				{
					maxWip = wipSum;
				}
				wipList.add(new SimEngWipAO(ressDaten,new TimeSpan(oldDate,akDate),wipSum));
			}	
			wipSum += diff.getWipDiff();
			oldDate = akDate;
		}		
	}
	
	public Collection<ITimelineObject> getWipTLOs()
	{
		List<ITimelineObject> ret = new ArrayList<ITimelineObject>();
		for (SimEngWipAO wip : wipList)
		{
			ret.add(wip);
		}		
		return ret;
	}
	
	public float getMaxWip()
	{
		return maxWip;
	}

	class SimWipDiffComparator implements Comparator<SimWipDiffElement>
	{
		/**
		 * Orders by date only; Collections.sort is stable, so events with equal dates keep the
		 * order they were added in.
		 */
		public int compare(SimWipDiffElement so1, SimWipDiffElement so2) 
		{
			if (so1.getDate() < so2.getDate())
			{
				return -1;
			} else
			if (so1.getDate() > so2.getDate())
			{
				return 1;
			} else
			{
				return 0;
			}
		}		
	}
	
	class SimWipDiffElement
	{
		private long date = 0;
		
		private float wipDiff = 0;
		
		public SimWipDiffElement(long pDate, float pWipDiff)
		{
			date = pDate;
			wipDiff = pWipDiff;			
		}

		public long getDate() {
			return date;
		}

		public float getWipDiff() {
			return wipDiff;
		}
		
	}
	
	private void generateWaitTlos()
	{
		tloList.clear();
		
		for (AbSimAgDaten ag : ress.getAgMap().keySet())
		{
			long agEnd = ag.getGesamtStart(); 
			// A span runs from the later of the view's horizon start and the operation's wait
			// start up to getGesamtStart. With horizon 100, wait start 150 and end 400 it is
			// 150–400; an end at or before the start drops the operation.
			long drawTimeStart = SimBasic.getActualDataset("V").getStartHorizont("eng");			
			
			if (ag.getStartWartezeit()>drawTimeStart)
			{
				drawTimeStart = ag.getStartWartezeit();
			} 
				
			if ((agEnd - drawTimeStart)>0)
			{
				SimEngAOAg engDummy = new SimEngAOAg(ag);        
				engDummy.setTimeSpan(new TimeSpan(drawTimeStart, agEnd));
				engDummy.getFragments().add(new SimEngAOAgFragment(drawTimeStart, agEnd, SimEngAOAgFragment.FragmentTyp.TL, ag));
				tloList.add(engDummy);
			}
		}
		Collections.sort(tloList,new SimTimestampComparator(true,false,true));
	}
	
	private void organizeWaitTlos()
	{
		getRessEngpass().getFragments().clear();
		
		int index = 0;
				
		indexmap = new HashMap<Integer,List<SimEngAOAg>>();
		
		Collections.sort(tloList, new SimTimestampComparator(false,false,true));
		
		for (SimEngAOAg ak : tloList)
		{			
			boolean indexFound = false;
			while (!indexFound) // so lange akt. Element noch keinen Index hat
			{
				index = 0;				
				while (indexFound==false && index<indexmap.size())
				{
					List<SimEngAOAg> lst = indexmap.get(index);
					Collections.sort(lst,new SimTimestampComparator(false, false, true));
					long zeit = lst.get(lst.size()-1).getTimeSpan().getEndTime();
					
					if (ak.getTimeSpan().getStartTime()>=zeit)
					{
						ak.setLineIndex(index);
						indexmap.get(index).add(ak);
						indexFound = true;
					}					
					index++;
				}				
				
				if (!indexFound)
				{
					ak.setLineIndex(indexmap.size());
					List<SimEngAOAg> lst = new ArrayList<SimEngAOAg>();
					lst.add(ak);
					indexmap.put(indexmap.size(), lst);
					indexFound = true;					
				}				
			}
		}
	}
	
	public Map<Integer,List<SimEngAOAg>> getIndexmap() 
	{
		return indexmap;
	}
		
	class IntegerDesc implements Comparator<Integer>
	{
		public IntegerDesc()
		{
		}

		public int compare(Integer so1, Integer so2) 
		{
			// Reverses natural order, so larger integers sort first.
			if (so1 < so2)
			{
				return 1;
			} else
			if (so1 > so2)
			{
				return -1;
			} else
			{
				return 0;
			}
		}		
	}

	public List<SimEngAOAg> getTloList() 
	{
		return tloList;
	}

	private void createEngpassTLO()
	{
		Collections.sort(tloList,new SimTimestampComparator(false,false,true));
		
		int count = 0; // Anzahl gleichzeitig offener Wartezeiten
		
		List<SimTimestamp> tloList2 = new ArrayList<SimTimestamp>();
		
		for (SimEngAOAg ak : tloList)
		{
			// Starts are marked 1 and ends 0; the sweep below adds or removes one per event.
			tloList2.listIterator(tloList2.size()).add(new SimTimestamp(ak.getTimeSpan().getStartTime(),1,false,false));
			tloList2.listIterator(tloList2.size()).add(new SimTimestamp(ak.getTimeSpan().getEndTime(),0,false,false));			
		}
				
		long oldDate = 0;
		long akDate = 0;
	
		Collections.sort(tloList2,new SimTimestampComparator(false,true,true));
		
		for (SimTimestamp ts : tloList2)
		{
			// Between consecutive distinct timestamps a slice is added with the number of
			// operations open in that interval; equal timestamps produce no slice. With A at
			// 100–200 and B at 150–250 the slices are 100–150 count 1, 150–200 count 2 and 200–250
			// count 1.
			if (oldDate>0)
			{
				akDate = ts.getTimestamp();
				
				if (akDate > oldDate)
				{
					ressEngpass.getFragments().listIterator(ressEngpass.getFragments().size()).add(
							new SimEngAORessFragment(oldDate, akDate, count, ressEngpass));
				}
			}
			if (ts.getOnOff()==1)
			{
				count ++;
			} else
			{
				count --;
			}			
			oldDate = ts.getTimestamp();			
		}
		
		if (tloList2.size()>0)
		{
			// The resource object spans from the first to the last event timestamp; with no
			// operations its span is left unchanged.
			long startDate = tloList2.get(0).getTimestamp();
			long endDate = tloList2.get(tloList2.size()-1).getTimestamp();
			ressEngpass.setTimeSpan(new TimeSpan(startDate, endDate));
		}		
	}
}
