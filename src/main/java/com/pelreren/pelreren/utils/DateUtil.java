package com.pelreren.pelreren.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens write them: "yyyy-MM-dd HH:mm:ss" times, "yyyy-MM-dd" days and "yyyy-MM"
 * months. A value that cannot be read gives "" (or 0 for a difference).
 */
public class DateUtil {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";
    private static final String MONTH = "yyyy-MM";

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Reads a time, a day or a month; a time of day alone ("18:00") is taken as today. */
    private static Date parse(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        s = s.trim();
        if (!s.contains("-") && s.contains(":")) s = getCurrentDate() + " " + s;
        for (String p : new String[]{TIME, "yyyy-MM-dd HH:mm", DAY, MONTH}) {
            try {
                return new SimpleDateFormat(p, Locale.getDefault()).parse(s);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static String shift(String date, int field, int amount) {
        Date d = parse(date);
        if (d == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(field, amount);
        return format(c.getTime(), DAY);
    }

    /** a - b in milliseconds; 0 when either cannot be read. */
    private static long millis(String a, String b) {
        Date da = parse(a), db = parse(b);
        return da == null || db == null ? 0 : da.getTime() - db.getTime();
    }

    public static String getCurrentTime() {
        return format(new Date(), TIME);
    }

    public static String getCurrentDate() {
        return format(new Date(), DAY);
    }

    /** Today as digits, the stem of a new order number. */
    public static String getCurrentDateNum() {
        return format(new Date(), "yyyyMMdd");
    }

    public static String getCurrentTime_YMD_Chinese() {
        return format(new Date(), "yyyy年MM月dd日");
    }

    /** Now in seconds. */
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** A millisecond time stamp (the sync watermarks) as a date; format null gives a full time. */
    public static String timeStamp2Date(String millis, String format) {
        try {
            return format(new Date(Long.parseLong(millis.trim())), format == null || format.isEmpty() ? TIME : format);
        } catch (Exception e) {
            return "";
        }
    }

    /** A date in seconds; a value shorter than the pattern is read with the pattern cut to its length. */
    public static String date2TimeStamp(String date, String format) {
        try {
            if (date.length() < format.length()) format = format.substring(0, date.length());
            return String.valueOf(new SimpleDateFormat(format, Locale.getDefault()).parse(date).getTime() / 1000);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUpOrNextDay(String date, int days) {
        return shift(date, Calendar.DAY_OF_MONTH, days);
    }

    public static String getUpOrNextMonth(String date, int months) {
        return shift(date, Calendar.MONTH, months);
    }

    public static String getUpOrNextMonthYMD(String date, int months) {
        return shift(date, Calendar.MONTH, months);
    }

    public static String getUpOrNextYearYMD(String date, int years) {
        return shift(date, Calendar.YEAR, years);
    }

    /** The month count months from now, "yyyy-MM". */
    public static String getMonthTimeByCount(int count) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, count);
        return format(c.getTime(), MONTH);
    }

    /** The first day of the month of date. */
    public static String getFistDateByTime(String date) {
        Date d = parse(date);
        return d == null ? "" : format(d, MONTH) + "-01";
    }

    /** The last day of the month of date. */
    public static String getLastDateByTime(String date) {
        Date d = parse(date);
        if (d == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(c.getTime(), DAY);
    }

    public static String getLastDayOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(c.getTime(), DAY);
    }

    public static String getYmByDateTime(String date) {
        Date d = parse(date);
        return d == null ? "" : format(d, MONTH);
    }

    public static String getMMdd(String date) {
        Date d = parse(date);
        return d == null ? "" : format(d, "MM-dd");
    }

    /** A send date shown as its day. */
    public static String dateFormat5(String date) {
        Date d = parse(date);
        return d == null ? "" : format(d, DAY);
    }

    /** Days from the day of a to the day of b. */
    public static int differ_time6(String a, String b) {
        return (int) getIntervalDays(a, b);
    }

    /** Days from the day of a to the day of b. */
    public static long getIntervalDays(String a, String b) {
        return Math.round(millis(dayOf(b), dayOf(a)) / 86400000.0);
    }

    private static String dayOf(String s) {
        Date d = parse(s);
        return d == null ? "" : format(d, DAY);
    }

    /** a - b in seconds. */
    public static long getDiff(String a, String b) {
        return millis(a, b) / 1000;
    }

    /** a - b in minutes. */
    public static long getDiff2(String a, String b) {
        return millis(a, b) / 60000;
    }

    /** a - b in hours. */
    public static long getDiffHour(String a, String b) {
        return millis(a, b) / 3600000;
    }
}
