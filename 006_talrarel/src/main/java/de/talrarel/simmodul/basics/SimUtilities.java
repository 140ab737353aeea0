package de.talrarel.simmodul.basics;

import de.talrarel.simmodul.data.AbSimRSDaten;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Klasse für allgemeine Routinen
 * 
 */
public class SimUtilities
{
	private static SimRSComparator comp = new SimRSComparator();
	
	private static MandantEnv mandantEnv = null;
	
	/**
	 * Replaces the shared environment; getMandantEnv returns null until this is called.
	 */
	public static void setMandantEnv(String[] args) {
		mandantEnv = new MandantEnv (args);
	}
	public static MandantEnv getMandantEnv() {
		return mandantEnv;
	}
	
	private static String mandantIni = null;
	
	/**
	 * Path of mandant.ini: the value after -mandantini, otherwise mandant.ini in the share
	 * directory two levels above the working directory (as MandantEnv looks for it).
	 */
	public static void setMandantIni(String[] args) {
		mandantIni = null;
		for (int i = 0; i < args.length - 1; i++) {
			if (args[i].equals("-mandantini"))
				mandantIni = args[i + 1].trim();
		}
		if (mandantIni == null) {
			File shareFile = new File(System.getProperty("user.dir")).getAbsoluteFile();
			if (shareFile.getParentFile() != null && shareFile.getParentFile().getParentFile() != null)
				shareFile = shareFile.getParentFile().getParentFile();
			mandantIni = shareFile.getPath() + System.getProperty("file.separator") + "mandant.ini";
		}
	}
	public static String getMandantIni() {
		return mandantIni;
	}
	
	/**
	 * True only if the file can be opened for reading; the stream is closed straight away.
	 */
	public static boolean canReadBugFix(String filename)
	{
		FileInputStream fis = null;
		boolean result = false;
		try
		{
			fis = new FileInputStream(filename);
			result = true;
		}
		catch (Exception ex)
		{
		}
		finally
		{
			try
			{
				if (fis != null)
					fis.close();
			}
			catch (Exception ex)
			{
			}
			fis = null;
		}
		return result;
	}

	/**
	 * Wandelt die dl(Sekunden) in hh:mm:ss um.
	 * 
	 * @param dl
	 *            Sekunden
	 * @return hh:mm:ss als String
	 */
	public static String getDuration(int dl)
	{
		String ret = "";
		int suff = dl;
		if (dl < 0)
		{
			// Integer.MIN_VALUE stays negative after negation, so the loop is skipped and the
			// result is "- 00:00:00".
			suff = dl * -1;
			ret = "- ";
		}

		// Sekuden in Tage, Stunden, Minuten, Sekunden auflösen.
		int tage = 0;
		int stunden = 0;
		int minuten = 0;
		int sekuden = 0;
		// Subtracts whole days, hours and minutes repeatedly, so the loop cost grows with the size
		// of the value; e.g. 90061 gives "1  01:01:01".
		while (suff > 0)
		{
			if (suff > 59)
			{
				if (suff > 3599)
				{
					if (suff > 86399)
					{
						suff -= 86400;
						tage++;
					}
					else
					{
						suff -= 3600;
						stunden++;
					}
				}
				else
				{
					suff -= 60;
					minuten++;
				}
			}
			else
			{
				sekuden = suff;
				suff = 0;
			}
		}

		// kein Leading, bei mehr als 24 Stunden
		if (tage > 0)
			ret += (tage + "  "); // TODO maximal 6 Stellen

		// Leading bei Stunden mit Doppelpunkt
		if (String.valueOf(stunden).length() == 1)
			ret += ("0" + stunden + ":");
		else
			ret += (stunden + ":");

		// Leading bei Minuten mit Doppelpunkt
		if (String.valueOf(minuten).length() == 1)
			ret += ("0" + minuten + ":");
		else
			ret += (minuten + ":");

		// Leading bei Sekunden
		if (String.valueOf(sekuden).length() == 1)
			ret += ("0" + sekuden);
		else
			ret += sekuden;

		return ret;
	}

