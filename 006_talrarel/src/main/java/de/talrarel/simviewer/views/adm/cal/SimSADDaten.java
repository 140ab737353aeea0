/*
 * Wraps one AbSimSADDaten business object for the GUI, rendering its simulation start, end and
 * option flags as a tab-separated tooltip and exposing its sim key as the title. setBO must be
 * called before the tooltip or title is read, because it stores the object and registers the
 * wrapper in the static cache by id and in the mapping objects for "V". The static createDaten
 * methods run the matching filter templates over the data and, where no filter applies, mark every
 * cached wrapper as selected.
 */
package de.talrarel.simviewer.views.adm.cal;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simviewer.init.SimV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

/**
 * Zuständig für den Ablauf bei allen Absimsaddaten Vorgängen
 */
public class SimSADDaten implements ISimModulGuiObject {

	/**
	 * Cache mit allen Objekten dieser Klasse, nach ID
	 */
	private static final Map<String, SimSADDaten> cache = new HashMap<String, SimSADDaten>();

	/**
	 * Das Business Objekt
	 */
	private AbSimSADDaten sad = null;

	/**
	 * Gibt an ob das Objekt ausgewählt ist
	 */
	private boolean selected = true;

	/*
	 * Interface Methoden
	 */

	@Override
	public String getShortComment(String key) {
		// Because the local starts empty, the text returned is the one built by
		// getDefaultShortComment for the given key.
		String tooltip = "";

		if (tooltip.equals("")) {
			tooltip = getDefaultShortComment(key);
		}

		return tooltip;
	}

