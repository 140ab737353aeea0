/*
 * Builds a host with work center MG1, a resource link RL1 whose table row names MG1, and an
 * operation that points at RL1. It then drives the extension the way the host would: the two FOP
 * programs through runFop, screen enter on two infosystems, a button press on a sales order, and
 * field exits on an available-capacity row. Every step shares the one DbContext, so the handlers
 * find the records made at the start. Each section is headed by a "==" line on standard out,
 * followed by what the step printed.
 */
package de.galmeto.alaps.example;

import de.abas.eks.jfop.remote.FOPSessionContext;
import de.abas.erp.axi.event.EventException;
import de.abas.erp.axi2.EventHandlerRunner;
import de.abas.erp.axi2.type.ButtonEventType;
import de.abas.erp.axi2.type.FieldEventType;
import de.abas.erp.axi2.type.ScreenEventType;
import de.abas.erp.common.type.AbasDate;
import de.abas.erp.common.type.AbasTime;
import de.abas.erp.common.type.enums.EnumEditorAction;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.EditorAction;
import de.abas.erp.db.infosystem.custom.allspro.FPResLinkUse;
import de.abas.erp.db.infosystem.custom.allspro.FPResUse;
import de.abas.erp.db.internal.AbasHost;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor;
import de.abas.erp.db.schema.capacity.WorkCenter;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkMgrAg;
import de.abas.erp.db.schema.operation.Operation;
import de.abas.erp.db.schema.sales.SalesOrder;
import de.abas.erp.db.schema.sales.SalesOrderEditor;
import de.galmeto.alaps.FopInvocation;
import de.galmeto.alaps.LicenseChecker;
import de.galmeto.alaps.control.is.allspro.fpreslinkuse.FPResLinkUseEventHandler;
import de.galmeto.alaps.control.is.allspro.fpresuse.FPResUseEventHandler;
import de.galmeto.alaps.control.screen.availablecapacity.AvailableCapacityEventHandler;
import de.galmeto.alaps.control.screen.sales.SalesOrderEventHandler;

/**
 * Plays the abas host for the extension over the abas stand-in: a context with a few records,
 * the two FOP programs, and the events the host sends to the handlers (screen enter, field exit,
 * button). The stand-in is never licensed, so the licensed parts show their refusal; the
 * available-capacity screen has no licence check and does its work.
 */
public class HostExample {

  public static void main(String[] args) throws Exception {
    AbasHost host = new AbasHost();
    DbContext ctx = host.newContext();
    WorkCenter mill = host.create(WorkCenter.class, "idno", "MG1", "swd", "MILL");
    ResLinkMgrAg link = host.create(ResLinkMgrAg.class, "idno", "RL1", "swd", "RL-MILL");
    // The row's ypmgr field takes the work center's string form, so the link refers to MG1.
    host.addRow(link, "ypmgr", mill.toString());
    // yfppreslink ties the operation to RL1, which completes the chain from operation to link to
    // work center.
    host.create(Operation.class, "idno", "AG1", "swd", "MILLING", "yfppreslink", link.toString());

    System.out.println("== FOP LicenseChecker");
    // The program gets an empty argument array; the printed status is whatever runFop returns.
    System.out.println("status " + new LicenseChecker().runFop(new FOPSessionContext(ctx), new String[0]));
    System.out.println("== FOP FopInvocation ow1/PLAN.FOP");
    // The program is registered under the same name that is passed as the first argument below, so
    // the invocation reaches this lambda, which prints and returns 0.
    host.registerProgram("ow1/PLAN.FOP", a -> {
      System.out.println("ow1/PLAN.FOP runs");
      return 0;
    });
    System.out.println("status " + new FopInvocation().runFop(new FOPSessionContext(ctx), new String[] {"ow1/PLAN.FOP"}));

    System.out.println("== infosystem FPRESUSE: screen enter");
    FPResUse resUse = new FPResUse();
    // yhpmgr is filled with MG1 before screen enter, so the infosystem opens with a work center
    // already set.
    resUse.setString("yhpmgr", mill.toString());
    enter(new EventHandlerRunner(new FPResUseEventHandler(), ctx, resUse));
    System.out.println("== infosystem FPRESLINKUSE: screen enter");
    // FPRESLINKUSE gets a fresh infosystem object with no fields set.
    enter(new EventHandlerRunner(new FPResLinkUseEventHandler(), ctx, new FPResLinkUse()));

    System.out.println("== sales order ORDER: button yfpbudetdelivdate (view)");
    SalesOrder order = host.create(SalesOrder.class, "idno", "100", "swd", "ORDER");
    SalesOrderEditor salesOrder = (SalesOrderEditor) order.createEditor();
    // The editor is opened in MODIFY before the runner is built, so the button events act on an
    // open editor.
    salesOrder.open(EditorAction.MODIFY);
    EventHandlerRunner sales = new EventHandlerRunner(new SalesOrderEventHandler(), ctx, salesOrder);
    // BEFORE is sent ahead of AFTER, as for a single press of the button.
    sales.button("yfpbudetdelivdate", ButtonEventType.BEFORE, EnumEditorAction.View, 0);
    sales.button("yfpbudetdelivdate", ButtonEventType.AFTER, EnumEditorAction.View, 0);

    System.out.println("== available capacity of MG1: screen enter, row 1 from 7:30 to 16:00, then deduction");
    AvailableCapacityEditor capacity = new AvailableCapacityEditor();
    capacity.setString("workCenter", mill.toString());
    // Row 1 is appended and dated before screen enter, so the handler sees it; the field events
    // below address it as row 1.
    AvailableCapacityEditor.Row row = capacity.table().appendRow();
    row.setStarting(AbasDate.valueOf("20250106"));
    EventHandlerRunner screen = new EventHandlerRunner(new AvailableCapacityEventHandler(), ctx, capacity);
    // Screen enter is sent directly rather than through enter(), so an EventException here ends
    // main.
    screen.screen(ScreenEventType.ENTER, EnumEditorAction.Edit);
    row.setYzvon(AbasTime.valueOf("7:30"));
    // Each value is set on the row first and its field exit is sent afterwards, because the
    // handler reacts to the exit and reads the value from the row.
    screen.field("yzvon", FieldEventType.EXIT, 1);
    row.setYzbis(AbasTime.valueOf("16:00"));
    screen.field("yzbis", FieldEventType.EXIT, 1);
    print(row);
    // ydeaktiv is the flag that print labels "deduction"; printing before and after shows what its
    // exit changes.
    row.setYdeaktiv(true);
    screen.field("ydeaktiv", FieldEventType.EXIT, 1);
    print(row);
  }

  /**
   * Sends screen enter in View mode and reduces the outcome to one line, so a handler that throws
   * EventException is reported as refused instead of ending the example.
   */
  private static void enter(EventHandlerRunner screen) {
    try {
      screen.screen(ScreenEventType.ENTER, EnumEditorAction.View);
      System.out.println("screen opened");
    } catch (EventException e) {
      System.out.println("screen refused");
    }
  }

  /**
   * Prints one line per row: row number, date, time span, the hours from getWorkTimeAddDeduc, and
   * the two flags.
   */
  private static void print(AvailableCapacityEditor.Row row) {
    System.out.println("row " + row.getRowNo() + ": " + row.getStarting() + " " + row.getYzvon() + "-" + row.getYzbis()
        + " hours " + row.getWorkTimeAddDeduc() + " addition " + row.getYaktiv() + " deduction " + row.getYdeaktiv());
  }
}
