/*
 * Exports records of one table with a fixed selection instead of the CRITERIA value from the
 * definition. Apart from the selection, writeData follows the common reader: it builds the field
 * list from the head and table fields, keeps empty names as empty '#' slots, queries through the
 * session from run(), and writes one line per record. hasToBeDoneBySelectionCriteria uses the
 * observer's reader settings to decide whether the export runs at all.
 */
package de.talrarel.simviewer.abas.action.edp;

import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderEdpAZDATEN extends SimDefaultDispoViewerDataSetReaderEdp {
	
	
	
	public SimDispoViewerDataSetReaderEdpAZDATEN(EDPSession mastersession, SimDispoViewerDatasetReaderLoggingWindow_abas winlog, String path, String ppid, String versionn, SimDispoViewerDatasetReaderObserver_abas observer, String filename) {
		super(mastersession, winlog, path, ppid, versionn, observer, filename);
	}
	
	
	
	
	
	
	void writeData(EDPSession session) throws Exception{
		Map<String, String> entry = super.getColumnDefinitions(filename);
		String datenbank = entry.get("DB");
		boolean activeversionncriteria = entry.get("VERSIONN").equals("1");
		// This fixed selection replaces the definition's CRITERIA entry, which is never read here.
		String activeabascriteria = "vor^dnr=3;vor^einplan=1;@filingmode=(Active)";
		String headfields = entry.get("HEADFIELDS");
		String tablefields = entry.get("TABLEFIELDS");
		
		// For example, versionn "5" gives
		// "versionn>=5;vor^dnr=3;vor^einplan=1;@filingmode=(Active)".
		if(activeversionncriteria){
			if(activeabascriteria.equals(""))
				activeabascriteria = "versionn>="+versionn;
			else
				activeabascriteria = "versionn>="+versionn+";"+activeabascriteria;
		}
		
		List<Integer> skippedvalues = new ArrayList<Integer>();
		String fieldstring = "";
		boolean dotablequery = false;
		int kk = 0;
		if(!headfields.equals("")){
			// With the -1 limit, a trailing '#' in the head fields still adds a skipped position,
			// so "a#b#" skips position 2.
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
			// Table fields are split without a limit, so trailing empty names add no skipped
			// position. dotablequery is set only when a non-empty table field exists.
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
				// Fills an empty '#' slot for each skipped position reached before this value, so
				// the file's columns line up with the definition.
				while(skippedvalues.contains(kk)){
					tlzeile += "#";
					kk++;
				}
				// Line breaks become '~' so that each record stays on one line.
				tlzeile += ts.replaceAll("\r\n", "~").replaceAll("\n","~").replaceAll(System.getProperty("line.separator"), "~") + "#";
				kk++;
			}
			
			fields.add(tlzeile);
		}
		long timeb = System.currentTimeMillis();
		// For example, path "/tmp/", filename "AZ" and ppid "7" give the file
		// "/tmp/EDPEXPORTAZ.7".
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
	boolean hasToBeDoneBySelectionCriteria(){
		// Returns false, so the export is skipped, only when isMitFv and isMitBa both hold and
		// both the disponent and the AnfangsTerminBis value are empty or the quoted blank "\" \"".
		// Any other combination runs the export.
		return (observer.getReader().isMitFv()&&observer.getReader().isMitBa()&&(observer.getReader().getDisponent().equals("")||observer.getReader().getDisponent().equals("\" \""))&&(observer.getReader().getAnfangsTerminBis().equals("")||observer.getReader().getAnfangsTerminBis().equals("\" \"")))?false:true;
	}
}
