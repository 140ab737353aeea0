/*
 * Orders SimTimestampEff objects by tsp, rising or falling as chosen. Equal times are ordered by
 * the onOff flag.
 */
package de.talrarel.simviewer.views.eff;

import java.util.Comparator;

public class SimTimestampEffComparator implements Comparator<SimTimestampEff>{


	private boolean asc = true;
	
	public SimTimestampEffComparator( boolean asc) {
		super();
		this.asc = asc;		 
	}
	
	@Override
	public int compare(SimTimestampEff o1, SimTimestampEff o2) {
		 
		// A null on either side counts as equal to anything.
		if (o1 == null || o2 == null){
			return 0;
		}
		
		// With equal times, an event whose onOff is false sorts before one whose onOff is true,
		// whatever asc is. For example, tsp 5 false comes before tsp 5 true.
		if (o1.getTsp() == o2.getTsp()){
			if (o1.isOnOff() == o2.isOnOff()){
				return 0;
			}
			if (o1.isOnOff()){
				return 1;
			}
			return -1; 
		}
		// With asc false the order is reversed: tsp 3 against tsp 7 gives 1, so 7 sorts first.
		if (o1.getTsp() < o2.getTsp() && ! asc){
			return 1;
		}
		if (o1.getTsp() > o2.getTsp() && ! asc){
			return -1;
		}
		if (o1.getTsp() < o2.getTsp() && asc){
			return -1;
		}
		if (o1.getTsp() > o2.getTsp() && asc){
			return 1;
		}
		
		return 0;
	}
}
