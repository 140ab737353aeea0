/*
 * Builds the cells of report-table rows for one order (AbSimAuDaten), one reflective call per
 * column. Each public getter takes the shared SimReportTableParameter and the order, turns one
 * order field into a string, passes it through validateTimeConstraints and returns the parameter
 * from createRowValue. The constructor records each annotated getter under its alias in the
 * SimCustomizedClassLoader alias map, so callers can find a getter from a column key. The SUB_JOB
 * getters read the next segment of the entry path and hand the same parameter on to the
 * customer-position, article, operation, department or dispatcher report object. Those hand-offs
 * move the path index and the row index in paired steps that must balance.
 */
package de.talrarel.simmodul.report.objects;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimDisponent;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportTableCustomDataCreator;
import de.talrarel.simmodul.report.elements.SimReportTableParameter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Every getter has the same shape (SimReportTableParameter, AbSimAuDaten) and returns the
 * parameter, because the SUB_JOB dispatch looks methods up with exactly those two parameter types.
 */
public class SimReport_JOB {

	/**
	 * Supplies the two time-constraint slots read by validateTimeConstraints and is passed on to
	 * each sub-report object created in the SUB_JOB getters.
	 */
	private SimReport report = null;

	public SimReport_JOB(SimReport report) {
		this.report = report;
		// getMethods returns public methods only, inherited ones included, so only public
		// annotated getters get an alias entry.
		Method[] methods = this.getClass().getMethods();

		for (Method method : methods) {
			if (method.isAnnotationPresent(SimMethodNameAlias.class)) {
				SimMethodNameAlias aliasAnnotation = method.getAnnotation(SimMethodNameAlias.class);
				String alias = aliasAnnotation.value();
				// Maps the alias to the real method name, which is not always the same. For
				// example, the alias get_MODUL_REPORT_ENTRY_JOB_MATERIALAVAILABILITY resolves to
				// get_MODUL_REPORT_ENTRY_AG_MATERIALAVAILABILITY, so lookups must go through this
				// map.
				SimCustomizedClassLoader.getMethodNameAliasMap().put(alias, method.getName());
			}
		}

	}

