/*
 * Wraps a lateness-overview job for the GUI: each instance holds one job and a selection flag, and
 * a static cache maps job ids to instances so bars, popups and tables can find the object by id.
 * getColumnValues is the single source of the seven table columns. getPopupObject filters and
 * orders those columns into a popup, while getDefaultShortComment builds a tab-separated text
 * summary. getTLO creates the Gantt bar, whose constructor reads this object back from the cache.
 */
package de.talrarel.simviewer.subview.overview.latenessau;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimDuration;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessAu;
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

@SuppressWarnings("unchecked")
public class SimOverviewLatenessAuDaten implements ISimModulGuiObject {

	// Cache der Objekte
	private static final Map<String, SimOverviewLatenessAuDaten> cache = new HashMap<String, SimOverviewLatenessAuDaten>();

	// Simulationsdaten
	private SimOverviewLatenessAu job = null;

	// ein Objekt kann ausgewählt sein
	private boolean selected = false;

	/**
	 * Registers itself in the shared static cache under the job id, so a later object for the same
	 * id replaces the earlier one.
	 */
	public SimOverviewLatenessAuDaten(SimOverviewLatenessAu bo) {
		// Datum
		this.job = bo;

		// Aufnahme in den Cache
		SimOverviewLatenessAuDaten.getCache().put(bo.getId(), this);
	}

	/**
	 * Leaves job null; setBO must be called before any method that reads the job, and only setBO
	 * registers this instance in the cache.
	 */
	public SimOverviewLatenessAuDaten() {
	}

	public String getShortComment(String type) {
		String add = "";

		// wenn dieses Feld leer ist, wird der Default angezeigt
		if (add.equals("")) {
			// add is set to the empty string just above, so the default summary is what this
			// method returns.
			add = getDefaultShortComment(type);
		}

		return add;
	}

	public SimPopupObject getPopupObject(String type) {

		SimPopupObject spo = new SimPopupObject();
		SimPopupEntry pfe, pfev;

		// sortierte Map erstellen
		Map valMap1 = new HashMap();
		Map valMap = this.getColumnValues(type);
		for (Iterator it = valMap.keySet().iterator(); it.hasNext();) {
			SimColumnValue aktPE = (SimColumnValue) valMap.get((String) it.next());
			if (aktPE.getIndexColumn() >= 0 && aktPE.isVisible() && !aktPE.getAbstractNameColumn().equals("")) {
				valMap1.put(Integer.valueOf(aktPE.getIndexColumn()), aktPE);
			}
		}
		List sortedList = new ArrayList();
		sortedList.addAll(valMap1.keySet());
		Collections.sort(sortedList);

		// Popup erstellen
		for (Iterator it = sortedList.iterator(); it.hasNext();) {
			SimColumnValue aktSCV = (SimColumnValue) valMap1.get((Integer) it.next());
			String colTxt = AppSettings.getSetting(aktSCV.getAbstractNameColumn());

			// Columns whose label setting or value is null are skipped; Date values get the long
			// date format, all others their toString.
			if (colTxt != null && aktSCV.getValueColumn() != null) {

				// Spalteninhalt
				String txt = aktSCV.getValueColumn().toString();
				if (aktSCV.getValueColumn() instanceof Date) {
					txt = SimDate.getDateAsStringLong(((Date) aktSCV.getValueColumn()).getTime());
				}

				// Layout und Eintrag
				String toolTip = aktSCV.getToolTipText();
				pfe = new SimPopupEntry(colTxt);
				pfev = new SimPopupEntry(txt, aktSCV.getColor(), toolTip);
				spo.add(pfe, pfev);
			}
		}

		return spo;
	}

