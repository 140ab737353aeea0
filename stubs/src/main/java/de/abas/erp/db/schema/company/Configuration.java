/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.company;

import de.abas.erp.db.internal.FieldDescriptor;
import de.abas.erp.db.internal.impl.annotation.DatabaseAnnotation;
import de.abas.erp.db.internal.impl.annotation.GroupAnnotation;
import de.abas.erp.db.schema.referencetypes.AllGroups;

@DatabaseAnnotation(number = 12)
@GroupAnnotation(number = 1)
public class Configuration extends AllGroups {

  public static final Meta META = new Meta();

  /** The field descriptors of this class. */
  public static final class Meta {
    public final FieldDescriptor idno = new FieldDescriptor("idno");
  }

  /** The stand-in host licenses no add-on: always false, whatever the record holds. */
  public boolean getApsPlanner() {
    return false;
  }
}
