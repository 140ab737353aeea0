/*
 * Builds the in-memory model for one data set by reading a fixed series of '#'-separated text
 * files from the data set's directory, each named after the data set id, and then derives links
 * and status fields from what was read. The constructor drives everything. loadData reads the core
 * files in an order where later readers look up records that earlier readers placed in the static
 * caches of the data classes. loadCustomData then reads optional custom-field files that describe
 * their own columns in a three-line header. Many steps first try a module-specific class from
 * SimCustomizedClassLoader and read the plain file only when that class is absent or its init
 * reports false. A file that does not exist or fails to parse ends only its own step, usually with
 * a log entry, so loading goes on with whatever data is available.
 */
package de.talrarel.simdatapool;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.simdata.zpdaten.SimData_VPDATEN;
import de.talrarel.simdatapool.simdata.zpdaten.SimData_ZPDATEN;
import de.talrarel.simdatapool.simdata.zpdaten.SimData_ZPDATEN_C;
import de.talrarel.simdatapool.simdata.zpdaten.SimData_ZPDATEN_STD;
import de.talrarel.simdatapool.simdata.zpdaten.SimData_ZPMGRDATEN;
import de.talrarel.simdatapool.simdata.zpdaten.SimData_ZPMGRDATEN_C;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimDataLoggingManager;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.interfaces.ISimData;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimProgressInformation;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAgStamm;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBatchProzess;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimCapDaten;
import de.talrarel.simmodul.data.AbSimDisponent;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.data.AbSimFMDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.data.AbSimLieferant;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimResult;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simmodul.data.AbSimZeitplanSchicht;
import de.talrarel.simmodul.data.AbSimZeitplanSchichtplan;
import de.talrarel.simmodul.data.IAbSimAgDaten;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBestellposition;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsmittel;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimCustomMitarbeiter;
import de.talrarel.simmodul.data.custom.AbSimCustomProjekt;
import de.talrarel.simmodul.data.custom.AbSimCustomProjektvorgang;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Offers no public method besides the constructor, so one instance performs exactly one load. The
 * records it creates go into class-level caches reached through static getCache() calls. A second
 * reader built in the same run therefore adds to the same caches instead of starting empty.
 */
public class SimDataReader {
	
	/**
	 * Data set id from the SimDataSet. It is the suffix of every input file name, e.g.
	 * INIT.<ppid>, and the key under which loadSADZUSATZ looks up the record built by
	 * loadSADDATEN.
	 */
	private String ppid																		= "";
	/**
	 * Directory prefix placed directly in front of each file name with no separator added, so it
	 * has to end in one. With pfad "/data/" and ppid "42" the INIT file is /data/INIT.42.
	 */
	private String pfad																		= "";
	/**
	 * Module name used to look up customized classes and to build module-scoped setting keys as
	 * modul + "_C_" + modul + suffix. For modul "M1" and the suffix MODUL_TIM_TIMEBASE this gives
	 * "M1_C_M1MODUL_TIM_TIMEBASE".
	 */
	private String modul																	= "";
	/**
	 * Target of the load: the horizon bounds, the simulation flag and the custom-field flag are
	 * read from and written to it, and several record constructors receive it as well.
	 */
	private SimDataSet dataset																= null;
	private SimDatapool datapool															= null;
	/**
	 * Optional customized post-processor for work steps. loadAGDATEN sets it and loadSIMDATEN
	 * reuses it, so loadAGDATEN must run first. It stays null when the module has no such class or
	 * when instantiating it fails.
	 */
	private IAbSimAgDaten dataAbSimAgDaten													= null;

	/**
	 * Performs the whole load eagerly, in two phases. loadData runs before loadCustomData because
	 * loadCustomArtikel keeps only rows whose article id is already in the AbSimArtikelStamm
	 * cache, and that cache is filled by loadARTSTAMM.
	 */
	public SimDataReader(SimDataSet dataset, SimDatapool datapool) {
		this.dataset = dataset;
		this.datapool = datapool;
		this.modul = dataset.getModul();
		this.ppid = dataset.getId();
		this.pfad = dataset.getPfad();
		loadData();
		loadCustomData();
	}
	
	/**
	 * Reads the core files in dependency order: settings and master data first, then customer
	 * orders and jobs, calendars and resources, work steps and their links, simulation output, and
	 * finally derived fields. Each later reader resolves ids through caches filled by earlier
	 * ones. For example, loadKDAUFTRAGBEZ needs positions from KDAUFTRAGP and jobs from AUDATEN,
	 * and loadBESCHAFFBEZ needs both AGDATEN and BESCHAFFDATEN. Moving a call ahead of the step it
	 * depends on drops the links it would create.
	 */
	private void loadData() {
		SimLoggingManager.logInfo("SimDataReader - loadData - start:", 1);
		
		// INIT
		loadINIT();
		// Each loader first calls update with its file path and the unchanged value. The calls
		// here keep that path as the action text through getAction() and only raise the value, so
		// the text shown is the last file opened.
		SimProgressInformation.update(SimProgressInformation.getAction(), 3);
		
		// SADDATEN
		loadSADDATEN();
		SimProgressInformation.update(SimProgressInformation.getAction(), 5);
		
		// SADZUSATZ
		loadSADZUSATZ();
		SimProgressInformation.update(SimProgressInformation.getAction(), 7);
		
		// ARTSTAMM
		loadARTSTAMM();
		SimProgressInformation.update(SimProgressInformation.getAction(), 9);

		// ABTLSTAMM
		loadABTLSTAMM();
		SimProgressInformation.update(SimProgressInformation.getAction(), 11);

		// DISPONET
		loadDISPONENT();
		SimProgressInformation.update(SimProgressInformation.getAction(), 13);

		// EXTERN
		loadExtern();
		SimProgressInformation.update(SimProgressInformation.getAction(), 15);
		
		// AGSTAMM
		loadAGSTAMM();
		SimProgressInformation.update(SimProgressInformation.getAction(), 20);
		
		// KDSTAMM
		loadKDSTAMM();
		SimProgressInformation.update(SimProgressInformation.getAction(), 25);
		
		// LIEFANTEN
		loadLieferant();
		SimProgressInformation.update(SimProgressInformation.getAction(), 30);
		
		// KDAUFTRAGK
		loadKDAUFTRAGK();
		SimProgressInformation.update(SimProgressInformation.getAction(), 35);

		// KDAUFTRAGP
		loadKDAUFTRAGP();
		// From here on some updates switch the action text to a label read from settings instead
		// of keeping the last file path.
		SimProgressInformation.update(AppSettings.getSetting("MODUL_LB_LOAD_AUDATEN"), 40);

		// AUDATEN
		loadAUDATEN();
		SimProgressInformation.update(SimProgressInformation.getAction(), 45);
		
		// KDAUFTRAGBEZ
		loadKDAUFTRAGBEZ();
		SimProgressInformation.update(SimProgressInformation.getAction(), 50);
		
		// ZPDATEN
		SimData_VPDATEN vpDaten = new SimData_VPDATEN(dataset);
		boolean vpDatenExist = vpDaten.checkExist();
		
		// loadZPDATEN calls loadBKDATEN itself, so BKDATEN is read in both branches; the branches
		// differ only in whether the further calendar sources are tried.
		if(!vpDatenExist) 
			// ZPDATEN
			loadZPDATEN();
		else
			// BKDATEN			
			loadBKDATEN();
		
		// The same VPDATEN flag is handed to every resource in loadRSDATEN. loadFROZENFTDATEN
		// comes right after because it attaches frozen times to resources already in the cache.
		SimProgressInformation.update(AppSettings.getSetting("MODUL_LB_LOAD_RSDATEN"), 55);

		// RSDATEN
		loadRSDATEN(vpDatenExist);
		
		// FROZENFTDATEN
		loadFROZENFTDATEN();
		SimProgressInformation.update(SimProgressInformation.getAction(), 60);
		
		// Mirrors the branch above: ZPMGRDATEN is loaded only when VPDATEN does not exist.
		if(!vpDatenExist) {
			// ZPMGRDATEN
			loadZPMGRDATEN();
			SimProgressInformation.update(SimProgressInformation.getAction(), 62);
		}
		
		// CAPDATEN
		loadCAPDATEN();
		// BESCHAFFDATEN has to precede both BVDATEN, which passes its lines to
		// AbSimBeschaffDaten.addDispotimes, and BESCHAFFBEZ, which links procurements to work
		// steps by id.
		SimProgressInformation.update(AppSettings.getSetting("MODUL_LB_LOAD_AGDATEN"), 67);
		
		// BESCHAFFDATEN
		loadBESCHAFFDATEN();
		
		// BVDATEN
		loadBVDATEN();

		// AGDATEN needs the jobs from AUDATEN, because each work step is added to its job. It must
		// also come before BESCHAFFBEZ, AUFTRBEZ, AGRESSOURCEN, SIMDATEN, SETUP, BDEDATEN and the
		// batch processes, all of which look work steps up by id.
		SimProgressInformation.update(AppSettings.getSetting("MODUL_LB_LOAD_AGDATEN"), 69);
		// AGDATEN
		loadAGDATEN();
		SimProgressInformation.update(AppSettings.getSetting("MODUL_LB_LOAD_AGDATEN"), 73);
		
		//BESCHAFFBEZ
		loadBESCHAFFBEZ();

		// VPDATEN is read only at this point, after the work steps, even though its existence was
		// tested earlier to choose the calendar branch.
		SimProgressInformation.update(AppSettings.getSetting("MODUL_LB_LOAD_AGDATEN"), 75);

		// VPDATEN
		loadVPDATEN();
		SimProgressInformation.update(SimProgressInformation.getAction(), 77);
		
		// AUFTRBEZ
		loadAUFTRBEZ();
		// AUFTRBEZ has just built the predecessor and successor links between work steps.
		// inheritKdAuftragBez and the frozen-flag pass at the end both walk these links.
		SimProgressInformation.update(SimProgressInformation.getAction(), 79);
		
		// AGRESSOURCEN
		loadAGRESSOURCEN();
		SimProgressInformation.update(SimProgressInformation.getAction(), 80);

		// Material Kundenauftrag
		loadKDPOSMATERIAL();
		
		// Runs after loadKDPOSMATERIAL and loadKDAUFTRAGP because it links records from both by
		// id. The links feed the position-level availability computed in updateDatasetFields.
		loadKDPOSMATERIALBEZ();
		
		// SIMDATEN and RESULT do work only in a simulation run. The plain AGOUT reader in SIMDATEN
		// flags alternatives loaded by AGRESSOURCEN and reuses the hook that loadAGDATEN stored in
		// dataAbSimAgDaten.
		SimProgressInformation.update(AppSettings.getSetting("MODUL_LB_LOAD_AGDATEN"), 81);
		// SIMDATEN
		loadSIMDATEN();
		SimProgressInformation.update(SimProgressInformation.getAction(), 83);

		// RESULT
		loadRESULT();
		SimProgressInformation.update(SimProgressInformation.getAction(), 85);

		// SETUP
		loadSETUP();
		SimProgressInformation.update(SimProgressInformation.getAction(), 87);

		// BDEDATEN
		loadBDEDATEN();
		SimProgressInformation.update(SimProgressInformation.getAction(), 89);
		
		// VVPDATEN
		loadVVPDATEN();

		SimProgressInformation.update(SimProgressInformation.getAction(), 91);
		// Needs the position-to-job lists from KDAUFTRAGBEZ and the predecessor links from
		// AUFTRBEZ, both loaded above. The TLA calendar created next spans the horizon, whose end
		// was fixed by SADDATEN and AUDATEN.
		inheritKdAuftragBez();
		
		// Zeitplan TLA erstellen
		createTlAZeitplan();

		//Batchprozesse
		loadBatchProzesse();

		// External data and derived fields come last. updateDatasetFields reads links from
		// BESCHAFFBEZ, AUFTRBEZ, KDAUFTRAGBEZ and KDPOSMATERIALBEZ, so it cannot run earlier.
		SimProgressInformation.update(SimProgressInformation.getAction(), 93);

		//Externe Daten
		loadExternData();
		
		// update Datenfelder
		updateDatasetFields();
		
		SimProgressInformation.update(SimProgressInformation.getAction(), 95);
		
		SimLoggingManager.logInfo("SimDataReader - loadData - ende:", 1);
	}
	
	/**
	 * Reads fifteen optional custom-field files, one per entity kind, each named
	 * EDPEXPORT<KIND>.C.<ppid>. Each file is handled on its own, so one that fails does not stop
	 * the others.
	 */
	private void loadCustomData() {
		SimLoggingManager.logInfo("SimDataReader - loadCustomData - start:", 3);
		
		// Cleared first, so the flag ends true only when at least one of the files below reaches
		// its third header line.
		dataset.setWithCustomFields(false);
		
		// Maschinengruppe
		loadCustomMaschinengruppe();
		
		// Fertigungsmittel
		loadCustomFertigungsmittel();
		
		// Mitarbeiter
		loadCustomMitarbeiter();
		
		// Reservierung
		loadCustomReservierung();
		
		// Fertigungsvorschlag
		loadCustomFertigungsvorschlag();
		
		// Verkaufsauftrag
		loadCustomVerkaufsauftrag();
		
		// Verkaufsposition
		loadCustomVerkaufsposition();
		
		// Projekt
		loadCustomProjekt();
		
		// Projektvorgang
		loadCustomProjektvorgang();
		
		// Kunde
		loadCustomKunde();
		
		// Artikel
		loadCustomArtikel();
		
		// Bestellposition
		loadCustomBestellposition();
		
		// Abteilung
		loadCustomAbteilung();
		
		// Arbeitsgang
		loadCustomArbeitsgang();
		
		// Betriebsauftrag
		loadCustomBetriebsauftrag();
		
		SimLoggingManager.logInfo("SimDataReader - loadCustomData - ende:", 1);
	}
	
	/**
	 * Builds one field description per column from the three header lines. It starts at index 1,
	 * so column 0, which loadCustomArtikel treats as the article id, gets no description. Names
	 * "A#B#C" yield two fields, B and C, each taking its label and class from the same position in
	 * the other lines. Labels and types need at least as many entries as names; otherwise the
	 * index lookup throws and the caller's catch ends that file.
	 */
	private List<AbSimDataCustomField> getCustomFieldList(String[] fieldNames, String[] fieldLabels, String[] fieldTypes) {
		List<AbSimDataCustomField> fieldList = new ArrayList<AbSimDataCustomField>();
		for(int i=1;i<fieldNames.length;i++) {
			fieldList.add(new AbSimDataCustomField(fieldNames[i], 
					fieldLabels[i], 
					getCustomClassFromAbas(fieldTypes[i])));
		}
		return fieldList;
	}

