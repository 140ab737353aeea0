/*
 * Imports variable-table rows read from a file into existing tables through an EDP session, one
 * table per "db:group" key of the parsed file. main reads the connection options and the file, and
 * runVartabImport opens the session and checks that the file's vartab version is not above the
 * target's. It then hands each table to writeVartab. writeVartab indexes the rows already in the
 * table, then runs importVartabList twice, table variables first and head variables second. Each
 * pass updates matching rows or inserts missing ones, and saves only when something changed. A
 * single EDPEditor and the verbose flag are shared by all steps, and each row object records the
 * table row it was matched to or written into.
 */
package de.galmeto.common.vartab.update;

import de.abas.ceks.jedp.CantBeginEditException;
import de.abas.ceks.jedp.CantBeginSessionException;
import de.abas.ceks.jedp.CantChangeFieldValException;
import de.abas.ceks.jedp.CantReadFieldPropertyException;
import de.abas.ceks.jedp.CantReadSettingException;
import de.abas.ceks.jedp.CantReadStatusError;
import de.abas.ceks.jedp.CantSaveException;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPException;
import de.abas.ceks.jedp.EDPFieldAddress;
import de.abas.ceks.jedp.EDPSession;
import de.abas.ceks.jedp.InvalidQueryException;
import de.abas.ceks.jedp.InvalidRowOperationException;
import de.abas.ceks.jedp.InvalidSettingValueException;
import de.abas.ceks.jedp.query.EDPQueryResult;
import de.galmeto.common.shell.install.InstallUtils;
import de.galmeto.common.vartab.update.model.VartabRowData;
import de.galmeto.common.vartab.update.model.VartabRowDataV10;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.cli.CommandLine;

/**
 * Each table is edited inside one beginEdit/endEdit cycle, and row numbers are 1-based editor
 * rows.
 */
public class ImportVartab {

  private static final String BRIEF_MEANING = "briefMeaning";
  private static final String MEDIUM_MEANING = "mediumMeaning";
  private static final String MEANING = "meaning";
  private static final String VAR_NAME_NEW = "varNameNew";
  private static final String VAR_TYPE = "varType";
  private static final String VAR_TYPE_NEW = "varTypeNew";
  private static final String FOP_KNOWN = "FOPKnown";
  private static final String FOP_READ_ONLY = "FOPReadOnly";
  private static final String FOP_PROTECTION = "FOPProtection";
  private static final String SCR_PROTECTION = "scrProtection";
  public static final String VAR_NAME = "varName";
  public static final String ALIAS_ITEM = "aliasItem";
  public static final String IN_TAB = "inTab";

  /**
   * Set from the "v" option; it gates only the detailed progress output, while errors are printed
   * regardless.
   */
  boolean verbose = false;

  public static void main(String[] args) {
    final ImportVartab importVartab = new ImportVartab();

    // Option letters used below: h host, i port (defaults to "0" when absent), m and p passed on
    // as the client and password arguments, v verbose, V the vartab file.
    final CommandLine lvCmd = VartabImportUtils.getOption(args);

    final String host = lvCmd.getOptionValue("h");
    final int port = Integer.parseInt(lvCmd.getOptionValue("i", "0"));
    final String mand = lvCmd.getOptionValue("m");
    final String pass = lvCmd.getOptionValue("p");

    if (lvCmd.hasOption("v")) {
      importVartab.verbose = true;
    }

    final File vartab = new File(lvCmd.getOptionValue("V"));
    InstallUtils.outputOut(true, "Import variables from file " + vartab, true);

    importVartab.runVartabImport(host, port, mand, pass, vartab);
  }

