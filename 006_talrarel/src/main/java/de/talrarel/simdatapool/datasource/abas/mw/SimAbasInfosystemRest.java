/*
 * Runs one infosystem query over the REST connection. Callers register head and table field names
 * and queue field assignments, then pressStart sends them all in one POST. It keeps the reply's
 * head object and table array for the getters, which return null until a reply has been parsed.
 * Queued assignments stay in setVars and are sent again with every later pressStart.
 */
package de.talrarel.simdatapool.datasource.abas.mw;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class SimAbasInfosystemRest {
	private List<String> headVars = new LinkedList<String>();
	private List<String> tableVars = new LinkedList<String>();
	private List<JsonObject> setVars = new LinkedList<JsonObject>();
	private JsonObject headValues;
	private JsonArray tableValues;
	private SimAbasRestConnection mw;
	private String workspace;
	private String swd;
	
	public SimAbasInfosystemRest(SimAbasRestConnection mw, String workspace, String swd) {
		this.swd = swd;
		this.mw = mw;
		this.workspace = workspace;
	}

	public void addHeaderVariables(String... headerVars) {
		for(String h : headerVars) {
			addHeaderVariable(h);
		}
	}

	public void addTableVariables(String... tableVars) {
		for(String v : tableVars) {
			addTableVariable(v);
		}
	}
	
	/**
	 * Duplicates are skipped and insertion order is kept, which fixes the order of names in the
	 * CSV sent by pressStart.
	 */
	public void addHeaderVariable(String s) {
		if(!headVars.contains(s))
			headVars.add(s);
	}

	public void addTableVariable(String s) {
		if(!tableVars.contains(s))
			tableVars.add(s);
	}
	
	/**
	 * Returns null when no reply is loaded, the field is absent or it cannot be read as a string.
	 */
	public String getHeaderField(String fieldname) {
		try {
			return getHeaderFieldJson(fieldname).getAsString();
		}
		catch(Exception e) {
			return null;
		}
	}
	
	public JsonElement getHeaderFieldJson(String fieldname) {
		try {
			return headValues.get(fieldname);
		}
		catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * Only queues the assignment; nothing is sent until pressStart.
	 */
	public void setHeaderField(String fieldname, String value) {
		JsonObject o = new JsonObject();
		o.addProperty("_type", "SetFieldValue");
		o.addProperty("fieldName", fieldname);
		o.addProperty("value",value);
		setVars.add(o);		
	}
	
	public String getTableField(int line, String fieldname) {
		try {
			return getTableFieldJson(line, fieldname).getAsString();
		}
		catch(Exception e) {
			return null;
		}
	}
	
	public JsonElement getTableFieldJson(int line, String fieldname) {
		try {
			return tableValues.get(line-1).getAsJsonObject().get(fieldname);
		}
		catch(Exception e) {
			return null;
		}
	}
	
	public void setTableField(int i, String fieldname, String v) {
		
	}

	public void pressStart() throws ClientProtocolException, IOException {
		JsonObject o = new JsonObject();		
		JsonArray jarr = new JsonArray();
		JsonObject jo = new JsonObject();
		jo.addProperty("_type", "SetFieldValue");
		// The bstart action carries no value and is added after every queued assignment, so it is
		// always the last action.
		jo.addProperty("fieldName", "bstart");
		for(JsonObject j : setVars) {
			jarr.add(j);
		}
		jarr.add(jo);
		o.add("actions", jarr);
		// For head fields ["a","b"] the property is "a,b"; an empty list gives "".
		o.addProperty("headFields", toCSV(headVars, ",", true)); 
		o.addProperty("tableFields", toCSV(tableVars, ",", true)); 
		
		// The path is relative to the connection's client URL, e.g. "infosys/data/W/S" for
		// workspace W and swd S.
		String json = mw.post("infosys/data/" + workspace + "/" + swd, o.toString());
		
		try {
			// On a bad reply, the earlier values stay, unless the head was already replaced before
			// the table failed to parse.
			processResponse(json);
		}
		catch (Exception e) {
			// unparsable responses are ignored
		}
	}
	
	private String toCSV(List<String> list, String separator, boolean cutOffLastSeparator) {
		String ret = "";
		for(String s : list) {
			ret+= s + separator;
		}

		// Cutting one character matches the single-character "," separator passed by pressStart.
		if(cutOffLastSeparator && !ret.isEmpty())
			ret = ret.substring(0, ret.length()-(1));
		return ret;
	}

	protected void processResponse(String json) {
		JsonParser jp = new JsonParser();
		// The reply must be an object with a "head" object and a "table" array; otherwise a
		// runtime exception reaches pressStart.
		JsonObject o = jp.parse(json).getAsJsonObject();
		headValues = o.get("head").getAsJsonObject();
		tableValues = o.get("table").getAsJsonArray();
	}

	public JsonObject getHeadValues() {
		return headValues;
	}

	public JsonArray getTableValues() {
		return tableValues;
	}

	

}
