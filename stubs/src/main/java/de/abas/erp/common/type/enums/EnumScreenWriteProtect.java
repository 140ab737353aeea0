/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.common.type.enums;

public enum EnumScreenWriteProtect {
  Editable, ReadOnly, AlwaysReadOnly;

  /** The value by its number as a variable table holds it (0 = Editable). */
  public static EnumScreenWriteProtect valueOf(int number) {
    return values()[number];
  }
}
