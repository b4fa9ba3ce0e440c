package com.zaltarix.libraries.foundation.classes.utils;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers around SimpleDateFormat patterns such as "yyyy-MM-dd HH:mm:ss". format(Date, ...)
 * writes a date and format(String, ...) reads one. A null locale means the default locale, and
 * the plain methods use the default time zone while the Utc ones use UTC. Null input gives null.
 */
public class DateUtils {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private DateUtils() {

    }

    public static String format(Date date, String format) {
        return format(date, format, null);
    }

    public static String format(Date date, String format, Locale locale) {
        return format(date, format, locale, null);
    }

    /**
     * Parses the text; returns null when it does not match the pattern.
     */
    public static Date format(String date, String format) {
        return format(date, format, null);
    }

    public static Date format(String date, String format, Locale locale) {
        return format(date, format, locale, null);
    }

    public static String formatUtc(Date date, String format, Locale locale) {
        return format(date, format, locale, UTC);
    }

    public static Date formatUtc(String date, String format, Locale locale) {
        return format(date, format, locale, UTC);
    }

    private static String format(Date date, String format, Locale locale, TimeZone timeZone) {
        if (date == null || format == null) {
            return null;
        }
        return newDateFormat(format, locale, timeZone).format(date);
    }

    private static Date format(String date, String format, Locale locale, TimeZone timeZone) {
        if (date == null || format == null) {
            return null;
        }
        try {
            return newDateFormat(format, locale, timeZone).parse(date);
        } catch (ParseException e) {
            LogManager.e(e);
        }
        return null;
    }

    /**
     * A new SimpleDateFormat for every call, because the class is not thread-safe.
     */
    private static SimpleDateFormat newDateFormat(String format, Locale locale, TimeZone timeZone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale != null ? locale : Locale.getDefault());
        if (timeZone != null) {
            dateFormat.setTimeZone(timeZone);
        }
        return dateFormat;
    }

    /**
     * Returns a new date the given number of seconds after the date (before it when negative).
     */
    public static Date dateByAddingSeconds(Date date, int seconds) {
        return date != null ? new Date(date.getTime() + seconds * 1000L) : null;
    }

    /**
     * True when the date is later than the current time; false for null.
     */
    public static boolean isAfterNow(Date date) {
        return date != null && date.after(new Date());
    }

    /**
     * True when both dates fall on the same calendar day in the default time zone; false when
     * either is null.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return calendar1.get(Calendar.ERA) == calendar2.get(Calendar.ERA)
                && calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }
}
