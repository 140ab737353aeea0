package de.talrarel.simviewer.abas.action;

import de.abas.ceks.jedp.EDPSession;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceLoadingProgressWindow;
import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simviewer.abas.action.edp.SimDefaultDispoViewerDataSetReaderEdp;
import de.talrarel.simviewer.abas.action.mw.SimDefaultDispoViewerDataSetReaderMw;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimDataWorker;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.viewer.SimViewerUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Reads a dataset from abas and loads it into the viewer; the abas start and the abas start button
 * run it in a thread of its own. It asks for the selection (with V_C_VIEWER_STANDALONE_DIALOG "1"
 * and no start arguments), exports the files of the column definitions in the export folder over
 * the connection (one reader per file, see the edp and mw packages), copies the planner files of
 * the dataset from abas into the data path and loads them. The logging window shows its status and
 * progress; closing that window aborts it.
 */
public class SimDispoViewerDatasetReader_abas implements Runnable {

	/**
	 * Null when started without arguments. This and TEMP_DISPOVIEWER_PARAM_DIALOG_CANCELED decide
	 * whether the dialog is shown.
	 */
	private String[] args = null;

	private List<String> status = new ArrayList<String>();

	/**
	 * Read by the observer and the logging window while run works. It rises through 5, 50, 80 and
	 * 100.
	 */
	private int progress = 0;

	private boolean success = false;

	private boolean alive = true;

	private boolean aborted = false;

	private boolean mitFv = true;

	private boolean mitBa = true;

	private boolean mitProject = false;

	private String anfangsTerminBis = "";

	private String disponent = "";

	/**
	 * @param args the start arguments, or null when started without them (autostart, start button)
	 */
	public SimDispoViewerDatasetReader_abas(String[] args) {
		this.args = args;
	}

