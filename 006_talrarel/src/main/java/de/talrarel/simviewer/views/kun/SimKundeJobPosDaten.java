/*
 * Wraps one customer order position (AbSimKdAuPosDaten) as a display object for the Gantt chart,
 * the tables, the short comment and the tooltip. setBO stores the position and registers this
 * wrapper in a static cache keyed by the position id and in SimBasic's "V" mapping, so setBO must
 * run before any other method, because every method reads kdAuPos. getColumnValues builds a fresh
 * per-view map of column values from the order header, customer, article, project, jobs,
 * procurements and custom fields. getShortComment and getPopupObject both render that map as
 * caption/value pairs in column-index order. getTlo builds the timeline object from the job bars
 * of the current view and the procurement dates, split into in-time, late and early fragments
 * around the reference date.
 */
package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBadge;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimColoredDuration;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimIconText;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobAOJobFragment;
import de.talrarel.simviewer.views.job.SimJobDaten;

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
 * Holds exactly one order position; wrappers are found again through the static cache and the "V"
 * mapping, both of which are filled only in setBO, and the selection flag is the only other state
 * kept per instance.
 */
public class SimKundeJobPosDaten implements ISimModulGuiObject {

	/** Datenobjekt zum Auftragsposition*/
	private AbSimKdAuPosDaten kdAuPos = null;

	/** Zeitobjekt der Auftragsposition für das GanttChart*/
	private SimKundeJobPosAO tlo = null;

	/** Boolean welches angibt, ob das Objekt selektiert ist, oder nicht*/
	private boolean selected = true;

	/** Map aller Darstellungsobjekte der Auftragspositionen nach ID*/
	private static final Map<String, SimKundeJobPosDaten> cache = new HashMap<>();

	/**
	 *  Methode welche den Balkentext für das SimGanttChart (HorizontalGantt) auf Kundenauftragspositionsebene liefert
	 *  @return SimKey der Auftragsposition
	 */
	@Override
	public String getTitel() {
		// Requires setBO to have been called first, because kdAuPos starts as null and is
		// dereferenced directly here.
		return kdAuPos.getSimKey();
	}

	/**
	 *  Methode welche das Icon für das SimGanttChart (HorizontalGantt) auf Kundenauftragspositionsebene zurückliefert
	 *  @return Icon für die Kundenauftragspositionsebene
	 */
	@Override
	public JLabel getLabel() {
		// The label's text is always empty, so the icon set below is the only thing that tells
		// blanket and normal positions apart.
		JLabel mLabel = new JLabel("");

		// Auftrag ist Rahmenauftrag
		if (kdAuPos.getKdAu() != null &&
				kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
			// Only a position with an order header of type BLANKETORDER gets the blanket-order
			// icon; a position without a header takes the else branch and gets the normal position
			// icon.
			mLabel.setIcon(SimIcon.rahmenauftrag);

		// Auftrag ist normaler Auftrag
		} else {
			mLabel.setIcon(SimIcon.jobposIcon);
		}
		return mLabel;
	}

	/**
	 *  Methode welche die Positionsnummer aus der Verwendung als Sortierwert liefert
	 *  @return Positionsnummer als Zahl zur späteren Sortierung
	 */
	@Override
	public int getOrder() {
		// 0 is the fallback that is returned whenever no position number can be read.
		int order = 0;
		// The position number is the second '_'-separated token of Verwendung: for "4711_3_A"
		// split gives [4711, 3, A] and the result is 3. A Verwendung without '_', a non-numeric
		// second token or a null Verwendung all throw, are caught below and leave 0.
		try {
			// Extraktion Positionsnummer
			order = Integer.parseInt(kdAuPos.getVerwendung().split("_")[1]);
		} catch (Exception e) {
			// Keine Positionsnummer extrahierbar
		}
		// Every position whose number can't be parsed ends up tied at 0 when callers sort by this
		// value.
		return order;
	}

	/**
	 *  Methode welche die hinterlegten Auftragspositionsinformationen als String bereitstellt (für ShortComment)
	 *  @return Kurzer Informationstext zum DarstellungsObjekt in String-Form
	 */
	@Override
	public String getShortComment(String pViewName) {
		// Produces one line per shown column in the form caption, tab, value, newline, in
		// ascending column-index order; an empty string comes back when no column qualifies.
		StringBuffer mResult = new StringBuffer("");

		// Keyed by column index so the later sort can restore the table order; two columns sharing
		// an index overwrite each other, and only the last one met in the unordered loop survives.
		Map<Integer, SimColumnValue> tmpMap = new HashMap<>();

		// Reuses the full column map of the view, so the text shows the same values the table
		// would show for this position.
		Map<String, SimColumnValue> mMap = getColumnValues(pViewName);
		// The filter keeps visible columns with a non-negative index and a non-empty abstract
		// name, and drops V_LB_KUNDE, the column holding the job and procurement count badge.
		for (String mKey : mMap.keySet()) {
			SimColumnValue mColumnValues = mMap.get(mKey);

			// Indexspalte gefüllt?
			if (mColumnValues.getIndexColumn() >= 0 && mColumnValues.isVisible() && !mColumnValues.getAbstractNameColumn().equals("") &&
				!mColumnValues.getAbstractNameColumn().equals("V_LB_KUNDE")) {
				tmpMap.put(mColumnValues.getIndexColumn(), mColumnValues);
			}
		} // for

		// Sortierte Liste erstellen
		List<Integer> mIntegerList = new ArrayList<>();
		// HashMap key order is not defined, which is why the indices are copied into a list and
		// sorted.
		mIntegerList.addAll(tmpMap.keySet());
		Collections.sort(mIntegerList);
		for (Integer mKey : mIntegerList) {

			SimColumnValue mColumnValues1 = tmpMap.get(mKey);

			// Spalte existiert
			String mSetting = null;
			// Standard columns take their caption from AppSettings by abstract name, custom
			// columns carry it in getNameColumn; a column whose caption resolves to null is left
			// out of the text.
			if (!mColumnValues1.isCustomColumn()) {
				mSetting = AppSettings.getSetting(mColumnValues1.getAbstractNameColumn());
			} else {
				mSetting = mColumnValues1.getNameColumn();
			}

			if (mSetting != null) {

				// Wert existiert
				if (mColumnValues1.getValueColumn() != null) {
					// A column whose value is null is skipped entirely, so an unset SIMENDE or
					// SPAET produces no line at all.
					String mValue = mColumnValues1.getValueColumn().toString();
					if (mColumnValues1.getValueColumn() instanceof Date) {
						// Date values are rendered through SimDate's long format instead of
						// Date.toString; every other value type uses its own toString.
						mValue = SimDate.getDateAsStringLong(((Date)mColumnValues1.getValueColumn()).getTime());
					}
					mResult.append(mSetting).append("\t").append(mValue).append("\n");
				}
			}

		} // for mIntegerList

		return mResult.toString();
	}

