package de.talrarel.simdatapool.datasource.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.settings.AppSettingsCrypt;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasWebConfiguration;
import de.talrarel.simmodul.basics.SimLoggingManager;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Connector for the abas middleware: session setup, reading the connection
 * settings from the arguments and application settings, and dispatching save
 * requests to the matching update method.
 */
public class DatasourceConnector_abasMW {

	/**
	 * Starts as AUTH0, but initSessionProperties sets it to USER_PASSWORD unless a token argument
	 * is passed.
	 */
	private DatasourceConnector_abas.AuthType authType = DatasourceConnector_abas.AuthType.AUTH0;

	private DatasourceConnector_abas connector = null;

	private String connUser = "";
	private String connPassword = "";
	private String connHost = "";
	private String connMandant = "";
	private int connPort = 0;
	private String connWebuiUrl = "";
	private String connAccessToken = "";
	private String connRefreshToken = "";
	private String connProxy = "";

	/**
	 * SimpleDateFormat is not thread-safe, and these instances belong to this connector object.
	 */
	SimpleDateFormat dateFormatShort = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat dateFormatLong = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	private String licType = "";
	private String[] args = null;

	private Object actRequestObject = null;

	/**
	 * fopErl controls whether FOP mode is toggled around every save. Nothing in this class changes
	 * its value.
	 */
	private boolean fopErl = true;

	private SimAbasWebConfiguration webConfig = null;

	private boolean updatePlanerdatenChecked = false;

	/**
	 * Holds the result of the last createSession call, stored through setExConTest. Before the
	 * first connect it is a plain Exception with no message.
	 */
	private Exception exConTest = new Exception();

	
	/**
	 * Konstruktor für den RestConnector abas
	 */
	public DatasourceConnector_abasMW(DatasourceConnector_abas connector) {
		this.connector = connector;
	}


	
	/**
	 * Verbindungsaufbau für den RestConnector abas
	 * @param licCertificate String
	 * @param licType      String
	 * @param args 
	 */
	public void createDatasourceConnection(String licCertificate, String licType, String[] args) {
		this.licType = licType;
		this.args = args;
		// The old session is dropped and the properties are read again before the new session is
		// built, so createSession always uses the current arguments and settings.
		releaseDatasourceConnection();
		initSessionProperties(licCertificate);
		setExConTest(createSession(false));
		// allowed is reset to true on every connect. It only becomes false again through the
		// permission check below, and that check runs only when a session exists.
		allowed = true;

		updatePlanerdatenChecked = false;

		if (session != null) {
			String permission = "";
			try {
			// Planerdaten und Schreibberechtigungen prüfen
			String houId = (String) ((List<?>) session.readFromAbasQuery("12:10", "", Arrays.asList("id"), null).get(0)).get(0);
			String konfigId = session.readFromAbas(null, houId, "yfppkonfig");
			permission = session.readFromAbas(null, konfigId, "yppermwriteback");
			if (permission == null) {
				permission = "";
			}
			String wrbViewer = session.readFromAbas(null, konfigId, "ybwebgui");

			// Any of "1", "ja", "yes", "true" or "on", in any case, enables
			// updatePlanerdatenChecked. It is reset to false before every connection attempt, so
			// it never outlives a reconnect.
			if ("1".equalsIgnoreCase(wrbViewer) || "ja".equalsIgnoreCase(wrbViewer) || "yes".equalsIgnoreCase(wrbViewer) || "true".equalsIgnoreCase(wrbViewer) || "on".equalsIgnoreCase(wrbViewer)) {
				this.updatePlanerdatenChecked = true;
			}
			String passwordRef = session.getPasswordRef();

			// Write-back is checked only when both a permission key and a password reference are
			// set and neither is "(0,0,0)"; otherwise allowed stays true from the start of the
			// method. Once checked, allowed starts at false and only a matching enabled right sets
			// it back to true.
			if (!permission.equals("") && !permission.equals("(0,0,0)") && !passwordRef.equals("") && !passwordRef.equals("(0,0,0)")) {
				allowed = false;
				List<List<String>> dbAusgaben = session.readFromAbas(null, passwordRef, null, Arrays.asList("rechte","rechteakt","rechte^gruppe"));
				for (List<String> dbAusgabe : dbAusgaben) {
					// A row whose third column is "5" is treated as a group: its own permissions
					// are read and searched, and any matching enabled entry grants write-back.
					// Other rows are compared directly against the configured permission.
					if (dbAusgabe.get(2).equals("5")) {
						List<List<String>> dbAusgabenE = session.readFromAbas(null, dbAusgabe.get(0), null, Arrays.asList("erlaubnisse","erlakt"));
						for (List<String> dbAusgabeE : dbAusgabenE) {
							// The enabled flag accepts "ja", "yes", "1" or "true" in any case.
							// Unlike the viewer check above, "on" is not accepted here.
							if (dbAusgabeE.get(0).equals(permission) && (dbAusgabeE.get(1).equalsIgnoreCase("ja") || dbAusgabeE.get(1).equalsIgnoreCase("yes") || dbAusgabeE.get(1).equalsIgnoreCase("1") || dbAusgabeE.get(1).equalsIgnoreCase("true"))) {
								allowed = true;
								break;
							}
						}
					} else if (dbAusgabe.get(0).equals(permission) && (dbAusgabe.get(1).equalsIgnoreCase("ja") || dbAusgabe.get(1).equalsIgnoreCase("yes") || dbAusgabe.get(1).equalsIgnoreCase("1") || dbAusgabe.get(1).equalsIgnoreCase("true"))) {
						allowed = true;
					}
					
					// The first positive right ends the search, so the order of the returned rows
					// decides nothing beyond which match is found first.
					if (allowed) { // Die Berechtigungen sind positiv, dann breche ab
						break;
					}
				}
			}
			} catch (Exception e) {
				// Ist eine Schreibberechtigung konfiguriert, aber nicht prüfbar, bleibt das Zurückschreiben gesperrt
				if (!permission.equals("") && !permission.equals("(0,0,0)")) {
					// The catch block only forces allowed to false when a permission was already
					// read. If the exception happens before that, for example in the house query,
					// allowed keeps the true set at the start.
					allowed = false;
				}
			}
		}
		
		// Commands ermitteln und in das Array der DatasourceCommands eintragen
		connector.readAllowedCommands(licCertificate, licType);
	}


