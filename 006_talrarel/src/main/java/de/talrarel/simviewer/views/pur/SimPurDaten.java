/*
 * Wraps one procurement record (AbSimBeschaffDaten) so the simulation viewer can show it as a
 * table row, a popup, tooltip text and an icon. getColumnValues does most of the work. For a given
 * GUI context it builds a fresh SimColumnValue from each template in SimColumnValue's shared cache
 * and fills it from the record, its article, disponent, project, supplier or the custom-field
 * caches; any remaining column of that context gets a null value. getShortComment and
 * getPopupObject both read that map, keep the visible indexed columns and emit label/value pairs
 * in column-index order. setBO must be called to register the wrapper in the static id cache and
 * the "V" mapping, and until then getId returns an empty string.
 */
package de.talrarel.simviewer.views.pur;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimColoredQuantity;
import de.talrarel.simmodul.basics.SimDuration;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimIconText;
import de.talrarel.simmodul.basics.SimTableIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimDisponent;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBestellposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * The record in pur is the source of every shown value. Several methods call it without a null
 * check, so a wrapper must hold a record before its columns, order or title are requested.
 */
public class SimPurDaten implements ISimModulGuiObject {

	/**
	 * Static and shared by every instance, mapping record id to wrapper. Only setBO fills it, and
	 * a second wrapper for the same id replaces the earlier entry.
	 */
	private static final Map<String, SimPurDaten> cache = new HashMap<>();
	private AbSimBeschaffDaten pur = null;
	/**
	 * This list is separate from the record's own getAgList(), which the buffer column reads. It
	 * starts empty and is reached only through getAgList().
	 */
	private List<AbSimAgDaten> agList = new ArrayList<AbSimAgDaten>();
	/**
	 * Starts as true, so a new wrapper counts as selected until setSelected(false) is called.
	 */
	private boolean selected = true;
	/**
	 * Stays empty until setBO copies the record id in, because the constructor does not set it.
	 */
	private String id = "";

	/**
	 * Only stores the record; it neither fills the cache nor sets id, so lookup by id needs a
	 * later setBO call.
	 */
	public SimPurDaten(AbSimBeschaffDaten pur) {
		this.pur = pur;
	}

	/**
	 * Builds a plain-text summary with one "label TAB value" line per shown column, ordered by
	 * column index. Example: visible columns at index 2 (value 40) and index 0 (value "A"), both
	 * with a caption, give "L0\tA\nL2\t40\n". A column with no caption or a null value adds no
	 * line, and the result is an empty string when nothing qualifies.
	 */
	@Override
	public String getShortComment(String guiContext) {
		StringBuffer bf = new StringBuffer();
		Map<Integer, SimColumnValue> map = new HashMap<Integer, SimColumnValue>();
		// An empty map means no cached template key starts with this context's prefix. The new
		// SimPurColumnModel is discarded, so any effect comes from its constructor, and the map is
		// fetched again below rather than reused.
		if (getColumnValues(guiContext).size() == 0) {
			new SimPurColumnModel();
		}
		Map<String, SimColumnValue> columnMap = getColumnValues(guiContext);
		for (String key : columnMap.keySet()) {
			SimColumnValue cv = columnMap.get(key);
			// Skips negative indexes, hidden columns, columns with an empty abstract name and the
			// V_LB_BESCHAFFUNG column, whose value is the fix icon rather than text.
			if (cv.getIndexColumn() >= 0 && cv.isVisible()) {
				if (!cv.getAbstractNameColumn().equals("") && !cv.getAbstractNameColumn().equals("V_LB_BESCHAFFUNG")) {
					// Keyed by index so that sorting the keys gives display order. If two columns
					// share an index, only the one met last in the unordered HashMap iteration
					// survives.
					map.put((Integer) cv.getIndexColumn(), cv);
				}
			}
		}
		List<Integer> l = new ArrayList<Integer>();
		l.addAll(map.keySet());
		Collections.sort(l);
		for (Integer index : l) {
			// Unboxing and reboxing the index still yields an Integer key, so the lookup matches
			// the stored keys.
			SimColumnValue cv = map.get((int) index);
			String label = null;
			// Standard columns take their caption from AppSettings under the abstract name, while
			// custom columns carry their own. A null caption drops the column.
			if (!cv.isCustomColumn()) {
				label = AppSettings.getSetting(cv.getAbstractNameColumn());
			} else {
				label = cv.getNameColumn();
			}
			if (label != null) {
				if (cv.getValueColumn() != null) {
					String value = cv.getValueColumn().toString();
					// Dates, as created by getColumnValues for order, delivery and wish dates and
					// for custom Long fields, are printed in SimDate's long format instead of
					// Date.toString().
					if (cv.getValueColumn() instanceof Date) {
						value = SimDate.getDateAsStringLong(((Date) cv.getValueColumn()).getTime());
					}
					// Every line, the last included, ends with a newline.
					bf.append(label).append("\t").append(value).append("\n");
				}
			}
		}
		return bf.toString();
	}

