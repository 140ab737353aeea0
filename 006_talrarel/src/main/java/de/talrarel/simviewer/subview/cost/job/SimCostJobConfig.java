/*
 * Supplies the job cost table's three header texts, read from the settings when an instance is
 * created, their count, a minimum column width of 100 and a row count equal to the number of
 * cached SimCostJobDaten entries.
 */
package de.talrarel.simviewer.subview.cost.job;

import de.talrarel.settings.AppSettings;
import de.talrarel.simviewer.subview.cost.ISimCostConfig;

public class SimCostJobConfig implements ISimCostConfig
{
    ///Attribute///////////////
	private String[] colNames = {AppSettings.getSetting("MODUL_COST_LB_HEADER_ZIELTERMIN"), AppSettings.getSetting("MODUL_COST_LB_HEADER_AUFTRAGSENDE"), AppSettings.getSetting("MODUL_COST_LB_HEADER_DIFFERENZ")};
    
	@Override
	public String[] getColNames()
	{
		return colNames;
	}
	
	@Override
	public int getColCount()
	{
		return colNames.length;
	}
    
    @Override
    public int getColumnMinWidth()
    {
        return 100;
    }
    
    @Override
    public int getMaxZeilen()
    {
        return SimCostJobDaten.getCache().size();
    }
}
