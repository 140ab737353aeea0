/*
 * Tests the delivery-date determination for sales orders and quotations on an in-memory AbasHost,
 * with the program allspro/FP.START registered as a lambda that stores Auftragstermine and
 * Arbeitsgangtermine records and returns its simulation id in the U buffer's xsimpid. Each case
 * stores an active SAD record of kind LIEFERTERMIN and a user number in the G buffer's
 * uniqueNoUser, which the simulated model carries in ypanummer. The cases are order items taking
 * the latest simulated end, an edited order ended into scheduling before determination, and
 * quotation items simulated through temporary work order suggestions.
 */
package de.galmeto.alaps.control.screen.sales.events.head.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.event.ButtonEvent;
import de.abas.erp.common.type.enums.EnumDialogBox;
import de.abas.erp.common.type.enums.EnumEditorAction;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.EditorAction;
import de.abas.erp.db.internal.AbasHost;
import de.abas.erp.db.schema.custom.feinplanung.SAD;
import de.abas.erp.db.schema.custom.resalternativen.Arbeitsgangtermine;
import de.abas.erp.db.schema.custom.resalternativen.Auftragstermine;
import de.abas.erp.db.schema.materialsallocation.MaterialsAllocation;
import de.abas.erp.db.schema.part.Product;
import de.abas.erp.db.schema.purchasing.Reservations;
import de.abas.erp.db.schema.purchasing.WorkOrderSuggestion;
import de.abas.erp.db.schema.sales.Quotation;
import de.abas.erp.db.schema.sales.QuotationEditor;
import de.abas.erp.db.schema.sales.SalesOrder;
import de.abas.erp.db.schema.sales.SalesOrderEditor;
import de.abas.erp.db.selection.SelectionBuilder;
import de.galmeto.alaps.control.screen.sales.SalesOrderEventHandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.ToIntFunction;

import org.junit.jupiter.api.Test;

class YfpbudetdelivdateTest {

  /**
   * Item 1 is reserved and covered by a work order suggestion, which the simulation (the host's
   * allspro/FP.START) plans twice; the later end is its delivery date. Item 2 has no reservation.
   */
  @Test
  void salesOrderItemsGetTheLatestSimulatedDate() {
    AbasHost host = new AbasHost();
    ByteArrayOutputStream screen = new ByteArrayOutputStream();
    host.setOut(new PrintStream(screen, true, StandardCharsets.UTF_8));
    // The lambda copies this number into the model's ypanummer, tying the simulated records to
    // this user.
    host.buffer("G").put("uniqueNoUser", "U4711");
    host.create(SAD.class, "idno", "1", "ysadart", "LIEFERTERMIN", "yaktiv", "true");
    WorkOrderSuggestion wos = host.create(WorkOrderSuggestion.class, "idno", "W1", "usage", "order 100");
    Reservations reservation = host.create(Reservations.class, "idno", "R1");
    // The allocation links reservation R1 to suggestion W1; through it item 1 leads to a
    // suggestion.
    host.create(MaterialsAllocation.class, "reservation", reservation.toString(), "actTransaction", wos.toString());
    host.registerProgram("allspro/FP.START", args -> {
      Map<String, String> user = host.buffer("U");
      // The lambda returns 1 unless the U buffer's xsimu is "LT", so a date can only appear if the
      // determination sets that mode before calling.
      if (!"LT".equals(user.get("xsimu"))) {
        return 1;
      }
      Auftragstermine model = host.create(Auftragstermine.class, "ypid", "SIM1",
          "ypanummer", host.buffer("G").get("uniqueNoUser"));
      host.create(Arbeitsgangtermine.class, "ytmodell", model.toString(), "ytfv", wos.toString(), "ydende", "20250310160000");
      host.create(Arbeitsgangtermine.class, "ytmodell", model.toString(), "ytfv", wos.toString(), "ydende", "20250314120000");
      // A record of another model with a later end; the expected date shows it is ignored and only
      // model SIM1 counts.
      host.create(Arbeitsgangtermine.class, "ytmodell", "(9,9,9)", "ytfv", wos.toString(), "ydende", "20250401120000");
      // xsimpid tells the caller which simulation id to read back.
      user.put("xsimpid", "SIM1");
      return 0;
    });
    SalesOrder order = host.create(SalesOrder.class, "idno", "100", "swd", "ORDER");
    // Item 1 carries reservation R1; item 2 is scheduled but has none, so it is reported and gets
    // no date.
    host.addRow(order, "lastReservation", reservation.toString(), "scheduled", "true");
    host.addRow(order, "scheduled", "true");
    SalesOrderEditor head = (SalesOrderEditor) order.createEditor();
    head.open(EditorAction.MODIFY);

    new Yfpbudetdelivdate().determinateDeliveryDate(new ButtonEvent(head, EnumEditorAction.Edit, 0), new ScreenControl(),
        host.newContext(), head);

    SalesOrderEditor.Row item = head.table().getRow(1);
    // Of the two SIM1 ends the later one wins, and it is written both to apsSimDate and to
    // ysimeterm.
    assertEquals("20250314120000", item.getString("apsSimDate"));
    assertEquals("20250314120000", item.getString("ysimeterm"));
    // yfpdtsapsterm is only checked to be filled.
    assertFalse(item.getString("yfpdtsapsterm").isEmpty());
    assertEquals("", head.table().getRow(2).getString("apsSimDate"));
    assertTrue(screen.toString(StandardCharsets.UTF_8).contains("item 2: The item has no reservation."));
    // No load buffer is left allocated after the run.
    assertFalse(host.isLoadBufferAllocated(0));
  }

