package de.talrarel.simmodul.basics.interfaces;

/**
 * Node contract that exposes one boolean status through isOk().
 */
public interface ISimOverviewGanttChartNode {

	public boolean isOk();
	
}
