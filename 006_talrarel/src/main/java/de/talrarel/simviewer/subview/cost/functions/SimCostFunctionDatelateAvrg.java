/*
 * Averages the days by which jobs finish late, as a cost to be minimized, using only positive
 * getDiff values in seconds and dividing by the number of jobs the filter admits. getValue returns
 * one job's lateness in days.
 */
package de.talrarel.simviewer.subview.cost.functions;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimResultJob;
import de.talrarel.simmodul.data.AbSimResultSet;
import de.talrarel.simviewer.subview.cost.ISimCostFilter;
import de.talrarel.simviewer.subview.cost.ISimCostFunction;

import java.util.Iterator;

public class SimCostFunctionDatelateAvrg implements ISimCostFunction
{
    @Override
    public CostFunctionType getFunctionType()
    {
        return CostFunctionType.JOB;
    }
    
    @Override
    public String getDescription()
    {        
        return AppSettings.getSetting("MODUL_COST_FUNCTION_DATELATEAVRG_NAME");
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
        
        int anzahl = 0;
        
        for (Iterator<AbSimResultJob> i = ars.getResultjob().values().iterator(); i.hasNext();)
        {
            simResultJob = i.next();

            if (filter == null || filter.matchJob(simResultJob.getJob()))
            {
                // Counted before the lateness check, so early and on-time jobs stay in the divisor
                // and lower the average.
                anzahl++;

                if (simResultJob.getDiff() > 0)
                {
                    erg += (simResultJob.getDiff() / (double) (60 * 60 * 24));
                }
            }
        }
        
        if (anzahl > 0)
        {
            // Mean rounded to two decimals: one job 3 days late and one early give 3 * 100 / 2 =
            // 150, so 1.5; no admitted jobs gives 0 instead of dividing by zero.
            erg = Math.round(erg * 100 / anzahl) / (double) 100;
        }
        else
        {
            erg = 0;
        }

        return erg;
    }
    
    @Override
    public double getValue(AbSimResultSet ars, String auftrag)
    {
        double erg = 0;
        AbSimResultJob simResultJob = ars.getResultjob().get(auftrag);

        if (simResultJob != null)
        {
            if (simResultJob.getDiff() > 0)
            {
                erg = (simResultJob.getDiff() / (double) (60 * 60 * 24));
                // For a single job the result is its lateness alone, and 0 when it is early, on
                // time or unknown.
                erg = Math.round(erg * 100) / (double) 100;
            }
        }

        return erg;
    }
}
