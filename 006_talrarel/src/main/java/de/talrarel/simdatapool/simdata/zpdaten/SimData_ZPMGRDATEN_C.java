/*
 * Reads the '#'-separated file pfad + "ZPMGRDATEN.C." + ppid. Each line holds a resource, a start
 * date and time, an end date and time, and a flag. For each cached resource it appends an
 * AbSimZeitplanZuAbschlag interval to the resource's schedule, either a plain one or one marked as
 * break time. init returns true only when the file exists and was read to the end. A missing file
 * returns false without any log entry.
 */
package de.talrarel.simdatapool.simdata.zpdaten;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimDataLoggingManager;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.interfaces.ISimData;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimTimestamp;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simmodul.data.AbSimZeitplanZuAbschlag;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.event.TreeExpansionEvent;

public class SimData_ZPMGRDATEN_C implements ISimData
{
	private String ppid="";
	private String pfad="";

	public SimData_ZPMGRDATEN_C(String ppid, String pfad)
	{
		this.ppid=ppid;
		this.pfad=pfad;
	}

	private boolean read_ZPMGRDATEN()
	{

		boolean bResult=false;
		try
		{
			String pfadName=this.pfad+"ZPMGRDATEN.C."+this.ppid;
			if(new File(pfadName).exists())
			{
				String sLine = "";
				int iZaehler = 0;
				int iZeileAbsolut=0;
				InputStreamReader is = null;
				FileInputStream fis = null;
				fis = new FileInputStream (pfadName);
				if (fis != null)
				{
					is = new InputStreamReader (fis, "UTF8");
				}
				if (is != null)
				{
					BufferedReader reader = null;
					reader = new BufferedReader (is);

					if (reader != null)
					{
						while ((sLine = reader.readLine()) != null)
						{
							iZaehler++;
							iZeileAbsolut++;
							sLine = new String (sLine.getBytes());
							String[] hilfzeilenarray = sLine.split ("#");
							// Lines with fewer than six fields are skipped. Because split drops
							// trailing empty fields, a blank flag field also makes a line too
							// short.
							if (hilfzeilenarray.length < 6)
							{
								continue;
							}

							// pad times like "H:MM" to "HH:MM"
							String sHilf = hilfzeilenarray[2].trim();

							// Pads only four-character times, e.g. "7:30" becomes "07:30"; other
							// lengths are passed on unchanged.
							if (sHilf.length() == 4)
							{
								sHilf = "0" + sHilf;
							}
							String sZeile2 = hilfzeilenarray[4].trim();
							if (sZeile2.length() == 4)
							{
							sZeile2 = "0" + sZeile2;
							}
							String sZeile1 = hilfzeilenarray[1].trim();
							String sZeile3 = hilfzeilenarray[3].trim();

							// Both timestamps are parsed before the resource check, so an
							// unparsable date ends reading even on lines for unknown resources.
							long lZeitStempelvon = SimDate.getTimestamp (sZeile1 + " " + sHilf);
							long lZeitStempelbis = SimDate.getTimestamp (sZeile3 + " " + sZeile2);

							// The key is trimmed here, unlike in SimData_ZPMGRDATEN.
							if (AbSimRSDaten.getCache().containsKey (hilfzeilenarray[0].trim()))
							{
								AbSimRSDaten nExtraRes = (AbSimRSDaten) AbSimRSDaten.getCache().get (hilfzeilenarray[0].trim());
								nExtraRes.setZpname(null, nExtraRes.getArt() + nExtraRes.getIdentnr());
								// No null check: if the schedule is not cached, addZeile throws
								// and the catch skips the rest of the file.
								AbSimZeitplan nZP = (AbSimZeitplan) AbSimZeitplan.getCache().get (nExtraRes.getZpname());
								nZP.addZeile(iZeileAbsolut+sLine);

								// Flag "1" appends a plain interval. Any other value marks both
								// timestamps as break time and passes true as the third
								// constructor flag.
								if (hilfzeilenarray[5].trim().equals ("1"))
								{
                                    SimTimestamp ttsNeu = new SimTimestamp (lZeitStempelvon, 1, false, false);
                                    SimTimestamp tteNeu = new SimTimestamp (lZeitStempelbis, 0, false, false);
                                    nZP.getKapaZuAbList ().listIterator (nZP.getKapaZuAbList ().size ()).add (new AbSimZeitplanZuAbschlag (ttsNeu, tteNeu));
								}
								else
								{
                                    SimTimestamp ttsNeu = new SimTimestamp (lZeitStempelvon, 1, true, false);
									ttsNeu.setBreakTime (true);
                                    SimTimestamp tteNeu = new SimTimestamp (lZeitStempelbis, 0, true, false);
									tteNeu.setBreakTime (true);
                                    nZP.getKapaZuAbList ().listIterator(nZP.getKapaZuAbList ().size ()).add (new AbSimZeitplanZuAbschlag (ttsNeu, tteNeu));
								}
							}
						}
						// Set only after the loop finishes, so a missing file or any exception
						// leaves false.
						bResult = true;
						reader.close();
						SimDataLoggingManager.logInfo (pfadName + " " + iZaehler, SimDataLoggingManager.LogTyp.INFO);
					}
					else
					{
						SimDataLoggingManager.logInfo (AppSettings.getSetting ("MODUL_LOG_LB_NO") + " " + pfadName + " " + AppSettings.getSetting ("MODUL_LOG_LB_EXIST"), SimDataLoggingManager.LogTyp.WARNING);
					}
				}
				else
				{
					SimDataLoggingManager.logInfo (AppSettings.getSetting ("MODUL_LOG_LB_NO") + " " + pfadName + " " + AppSettings.getSetting ("MODUL_LOG_LB_EXIST"), SimDataLoggingManager.LogTyp.WARNING);
				}
			}
		}
		catch (Exception e)
		{
			// Unlike SimData_ZPMGRDATEN, the full stack trace is logged.
			SimLoggingManager.logInfo("SimData_ZPMGRDATEN_C  read_ZPMGRDATEN():"+SimUtilities.getStackTrace(e),2);
		}
		return bResult;
	}

    /**
     * Each call re-reads the file and appends its intervals again.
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
