/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.capacity;

import de.abas.erp.db.internal.FieldDescriptor;
import de.abas.erp.db.internal.impl.annotation.DatabaseAnnotation;
import de.abas.erp.db.internal.impl.annotation.GroupAnnotation;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkMgrAg;
import de.abas.erp.db.schema.referencetypes.AllGroups;

@DatabaseAnnotation(number = 1)
@GroupAnnotation(number = 21)
public class WorkCenter extends AllGroups {

  public static final Meta META = new Meta();

  /** The field descriptors of this class. */
  public static final class Meta {
    public final FieldDescriptor yfppreslink = new FieldDescriptor("yfppreslink");
  }

  public String getIdn() {
    return str("idn");
  }

  public String getSwd() {
    return str("swd");
  }

  public ResLinkMgrAg getYfppreslink() {
    return ref("yfppreslink", ResLinkMgrAg.class);
  }

}
