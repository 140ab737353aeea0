/*
 * Reads the '#'-separated file pfad + "ZPMGRDATEN." + ppid, with a resource key, a start time and
 * a duration in seconds on each line. For each resource found in the AbSimRSDaten cache, it finds
 * that resource's schedule and appends an AbSimZeitplanZuAbschlag interval to its KapaZuAbList.
 * Nothing is read until init is called, and init returns true only if the whole file was read.
 * There is no existence check, so a missing file throws, is logged and gives false.
 */
package de.talrarel.simdatapool.simdata.zpdaten;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimDataLoggingManager;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimData;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimTimestamp;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simmodul.data.AbSimZeitplanZuAbschlag;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.event.TreeExpansionEvent;

public class SimData_ZPMGRDATEN implements ISimData
{
    private String ppid = "";
    private String pfad = "";

    public SimData_ZPMGRDATEN(String ppid,String pfad)
    {
	this.ppid = ppid;
	this.pfad = pfad;
    }

    private boolean read_ZPMGRDATEN()
    {
	boolean bResult = false;
	try
	{
	    String pfadName = this.pfad + "ZPMGRDATEN." + this.ppid;
	    String sLine = "";
	    int iZaehler = 0;
	    int iZeileAbsolut = 0;
	    InputStreamReader is = null;
	    BufferedReader reader = null;
	    FileInputStream fis = new FileInputStream(pfadName);
	    if (fis != null)
	    {
		is = new InputStreamReader(fis, "UTF8");
	    }
	    if (is != null)
	    {
		reader = new BufferedReader(is);

		if (reader != null)
		{
		    while ((sLine = reader.readLine()) != null)
		    {
			iZaehler++;
			iZeileAbsolut++;
			sLine = new String(sLine.getBytes());
			String[] hilfzeilenarray = sLine.split("#");
			// Field 1 is passed to getTimestamp unchanged, unlike the .C variant, which joins
			// separate date and time fields.
			long lStartZeitpunkt = SimDate
				.getTimestamp(hilfzeilenarray[1]);
			// duration is given in seconds
			long lAbschlagsDauer = Long
				.valueOf(Integer
					.parseInt(hilfzeilenarray[2])) * 1000;
			// The raw, untrimmed field 0 is the key. Lines for unknown resources are skipped and
			// not recorded on any schedule.
			if (AbSimRSDaten.getCache().containsKey(
				hilfzeilenarray[0]))
			{
			    AbSimRSDaten nExtraRes = (AbSimRSDaten) AbSimRSDaten
				    .getCache().get(hilfzeilenarray[0]);
			    // The resource's schedule name is set from art plus identnr before getZpname is
			    // read for the lookup.
			    nExtraRes.setZpname(null, nExtraRes.getArt()
				    + nExtraRes.getIdentnr());
			    AbSimZeitplan nZP = (AbSimZeitplan) AbSimZeitplan
				    .getCache().get(nExtraRes.getZpname());		
			    // Lines whose schedule is not cached are skipped silently.
			    if (nZP != null)
			    {
				nZP.addZeile(iZeileAbsolut + sLine);
				// A positive duration gives the interval start to start + duration, e.g. 3600 s
				// ends 3,600,000 ms later. Zero or negative instead uses the resource's
				// getArbeitszeitSchicht as the length, with the third timestamp flag true.
				if (lAbschlagsDauer > 0)
				{
				    SimTimestamp ttsNeu = new SimTimestamp (lStartZeitpunkt, 1, false, false);
				    SimTimestamp tteNeu = new SimTimestamp (lStartZeitpunkt + lAbschlagsDauer, 0, false, false);
				    // listIterator at size() followed by add appends the interval at the end of
				    // the list.
				    nZP.getKapaZuAbList ().listIterator (nZP.getKapaZuAbList ().size ()).add (new AbSimZeitplanZuAbschlag (ttsNeu, tteNeu));
				}
				else
				{
				    SimTimestamp ttsNeu = new SimTimestamp (lStartZeitpunkt, 1, true, false);
				    long lEndeZeitpunkt = lStartZeitpunkt + nExtraRes.getArbeitszeitSchicht();
				    SimTimestamp tteNeu = new SimTimestamp (lEndeZeitpunkt, 0, true, false);
				    nZP.getKapaZuAbList ().listIterator(nZP.getKapaZuAbList ().size ()).add (new AbSimZeitplanZuAbschlag (ttsNeu, tteNeu));
				}
			    }
			}
		    }
		    // Set only after the loop ends without an exception.
		    bResult = true;
		    reader.close();
		    SimDataLoggingManager.logInfo(pfadName + " " + iZaehler,SimDataLoggingManager.LogTyp.INFO);
		}
		else
		{
			SimDataLoggingManager.logInfo(
				AppSettings.getSetting("MODUL_LOG_LB_NO") + " " + pfadName + " "
					+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
		}
	    }
	    else
	    {
	    	SimDataLoggingManager.logInfo(
			AppSettings.getSetting("MODUL_LOG_LB_NO") + " " + pfadName + " "
				+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
	    }
	}
	catch (Exception e)
	{
		// Only e.toString() is logged, so no stack trace is recorded here.
		SimLoggingManager.logInfo("SimData_ZPMGRDATEN init_ZPMGRDATEN():"
			+ e.toString(),2);
	}
	return bResult;
    }

    /**
     * Entry point: each call re-reads the file and appends its intervals again.
     */
    public boolean init()
    {
	return this.read_ZPMGRDATEN();
    }

    /**
     * Tree expansion events are ignored.
     */
    public void setEvent(TreeExpansionEvent e)
    {
    }

}