	/**
	 * SimModulReport_ENTRY_JOB_IDJOB Auftrags-ID
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_IDJOB")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_IDJOB(SimReportTableParameter para, AbSimAuDaten auftrag) {

		// The ID goes through the constraint filter like any other cell, so an order the filter
		// excludes shows the marker text here as well.
		String strValue = validateTimeConstraints(auftrag, auftrag.getId());
		return para.createRowValue(strValue);
	}

	/**
	 * Typ
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_TYP")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_TYP(SimReportTableParameter para, AbSimAuDaten auftrag) {

		// The order type is appended to a settings key, so a type value of 3 reads the display
		// text stored under MODUL_ABSIMAUDATEN_SHORT_3.
		String strValue = validateTimeConstraints(auftrag, AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_" + auftrag.getTyp()));
		return para.createRowValue(strValue);
	}

	/**
	 * BA-Nummer
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_BANR")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_BANR(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, auftrag.getNrBA());
		return para.createRowValue(strValue);
	}

	/**
	 * SimModulReport_ENTRY_JOB_TTERM Termin Liefertermin
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_TTERM")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_TTERM(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = "";
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		// A stored date of zero or less counts as unset. The cell stays empty, and the constraint
		// filter is not applied to it.
		if (auftrag.getTterm() > 0) {
			cal.setTimeInMillis(auftrag.getTterm());
			// The column entry decides between long and short date text. The Calendar only takes
			// the millis in and gives the same millis back.
			if (para.getEntry().isLongFormat()) {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringLong(cal.getTimeInMillis()));
			} else {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringShort(cal.getTimeInMillis()));
			}
		}

		// The column type is set to Date on every call, even for an empty cell, so the column
		// keeps its type whether or not this order has a date.
		para.getEntry().setDataType("Date");
		return para.createRowValue(strValue);
	}

	/**
	 * SimModulReport_ENTRY_JOB_WTERM Termin Material
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_WTERM")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_WTERM(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = "";
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		if (auftrag.getWterm() > 0) {
			cal.setTimeInMillis(auftrag.getWterm());
			if (para.getEntry().isLongFormat()) {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringLong(cal.getTimeInMillis()));
			} else {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringShort(cal.getTimeInMillis()));
			}
		}

		para.getEntry().setDataType("Date");
		return para.createRowValue(strValue);
	}

	/**
	 * SimModulReport_ENTRY_JOB_BDTERM Termin Bedarf
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_BDTERM")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_BDTERM(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = "";
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		// Same rule as the other date cells: zero or less gives an empty Date cell that the
		// constraint filter never sees.
		if (auftrag.getBdterm() > 0) {
			cal.setTimeInMillis(auftrag.getBdterm());
			if (para.getEntry().isLongFormat()) {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringLong(cal.getTimeInMillis()));
			} else {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringShort(cal.getTimeInMillis()));
			}
		}

		para.getEntry().setDataType("Date");
		return para.createRowValue(strValue);
	}

	/**
	 * SimModulReport_ENTRY_JOB_FTERM Termin Fertigmeldung
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_FTERM")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_FTERM(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = "";
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		if (auftrag.getFterm() > 0) {
			cal.setTimeInMillis(auftrag.getFterm());
			if (para.getEntry().isLongFormat()) {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringLong(cal.getTimeInMillis()));
			} else {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringShort(cal.getTimeInMillis()));
			}
		}

		para.getEntry().setDataType("Date");
		return para.createRowValue(strValue);
	}

	/**
	 * SimModulReport_ENTRY_JOB_SIMESD_ID GESAMT-Starttermin
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_SIMESD")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_SIMESD(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = "";
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		if (auftrag.getSimRefStart() > 0) {
			cal.setTimeInMillis(auftrag.getSimRefStart());
			if (para.getEntry().isLongFormat()) {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringLong(cal.getTimeInMillis()));
			} else {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringShort(cal.getTimeInMillis()));
			}
		}

		para.getEntry().setDataType("Date");
		return para.createRowValue(strValue);
	}

	/**
	 * SimModulReport_ENTRY_JOB_SIMLDD_ID GESAMT-Endtermin
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_SIMLDD")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_SIMLDD(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = "";
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		if (auftrag.getSimRefEnde() > 0) {
			cal.setTimeInMillis(auftrag.getSimRefEnde());
			if (para.getEntry().isLongFormat()) {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringLong(cal.getTimeInMillis()));
			} else {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringShort(cal.getTimeInMillis()));
			}
		}

		para.getEntry().setDataType("Date");
		return para.createRowValue(strValue);
	}

	/**
	 * SimModulReport_ENTRY_JOB_REFTERM_ID Referenz-Enddatum
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_REFTERM")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_REFTERM(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = "";
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		// Shows the reference end date itself. The same value is the baseline that VERSPAETUNG
		// subtracts from the latest operation end.
		if (auftrag.getReferenzEndTermin() > 0) {
			cal.setTimeInMillis(auftrag.getReferenzEndTermin());
			if (para.getEntry().isLongFormat()) {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringLong(cal.getTimeInMillis()));
			} else {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringShort(cal.getTimeInMillis()));
			}
		}

		para.getEntry().setDataType("Date");
		return para.createRowValue(strValue);
	}

	/**
	 * SimModulReport_ENTRY_JOB_SIMSTART_ID Simulation-Startdatum (Auftrag)
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_SIMSTART")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_SIMSTART(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = "";
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		if (auftrag.getAuStart() > 0) {
			cal.setTimeInMillis(auftrag.getAuStart());
			if (para.getEntry().isLongFormat()) {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringLong(cal.getTimeInMillis()));
			} else {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringShort(cal.getTimeInMillis()));
			}
		}

		para.getEntry().setDataType("Date");
		return para.createRowValue(strValue);
	}

	/**
	 * SimModulReport_ENTRY_JOB_SIMENDE_ID Simulation-Enddatum (Auftrag)
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_SIMENDE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_SIMENDE(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = "";
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		if (auftrag.getAuEnde() > 0) {
			cal.setTimeInMillis(auftrag.getAuEnde());
			if (para.getEntry().isLongFormat()) {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringLong(cal.getTimeInMillis()));
			} else {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringShort(cal.getTimeInMillis()));
			}
		}

		para.getEntry().setDataType("Date");
		return para.createRowValue(strValue);
	}

	/**
	 * SimModulReport_ENTRY_JOB_BEREIT_ID Bereitstellung
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_BEREIT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_BEREIT(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = "";
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		if (auftrag.getBereit() > 0) {
			cal.setTimeInMillis(auftrag.getBereit());
			if (para.getEntry().isLongFormat()) {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringLong(cal.getTimeInMillis()));
			} else {
				strValue = validateTimeConstraints(auftrag, SimDate.getDateAsStringShort(cal.getTimeInMillis()));
			}
		}

		para.getEntry().setDataType("Date");
		return para.createRowValue(strValue);
	}

	/**
	 * SimModulReport_ENTRY_JOB_MENGE_ID Menge
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_MENGE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_MENGE(SimReportTableParameter para, AbSimAuDaten auftrag) {

		// The quantity is turned into text with String.valueOf, and the column is marked Float so
		// the value can be handled as a number.
		String strValue = validateTimeConstraints(auftrag, String.valueOf(auftrag.getMenge()));
		para.getEntry().setDataType("Float");
		return para.createRowValue(strValue);
	}

	/**
	 * SimModulReport_ENTRY_JOB_OMENGE_ID offene Menge
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_OMENGE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_OMENGE(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, String.valueOf(auftrag.getOffeneMenge()));
		para.getEntry().setDataType("Float");
		return para.createRowValue(strValue);
	}

	/**
	 * SimModulReport_ENTRY_JOB_KUNMENGE_ID Kundenauftragsmenge
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_KUNMENGE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_KUNMENGE(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, String.valueOf(auftrag.getKunmenge()));
		para.getEntry().setDataType("Float");
		return para.createRowValue(strValue);
	}

	/**
	 * SimModulReport_ENTRY_JOB_PLANMENGE_ID ungebundene geplante Menge
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_PLANMENGE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_PLANMENGE(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, String.valueOf(auftrag.getPlanmenge()));
		para.getEntry().setDataType("Float");
		return para.createRowValue(strValue);
	}

	/**
	 * SimModulReport_ENTRY_JOB_MINDESTBESTANDSMGE_ID Mindestbestandsmenge
	 *
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_MINDESTBESTANDSMGE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_MINDESTBESTANDSMGE(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, String.valueOf(auftrag.getMindestbestandsmenge()));
		para.getEntry().setDataType("Float");
		return para.createRowValue(strValue);
	}

	/**
	 * SimModulReport_ENTRY_JOB_PRIO_ID Manuelle Prio je Auftrag
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_PRIO")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_PRIO(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, String.valueOf(auftrag.getPrio()));
		// Priority cells are marked Integer and not Float, unlike the quantity cells above.
		para.getEntry().setDataType("Integer");
		return para.createRowValue(strValue);
	}

	/**
	 * AUNR_ID Auftragsnummer
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_AUNR")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_AUNR(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, auftrag.getNrAuftrag());
		return para.createRowValue(strValue);
	}

	/**
	 * NOTE_ID Zusatzinfo
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_NOTE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_NOTE(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, auftrag.getSimNotiz());
		return para.createRowValue(strValue);
	}

	/**
	 * LGRUPPE_ID Lagergruppe
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_LGRUPPE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_LGRUPPE(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, auftrag.getLagergruppe());
		return para.createRowValue(strValue);
	}

	/**
	 * POSITIONSTEXT_ID Position
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_POSITIONSTEXT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_POSITIONSTEXT(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, auftrag.getPositionstext());
		return para.createRowValue(strValue);
	}

	/**
	 * DISPOA_ID Dispositionsart
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_DISPOA")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_DISPOA(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, auftrag.getDispoart());
		return para.createRowValue(strValue);
	}

	/**
	 * PROJEKT_ID Projekt kurz
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_PROJEKT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_PROJEKT(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = "";
		// Without a project the cell stays empty and the constraint filter is skipped. The two
		// getters that follow handle a missing project the same way.
		if (auftrag.getProjekt() != null) {
			strValue = validateTimeConstraints(auftrag, auftrag.getProjekt().getSuchwort());
		}

		return para.createRowValue(strValue);
	}

	/**
	 * PROJEKTNAME_ID Projekt lang
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_PROJEKTNAME")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_PROJEKTNAME(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = "";
		if (auftrag.getProjekt() != null) {
			strValue = validateTimeConstraints(auftrag, auftrag.getProjekt().getName());
		}

		return para.createRowValue(strValue);
	}

	/**
	 * PROJEKTNUMMER_ID Projekt Nummer
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_PROJEKTNUMMER")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_PROJEKTNUMMER(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = "";
		if (auftrag.getProjekt() != null) {
			strValue = validateTimeConstraints(auftrag, auftrag.getProjekt().getNummer());
		}

		return para.createRowValue(strValue);
	}

	/**
	 * SIMPRIO_ID Simulation-Priorisierung
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_SIMPRIO")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_SIMPRIO(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, String.valueOf(auftrag.getSimprio()));
		para.getEntry().setDataType("Integer");
		return para.createRowValue(strValue);
	}

	/**
	 * APSFPRIO_ID APS-Priorisierung
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_APSFPRIO")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_APSFPRIO(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, String.valueOf(auftrag.getApsfprio()));
		para.getEntry().setDataType("Integer");
		return para.createRowValue(strValue);
	}

	/**
	 * ABNRPO_ID Abnahmenummer
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_ABNRPO")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_ABNRPO(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, auftrag.getAbnrpo());
		return para.createRowValue(strValue);
	}

	/**
	 * APSGEPLANT_ID Automatisch geplant
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_APSGEPLANT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_APSGEPLANT(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = "";
		// The yes/no text comes from the MODUL_ADMIN_LB_TRUE and MODUL_ADMIN_LB_FALSE settings, so
		// the shown labels follow the configured language.
		if (auftrag.isApsgeplant()) {
			strValue = validateTimeConstraints(auftrag, AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		} else {
			strValue = validateTimeConstraints(auftrag, AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		}

		return para.createRowValue(strValue);
	}

	/**
	 * MATERIALAVAILABILITY Materialverfuegbarkeit
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_MATERIALAVAILABILITY")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_MATERIALAVAILABILITY(SimReportTableParameter para, AbSimAuDaten auftrag) {

		// The availability value is appended to a settings key, so the cell shows the configured
		// text for that state and not the raw value.
		String strValue = validateTimeConstraints(auftrag, AppSettings.getSetting("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_" + auftrag.getMaterialAvailability()));
		return para.createRowValue(strValue);
	}

	/**
	 * VERWERBTXT_ID Verwaltungsbereich Auftrag
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_VERWERBTXT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_VERWERBTXT(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, auftrag.getVerwerbtxt());
		return para.createRowValue(strValue);
	}

	/*-- UNTER REPORTS --*/

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_JOB_KUN")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_JOB_KUN(SimReportTableParameter para, AbSimAuDaten auftrag) {
		// Alle Kundenauftragspositionen eines Auftrags
		List<AbSimKdAuPosDaten> listKdAuPos = new ArrayList<>();
		// With a null order no positions are collected, and the placeholder below still produces
		// one row.
		if (auftrag != null) {
			for (AbSimKdAuPosDaten kdAuPos : auftrag.getKdAuPosList()) {
				// contains compares with equals, so a position that appears twice in the order's
				// list is kept only once, in the order of its first appearance.
				if (!listKdAuPos.contains(kdAuPos)) {
					// Adding through a list iterator placed at size appends at the end, the same
					// as add.
					listKdAuPos.listIterator(listKdAuPos.size()).add(kdAuPos);
				}
			}
		}

