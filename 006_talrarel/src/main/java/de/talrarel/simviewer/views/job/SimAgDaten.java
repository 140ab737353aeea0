package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.comparator.SimTimestampComparator;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimTimestamp;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAgDatenSplit;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;
import de.talrarel.simviewer.views.bde.SimBdeColumnModel;
import de.talrarel.simviewer.views.res.SimRSDaten;
import de.talrarel.simviewer.views.res.SimRessModel;
import de.talrarel.simviewer.views.res.SimRessNode;
import de.talrarel.simviewer.views.res.SimRessNodeKap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation eines Arbeitsgang`s
 */
@SimClassNameAlias("SimAgDaten")
public class SimAgDaten implements ISimModulGuiObject {

    private static final Map<String, SimAgDaten> cache = new HashMap<String, SimAgDaten>();
    
    /** Arbeitsgangdaten */
    private AbSimAgDaten ag = null;
    
    /** TLO mit der Gesamtsicht auf den AG */
    private SimJobAOAg tloAgAll  = null;
    private String altTargetResources = "";
    private List<AbSimRSDaten> altTargetRessourceList = new ArrayList<AbSimRSDaten>();

	private boolean selected = true;

	public SimJobAOAg getTloAgAll() {
		if (tloAgAll == null) {
			tloAgAll = new SimJobAOAg(ag, 0);
			createTlos(0, false);
		}
		return tloAgAll;
	}
	
    private static Map<String, List<SimTimestamp>> mergedSimTimestampListArray = new HashMap<String, List<SimTimestamp>>();

    @Override
	public String getShortComment(String topic) {
    	StringBuffer sbToolTip = new StringBuffer();
    	
    	SimColumnValue columnValue;
    	Map<Integer,SimColumnValue> sortedAgColumnValues = new HashMap<Integer,SimColumnValue>();
    	
    	Map<String,SimColumnValue> mapColumnValuesAg = getColumnValues(topic);
    	if (mapColumnValuesAg.size() == 0) {
    		if (topic.equals("job")) {
    			new SimJobColumnModel(); // Spaltenmodell Ag
    		} else if (topic.equals("bde")) {
    			new SimBdeColumnModel();
    		}
    	}
    	for (String sColumnKey : mapColumnValuesAg.keySet()) {
    		columnValue = mapColumnValuesAg.get(sColumnKey);
    		if (columnValue.getIndexColumn() >= 0 && columnValue.isVisible() && !columnValue.getAbstractNameColumn().equals("")) {
        		if (columnValue.getAbstractNameColumn().contains("ABSIMAGDATEN")
        				|| columnValue.getAbstractNameColumn().contains("ABSIMAUDATEN")
        				|| columnValue.isCustomColumn()) {
            		sortedAgColumnValues.put(columnValue.getIndexColumn(), columnValue);
        		}
    		}
    	}
    	List<Integer> lTempIntegers = new ArrayList<Integer>();
    	lTempIntegers.addAll(sortedAgColumnValues.keySet());
		Collections.sort(lTempIntegers);
		for (Integer iTempInteger : lTempIntegers) {
			columnValue = sortedAgColumnValues.get(iTempInteger);
			String sColName = null;
			if (!columnValue.isCustomColumn()) {
				sColName = AppSettings.getSetting(columnValue.getAbstractNameColumn());
			} else {
				sColName = columnValue.getNameColumn();
			}
			if (sColName != null && (columnValue.getValueColumn() != null)) {
		    	String sColValue = columnValue.getValueColumn().toString();
		    	if (columnValue.getValueColumn() instanceof Date) {
		    		sColValue = SimDate.getDateAsStringLong(((Date)columnValue.getValueColumn()).getTime());
		    	}
	    		sbToolTip.append(sColName).append("\t").append(sColValue).append("\n");
			}
		}
		
		return sbToolTip.toString();
	}


	public SimPopupObject getPopupObject(String topic) {
    	SimPopupObject popupObject = new SimPopupObject();
    	
    	SimColumnValue columnValue;
    	Map<Integer,SimColumnValue> sortedAgColumnValues = new HashMap<Integer,SimColumnValue>();
    	
    	Map<String,SimColumnValue> mapColumnValuesAg = getColumnValues(topic);
    	if (mapColumnValuesAg.size() == 0) {
    		if (topic.equals("job")) {
    			new SimJobColumnModel(); // Spaltenmodell Ag
    		} else if (topic.equals("bde")) {
    			new SimBdeColumnModel();
    		}
    	}
    	for (String sColumnKey : mapColumnValuesAg.keySet()) {
    		columnValue = mapColumnValuesAg.get(sColumnKey);
    		if (columnValue.getIndexColumn() >= 0 && columnValue.isVisible() && !columnValue.getAbstractNameColumn().equals("")) {
        		if (columnValue.getAbstractNameColumn().contains("ABSIMAGDATEN")
        		|| columnValue.getAbstractNameColumn().contains("ABSIMAUDATEN")
        		|| columnValue.isCustomColumn()) {
            		sortedAgColumnValues.put(columnValue.getIndexColumn(), columnValue);
        		}
    		}
    	}
    	List<Integer> lTempIntegers = new ArrayList<Integer>();
    	lTempIntegers.addAll(sortedAgColumnValues.keySet());
		Collections.sort(lTempIntegers);
		for (Integer iTempInteger : lTempIntegers) {
			columnValue = sortedAgColumnValues.get(iTempInteger);
			String sColName = null;
			if (!columnValue.isCustomColumn()) {
				sColName = AppSettings.getSetting(columnValue.getAbstractNameColumn());
			} else {
				sColName = columnValue.getNameColumn();
			}
			if (sColName != null && (columnValue != null) && (columnValue.getValueColumn() != null)) {
				try {
			    	String sColValue = columnValue.getValueColumn().toString();
			    	if (columnValue.getValueColumn() instanceof Date) {
			    		sColValue = SimDate.getDateAsStringLong(((Date)columnValue.getValueColumn()).getTime());
			    	}
		    		popupObject.add(new SimPopupEntry(sColName), new SimPopupEntry(sColValue, columnValue.getColor(), columnValue.getToolTipText()));
				} catch (Exception e) {
					;
				}
			}
		}
		return popupObject;
	}
	
    private long tempEnde = 0;

    /** 
     * Tloamenge zum Arbeitsgang erzeugen.
     * @param start alternativer Startzeitpunkt
     * @param refresh Arbeitsgang danach aktualisieren
     * */
    public synchronized void createTlos(long start, boolean refresh) {
		if (tloAgAll == null) {
			tloAgAll = new SimJobAOAg(ag, 0);
		}
		// Clearing first is required; otherwise a repeated call would add the fragments a second
		// time to the old ones.
		tloAgAll.getFragments().clear();
		
	    // A start time of 0 or less skips the whole calculation; the fragments then stay empty and
	    // no total start or end is set.
	    long startZeit = getAgStartTime(start); // Start des gesamten AGs
	    if (startZeit > 0) {
	    	tempEnde = startZeit;
	    	ag.setGesamtStart(startZeit);
	    	
		    long restzeitUmruest = 0;
		    long restzeitRuest = 0;
		    long restzeitBearb = 0;
		    long restzeitTl = 0;

    		// Times in the operation are in seconds and are converted to milliseconds here, e.g.
    		// 90 s set-up becomes 90000 ms.
    		restzeitUmruest = ag.getUmruest() * 1000L;
    		restzeitRuest = ag.getRuest() * 1000L;
    		restzeitBearb = ag.getOffeneZeit() * 1000L;
    		// Ruest time is contained in the open time, so it is taken off the work time, e.g.
    		// open 600 s and Ruest 100 s give 500000 ms work. If Ruest exceeds the open time, work
    		// becomes negative and no work fragment is created.
    		if (restzeitRuest > 0) {
        		restzeitBearb = (restzeitBearb - restzeitRuest);
    		}

    		if (ag.getTlZeit() > 0) {
    			// With transfer flag "A" only the part of the TL time that goes beyond the open
    			// time is placed, e.g. TL 900 s and open 600 s give 300000 ms; if TL is not above
    			// the open time, no TL fragment is created. For any other flag the full TL time is
    			// used.
    			if (!ag.getUeKennz().equals("A") || (ag.getTlZeit() > ag.getOffeneZeit())) {
    				restzeitTl = ag.getTlZeit() * 1000L;
    				if (ag.getUeKennz().equals("A")) {
    					restzeitTl = (ag.getTlZeit() - ag.getOffeneZeit()) * 1000L;
    				}
    			}
    		}
    		
    		long gesamtEndeOhneTL = 0;
    		
    		Map<AbSimAgDatenSplit,AbSimAgDatenSplit> splitList = ag.getAgSplitMap();

    			int iSplitCount = 1;
    			int iMaxSplitCount = splitList.size();
            	// Each split takes what is left of each time type; getTlos returns the remainder
            	// not placed in this split and moves tempEnde forward. The order set-up, Ruest,
            	// work, TL inside a split must stay, because each type starts where the previous
            	// one ended.
            	for (AbSimAgDatenSplit splitTemp : splitList.keySet()) {
    				if (restzeitUmruest > 0) {
    					restzeitUmruest = getTlos(splitTemp, tempEnde, restzeitUmruest, SimJobAOAgFragment.FragmentTyp.SETUP);
    				}
    				if (restzeitRuest > 0) {
    					restzeitRuest = getTlos(splitTemp, tempEnde,  restzeitRuest, SimJobAOAgFragment.FragmentTyp.RUEST);
    				}
    		    	// Work is also placed when no fragment exists yet, so that an operation with
    		    	// no remaining time still gets one fragment to display.
    		    	if (restzeitBearb > 0 || this.tloAgAll.getFragments().isEmpty()) {
    		    		if (ag.isWithLgrad() == true) {
    		    			restzeitBearb = getNewActivTime(splitTemp, restzeitBearb);
    		    		}
        				restzeitBearb = getTlos(splitTemp, tempEnde,  restzeitBearb, SimJobAOAgFragment.FragmentTyp.WORK);
    		    	}
    		    	// The end without TL is captured once: at the last split, or at the first
    		    	// split after which set-up, Ruest and work are all used up. Any TL time placed
    		    	// afterwards does not move it.
    		    	if (gesamtEndeOhneTL == 0) {
	    		    	if (iSplitCount == iMaxSplitCount || (restzeitUmruest == 0 && restzeitRuest == 0 && restzeitBearb == 0)) {
	    		    		gesamtEndeOhneTL = tempEnde;
	    		    	}
    		    	}
    		    	if (restzeitTl > 0) {
    			    	restzeitTl = getTlos(splitTemp, tempEnde,  restzeitTl, SimJobAOAgFragment.FragmentTyp.TL);
    		    	}
	   		    	iSplitCount++;
    			}
    			ag.setGesamtEndeOhneTL(gesamtEndeOhneTL);
    			ag.setGesamtEnde(tempEnde);

    			// Must run before sorting, since the total start and end are then read from the
    			// first and last fragment of the sorted list.
    			postProcessOverlap();
    			
    			if (tloAgAll.getFragments().size() > 0) {
    			    Collections.sort((List<SimJobAOAgFragment>)tloAgAll.getFragments(), new SimTimestampComparator(false, false, true));
    			    ag.setGesamtStart(((SimJobAOAgFragment) tloAgAll.getFragments().get(0)).getStartTime());
    			    ag.setGesamtEnde(((SimJobAOAgFragment) tloAgAll.getFragments().get(tloAgAll.getFragments().size() - 1)).getEndTime());
    			}
    			tloAgAll.setTimeSpan(new TimeSpan(ag.getGesamtStart(), ag.getGesamtEnde()));
    			// Extends the planning horizon of dataset "V" to this operation's end.
    			SimBasic.getActualDataset("V").setEndeHorizont(null, ag.getGesamtEnde());
    	} // Ende if (startZeit > 0)

	    if (start > 0) {
			ag.setManStart(ag.getGesamtStart());
			if (refresh) {
				updateAg(true);
			}
			for (AbSimRSDaten abRsDaten : ag.getRessList()) {
				// Assumes every resource of the operation is in the SimRSDaten cache; a missing
				// entry causes a NullPointerException here.
				SimRSDaten rsDaten = (SimRSDaten) SimRSDaten.getCache().get(abRsDaten.getId());
				rsDaten.createSimRessKapazitaeten();

				SimRessNode node = (SimRessNode) SimRessNode.getCache().get(abRsDaten.getId());
				if (node != null) {
					SimRessNodeKap nodeKap = null;
					
					// Zeitspanne dieses AGs an den Ressourcenknoten nachziehen
					for (SimJobAOAg jobAOAg : (List<SimJobAOAg>) (List) node.getTimelineObjects(SimRessModel.RESS_DETAIL_LAYER)) {
						// Resource bars are matched by operation id and spanned up to the end
						// without TL, not the total end.
						if (((AbSimAgDaten)jobAOAg.getUserObject()).getId().equals(((AbSimAgDaten)this.tloAgAll.getUserObject()).getId())) {
							jobAOAg.setTimeSpan(new TimeSpan(((AbSimAgDaten)this.tloAgAll.getUserObject()).getGesamtStart(), ((AbSimAgDaten)this.tloAgAll.getUserObject()).getGesamtEndeOhneTL()));
						}
					}

					for (int k = 0; k < node.getChildCount(); k++) {
						nodeKap = (SimRessNodeKap) node.getChildAt(k);
						for (SimJobAOAg jobAOAg : (List<SimJobAOAg>) (List) nodeKap.getTimelineObjects(SimRessModel.RESS_DETAIL_LAYER)) {
							if (((AbSimAgDaten)jobAOAg.getUserObject()).getId().equals(((AbSimAgDaten)this.tloAgAll.getUserObject()).getId())) {
								jobAOAg.setTimeSpan(new TimeSpan(((AbSimAgDaten)this.tloAgAll.getUserObject()).getGesamtStart(), ((AbSimAgDaten)this.tloAgAll.getUserObject()).getGesamtEndeOhneTL()));
							}
						}
					}
				}
			}
	    }
	}

    /**
     * Like createTlos, but only measures the span from the operation start to the end of all four
     * time types, TL included. No fragments are created. Returns a span from 0 to tempEnde when
     * the start is not positive; tempEnde is then left over from an earlier call.
     */
    public TimeSpan precalculateTlos(long start) {

    	TimeSpan timeSpan;

    	long startZeit = getAgStartTime(start);
    	long startZeitStart = 0;
	    if (startZeit > 0) {
	    	tempEnde = startZeit;
	    	startZeitStart = tempEnde;
	    	
		    long restzeitUmruest = 0;
		    long restzeitRuest = 0;
		    long restzeitBearb = 0;
		    long restzeitTl = 0;

    		restzeitUmruest = ag.getUmruest() * 1000L;
    		restzeitRuest = ag.getRuest() * 1000L;
    		restzeitBearb = ag.getOffeneZeit() * 1000L;
    		if (restzeitRuest > 0) {
        		restzeitBearb = (restzeitBearb - restzeitRuest);
    		}

    		if (ag.getTlZeit() > 0) {
    			if (!ag.getUeKennz().equals("A") || (ag.getTlZeit() > ag.getOffeneZeit())) {
    				restzeitTl = ag.getTlZeit() * 1000L;
    				if (ag.getUeKennz().equals("A")) {
    					restzeitTl = (ag.getTlZeit() - ag.getOffeneZeit()) * 1000L;
    				}
    			}
    		}
    		
    		Map<AbSimAgDatenSplit,AbSimAgDatenSplit> splitList = ag.getAgSplitMap();

            for (AbSimAgDatenSplit splitTemp : splitList.keySet()) {
				if (restzeitUmruest > 0) {
					restzeitUmruest = getTloExpansion(splitTemp, tempEnde, restzeitUmruest, SimJobAOAgFragment.FragmentTyp.SETUP);
				}
				if (restzeitRuest > 0) {
					restzeitRuest = getTloExpansion(splitTemp, tempEnde,  restzeitRuest, SimJobAOAgFragment.FragmentTyp.RUEST);
				}
		    	if (restzeitBearb > 0) {
		    		if (ag.isWithLgrad() == true) {
		    			restzeitBearb = getNewActivTime(splitTemp, restzeitBearb);
		    		}
   				restzeitBearb = getTloExpansion(splitTemp, tempEnde,  restzeitBearb, SimJobAOAgFragment.FragmentTyp.WORK);
		    	}
		    	if (restzeitTl > 0) {
			    	restzeitTl = getTloExpansion(splitTemp, tempEnde,  restzeitTl, SimJobAOAgFragment.FragmentTyp.TL);
		    	}
			}
	    } // Ende if (startZeit > 0)
	    
		timeSpan = new TimeSpan(startZeitStart, tempEnde);
		
		return timeSpan;
    }

    /**
     * Same as precalculateTlos but without TL time, so the span ends after the work time.
     */
    public TimeSpan precalculateTlosOhneTl(long start) {

    	TimeSpan timeSpan;

    	long startZeit = getAgStartTime(start);
    	long startZeitStart = 0;
	    if (startZeit > 0) {
	    	tempEnde = startZeit;
	    	startZeitStart = tempEnde;
	    	
		    long restzeitUmruest = 0;
		    long restzeitRuest = 0;
		    long restzeitBearb = 0;

    		restzeitUmruest = ag.getUmruest() * 1000L;
    		restzeitRuest = ag.getRuest() * 1000L;
    		restzeitBearb = ag.getOffeneZeit() * 1000L;
    		if (restzeitRuest > 0) {
        		restzeitBearb = (restzeitBearb - restzeitRuest);
    		}

    		Map<AbSimAgDatenSplit,AbSimAgDatenSplit> splitList = ag.getAgSplitMap();

            for (AbSimAgDatenSplit splitTemp : splitList.keySet()) {
				if (restzeitUmruest > 0) {
					restzeitUmruest = getTloExpansion(splitTemp, tempEnde, restzeitUmruest, SimJobAOAgFragment.FragmentTyp.SETUP);
				}
				if (restzeitRuest > 0) {
					restzeitRuest = getTloExpansion(splitTemp, tempEnde,  restzeitRuest, SimJobAOAgFragment.FragmentTyp.RUEST);
				}
		    	if (restzeitBearb > 0) {
		    		if (ag.isWithLgrad() == true) {
		    			restzeitBearb = getNewActivTime(splitTemp, restzeitBearb);
		    		}
   				restzeitBearb = getTloExpansion(splitTemp, tempEnde,  restzeitBearb, SimJobAOAgFragment.FragmentTyp.WORK);
		    	}
			}
	    } // Ende if (startZeit > 0)
	    
		timeSpan = new TimeSpan(startZeitStart, tempEnde);
		
		return timeSpan;
    }

    private long tempStart = 0;
    
    /**
     * Places the times backwards from the given end; tempStart moves earlier, and the span runs
     * from tempStart to the given time. Unlike the forward variants, the value is not passed
     * through getAgStartTime. The types are still taken in the order set-up, Ruest, work, TL for
     * each split.
     */
    public TimeSpan precalculateTlosBackward(long start) {

    	TimeSpan timeSpan;

    	long startZeit = start;
    	long startZeitStart = 0;
	    if (startZeit > 0) {
	    	tempStart = startZeit;
	    	startZeitStart = tempStart;
	    	
		    long restzeitUmruest = 0;
		    long restzeitRuest = 0;
		    long restzeitBearb = 0;
		    long restzeitTl = 0;

    		restzeitUmruest = ag.getUmruest() * 1000L;
    		restzeitRuest = ag.getRuest() * 1000L;
    		restzeitBearb = ag.getOffeneZeit() * 1000L;
    		if (restzeitRuest > 0) {
        		restzeitBearb = (restzeitBearb - restzeitRuest);
    		}

    		if (ag.getTlZeit() > 0) {
    			if (!ag.getUeKennz().equals("A") || (ag.getTlZeit() > ag.getOffeneZeit())) {
    				restzeitTl = ag.getTlZeit() * 1000L;
    				if (ag.getUeKennz().equals("A")) {
    					restzeitTl = (ag.getTlZeit() - ag.getOffeneZeit()) * 1000L;
    				}
    			}
    		}
    		
    		Map<AbSimAgDatenSplit,AbSimAgDatenSplit> splitList = ag.getAgSplitMap();

            for (AbSimAgDatenSplit splitTemp : splitList.keySet()) {
				if (restzeitUmruest > 0) {
					restzeitUmruest = getTloExpansionBackward(splitTemp, tempStart, restzeitUmruest, SimJobAOAgFragment.FragmentTyp.SETUP);
				}
				if (restzeitRuest > 0) {
					restzeitRuest = getTloExpansionBackward(splitTemp, tempStart,  restzeitRuest, SimJobAOAgFragment.FragmentTyp.RUEST);
				}
		    	if (restzeitBearb > 0) {
		    		if (ag.isWithLgrad() == true) {
		    			restzeitBearb = getNewActivTime(splitTemp, restzeitBearb);
		    		}
   				restzeitBearb = getTloExpansionBackward(splitTemp, tempStart,  restzeitBearb, SimJobAOAgFragment.FragmentTyp.WORK);
		    	}
		    	if (restzeitTl > 0) {
			    	restzeitTl = getTloExpansionBackward(splitTemp, tempStart,  restzeitTl, SimJobAOAgFragment.FragmentTyp.TL);
		    	}
			}
	    } // Ende if (startZeit > 0)
	    
		// The arguments are swapped compared to the forward variants because the calculation ends
		// at the earliest time reached.
		timeSpan = new TimeSpan(tempStart, startZeitStart);
		
		return timeSpan;
    }

    /**
     * Backward variant without TL time.
     */
    public TimeSpan precalculateTlosBackwardOhneTl(long start) {

    	TimeSpan timeSpan;

    	long startZeit = start;
    	long startZeitStart = 0;
	    if (startZeit > 0) {
	    	tempStart = startZeit;
	    	startZeitStart = tempStart;
	    	
		    long restzeitUmruest = 0;
		    long restzeitRuest = 0;
		    long restzeitBearb = 0;

    		restzeitUmruest = ag.getUmruest() * 1000L;
    		restzeitRuest = ag.getRuest() * 1000L;
    		restzeitBearb = ag.getOffeneZeit() * 1000L;
    		if (restzeitRuest > 0) {
        		restzeitBearb = (restzeitBearb - restzeitRuest);
    		}

    		Map<AbSimAgDatenSplit,AbSimAgDatenSplit> splitList = ag.getAgSplitMap();

            for (AbSimAgDatenSplit splitTemp : splitList.keySet()) {
				if (restzeitUmruest > 0) {
					restzeitUmruest = getTloExpansionBackward(splitTemp, tempStart, restzeitUmruest, SimJobAOAgFragment.FragmentTyp.SETUP);
				}
				if (restzeitRuest > 0) {
					restzeitRuest = getTloExpansionBackward(splitTemp, tempStart,  restzeitRuest, SimJobAOAgFragment.FragmentTyp.RUEST);
				}
		    	if (restzeitBearb > 0) {
		    		if (ag.isWithLgrad() == true) {
		    			restzeitBearb = getNewActivTime(splitTemp, restzeitBearb);
		    		}
   				restzeitBearb = getTloExpansionBackward(splitTemp, tempStart,  restzeitBearb, SimJobAOAgFragment.FragmentTyp.WORK);
		    	}
			}
	    } // Ende if (startZeit > 0)
	    
		timeSpan = new TimeSpan(tempStart, startZeitStart);
		
		return timeSpan;
    }

}
