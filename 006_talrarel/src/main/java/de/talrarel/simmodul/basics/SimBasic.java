/*
 * Keeps static state shared by the whole JVM for the modules: datasets by key, per-session maps
 * from business objects to GUI objects, and each session's current view name. The two
 * createGuiObjectDaten overloads set the selected flag of cached GUI objects from stored filters.
 * The view-based overload also applies the active quick filter. For each session,
 * initMappingObjects must run before the lookup and clear methods, which dereference that
 * session's map directly.
 */
package de.talrarel.simmodul.basics;

import de.talrarel.settings.AppSettings;
import de.talrarel.simlicense.SimLicenseManager;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.filter.SimQuickFilterDataCreator;
import de.talrarel.simmodul.filter.gui.SimQuickFilterPanel;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;

import java.util.HashMap;
import java.util.Map;

/**
 * Klasse für die Verwaltung von Allgemeine Daten für die Module.
 * 
 */
public class SimBasic
{
	private static Map<String, SimDataSet> allDatasets = new HashMap<String, SimDataSet>();
	private static Map<String, SimDataSet> actualDatasets = new HashMap<String, SimDataSet>();

	/**  
	 * Diese Map realisiert das Verhältniss zwischen BO -> GUI.
	 * Erstellte Guiobjekte eines Moduls werden über Id in der Map gehalten, Zugriff erfolgt über Methoden.
	 * 
	 */
	private static Map<String, Map<ISimBusinessObject, ISimModulGuiObject>> mappingObjects = new HashMap<String, Map<ISimBusinessObject, ISimModulGuiObject>>();
	
	private static Map<String, String> actualView = new HashMap<String, String>();
	
	public static void checkModulLicense(String id)
	{
		// Ten application settings are copied into the license properties before testLizenz is
		// called.
		SimLicenseManager.getLicenseProperties().put("MODUL_LB_VERSION", AppSettings.getSetting("MODUL_LB_VERSION"));
		SimLicenseManager.getLicenseProperties().put("MODUL_INFO_LIZENZ", AppSettings.getSetting("MODUL_INFO_LIZENZ"));
		SimLicenseManager.getLicenseProperties().put("MODUL_INFO_LIZENZ2", AppSettings.getSetting("MODUL_INFO_LIZENZ2"));
		SimLicenseManager.getLicenseProperties().put("MODUL_INFO_TAGE", AppSettings.getSetting("MODUL_INFO_TAGE"));
		SimLicenseManager.getLicenseProperties().put("MODUL_INFO_TAGE2", AppSettings.getSetting("MODUL_INFO_TAGE2"));
		SimLicenseManager.getLicenseProperties().put("MODUL_INFO_LIZENZ_UNGUELTIG_NOTLICENSED", AppSettings.getSetting("MODUL_INFO_LIZENZ_UNGUELTIG_NOTLICENSED"));
		SimLicenseManager.getLicenseProperties().put("MODUL_INFO_LIZENZ_UNGUELTIG_EXPIRED", AppSettings.getSetting("MODUL_INFO_LIZENZ_UNGUELTIG_EXPIRED"));
		SimLicenseManager.getLicenseProperties().put("MODUL_INFO_LIZENZ_UNGUELTIG_MAC_ADRESSE", AppSettings.getSetting("MODUL_INFO_LIZENZ_UNGUELTIG_MAC_ADRESSE"));
		SimLicenseManager.getLicenseProperties().put("MODUL_INFO_LIZENZ_UNGUELTIG_PARTNER", AppSettings.getSetting("MODUL_INFO_LIZENZ_UNGUELTIG_PARTNER"));
		SimLicenseManager.getLicenseProperties().put("MODUL_INFO_TITEL", AppSettings.getSetting("MODUL_INFO_TITEL"));
		SimLicenseManager.testLizenz();
	}

	/**
	 * Returns the static map itself, so callers' changes act on the shared state.
	 */
	public static Map<String, SimDataSet> getAllDatasets()
	{
		return allDatasets;
	}

	public static Map<String, SimDataSet> getActualDatasets()
	{
		return actualDatasets;
	}
	
	public static SimDataSet getActualDataset(String keyPrefix)
	{
		SimDataSet sdata = null;
		// When several keys start with the prefix, the one visited last wins, and HashMap
		// iteration order is unspecified; with no match the result is null.
		for (String key : actualDatasets.keySet())
		{
			if (key.startsWith (keyPrefix))
				sdata = actualDatasets.get(key);
		}
		return sdata;
	}

	public static void setActualDataset(String key, SimDataSet sdata)
	{
		// Replaces any dataset already stored under the key.
		actualDatasets.remove(key);
		actualDatasets.put(key, sdata);
	}

