/*
 * Reads the '#'-separated file pfad + "ZPDATEN.C." + ppid and turns each line into schedule
 * objects. It takes the AbSimZeitplan for field 0 from the cache, or creates it, and records the
 * line on it. For most lines it then builds an AbSimZeitplanSchichtplan with dates and a cyclic
 * flag, and under it an AbSimZeitplanSchicht with weekdays and clock times. Each child gets its
 * parent through its constructor. All the work runs from the constructor. A missing file does
 * nothing and logs nothing, and exceptions are logged instead of thrown.
 */
package de.talrarel.simdatapool.simdata.zpdaten;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimDataLoggingManager;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simmodul.data.AbSimZeitplanSchicht;
import de.talrarel.simmodul.data.AbSimZeitplanSchichtplan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class SimData_ZPDATEN_C
{
	private String ppid="";
	/**
	 * Concatenated directly with the file name, so it must already end with a path separator.
	 */
	private String pfad="";

	public SimData_ZPDATEN_C(SimDataSet dataset)
	{
		this.ppid=dataset.getId();
		this.pfad=dataset.getPfad();
		this.init();
	}

	private void init()
	{
		try
		{
			String pfadName=this.pfad+"ZPDATEN.C."+this.ppid;
			if(new File(pfadName).exists())
			{
				String sLine = "";
				int iZaehler = 0;
				int iZeileAbsolut = 0;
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
							// split drops trailing empty fields, so a short line can make a later
							// index such as array[7] throw; the catch then abandons all remaining
							// lines.
							String[] array = sLine.split("#");

							AbSimZeitplan nZeitplan = null;

							// Reuses a cached schedule when the key is present, so several lines
							// with the same field 0 all add to one AbSimZeitplan.
							if(!AbSimZeitplan.getCache().containsKey(array[0]))
							{
								nZeitplan=new AbSimZeitplan(array[0],true);
							}
							else
							{
								nZeitplan=(AbSimZeitplan)AbSimZeitplan.getCache().get(array[0]);
							}
							nZeitplan.setNameZPFile("ZPDATEN.C.");
							nZeitplan.addZeile(iZeileAbsolut+sLine);
							// Lines whose start and end dates are equal and whose start and end
							// times are equal are only recorded via addZeile, and get no shift
							// plan.
							boolean bCheck=this.checkNullEntry(array);
							if(bCheck)
							{
								AbSimZeitplanSchichtplan nSchichtplan = new AbSimZeitplanSchichtplan (nZeitplan, sLine);

								// If either date is blank, start and end are both set to the
								// current time instead of parsed dates.
								if (array[3].trim().equals("") || array[4].trim().equals(""))
								{
									nSchichtplan.setStartSchichtplan (System.currentTimeMillis());
									nSchichtplan.setEndeSchichtplan (System.currentTimeMillis());
								}
								else
								{
									// Dates are taken at midnight by appending " 00:00" before
									// parsing.
									long lStartDate = SimDate.getTimestamp (array[3] + " 00:00");
									long lEndDate = SimDate.getTimestamp (array[4] + " 00:00");

									nSchichtplan.setStartSchichtplan (lStartDate);
									nSchichtplan.setEndeSchichtplan (lEndDate);
								}

								nSchichtplan.setZyk (false);
								// Only the exact value "1" marks the plan as cyclic; anything else
								// leaves it non-cyclic.
								if (array[1].equals ("1"))
								{
									nSchichtplan.setZyk (true);
								}

								AbSimZeitplanSchicht nSchicht = new AbSimZeitplanSchicht (nSchichtplan, sLine, 0L);

								// With "0" in field 7 the shift gets no break, the whole schedule
								// is marked without breaks, and no times or weekdays are set on
								// the shift.
								if (array[7].equals ("0"))
								{
									nSchicht.setBreakTime (false);
									nZeitplan.setWithBK (false);
								}
								else
								{
									nSchicht.setBreakTime (false);
									if (array[7].equals ("P"))
									{
										nSchicht.setBreakTime (true);
									}
									// Blank times skip the rest of this line, but the shift plan
									// and shift created above remain, without times.
									if (array[5].trim().equals("") || array[6].trim().equals(""))
									{
										continue;
									}
									// Times must be "H:MM" or "HH:MM"; without a colon hhmm[1]
									// throws, and reading stops via the catch.
									String[] hhmm = array[5].split (":");
									nSchicht.setVonStunde (Integer.parseInt (hhmm[0]));
									nSchicht.setVonMinute (Integer.parseInt (hhmm[1]));
									hhmm = array[6].split (":");
									nSchicht.setBisStunde (Integer.parseInt (hhmm[0]));
									nSchicht.setBisMinute (Integer.parseInt (hhmm[1]));
									int iTag = Integer.parseInt (array[2]);

									// Only hours are compared: 22:00–06:00 gives 22 > 6, so it
									// ends on iTag + 1. 10:30–10:00 stays on one day. With iTag 7
									// the end day becomes 8, because no wrap is applied.
									if (nSchicht.getVonStunde() <= nSchicht.getBisStunde())
									{
										nSchicht.setVonWochentag (iTag);
										nSchicht.setBisWochentag (iTag);
									}
									else
									{
										// shift runs past midnight into the next weekday
										nSchicht.setVonWochentag (iTag);
										nSchicht.setBisWochentag (iTag + 1);
									}
								}
							}
						}
						reader.close();
						// Logs the path and the number of lines read, including lines that created
						// no shift.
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
			// Any exception ends processing of the whole file; lines already handled keep their
			// effects.
			SimLoggingManager.logInfo ("SimData_ZPDATEN_C  initZP:" + SimUtilities.getStackTrace (e), 2);
		}
	}

	/**
	 * Returns false only when both date fields match and both time fields match after trimming,
	 * e.g. "01.01.#01.01.#08:00#08:00".
	 */
	private boolean checkNullEntry(String[] massagearray)
	{
		boolean bResult=true;
		if(massagearray[3].trim().equals(massagearray[4].trim()))
		{
			if(massagearray[5].trim().equals(massagearray[6].trim()))
			{
				bResult=false;
			}
		}

		return bResult;
	}

}