	/**
	 *  Methode welche die hinterlegten Auftragspositionsinformationen als SimPopObject zurückliefert (für ToolTip)
	 *  @return Kurzer Informationstext zum DarstellungsObjekt in popupObject
	 */
	public SimPopupObject getPopupObject(String pViewName) {
		// Same column selection and ordering as getShortComment, but each column becomes a caption
		// entry plus a value entry that also carries the column's colour and tooltip text.
		SimPopupObject mResult = new SimPopupObject();

		Map<Integer, SimColumnValue> tmpMap = new HashMap<>();

		// The filter below matches the one in getShortComment exactly; changing only one of them
		// makes the tooltip and the short comment list different columns.
		Map<String, SimColumnValue> mMap = getColumnValues(pViewName);
		for (String mKey : mMap.keySet()) {
			SimColumnValue mColumnValues = mMap.get(mKey);

			// Indexspalte gefüllt?
			if (mColumnValues.getIndexColumn() >= 0 && mColumnValues.isVisible() && !mColumnValues.getAbstractNameColumn().equals("") &&
				!mColumnValues.getAbstractNameColumn().equals("V_LB_KUNDE")) {
				tmpMap.put(mColumnValues.getIndexColumn(), mColumnValues);
			}

		} // for, tmpMap füllen

		// Sortierte Liste erstellen
		List<Integer> mIntegerList = new ArrayList<>();
		mIntegerList.addAll(tmpMap.keySet());
		Collections.sort(mIntegerList);
		for (Integer mKey : mIntegerList) {

			SimColumnValue mColumnValues1 = tmpMap.get(mKey);

			String mSetting = null;
			// Caption lookup follows the same rule as in getShortComment: AppSettings for standard
			// columns, the column name for custom columns, and no entry when the caption is null.
			if (!mColumnValues1.isCustomColumn()) {
				mSetting = AppSettings.getSetting(mColumnValues1.getAbstractNameColumn());
			} else {
				mSetting = mColumnValues1.getNameColumn();
			}

			if (mSetting != null) {

				// Value einfügen
				if (mColumnValues1.getValueColumn() != null) {
					// Dates again go through SimDate's long format; a null value adds neither
					// caption nor value, so no half-filled pair is ever added.
					String mValue = mColumnValues1.getValueColumn().toString();
					if (mColumnValues1.getValueColumn() instanceof Date) {
						mValue = SimDate.getDateAsStringLong(((Date)mColumnValues1.getValueColumn()).getTime());
					}
					SimPopupEntry mCaptionEntry = new SimPopupEntry(mSetting);
					// The value entry gets the column's own colour and tooltip text, while the
					// caption entry is built from the caption string alone.
					SimPopupEntry mTextEntry = new SimPopupEntry(mValue, mColumnValues1.getColor(), mColumnValues1.getToolTipText());
					mResult.add(mCaptionEntry, mTextEntry);
				}

			}

		} // for mIntegerList

		return mResult;
	}

	/**
	 *  Methode welche die hinterlegten Auftragspositionsinformationen als ColumnValues für JTable etc. bereitstellt
	 *  @param pViewName Name der View
	 *  @return map Map mit Spaltenschlüssel als Key und dem zum Wert passenden SimColumnValue
	 */
	@Override
	public Map<String, SimColumnValue> getColumnValues(String pViewName) {
		// Returns a new map on each call, keyed by the full column key; for a view named "Kunde"
		// the prefix is "SimKundeColumnModel_", so the customer column's key is
		// "SimKundeColumnModel_V_LB_KUNDE".
		Map<String, SimColumnValue> map = new HashMap<>();

		// Schlüsselpräfix der Spalten dieser View
		String referenceKey = "Sim" + pViewName + "ColumnModel_";

		// Reused by the four custom-field loops at the end; it only supplies the variable name
		// that completes each custom column's key.
		AbSimDataCustomField customField = null;

        // Every column wraps the cached entry in a new SimColumnValue first, so the values set
        // here never change the cached entry.
        if (SimColumnValue.getCache().get(referenceKey +
        		"V_LB_KUNDE") != null) {
        	// A column appears in the result only when SimColumnValue's cache holds an entry for
        	// this view's key; every block below repeats the same steps of lookup, copy, put, then
        	// setValueColumn.
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"V_LB_KUNDE"));
        	map.put(referenceKey + "V_LB_KUNDE", columnValues);

			// Spalte Kunde
			columnValues.setValueColumn(getKunBadge());
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_IDENT_NR") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_IDENT_NR"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_IDENT_NR", columnValues);

			// Spalte KundenIdentnummer
			String mCustomerNumber = "";
			// Customer columns fall back to an empty string when the position has no order header
			// or the header has no customer.
			if (kdAuPos.getKdAu() != null && kdAuPos.getKdAu().getKunde() != null) {
				mCustomerNumber = kdAuPos.getKdAu().getKunde().getKundenidentnummer();
			}
			columnValues.setValueColumn(mCustomerNumber);
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_SUCHWORT") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_SUCHWORT"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_SUCHWORT", columnValues);

			// Spalte KundenSuchwort
			String mCustomerName = "";
			if (kdAuPos.getKdAu() != null && kdAuPos.getKdAu().getKunde() != null) {
				// Same fallback as the customer number: empty string unless both header and
				// customer exist.
				mCustomerName = kdAuPos.getKdAu().getKunde().getSuchwort();
			}
			columnValues.setValueColumn(mCustomerName);
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_FREETEXT") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_FREETEXT"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_FREETEXT", columnValues);

			// Spalte KundenFreitext
			String mCustomerFreetext = "";
			if (kdAuPos.getKdAu() != null && kdAuPos.getKdAu().getKunde() != null) {
				// Same header and customer guard as the two columns above.
				mCustomerFreetext = kdAuPos.getKdAu().getKunde().getFreitext();
			}
			columnValues.setValueColumn(mCustomerFreetext);
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_JOB_IDENT_NR") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_JOB_IDENT_NR"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_JOB_IDENT_NR", columnValues);

			// Spalte AuftragsIdentnummer
			String mJobNumber = "";
			// Blanket orders and positions without an order header both show an empty job number;
			// only normal orders show the header's Identnummer.
			if (kdAuPos.getKdAu() != null &&
					!kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				// Normaler Auftrag
				mJobNumber = kdAuPos.getKdAu().getIdentnummer();
			}
			columnValues.setValueColumn(mJobNumber);
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_AUFTRAGSDATUM") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_AUFTRAGSDATUM"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_AUFTRAGSDATUM", columnValues);

