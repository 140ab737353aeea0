/*
 * Exports the records named by a column definition to a '#'-separated text file, and derives a
 * boolean from one flag in database "12:18". writeData takes DB, VERSIONN, HEADFIELDS and
 * TABLEFIELDS from the inherited column definitions and builds a filter and a field list from
 * them. It then reads every matching record through the given EDP session, flattens each record to
 * one line, and writes all lines with the inherited writeFile. Empty field definitions become
 * empty columns, so column positions in the output match the definition.
 * hasToBeDoneBySelectionCriteria queries through the inherited mastersession, not the session
 * passed to writeData.
 */
package de.talrarel.simviewer.abas.action.edp;

import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderEdpPROJECTKOPF extends SimDefaultDispoViewerDataSetReaderEdp {

	/**
	 * Arguments go unchanged to the base class; filename, path, ppid, versionn, observer,
	 * mastersession, printData and printTimes used below are all inherited.
	 */
	public SimDispoViewerDataSetReaderEdpPROJECTKOPF(final EDPSession pMastersession,final SimDispoViewerDatasetReaderLoggingWindow_abas pGui,
			String pFilename, final String pPath, final String ppid, final SimDispoViewerDatasetReaderObserver_abas pObserver,final String pVersionn) {
		super(pMastersession,pGui, pFilename, pPath, ppid, pObserver,pVersionn);
	}

	@Override
	void writeData(final EDPSession pMastersession) throws Exception {
		Map<String,String> mCols=super.getColumnDefinitions(filename);
		String mDb=mCols.get("DB");
		// VERSIONN must be in the map, because a missing key throws NullPointerException at
		// equals.
		boolean mVersionn=mCols.get("VERSIONN").equals("1");
		String mFilters="@filingmode=(Active)";
		String mHeadfields=mCols.get("HEADFIELDS");
		String mTblfields=mCols.get("TABLEFIELDS");
		
		if(mVersionn){
			// The version condition goes in front, so versionn "5" gives
			// "versionn>=5;@filingmode=(Active)".
			if(mFilters.equals("")){mFilters="versionn>="+versionn;}else{mFilters="versionn>="+versionn+";"+mFilters;}
		}
		
		List<Integer> skipIndexes=new ArrayList<Integer>();
		
		String mFields="";
		boolean mTable=false;
		int colNumber=0;
		if(!mHeadfields.equals("")){
			// Limit -1 keeps trailing empty entries, so "nummer##such" gives three columns: index
			// 1 is recorded as skipped and the field list becomes "nummer, such".
			for(String hf:mHeadfields.split("#", -1)){
				if(hf.equals("")){skipIndexes.add(colNumber);}else{if(mFields.equals("")){mFields=mFields+hf;}else{mFields=mFields+", "+hf;}}
				colNumber++;
			}
		}
		if(!mTblfields.equals("")){
			// colNumber carries on from the head fields, so skip indexes count positions in the
			// combined list; this split drops trailing empty entries.
			for(String tf:mTblfields.split("#")){

				// Table mode is switched on only by a non-empty table field.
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
			// Before each returned value, pending skip positions are filled with empty columns;
			// skip index 1 with values "A","B" yields "A##B#". Skips after the last value add
			// nothing.
			for(String field:query.getFields()){
				//leere Spaltendefinitionen als leere Felder ausgeben
				while(skipIndexes.contains(cc)){s+="#";cc++;}
				// Line breaks inside a value become "~" so each record stays on one output line.
				s+=field.replaceAll("\r\n", "~").replaceAll("\n", "~").replaceAll(System.getProperty("line.separator"), "~")+"#";
				cc++;
			}
			
			satze.add(s);
		}
		// ts to tGelesen measures reading; tGelesen to t measures writing the file.
		long t=System.currentTimeMillis();
		long tGelesen=t;
		
		// Output file is path + "EDPEXPORT" + filename + "." + ppid.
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
		// Starts true, so no record or any exception leaves the result true.
		boolean ret =true;
		try {

				EDPQuery query = mastersession.createQuery();
				query.startQuery("12:18", "", "", false, "allpstart");
				
				if (query.getNextRecord()) {
					String value=query.getField(1).trim();
					// "1", "true" or "ja" (words compared case-insensitively) gives false; this is
					// the reverse of the project task, team and worktask readers.
					if(value.equals("1")||value.toLowerCase().equals("true")||value.toLowerCase().equals("ja")){ret=false;}
				query.breakQuery();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