	/**
	 * Same selection, ordering and formatting as getShortComment, but each column becomes two
	 * popup entries: the caption alone, then the value with the column's colour and tooltip.
	 */
	public SimPopupObject getPopupObject(String guiContext) {
		SimPopupObject spo = new SimPopupObject();
		Map<Integer, SimColumnValue> map = new HashMap<Integer, SimColumnValue>();
		// Same template check and second fetch as in getShortComment.
		if (getColumnValues(guiContext).size() == 0) {
			new SimPurColumnModel();
		}
		Map<String, SimColumnValue> columnMap=getColumnValues(guiContext);		
			for (String key : columnMap.keySet()) {
				SimColumnValue cv = columnMap.get(key);
				if (cv.getIndexColumn() >= 0 && cv.isVisible()) {
					// V_LB_BESCHAFFUNG is left out here too because its value is an icon.
					if (!cv.getAbstractNameColumn().equals("") && !cv.getAbstractNameColumn().equals("V_LB_BESCHAFFUNG")) {
						map.put((Integer) cv.getIndexColumn(), cv);
					}
				}
			}
		
		List<Integer> l = new ArrayList<Integer>();
		l.addAll(map.keySet());
		Collections.sort(l);
		for (Integer index : l) {
			SimColumnValue cv = map.get((int) index);
			String label = null;
			if (!cv.isCustomColumn()) {
				label = AppSettings.getSetting(cv.getAbstractNameColumn());
			} else {
				label = cv.getNameColumn();
			}
			if (label != null) {
				if (cv.getValueColumn() != null) {
					String value = cv.getValueColumn().toString();
					if (cv.getValueColumn() instanceof Date) {
						value = SimDate.getDateAsStringLong(((Date) cv.getValueColumn()).getTime());
					}
					// Only the value entry gets colour and tooltip; the caption entry carries
					// neither.
					spo.add(new SimPopupEntry(label), new SimPopupEntry(value, cv.getColor(), cv.getToolTipText()));
				}
			}
		}
		return spo;
	}

	@Override
	public boolean isSelected() {
		return this.selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;

	}

	/**
	 * Always returns a new empty list, so procurement rows contribute no customer timeline
	 * objects.
	 */
	@Override
	public List<ITimelineObject> getCustomerTLOs() {
		return new ArrayList<>();
	}

	/**
	 * Binds a business object and registers this wrapper twice: in SimBasic's "V" mapping keyed by
	 * the record, and in the static cache keyed by the record id. The cast throws
	 * ClassCastException for any other ISimBusinessObject type. Binding to another record later
	 * does not remove the earlier record's entries from either map.
	 */
	@Override
	public void setBO(ISimBusinessObject bo) {
		this.pur = (AbSimBeschaffDaten) bo;
		// This lets code holding only the record find its wrapper.
		SimBasic.getMappingObjects("V").put(this.pur, this);
		String id = this.pur.getId();
		this.id = id;
		// A later wrapper whose record has the same id overwrites this entry.
		SimPurDaten.cache.put(id, this);

	}

