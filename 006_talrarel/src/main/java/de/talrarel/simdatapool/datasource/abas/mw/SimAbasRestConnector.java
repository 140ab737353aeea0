/*
 * Lets callers read and change ERP records over a REST interface through one
 * SimAbasRestConnection, building request paths by concatenation, escaping six characters with
 * toURLString, and building or reading JSON with Gson. Record reads send GETs to obj/data paths
 * with headFields and tableFields filters and flatten the head object and table rows into string
 * lists. Writes either post a head object to a record or type path, post one exec document that
 * opens an editor, runs actions and commits, or run a working-set sequence: a command POST,
 * reading ids from meta, posting actions, COMMIT, then CLOSE in a finally block.
 */
package de.talrarel.simdatapool.datasource.abas.mw;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.talrarel.settings.AppSettings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.fluent.Response;

/**
 * für die versionsunabhängige Verbindung zur REST-Schnittstelle
 */
public class SimAbasRestConnector {

	// JSON API Hilfsdaten
	private final String API_ERP_DATA_OBJECTS = "erpDataObjects";
	/**
	 * Top-level JSON keys used when parsing responses: meta carries the working-set ids and the
	 * new record id, head holds the header field values, and table holds the array of row objects.
	 */
	private final String API_META = "meta";
	private final String API_HEAD = "head";
	private final String API_TABLE = "table";
	
	/**
	 * Every request goes through this connection; it is set once in the constructor, which rejects
	 * null, so later methods use it without checks.
	 */
	private SimAbasRestConnection restCon;
	/**
	 * One Gson parser shared by all parsing steps of this instance; each parse call turns a whole
	 * response string into a JSON tree.
	 */
	private JsonParser jsonParser = new JsonParser();	
	
	// String-Filter
	private static final String [] urlEncodeStrings = {"^", "`", "<", ">", " ", "|"};
	/**
	 * Built during class initialisation from the array above, so it must stay declared after it:
	 * static fields initialise in text order, and swapping the two would hand null to encode.
	 * Entry i is the URLEncoder form of entry i of urlEncodeStrings, e.g. " " becomes "+" and "|"
	 * becomes "%7C"; toURLString relies on both arrays having the same order and length.
	 */
	private static final String [] urlEncodedStrings = encode (urlEncodeStrings);
	
	/**
	 * Binds the connector to one connection for its whole life; a null connection fails here with
	 * IllegalArgumentException instead of at the first request.
	 */
	public SimAbasRestConnector (SimAbasRestConnection restCon)
	{
		if (restCon == null)
		{
			throw new IllegalArgumentException ("abas rest connection is NULL!");
		}
		this.restCon = restCon;
	}
	
	/**
	 * FOP-Scheduling ausführen
	 */
	public String performScheduling () throws ClientProtocolException, IOException
	{
		String strCmd = "sys/typeCmd/(Scheduling)";
		// Posted as the request body, so the command goes out with an empty body.
		String jsonString = "";
		// Parentheses are not among the characters toURLString replaces, so this path reaches the
		// connection unchanged.
		String strUrl = toURLString (strCmd);
		
		// Whatever the connection returns for the POST is handed back unparsed.
		String resString = restCon.post (strUrl, jsonString);
		return resString;
	}
	
	/**
	 * ABAS RUN im InfoSystem auslösen
	 * !!! Programm muss eine Textausgabe[TEXTZEIGEN] aufrufen
	 */
	public String runProgram (String programName)
	{
		// Stays empty on success; on any Exception it takes the exception's message, which
		// Throwable allows to be null, so a caller sees failure as a non-empty or null result.
		String strReturn = "";		
		try
		{
			final String strSystem = "is";
			final String strInfosystem = "TEXTZEIGEN";
			// The program is started through an info system: "is" with TEXTZEIGEN is opened on the
			// same connection, its "kommando" header field receives the program name, and
			// pressStart triggers the run; no output of the run is read back here.
			SimAbasInfosystemRest isRest = new SimAbasInfosystemRest (restCon, strSystem, strInfosystem);
			isRest.setHeaderField ("kommando", programName);
			isRest.pressStart();
		} 
		catch (Exception e)
		{
			// Every Exception, including one thrown while constructing the info system, is caught,
			// printed to stderr and turned into the return value instead of propagating.
			e.printStackTrace();
			strReturn = e.getMessage ();
		}		
		return strReturn;
	}
	/**
	 * Wert eines Feldes aus dem ERP auslesen
	 */
	public String readFromAbas (String objectType, String id, 
			String field) throws ClientProtocolException, IOException
	{
	    // A null or empty object type falls back to "byId", so readFromAbas(null, "1234", "f")
	    // requests obj/data/byId/1234?headFields=f.
	    if (objectType == null || objectType.isEmpty()) //$NON-NLS-1$
	    {
	        objectType = "byId"; //$NON-NLS-1$
	    }
		String strCmd = "obj/data/" + objectType + "/" + id; //$NON-NLS-1$ //$NON-NLS-2$
		// Exactly one head field is requested; its name is inserted as given, so a name containing
		// a space reaches the server with "+" in its place after toURLString.
		String fieldsfilter = "?headFields=" + field; //$NON-NLS-1$
		strCmd += fieldsfilter;
		String strUrl = toURLString (strCmd);
		// The GET answer is the record as JSON; parseResult extracts the named field from its head
		// object and gives "" when the body is null, the head is missing or the field is absent.
		String resultString = restCon.get (strUrl);
		// um die richtigen Inhalte zu bekommen, muessen die JSON-Daten noch geparst werden
		return parseResult (resultString, field);
	}
	/**
	 * Werte mehrerer Kopffelder aus dem ERP auslesen.
	 * Beruecksichtigt dabei die Reihenfolge
	 */
	public  List<String> readFromAbas (String objectType, String id, 
			List<String> fields) throws ClientProtocolException, IOException
	{
        // Same fallback as the single-field read: a null or empty type becomes "byId".
        if (objectType == null || objectType.isEmpty()) //$NON-NLS-1$
        {
            objectType = "byId"; //$NON-NLS-1$
        }
        String strCmd = "obj/data/" + objectType + "/" + id; //$NON-NLS-1$ //$NON-NLS-2$
	    
	    // With null or no fields the path carries no filter at all, e.g. obj/data/T/1; with [a, b]
	    // it ends in ?headFields=a,b built by getSeparatedList.
	    if (fields != null && fields.isEmpty() == false)
	    {
	        String fieldsfilter = "?headFields=" + getSeparatedList (fields, ",", true); //$NON-NLS-1$
	        strCmd += fieldsfilter;
	    }
        
		String strUrl = toURLString (strCmd);
		// When the head object is present, parseResultList returns one entry per requested field
		// in the order of fields, with "" for a field the head lacks, so index i of the result
		// matches fields.get(i).
		String resultString = restCon.get (strUrl);
		// um die richtigen Inhalte zu bekommen, muessen die JSON-Daten noch geparst werden
		return parseResultList (resultString, fields);
	}
	
	/**
	 * Werte mehrerer Kopffelder und mehrerer Tabellendaten aus dem ERP auslesen.
	 * Beruecksichtigt dabei die Reihenfolge
	 */
	public List<List<String>> readFromAbas (String objectType, String id, 
	        List<String> fields, List<String> tableFields) throws ClientProtocolException, IOException
	{
        if (objectType == null || objectType.isEmpty()) //$NON-NLS-1$
        {
            objectType = "byId"; //$NON-NLS-1$
        }
        // Same type fallback as above; the query string is then assembled by hand from up to two
        // filters.
        String strCmd = "obj/data/" + objectType + "/" + id; //$NON-NLS-1$ //$NON-NLS-2$
        
        if (fields != null && fields.isEmpty() == false)
        {
            String fieldsfilter = "?headFields=" + getSeparatedList (fields, ",", true); //$NON-NLS-1$
            strCmd += fieldsfilter;
        }
        
        // headFields opens the query with "?" when present and tableFields then joins with "&";
        // with only table fields, tableFields takes the "?". Example: fields [a] and tableFields
        // [x, y] give obj/data/T/1?headFields=a&tableFields=x,y, while fields null and tableFields
        // [x] give obj/data/T/1?tableFields=x.
        if (tableFields != null && tableFields.isEmpty() == false)
        {
            String tablefilter = getSeparatedList(tableFields, ",", true); //$NON-NLS-1$
            if (fields != null && fields.isEmpty() == false)
            {
                strCmd += "&tableFields=" + tablefilter; //$NON-NLS-1$
            }
            else
            {
                strCmd += "?tableFields=" + tablefilter; //$NON-NLS-1$
            }
        }
        
		String strUrl = toURLString (strCmd);
		// parseResultListListDataset turns the single record into rows: with table fields, one row
		// per table line holding the head values followed by that line's values; without them, a
		// single row of head values.
		String resultString = restCon.get (strUrl);
		// um die richtigen Inhalte zu bekommen, muessen die JSON-Daten noch geparst werden
		return parseResultListListDataset (resultString, fields, tableFields);
	}
	
	/**
	 * Werte mehrerer Kopf- und Tabellenfelder aus dem ERP nach einer Query auslesen.
	 * Beruecksichtigt dabei die Reihenfolge
	 */
	public List<List<String>> readFromAbasQuery (String queryObjectType, String criteria,
	       List<String> fields, List<String> tableFields) throws ClientProtocolException, IOException
	{
        // Both parameter names are local constants; limit is sent as 0 and criteria is appended
        // exactly as given, so toURLString changes only its six listed characters and leaves "&",
        // "=" or "/" inside criteria as they are.
        final String API_CRITERIA = "criteria"; //$NON-NLS-1$
        final String API_LIMIT = "limit"; //$NON-NLS-1$

	    // Unlike the single-record reads, the query string already starts with
	    // ?limit=0&criteria=..., so both field filters below join with "&". Example: type T,
	    // criteria c and fields [a] give obj/data/T?limit=0&criteria=c&headFields=a.
	    String strCmd = "obj/data/" + queryObjectType + "?" + API_LIMIT + "=0" + "&" + API_CRITERIA + "=" + criteria; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (fields != null && fields.isEmpty() == false)
        {
            String fieldsfilter = "&headFields=" + getSeparatedList (fields, ",", true); //$NON-NLS-1$
            strCmd += fieldsfilter;
        }
        
        if (tableFields != null && tableFields.isEmpty() == false)
        {
            String tablefilter = getSeparatedList(tableFields, ",", true); //$NON-NLS-1$
            strCmd += "&tableFields=" + tablefilter; //$NON-NLS-1$
        }
		
        String strUrl = toURLString (strCmd);
		// The response is expected to hold an erpDataObjects array; parseResultListListQuery emits
		// the rows of each returned dataset in array order.
		String resultString = restCon.get (strUrl);
		// um die richtigen Inhalte zu bekommen, muessen die JSON-Daten noch geparst werden
		return parseResultListListQuery (resultString, fields, tableFields);
	}
	
