/*
 * Holds the viewer's display settings and the state it shares at runtime. The instance part parses
 * groups of '#'-separated settings by key prefix into sorted SimDesignEntry lists, one list per
 * prefix, and hands out live maps for reports, relationships and fragment designs. The static part
 * keeps shared flags and cached environment checks for JavaFX and MiniGUI, and builds PPIDs. It
 * also saves which tree-table nodes are expanded in each view and later restores them on a
 * background thread, which repeats expandNodes until a pass opens nothing. init must run before
 * the list getters return anything but null, and saveExpandedNodesMap must have run for a view
 * before loadExpandedNodesMap can reopen its saved nodes.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.comparator.SimDesignEntryComparator;
import de.talrarel.simmodul.basics.interfaces.ISimFragmentSpecialDesign;
import de.talrarel.simmodul.basics.interfaces.ISimModelRelationships;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.color.SimColorObject;
import de.talrarel.simviewer.views.res.SimRessNode;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.tree.TreePath;

import jcifs.smb.SmbFile;

/**
 * Settings for the simviewer
 *
 */
public class SimViewerSettings
{

	/**
	 * Static, so every instance and the restore thread share it; expandNodes resets it to 0 at the
	 * start of each pass.
	 */
	private static int callingExpand = 0; //0=not_calling, 1=calling_expand_all, 2=calling_close_all
	private static boolean dataLoading = false;

	/**
	 * Each of these seventeen lists stays null until its own init method or setter runs; each init
	 * method fills exactly one list from one settings prefix.
	 */
	private List<SimDesignEntry> simMitColorList = null;
	private List<SimDesignEntry> simEffColorList = null;
	private List<SimDesignEntry> simEngAgColorList = null;
	private List<SimDesignEntry> simEngWipColorList = null;
	private List<SimDesignEntry> simBdeColorList = null;
	private List<SimDesignEntry> simKunColorList = null;
	private List<SimDesignEntry> simArtikelColorList = null;
	private List<SimDesignEntry> simRessColorList = null;
	private List<SimDesignEntry> simAgColorList = null;
	private List<SimDesignEntry> simJobLateColorList = null;
	private List<SimDesignEntry> simViewResOrderList = null;
	private List<SimDesignEntry> simViewTimZpFremdList = null;
	private List<SimDesignEntry> simEffThresholdList = null;
	private List<SimDesignEntry> simJobLabelList = null;
	private List<SimDesignEntry> simResLabelList = null;
	private List<SimDesignEntry> simBdeLabelList = null;
	private List<SimDesignEntry> simPurLabelList = null;


	private List<SimColorObject> actualSimPropertyColorObjectList = null;

	/***
	 * Map mit den Reportobjekten
	 */
	private Map<String, SimReport> reportMap = new HashMap<String, SimReport>();

	/***
	 * Map mit den ISimModelRelationships
	 */
	private Map<String, ISimModelRelationships> relationShipMap = new HashMap<String, ISimModelRelationships>();

	/***
	 * Map mit den ISimFragmentSpecialDesigns
	 */
	private Map<String, ISimFragmentSpecialDesign> fragmentSpecialDesignMap = new HashMap<String, ISimFragmentSpecialDesign>();


	/**
	 * Static and handed out live by getTempCustomFilterKeyList, so every caller reads and changes
	 * the same list.
	 */
	private static List<String> tempCustomFilterKeyList = new ArrayList<String>();

	private static boolean talrarelPP = false;

	/**
	 * Outer key is the view name passed to save and load; the inner map holds node key to expanded
	 * flag, and false entries are kept as well as true ones.
	 */
	private static Map<String, Map<Object, Boolean>> expandedNodesMap = new HashMap<String, Map<Object, Boolean>>();
	private static TreePath treePath = null;
	/**
	 * True from the moment loadExpandedNodesMap is called until its background thread has
	 * finished.
	 */
	private static boolean expandingNodes = false;

	private static final Font labelFont = new Font("calibri", Font.PLAIN, 11);
	/**
	 * Computed once, when the class is loaded, from a throwaway JLabel's metrics for labelFont, so
	 * the height never changes during a run.
	 */
	private static final int labelFontHeight = new JLabel().getFontMetrics(labelFont).getHeight();