  private void runVartabImport(final String host, final int port, final String mand, final String pass, final File vartab) {
    EDPSession session = null;

    try {
      session = InstallUtils.createEDPSession(host, port, mand, pass, "VartabImport");

      final EDPEditor editor = session.createEditor();
      final List<String> vartabLines = VartabImportUtils.checkVartabFile(vartab, session);

      // Importing is only allowed downwards or at the same level: a version 10 file into a version
      // 9 target stops here, while a 9 into a 10 proceeds.
      final int sourceVartabVersion = VartabImportUtils.getVartabVersion(vartabLines);
      final int targetVartabVersion = VartabImportUtils.getVartabVersionFromAbasVersion(session);
      if (sourceVartabVersion > targetVartabVersion) {
        InstallUtils.exit(session, true, "A vartab version " + sourceVartabVersion + " cannot be imported into an abas version " + session.getABASVersionNumber());
      }
      InstallUtils.outputOut(this.verbose, "vartab version " + sourceVartabVersion + " (target vartab version " + targetVartabVersion + ")", true);

      // Keys are "db:group" strings and the map keeps file order, so tables are processed in the
      // order they appear in the file.
      final LinkedHashMap<String, LinkedList<VartabRowData>> importVartabMap = VartabImportUtils.getVartabsFromFile(vartab, session);

      for (final String tableName : importVartabMap.keySet()) {
        // Assumes every key contains a colon; the two parts are printed and used to select the
        // target table record.
        final String[] dbgr = tableName.split(":");
        InstallUtils.outputOut(true, "import vartab " + dbgr[0] + "-" + dbgr[1], true);

        final EDPQueryResult result = VartabImportUtils.selectVartab(session, dbgr);

        // Only the first matching record is used, and its "id" opens the editor on that table.
        if ((result != null) && result.getFirstRecord()) {
          this.writeVartab(session, result.getField("id"), editor, importVartabMap, tableName, targetVartabVersion);
        } else {
          InstallUtils.exit(session, true, "Error importing variables");
        }
      }

    } catch (CantBeginSessionException | InvalidSettingValueException | InvalidQueryException | IOException | CantReadSettingException e) {
      InstallUtils.exit(session, true, "Error importing variables: " + e.getMessage());
    } finally {
      // The session is closed on both success and error paths, but only if it was created and is
      // still connected.
      if ((null != session) && session.isConnected()) {
        session.endSession();
      }
    }
  }

  /**
   * Loads the existing rows into a name-to-row index, imports the file's table and head variables
   * against it, and then saves or cancels the edit. Edit and field errors are reported together
   * with any dialog info, and the IllegalStateException thrown by the insert methods is reported
   * with its own message.
   */
  private void writeVartab(
      final EDPSession session,
      final String id,
      final EDPEditor editor,
      final LinkedHashMap<String, LinkedList<VartabRowData>> importVartabMap,
      final String tableName,
      final int targetVartabVersion)
      throws CantReadStatusError {

    try {

      editor.beginEdit(id);

      // Regular rows are keyed by varName and alias rows by varNameNew, which is also the key
      // getRowNumberForVarInExistingVartab looks up for alias imports. If a name occurs twice, the
      // later row wins.
      final HashMap<String, Integer> varsVartab = new HashMap<>();
      // Ends as the highest row whose inTab flag is false, so head rows are taken to occupy
      // 1..lastHeadLine. If no row qualifies it stays 1.
      int lastHeadLine = 1;
      for (int i = 1; i <= editor.getRowCount(); i++) {
        final String varName = editor.getFieldVal(i, VAR_NAME);
        final String varNameNew = editor.getFieldVal(i, VAR_NAME_NEW);
        final String alias = editor.getFieldVal(i, ALIAS_ITEM);
        final String inTab = editor.getFieldVal(i, IN_TAB);
        if (InstallUtils.isFalse(alias)) {
          varsVartab.put(varName, i);
        } else {
          varsVartab.put(varNameNew, i);
        }
        if (InstallUtils.isFalse(inTab)) {
          lastHeadLine = i;
        }
      }

      // The same imported list is split into table rows (true) and head rows (false), each sorted
      // by VartabImportUtils.
      final LinkedList<VartabRowData> importVariableListTab = VartabImportUtils.getSortedVarList(importVartabMap.get(tableName), true);
      final LinkedList<VartabRowData> importVariableListHead = VartabImportUtils.getSortedVarList(importVartabMap.get(tableName), false);

      // The table pass runs first. Its inserts land after lastHeadLine or at the end, so the head
      // row numbers in varsVartab and lastHeadLine itself stay valid for the head pass. Both
      // passes always run because they are separate statements.
      final boolean tableVarChanged = this.importVartabList(editor, varsVartab, lastHeadLine, importVariableListTab, targetVartabVersion, true);
      final boolean headerVarChanged = this.importVartabList(editor, varsVartab, lastHeadLine, importVariableListHead, targetVartabVersion, false);

      // Cancelling when nothing changed avoids saving an unmodified table.
      if (!tableVarChanged && !headerVarChanged) {
        InstallUtils.outputOut(this.verbose, "end edit cancel", true);
        editor.endEditCancel();
      } else {
        InstallUtils.outputOut(this.verbose, "end edit save", true);
        editor.endEditSave();
      }

    } catch (CantBeginEditException | CantReadFieldPropertyException | InvalidRowOperationException | CantChangeFieldValException | CantSaveException e) {
      // getDialogInfo may be null, and in that case only the exception message is printed.
      if (e.getDialogInfo() != null) {
        InstallUtils.outputOut(this.verbose, "Dialog: " + e.getDialogInfo() + " \nDialogId " + e.getDialogInfo().getDialogId(), true);
        InstallUtils.outputOut(this.verbose, "Dialog ID: " + e.getDialogInfo().getDialogId(), true);
      }
      InstallUtils.outputErr(true, e.getMessage(), true);
      InstallUtils.exit(session, true, "Error importing variables: ");
    } catch (final IllegalStateException e) {
      InstallUtils.exit(session, true, e.getMessage());
    } finally {
      // Runs after the error paths, where neither endEditSave nor endEditCancel was reached, so
      // the table is not left open for editing. After a normal save or cancel the editor is no
      // longer active.
      if ((editor != null) && editor.isActive()) {
        editor.endEditCancel();
      }
    }
  }

