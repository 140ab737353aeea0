/*
 * Wraps one SimOverviewLatenessBe for the GUI and keeps every wrapper in a static map keyed by the
 * business object's id. Instances enter that map through the be-taking constructor or through
 * setBO. From the wrapped object it builds a six-column value map. getPopupObject filters and
 * sorts that map into popup entries, and SimOverviewLatenessBeDatenNode turns it into table cells.
 * It also builds a tab-separated tooltip text and a status icon label. getTLO creates a new
 * SimOverviewLatenessBeAO each time it is called.
 */
package de.talrarel.simviewer.subview.overview.latenessbe;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimDuration;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessBe;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

public class SimOverviewLatenessBeDaten implements ISimModulGuiObject{
	/**
	 * The map is shared by all instances; a second wrapper for the same id replaces the first.
	 */
	private static final Map<String, SimOverviewLatenessBeDaten>cache = new HashMap<>(); 

	private SimOverviewLatenessBe be = null;
	private boolean selected = false;

	public SimOverviewLatenessBeDaten(SimOverviewLatenessBe be){
		this.be=be;
		cache.put(be.getId(), this);
	}

	/**
	 * Leaves be null, so setBO must be called before any method that reads the business object.
	 */
	public SimOverviewLatenessBeDaten(){
	}



	public String getShortComment(String artikel) {
		String toolTipText = "";

		// toolTipText is still empty at this point, so the result always comes from
		// getDefaultShortComment.
		if (toolTipText.equals("")){
			toolTipText = getDefaultShortComment(artikel);
		}
		return toolTipText;
	}

	public SimPopupObject getPopupObject(String artikel){			
		SimPopupObject popup=new SimPopupObject ();
		Map<Integer, SimColumnValue>tmp = new HashMap<>();
		Map<String, SimColumnValue>columnValues = getColumnValues(artikel);
		SimColumnValue value = null;
		// Entries are keyed by column index; if two columns share an index, the one iterated last
		// from the HashMap wins.
		for (Iterator<?>i = columnValues.keySet().iterator(); i.hasNext();){
			value = (SimColumnValue)columnValues.get((String)i.next());
			// Columns with a negative index, hidden columns and columns without an abstract name
			// are left out of the popup.
			if (value.getIndexColumn()>=0 &&
					value.isVisible() && 
					!value.getAbstractNameColumn().equals("")){
				tmp.put(value.getIndexColumn(), value);
			}
		}

		List<Integer>tmpSort = new ArrayList();
		tmpSort.addAll(tmp.keySet());
		// Sorting the indices in ascending order puts popup rows in column order, from 0 to 5 as
		// set in getColumnValues.
		Collections.sort(tmpSort);

		for (Iterator<Integer>i = tmpSort.iterator(); i.hasNext();){
			Integer tmpVal = (Integer)i.next();
			value = (SimColumnValue)tmp.get((tmpVal));

			String key = AppSettings.getSetting(value.getAbstractNameColumn());
			// A column whose name has no setting is skipped, as is a column with a null value
			// further down.
			if (key==null) continue;

			if (value.getValueColumn()!=null){
				String s = value.getValueColumn().toString();
				// Dates are shown in the long text format instead of Date.toString().
				if (value.getValueColumn() instanceof Date){
					s = SimDate.getDateAsStringLong(((Date)value.getValueColumn()).getTime());
				}
				SimPopupEntry part1 = new SimPopupEntry(key);
				SimPopupEntry part2 = new SimPopupEntry(s, value.getColor(),
						value.getToolTipText());
				popup.add(part1, part2);
			}
		}

		return popup;
	}

