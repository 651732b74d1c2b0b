/*
 * Converts between date strings, Date objects and Calendar values using SimpleDateFormat patterns,
 * and computes day counts, ages and relative-time labels. Each method creates its own
 * SimpleDateFormat, so no formatter is shared across calls or threads. Most failures are logged
 * with printStackTrace and turned into a fallback that varies by method: an empty string, null,
 * the input string, the current time, or 0. getCurrentUtcTimestamp chains formatToday into
 * convertDateBetweenTimeZones. getAgeInYears builds on formatToday and getCalendar.
 */
package com.lorririo.coreclasses;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

  public static final String ISO_DATE_FORMAT = "yyyy-MM-dd";
  public static final String COMPACT_DATE_FORMAT = "yyyyMMdd";
  public static final String DISPLAY_DATE_FORMAT = "dd/MM/yyyy";
  public static final String DISPLAY_DATE_TIME_FORMAT = "dd/MM/yyyy HH:mm:ss";
  public static final String DATE_WITH_MONTH_NAME_FORMAT = "dd MMM yyyy";
  public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
  public static final String UTC_ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
  public static final String SHORT_YEAR_FORMAT = "dd-MMM-yy";
  /**
   * Unit sizes used by the arithmetic below; MILLIS_PER_DAY assumes every day is 24 hours long.
   */
  private static final long MILLIS_PER_SECOND = 1000L;
  private static final long MILLIS_PER_MINUTE = 60000L;
  private static final long MILLIS_PER_HOUR = 3600000L;
  private static final long MILLIS_PER_DAY = 86400000L;
  public static final String UTC_ISO_MILLIS_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

  /**
   * Reads a 24-hour "HH:mm" value and writes it in 12-hour form. For example, "14:05" with
   * Locale.ENGLISH gives "02:05 PM". Returns "" when parsing fails.
   */
  public static String formatTimeTo12Hour(String time, Locale locale) {
    String formattedTime = "";
    try {
      SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm", locale);
      Date date = inputFormat.parse(time);

      SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a", locale);
      formattedTime = outputFormat.format(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return formattedTime;
  }

  /**
   * Reads dateString as wall-clock time in inputTimezone and writes the same instant as wall-clock
   * time in outputTimezone. For example, "10:00" read in UTC+3 becomes "07:00" in UTC. Returns ""
   * if parsing fails.
   */
  public static String convertDateBetweenTimeZones(String dateString, String inputFormatPattern, String outputFormatPattern,
                                                   Locale locale,
                                                   TimeZone inputTimezone, TimeZone outputTimezone) {
    SimpleDateFormat inputFormat = new SimpleDateFormat(inputFormatPattern, locale);
    inputFormat.setTimeZone(inputTimezone);
    SimpleDateFormat outputFormat = new SimpleDateFormat(outputFormatPattern, locale);
    outputFormat.setTimeZone(outputTimezone);

    // Parse the input string to a Date object.
    Date date = new Date();
    try {
      date = inputFormat.parse(dateString);
    } catch (ParseException e) {
      e.printStackTrace();
      return "";
    }

    // Format the Date object to the output format string.
    return outputFormat.format(date);
  }

  /**
   * Returns null after logging when the text does not match format, so callers must check the
   * result.
   */
  public static Date parseDate(String dateString, String format, Locale locale) {
    SimpleDateFormat inputFormat = new SimpleDateFormat(format, locale);
    Date date = null;
    try {
      date = inputFormat.parse(dateString);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return date;
  }

  /**
   * Same as parseDate, but reads the text as UTC instead of the device time zone.
   */
  public static Date parseUtcDate(String dateString, String format, Locale locale) {
    SimpleDateFormat inputFormat = new SimpleDateFormat(format, locale);
    inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    Date date = null;
    try {
      date = inputFormat.parse(dateString);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return date;
  }

  /**
   * Returns dateString unchanged on any failure, whereas convertDateFormat returns "" on a parse
   * failure.
   */
  public static String reformatDate(String dateString, String inputFormat, String outputFormat, Locale locale) {
    try {
      DateFormat fromFormat = new SimpleDateFormat(inputFormat, locale);
      DateFormat toFormat = new SimpleDateFormat(outputFormat, locale);
      return toFormat.format(fromFormat.parse(dateString));
    } catch (Exception e) {
      e.printStackTrace();
      return dateString;
    }
  }

  /**
   * Returns "" on any failure, including a null date or an invalid pattern.
   */
  public static String formatDate(Date date, String format, Locale locale) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
      return sdf.format(date);
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * Calendar.add carries over months and years, so 3 days after 30 December is 2 January. A
   * negative count moves backwards.
   */
  public static String formatDateAfterDays(int days, String format, Locale locale) {
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
    cal.add(Calendar.DAY_OF_YEAR, days);
    return sdf.format(new Date(cal.getTimeInMillis()));
  }

  /**
   * Uses the device time zone with the given locale, set to date. A null date throws from setTime.
   */
  private static Calendar getCalendar(Date date, Locale locale) {
    Calendar cal = Calendar.getInstance(locale);
    cal.setTime(date);
    return cal;
  }

  /**
   * Both formatters use the device time zone, so the wall-clock time is kept. Returns "" if
   * parsing fails.
   */
  public static String convertDateFormat(String dateString, String inputFormatPattern, String outputFormatPattern, Locale locale) {
    SimpleDateFormat inputFormat = new SimpleDateFormat(inputFormatPattern, locale);
    SimpleDateFormat outputFormat = new SimpleDateFormat(outputFormatPattern, locale);

    // Parse the input string to a Date object.
    Date date = new Date();
    try {
      date = inputFormat.parse(dateString);
    } catch (ParseException e) {
      e.printStackTrace();
      return "";
    }

    // Format the Date object to the output format string.
    return outputFormat.format(date);
  }

  /**
   * Counts calendar days from the later of date1 and today's midnight to date2; the result is
   * negative when date2 is earlier. Example: today is 10 March, date1 is 5 March and date2 is 15
   * March; the start is 10 March, so 5 is returned. With date1 on 12 March it would be 3.
   */
  public static int getDaysUntil(Date date1, Date date2) {
    int cyear = 0;
    int cmonth = 0;
    int cday = 0;
    Calendar a = Calendar.getInstance();
    // Formatting and reparsing today as dd/MM/yyyy drops the time of day, leaving today's
    // midnight.
    SimpleDateFormat sdf_year = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    String currentDate = sdf_year.format(new Date());
    Date date_now = null;
    try {
      date_now = sdf_year.parse(currentDate);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    if (date1.after(date_now)) {
      a.setTime(date1);
      cyear = a.get(Calendar.YEAR);
      cmonth = a.get(Calendar.MONTH);
      cday = a.get(Calendar.DAY_OF_MONTH);
    } else {

      a.setTime(date_now);
      cyear = a.get(Calendar.YEAR);
      cmonth = a.get(Calendar.MONTH);
      cday = a.get(Calendar.DAY_OF_MONTH);
    }
    Calendar b = Calendar.getInstance();
    b.setTime(date2);
    int bmon = b.get(Calendar.MONTH);
    int byear = b.get(Calendar.YEAR);
    int bday = b.get(Calendar.DAY_OF_MONTH);

    // Both ends are rebuilt from year, month and day only, so times of day do not affect the
    // count.
    Calendar a2 = Calendar.getInstance();
    Calendar b2 = Calendar.getInstance();
    a2.clear();
    a2.set(cyear, cmonth, cday);
    b2.clear();
    b2.set(byear, bmon, bday);
    // difference in days between dates
    long millisecsDiff =
        b2.getTimeInMillis() // returns date in milliseconds
            - a2.getTimeInMillis();
    // Rounding absorbs an hour gained or lost to a daylight-saving change between the dates. For
    // example, 4 days minus one hour still counts as 4.
    int daysDifference = (int) Math.round(millisecsDiff / (double) MILLIS_PER_DAY);
    return daysDifference;
  }

  /**
   * Formats the current device-local time with the given pattern.
   */
  public static String formatToday(String format, Locale locale) {

    Calendar cal = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
    sdf.format(cal.getTime());
    return sdf.format(cal.getTime());
  }

  /**
   * formatToday writes local time with a literal 'Z', and that text is reread as local time. It is
   * then written in UTC, so the result really is UTC. Example: 15:00:00.000 at UTC+3 becomes
   * "...T12:00:00.000Z".
   */
  public static String getCurrentUtcTimestamp() {
    String today_utc = convertDateBetweenTimeZones(formatToday(UTC_ISO_MILLIS_FORMAT, Locale.ENGLISH), UTC_ISO_MILLIS_FORMAT,
        UTC_ISO_MILLIS_FORMAT, Locale.ENGLISH, TimeZone.getDefault(), TimeZone.getTimeZone("UTC"));
    return today_utc;
  }

  /**
   * Parses both strings with one pattern. Returns 0 if either fails to parse, the same value two
   * equal dates give.
   */
  public static int getDaysBetweenStrings(String date1Str, String date2Str, String format, Locale locale) {
    SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
    Date date1 = null;
    Date date2 = null;
    try {
      date1 = sdf.parse(date1Str);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    try {
      date2 = sdf.parse(date2Str);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    if (date1 != null && date2 != null) {
      // Adding each date's zone offset gives local wall-clock millis, so dividing by a day yields
      // a local day index. Subtracting the indexes counts calendar days. For example, "01/03/2024"
      // and "04/03/2024" with dd/MM/yyyy give 3.
      long diffMillis = (date2.getTime() + sdf.getTimeZone().getOffset(date2.getTime())) / MILLIS_PER_DAY - (date1.getTime() + sdf.getTimeZone().getOffset(date1.getTime())) / MILLIS_PER_DAY;
      int diffDays = (int) diffMillis;
      return diffDays;
    }
    return 0;
  }

  /**
   * Any gap of seven days or more makes weeks at least 1, so the method returns "-1"; only gaps
   * under a week produce a label. Examples: 3 days 5 hours gives "3d ago", 26 hours "Yesterday",
   * 100 minutes "An hour ago", 90 seconds "A minute ago". Under 3 seconds gives "Just Now". Hours,
   * minutes and seconds are remainders after the larger units. A negative gap never meets the
   * positive checks and ends at "Just Now".
   */
  public static String getTimeAgo(Date dateFrom, Date dateTo) {
    long difference = dateTo.getTime() - dateFrom.getTime();
    int weeks = (int) (difference / (7 * MILLIS_PER_DAY));
    int months = (int) (weeks / 4.34524);
    int years = months / 12;
    long days = difference / MILLIS_PER_DAY;
    difference %= MILLIS_PER_DAY;
    long hours = difference / MILLIS_PER_HOUR;
    difference %= MILLIS_PER_HOUR;
    long minutes = difference / MILLIS_PER_MINUTE;
    difference %= MILLIS_PER_MINUTE;
    long seconds = difference / MILLIS_PER_SECOND;

    if (years >= 2) {
      return "-1";
    }
    if (years == 1) {
      return "-1";
    }
    if (months >= 2) {
      return "-1";
    }
    if (months == 1) {
      return "-1";
    }
    if (weeks >= 2) {
      return "-1";
    }
    if (weeks == 1) {
      return "-1";
    }
    if (days >= 2) {
      return days + "d ago";
    }
    if (days == 1) {
      return "Yesterday";
    }
    if (hours >= 2) {
      return hours + "h ago";
    }
    if (hours == 1) {
      return "An hour ago";
    }
    if (minutes >= 2) {
      return minutes + "m ago";
    }
    if (minutes == 1) {
      return "A minute ago";
    }
    if (seconds < 3) {
      return "Just Now";
    }
    return seconds + "s ago";
  }

  /**
   * Formats the current date moved back daysAgo days; a negative count moves it forward.
   */
  public static String formatDateDaysAgo(String format, int daysAgo, Locale locale) {
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.DAY_OF_YEAR, -1 * daysAgo);
    SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
    return sdf.format(cal.getTime());
  }

  /**
   * Parses date, moves it back daysAgo days and writes it with the same pattern. For example,
   * "05/01/2024" with dd/MM/yyyy and 7 gives "29/12/2023".
   */
  public static String getDateDaysAgo(String date, String format, int daysAgo, Locale locale) {
    Calendar cal = Calendar.getInstance();
    Date date1 = parseDate(date, format, locale);
    cal.setTime(date1);
    cal.add(Calendar.DAY_OF_YEAR, -1 * daysAgo);
    SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
    return sdf.format(cal.getTime());
  }

  /**
   * Subtracts birth year from current year, then subtracts one more if this year's birthday has
   * not come yet. Example: born 15/08/2000, today 10/03/2024 gives 24 - 1 = 23. If either parse
   * fails, the null Date throws inside the outer try, so 0 is returned.
   */
  public static int getAgeInYears(String dobInString, String format, Locale locale) {
    int age = 0;
    try {
      SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
      Date dob = null, today = null;
      try {
        dob = sdf.parse(dobInString);
        today = sdf.parse(formatToday(format, locale));
      } catch (ParseException e) {
        e.printStackTrace();
      }
      Calendar dobCal = getCalendar(dob, locale);
      Calendar now = getCalendar(today, locale);
      age = now.get(Calendar.YEAR) - dobCal.get(Calendar.YEAR);
      if (dobCal.get(Calendar.MONTH) > now.get(Calendar.MONTH) ||
          (dobCal.get(Calendar.MONTH) == now.get(Calendar.MONTH) && dobCal.get(Calendar.DATE) > now.get(Calendar.DATE))) {
        age--;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return age;
  }

  /**
   * Plain millisecond difference divided by a day, truncated toward zero: 47 hours gives 1 and -47
   * hours gives -1. Calendar-day boundaries are not considered.
   */
  public static long getDaysBetween(Date date1, Date date2) {
    long diff = date2.getTime() - date1.getTime();
    return diff / MILLIS_PER_DAY;
  }

  /**
   * Returns "" for an empty input. On a failed parse, formatting the null date throws, and the
   * silent catch returns currentDate unchanged.
   */
  public static String convertDateString(String currentDate, String currentFormat, String desiredFormat, Locale locale) {
    String modifiedDate = currentDate;
    if (currentDate.isEmpty()) {
      return "";
    }
    try {
      SimpleDateFormat curSdf = new SimpleDateFormat(currentFormat, locale);
      Date date = null;
      try {
        date = curSdf.parse(currentDate);
      } catch (ParseException e) {
        e.printStackTrace();
      }
      SimpleDateFormat format = new SimpleDateFormat(desiredFormat, locale);
      modifiedDate = format.format(date);
    } catch (Exception e) {
    }
    return modifiedDate;
  }

  /**
   * Falls back to the current time on any failure, so the caller always receives a non-null Date.
   */
  public static Date parseDateOrNow(String timestamp, String format, Locale locale) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
      return sdf.parse(timestamp);
    } catch (Exception e) {
      e.printStackTrace();
      return new Date();
    }
  }


  /**
   * Like formatTimeTo12Hour, but with a caller-supplied input pattern. For example, "HH:mm:ss"
   * turns "09:30:00" into "09:30 AM". Returns "" on a parse failure.
   */
  public static String formatTimeTo12HourWithPattern(String time, String inputFormat, Locale locale) {
    String formattedTime = "";
    try {
      SimpleDateFormat inputFormatSdf = new SimpleDateFormat(inputFormat, locale);
      Date date = inputFormatSdf.parse(time);

      SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a", locale);
      formattedTime = outputFormat.format(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return formattedTime;
  }

}