		// ohne Position wird trotzdem eine Zeile erzeugt
		if (listKdAuPos.isEmpty()) {
			// A single null entry makes sure exactly one row is always written, even for an order
			// without customer positions.
			listKdAuPos.add(null);
		}

		// nur die erste Position wird ausgegeben
		Iterator<AbSimKdAuPosDaten> iter = listKdAuPos.iterator();
		// The list is never empty at this point, so this branch always runs once and only the
		// first position is handed on.
		if (iter.hasNext()) {

			Object object = iter.next();
			AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) object;

			try {
				SimReport_KUN kun = new SimReport_KUN(report);
				if (kun != null) {
					// Moves the path index to the next segment, the column key the
					// customer-position report must answer. The finally block below moves it back.
					para.setIndexEntryPathMap(para.getIndexEntryPathMap() + 1);
					try {
						// A segment starting with CUSTOM_ is served by the custom-data creator,
						// keyed by the position ID, and not by a reflective getter.
						if (para.getEntry().getEntryPathMap().get(para.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
							// With no real position there is no ID for custom data, so an empty
							// cell is written instead.
							if (kdAuPos == null) {
								para = para.createRowValue("");
							} else {
								para = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam(para, para.getEntry().getEntryPathMap().get(para.getIndexEntryPathMap()), kdAuPos.getId());
							}
						} else {
							// The segment plus the get_ prefix is looked up in the shared alias
							// map. That map has to contain the target report's aliases, or the
							// method name is null and getMethod throws into the catch below.
							String methodName = SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + para.getEntry().getEntryPathMap().get(para.getIndexEntryPathMap()));
							// The target must declare exactly (SimReportTableParameter,
							// AbSimKdAuPosDaten). A null position is passed through to it as is.
							para = (SimReportTableParameter) kun.getClass().getMethod(methodName, para.getClass(), AbSimKdAuPosDaten.class).invoke(kun, para, kdAuPos);
						}
					} finally {
						// Restoring the index in finally keeps it balanced even when the
						// reflective call throws, so the caller's next column reads the right
						// segment.
						para.setIndexEntryPathMap(para.getIndexEntryPathMap() - 1);
					}
				}

			} catch (Exception e) {
				SimLoggingManager.logErrors("SimReport_JOB get_MODUL_REPORT_ENTRY_SUB_JOB_KUN: " + auftrag.getId(), e);
			}

