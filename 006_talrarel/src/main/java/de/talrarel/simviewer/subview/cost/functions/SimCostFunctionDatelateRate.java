/*
 * Gives the share of jobs, as a percentage to be minimized, whose getLbusy timestamp lies at least
 * one whole day after their getLdd timestamp. getValueGesamt counts this over the jobs the filter
 * admits. getValue scores one job as 100 or 0, which fits the same percentage scale.
 */
package de.talrarel.simviewer.subview.cost.functions;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimResultJob;
import de.talrarel.simmodul.data.AbSimResultSet;
import de.talrarel.simviewer.subview.cost.ISimCostFilter;
import de.talrarel.simviewer.subview.cost.ISimCostFunction;

import java.util.Iterator;

public class SimCostFunctionDatelateRate implements ISimCostFunction
{
    @Override
    public CostFunctionType getFunctionType()
    {
        return CostFunctionType.JOB;
    }
    
    @Override
    public String getDescription()
    {        
        return AppSettings.getSetting("MODUL_COST_FUNCTION_DATELATERATE_NAME");
    }
    
    @Override
    public String getMeasure()
    {
        return "%";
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
        
        long ldd = 0;
        long lbusy = 0;
        
        int spaeteartikel = 0;
        int gesamtartikel = 0;
        
        for (Iterator<AbSimResultJob> i = ars.getResultjob().values().iterator(); i.hasNext();)
        {
            simResultJob = i.next();

            if (filter == null || filter.matchJob(simResultJob.getJob()))
            {
                ldd = simResultJob.getLdd();
                lbusy = simResultJob.getLbusy();
                
                // Each timestamp has its own SimDate.getZeitAmTag value subtracted, and the
                // difference is divided by the milliseconds in a day and truncated to int; only a
                // result of one or more counts as late.
                if ((int) ((lbusy - SimDate.getZeitAmTag(lbusy) - (ldd - SimDate.getZeitAmTag(ldd))) / (1000 * 60 * 60 * 24)) > 0)
                {
                	spaeteartikel++;
                }
                
                gesamtartikel++;
            }
        }
        
        // Two-decimal percentage: 1 late job of 3 gives 10000.0 / 3 = 3333.33, rounded to 3333, so
        // 33.33; with no admitted jobs 0.0 / 0 is NaN, which Math.round turns into 0.
        erg = Math.round(spaeteartikel * 10000.0 / gesamtartikel) / (double) 100;
        
        return erg;
    }
    
    @Override
    public double getValue(AbSimResultSet ars, String auftrag)
    {
        double erg = 0;
        AbSimResultJob simResultJob = ars.getResultjob().get(auftrag);

        long ldd = 0;
        long lbusy = 0;
        
        if (simResultJob != null)
        {
            // Here the day check runs only when getDiff is positive, so a job must pass both tests
            // to score 100.
            if (simResultJob.getDiff() > 0)
            {
                ldd = simResultJob.getLdd();
                lbusy = simResultJob.getLbusy();
                
                if ((int) ((lbusy - SimDate.getZeitAmTag(lbusy) - (ldd - SimDate.getZeitAmTag(ldd))) / (1000 * 60 * 60 * 24)) > 0)
                {
                    erg = 100;
                }
            }
        }

        return erg;
    }
}
