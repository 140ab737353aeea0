/*
 * Measures how many days jobs finish early, as a cost to be minimized, using only the negative
 * part of each job's getDiff value in seconds. getValueGesamt averages it over the jobs the filter
 * admits and getValue gives it for one job; both return positive days rounded to two decimals.
 */
package de.talrarel.simviewer.subview.cost.functions;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimResultJob;
import de.talrarel.simmodul.data.AbSimResultSet;
import de.talrarel.simviewer.subview.cost.ISimCostFilter;
import de.talrarel.simviewer.subview.cost.ISimCostFunction;

import java.util.Iterator;

public class SimCostFunctionDateearlyAvrg implements ISimCostFunction
{
    @Override
    public CostFunctionType getFunctionType()
    {
        return CostFunctionType.JOB;
    }
    
    @Override
    public String getDescription()
    {        
        return AppSettings.getSetting("MODUL_COST_FUNCTION_DATEEARLYAVRG_NAME");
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
                // Every admitted job joins the divisor, so jobs that finish on time or late lower
                // the average.
                anzahl++;

                if (simResultJob.getDiff() < 0)
                {
                    erg += (simResultJob.getDiff() / (double) (60 * 60 * 24));
                }
            }
        }

        if (anzahl > 0)
        {
            // The sum is negative, so the rounded mean is negated: diffs of -172800 and +86400
            // seconds give -2 days over 2 jobs, -100 after rounding, hence 1.0.
            erg = -1 * Math.round(erg * 100 / anzahl) / (double) 100;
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
            if (simResultJob.getDiff() < 0)
            {
                erg = (simResultJob.getDiff() / (double) (60 * 60 * 24));
                // Negated for the same reason, so a job one day early returns 1.0 and a late or
                // unknown job returns 0.
                erg = -1 * Math.round(erg * 100) / (double) 100;
            }
        }

        return erg;
    }
}
