/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.referencetypes;

import de.abas.erp.db.internal.DelegateObject;
import de.abas.erp.db.schema.part.SelectablePart;

public abstract class PurchasingAndSalesProcess extends AllGroups {

  /** A row of a sales or purchasing process. */
  public interface Row {
    SelectablePart getProduct();

    int getRowNo();

    boolean isAlternativeItem();
  }

  /** The editor of this record (e.g. QuotationEditor for a Quotation), not yet opened. */
  public PurchasingAndSalesProcessEditor createEditor() {
    try {
      Class<?> editor = Class.forName(getClass().getName() + "Editor");
      return (PurchasingAndSalesProcessEditor) DelegateObject.bind(editor, rec);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException("no editor for " + getClass().getName(), e);
    }
  }
}
