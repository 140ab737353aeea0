/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.custom.resalternativen;

import de.abas.erp.common.type.AbasDateTime;
import de.abas.erp.db.internal.FieldDescriptor;
import de.abas.erp.db.internal.impl.annotation.DatabaseAnnotation;
import de.abas.erp.db.internal.impl.annotation.GroupAnnotation;
import de.abas.erp.db.schema.referencetypes.AllGroups;

@DatabaseAnnotation(number = 92)
@GroupAnnotation(number = 3)
public class Arbeitsgangtermine extends AllGroups {

  public static final Meta META = new Meta();

  /** The field descriptors of this class. */
  public static final class Meta {
    public final FieldDescriptor ytfv = new FieldDescriptor("ytfv");
    public final FieldDescriptor ytmodell = new FieldDescriptor("ytmodell");
  }

  public AbasDateTime getYdende() {
    return dateTime("ydende");
  }

  public String getSwd() {
    return str("swd");
  }
}
