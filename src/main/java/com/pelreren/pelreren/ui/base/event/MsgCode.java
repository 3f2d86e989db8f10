package com.pelreren.pelreren.ui.base.event;

/**
 * The event codes of EventMsg. Subscribers compare them with == and use them as case labels,
 * so each is a distinct compile-time int.
 */
public class MsgCode {
    public static final int LOGIN_SUCCESS = 1;
    public static final int REGISTER_SUCCESS = 2;
    public static final int FINDPASS_SUCCESS = 3;
    public static final int CHECKOUT_ACTIVITY = 4;
    public static final int CHANGE_ICON = 5;
    public static final int QIANTAI = 6;
    public static final int HOUTAI = 7;
    public static final int BIANJICHENGGONG = 8;
    public static final int LUDANCHENGGONG = 9;
    public static final int KAIDANCHENGGONG = 10;
    public static final int KAIDAN_PRODUCT = 11;
    public static final int KAIDANADD_PRODUCT = 12;
    public static final int KAIDANSHENGCHAN = 13;
    public static final int KEHUCHANGE = 14;
    public static final int ADDSHENHEORDER = 15;
    public static final int ADDCGD = 16;
    public static final int CHANGECGD = 17;
    public static final int CHANGEKUCUN = 18;
    public static final int CHANGEWLORDER = 19;
    public static final int DINGDANXIAOLIANGCHANGE = 20;
    public static final int CHANGEPOINTCOUNT = 21;
    public static final int TONGZHIJB = 22;
    public static final int CHANGETZJB = 23;
    public static final int QUNZUTONGZHI = 24;
}
