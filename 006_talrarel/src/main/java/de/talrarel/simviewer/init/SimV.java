/*
 * Boots the viewer module and keeps its shared state. start runs the startup in a fixed order: it
 * loads the "V" and "M" settings profiles, then sets the layout, logging and licence tier. Next it
 * builds the views, data pool, filters and main frame, then creates the dataset from the
 * command-line arguments and loads its data. Most state sits in static fields (frame, datapool,
 * ppid, origPpid, lictyp and several flags) that other classes read through the static getters.
 * Each step relies on the ones before it: the frame must exist before initDataSet can use the -R
 * path, and the dataset must exist before loadViewerData. At the end, deleteData starts background
 * threads that remove outdated files and then clear the deleteDatafiles and deleteZdb flags.
 */
package de.talrarel.simviewer.init;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.eventline.DefaultEventlineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.settings.AppSettingsProfile;
import de.talrarel.settings.log.AppSettingsLogging;
import de.talrarel.simdatapool.SimDatapool;
import de.talrarel.simdatapool.datasource.DatasourceLoadingProgressWindow;
import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.SimModelData;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simdatapool.man.SimDataWriterCommands;
import de.talrarel.simlicense.SimLicenseManager;
import de.talrarel.simmodul.basics.SimBadge;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimDuration;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModul;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.basics.interfaces.ISimViews;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimTableColumnDefinitionReader;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simmodul.report.SimReportReader;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.viewer.SimDataWorker;
import de.talrarel.simviewer.viewer.SimViewerClose;
import de.talrarel.simviewer.viewer.SimViewerDefaultViews;
import de.talrarel.simviewer.viewer.SimViewerFrame;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.viewer.SimViewerWorker;
import de.talrarel.simviewer.viewer.action.SimToolBarNewDatasetAction;
import de.talrarel.simviewer.views.adm.SimViewerAbSimText;
import de.talrarel.simviewer.views.adm.eff.SimViewerAdminEffDesignEntryPanel;
import de.talrarel.simviewer.views.adm.eng.SimViewerAdminEngDesignEntryPanel;
import de.talrarel.simviewer.views.adm.eng.SimViewerAdminEngDesignEntryPanelWip;
import de.talrarel.simviewer.views.adm.lay.SimViewerAdminLayoutDesignEntryPanelAg;
import de.talrarel.simviewer.views.adm.mit.SimViewerAdminMitDesignEntryPanel;
import de.talrarel.simviewer.views.adm.res.SimViewerAdminResDesignEntryPanelColor;
import de.talrarel.simviewer.views.bde.SimView_bde;
import de.talrarel.simviewer.views.eff.SimView_eff;
import de.talrarel.simviewer.views.eng.SimView_eng;
import de.talrarel.simviewer.views.job.SimView_job;
import de.talrarel.simviewer.views.kun.SimView_kun;
import de.talrarel.simviewer.views.mit.SimView_mit;
import de.talrarel.simviewer.views.prj.SimView_prj;
import de.talrarel.simviewer.views.pur.SimView_pur;
import de.talrarel.simviewer.views.res.SimView_res;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Module entry point for the viewer. The constructor only registers class aliases; everything else
 * happens in start. Nearly all fields are static, so a second instance or a second start call
 * reads and overwrites the same state, and each start call appends another tier label to
 * viewerVersion.
 */
public class SimV implements ISimModul {

	// globale Versionsbeschreibung
	private static String viewerVersion = "2100r8n01p05";

	
	/**
	 * Chosen in start from one of two settings keys, using the same SimViewerSettings check that
	 * picks the layout; null until start has run.
	 */
	private static String frameTitle;
	/**
	 * Holds the arguments given to start so that getArgs can serve code that runs during and after
	 * startup; null before start.
	 */
	private static String[] args  = null;
	/**
	 * Created when the class loads; start calls init on it before the frame is built, and its
	 * report map decides whether pattern reports are imported.
	 */
	private static SimViewerSettings simSettings = new SimViewerSettings();
	/**
	 * Null until start creates it; deleteData, getPpidHft and loadDataIntoDatapath all dereference
	 * it, so they must run after that point.
	 */
	private static SimDatapool datapool = null;
	/**
	 * loadViewerData and its helper threads poll this worker's thread to wait for the first view
	 * update to finish.
	 */
	private static SimViewerWorker viewerWorker = new SimViewerWorker();

	/**
	 * Null until start builds it; getJFrame and every getFrame caller need start to have reached
	 * that step.
	 */
	private static SimViewerFrame frame = null;
	/**
	 * Identifier of the current dataset, taken from the arguments or from the highest one found
	 * when scanning the data path; empty means no data is loaded and loadViewerData skips the data
	 * load.
	 */
	private static String ppid = "";
	/**
	 * First identifier recorded by setPpid; after it becomes non-empty it stays fixed, so
	 * deleteData can spare files of both the starting dataset and the current one.
	 */
	private static String origPpid = "";
	/**
	 * Defaults to PROFESSIONAL until start maps the licence name onto a tier.
	 */
	private static LicenseType lictyp = LicenseType.PROFESSIONAL;
	/**
	 * Result of initViewerViews; it may be null when no view matches the arguments or settings.
	 */
	private static ISimView startView = null;
	/**
	 * Start and end of the horizon given with -h, as timestamps from SimDate.getTimestamp; 0 means
	 * not given.
	 */
	private static long argsStartHorizont = 0;
	private static long argsEndeHorizont = 0;
	/**
	 * Set by -h and cleared by the event-dispatch runnable that applies the horizon; other classes
	 * can read or reset it through the accessors.
	 */
	private static boolean setArgsTimespan = false;
	/**
	 * Written by -k in loadViewerData and read later by the thread that opens the overview window.
	 */
	private String openOverviewSection = "";
	/**
	 * When true, each logTimes call prints a running counter and timestamp, so the startup steps
	 * in start can be timed against one another.
	 */
	private static boolean logTimes = false;
	/**
	 * Shared by logTimes and logTimesStatic, so the numbering continues across both.
	 */
	private static int logTimesIndex = 0;
	/**
	 * Set to true by the -u argument in loadViewerData; other classes read it through
	 * isAutomaticUpdate.
	 */
	private static boolean automaticUpdate = false;
	/**
	 * Starts true and turns false when the file cleanup thread finishes, even after an exception;
	 * callers use isDeleteDatafiles to see whether cleanup is still running.
	 */
	private static boolean deleteDatafiles = true;
	/**
	 * Starts true and turns false when the model cleanup call ends, or at once when that call is
	 * not made.
	 */
	private static boolean deleteZdb = true;

	/**
	 * Licence tiers. BASIC limits the views to five names and skips the simulation scan in
	 * initDataSet; only PROFESSIONAL runs the model cleanup and the hft lookup.
	 */
	public enum LicenseType {
		BASIC, ADVANCED, PROFESSIONAL
	}

	/**
	 * Constructor
	 * 
	 */
	public SimV() {
		// Registration happens before start, so the customized class loader can resolve aliases
		// while views and settings are being read.
		initViewClasses();
	}

	/**
	 * Initialise various Standardviews of Viewer
	 * 
	 */
	private void initViewClasses() {
		// Constructed only for what its constructor does; the instance is not kept.
		new SimViewerAbSimText();
		// Every block below follows one pattern: instantiate the class, read its SimClassNameAlias
		// value and map that alias to the Class object. A class without the annotation makes
		// getAnnotation return null, and the value() call then throws, which aborts the
		// constructor.
		SimView_eff view_eff = new SimView_eff();
		String clazz = view_eff.getClass().getAnnotation(SimClassNameAlias.class).value();
		SimCustomizedClassLoader.getClassNameAliasMap().put(clazz, view_eff.getClass());
		SimView_eng view_eng = new SimView_eng();
		clazz = view_eng.getClass().getAnnotation(SimClassNameAlias.class).value();
		SimCustomizedClassLoader.getClassNameAliasMap().put(clazz, view_eng.getClass());
		SimView_job view_job = new SimView_job();
		clazz = view_job.getClass().getAnnotation(SimClassNameAlias.class).value();
		SimCustomizedClassLoader.getClassNameAliasMap().put(clazz, view_job.getClass());
		SimView_kun view_kun = new SimView_kun();
		clazz = view_kun.getClass().getAnnotation(SimClassNameAlias.class).value();
		SimCustomizedClassLoader.getClassNameAliasMap().put(clazz, view_kun.getClass());
		SimView_res view_res = new SimView_res();
		clazz = view_res.getClass().getAnnotation(SimClassNameAlias.class).value();
		SimCustomizedClassLoader.getClassNameAliasMap().put(clazz, view_res.getClass());
		SimView_bde view_bde = new SimView_bde();
		clazz = view_bde.getClass().getAnnotation(SimClassNameAlias.class).value();
		SimCustomizedClassLoader.getClassNameAliasMap().put(clazz, view_bde.getClass());
		SimView_pur view_pur = new SimView_pur();
		clazz = view_pur.getClass().getAnnotation(SimClassNameAlias.class).value();
		SimCustomizedClassLoader.getClassNameAliasMap().put(clazz, view_pur.getClass());
		SimView_mit view_mit = new SimView_mit();
		clazz = view_mit.getClass().getAnnotation(SimClassNameAlias.class).value();
		SimCustomizedClassLoader.getClassNameAliasMap().put(clazz, view_mit.getClass());
		SimView_prj view_prj = new SimView_prj();
		clazz = view_prj.getClass().getAnnotation(SimClassNameAlias.class).value();
		SimCustomizedClassLoader.getClassNameAliasMap().put(clazz, view_prj.getClass());
		// The argument 0 only serves to obtain an instance for getClass; these two basic types are
		// registered the same way as the views.
		SimDuration duration = new SimDuration(0);
		clazz = duration.getClass().getAnnotation(SimClassNameAlias.class).value();
		SimCustomizedClassLoader.getClassNameAliasMap().put(clazz, duration.getClass());
		SimBadge badge =new SimBadge(0);
		clazz = badge.getClass().getAnnotation(SimClassNameAlias.class).value();
		SimCustomizedClassLoader.getClassNameAliasMap().put(clazz, badge.getClass());
	}

