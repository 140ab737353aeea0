/*
 * A timeline object covering the purchase editor chart's whole time span that cannot be moved or
 * resized.
 */
package de.talrarel.simviewer.subview.purchase;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

public class SimPurchaseAOSelection extends DefaultTimelineObject<Object>
{			
	public SimPurchaseAOSelection()
	{
		super(SimPurchaseEditor.getGc().getTimeSpan());
		
		setDurationChangeable(false);
		setStartTimeChangeable(false);
		setDragActions(0);	
	}

	
}
