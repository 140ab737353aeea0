/*
 * Supplies report cell values for procurement records (AbSimBeschaffDaten). Each public method
 * takes the running SimReportTableParameter and one record, adds one value through createRowValue,
 * and returns the parameter. The constructor copies each annotated method's alias into the shared
 * alias map of SimCustomizedClassLoader, so a caller can turn a column's entry-path element,
 * prefixed with "get_", into a method name and invoke it by reflection. The sub-column methods
 * repeat that dispatch one level deeper: they advance the parameter's entry-path index, hand a
 * related object to another report class or to the custom data creator, and then move the index
 * back.
 */
package de.talrarel.simmodul.report.objects;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimDisponent;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimLieferant;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportTableCustomDataCreator;
import de.talrarel.simmodul.report.elements.SimReportTableParameter;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Zu Druckende Funktionen des Objektes BeschaffDaten.
 */
public class SimReport_PUR {

	/**
	 * Report handed to each nested report class (AG, ART, DIS, LIEF, PRJ) that the sub-column
	 * methods construct per call.
	 */
	private SimReport report = null;

	public SimReport_PUR(SimReport report_) {
		report = report_;
		// aufbau der Mapart im Object
		Method[] methods = this.getClass().getMethods();
		for (Method m : methods) {
			if (m.isAnnotationPresent(SimMethodNameAlias.class)) {
				// The annotation value, not the method name, becomes the key:
				// get_MODUL_REPORT_ENTRY_SUB_PUR_AG maps to the method
				// get_MODUL_REPORT_ENTRY_SUB_AG_PUR, so lookups must use the alias.
				String mapKey = m.getAnnotation(SimMethodNameAlias.class).value();
				// The map is shared and filled again on every construction; a key that is already
				// present is overwritten with the newest method name.
				SimCustomizedClassLoader.getMethodNameAliasMap().put(mapKey, m.getName());
			}
		}
	}

	/* ------------------------------------------------------------------------------- 
	 *                     Felder
	 * ------------------------------------------------------------------------------- */
	
