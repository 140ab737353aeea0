/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.sales;

import de.abas.erp.common.type.AbasDate;
import de.abas.erp.common.type.AbasDateTime;
import de.abas.erp.db.Table;
import de.abas.erp.db.schema.location.SelectableLocation;
import de.abas.erp.db.schema.referencetypes.PurchasingAndSalesProcessEditor;
import java.math.BigDecimal;

public class QuotationEditor extends PurchasingAndSalesProcessEditor {

  @Override
  public Table<Row> table() {
    return new Table<>(this, Row.class);
  }

  @Override
  protected Class<?> storedType() {
    return Quotation.class;
  }

  public static class Row extends PurchasingAndSalesProcessEditor.Row {
    public BigDecimal getUnitQty() {
      return num("unitQty");
    }

    public void setYfpdtsapsterm(AbasDateTime value) {
      set("yfpdtsapsterm", value);
    }

    public int getApsDetailedPlanningPrio() {
      return integer("apsDetailedPlanningPrio");
    }

    public SelectableLocation getLocation() {
      return ref("location", SelectableLocation.class);
    }

    public void setApsSimDate(AbasDate value) {
      set("apsSimDate", value);
    }
  }
}