	/**
	 * Wert eines Feldes aus dem ERP ersetzen.
     * Wiederkehrende JSON-Funktionsbloecke haben teilweise die gleichen Variablennamen, 
     * daher sind NamensUEberschneidungen zu vermeiden.
	 */
	public String writeToAbasHead (String objectType, String id, 
			String name, Object value) throws ClientProtocolException, IOException
	{
		// Posts to the record's own obj/data path rather than to exec; objectType is used as
		// given, with no "byId" fallback.
		String strCmd = "obj/data/" + objectType + "/" + id; //$NON-NLS-1$ //$NON-NLS-2$
		String jsonPOSTString = ""; //$NON-NLS-1$
		
		final String API_BODY_HEAD = "head"; //$NON-NLS-1$
		// Builds {"head":{name:value}}; for name "a" the value 5 gives {"head":{"a":5}} and the
		// value "x" gives {"head":{"a":"x"}}.
		JsonObject json_root = new JsonObject();				// {}
		JsonObject json_head = new JsonObject();				// "head": {}
		// The runtime type picks the JSON type: Boolean and Number stay unquoted, Character
		// becomes a one-letter string, and everything else goes through the String cast, so null
		// passes that cast but any other object, such as a Date, throws ClassCastException before
		// anything is sent.
		if (value instanceof Boolean)
		{
			json_head.addProperty (name, (Boolean) value);
		}
		else if (value instanceof Character)
        {
            json_head.addProperty (name, (Character) value);
        }
		else if (value instanceof Number)
		{
		    json_head.addProperty (name, (Number) value);
		}
		else
		{
			json_head.addProperty (name, (String) value);		// NAME: "VALUE"
		}
		json_root.add (API_BODY_HEAD, json_head);				// "head": { ... }
		jsonPOSTString = json_root.toString ();
		
		String strUrl = toURLString (strCmd);
		// The raw response of the POST is returned without being parsed or checked.
		String resultString = restCon.post (strUrl, jsonPOSTString);
		return resultString;
	}

	/**
	 * Werte eines Kopffeldes in das ERP ersetzen.
     * Wiederkehrende JSON-Funktionsbloecke haben teilweise die gleichen Variablennamen, 
     * daher sind NamensUEberschneidungen zu vermeiden.
	 */
	public String writeToAbasHead (String objectType, String id, 
			List<SimAbasTransferVariable> values) throws ClientProtocolException, IOException
	{
		// Same target path as the single-value head write; all entries go into one request.
		String strCmd = "obj/data/" + objectType + "/" + id; //$NON-NLS-1$ //$NON-NLS-2$
		String jsonPOSTString = ""; //$NON-NLS-1$
		
		// A null or empty list leaves the body as "", so the POST is still sent, only without a
		// head object.
		if (values != null && values.isEmpty() == false)
		{			
			final String API_BODY_HEAD = "head"; //$NON-NLS-1$
			JsonObject json_root = new JsonObject();				// {}
			JsonObject json_head = new JsonObject();				// "head": {}
			// Entries are written in list order into one head object; a later entry with the same
			// name replaces the earlier value, because a Gson JsonObject keeps one value per key.
			for (SimAbasTransferVariable entry : values)
			{
				// Same type dispatch as the single-value variant: a value that is none of Boolean,
				// Character, Number, String or null throws ClassCastException while the body is
				// being built.
				if (entry.getValue() instanceof Boolean)
				{
					json_head.addProperty (entry.getName(), (Boolean) entry.getValue());
				}
				else if (entry.getValue() instanceof Character)
	            {
	                json_head.addProperty (entry.getName(), (Character) entry.getValue());
	            }
				else if (entry.getValue() instanceof Number)
				{
				    json_head.addProperty (entry.getName(), (Number) entry.getValue());
				}
				else
				{
					json_head.addProperty (entry.getName(), (String) entry.getValue());		// NAME: "VALUE"
				}
			}
			json_root.add (API_BODY_HEAD, json_head);			// "head": { ... }
			jsonPOSTString = json_root.toString ();
		}		
		String strUrl = toURLString (strCmd);
		String resultString = restCon.post (strUrl, jsonPOSTString);
		return resultString;
	}
	
    /**
     * Wert eines Tabellenfeldes in das ERP ersetzen.
     * Wiederkehrende JSON-Funktionsbloecke haben teilweise die gleichen Variablennamen, 
     * daher sind NamensUEberschneidungen zu vermeiden.
     * return ob das Feld erfolgreich gesetzt wurde
     */
    public boolean writeToAbasTable (String objectType, String id, int line, boolean isNew, 
            String name, Object value) throws Exception
    {
        // action
        final String strCmd = "exec"; //$NON-NLS-1$
        // Unlike the head writes, the whole edit goes in one POST to the exec path: initAction
        // opens an editor on objectType and id for UPDATE, actions holds the row changes in order,
        // and closeAction commits, so no working-set ids are read back.
        String jsonPOSTString = ""; //$NON-NLS-1$
        
        String ROW_SPEC = "rowSpec";
        String OBJECT_TYPE_INIT_ACTION = "initAction"; //$NON-NLS-1$            // openEditor
        String POST_TYPE = "_type"; //$NON-NLS-1$

        final String API_BODY_OBJECT_TYPE_TYPE = "OpenEditor"; //$NON-NLS-1$
        final String API_BODY_OBJECT_TYPE_TABLE_NAME = "tableName"; //$NON-NLS-1$
        final String API_BODY_OBJECT_TYPE_REF_ID = "editRefID"; //$NON-NLS-1$
        final String API_BODY_OBJECT_TYPE_REF_TYPE = "editRefType"; //$NON-NLS-1$
        final String API_BODY_OBJECT_TYPE_EDIT_ACTION = "editAction"; //$NON-NLS-1$
        final String API_BODY_OBJECT_TYPE_EDIT_UPDATE = "UPDATE"; //$NON-NLS-1$
        final String API_BODY_HEAD_FIELDS = "headFields"; //$NON-NLS-1$
        final String API_BODY_TABLE_FIELDS = "tableFields"; //$NON-NLS-1$
        final String API_BODY_ACTIONS = "actions"; //$NON-NLS-1$                //Feldinhalt wird gesetzt
        final String API_BODY_ACTION_INSERT_ROW_TYPE = "InsertRow"; //$NON-NLS-1$
        final String API_BODY_ACTION_SET_VALUE_TYPE = "SetFieldValue"; //$NON-NLS-1$
        final String API_BODY_ACTION_FIELDNAME = "fieldName"; //$NON-NLS-1$
        final String API_BODY_ACTION_VALUE = "value"; //$NON-NLS-1$
        final String API_BODY_ACTION_ROW_SPEC = "rowSpec"; //$NON-NLS-1$
        final String API_BODY_CLOSE_ACTION = "closeAction"; //$NON-NLS-1$
        final String API_BODY_CLOSE_ACTION_COMMIT = "Commit"; //$NON-NLS-1$
        
        JsonObject json_root = new JsonObject();                        // {}
        JsonObject json_initAction = new JsonObject();                  // "initAction":{}
        json_initAction.addProperty (POST_TYPE, API_BODY_OBJECT_TYPE_TYPE);// "_type":"OpenEditor"
        json_initAction.addProperty (API_BODY_OBJECT_TYPE_TABLE_NAME, objectType);          // "tableName":"FupaPo"
        json_initAction.addProperty (API_BODY_OBJECT_TYPE_REF_ID, id);          // "editRefID":"..."
        json_initAction.addProperty (API_BODY_OBJECT_TYPE_REF_TYPE, "REF"); //$NON-NLS-1$      // "editRefType":"REF"
        json_initAction.addProperty (API_BODY_OBJECT_TYPE_EDIT_ACTION, API_BODY_OBJECT_TYPE_EDIT_UPDATE);// "editAction":"UPDATE"
        json_root.add (OBJECT_TYPE_INIT_ACTION, json_initAction);               // "initAction": { ... }
        // headFields and tableFields are sent as empty strings at the top level, next to
        // initAction.
        json_root.addProperty (API_BODY_HEAD_FIELDS, ""); //$NON-NLS-1$
        json_root.addProperty (API_BODY_TABLE_FIELDS, ""); //$NON-NLS-1$

        JsonArray json_actions = new JsonArray();                       // [] (OpenEditorAction)
        JsonObject json_action;                                         // {} (OpenEditorAction)
        // InsertRow has to precede SetFieldValue in the array because both address the same
        // rowSpec; with isNew false the value is written into a row that must already exist at
        // that line.
        if(isNew)
        {
            json_action = new JsonObject();                                     // {}
            json_action.addProperty (POST_TYPE, API_BODY_ACTION_INSERT_ROW_TYPE);  // "_type":"InsertRow" (InsertRowAction)
            json_action.addProperty (ROW_SPEC, line);                             // "rowSpec": Zeile
            json_actions.add (json_action);                                     // [ {}, ...]
        }
        
        json_action = new JsonObject();                             // {} (SetFieldValueAction)
        json_action.addProperty (POST_TYPE, API_BODY_ACTION_SET_VALUE_TYPE); //(ist gleich bei allen actions)
        json_action.addProperty (API_BODY_ACTION_FIELDNAME, name);          // "fieldName": "Eements" 
        
        // Same value type rules as the head writes; the value lands under "value" of the
        // SetFieldValue action.
        if (value instanceof Boolean)
        {
            json_action.addProperty (API_BODY_ACTION_VALUE, (Boolean) value);
        }
        else if (value instanceof Character)
        {
            json_action.addProperty (API_BODY_ACTION_VALUE, (Character) value);
        }
        else if (value instanceof Number)
        {
            json_action.addProperty (API_BODY_ACTION_VALUE, (Number) value);
        }
        else
        {
            json_action.addProperty (API_BODY_ACTION_VALUE, (String) value);
        }

        json_action.addProperty (API_BODY_ACTION_ROW_SPEC, line);                   // "rowSpec": 1
        json_actions.add (json_action);                             // [ {}, ...]
        // actions is attached before closeAction, and Gson keeps insertion order, so the Commit
        // object is serialised after the action list.
        json_root.add (API_BODY_ACTIONS, json_actions);
        
        json_action = new JsonObject();                             // {} (CommitAction)
        json_action.addProperty (POST_TYPE, API_BODY_CLOSE_ACTION_COMMIT); // "_type":"Commit" (ist gleich bei allen actions)
        json_root.add (API_BODY_CLOSE_ACTION, json_action);

        jsonPOSTString = json_root.toString ();

        String strUrl = toURLString (strCmd);      
        // The response string is discarded and true is returned as soon as post returns; any
        // outcome other than true reaches the caller as an exception thrown from here.
        restCon.post (strUrl, jsonPOSTString);
        return true;
    }
    
