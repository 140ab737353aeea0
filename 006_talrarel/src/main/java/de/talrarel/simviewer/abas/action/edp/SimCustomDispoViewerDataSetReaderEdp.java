/*
 * Exports a table's head fields only, with three header lines taken from its definition: the
 * system field names, a description line and the field types. writeData builds the selection and
 * the field list as the common reader does, runs a query without table fields on the session from
 * run(), and writes the header lines followed by one '#'-terminated line per record.
 * getCustomDescLine picks, for each column, the user's description over the stored meaning.
 */
package de.talrarel.simviewer.abas.action.edp;

import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimCustomDispoViewerDataSetReaderEdp extends SimDefaultDispoViewerDataSetReaderEdp {
	public SimCustomDispoViewerDataSetReaderEdp(EDPSession mastersession, SimDispoViewerDatasetReaderLoggingWindow_abas winlog, String path, String ppid, String versionn, SimDispoViewerDatasetReaderObserver_abas observer, String filename) {
		super(mastersession, winlog, path, ppid, versionn, observer, filename);
	}
	
	
	
	
	
	void writeData(EDPSession session) throws Exception{
		// Besides the query keys, the entry must hold TYPES, MEANINGS, DESCRIPTONS and FIELDNAMES,
		// all written into the header lines without null checks.
		Map<String, String> entry = super.getColumnDefinitions(filename);
		String datenbank = entry.get("DB");
		boolean activeversionncriteria = entry.get("VERSIONN").equals("1");
		String activeabascriteria = entry.get("CRITERIA");
		// A CUSTOM criteria value has no handling here, so it is logged and cleared. The query
		// then selects every record, apart from the version criterion below.
		if(activeabascriteria.equals("CUSTOM")){
			SimLoggingManager.logInfo("SimCommonDispoViewerDataSetReaderMw -> CUSTOM criteria for "+filename+", but no class definition found!", 0);
			activeabascriteria = "";
		}
		String headfields = entry.get("HEADFIELDS");
		String tablefields = entry.get("TABLEFIELDS");
		String types = entry.get("TYPES");//Types
		String meanings = entry.get("MEANINGS");//Meanings
		String userspecificdescriptions = entry.get("DESCRIPTONS");//User specific descriptions
		String fieldnames = entry.get("FIELDNAMES");//System name of a field
		
		// For example, versionn "5" with cleared criteria gives "versionn>=5".
		if(activeversionncriteria){
			if(activeabascriteria.equals(""))
				activeabascriteria = "versionn>="+versionn;
			else
				activeabascriteria = "versionn>="+versionn+";"+activeabascriteria;
		}
		
		List<Integer> skippedvalues = new ArrayList<Integer>();
		String headfieldstring = "";
		boolean dotablequery = false;
		int kk = 0;
		if(!headfields.equals("")){
			// Without a limit, trailing empty names are dropped. So "a##b" skips position 1, while
			// "a#b#" skips nothing.
			for(String ts : headfields.split("#")){
				
				if(ts.equals(""))
					skippedvalues.add(kk);
				else{
					if(headfieldstring.equals(""))
						headfieldstring += ts;
					else
						headfieldstring += ", "+ts;
				}
				kk++;
			}
		}
		
		long timea = System.currentTimeMillis();
		EDPQuery query = session.createQuery();
		// dotablequery stays false, so only head data is read, one line per record.
		query.startQuery(datenbank, "", activeabascriteria, dotablequery, headfieldstring);
		
		List<String> fields = new ArrayList<String>();
		// Each of these three lines comes before any record line, so a reader of the file has to
		// skip three lines to reach the data.
		fields.add(fieldnames+"#");//System names
		fields.add(getCustomDescLine(meanings, userspecificdescriptions));
		fields.add(types+"#");//Types
		while(query.getNextRecord()){
			kk = 0;
			String tlzeile = "";
			for(String ts : query.getFields()){
				// A skipped position gets an empty '#' slot in front of the next value, so "10"
				// and "abc" with position 1 skipped give "10##abc#".
				while(skippedvalues.contains(kk)){
					tlzeile += "#";
					kk++;
				}
				// Embedded line breaks are changed to '~' so that a record cannot run across
				// lines.
				tlzeile += ts.replaceAll("\r\n", "~").replaceAll("\n","~").replaceAll(System.getProperty("line.separator"), "~")+ "#";
				kk++;
			}
			
			fields.add(tlzeile);
		}
		long timeb = System.currentTimeMillis();
		writeFile(path+"EDPEXPORT"+filename+"."+ppid, fields);
		long timec = System.currentTimeMillis();
		
		if(printData){
			for(String ts : fields){
				System.out.println(ts);//FIXME LOGGING
			}
		}
		if(printTimes)
			System.out.println(""+filename+" "+fields.size()+"lines, Lesen "+ (timeb-timea)+"ms Wandeln+Schreiben "+(timec-timeb)+"ms");//FIXME LOGGING
		
	}
	// User specific description where given, otherwise the meaning
	private String getCustomDescLine(String meanings, String userspecificdescriptions){
		// The meanings set the number of columns, and descriptions past that count are ignored.
		// For example, meanings "A#B#C" and descriptions "#X" give "A#X#C#": position 0 has an
		// empty description, position 1 has "X", and position 2 has no description at all.
		String descline = "";
		String[] ts = meanings.split("#");
		String[] tsb = userspecificdescriptions.split("#");
		for(int i = 0; i<ts.length; i++){
			if(tsb.length>i&&!tsb[i].equals("")){
				descline += tsb[i]+"#";
			}else
				descline += ts[i]+"#";
		}
		return descline;
	}
	/**
	 * Always exports when started.
	 */
	boolean hasToBeDoneBySelectionCriteria(){
		return true;
	}
}