  /**
   * Returns true if any row was inserted or updated. Regular variables are handled in list order.
   * Each missing one is inserted relative to the previous non-alias variable, whose row number was
   * set either by the lookup or by fillVartabRow. Missing aliases are only flagged here and
   * handled after the loop.
   */
  private boolean importVartabList(
      final EDPEditor editor,
      final HashMap<String, Integer> vartabVariableMap,
      final int lastHeadLine,
      final LinkedList<VartabRowData> variableList,
      final int targetVartabVersion,
      final boolean tab)
      throws InvalidRowOperationException, CantReadStatusError, CantChangeFieldValException, CantReadFieldPropertyException {

    // Holds the last non-alias row handled, and is null until the first one, which makes insertVar
    // fall back to the end or to lastHeadLine + 1.
    VartabRowData successorVar = null;
    boolean aliasForImportExists = false;
    boolean vartabChanged = false;

    InstallUtils.outputOut(this.verbose, "import variables - Table: " + tab, true);
    final String space = "                                                                                ";
    for (final VartabRowData row : variableList) {
      // Fixed-width log columns: varNo padded or cut to 4 characters and each name to 25, so a
      // varNo of 7 prints as "7" plus three spaces, and a name of 30 characters keeps only its
      // first 25.
      InstallUtils.outputOut(this.verbose, (row.getVarNo() + "   ").substring(0, 4) + (row.getVarName() + space).substring(0, 25) + " " + (row.getVarNameNew() + space).substring(0, 25) + "\t: ", false);

      // -1 means no row with this name exists in the part of the table (head or table) this pass
      // works on.
      row.setRowInVartab(this.getRowNumberForVarInExistingVartab(vartabVariableMap, lastHeadLine, tab, row));

      if (row.getRowInVartab() == -1) {
        InstallUtils.outputOut(this.verbose, " --> insert var", true);
        // Missing aliases are not inserted yet, and the alias does not count as a change until
        // insertAlias runs.
        if (row.isAliasItem()) {
          aliasForImportExists = true;
        } else {
          this.insertVar(editor, lastHeadLine, tab, successorVar, row, targetVartabVersion);
          vartabChanged = true;
        }
      } else {
        // A row found in the table is compared field by field rather than rewritten.
        final boolean updateVariable = this.updateVariable(editor, row, targetVartabVersion);
        if (updateVariable) {
          vartabChanged = true;
        }
      }
      // Aliases never become the insert anchor because their rows are created beside their
      // original variable instead.
      if (!row.isAliasItem()) {
        successorVar = row;
        InstallUtils.outputOut(this.verbose, " vorvar: " + successorVar.getVarName() + " Nr " + successorVar.getRowInVartab(), true);
      }
    }
    // aliases are inserted after all regular variables are in place
    if (aliasForImportExists) {
      InstallUtils.outputOut(this.verbose, " ----- import aliases -----", true);
      this.insertAlias(editor, variableList, vartabVariableMap, targetVartabVersion);
      vartabChanged = true;
    }
    return vartabChanged;
  }