	/**
	 * Maps a header type code to a Java class by testing prefixes in a fixed order, so an earlier,
	 * more specific test wins. "ARTD5" gives Long before the general "A" test can give String.
	 * "BU" gives String, while the exact codes "B" to "B3" give Boolean. "GL" gives String
	 * although other "G" codes give Long, and "ID" gives String before "I" could give Integer. Any
	 * unmatched code, including an empty one, becomes String, while a null code throws.
	 */
	private Class<?> getCustomClassFromAbas(String fieldType) {
		Class<?> cls = null;
		// More order-dependent cases: "TZN" is Integer because it is tested before the later "T"
		// prefix, "Z" gives Long only as an exact match, "ZAE" gives String, and "ZX" falls
		// through to the String default. "B4" passes the Boolean test and reaches the later "B"
		// prefix, so it is String.
		if(fieldType.startsWith("P") || 
				fieldType.startsWith("ID") || 
				fieldType.startsWith("VP") || 
				fieldType.startsWith("VI")) {
			// Person
			cls = String.class;
		} else if(fieldType.startsWith("TN") || 
				fieldType.startsWith("FDTN") || 
				fieldType.startsWith("ARTF")) {
			// Text
			cls = String.class;
		} else if(fieldType.equals("B") || 
				fieldType.equals("B1") || 
				fieldType.equals("B2") || 
				fieldType.equals("B3")) {
			// Boolean
			cls = Boolean.class;
		} else if(fieldType.startsWith("ARTR")) {
			// Menge
			cls = Float.class;
		} else if(fieldType.startsWith("ARTD")) {
			// Zeit in Sekunden
			cls = Long.class;
		} else if(fieldType.startsWith("A") || 
				fieldType.startsWith("TAZ")) {
			// Enum
			cls = String.class;
		} else if(fieldType.startsWith("BU")) {
			// Buchhaltungscode
			cls = String.class;
		} else if(fieldType.startsWith("ZAE")) {
			// Zahlungsbedingung
			cls = String.class;
		} else if(fieldType.startsWith("GR") || 
				fieldType.startsWith("TZN")) {
			// Integer
			cls = Integer.class;
		} else if(fieldType.startsWith("I") || 
				fieldType.startsWith("K")) {
			// Integer
			cls = Integer.class;
		} else if(fieldType.startsWith("R") || 
				fieldType.startsWith("M")) {
			// Float
			cls = Float.class;
		} else if(fieldType.startsWith("T") || 
				fieldType.startsWith("GL") || 
				fieldType.startsWith("N") || 
				fieldType.startsWith("B") || 
				fieldType.startsWith("S")) {
			// String
			cls = String.class;
		} else if(fieldType.startsWith("G") || 
				fieldType.startsWith("J") || 
				fieldType.equals("Z")) {
			// long
			cls = Long.class;
		} else if(fieldType.startsWith("D") || 
				fieldType.startsWith("CH") || 
				fieldType.startsWith("URL")) {
			// String
			cls = String.class;
		} else {
			// Default String
			cls = String.class;
		}
		
		return cls;
	}