    /**
     * Wert eines Tabellenfeldes in das ERP ersetzen.
     * return ob das Feld erfolgreich gesetzt wurde
     */
    public boolean writeToAbasTable (String objectType, String id, int line, boolean isNew, 
            List<SimAbasTransferVariable> values) throws Exception
    {
        // action
        final String strCmd = "exec";
        // Builds the same exec document as the single-value table write, except that every entry
        // of values becomes its own SetFieldValue action on the same line.
        String jsonPOSTString = "";
        
        final String ROW_SPEC = "rowSpec";
        final String OBJECT_TYPE_INIT_ACTION = "initAction";            // openEditor
        final String POST_TYPE = "_type";
        
        final String API_BODY_OBJECT_TYPE_TYPE = "OpenEditor";
        final String API_BODY_OBJECT_TYPE_TABLE_NAME = "tableName";
        final String API_BODY_OBJECT_TYPE_REF_ID = "editRefID";
        final String API_BODY_OBJECT_TYPE_REF_TYPE = "editRefType";
        final String API_BODY_OBJECT_TYPE_EDIT_ACTION = "editAction";
        final String API_BODY_OBJECT_TYPE_EDIT_UPDATE = "UPDATE";
        final String API_BODY_HEAD_FIELDS = "headFields";
        final String API_BODY_TABLE_FIELDS = "tableFields";
        final String API_BODY_ACTIONS = "actions";                //Feldinhalt wird gesetzt
        final String API_BODY_ACTION_INSERT_ROW_TYPE = "InsertRow";
        final String API_BODY_ACTION_SET_VALUE_TYPE = "SetFieldValue";
        final String API_BODY_ACTION_FIELDNAME = "fieldName";
        final String API_BODY_ACTION_VALUE = "value";
        final String API_BODY_ACTION_ROW_SPEC = "rowSpec";
        final String API_BODY_CLOSE_ACTION = "closeAction";
        final String API_BODY_CLOSE_ACTION_COMMIT = "Commit";
        
        JsonObject json_root = new JsonObject();                        // {}
        JsonObject json_initAction = new JsonObject();                  // "initAction":{}
        json_initAction.addProperty (POST_TYPE, API_BODY_OBJECT_TYPE_TYPE);// "_type":"OpenEditor"
        json_initAction.addProperty (API_BODY_OBJECT_TYPE_TABLE_NAME, objectType);          // "tableName":"FupaPo"
        json_initAction.addProperty (API_BODY_OBJECT_TYPE_REF_ID, id);          // "editRefID":"..."
        json_initAction.addProperty (API_BODY_OBJECT_TYPE_REF_TYPE, "REF");        // "editRefType":"REF"
        json_initAction.addProperty (API_BODY_OBJECT_TYPE_EDIT_ACTION, API_BODY_OBJECT_TYPE_EDIT_UPDATE);// "editAction":"UPDATE"
        json_root.add (OBJECT_TYPE_INIT_ACTION, json_initAction);               // "initAction": { ... }
        json_root.addProperty (API_BODY_HEAD_FIELDS, "");
        json_root.addProperty (API_BODY_TABLE_FIELDS, "");

        JsonArray json_actions = new JsonArray();                       // [] (OpenEditorAction)
        JsonObject json_action = null;                                  // {} (OpenEditorAction)
        if(isNew)
        {
            json_action = new JsonObject();                                     // {}
            json_action.addProperty (POST_TYPE, API_BODY_ACTION_INSERT_ROW_TYPE);  // "_type":"InsertRow" (InsertRowAction)
            json_action.addProperty (ROW_SPEC, line);                             // "rowSpec": Zeile
            json_actions.add (json_action);                                     // [ {}, ...]
        }
        
        for (SimAbasTransferVariable entry : values)
        {
            json_action = new JsonObject();                             // {} (SetFieldValueAction)
            json_action.addProperty (POST_TYPE, API_BODY_ACTION_SET_VALUE_TYPE); //(ist gleich bei allen actions)
            json_action.addProperty (API_BODY_ACTION_FIELDNAME, entry.getName());       // "fieldName": "Eements" 

            // Same Boolean, Character, Number, String-or-null rules as the other writes; any other
            // value type throws ClassCastException here.
            if (entry.getValue() instanceof Boolean)
            {
                json_action.addProperty (API_BODY_ACTION_VALUE, (Boolean) entry.getValue());
            }
            else if (entry.getValue() instanceof Character)
            {
                json_action.addProperty (API_BODY_ACTION_VALUE, (Character) entry.getValue());
            }
            else if (entry.getValue() instanceof Number)
            {
                json_action.addProperty (API_BODY_ACTION_VALUE, (Number) entry.getValue());
            }
            else
            {
                json_action.addProperty (API_BODY_ACTION_VALUE, (String) entry.getValue());
            }
            json_action.addProperty (API_BODY_ACTION_ROW_SPEC, line);                   // "rowSpec": 1
            json_actions.add (json_action);                             // [ {}, ...]
        }
        json_root.add (API_BODY_ACTIONS, json_actions);
        
        json_action = new JsonObject();                             // {} (CommitAction)
        json_action.addProperty (POST_TYPE, API_BODY_CLOSE_ACTION_COMMIT); // "_type":"Commit" (ist gleich bei allen actions)
        json_root.add (API_BODY_CLOSE_ACTION, json_action);

        jsonPOSTString = json_root.toString ();

        String strUrl = toURLString (strCmd);      
        // Returns true once post returns; the response is not read.
        restCon.post (strUrl, jsonPOSTString);
        return true;
    }

    /**
     * Wert eines Tabellenfeldes in das ERP ersetzen.
     * Wiederkehrende JSON-Funktionsbloecke haben teilweise die gleichen Variablennamen, 
     * daher sind NamensUEberschneidungen zu vermeiden.
     * return ob das Feld erfolgreich gesetzt wurde
     * deleteAll = optionales Feld, das vorab auf true gesetzt wird
     * commit = vorhandene Tabellenzeilen werden vorab gelöscht
     */
    public boolean writeToAbasTableFull (String objectType, String id, List<Integer>lines, boolean isNew, 
            List<List<SimAbasTransferVariable>> values, String deleteAll, boolean commit) throws Exception
    {
        // action                        
        int anzZeilen = 0;
        // With commit set, the current row count is read first by a separate GET of the head field
        // "ozeilen" and parsed as an int; an empty or non-numeric value throws
        // NumberFormatException before the exec body is built. Without commit the count stays 0,
        // so no DeleteRows actions are produced.
        if (commit)
        {
            anzZeilen = Integer.parseInt (readFromAbas (objectType, id, "ozeilen")); //$NON-NLS-1$
        }
        final String strCmd = "exec"; //$NON-NLS-1$
        String jsonPOSTString = ""; //$NON-NLS-1$
        
        final String ROW_SPEC = "rowSpec";
        final String OBJECT_TYPE_INIT_ACTION = "initAction";            // openEditor
        final String POST_TYPE = "_type"; //$NON-NLS-1$
        
        final String API_BODY_OBJECT_TYPE_TYPE = "OpenEditor"; //$NON-NLS-1$
        final String API_BODY_OBJECT_TYPE_TABLE_NAME = "tableName"; //$NON-NLS-1$
        final String API_BODY_OBJECT_TYPE_REF_ID = "editRefID"; //$NON-NLS-1$
        final String API_BODY_OBJECT_TYPE_REF_TYPE = "editRefType"; //$NON-NLS-1$
        final String API_BODY_OBJECT_TYPE_EDIT_ACTION = "editAction"; //$NON-NLS-1$
        final String API_BODY_OBJECT_TYPE_EDIT_UPDATE = "UPDATE"; //$NON-NLS-1$
        final String API_BODY_HEAD_FIELDS = "headFields"; //$NON-NLS-1$
        final String API_BODY_TABLE_FIELDS = "tableFields"; //$NON-NLS-1$
        final String API_BODY_ACTIONS = "actions";                //Feldinhalt wird gesetzt //$NON-NLS-1$
        final String API_BODY_ACTION_INSERT_ROW_TYPE = "InsertRow"; //$NON-NLS-1$
        final String API_BODY_ACTION_SET_VALUE_TYPE = "SetFieldValue"; //$NON-NLS-1$
        final String API_BODY_ACTION_FIELDNAME = "fieldName"; //$NON-NLS-1$
        final String API_BODY_ACTION_VALUE = "value"; //$NON-NLS-1$
        final String API_BODY_ACTION_ROW_SPEC = "rowSpec"; //$NON-NLS-1$
        final String API_BODY_CLOSE_ACTION = "closeAction"; //$NON-NLS-1$
        final String API_BODY_CLOSE_ACTION_COMMIT = "Commit"; //$NON-NLS-1$
        
        JsonObject json_root = new JsonObject();                        // {}
        JsonObject json_initAction = new JsonObject();                  // "initAction":{}
        json_initAction.addProperty (POST_TYPE, API_BODY_OBJECT_TYPE_TYPE);// "_type":"OpenEditor"
        json_initAction.addProperty (API_BODY_OBJECT_TYPE_TABLE_NAME, objectType);          // "tableName":"FupaPo"
        json_initAction.addProperty (API_BODY_OBJECT_TYPE_REF_ID, id);          // "editRefID":"..."
        json_initAction.addProperty (API_BODY_OBJECT_TYPE_REF_TYPE, "REF"); //$NON-NLS-1$        // "editRefType":"REF"
        json_initAction.addProperty (API_BODY_OBJECT_TYPE_EDIT_ACTION, API_BODY_OBJECT_TYPE_EDIT_UPDATE);// "editAction":"UPDATE"
        json_root.add (OBJECT_TYPE_INIT_ACTION, json_initAction);               // "initAction": { ... }
        json_root.addProperty (API_BODY_HEAD_FIELDS, ""); //$NON-NLS-1$
        json_root.addProperty (API_BODY_TABLE_FIELDS, ""); //$NON-NLS-1$

        JsonArray json_actions = new JsonArray();                       // [] (OpenEditorAction)
        JsonObject json_action;                                         // {} (OpenEditorAction)
        // A non-empty deleteAll names a field that is set to true as the very first action, before
        // any row is deleted or written; null or "" skips this action.
        if (deleteAll != null && deleteAll.equals("") == false) //$NON-NLS-1$
        {
            json_action = new JsonObject();                                     // {}
            json_action.addProperty (POST_TYPE, API_BODY_ACTION_SET_VALUE_TYPE); 
            json_action.addProperty (API_BODY_ACTION_FIELDNAME, deleteAll);          // "fieldName": "Bearbloe"
            json_action.addProperty (API_BODY_ACTION_VALUE, true);      // "value":true (Boolean)
            json_actions.add (json_action);  
        }
        // For a count of 3 the loop emits DeleteRows 3, 2, 1. commit is also tested in the
        // condition; with commit false the count is 0 anyway, so the body never runs.
        for (int i = anzZeilen; i > 0 && commit; i -- )                     //Muss in absteigender Reihenfolge gemacht werden, ansonsten passen die Zeilenindizes nicht mehr bei mehreren Löschaktionen
        {
            json_action = new JsonObject();
            json_action.addProperty (POST_TYPE, "DeleteRows"); //$NON-NLS-1$
            json_action.addProperty (ROW_SPEC, i);
            json_actions.add (json_action);
        }
        // lines and values are parallel lists: values.get(j) is written to lines.get(j), so values
        // needs at least lines.size() entries or get throws IndexOutOfBoundsException, and extra
        // entries are ignored.
        for (int j = 0; j < lines.size(); j ++)
        {
            // Example with commit true, a count of 2, deleteAll d, lines [1, 2] and isNew true:
            // the actions run d=true, DeleteRows 2, DeleteRows 1, InsertRow 1, the values of row
            // 1, InsertRow 2, the values of row 2, and closeAction then commits.
            int line = lines.get (j);
            if(isNew)
            {
                json_action = new JsonObject();                                     // {}
                json_action.addProperty (POST_TYPE, API_BODY_ACTION_INSERT_ROW_TYPE);  // "_type":"InsertRow" (InsertRowAction)
                json_action.addProperty (ROW_SPEC, line);                              // "rowSpec": Zeile
                json_actions.add (json_action);                                     // [ {}, ...]
            }
            List<SimAbasTransferVariable> variables = values.get (j);
            for (SimAbasTransferVariable entry : variables)
            {
                json_action = new JsonObject();                             // {} (SetFieldValueAction)
                json_action.addProperty (POST_TYPE, API_BODY_ACTION_SET_VALUE_TYPE); //(ist gleich bei allen actions)
                json_action.addProperty (API_BODY_ACTION_FIELDNAME, entry.getName());       // "fieldName": "Eements" 

                // Same value type rules as the other writes, applied per entry of the current
                // line.
                if (entry.getValue() instanceof Boolean)
                {
                    json_action.addProperty (API_BODY_ACTION_VALUE, (Boolean) entry.getValue());
                }
                else if (entry.getValue() instanceof Character)
                {
                    json_action.addProperty (API_BODY_ACTION_VALUE, (Character) entry.getValue());
                }
                else if (entry.getValue() instanceof Number)
                {
                    json_action.addProperty (API_BODY_ACTION_VALUE, (Number) entry.getValue());
                }
                else
                {
                    json_action.addProperty (API_BODY_ACTION_VALUE, (String) entry.getValue());
                }

                json_action.addProperty (API_BODY_ACTION_ROW_SPEC, line);                   // "rowSpec": 1
                json_actions.add (json_action);                             // [ {}, ...]
            }
        }

        
        json_root.add (API_BODY_ACTIONS, json_actions);
        
        json_action = new JsonObject();                             // {} (CommitAction)
        json_action.addProperty (POST_TYPE, API_BODY_CLOSE_ACTION_COMMIT); // "_type":"Commit" (ist gleich bei allen actions)
        json_root.add (API_BODY_CLOSE_ACTION, json_action);
        jsonPOSTString = json_root.toString ();

        String strUrl = toURLString (strCmd);      
        // One POST carries the whole sequence, so deletes, inserts and values travel together with
        // the commit; the response is not read and true is returned once post returns.
        restCon.post (strUrl, jsonPOSTString);
        return true;
    }
    