	/**
	 * Start of logging notes
	 * 
	 */
	public static void logTimesStatic() {
		// Static twin of logTimes, callable from other classes; both increment the same counter.
		if (logTimes) {
			System.out.println(logTimesIndex + " " + SimDate.getDateAsStringLong(System.currentTimeMillis()));
			logTimesIndex++;
		}
	}

	/**
	 * Start of logging procedure
	 * 
	 */
	private void logTimes() {
		if (logTimes) {
			System.out.println(logTimesIndex + " " + SimDate.getDateAsStringLong(System.currentTimeMillis()));
			logTimesIndex++;
		}
	}

	/**
	 * SimViewer initialisation
	 * 
	 * @param args
	 * @param isApplet
	 */
	@Override
	public void start(String[] args, boolean isApplet) {
		// Stored first so that getArgs already works for code called during the steps below.
		SimV.args = args;
		logTimes();
		// initSettings must come first: initSettingsDefault, the layout choice and every
		// getSetting call below read the profiles it loads.
		initSettings();
		logTimes();
		initSettingsDefault();
		logTimes();
		// Updater starten
		new SimUpdater();
		logTimes();
		// Layout Manager initialisieren
		SimLayoutManager.Layout layout;
		// The layout choice depends only on the TalrarelPP setting, so it needs the settings loaded
		// above.
		if (SimViewerSettings.isTalrarelPP())
			layout = SimLayoutManager.Layout.LAYOUT_SIMPP;
		else
			layout = SimLayoutManager.Layout.LAYOUT_ABAS;
		// The layout is built with the locator value of the "V" profile, which initSettings has
		// created by now.
		new SimLayoutManager(layout, AppSettings.getProfile("V").getLocatorValue());
		logTimes();

		// logging manager initalisieren
		new SimLoggingManager("V");
		// Builds one log line from the arguments, replacing the value after any secret-bearing
		// flag with asterisks. Example: "-user x -passwd p file" is logged as "-user x -passwd
		// ****** file ". Flags are matched with a default-locale Collator compare rather than
		// equals.
		String argsForLog = "";
		boolean maskNextArg = false;
		for (String arg : args) {
			if (maskNextArg) {
				argsForLog += "****** ";
				maskNextArg = false;
			} else
				argsForLog += arg + " ";
			if (Collator.getInstance().compare("-passwd", arg) == 0 || Collator.getInstance().compare("-access_token", arg) == 0
					|| Collator.getInstance().compare("-access_token_plain", arg) == 0
					|| Collator.getInstance().compare("-refresh", arg) == 0
					|| Collator.getInstance().compare("-refresh_plain", arg) == 0)
				maskNextArg = true;
		}
		SimLoggingManager.logInfo("args: " + argsForLog, 0);
		logTimes();
		// looking for Mandanten ini file
		SimUtilities.setMandantIni(args);
		// Lizenz prüfen
		SimBasic.checkModulLicense("V");
		logTimes();
		// Mappingobjekte initialisieren
		SimBasic.initMappingObjects("V");
		logTimes();
		// Maps the licence name to one of three tiers, ignoring case. Free, Lite, DispoViewer and
		// DispoViewer plus map to BASIC. talrarel Start maps to ADVANCED. talrarel Standard and
		// talrarel Professional map to PROFESSIONAL. Any unknown name falls back to PROFESSIONAL.
		if (SimLicenseManager.getLicenseTyp().equalsIgnoreCase("Free") == true)
			lictyp = LicenseType.BASIC;
		else if (SimLicenseManager.getLicenseTyp().equalsIgnoreCase("Lite") == true)
			lictyp = LicenseType.BASIC;
		else if (SimLicenseManager.getLicenseTyp().equalsIgnoreCase("DispoViewer") == true)
			lictyp = LicenseType.BASIC;
		else if (SimLicenseManager.getLicenseTyp().equalsIgnoreCase("DispoViewer plus") == true)
			lictyp = LicenseType.BASIC;
		else if (SimLicenseManager.getLicenseTyp().equalsIgnoreCase("talrarel Start") == true)
			lictyp = LicenseType.ADVANCED;
		else if (SimLicenseManager.getLicenseTyp().equalsIgnoreCase("talrarel Standard") == true)
			lictyp = LicenseType.PROFESSIONAL;
		else if (SimLicenseManager.getLicenseTyp().equalsIgnoreCase("talrarel Professional") == true)
			lictyp = LicenseType.PROFESSIONAL;
		else if (SimLicenseManager.getLicenseTyp().equalsIgnoreCase("BASIC") == true)
			lictyp = LicenseType.BASIC;
		else if (SimLicenseManager.getLicenseTyp().equalsIgnoreCase("ADVANCED") == true)
			lictyp = LicenseType.ADVANCED;
		else if (SimLicenseManager.getLicenseTyp().equalsIgnoreCase("PROFESSIONAL") == true)
			lictyp = LicenseType.PROFESSIONAL;
		else
			lictyp = LicenseType.PROFESSIONAL;
		logTimes();

		// Viewerversion ergänzen
		switch (lictyp) {
		case BASIC:
			viewerVersion = viewerVersion + " (Basic)";
			break;
		case ADVANCED:
			viewerVersion = viewerVersion + " (Advanced)";
			break;
		case PROFESSIONAL:
			viewerVersion = viewerVersion + " (Professional)";
			break;
		}
		// Uses the same settings check as the layout choice to pick between the two title keys.
		if (SimViewerSettings.isTalrarelPP())
			frameTitle = AppSettings.getSetting("V_LB_FRAMETITLE_SIMCRONPP");
		else
			frameTitle = AppSettings.getSetting("V_LB_FRAMETITLE_VIEWER");
		logTimes();

		// Initialisieren der vorhandenen Viewsichten
		startView = initViewerViews(args);
		logTimes();

		// initialize datapool
		datapool = new SimDatapool("V", lictyp.toString(), args);
		logTimes();

		SimDataWriterCommands simDataWriterCommands = new SimDataWriterCommands();
		logTimes();

		// read out commands (datawriter ids)
		simDataWriterCommands.readAllowedCommands("V");
		logTimes();

		// Filter initialisieren
		new SimFilters("V");
		logTimes();

		// Tabellenspaltendefinitionen einlesen
		new SimTableColumnDefinitionReader("V");
		logTimes();

		// Defaults Viewer setzen
		simSettings.init();
		logTimes();
		// The frame is built with the start view chosen above, which may be null.
		frame = new SimViewerFrame(isApplet, startView);
		logTimes();
		frame.updateFrameInfos();
		// The logging manager gets the frame only after updateFrameInfos has run.
		SimLoggingManager.setMainFrame(frame);
		logTimes();
		// Initialisieren Layout
		setInitialLayout();
		logTimes();

		// Dataset anlegen
		initDataSet(args);
		logTimes();

		// Daten einlesen
		loadViewerData(args);
		logTimes();
		
		// Registered after the data load, so later property changes of the west pane refresh both
		// trees.
		initPropertyChangedListeners();
		
		// Filterpanel wird nochmal aktualisiert, da zu Beginn noch nicht alles geladen worden ist
		SimWestSplitPaneComponent.getInstance().getFilterPanel().updateTreeUI();
		SimWestSplitPaneComponent.getInstance().getReportPanel().updateTreeUI();
		// The DMS panel is optional; propertyChange(null) forces it to refresh once everything is
		// loaded.
		if (SimSouthSplitPaneComponent.getInstance().getDmsPanel() != null)
			SimSouthSplitPaneComponent.getInstance().getDmsPanel().propertyChange(null);
		getFrame().setLassoVisibility();
		logTimes();

		
		// Pattern reports are imported when the flag setting is missing or "0", or when the report
		// map is empty, or when it holds only the empty key. A flag of "1" with an empty map
		// therefore still triggers an import.
		if (AppSettings.getSetting("V_C_VIEWER_PATTERN_REPORTS_LOADED") == null
				|| (AppSettings.getSetting("V_C_VIEWER_PATTERN_REPORTS_LOADED").equals("0")
					|| (getSimSettings().getReportMap().size() == 0) || (getSimSettings().getReportMap().size() == 1 && getSimSettings().getReportMap().containsKey(""))) ) {
			// wenn noch keine Reports geladen sind, diese aus Pattern Dateipfad laden
			String pathLoaded = "V_C_VIEWER_PATTERN_REPORTS_LOADED";
			List<String> parts = new ArrayList<String>();
			String partName = "V_C_VREPORT_";
			parts.add(partName);
			// The file is <user.dir>/resources/pattern_reports_<locator of profile V>.setting; if
			// it is missing, nothing is imported and the flag stays unchanged.
			String fileName = System.getProperty("user.dir") + System.getProperty("file.separator") + "resources" + System.getProperty("file.separator") + "pattern_reports_" + AppSettings.getProfile("V").getLocatorValue() + ".setting";
			File file = new File(fileName);
			if (file.exists() && file.isFile() == true) {
				// The flag is set to "1" before the import, so a later start with a filled report
				// map skips this block.
				AppSettings.setSetting(pathLoaded, "1");
				boolean noOverwrite = false;
				boolean asTemp = true;
				boolean noGlue = false;
				// Only keys with the prefix V_C_VREPORT_ are passed in parts. The reports are then
				// read into the report map and shown in the report panel.
				AppSettings.importSettings(file, parts, noOverwrite, asTemp, noGlue, null);
				// Reports einlesen
				new SimReportReader(SimFilters.getCacheFilter(),null, getSimSettings().getReportMap(), "V", getLicenseType().toString());
				// Reports ins Arbeitspanel laden
				SimWestSplitPaneComponent.getInstance().getReportPanel().updateReportPanel();
			}
		}
		logTimes();
		
		// Runs last, after ppid and origPpid are known, so the cleanup can spare the files of the
		// datasets in use.
		deleteData();

	}
	
