package de.galmeto.common.vartab.update;

import de.abas.ceks.jedp.CantReadSettingException;
import de.abas.ceks.jedp.EDPSession;
import de.abas.ceks.jedp.FieldList;
import de.abas.ceks.jedp.InvalidQueryException;
import de.abas.ceks.jedp.StandardEDPSelection;
import de.abas.ceks.jedp.StandardEDPSelectionCriteria;
import de.abas.ceks.jedp.query.DataQuery;
import de.abas.ceks.jedp.query.EDPQueryResult;
import de.abas.erp.common.type.enums.EnumPriorities;
import de.abas.erp.common.type.enums.EnumScreenWriteProtect;
import de.galmeto.common.shell.install.InstallUtils;
import de.galmeto.common.vartab.update.model.VartabRowData;
import de.galmeto.common.vartab.update.model.VartabRowDataV10;
import de.galmeto.core.erp.fileio.s3.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Shared helpers for the vartab tools: command line options, reading and parsing the vartab file,
 * and finding a vartab record.
 */
public class VartabImportUtils {
    private VartabImportUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Einlesen der Parameter fuer das Programm
     * 
     * @param args Übergabeparameter
     * @return Parameter-Objekt für den Befehlszeilenaufruf
     */
    public static CommandLine getOption(String[] args) {
		CommandLine lvCmd = null;
        HelpFormatter lvFormater = new HelpFormatter();
        CommandLineParser lvParser = new DefaultParser();
        Options lvOptions = new Options();

        lvOptions.addOption("h", true, "Hostname bei Remote-Zugriff (optional)");
        lvOptions.addOption("i", true, "Portnummer bei Remote-Zugriff, nur zusammen mit -h (Default: 6550)");
        lvOptions.addOption("m", true, "Mandant (Default: Mandantenverzeichnis = aktuelles Verz.)");
        lvOptions.addOption("p", true, "Passwort");
        lvOptions.addOption("v", false, "erweiterte Ausgabe");
		// -V is the only required option. If it is missing or parsing fails, the help text is
		// printed and the JVM exits with code 1.
		lvOptions.addOption(Option.builder().option("V").desc("Zu prüfende Vartab Datei").required(true).hasArg(true).build());
		
        try {
            lvCmd = lvParser.parse(lvOptions, args);
        } catch (ParseException pvException) {
            lvFormater.printHelp("vartab-check", lvOptions);
            System.exit(1);
        }
		
		return lvCmd;
    }

    /**
     * Syntax der vartab-Datei prüfen
     * 
     * @param session EDP-Session zur Kommunikation mit dem ERP-System
     * @param vartab Datei 
     * @return vartab Datei beim S3
     * @throws IOException Fehler beim S3 lesen
     */
    static List<String> checkVartabFile(File vartab, EDPSession session) throws IOException {
		List<String> vartabLines;

		// A missing file or a null argument throws IOException. An empty file ends the run through
		// InstallUtils.exit.
		if (null != vartab && vartab.exists()) {
			vartabLines = FileUtils.readS3File(vartab.toPath());
			if (vartabLines.isEmpty())
				InstallUtils.exit(session, true, "File " + vartab + " is empty");
		} else
			throw new IOException("Vartab File " + vartab + " not exists");

		return vartabLines;
	}

    /**
     * Konvertieren des Vartab abas Versionsstring in die Zahl
     * 
     * @param vartabLines Vartab-Zeilen
     * @return Vartab-Version, in der die Datei geschrieben ist
     */
    static int getVartabVersion(List<String> vartabLines) {
        // The version is taken from the header in the first line. An empty list throws
        // IndexOutOfBoundsException.
        return checkFirstVartabLine(vartabLines.get(0));
    }

    /**
     * @param session für die Verbindung zum Mandanten
     * @return Vartab-Version in Abhängigkeit vom abas-ERP Version
     * @throws CantReadSettingException wenn das Mandantenproperty 'abas version' nicht gelesen werden kann 
     */
    public static int getVartabVersionFromAbasVersion(EDPSession session) throws CantReadSettingException {
        String abasVersion = session.getABASVersionNumber();
        // The number is the part in front of the first "r". For example, "2600r…" gives 2600,
        // which maps to version 10. Without an "r", substring throws
        // StringIndexOutOfBoundsException.
        int version = Integer.parseInt(abasVersion.substring(0, abasVersion.indexOf("r")));
        if (version < 2100)
            return 8;
        else if (version < 2600)
            return 9;
        else
            return 10;
	}

