/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.custom.resalternativen;

import de.abas.erp.db.RowRecord;
import de.abas.erp.db.RowWithId;
import de.abas.erp.db.SelectableRow;
import de.abas.erp.db.Table;
import de.abas.erp.db.internal.impl.annotation.DatabaseAnnotation;
import de.abas.erp.db.internal.impl.annotation.GroupAnnotation;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import java.util.List;

@DatabaseAnnotation(number = 92)
@GroupAnnotation(number = 1)
public class ResLinkOPL extends AllGroups {

  public Table<Row> table() {
    return new Table<>(this, Row.class);
  }

  public List<Row> getTableRows() {
    return table().getRows();
  }

  public static class Row extends RowRecord implements SelectableRow, RowWithId {
    @Override
    public ResLinkOPL header() {
      return headAs(ResLinkOPL.class);
    }

    public RessourcenSetOPL getYtmgrset() {
      return ref("ytmgrset", RessourcenSetOPL.class);
    }

    public RessourcenSetOPL getYtfmset() {
      return ref("ytfmset", RessourcenSetOPL.class);
    }

    public RessourcenSetOPL getYtmaset() {
      return ref("ytmaset", RessourcenSetOPL.class);
    }
  }
}