			// Spalte Auftragsdatum
			long mDate = 0;
			// An order date of 0 or below, or a missing header, leaves mDate at 0, so the cell
			// holds new Date(0), the epoch, rather than null.
			if (kdAuPos.getKdAu() != null && kdAuPos.getKdAu().getAuftragsdatum() > 0) {
				mDate = kdAuPos.getKdAu().getAuftragsdatum();
			}
			columnValues.setValueColumn(new Date(mDate));
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_VORGANGSART") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_VORGANGSART"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_VORGANGSART", columnValues);

			// Spalte Vorgangsart
			String mKind = "";
			// Only a missing header gives the empty string; otherwise the header's Vorgangsart is
			// used as returned.
			if (kdAuPos.getKdAu() != null) {
				mKind = kdAuPos.getKdAu().getVorgangsart();
			}
			columnValues.setValueColumn(mKind);
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_ARTIKEL") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_ARTIKEL"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_ARTIKEL", columnValues);

			// Spalte Artikel
			AbSimArtikelStamm mArticle = kdAuPos.getArtikel();
			if (mArticle != null) {
				columnValues.setValueColumn(mArticle.getArtikelName());
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT", columnValues);

			// Spalte Artikel Suchwort
			AbSimArtikelStamm mArticle = kdAuPos.getArtikel();
			if (mArticle != null) {
				columnValues.setValueColumn(mArticle.getSuchwort());
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMARTIKEL_IDENT") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMARTIKEL_IDENT"));
        	map.put(referenceKey + "MODUL_ABSIMARTIKEL_IDENT", columnValues);

			// Spalte Artikel Identnummer
			AbSimArtikelStamm mArticle = kdAuPos.getArtikel();
			if (mArticle != null) {
				columnValues.setValueColumn(mArticle.getIdentnummer());
			} else {
				columnValues.setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_PROJEKT") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_PROJEKT"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_PROJEKT", columnValues);

			// Spalte Projekt
			if (kdAuPos.getProjekt() != null) {
				columnValues.setValueColumn(kdAuPos.getProjekt().getSuchwort());
			} else {
				columnValues.setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_PROJEKTNUMMER") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_PROJEKTNUMMER"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_PROJEKTNUMMER", columnValues);

			// Spalte Projektnummer
			if (kdAuPos.getProjekt() != null) {
				columnValues.setValueColumn(kdAuPos.getProjekt().getNummer());
			} else {
				columnValues.setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_PROJEKTNAME") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_PROJEKTNAME"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_PROJEKTNAME", columnValues);

			// Spalte Projektname
			if (kdAuPos.getProjekt() != null) {
				columnValues.setValueColumn(kdAuPos.getProjekt().getName());
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_APSFPRIO") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_APSFPRIO"));
        	// Prio, Positionstext, quantities, Verwendung and the other plain fields below are
        	// passed on as their getters return them, without any conversion or null guard.
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_APSFPRIO", columnValues);

			// Spalte Prio
			columnValues.setValueColumn(kdAuPos.getPrio());
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAGDATEN_POSITIONSTEXT") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAGDATEN_POSITIONSTEXT"));
        	map.put(referenceKey + "MODUL_ABSIMAGDATEN_POSITIONSTEXT", columnValues);

			// Spalte Positionstext
			columnValues.setValueColumn(kdAuPos.getPositionstext());
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_MENGE") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_MENGE"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_MENGE", columnValues);

			// Spalte Menge
			columnValues.setValueColumn(kdAuPos.getAuftragsmenge());
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_OFFEN") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_OFFEN"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_OFFEN", columnValues);

			// Spalte Offen
			columnValues.setValueColumn(kdAuPos.getOffeneMenge());
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_VERWENDUNG") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_VERWENDUNG"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_VERWENDUNG", columnValues);

