/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.units;

import de.abas.erp.db.type.AbasUnit;

public class UnitTime extends AbasUnit {

  public static final UnitTime SEC = new UnitTime("SEC");
  public static final UnitTime MIN = new UnitTime("MIN");
  public static final UnitTime HUR = new UnitTime("HUR");
  public static final UnitTime DAY = new UnitTime("DAY");

  private final String iso;

  private UnitTime(String iso) {
    this.iso = iso;
  }

  public String getISO() {
    return iso;
  }

  @Override
  public String getCode() {
    return iso;
  }

  /** The time unit a field holds by its ISO code; null for an empty or other unit. */
  public static UnitTime of(String code) {
    for (UnitTime u : new UnitTime[] {SEC, MIN, HUR, DAY}) {
      if (u.iso.equalsIgnoreCase(code == null ? "" : code.trim())) {
        return u;
      }
    }
    return null;
  }

  @Override
  public String toString() {
    return iso;
  }
}
