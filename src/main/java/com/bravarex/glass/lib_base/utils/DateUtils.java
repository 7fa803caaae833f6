/*
 * Date parsing, formatting and comparison helpers built on SimpleDateFormat and Calendar, plus a
 * localized "time ago" string read from the application's resources. Methods without a format
 * argument share DEFAULT_FORMATTER, which uses FORMAT_DATE_TIME, and are synchronized on the
 * class. Methods that take a format build a fresh formatter on every call. Second-based methods
 * multiply by 1000 and reuse the millisecond versions.
 */
package com.bravarex.glass.lib_base.utils;

import com.bravarex.glass.lib_base.BasicBaseApplication;
import com.bravarex.glass.lib_base.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static final long MILLIS_PER_SECOND = 1000;
    public static final long MILLIS_PER_MINUTE = 60 * 1000;
    public static final long MILLIS_PER_HOUR = 60 * 60 * 1000;
    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
    public static final long MILLIS_PER_TWO_SECONDS = 2 * MILLIS_PER_SECOND;

    public static String FORMAT_DATE_TIME = "yyyy/MM/dd HH:mm:ss";
    public static String FORMAT_DATE = "yyyy-MM-dd";
    public static String FORMAT_DATE_SLASH = "yyyy/MM/dd";
    public static String FORMAT_YEAR_MONTH = "yyyy-MM";
    public static String FORMAT_MONTH_TIME = "MM-dd HH:mm:ss";



    /**
     * SimpleDateFormat keeps mutable state, so every method here that uses this shared instance is
     * static synchronized. Methods that take a format string create their own formatter instead.
     */
    public static SimpleDateFormat DEFAULT_FORMATTER = new SimpleDateFormat(FORMAT_DATE_TIME);

    /**
     * Both strings must match yyyy-MM-dd. The result is only the sign from compareDate, not a
     * count of days: a later start day gives 1, the same day gives 0 and an earlier one gives -1.
     */
    public static int getDayDifference(String startDate, String endDate) throws Exception {
        int day = compareDate(parseDate(startDate, FORMAT_DATE), parseDate(endDate, FORMAT_DATE));
        return day;
    }


    /**
     * Clears the time of day on both dates in the default time zone, so two instants on the same
     * calendar day compare equal; for example, 00:01 and 23:59 of one day give 0.
     */
    public static int compareDate(Date first, Date two) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(first);
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(two);
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);

        if (calendar1.after(calendar2)) {
            return 1;
        } else if (calendar1.before(calendar2)) {
            return -1;
        } else {
            return 0;
        }
    }


    public static synchronized String formatDate(Date d) {

        return DEFAULT_FORMATTER.format(d);
    }

    public static String formatDate(Date d, String format) {

        return new SimpleDateFormat(format).format(d);
    }


    /**
     * time is epoch millis. minutes holds elapsed minutes. Example: 90 minutes ago is past 60, so it
     * gives 90/60 = 1 hour. A month counts as 43200 minutes (30 days) and a year as 518400 (12
     * such months). A future time gives a negative value and shows "just now".
     */
    public static String getTimeAgo(long time) {
        long minutes = (System.currentTimeMillis() - time) / MILLIS_PER_MINUTE;

        // The first three upper bounds are inclusive: 60 minutes still reads as minutes, 1440
        // reads as 24 hours, and 1441 becomes 1 day.
        if (minutes <= 1) {
            // 1分钟以内
            return BasicBaseApplication.sInstance.getString(R.string.glass_baseresource_time_just_now);
        } else if (minutes <= 60) {
            // 1分钟以上-60分钟以内
            return String.format(BasicBaseApplication.sInstance.getString(R.string.glass_baseresource_time_XX_minutes_ago), "" + minutes);
        } else if (minutes <= 1440) {
            // 60分钟以上-24小时以内
            return String.format(BasicBaseApplication.sInstance.getString(R.string.glass_baseresource_time_XX_hours_ago), "" + minutes / 60l);
        } else if (minutes < 43200) {
            // 24小时以上 - 30天以内
            return String.format(BasicBaseApplication.sInstance.getString(R.string.glass_baseresource_time_XX_days_ago), "" + minutes / 1440l);
        } else if (minutes < 518400) {
            // 30天以上 - 12个月以内
            return String.format(BasicBaseApplication.sInstance.getString(R.string.glass_baseresource_time_XX_months_ago), "" + minutes / 43200l);
        } else {
            // XX年前
            return String.format(BasicBaseApplication.sInstance.getString(R.string.glass_baseresource_time_XX_years_ago), "" + minutes / 518400l);
        }
    }


    public static synchronized Date parseDate(String s) throws ParseException {
        return DEFAULT_FORMATTER.parse(s);
    }

    public static Date parseDate(String s, String format) throws ParseException {
        return new SimpleDateFormat(format).parse(s);
    }

    /**
     * Integer division truncates to whole seconds, so a parsed instant of 1500 ms gives 1.
     */
    public static synchronized long parseSeconds(String s) throws ParseException {
        return DEFAULT_FORMATTER.parse(s).getTime() / MILLIS_PER_SECOND;
    }


    /**
     * millis is epoch milliseconds and goes straight to Date.
     */
    public static synchronized String formatDate(long millis) {
        return DEFAULT_FORMATTER.format(new Date(millis));
    }

    public static String formatDate(long millis, String format) {
        return new SimpleDateFormat(format).format(new Date(millis));
    }

    /**
     * Goes through formatDate(long), so it uses the shared formatter under the same class lock.
     */
    public static String formatSeconds(long sec) {
        return formatDate(sec * MILLIS_PER_SECOND);
    }

    public static String formatSeconds(long sec, String format) {
        return formatDate(sec * MILLIS_PER_SECOND, format);
    }


}