    /**
     * Variablen aus der Vartab einlesen
     * 
     * @param vartab Datei mit den Variablendaten
     * @param session EDP-Session zur Kommunikation mit dem ERP-System
     * @return Variablendaten des Vartab
     * @throws IOException wenn die Datei nicht gelesen werden kann
     */
    static LinkedHashMap<String, LinkedList<VartabRowData>> getVartabsFromFile(File vartab, EDPSession session) throws IOException {
        // An empty file ends the run through InstallUtils.exit before the header is read.
        List<String> vartabLines = FileUtils.readS3File(vartab.toPath());
		if (vartabLines.isEmpty())
			InstallUtils.exit(session, true, "File " + vartab + " is empty");

        LinkedHashMap<String, LinkedList<VartabRowData>> vartabs = new LinkedHashMap<>();

		try {
			// Version der Vartab, die eingelesen wird
			String firstLine = vartabLines.remove(0);
			int sourceVartabVersion = checkFirstVartabLine(firstLine);
			// Version der Vartab für den Zielmamndanten
			int targetVartabVersion = VartabImportUtils.getVartabVersionFromAbasVersion(session);

			vartabs = parseVartab(vartabLines, sourceVartabVersion, targetVartabVersion);
		} catch (IllegalStateException | CantReadSettingException e) {
			// Header, column and version errors arrive here as IllegalStateException and end the
			// run with their message.
			InstallUtils.exit(session, true, e.getMessage());
		}
        return vartabs;
    }

    /**
     * Einlesen der Zeilen aus der Vartb
     * 
     * @param vartabLines Datenzeilen der Vartab
     * @param sourceVartabVersion Version, in der die Vartab geschrieben ist
     * @param targetVartabVersion Version, der der Zielmandant entspricht
     * @return Feldinhalte aufgeteilt für die unterschiedlichen Vartabs
     */
    private static LinkedHashMap<String, LinkedList<VartabRowData>> parseVartab(List<String> vartabLines, int sourceVartabVersion, int targetVartabVersion) {
        // rowNo is incremented before it is used, so the first data line is reported as row 2,
        // matching its line in the file after the header. Blank lines are counted as well, so the
        // row numbers stay aligned with the file.
        int rowNo = 1;
        String db = "";
        String gr = "";
        LinkedList<VartabRowData> vtrows = new LinkedList<>();
        LinkedHashMap<String, LinkedList<VartabRowData>> vartabs = new LinkedHashMap<>();

        for (String line : vartabLines) {
            rowNo++;
            if (line.trim().isEmpty())
                continue;
            // Columns are separated by whitespace. Meanings store spaces as "#" so that each
            // meaning stays a single column.
            String[] fields = line.split("\\s+");

            checkVartabRow(sourceVartabVersion, rowNo, line, fields);

			// A new group starts only when db or gr changes from the previous row. computeIfAbsent
			// makes a group that appears again later append to its existing list.
			if (!db.equals(fields[6]) || !gr.equals(fields[7])) {
                db = fields[6];
                gr = fields[7];
				
				vtrows = vartabs.computeIfAbsent(db + ":" + gr, k -> new LinkedList<>());
			}

			VartabRowData vtrow = getVartabRowDataFromFields(sourceVartabVersion, targetVartabVersion, fields);
			vtrows.add(vtrow);
        }
		
        return vartabs;
    }

