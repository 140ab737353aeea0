/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.procedures.scheduling;

import de.abas.erp.db.DatabaseIterator;
import de.abas.erp.db.schema.materialsallocation.MaterialsAllocation;

import java.util.List;

public class ApplicationResult implements Iterable<MaterialsAllocation> {

  private final List<MaterialsAllocation> allocations;

  public ApplicationResult(List<MaterialsAllocation> allocations) {
    this.allocations = allocations;
  }

  public DatabaseIterator<MaterialsAllocation> iterator() {
    return new DatabaseIterator<>(allocations);
  }
}
