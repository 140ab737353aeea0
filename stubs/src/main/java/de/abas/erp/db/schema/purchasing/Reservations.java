/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.purchasing;

import de.abas.erp.common.type.AbasDateTime;
import de.abas.erp.common.type.enums.EnumProductionListElementType;
import de.abas.erp.common.type.enums.EnumPurchasing;
import de.abas.erp.db.internal.DelegateObject;
import de.abas.erp.db.internal.FieldDescriptor;
import de.abas.erp.db.internal.impl.annotation.DatabaseAnnotation;
import de.abas.erp.db.internal.impl.annotation.GroupAnnotation;
import de.abas.erp.db.schema.capacity.WorkCenter;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkPL;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import de.abas.erp.db.schema.referencetypes.ProductionListItem;
import de.abas.erp.db.schema.referencetypes.ProductionListOriginator;
import java.math.BigDecimal;

@DatabaseAnnotation(number = 4)
@GroupAnnotation(number = 2)
public class Reservations extends AllGroups implements SelectablePurchasing {

  public static final Meta META = new Meta();

  /** The field descriptors of this class. */
  public static final class Meta {
    public final FieldDescriptor prodListElem = new FieldDescriptor("prodListElem");
    public final FieldDescriptor product = new FieldDescriptor("product");
    public final FieldDescriptor reservingProcess = new FieldDescriptor("reservingProcess");
    public final FieldDescriptor workCenter = new FieldDescriptor("workCenter");
    public final FieldDescriptor yfppsreslink = new FieldDescriptor("yfppsreslink");
    public final FieldDescriptor yfptreslinkidaul = new FieldDescriptor("yfptreslinkidaul");
  }

  public ResLinkPL getYfppsreslink() {
    return ref("yfppsreslink", ResLinkPL.class);
  }

  public String getYrm() {
    return str("yrm");
  }

  public String getYrmversionn() {
    return str("yrmversionn");
  }

  public EnumPurchasing getType() {
    return enumValue("type", EnumPurchasing.class);
  }

  public WorkCenter getYrmmgr() {
    return ref("yrmmgr", WorkCenter.class);
  }

  public EnumProductionListElementType getElemType() {
    return enumValue("elemType", EnumProductionListElementType.class);
  }

  public Reservations getPrevResSameLev() {
    return ref("prevResSameLev", Reservations.class);
  }

  public ProductionListItem getProdListElem() {
    return ref("prodListElem", ProductionListItem.class);
  }

  public ProductionListOriginator getReservingProcess() {
    return ref("reservingProcess", ProductionListOriginator.class);
  }

  public String getYfptreslinkidaul() {
    return str("yfptreslinkidaul");
  }

  public AbasDateTime getYrmtime() {
    return dateTime("yrmtime");
  }

  public boolean getYrmzbexist() {
    return bool("yrmzbexist");
  }

  public String getYzb() {
    return str("yzb");
  }

  public BigDecimal getYzbkumaz() {
    return num("yzbkumaz");
  }

  public BigDecimal getYzbkummz() {
    return num("yzbkummz");
  }

  public WorkCenter getYzbmgr() {
    return ref("yzbmgr", WorkCenter.class);
  }

  public AbasDateTime getYzbtime() {
    return dateTime("yzbtime");
  }

  public String getYzbversionn() {
    return str("yzbversionn");
  }

  public BigDecimal getOutstDelQty() {
    return num("outstDelQty");
  }

  public ReservationsEditor createEditor() {
    return (ReservationsEditor) DelegateObject.bind(ReservationsEditor.class, rec);
  }
}
