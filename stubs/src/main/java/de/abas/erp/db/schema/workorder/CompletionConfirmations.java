/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.workorder;

import de.abas.erp.db.RowRecord;
import de.abas.erp.db.RowWithId;
import de.abas.erp.db.SelectableRow;
import de.abas.erp.db.Table;
import de.abas.erp.db.internal.impl.annotation.DatabaseAnnotation;
import de.abas.erp.db.internal.impl.annotation.GroupAnnotation;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import java.math.BigDecimal;
import java.util.List;

@DatabaseAnnotation(number = 7)
@GroupAnnotation(number = 1)
public class CompletionConfirmations extends AllGroups {

  public BigDecimal getMachineTimeHrs() {
    return num("machineTimeHrs");
  }

  public BigDecimal getMachineTimeHrs2() {
    return num("machineTimeHrs2");
  }

  public BigDecimal getMachineTimeHrs3() {
    return num("machineTimeHrs3");
  }

  public BigDecimal getMachineTimeHrs4() {
    return num("machineTimeHrs4");
  }

  public BigDecimal getMachineTimeHrs5() {
    return num("machineTimeHrs5");
  }

  public BigDecimal getTimeRequired() {
    return num("timeRequired");
  }

  public BigDecimal getTimeRequired2() {
    return num("timeRequired2");
  }

  public BigDecimal getTimeRequired3() {
    return num("timeRequired3");
  }

  public BigDecimal getTimeRequired4() {
    return num("timeRequired4");
  }

  public BigDecimal getTimeRequired5() {
    return num("timeRequired5");
  }

  public Table<Row> table() {
    return new Table<>(this, Row.class);
  }

  public List<Row> getTableRows() {
    return table().getRows();
  }

  public static class Row extends RowRecord implements SelectableRow, RowWithId {
    @Override
    public CompletionConfirmations header() {
      return headAs(CompletionConfirmations.class);
    }

    public BigDecimal getConfYieldSU() {
      return num("confYieldSU");
    }

    public BigDecimal getScrap() {
      return num("scrap");
    }
  }
}