	/**
	 * Verbindungseigenschaften lesen
	 * @param licCertificate 
	 */
	private void initSessionProperties(String licCertificate) {
		// Initialisierung der Einträge
		this.connUser = "";
		this.connPassword = "";		
		this.connHost = "";
		this.connMandant = "";
		this.connPort = 0;
		this.connWebuiUrl = "";
		this.connAccessToken = "";
		this.connRefreshToken = ""; 
		this.connProxy = "";
		// Every field is reset before parsing, so values from an earlier connection never survive.
		// Arguments are written into AppSettings and then read back from there, so a value that
		// was not passed falls back to the stored setting.
		authType = DatasourceConnector_abas.AuthType.USER_PASSWORD;
		
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				String token = args[i].trim();
				// Options are matched with the default-locale Collator, not with equals. Only a
				// compare result of 0 counts as a match.
				if (Collator.getInstance().compare("-user", token) == 0) {
					// Each value option consumes the next argument. If an option is the last
					// token, args[i + 1] throws ArrayIndexOutOfBoundsException.
					AppSettings.setSetting("V_C_VIEWER_CONNECTION_MW_USER", args[i + 1].trim());
					i++;
				}
				else if (Collator.getInstance().compare("-passwd", token) == 0) {
					AppSettings.setSetting("V_C_VIEWER_CONNECTION_MW_PASSWORT", args[i + 1].trim());
					i++;
				}
				else if (Collator.getInstance().compare("-host", token) == 0) {
					AppSettings.setSetting("V_C_VIEWER_CONNECTION_MW_HOSTNAME", args[i + 1].trim());
					i++;
				}
				else if (Collator.getInstance().compare("-client", token) == 0) {
					AppSettings.setSetting("V_C_VIEWER_CONNECTION_MW_MANDANT", args[i + 1].trim());
					i++;
				}			
				else if (Collator.getInstance().compare("-port", token) == 0) {
					AppSettings.setSetting("V_C_VIEWER_CONNECTION_MW_PORT", args[i + 1].trim());
					i++;
				}	 
				else if (Collator.getInstance().compare("-webuiurl", token) == 0) {
					AppSettings.setSetting("V_C_VIEWER_CONNETION_MW_WEBUIURL", args[i + 1].trim());
					i++;
				}
				else if (Collator.getInstance().compare("-access_token", token) == 0) {
					// Token options switch authType to AUTH0; without them it stays USER_PASSWORD.
					// The plain variants store the value as given, while the other variants pass
					// it through AppSettingsCrypt.decrypt first.
					AppSettings.setSetting("TEMP_VIEWER_CONNETION_MW_ACCESSTOKEN", AppSettingsCrypt.decrypt(args[i + 1].trim()));
					authType = DatasourceConnector_abas.AuthType.AUTH0;
					i++;
				}
				else if (Collator.getInstance().compare("-access_token_plain", token) == 0) {
					AppSettings.setSetting("TEMP_VIEWER_CONNETION_MW_ACCESSTOKEN", args[i + 1].trim());
					authType = DatasourceConnector_abas.AuthType.AUTH0;
					i++;
				}
				else if (Collator.getInstance().compare("-refresh", token) == 0) {
					AppSettings.setSetting("TEMP_VIEWER_CONNETION_MW_REFRESHTOKEN", AppSettingsCrypt.decrypt(args[i + 1].trim()));
					authType = DatasourceConnector_abas.AuthType.AUTH0;
					i++;
				}
				else if (Collator.getInstance().compare("-refresh_plain", token) == 0) {
					AppSettings.setSetting("TEMP_VIEWER_CONNETION_MW_REFRESHTOKEN", args[i + 1].trim());
					authType = DatasourceConnector_abas.AuthType.AUTH0;
					i++;
				}				
				else if (Collator.getInstance().compare("-proxy", token) == 0) {
					AppSettings.setSetting("V_C_VIEWER_CONNECTION_MW_PROXY", args[i + 1].trim());
					i++;
				}
			}
		}
	
		// Verbindungseinträge bereithalten
		if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_MW_USER") != null)
			this.connUser = AppSettings.getSetting("V_C_VIEWER_CONNECTION_MW_USER");

		if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_MW_PASSWORT") != null)
			this.connPassword = AppSettings.getSetting("V_C_VIEWER_CONNECTION_MW_PASSWORT");

		if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_MW_HOSTNAME") != null)
			this.connHost = AppSettings.getSetting("V_C_VIEWER_CONNECTION_MW_HOSTNAME");

		if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_MW_MANDANT") != null)
			this.connMandant = AppSettings.getSetting("V_C_VIEWER_CONNECTION_MW_MANDANT");

		// A missing or non-numeric port leaves connPort at 0, the value set above.
		try {this.connPort = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_CONNECTION_MW_PORT"));} catch (Exception e) {}
		
		/* Webgui-Anpassungen */
		if (AppSettings.getSetting("V_C_VIEWER_CONNETION_MW_WEBUIURL") != null)
			this.connWebuiUrl = AppSettings.getSetting("V_C_VIEWER_CONNETION_MW_WEBUIURL");

		if (AppSettings.getSetting("TEMP_VIEWER_CONNETION_MW_ACCESSTOKEN") != null)
			this.connAccessToken = AppSettings.getSetting("TEMP_VIEWER_CONNETION_MW_ACCESSTOKEN");

		if (AppSettings.getSetting("TEMP_VIEWER_CONNETION_MW_REFRESHTOKEN") != null)
			this.connRefreshToken = AppSettings.getSetting("TEMP_VIEWER_CONNETION_MW_REFRESHTOKEN");

		// Proxy-Anpassung
		if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_MW_PROXY") != null)
			this.connProxy = AppSettings.getSetting("V_C_VIEWER_CONNECTION_MW_PROXY");
	}



	/**
	 * Verbindungsabbau für den RestConnector abas
	 */
	public void releaseDatasourceConnection() {
		session = null;
	}
	
	
	/**
	 * Verbindung prüfen und ggf. neu aufbauen
	 */
	private void updateConnection(String licCertificate, boolean isCreatePrintList, Object createPrintListObject) {
		// Verbindung prüfen, ggf. abbauen und neu aufbauen
		if (getSession() == null) {
			createDatasourceConnection(licCertificate, this.licType, this.args);
			if (isCreatePrintList) {
				// A repeated failure for the same print-list request is logged only once. The
				// request object is remembered only when the reconnect actually fails.
				if (this.actRequestObject != null && createPrintListObject != null && this.actRequestObject.equals(createPrintListObject)) {
					; // Der nächste Befehl im gleichen Zuge, also keine Info über die Ursache
				} else {
					if (getSession() == null) {
						this.actRequestObject = createPrintListObject;
						SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_DISPOVIEWER_LOG_EDPCONDISCONNECTED"));	// Log-Meldung für den Nutzer
					}
				}
			}
		}
	}

	
	/**
	 * abortSavingObjects, savingObjects and tmpProgram are only initialised in this class.
	 */
	private boolean abortSavingObjects = false; 


	private boolean savingObjects = false;


	private String tmpProgram = "";

	private boolean allowed = true;

	/**
	 * Method which is used by features to save the object in the edp
	 * @param licCertificate String license certificate
	 * @param command Kommando, um welche Werte es geht
	 * @param objectId object-ID
	 * @param object e.g. ID, START
	 */
	public boolean saveObject(String licCertificate, DatasourceConnector_Commands.Commands command, String objectId, Object object, boolean isCreatePrintList) {

		// The allowed state from the last connect blocks every save. In that case nothing is
		// reconnected and false is returned.
		if (!this.allowed) {
			return false;
		}

		// Commands without a selected or configured object, a missing session, or an unknown
		// command all return true.
		boolean result = true;
		// Verbindung prüfen, ggf. abbauen und neu aufbauen
		updateConnection(licCertificate, isCreatePrintList, null);


		switch (command) {
		case ALTERNATIVE: {
			DatasourceObject_abas object_abas = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (object_abas != null && getSession() != null) {
				if (object_abas.isConnSelected()) {
					// FOP mode is switched off only for objects without FOP enabled. Afterwards it
					// is always switched back on when fopErl is set and a session still exists,
					// even if it was never switched off. The session is read again because the
					// update may have dropped it.
					if (this.fopErl && !object_abas.isFopEnabled()) {
						getSession().setFOPMode(false); // Die FOP-Berechtigungen für die Vorgänge werden deaktiviert
					}
					result = updateAlternative(object_abas,object, isCreatePrintList);
					if (this.fopErl && (getSession() != null)) {
						getSession().setFOPMode(true);	// Die FOP-Berechtigungen werden wieder aktiviert
					}
				}
			}
			break;
		}
		case AG_START: {
			DatasourceObject_abas object_abas = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (object_abas != null && getSession() != null) {
				if (object_abas.isConnSelected()) {
					if (this.fopErl && !object_abas.isFopEnabled()) {
						getSession().setFOPMode(false); // Die FOP-Berechtigungen für die Vorgänge werden deaktiviert
					}
					result = updateStart(licCertificate,object_abas,object, isCreatePrintList);
					if (this.fopErl && (getSession() != null)) {
						getSession().setFOPMode(true);	// Die FOP-Berechtigungen werden wieder aktiviert
					}
				}
			}
			break;
		}
		case AG_FIXSTART: {
			DatasourceObject_abas object_abas = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (object_abas != null && getSession() != null) {
				if (object_abas.isConnSelected()) {
					if (this.fopErl && !object_abas.isFopEnabled()) {
						getSession().setFOPMode(false); // Die FOP-Berechtigungen für die Vorgänge werden deaktiviert
					}
					result = updateFixStart(licCertificate,object_abas,object, isCreatePrintList);
					if (this.fopErl && (getSession() != null)) {
						getSession().setFOPMode(true);	// Die FOP-Berechtigungen werden wieder aktiviert
					}
				}
			}
			break;
		}

		case GRUPPE: {
			DatasourceObject_abas object_abas = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (object_abas != null && getSession() != null) {
				if (object_abas.isConnSelected()) {
					if (this.fopErl && !object_abas.isFopEnabled()) {
						getSession().setFOPMode(false); // Die FOP-Berechtigungen für die Vorgänge werden deaktiviert
					}
					result = updateGruppe(licCertificate,object_abas,object, isCreatePrintList);
					if (this.fopErl && (getSession() != null)) {
						getSession().setFOPMode(true);	// Die FOP-Berechtigungen werden wieder aktiviert
					}
				}
			}
			break;
		}
		case SIMNOTIZ: {
			DatasourceObject_abas object_abas = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (object_abas != null && getSession() != null) {
				if (object_abas.isConnSelected()) {
					if (this.fopErl && !object_abas.isFopEnabled()) {
						getSession().setFOPMode(false); // Die FOP-Berechtigungen für die Vorgänge werden deaktiviert
					}
					result = updateSimNotiz(licCertificate,object_abas,object, isCreatePrintList);
					if (this.fopErl && (getSession() != null)) {
						getSession().setFOPMode(true);	// Die FOP-Berechtigungen werden wieder aktiviert
					}
				}
			}
			break;
		}
		case SONDERZEIT: {
			DatasourceObject_abas object_abas = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (object_abas != null && getSession() != null) {
				if (object_abas.isConnSelected()) {
					if (this.fopErl && !object_abas.isFopEnabled()) {
						getSession().setFOPMode(false); // Die FOP-Berechtigungen für die Vorgänge werden deaktiviert
					}
					result = updateSonderzeit(licCertificate,object_abas,object, isCreatePrintList);
					if (this.fopErl && (getSession() != null)) {
						getSession().setFOPMode(true);	// Die FOP-Berechtigungen werden wieder aktiviert
					}
				}
			}
			break;
		}
		case AU_PRIO: {
			DatasourceObject_abas object_abas = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (object_abas != null && getSession() != null) {
				if (object_abas.isConnSelected()) {
					if (this.fopErl && !object_abas.isFopEnabled()) {
						getSession().setFOPMode(false); // Die FOP-Berechtigungen für die Vorgänge werden deaktiviert
					}
					result = updateAuPrio(licCertificate,object_abas,object, isCreatePrintList);
					if (this.fopErl && (getSession() != null)) {
						getSession().setFOPMode(true);	// Die FOP-Berechtigungen werden wieder aktiviert
					}
				}
			}
			break;
		}
		case LTERM: {
			DatasourceObject_abas object_abas = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (object_abas != null && getSession() != null) {
				if (object_abas.isConnSelected()) {
					if (this.fopErl && !object_abas.isFopEnabled()) {
						getSession().setFOPMode(false); // Die FOP-Berechtigungen für die Vorgänge werden deaktiviert
					}
					// Only LTERM and PRODPLAN also pass the objectId on to their update method.
					result = updateLterm(licCertificate,object_abas,object, isCreatePrintList,objectId);
					if (this.fopErl && (getSession() != null)) {
						getSession().setFOPMode(true);	// Die FOP-Berechtigungen werden wieder aktiviert
					}
				}
			}
			break;
		}

		case PRODPLAN: {
			DatasourceObject_abas object_abas = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (object_abas != null && getSession() != null) {
				if (object_abas.isConnSelected()) {
					if (this.fopErl && !object_abas.isFopEnabled()) {
						getSession().setFOPMode(false); // Die FOP-Berechtigungen für die Vorgänge werden deaktiviert
					}
					result = updateProdplan(licCertificate,object_abas,object, isCreatePrintList,objectId);
					if (this.fopErl && (getSession() != null)) {
						getSession().setFOPMode(true);	// Die FOP-Berechtigungen werden wieder aktiviert
					}
				}
			}
			break;
		}
		default:
			break;
		}
		return result;
	}


	private SimAbasRestConnector session = null;


}
