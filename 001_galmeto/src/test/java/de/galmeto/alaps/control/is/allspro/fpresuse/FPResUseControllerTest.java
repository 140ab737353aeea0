/*
 * Builds a one-link tree in the resource-usage infosystem and checks how a row closes and opens
 * again. rowText joins tree level, related object, type and the open/closed icon into one string
 * per row. The controller gets a field map holding yhpmgr and ypreslink, the head is pointed at
 * MG1 through setSelectFieldAndClearOthers, and allRowsToScreen fills the table; switchAufZu on
 * row 1 then closes it and reopens it.
 */
package de.galmeto.alaps.control.is.allspro.fpresuse;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.abas.erp.db.DbContext;
import de.abas.erp.db.infosystem.custom.allspro.FPResUse;
import de.abas.erp.db.internal.AbasHost;
import de.abas.erp.db.schema.capacity.WorkCenter;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkMgrAg;
import de.abas.erp.db.schema.operation.Operation;
import de.abas.erp.db.schema.referencetypes.AllGroups;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class FPResUseControllerTest {

  private static String rowText(FPResUse head, int rowNo) {
    FPResUse.Row row = head.table().getRow(rowNo);
    // getYbutaufzu is empty for level-2 rows, hence the trailing space in their expected strings.
    return row.getTreeLevel() + " " + row.getString("yprelatedobj") + " " + row.getString("yptype") + " " + row.getYbutaufzu();
  }

  @Test
  void buildsTheTreeOfAWorkCenterAndClosesAndOpensARow() {
    AbasHost host = new AbasHost();
    DbContext ctx = host.newContext();
    WorkCenter mill = host.create(WorkCenter.class, "idno", "MG1", "swd", "MILL");
    ResLinkMgrAg link = host.create(ResLinkMgrAg.class, "idno", "RL1", "swd", "RL-MILL");
    host.addRow(link, "ypmgr", mill.toString());
    host.set(mill, "yfppreslink", link.toString());
    Operation milling = host.create(Operation.class, "idno", "AG1", "swd", "MILLING", "yfppreslink", link.toString());
    Operation drilling = host.create(Operation.class, "idno", "AG2", "swd", "DRILLING", "yfppreslink", link.toString());
    // AG3 has no link, so it must not show up among the four rows.
    host.create(Operation.class, "idno", "AG3", "swd", "OTHER");

    FPResUse head = new FPResUse();
    HashMap<String, AllGroups> fields = new HashMap<>();
    // The field names are registered with null groups.
    fields.put("yhpmgr", null);
    fields.put("ypreslink", null);
    FPResUseController controller = new FPResUseController(ctx, fields, false);
    head.setString("ypreslink", link.toString());
    head.setString("yhpmgr", mill.toString());
    controller.setSelectFieldAndClearOthers("yhpmgr", mill, head);
    controller.allRowsToScreen(head, ctx);

    // the link refers to the work center; the two operations and the work center refer to the link
    assertEquals(4, head.table().getRowCount());
    assertEquals("1 " + link + " FPResLink icon:folder_opened", rowText(head, 1));
    assertEquals("2 " + milling + " FPOperation ", rowText(head, 2));
    assertEquals("2 " + drilling + " FPOperation ", rowText(head, 3));
    assertEquals("2 " + mill + " FPWorkcenter ", rowText(head, 4));

    controller.switchAufZu(1, head, ctx);
    // Closing the level-1 row removes its three level-2 children, leaving only the link row.
    assertEquals(1, head.table().getRowCount());
    assertEquals("1 " + link + " FPResLink icon:folder_closed", rowText(head, 1));

    controller.switchAufZu(1, head, ctx);
    assertEquals(4, head.table().getRowCount());
    assertEquals("2 " + mill + " FPWorkcenter ", rowText(head, 4));
  }
}