  /**
   * Compares each imported field with the current value in the matched row and writes only the
   * ones that differ. Returns true if at least one write was attempted. Requires
   * row.getRowInVartab() to be a valid editor row.
   */
  private boolean updateVariable(final EDPEditor editor, final VartabRowData row, final int targetVartabVersion)
      throws CantReadFieldPropertyException, CantChangeFieldValException {
    InstallUtils.outputOut(this.verbose, " --> var exists", true);
    boolean vartabChanged = false;
    if (!row.getMeaning().equals(editor.getFieldVal(row.getRowInVartab(), MEANING))) {
      InstallUtils.outputOut(this.verbose, " --> update meaning: \"" + editor.getFieldVal(row.getRowInVartab(), MEANING) + "\" to \"" + row.getMeaning() + "\"", true);
      this.setMeaning(editor, row, row.getRowInVartab());
      vartabChanged = true;
    }
    if (!row.getMediumMeaning().equals(editor.getFieldVal(row.getRowInVartab(), MEDIUM_MEANING))) {
      InstallUtils.outputOut(this.verbose, " --> update mediumMeaning: \"" + editor.getFieldVal(row.getRowInVartab(), MEDIUM_MEANING) + "\" to \"" + row.getMediumMeaning() + "\"", true);
      this.setMediumMeaning(editor, row, row.getRowInVartab());
      vartabChanged = true;
    }
    if (!row.getBriefMeaning().equals(editor.getFieldVal(row.getRowInVartab(), BRIEF_MEANING))) {
      InstallUtils.outputOut(this.verbose, " --> update briefMeaning: \"" + editor.getFieldVal(row.getRowInVartab(), BRIEF_MEANING) + "\" to \"" + row.getBriefMeaning() + "\"", true);
      this.setBriefMeaning(editor, row, row.getRowInVartab());
      vartabChanged = true;
    }
    // varType is written only when the editor reports it as modifiable, but a difference still
    // counts as a change.
    if (!row.getVarType().equals(editor.getFieldVal(row.getRowInVartab(), VAR_TYPE))) {
      InstallUtils.outputOut(this.verbose, " --> update varType: \"" + editor.getFieldVal(row.getRowInVartab(), VAR_TYPE) + "\" to \"" + row.getVarType() + "\"", true);
      this.setFieldIfModifiable(editor, row, row.getRowInVartab(), VAR_TYPE, row.getVarType());
      vartabChanged = true;
    }
    // "-" in the import means no new type is given, so the field is left alone.
    if (!row.getVarTypeNew().equals("-") && !row.getVarTypeNew().equals(editor.getFieldVal(row.getRowInVartab(), VAR_TYPE_NEW))) {
      final String varTypeNew = editor.getFieldVal(row.getRowInVartab(), VAR_TYPE_NEW);
      // An existing varTypeNew is overwritten only when it is empty or starts with "AZ" or "ART".
      // Any other value already present is kept.
      if (varTypeNew.isEmpty() || varTypeNew.startsWith("AZ") || varTypeNew.startsWith("ART")) {
        InstallUtils.outputOut(this.verbose, " --> update varTypeNew: \"" + varTypeNew + "\" to \"" + row.getVarTypeNew() + "\"", true);
        this.setVarTypeNew(editor, row, row.getRowInVartab());
        vartabChanged = true;
      }
    }
    // Targets below version 10 store two boolean FOP fields; version 10 and above use a single
    // protection field handled by VartabImportUtilsV10.
    if (targetVartabVersion < 10) {
      // True when the imported flag differs from the stored one. For example, imported false
      // against a stored true gives true == true, so an update happens; imported true against a
      // stored true gives false == true, so nothing is written.
      if (!row.isFOPKnown() == InstallUtils.isTrue(editor.getFieldVal(row.getRowInVartab(), FOP_KNOWN))) {
        InstallUtils.outputOut(this.verbose, " --> update FOPKnown: \"" + editor.getFieldVal(row.getRowInVartab(), FOP_KNOWN) + "\" to \"" + row.isFOPKnown() + "\"", true);
        this.setFOPKnown(editor, row, row.getRowInVartab());
        vartabChanged = true;
      }
      if (!row.isFOPReadOnly() == InstallUtils.isTrue(editor.getFieldVal(row.getRowInVartab(), FOP_READ_ONLY))) {
          InstallUtils.outputOut(this.verbose, " --> update FOPReadOnly: \"" + editor.getFieldVal(row.getRowInVartab(), FOP_READ_ONLY) + "\" to \"" + row.isFOPReadOnly() + "\"", true);
        this.setFOPReadOnly(editor, row, row.getRowInVartab());
        vartabChanged = true;
      }
    } else {
      // The cast requires the rows to be VartabRowDataV10 whenever the target version is 10 or
      // higher; any other subtype throws ClassCastException.
      final boolean setFopProtection = VartabImportUtilsV10.setFopProtection(editor, (VartabRowDataV10) row, this.verbose);
        if (setFopProtection) {
            vartabChanged = true;
        }
    }
    // scrProtection is compared through its toString form, which is the same form setScrProtection
    // writes.
    if (!row.getScrProtection().toString().equals(editor.getFieldVal(row.getRowInVartab(), SCR_PROTECTION))) {
        InstallUtils.outputOut(this.verbose, " --> update scrProtection: \"" + editor.getFieldVal(row.getRowInVartab(), SCR_PROTECTION) + "\" to \"" + row.getScrProtection() + "\"", true);
      this.setScrProtection(editor, row, row.getRowInVartab());
      vartabChanged = true;
    }
    return vartabChanged;
  }