    /**
     *	Alle Tabellenzeilen eines Kopfes löschen 
     */
    public boolean deleteAllRows (String objectType, String id) throws Exception
    {
    	int anzZeilen = 0;
    	// The row count comes from a GET of the head field "ozeilen" and must parse as an int,
    	// otherwise NumberFormatException is thrown before any change; with 0 rows nothing else is
    	// sent and true is still returned.
    	anzZeilen = Integer.parseInt (readFromAbas (objectType, id, "ozeilen")); //$NON-NLS-1$
    			
		if (anzZeilen > 0)
		{
		    // 1. step - Initialisierung
		    // action 
		    String strCmd = "obj/data/" + objectType + "/" + id; //$NON-NLS-1$ //$NON-NLS-2$
		    // Step 1 posts an empty body to the record's UPDATE command with empty
		    // filterHeadFields and filterTableFields; the JSON answer carries the ids that the
		    // following steps need.
		    strCmd += "/commands/UPDATE?filterHeadFields=&filterTableFields="; //$NON-NLS-1$
		    String strUrl = toURLString (strCmd);	    
		    String resultString = restCon.post (strUrl, ""); //$NON-NLS-1$   
		    
		    // 2. step - WorkingSetID und editorId auslesen
		    JsonElement workingSetElement = null;
		    // The answer must be a JSON object; its meta member is inspected for workingSetId.
		    JsonElement metaElement = jsonParser.parse(resultString).getAsJsonObject().get ("meta"); //$NON-NLS-1$
		    
		    if (metaElement != null)
		    {
		    	workingSetElement = metaElement.getAsJsonObject().get ("workingSetId"); //$NON-NLS-1$
		    	// If meta exists but has no workingSetId, the response and URL go to stderr and an
		    	// Exception with the text of the setting MODUL_CONN_DATENSATZ_BELEGT is thrown; no
		    	// working-set id is known then, so no CLOSE is sent.
		    	if (workingSetElement == null)
		    	{
		    		System.err.println("deleteAllRows Missing workingSetId in: " + resultString); //$NON-NLS-1$
		    		System.err.println("Target was: " + strUrl); //$NON-NLS-1$
		    		throw new Exception (AppSettings.getSetting ("MODUL_CONN_DATENSATZ_BELEGT")); //$NON-NLS-1$
		    	}
		    }    
		    
		    JsonObject metaObject = metaElement.getAsJsonObject();
		    // Both ids are read before the try block, and they build every later path: actions go
		    // to workspace/{workingSetId}/wip/{workingSetEditorId}, the commit to that path plus
		    // /commands/COMMIT, and the close to workspace/{workingSetId}/commands/CLOSE.
		    String workingSetId = metaObject.get ("workingSetId").getAsString(); //$NON-NLS-1$
		    String workingSetEditorId = metaObject.get ("workingSetEditorId").getAsString(); //$NON-NLS-1$
		    // stringResponse ist JSON - Code, daraus ziehen wir die Meta daten
		    // Wichtig sind WorkingSetID und EditorID
		    
		    try
		    {
		    // 3. step - Zeilen löschen
		    // action
		    final String strCmdP = "workspace/" + workingSetId + "/wip/" + workingSetEditorId; //$NON-NLS-1$ //$NON-NLS-2$
		    
		    String jsonPOSTString = ""; //$NON-NLS-1$		    
		    
		    final String POST_TYPE = "_type"; //$NON-NLS-1$
		    
		    final String API_BODY_ACTIONS = "actions"; //$NON-NLS-1$
		    final String API_BODY_ACTION_DELETE_ROWS_TYPE = "DeleteRows"; //$NON-NLS-1$
		    final String API_BODY_ACTION_ROW_SPEC = "rowSpec"; //$NON-NLS-1$
		    
		    JsonObject json_root = new JsonObject();						// {}
		    JsonObject json_action = null;									// {} (Action)
		    JsonArray json_actions = new JsonArray();						// [] (Actions)
		    
		    // With 3 rows the actions are DeleteRows 3, 2, 1, all in one POST to the editor path.
		    for (int i = anzZeilen; i > 0; i--)									//Muss in absteigender Reihenfolge gemacht werden, ansonsten passen die Zeilenindizes nicht mehr bei mehreren Löschaktionen
		    {
		        json_action = new JsonObject();
		        json_action.addProperty (POST_TYPE, API_BODY_ACTION_DELETE_ROWS_TYPE);
		        json_action.addProperty (API_BODY_ACTION_ROW_SPEC, i);		        
		        json_actions.add (json_action);
		    }

		    json_root.add (API_BODY_ACTIONS, json_actions);
		    jsonPOSTString = json_root.toString ();
		    String strUrlP = toURLString (strCmdP);		  
		    // Unlike the exec writes, this body holds only actions; committing is a separate
		    // request below.
		    restCon.post (strUrlP, jsonPOSTString);
		    
		    // 4. step - COMMIT
		    final String strCmdCommit = "workspace/" + workingSetId + "/wip/" + workingSetEditorId + "/commands/COMMIT"; //$NON-NLS-1$ //$NON-NLS-2$    
		    // The COMMIT and CLOSE paths go to postResponse as built, without toURLString, and
		    // their responses are not examined.
		    restCon.postResponse (strCmdCommit, ""); //$NON-NLS-1$
		    
		    }
		    finally
		    {
		    // 5. step - CLOSE
		    final String strCmdClose = "workspace/" + workingSetId + "/commands/CLOSE"; //$NON-NLS-1$ //$NON-NLS-2$
		    // Sits in finally so the working set is closed even when the delete or commit request
		    // throws; that exception still propagates once CLOSE has been sent.
		    restCon.postResponse (strCmdClose, ""); //$NON-NLS-1$		    
		    }
		}
    return true;	
    }

