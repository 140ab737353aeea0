/*
 * Sends HTTP requests to an ERP REST middleware for one client. Either constructor builds a pooled
 * HttpClient executor, a base URL and an Authorization header, Bearer from a web configuration or
 * Basic from user and password. It then resolves the client URL by asking the server's /mw/r/
 * listing. get and post append a relative path to that client URL, send the shared headers, retry
 * once on an empty body, and pass replies through handleResponse, which turns HTTP errors into
 * IOException. The log writer and the GET language header are static, so each new instance can
 * change them for every other instance.
 */
package de.talrarel.simdatapool.datasource.abas.mw;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimLoggingManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.fluent.Executor;
import org.apache.http.client.fluent.Request;
import org.apache.http.client.fluent.Response;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLInitializationException;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

public class SimAbasRestConnection {
	
	private Executor executor = null;
	private PoolingHttpClientConnectionManager conMgr;

	private String basicURL;
	private String clientURL;
	public static final Header acceptAbasObjects_json = new BasicHeader("Accept", "application/abas.objects+json; charset=utf-8");
	public static final Header acceptAbasObjectsSimple_json = new BasicHeader("Accept", "application/abas.objects.simple+json; charset=utf-8");
	private static final Header contentType = new BasicHeader("Content-Type", "application/abas.objects.simple+json; charset=utf-8");	
	/**
	 * Taken from the profile when the class loads; any constructor replaces it with "en-US" when
	 * the profile locator is "en".
	 */
	private static Header getLanguage = new BasicHeader("Accept-Language", AppSettings.getProfile("V").getLocatorValue());
	/**
	 * POST requests always ask for German, unlike GETs, which follow the profile.
	 */
	private static final Header postLanguage = new BasicHeader("Accept-Language", "de"); 
	private Header authorizationHeader;
	protected static final ContentType ctJson = ContentType.APPLICATION_JSON;
	private static final ContentType ctAbasObjectsSimple_json = ContentType.create("application/abas.objects.simple+json");
	
	private final int TIMEOUT_SECONDS = 10;  
	
	private String protocol = "";
	private String host = "";
	private String port = "";
	private String client = "";
	private String user = "";
	private String pass = "";
	private String proxy = "";
	private SimAbasWebConfiguration webConfig = null;
	private String access_token = "";  
	/**
	 * When false, get and post add disableFOP=true to the query.
	 */
	private boolean fopMode = true;
	private boolean logging = false;
	/**
	 * Shared by all instances; each constructor resets it in initLogging, so the most recently
	 * built instance decides whether logging goes to file.
	 */
	private static BufferedWriter outLogging;
	private static SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	/**
	 * Console echo of URLs happens only when this is true.
	 */
	private boolean sysout = false;	
	
	public SimAbasRestConnection(SimAbasWebConfiguration wc, String access_token, String proxy, boolean logging) {
		this.webConfig = wc;
		this.access_token = access_token;
		this.proxy = proxy;
		this.logging = logging;
		
		if(AppSettings.getProfile("V").getLocatorValue().equals("en"))
			getLanguage = new BasicHeader("Accept-Language", "en-US");
		
		initLogging();

		// Must run before getClientHfref, which uses the executor and conMgr set here.
		this.executor = initExecutor();

		// The configuration JSON must hold api.erpBaseURL as a string; otherwise the constructor
		// throws.
		this.basicURL = wc.getConfiguration().get("api").getAsJsonObject().get("erpBaseURL").getAsString();
		
		this.authorizationHeader = new BasicHeader("Authorization", "Bearer " + access_token);
		
		// The client URL always ends in "/", so later paths are appended without a leading slash.
		this.clientURL = basicURL + this.getClientHfref(wc.getClient()) + "/";
	}
	
	public SimAbasRestConnection(String host, String port, String client, String user, String pass, String proxy, boolean logging) {
		// Defaults the protocol to plain http.
		this("http", host, port, client, user, pass, proxy, logging);
	}
	
