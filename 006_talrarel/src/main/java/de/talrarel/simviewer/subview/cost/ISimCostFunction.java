/*
 * Contract for one cost measure over an AbSimResultSet: its kind (job, machine or whole result),
 * description, measure text, whether lower values are better, a filtered total, and a single value
 * looked up by object key.
 */
package de.talrarel.simviewer.subview.cost;

import de.talrarel.simmodul.data.AbSimResultSet;

public interface ISimCostFunction {
	
	public static enum CostFunctionType {
		JOB,
		MACHINE,
		RESULT
	}

	public CostFunctionType getFunctionType();

	public String getDescription();
	
	public double getValueGesamt(AbSimResultSet resultSet, ISimCostFilter filterObj);
	
	public double getValue(AbSimResultSet resultSet, String objKey);
	
	public String getMeasure();
	
	public boolean isMinimizeFunction();

}
