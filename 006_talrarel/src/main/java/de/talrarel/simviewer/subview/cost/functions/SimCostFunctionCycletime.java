/*
 * Computes the cycle time of jobs in days from each job's getFbusy and getLbusy values, as a cost
 * to be minimized. getValueGesamt averages it over the jobs the filter admits, and getValue
 * returns it for one job looked up by its order key. Both round to two decimals.
 */
package de.talrarel.simviewer.subview.cost.functions;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimResultJob;
import de.talrarel.simmodul.data.AbSimResultSet;
import de.talrarel.simviewer.subview.cost.ISimCostFilter;
import de.talrarel.simviewer.subview.cost.ISimCostFunction;

import java.util.Iterator;

public class SimCostFunctionCycletime implements ISimCostFunction
{
    @Override
    public CostFunctionType getFunctionType()
    {
        return CostFunctionType.JOB;
    }
    
    @Override
    public String getDescription()
    {        
        return AppSettings.getSetting("MODUL_COST_FUNCTION_CYCLETIME_NAME");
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
                // Every admitted job counts toward the divisor, even one whose times fail the
                // check below, so such jobs pull the average toward zero.
                anzahl++;

                // Only jobs with both times positive and the end after the start add anything; the
                // difference is divided by 86400, the seconds in a day.
                if (simResultJob.getLbusy() > 0 && simResultJob.getFbusy() > 0 && simResultJob.getLbusy() > simResultJob.getFbusy())
                {
                    erg += (simResultJob.getLbusy() - simResultJob.getFbusy()) / (double) (60 * 60 * 24);
                }
            }
        }

        if (anzahl > 0)
        {
            // Rounds the mean to two decimals: jobs of 2 and 1 days plus one without times give 3
            // * 100 / 3 = 100, so 1.0; an empty or fully filtered set yields 0.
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
        // An unknown order key gives null, and the method returns 0.
        AbSimResultJob simResultJob = ars.getResultjob().get(auftrag);

        if (simResultJob != null)
        {
            if (simResultJob.getLbusy() > 0 && simResultJob.getFbusy() > 0 && simResultJob.getLbusy() > simResultJob.getFbusy())
            {
                erg = (simResultJob.getLbusy() - simResultJob.getFbusy()) / (double) (60 * 60 * 24);
                erg = Math.round(erg * 100) / (double) 100;
            }
        }

        return erg;
    }
}