	private String getDefaultShortComment(String type) {

		StringBuffer retVal = new StringBuffer();

		// Each line is label, tab, value, newline. The customer order, customer and article lines
		// appear only when those objects are set; the other five lines are always written.
		retVal.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_VERWENDUNG")).append("\t").append(this.job.getVerwendung()).append("\n");
		if (this.job.getKundenauftrag() != null) {
			retVal.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_KUNDENAUFTRAG")).append("\t").append(this.job.getKundenauftrag().getIdentnummer()).append("\n");
		}
		if (this.job.getKunde() != null) {
			retVal.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_KUNDE")).append("\t").append(this.job.getKunde().getSuchwort()).append("\n");
		}
		if (this.job.getArtikel() != null) {
			retVal.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL")).append("\t").append(this.job.getArtikel().getSuchwort()).append("\n");
		}
		retVal.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_TERMIN")).append("\t").append(SimDate.getDateAsStringShort(this.job.getTermin())).append("\n");
		retVal.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPAET")).append("\t").append(new SimDuration(this.job.getVerspaetung())).append("\n");
		retVal.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_START")).append("\t").append(SimDate.getDateAsStringShort(this.job.getStart())).append("\n");
		retVal.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_ENDE")).append("\t").append(SimDate.getDateAsStringShort(this.job.getEnde())).append("\n");

		return retVal.toString();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	// *****************************
	// Interface ISimModulGuiObject
	// *****************************

	public List<ITimelineObject> getCustomerTLOs() {
		return new ArrayList<ITimelineObject>();
	}

	/**
	 * Besides setting the job, registers this object in SimBasic's "V" mapping keyed by the job
	 * and in the id cache, which makes it reachable for the bar built by getTLO and for
	 * getGuiCache.
	 */
	public void setBO(ISimBusinessObject obj) {
		this.job = (SimOverviewLatenessAu) obj;
		SimBasic.getMappingObjects("V").put(this.job, this);
		SimOverviewLatenessAuDaten.getCache().put(this.job.getId(), this);
	}

	public JLabel getLabel() {
		JLabel lbl = new JLabel("");
		// The label has no text, only an accept or error icon chosen by job.isOk().
		if (job.isOk()) {
			lbl.setIcon(SimIcon.acceptIcon);
		} else {
			lbl.setIcon(SimIcon.errorLogIcon);
		}
		return lbl;

	}

	public int getOrder() {
		return 0;
	}

	/**
	 * Returns a new map filled from the cache, so adding or removing entries in it leaves the
	 * cache unchanged; the objects themselves are shared.
	 */
	public Map<String, ISimModulGuiObject> getGuiCache() {
		Map m = new HashMap();
		for (String key : SimOverviewLatenessAuDaten.getCache().keySet()) {
			m.put(key, SimOverviewLatenessAuDaten.getCache().get(key));
		}
		return m;
	}

	public String getTitel() {
		return job.getSimKey();
	}

	/**
	 * Builds seven columns with indices 0 to 6 in this order, which sets their order in the popup.
	 * A missing customer order, customer or article becomes an empty string. Millisecond times are
	 * wrapped as Date so the popup formats them as dates.
	 */
	public Map<String, SimColumnValue> getColumnValues(String type) {

		Map retVal = new HashMap();
		SimColumnValue cv;

		// Kundenauftrag
		cv = new SimColumnValue("SimovAuColumnModel_MODUL_ABSIMAUDATEN_KUNDENAUFTRAG", "MODUL_ABSIMAUDATEN_KUNDENAUFTRAG", AppSettings.getSetting("MODUL_ABSIMAUDATEN_KUNDENAUFTRAG"), 0, String.class,
				true, false, false, 0);
		if (job.getKundenauftrag() != null) {
			cv.setValueColumn(job.getKundenauftrag().getIdentnummer());
		} else {
			cv.setValueColumn("");
		}
		retVal.put(cv.getIdColumn(), cv);

		// Kunde
		cv = new SimColumnValue("SimovAuColumnModel_MODUL_ABSIMAUDATEN_KUNDE", "MODUL_ABSIMAUDATEN_KUNDE", AppSettings.getSetting("MODUL_ABSIMAUDATEN_KUNDE"), 1, String.class, true, false, false, 0);
		if (job.getKunde() != null) {
			cv.setValueColumn(job.getKunde().getSuchwort());
		} else {
			cv.setValueColumn("");
		}
		retVal.put(cv.getIdColumn(), cv);

		// Artikel
		cv = new SimColumnValue("SimovAuColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT", "MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT", AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT"), 2, String.class,
				true, false, false, 0);
		if (job.getArtikel() != null) {
			cv.setValueColumn(job.getArtikel().getSuchwort());
		} else {
			cv.setValueColumn("");
		}
		retVal.put(cv.getIdColumn(), cv);

		// TERMIN
		cv = new SimColumnValue("SimovAuColumnModel_MODUL_ABSIMAUDATEN_TERMIN", "MODUL_ABSIMAUDATEN_TERMIN", AppSettings.getSetting("MODUL_ABSIMAUDATEN_TERMIN"), 3, Date.class, true, false, false, 0);
		cv.setValueColumn(new Date(job.getTermin()));
		retVal.put(cv.getIdColumn(), cv);

		// SPÄT
		cv = new SimColumnValue("SimovAuColumnModel_MODUL_ABSIMAUDATEN_SPAET", "MODUL_ABSIMAUDATEN_SPAET", AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPAET"), 4, SimDuration.class, true, false, false, 0);
		cv.setValueColumn(new SimDuration(job.getVerspaetung()));
		retVal.put(cv.getIdColumn(), cv);

		// START
		cv = new SimColumnValue("SimovAuColumnModel_MODUL_ABSIMKDDATEN_START", "MODUL_ABSIMKDDATEN_START", AppSettings.getSetting("MODUL_ABSIMKDDATEN_START"), 5, Date.class, true, false, false, 0);
		cv.setValueColumn(new Date(job.getStart()));
		retVal.put(cv.getIdColumn(), cv);

		// ENDE
		cv = new SimColumnValue("SimovAuColumnModel_MODUL_ABSIMKDDATEN_ENDE", "MODUL_ABSIMKDDATEN_ENDE", AppSettings.getSetting("MODUL_ABSIMKDDATEN_ENDE"), 6, Date.class, true, false, false, 0);
		cv.setValueColumn(new Date(job.getEnde()));
		retVal.put(cv.getIdColumn(), cv);

		return retVal;
	}

	public SimOverviewLatenessAu getBO() {
		return job;
	}

	/**
	 * Creates a fresh bar on each call; its constructor fetches the popup through the cache, so
	 * this object must be cached under its job id.
	 */
	public SimOverviewLatenessAuAO getTLO(SimOverviewLatenessAuDatenNode<?> node) {
		// Falls mehrere Fragments erforderlich sind, muss hier je Fragment das
		// TLO eingefügt werden
		return new SimOverviewLatenessAuAO(this);
	}

	public static Map<String, SimOverviewLatenessAuDaten> getCache() {
		return cache;
	}

}
