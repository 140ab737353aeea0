/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.custom.resalternativen;

import de.abas.erp.db.internal.FieldDescriptor;
import de.abas.erp.db.internal.impl.annotation.DatabaseAnnotation;
import de.abas.erp.db.internal.impl.annotation.GroupAnnotation;
import de.abas.erp.db.schema.referencetypes.AllGroups;

@DatabaseAnnotation(number = 92)
@GroupAnnotation(number = 4)
public class Auftragstermine extends AllGroups {

  public static final Meta META = new Meta();

  /** The field descriptors of this class. */
  public static final class Meta {
    public final FieldDescriptor recordNo = new FieldDescriptor("recordNo");
    public final FieldDescriptor ypanummer = new FieldDescriptor("ypanummer");
    public final FieldDescriptor ypid = new FieldDescriptor("ypid");
  }

  public String getSwd() {
    return str("swd");
  }
}
