/*
 * Wraps one AbSimAgDaten as a GUI object. It lays the operation's setup, work and TL times onto
 * merged resource schedules as timeline fragments, and it builds table cells, tooltips and popups
 * from the operation and its order. createTlos and createTlosBackward walk each split of the split
 * map and call getTlos or getTlosBackward once per time category; the field tempEnde carries the
 * moving cursor between those calls. The precalculate methods repeat the walk without creating
 * fragments, and createTaktList keeps merged schedules in a static cache. The remaining methods
 * inspect alternatives and procurements and report user changes through
 * SimViewerClose.addModifiedObject.
 */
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
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simviewer.init.SimV;
import javax.swing.JLabel;
import de.talrarel.simmodul.basics.SimColoredDuration;
import de.talrarel.simmodul.basics.SimColoredQuantity;
import de.talrarel.simmodul.basics.SimDuration;
import de.talrarel.simmodul.basics.SimIconText;
import de.talrarel.simmodul.basics.SimTableIcon;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimDisponent;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import java.awt.Color;
import javax.swing.ImageIcon;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simmodul.basics.comparator.SimAgComparatorNumber;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simviewer.viewer.SimViewerClose;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment.FragmentTyp;
import java.util.Comparator;
import java.util.Iterator;
import de.talrarel.simviewer.subview.alternatives.SimAlternateActionWindow;
import de.talrarel.simviewer.subview.alternatives.SimAlternativenDaten;
import de.talrarel.simviewer.viewer.SimTreeTable;
import javax.swing.JOptionPane;

/**
 * Implementation eines Arbeitsgang`s
 *
 * Klasse fuer Arbeitsgangdaten
 *
 * Arbeitsgangbezogenes GUI Objekt.
 *
 * Referenziert das entsprechende AbSimAgDatenObjekt.
 *
 */
@SimClassNameAlias("SimAgDaten")
public class SimAgDaten implements ISimModulGuiObject {

    /**
     * Static map shared by all instances. The lookups in lastOverlapAg and deleteMovement use the
     * AbSimAgDaten id as key. getCache returns this live map, and getGuiCache returns a copy of
     * its entries.
     */
    private static final Map<String, SimAgDaten> cache = new HashMap<String, SimAgDaten>();
    
    /** Arbeitsgangdaten */
    private AbSimAgDaten ag = null;
    
    /** TLO mit der Gesamtsicht auf den AG */
    private SimJobAOAg tloAgAll  = null;
    /**
     * Text built by alt_getTargetResourcesAgOfMovement and read back through
     * dragInfoResourceChangeable. Each resource adds its rank, a tab and its name, and a newline
     * follows each rank.
     */
    private String altTargetResources = "";
    /**
     * Resources of all alternatives gathered by alt_getTargetResourcesAgOfMovement. The list is
     * cleared at the start of each such call, and dragInfoRessourceList returns the same list
     * object.
     */
    private List<AbSimRSDaten> altTargetRessourceList = new ArrayList<AbSimRSDaten>();

	/**
	 * Selection flag read by isSelected and written by setSelected; every new instance starts
	 * selected.
	 */
	private boolean selected = true;

	/**
	 * Builds the whole-operation timeline object lazily. On first access it creates the object for
	 * the wrapped operation and runs createTlos(0, false) at once, so the fragments use the start
	 * derived by getAgStartTime. Later calls return the same object without recomputing, even
	 * after the operation's times have changed.
	 */
	public SimJobAOAg getTloAgAll() {
		if (tloAgAll == null) {
			tloAgAll = new SimJobAOAg(ag, 0);
			createTlos(0, false);
		}
		return tloAgAll;
	}
	
    /**
     * Liste mit allen kombinierten TL od. Taktzeitlisten für mehrere Ress.
     */
    private static Map<String, List<SimTimestamp>> mergedSimTimestampListArray = new HashMap<String, List<SimTimestamp>>();

    /**
     * Builds a plain-text tooltip with one "label<TAB>value" line per selected column, in
     * ascending column index. For example, a column at index 2 labelled Order with value 4711 and
     * a column at index 5 produce "Order\t4711\n" followed by the index-5 line. A column with a
     * null label or a null value gives no line.
     */
    @Override
	public String getShortComment(String topic) {
    	StringBuffer sbToolTip = new StringBuffer();
    	
    	SimColumnValue columnValue;
    	Map<Integer,SimColumnValue> sortedAgColumnValues = new HashMap<Integer,SimColumnValue>();
    	
    	// The topic becomes part of the template keys. "job", for example, looks up keys that
    	// start with SimjobColumnModel_. A topic with no templates in SimColumnValue's cache
    	// yields an empty map.
    	Map<String,SimColumnValue> mapColumnValuesAg = getColumnValues(topic);
    	// When the map is empty, the matching column-model constructor runs and its result is
    	// discarded. mapColumnValuesAg was built before this point and is not fetched again, so
    	// this call's tooltip stays empty either way.
    	if (mapColumnValuesAg.size() == 0) {
    		if (topic.equals("job")) {
    			new SimJobColumnModel(); // Spaltenmodell Ag
    		} else if (topic.equals("bde")) {
    			new SimBdeColumnModel();
    		}
    	}
    	for (String sColumnKey : mapColumnValuesAg.keySet()) {
    		columnValue = mapColumnValuesAg.get(sColumnKey);
    		// Columns are left out if their index is negative, if they are hidden or if their
    		// abstract name is empty. Of the rest, only operation columns (ABSIMAGDATEN), order
    		// columns (ABSIMAUDATEN) and custom columns are kept.
    		if (columnValue.getIndexColumn() >= 0 && columnValue.isVisible() && !columnValue.getAbstractNameColumn().equals("")) {
        		if (columnValue.getAbstractNameColumn().contains("ABSIMAGDATEN")
        				|| columnValue.getAbstractNameColumn().contains("ABSIMAUDATEN")
        				|| columnValue.isCustomColumn()) {
            		// Keyed by column index, so two columns with the same index leave only one
            		// entry. HashMap iteration order decides which of the two survives.
            		sortedAgColumnValues.put(columnValue.getIndexColumn(), columnValue);
        		}
    		}
    	}
    	// The indices are copied into a list and sorted because the HashMap has no order. This
    	// makes lines appear left to right as in the table.
    	List<Integer> lTempIntegers = new ArrayList<Integer>();
    	lTempIntegers.addAll(sortedAgColumnValues.keySet());
		Collections.sort(lTempIntegers);
		for (Integer iTempInteger : lTempIntegers) {
			columnValue = sortedAgColumnValues.get(iTempInteger);
			String sColName = null;
			if (!columnValue.isCustomColumn()) {
				// Built-in columns take their label from AppSettings under the abstract name, and
				// a missing setting gives null, which drops the line below. Custom columns use
				// their own column name.
				sColName = AppSettings.getSetting(columnValue.getAbstractNameColumn());
			} else {
				sColName = columnValue.getNameColumn();
			}
			if (sColName != null && (columnValue.getValueColumn() != null)) {
		    	String sColValue = columnValue.getValueColumn().toString();
		    	// Date values are formatted with SimDate.getDateAsStringLong instead of
		    	// Date.toString. All other values, including SimDuration and SimIconText objects,
		    	// use their toString.
		    	if (columnValue.getValueColumn() instanceof Date) {
		    		sColValue = SimDate.getDateAsStringLong(((Date)columnValue.getValueColumn()).getTime());
		    	}
	    		sbToolTip.append(sColName).append("\t").append(sColValue).append("\n");
			}
		}
		
		return sbToolTip.toString();
	}