    /**
	 * für Beleg-Attribute
	 * return ob das Feld erfolgreich gesetzt wurde
	 */
	public boolean writeToAbasReservation (String objectType, 
	        String id, String name, Object value) throws Exception
	{
		// 1. step - Initialisierung
		// action		
		String strCmd = "obj/data/" + objectType + "/" + id; //$NON-NLS-1$ //$NON-NLS-2$
		// Step 1 opens the record for UPDATE exactly as deleteAllRows does; the meta object of the
		// answer has to carry workingSetId, workingSetEditorId and editRowId.
		strCmd += "/commands/UPDATE?filterHeadFields=&filterTableFields="; //$NON-NLS-1$
	    String strUrl = toURLString (strCmd);	    
	    // Keeps the URL for the stderr message printed when workingSetId is missing.
	    String resouce = strUrl;
	    String resultString = restCon.post (strUrl, ""); //$NON-NLS-1$	    
	    
	    // 2. step - WorkingSetID, editorId und editRowId auslesen
	    JsonElement workingSetElement = null;
	    JsonElement metaElement = jsonParser.parse(resultString).getAsJsonObject().get ("meta"); //$NON-NLS-1$
	    
	    if (metaElement != null)
	    {
	    	workingSetElement = metaElement.getAsJsonObject().get ("workingSetId"); //$NON-NLS-1$
	    	// Same handling as in deleteAllRows: the response and target go to stderr and the
	    	// configured message is thrown before any working set is used.
	    	if (workingSetElement == null)
	    	{
	    		System.err.println("writeToAbasReservation Missing workingSetId in: " + resultString); //$NON-NLS-1$
	    		System.err.println("Target was: " + resouce); //$NON-NLS-1$
	    		throw new Exception (AppSettings.getSetting ("MODUL_CONN_DATENSATZ_BELEGT")); //$NON-NLS-1$
	    	}
	    }    
	    
	    JsonObject metaObject = metaElement.getAsJsonObject();
	    String workingSetId = metaObject.get ("workingSetId").getAsString(); //$NON-NLS-1$
	    String workingSetEditorId = metaObject.get ("workingSetEditorId").getAsString(); //$NON-NLS-1$
	    // editRowId is required here. If the meta block lacks it, get returns null and getAsString
	    // throws NullPointerException after the working set is already open, and the finally block
	    // below still closes it.
	    try
	    {
	    String editRowId = metaObject.get ("editRowId").getAsString(); //$NON-NLS-1$
	    // stringResponse ist JSON - Code, daraus ziehen wir die Meta daten
	    // Wichtig sind WorkingSetID und EditorID
	    // und bei neuen Positionen noch die editRowId
	    
	    // 3. step - Feld ändern
	    // action
        final String strCmdP = "workspace/" + workingSetId + "/wip/" + workingSetEditorId; //$NON-NLS-1$ //$NON-NLS-2$
        
        String jsonPOSTString = ""; //$NON-NLS-1$

        final String POST_TYPE = "_type"; //$NON-NLS-1$
        
        final String API_BODY_ACTIONS = "actions";                //Feldinhalt wird gesetzt //$NON-NLS-1$
        final String API_BODY_ACTION_SET_VALUE_TYPE = "SetFieldValue"; //$NON-NLS-1$
        final String API_BODY_ACTION_FIELDNAME = "fieldName"; //$NON-NLS-1$
        final String API_BODY_ACTION_VALUE = "value"; //$NON-NLS-1$
        final String API_BODY_ACTION_ROW_SPEC = "rowSpec"; //$NON-NLS-1$
        
        JsonObject json_root = new JsonObject();						// {}
        JsonObject json_action = null;									// {} (Action)
        JsonArray json_actions = new JsonArray();							// [] (Actions)
        
        // A single SetFieldValue action carries name and value; its rowSpec is the editRowId
        // string from meta, not a numeric line as in the exec table writes.
        json_action = new JsonObject();								// {} (SetFieldValueAction)
        json_action.addProperty (POST_TYPE, API_BODY_ACTION_SET_VALUE_TYPE);	//(ist gleich bei allen actions)
        json_action.addProperty (API_BODY_ACTION_FIELDNAME, name);		// "fieldName": "Eements" 
        
        // Same Boolean, Character, Number, String-or-null rules; any other value type throws
        // ClassCastException inside the try, so CLOSE is still sent.
        if (value instanceof Boolean)
        {
            json_action.addProperty (API_BODY_ACTION_VALUE, (Boolean) value);
        }
        else if (value instanceof Character)
        {
            json_action.addProperty (API_BODY_ACTION_VALUE, (Character) value);
        }
        else if (value instanceof Number)
        {
            json_action.addProperty (API_BODY_ACTION_VALUE, (Number) value);
        }
        else
        {
            json_action.addProperty (API_BODY_ACTION_VALUE, (String) value);
        }
        
        json_action.addProperty (API_BODY_ACTION_ROW_SPEC, editRowId);	        // "rowSpec": editRowId
        
        json_actions.add (json_action);
        json_root.add (API_BODY_ACTIONS, json_actions);
        jsonPOSTString = json_root.toString ();
        
        String strUrlP = toURLString (strCmdP);	      
        // The action POST and the COMMIT both sit inside the try, so a failure in either still
        // reaches the CLOSE in finally.
        restCon.post (strUrlP, jsonPOSTString);
        
        // 4. step - COMMIT
        final String strCmdCommit = "workspace/" + workingSetId + "/wip/" + workingSetEditorId + "/commands/COMMIT"; //$NON-NLS-1$ //$NON-NLS-2$
        restCon.postResponse (strCmdCommit, ""); //$NON-NLS-1$
        
	    }
	    finally
	    {
        // 5. step - CLOSE
        final String strCmdClose = "workspace/" + workingSetId + "/commands/CLOSE"; //$NON-NLS-1$ //$NON-NLS-2$
        restCon.postResponse (strCmdClose, ""); //$NON-NLS-1$
	    }

        // true is returned after CLOSE when no request has thrown; the responses of the action,
        // commit and close requests are not read.
        return true;
	}
	/**
	 * für mehrere Beleg-Attribute
	 * return ob das Feld erfolgreich gesetzt wurde
	 */
	public boolean writeToAbasReservation (String objectType, 
	        String id, List<SimAbasTransferVariable> values) throws Exception
	{
		// The loop below uses the index i instead of an iterator. A null values list throws
		// NullPointerException after the UPDATE has opened the working set, and the finally block
		// below still closes it.
		int i = 0;
		
		// 1. step - Initialisierung
		// action		
		String strCmd = "obj/data/" + objectType + "/" + id; //$NON-NLS-1$ //$NON-NLS-2$
		// Same sequence as the single-value version: UPDATE on the record, actions to the editor,
		// COMMIT, and CLOSE in finally.
		strCmd += "/commands/UPDATE?filterHeadFields=&filterTableFields="; //$NON-NLS-1$
	    String strUrl = toURLString (strCmd);	    
	    String resouce = strUrl;
	    String resultString = restCon.post (strUrl, ""); //$NON-NLS-1$	    
	    
	    // 2. step - WorkingSetID, editorId und editRowId auslesen
	    JsonElement workingSetElement = null;
	    JsonElement metaElement = jsonParser.parse(resultString).getAsJsonObject().get ("meta"); //$NON-NLS-1$
	    
	    if (metaElement != null)
	    {
	    	workingSetElement = metaElement.getAsJsonObject().get ("workingSetId"); //$NON-NLS-1$
	    	if (workingSetElement == null)
	    	{
	    		System.err.println("writeToAbasReservation Missing workingSetId in: " + resultString); //$NON-NLS-1$
	    		System.err.println("Target was: " + resouce); //$NON-NLS-1$
	    		throw new Exception (AppSettings.getSetting ("MODUL_CONN_DATENSATZ_BELEGT")); //$NON-NLS-1$
	    	}
	    }    
	    
	    JsonObject metaObject = metaElement.getAsJsonObject();
	    String workingSetId = metaObject.get ("workingSetId").getAsString(); //$NON-NLS-1$
	    String workingSetEditorId = metaObject.get ("workingSetEditorId").getAsString(); //$NON-NLS-1$
	    try
	    {
	    String editRowId = metaObject.get ("editRowId").getAsString(); //$NON-NLS-1$
	    // stringResponse ist JSON - Code, daraus ziehen wir die Meta daten
	    // Wichtig sind WorkingSetID und EditorID
	    // und bei neuen Positionen noch die editRowId
	    
	    // 3. step - Feld ändern
	    // action
        final String strCmdP = "workspace/" + workingSetId + "/wip/" + workingSetEditorId; //$NON-NLS-1$ //$NON-NLS-2$
        
        String jsonPOSTString = ""; //$NON-NLS-1$

        final String POST_TYPE = "_type"; //$NON-NLS-1$
        
        final String API_BODY_ACTIONS = "actions";                //Feldinhalt wird gesetzt //$NON-NLS-1$
        final String API_BODY_ACTION_SET_VALUE_TYPE = "SetFieldValue"; //$NON-NLS-1$
        final String API_BODY_ACTION_FIELDNAME = "fieldName"; //$NON-NLS-1$
        final String API_BODY_ACTION_VALUE = "value"; //$NON-NLS-1$
        final String API_BODY_ACTION_ROW_SPEC = "rowSpec"; //$NON-NLS-1$
        
        JsonObject json_root = new JsonObject();						// {}
        JsonObject json_action = null;									// {} (Action)
        JsonArray json_actions = new JsonArray();						// [] (Actions)
        
	    // One SetFieldValue per entry in list order, all with the same editRowId as rowSpec; an
	    // empty list posts {"actions":[]} and still commits. For [(a,1),(b,true)] the actions are
	    // {"_type":"SetFieldValue","fieldName":"a","value":1,"rowSpec":R} and the same with b and
	    // true, where R is the editRowId.
	    for (i = 0; i < values.size(); i++)
	    {
        json_action = new JsonObject();								// {} (SetFieldValueAction)
        json_action.addProperty (POST_TYPE, API_BODY_ACTION_SET_VALUE_TYPE);	//(ist gleich bei allen actions)
        json_action.addProperty (API_BODY_ACTION_FIELDNAME, values.get (i).getName());		// "fieldName": "Eements" 
        
        // values.get(i).getValue() is fetched again for each check; the same Boolean, Character,
        // Number, String-or-null rules apply.
        if (values.get (i).getValue() instanceof Boolean)
        {
            json_action.addProperty (API_BODY_ACTION_VALUE, (Boolean) values.get (i).getValue());
        }
        else if (values.get (i).getValue() instanceof Character)
        {
            json_action.addProperty (API_BODY_ACTION_VALUE, (Character) values.get (i).getValue());
        }
        else if (values.get (i).getValue() instanceof Number)
        {
            json_action.addProperty (API_BODY_ACTION_VALUE, (Number) values.get (i).getValue());
        }
        else
        {
            json_action.addProperty (API_BODY_ACTION_VALUE, (String) values.get (i).getValue());
        }
        
        json_action.addProperty (API_BODY_ACTION_ROW_SPEC, editRowId);	        // "rowSpec": editRowId
        
        json_actions.add (json_action);
	    }
        json_root.add (API_BODY_ACTIONS, json_actions);
        jsonPOSTString = json_root.toString ();
        
        String strUrlP = toURLString (strCmdP);	      
        restCon.post (strUrlP, jsonPOSTString);
        
        // 4. step - COMMIT
        final String strCmdCommit = "workspace/" + workingSetId + "/wip/" + workingSetEditorId + "/commands/COMMIT"; //$NON-NLS-1$ //$NON-NLS-2$
        restCon.postResponse (strCmdCommit, ""); //$NON-NLS-1$
        
	    }
	    finally
	    {
        // 5. step - CLOSE
        final String strCmdClose = "workspace/" + workingSetId + "/commands/CLOSE"; //$NON-NLS-1$ //$NON-NLS-2$
        restCon.postResponse (strCmdClose, ""); //$NON-NLS-1$
	    }

        return true;
	}	    
	