  /**
   * Looks up the imported name (varNameNew for aliases, varName otherwise) and accepts the hit
   * only if it lies in the region of the current pass. With lastHeadLine 5, a name at row 7 is
   * found by the table pass but gives -1 in the head pass, so the head pass would insert it again.
   */
  private int getRowNumberForVarInExistingVartab(final HashMap<String, Integer> varsVartab, final int lastHeadLine, final boolean tab, final VartabRowData row) {
    int rowNo = -1;
    final String varname = row.isAliasItem() ? row.getVarNameNew() : row.getVarName();
    if (tab && varsVartab.containsKey(varname) && (varsVartab.get(varname) > lastHeadLine)) {
      rowNo = varsVartab.get(varname);
    }
    if (!tab && varsVartab.containsKey(varname) && (varsVartab.get(varname) <= lastHeadLine)) {
      rowNo = varsVartab.get(varname);
    }
    return rowNo;
  }

  /**
   * For each alias in the list whose varNameNew is not yet in the table, finds its original row,
   * asks the editor to create the alias row there, and fills that row.
   */
  private void insertAlias(final EDPEditor editor, final LinkedList<VartabRowData> varList, final HashMap<String, Integer> varsVartab, final int targetVartabVersion)
      throws CantReadStatusError, CantChangeFieldValException, CantReadFieldPropertyException, IllegalStateException {
    for (final VartabRowData row : varList) {
      if (row.isAliasItem() && !varsVartab.containsKey(row.getVarNameNew())) {
        // find the row of the original variable the alias belongs to
        int origRow = 0;
        // The table is scanned live rather than through the index, so an original variable
        // inserted earlier in this run is also found. The first row whose varName matches is used.
        for (int i = 1; i <= editor.getRowCount(); i++) {
          if (editor.getFieldVal(i, VAR_NAME).equals(row.getVarName())) {
            InstallUtils.outputOut(this.verbose, " --> insert alias " + row.getVarNameNew() + " in row " + i + ": " + editor.getFieldVal(i, VAR_NAME), true);
            origRow = i;
            break;
          }
        }
        // If no original exists, the alias cannot be placed; the exception ends the edit through
        // the handler in writeVartab.
        if (origRow == 0) {
          throw new IllegalStateException("Error importing alias " + row.getVarName() + " in database " + row.getDb() + ":" + row.getGr());
        }
        // The insertAlias button of the original row creates the alias row.
        editor.invokeButton(new EDPFieldAddress(origRow, "insertAlias"), new EDPFieldAddress(origRow, "insertAlias"));
        InstallUtils.outputOut(this.verbose, " --> Editor Row " + editor.getCurrentRow() + " || is alias: " + editor.getFieldVal(editor.getCurrentRow(), ALIAS_ITEM), true);
        // the alias row is created directly below the original variable
        this.fillVartabRow(editor, row, origRow + 1, targetVartabVersion);
      }
    }
  }