	public SimAbasRestConnection(String protocol, String host, String port, String client, String user, String pass, String proxy, boolean logging) {
		
		this.protocol = protocol;
		this.host = host;
		this.port = port;
		this.client = client;
		this.user = user;
		this.pass = pass;
		this.proxy = proxy;
		this.logging = logging;

		if(AppSettings.getProfile("V").getLocatorValue().equals("en"))
			getLanguage = new BasicHeader("Accept-Language", "en-US");
		
		initLogging();

		this.executor = initExecutor();

		this.basicURL = protocol+"://"+ host + ":" + port;
		
		String s = user + ":" + pass;
		// Basic credentials are "user:pass" Base64-encoded from the platform default charset.
		this.authorizationHeader = new BasicHeader("Authorization", "Basic " + new String(Base64.encodeBase64(s.getBytes())));
		
		this.clientURL = this.basicURL + this.getClientHfref(client) + "/";
	}
	
	/**
	 * Lists the clients under basicURL + "/mw/r/" and returns the href of the first entry whose
	 * description equals clientDescription. On any failure or no match it falls back to "/mw/r/" +
	 * clientDescription; e.g. "demo" unmatched yields a client URL of basicURL + "/mw/r/demo/".
	 */
	private String getClientHfref(String clientDescription) {
		String ret = null;
		String url = basicURL + "/mw/r/";		
		if(sysout) {
			System.out.println("GET - url  " + url);
		}
		if(logging) {
			log("GET - url  " + url);
		}
		SimLoggingManager.logInfo(url , 2);
		Request request = Request.Get(url).
				addHeader(authorizationHeader).
				addHeader(SimAbasRestConnection.acceptAbasObjectsSimple_json).
				addHeader(SimAbasRestConnection.contentType).
				addHeader(getLanguage);
		
		// Prunes expired connections and those idle over one second from the pool before sending.
		Executor.closeIdleConnections();  
		conMgr.closeExpiredConnections();
		conMgr.closeIdleConnections(1, TimeUnit.SECONDS);
		
		Response resp;
		try {
			resp = this.getExecutor().execute(request);
			// Error statuses throw IOException here, which lands in the catch and so leads to the
			// fallback href.
			String s = this.handleResponse(resp.returnResponse());
			resp.discardContent();
			
			JsonParser jp = new JsonParser();
			JsonElement j = jp.parse(s);
			JsonObject jo = j.getAsJsonObject();
			JsonObject clients = jo.get("clients").getAsJsonObject();
			
			for(Map.Entry<String, JsonElement> e : clients.entrySet()) {
				JsonArray jarr = e.getValue().getAsJsonArray();
				for(JsonElement je : jarr) {
					String desc = je.getAsJsonObject().get("description").getAsString();
					if(desc.equals(clientDescription)) {
						ret = je.getAsJsonObject().get("href").getAsString();
						break;
					}
				}				
				if(ret != null)
					break;
			}
		} 
		catch(Exception e) {
			log("GET - url  " + url  + " --> " + e.getMessage());
		}
		finally {
			if(ret == null) {
				SimLoggingManager.logInfo("Could not fetch client Rest-API href from " + url, 0);
				ret = "/mw/r/" + clientDescription;
			}
		}
		
		return ret;
	}
	
	/**
	 * Builds a fresh instance from the stored settings, with its own executor and a new client
	 * lookup. Values set later through setFOPMode, setBasicURL or setClientURL are not carried
	 * over.
	 */
	@Override
	public SimAbasRestConnection clone() {
		if(webConfig != null) {
			return new SimAbasRestConnection(this.webConfig, this.access_token, this.proxy, this.logging);
		}
		else {
			return new SimAbasRestConnection(this.protocol, this.host, this.port, this.client, this.user, this.pass, this.proxy, this.logging);
		}			
	}
	
	private void initLogging() {
		
		try {
			outLogging = null;
			if(logging) {
				// Opens the middleware log file in append mode, so earlier runs' entries are kept.
				FileWriter fw = new FileWriter(new File(SimLoggingManager.getMwLogFileName()), true);
				while(fw == null) {
					Thread.sleep(100);
				}
				outLogging = new BufferedWriter(fw);
			}
		} 
		catch(Exception e) {
			e.printStackTrace();			
		}
	}

	/**
	 * A no-op when file logging is off; write errors are ignored.
	 */
	private static void log(String text) {
		if(outLogging == null)
			return;
		String date = "";
		try {
			date = df.format(new Date());
			outLogging.append(date + "  " + text);
			outLogging.newLine();
			outLogging.flush();		
		}
		catch(Exception e) {
		}
	}
	