	/**
	 * Variablendaten für die Vartab Zeile entsprechend der Datenlänge anlegen
	 * 
	 * @param sourceVartabVersion Version, in der die Vartab geschrieben ist
	 * @param targetVartabVersion Version, der der Zielmandant entspricht
	 * @param fields Datenfelder der Vartab
	 * @return Datenobjekt mit den Feldern der Vartab
	 */
	private static VartabRowData getVartabRowDataFromFields(int sourceVartabVersion, int targetVartabVersion, String[] fields) {
		VartabRowData vtrow;
		// The object type follows the newer of both versions, as the VartabRowDataV10 casts below
		// need a version 10 object for a version 10 target or source.
		if (targetVartabVersion < 10 && sourceVartabVersion < 10)
			vtrow = new VartabRowData();
		else
			vtrow = new VartabRowDataV10();

		vtrow.setKenner(Integer.parseInt(fields[0]));
		vtrow.setVarNo(Integer.parseInt(fields[1]));
		vtrow.setVarName(fields[2]);
		vtrow.setVarNameNew(fields[3]);
		vtrow.setVarType(fields[4]);
		vtrow.setVarTypeNew(fields[5]);
		vtrow.setDb(fields[6]);
		vtrow.setGr(fields[7]);
		// Only the exact text "1" means true; any other value means false.
		vtrow.setInTab((fields[8].equals("1")));
		vtrow.setSkipField((fields[9].equals("1")));

		if (sourceVartabVersion < 9) {
			vartabRowDataBeforeV9(vtrow, fields);
			if (targetVartabVersion >= 10) {
				VartabImportUtilsV10.setFopProtectionFromFOPKnownAndFOPReadonly((VartabRowDataV10)vtrow, fields);
			}
		} else if (sourceVartabVersion < 10) {
			vartabRowDataBeforeV10(vtrow, fields);
			if (targetVartabVersion >= 10) {
				VartabImportUtilsV10.setFopProtectionFromFOPKnownAndFOPReadonly((VartabRowDataV10)vtrow, fields);
			}
		} else {
			VartabImportUtilsV10.vartabRowDataV10((VartabRowDataV10)vtrow, fields);
		}

		// Kenner 1 marks an alias row, which CheckVartab skips when it collects variables.
		if (vtrow.getKenner() == 1)
			vtrow.setAliasItem(true);
		return vtrow;
	}

    /**
     * Einlesen der Daten aus einer Vartab vor Version 9
     * 
     * @param vtrow Objekt mit den eingelesenen Daten einer Vartab Zeile
     * @param fields Felder der Vartab Zeile
     */
    private static void vartabRowDataBeforeV9(VartabRowData vtrow, String[] fields) {
        // Indices 13 and 16 are not read in this layout.
        vtrow.setFOPKnown((fields[10].equals("1")));
        vtrow.setFOPReadOnly((fields[11].equals("1")));
        vtrow.setScrProtection(EnumScreenWriteProtect.valueOf(Integer.parseInt(fields[12])));
        vtrow.setPrioShow(EnumPriorities.valueOf(fields[14]));
        vtrow.setPrioEdit(EnumPriorities.valueOf(fields[15]));
        vtrow.setMeaning(fields[17].replace("#", " ").trim());
        vtrow.setMediumMeaning(fields[18].replace("#", " ").trim());
        vtrow.setBriefMeaning(fields[19].replace("#", " ").trim());
    }

    /**
     * Einlesen der Daten aus einer Vartab Version 9
     * 
     * @param vtrow Objekt mit den eingelesenen Daten einer Vartab Zeile
     * @param fields Felder der Vartab Zeile
     */
    private static void vartabRowDataBeforeV10(VartabRowData vtrow, String[] fields) {
        // Version 9 puts three source-language meanings at indices 17–19, which moves the
        // translated meanings to indices 20–22.
        vtrow.setFOPKnown((fields[10].equals("1")));
        vtrow.setFOPReadOnly((fields[11].equals("1")));
        vtrow.setScrProtection(EnumScreenWriteProtect.valueOf(Integer.parseInt(fields[12])));
        vtrow.setPrioShow(EnumPriorities.valueOf(fields[14]));
        vtrow.setPrioEdit(EnumPriorities.valueOf(fields[15]));
        vtrow.setSrcLangMeaning(fields[17].trim());
        vtrow.setSrcLangMidMeaning(fields[18].trim());
        vtrow.setSrcLangShortMeaning(fields[19].trim());
        vtrow.setMeaning(fields[20].replace("#", " ").trim());
        vtrow.setMediumMeaning(fields[21].replace("#", " ").trim());
        vtrow.setBriefMeaning(fields[22].replace("#", " ").trim());
    }

