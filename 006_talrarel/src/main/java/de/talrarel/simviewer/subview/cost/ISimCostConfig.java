/*
 * Configuration contract giving the cost table its column names, column count, minimum column
 * width and getMaxZeilen limit.
 */
package de.talrarel.simviewer.subview.cost;

public interface ISimCostConfig {
	
	public String[] getColNames();
	public int getColCount();
	public int getColumnMinWidth();
	public int getMaxZeilen();
	
}