	/**
	 * es wird ein Datensatz angelegt und alle übergebenen Felder darin gefüllt
	 * return erzeugte Beleg-Nummer 
	 */
	public String createInAbas (String objectType, List<SimAbasTransferVariable> values) throws ClientProtocolException, IOException
	{
		// Stays null unless a response with a Location header arrives, so null tells the caller no
		// number could be determined.
		String neuBeleg = null;
		// A plain POST to the type's collection path creates the record in one request with no
		// working set; the path goes to postResponse without toURLString.
		String strCmd = "obj/data/" + objectType; //$NON-NLS-1$
		String jsonPOSTString = ""; //$NON-NLS-1$
		
		// With null or empty values the body is "", so this call sets no head fields on the new
		// record.
		if (values != null && values.isEmpty() == false)
		{			
			final String API_BODY_HEAD = "head"; //$NON-NLS-1$
			JsonObject json_root = new JsonObject();					// {}
			JsonObject json_head = new JsonObject();					// "head": {}
			for (SimAbasTransferVariable entry : values)
			{
				if (entry.getValue() instanceof Boolean)
				{
					json_head.addProperty (entry.getName(), (Boolean) entry.getValue());  			// NAME: "VALUE"
				}
				else if (entry.getValue() instanceof Character)
                {
                    json_head.addProperty (entry.getName(), (Character) entry.getValue());           // NAME: "VALUE"
                }
				else if (entry.getValue() instanceof Number)
				{
				    json_head.addProperty (entry.getName(), (Number) entry.getValue());
				}
				else
				{
					json_head.addProperty (entry.getName(), (String) entry.getValue());  			// NAME: "VALUE"
				}
			}
			json_root.add (API_BODY_HEAD, json_head);					// "head": { ... }
			jsonPOSTString = json_root.toString ();
		}
		
		// postResponse is used instead of post because the new record number is taken from a
		// response header, not from the body.
		Response createResult = restCon.postResponse (strCmd, jsonPOSTString);
		if (createResult != null)
		{			
			// A fluent Response can be consumed only once, so returnResponse is called a single
			// time and the resulting HttpResponse serves both the header read and handleResponse.
			HttpResponse createResponse = createResult.returnResponse();
			
			// Beleg-Nummer bestimmen
			// Im Response-Header steht der Wert unter dem Key "Location"
			Header[] responseheaders = createResponse.getHeaders("Location"); //$NON-NLS-1$
			if (responseheaders != null && responseheaders.length > 0 )
			{
				// Only the first Location header is used; its text after the last "/" is the
				// record number, e.g. ".../obj/data/T/4711" gives "4711", and a value with no "/"
				// is kept whole because lastIndexOf returns -1 and substring starts at 0.
				neuBeleg = responseheaders[0].getValue();
				if (neuBeleg != null)
				{									
					neuBeleg = neuBeleg.substring (neuBeleg.lastIndexOf ("/")+1); //$NON-NLS-1$
				}
			}
			// handleResponse runs after the header has been read; its return value is not used
			// here.
			restCon.handleResponse (createResponse);
		}		
		
		return neuBeleg;
	}

	/**
	 * es wird von einem existierenden Datensatz eine Kopie angelegt und danach übergebenen Kopffelder darin gefüllt
	 * zusätzlich können Freitextfelder mit übergeben werden
	 * return erzeugte Beleg-Nummer 
	 */
	public String copyInAbas (String objectType, String inNr, 
			List<SimAbasTransferVariable> values, List<SimAbasTransferVariable> tabelle) throws Exception
	{
		// Defaults to "" and stays so when the commit response is null or its meta holds no id.
		String neuBeleg = "";                      //$NON-NLS-1$
		
		// COPY posts to the source record inNr; the meta of its answer supplies the working-set
		// ids used by every later step.
		final String strCmd = "obj/data/"+ objectType + "/" + inNr + "/commands/COPY"; //$NON-NLS-1$ //$NON-NLS-2$
		String strUrl = toURLString (strCmd);
		
		String stringResponse = restCon.post (strUrl, ""); //$NON-NLS-1$
		
		// stringResponse ist JSON - Code, daraus ziehen wir die Meta daten
		// Wichtig sind WorkingSetID und EditorID
		JsonElement workingSetElement = null;
		JsonElement metaElement = jsonParser.parse (stringResponse).getAsJsonObject().get (API_META);
		
		// Same handling as the other working-set methods: a meta without workingSetId is logged
		// and raised with the configured message.
		if (metaElement != null)
		{
			workingSetElement = metaElement.getAsJsonObject().get ("workingSetId"); //$NON-NLS-1$
			if (workingSetElement == null)
			{
				System.err.println("copyInAbas Missing workingSetId in: " + stringResponse); //$NON-NLS-1$
				System.err.println("Target was: " + strUrl); //$NON-NLS-1$
				throw new Exception (AppSettings.getSetting ("MODUL_CONN_DATENSATZ_BELEGT")); //$NON-NLS-1$
			}
		}		
		
		JsonObject metaObject = metaElement.getAsJsonObject();
		String workingSetId = metaObject.get ("workingSetId").getAsString(); //$NON-NLS-1$
		String workingSetEditorId = metaObject.get ("workingSetEditorId").getAsString(); //$NON-NLS-1$
		
		// 3. step - Feld ändern
		// action
		String strCmdP = "workspace/" + workingSetId + "/wip/" + workingSetEditorId; //$NON-NLS-1$ //$NON-NLS-2$
		
		Response commitResponse = null;
		try
		{
		// The action POST is skipped when both lists are null or empty, but COMMIT still runs, so
		// the copy is committed without any field actions.
		if ((values != null && values.isEmpty() == false) || (tabelle != null && tabelle.isEmpty() == false))
		{
			final String POST_TYPE = "_type"; //$NON-NLS-1$
			
			final String API_BODY_ACTIONS = "actions"; //$NON-NLS-1$
			final String API_BODY_ACTION_SET_VALUE_TYPE = "SetFieldValue"; //$NON-NLS-1$
			final String API_BODY_ACTION_SET_TABLEVALUE_TYPE = "SetFreeText"; //$NON-NLS-1$
			final String API_BODY_ACTION_FIELDNAME = "fieldName"; //$NON-NLS-1$
			final String API_BODY_ACTION_VALUE = "value"; //$NON-NLS-1$
			
			String jsonPOSTString = ""; //$NON-NLS-1$
					
			JsonObject json_root = new JsonObject();						// {}
			JsonObject json_action = null;									// {} (Action)
			JsonArray json_actions = new JsonArray();							// [] (Actions)
			// Kopfvariablen
			if (values != null && values.isEmpty() == false)
			{					
				// Head values become SetFieldValue actions first, then free-text entries become
				// SetFreeText actions, all in one body; each list keeps its order and no action
				// carries a rowSpec.
				for (SimAbasTransferVariable entry : values)
				{					
					json_action = new JsonObject();								// {} (SetFieldValueAction)
					json_action.addProperty (POST_TYPE, API_BODY_ACTION_SET_VALUE_TYPE);	//(ist gleich bei allen actions)
					json_action.addProperty (API_BODY_ACTION_FIELDNAME, entry.getName());		// "fieldName": "Eements" 
					
					if (entry.getValue() instanceof Boolean)
					{
						json_action.addProperty (API_BODY_ACTION_VALUE, (Boolean) entry.getValue());
					}
					else if (entry.getValue() instanceof  Character)
					{
					    json_action.addProperty (API_BODY_ACTION_VALUE, (Character) entry.getValue());
					}
					else if (entry.getValue() instanceof Number)
					{
					    json_action.addProperty (API_BODY_ACTION_VALUE, (Number) entry.getValue());
					}
					else
					{
						json_action.addProperty (API_BODY_ACTION_VALUE, (String) entry.getValue());
					}						   								
					json_actions.add (json_action);
				}
			}			
			
			// Freitexte
			if (tabelle != null && tabelle.isEmpty() == false)
			{
				for (SimAbasTransferVariable entry : tabelle)
				{					
					json_action = new JsonObject();								// {} (SetFreeTextAction)
					json_action.addProperty (POST_TYPE, API_BODY_ACTION_SET_TABLEVALUE_TYPE);	//(ist gleich bei allen actions)
					json_action.addProperty (API_BODY_ACTION_FIELDNAME, entry.getName());		// "fieldName": 
					
					// Free-text values follow the same Boolean, Character, Number, String-or-null
					// rules as head values.
					if (entry.getValue() instanceof Boolean)
					{
						json_action.addProperty (API_BODY_ACTION_VALUE, (Boolean) entry.getValue());
					}
					else if (entry.getValue() instanceof Character)
                    {
                        json_action.addProperty (API_BODY_ACTION_VALUE, (Character) entry.getValue());
                    }
					else if (entry.getValue() instanceof Number)
					{
					    json_action.addProperty (API_BODY_ACTION_VALUE, (Number) entry.getValue());
					}
					else
					{
						json_action.addProperty (API_BODY_ACTION_VALUE, (String) entry.getValue());
					}						   								
					
					json_actions.add (json_action);
				}
			}				    	
			json_root.add (API_BODY_ACTIONS, json_actions);
			jsonPOSTString = json_root.toString ();
			
			String strUrlP = toURLString (strCmdP);		  		    
			restCon.post (strUrlP, jsonPOSTString);					
		}
 
		// 4. step - COMMIT
		String strCmdCommit = "workspace/" + workingSetId + "/wip/" + workingSetEditorId + "/commands/COMMIT"; //$NON-NLS-1$ //$NON-NLS-2$
		// The commit Response is kept for after CLOSE; it is the only response of this sequence
		// that is read.
		commitResponse = restCon.postResponse (strCmdCommit, ""); //$NON-NLS-1$
		}
		finally
		{
		// 5. step - CLOSE
		String strCmdClose = "workspace/" + workingSetId + "/commands/CLOSE"; //$NON-NLS-1$ //$NON-NLS-2$
		// CLOSE is sent even when an action or the commit throws; the exception then propagates
		// after it and the number lookup below is skipped.
		restCon.postResponse (strCmdClose, ""); //$NON-NLS-1$		    
		}
		
		// Beleg-Nummer finden
		if (commitResponse != null)
		{
			// The commit body is read only now, after CLOSE, through handleResponse; the id member
			// of its meta object becomes the returned record number.
			String neuBelegHeadResponse = restCon.handleResponse (commitResponse );						
			
			metaElement = jsonParser.parse (neuBelegHeadResponse).getAsJsonObject().get (API_META);
			JsonObject neuBelegMetaObject = metaElement.getAsJsonObject();												
			JsonElement neuBelegIdElement = neuBelegMetaObject.get ("id"); //$NON-NLS-1$
			if (neuBelegIdElement != null)
			{
				neuBeleg = neuBelegIdElement.getAsString();
			}
		}
		
		return neuBeleg;
	}