	/**
	 * Uses the same column selection and order as getShortComment. Each column becomes a pair of
	 * popup entries: the label, and the value with the column's colour and tooltip text. An
	 * exception while building one pair is swallowed and skips only that pair; the remaining
	 * columns are still added.
	 */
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
		    		// The value entry keeps the colour and tooltip that getColumnValues set, such
		    		// as the lateness colour of the order start column or the HTML list behind a
		    		// "*" value.
		    		popupObject.add(new SimPopupEntry(sColName), new SimPopupEntry(sColValue, columnValue.getColor(), columnValue.getToolTipText()));
				} catch (Exception e) {
					;
				}
			}
		}
		return popupObject;
	}
	
    /**
     * Moving end cursor shared by createTlos, createTlosBackward, the forward precalculate methods
     * and the fragment builders. Each builder starts where the previous one left tempEnde and
     * moves it further. A precalculate call overwrites it too, so it holds a meaningful value only
     * right after one of these runs.
     */
    private long tempEnde = 0;

    /** 
     * Tloamenge zum Arbeitsgang erzeugen.
     * @param start alternativer Startzeitpunkt
     * @param refresh Arbeitsgang danach aktualisieren
     * */
    public synchronized void createTlos(long start, boolean refresh) {
		// tloAgAll is created here when missing, so createTlos can be the first call on a new
		// instance. The fragment list is emptied before rebuilding so that fragments from an
		// earlier run do not stay.
		if (tloAgAll == null) {
			tloAgAll = new SimJobAOAg(ag, 0);
		}
		tloAgAll.getFragments().clear();
		
	    // getAgStartTime returns a positive start unchanged and stores it as the manual start.
	    // With 0 it derives the start from the operation's own start fields. A result of 0 or less
	    // skips all placement, leaves the fragment list empty and keeps the previous overall start
	    // and end.
	    long startZeit = getAgStartTime(start); // Start des gesamten AGs
	    if (startZeit > 0) {
	    	// The cursor and the overall start both begin at the chosen start. The overall start
	    	// is corrected later from the sorted fragments.
	    	tempEnde = startZeit;
	    	ag.setGesamtStart(startZeit);
	    	
		    long restzeitUmruest = 0;
		    long restzeitRuest = 0;
		    long restzeitBearb = 0;
		    long restzeitTl = 0;

    		// The durations are multiplied by 1000 so they match the millisecond timestamps of the
    		// schedules and of the TimeSpan objects.
    		restzeitUmruest = ag.getUmruest() * 1000L;
    		restzeitRuest = ag.getRuest() * 1000L;
    		restzeitBearb = ag.getOffeneZeit() * 1000L;
    		// The setup time from getRuest is taken out of the open time, and only the rest is
    		// placed as work. For example, an open time of 3600 with a setup time of 600 leaves
    		// 3,000,000 ms of work.
    		if (restzeitRuest > 0) {
        		restzeitBearb = (restzeitBearb - restzeitRuest);
    		}

    		// TL time only counts when it is positive. With marker "A" only the part above the
    		// open time counts: TL 5000 with open time 3000 gives 2,000,000 ms, and TL 2000 with
    		// open time 3000 gives nothing. Any other marker uses the full TL time.
    		if (ag.getTlZeit() > 0) {
    			if (!ag.getUeKennz().equals("A") || (ag.getTlZeit() > ag.getOffeneZeit())) {
    				restzeitTl = ag.getTlZeit() * 1000L;
    				if (ag.getUeKennz().equals("A")) {
    					restzeitTl = (ag.getTlZeit() - ag.getOffeneZeit()) * 1000L;
    				}
    			}
    		}
    		
    		long gesamtEndeOhneTL = 0;
    		
    		// Each key of the split map is one split. Splits are visited in the map's iteration
    		// order and share one cursor, so time that is not placed in one split carries into the
    		// next.
    		Map<AbSimAgDatenSplit,Integer> splitList = ag.getAgSplitMap();

    			int iSplitCount = 1;
    			// The counter identifies the last split, where the end without TL is fixed even if
    			// time is still left.
    			int iMaxSplitCount = splitList.size();
            	for (AbSimAgDatenSplit splitTemp : splitList.keySet()) {
    				// The categories are placed in a fixed order: SETUP from getUmruest, then
    				// RUEST, WORK and TL. Each starts at the current tempEnde, so in every split a
    				// category's fragments come after those of the category before it.
    				if (restzeitUmruest > 0) {
    					restzeitUmruest = getTlos(splitTemp, tempEnde, restzeitUmruest, SimJobAOAgFragment.FragmentTyp.SETUP);
    				}
    				if (restzeitRuest > 0) {
    					restzeitRuest = getTlos(splitTemp, tempEnde,  restzeitRuest, SimJobAOAgFragment.FragmentTyp.RUEST);
    				}
    		    	// The extra isEmpty test lets getTlos run for work even when no time remains,
    		    	// as long as no fragment exists yet. This way an operation without any
    		    	// duration is still placed on the schedule.
    		    	if (restzeitBearb > 0 || this.tloAgAll.getFragments().isEmpty()) {
    		    		// When performance factors are enabled, getNewActivTime first rescales the
    		    		// remaining work for this split's parallel resources. A split without
    		    		// parallel resources turns the work into 0 at this point.
    		    		if (ag.isWithLgrad() == true) {
    		    			restzeitBearb = getNewActivTime(splitTemp, restzeitBearb);
    		    		}
        				restzeitBearb = getTlos(splitTemp, tempEnde,  restzeitBearb, SimJobAOAgFragment.FragmentTyp.WORK);
    		    	}
    		    	// The end without TL is recorded once, at the last split or at the first split
    		    	// after which setup, RUEST and work are all used up. It is taken before TL is
    		    	// placed, so it excludes the TL fragments of that split.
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
    			// These values are provisional. The sorted fragments replace them below whenever
    			// any fragment exists.
    			ag.setGesamtEndeOhneTL(gesamtEndeOhneTL);
    			ag.setGesamtEnde(tempEnde);

    			// In simulation datasets postProcessOverlap can append OVERLAP and TL fragments to
    			// the closing operation of each run of "A"-marked operations in the order. Because
    			// it runs before the sort, any such fragments of this operation are included in
    			// the sort and the span.
    			postProcessOverlap();
    			
    			// After sorting with SimTimestampComparator, the first fragment's start and the
    			// last fragment's end become the overall start and end. The span therefore covers
    			// schedule gaps between fragments.
    			if (tloAgAll.getFragments().size() > 0) {
    			    Collections.sort((List<SimJobAOAgFragment>)tloAgAll.getFragments(), new SimTimestampComparator(false, false, true));
    			    ag.setGesamtStart(((SimJobAOAgFragment) tloAgAll.getFragments().get(0)).getStartTime());
    			    ag.setGesamtEnde(((SimJobAOAgFragment) tloAgAll.getFragments().get(tloAgAll.getFragments().size() - 1)).getEndTime());
    			}
    			tloAgAll.setTimeSpan(new TimeSpan(ag.getGesamtStart(), ag.getGesamtEnde()));
    			// The new overall end is passed to the "V" dataset through setEndeHorizont, with
    			// null as the first argument.
    			SimBasic.getActualDataset("V").setEndeHorizont(null, ag.getGesamtEnde());
    	} // Ende if (startZeit > 0)

	    // A positive start counts as chosen by the caller. It is kept as the manual start, now
	    // equal to the corrected overall start, and the resources are refreshed. With start 0
	    // nothing below runs.
	    if (start > 0) {
			ag.setManStart(ag.getGesamtStart());
			// updateAg(true) reports the operation as modified with command AG_START.
			if (refresh) {
				updateAg(true);
			}
			// Every assigned resource rebuilds its capacities. Then every SimJobAOAg of this
			// operation on the resource node's detail layer and on each capacity child gets the
			// span from overall start to end without TL, so resource views do not show the TL
			// part.
			for (AbSimRSDaten abRsDaten : ag.getRessList()) {
				SimRSDaten rsDaten = (SimRSDaten) SimRSDaten.getCache().get(abRsDaten.getId());
				rsDaten.createSimRessKapazitaeten();

				SimRessNode node = (SimRessNode) SimRessNode.getCache().get(abRsDaten.getId());
				if (node != null) {
					SimRessNodeKap nodeKap = null;
					
					// Zeitspanne dieses AGs an den Ressourcenknoten nachziehen
					for (SimJobAOAg jobAOAg : (List<SimJobAOAg>) (List) node.getTimelineObjects(SimRessModel.RESS_DETAIL_LAYER)) {
						// Matching compares the ids of the business objects, so every timeline
						// object on the layer that carries this operation's id is updated.
						if (((AbSimAgDaten)jobAOAg.getUserObject()).getId().equals(((AbSimAgDaten)this.tloAgAll.getUserObject()).getId())) {
							jobAOAg.setTimeSpan(new TimeSpan(((AbSimAgDaten)this.tloAgAll.getUserObject()).getGesamtStart(), ((AbSimAgDaten)this.tloAgAll.getUserObject()).getGesamtEndeOhneTL()));
						}
					}

					// Every child of the resource node is cast to SimRessNodeKap, so a node is
					// expected to hold only capacity children.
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
     * Computes the span the operation would occupy from the given start without creating
     * fragments. It uses the same durations and category order as createTlos, but through
     * getTloExpansion. The field tempEnde moves as a side effect, and getAgStartTime stores a
     * positive start as the manual start. When no start is found, the span starts at 0 and ends at
     * the tempEnde left by the previous computation.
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
    		
    		Map<AbSimAgDatenSplit,Integer> splitList = ag.getAgSplitMap();

            // Unlike createTlos, work is skipped when no time remains, and no end without TL or
            // overall times are written to the operation.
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
	    
		// The span runs from the chosen start to wherever the last category left tempEnde. For
		// example, start 50 with 150 ms of work and the edges used in getTloExpansion's example
		// gives (50, 350).
		timeSpan = new TimeSpan(startZeitStart, tempEnde);
		
		return timeSpan;
    }

    /**
     * Variant of precalculateTlos that leaves out TL. The returned span ends where the last work
     * or setup ends, and the TL values are never read.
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

    		Map<AbSimAgDatenSplit,Integer> splitList = ag.getAgSplitMap();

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

    /**
     * Moving start cursor for the backward precalculation. getTloExpansionBackward moves it to
     * earlier times, and each following category ends where the previous one began.
     */
    private long tempStart = 0;
    
    /**
     * Backward counterpart of precalculateTlos. The given value is taken as the latest end and
     * used as given; getAgStartTime is not called, so no manual start is stored. Each category is
     * placed before it through getTloExpansionBackward, and the returned span runs from the final
     * tempStart to the given end.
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
    		
    		Map<AbSimAgDatenSplit,Integer> splitList = ag.getAgSplitMap();

            // The categories go in the same order as forward (setup, RUEST, work, TL). Each one
            // ends where the previous one began, so TL lands earliest on the timeline.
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
	    
		// Example: end 450, 150 ms of work and no other time, with edges (time:value) 100:1,
		// 200:0, 300:1, 400:0, gives the span (150, 450). With end 0 or less the span is
		// (tempStart left from the previous call, 0).
		timeSpan = new TimeSpan(tempStart, startZeitStart);
		
		return timeSpan;
    }

    /**
     * Backward variant without TL: only setup, RUEST and work are placed before the given end.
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

    		Map<AbSimAgDatenSplit,Integer> splitList = ag.getAgSplitMap();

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
	/**
	 * Ermittelt alle od. fehlende Timelots Bei normaler TL, taktgebundener TL
	 * durch Resultierungszusammenstellung.
	 * 
	 * @param ende
	 *            Ende der Berechnung (bei Takt: Multiobjekte)
	 * @param tlZeit
	 *            ueberstehende TL-Zeit
	 * @param fragmentTyp
	 *            Fragmenttyp
	 * @return Ueberstehende TL-Zeit
	 */
	private long getTlos(AbSimAgDatenSplit agAbSimAgDatenSplitError, long ende, long tlZeit, SimJobAOAgFragment.FragmentTyp fragmentTyp) {
		// Spreads tlZeit over schedule periods after ende. It appends one fragment per period to
		// tloAgAll and one covering fragment to the list without timetables. TL uses the
		// operation's own TL schedule for dataset "V", and the other categories use the merged
		// schedule of the split's parallel resources. The field tempEnde ends at the last placed
		// time.
		SimTimestamp startTemp = null;
		// The dataset horizon bounds the placement; for categories other than TL, a positive split
		// end replaces it. The loop stops as soon as tempEnde passes this bound, and any rest is
		// then appended after tempEnde.
		long horizont = SimBasic.getActualDataset("V").getEndeHorizont(null);
		List<Long> timelots = new ArrayList<Long>();
		List<SimTimestamp> zpList = new ArrayList<SimTimestamp>();
		if (fragmentTyp == SimJobAOAgFragment.FragmentTyp.TL) {
			if (ag.getZeitplanTL("V") != null)
				zpList = ag.getZeitplanTL("V").getTspList();
		} else {
			zpList = createTaktList(agAbSimAgDatenSplitError);
			if (agAbSimAgDatenSplitError.getEnde() > 0)
				horizont = agAbSimAgDatenSplitError.getEnde();
		}
		// The edges are used only when the schedule has an edge later than ende. Otherwise, and
		// for an empty schedule, the whole time is placed in one piece starting at ende.
		if (zpList.size() != 0 && ende < zpList.get(zpList.size() - 1).getTimestamp()) {
			int i = 0;

			// Walks the edges in list order and ignores those at or before ende. Example with
			// edges (time:value) 100:1, 200:0, 300:1, 400:0, ende 50 and tlZeit 150: 100:1 opens a
			// period and 200:0 uses 100, leaving 50. Then 300:1 opens the next period, which ends
			// at 350. timelots becomes 100, 200, 300, 350, giving fragments (100,200) and
			// (300,350) and the covering fragment (100,350); 0 is returned.
			while (i < zpList.size() && (tlZeit > 0 || (tloAgAll.getFragments().isEmpty() && timelots.isEmpty())) && tempEnde <= horizont) {
				SimTimestamp timestamp = zpList.get(i);
				if (ende < timestamp.getTimestamp()) {
					if (startTemp == null) {
						// Noch keine AN-Flanke
						if (timestamp.getOnOff() == 1) {
							startTemp = timestamp;
							tempEnde = timestamp.getTimestamp();
							// listIterator(size).add appends at the end of the list, the same as
							// add, so the times are recorded in visit order.
							timelots.listIterator(timelots.size()).add(tempEnde);
						} else {
							// Keine vorherige AN-Flanke
							// Zeit ab Eintrittszeit bis zur naechsten AN/AUS-Flanke vom Zeitplan abziehen
							// Aktuellen Zeitwert auf neuen Zeitwert setzen
							tempEnde = ende;
							timelots.listIterator(timelots.size()).add(tempEnde);

							// The first relevant edge does not have value 1, so time counts from
							// ende itself up to this edge. For example, ende 150 with next edge at
							// 200 and tlZeit 30 gives the piece (150,180); tlZeit 80 gives
							// (150,200) and leaves 30.
							if (tempEnde + tlZeit <= timestamp.getTimestamp()) {
								tempEnde += tlZeit;
								timelots.listIterator(timelots.size()).add(tempEnde);
								tlZeit = 0;
							} else {
								tlZeit = tlZeit - (timestamp.getTimestamp() - tempEnde);
								tempEnde = timestamp.getTimestamp();
								timelots.listIterator(timelots.size()).add(tempEnde);
							}
							startTemp = null;
						}
					} else {
						// Inside an open period, if the rest fits before this edge, the fragment
						// ends early and the time is used up. Otherwise the period is filled up to
						// the edge, its length is subtracted and the period is closed.
						if (startTemp.getTimestamp() + tlZeit <= timestamp.getTimestamp()) {
							// Restzeit ab letzter ANFlanke vom Timeslot abziehen
							tempEnde = startTemp.getTimestamp() + tlZeit;
							timelots.listIterator(timelots.size()).add(tempEnde);
							tlZeit = 0;
						} else {
							/*
							 * Restzeit grösser als Differenz, abz ahl bis zur
							 * naechsten Flanke
							 */
							// Zum aktuellen Zeitpunkt differenz hinzufügen
							tempEnde = timestamp.getTimestamp();
							timelots.listIterator(timelots.size()).add(tempEnde);

							tlZeit -= (timestamp.getTimestamp() - startTemp.getTimestamp());
							startTemp = null;
						}
					}
				}
				i++;
			}
			// Time still left after the last edge, or after the bound stopped the loop, is
			// appended straight after tempEnde without regard to the schedule.
			if (tlZeit > 0) {
				tempEnde += tlZeit;
				timelots.listIterator(timelots.size()).add(tempEnde);
				tlZeit = 0;
			}
		} else {
			// Bei jede Zeit oder leerem Zeitplan Material immer verfügbar, d.h.
			// AG hier beendet
			timelots.add(ende);
			// In this branch the whole time forms one piece from ende to ende + tlZeit, and the
			// cursor moves to its end.
			timelots.add(ende + tlZeit);
			tempEnde = ende + tlZeit;
		}
		// Sorting lets consecutive values pair up as start and end. Each pair becomes one
		// fragment, and an unpaired last value forms none.
		Collections.sort(timelots);
		Long tempTlo = null;
		for (Long tlo : timelots) {
			if (tempTlo == null)
				tempTlo = tlo;
			else {
				tloAgAll.getFragments().listIterator(tloAgAll.getFragments().size()).add(new SimJobAOAgFragment(tempTlo, tlo, fragmentTyp, tloAgAll));
				// Aufnullung TL
				tempTlo = null;
			}
		}
		// The covering fragment runs from the earliest to the latest recorded time, schedule gaps
		// included. It is appended to the list without timetables.
		if (timelots.size() > 0)
			tloAgAll.getFragmentsWithoutTimetables().listIterator(tloAgAll.getFragmentsWithoutTimetables().size())
					.add(new SimJobAOAgFragment(timelots.get(0), timelots.get(timelots.size() - 1), fragmentTyp, tloAgAll));
		// The remaining tlZeit is returned; createTlos passes it to the next split.
		return tlZeit;
	}

	/**
	 * Ermittelt alle od. fehlende Timelots Bei normaler TL, taktgebundener TL
	 * durch Resultierungszusammenstellung.
	 * 
	 * @param ende
	 *            Ende der Berechnung (bei Takt: Multiobjekte)
	 * @param tlZeit
	 *            ueberstehende TL-Zeit
	 * @param fragmentTyp
	 *            Fragmenttyp
	 * @return Ueberstehende TL-Zeit
	 */
	private long getTloExpansion(AbSimAgDatenSplit agAbSimAgDatenSplitError, long ende, long tlZeit, SimJobAOAgFragment.FragmentTyp fragmentTyp) {
		// Runs the same walk as getTlos but only moves tempEnde and creates no fragments. The loop
		// runs only while time remains and has no pass for an empty fragment list. Time left when
		// it ends is returned instead of being appended after tempEnde.
		SimTimestamp startTemp = null;
		long horizont = SimBasic.getActualDataset("V").getEndeHorizont(null);
		List<Long> timelots = new ArrayList<Long>();
		List<SimTimestamp> zpList = new ArrayList<SimTimestamp>();
		if (fragmentTyp == SimJobAOAgFragment.FragmentTyp.TL) {
			if (ag.getZeitplanTL("V") != null)
				zpList = ag.getZeitplanTL("V").getTspList();
		} else {
			zpList = createTaktList(agAbSimAgDatenSplitError);
			if (agAbSimAgDatenSplitError.getEnde() > 0)
				horizont = agAbSimAgDatenSplitError.getEnde();
		}
		if (zpList.size() != 0 && ende < zpList.get(zpList.size() - 1).getTimestamp()) {
			int i = 0;

			// Example: edges (time:value) 100:1, 200:0, 300:1, 400:0 with ende 50 and tlZeit 150
			// move tempEnde to 350 and return 0. This matches getTlos without the fragments.
			while (i < zpList.size() && (tlZeit > 0) && tempEnde <= horizont) {
				SimTimestamp timestamp = zpList.get(i);
				if (ende < timestamp.getTimestamp()) {
					if (startTemp == null) {
						// Noch keine AN-Flanke
						if (timestamp.getOnOff() == 1) {
							startTemp = timestamp;
							tempEnde = timestamp.getTimestamp();
							timelots.listIterator(timelots.size()).add(tempEnde);
						} else {
							// Keine vorherige AN-Flanke
							// Zeit ab Eintrittszeit bis zur naechsten AN/AUS-Flanke vom Zeitplan abziehen
							// Aktuellen Zeitwert auf neuen Zeitwert setzen
							tempEnde = ende;
							timelots.listIterator(timelots.size()).add(tempEnde);

							if (tempEnde + tlZeit <= timestamp.getTimestamp()) {
								tempEnde += tlZeit;
								timelots.listIterator(timelots.size()).add(tempEnde);
								tlZeit = 0;
							} else {
								tlZeit = tlZeit - (timestamp.getTimestamp() - tempEnde);
								tempEnde = timestamp.getTimestamp();
								timelots.listIterator(timelots.size()).add(tempEnde);
							}
							startTemp = null;
						}
					} else {
						if (startTemp.getTimestamp() + tlZeit <= timestamp.getTimestamp()) {
							// Restzeit ab letzter ANFlanke vom Timeslot abziehen
							tempEnde = startTemp.getTimestamp() + tlZeit;
							timelots.listIterator(timelots.size()).add(tempEnde);
							tlZeit = 0;
						} else {
							/*
							 * Restzeit grösser als Differenz, abz ahl bis zur
							 * naechsten Flanke
							 */
							// Zum aktuellen Zeitpunkt differenz hinzufügen
							tempEnde = timestamp.getTimestamp();
							timelots.listIterator(timelots.size()).add(tempEnde);

							tlZeit -= (timestamp.getTimestamp() - startTemp.getTimestamp());
							startTemp = null;
						}
					}
				}
				i++;
			}
		} else {
			// Bei jede Zeit oder leerem Zeitplan Material immer verfügbar, d.h.
			// AG hier beendet
			timelots.add(ende);
			timelots.add(ende + tlZeit);
			// With no usable edge, the time is placed in one piece and tempEnde jumps to ende +
			// tlZeit.
			tempEnde = ende + tlZeit;
		}
		return tlZeit;
	}

	/**
	 * Ermittelt alle od. fehlende Timelots Bei normaler TL, taktgebundener TL
	 * durch Resultierungszusammenstellung.
	 * 
	 * @param start
	 *            Start der Berechnung (bei Takt: Multiobjekte)
	 * @param tlZeit
	 *            ueberstehende TL-Zeit
	 * @param fragmentTyp
	 *            Fragmenttyp
	 * @return Ueberstehende TL-Zeit
	 */
	private long getTloExpansionBackward(AbSimAgDatenSplit agAbSimAgDatenSplitError, long start, long tlZeit, SimJobAOAgFragment.FragmentTyp fragmentTyp) {
		// Mirror of getTloExpansion going back in time from start. Edges are walked from the last
		// to the first, only edges before start count, and tempStart moves earlier. An edge with
		// getOnOff() == 0 opens a period that runs back to the preceding edge. Time still left
		// when the first edge is passed is returned.
		SimTimestamp startTemp = null;
		List<Long> timelots = new ArrayList<Long>();
		List<SimTimestamp> zpList = new ArrayList<SimTimestamp>();
		if (fragmentTyp == SimJobAOAgFragment.FragmentTyp.TL) {
			if (ag.getZeitplanTL("V") != null)
				zpList = ag.getZeitplanTL("V").getTspList();
		} else {
			zpList = createTaktList(agAbSimAgDatenSplitError);
		}
		// The edges are used only when the first edge lies before start. Otherwise the time is
		// placed in one piece ending at start.
		if (zpList.size() != 0 && start > zpList.get(0).getTimestamp()) {
			int i = zpList.size() - 1;

			// Example: edges (time:value) 100:1, 200:0, 300:1, 400:0 with start 450 and tlZeit
			// 150. 400:0 opens a period and 300:1 takes 100 of it, leaving 50. 200:0 opens the
			// next period and 100:1 lets it end at 150, so tempStart becomes 150 and 0 is
			// returned.
			while (i > -1 && tlZeit > 0) {
				SimTimestamp timestamp = zpList.get(i);
				if (timestamp.getTimestamp() < start) {
					if (startTemp == null) {
						// Noch keine AUS-Flanke
						if (timestamp.getOnOff() == 0) {
							startTemp = timestamp;
							tempStart = timestamp.getTimestamp();
							timelots.listIterator(timelots.size()).add(tempStart);
						} else {
							// Keine vorherige AUS-Flanke
							// Zeit ab Eintrittszeit bis zur vorherigen AN/AUS-Flanke vom Zeitplan abziehen
							// Aktuellen Zeitwert auf neuen Zeitwert setzen
							tempStart = start;
							timelots.listIterator(timelots.size()).add(tempStart);

							// The first relevant edge has value 1, so time counts back from start
							// itself down to this edge. For example, start 450 with edge 420:1 and
							// tlZeit 20 leaves tempStart at 430.
							if (tempStart - tlZeit >= timestamp.getTimestamp()) {
								tempStart -= tlZeit;
								timelots.listIterator(timelots.size()).add(tempStart);
								tlZeit = 0;
							} else {
								tlZeit = tlZeit - (tempStart - timestamp.getTimestamp());
								tempStart = timestamp.getTimestamp();
								timelots.listIterator(timelots.size()).add(tempStart);
							}
						}
					} else {
						// Inside a period opened by an edge with value 0, either the rest fits
						// above this edge and the time is used up, or the period is taken down to
						// the edge and the remainder moves on to the next earlier edge.
						if (startTemp.getTimestamp() - tlZeit >= timestamp.getTimestamp()) {
							// Restzeit ab letzter AUS-Flanke vom Timeslot abziehen
							tempStart = startTemp.getTimestamp() - tlZeit;
							timelots.listIterator(timelots.size()).add(tempStart);
							tlZeit = 0;
							startTemp = null;
						} else {
							/*
							 * Restzeit grösser als Differenz, abz ahl bis zur
							 * naechsten Flanke
							 */
							// Zum aktuellen Zeitpunkt differenz hinzufügen
							
							tlZeit -= (startTemp.getTimestamp() - timestamp.getTimestamp());
							
							tempStart = timestamp.getTimestamp();
							timelots.listIterator(timelots.size()).add(tempStart);
							
							startTemp = null;
						}
					}
				}
				i--;
			}
		} else {
			// Bei jede Zeit oder leerem Zeitplan Material immer verfügbar, d.h.
			// AG hier beendet
			timelots.add(start);
			timelots.add(start - tlZeit);
			// Without usable edges, tempStart moves back by the full time and nothing is left
			// over.
			tempStart = start - tlZeit;

			tlZeit = 0;
		}
		return tlZeit;
	}
	

	/**
	 * 
	 * Legt Agstart fest
	 * 
	 * @param inStart
	 *            Startzeit
	 */
	private long getAgStartTime(long inStart) {
		// Chooses the start time. A positive inStart is returned and stored as the manual start. 0
		// derives the start from the operation's fields. A negative inStart is returned unchanged
		// and not stored.
		long agStart = inStart;
		if (inStart == 0) {
			// The base value is the planned start. If setting V_C_VIEWER_JOB_MATERIAL_BEREIT is
			// "1" and the "V" dataset is a simulation, a positive, later early-start time replaces
			// it.
			agStart = ag.getStartZeit();
			// Wenn Frühstart ein Simulation ermittelt werden soll
			if (AppSettings.getSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT").equals("1") && SimBasic.getActualDataset("V").isSimulation() && ag.getFruehStartZeit() > 0
					&& ag.getFruehStartZeit() > agStart)
				agStart = ag.getFruehStartZeit();
			// Marker "A" shifts the start later by the TL time. Any later rule that picks another
			// field replaces this shifted value.
			if (ag.getUeKennz().equals("A"))
				agStart += ag.getTlZeit() * 1000L;
			// In simulation the precedence is: the simulation start; then the fixed start, if a
			// manual start also exists; then getBdeStart, raised to at least the simulation start.
			// For example, simulation start 1000 with getBdeStart 800 gives 1000.
			if (SimBasic.getActualDataset("V").isSimulation()) {
				// Simulationsstart hat Vorrang
				if (ag.getSimStart() > 0)
					agStart = ag.getSimStart();
				if (ag.getFixStart() > 0 && ag.getManStart() > 0)
					agStart = ag.getFixStart();
				if (ag.getBdeStart() > 0) {
					agStart = ag.getBdeStart();
					if (agStart < ag.getSimStart())
						agStart = ag.getSimStart();
				}
			} else {
				// Outside simulation, a manual start wins only if the operation is marked changed,
				// and a positive fixed start wins over it. The AbSimSADDaten entry for the current
				// ppid can then give the manual or the fixed start priority again.
				if (ag.getManStart() > 0 && ag.isChanged())
					agStart = ag.getManStart();
				if (ag.getFixStart() > 0)
					agStart = ag.getFixStart();

				AbSimSADDaten sad = (AbSimSADDaten) AbSimSADDaten.getCache().get(SimV.getPpid());
				if (sad != null) {
					if (sad.isSadPrioAg() && ag.getManStart() > 0)
						agStart = ag.getManStart();
					if (sad.isSadFixAg() && ag.getFixStart() > 0)
						agStart = ag.getFixStart();
				}
			}

		} else if (inStart > 0) {
			// A caller-given start becomes the manual start. Every call with a positive start,
			// through createTlos, precalculateTlos or precalculateTlosOhneTl, therefore changes
			// the operation.
			ag.setManStart(inStart);
		}
		return agStart;
	}

	/**
	 * Empties the static schedule cache so that the next createTaktList merges resource schedules
	 * anew. createTaktList never rebuilds a cached entry on its own, so this call is needed after
	 * a resource schedule changes.
	 */
	public static void resetMergedSimTimestampListArray() {
		mergedSimTimestampListArray.clear();
	}

	/**
	 * Erstellt nur fuer nicht gruppierte Ress bei parallelen NK eine zusammengefuehrte Liste von SimTimestamp-Objekten.
	 * 
	 * @param agAbSimAgDatenSplitError
	 *            Aktueller AG-Split
	 *            
	 * @return Liste von SimTimestamp-Objekten
	 */
	
	private synchronized List<SimTimestamp> createTaktList(AbSimAgDatenSplit agAbSimAgDatenSplitError) {
		// Returns the merged schedule for a split's parallel resources. Only resources with a
		// schedule and a timestamp list take part, and their ids concatenated in key-set order
		// form the cache key. A hit returns the cached list object itself, so all callers share
		// it. A miss merges, sorts and stores a new list. A null split, or no resource with a
		// schedule, gives an empty list, which callers treat as having no schedule.
		String mergeIdStr = "";
		List<SimTimestamp> tspList = new ArrayList<SimTimestamp>();

		if (agAbSimAgDatenSplitError != null) {

			List<AbSimRSDaten> parallelRessList = new ArrayList<AbSimRSDaten>();
			for (AbSimRSDaten parallelRessCompare : agAbSimAgDatenSplitError.getParallelRessMap().keySet()) {
				if (parallelRessCompare.getZeitplan() != null && parallelRessCompare.getZeitplan().getTspList() != null)
					parallelRessList.add(parallelRessCompare);
			}
			if (parallelRessList.size() > 0) {

				// Mergelevel anhand von IDs ermitteln

				for (AbSimRSDaten parallelRessCompare : parallelRessList) {
					mergeIdStr += parallelRessCompare.getId();
				}

				if (mergedSimTimestampListArray.get(mergeIdStr) != null) {
					tspList = mergedSimTimestampListArray.get(mergeIdStr);
				} else {
					for (AbSimRSDaten parallelRessCompare : parallelRessList) {
						// The first merge starts from the empty list and so only copies the first
						// resource's timestamps. Each further resource is merged into the growing
						// union of intervals.
						tspList = mergeSimTimestampList(tspList, parallelRessCompare.getZeitplan().getTspList());
					}
					
					Collections.sort(tspList, new SimTimestampComparator(false, true, true));					
					mergedSimTimestampListArray.put(mergeIdStr, tspList);
				}

			}

		}
		return tspList;
	}

	/**
	 * Ermittelt fuer nicht gruppierte Ress bei parallelen NK neue Aktivitaetszeit
	 * 
	 * @param agAbSimAgDatenSplitError
	 *            Aktueller AG-Split
	 * @param newTime
	 *            Altwert
	 * @return Neue Aktivitaetszeit
	 */
	
	private long getNewActivTime(AbSimAgDatenSplit agAbSimAgDatenSplitError, long newTime) {
		// Rescales a duration by each parallel resource's performance factor and keeps the largest
		// result, cut to whole seconds. A factor applies only when it is nonzero, the license is
		// not BASIC and, outside simulation, the license is not ADVANCED; otherwise the factor is
		// 1. Example: 3,000,000 ms with factors 80 and 120 gives 3,750,000 and 2,500,000, so
		// 3,750,000 is returned. Non-positive input, or a split without parallel resources,
		// returns 0.
		long changeNewTime = 0;
		if (newTime > 0) {
			Float divide = Float.valueOf(0), restZeit = Float.valueOf(0), maxZeit = Float.valueOf(0);
			for (AbSimRSDaten parallelRessCompare : agAbSimAgDatenSplitError.getParallelRessMap().keySet()) {
				if (parallelRessCompare.getLeistungsgrad() != Float.valueOf(0).floatValue() && !SimV.getLicenseType().equals(SimV.LicenseType.BASIC)
						&& (!SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED) || SimBasic.getActualDataset("V").isSimulation()))
					divide = parallelRessCompare.getLeistungsgrad() / 100F;
				else
					divide = Float.valueOf(100) / 100;

				restZeit = Float.valueOf(newTime) / divide;

				if (maxZeit < restZeit)
					maxZeit = restZeit;
				// Dividing and then multiplying by 1000 drops the millisecond part, so for example
				// 3,333,333.3 becomes 3,333,000.
				changeNewTime = (maxZeit.longValue() / 1000L) * 1000L;
			}
		}
		return changeNewTime;
	}

	@Override
	public JLabel getLabel() {
		// Picks the row icon. Predecessors plus no resources, on an order without the yfpbnoaps
		// flag, give predecessorIconAgNoSimulated. Otherwise any predecessor gives
		// predecessorIconAg, and no resources without the flag gives noSimulatedIcon. In all other
		// cases the label has no icon; getColumnValues reuses this icon for the relation column.
		JLabel temp = new JLabel("");
		if (ag.getVorgaengerAgList().size() > 0 && ag.getRessList().size() == 0 && !ag.getAgAuftrag().isYfpbnoaps())
			temp.setIcon(SimIcon.predecessorIconAgNoSimulated);
		else if (ag.getVorgaengerAgList().size() > 0)
			temp.setIcon(SimIcon.predecessorIconAg);
		else if (ag.getRessList().size() == 0 && !ag.getAgAuftrag().isYfpbnoaps())
			temp.setIcon(SimIcon.noSimulatedIcon);
		return temp;
	}

	@Override
	public int getOrder() {
		// Rows are ordered by the operation's lfdnr.
		return ag.getLfdnr();
	}

	@Override
	public Map<String, SimColumnValue> getColumnValues(String context) {
		// Fills one SimColumnValue per column template found in SimColumnValue's cache under "Sim"
		// + context + "ColumnModel_" + suffix. Columns without a template are left out of the
		// result. For context "job", for example, the order-number column is looked up under
		// SimjobColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG.
		Map<String, SimColumnValue> temp = new HashMap<String, SimColumnValue>();
		
		Object columnValue = null;
		// Each block builds a new SimColumnValue from the cached template and writes the row's
		// value into that new object, so each row gets its own value and colour.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_LB_RELATION") != null) {
			// The relation column shows the icon chosen by getLabel, wrapped in a SimTableIcon.
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_LB_RELATION"));
			temp.put("Sim" + context + "ColumnModel_MODUL_LB_RELATION", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn(new SimTableIcon(this.getLabel().getIcon()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getNrBA());
		}
	
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getNrAuftrag());
		}
		
		// The article columns start with an empty string and show a value only when both the order
		// and its article exist.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn("");
			
			if (ag.getAgAuftrag() != null) {
				AbSimArtikelStamm artikel =	ag.getAgAuftrag().getAuArtikel();
				if (artikel != null) {
					((SimColumnValue) columnValue).setValueColumn(artikel.getArtikelName());
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn("");
			
			if (ag.getAgAuftrag() != null) {
				AbSimArtikelStamm artikel =	ag.getAgAuftrag().getAuArtikel();
				if (artikel != null) {
					((SimColumnValue) columnValue).setValueColumn(artikel.getSuchwort());
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMARTIKEL_IDENT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMARTIKEL_IDENT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMARTIKEL_IDENT", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn("");

			if (ag.getAgAuftrag() != null) {
				AbSimArtikelStamm artikel =	ag.getAgAuftrag().getAuArtikel();
				if (artikel != null) {
					((SimColumnValue) columnValue).setValueColumn(artikel.getIdentnummer());
				}
			}
		}
		
		// The columns for getDisponent and getAbteilung follow the same pattern: they stay empty
		// unless the order and the referenced object exist.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn("");
			
			if (ag.getAgAuftrag() != null) {
				AbSimDisponent disponent =	ag.getAgAuftrag().getDisponent();
				if (disponent != null) {
					((SimColumnValue) columnValue).setValueColumn(disponent.getName());
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ABTEILUNG") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ABTEILUNG"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ABTEILUNG", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn("");
			
			if (ag.getAgAuftrag() != null) {
				AbSimAbteilungStamm abteilung = ag.getAgAuftrag().getAbteilung();
				if (abteilung != null) {
					((SimColumnValue) columnValue).setValueColumn(abteilung.getAbteilungName());
				}
			}
		}
		
		// The three project columns show the search word, number and name of getProjekt(), or an
		// empty string when there is no project.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKT", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn("");
			
			if (ag.getAgAuftrag() != null) {
				AbSimExtern projekt =	ag.getAgAuftrag().getProjekt();
				if (projekt != null) {
					((SimColumnValue) columnValue).setValueColumn(projekt.getSuchwort());
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNUMMER") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNUMMER"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNUMMER", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn("");
			
			if (ag.getAgAuftrag() != null) {
				AbSimExtern projekt =	ag.getAgAuftrag().getProjekt();
				if (projekt != null) {
					((SimColumnValue) columnValue).setValueColumn(projekt.getNummer());
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNAME") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNAME"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNAME", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn("");
			
			if (ag.getAgAuftrag() != null) {
				AbSimExtern projekt =	ag.getAgAuftrag().getProjekt();
				if (projekt != null) {
					((SimColumnValue) columnValue).setValueColumn(projekt.getName());
				}
			}
		}
		
		// Date columns wrap the order's long values in a Date. A value of 0 turns into the epoch
		// date, except in columns that first test for a positive value, such as SIMESD and SIMLDD,
		// which show null instead.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_BEREIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_BEREIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_BEREIT", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getBereit()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_TTERM") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_TTERM"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_TTERM", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getTterm()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_WTERM") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_WTERM"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_WTERM", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getWterm()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_FTERM") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_FTERM"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_FTERM", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getFterm()));
		}
		
		// SIMESD and SIMLDD show the order's simulation reference start and end, but only when
		// positive; otherwise the value is null.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMESD") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMESD"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMESD", (SimColumnValue) columnValue);
			if (ag.getAgAuftrag().getSimRefStart() > 0) {
				((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getSimRefStart()));
			} else {
				((SimColumnValue) columnValue).setValueColumn(null);
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMLDD") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMLDD"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMLDD", (SimColumnValue) columnValue);
			if (ag.getAgAuftrag().getSimRefEnde() > 0) {
				((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getSimRefEnde()));
			} else {
				((SimColumnValue) columnValue).setValueColumn(null);
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_REFTERM") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_REFTERM"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_REFTERM", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getReferenzEndTermin()));
		}
		
		// The order's start date is coloured by lateness. getTageVerspaetung gives a day count,
		// and the first late-colour entry with from < days <= to supplies the colour. Without a
		// match, days > 0 gives the late colour and anything else a twice-darkened in-time colour.
		// For example, entries (0,3] and (3,10] with days 5 choose the second entry.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMSTART") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMSTART"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMSTART", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getAuStart()));
			
			Color temperColor = null;
			// The day count comes from the SimJobDaten cached under the order id. Without such an
			// entry the colour stays null.
			SimJobDaten simJob = (SimJobDaten) SimJobDaten.getCache().get(ag.getAgAuftrag().getId());
			if (simJob != null) {
				int days = simJob.getTageVerspaetung(ag.getAgAuftrag().getAuStart());
				for (SimDesignEntry color : SimV.getSimSettings().getSimJobLateColorList()) {
					if (color.getFromValueInt() < days && days <= color.getToValueInt()) {
						temperColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
						break;
					}
				}
				if (temperColor == null) {
					if (days > 0) {
						temperColor = SimLayoutManager.getLateColorWithoutAlpha();
					} else {
						temperColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				}
			}
			((SimColumnValue) columnValue).setColor(temperColor);
		}
		
		// The order's end date, coloured by the same lateness rule as the start column.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMENDE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMENDE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMENDE", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getAuEnde()));
			
			Color temperColor = null;
			SimJobDaten simJob = (SimJobDaten) SimJobDaten.getCache().get(ag.getAgAuftrag().getId());
			if (simJob != null) {
				int days = simJob.getTageVerspaetung(ag.getAgAuftrag().getAuEnde());
				for (SimDesignEntry color : SimV.getSimSettings().getSimJobLateColorList()) {
					if (color.getFromValueInt() < days && days <= color.getToValueInt()) {
						temperColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
						break;
					}
				}
				if (temperColor == null) {
					if (days > 0) {
						temperColor = SimLayoutManager.getLateColorWithoutAlpha();
					} else {
						temperColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				}
			}			
			((SimColumnValue) columnValue).setColor(temperColor);
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_DISPOA") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_DISPOA"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_DISPOA", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getDispoart());
		}
		
		// VERKAUFSPOSITION: a position belonging to a non-BLANKETORDER order gives its usage text
		// directly. Otherwise the distinct usage texts of all non-BLANKETORDER positions are
		// gathered. One text is shown as is; several show "*" with an HTML tooltip listing one per
		// line; none shows an empty string.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_VERKAUFSPOSITION") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_VERKAUFSPOSITION"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_VERKAUFSPOSITION", (SimColumnValue) columnValue);
			
			AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
			((SimColumnValue) columnValue).setToolTipText("");
			if (kdAuPos != null && kdAuPos.getKdAu() != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				((SimColumnValue) columnValue).setValueColumn(kdAuPos.getVerwendung());
			} else {
				List<String> verwendungen = new ArrayList<String>();
				for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
					if (kdPos.getKdAu() != null && !kdPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
						if (!verwendungen.contains(kdPos.getVerwendung())) {
							verwendungen.add(kdPos.getVerwendung());
						}
					}
				}
				if (verwendungen.size() > 1) {
					((SimColumnValue) columnValue).setValueColumn("*");
					String htmlString = "<html>";
					for (String verwendung : verwendungen) {
						htmlString = htmlString + verwendung + "<br>";
					}
					htmlString = htmlString + "</html>";
					((SimColumnValue) columnValue).setToolTipText(htmlString);
				} else {
					if (verwendungen.size() == 1) {
						((SimColumnValue) columnValue).setValueColumn(verwendungen.get(0));
					} else {
						((SimColumnValue) columnValue).setValueColumn("");
					}
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDENAUFTRAG") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDENAUFTRAG"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDENAUFTRAG", (SimColumnValue) columnValue);
			
			// KUNDENAUFTRAG applies the same single-or-many rule to the identnummer of
			// non-BLANKETORDER orders.
			AbSimKdAuDaten kdAu = (AbSimKdAuDaten) AbSimKdAuDaten.getCache().get(ag.getAgAuftrag().getIdKundenAuftrag());
			((SimColumnValue) columnValue).setToolTipText("");
			if (kdAu != null && !kdAu.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				((SimColumnValue) columnValue).setValueColumn(kdAu.getIdentnummer());
			} else {
				List<String> kdAuftragNummern = new ArrayList<String>();
				for (AbSimKdAuDaten kd : ag.getAgAuftrag().getKdAuList()) {
					if (!kd.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
						if (!kdAuftragNummern.contains(kd.getIdentnummer())) {
							kdAuftragNummern.add(kd.getIdentnummer());
						}
					}
				}
				if (kdAuftragNummern.size() > 1) {
					((SimColumnValue) columnValue).setValueColumn("*");
					String htmlString = "<html>";
					for (String identnummer : kdAuftragNummern) {
						htmlString = htmlString + identnummer + "<br>";
					}
					htmlString = htmlString + "</html>";
					((SimColumnValue) columnValue).setToolTipText(htmlString);
				} else {
					if (kdAuftragNummern.size() == 1) {
						((SimColumnValue) columnValue).setValueColumn(kdAuftragNummern.get(0));
					} else {
						((SimColumnValue) columnValue).setValueColumn("");
					}
				}
			}
		}
		
		// RAHMENPOSITION is the BLANKETORDER counterpart. It collects usage texts of blanket
		// positions and, for other positions, the usage text of the position named by
		// getIdRahmenposition, provided that id is set, is not "(0,0,0)" and is found in the
		// cache.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_RAHMENPOSITION") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_RAHMENPOSITION"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_RAHMENPOSITION", (SimColumnValue) columnValue);
			
			AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
			((SimColumnValue) columnValue).setToolTipText("");
			if (kdAuPos != null && kdAuPos.getKdAu() != null && kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				((SimColumnValue) columnValue).setValueColumn(kdAuPos.getVerwendung());
			} else {
				List<String> verwendungen = new ArrayList<String>();
				for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
					if (kdPos.getKdAu() != null && kdPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
						if (!verwendungen.contains(kdPos.getVerwendung())) {
							verwendungen.add(kdPos.getVerwendung());
						}
					} else {
						if (!kdPos.getIdRahmenposition().equals("") && !kdPos.getIdRahmenposition().equals("(0,0,0)") && 
								(AbSimKdAuPosDaten.getCache().get(kdPos.getIdRahmenposition()) != null) &&
								!verwendungen.contains(((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(kdPos.getIdRahmenposition())).getVerwendung())) {verwendungen.add(((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(kdPos.getIdRahmenposition())).getVerwendung());
						}
					}
				}
				if (verwendungen.size() > 1) {
					((SimColumnValue) columnValue).setValueColumn("*");
					String htmlString = "<html>";
					for (String verwendung : verwendungen) {
						htmlString = htmlString + verwendung + "<br>";
					}
					htmlString = htmlString + "</html>";
					((SimColumnValue) columnValue).setToolTipText(htmlString);
				} else {
					if (verwendungen.size() == 1) {
						((SimColumnValue) columnValue).setValueColumn(verwendungen.get(0));
					} else {
						((SimColumnValue) columnValue).setValueColumn("");
					}
				}
			}
		}
		
		// RAHMENAUFTRAG collects the identnummer of BLANKETORDER orders and of the orders owning
		// positions referenced by getIdRahmenposition, then applies the same single-or-many rule.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_RAHMENAUFTRAG") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_RAHMENAUFTRAG"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_RAHMENAUFTRAG", (SimColumnValue) columnValue);
			
			AbSimKdAuDaten kdAu = (AbSimKdAuDaten) AbSimKdAuDaten.getCache().get(ag.getAgAuftrag().getIdKundenAuftrag());
			((SimColumnValue) columnValue).setToolTipText("");
			if (kdAu != null && kdAu.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				((SimColumnValue) columnValue).setValueColumn(kdAu.getIdentnummer());
			} else {
				List<String> kdAuftragNummern = new ArrayList<String>();
				for (AbSimKdAuDaten kd : ag.getAgAuftrag().getKdAuList()) {
					if (kd.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
						if (!kdAuftragNummern.contains(kd.getIdentnummer())) {
							kdAuftragNummern.add(kd.getIdentnummer());
						}
					}
				}
				for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
					if (!kdPos.getIdRahmenposition().equals("") && !kdPos.getIdRahmenposition().equals("(0,0,0)") && AbSimKdAuPosDaten.getCache().get(kdPos.getIdRahmenposition()) != null) {
						kdAu = ((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(kdPos.getIdRahmenposition())).getKdAu();
						if ((kdAu != null) && (!kdAuftragNummern.contains(kdAu.getIdentnummer()) && !kdAuftragNummern.contains(kdAu.getIdentnummer()))) {
							kdAuftragNummern.add(kdAu.getIdentnummer());
						}
					}
				}
				if (kdAuftragNummern.size() > 1) {
					((SimColumnValue) columnValue).setValueColumn("*");
					String htmlString = "<html>";
					for (String identnummer : kdAuftragNummern) {
						htmlString = htmlString + identnummer + "<br>";
					}
					htmlString = htmlString + "</html>";
					((SimColumnValue) columnValue).setToolTipText(htmlString);
				} else {
					if (kdAuftragNummern.size() == 1) {
						((SimColumnValue) columnValue).setValueColumn(kdAuftragNummern.get(0));
					} else {
						((SimColumnValue) columnValue).setValueColumn("");
					}
				}
			}
		}
	
		// KUNDE shows the order's customer. Without one, any customers in getKdList give "*" with
		// their search words in the tooltip; otherwise the value is an empty string.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDE", (SimColumnValue) columnValue);
			
			AbSimKdStamm kundeStamm = ag.getAgAuftrag().getAuKunde();
			((SimColumnValue) columnValue).setToolTipText("");
			if (kundeStamm != null) {
				((SimColumnValue) columnValue).setValueColumn(kundeStamm.getSuchwort());
			} else {
				if (ag.getAgAuftrag().getKdList().size() > 0) {
					((SimColumnValue) columnValue).setValueColumn("*");
					String htmlString = "<html>";
					for (AbSimKdStamm kunde : ag.getAgAuftrag().getKdList()) {
						htmlString = htmlString + kunde.getSuchwort() + "<br>";
					}
					htmlString = htmlString + "</html>";
					((SimColumnValue) columnValue).setToolTipText(htmlString);
				} else {
					((SimColumnValue) columnValue).setValueColumn("");
				}
			}
		}
	
		// The plain quantity, priority and text columns below copy the order's values unchanged,
		// zero included.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MENGE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MENGE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MENGE", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getMenge());
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_OFFEN") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_OFFEN"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_OFFEN", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getOffeneMenge());
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PRIO") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PRIO"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PRIO", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getPrio());
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSFPRIO") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSFPRIO"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSFPRIO", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getApsfprio());
		}
	
		// SPAET is the lateness of the order end against the reference end date, shown as a
		// coloured duration. lateDays is truncated to whole days, so 2.5 days late gives 2. Here
		// the range test includes the lower bound and the last matching entry wins. An order end
		// of 0 leaves the value null.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPAET") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPAET"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPAET", (SimColumnValue) columnValue);
			
			long starttermin = ag.getAgAuftrag().getReferenzEndTermin();
			SimColoredDuration dauer = null;
			
			long endtermin = ag.getAgAuftrag().getAuEnde();
			if (endtermin > 0) {
				Color temperColor = null;
				int lateDays = Integer.parseInt(String.valueOf((endtermin - starttermin) / (1000 * 60 * 60 * 24)));
				for (SimDesignEntry color : SimV.getSimSettings().getSimJobLateColorList()) {
					if (color.getFromValueInt() <= lateDays && lateDays <= color.getToValueInt()) {
						temperColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
					}
				}
				
				if (temperColor == null) {
					if (endtermin - starttermin > 0) {
						temperColor = SimLayoutManager.getLateColorWithoutAlpha();
					} else {
						temperColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				}
				// The chosen colour gets the alpha of SimColoredDuration before it is attached to
				// the duration.
				Color alphaColor = new Color(temperColor.getRed(), temperColor.getGreen(), temperColor.getBlue(), SimColoredDuration.getAlpha());
				dauer = new SimColoredDuration((endtermin - starttermin), alphaColor);
			}
			
			((SimColumnValue) columnValue).setValueColumn(dauer);
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ZEICHNUNGSNUMMER") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ZEICHNUNGSNUMMER"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ZEICHNUNGSNUMMER", (SimColumnValue) columnValue);
			if (ag.getAgAuftrag().getAuArtikel() != null) {
				((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getAuArtikel().getZeichnungsnummer());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}
		
		// Quantity columns carry a colour only when the quantity is positive; a quantity of zero
		// gets a null colour.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNMENGE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNMENGE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNMENGE", (SimColumnValue) columnValue);
			Color temperColor = null;
			if (ag.getAgAuftrag().getKunmenge() > 0) {
				temperColor = SimLayoutManager.getKunmgeColor();
			}
			((SimColumnValue) columnValue).setValueColumn(new SimColoredQuantity(ag.getAgAuftrag().getKunmenge(), temperColor));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PLANMENGE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PLANMENGE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PLANMENGE", (SimColumnValue) columnValue);
			Color temperColor = null;
			if (ag.getAgAuftrag().getPlanmenge() > 0) {
				temperColor = SimLayoutManager.getPlanmgeColor();
			}
			((SimColumnValue) columnValue).setValueColumn(new SimColoredQuantity(ag.getAgAuftrag().getPlanmenge(), temperColor));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGE", (SimColumnValue) columnValue);
			Color temperColor = null;
			if (ag.getAgAuftrag().getMindestbestandsmenge() > 0) {
				temperColor = SimLayoutManager.getMindestbestandsmgeColor();
			}
			((SimColumnValue) columnValue).setValueColumn(new SimColoredQuantity(ag.getAgAuftrag().getMindestbestandsmenge(), temperColor));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGEDAT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGEDAT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGEDAT", (SimColumnValue) columnValue);
			if (ag.getAgAuftrag().getMindestbestandsmengedat() > 0) {
				((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getMindestbestandsmengedat()));
			} else {
				((SimColumnValue) columnValue).setValueColumn(null);
			}
		}
		
		// The object-id columns show the order id here and the operation id further below, as
		// stored on the business objects.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_OBJEKT_ID") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_OBJEKT_ID"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_OBJEKT_ID", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getId());
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_NOTE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_NOTE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_NOTE", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getSimNotiz());
		}
	
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_FREETEXT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_FREETEXT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_FREETEXT", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getFreitext());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_LGRUPPE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_LGRUPPE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_LGRUPPE", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getLagergruppe());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ABNRPO") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ABNRPO"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ABNRPO", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getAbnrpo());
		}
		
		// Boolean flags are shown as the localised labels MODUL_ADMIN_LB_TRUE or
		// MODUL_ADMIN_LB_FALSE from AppSettings.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSGEPLANT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSGEPLANT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSGEPLANT", (SimColumnValue) columnValue);

			if (ag.getAgAuftrag().isApsgeplant()) {
				((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
			} else {
				((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_BDTERM") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_BDTERM"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_BDTERM", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getBdterm()));
		}
		
		// Line separators in the position text are replaced by spaces so that it fits on one table
		// line.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_POSITIONSTEXT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_POSITIONSTEXT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_POSITIONSTEXT", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getPositionstext().replace(System.getProperty("line.separator"), " "));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_OBJEKT_ID") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_OBJEKT_ID"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_OBJEKT_ID", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getId());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_AUFTRAG") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_AUFTRAG"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_AUFTRAG", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getSimKey());
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_GESAMTMENGE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_GESAMTMENGE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_GESAMTMENGE", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getGesamtMenge());
		}
					
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MENGE_OFFEN") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MENGE_OFFEN"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MENGE_OFFEN", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getOffeneMenge());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ARBEITSSCHEIN") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ARBEITSSCHEIN"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ARBEITSSCHEIN", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getNrArbeitsschein());
		}
		
		// UMRUESTZEIT is empty for zero. RUESTZEIT and the open-time columns format even a zero
		// value through SimUtilities.getDuration.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_UMRUESTZEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_UMRUESTZEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_UMRUESTZEIT", (SimColumnValue) columnValue);
			
			String dauer = "";
			if (ag.getUmruest() > 0) {
				dauer = SimUtilities.getDuration(ag.getUmruest());
			}
			((SimColumnValue) columnValue).setValueColumn(dauer);
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_RUESTZEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_RUESTZEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_RUESTZEIT", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(SimUtilities.getDuration(ag.getRuest()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ZEIT_OFFEN") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ZEIT_OFFEN"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ZEIT_OFFEN", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(SimUtilities.getDuration(ag.getOffeneZeit()));
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ZEIT_OFFENLGRAD") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ZEIT_OFFENLGRAD"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ZEIT_OFFENLGRAD", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(SimUtilities.getDuration(ag.getOffeneZeitLgrad()));
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_UEBERGANG_KENNZ") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_UEBERGANG_KENNZ"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_UEBERGANG_KENNZ", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getUeKennz());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_TRANSPORT_LIEGE_ZEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_TRANSPORT_LIEGE_ZEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_TRANSPORT_LIEGE_ZEIT", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(SimUtilities.getDuration(ag.getTlZeit()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_TRANSPORT_LIEGE_ZEIT_EINHEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_TRANSPORT_LIEGE_ZEIT_EINHEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_TRANSPORT_LIEGE_ZEIT_EINHEIT", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getTlZeitEinheit());
		}

		// MATERIAL_BEREIT shows the early-start time, or null when none is set.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MATERIAL_BEREIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MATERIAL_BEREIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MATERIAL_BEREIT", (SimColumnValue) columnValue);
			
			if (ag.getFruehStartZeit() > 0) {
				((SimColumnValue) columnValue).setValueColumn(new Date(ag.getFruehStartZeit()));
			} else {
				((SimColumnValue) columnValue).setValueColumn(null);
			}
		}
	
		// MANSTART shows the fixed start if one is set, else the manual start, else null.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MANSTART") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MANSTART"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MANSTART", (SimColumnValue) columnValue);
			
			if (ag.getFixStart() > 0) {
				((SimColumnValue) columnValue).setValueColumn(new Date(ag.getFixStart()));
			} else {
				if (ag.getManStart() > 0) {
					((SimColumnValue) columnValue).setValueColumn(new Date(ag.getManStart()));
				} else {
					((SimColumnValue) columnValue).setValueColumn(null);
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_STARTZEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_STARTZEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_STARTZEIT", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getStartZeit()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_DISPOENDEZEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_DISPOENDEZEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_DISPOENDEZEIT", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getEndeZeit()));
		}
		
		// SIMSTARTZEIT and SIMENDZEIT are coloured like the order start column, but only when the
		// value is positive. Otherwise the value is null and no colour is set.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMSTARTZEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMSTARTZEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMSTARTZEIT", (SimColumnValue) columnValue);
			
			if (ag.getSimStart() > 0) {
				((SimColumnValue) columnValue).setValueColumn(new Date(ag.getSimStart()));
				
				Color temperColor = null;
				SimJobDaten simJob = (SimJobDaten) SimJobDaten.getCache().get(ag.getAgAuftrag().getId());
				if (simJob != null) {
					int days = simJob.getTageVerspaetung(ag.getSimStart());
					for (SimDesignEntry color : SimV.getSimSettings().getSimJobLateColorList()) {
						if (color.getFromValueInt() < days && days <= color.getToValueInt()) {
							temperColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
							break;
						}
					}
					if (temperColor == null) {
						if (days > 0) {
							temperColor = SimLayoutManager.getLateColorWithoutAlpha();
						} else {
							temperColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
						}
					}
				}
				((SimColumnValue) columnValue).setColor(temperColor);
			} else {
				((SimColumnValue) columnValue).setValueColumn(null);
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMENDZEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMENDZEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMENDZEIT", (SimColumnValue) columnValue);
			
			if (ag.getSimEnde() > 0) {
				((SimColumnValue) columnValue).setValueColumn(new Date(ag.getSimEnde()));

				Color temperColor = null;
				SimJobDaten simJob = (SimJobDaten) SimJobDaten.getCache().get(ag.getAgAuftrag().getId());
				if (simJob != null) {
					int days = simJob.getTageVerspaetung(ag.getSimEnde());
					for (SimDesignEntry color : SimV.getSimSettings().getSimJobLateColorList()) {
						if (color.getFromValueInt() < days && days <= color.getToValueInt()) {
							temperColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
							break;
						}
					}
					if (temperColor == null) {
						if (days > 0) {
							temperColor = SimLayoutManager.getLateColorWithoutAlpha();
						} else {
							temperColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
						}
					}
				}
				((SimColumnValue) columnValue).setColor(temperColor);
			} else {
				((SimColumnValue) columnValue).setValueColumn(null);
			}
		}
		
		// SIMVIEWER_START and SIMVIEWER_ENDE show the overall span last computed by createTlos or
		// createTlosBackward, with the same lateness colouring.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_START") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_START"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_START", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getGesamtStart()));
			
			Color temperColor = null;
			SimJobDaten simJob = (SimJobDaten) SimJobDaten.getCache().get(ag.getAgAuftrag().getId());
			if (simJob != null) {
				int days = simJob.getTageVerspaetung(ag.getGesamtStart());
				for (SimDesignEntry color : SimV.getSimSettings().getSimJobLateColorList()) {
					if (color.getFromValueInt() < days && days <= color.getToValueInt()) {
						temperColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
						break;
					}
				}
				if (temperColor == null) {
					if (days > 0) {
						temperColor = SimLayoutManager.getLateColorWithoutAlpha();
					} else {
						temperColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				}
			}
			((SimColumnValue) columnValue).setColor(temperColor);
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_ENDE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_ENDE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_ENDE", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getGesamtEnde()));
			
			Color temperColor = null;
			SimJobDaten simJob = (SimJobDaten) SimJobDaten.getCache().get(ag.getAgAuftrag().getId());
			if (simJob != null) {
				int days = simJob.getTageVerspaetung(ag.getGesamtEnde());
				for (SimDesignEntry color : SimV.getSimSettings().getSimJobLateColorList()) {
					if (color.getFromValueInt() < days && days <= color.getToValueInt()) {
						temperColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
						break;
					}
				}
				if (temperColor == null) {
					if (days > 0) {
						temperColor = SimLayoutManager.getLateColorWithoutAlpha();
					} else {
						temperColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				}
			}
			((SimColumnValue) columnValue).setColor(temperColor);


		}

		// BEDARFSTERMIN is the earliest overall start among the successors and the operation
		// directly after this one in getSortedAgs; a value of 0 counts as unset. For example,
		// successors starting at 500 and 300 with the next operation at 400 give 300.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_BEDARFSTERMIN") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_BEDARFSTERMIN"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_BEDARFSTERMIN", (SimColumnValue) columnValue);

			long demand = 0L;
			for (AbSimAgDaten nachfolger : ag.getNachfolgerAgList()) {
				if (demand == 0L || nachfolger.getGesamtStart() < demand) {
					demand = nachfolger.getGesamtStart();
				}
			}
			// the next operation in sorted order after this one also counts as a demand
			boolean runNext = false;
			// Walks the sorted keys until this operation is found, then looks at exactly one more
			// entry and stops. If this operation is the last one, nothing is added.
			for (int agKey : ag.getAgAuftrag().getSortedAgs()) {
				if (runNext == false) {
					if (ag.getAgAuftrag().getAgMap().get(agKey).equals(ag)) {
						runNext = true;
					}
					continue;
				}
				if (demand == 0L || ag.getAgAuftrag().getAgMap().get(agKey).getGesamtStart() < demand) {
					demand = ag.getAgAuftrag().getAgMap().get(agKey).getGesamtStart();
				}
				break;
			}
			if (demand > 0) {
				((SimColumnValue) columnValue).setValueColumn(new Date(demand));
			} else {
				((SimColumnValue) columnValue).setValueColumn(null);
			}
		}
		
		// PUFFER is the same demand date minus this operation's overall end, so it becomes
		// negative when the demand comes first. For example, demand 300 with end 250 gives a
		// duration of 50; no demand gives null.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PUFFER") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PUFFER"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PUFFER", (SimColumnValue) columnValue);

			long demand = 0L;
			for (AbSimAgDaten nachfolger : ag.getNachfolgerAgList()) {
				if (demand == 0L || nachfolger.getGesamtStart() < demand) {
					demand = nachfolger.getGesamtStart();
				}
			}
			boolean runNext = false;
			for (int agKey : ag.getAgAuftrag().getSortedAgs()) {
				if (runNext == false) {
					if (ag.getAgAuftrag().getAgMap().get(agKey).equals(ag)) {
						runNext = true;
					}
					continue;
				}
				if (demand == 0L || ag.getAgAuftrag().getAgMap().get(agKey).getGesamtStart() < demand) {
					demand = ag.getAgAuftrag().getAgMap().get(agKey).getGesamtStart();
				}
				break;
			}
			if (demand > 0L) {
				((SimColumnValue) columnValue).setValueColumn(new SimDuration(demand - ag.getGesamtEnde()));
			} else {
				((SimColumnValue) columnValue).setValueColumn(null);
			}
		}
		
		// PUFFERZEIT formats the operation's stored buffer time and does not use the demand
		// computation above.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PUFFERZEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PUFFERZEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PUFFERZEIT", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(SimUtilities.getDuration(ag.getPufferzeit()));
		}
		
		// RESSOURCE lists the keys of all assigned resources whose type differs from the type in
		// setting MODUL_ABSIMRSDATEN_RESS_ART_FM, one per line. The FM column below lists exactly
		// the resources of that type.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_RESSOURCE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_RESSOURCE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_RESSOURCE", (SimColumnValue) columnValue);
			
			String ressS = "";
			List<AbSimRSDaten> ressourcen = new ArrayList<AbSimRSDaten>();
			for (int i = 0; i < ag.getRessList().size(); i++) {
				AbSimRSDaten ress = ag.getRessList().get(i);
				if (!ress.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {					
					ressourcen.add(ress);
				}
			}
			for (int i = 0; i < ressourcen.size(); i++) {
				AbSimRSDaten ress = ressourcen.get(i);
				if (i < ressourcen.size() - 1) {
					ressS = ressS + ress.getSimKey() + System.getProperty("line.separator");
				} else {
					ressS = ressS + ress.getSimKey();
				}
			}
			((SimColumnValue) columnValue).setValueColumn(ressS);
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_FM") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_FM"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_FM", (SimColumnValue) columnValue);
			
			String fmS = "";
			List<AbSimRSDaten> fmList = new ArrayList<AbSimRSDaten>();
			for (int i = 0; i < ag.getRessList().size(); i++) {
				AbSimRSDaten fm = ag.getRessList().get(i);
				if (fm.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {					
					fmList.add(fm);
				}
			}
			for (int i = 0; i < fmList.size(); i++) {
				AbSimRSDaten fm = fmList.get(i);
				if (i < fmList.size() - 1) {
					fmS = fmS + fm.getSimKey() + System.getProperty("line.separator");
				} else {
					fmS = fmS + fm.getSimKey();
				}
			}
			((SimColumnValue) columnValue).setValueColumn(fmS);
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_NOTE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_NOTE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_NOTE", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getSimNotiz());
		}
	
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_FREETEXT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_FREETEXT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_FREETEXT", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getFreitext());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PAKETSCHL") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PAKETSCHL"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PAKETSCHL", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getPaketschluessel());
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMPRIO") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMPRIO"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMPRIO", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getSimprio());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PREDECESSOR_FINISHED") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PREDECESSOR_FINISHED"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PREDECESSOR_FINISHED", (SimColumnValue) columnValue);
			
			if (ag.isPredecessorFinished()) {
				((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
			} else {
				((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
			}
		}

		// MATERIAL_AVAILABILITY looks up its text under MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_
		// followed by the availability value.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_" + ag.getMaterialAvailability()));
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_GRUPPE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_GRUPPE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_GRUPPE", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getGruppe());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PRODPLAN_WRITTEN") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PRODPLAN_WRITTEN"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PRODPLAN_WRITTEN", (SimColumnValue) columnValue);
			
			if (ag.getAgAuftrag().isProdplanWritten()) {
				((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
			} else {
				((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
			}
		}
		
		// LTERM_WRITTEN shows the flag of the non-BLANKETORDER position. For other orders it shows
		// "*" with one tooltip line per non-blanket position. If no line was added, the tooltip is
		// "<html></html>"; this is detected, and both value and tooltip are cleared.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_LTERM_WRITTEN") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_LTERM_WRITTEN"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_LTERM_WRITTEN", (SimColumnValue) columnValue);

			AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
			((SimColumnValue) columnValue).setToolTipText("");
			if (kdAuPos != null && kdAuPos.getKdAu() != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				if (kdAuPos.isLtermWritten()) {
					((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
				} else {
					((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
				}
			} else {
				if (ag.getAgAuftrag().getKdAuPosList().size() > 0) {
					((SimColumnValue) columnValue).setValueColumn("*");
					String htmlString = "<html>";
					for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
						if (kdPos.getKdAu() != null && !kdPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
							if (kdPos.isLtermWritten()) {
								htmlString = htmlString + kdPos.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_TRUE") + "<br>";
							} else {
								htmlString = htmlString + kdPos.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_FALSE") + "<br>";
							}
						}
					}
					htmlString = htmlString + "</html>";
					((SimColumnValue) columnValue).setToolTipText(htmlString);
					if (htmlString.equals("<html></html>")) {
						((SimColumnValue) columnValue).setToolTipText("");
						((SimColumnValue) columnValue).setValueColumn("");
					}
				} else {
					((SimColumnValue) columnValue).setValueColumn("");
				}
			}
		}

		// APSSIMTERM applies only to orders with isPrimaerbedarf(); others show an empty string. A
		// single position shows its date, or the MODUL_FIL_OP_LEER text when the date is 0.
		// Otherwise the same "*" tooltip scheme lists a date or that text per position.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM", (SimColumnValue) columnValue);

			if (ag.getAgAuftrag().isPrimaerbedarf()) {
				AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
				((SimColumnValue) columnValue).setToolTipText("");
				if (kdAuPos != null && kdAuPos.getKdAu() != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
					if (kdAuPos.getApssimterm() > 0) {
						((SimColumnValue) columnValue).setValueColumn(new Date(kdAuPos.getApssimterm()));
					} else {
						((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
					}
				} else {
					if (ag.getAgAuftrag().getKdAuPosList().size() > 0) {
						((SimColumnValue) columnValue).setValueColumn("*");
						String htmlString = "<html>";
						for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
							if (kdPos.getKdAu() != null && !kdPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
								if (kdPos.getApssimterm() > 0) {
									htmlString = htmlString + kdPos.getVerwendung() + " " + SimDate.getDateAsStringLong(kdPos.getApssimterm()) + "<br>";
								} else {
									htmlString = htmlString + kdPos.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER") + "<br>";
								}
							}
						}
						htmlString = htmlString + "</html>";
						((SimColumnValue) columnValue).setToolTipText(htmlString);
						if (htmlString.equals("<html></html>")) {
							((SimColumnValue) columnValue).setToolTipText("");
							((SimColumnValue) columnValue).setValueColumn("");
						}
					} else {
						((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
					}
				}
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		// APSSIMTERM_MODIFIED follows the APSSIMTERM scheme, using the last-modified date instead.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM_MODIFIED") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM_MODIFIED"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM_MODIFIED", (SimColumnValue) columnValue);

			if (ag.getAgAuftrag().isPrimaerbedarf()) {
				AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
				((SimColumnValue) columnValue).setToolTipText("");
				if (kdAuPos != null && kdAuPos.getKdAu() != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
					if (kdAuPos.getApssimtermLastmodified() > 0) {
						((SimColumnValue) columnValue).setValueColumn(new Date(kdAuPos.getApssimtermLastmodified()));
					} else {
						((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
					}
				} else {
					if (ag.getAgAuftrag().getKdAuPosList().size() > 0) {
						((SimColumnValue) columnValue).setValueColumn("*");
						String htmlString = "<html>";
						for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
							if (kdPos.getKdAu() != null && !kdPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
								if (kdPos.getApssimtermLastmodified() > 0) {
									htmlString = htmlString + kdPos.getVerwendung() + " " + SimDate.getDateAsStringLong(kdPos.getApssimtermLastmodified()) + "<br>";
								} else {
									htmlString = htmlString + kdPos.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER") + "<br>";
								}
							}
						}
						htmlString = htmlString + "</html>";
						((SimColumnValue) columnValue).setToolTipText(htmlString);
						if (htmlString.equals("<html></html>")) {
							((SimColumnValue) columnValue).setToolTipText("");
							((SimColumnValue) columnValue).setValueColumn("");
						}
					} else {
						((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
					}
				}
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM", (SimColumnValue) columnValue);

			if (ag.getAgAuftrag().isPrimaerbedarf()) {
				AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
				((SimColumnValue) columnValue).setToolTipText("");
				if (kdAuPos != null && kdAuPos.getKdAu() != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
					if (kdAuPos.getYsimeterm() > 0) {
						((SimColumnValue) columnValue).setValueColumn(new Date(kdAuPos.getYsimeterm()));
					} else {
						((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
					}
				} else {
					if (ag.getAgAuftrag().getKdAuPosList().size() > 0) {
						((SimColumnValue) columnValue).setValueColumn("*");
						String htmlString = "<html>";
						for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
							if (kdPos.getKdAu() != null && !kdPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
								if (kdPos.getYsimeterm() > 0) {
									htmlString = htmlString + kdPos.getVerwendung() + " " + SimDate.getDateAsStringLong(kdPos.getYsimeterm()) + "<br>";
								} else {
									htmlString = htmlString + kdPos.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER") + "<br>";
								}
							}
						}
						htmlString = htmlString + "</html>";
						((SimColumnValue) columnValue).setToolTipText(htmlString);
						if (htmlString.equals("<html></html>")) {
							((SimColumnValue) columnValue).setToolTipText("");
							((SimColumnValue) columnValue).setValueColumn("");
						}
					} else {
						((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
					}
				}
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM_MODIFIED") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM_MODIFIED"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM_MODIFIED", (SimColumnValue) columnValue);

			if (ag.getAgAuftrag().isPrimaerbedarf()) {
				AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
				((SimColumnValue) columnValue).setToolTipText("");
				if (kdAuPos != null && kdAuPos.getKdAu() != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
					if (kdAuPos.getYsimetermLastmodified() > 0) {
						((SimColumnValue) columnValue).setValueColumn(new Date(kdAuPos.getYsimetermLastmodified()));
					} else {
						((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
					}
				} else {
					if (ag.getAgAuftrag().getKdAuPosList().size() > 0) {
						((SimColumnValue) columnValue).setValueColumn("*");
						String htmlString = "<html>";
						for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
							if (kdPos.getKdAu() != null && !kdPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
								if (kdPos.getYsimetermLastmodified() > 0) {
									htmlString = htmlString + kdPos.getVerwendung() + " " + SimDate.getDateAsStringLong(kdPos.getYsimetermLastmodified()) + "<br>";
								} else {
									htmlString = htmlString + kdPos.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER") + "<br>";
								}
							}
						}
						htmlString = htmlString + "</html>";
						((SimColumnValue) columnValue).setToolTipText(htmlString);
						if (htmlString.equals("<html></html>")) {
							((SimColumnValue) columnValue).setToolTipText("");
							((SimColumnValue) columnValue).setValueColumn("");
						}
					} else {
						((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
					}
				}
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		// APSTERMOK follows the LTERM_WRITTEN scheme, using isApstermok.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMKDDATEN_APSTERMOK") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMKDDATEN_APSTERMOK"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMKDDATEN_APSTERMOK", (SimColumnValue) columnValue);

			AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
			((SimColumnValue) columnValue).setToolTipText("");
			if (kdAuPos != null && kdAuPos.getKdAu() != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				if (kdAuPos.isApstermok()) {
					((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
				} else {
					((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
				}
			} else {
				if (ag.getAgAuftrag().getKdAuPosList().size() > 0) {
					((SimColumnValue) columnValue).setValueColumn("*");
					String htmlString = "<html>";
					for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
						if (kdPos.getKdAu() != null && !kdPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
							if (kdPos.isApstermok()) {
								htmlString = htmlString + kdPos.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_TRUE") + "<br>";
							} else {
								htmlString = htmlString + kdPos.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_FALSE") + "<br>";
							}
						}
					}
					htmlString = htmlString + "</html>";
					((SimColumnValue) columnValue).setToolTipText(htmlString);
					if (htmlString.equals("<html></html>")) {
						((SimColumnValue) columnValue).setToolTipText("");
						((SimColumnValue) columnValue).setValueColumn("");
					}
				} else {
					((SimColumnValue) columnValue).setValueColumn("");
				}
			}
		}

		// PLANNINGSTATUS: the yfpbnoaps flag takes priority; otherwise an operation without
		// resources gets the NOSIM text, and all others get an empty string.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PLANNINGSTATUS") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PLANNINGSTATUS"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PLANNINGSTATUS", (SimColumnValue) columnValue);

			boolean ressTest = false;
			if (ag.getRessList().size() == 0) {
				ressTest = true;
			}
			
			if (ag.getAgAuftrag().isYfpbnoaps()) {
				((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_PLANNINGSTATUS_YFPBNOAPS"));
			} else {
				if (ressTest) {
					((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_PLANNINGSTATUS_NOSIM"));
				} else {
					((SimColumnValue) columnValue).setValueColumn("");
				}
			}
		}
		
		// SPERRWIRKUNG upper-cases the article's value to find its text. LOCKED and NOTE also get
		// an icon, while other known values get text only. An unknown value, or no article, gives
		// an empty SimIconText.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRWIRKUNG") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRWIRKUNG"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRWIRKUNG", (SimColumnValue) columnValue);

			ImageIcon sperrwIcon = null;
			String sperrwText = "";
			if (ag.getAgAuftrag().getAuArtikel() != null && !ag.getAgAuftrag().getAuArtikel().getSperrwirkung().equals("")) {
				if (AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + ag.getAgAuftrag().getAuArtikel().getSperrwirkung().toUpperCase()) != null) {
					sperrwText = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + ag.getAgAuftrag().getAuArtikel().getSperrwirkung().toUpperCase());
					if (ag.getAgAuftrag().getAuArtikel().getSperrwirkung().toUpperCase().equals("LOCKED")) {
						sperrwIcon = SimIcon.sperrwirkungLocked;
					} else if (ag.getAgAuftrag().getAuArtikel().getSperrwirkung().toUpperCase().equals("NOTE")) {
						sperrwIcon = SimIcon.sperrwirkungNote;
					}
				}
			}
			((SimColumnValue) columnValue).setValueColumn(new SimIconText(sperrwIcon, sperrwText));
		}
		
		// SPERRGRUND, SPERRHINWEIS and SPERRKONFIGURATION show the article's raw values, or an
		// empty string when there is no article.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRGRUND") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRGRUND"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRGRUND", (SimColumnValue) columnValue);

			if (ag.getAgAuftrag().getAuArtikel() != null) {
				((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getAuArtikel().getSperrgrund());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRHINWEIS") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRHINWEIS"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRHINWEIS", (SimColumnValue) columnValue);

			if (ag.getAgAuftrag().getAuArtikel() != null) {
				((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getAuArtikel().getSperrhinweis());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRKONFIGURATION") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRKONFIGURATION"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRKONFIGURATION", (SimColumnValue) columnValue);

			if (ag.getAgAuftrag().getAuArtikel() != null) {
				((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getAuArtikel().getSperrkonfiguration());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		// VERWERBTXT reads the operation's own text, although its key belongs to the order group.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_VERWERBTXT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_VERWERBTXT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_VERWERBTXT", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getVerwerbtxt());
		}

		// The base-article, index, status and base-article search-word and number columns are
		// empty when there is no article.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL", (SimColumnValue) columnValue);
			
			AbSimArtikelStamm artikel = ag.getAgAuftrag().getAuArtikel();
			if (artikel != null) {
				((SimColumnValue) columnValue).setValueColumn(artikel.getBasisartikelname());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_INDEX") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_INDEX"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_INDEX", (SimColumnValue) columnValue);
			
			AbSimArtikelStamm artikel = ag.getAgAuftrag().getAuArtikel();
			if (artikel != null) {
				((SimColumnValue) columnValue).setValueColumn(artikel.getArtikelindex());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS", (SimColumnValue) columnValue);
			
			AbSimArtikelStamm artikel = ag.getAgAuftrag().getAuArtikel();
			if (artikel != null) {
				((SimColumnValue) columnValue).setValueColumn(artikel.getArtikelstatus());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT", (SimColumnValue) columnValue);
			
			AbSimArtikelStamm artikel = ag.getAgAuftrag().getAuArtikel();
			if (artikel != null) {
				((SimColumnValue) columnValue).setValueColumn(artikel.getBasisartikelsuchwort());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER", (SimColumnValue) columnValue);
			
			AbSimArtikelStamm artikel = ag.getAgAuftrag().getAuArtikel();
			if (artikel != null) {
				((SimColumnValue) columnValue).setValueColumn(artikel.getBasisartikelnummer());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}
		
		// For each field of a custom class, a template keyed by the class's simple name plus the
		// field name is looked up, and the value comes from that class's cache under the matching
		// id, here the order id. Long values become Dates and Boolean values become the localised
		// true/false labels. A missing cache entry leaves the value null.
		if (ag.getAgAuftrag() != null) {
			for (int index = 0; index < AbSimCustomFertigungsvorschlag.getFieldLength(); index++) {
				AbSimDataCustomField field = AbSimCustomFertigungsvorschlag.getField(index);
				if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomFertigungsvorschlag.class.getSimpleName() + field.getVarName()) != null) {
					columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomFertigungsvorschlag.class.getSimpleName() + field.getVarName()));
					temp.put("Sim" + context + "ColumnModel_" + AbSimCustomFertigungsvorschlag.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);
					
					Object value = null;
					if (AbSimCustomFertigungsvorschlag.getCache().get(ag.getAgAuftrag().getId()) != null) {
						value = ((AbSimCustomFertigungsvorschlag) AbSimCustomFertigungsvorschlag.getCache().get(ag.getAgAuftrag().getId())).getValue(index);
						if (value instanceof Long) {
							value = new Date((Long) value);
						} else if (value instanceof Boolean) {
							if ((Boolean) value) {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							} else {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
							}
						}
					}
					((SimColumnValue) columnValue).setValueColumn(value);
				}
			}
		}
		
		// Customer fields are looked up by the order's customer id, and only when the order has a
		// customer.
		if (ag.getAgAuftrag() != null) {
			for (int index = 0; index < AbSimCustomKunde.getFieldLength(); index++) {
				AbSimDataCustomField field = AbSimCustomKunde.getField(index);
				if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomKunde.class.getSimpleName() + field.getVarName()) != null) {
					columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomKunde.class.getSimpleName() + field.getVarName()));
					temp.put("Sim" + context + "ColumnModel_" + AbSimCustomKunde.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);
					
					Object value = null;
					if ((ag.getAgAuftrag().getAuKunde() != null) && (AbSimCustomKunde.getCache().get(ag.getAgAuftrag().getAuKunde().getId()) != null)) {
						value = ((AbSimCustomKunde) AbSimCustomKunde.getCache().get(ag.getAgAuftrag().getAuKunde().getId())).getValue(index);
						if (value instanceof Long) {
							value = new Date((Long) value);
						} else if (value instanceof Boolean) {
							if ((Boolean) value) {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							} else {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
							}
						}
					}
					((SimColumnValue) columnValue).setValueColumn(value);
				}
			}
		}
		
		// Verkaufsauftrag fields are looked up by the order's getIdKundenAuftrag.
		if (ag.getAgAuftrag() != null) {
			for (int index = 0; index < AbSimCustomVerkaufsauftrag.getFieldLength(); index++) {
				AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(index);
				if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + field.getVarName()) != null) {
					columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + field.getVarName()));
					temp.put("Sim" + context + "ColumnModel_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);
					
					Object value = null;
					if (AbSimCustomVerkaufsauftrag.getCache().get(ag.getAgAuftrag().getIdKundenAuftrag()) != null) {
						value = ((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache().get(ag.getAgAuftrag().getIdKundenAuftrag())).getValue(index);
						if (value instanceof Long) {
							value = new Date((Long) value);
						} else if (value instanceof Boolean) {
							if ((Boolean) value) {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							} else {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
							}
						}
					}
					((SimColumnValue) columnValue).setValueColumn(value);
				}
			}
		}
		
		// Verkaufsposition fields are looked up by the order's getIdAuftragspos.
		if (ag.getAgAuftrag() != null) {
			for (int index = 0; index < AbSimCustomVerkaufsposition.getFieldLength(); index++) {
				AbSimDataCustomField field = AbSimCustomVerkaufsposition.getField(index);
				if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomVerkaufsposition.class.getSimpleName() + field.getVarName()) != null) {
					columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomVerkaufsposition.class.getSimpleName() + field.getVarName()));
					temp.put("Sim" + context + "ColumnModel_" + AbSimCustomVerkaufsposition.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);
					
					Object value = null;
					if (AbSimCustomVerkaufsposition.getCache().get(ag.getAgAuftrag().getIdAuftragspos()) != null) {
						value = ((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache().get(ag.getAgAuftrag().getIdAuftragspos())).getValue(index);
						if (value instanceof Long) {
							value = new Date((Long) value);
						} else if (value instanceof Boolean) {
							if ((Boolean) value) {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							} else {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
							}
						}
					}
					((SimColumnValue) columnValue).setValueColumn(value);
				}
			}
		}
		
		// Article fields use the id of the order's article, and department fields the id of its
		// department, each only when present.
		if (ag.getAgAuftrag() != null) {
			for (int index = 0; index < AbSimCustomArtikel.getFieldLength(); index++) {
				AbSimDataCustomField field = AbSimCustomArtikel.getField(index);
				if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomArtikel.class.getSimpleName() + field.getVarName()) != null) {
					columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomArtikel.class.getSimpleName() + field.getVarName()));
					temp.put("Sim" + context + "ColumnModel_" + AbSimCustomArtikel.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);
					
					Object value = null;
					if ((ag.getAgAuftrag().getAuArtikel() != null) && (AbSimCustomArtikel.getCache().get(ag.getAgAuftrag().getAuArtikel().getId()) != null)) {
						value = ((AbSimCustomArtikel) AbSimCustomArtikel.getCache().get(ag.getAgAuftrag().getAuArtikel().getId())).getValue(index);
						if (value instanceof Long) {
							value = new Date((Long) value);
						} else if (value instanceof Boolean) {
							if ((Boolean) value) {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							} else {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
							}
						}
					}
					((SimColumnValue) columnValue).setValueColumn(value);
				}
			}
		}
		
		if (ag.getAgAuftrag() != null) {
			for (int index = 0; index < AbSimCustomAbteilung.getFieldLength(); index++) {
				AbSimDataCustomField field = AbSimCustomAbteilung.getField(index);
				if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomAbteilung.class.getSimpleName() + field.getVarName()) != null) {
					columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomAbteilung.class.getSimpleName() + field.getVarName()));
					temp.put("Sim" + context + "ColumnModel_" + AbSimCustomAbteilung.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);
					
					Object value = null;
					if ((ag.getAgAuftrag().getAbteilung() != null) && (AbSimCustomAbteilung.getCache().get(ag.getAgAuftrag().getAbteilung().getId()) != null)) {
						value = ((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(ag.getAgAuftrag().getAbteilung().getId())).getValue(index);
						if (value instanceof Long) {
							value = new Date((Long) value);
						} else if (value instanceof Boolean) {
							if ((Boolean) value) {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							} else {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
							}
						}
					}
					
					((SimColumnValue) columnValue).setValueColumn(value);
				}
			}
		}

		// Reservierung fields are looked up by this operation's id and do not depend on the order.
		for (int index = 0; index < AbSimCustomReservierung.getFieldLength(); index++) {
			AbSimDataCustomField field = AbSimCustomReservierung.getField(index);
			if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomReservierung.class.getSimpleName() + field.getVarName()) != null) {
				columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomReservierung.class.getSimpleName() + field.getVarName()));
				temp.put("Sim" + context + "ColumnModel_" + AbSimCustomReservierung.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);
				
				Object value = null;
				if (AbSimCustomReservierung.getCache().get(ag.getId()) != null) {
					value = ((AbSimCustomReservierung) AbSimCustomReservierung.getCache().get(ag.getId())).getValue(index);
					if (value instanceof Long) {
						value = new Date((Long) value);
					} else if (value instanceof Boolean) {
						if ((Boolean) value) {
							value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						} else {
							value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
				}
				((SimColumnValue) columnValue).setValueColumn(value);
			}
		}
		
		// Arbeitsgang fields are looked up by the id of getAgStamm, when that exists.
		for (int index = 0; index < AbSimCustomArbeitsgang.getFieldLength(); index++) {
			AbSimDataCustomField field = AbSimCustomArbeitsgang.getField(index);
			if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomArbeitsgang.class.getSimpleName() + field.getVarName()) != null) {
				columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomArbeitsgang.class.getSimpleName() + field.getVarName()));
				temp.put("Sim" + context + "ColumnModel_" + AbSimCustomArbeitsgang.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);
				
				Object value = null;
				if ((ag.getAgStamm() != null) && (AbSimCustomArbeitsgang.getCache().get(ag.getAgStamm().getId()) != null)) {
					value = ((AbSimCustomArbeitsgang) AbSimCustomArbeitsgang.getCache().get(ag.getAgStamm().getId())).getValue(index);
					if (value instanceof Long) {
						value = new Date((Long) value);
					} else if (value instanceof Boolean) {
						if ((Boolean) value) {
							value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						} else {
							value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
				}
				((SimColumnValue) columnValue).setValueColumn(value);
			}
		}

		// Betriebsauftrag fields are looked up first under the operation's getIdArbeitsschein.
		for (int index = 0; index < AbSimCustomBetriebsauftrag.getFieldLength(); index++) {
			AbSimDataCustomField field = AbSimCustomBetriebsauftrag.getField(index);
			if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomBetriebsauftrag.class.getSimpleName() + field.getVarName()) != null) {
				columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomBetriebsauftrag.class.getSimpleName() + field.getVarName()));
				temp.put("Sim" + context + "ColumnModel_" + AbSimCustomBetriebsauftrag.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);

				Object value = null;
				if (AbSimCustomBetriebsauftrag.getCache().get(ag.getIdArbeitsschein()) != null) {
					value = ((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(ag.getIdArbeitsschein())).getValue(index);
					if (value instanceof Long) {
						value = new Date((Long) value);
					} else if (value instanceof Boolean) {
						if ((Boolean) value) {
							value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						} else {
							value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
				}
				// fall back to the value stored for the order when the work ticket has none
				if (value == null || (value instanceof String && value.equals("") && ag.getAgAuftrag() != null)) {
					// The fallback uses the order's getIdBA and applies the same Long and Boolean
					// conversion.
					if (AbSimCustomBetriebsauftrag.getCache().get(ag.getAgAuftrag().getIdBA()) != null) {
						value = ((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(ag.getAgAuftrag().getIdBA())).getValue(index);
						if (value instanceof Long) {
							value = new Date((Long) value);
						} else if (value instanceof Boolean) {
							if ((Boolean) value) {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							} else {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
							}
						}
					}
				}
				
				((SimColumnValue) columnValue).setValueColumn(value);
			}
		}

		// Every template present for the context appears in the map, even when its value ended up
		// null or empty.
		return temp;
	}

	///class to store Offframes in comparator
	class SimOffTimeIntervall {
		/**
		 * The timestamp where the interval begins. It is read directly by the comparator and by
		 * mergeSimTimestampList.
		 */
		private SimTimestamp off = null;
		/**
		 * The timestamp where the interval ends. createOffTimeIntervalls pairs it with the
		 * preceding timestamp of the sorted list.
		 */
		private SimTimestamp on = null;
		public SimOffTimeIntervall(SimTimestamp off, SimTimestamp on)
		{
			this.off = off;
			this.on = on;
		}
	} // -- Ende class SimOffTimeIntervall

	//comparator ordering intervals by off time, then by on time
	class SimOffTimeIntervallComparator implements Comparator<SimOffTimeIntervall>{

		public SimOffTimeIntervallComparator() {} //-- Ende SimOffTimeIntervallComparator

		/**
		 * Orders by off time, then by on time, so mergeSimTimestampList sees intervals by start,
		 * with ties broken by end. For example, (100,250) comes before (150,200), and (100,200)
		 * before (100,250).
		 */
		public int compare(
			SimOffTimeIntervall tO1,
			SimOffTimeIntervall tO2)
		{
			if (tO1.off.getTimestamp() < tO2.off.getTimestamp())
				return -1;
			else
			if (tO1.off.getTimestamp() > tO2.off.getTimestamp())
				return 1;
			else
			if (tO1.on.getTimestamp() < tO2.on.getTimestamp())
				return -1;
			else
			if (tO1.on.getTimestamp() > tO2.on.getTimestamp())
				return 1;
			else
				return 0;
		} //-- Ende compare
	}//-- Ende class SimOffTimeIntervallComparator

	@Override
	public String getTitel()
	{
		// The title is the operation's simKey.
		return ag.getSimKey();
	} //-- Ende getTitel


	/**
	 * Neuerstellung aller TLOs eines Auftrags
	 * @param rSTimeAgMax Endzeitpunkt, von dem aus rueckwaerts geplant wird
	 * @param updateAgStart Angabe, ob der Arbeitsgang als geaendert gemeldet wird
	 * @param calcTl Angabe, ob die Transportloszeit in die Rueckwaertsrechnung eingeht
	 */
	public synchronized void createTlosBackward(
		long rSTimeAgMax,
		boolean updateAgStart,
		boolean calcTl)
	{
		//-- Alle Fragmente loeschen
		tloAgAll.getFragments().clear();

		// The given time is the latest end. With calcTl it becomes the overall end including TL;
		// otherwise it becomes the end without TL. tloAgAll is used without a null check, so
		// getTloAgAll or createTlos must have run first.
		if (calcTl)
			ag.setGesamtEnde(rSTimeAgMax);
		else
			ag.setGesamtEndeOhneTL(rSTimeAgMax);

		//-- Ruestumlaufzeit = 0
		ag.setUmruest(0);

		// The setup time from getUmruest was zeroed on the operation itself just before, so it
		// takes no part here, and later forward runs also see 0. The open time with performance
		// factor is then refreshed for the license type.
		ag.updateOffeneZeitLgrad(SimV.getLicenseType().name());

		long tempAgEnde = rSTimeAgMax;

		//-- Neue Zeiten belegen --//
		if (tempAgEnde > 0L) {

			//-- Ende merken
			tempEnde = tempAgEnde;

			//-- Ruest-, Bearbeitungs- und Transportlosumlaufzeit bestimmen --//
			//-- Alle Zeiten in Millisekunden --//
			long ruest_ms			= ag.getRuest()*1000L;
			long offeneZeit_ms	= ag.getOffeneZeit()*1000L;

			if (ruest_ms > 0L)
				offeneZeit_ms = offeneZeit_ms-ruest_ms;

			// With calcTl, TL time is placed first, counting back from the end, using the same "A"
			// rule as createTlos. Without calcTl, TL is added afterwards, going forward.
			long TLZeit_ms = 0;
			if (calcTl)
			{
				if ((ag.getTlZeit() > 0) &&
					 (!ag.getUeKennz().equals("A") || ag.getTlZeit() > ag.getOffeneZeit()))
				{
					TLZeit_ms = ag.getTlZeit()*1000L;
					if (ag.getUeKennz().equals("A"))
						TLZeit_ms = (ag.getTlZeit() - ag.getOffeneZeit()) * 1000L;
				}
			}

			// Records where TL placement ended, which is the end without TL. When calcTl is false
			// no TL is placed backward, so it takes the value of the given end at the first split.
			long minGesamtEnde = 0L;
			Map<AbSimAgDatenSplit, ?> ttList = ag.getAgSplitMap();

			// In each split the order is TL, work, RUEST, each ending where the previous one
			// began, so RUEST comes first on the timeline and TL last. Example without a schedule:
			// end 10,000 with TL 1000, work 3000 and RUEST 500 gives TL (9000,10000), work
			// (6000,9000) and RUEST (5500,6000).
			for (AbSimAgDatenSplit agSplit : ttList.keySet())
			{
				// The cursor is copied before each category so that every getTlosBackward call
				// starts where the previous one stopped.
				long tempAgEnde2 = tempEnde;

				//-- Ueberschuessige Transportloszeit verteilen --//
				if (TLZeit_ms > 0L)
					TLZeit_ms = getTlosBackward(agSplit,
															  tempAgEnde2,
															  TLZeit_ms,
															  FragmentTyp.TL);

				//-- GesamtEnde ohne TL bestimmen und merken --//
				if (minGesamtEnde == 0L && TLZeit_ms == 0L)
					minGesamtEnde = tempEnde;

				tempAgEnde2 = tempEnde;

				//-- Offene Zeit splitten --//
				if (offeneZeit_ms > 0L) {

					//-- L-Grad beachten --//
					if (ag.isWithLgrad())
						offeneZeit_ms = getNewActivTime(agSplit,
																  offeneZeit_ms);

					//-- Ueberschuessige Bearbeitungszeit verteilen --//
					offeneZeit_ms = getTlosBackward(agSplit,
															  tempAgEnde2,
															  offeneZeit_ms,
															  FragmentTyp.WORK);
				} //-- Ende if (offeneZeit_ms > 0L)

				tempAgEnde2 = tempEnde;

				//-- Ruestzeit verteilen --//
				if (ruest_ms > 0L) {

					//-- Ueberschuessige Ruestzeit verteilen --//
					ruest_ms = getTlosBackward(agSplit, tempAgEnde2, ruest_ms, FragmentTyp.RUEST);

				} //-- Ende if (ruest_ms > 0L)

			} //-- Ende for (AbSimAgDatenSplit agSplit : ttList.keySet())

			//-- Gesamtzeiten setzen --//
			ag.setGesamtEndeOhneTL(minGesamtEnde);

			// After the last split the cursor sits at the earliest placed time. It becomes the
			// overall start until the fragment-based correction below.
			ag.setGesamtStart(tempEnde);

			//-- Ueberschneidungen auswerten --//
			postProcessOverlap();

			//-- Gesamtstart nachtraeglich ggf. bestimmen --//
			tempAgEnde = minGesamtEnde;
			// The forward TL pass below starts from the end without TL, so the cursor is reset to
			// that value.
			tempEnde = minGesamtEnde;

			// Without calcTl, the TL time is placed forward through getTlos from the end without
			// TL, so it follows the given end instead of preceding it. For example, end 10,000
			// with no schedule and TL 1000 gives (10000, 11000).
			long timeToSplit = 0L;

			//-- Offene TL-Zeit auf Auftragssplits verteilen --//
			if (!calcTl)
			{
				//-- (Restliche) Transportloszeit bestimmen --//
				if ((ag.getTlZeit() > 0) &&
					 (!ag.getUeKennz().equals("A") || ag.getTlZeit() > ag.getOffeneZeit()))
				{
					timeToSplit = ag.getTlZeit()*1000L;
					if (ag.getUeKennz().equals("A"))
						timeToSplit = (ag.getTlZeit() - ag.getOffeneZeit()) * 1000L;
				}

				//-- TL-Zeit auf die Splits verteilen --//
				for (AbSimAgDatenSplit agSplit : ttList.keySet()) {

					//-- Ueberschuessige Transportloszeit auf Splits verteilen --//
					if (timeToSplit > 0L)
						timeToSplit = getTlos(agSplit, minGesamtEnde,
																timeToSplit, FragmentTyp.TL);
				} //-- Ende for (AbSimAgDatenSplit agSplit : ttList.keySet())
			} //-- Ende if (!calcTl)

			//-- Gesamtende korrekt belegen --//
			ag.setGesamtEnde(tempEnde);

			// As in createTlos, the sorted fragments supply the final overall start and end, and
			// the span and dataset horizon follow them.
			if (tloAgAll.getFragments().size() > 0)
			{
				Collections.sort(tloAgAll.getFragments(),
									  new SimTimestampComparator(false, false, true));

				ag.setGesamtStart(((SimJobAOAgFragment) tloAgAll.getFragments().get(0)).getStartTime());
				ag.setGesamtEnde(((SimJobAOAgFragment) tloAgAll.getFragments().get(tloAgAll.getFragments().size()-1)).getEndTime());

			} //-- Ende if (tloAgAll.getFragments().size() > 0)

			//-- Timespan der GUI-Objekte auf TLOs setzen --//
   	 	tloAgAll.setTimeSpan(
				new TimeSpan(ag.getGesamtStart(), ag.getGesamtEnde()));

			SimBasic.getActualDataset("V").setEndeHorizont(null, ag.getGesamtEnde());

		} //-- Ende if (tempAgEnde > 0L)

		//-- Rueckmeldung --//
		if (rSTimeAgMax > 0L) {

			//-- Mindeststarttermin fuer Rueckwaertsplanung ist der Gesamtstart
			ag.setManStart(ag.getGesamtStart());

			// After a positive end, the overall start becomes the manual start, the change is
			// reported when updateAgStart is set, and each assigned resource rebuilds its
			// capacities.
			if (updateAgStart) {

				//-- Geaenderten Arbeitsgang melden
				updateAg(true);
			}

			for (AbSimRSDaten abSimRSDaten : ag.getRessList())
			{
				SimRSDaten resource =
					(SimRSDaten) SimRSDaten.getCache().get(abSimRSDaten.getId());

				resource.createSimRessKapazitaeten();
			}
		} //-- Ende if (rSTimeAgMax > 0L)

	} //-- Ende createTlosBackward


	/**
	 * Verteilt Umruest-, Bearbeitungs- und Transportlosumlaufzeit auf Taktkalenderzeiten des ueber agSplit spezifizierten Auftrags
	 * @param agSplit Auftragssplit
	 * @param tempAgEnde Ende, von dem aus rueckwaerts verteilt wird
	 * @param workingTime zu verteilende Zeit
	 * @param fragmentTyp Typ der anzulegenden Fragmente
	 * @return verbliebene Zeit, die sich nicht auf die Taktkalenderzeiten verteilen ließ
	 */
	private long getTlosBackward(AbSimAgDatenSplit agSplit,
                                     long tempAgEnde,
														 long workingTime,
														 FragmentTyp fragmentTyp)
	{

		//-- Auf Taktkalenderzeiten verteilen --//
		List<Long> ttList = new ArrayList<Long>();
		// Backward counterpart of getTlos. It spreads workingTime over the periods before
		// tempAgEnde, moves tempEnde earlier, and appends a fragment per period plus one covering
		// fragment. TL uses the operation's TL schedule and the other types use the split's merged
		// schedule; no horizon bound applies.
		List<SimTimestamp> taktList = new ArrayList<SimTimestamp>();

		//-- Alle TLOs, auch Fragmente ohne Taktkalender werden bearbeitet
		if (fragmentTyp == FragmentTyp.TL)
		{
			//-- Transportlosfragmente

			if (ag.getZeitplanTL("V") != null)
			{
				taktList = ag.getZeitplanTL("V").getTspList();
			} //-- Ende if (ag.getZeitplanTL("V") != null)
		} //-- Ende if (fragmentTyp == FragmentTyp.TL)
		else
		{
			//-- Auftragsfragmente
			taktList = createTaktList(agSplit);
		}

		//-- Zuletzt gefundener off-Zeitpunkt
		SimTimestamp lastOffStamp = null;

		// With no schedule, or with an end at or before the first edge, the whole time becomes one
		// fragment ending at tempAgEnde, and nothing is left over.
		if (taktList.size() == 0 || tempAgEnde <= taktList.get(0).getTimestamp())
		{
			ttList.add(tempAgEnde);
			ttList.add(tempAgEnde - workingTime);
			tempEnde = tempAgEnde - workingTime;

			//-- Ohne Taktkalender kann die Zeit komplett verplant werden
			workingTime = 0L;
		}
		else
		{
			// Walks edges from the last to the first while time remains, ignoring edges at or
			// after tempAgEnde. Example with edges (time:value) 100:1, 200:0, 300:1, 400:0, end
			// 450 and work 150: the fragments are (300,400) and (150,200), the covering fragment
			// is (150,400), and 0 is returned.
			for (int k = taktList.size()-1;
					k > -1 && workingTime > 0L;
					--k)
			{
				SimTimestamp timestamp = taktList.get(k);

				//-- Nur Zeitpunkte vor dem uebergebenen Ende beruecksichtigen
				if (timestamp.getTimestamp() < tempAgEnde)
				{
					if (lastOffStamp==null)
					{
						if (timestamp.getOnOff() == 0)
						{
							lastOffStamp = timestamp;
							// -- Auftragsende durch off ersetzen
							tempEnde = timestamp.getTimestamp();
							ttList.listIterator(ttList.size()).add(tempEnde);
						}
						else
						{
							// The first relevant edge has value 1, so time counts back from
							// tempAgEnde itself down to this edge.
							tempEnde = tempAgEnde;
							ttList.listIterator(ttList.size()).add(tempEnde);

							// -- Hier wird bis zum on runter gezaehlt ...
							if (tempEnde - workingTime >= timestamp.getTimestamp())
							{
								tempEnde = tempEnde - workingTime;
								ttList.listIterator(ttList.size()).add(tempEnde);
								workingTime = 0L;
							}
							else
							{
								// -- Hier bleibt workingTime > 0 ...
								workingTime = workingTime - (tempEnde - timestamp.getTimestamp());
								tempEnde = timestamp.getTimestamp();
								ttList.listIterator(ttList.size()).add(tempEnde);
							}
						}
					}
					else // -- off vorhanden
					{
						// Inside a period opened by an edge with value 0, the rest either fits
						// above this edge or the period is used all the way down to it.
						if (lastOffStamp.getTimestamp() - workingTime >= timestamp.getTimestamp())
						{
							// -- Hier wird vom off runter gezaehlt, workingTime wird abgezogen
							tempEnde = lastOffStamp.getTimestamp() - workingTime;
							ttList.listIterator(ttList.size()).add(tempEnde);
							workingTime = 0L;
							lastOffStamp = null;
						}
						else
						{
							// -- Hier bleibt workingTime > 0 ...
							workingTime = workingTime - (lastOffStamp.getTimestamp() - timestamp.getTimestamp());
							tempEnde = timestamp.getTimestamp();
							ttList.listIterator(ttList.size()).add(tempEnde);
							lastOffStamp = null;
						}
					}
				}
			} //-- Ende for (int k = taktList.size()-1; k > -1 && workingTime > 0L; --k)
		} //-- Ende else

		// Sorting pairs the recorded times as the start and end of each fragment; an unpaired
		// value forms none.
		Collections.sort(ttList);

		Long st = null;

		for (Long end : ttList)
		{

			if (st == null)
			{
				st = end;
			}
			else
			{
				tloAgAll.getFragments().listIterator(tloAgAll.getFragments().size()).add(
						new SimJobAOAgFragment(st, end, fragmentTyp, tloAgAll));

				st = null;
			}
		} //-- Ende for (Long end : ttList)

		if (ttList.size() > 0)
		{
			//-- Zusaetzliches Fragment ueber den gesamten errechneten Zeitraum inkl. Taktkalender anlegen
			tloAgAll.getFragmentsWithoutTimetables().listIterator(tloAgAll.getFragmentsWithoutTimetables().size()).add(
				new SimJobAOAgFragment(ttList.get(0), ttList.get(ttList.size()-1), fragmentTyp, tloAgAll));
		}

		// Returns the time not yet placed once the first edge is passed; createTlosBackward hands
		// it to the next split.
		return workingTime;
	} //-- Ende getTlosBackward


	/**
	 * Stellt sicher, dass aneinander grenzende Auftraege im korrekten zeitlichen Nacheinander positioniert werden
	 */
	private void postProcessOverlap()
	{
		// Groups consecutive "A"-marked operations of the order in getSortedAgs order and passes
		// each group, together with the next unmarked operation, to lastOverlapAg. A group at the
		// end of the order is paired with the order's last operation, which is itself the group's
		// last member. For example, A1 and A2 marked and A3 unmarked gives lastOverlapAg([A1, A2],
		// A3). This covers the whole order, not only this operation; without an order nothing
		// happens.
		List<AbSimAgDaten> ueA = new ArrayList<AbSimAgDaten>();

		if (ag.getAgAuftrag() != null)
		{

			AbSimAgDaten agLast = null;

			//-- Sortierte IDs durchlaufen
			for (Integer agId : ag.getAgAuftrag().getSortedAgs())
			{
				AbSimAgDaten _tAg = (AbSimAgDaten) ag.getAgAuftrag().getAgMap().get(agId);

				//-- Ueberlappungen prüfen
				if (_tAg.getUeKennz().equals("A"))
					ueA.listIterator(ueA.size()).add(_tAg);
				else
				{
					if (ueA.size() > 0)
						lastOverlapAg(ueA, _tAg);

					// The group is reset at every unmarked operation, so each group is handed over
					// exactly once.
					ueA.clear();
				}

				agLast = _tAg;
			}

			//-- Ueberlappungen pruefen
			if (ueA.size() > 0)
				lastOverlapAg(ueA, agLast);
		} //-- Ende if (ag.getAgAuftrag() != null)
	} //-- Ende postProcessOverlap

	/**
	 * Verschiebt das Ende des abschliessenden Arbeitsgangs hinter die ueberlappenden Arbeitsgaenge
	 * @param ueA ueberlappende Arbeitsgaenge
	 * @param _finishAg abschliessender Arbeitsgang
	 */
	private void lastOverlapAg(List<AbSimAgDaten> ueA,
										AbSimAgDaten _finishAg)
	{
		//-- Maximales Ende ohne TL bestimmen
		long maxGesamtEnde = 0;

		// The group is sorted with SimAgComparatorNumber(true) before the maximum is taken; the
		// maximum end without TL does not depend on that order.
		Collections.sort(ueA, new SimAgComparatorNumber(true));

		for (AbSimAgDaten _a : ueA)
		{
			if (maxGesamtEnde < _a.getGesamtEndeOhneTL())
			{
				maxGesamtEnde = _a.getGesamtEndeOhneTL();
			}
		} //-- Ende for (AbSimAgDaten _a : ueA)

		if (SimBasic.getActualDataset("V").isSimulation())
		{
			// Stretching applies only when the closing operation's end without TL is positive and
			// earlier than the group's maximum. Example: end without TL 1000, overall end 1200 and
			// group maximum 1500 append an OVERLAP fragment (1000,1500) and a TL fragment
			// (1500,1700). The two ends then become 1500 and 1700.
			if (_finishAg.getGesamtEndeOhneTL() > 0L &&
			    _finishAg.getGesamtEndeOhneTL() < maxGesamtEnde)
			{
				// differenceTL is the TL length beyond the end without TL. It is kept so that the
				// TL part moves along with the stretched end.
				long differenceTL = _finishAg.getGesamtEnde() - _finishAg.getGesamtEndeOhneTL();

				//-- GUI-Objekt des abschliessenden Arbeitsgangs --//
				SimAgDaten d = SimAgDaten.getCache().get(_finishAg.getId());

				// The closing operation's GUI object comes from the static cache. When none is
				// registered, its business object keeps its old ends.
				if (d != null)
				{
					//-- Fragments des jetzt korrigierten Fragments
					d.getTloAgAll().getFragments().listIterator(d.getTloAgAll().getFragments().size()).add(
						new SimJobAOAgFragment(_finishAg.getGesamtEndeOhneTL(), maxGesamtEnde,
														  FragmentTyp.OVERLAP, tloAgAll));

					//-- gesplittetes Fragment fuer die AG-Darstellung ergaenzend anhaengen
					d.getTloAgAll().getFragmentsWithoutTimetables().listIterator(d.getTloAgAll().getFragmentsWithoutTimetables().size()).add(
						new SimJobAOAgFragment(_finishAg.getGesamtEndeOhneTL(), maxGesamtEnde,
														  FragmentTyp.OVERLAP, tloAgAll));

					_finishAg.setGesamtEndeOhneTL(maxGesamtEnde);

					if (differenceTL > 0L)
					{
						//-- Fragment fuer das angehaengte Transportlos anlegen

						d.getTloAgAll().getFragments().listIterator(d.getTloAgAll().getFragments().size()).add(
							new SimJobAOAgFragment(_finishAg.getGesamtEndeOhneTL(), _finishAg.getGesamtEndeOhneTL() + differenceTL,
															  FragmentTyp.TL, tloAgAll));

						//-- gesplittetes Fragment fuer die AG-Darstellung ergaenzend anhaengen
						d.getTloAgAll().getFragmentsWithoutTimetables().listIterator(d.getTloAgAll().getFragmentsWithoutTimetables().size()).add(
							new SimJobAOAgFragment(_finishAg.getGesamtEndeOhneTL(), _finishAg.getGesamtEndeOhneTL() + differenceTL,
															  FragmentTyp.TL, tloAgAll));
					} //-- Ende if (differenceTL > 0L)

					_finishAg.setGesamtEnde(_finishAg.getGesamtEndeOhneTL() + differenceTL);

					// The closing operation's timeline span is widened to its new overall end.
					d.getTloAgAll().setTimeSpan(new TimeSpan(_finishAg.getGesamtStart(),
																		 _finishAg.getGesamtEnde()));
				} //-- Ende if (d != null)
			} //-- Ende if (_finishAg.getGesamtEndeOhneTL() > 0L && ...
		} //-- Ende if (SimBasic.getActualDataset("V").isSimulation())
	} //-- Ende lastOverlapAg


	/**
	 * Fuehrt zwei Zeitstempellisten zusammen, ueberlappende Sperrintervalle werden verschmolzen
	 * @param offs erste Zeitstempelliste
	 * @param ons zweite Zeitstempelliste
	 * @return zusammengefuehrte Zeitstempelliste
	 */
	public synchronized List<SimTimestamp> mergeSimTimestampList(
		List<SimTimestamp> offs,
		List<SimTimestamp> ons)
	{

		// Builds the union of two schedules' intervals. Both lists become (off, on) pairs, sorted
		// by SimOffTimeIntervallComparator, and a pair whose off time is not after the current on
		// time is merged into it. For example, lists 100:0, 200:1 and 150:0, 250:1 become 100:0,
		// 250:1. If either list is empty, the other is copied unchanged.
		List<SimTimestamp> tspList_ = new ArrayList<SimTimestamp>();

		if (offs.size() > 0)
		{
			if (ons.size() > 0)
			{
				List<SimOffTimeIntervall> offTimeIntervall_T =
					createOffTimeIntervalls(offs);

				//-- Intervalle der zweiten Liste hinzufuegen
				offTimeIntervall_T.addAll(createOffTimeIntervalls(ons));

				//-- Intervalle sortieren
				Collections.sort(offTimeIntervall_T, new SimOffTimeIntervallComparator());

				List<SimOffTimeIntervall> offTimeIntervall = new ArrayList<SimOffTimeIntervall>();

				//-- Ueberlappende Intervalle verschmelzen --//
				for (int k = 0; k < offTimeIntervall_T.size(); ++k)
				{
					SimTimestamp offT = offTimeIntervall_T.get(k).off;
					SimTimestamp onT = offTimeIntervall_T.get(k).on;

					// Absorbs every following interval that starts at or before the current end,
					// extending the end when it reaches further. Touching intervals such as
					// (100,200) and (200,300) merge into (100,300).
					while (k < offTimeIntervall_T.size() - 1 &&
							 offTimeIntervall_T.get(k + 1).off.getTimestamp() <= onT.getTimestamp())
					{
						if (offTimeIntervall_T.get(k + 1).on.getTimestamp() > onT.getTimestamp())
							onT = offTimeIntervall_T.get(k + 1).on;

						++k;
					}

					// Each merged interval is stored once. k already points at the last absorbed
					// interval, so the loop's increment continues after it.
					offTimeIntervall.listIterator(offTimeIntervall.size()).add(new SimOffTimeIntervall(offT, onT));
				}

				//-- Mischen auf timestamps mit off und on
				for (SimOffTimeIntervall t_ : offTimeIntervall)
				{
					// The result holds only interval edges, alternating off and on. Entries
					// outside any pair, such as a leading value-1 entry, are not kept.
					tspList_.listIterator(tspList_.size()).add(t_.off);
					tspList_.listIterator(tspList_.size()).add(t_.on);
				} //-- Ende for (SimOffTimeIntervall t_ : offTimeIntervall)
			}
			else
			{
				//-- Zweite Liste leer -> erste Liste uebernehmen
				tspList_.addAll(offs);
			} //-- Ende else
		}
		else
		{
			//-- Erste Liste leer -> zweite Liste uebernehmen
			tspList_.addAll(ons);
		} //-- Ende else

		return tspList_;
	} //-- Ende mergeSimTimestampList


	/**
	 * Erstellt Liste der SimOffTimeIntervalls
	 */
	private List<SimOffTimeIntervall> createOffTimeIntervalls(List<SimTimestamp> benutztList)
	{
		// Pairs consecutive timestamps into (off, on) intervals after sorting. The list is sorted
		// in place, which also reorders the caller's list, for example a resource's schedule list.
		// get(0) is read without a size check, so the list must not be empty;
		// mergeSimTimestampList only passes non-empty lists.
		List<SimOffTimeIntervall> offTimeIntervall = new ArrayList<SimOffTimeIntervall>();

		//-- Sortieren nach Zeit
		Collections.sort(benutztList, new SimTimestampComparator(false, true, true));

		// A leading entry with value 1 is skipped so that pairing starts at an off edge; for
		// example, 0:1, 100:0, 200:1 gives (100,200). A trailing unpaired entry is dropped.
		if (benutztList.get(0).getOnOff() == 1)
		{
			//-- Erster Eintrag ist ein on-Wert: ab dem zweiten Eintrag paarweise sammeln
			for (int k = 1; k + 1 < benutztList.size(); k += 2)
			{
				offTimeIntervall.listIterator(offTimeIntervall.size()).add(
																			new SimOffTimeIntervall(
																				benutztList.get(k),
																				benutztList.get(k+1)));
			}
		} //-- Ende if (benutztList.get(0).getOnOff() == 1)
		else
		{
			//-- Von Anfang an jeweils paarweise sammeln
			for (int k = 0; k + 1 < benutztList.size(); k += 2)
			{
				offTimeIntervall.listIterator(offTimeIntervall.size()).add(
																			new SimOffTimeIntervall(
																				benutztList.get(k),
																				benutztList.get(k+1)));
			}
		} //-- Ende if (benutztList.get(0).getOnOff() == 1) else

		return offTimeIntervall;
	} //-- Ende createOffTimeIntervalls


	/**
	 * Meldet den Arbeitsgang als geaendertes Objekt.
	 * @param spaetesterStartUebertragen Angabe, ob der spaeteste Start
	 * mit uebertragen werden soll
	 */
	public void updateAg(boolean spaetesterStartUebertragen)
	{
		// Reports the operation as modified with command AG_START and passes the flag on as the
		// third argument.
		SimViewerClose.addModifiedObject(
			ag,
			DatasourceConnector_Commands.Commands.AG_START,
			spaetesterStartUebertragen);
	} //-- Ende updateAg


	/**
	 * Returns the live static map, not a copy, so changes made through it affect every lookup.
	 */
	public static Map<String, SimAgDaten> getCache() {
		return cache;
	}

	@Override
	public AbSimAgDaten getBO() {
		return ag;
	}

	@Override
	public void setBO(ISimBusinessObject BO) {

		// Any ISimBusinessObject is cast to AbSimAgDaten, so passing another type throws
		// ClassCastException. The operation is then registered against this GUI object in the
		// mapping of dataset "V".
		this.ag = (AbSimAgDaten) BO;

		SimBasic.getMappingObjects("V").put(this.ag, this);
	}

	@Override
	public List<ITimelineObject> getCustomerTLOs()
	{
		// Returns a new empty list on every call; this object contributes no customer timeline
		// objects.
		return new ArrayList<ITimelineObject>();
	} //-- Ende getCustomerTLOs


	/**
	 * True when the operation has a resource node type other than NONE, more than one alternative,
	 * or a single alternative flagged isMultiple.
	 */
	public boolean alt_existingOfAg() {
		boolean tester = false;

		//-- Ressourcenknoten vorhanden?
		if(!ag.getResknType().equals(AbSimAgDaten.ResknType.NONE))
			tester=true;

		if(ag.getAlternativen().size()>1)
		{
			//-- mehr als eine Alternative vorhanden
			tester=true;
		}
		else if(ag.getAlternativen().size()==1)
		{
			//-- Mehrfach vorhandene Objekte innerhalb der Alternative?
			Iterator<Integer> iter = ag.getAlternativen().keySet().iterator();
			// With exactly one alternative, the first key of the map leads to it.
			AbSimAlternativenDaten alternative =
				(AbSimAlternativenDaten) ag.getAlternativen().get(iter.next());

			if(alternative.isMultiple())
			{
				tester=true;
			}
		} //-- Ende else if(ag.getAlternativen().size()==1)

		return tester;
	} //-- Ende alt_existingOfAg


	/**
	 * The same test as alt_existingOfAg without the resource node type, so only the alternatives
	 * decide.
	 */
	public boolean alt_existingTrueOfAg() {
		boolean tester = false;

		if(ag.getAlternativen().size()>1)
		{
			//-- mehr als eine Alternative vorhanden
			tester=true;
		}
		else if(ag.getAlternativen().size()==1)
		{

			//-- Mehrfach vorhandene Objekte innerhalb der Alternative?
			Iterator<Integer> iter = ag.getAlternativen().keySet().iterator();
			AbSimAlternativenDaten alternative =
				(AbSimAlternativenDaten) ag.getAlternativen().get(iter.next());

			if(alternative.isMultiple())
			{
				tester=true;
			}
		} //-- Ende else if(ag.getAlternativen().size()==1)
		return tester;
	} //-- Ende alt_existingTrueOfAg


	/**
	 * @return die (letzte) fixierte Alternative oder null
	 */
	public AbSimAlternativenDaten alt_getFixedAlternativeAg() {
		// Checks every alternative and keeps the last fixed one in key iteration order; returns
		// null when none is fixed.
		AbSimAlternativenDaten tester = null;
		for(Integer alternativeId: ag.getAlternativen().keySet())
		{
			AbSimAlternativenDaten alternative = (AbSimAlternativenDaten) ag.getAlternativen().get(alternativeId);

			if(alternative.isFixedAlternative())
			{
				tester=alternative;
			}
		}
		return tester;
	} //-- Ende alt_getFixedAlternativeAg


	/**
	 * @return true, wenn in einer Alternative eine fixierte Ressource existiert
	 */
	public boolean alt_existFixedResourcesAg() {
		// True when any resource entry of any object of any alternative is fixed. The loops run to
		// the end even after a hit.
		boolean tester = false;
		for(Integer alternativeId: ag.getAlternativen().keySet())
		{
			AbSimAlternativenDaten alternative = (AbSimAlternativenDaten) ag.getAlternativen().get(alternativeId);

			for(Object entry: alternative.getObjList())
			{
				AbSimAlternativenObject obj = (AbSimAlternativenObject) entry;

				for(AbSimAlternativenRessObject res:obj.getRessList())
				{
					if(res.isFixed())
					{
						tester = true;
					}
				}
			}
		} //-- Ende for(Integer alternativeId: ag.getAlternativen().keySet())
		return tester;
	} //-- Ende alt_existFixedResourcesAg


	/**
	 * Test, ob fuer einen Auftrag bereits ein Bestellvorschlag angelegt wurde
	 * @return true, wenn schon ein Bestellvorschlag existiert
	 */
	public boolean agHasBestellvorschlag()
	{
		// Scans the keys of getBeschaffungen and stops at the first BESTELLVORSCHLAG; an empty map
		// gives false.
		boolean hatBestellvorschlag = false;

		if (ag.getBeschaffungen().keySet().size() > 0)
		{
			// -- Pruefen auf einen Bestellvorschlag
			Iterator<AbSimBeschaffDaten> beschaffungIter2 =
				ag.getBeschaffungen().keySet().iterator();

			while (beschaffungIter2.hasNext())
			{
				AbSimBeschaffDaten tBeschaffung = beschaffungIter2.next();

				if (tBeschaffung.getTyp()
					 .equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLVORSCHLAG))
				{
					hatBestellvorschlag = true;
					break;
				}
			} // -- Ende while (beschaffungIter2.hasNext())
		}

		return hatBestellvorschlag;
	} //-- Ende agHasBestellvorschlag


	/**
	 * Test, ob fuer einen Auftrag bereits eine Bestellung angelegt wurde
	 * @return true, wenn schon eine Bestellung existiert
	 */
	public boolean agHasBestellung()
	{
		// The same scan for type BESTELLUNG.
		boolean hatBestellung = false;

		if (ag.getBeschaffungen().keySet().size() > 0)
		{
			// -- Pruefen auf eine Bestellung
			Iterator<AbSimBeschaffDaten> beschaffungIter2 =
				ag.getBeschaffungen().keySet().iterator();

			while (beschaffungIter2.hasNext())
			{
				AbSimBeschaffDaten tBeschaffung = beschaffungIter2.next();

				if (tBeschaffung.getTyp()
					 .equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLUNG))
				{
					hatBestellung = true;
					break;
				}
			} // -- Ende while (beschaffungIter2.hasNext())
		}

		return hatBestellung;
	} //-- Ende agHasBestellung


	/**
	 * Test, ob fuer einen Auftrag bereits eine Lagerentnahme angelegt wurde
	 * @return true, wenn schon eine Lagerentnahme existiert
	 */
	public boolean agHasLagerentnahme()
	{
		// The same scan for type LAGERENTNAHME, whatever its disposition.
		boolean hatLagerentnahme = false;

		if (ag.getBeschaffungen().keySet().size() > 0)
		{
			// -- Pruefen auf eine Lagerentnahme
			Iterator<AbSimBeschaffDaten> beschaffungIter2 =
				ag.getBeschaffungen().keySet().iterator();

			while (beschaffungIter2.hasNext())
			{
				AbSimBeschaffDaten tBeschaffung = beschaffungIter2.next();

				if (tBeschaffung.getTyp()
					 .equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME))
				{
					hatLagerentnahme = true;
					break;
				}
			} // -- Ende while (beschaffungIter2.hasNext())
		}

		return hatLagerentnahme;
	} //-- Ende agHasLagerentnahme


	/**
	 * Test, ob fuer einen Auftrag bereits eine Lagerentnahme
	 * mit mindestbestandsbezogener Disposition angelegt wurde
	 * @return true, wenn schon eine solche Lagerentnahme existiert
	 */
	public boolean agHasLagerentnahmeMindestbestand()
	{
		// True for the first LAGERENTNAHME whose disposition is MINDESTBESTANDSBEZOGEN or its
		// manual variant; a null disposition does not count.
		boolean hatLagerentnahmeMindestbestand = false;

		if (ag.getBeschaffungen().keySet().size() > 0)
		{
			// -- Pruefen auf eine Lagerentnahme
			Iterator<AbSimBeschaffDaten> beschaffungIter2 =
				ag.getBeschaffungen().keySet().iterator();

			while (beschaffungIter2.hasNext())
			{
				AbSimBeschaffDaten tBeschaffung = beschaffungIter2.next();

				if (tBeschaffung.getTyp()
					.equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME))
				{
					//-- Lagerentnahme gefunden
					//-- Prüfe ob es eine Lagerentnahme für Mindestbestand ist

					if (tBeschaffung.getDispoa() != null &&
						(tBeschaffung.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN) ||
						 tBeschaffung.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN_MANUELL)))
					{
						hatLagerentnahmeMindestbestand = true;
						break;
					}
				}
			} // -- Ende while (beschaffungIter2.hasNext())
		}

		return hatLagerentnahmeMindestbestand;
	} //-- Ende agHasLagerentnahmeMindestbestand

    /**
     * Prüft ob an dem AG eine Lagerentnahme mit der Vorschrift "bis Restmenge" hängt.
     *
     * @return
     */
    public boolean agHasLagerentnahmeRestmenge() {

        // The same test for RESTMENGENBEZOGEN or its manual variant.
        boolean agHasLagerentnahmeRestmenge = false;

        if (ag.getBeschaffungen().keySet().size() > 0) {

            for (AbSimBeschaffDaten beschafObj : ag.getBeschaffungen().keySet()) {
                if (beschafObj.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
                    if (beschafObj.getDispoa() != null) {
                        if (beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN)
                                || beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN_MANUELL)) {
                            agHasLagerentnahmeRestmenge = true;
                            break;
                        }
                    }
                }
            }
        }

        return agHasLagerentnahmeRestmenge;
    }

    /**
     * Prüft ob an dem AG eine Lagerentnahme mit der Vorschrift "bis Lager leer" hängt.
     *
     * @return
     */
    public boolean agHasLagerentnahmeLeer() {
        // The same test for LEER or its manual variant.
        boolean agHasLagerentnahmeRestmenge = false;

        if (ag.getBeschaffungen().keySet().size() > 0) {
            for (AbSimBeschaffDaten beschafObj : ag.getBeschaffungen().keySet()) {
                if (beschafObj.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
                    if (beschafObj.getDispoa() != null) {
                        if (beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.LEER)
                                || beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.LEER_MANUELL)) {
                            agHasLagerentnahmeRestmenge = true;
                            break;
                        }
                    }
                }
            }
        }

        return agHasLagerentnahmeRestmenge;
    }

    /**
     * Prüft ob an dem AG eine Lagerentnahme mit einer anderen als den Vorschriften "Mindestbestand", "bis Restmenge"
     * oder "bis Lager leer" (oder ohne Vorschrift) hängt.
     *
     * @return
     */
    public boolean agHasLagerentnahmeOther() {
        // True for a LAGERENTNAHME whose disposition is null or none of the six kinds tested by
        // the three methods above. Together with them, this places every LAGERENTNAHME in one
        // group.
        boolean agHasLagerentnahmeRestmenge = false;

        if (ag.getBeschaffungen().keySet().size() > 0) {
            for (AbSimBeschaffDaten beschafObj : ag.getBeschaffungen().keySet()) {
                if (beschafObj.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
                    if (beschafObj.getDispoa() != null
                            && (beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN)
                            || beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN_MANUELL)
                            || beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN)
                            || beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN_MANUELL)
                            || beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.LEER)
                            || beschafObj.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.LEER_MANUELL))) {
                        continue;
                    }
                    agHasLagerentnahmeRestmenge = true;
                    break;
                }
            }
        }

        return agHasLagerentnahmeRestmenge;
    }

    /**
     * Entfernt eine manuelle Startzeit von dem AG.
     */
    public void deleteMovement() {

        // Darf nur gelöscht werden, wenn keine fixe Startzeit vorhanden ist.
        if (ag.getFixStart() == 0) {
            
            // Only without a fixed start: the manual start is cleared and the timeline is rebuilt
            // from the derived start through the cache entry for this operation's id. The change
            // is then reported with the third argument true. With a fixed start, a dialog shows
            // that time and nothing changes.
            ag.setManStart(0);
            cache.get(ag.getId()).createTlos(0, false);
            // Update-Statement direkt auf Basis von nur diesem Arbeitsgang mit hochgesetztem Forceschreibenflag, damit geschrieben wird, wenn das Objekt nicht verändert ist
            SimViewerClose.addModifiedObject(ag, DatasourceConnector_Commands.Commands.AG_START, true);

        } else {
            String aktionMeldung = AppSettings.getSetting("V_ACTION_FIXED_TIME") + ": " + SimDate.getDateAsStringLong(ag.getFixStart());
            JOptionPane.showMessageDialog(SimV.getFrame().getFrame(), aktionMeldung, AppSettings.getSetting("V_ACTION_MOVE_TIME_OUT"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Entfernt die fixe Startzeit an einem AG.
     */
    public void deleteFixTime() {

        // Clears the fixed start and reports AG_FIXSTART with the third argument true. The
        // timeline is not rebuilt here.
        ag.setFixStart(0);
        // Update-Statement direkt auf Basis von nur diesem Arbeitsgang mit hochgesetztem Forceschreibenflag, damit geschrieben wird, wenn das Objekt nicht verändert ist
        SimViewerClose.addModifiedObject(ag, DatasourceConnector_Commands.Commands.AG_FIXSTART, true);
    }

    /**
     * Es wird die fixe Startzeit an einem AG gesetzt. Mögliche manuelle Startzeiten werden mit übernommen.
     * @return
     */
    public boolean setFixTime() {
        
        //nur wenn keine alternative vorhanden ist oder die alternative abgeschlossen ist wird
        //die fixe Zeit gespeichert
        boolean fehlerfrei = true;
        // When alternatives exist, fixing needs a fixed alternative whose SimAlternativenDaten
        // reports alt_isCompleted(). Otherwise false is returned and nothing is stored.
        if (alt_existingTrueOfAg()) {
            AbSimAlternativenDaten foundedAlternative = alt_getFixedAlternativeAg();
            if (foundedAlternative != null) {
                if (((SimAlternativenDaten) SimAlternativenDaten.getCache().get(foundedAlternative.getId())).alt_isCompleted()) {                    
                } else {
                    fehlerfrei = false;
                }
            } else {
                fehlerfrei = false;
            }
        }

        if (fehlerfrei) {
            // The manual start is preferred; otherwise the overall start from the last timeline
            // run is used.
            if (ag.getManStart() > 0) {
                ag.setFixStart(ag.getManStart());
            } else {
                ag.setFixStart(ag.getGesamtStart());
            }
            // Update-Statement direkt auf Basis von nur diesem Arbeitsgang mit hochgesetztem Forceschreibenflag, damit geschrieben wird, wenn das Objekt nicht verändert ist
            SimViewerClose.addModifiedObject(ag, DatasourceConnector_Commands.Commands.AG_FIXSTART, true);
        }
        return fehlerfrei;
    }

    /**
     * Entfernt die Gruppenzuordnung an einem AG.
     */
    public void deleteGruppe() {
        // An empty group removes the assignment; the change is reported as GRUPPE with the third
        // argument true.
        ag.setGruppe("");
        SimViewerClose.addModifiedObject(ag, DatasourceConnector_Commands.Commands.GRUPPE, true);
    }

    /**
     * Setzt die Gruppe für einen Arbeitsgang.
     *
     * @param gruppe
     */
    public void setGruppe(String gruppe) {
        // Stores the given group and reports GRUPPE in the same way as deleteGruppe.
        ag.setGruppe(gruppe);
        SimViewerClose.addModifiedObject(ag, DatasourceConnector_Commands.Commands.GRUPPE, true);
    }

    /**
     * Löscht eine fixe Alternative bei einem Arbeitsgang.
     */
    public void alt_deleteFixedAlternativeAg() {

        // Only without a fixed start: every alternative loses its fixed flag and ALTERNATIVE is
        // reported. Otherwise a dialog shows the fixed time and the flags stay.
        if (ag.getFixStart() == 0) {

            Iterator<Integer> keyAlt = ag.getAlternativen().keySet().iterator();
            AbSimAlternativenDaten altDaten;

            while (keyAlt.hasNext()) {
                altDaten = ag.getAlternativen().get(keyAlt.next());
                if (altDaten.isFixedAlternative()) {
                    altDaten.setFixedAlternative(false);
                }
            }
            SimViewerClose.addModifiedObject(ag, DatasourceConnector_Commands.Commands.ALTERNATIVE, true);

        } else {
            String aktionMeldung = AppSettings.getSetting("V_ACTION_FIXED_TIME") + ": " + SimDate.getDateAsStringLong(ag.getFixStart());
            JOptionPane.showMessageDialog(SimV.getFrame().getFrame(), aktionMeldung, AppSettings.getSetting("V_ACTION_FIX_ALTERNATIVE_OUT"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Löscht ALLE Fixierten Ressourcen in allen Alternativen
     */
    public void alt_deleteFixedRessourcesAg() {

        // Only without a fixed start: each alternative's SimAlternativenDaten clears its fixed
        // resources. Otherwise a dialog is shown.
        if (ag.getFixStart() == 0) {
            AbSimAlternativenDaten altDaten;

            for (Integer keyAlt : ag.getAlternativen().keySet()) {
                altDaten = ag.getAlternativen().get(keyAlt);
                ((SimAlternativenDaten) SimAlternativenDaten.getCache().get(altDaten.getId())).alt_deleteFixedRessources();
            }

            SimViewerClose.addModifiedObject(ag, DatasourceConnector_Commands.Commands.ALTERNATIVE, true);

        } else {
            String aktionMeldung = AppSettings.getSetting("V_ACTION_FIXED_TIME") + ": " + SimDate.getDateAsStringLong(ag.getFixStart());
            JOptionPane.showMessageDialog(SimV.getFrame().getFrame(), aktionMeldung, AppSettings.getSetting("V_ACTION_FIX_RESOURCE_OUT"), JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Prüft ob der AG über Ressourcen verschoben werden kann
     *
     * @return
     */
    public boolean alt_isMovableAgOverResources() {

        // The operation is movable when there are at least two alternatives, or when any object of
        // an alternative is flagged isMutiple.
        boolean agIsChangeable = false;

        //wenn min 2 Alternativen gibt es ist der AG verschiebar
        if (ag.getAlternativen().size() > 1) {
            agIsChangeable = true;

        } else {
            AbSimAlternativenObject altObj;

            Iterator<Integer> keyAlt = ag.getAlternativen().keySet().iterator();
            AbSimAlternativenDaten altDaten;

            while (keyAlt.hasNext()) {
                altDaten = ag.getAlternativen().get(keyAlt.next());

                Iterator<AbSimAlternativenObject> itrObj = altDaten.getObjList().listIterator();

                while (itrObj.hasNext()) {
                    altObj = itrObj.next();

                    if (altObj.isMutiple()) {
                        agIsChangeable = true;
                    }
                }
            }
        }
        return agIsChangeable;
    }

    /**
     * Liefert eine Liste mit Ressourcen zurück auf die der Ag verschoben werden kann.
     *
     * @return
     */
    public Map<Integer, List<AbSimRSDaten>> alt_getTargetResourcesAgOfMovement() {

        // Resets the drag information, then maps each alternative rank to the resources of all its
        // objects. The map is returned, and the text and list fields are filled from it.
        altTargetResources = "";
        altTargetRessourceList.clear();

        Map<Integer, List<AbSimRSDaten>> verwendeteRessMap = new HashMap<>();

        AbSimAlternativenObject altObj;

        Iterator<Integer> keyAlt = ag.getAlternativen().keySet().iterator();
        AbSimAlternativenDaten altDaten;

        while (keyAlt.hasNext()) {
            Integer rang = keyAlt.next();

            altDaten = ag.getAlternativen().get(rang);

            List<AbSimRSDaten> ressList = new ArrayList<>();
            verwendeteRessMap.put(rang, ressList);

            Iterator<AbSimAlternativenObject> itrObj = altDaten.getObjList().listIterator();

            while (itrObj.hasNext()) {
                altObj = itrObj.next();

                Iterator<AbSimAlternativenRessObject> itrRess = altObj.getRessList().listIterator();
                AbSimAlternativenRessObject ressAltObj;

                while (itrRess.hasNext()) {
                    ressAltObj = itrRess.next();
                    // listIterator() points at position 0, so each add inserts at the front and
                    // every list ends in reverse order. For example, objects holding R1 then R2
                    // give [R2, R1].
                    ressList.listIterator().add(ressAltObj.getRess());
                }
            }
        }

        // Writes rank, tab and name for each resource in the map's key order, and a newline after
        // each rank.
        for (Integer key : verwendeteRessMap.keySet()) {
            for (AbSimRSDaten ress : verwendeteRessMap.get(key)) {
                altTargetResources += key + "\t" + ress.getBezeichnung();
                altTargetRessourceList.add(ress);
            }
            altTargetResources += "\n";
        }

        return verwendeteRessMap;
    }

    /**
     * Prüft ob die Zieltabelle verschiebar ist oder nicht.
     *
     * @param currRess (Querrysich)
     * @param targetRess (Ziel des Drops)
     * @return
     */
    public boolean alt_updateAfterMovementAgOverResources(AbSimRSDaten currRess, AbSimRSDaten targetRess) {

        // Moves the operation to the alternative that contains currRess, which must occur exactly
        // once across all alternatives. If it is missing, the row is refreshed and false is
        // returned. If it occurs more than once, or if any multiple-occupancy object in that
        // alternative needs more than one resource or lacks currRess, SimAlternateActionWindow
        // opens. Otherwise that alternative becomes the only fixed one and the resources are
        // reassigned.
        boolean updateDurchgeführt = true;

        if (currRess != null && targetRess != null) {

            AbSimAlternativenObject altObj;

            Iterator<Integer> keyAlt = ag.getAlternativen().keySet().iterator();
            AbSimAlternativenDaten altDaten;

            // rangFound -1 means not found yet; i set to 0 marks a case that needs the action
            // window.
            Integer rangFound = -1;
            Integer i=1;

            //Suche 1. Alternative die die Querrybeziehung enthält -> muss genau einmal vorhanden sein sonst gibs Fehler
            End:
            while (keyAlt.hasNext()) {
                Integer rang = keyAlt.next();

                altDaten = ag.getAlternativen().get(rang);

                Iterator<AbSimAlternativenObject> itrObj = altDaten.getObjList().listIterator();

                while (itrObj.hasNext()) {
                    altObj = itrObj.next();

                    Iterator<AbSimAlternativenRessObject> itrRess = altObj.getRessList().listIterator();
                    AbSimAlternativenRessObject ressAltObj;

                    while (itrRess.hasNext()) {
                        ressAltObj = itrRess.next();

                        if (ressAltObj.getRess().equals(currRess)) {
                            // A second hit, in another alternative or the same one, ends the
                            // search through the labelled break.
                            if (rangFound == -1) {
                                rangFound = rang;
                                
                            } else {
                                i=0;
                                break End;
                            }
                        }
                    }
                }
            }
            
            //es darf nur eine Alternative gefunden werden in der der objekt vorhanden ist
            if (rangFound == -1) {
                List refreshList = new ArrayList<>();
                refreshList.add(ag);
                SimTreeTable.refresh(refreshList, "ALTERNATIVE");
                updateDurchgeführt = false;
                
            } else {
                
                //Dann müssen die manuellen Einträge noch bei Mehrfach geprüft werden
                if (i != 0) {
                    // The fixed flags are set during this check, before the outcome for the
                    // remaining objects is known.
                    for (AbSimAlternativenObject altObjD : ag.getAlternativen().get(rangFound).getObjList()) {
                            
                        if (altObjD.isMutiple()) {
                            if (altObjD.getAnzahl() > 1) {
                                //problem wenn mehrfach zu besetzen
                                i=0;
                                break;
                            } else if (altObjD.getAnzahl() == 1) {
                                
                                boolean isRessFixed = false;
                                
                                for (AbSimAlternativenRessObject ressObjD : altObjD.getRessList()) {
                                    if (ressObjD.getRess().equals(currRess)) {
                                        isRessFixed = true;
                                    } else {
                                        continue;
                                    }
                                    
                                    //alle Ressourcen außer dieser besetzten auf nicht fixiert setzen
                                    for (AbSimAlternativenRessObject ressObjF : altObjD.getRessList()) {
                                        if (ressObjF.getRess().equals(currRess)) {
                                            continue;
                                        }
                                        ressObjF.setFixed(false);
                                    }
                                    ressObjD.setFixed(true);
                                    break;
                                }
                                
                                if (isRessFixed == false) {
                                    //problem beim fixieren weil Ressource nicht gefunden
                                    i=0;
                                    break;                                    
                                }                                
                                
                            }
                        }
                    }                    
                }                
                
                
                //wenn das Problem aufgetreten ist ein Fenster zum nachregeln öffnen                
                if (i == 0) {                    
                    new SimAlternateActionWindow(this);
                    
                } else {
                    //wenn test erfolgreich war die gefundene Alternative fixiert setzen
                    alt_deleteFixedAlternativeAg();
                    // alt_deleteFixedAlternativeAg clears all fixed flags, but only when there is
                    // no fixed start. The found alternative is then fixed, and its resources are
                    // assigned with currRess preferred.
                    AbSimAlternativenDaten updateAltDaten = ag.getAlternativen().get(rangFound);
                    updateAltDaten.setFixedAlternative(true);                    
                    //und updaten der Ressourcen                    
                    updateAlternativenOfAg(updateAltDaten, currRess);
                    SimViewerClose.addModifiedObject(getBO(), DatasourceConnector_Commands.Commands.ALTERNATIVE, true);
                }                
            }
            
        } else {
            // A null resource on either side only refreshes the row and reports ALTERNATIVE; true
            // is returned.
            List refreshList = new ArrayList<>();
            refreshList.add(ag);
            SimTreeTable.refresh(refreshList, "ALTERNATIVE");
            SimViewerClose.addModifiedObject(getBO(), DatasourceConnector_Commands.Commands.ALTERNATIVE, true);
        }

        return updateDurchgeführt;
    }
    
    /**
     * Aktualisiert die Ressourcen eines Arbeitsganges. Es wird die Anzahl der bereits gesetzten Ressourcen als Basis hergenommen.
     * Das split-Objekt ist vorhanden und Ressourcen Objekte sind entsprechend vorhanden. Dieses nun einfach entsprechend ergänzen.
     * Ist eine Splitressource dabei, gilt das split-Objekt
     */
    public void updateAlternativen() {
        // Reassigns resources from the fixed alternative. When none is fixed and the dataset is a
        // simulation, the simulated alternative is used instead.
        updateAlternativenOfAg(alt_getFixedAlternativeAg(), null);
    }
    
    /**
     * Rebuilds the split map and the resources' operation maps from an alternative. Previous
     * counts are read from every cached resource that holds this operation and removed there. The
     * new assignment goes into one new split shared by all resources, and each resource gets the
     * operation back with its count. Setup and open time come from the alternative; if they
     * differ, the timeline is rebuilt.
     */
    private void updateAlternativenOfAg(AbSimAlternativenDaten permutAltTemp, AbSimRSDaten currRess) {

        //Menge der alten Ressourcen, ermittelt aus der bisherigen Zuordnung,
        //wenn eine Ressource bereits in der Alternative besetzt ist wird Map befüllt
        //mit Ressource zu Anzahl, um dasselbe Setup an Ressource zu bekommen
        Map<AbSimRSDaten, Integer> agRessList = new HashMap<>();

        //Liste aus dem AG-Objekt
        List<AbSimRSDaten> ressList = ag.getRessList();

        // anz remembers the count of the first previously assigned MGR resource. It is reused for
        // new MGR resources only when it is above 1.
        AbSimRSDaten ress;
        //Anzahl der ersten gefundenen MGR-Ressource, -1 wenn keine
        Integer anz = -1;
        //Menge der neuen Ressourcen
        List<AbSimRSDaten> simRessList = new ArrayList<AbSimRSDaten>();
        //Liste der zu aktualisierenden Objekte für den Refresh
        List updateList = new ArrayList<>();

        // The single new split is created before the map is cleared. It is numbered one past the
        // current split count and starts at the current overall start.
        AbSimAgDatenSplit agSplitObjNeu = new AbSimAgDatenSplit(ag, ag.getAgSplitMap().size() + 1, ag.getGesamtStart(), 0);
        
        //Ruest und offene Zeit der gewählten Alternative
        int earliestperm_ruest = ag.getRuest();
        int earliestperm_bearb = ag.getOffeneZeit();
        
        if (permutAltTemp != null) {
            earliestperm_ruest = permutAltTemp.getRuest();
            earliestperm_bearb = permutAltTemp.getBearb();            
            
            // Scans every cached resource, so the cost grows with the total number of resources,
            // not only those of this operation.
            Iterator<String> keyIterator = (Iterator<String>) AbSimRSDaten.getCache().keySet().iterator();
            while (keyIterator.hasNext()) {
                //bisherige Zuordnungen merken und von den Ressourcen entfernen
                ress = (AbSimRSDaten) AbSimRSDaten.getCache().get(keyIterator.next());
                if (ress.getAgMap().get(ag) != null) {

                    agRessList.put(ress, ress.getAgMap().get(ag));
                    if(ress.getArt().equals("MGR") && anz == -1){
                        anz = ress.getAgMap().get(ag);
                    }
                    ress.getAgMap().remove(ag);
                    updateList.add(ress);
                }
            }
            
            //neu gemerkte Ressourcenbelegung löschen
            ag.getAgSplitMap().clear();
            
            //für jedes Objekt der gewählten Alternative dann die Ressourcen
            AbSimAlternativenObject altObj = null;
            Iterator<AbSimAlternativenObject> itrO = permutAltTemp.getObjList().listIterator();
            while (itrO.hasNext()) {
                altObj = itrO.next();

                Iterator<AbSimAlternativenRessObject> itrA = altObj.getRessList().listIterator();
                while (itrA.hasNext()) {
                    AbSimAlternativenRessObject ressObj = itrA.next();

                    // Multiple-occupancy objects take only fixed resources or currRess; other
                    // objects take all their resources. A resource's count is its previous count
                    // if any, else anz for MGR resources when anz > 1, else 1. For example, a new
                    // MGR resource with anz 3 gets 3, and with anz 1 it gets 1.
                    if (altObj.isMutiple()) {
                        //bei Mehrfachbesetzung nur fixierte oder die aktuelle Ressource übernehmen
                        if (ressObj.isFixed() || (currRess != null && ressObj.getRess().equals(currRess))) {
                            
                            int anzahl = 1;
                            if (agRessList.get(ressObj.getRess()) != null) {
                                //bisherige Zuordnungen werden beibehalten
                                anzahl = agRessList.get(ressObj.getRess()).intValue();                                
                            } else if (ressObj.getRess().getArt().equals("MGR") == true && anz > 1) {                                
                                anzahl = anz;
                            }
                            
                            
                            // The first count recorded for a resource in the split stays. The
                            // split map's value is overwritten by each later resource.
                            if (!agSplitObjNeu.getParallelRessMap().containsKey(ressObj.getRess())) {
                                agSplitObjNeu.getParallelRessMap().put(ressObj.getRess(), anzahl);
                            }
                            ag.getAgSplitMap().put(agSplitObjNeu, anzahl);

                            //Zuordnung auch an die Ressourcen weitergeben
                            ressObj.getRess().getAgMap().put(ag, anzahl);
                        }

                    } else {
                        
                        int anzahl = 1;
                        if (agRessList.get(ressObj.getRess()) != null) {
                            //bisherige Zuordnungen werden beibehalten
                            anzahl = agRessList.get(ressObj.getRess()).intValue();
                            
                        } else if (ressObj.getRess().getArt().equals("MGR") == true && anz > 1) {                            
                            
                            anzahl = anz;
                        }                            
                        if (!agSplitObjNeu.getParallelRessMap().containsKey(ressObj.getRess())) {
                            agSplitObjNeu.getParallelRessMap().put(ressObj.getRess(), anzahl);
                        }

                        ag.getAgSplitMap().put(agSplitObjNeu, anzahl);

                        //Zuordnung auch an die Ressourcen weitergeben
                        ressObj.getRess().getAgMap().put(ag, anzahl);
                    }
                    updateList.add(ressObj.getRess());
                }

                // Wurde bei Mehrfachbesetzung noch keine Ressource zugeordnet, werden Ressourcen bis zur
                // geforderten Anzahl besetzt, bevorzugt aus der simulierten Alternative.
                if (altObj.isMutiple() && ag.getAgSplitMap().size() == 0) {
                    
                    // The split map is empty only if no earlier object assigned anything, since
                    // all resources share the one split. This object's resources that also appear
                    // in the simulated list, or in the operation's list when that is empty, are
                    // taken in object order up to getAnzahl, each with count 1.
                    if(permutAltTemp.isSimulatedAlternative()){
                        List<AbSimRSDaten> simRessList2 = permutAltTemp.getSimulatedRessList();
                        if (simRessList2.size() == 0) {
                            simRessList2 = ressList;
                        }

                        int nummer = 0;
                        int anzahl = altObj.getAnzahl();
                        for (AbSimAlternativenRessObject ressAltObj2 : altObj.getRessList()) {
                            if (simRessList2.contains(ressAltObj2.getRess())) {

                                int belegung = 1;

                                if (!agSplitObjNeu.getParallelRessMap().containsKey(ressAltObj2.getRess())) {
                                    agSplitObjNeu.getParallelRessMap().put(ressAltObj2.getRess(), belegung);
                                }
                                ag.getAgSplitMap().put(agSplitObjNeu, belegung);

                                //Zuordnung auch an die Ressourcen weitergeben
                                ressAltObj2.getRess().getAgMap().put(ag, belegung);


                                nummer++;
                                if (nummer == anzahl) {
                                    break;
                                }
                            }
                        }                        
                    }
                    
                    // If still nothing is assigned, the first getAnzahl resources of the object
                    // are taken in order; for example, getAnzahl 2 with R1, R2, R3 takes R1 and
                    // R2.
                    if (ag.getAgSplitMap().size() == 0) {
                        int nummer = 0;
                        int anzahl = altObj.getAnzahl();
                        for (AbSimAlternativenRessObject ressAltObj3 : altObj.getRessList()) {

                            int belegung = 1;

                            if (!agSplitObjNeu.getParallelRessMap().containsKey(ressAltObj3.getRess())) {
                                agSplitObjNeu.getParallelRessMap().put(ressAltObj3.getRess(), belegung);
                            }
                            ag.getAgSplitMap().put(agSplitObjNeu, belegung);

                            //Zuordnung auch an die Ressourcen weitergeben
                            ressAltObj3.getRess().getAgMap().put(ag, belegung);

                            nummer++;
                            if (nummer == anzahl) {
                                break;
                            }
                        }
                    }
                }
            }
            
        } else if (SimBasic.getActualDataset("V").isSimulation()) {
            
            // Without an alternative, a simulation dataset uses the resources and times of the
            // simulated alternative, the last one in key order if there are several, and falls
            // back to the operation's resource list. Outside simulation, the assignments stay as
            // they are.
            simRessList = new ArrayList<AbSimRSDaten>();

            Iterator<Integer> itrPer = ag.getAlternativen().keySet().iterator();
            while (itrPer.hasNext()) {
                Integer rang = itrPer.next();

                AbSimAlternativenDaten altTemp = ag.getAlternativen().get(rang);

                if (altTemp.isSimulatedAlternative()) {
                    // Ressourcen und Zeiten der simulierten Alternative nehmen
                    simRessList = altTemp.getSimulatedRessList();
                    earliestperm_ruest = altTemp.getRuest();
                    earliestperm_bearb = altTemp.getBearb();
                }
            }

            if(simRessList.size() == 0){
                simRessList = ressList;
            }


            Iterator<String> keyIterator = (Iterator<String>) AbSimRSDaten.getCache().keySet().iterator();
            while (keyIterator.hasNext()) {
                //bisherige Zuordnungen merken und von den Ressourcen entfernen
                ress = (AbSimRSDaten) AbSimRSDaten.getCache().get(keyIterator.next());
                if (ress.getAgMap().get(ag) != null) {

                    agRessList.put(ress, ress.getAgMap().get(ag));
                    if(ress.getArt().equals("MGR") && anz == -1){
                        anz = ress.getAgMap().get(ag);
                    }
                    ress.getAgMap().remove(ag);
                    updateList.add(ress);
                }
            }
            //neu gemerkte Ressourcenbelegung löschen
            ag.getAgSplitMap().clear();


            // Each resource of the chosen list is assigned with the same count rule as for
            // alternatives.
            for (AbSimRSDaten ressObj2 : simRessList) {

                int anzahl = 1;
                if (agRessList.get(ressObj2) != null) {
                    //bisherige Zuordnungen werden beibehalten
                    anzahl = agRessList.get(ressObj2).intValue();
                } else if (ressObj2.getArt().equals("MGR") == true && anz > 1) {
                    anzahl = anz;
                }
                if (!agSplitObjNeu.getParallelRessMap().containsKey(ressObj2)) {
                    agSplitObjNeu.getParallelRessMap().put(ressObj2, anzahl);
                }

                ag.getAgSplitMap().put(agSplitObjNeu, anzahl);

                //Zuordnung auch an die Ressourcen weitergeben
                ressObj2.getAgMap().put(ag, anzahl);
                updateList.add(ressObj2);
            }
        }

        //Werte müssen auch auf dem AG gesetzt sein
        if (ag.getRuest() != earliestperm_ruest || ag.getOffeneZeit() != earliestperm_bearb) {

            ag.setRuest(earliestperm_ruest);
            ag.setOffeneZeit(earliestperm_bearb);

            boolean releaseLock = false;
            if (ag.getManStart() == 0) {
                releaseLock = true;
            }

            createTlos(ag.getGesamtStart(), false);

            if (releaseLock) {
                ag.setManStart(0);
            }
        }

        updateList.add(ag);

        // Refreshes the operation and every resource it touched under the ALTERNATIVE topic.
        // Afterwards the open time with performance factor is recalculated for the license type.
        SimTreeTable.refresh(updateList, "ALTERNATIVE");

        ag.updateOffeneZeitLgrad(SimV.getLicenseType().name());

    }
    
    /**
     * Liefert die betreffenden Ressourcen als String zurück
     *
     * @return
     */
    public String dragInfoResourceChangeable() {
        // Returns the text from the latest alt_getTargetResourcesAgOfMovement call; it is empty
        // before any such call.
        return altTargetResources;
    }

    /**
     * Returns the live list from that call, not a copy.
     */
    public List<AbSimRSDaten> dragInfoRessourceList() {
        return altTargetRessourceList;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        selected = isSelected;
    }

    @Override
    public Map<String, ISimModulGuiObject> getGuiCache() {

        // Copies the static cache into a new map, so callers can change the map without touching
        // the cache; the GUI objects themselves are shared.
        Map<String, ISimModulGuiObject> map = new HashMap<>();

        for (String key : cache.keySet()) {
            map.put(key, cache.get(key));
        }

        return map;
    }
}
