/*
 * Wraps one lateness business object for the GUI and registers each wrapper in a static cache
 * keyed by the object's id, which SimOverviewLatenessFvAO reads back for its popup.
 * getColumnValues describes six table columns. getPopupObject filters and orders these into a
 * popup, and getDefaultShortComment writes the same fields as tab-separated text. getTLO creates
 * the Gantt bar, and getLabel shows an accept or error icon depending on the object's ok flag. A
 * wrapper made with the no-argument constructor has no object until setBO is called, and methods
 * reading it fail before then.
 */
package de.talrarel.simviewer.subview.overview.latenessfv;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimDuration;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessFv;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

/**
 * Grafische Darstellung eines Objektes in SimOverviewLatenessFv
 */
public class SimOverviewLatenessFvDaten implements ISimModulGuiObject
{
	/**
	 * Cache der GUI Objekte
	 */
	private static final Map<String, SimOverviewLatenessFvDaten> cache = new HashMap<String, SimOverviewLatenessFvDaten>();

	/**
	 * Das Transfer BO
	 */
	private SimOverviewLatenessFv job = null;
	
		/**
	 * Gibt an, ob das Objekt in der Selektion ist
	 */
	private boolean selected = false;
	
	/**
	 * Konstruktor
	 */
	public SimOverviewLatenessFvDaten(SimOverviewLatenessFv job)
	{
		this.job = job;
		// A later wrapper for the same id replaces this one in the cache.
		cache.put(job.getId(), this);
	}