	/**
	 * es wird ein neuer Datensatz erzeugt und mit den übergebenen Werten gefüllt
	 * NEW liefert einen angeforderten Datensatz zurück, Freitextfelder können mit übergeben werden
	 * return erzeugte Beleg-Nummer 
	 */
	public String createInAbas (String objectType, List<SimAbasTransferVariable> values, List<SimAbasTransferVariable> tabelle) throws Exception
	{
		// Follows the same sequence as copyInAbas but starts from the type's NEW command instead
		// of copying a record, and returns "" rather than null when no number is found.
		String neuBeleg = ""; //$NON-NLS-1$
		
		final String strCmd = "obj/data/" + objectType + "/commands/NEW"; //$NON-NLS-1$ //$NON-NLS-2$
		String strUrl = toURLString (strCmd);
		
		String stringResponse = restCon.post(strUrl, ""); //$NON-NLS-1$
		
		// stringResponse ist JSON - Code, daraus ziehen wir die Meta daten
		// Wichtig sind WorkingSetID und EditorID
		JsonElement workingSetElement = null;
		JsonElement metaElement = jsonParser.parse(stringResponse).getAsJsonObject().get (API_META);
		
		if (metaElement != null)
		{
			workingSetElement = metaElement.getAsJsonObject().get ("workingSetId"); //$NON-NLS-1$
			if (workingSetElement == null)
			{
				System.err.println("createInAbas Missing workingSetId in: " + stringResponse); //$NON-NLS-1$
				System.err.println("Target was: " + strUrl); //$NON-NLS-1$
				throw new Exception (AppSettings.getSetting ("MODUL_CONN_DATENSATZ_BELEGT")); //$NON-NLS-1$
			}
		}		
		
		JsonObject metaObject = metaElement.getAsJsonObject();								
		String workingSetId = metaObject.get ("workingSetId").getAsString(); //$NON-NLS-1$
		String workingSetEditorId = metaObject.get ("workingSetEditorId").getAsString(); //$NON-NLS-1$
		
		// 3. step - Feld ändern
		// action
		String strCmdP = "workspace/" + workingSetId + "/wip/" + workingSetEditorId; //$NON-NLS-1$ //$NON-NLS-2$

		Response commitResponse = null;
		try
		{
		// With both lists null or empty no action POST is sent, and the new record is committed as
		// NEW returned it.
		if ((values != null && values.isEmpty() == false) || (tabelle != null && tabelle.isEmpty() == false))
		{
			final String POST_TYPE = "_type"; //$NON-NLS-1$
			
			final String API_BODY_ACTIONS = "actions"; //$NON-NLS-1$
			final String API_BODY_ACTION_SET_VALUE_TYPE = "SetFieldValue"; //$NON-NLS-1$
			final String API_BODY_ACTION_SET_TABLEVALUE_TYPE = "SetFreeText"; //$NON-NLS-1$
			final String API_BODY_ACTION_FIELDNAME = "fieldName"; //$NON-NLS-1$
			final String API_BODY_ACTION_VALUE = "value"; //$NON-NLS-1$
			
			String jsonPOSTString = ""; //$NON-NLS-1$
					
			JsonObject json_root = new JsonObject();						// {}
			JsonObject json_action = null;									// {} (Action)
			JsonArray json_actions = new JsonArray();							// [] (Actions)
			// Kopfvariablen
			if (values != null && values.isEmpty() == false) 
			{
				// Head values go out as SetFieldValue, then free texts as SetFreeText, in list
				// order within a single actions array.
				for (SimAbasTransferVariable entry : values)
				{					
					json_action = new JsonObject();								// {} (SetFieldValueAction)
					json_action.addProperty (POST_TYPE, API_BODY_ACTION_SET_VALUE_TYPE);	//(ist gleich bei allen actions)
					json_action.addProperty (API_BODY_ACTION_FIELDNAME, entry.getName());		// "fieldName": "Eements" 
					
					if (entry.getValue() instanceof Boolean)
					{
						json_action.addProperty (API_BODY_ACTION_VALUE, (Boolean) entry.getValue());
					}
					else if (entry.getValue() instanceof Character)
                    {
					    json_action.addProperty (API_BODY_ACTION_VALUE, (Character) entry.getValue());
                    }
					else if (entry.getValue() instanceof Number)
					{
					    json_action.addProperty (API_BODY_ACTION_VALUE, (Number) entry.getValue());
					}
					else
					{
						json_action.addProperty (API_BODY_ACTION_VALUE, (String) entry.getValue());
					}						   								
					json_actions.add (json_action);
				}
			}			
			
			// Freitexte
			if (tabelle != null && tabelle.isEmpty() == false)
			{
				for (SimAbasTransferVariable entry : tabelle)
				{					
					json_action = new JsonObject();								// {} (SetFreeTextAction)
					json_action.addProperty (POST_TYPE, API_BODY_ACTION_SET_TABLEVALUE_TYPE);	//(ist gleich bei allen actions)
					json_action.addProperty (API_BODY_ACTION_FIELDNAME, entry.getName());		// "fieldName": 
					
					if (entry.getValue() instanceof Boolean)
					{
						json_action.addProperty (API_BODY_ACTION_VALUE, (Boolean) entry.getValue());
					}
					else if (entry.getValue() instanceof Character)
                    {
					    json_action.addProperty (API_BODY_ACTION_VALUE, (Character) entry.getValue());
                    }
					else if (entry.getValue() instanceof Number)
					{
					    json_action.addProperty (API_BODY_ACTION_VALUE, (Number) entry.getValue());
					}
					else
					{
						json_action.addProperty (API_BODY_ACTION_VALUE, (String) entry.getValue());
					}						   								
					json_actions.add (json_action);
				}
			}				    	
			json_root.add (API_BODY_ACTIONS, json_actions);
			jsonPOSTString = json_root.toString ();
			
			String strUrlP = toURLString (strCmdP);		  		    
			restCon.post (strUrlP, jsonPOSTString);					
		}

		// 4. step - COMMIT
		String strCmdCommit = "workspace/" + workingSetId + "/wip/" + workingSetEditorId + "/commands/COMMIT"; //$NON-NLS-1$ //$NON-NLS-2$
		// Kept so the new record's id can be read from its meta once CLOSE has been sent.
		commitResponse = restCon.postResponse (strCmdCommit, ""); //$NON-NLS-1$
		}
		finally
		{
		// 5. step - CLOSE
		String strCmdClose = "workspace/" + workingSetId + "/commands/CLOSE"; //$NON-NLS-1$ //$NON-NLS-2$
		// In finally so the working set opened by NEW is closed even when the actions or the
		// commit throw.
		restCon.postResponse(strCmdClose, ""); //$NON-NLS-1$
		}
		
		// Beleg-Nummer finden
		if (commitResponse != null)
		{
			String neuBelegHeadResponse = restCon.handleResponse (commitResponse );						
			
			// The id inside the commit answer's meta is the record number; for
			// {"meta":{"id":"123"}} the method returns "123".
			metaElement = jsonParser.parse(neuBelegHeadResponse).getAsJsonObject().get (API_META);
			JsonObject neuBelegMetaObject = metaElement.getAsJsonObject();												
			JsonElement neuBelegIdElement = neuBelegMetaObject.get ("id"); //$NON-NLS-1$
			if (neuBelegIdElement != null)
			{
				neuBeleg = neuBelegIdElement.getAsString();
			}
		}
		
		return neuBeleg;
	}
	
	/**
	 * Beschreibende Daten des ERP-Systems auslesen.
	 */
	public Map<String, String> readErpAboutData () throws ClientProtocolException, IOException
	{
		// Holds only the keys present in the response, so it can have fewer than five entries; a
		// missing key is left out instead of being mapped to "".
		Map<String, String> result = new HashMap<String, String>();
		
		final String strCmd = "about"; //$NON-NLS-1$
		String strUrl = toURLString (strCmd);
		
		// GET about returns one JSON object whose top-level members are read below.
		String stringResponse = restCon.get (strUrl);
		
		List<String> des_about = new ArrayList<String>();
		des_about.add ("erpClientName"); //$NON-NLS-1$
		des_about.add ("erpVersion"); //$NON-NLS-1$
		des_about.add ("erpVersionNumber"); //$NON-NLS-1$
		des_about.add ("erpTimeZone"); //$NON-NLS-1$
		des_about.add ("erpDateTime"); //$NON-NLS-1$
		
		// The response string is parsed again for each key; every pass yields the same tree, so
		// five keys cost five parses.
		for (String desAbout : des_about)
		{
			JsonElement aboutElement = jsonParser.parse(stringResponse).getAsJsonObject().get (desAbout);
			if (aboutElement != null)
			{
				// The value is stored in its string form; getAsString expects a primitive value
				// here.
				result.put (desAbout, aboutElement.getAsString());
			}
		}		
		return result;
	}
	
	/**
	 * Passwort-Referenz (account) des Logins aus dem ERP lesen
	 */
	public String getPasswordRef ()  throws ClientProtocolException, IOException
	{
		// Returns "" when the userInfo answer has no account member, otherwise that member as a
		// string.
		String strPWRef = ""; //$NON-NLS-1$
		
		final String strCmd = "userInfo";           //$NON-NLS-1$
		String strUrl = toURLString (strCmd);
		String stringResponse = restCon.get (strUrl);
		
		JsonElement pwRefElement = jsonParser.parse(stringResponse).getAsJsonObject().get ("account"); //$NON-NLS-1$
		if (pwRefElement != null)
		{
		    strPWRef = pwRefElement.getAsString();
		}
		
		return strPWRef;
	}
	
	/**
	 * listet Strings aus einer Liste mit einem Trennzeichen auf
	 * isFailSave: das letzte angehängte Trennzeichen wird abgeschnitten.
	 */
	private String getSeparatedList (List<String> fields, String separator, boolean isFailSave)
	{
	    // Appends each field followed by the separator, then cuts one character off the end when
	    // isFailSave is set. For [a, b] and "," the steps are "a,b," then "a,b". The cut removes
	    // exactly one character, which matches the one-character separator every caller passes; an
	    // empty list stays "", and fields must not be null, which every caller checks first.
	    String filterFields = ""; //$NON-NLS-1$
        for (String field : fields)
        {
        	filterFields += field + separator;
        }
	    
        if (isFailSave && filterFields.isEmpty() == false)
        {
            filterFields = filterFields.substring (0, filterFields.length() -1);
        }
        
	    return filterFields;
	}
	
	/**
	 * Alle Strings werden URL-kodiert
	 */
	private static String[] encode (String strs[])
	{
		// Maps each entry through the single-string encode into a new array of the same length, so
		// index i of the result matches index i of the input.
		String resultStr[] = new String [strs.length];
		
		for (int i = 0; i < strs.length; i++)
		{
			resultStr [i] = encode (strs [i]);
		}
		return resultStr;
	}
	
