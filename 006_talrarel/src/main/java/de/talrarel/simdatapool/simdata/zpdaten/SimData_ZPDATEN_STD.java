/*
 * Builds one non-cyclic "standard" schedule from the dataset's horizon, reading no file. The
 * single shift plan starts from the horizon start and ends at the horizon end plus a configured
 * number of years. One shift is attached to that plan, without breaks and with fixed weekdays and
 * clock times. Everything happens in the constructor.
 */
package de.talrarel.simdatapool.simdata.zpdaten;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simmodul.data.AbSimZeitplanSchicht;
import de.talrarel.simmodul.data.AbSimZeitplanSchichtplan;

import java.util.Calendar;

public class SimData_ZPDATEN_STD
{
    private SimDataSet dataset=null;
    
	public SimData_ZPDATEN_STD(SimDataSet dataset)
	{
		this.dataset=dataset;
		this.init();
	}

	private void init()
	{
		AbSimZeitplan nZeitplan = new AbSimZeitplan ("standard", false);
		AbSimZeitplanSchichtplan nSchichtplan=new AbSimZeitplanSchichtplan(nZeitplan, AppSettings.getSetting("MODUL_TIME_LB_STANDARD"));
        nSchichtplan.setZyk (false);

        nSchichtplan.setStartSchichtplan(SimDate.getNewTimestamp(this.dataset.getStartHorizont("tim"), 0, 0, 0, -1, -1, -1));
    	Calendar time = Calendar.getInstance ();
		time.setTimeInMillis (this.dataset.getEndeHorizont("tim"));
        // For module "X" the setting key is "X_C_XMODUL_MAX_JAHRE". A non-numeric value throws
        // NumberFormatException out of the constructor, since nothing here catches it.
        time.add (Calendar.YEAR, Integer.parseInt (AppSettings.getSetting (this.dataset.getModul()+"_C_"+this.dataset.getModul()+"MODUL_MAX_JAHRE")));
        nSchichtplan.setEndeSchichtplan(time.getTimeInMillis ());
        
        AbSimZeitplanSchicht nSchicht = new AbSimZeitplanSchicht (nSchichtplan, AppSettings.getSetting("MODUL_TIME_LB_STANDARD"), 0L);
        nSchicht.setBreakTime (false);
        // The shift runs from weekday 1 at 0:01 to weekday 7 at 1:00, as set by the six calls
        // below.
        nSchicht.setVonWochentag (1);
        nSchicht.setVonMinute (1);
        nSchicht.setVonStunde (0);
        nSchicht.setBisWochentag (7);
        nSchicht.setBisMinute (0);
        nSchicht.setBisStunde (1);
	}
}
