/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.common.type.enums;

public enum EnumLockingEffect {
  EMPTY, Locked;

  /** The value the host writes for a locking effect: "" for none, else the name. */
  public static EnumLockingEffect fromInternal(String text) {
    String t = text == null ? "" : text.trim();
    for (EnumLockingEffect e : values()) {
      if (e.name().equalsIgnoreCase(t)) {
        return e;
      }
    }
    return EMPTY;
  }
}
