/*
 * Timeline object that spans the alternative editor's whole gantt time span, with start time,
 * duration and drag actions all locked so it cannot be moved or resized.
 */
package de.talrarel.simviewer.subview.alternatives;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

/**
 * 
 * Klasse stellt einen Auswahl-Arbeitsgang im Gantt-Chart dar
 *
 */
public class SimAlternateAOSelection extends DefaultTimelineObject<Object> {

	/**
	 * Standard-Konstruktor
	 */
	public SimAlternateAOSelection(){
		
		super(SimAlternativeEditor.getGc().getTimeSpan());
		
		setDurationChangeable(false);
		setStartTimeChangeable(false);

		setDragActions(0);
	}
	
}
