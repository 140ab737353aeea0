/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.infosystem.custom.allspro;

import de.abas.erp.db.RowRecord;
import de.abas.erp.db.infosystem.standard.GenericInfosystem;
import de.abas.erp.db.internal.DelegateObject;
import de.abas.erp.db.internal.FieldDescriptor;
import de.abas.erp.db.schema.capacity.WorkCenter;
import de.abas.erp.db.schema.custom.feinplanung.RessourcenSet;
import de.abas.erp.db.schema.custom.resalternativen.ResLinkOPL;
import de.abas.erp.db.schema.custom.resalternativen.RessourcenSetOPL;
import de.abas.erp.db.schema.employee.Employee;
import de.abas.erp.db.schema.part.MeansOfProduction;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import de.abas.erp.db.schema.userenums.UserEnumFPreslinkType;

public class FPResUse extends GenericInfosystem {

  public static final Meta META = new Meta();

  /** The field descriptors of this class. */
  public static final class Meta {
    public final FieldDescriptor yhpfm = new FieldDescriptor("yhpfm");
    public final FieldDescriptor yhpma = new FieldDescriptor("yhpma");
    public final FieldDescriptor yhpmgr = new FieldDescriptor("yhpmgr");
    public final FieldDescriptor ypreslink = new FieldDescriptor("ypreslink");
    public final FieldDescriptor ypreslinkopl = new FieldDescriptor("ypreslinkopl");
    public final FieldDescriptor ypresoplset = new FieldDescriptor("ypresoplset");
    public final FieldDescriptor ypresset = new FieldDescriptor("ypresset");
  }

  public WorkCenter getYhpmgr() {
    return ref("yhpmgr", WorkCenter.class);
  }

  public MeansOfProduction getYhpfm() {
    return ref("yhpfm", MeansOfProduction.class);
  }

  public Employee getYhpma() {
    return ref("yhpma", Employee.class);
  }

  public AllGroups getYpreslink() {
    return ref("ypreslink", AllGroups.class);
  }

  public ResLinkOPL getYpreslinkopl() {
    return ref("ypreslinkopl", ResLinkOPL.class);
  }

  public RessourcenSetOPL getYpresoplset() {
    return ref("ypresoplset", RessourcenSetOPL.class);
  }

  public RessourcenSet getYpresset() {
    return ref("ypresset", RessourcenSet.class);
  }

  public Table table() {
    return new Table(this);
  }

  public static class Row extends RowRecord {
    public int getTreeLevel() {
      return integer("treeLevel");
    }

    public void setTreeLevel(int value) {
      set("treeLevel", value);
    }

    public String getYbutaufzu() {
      return str("ybutaufzu");
    }

    public void setYbutaufzu(String value) {
      set("ybutaufzu", value);
    }

    public void setYprelatedobj(AllGroups value) {
      set("yprelatedobj", value);
    }

    public void setNetQtySU(double value) {
      set("netQtySU", value);
    }

    public void setYptype(UserEnumFPreslinkType value) {
      set("yptype", value);
    }
  }

  public static class Table extends de.abas.erp.db.Table<Row> {
    Table(DelegateObject owner) {
      super(owner, Row.class);
    }
  }
}