			// Spalte Verwendung
			columnValues.setValueColumn(kdAuPos.getVerwendung());
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_LIEFERTERMIN") != null) {
        	// Delivery, wish, confirmed shipping and reference dates are wrapped in Date without a
        	// check, so a stored 0 shows as the epoch instead of a blank cell.
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_LIEFERTERMIN"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_LIEFERTERMIN", columnValues);

			// Spalte Liefertermin
			columnValues.setValueColumn(new Date(kdAuPos.getKundenLiefertermin()));
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_WUNSCHTERMIN") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_WUNSCHTERMIN"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_WUNSCHTERMIN", columnValues);

			// Spalte Wunschtermin
			columnValues.setValueColumn(new Date(kdAuPos.getKundenWunschtermin()));
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_VORLAUF") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_VORLAUF"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_VORLAUF", columnValues);

			// Spalte Vorlauf
			columnValues.setValueColumn(kdAuPos.getVorlauf());
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_BESTELLNUMMER") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_BESTELLNUMMER"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_BESTELLNUMMER", columnValues);

			// Spalte Bestellnummer
			columnValues.setValueColumn(kdAuPos.getBestellnummer());
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_BESTAETIGTER_TERMIN") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_BESTAETIGTER_TERMIN"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_BESTAETIGTER_TERMIN", columnValues);

			// Spalte Bestätigter Versandtermin
			columnValues.setValueColumn(new Date(kdAuPos.getVersandtermin()));
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_REFTERM") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_REFTERM"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_REFTERM", columnValues);

			// Spalte Referenztermin
			columnValues.setValueColumn(new Date(kdAuPos.getReferenztermin()));
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_SIMENDE") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_SIMENDE"));
        	// The simulation end is the maximum over all job end times and the delivery dates of
        	// procurements that exist and are not of type LAGERENTNAHME; e.g. jobs ending at 100
        	// and 250 and a purchase delivered at 300 give 300.
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_SIMENDE", columnValues);

			// Spalte Simende
        	long mSimend = 0;

			// Job-Enden errechnen
			for (AbSimAuDaten mJob : kdAuPos.getKdAuPosJobList()) {

				// Jobende gefüllt und größer als bisherige Werte?
				if (mJob.getAuEnde() > mSimend) {
					mSimend = mJob.getAuEnde();
				}
			}

			// Materiallieferung errechnen
			for (AbSimKdAuPosMaterialDaten mMaterial : kdAuPos.getKdAuPosMaterialMap().keySet()) {

				// Bei Bedarf Mengeninformationen besorgen
				AbSimBeschaffDaten mProcurement = mMaterial.getBeschaffung();
				// Procurements that are missing or of type LAGERENTNAHME are ignored, so their
				// delivery dates never move the end.
				if (mProcurement != null &&
					!mProcurement.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {

					// Liefertermin gefüllt?
					if (mProcurement.getLiefertermin() > mSimend) {
						mSimend = mProcurement.getLiefertermin();
					}
				}
			} // for, Lieferungen durchgehen

			// When nothing set a positive end, the cell is null instead of the epoch, which also
			// drops this column from getShortComment and the popup.
			if (mSimend > 0) {
				columnValues.setValueColumn(new Date(mSimend));
			} else {
				columnValues.setValueColumn(null);
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_SPAET") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_SPAET"));
        	// Recomputes the same maximum as SIMENDE instead of reading it, because the SIMENDE
        	// column may not exist in this view's map; the two loops must stay identical or the
        	// two columns disagree.
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_SPAET", columnValues);

			// Spalte Spaet
        	long mReferenceTime = kdAuPos.getReferenztermin();

        	// Stays null when no simulation end was found, which leaves the cell empty.
        	SimColoredDuration mColoredDuration = null;
			long mSimend = 0;

			// Job-Enden errechnen
			for (AbSimAuDaten mJob : kdAuPos.getKdAuPosJobList()) {

				// Jobende gefüllt und größer als bisherige Werte?
				if (mJob.getAuEnde() > mSimend) {
					mSimend = mJob.getAuEnde();
				}
			}

			// Materiallieferung errechnen
			for (AbSimKdAuPosMaterialDaten mMaterial : kdAuPos.getKdAuPosMaterialMap().keySet()) {

				// Bei Bedarf Mengeninformationen besorgen
				AbSimBeschaffDaten mProcurement = mMaterial.getBeschaffung();
				if (mProcurement != null &&
						!mProcurement.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {

					// Liefertermin gefüllt?
					if (mProcurement.getLiefertermin() > mSimend) {
						mSimend = mProcurement.getLiefertermin();
					}
				}
			} // for, Lieferungen durchgehen


			// Simende gefüllt?
			if (mSimend > 0) {
				// Days late are the millisecond difference divided by 86,400,000 with truncation
				// toward zero: 1.5 days late gives 1, 20 hours early gives 0, 36 hours early gives
				// -1.
				Color mSpaetColor = null;

				// Differenz errechnen (Tage zwischen Simende und Referenz)
				int mDays = Integer.parseInt(String.valueOf(((mSimend - mReferenceTime) / 86400000L)));

				// Individuelles Spaetfarbschema prüfen
				for (SimDesignEntry mDesignEntry : SimV.getSimSettings().getSimJobLateColorList()) {
					// Every entry whose inclusive [from, to] day range contains mDays overwrites
					// the colour, so with overlapping ranges the last matching entry in the list
					// wins.
					if (mDesignEntry.getFromValueInt() <= mDays &&
						mDays <= mDesignEntry.getToValueInt()) {
						mSpaetColor = new Color(mDesignEntry.getRed(), mDesignEntry.getGreen(), mDesignEntry.getBlue());
					}
				}

				// Individuelles FarbSchema gefüllt?
				if (mSpaetColor == null) {
					// With no matching entry, any positive difference counts as late even when it
					// truncated to 0 days; a zero or negative difference uses the in-time colour
					// darkened twice.
					if (mSimend - mReferenceTime > 0) {
						mSpaetColor = SimLayoutManager.getLateColorWithoutAlpha();
					} else {
						mSpaetColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				}

				// Farbe Alphawert zuweisen
				Color mSolidColor = new Color(mSpaetColor.getRed(),
											  mSpaetColor.getGreen(),
											  mSpaetColor.getBlue(),
											  SimColoredDuration.getAlpha());

				// Verspätung mit Farbe als Dauer ablegen
				mColoredDuration = new SimColoredDuration((mSimend - mReferenceTime), mSolidColor);

			}

			// The stored duration is the raw millisecond difference, positive when late and
			// negative when early, painted in the chosen RGB with SimColoredDuration's shared
			// alpha.
			columnValues.setValueColumn(mColoredDuration);

		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_APSTERMOK") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_APSTERMOK"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_APSTERMOK", columnValues);

			// Spalte Termin OK
			if (kdAuPos.getKdAu() != null &&
					!kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				// These flag columns show the localized true/false labels from AppSettings for
				// normal orders, and an empty string for blanket orders or when there is no order
				// header.
				if (kdAuPos.isApstermok()) {
					columnValues.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
				} else {
					columnValues.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
				}
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAGDATEN_LTERM_WRITTEN") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAGDATEN_LTERM_WRITTEN"));
        	map.put(referenceKey + "MODUL_ABSIMAGDATEN_LTERM_WRITTEN", columnValues);

			// Spalte Liefertermin geschrieben
			if (kdAuPos.getKdAu() != null &&
					!kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				// Same blanket-order rule as Termin OK, applied to the written delivery date flag.
				if (kdAuPos.isLtermWritten()) {
					columnValues.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
				} else {
					columnValues.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
				}
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_APSSIMTERM") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_APSSIMTERM"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_APSSIMTERM", columnValues);

			// Spalte APSSimterm
			if (kdAuPos.getKdAu() != null &&
					!kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				// For normal orders a date of 0 or below gives null, while blanket orders give an
				// empty string; both render empty, but only null also drops the column from the
				// short comment and popup.
				if (kdAuPos.getApssimterm() > 0) {
					columnValues.setValueColumn(new Date(kdAuPos.getApssimterm()));
				} else {
					columnValues.setValueColumn(null);
				}
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_APSSIMTERM_MODIFIED") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_APSSIMTERM_MODIFIED"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_APSSIMTERM_MODIFIED", columnValues);

			// Spalte APSSimterm zuletzt geändert
			if (kdAuPos.getKdAu() != null &&
					!kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				// Same pattern as APSSimterm for its last-modified timestamp, and again for the
				// YSIMeterm pair below.
				if (kdAuPos.getApssimtermLastmodified() > 0) {
					columnValues.setValueColumn(new Date(kdAuPos.getApssimtermLastmodified()));
				} else {
					columnValues.setValueColumn(null);
				}
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_YSIMETERM") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_YSIMETERM"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_YSIMETERM", columnValues);

			// Spalte YSIMeterm
			if (kdAuPos.getKdAu() != null &&
					!kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				if (kdAuPos.getYsimeterm() > 0) {
					columnValues.setValueColumn(new Date(kdAuPos.getYsimeterm()));
				} else {
					columnValues.setValueColumn(null);
				}
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_YSIMETERM_MODIFIED") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_YSIMETERM_MODIFIED"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_YSIMETERM_MODIFIED", columnValues);

			// Spalte YSIMeterm zuletzt geändert
			if (kdAuPos.getKdAu() != null &&
					!kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				if (kdAuPos.getYsimetermLastmodified() > 0) {
					columnValues.setValueColumn(new Date(kdAuPos.getYsimetermLastmodified()));
				} else {
					columnValues.setValueColumn(null);
				}
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_FIX") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_FIX"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_FIX", columnValues);

			// Spalte Fix
			if (kdAuPos.isFix()) {
				// Unlike the order flags above, Fix and PackmeInplan are shown for every position,
				// blanket orders included.
				columnValues.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
			} else {
				columnValues.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_SCHLAG") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_SCHLAG"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_SCHLAG", columnValues);

			// Spalte Schlag
			if (kdAuPos.getKdAu() != null) {
				// Schlag, Betreff, Frzeich, Zeich and Betreuer come from the order header and fall
				// back to an empty string when the header is missing.
				columnValues.setValueColumn(kdAuPos.getKdAu().getSchlag());
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_BETREFF") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_BETREFF"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_BETREFF", columnValues);

			// Spalte Betreff
			if (kdAuPos.getKdAu() != null) {
				columnValues.setValueColumn(kdAuPos.getKdAu().getBetreff());
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_FRZEICH") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_FRZEICH"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_FRZEICH", columnValues);

			// Spalte Frzeich
			if (kdAuPos.getKdAu() != null) {
				columnValues.setValueColumn(kdAuPos.getKdAu().getFrzeich());
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_ZEICH") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_ZEICH"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_ZEICH", columnValues);

			// Spalte Zeich
			if (kdAuPos.getKdAu() != null) {
				columnValues.setValueColumn(kdAuPos.getKdAu().getZeich());
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_BETREUER") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_BETREUER"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_BETREUER", columnValues);

			// Spalte Betreuer
			if (kdAuPos.getKdAu() != null) {
				columnValues.setValueColumn(kdAuPos.getKdAu().getBetreuername());
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_PNUM") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_PNUM"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_PNUM", columnValues);

			// Spalte Pnum
			columnValues.setValueColumn(kdAuPos.getPnum());
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_PACKANW") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_PACKANW"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_PACKANW", columnValues);

			// Spalte Packanweisung
			columnValues.setValueColumn(kdAuPos.getPackanwname());
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_FMENGE") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_FMENGE"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_FMENGE", columnValues);

			// Spalte Fmenge
			columnValues.setValueColumn(kdAuPos.getFmenge());
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMKDDATEN_PACKMEINPLAN") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMKDDATEN_PACKMEINPLAN"));
        	map.put(referenceKey + "MODUL_ABSIMKDDATEN_PACKMEINPLAN", columnValues);

			// Spalte PackmeInplan
			if (kdAuPos.isPackmeinplan()) {
				columnValues.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
			} else {
				columnValues.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
			}
		}



        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY"));
        	// The availability value is appended to a settings key, e.g. value 2 looks up
        	// MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_2, and the cell holds whatever AppSettings
        	// returns for that key.
        	map.put(referenceKey + "MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY", columnValues);

			// Spalte Material Available
			columnValues.setValueColumn(AppSettings.getSetting("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_" +
					kdAuPos.getMaterialAvailability()));
		}


        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMVKPOS_OBJEKT_ID") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMVKPOS_OBJEKT_ID"));
        	map.put(referenceKey + "MODUL_ABSIMVKPOS_OBJEKT_ID", columnValues);

			// Spalte Objekt-ID
			columnValues.setValueColumn(kdAuPos.getId());
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_ZEICHNUNGSNUMMER") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_ZEICHNUNGSNUMMER"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_ZEICHNUNGSNUMMER", columnValues);

			// Spalte Zeichnungsnummer
			if (kdAuPos.getArtikel() != null) {
				columnValues.setValueColumn(kdAuPos.getArtikel().getZeichnungsnummer());
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_SPERRWIRKUNG") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_SPERRWIRKUNG"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_SPERRWIRKUNG", columnValues);

			// Spalte Sperrwirkung
        	ImageIcon mLockIcon = null;
			String mLockString = "";
			// Lock text requires an article with a non-empty Sperrwirkung whose upper-cased form
			// has a settings label; "locked" reads MODUL_ABSIMAUDATEN_SPERRWIRKUNG_LOCKED and gets
			// the locked icon, "note" gets the note icon, and any other labelled value gets text
			// without an icon.
			if (kdAuPos.getArtikel() != null &&
				!kdAuPos.getArtikel().getSperrwirkung().equals("") &&
					AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" +
							kdAuPos.getArtikel().getSperrwirkung().toUpperCase()) != null) {
				mLockString = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" +
						kdAuPos.getArtikel().getSperrwirkung().toUpperCase());
				if (kdAuPos.getArtikel().getSperrwirkung().toUpperCase().equals("LOCKED")) {
					mLockIcon = SimIcon.sperrwirkungLocked;
				} else if (kdAuPos.getArtikel().getSperrwirkung().toUpperCase().equals("NOTE")) {
					mLockIcon = SimIcon.sperrwirkungNote;
				}
			}
			// Always set, even when nothing matched, so the cell holds an icon-text pair with a
			// null icon and empty text rather than null.
			SimIconText mIconTextEntry = new SimIconText(mLockIcon, mLockString);
			columnValues.setValueColumn(mIconTextEntry);
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_SPERRGRUND") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_SPERRGRUND"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_SPERRGRUND", columnValues);

			// Spalte Sperrgrund
			if (kdAuPos.getArtikel() != null) {
				columnValues.setValueColumn(kdAuPos.getArtikel().getSperrgrund());
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_SPERRHINWEIS") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_SPERRHINWEIS"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_SPERRHINWEIS", columnValues);

			// Spalte Sperrhinweis
			if (kdAuPos.getArtikel() != null) {
				columnValues.setValueColumn(kdAuPos.getArtikel().getSperrhinweis());
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_SPERRKONFIGURATION") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_SPERRKONFIGURATION"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_SPERRKONFIGURATION", columnValues);

			// Spalte Sperrkonfiguration
			if (kdAuPos.getArtikel() != null) {
				columnValues.setValueColumn(kdAuPos.getArtikel().getSperrkonfiguration());
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_VERWERBTXT") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_VERWERBTXT"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_VERWERBTXT", columnValues);

			// Spalte Verwerbtxt
			columnValues.setValueColumn(kdAuPos.getVerwerbtxt());
		}

		if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL", columnValues);

		// Spalte BasisArtikelname
		columnValues.setValueColumn("");
		// Base article, index and status columns follow the article rule: values from the article
		// when present, empty string otherwise.
		AbSimArtikelStamm mArticle = kdAuPos.getArtikel();
		if (mArticle != null) {
			columnValues.setValueColumn(mArticle.getBasisartikelname());
		} else {
			columnValues.setValueColumn("");
		}
	}

	if (SimColumnValue.getCache().get(referenceKey +
			"MODUL_ABSIMAUDATEN_ARTIKEL_INDEX") != null) {
		SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
				"MODUL_ABSIMAUDATEN_ARTIKEL_INDEX"));
		map.put(referenceKey + "MODUL_ABSIMAUDATEN_ARTIKEL_INDEX", columnValues);

		// Spalte Artikelindex
		columnValues.setValueColumn("");
		AbSimArtikelStamm mArticle = kdAuPos.getArtikel();
		if (mArticle != null) {
			columnValues.setValueColumn(mArticle.getArtikelindex());
		} else {
			columnValues.setValueColumn("");
		}
	}

	if (SimColumnValue.getCache().get(referenceKey +
			"MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS") != null) {
		SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
				"MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS"));
		map.put(referenceKey + "MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS", columnValues);

		// Spalte Artikelstatus
		columnValues.setValueColumn("");
		AbSimArtikelStamm mArticle = kdAuPos.getArtikel();
		if (mArticle != null) {
			columnValues.setValueColumn(mArticle.getArtikelstatus());
		} else {
			columnValues.setValueColumn("");
		}
	}

	if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT", columnValues);

			// Spalte BasisArtikelsuchwort
			columnValues.setValueColumn("");
			AbSimArtikelStamm mArticle = kdAuPos.getArtikel();
			if (mArticle != null) {
				columnValues.setValueColumn(mArticle.getBasisartikelsuchwort());
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER", columnValues);

			// Spalte BasisArtikelnummer
			columnValues.setValueColumn("");
			AbSimArtikelStamm mArticle = kdAuPos.getArtikel();
			if (mArticle != null) {
				columnValues.setValueColumn(mArticle.getBasisartikelnummer());
			} else {
				columnValues.setValueColumn("");
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_RAHMENPOSITION") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_RAHMENPOSITION"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_RAHMENPOSITION", columnValues);

			// Spalte Rahmenposition
			columnValues.setValueColumn("");
			// An Rahmenposition id of "" or "(0,0,0)" means no linked blanket position; otherwise
			// the linked position is looked up in AbSimKdAuPosDaten's cache and its Verwendung
			// shown. A position of a blanket order shows its own Verwendung instead, and anything
			// else stays empty.
			if (!kdAuPos.getIdRahmenposition().equals("") && !kdAuPos.getIdRahmenposition().equals("(0,0,0)") &&
				AbSimKdAuPosDaten.getCache().get(kdAuPos.getIdRahmenposition()) != null) {
				columnValues.setValueColumn(AbSimKdAuPosDaten.getCache().get(kdAuPos.getIdRahmenposition()).getVerwendung());
			} else if (kdAuPos.getKdAu() != null &&
					kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				columnValues.setValueColumn(kdAuPos.getVerwendung());
			}
		}

        if (SimColumnValue.getCache().get(referenceKey +
        		"MODUL_ABSIMAUDATEN_RAHMENAUFTRAG") != null) {
        	SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
        			"MODUL_ABSIMAUDATEN_RAHMENAUFTRAG"));
        	map.put(referenceKey + "MODUL_ABSIMAUDATEN_RAHMENAUFTRAG", columnValues);

			// Spalte Rahmenauftrag
			columnValues.setValueColumn("");
			// Same rule one level up: the linked blanket position's order number, else the
			// position's own order number when it belongs to a blanket order, else empty.
			if (!kdAuPos.getIdRahmenposition().equals("") && !kdAuPos.getIdRahmenposition().equals("(0,0,0)") &&
					AbSimKdAuPosDaten.getCache().get(kdAuPos.getIdRahmenposition()) != null &&
					AbSimKdAuPosDaten.getCache().get(kdAuPos.getIdRahmenposition()).getKdAu() != null) {
				columnValues.setValueColumn(AbSimKdAuPosDaten.getCache().get(kdAuPos.getIdRahmenposition()).getKdAu().getIdentnummer());
			} else if (kdAuPos.getKdAu() != null &&
					kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				columnValues.setValueColumn(kdAuPos.getKdAu().getIdentnummer());
			}
		}

        // CUSTOM-Spalten (Kunden)
        for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
        	// Custom columns are keyed by prefix, the custom class's simple name and the field's
        	// variable name, e.g. prefix + "AbSimCustomKunde" + varName; the field index i is also
        	// the index passed to getValue, so field and value order must match.
        	customField = AbSimCustomKunde.getField(i);

			if (SimColumnValue.getCache().get(referenceKey +
					AbSimCustomKunde.class.getSimpleName() + customField.getVarName()) != null) {
				SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
						AbSimCustomKunde.class.getSimpleName() + customField.getVarName()));
				map.put(referenceKey +
						AbSimCustomKunde.class.getSimpleName() + customField.getVarName(), columnValues);

				// Wert des Custom-Feldes
				Object mValue = null;
				// Customer custom values come from AbSimCustomKunde's cache by customer id;
				// without a header, customer or cached record the cell stays null.
				if (kdAuPos.getKdAu() != null &&
						kdAuPos.getKdAu().getKunde() != null &&
						AbSimCustomKunde.getCache().get(kdAuPos.getKdAu().getKunde().getId()) != null) {
					mValue = AbSimCustomKunde.getCache().get(kdAuPos.getKdAu().getKunde().getId()).getValue(i);
					// Long values are taken as epoch milliseconds and shown as dates, Booleans as
					// the localized true/false labels, and every other type unchanged; the same
					// conversion is used for all four custom groups.
					if (mValue instanceof Long) {
						mValue = new Date((Long) mValue);
					} else if (mValue instanceof Boolean) {
						if ((Boolean) mValue) {
							mValue = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						} else {
							mValue = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
				}
				columnValues.setValueColumn(mValue);
			}
		}

        // CUSTOM-Spalten (Verkaufsauftrag)
        for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
        	customField = AbSimCustomVerkaufsauftrag.getField(i);

			if (SimColumnValue.getCache().get(referenceKey +
					AbSimCustomVerkaufsauftrag.class.getSimpleName() + customField.getVarName()) != null) {
				SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
						AbSimCustomVerkaufsauftrag.class.getSimpleName() + customField.getVarName()));
				map.put(referenceKey +
						AbSimCustomVerkaufsauftrag.class.getSimpleName() + customField.getVarName(), columnValues);

				// Wert des Custom-Feldes
				Object mValue = null;
				// Order custom values are looked up by the order header's id and need a header.
				if (kdAuPos.getKdAu() != null &&
						AbSimCustomVerkaufsauftrag.getCache().get(kdAuPos.getKdAu().getId()) != null) {
					mValue = AbSimCustomVerkaufsauftrag.getCache().get(kdAuPos.getKdAu().getId()).getValue(i);
					if (mValue instanceof Long) {
						mValue = new Date((Long) mValue);
					} else if (mValue instanceof Boolean) {
						if ((Boolean) mValue) {
							mValue = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						} else {
							mValue = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
				}
				columnValues.setValueColumn(mValue);
			}
		}

        // CUSTOM-Spalten (Verkaufsposition)
        for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
        	customField = AbSimCustomVerkaufsposition.getField(i);

			if (SimColumnValue.getCache().get(referenceKey +
					AbSimCustomVerkaufsposition.class.getSimpleName() + customField.getVarName()) != null) {
				SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
						AbSimCustomVerkaufsposition.class.getSimpleName() + customField.getVarName()));
				map.put(referenceKey +
						AbSimCustomVerkaufsposition.class.getSimpleName() + customField.getVarName(), columnValues);

				// Wert des Custom-Feldes
				Object mValue = null;
				// Position custom values are looked up by the position's own id, so no header is
				// needed.
				if (AbSimCustomVerkaufsposition.getCache().get(kdAuPos.getId()) != null) {
					mValue = AbSimCustomVerkaufsposition.getCache().get(kdAuPos.getId()).getValue(i);
					if (mValue instanceof Long) {
						mValue = new Date((Long) mValue);
					} else if (mValue instanceof Boolean) {
						if ((Boolean) mValue) {
							mValue = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						} else {
							mValue = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
				}
				columnValues.setValueColumn(mValue);
			}
		}

        // CUSTOM-Spalten (Artikel)
        for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++) {
        	customField = AbSimCustomArtikel.getField(i);

			if (SimColumnValue.getCache().get(referenceKey +
					AbSimCustomArtikel.class.getSimpleName() + customField.getVarName()) != null) {
				SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(referenceKey +
						AbSimCustomArtikel.class.getSimpleName() + customField.getVarName()));
				map.put(referenceKey +
						AbSimCustomArtikel.class.getSimpleName() + customField.getVarName(), columnValues);

				// Wert des Custom-Feldes
				Object mValue = null;
				// Article custom values are looked up by the article id; a position without an
				// article gets null.
				if (kdAuPos.getArtikel() != null &&
						AbSimCustomArtikel.getCache().get(kdAuPos.getArtikel().getId()) != null) {
					mValue = AbSimCustomArtikel.getCache().get(kdAuPos.getArtikel().getId()).getValue(i);
					if (mValue instanceof Long) {
						mValue = new Date((Long) mValue);
					} else if (mValue instanceof Boolean) {
						if ((Boolean) mValue) {
							mValue = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						} else {
							mValue = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
				}
				columnValues.setValueColumn(mValue);
			}
		}

        // Übrige Spalten der View ohne Wert mit null vorbelegen
        for (String mKey : SimColumnValue.getCache().keySet()) {
            // Every other key of this view in SimColumnValue's cache gets a copy with a null
            // value, so the returned map covers all configured columns; keys of other views and
            // keys already filled above are skipped.
            if (!mKey.startsWith(referenceKey) || map.get(mKey) != null) {
                continue;
            }
            SimColumnValue columnValues = new SimColumnValue(SimColumnValue.getCache().get(mKey));
            map.put(mKey, columnValues);

            // Wert übrig gelassen => null-vorbelegen
            columnValues.setValueColumn(null);

        } // übrige Spalten durchgehen

        return map;
	}

	/**
	 *  Methode welche das Datenobjekt für das Kundenauftragspositionselement generiert
	 *  @return Kundenauftragspositionselement für das GanttChart (KindElement)
	 */
	public SimKundeJobPosAO getTlo() {

		// Neues Objekt instanziieren
		tlo = new SimKundeJobPosAO(kdAuPos);

		// Extremstzeiten suchen
		long mSTime = 0;
		// Start and end begin at 0, which means not yet set; each call replaces the tlo field with
		// a new object, so fragments from an earlier call are not carried over.
		long mETime = 0;
		// Turns true once any non-null job or counted procurement is seen; while false the new
		// object keeps neither span nor fragments.
		boolean mJobsSet = false;

		// Each job's bar is taken from its SimJobDaten wrapper for the view currently shown in the
		// frame, so the position spans what the job bars of that view show.
		for (AbSimAuDaten mJob : kdAuPos.getKdAuPosJobList()) {

			if (mJob != null) {

				// TLO ansprechen
				SimJobAOJob mJobTLO = ((SimJobDaten)SimJobDaten.getCache().get(mJob.getId())).getTloJob(SimV.getFrame().getActualView().getViewName());

				// Start und Endzeit besorgen
				long mEndTime = mJobTLO.getTimeSpan().getEndTime();
				long mStartTime = mJobTLO.getTimeSpan().getStartTime();

				// Früh-Fragment bei Bedarf einarbeiten
				for (SimJobAOJobFragment mFragment : mJobTLO.getFragments()) {
					// The start of an EARLY fragment replaces the job end, so time a job finishes
					// ahead is not part of the position's span; with several EARLY fragments the
					// last one in the list wins.
					if (mFragment.getTyp().equals(SimJobAOJobFragment.FragmentTyp.EARLY)) {
						mEndTime = mFragment.getStartTime();
					}
				}

				// Startzeit setzen

					// Startzeit noch nicht gesetzt?
					if (mSTime == 0 && mStartTime > 0) {
						// The start is the smallest positive job start; job starts of 0 or below
						// never set or lower it.
						mSTime = mStartTime;
					}

					// mSTime größer als aktuelles Jobdatum? und mSTime größer als 0?
					if (mStartTime < mSTime && mSTime > 0 && mStartTime > 0) {
						mSTime = mStartTime;
					}

				// Endzeit setzen
				if (mEndTime > mETime) {
					// The end is the largest job end after the early-fragment adjustment.
					mETime = mEndTime;
				}

				// Auftragsjobs etc. gefüllt
				mJobsSet = true;

			} // if mJob != null

		} // for kdAuPos.getKdAuPosJobList()

		// Materiallieferung errechnen
		for (AbSimKdAuPosMaterialDaten mMaterial : kdAuPos.getKdAuPosMaterialMap().keySet()) {

			// Bei Bedarf Mengeninformationen besorgen
			AbSimBeschaffDaten mProcurement = mMaterial.getBeschaffung();
			// Only procurements that exist and are not LAGERENTNAHME take part, the same rule as
			// in the SIMENDE column.
			if (mProcurement != null &&
				!mProcurement.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {

				// Existenz eines Bestelltermins in Kombination mit kleinerer Startzeit bzw. Existenz gewisser
				// Start-Timepoints
				if (mProcurement.getBestelltermin() > 0) {
					// A positive Bestelltermin can pull the start earlier, or set it when no job
					// did; a positive Liefertermin can push the end later. Every counted
					// procurement sets mJobsSet, even when both dates are 0.
					if (mProcurement.getBestelltermin() < mSTime || mSTime == 0) {
						mSTime = mProcurement.getBestelltermin();
					}
				}

				// Existenz eines Liefertermines in Kombination mit größerer Endzeit bzw. Existenz gewisser
				// End-Timepoints
				if (mProcurement.getLiefertermin() > 0) {
					if (mProcurement.getLiefertermin() > mETime) {
						mETime = mProcurement.getLiefertermin();
					}
				}

				mJobsSet = true;
			}
		} // for, Lieferungen durchgehen

		// Referenztermin besorgen
		long mRefTermTime = kdAuPos.getReferenztermin();

		// Aus Kundenauftragsposition Dauer besorgen
		if (mJobsSet) {

			// Normale Terminierung auf den Referenztermin legen?
			if (mSTime < mRefTermTime &&
				mSTime >= 0) {

				// Duration Element einfügen
				tlo.getFragments().listIterator(tlo.getFragments().size()).add(new SimKundeJobPosAOFragment(mSTime,
																											mRefTermTime,
																											SimKundeJobPosAOFragment.FragmentTyp.INTIME,
																											(AbSimKdAuPosDaten)tlo.getUserObject()));
			}

			// Referenztermin kleiner als Endpunkt? => Verspätungslänge berechnen
			if (mRefTermTime < mETime &&
					mRefTermTime >= 0) {

				// Duration Element einfügen
				tlo.getFragments().listIterator(tlo.getFragments().size()).add(new SimKundeJobPosAOFragment(mRefTermTime,
						mETime,
						SimKundeJobPosAOFragment.FragmentTyp.LATE,
						(AbSimKdAuPosDaten)tlo.getUserObject()));
			}

			// Endpunkt liegt vor dem Referenztermin?
			if (mETime < mRefTermTime &&
				mETime >= 0) {

				// Duration Element einfügen
				tlo.getFragments().listIterator(tlo.getFragments().size()).add(new SimKundeJobPosAOFragment(mETime,
																											mRefTermTime,
						 																					SimKundeJobPosAOFragment.FragmentTyp.EARLY,
																											(AbSimKdAuPosDaten)tlo.getUserObject()));

				// The end is stretched to the reference date so the span covers the early bar.
				// With start 10, end 30 and reference 20 the fragments are INTIME [10,20] and LATE
				// [20,30]; with end 15 instead they are INTIME [10,20] and EARLY [15,20], and the
				// end becomes 20.
				mETime = mRefTermTime;

			}

			// Endzeit kleiner als Startzeit => Endzeit auf Startzeit setzen
			if (mETime < mSTime) {
				// Keeps the span from running backwards, e.g. a start of 50 from a Bestelltermin
				// with end 0 and reference 0 becomes the zero-length span [50,50].
				mETime = mSTime;
			}

			// Werte gesetzt => gegebenenfalls als TimeSpan einfügen
			if (mSTime >= 0) {
				// mSTime is only ever set to positive values, so on this path it is never negative
				// and the span is set whenever mJobsSet is true.
				tlo.setTimeSpan(new TimeSpan(mSTime, mETime));
			}
		}
		// The returned object is also kept in the tlo field until the next call replaces it.
		return tlo;
	}

	/**
	 *  Methode welche das Businessobjekt für das Kundenauftragspositionsobjekt zurückliefert
	 *  @return Kundenauftragspositionsobjekt
	 */
	@Override
	public AbSimKdAuPosDaten getBO() {
		return kdAuPos;
	}

	/**
	 * Returns the live static map shared by all instances; this class adds entries in setBO and
	 * never removes them.
	 */
	public static Map<String, SimKundeJobPosDaten> getCache() {
		return cache;
	}

	/**
	 *  Methode für die Applizierung eines Kundenauftragspositionsobjektes
	 *  @param   pBusinessObject Kundenauftragspositionsobjekt
	 */
	@Override
	public void setBO(ISimBusinessObject pBusinessObject) {

		// Businessobjekt setzen
		kdAuPos = (AbSimKdAuPosDaten)pBusinessObject;

		// An Mapping anhängen
		SimBasic.getMappingObjects("V").put(kdAuPos, this);

		// Element im Cache ablegen
		cache.put(kdAuPos.getId(), this);
	}

	/**
	 *  Methode welche eine leere Liste zurückliefert
	 *  @return Leere TLOListe
	 */
	@Override
	public List<ITimelineObject> getCustomerTLOs() {
		// Always a new empty list, so a caller adding to it changes nothing held by this wrapper.
		return new ArrayList<>();
	}

	/**
	 *  Methode welche den Selektierungszustand des Objektes zurückliefert
	 *  @return true=selektiert, false=nicht selektiert
	 */
	@Override
	public boolean isSelected() {
		// Selection starts as true, so a new wrapper counts as selected until setSelected(false)
		// is called.
		return selected;
	}

	/**
	 *  Methode welche den Selektierungszustand des Objektes setzt
	 *  @param pSelected Selektierungszustand
	 */
	@Override
	public void setSelected(boolean pSelected) {
		selected = pSelected;
	}

	/**
	 * Counts the position's jobs plus each procurement with a non-null type other than
	 * LAGERENTNAHME; e.g. 2 jobs and three procured materials, one of them taken from stock, give
	 * a badge of 4.
	 */
	private SimBadge getKunBadge() {

		// Zähler für Jobs und Beschaffungen
		int actCounter = 0;

		// The list size includes any null entries, which getTlo skips when building the span.
		actCounter += kdAuPos.getKdAuPosJobList().size();

		// Beschaffungen durchgehen
		for (AbSimKdAuPosMaterialDaten material : kdAuPos.getKdAuPosMaterialMap().keySet()) {

			// Beschaffung definiert?
			if (material.getBeschaffung() != null &&
				material.getBeschaffung().getTyp() != null &&
				!material.getBeschaffung().getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
				actCounter++;
			}

		} // for Beschaffung durchgehen

		// Anzahl als Badge zurückliefern
		return new SimBadge(actCounter);
	}

	/**
	 * Copies the static cache into a new interface-typed map, so callers can add or remove keys
	 * without touching the cache, while the wrapper objects themselves are shared.
	 */
	@Override
	public Map<String, ISimModulGuiObject> getGuiCache() {
		Map<String, ISimModulGuiObject> elementMap = new HashMap<String, ISimModulGuiObject>();
		for (String mKey : cache.keySet()) {
			elementMap.put(mKey, cache.get(mKey));
		}
		return elementMap;
	}

}
