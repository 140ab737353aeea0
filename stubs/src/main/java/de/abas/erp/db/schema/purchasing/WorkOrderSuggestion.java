/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.purchasing;

import de.abas.erp.db.internal.impl.annotation.DatabaseAnnotation;
import de.abas.erp.db.internal.impl.annotation.GroupAnnotation;
import de.abas.erp.db.schema.part.SelectablePart;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import de.abas.erp.db.schema.referencetypes.ProductionListOriginator;
import java.math.BigDecimal;

@DatabaseAnnotation(number = 3)
@GroupAnnotation(number = 1)
public class WorkOrderSuggestion extends AllGroups implements ProductionListOriginator {

  public String getUsage() {
    return str("usage");
  }

  public SelectablePart getProduct() {
    return ref("product", SelectablePart.class);
  }

  public BigDecimal getOutstDelQty() {
    return num("outstDelQty");
  }
}
