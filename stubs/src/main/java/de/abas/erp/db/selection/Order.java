/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.selection;

import de.abas.erp.db.internal.DelegateObject;

import java.math.BigDecimal;
import java.util.Comparator;

public class Order {

  private final String field;

  private Order(Object field) {
    this.field = String.valueOf(field);
  }

  public static Order desc(Object field) {
    return new Order(field);
  }

  Comparator<DelegateObject> comparator() {
    Comparator<DelegateObject> asc = (a, b) -> {
      String x = a.getString(field);
      String y = b.getString(field);
      try {
        return new BigDecimal(x).compareTo(new BigDecimal(y));
      } catch (NumberFormatException e) {
        return x.compareTo(y);
      }
    };
    return asc.reversed();
  }

  @Override
  public String toString() {
    return field + " desc";
  }
}