	/**
	 * Removes outdated files in the background. The cutoff is local midnight in UTC terms minus
	 * the configured number of days. Example: now = 1,000,000,000,000 ms is floored to
	 * 999,993,600,000, and a setting of "30" is passed to SimDate.addDays as "-30". The model
	 * cleanup and the file cleanup run on two separate threads, and each clears its own flag when
	 * it ends.
	 */
	private void deleteData() {
		
		//alte Dateien aus den Datenverzeichnissen löschen
		long deleteDate = SimDate.addDays(System.currentTimeMillis()/86400000*86400000, "-" + AppSettings.getSetting("V_C_VMODUL_BASIC_DELETE_OLDER_THAN"));
		// The hft identifiers are collected on the calling thread before any cleanup thread
		// starts, so the threads only read this list.
		List<String>hftPpid = getPpidHft();
		// The model cleanup runs only for PROFESSIONAL with a connector; in every other case the
		// flag is cleared at once, so isDeleteZdb does not stay true.
		if (getLicenseType().equals(LicenseType.PROFESSIONAL)) {
			if (getDatapool().getDatasourceConnector() != null) {
				Runnable runDeleteZdb = new Runnable() {
					public void run() {
						try {
							getDatapool().getDatasourceConnector().callFpModelClean(deleteDate);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// The finally block clears the flag even when callFpModelClean throws.
							System.out.println("finished callFpModelClean");
							deleteZdb = false;
						}
					}
				};
				new Thread(runDeleteZdb).start();
			} else {
				deleteZdb = false;
			}
		} else {
			deleteZdb = false;
		}
		
		
		// Four folders under <parent of user.dir>/Daten (Allsim, EDP_Export, Planer and Model) get
		// the same two-pass treatment; the log and excel folders under user.dir are cleaned by
		// file age alone.
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					//löschen allsim-Verzeichnis
					File allsimFolder = new File(new File(System.getProperty("user.dir")).getParentFile().getPath()+ System.getProperty("file.separator") + "Daten" + System.getProperty("file.separator") + "Allsim");
					File[] allsimFiles = allsimFolder.listFiles();
					List<String>alreadySeenPpidAllsim = new ArrayList<String>();
					List<String>youngerFilesAllsim = new ArrayList<String>();
					Matcher matcher;
					Pattern pattern = Pattern.compile("[0-9]+");
					// The first pass skips a folder with fewer than two entries. Its
					// old-identifier list then stays empty, so the second pass deletes nothing
					// there either.
					if (allsimFiles != null && allsimFiles.length > 1) {
						for (int i = 0; i < allsimFiles.length; i++) {
							boolean isHftDataset = false;
							// A file counts as an hft dataset if its name contains any hft
							// identifier as a substring.
							for (String ppid : hftPpid) {
								if (allsimFiles[i].getName().contains(ppid)) {
									isHftDataset = true;
									break;
								}
							}
							// Files whose names contain the current or the original identifier are
							// left alone; an empty identifier excludes nothing, so these checks
							// are skipped in that case.
							if (getPpid().equals("") || allsimFiles[i].getName().contains(getPpid()) == false) {
								if (getOrigPpid().equals("") || allsimFiles[i].getName().contains(getOrigPpid()) == false) {
									if (isHftDataset == false) {
										// The name is split on dots. A purely numeric second part
										// is treated as a dataset identifier; for example
										// "AGOUT.123.SIM" gives "123".
										String[] parts = allsimFiles[i].getName().split("\\.");
										if (parts.length > 1) {
											//überprüfen, ob zweiter Teil nur numerisch ist
											matcher = pattern.matcher(parts[1]);
											if (matcher.matches()) {
												String ppid = parts[1];
												// The first file listed for an identifier decides
												// its fate: older than the cutoff marks the
												// identifier for deletion, newer marks it as kept,
												// and later files cannot change that. So
												// "AGOUT.123.SIM" (old) and "AGDATEN.123.DIS" (new)
												// both go in pass two if the old one is listed
												// first; the order of listFiles is not specified.
												if (!alreadySeenPpidAllsim.contains(ppid) && !youngerFilesAllsim.contains(ppid)) {
													if (allsimFiles[i].lastModified() < deleteDate) {
														alreadySeenPpidAllsim.add(ppid);									
													} else {
														youngerFilesAllsim.add(ppid);
													}
												}		

											} else {
												// Files with a non-numeric second part, such as
												// "notes.txt", are deleted by their own age only.
												if (allsimFiles[i].lastModified() < deleteDate) {
													allsimFiles[i].delete();
												}
											}
										} else {
											// Names without a dot, such as "README", give a single
											// part and are likewise deleted by age.
											if (allsimFiles[i].lastModified() < deleteDate) {
												allsimFiles[i].delete();
											}
										}
									}
								}
							}
						}
					}
					//nochmal neu durchgehen und alle Dateien der als veraltet erkannten PPIDs löschen
					allsimFiles = allsimFolder.listFiles();
					if (allsimFiles != null) {
						for (int i = 0; i < allsimFiles.length; i++) {
							String[] parts = allsimFiles[i].getName().split("\\.");
							boolean isHftDataset = false;
							for (String ppid : hftPpid) {
								if (allsimFiles[i].getName().contains(ppid)) {
									isHftDataset = true;
									break;
								}
							}
							if (parts.length > 1) {
								//überprüfen, ob zweiter Teil nur numerisch ist
								matcher = pattern.matcher(parts[1]);
								if (matcher.matches()) {
									if (getPpid().equals("") || allsimFiles[i].getName().contains(getPpid()) == false) {
										if (getOrigPpid().equals("") || allsimFiles[i].getName().contains(getOrigPpid()) == false) {
											if (isHftDataset == false) {
												if (alreadySeenPpidAllsim.contains(parts[1])) {
													allsimFiles[i].delete();
												}
											}
										}
									}
								}
							}
						}
					}
					
					//löschen EDP_Export Verzeichnis
					File edpExportFolder = new File(new File(System.getProperty("user.dir")).getParentFile().getPath()+ System.getProperty("file.separator") + "Daten" + System.getProperty("file.separator") + "EDP_Export");
					// Same two-pass scheme for the EDP_Export folder, with its own lists so
					// identifiers from one folder do not affect another.
					File[] edpExportFiles = edpExportFolder.listFiles();
					List<String>alreadySeenPpidEdp = new ArrayList<String>();
					List<String>youngerFilesEdp = new ArrayList<String>();
					pattern = Pattern.compile("[0-9]+");
					if (edpExportFiles != null && edpExportFiles.length > 1) {
						for (int i = 0; i < edpExportFiles.length; i++) {
							boolean isHftDataset = false;
							for (String ppid : hftPpid) {
								if (edpExportFiles[i].getName().contains(ppid)) {
									isHftDataset = true;
									break;
								}
							}
							if (getPpid().equals("") || edpExportFiles[i].getName().contains(getPpid()) == false) {
								if (getOrigPpid().equals("") || edpExportFiles[i].getName().contains(getOrigPpid()) == false) {
									if (isHftDataset == false) {
										String[] parts = edpExportFiles[i].getName().split("\\.");
										if (parts.length > 1) {
											//überprüfen, ob zweiter Teil nur numerisch ist
											matcher = pattern.matcher(parts[1]);
											if (matcher.matches()) {
												String ppid = parts[1];
												if (!alreadySeenPpidEdp.contains(ppid) && !youngerFilesEdp.contains(ppid)) {
													if (edpExportFiles[i].lastModified() < deleteDate) {
														alreadySeenPpidEdp.add(ppid);									
													} else {
														youngerFilesEdp.add(ppid);
													}
												}		

											} else {
												if (edpExportFiles[i].lastModified() < deleteDate) {
													edpExportFiles[i].delete();
												}
											}
										} else {
											if (edpExportFiles[i].lastModified() < deleteDate) {
												edpExportFiles[i].delete();
											}
										}
									}
								}
							}
						}
					}
					//nochmal neu durchgehen und alle Dateien der als veraltet erkannten PPIDs löschen
					edpExportFiles = edpExportFolder.listFiles();
					if (edpExportFiles != null) {
						for (int i = 0; i < edpExportFiles.length; i++) {
							String[] parts = edpExportFiles[i].getName().split("\\.");
							boolean isHftDataset = false;
							for (String ppid : hftPpid) {
								if (edpExportFiles[i].getName().contains(ppid)) {
									isHftDataset = true;
									break;
								}
							}
							if (parts.length > 1) {
								//überprüfen, ob zweiter Teil nur numerisch ist
								matcher = pattern.matcher(parts[1]);
								if (matcher.matches()) {
									if (getPpid().equals("") || edpExportFiles[i].getName().contains(getPpid()) == false) {
										if (getOrigPpid().equals("") || edpExportFiles[i].getName().contains(getOrigPpid()) == false) {
											if (isHftDataset == false) {
												if (alreadySeenPpidEdp.contains(parts[1])) {
													edpExportFiles[i].delete();
												}
											}
										}
									}
								}
							}
						}
					}
					
					
					//löschen Planer Verzeichnis
					File planerFolder = new File(new File(System.getProperty("user.dir")).getParentFile().getPath()+ System.getProperty("file.separator") + "Daten" + System.getProperty("file.separator") + "Planer");
					File[] planerFiles = planerFolder.listFiles();
					List<String>alreadySeenPpidPlaner = new ArrayList<String>();
					List<String>youngerFilesPlaner = new ArrayList<String>();
					pattern = Pattern.compile("[0-9]+");
					if (planerFiles != null && planerFiles.length > 1) {
						for (int i = 0; i < planerFiles.length; i++) {
							boolean isHftDataset = false;
							for (String ppid : hftPpid) {
								if (planerFiles[i].getName().contains(ppid)) {
									isHftDataset = true;
									break;
								}
							}
							if (getPpid().equals("") || planerFiles[i].getName().contains(getPpid()) == false) {
								if (getOrigPpid().equals("") || planerFiles[i].getName().contains(getOrigPpid()) == false) {
									if (isHftDataset == false) {
										String[] parts = planerFiles[i].getName().split("\\.");
										if (parts.length > 1) {
											//überprüfen, ob zweiter Teil nur numerisch ist
											matcher = pattern.matcher(parts[1]);
											if (matcher.matches()) {
												String ppid = parts[1];
												if (!alreadySeenPpidPlaner.contains(ppid) && !youngerFilesPlaner.contains(ppid)) {
													if (planerFiles[i].lastModified() < deleteDate) {
														alreadySeenPpidPlaner.add(ppid);									
													} else {
														youngerFilesPlaner.add(ppid);
													}
												}		

											} else {
												if (planerFiles[i].lastModified() < deleteDate) {
													planerFiles[i].delete();
												}
											}
										} else {
											if (planerFiles[i].lastModified() < deleteDate) {
												planerFiles[i].delete();
											}
										}
									}
								}
							}
						}
					}
					//nochmal neu durchgehen und alle Dateien der als veraltet erkannten PPIDs löschen
					planerFiles = planerFolder.listFiles();
					if (planerFiles != null) {
						for (int i = 0; i < planerFiles.length; i++) {
							String[] parts = planerFiles[i].getName().split("\\.");
							boolean isHftDataset = false;
							for (String ppid : hftPpid) {
								if (planerFiles[i].getName().contains(ppid)) {
									isHftDataset = true;
									break;
								}
							}
							if (parts.length > 1) {
								//überprüfen, ob zweiter Teil nur numerisch ist
								matcher = pattern.matcher(parts[1]);
								if (matcher.matches()) {
									if (getPpid().equals("") || planerFiles[i].getName().contains(getPpid()) == false) {
										if (getOrigPpid().equals("") || planerFiles[i].getName().contains(getOrigPpid()) == false) {
											if (isHftDataset == false) {
												if (alreadySeenPpidPlaner.contains(parts[1])) {
													planerFiles[i].delete();
												}
											}
										}
									}
								}
							}
						}
					}
					
					//löschen Model-Verzeichnis
					File modelFolder = new File(new File(System.getProperty("user.dir")).getParentFile().getPath()+ System.getProperty("file.separator") + "Daten" + System.getProperty("file.separator") + "Model");
					File[] modelFiles = modelFolder.listFiles();
					List<String>alreadySeenPpidModel = new ArrayList<String>();
					List<String>youngerFilesModel = new ArrayList<String>();
					pattern = Pattern.compile("[0-9]+");
					if (modelFiles != null && modelFiles.length > 1) {
						for (int i = 0; i < modelFiles.length; i++) {
							boolean isHftDataset = false;
							for (String ppid : hftPpid) {
								if (modelFiles[i].getName().contains(ppid)) {
									isHftDataset = true;
									break;
								}
							}
							if (getPpid().equals("") || modelFiles[i].getName().contains(getPpid()) == false) {
								if (getOrigPpid().equals("") || modelFiles[i].getName().contains(getOrigPpid()) == false) {
									if (isHftDataset == false) {
										String[] parts = modelFiles[i].getName().split("\\.");
										if (parts.length > 1) {
											//überprüfen, ob zweiter Teil nur numerisch ist
											matcher = pattern.matcher(parts[1]);
											if (matcher.matches()) {
												String ppid = parts[1];
												if (!alreadySeenPpidModel.contains(ppid) && !youngerFilesModel.contains(ppid)) {
													if (modelFiles[i].lastModified() < deleteDate) {
														alreadySeenPpidModel.add(ppid);									
													} else {
														youngerFilesModel.add(ppid);
													}
												}		

											} else {
												if (modelFiles[i].lastModified() < deleteDate) {
													modelFiles[i].delete();
												}
											}
										} else {
											if (modelFiles[i].lastModified() < deleteDate) {
												modelFiles[i].delete();
											}
										}
									}
								}
							}
						}
					}
					//nochmal neu durchgehen und alle Dateien der als veraltet erkannten PPIDs löschen
					modelFiles = modelFolder.listFiles();
					if (modelFiles != null) {
						for (int i = 0; i < modelFiles.length; i++) {
							String[] parts = modelFiles[i].getName().split("\\.");
							boolean isHftDataset = false;
							for (String ppid : hftPpid) {
								if (modelFiles[i].getName().contains(ppid)) {
									isHftDataset = true;
									break;
								}
							}
							if (parts.length > 1) {
								//überprüfen, ob zweiter Teil nur numerisch ist
								matcher = pattern.matcher(parts[1]);
								if (matcher.matches()) {
									if (getPpid().equals("") || modelFiles[i].getName().contains(getPpid()) == false) {
										if (getOrigPpid().equals("") || modelFiles[i].getName().contains(getOrigPpid()) == false) {
											if (isHftDataset == false) {
												if (alreadySeenPpidModel.contains(parts[1])) {
													modelFiles[i].delete();
												}
											}
										}
									}
								}
							}
						}
					}
					
					
					//löschen log directory
					File [] logFiles = (new File(System.getProperty("user.dir")+ System.getProperty("file.separator") + "log")).listFiles();
					if (logFiles != null && logFiles.length > 1) {
						for (int i = 0; i < logFiles.length; i++) {
							if (logFiles[i].lastModified() < deleteDate)
								logFiles[i].delete();
						}
					}
					
					//löschen excel Exportverzeichnis
					File excelFolder = new File(System.getProperty("user.dir")+ System.getProperty("file.separator") + "excel");
					if (excelFolder != null) {
						File[] excelFiles = excelFolder.listFiles();
						if (excelFiles != null && excelFiles.length > 1) {
							for (int i = 0; i < excelFiles.length; i++) {
								if (excelFiles[i].lastModified() < deleteDate)
									excelFiles[i].delete();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					System.out.println("finished deleteDatafiles");
					deleteDatafiles = false;
				}
				
			}
		};
		new Thread(runnable).start();

	}

