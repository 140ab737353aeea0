/*
 * Exports records chosen by selection criteria on the observer's reader to a '#'-separated text
 * file whose name depends on those criteria. writeData builds the filter from the reader's Fv and
 * Ba options, its start-date limit and its Disponent, then queries through the given session. It
 * writes one line per record with empty definitions kept as empty columns. When both options are
 * on and date and Disponent are blank, no criteria filter is used and the output goes to an
 * STLGESAMT file. hasToBeDoneBySelectionCriteria is always true.
 */
package de.talrarel.simviewer.abas.action.edp;

import de.abas.ceks.jedp.EDPQuery;
import de.abas.ceks.jedp.EDPSession;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderLoggingWindow_abas;
import de.talrarel.simviewer.abas.action.SimDispoViewerDatasetReaderObserver_abas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimDispoViewerDataSetReaderEdpSTLDATEN extends SimDefaultDispoViewerDataSetReaderEdp {
	/**
	 * Output name for the current writeData call, reset on every call.
	 */
	private String stlFilename="";
	public SimDispoViewerDataSetReaderEdpSTLDATEN(final EDPSession pMastersession,final SimDispoViewerDatasetReaderLoggingWindow_abas pGui,
			String pFilename, final String pPath, final String ppid, final SimDispoViewerDatasetReaderObserver_abas pObserver,final String pVersionn) {
		super(pMastersession, pGui, pFilename, pPath, ppid, pObserver,pVersionn);
	}

	@Override
	void writeData(final EDPSession pMastersession) throws Exception {
		Map<String,String> mCols=super.getColumnDefinitions(filename);
		String mDb=mCols.get("DB");
		// A missing VERSIONN key throws NullPointerException.
		boolean mVersionn=mCols.get("VERSIONN").equals("1");
		String mFilters="";
		//Sonderfall STLGesamt oder Vorgänge
		stlFilename=filename;
		// Blank means "" or the quoted space "\" \"". Both options on with date and Disponent
		// blank leaves mFilters empty, so only the version condition, if any, applies.
		if(observer.getReader().isMitFv()&&observer.getReader().isMitBa()&&(observer.getReader().getDisponent().equals("")||observer.getReader().getDisponent().equals("\" \""))&&(observer.getReader().getAnfangsTerminBis().equals("")||observer.getReader().getAnfangsTerminBis().equals("\" \""))){
			stlFilename="STLGESAMT";
			}else{
			// Every other case starts from these fixed conditions and appends to them.
			mFilters="vor^gruppe<>2;status==`;vor^dnr=4;vor^einplan=1;vor^limge>0;@filingmode=(Active);@group=4";
				if(!observer.getReader().getAnfangsTerminBis().equals("")&&!observer.getReader().getAnfangsTerminBis().equals("\" \"")){
					// Start date "x" appends ";vor^tsterm<=x".
					mFilters=mFilters+";vor^tsterm<="+observer.getReader().getAnfangsTerminBis();
				}
				// Exactly one of Fv and Ba adds a ba condition; both or neither add none.
				if(observer.getReader().isMitFv()&&!observer.getReader().isMitBa()){
					mFilters=mFilters+";vor^ba==`";
				}else if(!observer.getReader().isMitFv()&&observer.getReader().isMitBa()){
					mFilters=mFilters+";vor^ba<>`";
				}
				if(!observer.getReader().getDisponent().equals("")&&!observer.getReader().getDisponent().equals("\" \"")){
					// Disponent "m" appends ";vor^betreuer==m".
					mFilters=mFilters+";vor^betreuer=="+observer.getReader().getDisponent();
				}
			}
		String mHeadfields=mCols.get("HEADFIELDS");
		String mTblfields=mCols.get("TABLEFIELDS");
		
		if(mVersionn){
			// An empty filter becomes just "versionn>=" plus versionn; otherwise the condition is
			// prefixed with ";".
			if(mFilters.equals("")){mFilters="versionn>="+versionn;}else{mFilters="versionn>="+versionn+";"+mFilters;}
		}
		
		List<Integer> skipIndexes=new ArrayList<Integer>();
		
		String mFields="";
		boolean mTable=false;
		int colNumber=0;
		if(!mHeadfields.equals("")){
			// Limit -1 keeps trailing empty head columns in the count.
			for(String hf:mHeadfields.split("#",-1)){
				if(hf.equals("")){skipIndexes.add(colNumber);}else{if(mFields.equals("")){mFields=mFields+hf;}else{mFields=mFields+", "+hf;}}
				colNumber++;
			}
		}
		if(!mTblfields.equals("")){
			// Numbering continues from the head fields; trailing empty entries are dropped here.
			for(String tf:mTblfields.split("#")){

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
			// Skipped positions are output as empty columns before the next value: skip 1, values
			// "A","B" give "A##B#".
			for(String field:query.getFields()){
				//leere Spaltendefinitionen als leere Felder ausgeben
				while(skipIndexes.contains(cc)){s+="#";cc++;}
				// "~" replaces line breaks so each record is one line.
				s+=field.replaceAll("\r\n", "~").replaceAll("\n", "~").replaceAll(System.getProperty("line.separator"), "~")+"#";
				cc++;
			}
			satze.add(s);
		}
		long t=System.currentTimeMillis();
		long tGelesen=t;
		
		// Uses stlFilename, so the combined case writes path + "EDPEXPORT" + "STLGESAMT" + "." +
		// ppid.
		writeFile(path+"EDPEXPORT"+stlFilename+"."+ppid, satze);
		t=System.currentTimeMillis();
		if(printData){
			for(String zeile:satze){
				System.out.println(zeile);
			}
		}
		// The timing line prints filename, not stlFilename.
		if(printTimes)System.out.println(""+filename+" "+satze.size()+"lines, Lesen "+(tGelesen-ts)+"ms Wandeln+Schreiben "+(t-tGelesen)+"ms");
	}

	@Override
	boolean hasToBeDoneBySelectionCriteria() {
		// Unconditionally true; the reader options are applied inside writeData instead.
		return true;
		
	}

}
