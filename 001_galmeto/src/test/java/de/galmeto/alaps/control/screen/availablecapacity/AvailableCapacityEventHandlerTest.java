/*
 * Runs the available-capacity event handler through EventHandlerRunner on an in-memory host,
 * firing field exits and a screen enter as the client would, and checks the rows' hours, flags and
 * protection. row() appends a table row whose date and times may each be null, and assertHours
 * compares hours as numbers. Output printed to the host is captured so messages such as "Mixed
 * entries" can be checked.
 */
package de.galmeto.alaps.control.screen.availablecapacity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.abas.erp.axi2.EventHandlerRunner;
import de.abas.erp.axi2.type.FieldEventType;
import de.abas.erp.axi2.type.ScreenEventType;
import de.abas.erp.common.type.AbasDate;
import de.abas.erp.common.type.AbasTime;
import de.abas.erp.common.type.enums.EnumEditorAction;
import de.abas.erp.db.internal.AbasHost;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor.Row;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AvailableCapacityEventHandlerTest {

  private AbasHost host;
  private AvailableCapacityEditor head;
  private EventHandlerRunner screen;
  private final ByteArrayOutputStream output = new ByteArrayOutputStream();

  @BeforeEach
  void setUp() {
    host = new AbasHost();
    host.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
    head = new AvailableCapacityEditor();
    screen = new EventHandlerRunner(new AvailableCapacityEventHandler(), host.newContext(), head);
  }

  private Row row(String date, String from, String to) {
    Row row = head.table().appendRow();
    row.setStarting(date == null ? null : AbasDate.valueOf(date));
    row.setYzvon(from == null ? null : AbasTime.valueOf(from));
    row.setYzbis(to == null ? null : AbasTime.valueOf(to));
    return row;
  }

  private static void assertHours(String expected, Row row) {
    // compareTo ignores scale, so 8.33 matches 8.330; on failure the message shows the actual
    // hours.
    assertEquals(0, new BigDecimal(expected).compareTo(row.getWorkTimeAddDeduc()), row.getWorkTimeAddDeduc().toString());
  }

  @Test
  void hoursFollowTheTimesAndTheFlagsExcludeEachOther() throws Exception {
    row("20250106", "8:00", "16:20");
    // 8:00 to 16:20 is 8 h 20 min, expected as 8.33; a positive value sets yaktiv and clears
    // ydeaktiv.
    screen.field("yzbis", FieldEventType.EXIT, 1);
    Row row = head.table().getRow(1);
    assertHours("8.33", row);
    assertTrue(row.getYaktiv());
    assertFalse(row.getYdeaktiv());

    row.setYdeaktiv(true);
    // Setting the deduction flag clears yaktiv and turns the hours negative.
    screen.field("ydeaktiv", FieldEventType.EXIT, 1);
    assertFalse(row.getYaktiv());
    assertHours("-8.33", row);

    row.setYaktiv(true);
    // Setting yaktiv again clears ydeaktiv and restores the positive value.
    screen.field("yaktiv", FieldEventType.EXIT, 1);
    assertFalse(row.getYdeaktiv());
    assertHours("8.33", row);
  }

  @Test
  void timesOverMidnightAndASingleTime() throws Exception {
    row("20250106", "22:00", "06:00");
    // 22:00 to 06:00 crosses midnight: 2 h before it plus 6 h after gives 8, not a negative 16.
    screen.field("yzvon", FieldEventType.EXIT, 1);
    assertHours("8", head.table().getRow(1));

    Row row = head.table().getRow(1);
    row.setYzbis(null);
    // With only the start time left the hours come out as 0.
    screen.field("yzbis", FieldEventType.EXIT, 1);
    assertHours("0", row);
  }

  @Test
  void anEndDateBeforeTheStartIsClearedAndTheStartKept() throws Exception {
    // An end date five days before the start: on exit the end date is cleared and the start stays
    // as it was.
    Row row = row("20250110", null, null);
    row.setEndDate(AbasDate.valueOf("20250105"));
    screen.field("endDate", FieldEventType.EXIT, 1);
    assertEquals("20250110", row.getString("starting"));
    assertNull(row.getEndDate());
  }

  @Test
  void screenEnterLocksRowsWithoutDateAndPointsOutMixedRows() throws Exception {
    // A row with a date, both times and 4 hours.
    row("20250106", "8:00", "12:00").setWorkTimeAddDeduc(4.0);
    Row hoursOnly = row("20250107", null, null);
    // A dated row with only negative hours; screen enter turns its addition flag off and its
    // deduction flag on.
    hoursOnly.setWorkTimeAddDeduc(new BigDecimal("-2.5"));
    // Times but no date, with yaktiv set: screen enter clears its start time and flag and protects
    // its time and hours fields.
    Row noDate = row(null, "8:00", "9:00");
    noDate.setYaktiv(true);

    // Screen enter in edit mode; with this mix of rows a message containing "Mixed entries" is
    // printed.
    screen.screen(ScreenEventType.ENTER, EnumEditorAction.Edit);

    assertTrue(output.toString(StandardCharsets.UTF_8).contains("Mixed entries"));
    assertFalse(hoursOnly.getYaktiv());
    assertTrue(hoursOnly.getYdeaktiv());
    assertNull(noDate.getYzvon());
    assertFalse(noDate.getYaktiv());
    assertTrue(screen.getScreenControl().isProtected(noDate, Row.META.yzvon));
    assertTrue(screen.getScreenControl().isProtected(noDate, Row.META.workTimeAddDeduc));
    // The hours of a dated row without times stay editable.
    assertFalse(screen.getScreenControl().isProtected(hoursOnly, Row.META.workTimeAddDeduc));
  }
}
