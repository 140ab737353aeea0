package de.talrarel.simviewer.subview.alternatives;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simviewer.viewer.SimPopupObject;
import de.talrarel.simviewer.views.res.SimRSDaten;
import de.talrarel.simviewer.views.res.SimRessAORess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

public class SimAlternativenRessObject implements ISimModulGuiObject 
{
	/**
	 * Filled only in setBO, keyed by business-object id; a second setBO for the same id replaces
	 * the entry.
	 */
	private static final Map<String, SimAlternativenRessObject> cache = new HashMap<>();
	private AbSimAlternativenRessObject simAltRessObj = null;
	private boolean fixable = false;
	private boolean selected = false;

	@Override
	public AbSimAlternativenRessObject getBO() 
	{
		// Null until setBO has been called, and almost every other method dereferences it.
		return simAltRessObj;
	}
	@Override
	public Map<String, SimColumnValue> getColumnValues(String subusage) 
	{
		Map<String, SimColumnValue> cols = new HashMap<String, SimColumnValue>();
		
		SimColumnValue cv;
		// Column A at index 0 gets the icon of a fresh JLabel, so it shows no symbol on resource
		// rows.
		cv = new SimColumnValue("SimaltColumnModel_A", "A", "A", 0, JLabel.class, true, false, false, 0);
		cv.setValueColumn(new JLabel().getIcon());
		cols.put(cv.getIdColumn(), cv);
		
		// SimAlternativenSelectionManager toggles a resource's fixed state when column index 1 is
		// clicked.
		cv = new SimColumnValue("SimaltColumnModel_R", "R", "R", 1, JLabel.class, true, false, false, 0);
		JLabel l = new JLabel();

		// Shows the fixed icon if fixed. Otherwise it shows the not-fixed icon only when the
		// alternative allows several resources. If neither holds, the label has no icon and the
		// cell stays empty.
		if (simAltRessObj.isFixed())
		{
			l.setIcon(SimIcon.fixedIcon);
		}
		else if (simAltRessObj.getAltObj().isMutiple())
		{
			l.setIcon(SimIcon.fixedNoIcon);
		}

		cv.setValueColumn(l.getIcon());
		cols.put(cv.getIdColumn(), cv);
		
		// The setup-time and open-time columns take their headers from AppSettings but are left
		// blank for resource rows.
		cv = new SimColumnValue("SimaltColumnModel_MODUL_ABSIMAGDATEN_RUESTZEIT", "MODUL_ABSIMAGDATEN_RUESTZEIT", AppSettings.getSetting("MODUL_ABSIMAGDATEN_RUESTZEIT"), 2, String.class, true, false, false, 0);
		cv.setValueColumn("");
		cols.put(cv.getIdColumn(), cv);
		cv = new SimColumnValue("SimaltColumnModel_MODUL_ABSIMAGDATEN_ZEIT_OFFEN", "MODUL_ABSIMAGDATEN_ZEIT_OFFEN", AppSettings.getSetting("MODUL_ABSIMAGDATEN_ZEIT_OFFEN"), 3, String.class, true, false, false, 0);
		cv.setValueColumn("");
		cols.put(cv.getIdColumn(), cv);
		
		cv = new SimColumnValue("SimaltColumnModel_MODUL_ABSIMRSDATEN_KAPAZITAET", "MODUL_ABSIMRSDATEN_KAPAZITAET", AppSettings.getSetting("MODUL_ABSIMRSDATEN_KAPAZITAET"), 4, String.class, true, false, false, 0);
		// Capacity comes from the resource, qualification from the alternative-resource entry
		// itself.
		cv.setValueColumn(simAltRessObj.getRess().getKapazitaet());
		cols.put(cv.getIdColumn(), cv);
		cv = new SimColumnValue("SimaltColumnModel_MODUL_ABSIMRSDATEN_QUALIFIKATION", "MODUL_ABSIMRSDATEN_QUALIFIKATION", AppSettings.getSetting("MODUL_ABSIMRSDATEN_QUALIFIKATION"), 5, String.class, true, false, false, 0);
		cv.setValueColumn(simAltRessObj.getQualifikation());
		cols.put(cv.getIdColumn(), cv);
		
		return cols;
	}
	@Override
	public List<ITimelineObject> getCustomerTLOs() 
	{
		// Gives no customer timeline objects.
		return null;
	}
	@Override
	public JLabel getLabel() 
	{
		JLabel l = new JLabel("");
		
		if (simAltRessObj.isFixed())
			l.setIcon(SimIcon.acceptIconMachine);
		else
			l.setIcon(SimIcon.alternative);
			
		return l;
	}
	@Override
	public int getOrder()
	{
		// Casts the SimRSDaten cache entry for this resource id, so the entry must exist for the
		// lookup to succeed.
		return ((SimRSDaten)SimRSDaten.getCache().get(simAltRessObj.getRess().getId())).getOrder();
	}
	@Override
	public String getShortComment(String subusage) 
	{
		// The passed subusage is ignored; the resource's own text for "res" is always used.
		return ((SimRSDaten)SimRSDaten.getCache().get(simAltRessObj.getRess().getId())).getShortComment("res");
	}
	public SimPopupObject getPopupObject(String subusage)
	{
		return ((SimRSDaten)SimRSDaten.getCache().get(simAltRessObj.getRess().getId())).getPopupObject("res");
	}
	@Override
	public String getTitel() 
	{
		return simAltRessObj.getRess().getBezeichnung();
	}
	@Override
	public void setBO(ISimBusinessObject abSimBO) 
	{
		// Expects an AbSimAlternativenRessObject; the cast throws for any other type.
		simAltRessObj = (AbSimAlternativenRessObject)abSimBO;
		SimBasic.getMappingObjects("V").put(simAltRessObj, this);
		cache.put(simAltRessObj.getId(), this);
	}
	public static Map<String, SimAlternativenRessObject> getCache()
	{
		return cache;
	}
	public boolean isFixable()
	{
		return this.fixable;
	}
	public void man_setFixable(boolean b)
	{
		this.fixable = b;
	}
	public SimAlternativenAO getTLO()
	{
		SimAlternativenAO ao = new SimAlternativenAO(this);
		ao.setLineIndex(1);
		return ao;
	}
	public List<ITimelineObject> getOccupancyTloList()
	{
		// Creates the resource's capacity data on first use, so later calls reuse it.
		if (((SimRSDaten)SimRSDaten.getCache().get(simAltRessObj.getRess().getId())).getSimRessKapazitaeten() == null)
			((SimRSDaten)SimRSDaten.getCache().get(simAltRessObj.getRess().getId())).createSimRessKapazitaeten();

		SimRessAORess sao = ((SimRSDaten)SimRSDaten.getCache().get(simAltRessObj.getRess().getId())).getSimRessKapazitaeten().getSimRessAO(true);
		List<ITimelineObject> menge = new ArrayList<ITimelineObject>();
		
		if (sao != null)
		{
			sao.setLineIndex(0);
			// Adding at the list's end, which on this empty list is the same as a plain add.
			menge.listIterator(menge.size()).add(sao);
		}
		return menge;
	}
	@Override
	public boolean isSelected()
	{
		return selected;
	}
	@Override
	public void setSelected(boolean b)
	{
		selected = b;
	}
	@Override
	public Map<String, ISimModulGuiObject> getGuiCache()
	{
		// Returns a copy, so later changes to the cache do not show up in the returned map, and
		// changes to the map do not reach the cache.
		Map<String, ISimModulGuiObject> out = new HashMap<String, ISimModulGuiObject>();
		
		for (String key : cache.keySet())
		{
			out.put(key, cache.get(key));
		}
		return out;
	}
}