	private String getDefaultShortComment(String artikel) {
		StringBuffer sb = new StringBuffer();
		// The article line is written only when an article is present; every other line is always
		// written as a label, a tab, the value and a newline.
		if (be.getArtikel()!=null){
			sb.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL")).append("\t").append(be.getArtikel().getSuchwort()).append("\n");	
		}
		sb.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLNUMMER")).append("\t").append(be.getBestellnummer()).append("\n");

		sb.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLMENGE")).append("\t").append(be.getBestellmenge()).append("\n");

		sb.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLTERMIN")).append("\t").append(SimDate.getDateAsStringShort(be.getBestelltermin())).append("\n");

		sb.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_LIEFERTERMIN")).append("\t").append(SimDate.getDateAsStringShort(be.getLiefertermin())).append("\n");

		// The lateness is wrapped in SimDuration so that it is formatted as a duration rather than
		// as a raw number.
		sb.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPAET")).append("\t").append(new SimDuration(be.getVerspaetung())).append("\n");
		
		sb.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST")).append("\t").append(be.getWiederbeschaffungszeit()).append("\n");

		return sb.toString();
	}

	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean flag) {
		selected=flag;
	}
	public List<ITimelineObject> getCustomerTLOs() {
		return new ArrayList<>();
	}

	public void setBO(ISimBusinessObject obj) {
		be = (SimOverviewLatenessBe)obj;
		// Besides this class's own cache, the BO is also registered in SimBasic's mapping under
		// "V", pointing back to this wrapper.
		SimBasic.getMappingObjects("V").put(be, this);
		cache.put(be.getId(), this);
	}

	public JLabel getLabel() {
		JLabel label = new JLabel("");
		// The label has no text and only an icon: an accept icon when the BO is ok, otherwise an
		// error icon.
		if ( be.isOk()){
			label.setIcon(SimIcon.acceptIcon);
		} else {
			label.setIcon(SimIcon.errorLogIcon);
		}
		return label;
	}

	public int getOrder() {
		return 0;
	}

	/**
	 * Returns a new map holding the same wrapper objects, so adding to or removing from it leaves
	 * the static cache unchanged.
	 */
	public Map<String, ISimModulGuiObject> getGuiCache(){
		Map<String, ISimModulGuiObject>returns = new HashMap<>();
		for (Iterator<String>i = cache.keySet().iterator(); i.hasNext();){
			String tmp = (String)i.next();
			returns.put(tmp, cache.get(tmp));
		}
		return returns;
	}

	public String getTitel() {
		return be.getSimKey();
	}

	public SimOverviewLatenessBe getBO() {
		return be;
	}

	public Map<String, SimColumnValue> getColumnValues(String artikel) {
		Map<String, SimColumnValue>columnValues=new HashMap<>();
		// Each column carries an id, an abstract name, a display label from AppSettings, an index
		// from 0 to 5 and a value class; the index fixes its table and popup position.
		SimColumnValue columnValue = new SimColumnValue("SimovBeColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT", "MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT", AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT"), 0,String.class, true, false, false, 0);
		if (be.getArtikel()!=null){
			columnValue.setValueColumn(be.getArtikel().getSuchwort());
		}else {
			// A missing article becomes an empty string, so the column still has a value.
			columnValue.setValueColumn("");
		}
		columnValues.put(columnValue.getIdColumn(), columnValue);

		columnValue = new SimColumnValue("SimovBeColumnModel_MODUL_ABSIMKDDATEN_BESTELLNUMMER", "MODUL_ABSIMKDDATEN_BESTELLNUMMER", AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLNUMMER"), 1,Float.class, true, false, false, 0);
		columnValue.setValueColumn(be.getBestellmenge());
		columnValues.put(columnValue.getIdColumn(), columnValue);


		columnValue = new SimColumnValue("SimovBeColumnModel_MODUL_ABSIMKDDATEN_BESTELLTERMIN", "MODUL_ABSIMKDDATEN_BESTELLTERMIN", AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLTERMIN"), 2,Date.class, true, false, false, 0);
		// The stored long timestamps are wrapped in Date so that popups format them as dates.
		columnValue.setValueColumn(new Date (be.getBestelltermin()));
		columnValues.put(columnValue.getIdColumn(), columnValue);

		columnValue = new SimColumnValue("SimovBeColumnModel_MODUL_ABSIMKDDATEN_LIEFERTERMIN", "MODUL_ABSIMKDDATEN_LIEFERTERMIN", AppSettings.getSetting("MODUL_ABSIMKDDATEN_LIEFERTERMIN"), 3,Date.class, true, false, false, 0);
		columnValue.setValueColumn(new Date (be.getLiefertermin()));
		columnValues.put(columnValue.getIdColumn(), columnValue);

		columnValue = new SimColumnValue("SimovBeColumnModel_MODUL_ABSIMAUDATEN_SPAET", "MODUL_ABSIMAUDATEN_SPAET", AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPAET"), 4,SimDuration.class, true, false, false, 0);
		columnValue.setValueColumn(new SimDuration (be.getVerspaetung()));
		columnValues.put(columnValue.getIdColumn(), columnValue);

		columnValue = new SimColumnValue("SimovBeColumnModel_MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST", "MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST", AppSettings.getSetting("MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST"), 5,Integer.class, true, false, false, 0);
		columnValue.setValueColumn(be.getWiederbeschaffungszeit());
		columnValues.put(columnValue.getIdColumn(), columnValue);

		return columnValues;
	}

	public static Map<String, SimOverviewLatenessBeDaten> getCache(){
		return cache;
	}

	/**
	 * Each call returns a new bar built from the current BO values; the node refreshes its
	 * timeline layer with it.
	 */
	public SimOverviewLatenessBeAO getTLO(SimOverviewLatenessBeDatenNode<?> node) {
		return new SimOverviewLatenessBeAO(this);
	}

}
