/*
 * Checks that every variable listed in a vartab file exists in the matching vartab of the client,
 * and in the correct section. main reads the connection options and the file, then checkVartab
 * opens one EDP session and one editor. The file's variables are grouped by a "db:gr" key, and
 * each group goes to checkVartabVariables. That method queries the Original vartab record, opens
 * it for viewing, and maps its variable names to row numbers. checkVartabList then compares the
 * file's head and table variables against that map. The missing variables from all groups are
 * collected and printed, and the run ends through InstallUtils.exit with an error or success flag.
 */
package de.galmeto.common.vartab.update;

import de.abas.ceks.jedp.CantBeginEditException;
import de.abas.ceks.jedp.CantBeginSessionException;
import de.abas.ceks.jedp.CantReadFieldPropertyException;
import de.abas.ceks.jedp.CantReadSettingException;
import de.abas.ceks.jedp.CantReadStatusError;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPSession;
import de.abas.ceks.jedp.InvalidQueryException;
import de.abas.ceks.jedp.InvalidSettingValueException;
import de.abas.ceks.jedp.query.EDPQueryResult;
import de.galmeto.common.shell.install.InstallUtils;
import de.galmeto.common.vartab.update.model.VartabRowData;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.commons.cli.CommandLine;

/**
 * Modul zum Prüfen der Variablen in einer vorhandenen Vartab
 *
 */
public class CheckVartab {

	public static void main(String[] args) {
		CheckVartab checkVartab = new CheckVartab();

		CommandLine lvCmd = VartabImportUtils.getOption(args);

		String host = lvCmd.getOptionValue("h");
		// If -i is absent, the port falls back to "0"; a non-numeric value makes parseInt throw.
		int port = Integer.parseInt(lvCmd.getOptionValue("i", "0"));
		String mand = lvCmd.getOptionValue("m");
		String pass = lvCmd.getOptionValue("p");

		File vartab = new File(lvCmd.getOptionValue("V"));
		System.out.println("Check variables from file " + vartab);

		checkVartab.checkVartab(host, port, mand, pass, vartab);
	}

	private void checkVartab(String host, int port, String mand, String pass, File vartab) {
		EDPSession session = null;
		try {
			session = InstallUtils.createEDPSession(host, port, mand, pass, "CheckVartab");
			InstallUtils.outputOut(true, "Check Vartab in mandant " + session.getMandantID(), true);
		
			// One editor is reused for every group, so each group's view must be closed before the
			// next beginView.
			EDPEditor edi = session.createEditor();

			// Variablenliste aus der angegebenen Vartab einlesen
			LinkedHashMap<String, LinkedList<VartabRowData>> vartabs = VartabImportUtils.getVartabsFromFile(vartab, session);
			
			// This map collects the missing variables of every group, in file order.
			LinkedHashMap<String, LinkedList<VartabRowData>> errorMap = new LinkedHashMap<>();
			for (Map.Entry<String, LinkedList<VartabRowData>> entry : vartabs.entrySet()) {
				String vartablist = entry.getKey();
				LinkedList<VartabRowData> vartabRowData = entry.getValue();
				errorMap.putAll(checkVartabVariables(session, edi, vartabRowData, vartablist));
			}

			// A group whose vartab record is missing also lands here, with an empty list, so only
			// its header line is printed.
			if (!errorMap.isEmpty()) {
				errorMap.forEach((v, errorList) -> {
					InstallUtils.outputErr(true, "[Error] Vartab " + v + ": The following variables do not exist in the vartab:", true);
					errorList.forEach(row ->InstallUtils.outputErr(true, "  " + row.getVarName() + " - " + row.getVarType() + " - " + row.getMeaning(), true));
				});
				InstallUtils.exit(session, true, "\nVariable consistency test was completed with errors.");
			} else
				InstallUtils.exit(session, false, "\nVariable consistency test was successfully completed.");

		} catch (CantBeginSessionException | CantReadSettingException | IOException
				| InvalidSettingValueException | InvalidQueryException e) {
			// session is still null if createEDPSession failed, so exit gets null in that case.
			InstallUtils.exit(session, true, "Error: " + e.getMessage());
		} finally {
			if (session != null && session.isConnected()) {
				session.endSession();
			}
		}
	}

