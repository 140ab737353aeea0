/*
 * Builds a fixed, non-editable timeline object for a job that spans the whole job horizon of the
 * current dataset. It holds zero, one or two zone fragments: one from the horizon start up to the
 * job's range start, and one from its range end to the horizon end. The fragments are built once,
 * in the constructor.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimAuDaten;

import java.util.ArrayList;
import java.util.List;

public class SimJobAOZone extends DefaultTimelineObject<AbSimAuDaten> implements ISimTLO {

	private List<SimJobAOZoneFragment> fragments = null;
	
	private AbSimAuDaten job = null;
	
	private int internalRessId = 0;

	public SimJobAOZone(AbSimAuDaten job) {
		super();
		
		this.job = job;
		setUserObject(job);

		setDurationChangeable(false);
		setStartTimeChangeable(false);
		setDragActions(0);
		
		setInPlaceEditable(false);

		
		fragments = new ArrayList<SimJobAOZoneFragment>();
		
		createFragments();
	}
	
	public List<SimJobAOZoneFragment> getFragments() 
	{		
		return fragments;
	}

	private void createFragments()
	{
		fragments.clear();

		long jobStart = SimBasic.getActualDataset("V").getStartHorizont("job");
		long jobEnd = SimBasic.getActualDataset("V").getEndeHorizont("job");

		//Fragmente je nach Einteilung bestimmen:	
		if (job.getBereichsstart() > 0 && job.getBereichsstart() > jobStart)
		{
			// Skipped when the range start is 0 or at or before the horizon start; e.g. horizon
			// 100..500 with range start 200 adds 100..200.
			fragments.listIterator(fragments.size()).add ( new SimJobAOZoneFragment (job, jobStart, job.getBereichsstart()) );
		}

		if (job.getBereichsende() > 0 && job.getBereichsende() < jobEnd)
		{
			// Same rule at the end: range end 400 in that horizon adds 400..500.
			fragments.listIterator(fragments.size()).add ( new SimJobAOZoneFragment(job,  job.getBereichsende(), jobEnd));
		}


		setTimeSpan(new TimeSpan (jobStart, jobEnd));

	}
	
}
