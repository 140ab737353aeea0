/*
 * Converts between the ERP's AbasTime, AbasDate and AbasDateTime types and java.time values by
 * formatting to text and parsing with fixed patterns: "HH:mm" for times, "yyyyMMdd" for dates and
 * "yyyyMMddHHmmss" for date-times. Times pass through fixAbasTime first, so a single-digit hour
 * still parses. It also measures the span between two times in a chosen unit, optionally across
 * midnight.
 */
package de.galmeto.tools;

import de.abas.erp.common.type.AbasDate;
import de.abas.erp.common.type.AbasDateTime;
import de.abas.erp.common.type.AbasTime;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Date;

public class AbasTimeTools {

  private static DateTimeFormatter ABAS_TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm");
  /**
   * Formats a Date in the JVM default time zone and drops the seconds.
   */
  private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm");
  private static DateTimeFormatter ABAS_DATE_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd");
  private static DateTimeFormatter ABAS_DATE_TIME_FORMAT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

  public static AbasTime MIDDAY = AbasTime.valueOf("12:00");
  public static AbasTime NEWDAY = AbasTime.valueOf("00:00");

  public static AbasTime getAbasTimeFromDate(Date date) {
    return AbasTime.valueOf(DATE_FORMAT.format(date));
  }

  public static AbasTime getAbasTimeForNow() {
    return getAbasTimeFromDate(new Date());
  }

  public static double getTimeDifference(AbasTime start, AbasTime end, ChronoUnit unit) {
    return getTimeDifference(start, end, false, unit);
  }

  /**
   * The span is end minus start in milliseconds, so a start later than the end gives a negative
   * value unless allowForInterday adds one day. For example, 23:00 to 01:00 gives -79200000, plus
   * 86400000 that is 7200000 ms, which is 2.0 in HOURS.
   */
  public static double getTimeDifference(AbasTime start, AbasTime end, boolean allowForInterday, ChronoUnit unit) {
    final LocalTime localStart = getLocalTimeFromAbasTime(start);
    final LocalTime localEnd = getLocalTimeFromAbasTime(end);
    // Stored as a double so the unit division keeps fractions: 90 minutes in HOURS yields 1.5.
    double duration = ChronoUnit.MILLIS.between(localStart, localEnd);
    if (allowForInterday && duration < 0)
      duration += 86400000;

    if (unit == ChronoUnit.MILLIS)
      return duration;

    if (unit == ChronoUnit.SECONDS)
      return duration / 1000;

    if (unit == ChronoUnit.MINUTES)
      return duration / (60 * 1000);

    if (unit == ChronoUnit.HOURS)
      return duration / (60 * 60 * 1000);

    if (unit == ChronoUnit.DAYS)
      return duration / (24 * 60 * 60 * 1000);

    // Units other than MILLIS through DAYS, such as WEEKS, end here.
    throw new UnsupportedOperationException("not yet supported : " + unit);
  }

  /**
   * Parsing fails if the padded text still does not match "HH:mm".
   */
  public static LocalTime getLocalTimeFromAbasTime(AbasTime time) {
    AbasTime abasTime = fixAbasTime(time);
    return LocalTime.parse(abasTime.toString(), ABAS_TIME_FORMAT);
  }

  public static LocalDate getLocalDateFromAbasDate(AbasDate date) {
    return LocalDate.parse(date.toString(), ABAS_DATE_FORMAT);
  }

  public static LocalDateTime getLocalTimeFromAbasDateAndAbasTime(AbasDate date, AbasTime time) {
    LocalDate localDate = getLocalDateFromAbasDate(date);
    LocalTime localTime = getLocalTimeFromAbasTime(time);
    return LocalDateTime.of(localDate, localTime);
  }
  
  public static AbasDateTime getAbasDateTimeFromLocalDateTime(LocalDateTime dateTime) {
	  String dateTimeString =  dateTime.format(ABAS_DATE_TIME_FORMAT);
      return AbasDateTime.valueOf(dateTimeString);

  }

  public static AbasDateTime getAbasDateTimeFromAbasDateAndAbasTime(AbasDate date, AbasTime time) {
    return getAbasDateTimeFromLocalDateTime(getLocalTimeFromAbasDateAndAbasTime(date, time));
  }

  /**
   * Parses the 14-digit text form of the date-time, including seconds.
   */
  public static LocalDateTime getAbasTimeFromAbasDateTime(AbasDateTime dateTime) {
    return LocalDateTime.parse(dateTime.toString(), ABAS_DATE_TIME_FORMAT);
  }

  /**
   * Returns just the date when the time part is exactly 00:00:00, otherwise the date-time
   * unchanged. Null passes through.
   */
  public static AbasDate normalizeAbasDateTime(AbasDateTime abasDateTime){
    if ( abasDateTime == null ) {
      return null;
    }
    LocalDateTime tmp = getAbasTimeFromAbasDateTime(abasDateTime);
    if (tmp.getHour() == 0 && tmp.getMinute() == 0 && tmp.getSecond() == 0) {
      return AbasDate.valueOf(tmp.format(ABAS_DATE_FORMAT));
    }
    return abasDateTime;
  }

  // Pads single-digit hours with a leading zero so the time matches "HH:mm"
  public static AbasTime fixAbasTime(AbasTime time) {
    String abasTime = time.toString();
    // Only one "0" is prepended, so "9:30" becomes "09:30". Any other mismatch is passed on to
    // AbasTime.valueOf as it stands.
    if (!abasTime.matches("\\d{2}:\\d{2}"))
      abasTime = "0" + abasTime;
    return AbasTime.valueOf(abasTime);
  }
}