	private void loadCustomMaschinengruppe() {
		BufferedReader in = null;
		
		// Decoded as UTF-8 through StandardCharsets; the core loaders name the charset as the
		// string "UTF8", which resolves to the same charset.
		String filePath = pfad + "EDPEXPORTMASCHINENGRUPPE.C." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, StandardCharsets.UTF_8);
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				String[] fieldName = null;
				String[] fieldLabel = null;
				String[] fieldType = null;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					// Encodes the line with the platform default charset and decodes it back
					// before splitting; with a UTF-8 default the text is unchanged.
					final String sss = new String(zeile.getBytes());
					if(zeilenNummer == 1) {
						// String.split drops trailing empty strings, so "A#B#" gives two names,
						// not three. getCustomFieldList then reads labels and types only up to the
						// number of names.
						fieldName = sss.split("#");
						continue;
					} else if(zeilenNummer == 2) {
						fieldLabel = sss.split("#");
						continue;
					} else if(zeilenNummer == 3) {
						fieldType = sss.split("#");
						AbSimCustomMaschinengruppe.setFieldList(this.getCustomFieldList(fieldName, fieldLabel, fieldType));
						dataset.setWithCustomFields(true);
						continue;
					}
					final String[] zeile1 = sss.split("#");
					// The new record is not kept here; whether it is stored anywhere depends on
					// its constructor.
					new AbSimCustomMaschinengruppe(zeile1);
				}
				in.close();
				// The logged count includes the three header lines, so a file with two records
				// logs 5.
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			}
		} catch (Exception e) {
			SimDataLoggingManager.logInfo(filePath,SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Same three-header-line layout as loadCustomMaschinengruppe, for
	 * EDPEXPORTFERTIGUNGSMITTEL.C.<ppid>. Each record row is passed whole to
	 * AbSimCustomFertigungsmittel.
	 */
	private void loadCustomFertigungsmittel() {
		BufferedReader in = null;
		
		String filePath = pfad + "EDPEXPORTFERTIGUNGSMITTEL.C." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, StandardCharsets.UTF_8);
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				String[] fieldName = null;
				String[] fieldLabel = null;
				String[] fieldType = null;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					if(zeilenNummer == 1) {
						fieldName = sss.split("#");
						continue;
					} else if(zeilenNummer == 2) {
						fieldLabel = sss.split("#");
						continue;
					} else if(zeilenNummer == 3) {
						fieldType = sss.split("#");
						// setFieldList is called on the class, not on a record, so the column
						// layout is held once for all AbSimCustomFertigungsmittel rows.
						AbSimCustomFertigungsmittel.setFieldList(this.getCustomFieldList(fieldName, fieldLabel, fieldType));
						dataset.setWithCustomFields(true);
						continue;
					}
					final String[] zeile1 = sss.split("#");
					new AbSimCustomFertigungsmittel(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			}
		} catch (Exception e) {
			SimDataLoggingManager.logInfo(filePath,SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Same layout as the other custom loaders, for EDPEXPORTMITARBEITER.C.<ppid>. Rows go to
	 * AbSimCustomMitarbeiter without any check against loaded data.
	 */
	private void loadCustomMitarbeiter() {
		BufferedReader in = null;
		
		String filePath = pfad + "EDPEXPORTMITARBEITER.C." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, StandardCharsets.UTF_8);
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				String[] fieldName = null;
				String[] fieldLabel = null;
				String[] fieldType = null;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					if(zeilenNummer == 1) {
						fieldName = sss.split("#");
						continue;
					} else if(zeilenNummer == 2) {
						fieldLabel = sss.split("#");
						continue;
					} else if(zeilenNummer == 3) {
						fieldType = sss.split("#");
						AbSimCustomMitarbeiter.setFieldList(this.getCustomFieldList(fieldName, fieldLabel, fieldType));
						dataset.setWithCustomFields(true);
						continue;
					}
					final String[] zeile1 = sss.split("#");
					new AbSimCustomMitarbeiter(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			}
		} catch (Exception e) {
			SimDataLoggingManager.logInfo(filePath,SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Same layout as the other custom loaders, for EDPEXPORTRESERVIERUNG.C.<ppid>. Each row
	 * becomes one AbSimCustomReservierung.
	 */
	private void loadCustomReservierung() {
		BufferedReader in = null;
		
		String filePath = pfad + "EDPEXPORTRESERVIERUNG.C." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, StandardCharsets.UTF_8);
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				String[] fieldName = null;
				String[] fieldLabel = null;
				String[] fieldType = null;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					if(zeilenNummer == 1) {
						fieldName = sss.split("#");
						continue;
					} else if(zeilenNummer == 2) {
						fieldLabel = sss.split("#");
						continue;
					} else if(zeilenNummer == 3) {
						fieldType = sss.split("#");
						AbSimCustomReservierung.setFieldList(this.getCustomFieldList(fieldName, fieldLabel, fieldType));
						// The flag is set on the header, before any record row, so a file holding
						// only the three header lines still marks the data set as having custom
						// fields.
						dataset.setWithCustomFields(true);
						continue;
					}
					final String[] zeile1 = sss.split("#");
					new AbSimCustomReservierung(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			}
		} catch (Exception e) {
			SimDataLoggingManager.logInfo(filePath,SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Same layout as the other custom loaders, for EDPEXPORTFERTIGUNGSVORSCHLAG.C.<ppid>, feeding
	 * AbSimCustomFertigungsvorschlag.
	 */
	private void loadCustomFertigungsvorschlag() {
		BufferedReader in = null;
		
		String filePath = pfad + "EDPEXPORTFERTIGUNGSVORSCHLAG.C." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, StandardCharsets.UTF_8);
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				String[] fieldName = null;
				String[] fieldLabel = null;
				String[] fieldType = null;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					if(zeilenNummer == 1) {
						fieldName = sss.split("#");
						continue;
					} else if(zeilenNummer == 2) {
						fieldLabel = sss.split("#");
						continue;
					} else if(zeilenNummer == 3) {
						fieldType = sss.split("#");
						AbSimCustomFertigungsvorschlag.setFieldList(this.getCustomFieldList(fieldName, fieldLabel, fieldType));
						dataset.setWithCustomFields(true);
						continue;
					}
					final String[] zeile1 = sss.split("#");
					// Rows are built without a cache check, unlike in loadCustomArtikel, so no
					// earlier loader has to have run for this file.
					new AbSimCustomFertigungsvorschlag(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			}
		} catch (Exception e) {
			SimDataLoggingManager.logInfo(filePath,SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Same layout as the other custom loaders, for EDPEXPORTVERKAUFSAUFTRAG.C.<ppid>, feeding
	 * AbSimCustomVerkaufsauftrag.
	 */
	private void loadCustomVerkaufsauftrag() {
		BufferedReader in = null;
		
		String filePath = pfad + "EDPEXPORTVERKAUFSAUFTRAG.C." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, StandardCharsets.UTF_8);
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				String[] fieldName = null;
				String[] fieldLabel = null;
				String[] fieldType = null;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					if(zeilenNummer == 1) {
						fieldName = sss.split("#");
						continue;
					} else if(zeilenNummer == 2) {
						fieldLabel = sss.split("#");
						continue;
					} else if(zeilenNummer == 3) {
						fieldType = sss.split("#");
						AbSimCustomVerkaufsauftrag.setFieldList(this.getCustomFieldList(fieldName, fieldLabel, fieldType));
						dataset.setWithCustomFields(true);
						continue;
					}
					// Rows use the same '#' separator as the header, and split drops trailing
					// empty fields, so a row may end up with fewer columns than there are names.
					final String[] zeile1 = sss.split("#");
					new AbSimCustomVerkaufsauftrag(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			}
		} catch (Exception e) {
			SimDataLoggingManager.logInfo(filePath,SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Same layout as the other custom loaders, for EDPEXPORTVERKAUFSPOSITION.C.<ppid>, feeding
	 * AbSimCustomVerkaufsposition.
	 */
	private void loadCustomVerkaufsposition() {
		BufferedReader in = null;
		
		String filePath = pfad + "EDPEXPORTVERKAUFSPOSITION.C." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, StandardCharsets.UTF_8);
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				String[] fieldName = null;
				String[] fieldLabel = null;
				String[] fieldType = null;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					if(zeilenNummer == 1) {
						fieldName = sss.split("#");
						continue;
					} else if(zeilenNummer == 2) {
						fieldLabel = sss.split("#");
						continue;
					} else if(zeilenNummer == 3) {
						fieldType = sss.split("#");
						AbSimCustomVerkaufsposition.setFieldList(this.getCustomFieldList(fieldName, fieldLabel, fieldType));
						dataset.setWithCustomFields(true);
						continue;
					}
					// A blank line after the header is still passed on, as an array holding one
					// empty string.
					final String[] zeile1 = sss.split("#");
					new AbSimCustomVerkaufsposition(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			}
		} catch (Exception e) {
			SimDataLoggingManager.logInfo(filePath,SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Same layout as the other custom loaders, for EDPEXPORTPROJEKT.C.<ppid>, feeding
	 * AbSimCustomProjekt.
	 */
	private void loadCustomProjekt() {
		BufferedReader in = null;
		
		String filePath = pfad + "EDPEXPORTPROJEKT.C." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, StandardCharsets.UTF_8);
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				String[] fieldName = null;
				String[] fieldLabel = null;
				String[] fieldType = null;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					if(zeilenNummer == 1) {
						fieldName = sss.split("#");
						continue;
					} else if(zeilenNummer == 2) {
						fieldLabel = sss.split("#");
						continue;
					} else if(zeilenNummer == 3) {
						fieldType = sss.split("#");
						AbSimCustomProjekt.setFieldList(this.getCustomFieldList(fieldName, fieldLabel, fieldType));
						dataset.setWithCustomFields(true);
						continue;
					}
					final String[] zeile1 = sss.split("#");
					new AbSimCustomProjekt(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			}
		} catch (Exception e) {
			// An exception from a record constructor lands here as well and ends the file at that
			// row; rows built before it stay in place.
			SimDataLoggingManager.logInfo(filePath,SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Same layout as the other custom loaders, for EDPEXPORTPROJEKTVORGANG.C.<ppid>, feeding
	 * AbSimCustomProjektvorgang.
	 */
	private void loadCustomProjektvorgang() {
		BufferedReader in = null;
		
		String filePath = pfad + "EDPEXPORTPROJEKTVORGANG.C." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, StandardCharsets.UTF_8);
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				String[] fieldName = null;
				String[] fieldLabel = null;
				String[] fieldType = null;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					if(zeilenNummer == 1) {
						fieldName = sss.split("#");
						continue;
					} else if(zeilenNummer == 2) {
						fieldLabel = sss.split("#");
						continue;
					} else if(zeilenNummer == 3) {
						fieldType = sss.split("#");
						AbSimCustomProjektvorgang.setFieldList(this.getCustomFieldList(fieldName, fieldLabel, fieldType));
						dataset.setWithCustomFields(true);
						continue;
					}
					final String[] zeile1 = sss.split("#");
					new AbSimCustomProjektvorgang(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			}
		} catch (Exception e) {
			SimDataLoggingManager.logInfo(filePath,SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Same layout as the other custom loaders, for EDPEXPORTKUNDE.C.<ppid>, feeding
	 * AbSimCustomKunde.
	 */
	private void loadCustomKunde() {
		BufferedReader in = null;
		
		String filePath = pfad + "EDPEXPORTKUNDE.C." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, StandardCharsets.UTF_8);
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				String[] fieldName = null;
				String[] fieldLabel = null;
				String[] fieldType = null;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					if(zeilenNummer == 1) {
						fieldName = sss.split("#");
						continue;
					} else if(zeilenNummer == 2) {
						fieldLabel = sss.split("#");
						continue;
					} else if(zeilenNummer == 3) {
						fieldType = sss.split("#");
						AbSimCustomKunde.setFieldList(this.getCustomFieldList(fieldName, fieldLabel, fieldType));
						dataset.setWithCustomFields(true);
						continue;
					}
					final String[] zeile1 = sss.split("#");
					new AbSimCustomKunde(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			}
		} catch (Exception e) {
			SimDataLoggingManager.logInfo(filePath,SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Same layout as the other custom loaders, for EDPEXPORTARTIKEL.C.<ppid>. It is the only
	 * custom loader that filters its rows against core data.
	 */
	private void loadCustomArtikel() {
		BufferedReader in = null;
		
		String filePath = pfad + "EDPEXPORTARTIKEL.C." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, StandardCharsets.UTF_8);
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				String[] fieldName = null;
				String[] fieldLabel = null;
				String[] fieldType = null;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					if(zeilenNummer == 1) {
						fieldName = sss.split("#");
						continue;
					} else if(zeilenNummer == 2) {
						fieldLabel = sss.split("#");
						continue;
					} else if(zeilenNummer == 3) {
						fieldType = sss.split("#");
						AbSimCustomArtikel.setFieldList(this.getCustomFieldList(fieldName, fieldLabel, fieldType));
						dataset.setWithCustomFields(true);
						continue;
					}
					final String[] zeile1 = sss.split("#");
					// A row is built only when its column 0 is an article id already in the
					// AbSimArtikelStamm cache; other rows are skipped without a log entry. This is
					// why the constructor runs loadData first.
					if(AbSimArtikelStamm.getCache().containsKey(zeile1[0]))
						new AbSimCustomArtikel(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			}
		} catch (Exception e) {
			SimDataLoggingManager.logInfo(filePath,SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Same layout as the other custom loaders, for EDPEXPORTBESTELLPOSITION.C.<ppid>, feeding
	 * AbSimCustomBestellposition.
	 */
	private void loadCustomBestellposition() {
		BufferedReader in = null;
		
		String filePath = pfad + "EDPEXPORTBESTELLPOSITION.C." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, StandardCharsets.UTF_8);
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				String[] fieldName = null;
				String[] fieldLabel = null;
				String[] fieldType = null;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					if(zeilenNummer == 1) {
						fieldName = sss.split("#");
						continue;
					} else if(zeilenNummer == 2) {
						fieldLabel = sss.split("#");
						continue;
					} else if(zeilenNummer == 3) {
						fieldType = sss.split("#");
						AbSimCustomBestellposition.setFieldList(this.getCustomFieldList(fieldName, fieldLabel, fieldType));
						dataset.setWithCustomFields(true);
						continue;
					}
					final String[] zeile1 = sss.split("#");
					new AbSimCustomBestellposition(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			}
		} catch (Exception e) {
			SimDataLoggingManager.logInfo(filePath,SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Same layout as the other custom loaders, for EDPEXPORTABTEILUNG.C.<ppid>, feeding
	 * AbSimCustomAbteilung.
	 */
	private void loadCustomAbteilung() {
		BufferedReader in = null;
		
		String filePath = pfad + "EDPEXPORTABTEILUNG.C." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, StandardCharsets.UTF_8);
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				String[] fieldName = null;
				String[] fieldLabel = null;
				String[] fieldType = null;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					if(zeilenNummer == 1) {
						fieldName = sss.split("#");
						continue;
					} else if(zeilenNummer == 2) {
						fieldLabel = sss.split("#");
						continue;
					} else if(zeilenNummer == 3) {
						fieldType = sss.split("#");
						AbSimCustomAbteilung.setFieldList(this.getCustomFieldList(fieldName, fieldLabel, fieldType));
						dataset.setWithCustomFields(true);
						continue;
					}
					final String[] zeile1 = sss.split("#");
					new AbSimCustomAbteilung(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			}
		} catch (Exception e) {
			SimDataLoggingManager.logInfo(filePath,SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Same layout as the other custom loaders, for EDPEXPORTARBEITSGANG.C.<ppid>, feeding
	 * AbSimCustomArbeitsgang.
	 */
	private void loadCustomArbeitsgang() {
		BufferedReader in = null;
		
		String filePath = pfad + "EDPEXPORTARBEITSGANG.C." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, StandardCharsets.UTF_8);
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				String[] fieldName = null;
				String[] fieldLabel = null;
				String[] fieldType = null;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					if(zeilenNummer == 1) {
						fieldName = sss.split("#");
						continue;
					} else if(zeilenNummer == 2) {
						fieldLabel = sss.split("#");
						continue;
					} else if(zeilenNummer == 3) {
						fieldType = sss.split("#");
						AbSimCustomArbeitsgang.setFieldList(this.getCustomFieldList(fieldName, fieldLabel, fieldType));
						dataset.setWithCustomFields(true);
						continue;
					}
					final String[] zeile1 = sss.split("#");
					new AbSimCustomArbeitsgang(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			}
		} catch (Exception e) {
			SimDataLoggingManager.logInfo(filePath,SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Same layout as the other custom loaders, for EDPEXPORTBETRIEBSAUFTRAG.C.<ppid>, feeding
	 * AbSimCustomBetriebsauftrag.
	 */
	private void loadCustomBetriebsauftrag() {
		BufferedReader in = null;
		
		String filePath = pfad + "EDPEXPORTBETRIEBSAUFTRAG.C." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, StandardCharsets.UTF_8);
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				String[] fieldName = null;
				String[] fieldLabel = null;
				String[] fieldType = null;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					if(zeilenNummer == 1) {
						fieldName = sss.split("#");
						continue;
					} else if(zeilenNummer == 2) {
						fieldLabel = sss.split("#");
						continue;
					} else if(zeilenNummer == 3) {
						fieldType = sss.split("#");
						AbSimCustomBetriebsauftrag.setFieldList(this.getCustomFieldList(fieldName, fieldLabel, fieldType));
						dataset.setWithCustomFields(true);
						continue;
					}
					final String[] zeile1 = sss.split("#");
					new AbSimCustomBetriebsauftrag(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			}
		} catch (Exception e) {
			SimDataLoggingManager.logInfo(filePath,SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Copies values from INIT.<ppid> into module-scoped settings; each line overwrites the same
	 * keys, so with several lines the last one wins. Column 0 is the version, stored as "0" when
	 * empty and later parsed as a number by setSimulatedValues. Columns 2 and 3 are stored under
	 * their own keys, and column 7 needs at least two characters. A line too short for these
	 * indexes throws, and the catch logs the info text gathered so far together with the
	 * exception.
	 */
	private void loadINIT() {
		BufferedReader in = null;
		// Collects a readable summary of the values read; it reaches the log only through the
		// catch block.
		String info 			= "";
		
		String filePath = pfad + "INIT." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					// Keeps the raw line under a key specific to this data set; with several lines
					// only the last one remains.
					AppSettings.setSetting("TEMP_INIT_FILE_" + ppid, sss);
					final String[] zeile1 = sss.split("#");
									
					// Version
					if(zeile1[0].equals("")) 
						AppSettings.setSetting(modul + "_C_" + modul +"MODUL_ABAS_VERSION_ABSIMET", "0");
					else
						AppSettings.setSetting(modul + "_C_" + modul +"MODUL_ABAS_VERSION_ABSIMET", zeile1[0]);
					
					// Mandant
					info = info.concat("\n Mandant: " + zeile1[2]);
					AppSettings.setSetting(modul + "_C_" + modul +"MODUL_ABAS_MANDANT", zeile1[2]);
					
					// dde-Verbindung
					info = info.concat("\n DDE-Server: " + zeile1[3]);
					AppSettings.setSetting(modul + "_C_" + modul +"MODUL_ABAS_DDE", zeile1[3]);
					
					// Rungi-Pfad
					if(System.getProperty("os.name").startsWith("Windows")) {
						// Two directory levels above the working directory: a user.dir of
						// C:\app\bin\run gives C:\app\rungui.exe. If user.dir is less than two
						// levels deep, getParent returns null, new File(null) throws, and the
						// method ends through the catch.
						String runguie = (new File(new File(System.getProperty("user.dir")).getParent())).getParent() + System.getProperty("file.separator") + "rungui.exe";
						AppSettings.setSetting(
								modul + "_C_" + modul +"MODUL_ABAS_RUNGUI", 
								runguie);
					} else {
						// Same derivation on other systems: a user.dir of /opt/app/bin/run gives
						// /opt/app/rungui.sh.
						final String runguie = (new File(
								new File(
										System.getProperty("user.dir")).getParent())).getParent() + System.getProperty("file.separator") + "rungui.sh";
						AppSettings.setSetting(
								modul + "_C_" + modul +"MODUL_ABAS_RUNGUI", 
								runguie);
					}
					info = info.concat("\n Pfad Rungui: " + AppSettings.getSetting(modul + "_C_" + modul +"MODUL_ABAS_RUNGUI"));
					
					// Sprache
					info = info.concat("\n Sprache: " + zeile1[7]);
					// substring(0, 2) throws for a value shorter than two characters, which ends
					// INIT through the catch before the optional columns are read.
					String sprache = zeile1[7].substring(0, 2);
					
					// cmd into
					if (zeile1.length>15) {
						if(zeile1[15] != null && !zeile1[15].equals("")) {
						}
						info = info.concat("\n cmd - infosystem: " + zeile1[15]);
					}
					
					// cmd show
					if (zeile1.length>17) {
						if(zeile1[17] != null && !zeile1[17].equals("")) {
						}
						info = info.concat("\n cmd - zeigen: " + zeile1[17]);
					}
					
					// cmd update
					if (zeile1.length>18) {
						if(zeile1[18] != null && !zeile1[18].equals("")) {
						}
						info = info.concat("\n cmd - update: " + zeile1[18]);
					}
					
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + "    " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
					"SimDataReader  loadInitValues():" + info + " "
					+ e.toString() + SimUtilities.getStackTrace(e),0);
			SimDataLoggingManager.logInfo(filePath,SimDataLoggingManager.LogTyp.WARNING);
		}
	}

	/**
	 * Builds the AbSimSADDaten record for this data set from each line and sets the end of the
	 * horizon to its simulation end, replacing any earlier value. loadAUDATEN can later only push
	 * that end further out, never pull it back.
	 */
	private void loadSADDATEN() {
		BufferedReader in = null;
		
		String filePath = pfad + "SADDATEN." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					AbSimSADDaten sadDaten = new AbSimSADDaten(ppid, zeile1);
					dataset.setEndeHorizont(null, sadDaten.getEndeSim());
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + "    " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadSADDATEN():"
			+ e.toString() + SimUtilities.getStackTrace(e),0);
			SimDataLoggingManager.logInfo(filePath,SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Reads three 0/1 flags from columns 0 to 2 into the SAD record stored under ppid. Each flag
	 * is reset to false and set true only for a trimmed "1", so " 1" counts but "2" does not. It
	 * needs loadSADDATEN to have stored that record. Every failure, including a file that does not
	 * exist, is caught here without a log entry.
	 */
	private void loadSADZUSATZ() {
		BufferedReader in = null;
				
		String filePath = pfad + "SADZUSATZ." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					
					((AbSimSADDaten) AbSimSADDaten.getCache().get(ppid)).setSadPrioAg(false);
					if(zeile1[0].trim().equals("1")) 
						((AbSimSADDaten) AbSimSADDaten.getCache().get(ppid)).setSadPrioAg(true);
					
					((AbSimSADDaten) AbSimSADDaten.getCache().get(ppid)).setSadFixAg(false);
					if(zeile1[1].trim().equals("1")) 
						((AbSimSADDaten) AbSimSADDaten.getCache().get(ppid)).setSadFixAg(true);
					
					((AbSimSADDaten) AbSimSADDaten.getCache().get(ppid)).setSadAgPrioFix(false);
					if(zeile1[2].trim().equals("1")) 
						((AbSimSADDaten) AbSimSADDaten.getCache().get(ppid)).setSadAgPrioFix(true);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + "    " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {}
	}
		
	/**
	 * Pattern shared by most core loaders: open the file, pass each split line to a record
	 * constructor, then log the path and line count as INFO. An open or parse failure logs the
	 * stack trace and then the path as a warning, and the remaining lines of that file are not
	 * read. Here each line becomes an AbSimKdStamm.
	 */
	private void loadKDSTAMM() {
		BufferedReader in = null;
				
		String filePath = pfad + "KDSTAMM." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					new AbSimKdStamm(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadKDSTAMM(): "
			+ e.toString() + SimUtilities.getStackTrace(e),0);
				
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Customer order headers, one AbSimKdAuDaten per line. inheritKdAuftragBez later reaches a
	 * position's header through getKdAu.
	 */
	private void loadKDAUFTRAGK() {
		BufferedReader in = null;
				
		String filePath = pfad + "KDAUFTRAGK." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					new AbSimKdAuDaten(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + "    " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadKDAUFTRAGK(): "
			+ e.toString() + SimUtilities.getStackTrace(e),0);
				
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Customer order positions, one AbSimKdAuPosDaten per line. loadKDAUFTRAGBEZ and
	 * loadKDPOSMATERIALBEZ look them up by id, so this has to run before both.
	 */
	private void loadKDAUFTRAGP() {
		BufferedReader in = null;
				
		String filePath = pfad + "KDAUFTRAGP." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					new AbSimKdAuPosDaten(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadKDAUFTRAGP(): "
			+ e.toString() + SimUtilities.getStackTrace(e),0);
				
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Links customer order positions (column 0) to jobs (column 1). Every position's job list is
	 * cleared first, but only after the file has opened, so when the file does not exist the lists
	 * stay as they were. Each matched job is appended to the end of the list and marked as primary
	 * demand.
	 */
	private void loadKDAUFTRAGBEZ() {
		BufferedReader in = null;
				
		String filePath = pfad + "KDAUFTRAGBEZ." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				
				// Auftraege der KundenVPs loeschen
				for (String kdAuPosId : AbSimKdAuPosDaten.getCache().keySet()) {
					((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(kdAuPosId)).getKdAuPosJobList().clear();
				}
				
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					
					AbSimKdAuPosDaten kdAuPosDaten = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(zeile1[0]);
					if(kdAuPosDaten != null && zeile1.length>1) {
						
						AbSimAuDaten auDaten = (AbSimAuDaten) AbSimAuDaten.getCache().get(zeile1[1]);
						if(auDaten != null) {
							// A list iterator placed at size() adds at the end, the same as add().
							// A repeated line therefore adds the same job a second time.
							kdAuPosDaten.getKdAuPosJobList().listIterator(kdAuPosDaten.getKdAuPosJobList().size()).add(auDaten);
							auDaten.setPrimaerbedarf(true);
						} else {
							SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
									+ AppSettings.getSetting("MODUL_ABSIMAGDATEN_AUFTRAG") + " "
									+ zeile1[1] + " "
									+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
						}
					} else {
						// A line with only one column also reaches this branch. The missing
						// order id is then logged as empty, and the rest of the file is still
						// read.
						SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
								+ AppSettings.getSetting("MODUL_ABSIMAUDATEN_VERKAUFSPOSITION") + " "
								+ (zeile1.length > 1 ? zeile1[1] : "") + " "
								+ zeile1[0] + " "
								+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
					}
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadKDAUFTRAGBEZ(): "
			+ e.toString() + SimUtilities.getStackTrace(e),0);
				
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Work-step master data, one AbSimAgStamm per line.
	 */
	private void loadAGSTAMM() {
		BufferedReader in = null;
				
		String filePath = pfad + "AGSTAMM." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					new AbSimAgStamm(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadAGSTAMM():"
			+ e.toString() + SimUtilities.getStackTrace(e),0);
				
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Supplier data from LIEFDATEN.<ppid>, a file name that differs from the method name; one
	 * AbSimLieferant per line.
	 */
	private void loadLieferant() {
		BufferedReader in = null;
				
		String filePath = pfad + "LIEFDATEN." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					new AbSimLieferant(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadLieferant():"
			+ e.toString() + SimUtilities.getStackTrace(e),0);
				
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Article master data; its cache later acts as the filter in loadCustomArtikel.
	 */
	private void loadARTSTAMM() {
		BufferedReader in = null;
				
		String filePath = pfad + "ARTSTAMM." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					new AbSimArtikelStamm(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadARTSTAMM():"
			+ e.toString() + SimUtilities.getStackTrace(e),0);
				
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Department master data, one AbSimAbteilungStamm per line.
	 */
	private void loadABTLSTAMM() {
		BufferedReader in = null;
				
		String filePath = pfad + "ABTLSTAMM." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					new AbSimAbteilungStamm(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadABTLSTAMM():"
			+ e.toString() + SimUtilities.getStackTrace(e),0);
				
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * One AbSimDisponent per line of DISPONENT.<ppid>.
	 */
	private void loadDISPONENT() {
		BufferedReader in = null;
				
		String filePath = pfad + "DISPONENT." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					new AbSimDisponent(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadDISPONENT():"
			+ e.toString() + SimUtilities.getStackTrace(e),0);
				
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * One AbSimExtern per line, built with the data set.
	 */
	private void loadExtern() {
		BufferedReader in = null;
				
		String filePath = pfad + "EXTERN." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					new AbSimExtern(this.dataset, zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadEXTERN():"
			+ e.toString() + SimUtilities.getStackTrace(e),0);
				
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Builds the non-cyclic "bk" calendar from BKDATEN, one shift plan per line, each spanning the
	 * day range in columns 1 and 2 at the module's time base. loadZPDATEN calls it too, so it runs
	 * in both calendar branches of loadData.
	 */
	private void loadBKDATEN() {
		BufferedReader in = null;
		
		// Removes the cache entry keyed ppid + "_bk" before any file access, so the entry is gone
		// even when the file does not exist.
		AbSimZeitplan.getCache().remove(ppid+"_bk");
		
		String filePath = pfad + "BKDATEN." + ppid;
		try {
			// Time of day from the module's TIMEBASE setting in H:M form: "06:30" gives hour 6 and
			// minute 30. A value without exactly one colon leaves 0:00. A non-numeric part throws
			// before the calendar is created and ends the method.
			int aktStunde = 0;
			int aktMinute = 0;
			if(AppSettings.getSetting(modul + "_C_" + modul +"MODUL_TIM_TIMEBASE") != null
					&& !AppSettings.getSetting(modul + "_C_" + modul +"MODUL_TIM_TIMEBASE").equals("")) {
				String[] uhrzeit = AppSettings.getSetting(modul + "_C_" + modul +"MODUL_TIM_TIMEBASE").split(":");
				if(uhrzeit.length == 2) {
					aktStunde = Integer.parseInt(uhrzeit[0]);
					aktMinute = Integer.parseInt(uhrzeit[1]);
				}
			}
			
			// The calendar is created before the file is opened, so when the file does not exist
			// it remains with no shift plans and createTspList is not called.
			AbSimZeitplan bkZp = new AbSimZeitplan("bk", false);
			
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				AbSimZeitplanSchichtplan zpSchichtplan;
				AbSimZeitplanSchicht zpSchicht;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					
					int vonWt;
					
					// Each line becomes its own non-cyclic shift plan holding a single shift
					// flagged as break time.
					zpSchichtplan = new AbSimZeitplanSchichtplan(bkZp, sss);
					zpSchichtplan.setZyk(false);
					zpSchicht = new AbSimZeitplanSchicht(zpSchichtplan, sss, 0L);
					
					zpSchicht.setBreakTime(true);
					
					// Start
					long start = SimDate.getNewTimestamp(SimDate.getTimestamp(zeile1[1]), 0, aktMinute, aktStunde, -1, -1, -1);
					
					// The start is column 1's date rebuilt at the time-base hour and minute.
					// Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7; the mapping turns
					// that into Monday=1 to Sunday=7, so Sunday becomes 7 and Wednesday (4)
					// becomes 3.
					Calendar cal = Calendar.getInstance(); 
			        cal.setTimeInMillis(start);
			        int w		= cal.get(Calendar.DAY_OF_WEEK);
			        if(w==1) {
			        	vonWt = 7;
			        } else {
			        	vonWt = w-1;
			        }
			        
					zpSchicht.setVonWochentag(vonWt);
                	zpSchicht.setVonMinute(aktMinute);
                	zpSchicht.setVonStunde(aktStunde);
                	
                	// Schichtplan Start
                	zpSchichtplan.setStartSchichtplan(start);
                	
                	// Ende
                	long ende = SimDate.getNewTimestamp(SimDate.addDays(SimDate.getTimestamp(zeile1[2]), 1), 0, aktMinute, aktStunde, -1, -1, -1);
                	// The end is the day after column 2, at the same time of day. A period whose
                	// last day is a Friday therefore closes on Saturday, and Saturday (7) maps to
                	// 6.
                	cal.setTimeInMillis(ende);
			        w		= cal.get(Calendar.DAY_OF_WEEK);
			        if(w==1) {
			        	vonWt = 7;
			        } else {
			        	vonWt = w-1;
			        }
					
	                zpSchicht.setBisWochentag(vonWt);
	                zpSchicht.setBisMinute(aktMinute);
					zpSchicht.setBisStunde(aktStunde);

					// Schichtplan Ende
					zpSchichtplan.setEndeSchichtplan(ende);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
				// Called once after all lines have been added; a failure partway through the file
				// skips it.
				bkZp.createTspList();
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadBKDATEN():"
			+ e.toString() + SimUtilities.getStackTrace(e),0);
				
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Adds a fallback TLA calendar only when none was loaded. It holds one cyclic plan across the
	 * data set horizon with a single working shift from weekday 1 at 00:00 to weekday 6 at 00:00,
	 * using the same Monday=1 numbering as loadBKDATEN. Because it reads the horizon, it must run
	 * after SADDATEN and AUDATEN have set the end.
	 */
	private void createTlAZeitplan() {
		// Zeitplan TlA nicht vorhanden
		if(!AbSimZeitplan.getCache().containsKey("TLA")) {
			AbSimZeitplan tlaZp = new AbSimZeitplan("TLA", true);

			String artId = "0";
			AbSimZeitplanSchichtplan zpSchichtplan = new AbSimZeitplanSchichtplan(tlaZp, artId);
			zpSchichtplan.setZyk(true);
			zpSchichtplan.setStartSchichtplan(dataset.getStartHorizont(""));
			zpSchichtplan.setEndeSchichtplan(dataset.getEndeHorizont(""));
			
			AbSimZeitplanSchicht zpSchicht = new AbSimZeitplanSchicht(zpSchichtplan, artId, 0L);
			zpSchicht.setBreakTime(false);
			zpSchicht.setVonStunde(0);
			zpSchicht.setVonMinute(0);
			zpSchicht.setVonWochentag(1);
			zpSchicht.setBisStunde(0);
			zpSchicht.setBisMinute(0);
			zpSchicht.setBisWochentag(6);
			
			tlaZp.createTspList();
		}
	}

	/**
	 * Tries three sources in turn and stops at the first that reports success: a module-specific
	 * SimData_ZPMGRDATEN class, then SimData_ZPMGRDATEN_C, then SimData_ZPMGRDATEN, whose result
	 * is not checked. If the custom class cannot be found or instantiated, this is logged at level
	 * 3 and treated as if no class existed.
	 */
	private void loadZPMGRDATEN() {
		boolean loadDone = false;
		
		// customized ZPMGRDATEN
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_ZPMGRDATEN");
			if(c != null) {
				// Class.newInstance needs an accessible no-argument constructor; any reflection
				// error lands in the catch below.
				Object obj = c.newInstance();
				ISimData iSimData = (ISimData)obj;
				loadDone = iSimData.init();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadZPMGRDATEN(): keine Klasse gefunden",3);
		}
		
		// ZPMGRDATEN-C
		if(!loadDone) {
			SimData_ZPMGRDATEN_C zpMgrDaten_C = new SimData_ZPMGRDATEN_C(this.ppid, this.pfad);
			loadDone = zpMgrDaten_C.init();
		}
		
		// ZPMGRDATEN
		if(!loadDone) {
			SimData_ZPMGRDATEN zpMgrDaten = new SimData_ZPMGRDATEN(this.ppid, this.pfad);
			zpMgrDaten.init();
		}
	}
	
	/**
	 * Capacity data, one AbSimCapDaten per line of CAPDATEN.<ppid>.
	 */
	private void loadCAPDATEN() {
		BufferedReader in = null;
				
		String filePath = pfad + "CAPDATEN." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					new AbSimCapDaten(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadCAPDATEN():"
			+ e.toString() + SimUtilities.getStackTrace(e),0);
				
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Reads VPDATEN through SimData_VPDATEN only when the file exists. The fresh instance repeats
	 * the existence test already made in loadData.
	 */
	private void loadVPDATEN() {
		SimData_VPDATEN vpDaten = new SimData_VPDATEN(dataset);
		if(vpDaten.checkExist()) {
			// VPDATEN
			vpDaten.readVPDATEN();
		}
	}
	
	/**
	 * Builds the calendars when VPDATEN does not exist: BKDATEN first, then the standard
	 * SimData_ZPDATEN_STD step. Each later source runs only while the calendar cache holds exactly
	 * two entries, so once one of them adds a calendar the rest are skipped. The order is
	 * customized class, then SimData_ZPDATEN_C, then SimData_ZPDATEN.
	 */
	private void loadZPDATEN() {
		loadBKDATEN();
		
		//standard
		SimData_ZPDATEN_STD zpdatenStd = new SimData_ZPDATEN_STD(dataset);
		
		//customized
		if(AbSimZeitplan.getCache().size() == 2) {
			// Unlike the other hooks, success here is judged by the cache size afterwards, not by
			// the value init returns.
			try {
				Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_ZPDATEN");
				if(c != null) {
					Object obj = c.newInstance();
					ISimData iSimData = (ISimData)obj;
					iSimData.init();
				}
			} catch (Exception e) {
				SimLoggingManager.logInfo("SimDataReader  loadZPDATEN(): keine Klasse gefunden",3);
			}
		}
		
		//ZPDATEN-C
		if(AbSimZeitplan.getCache().size() == 2) 
			new SimData_ZPDATEN_C(dataset);
		
		//ZPDATEN
		if(AbSimZeitplan.getCache().size() == 2) 
			new SimData_ZPDATEN(dataset);
	}
	
	/**
	 * Builds one job per line and moves the end of the horizon out to any of the job's three dates
	 * that lies beyond it. With an end of 100 and dates 120, 90 and 130, the end becomes 120 and
	 * then 130, so the horizon only grows here. A module-specific SimData_AUDATEN hook runs
	 * afterwards, even when the file failed, and its result is ignored.
	 */
	private void loadAUDATEN() {
		BufferedReader in = null;
				
		String filePath = pfad + "AUDATEN." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					AbSimAuDaten auDaten = new AbSimAuDaten(this.dataset, zeile1);
					// Each comparison reads the current end again, so a later date on the same
					// line is compared against the end already raised by an earlier one.
					if(auDaten.getTterm() > dataset.getEndeHorizont(null)) {
						dataset.setEndeHorizont(null, auDaten.getTterm());
					}
					if(auDaten.getWterm() > dataset.getEndeHorizont(null)) {
						dataset.setEndeHorizont(null, auDaten.getWterm());
					}
					if(auDaten.getFterm() > dataset.getEndeHorizont(null)) {
						dataset.setEndeHorizont(null, auDaten.getFterm());
					}
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);		
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadAUDATEN():"
			+ e.toString() + SimUtilities.getStackTrace(e),0);
				
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
		
		//customizedClass erzeugen
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_AUDATEN");
			if(c != null) {
				Object obj = c.newInstance();
				((ISimData)obj).init();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadAUDATEN(): keine Klasse gefunden" + SimUtilities.getStackTrace(e),0);
		}
	}
	
	/**
	 * Procurement records, each built with the data set. Afterwards a module-specific
	 * SimData_BESCHAFFDATEN hook runs, and its result is ignored.
	 */
	private void loadBESCHAFFDATEN() {
		
		BufferedReader in = null;
				
		String filePath = pfad + "BESCHAFFDATEN." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					new AbSimBeschaffDaten(dataset, zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadBESCHAFFDATEN:"
			+ e.toString() + SimUtilities.getStackTrace(e),0);
				
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
		
		//customizedClass erzeugen
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_BESCHAFFDATEN");
			if(c != null) {
				Object obj = c.newInstance();
				((ISimData)obj).init();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadBESCHAFFDATEN(): keine Klasse gefunden" + SimUtilities.getStackTrace(e),0);
		}
	}
	
	/**
	 * Passes each line to AbSimBeschaffDaten.addDispotimes, so it has to run after
	 * loadBESCHAFFDATEN. It issues no progress update, and its failure log carries the
	 * loadBESCHAFFDATEN text, so entries from the two methods look alike.
	 */
	private void loadBVDATEN() {
		
		BufferedReader in = null;
				
		String filePath = pfad + "BVDATEN." + ppid;
		try {
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					AbSimBeschaffDaten.addDispotimes(zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadBESCHAFFDATEN:"
			+ e.toString() + SimUtilities.getStackTrace(e),0);
				
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Builds every work step from AGDATEN.<ppid>.DIS, numbers the steps within each job, adds each
	 * step to its job and, outside a simulation, gives it an initial split. It first looks up an
	 * optional per-step hook, kept in dataAbSimAgDaten for loadSIMDATEN, and afterwards runs an
	 * optional SimData_AGDATEN hook.
	 */
	private void loadAGDATEN() {
		// customizedClass erzeugen
		this.dataAbSimAgDaten = null;
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "AbSimAgDaten");
			if(c != null) {
				Object obj = c.newInstance();
				dataAbSimAgDaten = (IAbSimAgDaten)obj;
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadAGDATEN(): keine Klasse gefunden " + e.toString(), 0);
		}
		
		SimLoggingManager.logInfo("SimDataReader  loadAgDaten()-Start",1);
		BufferedReader in 	= null;
		String kdAuPosNr 	= "";
		int lfdNr	 		= 0;
		
		String filePath = pfad + "AGDATEN." + ppid + ".DIS";
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream!=null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {			
				String zeile = "";				
				int zeilenNummer = 0;
				while ( (zeile = in.readLine()) != null) {
					zeilenNummer++;
					
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					
					// Column 0 is the work-step id and column 2 the job id; column 3 is the id
					// handed to addAgSplit below.
					AbSimAgDaten agDaten = new AbSimAgDaten(this.dataset, zeile1[0], zeile1);
					
					// lfdNr rises in steps of 1000 within a run of consecutive lines with the same
					// job id and restarts whenever the id changes. Jobs A, A, B, A give 1000,
					// 2000, 1000, 1000, so only lines grouped by job get one continuous sequence.
					if(!zeile1[2].equals(kdAuPosNr)) {
						kdAuPosNr = zeile1[2];
						lfdNr = 0;
					}
					
					lfdNr += 1000;
					agDaten.setLfdnr(lfdNr);
					
					// Auftrag zur AG eintragen
					if(AbSimAuDaten.getCache().get(zeile1[2]) != null) {
						((AbSimAuDaten) AbSimAuDaten.getCache().get(zeile1[2])).addAg(agDaten);
					}
					
					// Outside a simulation the initial split uses the capacity from column 28, the
					// step's start time and an end of 0. The capacity is 1 when the column does
					// not exist or is not an integer. In a simulation the splits come from AGOUT
					// in loadSIMDATEN instead.
					if(!dataset.isSimulation()) {
						int kapa=1;
						
						if (zeile1.length > 28) {
							try {
								kapa	= Integer.parseInt(zeile1[28]);					 	//Kapa
							} catch (Exception e) {
							}
						} 
						
						//AGOUT--------------------------
						agDaten.addAgSplit(modul, zeile1[3], kapa, agDaten.getStartZeit(), 0);
					}
					
					// customized AbSimAgDatenDaten
					if(dataAbSimAgDaten != null)
						dataAbSimAgDaten.updateAbSimAgDaten(agDaten);
					
				}
				in.close();				
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}			
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadAgDaten:"
			+ SimUtilities.getStackTrace(e),0);
			
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
		
		//customizedClass erzeugen
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_AGDATEN");
			if(c != null) {
				Object obj = c.newInstance();
				((ISimData)obj).init();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadAGDATEN(): keine Klasse gefunden" + e.toString(), 0);
		}
		
		SimLoggingManager.logInfo("SimDataReader  loadAgDaten()-fertig",1);
	}
	
	/**
	 * Links a work step (column 0) and a procurement (column 1) in both directions, with the share
	 * from column 2, or 0 when that column is absent. Pairs with an unknown id on either side are
	 * skipped without a log entry. A share that is not a number throws and ends the file. An
	 * optional SimData_BESCHAFFBEZ hook runs afterwards.
	 */
	private void loadBESCHAFFBEZ() {
		BufferedReader in 	= null;
		
		String filePath = pfad + "BESCHAFFBEZ." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream!=null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {			
				String zeile = "";				
				int zeilenNummer = 0;
				while ( (zeile = in.readLine()) != null) {
					zeilenNummer++;
					
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					
					String agId = zeile1[0];
					String bId = zeile1[1];
					float anteil = 0f;
					
					if(zeile1.length>2)
						anteil = Float.parseFloat(zeile1[2]);
					
					AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(agId);
					AbSimBeschaffDaten beschaffDaten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(bId);
					
					if(agDaten != null && beschaffDaten != null) {
						agDaten.addBeschaffung(beschaffDaten, anteil);
						beschaffDaten.addAg(agDaten);
					}
	
				}
				in.close();				
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}			
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadBESCHAFFBEZ:"
			+ e.toString() + SimUtilities.getStackTrace(e),0);
			
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
		
		//customizedClass erzeugen
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_BESCHAFFBEZ");
			if(c != null) {
				Object obj = c.newInstance();
				((ISimData)obj).init();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadBESCHAFFBEZ(): keine Klasse gefunden" + SimUtilities.getStackTrace(e),0);
		}
	}
	
	/**
	 * Links work steps as predecessor and successor. Column 1 is the job, column 2 the work step
	 * and the optional column 4 the predecessor step. Both ends of each link are appended to the
	 * end of their lists. If either id is empty or unknown, a warning shows both ids as agId/vgId.
	 * A line with fewer than three columns throws and ends the file.
	 */
	private void loadAUFTRBEZ() {
		BufferedReader in 	= null;
		
		String filePath = pfad + "AUFTRBEZ." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream!=null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {			
				String zeile = "";				
				int zeilenNummer = 0;
				while ( (zeile = in.readLine()) != null) {
					zeilenNummer++;
					
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					
					String auId = zeile1[1];
					String agId = zeile1[2];
					String vgId = "";
					
					// Without column 4 the predecessor defaults to the job's last step in sorted
					// order: for a job whose steps sort as 10, 20, 30 it is step 30. An unknown
					// job or one without steps leaves the id empty, which leads to the warning
					// below.
					if(zeile1.length>4)
						vgId = zeile1[4];
					else if(AbSimAuDaten.getCache().get(auId) != null 
							&& 
							((AbSimAuDaten) AbSimAuDaten.getCache().get(auId)).getAgMap().size() > 0) {
						vgId = ((AbSimAgDaten)
								((AbSimAuDaten) AbSimAuDaten.getCache().get(auId))
								.getAgMap()
								.get(
									((AbSimAuDaten) AbSimAuDaten.getCache().get(auId))
									.getSortedAgs()
									.get(
										((AbSimAuDaten) AbSimAuDaten.getCache().get(auId))
										.getSortedAgs().size()-1)))
								.getId();
					}
					
					if(!agId.equals("") && !vgId.equals("")) {
						AbSimAgDaten vgAgDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(vgId);
						AbSimAgDaten agAgDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(agId);
						if (vgAgDaten != null && agAgDaten != null) {
							vgAgDaten.getNachfolgerAgList().listIterator(vgAgDaten.getNachfolgerAgList().size()).add(agAgDaten);
							agAgDaten.getVorgaengerAgList().listIterator(agAgDaten.getVorgaengerAgList().size()).add(vgAgDaten);
						}
						else {
							SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
									+ AppSettings.getSetting("MODUL_ABSIMAGDATEN_ARBEITSGANG") + " "
									+ agId + "/" + vgId + " "
									+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),
								SimDataLoggingManager.LogTyp.WARNING);
						}
					} else {
						SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
								+ AppSettings.getSetting("MODUL_ABSIMAGDATEN_ARBEITSGANG") + " "
								+ agId + "/" + vgId + " "
								+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),
							SimDataLoggingManager.LogTyp.WARNING);
					}
				}
				in.close();				
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}			
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadAUFTRBEZ:"
			+ e.toString() + SimUtilities.getStackTrace(e),0);
			
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
		
		//customizedClass erzeugen
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_AUFTRBEZ");
			if(c != null) {
				Object obj = c.newInstance();
				((ISimData)obj).init();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadAUFTRBEZ(): keine Klasse gefunden" + e.toString(), 0);
		}
	}
	
	/**
	 * Attaches frozen times (column 1) to resources (column 0) loaded by loadRSDATEN. A time that
	 * fails to parse or is not positive is dropped. The whole method catches everything without a
	 * log entry, so a file that does not exist goes unreported.
	 */
	private void loadFROZENFTDATEN() {
		BufferedReader in 	= null;
		
		String filePath = pfad + "FROZENFTDATEN." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream!=null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {			
				String zeile = "";				
				int zeilenNummer = 0;
				while ( (zeile = in.readLine()) != null) {
					zeilenNummer++;
					
					final String sss = new String(zeile.getBytes());
					final String rsId = sss.split("#")[0];
					// The inner catch leaves fzp at 0 when column 1 does not exist or cannot be
					// parsed, and the check below then skips the line.
					long fzp = 0;
					try {
						 fzp = SimDate.getTimestamp(sss.split("#")[1]);
					} catch (Exception e) {
					}
					
					AbSimRSDaten rsDaten = (AbSimRSDaten) AbSimRSDaten.getCache().get(rsId);
					if(rsDaten != null && fzp > 0)
						rsDaten.addFrozenFt(fzp);
				}
				in.close();				
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			}			
		} catch (Exception e) {}
	}
	
	/**
	 * Each resource line goes to AbSimRSDaten together with the VPDATEN flag that also chose the
	 * calendar branch.
	 */
	private void loadRSDATEN(final boolean vpDatenExist) {
		BufferedReader in = null;
				
		String filePath = pfad + "RSDATEN." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					new AbSimRSDaten(zeile1, vpDatenExist);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadRSDaten()" 
			+ e.toString() + SimUtilities.getStackTrace(e),0);
				
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Skips lines that are blank after trimming. Each other line is added to its work step's list
	 * and adds a split keyed by getIdFMStamm with capacity getAnzahl, starting at the step's start
	 * time. A line for an unknown work step is logged with getIdFM. lfdNr is counted but not used.
	 */
	private void loadFMDATEN() {
		
		BufferedReader in 	= null;
		
		String filePath = pfad + "FMDATEN." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream!=null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {			
				String zeile = "";				
				int zeilenNummer = 0;
				int lfdNr=0;
				while ( (zeile = in.readLine()) != null) {
					zeilenNummer++;
					lfdNr=lfdNr+1;
					final String sss = new String(zeile.getBytes()).trim();
					if(sss.length()>0){
						AbSimFMDaten fmDaten = new AbSimFMDaten(sss.split("#"));
						AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(fmDaten.getIdAg());
						
						if (agDaten != null) {
							agDaten.getFmList().listIterator(agDaten.getFmList().size()).add(fmDaten);
							agDaten.addAgSplit(modul, fmDaten.getIdFMStamm(), fmDaten.getAnzahl(), agDaten.getStartZeit(), 0);
							
						} else {
							SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") 
									+ " " 
									+ AppSettings.getSetting("MODUL_ABSIMAGDATEN_ARBEITSGANG")
									+ " " 
									+ AppSettings.getSetting("MODUL_LOG_LB_FOR") 
									+ " " 
									+ AppSettings.getSetting("MODUL_ABSIMAGDATEN_FM")
									+ " " 
									+ fmDaten.getIdFM()
									+ " " 
									+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),
							SimDataLoggingManager.LogTyp.WARNING);
						}
					}
				}
				in.close();				
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}			
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadFMDaten:"
			+ e.toString() + SimUtilities.getStackTrace(e),0);
			
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	/**
	 * Adds one split of capacity 1 for every work step whose getApszusmgr is not null, keyed by
	 * that object's id and starting at the step's start time.
	 */
	private void loadApszusmgr() {
		for (AbSimAgDaten agDaten : AbSimAgDaten.getCache().values()) {
			if(agDaten.getApszusmgr() != null)
				agDaten.addAgSplit(modul, agDaten.getApszusmgr().getId(), 1, agDaten.getStartZeit(), 0);
		}
	}
	
	/**
	 * FMDATEN and APSZUSMGR are loaded only when this is not a simulation, also when the file is
	 * missing or fails; a simulation takes these splits from AGOUT in loadSIMDATEN.
	 */
	private void loadAGRESSOURCEN() {
		SimLoggingManager.logInfo("Start AGRESSOURCEN: " + pfad + "AGRESSOURCEN." + ppid, 1);
		// When the customized SimData_AGRESSOURCEN hook reports success, the file is not read, and
		// neither FMDATEN nor the APSZUSMGR splits are loaded in this method.
		boolean loadDone = false;
		BufferedReader in = null;
		
		//customizedClass erzeugen
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_AGRESSOURCEN");
			if(c != null) {
				Object obj = c.newInstance();
				ISimData iSimData = (ISimData)obj;
				loadDone = iSimData.init();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadAGRESSOURCEN():keine Klasse gefunden",3);
		}
		
		if(!loadDone) {
			String filePath = pfad + "AGRESSOURCEN." + ppid;
			try {
				SimLoggingManager.logInfo(filePath,3);
				String action = filePath;
				SimProgressInformation.update(action, SimProgressInformation.getValue());
				
				InputStreamReader inStream = null;
				FileInputStream fis = new FileInputStream(filePath);
				if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
				
				if (inStream != null) {
					BufferedReader reader = new BufferedReader(inStream);
					if (reader != null) { in = reader; }
					if (in != null) {
						String zeile = "";
						int zeilenNummer = 0;
						while ((zeile = in.readLine()) != null) {
							zeilenNummer++;
							final String sss = new String(zeile.getBytes());
							final String[] zeile1 = sss.split("#");
							
							// One AbSimAlternativenDaten per line. setSimulatedValues later marks
							// one of them by number through agDaten.getAlternativen().
							new AbSimAlternativenDaten(zeile1);
						}
						in.close();
						SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
					} else {
						SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
								+ filePath + " "
								+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
					}
					
					if(!dataset.isSimulation()) {
						loadFMDATEN();
						loadApszusmgr();
					}
				} else {
					SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
							+ filePath + " "
							+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
					loadFMDATEN();
					loadApszusmgr();
				}
				
			} catch (Exception e) {
				SimLoggingManager.logInfo(
				"SimDataReader  loadAGRESSOURCEN()"
				+ e.toString() + SimUtilities.getStackTrace(e),0);
					
				SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
				if(!dataset.isSimulation()) {
					loadFMDATEN();
					loadApszusmgr();
				}
			}
		}
		
		SimLoggingManager.logInfo("Ende AGRESSOURCEN: " + pfad + "AGRESSOURCEN." + ppid, 1);
	}
	
	/**
	 * Only in a simulation run: fills each work step's simulated start, end and splits from AGOUT
	 * output. Sources are tried in order: customized SimData_AGOUT, then AGOUT.C.<ppid>.SIM, then
	 * AGOUT.<ppid>.SIM. The C file counts as loaded once it yields at least one line, so an empty
	 * C file, or one that does not exist, falls through to the plain file.
	 */
	private void loadSIMDATEN() {
		BufferedReader in 	= null;
		// Compiled once per call and passed to setSimulatedValues for each plain AGOUT line. It
		// must match all of column 6, for example "<ZWEIG=2> <KAPA=3>".
		Pattern zeitAlternativePattern = Pattern.compile("<ZWEIG=.*>\\p{Blank}*<KAPA=.*>");
		
		// nur bei einem Simulationslauf
		if(dataset.isSimulation()) {
			
			SimLoggingManager.logInfo("SimDataReader  loadAgDaten()-Simdaten",1);
			
			//customizedClass erzeugen
			boolean loadDone = false;
			try {
				Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_AGOUT");
				if(c != null) {
					Object obj = c.newInstance();
					ISimData iSimData = (ISimData)obj;
					loadDone = iSimData.init();
				}
			} catch (Exception e) {
				SimLoggingManager.logInfo("SimDataReader  loadAgDaten(): keine Klasse gefunden" + e.toString(),0);
			}
			
			if(!loadDone) {
				// C-SIM
				String filePath = pfad + "AGOUT.C." + ppid + ".SIM";
				try {
					InputStreamReader inStream = null;
					FileInputStream fis = new FileInputStream(filePath);
					if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
					
					if (inStream!=null) {
						BufferedReader reader = new BufferedReader(inStream);
						if (reader != null) { in = reader; }
					}
					if (in != null) {			
						String zeile = "";				
						int zeilenNummer = 0;
						while ( (zeile = in.readLine()) != null) {
							zeilenNummer++;
							
							final String sss = new String(zeile.getBytes());
							final String[] zeile1 = sss.split("#");
							
							AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(zeile1[1]);
							
							if(agDaten != null) {
								
								// Capacity is column 6 read as a float and truncated, so "2.7"
								// gives 2. A non-number throws and ends the C file.
								int kapa 	= (int) Float.parseFloat(zeile1[6]);					 	//Kapa
								long init 	= SimDate.getTimestamp(zeile1[3]);
								
								// simStart keeps the earliest column-3 time over all lines of a
								// step, with 0 meaning not yet set: times 100 then 80 leave 80.
								if(agDaten.getSimStart() == 0)
									agDaten.setSimStart(init);
								else if(agDaten.getSimStart() > init) 
									agDaten.setSimStart(init);
								
								long rterm 	= 0;
								if(!zeile1[4].trim().equals(""))
									rterm = SimDate.getTimestamp(zeile1[4]);
								
								// simEnde keeps the latest column-4 time. An empty column counts
								// as 0, which can only take effect while the end is still unset.
								if(agDaten.getSimEnde() == 0)
									agDaten.setSimEnde(rterm);
								else if(agDaten.getSimEnde() < rterm)
									agDaten.setSimEnde(rterm);
								
								//AGOUT--------------------------
								agDaten.addAgSplit(modul, zeile1[2], kapa, init, rterm);
								
								// customized AbSimAgDatenDaten
								if(dataAbSimAgDaten != null)
									dataAbSimAgDaten.updateAbSimAgDaten(agDaten);
								
							} else {
								SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
										+ AppSettings.getSetting("MODUL_ABSIMAGDATEN_ARBEITSGANG") + " " + zeile1[1] + " "
										+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
							}
							// Set for every line, including lines for unknown steps, so any
							// non-empty C file keeps the plain AGOUT file from being read.
							loadDone = true;
						}
						in.close();				
						SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
					} else {
						SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
								+ filePath + " "
								+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
					}			
				} catch (Exception e) {
					SimLoggingManager.logInfo(
					"SimDataReader  loadSIMDATEN:"
					+ e.toString(),0);
					
					SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
				}
			}
		
			if(!loadDone) {
				// SIM
				String filePath = pfad + "AGOUT." + ppid + ".SIM";
				try {
					String action = filePath;
					SimProgressInformation.update(action, SimProgressInformation.getValue());
					
					InputStreamReader inStream = null;
					FileInputStream fis = new FileInputStream(filePath);
					if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
					
					if (inStream!=null) {
						BufferedReader reader = new BufferedReader(inStream);
						if (reader != null) { in = reader; }
					}
					if (in != null) {			
						String zeile = "";				
						int zeilenNummer = 0;
						while ( (zeile = in.readLine()) != null) {
							zeilenNummer++;
							
							final String sss = new String(zeile.getBytes());
							final String[] zeile1 = sss.split("#");
							
							AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(zeile1[1]);
							
							// Same start and end handling as the C reader, but capacity and
							// alternative come from the tags in column 6 through
							// setSimulatedValues.
							if(agDaten != null) {
								long init 	= SimDate.getTimestamp(zeile1[3]);
								
								if(agDaten.getSimStart() == 0)
									agDaten.setSimStart(init);
								else if(agDaten.getSimStart() > init) 
									agDaten.setSimStart(init);
								
								long rterm 	= 0;
								if(!zeile1[4].trim().equals(""))
									rterm = SimDate.getTimestamp(zeile1[4]);
								
								if(agDaten.getSimEnde() == 0)
									agDaten.setSimEnde(rterm);
								else if(agDaten.getSimEnde() < rterm)
									agDaten.setSimEnde(rterm);
								
								//AGOUT--------------------------
								if(agDaten != null)
									setSimulatedValues(zeile1, agDaten, zeitAlternativePattern, init, rterm);
								
								// customized AbSimAgDatenDaten
								if(dataAbSimAgDaten != null)
									dataAbSimAgDaten.updateAbSimAgDaten(agDaten);
	
							} else {
								SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
										+ AppSettings.getSetting("MODUL_ABSIMAGDATEN_ARBEITSGANG") + " " + zeile1[1] + " "
										+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
							}
						}
						in.close();				
						SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
					} else {
						SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + filePath + " "
								+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
					}			
				} catch (final Exception e) {
					e.printStackTrace();
					SimLoggingManager.logInfo(
					"SimDataReader  loadSIMDATEN: "
					+ e.toString(),0);
					
					SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
				}
			}
		}
		SimLoggingManager.logInfo("SimDataReader  loadAgDaten()-Sim -fertig",1);
	}
	
	/**
	 * The parameter named rterm receives the line's start time and term its end, as passed by
	 * loadSIMDATEN. From version 3.21 on, column 6 may carry "<ZWEIG=z><KAPA=k>": spaces are
	 * removed, the text is split at "><" and each part's number is read. For "<ZWEIG=2>
	 * <KAPA=3.0>" zeit becomes 2 and kapa 3; otherwise both stay 1. The split uses kapa, and the
	 * alternative stored under zeit, if there is one, is marked as simulated.
	 */
	private void setSimulatedValues(String[] values, AbSimAgDaten agDaten, Pattern zeitAlternativePattern, long rterm, long term) {
		
		int kapa 		= 1;
		int zeit 		= 1;
		
		// The version is the INIT setting parsed as a float; the "0" that loadINIT stores for an
		// empty column skips the tag parsing. A setting that does not parse throws into the
		// caller's catch and ends the file.
		if(Float.parseFloat(AppSettings.getSetting(modul + "_C_" + modul +"MODUL_ABAS_VERSION_ABSIMET")) >= Float.valueOf("3.21")) {
			if((values.length>6 && zeitAlternativePattern.matcher(values[6]).matches())){
				String[] value = values[6].replaceAll(" ", "").trim().split("><");
				if(value.length == 2) {
					//Zweig
					String[] valueZ = value[0].replace("<", "").replace(">", "").trim().split("=");
					if(valueZ[0].startsWith("ZWEIG")) {
						try {
							// A ZWEIG value that is not an integer is printed and leaves zeit at
							// 1. A KAPA value that is not a number is not caught here and ends the
							// file through the caller's catch.
							zeit = Integer.valueOf(Integer.parseInt(valueZ[1]));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					//Kapa
					String[] valueK = value[1].replace("<", "").replace(">", "").trim().split("=");
					if(valueK[0].startsWith("KAPA")) {
						kapa = (int) Float.parseFloat(valueK[1]);
					}
				}
			}
		}

		//Auftrag--------------------------
		agDaten.addAgSplit(modul, values[2], kapa, rterm, term);
		
		if(agDaten.getAlternativen().get(zeit) != null) {
			((AbSimAlternativenDaten) agDaten.getAlternativen().get(zeit)).setSimulatedAlternative(true);
		}
	}
	
	/**
	 * Only in a simulation run: each RESULT line becomes nine AbSimResult entries under fixed
	 * keys. Columns 0 to 5 and 7 are formatted as durations through SimUtilities.getDuration, and
	 * columns 6 and 8 as percentages. A line with too few or malformed columns throws after the
	 * entries before it were created, and the rest of the file is skipped.
	 */
	private void loadRESULT() {
		
		// nur bei einem Simulationslauf
		if(dataset.isSimulation()) {
			
			SimLoggingManager.logInfo("SimDataReader  loadRESULT()",1);
			
			//customizedClass erzeugen
			boolean loadDone = false;
			try {
				Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_RESULT");
				if(c != null) {
					Object obj = c.newInstance();
					ISimData iSimData = (ISimData)obj;
					loadDone = iSimData.init();
				}
			} catch (Exception e) {
				SimLoggingManager.logInfo("SimDataReader  loadRESULT(): keine Klasse gefunden" + e.toString() + SimUtilities.getStackTrace(e),0);
			}
			
			if(!loadDone) {
				BufferedReader in 	= null;
					
				String filePath = pfad + "RESULT." + ppid;
				try {
					String action = filePath;
					SimProgressInformation.update(action, SimProgressInformation.getValue());
					
					InputStreamReader inStream = null;
					FileInputStream fis = new FileInputStream(filePath);
					if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
					
					if (inStream!=null) {
						BufferedReader reader = new BufferedReader(inStream);
						if (reader != null) { in = reader; }
					}
					if (in != null) {			
						String zeile = "";				
						int zeilenNummer = 0;
						String keyTag			= "";
						String descriptionTag	= "";
						String valueTag			= "";
						
						while ( (zeile = in.readLine()) != null) {
							
							zeilenNummer++;
							
							final String sss = new String(zeile.getBytes());
							final String[] zeile1 = sss.split("#");
							
							// MakeSpan
							keyTag 			= "makespan";
							descriptionTag	= AppSettings.getSetting("MODUL_RESULT_DESC_MAKESPAN");
							valueTag		= SimUtilities.getDuration(Integer.parseInt(zeile1[0]));
							new AbSimResult(keyTag, descriptionTag, valueTag);
							
							keyTag 			= "jobtimeavrg";
							descriptionTag	= AppSettings.getSetting("MODUL_RESULT_DESC_JOBTIMEAVRG");
							valueTag		= SimUtilities.getDuration(Integer.parseInt(zeile1[1]));
							new AbSimResult(keyTag, descriptionTag, valueTag);
							
							keyTag 			= "datelate";
							descriptionTag	= AppSettings.getSetting("MODUL_RESULT_DESC_DATELATE");
							// Column 2 is parsed as a long, while the other duration columns are
							// parsed as ints, so only this one accepts values beyond the int
							// range.
							valueTag		= SimUtilities.getDuration(Long.parseLong(zeile1[2]));
							new AbSimResult(keyTag, descriptionTag, valueTag);
							
							keyTag 			= "datelateavrg";
							descriptionTag	= AppSettings.getSetting("MODUL_RESULT_DESC_DATELATEAVRG");
							valueTag		= SimUtilities.getDuration(Integer.parseInt(zeile1[3]));
							new AbSimResult(keyTag, descriptionTag, valueTag);
							
							keyTag 			= "dateearly";
							descriptionTag	= AppSettings.getSetting("MODUL_RESULT_DESC_DATEEARLY");
							valueTag		= SimUtilities.getDuration(Integer.parseInt(zeile1[4]));
							new AbSimResult(keyTag, descriptionTag, valueTag);
							
							keyTag 			= "dateearlyavrg";
							descriptionTag	= AppSettings.getSetting("MODUL_RESULT_DESC_DATEEARLYAVRG");
							valueTag		= SimUtilities.getDuration(Integer.parseInt(zeile1[5]));
							new AbSimResult(keyTag, descriptionTag, valueTag);
							
							keyTag 			= "machworkrateon";
							descriptionTag	= AppSettings.getSetting("MODUL_RESULT_DESC_MACHWORKRATEON");
							// The value passes through a float, so "87.5" shows as "87.5 %" and
							// "80" as "80.0 %".
							valueTag		= String.valueOf(Float.parseFloat(zeile1[6])) + " %";
							new AbSimResult(keyTag, descriptionTag, valueTag);
							
							keyTag 			= "jobwaitavrg";
							descriptionTag	= AppSettings.getSetting("MODUL_RESULT_DESC_JOBWAITAVRG");
							valueTag		= SimUtilities.getDuration(Integer.parseInt(zeile1[7]));
							new AbSimResult(keyTag, descriptionTag, valueTag);
							
							keyTag 			= "jobwaitrate";
							descriptionTag	= AppSettings.getSetting("MODUL_RESULT_DESC_JOBWAITRATE");
							valueTag		= String.valueOf(Float.parseFloat(zeile1[8])) + " %";
							new AbSimResult(keyTag, descriptionTag, valueTag);
						}
						in.close();				
						SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
					} else {
						SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
								+ filePath + " "
								+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
					}
				} catch (Exception e) {
					SimLoggingManager.logInfo(
					"SimDataReader  loadRESULT():"
					+ e.toString() + SimUtilities.getStackTrace(e),0);
					
					SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
				}
			}
			
			SimLoggingManager.logInfo("SimDataReader  loadRESULT() -fertig",1);
			
		}
	}	

	/**
	 * Sets the setup value (column 1, a trimmed integer) on work steps found by the trimmed id in
	 * column 0. The file is opened only if it exists. Every failure, including a bad number, is
	 * caught without a log entry and ends the file at that line.
	 */
	private void loadSETUP() {
		SimLoggingManager.logInfo("Start SETUP: " + pfad + "SETUP." + ppid, 1);
		boolean loadDone = false;
		BufferedReader in = null;
			
		//customizedClass erzeugen
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_SETUP");
			if(c != null) {
				Object obj = c.newInstance();
				ISimData iSimData = (ISimData)obj;
				loadDone = iSimData.init();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadSETUP():keine Klasse gefunden",3);
		}
		
		if(!loadDone) {
			String filePath = pfad + "SETUP." + ppid;
			try {
				File datei = new File(filePath);
				if(datei.exists()) {
					String action = filePath;
					SimProgressInformation.update(action, SimProgressInformation.getValue());
					
					InputStreamReader inStream = null;
					FileInputStream fis = new FileInputStream(filePath);
					if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
						
					if (inStream != null) {
						BufferedReader reader = new BufferedReader(inStream);
						if (reader != null) { in = reader; }
					}
					if (in != null) {
						String zeile = "";
						int zeilenNummer = 0;
						while ((zeile = in.readLine()) != null) {
							zeilenNummer++;
							final String sss = new String(zeile.getBytes());
							final String[] zeile1 = sss.split("#");
							
							if (AbSimAgDaten.getCache().get(zeile1[0].trim()) != null) 
								((AbSimAgDaten) AbSimAgDaten.getCache().get(zeile1[0].trim())).setUmruest(Integer.parseInt(zeile1[1].trim()));
						}
						in.close();
						
						SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
					} else {
						SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
								+ filePath + " "
								+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
					}
					
					int a =1;
				}		
			} catch (Exception e) {}
		}
		
		SimLoggingManager.logInfo("Ende SETUP: " + ppid, 1);
	}
	
	/**
	 * Resets every work step's BDE start to 0 once the file has opened. Each line then sets the
	 * start from column 4, or from the start of the horizon when that column is absent or blank,
	 * and stores column 2 as the BDE id. The line "x#AG1#B7" gives step AG1 the horizon start and
	 * id B7. Lines for unknown steps (column 1) are ignored. When the file does not exist, earlier
	 * values stay as they are.
	 */
	private void loadBDEDATEN() {
		
		SimLoggingManager.logInfo("Start BDEDATEN: " + pfad + "BDEDATEN." + ppid, 1);
		boolean loadDone = false;
		BufferedReader in = null;

		//customizedClass erzeugen
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_BDEDATEN");
			if(c != null) {
				Object obj = c.newInstance();
				ISimData iSimData = (ISimData)obj;
				loadDone = iSimData.init();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadBDEDATEN():keine Klasse gefunden",3);
		}
		
		if(!loadDone) {
			String filePath = pfad + "BDEDATEN." + ppid;
			try {
				String action = filePath;
				SimProgressInformation.update(action, SimProgressInformation.getValue());
				
				InputStreamReader inStream = null;
				FileInputStream fis = new FileInputStream(filePath);
				if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
				
				if (inStream != null) {
					BufferedReader reader = new BufferedReader(inStream);
					if (reader != null) { in = reader; }
				}
				if (in != null) {
					
					// BDE-Start zuruecksetzen
					for (String agId : AbSimAgDaten.getCache().keySet()) {
						AbSimAgDaten ag = ((AbSimAgDaten) AbSimAgDaten.getCache().get(agId));
						ag.setBdeStart(0);
					}
					
					String zeile = "";
					int zeilenNummer = 0;
					while ((zeile = in.readLine()) != null) {
						zeilenNummer++;
						final String sss = new String(zeile.getBytes());
						final String[] zeile1 = sss.split("#");
						
						AbSimAgDaten ag = (AbSimAgDaten) AbSimAgDaten.getCache().get(zeile1[1].trim());
						
						if (ag != null) {
							if(zeile1.length >= 5 && !zeile1[4].trim().equals(""))
								ag.setBdeStart(SimDate.getTimestamp(zeile1[4]));
							else
								ag.setBdeStart(dataset.getStartHorizont(null));
							
							ag.setIdBde(zeile1[2]);
						}
					}
					in.close(); 
					
					SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
				} else {
					SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
							+ filePath + " "
							+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
				}
				
				int a =1;
			} catch (Exception e) {
				SimLoggingManager.logInfo("SimDataReader  loadBDEDATEN()" + e.toString() + SimUtilities.getStackTrace(e),0);
				
				SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
			}
		}
		
		SimLoggingManager.logInfo("Ende BDEDATEN: " + ppid, 1);
		
	}
	
	/**
	 * Applies periods from VVPDATEN to resource calendars, or defers to the SimData_VVPDATEN hook
	 * when it reports success. The file's catch is empty, so any failure silently ends the rest of
	 * the file.
	 */
	private void loadVVPDATEN() {
		SimLoggingManager.logInfo("Start VVPDATEN: " + pfad + "VVPDATEN." + ppid, 1);
		boolean loadDone = false;
		BufferedReader in 	= null;
		
		//customizedClass erzeugen
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_VVPDATEN");
			if(c != null) {
				Object obj = c.newInstance();
				ISimData iSimData = (ISimData)obj;
				loadDone = iSimData.init();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadVVPDATEN():keine Klasse gefunden",3);
		}
		
		if(!loadDone) {
			String filePath = pfad + "VVPDATEN." + ppid;
			try {
				String action = filePath;
				SimProgressInformation.update(action, SimProgressInformation.getValue());
				
				InputStreamReader inStream = null;
				FileInputStream fis = new FileInputStream(filePath);
				if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
				
				if (inStream != null) {
					BufferedReader reader = new BufferedReader(inStream);
					if (reader != null) { in = reader; }
				}
				if (in != null) {
					String zeile = "";
					int zeilenNummer = 0;
					
					// All lines are read and sorted before any is applied, so periods are added in
					// ascending order of column 3 whatever the file order. Lines with equal values
					// keep their file order, because Collections.sort is stable.
					List<String[]> list = new ArrayList<String[]>();
					
					while ((zeile = in.readLine()) != null) {
						zeilenNummer++;
						final String sss = new String(zeile.getBytes());
						list.add(sss.split("#"));
					}
					in.close();
					
					Collections.sort(list, new VVPComparator());
					
					for (final String[] zeile1 : list) {
							
						// Columns are 0 resource, 1 start, 2 end, 3 kumVerzug, 4 "0" for not
						// order-related, and an optional 5 remark. A non-numeric value in columns
						// 1 to 3 throws and ends the file.
						String ressID	= zeile1[0];
						Long vpStart = Long.parseLong(zeile1[1]);
						Long vpEnde = Long.parseLong(zeile1[2]);
						Long kumVerzug = Long.parseLong(zeile1[3]);
						boolean auftragBezogen = true;
						if(zeile1[4].equals("0"))
							auftragBezogen = false;
						String bemerkung = "";
						if(zeile1.length>5)
							bemerkung = zeile1[5].trim();
						
						// Ressource mit Zeitplaenen vorhanden
						AbSimRSDaten ress = (AbSimRSDaten) AbSimRSDaten.getCache().get(ressID);
						// Resources not in the cache are skipped. For a known one, the backup is
						// taken on the calendar it uses at this moment, before any switch to a
						// copy.
						if(ress != null) {
							// Zeitplan vorhanden 
							ress.getZeitplan().backupOrigTspList();
							
							// A resource still on a shared calendar gets its own copy named
							// <calendar id>_<art><identnr>, e.g. Z1_M7 for calendar Z1, art M and
							// identnr 7. Later lines for the same resource find the name ending in
							// M7 and reuse that copy, so the periods go to this resource's
							// calendar only. If the calendar id is not in the cache, the resource
							// is switched to "standard".
							if(!ress.getZpname().endsWith(ress.getArt()+ress.getIdentnr())) {
								// individuellen tspList erzeugen
								AbSimZeitplan zp = (AbSimZeitplan) AbSimZeitplan.getCache().get(ress.getZpname());
								if(zp != null) {
									// Kopie cachen
									AbSimZeitplan zpKopie = new AbSimZeitplan(zp.getId()+"_"+ress.getArt()+ress.getIdentnr(), zp.isWithBK());
									zp.copy(zp, zpKopie);
									zpKopie.setRess(ress);
									ress.setZpname(zpKopie.getId());
								} else {
									ress.setZpname("standard");
								}
							}
							((AbSimZeitplan) AbSimZeitplan.getCache().get(ress.getZpname()))
									.addVvp(vpStart, vpEnde, auftragBezogen, true, kumVerzug, bemerkung);
						}						
					}
					SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
				} else {
					SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
							+ filePath + " "
							+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
				}
				
				int a =1;
			} catch (Exception e) {}
		}
		
		SimLoggingManager.logInfo("Ende VVPDATEN: " + ppid, 1);
	}

	/**
	 * Orders split lines by column 3 read as a long, ascending. If either value fails to parse, or
	 * the column does not exist, the pair compares as equal.
	 */
	class VVPComparator implements Comparator {
		
		public int compare(final Object zeile1,final Object zeile2) {
			final String[] spalten1 = (String[])zeile1;
			final String[] spalten2 = (String[])zeile2;
			try{
				if (Long.parseLong(spalten1[3])<Long.parseLong(spalten2[3])) {
					return -1;
				}
				if (Long.parseLong(spalten1[3])!=Long.parseLong(spalten2[3])) {
					return 1;
				}
			}
			catch (final Exception e) {;}
			return 0;
		}
	}
	
	/**
	 * For every customer order position, resolves its order header and customer and hands all
	 * three to each job in the position's job list. Through inheritKdData they also reach the jobs
	 * behind those jobs' predecessor steps. Each root job starts with an empty visited list, so a
	 * job reached from two positions receives the data of both.
	 */
	private void inheritKdAuftragBez() {
		for (String kdAuPosId : AbSimKdAuPosDaten.getCache().keySet()) {
			AbSimKdAuPosDaten kdAuPosDaten = null;
			AbSimKdAuDaten kdAuDaten = null;
			AbSimKdStamm kdStamm = null;
			
			kdAuPosDaten = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(kdAuPosId);
			
			if(kdAuPosDaten != null)
				kdAuDaten = kdAuPosDaten.getKdAu();
			
			if(kdAuDaten != null)
				kdStamm = kdAuDaten.getKunde();
			
			for (AbSimAuDaten auDaten : ((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(kdAuPosId)).getKdAuPosJobList()) {
				List<AbSimAuDaten> alreadyDone = new ArrayList<AbSimAuDaten>();
				inheritKdData(auDaten, kdAuPosDaten, kdAuDaten, kdStamm, alreadyDone);
			}
		}
	}
	
	/**
	 * Adds position, order header and customer to the job's lists, skipping nulls and entries
	 * already present. It then recurses into the job of every predecessor of every step of this
	 * job. alreadyDone stops repeat visits within one root job: if a step of job A depends on a
	 * step of job B, and B's on C, then B and C each get A's customer data once.
	 */
	private void inheritKdData(AbSimAuDaten auDaten, AbSimKdAuPosDaten kdAuPosDaten, AbSimKdAuDaten kdAuDaten, AbSimKdStamm kdStamm, List<AbSimAuDaten> alreadyDone) {
		
		if(kdAuPosDaten != null) {
			if(!auDaten.getKdAuPosList().contains(kdAuPosDaten)) 
				auDaten.getKdAuPosList().add(kdAuPosDaten);
		}
		
		if(kdAuDaten != null) {
			if(!auDaten.getKdAuList().contains(kdAuDaten))
				auDaten.getKdAuList().add(kdAuDaten);
		}
		
		if(kdStamm != null) {
			if(!auDaten.getKdList().contains(kdStamm))
				auDaten.getKdList().add(kdStamm);
		}
		
		// Auftraege der Vorgaenger-AGs mit den Kundendaten fuellen
		for (int agNr : auDaten.getAgMap().keySet()) {
			for (AbSimAgDaten vgAg : ((AbSimAgDaten) auDaten.getAgMap().get(agNr)).getVorgaengerAgList()) {
				if(!alreadyDone.contains(vgAg.getAgAuftrag())) {
					alreadyDone.add(vgAg.getAgAuftrag());
					inheritKdData(vgAg.getAgAuftrag(), kdAuPosDaten, kdAuDaten, kdStamm, alreadyDone);
				}
			}
		}
	}
	
	/**
	 * Groups work steps into batch processes. Column 0 (trimmed) names the process, which is
	 * created the first time it appears and reused for later lines with the same name. Column 1
	 * (trimmed) is a work step, added only when it is known, so a process is created even when its
	 * step is unknown.
	 */
	private void loadBatchProzesse() {
		SimLoggingManager.logInfo("Start BATCHPROZESSE: " + pfad + "BATCHPROZESSE." + ppid, 1);
		boolean loadDone = false;
		BufferedReader in = null;
		
		//customizedClass erzeugen
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_BATCHPROZESSE");
			if(c != null) {
				Object obj = c.newInstance();
				ISimData iSimData = (ISimData)obj;
				loadDone = iSimData.init();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadBatchProzesse():keine Klasse gefunden",3);
		}
		
		if(!loadDone) {
			String filePath = pfad + "BATCHPROZESSE." + ppid;
			try {
				String action = filePath;
				SimProgressInformation.update(action, SimProgressInformation.getValue());
				
				InputStreamReader inStream = null;
				FileInputStream fis = new FileInputStream(filePath);
				if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
				
				if (inStream != null) {
					BufferedReader reader = new BufferedReader(inStream);
					if (reader != null) { in = reader; }
				}
				if (in != null) {
					String zeile = "";
					int zeilenNummer = 0;
					while ((zeile = in.readLine()) != null) {
						zeilenNummer++;
						final String sss = new String(zeile.getBytes());
						final String[] zeile1 = sss.split("#");
						AbSimBatchProzess batchProzess = (AbSimBatchProzess) AbSimBatchProzess.getCache().get(zeile1[0].trim());
						if (batchProzess == null) {
							batchProzess = new AbSimBatchProzess(zeile1[0].trim());
						}
						AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(zeile1[1].trim());
						if(agDaten != null) {
							batchProzess.addAg(agDaten);
						}
					}
					in.close(); 
					
					SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
				} else {
					SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
							+ filePath + " "
							+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
				}
				
				int a =1;
			} catch (Exception e) {
				SimLoggingManager.logInfo("SimDataReader  loadBatchProzesse()" + e.toString() + SimUtilities.getStackTrace(e),0);
				
				SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
			}
		}
		
		SimLoggingManager.logInfo("Ende BATCHPROZESSE: " + ppid, 1);
	}
	
	/**
	 * Reads four external files in sequence, each in its own try, so one failing does not stop the
	 * others. EXTERNCALENDAR and the three EXTERNTASK*TIMES files become AbSimExternReservation
	 * records of types SUM, MGRABSCHLAG, ZUORDNUNGSZEIT and SRESERVIERUNG, while EXTERNTASK
	 * becomes AbSimExternTask records. After EXTERNTASK and after each times file, a matching
	 * module hook runs and its result is ignored.
	 */
	private void loadExternData() {
		BufferedReader in 	= null;
		
		String filePath = pfad + "EXTERNCALENDAR." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					
					new AbSimExternReservation(dataset, AbSimExternReservation.ExternReservationType.SUM, zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadExternData():" + e.toString() + SimUtilities.getStackTrace(e),0);
			
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
		
		// The reader variable is reused, but each block assigns it again on a successful open, so
		// no block reads from an earlier file.
		filePath = pfad + "EXTERNTASK." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					
					new AbSimExternTask(dataset, zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadExternData():" + e.toString() + SimUtilities.getStackTrace(e),0);
			
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
		
		//customizedClass erzeugen
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_EXTERNTASK");
			if(c != null) {
				Object obj = c.newInstance();
				((ISimData)obj).init();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadExternData(): keine Klasse gefunden" + SimUtilities.getStackTrace(e),0);
		}
		
		filePath = pfad + "EXTERNTASKCALENDARTIMES." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					
					new AbSimExternReservation(dataset, AbSimExternReservation.ExternReservationType.MGRABSCHLAG, zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadExternData():" + e.toString() + SimUtilities.getStackTrace(e),0);
			
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
		
		//customizedClass erzeugen
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_EXTERNTASKCALENDARTIMES");
			if(c != null) {
				Object obj = c.newInstance();
				((ISimData)obj).init();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadExternData(): keine Klasse gefunden" + SimUtilities.getStackTrace(e),0);
		}
		
		filePath = pfad + "EXTERNTASKASSIGNMENTTIMES." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					
					new AbSimExternReservation(dataset, AbSimExternReservation.ExternReservationType.ZUORDNUNGSZEIT, zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadExternData():" + e.toString() + SimUtilities.getStackTrace(e),0);
			
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
		
		//customizedClass erzeugen
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_EXTERNTASKASSIGNMENTTIMES");
			if(c != null) {
				Object obj = c.newInstance();
				((ISimData)obj).init();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadExternData(): keine Klasse gefunden" + SimUtilities.getStackTrace(e),0);
		}
		
		filePath = pfad + "EXTERNTASKSRESERVATIONTIMES." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					
					new AbSimExternReservation(dataset, AbSimExternReservation.ExternReservationType.SRESERVIERUNG, zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadExternData:" + e.toString() + SimUtilities.getStackTrace(e),0);
			
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
		
		//customizedClass erzeugen
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_EXTERNTASKSRESERVATIONTIMES");
			if(c != null) {
				Object obj = c.newInstance();
				((ISimData)obj).init();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadExternData(): keine Klasse gefunden" + SimUtilities.getStackTrace(e),0);
		}
	
	}
	
	/**
	 * Customer order position material, one AbSimKdAuPosMaterialDaten per line, built with the
	 * data set. An optional SimData_KDPOSMATERIAL hook runs afterwards.
	 */
	private void loadKDPOSMATERIAL() {
		BufferedReader in = null;
				
		String filePath = pfad + "KDPOSMATERIAL." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					new AbSimKdAuPosMaterialDaten(dataset, zeile1);
				}
				in.close();
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadKDPOSMATERIAL:"
			+ e.toString() + SimUtilities.getStackTrace(e),0);
				
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
		
		//customizedClass erzeugen
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_KDPOSMATERIAL");
			if(c != null) {
				Object obj = c.newInstance();
				((ISimData)obj).init();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadKDPOSMATERIAL(): keine Klasse gefunden" + SimUtilities.getStackTrace(e),0);
		}
	}
	
	/**
	 * Column 0 is the position id, column 1 the material id and the optional column 2 the share, 0
	 * when absent. Both ids must be known, otherwise the line is skipped without a log entry. The
	 * share goes into the position's material map, so a repeated pair replaces the earlier share,
	 * and the material's position becomes the last one linked.
	 */
	private void loadKDPOSMATERIALBEZ() {
		BufferedReader in 	= null;
		
		String filePath = pfad + "KDPOSMATERIALBEZ." + ppid;
		try {
			String action = filePath;
			SimProgressInformation.update(action, SimProgressInformation.getValue());
			
			InputStreamReader inStream = null;
			FileInputStream fis = new FileInputStream(filePath);
			if (fis != null) inStream = new InputStreamReader(fis, "UTF8");
			
			if (inStream!=null) {
				BufferedReader reader = new BufferedReader(inStream);
				if (reader != null) { in = reader; }
			}
			if (in != null) {
				String zeile = "";
				int zeilenNummer = 0;
				while ((zeile = in.readLine()) != null) {
					zeilenNummer++;
					
					final String sss = new String(zeile.getBytes());
					final String[] zeile1 = sss.split("#");
					
					String auftragVPId = zeile1[0];
					String kdMaterialId = zeile1[1];
					float anteil = 0f;
					
					if(zeile1.length>2)
						anteil = Float.parseFloat(zeile1[2]);
					
					AbSimKdAuPosDaten kdAuPosDaten = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auftragVPId);
					AbSimKdAuPosMaterialDaten kdAuPosMaterialDaten = (AbSimKdAuPosMaterialDaten) AbSimKdAuPosMaterialDaten.getCache().get(kdMaterialId);
					
					if(kdAuPosDaten != null && kdAuPosMaterialDaten != null) {
						kdAuPosDaten.getKdAuPosMaterialMap().put(kdAuPosMaterialDaten, anteil);
						kdAuPosMaterialDaten.setKdAuPos(kdAuPosDaten);
					}
	
				}
				in.close();				
				SimDataLoggingManager.logInfo(filePath + " " + zeilenNummer, SimDataLoggingManager.LogTyp.INFO);
			} else {
				SimDataLoggingManager.logInfo(AppSettings.getSetting("MODUL_LOG_LB_NO") + " "
						+ filePath + " "
						+ AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
			}			
		} catch (Exception e) {
			SimLoggingManager.logInfo(
			"SimDataReader  loadKDPOSMATERIALBEZ:"
			+ e.toString() + SimUtilities.getStackTrace(e),0);
			
			SimDataLoggingManager.logInfo(filePath, SimDataLoggingManager.LogTyp.WARNING);
		}
		
		//customizedClass erzeugen
		try {
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass(modul, "SimData_KDPOSMATERIALBEZ");
			if(c != null) {
				Object obj = c.newInstance();
				((ISimData)obj).init();
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimDataReader  loadKDPOSMATERIALBEZ(): keine Klasse gefunden" + SimUtilities.getStackTrace(e),0);
		}
	}
	
	/**
	 * Runs after all files have been read: availability first, then the frozen-successor flags,
	 * then AbSimAgDaten.setGruppierung.
	 */
	private void updateDatasetFields() {
		// Material Availability aktualisieren
		setMaterialAvailability();
		
		// AgDaten die direkt ("hinter") gefrorenen AG haben als frozen setzen 
		setSuccessorAgFrozenProperty();
		
		// Gruppierungen setzen
		AbSimAgDaten.setGruppierung();
	}
	
	/**
	 * Clears every step's flag before propagating, so the result depends only on the steps frozen
	 * now. Frozen steps are collected first and then propagated one by one.
	 */
	private void setSuccessorAgFrozenProperty() {
		// Liste mit frozenAg fuellen
		List<AbSimAgDaten> frozenAgList = new ArrayList<AbSimAgDaten>();
		for (String agId : AbSimAgDaten.getCache().keySet()) {
			AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(agId);
			
			// zuruecksetzen
			agDaten.setSuccessorAgFrozen(false);
			
			if(agDaten.isFrozenAg())
				frozenAgList.add(agDaten);
		}
		
		for (AbSimAgDaten agDaten : frozenAgList) {
			setSuccessorAgFrozen(agDaten);
		}
	}
	
	/**
	 * Marks every step that has a frozen step downstream: all its transitive predecessors, and
	 * every step earlier in the same job's sorted order together with their transitive
	 * predecessors. The flag doubles as the visited mark, so each predecessor is recursed into at
	 * most once and cycles end. In a job with steps 10, 20, 30 where 30 is frozen, 10 and 20 are
	 * flagged; 30 is flagged only if a frozen step follows it.
	 */
	private void setSuccessorAgFrozen(AbSimAgDaten agDaten) {
		
		for (AbSimAgDaten vgAg : agDaten.getVorgaengerAgList()) {
			if(!vgAg.isSuccessorAgFrozen()) {
				vgAg.setSuccessorAgFrozen(true);
				setSuccessorAgFrozen(vgAg);
			}
		} 
		
		// Stops at the frozen step itself, so only steps sorted before it in its job are flagged.
		for (int agNr : agDaten.getAgAuftrag().getSortedAgs()) {
			if(((AbSimAgDaten) agDaten.getAgAuftrag().getAgMap().get(agNr)).equals(agDaten)) 
				break;
			((AbSimAgDaten) agDaten.getAgAuftrag().getAgMap().get(agNr)).setSuccessorAgFrozen(true);
			for (AbSimAgDaten vgAg : ((AbSimAgDaten) agDaten.getAgAuftrag().getAgMap().get(agNr)).getVorgaengerAgList()) {
				if(!vgAg.isSuccessorAgFrozen()) {
					vgAg.setSuccessorAgFrozen(true);
					setSuccessorAgFrozen(vgAg);
				}
			}
		}
	}
	
	/**
	 * Derives a material availability label on three levels: each work step from its procurements
	 * and predecessors, each job from its steps, and each customer order position from its jobs
	 * and material rows. Jobs read the step labels, so the work-step loop must come first.
	 */
	private void setMaterialAvailability() {
		
		// AbSimAgDaten
		for (String agId : AbSimAgDaten.getCache().keySet()) {
			AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(agId);
			
			boolean material = false;
			boolean restmenge = false;
			boolean other = false;
			boolean predecessors = false;
			
			if(agDaten.getVorgaengerAgList().size()>0)
					predecessors = true;
			
			// A stock withdrawal sets material, and also restmenge when its disposition is
			// RESTMENGENBEZOGEN or RESTMENGENBEZOGEN_MANUELL. Any other procurement type sets
			// other. The loop ends once both material and other are set.
			for (AbSimBeschaffDaten beschaffDaten : agDaten.getBeschaffungen().keySet()) {
				
				if(beschaffDaten.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
					material = true;
					if(beschaffDaten.getDispoa() != null 
							&&
							(beschaffDaten.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN)
									||
									beschaffDaten.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN_MANUELL))) {
						restmenge = true;
					}
				} else {
					other = true;
				}
				
				if(material && other)
					break;
			}
			
			String matAvailability = "";
			// The order of the tests matters. No procurement and no predecessors gives NOMATERIAL,
			// restmenge gives MANUALCHECK, and withdrawals alone give ALLONSTOCK. Withdrawals
			// together with other procurement or predecessors give PARTIALONSTOCK, and the rest
			// gives NOMATERIALONSTOCK. A step with one withdrawal and one predecessor is
			// PARTIALONSTOCK.
			if(!material && !other && !predecessors)
				matAvailability = "NOMATERIAL";
			else if (restmenge)
				matAvailability = "MANUALCHECK";
			else if(material && !other && !predecessors)
				matAvailability = "ALLONSTOCK";
			else if(material && (other || predecessors))
				matAvailability = "PARTIALONSTOCK";
			else
				matAvailability = "NOMATERIALONSTOCK";
			
			agDaten.setMaterialAvailability(matAvailability);
		}
		
		// AbSimAuDaten
		for (String auId : AbSimAuDaten.getCache().keySet()) {
			AbSimAuDaten auDaten = (AbSimAuDaten) AbSimAuDaten.getCache().get(auId);
			
			// The job level ignores steps marked NOMATERIAL; with none left, the job itself is
			// NOMATERIAL.
			List<AbSimAgDaten> ags = new ArrayList<AbSimAgDaten>();
			for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
				if(!agDaten.getMaterialAvailability().equals("NOMATERIAL"))
					ags.add(agDaten);
			}
			
			String availability = "";
			
			if(ags.size() == 0)
				availability = "NOMATERIAL";
			else {
				// MANUALCHECK on any step wins and ends the loop. ALLONSTOCK and NOMATERIALONSTOCK
				// need every remaining step to agree, and any mix gives PARTIALONSTOCK, so one
				// ALLONSTOCK step plus one NOMATERIALONSTOCK step gives PARTIALONSTOCK.
				boolean manualCheck = false;
				boolean allOnStock = true;
				boolean nomaterialOnStock = true;
				for (AbSimAgDaten agDaten : ags) {
					if(agDaten.getMaterialAvailability().equals("MANUALCHECK"))
						manualCheck = true;
					if(!agDaten.getMaterialAvailability().equals("ALLONSTOCK"))
						allOnStock = false;
					if(!agDaten.getMaterialAvailability().equals("NOMATERIALONSTOCK"))
						nomaterialOnStock = false;
					
					if(manualCheck)
						break;
				}
				
				if(manualCheck) 
					availability = "MANUALCHECK";
				else if(allOnStock) 
					availability = "ALLONSTOCK";
				else if(nomaterialOnStock) 
					availability = "NOMATERIALONSTOCK";
				else
					availability = "PARTIALONSTOCK";
			}
			
			auDaten.setMaterialAvailability(availability);
		}
		
		// AbSimKdAuPosDaten
		for (String kdAuPosId : AbSimKdAuPosDaten.getCache().keySet()) {
			AbSimKdAuPosDaten kdAuPosDaten = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(kdAuPosId);
			
			// Positions with neither jobs nor material rows keep NOMATERIAL.
			String availability = "NOMATERIAL";
			
			if(!kdAuPosDaten.getKdAuPosJobList().isEmpty() || !kdAuPosDaten.getKdAuPosMaterialMap().isEmpty()) {
			
				boolean material 	= false;
				boolean restmenge 	= false;
				boolean bestellung 	= false;
				boolean jobs 		= false;
				
				if(!kdAuPosDaten.getKdAuPosJobList().isEmpty())
					jobs = true;
				
				if(!kdAuPosDaten.getKdAuPosMaterialMap().isEmpty()) {
					for (AbSimKdAuPosMaterialDaten kdAuPosMaterialDaten : kdAuPosDaten.getKdAuPosMaterialMap().keySet()) {
						// BESTELLUNG and BESTELLVORSCHLAG rows count as orders. LAGERENTNAHME rows
						// count as stock and take their disposition from the linked procurement
						// first, or else from the row itself.
						if(kdAuPosMaterialDaten.getTyp().equals(AbSimKdAuPosMaterialDaten.MaterialTyp.BESTELLUNG)
								||
								kdAuPosMaterialDaten.getTyp().equals(AbSimKdAuPosMaterialDaten.MaterialTyp.BESTELLVORSCHLAG))
							bestellung = true;
						if(kdAuPosMaterialDaten.getTyp().equals(AbSimKdAuPosMaterialDaten.MaterialTyp.LAGERENTNAHME)) {
							material = true;
							
							// Dispositionsart ermitteln
							AbSimBeschaffDaten.DispositionsArt art = null;
							if(kdAuPosMaterialDaten.getBeschaffung() != null && kdAuPosMaterialDaten.getBeschaffung().getDispoa() != null)
								art = kdAuPosMaterialDaten.getBeschaffung().getDispoa();
							else if (kdAuPosMaterialDaten.getDispoa() != null) 
								art = kdAuPosMaterialDaten.getDispoa();
							
							if(art != null
									&& 
									(art.equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN)
											||
											art.equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN_MANUELL)))
								restmenge = true;
						}
					}
				}
				
				// A non-empty job list counts like an order. restmenge gives MANUALCHECK, stock
				// alone gives ALLONSTOCK, and orders or jobs without stock give NOMATERIALONSTOCK.
				// Everything else is PARTIALONSTOCK, including a position without jobs whose
				// material rows are all of some other type.
				if(restmenge)
					availability = "MANUALCHECK";
				else if(material && !bestellung && !jobs)
					availability = "ALLONSTOCK";
				else if(!material && (bestellung || jobs))
					availability = "NOMATERIALONSTOCK";
				else
					availability = "PARTIALONSTOCK";
			}
			
			kdAuPosDaten.setMaterialAvailability(availability);
		}
	}
}
