/*
 * Marks one time span of a job, keeping the job and its own copies of start and end beside the
 * TimeSpan it extends.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimAuDaten;

public class SimJobAOZoneFragment extends TimeSpan implements ISimTLO {

	private static final long serialVersionUID = 1L;

	private AbSimAuDaten job = null;
	
	private long start = 0, end = 0;
	
	public SimJobAOZoneFragment(AbSimAuDaten job, long start, long end) {
		super(start, end);
		this.job = job;
		
		this.start = start;
		this.end = end;
		
	}

	public AbSimAuDaten getAu() {
		return job;
	}

	/**
	 * Always empty, so no label text.
	 */
	public String getTextForElement()
	{
		return "";
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}
	
	
	
}
