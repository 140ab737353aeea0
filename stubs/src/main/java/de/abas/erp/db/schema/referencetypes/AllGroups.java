/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.referencetypes;

import de.abas.erp.common.type.AbasDate;

public abstract class AllGroups extends IdentifiableGroup {

  @Override
  public AllGroups getId() {
    return (AllGroups) super.getId();
  }

  public AbasDate getDate(String field) {
    return date(field);
  }
}
