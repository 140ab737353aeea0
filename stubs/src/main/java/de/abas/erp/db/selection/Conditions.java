/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.selection;

import de.abas.erp.db.internal.DelegateObject;

public class Conditions {

  private final String field;
  private final String value;

  private Conditions(Object field, String value) {
    this.field = String.valueOf(field);
    this.value = value;
  }

  /** Field equals the text of the value (an id for objects). */
  public static Conditions eq(Object field, Object value) {
    return new Conditions(field, value == null ? "" : value.toString());
  }

  /** Field holds a value (for references: not the empty id). */
  public static Conditions notEmpty(Object field) {
    return new Conditions(field, null);
  }

  boolean test(DelegateObject object) {
    String actual = object.getString(field).trim();
    if (value == null) {
      return !actual.isEmpty() && !actual.equals("(0,0,0)");
    }
    return actual.equals(value.trim());
  }

  @Override
  public String toString() {
    return value == null ? field + "<>''" : field + "=" + value;
  }
}
