/*
 * Abstract base for worker tasks that each export one file from the abas system over a REST
 * connection. run() asks the subclass whether the current selection criteria require this export.
 * It then looks up the file's settings in the static definition map that readColumnDefinitions
 * fills beforehand, and reports the start to the log window. Next it opens a connection and hands
 * it to the subclass's writeData, which builds the query and writes output through writeFile.
 * Afterwards run() sets finished and returnstate for the caller to poll and advances the
 * observer's progress.
 */
package de.talrarel.simviewer.abas.action.mw;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnection;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasWebConfiguration;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simviewer.abas.action.ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;
import de.talrarel.simviewer.init.SimV;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * standard class for  all VIEWER_DATEN DUMP workers for web connections
 * 
 * extends with two abstract methods from the implemented interface ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas
 * 
 *
 */
abstract public class SimDefaultDispoViewerDataSetReaderMw implements ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas {
	/**
	 * Connection settings are read from the datapool's connector each time an instance is
	 * constructed; the connector must be a DatasourceConnector_abas, otherwise the cast throws
	 * during construction.
	 */
	protected String host = ((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getConnHost(); 
	protected String port = String.valueOf(((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getConnPort());
	protected String mandant = ((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getConnMandant();
	protected String user = ((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getConnUser();
	protected String password = ((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getConnPassword();
	
	protected String webuiUrl = ((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getConnWebuiUrl();
	protected String accessToken = ((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getConnAccessToken();
	protected DatasourceConnector_abas.AuthType authType = ((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getAuthType();
	
	protected String proxy = ((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getConnProxy();
	protected boolean printData = false;
	protected boolean printTimes = false;

	protected String path = "";
	protected String ppid = ""; 
	protected String versionn = "";
	protected String filename = "";
	protected volatile boolean finished = false; 
	protected volatile boolean interrupted = false;
	/**
	 * Stays 0 unless the catch block in run sets it to 1.
	 */
	protected volatile int returnstate = 0; //0 - all good, 1 - Error
	protected boolean alreadyLogged = false;
	protected boolean parallel = true;
	
	protected SimDispoViewerDatasetReaderLoggingWindow_abas winlog = null;
	protected SimDispoViewerDatasetReaderObserver_abas observer = null;

	protected SimAbasRestConnection ar = null;
	protected SimAbasRestConnector con = null;

	private boolean logState = true;
	private String  logKey = "";
	
	/**
	 * True only when the setting is exactly "1"; it is passed only to the token-based connection.
	 */
	boolean logginOn = AppSettings.getSetting("V_C_VIEWER_CONNECTION_LOGGING")!=null&&AppSettings.getSetting("V_C_VIEWER_CONNECTION_LOGGING").equals("1");
	
	/** map to hold datafield definitions per file name, for tabfields and header fields */
	private static Map<String,Map<String,String>> columnDefinitions = new HashMap<String,Map<String,String>>();
	private static Map<String,Map<String,String>> customColumnDefinitions = new HashMap<String,Map<String,String>>();
	
	/**
	 * constructor for standard DUMP classes
	 * 
	 * @param logWindow
	 * @param dir
	 * @param ppid
	 * @param versionn
	 * @param observer
	 * @param filename
	 */
	public SimDefaultDispoViewerDataSetReaderMw (
			SimDispoViewerDatasetReaderLoggingWindow_abas logWindow, String dir, String ppid, String versionn, SimDispoViewerDatasetReaderObserver_abas observer, String filename) {
		super();
		this.winlog = logWindow;
		this.path = dir;
		this.ppid = ppid;
		this.versionn = versionn;
		this.observer = observer;
		this.filename = filename;
	}

	public void run() {
	
		if (hasToBeDoneBySelectionCriteria()){
		    // readColumnDefinitions must already have stored an entry under filename, because a
		    // missing entry gives a null map here, outside the try block.
		    logKey = this.getColumnDefinitions(filename).get("LOGKEY");
		    // With no LOGKEY or an empty one, nothing is sent to the log window and
		    // isAlreadyLogged reports true.
		    logState = logKey != null && ! logKey.equals("");

		    if (logState) {
		       // CUSTOM keys are used as they are; any other key gets the EDPEXPORT prefix, so
		       // LOGKEY "AZ" becomes message key "EDPEXPORTAZ" with its text from setting
		       // MODUL_DISPOVIEWER_LOG_EDPEXPORTAZ.
		       if (logKey.startsWith("CUSTOM")) {
					String msg = AppSettings.getSetting("MODUL_DISPOVIEWER_LOG_" + logKey);
					winlog.addMessage(logKey, msg);
		       } else {
		                String msg = AppSettings.getSetting("MODUL_DISPOVIEWER_LOG_" + "EDPEXPORT" + logKey);
				winlog.addMessage("EDPEXPORT" + logKey, msg);
		       }
				// Progress moves here once and again in finally, so a logged run advances it by
				// two and an unlogged run by one.
				observer.incrActProgress();
		 	}
			try {
			    // The shared connection is built lazily, once per instance. AUTH0 uses the web UI
			    // URL and access token, and every other auth type uses host, port, user and
			    // password.
			    if (con == null) {
					if (authType.equals(DatasourceConnector_abas.AuthType.AUTH0)) {
						ar = new SimAbasRestConnection(
								new SimAbasWebConfiguration(webuiUrl, proxy, mandant),
								accessToken,
								proxy, 
								logginOn);
					} else {
						ar = new SimAbasRestConnection(host, port, mandant, user, password, proxy, false);
					}
			    	con = new SimAbasRestConnector(ar);
			    }

		    	SimAbasRestConnection xar = ar;
		    	SimAbasRestConnector   xcon = con;
		    	// In parallel mode, which is the default, each run gets its own new connection,
		    	// and the cached ar and con are not passed on.
		    	if (this.parallel) {
					if (authType.equals(DatasourceConnector_abas.AuthType.AUTH0)) {
						xar = new SimAbasRestConnection(
								new SimAbasWebConfiguration(webuiUrl, proxy, mandant),
								accessToken,
								proxy, 
								logginOn);
					} else {
						xar = new SimAbasRestConnection(host, port, mandant, user, password, proxy, false);
					}
					xcon = new SimAbasRestConnector(xar);
				}
				this.writeData(xcon);
		    	if (this.parallel) {
		    	}
				if (logState) {
		            if (logKey.startsWith("CUSTOM")) {
		              winlog.addMessage(logKey + "_FINISHED" , logKey + "_FINISHED");
		            } else {
		              winlog.addMessage("EDPEXPORT" + logKey + "_FINISHED" , "EDPEXPORT" + logKey + "_FINISHED");
		        	}
		        }
			} catch (Exception e) {
				// Any failure from connecting or writing ends here: it is logged, marked with an
				// _ERROR message and reported through returnstate 1, while finally still sets
				// finished.
				e.printStackTrace();
				SimLoggingManager.logInfo("MW "+this.filename+" error: "+e.getMessage(), 0);
		        if (logState) {
		            if (logKey.startsWith("CUSTOM")) {
		              winlog.addMessage(logKey + "_ERROR" , logKey + "_ERROR");
		            } else {
		              winlog.addMessage("EDPEXPORT" + logKey + "_ERROR" , "EDPEXPORT" + logKey + "_ERROR");
		        	}
		        }
				returnstate = 1;
			} finally {
				finished=true;
				observer.incrActProgress();
			}
		} else {
			// A skipped export counts as finished with returnstate 0 and does not touch progress.
			finished = true;
		}
	};
	
    abstract void writeData(SimAbasRestConnector con) throws Exception;

	abstract boolean hasToBeDoneBySelectionCriteria();

	public void setParallel(boolean parallel) {
		this.parallel = parallel;
	}

	/**
	 * Callers see true when there is no log key, so only logged workers wait for the flag set by
	 * setAlreadyLogged.
	 */
	public boolean isAlreadyLogged() {
		if (this.logState) {
			return this.alreadyLogged;
		} 
		
		return true;
	}

	public int getReturnstate() {
		return this.returnstate;
	};

	public String getFilename() {
		return this.filename;
	};
	
	public void setAlreadyLogged (boolean alreadyLogged) {
		this.alreadyLogged = alreadyLogged;
	};
	
	public boolean isInterrupted () {
		return this.interrupted;
	}
	
	public boolean isFinished () {
		return this.finished;
	}

    /**
     * The pattern "\\\\n" matches a literal backslash followed by n, so the text a\nb is written
     * as a~b. Every line ends with "\n", and the file is encoded as UTF-8.
     */
    protected void writeFile(String filename, List<String>  lines) throws IOException {
        OutputStreamWriter ou = new OutputStreamWriter(new FileOutputStream(filename), "UTF8");
        BufferedWriter os = new BufferedWriter(ou);
        Iterator<String> it = lines.iterator();
        while (it.hasNext()) {
            	String l = it.next().replaceAll("\\\\n","~");
                os.write(l+"\n");
        }
        os.flush();
        os.close();
    }

	/**
	 * The map is cleared first, and then each readable file is scanned for lines of the form
	 * FILE#KEY=VALUE. For example, the line AZDATEN#DB=X stores DB=X under AZDATEN. Later lines
	 * and files overwrite keys that repeat.
	 */
	public static void readColumnDefinitions(List<String> customFileNames) {
		
		columnDefinitions.clear();
		for (String fn: customFileNames) {
			File f = null;
			try {
				// A null name makes the File constructor throw, which leaves f null so the entry
				// is skipped.
				f = new File(fn);
			} catch (Exception e) {
				//do nothing
			}
			if (f != null && f.exists() && f.canRead() && f.isFile()) {
				FileReader fr;
				try {
					fr = new FileReader(f);
					BufferedReader br = new BufferedReader(fr);
					while (true) {
						String aline = br.readLine();
						if (aline == null) {
							break;
						}
						aline = aline.trim();
						
						if (aline.startsWith("#")) {
							continue;
						}
						
						String[] linepieces = aline.split("#");
						// Comment lines and lines without a usable "#" part, such as "AZDATEN#",
						// are skipped.
						if (linepieces.length <= 1) {
							continue; //invalid entry
						}
						String filename = linepieces[0];
						if (!columnDefinitions.containsKey(filename)) {
							columnDefinitions.put(filename, new HashMap<String,String>());
						}
						// The value keeps everything after the first "=", so it may itself contain
						// "=" or "#". A line like AZDATEN#LOGKEY or AZDATEN#LOGKEY= stores an
						// empty value.
						String aentry = aline.substring(aline.indexOf("#")+1);
						String key = aentry.split("=")[0];
						String value = "";
					    if (aentry.split("=").length > 1) {
					    	value = aentry.substring(aentry.indexOf("=")+1);
					    }
						columnDefinitions.get(filename).put(key, value);
						
					}
				} catch (Exception e) {
					// A read error in one file is printed and the loop goes on with the next file;
					// entries read before the error stay in the map.
					e.printStackTrace();
				}
			}
		}
		
	}

	/**
	 * Returns null for a name that no definition file mentioned.
	 */
	protected Map<String, String> getColumnDefinitions(String fileNamePart) {
		return columnDefinitions.get(fileNamePart);
	}

	public String getLogKey() {
		return logKey;
	}

}
