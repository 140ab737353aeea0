/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.productionlist;

import de.abas.erp.db.RowRecord;
import de.abas.erp.db.RowWithId;
import de.abas.erp.db.SelectableRow;
import de.abas.erp.db.Table;
import de.abas.erp.db.internal.FieldDescriptor;
import de.abas.erp.db.internal.impl.annotation.DatabaseAnnotation;
import de.abas.erp.db.internal.impl.annotation.GroupAnnotation;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkPL;
import de.abas.erp.db.schema.part.Product;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import de.abas.erp.db.schema.referencetypes.ProductionListItem;
import java.util.List;

@DatabaseAnnotation(number = 2)
@GroupAnnotation(number = 3)
public class ProductionList extends AllGroups {

  public static final Meta META = new Meta();

  /** The field descriptors of this class. */
  public static final class Meta {
    public final FieldDescriptor product = new FieldDescriptor("product");
  }

  public Product getProduct() {
    return ref("product", Product.class);
  }

  public Table<Row> table() {
    return new Table<>(this, Row.class);
  }

  public List<Row> getTableRows() {
    return table().getRows();
  }

  public static class Row extends RowRecord implements SelectableRow, RowWithId {
    public static final Meta META = new Meta();

    /** The field descriptors of this class. */
    public static final class Meta {
      public final FieldDescriptor prodListElem = new FieldDescriptor("prodListElem");
      public final FieldDescriptor workCenter = new FieldDescriptor("workCenter");
      public final FieldDescriptor yfppreslink = new FieldDescriptor("yfppreslink");
    }

    @Override
    public ProductionList header() {
      return headAs(ProductionList.class);
    }

    public ProductionListItem getProdListElem() {
      return ref("prodListElem", ProductionListItem.class);
    }

    public ResLinkPL getYfppsreslink() {
      return ref("yfppsreslink", ResLinkPL.class);
    }
  }
}
