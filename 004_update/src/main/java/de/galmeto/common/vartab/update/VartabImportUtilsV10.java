/*
 * Turns version-10 vartab rows into VartabRowDataV10 beans and writes their FOPProtection back
 * through an EDPEditor. Private checks validate the "# VARTAB EKS <n>" header and a column count
 * that depends on n. Writing runs from the verbose setFopProtection, which compares and logs,
 * through the row overload, which checks modifiability, to setFieldValueIfDifferent, which reads
 * the field again before setting it.
 */
package de.galmeto.common.vartab.update;

import de.abas.ceks.jedp.CantChangeFieldValException;
import de.abas.ceks.jedp.CantReadFieldPropertyException;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.erp.common.type.enums.EnumFOWriteProtect;
import de.abas.erp.common.type.enums.EnumPriorities;
import de.abas.erp.common.type.enums.EnumScreenWriteProtect;
import de.galmeto.common.shell.install.InstallUtils;
import de.galmeto.common.vartab.update.model.VartabRowDataV10;

public class VartabImportUtilsV10 {
  /**
   * Editor field name used for every read, modifiability check and write here; values are compared
   * as the enum's string form.
   */
  private static final String FOP_PROTECTION = "FOPProtection";

  /**
   * Throwing, not only being private, also stops instantiation through reflection.
   */
  private VartabImportUtilsV10() {
    // utility classes should have a private constructor
    throw new IllegalStateException("Utility class");
  }

  /**
   * FOPKnown wins: unknown gives FieldHidden whatever FOPReadOnly says; known and read-only gives
   * AlwaysReadOnly, otherwise Editable.
   */
  static void setFopProtectionFromFOPKnownAndFOPReadonly(final VartabRowDataV10 vtrow, String[] anArray) {
    if (!vtrow.isFOPKnown()) {
      vtrow.setFopProtection(EnumFOWriteProtect.FieldHidden);
    } else {
      if (vtrow.isFOPReadOnly()) {
        vtrow.setFopProtection(EnumFOWriteProtect.AlwaysReadOnly);
      } else {
        vtrow.setFopProtection(EnumFOWriteProtect.Editable);
      }
    }
  }

  /**
   * Columns 10 and 11 are parsed as integers and looked up by number, 13 and 14 by name; index 21
   * is the last one read, so at least 22 columns are needed, the count checkVartabRow demands from
   * version 10 on.
   */
  static void vartabRowDataV10(final VartabRowDataV10 vtrow, String[] vartabRow) {
    vtrow.setFopProtection(EnumFOWriteProtect.valueOf(Integer.parseInt(vartabRow[10]))); // Schreibschutz Feld im Dokument
    vtrow.setScrProtection(EnumScreenWriteProtect.valueOf(Integer.parseInt(vartabRow[11]))); // Schreibschutz Maske
    vtrow.setPrioShow(EnumPriorities.valueOf(vartabRow[13])); // Prio anzeigen
    vtrow.setPrioEdit(EnumPriorities.valueOf(vartabRow[14])); // Prio eingeben
    vtrow.setSrcLangMeaning(vartabRow[16].trim()); // Quellsprache Transl. Langtext
    vtrow.setSrcLangMidMeaning(vartabRow[17].trim()); //  Quellsprache Transl. Mittellangtext
    vtrow.setSrcLangShortMeaning(vartabRow[18].trim()); //  Quellsprache Transl. Kurztext
    // '#' counts as a space before trimming, e.g. "#Menge#netto#" becomes "Menge netto".
    vtrow.setMeaning(vartabRow[19].replace("#", " ").trim()); //  QS Bedeutung Langtext
    vtrow.setMediumMeaning(vartabRow[20].replace("#", " ").trim()); //  QS Bedeutung Mittellangtext
    vtrow.setBriefMeaning(vartabRow[21].replace("#", " ").trim()); //  QS Bedeutung Kurztext
  }