	/**
	 * Alle Zeichen in einem String werden URL-kodiert
	 */
	private static String encode (String str)
	{
		try
		{			
			// URLEncoder applies form encoding, so a space becomes "+" and "^" becomes "%5E"; if
			// the charset were rejected, the stack trace is printed and the input is returned
			// unchanged.
			str = URLEncoder.encode (str, "UTF-8");						//$NON-NLS-1$
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace ();
		}
		
		return str;
	}
	
    /**
     * boolean wird zu einer Zeichenkette
     */
    private static String boolToNum (boolean value)
    {
        // true gives "1", false gives "0".
        String Num = "0"; //$NON-NLS-1$
        
        if (value) 
        {
            Num = "1";        //$NON-NLS-1$
        }
        
        return Num;
    }
    
	/**
	 * Zeichenkette mit einer URL
	 */
	public static String toURLString (String str)
	{
		// Replaces only the six characters of urlEncodeStrings with their encoded forms and leaves
		// everything else, including "/", "?", "&" and "=", as it is, so the structure of a path
		// with a query string survives.
		String ergebnis = str;
		
		for (int i = 0; i < urlEncodeStrings.length; i++)
		{
			String name = urlEncodeStrings [i];
			// replaceAll takes a regular expression and "^", "|" are regex metacharacters; the
			// leading backslash makes each character match literally. Example:
			// "obj/data/T?criteria=a|b c" becomes "obj/data/T?criteria=a%7Cb+c". The replacement
			// texts hold no "$" or backslash, so they are inserted literally.
			name = "\\" + name; //$NON-NLS-1$
			ergebnis = ergebnis.replaceAll (name, urlEncodedStrings [i]);
		}		
		return ergebnis;
	}	
	
	/**
	 * Parst die Werte aus den JSON-Ergebnis, um sie dann in einen String zu packen
	 */
	private String parseResult (String resultString, String field)
	{
		// Returns "" for a null response, a response without head, or a head without the field.
		String resultKopf = ""; //$NON-NLS-1$
		
		if (resultString != null)
		{			
			JsonElement ergebnisElement = jsonParser.parse(resultString).getAsJsonObject().get (API_HEAD);
			
			if (ergebnisElement != null)
			{						
				JsonElement feldAbsolut = ergebnisElement.getAsJsonObject().get (field);				
				String ergebnisWert = ""; //$NON-NLS-1$
				if (feldAbsolut != null)
				{
					ergebnisWert = feldAbsolut.getAsString();
				}
				// Values are trimmed and each "\n" becomes "~", so " a\nb " yields "a~b"; a
				// carriage return is not replaced.
				resultKopf = ergebnisWert.trim().replaceAll ("\n", "~"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return resultKopf;
	}
	
    /**
     * Parst die Werte aus den JSON-Ergebnis, um sie dann in einen String-Liste zu packen
     */
    private List<String> parseResultList (String resultString, List<String> fields)
    {
        // Empty when the response is null or has no head; otherwise exactly one entry per element
        // of fields, in the same order, with "" for missing fields.
        List<String> resultKopf = new ArrayList<String>();
        
        if (resultString != null)
        {           
            JsonElement ergebnisElement = jsonParser.parse(resultString).getAsJsonObject().get (API_HEAD);
            
            if (ergebnisElement != null)
            {                       
                JsonObject ergebnisObjekt = ergebnisElement.getAsJsonObject();
                for(String field : fields)
                {
                    JsonElement feldAbsolut = ergebnisObjekt.get (field);               
                    String ergebnisWert = ""; //$NON-NLS-1$
                    if (feldAbsolut != null)
                    {
                        ergebnisWert = feldAbsolut.getAsString();
                    }
                    // Each value is cleaned as in parseResult: trimmed, with newlines turned into
                    // "~".
                    resultKopf.add (ergebnisWert.trim().replaceAll ("\n", "~")); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }
        return resultKopf;
    }
	
    /**
     * Parst die Werte aus den JSON-Ergebnis, um sie dann in einen 2-Dim-String-Liste zu packen.
     */
    private List<List<String>> parseResultListListDataset (
            String resultString, List<String> fields, List<String> tableFields)
    {
        // Rows of strings: each row starts with the head values in fields order and, when table
        // fields were requested, continues with one table line's values in tableFields order.
        List<List<String>> resultValues = new ArrayList<List<String>>();

        boolean fieldsNotEmpty = (fields != null && fields.isEmpty() == false);
        boolean tableFieldsNotEmpty = (tableFields != null && tableFields.isEmpty() == false);

        if (resultString != null)
        {           
            List<String> ergebnisListe = new ArrayList<String>();

            // The whole response is parsed once; head and table are both taken from this object.
            JsonObject objectHasHead = jsonParser.parse(resultString).getAsJsonObject();                 
            
            // Kopffelder
            if (fieldsNotEmpty)
            {
                JsonElement ergebnisElement = objectHasHead.get (API_HEAD);
                
                if (ergebnisElement != null)
                {                       
                    JsonObject ergebnisObjekt = ergebnisElement.getAsJsonObject();
                    
                    for(String field : fields)
                    {
                        JsonElement feldAbsolut = ergebnisObjekt.get (field);               
                        String ergebnisWert = ""; //$NON-NLS-1$
                        if (feldAbsolut != null)
                        {
                            ergebnisWert = feldAbsolut.getAsString();
                        }
                        ergebnisListe.add (ergebnisWert.trim().replaceAll ("\n", "~")); //$NON-NLS-1$ //$NON-NLS-2$
                    }                       
                }
            }

            // Example: fields [a], tableFields [x, y], head {"a":"1"} and table
            // [{"x":"2","y":"3"},{"x":"4"}] give [["1","2","3"],["1","4",""]]. With table fields
            // requested but no table array the result is empty, not a single head row.
            if (tableFieldsNotEmpty)
            {
                JsonElement tableElements = objectHasHead.get (API_TABLE);               
                
                // Tabellenzeilen
                if (tableElements != null)
                {
                    for (JsonElement tableElement : tableElements.getAsJsonArray())
                    {
                        List<String> tablePartList = new ArrayList<String>();
                        // Tabellenkopf Werte reinkopieren
                        for (String ergebnisKopf : ergebnisListe)
                        {
                            // The head values are copied into every row, so each row is its own
                            // list and rows do not share state.
                            tablePartList.add (ergebnisKopf);
                        }                           
                        
                        JsonObject tableEntries = tableElement.getAsJsonObject();
                        
                        for(String tableField : tableFields)
                        {
                            JsonElement feldAbsolut = tableEntries.get (tableField);               
                            String ergebnisWert = ""; //$NON-NLS-1$
                            if (feldAbsolut != null)
                            {
                                ergebnisWert = feldAbsolut.getAsString();
                            }
                            tablePartList.add (ergebnisWert.trim().replaceAll ("\n", "~")); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                        resultValues.add (tablePartList);
                    }           
                }
            }
            else
            {
                // Without table fields the head values form the only row; when fields is also
                // empty, that row is an empty list.
                resultValues.add (ergebnisListe);
            }
        }
        return resultValues;
    }

    /**
     * Parst mehrere Felder aus JSON-Ergebnis, um sie dann in einen 2-Dim-String-Liste zu packen.
     */
    private List<List<String>> parseResultListListQuery (
            String resultString, List<String> fields, List<String> tableFields)
    {
        // Same row layout as the dataset parser, repeated for each object of the erpDataObjects
        // array in order; a dataset with table fields requested but no table array contributes no
        // rows.
        List<List<String>> resultValues = new ArrayList<List<String>>();
        
        boolean fieldsNotEmpty = (fields != null && fields.isEmpty() == false);
        boolean tableFieldsNotEmpty = (tableFields != null && tableFields.isEmpty() == false);

        if (resultString != null)
        {           
            JsonObject queryResultsObject = jsonParser.parse(resultString).getAsJsonObject();    
            JsonElement queryResultsElements = queryResultsObject.get (API_ERP_DATA_OBJECTS);
            // Example: two datasets with head a "1" and "2", fields [a] and no table fields give
            // [["1"],["2"]].
            for (JsonElement dataSetElement : queryResultsElements.getAsJsonArray())
            {
                JsonObject dataset = dataSetElement.getAsJsonObject();                 
                // Rebuilt for each dataset, so head values never carry over from one dataset's
                // rows into the next.
                List<String> ergebnisListe = new ArrayList<String>();

                // Kopffelder
                if (fieldsNotEmpty)
                {
                    JsonElement ergebnisElement = dataset.get (API_HEAD);
                        
                    if (ergebnisElement != null)
                    {   
                        JsonObject ergebnisObjekt = ergebnisElement.getAsJsonObject();
                        for(String field : fields)
                        {
                            JsonElement feldAbsolut = ergebnisObjekt.get (field);
                            String ergebnisWert = ""; //$NON-NLS-1$
                            if (feldAbsolut != null)
                            {
                                ergebnisWert = feldAbsolut.getAsString();
                            }
                            ergebnisListe.add (ergebnisWert.trim().replaceAll ("\n", "~")); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                    }
                }
                if (tableFieldsNotEmpty)
                {
                    JsonElement tableElements = dataset.get (API_TABLE); 
                        
                    // Tabellenzeilen
                    if (tableElements != null)
                    {
                        for (JsonElement tableElement : tableElements.getAsJsonArray())
                        {
                            List<String> tablePartList = new ArrayList<String>();
                            // Tabellenkopf Werte reinkopieren
                            for (String ergebnisKopf : ergebnisListe)
                            {
                                tablePartList.add (ergebnisKopf);
                            }                
                            
                            JsonObject tableEntries = tableElement.getAsJsonObject();
                            
                            for(String tableField : tableFields)
                            {
                                JsonElement feldAbsolut = tableEntries.get (tableField);               
                                String ergebnisWert = ""; //$NON-NLS-1$
                                if (feldAbsolut != null)
                                {
                                    ergebnisWert = feldAbsolut.getAsString();
                                }
                                tablePartList.add (ergebnisWert.trim().replaceAll ("\n", "~")); //$NON-NLS-1$ //$NON-NLS-2$
                            }
                            resultValues.add (tablePartList);
                        }               
                    }
                }
                else
                {
                    resultValues.add (ergebnisListe);
                }
            }
        }
        return resultValues;
    }

	/**
	 * Füllt das FOP-Rest Modus Flag.
	 * @param value FOP-Rest-Modus
	 */
	public void setFOPMode (boolean value)
	{
		// The flag goes to the connection object, which this connector shares with any other
		// holder of it; nothing is stored in the connector itself.
		restCon.setFOPMode (value);
	}

}
