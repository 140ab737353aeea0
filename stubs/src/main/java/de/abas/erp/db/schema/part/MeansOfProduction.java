/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.part;

import de.abas.erp.db.internal.impl.annotation.DatabaseAnnotation;
import de.abas.erp.db.internal.impl.annotation.GroupAnnotation;
import de.abas.erp.db.schema.referencetypes.AllGroups;

@DatabaseAnnotation(number = 2)
@GroupAnnotation(number = 41)
public class MeansOfProduction extends AllGroups {
}