	private LinkedHashMap<String, LinkedList<VartabRowData>> checkVartabVariables(
			EDPSession session, EDPEditor edi, LinkedList<VartabRowData> vartabRowDataList, String vartab)
			throws InvalidQueryException, CantReadStatusError {
		LinkedHashMap<String, LinkedList<VartabRowData>> errorMap = new LinkedHashMap<>();
        // The key comes from getVartabsFromFile as db + ":" + gr, so parts[0] is the database and
        // parts[1] the group.
        String[] parts = vartab.split(":");
		InstallUtils.outputOut(true, "check vartab " + parts[0] + "-" + parts[1], false);

		EDPQueryResult result = VartabImportUtils.selectVartab(session, parts);

		// No record is found when no Original vartab with this database and group is alive.
		if (null != result && result.getFirstRecord()) {
			try {
				edi.beginView(result.getField("id"));
				HashMap<String, Integer> varsVartab = new HashMap<>();
				
				// lastHeadLine ends as the last non-alias row whose inTab is false. Example: head
				// rows 1–3 and table rows 4–6 give 3, so a variable at row 5 counts as a table
				// variable. If there are no head rows, the value stays 1.
				int lastHeadLine = 1;
				// Variablen aus der Vartab einlesen
				for (int i = 1; i <= edi.getRowCount(); i++) {
					String aliasItem = edi.getFieldVal(i, "aliasItem");
					// Alias rows never enter the map, so no variable can be found at an alias row.
					// For a repeated name, the last row number wins.
					if (InstallUtils.isFalse(aliasItem)) {
						String varName = edi.getFieldVal(i, "varName");
						varsVartab.put(varName, i);
						String inTab = edi.getFieldVal(i, "inTab");
						if (InstallUtils.isFalse(inTab))
							lastHeadLine = i;
					}
				}

				// Tabellenvariablen
                LinkedList<VartabRowData> varListTab = VartabImportUtils.getSortedVarList(vartabRowDataList, true);

				// Kopfvariablen
                LinkedList<VartabRowData> varListHead = VartabImportUtils.getSortedVarList(vartabRowDataList, false);

				// Table variables have to sit after lastHeadLine and head variables at or before
				// it. A variable that exists but sits in the wrong section is reported as missing.
				// Both lists share the key of this vartab, so the head errors join the table errors.
				errorMap.putAll(checkVartabList(varsVartab, lastHeadLine, varListTab, true));
				// The head errors are merged here rather than passed to putAll, because putAll
				// would replace the table error list stored under the same key.
				checkVartabList(varsVartab, lastHeadLine, varListHead, false).forEach((v, rows) -> errorMap.computeIfAbsent(v, k -> new LinkedList<>()).addAll(rows));

				if (!errorMap.isEmpty())
					System.out.println(" -> not ok");
				else
					System.out.println(" -> ok");

				
				// Cancelling closes the view, so the shared editor can begin the next vartab.
				edi.endEditCancel();
				
			} catch (CantBeginEditException | CantReadFieldPropertyException e) {
				if (e.getDialogInfo() != null)
					System.out.println("Dialog: " + String.valueOf(e.getDialogInfo()) + " \nDialogId " + e.getDialogInfo().getDialogId());
				System.out.println(e.getMessage());
				// A read or view failure in one vartab ends the whole run rather than being
				// reported as missing variables.
				InstallUtils.exit(session, true, "Error when checking the table of variables");
			}
		} else {
			InstallUtils.outputErr(false, vartab + ": no vartab record found", true);
			// The empty list under the "db:gr" key is what marks this group as failed for the
			// caller.
			errorMap.put(vartab, new LinkedList<>());
		}
		return errorMap;
	}

	/**
	 * Prüfen, ob die Variablen aus vartab importiert werden sollen auch vorhanden sind
	 * 
	 * @param varsVartab Variablen in der Zieltabelle
	 * @param lastHeadLine Zeile in der Vartab, ab der die Tabellenvariablen genarnt sind
	 * @param varList Variablen aus vartab, die geprüft werden sollen
	 * @param tab Flag, ob Tabellenvariablen (true) oder Kopfvariablen (false) geprüft werden sollen
	 * @return nicht vorhandene Variablen, gruppiert nach Vartab
	 */
	private LinkedHashMap<String, LinkedList<VartabRowData>> checkVartabList(HashMap<String, Integer> varsVartab, int lastHeadLine, LinkedList<VartabRowData> varList, boolean tab) {
		LinkedHashMap<String, LinkedList<VartabRowData>> errorMap = new LinkedHashMap<>();
		
        for (VartabRowData row : varList) {
        	// Unlike the caller's "db:gr" form, the error key here is written as "db-gr".
        	String vartab = row.getDb() + "-" + row.getGr();
			boolean exists = false;
			// A table variable is found only below lastHeadLine, and a head variable only at or
			// above it. A name that is absent, or present in the other section, leaves exists
			// false.
			if (tab)
				if (varsVartab.containsKey(row.getVarName())) {
					if (varsVartab.get(row.getVarName()) > lastHeadLine)
						exists = true;
				}
			if (!tab)
				if (varsVartab.containsKey(row.getVarName())) {
					if (varsVartab.get(row.getVarName()) <= lastHeadLine)
						exists = true;
				}
			
			if (!exists) {
				errorMap.computeIfAbsent(vartab, k -> new LinkedList<>());
				errorMap.get(vartab).add(row);
			}
		}
		return errorMap;
	}
}
