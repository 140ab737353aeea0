/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db;

import de.abas.erp.db.internal.DelegateObject;
import de.abas.erp.db.schema.units.UnitTime;
import de.abas.erp.db.type.AbasUnit;

import java.math.BigDecimal;

public abstract class RowRecord extends DelegateObject {

  public int getRowNo() {
    return rec.rowNo();
  }

  public AbasUnit getUnit(String field) {
    return UnitTime.of(getString(field));
  }

  public BigDecimal getBigDecimal(String field) {
    return num(field);
  }

  public boolean getBoolean(String field) {
    return bool(field);
  }

  /** The head record this row belongs to. */
  protected <T> T headAs(Class<T> type) {
    return type.cast(DelegateObject.bind(type, rec.parent));
  }
}