	/**
	 * Chooses the row icon from the record type and, for stock withdrawals, from the dispo kind
	 * and whether the article's isPackmittel() is true. Example: a LAGERENTNAHME with
	 * isPackmittel() true and dispoa RESTMENGENBEZOGEN_MANUELL gets
	 * lagerentnahme_restmengenbezogenVonPackm. Each dispo kind shares one icon with its manual
	 * variant. BESTELLUNG gets coinIcon, while every other type and a null record get
	 * coinIconSilver.
	 */
	@Override
	public JLabel getLabel() {
		JLabel lbl = new JLabel("");
		if (pur != null && pur.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
			if (pur.getArtikel().isPackmittel()) {
				// Each of the three dispo tests guards against a null dispoa. A null or any other
				// kind falls through to the plain withdrawal icon of its branch.
				if (pur.getDispoa() != null
						&& (pur.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN)
								|| pur.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN_MANUELL))) {
					lbl.setIcon(SimIcon.lagerentnahme_mindestbestandsbzogenVonPackm);
				} else if (pur.getDispoa() != null
						&& (pur.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN)
								|| pur.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN_MANUELL))) {
					lbl.setIcon(SimIcon.lagerentnahme_restmengenbezogenVonPackm);
				} else if (pur.getDispoa() != null
						&& (pur.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.LEER)
								|| pur.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.LEER_MANUELL))) {
					lbl.setIcon(SimIcon.lagerentnahme_leerVonPackm);
				} else {
					lbl.setIcon(SimIcon.lagerentnahmeVonPackm);
				}
			} else {
				if (pur.getDispoa() != null
						&& (pur.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN)
								|| pur.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN_MANUELL))) {
					lbl.setIcon(SimIcon.lagerentnahme_mindestbestandsbzogen);
				} else if (pur.getDispoa() != null
						&& (pur.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN)
								|| pur.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN_MANUELL))) {
					lbl.setIcon(SimIcon.lagerentnahme_restmengenbezogen);
				} else if (pur.getDispoa() != null
						&& (pur.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.LEER)
								|| pur.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.LEER_MANUELL))) {
					lbl.setIcon(SimIcon.lagerentnahme_leer);
				} else {
					lbl.setIcon(SimIcon.lagerentnahme);
				}
			}
		} else if (pur != null && pur.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLUNG)) {
			// Order records show no dispo-specific icon, whatever their dispoa.
			lbl.setIcon(SimIcon.coinIcon);
		} else {
			lbl.setIcon(SimIcon.coinIconSilver);
		}
		return lbl;
	}

	/**
	 * The label carries the accept icon only for a fixed record; otherwise it has no icon.
	 * getColumnValues wraps that possibly null icon into the V_LB_BESCHAFFUNG column.
	 */
	public JLabel getFixLabel() {
		JLabel lbl = new JLabel("");
		if (pur != null && pur.isFixiert()) {
			lbl.setIcon(SimIcon.acceptIconMachine);
		}	
		return lbl;
	}

	/**
	 * Rank by type: BESTELLVORSCHLAG 1, BESTELLUNG 2, LAGERENTNAHME 3. Any other constant of the
	 * type enum keeps 0.
	 */
	@Override
	public int getOrder() {
		int order = 0;
		switch (this.pur.getTyp()) {
		case BESTELLVORSCHLAG:
			order = 1;
			break;
		case BESTELLUNG:
			order = 2;
			break;
		case LAGERENTNAHME:
			order = 3;
			break;
		}
		return order;
	}

	/**
	 * Copies the static cache into a new map typed to the interface, so callers can change the
	 * returned map without touching the cache. The wrappers inside are the same objects, and every
	 * instance returns the same content.
	 */
	@Override
	public Map<String, ISimModulGuiObject> getGuiCache() {
		Map<String, ISimModulGuiObject> map = new HashMap<>();
		for (String key : SimPurDaten.cache.keySet()) {
			map.put(key, SimPurDaten.cache.get(key));
		}
		return map;
	}

	/**
	 * The title is the record's sim key, not the id used as the cache key.
	 */
	@Override
	public String getTitel() {
		return this.pur.getSimKey();
	}

	@Override
	public AbSimBeschaffDaten getBO() {
		return this.pur;
	}

	/**
	 * Builds one column value per cached template for the given context. Keys have the form "Sim"
	 * + guiContext + "ColumnModel_" + name; for example, context "Pur" with name
	 * MODUL_ABSIMARTIKEL_IDENT gives "SimPurColumnModel_MODUL_ABSIMARTIKEL_IDENT". Each block runs
	 * only if its template is cached. It builds a new SimColumnValue from the template, so the
	 * value lands on a per-row object, and stores it under the same key. Columns without a
	 * template stay absent, and templates not handled here get null in the final loop.
	 */
	@Override
	public Map<String, SimColumnValue> getColumnValues(String guiContext) {
		Map<String, SimColumnValue> map = new HashMap<>();
		SimColumnValue cv;

		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "V_LB_BESCHAFFUNG") != null) {
			cv = new SimColumnValue(
					(SimColumnValue) SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "V_LB_BESCHAFFUNG"));
			map.put("Sim" + guiContext + "ColumnModel_" + "V_LB_BESCHAFFUNG", cv);
			// The value is an icon wrapper, which is why both text outputs skip this column.
			cv.setValueColumn(new SimTableIcon(this.getFixLabel().getIcon()));
		}

		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_ARTIKEL") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_ARTIKEL"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_ARTIKEL", cv);
			AbSimArtikelStamm artikel = this.pur.getArtikel();
			// Article columns show an empty string when the record has no article, while disponent
			// and project columns below use null. getShortComment and getPopupObject drop null
			// values but still print empty strings.
			if (artikel != null) {
				cv.setValueColumn(artikel.getArtikelName());
			} else {
				cv.setValueColumn("");
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT", cv);
			AbSimArtikelStamm artikel = this.pur.getArtikel();
			if (artikel != null) {
				cv.setValueColumn(artikel.getSuchwort());
			} else {
				cv.setValueColumn("");
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMARTIKEL_IDENT") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMARTIKEL_IDENT"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMARTIKEL_IDENT", cv);
			AbSimArtikelStamm artikel = this.pur.getArtikel();
			if (artikel != null) {
				cv.setValueColumn(artikel.getIdentnummer());
			} else {
				cv.setValueColumn("");
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_DISPONENT") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_DISPONENT"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_DISPONENT", cv);
			// Only the disponent and project blocks test pur for null; the other blocks call it
			// directly.
			if(this.pur !=null) {
				AbSimDisponent disponent = this.pur.getDisponent();
				if (disponent != null) {
					cv.setValueColumn(disponent.getName());
				} else {
					cv.setValueColumn(null);
				}
			} else {
				cv.setValueColumn(null);
			}			
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_PROJEKT") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_PROJEKT"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_PROJEKT", cv);
			if(this.pur !=null) {
				AbSimExtern projekt = this.pur.getProjekt();
				if(projekt != null) {
					cv.setValueColumn(projekt.getSuchwort());
				} else {
					cv.setValueColumn(null);
				}
			} else {
				cv.setValueColumn(null);
			}			
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_PROJEKTNUMMER") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_PROJEKTNUMMER"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_PROJEKTNUMMER", cv);
			if(this.pur !=null) {
				AbSimExtern projekt = this.pur.getProjekt();
				if(projekt != null) {
					cv.setValueColumn(projekt.getNummer());
				} else {
					cv.setValueColumn(null);
				}
			} else {
				cv.setValueColumn(null);
			}			
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_PROJEKTNAME") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_PROJEKTNAME"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_PROJEKTNAME", cv);
			if(this.pur !=null) {
				AbSimExtern projekt = this.pur.getProjekt();
				if(projekt != null) {
					cv.setValueColumn(projekt.getName());
				} else {
					cv.setValueColumn(null);
				}
			} else {
				cv.setValueColumn(null);
			}			
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMKDDATEN_BESTELLNUMMER") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMKDDATEN_BESTELLNUMMER"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMKDDATEN_BESTELLNUMMER", cv);
			cv.setValueColumn(this.pur.getBestellnummer());
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMKDDATEN_BESTELLMENGE") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMKDDATEN_BESTELLMENGE"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMKDDATEN_BESTELLMENGE", cv);
			// For LAGERENTNAHME, order quantity, order date and delivery date are set to null, so
			// the text outputs leave those three columns out.
			if (this.pur.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
				cv.setValueColumn(null);
			} else {
				cv.setValueColumn(this.pur.getBestellmenge());
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMKDDATEN_BESTELLTERMIN") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMKDDATEN_BESTELLTERMIN"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMKDDATEN_BESTELLTERMIN", cv);
			if (this.pur.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
				cv.setValueColumn(null);
			} else {
				// The stored long is wrapped in a Date, which the text outputs print in SimDate's
				// long format. Unlike MINDESTBESTANDSMENGEDAT and WTERM below, there is no zero
				// check here.
				cv.setValueColumn(new Date(this.pur.getBestelltermin()));
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMKDDATEN_LIEFERTERMIN") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMKDDATEN_LIEFERTERMIN"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMKDDATEN_LIEFERTERMIN", cv);
			if (this.pur.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
				cv.setValueColumn(null);
			} else {
				cv.setValueColumn(new Date(this.pur.getLiefertermin()));
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST", cv);
			// BESTELLVORSCHLAG shows its delivery time, and every other type shows the
			// replenishment time.
			if (this.pur.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLVORSCHLAG)) {
				cv.setValueColumn(this.pur.getLieferzeit());
			} else {
				cv.setValueColumn(this.pur.getWiederbeschaffungszeit());
			}	  
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_PUFFER") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_PUFFER"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_PUFFER", cv);
			// smallest gap between the start of the dependent operations and the delivery date
			long puffer = Long.MAX_VALUE;

			// Takes the smallest start-minus-delivery difference over the record's operations.
			// Example: delivery 1000 with operations starting at 1500 and 1200 gives 500 and 200,
			// so 200. An operation starting at 900 would make it -100. Withdrawals skip the loop.
			if(!this.pur.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
				for(AbSimAgDaten agd : this.pur.getAgList()){
					long eStart = agd.getGesamtStart();
					long lTermin = this.pur.getLiefertermin();

					// A negative result means the operation's start lies before the delivery date.
					long agPuffer = eStart - lTermin;

					if(agPuffer < puffer){
						puffer = agPuffer;
					}
				}
			}

			// MAX_VALUE still being set means nothing was compared, either a withdrawal or an
			// empty operation list, and this is shown as a zero duration.
			if(puffer == Long.MAX_VALUE){
				puffer = 0;
			}
			
			cv.setValueColumn(new SimDuration(puffer));		
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMRSDATEN_LIEF") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMRSDATEN_LIEF"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMRSDATEN_LIEF", cv);
			// The supplier search word appears again under MODUL_ABSIMRSDATEN_LIEF_SUCHWORT below.
			if(this.pur.getLieferant() != null) {
				cv.setValueColumn(this.pur.getLieferant().getSuchwort());
			} else {
				cv.setValueColumn(null);
			}			
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMPURDATEN_FREETEXT") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" +"MODUL_ABSIMPURDATEN_FREETEXT"));
			map.put("Sim" + guiContext + "ColumnModel_" +"MODUL_ABSIMPURDATEN_FREETEXT", cv);
			cv.setValueColumn(this.pur.getFreitext());
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAGDATEN_POSITIONSTEXT") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" +"MODUL_ABSIMAGDATEN_POSITIONSTEXT"));
			map.put("Sim" + guiContext + "ColumnModel_" +"MODUL_ABSIMAGDATEN_POSITIONSTEXT", cv);
			cv.setValueColumn(this.pur.getPositionstext());
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_ABNRPO") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" +"MODUL_ABSIMAUDATEN_ABNRPO"));
			map.put("Sim" + guiContext + "ColumnModel_" +"MODUL_ABSIMAUDATEN_ABNRPO", cv);
			cv.setValueColumn(this.pur.getAbnrpo());
		}

		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMKDDATEN_MENGE") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" +"MODUL_ABSIMKDDATEN_MENGE"));
			map.put("Sim" + guiContext + "ColumnModel_" +"MODUL_ABSIMKDDATEN_MENGE", cv);
			// Unlike BESTELLMENGE, no value is set for withdrawals, so the copy keeps whatever
			// value it took over from the template.
			if(!this.pur.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
				cv.setValueColumn(this.pur.getBestellmenge());  
			}	
		}

		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_FIX") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_FIX"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_FIX", cv);
			// Shown as the true/false text from AppSettings rather than as a Boolean.
			if (this.pur.isFixiert()) {
				cv.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
			} else {
				cv.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
			}
		}
		
	if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_SPAET") != null) {
		cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
				.get("Sim" + guiContext + "ColumnModel_" +"MODUL_ABSIMAUDATEN_SPAET"));
		map.put("Sim" + guiContext + "ColumnModel_" +"MODUL_ABSIMAUDATEN_SPAET", cv);
		// Always null, so this column never appears in the text outputs.
		cv.setValueColumn(null);		
	}
		
		// Artikel
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_ARTIKEL_NAME") != null) {
			// Fills the same article name as MODUL_ABSIMAUDATEN_ARTIKEL, under its own key.
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_ARTIKEL_NAME"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_ARTIKEL_NAME", cv);
			AbSimArtikelStamm artikel = this.pur.getArtikel();
			if (artikel != null) {
				cv.setValueColumn(artikel.getArtikelName());
			} else {
				cv.setValueColumn("");
			}
		}
		
		// Disponent
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_DISPONENT_NAME") != null) {
			// Same disponent name as MODUL_ABSIMAUDATEN_DISPONENT, under its own key. Number and
			// search word follow with the same null rules.
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_DISPONENT_NAME"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_DISPONENT_NAME", cv);
			if(this.pur !=null) {
				AbSimDisponent disponent = this.pur.getDisponent();
				if (disponent != null) {
					cv.setValueColumn(disponent.getName());
				} else {
					cv.setValueColumn(null);
				}
			} else {
				cv.setValueColumn(null);
			}			
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_DISPONENT_NUMMER") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_DISPONENT_NUMMER"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_DISPONENT_NUMMER", cv);
			if(this.pur !=null) {
				AbSimDisponent disponent = this.pur.getDisponent();
				if (disponent != null) {
					cv.setValueColumn(disponent.getIdentnummer());
				} else {
					cv.setValueColumn(null);
				}
			} else {
				cv.setValueColumn(null);
			}			
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_DISPONENT_SUCHWORT") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_DISPONENT_SUCHWORT"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_DISPONENT_SUCHWORT", cv);
			if(this.pur !=null) {
				AbSimDisponent disponent = this.pur.getDisponent();
				if (disponent != null) {
					cv.setValueColumn(disponent.getSuchwort());
				} else {
					cv.setValueColumn(null);
				}
			} else {
				cv.setValueColumn(null);
			}			
		}
		
		// Lieferant
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMRSDATEN_LIEF_NAME") != null) {
			// Supplier name, number and search word are each null when the record has no supplier.
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMRSDATEN_LIEF_NAME"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMRSDATEN_LIEF_NAME", cv);
			if(this.pur.getLieferant() != null) {
				cv.setValueColumn(this.pur.getLieferant().getName());
			} else {
				cv.setValueColumn(null);
			}			
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMRSDATEN_LIEF_NUMMER") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMRSDATEN_LIEF_NUMMER"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMRSDATEN_LIEF_NUMMER", cv);
			if(this.pur.getLieferant() != null) {
				cv.setValueColumn(this.pur.getLieferant().getNummer());
			} else {
				cv.setValueColumn(null);
			}			
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMRSDATEN_LIEF_SUCHWORT") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMRSDATEN_LIEF_SUCHWORT"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMRSDATEN_LIEF_SUCHWORT", cv);
			if(this.pur.getLieferant() != null) {
				cv.setValueColumn(this.pur.getLieferant().getSuchwort());
			} else {
				cv.setValueColumn(null);
			}			
		}
	
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_POSNR") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_POSNR"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_POSNR", cv);
			// The position number is filled only when a supplier is set; without one the column is
			// null.
			if(this.pur.getLieferant() != null) {
				cv.setValueColumn(this.pur.getPositionsnummer());
			} else {
				cv.setValueColumn(null);
			}			
		}
		
        // Artikel.Mindestbestand
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGE") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGE"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGE", cv);

			// The colour is set only for a quantity above zero, so zero or negative amounts stay
			// uncoloured. The same rule holds for the requested and plan quantities below.
			Color color = null;
			if (pur.getMindestbestandsmenge() > 0f) {
				color = SimLayoutManager.getMindestbestandsmgeColor();
			}
			cv.setValueColumn(new SimColoredQuantity(this.pur.getMindestbestandsmenge(), color));
		}
		
		// Artikel.Mindestbestand
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGEDAT") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGEDAT"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGEDAT", cv);
			// A value of 0 or less means no date and gives null instead of a Date at the epoch.
			if (this.pur.getMindestbestandsmengedat() > 0) {
				cv.setValueColumn(new Date(this.pur.getMindestbestandsmengedat()));
			} else {
				cv.setValueColumn(null);
			}  
		}
		
		// DispoArt
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_DISPOA") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_DISPOA"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_DISPOA", cv);
			cv.setValueColumn(this.pur.getDispoart());
		}
		
		// Wunschtermin
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_WTERM") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_WTERM"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_WTERM", cv);
			// Same rule as above: a wish date of 0 or less is shown as null.
			if (this.pur.getSolltermin() > 0) {
				cv.setValueColumn(new Date(this.pur.getSolltermin()));
			} else {
				cv.setValueColumn(null);
			}  
		}
		
		// Lagergruppe
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_LGRUPPE") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_LGRUPPE"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_LGRUPPE", cv);
			cv.setValueColumn(this.pur.getLagergruppe());
		}
		
		// Angeforderte Menge
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_KUNMENGE") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_KUNMENGE"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_KUNMENGE", cv);
			Color color = null;
			if (pur.getKunmenge() > 0f) {
				color = SimLayoutManager.getKunmgeColor();
			}
			cv.setValueColumn(new SimColoredQuantity(this.pur.getKunmenge(), color));
		}
		
		// Plan-Menge
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_PLANMENGE") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_PLANMENGE"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_PLANMENGE", cv);
			
			Color color = null;
			if (pur.getPlanmenge() > 0f) {
				color = SimLayoutManager.getPlanmgeColor();
			}
			cv.setValueColumn(new SimColoredQuantity(pur.getPlanmenge(), color));
		}	
		
		// Sperrwirkung
		// Icon und Text
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_SPERRWIRKUNG") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_SPERRWIRKUNG"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_SPERRWIRKUNG", cv);
		ImageIcon sperrwirkungIcon = null;
		String sperrwirkungText = "";
		// Text comes from AppSettings under "MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" plus the
		// upper-cased article value; for example, "note" looks up
		// MODUL_ABSIMAUDATEN_SPERRWIRKUNG_NOTE. Only LOCKED and NOTE also get an icon, and any
		// other found value shows text alone.
		if(this.pur.getArtikel() != null) {
			if(!this.pur.getArtikel().getSperrwirkung().equals("") && AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + this.pur.getArtikel().getSperrwirkung().toUpperCase()) != null) {
				sperrwirkungText = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + this.pur.getArtikel().getSperrwirkung().toUpperCase());
				if (this.pur.getArtikel().getSperrwirkung().toUpperCase().equals("LOCKED")) {
					sperrwirkungIcon = SimIcon.sperrwirkungLocked;
				} else if (this.pur.getArtikel().getSperrwirkung().toUpperCase().equals("NOTE")) {
					sperrwirkungIcon = SimIcon.sperrwirkungNote;
				}
			}
		}
		// A SimIconText is set even when there is no article, an empty value or no setting. It
		// then holds a null icon and empty text.
		cv.setValueColumn(new SimIconText (sperrwirkungIcon, sperrwirkungText));
		} // if
		
		// Sperrgrund
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_SPERRGRUND") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_SPERRGRUND"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_SPERRGRUND", cv);
			// Lock reason, hint and configuration show an empty string when there is no article.
			if(this.pur.getArtikel() != null) {
				cv.setValueColumn(this.pur.getArtikel().getSperrgrund());
			} else {
				cv.setValueColumn("");
			}			
		}
		
		// Sperrhinweis
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_SPERRHINWEIS") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_SPERRHINWEIS"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_SPERRHINWEIS", cv);
			if(this.pur.getArtikel() != null) {
				cv.setValueColumn(this.pur.getArtikel().getSperrhinweis());
			} else {
				cv.setValueColumn("");
			}			
		}
		
		// Sperrkonfiguration
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_SPERRKONFIGURATION") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_SPERRKONFIGURATION"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_SPERRKONFIGURATION", cv);
			if(this.pur.getArtikel() != null) {
				cv.setValueColumn(this.pur.getArtikel().getSperrkonfiguration());
			} else {
				cv.setValueColumn("");
			}			
		}		

		// Verwerbsstatus
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_VERWERBTXT") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_VERWERBTXT"));
			map.put("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_VERWERBTXT", cv);
			cv.setValueColumn(this.pur.getVerwerbtxt());
		}
		
		//	Basisartikel
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" +  "MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL"));
			map.put("Sim" + guiContext + "ColumnModel_" +  "MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL", cv);
			// The empty value is overwritten at once by one of the two branches below. The same
			// holds for the index, status, search-word and number columns that follow.
			cv.setValueColumn("");
				AbSimArtikelStamm artikel = this.pur.getArtikel();
				if (artikel != null) {
					cv.setValueColumn(artikel.getBasisartikelname());
				} else {
					cv.setValueColumn("");
				}
		}

		//	Basisartikel Artikelstatus Indizierung
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_ARTIKEL_INDEX") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" +  "MODUL_ABSIMAUDATEN_ARTIKEL_INDEX"));
			map.put("Sim" + guiContext + "ColumnModel_" +  "MODUL_ABSIMAUDATEN_ARTIKEL_INDEX", cv);
			cv.setValueColumn("");
				AbSimArtikelStamm artikel = this.pur.getArtikel();
				if (artikel != null) {
					cv.setValueColumn(artikel.getArtikelindex());
				} else {
					cv.setValueColumn("");
				}
		}		
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" +  "MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS"));
			map.put("Sim" + guiContext + "ColumnModel_" +  "MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS", cv);
			cv.setValueColumn("");
				AbSimArtikelStamm artikel = this.pur.getArtikel();
				if (artikel != null) {
					cv.setValueColumn(artikel.getArtikelstatus());
				} else {
					cv.setValueColumn("");
				}
		}
		
		// Basisartikelsuchwort und Nummer
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" +  "MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT"));
			map.put("Sim" + guiContext + "ColumnModel_" +  "MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT", cv);
			cv.setValueColumn("");
				AbSimArtikelStamm artikel = this.pur.getArtikel();
				if (artikel != null) {
					cv.setValueColumn(artikel.getBasisartikelsuchwort());
				} else {
					cv.setValueColumn("");
				}
		}
		
		if (SimColumnValue.getCache().get("Sim" + guiContext + "ColumnModel_" + "MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER") != null) {
			cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache()
					.get("Sim" + guiContext + "ColumnModel_" +  "MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER"));
			map.put("Sim" + guiContext + "ColumnModel_" +  "MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER", cv);
			cv.setValueColumn("");
				AbSimArtikelStamm artikel = this.pur.getArtikel();
				if (artikel != null) {
					cv.setValueColumn(artikel.getBasisartikelnummer());
				} else {
					cv.setValueColumn("");
				}
		}
		
		// Custom Columns
			
		// Custom Bestellposition
		for (int i = 0; i < AbSimCustomBestellposition.getFieldLength(); i++) {
			AbSimDataCustomField customField = AbSimCustomBestellposition.getField(i);
			if (SimColumnValue.getCache().get(
					"Sim" + guiContext + "ColumnModel_" + AbSimCustomBestellposition.class.getSimpleName() + customField.getVarName()) != null) {
				cv = new SimColumnValue(
						(SimColumnValue) SimColumnValue.getCache()
								.get("Sim" + guiContext + "ColumnModel_" + AbSimCustomBestellposition.class.getSimpleName()
										+ customField.getVarName()));
				map.put("Sim" + guiContext + "ColumnModel_" + AbSimCustomBestellposition.class.getSimpleName() + customField.getVarName(), cv);
				Object value = null;
				// Values are found by the record id; a record with no custom entry gets null in
				// every such column.
				if (AbSimCustomBestellposition.getCache().get(this.pur.getId()) != null) {
					value = ((AbSimCustomBestellposition) AbSimCustomBestellposition.getCache().get(this.pur.getId())).getValue(i);
					// Long values are taken as epoch milliseconds and turned into Dates so they
					// print as dates. Booleans become the true/false text, and any other type
					// passes through unchanged.
					if (value instanceof Long) {
						value = new Date((long) value);
					} else if (value instanceof Boolean) {
						if ((boolean) value) {
							value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						} else {
							value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
				}
				cv.setValueColumn(value);	
		
			}
		}	
		
		// Custom Artikelstamm
				for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++) {
					AbSimDataCustomField customField = AbSimCustomArtikel.getField(i);
					if (SimColumnValue.getCache().get(
							"Sim" + guiContext + "ColumnModel_" + AbSimCustomArtikel.class.getSimpleName() + customField.getVarName()) != null) {
						cv = new SimColumnValue(
								(SimColumnValue) SimColumnValue.getCache()
										.get("Sim" + guiContext + "ColumnModel_" + AbSimCustomArtikel.class.getSimpleName()
												+ customField.getVarName()));
						map.put("Sim" + guiContext + "ColumnModel_" + AbSimCustomArtikel.class.getSimpleName() + customField.getVarName(), cv);
						Object value = null;
						
						if (this.pur.getArtikel() != null && AbSimCustomArtikel.getCache().get(this.pur.getArtikel().getId()) != null) {
						value = ((AbSimCustomArtikel) AbSimCustomArtikel.getCache().get(this.pur.getArtikel().getId())).getValue(i);
							if (value instanceof Long) {
								value = new Date((long) value);
							} else if (value instanceof Boolean) {
								if ((boolean) value) {
									value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
								} else {
									value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
									}
								}
							}
							cv.setValueColumn(value);	
					
						}
					}
		
		// all remaining columns of this model get an empty value
		for (String str : SimColumnValue.getCache().keySet()) {
			// Every template of this context not handled above gets a null-valued copy. The map
			// thus holds one entry per cached key with this prefix and is empty only when no such
			// key exists, which is what getShortComment and getPopupObject test.
			if (str.startsWith("Sim" + guiContext + "ColumnModel_") && map.get(str) == null) {
				cv = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get(str));
				map.put(str, cv);
				cv.setValueColumn(null);
			}
		}
		return map;
	}

	/**
	 * Returns the static map itself, so changes through it affect every instance and what
	 * getGuiCache copies.
	 */
	public static Map<String, SimPurDaten> getCache() {
		return cache;
	}

	/**
	 * Returns the field's own list, so callers add to it directly.
	 */
	public List<AbSimAgDaten> getAgList() {
		return agList;
	}

	/**
	 * Builds a new SimPurAO around this wrapper on each call.
	 */
	public SimPurAO getTLO() {
		return new SimPurAO(this);
	}

	/**
	 * Empty string until setBO has run.
	 */
	public String getId() {
		return this.id;
	}

}
