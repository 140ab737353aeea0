/*
 * Holds one vartab row as plain mutable fields, each with a getter and a setter that store and
 * return it without checks. The version-10 import fills the bean from split row text, reads
 * FOPKnown and FOPReadOnly to derive a write protection, and uses rowInVartab as the editor row
 * when it reads and writes FOPProtection; a subclass adds that protection value.
 */
package de.galmeto.common.vartab.update.model;

import de.abas.erp.common.type.enums.EnumPriorities;
import de.abas.erp.common.type.enums.EnumScreenWriteProtect;

public class VartabRowData {

  /**
   * Kenner
   */
  private int kenner;

  /**
   * Variablennummer
   */
  private int varNo;

  /**
   * Variablenname
   */
  private String varName;

  /**
   * neuer Variablenname
   */
  private String varNameNew;

  /**
   * Typ
   */
  private String varType;

  /**
   * neuer Typ
   */
  private String varTypeNew;

  /**
   * DB
   */
  private String db;

  /**
   * Gr
   */
  private String gr;

  /**
   * in Vartab
   */
  private boolean inTab;

  /**
   * wenn diese Variable nicht gefüllt werden soll
   */
  private boolean skipField;

  /**
   * FOP Variable richtig erkannt?
   */
  private boolean FOPKnown;

  /**
   * FOPReadOnly
   */
  private boolean FOPReadOnly;

  /**
   * Filled from column 11 of a version-10 row by numeric lookup in EnumScreenWriteProtect.
   */
  private EnumScreenWriteProtect scrProtection;

  /**
   * Prio anzeigen
   */
  private EnumPriorities prioShow;

  /**
   * Prio eingeben
   */
  private EnumPriorities prioEdit;

  /**
   * Quellsprache Transl. Langtext
   */
  private String srcLangMeaning;

  /**
   * Quellsprache Transl. Mittellangtext
   */
  private String srcLangMidMeaning;

  /**
   * Quellsprache Transl. Kurztext
   */
  private String srcLangShortMeaning;

  /**
   * QS Bed. Langtext
   */
  private String meaning;

  /**
   * QS Bed. Mittellangtext
   */
  private String mediumMeaning;

  /**
   * QS Bed. Kurztext
   */
  private String briefMeaning;

  /**
   * Defaults to false and is set only through setAliasItem.
   */
  private boolean aliasItem;

  /**
   * place in VARTAB File
   */
  private int rowInVartab = 0;

  public int getKenner() {
    return kenner;
  }

  public void setKenner(int kenner) {
    this.kenner = kenner;
  }

  public int getVarNo() {
    return varNo;
  }

  public void setVarNo(int varNo) {
    this.varNo = varNo;
  }

  /**
   * Also appears in the error message when FOPProtection cannot be modified.
   */
  public String getVarName() {
    return varName;
  }

  public void setVarName(String varName) {
    this.varName = varName;
  }

  public String getVarNameNew() {
    return varNameNew;
  }

  public void setVarNameNew(String varNameNew) {
    this.varNameNew = varNameNew;
  }

  public String getVarType() {
    return varType;
  }

  public void setVarType(String varType) {
    this.varType = varType;
  }

  public String getVarTypeNew() {
    return varTypeNew;
  }

  public void setVarTypeNew(String varTypeNew) {
    this.varTypeNew = varTypeNew;
  }

  public String getDb() {
    return db;
  }

  public void setDb(String db) {
    this.db = db;
  }

  public String getGr() {
    return gr;
  }

  public void setGr(String gr) {
    this.gr = gr;
  }

  public boolean isInTab() {
    return inTab;
  }

  public void setInTab(boolean inTab) {
    this.inTab = inTab;
  }

  public boolean isSkipField() {
    return skipField;
  }

  public void setSkipField(boolean skipField) {
    this.skipField = skipField;
  }

  /**
   * When false, the derived protection is FieldHidden regardless of FOPReadOnly.
   */
  public boolean isFOPKnown() {
    return FOPKnown;
  }

  public void setFOPKnown(boolean fOPKnown) {
    FOPKnown = fOPKnown;
  }

  /**
   * Only consulted for the derived protection when FOPKnown is true, choosing AlwaysReadOnly over
   * Editable.
   */
  public boolean isFOPReadOnly() {
    return FOPReadOnly;
  }

  public void setFOPReadOnly(boolean fOPReadOnly) {
    FOPReadOnly = fOPReadOnly;
  }

  public EnumScreenWriteProtect getScrProtection() {
    return scrProtection;
  }

  public void setScrProtection(EnumScreenWriteProtect scrProtection) {
    this.scrProtection = scrProtection;
  }

  public EnumPriorities getPrioShow() {
    return prioShow;
  }

  /**
   * The version-10 import passes the value found by name from column 13; column 14 feeds prioEdit.
   */
  public void setPrioShow(EnumPriorities prioShow) {
    this.prioShow = prioShow;
  }

  public EnumPriorities getPrioEdit() {
    return prioEdit;
  }

  public void setPrioEdit(EnumPriorities prioEdit) {
    this.prioEdit = prioEdit;
  }

  public String getSrcLangMeaning() {
    return srcLangMeaning;
  }

  /**
   * The import stores columns 16 to 18, trimmed, into this and the next two source-language texts.
   */
  public void setSrcLangMeaning(String srcLangMeaning) {
    this.srcLangMeaning = srcLangMeaning;
  }

  public String getSrcLangMidMeaning() {
    return srcLangMidMeaning;
  }

  public void setSrcLangMidMeaning(String srcLangMidMeaning) {
    this.srcLangMidMeaning = srcLangMidMeaning;
  }

  public String getSrcLangShortMeaning() {
    return srcLangShortMeaning;
  }

  public void setSrcLangShortMeaning(String srcLangShortMeaning) {
    this.srcLangShortMeaning = srcLangShortMeaning;
  }

  public String getMeaning() {
    return meaning;
  }

  /**
   * The import stores columns 19 to 21 here and in the medium and brief texts, with '#' replaced
   * by spaces and then trimmed.
   */
  public void setMeaning(String meaning) {
    this.meaning = meaning;
  }

  public String getMediumMeaning() {
    return mediumMeaning;
  }

  public void setMediumMeaning(String mediumMeaning) {
    this.mediumMeaning = mediumMeaning;
  }

  public String getBriefMeaning() {
    return briefMeaning;
  }

  public void setBriefMeaning(String briefMeaning) {
    this.briefMeaning = briefMeaning;
  }

  public boolean isAliasItem() {
    return aliasItem;
  }

  public void setAliasItem(boolean aliasItem) {
    this.aliasItem = aliasItem;
  }

  /**
   * Serves as the editor row for reading, checking and writing FOPProtection; it stays 0 unless
   * setRowInVartab is called.
   */
  public int getRowInVartab() {
    return rowInVartab;
  }

  /**
   * Takes any int; no range check against the editor's row count happens here.
   */
  public void setRowInVartab(int rowInVartab) {
    this.rowInVartab = rowInVartab;
  }

}
