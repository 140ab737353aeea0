/*
 * Drives the work-center filter field through the filter-field controller and the input validation
 * on an in-memory AbasHost. Answers queued with host.answer are taken by the kind menu and then by
 * the selection, and the result is read from the G buffer's evtFieldNew, where the interception
 * writes the picked object. The validation then gets a plain work center, a set of type MGR and a
 * set of type FM, each checked against MGR, with the refusal text read from the captured output.
 */
package de.galmeto.alaps.control.is.allspro.fpreslinkuse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.abas.erp.db.DbContext;
import de.abas.erp.db.internal.AbasHost;
import de.abas.erp.db.schema.capacity.WorkCenter;
import de.abas.erp.db.schema.custom.feinplanung.RessourcenSet;
import de.abas.erp.db.schema.userenums.UserEnumRessourcenArt;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class FPResLinkUseFilterFieldsTest {

  /**
   * Filling the work center filter: the user picks the kind "Resource set" in the menu and then a
   * set in the selection; a set of another resource type is refused when the field is validated.
   */
  @Test
  void filterFieldTakesThePickedObjectAndRefusesASetOfAnotherType() {
    AbasHost host = new AbasHost();
    ByteArrayOutputStream screen = new ByteArrayOutputStream();
    host.setOut(new PrintStream(screen, true, StandardCharsets.UTF_8));
    DbContext ctx = host.newContext();
    RessourcenSet machines = host.create(RessourcenSet.class, "idno", "RS1", "yprestype", "MGR");
    RessourcenSet tools = host.create(RessourcenSet.class, "idno", "RS2", "yprestype", "FM");
    WorkCenter mill = host.create(WorkCenter.class, "idno", "MG1");
    // evtFieldNew starts empty; after the first interception it holds the picked set.
    host.buffer("G").put("evtFieldNew", "");

    host.answer("Resource set");
    host.answer(machines.toString());
    new FPResLinkUseFilterFieldsController().interceptWorkCenterSelection(ctx);
    assertEquals(machines.toString(), host.buffer("G").get("evtFieldNew"));

    // A second interception with "?" in the field and no further queued answers ends with an empty
    // field.
    host.buffer("G").put("evtFieldNew", "?");
    new FPResLinkUseFilterFieldsController().interceptWorkCenterSelection(ctx);
    assertEquals("", host.buffer("G").get("evtFieldNew"));

    FPResLinkUseInputValidation validation = new FPResLinkUseInputValidation();
    // A plain work center passes, as no set type is involved.
    assertTrue(validation.validateFilter(ctx, mill, UserEnumRessourcenArt.MGR, WorkCenter.class));
    assertTrue(validation.validateFilter(ctx, machines, UserEnumRessourcenArt.MGR, WorkCenter.class));
    // RS2 is of type FM while MGR is asked for, so it is refused and the message names both types.
    assertFalse(validation.validateFilter(ctx, tools, UserEnumRessourcenArt.MGR, WorkCenter.class));
    assertTrue(screen.toString(StandardCharsets.UTF_8).contains("The resource set is of type FM, but type MGR is needed here."));
  }
}
