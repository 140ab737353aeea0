/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.sales;

import de.abas.erp.common.type.AbasDate;
import de.abas.erp.common.type.AbasDateTime;
import de.abas.erp.db.Table;
import de.abas.erp.db.schema.purchasing.Reservations;
import de.abas.erp.db.schema.referencetypes.PurchasingAndSalesProcessEditor;

public class SalesOrderEditor extends PurchasingAndSalesProcessEditor {

  @Override
  public Table<Row> table() {
    return new Table<>(this, Row.class);
  }

  @Override
  protected Class<?> storedType() {
    return SalesOrder.class;
  }

  public static class Row extends PurchasingAndSalesProcessEditor.Row {
    public Reservations getLastReservation() {
      return ref("lastReservation", Reservations.class);
    }

    public boolean isScheduled() {
      return bool("scheduled");
    }

    public void setYfpdtsapsterm(AbasDateTime value) {
      set("yfpdtsapsterm", value);
    }

    public void setYfpdtsysimeterm(AbasDateTime value) {
      set("yfpdtsysimeterm", value);
    }

    public String getId() {
      return toString();
    }

    public AbasDate getYsimeterm() {
      return date("ysimeterm");
    }

    public void setApsSimDate(AbasDate value) {
      set("apsSimDate", value);
    }

    public void setYsimeterm(AbasDate value) {
      set("ysimeterm", value);
    }
  }
}
