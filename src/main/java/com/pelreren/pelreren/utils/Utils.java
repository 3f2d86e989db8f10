package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Shared helpers of the Gen A screens (also used by Gen B): text and number formatting, money
 * arithmetic on decimal strings, dates, preferences, text caches, keyboard, device facts, the
 * local order SQL and the printed order ticket.
 */
public class Utils {
    /** 1 normally; 2 while a manual sign-in is being sent, so the location service waits. */
    public static int suplie = 1;

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";
    private static final String MONTH = "yyyy-MM";
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    // ---------------------------------------------------------------- text

    /** null, blank, or the text "null" that org.json gives for a JSON null. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || str.equals("null");
    }

    /** str split on regex; null gives an empty array. */
    public static String[] strToArray(String str, String regex) {
        return str == null ? new String[0] : str.split(regex);
    }

    public static String dropNull(String str) {
        return str == null || str.equals("null") ? "" : str;
    }

    /** An empty count reads as "0". */
    public static String nullToZero(String str) {
        return isEmpty(str) ? "0" : str.trim();
    }

    /** An empty amount reads as "0". */
    public static String nullToFloat(String str) {
        return isEmpty(str) ? "0" : str.trim();
    }

    public static String editGetText(EditText edit) {
        return edit.getText().toString().trim();
    }

    public static String textGetText(TextView text) {
        return text.getText().toString().trim();
    }

    /** The first len characters and "..." when str is longer. */
    public static String appendSuffix(String str, int len) {
        if (str == null) return "";
        return str.length() > len ? str.substring(0, len) + "..." : str;
    }

    /** Only letters and Chinese characters are kept (unit names). */
    public static String stringFilter1(String str) {
        return str == null ? "" : str.replaceAll("[^a-zA-Z\u4E00-\u9FA5]", "").trim();
    }