    /**
     * Prüfen, ob die Zeile korrekt eingelesen wurde (Spaltenzahl abhängig von der Quell-Vartab Version)
     * 
     * @param sourceVartabVersion Vartab-Version, in der die Datei geschrieben wurde
     * @param rowNo Zahl des Datensatzes
     * @param line Vartabzeile
     * @param fields Einzelne Spalten der Vartab 
     */
    private static void checkVartabRow(int sourceVartabVersion, int rowNo, String line, String[] fields) {
		// Expected column counts are 20 before version 9, 23 for version 9 and 22 from version 10
		// on. The check runs before any field is read, so all index access stays in range.
		if (sourceVartabVersion < 9) {
            if (fields.length != 20)
                throw new IllegalStateException("Syntax error in row " + rowNo + ": " + line + "\n -> wrong number of columns: is " + fields.length + " should be 20 (Vartab Version " + sourceVartabVersion + ")");
		} else if (sourceVartabVersion < 10) {
            if (fields.length != 23)
                throw new IllegalStateException("Syntax error in row " + rowNo + ": " + line + "\n -> wrong number of columns: is " + fields.length + " should be 23 (Vartab Version " + sourceVartabVersion + ")");
		} else {
            if (fields.length != 22)
                throw new IllegalStateException("Syntax error in row " + rowNo + ": " + line + "\n -> wrong number of columns: is " + fields.length + " should be 22 (Vartab Version " + sourceVartabVersion + ")");
		}
	}

    private static int checkFirstVartabLine(String firstLine) throws IllegalStateException {
        if (!firstLine.startsWith("# VARTAB EKS"))
        	throw new IllegalStateException("Syntax error in first row: " + firstLine + " ist not a valid vartab");

        // For example, "# VARTAB EKS 9" gives 9. Text after the prefix that is not a number throws
        // NumberFormatException.
        String versionString = firstLine.replace("# VARTAB EKS", "").trim();
        int version = Integer.parseInt(versionString);
        if (version < 8)
        	throw new IllegalStateException("Wrong vartab version " + versionString + " - (at least version 8 is required)");

        return version;
	}

	/**
	 * Sortierte Liste der Variablen erstellen, die in die Vartab geschrieben werden
	 * 
     * @param vartablist Variblendaten
     * @param tabVars wenn true, die Tabellenvariablen zurückgeben, sonst die Kopfvariablen
	 * @return Liste der sortierten Variablendaten
	 */
    static LinkedList<VartabRowData> getSortedVarList(LinkedList<VartabRowData> vartablist, boolean tabVars) {
        // Selects table variables (isInTab true) or head variables, depending on tabVars.
        LinkedList<VartabRowData> vtl = new LinkedList<>();
        for (VartabRowData vartabrowData : vartablist) {
            if (vartabrowData.isInTab() == tabVars)
				vtl.add(vartabrowData);
		}

		// Absteigend nach Variablennummer sortieren
		vtl.sort((o1, o2) -> {
			int r = o2.getVarNo() - o1.getVarNo();
			if (r < 0)
				return -1;
			if (r > 0)
				return 1;
			return 0;
		});
		return vtl;
	}

	static EDPQueryResult selectVartab(EDPSession session, String[] parts) throws InvalidQueryException {
		// Vartab zu Datenbank und Gruppe bestimmen
		String criteria = "grpDBDescr==(" + parts[0] + ");grpGrpNo==" + parts[1] + ";type==(Original)";
		StandardEDPSelectionCriteria standardEDPSelectionCriteria = new StandardEDPSelectionCriteria();
		standardEDPSelectionCriteria.set(criteria);
		standardEDPSelectionCriteria.setAliveFlag(1);
		StandardEDPSelection standardEDPSelection = new StandardEDPSelection("12:26", standardEDPSelectionCriteria);
		DataQuery query = new DataQuery();
		query.setSelection(standardEDPSelection);
		query.setWithMetaData(true);
		query.setFieldList(new FieldList("id"));
		return session.createQueryExecutor().execute(query);
	}

}
