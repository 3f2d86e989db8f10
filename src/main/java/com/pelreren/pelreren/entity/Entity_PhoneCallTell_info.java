/*
 * Holds one call-log record built through its five-argument constructor, which stores each
 * argument unchanged. There is no no-argument constructor, so every instance is created with all
 * five values given, and setters can replace any of them later.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

public class Entity_PhoneCallTell_info implements Serializable {
    private String number;//通话记录的电话号码
    private String date;//通话记录的日期
    private int type;  //通话类型，1是呼入，2是呼出，3是未接
    private String bodate;
    private String callDateStr2;//通话记录时long


    /**
     * Performs no checks: type may be any int, not only the codes listed at its field, and any of
     * the strings may be null.
     */
    public Entity_PhoneCallTell_info(String number, String date, int type, String bodate, String callDateStr2) {
        this.number = number;
        this.date = date;
        this.type = type;
        this.bodate = bodate;
        this.callDateStr2 = callDateStr2;
    }
    public String getCallDateStr2() {
        return callDateStr2;
    }

    public void setCallDateStr2(String callDateStr2) {
        this.callDateStr2 = callDateStr2;
    }
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBodate() {
        return bodate;
    }

    public void setBodate(String bodate) {
        this.bodate = bodate;
    }

    /**
     * Prints number, date, type and bodate under the label CallInfo but leaves out callDateStr2,
     * so two records that differ only there print the same.
     */
    @Override
    public String toString() {
        return "CallInfo{" +
                "number='" + number + '\'' +
                ", date=" + date +
                ", type=" + type +
                ", bodate=" + bodate +
                '}';
    }
}
