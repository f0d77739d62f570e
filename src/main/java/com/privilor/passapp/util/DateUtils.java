package com.privilor.passapp.util;

import android.content.Context;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.util.DatePickerDate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtils {

  /**
   * Returns the time of day of a parsed timestamp as hours and minutes followed by a literal h,
   * e.g. "21:05h". The printed value is in the device's default zone.
   */
  public static String parseJodaTimeDate(String input) {
    DateTime d = new DateTime(input);
    DateTimeFormatter dtf = DateTimeFormat.forPattern("HH:mm'h'");
    return dtf.print(d);
  }

  /**
   * Compares only the time of day and ignores the date, so 23:00 on one day counts as after 22:00
   * on the next. Fields are compared from hours down to milliseconds, and equal times return
   * false.
   */
  public static boolean hourIsAfter(Date dateToCheck, Date offerDate) {
    Calendar calendarSession = Calendar.getInstance();
    Calendar calendarOffer = Calendar.getInstance();
    calendarSession.setTime(dateToCheck);
    calendarOffer.setTime(offerDate);

    // get hours
    int h1 = calendarSession.get(Calendar.HOUR_OF_DAY);
    int h2 = calendarOffer.get(Calendar.HOUR_OF_DAY);
    // get minutes
    int m1 = calendarSession.get(Calendar.MINUTE);
    int m2 = calendarOffer.get(Calendar.MINUTE);
    // get seconds
    int s1 = calendarSession.get(Calendar.SECOND);
    int s2 = calendarOffer.get(Calendar.SECOND);
    // get miliseconds
    int ml1 = calendarSession.get(Calendar.MILLISECOND);
    int ml2 = calendarOffer.get(Calendar.MILLISECOND);

    if (h1 > h2) {
      return true;
    } else if (h1 < h2) {
      return false;
    }
    if (m1 > m2) {
      return true;
    } else if (m1 < m2) {
      return false;
    }
    if (s1 > s2) {
      return true;
    } else if (s1 < s2) {
      return false;
    }
    if (ml1 > ml2) {
      return true;
    } else if (ml1 < ml2) {
      return false;
    }
    return false;
  }

  /**
   * True whenever offerDate is at most 24 hours after dateToCheck, whatever the calendar day. An
   * offerDate before dateToCheck gives a negative difference, so it also returns true.
   */
  public static boolean sameDay(Date dateToCheck, Date offerDate) {
    // 86,400,000 ms, which still fits in an int before it is widened to long.
    long millisInDay = 24 * 60 * 60 * 1000;
    Calendar calendarSession = Calendar.getInstance();
    Calendar calendarOffer = Calendar.getInstance();
    calendarSession.setTime(dateToCheck);
    calendarOffer.setTime(offerDate);
    long diferencia = calendarOffer.getTimeInMillis() - calendarSession.getTimeInMillis();
    return diferencia <= millisInDay;
  }

  /**
   * A null string gives null, and an unparsable one prints the stack trace and also gives null.
   * Parsing uses the default locale and zone.
   */
  public static Date parseDate(String stringDate, String stringFormat) {
    if (stringDate == null)
      return null;
    SimpleDateFormat format = new SimpleDateFormat(stringFormat);
    format.setTimeZone(TimeZone.getDefault());
    Date date = null;
    try {
      date = format.parse(stringDate);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return getLocalDate(date);
  }

  public static Date getLocalDate(Date date) {
    return date;
  }

  /**
   * Expects dd/MM/yyyy text and returns midnight of that day as yyyy-MM-dd'T'HH:mm:ss.SSS.
   */
  public static String getStringIso8601FromDate(String date) {
    Date parsedDate = parseDate(date, "dd/MM/yyyy");
    return getStringIso8601FromDate(parsedDate);
  }

  /**
   * The output has no zone suffix; the time is written in the device's default zone. A null date
   * gives null.
   */
  public static String getStringIso8601FromDate(Date date) {
    if (date == null)
      return null;
    DateFormat df = new SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss.SSS");
    df.setTimeZone(TimeZone.getDefault());
    return df.format(date);
  }

  /**
   * Takes Calendar's zero-based month constants, so 0 is January and 11 is December. Any other
   * value gives null.
   */
  public static String getMonthNameFromNumber(int monthNumber) {
    Context context = PassappApplication.getInstance();
    switch (monthNumber) {
      case Calendar.JANUARY:
        return context.getString(R.string.date_utils_january);
      case Calendar.FEBRUARY:
        return context.getString(R.string.date_utils_february);
      case Calendar.MARCH:
        return context.getString(R.string.date_utils_march);
      case Calendar.APRIL:
        return context.getString(R.string.date_utils_april);
      case Calendar.MAY:
        return context.getString(R.string.date_utils_may);
      case Calendar.JUNE:
        return context.getString(R.string.date_utils_june);
      case Calendar.JULY:
        return context.getString(R.string.date_utils_july);
      case Calendar.AUGUST:
        return context.getString(R.string.date_utils_august);
      case Calendar.SEPTEMBER:
        return context.getString(R.string.date_utils_september);
      case Calendar.OCTOBER:
        return context.getString(R.string.date_utils_october);
      case Calendar.NOVEMBER:
        return context.getString(R.string.date_utils_november);
      case Calendar.DECEMBER:
        return context.getString(R.string.date_utils_december);
      default:
        return null;
    }
  }

  /**
   * Takes Calendar day constants, where 1 is Sunday and 7 is Saturday. Other values give null.
   */
  public static String getDayNameFromNumber(int dayNumber) {
    Context context = PassappApplication.getInstance();
    switch (dayNumber) {
      case Calendar.SUNDAY:
        return context.getString(R.string.date_utils_short_sunday);
      case Calendar.MONDAY:
        return context.getString(R.string.date_utils_short_monday);
      case Calendar.TUESDAY:
        return context.getString(R.string.date_utils_short_tuesday);
      case Calendar.WEDNESDAY:
        return context.getString(R.string.date_utils_short_wednesday);
      case Calendar.THURSDAY:
        return context.getString(R.string.date_utils_short_thursday);
      case Calendar.FRIDAY:
        return context.getString(R.string.date_utils_short_friday);
      case Calendar.SATURDAY:
        return context.getString(R.string.date_utils_short_saturday);
      default:
        return null;
    }
  }

  /**
   * Uses the same numbering as getDayNameFromNumber, but unknown values give an empty string
   * instead of null.
   */
  public static String getFullDayNameFromNumber(int dayNumber) {
    Context context = PassappApplication.getInstance();
    switch (dayNumber) {
      case Calendar.SUNDAY:
        return context.getString(R.string.date_utils_sunday);
      case Calendar.MONDAY:
        return context.getString(R.string.date_utils_monday);
      case Calendar.TUESDAY:
        return context.getString(R.string.date_utils_tuesday);
      case Calendar.WEDNESDAY:
        return context.getString(R.string.date_utils_wednesday);
      case Calendar.THURSDAY:
        return context.getString(R.string.date_utils_thursday);
      case Calendar.FRIDAY:
        return context.getString(R.string.date_utils_friday);
      case Calendar.SATURDAY:
        return context.getString(R.string.date_utils_saturday);
      default:
        return "";
    }
  }

  /**
   * The day is not zero-padded, so day five of month three prints as ...-03-5.
   */
  public static String getDateString(Date date) {
    return getDateString(date, "yyyy-MM-d");
  }

  public static String getDateString(Date date, String format) {
    if (date == null)
      return null;
    DateFormat df = new SimpleDateFormat(format);
    df.setTimeZone(TimeZone.getDefault());
    return df.format(date);
  }

  public static String getDateString(Date date, String format, Locale locale) {
    if (date == null)
      return null;
    DateFormat df = new SimpleDateFormat(format, locale);
    df.setTimeZone(TimeZone.getDefault());
    return df.format(date);
  }

  /**
   * Returns the rest of the weekend as yyyy-MM-d strings. That is Friday to Sunday when today is
   * Friday or earlier, Saturday and Sunday on Saturday, and only Sunday on Sunday.
   */
  public static ArrayList<String> getWeekendDates() {
    ArrayList<String> dates = new ArrayList<>();
    // current date
    Calendar calendar = Calendar.getInstance();
    // get current day number, sunday is 1
    int currentDayNumber = calendar.get(Calendar.DAY_OF_WEEK);
    // calculate days until friday, if it is negative that means that it is already after friday,
    // if it is 0 it is already friday and if it is positive we should wait to reach friday
    int daysToAdd = Calendar.FRIDAY - currentDayNumber;
    // Saturday is 7, so 6 - 7 = -1. Sunday is 1, giving 5 in the next branch. Wednesday is 4, so
    // it adds 2 days to reach Friday.
    if (daysToAdd == -1) {
      // it is saturday, we have to calculate the dates for saturday and sunday
      Calendar nextCalendar = (Calendar) calendar.clone();
      // saturday is the current day
      dates.add(getDateString(nextCalendar.getTime()));
      // Adding to DAY_OF_WEEK moves the whole date and rolls over month and year ends, just like
      // Calendar.DATE.
      nextCalendar.add(Calendar.DAY_OF_WEEK, 1);
      // sunday is tomorrow
      dates.add(getDateString(nextCalendar.getTime()));
    } else if (daysToAdd == 5) {
      // it is sunday, only the current day is left
      Calendar nextCalendar = (Calendar) calendar.clone();
      dates.add(getDateString(nextCalendar.getTime()));
    } else {
      // current day is friday or before, we add days until friday
      Calendar nextCalendar = (Calendar) calendar.clone();
      nextCalendar.add(Calendar.DAY_OF_WEEK, daysToAdd);
      dates.add(getDateString(nextCalendar.getTime()));
      // saturday is tomorrow from friday
      nextCalendar.add(Calendar.DAY_OF_WEEK, 1);
      dates.add(getDateString(nextCalendar.getTime()));
      // sunday is tomorrow from saturday
      nextCalendar.add(Calendar.DAY_OF_WEEK, 1);
      dates.add(getDateString(nextCalendar.getTime()));
    }
    return dates;
  }

  /**
   * Always returns seven dates, Monday to Sunday of the coming week, as yyyy-MM-d strings.
   */
  public static ArrayList<String> getNextWeekDates() {
    ArrayList<String> dates = new ArrayList<>();
    // current date
    Calendar currentDate = Calendar.getInstance();
    // get current number day, sunday is 1
    int currentNumberDay = currentDate.get(Calendar.DAY_OF_WEEK);
    // get days until monday, if it is negative that means that it is already after monday,
    // if it is 0 it is already monday and if it is positive we should wait to reach monday
    int daysToMonday = Calendar.MONDAY - currentNumberDay;
    // Monday is 2, so on Monday the 0 becomes 7 and the current week is skipped. On Sunday (1) the
    // value is 1, so tomorrow's Monday is used.
    if (daysToMonday <= 0) {
      // it is monday or later, we want monday in the next week
      daysToMonday += 7;
    }
    Calendar nextCalendar = (Calendar) currentDate.clone();
    nextCalendar.add(Calendar.DAY_OF_WEEK, daysToMonday);
    dates.add(getDateString(nextCalendar.getTime()));
    // monday is done, we should calculate tuesday, wednesday, thursday, friday, saturday and sunday
    for (int i = 0; i < 6; i++) {
      nextCalendar.add(Calendar.DAY_OF_WEEK, 1);
      dates.add(getDateString(nextCalendar.getTime()));
    }
    return dates;
  }

  // totalDays is the number of dates OFFSET days from now
  public static ArrayList<DatePickerDate> getDatePickerDates(int offset, int totalDays) {
    ArrayList<DatePickerDate> monthDatePickerDates = new ArrayList<>();
    // move from today offset days to fix current date
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DATE, -offset);
    // check hours to know if user will see today's session or yesterday's session (until 08:00 included it is still the previous day)
    Calendar calendarNow = Calendar.getInstance();
    calendarNow.setTime(new Date());
    int hour = calendarNow.get(Calendar.HOUR_OF_DAY);
    int minutes = calendarNow.get(Calendar.MINUTE);
    // Only hour and minute are checked, so any time from 00:00 through 08:00:59 counts as the
    // previous day.
    if ((hour >= 0 && hour < 8) || (hour == 8 && minutes == 0)) {
      calendar.add(Calendar.DATE, -1);
    }

    Calendar nextCalendar = (Calendar) calendar.clone();
    // we add as many days as needed to get totalDays items
    for (int i = 0; i < totalDays; i++) {
      // The date is incremented before use, which is why the first entry is one day after
      // calendar.
      nextCalendar.add(Calendar.DATE, 1);
      DatePickerDate datePickerDate = new DatePickerDate();
      String currentDayName = getDayNameFromNumber(nextCalendar.get(Calendar.DAY_OF_WEEK));
      String currentMonthName = getMonthNameFromNumber(nextCalendar.get(Calendar.MONTH));
      datePickerDate.setId(getDateString(nextCalendar.getTime(), "yyyy-MM-dd"));
      datePickerDate.setDayOfTheWeek(currentDayName);
      // The day of month is unpadded, e.g. 5 rather than 05.
      datePickerDate.setDayOfTheMonth(String.format("%d", nextCalendar.get(Calendar.DAY_OF_MONTH)));
      datePickerDate.setMonth(currentMonthName);
      // Builds "<short day>-<day of month>-<month name>" from the localized resource strings.
      datePickerDate.setName(String.format("%s-%s-%s", datePickerDate.getDayOfTheWeek(), datePickerDate.getDayOfTheMonth(), datePickerDate.getMonth()));
      monthDatePickerDates.add(datePickerDate);
    }
    return monthDatePickerDates;
  }

  /**
   * Returns the full weekday name in the default locale. A null or unparsable input gives null.
   */
  public static String getDayFromDate(String stringDate) {
    if (stringDate == null)
      return null;
    Date date = parseDate(stringDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    if (date == null)
      return null;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
    simpleDateFormat.setTimeZone(TimeZone.getDefault());
    return simpleDateFormat.format(date);
  }

  public static int hoursDifference(Date origin, Date destination) {
    // Positive when origin is later. The result truncates toward zero, so 90 minutes gives 1 and
    // -90 minutes gives -1.
    return (int) ((origin.getTime() - destination.getTime()) / (1000 * 60 * 60));
  }

}
