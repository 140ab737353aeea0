package de.talrarel.simmodul.basics.gui;

/**
 * The program's renderer for the dateline of its Gantt charts, registered with
 * Dateline.setDatelineRenderer for the TimeGranularityDatelineModel. The dateline paints its
 * cells itself; colours and font come from the dateline settings made in SimComponentFactory.
 */
public class SimDatelineRenderer {

	/**
	 * There are no fields or methods, so construction does nothing beyond Object.
	 */
	public SimDatelineRenderer() {
		super();
	}

}
