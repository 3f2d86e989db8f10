package com.pelreren.pelreren.entity.eone;

/**
 * The param of a kuaidi100 tracking query, sent as JSON: carrier code, waybill number and the
 * receiver's phone.
 */
public class Ewlzzjson {

    private String com;
    private String num;
    private String phone;

    public void setCom(String com) {
        this.com = com;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