	public static void createGuiObjectDaten(ISimView currentView, Map<String, ISimModulGuiObject> guicache)
	{
		boolean filterOnly = false;
		
		
		// Filter nur dann setzen, wenn Filter ausgeloest wurde
		String filterViewName = currentView.getFilterViewName();
		for (String key : SimFilters.getCacheFilter().keySet())
		{
			SimFilterObject sfo = (SimFilterObject) SimFilters.getCacheFilter().get(key);
			// A filter applies only if it belongs to this view's filter view and lists the current
			// view name among its actual views.
			if (sfo.getView().equals(filterViewName) && sfo.getActualViews().contains(currentView.getViewName()))
			{
				ISimFilterVorlage filterView = (ISimFilterVorlage) SimFilters.getCacheFilterVorlage().get(filterViewName);
				// A matching filter with an empty entry list does not count as triggered; if no
				// filter is triggered, every cached object is selected below.
				if (sfo.getEntryList().size()>0)
				{
					filterView.createDatenMitFilter(sfo);
					filterOnly = true;
				}
			}
		}
		// Alle anzeigen
		if (!filterOnly)
		{
			if (guicache != null)
			{
				for (String key : guicache.keySet())
				{
					guicache.get(key).setSelected(true);
				}
			}
		}

		// Quickfilter beruecksichtigen
		String aktQuickfilter = SimQuickFilterPanel.getAktQuickfilter();
		// The quick filter only narrows the selection: objects missing from the kept map are
		// deselected and none are selected again. An empty quick filter leaves the selection
		// unchanged.
		if (guicache != null && !aktQuickfilter.equals(""))
		{
			Map<String, ISimModulGuiObject> keptMap = SimQuickFilterDataCreator.getFilteredObjectMap(guicache, aktQuickfilter);
			for (String key : guicache.keySet())
			{
				ISimModulGuiObject guiO = guicache.get(key);
				if (guiO.isSelected() && !keptMap.containsKey(key))
					guiO.setSelected(false);
			}
		}
	}

	public static void createGuiObjectDaten(String filterName, Map<String, ISimModulGuiObject> guicache)
	{
		// Unlike the view-based overload, everything is selected first and guicache must not be
		// null. Each filter whose name matches is then applied through its template, and a filter
		// with no stored template is skipped.
		for (String key : guicache.keySet())
		{
			guicache.get(key).setSelected(true);
		}

		// Filter mit passendem Namen anwenden
		for (String key : SimFilters.getCacheFilter().keySet())
		{
			SimFilterObject sfo = (SimFilterObject) SimFilters.getCacheFilter().get(key);
			if (sfo.getFilterName().equals(filterName))
			{
				ISimFilterVorlage filterView = (ISimFilterVorlage) SimFilters.getCacheFilterVorlage().get(sfo.getView());
				if (filterView != null)
				{
					filterView.createDatenMitFilter(sfo);
				}
			}
		}
	}
	
	public static void initMappingObjects(String sessionId)
	{
		// Replaces any existing map for the session with a fresh empty one.
		Map<ISimBusinessObject, ISimModulGuiObject> map = new HashMap<ISimBusinessObject, ISimModulGuiObject>();
		mappingObjects.put(sessionId, map);
		
	}
	
	public static Map<ISimBusinessObject, ISimModulGuiObject> getMappingObjects(String sessionId)
	{
		return mappingObjects.get(sessionId);
	}

	public static ISimModulGuiObject getISimModulGuiObject(String sessionId, ISimBusinessObject bo)
	{
		ISimModulGuiObject o = null;
		// Throws NullPointerException if initMappingObjects was never called for this session;
		// returns null for an unmapped business object.
		o = mappingObjects.get(sessionId).get(bo);
		return o;
	}
	
	public static String getActualView(String sessionId)
	{
		return actualView.get(sessionId);
	}
	
	public static void setActualView(String sessionId, String view)
	{
		actualView.put(sessionId, view);
	}

	public static Map<String, ISimModulGuiObject> getGuiObjectMap (String sessionId, String typeName)
	{
		Map<String, ISimModulGuiObject> map = null;
		
		Map<ISimBusinessObject, ISimModulGuiObject> simMapping = mappingObjects.get(sessionId);
		// Takes the GUI cache of the first business object, in HashMap order, whose class name
		// equals typeName; later matches are ignored, and null is returned when none matches.
		for (ISimBusinessObject bo : simMapping.keySet())
		{
			if (map == null)
			{
				if (bo.getSimClassName().equals(typeName))
					map = simMapping.get(bo).getGuiCache();
			}
		}
	
		return map;
	}
	
	public static void clearMappingObjects(String sessionId)
	{
		// Empties the session's map but keeps the session entry, so it can be filled again without
		// another init.
		mappingObjects.get(sessionId).clear();
	}
}
