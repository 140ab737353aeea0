/*
 * Removes the variables listed in a vartab file from the matching Original vartabs of a client.
 * main reads the options, including -v for extra output, and calls runVartabImport.
 * runVartabImport opens one session and one editor and reads the file grouped by "db:gr". For each
 * group it queries the vartab record and passes it to deleteVars. deleteVars opens the record for
 * editing, finds each variable's row by name through getRowNoForVarName, deletes that row, and
 * saves once at the end.
 */
package de.galmeto.common.vartab.update;

import de.abas.ceks.jedp.CantBeginEditException;
import de.abas.ceks.jedp.CantBeginSessionException;
import de.abas.ceks.jedp.CantReadFieldPropertyException;
import de.abas.ceks.jedp.CantReadStatusError;
import de.abas.ceks.jedp.CantSaveException;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPSession;
import de.abas.ceks.jedp.InvalidQueryException;
import de.abas.ceks.jedp.InvalidRowOperationException;
import de.abas.ceks.jedp.InvalidSettingValueException;
import de.abas.ceks.jedp.query.EDPQueryResult;
import de.galmeto.common.shell.install.InstallUtils;
import de.galmeto.common.vartab.update.model.VartabRowData;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.commons.cli.CommandLine;

/**
 * Modul zum Löschen von Variablen in einer vorhandenen Vartab
 *
 */
public class DeleteVartab {

    /**
     * Flag für erweiterte Ausgaben
     */
    boolean verbose = false;

    public static void main(String[] args) {
    	DeleteVartab importVartab = new DeleteVartab();

        CommandLine lvCmd = VartabImportUtils.getOption(args);
        
        String host = lvCmd.getOptionValue("h");
        int port = Integer.parseInt(lvCmd.getOptionValue("i", "0"));
        String mand = lvCmd.getOptionValue("m");
        String pass = lvCmd.getOptionValue("p");
        // verbose only adds output: notes on variables that are absent and dialog details.
        if (lvCmd.hasOption("v"))
        	importVartab.verbose = true;

        File vartab = new File(lvCmd.getOptionValue("V"));
    	InstallUtils.outputOut(true, "Delete variables from file " + vartab, true);
        
    	importVartab.runVartabImport(host, port, mand, pass, vartab);
    }

    /**
     * Variablen aus der Einstellungsdatei in den Vartabs löschen
     * 
     * @param host Host bei Remote-Zugriff
     * @param port Port bei Remote-Zugriff
     * @param mand Mandant
     * @param pass Passwort
     * @param vartab Datei mit den zu löschenden Variablen
     */
	private void runVartabImport(String host, int port, String mand, String pass, File vartab)  {
		EDPSession session = null;
		try {
			session = InstallUtils.createEDPSession(host, port, mand, pass, "VartabImport");
			EDPEditor editor = session.createEditor();
			LinkedHashMap<String, LinkedList<VartabRowData>> importVartabMap = VartabImportUtils.getVartabsFromFile(vartab, session);
			
			for (String tableName : importVartabMap.keySet()) {
				String[] parts = tableName.split(":");
				InstallUtils.outputOut(true, "delete variables in vartab " + parts[0] + "-" + parts[1], true);

				EDPQueryResult result = VartabImportUtils.selectVartab(session, parts);
				// A group without a matching vartab record stops the run through exit with the
				// error flag.
				if (result.getFirstRecord()) {
					deleteVars(session, result.getField("id"), editor, importVartabMap.get(tableName));
				} else {
					InstallUtils.exit(session, true, "Error deleting variables");
				}
			}
			
		} catch (CantBeginSessionException | InvalidSettingValueException | InvalidQueryException | IOException e) {
			// The checked exceptions are rethrown unchecked; the finally block still ends the
			// session.
			throw new RuntimeException(e);
		} finally {
			if (null != session && session.isConnected()) {
				session.endSession();
			}
		}
	}

	/**
	 * Variablen aus der Vartab löschen
	 * 
	 * @param session EDP-Session zur Kommunikation mit dem ERP-System
	 * @param id ID der zu pflegenden Vartab (internal ID)
	 * @param editor Eingabe-Maske für die Verarbeitung
	 * @param importVartabMap Variablendaten, die gelöscht werden
	 * @throws CantReadStatusError wenn der Status des Editors nicht gelesen werden kann
	 */
	private void deleteVars(EDPSession session, String id, EDPEditor editor, LinkedList<VartabRowData> importVartabMap) throws CantReadStatusError {
		try {
			editor.beginEdit(id);
			importVartabMap.forEach(vartabRowData -> {
				// The row is looked up again for each variable, because deleting a row can
				// renumber the rows after it.
				int rowNo = getRowNoForVarName(editor, vartabRowData);
				// Row numbers start at 1, so 0 means the name was not found. Such a variable is
				// skipped rather than treated as an error.
				if (rowNo > 0) {
					InstallUtils.outputOut(true, "remove variable: " + vartabRowData.getVarName(), true);
					try {
						editor.deleteRow(rowNo);
					} catch (InvalidRowOperationException e1) {
						InstallUtils.exit(session, true, "Could not delete variable " + vartabRowData.getVarName() + "\n" + e1.getMessage());
						e1.printStackTrace();
					}
				} else {
					if (verbose)
						InstallUtils.outputOut(true, vartabRowData.getVarName() + " nicht in Vartab", true);
				}
			});
			// All deletions of this vartab are saved together in one save.
			editor.endEditSave();
		} catch (CantBeginEditException e) {
			if (e.getDialogInfo() != null) {
				InstallUtils.outputOut(verbose, "Dialog: " + String.valueOf(e.getDialogInfo()) + " \nDialogId " + e.getDialogInfo().getDialogId(), true);
				InstallUtils.outputOut(verbose,"Dialog ID: " + e.getDialogInfo().getDialogId(), true);
			}
			InstallUtils.outputOut(true, e.getMessage(), true);
			InstallUtils.exit(session, true, "Error importing variables");
		} catch (IllegalStateException | CantSaveException e) {
			InstallUtils.exit(session, true, e.getMessage());
		} finally {
			// If the edit is still open here, for example after a failure before the save, it is
			// cancelled so that no partial deletion is kept.
			if (editor.isActive())
				editor.endEditCancel();
		}
	}

	/**
	 * Scans the rows from 1 upward and returns the first row whose varName equals the name, or 0
	 * if none does. A row that cannot be read is printed and skipped.
	 */
	private int getRowNoForVarName(EDPEditor editor, VartabRowData vartabRowData) throws CantReadStatusError {
		for (int i = 1; i <= editor.getRowCount(); i++) {
			try {
				if (editor.getFieldVal(i, "varName").equals(vartabRowData.getVarName()))
					return i;
			} catch (CantReadFieldPropertyException e1) {
				e1.printStackTrace();
			}
		}
		return 0;
	}
}