			// The row index moves up after the single row. The step after the if takes it back, so
			// the net change to the row index is zero.
			para.setIndexRow(para.getIndexRow() + 1); // rows count autom up;
		}

		// letzte Zeilenerhoehung zuruecknehmen
		para.setIndexRow(para.getIndexRow() - 1);
		return para;
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_JOB_ART")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_JOB_ART(SimReportTableParameter para, AbSimAuDaten auftrag) {
		// Hauptartikel
		AbSimArtikelStamm art = auftrag.getAuArtikel();
		// The index is saved before the try because there is no finally here: the catch restores
		// this saved value if anything throws after the increment.
		int indexEntryPath = para.getIndexEntryPathMap();
		try {
			SimReport_ART reportArt = new SimReport_ART(report);
			if (reportArt != null) {
				// Steps to the next path segment, which names the article column. Example: index 2
				// becomes 3, segment 3 is read, then the index goes back to 2.
				para.setIndexEntryPathMap(para.getIndexEntryPathMap() + 1);
				if (para.getEntry().getEntryPathMap().get(para.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
					// A null article throws on getId inside the try. The error is logged, the
					// index is reset and no cell is written.
					para = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam(para, para.getEntry().getEntryPathMap().get(para.getIndexEntryPathMap()), art.getId());
				} else {
					String methodName = SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + para.getEntry().getEntryPathMap().get(para.getIndexEntryPathMap()));
					// Parameter types are fixed to the parameter's runtime class and
					// AbSimArtikelStamm, and getMethod matches them exactly.
					para = (SimReportTableParameter) reportArt.getClass().getMethod(methodName, para.getClass(), AbSimArtikelStamm.class).invoke(reportArt, para, art);
				}
				// This decrement runs only on success. On failure the catch below puts back the
				// value saved before the increment.
				para.setIndexEntryPathMap(para.getIndexEntryPathMap() - 1);
			}

		} catch (Exception e) {
			para.setIndexEntryPathMap(indexEntryPath);
			SimLoggingManager.logErrors("SimReport_JOB  get_MODUL_REPORT_ENTRY_SUB_JOB_ART: ", e);
		}

		return para;
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_JOB_AG")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_JOB_AG(SimReportTableParameter para, AbSimAuDaten auftrag) {
		// Alle Arbeitsgänge eines Auftrags
		for(Integer agId : auftrag.getAgMap().keySet()) {
			AbSimAgDaten ag = auftrag.getAgMap().get(agId);
			// The index is saved again for each operation, so a failure in one operation does not
			// shift the path for the next.
			int indexEntryPath = para.getIndexEntryPathMap();
			try {
				SimReport_AG reportAg = new SimReport_AG(report);
				if (reportAg != null) {
					para.setIndexEntryPathMap(para.getIndexEntryPathMap() + 1);
					if (para.getEntry().getEntryPathMap().get(para.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
						para = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam(para, para.getEntry().getEntryPathMap().get(para.getIndexEntryPathMap()), ag.getId());
					} else {
						String methodName = SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + para.getEntry().getEntryPathMap().get(para.getIndexEntryPathMap()));
						// Uses the operation's runtime class as the second parameter type, so the
						// operation report must declare a method with exactly that class.
						para = (SimReportTableParameter) reportAg.getClass().getMethod(methodName, para.getClass(), ag.getClass()).invoke(reportAg, para, ag);
					}
					para.setIndexEntryPathMap(para.getIndexEntryPathMap() - 1);
				}
			} catch (Exception e) {
				para.setIndexEntryPathMap(indexEntryPath);
				SimLoggingManager.logErrors("SimReport_JOB  getCellValuesRes: " + ag.getId(), e);
			}

			// Moves to a new row after each operation, even one whose call failed and was logged.
			para.setIndexRow(para.getIndexRow() + 1); // rows count autom up;
		}

		// letzte Zeilenerhoehung zuruecknehmen
		if (!auftrag.getAgMap().isEmpty()) {
			para.setIndexRow(para.getIndexRow() - 1);
		}
		return para;
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_JOB_ABT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_JOB_ABT(SimReportTableParameter para, AbSimAuDaten auftrag) {
		// Abteilung
		AbSimAbteilungStamm abt = auftrag.getAbteilung();
		// Same save, step, dispatch and restore pattern as the article hand-off. A null department
		// fails only on the CUSTOM_ path's getId, or inside the called getter.
		int indexEntryPath = para.getIndexEntryPathMap();
		try {
			SimReport_ABT reportAbteilung = new SimReport_ABT(report);
			if (reportAbteilung != null) {
				para.setIndexEntryPathMap(para.getIndexEntryPathMap() + 1);
				if (para.getEntry().getEntryPathMap().get(para.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
					para = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam(para, para.getEntry().getEntryPathMap().get(para.getIndexEntryPathMap()), abt.getId());
				} else {
					String methodName = SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + para.getEntry().getEntryPathMap().get(para.getIndexEntryPathMap()));
					para = (SimReportTableParameter) reportAbteilung.getClass().getMethod(methodName, para.getClass(), AbSimAbteilungStamm.class).invoke(reportAbteilung, para, abt);
				}
				para.setIndexEntryPathMap(para.getIndexEntryPathMap() - 1);
			}
		} catch (Exception e) {
			para.setIndexEntryPathMap(indexEntryPath);
			SimLoggingManager.logErrors("SimReport_JOB  get_MODUL_REPORT_ENTRY_SUB_JOB_ABT: ", e);
		}

		return para;
	}

	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_JOB_DIS")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_JOB_DIS(SimReportTableParameter para, AbSimAuDaten auftrag) {
		// Disponent
		AbSimDisponent dis = auftrag.getDisponent();
		// Same pattern for the dispatcher: save the index, step to the next segment, dispatch,
		// then restore it on success or in the catch.
		int indexEntryPath = para.getIndexEntryPathMap();
		try {
			SimReport_DIS reportDisponent = new SimReport_DIS(report);
			if (reportDisponent != null) {
				para.setIndexEntryPathMap(para.getIndexEntryPathMap() + 1);
				if (para.getEntry().getEntryPathMap().get(para.getIndexEntryPathMap()).startsWith("CUSTOM_")) {
					para = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam(para, para.getEntry().getEntryPathMap().get(para.getIndexEntryPathMap()), dis.getId());
				} else {
					String methodName = SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + para.getEntry().getEntryPathMap().get(para.getIndexEntryPathMap()));
					para = (SimReportTableParameter) reportDisponent.getClass().getMethod(methodName, para.getClass(), AbSimDisponent.class).invoke(reportDisponent, para, dis);
				}
				para.setIndexEntryPathMap(para.getIndexEntryPathMap() - 1);
			}
		} catch (Exception e) {
			para.setIndexEntryPathMap(indexEntryPath);
			SimLoggingManager.logErrors("SimReport_JOB  get_MODUL_REPORT_ENTRY_SUB_JOB_DIS: ", e);
		}

		return para;
	}

	/**
	 * Kostenstelle
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_KOSTENSTELLE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_KOSTENSTELLE(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, auftrag.getKostenstelle());
		return para.createRowValue(strValue);
	}

	/**
	 * PISA-Nummer
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_PISA")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_PISA(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, auftrag.getPisanum());
		return para.createRowValue(strValue);
	}

	/**
	 * AKZ-Nummer
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_AKZ")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_AKZ(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, auftrag.getAuftragskennzeichen());
		return para.createRowValue(strValue);
	}

	/**
	 * HG-Nummer
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_HG")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_HG(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, auftrag.getHauptbaugruppe());
		return para.createRowValue(strValue);
	}

	/**
	 * ID_Verspaetung
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_VERSPAETUNG")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_VERSPAETUNG(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = "";
		long refEndTermin = auftrag.getReferenzEndTermin();
		long gesamtEnde = 0;

		// Takes the largest total end over all operations, starting from 0, so the delay is
		// measured from the latest operation end.
		for(Integer agId : auftrag.getAgMap().keySet()) {
			AbSimAgDaten ag = auftrag.getAgMap().get(agId);
			if (ag.getGesamtEnde() > gesamtEnde) {
				gesamtEnde = ag.getGesamtEnde();
			}
		}

		// A maximum of 0 means no operation has a positive end, and the cell is left empty.
		if (gesamtEnde > 0) {
			// Delay is the latest end minus the reference end date. Example: latest end 10 000 000
			// ms and reference 7 000 000 ms give 3 000 000 ms, and a negative result means the
			// work finishes early.
			strValue = validateTimeConstraints(auftrag, SimUtilities.getDuration(gesamtEnde - refEndTermin));
		} else {
			strValue = validateTimeConstraints(auftrag, "");
		}

		// Marked SimDuration so the column is typed as a duration and not as plain text.
		para.getEntry().setDataType("SimDuration");
		return para.createRowValue(strValue);
	}

	/**
	 * freitext-Feld
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_JOB_FREETEXT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_JOB_FREETEXT(SimReportTableParameter para, AbSimAuDaten auftrag) {

		String strValue = validateTimeConstraints(auftrag, auftrag.getFreitext());
		return para.createRowValue(strValue);
	}

	/**
	 * SPALTE_LEER
	 * 
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SPALTE_LEER")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SPALTE_LEER(SimReportTableParameter para, AbSimAuDaten auftrag) {

		// An empty column still goes through the filter, so an excluded order shows the marker
		// here as well and not a blank.
		String strValue = validateTimeConstraints(auftrag, "");
		return para.createRowValue(strValue);
	}

	/**
	 * Applies the report's two time constraints to the order and returns either the given value or
	 * a fixed marker text. Slot 1 is checked first and slot 2 only if slot 1 passed, so both must
	 * pass. A key that names none of the listed dates leaves that slot unchecked. Both keys must
	 * be non-null because equals is called on them.
	 */
	private String validateTimeConstraints(AbSimAuDaten auftrag, String value) {
		boolean allowed = true;
		long constraint1 = report.getTimeConstraint1();
		long constraint2 = report.getTimeConstraint2();
		String key1 = report.getTimeConstraintKey1();
		String key2 = report.getTimeConstraintKey2();
		String operator1 = report.getTimeConstraintOp1();
		String operator2 = report.getTimeConstraintOp2();

		// Each key picks which of the order's dates is tested against constraint1, using
		// operator1.
		if (key1.equals("MODUL_REPORT_ENTRY_JOB_BEREIT")) {
			// The date is rebuilt from its day, month and year parts joined with dots, so any time
			// of day in the stored value is not carried into the comparison.
			allowed = dateIsValid(operator1, SimDate.getTimestamp(SimDate.getDd(auftrag.getBereit()) + "." + SimDate.getMm(auftrag.getBereit()) + "." + SimDate.getYyyy(auftrag.getBereit())), constraint1);

		} else if (key1.equals("MODUL_REPORT_ENTRY_JOB_TTERM")) {
			allowed = dateIsValid(operator1, SimDate.getTimestamp(SimDate.getDd(auftrag.getTterm()) + "." + SimDate.getMm(auftrag.getTterm()) + "." + SimDate.getYyyy(auftrag.getTterm())), constraint1);

		} else if (key1.equals("MODUL_REPORT_ENTRY_JOB_WTERM")) {
			allowed = dateIsValid(operator1, SimDate.getTimestamp(SimDate.getDd(auftrag.getWterm()) + "." + SimDate.getMm(auftrag.getWterm()) + "." + SimDate.getYyyy(auftrag.getWterm())), constraint1);

		} else if (key1.equals("MODUL_REPORT_ENTRY_JOB_BDTERM")) {
			allowed = dateIsValid(operator1, SimDate.getTimestamp(SimDate.getDd(auftrag.getBdterm()) + "." + SimDate.getMm(auftrag.getBdterm()) + "." + SimDate.getYyyy(auftrag.getBdterm())), constraint1);

		} else if (key1.equals("MODUL_REPORT_ENTRY_JOB_FTERM")) {
			allowed = dateIsValid(operator1, SimDate.getTimestamp(SimDate.getDd(auftrag.getFterm()) + "." + SimDate.getMm(auftrag.getFterm()) + "." + SimDate.getYyyy(auftrag.getFterm())), constraint1);

		} else if (key1.equals("MODUL_REPORT_ENTRY_JOB_REFTERM")) {
			allowed = dateIsValid(operator1, SimDate.getTimestamp(
					SimDate.getDd(auftrag.getReferenzEndTermin()) + "." + SimDate.getMm(auftrag.getReferenzEndTermin()) + "." + SimDate.getYyyy(auftrag.getReferenzEndTermin())

					), constraint1);

		} else if (key1.equals("MODUL_REPORT_ENTRY_JOB_SIMSTART")) {
			allowed = dateIsValid(operator1, SimDate.getTimestamp(SimDate.getDd(auftrag.getAuStart()) + "." + SimDate.getMm(auftrag.getAuStart()) + "." + SimDate.getYyyy(auftrag.getAuStart())), constraint1);

		} else if (key1.equals("MODUL_REPORT_ENTRY_JOB_SIMENDE")) {
			allowed = dateIsValid(operator1, SimDate.getTimestamp(SimDate.getDd(auftrag.getAuEnde()) + "." + SimDate.getMm(auftrag.getAuEnde()) + "." + SimDate.getYyyy(auftrag.getAuEnde())), constraint1);

		} else if (key1.equals("MODUL_REPORT_ENTRY_JOB_SIMESD")) {
			allowed = dateIsValid(operator1, SimDate.getTimestamp(
					SimDate.getDd(auftrag.getSimRefStart()) + "." + SimDate.getMm(auftrag.getSimRefStart()) + "." + SimDate.getYyyy(auftrag.getSimRefStart())

					), constraint1);

		} else if (key1.equals("MODUL_REPORT_ENTRY_JOB_SIMLDD")) {
			allowed = dateIsValid(operator1, SimDate.getTimestamp(SimDate.getDd(auftrag.getSimRefEnde()) + "." + SimDate.getMm(auftrag.getSimRefEnde()) + "." + SimDate.getYyyy(auftrag.getSimRefEnde())), constraint1);

		}

		// The second slot is only checked while the first one still allows the value. A failed
		// first check can therefore never be overturned by the second.
		if (allowed) {
			if (key2.equals("MODUL_REPORT_ENTRY_JOB_BEREIT")) {
				allowed = dateIsValid(operator2, SimDate.getTimestamp(SimDate.getDd(auftrag.getBereit()) + "." + SimDate.getMm(auftrag.getBereit()) + "." + SimDate.getYyyy(auftrag.getBereit())), constraint2);

			} else if (key2.equals("MODUL_REPORT_ENTRY_JOB_TTERM")) {
				allowed = dateIsValid(operator2, SimDate.getTimestamp(SimDate.getDd(auftrag.getTterm()) + "." + SimDate.getMm(auftrag.getTterm()) + "." + SimDate.getYyyy(auftrag.getTterm())), constraint2);

			} else if (key2.equals("MODUL_REPORT_ENTRY_JOB_WTERM")) {
				allowed = dateIsValid(operator2, SimDate.getTimestamp(SimDate.getDd(auftrag.getWterm()) + "." + SimDate.getMm(auftrag.getWterm()) + "." + SimDate.getYyyy(auftrag.getWterm())), constraint2);

			} else if (key2.equals("MODUL_REPORT_ENTRY_JOB_BDTERM")) {
				allowed = dateIsValid(operator2, SimDate.getTimestamp(SimDate.getDd(auftrag.getBdterm()) + "." + SimDate.getMm(auftrag.getBdterm()) + "." + SimDate.getYyyy(auftrag.getBdterm())), constraint2);

			} else if (key2.equals("MODUL_REPORT_ENTRY_JOB_FTERM")) {
				allowed = dateIsValid(operator2, SimDate.getTimestamp(SimDate.getDd(auftrag.getFterm()) + "." + SimDate.getMm(auftrag.getFterm()) + "." + SimDate.getYyyy(auftrag.getFterm())), constraint2);

			} else if (key2.equals("MODUL_REPORT_ENTRY_JOB_REFTERM")) {
				allowed = dateIsValid(operator2, SimDate.getTimestamp(
						SimDate.getDd(auftrag.getReferenzEndTermin()) + "." + SimDate.getMm(auftrag.getReferenzEndTermin()) + "." + SimDate.getYyyy(auftrag.getReferenzEndTermin())

						), constraint2);

			} else if (key2.equals("MODUL_REPORT_ENTRY_JOB_SIMSTART")) {
				allowed = dateIsValid(operator2, SimDate.getTimestamp(SimDate.getDd(auftrag.getAuStart()) + "." + SimDate.getMm(auftrag.getAuStart()) + "." + SimDate.getYyyy(auftrag.getAuStart())), constraint2);

			} else if (key2.equals("MODUL_REPORT_ENTRY_JOB_SIMENDE")) {
				allowed = dateIsValid(operator2, SimDate.getTimestamp(SimDate.getDd(auftrag.getAuEnde()) + "." + SimDate.getMm(auftrag.getAuEnde()) + "." + SimDate.getYyyy(auftrag.getAuEnde())), constraint2);

			} else if (key2.equals("MODUL_REPORT_ENTRY_JOB_SIMESD")) {
				allowed = dateIsValid(operator2, SimDate.getTimestamp(
						SimDate.getDd(auftrag.getSimRefStart()) + "." + SimDate.getMm(auftrag.getSimRefStart()) + "." + SimDate.getYyyy(auftrag.getSimRefStart())

						), constraint2);

			} else if (key2.equals("MODUL_REPORT_ENTRY_JOB_SIMLDD")) {
				allowed = dateIsValid(operator2, SimDate.getTimestamp(SimDate.getDd(auftrag.getSimRefEnde()) + "." + SimDate.getMm(auftrag.getSimRefEnde()) + "." + SimDate.getYyyy(auftrag.getSimRefEnde())), constraint2);

			}
		}
		// Only the allowed flag decides here. The value itself is never looked at, so empty and
		// non-empty values are treated the same.
		if (allowed) {
			return value;
		} else {
			// A rejected order gets this literal text in place of its value, in every column that
			// calls this method.
			return "delete by TimeConstraint";
		}
	}

	/**
	 * Compares one normalized date with one constraint. The operator is read from its last
	 * underscore-separated token. An operator whose last token matches none of the six cases
	 * allows everything, and so does an empty operator string.
	 */
	private boolean dateIsValid(String operator, long date, long constraint) {
		boolean allowed = true;
		// The last token is used, so an operator such as X_KLEINER is treated as KLEINER. A string
		// without an underscore is compared as a whole.
		if (operator.split("_")[operator.split("_").length - 1].equals("KLEINER")) {
			// KLEINER keeps dates up to and including the constraint. Example: with constraint
			// 1000, a date of 1000 passes and 1001 fails. A date of zero or less always fails.
			if (date <= 0 || date > constraint) {
				allowed = false;
			}
		} else if (operator.split("_")[operator.split("_").length - 1].equals("GROESSER")) {
			// GROESSER keeps dates equal to or after the constraint, and also rejects unset dates
			// of zero or less.
			if (date <= 0 || date < constraint) {
				allowed = false;
			}
		} else if (operator.split("_")[operator.split("_").length - 1].equals("GENAU")) {
			// GENAU needs an exact match with the constraint. Because the date is cut to whole
			// days, the constraint has to use the same day form to ever match.
			if (date <= 0 || date != constraint) {
				allowed = false;
			}
		} else if (operator.split("_")[operator.split("_").length - 1].equals("UNGLEICH")) {
			if (date <= 0 || date == constraint) {
				allowed = false;
			}
		} else if (operator.split("_")[operator.split("_").length - 1].equals("LEER")) {
			// LEER keeps only orders whose date is zero or less, meaning unset.
			if (date > 0) {
				allowed = false;
			}
		} else if (operator.split("_")[operator.split("_").length - 1].equals("NICHTLEER")) {
			// NICHTLEER keeps any positive date, whatever the constraint value is.
			if (date <= 0) {
				allowed = false;
			}
		}
		// Stays true when none of the operator tokens matched.
		return allowed;
	}

}
