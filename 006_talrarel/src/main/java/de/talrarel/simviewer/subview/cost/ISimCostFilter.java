/*
 * Predicate contract passed to ISimCostFunction.getValueGesamt to decide which jobs (AbSimAuDaten)
 * and which machines or queues (AbSimRSDaten) a total includes.
 */
package de.talrarel.simviewer.subview.cost;

import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;

public interface ISimCostFilter {
	
	public boolean matchJob(AbSimAuDaten filterObj);
	
	public boolean matchMachine(AbSimRSDaten filterObj);
	
	public boolean matchQueue(AbSimRSDaten filterObj);
	
}
