/*
 * Brand tags returned by BaiMingDan.checkPhoneFirm and compared with equals; they only need to be
 * distinct and are package-private to bmdjc.
 */
package com.pelreren.pelreren.bmdjc;

public class PhoneConstant {
    static final String IS_XIAOMI = "isXiaomi";
    static final String IS_MEIZU = "isMeizu";
    static final String IS_HUAWEI = "isHuawei";
    static final String IS_SAMSUNG = "isSamsung";
    static final String IS_OPPO = "isOppo";
    static final String IS_VIVO = "isVivo";
    static final String IS_LETV = "isLetv";
    static final String IS_SMARTISAN = "isSmartisan";
}
