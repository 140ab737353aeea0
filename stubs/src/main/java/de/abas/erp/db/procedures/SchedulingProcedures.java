/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.procedures;

import de.abas.erp.db.DbContext;
import de.abas.erp.db.internal.AbasHost;
import de.abas.erp.db.internal.DelegateObject;
import de.abas.erp.db.procedures.scheduling.ApplicationResult;
import de.abas.erp.db.schema.materialsallocation.MaterialsAllocation;
import de.abas.erp.db.schema.purchasing.Reservations;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the abas ERP scheduling procedures (not the real product): the application of a
 * reservation is read from the materials allocation records that name it in field "reservation".
 */
public class SchedulingProcedures {

  /**
   * With withIdno set, a reservation without any allocation gives one allocation with the empty
   * id "(0,0,0)", so the caller can tell that the application is missing.
   */
  public static ApplicationResult application(DbContext ctx, Reservations reservation, int level, boolean withIdno) {
    List<MaterialsAllocation> hits = new ArrayList<>();
    for (AbasHost.Rec rec : AbasHost.current().records()) {
      if (MaterialsAllocation.class.isAssignableFrom(rec.type)
          && reservation.toString().equals(rec.fields.getOrDefault("reservation", ""))) {
        hits.add((MaterialsAllocation) DelegateObject.bind(rec.type, rec));
      }
    }
    if (hits.isEmpty() && withIdno) {
      hits.add((MaterialsAllocation) DelegateObject.bind(MaterialsAllocation.class, new AbasHost.Rec()));
    }
    return new ApplicationResult(hits);
  }
}