	@Override
	public void run() {
		SimDispoViewerDatasetReaderLoggingWindow_abas window = null;
		try {
			if (!readParameters()) {
				// Dialog abgebrochen
				showReady();
				return;
			}
			window = new SimDispoViewerDatasetReaderLoggingWindow_abas(this);
			SimDispoViewerDatasetReaderObserver_abas observer = new SimDispoViewerDatasetReaderObserver_abas(this, window);
			// The observer starts before the export, so closing the window can abort it.
			new Thread(observer).start();

			DatasourceConnector_abas connector = (DatasourceConnector_abas) SimV.getDatapool().getDatasourceConnector();
			boolean sim = false;
			String ppid = "";
			String planerdaten = AppSettings.getSetting("TEMP_DATASOURCE_COMMAND_PRODPLAN_MODEL_PLANERDATEN_DB") + ":"
					+ AppSettings.getSetting("TEMP_DATASOURCE_COMMAND_PRODPLAN_MODEL_PLANERDATEN_GROUP");
			// "-R ppid SIM|DIS db:group" names the dataset as at the start of the viewer; the planner
			// data are written back there
			for (int i = 0; args != null && i + 3 < args.length; i++) {
				if (Collator.getInstance().compare("-R", args[i].trim()) == 0) {
					ppid = args[i + 1].trim();
					sim = args[i + 2].trim().equals("SIM");
					planerdaten = args[i + 3].trim();
					AppSettings.setSetting("TEMP_DATASOURCE_COMMAND_PRODPLAN_MODEL_PLANERDATEN_DB", planerdaten.split(":")[0]);
					AppSettings.setSetting("TEMP_DATASOURCE_COMMAND_PRODPLAN_MODEL_PLANERDATEN_GROUP", planerdaten.split(":")[1]);
				}
			}
			if (ppid.equals("")) {
				ppid = SimViewerSettings.createNewPpid();
			}
			// The folder is beside the working folder: user.dir "/x/bin" gives "/x/Daten/Planer/".
			// An existing folder is kept as it is.
			String path = new File(System.getProperty("user.dir")).getParent() + System.getProperty("file.separator") + "Daten"
					+ System.getProperty("file.separator") + "Planer" + System.getProperty("file.separator");
			new File(path).mkdirs();
			progress = 5;

			// Export der Dateien laut Spaltendefinitionen
			addStatus(AppSettings.getSetting("MODUL_DISPOVIEWER_LOG_EDPEXPORT"));
			List<ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas> workers = createWorkers(connector, window, observer, path, ppid);
			SimDispoViewerDatasetReaderThreadPool_abas pool = new SimDispoViewerDatasetReaderThreadPool_abas(workers);
			pool.start();
			// An abort only ends this wait; nothing here stops the pool.
			while (!pool.isFinished() && !aborted) {
				Thread.sleep(100);
			}
			// Every failed or interrupted worker is reported before the copy is skipped.
			boolean exported = !aborted;
			for (ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas worker : workers) {
				if (worker.isInterrupted() || worker.getReturnstate() != 0) {
					addStatus(worker.getFilename() + " " + AppSettings.getSetting("MODUL_DISPOVIEWER_LOG_STATE_ERROR"));
					exported = false;
				}
			}
			progress = 50;

			// Planerdaten aus abas in den Datenpfad holen und laden
			if (exported) {
				DatasourceLoadingProgressWindow loadingWindow = new DatasourceLoadingProgressWindow(
						SimV.getFrame() != null ? SimV.getFrame().getScreenNumber() : -1, AppSettings.getSetting("MODUL_STATUS_EDPEXPORT_ONGOING"));
				try {
					// An abort during the copy still counts as failure.
					success = connector.readDataIntoDatapath(ppid, planerdaten, path, loadingWindow) && !aborted;
				} finally {
					loadingWindow.close();
				}
				if (!success) {
					addStatus(ppid + " " + planerdaten + " " + AppSettings.getSetting("MODUL_DISPOVIEWER_LOG_STATE_ERROR"));
				}
				progress = 80;
			}
			if (success) {
				loadDataset(ppid, path, sim);
				progress = 100;
			}
		} catch (Exception e) {
			SimLoggingManager.logErrors("SimDispoViewerDatasetReader_abas", e);
			addStatus(String.valueOf(e.getMessage()));
			success = false;
		} finally {
			// An abort overrides success, even after the dataset was loaded.
			if (aborted) {
				addStatus(AppSettings.getSetting("MODUL_DISPOVIEWER_LOG_ABORT"));
				success = false;
			}
			// Cleared on every path, including after exceptions.
			alive = false;
			if (window != null) {
				if (success) {
					window.close();
				} else {
					// Fehler: Fenster bleibt offen, bis der Nutzer es schließt
					window.setClosingAllowed(true);
				}
			}
			if (!success) {
				showReady();
			}
		}
	}

	/**
	 * Takes the selection from the parameter dialog or, without it, from the V_C_VIEWER_STANDALONE_*
	 * settings. False when the dialog was cancelled.
	 */
	private boolean readParameters() {
		String prefix = "V_C_VIEWER_STANDALONE_";
		if (args == null && "1".equals(AppSettings.getSetting("V_C_VIEWER_STANDALONE_DIALOG"))) {
			new SimDispoViewerDatasetReaderParameterFrame_abas();
			if ("1".equals(AppSettings.getSetting("TEMP_DISPOVIEWER_PARAM_DIALOG_CANCELED"))) {
				return false;
			}
			prefix = "TEMP_VIEWER_STANDALONE_";
		}
		// FV und BA sind vorbelegt, Projekte nicht
		mitFv = !"0".equals(AppSettings.getSetting(prefix + "MITFV"));
		mitBa = !"0".equals(AppSettings.getSetting(prefix + "MITBA"));
		mitProject = "1".equals(AppSettings.getSetting(prefix + "MITPROJECT"));
		disponent = AppSettings.getSetting(prefix + "DISPONENT") == null ? "" : AppSettings.getSetting(prefix + "DISPONENT");
		anfangsTerminBis = AppSettings.getSetting(prefix + "ANFANGSTERMINBIS") == null ? "" : AppSettings.getSetting(prefix + "ANFANGSTERMINBIS");
		// This entry means no limit, so no end date is passed on.
		if (anfangsTerminBis.equals("MODUL_SEARCH_BT_ALL")) {
			anfangsTerminBis = "";
		}
		return true;
	}