	/**
	 * Bestellnummer
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_BESTELLNUMMER")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_BESTELLNUMMER(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		return param.createRowValue(abSimBeschaffDaten_.getBestellnummer());
	}

	/**
	 * Bestellmenge
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_BESTELLMENGE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_BESTELLMENGE(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		// The quantity is written as its String.valueOf text, and the entry's data type is set to
		// Float before the row value is added.
		String value = String.valueOf(abSimBeschaffDaten_.getBestellmenge());
		param.getEntry().setDataType("Float");
		return param.createRowValue(value);
	}

	/**
	 * Bestelltermin
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_BESTELLTERMIN")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_BESTELLTERMIN(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		String value = "";
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		// A Bestelltermin of 0 or less counts as unset: the cell gets an empty string, but the
		// entry is still typed Date.
		if (abSimBeschaffDaten_.getBestelltermin() > 0) {
			calendar.setTimeInMillis(abSimBeschaffDaten_.getBestelltermin());
			// The entry's long-format flag chooses between the long and short SimDate text for the
			// same milliseconds.
			if (param.getEntry().isLongFormat()) {
				value = SimDate.getDateAsStringLong(calendar.getTimeInMillis());
			} else {
				value = SimDate.getDateAsStringShort(calendar.getTimeInMillis());
			}
		}
		param.getEntry().setDataType("Date");
		return param.createRowValue(value);
	}

	/**
	 * Liefertermin.
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_LIEFERTERMIN")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_LIEFERTERMIN(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		String value = "";
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		// Same rule as Bestelltermin: 0 or less gives an empty Date cell.
		if (abSimBeschaffDaten_.getLiefertermin() > 0) {
			calendar.setTimeInMillis(abSimBeschaffDaten_.getLiefertermin());
			if (param.getEntry().isLongFormat()) {
				value = SimDate.getDateAsStringLong(calendar.getTimeInMillis());
			} else {
				value = SimDate.getDateAsStringShort(calendar.getTimeInMillis());
			}
		}
		param.getEntry().setDataType("Date");
		return param.createRowValue(value);
	}

	/**
	 * Lieferzeit.
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_LIEFERZEIT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_LIEFERZEIT(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		String value = "";
		// Purchase proposals (BESTELLVORSCHLAG) show their Lieferzeit; every other procurement
		// type shows the Wiederbeschaffungszeit instead.
		if (abSimBeschaffDaten_.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLVORSCHLAG)) {
			value = String.valueOf(abSimBeschaffDaten_.getLieferzeit());
		} else {
			value = String.valueOf(abSimBeschaffDaten_.getWiederbeschaffungszeit());
		}
		param.getEntry().setDataType("Integer");
		return param.createRowValue(value);
	}

	/**
	 * Puffer
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_PUFFER")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_PUFFER(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		// Stays 0 for LAGERENTNAHME records and for records with no AG entries, so those cells
		// show the duration of 0.
		long puffer = 0;
		if (!abSimBeschaffDaten_.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
			// kleinster Abstand zwischen AG-Start und Liefertermin
			for (AbSimAgDaten abSimAgDaten : abSimBeschaffDaten_.getAgList()) {
				// Gap between this AG's overall start and the delivery date; it is negative when
				// the AG starts before delivery.
				long temp = abSimAgDaten.getGesamtStart() - abSimBeschaffDaten_.getLiefertermin();
				// A value of 0 is treated as "nothing taken yet", so the smallest gap wins.
				// Example: Liefertermin 1000, AG starts 5000 then 3000 gives gaps 4000 and 2000;
				// the first replaces 0, the second is smaller, so the result is 2000.
				if (puffer == 0 || temp < puffer) {
					puffer = temp;
				}
			}
		}
		// The millisecond gap is turned into display text by SimUtilities.getDuration and typed
		// SimDuration.
		String value = SimUtilities.getDuration(puffer);
		param.getEntry().setDataType("SimDuration");
		return param.createRowValue(value);
	}

	/**
	 * Freitext.
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_FREETEXT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_FREETEXT(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		return param.createRowValue(abSimBeschaffDaten_.getFreitext());
	}

	/**
	 * Positionstext
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_POSITIONSTEXT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_POSITIONSTEXT(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		return param.createRowValue(abSimBeschaffDaten_.getPositionstext());
	}

	/**
	 * ABNRPO.
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_ABNRPO")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_ABNRPO(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		return param.createRowValue(abSimBeschaffDaten_.getAbnrpo());
	}

	/**
	 * SOLLTERMIN
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_SOLLTERMIN")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_SOLLTERMIN(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		String value = "";
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		// Solltermin follows the same unset rule: 0 or less gives an empty Date cell.
		if (abSimBeschaffDaten_.getSolltermin() > 0) {
			calendar.setTimeInMillis(abSimBeschaffDaten_.getSolltermin());
			if (param.getEntry().isLongFormat()) {
				value = SimDate.getDateAsStringLong(calendar.getTimeInMillis());
			} else {
				value = SimDate.getDateAsStringShort(calendar.getTimeInMillis());
			}
		}
		param.getEntry().setDataType("Date");
		return param.createRowValue(value);
	}

	/**
	 * Mindestbestandsmenge
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_MINDESTBESTANDSMENGE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_MINDESTBESTANDSMENGE(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		// Formatted and typed Float in the same way as Bestellmenge.
		String value = String.valueOf(abSimBeschaffDaten_.getMindestbestandsmenge());
		param.getEntry().setDataType("Float");
		return param.createRowValue(value);
	}

	/**
	 * Datum Mindestbestandsmenge
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_MINDESTBESTANDSMENGEDAT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_MINDESTBESTANDSMENGEDAT(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		String value = "";
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		// Date of the minimum stock quantity; 0 or less gives an empty Date cell.
		if (abSimBeschaffDaten_.getMindestbestandsmengedat() > 0) {
			calendar.setTimeInMillis(abSimBeschaffDaten_.getMindestbestandsmengedat());
			if (param.getEntry().isLongFormat()) {
				value = SimDate.getDateAsStringLong(calendar.getTimeInMillis());
			} else {
				value = SimDate.getDateAsStringShort(calendar.getTimeInMillis());
			}
		}
		param.getEntry().setDataType("Date");
		return param.createRowValue(value);
	}

	/**
	 * POSNR
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_POSITIONSNUMMER")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_POSITIONSNUMMER(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		return param.createRowValue(abSimBeschaffDaten_.getPositionsnummer());
	}

	/**
	 * DISPOA
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_DISPOA")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_DISPOA(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		return param.createRowValue(abSimBeschaffDaten_.getDispoart());
	}

	/**
	 * Lagergruppe
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_LGRUPPE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_LGRUPPE(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		return param.createRowValue(abSimBeschaffDaten_.getLagergruppe());
	}

	/**
	 * Kunde Menge.
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_KUNMGE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_KUNMGE(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		// Customer quantity, typed Float.
		String value = String.valueOf(abSimBeschaffDaten_.getKunmenge());
		param.getEntry().setDataType("Float");
		return param.createRowValue(value);
	}

	/**
	 * Plan Menge.
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_PLANMGE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_PLANMGE(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		// Planned quantity, typed Float.
		String value = String.valueOf(abSimBeschaffDaten_.getPlanmenge());
		param.getEntry().setDataType("Float");
		return param.createRowValue(value);
	}

	/**
	 * Verwerbtxt.
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_PUR_VERWERBTXT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_PUR_VERWERBTXT(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		return param.createRowValue(abSimBeschaffDaten_.getVerwerbtxt());
	}

	/* ------------------------------------------------------------------------------- 
	 *                     Child-Spalten
	 * ------------------------------------------------------------------------------- */	
	/**
	 * Befuellen der Zellen mit Daten aus den Arbeitsgaengen.
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_PUR_AG")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_AG_PUR(SimReportTableParameter param, AbSimBeschaffDaten abSimBesDaten_) {
		// One pass per AG of the record, so this column's value is built once for each AG in list
		// order.
		List<AbSimAgDaten> agList = abSimBesDaten_.getAgList();
		Iterator<AbSimAgDaten> itAgVw = agList.iterator();
		while (itAgVw.hasNext()) {
			AbSimAgDaten objAgDaten = itAgVw.next();
			// The index points into the entry's path; stepping it forward selects the path element
			// that names the AG-level column to fill.
			param.setIndexEntryPathMap(param.getIndexEntryPathMap()+1);
			try {
				SimReport_AG objSimReportRes = new SimReport_AG(report);
				if (objSimReportRes != null) {
					// Path elements starting with CUSTOM_ are handed to the custom data creator
					// together with the AG's id instead of being dispatched by alias.
					if (param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
						SimReportTableCustomDataCreator objRelationDataEntryCreator = SimReportTableCustomDataCreator.getInstance();
						param = objRelationDataEntryCreator.appendCustomDataInParam(param, param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()), objAgDaten.getId());
					} else {
						// Example: path element MODUL_REPORT_ENTRY_PUR_PUFFER becomes the key
						// get_MODUL_REPORT_ENTRY_PUR_PUFFER, and the map returns the method name
						// to invoke.
						String invokeMethode = SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()));
						// The method is looked up with the base class AbSimAgDaten, like the
						// sibling methods.
						param = (SimReportTableParameter) objSimReportRes.getClass().getMethod(invokeMethode, param.getClass(), AbSimAgDaten.class).invoke(objSimReportRes, param, objAgDaten);
					}
				}
			} catch (Exception excexI) {
				// The error is printed and logged with the AG id, then the loop continues with the
				// next AG.
				excexI.printStackTrace();
				SimLoggingManager.logErrors("SimReport_PUR getCellValuesRes: " + objAgDaten.getId(), excexI);
			} finally {
				// Runs on success and failure alike, so every AG starts from the same index and
				// the caller gets its index back after the loop.
				param.setIndexEntryPathMap(param.getIndexEntryPathMap()-1);
			}
		}
		// With an empty AG list, param comes back unchanged.
		return param;
	}
	
	
	/**
	 * Befüllen der Zellen mit Daten aus dem Artikelobjekt.
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_PUR_ART")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_PUR_ART(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		AbSimArtikelStamm objArtStamm = abSimBeschaffDaten_.getArtikel();
		// Saved so a failure part way through can restore the index exactly, whether or not it had
		// already been advanced.
		int indexEntryPath = param.getIndexEntryPathMap();
		try {
			SimReport_ART objSimReportArt = new SimReport_ART(report);
			if (objSimReportArt != null) {
				// The index is advanced only after the ART report object exists, and on success it
				// is stepped back below.
				param.setIndexEntryPathMap(param.getIndexEntryPathMap()+1);
				// CUSTOM_ elements are resolved with the article's id; all other elements are
				// resolved through the alias map.
				if (param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
					SimReportTableCustomDataCreator objRelationDataEntryCreator = SimReportTableCustomDataCreator.getInstance();
					param = objRelationDataEntryCreator.appendCustomDataInParam(param, param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()), objArtStamm.getId());
				} else {
					String invokeMethode = SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()));
					// The target method is looked up with AbSimArtikelStamm as its second
					// parameter type, so the ART method must be declared with that exact type.
					param = (SimReportTableParameter) objSimReportArt.getClass().getMethod(invokeMethode, param.getClass(), AbSimArtikelStamm.class).invoke(objSimReportArt, param, objArtStamm);
				}
				// Steps back to the caller's level so the next column of the row reads from the
				// same depth.
				param.setIndexEntryPathMap(param.getIndexEntryPathMap()-1);
			}
		} catch (Exception excexI) {
			// The decrement above is skipped when an exception is thrown, so the saved value is
			// restored here instead.
			param.setIndexEntryPathMap(indexEntryPath);
			SimLoggingManager.logErrors("SimReport_PUR getCellValuesRes: " + objArtStamm.getId(), excexI);
		}
		return param;
	}

	/**
	 * Befuellen der Zeilenwerte fuer Disponent
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_PUR_DIS")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_PUR_DIS(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		AbSimDisponent objDisponent = abSimBeschaffDaten_.getDisponent();
		// Unlike the ART, LIEF and PRJ variants, the index is advanced before the try block and
		// stepped back in finally, which balances it on every path.
		param.setIndexEntryPathMap(param.getIndexEntryPathMap()+1);
		try {
			SimReport_DIS objSimReportDis = new SimReport_DIS(report);
			if (objSimReportDis != null) {
				if (param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
					SimReportTableCustomDataCreator objRelationDataEntryCreator = SimReportTableCustomDataCreator.getInstance();
					// The Disponent's id keys the custom data for CUSTOM_ elements.
					param = objRelationDataEntryCreator.appendCustomDataInParam(param, param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()), objDisponent.getId());
				} else {
					String invokeMethode = SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()));
					// Resolved with AbSimDisponent as the declared second parameter type of the
					// DIS method.
					param = (SimReportTableParameter) objSimReportDis.getClass().getMethod(invokeMethode, param.getClass(), AbSimDisponent.class).invoke(objSimReportDis, param, objDisponent);
				}
			}
		} catch (Exception excexI) {
			SimLoggingManager.logErrors("SimReport_JOB  get_MODUL_REPORT_ENTRY_SUB_PUR_DIS: ", excexI);
		} finally {
			param.setIndexEntryPathMap(param.getIndexEntryPathMap()-1);
		}
		return param;
	}

	/**
	 * Befuellen der Zeilenwerte fuer Lieferant.
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_PUR_LIEF")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_PUR_LIEF(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		AbSimLieferant objLieferant = abSimBeschaffDaten_.getLieferant();
		// Saved index, restored in the catch block if lookup or invocation fails.
		int indexEntryPath = param.getIndexEntryPathMap();
		try {
			SimReport_LIEF objSimReportLief = new SimReport_LIEF(report);
			if (objSimReportLief != null) {
				param.setIndexEntryPathMap(param.getIndexEntryPathMap()+1);
				if (param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
					SimReportTableCustomDataCreator objRelationDataEntryCreator = SimReportTableCustomDataCreator.getInstance();
					param = objRelationDataEntryCreator.appendCustomDataInParam(param, param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()), objLieferant.getId());
				} else {
					String invokeMethode = SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()));
					// Resolved with AbSimLieferant as the declared second parameter type of the
					// LIEF method.
					param = (SimReportTableParameter) objSimReportLief.getClass().getMethod(invokeMethode, param.getClass(), AbSimLieferant.class).invoke(objSimReportLief, param, objLieferant);
				}
				// Steps back one level after a successful fill.
				param.setIndexEntryPathMap(param.getIndexEntryPathMap()-1);
			}
		} catch (Exception excexI) {
			param.setIndexEntryPathMap(indexEntryPath);
			SimLoggingManager.logErrors("SimReport_JOB  get_MODUL_REPORT_ENTRY_SUB_PUR_LIEF: ", excexI);
		}
		return param;
	}

	/**
	 * Befuellen der Zellen fuer ein allgemeines Objekt als extern gekennzeichnet.
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_PUR_PRJ")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_PUR_PRJ(SimReportTableParameter param, AbSimBeschaffDaten abSimBeschaffDaten_) {
		// The record's project, held as an AbSimExtern, is the object passed on to the PRJ report
		// class.
		AbSimExtern objExtern = abSimBeschaffDaten_.getProjekt();
		int indexEntryPath = param.getIndexEntryPathMap();
		try {
			SimReport_PRJ objSimReportPrj = new SimReport_PRJ(report);
			if (objSimReportPrj != null) {
				param.setIndexEntryPathMap(param.getIndexEntryPathMap()+1);
				if (param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
					SimReportTableCustomDataCreator objRelationDataEntryCreator = SimReportTableCustomDataCreator.getInstance();
					param = objRelationDataEntryCreator.appendCustomDataInParam(param, param.getEntry().getEntryPathMap().get(param.getIndexEntryPathMap()), objExtern.getId());
				} else {
					String invokeMethode = SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + param.getEntry().getEntryPathMap() .get(param.getIndexEntryPathMap()));
					// Resolved with AbSimExtern as the declared second parameter type of the PRJ
					// method.
					param = (SimReportTableParameter) objSimReportPrj.getClass().getMethod(invokeMethode, param.getClass(), AbSimExtern.class).invoke(objSimReportPrj, param, objExtern);
				}
				param.setIndexEntryPathMap(param.getIndexEntryPathMap()-1);
			}
		} catch (Exception excexI) {
			// Restores the index saved before the try block when the nested fill fails.
			param.setIndexEntryPathMap(indexEntryPath);
			SimLoggingManager.logErrors("SimReport_JOB  get_MODUL_REPORT_ENTRY_SUB_PUR_PRJ: ", excexI);
		}
		return param;
	}

	/**
	 * Filler column: adds an empty cell and ignores the record, without setting a data type.
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SPALTE_LEER")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SPALTE_LEER(SimReportTableParameter param, AbSimBeschaffDaten par_) {
		return param.createRowValue("");
	}
	
}
