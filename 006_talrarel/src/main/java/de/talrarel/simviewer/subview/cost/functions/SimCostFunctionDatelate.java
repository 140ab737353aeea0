/*
 * Totals the days by which jobs finish late, as a cost to be minimized, from the positive part of
 * each job's getDiff value divided by the 86400 seconds of a day. getValueGesamt sums this over
 * the jobs the filter admits and getValue gives one job's share.
 */
package de.talrarel.simviewer.subview.cost.functions;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimResultJob;
import de.talrarel.simmodul.data.AbSimResultSet;
import de.talrarel.simviewer.subview.cost.ISimCostFilter;
import de.talrarel.simviewer.subview.cost.ISimCostFunction;

import java.util.Iterator;

public class SimCostFunctionDatelate implements ISimCostFunction
{
    @Override
    public CostFunctionType getFunctionType()
    {
        return CostFunctionType.JOB;
    }
    
    @Override
    public String getDescription()
    {        
        return AppSettings.getSetting("MODUL_COST_FUNCTION_DATELATE_NAME");
    }
    
    @Override
    public String getMeasure()
    {
        return AppSettings.getSetting("MODUL_COST_MEASURE_DAYS");
    }
    
    @Override
    public boolean isMinimizeFunction()
    {
        return true;
    }
    
    @Override
    public double getValueGesamt(AbSimResultSet ars, ISimCostFilter filter)
    {
        double erg = 0;
        AbSimResultJob simResultJob = null;
        
        for (Iterator<AbSimResultJob> i = ars.getResultjob().values().iterator(); i.hasNext();)
        {
            simResultJob = i.next();

            if (filter == null || filter.matchJob(simResultJob.getJob()))
            {
                // Early or on-time jobs add nothing, and no count is kept, so the result is a
                // plain sum rather than an average.
                if (simResultJob.getDiff() > 0)
                {
                    erg += (simResultJob.getDiff() / (double) (60 * 60 * 24));
                }
            }
        }
        
        // Rounds to two decimals, e.g. 1.234 days becomes 123.4, then 123, then 1.23; with no
        // matching jobs the result stays 0.
        erg = Math.round(erg * 100) / (double) 100;
        return erg;
    }
    
    @Override
    public double getValue(AbSimResultSet ars, String auftrag)
    {
        double erg = 0;
        // A missing order key yields null and so a result of 0.
        AbSimResultJob simResultJob = ars.getResultjob().get(auftrag);

        if (simResultJob != null)
        {
            if (simResultJob.getDiff() > 0)
            {
                erg = (simResultJob.getDiff() / (double) (60 * 60 * 24));
                erg = Math.round(erg * 100) / (double) 100;
            }
        }

        return erg;
    }
}