	/**
	 * Writes the message, the exception and one line per stack frame, then flushes.
	 */
	private static void log(String text, Exception e) {
		if(outLogging == null)
			return;		
		String date = "";
		try {
			date = df.format(new Date());
			outLogging.append(date + "  " + text);
			outLogging.newLine();
			outLogging.append(e.toString());
			outLogging.newLine();
			for(StackTraceElement s : e.getStackTrace()) {
				outLogging.append(s.toString());
				outLogging.newLine();				
			}
			outLogging.flush();		
		}
		catch(Exception e1) {

		}
	}
	
	private Executor initExecutor() {
		SSLConnectionSocketFactory sslcsf = null;
		try {
			// The system factory follows the JVM's javax.net.ssl properties. If it cannot start, a
			// TLS context with default managers is tried, and if that fails too the library
			// default factory is registered.
			sslcsf = SSLConnectionSocketFactory.getSystemSocketFactory();
		}
		catch(SSLInitializationException e) {
			try {
				SSLContext ctx = SSLContext.getInstance("TLS");
				ctx.init(null, null, null);
				sslcsf = new SSLConnectionSocketFactory(ctx);

			}
			catch(SecurityException e1) {
			}
			catch(KeyManagementException e2) {
			}
			catch(NoSuchAlgorithmException e3) {				
			}
		}

		Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory())
				.register("https", sslcsf != null ? sslcsf : SSLConnectionSocketFactory.getSocketFactory()).build();

		conMgr = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
		// Pool limits are effectively removed, and a pooled connection idle for over 1000 ms is
		// checked before reuse.
		conMgr.setDefaultMaxPerRoute(Integer.MAX_VALUE);
		conMgr.setMaxTotal(Integer.MAX_VALUE);
		conMgr.setValidateAfterInactivity(1000);

		HttpClientBuilder clientBuilder = HttpClientBuilder.create().
				setConnectionManager(conMgr);
		
		String host = "";
		int port = 0;
		// proxy is "host:port": "p:3128" gives host p and port 3128, while "p" alone or an
		// unparsable port uses 8080.
		if(this.proxy != null && !this.proxy.isEmpty()) {
			host = proxy.split(":")[0];
			try {
				port = Integer.parseInt(proxy.split(":")[1]);
			}
			catch(Exception e) {
				port = 8080;
			}		
			if(!host.isEmpty() && port > 0) 
				clientBuilder.setProxy(new HttpHost(host, port));
		}
		
		CloseableHttpClient httpclient = clientBuilder.build();
		
