/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.infosystem.custom.allspro;

import de.abas.erp.db.RowRecord;
import de.abas.erp.db.SelectableObject;
import de.abas.erp.db.field.editable.EditableIntegerField;
import de.abas.erp.db.field.editable.EditableReferenceField;
import de.abas.erp.db.infosystem.standard.GenericInfosystem;
import de.abas.erp.db.internal.DelegateObject;
import de.abas.erp.db.internal.FieldDescriptor;
import de.abas.erp.db.schema.capacity.WorkCenter;
import de.abas.erp.db.schema.operation.Operation;
import de.abas.erp.db.schema.part.Product;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import de.abas.erp.db.schema.referencetypes.IdentifiableGroup;
import de.abas.erp.db.type.AbasUnit;
import java.math.BigDecimal;
import java.util.List;

public class FPResLinkUse extends GenericInfosystem {

  public boolean isYrlatopl() {
    return bool("yrlatopl");
  }

  public boolean isYrlatpl() {
    return bool("yrlatpl");
  }

  public boolean isYrlatwco() {
    return bool("yrlatwco");
  }

  public boolean isYopenresandset() {
    return bool("yopenresandset");
  }

  public Operation getYrlop() {
    return ref("yrlop", Operation.class);
  }

  public Product getYrlpart() {
    return ref("yrlpart", Product.class);
  }

  public WorkCenter getYrlwc() {
    return ref("yrlwc", WorkCenter.class);
  }

  public IdentifiableGroup getYpfilteremplset() {
    return ref("ypfilteremplset", IdentifiableGroup.class);
  }

  public IdentifiableGroup getYpfiltermopset() {
    return ref("ypfiltermopset", IdentifiableGroup.class);
  }

  public IdentifiableGroup getYpfilterwcset() {
    return ref("ypfilterwcset", IdentifiableGroup.class);
  }

  public void setYpfilteremplset(IdentifiableGroup value) {
    set("ypfilteremplset", value);
  }

  public void setYpfiltermopset(IdentifiableGroup value) {
    set("ypfiltermopset", value);
  }

  public void setYpfilterwcset(IdentifiableGroup value) {
    set("ypfilterwcset", value);
  }

  public Table table() {
    return new Table(this);
  }

  public List<Row> getTableRows() {
    return table().getRows();
  }

  public static class Row extends RowRecord {
    public static final Meta META = new Meta();

    /** The field descriptors of this class. */
    public static final class Meta {
      public final FieldDescriptor yexpand = new FieldDescriptor("yexpand");
      public final EditableReferenceField yprelatedobj = new EditableReferenceField("yprelatedobj");
      public final FieldDescriptor yicon = new FieldDescriptor("yicon");
      public final FieldDescriptor ylinkfpresuse = new FieldDescriptor("ylinkfpresuse");
      public final EditableIntegerField ynemplamount = new EditableIntegerField("ynemplamount");
      public final EditableIntegerField ynmopamount = new EditableIntegerField("ynmopamount");
      public final EditableIntegerField ynwcamount = new EditableIntegerField("ynwcamount");
      public final EditableReferenceField yparticle = new EditableReferenceField("yparticle");
      public final EditableReferenceField ypemplset = new EditableReferenceField("ypemplset");
      public final EditableReferenceField ypmopset = new EditableReferenceField("ypmopset");
      public final EditableReferenceField ypoperation = new EditableReferenceField("ypoperation");
      public final EditableReferenceField ypreslink = new EditableReferenceField("ypreslink");
      public final EditableReferenceField ypwcset = new EditableReferenceField("ypwcset");
    }

    public void setYparticle(Product value) {
      set("yparticle", value);
    }

    public void setYparticlen(String value) {
      set("yparticlen", value);
    }

    public void setYpoperation(Operation value) {
      set("ypoperation", value);
    }

    public void setYpoperationn(String value) {
      set("ypoperationn", value);
    }

    public void setYpreslink(SelectableObject value) {
      set("ypreslink", value);
    }

    public void setYpreslinkline(int value) {
      set("ypreslinkline", value);
    }

    public void setYpreslinkobj(SelectableObject value) {
      set("ypreslinkobj", value);
    }

    public void setYreslinkfix(boolean value) {
      set("yreslinkfix", value);
    }

    public void setYreslinkseqnum(int value) {
      set("yreslinkseqnum", value);
    }

    public void setYte(BigDecimal value) {
      set("yte", value);
    }

    public void setYtee(AbasUnit value) {
      set("ytee", value);
    }

    public void setYtr(BigDecimal value) {
      set("ytr", value);
    }

    public void setYtre(AbasUnit value) {
      set("ytre", value);
    }

    public AllGroups getYpreslink() {
      return ref("ypreslink", AllGroups.class);
    }
  }

  public static class Table extends de.abas.erp.db.Table<Row> {
    Table(DelegateObject owner) {
      super(owner, Row.class);
    }
  }
}
