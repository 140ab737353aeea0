/*
 * Adapts one procurement or one job, seen under an AG, to the GUI object interface used by the
 * purchase view. setBO decides which of the two is wrapped, derives an id from the wrapped
 * object's id and the AG's id, and registers the instance in a static cache shared by all
 * instances. Label, order, title, short comment and column values each branch on whether a
 * procurement is set and otherwise read the job. The popup is built from the column values, and a
 * procurement's type decides which dates and quantities appear.
 */
package de.talrarel.simviewer.subview.purchase;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten.BeschaffTyp;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

// @formatter:on
public class SimPurchaseDaten implements ISimModulGuiObject {

	/**
	 * Speicher für die angelegten GUI Objekte
	 */
	private static final Map<String, SimPurchaseDaten> cache = new HashMap<String, SimPurchaseDaten>();

	/**
	 * Eigentliches Beschaffungs Objekt
	 */
	private AbSimBeschaffDaten beschaffung = null;

	/**
	 * Eigentliches Objekt (SimAuDaten)
	 */
	private AbSimAuDaten job = null;

	/**
	 * Übergeordnetes AG
	 */
	private AbSimAgDaten ag = null;

	/**
	 * Selektionsflag
	 */
	private boolean selected = false;

	/**
	 * ID
	 */
	private String id = "";

	/**
	 * Konstruktor
	 */
	public SimPurchaseDaten(AbSimAgDaten ag) {
		// Only the AG is set here; the wrapped procurement or job, and with it the id, comes later
		// from setBO. The AG must be non-null by then, because setBO reads its id and the
		// assigned-quantity lookups read its procurement map.
		this.ag = ag;
	}

	/**
	 * comment starts empty and nothing assigns it before the check, so every layer id gets the
	 * default short comment.
	 */
	@Override
	public String getShortComment(String layerID) {
		String comment = "";

		// Wenn kein Definierter Comment für einen Layer vorhandIst
		if (comment.equals("") == true) {
			comment = getDefaultShortComment(layerID);
		}

		return comment;
	}

	/**
	 * Builds the tooltip popup from getColumnValues. It keeps only visible columns with an index
	 * of zero or more and a non-empty abstract name, keyed by index, so two columns sharing an
	 * index leave only the one met last in the map's iteration. Entries are added in ascending
	 * index order, each as a pair of localized label and value.
	 */
	public SimPopupObject getPopupObject(String viewerID) {
		SimPopupObject simPopupObject = new SimPopupObject();

		Map<Integer, SimColumnValue> columnValues = new HashMap<Integer, SimColumnValue>();

		Map<String, SimColumnValue> allColumnValues = getColumnValues(viewerID);
		for (String id : allColumnValues.keySet()) {
			SimColumnValue csv = allColumnValues.get(id);
			if (csv.getIndexColumn() >= 0 && csv.isVisible() == true && csv.getAbstractNameColumn().equals("") == false) {
				columnValues.put(csv.getIndexColumn(), csv);
			}
		}

		List<Integer> sortedKeys = new ArrayList<Integer>();
		sortedKeys.addAll(columnValues.keySet());

		// Sortieren der Spaltenindizes
		Collections.sort(sortedKeys);

		// Tooltip nun gemäß der sortierten Positionen erstellen
		for (Integer idColumn : sortedKeys) {
			SimColumnValue value = columnValues.get(idColumn);

			// Abstrakten Spaltenwert suchen
			String abstractColumn = AppSettings.getSetting(value.getAbstractNameColumn());

			// A column is skipped when its label setting is missing or it has no value. For a
			// stock withdrawal this drops quantity, start and end, which getColumnValues sets to
			// null.
			if (abstractColumn != null && value.getValueColumn() != null) {
				String valueColumn = value.getValueColumn().toString();

				// Bei Datum Datum in String wandeln
				if (value.getValueColumn() instanceof Date) {
					// Date values become long date strings. Other values use toString, so a Float
					// quantity of 12.5 shows as "12.5".
					valueColumn = SimDate.getDateAsStringLong(((Date) value.getValueColumn()).getTime());
				}

				// Neuen Entry für Popup hinzufügen
				simPopupObject.add(new SimPopupEntry(abstractColumn), new SimPopupEntry(valueColumn, value.getColor(), value.getToolTipText()));
			}
		}

		return simPopupObject;
	}