	/**
	 * Collects the identifiers of models flagged as hft so that deleteData spares their files. For
	 * tiers other than PROFESSIONAL, or without a connector, the list is empty and nothing is
	 * spared on this basis.
	 */
	private List<String>getPpidHft() {
		List<String>result = new ArrayList<String>();
		if (getLicenseType().equals(LicenseType.PROFESSIONAL)) {
			if (getDatapool().getDatasourceConnector() != null) {
				Collection<SimModelData>modelDataList = getDatapool().getDatasourceConnector().getSimModelData("V", getLicenseType().toString()).values();
				for (SimModelData modelData : modelDataList) {
					if (modelData.isHft() == true) {
						result.add(modelData.getPpid());
					}
				}
			}
		}
		return result;
	}
	
	public static boolean isDeleteDatafiles() {
		return deleteDatafiles;
	}
	
	public static boolean isDeleteZdb() {
		return deleteZdb;
	}
	
	public static String[] getArgs() {
		return args;
	}

	
	/**
	 * Any property change of the west split pane refreshes both the filter tree and the report
	 * tree.
	 */
	private void initPropertyChangedListeners() {
		frame.getWestSplitPane().addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				SimWestSplitPaneComponent.getInstance().getFilterPanel().updateTreeUI();
				SimWestSplitPaneComponent.getInstance().getReportPanel().updateTreeUI();
			}
		});
		
	}

	/**
	 * Initialise Layout from simViewer
	 * 
	 */
	private void setInitialLayout() {

		// Reportpanel öffnen
		if (AppSettings.getSetting("V_C_VIEWER_WESTSPLITPANE_ACTIVE") != null && AppSettings.getSetting("V_C_VIEWER_WESTSPLITPANE_ACTIVE").equals("1")) {
			frame.getWestSplitPaneAction().doClick();
		}

		// Panel zur Anzeige von Informationen öffnen
		if (AppSettings.getSetting("V_C_VIEWER_SOUTHSPLITPANE_ACTIVE") != null && AppSettings.getSetting("V_C_VIEWER_SOUTHSPLITPANE_ACTIVE").equals("1")) {
			frame.getSouthSplitPaneAction().doClick();
		}
		
		if (AppSettings.getSetting("V_C_VIEWER_SPLIT_ACTIVE") != null && AppSettings.getSetting("V_C_VIEWER_SPLIT_ACTIVE").equals("1")) {
			frame.getSplitAction().doClick();
		}

	}

	/**
	 * Initialise Settings application Viewer
	 * 
	 */
	public static void initSettings() {
		String basicPath = System.getProperty("user.dir") + System.getProperty("file.separator");
		String fileName = "profileV.properties";

		if (AppSettings.getProfile("V") == null) {
			// Profile initialisieren
			AppSettingsLogging log = new AppSettingsLogging();

			// Profile Viewer
			// das erste vor Logging, dan ist der TraceHandler gleich
			// vorhanden
			AppSettings.addProfile(basicPath, fileName, log, false);

			AppSettingsProfile profileV = AppSettings.addProfile(basicPath, fileName, log, false);

			if (profileV != null) {
				AppSettingsLogging l = (AppSettingsLogging) profileV.getProfileLogging();
				l.traceProfile(profileV);

				AppSettingsProfile profileModulV = AppSettings.getCopyOfAppSettingsProfile(profileV);
				if (profileModulV != null) {
					profileModulV.setIdModul("MODUL");
					AppSettings.addProfile(profileModulV, false);
					l = (AppSettingsLogging) profileModulV.getProfileLogging();
					l.traceProfile(profileModulV);
				}
			}
		}

		// ggf. Manager Settings laden
		loadManagerSettings();
	}

	/**
	 * Loading settings manager
	 * 
	 */
	private static void loadManagerSettings() {
		String basicPath = System.getProperty("user.dir") + System.getProperty("file.separator");
		String fileName = "profileM.properties";
		if (AppSettings.getProfile("M") == null) {
			AppSettingsLogging log = new AppSettingsLogging();

			// das erste vor Logging, dan ist der TraceHandler gleich
			// vorhanden
			AppSettings.addProfile(basicPath, fileName, log, true);

			AppSettingsProfile profileM = AppSettings.addProfile(basicPath, fileName, log, true);

			if (profileM != null) {
				AppSettingsLogging l = (AppSettingsLogging) profileM.getProfileLogging();
				l.traceProfile(profileM);
			}

			// profileM is null-checked before it is copied, like profileV in initSettings.
			if (profileM != null) {
				AppSettingsProfile profileModulM = AppSettings.getCopyOfAppSettingsProfile(profileM);
				profileModulM.setIdModul("MODUL");
				AppSettings.addProfile(profileModulM, false);
			}
		}

		// Formatdefaults setzen
		if (AppSettings.getSetting("M_C_MANAGER_DATE_FORMAT_LONG") == null)
			AppSettings.setSetting("M_C_MANAGER_DATE_FORMAT_LONG", SimDate.getLongFormat());
		SimDate.setLongFormat(AppSettings.getSetting("M_C_MANAGER_DATE_FORMAT_LONG"));
		if (AppSettings.getSetting("M_C_MANAGER_DATE_FORMAT_SHORT") == null)
			AppSettings.setSetting("M_C_MANAGER_DATE_FORMAT_SHORT", SimDate.getShortFormat());
		SimDate.setShortFormat(AppSettings.getSetting("M_C_MANAGER_DATE_FORMAT_SHORT"));

	}

	/**
	 * initialise of default options
	 * 
	 */
	private void initSettingsDefault() {
		// Formatdefaults setzen
		if (AppSettings.getSetting("V_C_VIEWER_DATE_FORMAT_LONG") == null)
			AppSettings.setSetting("V_C_VIEWER_DATE_FORMAT_LONG", SimDate.getLongFormat());
		SimDate.setLongFormat(AppSettings.getSetting("V_C_VIEWER_DATE_FORMAT_LONG"));
		if (AppSettings.getSetting("V_C_VIEWER_DATE_FORMAT_SHORT") == null)
			AppSettings.setSetting("V_C_VIEWER_DATE_FORMAT_SHORT", SimDate.getShortFormat());
		SimDate.setShortFormat(AppSettings.getSetting("V_C_VIEWER_DATE_FORMAT_SHORT"));

		// default für Farben setzen
		if (AppSettings.getSettingsSize("V_C_VIEWER_EFF_COLOR_") == 0) {
			SimViewerAdminEffDesignEntryPanel.restoreDefault();
		}
		if (AppSettings.getSettingsSize("V_C_VIEWER_ENG_COLOR_") == 0) {
			SimViewerAdminEngDesignEntryPanel.restoreDefault();
		}
		if (AppSettings.getSettingsSize("V_C_VIEWER_ENG_WIP_COLOR_") == 0) {
			SimViewerAdminEngDesignEntryPanelWip.restoreDefault();
		}
		if (AppSettings.getSettingsSize("V_C_VIEWER_JOB_AG_COLOR_") == 0) {
			SimViewerAdminLayoutDesignEntryPanelAg.restoreDefault();
		}
		if (AppSettings.getSettingsSize("V_C_VIEWER_RES_COLOR_") == 0) {
			SimViewerAdminResDesignEntryPanelColor.restoreDefault();
		}
		if (AppSettings.getSettingsSize("V_C_VIEWER_MIT_COLOR_") == 0) {
			SimViewerAdminMitDesignEntryPanel.restoreDefault();
		}

	}

	/**
	 * Initialise of displays Viewer
	 * 
	 * @param argsTransfer
	 * @return
	 */
	private ISimView initViewerViews(String[] argsTransfer) {
		ISimView actualStartView = null;
		SimLoggingManager.logInfo("SimV initViewerViews", 2);
		String startViewFromArgs = "";
		for (int i = 0; i < argsTransfer.length; i++) {
			String arg = argsTransfer[i];
			if (Collator.getInstance().compare("-v", arg) == 0 && argsTransfer.length > i + 1)
				startViewFromArgs = argsTransfer[i + 1];
		}
		// The basic view names come from one setting, separated by "#".
		String[] basicViews = AppSettings.getSetting("V_E_VIEWER_BASIC_VIEWS").split("#");
		
		ISimViews userViews = null;
		try {
			// A failure while loading the customized views class is only logged, and userViews
			// stays null.
			Class<?> clazz = SimCustomizedClassLoader.getCustomizedClass("V", "SimViewerViews");
			if (clazz != null)
				userViews = (ISimViews) clazz.newInstance();
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimV initViewerViews: " + e.toString(), 0);
		}

		new SimViewerViews(new SimViewerDefaultViews(basicViews), userViews);
		String[] licenseBasicViewNames = { "job", "res", "eff", "pur", "prj" };
		for (String viewName : SimViewerViews.getViewMap().keySet()) {
			// Under BASIC, any view outside the five allowed names is disabled, hidden and
			// skipped, so it can never become the start view.
			if (lictyp.equals(LicenseType.BASIC)) {
				boolean isLicenseBasicView = false;
				for (String licenseBasicViewName : licenseBasicViewNames) {
					if (licenseBasicViewName.equals(viewName)) {
						isLicenseBasicView = true;
						break;
					}
				}
				if (isLicenseBasicView == false) {
					SimViewerViews.getViewMap().get(viewName).updateAction(false);
					SimViewerViews.getViewMap().get(viewName).setEnabled(false);
					SimViewerViews.getViewMap().get(viewName).setVisible(false);
					continue;
				}

			}
			// Standardstartview bestimmen
			if (startViewFromArgs.equals("")) {
				if (AppSettings.getSetting("V_C_VMODUL_STARTVIEW").equals(viewName)) {
					actualStartView = SimViewerViews.getViewMap().get(viewName);
					actualStartView.getJButton().setBorderPainted(true);
					SimLoggingManager.logInfo("SimV initViewerViews:Standardview " + actualStartView.getViewName(), 2);
				}
			} else if (startViewFromArgs.equals(viewName)) {
				actualStartView = SimViewerViews.getViewMap().get(viewName);
				actualStartView.getJButton().setBorderPainted(true);
				SimLoggingManager.logInfo("SimV initViewerViews:Standardview " + actualStartView.getViewName(), 2);
			}

		}

		// Wenn bei Lizenz „BASIC“ als Vorgabe keine View vorhanden ist, dann erste View verwenden
		if (lictyp.equals(LicenseType.BASIC) && actualStartView == null) {
			for (String viewName : licenseBasicViewNames) {
				if (SimViewerViews.getViewMap().containsKey(viewName)) {
					actualStartView = SimViewerViews.getViewMap().get(viewName);
					break;
				}

			}

		}
		return actualStartView;
	}

	/**
	 * read args and perpare Dataset and actuate this
	 * 
	 * @param args
	 */
	private void initDataSet(String[] args) {
		try {
			boolean ppidForDataSetExists = false;
			boolean customizedPathSet = false;
			boolean isAgoutSimulation = false;
			setPpid("");
			SimLoggingManager.logInfo("SimV  args:" + args, 2);
			for (int i = 0; i < args.length; i++) {
				String arg = args[i].trim();
				// Both the ASCII hyphen and the en dash form of -e are accepted. These options
				// clear the custom data path and block the scan below, so no data is loaded.
				if (Collator.getInstance().compare("-e", arg) == 0 || Collator.getInstance().compare(/*ndash*/"–e", arg) == 0
						|| Collator.getInstance().compare("-mabel", arg) == 0
						|| Collator.getInstance().compare("-bstatus", arg) == 0) {
					// keep empty means do not load data
					AppSettings.setSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH", "");
					customizedPathSet = true;
				} else if (Collator.getInstance().compare("-a", arg) == 0 || Collator.getInstance().compare("-u", arg) == 0) {
					
				} else if (Collator.getInstance().compare("-v", arg) == 0 ||
						Collator.getInstance().compare("-s", arg) == 0 ||
						Collator.getInstance().compare("-f", arg) == 0 ||
						Collator.getInstance().compare("-m", arg) == 0 ||
						Collator.getInstance().compare("-k", arg) == 0 ||
						Collator.getInstance().compare("-user", arg) == 0 ||
						Collator.getInstance().compare("-passwd", arg) == 0 ||
						Collator.getInstance().compare("-host", arg) == 0 ||
						Collator.getInstance().compare("-client", arg) == 0 ||
						Collator.getInstance().compare("-port", arg) == 0 ||
						Collator.getInstance().compare("-webuiurl", arg) == 0 ||
						Collator.getInstance().compare("-access_token", arg) == 0 ||
						Collator.getInstance().compare("-access_token_plain", arg) == 0 ||
						Collator.getInstance().compare("-refresh", arg) == 0 ||
						Collator.getInstance().compare("-refresh_plain", arg) == 0 ||
						Collator.getInstance().compare("-proxy", arg) == 0 ||
						Collator.getInstance().compare("-user_dir", arg) == 0 ||
						Collator.getInstance().compare("-mandantini", arg) == 0
						) {
					// Parameterwert überspringen
					i++;
					continue;
				} else if (Collator.getInstance().compare("-h", arg) == 0) {
					// zwei Parameterwerte überspringen
					i++;
					i++;
				} else if (Collator.getInstance().compare("-R", arg) == 0) {
					// Daten über Middleware/EDP ins Planer-Verzeichnis laden
					String path = new File(System.getProperty("user.dir")).getParent() + System.getProperty("file.separator") + "Daten" + System.getProperty("file.separator") + "Planer" + System.getProperty("file.separator");
					String ppid = args[i + 1].trim();
					String dmsKey = args[i + 3].trim();
					ppidForDataSetExists = loadDataIntoDatapath(ppid, dmsKey, path);
					if (ppidForDataSetExists) {
						AppSettings.setSetting("V_C_VMODUL_DATAPATH", path);
						AppSettings.setSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH", path);
						setPpid(ppid);
						customizedPathSet = true;
						// Ist es ein Simulationsdatensatz
						isAgoutSimulation = args[i + 2].trim().equals("SIM") ? true : false;
						AppSettings.setSetting("TEMP_DATASOURCE_COMMAND_PRODPLAN_MODEL_PLANERDATEN_DB", dmsKey.split(":")[0]);
						AppSettings.setSetting("TEMP_DATASOURCE_COMMAND_PRODPLAN_MODEL_PLANERDATEN_GROUP", dmsKey.split(":")[1]);
					} else {
						SimLoggingManager.logErrors("Could not load data via Middleware/EDP!");
					}
					i++;
					i++;
					i++;
				} else {
					// Parameterwert
					ppidForDataSetExists = true;
					String[] dataPath = new String[3];
					dataPath[2] = arg.substring(arg.lastIndexOf(".") + 1, arg.length());
					String t = arg.substring(0, arg.lastIndexOf("."));
					dataPath[1] = t.substring(t.lastIndexOf(".") + 1, t.length());
					dataPath[0] = t.substring(0, t.lastIndexOf("."));
					setPpid(dataPath[1]);
					if (dataPath[2].equals("DIS")) {
						isAgoutSimulation = false;
						AppSettings.setSetting("V_C_VMODUL_DATAPATH", dataPath[0].substring(0, dataPath[0].length() - 7));
					} else {
						isAgoutSimulation = true;
						AppSettings.setSetting("V_C_VMODUL_DATAPATH", dataPath[0].substring(0, dataPath[0].length() - 5));
					}
					AppSettings.setSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH", AppSettings.getSetting("V_C_VMODUL_DATAPATH"));
					
				}

			}
			
			String datapath = AppSettings.getSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH");
			// The data path is scanned only when no argument named a dataset or cleared the path,
			// and the custom path setting exists.
			if (ppidForDataSetExists == false && customizedPathSet == false && datapath != null) {
				// Ini Path ist gesetzt, nun wird das Verzeichnis gescannt und, basierend auf den
				// Rangbits, der Namen des Outputs festgelegt
				SimLoggingManager.logInfo("SimV " + datapath, 0);
				AppSettings.setSetting("V_C_VMODUL_DATAPATH", "");
				File dir = new File(datapath);
				if (dir.exists() == true) {
					File[] files = dir.listFiles();
					String temp = "";
					String highestPPID = "";
					if (files != null && files.length > 1) {
						// Only ADVANCED and PROFESSIONAL look for simulation files, and only when
						// the folder has more than one entry. Names containing "AGOUT.C." or files
						// that fail the read check are ignored.
						if (lictyp.equals(LicenseType.ADVANCED) || lictyp.equals(LicenseType.PROFESSIONAL)) {
							// look for simulation
							for (int i = 0; i < files.length; i++) {
								if (files[i].getName().startsWith("AGOUT.") && files[i].getName().endsWith(".SIM")
										&& files[i].getName().contains("AGOUT.C.") == false
										&& SimUtilities.canReadBugFix(files[i].getAbsolutePath()) == true) {
									isAgoutSimulation = true;
									AppSettings.setSetting("V_C_VMODUL_DATAPATH", datapath);
									// Rangbit abschneiden
									temp = files[i].getName().split("\\.")[1];
									// höchstes Rangbit feststellen
									if (highestPPID.equals("")) {
										highestPPID = temp;
									} else if (temp.compareTo(highestPPID) > 0) {
										highestPPID = temp;
									}
								}
							}
						}
						// Plain data files are considered only if no simulation file matched. If
						// nothing matches at all, the identifier and the data path both stay
						// empty.
						if (isAgoutSimulation == false) {
							for (int i = 0; i < files.length; i++) {
								if (files[i].getName().startsWith("AGDATEN.") && files[i].getName().endsWith(".DIS") &&
									files[i].getName().contains("AGDATEN.C.") == false && SimUtilities.canReadBugFix(files[i].getAbsolutePath()) == true) {
									AppSettings.setSetting("V_C_VMODUL_DATAPATH", datapath);
									// Rangbit abschneiden
									temp = files[i].getName().split("\\.")[1];
									// höchstes Rangbit feststellen
									if (highestPPID.equals("")) {
										highestPPID = temp;
									} else if (temp.compareTo(highestPPID) > 0) {
										highestPPID = temp;
									}
								}
							}
						}
					}
					setPpid(highestPPID);
				} else {
					// Kein gültiger Datensatz gefunden
					SimLoggingManager
							.logInfo("SimV " + AppSettings.getSetting("MODUL_LOG_LB_NO") + " " + datapath + " " + AppSettings.getSetting("MODUL_LOG_LB_EXIST"), 0);
					AppSettings.setSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH", "");
					AppSettings.setSetting("V_C_VMODUL_DATAPATH", "");
					setPpid("");
				}
			} 
			// The dataset is created even with an empty identifier and is registered under "V_"
			// plus its id.
			SimDataSet dataset = new SimDataSet("V", getPpid(), AppSettings.getSetting("V_C_VMODUL_DATAPATH"), isAgoutSimulation);
			SimBasic.getAllDatasets().put(dataset.getModul() + "_" + dataset.getId(), dataset);
			SimBasic.setActualDataset("V", dataset);
			SimLoggingManager.logInfo("SimV  PPID:" + getPpid(), 2);
			SimLoggingManager.logInfo("SimV  V_C_VMODUL_DATAPATH:" + AppSettings.getSetting("V_C_VMODUL_DATAPATH"), 2);
		} catch (Exception e) {
			e.printStackTrace();
			SimLoggingManager.logErrors("SimV.initDataSet", e);
		}
	}
	
	/**
	 * Shows busy state, a status text that depends on whether the connector uses the MW connection
	 * type, and a progress window on the frame's screen. Status bar logging is off during the read
	 * and restored afterwards. Needs the frame and the data pool, so it only works after start has
	 * built both.
	 */
	private boolean loadDataIntoDatapath(String ppid, String dmsKey, String path) {
		SimLoggingManager.logInfo("SimV start loadDataIntoDatapath() ", 0);
		getFrame().getFrame().showBusy();
		String statusText = "";
		if (((DatasourceConnector_abas)getDatapool().getDatasourceConnector()).getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.MW) {
			statusText = AppSettings.getSetting("MODUL_STATUS_MWEXPORT_ONGOING");
		} else {
			statusText = AppSettings.getSetting("MODUL_STATUS_EDPEXPORT_ONGOING");
		}
		
		getFrame().getFrame().getStatusBar().setStatus(statusText);
		DatasourceLoadingProgressWindow progressWin = new DatasourceLoadingProgressWindow(getFrame().getScreenNumber(), statusText);
		getFrame().getFrame().setLogStatusBarStatus(false);		
		boolean result = ((DatasourceConnector_abas)getDatapool().getDatasourceConnector()).readDataIntoDatapath(ppid, dmsKey, path, progressWin);
		progressWin.close();
		getFrame().getFrame().setLogStatusBarStatus(true);
		getFrame().getFrame().getStatusBar().setStatus("");
		getFrame().getFrame().showReady();
		return result;
	}

	/**
	 * Loading Viewer Data
	 * 
	 * @param args
	 */
	private void loadViewerData(String[] args) {
		// Evtl. Filter setzen und Startview anzeigen
		String filterName = "";
		String quickFilter = "";
		String eventlineTs = "";
		boolean expandAll = false;
		boolean openOverview = false;
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (Collator.getInstance().compare("-s", arg) == 0 && args.length > i + 1) {
				quickFilter = args[i + 1];
			}
			if (Collator.getInstance().compare("-f", arg) == 0 && args.length > i + 1) {
				filterName = args[i + 1];
			}
			if (Collator.getInstance().compare("-h", arg) == 0 && args.length > i + 2) {
				argsStartHorizont = SimDate.getTimestamp(args[i + 1]);
				argsEndeHorizont = SimDate.getTimestamp(args[i + 2]);
				setArgsTimespan = true;
			}
			if (Collator.getInstance().compare("-m", arg) == 0 && args.length > i + 1) {
				eventlineTs = args[i + 1];
			}
			if (Collator.getInstance().compare("-a", arg) == 0) {
				expandAll = true;
			}
			if (Collator.getInstance().compare("-u", arg) == 0) {
				automaticUpdate = true;
			}
			if (Collator.getInstance().compare("-k", arg) == 0 && args.length > i + 1) {
				openOverview = true;
				openOverviewSection = args[i + 1].trim();
			}
		}
		// A marker is set only for a positive timestamp: a zero-length span at that time on a
		// visible eventline. The setting is stored either way, for example "#1000#1000" for t =
		// 1000.
		if (eventlineTs.equals("") == false && SimDate.getTimestamp(eventlineTs) > 0) {
			List<DefaultEventlineObject> eventlineCapacities = new ArrayList<DefaultEventlineObject>();
			if (getFrame().getGc().getEventline().isVisible()) {
				eventlineCapacities.add(new DefaultEventlineObject("",
						new TimeSpan(SimDate.getTimestamp(eventlineTs), SimDate.getTimestamp(eventlineTs))));
				getFrame().getGc().getEventline().getModel().addEventlineObjects(eventlineCapacities);
			}
			AppSettings.setSetting("TEMP_VIEWER_EVENTLINE_ARGS",
					"#" + SimDate.getTimestamp(eventlineTs) + "#" + SimDate.getTimestamp(eventlineTs));
		}
	
		if (filterName.trim().equals("") == false) {
			// A named filter is applied only if it is cached. Other filters of the same filter
			// view first drop the current view, so only the named filter stays active on it.
			if (SimFilters.getCacheFilter().containsKey(filterName)) {
				// ggf. andere aktuellen Filter ausleeren
				for (String key : SimFilters.getCacheFilter().keySet()) {
					SimFilterObject filter = SimFilters.getCacheFilter().get(key);
					if (filter.getView().equals(getFrame().getActualView().getFilterViewName()) && filter.getActualViews().contains(getFrame().getActualView().getViewName())) {
						filter.removeActualView(getFrame().getActualView().getViewName());
					}
				}
				SimFilterObject sfo = SimFilters.getCacheFilter().get(filterName);
				sfo.addActualView(getFrame().getActualView().getViewName());
			}
		}
			
		// Schnellfilter setzen
		if (quickFilter.trim().equals("") == false) {
			getFrame().getQuickFilterPanel().setStartQuickFilter(quickFilter);
		}		

		// Daten laden
		if (getPpid().equals("") == false) {
			SimDataWorker.loadData();
			try {
				while (SimViewerSettings.isDataLoading() == true) {
					Thread.sleep(100);
				}
			} catch (Exception e) {
				// Aktion Abbruch, also nichts tun
			}
		} 
		

		// View Betriebsmittelreihenfolge nur bei Simulationsdaten
		if (SimBasic.getActualDataset("V") != null) {
			// The "eng" view is enabled only for simulation datasets. If it is the current view
			// but the data is not a simulation, the view switches to the configured start view
			// when that view exists, is not "eng", and is visible and enabled; otherwise it
			// switches to the first view in the sorted list.
			if (SimViewerViews.getViewMap().containsKey("eng") == true && SimViewerViews.getViewMap().get("eng").isVisible()) {
				if (SimBasic.getActualDataset("V").isSimulation()) {
					SimViewerViews.getViewMap().get("eng").updateAction(true);
					SimViewerViews.getViewMap().get("eng").setEnabled(true);
				} else {
					SimViewerViews.getViewMap().get("eng").updateAction(false);
					SimViewerViews.getViewMap().get("eng").setEnabled(false);
					if (getFrame().getActualView().getViewName().equals("eng")) {
						// View wechseln
						ISimView actView = null;
						if (AppSettings.getSetting("V_C_VMODUL_STARTVIEW") != null && AppSettings.getSetting("V_C_VMODUL_STARTVIEW").equals("eng") == false
								&& SimViewerViews.getViewMap().containsKey(AppSettings.getSetting("V_C_VMODUL_STARTVIEW")) 
								&& SimViewerViews.getViewMap().get(AppSettings.getSetting("V_C_VMODUL_STARTVIEW")) != null
								&& SimViewerViews.getViewMap().get(AppSettings.getSetting("V_C_VMODUL_STARTVIEW")).isVisible() == true
								&& SimViewerViews.getViewMap().get(AppSettings.getSetting("V_C_VMODUL_STARTVIEW")).isEnabled() == true) {
							actView = SimViewerViews.getViewMap().get(AppSettings.getSetting("V_C_VMODUL_STARTVIEW"));
						} else {
							actView = SimViewerViews.getSortedViewList().get(0);
						}
						getFrame().setActualView(actView, false);
					}
				}
			}
		} 

		// Standardmassnahmen ausführen und nicht die externen Requests
		getViewerWorker().updateView(true, false, true, true);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}		
		while (getViewerWorker().getViewerWorkerThread() != null && getViewerWorker().getViewerWorkerThread().isWorking()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		
	
		// The new-dataset timer is started with true for simulation datasets and false otherwise.
		if (SimBasic.getActualDataset("V") != null) {
			SimToolBarNewDatasetAction act = getFrame().getNewDatasetAction();
			if (SimBasic.getActualDataset("V").isSimulation()) {
				act.initTimer(true);
			} else {
				act.initTimer(false);
			}
		}

		// nach dem ersten Schleifendurchlauf Zeitfenster setzen
		// wird erst nach dem synchrone Laden ausgeführt, nun ist ja das Datenset angelegt
		// und Methode greift auf dieses zurück
		if (setArgsTimespan && argsStartHorizont > 0 && argsEndeHorizont > 0) {
			if (SimBasic.getActualDataset("V") != null && SimBasic.getActualDataset("V").getId().equals("") == false) {
				if (argsEndeHorizont >= argsStartHorizont) {
					try {
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								// Flag auf false setzen
								setArgsTimespan = false;
								SimBasic.getActualDataset("V").getStartHorizont("");
								ITimeSpan timespan = getFrame().getGc().getTimeSpan();
								// Only widens the Gantt span. Example: span 100..200 with
								// arguments 50..150 becomes 50..200, and only the start horizon is
								// stored. Arguments 120..180 leave the span unchanged, but
								// 120..180 is still requested as the visible range.
								if (argsStartHorizont < timespan.getStartTime() && argsEndeHorizont > timespan.getEndTime()) {
									timespan = new TimeSpan(argsStartHorizont, argsEndeHorizont);
									SimBasic.getActualDataset("V").setStartHorizont(getFrame().getActualView().getViewName(), argsStartHorizont);
									SimBasic.getActualDataset("V").setEndeHorizont(getFrame().getActualView().getViewName(), argsEndeHorizont);
									getFrame().getGc().setTimeSpan(timespan);
								} else if (argsStartHorizont < timespan.getStartTime()) {
									timespan = new TimeSpan(argsStartHorizont, timespan.getEndTime());
									SimBasic.getActualDataset("V").setStartHorizont(getFrame().getActualView().getViewName(), argsStartHorizont);
									getFrame().getGc().setTimeSpan(timespan);								
								} else if (argsEndeHorizont > timespan.getEndTime()) {
									timespan = new TimeSpan(timespan.getStartTime(), argsEndeHorizont);
									SimBasic.getActualDataset("V").setEndeHorizont(getFrame().getActualView().getViewName(), argsEndeHorizont);
									getFrame().getGc().setTimeSpan(timespan);								
								}
								// Zeitleiste setzen
								getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(argsStartHorizont, argsEndeHorizont));
							}
						});
					} catch (Exception exc) {
						// Abbrechen, also nichts tun
					}
				}
			} else {
				// Horizontstart und Horizontende in AppSettings setzen
				AppSettings.setSetting("V_C_VIEWER_TIME_GRANULARITY", "WEEK#1#" + argsStartHorizont + "#" + argsEndeHorizont + "#");
			}
		}

		// nun alles aufklappen, wenn gewünscht
		if (expandAll && SimBasic.getActualDataset("V") != null) {
			// Runs off the calling thread: it waits for the worker, then runs expand-all with
			// recursive expansion switched off, and switches it back on afterwards.
			Runnable r = new Runnable() {
				public void run() {
					// warten, bis Worker Starttask abgehandelt hat
					while (getViewerWorker().getViewerWorkerThread() != null && getViewerWorker().getViewerWorkerThread().isWorking()) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
					getFrame().getGc().setExpandRecursive(false);
					getFrame().getExpandAllAction().actionPerformed(new ActionEvent(this, 0, ""));
					getFrame().getGc().setExpandRecursive(true);
				}
			};
			new Thread(r).start();
		}

		// nun Overview öffnen, wenn gewünscht
		if (openOverview && getFrame().getOverviewAction() != null && SimBasic.getActualDataset("V") != null) {
			// Waits for the worker, opens the overview, then polls every 100 ms until its window
			// exists before expanding the section given with -k.
			Runnable r = new Runnable() {
				public void run() {
					// warten, bis Worker Starttask abgehandelt hat
					while (getViewerWorker().getViewerWorkerThread() != null && getViewerWorker().getViewerWorkerThread().isWorking()) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
					getFrame().getOverviewAction().actionPerformed(new ActionEvent(this, 0, ""));
					while (getFrame().getOverviewAction().getOverviewWindow() == null) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
					getFrame().getOverviewAction().getOverviewWindow().expandTp(openOverviewSection);
				}
			};
			new Thread(r).start();
		}

	}

	public static SimViewerFrame getFrame() {
		return frame;
	}

	public static SimViewerSettings getSimSettings() {
		return simSettings;
	}

	public static String getViewerVersion() {
		return viewerVersion;
	}

	public static String getFrameTitle() {
		return frameTitle;
	}

	public static SimViewerWorker getViewerWorker() {
		return viewerWorker;
	}

	public static SimDatapool getDatapool() {
		return datapool;
	}

	@Override
	public JFrame getJFrame() {
		// Throws if called before start has built the frame.
		return frame.getFrame();
	}

	@Override
	public void close() {
		 // Closing is done entirely by constructing SimViewerClose.
		 new SimViewerClose();
	}

	public static String getPpid() {
		return ppid;
	}

	/**
	 * The first non-empty identifier becomes origPpid. Example: setPpid("") leaves origPpid empty,
	 * setPpid("123") sets it to "123", and a later setPpid("456") changes only ppid.
	 */
	public static void setPpid(String ppid) {
		if (origPpid.equals("")) {
			if (SimV.ppid.equals("")) {
				setOrigPpid(new String(ppid));
			} else {
				setOrigPpid(new String(SimV.ppid));
			}
		}
		SimV.ppid = ppid;
	}

	public static String getOrigPpid() {
		return origPpid;
	}

	public static void setOrigPpid(String origPpid) {
		SimV.origPpid = origPpid;
	}

	public static LicenseType getLicenseType() {
		return lictyp;
	}

	public static ISimView getStartView() {
		return startView;
	}

	/**
	 * Lets other classes reset the pending -h horizon flag.
	 */
	public static void setSetArgsTimespan(boolean setArgsTimespan) {
		SimV.setArgsTimespan = setArgsTimespan;
	}

	public static boolean isSetArgsTimespan() {
		return setArgsTimespan;
	}

	public static boolean isAutomaticUpdate() {
		return automaticUpdate;
	}

	public static boolean isLogTimes() {
		return logTimes;
	}

	public static int getLogTimesIndex() {
		return logTimesIndex;
	}
}