	/**
	 * One reader per file of the column definitions in the export folder (productionplanner.export.files
	 * and .custom over EDP, productionplanner.export.mw.definitions and .mw.custom.definitions over
	 * MW; the custom fields dialog writes the .custom ones). A file whose criteria are "CUSTOM" has
	 * a reader class of its own named after it; a file "*.C" (custom fields) takes the custom reader,
	 * every other the common one.
	 */
	private List<ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas> createWorkers(DatasourceConnector_abas connector,
			SimDispoViewerDatasetReaderLoggingWindow_abas window, SimDispoViewerDatasetReaderObserver_abas observer,
			String path, String ppid) throws Exception {
		boolean mw = connector.getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.MW;
		String exportPath = getExportPath(mw);
		List<String> definitionFiles = new ArrayList<String>();
		if (mw) {
			definitionFiles.add(exportPath + "productionplanner.export.mw.definitions");
			definitionFiles.add(exportPath + "productionplanner.export.mw.custom.definitions");
			SimDefaultDispoViewerDataSetReaderMw.readColumnDefinitions(definitionFiles);
		} else {
			definitionFiles.add(exportPath + "productionplanner.export.files");
			definitionFiles.add(exportPath + "productionplanner.export.files.custom");
			SimDefaultDispoViewerDataSetReaderEdp.readColumnDefinitions(definitionFiles);
		}
		String kind = mw ? "Mw" : "Edp";
		// For example, MW gives "de.talrarel.simviewer.abas.action.mw.".
		String pkg = SimDispoViewerDatasetReader_abas.class.getPackage().getName() + "." + kind.toLowerCase() + ".";
		List<ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas> workers = new ArrayList<ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas>();
		for (String[] file : readDefinedFiles(definitionFiles)) {
			String className = pkg + "SimCommonDispoViewerDataSetReader" + kind;
			// A ".C" file always takes the custom reader, even when its criteria are CUSTOM.
			if (file[0].endsWith(".C")) {
				className = pkg + "SimCustomDispoViewerDataSetReader" + kind;
			} else if (file[1].equals("CUSTOM")) {
				try {
					// For example, file "X" over EDP looks for SimDispoViewerDataSetReaderEdpX.
					Class.forName(pkg + "SimDispoViewerDataSetReader" + kind + file[0]);
					className = pkg + "SimDispoViewerDataSetReader" + kind + file[0];
				} catch (ClassNotFoundException e) {
					// the common reader logs the missing class
				}
			}
			Class<?> cl = Class.forName(className);
			if (mw) {
				// The reader class must have exactly this constructor; otherwise the call throws,
				// and no worker is started.
				workers.add((ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas) cl
						.getConstructor(SimDispoViewerDatasetReaderLoggingWindow_abas.class, String.class, String.class, String.class,
								SimDispoViewerDatasetReaderObserver_abas.class, String.class)
						.newInstance(window, path, ppid, "0", observer, file[0]));
			} else {
				workers.add((ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas) cl
						.getConstructor(EDPSession.class, SimDispoViewerDatasetReaderLoggingWindow_abas.class, String.class, String.class,
								String.class, SimDispoViewerDatasetReaderObserver_abas.class, String.class)
						.newInstance((EDPSession) connector.getSession(), window, path, ppid, "0", observer, file[0]));
			}
		}
		return workers;
	}