	private String getDefaultShortComment(String kundenID) {

		StringBuffer tooltip = new StringBuffer();

		// Each entry is one line of label, tab and value, and boolean flags appear as the
		// localized true/false labels, giving nine lines that end, for example, with the
		// order-priority label, a tab and the true label. The wrapped object must already be set
		// by setBO.
		tooltip.append(AppSettings.getSetting("MODUL_ABSIMSADDATEN_PPID")).append("\t").append(sad.getPpid()).append("\n");

		tooltip.append(AppSettings.getSetting("MODUL_ABSIMSADDATEN_SIMSTART")).append("\t")
				.append(SimDate.getDateAsStringLong(sad.getStartSim())).append("\n");
		tooltip.append(AppSettings.getSetting("MODUL_ABSIMSADDATEN_SIMENDE")).append("\t")
				.append(SimDate.getDateAsStringLong(sad.getEndeSim())).append("\n");

		// Mit Lieferterminen
		String lieferterminMitUeberplanung = null;
		if (sad.isMitLiefertermin()) {
			lieferterminMitUeberplanung = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		} else {
			lieferterminMitUeberplanung = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		tooltip.append(AppSettings.getSetting("MODUL_ABSIMSADDATEN_MIT_LIEFERTERMIN")).append("\t")
				.append(lieferterminMitUeberplanung).append("\n");

		// BAs vor Fertigungsauftrag
		String baVorFV = null;
		if (sad.isBaVorFv()) {
			baVorFV = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		} else {
			baVorFV = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		tooltip.append(AppSettings.getSetting("MODUL_ABSIMSADDATEN_BA_VOR_FV")).append("\t")
				.append(baVorFV).append("\n");

		// Prio Früh
		String prioFrueh = null;
		if (sad.isPrioFrueh()) {
			prioFrueh = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		} else {
			prioFrueh = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		tooltip.append(AppSettings.getSetting("MODUL_ABSIMSADDATEN_PRIO_FRUEH")).append("\t")
				.append(prioFrueh).append("\n");

		// Prio Wunsch
		String prioWuensch = null;
		if (sad.isPrioWunsch()) {
			prioWuensch = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		} else {
			prioWuensch = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		tooltip.append(AppSettings.getSetting("MODUL_ABSIMSADDATEN_PRIO_WUNSCH")).append("\t")
				.append(prioWuensch).append("\n");

		// mit Beziehungen
		String mitBez = null;
		if (sad.isMitBeziehungen()) {
			mitBez = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		} else {
			mitBez = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		tooltip.append(AppSettings.getSetting("MODUL_ABSIMSADDATEN_WITH_RELATIONS")).append("\t").append(mitBez)
				.append("\n");

		// mit Auftragsprio
		String auftragsPrio = null;
		if (sad.isMitAuftragsprio()) {
			auftragsPrio = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		} else {
			auftragsPrio = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		tooltip.append(AppSettings.getSetting("MODUL_ABSIMSADDATEN_MIT_AU_PRIO")).append("\t").append(auftragsPrio)
				.append("\n");

		return tooltip.toString();
	}

	@Override
	public Map<String, SimColumnValue> getColumnValues(String key) {
		return new HashMap<String, SimColumnValue>();
	}

	@Override
	public String getTitel() {
		// Needs setBO first, since the title is read from the wrapped business object.
		return sad.getSimKey();
	}

	@Override
	public JLabel getLabel() {
		return new JLabel("");
	}

	@Override
	public int getOrder() {
		return 0;
	}

	/*
	 * Datenaufbau
	 */

	/**
	 * Baut alle Daten eines Filter Typs gemäß einem gesetzten Filter auf
	 */
	public static void createDaten() {

		// Stays true only while no filter with entries has been applied for the current view.
		boolean woFilter = true;

		// ---- Hole den aktuellen Filtertyp
		String filterViewName = SimV.getFrame().getActualView().getFilterViewName();

		for (String filterKey : SimFilters.getCacheFilter().keySet()) {
			SimFilterObject sfo = (SimFilterObject) SimFilters.getCacheFilter().get(filterKey);
			// A filter applies when its view equals the current filter view name and its list of
			// actual views contains the current view's name; every such filter with at least one
			// entry is run through the template registered under the filter view name.
			if (sfo.getView().equals(filterViewName)) {
				if (sfo.getActualViews().contains(SimV.getFrame().getActualView().getViewName())) {

					ISimFilterVorlage vorlage = (ISimFilterVorlage) SimFilters.getCacheFilterVorlage().get(filterViewName);
					if (sfo.getEntryList().size() > 0) {
						vorlage.createDatenMitFilter(sfo);
						woFilter = false;
					}
				}
			}
		}

		// Selection is set back to true only in this no-filter case; before a filter runs, the
		// selected flags are not reset here.
		if (woFilter) {
			for (String key : getCache().keySet()) {
				SimSADDaten stdVorlage = getCache().get(key);
				stdVorlage.setSelected(true);
			}
		}
	}

	/**
	 * Baut alle Daten eines Filter Typs gemäß einem speziellen Filter auf
	 */
	public static void createDaten(String filterName) {

		// All wrappers start selected again before filtering, so earlier selections do not carry
		// over.
		for (String key : getCache().keySet()) {
			SimSADDaten stdVorlage = (SimSADDaten) getCache().get(key);
			stdVorlage.setSelected(true);
		}

		for (String filterKey : SimFilters.getCacheFilter().keySet()) {
			SimFilterObject sfo = (SimFilterObject) SimFilters.getCacheFilter().get(filterKey);

			// Every filter carrying this name is applied, even one with an empty entry list, using
			// the template registered for that filter's own view.
			if (sfo.getFilterName().equals(filterName)) {
				ISimFilterVorlage vorlage = (ISimFilterVorlage) SimFilters.getCacheFilterVorlage().get(sfo.getView());
				vorlage.createDatenMitFilter(sfo);
			}
		}
	}

	public static void createSecondaryModelDaten(List<String> na, List<String> nonaBo) {
	}

	@Override
	public AbSimSADDaten getBO() {
		return sad;
	}

	public static Map<String, SimSADDaten> getCache() {
		return cache;
	}

	@Override
	public void setBO(ISimBusinessObject sad) {
		// Throws ClassCastException for any business object that is not an AbSimSADDaten. The
		// cache entry is keyed by the object's id, so a later object with the same id replaces
		// this wrapper in the cache.
		this.sad = (AbSimSADDaten) sad;
		SimBasic.getMappingObjects("V").put(this.sad, this);
		cache.put(this.sad.getId(), this);
	}

	@Override
	public List<ITimelineObject> getCustomerTLOs() {
		return new ArrayList<ITimelineObject>();
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public Map<String, ISimModulGuiObject> getGuiCache() {
		// Returns a new map on each call, so callers can change it without altering the cache
		// itself, while the wrappers in it are the cached instances.
		Map<String, ISimModulGuiObject> returnMap = new HashMap<String, ISimModulGuiObject>();
		for (String key : cache.keySet()) {
			returnMap.put(key, (ISimModulGuiObject) cache.get(key));
		}
		return returnMap;
	}
}
