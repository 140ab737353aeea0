package de.talrarel.simdatapool.datasource.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.settings.AppSettingsCrypt;
import de.talrarel.simdatapool.SimDatapool;
import de.talrarel.simdatapool.datasource.DatasourceConnectorReleaseResult;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simdatapool.datasource.DatasourceLoadingProgressWindow;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simdatapool.datasource.SimModelData;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnection;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasTransferVariable;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasWebConfiguration;
import de.talrarel.simdatapool.datasource.abas.mw.SimRefreshAuthorizationThread;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.comparator.SimAgComparatorStart;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simmodul.data.AbSimZeitplanSchichtplan;
import de.talrarel.simmodul.data.AbSimZeitplanZuAbschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBestellposition;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsmittel;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimCustomMitarbeiter;
import de.talrarel.simmodul.data.custom.AbSimCustomProjekt;
import de.talrarel.simmodul.data.custom.AbSimCustomProjektvorgang;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JOptionPane;

import org.apache.http.client.ClientProtocolException;

/**
 * Connector for the abas middleware: session setup, reading the connection
 * settings from the arguments and application settings, and dispatching save
 * requests to the matching update method.
 *
 * Writes planning values of AbSimAgDaten records back through the session as tags inside the
 * "apskonfiginfo" text of table "4:4". Each value has a single-record and a bulk variant. The
 * abort flag is read before each object of a bulk run, so setting it stops the run between
 * records, never in the middle of one.
 *
 * Writes the production plan results back to abas through the REST session; success counts only
 * the objects handled.
 *
 * Verbindung zu abas mit dem abas-Middleware
 *
 * Releases production orders in abas through the REST connection and writes planned dates and
 * operation fields back.
 */
public class DatasourceConnector_abasMW {

	/**
	 * Starts as AUTH0, but initSessionProperties sets it to USER_PASSWORD unless a token argument
	 * is passed.
	 */
	private DatasourceConnector_abas.AuthType authType = DatasourceConnector_abas.AuthType.AUTH0;

	/** Connector zu abas */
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
	 *
	 * SimpleDateFormat is not thread-safe, so these instances must not be shared across threads.
	 *
	 * SimpleDateFormat is not thread safe, so these shared formatters assume one write-back at a
	 * time per instance.
	 */
	SimpleDateFormat dateFormatShort = new SimpleDateFormat("yyyy-MM-dd");
	/** Default SimpleDateFormat, yyyy-MM-dd'T'HH:mm:ss */
	/**
	 * SimpleDateFormat is not thread-safe, and this shared instance is used for every date
	 * written by updateAllProdplan.
	 */
	SimpleDateFormat dateFormatLong = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	// license type of the abas instance
	private String licType = "";
	private String[] args = null;

	private Object actRequestObject = null;

	/** Legt fest, ob der FOP-Modus der Session umgeschaltet wird */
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

	
	//VARIABLES
	// Wird gesetzt, wenn der Benutzer das Speichern abgebrochen hat
	/**
	 * abortSavingObjects, savingObjects and tmpProgram are only initialised in this class.
	 */
	private boolean abortSavingObjects = false; 


	private boolean savingObjects = false;


	private String tmpProgram = "";

	/** Legt fest, ob auf die Quelle zugegriffen werden darf */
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


	// aktuelle Session
	// connection of the datasource is saved in this variable
	// Verbindung zur Middleware.
	// Verbindung
	/** Verbindung zu abas */
	private SimAbasRestConnector session = null;

	/**
	 * Returns 0 when the connector is not allowed, -1 for a command without handling or without a
	 * usable selected data object, otherwise the result of the matching update.
	 */
	public int saveObjects(String key, DatasourceConnector_Commands.Commands command, String mode, List<Object> objects,
			DatasourceProgressProvider progressWatcher, boolean commitWork, Object actuallyPerformedRequest) {
		if (!allowed)
			return 0;
		int ret = -1;

		// The connection is refreshed before any data object or session is read.
		updateConnection(key, true, actuallyPerformedRequest);
		switch (command) {
		case ALTERNATIVE:
			DatasourceObject_abas dsoA = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoA != null && getSession() != null && dsoA.isConnSelected()) {
				// For a data object without FOP, FOP mode is switched off only for this update and
				// switched back on afterwards. An exception in the update leaves FOP mode off.
				if(fopErl && !dsoA.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllAlternative(dsoA, objects, progressWatcher);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		case AG_START:
			DatasourceObject_abas dsoS = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoS != null && getSession() != null && dsoS.isConnSelected()){
				if(fopErl && !dsoS.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllStart(key, dsoS, objects, progressWatcher);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		case AG_FIXSTART:
			DatasourceObject_abas dsoF = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoF != null && getSession() != null && dsoF.isConnSelected()){
				if(fopErl && !dsoF.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllFixStart(key, dsoF, objects, progressWatcher);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		case GRUPPE:
			DatasourceObject_abas dsoG = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoG != null && getSession() != null && dsoG.isConnSelected()){
				if(fopErl && !dsoG.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllGruppe(key, dsoG, objects, progressWatcher);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		case SIMNOTIZ:
			DatasourceObject_abas dsoSN = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoSN != null && getSession() != null && dsoSN.isConnSelected()){
				if(fopErl && !dsoSN.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllSimNotiz(key, dsoSN, objects, progressWatcher);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		case SONDERZEIT:
			DatasourceObject_abas dsoSZ = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoSZ != null && getSession() != null && dsoSZ.isConnSelected()){
				if(fopErl && !dsoSZ.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllSonderzeit(key, dsoSZ, objects, progressWatcher);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		case AU_PRIO:
			DatasourceObject_abas dsoAP = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoAP != null && getSession() != null && dsoAP.isConnSelected()){
				if(fopErl && !dsoAP.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllAuPrio(key, dsoAP, objects, progressWatcher);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		case LTERM:
			DatasourceObject_abas dsoLT = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoLT != null && getSession() != null && dsoLT.isConnSelected()){
				if(fopErl && !dsoLT.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllLterm(key, dsoLT, objects, progressWatcher, mode);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		case PRODPLAN:
			DatasourceObject_abas dsoPP = (DatasourceObject_abas) connector.getdatasourceObjects().get(command.name());
			if (dsoPP != null && getSession() != null && dsoPP.isConnSelected()){
				if(fopErl && !dsoPP.isFopEnabled()){
					getSession().setFOPMode(false);
				}
				ret = updateAllProdplan(key, dsoPP, objects, progressWatcher, mode, commitWork);
				if(fopErl && getSession() != null)
					getSession().setFOPMode(true);
			}
			break;
		default:
			break;
		}

		return ret;
	}
	
	public String performScheduling() throws ClientProtocolException, IOException {
		return session.performScheduling();
	}
	
	/**
	 * Prüft über den Vorgabetext (12:26) der Datenbank/Gruppe, ob dort
	 * "{ResLokal}" eingetragen ist.
	 */
	private boolean isAlternativen2018r4n01(DatasourceObject_abas dso){
		// Returns true only when the default text of query 12:26 for this database and group is
		// exactly "{ResLokal}"; any read error returns false.
		boolean ret = false;
		try{
			String db = String.valueOf(dso.getConnDB());
			// Database and group are padded to two digits, e.g. 4 and 7 give the search "V-04-07".
			if(db.length() < 2)
				db = "0" + db;
			String gr = String.valueOf(dso.getConnGroup());
			if(gr.length() < 2)
				gr = "0" + gr;			
			String vgrtxts = "";
			String such = "V-" + db + "-" + gr;
			List<String> vgrF = Arrays.asList("vgrtxts");
			List<List<String>> rets = session.readFromAbasQuery("12:26", "such=" + such, vgrF, null);
			if(rets.size() > 0){
				// If the query yields several rows, the last row wins.
				for(List<String> col : rets){
					vgrtxts = col.get(0).trim();					
				}
			}
			if(vgrtxts.equals("{ResLokal}"))
				ret = true;				
		}catch(Exception erx){
			SimLoggingManager.logInfo(
					"DataSourceConnector.isAlternativen2018r4n01(DatasourceObject_abas dso): " +
							erx.getMessage(), 1);
		}
		return ret;
	}
	
	/**
	 * Wählt je nach Konfiguration die passende Variante zum Schreiben der
	 * Alternativen.
	 */
	private boolean updateAlternative(DatasourceObject_abas dso, Object objectValue, boolean writeLog) {
		// The local-resource variant is chosen only for the "{ResLokal}" marking; every other
		// case, including a failed lookup, uses the 2018r4n02 variant.
		if(this.isAlternativen2018r4n01(dso))
			return updateAlternative2018r4n01(dso, objectValue, writeLog);
		return updateAlternative2018r4n02(dso, objectValue, writeLog);
	}
		
	
	/**
	 * Schreibt die Ressourcenverknüpfung eines Arbeitsgangs (neu angelegt oder
	 * aus der vorhandenen Verknüpfung kopiert) samt Fix-Kennzeichen und Zeiten.
	 */
	private boolean updateAlternative2018r4n02(DatasourceObject_abas dso, Object objectValue, boolean writeLog) {
		AbSimAgDaten ag = null;
		boolean ret = true;
		try {
			if(objectValue instanceof AbSimAgDaten){
				ag = (AbSimAgDaten) objectValue;
			
				//Achtung Vorsicht
				//Hier Prüfung, ob Datensatz immer noch dem entspricht, Wenn nicht - Worker als Fehlerhaft loggen
				String id = ag.getId();
				// A non-empty original ID takes priority, so the check and the write target the
				// record the operation came from.
				if(!ag.getIdOrig().equals(""))
					id = ag.getIdOrig();
				String vornr = (String) session.readFromAbas("4:4", id, Arrays.asList("vor^id")).get(0);
				// If the record's order no longer matches the operation's order, nothing is
				// written and false is returned.
				if(!vornr.equals(ag.getAgAuftrag().getId())){
					if(writeLog){
						SimLoggingManager.logErrors(
								AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES") +
								"\r\n" +
								"DatasourceConnector_abas " +
								" updateAlternative " + 
								ag.getId());
					}
					return false;
				}
			}
		} catch (Exception erx) {
			//Fehler bei der Prüfung wird ignoriert
		}
		
		try {
			if(objectValue instanceof AbSimAgDaten){
				
				ag = (AbSimAgDaten) objectValue;			
				String id = ag.getId();
				if(!ag.getIdOrig().equals(""))
					id = ag.getIdOrig();
				
				String yfpzrStr = "(MIN)";
				String yfpzeStr = "(MIN)";
				String yfptreslinkidaulArt = "";

				/*
				 * Alte Verkn Berücksichtigen
				 */
				List<String> idMasterData = Arrays.asList(
						"lme",
						"bme",
						"yfptreslinkidaul");

				List<String> datMaster = session.readFromAbas("4:4", id, idMasterData);						
				String lme = (String) datMaster.get(0);
				String bme = (String) datMaster.get(1);
				String yfptreslinkidaul = (String) datMaster.get(2);
				// An existing link ID on the operation is removed first, so that a link created or
				// copied below replaces it.
				if(!yfptreslinkidaul.equals("")){
					session.writeToAbasReservation("4:4", id, "yfpbureslremove", "1");
				}
					
	
				String altVorhanden = "";
				String altKey = "";
	
				List<String> altIDList = Arrays.asList(
						"yfppreslink",
						"yfppreslink^objdnr",
						"yfppreslink^gruppe",
						"elex^yfppreslink",
						"elex^yfppreslink^objdnr",
						"elex^yfppreslink^gruppe",
						"mgr^yfppreslink",
						"mgr^yfppreslink^objdnr",
						"mgr^yfppreslink^gruppe");
	
				List<String> datAltID = session.readFromAbas("4:4", id, altIDList);
	
				//STUFE 1: yfppreslink
				if(!((String) datAltID.get(0)).trim().equals("") && !((String) datAltID.get(0)).trim().equals("(0,0,0)")){				
					altVorhanden = ((String) datAltID.get(0)).trim();
					// Key is the letters of the object number plus ":" and the group.
					altKey = ((String) datAltID.get(1)).trim().replaceAll("[^a-zA-Z]", "") + ":" + ((String) datAltID.get(2)).trim();
				}else if(!((String) datAltID.get(3)).trim().equals("") && !((String) datAltID.get(3)).trim().equals("(0,0,0)")){
					//STUFE 2: yfppreslink ueber elex
					altVorhanden = ((String) datAltID.get(3)).trim();
					altKey = ((String) datAltID.get(4)).trim().replaceAll("[^a-zA-Z]", "") + ":" + ((String) datAltID.get(5)).trim();
				}else if(!((String) datAltID.get(6)).trim().equals("") && !((String) datAltID.get(6)).trim().equals("(0,0,0)")){
					//STUFE 3: yfppreslink ueber MGR
					altVorhanden = ((String) datAltID.get(6)).trim();
					altKey = ((String) datAltID.get(7)).trim().replaceAll("[^a-zA-Z]", "") + ":" + ((String) datAltID.get(8)).trim();
				}
				/*
				 * Taktik:
				 * 1. Alt-ID bereits reserviert - nimm die :-)
				 * 2. Wenn nicht reserviert - lege neu an
				 * 3. Wenn keine Alt-ID vorhanden - lege neu an 
				 */
				String ytresid = "";			
				// A new link is created unless an existing template is present and equalsResVerkn
				// accepts it; in that case the template is copied.
				if(altVorhanden.equals("") || altVorhanden.equals("(0,0,0)") || !equalsResVerkn(altKey, altVorhanden, ag, writeLog)){
					//Anlegen neu
					ytresid = createNewResVerkn(dso, ag, writeLog);
					
					//Trage SimID neu ein
					session.writeToAbasReservation("4:4", id, "yfptreslinkidaul", ytresid);
				}else{
					//2. Teil der Zuweisung machen!!!				
					List<SimAbasTransferVariable> cols = new ArrayList<SimAbasTransferVariable>();
					cols.add(new SimAbasTransferVariable("yfppreslinktmpl", altVorhanden));
					cols.add(new SimAbasTransferVariable("yfpbureslcopy", "1"));				
					session.writeToAbasReservation("4:4", id, cols);
					
					//Gleiche ID nehmen, da bereits angemeldet										
					ytresid = (String) session.readFromAbas("4:4", id, Arrays.asList("yfptreslinkidaul")).get(0);
				}
				// An empty or null-reference ID means neither creation nor copy produced a link.
				if(ytresid.equals("") || ytresid.equals("(0,0,0)")){
					ret = false;
				}else{									
					//Wenn geklappt hat, dann Fix und Zeiten in allen Datensätzen setzen
					setFixAndTimesInResVerkn(dso, ytresid, ag, writeLog, yfpzrStr, yfpzeStr);
					// The link type is marked only after the times and flags were set.
					ag.setResknType(AbSimAgDaten.ResknType.AFL);		
				}					
			}
	
		} catch (Exception erx) {
			erx.printStackTrace();
			ret = false;
			if(writeLog){
				if(ag != null){
					SimLoggingManager.logErrors(
							"DatasourceConnector_abas " +
							" updateAlternative " + 
							ag.getId(), 
							erx);
				}else{
					SimLoggingManager.logErrors(
							"DatasourceConnector_abas " +
							" updateAlternative " + 
							objectValue.toString(), 
							erx);					
				}
			}
		}
			
		return ret;
		
	}
	
	/**
	 * Writes fix flag, time units, setup time and per-unit time into each row of the resource
	 * link, and the resource fix flags into the linked sets. Errors are only logged, so the caller
	 * still treats the link as written.
	 */
	private void setFixAndTimesInResVerkn(DatasourceObject_abas dso, String ytresID, AbSimAgDaten ag, boolean writeLog, String yfpzrStr, String yfpzeStr) {		
		try {									
			String table = dso.getConnDB() + ":" + dso.getConnGroup();
			
			Map<Integer, String> mgrZN = new HashMap<Integer, String>();
			Map<Integer, String> fmZN = new HashMap<Integer, String>();
			Map<Integer, String> maZN = new HashMap<Integer, String>();
			// Maps each row number "zn" to the references of its resource sets (MGR, FM, MA); a
			// non-numeric "zn" throws and aborts the whole method.
			List<List<String>> resVerkn = session.readFromAbas(table, ytresID, null, Arrays.asList("zn", "ypmgrset", "ypfmset", "ypmaset"));
			for(List<String> row : resVerkn){
				int zn = Integer.parseInt((String) row.get(0));
				mgrZN.put(zn, (String) row.get(1));
				fmZN.put(zn, (String) row.get(2));
				maZN.put(zn, (String) row.get(3));
			}

			List<Integer> objectIds = new ArrayList<Integer>();
			List<List<SimAbasTransferVariable>> rows = new ArrayList<List<SimAbasTransferVariable>>();
			// Alternatives are fetched by keys 1..size, so this assumes the alternatives map is
			// keyed from 1 and that key i matches row number "zn" i of the link read above.
			for(int i = 1;i<=ag.getAlternativen().size();i++){
				AbSimAlternativenDaten a = (AbSimAlternativenDaten) ag.getAlternativen().get(i);
				
				List<SimAbasTransferVariable> row = new ArrayList<SimAbasTransferVariable>();
				boolean fixAFLB = false; 
				if(a.isFixedAlternative())
					fixAFLB = true;
				row.add(new SimAbasTransferVariable("ybfix", fixAFLB));
				row.add(new SimAbasTransferVariable("ypzr", yfpzrStr));
				row.add(new SimAbasTransferVariable("ypze", yfpzeStr));
				row.add(new SimAbasTransferVariable("yrsectr", a.getRuest()));
				
				double loneFactor = 0;
				int amt = a.getBearb();
				// Only when nothing has been reported yet (total equals open quantity) is setup
				// time taken out of the processing time before it is spread per unit.
				if(ag.getGesamtMenge() == ag.getOffeneMenge()){
					amt = amt - a.getRuest();
				}
				// Per-unit time is the processing time over the open quantity, e.g. 130 minus 10
				// setup over 40 open gives 3.0; with no open quantity the whole amount is written
				// unchanged.
				if(ag.getOffeneMenge() > 0){
					loneFactor = (double) amt / ag.getOffeneMenge();
				}else {
					loneFactor = amt;
				}
				// Rounds to two decimals, then swaps the decimal point for a comma, e.g. 2.666
				// becomes "2,67".
				loneFactor = Math.round(loneFactor * 100) / 100.0d;
				row.add(new SimAbasTransferVariable("yrsecte", String.valueOf(loneFactor).replace(".", ",")));

				/*
				 * Fix setzen in YPMGRSET
				 */
				if(mgrZN.containsKey(i) && 
						!mgrZN.get(i).equals("") &&
						!mgrZN.get(i).equals("(0,0,0)")){
					for(AbSimAlternativenObject objA : a.getObjList()){
						if(objA.getArt().equals("MGR")){
							setFixInResSet(dso, mgrZN.get(i), objA, writeLog);
						}						
					}
				}

				/*
				 * Fix setzen in FMSET
				 */
				if(fmZN.containsKey(i) && 
						!fmZN.get(i).equals("") &&
						!fmZN.get(i).equals("(0,0,0)")){
					for(AbSimAlternativenObject objA : a.getObjList()){
						if(objA.getArt().equals("FM")){
							setFixInResSet(dso, fmZN.get(i), objA, writeLog);
						}						
					}
				}
				
				/*
				 * Fix Setzen in MASET
				 */
				if(maZN.containsKey(i) && 
						!maZN.get(i).equals("") &&
						!maZN.get(i).equals("(0,0,0)")){
					for(AbSimAlternativenObject objA : a.getObjList()){
						if(objA.getArt().equals("MA")){
							setFixInResSet(dso, maZN.get(i), objA, writeLog);
						}						
					}
				}
				
				/*
				 * Einzelwerte setzen
				 */					
				objectIds.add(i);
				rows.add(row);
			}
			// All alternative rows are written in one call, and only after the per-set fix flags
			// have been written.
			session.writeToAbasTableFull(table, ytresID, objectIds, false, rows, "", false);

		} catch (Exception erx) {
			if(writeLog){
				SimLoggingManager.logErrors(
						"DatasourceConnector_abas " +
						" setFixInResSet " + 
						ag.getId(), 
						erx);
			}
		}
	}

	
	
	/**
	 * Sets the "yfix" flag on every resource of one object in the resource set referenced by
	 * rzProxyID.
	 */
	private void setFixInResSet(DatasourceObject_abas dso, String rzProxyID, AbSimAlternativenObject objA, boolean writeLog) {
		try {						
			// The resource set rows live in the group one above the link group, e.g. connection
			// 4:7 reads and writes table 4:8.
			String table = dso.getConnDB() + ":" + (dso.getConnGroup() + 1);

			Map<String, Integer> ressZN = new HashMap<String, Integer>();
			List<List<String>> rescRess = session.readFromAbas(table, rzProxyID, null, Arrays.asList("zn", "ytresid"));
			for(List<String> row : rescRess){
				int zn = Integer.parseInt((String) row.get(0));
				ressZN.put((String) row.get(1), zn);				
			}

			List<Integer> objectIds = new ArrayList<Integer>();
			List<List<SimAbasTransferVariable>> rows = new ArrayList<List<SimAbasTransferVariable>>();
			for(int i = 1;i<=objA.getRessList().size();i++){					
				AbSimAlternativenRessObject oR = (AbSimAlternativenRessObject) objA.getRessList().get(i-1);					
				// Looks up each resource's row number by its "ytresid"; a resource in the object
				// list that has no row in the set makes the unboxing throw, and the catch below
				// then skips the whole write for this set.
				int znR = ressZN.get(oR.getRess());
				List<SimAbasTransferVariable> row2 = new ArrayList<SimAbasTransferVariable>();
				boolean fixYFIX = false; 
				if(oR.isFixed())
					fixYFIX = true;
				row2.add(new SimAbasTransferVariable("yfix", fixYFIX));
				/*
				 * Einzelwerte setzen
				 */
				objectIds.add(znR);
				rows.add(row2);
			}

			session.writeToAbasTableFull(table, rzProxyID, objectIds, false, rows, "", false);

		} catch (Exception erx) {
			if(writeLog){
				SimLoggingManager.logErrors(
						"DatasourceConnector_abas " +
						" setFixInResSet " + 
						objA.getAlternative().getAg().getId(), 
						erx);
			}
		}		
	}

    // neue Ressourcenverknüpfung erstellen
    private String createNewResVerkn(DatasourceObject_abas o_abas, AbSimAgDaten ag, boolean sosa) {
        String id = null;

        try {
            String conn = o_abas.getConnDB() + ":" + Integer.toString(o_abas.getConnGroup());

            // Neuen Eintrag erstellen
            List<SimAbasTransferVariable> lstVars = new ArrayList<>();
            SimAbasTransferVariable var;
            // The search word keeps only ASCII letters from the article and operation ident
            // numbers. For example, "AB-12" and "X9Y" give "RAB-XY". Different identifiers can
            // therefore map to the same search word.
            var = new SimAbasTransferVariable("such", "R" + ag.getAgAuftrag().getAuArtikel().getIdentnummer().replaceAll("[^a-zA-Z]", "") + "-" + ag.getAgStamm().getAgIdentNummer().replaceAll("[^a-zA-Z]", ""));
            lstVars.add(var);
            var = new SimAbasTransferVariable("suchb", "R" + ag.getAgAuftrag().getAuArtikel().getIdentnummer().replaceAll("[^a-zA-Z]", "") + "-" + ag.getAgStamm().getAgIdentNummer().replaceAll("[^a-zA-Z]", ""));
            lstVars.add(var);
            var = new SimAbasTransferVariable("name", "R" + ag.getAgAuftrag().getAuArtikel().getSuchwort() + " " + ag.getAgStamm().getSuchwort());
            lstVars.add(var);

            // If creating the record throws, id stays null and no lines are written. The caller
            // gets null, and with sosa false nothing is logged.
            id = session.createInAbas(conn, lstVars);

            // Zeilen befüllen
            List<Integer> lstLnr = new ArrayList<>();
            List<List<SimAbasTransferVariable>> lstVarsTable = new ArrayList<>();

            // Alternatives are read with keys 1..size, so the map must use consecutive keys
            // starting at 1. The same index becomes the line number, which equalsResVerkn later
            // relies on.
            for (int i1 = 1; i1 <= ag.getAlternativen().size(); i1++) {
                AbSimAlternativenDaten alt = ag.getAlternativen().get(i1);

                lstVars = new ArrayList<>();

                for (AbSimAlternativenObject obj : alt.getObjList()) {
                    // One resource is linked directly into yp<art>. Two or more need a separate
                    // resource-set record linked into yp<art>set. A type with no resources writes
                    // nothing for that line.
                    if (obj.getRessList().size() == 0) {
                        // keine Ressource zugeordnet
                    } else if (obj.getRessList().size() == 1) {
                        // Nur eine Ressource, diese kann direkt verlinkt werden
                        String ressId = ((AbSimAlternativenRessObject) obj.getRessList().get(0)).getRess().getId();
                        if (obj.getArt().equals("MGR")) {
                            lstVars.add(new SimAbasTransferVariable("ypmgr", ressId));
                            lstVars.add(new SimAbasTransferVariable("yianzmgr", obj.getAnzahl()));
                        } else if (obj.getArt().equals("FM")) {
                            lstVars.add(new SimAbasTransferVariable("ypfm", ressId));
                            lstVars.add(new SimAbasTransferVariable("yianzfm", obj.getAnzahl()));
                        } else if (obj.getArt().equals("MA")) {
                            lstVars.add(new SimAbasTransferVariable("ypma", ressId));
                            lstVars.add(new SimAbasTransferVariable("yianzma", obj.getAnzahl()));
                        }
                    } else {
                        // Ressourcenset muss erstellt werden
                        String ressId = createNewResSet(o_abas, obj, sosa);

                        // Ressourcen ins Datenmodell eintragen
                        if (obj.getArt().equals("MGR")) {
                            lstVars.add(new SimAbasTransferVariable("ypmgrset", ressId));
                            lstVars.add(new SimAbasTransferVariable("yianzmgr", obj.getAnzahl()));
                        } else if (obj.getArt().equals("FM")) {
                            lstVars.add(new SimAbasTransferVariable("ypfmset", ressId));
                            lstVars.add(new SimAbasTransferVariable("yianzfm", obj.getAnzahl()));
                        } else if (obj.getArt().equals("MA")) {
                            lstVars.add(new SimAbasTransferVariable("ypmaset", ressId));
                            lstVars.add(new SimAbasTransferVariable("yianzma", obj.getAnzahl()));
                        }
                    }
                }

                lstLnr.add(i1);
                lstVarsTable.add(lstVars);
            }

            // Lines are written only after the head record exists, because they need its id.
            session.writeToAbasTableFull(conn, id, lstLnr, true, lstVarsTable, "", true);
        } catch (Exception ex) {
            if (sosa) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  createNewResVerkn " + ag.getId(), ex);
            }
        }

        return id;
    }

    // neues Ressourcenset erstellen
    private String createNewResSet(DatasourceObject_abas o_abas, AbSimAlternativenObject obj, boolean sosa) {
        // This starts as "" rather than null. On failure the caller still writes the empty id into
        // the yp<art>set field.
        String id = "";

        try {
            // Resource sets live in the group directly after the link group, at getConnGroup() +
            // 1.
            String conn = o_abas.getConnDB() + ":" + Integer.toString(o_abas.getConnGroup() + 1);

            // Neuen Eintrag erstellen
            List<SimAbasTransferVariable> lstVars = new ArrayList<>();
            SimAbasTransferVariable var;
            var = new SimAbasTransferVariable("such", "RESSETOPL");
            lstVars.add(var);
            var = new SimAbasTransferVariable("suchb", "RESSETOPL");
            lstVars.add(var);
            var = new SimAbasTransferVariable("name", "Ressourcenset " + obj.getAlternative().getAg().getId());
            lstVars.add(var);
            var = new SimAbasTransferVariable("yresartp", getResartP(obj.getArt()));
            lstVars.add(var);

            id = session.createInAbas(conn, lstVars);

            // Zeilen befüllen
            List<Integer> lstLnr = new ArrayList<>();
            List<List<SimAbasTransferVariable>> lstVarsTable = new ArrayList<>();

            for (int i1 = 1; i1 <= obj.getRessList().size(); i1++) {
                // The resource list is 0-based while line numbers are 1-based, hence i1 - 1.
                AbSimAlternativenRessObject ressObj = obj.getRessList().get(i1 - 1);

                lstVars = new ArrayList<>();

                var = new SimAbasTransferVariable("ytresid", ressObj.getRess().getId());
                lstVars.add(var);
                var = new SimAbasTransferVariable("yfix", ressObj.isFixed());
                lstVars.add(var);
                var = new SimAbasTransferVariable("yiquali", ressObj.getQualifikation());
                lstVars.add(var);

                lstLnr.add(i1);
                lstVarsTable.add(lstVars);
            }

            session.writeToAbasTableFull(conn, id, lstLnr, true, lstVarsTable, "", true);
        } catch (Exception ex) {
            if (sosa) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  createNewResSet " + obj.getAlternative().getAg().getId(), ex);
            }
        }

        return id;
    }

    // prüfen, ob Ressourcenverknüpfung gleich ist mit Datenmodell
    private boolean equalsResVerkn(String conn, String id, AbSimAgDaten ag, boolean sosa) {
        // Starts as true and only the checks below set it to false. An exception anywhere is
        // logged and the method still returns true, so a read failure counts as "equal".
        boolean bErg = true;

        try {
            List<String> lstErg = session.readFromAbas(conn, id, Arrays.asList("ozeilen"));
            int anzZeilen = Integer.parseInt(lstErg.get(0));

            // A different line count is enough to treat the link as changed, so the detailed
            // comparison below runs only when both sides have the same number of alternatives.
            if (anzZeilen != ag.getAlternativen().size()) {
                bErg = false;
            } else {
                HashMap<Integer, Integer> map_mgr_anz = new HashMap<>();
                HashMap<Integer, Integer> map_fm_anz = new HashMap<>();
                HashMap<Integer, Integer> map_ma_anz = new HashMap<>();
                HashMap<Integer, List<AbSimRSDaten>> map_mgr_ress = new HashMap<>();
                HashMap<Integer, List<AbSimRSDaten>> map_fm_ress = new HashMap<>();
                HashMap<Integer, List<AbSimRSDaten>> map_ma_ress = new HashMap<>();

                // Aus Dialog die Ressourcen lesen
                List<List<String>> lstZeilen = session.readFromAbas(conn, id, null, Arrays.asList("zn", "yianzmgr", "ypmgr", "ypmgrset", "yianzfm", "ypfm", "ypfmset", "yianzma", "ypma", "ypmaset"));

                Map<String, AbSimRSDaten> map = AbSimRSDaten.getCache();
                String conn_ressset = null;

                for (List<String> lst : lstZeilen) {
                    int lnr = Integer.parseInt(lst.get(0));
                    int anz_mgr = Integer.parseInt(lst.get(1));
                    String ressid_mgr = lst.get(2);
                    String ressetid_mgr = lst.get(3);
                    int anz_fm = Integer.parseInt(lst.get(4));
                    String ressid_fm = lst.get(5);
                    String ressetid_fm = lst.get(6);
                    int anz_ma = Integer.parseInt(lst.get(7));
                    String ressid_ma = lst.get(8);
                    String ressetid_ma = lst.get(9);

                    List<AbSimRSDaten> lst_mgr = new ArrayList<>();
                    List<AbSimRSDaten> lst_fm = new ArrayList<>();
                    List<AbSimRSDaten> lst_ma = new ArrayList<>();

                    // An empty value or "(0,0,0)" counts as unset. A direct resource takes
                    // precedence over a resource set; the set is read only when no direct id is
                    // stored.
                    if ((ressid_mgr.equals("")) || (ressid_mgr.equals("(0,0,0)"))) {
                        if ((ressetid_mgr.equals("")) || (ressetid_mgr.equals("(0,0,0)"))) {
                            // Eintrag-ID ist nicht gesetzt
                        } else {
                            // ID der Ressourcensets suchen, falls noch nicht gesetzt
                            if (conn_ressset == null) {
                                for (List<String> lst_set : session.readFromAbas(conn, id, null, Arrays.asList("ypmgrset", "ypmgrset^dnr", "ypmgrset^gruppe"))) {
                                    if ((lst_set.get(0).equals("")) || (lst_set.get(0).equals("(0,0,0)"))) {
                                    } else {
                                        conn_ressset = lst_set.get(1).trim() + ":" + lst_set.get(2).trim();
                                        break;
                                    }
                                }
                            }

                            // Einträge für ID der Ressourcensets suchen
                            for (List<String> lst_set : session.readFromAbas(conn_ressset, ressetid_mgr, null, Arrays.asList("ytresid"))) {
                                // Resources missing from the AbSimRSDaten cache are skipped
                                // silently, so an unknown id does not by itself make the
                                // comparison fail.
                                AbSimRSDaten daten = map.get(lst_set.get(0));

                                if (daten != null) {
                                    lst_mgr.add(daten);
                                }
                            }
                        }
                    } else {
                        AbSimRSDaten daten = map.get(ressid_mgr);

                        if (daten != null) {
                            lst_mgr.add(daten);
                        }
                    }

                    map_mgr_anz.put(lnr, anz_mgr);
                    map_mgr_ress.put(lnr, lst_mgr);

                    if ((ressid_fm.equals("")) || (ressid_fm.equals("(0,0,0)"))) {
                        if ((ressetid_fm.equals("")) || (ressetid_fm.equals("(0,0,0)"))) {
                            // Eintrag-ID ist nicht gesetzt
                        } else {
                            // ID der Ressourcensets suchen, falls noch nicht gesetzt
                            if (conn_ressset == null) {
                                for (List<String> lst_set : session.readFromAbas(conn, id, null, Arrays.asList("ypfmset", "ypfmset^dnr", "ypfmset^gruppe"))) {
                                    if ((lst_set.get(0).equals("")) || (lst_set.get(0).equals("(0,0,0)"))) {
                                    } else {
                                        conn_ressset = lst_set.get(1).trim() + ":" + lst_set.get(2).trim();
                                        break;
                                    }
                                }
                            }

                            // Einträge für ID der Ressourcensets suchen
                            for (List<String> lst_set : session.readFromAbas(conn_ressset, ressetid_fm, null, Arrays.asList("ytresid"))) {
                                AbSimRSDaten daten = map.get(lst_set.get(0));

                                if (daten != null) {
                                    lst_fm.add(daten);
                                }
                            }
                        }
                    } else {
                        AbSimRSDaten daten = map.get(ressid_fm);

                        if (daten != null) {
                            lst_fm.add(daten);
                        }
                    }

                    map_fm_anz.put(lnr, anz_fm);
                    map_fm_ress.put(lnr, lst_fm);

                    if ((ressid_ma.equals("")) || (ressid_ma.equals("(0,0,0)"))) {
                        if ((ressetid_ma.equals("")) || (ressetid_ma.equals("(0,0,0)"))) {
                            // Eintrag-ID ist nicht gesetzt
                        } else {
                            // ID der Ressourcensets suchen, falls noch nicht gesetzt
                            if (conn_ressset == null) {
                                for (List<String> lst_set : session.readFromAbas(conn, id, null, Arrays.asList("ypmaset", "ypmaset^dnr", "ypmaset^gruppe"))) {
                                    if ((lst_set.get(0).equals("")) || (lst_set.get(0).equals("(0,0,0)"))) {
                                    } else {
                                        conn_ressset = lst_set.get(1).trim() + ":" + lst_set.get(2).trim();
                                        break;
                                    }
                                }
                            }

                            // Einträge für ID der Ressourcensets suchen
                            for (List<String> lst_set : session.readFromAbas(conn_ressset, ressetid_ma, null, Arrays.asList("ytresid"))) {
                                AbSimRSDaten daten = map.get(lst_set.get(0));

                                if (daten != null) {
                                    lst_ma.add(daten);
                                }
                            }
                        }
                    } else {
                        AbSimRSDaten daten = map.get(ressid_ma);

                        if (daten != null) {
                            lst_ma.add(daten);
                        }
                    }

                    map_ma_anz.put(lnr, anz_ma);
                    map_ma_ress.put(lnr, lst_ma);
                }

                // Vergleichen von Datenmodell und Datenquelle
                for (Integer lnr : ag.getAlternativen().keySet()) {
                    AbSimAlternativenDaten aldata = ag.getAlternativen().get(lnr);

                    int anz_mgr_mm = 0;
                    List<AbSimRSDaten> lst_mgr_mm = new ArrayList<>();
                    int anz_fm_mm = 0;
                    List<AbSimRSDaten> lst_fm_mm = new ArrayList<>();
                    int anz_ma_mm = 0;
                    List<AbSimRSDaten> lst_ma_mm = new ArrayList<>();

                    // Ressourcenauswahl aus Datenmodell einlesen
                    for (AbSimAlternativenObject obj : aldata.getObjList()) {
                        if (obj.getArt().equals("MGR")) {
                            anz_mgr_mm = obj.getAnzahl();
                            for (AbSimAlternativenRessObject obj_ress : obj.getRessList()) {
                                lst_mgr_mm.add(obj_ress.getRess());
                            }
                        } else if (obj.getArt().equals("FM")) {
                            anz_fm_mm = obj.getAnzahl();
                            for (AbSimAlternativenRessObject obj_ress : obj.getRessList()) {
                                lst_fm_mm.add(obj_ress.getRess());
                            }
                        } else if (obj.getArt().equals("MA")) {
                            anz_ma_mm = obj.getAnzahl();
                            for (AbSimAlternativenRessObject obj_ress : obj.getRessList()) {
                                lst_ma_mm.add(obj_ress.getRess());
                            }
                        }
                    }

                    // Counts are compared only when the model or the stored row asks for more than
                    // one resource, and only when the model has resources for this type at all.
                    // For example, model 1 against stored 1 is never a mismatch, model 2 against
                    // stored 3 is. If map_mgr_anz has no entry for lnr, unboxing throws and the
                    // catch returns true.
                    if (((anz_mgr_mm > 1) || (map_mgr_anz.get(lnr) > 1)) && (anz_mgr_mm != map_mgr_anz.get(lnr)) && (!lst_mgr_mm.isEmpty())) {
                        return false;
                    } else if (((anz_fm_mm > 1) || (map_fm_anz.get(lnr) > 1)) && (anz_fm_mm != map_fm_anz.get(lnr)) && (!lst_fm_mm.isEmpty())) {
                        return false;
                    } else if (((anz_ma_mm > 1) || (map_ma_anz.get(lnr) > 1)) && (anz_ma_mm != map_ma_anz.get(lnr)) && (!lst_ma_mm.isEmpty())) {
                        return false;
                    } else if ((!SimUtilities.equalRessLists(lst_mgr_mm, map_mgr_ress.get(lnr))) || (!SimUtilities.equalRessLists(lst_fm_mm, map_fm_ress.get(lnr)))
                            || (!SimUtilities.equalRessLists(lst_ma_mm, map_ma_ress.get(lnr)))) {
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
            if (sosa) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  equalsResVerkn " + ag.getId(), ex);
            }
        }

        return bErg;
    }

    // Alternative mit Datenquelle 2018r4n01 abgleichen (inkl. erzeugen von Alternative, falls noch nicht erzeugt)
    private boolean updateAlternative2018r4n01(DatasourceObject_abas o_abas, Object obj, boolean sosa) {
        boolean bErg = true;
        AbSimAgDaten ag = null;

        // prüfen, ob Datensatz gleich
        try {
            if (obj instanceof AbSimAgDaten) {
                ag = (AbSimAgDaten) obj;

                // Check Datensatz Id stimmt
                String idread = ag.getId();
                // When an original id is set, it takes precedence for reading the operation
                // record.
                if (!((String) ag.getIdOrig()).equals("")) {
                    idread = ((String) ag.getIdOrig());
                }

                // The operation record in "4:4" must point to the same order as the model. On a
                // mismatch the whole update is refused. Exceptions in this check are ignored, and
                // processing continues.
                List<String> lstErg = session.readFromAbas("4:4", idread, Arrays.asList("vor^id"));
                if (!((String) lstErg.get(0)).equals((String) ag.getAgAuftrag().getId())) {
                    if (sosa) {
                        SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES") + "\r\nDatasourceConnector_abas  updateAlternative " + ag.getId());
                    }
                    return false;
                }
            }
        } catch (Exception ex) {
        }

        try {
            if (obj instanceof AbSimAgDaten) {
                ag = (AbSimAgDaten) obj;

                // Reuse an existing alternative found via yres and create one only when none
                // exists. An empty id from either step aborts with false.
                String id = checkHeaderAlternative2018r4n01(o_abas, ag, sosa);
                if (id == null) {
                    id = createHeaderAlternative2018r4n01(o_abas, ag, sosa);
                }

                // falls Alternative nicht erstellt werden konnte, Vorgang abbrechen
                if ((id == null) || (id.equals(""))) {
                    bErg = false;
                } else {
                    // Standardwerte setzen
                    String einmg = "(MIN)";
                    String rsek = "60";
                    String beinmg = "(MIN)";
                    String esek = "60";

                    // ursprüngliche ID des Arbeitsgangs verwenden, falls gesetzt
                    String idread = ag.getId();
                    if (!((String) ag.getIdOrig()).equals("")) {
                        idread = ((String) ag.getIdOrig());
                    }

                    // Werte auslesen, falls möglich
                    try {
                        List<String> lstErg = session.readFromAbas("4:4", idread, Arrays.asList("lme", "zrsek", "bme", "zesek"));

                        einmg = lstErg.get(0);
                        rsek = lstErg.get(1);
                        beinmg = lstErg.get(2);
                        esek = lstErg.get(3);

                        // Punkt durch Komma als Dezimaltrennzeichen ersetzen
                        rsek = rsek.replace(".", ",");
                        esek = esek.replace(".", ",");
                    } catch (Exception ex) {
                    }

                    bErg = updateDataTableAlternative2018r4n01(o_abas, ag, id, sosa, einmg, rsek, beinmg, esek);

                    // The type is set after the table update regardless of that update's result,
                    // as long as a header id existed.
                    ag.setResknType(AbSimAgDaten.ResknType.AFL);
                }
            }
        } catch (Exception ex) {
            bErg = false;

            if (sosa) {
                if (ag != null) {
                    SimLoggingManager.logErrors("DatasourceConnector_abas  updateAlternative " + ag.getId(), ex);
                } else {
                    SimLoggingManager.logErrors("DatasourceConnector_abas  updateAlternative " + obj.toString(), ex);
                }
            }
        }

        return bErg;
    }

    // Prüfen, ob Alternative bereits existiert (Version 2018r4n01)
    private String checkHeaderAlternative2018r4n01(DatasourceObject_abas o_abas, AbSimAgDaten ag, boolean sosa) {
        String id = null;

        SimLoggingManager.logInfo("checkHead: " + ag.getId() + " " + ag.getAgStamm().getId(), 3);

        try {
            String conn = o_abas.getConnDB() + ":" + Integer.toString(o_abas.getConnGroup());
            // Existence is keyed on yres equal to the model operation id. Only the first match is
            // used if there are several.
            List<List<String>> lstErg = session.readFromAbasQuery(conn, "yres=" + ag.getId(), Arrays.asList("id"), null);

            if (lstErg.size() > 0) {
                List<String> lst = lstErg.get(0);
                id = lst.get(0);
            }
        } catch (Exception ex) {
            if (sosa) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  checkHeaderAlternative " + ag.getId(), ex);
            }
        }

        return id;
    }

    // Neue Alternative in abas anlegen (Version 2018r4n01)
    private String createHeaderAlternative2018r4n01(DatasourceObject_abas o_abas, AbSimAgDaten ag, boolean sosa) {
        String id = null;

        SimLoggingManager.logInfo("createHeader: " + ag.getId(), 3);

        try {
            // Neuen Eintrag erstellen
            String conn = o_abas.getConnDB() + ":" + Integer.toString(o_abas.getConnGroup());

            List<SimAbasTransferVariable> lstVars = new ArrayList<>();
            SimAbasTransferVariable var;
            var = new SimAbasTransferVariable("yedit", true);
            lstVars.add(var);
            var = new SimAbasTransferVariable("ynocheck", true);
            lstVars.add(var);
            var = new SimAbasTransferVariable("such", "AG" + ag.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
            lstVars.add(var);
            var = new SimAbasTransferVariable("suchb", "AG" + ag.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
            lstVars.add(var);
            // yag is set only for stammdaten ids containing ",7,0)". Other ids leave the field
            // empty.
            if (ag.getAgStamm().getId().contains(",7,0)")) {
                var = new SimAbasTransferVariable("yag", ag.getAgStamm().getId());
                lstVars.add(var);
            }
            var = new SimAbasTransferVariable("yartikel", ag.getAgAuftrag().getAuArtikel().getId());
            lstVars.add(var);
            var = new SimAbasTransferVariable("ystatisch", false);
            lstVars.add(var);
            var = new SimAbasTransferVariable("ydynamisch", true);
            lstVars.add(var);
            var = new SimAbasTransferVariable("yres", ag.getId());
            lstVars.add(var);

            id = session.createInAbas(conn, lstVars);
        } catch (Exception ex) {
            if (sosa) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  createHeaderAlternative " + ag.getId(), ex);
            }
        }

        return id;
    }

    private String getResartA(String art) {

        String resartA = "FPMGR";

        if (art.equals("FM")) {
            resartA = "FPFM";
        }
        else if (art.equals("MA") || (art.equals("PA"))) {
            resartA = "FPMAPERSONAL";
        }

        return resartA;
    }

    private String getResartP(String art) {

        String resartP = "(MGR)";

        if (art.equals("FM")) {
            resartP = "(FM)";
        }
        else if (art.equals("MA") || (art.equals("PA"))) {
            resartP = "(MA)";
        }

        return resartP;
    }

    private String createResSetAlternative2018r4n01(DatasourceObject_abas object_abas, AbSimAlternativenObject altObj, String headerId, boolean logErrors) {

        String setId = null;
        String art   = altObj.getArt();

        try {
            // Sets are always created in group 3 of the connection database, whatever group the
            // header uses.
            String abasKey = object_abas.getConnDB() + ":3";

            List<SimAbasTransferVariable> sourceValueList = new ArrayList<SimAbasTransferVariable>();

            // The type goes into the set both as its bracketed resource type and as the search
            // word.
            sourceValueList.add(new SimAbasTransferVariable("yresartp",getResartP(art)));
            sourceValueList.add(new SimAbasTransferVariable("ylresid",headerId));
            sourceValueList.add(new SimAbasTransferVariable("such",art));

            setId = this.session.createInAbas(abasKey, sourceValueList);

            if (setId != null && !setId.equals("")) {

                // Set rows are numbered from 1 in the order of getRessList.
                int count = 1;

                for (AbSimAlternativenRessObject rObj : altObj.getRessList()) {

                    List<SimAbasTransferVariable> rSourceValueList = new ArrayList<SimAbasTransferVariable>();
                    rSourceValueList.add(new SimAbasTransferVariable("yres",rObj.getRess().getId()));
                    rSourceValueList.add(new SimAbasTransferVariable("yfix",rObj.isFixed()));
                    rSourceValueList.add(new SimAbasTransferVariable("yqualli",rObj.getQualifikation()));

                    // Rows are only written when the set head was created with a non-empty id.
                    session.writeToAbasTable(abasKey,setId, count, true, rSourceValueList);
                    count++;
                }
            }
        }
        catch(Exception e) {
            if (logErrors) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  createResSetAlternative " + art, e);
            }
        }

        return setId;
    }

    private boolean updateDataTableAlternative2018r4n01(DatasourceObject_abas object_abas, AbSimAgDaten daten, String headerId, boolean logErrors, String timeTr, String timeTrSek, String timeTe, String timeTeSek) {

        boolean ret = true;

        try {

            String abasKey = object_abas.getConnDB() + ":" + object_abas.getConnGroup();

            // Row numbers run 1..n in the key order of getAlternativen, and idxList and valueList
            // stay index-aligned for writeToAbasTableFull.
            List<Integer> idxList         = new ArrayList<Integer>();
            List<List<SimAbasTransferVariable>> valueList = new ArrayList<List<SimAbasTransferVariable>>();

            int count = 0;

            for (Integer aKey : daten.getAlternativen().keySet()) {

                count += 1;

                AbSimAlternativenDaten altData = (AbSimAlternativenDaten)daten.getAlternativen().get(aKey);

                List<SimAbasTransferVariable> sourceValueList = new ArrayList<SimAbasTransferVariable>();

                sourceValueList.add(new SimAbasTransferVariable("ytzweig",count));
                boolean fixedAlt = false;
                if (altData.isFixedAlternative()) {
                    fixedAlt = true;
                }
                sourceValueList.add(new SimAbasTransferVariable("ytzwfix",fixedAlt));
                sourceValueList.add(new SimAbasTransferVariable("ythtr",timeTr));
                sourceValueList.add(new SimAbasTransferVariable("ytmzrsek",timeTrSek));
                sourceValueList.add(new SimAbasTransferVariable("ythte",timeTe));
                sourceValueList.add(new SimAbasTransferVariable("ytmzesek",timeTeSek));
                sourceValueList.add(new SimAbasTransferVariable("ytsectr",altData.getRuest()));

                double secTE = 0;
                int bearb    = altData.getBearb();

                // When nothing of the order has been booked yet (total equals open quantity), the
                // setup share is taken out of the processing time before it is split per piece.
                // Example: bearb 500, ruest 100, total = open = 200 gives (500 - 100) / 200 = 2.0.
                if (daten.getGesamtMenge() == daten.getOffeneMenge()) {
                    bearb -= altData.getRuest();
                }

                // Open quantity of zero or less would divide by zero or give a negative rate, so
                // the whole processing time is then used as the per-piece value.
                if (daten.getOffeneMenge() > 0) {
                    secTE = ((double) bearb / (double) daten.getOffeneMenge());
                }
                else {
                    secTE = bearb;
                }

                // Rounds to two decimals: 1.666... becomes 167 / 100 = 1.67. A per-piece time of
                // 0.004 rounds to 0.0.
                secTE = (double) Math.round(secTE * 100) / 100;

                // The value is sent with a decimal comma, so 1.67 goes out as "1,67". The setup
                // time at 123 goes out as an int without conversion.
                String secTEStr = (String) ("" + secTE).replace(".",",");

                sourceValueList.add(new SimAbasTransferVariable("ytsecte",secTEStr));

                int mgrAnz = 0, faAnz = 0, maAnz = 0;
                String mgrSet = "", faSet = "", maSet = "";

                for (AbSimAlternativenObject altObj : altData.getObjList()) {

                    // An alternative object with exactly one resource is referenced by that
                    // resource id directly. Any other count, including zero, goes through a
                    // resource set created in abas.
                    if (altObj.getRessList().size() == 1) {

                        String ressId = altObj.getRessList().get(0).getRess().getId();

                        // Only the types MGR, FM and MA fill a slot. If several objects share a
                        // type, the last one in the list wins.
                        if (altObj.getArt().equals("MGR")) {
                            mgrSet = ressId;
                            mgrAnz = altObj.getAnzahl();
                        }
                        else if (altObj.getArt().equals("FM")) {
                            faSet = ressId;
                            faAnz = altObj.getAnzahl();
                        }
                        else if (altObj.getArt().equals("MA")) {
                            maSet = ressId;
                            maAnz = altObj.getAnzahl();
                        }
                    }
                    else {
                        // A failed or empty set id leaves the slot as it was, so that type is then
                        // not written for this alternative.
                        String setId = createResSetAlternative2018r4n01(object_abas, altObj, headerId,logErrors);

                        if (setId != null && !setId.equals("")) {

                            if (altObj.getArt().equals("MGR")) {
                                mgrSet = setId;
                                mgrAnz = altObj.getAnzahl();
                            }
                            else if (altObj.getArt().equals("FM")) {
                                faSet = setId;
                                faAnz = altObj.getAnzahl();
                            }
                            else if (altObj.getArt().equals("MA")) {
                                maSet = setId;
                                maAnz = altObj.getAnzahl();
                            }
                        }
                    }
                }

                // Slots still empty are left out of the row instead of being sent as empty values.
                if (!mgrSet.equals("")) {
                    sourceValueList.add(new SimAbasTransferVariable("ymgrset",mgrSet));
                    sourceValueList.add(new SimAbasTransferVariable("yanzmgr",mgrAnz));
                }

                if (!faSet.equals("")) {
                    sourceValueList.add(new SimAbasTransferVariable("yfmset",faSet));
                    sourceValueList.add(new SimAbasTransferVariable("yanzfm",faAnz));
                }

                if (!maSet.equals("")) {
                    sourceValueList.add(new SimAbasTransferVariable("ymaset",maSet));
                    sourceValueList.add(new SimAbasTransferVariable("yanzma",maAnz));
                }

                idxList.add(count);
                valueList.add(sourceValueList);
            }

            // All rows of the header are written in a single call after the loop. An exception in
            // any alternative means nothing is written and false is returned.
            this.session.writeToAbasTableFull(abasKey, headerId, idxList, true, valueList, "yedit", true);

        }

        catch(Exception e) {
            ret = false;

            if (logErrors) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  updateDataTableAlternative " + daten.getId(), e);
            }
        }

        return ret;
    }

    /**
     * Chooses the storage format: the header-with-table format when isAlternativen2018r4n01 holds,
     * otherwise the reservation-link format.
     */
    private int updateAllAlternative(DatasourceObject_abas abasObject, List<Object> objectList, DatasourceProgressProvider progressProvider) {

        if (this.isAlternativen2018r4n01(abasObject)) {
            return this.updateAllAlternative2018r4n01(abasObject,objectList,progressProvider);
        }
        else {
            return this.updateAllAlternative2018r4n02(abasObject,objectList,progressProvider);
        }
    }

    /**
     * For each operation, a reservation link is either copied from an existing one or created new,
     * then stored on the operation. Returns how many operations were saved. The abort flag is
     * checked only between records.
     */
    private int updateAllAlternative2018r4n02(DatasourceObject_abas abasObject, List<Object> objectList, DatasourceProgressProvider progressProvider) {

        int count = 0;

        progressProvider.setRunning(true);

        try {

            for (Object obj:objectList) {

                if (this.abortSavingObjects) {
                    break;
                }

                if (obj instanceof AbSimAgDaten) {

                    AbSimAgDaten agDaten = (AbSimAgDaten) obj;

                    boolean allGood = true;

                    // a failed check does not skip the record
                    try {

                        // The original id, when present, is the one abas knows the operation by.
                        String agId = agDaten.getId();
                        if (!agDaten.getIdOrig().equals("")) {
                            agId = agDaten.getIdOrig();
                        }

                        List<String> response = this.session.readFromAbas("4:4", agId, Arrays.asList("vor^id"));
                        String autrag = response.get(0);

                        // The operation is skipped when its parent order in abas differs from the
                        // order held in memory.
                        if (!autrag.equals(agDaten.getAgAuftrag().getId())) {
                            allGood = false;
                            progressProvider.incrError(agDaten.getId() + " " + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"),true,agDaten.getId());
                        }
                    }
                    catch(Exception e) {}

                    if (allGood) {

                        try {

                            String agId = agDaten.getId();
                            if (!agDaten.getIdOrig().equals("")) {
                                agId = agDaten.getIdOrig();
                            }

                            String timeTr = "(MIN)";
                            String timeTe = "(MIN)";
                            String resLink = "";

                            List<String> szyList = this.session.readFromAbas("4:4", agId, Arrays.asList("lme", "bme", "yfptreslinkidaul"));
                            String lme = szyList.get(0);
                            String bme = szyList.get(1);
                            String remResLink = szyList.get(2);

                            // An existing link on the operation is cleared first, so that the copy
                            // or the new link below replaces it.
                            if (!remResLink.equals("")) {
                                this.session.writeToAbasReservation("4:4",agId,"yfpbureslremove","1");
                            }

                            String linkKey = "";
                            String linkDB = "";

                            // Reads the link candidates in priority order: on the operation
                            // itself, then via elex, then via mgr, each with its object number and
                            // group.
                            List<String> szList = this.session.readFromAbas("4:4", agId, Arrays.asList(
                                    "yfppreslink",  "yfppreslink^objdnr", "yfppreslink^gruppe",
                                    "elex^yfppreslink",  "elex^yfppreslink^objdnr", "elex^yfppreslink^gruppe",
                                    "mgr^yfppreslink",  "mgr^yfppreslink^objdnr", "mgr^yfppreslink^gruppe"));

                            // Empty and "(0,0,0)" both mean no link. The first real candidate
                            // wins.
                            if (!szList.get(0).trim().equals("") && !szList.get(0).trim().equals("(0,0,0)")) {
                                linkKey = szList.get(0).trim();
                                // The database part keeps only letters of objdnr and is joined to
                                // the group as "db:group", the same key form used elsewhere.
                                linkDB = szList.get(1).trim().replaceAll("[^a-zA-Z]", "") + ":" + szList.get(2).trim();

                            } else if (!szList.get(3).trim().equals("") && !szList.get(3).trim().equals("(0,0,0)")) {
                                linkKey = szList.get(3).trim();
                                linkDB = szList.get(4).trim().replaceAll("[^a-zA-Z]", "") + ":" + szList.get(5).trim();

                            } else if (!szList.get(6).trim().equals("") && !szList.get(6).trim().equals("(0,0,0)")) {
                                linkKey = szList.get(6).trim();
                                linkDB = szList.get(7).trim().replaceAll("[^a-zA-Z]", "") + ":" + szList.get(8).trim();
                            }

                            String neuLink = "";

                            // An existing link is copied only if its content matches this
                            // operation. Otherwise a new one is built and assigned directly.
                            if (!linkKey.equals("") && !linkKey.equals("(0,0,0)") && this.equalsResVerkn(linkDB,linkKey,agDaten,false)) {

                                List<SimAbasTransferVariable> resValues = new ArrayList<SimAbasTransferVariable>();
                                resValues.add(new SimAbasTransferVariable("yfppreslinktmpl",linkKey));
                                resValues.add(new SimAbasTransferVariable("yfpbureslcopy","1"));
                                session.writeToAbasReservation("4:4",agId,resValues);

                                // After a copy, the new link id is read back from the operation,
                                // because the copy is done on the abas side.
                                neuLink = (String) this.session.readFromAbas("4:4", agId, Arrays.asList("yfptreslinkidaul")).get(0);
                            }
                            else {
                                neuLink = this.createNewResVerkn( abasObject, agDaten, false);
                                session.writeToAbasReservation("4:4",agId,"yfptreslinkidaul",neuLink);
                            }

                            // Both empty and "(0,0,0)" count as a failed link, and the record is
                            // reported as an error.
                            if (neuLink.equals("") || neuLink.equals("(0,0,0)")) {
                                progressProvider.incrError(agDaten.getId() + " Reslink couldn't be created!",true,agDaten.getId());
                                allGood = false;
                            }

                            if (allGood) {

                                // Fixed flags and times go in only after a valid link exists; lme
                                // and bme supply the time units.
                                setFixAndTimesInResVerkn( abasObject, neuLink, agDaten, false, lme, bme);

                                count += 1;
                                agDaten.setResknType(AbSimAgDaten.ResknType.AFL);
                                progressProvider.incrSuccess();
                            }
                        }
                        catch(Exception e) {
                            progressProvider.incrError(agDaten.getId() + " " + e.getMessage(),true,agDaten.getId());
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllAlternative ",e);
        }

        progressProvider.setRunning(false);

        return count;
    }

    /**
     * Writes the alternatives as one header record per operation (found via yres, or created) with
     * one table row per alternative. Returns the number of operations saved.
     */
    private int updateAllAlternative2018r4n01(DatasourceObject_abas abasObject, List<Object> objectList, DatasourceProgressProvider progressProvider) {

        int savedCount = 0;

        progressProvider.setRunning(true);

        try {

            int db    = abasObject.getConnDB();
            int group = abasObject.getConnGroup();

            for (Object obj:objectList) {

                if (this.abortSavingObjects) {
                    break;
                }

                if (obj instanceof AbSimAgDaten) {

                    AbSimAgDaten agDaten = (AbSimAgDaten) obj;

                    boolean allGood = true;

                    // a failed check does not skip the record
                    try {

                        String agId = agDaten.getId();
                        if (!agDaten.getIdOrig().equals("")) {
                            agId = agDaten.getIdOrig();
                        }

                        List<String> response = this.session.readFromAbas("4:4", agId, Arrays.asList("vor^id"));
                        String autrag = response.get(0);

                        if (!autrag.equals(agDaten.getAgAuftrag().getId())) {
                            allGood = false;
                            progressProvider.incrError(agDaten.getId() + " " + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"),true,agDaten.getId());
                        }
                    }
                    catch(Exception e) {}

                    if (allGood) {
                        //check if header exists
                        String headerId = null;

                        SimLoggingManager.logInfo("checkHead: " + agDaten.getId() + " " + agDaten.getAgStamm().getId(),3);

                        try {
                            String abasKey = db + ":" + group;

                            // The header is looked up by the operation id held in memory, not by
                            // the original id. Any lookup error falls through to creating a new
                            // header.
                            List<List<String>> response2 = this.session.readFromAbasQuery(abasKey,"yres=" + agDaten.getId() , Arrays.asList("id"), null);

                            if (response2.size() > 0) {
                                headerId = response2.get(0).get(0);
                            }
                        }
                        catch (Exception e) {}

                        if (headerId == null) {

                            //create Header
                            SimLoggingManager.logInfo("createHeader: " + agDaten.getId(),3);

                            try {
                                String abasKey = abasObject.getConnDB() + ":" + abasObject.getConnGroup();

                                List<SimAbasTransferVariable> resValues = new ArrayList<SimAbasTransferVariable>();
                                resValues.add(new SimAbasTransferVariable("yedit",true));
                                resValues.add(new SimAbasTransferVariable("ynocheck",true));
                                // The search words keep only letters of the stamm search word,
                                // prefixed with "AG".
                                resValues.add(new SimAbasTransferVariable("such","AG" + agDaten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", "")));
                                resValues.add(new SimAbasTransferVariable("suchb","AG" + agDaten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", "")));

                                // yag is only set when the stamm id contains ",7,0)". Other stamm
                                // ids create the header without it.
                                if (agDaten.getAgStamm().getId().contains(",7,0)")) {
                                    resValues.add(new SimAbasTransferVariable("yag",agDaten.getAgStamm().getId()));
                                }

                                resValues.add(new SimAbasTransferVariable("yartikel",agDaten.getAgAuftrag().getAuArtikel().getId()));
                                resValues.add(new SimAbasTransferVariable("ystatisch",false));
                                resValues.add(new SimAbasTransferVariable("ydynamisch",true));
                                resValues.add(new SimAbasTransferVariable("yres",agDaten.getId()));

                                // If creation fails the error is reported, headerId stays null,
                                // and the record is skipped below.
                                headerId = this.session.createInAbas(abasKey, resValues);
                            }
                            catch(Exception e) {
                                progressProvider.incrError(agDaten.getId() + " " + e.getMessage(),true,agDaten.getId());
                            }
                        }

                        if (headerId != null && !headerId.equals("")) {

                            // Defaults used when the time fields cannot be read: minutes, 60
                            // seconds per unit.
                            String timeTr = "(MIN)";
                            String timeTrSek = "60";
                            String timeTe = "(MIN)";
                            String timeTeSek = "60";

                            String agId = agDaten.getId();
                            if (!agDaten.getIdOrig().equals("")) {
                                agId = agDaten.getIdOrig();
                            }

                            try {
                                List<String> szyList = this.session.readFromAbas("4:4", agId, Arrays.asList("lme", "zrsek", "bme", "zesek"));
                                timeTr = szyList.get(0);
                                timeTrSek = szyList.get(1);
                                timeTe = szyList.get(2);
                                timeTeSek = szyList.get(3);

                                // Seconds-per-unit values are sent with a decimal comma, like
                                // ytsecte.
                                timeTrSek = timeTrSek.replace(".",",");
                                timeTeSek = timeTeSek.replace(".",",");
                            }
                            catch(Exception e) {}

                            //******* add Lines
                            try {

                                String abasKey = abasObject.getConnDB() + ":" + abasObject.getConnGroup();

                                List<Integer> idxList         = new ArrayList<Integer>();
                                List<List<SimAbasTransferVariable>> valueList = new ArrayList<List<SimAbasTransferVariable>>();

                                int count = 0;

                                // Row numbers start at 1 and follow the key order of
                                // getAlternativen.
                                for (Integer aKey : agDaten.getAlternativen().keySet()) {

                                    count += 1;

                                    AbSimAlternativenDaten altData = (AbSimAlternativenDaten)agDaten.getAlternativen().get(aKey);

                                    List<SimAbasTransferVariable> sourceValueList = new ArrayList<SimAbasTransferVariable>();

                                    sourceValueList.add(new SimAbasTransferVariable("ytzweig",count));
                                    boolean fixedAlt = false;
                                    if (altData.isFixedAlternative()) {
                                        fixedAlt = true;
                                    }
                                    sourceValueList.add(new SimAbasTransferVariable("ytzwfix",fixedAlt));
                                    sourceValueList.add(new SimAbasTransferVariable("ythtr",timeTr));
                                    sourceValueList.add(new SimAbasTransferVariable("ytmzrsek",timeTrSek));
                                    sourceValueList.add(new SimAbasTransferVariable("ythte",timeTe));
                                    sourceValueList.add(new SimAbasTransferVariable("ytmzesek",timeTeSek));
                                    sourceValueList.add(new SimAbasTransferVariable("ytsectr",altData.getRuest()));

                                    double secTE = 0;
                                    int bearb    = altData.getBearb();

                                    // Same rule as in updateDataTableAlternative2018r4n01: setup
                                    // is subtracted only while total equals open quantity.
                                    // Example: bearb 500, ruest 100, total = open = 200 gives 2.0
                                    // per piece.
                                    if (agDaten.getGesamtMenge() == agDaten.getOffeneMenge()) {
                                        bearb -= altData.getRuest();
                                    }

                                    // A non-positive open quantity keeps the whole processing time
                                    // instead of dividing by it.
                                    if (agDaten.getOffeneMenge() > 0) {
                                        secTE = ((double) bearb / (double) agDaten.getOffeneMenge());
                                    }
                                    else {
                                        secTE = bearb;
                                    }

                                    // Two-decimal rounding, e.g. 2.345 becomes 2.35. The comma
                                    // replacement follows, so "2,35" is written.
                                    secTE = (double) Math.round(secTE * 100) / 100;

                                    String secTEStr = (String) ("" + secTE).replace(".",",");

                                    sourceValueList.add(new SimAbasTransferVariable("ytsecte",secTEStr));

                                    int mgrAnz = 0, faAnz = 0, maAnz = 0;
                                    String mgrSet = "", faSet = "", maSet = "";

                                    for (AbSimAlternativenObject altObj : altData.getObjList()) {

                                        // Single resources are referenced directly. Other counts
                                        // get a set created under this header, with errors not
                                        // logged.
                                        if (altObj.getRessList().size() == 1) {

                                            String ressId = altObj.getRessList().get(0).getRess().getId();

                                            if (altObj.getArt().equals("MGR")) {
                                                mgrSet = ressId;
                                                mgrAnz = altObj.getAnzahl();
                                            }
                                            else if (altObj.getArt().equals("FM")) {
                                                faSet = ressId;
                                                faAnz = altObj.getAnzahl();
                                            }
                                            else if (altObj.getArt().equals("MA")) {
                                                maSet = ressId;
                                                maAnz = altObj.getAnzahl();
                                            }
                                        }
                                        else {
                                            String setId = createResSetAlternative2018r4n01(abasObject, altObj, headerId,false);

                                            if (setId != null && !setId.equals("")) {

                                                if (altObj.getArt().equals("MGR")) {
                                                    mgrSet = setId;
                                                    mgrAnz = altObj.getAnzahl();
                                                }
                                                else if (altObj.getArt().equals("FM")) {
                                                    faSet = setId;
                                                    faAnz = altObj.getAnzahl();
                                                }
                                                else if (altObj.getArt().equals("MA")) {
                                                    maSet = setId;
                                                    maAnz = altObj.getAnzahl();
                                                }
                                            }
                                        }
                                    }

                                    // Unfilled types are omitted from the row.
                                    if (!mgrSet.equals("")) {
                                        sourceValueList.add(new SimAbasTransferVariable("ymgrset",mgrSet));
                                        sourceValueList.add(new SimAbasTransferVariable("yanzmgr",mgrAnz));
                                    }

                                    if (!faSet.equals("")) {
                                        sourceValueList.add(new SimAbasTransferVariable("yfmset",faSet));
                                        sourceValueList.add(new SimAbasTransferVariable("yanzfm",faAnz));
                                    }

                                    if (!maSet.equals("")) {
                                        sourceValueList.add(new SimAbasTransferVariable("ymaset",maSet));
                                        sourceValueList.add(new SimAbasTransferVariable("yanzma",maAnz));
                                    }

                                    idxList.add(count);
                                    valueList.add(sourceValueList);
                                }

                                // Writing all rows in one call means an error in any alternative
                                // leaves this operation uncounted and reported as an error.
                                this.session.writeToAbasTableFull(abasKey, headerId, idxList, true, valueList, "yedit", true);

                                savedCount += 1;
                                // The type is switched to AFL only after the table write
                                // succeeded.
                                agDaten.setResknType(AbSimAgDaten.ResknType.AFL);
                                progressProvider.incrSuccess();
                            }
                            catch(Exception e) {
                                progressProvider.incrError(agDaten.getId() + " " + e.getMessage(),true,agDaten.getId());
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllAlternative ",e);
        }

        progressProvider.setRunning(false);

        return savedCount;
    }

    /**
     * updateStart
     *
     * @param name String
     * @param abasObject DatasourceObject_abas
     * @param object Object
     * @param firstAttempt boolean
     * @return boolean
     */
    private boolean updateStart(String name, DatasourceObject_abas abasObject, Object object, boolean firstAttempt) {
        // Starts true, so an object that is not an AbSimAgDaten writes nothing and still reports
        // success.
        boolean result = true;
        AbSimAgDaten planungsdatensatz = null;

        //確認或組合成有效ID
        try {
            // Consistency check: the "vor^id" stored on the target row must equal the id of the
            // record's AgAuftrag. A mismatch returns false before anything is written. Any
            // exception here is swallowed and the write step below still runs.
            if (object instanceof AbSimAgDaten) {
                planungsdatensatz = (AbSimAgDaten) object;
                String id = ((AbSimAgDaten) planungsdatensatz).getId();
                // A non-empty getIdOrig marks a split record, and the write then goes to the
                // original row rather than to the split's own id.
                if (!((AbSimAgDaten) planungsdatensatz).getIdOrig().equals("")) {
                    id = ((AbSimAgDaten) planungsdatensatz).getIdOrig();
                }
                // 確認一致性
                List result1 = (List) this.session.readFromAbas("4:4", id, Arrays.asList("vor^id"));
                String vorId = (String) result1.get(0);
                if (!vorId.equals(((AbSimAgDaten) planungsdatensatz).getAgAuftrag().getId())) {
                    // task table entry does not match
                    if (firstAttempt) {
                        // Errors are logged only on the first attempt, so a retry of the same
                        // record does not log them again.
                        SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES") + "\r\nDatasourceConnector_abas  updateAlternative " + ((AbSimAgDaten) planungsdatensatz).getId());
                    }
                    return false;
                }

            }
        } catch (Exception e) {
            // ignoring, so should yield and necessary error messages later
        }

        try {
            if (object instanceof AbSimAgDaten) {
                planungsdatensatz = (AbSimAgDaten) object;
                // 確認或組合成有效ID
                String id = ((AbSimAgDaten) planungsdatensatz).getId();
                if (!((AbSimAgDaten) planungsdatensatz).getIdOrig().equals("")) {
                    id = ((AbSimAgDaten) planungsdatensatz).getIdOrig();
                }
                String insertText = "";
                // The earliest manual start is taken across the record and its split children.
                // Children are counted only when their manual start is positive and differs from
                // their simulated start. Because only smaller values replace it, a record whose
                // own manual start is 0 never gets a child's value.
                long minStart = ((AbSimAgDaten) planungsdatensatz).getManStart();
                // if it is a split AgDaten
                if (!((AbSimAgDaten) planungsdatensatz).getIdOrig().equals("")) {
                    // If the split map has no entry for this getIdOrig, the loop fails and the
                    // outer catch turns it into a false result.
                    for (AbSimAgDaten child : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(((AbSimAgDaten) planungsdatensatz).getIdOrig())) {
                        if (child.getManStart() > 0 && child.getManStart() != child.getSimStart()) {
                            if (child.getManStart() < minStart) {
                                minStart = child.getManStart();
                            }
                        }
                    }
                }

                // With no positive start, insertText stays empty. The replacement below then
                // removes any existing AGSTART tag instead of rewriting it.
                if (minStart > 0) {
                    insertText += "<AGSTART=" + SimDate.getFormatedDateAsString("yyyyMMddHHmmss", minStart) + ">";
                }

                // ----------------
                // check druck  
                // ----------------
                boolean pdsDruck = false;
                String baId = "";
                boolean druckTrue = false;

                try {
                    // Reads the "ba^id" and "ba^druck" fields for the AgAuftrag from table "4:5".
                    // Any failure here leaves pdsDruck false, so the print flag is not touched.
                    List result12 = (List) this.session.readFromAbas("4:5", ((AbSimAgDaten) planungsdatensatz).getAgAuftrag().getId(), Arrays.asList("ba^id", "ba^druck"));
                    baId = (String) result12.get(0);
                    // An empty id or "(0,0,0)" counts as having no linked entry.
                    if (!baId.equals("(0,0,0)") && !baId.equals("")) {
                        pdsDruck = true;
                        // Boolean.parseBoolean yields true only for "true" in any letter case.
                        // Every other value, including null, yields false and so leads to the flag
                        // being reset below.
                        druckTrue = Boolean.parseBoolean((String) result12.get(1));
                    }
                } catch (Exception druckError) {
                    // do nothing
                }

                // 取得現有
                String newText = this.session.readFromAbas("4:4", id, "apskonfiginfo");
                // Replaces the first AGSTART tag in place and keeps the surrounding text. Any
                // further AGSTART tags stay as they are.
                if (newText.contains("<AGSTART=")) {
                    String oldText = newText;
                    String oldText01 = oldText.substring(0, oldText.indexOf("<AGSTART="));
                    // Skips a fixed 24 characters: 9 for "<AGSTART=" plus 15 for a 14-digit
                    // yyyyMMddHHmmss value and the closing ">". The stored tag must keep exactly
                    // that length, or the cut lands in the wrong place.
                    String oldText02 = oldText.substring(oldText.indexOf("<AGSTART=") + 15 + 9);
                    newText = oldText01 + insertText + oldText02;
                } else {
                    // With no existing tag, the new tag (possibly empty) is appended at the end.
                    newText += insertText;
                }

                // 更新
                this.session.writeToAbasReservation("4:4", id, "apskonfiginfo", newText);

                // ----------------
                // write 
                // ----------------
                if (pdsDruck && !druckTrue) {
                    // set drucker to false
                    try {
                        // Runs only after the tag write has succeeded. A failure here is ignored
                        // and does not change the result.
                        this.session.writeToAbasHead("9:1", baId, "druck", false);
                    } catch (Exception e) {
                        // do nothing
                    }
                }

            }

        } catch (Exception e) {
            // Any failure in reading, formatting or writing the tag makes the record report false.
            result = false;
            if (firstAttempt) {
                if (planungsdatensatz != null) {
                    SimLoggingManager.logErrors("DatasourceConnector_abas  updateStart " + ((AbSimAgDaten) planungsdatensatz).getId(), e);
                } else {
                    SimLoggingManager.logErrors("DatasourceConnector_abas  updateStart " + ((Object) object).toString(), e);
                }
            }

        }

        return result;

    }

    /**
     * updateAllStart
     *
     * @param name String
     * @param abasObject DatasourceObject_abas
     * @param objects List<Object>
     * @return int
     */
    private int updateAllStart(String name, DatasourceObject_abas abasObject, List<Object> objects, DatasourceProgressProvider dpp) {
        // Processes every AbSimAgDaten in the list and reports each one to dpp as a success or an
        // error. Returns the number of records whose tag was written. Other object types are
        // skipped without being counted or reported.
        Object lastObject = null;

        int counter = 0;
        // setRunning(false) below is reached even when the outer catch fires, because that catch
        // handles every Exception.
        dpp.setRunning(true);
        try {
            for (Object object : objects) {

                // 檢查是否取消動作
                if (this.abortSavingObjects) {
                    break;
                }

                if (object instanceof AbSimAgDaten) {
                    AbSimAgDaten planungsdatensatz = (AbSimAgDaten) object;

                    // 確認或組合成有效ID
                    String id = planungsdatensatz.getId();
                    if (!planungsdatensatz.getIdOrig().equals("")) {
                        id = planungsdatensatz.getIdOrig();
                    }
                    // safety check
                    boolean validID = true;
                    try {
                        // 確認一致性
                        List result1 = (List) this.session.readFromAbas("4:4", id, Arrays.asList("vor^id"));
                        String vorId = (String) result1.get(0);
                        // A mismatch is reported to dpp and the record is skipped. An exception
                        // during the check leaves validID true, so the record is still written.
                        if (!vorId.equals(planungsdatensatz.getAgAuftrag().getId())) {
                            // task table entry does not match
                            validID = false;
                            dpp.incrError(planungsdatensatz.getId() + " " + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"), true, planungsdatensatz.getId());
                        }

                    } catch (Exception e) {
                        // ignoring, so should yield and necessary error messages later
                    }
                    if (!validID) {
                        continue;
                    }

                    String insertText = "";
                    long minStart = planungsdatensatz.getManStart();
                    // if it is a split AgDaten
                    if (!planungsdatensatz.getIdOrig().equals("")) {
                        // This loop sits outside the per-record try, so an exception here, such as
                        // a missing split map entry, ends the whole run through the outer catch.
                        for (AbSimAgDaten child : (List<AbSimAgDaten>) (List) AbSimAgDaten.getParentToChildAgSplitMap().get(planungsdatensatz.getIdOrig())) {
                            if (child.getManStart() > 0 && child.getManStart() != child.getSimStart()) {
                                if (child.getManStart() < minStart) {
                                    minStart = child.getManStart();
                                }
                            }
                        }
                    }

                    if (minStart > 0) {
                        insertText += "<AGSTART=" + SimDate.getFormatedDateAsString("yyyyMMddHHmmss", minStart) + ">";
                    }

                    // ----------------
                    // check druck  
                    // ----------------
                    boolean pdsDruck = false;
                    String baId = "";
                    boolean druckTrue = false;

                    try {
                        List result12 = (List) this.session.readFromAbas("4:5", planungsdatensatz.getAgAuftrag().getId(), Arrays.asList("ba^id", "ba^druck"));
                        baId = (String) result12.get(0);
                        if (!baId.equals("(0,0,0)") && !baId.equals("")) {
                            pdsDruck = true;
                            druckTrue = Boolean.parseBoolean((String) result12.get(1));
                        }
                    } catch (Exception druckError) {
                        // do nothing 
                    }

                    // Failures from this point on are counted per record, and the loop then
                    // continues with the next object.
                    try {
                        // 取得現有
                        String newText = this.session.readFromAbas("4:4", id, "apskonfiginfo");
                        if (newText.contains("<AGSTART=")) {
                            String oldText = newText;
                            String oldText01 = oldText.substring(0, oldText.indexOf("<AGSTART="));
                            // The same fixed 24-character cut as in updateStart: "<AGSTART=" plus
                            // a 14-digit timestamp and ">".
                            String oldText02 = oldText.substring(oldText.indexOf("<AGSTART=") + 15 + 9);
                            newText = oldText01 + insertText + oldText02;
                        } else {
                            newText += insertText;
                        }

                        // 更新
                        this.session.writeToAbasReservation("4:4", id, "apskonfiginfo", newText);

                        // ----------------
                        // write 
                        // ----------------
                        if (pdsDruck && !druckTrue) {
                            // set drucker to false
                            try {
                                this.session.writeToAbasHead("9:1", baId, "druck", false);
                            } catch (Exception e) {
                                // do nothing
                            }
                        }

                        // Counted only after the apskonfiginfo write has succeeded. The outcome of
                        // the print flag write has no effect on the count.
                        counter++;
                        dpp.incrSuccess();
                    } catch (Exception e) {
                        dpp.incrError(planungsdatensatz.getId() + " " + e.getMessage(), true, planungsdatensatz.getId());
                    }

                }

            }

        } catch (Exception e) {
            // Only failures outside the per-record try reach this point, and they end the
            // remaining loop.
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllFixStart ", e);
        }

        dpp.setRunning(false);

        return counter;
    }

    /**
     * updateFixStart
     *
     * @param name String
     * @param abasObject DatasourceObject_abas
     * @param object Object
     * @param firstAttempt boolean
     * @return boolean
     */
    private boolean updateFixStart(String name, DatasourceObject_abas abasObject, Object object, boolean firstAttempt) {
        // Same flow as updateStart, but the record's own getFixStart value is written as a
        // FIXAGSTART tag. Split children are not considered.
        boolean result = true;
        AbSimAgDaten planungsdatensatz = null;

        // 確認或組合成有效ID
        try {
            if (object instanceof AbSimAgDaten) {
                planungsdatensatz = (AbSimAgDaten) object;
                String id = ((AbSimAgDaten) planungsdatensatz).getId();
                if (!((AbSimAgDaten) planungsdatensatz).getIdOrig().equals("")) {
                    id = ((AbSimAgDaten) planungsdatensatz).getIdOrig();
                }
                // 確認一致性
                List result1 = (List) this.session.readFromAbas("4:4", id, Arrays.asList("vor^id"));
                String vorId = (String) result1.get(0);
                if (!vorId.equals(((AbSimAgDaten) planungsdatensatz).getAgAuftrag().getId())) {
                    // task table entry does not match
                    if (firstAttempt) {
                        SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES") + "\r\nDatasourceConnector_abas  updateAlternative " + ((AbSimAgDaten) planungsdatensatz).getId());
                    }
                    return false;
                }

            }
        } catch (Exception e) {
            // ignoring, so should yield and necessary error messages later
        }

        try {
            if (object instanceof AbSimAgDaten) {
                planungsdatensatz = (AbSimAgDaten) object;

                // 確認或組合成有效ID
                String id = ((AbSimAgDaten) planungsdatensatz).getId();
                if (!((AbSimAgDaten) planungsdatensatz).getIdOrig().equals("")) {
                    id = ((AbSimAgDaten) planungsdatensatz).getIdOrig();
                }
                String insertText = "";
                // A fix start of 0 or less leaves insertText empty, so an existing FIXAGSTART tag
                // is removed.
                if (((AbSimAgDaten) planungsdatensatz).getFixStart() > 0) {
                    insertText += "<FIXAGSTART=" + SimDate.getFormatedDateAsString("yyyyMMddHHmmss", ((AbSimAgDaten) planungsdatensatz).getFixStart()) + ">";
                }

                // ----------------
                // check druck  
                // ----------------
                boolean pdsDruck = false;
                String baId = "";
                boolean druckTrue = false;

                try {
                    List result12 = (List) this.session.readFromAbas("4:5", ((AbSimAgDaten) planungsdatensatz).getAgAuftrag().getId(), Arrays.asList("ba^id", "ba^druck"));
                    baId = (String) result12.get(0);
                    if (!baId.equals("(0,0,0)") && !baId.equals("")) {
                        pdsDruck = true;
                        druckTrue = Boolean.parseBoolean((String) result12.get(1));
                    }
                } catch (Exception druckError) {
                    // do nothing 
                }

                // 取得現有
                String newText = this.session.readFromAbas("4:4", id, "apskonfiginfo");
                if (newText.contains("<FIXAGSTART=")) {
                    String oldText = newText;
                    String oldText01 = oldText.substring(0, oldText.indexOf("<FIXAGSTART="));
                    // Skips 27 characters: 12 for "<FIXAGSTART=" plus 14 timestamp digits and ">".
                    // The stored tag must have that exact length.
                    String oldText02 = oldText.substring(oldText.indexOf("<FIXAGSTART=") + 18 + 9);
                    newText = oldText01 + insertText + oldText02;
                } else {
                    newText += insertText;
                }

                // 更新
                this.session.writeToAbasReservation("4:4", id, "apskonfiginfo", newText);

                // ----------------
                // write 
                // ----------------
                if (pdsDruck && !druckTrue) {
                    // set drucker to false
                    try {
                        this.session.writeToAbasHead("9:1", baId, "druck", false);
                    } catch (Exception e) {
                        // do nothing
                    }
                }

            }

        } catch (Exception e) {
            result = false;
            if (firstAttempt) {
                if (planungsdatensatz != null) {
                    SimLoggingManager.logErrors("DatasourceConnector_abas  updateFixStart " + ((AbSimAgDaten) planungsdatensatz).getId(), e);
                } else {
                    SimLoggingManager.logErrors("DatasourceConnector_abas  updateFixStart " + ((Object) object).toString(), e);
                }
            }

        }

        return result;

    }

    /**
     * updateAllFixStart
     *
     * @param name String
     * @param abasObject DatasourceObject_abas
     * @param objects List<Object>
     * @return int
     */
    private int updateAllFixStart(String name, DatasourceObject_abas abasObject, List<Object> objects, DatasourceProgressProvider dpp) {
        // Bulk variant of updateFixStart, with the same counting and skipping rules as
        // updateAllStart.
        Object lastObject = null;

        int counter = 0;
        dpp.setRunning(true);
        try {
            for (Object object : objects) {

                // 檢查是否取消動作
                if (this.abortSavingObjects) {
                    break;
                }

                if (object instanceof AbSimAgDaten) {
                    AbSimAgDaten planungsdatensatz = (AbSimAgDaten) object;

                    // 確認或組合成有效ID
                    String id = planungsdatensatz.getId();
                    if (!planungsdatensatz.getIdOrig().equals("")) {
                        id = planungsdatensatz.getIdOrig();
                    }
                    // safety check
                    boolean validID = true;
                    try {
                        // 確認一致性
                        List result1 = (List) this.session.readFromAbas("4:4", id, Arrays.asList("vor^id"));
                        String vorId = (String) result1.get(0);
                        if (!vorId.equals(planungsdatensatz.getAgAuftrag().getId())) {
                            // task table entry does not match
                            validID = false;
                            dpp.incrError(planungsdatensatz.getId() + " " + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"), true, planungsdatensatz.getId());
                        }

                    } catch (Exception e) {
                        // ignoring, so should yield and necessary error messages later
                    }
                    if (!validID) {
                        continue;
                    }

                    String insertText = "";
                    if (planungsdatensatz.getFixStart() > 0) {
                        insertText += "<FIXAGSTART=" + SimDate.getFormatedDateAsString("yyyyMMddHHmmss", planungsdatensatz.getFixStart()) + ">";
                    }

                    // ----------------
                    // check druck  
                    // ----------------
                    boolean pdsDruck = false;
                    String baId = "";
                    boolean druckTrue = false;

                    try {
                        List result12 = (List) this.session.readFromAbas("4:5", planungsdatensatz.getAgAuftrag().getId(), Arrays.asList("ba^id", "ba^druck"));
                        baId = (String) result12.get(0);
                        if (!baId.equals("(0,0,0)") && !baId.equals("")) {
                            pdsDruck = true;
                            druckTrue = Boolean.parseBoolean((String) result12.get(1));
                        }
                    } catch (Exception druckError) {
                        // do nothing 
                    }

                    try {
                        // 取得現有
                        String newText = this.session.readFromAbas("4:4", id, "apskonfiginfo");
                        if (newText.contains("<FIXAGSTART=")) {
                            String oldText = newText;
                            String oldText01 = oldText.substring(0, oldText.indexOf("<FIXAGSTART="));
                            // The same fixed 27-character cut as in updateFixStart.
                            String oldText02 = oldText.substring(oldText.indexOf("<FIXAGSTART=") + 18 + 9);
                            newText = oldText01 + insertText + oldText02;
                        } else {
                            newText += insertText;
                        }

                        // 更新
                        this.session.writeToAbasReservation("4:4", id, "apskonfiginfo", newText);

                        // ----------------
                        // write 
                        // ----------------
                        if (pdsDruck && !druckTrue) {
                            // set drucker to false
                            try {
                                this.session.writeToAbasHead("9:1", baId, "druck", false);
                            } catch (Exception e) {
                                // do nothing
                            }
                        }

                        counter++;
                        dpp.incrSuccess();
                    } catch (Exception e) {
                        dpp.incrError(planungsdatensatz.getId() + " " + e.getMessage(), true, planungsdatensatz.getId());
                    }

                }

            }

        } catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllFixStart ", e);
        }

        dpp.setRunning(false);

        return counter;
    }

    /**
     * updateGruppe
     *
     * @param name String
     * @param abasObject DatasourceObject_abas
     * @param object Object
     * @param firstAttempt boolean
     * @return boolean
     */
    private boolean updateGruppe(String name, DatasourceObject_abas abasObject, Object object, boolean firstAttempt) {
        // Same flow as updateStart, but writes the group as a GRUPPE tag. An empty group removes
        // an existing tag.
        boolean result = true;
        AbSimAgDaten planungsdatensatz = null;

        // 確認或組合成有效ID
        try {
            if (object instanceof AbSimAgDaten) {
                planungsdatensatz = (AbSimAgDaten) object;
                String id = ((AbSimAgDaten) planungsdatensatz).getId();
                if (!((AbSimAgDaten) planungsdatensatz).getIdOrig().equals("")) {
                    id = ((AbSimAgDaten) planungsdatensatz).getIdOrig();
                }
                // 確認一致性
                List result1 = (List) this.session.readFromAbas("4:4", id, Arrays.asList("vor^id"));
                String vorId = (String) result1.get(0);
                if (!vorId.equals(((AbSimAgDaten) planungsdatensatz).getAgAuftrag().getId())) {
                    // task table entry does not match
                    if (firstAttempt) {
                        SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES") + "\r\nDatasourceConnector_abas  updateAlternative " + ((AbSimAgDaten) planungsdatensatz).getId());
                    }
                    return false;
                }

            }
        } catch (Exception e) {
            // ignoring, so should yield and necessary error messages later
        }

        try {
            if (object instanceof AbSimAgDaten) {
                planungsdatensatz = (AbSimAgDaten) object;

                // 確認或組合成有效ID
                String id = ((AbSimAgDaten) planungsdatensatz).getId();
                if (!((AbSimAgDaten) planungsdatensatz).getIdOrig().equals("")) {
                    id = ((AbSimAgDaten) planungsdatensatz).getIdOrig();
                }
                String insertText = "";
                // The group text is inserted as it is. A ">" inside it would end the tag early the
                // next time it is replaced.
                if (!((AbSimAgDaten) planungsdatensatz).getGruppe().equals("")) {
                    insertText += "<GRUPPE=" + ((AbSimAgDaten) planungsdatensatz).getGruppe() + ">";
                }

                // ----------------
                // check druck  
                // ----------------
                boolean pdsDruck = false;
                String baId = "";
                boolean druckTrue = false;

                try {
                    List result12 = (List) this.session.readFromAbas("4:5", ((AbSimAgDaten) planungsdatensatz).getAgAuftrag().getId(), Arrays.asList("ba^id", "ba^druck"));
                    baId = (String) result12.get(0);
                    if (!baId.equals("(0,0,0)") && !baId.equals("")) {
                        pdsDruck = true;
                        druckTrue = Boolean.parseBoolean((String) result12.get(1));
                    }
                } catch (Exception druckError) {
                    // do nothing 
                }

                // 取得現有
                String newText = this.session.readFromAbas("4:4", id, "apskonfiginfo");
                if (newText.contains("<GRUPPE=")) {
                    String oldText = newText;
                    // The group value has a variable length, so the tag's end is found at the
                    // first ">" after "<GRUPPE=". For example, in "x<GRUPPE=A1>y" the offset is
                    // 10, so the text after the tag starts with "y".
                    int indexOfBracket = oldText.substring(oldText.indexOf("<GRUPPE=")).indexOf('>');
                    String oldText01 = oldText.substring(0, oldText.indexOf("<GRUPPE="));
                    String oldText02 = oldText.substring(oldText.indexOf("<GRUPPE=") + indexOfBracket + 1);
                    newText = oldText01 + insertText + oldText02;
                } else {
                    newText += insertText;
                }

                // 更新
                this.session.writeToAbasReservation("4:4", id, "apskonfiginfo", newText);

                // ----------------
                // write 
                // ----------------
                if (pdsDruck && !druckTrue) {
                    // set drucker to false
                    try {
                        this.session.writeToAbasHead("9:1", baId, "druck", false);
                    } catch (Exception e) {
                        // do nothing
                    }
                }

            }

        } catch (Exception e) {
            result = false;
            if (firstAttempt) {
                if (planungsdatensatz != null) {
                    SimLoggingManager.logErrors("DatasourceConnector_abas  updateGruppe " + ((AbSimAgDaten) planungsdatensatz).getId(), e);
                } else {
                    SimLoggingManager.logErrors("DatasourceConnector_abas  updateGruppe " + ((Object) object).toString(), e);
                }
            }

        }

        return result;

    }

    /**
     * updateAllGruppe
     *
     * @param name String
     * @param abasObject DatasourceObject_abas
     * @param objects List<Object>
     * @return int
     */
    private int updateAllGruppe(String name, DatasourceObject_abas abasObject, List<Object> objects, DatasourceProgressProvider dpp) {
        // Bulk variant of updateGruppe, with the same counting and skipping rules as
        // updateAllStart.
        Object lastObject = null;

        int counter = 0;
        dpp.setRunning(true);
        try {
            for (Object object : objects) {

                // 檢查是否取消動作
                if (this.abortSavingObjects) {
                    break;
                }

                if (object instanceof AbSimAgDaten) {
                    AbSimAgDaten planungsdatensatz = (AbSimAgDaten) object;

                    // 確認或組合成有效ID
                    String id = planungsdatensatz.getId();
                    if (!planungsdatensatz.getIdOrig().equals("")) {
                        id = planungsdatensatz.getIdOrig();
                    }
                    // safety check
                    boolean validID = true;
                    try {
                        // 確認一致性
                        List result1 = (List) this.session.readFromAbas("4:4", id, Arrays.asList("vor^id"));
                        String vorId = (String) result1.get(0);
                        if (!vorId.equals(planungsdatensatz.getAgAuftrag().getId())) {
                            // task table entry does not match
                            validID = false;
                            dpp.incrError(planungsdatensatz.getId() + " " + AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES"), true, planungsdatensatz.getId());
                        }

                    } catch (Exception e) {
                        // ignoring, so should yield and necessary error messages later
                    }
                    if (!validID) {
                        continue;
                    }

                    String insertText = "";

                    if (!planungsdatensatz.getGruppe().equals("")) {
                        insertText += "<GRUPPE=" + ((AbSimAgDaten) planungsdatensatz).getGruppe() + ">";
                    }

                    // ----------------
                    // check druck  
                    // ----------------
                    boolean pdsDruck = false;
                    String baId = "";
                    boolean druckTrue = false;

                    try {
                        List result12 = (List) this.session.readFromAbas("4:5", planungsdatensatz.getAgAuftrag().getId(), Arrays.asList("ba^id", "ba^druck"));
                        baId = (String) result12.get(0);
                        if (!baId.equals("(0,0,0)") && !baId.equals("")) {
                            pdsDruck = true;
                            druckTrue = Boolean.parseBoolean((String) result12.get(1));
                        }
                    } catch (Exception druckError) {
                        // do nothing 
                    }

                    try {
                        // 取得現有
                        String newText = this.session.readFromAbas("4:4", id, "apskonfiginfo");
                        if (newText.contains("<GRUPPE=")) {
                            String oldText = newText;
                            // The tag's end is found at the first ">" after the tag's start, as in
                            // updateGruppe.
                            int indexOfBracket = oldText.substring(oldText.indexOf("<GRUPPE=")).indexOf('>');
                            String oldText01 = oldText.substring(0, oldText.indexOf("<GRUPPE="));
                            String oldText02 = oldText.substring(oldText.indexOf("<GRUPPE=") + indexOfBracket + 1);
                            newText = oldText01 + insertText + oldText02;
                        } else {
                            newText += insertText;
                        }

                        // 更新
                        this.session.writeToAbasReservation("4:4", id, "apskonfiginfo", newText);

                        // ----------------
                        // write 
                        // ----------------
                        if (pdsDruck && !druckTrue) {
                            // set drucker to false
                            try {
                                this.session.writeToAbasHead("9:1", baId, "druck", false);
                            } catch (Exception e) {
                                // do nothing
                            }
                        }

                        counter++;
                        dpp.incrSuccess();
                    } catch (Exception e) {
                        dpp.incrError(planungsdatensatz.getId() + " " + e.getMessage(), true, planungsdatensatz.getId());
                    }

                }

            }

        } catch (Exception e) {
            SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllGruppe ", e);
        }

        dpp.setRunning(false);

        return counter;
    }
	
	/** Updates one object by notes
	 * 
	 * @param classNameShort Name of the class
	 * @param datasourceObject DatasourceObject_abas
	 * @param object Object to update
	 * @param saveDates Log errors if set
	 * @return Save operation worked
	 */
	private boolean updateSimNotiz(String classNameShort, DatasourceObject_abas datasourceObject, Object object, boolean saveDates) {
		
		AbSimAgDaten agDaten = null;
		AbSimAuDaten auDaten = null;

		boolean ret = true;

		try {
			if (object instanceof AbSimAgDaten) {
				agDaten = (AbSimAgDaten) object;
				String agAuftragId = agDaten.getId();
				// A non-empty original id takes precedence over the own id for the reservation
				// write.
				if (!agDaten.getIdOrig().equals("")) {
					agAuftragId = agDaten.getIdOrig();
				}
				/* Drucksperre lesen */
				boolean druckgesperrt = false;
				boolean istVorhanden = false;
				String haId = "";
				try {
					// The print lock of the head record is read before writing, because the write
					// below may set it. Any read failure leaves istVorhanden false and the lock is
					// then left alone.
					List<String> data = session.readFromAbas("4:5", agDaten.getAgAuftrag().getId(), Arrays.asList(new String[]{"ba^id", "ba^druck"}));
					haId = data.get(0);
					// "(0,0,0)" and an empty id both mean there is no head record.
					if (!(haId.equals("(0,0,0)")) && !haId.equals("")) {
						istVorhanden = true;
						druckgesperrt = Boolean.parseBoolean(data.get(1));
					}
				} catch (Exception ex) { }
				/* Simnotiz schreiben */
				session.writeToAbasReservation("4:4", agAuftragId, "ysimnotiz", agDaten.getSimNotiz());
				/* Drucksperre wieder setzen */
				if (istVorhanden && !druckgesperrt) {
					// The lock is cleared only if it was not set before the write; failures here
					// do not fail the note update.
					try {
						session.writeToAbasHead("9:1", haId, "druck", false);
					} catch (Exception ex) { }
				}
			} else if (object instanceof AbSimAuDaten) {
				/* Simnotiz schreiben */
				auDaten = (AbSimAuDaten) object;
				session.writeToAbasTable("4:5", auDaten.getId(), 1, false, "ysimnotiz", auDaten.getSimNotiz());
			}
		} catch (Exception e) {
			// Errors never propagate; the caller only sees false, and logging happens only when
			// saveDates is set.
			ret = false;
			if (saveDates) {
				if (agDaten != null) {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateSimNotiz "+agDaten.getId(), e);	
				} else if (auDaten != null) {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateSimNotiz "+auDaten.getId(), e);	
				} else {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateSimNotiz "+object.toString(), e);	
				}
			}
		}

		return ret;
		
	}
	
	/** Updates all existing object's Notes */
	private int updateAllSimNotiz(String classNameShort, DatasourceObject_abas datasourceObject, List<Object> entryList, DatasourceProgressProvider progress) {
		AbSimAgDaten agDaten = null;
		AbSimAuDaten auDaten = null;
		
		int c = 0;
		
		progress.setRunning(true);
		
		try {
			
			// Each entry is handled on its own: a failure is reported to progress and the loop
			// goes on. The abort flag is checked before every entry, so entries already written
			// stay written.
			for (Object entry: entryList) {
				if (abortSavingObjects) {
					break;
				}
				
				if (entry instanceof AbSimAgDaten) {
					agDaten = (AbSimAgDaten) entry;
					String agAuftragId = agDaten.getId();
					// A non-empty original id takes precedence over the own id for the reservation
					// write.
					if (!agDaten.getIdOrig().equals("")) {
						agAuftragId = agDaten.getIdOrig();
					}
					/* Drucksperre lesen */
					boolean druckgesperrt = false;
					boolean istVorhanden = false;
					String haId = "";
					try {
						// The print lock of the head record is read before writing, because the
						// write below may set it. Any read failure leaves istVorhanden false and
						// the lock is then left alone.
						List<String> data = session.readFromAbas("4:5", agDaten.getAgAuftrag().getId(), Arrays.asList(new String[]{"ba^id", "ba^druck"}));
						haId = data.get(0);
						// "(0,0,0)" and an empty id both mean there is no head record.
						if (!(haId.equals("(0,0,0)")) && !haId.equals("")) {
							istVorhanden = true;
							druckgesperrt = Boolean.parseBoolean(data.get(1));
						}
					} catch (Exception ex) { }
					
					try {
						/* Simnotiz schreiben */
						session.writeToAbasReservation("4:4", agAuftragId, "ysimnotiz", agDaten.getSimNotiz());
						/* Drucksperre wieder setzen */
						if (istVorhanden && !druckgesperrt) {
							// The lock is cleared only if it was not set before the write;
							// failures here do not fail the note update.
							try {
								session.writeToAbasHead("9:1", haId, "druck", false);
							} catch (Exception ex) { }
						}
						
						c++;
						progress.incrSuccess();
					} catch (Exception e) { 
						progress.incrError(agDaten.getId()+" "+e.getMessage(), true, agDaten.getId());
					}
				} else if (entry instanceof AbSimAuDaten) {
					auDaten = (AbSimAuDaten) entry;
					
					try {
						/* Simnotiz schreiben */
						session.writeToAbasTable("4:5", auDaten.getId(), 1, false, "ysimnotiz", auDaten.getSimNotiz());
						
						c++;
						progress.incrSuccess();
					} catch (Exception e) {
						progress.incrError(auDaten.getId()+" "+e.getMessage(), true, auDaten.getId());
					}
				}
			}
		} catch (Exception e) {
			SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllSimNotiz ", e);
		}
		// Reset even after an exception in the loop, since that is caught above.
		progress.setRunning(false);
		
		return c;
	}
	
	/** Updates one object by sonderzeiten
	 * 
	 * @param classNameShort Name of the class
	 * @param datasourceObject DatasourceObject_abas
	 * @param object Object to update
	 * @param saveDates Log errors if set
	 * @return Save operation worked
	 */
	private boolean updateSonderzeit(String classNameShort, DatasourceObject_abas datasourceObject, Object object, boolean saveDates) {
		
		AbSimRSDaten rsDaten = null;
		boolean ret = true;
		
		// Only resources are handled; any other object returns true without writing anything.
		List<AbSimZeitplanZuAbschlag> apbList = new ArrayList();

		try {
			if (object instanceof AbSimRSDaten) {
				/* Nur fr Ressourcen mglich wg. Suche */
				rsDaten = (AbSimRSDaten) object;
				
				/* Mittlerweile alle Eintrge im Zeitplanbild */
				AbSimZeitplan zp = (AbSimZeitplan) AbSimZeitplan.getCache().get(rsDaten.getZpname());
				// A missing schedule in the cache leaves the list empty, so nothing is written and
				// the result stays true.
				if (zp != null) {
					/* Fr alle Abschlge mit Zeit */
					for (AbSimZeitplanZuAbschlag liab: zp.getKapaZuAbList()) {
						if (liab.isViewerDefined()) {
							apbList.add(liab);
						}
					}
				}
				if (apbList.size() > 0) {
					/* Noch notwendige Felder holen vom abas */
					/* Suche nach Ressource */
					Collections.sort(apbList, new AbSimZeitplanZuAbschlagComparator());
					List<List<String>> queryList = session.readFromAbasQuery("137:2", "mgr="+rsDaten.getId(), Arrays.asList(new String[]{"id", "ozeilen"}), null);
					// Only the first query hit is used; no hit throws, which makes the whole
					// update fail.
					String sonderzeitId = queryList.get(0).get(0);
					int ozeilen = Integer.parseInt(queryList.get(0).get(1));
					
					List<List<String>> data = session.readFromAbas("137:2", sonderzeitId, null, Arrays.asList(new String[]{"anf", "yzvon", "end", "yzbis", "per", "yaktiv"}));
					for (AbSimZeitplanZuAbschlag liab: apbList) {
						String anf = dateFormatShort.format(liab.getStart().getTimestamp());
						String start = timeFormat.format(liab.getStart().getTimestamp());
						String end = dateFormatShort.format(liab.getEnde().getTimestamp());
						String ende = timeFormat.format(liab.getEnde().getTimestamp());
						
						int per = 0;
						
						// Whole days, truncated: 36 h gives 1, 47 h gives 1, 48 h gives 2.
						int tage = (int) ((liab.getEnde().getTimestamp() - liab.getStart().getTimestamp()) / 1000 / 60 / 60 / 24);
						
						// Entries shorter than 24 h count as one day so the factor below never
						// divides by zero.
						if (tage == 0) {
							tage = 1;
						}
						
						/* Hours per day, truncated to two decimals */
						float abzugsfaktor = (float) ((int) (100.0 * (liab.getEnde().getTimestamp() - liab.getStart().getTimestamp()) / (3.6E06 * tage)) / 100.0);
						String abzu = String.valueOf(abzugsfaktor);
						boolean yaktiv = true;
						boolean ydeaktiv = false;
						if (liab.isBreakTime()) {
							yaktiv = false;
							ydeaktiv = true;
							// Break times are written with a negative factor and flagged inactive.
							abzu = "-" + abzu;
						}
						
						boolean ftag = true;
						String ptext = liab.getPtext();

						boolean haveTime = false;
						
						for (List<String> line: data) {
							// A stored line matches only if start date, start time, end date, end
							// time and per agree; times are compared as minutes since midnight so
							// "7:30" and "07:30" are equal. The yaktiv clause is true whenever the
							// stored flag equals the flag derived from isBreakTime, and its other
							// two branches cover exactly the same cases, so the active flag adds
							// no further condition beyond parsing.
							if (line.get(0).equals(anf) && ((Integer.parseInt(line.get(1).trim().split(":")[0]) * 60) + (Integer.parseInt(line.get(1).trim().split(":")[1]))) == ((Integer.parseInt(start.split(":")[0]) * 60) + (Integer.parseInt(start.split(":")[1]))) && line.get(2).equals(end) && ((Integer.parseInt(line.get(3).trim().split(":")[0]) * 60) + (Integer.parseInt(line.get(3).trim().split(":")[1]))) == ((Integer.parseInt(ende.split(":")[0]) * 60) + (Integer.parseInt(ende.split(":")[1]))) && (Integer.parseInt(line.get(4).trim())) == per && (Boolean.parseBoolean(line.get(5)) == yaktiv || (Boolean.parseBoolean(line.get(5)) && liab.isBreakTime() == false) || (Boolean.parseBoolean(line.get(5)) == false && liab.isBreakTime()))) {
								haveTime = true;
							}
						}
						
						if (!haveTime) {
							// New rows are appended after the last known row; ozeilen is kept in
							// step locally so several new entries in one run get consecutive row
							// numbers instead of overwriting each other.
							ozeilen++;
							
							List<SimAbasTransferVariable> sortedData = new ArrayList<SimAbasTransferVariable>();
							sortedData.add(new SimAbasTransferVariable("anf", anf));
							sortedData.add(new SimAbasTransferVariable("end", end));
							sortedData.add(new SimAbasTransferVariable("yzvon", start));
							sortedData.add(new SimAbasTransferVariable("yzbis", ende));
							sortedData.add(new SimAbasTransferVariable("per", per));
							sortedData.add(new SimAbasTransferVariable("yaktiv", yaktiv));
							sortedData.add(new SimAbasTransferVariable("ydeaktiv", ydeaktiv));
							sortedData.add(new SimAbasTransferVariable("ftag", ftag));
							sortedData.add(new SimAbasTransferVariable("ptext", ptext));
							// The factor is sent with a decimal comma, so 8.33 becomes "8,33".
							abzu = abzu.replace(".",",");
							sortedData.add(new SimAbasTransferVariable("abzu", abzu));
							
							session.writeToAbasTable("137:2", sonderzeitId, ozeilen, true, sortedData);
						}
					}
				}
			}
		} catch (Exception e) {
			ret = false;
			if (saveDates) {
				if (rsDaten != null) {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateSonderzeit "+rsDaten.getId(), e);
				} else {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateSonderzeit "+object.toString(), e);
				}
			}
		}

		return ret;
		
	}
	
	/** Updates all existing object's Sonderzeiten */
	private int updateAllSonderzeit(String classNameShort, DatasourceObject_abas datasourceObject, List<Object> entryList, DatasourceProgressProvider progress) {

		AbSimRSDaten rsDaten = null;
		
		int c = 0;
		
		progress.setRunning(true);
		
		try {
			// One success is counted per resource, not per written row; a resource with no viewer
			// defined entries counts neither as success nor as error.
			for (Object entry: entryList) {
				if (abortSavingObjects) {
					break;
				}
				
				List<AbSimZeitplanZuAbschlag> apbList = new ArrayList<AbSimZeitplanZuAbschlag>();
				
				if (entry instanceof AbSimRSDaten) {
					/* Nur fr Ressourcen mglich wg. Suche */
					rsDaten = (AbSimRSDaten) entry;
					
					/* Mittlerweile alle Eintrge im Zeitplanbild */
					AbSimZeitplan zp = (AbSimZeitplan) AbSimZeitplan.getCache().get(rsDaten.getZpname());
					if (zp != null) {
						/* Fr alle Abschlge mit Zeit */
						for (AbSimZeitplanZuAbschlag liab: zp.getKapaZuAbList()) {
							if (liab.isViewerDefined()) {
								apbList.add(liab);
							}
						}
					}
					if (apbList.size() > 0) {
						/* Noch notwendige Felder holen vom abas */
						/* Suche nach Ressource */
						Collections.sort(apbList, new AbSimZeitplanZuAbschlagComparator());
						
						try {
							List<List<String>> queryList = session.readFromAbasQuery("137:2", "mgr="+rsDaten.getId(), Arrays.asList(new String[]{"id", "ozeilen"}), null);
							// Only the first query hit is used; no hit throws, which makes the
							// whole update fail.
							String sonderzeitId = queryList.get(0).get(0);
							int ozeilen = Integer.parseInt(queryList.get(0).get(1));
							
							List<List<String>> data = session.readFromAbas("137:2", sonderzeitId, null, Arrays.asList(new String[]{"anf", "yzvon", "end", "yzbis", "per", "yaktiv"}));
							for (AbSimZeitplanZuAbschlag liab: apbList) {
								String anf = dateFormatShort.format(liab.getStart().getTimestamp());
								String start = timeFormat.format(liab.getStart().getTimestamp());
								String end = dateFormatShort.format(liab.getEnde().getTimestamp());
								String ende = timeFormat.format(liab.getEnde().getTimestamp());
								
								int per = 0;
								
								// Whole days, truncated: 36 h gives 1, 47 h gives 1, 48 h gives 2.
								int tage = (int) ((liab.getEnde().getTimestamp() - liab.getStart().getTimestamp()) / 1000 / 60 / 60 / 24);
								
								// Entries shorter than 24 h count as one day so the factor below
								// never divides by zero.
								if (tage == 0) {
									tage = 1;
								}
								
								/* Hours per day, truncated to two decimals */
								float abzugsfaktor = (float) ((int) (100.0 * (liab.getEnde().getTimestamp() - liab.getStart().getTimestamp()) / (3.6E06 * tage)) / 100.0);
								String abzu = String.valueOf(abzugsfaktor);
								boolean yaktiv = true;
								boolean ydeaktiv = false;
								if (liab.isBreakTime()) {
									yaktiv = false;
									ydeaktiv = true;
									// Break times are written with a negative factor and flagged
									// inactive.
									abzu = "-" + abzu;
								}
								
								boolean ftag = true;
								String ptext = liab.getPtext();

								boolean haveTime = false;
								
								for (List<String> line: data) {
									// A stored line matches only if start date, start time, end
									// date, end time and per agree; times are compared as minutes
									// since midnight so "7:30" and "07:30" are equal. The yaktiv
									// clause is true whenever the stored flag equals the flag
									// derived from isBreakTime, and its other two branches cover
									// exactly the same cases, so the active flag adds no further
									// condition beyond parsing.
									if (line.get(0).equals(anf) && ((Integer.parseInt(line.get(1).trim().split(":")[0]) * 60) + (Integer.parseInt(line.get(1).trim().split(":")[1]))) == ((Integer.parseInt(start.split(":")[0]) * 60) + (Integer.parseInt(start.split(":")[1]))) && line.get(2).equals(end) && ((Integer.parseInt(line.get(3).trim().split(":")[0]) * 60) + (Integer.parseInt(line.get(3).trim().split(":")[1]))) == ((Integer.parseInt(ende.split(":")[0]) * 60) + (Integer.parseInt(ende.split(":")[1]))) && (Integer.parseInt(line.get(4).trim())) == per && (Boolean.parseBoolean(line.get(5)) == yaktiv || (Boolean.parseBoolean(line.get(5)) && liab.isBreakTime() == false) || (Boolean.parseBoolean(line.get(5)) == false && liab.isBreakTime()))) {
										haveTime = true;
									}
								}
								
								if (!haveTime) {
									// New rows are appended after the last known row; ozeilen is
									// kept in step locally so several new entries in one run get
									// consecutive row numbers instead of overwriting each other.
									ozeilen++;
									
									List<SimAbasTransferVariable> sortedData = new ArrayList<SimAbasTransferVariable>();
									sortedData.add(new SimAbasTransferVariable("anf", anf));
									sortedData.add(new SimAbasTransferVariable("end", end));
									sortedData.add(new SimAbasTransferVariable("yzvon", start));
									sortedData.add(new SimAbasTransferVariable("yzbis", ende));
									sortedData.add(new SimAbasTransferVariable("per", per));
									sortedData.add(new SimAbasTransferVariable("yaktiv", yaktiv));
									sortedData.add(new SimAbasTransferVariable("ydeaktiv", ydeaktiv));
									sortedData.add(new SimAbasTransferVariable("ftag", ftag));
									sortedData.add(new SimAbasTransferVariable("ptext", ptext));
									// The factor is sent with a decimal comma, so 8.33 becomes
									// "8,33".
									abzu = abzu.replace(".",",");
									sortedData.add(new SimAbasTransferVariable("abzu", abzu));
									
									session.writeToAbasTable("137:2", sonderzeitId, ozeilen, true, sortedData);
								}
							}
							// Reached only when every row of this resource was checked or written
							// without an exception.
							c++;
							progress.incrSuccess();
						} catch (Exception e) {
							progress.incrError(rsDaten.getId()+" "+e.getMessage(), true, rsDaten.getId());
						}
					}
				}
			}
		} catch (Exception e) {
			SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllSonderzeit ", e);
		}
		progress.setRunning(false);
		
		return c;
	}
	
	/** Updates one AuDaten fprio
	 * 
	 * @param classNameShort Name of the class
	 * @param datasourceObject DatasourceObject_abas
	 * @param object Object to update
	 * @param saveDates Log errors if set
	 * @return Save operation worked
	 */
	private boolean updateAuPrio(String classNameShort, DatasourceObject_abas datasourceObject, Object object, boolean saveDates) {
		
		AbSimAuDaten auDaten = null;

		boolean ret = true;

		try {
			if (object instanceof AbSimAuDaten) {
				auDaten = (AbSimAuDaten) object;
				session.writeToAbasTable("4:5", auDaten.getId(), 1, false, "fprio", auDaten.getPrio());
			}
		} catch (Exception e) {
			ret = false;
			if (saveDates) {
				if (auDaten != null) {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateAuPrio "+auDaten.getId(), e);
				} else {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateAuPrio "+object.toString(), e);
				}
			}
		}

		return ret;
		
	}
	
	/** Updates all existing object's fprios */
	private int updateAllAuPrio(String classNameShort, DatasourceObject_abas datasourceObject, List<Object> entryList, DatasourceProgressProvider progress) {
		AbSimAuDaten auDaten = null;
		
		int c = 0;
		
		progress.setRunning(true);
		
		try {
			// Entries other than AbSimAuDaten are skipped without being counted.
			for (Object entry: entryList) {
				if (abortSavingObjects) {
					break;
				}
				
				if (entry instanceof AbSimAuDaten) {
					auDaten = (AbSimAuDaten) entry;
					
					try {
						/* Fprio schreiben */
						session.writeToAbasTable("4:5", auDaten.getId(), 1, false, "fprio", auDaten.getPrio());
						
						c++;
						progress.incrSuccess();
					} catch (Exception e) {
						progress.incrError(auDaten.getId()+" "+e.getMessage(), true, auDaten.getId());
					}
				}
			}
		} catch (Exception e) {
			SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllAuPrio ", e);
		}
		progress.setRunning(false);
		
		return c;
	}

    private boolean updateLterm(String plannumber, DatasourceObject_abas myBackupObjekt, Object writeObj, boolean saveCompleteObject, String materialsort) {
        boolean myErfolgreich = true;
        AbSimKdAuPosDaten writeObjVkPos = null;
        AbSimAuDaten writeObjAu = null;
        try {
            if (writeObj instanceof AbSimKdAuPosDaten) {
                if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE").trim().equals("") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST").trim().equals("")) {
                    return true;
                }
                writeObjVkPos = (AbSimKdAuPosDaten)writeObj;
                long vkPosEnde = writeObjVkPos.getSimendtermin();
                if (vkPosEnde > 0L) {
                    List<SimAbasTransferVariable> myDsoList = new ArrayList<>();
                    String dsoFieldsString = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE").trim();
                    if (!dsoFieldsString.equals("")) {
                        // field list may be separated by comma, semicolon or blank
                        String[] dsoFields = new String[]{dsoFieldsString};
                        if (dsoFieldsString.contains(",")) {
                            dsoFields = dsoFieldsString.split(",");
                        } else if (dsoFieldsString.contains(";")) {
                            dsoFields = dsoFieldsString.split(";");
                        } else if (dsoFieldsString.contains(" ")) {
                            dsoFields = dsoFieldsString.split(" ");
                        }
                        for (String aktDsoField : dsoFields) {
                            myDsoList.add(new SimAbasTransferVariable(aktDsoField.trim(), this.dateFormatLong.format(vkPosEnde)));
                            if (!aktDsoField.equals("apssimterm")) continue;
                            writeObjVkPos.setApssimterm(vkPosEnde);
                            long ts = System.currentTimeMillis();
                            writeObjVkPos.setApssimtermLastmodified(ts);
                            if (!this.licType.equals("PROFESSIONAL")) continue;
                            myDsoList.add(new SimAbasTransferVariable("yfpdtsiapsterm", this.dateFormatLong.format(ts)));
                        }
                    }
                    if (!(dsoFieldsString = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST").trim()).equals("")) {
                        String[] dsoFields = new String[]{dsoFieldsString};
                        if (dsoFieldsString.contains(",")) {
                            dsoFields = dsoFieldsString.split(",");
                        } else if (dsoFieldsString.contains(";")) {
                            dsoFields = dsoFieldsString.split(";");
                        } else if (dsoFieldsString.contains(" ")) {
                            dsoFields = dsoFieldsString.split(" ");
                        }
                        for (String aktDsoField : dsoFields) {
                            String abasValue = this.session.readFromAbas("3:2", writeObjVkPos.getId(), aktDsoField);
                            if (!abasValue.trim().equals("")) continue;
                            myDsoList.add(new SimAbasTransferVariable(aktDsoField.trim(), this.dateFormatLong.format(vkPosEnde)));
                            if (!aktDsoField.equals("ysimeterm")) continue;
                            writeObjVkPos.setYsimeterm(vkPosEnde);
                            long ts = System.currentTimeMillis();
                            writeObjVkPos.setYsimetermLastmodified(ts);
                            if (!this.licType.equals("PROFESSIONAL")) continue;
                            myDsoList.add(new SimAbasTransferVariable("yfpdtsiysimeterm", this.dateFormatLong.format(ts)));
                        }
                    }
                    if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSTERMOK").equals("1")) {
                        myDsoList.add(new SimAbasTransferVariable("apstermok", true));
                        writeObjVkPos.setApstermok(true);
                    }
                    if (myDsoList.size() > 0) {
                        // The row index is found by matching position ids against the order's
                        // table in read order; the write is skipped when the position is not in
                        // that list, so a missing id silently writes nothing.
                        List myAbasTable = this.session.readFromAbasQuery("3:22", "id=" + writeObjVkPos.getKdAu().getId(), null, Arrays.asList("id"));
                        // table row of this position within the order (1-based), 0 if not found
                        int writeTableRow = 0;
                        for (int i = 0; i < myAbasTable.size(); ++i) {
                            if (!((String) ((List) myAbasTable.get(i)).get(0)).equals(writeObjVkPos.getId())) continue;
                            writeTableRow = i + 1;
                            break;
                        }
                        // A row of 0 means the position id was not found among the order's rows.
                        if (writeTableRow > 0) {
                            this.session.writeToAbasTable("3:1", writeObjVkPos.getKdAu().getId(), writeTableRow, false, myDsoList);
                        }
                    }
                }
                writeObjVkPos.setLtermWritten(true);
            }
            if (writeObj instanceof AbSimAuDaten && SimDatapool.hasDataToWriteDsoLTERM((writeObjAu = (AbSimAuDaten)writeObj).getTyp())) {
                String dsoAuPlanToWrite;
                // A single-operation FV or BA order whose only operation carries the order's own
                // id has nothing separate to write back, so the method returns success without
                // touching the data source.
                if (writeObjAu.getAgMap().size() == 1 && (writeObjAu.getTyp().equals("FV") || writeObjAu.getTyp().equals("BA")) && writeObjAu.getAgMap().get(writeObjAu.getSortedAgs().get(0)).getId().equals(writeObjAu.getId())) {
                    return true;
                }
                dsoAuPlanToWrite = "4:5";
                boolean myKommission = false;
                if (!(writeObjAu.getTyp().equals("FV") || writeObjAu.getTyp().equals("BA"))) {
                    dsoAuPlanToWrite = "4:2";
                    if (!writeObjAu.getNrBA().equals("")) {
                        myKommission = true;
                    }
                }
                boolean fixtermIncode = false;
                boolean fixminIncode = false;
                boolean apsgeplantIncode = false;
                boolean gesamtBedarfIncode = false;
                boolean druckIncode = false;
                boolean myAddLiveToFec = false;
                boolean vkIdLoaded = false;
                String abasVkPosIdLoad = "";
                boolean baGedruckt = false;
                if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).equals("1")) {
                    fixtermIncode = true;
                }
                if (!writeObjAu.getTyp().equals("BA") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VFIX" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).equals("1")) {
                    fixminIncode = true;
                }
                if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).equals("1")) {
                    apsgeplantIncode = true;
                }
                if (writeObjAu.getTyp().equals("BA") && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_DRUCK" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).equals("1")) {
                    druckIncode = true;
                }
                if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF" + SimDatapool.getDataWriteEndingDsoPRODPLAN(writeObjAu.getTyp())).equals("1")) {
                    gesamtBedarfIncode = true;
                }
                if (dsoAuPlanToWrite.equals("4:5")) {
                    String tmp = this.session.readFromAbas(dsoAuPlanToWrite, writeObjAu.getId(), "ba^id");
                    if (!tmp.equals("(0,0,0)") && !tmp.equals("")) {
                        vkIdLoaded = true;
                    }
                    if (vkIdLoaded) {
                        tmp = this.session.readFromAbas(dsoAuPlanToWrite, writeObjAu.getId(), "ba^druck");
                        baGedruckt = Boolean.parseBoolean(tmp);
                    }
                }
                // Flags go to the order head only without a commission link; "fix" is written for
                // FV types only, while fixterm and apsgeplant apply to FV and BA.
                if (!myKommission && (fixminIncode || (fixtermIncode || apsgeplantIncode) && (writeObjAu.getTyp().equals("FV") || writeObjAu.getTyp().equals("BA")))) {
                    boolean isWriteTable = true;
                    List dsoFecPart1 = new ArrayList();
                    if (fixtermIncode && (writeObjAu.getTyp().equals("FV") || writeObjAu.getTyp().equals("BA"))) {
                        dsoFecPart1.add(new SimAbasTransferVariable("fixterm", true));
                        writeObjAu.setTermfix(true);
                    }
                    if (apsgeplantIncode && (writeObjAu.getTyp().equals("FV") || writeObjAu.getTyp().equals("BA"))) {
                        dsoFecPart1.add(new SimAbasTransferVariable("apsgeplant", true));
                        writeObjAu.setApsgeplant(true);
                    }
                    if (fixminIncode && writeObjAu.getTyp().equals("FV")) {
                        dsoFecPart1.add(new SimAbasTransferVariable("fix", true));
                    }
                    if (dsoFecPart1.size() > 0) {
                        // isWriteTable is always true here, so the fourth argument is always
                        // false.
                        this.session.writeToAbasTable(dsoAuPlanToWrite, writeObjAu.getId(), 1, !isWriteTable, dsoFecPart1);
                    }
                }
                HashMap<String, AbSimAgDaten> agsWriteBack = new HashMap<String, AbSimAgDaten>();
                String masterId = "";
                long myStartDate = 0L;
                long myEndDate = 0L;
                boolean offeneMenge = false;
                boolean fehltRessource = false;
                // Operations without resources set fehltRessource, which later clears both dates
                // so no start or end date is written for a partly unplanned order.
                for (int aNum : writeObjAu.getAgMap().keySet()) {
                    AbSimAgDaten myAg = writeObjAu.getAgMap().get(aNum);
                    if (myAg.getRessList().size() > 0) {
                        // Split operations share an original id, so the map keeps only the first
                        // operation seen per original id and writes each master once.
                        String masterIdTemp = myAg.getIdOrig();
                        if (masterIdTemp.equals("")) {
                            masterIdTemp = myAg.getId();
                        }
                        if (!agsWriteBack.containsKey(masterIdTemp)) {
                            agsWriteBack.put(masterIdTemp, myAg);
                        }
                        if (masterId.equals("")) {
                            masterId = masterIdTemp;
                        }
                        long startDate = myAg.getGesamtStart();
                        // A start of 0 is treated as unset, so the earliest nonzero start across
                        // resourced operations wins; a later operation with start 0 would still
                        // replace it.
                        if (myStartDate == 0L || startDate < myStartDate) {
                            myStartDate = startDate;
                        }
                        long endDate = myAg.getGesamtEnde();
                        if (endDate > myEndDate) {
                            myEndDate = endDate;
                        }
                        // Less open quantity than total quantity marks production as started,
                        // which restricts start-date writes to empty fields.
                        if (myAg.getOffeneMenge() < myAg.getGesamtMenge()) {
                            offeneMenge = true;
                        }
                        continue;
                    }
                    fehltRessource = true;
                }
                if (fehltRessource) {
                    myStartDate = 0L;
                    myEndDate = 0L;
                }
                // The current fix state is read before writing so that "fix" is only set to false
                // when the data source does not already hold it as fixed.
                String tmp = this.session.readFromAbas(dsoAuPlanToWrite, writeObjAu.getId(), "fix");
                boolean auIstFix = Boolean.parseBoolean(tmp);
                List myDsoList = new ArrayList();
                String idxFields = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).trim();
                if (!idxFields.equals("") && myEndDate > 0L) {
                    String[] dsoFields = new String[]{idxFields};
                    if (idxFields.contains(",")) {
                        dsoFields = idxFields.split(",");
                    } else if (idxFields.contains(";")) {
                        dsoFields = idxFields.split(";");
                    } else if (idxFields.contains(" ")) {
                        dsoFields = idxFields.split(" ");
                    }
                    for (String aktDsoField : dsoFields) {
                        // When the new end is later than the stored end of any field, the order is
                        // flagged so a hint value is added further down.
                        if (gesamtBedarfIncode) {
                            String abasValue = this.session.readFromAbas(dsoAuPlanToWrite, writeObjAu.getId(), aktDsoField.trim());
                            // Example: stored end 2 days earlier than myEndDate sets
                            // myAddLiveToFec; an empty stored value never does.
                            if (!abasValue.equals("") && myEndDate > SimDate.getTimestamp(abasValue)) {
                                myAddLiveToFec = true;
                            }
                        }
                        myDsoList.add(new SimAbasTransferVariable(aktDsoField.trim(), this.dateFormatLong.format(myEndDate)));
                    }
                }
                String idxFieldsErst = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).trim();
                if (!idxFieldsErst.equals("") && myEndDate > 0L) {
                    String[] dsoFields = new String[]{idxFieldsErst};
                    if (idxFieldsErst.contains(",")) {
                        dsoFields = idxFieldsErst.split(",");
                    } else if (idxFieldsErst.contains(";")) {
                        dsoFields = idxFieldsErst.split(";");
                    } else if (idxFieldsErst.contains(" ")) {
                        dsoFields = idxFieldsErst.split(" ");
                    }
                    // _ERST fields are first-time fields: they are written only when the data
                    // source holds an empty value.
                    for (String aktDsoField : dsoFields) {
                        String abasValue = this.session.readFromAbas(dsoAuPlanToWrite, writeObjAu.getId(), aktDsoField.trim());
                        if (!abasValue.equals("")) continue;
                        myDsoList.add(new SimAbasTransferVariable(aktDsoField.trim(), this.dateFormatLong.format(myEndDate)));
                    }
                }
                if (myStartDate > 0L) {
                    idxFields = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).trim();
                    if (!idxFields.equals("")) {
                        String[] dsoFields = new String[]{idxFields};
                        if (idxFields.contains(",")) {
                            dsoFields = idxFields.split(",");
                        } else if (idxFields.contains(";")) {
                            dsoFields = idxFields.split(";");
                        } else if (idxFields.contains(" ")) {
                            dsoFields = idxFields.split(" ");
                        }
                        for (String aktDsoField : dsoFields) {
                            // with commission or started production only fill an empty start date
                            if (myKommission || offeneMenge) {
                                String abasValue = this.session.readFromAbas(dsoAuPlanToWrite, writeObjAu.getId(), aktDsoField.trim());
                                if (!abasValue.equals("")) continue;
                            }
                            myDsoList.add(new SimAbasTransferVariable(aktDsoField.trim(), this.dateFormatLong.format(myStartDate)));
                        }
                    }
                }
                // The fix flag is only reset when no commission exists, the fix option is off and
                // the order is not already fixed.
                if (!myKommission && !fixminIncode && !auIstFix) {
                    myDsoList.add(new SimAbasTransferVariable("fix", false));
                }
                if (myAddLiveToFec) {
                    String dsoValue = this.session.readFromAbas(dsoAuPlanToWrite, writeObjAu.getId(), "bshinw");
                    // The hint is only set when the field is empty or "(0)", so an existing hint
                    // is never overwritten.
                    if (dsoValue.equals("(0)") || dsoValue.equals("")) {
                        myDsoList.add(new SimAbasTransferVariable("bshinw", "(71)"));
                    }
                }
                if (myDsoList.size() > 0) {
                    // Commissioned orders are written through the reservation path instead of the
                    // order table.
                    if (!myKommission) {
                        this.session.writeToAbasTable(dsoAuPlanToWrite, writeObjAu.getId(), 1, false, myDsoList);
                    } else {
                        this.session.writeToAbasReservation("4:22", writeObjAu.getId(), myDsoList);
                    }
                }
                // Operation write-back runs only for FV or BA orders with at least one resourced
                // operation whose master id differs from the order id.
                if (!(masterId.equals("") || !writeObjAu.getTyp().equals("FV") && !writeObjAu.getTyp().equals("BA") || masterId.equals(writeObjAu.getId()))) {
                    for (String aNum : agsWriteBack.keySet()) {
                        myDsoList = new ArrayList();
                        AbSimAgDaten myAg = (AbSimAgDaten)agsWriteBack.get(aNum);
                        if (!myAg.isDoNotWriteback()) {
                            long agEnde;
                            String agEndeOut;
                            idxFields = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).trim();
                            if (!idxFields.equals("")) {
                                String[] dsoFields = new String[]{idxFields};
                                if (idxFields.contains(",")) {
                                    dsoFields = idxFields.split(",");
                                } else if (idxFields.contains(";")) {
                                    dsoFields = idxFields.split(";");
                                } else if (idxFields.contains(" ")) {
                                    dsoFields = idxFields.split(" ");
                                }
                                agEndeOut = "";
                                // An empty original id marks an unsplit operation; split ones take
                                // the latest end over all children from the shared split map.
                                if (myAg.getIdOrig().equals("")) {
                                    agEndeOut = this.dateFormatLong.format(myAg.getGesamtEndeOhneTL());
                                } else {
                                    // split operation: latest end over all child operations
                                    agEnde = myAg.getGesamtEndeOhneTL();
                                    // The split map must hold an entry for every original id in
                                    // use, otherwise this loop fails and the whole update is
                                    // reported as failed.
                                    for (AbSimAgDaten aktChildAg : AbSimAgDaten.getParentToChildAgSplitMap().get(myAg.getIdOrig())) {
                                        if (aktChildAg.getGesamtEndeOhneTL() <= agEnde) continue;
                                        agEnde = (long)aktChildAg.getGesamtEndeOhneTL();
                                    }
                                    agEndeOut = this.dateFormatLong.format(agEnde);
                                }
                                if (!agEndeOut.equals("")) {
                                    for (String aktDsoField : dsoFields) {
                                        myDsoList.add(new SimAbasTransferVariable(aktDsoField.trim(), agEndeOut));
                                    }
                                    // Material dates reuse the AGENDE field list but carry the
                                    // earliest operation start, not the end.
                                    if (AppSettings.getSetting(new StringBuilder("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES").append(SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).toString()).equals("1")) {
                                        agEnde = 0L;
                                        if (myAg.getIdOrig().equals("")) {
                                            if (myAg.getGesamtStart() > 0L) {
                                                agEnde = myAg.getGesamtStart();
                                            }
                                        } else {
                                            long agStart = myAg.getGesamtStart();
                                            // Earliest start among split children; a child start
                                            // of 0 would win and then suppress the material write.
                                            for (AbSimAgDaten aktChildAg : AbSimAgDaten.getParentToChildAgSplitMap().get(myAg.getIdOrig())) {
                                                if (aktChildAg.getGesamtStart() >= agStart) continue;
                                                agStart = (long)aktChildAg.getGesamtStart();
                                            }
                                            if (agStart > 0L) {
                                                agEnde = agStart;
                                            }
                                        }
                                        if (agEnde > 0L) {
                                            String tmp2 = myAg.getId();
                                            if (!myAg.getIdOrig().equals("")) {
                                                tmp2 = myAg.getIdOrig();
                                            }
                                            // Material dates are keyed by the original id for
                                            // split operations so all children map to one
                                            // reservation.
                                            this.writeMaterialdates(myAg.getAgAuftrag().getId(), tmp2, dsoFields, agEnde, materialsort);
                                        }
                                    }
                                }
                            }
                            if (!(idxFields = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).trim()).equals("")) {
                                String[] dsoFields = new String[]{idxFields};
                                if (idxFields.contains(",")) {
                                    dsoFields = idxFields.split(",");
                                } else if (idxFields.contains(";")) {
                                    dsoFields = idxFields.split(";");
                                } else if (idxFields.contains(" ")) {
                                    dsoFields = idxFields.split(" ");
                                }
                                agEndeOut = "";
                                if (myAg.getIdOrig().equals("")) {
                                    agEndeOut = this.dateFormatLong.format(myAg.getGesamtEndeOhneTL());
                                } else {
                                    agEnde = myAg.getGesamtEndeOhneTL();
                                    for (AbSimAgDaten aktChildAg : AbSimAgDaten.getParentToChildAgSplitMap().get(myAg.getIdOrig())) {
                                        if (aktChildAg.getGesamtEndeOhneTL() <= agEnde) continue;
                                        agEnde = (long)aktChildAg.getGesamtEndeOhneTL();
                                    }
                                    agEndeOut = this.dateFormatLong.format(agEnde);
                                }
                                // First-time end fields are read per operation and filled only
                                // when empty.
                                for (String aktDsoField : dsoFields) {
                                    String abasValue = this.session.readFromAbas("4:4", aNum, aktDsoField.trim());
                                    if (!abasValue.equals("")) continue;
                                    myDsoList.add(new SimAbasTransferVariable(aktDsoField.trim(), agEndeOut));
                                }
                            }
                            if (!(idxFields = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART" + SimDatapool.getDataWriteEndingDsoLTERM(writeObjAu.getTyp())).trim()).equals("")) {
                                String[] dsoFields = new String[]{idxFields};
                                if (idxFields.contains(",")) {
                                    dsoFields = idxFields.split(",");
                                } else if (idxFields.contains(";")) {
                                    dsoFields = idxFields.split(";");
                                } else if (idxFields.contains(" ")) {
                                    dsoFields = idxFields.split(" ");
                                }
                                agEndeOut = "";
                                if (myAg.getIdOrig().equals("")) {
                                    agEndeOut = this.dateFormatLong.format(myAg.getGesamtStart());
                                } else {
                                    // For split operations the start field gets the earliest start
                                    // over all children.
                                    agEnde = myAg.getGesamtStart();
                                    for (AbSimAgDaten aktChildAg : AbSimAgDaten.getParentToChildAgSplitMap().get(myAg.getIdOrig())) {
                                        if (aktChildAg.getGesamtStart() >= agEnde) continue;
                                        agEnde = (long)aktChildAg.getGesamtStart();
                                    }
                                    agEndeOut = this.dateFormatLong.format(agEnde);
                                }
                                for (String aktDsoField : dsoFields) {
                                    myDsoList.add(new SimAbasTransferVariable(aktDsoField.trim(), agEndeOut));
                                }
                            }
                            if (myDsoList.size() > 0) {
                                // Each master operation is written in its own call with its own
                                // freshly built list.
                                this.session.writeToAbasReservation("4:4", aNum, myDsoList);
                            }
                        }
                    }
                }
                // The print flag on the head is reset only when a linked record exists, it was not
                // already printed and printing is not being managed by this update.
                if (vkIdLoaded && !baGedruckt && !druckIncode) {
                    this.session.writeToAbasHead("9:1", writeObjAu.getIdBA(), "druck", false);
                }
            }
        } catch (Exception e) {
            // Any failure marks the whole update as unsuccessful; writes done before the exception
            // are not undone.
            myErfolgreich = false;
            // Errors are only logged when the complete object is being saved; partial saves return
            // false silently.
            if (!saveCompleteObject) return myErfolgreich;
            if (writeObjVkPos != null) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  updateLterm " + writeObjVkPos.getId(), e);
                return myErfolgreich;
            } else if (writeObjAu != null) {
                SimLoggingManager.logErrors("DatasourceConnector_abas  updateLterm " + writeObjAu.getId(), e);
                return myErfolgreich;
            } else {
                SimLoggingManager.logErrors("DatasourceConnector_abas  updateLterm " + writeObj.toString(), e);
            }
            return myErfolgreich;
        }
        return myErfolgreich;
    }
	
	/**
	 * writes LTERM data to the datasource
	 * 
	 * @param typ order type
	 * @param objectToSaveProvider object provider of the data to save
	 * @param agObjectList List of order parent elements
	 * @param progressProvider progress provider for saving
	 * @param dso datasource object passed on when writing material dates
	 * @return number of objects which were counted as saved
	 */
	private int updateAllLterm(String typ, DatasourceObject_abas objectToSaveProvider, List<Object> agObjectList, DatasourceProgressProvider progressProvider, String dso) {
		int rc = 0;
		progressProvider.setRunning(true);
		// organize sales order positions by sales orders to write the data for all positions at once (increases performance)
		Map<AbSimKdAuDaten, List<AbSimKdAuPosDaten>> kdAuPosDatenMap = new HashMap<AbSimKdAuDaten, List<AbSimKdAuPosDaten>>();
		// Positions are grouped by their sales order, so the order object must work as a map key.
		// Positions of one order end up in one list, in the order they appear in agObjectList.
		for(Object agObject:agObjectList) {
			if (agObject instanceof AbSimKdAuPosDaten) {
				AbSimKdAuPosDaten pos = (AbSimKdAuPosDaten)agObject;
				AbSimKdAuDaten order = pos.getKdAu();
				List<AbSimKdAuPosDaten> posList = null;

				if (kdAuPosDatenMap.containsKey(order)==true) {
					posList = kdAuPosDatenMap.get(order);
				} else {
					posList = new ArrayList<AbSimKdAuPosDaten>();
				}
				posList.add(pos);
				// Putting the list back is needed only when it is new; for an existing key this
				// re-stores the same list.
				kdAuPosDatenMap.put(order, posList);
			}
		}
		
		try {
			// save sales order positions
			for(AbSimKdAuDaten order:kdAuPosDatenMap.keySet()) {
				// The abort flag is checked once per sales order. Positions of an order already
				// being processed are still written.
				if (abortSavingObjects == true) {
					break;
				}
				List<AbSimKdAuPosDaten> posList = kdAuPosDatenMap.get(order);
				String fvEndeFieldName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE").trim();
				String fvEndeErstFieldName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST").trim();
				
				// With neither field configured, positions are counted as saved without any read
				// or write.
				if (fvEndeFieldName.trim().equals("") && fvEndeErstFieldName.trim().equals("")) {
					// nothing to write, all order positions are counted as saved
					for(AbSimKdAuPosDaten pos:posList) {
						rc++;
						progressProvider.incrSuccess();
					}
				} else {
					// collect the values of all order positions to write them at once
					List<List<SimAbasTransferVariable>> allAgValues = new ArrayList<List<SimAbasTransferVariable>>();
					List<Integer> allAgPos = new ArrayList<Integer>();
					List<String> posIds = new ArrayList<String>();
					for(AbSimKdAuPosDaten pos:posList) {
						long endDate = pos.getSimendtermin();

						try {
							if (endDate > 0) {
								// update end date of the sales order position
								List<SimAbasTransferVariable> values = new ArrayList<SimAbasTransferVariable>();
								if (fvEndeFieldName.equals("") == false) {
									// update every time end date
									String[] fields = new String[] {fvEndeFieldName};
									// Field names may be separated by comma, semicolon or space,
									// and only the first separator found is used. For example "a,b
									// c" splits into "a" and "b c".
									if(fvEndeFieldName.contains(",")) {
										fields = fvEndeFieldName.split(",");
									} else if(fvEndeFieldName.contains(";")) {
										fields = fvEndeFieldName.split(";");
									} else if(fvEndeFieldName.contains(" ")) {
										fields = fvEndeFieldName.split(" ");
									}
									for (String fld:fields) {
										values.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(endDate)));
										
										// The name is compared before trimming, so " apssimterm"
										// from a list like "x, apssimterm" does not update the
										// local object, even though the trimmed name is still
										// written.
										if(fld.equals("apssimterm")) {
											pos.setApssimterm(endDate);
											long tstamp = System.currentTimeMillis();
											pos.setApssimtermLastmodified(tstamp);
											if (licType.equals("PROFESSIONAL")) {
												values.add(new SimAbasTransferVariable("yfpdtsiapsterm", dateFormatLong.format(tstamp)));	
											}
										}
									}
								}
								if (fvEndeErstFieldName.equals("") == false) {
									// update end date of the sales order position if the datafield is empty
									String[] fields = new String[] {fvEndeErstFieldName};
									if(fvEndeErstFieldName.contains(",")) {
										fields = fvEndeErstFieldName.split(",");
									} else if(fvEndeErstFieldName.contains(";")) {
										fields = fvEndeErstFieldName.split(";");
									} else if(fvEndeErstFieldName.contains(" ")) {
										fields = fvEndeErstFieldName.split(" ");
									}
									for (String fld:fields) {
										// The "erst" fields are written only while the stored
										// value is empty, so a first planned date is never
										// overwritten. This costs one read per field and position.
										String erstval = session.readFromAbas("3:2", pos.getId(), fld).trim();
										if (erstval.equals("")) {
											values.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(endDate)));	
											
											// As above, the untrimmed name is compared here.
											if(fld.equals("ysimeterm")) {
												pos.setYsimeterm(endDate);
												long tstamp = System.currentTimeMillis();
												pos.setYsimetermLastmodified(tstamp);
												if (licType.equals("PROFESSIONAL")) {
													values.add(new SimAbasTransferVariable("yfpdtsiysimeterm", dateFormatLong.format(tstamp)));	
												}
											}
										}
									}
								}
								
								if(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSTERMOK").equals("1")) {
									values.add(new SimAbasTransferVariable("apstermok", true));
									pos.setApstermok(true);
								}
								// A position with an end date but nothing to write is not counted
								// as a success or an error. Only pos.setLtermWritten marks it.
								if (values.size() > 0) {
									allAgValues.add(values);
									posIds.add(pos.getId());
								}
							} else {
								rc++;
								progressProvider.incrSuccess();
								if(fvEndeFieldName.trim().equals("") == false || fvEndeErstFieldName.trim().equals("") == false || AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSTERMOK").equals("1")) {
									progressProvider.incrWarning(pos.getId()+" "+AppSettings.getSetting("MODUL_LB_WRITEBACK_ERROR_NORESULT"), true, pos.getId());
								}
							}
							// This is reached for positions that were written as well as those
							// that were only queued. Queued ones are really written later, in the
							// table write.
							pos.setLtermWritten(true);
						} catch (Exception e) {
							// A failing position is reported, and its values were never queued, so
							// the other positions of the order are still written.
							progressProvider.incrError(pos.getId()+" "+e.getMessage(), true, pos.getId());
						}
					}
					if (posIds.size() > 0) {
						// unfortunately only row positions can be used to write the values => row position must be determined
						List<List<String>> idData = session.readFromAbasQuery("3:22", "id="+order.getId(), null, Arrays.asList(new String[] {"id"}));

						int valueIndex = 0;
						List<String> allWrittenIds = new ArrayList<String>();
						for(String val:posIds) {
							int zeile = 0;
							for(int i=0;i<idData.size();i++) {
								// Row numbers are 1-based: the first id returned by the query is
								// row 1. A zeile of 0 therefore means the position id was not
								// found in the order's rows.
								if (idData.get(i).get(0).equals(val)) {
									zeile = i+1;
									break;
								}
							}
							if (zeile > 0) {
								allAgPos.add(zeile);
								allWrittenIds.add(val);
							} else {
								progressProvider.incrError(val+" not found", true, val);
								// Removing the value list entry keeps allAgValues index-aligned
								// with allAgPos. The index is stepped back here so the increment
								// below lands on the same slot, which now holds the next
								// position's values.
								allAgValues.remove(valueIndex);
								valueIndex--;
							}
							valueIndex++;
						}
						posIds = allWrittenIds;
						
						if (posIds.size() > 0) {
							// write back all rows at once
							session.writeToAbasTableFull("3:1", order.getId(), allAgPos, false, allAgValues, null, false);
							
							for(String posId:posIds) {
								rc++;
								progressProvider.incrSuccess();
							}
						}
					}
				}
			}

			// save complete order
			for(Object agObject:agObjectList) {
				if (abortSavingObjects == true) {
					break;
				}
				if (agObject instanceof AbSimAuDaten) {
					AbSimAuDaten ag=(AbSimAuDaten)agObject;
					
					if (SimDatapool.hasDataToWriteDsoLTERM(ag.getTyp())) {
						// A single operation whose id equals the order id means the production
						// order was not split, and nothing is written back.
						if (ag.getAgMap().size()==1 && (ag.getTyp().equals("FV") || ag.getTyp().equals("BA")) && ag.getAgMap().get(ag.getSortedAgs().get(0)).getId().equals(ag.getId())) {
							// nothing to save, production order was not split
							rc++;
							progressProvider.incrSuccess();
						} else {
							try {
								String agTable = "4:5";
								boolean isBa = false;
								// Types other than FV and BA use table "4:2". They are treated as
								// a BA reservation when an NrBA is set, which is written through
								// writeToAbasReservation further down.
								if (ag.getTyp().equals("FV") == false && ag.getTyp().equals("BA") == false) {
									agTable = "4:2";
									if (ag.getNrBA().equals("") == false) {
										isBa = true;
									}
								}
								
								boolean fixTerm = false;
								boolean calcJob = false;
								boolean calcProd = false;
								boolean doGesamtbedarfPruefen = false;
								boolean hasUnstartedEntries = false;
								boolean updatePrintStatus = false;
								boolean hasBaId = false;
								boolean baPrinted = false;
								
								// check whether fixterm should be set to 1 after Planning
								String fixTermSetting = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp()));
								if(fixTermSetting.equals("1")) {
									fixTerm = true;
								}
								// check whether fv should be set to 1 after Planning
								if ( (ag.getTyp().equals("BA")==false) ) {
									String setFvFix = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VFIX"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp()));
									if(setFvFix.equals("1")) {
										calcJob = true;
									}
								}
								// check whether apsgeplant should be set to 1 after Planning
								String setJobGep = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp()));
								if(setJobGep.equals("1")) {
									calcProd = true;
								}
								// check whether the druck setting is active for the order
								String setJobDruck = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_DRUCK"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp()));
								if(ag.getTyp().equals("BA") && setJobDruck.equals("1")) {
									updatePrintStatus = true;
								}
								// check whether the planned end date should be compared with the stored end date
								String setApsTerm = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp()));
								if(setApsTerm.equals("1")) {
									doGesamtbedarfPruefen = true;
								}
								if (agTable.equals("4:5")) {
									String baId = session.readFromAbas(agTable, ag.getId(), "ba^id");
									// The values "(0,0,0)" and "" both mean there is no linked BA;
									// the print flag is read only for a real link.
									if (baId.equals("(0,0,0)") == false && baId.equals("") == false) {
										hasBaId = true;
										baPrinted = Boolean.parseBoolean(session.readFromAbas(agTable, ag.getId(), "ba^druck"));
									}
								}
								
								// write fv.fix, fv.calc and table.apsgeplant
								if (isBa == false && (calcJob || ((fixTerm || calcProd) && (ag.getTyp().equals("FV") || ag.getTyp().equals("BA")) ))) {
									List<SimAbasTransferVariable> terminWrite = new ArrayList<SimAbasTransferVariable>();
									if (fixTerm && (ag.getTyp().equals("FV") || ag.getTyp().equals("BA"))) {
										terminWrite.add(new SimAbasTransferVariable("fixterm", true));
										ag.setTermfix(true);
									}
									if (calcProd && (ag.getTyp().equals("FV") || ag.getTyp().equals("BA"))) {
										terminWrite.add(new SimAbasTransferVariable("apsgeplant", true));
										ag.setApsgeplant(true);
									}
									if (calcJob && ag.getTyp().equals("FV")) {
										terminWrite.add(new SimAbasTransferVariable("fix", true));
									}
									if (terminWrite.size() > 0) {
										session.writeToAbasTable(agTable, ag.getId(), 1, false, terminWrite);
									}
								}
	
								Map<String, AbSimAgDaten> agsToSave = new HashMap<String, AbSimAgDaten>();
								String parentAgId = "";
								long gesamtStart = 0;
								long gesamtEnde = 0;
								boolean fixterminHasChanged = false;
								boolean missingRes = false;
								// calculate the dates from the ag that have all resources to calculate Gesamtbedarf
								for(Integer seq: ag.getAgMap().keySet()) {
									AbSimAgDaten agTemp = ag.getAgMap().get(seq);
									if (agTemp.getRessList().size() > 0) {
										String idOrigAg = agTemp.getIdOrig();
										if (idOrigAg.equals("")) {
											idOrigAg = agTemp.getId();
										}
										if (agsToSave.containsKey(idOrigAg) == false) {
											agsToSave.put(idOrigAg, agTemp);	
										}
										if (parentAgId.equals("")) {
											parentAgId = idOrigAg;
										}
										gesamtStart = gesamtStart == 0 || agTemp.getGesamtStart()<gesamtStart ? agTemp.getGesamtStart() : gesamtStart;
										gesamtEnde = agTemp.getGesamtEnde()>gesamtEnde ? agTemp.getGesamtEnde() : gesamtEnde;
										// If part of an operation's quantity is already reported,
										// the order start is written only into empty fields.
										if (agTemp.getOffeneMenge() < agTemp.getGesamtMenge()) {
											fixterminHasChanged = true;
										}
									} else {
										missingRes = true;
									}
								}
								// Resetting both values to 0 turns off every order-level date
								// write below, because those writes require values greater than 0.
								if (missingRes == true) {
									// don't save ag level dates, max. dates because there are unsaved ags
									gesamtStart = 0;
									gesamtEnde = 0;
								}
								
								boolean globalFixterm = Boolean.parseBoolean(session.readFromAbas(agTable, ag.getId(), "fix"));
								List<SimAbasTransferVariable> fvValues = new ArrayList<SimAbasTransferVariable>();
								
								// write ende
								String[] fvFields = new String[] {};
								String agFvEndeFieldName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp())).trim();
								if (agFvEndeFieldName.equals("") == false && gesamtEnde>0) {
									fvFields = new String[] {agFvEndeFieldName};
									if(agFvEndeFieldName.contains(",")) {
										fvFields = agFvEndeFieldName.split(",");
									} else if(agFvEndeFieldName.contains(";")) {
										fvFields = agFvEndeFieldName.split(";");
									} else if(agFvEndeFieldName.contains(" ")) {
										fvFields = agFvEndeFieldName.split(" ");
									}
									for (String fld:fvFields) {
										if (doGesamtbedarfPruefen) {
											String maxEnd = session.readFromAbas(agTable, ag.getId(), fld.trim());
											if (maxEnd.equals("") == false) {
												// The hint (71) is set when the planned end lies
												// after an end date already stored. It is never set
												// when the stored field is empty.
												if (gesamtEnde > SimDate.getTimestamp(maxEnd)) {
													hasUnstartedEntries = true;
												}
											}
										}
										fvValues.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(gesamtEnde)));
									}
								}
								String agFvEndeErstFieldName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp())).trim();
								if (agFvEndeErstFieldName.equals("") == false && gesamtEnde>0) {
									fvFields = new String[] {agFvEndeErstFieldName};
									if(agFvEndeErstFieldName.contains(",")) {
										fvFields = agFvEndeErstFieldName.split(",");
									} else if(agFvEndeErstFieldName.contains(";")) {
										fvFields = agFvEndeErstFieldName.split(";");
									} else if(agFvEndeErstFieldName.contains(" ")) {
										fvFields = agFvEndeErstFieldName.split(" ");
									}
									for (String fld:fvFields) {
										String existingValue = session.readFromAbas(agTable, ag.getId(), fld.trim());
										if ( existingValue.equals("")) {
											fvValues.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(gesamtEnde)));
										}
									}
								}

								// write start
								String agFvStartFieldName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp())).trim();
								if (agFvStartFieldName.equals("") == false && gesamtStart>0) {
									fvFields = new String[] {agFvStartFieldName};
									if(agFvStartFieldName.contains(",")) {
										fvFields = agFvStartFieldName.split(",");
									} else if(agFvStartFieldName.contains(";")) {
										fvFields = agFvStartFieldName.split(";");
									} else if(agFvStartFieldName.contains(" ")) {
										fvFields = agFvStartFieldName.split(" ");
									}
									for (String fld:fvFields) {
										// BA reservations and orders with partly reported
										// quantities keep an existing start date and only fill
										// empty fields.
										if (isBa == false && fixterminHasChanged == false) {
											fvValues.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(gesamtStart)));
										} else {
											String existingValue = session.readFromAbas(agTable, ag.getId(), fld.trim());
											if ( existingValue.equals("")) {
												fvValues.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(gesamtStart)));
											}
										}
									}
								}
								// write fix=false if fix is not set and shall not be set after planning
								if (isBa == false && !calcJob && globalFixterm==false) {
									fvValues.add(new SimAbasTransferVariable("fix", false));
								}
								// mark the order if the planned end is later than the stored end date
								if (hasUnstartedEntries) {
									String bsHinweis = session.readFromAbas(agTable, ag.getId(), "bshinw");
									// The existing hint is overwritten only when it is empty or
									// "(0)".
									if (bsHinweis.equals("(0)") || bsHinweis.equals("")) {
										fvValues.add(new SimAbasTransferVariable("bshinw", "(71)"));
									}
								}
								if (fvValues.size() > 0) {
									if (isBa) {
										session.writeToAbasReservation("4:22", ag.getId(), fvValues);
									} else {
										session.writeToAbasTable(agTable, ag.getId(), 1, false, fvValues);
									}
								}
								
								// write operation times
								if (parentAgId.equals("")==false && (ag.getTyp().equals("FV") || ag.getTyp().equals("BA") )&& parentAgId.equals(ag.getId())==false ) {
									for(String sequence: agsToSave.keySet()) {
										List<SimAbasTransferVariable> varList = new ArrayList<SimAbasTransferVariable>();
										AbSimAgDaten agTemp = agsToSave.get(sequence);
										if (agTemp.isDoNotWriteback() == false) {
											// write Gesamtzeit
											String zellenName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp())).trim();
											if (zellenName.equals("") == false) {
												String[] fields;
												fields = new String[] {zellenName};
												if(zellenName.contains(",")) {
													fields = zellenName.split(",");
												} else if(zellenName.contains(";")) {
													fields = zellenName.split(";");
												} else if(zellenName.contains(" ")) {
													fields = zellenName.split(" ");
												}
												String gesEnde = "";
												if (agTemp.getIdOrig().equals("")) {
													gesEnde = dateFormatLong.format(agTemp.getGesamtEndeOhneTL());
												} else {
													long tempGesEnde = agTemp.getGesamtEndeOhneTL();
													// For a split operation the end of the original is
													// the latest end over all of its splits, and the
													// start is the earliest start. The map must hold an
													// entry for every original id, otherwise iterating
													// over it throws.
													for(AbSimAgDaten agTempSplit:AbSimAgDaten.getParentToChildAgSplitMap().get(agTemp.getIdOrig())) {
														if ( agTempSplit.getGesamtEndeOhneTL() > tempGesEnde) {
															tempGesEnde = agTempSplit.getGesamtEndeOhneTL();
														}
													}
													gesEnde = dateFormatLong.format(tempGesEnde);
												}
												if (gesEnde.equals("") == false) {
													for (String fld:fields) {
														varList.add(new SimAbasTransferVariable(fld.trim(), gesEnde));
													}
													// write Materialdates
													if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp())).equals("1")) {
														long gesStart = 0;
														if (agTemp.getIdOrig().equals("")) {
															if (agTemp.getGesamtStart() > 0) {
																gesStart = agTemp.getGesamtStart();
															}
														} else {
															long tempGesStart = agTemp.getGesamtStart();
															for(AbSimAgDaten agTempSplit:AbSimAgDaten.getParentToChildAgSplitMap().get(agTemp.getIdOrig())) {
																if (agTempSplit.getGesamtStart() < tempGesStart) {
																	tempGesStart = agTempSplit.getGesamtStart();
																}
															}
															if (tempGesStart > 0) {
																gesStart = tempGesStart;
															}
														}
														// Material dates get the same field names as the
														// operation end and use the original operation's id.
														if (gesStart > 0) {
															String agIdToWrite = agTemp.getId();
															if (agTemp.getIdOrig().equals("") == false) {
																agIdToWrite = agTemp.getIdOrig();
															}
															writeMaterialdates(agTemp.getAgAuftrag().getId(), agIdToWrite, fields, gesStart, dso);
														}
													}
												}
											}
											
											// write ende erst
											zellenName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp())).trim();
											if (zellenName.equals("") == false) {
												String[] fields;
												fields = new String[] {zellenName};
												if(zellenName.contains(",")) {
													fields = zellenName.split(",");
												} else if(zellenName.contains(";")) {
													fields = zellenName.split(";");
												} else if(zellenName.contains(" ")) {
													fields = zellenName.split(" ");
												}
												String gesEnde = "";
												if (agTemp.getIdOrig().equals("")) {
													gesEnde = dateFormatLong.format(agTemp.getGesamtEndeOhneTL());
												} else {
													long tempGesEnde = agTemp.getGesamtEndeOhneTL();
													for(AbSimAgDaten agTempSplit:AbSimAgDaten.getParentToChildAgSplitMap().get(agTemp.getIdOrig())) {
														if ( agTempSplit.getGesamtEndeOhneTL() > tempGesEnde) {
															tempGesEnde = agTempSplit.getGesamtEndeOhneTL();
														}
													}
													gesEnde = dateFormatLong.format(tempGesEnde);
												}
												
												for (String fld:fields) {
													// The "erst" fields are read by the key of
													// agsToSave, which is the original id, and are
													// filled only while they are empty.
													String existingValue = session.readFromAbas("4:4", sequence, fld.trim());
													if ( existingValue.equals("")) {
														varList.add(new SimAbasTransferVariable(fld.trim(), gesEnde));
													}
												}
											}
											
											// write start
											zellenName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART"+SimDatapool.getDataWriteEndingDsoPRODPLAN(ag.getTyp())).trim();
											if (zellenName.equals("") == false) {
												String[] fields;
												fields = new String[] {zellenName};
												if(zellenName.contains(",")) {
													fields = zellenName.split(",");
												} else if(zellenName.contains(";")) {
													fields = zellenName.split(";");
												} else if(zellenName.contains(" ")) {
													fields = zellenName.split(" ");
												}
												String gesStart = "";
												if (agTemp.getIdOrig().equals("")) {
													gesStart = dateFormatLong.format(agTemp.getGesamtStart());
												} else {
													long tempGesStart = agTemp.getGesamtStart();
													for(AbSimAgDaten agTempSplit:AbSimAgDaten.getParentToChildAgSplitMap().get(agTemp.getIdOrig())) {
														if ( agTempSplit.getGesamtStart() < tempGesStart) {
															tempGesStart = agTempSplit.getGesamtStart();
														}
													}
													gesStart = dateFormatLong.format(tempGesStart);
												}
												for (String fld:fields) {
													varList.add(new SimAbasTransferVariable(fld.trim(), gesStart));
												}
											}
										}
										if (varList.size() > 0) {
											session.writeToAbasReservation("4:4", sequence, varList);
										}
									}
								}
								
								// The BA print flag is reset to false when the BA is linked, not
								// printed, and print updating is off.
								if (hasBaId && baPrinted == false && updatePrintStatus == false) {
									session.writeToAbasHead("9:1", ag.getIdBA(), "druck", false);
								}
								// The order counts as saved even when date fields were skipped for
								// missing resources; a warning reports that case.
								rc++;
								progressProvider.incrSuccess();
								if (missingRes == true) {
									if (agFvStartFieldName.equals("") == false || agFvEndeFieldName.equals("") == false || agFvEndeErstFieldName.equals("") == false) {
										progressProvider.incrWarning(ag.getId()+" "+AppSettings.getSetting("MODUL_LB_WRITEBACK_ERROR_NORESULT"), true, ag.getId());
									}
								}
							} catch(Exception e) {
								// The error is recorded per order, and saving continues with the
								// next order.
								e.printStackTrace();
								progressProvider.incrError(ag.getId()+" "+e.getMessage(), true, ag.getId());
							}
						}
					} else {
						// no LTERM data to write for this order type
						rc++;
						progressProvider.incrSuccess();
					}
				}
			}
	
		} catch(Exception e) {
			SimLoggingManager.logErrors("DatasourceConnector_abas  updateAllLterm:",e);
		}
		progressProvider.setRunning(false);
		return rc;
	}
	
	private boolean updateProdplan(String identifier, DatasourceObject_abas liefObj, Object o, boolean exceptionLoggen, String paramValue) {
		boolean res = true;
		
		AbSimKdAuPosDaten kdAuPos = null;
		AbSimAuDaten hauAu = null;
		
		try {
			if (o instanceof AbSimKdAuPosDaten) {
				// Without a configured VKPOSENDE field there is nothing to write for positions.
				// This counts as success.
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE").trim().equals("")) return true;
				kdAuPos = (AbSimKdAuPosDaten) o;
				
				long endTermin = kdAuPos.getSimendtermin();
				// An end date of 0 or less means not scheduled, so nothing is written for the
				// position.
				if (endTermin > 0) {
					List<SimAbasTransferVariable> transferVariable = new ArrayList<>();

					String hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE").trim();
					if (!hlp.equals("")) {
						String[] fields = new String[] {hlp};
						// Field lists may be separated by comma, semicolon or space, checked in
						// that order. Only the first separator found is used, so mixed separators
						// stay in one token.
						if (hlp.contains(",")) {
							fields = hlp.split(",");
						} else if (hlp.contains(";")) {
							fields = hlp.split(";");
						} else if (hlp.contains(" ")) {
							fields = hlp.split(" ");
						}
						for (String fld : fields) {
							transferVariable.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(endTermin)));
							
							// The exact comparison uses the untrimmed token, so " apssimterm"
							// after a comma does not match.
							if (fld.equals("apssimterm")) {
								kdAuPos.setApssimterm(endTermin);
								
								long apssimtermLastmodified = System.currentTimeMillis();
								kdAuPos.setApssimtermLastmodified(apssimtermLastmodified);
								
								// Only the PROFESSIONAL license also writes the modification
								// timestamp.
								if (licType.equals("PROFESSIONAL")) {
									transferVariable.add(new SimAbasTransferVariable("yfpdtsiapsterm", dateFormatLong.format(apssimtermLastmodified)));
								}
							}
						}
					}
					
					if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK").equals("1")) {
						transferVariable.add(new SimAbasTransferVariable("apstermok", true));
						kdAuPos.setApstermok(true);
					}
					
					if (transferVariable.size()>0) {
						// line number of the position within the order (1-based)
						List<List<String>> tablePos = session.readFromAbasQuery("3:22", "id=" + kdAuPos.getKdAu().getId(), null, Arrays.asList("id"));
						int rNr = 0;
						for (int i=0; i<tablePos.size(); i++) {
							String id = tablePos.get(i).get(0);
							if (id.equals(kdAuPos.getId())) {
								rNr = i+1;
								break;
							}
						}
						
						if (rNr > 0) {
							session.writeToAbasTable("3:1", kdAuPos.getKdAu().getId(), rNr, false, transferVariable);
						}
					}
				}
			}
			
			if (o instanceof AbSimAuDaten) {
				hauAu = (AbSimAuDaten) o;
				if (!SimDatapool.hasDataToWriteDsoPRODPLAN(hauAu.getTyp())) return true;
				
				// An FV or BA order with exactly one operation whose id equals the order id has
				// nothing separate to write, so it is skipped as successful.
				if ((hauAu.getAgMap().size()==1) && 
						(hauAu.getTyp().equals("FV") || hauAu.getTyp().equals("BA"))) {
					AbSimAgDaten abSimAgDaten = hauAu.getAgMap().get(hauAu.getSortedAgs().get(0));
					if (abSimAgDaten.getId().equals(hauAu.getId())) return true;
				}
				
				String auManuellAbas = "4:5";
				boolean frfAu = false;
				// Orders that are not FV or BA use "4:2". They count as frf orders when they carry
				// a BA number.
				if (!(hauAu.getTyp().equals("FV") || hauAu.getTyp().equals("BA"))) {
					auManuellAbas = "4:2";
					if (!hauAu.getNrBA().equals("")) frfAu = true;
				}
				boolean fixTermin = false;
				boolean fix = false;
				boolean apsGeplant = false;
				boolean druck = false;
				boolean gesamtBedarf = false;
				boolean bedarfAnpassen = false;
				boolean ba = false;
				String kommBA = "";
				boolean druckBA = false;
				
				String value;
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).equals("1")) fixTermin = true;
				if ((!hauAu.getTyp().equals("BA")) &&
						AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VFIX" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).equals("1")) fix = true;
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).equals("1")) apsGeplant = true;
				if ((hauAu.getTyp().equals("BA")) &&
						AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_DRUCK" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).equals("1")) druck = true;
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).equals("1")) gesamtBedarf = true;
				
				// BA lookup only applies to "4:5" orders when DRUCK is off. The id "(0,0,0)" or an
				// empty value means no linked BA.
				if ((druck==false) && auManuellAbas.equals("4:5")) {
					value = session.readFromAbas(auManuellAbas, hauAu.getId(), "ba^id");
					if ((!value.equals("(0,0,0)")) && (!value.equals(""))) ba = true;
					if (ba) {
						value = session.readFromAbas(auManuellAbas, hauAu.getId(), "ba^druck");
						if (Boolean.parseBoolean(value)) druckBA = true;
					}
				}
				
				if (!frfAu) {
					if (fix || ((fixTermin || apsGeplant) && (hauAu.getTyp().equals("FV") || hauAu.getTyp().equals("BA")))) {
						List<SimAbasTransferVariable> transferVariable = new ArrayList<>();
						
						if (fixTermin && (hauAu.getTyp().equals("FV") || hauAu.getTyp().equals("BA"))) {
							transferVariable.add(new SimAbasTransferVariable("fixterm", true));
							hauAu.setTermfix(true);
						}
						if (apsGeplant && (hauAu.getTyp().equals("FV") || hauAu.getTyp().equals("BA"))) {
							transferVariable.add(new SimAbasTransferVariable("apsgeplant", true));
							hauAu.setApsgeplant(true);
						}
						if (fix && hauAu.getTyp().equals("FV")) {
							transferVariable.add(new SimAbasTransferVariable("fix", true));
						}
						if (transferVariable.size()>0) {
							session.writeToAbasTable(auManuellAbas, hauAu.getId(), 1, false, transferVariable);
						}
					}
				}
				
				String idAgFirst = "";
				HashMap<String, AbSimAgDaten> agMapWr = new HashMap<>();
				long ersterStartAu = 0;
				long letzterEndeAu = 0;
				boolean nichtFertig = false;
				boolean keineRessourcen = false;
				for (int nr : hauAu.getAgMap().keySet()) {
					AbSimAgDaten agDaten = hauAu.getAgMap().get(nr);
					if (agDaten.getRessList().size()>0) {
						String key = agDaten.getIdOrig();
						if (key.equals("")) key = agDaten.getId();
						// The first operation seen for an original id wins. Later splits of the
						// same id are skipped here.
						if (!agMapWr.containsKey(key)) {
							agMapWr.put(key, agDaten);
						}
						if (idAgFirst.equals("")) {
							idAgFirst = key;
						}

						// A start of 0 counts as "not set yet", so the first operation with
						// resources always seeds the minimum.
						if ((ersterStartAu == 0) || (agDaten.getGesamtStart() < ersterStartAu)) {
							ersterStartAu = agDaten.getGesamtStart();
						}
						if (agDaten.getGesamtEnde() > letzterEndeAu) {
							letzterEndeAu = agDaten.getGesamtEnde();
						}
						if (agDaten.getOffeneMenge() < agDaten.getGesamtMenge()) nichtFertig = true;
					} else {
						keineRessourcen = true;
					}
				}
				// If any operation has no resources, the order-level start and end are reset to 0.
				// That suppresses writing FVSTART and FVENDE below.
				if (keineRessourcen) {
					ersterStartAu = 0;
					letzterEndeAu = 0;
				}
				
				boolean fixFromAbas = Boolean.parseBoolean(session.readFromAbas(auManuellAbas, hauAu.getId(), "fix"));
				
				List<SimAbasTransferVariable> transferVariable = new ArrayList<>();
				
				String hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
				if (!hlp.equals("")) {
					if (letzterEndeAu > 0) {
						String[] fields = new String[] {hlp};
						if (hlp.contains(",")) {
							fields = hlp.split(",");
						} else if (hlp.contains(";")) {
							fields = hlp.split(";");
						} else if (hlp.contains(" ")) {
							fields = hlp.split(" ");
						}
						String valueAbas = "";
						for (String fld : fields) {
							if (gesamtBedarf) {
								valueAbas = session.readFromAbas(auManuellAbas, hauAu.getId(), fld.trim());
								
								if (!valueAbas.equals("")) {
									// bedarfAnpassen is set when the new end lies after the end
									// date currently stored in abas. It later drives writing
									// bshinw = "(71)".
									if (letzterEndeAu > SimDate.getTimestamp(valueAbas)) bedarfAnpassen = true;
								}
							}
							transferVariable.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(letzterEndeAu)));
						}
					}
				}
				hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
				if (!hlp.equals("")) {
					if (ersterStartAu > 0) {
						String valueAbas;
						String[] fields = new String[] {hlp};
						if (hlp.contains(",")) {
							fields = hlp.split(",");
						} else if (hlp.contains(";")) {
							fields = hlp.split(";");
						} else if (hlp.contains(" ")) {
							fields = hlp.split(" ");
						}
						for (String fld : fields) {
							// For orders that are already partly reported or that are frf orders,
							// an existing start date in abas is kept and not overwritten.
							if (frfAu || nichtFertig) {
								valueAbas = session.readFromAbas(auManuellAbas, hauAu.getId(), fld.trim());
								if (!valueAbas.equals("")) {
									continue;
								}
							}
							transferVariable.add(new SimAbasTransferVariable(fld.trim(), dateFormatLong.format(ersterStartAu)));
						}
					}
				}
				if (!frfAu) {
					// The fix flag is cleared only when neither the configuration nor abas has it
					// set, so a fix already set in abas is never reset here.
					if (!fix && !fixFromAbas) transferVariable.add(new SimAbasTransferVariable("fix", false));
				}

				if (bedarfAnpassen) {
					value = session.readFromAbas(auManuellAbas, hauAu.getId(), "bshinw");
					// bshinw is only set when it is empty or "(0)", so an existing hint is
					// preserved.
					if (value.equals("(0)") || value.equals("")) transferVariable.add(new SimAbasTransferVariable("bshinw", "(71)"));
				}
				// frf orders go through the reservation write on "4:22", all others through a
				// table write on row 1.
				if (transferVariable.size()>0) {
					if (!frfAu) {
						session.writeToAbasTable(auManuellAbas, hauAu.getId(), 1, false, transferVariable);
					} else {
						session.writeToAbasReservation("4:22", hauAu.getId(), transferVariable);
					}
				}

				if (hauAu.getTyp().equals("FV") || hauAu.getTyp().equals("BA")) {
					// Operations are written only when the first operation's key differs from the
					// order id itself.
					if (!idAgFirst.equals(hauAu.getId())) {
						// agMapWr holds one entry per original id, so the children of a split
						// operation are written once, through their shared key.
						for (String idAg : agMapWr.keySet()) {
							List<SimAbasTransferVariable> transferVariables = new ArrayList<>();
							AbSimAgDaten agDaten = agMapWr.get(idAg);
							if (agDaten.isDoNotWriteback()) continue;
							hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
							if (!hlp.equals("")) {
								String[] fields = new String[] {hlp};
								if (hlp.contains(",")) {
									fields = hlp.split(",");
								} else if (hlp.contains(";")) {
									fields = hlp.split(";");
								} else if (hlp.contains(" ")) {
									fields = hlp.split(" ");
								}
								String agEndDate = "";
								if (agDaten.getIdOrig().equals("")) {
									agEndDate = dateFormatLong.format(agDaten.getGesamtEndeOhneTL());
								} else {
									long maxDate = agDaten.getGesamtEndeOhneTL();
									// Split operations take the latest end over all children of
									// the original id, so the written end covers the whole split.
									// The child list is dereferenced directly, so the split map
									// must hold an entry for every non-empty getIdOrig().
									List<AbSimAgDaten> routs = AbSimAgDaten.getParentToChildAgSplitMap().get(agDaten.getIdOrig());
									for (AbSimAgDaten rout : routs) {
										if (rout.getGesamtEndeOhneTL() > maxDate) maxDate = rout.getGesamtEndeOhneTL();
									}
									agEndDate = dateFormatLong.format(maxDate);
								}
								if (!agEndDate.equals("")) {
									for (String fld : fields) {
										transferVariables.add(new SimAbasTransferVariable(fld.trim(), agEndDate));
									}
									
									if ((AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES" + 
												SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp()))).equals("1")) {
										long agMatStartDate = 0;
										if (agDaten.getIdOrig().equals("")) {
											if (agDaten.getGesamtStart() > 0) agMatStartDate = agDaten.getGesamtStart();
										} else {
											long minDate = agDaten.getGesamtStart();
											// Start for split operations is the earliest child
											// start. A minimum of 0 leaves agMatStartDate at 0, so
											// no material dates are written.
											List<AbSimAgDaten> routs = AbSimAgDaten.getParentToChildAgSplitMap().get(agDaten.getIdOrig());
											for (AbSimAgDaten rout : routs) {
												if (rout.getGesamtStart() < minDate) minDate = rout.getGesamtStart();
											}
											if (minDate > 0) agMatStartDate = minDate;
										}
										
										if (agMatStartDate > 0) {
											String idAgWithPositions = agDaten.getId();
											// Material positions hang on the original operation,
											// so for split operations the original id is passed
											// instead of the split id.
											if (!agDaten.getIdOrig().equals("")) idAgWithPositions = agDaten.getIdOrig(); 
											writeMaterialdates(agDaten.getAgAuftrag().getId(), idAgWithPositions, fields, agMatStartDate, paramValue);
										}
									}
								}
							}
								
							hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
							if (!hlp.equals("")) {
								String[] fields = new String[] {hlp};
								if (hlp.contains(",")) {
									fields = hlp.split(",");
								} else if (hlp.contains(";")) {
									fields = hlp.split(";");
								} else if (hlp.contains(" ")) {
									fields = hlp.split(" ");
								}
								String agStartDate = "";
								if (agDaten.getIdOrig().equals("")) {
									agStartDate = dateFormatLong.format(agDaten.getGesamtStart());
								} else {
									long minDate = agDaten.getGesamtStart();
									List<AbSimAgDaten> routs = AbSimAgDaten.getParentToChildAgSplitMap().get(agDaten.getIdOrig());
									for (AbSimAgDaten rout : routs) {
										if (rout.getGesamtStart() < minDate) minDate = rout.getGesamtStart();
									}
									agStartDate = dateFormatLong.format(minDate);
								}
								for (String fld : fields) {
									transferVariables.add(new SimAbasTransferVariable(fld.trim(), agStartDate));
								}
							}
							
							value = "";
							AbSimRSDaten rsDaten = agDaten.getHauptmaschinengruppe();
							if (rsDaten!=null) {
								value = rsDaten.getId();
							}
							hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
							// Only machine group ids ending in ",8,0)" are written. Other resource
							// ids, or no main group, leave these fields untouched.
							if ((hlp != null) && (!hlp.equals("")) && (!value.equals("")) && value.endsWith(",8,0)")) {
								String[] fields = new String[] {hlp};
								if (hlp.contains(",")) {
									fields = hlp.split(",");
								} else if (hlp.contains(";")) {
									fields = hlp.split(";");
								} else if (hlp.contains(" ")) {
									fields = hlp.split(" ");
								}
								for (String fld : fields) {
									transferVariables.add(new SimAbasTransferVariable(fld.trim(), value));
								}
							}
							
							value = "";
							rsDaten = agDaten.getZusatzmaschinengruppe();
							if (rsDaten!=null) {
								value = rsDaten.getId();
							}
							hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
							if ((hlp != null) && (!hlp.equals("")) && (!value.equals("")) && value.endsWith(",8,0)")) {
								String[] fields = new String[] {hlp};
								if (hlp.contains(",")) {
									fields = hlp.split(",");
								} else if (hlp.contains(";")) {
									fields = hlp.split(";");
								} else if (hlp.contains(" ")) {
									fields = hlp.split(" ");
								}
								for (String fld : fields) {
									transferVariables.add(new SimAbasTransferVariable(fld.trim(), value));
								}
							}
							
							hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
							if ((hlp != null) && (!hlp.equals(""))) {
								value = "";
								for (AbSimRSDaten ress : agDaten.getRessList()) {
									// Takes the first resource whose type matches the configured
									// FM type. If none matches, the configured fields are written
									// with an empty string.
									if (ress.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
										value = ress.getId();
										break;
									}
								}
								if ((hlp != null) && (!hlp.equals(""))) {
									String[] fields = new String[] {hlp};
									if (hlp.contains(",")) {
										fields = hlp.split(",");
									} else if (hlp.contains(";")) {
										fields = hlp.split(";");
									} else if (hlp.contains(" ")) {
										fields = hlp.split(" ");
									}
									for (String fld : fields) {
										transferVariables.add(new SimAbasTransferVariable(fld.trim(), value));
									}
								}
							}
							
							hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
							// Setup and unit times are only written while getBdeStart() is 0.
							if ((hlp != null) && (!hlp.equals("")) && (agDaten.getBdeStart() == 0)) {
								float faktor = 1;
								try {
									value = session.readFromAbas("4:4", agDaten.getId(), "mzrsek");
									faktor = Float.parseFloat(value);
								} catch(Exception e) {}
								// A failed read or parse keeps faktor at 1, and a zero read is
								// also replaced by 1, so the setup time is never divided by zero.
								if (faktor == 0) faktor = 1;

								float ruestzeit = 0;
								if (agDaten.getIdOrig().equals("")) {
									// Setup time is divided by the mzrsek factor read for this
									// operation. Example: setup 3600 with factor 60 gives 60.0.
									ruestzeit = agDaten.getRuest() / faktor;
								} else {
									// For a split operation the setup times of all children
									// registered under the original id are summed, each divided by
									// the same factor.
									List<AbSimAgDaten> routs = AbSimAgDaten.getParentToChildAgSplitMap().get(agDaten.getIdOrig());
									for (AbSimAgDaten rout : routs) {
										ruestzeit += (rout.getRuest() / faktor);
									}
								}
								// Truncates toward zero to two decimals rather than rounding, e.g.
								// 12.349 becomes 12.34. The value is written with a comma as
								// decimal separator, so 12.34 goes out as "12,34".
								ruestzeit = (float) ((int) (ruestzeit*100) / 100.0);
							
								String[] fields = new String[] {hlp};
								if (hlp.contains(",")) {
									fields = hlp.split(",");
								} else if (hlp.contains(";")) {
									fields = hlp.split(";");
								} else if (hlp.contains(" ")) {
									fields = hlp.split(" ");
								}
								for (String fld : fields) {
									transferVariables.add(new SimAbasTransferVariable(fld.trim(), String.valueOf(ruestzeit).replace(".", ",")));
								}
							}
							
							hlp = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE" + SimDatapool.getDataWriteEndingDsoPRODPLAN(hauAu.getTyp())).trim();
							if ((hlp != null) && (!hlp.equals("")) && (agDaten.getBdeStart() == 0)) {
								float taktung = 1, nutzen = 1, anzahl1 = 1;
								try {
									List<String> valuesList = session.readFromAbas("4:4", agDaten.getId(), Arrays.asList("mzesek", "elanzahl", "nutzen"));
									taktung = Float.parseFloat(valuesList.get(0));
									anzahl1 = Float.parseFloat(valuesList.get(1));
									nutzen = Float.parseFloat(valuesList.get(2));
								} catch(Exception e) {}
								// Values read as zero, negative or unparseable fall back to 1 so
								// the divisor never becomes zero from these factors.
								if (taktung <= 0) taktung = 1;
								if (anzahl1 <= 0) anzahl1 = 1;
								if (nutzen <= 0) nutzen = 1;

								float teZeit = 0;
								if (agDaten.getIdOrig().equals("")) {
									// Per-unit processing time: open time minus setup, scaled by
									// nutzen and divided by taktung, elanzahl and open quantity.
									// Example: open 1000, setup 200, nutzen 2, taktung 4, anzahl
									// 1, open quantity 100 gives 800*2/400 = 4.0. An open quantity
									// of 0 makes this a float division by zero (Infinity or NaN),
									// not an exception.
									teZeit = (agDaten.getOffeneZeit() - agDaten.getRuest()) * nutzen / (taktung * anzahl1 * agDaten.getOffeneMenge());
								} else {
									List<AbSimAgDaten> routs = AbSimAgDaten.getParentToChildAgSplitMap().get(agDaten.getIdOrig());
									for (AbSimAgDaten rout : routs) {
										teZeit += (rout.getOffeneZeit() - rout.getRuest()) * nutzen / (taktung * anzahl1 * rout.getOffeneMenge());
									}
								}
								teZeit = (float) ((int) (teZeit*100) / 100.0);
								
								String[] fields = new String[] {hlp};
								if (hlp.contains(",")) {
									fields = hlp.split(",");
								} else if (hlp.contains(";")) {
									fields = hlp.split(";");
								} else if (hlp.contains(" ")) {
									fields = hlp.split(" ");
								}
								for (String fld : fields) {
									transferVariables.add(new SimAbasTransferVariable(fld.trim(), String.valueOf(teZeit).replace(".", ",")));
								}
							}
							if (transferVariables.size()>0) {
								session.writeToAbasReservation("4:4", idAg, transferVariables);
							}
						}
					}
				}

				// Resets the print flag on the linked BA head only when a BA exists and neither
				// the configuration nor the BA itself requested printing.
				if ((ba) && (!druck) && (!druckBA)) {
					session.writeToAbasHead("9:1", hauAu.getIdBA(), "druck", false);
				}

				// Marks the order as written only after every write above succeeded. An exception
				// skips this flag.
				hauAu.setProdplanWritten(true);
			}
		} catch (Exception e){
			res = false;
			
			if (exceptionLoggen) {
				if (kdAuPos != null) {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateProdplan " + kdAuPos.getId(), e);
				} else if (hauAu != null) {
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateProdplan " + hauAu.getId(), e);
				} else {
					// Used when o is neither a position nor an order. A null o would throw here
					// instead of logging.
					SimLoggingManager.logErrors("DatasourceConnector_abas  updateProdplan " + o.toString(), e);
				}
			}
		}
		
		return res;
	}

	private int updateAllProdplan(String typ, DatasourceObject_abas datasourceObjectProdplan, List<Object> mapList,
			DatasourceProgressProvider datasourceProgressProvider, String ppid, boolean planFvOnly) {
		int success = 0;

		datasourceProgressProvider.setRunning(true);

		Map<AbSimKdAuDaten, List<AbSimKdAuPosDaten>> kunde2Auftragspos = new HashMap<>();
		String ppidTmp = "";
		List<AbSimAgDaten> allAgs = new ArrayList<AbSimAgDaten>();
		List<AbSimAuDaten> allAgAuftraege = new ArrayList<AbSimAuDaten>();
		Map<AbSimAuDaten, List<AbSimAgDaten>> agAuftrag = new HashMap<>();
		for (Object o : mapList) {
			if (o instanceof AbSimKdAuPosDaten) {
				AbSimKdAuPosDaten kdAuftragspos = (AbSimKdAuPosDaten) o;
				AbSimKdAuDaten kdAuftrag = kdAuftragspos.getKdAu();
				List<AbSimKdAuPosDaten> kdAuftrageList = null;
				if (kunde2Auftragspos.containsKey(kdAuftrag)) {
					kdAuftrageList = kunde2Auftragspos.get(kdAuftrag);
				} else {
					kdAuftrageList = new ArrayList<AbSimKdAuPosDaten>();
				}
				kdAuftrageList.add(kdAuftragspos);
				kunde2Auftragspos.put(kdAuftrag, kdAuftrageList);
			}
			if (o instanceof String) {
				// The last String in mapList wins and becomes the model id; if none is present,
				// the model update at the end is skipped.
				ppidTmp = (String) o;
			}
			if (o instanceof AbSimAgDaten) {
				AbSimAgDaten ag = (AbSimAgDaten) o;
				if (!ag.isDoNotWriteback()) {
					allAgs.add(ag);
					// Operations flagged "do not write back" are left out of all three
					// collections.
					if (ag.getAgAuftrag() != null && !allAgAuftraege.contains(ag.getAgAuftrag())) {
						allAgAuftraege.add(ag.getAgAuftrag());
					}
					if (ag.getAgAuftrag() != null) {
						if (!agAuftrag.containsKey(ag.getAgAuftrag())) {
							agAuftrag.put(ag.getAgAuftrag(), new ArrayList<AbSimAgDaten>());
						}
						agAuftrag.get(ag.getAgAuftrag()).add(ag);
					}
				}
			}
		}

		List<AbSimAuDaten> agWriteBacklist = new ArrayList<>();
		// Once any operation is written back, every cached order that has no operations here is
		// added with an empty list and queued for the model write.
		if (agAuftrag.size() > 0) {
			for (AbSimAuDaten auftrag : AbSimAuDaten.getCache().values()) {
				if (!agAuftrag.containsKey(auftrag)) {
					agAuftrag.put(auftrag, new ArrayList<AbSimAgDaten>());
					agWriteBacklist.add(auftrag);
				}
			}
		}

		// holt alle Ressourcenbelegungen
		Map<String, List<String>> agRess = new HashMap<>();
		try {
			for (List<String> res : this.session.readFromAbasQuery("4:4", "elart=3",
					Arrays.asList("id", "mzrsek", "mzesek", "elanzahl", "nutzen", "limge", "mge"), null)) {
				// These are keyed by operation id; the value list drops the id, so index 0 is the
				// lot size and 1 to 3 are the quantity, unit and duration factors.
				agRess.put(res.get(0), res.subList(1, res.size()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// holt alle Indikatoren
		Map<String, List<String>> indikatoren = new HashMap<>();
		try {
			for (List<String> ind : this.session.readFromAbasQuery("4:5", "",
					Arrays.asList("id", "ba^id", "ba^druck", "fix", "bshinw"), null)) {
				indikatoren.put(ind.get(0), ind.subList(1, ind.size()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			for (AbSimKdAuDaten ba : kunde2Auftragspos.keySet()) {
				if (this.abortSavingObjects) {
					break;
				}
				List<AbSimKdAuPosDaten> dsList = kunde2Auftragspos.get(ba);
				List<String> ids = new ArrayList<>();
				// When no end-date field is configured, every position is counted as a success
				// without any write.
				if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE").trim().equals("")) {
					for (AbSimKdAuPosDaten kdAuftrag2 : dsList) {
						ids.add(kdAuftrag2.getId());
					}
					for (String item : ids) {
						success++;
						datasourceProgressProvider.incrSuccess();
					}
					continue;
				}
				List<List<SimAbasTransferVariable>> allZeilen = new ArrayList<>();
				List<Integer> positionen = new ArrayList<>();
				List<String> abaIds = new ArrayList<>();
				for (AbSimKdAuPosDaten ds : dsList) {
					long planend = ds.getSimendtermin();
					try {
						// A position without a simulated end (0 or less) is counted as a success;
						// a warning is added only when some field was configured to be written.
						if (planend > 0) {
							List<SimAbasTransferVariable> zeile = new ArrayList<>();
							String vkposende = AppSettings
									.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE")
									.trim();
							if (!vkposende.equals("")) {
								String[] tmp = { vkposende };
								// The configured field lists are split on the first separator
								// found, in the order comma, semicolon, space; mixed separators
								// are not split further.
								if (vkposende.contains(",")) {
									tmp = vkposende.split(",");
								} else if (vkposende.contains(";")) {
									tmp = vkposende.split(";");
								} else if (vkposende.contains(" ")) {
									tmp = vkposende.split(" ");
								}
								for (String field : tmp) {
									zeile.add(new SimAbasTransferVariable(field.trim(),
											dateFormatLong.format(planend)));

									// Writing "apssimterm" also records the value and its change
									// time on the object. PROFESSIONAL licences additionally write
									// that time to "yfpdtsiapsterm".
									if (field.trim().equals("apssimterm")) {
										ds.setApssimterm(planend);
										long now = System.currentTimeMillis();
										ds.setApssimtermLastmodified(now);
										if (this.licType.equals("PROFESSIONAL")) {
											zeile.add(new SimAbasTransferVariable("yfpdtsiapsterm",
													dateFormatLong.format(now)));
										}
									}
								}
							}
							if (AppSettings
									.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK")
									.equals("1")) {
								zeile.add(new SimAbasTransferVariable("apstermok", true));
								ds.setApstermok(true);
							}
							if (zeile.size() > 0) {
								allZeilen.add(zeile);
								abaIds.add(ds.getId());
							}
						} else {
							success++;
							datasourceProgressProvider.incrSuccess();
							if (!AppSettings
									.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE")
									.trim().equals("")
									|| AppSettings.getSetting(
											"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK")
											.equals("1")) {
								datasourceProgressProvider.incrWarning(ds.getId() + " " + AppSettings
										.getSetting("MODUL_LB_WRITEBACK_ERROR_NORESULT"), true, ds.getId());
							}
						}
					} catch (Exception e) {
						datasourceProgressProvider.incrError(ds.getId() + " " + e.getMessage(), true, ds.getId());
					}
				}

				if (abaIds.size() > 0) {
					// This reads the position ids of this order; the index of each id in the
					// result is taken as its row number for the table write below.
					List<List<String>> baPositionen = session.readFromAbasQuery("3:22", "id=" + ba.getId(), null,
							Arrays.asList("id"));
					List<String> abaIdsHelp = new ArrayList<String>();
					// Index der Zeile in allZeilen, die zur aktuellen abaId gehört
					int zeileIndex = 0;
					for (String abaId : abaIds) {
						int nr = 0;
						for (int j = 0; j < baPositionen.size(); j++) {
							if (baPositionen.get(j).get(0).equals(abaId)) {
								// Positions are 1-based, so a match at list index 0 becomes 1, and
								// nr 0 is left to mean "not found".
								nr = j + 1;
								break;
							}
						}
						if (nr > 0) {
							positionen.add(nr);
							abaIdsHelp.add(abaId);
						} else {
							datasourceProgressProvider.incrError(abaId + " not found", true, abaId);
							// Removing the row for an unmatched id and stepping the index back
							// keeps allZeilen aligned with abaIds, so each row stays paired with
							// its own position. Example: abaIds [a,b,c] with b missing leaves rows
							// [a,c] and positions [1,3].
							allZeilen.remove(zeileIndex);
							zeileIndex--;
						}
						zeileIndex++;
					}
					abaIds = abaIdsHelp;
					if (abaIds.size() > 0) {
						session.writeToAbasTableFull("3:1", ba.getId(), positionen, false, allZeilen, null,
								false);
						for (String item : abaIds) {
							success++;
							datasourceProgressProvider.incrSuccess();
						}
					}
				}
			}

			// Modell Fertigungsaufträge Orig
			for (Object ag : mapList) {
				if (this.abortSavingObjects) {
					break;
				}
				if (ag instanceof AbSimAuDaten) {
					if (!SimDatapool.hasDataToWriteDsoPRODPLAN(((AbSimAuDaten) ag).getTyp())) {
						success++;
						datasourceProgressProvider.incrSuccess();
					} else {
						// A FV or BA order whose only operation carries the order's own id has no
						// separate operations to write, so it is counted as a success and skipped.
						if (((AbSimAuDaten) ag).getAgMap().size() == 1
								&& (((AbSimAuDaten) ag).getTyp().equals("FV") || ((AbSimAuDaten) ag).getTyp().equals("BA"))
								&& ((AbSimAuDaten) ag).getAgMap().get(((AbSimAuDaten) ag).getSortedAgs().get(0))
										.getId().equals(((AbSimAuDaten) ag).getId())) {
							success++;
							datasourceProgressProvider.incrSuccess();
							continue;
						}
						// ba^id, ba^druck, fix, bshinw
						List<String> indikator = indikatoren.get(((AbSimAuDaten) ag).getId());

						try {
							String tableString = "4:5";
							boolean ignoreIgnore = false;
							if (!((AbSimAuDaten) ag).getTyp().equals("FV") && !((AbSimAuDaten) ag).getTyp().equals("BA")) {
								tableString = "4:2";
								if (!((AbSimAuDaten) ag).getNrBA().equals("")) {
									ignoreIgnore = true;
								}
							}
							boolean isTermfixSim = false;
							boolean isFixBestellvorgaben = false;
							boolean isplanAPSgeplant = false;
							boolean isDruck = false;
							boolean isGesamtBedarf = false;
							boolean isMengeNichtErreicht = false;
							boolean isEinpieler = false;
							boolean ignorePlanFix = false;

							if (AppSettings
									.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX"
											+ SimDatapool.getDataWriteEndingDsoPRODPLAN(((AbSimAuDaten) ag).getTyp()))
									.equals("1")) {
								isTermfixSim = true;
							}
							if (!((AbSimAuDaten) ag).getTyp().equals("BA")
									&& AppSettings
											.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VFIX"
													+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
															((AbSimAuDaten) ag).getTyp()))
											.equals("1")) {
								isFixBestellvorgaben = true;
							}
							if (AppSettings
									.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT"
											+ SimDatapool.getDataWriteEndingDsoPRODPLAN(((AbSimAuDaten) ag).getTyp()))
									.equals("1")) {
								isplanAPSgeplant = true;
							}
							if (((AbSimAuDaten) ag).getTyp().equals("BA")
									&& AppSettings
											.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_DRUCK"
													+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
															((AbSimAuDaten) ag).getTyp()))
											.equals("1")) {
								isDruck = true;
							}
							if (AppSettings
									.getSetting(
											"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF"
													+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
															((AbSimAuDaten) ag).getTyp()))
									.equals("1")) {
								isGesamtBedarf = true;
							}
							// The first indicator column is taken as a reference; an empty value
							// or "(0,0,0)" means no reference is set.
							if (!isDruck && tableString.equals("4:5") && indikator != null) {
								String ignoreIndikator = indikator.get(0);
								isEinpieler = !ignoreIndikator.equals("(0,0,0)") && !ignoreIndikator.equals("");
								if (isEinpieler) {
									ignorePlanFix = Boolean.parseBoolean(indikator.get(1));
								}
							}

							// The && binds inside the parentheses, so the fix option applies to
							// every type, while the date-fix and planned flags apply only to FV
							// and BA.
							if (!ignoreIgnore && (isFixBestellvorgaben || (isTermfixSim || isplanAPSgeplant)
									&& (((AbSimAuDaten) ag).getTyp().equals("FV")
											|| ((AbSimAuDaten) ag).getTyp().equals("BA")))) {
								List<SimAbasTransferVariable> indikatorBezeichnungen = new ArrayList<SimAbasTransferVariable>();
								if (isTermfixSim
										&& (((AbSimAuDaten) ag).getTyp().equals("FV")
												|| ((AbSimAuDaten) ag).getTyp().equals("BA"))) {
									indikatorBezeichnungen.add(new SimAbasTransferVariable("fixterm", true)); // Termin fix
									((AbSimAuDaten) ag).setTermfix(true);
								}
								if (isplanAPSgeplant
										&& (((AbSimAuDaten) ag).getTyp().equals("FV")
												|| ((AbSimAuDaten) ag).getTyp().equals("BA"))) {
									indikatorBezeichnungen.add(new SimAbasTransferVariable("apsgeplant", true)); // geplant
									((AbSimAuDaten) ag).setApsgeplant(true);
								}
								if (isFixBestellvorgaben && ((AbSimAuDaten) ag).getTyp().equals("FV")) {
									indikatorBezeichnungen.add(new SimAbasTransferVariable("fix", true));
								}
								if (indikatorBezeichnungen.size() > 0) {
									session.writeToAbasTable(tableString, ((AbSimAuDaten) ag).getId(), 1, false,
											indikatorBezeichnungen);
								}
							}

							long agStartGesamt = 0;
							long lastMaschinenende = 0;
							boolean keepIgnore = false;
							boolean allAgIn3 = true;
							Map<String, AbSimAgDaten> parentAgMap = new HashMap<>();
							String lastFullAG = "";
							for (Integer nr : ((AbSimAuDaten) ag).getAgMap().keySet()) {
								AbSimAgDaten ag2 = ((AbSimAuDaten) ag).getAgMap().get(nr);
								if (ag2.getRessList().size() > 0) {
									String parentAG = ag2.getIdOrig();
									if (parentAG.equals("")) {
										parentAG = ag2.getId();
									}
									if (!parentAgMap.containsKey(parentAG)) {
										parentAgMap.put(parentAG, ag2);
									}

									if (lastFullAG.equals("")) {
										lastFullAG = parentAG;
									}
									// Zero means "not yet set", so the first operation always sets
									// the start; the later ones keep the earliest start and the
									// latest end.
									if (agStartGesamt == 0 || ag2.getGesamtStart() < agStartGesamt) {
										agStartGesamt = ag2.getGesamtStart();
									}
									if (ag2.getGesamtEnde() > lastMaschinenende) {
										lastMaschinenende = ag2.getGesamtEnde();
									}
									// A partly reported operation, where open is less than total
									// quantity, makes the start fields get written only where they
									// are still empty in the ERP.
									if (ag2.getOffeneMenge() < ag2.getGesamtMenge()) {
										keepIgnore = true;
									}

								} else {
									allAgIn3 = false;
								}
							}
							// If any operation has no resources, both totals are reset to 0, so
							// neither the end nor the start dates below are written, and a warning
							// is raised further down.
							if (!allAgIn3) {
								lastMaschinenende = 0;
								agStartGesamt = 0;
							}

							boolean fixAlt = false;
							try {
								if (tableString.equals("4:5") && indikator != null) {
									fixAlt = Boolean.parseBoolean(indikator.get(2));
								} else {
									fixAlt = Boolean.parseBoolean(session.readFromAbas(tableString,
											((AbSimAuDaten) ag).getId(), "fix"));
								}
							} catch (Exception e) {
							}

							// Ende
							List<SimAbasTransferVariable> baNeu = new ArrayList<>();

							String termminTag = AppSettings
									.getSetting(
											"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE"
													+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
															((AbSimAuDaten) ag).getTyp()))
									.trim();
							if (!termminTag.equals("") && lastMaschinenende > 0) {
								String[] tmp = { termminTag };
								if (termminTag.contains(",")) {
									tmp = termminTag.split(",");
								} else if (termminTag.contains(";")) {
									tmp = termminTag.split(";");
								} else if (termminTag.contains(" ")) {
									tmp = termminTag.split(" ");
								}
								for (String termminFeld : tmp) {
									if (isGesamtBedarf) {
										String endTerminAlt = session.readFromAbas(tableString,
												((AbSimAuDaten) ag).getId(), termminFeld.trim());
										if (!endTerminAlt.equals("")
												&& lastMaschinenende > SimDate.getTimestamp(endTerminAlt)) {
											isMengeNichtErreicht = true;
										}
									}
									baNeu.add(new SimAbasTransferVariable(termminFeld.trim(),
											dateFormatLong.format(lastMaschinenende)));
								}
							}

							String startTermin = AppSettings
									.getSetting(
											"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART"
													+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
															((AbSimAuDaten) ag).getTyp()))
									.trim();
							if (!startTermin.equals("") && agStartGesamt > 0) {
								String[] tmp = { startTermin };
								if (startTermin.contains(",")) {
									tmp = startTermin.split(",");
								} else if (startTermin.contains(";")) {
									tmp = startTermin.split(";");
								} else if (startTermin.contains(" ")) {
									tmp = startTermin.split(" ");
								}

								for (String startFeld : tmp) {
									// Because && binds tighter than ||, the start is written
									// either when no ignore flag is set, or when the stored field
									// is still empty.
									if (!ignoreIgnore && !keepIgnore
											|| session.readFromAbas(tableString, ((AbSimAuDaten) ag).getId(),
													startFeld.trim()).equals("")) {
										baNeu.add(new SimAbasTransferVariable(startFeld.trim(),
												dateFormatLong.format(agStartGesamt)));
									}
								}
							}
							// The fix flag is cleared only when the order was not fixed before and
							// is not being fixed now.
							if (!ignoreIgnore && !isFixBestellvorgaben && !fixAlt) {
								baNeu.add(new SimAbasTransferVariable("fix", false)); // fix
							}
							if (isMengeNichtErreicht) {
								String bsHinweis = "";
								try {
									if (tableString.equals("4:5") && indikator != null) {
										bsHinweis = indikator.get(3);
									} else {
										bsHinweis = session.readFromAbas(tableString, ((AbSimAuDaten) ag).getId(),
												"bshinw");
									}
								} catch (Exception e) {
								}
								// The hint is only set when none exists yet; "(0)" and "" both
								// count as empty.
								if (bsHinweis.equals("(0)") || bsHinweis.equals("")) {
									baNeu.add(new SimAbasTransferVariable("bshinw", "(71)"));
								}
							}

							if (baNeu.size() > 0) {
								// Orders with a non-empty BA number that are not of type FV or BA
								// go to the reservation table instead of their own table.
								if (ignoreIgnore == false) {
									session.writeToAbasTable(tableString, ((AbSimAuDaten) ag).getId(), 1, false, baNeu);
								} else {
									session.writeToAbasReservation("4:22", ((AbSimAuDaten) ag).getId(), baNeu);
								}
							}

							// Planungsdaten
							if ((((AbSimAuDaten) ag).getTyp().equals("FV") || ((AbSimAuDaten) ag).getTyp().equals("BA"))
									&& !lastFullAG.equals(((AbSimAuDaten) ag).getId())) {
								List<String> agPositionen = sortResList(session.readFromAbasQuery("4:4",
										"vor^id=" + ((AbSimAuDaten) ag).getId(),
										Arrays.asList("id", "ppos", "pos"), null));
								Map<String, Integer> position = new HashMap<>();
								// Table rows are numbered from 1 in the order given by
								// sortResList.
								for (int i = 1; i <= agPositionen.size(); i++) {
									String key = agPositionen.get((i - 1));
									position.put(key, i);
								}
								List<Integer> positionen = new ArrayList<>();
								List<List<SimAbasTransferVariable>> alleZeilen = new ArrayList<>();
								String vorgangAubId = "";
								for (String parentAgId : parentAgMap.keySet()) {
									List<SimAbasTransferVariable> zeile = new ArrayList<>();
									AbSimAgDaten ag2Parent = parentAgMap.get(parentAgId);
									if (ag2Parent.isDoNotWriteback()) {
										continue;
									}
									List<String> agRess2;
									if (ag2Parent.getIdOrig().equals("")) {
										agRess2 = agRess.get(ag2Parent.getId());
									} else {
										agRess2 = agRess.get(ag2Parent.getIdOrig());
									}

									// Ende
									String endTermin = AppSettings
											.getSetting(
													"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE"
															+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
																	((AbSimAuDaten) ag).getTyp()))
											.trim();
									if (!endTermin.equals("")) {
										String[] tmp = { endTermin };
										if (endTermin.contains(",")) {
											tmp = endTermin.split(",");
										} else if (endTermin.contains(";")) {
											tmp = endTermin.split(";");
										} else if (endTermin.contains(" ")) {
											tmp = endTermin.split(" ");
										}
										String endeWert = "";
										if (ag2Parent.getIdOrig().equals("")) {
											endeWert = dateFormatLong.format(ag2Parent.getGesamtEndeOhneTL());
										} else {
											long agSplitEnde = ag2Parent.getGesamtEndeOhneTL();
											// For a split operation the end is the latest end
											// across its parent and all its split children, and
											// the start is the earliest start.
											List<AbSimAgDaten> splitAgs = AbSimAgDaten.getParentToChildAgSplitMap().get(ag2Parent.getIdOrig());
											for (AbSimAgDaten splitAgDaten : splitAgs) {
												if (splitAgDaten.getGesamtEndeOhneTL() > agSplitEnde) {
													agSplitEnde = splitAgDaten.getGesamtEndeOhneTL();
												}
											}
											endeWert = dateFormatLong.format(agSplitEnde);
										}
										if (!endeWert.equals("")) {
											for (String item : tmp) {
												zeile.add(new SimAbasTransferVariable(item.trim(), endeWert)); // ende
											}

											if (AppSettings
													.getSetting(
															"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES"
																	+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
																			((AbSimAuDaten) ag).getTyp()))
													.equals("1")) {
												long startWert = 0;
												if (ag2Parent.getIdOrig().equals("")) {
													if (ag2Parent.getGesamtStart() > 0) {
														startWert = ag2Parent.getGesamtStart();
													}
												} else {
													long agSplitStart = ag2Parent.getGesamtStart();
													List<AbSimAgDaten> splitAgs = AbSimAgDaten.getParentToChildAgSplitMap().get(ag2Parent.getIdOrig());
													for (AbSimAgDaten splitAgDaten : splitAgs) {
														if (splitAgDaten.getGesamtStart() < agSplitStart) {
															agSplitStart = splitAgDaten.getGesamtStart();
														}
													}
													if (agSplitStart > 0) {
														startWert = agSplitStart;
													}
												}
												if (startWert > 0) {
													String idUse = ag2Parent.getId();
													if (!ag2Parent.getIdOrig().equals("")) {
														idUse = ag2Parent.getIdOrig();
													}
													writeMaterialdates(ag2Parent.getAgAuftrag().getId(), idUse, tmp, startWert, ppid);
												}
											}
										}
									}

									// Start
									String startTag = AppSettings
											.getSetting(
													"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART"
															+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
																	((AbSimAuDaten) ag).getTyp()))
											.trim();
									if (!startTag.equals("")) {
										String[] tmp = { startTag };
										if (startTag.contains(",")) {
											tmp = startTag.split(",");
										} else if (startTag.contains(";")) {
											tmp = startTag.split(";");
										} else if (startTag.contains(" ")) {
											tmp = startTag.split(" ");
										}
										String startWert = "";
										if (ag2Parent.getIdOrig().equals("")) {
											startWert = dateFormatLong.format(ag2Parent.getGesamtStart());
										} else {
											long agSplitStart = ag2Parent.getGesamtStart();
											List<AbSimAgDaten> splitAgs = AbSimAgDaten.getParentToChildAgSplitMap().get(ag2Parent.getIdOrig());
											for (AbSimAgDaten splitAgDaten : splitAgs) {
												if (splitAgDaten.getGesamtStart() < agSplitStart) {
													agSplitStart = splitAgDaten.getGesamtStart();
												}
											}
											startWert = dateFormatLong.format(agSplitStart);
										}
										for (String item : tmp) {
											zeile.add(new SimAbasTransferVariable(item.trim(), startWert)); // start
										}
									}

									// Hauptmaschinengruppe
									String arbeitsvorgang = AppSettings
											.getSetting(
													"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR"
															+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
																	((AbSimAuDaten) ag).getTyp()))
											.trim();
									String mgrId = "";
									AbSimRSDaten mgr = ag2Parent.getHauptmaschinengruppe();
									if (mgr != null) {
										mgrId = mgr.getId();
									}
									if (arbeitsvorgang != null && !arbeitsvorgang.equals("") && !mgrId.equals("")
											&& mgrId.endsWith(",8,0)")) {
										String[] tmp = { arbeitsvorgang };
										if (arbeitsvorgang.contains(",")) {
											tmp = arbeitsvorgang.split(",");
										} else if (arbeitsvorgang.contains(";")) {
											tmp = arbeitsvorgang.split(";");
										} else if (arbeitsvorgang.contains(" ")) {
											tmp = arbeitsvorgang.split(" ");
										}
										for (String item : tmp) {
											zeile.add(new SimAbasTransferVariable(item.trim(), mgrId));
										}
									}

									// Zusatzmaschinengruppe
									String arbeitsvorgang3 = "";
									String mgrId3 = "";
									mgr = ag2Parent.getZusatzmaschinengruppe();
									if (mgr != null) {
										mgrId3 = mgr.getId();
									}
									arbeitsvorgang3 = AppSettings.getSetting(
											"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR"
											+ SimDatapool.getDataWriteEndingDsoPRODPLAN(((AbSimAuDaten) ag).getTyp())).trim();
									if (arbeitsvorgang3 != null && !arbeitsvorgang3.equals("") && !mgrId3.equals("") && mgrId3.endsWith(",8,0)")) {
										String[] tmp = { arbeitsvorgang3 };
										if (arbeitsvorgang3.contains(",")) {
											tmp = arbeitsvorgang3.split(",");
										} else if (arbeitsvorgang3.contains(";")) {
											tmp = arbeitsvorgang3.split(";");
										} else if (arbeitsvorgang3.contains(" ")) {
											tmp = arbeitsvorgang3.split(" ");
										}
										for (String item : tmp) {
											zeile.add(new SimAbasTransferVariable(item.trim(), mgrId3));
										}
									}

									// erste Ressource der Art FM
									String arbeitsvorgang2 = AppSettings.getSetting(
													"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM"
															+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
																	((AbSimAuDaten) ag).getTyp()))
											.trim();
									if (arbeitsvorgang2 != null && !arbeitsvorgang2.equals("")) {
										String mgrId2 = "";
										for (AbSimRSDaten r : ag2Parent.getRessList()) {
											if (r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
												mgrId2 = r.getId();
												break;
											}
										}
										String[] tmp = { arbeitsvorgang2 };
										if (arbeitsvorgang2.contains(",")) {
											tmp = arbeitsvorgang2.split(",");
										} else if (arbeitsvorgang2.contains(";")) {
											tmp = arbeitsvorgang2.split(";");
										} else if (arbeitsvorgang2.contains(" ")) {
											tmp = arbeitsvorgang2.split(" ");
										}
										for (String item : tmp) {
											zeile.add(new SimAbasTransferVariable(item.trim(), mgrId2));
										}
									}

									// Rüstzeit
									String termineTag = AppSettings
											.getSetting(
													"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR"
															+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
																	((AbSimAuDaten) ag).getTyp()))
											.trim();
									if (termineTag != null && !termineTag.equals("")
											&& ag2Parent.getBdeStart() == 0) {

										float los = 1;
										if (agRess2 != null) {
											try {
												los = Float.parseFloat(agRess2.get(0));
											} catch (Exception e) {
											}
										}
										// A lot size of 0 or one that won't parse falls back to 1,
										// so the division below never divides by zero.
										if (los == 0) {
											los = 1;
										}

										float ruest = 0;
										if (ag2Parent.getIdOrig().equals("")) {
											ruest = ag2Parent.getRuest() / los;
										} else {
											for (AbSimAgDaten splitAgDaten : AbSimAgDaten.getParentToChildAgSplitMap().get(ag2Parent.getIdOrig())) {
												ruest = ruest + (splitAgDaten.getRuest() / los);
											}
										}
										// auf zwei Nachkommastellen abschneiden
										ruest = (float) ((int) (ruest * 100) / 100.0);
										String[] tmp = { termineTag };
										if (termineTag.contains(",")) {
											tmp = termineTag.split(",");
										} else if (termineTag.contains(";")) {
											tmp = termineTag.split(";");
										} else if (termineTag.contains(" ")) {
											tmp = termineTag.split(" ");
										}
										for (String item : tmp) {
											zeile.add(new SimAbasTransferVariable(item.trim(),
													String.valueOf(ruest).replace(".", ",")));
										}
									}

									String termineTag2 = AppSettings
											.getSetting(
													"V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE"
															+ SimDatapool.getDataWriteEndingDsoPRODPLAN(
																	((AbSimAuDaten) ag).getTyp()))
											.trim();
									if (termineTag2 != null && !termineTag2.equals("")
											&& ag2Parent.getBdeStart() == 0) {
										float menge = 1;
										float mge = 1;
										float dauer = 1;

										if (agRess2 != null) {
											try {
												menge = Float.parseFloat(agRess2.get(1));
												mge = Float.parseFloat(agRess2.get(2));
												dauer = Float.parseFloat(agRess2.get(3));
											} catch (Exception e) {
											}
										}
										// Each factor that is non-positive or can't be parsed is
										// forced to 1; only the open quantity can still make the
										// divisor zero.
										if (menge <= 0) {
											menge = 1;
										}
										if (mge <= 0) {
											mge = 1;
										}
										if (dauer <= 0) {
											dauer = 1;
										}

										float betr = 0;
										if (ag2Parent.getIdOrig().equals("")) {
											// This is the operation time without setup per unit:
											// (open time - setup) * duration / (quantity * unit
											// factor * open quantity). Example: (100 - 20) * 1 /
											// (1 * 1 * 4) = 20.
											betr = (ag2Parent.getOffeneZeit() - ag2Parent.getRuest()) * dauer
													/ (menge * mge * ag2Parent.getOffeneMenge());
										} else {
											for (AbSimAgDaten splitAgDaten : AbSimAgDaten.getParentToChildAgSplitMap().get(ag2Parent.getIdOrig())) {
												betr = betr + ((splitAgDaten.getOffeneZeit()
														- splitAgDaten.getRuest()) * dauer
														/ (menge * mge * splitAgDaten.getOffeneMenge()));
											}
										}
										// auf zwei Nachkommastellen abschneiden
										betr = (float) ((int) (betr * 100) / 100.0);
										String[] tmp = { termineTag2 };
										if (termineTag2.contains(",")) {
											tmp = termineTag2.split(",");
										} else if (termineTag2.contains(";")) {
											tmp = termineTag2.split(";");
										} else if (termineTag2.contains(" ")) {
											tmp = termineTag2.split(" ");
										}
										for (String item : tmp) {
											zeile.add(new SimAbasTransferVariable(item.trim(),
													String.valueOf(betr).replace(".", ",")));
										}
									}

									// Schreiben
									if (zeile.size() > 0 && position.containsKey(parentAgId)) {
										positionen.add(position.get(parentAgId));
										alleZeilen.add(zeile);
										if (vorgangAubId.equals("")) {
											vorgangAubId = parentAgId;
										}
									}
								}

								if (alleZeilen.size() > 0) {
									session.writeToAbasTableFull("4:4", vorgangAubId, positionen, false, alleZeilen, null, false);
								}
							}

							// The print flag is cleared only for orders that have a reference, are
							// not printing, and whose reference is not plan-fixed.
							if (isEinpieler && !isDruck && !ignorePlanFix) {
								session.writeToAbasHead("9:1", ((AbSimAuDaten) ag).getIdBA(), "druck", false); // print
							}

							success++;
							datasourceProgressProvider.incrSuccess();
							if (!allAgIn3 && (!startTermin.equals("") || !termminTag.equals(""))) {
								datasourceProgressProvider.incrWarning(((AbSimAuDaten) ag).getId() + " "
										+ AppSettings.getSetting("MODUL_LB_WRITEBACK_ERROR_NORESULT"), true,
										((AbSimAuDaten) ag).getId());
							}

							((AbSimAuDaten) ag).setProdplanWritten(true);
						} catch (Exception e) {
							e.printStackTrace();
							datasourceProgressProvider.incrError(
									((AbSimAuDaten) ag).getId() + " " + e.getMessage(), true,
									((AbSimAuDaten) ag).getId());
						}
					}
				}
			}

			// SimModell
			if (!ppidTmp.equals("") && !this.abortSavingObjects) {
				// The operations of each order are sorted by start before the model update, which
				// receives them in that order.
				SimAgComparatorStart compStart = new SimAgComparatorStart(true);
				for (List<AbSimAgDaten> agListComp : agAuftrag.values()) {
					Collections.sort(agListComp, compStart);
				}

				SimModellObjectHeadData modelObject = updateNewModell(ppid, ppidTmp, agAuftrag,
						datasourceProgressProvider, planFvOnly, agWriteBacklist);

				// The abort flag is checked again between steps, so an abort stops the remaining
				// model writes.
				if (!this.abortSavingObjects) {
					updateNewModellFvTermine(ppid, ppidTmp, agAuftrag, datasourceProgressProvider, modelObject);
				}

				if (!this.abortSavingObjects) {
					// Planerdaten
					String plannerTempDb = AppSettings.getSetting("TEMP_DATASOURCE_COMMAND_PRODPLAN_MODEL_PLANERDATEN_DB");
					String plannerTempGroup = AppSettings
							.getSetting("TEMP_DATASOURCE_COMMAND_PRODPLAN_MODEL_PLANERDATEN_GROUP");
					if (plannerTempDb != null && plannerTempGroup != null) {
						updatePlanerdaten(plannerTempDb, plannerTempGroup, modelObject, ppid,
								datasourceProgressProvider);
					}
				}
			}
		} catch (Exception e) {
			SimLoggingManager.logErrors("DatasourceConnector_abas updateAllProdplan:", e);
		}
		datasourceProgressProvider.setRunning(false);
		return success;
	}

	/**
	 * Uploads every file in the data directory whose name contains "." + pid as planner data. This
	 * happens only when the check flag is set and no planner record for the pid exists yet, which
	 * prevents a second write. When the data area lookup fails, the exception is swallowed and
	 * writing proceeds. Each file counts as one success or one error in the progress provider.
	 * When nothing is written, every file still counts as a success.
	 */
	private void updatePlanerdaten(String datenbereich, String gruppe, SimModellObjectHeadData modellObjectHeadData, String pid, DatasourceProgressProvider progressProvider) {
		String vartabPlanerdaten = datenbereich + ":" + gruppe;
		boolean writePlanerdaten = updatePlanerdatenChecked;
		// Nachschauen, ob für die pid bereits Planerdaten vorhanden sind
		if (writePlanerdaten) {
			try {
				String searchQuery = "ypid=" + pid;
				List<String>valuesToRetrieve = Arrays.asList(new String[] {"id"});
				List<List<String>> searchResult = session.readFromAbasQuery (vartabPlanerdaten, searchQuery, valuesToRetrieve, null);
				if (searchResult.size() > 0) {
					// Wenn Daten bereits vorhanden, dürfen nicht noch einmal geschrieben werden.
					writePlanerdaten = false;
				}
			} catch (Exception e) {
				;
			}
		}
		// listFiles returns null if the directory cannot be read, and the loops below would then
		// throw.
		File[] files = new File(AppSettings.getSetting("V_C_VMODUL_DATAPATH")).listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.contains("." + pid);
			}
		});
		// A file is split into several head records of up to maxRows lines each, numbered by
		// yiseqnr starting at 1.
		int maxRows=50000;
		
		if (writePlanerdaten) {
			for (File file : files) {
				try {
					int seqNo = 1;
					
					String recordId = "";
					List<SimAbasTransferVariable> abasObjectVariablesHead = new ArrayList<SimAbasTransferVariable>();
					
					abasObjectVariablesHead.add(new SimAbasTransferVariable("ypid", pid));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("ytmodell", modellObjectHeadData.getId()));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("ytfilename", file.getName()));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("such", modellObjectHeadData.getSuch()));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("yiseqnr", Integer.valueOf(seqNo)));
					
					recordId = session.createInAbas (vartabPlanerdaten, abasObjectVariablesHead);
					
					// The first record is kept so the ybuwritetoshare flag is set only on it,
					// after all parts are written.
					String headRecordId = recordId;
							
					InputStreamReader isr 		= null;
					BufferedReader br 			= null;
			
					FileInputStream fi = new FileInputStream(file.getAbsolutePath());
					if (fi!=null) {
						isr = new InputStreamReader(fi, "UTF8");
					}
					if (isr!=null) {
						br = new BufferedReader(isr);
					}
					if (br!=null) {
			      String line = "";
			      int lineNo = 0;
			      List<Integer> tableRecordNo = new ArrayList<Integer>();
						List<List<SimAbasTransferVariable>> tableObjectVariables = new ArrayList<List<SimAbasTransferVariable>>();
			      while ((line = br.readLine()) != null) {
			      	lineNo++;
			      	// Whenever lineNo reaches maxRows, the rows collected so far are flushed to
			      	// the current record and a new head record is created. lineNo is reset to 1 so
			      	// the triggering line becomes row 1 of the new record.
			      	if (lineNo%maxRows == 0) {
			      		// Alle n Zeilen in die Tabelle schreiben
			      		session.writeToAbasTableFull (vartabPlanerdaten, recordId, tableRecordNo, true, tableObjectVariables, "", false);
			      		// Neuen Datensatz für die nächsten maxRows Zeilen anlegen
			      		tableRecordNo = new ArrayList<Integer>();
								tableObjectVariables = new ArrayList<List<SimAbasTransferVariable>>();
								seqNo++;
								
								List<SimAbasTransferVariable> abasObjectVariablesHeadTemp = new ArrayList<SimAbasTransferVariable>();
								
								abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("ypid", pid));
								abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("ytmodell", modellObjectHeadData.getId()));
								abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("ytfilename", file.getName()));
								abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("such", modellObjectHeadData.getSuch()));
								abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("yiseqnr", Integer.valueOf(seqNo)));
								
								recordId = session.createInAbas (vartabPlanerdaten, abasObjectVariablesHeadTemp);

								lineNo = 1;
			      	}
			      	
			      	tableRecordNo.add(Integer.valueOf(lineNo));
							List<SimAbasTransferVariable> tableObjectVariable = new ArrayList<SimAbasTransferVariable>();
							tableObjectVariable.add(new SimAbasTransferVariable("yttline", line));
							tableObjectVariables.add(tableObjectVariable);
			      }
			      
			      session.writeToAbasTableFull (vartabPlanerdaten, recordId, tableRecordNo, true, tableObjectVariables, "", false);
			      
			      List<SimAbasTransferVariable> abasObjectVariablesHeadTemp = new ArrayList<SimAbasTransferVariable>();
						abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("ybuwritetoshare", "1"));
			      session.writeToAbasHead(vartabPlanerdaten, headRecordId, abasObjectVariablesHeadTemp);

			      // The reader is closed only on success. If an exception occurs, the stream stays
			      // open.
			      br.close();
			      progressProvider.incrSuccess();
					}
				} catch (Exception generalException) {
					progressProvider.incrError(file.getName() + " " + generalException.getMessage(), true, "");
				}  
			}
		} else {
			for (File file : files) {
				progressProvider.incrSuccess();
			}
		}
	}
	
	/**
	 * Orders record ids along the predecessor/successor chain. Each row holds id, predecessor and
	 * successor, and "" or "(0.0.0)" means no link. For example, rows A(pred -, succ B), C(pred B,
	 * succ -) and B(pred A, succ C) give A, B, C. If the chain breaks, meaning the next id is "",
	 * the query order is returned unchanged. At most size() ids are emitted, so a cycle cannot
	 * loop forever.
	 */
	private List<String> sortResList(List<List<String>> readFromAbasQuery) {
		List<String> res = new ArrayList<String>();
		
		if (readFromAbasQuery.size() >= 2) {
			
			Map<String,String> nrPredecessors = new HashMap<String,String> ();
			Map<String,String> nrSuccessors = new HashMap<String,String> ();

			for (List<String> rowVars:readFromAbasQuery) {
				String recordId = rowVars.get(0);
				String nrPredecessor = rowVars.get(1);
				String nrSuccessor = rowVars.get(2);					
				nrPredecessors.put(recordId, nrPredecessor);
				nrSuccessors.put(recordId, nrSuccessor);
			}				
			
			String actualNr = "";
			List<String> firstNrs = new ArrayList<String>();
			List<String> nrWithoutSuccessor = new ArrayList<String>();
			
			for (List<String> rowVars:readFromAbasQuery) {
				String recordId = rowVars.get(0);
				String nrPredecessor = rowVars.get(1);
				String nrSuccessor = rowVars.get(2);
				
				// A row without a predecessor becomes the start. If several rows have none, the
				// last one seen wins.
				if (nrPredecessor.equals("") || nrPredecessor.equals("(0.0.0)")) {
					actualNr = recordId;
				} else {
  				// A predecessor that is not in the result set also marks a chain start, used when
  				// no real start exists.
  				if (!nrPredecessors.containsKey(nrPredecessor)) {
  					firstNrs.add(recordId);
					}
				}
				if (!nrSuccessor.equals("") && !nrSuccessor.equals("(0.0.0)")) {
  				// A successor outside the result set ends this chain here, and the walk jumps to
  				// the next collected start.
  				if (!nrSuccessors.containsKey(nrSuccessor)) {
  					nrWithoutSuccessor.add(recordId);
  				}
				}
			}
			
			if (actualNr.equals("")) {
				if (!firstNrs.isEmpty()) {
					actualNr = firstNrs.get(0);
					firstNrs.remove(0);
  			}
			}
			
			// Maximale Anzahl möglicher Durchläufe. Sonst kann evtl. eine Endlos-Loop entstehen, wenn
			// abas nicht richtig vernetzt ist und es evtl. keine ersten Knoten mehr zum durchlaufen gibt.
			int loopRun = readFromAbasQuery.size();
			
			while (true) {
				if (actualNr.equals("")) {
					// Kette unterbrochen: Reihenfolge der Abfrage unverändert zurückgeben
					res.clear();
					for (List<String> rowVars:readFromAbasQuery) {
						res.add(rowVars.get(0));
					}
					return res;
				}
				
				res.add(actualNr);

				// Wenn maximal mögliche Anzahl Schleifendurchgänge erreicht ist, den endlos while loop verlassen
				if (--loopRun==0) {
					break;
				}
				
				String nextFoundNr = "";
				// Prüfen, ob die Successor vorhanden sind, wenn es keine gibt, dann den nächsten ersten Knoten verwenden
				if (nrWithoutSuccessor.contains(actualNr)) {
					if (!firstNrs.isEmpty()) {
						nextFoundNr = firstNrs.get(0);
						firstNrs.remove(0);
							
	  			}
					actualNr = nextFoundNr;
				} else {
					// Den nächsten Knoten aus dem aktuellen Knoten bestimmen
					actualNr = nrSuccessors.get(actualNr);
				}
			}
			
		} else {
			// With fewer than two rows there is nothing to order, and the query order is kept.
			for (List<String> rowVars:readFromAbasQuery) {
				String recordId = rowVars.get(0);
				res.add(recordId);	
			}
		}
		return res;
	}

	/**
	 * Finds or creates the simulation model for pid and writes one table row per order into it.
	 * When no model exists, a copy of the model for modellPid is tried first and a fresh create is
	 * the fallback. Returns the head data with an empty id when nothing could be created.
	 */
	private SimModellObjectHeadData updateNewModell(String pid, String modellPid, Map<AbSimAuDaten, List<AbSimAgDaten> > auDatenMap, DatasourceProgressProvider progressProvider, boolean bHft, List<AbSimAuDaten> savedFvAuDaten) {
		// String recordId leer -> Datensatz anlegen, bei einem nicht leeren recordId
		// das bestehende Modell aktualisieren
		String recordId = "";
		String such = "";
		long dateInLong = 0;
		String ybzeich = "";
		String ysadid = "";

		dateInLong = System.currentTimeMillis();

		// The search word has the form "R" + dd.mm.yy-hh:min, for example R05.03.24-14:7 if
		// SimDate does not zero-pad. Two models saved in the same minute get the same such value.
		such = "R" + SimDate.getDd(dateInLong) + "." + SimDate.getMm(dateInLong) + "." + SimDate.getYyyy(dateInLong).substring(SimDate.getYyyy(dateInLong).length()-2) + "-" + SimDate.getHours(dateInLong) + ":" + SimDate.getMinutes(dateInLong);
		String name = "";
		
	  if (SimBasic.getActualDataset ("V") != null) {
			String filePath = new File(SimBasic.getActualDataset ("V").getPfad()).getParent() + System.getProperty ("file.separator") + "Allsim" + System.getProperty ("file.separator");
			name = filePath + "termin.dat." + pid;
		}

		String vartab = "";
		
	  String disponentId = "";
	  String abteilungId = "";
	  boolean bHft_startsearch = false;
	  boolean bReadDisponentAbteilung = false;
	  
		List<String> auDatenIds = new ArrayList<String>();
		for (AbSimAuDaten auDaten:auDatenMap.keySet()) { 
			auDatenIds.add(auDaten.getId());
		}

		// Modell Termine eintragen
		try {
			try {
		    
				vartab = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB") + ":" + AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP");
				
				String searchQuery = "ypid=" + pid;
				List<String>valuesToRetrieve = Arrays.asList(new String[] {"id"});
				List<List<String>> readSimCenterPlanModel = session.readFromAbasQuery (vartab, searchQuery, valuesToRetrieve, null);
				
				if (readSimCenterPlanModel.size() > 0) {
					recordId = readSimCenterPlanModel.get(0).get(0);
				}

				if (recordId.equals("") && !abortSavingObjects) {

					List<SimAbasTransferVariable> abasObjectVariablesHead = new ArrayList<SimAbasTransferVariable>();
					
					abasObjectVariablesHead.add(new SimAbasTransferVariable("such", such));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("name", name));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("ypid", pid));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("yerfdat", dateFormatShort.format(dateInLong)));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("yzeit", SimDate.getHours(dateInLong) + ":" + SimDate.getMinutes(dateInLong)));
					abasObjectVariablesHead.add(new SimAbasTransferVariable("ysimu", "FP"));
	        	
					if (!getConnUser().equals("")) {
						abasObjectVariablesHead.add(new SimAbasTransferVariable("ybzeich", getConnUser()));
					}
		    	  
					List<SimAbasTransferVariable> freeTextsTab = getModelFreeTexts(pid);
					String getPiDQuery = "ypid=" + modellPid;
					readSimCenterPlanModel = session.readFromAbasQuery (vartab, getPiDQuery, valuesToRetrieve, null);
					if (readSimCenterPlanModel.size() > 0) {
						recordId = readSimCenterPlanModel.get(0).get(0);
						try {
							recordId = session.copyInAbas (vartab, recordId, abasObjectVariablesHead, freeTextsTab);
						} catch (Exception res) {
							res.printStackTrace();
							SimLoggingManager.logErrors("DatasourceConnector_abas  updateModellFvTermine ", res);
						}
					}
					// This is also reached when copying failed. Disponent and Abteilung are
					// written only on a fresh create, not on a copy.
					if (recordId.equals("")) {
						try {
							recordId = session.createInAbas (vartab, abasObjectVariablesHead, freeTextsTab);
						} catch (Exception res) {
							res.printStackTrace();
							SimLoggingManager.logErrors("DatasourceConnector_abas  updateModellFvTermine ", res);
						}
					  try {
					    
							List<SimAbasTransferVariable> abasObjectVariablesHeadTemp = new ArrayList<SimAbasTransferVariable>();
							
							abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("ydisponent", getDisponent(auDatenMap.keySet())));
							abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("ypabtlg", getAbteilung(auDatenMap.keySet())));
							session.writeToAbasHead(vartab, recordId, abasObjectVariablesHeadTemp);

						} catch (Exception tryEx) {
							;
						}
					}
				}
				
				if (!recordId.equals("") && !abortSavingObjects) {
					List<String>valuesToRetrieveTemp = Arrays.asList(new String[] {"ybzeich", "ysad"});
					List<String> readSimCenterPlanModelTemp = session.readFromAbas(vartab, recordId, valuesToRetrieveTemp);
					ybzeich = readSimCenterPlanModelTemp.get(0);
					ysadid = readSimCenterPlanModelTemp.get(1);

					// The HFT flag is set only if the caller requests it and the setting is "1".
					// Other HFT models are then reset further below.
					if (bHft && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT").equals("1")) {
						
						List<SimAbasTransferVariable> abasObjectVariablesHeadTemp = new ArrayList<SimAbasTransferVariable>();
						
						// Dann ist das Modell der HFT
						abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("yhftpl", Boolean.valueOf(true)));
						abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("yhftplvon", dateFormatShort.format(dateInLong)));
						String hftGltBis = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT_GLTBIS");
						long dateInlongHft = getHftGltBis(dateInLong, hftGltBis);
						abasObjectVariablesHeadTemp.add(new SimAbasTransferVariable("yhftplbis", dateFormatShort.format(dateInlongHft)));
						
						session.writeToAbasHead(vartab, recordId, abasObjectVariablesHeadTemp);

					  try {
							List<String> valuesToRetrieveHftTemp = Arrays.asList(new String[] {"ydisponent^id", "ypabtlg^id"});
					  	List<String> readSimModellPlanModelTemp = session.readFromAbas(vartab, recordId, valuesToRetrieveHftTemp);
					  	disponentId = readSimModellPlanModelTemp.get(0);
					  	abteilungId = readSimModellPlanModelTemp.get(1);
					  	// Without a successful read, the reset below is not narrowed to the same
					  	// disponent and Abteilung, and it clears the flag on every other HFT
					  	// model.
					  	bReadDisponentAbteilung = true;
					  } catch (Exception tryEx2) {
					  	;
					  }
					  bHft_startsearch = true;
					}

					List<Integer> tableRecordNo = new ArrayList<Integer>();
					List<List<SimAbasTransferVariable>> tableObjectVariables = new ArrayList<List<SimAbasTransferVariable>>();
					int counter = 1;
		
					for (AbSimAuDaten auDaten:auDatenMap.keySet()) { 
						String simrefid					= auDaten.getId();
						long simrefauende    		= auDaten.getAuEnde();
						long simrefmaxende   		= auDaten.getSimRefEnde();
					  int simprio = auDaten.getSimprio();

						List<SimAbasTransferVariable> tableObjectVariable = new ArrayList<SimAbasTransferVariable>();
						
						tableObjectVariable.add(new SimAbasTransferVariable("ytpid", pid));
						tableObjectVariable.add(new SimAbasTransferVariable("yfv", simrefid));
						long simrefauende_fl = simrefauende;
						long simrefauanfang_fl = auDaten.getAuStart();

						if (simrefauanfang_fl > 0) {
							tableObjectVariable.add(new SimAbasTransferVariable("ystart", dateFormatLong.format(simrefauanfang_fl)));
						}
						if (simrefauende_fl > 0) {
							tableObjectVariable.add(new SimAbasTransferVariable("yende", dateFormatLong.format(simrefauende_fl)));
						}
						if (simrefmaxende > 0) {
							tableObjectVariable.add(new SimAbasTransferVariable("ylterm", dateFormatLong.format(simrefmaxende)));
						}
						tableObjectVariable.add(new SimAbasTransferVariable("yprio", Integer.valueOf(simprio)));
						String writeCustomAufFieldsModellFvTermine = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLFVTERMINE");
						if (writeCustomAufFieldsModellFvTermine!=null && !writeCustomAufFieldsModellFvTermine.trim().equals("")) {
							// The setting has the form field#dateformat. The part after # is
							// optional and makes the free text be reparsed as a date.
							String isYpfreifield = writeCustomAufFieldsModellFvTermine.split("#")[0];
							
							String varValue = auDaten.getFreitext();
							// Wenn nach # ein Datumsformat angegeben ist, den Freitext als Datum interpretieren
							// und im langen Datumsformat nach Abas schreiben
							if (!varValue.equals("") && writeCustomAufFieldsModellFvTermine.split("#").length>1) {
								String dateFormatString = writeCustomAufFieldsModellFvTermine.split("#")[1];
								Date freitextDate = new SimpleDateFormat(dateFormatString).parse(varValue);
								varValue = dateFormatLong.format(freitextDate);
							}
							tableObjectVariable.add(new SimAbasTransferVariable("yfield", varValue));
						}
						tableObjectVariables.add(tableObjectVariable);
						
						tableRecordNo.add(Integer.valueOf(counter));
						counter++;
					}
					
					if (!abortSavingObjects) {
						try {
							session.writeToAbasTableFull (vartab, recordId, tableRecordNo, true, tableObjectVariables, null, true);
							// Only rows beyond the count of already saved orders are counted as
							// successes, so saved ones are not counted twice.
							for (int i = 1; i<counter; i++) {
								if (i > savedFvAuDaten.size()) {
									progressProvider.incrSuccess();
								}
							}
						} catch (Exception res) {
							res.printStackTrace();
						}
					}
				}
			} catch (Exception res) {
			  JOptionPane.showMessageDialog(null, res.getMessage(), "create/copy simulation model zdb", JOptionPane.ERROR_MESSAGE);
				res.printStackTrace();
			}
				
	  	// When the model is missing, one summary error is reported, followed by one error for each
	  	// order so the progress totals still add up.
	  	if (recordId.equals("") && !abortSavingObjects) {
	      progressProvider.incrError("talrarel Modell " + modellPid + " in vartab " + vartab + " not found.", false, "");
	      for (String auId:auDatenIds) {
        	progressProvider.incrError("", true, "");
        }
	  	}
	  	
			// Bei den übrigen HFT-Modellen (ggf. mit gleichem Disponenten und gleicher Abteilung) das HFT-Kennzeichen zurücksetzen
	  	if (bHft_startsearch && !abortSavingObjects) {
		  	try {
					String searchQuery = "ypid<>" + pid + ";yhftpl=1";
					if (bReadDisponentAbteilung) {
						// "(0,0,0)" stands for no reference and is replaced by the query form for
						// an empty field.
						if (disponentId.equals("(0,0,0)")) {
							disponentId = "=`";
						}
						if (abteilungId.equals("(0,0,0)")) {
							abteilungId = "=`";
						}
						searchQuery = searchQuery + ";ydisponent=" + disponentId + ";ypabtlg=" + abteilungId;
					}
					
					List<String>valuesToRetrieve = Arrays.asList(new String[] {"id"});
					List<List<String>> searchResult = session.readFromAbasQuery (vartab, searchQuery, valuesToRetrieve, null);

					for (List<String> rowVar:searchResult) {
						String hftRecordId = rowVar.get(0);
			  		session.writeToAbasHead(vartab, hftRecordId, "yhftpl", Boolean.valueOf(false));
					}
		  	} catch (Exception beforeEx) {
		  		;
		  	}
	  	}
		} catch (Exception res) {
			res.printStackTrace();
			SimLoggingManager.logErrors("DatasourceConnector_abas updateModellFvTermine ", res);
		}
		return (new SimModellObjectHeadData(recordId, such, dateInLong, ybzeich, ysadid));
	}
	
	/**
	 * Returns the single disponent id shared by all FV and BA orders. If they differ, or there are
	 * no such orders, it returns "(0,0,0)". A missing disponent counts as its own value "(0,0,0)".
	 */
	private String getDisponent(Set<AbSimAuDaten> keySet) {
		List<String>disponentIds = new ArrayList<String>();
		for (AbSimAuDaten auDaten:keySet) {
			if (auDaten.getTyp().equals("FV") || auDaten.getTyp().equals("BA")) {
				String disponentId = "(0,0,0)";
				if (auDaten.getDisponent()!=null) {
					disponentId = auDaten.getDisponent().getId();
				}
				if (!disponentIds.contains(disponentId)) {
					disponentIds.add(disponentId);
				}
			}
		}
		if (disponentIds.size()==1) {
			return disponentIds.get(0);
		} else {
		  return "(0,0,0)";
		}
	}

	/**
	 * Works the same way as getDisponent, but for the Abteilung.
	 */
	private String getAbteilung(Set<AbSimAuDaten> keySet) {
		List<String>abteilungIds = new ArrayList<String>();
		for (AbSimAuDaten auDaten:keySet) {
			if (auDaten.getTyp().equals("FV") || auDaten.getTyp().equals("BA")) {
				String abteilungId = "(0,0,0)";
				if (auDaten.getAbteilung()!=null) {
					abteilungId = auDaten.getAbteilung().getId();
				}
				if (!abteilungIds.contains(abteilungId)) {
					abteilungIds.add(abteilungId);
				}
			}
		}
		if (abteilungIds.size()==1) {
			return abteilungIds.get(0);
		} else {
		  return "(0,0,0)";
		}
	}

  /**
   * Returns the end date of the HFT validity period, never earlier than dateInLong. An empty
   * value, ".", or unparsable text all give dateInLong. A plain integer adds whole days, for
   * example "3" gives dateInLong + 3 * 86,400,000 ms. A value with "." or "," adds fractional
   * days, for example "1,5" becomes 1.5 days = 129,600,000 ms. A leading "+" is stripped first,
   * and "-5" would fall before dateInLong and is raised back to it.
   */
  private long getHftGltBis(long dateInLong, String hftGltBis) {
		// Gültig-bis-Datum des HFT-Modells bestimmen
		long abasTime = SimDate.getTimestamp(hftGltBis);
		int dFree;

		// Wenn Stunden/Minuten/Sekunden angegeben worden sind, dann ist der Unixzeitstempel nicht 0
		if (abasTime==0) {
			if (hftGltBis==null || hftGltBis.equals("")) {
				// Keine Stunden oder kein Text in abas vorgegeben 
				abasTime = dateInLong;
			} else if (hftGltBis.equals(".")) {
				// Nur ein Punkt in abas als Zeitangabe vorgegeben
				abasTime = dateInLong;
			} else if (hftGltBis.startsWith("+") || hftGltBis.startsWith("-") || Character.isDigit(hftGltBis.charAt(0))) {
				// in abas als Zeitangabe Tage vorgegeben
				if (hftGltBis.startsWith("+")) {
					hftGltBis = hftGltBis.substring(1);
				}
				String hftGltBisTmp = hftGltBis.replaceAll(",", ".");
				if (hftGltBisTmp.contains(".")) {
					try {
						// The float arithmetic loses precision for large day counts. Whole days go
						// through the long branch below, which multiplies with 24L so the product
						// cannot overflow int.
						abasTime = (long) (dateInLong + 24 * 60 * 60 * 1000F * Float.parseFloat(hftGltBisTmp));
					} catch (Exception e) {
						// Fehler beim Lesen der Zahl
						abasTime = dateInLong;
					}
				} else {
					try {
						dFree = Integer.parseInt(hftGltBisTmp);
						abasTime = dateInLong + 24L * 60 * 60 * 1000 * dFree;
					} catch (Exception e) {
						// Fehler beim Lesen der Zahl
						abasTime = dateInLong;
					}
				}
			} else {
				// Keine gültige Zeitangabe in abas vorgegeben
				abasTime = dateInLong;
	  	}
	  }
		// Clamp so the HFT period never ends before it starts, including for negative day offsets.
		if (abasTime < dateInLong) abasTime = dateInLong;
		return abasTime;
	}

    /**
     * Builds the transfer variables for the current "V" dataset: seven result files read as text
     * plus one parameter summary. Returns an empty list when no such dataset is active, and
     * otherwise always exactly eight entries in fixed order.
     */
    private List<SimAbasTransferVariable> getModelFreeTexts(String dirInCloud) {

        List<SimAbasTransferVariable> variables = new ArrayList<>();

        if (SimBasic.getActualDataset("V") != null) {

            // Result files live in an "Allsim" folder beside the dataset file's directory, e.g.
            // dataset "/data/x/model.sim" gives "/data/x/Allsim/".
            String sPfad
                    = new File(SimBasic.getActualDataset("V").getPfad()).getParent()
                    + System.getProperty("file.separator") + "Allsim"
                    + System.getProperty("file.separator");

            // Each file name carries dirInCloud as a suffix, e.g. "termin.dat.run1" for dirInCloud
            // "run1", so results of different runs sit side by side.
            String sDateiTermin = sPfad + "termin.dat." + dirInCloud;
            String sDateiEngpass = sPfad + "engpass.dat." + dirInCloud;
            String sDateiWarn = sPfad + "warn.log." + dirInCloud;
            String sDateiGantt = sPfad + "result.c." + dirInCloud;
            String sDateiGanttJob = sPfad + "result.c.job." + dirInCloud;
            String sDateiGanttMachine = sPfad + "result.c.machine." + dirInCloud;
            String sDateiGanttQueue = sPfad + "result.c.queue." + dirInCloud;

            String sInhaltTermin = "";
            String sInhaltEngpass = "";
            String sInhaltWarn = "";
            String sInhaltGantt = "";
            String sInhaltGanttJob = "";
            String sInhaltGanttMachine = "";
            String sInhaltGanttQueue = "";

            String p = "";
            final String r = "\n";

            // A missing or unreadable file leaves its content as an empty string; the variable is
            // still sent, just empty.
            if (new File(sDateiTermin).exists()) {
                try {
                    // Decodes with the platform default charset, so the same file can read
                    // differently on machines with different defaults.
                    sInhaltTermin = new String(Files.readAllBytes(Paths.get(sDateiTermin)));
                    // replaceAll treats the separator as a regex; on Windows "\r\n" is matched
                    // literally, so CRLF becomes "\n". On "\n" platforms this is a no-op, so CR
                    // bytes from files written elsewhere stay in the text.
                    sInhaltTermin = sInhaltTermin.replaceAll(System.getProperty("line.separator"), r);
                } catch (IOException ex) {
                }
            }

            if (new File(sDateiEngpass).exists()) {
                try {
                    sInhaltEngpass = new String(Files.readAllBytes(Paths.get(sDateiEngpass)));
                    sInhaltEngpass = sInhaltEngpass.replaceAll(System.getProperty("line.separator"), r);
                } catch (IOException ex) {
                }
            }

            if (new File(sDateiWarn).exists()) {
                try {
                    sInhaltWarn = new String(Files.readAllBytes(Paths.get(sDateiWarn)));
                    sInhaltWarn = sInhaltWarn.replaceAll(System.getProperty("line.separator"), r);
                } catch (IOException ex) {
                }
            }

            if (new File(sDateiGantt).exists()) {
                try {
                    sInhaltGantt = new String(Files.readAllBytes(Paths.get(sDateiGantt)));
                    sInhaltGantt = sInhaltGantt.replaceAll(System.getProperty("line.separator"), r);
                } catch (IOException ex) {
                }
            }

            if (new File(sDateiGanttJob).exists()) {
                try {
                    sInhaltGanttJob = new String(Files.readAllBytes(Paths.get(sDateiGanttJob)));
                    sInhaltGanttJob = sInhaltGanttJob.replaceAll(System.getProperty("line.separator"), r);
                } catch (IOException ex) {
                }
            }

            if (new File(sDateiGanttMachine).exists()) {
                try {
                    sInhaltGanttMachine = new String(Files.readAllBytes(Paths.get(sDateiGanttMachine)));
                    sInhaltGanttMachine = sInhaltGanttMachine.replaceAll(System.getProperty("line.separator"), r);
                } catch (IOException ex) {
                }
            }

            if (new File(sDateiGanttQueue).exists()) {
                try {
                    sInhaltGanttQueue = new String(Files.readAllBytes(Paths.get(sDateiGanttQueue)));
                    sInhaltGanttQueue = sInhaltGanttQueue.replaceAll(System.getProperty("line.separator"), r);
                } catch (IOException ex) {
                }
            }

            // Assumes the cache holds an entry for the dataset id; a missing entry makes the
            // following sd calls throw NullPointerException.
            AbSimSADDaten sd = (AbSimSADDaten) AbSimSADDaten.getCache().get(SimBasic.getActualDataset("V").getId());

            String ysadtxt = p;
            ysadtxt += "Simulation start timestamp: " + SimDate.getDateAsStringLong(sd.getStartSim()) + r;
            // An end timestamp of zero or less is taken as unset and the line is omitted.
            if (sd.getEndeSim() > 0) {
                ysadtxt += "Simulation end timestamp: " + SimDate.getDateAsStringLong(sd.getEndeSim()) + r;
            }
            ysadtxt += "Reference date: " + sd.getPrioRefTermin() + r;
            ysadtxt += "Priority with order type: " + sd.isPrioMitTyp() + r;
            ysadtxt += "Priority with manual priorities: " + sd.isPrioMitPrio() + r;
            ysadtxt += "Priority with delivery dates: " + sd.isPrioMitTermin() + r;
            // The per-type priorities only matter when prioritising by order type, so they are
            // listed only then.
            if (sd.isPrioMitTyp()) {
                ysadtxt += "Express order type priority: " + sd.getPrioEilauftraege() + r;
                ysadtxt += "Work order type priority: " + sd.getPrioBA() + r;
                ysadtxt += "Fixed work order suggestion type priority: " + sd.getPriofFV() + r;
                ysadtxt += "Manual work order suggestion type priority: " + sd.getPriomFV() + r;
            }
            ysadtxt += "Priority with dynamic operation priorities: " + sd.isPrioMitAG() + r;
            ysadtxt += "Buffer times parameter: " + sd.getPufferzeit() + r;
            ysadtxt += "Minimum transport and wait time: " + sd.getMinuezeit() + r;
            ysadtxt += "Setup optimization: " + sd.isMitRuestopt() + r;
            ysadtxt += "Frozen zone: " + sd.isFrozenZone() + r;
            ysadtxt += "Simulation release date from material availability (WO): " + sd.isStermAbMaterialBA() + r;
            ysadtxt += "Bring forward simulation release date by days (WO): " + sd.getStermVorziehenBA() + r;
            ysadtxt += "Simulation release date from material availability (WOS): " + sd.isStermAbMaterialFV() + r;
            ysadtxt += "Bring forward simulation release date by days (WOS): " + sd.getStermVorziehenFV() + r;

            // The names on the left are the receiving field names; renaming one breaks the mapping
            // on the other side.
            variables.add(new SimAbasTransferVariable("yfdata", sInhaltTermin));
            variables.add(new SimAbasTransferVariable("yengpass", sInhaltEngpass));
            variables.add(new SimAbasTransferVariable("ywarntxt", sInhaltWarn));
            variables.add(new SimAbasTransferVariable("yzgr", sInhaltGantt));
            variables.add(new SimAbasTransferVariable("yzgrjob", sInhaltGanttJob));
            variables.add(new SimAbasTransferVariable("yzgrmachine", sInhaltGanttMachine));
            variables.add(new SimAbasTransferVariable("yzgrqueue", sInhaltGanttQueue));
            variables.add(new SimAbasTransferVariable("ysadtxt", ysadtxt));
        }

        return variables;
    }
	
	
	
	private void updateNewModellFvTermine(String processId, String modellVariante, Map<AbSimAuDaten, List<AbSimAgDaten>> modell,  DatasourceProgressProvider progressProvider, SimModellObjectHeadData modellHeadData) {
		
		
		String id = modellHeadData.getId();
		
		// An empty id means there is no head record to attach to, so every operation of every
		// order is reported as an error and nothing is written.
		if(id.equals("")) {
					
			for(AbSimAuDaten actFV : modell.keySet()) {
				
				List<AbSimAgDaten> actAgs = modell.get(actFV);
				
				for(AbSimAgDaten actAg : actAgs) {					
					progressProvider.incrError(actAg.getId() + " " + "not written back into talrarel model database", true, actAg.getId());
				}
				
				
			}
						
			return;
			
		}
		
		//FV IDs 
		List<String> modellFvIds = new ArrayList<String>();
		List<String> modellFvProcessed = new ArrayList<String>();
		
		//AG IDs
		List<String> modellAgIds = new ArrayList<String>();
		
					
		
		for(AbSimAuDaten fv : modell.keySet()) {
			
			modellFvIds.add(fv.getId());
			
			List<AbSimAgDaten> ags = modell.get(fv);					
			
			for(AbSimAgDaten ag : ags) {
				modellAgIds.add(ag.getId());
			}
			
			
		}		
		
		try {
			
			String mainDBName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB") + ":" + AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP");
			
			try {
				
				try {
					
					List<SimAbasTransferVariable> modellData = new ArrayList<SimAbasTransferVariable>();
					// Clears the end stamp and sets the start stamp first, so the model head shows
					// an import in progress until the end stamp is written at the close.
					modellData.add(new SimAbasTransferVariable("ydimportende", ""));
					modellData.add(new SimAbasTransferVariable("ydimportstart", dateFormatLong.format(System.currentTimeMillis())));
					
					session.writeToAbasHead(mainDBName, id, modellData);
					
				} catch(Exception e3) {e3.printStackTrace();}
				
			} catch(Throwable process ) {				
				throw process;
			}
			
			String modellTermineDBName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_DB") + ":" + AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_GROUP");
			
			try {	
			
			String filter = "ytmodell=" + id;		
			
			List<String> pflicht1 = Arrays.asList("id", "ytfv");
	
			List<List<String>> result = null;
			// A failed query leaves result null; the existing-record pass is then skipped and
			// every order falls through to creation.
			try{ result = session.readFromAbasQuery(modellTermineDBName, filter, pflicht1, null); }catch(Exception e){}
			
			if(result != null) {
			
				for(List<String> row : result) {
					
					// Checked per record; on abort the remaining records are skipped, but the
					// creation pass still checks the flag itself.
					if(abortSavingObjects) {						
						break;					
					}
					
					String termineId = row.get(0);				
					String fvId = row.get(1);
					
					if(modellFvIds.contains(fvId)) {							
							
						// The order is looked up from the cache by the id in the record, not from
						// the model map; the map lookup then relies on the cached object matching
						// the map key.
						AbSimAuDaten fv = AbSimAuDaten.getCache().get(fvId);
	
						List<AbSimAgDaten> ags = modell.get(fv);
	
						
						List<SimAbasTransferVariable> tvs = new ArrayList<SimAbasTransferVariable>();
						
						long start = fv.getAuStart();
						long ende = fv.getAuEndeNotStopped();
						long termin = fv.getSimRefEnde();
						int prio = fv.getSimprio();
						
						// A start or end of zero or less is written as an empty value so the
						// target field is cleared; a missing deadline is simply not sent.
						if(start > 0) tvs.add(new SimAbasTransferVariable("ydstart", dateFormatLong.format(start)));
						else tvs.add(new SimAbasTransferVariable("ydstart", ""));
						if(ende > 0) tvs.add(new SimAbasTransferVariable("ydende", dateFormatLong.format(ende)));
						else tvs.add(new SimAbasTransferVariable("ydende", ""));
						if(termin > 0) tvs.add(new SimAbasTransferVariable("ydlterm", dateFormatLong.format(termin)));
						tvs.add(new SimAbasTransferVariable("yiprio", prio));
												
//						 *** FREITEXT
						{
							
							String freitextFeld = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLAGTERMINE");
							
							if(freitextFeld!=null && !freitextFeld.trim().equals("")) {
								
								// The setting has the form "field#dateformat"; with a format part
								// the free text is parsed with it and rewritten in the long
								// format, otherwise it is sent as is.
								String simRefFieldId = freitextFeld.split("#")[0];
								String freitext = fv.getFreitext();
								
								if(!freitext.equals("") && freitextFeld.split("#").length>1) {
									String format = freitextFeld.split("#")[1];
									SimpleDateFormat formater = new SimpleDateFormat(format);
									// A free text that does not match the configured format throws
									// here and ends the whole write-back in the outer handler.
									Date tempDate = formater.parse(freitext);
									freitext = dateFormatLong.format(tempDate);
								}
								
								tvs.add(new SimAbasTransferVariable(simRefFieldId, freitext));
							}	
							
						}
						
			
		
						try {
							
							session.writeToAbasHead(modellTermineDBName, termineId, tvs);	
							
							// Only orders whose head write succeeded are marked processed; a
							// failed one is created again in the second pass.
							modellFvProcessed.add(fv.getId());
			
						} catch(Exception e3) {
							
							progressProvider.incrError(fv.getId() + " " + e3.getMessage(), true, fv.getId());						
							
						}			
						
						
						
						
						List<List<SimAbasTransferVariable>> rows = new ArrayList<List<SimAbasTransferVariable>>();	
						List<Integer> rowIds = new ArrayList<Integer>();
						
						// Row ids run from 1 within each record, one row per operation and
						// resource pair.
						int actId = 1;
						int errorCount = 0;
						
						for(AbSimAgDaten ag : ags) {	
							
							if(ag.getRessList().size() > 0) errorCount++;	
						
							for(AbSimRSDaten actRess : ag.getRessList()) {
								
									
								List<SimAbasTransferVariable> rowData = new ArrayList<SimAbasTransferVariable>();			
								
								rowData.add(new SimAbasTransferVariable("ytpid", processId));		
								
								rowData.add(new SimAbasTransferVariable("yfv", fv.getId()));
								// Split operations carry their original id, so all parts share one
								// resource id and are told apart by the running number.
								if(ag.getIdOrig().equals("")) rowData.add(new SimAbasTransferVariable("yresid", ag.getId()));
								else rowData.add(new SimAbasTransferVariable("yresid", ag.getIdOrig()));
								rowData.add(new SimAbasTransferVariable("yressource", actRess.getId()));
								rowData.add(new SimAbasTransferVariable("ystart", dateFormatLong.format(ag.getGesamtStart())));																		
								rowData.add(new SimAbasTransferVariable("yende", dateFormatLong.format(ag.getGesamtEndeOhneTL())));
	
								if(!ag.getIdArbeitsschein().equals("")) rowData.add(new SimAbasTransferVariable("yasid", ag.getIdArbeitsschein()));
								
								int lfdnr = 1;
								if(!ag.getIdOrig().equals("")) {
									try {
										// Derives the running number from the id text after ",4,"
										// up to the last character, plus one; for an id ending
										// ",4,2)" this gives 3. Any parse failure keeps 1.
										lfdnr = Integer.parseInt(ag.getId().substring(ag.getId().indexOf(",4,") + 3, ag.getId().length()-1)) + 1;
									} catch(Exception e) {}
								}
								
								rowData.add(new SimAbasTransferVariable("ylfdnr", lfdnr));
								// The open quantity is written with a comma as decimal separator.
								rowData.add(new SimAbasTransferVariable("ysplitmge", String.valueOf(ag.getOffeneMenge()).replace(".", ",")));
								rowData.add(new SimAbasTransferVariable("ymge", 1));
								
//								 *** FREITEXT
								{
									
									String freitextFeld = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AGFREITEXT_MODELLAGTERMINE");
									
									if(freitextFeld!=null && !freitextFeld.trim().equals("")) {
										
										String simRefFieldId = freitextFeld.split("#")[0];
										String freitext = ag.getFreitext();
										
										if(!freitext.equals("") && freitextFeld.split("#").length>1) {
											String format = freitextFeld.split("#")[1];
											SimpleDateFormat formater = new SimpleDateFormat(format);
											Date tempDate = formater.parse(freitext);
											freitext = dateFormatLong.format(tempDate);
										}
										
										rowData.add(new SimAbasTransferVariable(simRefFieldId, freitext));
									}	
									
								}
		
								rows.add(rowData);
								rowIds.add(actId);		
								
								actId++;
								
							}
							
						}
						
						
						try {
							
							if(rowIds.size() > 0) {
								
								// The table of the existing record is rewritten in full with the
								// rows built above.
								session.writeToAbasTableFull(modellTermineDBName, termineId, rowIds, true, rows, null, true);		
								
								// Counts one success per operation that has at least one resource,
								// not per row written; operations without resources add no row and
								// no success.
								for(int x = 1; x<=errorCount; x++) {								
									progressProvider.incrSuccess();
								}	
								
							}
							
						} catch(Exception e3) {
							for(AbSimAgDaten ag : ags) {	
								
								// Only ids containing ",4,0)" are reported on failure, so one
								// error is logged per operation rather than per split part.
								if(ag.getId().contains(",4,0)"))
								progressProvider.incrError(ag.getId() + " " + e3.getMessage(), true, ag.getId());
							}
							
						}	
						
					}
					
				}
				
			}
			
			// Orders not found among the existing schedule records, or whose head write failed,
			// are created as new records below.
			List<AbSimAuDaten> missingFvs = new ArrayList<AbSimAuDaten>();
			
			for(AbSimAuDaten fv : modell.keySet()) {
				if(!modellFvProcessed.contains(fv.getId())) missingFvs.add(fv);					
			}
			
						
			for(AbSimAuDaten fv : missingFvs) {
				
				// An abort stops creating further records, and the end timestamp below is then not
				// written, leaving the import marked as unfinished.
				if(abortSavingObjects) break;
				
								
				List<AbSimAgDaten> ags = modell.get(fv);				
				
				List<SimAbasTransferVariable> fvData = new ArrayList<SimAbasTransferVariable>();
			
				long start = fv.getAuStart();
				long ende = fv.getAuEndeNotStopped();
				long termin = fv.getSimRefEnde();
				int prio = fv.getSimprio();
				
				fvData.add(new SimAbasTransferVariable("such", modellHeadData.getSuch()));
				fvData.add(new SimAbasTransferVariable("ytmodell", id));
				fvData.add(new SimAbasTransferVariable("ytfv", fv.getId()));								
				
				fvData.add(new SimAbasTransferVariable("yerfdat", dateFormatShort.format(modellHeadData.getDate())));			
				fvData.add(new SimAbasTransferVariable("ybzeich", modellHeadData.getYbzeich()));			
				
				// Hours and minutes are joined without padding, so 9:05 is written as "9:5".
				fvData.add(new SimAbasTransferVariable("yzeit", SimDate.getHours(modellHeadData.getDate()) + ":" + SimDate.getMinutes(modellHeadData.getDate())));			
				fvData.add(new SimAbasTransferVariable("ypid", processId));
				fvData.add(new SimAbasTransferVariable("ysad", modellHeadData.getYsadid()));
				fvData.add(new SimAbasTransferVariable("ysimu", "FP"));
				if(SimBasic.getActualDataset("V") != null) {
					// The file path points to an "Allsim" folder beside the folder of the current
					// "V" dataset, named with the process id.
					String allsimDatasets = new File(SimBasic.getActualDataset("V").getPfad()).getParent() + System.getProperty("file.separator") + "Allsim" + System.getProperty("file.separator");
					String filePath = allsimDatasets + "termin.dat." + processId;
					fvData.add(new SimAbasTransferVariable("name", filePath));
					fvData.add(new SimAbasTransferVariable("sucherw", filePath));
				}
				
				if(start > 0) fvData.add(new SimAbasTransferVariable("ydstart", dateFormatLong.format(start)));
				else fvData.add(new SimAbasTransferVariable("ydstart", ""));
				if(ende > 0) fvData.add(new SimAbasTransferVariable("ydende", dateFormatLong.format(ende)));
				else fvData.add(new SimAbasTransferVariable("ydende", ""));
				if(termin > 0) fvData.add(new SimAbasTransferVariable("ydlterm", dateFormatLong.format(termin)));
				fvData.add(new SimAbasTransferVariable("yiprio", prio));
				
				

//				 *** FREITEXT
				{
					
					String freitextFeld = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AUFREITEXT_MODELLAGTERMINE");
					
					if(freitextFeld!=null && !freitextFeld.trim().equals("")) {
						
						String simRefFieldId = freitextFeld.split("#")[0];
						String freitext = fv.getFreitext();
						
						if(!freitext.equals("") && freitextFeld.split("#").length>1) {
							String format = freitextFeld.split("#")[1];
							SimpleDateFormat formater = new SimpleDateFormat(format);
							Date tempDate = formater.parse(freitext);
							freitext = dateFormatLong.format(tempDate);
						}
						
						fvData.add(new SimAbasTransferVariable(simRefFieldId, freitext));
					}	
					
				}
	
				String actId = "";
				
				try {					
				
					// actId stays empty when creation fails, which routes to the error branch
					// below instead of writing rows.
					actId = session.createInAbas(modellTermineDBName, fvData);					
					
				} catch(Exception e3) {							
					
					progressProvider.incrError(fv.getId() + " " + e3.getMessage(), true, fv.getId());
					
				}
				
				if(!actId.equals("")) {
																
				
					List<List<SimAbasTransferVariable>> rows = new ArrayList<List<SimAbasTransferVariable>>();	
					List<Integer> rowIds = new ArrayList<Integer>();
					
					int id1 = 1;
					
					for(AbSimAgDaten ag : ags) {	
						
						for(AbSimRSDaten actRess : ag.getRessList()) {
	
							List<SimAbasTransferVariable> rowData = new ArrayList<SimAbasTransferVariable>();
							
							rowData.add(new SimAbasTransferVariable("ytpid", processId));					
							
							rowData.add(new SimAbasTransferVariable("yfv", fv.getId()));
							if(ag.getIdOrig().equals("")) rowData.add(new SimAbasTransferVariable("yresid", ag.getId()));
							else rowData.add(new SimAbasTransferVariable("yresid", ag.getIdOrig()));
							rowData.add(new SimAbasTransferVariable("yressource", actRess.getId()));
							rowData.add(new SimAbasTransferVariable("ystart", dateFormatLong.format(ag.getGesamtStart())));															
							rowData.add(new SimAbasTransferVariable("yende", dateFormatLong.format(ag.getGesamtEndeOhneTL())));
							if(!ag.getIdArbeitsschein().equals("")) rowData.add(new SimAbasTransferVariable("yasid", ag.getIdArbeitsschein()));
							
							int lfdnr = 1;
							if(!ag.getIdOrig().equals("")) {
								try {
									lfdnr = Integer.parseInt(ag.getId().substring(ag.getId().indexOf(",4,") + 3, ag.getId().length()-1)) + 1;
								} catch (Exception e) {}
							}
							
							rowData.add(new SimAbasTransferVariable("ylfdnr", lfdnr));
							rowData.add(new SimAbasTransferVariable("ysplitmge", String.valueOf(ag.getOffeneMenge()).replace(".", ",")));
							rowData.add(new SimAbasTransferVariable("ymge", 1));
							
//							 *** FREITEXT
							{
								
								String freitextFeld = AppSettings.getSetting("V_E_VIEWER_PRODPLAN_WRITECUSTOMFIELDS_AGFREITEXT_MODELLAGTERMINE");
								
								if(freitextFeld!=null && !freitextFeld.trim().equals("")) {
									
									String simRefFieldId = freitextFeld.split("#")[0];
									String freitext = ag.getFreitext();
									
									if(!freitext.equals("") && freitextFeld.split("#").length>1) {
										String format = freitextFeld.split("#")[1];
										SimpleDateFormat formater = new SimpleDateFormat(format);
										Date tempDate = formater.parse(freitext);
										freitext = dateFormatLong.format(tempDate);
									}
									
									rowData.add(new SimAbasTransferVariable(simRefFieldId, freitext));
								}	
							
								
							}
							
							rows.add(rowData);
							rowIds.add(id1);		
							
							id1++;
							
						}
						
					}
					
					try {
						
						if(rowIds.size() > 0) {
							
							session.writeToAbasTableFull(modellTermineDBName, actId, rowIds, true, rows, null, true);
							
							// Here every operation counts as a success, including those without
							// resources, which differs from the update path above.
							for(AbSimAgDaten ag : ags) {								
								progressProvider.incrSuccess();																
							}							
							
						}
						
					} catch(Exception e3) {
						for(AbSimAgDaten ag : ags) {
							
							if(ag.getId().contains(",4,0)"))
							progressProvider.incrError(ag.getId() + " " + e3.getMessage(), true, ag.getId());
						}
						
					}	
					
				} else {
					for(AbSimAgDaten ag : ags) {
						
						if(ag.getId().contains(",4,0)"))
						progressProvider.incrError(ag.getId() + " " + "not written back into talrarel model database", true, ag.getId());
					}
					
				}
				
											
				
			}
			
			if(!abortSavingObjects) {
				try {						
					// Written only when no abort happened, marking the import as complete.
					session.writeToAbasHead(mainDBName, id, "ydimportende", dateFormatLong.format(System.currentTimeMillis()));
				} catch(Exception e3) {e3.printStackTrace();}
			}			
			
			} catch(Exception e) {SimLoggingManager.logErrors("DatasourceConnector_abas updateModellAgTermine ", e);e.printStackTrace();}
			
		} catch(Exception e1) {
			e1.printStackTrace();SimLoggingManager.logErrors("DatasourceConnector_abas updateModellAgTermine ", e1);}
		
		
				
	}
	
	/**
	 * Only the variant "PROFESSIONAL" reads models; any other variant returns an empty map. Read
	 * failures also yield an empty or partial map.
	 */
	public Map<String, SimModelData> getSimModelData(String requestId, String simVariant) { 
		
		//1.PID, 2.Bezeichnung 3. Produkt
		Map<String, SimModelData> result = new HashMap<String, SimModelData>();
		
		switch(simVariant) {
		case("PROFESSIONAL"): {
			
			updateConnection(requestId, false, null);	
											
				
				try {
					
					String modellDBName = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB") + ":" + AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP");
					String filter = "";
					List<String> pflicht2 = Arrays.asList("ypid", "ybzeich", "yhftpl");	
					
					List<List<String>> resultModell = session.readFromAbasQuery(modellDBName, filter, pflicht2, null);
					
					for(List<String> actModell : resultModell) {
						
						String pid = actModell.get(0);
						String text = actModell.get(1);
						// The third column is read as a boolean, so any value other than "true" in
						// any case gives false.
						boolean produktModell = Boolean.parseBoolean(actModell.get(2)) ;
						
						SimModelData actModelData = new SimModelData(pid, text, produktModell);						
						
						// Models with the same process id overwrite each other; the last one read
						// is kept.
						result.put(pid, actModelData);						
						
					}				
					
				}catch(Exception e1) {e1.printStackTrace();}		
				
				
			break;
		}	
		}
		
		 
		return result;
	}

	
	/** Gibt die Betriebsaufträge in abas frei und schreibt Termine und Arbeitsgangfelder zurück
	 * 
	 * @return versionn des ersten freigegebenen Auftrags und die Ids der freigegebenen Aufträge
	 */
	public DatasourceConnectorReleaseResult releaseBa(String auInit, List<AbSimAuDaten> auftraege, boolean withAgs, boolean mfreigFlag, String materialRef) {
		
		/** Ergebnis (wird mit dem Wert von versionn gefüllt) */
		String retVal = "";
		List<String> retValList = new ArrayList();
		
		// If access is not allowed, an empty result is returned without connecting.
		if (!allowed) return new DatasourceConnectorReleaseResult(retVal,retValList);

		/*******************************************************************************************************
		 * Datenquelle holen
		 *******************************************************************************************************/
		updateConnection(auInit, true, null);

		// ohne Datenquelle kann nicht gelesen und geschrieben werden
		if (session == null) {
			// Without a session nothing can be read or written, so the error is logged and an
			// empty result is returned.
			SimLoggingManager.logErrors((AppSettings.getSetting("MODUL_ADMIN_LB_CONN_ERROR")));			
			return new DatasourceConnectorReleaseResult(retVal,retValList);
		}

		
		/*******************************************************************************************************
		 * Vorbereiten
		 *******************************************************************************************************/
		
		/** Name des Feldes für den frühesten Arbeitsbeginn (an Arbeitsgangebene) */
		String fieldArbeitsbeginnAg = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGSTART"); 
		/** Name des Feldes für das späteste Arbeitsende (an Arbeitsgangebene) */
		String fieldArbeitsendeAg = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_AGENDE"); 
		/** Name der Arbeitsgangfelder, in die die Id der Hauptmaschinengruppe des Arbeitsgangs geschrieben wird */
		String fieldBgrAg = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_MGR"); 
		/** Name der Arbeitsgangfelder, in die die Id der Zusatzmaschinengruppe des Arbeitsgangs geschrieben wird */
		String fieldApsBgrAg = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSZUSMGR"); 
		/** Name der Arbeitsgangfelder, in die die Id der Fremdmaschine geschrieben wird */
		String fieldFremdmaschinennrAg = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FM"); 
		/** Name der Felder für die zu schreibende Rüstzeit */
		String fieldTrAg = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TR"); 
		/** Name der Felder für die zu schreibende Stückzeit */
		String fieldTeAg = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TE"); 
		/** Enable automatic write back of material data */
		boolean writeMaterialDates = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_WRITEMATERIALDATES").equals("1");
		/** Name des Feldes für den frühesten Arbeitsbeginn des Auftrags */
		String fieldArbeitsbeginn = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVSTART"); 
		/** Name des Feldes für das späteste Arbeitsende des Auftrags */
		String fieldArbeitsende = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_FVENDE"); 
		/** Legt fest, ob Terminfixierung-Feld beschrieben wird */
		boolean schreibeTermFix = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_TERMFIX").equals("1");
		/** Legt fest, ob APS-geplant-Feld beschrieben wird */
		boolean schreibeGeplantFeld = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_APSGEPLANT").equals("1");
		/** Legt fest, ob das bisherige Arbeitsende auf Terminverschiebung geprüft wird */
		boolean gesamtbedarfBerucksichtigen = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_GESAMTBEDARF").equals("1");
		/** Legt fest, ob das Feld fix am BA nicht zurückgesetzt wird */
		boolean vFix = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_RELEASE_FIELD_VFIX").equals("1");
		
		
		/** Terminverschiebung aufgetreten? */
		boolean verschobenTf=false;
		
		
		/** Datenquellenobject ermitteln und FOP ggf. ausschalten  */
		DatasourceObject_abas datasourceObjectDelete = (DatasourceObject_abas) connector.getdatasourceObjects().get("RELEASE");
		// FOP mode is only switched off when switching is enabled and the RELEASE data source
		// object has FOP disabled.
		if (fopErl && !datasourceObjectDelete.isFopEnabled()) {
			getSession().setFOPMode(false);
		}

		
		/*******************************************************************************************************
		 * Zum Freigeben   1.Lesen 2.Ergänzen 3.Ändern
		 *******************************************************************************************************/
		boolean error = false;
		Exception errorThrown = null;
		
		for (AbSimAuDaten auftrag: auftraege) {
			
			// The error state is reset for each order, so a failure in one order does not stop the
			// following orders.
			error = false;
			
			/** Map mit den Feldinhalten der Arbeitsgänge */
			Map<String,List<String>> mapAgBaseData = new HashMap();
			try {
				for (List<String> agBaseData: session.readFromAbasQuery("4:4", "vor^id="+auftrag.getId()+";elart=3", Arrays.asList("id","mzrsek","mzesek","elanzahl","nutzen","limge","mge"), null)) {
					// Key is the operation id. The value is the row without the id, so index 0 is
					// mzrsek.
					mapAgBaseData.put(agBaseData.get(0), agBaseData.subList(1,agBaseData.size()));
				}
			}
			catch (Exception t) {
				// If the read fails, the map stays empty and the time calculations below use their
				// default factors.
				t.printStackTrace();								
			}

			
			/** Map mit den Feldinhalten des abas Auftrags (fix und bshinw) */
			Map<String,List<String>> mapBaData = new HashMap();
			try {
				for (List<String> baData: session.readFromAbasQuery("4:5", "id="+auftrag.getId(), Arrays.asList("id","ba^id","ba^druck","fix","bshinw"), null)) {
					// Value indices are 0 ba^id, 1 ba^druck, 2 fix and 3 bshinw. Line 232 reads
					// bshinw and line 511 reads fix from these positions.
					mapBaData.put(baData.get(0), baData.subList(1,baData.size()));
				}
			}
			catch (Exception t) {
				t.printStackTrace();								
			}			
			List<String> baData = mapBaData.get(auftrag.getId());
			
			
			try {
				// Freigabe-Transaktion
				
				// Feld: Priorität
				String[] fields = {"fprio"};
				// Feld freigegeben setzen
				String[] fieldsFREIG = {"mfreig"};
				
				String table = "4:5";

				// Zu schreibende Felder des Auftrags
				List<SimAbasTransferVariable> vars = new ArrayList();
				
				// Priorität unverändert zurückschreiben
				String oldPrio = session.readFromAbas(table, auftrag.getId(), Arrays.asList(fields)).get(0);
				// The priority is read and written back unchanged as part of the same write
				// transaction.
				vars.add(new SimAbasTransferVariable(fields[0],oldPrio));								
				
				if (mfreigFlag) {
					vars.add(new SimAbasTransferVariable(fieldsFREIG[0], true));								
				}
					
				
				// Nur bei Aufträgen mit Arbeitsgängen: Terminfelder, Terminfixierung und APS-geplant setzen
				if (withAgs && (auftrag.getAgMap().size()!=1 || !auftrag.getAgMap().get(auftrag.getSortedAgs().get(0)).getId().equals(auftrag.getId()))) {

					// Wenn aktiviert, "Terminfixierung" auf TRUE setzen
					if (schreibeTermFix) {
						vars.add(new SimAbasTransferVariable("fixterm", true));								
						auftrag.setTermfix(true);
					}
	
					// Wenn aktiviert, "APS_geplant" auf TRUE setzen
					if (schreibeGeplantFeld) {
						vars.add(new SimAbasTransferVariable("apsgeplant", true));								
						auftrag.setApsgeplant(true);
					}
					
					
					// Früheste Zeit und späteste Zeit ermitteln
					long earlyTime=0;
					long lateTime=0;
					
					for (AbSimAgDaten ag: auftrag.getAgMap().values()) {
						
						// Bei Ag mit Ressource...
						if (ag.getRessList().size()>0) {
							
							// A value of 0 means "not set yet", so the first operation with a
							// resource sets the earliest start. Operations without resources are
							// ignored.
							if (earlyTime==0 || ag.getGesamtStart()<earlyTime) earlyTime=ag.getGesamtStart();
							if (ag.getGesamtEnde()>lateTime) lateTime=ag.getGesamtEnde();
							
						}
						
					}
					
					// Spätestes Ende schreiben und ggf. Terminverschiebung: Ergebniszeit > Auftragstermin, dann Verschiebung ankreuzen  
					if (!fieldArbeitsende.equals("") && lateTime>0) {
						String[] feldNamen = {fieldArbeitsende};
						// Several target fields may be configured in one setting. Comma takes
						// precedence over semicolon, and semicolon over space, and only one
						// separator kind is used. For example, "a,b c" splits into "a" and "b c".
						if (fieldArbeitsende.contains(",")) feldNamen = fieldArbeitsende.split(",");
						else if (fieldArbeitsende.contains(";")) feldNamen = fieldArbeitsende.split(";");
						else if (fieldArbeitsende.contains(" ")) feldNamen = fieldArbeitsende.split(" ");
						
						
						for (String fn : feldNamen) {
							// wenn Gesamtbedarf berücksichtigt wird...
							if (gesamtbedarfBerucksichtigen) {
								// Feld lesen
								String timeString = session.readFromAbas(table, auftrag.getId(), fn.trim());
								// A shift is only detected against an existing, non-empty end date
								// in abas that is earlier than the planned end.
								if (!timeString.equals("") && lateTime>SimDate.getTimestamp(timeString)) {
									verschobenTf=true;
								}
							}
							vars.add(new SimAbasTransferVariable(fn.trim(), dateFormatLong.format(lateTime)));								
						}
					}
					
					// Frühesten Beginn schreiben
					if (earlyTime>0 && !fieldArbeitsbeginn.equals("")) {
						String[] feldNamen = {fieldArbeitsbeginn};
						if (fieldArbeitsbeginn.contains(",")) feldNamen = fieldArbeitsbeginn.split(",");
						else if (fieldArbeitsbeginn.contains(";")) feldNamen = fieldArbeitsbeginn.split(";");
						else if (fieldArbeitsbeginn.contains(" ")) feldNamen = fieldArbeitsbeginn.split(" ");
						
						for (String fn : feldNamen) {
							vars.add(new SimAbasTransferVariable(fn.trim(), dateFormatLong.format(earlyTime)));								
						}
					}
					
					// Verschiebung ankreuzen
					if (verschobenTf) {
						/** Inhalt des Feldes "bshinw" */
						String bshinw = "";
						try {
							if (baData!=null) bshinw = baData.get(3);
							else bshinw = session.readFromAbas(table, auftrag.getId(), "bshinw"); 
						} catch (Exception ex) {}
						// The shift hint is only set when bshinw is empty or "(0)". An existing
						// hint is never overwritten.
						if (bshinw.equals("(0)") || bshinw.equals("")) {
							vars.add(new SimAbasTransferVariable("bshinw","(71)"));								
						}
					}					
					
				}
				
				// Daten schreiben
				session.writeToAbasTable(table, auftrag.getId(), 1, false, vars);

				// Arbeitsgangfelder schreiben
				if (withAgs && (auftrag.getAgMap().size()!=1 || !auftrag.getAgMap().get(auftrag.getSortedAgs().get(0)).getId().equals(auftrag.getId()))) {
					
					// Every operation of the order is listed, unlike the base data query, which is
					// limited to elart=3. Operations with no base data therefore end up with
					// agData null.
					List<List<String>> ls = session.readFromAbasQuery("4:4", "vor^id="+auftrag.getId(), Arrays.asList("id"), null);
					List<String> agIdsForBA = new ArrayList();
					for (List<String> id : ls) {
						agIdsForBA.add(id.get(0));
					}
											
					for (String AgId : agIdsForBA) {
						
						/** Arbeitsgangobjekt */
						AbSimAgDaten ag = (AbSimAgDaten) AbSimAgDaten.getCache().get(AgId);
						
						// Operations missing from the cache or marked as not to be written back
						// are skipped entirely.
						if (ag==null || ag.isDoNotWriteback()) continue;
						
						/** Feldinhalte */
						List<String> agData = null;  
						// A split operation finds its base data through the id of the original
						// operation.
						if (ag.getIdOrig().equals("")) agData = mapAgBaseData.get(ag.getId());
						else agData = mapAgBaseData.get(ag.getIdOrig());
						
						/* Spätestes Arbeitsende des Arbeitsgangs schreiben */
						if (!fieldArbeitsendeAg.equals("")) {
							String[] feldNamen = {fieldArbeitsendeAg};
							if (fieldArbeitsendeAg.contains(",")) feldNamen = fieldArbeitsendeAg.split(",");
							else if (fieldArbeitsendeAg.contains(";")) feldNamen = fieldArbeitsendeAg.split(";");
							else if (fieldArbeitsendeAg.contains(" ")) feldNamen = fieldArbeitsendeAg.split(" ");
							
							/** Datum als String */
							String arbeitsende = "";

							// Wenn Arbeitsgang nicht aufgeteilt ist...
							if (ag.getIdOrig().equals("")) {
								arbeitsende = dateFormatLong.format(ag.getGesamtEndeOhneTL());
							}
							else {
								long splitArbeitsende = ag.getGesamtEndeOhneTL();
								// For a split operation, the latest end among the operation and
								// all its split parts is written.
								for (AbSimAgDaten splitAg: (List<AbSimAgDaten>)AbSimAgDaten.getParentToChildAgSplitMap().get(ag.getIdOrig())) {
									if (splitAg.getGesamtEndeOhneTL()>splitArbeitsende) splitArbeitsende = splitAg.getGesamtEndeOhneTL(); 
								}
								arbeitsende = dateFormatLong.format(splitArbeitsende);
							}								
								
							if (!arbeitsende.equals("")) {								
								for (String fn : feldNamen) {
									vars.add(new SimAbasTransferVariable(fn.trim(), arbeitsende));								
								}
								// Material dates are only written when an operation start greater
								// than 0 is found. The earliest start across split parts is used.
								if (writeMaterialDates) {
									long arbeitsbeginn = 0;
									if (ag.getIdOrig().equals("")) {
										if (ag.getGesamtStart()>0) 
											arbeitsbeginn = ag.getGesamtStart(); 
									}
									else {
										// Frühesten Arbeitsbeginn unter allen getrennten Arbeitsgängen schreiben 
										long splitArbeitsbeginn = ag.getGesamtStart();
										for (AbSimAgDaten splitAg: (List<AbSimAgDaten>)AbSimAgDaten.getParentToChildAgSplitMap().get(ag.getIdOrig())) {
											if (splitAg.getGesamtStart()<splitArbeitsbeginn) splitArbeitsbeginn = splitAg.getGesamtStart(); 
										}
										if (splitArbeitsbeginn>0) 
											arbeitsbeginn = splitArbeitsbeginn;
									}
									if (arbeitsbeginn>0) 
										writeMaterialdates(auftrag.getId(), AgId, feldNamen, arbeitsbeginn, materialRef);
								}								
							}								

						}
						
						/* Frühesten Arbeitsbeginn des Arbeitsgangs schreiben */
						if (!fieldArbeitsbeginnAg.equals("")) {
							String[] feldNamen = {fieldArbeitsbeginnAg};
							if (fieldArbeitsbeginnAg.contains(",")) feldNamen = fieldArbeitsbeginnAg.split(",");
							else if (fieldArbeitsbeginnAg.contains(";")) feldNamen = fieldArbeitsbeginnAg.split(";");
							else if (fieldArbeitsbeginnAg.contains(" ")) feldNamen = fieldArbeitsbeginnAg.split(" ");
							
							/** Datum als String */
							String arbeitsbeginn = "";

							// Wenn Arbeitsgang nicht aufgeteilt ist...
							if (ag.getIdOrig().equals("")) {
								arbeitsbeginn = dateFormatLong.format(ag.getGesamtStart());
							}
							else {
								// Frühesten Arbeitsbeginn unter allen getrennten Arbeitsgängen schreiben 
								long splitArbeitsbeginn = ag.getGesamtStart();
								// The earliest start among the operation and all its split parts
								// is written.
								for (AbSimAgDaten splitAg: (List<AbSimAgDaten>)AbSimAgDaten.getParentToChildAgSplitMap().get(ag.getIdOrig())) {
									if (splitAg.getGesamtStart()<splitArbeitsbeginn) splitArbeitsbeginn = splitAg.getGesamtStart(); 
								}
								arbeitsbeginn = dateFormatLong.format(splitArbeitsbeginn);
							}								
								
							for (String fn : feldNamen) {
								vars.add(new SimAbasTransferVariable(fn.trim(), arbeitsbeginn));								
							}
						}
						
						// Feld: Hauptmaschinengruppe schreiben
						String bgrString = "";
						/** Hauptmaschinengruppe */
						AbSimRSDaten mg = ag.getHauptmaschinengruppe();
						
						if (mg!=null) {
							bgrString = mg.getId();	
						}
						
						// Nur Ids, die auf ",8,0)" enden
						if (fieldBgrAg!=null && !fieldBgrAg.equals("") && !bgrString.equals("") && bgrString.endsWith(",8,0)")) {
							String[] feldNamen = {fieldBgrAg};
							if (fieldBgrAg.contains(",")) feldNamen = fieldBgrAg.split(",");
							else if (fieldBgrAg.contains(";")) feldNamen = fieldBgrAg.split(";");
							else if (fieldBgrAg.contains(" ")) feldNamen = fieldBgrAg.split(" ");
							
							for (String fn : feldNamen) {
								vars.add(new SimAbasTransferVariable(fn.trim(), bgrString));								
							}
						}
						
						// Feld: Zusatzmaschinengruppe schreiben
						String zBgrString = "";
						/** Zusatzmaschinengruppe */
						AbSimRSDaten mgZus = ag.getZusatzmaschinengruppe();
						
						if (mgZus!=null) {
							zBgrString = mgZus.getId();	
						}
						
						// Nur Ids, die auf ",8,0)" enden
						if (fieldApsBgrAg!=null && !fieldApsBgrAg.equals("") && !zBgrString.equals("") && zBgrString.endsWith(",8,0)")) {
							String[] feldNamen = {fieldApsBgrAg};
							if (fieldApsBgrAg.contains(",")) feldNamen = fieldApsBgrAg.split(",");
							else if (fieldApsBgrAg.contains(";")) feldNamen = fieldApsBgrAg.split(";");
							else if (fieldApsBgrAg.contains(" ")) feldNamen = fieldApsBgrAg.split(" ");
							
							for (String fn : feldNamen) {
								vars.add(new SimAbasTransferVariable(fn.trim(), zBgrString));								
							}
						}
						
						// Feld: Fremdmaschine schreiben
						/** Id der Fremdmaschine */
						String fremdmaschinenNr = "";
						if (fieldFremdmaschinennrAg!=null && !fieldFremdmaschinennrAg.equals("")) { 
							for (AbSimRSDaten ressource: ag.getRessList()) {
								// The first resource of the configured external machine type wins.
								// If none matches, an empty string is written to the field.
								if (ressource.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM")))  {
									fremdmaschinenNr = ressource.getId();
									break;
								}
							}

							if (fieldFremdmaschinennrAg!=null && !fieldFremdmaschinennrAg.equals("")) {
								String[] feldNamen = {fieldFremdmaschinennrAg};
								if (fieldFremdmaschinennrAg.contains(",")) feldNamen = fieldFremdmaschinennrAg.split(",");
								else if (fieldFremdmaschinennrAg.contains(";")) feldNamen = fieldFremdmaschinennrAg.split(";");
								else if (fieldFremdmaschinennrAg.contains(" ")) feldNamen = fieldFremdmaschinennrAg.split(" ");
								
								for (String fn : feldNamen) {
									vars.add(new SimAbasTransferVariable(fn.trim(), fremdmaschinenNr));								
								}
							}
						}
						
						// Feld: Rüstzeit schreiben, nur wenn bde Start noch nicht gesetzt
						if (fieldTrAg!=null && !fieldTrAg.equals("") && ag.getBdeStart()==0) {
							
							/** Wert aus mzrsek */
							float pers = 1;
							if (agData!=null) {
								try {
									pers = Float.parseFloat(agData.get(0));	
								}
								catch (Exception ex) {
								}
							}

							// Only zero falls back to 1 here, which prevents a division by zero in
							// the setup time. A negative mzrsek is kept as it is.
							if (pers==0) pers = 1;

							float gesamtzeit = 0;
							// Wenn Arbeitsgang nicht aufgeteilt ist...
							if (ag.getIdOrig().equals(""))  {
								// unverteilte Gesamtrüstzeit schreiben
								gesamtzeit = (ag.getRuest()/pers);
								
							}
							else {	
								// Rüstzeit über alle getrennten Arbeitsgänge summieren
								for (AbSimAgDaten splitAg: (List<AbSimAgDaten>)AbSimAgDaten.getParentToChildAgSplitMap().get(ag.getIdOrig())) {
									// Setup time is summed over all split parts that share this
									// original operation id.
									gesamtzeit += splitAg.getRuest()/pers;
								}
							}
							
							// Auf 2 Nachkommastellen OHNE ZU RUNDEN abschneiden
							gesamtzeit = (float) ((int) (gesamtzeit*100) / 100.);
							
							String[] feldNamen = {fieldTrAg};
							if (fieldTrAg.contains(",")) feldNamen = fieldTrAg.split(",");
							else if (fieldTrAg.contains(";")) feldNamen = fieldTrAg.split(";");
							else if (fieldTrAg.contains(" ")) feldNamen = fieldTrAg.split(" ");
							for (String fn : feldNamen) {
								// The value is written with a decimal comma, e.g. 12.34 becomes
								// "12,34".
								vars.add(new SimAbasTransferVariable(fn.trim(), String.valueOf(gesamtzeit).replace(".", ",")));								
							}
							
						}
						
						// Feld: Stückzeit schreiben, nur wenn bde Start noch nicht gesetzt
						if (fieldTeAg!=null && !fieldTeAg.equals("") && ag.getBdeStart()==0) {
							
							/** Wert aus mzesek */
							float pers = 1;
							/** Wert aus elanzahl */
							float zpers = 1;
							/** Wert aus nutzen */
							float mge = 1;

							// The indices follow the base data query minus its id column: 0 is
							// mzrsek, 1 is mzesek, 2 is elanzahl and 3 is nutzen. If any parse
							// fails, the values parsed so far are kept and the rest stay at 1.
							if (agData!=null) {
								try {
									pers = Float.parseFloat(agData.get(1));
									zpers = Float.parseFloat(agData.get(2));	
									mge = Float.parseFloat(agData.get(3));	
								}
								catch (Exception ex) {
									
								}
							}

							// Zero or negative factors fall back to 1, so the divisor in the piece
							// time formula never becomes zero or negative through these three
							// values.
							if (pers<=0) pers = 1;
							if (zpers<=0) zpers = 1;
							if (mge<=0) mge = 1;

							float gesamtzeit = 0;
							// Wenn Arbeitsgang nicht aufgeteilt ist...
							if (ag.getIdOrig().equals(""))  {
								// Piece time is the open time minus setup time, scaled by elanzahl
								// and divided by mzesek, nutzen and the open quantity. For
								// example, open time 110, setup 10, zpers 1, pers 1, mge 2 and
								// quantity 25 gives 100/50 = 2.
								gesamtzeit = (ag.getOffeneZeit()-ag.getRuest())*zpers/(pers*mge*ag.getOffeneMenge());
								
							}
							else {	
								// Stückzeit über alle getrennten Arbeitsgänge summieren
								for (AbSimAgDaten splitAg: (List<AbSimAgDaten>)AbSimAgDaten.getParentToChildAgSplitMap().get(ag.getIdOrig())) {
									// For a split operation, the piece times of all parts are
									// added together. The same mzesek, elanzahl and nutzen values
									// from the original operation's base data apply to each part.
									gesamtzeit += (splitAg.getOffeneZeit()-splitAg.getRuest())*zpers/(pers*mge*splitAg.getOffeneMenge());
								}
								
							}
							
							// Auf 2 Nachkommastellen OHNE ZU RUNDEN abschneiden
							gesamtzeit = (float) ((int) (gesamtzeit*100) / 100.);
							
							String[] feldNamen = {fieldTeAg};
							if (fieldTeAg.contains(",")) feldNamen = fieldTeAg.split(",");
							else if (fieldTeAg.contains(";")) feldNamen = fieldTeAg.split(";");
							else if (fieldTeAg.contains(" ")) feldNamen = fieldTeAg.split(" ");							
							for (String fn : feldNamen) {
								vars.add(new SimAbasTransferVariable(fn.trim(), String.valueOf(gesamtzeit).replace(".", ",")));								
							}
							
						}
										
						// Each operation is written through its own reservation call on table 4:4.
						session.writeToAbasReservation("4:4", AgId, vars);
					}						
				}

				
				/*******************************************************************************************************
				 * FIX wieder setzen
				 *******************************************************************************************************/
				
				String fIX = "1";
				// The default "1" means that, without order data, the fix field is not reset.
				if (baData!=null) fIX = baData.get(2);
				
				// Feld FIX wieder setzen
				if (!mfreigFlag && (
						fIX.equals("nein") || fIX.equals("no") || fIX.equals("0") || fIX.equals("false")) && !vFix) {
					vars = new ArrayList();
					vars.add(new SimAbasTransferVariable("fix",false));								
					session.writeToAbasTable(table, auftrag.getId(), 1, false, vars);
				}

				
				// Only the first successfully released order supplies the version number.
				if (retVal.equals("")) retVal = session.readFromAbas(table, auftrag.getId(), "versionn");  
				
				// An order id is added only if every write for that order succeeded.
				retValList.add(auftrag.getId());
				
			}
			catch (Exception e) {
				// The exception is kept so it can be logged after the try block. Processing then
				// continues with the next order.
				error = true;
				errorThrown = e;
				
			}
			
			
			/*******************************************************************************************************
			 * Fehler protokollieren
			 *******************************************************************************************************/
			if (error) {
				// The first message is used while no order has been released yet. Once at least
				// one order is released, the second message is used.
				if (retVal.equals("")) {
					SimLoggingManager.logErrors(errorThrown.getMessage()+"\r\n"+AppSettings.getSetting("V_ACTION_RELEASEBA_ERROR1"));
				}
				else {
					SimLoggingManager.logErrors(errorThrown.getMessage()+"\r\n"+AppSettings.getSetting("V_ACTION_RELEASEBA_ERROR2"));
				}
			}
		}

		
		/*******************************************************************************************************
		 *  FOP-Modus wieder herstellen
		 *******************************************************************************************************/
		if (fopErl && getSession()!=null) {
			getSession().setFOPMode(true);
		}
		

		// Ergebnis zurückgeben		
		return new DatasourceConnectorReleaseResult(retVal,retValList);
		
	}

	// Einlesen freigegebene BAs
	//----------------------------------------------------------------------------------------------
	public List<AbSimAuDaten> updateReleasedBa(String connectionName, String minVersion) {
		List<AbSimAuDaten> returnList = new ArrayList<AbSimAuDaten>();
		if (!allowed) {
			return returnList;
		}
		updateConnection(connectionName, true, null);
		if (getSession() != null) {
			try {
				String table = "4:5";
				String where = "versionn>=" + minVersion + ";ba^id<>(0,0,0)";
				List<String> dataElementList = Arrays.asList(new String[] { "id" });
				for (List<String> resultLine : session.readFromAbasQuery(table, where, dataElementList, null)) {
					String id = resultLine.get(0);
					AbSimAuDaten simAuDaten = AbSimAuDaten.getCache().get(id);
					if (simAuDaten != null) {
						if (simAuDaten.getTyp().equals("FV")) {
							try {
								dataElementList = Arrays.asList(new String[] { "ba^id", "ba^nummer",
										"mge", "limge", "tterm", "sterm", "wterm", "fterm" });
								List<String> resultTabline = session.readFromAbas(table, id, dataElementList);
								simAuDaten.setTyp("BA");
								simAuDaten.setIdBA(resultTabline.get(0));
								simAuDaten.setNrBA(resultTabline.get(1).trim());
								float auftragsgroesse = Float.parseFloat(resultTabline.get(2).trim());
								simAuDaten.setMenge(auftragsgroesse);
								simAuDaten.setOffeneMenge(Float.parseFloat(resultTabline.get(3).trim()));
								simAuDaten.setTterm(SimDate.getTimestamp(resultTabline.get(4).trim()));
								simAuDaten.setBereit(SimDate.getTimestamp(resultTabline.get(5).trim()));
								String wterm = resultTabline.get(6).trim();
								String fterm = resultTabline.get(7).trim();
								// An empty date, or one on 1970-01-01, is stored as 0, meaning no
								// date.
								if (wterm.equals("") || wterm.startsWith("1970-01-01")) {
									simAuDaten.setWterm(0l);
								} else {
									simAuDaten.setWterm(SimDate.getTimestamp(wterm));
								}
								if (fterm.equals("") || fterm.startsWith("1970-01-01")) {
									simAuDaten.setFterm(0l);
								} else {
									simAuDaten.setFterm(SimDate.getTimestamp(fterm));
								}
								simAuDaten.updateSimKey();
								if (simAuDaten.getAgMap().size() > 0) {
									for (AbSimAgDaten simAgDaten : simAuDaten.getAgMap().values()) {
										// Only operations whose ID ends in ",0)" are read from the
										// source. The values read are copied to every split child
										// registered for that ID, so the splits stay in line with
										// their parent.
										if (simAgDaten.getId().endsWith(",0)")) {
											try {
												// Arbeitsschein und Termine des Arbeitsgangs einlesen und
												// auf gesplittete Arbeitsgaenge uebertragen
												dataElementList = Arrays.asList(new String[] { "as^id", "as^nummer",
														"limge", "psterm", "pterm", "pfterm" });
												resultTabline = session.readFromAbas("4:4", simAgDaten.getId(), dataElementList);
												String idArbeitsschein = resultTabline.get(0);
												String nrArbeitsschein = resultTabline.get(1).trim();
												// An empty or (0,0,0) value means no Arbeitsschein
												// and leaves the previous values in place.
												if (!idArbeitsschein.equals("") && !idArbeitsschein.equals("(0,0,0)")) {
													simAgDaten.setIdArbeitsschein(idArbeitsschein);
													if (AbSimAgDaten.getParentToChildAgSplitMap().get(simAgDaten.getId()) != null) {
														for (AbSimAgDaten simAgDatenSplit : AbSimAgDaten.getParentToChildAgSplitMap().get(simAgDaten.getId())) {
															simAgDatenSplit.setIdArbeitsschein(idArbeitsschein);
														}
													}
												}
												if (!nrArbeitsschein.equals("") && !nrArbeitsschein.equals("(0,0,0)")) {
													simAgDaten.setNrArbeitsschein(nrArbeitsschein);
													if (AbSimAgDaten.getParentToChildAgSplitMap().get(simAgDaten.getId()) != null) {
														for (AbSimAgDaten simAgDatenSplit : AbSimAgDaten.getParentToChildAgSplitMap().get(simAgDaten.getId())) {
															simAgDatenSplit.setNrArbeitsschein(nrArbeitsschein);
														}
													}
												}
												
												float offeneMenge = Float.parseFloat(resultTabline.get(2).trim());
												long startZeit = SimDate.getTimestamp(resultTabline.get(3).trim());
												long endeZeit = SimDate.getTimestamp(resultTabline.get(4).trim());
												String fruehStart = resultTabline.get(5).trim();
												
												long fruehStartZeit = 0;
												if (!fruehStart.equals("") && !fruehStart.startsWith("1970-01-01")) {
													fruehStartZeit = SimDate.getTimestamp(fruehStart);
												}
												
												// Gesamtmenge is the order size of the BA, not a
												// value from the operation row.
												simAgDaten.setGesamtMenge(auftragsgroesse);
												simAgDaten.setOffeneMenge(offeneMenge);
												simAgDaten.setStartZeit(startZeit);
												simAgDaten.setEndeZeit(endeZeit);
												simAgDaten.setFruehStartZeit(fruehStartZeit);
												
												if (AbSimAgDaten.getParentToChildAgSplitMap().get(simAgDaten.getId()) != null) {
													for (AbSimAgDaten simAgDatenSplit : AbSimAgDaten.getParentToChildAgSplitMap().get(simAgDaten.getId())) {
														simAgDatenSplit.setGesamtMenge(auftragsgroesse);
														simAgDatenSplit.setOffeneMenge(offeneMenge);
														simAgDatenSplit.setStartZeit(startZeit);
														simAgDatenSplit.setEndeZeit(endeZeit);
														simAgDatenSplit.setFruehStartZeit(fruehStartZeit);
													}
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}
									}
								}
								returnList.add(simAuDaten);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			} catch (Exception ex) {
				SimLoggingManager.logErrors("DatasourceConnector_abas updateReleasedBa", ex);
			}
		}
		return returnList;
	}

	// Materialtermine berechnen für Fertigungsphasen
	//----------------------------------------------------------------------------------------------
	private void writeMaterialdates(String idVor, String idFirst, String[] idMat, long endzeit, String idZP) throws Exception {
		boolean isMatBestReservation = false;
		List<String> dataElementList = Arrays.asList(new String[] { "id", "elex^dnr", "pzeit", "pzeiteinh", "tlzeit", "tlzeiteinh" });
		List<List<String>> resultAgList = session.readFromAbasQuery("4:4", "vor^id=" + idVor, dataElementList, null);
		// Walks the operations of the Vorgang from last to first. Reservations start after idFirst
		// is reached, so only operations before idFirst are written. The walk stops at the first
		// one whose Ausfuehrung is Operation (7).
		for (int i = resultAgList.size() - 1; i >= 0; i--) {
			String idAg = resultAgList.get(i).get(0);
			if (idAg.equals(idFirst)) {
				isMatBestReservation = true;
			} else {
				if (isMatBestReservation) {
					String ausfuehrung = resultAgList.get(i).get(1);
					if (ausfuehrung.equals("Operation") || ausfuehrung.equals("(Operation)") || ausfuehrung.equals("7") || ausfuehrung.equals("(7)")) {
						return;
					} else {
						// Each reservation date is counted back from the same endzeit, not from
						// the previous operation. Durations do not add up from one operation to
						// the next.
						long termin = endzeit;
						if (!resultAgList.get(i).get(2).equals("0")) {
							termin = removeFromimestamp(termin, resultAgList.get(i).get(2), resultAgList.get(i).get(3), idZP);
						}
						if (!resultAgList.get(i).get(4).equals("0")) {
							termin = removeFromimestamp(termin, resultAgList.get(i).get(4), resultAgList.get(i).get(5), idZP);
						}
						List<SimAbasTransferVariable> valueList = new ArrayList<SimAbasTransferVariable>();
						for (String mat : idMat) {
							valueList.add(new SimAbasTransferVariable(mat.trim(), dateFormatLong.format(termin)));
						}
						session.writeToAbasReservation("4:4", idAg, valueList);
					}
				}
			}
		}
	}

	//----------------------------------------------------------------------------------------------
	private long removeFromimestamp(long termin, String zeit, String einheit, String idZP) {
		long min = 0;
		boolean basisArbeitszeit = false;
		if (einheit.equals("(1)") || einheit.equals("(Hours)") || einheit.equals("1") || einheit.equals("Stunden") || einheit.equals("Hours")) { // Stunden
			min = 60 * 60 * 1000;
		} else if (einheit.equals("(2)") || einheit.equals("(CalendarDays)") || einheit.equals("2") || einheit.equals("Kalendertage") || einheit.equals("Calendar days")) { // Kalendertage
			min = 24 * 60 * 60 * 1000;
		} else if (einheit.equals("(3)") || einheit.equals("(WorkingHours)") || einheit.equals("3") || einheit.equals("Arbeitsstunden") || einheit.equals("Working hours")) { // Arbeitsstunden
			min = 60 * 60 * 1000;
			basisArbeitszeit = true;
		} else if (einheit.equals("(4)") || einheit.equals("(WorkingDays)") || einheit.equals("4") || einheit.equals("Arbeitstage") || einheit.equals("Working days")) { // Arbeitstage
			min = 24 * 60 * 60 * 1000;
			basisArbeitszeit = true;
		}

		long diff = 0;
		try {
			diff = Long.parseLong(zeit.trim()) * min;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (diff > 0) {
			// With working time, an end falling on a day that is not a working day is first moved
			// back to midnight of that day.
			if (basisArbeitszeit) {
				if (!isWorkingDay(termin - SimDate.getZeitAmTag(termin), idZP)) {
					termin = termin - SimDate.getZeitAmTag(termin);
				}
			}
			// Time already used on the end day is taken off first. If diff fits inside it, the
			// result stays on that day. Otherwise the remainder starts at midnight. For example, 3
			// hours back from 02:00 gives 1 hour left, starting from 00:00.
			if (SimDate.getZeitAmTag(termin) > 0) {
				if (diff > SimDate.getZeitAmTag(termin)) {
					diff = diff - SimDate.getZeitAmTag(termin);
					termin = termin - SimDate.getZeitAmTag(termin);
				} else {
					termin = termin - diff;
					diff = 0;
				}
			}
		}
		// Steps back one day at a time. With working time, a day that is not a working day is
		// skipped without using up any of diff. So 2 working days back from a Monday at midnight
		// passes over Sunday and Saturday and ends on Thursday at midnight.
		while (diff > 0) {
			if (basisArbeitszeit) {
				if (!isWorkingDay(termin - (24 * 60 * 60 * 1000), idZP)) {
					termin = termin - (24 * 60 * 60 * 1000);
				} else {
					if (diff >= (24 * 60 * 60 * 1000)) {
						termin = termin - (24 * 60 * 60 * 1000);
						diff = diff - (24 * 60 * 60 * 1000);
					} else {
						termin = termin - diff;
						diff = 0;
					}
				}
			} else {
				if (diff >= (24 * 60 * 60 * 1000)) {
					termin = termin - (24 * 60 * 60 * 1000);
					diff = diff - (24 * 60 * 60 * 1000);
				} else {
					termin = termin - diff;
					diff = 0;
				}
			}
		}
		return termin;
	}

	//----------------------------------------------------------------------------------------------
	private boolean isWorkingDay(long termin, String idZP) {
		// Saturday and Sunday are never working days. The other days count as working days unless
		// a schedule entry under idZP + "_bk", or else under "bk", hits termin. The check steps
		// from each shift plan start in whole days, so it only matches termins that fall on that
		// same time of day.
		boolean isWorkingDay = true;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(termin);
		if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			isWorkingDay = false;
		}
		if (isWorkingDay) {
			if ((AbSimZeitplan.getCache().get(idZP + "_bk") != null) || (AbSimZeitplan.getCache().get("bk") != null)) {
				List<AbSimZeitplanSchichtplan> schichtliste;
				if (AbSimZeitplan.getCache().get(idZP + "_bk") != null) {
					schichtliste = AbSimZeitplan.getCache().get(idZP + "_bk").getSimZPSchichtplan();
				} else {
					schichtliste = AbSimZeitplan.getCache().get("bk").getSimZPSchichtplan();
				}
				for (AbSimZeitplanSchichtplan schicht : schichtliste) {
					long starttime = schicht.getStartSchichtplan();
					long endtime = schicht.getEndeSchichtplan();
					if (starttime < endtime) {
						long addTime = starttime;
						while (addTime < endtime) {
							if (addTime == termin) {
								isWorkingDay = false;
								break;
							}
							addTime = SimDate.addDays(addTime, 1);
						}
					}
				}
			}
		}
		return isWorkingDay;
	}

	//----------------------------------------------------------------------------------------------
	public void endConnection() {
		this.session = null;
	}

	//----------------------------------------------------------------------------------------------
	public List<AbasVartabLine> createVartabTableData(Class<?> simObject) {
		List<AbasVartabLine> vartabTableDataList = new ArrayList<AbasVartabLine>();
		String vartabTable = "";
		if (simObject.equals(AbSimCustomAbteilung.class)) {
			vartabTable = AbSimCustomAbteilung.getAbasVartab();
		} else if (simObject.equals(AbSimCustomArbeitsgang.class)) {
			vartabTable = AbSimCustomArbeitsgang.getAbasVartab();
		} else if (simObject.equals(AbSimCustomArtikel.class)) {
			vartabTable = AbSimCustomArtikel.getAbasVartab();
		} else if (simObject.equals(AbSimCustomBestellposition.class)) {
			vartabTable = AbSimCustomBestellposition.getAbasVartab();
		} else if (simObject.equals(AbSimCustomBetriebsauftrag.class)) {
			vartabTable = AbSimCustomBetriebsauftrag.getAbasVartab();
		} else if (simObject.equals(AbSimCustomFertigungsmittel.class)) {
			vartabTable = AbSimCustomFertigungsmittel.getAbasVartab();
		} else if (simObject.equals(AbSimCustomFertigungsvorschlag.class)) {
			vartabTable = AbSimCustomFertigungsvorschlag.getAbasVartab();
		} else if (simObject.equals(AbSimCustomKunde.class)) {
			vartabTable = AbSimCustomKunde.getAbasVartab();
		} else if (simObject.equals(AbSimCustomMaschinengruppe.class)) {
			vartabTable = AbSimCustomMaschinengruppe.getAbasVartab();
		} else if (simObject.equals(AbSimCustomMitarbeiter.class)) {
			vartabTable = AbSimCustomMitarbeiter.getAbasVartab();
		} else if (simObject.equals(AbSimCustomProjekt.class)) {
			vartabTable = AbSimCustomProjekt.getAbasVartab();
		} else if (simObject.equals(AbSimCustomProjektvorgang.class)) {
			vartabTable = AbSimCustomProjektvorgang.getAbasVartab();
		} else if (simObject.equals(AbSimCustomReservierung.class)) {
			vartabTable = AbSimCustomReservierung.getAbasVartab();
		} else if (simObject.equals(AbSimCustomVerkaufsauftrag.class)) {
			vartabTable = AbSimCustomVerkaufsauftrag.getAbasVartab();
		} else if (simObject.equals(AbSimCustomVerkaufsposition.class)) {
			vartabTable = AbSimCustomVerkaufsposition.getAbasVartab();
		}

		// A class with no vartab, or one not listed above, gives an empty list without a query.
		if (!vartabTable.equals("")) {
			try {
				try {
					String table = "12:26";
					String where = "such=" + vartabTable + ";vkt=0;vskip=0";
					List<String> dataElementList = Arrays.asList(new String[] { "vname", "vitf", "vbeds" });
					List<List<String>> resultTabList = session.readFromAbasQuery(table, where, null, dataElementList);
					if (resultTabList.size() > 0) {
						Set<String> vartabDataNameSet = new HashSet<String>();
						// Keeps only the first line for each name. Names are compared after
						// trimming.
						for (List<String> resultLine : resultTabList) {
							if (!vartabDataNameSet.contains(resultLine.get(0).trim())) {
								vartabDataNameSet.add(resultLine.get(0).trim());
								vartabTableDataList.add(new AbasVartabLine(resultLine.get(0).trim(), resultLine.get(1).trim(), resultLine.get(2).trim()));
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					SimLoggingManager.logErrors("DatasourceConnector_abas  createVartabTableData ", ex);
				}
			} finally {
			}
		}
		return vartabTableDataList;
	}

	//----------------------------------------------------------------------------------------------
	public List<String> getActualDisponentenList() {
		List<String> returnList = null;
		Set<String> betreuerSet = new HashSet<String>();
		try {
			while (true) {
				String table = "4:5";
				String where = "betreuer<>`";
				for (String betreuer : betreuerSet) {
					where = where + ";betreuer<>" + betreuer;
				}
				List<String> dataElementList = Arrays.asList(new String[] { "betreuer^nummer" });
				List<List<String>> resultTabList = session.readFromAbasQuery(table, where, dataElementList, null);
				if (resultTabList.size() > 0) {
					for (List<String> resultLine : resultTabList) {
						betreuerSet.add(resultLine.get(0));
					}
				} else {
					returnList = new ArrayList<String>();
					returnList.addAll(betreuerSet);
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
		}
		return returnList;
	}

	//----------------------------------------------------------------------------------------------
	public boolean readDataIntoDatapath(String ppid, String mandant, String targetPath, DatasourceLoadingProgressWindow window) {
		boolean returnValue = false;
		try {
			long startLong = System.currentTimeMillis();
			List<String> dataElementList = Arrays.asList(new String[] { "id", "ytfilename", "yiseqnr" });
			List<List<String>> resultTabList = session.readFromAbasQuery(mandant, "ypid=" + ppid, dataElementList, null);
			Map<String, List<SimPlanerdatenHeadObject>> objectListMap = new HashMap<String, List<SimPlanerdatenHeadObject>>();
			for (List<String> resultTabLine : resultTabList) {
				String daId = resultTabLine.get(0);
				String filename = resultTabLine.get(1);
				int lfdnr = Integer.parseInt(resultTabLine.get(2));
				SimPlanerdatenHeadObject headObj = new SimPlanerdatenHeadObject(daId, filename, lfdnr, ppid);
				if (!objectListMap.containsKey(filename)) {
					objectListMap.put(filename, new ArrayList<SimPlanerdatenHeadObject>());
				}
				objectListMap.get(filename).add(headObj);
			}
			// The result is true only if at least one file name was found.
			if (objectListMap.size() > 0) {
				window.setTargetCout(objectListMap.size());
				returnValue = true;
				for (String targetname : objectListMap.keySet()) {
					window.addTarget(targetname);
					List<SimPlanerdatenHeadObject> objList = objectListMap.get(targetname);
					Collections.sort(objList, new SimPlanerdatenHeadObjectComparator());
					// A file name read from the data that would land outside targetPath is not
					// written, and the whole call then returns false, while the other files are
					// still written.
					if (!isInsideTargetPath(targetPath, targetname)) {
						returnValue = false;
					} else if (!writePlanerDaten(targetPath + targetname, mandant, objList)) {
						returnValue = false;
					}
				}
			}
			long stopLong = System.currentTimeMillis();
			long diff = stopLong - startLong;
			System.out.println(diff + "ms gesamt");
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
		}
		return returnValue;
	}

	//----------------------------------------------------------------------------------------------
	private static boolean isInsideTargetPath(String targetPath, String targetname) throws IOException {
		// The trailing "x" makes a targetPath that ends in a separator resolve to that directory
		// itself, and one without a separator to its parent. The file name must resolve strictly
		// below that directory, so a name with "..", or one naming the directory itself, is
		// refused.
		File baseDir = new File(targetPath + "x").getAbsoluteFile().getParentFile().getCanonicalFile();
		File targetFile = new File(targetPath + targetname).getCanonicalFile();
		return !targetFile.equals(baseDir) && targetFile.toPath().startsWith(baseDir.toPath());
	}

	//----------------------------------------------------------------------------------------------
	private boolean writePlanerDaten(String filePathName, String table, List<SimPlanerdatenHeadObject> planerdatenList) {
		boolean returnValue = false;
		File targetFile = new File(filePathName);
		// An existing file is never overwritten and counts as success.
		if (!targetFile.exists()) {
			try {
				long startLong = System.currentTimeMillis();
				Writer writer = new OutputStreamWriter(new FileOutputStream(filePathName), "UTF8");
				BufferedWriter bw = new BufferedWriter(writer);
				for (SimPlanerdatenHeadObject planerDatum : planerdatenList) {
					List<String> dataElementList = Arrays.asList(new String[] { "yttline" });
					// Lines are written with "\n" in UTF-8, in the order given by the sorted list.
					// On an exception, what was written so far stays on disk, and later calls then
					// treat the file as done.
					List<List<String>> resultTabList = session.readFromAbas(table, planerDatum.getId(), null, dataElementList);
					for (List<String> resultTabLine : resultTabList) {
						bw.write(resultTabLine.get(0) + "\n");
					}
					bw.flush();
				}
				bw.close();
				writer.close();
				long stopLong = System.currentTimeMillis();
				returnValue = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			returnValue = true;
		}
		return returnValue;
	}

    public String getConnUser() {
        return connUser;
    }

    public String getConnPassword() {
        return connPassword;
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
        return connWebuiUrl;
    }

    public String getConnAccessToken() {
        return connAccessToken;
    }

    public void setConnAccessToken(String connAccessToken) {
        this.connAccessToken = connAccessToken;
    }

    public DatasourceConnector_abas.AuthType getAuthType() {
        return authType;
    }

    public String getConnProxy() {
        return connProxy;
    }



    public SimAbasRestConnector getSession() {
        return session;
    }

    /**
     * Returns a fresh placeholder Exception on success and the caught exception on failure, so
     * callers cannot tell success from failure by a null check.
     */
    public Exception createSession(boolean withTimeOut) {
        Exception ret = new Exception();
        boolean loggingEnabled = AppSettings.getSetting("V_C_VIEWER_CONNECTION_LOGGING") != null && AppSettings.getSetting("V_C_VIEWER_CONNECTION_LOGGING").equals("1");
        try {
            SimAbasRestConnection conn;
            // AUTH0 connects through the web UI configuration with tokens; any other type uses
            // host, port, client and user credentials.
            if (authType.equals(DatasourceConnector_abas.AuthType.AUTH0)) {
                webConfig = new SimAbasWebConfiguration(connWebuiUrl, connProxy, connMandant);
                conn = new SimAbasRestConnection(webConfig, connAccessToken, connProxy, loggingEnabled);

                // Start the thread that refreshes the authorization
                if (!connRefreshToken.equals("")) {
                    String openidConnectionScopes = "openid%20profile%20offline_access%20email%20abas_fusion";
                    // One hour in milliseconds: 1000 * 60 * 60 = 3,600,000.
                    long interval = 1000 * 60 * 60;
                    // These lookups throw if the web configuration lacks "api/authBaseURL" or
                    // "clients/abasAPS"; the catch below then reports the failure and session
                    // stays unset.
                    String authBase = webConfig.getConfiguration().get("api").getAsJsonObject().get("authBaseURL").getAsString();
                    String clientId = webConfig.getConfiguration().get("clients").getAsJsonObject().get("abasAPS").getAsString();
                    SimRefreshAuthorizationThread refresh = new SimRefreshAuthorizationThread(
                            this,
                            conn,
                            authBase,
                            connRefreshToken,
                            clientId,
                            openidConnectionScopes,
                            interval,
                            connAccessToken.equals("")
                    );
                    refresh.start();
                }
            } else {
                conn = new SimAbasRestConnection(connHost, String.valueOf(connPort), connMandant, connUser, connPassword, connProxy, loggingEnabled);
            }
            // The session is assigned only after the connection is built, so a failure leaves any
            // previous session in place.
            session = new SimAbasRestConnector(conn);
        } catch (Exception ex) {
            // Only the cause is printed, which can be null; the full exception is returned to the
            // caller.
            System.err.println(ex.getCause());
            ret = ex;
            SimLoggingManager.logInfo("DatasourceConnector_abas  createAbasConnection: kein AbasConnector vorhanden ->" + connHost + " " + connPort + " " + connMandant + " " + connUser, 1);
        }
        return ret;
    }

    private void setExConTest(Exception exConTest) {
        this.exConTest = exConTest;
    }

    public Exception getExConTest() {
        return exConTest;
    }

    /**
     * The user name is shown as one asterisk per character, so only its length is visible.
     */
    public String getDescription() {
        String lbBenutzer = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_BENUTZER");
        String lbHost = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_HOST");
        String lbMandant = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_MANDANT");
        String lbPort = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_PORT");
        String ret = "";
        String benutzer = getConnUser();
        String host = getConnHost();
        String mandant = getConnMandant();
        int port = getConnPort();
        String szBenutzer = "";
        for (int i = 0; i < benutzer.length(); i++) {
            szBenutzer += "*";
        }
        ret = ret + lbBenutzer + ": " + szBenutzer + "\n";
        ret = ret + lbHost + ": " + host + "\n";
        ret = ret + lbMandant + ": " + mandant + "\n";
        ret = ret + lbPort + ": " + port + "\n";
        return ret;
    }

    /**
     * Builds a yyyyMMddHHmmss id from the ERP server clock; the argument is not used.
     */
    public String createPpid(String yuanummer) {
        String ppid = "";
        try {
            Map ret = session.readErpAboutData();
            if (ret != null && ret.containsKey("erpDateTime")) {
                String datum = (String)ret.get("erpDateTime");
                long erpTimestamp = SimDate.getTimestamp(datum);
                // Only a string of exactly 25 chars with a sign at index 19 is treated as carrying
                // an offset (e.g. "2024-01-02T10:00:00+02:00"); other formats keep the parsed
                // timestamp unchanged.
                if (datum.length() == 25 && (datum.charAt(19) == '+' || datum.charAt(19) == '-')) {
                    boolean plus = datum.charAt(19) == '+';
                    int diff = 0;
                    try {
                        // Only the hour part of the offset is read; minutes after the colon are
                        // ignored, and an unparsable value leaves the shift at zero.
                        diff = Integer.parseInt(datum.substring(20, 22));
                    }
                    catch (Exception ex) {}
                    // A positive offset is subtracted and a negative one added, so with "+02:00" a
                    // local 10:00 is shifted back by 7,200,000 ms to 08:00.
                    if (plus) {
                        erpTimestamp -= diff * 60 * 60 * 1000;
                    } else {
                        erpTimestamp += diff * 60 * 60 * 1000;
                    }
                }
                // Stays empty when the about data is missing, has no "erpDateTime", or any step
                // throws; callers get "" rather than an exception.
                ppid = SimDate.getFormatedDateAsString("yyyyMMddHHmmss", erpTimestamp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ppid;
    }

    public String fetchSambaShareLinux(String filename) {
        String ret = "";
        return ret;
    }

    public String getMandantNameFomMiddleware() {
        String ret = "";
        try {
            Map erpAboutData = session.readErpAboutData();
            if (erpAboutData != null && erpAboutData.containsKey("erpClientName")) {
                ret = (String)erpAboutData.get("erpClientName");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Same lookup as getMandantNameFomMiddleware; returns "" when the name is absent or reading
     * fails.
     */
    public String getErpClientName() {
        String ret = "";
        try {
            Map erpAboutData = session.readErpAboutData();
            if (erpAboutData != null && erpAboutData.containsKey("erpClientName")) {
                ret = (String)erpAboutData.get("erpClientName");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public SimAbasWebConfiguration getWebConfig() {
        return webConfig;
    }

    public boolean isAllowed() {
        return allowed;
    }

    /**
     * The program argument is not used; only order is sent. Without waiting the result is always
     * "" and errors in the thread are not caught here.
     */
    public String runProgram(String program, String order, boolean waitForResult) {
        String ret = "";
        if (!allowed) return ret;
        try {
            if (waitForResult) {
                ret = session.runProgram(order);
            } else {
                // The order goes through a field read by the thread, so a second asynchronous call
                // before the first thread runs can overwrite it.
                tmpProgram = order;
                Thread runAsyncProgram = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        session.runProgram(tmpProgram);
                    }
                });
                runAsyncProgram.start();
            }
        } catch (Exception ex) {
            ret = ex.getMessage();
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
     * An abort only takes effect while saving is active; start and end both clear the abort flag.
     */
    public void abortSavingObjects() {
        if (savingObjects) {
            abortSavingObjects = true;
        }
    }

    public boolean isAbortSavingObjects() {
        return abortSavingObjects;
    }

    public void callFpModelClean(long time) {
        // Does nothing at all when no desktop is available, not even logging.
        if (Desktop.isDesktopSupported()) {
            // The date parameter is formatted as yyyyMMdd from the given time.
            String order = AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM")+" FPMODELCLEAN ? ydolderas=" + SimDate.getFormatedDateAsString("yyyyMMdd", time) + "  | ybremovehftpl=0 | [invisible]=1 | bstart=1 | ybucleanmark=1";
            try {
                SimAbasWebConfiguration webConfig = getWebConfig();
                if (webConfig != null) {
                    // The command is URL-encoded and passed as the cmd query parameter of the web
                    // UI address.
                    SimUtilities.browseWebUI(new URI(webConfig.getWebuiUrl() + "?cmd=" + SimAbasRestConnector.toURLString(order)));
                } else {
                    SimLoggingManager.logInfo("SimViewerClosingWorker deleteData failed: No WebUI connection found!", 0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                SimLoggingManager.logInfo("SimViewerClosingWorker deleteData failed: " + ex.getMessage(), 0);
            }
        }
    }

    //MODEL
    /**
     * Head data of a simulation model record, holding its id, search word, date and two further
     * fields.
     */
    class SimModellObjectHeadData {
        private String id;
        private String such;
        private long date;
        private String ybzeich;
        private String ysadid;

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

    // Kopfdaten eines Planerdaten-Satzes
    //----------------------------------------------------------------------------------------------
    class SimPlanerdatenHeadObject {
        private String id;
        private String filename;
        private int lfdNr;
        private String ppid;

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

    // Sortierung der Planerdaten
    //----------------------------------------------------------------------------------------------
    /**
     * Orders by file name, then by running number within the same file name.
     */
    class SimPlanerdatenHeadObjectComparator implements Comparator<SimPlanerdatenHeadObject> {
        @Override
        public int compare(SimPlanerdatenHeadObject pdhio1, SimPlanerdatenHeadObject pdhio2) {
            if (pdhio1.getFilename().equals(pdhio2.getFilename())) {
                if (pdhio1.getLfdNr() < pdhio2.getLfdNr()) {
                    return -1;
                } else if (pdhio1.getLfdNr() > pdhio2.getLfdNr()) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return pdhio1.getFilename().compareTo(pdhio2.getFilename());
            }
        }
    }

    /** Orders entries by their viewer defined date */
    /**
     * Orders ascending by viewer-defined date; any object that is not AbSimZeitplanZuAbschlag
     * causes a ClassCastException.
     */
    class AbSimZeitplanZuAbschlagComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            AbSimZeitplanZuAbschlag a1 = (AbSimZeitplanZuAbschlag) o1;
            AbSimZeitplanZuAbschlag a2 = (AbSimZeitplanZuAbschlag) o2;
            if (a1.getViewerDefinedDate() < a2.getViewerDefinedDate()) {
                return -1;
            } else if (a1.getViewerDefinedDate() == a2.getViewerDefinedDate()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

}