  /**
   * Inserts an empty row at the position derived from successorVar or, when there is none, at the
   * end of the table or just after the head rows. It then fills that row, which records its number
   * in rowData for the next insert.
   */
  private void insertVar(final EDPEditor editor, final int lastHeadLine, final boolean tab, final VartabRowData successorVar, final VartabRowData rowData, final int targetVartabVersion)
      throws InvalidRowOperationException, CantReadStatusError, CantChangeFieldValException, CantReadFieldPropertyException, IllegalStateException {

    if (successorVar != null) {
      // An anchor row number of 0 cannot be used as an editor position, so the import stops for
      // this variable.
      if ((successorVar.getRowInVartab() == 0) && !successorVar.isAliasItem()) {
        throw new IllegalStateException("Error importing variable " + rowData.getVarName() + " in database " + rowData.getDb() + ":" + rowData.getGr());
      }
        InstallUtils.outputOut(this.verbose, " --> insert before row " + successorVar.getVarName() + " in row " + successorVar.getRowInVartab(), true);
      editor.insertRow(successorVar.getRowInVartab());
        InstallUtils.outputOut(this.verbose, " --> new row is " + editor.getCurrentRow(), true);
    } else {
      if (tab) {
        InstallUtils.outputOut(this.verbose, " --> has to be inserted (at the end)", true);
        // An empty argument is used here for table variables that have no anchor, which the log
        // reports as inserting at the end.
        editor.insertRow("");
      } else {
        InstallUtils.outputOut(this.verbose, " --> has to be inserted (end of head variables + 1): " + lastHeadLine + " -> " + (lastHeadLine + 1), true);
        // A head variable with no anchor goes directly after the last head row, e.g. row 6 when
        // lastHeadLine is 5.
        editor.insertRow(lastHeadLine + 1);
      }
    }
    // The editor's current row after insertRow is taken as the new row's number.
    this.fillVartabRow(editor, rowData, editor.getCurrentRow(), targetVartabVersion);
  }

  /**
   * Writes every imported field into row newRowNo. The FOP fields follow the target version, and
   * the meanings are written last. With verbose set, the resulting field values are read back and
   * printed.
   */
  private void fillVartabRow(final EDPEditor editor, final VartabRowData rowData, final int newRowNo, final int vartabVersion) throws CantChangeFieldValException, CantReadFieldPropertyException {
    // Recorded first so that the next regular variable in the list can anchor its insert on this
    // row.
    rowData.setRowInVartab(newRowNo);

    // Alias rows take their name, skip flag, type and table flag from the original, so only
    // regular rows get these fields set.
    if (!rowData.isAliasItem()) {
      editor.setFieldVal(newRowNo, VAR_NAME, rowData.getVarName());
      // Booleans are written as the strings "true" or "false".
      editor.setFieldVal(newRowNo, "skipField", "" + rowData.isSkipField());
      editor.setFieldVal(newRowNo, IN_TAB, "" + rowData.isInTab());
      editor.setFieldVal(newRowNo, VAR_TYPE, rowData.getVarType());
    }

    this.setVarNameNew(editor, rowData, newRowNo);
    this.setVarTypeNew(editor, rowData, newRowNo);
    if (vartabVersion < 10) {
      this.setFOPKnown(editor, rowData, newRowNo);
      this.setFOPReadOnly(editor, rowData, newRowNo);
    } else {
      VartabImportUtilsV10.setFopProtection(editor, (VartabRowDataV10) rowData, newRowNo);
    }
    this.setScrProtection(editor, rowData, newRowNo);
    // prioShow and prioEdit are written without a modifiability check, unlike the fields set
    // through the helper methods.
    editor.setFieldVal(newRowNo, "prioShow", rowData.getPrioShow().toString());
    editor.setFieldVal(newRowNo, "prioEdit", rowData.getPrioEdit().toString());
    this.setMeaningFields(editor, rowData, newRowNo);
    if (this.verbose) {
      final String separator = " ---- ";
        InstallUtils.outputOut(this.verbose, "   ---- varName: " + editor.getFieldVal(newRowNo, VAR_NAME) + separator, true);
        InstallUtils.outputOut(this.verbose, "   ---- skipField: " + editor.getFieldVal(newRowNo, "skipField") + separator, true);
        InstallUtils.outputOut(this.verbose, "   ---- varType: " + editor.getFieldVal(newRowNo, VAR_TYPE) + separator, true);

        InstallUtils.outputOut(this.verbose, "   ---- varNameNew: " + editor.getFieldVal(newRowNo, VAR_NAME_NEW) + separator, true);
        InstallUtils.outputOut(this.verbose, "   ---- varTypeNew " + editor.getFieldVal(newRowNo, VAR_TYPE_NEW) + separator, true);
      if (vartabVersion < 10) {
          InstallUtils.outputOut(this.verbose, "   ---- FOPKnown: " + editor.getFieldVal(newRowNo, FOP_KNOWN) + separator, true);
          InstallUtils.outputOut(this.verbose, "   ---- FOPReadOnly: " + editor.getFieldVal(newRowNo, FOP_READ_ONLY) + separator, true);
      } else {
          InstallUtils.outputOut(this.verbose, "   ---- FOPProtection: " + editor.getFieldVal(newRowNo, FOP_PROTECTION) + separator, true);
      }

        InstallUtils.outputOut(this.verbose, "   ---- scrProtection: " + editor.getFieldVal(newRowNo, SCR_PROTECTION) + separator, true);

        InstallUtils.outputOut(this.verbose, "   ---- prioShow: " + editor.getFieldVal(newRowNo, "prioShow") + separator, true);

        InstallUtils.outputOut(this.verbose, "   ---- meaning: " + editor.getFieldVal(newRowNo, MEANING) + separator, true);
        InstallUtils.outputOut(this.verbose, "   ---- mediumMeaning: " + editor.getFieldVal(newRowNo, MEDIUM_MEANING) + separator, true);
        InstallUtils.outputOut(this.verbose, "   ---- briefMeaning: " + editor.getFieldVal(newRowNo, BRIEF_MEANING) + separator, true);
    }
  }

