/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.purchasing;

import de.abas.erp.common.type.AbasDateTime;
import de.abas.erp.db.EditorAction;
import de.abas.erp.db.schema.capacity.WorkCenter;
import java.math.BigDecimal;

public class ReservationsEditor extends Reservations {

  public void setYrm(String value) {
    set("yrm", value);
  }

  public void setYrmmgr(WorkCenter value) {
    set("yrmmgr", value);
  }

  public void setYrmtime(AbasDateTime value) {
    set("yrmtime", value);
  }

  public void setYrmversionn(String value) {
    set("yrmversionn", value);
  }

  public void setYzb(String value) {
    set("yzb", value);
  }

  public void setYzbmgr(WorkCenter value) {
    set("yzbmgr", value);
  }

  public void setYzbtime(AbasDateTime value) {
    set("yzbtime", value);
  }

  public void setYzbversionn(String value) {
    set("yzbversionn", value);
  }

  public void setYrmzbexist(boolean value) {
    set("yrmzbexist", value);
  }

  public void setYzbkumaz(BigDecimal value) {
    set("yzbkumaz", value);
  }

  public void setYzbkummz(BigDecimal value) {
    set("yzbkummz", value);
  }

  /**
   * The action argument is ignored in this stub, which calls beginEdit whatever it is, unlike the
   * abas API, where the action chooses the edit mode, such as new or update.
   */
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
}