		// Sets the field as well as returning it; the constructors assign the result again.
		executor = Executor.newInstance(httpclient);
		return executor;
	}

	public Executor getExecutor() {
		return executor;
	}

	private Response getResponse(String s, Header h) throws IOException {
		
		if(sysout) {
			// s is concatenated to the client URL without adding a separator, so it must be
			// relative and without a leading slash.
			System.out.println("GET - url  " + getClientURL().concat(s));
		}
		if(logging) {
			log("GET - url  " + getClientURL().concat(s));
		}
		SimLoggingManager.logInfo(getClientURL().concat(s), 2);
		Request request = Request.Get(getClientURL().concat(s)).
				addHeader(authorizationHeader).
				addHeader(h).
				addHeader(SimAbasRestConnection.contentType).
				addHeader(getLanguage);

		Executor.closeIdleConnections();  
		conMgr.closeExpiredConnections();
		conMgr.closeIdleConnections(1, TimeUnit.SECONDS);
		return this.getExecutor().execute(request);
	}

	public String handleResponse(HttpResponse response) throws IOException {
		
		StatusLine statusline = response.getStatusLine();
		HttpEntity entity = response.getEntity();
		// The body is read fully before the status check, so error replies can be parsed and
		// logged.
		String s = EntityUtils.toString(entity);
		if(logging) {
			log(s);          
		}
		
		// For status 400 or above, the message is error.text, plus ": " and the first line of the
		// last details text. E.g. "Failed" and "Field x\nmore" give "Failed: Field x". If details
		// are missing, only the head is used. If nothing parses, the raw body becomes the message.
		if ( statusline.getStatusCode() >= HttpStatus.SC_BAD_REQUEST ) {
			System.err.println("erp msg: \n"+s);
			SimLoggingManager.logInfo("handleResponse error: "+ s, 0);	
			
			String erpHead = "";
			String erpMessage = "";			
			
			try {
				JsonObject jo = new JsonParser()
						.parse(s)
						.getAsJsonObject(); 
				
				JsonElement erpO = jo.getAsJsonObject().get("error").getAsJsonObject().get("text");
				if(erpO != null)
					erpHead = erpO.getAsString();
				
				JsonArray jarr = jo.getAsJsonObject().get("details").getAsJsonArray();
				for(JsonElement j2 : jarr) {
					erpO = j2.getAsJsonObject().get("text");
					if(erpO != null)
						erpMessage = erpO.getAsString().split("\n")[0];
				}					
			}
			catch(Exception e) {
				
			}
			
			if(!erpHead.equals("")) {
				if(!erpMessage.equals("")) {
					throw new IOException(erpHead + ": " + erpMessage);
				}
				throw new IOException(erpHead);				
			}
			
			throw new IOException(s);
		}

		// Only successful replies reach this point; their entity is consumed and the response
		// closed.
		EntityUtils.consume(entity);
        if (response instanceof CloseableHttpResponse) {
            ((CloseableHttpResponse) response).close();
        }
		
		return s;
	}
	
	public String handleResponse(Response response) throws IOException {
		// Adapter for fluent Responses; the content is discarded after the status and body are
		// read.
		String s = this.handleResponse(response.returnResponse());
		response.discardContent();
		return s;
	}
	
	public String get(String path) throws IOException {
		if(!fopMode) {
			// Example: "x?a=1" becomes "x?a=1&disableFOP=true", and "x" becomes
			// "x?disableFOP=true".
			if(path.contains("?"))
				path = path + "&disableFOP=true";
			else
				path = path + "?disableFOP=true";
		}		
		String ret = this.handleResponse( this.getResponse(path,SimAbasRestConnection.acceptAbasObjectsSimple_json) );
		// An empty body triggers exactly one resend; a second empty body is returned as is.
		if(ret == null || ret.equals("")) {
			// resend once
			ret = this.handleResponse( this.getResponse(path,SimAbasRestConnection.acceptAbasObjectsSimple_json) );
		}
		return ret;
	}

	public String post(String path, String body) throws IOException {
		if(!fopMode) {
			if(path.contains("?"))
				path = path + "&disableFOP=true";
			else
				path = path + "?disableFOP=true";
		}
		String ret = this.handleResponse( this.postResponse(path, body));
		if(ret == null || ret.equals("")) {
			// Like get, an empty body is retried exactly once; an error status throws instead of
			// retrying.
			ret = this.handleResponse( this.postResponse(path, body));
		}

		return ret;
	}

	/**
	 * Unlike getResponse, this does not prune the pool or log to SimLoggingManager, and it uses
	 * the fixed German language header.
	 */
	public Response postResponse(String path, String body) throws IOException {
		if(sysout) {
			System.out.println("POST - url  " + getClientURL() + path + "   -  body:  " + body);
		}
		if(logging){
			log("POST - url  " + getClientURL() + path + "   -  body:  " + body);
		}
		Request request = Request.Post(getClientURL() + path).
				addHeader(authorizationHeader).
				addHeader(SimAbasRestConnection.acceptAbasObjectsSimple_json).
				addHeader(SimAbasRestConnection.contentType).
				addHeader(postLanguage).
				bodyString(body, ctAbasObjectsSimple_json);	
		return this.getExecutor().execute(request);
	}

	public String getBasicURL() {
		return basicURL;
	}

	/**
	 * Changing the base URL does not recompute the client URL.
	 */
	public void setBasicURL(String basicURL) {
		this.basicURL = basicURL;
	}

	public String getClientURL() {
		return clientURL;
	}

	public void setClientURL(String clientURL) {
		this.clientURL = clientURL;
	}

	public void setFOPMode(boolean b) {
		fopMode = b;		
	}

	/**
	 * Switches later requests to Bearer authorization, even on an instance built with Basic
	 * credentials; clone also uses the new token.
	 */
	public void setAccessToken(String access_token) {
		this.access_token = access_token;
		authorizationHeader = new BasicHeader("Authorization", "Bearer " + access_token);
		
	}

}
