/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.part;

import de.abas.erp.common.type.enums.EnumProcurementType;
import de.abas.erp.db.RowRecord;
import de.abas.erp.db.RowWithId;
import de.abas.erp.db.SelectableRow;
import de.abas.erp.db.internal.impl.annotation.DatabaseAnnotation;
import de.abas.erp.db.internal.impl.annotation.GroupAnnotation;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import de.abas.erp.db.schema.referencetypes.ProductionListItem;

@DatabaseAnnotation(number = 2)
@GroupAnnotation(number = 1)
public class Product extends AllGroups implements SelectablePart, ProductionListItem {

  public String getDescr() {
    return str("descr");
  }

  public String getIdn() {
    return str("idn");
  }

  public String getSwd() {
    return str("swd");
  }

  public EnumProcurementType getProcureMode() {
    return enumValue("procureMode", EnumProcurementType.class);
  }

  public static class Row extends RowRecord implements SelectableRow, RowWithId {
    @Override
    public Product header() {
      return headAs(Product.class);
    }
  }
}
