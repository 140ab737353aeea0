/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.calendar;

import de.abas.erp.common.type.AbasDate;
import de.abas.erp.common.type.AbasTime;
import de.abas.erp.db.RowRecord;
import de.abas.erp.db.Table;
import de.abas.erp.db.internal.FieldDescriptor;
import de.abas.erp.db.internal.impl.annotation.DatabaseAnnotation;
import de.abas.erp.db.internal.impl.annotation.GroupAnnotation;
import de.abas.erp.db.schema.capacity.WorkCenter;
import de.abas.erp.db.schema.company.ShiftSchedule;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import java.math.BigDecimal;

@DatabaseAnnotation(number = 13)
@GroupAnnotation(number = 1)
public class AvailableCapacityEditor extends AllGroups {

  public WorkCenter getWorkCenter() {
    return ref("workCenter", WorkCenter.class);
  }

  public Table<Row> table() {
    return new Table<>(this, Row.class);
  }

  public static class Row extends RowRecord {
    public static final Meta META = new Meta();

    /** The field descriptors of this class. */
    public static final class Meta {
      public final FieldDescriptor yaktiv = new FieldDescriptor("yaktiv");
      public final FieldDescriptor ydeaktiv = new FieldDescriptor("ydeaktiv");
      public final FieldDescriptor apsShiftSched = new FieldDescriptor("apsShiftSched");
      public final FieldDescriptor deductHrs = new FieldDescriptor("deductHrs");
      public final FieldDescriptor workTimeAddDeduc = new FieldDescriptor("workTimeAddDeduc");
      public final FieldDescriptor yzbis = new FieldDescriptor("yzbis");
      public final FieldDescriptor yzvon = new FieldDescriptor("yzvon");
      public final FieldDescriptor addDeducTotalCapacity = new FieldDescriptor("addDeducTotalCapacity");
      public final FieldDescriptor endDate = new FieldDescriptor("endDate");
      public final FieldDescriptor inclPublicHolidays = new FieldDescriptor("inclPublicHolidays");
      public final FieldDescriptor starting = new FieldDescriptor("starting");
    }

    public BigDecimal getWorkTimeAddDeduc() {
      return num("workTimeAddDeduc");
    }

    public BigDecimal getDeductHrs() {
      return num("deductHrs");
    }

    public void setDeductHrs(BigDecimal value) {
      set("deductHrs", value);
    }

    public AbasTime getYzbis() {
      return time("yzbis");
    }

    public AbasTime getYzvon() {
      return time("yzvon");
    }

    public void setYaktiv(boolean value) {
      set("yaktiv", value);
    }

    public AbasDate getStarting() {
      return date("starting");
    }

    public void setYdeaktiv(boolean value) {
      set("ydeaktiv", value);
    }

    public AbasDate getEndDate() {
      return date("endDate");
    }

    public boolean getYdeaktiv() {
      return bool("ydeaktiv");
    }

    public void setWorkTimeAddDeduc(BigDecimal value) {
      set("workTimeAddDeduc", value);
    }

    public void setWorkTimeAddDeduc(double value) {
      set("workTimeAddDeduc", value);
    }

    public boolean getYaktiv() {
      return bool("yaktiv");
    }

    public void setEndDate(AbasDate value) {
      set("endDate", value);
    }

    public void setInclPublicHolidays(boolean value) {
      set("inclPublicHolidays", value);
    }

    public ShiftSchedule getApsShiftSched() {
      return ref("apsShiftSched", ShiftSchedule.class);
    }

    public boolean getInclPublicHolidays() {
      return bool("inclPublicHolidays");
    }

    public int getPeriodCalDay() {
      return integer("periodCalDay");
    }

    public void setAddDeducTotalCapacity(boolean value) {
      set("addDeducTotalCapacity", value);
    }

    public void setApsShiftSched(ShiftSchedule value) {
      set("apsShiftSched", value);
    }

    public void setPeriodCalDay(int value) {
      set("periodCalDay", value);
    }

    public void setStarting(AbasDate value) {
      set("starting", value);
    }

    public void setYzbis(AbasTime value) {
      set("yzbis", value);
    }

    public void setYzvon(AbasTime value) {
      set("yzvon", value);
    }
  }
}
