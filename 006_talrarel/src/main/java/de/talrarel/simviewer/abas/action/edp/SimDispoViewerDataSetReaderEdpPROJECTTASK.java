/*
 * Exports filtered records to a '#'-separated text file, adding a yablage==0 condition, and
 * derives a boolean from the reader's project option and a flag in database "12:18". writeData
 * turns the inherited column definitions into a filter and a field list. It reads all matches
 * through the given session, writes one line per record, and fills empty definitions with empty
 * columns. hasToBeDoneBySelectionCriteria is false without the project option; otherwise it
 * depends on the flag value.
 */
package de.talrarel.simviewer.abas.action.edp;

import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderEdpPROJECTTASK extends SimDefaultDispoViewerDataSetReaderEdp {

	/**
	 * Arguments pass unchanged to the base class, which supplies filename, path, ppid, versionn,
	 * observer, mastersession and the print switches.
	 */
	public SimDispoViewerDataSetReaderEdpPROJECTTASK(final EDPSession pMastersession,final SimDispoViewerDatasetReaderLoggingWindow_abas pGui,
			String pFilename, final String pPath, final String ppid, final SimDispoViewerDatasetReaderObserver_abas pObserver,final String pVersionn) {
		super(pMastersession, pGui, pFilename, pPath, ppid, pObserver,pVersionn);
	}

	@Override
	void writeData(final EDPSession pMastersession) throws Exception {
		Map<String,String> mCols=super.getColumnDefinitions(filename);
		String mDb=mCols.get("DB");
		// A missing VERSIONN key throws NullPointerException here.
		boolean mVersionn=mCols.get("VERSIONN").equals("1");
		String mFilters="yablage==0;@filingmode=(Active)";
		String mHeadfields=mCols.get("HEADFIELDS");
		String mTblfields=mCols.get("TABLEFIELDS");
		
		if(mVersionn){
			// With versionn "5" the filter becomes "versionn>=5;yablage==0;@filingmode=(Active)".
			if(mFilters.equals("")){mFilters="versionn>="+versionn;}else{mFilters="versionn>="+versionn+";"+mFilters;}
		}
		
		List<Integer> skipIndexes=new ArrayList<Integer>();
		
		String mFields="";
		boolean mTable=false;
		int colNumber=0;
		if(!mHeadfields.equals("")){
			// Limit -1 keeps trailing empties: "a##b" gives columns 0 to 2, with 1 skipped and
			// fields "a, b".
			for(String hf:mHeadfields.split("#", -1)){
				if(hf.equals("")){skipIndexes.add(colNumber);}else{if(mFields.equals("")){mFields=mFields+hf;}else{mFields=mFields+", "+hf;}}
				colNumber++;
			}
		}
		if(!mTblfields.equals("")){
			// Indexes continue after the head columns; without a limit trailing empty entries
			// vanish.
			for(String tf:mTblfields.split("#")){

				// Only a non-empty table field sets table mode.
				if(tf.equals("")){skipIndexes.add(colNumber);}else{mTable=true;if(mFields.equals("")){mFields=mFields+tf;}else{mFields=mFields+", "+tf;}}
				colNumber++;
			}
		}

		long ts=System.currentTimeMillis();
		EDPQuery query = pMastersession.createQuery();

		query.startQuery(mDb, "", mFilters, mTable, mFields);
		List<String> satze =new ArrayList<>();
		while (query.getNextRecord()) {
			int cc=0;
			String s="";
			// Skipped positions are written as empty columns just before the next value: skip 1,
			// values "A","B" give "A##B#".
			for(String field:query.getFields()){
				//leere Spaltendefinitionen als leere Felder ausgeben
				while(skipIndexes.contains(cc)){s+="#";cc++;}
				// Newlines become "~" and each value ends with "#".
				s+=field.replaceAll("\r\n", "~").replaceAll("\n", "~").replaceAll(System.getProperty("line.separator"), "~")+"#";
				cc++;
			}
			
			satze.add(s);
		}
		// Read time and write time are split at tGelesen for printTimes.
		long t=System.currentTimeMillis();
		long tGelesen=t;
		
		// Writes path + "EDPEXPORT" + filename + "." + ppid.
		writeFile(path+"EDPEXPORT"+filename+"."+ppid, satze);
		t=System.currentTimeMillis();
		if(printData){
			for(String zeile:satze){
				System.out.println(zeile);
			}
		}
		if(printTimes)System.out.println(""+filename+" "+satze.size()+"lines, Lesen "+(tGelesen-ts)+"ms Wandeln+Schreiben "+(t-tGelesen)+"ms");
	}

	@Override
	boolean hasToBeDoneBySelectionCriteria() {
		boolean ret=true;
		// Without the project option the result is false and database "12:18" is never queried.
		if(!observer.getReader().isMitProject()){
			ret=false;
		}else{
		try {

				EDPQuery query = mastersession.createQuery();
				query.startQuery("12:18", "", "", false, "allpstart");

				if (query.getNextRecord()) {
					String value=query.getField(1).trim();
					// "0", "false" or "nein" gives false; any other value, no record, or an
					// exception keeps true.
					if(value.equals("0")||value.toLowerCase().equals("false")||value.toLowerCase().equals("nein")){ret=false;}
					query.breakQuery();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

}
