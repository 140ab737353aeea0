/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.workorder;

import de.abas.erp.common.type.AbasDate;
import de.abas.erp.common.type.AbasTime;
import de.abas.erp.common.type.enums.EnumWorkOrderType;
import de.abas.erp.db.schema.purchasing.SelectablePurchasing;
import de.abas.erp.db.schema.referencetypes.AllGroups;

public class CompletionConfirmationsEditor extends CompletionConfirmations {

  public EnumWorkOrderType getType() {
    return enumValue("type", EnumWorkOrderType.class);
  }

  public AllGroups getWorkCenter() {
    return ref("workCenter", AllGroups.class);
  }

  public AbasDate getDateFrom() {
    return date("dateFrom");
  }

  public String getVersion() {
    return str("version");
  }

  public AbasTime getYtime() {
    return time("ytime");
  }

  public SelectablePurchasing getLastReservation() {
    return ref("lastReservation", SelectablePurchasing.class);
  }
}
