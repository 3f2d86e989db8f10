package com.pelreren.pelreren.utils;

/**
 * MD5 for request signing.
 */
public class AndroidMd5 {

    /** MD5 of the UTF-8 bytes as 32 lowercase hex digits, the same as Utils.MD5. */
    public static String Md5(String str) {
        return Utils.MD5(str);
    }
}