    /** Digits only ("" passes). */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]*");
    }

    public static boolean isContainsNum(String str) {
        return str != null && str.matches(".*[0-9].*");
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1\\d{10}$");
    }

    public static String MD5(String str) {
        return digest("MD5", str);
    }

    /** SHA-1 as lowercase hex, the signature the cloud printer expects. */
    public static String encryptToSHA(String str) {
        return digest("SHA-1", str);
    }

    private static String digest(String algorithm, String str) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static byte[] compress(String str, String charset) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(str.getBytes(charset));
        } catch (IOException e) {
            return new byte[0];
        }
        return out.toByteArray();
    }

    public static String uncompressToString(byte[] data, String charset) {
        return TextUtil.uncompressToString(data, charset);
    }

    // ---------------------------------------------------------------- numbers

    /** o as a decimal; null, "" and "null" are 0. Commas are ignored. */
    private static BigDecimal num(Object o) {
        if (o instanceof BigDecimal) return (BigDecimal) o;
        String s = o == null ? null : String.valueOf(o);
        return isEmpty(s) ? BigDecimal.ZERO : new BigDecimal(s.trim().replace(",", ""));
    }

    private static String plain(BigDecimal b) {
        return b.signum() == 0 ? "0" : b.stripTrailingZeros().toPlainString();
    }

    public static String add(String v1, String v2) {
        return plain(num(v1).add(num(v2)));
    }

    public static String sub(String v1, String v2) {
        return plain(num(v1).subtract(num(v2)));
    }

    public static String mul(String v1, String v2) {
        return plain(num(v1).multiply(num(v2)));
    }

    /** v1 × v2 rounded to 6 decimals. */
    public static String sixMul(String v1, String v2) {
        return plain(num(v1).multiply(num(v2)).setScale(6, RoundingMode.HALF_UP));
    }

    /** v1 / v2 to 10 decimals; "" when v2 is empty or zero. */
    public static String div(String v1, String v2) {
        try {
            BigDecimal d = num(v2);
            return d.signum() == 0 ? "" : plain(num(v1).divide(d, 10, RoundingMode.HALF_UP));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static BigDecimal formatComma2BigDecimal(Object value) {
        return num(value).setScale(2, RoundingMode.HALF_UP);
    }

    public static BigDecimal formatComma2BigDecimal(Object value, int scale) {
        return num(value).setScale(scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal formatComma0BigDecimal(Object value) {
        return num(value).setScale(0, RoundingMode.HALF_UP);
    }

    public static BigDecimal formatCommaxiaoshuBigDecimal(Object value, int scale) {
        return num(value).setScale(scale, RoundingMode.HALF_UP);
    }

    /** Cut (not rounded) to scale decimals. */
    public static BigDecimal downBigDecimal(Object value, int scale) {
        return num(value).setScale(scale, RoundingMode.DOWN);
    }

    /** Rounded up (away from zero) to 2 decimals. */
    public static BigDecimal formatUpBigDecimal(Object value) {
        return num(value).setScale(2, RoundingMode.UP);
    }

    /** The number without trailing zeros: "2.50" gives "2.5", "3.00" gives "3". */
    public static String getPoint2Num(String str) {
        try {
            return plain(num(str));
        } catch (NumberFormatException e) {
            return str == null ? "" : str;
        }
    }

    /** At most 2 decimals, no trailing zeros; "" gives "0". */
    public static String getStringByFolat(String str) {
        try {
            return plain(num(str).setScale(2, RoundingMode.HALF_UP));
        } catch (NumberFormatException e) {
            return str;
        }
    }

    /** Exactly 2 decimals: "170" gives "170.00". */
    public static String get2PointNum(String str) {
        return fixed(str, 2);
    }

    /** At most 2 decimals, no trailing zeros. */
    public static String get2PointNum1(String str) {
        return getStringByFolat(str);
    }

    /** Exactly 1 decimal. */
    public static String get1PointNum(String str) {
        return fixed(str, 1);
    }

    public static String double2String(double value, int scale) {
        return fixed(String.valueOf(value), scale);
    }

    private static String fixed(String str, int scale) {
        try {
            return num(str).setScale(scale, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return str;
        }
    }

    /** Scientific notation written out: "1.2E7" gives "12000000". */
    public static String changKeXue(String str) {
        try {
            return num(str).toPlainString();
        } catch (NumberFormatException e) {
            return str;
        }
    }

    /** Thousands separators, the decimals kept as given: "1234567.5" gives "1,234,567.5". */
    public static String displayWithComma(String str) {
        if (isEmpty(str)) return str == null ? "" : str;
        try {
            BigDecimal b = num(str);
            DecimalFormat f = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
            f.setMinimumFractionDigits(Math.max(b.scale(), 0));
            f.setMaximumFractionDigits(Math.max(b.scale(), 0));
            return f.format(b);
        } catch (NumberFormatException e) {
            return str;
        }
    }

    // ---------------------------------------------------------------- counts in two units

    /**
     * A count as whole packs (unit4, productcount unit1 each) and loose unit1, e.g. 25 at 12 per
     * pack gives "2箱1瓶". unittype 2 means count is already in packs. Without a pack size (or
     * unit4) the count is shown in unit1.
     */
    private static String units(String count, String productcount, String unit1, String unit4, int unittype, boolean withTotal) {
        BigDecimal n = num(count);
        BigDecimal p;
        try {
            p = num(productcount);
        } catch (NumberFormatException e) {
            p = BigDecimal.ZERO;
        }
        unit1 = dropNull(unit1);
        unit4 = dropNull(unit4);
        if (unittype == 2 && p.signum() <= 0) return plain(n) + unit4;
        if (unittype == 2) n = n.multiply(p);
        String total = plain(n) + unit1;
        if (p.compareTo(BigDecimal.ONE) <= 0 || unit4.isEmpty() || n.abs().compareTo(p) < 0) return total;
        BigDecimal[] qr = n.abs().divideAndRemainder(p);
        String split = (n.signum() < 0 ? "-" : "") + plain(qr[0]) + unit4 + (qr[1].signum() == 0 ? "" : plain(qr[1]) + unit1);
        return withTotal ? total + "(" + split + ")" : split;
    }

    private static int type(String unittype) {
        return "2".equals(unittype) ? 2 : 1;
    }

    public static String countToString(String count, String productcount, String unit1, String unit4, String unittype) {
        return units(count, productcount, unit1, unit4, type(unittype), false);
    }

    /** Stock form: the unit1 total, then its packs, e.g. "25瓶(2箱1瓶)". */
    public static String countToString2(String count, String productcount, String unit1, String unit4, String unittype) {
        return units(count, productcount, unit1, unit4, type(unittype), true);
    }

    public static String daxiaodanwei(String count, String productcount, String unit1, String unit4, int unittype) {
        return units(count, productcount, unit1, unit4, unittype, false);
    }

    public static String daxiaodanwei2(String count, String productcount, String unit1, String unit4, int unittype) {
        return units(count, productcount, unit1, unit4, unittype, true);
    }

    public static String daxiaodanwei3(String count, String productcount, String unit1, String unit4, int unittype) {
        return units(count, productcount, unit1, unit4, unittype, true);
    }

    public static String danWei(String count, String productcount, String unit1, String unit4, int unittype) {
        return units(count, productcount, unit1, unit4, unittype, false);
    }

    // ---------------------------------------------------------------- dates

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** A time, day or month; a time of day alone ("18:00") is taken as today; null if unreadable. */
    private static Date parse(String s) {
        if (isEmpty(s)) return null;
        s = s.trim();
        if (!s.contains("-") && s.contains(":")) s = format(new Date(), DAY) + " " + s;
        for (String p : new String[]{TIME, "yyyy-MM-dd HH:mm", DAY, MONTH}) {
            try {
                return new SimpleDateFormat(p, Locale.getDefault()).parse(s);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static Calendar cal(String s) {
        Date d = parse(s);
        if (d == null) return null;
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c;
    }

    /** b - a in milliseconds; 0 when either cannot be read. */
    private static long millis(String a, String b) {
        Date da = parse(a), db = parse(b);
        return da == null || db == null ? 0 : db.getTime() - da.getTime();
    }

    /** Whole days from the day of a to the day of b. */
    private static int days(String a, String b) {
        Date da = parse(dayOf(a)), db = parse(dayOf(b));
        return da == null || db == null ? 0 : (int) Math.round((db.getTime() - da.getTime()) / 86400000.0);
    }

    private static String dayOf(String s) {
        Date d = parse(s);
        return d == null ? "" : format(d, DAY);
    }

    /** Months from the month of a to the month of b. */
    private static int months(String a, String b) {
        Calendar ca = cal(a), cb = cal(b);
        if (ca == null || cb == null) return 0;
        return (cb.get(Calendar.YEAR) - ca.get(Calendar.YEAR)) * 12 + cb.get(Calendar.MONTH) - ca.get(Calendar.MONTH);
    }

    private static String shift(String date, int field, int amount, String pattern) {
        Calendar c = cal(date);
        if (c == null) return "";
        c.add(field, amount);
        return format(c.getTime(), pattern);
    }

    public static String getCurrentTime() {
        return format(new Date(), TIME);
    }

    public static String getCurrentTime_YMD() {
        return format(new Date(), DAY);
    }

    public static String getCurrentTime_YM() {
        return format(new Date(), MONTH);
    }

    public static String getCurrentTime_HM() {
        return format(new Date(), "HH:mm");
    }

    /** Today as digits, the stem of a new order number. */
    public static String getCurrentTime_date() {
        return format(new Date(), "yyyyMMdd");
    }

    /** The month n months before this one, "yyyy-MM". */
    public static String getCurrentMon(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -n);
        return format(c.getTime(), MONTH);
    }

    /** The month date ("yyyy-MM") moved by n months. */
    public static String getUpOrNextMonth(String date, int n) {
        return shift(date, Calendar.MONTH, n, MONTH);
    }

    public static String getUpOrNextMonthYMD(String date, int n) {
        return shift(date, Calendar.MONTH, n, DAY);
    }

    public static String getUpOrNextDay(String date, int n) {
        return shift(date, Calendar.DAY_OF_MONTH, n, DAY);
    }

    /** date moved by n days forward ("+") or back ("-"). */
    public static String getDateStr(String date, int n, String op) {
        return getUpOrNextDay(date, "-".equals(op) ? -n : n);
    }

    public static int getMonthOfDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** "yyyy-MM-dd" of the first ("start") or last ("end") day of the month. */
    public static String getMonthStartOrEndDay(int year, int month, String type) {
        int day = "end".equals(type) ? getMonthOfDay(year, month) : 1;
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /** First day of the month followed by a space, ready for " HH:mm:ss". */
    public static String getFirstDayOfMonth(int year, int month) {
        return getMonthStartOrEndDay(year, month, "start") + " ";
    }

    /** Last day of the month followed by a space, ready for " HH:mm:ss". */
    public static String getLastDayOfMonth(int year, int month) {
        return getMonthStartOrEndDay(year, month, "end") + " ";
    }

    /** First ("start") or last ("end") day of the current month. */
    public static String getCurrentMonthDay(String type) {
        Calendar c = Calendar.getInstance();
        return getMonthStartOrEndDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, type);
    }

    public static String getCurrentMonDay(String type) {
        return getCurrentMonthDay(type);
    }

    /** Minutes from a to b; times of day and full times both work. */
    public static int differ_time(String a, String b) {
        return (int) (millis(a, b) / 60000);
    }

    /** Seconds from a to b. */
    public static int differ_time2(String a, String b) {
        return (int) (millis(a, b) / 1000);
    }

    /** Hours from a to b, with the fraction. */
    public static double differ_time3(String a, String b) {
        return millis(a, b) / 3600000.0;
    }

    /** Days from a to b. */
    public static int differ_time5(String a, String b) {
        return days(a, b);
    }

    /** Days from a to b, as text. */
    public static String dateLongYMD(String a, String b) {
        return String.valueOf(days(a, b));
    }

    /** Months from a to b, as text. */
    public static String dateLongYM(String a, String b) {
        return String.valueOf(months(a, b));
    }

    /** Whole hours from a to b, as text. */
    public static String dateLongHM(String a, String b) {
        return String.valueOf(millis(a, b) / 3600000);
    }

    public static int getGapCount(String a, String b) {
        return days(a, b);
    }

    /** Months from a to b. */
    public static int getDifferMonth(String a, String b) {
        return months(a, b);
    }

    /** Months from b to a. */
    public static int getDifferMonth2(String a, String b) {
        return months(b, a);
    }

    /** True when time a is before time b. */
    public static boolean compare(String a, String b) {
        Date da = parse(a), db = parse(b);
        return da != null && db != null && da.before(db);
    }

    /** True when day b is not before day a. */
    public static boolean compareDateYMD(String a, String b) {
        Date da = parse(dayOf(a)), db = parse(dayOf(b));
        return da != null && db != null && !db.before(da);
    }

    /** True when day b is after day a. */
    public static boolean compareDateYMD1(String a, String b) {
        Date da = parse(dayOf(a)), db = parse(dayOf(b));
        return da != null && db != null && db.after(da);
    }

    /** The time of day ("HH:mm") minutes earlier than time; negative minutes go later. */
    public static String aHead_30(String time, int minutes) {
        return shift(time, Calendar.MINUTE, -minutes, "HH:mm");
    }

    public static boolean isTodayTime(String time) {
        return getCurrentTime_YMD().equals(dayOf(time));
    }

    public static Date getDateFromTime(String time) {
        return parse(time);
    }

    /** The day as "yyyy-MM-dd", e.g. "2024-1-5" gives "2024-01-05". */
    public static String checkDate(String date) {
        Date d = parse(date);
        return d == null ? date : format(d, DAY);
    }

    /** "yyyy-MM-dd(周五)". */
    public static String getDateWeek(String date) {
        Calendar c = cal(date);
        return c == null ? dropNull(date) : format(c.getTime(), DAY) + "(" + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1] + ")";
    }

    /** The month of a date, "yyyy-MM". */
    public static String String2Date(String date) {
        Date d = parse(date);
        return d == null ? "" : format(d, MONTH);
    }

    public static String getDateMonth(String date) {
        return String2Date(date);
    }

    /** "2024-01" as "2024年01月". */
    public static String getTimeFromYM_Chinese(String month) {
        Date d = parse(month);
        return d == null ? dropNull(month) : format(d, "yyyy年MM月");
    }

    /** A stored update stamp (seconds or milliseconds) as a time; other text is returned as is. */
    public static String getTimeFromUpdateTime(String stamp) {
        if (isEmpty(stamp) || !stamp.trim().matches("\\d+")) return dropNull(stamp);
        long t = Long.parseLong(stamp.trim());
        return format(new Date(stamp.trim().length() > 10 ? t : t * 1000), TIME);
    }

    public static String getDateToString(String stamp) {
        return getTimeFromUpdateTime(stamp);
    }

    /** "今天 HH:mm", "昨天 HH:mm", "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
    public static String getTodayByTime(String time) {
        Date d = parse(time);
        if (d == null) return dropNull(time);
        int gap = days(time, getCurrentTime());
        if (gap == 0) return "今天 " + format(d, "HH:mm");
        if (gap == 1) return "昨天 " + format(d, "HH:mm");
        return format(d, format(d, "yyyy").equals(format(new Date(), "yyyy")) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    /** List form: "HH:mm" today, "昨天", "MM-dd" this year, else "yyyy-MM-dd". */
    public static String getTodayByTime2(String time) {
        Date d = parse(time);
        if (d == null) return dropNull(time);
        int gap = days(time, getCurrentTime());
        if (gap == 0) return format(d, "HH:mm");
        if (gap == 1) return "昨天";
        return format(d, format(d, "yyyy").equals(format(new Date(), "yyyy")) ? "MM-dd" : DAY);
    }

    /** How long ago a day was: "今天" or "N天前"; "无" without a date. */
    public static String getDaysByTime(String date) {
        if (parse(date) == null) return "无";
        int d = days(date, getCurrentTime());
        return d <= 0 ? "今天" : d + "天前";
    }

    /** Elapsed days as "N天" under a month, else "N个月". */
    public static String CheckOutTianOrMonthShuLiang(int days) {
        return days < 30 ? days + "天" : days / 30 + "个月";
    }

    /** A shelf life in days as text: "90天", 182 gives "6个月", 365 gives "12个月". */
    public static String getMonthByTianShu(String days) {
        try {
            int d = num(days).intValue();
            return d < 180 ? d + "天" : Math.round(d / 30.42) + "个月";
        } catch (NumberFormatException e) {
            return dropNull(days);
        }
    }

    // ---------------------------------------------------------------- preferences and files

    public static String Get_Data_From(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void Set_Data_To_Save(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    private static File txt(Context context, String name) {
        return new File(context.getFilesDir(), name + ".txt");
    }

    /** Keeps json in the text cache name; "" clears it. */
    public static void jsonToTxt(Context context, String json, String name) {
        try (FileOutputStream out = new FileOutputStream(txt(context, name))) {
            out.write((json == null ? "" : json).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The text cache name; "" when there is none. */
    public static String jsonFromTxt(Context context, String name) {
        File f = txt(context, name);
        if (!f.exists()) return "";
        try (FileInputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** Deletes file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        file.delete();
    }

    /** The downloaded company splash picture. */
    public static File getPicFiles(Context context) {
        return new File(context.getFilesDir(), "splash.png");
    }

    /** The first picture taken for text recognition. */
    public static File getOcrPicFiles(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /** The picture taken for text recognition after the first. */
    public static File GetOcrImageFile(Context context) {
        return new File(context.getFilesDir(), "pic_more.jpg");
    }

    // ---------------------------------------------------------------- views and keyboard

    public static void hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static int dip2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Keeps at most point decimals in edit, writes "." as "0." and drops a leading zero. */
    public static void setPoint(final EditText edit, final int point) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                String fixed = str;
                int dot = str.indexOf('.');
                if (dot >= 0 && str.length() - 1 - dot > point) {
                    fixed = str.substring(0, point > 0 ? dot + point + 1 : dot);
                } else if (str.equals(".")) {
                    fixed = "0.";
                } else if (str.startsWith("0") && str.length() > 1 && str.charAt(1) != '.') {
                    fixed = str.substring(1);
                }
                if (!fixed.equals(str)) {
                    edit.setText(fixed);
                    edit.setSelection(fixed.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Money input: 2 decimals. */
    public static void setPricePoint(EditText edit) {
        setPoint(edit, 2);
    }

    /** Drops leading zeros from whole-number input ("05" becomes "5"). */
    public static void clearFirstZero(final EditText edit) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (str.length() > 1 && str.startsWith("0") && str.charAt(1) != '.') {
                    edit.setText(str.substring(1));
                    edit.setSelection(edit.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Sizes listView to show all its rows (inside a scroll view); returns that height. */
    public static int getTotalHeightofListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return 0;
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        height += listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params != null) {
            params.height = height;
            listView.setLayoutParams(params);
        }
        return height;
    }

    /** Pull-to-refresh only while the list shows its top. */
    public static class SwpipeListViewOnScrollListener implements AbsListView.OnScrollListener {
        private final View refreshLayout;

        public SwpipeListViewOnScrollListener(View refreshLayout) {
            this.refreshLayout = refreshLayout;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            View first = view.getChildAt(0);
            refreshLayout.setEnabled(firstVisibleItem == 0 && (first == null || first.getTop() >= view.getPaddingTop()));
        }
    }

    // ---------------------------------------------------------------- device and app

    public static String Version_Name(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String VersionName(Context context) {
        return Version_Name(context);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The device id sent at log-in (the Android id). */
    public static String getPhoneImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getPhoneModle(Context context) {
        return Build.MODEL;
    }

    public static String getPhoneForAndroid(Context context) {
        return "Android " + Build.VERSION.RELEASE;
    }

    private static NetworkInfo network(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = network(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable2(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = network(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The MAC (BSSID) of the connected Wi-Fi access point; "" without one. */
    public static String getWIFIMac(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) return true;
        }
        return false;
    }

    public static void goToMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens this app's page in the system settings (permissions). */
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Auto-start is a vendor setting; this opens the app's settings page where it is reached. */
    public static void startToAutoStartSetting(Context context) {
        getAppDetailSettingIntent(context);
    }

    /** Opens the cropper on uri, writing the picture to outUri; its result comes back under UCrop.REQUEST_CROP (69), where the callers read UCrop.getOutput. */
    public static void startPhotoZoom(Activity activity, Uri uri, Uri outUri, File source, int requestCode) {
        if (outUri != null && outUri.getPath() != null) {
            File parent = new File(outUri.getPath()).getParentFile();
            if (parent != null) parent.mkdirs();
        }
        com.yalantis.ucrop.UCrop.of(uri, outUri).start(activity);
    }

    /** The rotation a photo file carries in its EXIF data, in degrees. */
    public static int readPictureDegree(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null || angle == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // ---------------------------------------------------------------- push

    /**
     * The JPush REST body: message and Android/iOS notification with text content to the
     * aliases (comma-separated user ids); extras carry flag, id, sound, flag_detail, groupid and
     * tableid as the receiver reads them.
     */
    public static String jpushJson(String flag, String title, String id, String aliases, String sound,
                                   String flagDetail, String tableid, String content, String groupid) {
        try {
            JSONObject extras = new JSONObject().put("flag", flag).put("id", id).put("sound", sound)
                    .put("flag_detail", flagDetail).put("groupid", dropNull(groupid)).put("tableid", tableid);
            JSONArray alias = new JSONArray();
            for (String a : strToArray(aliases, ",")) {
                if (!isEmpty(a)) alias.put(a.trim());
            }
            JSONObject ios = new JSONObject().put("alert", new JSONObject().put("title", title).put("body", content))
                    .put("sound", "default").put("badge", "+1").put("content-available", "1").put("extras", extras);
            return new JSONObject()
                    .put("platform", new JSONArray().put("android").put("ios"))
                    .put("audience", new JSONObject().put("alias", alias))
                    .put("message", new JSONObject().put("msg_content", content).put("title", title).put("extras", extras))
                    .put("notification", new JSONObject()
                            .put("android", new JSONObject().put("title", title).put("alert", content).put("extras", extras))
                            .put("ios", ios))
                    .put("options", new JSONObject().put("apns_production", false))
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** Posts a jpushJson body to the push service; the outcome is only logged. */
    public static void sendJpush(Context context, String json) {
        RequestParams params = new RequestParams();
        params.put("Authorization", "Basic " + "JPUSH_AUTH_PLACEHOLDER");
        params.put("Accept", "application/json");
        params.put("Content-Type", "text/plain");
        RequestCenter.creatJiGuang("https://api.jpush.cn/v3/push", json, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Log.i("Utils", "jpush sent");
            }

            @Override
            public void onFailure(Object reasonObj) {
                Log.e("Utils", "jpush failed: " + reasonObj);
            }
        });
    }

    // ---------------------------------------------------------------- entities and local tables

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) list.add(f);
        }
        return list;
    }

    /** Every non-null field of obj as text, keyed by the lowercased field name. */
    public static Map<String, Object> objToMap(Object obj) {
        Map<String, Object> map = new HashMap<>();
        if (obj == null) return map;
        for (Field f : fields(obj.getClass())) {
            try {
                f.setAccessible(true);
                Object o = f.get(obj);
                if (o != null) map.put(f.getName().toLowerCase(Locale.US), o.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /** A new clazz with the fields named like the cursor's columns (any case) filled from its row. */
    public static <T> T cursor2Model(Cursor cursor, Class<T> clazz) {
        try {
            T model = clazz.newInstance();
            for (Field f : fields(clazz)) {
                int i = -1;
                for (int k = 0; k < cursor.getColumnCount(); k++) {
                    if (cursor.getColumnName(k).equalsIgnoreCase(f.getName())) i = k;
                }
                if (i < 0 || cursor.isNull(i) || java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Class<?> t = f.getType();
                if (t == String.class) f.set(model, cursor.getString(i));
                else if (t == int.class || t == Integer.class) f.set(model, cursor.getInt(i));
                else if (t == long.class || t == Long.class) f.set(model, cursor.getLong(i));
                else if (t == double.class || t == Double.class) f.set(model, cursor.getDouble(i));
                else if (t == float.class || t == Float.class) f.set(model, cursor.getFloat(i));
                else if (t == boolean.class || t == Boolean.class) f.set(model, cursor.getInt(i) != 0);
            }
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static float mapFloat(Map<String, Object> map, String key) {
        Object v = map.get(key);
        try {
            return v == null ? 0 : Float.parseFloat(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Stock of a product (L1..L72): context is the total, context1 the total less the reserved (_zy) part. */
    public static Entity_Sign getAllCount(Object product) {
        Entity_Sign sign = new Entity_Sign();
        if (product == null) return sign;
        Map<String, Object> map = objToMap(product);
        float all = 0, reserved = 0;
        for (int j = 1; j < 73; j++) {
            all += mapFloat(map, "l" + j);
            reserved += mapFloat(map, "l" + j + "_zy");
        }
        sign.setContext(all + "");
        sign.setContext1((all - reserved) + "");
        return sign;
    }

    /** The stock a product holds in storage column cid (its L field). */
    public static String getShuLiangByCid(Object product, String cid) {
        Object v = objToMap(product).get("l" + cid);
        return getPoint2Num(v == null ? "0" : v.toString());
    }

    /** True when the local table of this sync row has been downloaded completely. */
    public static boolean checkBenDiBiao(Db_BenDi benDi) {
        return benDi != null && !isEmpty(benDi.getDuominuo()) && !benDi.getDuominuo().equals("0");
    }

    /** The local table of a server table id. */
    public static String checkName(long tableid) {
        switch ((int) tableid) {
            case 2: return "Db_User";
            case 3: return "Db_KeHu";
            case 4: return "Db_Product";
            case 5: return "Db_City";
            case 7: return "Db_XsOrder";
            case 8: return "Db_WuLiuOrder";
            case 9: return "Db_WuLiu";
            case 10: return "Db_Bank";
            case 11: return "Db_Card";
            case 12: return "Db_BankLiuShui";
            case 13: return "Db_KcBianDong";
            case 14: return "Db_KcShuoMing";
            case 16: return "Db_LeiBie";
            case 17: return "Db_XiLie";
            case 18: return "Db_ShuXing";
            case 19: return "Db_WuLiuBianDong";
            case 20: return "Db_Title";
            case 21: return "Db_ShenHeOrder";
            case 25: return "Db_KeMu";
            case 29: return "Db_Bom";
            case 30: return "Db_Delete";
            case 31: return "Db_Cgd";
            case 32: return "Db_Gys";
            case 34: return "Db_WuLiuTj";
            case 35: return "Db_FenBu";
            case 36: return "Db_QunZu";
            default: return "";
        }
    }

    /** Product kind (ftype) name. */
    public static String getCpTypeStr(String ftype) {
        if (ftype == null) return "";
        switch (ftype) {
            case "0": return "成品";
            case "1": return "原料";
            case "2": return "辅料";
            case "3": return "包材";
            case "4": return "半成品";
            default: return "";
        }
    }

    /** Carrier name for a rate type: "1" express, "2" freight, otherwise the plain name. */
    public static String getWlName(Db_WuLiu wuLiu, String rateType) {
        if ("1".equals(rateType)) return wuLiu.getLogisticsNickName() + "-快递";
        if ("2".equals(rateType)) return wuLiu.getLogisticsNickName() + "-快运";
        return wuLiu.getLogisticsName();
    }

    /** The text of an order state. */
    public static String getStateByOrder(String stateint) {
        if (stateint == null) return "";
        switch (stateint) {
            case "0": return "备货中";
            case "1": return "已完成备货";
            case "2": return "缺货";
            case "3": return "发货中";
            case "4": return "已发货";
            case "5": return "已提货";
            case "6": return "代收已到";
            case "9": return "待审核";
            case "10": return "作废";
            case "11": return "销售退货待提货";
            case "12": return "已收到款";
            case "13": return "已通过未收到款";
            case "14": return "代收未到";
            case "17": return "退货待交库";
            case "20": return "销售退货待入库";
            case "21": return "销售物流退货已入库";
            case "24": return "销售物流退货已入账";
            default: return "";
        }
    }

    /** The history of rebate and price-difference edits (bak_flcj JSON) as lines of text. */
    public static String getBak_flcj(String json) {
        if (isEmpty(json)) return "";
        StringBuilder sb = new StringBuilder();
        try {
            JSONArray list = new JSONArray(json);
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                sb.append("返利差价修改人:").append(o.optString("editname")).append("\t\t").append(o.optString("editdate")).append("\n");
                JSONArray pc = o.optJSONArray("changePercentArr");
                for (int j = 0; pc != null && j < pc.length(); j++) {
                    JSONObject p = pc.getJSONObject(j);
                    sb.append("差价比例由").append(p.optString("oldpercent")).append("%改为").append(p.optString("newpercent")).append("%\n");
                }
                JSONArray pr = o.optJSONArray("changeProductArr");
                for (int j = 0; pr != null && j < pr.length(); j++) {
                    JSONObject p = pr.getJSONObject(j);
                    sb.append(p.optString("productname")).append(":");
                    if (!isEmpty(p.optString("newcjprice"))) {
                        sb.append("厂价由").append(p.optString("oldcjprice")).append("元/").append(p.optString("unit1"))
                                .append("改为").append(p.optString("newcjprice")).append("元/").append(p.optString("unit1")).append(" ");
                    }
                    if (!isEmpty(p.optString("newflbl"))) {
                        sb.append("返利比例由").append(p.optString("oldflbl")).append("%改为").append(p.optString("newflbl")).append("%");
                    }
                    sb.append("\n");
                }
                if (!isEmpty(o.optString("bak"))) sb.append("备注:").append(o.optString("bak")).append("\n");
            }
        } catch (JSONException e) {
            return "";
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- local order SQL (Db_XsOrder)

    private static String quote(String s) {
        return s == null ? "" : s.replace("'", "''");
    }

    private static String xsOrderWhere(String ywyid, String comid, String src, String stateint, String keyword,
                                       String ids, String notids, String startdate, String enddate, String cids) {
        StringBuilder sql = new StringBuilder(" where comid =").append(comid);
        if (!isEmpty(ywyid)) sql.append(" and ywyid in (").append(ywyid).append(")");
        if (!isEmpty(cids)) sql.append(" and customerid in (").append(cids).append(")");
        if (!isEmpty(ids)) sql.append(" and id in (").append(ids).append(")");
        if (!isEmpty(notids)) sql.append(" and id not in (").append(notids).append(")");
        switch (stateint == null ? "1001" : stateint) {
            case "1001": break;
            case "1002": sql.append(" and stateint in (0,1,2,3,9,12,13)"); break;
            case "913": sql.append(" and ((stateint = '9' and ydk+0 > 0) or stateint = '13')"); break;
            case "1120": sql.append(" and stateint in (11,20)"); break;
            case "2124": sql.append(" and stateint in (21,24)"); break;
            case "9": sql.append(" and stateint in (9,12,13)"); break;
            case "1003": sql.append(" and stateint in (0,1) and sendtype1 in (1,2) "); break;
            case "3002": sql.append(" and stateint in (2,0)"); break;
            default: sql.append(" and stateint in (").append(stateint).append(")");
        }
        if (!isEmpty(startdate) && !isEmpty(enddate)) {
            sql.append(" and ").append("bydswd".equals(src) ? "senddate" : "num").append(" between '")
                    .append(quote(startdate)).append("' and '").append(quote(enddate)).append("' ");
        }
        src = src == null ? "" : src;
        if (src.matches("c[123]ri")) {
            sql.append(" and createdate between '0000-00-00 00:00:00' and '")
                    .append(getUpOrNextDay(getCurrentTime(), -(src.charAt(1) - '0'))).append(" 23:59:59' ");
        } else if (src.equals("xwqs")) {
            sql.append(" and receipt_type in (0,2) ");
        } else if (src.equals("xyqs")) {
            sql.append(" and receipt_type ='1' ");
        } else if (src.equals("xyth")) {
            sql.append(" and receipt_type ='3' ");
        } else if (src.equals("lsxs") || src.equals("xsjl")) {
            sql.append(" and senddate >= '0000-00-00 00:00:00' ");
        }
        if (!isEmpty(keyword)) {
            for (String w : quote(keyword.trim()).split(" ")) {
                if (src.equals("cg")) {
                    sql.append(" and ( num LIKE '%").append(w).append("%' OR takeuser LIKE '%").append(w)
                            .append("%' OR DETAIL_ARRAY LIKE '%").append(w).append("%' )");
                } else {
                    sql.append(" and ( num LIKE '%").append(w).append("%' OR NAME LIKE '%").append(w)
                            .append("%' OR YNAME LIKE '%").append(w).append("%' OR DETAIL_ARRAY LIKE '%").append(w)
                            .append("%' OR ADDRESS LIKE '%").append(w).append("%' OR CREATENAME LIKE '%").append(w)
                            .append("%' OR WULIU_DETAIL LIKE '%").append(w).append("%' )");
                }
            }
        }
        return sql.toString();
    }

    /**
     * A page of local orders. type 0 pages by state (ascending for the to-do states), 1 ascending,
     * 2 descending (15 a page after or before nums), 8 all, newest first.
     */
    public static String getStringByType(String ywyid, String comid, String src, String stateint, String nums, String keyword,
                                         String ids, int type, String notids, String startdate, String enddate, String cids) {
        String sql = "select * from Db_XsOrder" + xsOrderWhere(ywyid, comid, src, stateint, keyword, ids, notids, startdate, enddate, cids);
        boolean asc = type == 1 || (type == 0 && !"my".equals(src) && !(src != null && src.matches("c[123]ri"))
                && java.util.Arrays.asList("1003", "1002", "14", "0", "3002", "1").contains(stateint));
        if (type == 8) return sql + " order by num desc ";
        if (!isEmpty(nums)) sql += " and num " + (asc ? ">" : "<") + " '" + quote(nums) + "'";
        return sql + (asc ? " order by num asc  limit 0,15" : " order by num desc limit 0,15");
    }

    /** The totals of the same orders: count1, allmoney1 (sales), allmoney2 (carried costs). */
    public static String getCountByType(String ywyid, String comid, String src, String stateint, String nums, String keyword,
                                        String notids, String startdate, String enddate, String cids, String ids) {
        return "select count(*) as count1, ifnull(sum(allmoney),0) as allmoney1, "
                + "ifnull(sum(money_chengdan0+money_chengdan1+money_chengdan2),0) as allmoney2 from Db_XsOrder"
                + xsOrderWhere(ywyid, comid, src, stateint, keyword, ids, notids, startdate, enddate, cids);
    }

    // ---------------------------------------------------------------- printed order ticket

    /**
     * The cloud-printer text of an order: "xsnq" a sales list with prices, "fhgl" a shipping list
     * (receiver, carrier and the picked batches). comname "" leaves the company out; ftype is the
     * order's kind label; username is who prints.
     */
    public static String backMsgByOrder(Context context, Db_XsOrder order, String src, String comname, String ftype, String username) {
        StringBuilder sb = new StringBuilder();
        boolean ship = "fhgl".equals(src);
        if (!isEmpty(comname)) sb.append("<CB>").append(comname).append("</CB><BR>");
        sb.append("<CB>").append(ship ? "发货信息清单" : "销售清单").append("</CB><BR>");
        sb.append("单号:").append(dropNull(order.getNum())).append("<BR>");
        if (!isEmpty(ftype)) sb.append(ftype).append("<BR>");
        if (ship) {
            sb.append("收货人:").append(dropNull(order.getTakeuser())).append("<BR>");
            sb.append("提货电话:").append(dropNull(order.getTakephone())).append("<BR>");
            sb.append("指定物流:").append(dropNull(order.getZdlogisticsname())).append("<BR>");
            sb.append("物流到站:").append(dropNull(order.getAddress())).append("<BR>");
        } else {
            sb.append("客户名称:").append(dropNull(order.getName())).append("<BR>");
            sb.append("业务经理:").append(dropNull(order.getYname())).append("<BR>");
        }
        sb.append("--------------------------------<BR>");
        String rows = ship ? dropNull(order.getXiaoqiarray()).replaceAll("\\\\\"", "\"") : order.getDetail_array();
        try {
            JSONArray products = new JSONArray(isEmpty(rows) ? "[]" : rows);
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                sb.append("<B>").append(p.optString("productname")).append("</B> ").append(p.optString("guige")).append("<BR>");
                JSONArray detail = p.optJSONArray("detail");
                for (int j = 0; detail != null && j < detail.length(); j++) {
                    JSONObject d = detail.getJSONObject(j);
                    if (ship) {
                        sb.append(d.optString("startdate")).append(" ").append(d.optString("libraryname"))
                                .append(" 数量:").append(d.optString("countstr")).append("<BR>");
                    } else {
                        sb.append(d.optString("price")).append(" x ").append(d.optString("countstr"))
                                .append(" = ").append(d.optString("allmoney")).append("元<BR>");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append("--------------------------------<BR>");
        boolean agency = !isEmpty(order.getAgencyprice()) && num(order.getAgencyprice()).signum() != 0;
        if (ship) {
            if (!isEmpty(order.getCheckjian()) && num(order.getCheckjian()).signum() != 0) {
                sb.append("件数:").append(order.getCheckjian()).append("件<BR>");
            }
        } else {
            sb.append("总金额:").append(getStringByFolat(order.getAllmoney())).append("元<BR>");
        }
        if (agency) sb.append("代收货款:").append(getStringByFolat(order.getAgencyprice())).append("元<BR>");
        if (!isEmpty(order.getBak())) sb.append("备注:").append(order.getBak()).append("<BR>");
        sb.append("打印人:").append(dropNull(username)).append("<BR>");
        sb.append("打印时间:").append(getCurrentTime()).append("<BR>");
        return sb.toString();
    }
}
