/*
 * Wraps one release business object (SimOverviewReleaseBv) as a GUI object for the release
 * overview. It builds the tree-table cell values, the popup and short info text, a status icon and
 * the two timeline objects that the gantt nodes display. Each instance that is built with a
 * business object, or given one through setBO, registers itself in a static cache under the
 * object's id. The gantt node and the chart model look instances up in that cache by id. Instances
 * made with the no-argument constructor hold no business object until setBO is called, and most
 * methods dereference it.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimDuration;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBv;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

public class SimOverviewReleaseBvDaten implements ISimModulGuiObject {

	/** Cache für die BV-Daten */
	private static final Map<String, SimOverviewReleaseBvDaten> cache = new HashMap<String, SimOverviewReleaseBvDaten>(); 
	
	/**
	 * Business object that every getter and column reads; it is null until the one-argument
	 * constructor or setBO sets it.
	 */
	private SimOverviewReleaseBv bv = null;

	/**
	 * Only stored and returned through isSelected and setSelected.
	 */
	private boolean selected = false;

	/**
	 * Registers this wrapper in the static cache under bv.getId(); a second wrapper for the same
	 * id replaces the first one there.
	 */
	public SimOverviewReleaseBvDaten(SimOverviewReleaseBv bv) {
		super();
		this.bv = bv;
		cache.put(bv.getId(), this);
	}

	/**
	 * Leaves bv null, so setBO must run before any method that reads the business object.
	 */
	public SimOverviewReleaseBvDaten() {
		super();
	}

	@Override
	public String getShortComment(String symodulkey) {
	  
		// Kurzinformation
		String info = "";
		// Since info starts empty, the text always comes from getDefaultShortComment.
		if (info.equals(""))
			info = getDefaultShortComment(symodulkey);
		return info;
	}
	  
	/**
	 * Builds label/value pairs from getColumnValues in ascending column index order. It keeps only
	 * visible columns with a non-negative index and a non-empty abstract name, and drops any whose
	 * label setting or value is null.
	 */
	public SimPopupObject getPopupObject(String symodulkey) {
		
		SimPopupObject bvPopupObject = new SimPopupObject();
	    // Elemente sortieren
	    Map<Integer, SimColumnValue> sortedElements = new HashMap<>();
	    Map<String,SimColumnValue> popupelements = getColumnValues(symodulkey);
	    for (String columnkey:popupelements.keySet()) {
	    	SimColumnValue popupcolumn = (SimColumnValue)popupelements.get(columnkey);
	    	// A column with a negative index, a hidden column or one with an empty abstract name
	    	// never reaches the popup; two columns with the same index would leave only the one
	    	// put last in the HashMap's iteration order.
	    	if (popupcolumn.getIndexColumn()>=0
	    			&& popupcolumn.isVisible()
	    			&& !popupcolumn.getAbstractNameColumn().equals(""))
	    		sortedElements.put(popupcolumn.getIndexColumn(), popupcolumn);
	    }
	    // HashMap keys have no order, so the indexes are copied and sorted; for the six columns of
	    // getColumnValues this yields 0, 1, 2, 3, 4, 5.
	    List<Integer> popupindex = new ArrayList<>();
	    popupindex.addAll(sortedElements.keySet());
	    Collections.sort(popupindex);
	    
	    for (Integer ind:popupindex) {
	    	
	    	SimColumnValue columnpopup = (SimColumnValue)sortedElements.get(ind);
	    	// The label is the setting named by the abstract column name; a column whose setting
	    	// is missing is left out.
	    	String columnname = AppSettings.getSetting(columnpopup.getAbstractNameColumn());
	    	if (columnname!=null 
	    			&& columnpopup.getValueColumn()!=null) {
	    		
	    		String columnvalue = columnpopup.getValueColumn().toString();
	    		// Date values are shown in the long date format instead of Date.toString; this
	    		// applies to Bestelltermin and Liefertermin, which getColumnValues wraps in Date.
	    		if (columnpopup.getValueColumn() instanceof Date) {
	    			// DATE
	    			Date conv = (Date)columnpopup.getValueColumn();
	    			columnvalue = SimDate.getDateAsStringLong(conv.getTime());
	    		}
	    	
				SimPopupEntry pe0 = new SimPopupEntry(columnname);
				SimPopupEntry pe1 = new SimPopupEntry(columnvalue,
										columnpopup.getColor(),
										columnpopup.getToolTipText());
				// Each row adds the label entry and then the value entry, which carries the
				// column's color and tooltip.
				bvPopupObject.add(pe0, pe1);
	    	}
	    }

		return bvPopupObject;
	}

	/**
	 * Erzeugt eine Standardinformation über diesen Bv
	 */
	private String getDefaultShortComment(String symodulkey) {
		    
	    // One line per field, each written as label, tab, value and newline, with the label taken
	    // from the settings by its key.
	    StringBuffer info = new StringBuffer();

	    // The article line is the only optional one; without an article the text begins with the
	    // order quantity.
	    if (bv.getArtikel()!=null)
	    	info.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL")).append("\t")
	    	.append(bv.getArtikel().getSuchwort()).append("\n");
	    
    	info.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLMENGE")).append("\t")
    	.append(bv.getBestellmenge()).append("\n");

	    info.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLTERMIN")).append("\t")
	    	.append(SimDate.getDateAsStringShort(bv.getBestelltermin())).append("\n");
	    
	    info.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_LIEFERTERMIN")).append("\t")
    		.append(SimDate.getDateAsStringShort(bv.getLiefertermin())).append("\n");
	    
	    // The buffer is wrapped in SimDuration so that it prints in that type's string form.
	    info.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_PUFFER")).append("\t")
	    	.append(new SimDuration(bv.getPuffer())).append("\n");
	    
	    info.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST")).append("\t")
    		.append(bv.getWiederbeschaffungszeit()).append("\n");
	    
	    return info.toString();
	}
	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Contributes no customer timeline objects; each call returns a new, empty, modifiable list.
	 */
	@Override
	public List<ITimelineObject> getCustomerTLOs() {
		
		List<ITimelineObject> tlo = new ArrayList<ITimelineObject>();
		return tlo;		
	}

	@Override
	public int getOrder() {
		// nicht verwendet
		return 0;
	}

	/**
	 * Returns a fresh map with the same entries as the static cache, typed to the interface.
	 * Adding or removing keys in it leaves the cache unchanged, but the values are the cached
	 * instances themselves.
	 */
	@Override
	public Map<String, ISimModulGuiObject> getGuiCache() {
		
		Map<String,ISimModulGuiObject> vscache = new HashMap<>();
		for (String key:cache.keySet()) {
			vscache.put(key, cache.get(key));		
		}
		return vscache;
	}

	/**
	 * The title is the business object's SimKey, which the gantt node also uses as its tree key.
	 */
	@Override
	public String getTitel() {
		
		return bv.getSimKey();
	}

	@Override
	public SimOverviewReleaseBv getBO() {
		return bv;
	}

	/**
	 * The cast throws ClassCastException for any other business object type. Besides storing the
	 * object, this registers the wrapper in the mapping for "V" keyed by the business object, and
	 * in the static cache by id, so lookups by either reach it.
	 */
	@Override
	public void setBO(ISimBusinessObject bo) {
		this.bv = (SimOverviewReleaseBv)bo;
		// TreeTableModel Mapping setzen
		SimBasic.getMappingObjects("V").put(bv, this);
		cache.put(bv.getId(), this);
	}

	/**
	 * The icon reflects the business object's ok flag: the accept icon when ok, the error icon
	 * otherwise; the label has no text.
	 */
	@Override
	public JLabel getLabel() {
	    JLabel label = new JLabel("");
	    if (bv.isOk())
		    label.setIcon(SimIcon.acceptIcon);
	    else
		    label.setIcon(SimIcon.errorLogIcon);
	    return label;
	}
	  
	  
	/**
	 * Creates six fresh column values on each call, keyed by column id. Their indexes 0 to 5 match
	 * the columns of SimOverviewReleaseBvGanttChartColumnModel at the same positions.
	 */
	@Override
	public Map<String, SimColumnValue> getColumnValues(String subkey) {
		
	    // TreeTable Columns setzen
	    Map<String,SimColumnValue> columns = new HashMap<>();

	    SimColumnValue column0 = new SimColumnValue("SimovBvColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT",
	    											"MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT",
	    											AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT"),
				    								0, String.class, true, false, false, 0);
	    // Without an article the cell holds an empty string rather than null, so the popup still
	    // lists the row.
	    if (bv.getArtikel()!=null )
	    	column0.setValueColumn(bv.getArtikel().getSuchwort());
	    else
	    	column0.setValueColumn("");
	    columns.put(column0.getIdColumn(), column0);

	    SimColumnValue column1 = new SimColumnValue("SimovBvColumnModel_MODUL_ABSIMKDDATEN_BESTELLMENGE",
	    											"MODUL_ABSIMKDDATEN_BESTELLMENGE",
	    											AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLMENGE"),
	    											1, Float.class, true, false, false, 0);
	    column1.setValueColumn(bv.getBestellmenge());
	    columns.put(column1.getIdColumn(), column1);

	    SimColumnValue column2 = new SimColumnValue("SimovBvColumnModel_MODUL_ABSIMKDDATEN_BESTELLTERMIN",
	    											"MODUL_ABSIMKDDATEN_BESTELLTERMIN",
	    											AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLTERMIN"),
	    											2, Date.class, true, false, false, 0);
	    // Bestelltermin and Liefertermin arrive as long values and are wrapped in Date, the class
	    // that the chart model's date comparators and the popup formatting test for.
	    column2.setValueColumn(new Date(bv.getBestelltermin()));
	    columns.put(column2.getIdColumn(), column2);

	    SimColumnValue column3 = new SimColumnValue("SimovBvColumnModel_MODUL_ABSIMKDDATEN_LIEFERTERMIN",
	    											"MODUL_ABSIMKDDATEN_LIEFERTERMIN",
	    											AppSettings.getSetting("MODUL_ABSIMKDDATEN_LIEFERTERMIN"),
	    											3, Date.class, true, false, false, 0);
	    column3.setValueColumn(new Date(bv.getLiefertermin()));
	    columns.put(column3.getIdColumn(), column3);

	    SimColumnValue column4 = new SimColumnValue("SimovBvColumnModel_MODUL_ABSIMAUDATEN_PUFFER",
	    											"MODUL_ABSIMAUDATEN_PUFFER",
	    											AppSettings.getSetting("MODUL_ABSIMAUDATEN_PUFFER"),
	    											4, SimDuration.class, true, false, false, 0);
	    column4.setValueColumn(new SimDuration(bv.getPuffer()));
	    columns.put(column4.getIdColumn(), column4);

	    SimColumnValue column5 = new SimColumnValue("SimovBvColumnModel_MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST",
	    											"MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST",
	    											AppSettings.getSetting("MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST"),
	    											5, Integer.class, true, false, false, 0);
	    column5.setValueColumn(bv.getWiederbeschaffungszeit());
	    columns.put(column5.getIdColumn(), column5);

	    return columns;
	}

	/**
	 *  Getter für SimOverviewReleaseBvDaten - cache;
	 *  @return cache
	 */
	public static Map<String, SimOverviewReleaseBvDaten> getCache() {
		// Returns the live static map, not a copy, so changes made through it affect every lookup
		// by id.
		return cache;
	}
	
	/**
	 * TLO SimOverviewReleaseBvAO
	 * @return SimOverviewReleaseBvAO - TLO
	 */
	public SimOverviewReleaseBvAO getTLO(SimOverviewReleaseBvDatenNode<?> parentNode) {
		
		// Builds a new buffer timeline object for this wrapper on each call; the node places it on
		// JOB_LAYER_BV.
		SimOverviewReleaseBvAO tlo = new SimOverviewReleaseBvAO(this);
		
		return tlo;
	}
	
	/**
	 * TLO SimOverviewReleaseBvAOJob
	 * @return SimOverviewReleaseBvAOJob - TLO
	 */
	public SimOverviewReleaseBvAOJob getTLOJob(SimOverviewReleaseBvDatenNode<?> parentNode) {
		
		// Builds a new job timeline object on each call; the node places it on JOB_LAYER only when
		// the Bedarfstermin setting starts with "1".
		SimOverviewReleaseBvAOJob tlo = new SimOverviewReleaseBvAOJob(this);
		
		return tlo;
	}

}
