/*
 * Exports one table's records to a '#'-separated text file, driven by that table's column
 * definition. writeData reads the database, criteria, version flag and the head and table field
 * lists from the definitions that the base class loaded. It builds the selection and the field
 * list, runs the query on the session that run() passes in, and writes one line per record through
 * writeFile. A column whose field name is empty stays in each line as an empty '#' slot, so the
 * lines keep the layout of the definition.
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

public class SimCommonDispoViewerDataSetReaderEdp extends SimDefaultDispoViewerDataSetReaderEdp {
	
	
	
	public SimCommonDispoViewerDataSetReaderEdp(EDPSession mastersession, SimDispoViewerDatasetReaderLoggingWindow_abas winlog, String path, String ppid, String versionn, SimDispoViewerDatasetReaderObserver_abas observer, String filename) {
		super(mastersession, winlog, path, ppid, versionn, observer, filename);
	}
	
	
	
	
	
	
	void writeData(EDPSession session) throws Exception{
		// The entry is expected to hold DB, VERSIONN, CRITERIA, HEADFIELDS and TABLEFIELDS,
		// because each value is used with no null check.
		Map<String, String> entry = super.getColumnDefinitions(filename);
		String datenbank = entry.get("DB");
		boolean activeversionncriteria = entry.get("VERSIONN").equals("1");
		String activeabascriteria = entry.get("CRITERIA");
		// This class has no CUSTOM selection of its own, so that value is logged and replaced by
		// "", which selects every record unless the version criterion is added below.
		if(activeabascriteria.equals("CUSTOM")){
			SimLoggingManager.logInfo("SimCommonDispoViewerDataSetReaderMw -> CUSTOM criteria for "+filename+", but no class definition found!", 0);
			activeabascriteria = "";
		}
		String headfields = entry.get("HEADFIELDS");
		String tablefields = entry.get("TABLEFIELDS");
		
		// The version criterion goes in front of any other criteria: with versionn "5" and
		// criteria "a=1" the selection becomes "versionn>=5;a=1", and with no criteria it is just
		// "versionn>=5".
		if(activeversionncriteria){
			if(activeabascriteria.equals(""))
				activeabascriteria = "versionn>="+versionn;
			else
				activeabascriteria = "versionn>="+versionn+";"+activeabascriteria;
		}
		
		// Holds the positions of columns that have an empty field name; they are counted in kk but
		// left out of the query's field list.
		List<Integer> skippedvalues = new ArrayList<Integer>();
		String fieldstring = "";
		boolean dotablequery = false;
		int kk = 0;
		if(!headfields.equals("")){
			// The -1 limit keeps trailing empty entries. For example, "nummer##such#" gives
			// nummer, "", such and "", so positions 1 and 3 are skipped and the field list is
			// "nummer, such".
			for(String ts : headfields.split("#", -1)){
				
				if(ts.equals(""))
					skippedvalues.add(kk);
				else{
					if(fieldstring.equals(""))
						fieldstring += ts;
					else
						fieldstring += ", "+ts;
				}
				kk++;
			}
		}
		
		if(!tablefields.equals("")){
			// A table query is requested only when at least one non-empty table field exists.
			// Without a limit, split drops trailing empty entries, so a trailing '#' here adds no
			// skipped position.
			for(String ts : tablefields.split("#")){
				if(ts.equals(""))
					skippedvalues.add(kk);
				else{
					dotablequery = true;
					if(fieldstring.equals(""))
						fieldstring += ts;
					else
						fieldstring += ", "+ts;
				}
				kk++;//Each Column needed
			}
		}
		long timea = System.currentTimeMillis();
		EDPQuery query = session.createQuery();
		query.startQuery(datenbank, "", activeabascriteria, dotablequery, fieldstring);
		List<String> fields = new ArrayList<String>();
		while(query.getNextRecord()){
			kk = 0;
			String tlzeile = "";
			for(String ts : query.getFields()){
				// Puts an empty slot in front of each value for every skipped position it reaches.
				// With skipped [1] and the values "10" and "abc", the line becomes "10#", then
				// "#", then "abc#", which gives "10##abc#". Skipped positions after the last value
				// add nothing.
				while(skippedvalues.contains(kk)){
					tlzeile += "#";
					kk++;
				}
				// Line breaks inside a value become '~', so that each record fills exactly one
				// line of the file.
				tlzeile += ts.replaceAll("\r\n", "~").replaceAll("\n","~").replaceAll(System.getProperty("line.separator"), "~") + "#";
				kk++;
			}
			
			fields.add(tlzeile);
		}
		long timeb = System.currentTimeMillis();
		// The target path is path + "EDPEXPORT" + filename + "." + ppid, for example
		// "/tmp/EDPEXPORTLAGER.42".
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
	/**
	 * This reader always runs when its task is started.
	 */
	boolean hasToBeDoneBySelectionCriteria(){
		return true;
	}
}
