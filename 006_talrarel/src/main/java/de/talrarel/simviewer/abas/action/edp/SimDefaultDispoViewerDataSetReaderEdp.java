/*
 * Base for the reader tasks that each export one table through an EDP session into a text file.
 * The static readColumnDefinitions must load the definition files before any task runs. run() then
 * looks up its table by filename, posts start, finish or error messages to the logging window,
 * clones the master session once, and calls the subclass's writeData. writeData in turn uses
 * getColumnDefinitions and writeFile. The volatile finished and returnstate fields let another
 * thread poll the outcome. hasToBeDoneBySelectionCriteria lets a subclass turn a run into a no-op.
 */
package de.talrarel.simviewer.abas.action.edp;

import de.abas.ceks.jedp.EDPLockBehavior;
import de.abas.ceks.jedp.EDPSession;
import de.abas.ceks.jedp.EDPSessionOption;
import de.abas.ceks.jedp.FieldList;
import de.abas.ceks.jedp.StandardEDPSelection;
import de.abas.ceks.jedp.StandardEDPSelectionCriteria;
import de.abas.ceks.jedp.query.DataQuery;
import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simviewer.abas.action.ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SimDefaultDispoViewerDataSetReaderEdp implements ISimDispoViewerDatasetReaderThreadPoolWorkerThread_abas{
	protected EDPSession mastersession = null;
	protected boolean printData = false;
	protected boolean printTimes = false;
	
	protected String path = "";
	
	protected String ppid = "";
	protected String versionn = "";
	protected String filename = "";
	/**
	 * Set in run()'s finally block and read through isFinished by whoever waits on this task;
	 * volatile so that the waiting thread sees the write.
	 */
	protected volatile boolean finished = false;
	protected volatile boolean interrupted = false;
	/**
	 * 0 after a normal run, and 1 once writeData or the session setup has thrown.
	 */
	protected volatile int returnstate = 0;
	protected boolean alreadyLogged = false;
	protected boolean parallel = true;
	
	protected SimDispoViewerDatasetReaderLoggingWindow_abas winlog = null;
	protected SimDispoViewerDatasetReaderObserver_abas observer = null;
	protected EDPSession session = null;
	
	private boolean logState = true;
	private String logKey = "";
	
	/**
	 * Read once for each instance; it is true only when the setting exists and equals "1".
	 */
	boolean logginOn = AppSettings.getSetting("V_C_VIEWER_CONNECTION_LOGGING")!=null&&AppSettings.getSetting("V_C_VIEWER_CONNECTION_LOGGING").equals("1");
	
	/**
	 * Shared by every reader and keyed by table name, then by definition key, for example "LAGER"
	 * -> "DB" -> value.
	 */
	private static Map<String, Map<String, String>> columndefinitions = new HashMap<String, Map<String, String>>();
	private static Map<String, Map<String, String>> customcolumndefinitions = new HashMap<String, Map<String, String>>();
	
	public SimDefaultDispoViewerDataSetReaderEdp(EDPSession mastersession, SimDispoViewerDatasetReaderLoggingWindow_abas winlog, String path, String ppid, String versionn, SimDispoViewerDatasetReaderObserver_abas observer, String filename){
		this.winlog = winlog;
		this.path = path;
		this.ppid = ppid;
		this.versionn = versionn;
		this.observer = observer;
		this.filename = filename;
		this.mastersession = mastersession;
	}
	
	
	public void run(){
		
		// A skipped run is marked finished at once, with no log message and no progress step.
		if(!hasToBeDoneBySelectionCriteria()){
			finished = true;
			return;
		}
		
		// getColumnDefinitions returns null for a filename that was not loaded, and this lookup
		// sits outside the try block.
		logKey = getColumnDefinitions(filename).get("LOGKEY");
		logState = logKey!=null&&!logKey.equals("");
		
		if(logState){
			// A log key that starts with "CUSTOM" is used as the message key as it is; any other
			// key gets the "EDPEXPORT" prefix, and the _FINISHED and _ERROR keys below follow the
			// same rule.
			if(logKey.startsWith("CUSTOM")){
				String drin = AppSettings.getSetting("MODUL_DISPOVIEWER_LOG_"+logKey);
				winlog.addMessage(logKey, drin);
			}else{
				String drin = AppSettings.getSetting("MODUL_DISPOVIEWER_LOG_EDPEXPORT"+logKey);
				winlog.addMessage("EDPEXPORT"+logKey, drin);	
			}
			
			// This step happens only with logging; the finally block adds a second step for every
			// run that gets this far.
			observer.incrActProgress();
		}
		
		try{
			// The session is cloned only on the first run of this instance, and the clone has its
			// modes and lock behaviour set before any query uses it.
			if(session==null){
				session = (EDPSession) mastersession.clone();	
				session.setVerwMode(1);
				session.setBoolMode(1);
				session.setDateMode(2);
				session.setEnumMode(1);
				session.setSessionOption(EDPSessionOption.LONGLOCKMSG, "0");
				session.setLockBehavior(new EDPLockBehavior(2));
			}
			
			writeData(session);
			
			if(logState){
				if(logKey.startsWith("CUSTOM")){
					winlog.addMessage(logKey+"_FINISHED", logKey+"_FINISHED");
				}else{
					winlog.addMessage("EDPEXPORT"+logKey+"_FINISHED", "EDPEXPORT"+logKey+"_FINISHED");
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
			SimLoggingManager.logInfo("EDP "+filename+" error: "+e.getMessage(), 0);
			if(logState){
				if(logKey.startsWith("CUSTOM")){
					winlog.addMessage(logKey+"_ERROR", logKey+"_ERROR");
				}else{
					winlog.addMessage("EDPEXPORT"+logKey+"_ERROR", "EDPEXPORT"+logKey+"_ERROR");	
				}
			}
			
			returnstate = 1;
		}finally{
			// Runs on success and on failure alike, so a waiting caller always sees the task end.
			finished = true;
			observer.incrActProgress();
		}
		
		
	}
	
	
	abstract void writeData(EDPSession session) throws Exception;
	abstract boolean hasToBeDoneBySelectionCriteria();
	public void setParallel(boolean parallel){
		this.parallel = parallel;
	}



	public boolean isAlreadyLogged() {
		// A reader without a log key counts as already logged, whatever alreadyLogged holds.
		if(!logState)
			return true;
		return alreadyLogged;
	}
	public int getReturnstate() {
		return returnstate;
	}
	public String getFilename() {
		return filename;
	}
	public void setAlreadyLogged(boolean b) {
		alreadyLogged = b;		
	}
	public boolean isInterrupted() {
		
		return interrupted;
	}
	public boolean isFinished() {
		return finished;
	}
	
	protected void writeFile(String filename, List<String> values) throws IOException{
		// The file is written as UTF-8 and overwrites any existing file of that name.
		OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(filename), "UTF8");
		BufferedWriter bo = new BufferedWriter(fw);
		for(String ts : values){
			// The regex matches a literal backslash followed by 'n', so the two-character text \n
			// inside a line becomes '~'. Every entry then ends with a single "\n".
			ts = ts.replaceAll("\\\\n", "~");
			bo.write(ts+"\n");
		}
		bo.flush();
		bo.close();
	}
	
	public static void readColumnDefinitions(List<String> columndefinitionsfiles){
		// Clears only the shared definitions, so the last load replaces everything loaded before
		// it.
		columndefinitions.clear();
		for(String ts : columndefinitionsfiles){
			File tsb = null;
			try{
				tsb = new File(ts);
			} catch(Exception e){
				//Exception not to be thrown
			}
	
			if(tsb != null && tsb.exists() && tsb.canRead() && tsb.isFile()){
				
				try{
					
					FileReader reader = new FileReader(tsb);
					BufferedReader in = new BufferedReader(reader);
					String line = "";
					
					
					
					while((line = in.readLine())!=null){
						line = line.trim();
						// Lines that start with '#' after trimming are comments.
						if(line.startsWith("#"))
							continue;
						String[] ka = line.split("#");
						// A line needs text after its first '#' to count. For example,
						// "LAGER#DB=2:1" stores "2:1" under LAGER/DB.
						if(ka.length>1){//It is a valid line
							String tbname = ka[0];
							if(!columndefinitions.containsKey(tbname)){
								columndefinitions.put(tbname, new HashMap<String, String>());
							}
							
							// The key is everything between the first '#' and the first '='. The
							// value is everything after that '=', so the value may itself contain
							// '=' or '#', as in "LAGER#HEADFIELDS=a##b".
							String ka2 = line.substring(line.indexOf("#")+1);
							String key = ka2.split("=")[0];
							String nvalue = "";
							// "LAGER#VERSIONN=" splits into one part only, so VERSIONN maps to "".
							// A line with no '=' maps its whole key to "" as well. A repeated key
							// keeps the value of its last line.
							if(ka2.split("=").length>1)//No value written: key maps to an empty string
								nvalue = ka2.substring(ka2.indexOf("=")+1);
							columndefinitions.get(tbname).put(key, nvalue);
						}
						
						
					}
				}catch(Exception e){
					//Exception not to be thrown
					e.printStackTrace();
				}
			}
			
		}
		
	}
	
	protected Map<String, String> getColumnDefinitions(String tbname){
		// A plain HashMap lookup, returning null for an unknown table name.
		return columndefinitions.get(tbname);
	}

	public String getLogKey() {
		return logKey;
	}

	/**
	 * A query for the session's query executor: the fields named, of the records of db
	 * ("db:group") that meet the criteria ("" for all).
	 */
	protected DataQuery createQuery(String db, String criteria, boolean tableFields, String... fields) {
		StandardEDPSelectionCriteria selectionCriteria = new StandardEDPSelectionCriteria();
		selectionCriteria.set(criteria);
		DataQuery query = new DataQuery();
		query.setSelection(new StandardEDPSelection(db, selectionCriteria));
		// The fields are joined with "," and no space, so ("nummer", "such") gives "nummer,such".
		query.setFieldList(new FieldList(String.join(",", fields)));
		return query;
	}
	
}
