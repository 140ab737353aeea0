/*
 * Derives protocol, host and application from a WebUI URL and downloads configuration.json from
 * the root of that host. It keeps both the raw text and the parsed Gson object. All the work
 * happens in the constructor: it normalizes the URL, then initialize() splits it, fetches the file
 * (through the proxy when one is given) and parses it, so the getters only return stored results.
 * Network and parse failures propagate out of the constructor.
 */
package de.talrarel.simdatapool.datasource.abas.mw;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import org.apache.http.client.fluent.Executor;
import org.apache.http.client.fluent.Request;

/**
 * 
 * Lädt die Konfiguration des abas-Systems mit entsprechend
 * notwendigen Daten (wie jahrgang, etc.) von:
 * <protocol>://<main-URL>/configuration.json 
 * Aus der WebUI-URL werden Protokoll, Server und Anwendung ermittelt.
 * 
 */
public class SimAbasWebConfiguration {
	private String	webuiUrl 	= null;	// z. B. http://server.example/webui/f3/sap15/
	private String 	proxy 		= null;	// z. B. proxy.example:3128
	private String 	protocol 	= null;	// http
	private String 	mainurl 	= null;	// z. B. server.example
	private String 	application = null; // z. B. webui
	private String 	client	 	= null; // 400

	private String 		configString = null;
	private JsonObject 	configJson = null;
	
	public SimAbasWebConfiguration(String webuiUrl, String proxy, String client) throws Exception {
		this.webuiUrl = webuiUrl;
		this.proxy = proxy;
		this.client = client;
		
		// Abschließenden Schrägstrich ergänzen
		if (!webuiUrl.endsWith("/")) {
			this.webuiUrl += "/";
		}
	
		this.initialize();
	}
	
	private void initialize() throws IOException {
		String[] str = webuiUrl.split("/");
		if (str.length > 3) {
			protocol = str[0].replaceAll(":", "");
			mainurl = str[2];
			application = str[3];
			
			if (proxy != null && !proxy.equals("")) {
				configString = Request.Get(protocol+"://"+mainurl + "/configuration.json").viaProxy(proxy).execute().returnContent().asString();
			} else {
				configString = Request.Get(protocol+"://"+mainurl + "/configuration.json").execute().returnContent().asString();
			}
	
			Executor.closeIdleConnections();
			
	        JsonParser parser = new JsonParser(); //Gson
	        configJson  = parser.parse(configString).getAsJsonObject();
		}
	}
	
	// Getter
	
	public JsonObject getConfiguration() {
		return configJson;
	}
	
	public String getWebuiUrl() {
		return webuiUrl;
	}
    
    public String getProtocol() {
		return protocol;
	}

    public String getMainurl() {
		return mainurl;
	}

    public String getApplication() {
		return application;
	}
    
    public String getClient() {
		return client;
	}
    
    public String getConfigurationString() {
		return configString;
	}
}
