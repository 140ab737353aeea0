/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.sales;

import de.abas.erp.db.internal.impl.annotation.DatabaseAnnotation;
import de.abas.erp.db.internal.impl.annotation.GroupAnnotation;
import de.abas.erp.db.schema.referencetypes.PurchasingAndSalesProcess;

@DatabaseAnnotation(number = 4)
@GroupAnnotation(number = 12)
public class SalesOrder extends PurchasingAndSalesProcess {
}
