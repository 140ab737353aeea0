/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.referencetypes;

import de.abas.erp.db.EditorAction;
import de.abas.erp.db.RowRecord;
import de.abas.erp.db.Table;
import de.abas.erp.db.schema.part.SelectablePart;

public abstract class PurchasingAndSalesProcessEditor extends AllGroups {

  public String getSwd() {
    return str("swd");
  }

  public String getClassName() {
    return getClass().getSimpleName();
  }

  public Table<? extends Row> table() {
    return new Table<>(this, Row.class);
  }

  public void open(EditorAction action) {
    beginEdit();
  }

  public void commit() {
    commitEdit();
  }

  public void close() {
    if (active) {
      abortEdit();
    }
  }

  public static class Row extends RowRecord implements PurchasingAndSalesProcess.Row {
    public SelectablePart getProduct() {
      return ref("product", SelectablePart.class);
    }

    public boolean isAlternativeItem() {
      return bool("alternativeItem");
    }

    public String getClassName() {
      return getClass().getSimpleName();
    }
  }
}
