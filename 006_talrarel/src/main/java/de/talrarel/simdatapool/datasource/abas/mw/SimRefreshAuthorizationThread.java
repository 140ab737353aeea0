package de.talrarel.simdatapool.datasource.abas.mw;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abasMW;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.fluent.Request;
import org.apache.http.util.EntityUtils;

/**
 * 
 * Thread, der in definierten Zeitintervallen ein neuen AccessToken direkt bei Auth0/Abas anfordert.
 * Das ticket wird aktualisiert, bevor evtl. Requests anhängig werden (lang laufende)
 * 
 */
public class SimRefreshAuthorizationThread extends Thread {
	private SimAbasRestConnection 	restCon 	= null;
	private String 					auth0Url 	= null;
	private String 					refreshToken = null;
	private String 					clientId 	= null;
	private String 					scope 		= null;	// offline_access
	private long 					delay; // Wartezeit zwischen den Abfragen

	private boolean 				fetchNewAccessTokenAtStart = false;	// Hat Priorität vor 'delay'
	
	private DatasourceConnector_abasMW  connector = null;		// Umdaten an Verbindung weitergeben! -> Ticket aktualisieren
	
	public SimRefreshAuthorizationThread(DatasourceConnector_abasMW connector, SimAbasRestConnection restCon, String auth0Url, String refreshToken, String clientId, String scope, long delay, boolean fetchNewAccessTokenAtStart) {
		this.connector = connector;
		
		this.restCon = restCon;
		this.auth0Url = auth0Url;
		this.refreshToken = refreshToken;
		this.clientId = clientId;
		this.scope = scope;
		this.delay = delay;
		this.fetchNewAccessTokenAtStart = fetchNewAccessTokenAtStart; // Hat Priorität vor 'delay'
		
	}
	
	@Override
	public void run() {
        // The loop never ends by itself; an interrupt is only printed, and the loop then goes on.
        while(true) {
            try {
            	// With the start flag set, the first request is made without waiting; it is then
            	// cleared, so every later round sleeps for delay milliseconds first.
            	if (!this.fetchNewAccessTokenAtStart) {
            		sleep(this.delay);
            	}
        	    fetchNewAccessTokenAtStart = false;	// Hat Priorität vor 'delay'
            	
				String aT = requestAccessToken(restCon, auth0Url, refreshToken, clientId, scope);
				// On a failed refresh the old token stays in both places, and the next try comes
				// after the next delay.
				if (aT == null || aT.isEmpty()) {
					System.err.println("could not receive a new token!");
				} else {
					// The rest connection is updated before the connector, so both hold the same
					// token after each success.
					restCon.setAccessToken(aT);
					
					// Aktualisiere das Ticket auch in der Verbindung
					connector.setConnAccessToken(aT);
				}
				
            } catch (InterruptedException e) {
                e.printStackTrace();
                
			} catch (IOException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
        }
        
    }
	
	
	// Request new access token...
	public static String requestAccessToken(SimAbasRestConnection con, String authUrl, String refreshToken, String clientID, String scope) throws IOException {
		// The values are inserted without JSON escaping, so a quote in one of them would break the
		// body.
		String body = "{ \"grant_type\": \"refresh_token\", " +
					  	"\"client_id\": \""+clientID+"\", " +
					  	"\"scope\": \""+scope+"\", " +
					  	"\"refresh_token\": \""+refreshToken+"\" }";
		
		
    	Request r = Request.Post(authUrl + "/oauth/token")
    			 .addHeader("content-type", "application/json")
    			 .bodyString(body, SimAbasRestConnection.ctJson);

    	// The status code is not checked; an error response is parsed like a success and gives
    	// null when it has no access_token.
    	HttpResponse resp = con.getExecutor().execute(r).returnResponse();
    	String respString = EntityUtils.toString(resp.getEntity());

    	// access_token,refresh_token-suchen -> in response 
    	JsonParser parser = new JsonParser(); //Gson
    	JsonObject respJson  = parser.parse(respString).getAsJsonObject();

    	String tE = null;
    	JsonElement e = respJson.get("access_token");
    	if (e != null) {
    		tE = e.getAsString();
    	}
  		
    	// Die Antwort enthält Tokens und wird nur ohne access_token ausgegeben
    	System.out.println("refresh: " + (tE != null ? "access token received" : respString));
    	return tE;
	}
}
