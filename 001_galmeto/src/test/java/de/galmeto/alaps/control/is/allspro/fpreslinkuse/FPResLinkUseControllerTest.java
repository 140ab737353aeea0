/*
 * Tests the controller of the resource-link usage infosystem against an in-memory AbasHost. setUp
 * stores two work centers, two resource sets, a link with two lines and a production list row,
 * then fills the head's reference fields; each test adjusts head or data and calls start(), which
 * runs the selection and builds the table. Results are read back through column(), by row number
 * and field name. The cases are the row built from a link and its opening, the unit of line times,
 * an operation that matches nothing, selection without a work-center reference, and the resource
 * filter.
 */
package de.galmeto.alaps.control.is.allspro.fpreslinkuse;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.infosystem.custom.allspro.FPResLinkUse;
import de.abas.erp.db.internal.AbasHost;
import de.abas.erp.db.schema.capacity.WorkCenter;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkMgrAg;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkPL;
import de.abas.erp.db.schema.custom.feinplanung.RessourcenSet;
import de.abas.erp.db.schema.operation.Operation;
import de.abas.erp.db.schema.part.MeansOfProduction;
import de.abas.erp.db.schema.part.Product;
import de.abas.erp.db.schema.productionlist.ProductionList;

import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FPResLinkUseControllerTest {

  private AbasHost host;
  private DbContext ctx;
  private WorkCenter mill;
  private WorkCenter lathe;
  private RessourcenSet set;
  private RessourcenSet tools;
  private MeansOfProduction drill;
  private MeansOfProduction gauge;
  private ResLinkPL link;
  private Operation milling;
  private Product part;
  /**
   * The infosystem head whose reference fields setUp fills and whose table each start() fills
   * again.
   */
  private FPResLinkUse head;

  /**
   * A production list row of part P1 on work center MG1 uses link RL1: its first line needs MG1
   * for 7200 s (shown in hours), its second line one of the set RS1 (MG1 or MG2) and one of the
   * set RS2 (FM1 or FM2).
   */
  @BeforeEach
  void setUp() {
    host = new AbasHost();
    ctx = host.newContext();
    mill = host.create(WorkCenter.class, "idno", "MG1", "swd", "MILL");
    lathe = host.create(WorkCenter.class, "idno", "MG2", "swd", "LATHE");
    set = host.create(RessourcenSet.class, "idno", "RS1", "yprestype", "MGR");
    host.addRow(set, "ytresid", mill.toString());
    host.addRow(set, "ytresid", lathe.toString());
    drill = host.create(MeansOfProduction.class, "idno", "FM1");
    gauge = host.create(MeansOfProduction.class, "idno", "FM2");
    tools = host.create(RessourcenSet.class, "idno", "RS2", "yprestype", "FM");
    host.addRow(tools, "ytresid", drill.toString());
    host.addRow(tools, "ytresid", gauge.toString());
    link = host.create(ResLinkPL.class, "idno", "RL1");
    host.addRow(link, "ypmgr", mill.toString(), "yianzmgr", "1", "ypzr", "HUR", "yrsectr", "7200");
    host.addRow(link, "ypmgrset", set.toString(), "yianzmgr", "2", "ypfmset", tools.toString(), "yianzfm", "1");
    milling = host.create(Operation.class, "idno", "AG1", "descr", "milling");
    part = host.create(Product.class, "idno", "P1", "descr", "shaft");
    ProductionList list = host.create(ProductionList.class, "idno", "PL1", "product", part.toString());
    // This row refers to RL1 through both yfppreslink and yfppsreslink.
    host.addRow(list, "workCenter", mill.toString(), "prodListElem", milling.toString(), "yfppreslink", link.toString(),
        "yfppsreslink", link.toString());

    head = new FPResLinkUse();
    // Default reference is MG1 with yrlatpl true; the no-reference case empties yrlwc, turns
    // yrlatpl off and yrlatwco on.
    head.setString("yrlwc", mill.toString());
    head.setString("yrlatpl", "true");
  }

  /**
   * A fresh controller per call; the filter case calls this three times and expects zero rows
   * after the last, so each call rebuilds the table from the current head fields.
   */
  private FPResLinkUseController start() {
    FPResLinkUseController controller = new FPResLinkUseController(ctx);
    controller.invokeSelectionOfResourceLinksAndBuildTable(ctx, head, new ScreenControl());
    return controller;
  }

  /**
   * Rows are counted from 1, as getRow(1) is the first row in every case here.
   */
  private String column(int rowNo, String field) {
    return head.table().getRow(rowNo).getString(field);
  }

  @Test
  void showsTheLinkOfAWorkCenterAndOpensItsLinesAndSet() throws Exception {
    FPResLinkUseController controller = start();

    assertEquals(1, head.table().getRowCount());
    assertEquals(link.toString(), column(1, "ypreslink"));
    assertEquals(milling.toString(), column(1, "ypoperation"));
    assertEquals(part.toString(), column(1, "yparticle"));
    assertEquals("shaft", column(1, "yparticlen"));
    assertEquals(mill.toString(), column(1, "ypwcset"));
    assertEquals("1", column(1, "ynwcamount"));
    assertEquals(0, head.table().getRow(1).getBigDecimal("ytr").compareTo(new java.math.BigDecimal(2)));
    assertEquals("HUR", column(1, "ytre"));
    // A link row starts closed.
    assertEquals("icon:folder_closed", column(1, "yexpand"));

    // The first line is already shown in row 1 itself (MG1, amount 1, 2 hours), so opening adds
    // row 2 for the second line and rows 3 and 4 for the set members: 1 + 1 + 2 = 4 rows.
    controller.toggleResourceLink(1, head, ctx, new ScreenControl());

    assertEquals(4, head.table().getRowCount());
    assertEquals("icon:folder_opened", column(1, "yexpand"));
    assertEquals(set.toString(), column(2, "ypwcset"));
    assertEquals("2", column(2, "ynwcamount"));
    assertEquals(tools.toString(), column(2, "ypmopset"));
    // the entries of both sets share the sub rows below line 2
    assertEquals(Set.of(mill.toString(), lathe.toString()), Set.of(column(3, "ypwcset"), column(4, "ypwcset")));
    assertEquals(Set.of(drill.toString(), gauge.toString()), Set.of(column(3, "ypmopset"), column(4, "ypmopset")));
  }

  @Test
  void lineTimeKeepsItsFractionInTheShownUnit() {
    ResLinkPL halfHours = host.create(ResLinkPL.class, "idno", "RL4");
    // 5400 s in HUR is 5400 / 3600 = 1.5, so the half hour must survive the conversion instead of
    // being rounded to a whole number.
    host.addRow(halfHours, "ypmgr", lathe.toString(), "yianzmgr", "1", "ypzr", "HUR", "yrsectr", "5400");
    ProductionList list = host.create(ProductionList.class, "idno", "PL2", "product", part.toString());
    // Unlike setUp's row, this one sets only yfppsreslink.
    host.addRow(list, "workCenter", lathe.toString(), "prodListElem", milling.toString(), "yfppsreslink", halfHours.toString());
    // Points the reference at MG2, the work center of PL2's row.
    head.setString("yrlwc", lathe.toString());

    start();

    assertEquals(halfHours.toString(), column(1, "ypreslink"));
    assertEquals(0, head.table().getRow(1).getBigDecimal("ytr").compareTo(new java.math.BigDecimal("1.5")));
  }

  @Test
  void anOperationWithoutLinksLeavesNoLinkOfTheWorkCenter() {
    Operation drilling = host.create(Operation.class, "idno", "AG2", "descr", "drilling");
    // AG2 appears in no production list row, so restricting to it leaves the table empty even
    // though MG1's row uses RL1.
    head.setString("yrlop", drilling.toString());

    start();

    assertEquals(0, head.table().getRowCount());
  }

  @Test
  void withoutReferenceShowsTheLinksOfAllWorkCentersAndOperations() {
    ResLinkMgrAg atMill = host.create(ResLinkMgrAg.class, "idno", "RL2");
    host.addRow(atMill, "ypmgr", mill.toString());
    host.set(mill, "yfppreslink", atMill.toString());
    ResLinkMgrAg atMilling = host.create(ResLinkMgrAg.class, "idno", "RL3");
    host.addRow(atMilling, "ypmgr", lathe.toString());
    host.set(milling, "yfppreslink", atMilling.toString());
    // No work-center reference, yrlatpl off and yrlatwco on: the expected rows are the links
    // stored on MG1 and AG1, not setUp's RL1.
    head.setString("yrlwc", "");
    head.setString("yrlatpl", "false");
    head.setString("yrlatwco", "true");

    start();

    // RL2, stored on MG1, comes first and RL3, stored on AG1, second.
    assertEquals(2, head.table().getRowCount());
    assertEquals(atMill.toString(), column(1, "ypreslink"));
    assertEquals(atMilling.toString(), column(2, "ypreslink"));
    assertEquals("icon:internet", column(1, "yicon"));
  }

  @Test
  void filterKeepsLinksWhoseLineOrSetHoldsTheResource() {
    // MG2 is not named on any line of RL1 but is a member of set RS1 on its second line, so RL1 is
    // still kept.
    head.setYpfilterwcset(lathe);
    start();
    assertEquals(link.toString(), column(1, "ypreslink"));

    // Filtering by the set itself also keeps RL1, since its second line names RS1 directly.
    head.setYpfilterwcset(set);
    start();
    assertEquals(link.toString(), column(1, "ypreslink"));

    // MG3 appears on no line and in no set, so nothing is left.
    WorkCenter other = host.create(WorkCenter.class, "idno", "MG3");
    head.setYpfilterwcset(other);
    start();
    assertEquals(0, head.table().getRowCount());
  }
}