	/**
	 * Konstruktor ohne BO
	 */
	public SimOverviewLatenessFvDaten()
	{
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject#getShortComment(java.lang.String)
	 */
	@Override
	public String getShortComment(String setting)
	{
		String comment = "";
		
		if (comment.equals(""))
		{
			// The result is whatever getDefaultShortComment builds for the setting.
			comment = getDefaultShortComment(setting);
		}
		
		return comment;
	}

	/**
	 * Erstelle das Popup-Objekt aus den sichtbaren Spalten
	 * @param setting String anzuzeigendes Modul
	 * @return SimPopupObject
	 */
	public SimPopupObject getPopupObject(String setting)
	{
		SimPopupObject objPopup = new SimPopupObject();
		
		Map<Integer, SimColumnValue> mapColumn = new HashMap<Integer, SimColumnValue>();
		Map<String, SimColumnValue> columnValues = getColumnValues(setting);
		// A column is kept only if its index is non-negative, it is visible and its abstract name
		// is not empty. Columns sharing an index overwrite each other in mapColumn.
		for (String key : columnValues.keySet())
		{
			SimColumnValue col = columnValues.get(key);
			if (col.getIndexColumn() >= 0 && col.isVisible() && !col.getAbstractNameColumn().equals(""))
			{
				mapColumn.put(col.getIndexColumn(), col);
			}
		}
		List<Integer> indexList = new ArrayList<Integer>();
		indexList.addAll(mapColumn.keySet());
		// Sorting the indexes sets the popup order. Example: kept columns with indexes 3, 0 and 1
		// produce popup rows in the order 0, 1, 3.
		Collections.sort(indexList);
		for (Integer index : indexList)
		{
			SimColumnValue colValue = mapColumn.get(index.intValue());
			
			String val = AppSettings.getSetting(colValue.getAbstractNameColumn());
			
			// A row is skipped when the column name has no setting or the column holds no value.
			if (val != null)
			{
				if (colValue.getValueColumn() != null)
				{
					String txtVal = colValue.getValueColumn().toString();
					// Dates are shown in the long date format, and every other value uses its
					// toString text.
					if (colValue.getValueColumn() instanceof Date)
					{
						txtVal = SimDate.getDateAsStringLong(((Date) colValue.getValueColumn()).getTime());
					}
					objPopup.add(new SimPopupEntry(val), new SimPopupEntry(txtVal, colValue.getColor(), colValue.getToolTipText()));
				}
			}
		}
		
		return objPopup;
	}

	/**
	 * Hole den Standard Kurzkommentar
	 * @param setting String anzuzeigendes Modul
	 * @return String Kurzkommentar
	 */
	private String getDefaultShortComment(String setting)
	{
		//Tabelle
		StringBuffer buf = new StringBuffer();
		// Each line is a setting label, a tab and the value. With no article, the article line
		// keeps its label but has an empty value.
		buf.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_AUFTRAG")).append("\t").append(job.getNrBA()).append("\n");
		if (job.getArtikel() != null)
		{
			buf.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL")).append("\t").append(job.getArtikel().getSuchwort()).append("\n");
		}
		else
		{
			buf.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL")).append("\t").append("\n");
		}
		buf.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_TERMIN")).append("\t").append(SimDate.getDateAsStringShort(job.getTermin())).append("\n");
		// The lateness goes in as a SimDuration, while start, end and due date use the short date
		// format.
		buf.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPAET")).append("\t").append(new SimDuration(job.getVerspaetung())).append("\n");
		buf.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_START")).append("\t").append(SimDate.getDateAsStringShort(job.getStart())).append("\n");
		buf.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_ENDE")).append("\t").append(SimDate.getDateAsStringShort(job.getEnde())).append("\n");
		
		return buf.toString();
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject#isSelected()
	 */
	@Override
	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject#setSelected(boolean)
	 */
	@Override
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject#getCustomerTLOs()
	 */
	@Override
	public List<ITimelineObject> getCustomerTLOs()
	{
		// A fresh empty list on every call, so this wrapper contributes no extra timeline objects.
		List<ITimelineObject> list = new ArrayList<ITimelineObject>();
		
		return list;
	}

	/**
	 * Setze das BO
	 * @param bo ISimBusinessObject
	 * @see de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject#setBO(de.talrarel.simmodul.basics.interfaces.ISimBusinessObject)
	 */
	@Override
	public void setBO(ISimBusinessObject bo)
	{
		// A BO that is not a SimOverviewLatenessFv throws ClassCastException here, before either
		// map is touched. The job field is set first because both registrations use it.
		this.job = (SimOverviewLatenessFv) bo;
		SimBasic.getMappingObjects("V").put(this.job, this);
		cache.put(job.getId(), this);
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject#getLabel()
	 */
	@Override
	public JLabel getLabel()
	{
		JLabel label = new JLabel("");
		// An ok object gets the accept icon, and any other gets the error-log icon.
		if (job.isOk())
		{
			label.setIcon(SimIcon.acceptIcon);
		}
		else
		{
			label.setIcon(SimIcon.errorLogIcon);
		}
		return (label);
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject#getOrder()
	 */
	@Override
	public int getOrder()
	{
		// Always 0, so all wrappers share the same order value.
		return 0;
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject#getGuiCache()
	 */
	@Override
	public Map<String, ISimModulGuiObject> getGuiCache()
	{
		// The returned map is a new copy of the cache, so adding or removing keys in it leaves the
		// cache unchanged. The wrappers themselves are shared.
		Map<String, ISimModulGuiObject> theCache = new HashMap<String, ISimModulGuiObject>();
		for (String key : cache.keySet())
		{
			theCache.put(key, cache.get(key));
		}
		return theCache;
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject#getTitel()
	 */
	@Override
	public String getTitel()
	{
		return job.getSimKey();
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject#getBO()
	 */
	@Override
	public SimOverviewLatenessFv getBO()
	{
		return job;
	}

	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject#getColumnValues(java.lang.String)
	 */
	@Override
	public Map<String, SimColumnValue> getColumnValues(String setting)
	{
		// A new map is built on each call, holding six column values keyed by their column id,
		// each filled from the current job.
		Map<String, SimColumnValue> map = new HashMap<String, SimColumnValue>();
		
		//BA Auftrag
		SimColumnValue val = new SimColumnValue("SimovFvColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG", "MODUL_ABSIMAUDATEN_AUFTRAG", AppSettings.getSetting("MODUL_ABSIMAUDATEN_AUFTRAG"), 0, String.class, true, false, false, 0);
		
		val.setValueColumn(job.getNrBA());
		
		map.put(val.getIdColumn(), val);
		
		//Artikel Suchwort
		val = new SimColumnValue("SimovFvColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT", "MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT", AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT"), 1, String.class, true, false, false, 0);
		// Without an article the column holds an empty string rather than null, so it still passes
		// the value check in getPopupObject.
		if (job.getArtikel() != null)
		{
			val.setValueColumn(job.getArtikel().getSuchwort());
		}
		else
		{
			val.setValueColumn("");
		}
		
		map.put(val.getIdColumn(), val);
		
		//Termin
		val = new SimColumnValue("SimovFvColumnModel_MODUL_ABSIMAUDATEN_TERMIN", "MODUL_ABSIMAUDATEN_TERMIN", AppSettings.getSetting("MODUL_ABSIMAUDATEN_TERMIN"), 2, Date.class, true, false, false, 0);
		
		// The three date columns wrap the job's millisecond times in Date objects, which
		// getPopupObject formats as long dates.
		val.setValueColumn(new Date(job.getTermin()));
		
		map.put(val.getIdColumn(), val);
		
		//Verspätung
		val = new SimColumnValue("SimovFvColumnModel_MODUL_ABSIMAUDATEN_SPAET", "MODUL_ABSIMAUDATEN_SPAET", AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPAET"), 3, SimDuration.class, true, false, false, 0);
		
		val.setValueColumn(new SimDuration(job.getVerspaetung()));
		
		map.put(val.getIdColumn(), val);
		
		//Start
		val = new SimColumnValue("SimovFvColumnModel_MODUL_ABSIMKDDATEN_START", "MODUL_ABSIMKDDATEN_START", AppSettings.getSetting("MODUL_ABSIMKDDATEN_START"), 4, Date.class, true, false, false, 0);
		
		val.setValueColumn(new Date(job.getStart()));
		
		map.put(val.getIdColumn(), val);
		
		//Ende
		val = new SimColumnValue("SimovFvColumnModel_MODUL_ABSIMKDDATEN_ENDE", "MODUL_ABSIMKDDATEN_ENDE", AppSettings.getSetting("MODUL_ABSIMKDDATEN_ENDE"), 5, Date.class, true, false, false, 0);
		
		val.setValueColumn(new Date(job.getEnde()));
		
		map.put(val.getIdColumn(), val);
		
		return map;
	}

	/**
	 * Statische Methode um den Cache zu holen
	 * @return Map<String, SimOverviewLatenessFvDaten>
	 */
	public static Map<String, SimOverviewLatenessFvDaten> getCache()
	{
		// The live static map is returned, so changes made through it affect every lookup,
		// including the one in SimOverviewLatenessFvAO.
		return cache;
	}
	
	/**
	 * build Tlo
	 * @param node Knoten
	 * @return SimOverviewLatenessFvAO
	 */
	public SimOverviewLatenessFvAO getTLO(SimOverviewLatenessFvDatenNode<?> node)
	{
		// Each call builds a new bar from this wrapper, and the bar's constructor looks this
		// wrapper's id up in the cache.
		SimOverviewLatenessFvAO tlo = new SimOverviewLatenessFvAO(this);
		return tlo;
	}
}