	/**
	 * Starts true, and only isJavaFxEnabled can turn it false; the checked flag below makes that
	 * probe run at most once.
	 */
	private static boolean javaFxEnabled = true;
	private static boolean favaFxEnabledChecked = false;

	/**
	 * Cached results of isUseMiniGUI; miniGUIFolder is only assigned when MiniGUI use is detected.
	 */
	private static boolean useMiniGUI = false;
	private static boolean useMiniGUIChecked = false;
	private static String miniGUIFolder = "";


	public SimViewerSettings()
	{

	}

	/**
	 * The order matters: initZPFremd iterates the list that initViewTimZpFremdList fills inside
	 * initColors, so running it first would throw a NullPointerException.
	 */
	public void init()
	{
		//Farben einlesen
		initColors();

		//Zeitplanfremd-Eigenschaften erstellen
		initZPFremd();

		initLabels();

	}

	private void initLabels()
	{
		initJobLabelList();

		initResLabelList();

		initBdeLabelList();

		initPurLabelList();

	}

	private void initColors()
	{
		initMitColorList();

		initEffColorList();

		initEngAgColorList();

		initEngWipColorList();

		initBdeColorList();

		initKunColorList();

		initArtikelColorList();

		initRessColorList();

		initAgColorList();

		initJobLateColorList();

		initViewResOrderList();

		initViewTimZpFremdList();

		initEffThresholdList();

	}

	public void initMitColorList()
	{
		// Reads every setting whose key starts with this prefix, such as one ending in _1 and
		// another ending in _2, into a list ordered by that trailing number.
		simMitColorList = getSimDesignEntryList("V_C_VIEWER_MIT_COLOR_");
	}

	public void initEffColorList()
	{
		simEffColorList = getSimDesignEntryList("V_C_VIEWER_EFF_COLOR_");
	}

	public void initEngAgColorList()
	{
		simEngAgColorList = getSimDesignEntryList("V_C_VIEWER_ENG_COLOR_");
	}

	public void initEngWipColorList()
	{
		simEngWipColorList = getSimDesignEntryList("V_C_VIEWER_ENG_WIP_COLOR_");
	}

	public void initBdeColorList()
	{
		simBdeColorList = getSimDesignEntryList("V_C_VIEWER_BDE_COLOR_");
	}

	public void initKunColorList()
	{
		simKunColorList = getSimDesignEntryList("V_C_VIEWER_KUN_COLOR_");
	}

	public void initArtikelColorList()
	{
		simArtikelColorList = getSimDesignEntryList("V_C_VIEWER_ART_COLOR_");
	}

	public void initRessColorList()
	{
		simRessColorList = getSimDesignEntryList("V_C_VIEWER_RES_COLOR_");
	}

	public void initAgColorList()
	{
		simAgColorList = getSimDesignEntryList("V_C_VIEWER_JOB_AG_COLOR_");
	}

	public void initJobLateColorList()
	{
		simJobLateColorList = getSimDesignEntryList("V_C_VIEWER_JOB_LATE_COLOR_");
	}

	public void initViewResOrderList()
	{
		simViewResOrderList = getSimDesignEntryList("V_C_VIEWER_RES_RF_RESS_");
	}

	public void initViewTimZpFremdList()
	{
		simViewTimZpFremdList = getSimDesignEntryList("V_C_VIEWER_TIM_ZP_FREMD_");
	}

	public void initEffThresholdList()
	{
		simEffThresholdList = getSimDesignEntryList("V_C_VIEWER_EFF_TRESHOLD_");
	}

	public void initJobLabelList()
	{
		simJobLabelList = getSimDesignEntryList("V_C_VIEWER_JOB_AGLABEL_");
	}

	public void initResLabelList()
	{
		simResLabelList = getSimDesignEntryList("V_C_VIEWER_RES_AGLABEL_");
	}

	public void initBdeLabelList()
	{
		simBdeLabelList = getSimDesignEntryList("V_C_VIEWER_BDE_AGLABEL_");
	}