  /**
   * Writes the value only if the editor allows it; otherwise it prints an error and carries on
   * without throwing.
   */
  private void setFieldIfModifiable(final EDPEditor editor, final VartabRowData rowData, final int newRowNo, final String field, final String fieldValue)
      throws CantReadFieldPropertyException, CantChangeFieldValException {
    if (editor.fieldIsModifiable(newRowNo, field)) {
      editor.setFieldVal(newRowNo, field, fieldValue);
    } else {
        InstallUtils.outputErr(true, rowData.getVarName() + ": " + field + " is not modifiable", true);
    }
  }

  /**
   * Skips both an empty value and "-", so no value is written, not even an empty one.
   */
  private void setVarNameNew(final EDPEditor editor, final VartabRowData rowData, final int newRowNo) throws CantChangeFieldValException, CantReadFieldPropertyException {
    final String field = VAR_NAME_NEW;
    if (!rowData.getVarNameNew().isEmpty() && !rowData.getVarNameNew().equals("-")) {
      if (editor.fieldIsModifiable(newRowNo, field)) {
        editor.setFieldVal(newRowNo, field, rowData.getVarNameNew());
      } else {
          InstallUtils.outputErr(true, rowData.getVarName() + ": " + field + " is not modifiable", true);
      }
    }
  }

  /**
   * Same rule as setVarNameNew: an empty value or "-" leaves the field untouched.
   */
  @Deprecated
  private void setVarTypeNew(final EDPEditor editor, final VartabRowData rowData, final int newRowNo) throws CantChangeFieldValException, CantReadFieldPropertyException {
    final String field = VAR_TYPE_NEW;
    if (!rowData.getVarTypeNew().isEmpty() && !rowData.getVarTypeNew().equals("-")) {
      if (editor.fieldIsModifiable(newRowNo, field)) {
        editor.setFieldVal(newRowNo, field, rowData.getVarTypeNew());
      } else {
          InstallUtils.outputErr(true, rowData.getVarName() + ": " + field + " is not modifiable", true);
      }
    }
  }

  /**
   * Writes the version 10 protection value as a string, and only when the field is modifiable and
   * its value differs.
   */
  @Deprecated // use setFopProtection in VartabImportUtilsV10
  private void setFopProtection(final EDPEditor editor, final VartabRowDataV10 rowData, final int newRowNo)
      throws CantReadFieldPropertyException, CantChangeFieldValException {
    final String field = FOP_PROTECTION;
    if (editor.fieldIsModifiable(newRowNo, field)) {
      this.setFieldValueIfDifferent(editor, field, newRowNo, rowData.getFopProtection().toString());
    } else {
        InstallUtils.outputErr(true, rowData.getVarName() + ": " + field + " is not modifiable", true);
    }
  }

