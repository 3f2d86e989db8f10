package com.pelreren.pelreren.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Small text helpers.
 */
public class TextUtil {

    /** null, "" or the text "null" (a null id or JSON null made text), as the callers read it. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || str.equals("null");
    }

    /** str split on regex; null gives an empty array. */
    public static String[] strToArray(String str, String regex) {
        return str == null ? new String[0] : str.split(regex);
    }

    /** A comma-separated list as a list, without empty entries. */
    public static List<String> strToList(String str) {
        List<String> list = new ArrayList<>();
        for (String s : strToArray(str, ",")) {
            if (!s.trim().isEmpty()) list.add(s.trim());
        }
        return list;
    }

    /** An empty amount reads as "0". */
    public static String nullToFloat(String str) {
        return isEmpty(str) || str.trim().isEmpty() ? "0" : str.trim();
    }

    /** An empty count reads as "0". */
    public static String nullToZero(String str) {
        return isEmpty(str) || str.trim().isEmpty() ? "0" : str.trim();
    }

    /** Gunzips data and reads it in the charset; "" when it cannot. */
    public static String uncompressToString(byte[] data, String charset) {
        if (data == null || data.length == 0) return "";
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString(charset);
        } catch (Exception e) {
            return "";
        }
    }

    /** The text of a request body; "" when there is none. */
    public static String bodyToString(RequestBody body) {
        if (body == null) return "";
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (Exception e) {
            return "";
        }
    }
}