	/**
	 * The export folder &lt;root&gt;/productionplanner/Export/ (talrarel for licences other than BASIC
	 * and ADVANCED), as the custom fields page of the admin dialog finds it: the root is the
	 * MiniGUI folder, the share name set (connection not automatic) or that of the mandant ini, over
	 * MW the folder two above the working folder.
	 */
	private String getExportPath(boolean mw) throws Exception {
		String exportRoot = "";
		if (mw) {
			// Two folders above the working folder, resolved to a canonical path.
			exportRoot = new File(new File(new File(System.getProperty("user.dir")).getParent()).getParent()).getCanonicalPath();
		} else if (SimViewerSettings.isUseMiniGUI()) {
			exportRoot = SimViewerSettings.getMiniGUIFolder();
		} else if ("0".equals(AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO"))) {
			exportRoot = AppSettings.getSetting("V_C_VIEWER_CONNECTION_SHARENAME");
		} else if (SimViewerUtilities.getMandantIniData() != null) {
			exportRoot = SimViewerUtilities.getMandantIniData().getSharename();
		}
		String appPath = "talrarel";
		if (SimV.getLicenseType().equals(SimV.LicenseType.BASIC) || SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED)) {
			appPath = "productionplanner";
		}
		return exportRoot + System.getProperty("file.separator") + appPath + System.getProperty("file.separator") + "Export"
				+ System.getProperty("file.separator");
	}

	/**
	 * The file names of the definition lines "file#KEY=value", each with its CRITERIA value.
	 */
	private List<String[]> readDefinedFiles(List<String> definitionFiles) throws Exception {
		Set<String> names = new LinkedHashSet<String>();
		List<String[]> files = new ArrayList<String[]>();
		for (String definitionFile : definitionFiles) {
			if (!new File(definitionFile).isFile()) {
				continue;
			}
			BufferedReader in = new BufferedReader(new FileReader(definitionFile));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					line = line.trim();
					// Lines starting with "#" or without "#" are skipped. A name listed in both
					// files counts once, at its first place; "A#KEY=1" gives "A".
					if (!line.startsWith("#") && line.split("#").length > 1 && names.add(line.split("#")[0])) {
						files.add(new String[] {line.split("#")[0], ""});
					}
					// The mark only reaches files already listed, including the one on this line.
					if (line.contains("#CRITERIA=CUSTOM")) {
						for (String[] file : files) {
							if (line.startsWith(file[0] + "#")) {
								file[1] = "CUSTOM";
							}
						}
					}
				}
			} finally {
				in.close();
			}
		}
		return files;
	}

	/**
	 * Makes the dataset the viewer's one. With the viewer window shown it is loaded as a new
	 * dataset is, else the data pool reads it.
	 */
	private void loadDataset(String ppid, String path, boolean sim) throws Exception {
		AppSettings.setSetting("V_C_VMODUL_DATAPATH", path);
		AppSettings.setSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH", path);
		SimDataSet dataset = new SimDataSet("V", ppid, path, sim);
		// The key "V_" + ppid replaces a dataset loaded earlier under the same ppid.
		SimBasic.getAllDatasets().put(dataset.getModul() + "_" + dataset.getId(), dataset);
		SimBasic.setActualDataset("V", dataset);
		SimV.setPpid(ppid);
		SimV.setOrigPpid(ppid);
		if (SimV.getFrame() != null && SimV.getFrame().getActualView() != null) {
			SimDataWorker.loadData();
			// The wait lets the view update only after the load has finished.
			while (SimViewerSettings.isDataLoading()) {
				Thread.sleep(100);
			}
			SimV.getViewerWorker().updateView(true, false, true, true);
		} else {
			SimV.getDatapool().readData(dataset);
		}
	}

	private void showReady() {
		if (SimV.getFrame() != null) {
			// run is on a worker thread, so the frame is called on the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					SimV.getFrame().showReady();
				}
			});
		}
	}

	private synchronized void addStatus(String message) {
		status.add(message);
	}

	/**
	 * The messages since the last call; they are handed out once.
	 */
	public synchronized List<String> getAndDelStatus() {
		// The list is swapped under the lock, so no message is handed out twice or lost.
		List<String> messages = status;
		status = new ArrayList<String>();
		return messages;
	}

	public int getProgress() {
		return progress;
	}

	public boolean getSuccess() {
		return success;
	}

	public boolean isAlive() {
		return alive;
	}

	public void abort() {
		aborted = true;
	}

	public boolean isMitFv() {
		return mitFv;
	}

	public boolean isMitBa() {
		return mitBa;
	}

	public boolean isMitProject() {
		return mitProject;
	}

	public String getDisponent() {
		return disponent;
	}

	public String getAnfangsTerminBis() {
		return anfangsTerminBis;
	}
}