  /**
   * Used only for targets below version 10, where FOP visibility is a boolean field.
   */
  @Deprecated
  private void setFOPKnown(final EDPEditor editor, final VartabRowData rowData, final int newRowNo) throws CantReadFieldPropertyException, CantChangeFieldValException {
    final String field = FOP_KNOWN;
    if (editor.fieldIsModifiable(newRowNo, field)) {
      editor.setFieldVal(newRowNo, field, "" + rowData.isFOPKnown());
    } else {
        InstallUtils.outputErr(true, rowData.getVarName() + ": " + field + " is not modifiable", true);
    }
  }

  @Deprecated
  private void setFOPReadOnly(final EDPEditor editor, final VartabRowData rowData, final int newRowNo)
      throws CantReadFieldPropertyException, CantChangeFieldValException {
    final String field = FOP_READ_ONLY;
    if (editor.fieldIsModifiable(newRowNo, field)) {
      editor.setFieldVal(newRowNo, field, "" + rowData.isFOPReadOnly());
    } else {
        InstallUtils.outputErr(true, rowData.getVarName() + ": " + field + " is not modifiable", true);
    }
  }

  /**
   * Rewrites the field only when its current text differs from the imported value's toString form.
   */
  @Deprecated
  private void setScrProtection(final EDPEditor editor, final VartabRowData rowData, final int newRowNo) throws CantReadFieldPropertyException, CantChangeFieldValException {
    final String field = SCR_PROTECTION;
    if (editor.fieldIsModifiable(newRowNo, field)) {
      this.setFieldValueIfDifferent(editor, field, newRowNo, rowData.getScrProtection().toString());
    } else {
        InstallUtils.outputErr(true, rowData.getVarName() + ": " + field + " is not modifiable", true);
    }
  }

  /**
   * Reads before writing so that an identical value is not set again.
   */
  private void setFieldValueIfDifferent(final EDPEditor editor, final String field, final int newRowNo, final String value)
      throws CantChangeFieldValException, CantReadFieldPropertyException {
    if (!editor.getFieldVal(newRowNo, field).equals(value)) {
      editor.setFieldVal(newRowNo, field, value);
    }
  }

  /**
   * Writes the long, medium and brief meanings in that order, each with its optional
   * source-language text.
   */
  private void setMeaningFields(final EDPEditor editor, final VartabRowData rowData, final int newRowNo) throws CantChangeFieldValException {
    this.setMeaning(editor, rowData, newRowNo);
    this.setMediumMeaning(editor, rowData, newRowNo);
    this.setBriefMeaning(editor, rowData, newRowNo);
  }

  /**
   * The source-language text is written only when it is present and not empty, while the meaning
   * itself is always written.
   */
  private void setMeaning(final EDPEditor editor, final VartabRowData rowData, final int newRowNo) throws CantChangeFieldValException {
    if ((rowData.getSrcLangMeaning() != null) && !rowData.getSrcLangMeaning().isEmpty()) {
      editor.setFieldVal(newRowNo, "srcLangMeaning", rowData.getSrcLangMeaning());
    }
    editor.setFieldVal(newRowNo, MEANING, rowData.getMeaning());
  }

  private void setMediumMeaning(final EDPEditor editor, final VartabRowData rowData, final int newRowNo) throws CantChangeFieldValException {
    if ((rowData.getSrcLangMidMeaning() != null) && !rowData.getSrcLangMidMeaning().isEmpty()) {
      editor.setFieldVal(newRowNo, "srcLangMidMeaning", rowData.getSrcLangMidMeaning());
    }
    editor.setFieldVal(newRowNo, MEDIUM_MEANING, rowData.getMediumMeaning());
  }

  private void setBriefMeaning(final EDPEditor editor, final VartabRowData rowData, final int newRowNo) throws CantChangeFieldValException {
    if ((rowData.getSrcLangShortMeaning() != null) && !rowData.getSrcLangShortMeaning().isEmpty()) {
      editor.setFieldVal(newRowNo, "srcLangShortMeaning", rowData.getSrcLangShortMeaning());
    }
    editor.setFieldVal(newRowNo, BRIEF_MEANING, rowData.getBriefMeaning());
  }
}
