package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.text.format.DateFormat;

import org.joda.time.LocalTime;
import org.joda.time.format.ISODateTimeFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses the server's ISO dates and times and formats them in the device's date and time style.
 * Unparseable values give null; formatting a null date gives "".
 */
public class DateUtil {

    /** A date, optionally with a time, as local date and time (e.g. "2024-01-15"). */
    public static Date parseISODateString(String value) {
        try {
            return ISODateTimeFormat.dateOptionalTimeParser().parseLocalDateTime(value).toDate();
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /** A date and time in UTC unless the value gives its own offset (e.g. "2024-01-15T10:30:00Z"). */
    public static Date parseUTCDateTimeString(String value) {
        try {
            return ISODateTimeFormat.dateTimeParser().withZoneUTC().parseDateTime(value).toDate();
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /** A time of day such as "14:30" or "14:30:00". */
    public static LocalTime parseStringAsTime(String value) {
        try {
            return LocalTime.parse(value);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    public static String getSystemFormattedHumanReadableDate(Context context, Date date) {
        return date == null ? "" : DateFormat.getMediumDateFormat(context).format(date);
    }

    public static String getSystemFormattedHumanReadableDateTime(Context context, Date date) {
        return date == null ? "" : getSystemFormattedHumanReadableDate(context, date) + " "
                + DateFormat.getTimeFormat(context).format(date);
    }

    /** E.g. "Monday, 15 January", ordered for the user's locale. */
    public static String getDateInWeekdayDayMonthFormat(Context context, Date date) {
        if (date == null) {
            return "";
        }
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String pattern = DateFormat.getBestDateTimePattern(locale, "EEEEdMMMM");
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    public String getFormattedTime(Context context, LocalTime time) {
        return time == null ? "" : DateFormat.getTimeFormat(context).format(time.toDateTimeToday().toDate());
    }
}
