/*
 * Exports records of one table with a selection built in code from fixed filters and an optional
 * upper limit on tsterm taken from the observer's reader. writeData then builds the field list
 * from the definition's head and table fields, keeps empty names as empty '#' slots, queries
 * through the session from run(), and writes one '#'-terminated line per record through writeFile.
 * The export always runs when started.
 */
package de.talrarel.simviewer.abas.action.edp;

import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderEdpBESTELLDATEN extends SimDefaultDispoViewerDataSetReaderEdp {
	

	public SimDispoViewerDataSetReaderEdpBESTELLDATEN(EDPSession mastersession, SimDispoViewerDatasetReaderLoggingWindow_abas winlog, String path, String ppid, String versionn, SimDispoViewerDatasetReaderObserver_abas observer, String filename) {
		super(mastersession, winlog, path, ppid, versionn, observer, filename);
	}
	
	
	
	
	
	void writeData(EDPSession session) throws Exception{
		Map<String, String> entry = super.getColumnDefinitions(filename);
		String datenbank = entry.get("DB");
		boolean activeversionncriteria = entry.get("VERSIONN").equals("1");
		// The definition's CRITERIA entry is not used; the selection starts from this value and is
		// extended below.
		String activeabascriteria = "einplan=1";
		
		// The tsterm limit is added only when AnfangsTerminBis is neither empty nor the quoted
		// blank "\" \"". A value of X gives "einplan=1;tsterm<=X".
		if(!observer.getReader().getAnfangsTerminBis().equals("")&&!observer.getReader().getAnfangsTerminBis().equals("\" \""))//$NON-NLS-1$
			activeabascriteria += ";tsterm<="+observer.getReader().getAnfangsTerminBis();
		
		// These filters are always appended after the optional limit, so the order is einplan,
		// then tsterm, then these filters.
		activeabascriteria += ";bsart=(ExternalProcurement);bsres=(Procurement);kotyp<>(Request);kotyp<>(PackingSlip);kotyp<>(Invoice);status==`;@filingmode=(Active)";
		
		
		
		
		String headfields = entry.get("HEADFIELDS");
		String tablefields = entry.get("TABLEFIELDS");
		
		// The criterion is never empty at this point, so with versionn "5" the result is
		// "versionn>=5;einplan=1;..." with the remaining filters after it.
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
			// The -1 limit keeps a trailing empty head name as a skipped column. The table-field
			// split below drops trailing empty names instead.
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
		// The time from timea to timeb covers both the query and the building of lines, and the
		// time from timeb to timec covers the file write.
		long timea = System.currentTimeMillis();
		
		EDPQuery query = session.createQuery();
		query.startQuery(datenbank, "", activeabascriteria, dotablequery, fieldstring);
		List<String> fields = new ArrayList<String>();
		while(query.getNextRecord()){
			kk = 0;
			String tlzeile = "";
			for(String ts : query.getFields()){
				// Skipped positions before this value each add an empty '#' slot, so "10" and
				// "abc" with position 1 skipped give "10##abc#".
				while(skippedvalues.contains(kk)){
					tlzeile += "#";
					kk++;
				}
				// Line breaks inside values become '~' so that each record fills one line of the
				// export file.
				tlzeile += ts.replaceAll("\r\n", "~").replaceAll("\n","~").replaceAll(System.getProperty("line.separator"), "~") + "#";
				kk++;
			}
			fields.add(tlzeile);
		}
		long timeb = System.currentTimeMillis();
		// The file is written to path + "EDPEXPORT" + filename + "." + ppid, replacing any earlier
		// file of that name.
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
		return true;
	}
}