	/**
	 * Wandelt die dl(Millisekunden) in hh:mm:ss um.
	 * 
	 * @param dl
	 *            Millisekunden
	 * @return hh:mm:ss als String
	 */
	public static String getDuration(long dl)
	{
		String ret = "";
		long suff = dl;
		if (dl < 0)
		{
			suff = dl * -1;
			ret = "- ";
		}

		// Millisekuden in Tage, Stunden, Minuten, Sekunden auflösen.
		long tage = 0;
		long stunden = 0;
		long minuten = 0;
		long sekuden = 0;
		while (suff > 0)
		{
			if (suff >= 60000)
			{
				if (suff >= 3600000)
				{
					if (suff >= 86400000)
					{
						suff -= 86400000;
						tage++;
					}
					else
					{
						suff -= 3600000;
						stunden++;
					}
				}
				else
				{
					suff -= 60000;
					minuten++;
				}
			}
			else
			{
				// Leftover milliseconds are truncated, e.g. 61999 ms gives "00:01:01".
				sekuden = suff / 1000;
				suff = 0;
			}
		}

		// kein Leading, bei mehr als 24 Stunden
		if (tage > 0)
			ret += (tage + "  "); // TODO maximal 6 Stellen

		// Leading bei Stunden mit Doppelpunkt
		if (String.valueOf(stunden).length() == 1)
			ret += ("0" + stunden + ":");
		else
			ret += (stunden + ":");

		// Leading bei Minuten mit Doppelpunkt
		if (String.valueOf(minuten).length() == 1)
			ret += ("0" + minuten + ":");
		else
			ret += (minuten + ":");

		// Leading bei Sekunden
		if (String.valueOf(sekuden).length() == 1)
			ret += ("0" + sekuden);
		else
			ret += sekuden;

		return ret;
	}

	/**
	 * Gibt StackTrace als String zurück.
	 * 
	 * @param ex
	 *            Exception
	 * @return StackTrace als String
	 */
	public static String getStackTrace(Exception ex)
	{
		String result = ex.toString() + "\n";
		StackTraceElement[] ste = ex.getStackTrace();
		for (StackTraceElement tmpste : ste)
		{
			result += tmpste.toString() + "\n";
		}
		return result;
	}
	
	/**
	 * Returns the first Chrome path found, or "" when neither exists.
	 */
	private static String getAbasWebUISupportedBrowserExe() {
		String exe = "";
		List<String> browserExeList = new ArrayList<String>();
		browserExeList.add("C:\\Program Files (x86)\\Google\\Chrome\\Application\\chrome.exe");
		browserExeList.add("C:\\Program Files\\Google\\Chrome\\Application\\chrome.exe");
		for (String lBrowserExe : browserExeList) {
			if (new File(lBrowserExe).exists()) {
				exe = lBrowserExe;
				break;
			}
		}
		return exe;
	}
	
	public static void browseWebUI(URI lRelLoc) throws IOException {
		String abasWebUISupportedBrowserExe = getAbasWebUISupportedBrowserExe();
		if (!abasWebUISupportedBrowserExe.equals("")) {
			try {
				Runtime r = Runtime.getRuntime();
				String[] commands = {abasWebUISupportedBrowserExe, lRelLoc.toASCIIString()};
				// exec only fails when the process cannot start; the default browser is used only
				// in that case.
				r.exec(commands);
			} catch (Exception ex) {
				Desktop d = Desktop.getDesktop();
				d.browse(lRelLoc);
			}
		} else {
			Desktop d = Desktop.getDesktop();
			d.browse(lRelLoc);
		}
	}
	
	/**
	 * Compares the two lists ignoring order by sorting copies by id; equality of the elements
	 * themselves is decided by AbSimRSDaten.equals.
	 */
	public static boolean equalRessLists(List<AbSimRSDaten> list1, List<AbSimRSDaten> list2) {
		if (list1 == null && list2 == null) {
			return true;
		} else if (list1 == null && list2 != null) {
			return false;
		} else if (list1 != null && list2 == null) {
			return false;
		} else if (list1.size() != list2.size()) {
			return false;
		}
		List<AbSimRSDaten> tmpList1 = new ArrayList<AbSimRSDaten>(list1);
		List<AbSimRSDaten> tmpList2 = new ArrayList<AbSimRSDaten>(list2);
		Collections.sort(tmpList1, comp);
		Collections.sort(tmpList2, comp);
		boolean isEqualRessList = tmpList1.equals(tmpList2);
		return isEqualRessList;
	}
	
	static class SimRSComparator implements Comparator<AbSimRSDaten>
	{
		@Override
		public int compare(AbSimRSDaten o1, AbSimRSDaten o2) {
			// Throws if an element or its id is null.
			return o1.getId().compareTo(o2.getId());
		}
	}
}