  /**
   * A version below 9 needs 20 columns, exactly 9 needs 23, and 10 and above need 22; e.g. version
   * 9 with 22 columns throws.
   */
  private static void checkVartabRow(int vartabVersion, int row, String vartabRowAsString, String[] vartabRow) {
    if (vartabVersion < 9) {
      if (vartabRow.length != 20) { // elements for EKS 8
        throw new IllegalStateException("Syntax error in row " + row + ": " + vartabRowAsString + "\n -> wrong number of columns: is " + vartabRow.length + " should be 20 (Vartab Version " + vartabVersion + ")");
      }
    } else if (vartabVersion < 10) {
      if (vartabRow.length != 23) { // elements for EKS 9
        throw new IllegalStateException("Syntax error in row " + row + ": " + vartabRowAsString + "\n -> wrong number of columns: is " + vartabRow.length + " should be 23 (Vartab Version " + vartabVersion + ")");
      }
    } else {
      if (vartabRow.length != 22) { // elements for EKS 10
        throw new IllegalStateException("Syntax error in row " + row + ": " + vartabRowAsString + "\n -> wrong number of columns: is " + vartabRow.length + " should be 22 (Vartab Version " + vartabVersion + ")");
      }
    }
  }

  /**
   * E.g. "# VARTAB EKS 10" yields 10; a missing prefix or a version below 8 throws
   * IllegalStateException, and a non-numeric rest throws NumberFormatException.
   */
  private static int checkFirstVartabLine(String vartabRow) throws IllegalStateException {
    if (!vartabRow.startsWith("# VARTAB EKS")) {
      throw new IllegalStateException("Syntax error in first row: " + vartabRow + " ist not a valid vartab");
    }
    String strVersion = vartabRow.replace("# VARTAB EKS", "").trim();
    int vartabVersion = Integer.parseInt(strVersion);
    if (vartabVersion < 8) {
      throw new IllegalStateException("Wrong vartab version " + strVersion + " - (at least version 8 is required)");
    }
    return vartabVersion;
  }

  /**
   * @return true, if the given FOPProtection was different from the current value and it would be written
   */
  static boolean setFopProtection(EDPEditor enc, final VartabRowDataV10 vartabItem, boolean verbose) throws CantReadFieldPropertyException, CantChangeFieldValException {
    // The result depends on this comparison alone, so it is true even when the overload only
    // reports the field as not modifiable.
    if (!vartabItem.getFopProtection().toString().equals(enc.getFieldVal(vartabItem.getRowInVartab(), FOP_PROTECTION))) {
      InstallUtils.outputOut(verbose, " --> update " + FOP_PROTECTION + ": \"" + enc.getFieldVal(vartabItem.getRowInVartab(), FOP_PROTECTION) + "\" to \"" + vartabItem.getFopProtection() + "\"", true);
      setFopProtection(enc, vartabItem, vartabItem.getRowInVartab());
      return true;
    }
    return false;
  }

  /**
   * A non-modifiable field is reported on the error output with the variable name rather than
   * thrown.
   */
  static void setFopProtection(EDPEditor enc, final VartabRowDataV10 vartabItem, int row) throws CantReadFieldPropertyException, CantChangeFieldValException {
    if (enc.fieldIsModifiable(row, FOP_PROTECTION)) {
      setFieldValueIfDifferent(enc, FOP_PROTECTION, row, vartabItem.getFopProtection().toString());
    } else {
      InstallUtils.outputErr(true, vartabItem.getVarName() + ": " + FOP_PROTECTION + " is not modifiable", true);
    }
  }

  /**
   * The second parameter holds the field name; setFieldVal runs only when the current text
   * differs.
   */
  private static void setFieldValueIfDifferent(EDPEditor enc, String fopProtection, int row, String value) throws CantChangeFieldValException, CantReadFieldPropertyException {
    if (!enc.getFieldVal(row, fopProtection).equals(value)) {
      enc.setFieldVal(row, fopProtection, value);
    }
  }

}