	/**
	 * Inhalt des Kurzkommentars
	 * 
	 * @return String
	 */
	private String getDefaultShortComment(String layerID) {
		// Each line is a label from AppSettings, a tab, a value and a newline. A stock withdrawal
		// (LAGERENTNAHME) shows only article, assigned quantity and replenishment period. Orders
		// and order proposals also show order number, order quantity, order date and delivery
		// date.
		StringBuffer comment = new StringBuffer();

		if (beschaffung != null) {
			// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++ TEIL
			// BESCHAFFUNG

			if (beschaffung.getArtikel() != null) {
				comment.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL")).append("\t").append(beschaffung.getArtikel().getSuchwort()).append("\n");
			}

			if (beschaffung.getTyp().equals(BeschaffTyp.LAGERENTNAHME) == false) {
				comment.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLNUMMER")).append("\t").append(beschaffung.getBestellnummer()).append("\n");
			}

			if (beschaffung.getTyp().equals(BeschaffTyp.LAGERENTNAHME) == false) {
				comment.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLMENGE")).append("\t").append(beschaffung.getBestellmenge()).append("\n");
			}

			// The assigned quantity is looked up in the AG's procurement map with this procurement
			// as key; unlike the other lines, it is added for every procurement type.
			comment.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_ZUORDNUNGSMENGE")).append("\t").append(ag.getBeschaffungen().get(beschaffung)).append("\n");

			if (beschaffung.getTyp().equals(BeschaffTyp.LAGERENTNAHME) == false) {
				comment.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLTERMIN")).append("\t").append(SimDate.getDateAsStringShort(beschaffung.getBestelltermin())).append("\n");
			}

			if (beschaffung.getTyp().equals(BeschaffTyp.LAGERENTNAHME) == false) {
				comment.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_LIEFERTERMIN")).append("\t").append(SimDate.getDateAsStringShort(beschaffung.getLiefertermin())).append("\n");
			}

			// Typabhängige Parameter
			switch (beschaffung.getTyp()) {
			case LAGERENTNAHME:
				comment.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST")).append("\t").append(beschaffung.getWiederbeschaffungszeit()).append("\n");
				break;

			case BESTELLUNG:
				comment.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST")).append("\t").append(beschaffung.getWiederbeschaffungszeit()).append("\n");
				break;

			// For an order proposal the same replenishment label shows the delivery time rather
			// than the replenishment time.
			case BESTELLVORSCHLAG:
				comment.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST")).append("\t").append(beschaffung.getLieferzeit()).append("\n");
				break;
			}

		} else {
			// ++++++++++++++++++++++++++++++++++++++++++++++++++++++TEIL AUFTRAG

			if (job.getAuArtikel() != null) {
				// Job branch: it dereferences job, so setBO must have wrapped a job when no
				// procurement is set.
				comment.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL")).append("\t").append(job.getAuArtikel().getSuchwort()).append("\n");
			}

			// The order number line appears only for job type BA; quantity, start and end follow
			// for every job.
			if (job.getTyp().equals("BA")) {
				comment.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_AUFTRAG")).append("\t").append(job.getNrBA()).append("\n");
			}

			comment.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_MENGE")).append("\t").append(job.getMenge()).append("\n");

			comment.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SIMSTART")).append("\t").append(SimDate.getDateAsStringShort(job.getAuStart())).append("\n");

			comment.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SIMENDE")).append("\t").append(SimDate.getDateAsStringShort(job.getAuEnde())).append("\n");
		}

		return comment.toString();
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
	public List<ITimelineObject> getCustomerTLOs() {
		return new ArrayList<ITimelineObject>();
	}

	/**
	 * Anything that is not a procurement is cast to AbSimAuDaten. Because the id is assigned to a
	 * String, the two ids are joined as text, so "17" and "4" give "174". The instance is then
	 * stored in the static cache under that id, replacing any earlier entry with the same key. If
	 * both procurement and job get set, the procurement wins in every method.
	 */
	@Override
	public void setBO(ISimBusinessObject bo) {
		String id = "";

		if (bo instanceof AbSimBeschaffDaten) {
			this.beschaffung = (AbSimBeschaffDaten) bo;
			id = beschaffung.getId() + ag.getId();
		} else {
			this.job = (AbSimAuDaten) bo;
			id = job.getId() + ag.getId();
		}

		// ID setzen
		this.id = id;

		// Objekt in den Cache aufnehmen
		cache.put(id, this);
	}

	/**
	 * The label carries only an icon and empty text. A stock withdrawal picks its icon from the
	 * disposition kind, where each manual kind shares the icon of its plain kind. A null
	 * disposition or an unlisted kind gets the plain withdrawal icon. Orders get coinIcon and
	 * order proposals get coinIconSilver.
	 */
	@Override
	public JLabel getLabel() {
		JLabel label = new JLabel("");

		// Beschaffung
		if (beschaffung != null) {

			switch (beschaffung.getTyp()) {
			case LAGERENTNAHME:
				if (beschaffung.getDispoa() != null) {

					switch (beschaffung.getDispoa()) {
					case MINDESTBESTANDSBEZOGEN:
						label.setIcon(SimIcon.lagerentnahme_mindestbestandsbzogen);
						break;
					case MINDESTBESTANDSBEZOGEN_MANUELL:
						label.setIcon(SimIcon.lagerentnahme_mindestbestandsbzogen);
						break;
					case RESTMENGENBEZOGEN:
						label.setIcon(SimIcon.lagerentnahme_restmengenbezogen);
						break;
					case RESTMENGENBEZOGEN_MANUELL:
						label.setIcon(SimIcon.lagerentnahme_restmengenbezogen);
						break;
					case LEER:
						label.setIcon(SimIcon.lagerentnahme_leer);
						break;
					case LEER_MANUELL:
						label.setIcon(SimIcon.lagerentnahme_leer);
						break;
					default:
						label.setIcon(SimIcon.lagerentnahme);
						break;
					}
				} else {
					label.setIcon(SimIcon.lagerentnahme);
				}
				break;
			case BESTELLUNG:
				label.setIcon(SimIcon.coinIcon);
				break;
			case BESTELLVORSCHLAG:
				label.setIcon(SimIcon.coinIconSilver);
				break;

			}
		} else {

			// Konstrukt im Job
			if (job.getTyp().equals("BA")) {

				// Each job type has its own colour family, with LF and LB sharing the grey one.
				// The yfpbnoaps flag is tested before the urgent flag, so a job with both gets the
				// disabled icon. A type not listed leaves the label without an icon.
				if (job.isYfpbnoaps() == true) {
					label.setIcon(SimIcon.jobIconGruenDisabled);
				} else if (job.isEilauftrag() == true) {
					label.setIcon(SimIcon.jobIconGruenEilig);
				} else {
					label.setIcon(SimIcon.jobIconGruen);
				}
			}

			if (job.getTyp().equals("FV")) {
				if (job.isYfpbnoaps() == true) {
					label.setIcon(SimIcon.jobIconGelbDisabled);
				} else if (job.isEilauftrag() == true) {
					label.setIcon(SimIcon.jobIconGelbEilig);
				} else {
					label.setIcon(SimIcon.jobIconGelb);
				}
			}

			if (job.getTyp().equals("LF")) {
				if (job.isYfpbnoaps() == true) {
					label.setIcon(SimIcon.jobIconGrauDisabled);
				} else if (job.isEilauftrag() == true) {
					label.setIcon(SimIcon.jobIconGrauEilig);
				} else {
					label.setIcon(SimIcon.jobIconGrau);
				}
			}

			if (job.getTyp().equals("LB")) {
				if (job.isYfpbnoaps() == true) {
					label.setIcon(SimIcon.jobIconGrauDisabled);
				} else if (job.isEilauftrag() == true) {
					label.setIcon(SimIcon.jobIconGrauEilig);
				} else {
					label.setIcon(SimIcon.jobIconGrau);
				}
			}

			if (job.getTyp().equals("UV")) {
				if (job.isYfpbnoaps() == true) {
					label.setIcon(SimIcon.jobIconBraunDisabled);
				} else if (job.isEilauftrag() == true) {
					label.setIcon(SimIcon.jobIconBraunEilig);
				} else {
					label.setIcon(SimIcon.jobIconBraun);
				}
			}
		}

		return label;
	}

	/**
	 * Ranks are order proposal 1, order 2, stock withdrawal 3, any urgent job 4, then BA 5, FV 6,
	 * LF 7, LB 8 and UV 9. A job of another type stays 0. The urgent test comes first, so an
	 * urgent UV job gets 4, not 9.
	 */
	@Override
	public int getOrder() {
		int jobOrder = 0;

		if (beschaffung != null) {
			// Beschaffung
			switch (beschaffung.getTyp()) {
			case LAGERENTNAHME:
				jobOrder = 3;
				break;
			case BESTELLUNG:
				jobOrder = 2;
				break;
			case BESTELLVORSCHLAG:
				jobOrder = 1;
				break;
			}
		} else {

			// Konstrukt im Job
			if (job.isEilauftrag() == true) {
				jobOrder = 4;
			} else if (job.getTyp().equals("BA")) {
				jobOrder = 5;
			} else if (job.getTyp().equals("FV")) {
				jobOrder = 6;
			} else if (job.getTyp().equals("LF")) {
				jobOrder = 7;
			} else if (job.getTyp().equals("LB")) {
				jobOrder = 8;
			} else if (job.getTyp().equals("UV")) {
				jobOrder = 9;
			}
		}

		return jobOrder;
	}

	/**
	 * Copies the static cache into a new map typed to the interface. Changing the returned map
	 * leaves the cache untouched, though the entries are the same objects.
	 */
	@Override
	public Map<String, ISimModulGuiObject> getGuiCache() {
		Map<String, ISimModulGuiObject> cachen = new HashMap<>();

		for (String id : cache.keySet()) {
			cachen.put(id, cache.get(id));
		}

		return cachen;
	}

	/**
	 * Orders are titled with their order number, and proposals and withdrawals with the article's
	 * ident number, each after a label from AppSettings and a space. Jobs use their sim key.
	 */
	@Override
	public String getTitel() {
		String titel = "";

		if (beschaffung != null) {
			// +++++++++++++++++++++++++++++++ BESCHAFFUNGEN
			switch (beschaffung.getTyp()) {
			case BESTELLUNG:
				titel = AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLUNG") + " " + beschaffung.getBestellnummer();
				break;
			case BESTELLVORSCHLAG:
				titel = AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLVORSCHLAG") + " " + beschaffung.getArtikel().getIdentnummer();
				break;
			case LAGERENTNAHME:
				titel = AppSettings.getSetting("MODUL_ABSIMKDDATEN_LAGERENTNAHME") + " " + beschaffung.getArtikel().getIdentnummer();
				break;
			}
		} else {
			// +++++++++++++++++++++++++++++++++++++++++++++++++++++++ AUFTRAG
			titel = job.getSimKey();
		}

		return titel;
	}

	
	@Override
	public ISimBusinessObject getBO() {
		// Before setBO both fields are null, so null is returned.
		if (beschaffung != null) {
			// Beschaffung
			return beschaffung;
		}

		// Auftrag
		return job;
	}

	@Override
	public Map<String, SimColumnValue> getColumnValues(String viewerID) {
		// Builds seven columns at indices 0 to 6: article, number, quantity, assigned quantity,
		// start, end and replenishment period. Each is keyed by its getIdColumn value, and each
		// value comes from the procurement when one is set, else from the job.
		Map<String, SimColumnValue> columnValues = new HashMap<String, SimColumnValue>();

		// Spalte Artikel
		SimColumnValue artikel = new SimColumnValue("SimpurchaseColumnModel_MODUL_ABSIMKDDATEN_ARTIKEL", "MODUL_ABSIMKDDATEN_ARTIKEL", AppSettings.getSetting("MODUL_ABSIMKDDATEN_ARTIKEL"), 0, String.class, true, false, false, 0);

		if (beschaffung != null) {
			if (beschaffung.getArtikel() != null) {
				artikel.setValueColumn(beschaffung.getArtikel().getSuchwort());
			} else {
				artikel.setValueColumn(null);
			}

		} else {
			if (job.getAuArtikel() != null) {
				artikel.setValueColumn(job.getAuArtikel().getSuchwort());
			} else {
				artikel.setValueColumn(null);
			}
		}
		columnValues.put(artikel.getIdColumn(), artikel);

		// Spalte Nummer Auftrag / Beschaffung
		SimColumnValue nummer = new SimColumnValue("SimpurchaseColumnModel_MODUL_ABSIMKDDATEN_NUMMER", "MODUL_ABSIMKDDATEN_NUMMER", AppSettings.getSetting("MODUL_ABSIMKDDATEN_NUMMER"), 1, String.class, true, false, false, 0);

		if (beschaffung != null) {
			nummer.setValueColumn(beschaffung.getBestellnummer());
		} else {
			nummer.setValueColumn(job.getNrBA());
		}

		columnValues.put(nummer.getIdColumn(), nummer);

		// Spalte Menge
		SimColumnValue menge = new SimColumnValue("SimpurchaseColumnModel_MODUL_ABSIMKDDATEN_MENGE", "MODUL_ABSIMKDDATEN_MENGE", AppSettings.getSetting("MODUL_ABSIMKDDATEN_MENGE"), 2, Float.class, true, false, false, 0);

		if (beschaffung != null) {

			// Stock withdrawals have no order quantity, order date or delivery date, so those
			// three columns are null for them.
			if (beschaffung.getTyp().equals(BeschaffTyp.LAGERENTNAHME) == false) {
				menge.setValueColumn(beschaffung.getBestellmenge());
			} else {
				menge.setValueColumn(null);
			}
		} else {
			menge.setValueColumn(job.getMenge());
		}
		columnValues.put(menge.getIdColumn(), menge);

		// Spalte Zuordnungsmenge
		SimColumnValue zuordnungsmenge = new SimColumnValue("SimpurchaseColumnModel_MODUL_ABSIMKDDATEN_ZUORDNUNGSMENGE", "MODUL_ABSIMKDDATEN_ZUORDNUNGSMENGE", AppSettings.getSetting("MODUL_ABSIMKDDATEN_ZUORDNUNGSMENGE"), 3, Float.class, true, false, false, 0);
		// Assigned quantity exists only for procurements; jobs leave it null, as they do the
		// replenishment period.
		if (beschaffung != null) {
			zuordnungsmenge.setValueColumn(ag.getBeschaffungen().get(beschaffung));
		} else {
			zuordnungsmenge.setValueColumn(null);
		}
		columnValues.put(zuordnungsmenge.getIdColumn(), zuordnungsmenge);

		// Spalte Start
		SimColumnValue start = new SimColumnValue("SimpurchaseColumnModel_MODUL_ABSIMKDDATEN_START", "MODUL_ABSIMKDDATEN_START", AppSettings.getSetting("MODUL_ABSIMKDDATEN_START"), 4, Date.class, true, false, false, 0);

		if (beschaffung != null) {

			if (beschaffung.getTyp().equals(BeschaffTyp.LAGERENTNAHME) == false) {
				// Dates are held as milliseconds and wrapped in Date, which getPopupObject later
				// formats as long date strings.
				start.setValueColumn(new Date(beschaffung.getBestelltermin()));
			} else {
				start.setValueColumn(null);
			}
		} else {
			start.setValueColumn(new Date(job.getAuStart()));
		}
		columnValues.put(start.getIdColumn(), start);

		// Spalte Ende
		SimColumnValue ende = new SimColumnValue("SimpurchaseColumnModel_MODUL_ABSIMKDDATEN_ENDE", "MODUL_ABSIMKDDATEN_ENDE", AppSettings.getSetting("MODUL_ABSIMKDDATEN_ENDE"), 5, Date.class, true, false, false, 0);

		if (beschaffung != null) {

			if (beschaffung.getTyp().equals(BeschaffTyp.LAGERENTNAHME) == false) {
				ende.setValueColumn(new Date(beschaffung.getLiefertermin()));
			} else {
				ende.setValueColumn(null);
			}
		} else {
			ende.setValueColumn(new Date(job.getAuEnde()));
		}
		columnValues.put(ende.getIdColumn(), ende);

		// Spalte Wiederbeschaffungsfrist
		SimColumnValue wiederbeschaffungsfrist = new SimColumnValue("SimpurchaseColumnModel_MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST", "MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST", AppSettings.getSetting("MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST"), 6, Integer.class, true, false, false, 0);

		if (beschaffung != null) {
			switch (beschaffung.getTyp()) {
			case BESTELLUNG:
				wiederbeschaffungsfrist.setValueColumn(beschaffung.getWiederbeschaffungszeit());
				break;
			case LAGERENTNAHME:
				wiederbeschaffungsfrist.setValueColumn(beschaffung.getWiederbeschaffungszeit());
				break;
			// Order proposals fill the period column with their delivery time, matching the short
			// comment.
			case BESTELLVORSCHLAG:
				wiederbeschaffungsfrist.setValueColumn(beschaffung.getLieferzeit());
				break;
			}
		} else {
			wiederbeschaffungsfrist.setValueColumn(null);
		}
		columnValues.put(wiederbeschaffungsfrist.getIdColumn(), wiederbeschaffungsfrist);

		return columnValues;
	}

	/**
	 * Liefert den Cache
	 * 
	 * @return Map
	 */
	public static Map<String, SimPurchaseDaten> getCache() {
		// Returns the live static map itself, unlike getGuiCache, which hands out a copy.
		return cache;
	}

	/**
	 * Liefert das AG zum Beschaffungsobjekt
	 * 
	 * @return AbSimAgDaten
	 */
	public AbSimAgDaten getAg() {
		return ag;
	}

	/**
	 * Liefert das TLO
	 * 
	 * @return SimPurchaseAO
	 */
	public SimPurchaseAO getTLO(SimPurchaseDatenNode node) {
		// A new SimPurchaseAO around this object is created on each call, so repeated calls give
		// distinct instances.
		return new SimPurchaseAO(this);
	}

	public String getId() {
		// Holds the joined id from setBO; it stays empty until setBO runs.
		return id;
	}

}
