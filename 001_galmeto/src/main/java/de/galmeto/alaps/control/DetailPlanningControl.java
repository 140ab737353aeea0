/*
 * Mixin for starting detailed planning. It checks whether an active simulation administration
 * record of the wanted kind exists. It runs the planning FOP with its input variables set in the
 * user text buffer and returns the simulation id the FOP leaves in xsimpid. Logging comes from
 * LoggingControl.
 */
package de.galmeto.alaps.control;

import de.abas.eks.jfop.remote.EKSe;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.Query;
import de.abas.erp.db.schema.custom.feinplanung.SAD;
import de.abas.erp.db.selection.Conditions;
import de.abas.erp.db.selection.SelectionBuilder;
import de.abas.jfop.base.buffer.BufferFactory;
import de.abas.jfop.base.buffer.UserTextBuffer;
import de.galmeto.alaps.util.ApsEventException;

public interface DetailPlanningControl extends LoggingControl  {


   /**
    * These are the names of user text buffer variables shared with the planning FOP, and defineVar
    * and assign must use the same names.
    */
   String XNOTIP = "xnotip";
   String XSIMU = "xsimu";
   String XDISPOVOR = "xdispovor";
   String XSETTING = "xsetting";
   String XDLASTFORVKPOS = "xdlastforvkpos";
   String XPRES = "xpres";


   default boolean isSimulationAdministrationDatasetPresent(DbContext ctx, SimulationType simulationType) throws ApsEventException {
      SelectionBuilder<SAD> sb = SelectionBuilder.create(SAD.class);
      // LT selects records of type LIEFERTERMIN, and every other type, so FE, selects DISPONENT.
      sb.add(Conditions.eq("ysadart", simulationType==SimulationType.LT?"LIEFERTERMIN":"DISPONENT"));
      sb.add(Conditions.eq("yaktiv", "true"));
      Query<SAD> query = ctx.createQuery(sb.build());

     // Only existence is tested, so the first matching row is enough.
     return query.iterator().hasNext();
   }

   default String runDetailedPlanning(DbContext ctx, boolean runScheduling, SimulationType simulationType) {
     // defines and fills the input variables of allspro/FP.START,
     // the simulation id is read back from xsimpid afterwards
     String xsimpid = null;
     final UserTextBuffer userTextBuffer = BufferFactory.newInstance(true).getUserTextBuffer();
     userTextBuffer.defineVar("b1", XNOTIP);
     userTextBuffer.defineVar("text", XSIMU);
     userTextBuffer.defineVar("b1", XDISPOVOR);
     userTextBuffer.defineVar("text", XSETTING);
     userTextBuffer.defineVar("GD19", XDLASTFORVKPOS);
     userTextBuffer.defineVar("p4:4", XPRES);

     userTextBuffer.assign(XNOTIP, "false");
     userTextBuffer.assign(XSIMU, simulationType.getCode());
     // The flag is passed as a string, so runScheduling=true assigns "true".
     userTextBuffer.assign(XDISPOVOR, (runScheduling?"true":"false"));
     userTextBuffer.assign(XSETTING, "");

     getLogger().info("starting FP");
     // The FOP's status code is only logged; callers get just the xsimpid value read afterwards.
     final int result = EKSe.input("allspro/FP.START");
     // Sets the output target to TERMINAL before the results are read.
     EKSe.output("TERMINAL");
      xsimpid = userTextBuffer.getStringValue("xsimpid");
     getLogger().info("FP ends, status = " + result);
     return xsimpid;
  }
}