  /**
   * The simulation (the host's allspro/FP.START) plans every work order suggestion it finds and
   * ends it at the given date.
   */
  private static ToIntFunction<String[]> simulation(AbasHost host, String end) {
    // Unlike the first lambda this one does not check xsimu and plans every work order suggestion
    // in the database at the same end.
    return args -> {
      Auftragstermine model = host.create(Auftragstermine.class, "ypid", "SIM2",
          "ypanummer", host.buffer("G").get("uniqueNoUser"));
      DbContext ctx = host.newContext();
      // A new context sees suggestions made by the determination, such as the quotation's
      // temporary ones.
      for (WorkOrderSuggestion wos : ctx.createQuery(SelectionBuilder.create(WorkOrderSuggestion.class).build())) {
        host.create(Arbeitsgangtermine.class, "ytmodell", model.toString(), "ytfv", wos.toString(), "ydende", end);
      }
      host.buffer("U").put("xsimpid", "SIM2");
      return 0;
    };
  }

  /**
   * A sales order in edit mode: the user agrees to the save question, so the button's BEFORE
   * handler ends the edit with the end command that schedules; the determination then goes on
   * as in view mode and writes the simulated date into the open editor.
   */
  @Test
  void editedSalesOrderIsEndedIntoSchedulingWhenTheUserAgreesToSave() throws Exception {
    AbasHost host = new AbasHost();
    ByteArrayOutputStream screen = new ByteArrayOutputStream();
    host.setOut(new PrintStream(screen, true, StandardCharsets.UTF_8));
    host.buffer("G").put("uniqueNoUser", "U4713");
    host.create(SAD.class, "idno", "1", "ysadart", "LIEFERTERMIN", "yaktiv", "true");
    host.registerProgram("allspro/FP.START", simulation(host, "20250318100000"));
    WorkOrderSuggestion wos = host.create(WorkOrderSuggestion.class, "idno", "W1", "usage", "order 100");
    Reservations reservation = host.create(Reservations.class, "idno", "R1");
    host.create(MaterialsAllocation.class, "reservation", reservation.toString(), "actTransaction", wos.toString());
    SalesOrder order = host.create(SalesOrder.class, "idno", "100", "swd", "ORDER");
    host.addRow(order, "lastReservation", reservation.toString(), "scheduled", "true");
    SalesOrderEditor head = (SalesOrderEditor) order.createEditor();
    head.open(EditorAction.MODIFY);
    // The queued Yes answers the save question asked by the button's BEFORE handler.
    host.answer(EnumDialogBox.Yes);
    ButtonEvent edit = new ButtonEvent(head, EnumEditorAction.Edit, 0);

    new SalesOrderEventHandler().yfpbudetdelivdateButtonBefore(edit, new ScreenControl(), host.newContext(), head);

    // The end command that the handler prints carries the "(Scheduling)" label.
    assertTrue(screen.toString(StandardCharsets.UTF_8).contains("] .end 0 \"(Scheduling)\""));
    // the end command's temporary file, which nothing else removes
    Files.delete(Path.of(host.buffer("U").get("xycmdtfile")));
    // The same Edit event is used again; the date lands in the still-open editor.
    new Yfpbudetdelivdate().determinateDeliveryDate(edit, new ScreenControl(), host.newContext(), head);
    assertEquals("20250318100000", head.table().getRow(1).getString("apsSimDate"));
  }

  /**
   * A viewed quotation: a work order suggestion is made for each item of an in-house product that
   * is not locked, simulated, its date written to the stored quotation, and the suggestion
   * removed again; an item with a locked product is reported and keeps no date.
   */
  @Test
  void quotationItemsAreSimulatedThroughTemporarySuggestions() {
    AbasHost host = new AbasHost();
    ByteArrayOutputStream screen = new ByteArrayOutputStream();
    host.setOut(new PrintStream(screen, true, StandardCharsets.UTF_8));
    host.buffer("G").put("uniqueNoUser", "U4712");
    host.create(SAD.class, "idno", "1", "ysadart", "LIEFERTERMIN", "yaktiv", "true");
    host.registerProgram("allspro/FP.START", simulation(host, "20250320000000"));
    // Both products are made in-house; GEAR is locked, so item 2 gets no suggestion and is
    // reported by its search word.
    Product shaft = host.create(Product.class, "idno", "P1", "swd", "SHAFT", "procureMode", "InhouseProduction");
    Product gear = host.create(Product.class, "idno", "P2", "swd", "GEAR", "procureMode", "InhouseProduction");
    host.lock(gear);
    Quotation quotation = host.create(Quotation.class, "idno", "Q1", "swd", "OFFER");
    host.addRow(quotation, "product", shaft.toString(), "unitQty", "2");
    host.addRow(quotation, "product", gear.toString(), "unitQty", "1");
    QuotationEditor head = (QuotationEditor) quotation.createEditor();

    // In view mode the result is written to the stored quotation rather than to an open edit.
    new Yfpbudetdelivdate().determinateDeliveryDate(new ButtonEvent(head, EnumEditorAction.View, 0), new ScreenControl(),
        host.newContext(), head);

    // Reloading through a new context shows what was stored, not the editor's own copy.
    QuotationEditor stored = (QuotationEditor) host.newContext().load(Quotation.class, quotation.id()).createEditor();
    // The quotation keeps only the first eight digits of the simulated end, its date part.
    assertEquals("20250320", stored.table().getRow(1).getString("apsSimDate"));
    assertEquals("", stored.table().getRow(2).getString("apsSimDate"));
    assertTrue(screen.toString(StandardCharsets.UTF_8).contains("item 2: product GEAR"));
    // Every temporary suggestion has been deleted again, so the query finds none.
    assertFalse(host.newContext().createQuery(SelectionBuilder.create(WorkOrderSuggestion.class).build()).iterator().hasNext());
  }
}
