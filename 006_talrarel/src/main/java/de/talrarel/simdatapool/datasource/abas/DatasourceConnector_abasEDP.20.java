package de.talrarel.simdatapool.datasource.abas;

import com.pretty_tools.dde.client.DDEClientConversation;

import de.abas.ceks.jedp.CantBeginEditException;
import de.abas.ceks.jedp.CantChangeFieldValException;
import de.abas.ceks.jedp.CantExecuteShellException;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPFactory;
import de.abas.ceks.jedp.EDPLockBehavior;
import de.abas.ceks.jedp.EDPMessage;
import de.abas.ceks.jedp.EDPMessageListener;
import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.abas.ceks.jedp.EDPSessionOption;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.SimModelData;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimZeitplanZuAbschlag;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class DatasourceConnector_abasEDP implements EDPMessageListener {

	
	/************************************** class - definition ****************************/
	/**
	 * Zur Abbildung eines abas-ERP Host.
	 * 
	 * <p>
	 * Eigenschaften:<br>
	 * Host, Port, Mandant, Benutzer, Passwort<br>
	 * </p>
	 * 
	 */
	
	
	/************************************** class - variables *****************************/
	private String connUser = "";
	private String connHost = "";
	private String connMandant = "";
	private int connPort = 0;
	private EDPSession session = null;
	private EDPSession clonedSession1 = null;
	private EDPSession clonedSession2 = null;
	private String lastLogMessageText = "";
	private String actError = "";
	private java.lang.Exception exConTest = new Exception();
	private String ddeservername = "";
	private String versionn = "";
	private String sambaShareLinux = "";
	private boolean allowed = true;
	private String tmpProgram = "";
	private boolean savingObjects = false;
	private boolean abortSavingObjects = false;

	
	
	/************************** public methods ************/

	public List<String> getActualDisponentenList() {
		List<String> dispList = null;
		Set<String> set = new HashSet<String>();
		try {
			String query = "";
			EDPQuery edpQuery;
			do {
				// Each pass asks for one more distinct betreuer: the condition excludes blank
				// values and every value already collected. For example, after "A" and "B" are
				// found, the query is "betreuer<>`;betreuer<>A;betreuer<>B". The loop ends when no
				// record comes back or the first record has a blank value.
				query = "betreuer<>`";
				for (String disp : set) {
					query = query + ";betreuer<>" + disp;
				}
				edpQuery = this.getSession().createQuery();
				edpQuery.startQuery("4:5", "", query, false, "betreuer^nummer");
				boolean found = false;
				if (edpQuery.getNextRecord()) {
					if (!edpQuery.getField(1).trim().trim().equals("")) {
						set.add(edpQuery.getField(1).trim());
						found = true;
					}
					// Only the first record of each query is used, so the query is broken off here
					// rather than read to the end.
					edpQuery.breakQuery();
				}
				if (found == false)
					break;
			} while (true);
			// This stays null if any query fails, because the exception is caught above. The order
			// of the set's values is not defined.
			dispList = new ArrayList<String>();
			dispList.addAll(set);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dispList;
	}

	public String getConnUser() {
		return connUser;
	}

	public String getConnPassword() {
		return connUser;
	}

	public String getConnHost() {
		return connHost;
	}

	public String getConnMandant() {
		return connMandant;
	}

	public int getConnPort() {
		return connPort;
	}

	public String getConnWebuiUrl() {
		return "";
	}

	public String getConnAccessToken() {
		return "";
	}

	public DatasourceConnector_abas.AuthType getAuthType() {
		return null;
	}

	public String getConnProxy() {
		return "";
	}

	
	/*****************************abasConnector --> abasSession *********************************/
	public EDPSession getSession() {
		return session;
	}

	/**
	 * A non-null session replaces both clones. The old clones are ended first, then two fresh
	 * clones are made from the new session with VerwMode 1. Any error while cloning is swallowed,
	 * so the clones may stay null.
	 */
	public void setSession(EDPSession session) {
		this.session = session;
		if (this.session != null) {
			try {
				if (this.clonedSession1 != null) {
					clonedSession1.endSession();
					clonedSession1 = null;
				}
				if (this.clonedSession2 != null) {
					clonedSession2.endSession();
					clonedSession2 = null;
				}
				clonedSession1 = (EDPSession) session.clone();
				clonedSession1.setVerwMode(1);
				clonedSession2 = (EDPSession) session.clone();
				clonedSession2.setVerwMode(1);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void receivedMessage(EDPMessage m) {
		this.lastLogMessageText = m.getMessageText();
		// Nachrichtentyp 0: Fehlermeldung
		if (m.getMessageType() == 0) {
			actError = m.getMessageText();
		}
	}

	public String getLastLogMessageText() {
		return lastLogMessageText;
	}
	
	public void setLastLogMessageText(String logText) {
		this.lastLogMessageText = logText;
	}

	public java.lang.Exception createSession(boolean initConnProps) {
        // This local shadows the field, so the field is not changed. The method never returns
        // null: on success it returns this fresh, message-less Exception, and on failure the
        // caught one.
        java.lang.Exception exConTest = new Exception();
		String connHost = this.getConnHost().trim();
		int connPort = this.getConnPort();
		String connMandant = this.getConnMandant().trim();
		String connUser = this.getConnUser().trim();
		// A millisecond timestamp makes the application name differ between sessions opened at
		// different times.
		String applName = "simviewer_" + System.currentTimeMillis();
		// Auto mode applies when the setting is absent or "1". Only then is an empty user replaced
		// by the one-time password from the DDE server.
		if ((AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO") == null) || (AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO").equals("1"))) {
		    if (connUser.equals("")) {
		        connUser = this.getOneTimePassword();
		    }
		}
		try {
			EDPSession vsess = EDPFactory.createEDPSession();
			vsess.beginSession(connHost, connPort, connMandant, connUser, applName);
			// The session is only handed on after all modes, the lock behaviour and the listener
			// are set. This way the clones made in setSession copy these settings.
			if (vsess != null) {
				vsess.setBoolMode(1);
				vsess.setVerwMode(2);
				vsess.setDateMode(2);
				vsess.setSessionOption(EDPSessionOption.LONGLOCKMSG, "1");
				EDPLockBehavior ld = new EDPLockBehavior(2);
				vsess.setLockBehavior(ld);
				vsess.setErrorMessageListener(this);
                if ((AppSettings.getSetting("V_C_VIEWER_CONNECTION_LOGGING") != null) && (AppSettings.getSetting("V_C_VIEWER_CONNECTION_LOGGING").equals("1"))) {
                    vsess.loggingOn(SimLoggingManager.getEdpLogFileName());
                }
				this.setSession(vsess);
			}
		} catch (java.lang.Exception e) {
           System.err.println(e.getCause());
           exConTest = e;
           SimLoggingManager.logInfo("DatasourceConnector_abas  createAbasConnection: kein AbasConnector vorhanden ->" + connHost + " " + connMandant + " " + connPort, 1);
        }
		return exConTest;
		
	}
	/**
	 * Verbindungsparameter lesen: aus den AppSettings oder, bei automatischer
	 * Verbindung, aus der Mandant-Ini.<br>
	 * Das Passwort wird immer aus den AppSettings gelesen.<br>
	 */
	private void initSessionProperties(String vsemRoot) {
		// All fields are cleared first, so a failed ini read or an unparsable port leaves empty
		// strings and port 0.
		this.connUser = "";
		this.connHost = "";
		this.connMandant = "";
		this.connPort = 0;
		if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_PASSWORT") != null) {
			this.connUser = AppSettings.getSetting("V_C_VIEWER_CONNECTION_PASSWORT");
		}
		if ((AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO") == null)
				|| (AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO").equals("1"))) {
			initSessionPropertiesFromMandantIni(vsemRoot);
		} else {
			if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_HOST") != null) {
				this.connHost = AppSettings.getSetting("V_C_VIEWER_CONNECTION_HOST");
			}
			if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_MANDANT") != null) {
				this.connMandant = AppSettings.getSetting("V_C_VIEWER_CONNECTION_MANDANT");
			}
			try {
				this.connPort = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_CONNECTION_PORT"));
			} catch (java.lang.Exception e) {

			}
		}
		
	}
	
	private void initSessionPropertiesFromMandantIni(String vsemRoot) {
		String host = "";
		String mandant = "";
		String port = "";
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		try {
			fileReader = new FileReader(SimUtilities.getMandantIni());
			bufferedReader = new BufferedReader(fileReader);
			String trenner = "=";
			for (String actLine; (actLine = bufferedReader.readLine()) != null;) {
				// Only the text between the first and second "=" is used, so "key=a=b" yields "a".
				// Lines without "=" are skipped. A later line with the same key overrides an
				// earlier one.
				String[] teile = actLine.split(trenner);
				if (teile.length <= 1) {
					continue;
				}
				String actKey = teile[0];
				String actValue = teile[1];
				// On Windows, forward slashes in values are turned into backslashes before use.
				if (System.getProperty("os.name").startsWith("Windows")) {
					actValue = actValue.replace("/", "\\");
				}
				if (actKey.equalsIgnoreCase("edphost")) {
					host = actValue;
				}
				if (actKey.equalsIgnoreCase("edpport")) {
					port = actValue;
				}
				if (actKey.equalsIgnoreCase("mname")) {
					mandant = actValue;
				}
			}
		} catch (java.lang.Exception e) {
			// If the ini cannot be read, the fields keep their previous values.
			return;
		}
		this.connHost = host;
		this.connMandant = mandant;
		try {
			// A missing or non-numeric port leaves connPort unchanged.
			this.connPort = Integer.parseInt(port);
		} catch (java.lang.Exception e) {

		}
	}
	
	public java.lang.Exception getExConTest() {
	    return exConTest;
	}
	
	private void setExConTest(java.lang.Exception e) {
	    this.exConTest = e;
	}
	
	public String getDescription() {
		String ret = "";
		String labelKennung = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_BENUTZER");
		String labelRollenname = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_HOST");
		String labelAbasBenutzer = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_MANDANT");
		String labelAbasMandant = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_PORT");
		String user = "";
		String kennung = this.getConnUser();
		String rollenName = this.getConnHost();
		String abasBenutzer = this.getConnMandant();
		int abasMandant = this.getConnPort();
		// The shown user text is masked with one "*" per character, so only its length is visible.
		for (int i = 0; i < kennung.length(); i++) {
			user = user + "*";
		}
		ret = ret + labelKennung + ": " + user + "\n";
		ret = ret + labelRollenname + ": " + rollenName + "\n";
		ret = ret + labelAbasBenutzer + ": " + abasBenutzer + "\n";
		ret = ret + labelAbasMandant + ": " + abasMandant + "\n";
		return ret;
	}
	
	private String getOneTimePassword() {
		this.ddeservername = "";
		String ret = "";
		String mandant = "";
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		try {
			fileReader = new FileReader(SimUtilities.getMandantIni());
			bufferedReader = new BufferedReader(fileReader);
			String trenner = "=";
			for (String actLine; (actLine = bufferedReader.readLine()) != null;) {
				String[] teile = actLine.split(trenner);
				if (teile.length <= 1) {
					continue;
				}
				String actKey = teile[0];
				String actValue = teile[1];
				if (System.getProperty("os.name").startsWith("Windows")) {
					actValue = actValue.replace("/", "\\");
				}
				if (actKey.equalsIgnoreCase("ddeservername")) {
					this.ddeservername = actValue;
				}
				if (actKey.equalsIgnoreCase("mandant")) {
					mandant = actValue;
				}
			}
			// The server name "abas-EKS" gets "_" plus the mandant appended. If the result is
			// longer than 28 characters, only the last character is removed, so 29 becomes 28 but
			// 31 becomes 30.
			if (this.ddeservername.equals("abas-EKS"))
				if (!mandant.equals("")) {
					this.ddeservername = this.ddeservername + "_" + mandant;
					if (this.ddeservername.length() > 28) {
						this.ddeservername = this.ddeservername.substring(0, this.ddeservername.length() - 1);
					}
				}
		} catch (java.lang.Exception e) {
			return ret;
		}
		if (!this.ddeservername.equals("")) {
			if (System.getProperty("os.name").startsWith("Windows")) {
				try {
					// The request is tried twice. If both attempts fail, the result is an empty
					// password.
					DDEClientConversation conv = new DDEClientConversation();
					conv.connect(ddeservername, "SYSTEM");
					ret = conv.request("ONETIMEPASSWD");
					// The reply "ok" carries no password and is treated as an empty one.
					if (ret.equals("ok")) {
						ret = "";
					}
				} catch (java.lang.Exception e) {
					try {
						DDEClientConversation conv = new DDEClientConversation();
						conv.connect(ddeservername, "SYSTEM");
						ret = conv.request("ONETIMEPASSWD");
						if (ret.equals("ok")) {
							ret = "";
						}
					} catch (java.lang.Exception e2) {
						ret = "";
					}
				}
			} else {
				ret = "";
			}
		} else {
			ret = "";
		}
		return ret;
	}
	
	/**
	 * "FM" maps to FPFM, "MA" and "PA" map to FPMAPERSONAL, and any other value maps to FPMGR.
	 * getResartP follows the same mapping.
	 */
	private String getResartA(String art) {
		String ret = "FPMGR";
		if (art.equals("FM")) {
			ret = "FPFM";
		} else if (art.equals("MA") || art.equals("PA")) {
			ret = "FPMAPERSONAL";
		}
		return ret;
	}
	
	private String getResartP(String art) {
		String ret = "(MGR)";
		if (art.equals("FM")) {
			ret = "(FM)";
		} else if (art.equals("MA") || art.equals("PA")) {
			ret = "(MA)";
		}
		return ret;
	}
	
	/**
	 * A value that SimDate turns into a timestamp is used as it is. Otherwise it is read as a day
	 * count relative to actFrom. Null, empty, ".", or unknown text gives actFrom. The result is
	 * never earlier than actFrom.
	 */
	private long getHftGltBis(long actFrom, String hftDauerTage) {

		long timestamp = SimDate.getTimestamp(hftDauerTage);
		if (timestamp == 0) {
			if (hftDauerTage == null) {
				// keine Tage Angabe (hftgltbis leer) --> Eintrag gilt dann nicht mehr
				return actFrom;
			}
			if (hftDauerTage.equals("")) {
				// keine Tage Angabe (hftgltbis leer) --> Eintrag gilt dann nicht mehr
				return actFrom;
			}
			if (hftDauerTage.equals(".")) {
				// keine Tage Angabe (hftgltbis leer) --> Eintrag gilt dann nicht mehr
				return actFrom;
			}
			// charAt(0) is reached only for a non-empty string, because the empty case returned
			// above.
			if (!hftDauerTage.startsWith("+") && !hftDauerTage.startsWith("-") && !Character.isDigit(hftDauerTage.charAt(0))) {
				// unbekanntes Format
				return actFrom;
			}
			if (hftDauerTage.startsWith("+")) {
				hftDauerTage = hftDauerTage.substring(1);
			}
			// A decimal comma is accepted. For example, "+1,5" gives 1.5 days, which is actFrom +
			// 129600000 ms.
			String Tage = hftDauerTage.replaceAll(",", ".");
			if (Tage.contains(".")) {
				// +x,y Tage Angabe
				float days;
				try {
					days = Float.parseFloat(Tage);
				} catch (java.lang.Exception e) {
					// unbekanntes Format
					return actFrom;
				}
				timestamp = (long) (86400 * 1000 * (double) days) + actFrom;
			} else {
				// +x Tage Angabe
				int days = 0;
				try {
					days = Integer.parseInt(Tage);
				} catch (java.lang.Exception e) {
					// unbekanntes Format
					return actFrom;
				}
				// Formel für Berechnung von actTo aus actFrom
				timestamp = 86400L * 1000 * days + actFrom;
						
			}
		}
		if (timestamp < actFrom) {
			timestamp = actFrom;
		}
		return timestamp;
	}
	
	public String createPpid(String ppid) {

		versionn = "";
		
		updateConnection(ppid, false, null, false);
		
		try {
			this.getSession().pushStatusMessageListener(new SimPpidListener());
			// The shell prints the host's epoch seconds. SimPpidListener turns them into versionn.
			// If this fails, the method returns the empty version.
			this.getSession().executeShell("date -u \"+%s\"");
			this.getSession().popStatusMessageListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionn;
	}
	
	public String fetchSambaShareLinux(String ppid) throws CantExecuteShellException {

		sambaShareLinux = "";
		
	updateConnection(ppid, false, null, false);

		this.getSession().pushStatusMessageListener(new SimSambaShareLinuxListener());
			this.getSession().executeShell("pwd");
			this.getSession().popStatusMessageListener();
		
		return sambaShareLinux;
	}
	
	public Map<String, SimModelData> getSimModelData(String ppid, String requestDatasource) {
		
		Map<String, SimModelData> simModelMap = new HashMap<>();
		
		// Only the "PROFESSIONAL" data source is queried. Any other value returns an empty map
		// without connecting.
		if (requestDatasource.equals("PROFESSIONAL")) {
		    updateConnection(ppid, false, null, false);
		} else {
			return simModelMap;
		}
		
		try {
			EDPQuery query = this.getSession().createQuery();
			query.setDataSetSize(0);
			query.setMaxResultsetSize(0);
			query.startQuery(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB") + ":" + AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP"), "", "", false, "ypid, ybzeich, yhftpl");
			while (query.getNextRecord()) {
				String ppidc = query.getField(1).trim();
				String ybzeich = query.getField(2).trim();
				boolean yhftpl = query.getField(3).trim().equals("1");
				SimModelData dd = new SimModelData(ppidc, ybzeich, yhftpl);
				// Keyed by ppid, so a later record with the same id replaces an earlier one. A
				// query error is swallowed and returns what was read so far.
				simModelMap.put(ppidc, dd);
			}
		} catch (java.lang.Exception e1) {
		}
		
		return simModelMap;
	}
	
	public boolean isAllowed() {
		return allowed;
	}
	
	public String runProgram(String ppid, String program, boolean runProgInSamePlace) {
		String ret = "";


		// Nothing runs while allowed is false, and the empty string is returned.
		if (allowed == false) {
			return ret;
		}
	    updateConnection(ppid, false, null, true);
		// The synchronous path returns the exception message on failure. The threaded path always
		// returns "" and only prints its errors.
		if (runProgInSamePlace==true) {
			EDPEditor runProgEd = null;
			try {
				runProgEd = getSession().createEditor();
				runProgEd.beginEditCommandString("<(Text)> " + program);
				runProgEd.endEditSave();
			} catch (Exception e) {
				e.printStackTrace();
				ret = e.getMessage();
			} finally {
				try {
					// An editor still open after a failure is cancelled, so the session is not
					// left in edit mode.
					if ((runProgEd != null) && runProgEd.isActive()) {
						runProgEd.endEditCancel();
					}
				} catch (Exception e) {
				}
			}
		} else {
			// The thread reads tmpProgram when it runs, not when it is started, so a later call
			// can change the program it runs.
			this.tmpProgram = program;
			Thread runProgThread = new Thread(new Runnable() {
				public void run() {
					EDPEditor runProgEd = null;
					try {
						runProgEd = getSession().createEditor();
						runProgEd.beginEditCommandString("<(Text)> " + tmpProgram);
						runProgEd.endEditSave();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if ((runProgEd != null) && runProgEd.isActive()) {
								runProgEd.endEditCancel();
							}
						} catch (Exception e) {
						}
					}
				}
			});
			runProgThread.start();
		}
		return ret;
	}

	public void startSavingObjects() {
		savingObjects = true;
		abortSavingObjects = false;
	}

	public void endSavingObjects() {
		savingObjects = false;
		abortSavingObjects = false;
	}

	/**
	 * An abort request is only recorded while a save is in progress.
	 */
	public void abortSavingObjects() {
		if (savingObjects) {
			abortSavingObjects = true;
			SimLoggingManager.logInfo("DatasourceConnector_abas saveObjects aborted!", 0);
		}
	}

	public boolean isAbortSavingObjects() {
		return abortSavingObjects;
	}

	/**
	 * Startet das Infosystem FPMODELCLEAN in einer geklonten Session fuer Daten vor dem angegebenen Datum.
	 */
	public void callFpModelClean(long olderAs) {
		// The "V" connection is used. Nothing happens if no session exists after updateConnection.
		updateConnection("V", false, null, false);
		if (this.session != null) {
			EDPEditor cleanEd = null;
			EDPSession cleanSession = null;
			try {
				// The infosystem runs in its own clone, which is always ended in the finally
				// block. The main session is not tied up.
				cleanSession = (EDPSession) this.session.clone();
				cleanEd = cleanSession.createEditor();
				cleanEd.beginEditCmd("(Infosystem)", "FPMODELCLEAN");
				// The date is passed as yyyyMMdd. For example, 0L in UTC gives 19700101.
				cleanEd.setFieldVal("ydolderas", SimDate.getFormatedDateAsString("yyyyMMdd", olderAs));
				cleanEd.setFieldVal("ybremovehftpl", "0");
				cleanEd.setFieldVal("bstart", "");
				cleanEd.setFieldVal("ybucleanmark", "");
				// The field changes are made inside the editor, which is then closed without
				// saving.
				cleanEd.endEditCancel();
			} catch (CantBeginEditException | CantChangeFieldValException | CloneNotSupportedException e) {
				SimLoggingManager.logInfo("SimViewerClosingWorker deleteData failed: " + e.getMessage(), 0);
				e.printStackTrace();
			} finally {
				try {
					if ((cleanEd != null) && cleanEd.isActive()) {
						cleanEd.endEditCancel();
					}
					if ((cleanSession != null) && cleanSession.isConnected()) {
						cleanSession.endSession();
					}
				} catch (Exception e) {
				}
			}
		}
	}

	
	class SimPpidListener implements EDPMessageListener {

		@Override
		public void receivedMessage(EDPMessage m) {
			// The message must be plain epoch seconds. Other text throws NumberFormatException.
			// For example, 0 becomes "19700101000000" in UTC.
			long epochSeconds = Long.parseLong(m.getMessageText());		
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			cal.setTimeInMillis(epochSeconds * 1000);
			cal.setTimeZone(TimeZone.getTimeZone("UTC"));
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			versionn = dateFormat.format(cal.getTime());
		}
		
	}
	
	class SimSambaShareLinuxListener implements EDPMessageListener {

		@Override
		public void receivedMessage(EDPMessage m) {
			// The last message wins, so output over several messages keeps only its final line.
			sambaShareLinux = m.getMessageText();
		}
		
	}
	
	
	class SimModellLine {
		private AbSimAgDaten ag = null;
		private int rsIdx = 0;
		private int childIdx = 0;
		public SimModellLine(AbSimAgDaten ag, int rsIdx, int childIdx) {
			this.ag = ag;
			this.rsIdx = rsIdx;
			this.childIdx = childIdx;
		}
	}
	
	class SimModellObjectHeadData {
		private String id = "";
		private String such = "";
		private long date = 0;
		private String ybzeich = "";
		private String ysadid = "";
		public SimModellObjectHeadData(String id, String such, long date, String ybzeich, String ysadid) {
			this.id = id;
			this.such = such;
			this.date = date;
			this.ybzeich = ybzeich;
			this.ysadid = ysadid;
		}
		public String getId() {
			return id;
		}
		public String getSuch() {
			return such;
		}
		public long getDate() {
			return date;
		}
		public String getYbzeich() {
			return ybzeich;
		}
		public String getYsadid() {
			return ysadid;
		}
	}
	
	class SimPlanerdatenHeadObject {
		private String id = "";
		private String filename = "";
		private int lfdNr = 0;
		private String ppid = "";
		public SimPlanerdatenHeadObject(String id, String filename, int lfdNr, String ppid) {
			this.id = id;
			this.filename = filename;
			this.lfdNr = lfdNr;
			this.ppid = ppid;
		}
		public String getId() {
			return id;
		}
		public String getFilename() {
			return filename;
		}
		public long getLfdNr() {
			return lfdNr;
		}
		public String getPpid() {
			return ppid;
		}
	}
	
	class SimPlanerdatenHeadObjectComparator implements Comparator<SimPlanerdatenHeadObject> {
		@Override
		public int compare(SimPlanerdatenHeadObject arg0, SimPlanerdatenHeadObject arg1) {
			if (arg0.getFilename().equals(arg1.getFilename())) {
				if (arg0.getLfdNr() < arg1.getLfdNr()) {
					return -1;
				} else if (arg0.getLfdNr() > arg1.getLfdNr()) {
					return 1;
				} else {
					return 0;
				}
			} else {
				return arg0.getFilename().compareTo(arg1.getFilename());
			}
		}
	}
	
	class AbSimZeitplanZuAbschlagComparator implements Comparator {
		@Override
		public int compare(Object a1, Object a2) {
			AbSimZeitplanZuAbschlag abgabe1 = (AbSimZeitplanZuAbschlag) a1;
			AbSimZeitplanZuAbschlag abgabe2 = (AbSimZeitplanZuAbschlag) a2;
			if (abgabe1.getViewerDefinedDate() < abgabe2.getViewerDefinedDate()) {
				return -1;
			} else {
				if (abgabe1.getViewerDefinedDate() == abgabe2.getViewerDefinedDate()) {
					return 0;
				} else {
					return 1;
				}
			}
		}
	}
	

}
