/*
 * Converts between epoch-millisecond timestamps and date strings, and computes shifted timestamps,
 * through static methods that share one Calendar in the default time zone. Each method first loads
 * its input into that calendar, then reads or changes fields and returns the result, so no call
 * relies on state left by another. The display and parsing patterns live in two static strings.
 * They are filled from the default locale, either by the constructor or lazily by the first method
 * that needs them, and the setters replace them only after a test format succeeds. Both parsers
 * return 0 when nothing can be read, and most other methods log or swallow errors.
 */
package de.talrarel.simmodul.basics.objects;

import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Hilfsklasse fuer Datums-Formatierungen und Zeitstempel-Berechnungen.
 * <p>
 * Kapselt {@link java.util.Calendar} und {@link java.text.SimpleDateFormat}.
 * <p>
 * Das Format wird automatisch aus der Systemsprache abgeleitet:
 * <ul>
 *   <li>Deutsch: kurz = "dd.MM.yyyy", lang = "dd.MM.yyyy HH:mm:ss"</li>
 *   <li>Sonst: kurz = "MM/dd/yyyy", lang = "MM/dd/yyyy HH:mm:ss"</li>
 * </ul>
 * Benutzerdefinierte Formate koennen ueber {@link #setShortFormat(String)}
 * und {@link #setLongFormat(String)} gesetzt werden.
 * <p>
 * <b>Wichtig:</b> Alle Methoden sind statisch und teilen sich einen gemeinsamen
 * {@link Calendar}. Nicht thread-sicher.
 */
@SuppressWarnings("deprecation")
public class SimDate {
    /**
     * Created once in the default time zone and locale. Every method overwrites its time before
     * reading fields, so results always reflect the zone captured here.
     */
    private static Calendar calendar = Calendar.getInstance();
    /**
     * Stays null until initFormats runs, which the constructor or a lazy getter triggers. A value
     * stored by setShortFormat survives only until the next constructor call.
     */
    private static String shortFormat;
    private static String longFormat;

    /**
     * Konstruktor
     */
    public SimDate() {
        // Resets both patterns to the locale defaults on every instantiation, so creating an
        // instance discards any pattern stored via setShortFormat or setLongFormat.
        initFormats();
    }

    /// Formate aus der Locale ableiten
    private static void initFormats() {
        // Only the language code is compared, so de_DE, de_AT and de_CH all get the dotted
        // day-first pattern, and every other language gets month-first with slashes.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("de")) {
            shortFormat = "dd.MM.yyyy";
            longFormat = "dd.MM.yyyy HH:mm:ss";
        } else {
            shortFormat = "MM/dd/yyyy";
            longFormat = "MM/dd/yyyy HH:mm:ss";
        }
    }

    /**
     * Restzeit am Tag
     *
     * @param lDate
     * @return Restzeit
     */
    public static long getRestzeitAmTag(long lDate) {
        calendar.clear();
        calendar.setTimeInMillis(lDate);
        // Subtracts the time elapsed since local midnight, at whole-second precision, from a fixed
        // 86,400,000 ms day. For example, 18:00:00 gives 86,400,000 - 64,800,000 = 21,600,000 (six
        // hours), and exactly midnight gives the full 86,400,000. The millisecond part of the
        // input is ignored.
        return 86400000L - (calendar.get(Calendar.HOUR_OF_DAY) * 3600000L + calendar.get(Calendar.MINUTE) * 60000L + calendar.get(Calendar.SECOND) * 1000L);
    }

    /**
     * Tageszeit
     *
     * @param lDate
     * @return Tageszeit
     */
    public static long getZeitAmTag(long lDate) {
        calendar.clear();
        calendar.setTimeInMillis(lDate);
        // Sums the local hour, minute and second into milliseconds. For example, 14:47:13 gives
        // 50,400,000 + 2,820,000 + 13,000 = 53,233,000. The millisecond field is dropped, so the
        // result is always a multiple of 1000.
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600000L + calendar.get(Calendar.MINUTE) * 60000L + calendar.get(Calendar.SECOND) * 1000L;
    }

    /**
     * Jahr
     *
     * @param lDate
     * @return Jahr
     */
    public static String getYyyy(long lDate) {
        calendar.clear();
        calendar.setTimeInMillis(lDate);
        // Not zero-padded, unlike the other field getters, so a year below 1000 yields fewer than
        // four digits.
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    /**
     * Monat
     *
     * @param lDate
     * @return Monat
     */
    public static String getMm(long lDate) {
        calendar.clear();
        calendar.setTimeInMillis(lDate);
        // Calendar.MONTH is zero-based, so 1 is added. March is 2, becomes "3", and is padded to
        // "03".
        String sG = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        if (sG.length() == 1) {
            sG = "0" + sG;
        }
        return sG;
    }

    /**
     * Tag
     *
     * @param lDate
     * @return Tag
     */
    public static String getDd(long lDate) {
        calendar.clear();
        calendar.setTimeInMillis(lDate);
        // Day of month is 1 to 31, and a single digit such as 7 is padded to "07".
        String sG = String.valueOf(calendar.get(Calendar.DATE));
        if (sG.length() == 1) {
            sG = "0" + sG;
        }
        return sG;
    }

    /**
     * Stunden
     *
     * @param lDate
     * @return Stunden
     */
    public static String getHours(long lDate) {
        calendar.clear();
        calendar.setTimeInMillis(lDate);
        // HOUR_OF_DAY is the 24-hour clock, so 2 pm yields "14" and midnight yields "00".
        String sG = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        if (sG.length() == 1) {
            sG = "0" + sG;
        }
        return sG;
    }

    /**
     * Minuten
     *
     * @param lDate
     * @return Minuten
     */
    public static String getMinutes(long lDate) {
        calendar.clear();
        calendar.setTimeInMillis(lDate);
        // Minutes 0 to 59, padded to two characters, so 5 becomes "05".
        String sG = String.valueOf(calendar.get(Calendar.MINUTE));
        if (sG.length() == 1) {
            sG = "0" + sG;
        }
        return sG;
    }

    /**
     * Sekunden
     *
     * @param lDate
     * @return Sekunden
     */
    public static String getSeconds(long lDate) {
        calendar.clear();
        calendar.setTimeInMillis(lDate);
        // Seconds padded the same way; the millisecond part is never included.
        String sG = String.valueOf(calendar.get(Calendar.SECOND));
        if (sG.length() == 1) {
            sG = "0" + sG;
        }
        return sG;
    }


    /**
     * Diese Methode wandelt einen im Format gegebenen Datumsstring in einen long-Wert um.
     *
     * @param sDate
     * @return long
     */
    public static long getFormattedTimestamp(String sDate) {


        // Guards the case where no instance was ever constructed, so the patterns would still be
        // null.
        if (shortFormat == null || longFormat == null)
            initFormats();
        // Both formatters are built per call. SimpleDateFormat is lenient by default, so
        // out-of-range values such as day 32 roll into the next month instead of failing.
        SimpleDateFormat format = new SimpleDateFormat(shortFormat);
        SimpleDateFormat formatLong = new SimpleDateFormat(longFormat);

        Date dateObject = null;
        Date DateObjectLong = null;

        try {
            // parse reads from the start of the string and ignores trailing text, so the short
            // pattern also succeeds on a full date-time string and returns its midnight. A null or
            // unreadable string throws and leaves dateObject null.
            dateObject = format.parse(sDate);
        } catch (Exception e) {

        }
        try {
            // Succeeds only when the string also contains the time part that the long pattern
            // requires; a date-only string fails here.
            DateObjectLong = formatLong.parse(sDate);
        } catch (Exception e) {
        }
        // The epoch, 0, is the result when neither pattern matched.
        calendar.setTimeInMillis(0);


        // The long result takes precedence because it keeps the time of day. With the German
        // patterns, "01.11.1971 14:47:13" yields 14:47:13, while "01.11.1971 14:47" lacks seconds,
        // fails the long pattern and falls back to midnight.
        if (DateObjectLong != null)
            calendar.setTimeInMillis(DateObjectLong.getTime());
        else if (dateObject != null)
            calendar.setTimeInMillis(dateObject.getTime());


        return calendar.getTimeInMillis();

    }

    /**
     * Diese Methode wandelt einen Datumsstring in einem der anhand der Laenge
     * erkannten Formate in einen long-Wert um.
     *
     * @param sUTCDate
     * @return long
     */
    public static long getTimestamp(String sUTCDate) {
        //1971/11/01 14:47:13 || 01.11.1971 14:47 || 01.11.71 14:47:13 || 01.11.1971 14:47:13
        int iYear = 0;
        int iMonth = 0;
        int iDate = 0;
        int iHours = 0;
        int iMinutes = 0;
        int iSeconds = 0;
        // Time 0 is the result for unknown lengths and parse errors. Each branch parses all of its
        // numbers before calling calendar.set, so a failing branch leaves the calendar at 0. The
        // millisecond field also stays 0, because set(...) does not touch it.
        calendar.setTimeInMillis(0);
        try {
            // Dispatch is by length alone, and within a branch only the presence of a dot is
            // tested. Null input throws here, is caught, and returns 0.
            if (sUTCDate.length() == 8) {
                //19711101
                iYear = Integer.parseInt(sUTCDate.substring(0, 4));
                iMonth = Integer.parseInt(sUTCDate.substring(4, 6));
                iDate = Integer.parseInt(sUTCDate.substring(6, 8));
                // The month is shifted to Calendar's zero-based form, and the time fields stay 0,
                // so "19711101" gives local midnight of 1 November 1971.
                calendar.set(iYear, iMonth - 1, iDate, iHours, iMinutes, iSeconds);
            } else if (sUTCDate.length() == 10) {
                // A dot anywhere selects day-first. Otherwise year-first is assumed, and the
                // characters at positions 4 and 7 are skipped whatever they are, so "1971-11-01"
                // is read the same as "1971/11/01".
                if (sUTCDate.contains("."))
                //01.01.1971
                {
                    iDate = Integer.parseInt(sUTCDate.substring(0, 2));
                    iMonth = Integer.parseInt(sUTCDate.substring(3, 5));
                    iYear = Integer.parseInt(sUTCDate.substring(6, 10));
                    calendar.set(iYear, iMonth - 1, iDate, iHours, iMinutes, iSeconds);
                } else
                //1971/11/01
                {
                    iYear = Integer.parseInt(sUTCDate.substring(0, 4));
                    iMonth = Integer.parseInt(sUTCDate.substring(5, 7));
                    iDate = Integer.parseInt(sUTCDate.substring(8, 10));
                    calendar.set(iYear, iMonth - 1, iDate, iHours, iMinutes, iSeconds);
                }
            } else if (sUTCDate.length() == 12) {
                // Compact yyyyMMddHHmm; the seconds remain 0.
                iYear = Integer.parseInt(sUTCDate.substring(0, 4));
                iMonth = Integer.parseInt(sUTCDate.substring(4, 6));
                iDate = Integer.parseInt(sUTCDate.substring(6, 8));
                iHours = Integer.parseInt(sUTCDate.substring(8, 10));
                iMinutes = Integer.parseInt(sUTCDate.substring(10, 12));
                calendar.set(iYear, iMonth - 1, iDate, iHours, iMinutes, iSeconds);
            } else if (sUTCDate.length() == 14) {
                // Compact yyyyMMddHHmmss, for example "19711101144713".
                iYear = Integer.parseInt(sUTCDate.substring(0, 4));
                iMonth = Integer.parseInt(sUTCDate.substring(4, 6));
                iDate = Integer.parseInt(sUTCDate.substring(6, 8));
                iHours = Integer.parseInt(sUTCDate.substring(8, 10));
                iMinutes = Integer.parseInt(sUTCDate.substring(10, 12));
                iSeconds = Integer.parseInt(sUTCDate.substring(12, 14));
                calendar.set(iYear, iMonth - 1, iDate, iHours, iMinutes, iSeconds);
            } else if (sUTCDate.length() == 16) {
                // Uses the same dot test as length 10, with the hour and minute after a separator
                // at position 10.
                if (sUTCDate.contains("."))
                //01.01.1971 14:47
                {
                    iDate = Integer.parseInt(sUTCDate.substring(0, 2));
                    iMonth = Integer.parseInt(sUTCDate.substring(3, 5));
                    iYear = Integer.parseInt(sUTCDate.substring(6, 10));
                    iHours = Integer.parseInt(sUTCDate.substring(11, 13));
                    iMinutes = Integer.parseInt(sUTCDate.substring(14, 16));
                    calendar.set(iYear, iMonth - 1, iDate, iHours, iMinutes, iSeconds);
                } else
                //1971/11/01 14:47
                {
                    iYear = Integer.parseInt(sUTCDate.substring(0, 4));
                    iMonth = Integer.parseInt(sUTCDate.substring(5, 7));
                    iDate = Integer.parseInt(sUTCDate.substring(8, 10));
                    iHours = Integer.parseInt(sUTCDate.substring(11, 13));
                    iMinutes = Integer.parseInt(sUTCDate.substring(14, 16));
                    calendar.set(iYear, iMonth - 1, iDate, iHours, iMinutes, iSeconds);
                }
            } else if (sUTCDate.length() == 17) {
                if (sUTCDate.contains("."))
                //01.01.71 14:47:13
                {
                    iDate = Integer.parseInt(sUTCDate.substring(0, 2));
                    iMonth = Integer.parseInt(sUTCDate.substring(3, 5));
                    iYear = Integer.parseInt(sUTCDate.substring(6, 8));
                    // Two-digit years pivot at 70: "71" becomes 1971, "69" becomes 2069 and "24"
                    // becomes 2024.
                    if (iYear >= 70)
                        iYear = 1900 + iYear;
                    else
                        iYear = 2000 + iYear;
                    iHours = Integer.parseInt(sUTCDate.substring(9, 11));
                    iMinutes = Integer.parseInt(sUTCDate.substring(12, 14));
                    iSeconds = Integer.parseInt(sUTCDate.substring(15, 17));
                    calendar.set(iYear, iMonth - 1, iDate, iHours, iMinutes, iSeconds);
                } else
                //71/11/01 14:47:13
                {
                    // Year-first with a two-digit year. The fixed substrings skip the characters
                    // at positions 2, 5 and 8 regardless of what they are.
                    iYear = Integer.parseInt(sUTCDate.substring(0, 2));
                    iMonth = Integer.parseInt(sUTCDate.substring(3, 5));
                    iDate = Integer.parseInt(sUTCDate.substring(6, 8));
                    if (iYear >= 70)
                        iYear = 1900 + iYear;
                    else
                        iYear = 2000 + iYear;
                    iHours = Integer.parseInt(sUTCDate.substring(9, 11));
                    iMinutes = Integer.parseInt(sUTCDate.substring(12, 14));
                    iSeconds = Integer.parseInt(sUTCDate.substring(15, 17));
                    calendar.set(iYear, iMonth - 1, iDate, iHours, iMinutes, iSeconds);
                }
            } else if (sUTCDate.length() == 19) {
                // Nineteen characters is the full dd.MM.yyyy HH:mm:ss or yyyy/MM/dd HH:mm:ss form.
                if (sUTCDate.contains("."))
                //01.01.1971 14:47:13
                {
                    iDate = Integer.parseInt(sUTCDate.substring(0, 2));
                    iMonth = Integer.parseInt(sUTCDate.substring(3, 5));
                    iYear = Integer.parseInt(sUTCDate.substring(6, 10));
                    iHours = Integer.parseInt(sUTCDate.substring(11, 13));
                    iMinutes = Integer.parseInt(sUTCDate.substring(14, 16));
                    iSeconds = Integer.parseInt(sUTCDate.substring(17, 19));
                    calendar.set(iYear, iMonth - 1, iDate, iHours, iMinutes, iSeconds);
                } else
                //1971/11/01 14:47:13
                {
                    iYear = Integer.parseInt(sUTCDate.substring(0, 4));
                    iMonth = Integer.parseInt(sUTCDate.substring(5, 7));
                    iDate = Integer.parseInt(sUTCDate.substring(8, 10));
                    iHours = Integer.parseInt(sUTCDate.substring(11, 13));
                    iMinutes = Integer.parseInt(sUTCDate.substring(14, 16));
                    iSeconds = Integer.parseInt(sUTCDate.substring(17, 19));
                    calendar.set(iYear, iMonth - 1, iDate, iHours, iMinutes, iSeconds);
                }
            } else if (sUTCDate.length() == 20) {
                //1971/11/01 14:47:13 mit einem Zusatzzeichen
                iYear = Integer.parseInt(sUTCDate.substring(0, 4));
                // Uses the same positions as the nineteen-character year-first form; the twentieth
                // character is never read.
                iMonth = Integer.parseInt(sUTCDate.substring(5, 7));
                iDate = Integer.parseInt(sUTCDate.substring(8, 10));
                iHours = Integer.parseInt(sUTCDate.substring(11, 13));
                iMinutes = Integer.parseInt(sUTCDate.substring(14, 16));
                iSeconds = Integer.parseInt(sUTCDate.substring(17, 19));
                calendar.set(iYear, iMonth - 1, iDate, iHours, iMinutes, iSeconds);
            } else if (sUTCDate.length() == 21) {
                //1971/11/01 14:47:13.1
                iYear = Integer.parseInt(sUTCDate.substring(0, 4));
                // Only whole seconds are taken, so "1971/11/01 14:47:13.1" and "1971/11/01
                // 14:47:13.9" give the same value.
                iMonth = Integer.parseInt(sUTCDate.substring(5, 7));
                iDate = Integer.parseInt(sUTCDate.substring(8, 10));
                iHours = Integer.parseInt(sUTCDate.substring(11, 13));
                iMinutes = Integer.parseInt(sUTCDate.substring(14, 16));
                iSeconds = Integer.parseInt(sUTCDate.substring(17, 19));
                calendar.set(iYear, iMonth - 1, iDate, iHours, iMinutes, iSeconds);
            } else if (sUTCDate.length() == 22) {
                //19711101144713 mit Zusatzzeichen
                iYear = Integer.parseInt(sUTCDate.substring(0, 4));
                // Only the first fourteen characters are read, as compact yyyyMMddHHmmss.
                iMonth = Integer.parseInt(sUTCDate.substring(4, 6));
                iDate = Integer.parseInt(sUTCDate.substring(6, 8));
                iHours = Integer.parseInt(sUTCDate.substring(8, 10));
                iMinutes = Integer.parseInt(sUTCDate.substring(10, 12));
                iSeconds = Integer.parseInt(sUTCDate.substring(12, 14));
                calendar.set(iYear, iMonth - 1, iDate, iHours, iMinutes, iSeconds);
            } else if (sUTCDate.length() == 25) {
                //1971/11/01 14:47:13 mit Zusatzzeichen
                iYear = Integer.parseInt(sUTCDate.substring(0, 4));
                // Characters after position 19 are ignored.
                iMonth = Integer.parseInt(sUTCDate.substring(5, 7));
                iDate = Integer.parseInt(sUTCDate.substring(8, 10));
                iHours = Integer.parseInt(sUTCDate.substring(11, 13));
                iMinutes = Integer.parseInt(sUTCDate.substring(14, 16));
                iSeconds = Integer.parseInt(sUTCDate.substring(17, 19));
                calendar.set(iYear, iMonth - 1, iDate, iHours, iMinutes, iSeconds);
            }
        } catch (Exception eE) {
        }
        // The default Calendar is lenient, so out-of-range fields roll over; for example, month 13
        // becomes 12 after the shift and lands in January of the next year.
        return calendar.getTimeInMillis();
    }

    /**
     * Liefert den lokalisierten Datumsstring im langen Format zurueck
     *
     * @param lDate
     * @return Datumsstring
     */
    public static String getDateAsStringLong(long lDate) {
        // Initialised lazily here too, so this works without a prior constructor call.
        if (longFormat == null)
            initFormats();
        String sDate = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat(longFormat);
        try {
            // DateFormat.format(Object) accepts the boxed long as milliseconds since the epoch. On
            // any failure the stack trace is logged and the empty string is returned.
            sDate = dateFormat.format(lDate);
        } catch (Exception eE) {
            SimLoggingManager.logInfo("SimDate getDateAsStringLong:" + longFormat + " " + (SimUtilities.getStackTrace(eE)), 0);
        }
        return sDate;
    }

    /**
     * Liefert den lokalisierten Datumsstring im kurzen Format zurueck
     *
     * @param lDate
     * @return Datumsstring
     */
    public static String getDateAsStringShort(long lDate) {
        if (shortFormat == null)
            initFormats();
        String sDate = "";
        // Mirrors the long variant, using the date-only pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat(shortFormat);
        try {
            sDate = dateFormat.format(lDate);
        } catch (Exception eE) {
            SimLoggingManager.logInfo("SimDate  getDateAsStringShort:" + shortFormat + " " + (SimUtilities.getStackTrace(eE)), 0);
        }
        return sDate;
    }

    /**
     * Liefert den Datumsstring nach dem angegebenen Format
     *
     * @param sFormat
     * @param lDate
     * @return Datumsstring
     */
    public static String getFormatedDateAsString(String sFormat, long lDate) {
        String sDate = "";
        // The pattern is compiled before the try, so an invalid or null pattern throws to the
        // caller instead of being logged.
        SimpleDateFormat dateFormat = new SimpleDateFormat(sFormat);
        try {
            sDate = dateFormat.format(lDate);
        } catch (Exception eE) {
            SimLoggingManager.logInfo("SimDate  getFormatedDateAsString:" + sFormat + " " + (SimUtilities.getStackTrace(eE)), 0);

        }
        return sDate;
    }

    /**
     * Einen Zeitstempel berechnen, in dem die angegebenen Felder ersetzt werden.
     * Felder mit null bleiben unveraendert.
     * @param lDate
     * @param sSeconds
     * @param sMinutes
     * @param sHours
     * @param sDays
     * @param sMonths
     * @param sYear
     * @return Zeitstempel
     */
    @SuppressWarnings("unused")
    public static long getNewTimestamp(long lDate, String sSeconds, String sMinutes, String sHours, String sDays, String sMonths, String sYear) {
        calendar.clear();
        calendar.setTimeInMillis(lDate);
        int iNewSeconds;
        int iNewMinutes;
        int iNewHours;
        int iNewDays;
        int iNewMonth;
        int iNewYear;

        // The current fields are captured first so that null arguments can fall back to them.
        int iSeconds = calendar.get(Calendar.SECOND);
        int iMinutes = calendar.get(Calendar.MINUTE);
        int iHours = calendar.get(Calendar.HOUR_OF_DAY);
        int iDays = calendar.get(Calendar.DATE);
        int iMonths = calendar.get(Calendar.MONTH);
        int iYear = calendar.get(Calendar.YEAR);
        // All parsing finishes before the calendar is cleared. A non-numeric argument is therefore
        // logged and leaves the calendar at lDate, and the original timestamp, milliseconds
        // included, is returned.
        try {
            if (sYear != null)
                iNewYear = Integer.parseInt(sYear);
            else iNewYear = iYear;
            // The input month is 1-based and is shifted to Calendar's zero-based month.
            if (sMonths != null)
                iNewMonth = Integer.parseInt(sMonths) - 1;
            else iNewMonth = iMonths;
            if (sDays != null)
                iNewDays = Integer.parseInt(sDays);
            else iNewDays = iDays;
            if (sHours != null)
                iNewHours = Integer.parseInt(sHours);
            else iNewHours = iHours;
            if (sMinutes != null)
                iNewMinutes = Integer.parseInt(sMinutes);
            else iNewMinutes = iMinutes;
            if (sSeconds != null)
                iNewSeconds = Integer.parseInt(sSeconds);
            else iNewSeconds = iSeconds;
            // Clearing before set leaves the millisecond field at 0. For example, lDate at
            // 14:47:13.500 with only sHours "8" gives 08:47:13.000 on the same day.
            calendar.clear();
            calendar.set(iNewYear, iNewMonth, iNewDays, iNewHours, iNewMinutes, iNewSeconds);
        } catch (Exception e) {
            SimLoggingManager.logErrors("SimDate getNewTimestamp:", e);
        }

        return calendar.getTimeInMillis();
    }

    /**
     * Einen Zeitstempel berechnen, in dem die angegebenen Felder ersetzt werden.
     * Negative Felder bleiben unveraendert.
     * @param lDate
     * @param iSeconds
     * @param iMinutes
     * @param iHours
     * @param iDays
     * @param iMonths
     * @param iYear
     * @return Zeitstempel
     */
    @SuppressWarnings("unused")
    public static long getNewTimestamp(long lDate, int iSeconds, int iMinutes, int iHours, int iDays, int iMonths, int iYear) {
        calendar.clear();
        calendar.setTimeInMillis(lDate);
        int iNewSeconds;
        int iNewMinutes;
        int iNewHours;
        int iNewDays;
        int iNewMonth;
        int iNewYear;

        int iSecondsAlt = calendar.get(Calendar.SECOND);
        int iMinutesAlt = calendar.get(Calendar.MINUTE);
        int iHoursAlt = calendar.get(Calendar.HOUR_OF_DAY);
        int iDaysAlt = calendar.get(Calendar.DATE);
        int iMonthsAlt = calendar.get(Calendar.MONTH);
        int iYearAlt = calendar.get(Calendar.YEAR);
        try {
            // Any negative value keeps the old field, while 0 counts as a new value.
            if (iYear > -1)
                iNewYear = iYear;
            else iNewYear = iYearAlt;
            // The input month is 1-based. Passing 0 gives -1, which the lenient calendar turns
            // into December of the previous year.
            if (iMonths > -1)
                iNewMonth = iMonths - 1;
            else iNewMonth = iMonthsAlt;
            if (iDays > -1)
                iNewDays = iDays;
            else iNewDays = iDaysAlt;
            if (iHours > -1)
                iNewHours = iHours;
            else iNewHours = iHoursAlt;
            if (iMinutes > -1)
                iNewMinutes = iMinutes;
            else iNewMinutes = iMinutesAlt;
            if (iSeconds > -1)
                iNewSeconds = iSeconds;
            else iNewSeconds = iSecondsAlt;
            // As in the String variant, the millisecond field ends up 0 after clear and set.
            calendar.clear();
            calendar.set(iNewYear, iNewMonth, iNewDays, iNewHours, iNewMinutes, iNewSeconds);
        } catch (Exception e) {
            SimLoggingManager.logErrors("SimDate getNewTimestamp:", e);
        }

        return calendar.getTimeInMillis();
    }

    /**
     * Eine Anzahl Tage dazu
     * Einen Zeitstempel berechnen.
     * @param lDate
     * @param iDays
     * @return Zeitstempel
     */
    public static long addDays(long lDate, int iDays) {
        calendar.clear();
        calendar.setTimeInMillis(lDate);
        // Adding to Calendar.DATE keeps the local wall-clock time, so across a daylight-saving
        // change one day is not exactly 86,400,000 ms. Negative counts move backwards.
        calendar.add(Calendar.DATE, iDays);
        return calendar.getTimeInMillis();
    }


    /**
     * Eine Anzahl Tage dazu
     * Einen Zeitstempel berechnen.
     * @param lDate
     * @param sDays
     * @return Zeitstempel
     */
    public static long addDays(long lDate, String sDays) {
        calendar.clear();
        calendar.setTimeInMillis(lDate);
        try {
            // A null or non-numeric count is swallowed, and lDate is returned unchanged.
            int iDays = Integer.parseInt(sDays);
            calendar.add(Calendar.DATE, iDays);

        } catch (Exception e) {
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Eine Anzahl Stunden dazu
     * Einen Zeitstempel berechnen.
     * @param lDate
     * @param iHours
     * @return Zeitstempel
     */
    public static long addHour(long lDate, int iHours) {
        calendar.clear();
        calendar.setTimeInMillis(lDate);
        // The hour count is not limited to 12, so adding 25 hours from 10:00 lands at 11:00 on the
        // next day.
        calendar.add(Calendar.HOUR, iHours);
        return calendar.getTimeInMillis();
    }

    /**
     * Getter fuer das kurze Datumsformat
     *
     * @return kurzes Format (z.B. "dd.MM.yyyy")
     */
    public static String getShortFormat() {
        // Lazy initialisation, as in the formatting methods.
        if (shortFormat == null)
            initFormats();
        return shortFormat;
    }

    /**
     * Setzt ein benutzerdefiniertes kurzes Datumsformat.
     *
     * @param shortFormat SimpleDateFormat-Pattern (z.B. "dd.MM.yyyy")
     */
    public static void setShortFormat(String shortFormat) {
        try {
            // A null or invalid pattern throws here and the previous pattern is kept. Formatting
            // the epoch once confirms that the pattern also produces output before it is stored.
            SimpleDateFormat testFormat = new SimpleDateFormat(shortFormat);
            testFormat.format(0L);
            SimDate.shortFormat = shortFormat;
        } catch (Exception e) {
            // Ungueltiges Format wird stillschweigend ignoriert
        }
    }

    /**
     * Getter fuer das lange Datumsformat
     *
     * @return langes Format (z.B. "dd.MM.yyyy HH:mm:ss")
     */
    public static String getLongFormat() {
        if (longFormat == null)
            initFormats();
        return longFormat;
    }

    /**
     * Setzt ein benutzerdefiniertes langes Datumsformat.
     *
     * @param longFormat SimpleDateFormat-Pattern (z.B. "dd.MM.yyyy HH:mm:ss")
     */
    public static void setLongFormat(String longFormat) {
        try {
            // Validated the same way as the short pattern; a rejected pattern leaves the old one
            // in place.
            SimpleDateFormat testFormat = new SimpleDateFormat(longFormat);
            testFormat.format(0L);
            SimDate.longFormat = longFormat;
        } catch (Exception e) {
            // Ungueltiges Format wird stillschweigend ignoriert
        }
    }


}