	public void initPurLabelList()
	{
		simPurLabelList = getSimDesignEntryList("V_C_VIEWER_PUR_AGLABEL_");
	}

	/***
	 * gibt Liste mit SimDesignEntrys zurück, welche aus einer Gruppe von Settings (gleiches Prefix) hervorgehen<br>
	 * liest Farben, Textfarben, Displaywerte ... aus dem DesignSettings<br>
	 *
	 * @param prefix: Beginn des Settingsschlüssels
	 * @return
	 */
	private List<SimDesignEntry> getSimDesignEntryList(String prefix)
	{
		List<SimDesignEntry> listTemp = new ArrayList<SimDesignEntry>();

		// If no key has the prefix, the loop is skipped and an empty list, not null, is returned.
		List<String> keys = AppSettings.getSettingsKeysWithPrefix(prefix);

		for (String key : keys)
		{
			// Each value must split into at least 11 fields, because indices 0 to 10 are read
			// unconditionally; String.split drops trailing empty fields, so a value ending in
			// empty fields counts as shorter. Fewer fields throw ArrayIndexOutOfBoundsException,
			// and a non-numeric field 2 to 8 throws NumberFormatException.
			String[] colorEntry = AppSettings.getSetting(key).split("#");

			boolean filterVisible = false;

			// Only the exact text "1" in field 10 makes the entry visible in the filter; any other
			// value leaves it hidden.
			if (colorEntry[10].equals("1"))
			{
				filterVisible = true;
			}

			Class<?> valueType = null;

			// Field 11 is optional; when it is missing or is neither "Float" nor "Integer",
			// valueType stays null.
			if (colorEntry.length > 11 && colorEntry[11].equals("Float"))
			{
				valueType = Float.class;
			}
			else if (colorEntry.length > 11 && (colorEntry[11].equals("Integer")))
			{
				valueType = Integer.class;
			}

			String[] designKeySplit = key.split("_");

			// For example, the key V_C_VIEWER_MIT_COLOR_3 splits on '_' into a last segment "3",
			// which gives sort 3; a non-numeric suffix throws NumberFormatException.
			int sort = Integer.parseInt(designKeySplit[designKeySplit.length - 1]); //letzte Zahl ist Sort

			//AG-Framendarstellung mit Filter vereinen
			String entryDesc = colorEntry[1];

			// Only for the job AG prefix, field 1 is replaced by the setting
			// MODUL_ADMIN_LB_AG_FRAMENT_ plus field 1 when that setting exists. For example, field
			// 1 "X" with that setting holding "Y" gives the description "Y".
			if (prefix.equals("V_C_VIEWER_JOB_AG_COLOR_"))
			{
				if (AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_" + entryDesc) != null)
				{
					entryDesc = AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_" + entryDesc);
				}
			}

			SimDesignEntry simDesignEntry = new SimDesignEntry(prefix, sort, colorEntry[0], entryDesc, Integer.parseInt(colorEntry[2]), Integer.parseInt(colorEntry[3]), Integer.parseInt(colorEntry[4]), Float
				.parseFloat(colorEntry[5]), Float.parseFloat(colorEntry[6]), Integer.parseInt(colorEntry[7]), Integer.parseInt(colorEntry[8]), colorEntry[9], filterVisible, valueType);

			// Adding through a list iterator placed at size() appends at the end, the same as add.
			listTemp.listIterator(listTemp.size()).add(simDesignEntry);
		}

		//nach Sort sortieren
		Collections.sort(listTemp, new SimDesignEntryComparator(true, false));

		//ursprüngliche Settings löschen
		AppSettings.deleteSettingsWithPrefix(prefix);

		// Callers must keep the returned list, because the source settings for this prefix have
		// just been passed to deleteSettingsWithPrefix.
		return listTemp;

	}

	/***
	 * legt für jeden Zeitplanfremd-Eintrag ein temporäres Setting mit dessen Textwert an
	 *
	 */
	private void initZPFremd()
	{
		// For each entry, writes a setting named TEMP_TIM_ZP_FREMD_ plus the entry name, holding
		// the entry's text value, so other code can look the text up by name through AppSettings.
		for (SimDesignEntry ticke : simViewTimZpFremdList)
		{
			AppSettings.setSetting("TEMP_TIM_ZP_FREMD_" + ticke.getEntryName(), ticke.getTextValue());
		}
	}


	/**
	 * These getters return the stored list itself, not a copy, so changes made by a caller affect
	 * this settings object; use getCopyOf to edit separately.
	 */
	public List<SimDesignEntry> getSimMitColorList()
	{
		return simMitColorList;
	}

	public void setSimMitColorList(List<SimDesignEntry> simMitColorList)
	{
		this.simMitColorList = simMitColorList;
	}

	public List<SimDesignEntry> getSimEffColorList()
	{
		return simEffColorList;
	}

	public void setSimEffColorList(List<SimDesignEntry> simEffColorList)
	{
		this.simEffColorList = simEffColorList;
	}

	public List<SimDesignEntry> getSimEffThresholdList()
	{
		return simEffThresholdList;
	}

	public void setSimEffThresholdList(List<SimDesignEntry> simEffThresholdList)
	{
		this.simEffThresholdList = simEffThresholdList;
	}

	public List<SimDesignEntry> getSimEngAgColorList()
	{
		return simEngAgColorList;
	}

	public void setSimEngAgColorList(List<SimDesignEntry> simEngAgColorList)
	{
		this.simEngAgColorList = simEngAgColorList;
	}

	public List<SimDesignEntry> getSimEngWipColorList()
	{
		return simEngWipColorList;
	}

	public void setSimEngWipColorList(List<SimDesignEntry> simEngWipColorList)
	{
		this.simEngWipColorList = simEngWipColorList;
	}

	public List<SimDesignEntry> getSimKunColorList()
	{
		return simKunColorList;
	}

	public void setSimKunColorList(List<SimDesignEntry> simKunColorList)
	{
		this.simKunColorList = simKunColorList;
	}

	public List<SimDesignEntry> getSimArtikelColorList()
	{
		return simArtikelColorList;
	}

	public void setSimArtikelColorList(List<SimDesignEntry> simArtikelColorList)
	{
		this.simArtikelColorList = simArtikelColorList;
	}

	public List<SimDesignEntry> getSimRessColorList()
	{
		return simRessColorList;
	}

	public void setSimRessColorList(List<SimDesignEntry> simRessColorList)
	{
		this.simRessColorList = simRessColorList;
	}

	public List<SimDesignEntry> getSimAgColorList()
	{
		return simAgColorList;
	}

	public void setSimAgColorList(List<SimDesignEntry> simAgColorList)
	{
		this.simAgColorList = simAgColorList;
	}

	public List<SimDesignEntry> getSimJobLateColorList()
	{
		return simJobLateColorList;
	}

	public void setSimJobLateColorList(List<SimDesignEntry> simJobLateColorList)
	{
		this.simJobLateColorList = simJobLateColorList;
	}

	/***
	 * Flag, ob ein Aktualisieren durch (Ein-)ausklappen von Nodes ausgelöst wurde
	 *
	 * @return <b>1</b>=Nodes wurden expanded, <b>2</b>=Nodes wurden closed, <b>0</b>: Expand/Close nicht ausgelöst
	 */
	public static int getCallingExpand()
	{
		return callingExpand;
	}

	public static void setCallingExpand(int callingExpand)
	{
		// expandNodes also writes 0 here before each restore pass.
		SimViewerSettings.callingExpand = callingExpand;
	}

	/***
	 * <b>true</b>: noch letzte Daten werden geladen<br>
	 * <b>false</b>: es werden aktuell keine Daten geladen<br>
	 *
	 * @return
	 */
	public static boolean isDataLoading()
	{
		return dataLoading;
	}

	public static void setDataLoading(boolean dataLoading)
	{
		SimViewerSettings.dataLoading = dataLoading;
	}

	public List<SimColorObject> getActualSimPropertyColorObjects()
	{
		return actualSimPropertyColorObjectList;
	}

	public void setActualSimPropertyColorObjects(List<SimColorObject> actualSimPropertyColorObjectList)
	{
		this.actualSimPropertyColorObjectList = actualSimPropertyColorObjectList;
	}

	/***
	 * liefert die Reportobjekte (SimReport)<br>
	 *
	 * @return
	 */
	public Map<String, SimReport> getReportMap()
	{
		// All three maps are created with the object and returned live; callers register entries
		// by putting them into the returned map.
		return reportMap;
	}

	public Map<String, ISimModelRelationships> getRelationShipMap()
	{
		return relationShipMap;
	}

	public Map<String, ISimFragmentSpecialDesign> getFragmentSpecialDesignMap()
	{
		return fragmentSpecialDesignMap;
	}

	public List<SimDesignEntry> getSimViewResOrderList()
	{
		return simViewResOrderList;
	}

	public void setSimViewResOrderList(List<SimDesignEntry> simViewResOrderList)
	{
		this.simViewResOrderList = simViewResOrderList;
	}

	public List<SimDesignEntry> getSimBdeColorList()
	{
		return simBdeColorList;
	}

	public void setSimBdeColorList(List<SimDesignEntry> simBdeColorList)
	{
		this.simBdeColorList = simBdeColorList;
	}

	public List<SimDesignEntry> getSimJobLabelList()
	{
		return simJobLabelList;
	}

	public void setSimJobLabelList(List<SimDesignEntry> simJobLabelList)
	{
		this.simJobLabelList = simJobLabelList;
	}

	public List<SimDesignEntry> getSimResLabelList()
	{
		return simResLabelList;
	}

	public void setSimResLabelList(List<SimDesignEntry> simResLabelList)
	{
		this.simResLabelList = simResLabelList;
	}

	public List<SimDesignEntry> getSimBdeLabelList()
	{
		return simBdeLabelList;
	}

	public void setSimBdeLabelList(List<SimDesignEntry> simBdeLabelList)
	{
		this.simBdeLabelList = simBdeLabelList;
	}

	public List<SimDesignEntry> getSimPurLabelList()
	{
		return simPurLabelList;
	}

	public void setSimPurLabelList(List<SimDesignEntry> simPurLabelList)
	{
		this.simPurLabelList = simPurLabelList;
	}

	public List<SimDesignEntry> getSimViewTimZpFremdList()
	{
		return simViewTimZpFremdList;
	}

	public void setSimViewTimZpFremdList(List<SimDesignEntry> simViewTimZpFremdList)
	{
		this.simViewTimZpFremdList = simViewTimZpFremdList;
	}


	/***
	 * liefert eine Kopie der übergebenen Liste, deren Einträge einzeln kopiert werden<br>
	 *
	 * @param toBeCopied: zu kopierende Liste von SimDesignEntry-Objekten
	 * @return
	 */
	public List<SimDesignEntry> getCopyOf(List<SimDesignEntry> toBeCopied)
	{
		// A null argument throws a NullPointerException. Order is kept, and each element is
		// replaced by the result of its copy(), so the new list does not share its structure with
		// the input.
		List<SimDesignEntry> copyObject = new ArrayList<SimDesignEntry>();

		for (SimDesignEntry ticker : toBeCopied)
		{
			copyObject.add(ticker.copy());
		}

		return copyObject;
	}

	/***
	 * erstelle eine neue PPID<br>
	 *
	 * @return
	 */
	public static String createNewPpid()
	{
		// Starts with the local time formatted as yyyyMMddHHmmss; this value is kept if the UTC
		// conversion below fails and no connector supplies an id.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date localTime = new Date(System.currentTimeMillis());
		String utc_localTime = dateFormat.format(localTime);

		SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
		utcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		SimpleDateFormat localUTCFormat = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");

		try
		{
			// Formats the current time in GMT, then parses that text as if it were local time, and
			// reformats it as yyyyMMddHHmmss. For example, at 14:30:05 local in a zone one hour
			// ahead of GMT, the GMT text says 13:30:05, so the id ends in 133005. Both formats use
			// the same default locale, so the MMM month name parses back.
			utc_localTime = dateFormat.format(localUTCFormat.parse(utcFormat.format(new Date())));
		}
		catch (ParseException e1)
		{

		}

		// A connector's id takes precedence; an empty result keeps the timestamp, and with no
		// connector the timestamp is always used.
		if (SimV.getDatapool().getDatasourceConnector() != null)
		{
			String tempPpid = SimV.getDatapool().getDatasourceConnector().createPpid("V");

			//nur bei Erfolg übernehmen
			if (!tempPpid.equals(""))
			{
				utc_localTime = tempPpid;
			}
		}

		return utc_localTime;

	}

	public static List<String> getTempCustomFilterKeyList()
	{
		return tempCustomFilterKeyList;
	}

	public static boolean isTalrarelPP()
	{
		return talrarelPP;
	}

	public static void setTalrarelPP(boolean talrarelPP)
	{
		SimViewerSettings.talrarelPP = talrarelPP;
	}

	/***
	 * Prüfe, ob JavaFX enabled ist
	 *
	 * @return
	 */
	public static boolean isJavaFxEnabled()
	{
		if (!favaFxEnabledChecked)
		{
			String libPath = System.getProperty("java.library.path");

			// Splits on ';', the Windows path separator. On systems that use another separator,
			// the whole path is one entry, and contains still finds "javafx" anywhere in it.
			String[] temp = libPath.split(";");

			boolean javaFxSupported = false;

			for (String entry : temp)
			{
				if (entry.contains("javafx"))
				{
					javaFxSupported = true;
					break;
				}
			}

			if (!javaFxSupported)
			{
				SimLoggingManager.logInfo("JavaFX disabled: no JavaFX found", 0);
				javaFxEnabled = false;
			}
			// Set whether or not JavaFX was found, so later calls just return the cached value.
			favaFxEnabledChecked = true;
		}

		return javaFxEnabled;
	}

	/***
	 * Prüfe, ob die abas MiniGUI verwendet wird (EDP-Verbindung unter Windows aus einem lokalen Verzeichnis)
	 *
	 * @return
	 */
	public static boolean isUseMiniGUI()
	{
		if (!useMiniGUIChecked)
		{
			useMiniGUI = false;

			try
			{
				boolean edpConnection = false;

				// Casts the connector to the abas connector; any other connector type throws a
				// ClassCastException, which is not caught here.
				if (((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.EDP)
				{
					edpConnection = true;
				}

				//Prüfe, ob das Arbeitsverzeichnis auf keinem Netzwerkshare liegt
				if (edpConnection && System.getProperty("os.name").startsWith("Windows") && (new SmbFile("smb:" + System.getProperty("user.dir").replace("\\", "/")).getShare() == null || new SmbFile("smb:" + System.getProperty("user.dir").replace("\\", "/")).getShare().equals("null")))
				{
					// Reached only for an EDP connection on Windows when jcifs reports no share
					// for "smb:" plus the working directory with backslashes turned into slashes,
					// for example C:\app\bin becoming smb:C:/app/bin. A null share, or the text
					// "null", counts as a local directory.
					useMiniGUI = true;

					// The folder is the grandparent of the working directory, made canonical; for
					// example, C:\tools\gui\bin gives C:\tools.
					miniGUIFolder = new File(new File(new File(System.getProperty("user.dir")).getParent()).getParent()).getCanonicalPath();

					SimLoggingManager.logInfo("Using abas MiniGUI folder: " + miniGUIFolder, 0);
				}
			}
			catch (MalformedURLException e)
			{
				// If SmbFile rejects the URL, the share check is skipped, and an EDP connection on
				// Windows alone turns MiniGUI use on.
				boolean edpConnection = false;

				if (((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.EDP)
				{
					edpConnection = true;
				}

				if (edpConnection && System.getProperty("os.name").startsWith("Windows"))
				{
					try
					{
						useMiniGUI = true;

						miniGUIFolder = new File(new File(new File(System.getProperty("user.dir")).getParent()).getParent()).getCanonicalPath();

						SimLoggingManager.logInfo("Using abas MiniGUI folder: " + miniGUIFolder, 0);
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
					}
				}
			}
			catch (IOException e)
			{
				// Any other IOException is only printed, and the flags keep whatever values they
				// had reached.
				e.printStackTrace();
			}

			// Set on every path that leaves the try block, so the result is cached even after an
			// exception and the check never runs again.
			useMiniGUIChecked = true;
		}

		return useMiniGUI;
	}

	public static String getMiniGUIFolder()
	{
		return miniGUIFolder;
	}


	/***
	 * lösche Map mit offenen Nodes<br>
	 * z.B. bei neuem Öffnen von Aufträgen vor dem Laden notwendig
	 *
	 */
	public static void clearExpandedNodesMap()
	{
		// Clears the saved state of every view, not just one.
		expandedNodesMap.clear();
	}

	/***
	 * Nodes aus gespeicherter Map laden
	 *
	 * @param view - View
	 */
	public static void loadExpandedNodesMap(final String view)
	{
		// Set before the thread starts, so isExpandingNodes already returns true when this method
		// returns.
		expandingNodes = true;

		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				boolean expanded = false;

				try
				{
					// Waits before the first pass so the tree table can fill its rows first.
					Thread.sleep(500); //eine halbe Sekunde warten
				}
				catch (Exception e)
				{
				}

				// With nothing saved for the view, an empty map is stored, and then only the
				// V_C_VIEWER_RES_EXPAND rule in expandNodes can open nodes.
				if (!expandedNodesMap.containsKey(view))
				{
					expandedNodesMap.put(view, new HashMap<Object, Boolean>());
				}

				Map<Object, Boolean> expandedMap = expandedNodesMap.get(view);

				int counter = 0;

				while (true)
				{
					try
					{
						// Opening a node shows its children as new rows, which the next pass may
						// open as well, so passes repeat until one opens nothing.
						boolean repeat = expandNodes(expandedMap);

						if (repeat)
						{
							expanded = true;
						}
						else
						{
							break;
						}
					}
					//Exceptions abfangen und erneut versuchen
					catch (IllegalArgumentException e)
					{
						// counter counts every failed pass during the whole run, not just
						// consecutive ones. All four catch blocks behave the same, giving up on
						// the 51st failure, which with the 500 ms pauses takes about 25 seconds or
						// more.
						counter++;

						if (counter > 50)//nicht unendlich wiederholen, ggf. UI einfach in der Grundansicht lassen
						{
							break;
						}
					}
					catch (IndexOutOfBoundsException e)
					{
						counter++;

						if (counter > 50)//nicht unendlich wiederholen, ggf. UI einfach in der Grundansicht lassen
						{
							break;
						}
					}

					catch (NullPointerException e)
					{
						counter++;

						if (counter > 50)//nicht unendlich wiederholen, ggf. UI einfach in der Grundansicht lassen
						{
							break;
						}
					}
					catch (Exception e)
					{
						counter++;

						if (counter > 50)//nicht unendlich wiederholen, ggf. UI einfach in der Grundansicht lassen
						{
							break;
						}
					}

					try
					{
						Thread.sleep(500); //eine halbe Sekunde warten
					}
					catch (Exception e)
					{
					}
				}

				// The extra wait and frame repaint happen only if at least one pass opened a node.
				if (expanded)
				{
					//nochmaliges repaint nach dem Expandieren
					try
					{
						Thread.sleep(500); //eine halbe Sekunde warten
					}
					catch (Exception e)
					{
					}

					SimV.getFrame().repaint();
				}

				// Cleared whether the loop ended because nothing more opened or because it gave
				// up.
				expandingNodes = false;
			}
		};

		// Each call starts a new thread; two overlapping calls run at the same time, and the first
		// one to finish clears expandingNodes.
		new Thread(r).start();
	}

	/***
	 * alle Knoten öffnen, die in der gespeicherten Map als offen markiert sind und in der aktuellen Ansicht vorkommen<br>
	 * bei aktiviertem V_C_VIEWER_RES_EXPAND werden zusätzlich noch nicht gespeicherte Ressourcenknoten geöffnet<br>
	 * zurückgegeben wird, ob Knoten geöffnet wurden<br>
	 * <br>
	 * Startzeile <b>0</b>, stopp bei <b>letzter Zeile</b><br>
	 *
	 * @param expandedMap: gespeicherte Map mit Knoten, die offen sein sollen
	 */
	private static boolean expandNodes(Map<Object, Boolean> expandedMap) throws IllegalArgumentException, IndexOutOfBoundsException, NullPointerException
	{
		boolean open = false;

		// With zero rows, the method returns false at once, which ends the loop in
		// loadExpandedNodesMap.
		int rowCount = SimV.getFrame().getGc().getPrimaryTreeTable().getRowCount();

		if (rowCount > 0)
		{
			setCallingExpand(0);

			// The paths of all visible rows are taken once; children revealed during this pass are
			// only looked at in the next pass.
			TreePath[] allPaths = SimV.getFrame().getGc().getPrimaryTreeTable().getPathsBetweenRows(0, SimV.getFrame().getGc().getPrimaryTreeTable().getRowCount() - 1);

			//Nodes von hinten nach vorne expanden (Index-Probleme vermeiden!)
			for (int i = allPaths.length - 1; i >= 0; i--)
			{
				// The rows are walked from last to first, so expanding a row adds rows only below
				// positions that have already been handled. Only rows whose last path component is
				// an ISimNode are considered.
				if (allPaths[i].getLastPathComponent() instanceof ISimNode)
				{
					ISimNode simNode = (ISimNode)allPaths[i].getLastPathComponent();

					Object key = simNode.getNodeKey();

					//teste zunächst, ob der Knoten bereits erweitert ist...
					if ((((!SimV.getFrame().getGc().getPrimaryTreeTable().isTreeNodeExpanded(allPaths[i]) && expandedMap.containsKey(key) && expandedMap.get(key)))) //
						|| (AppSettings.getSetting("V_C_VIEWER_RES_EXPAND") != null && AppSettings.getSetting("V_C_VIEWER_RES_EXPAND").equals("1")) //
								&& (!SimV.getFrame().getGc().getPrimaryTreeTable().isTreeNodeExpanded(allPaths[i]) && !expandedMap.containsKey(key) && allPaths[i].getLastPathComponent() instanceof SimRessNode))//
					{
						// By precedence, the condition is A || (B && C). A node is opened when it
						// is closed and saved as true, or when V_C_VIEWER_RES_EXPAND is "1" and it
						// is a closed SimRessNode with no saved entry. A node saved as false is
						// never reopened.
						open = true;

						// Expands with animation, then refreshes the node and its children so they
						// show the new state.
						simNode.setAnimatedExpand(true);

						SimV.getFrame().getGc().getPrimaryTreeTable().expandPath(allPaths[i]);

						simNode.refresh();

						simNode.refreshChildren();
					}
				}
			}
		}

		// Returns true if at least one node was opened during this pass, which tells the caller to
		// run another pass.
		return open;
	}

	/***
	 * Nodes speichern<br>
	 *
	 * @param view
	 */
	@SuppressWarnings("unchecked")
	public static void saveExpandedNodesMap(String view)
	{
		if (!expandedNodesMap.containsKey(view))
		{
			expandedNodesMap.put(view, new HashMap<Object, Boolean>());
		}

		Map<Object, Boolean> expandedMap = expandedNodesMap.get(view);

		// Casts through List<?> to see the returned nodes as TreeTableNode; an element of another
		// type would throw a ClassCastException inside the loop.
		for (TreeTableNode ticke : (List<TreeTableNode>)(List<?>)SimV.getFrame().getGc().getPrimaryTreeTable().getTreeTableNodes())
		{
			if (ticke.getModelNode() instanceof ISimNode)
			{
				ISimNode simNode = (ISimNode)ticke.getModelNode();

				// Records both open and closed states, merged into the view's existing map, so
				// keys missing from the current tree keep their old values. A stored false stops
				// V_C_VIEWER_RES_EXPAND from opening that node later.
				expandedMap.put(simNode.getNodeKey(), ticke.isExpanded());
			}
		}
	}

	public static boolean isExpandingNodes()
	{
		return expandingNodes;
	}

	public static Font getLabelFont()
	{
		return labelFont;
	}

	public static int getLabelFontHeight()
	{
		return labelFontHeight;
	}
}
