/*
 * Holds one record of text values: a date range, two parallel groups of counts, creation dates and
 * creators marked x and z, and two unit strings. Each value is read and replaced through a plain
 * getter and setter, and every field starts as null. With no explicit serialVersionUID, the JVM
 * computes a stream version from the class shape, so adding or removing a field or method changes
 * that version and streams written earlier fail to load.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

public class Entity_XiaoZhun implements Serializable {
    private String lmonth;
    /**
     * fromdate and todate are free text; nothing here checks that the first comes before the
     * second.
     */
    private String fromdate;
    private String todate;
    private String xcreatedate;
    private String zcreatedate;
    /**
     * The x and z counts, with their second variants, are independent and none is computed from
     * another.
     */
    private String xcount;
    private String xcount2;
    private String unit4;
    private String zcount;
    private String zcount2;

    private String unit1;

    private String xcreateuser;
    private String zcreateuser;

    public String getLmonth() {
        return lmonth;
    }

    public void setLmonth(String lmonth) {
        this.lmonth = lmonth;
    }

    public String getFromdate() {
        return fromdate;
    }

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public String getTodate() {
        return todate;
    }

    public void setTodate(String todate) {
        this.todate = todate;
    }

    public String getXcreatedate() {
        return xcreatedate;
    }

    public void setXcreatedate(String xcreatedate) {
        this.xcreatedate = xcreatedate;
    }

    public String getZcreatedate() {
        return zcreatedate;
    }

    public void setZcreatedate(String zcreatedate) {
        this.zcreatedate = zcreatedate;
    }

    public String getXcount() {
        return xcount;
    }

    public void setXcount(String xcount) {
        this.xcount = xcount;
    }

    public String getXcount2() {
        return xcount2;
    }

    public void setXcount2(String xcount2) {
        this.xcount2 = xcount2;
    }

    public String getZcount() {
        return zcount;
    }

    public void setZcount(String zcount) {
        this.zcount = zcount;
    }

    public String getZcount2() {
        return zcount2;
    }

    public void setZcount2(String zcount2) {
        this.zcount2 = zcount2;
    }

    public String getXcreateuser() {
        return xcreateuser;
    }

    public void setXcreateuser(String xcreateuser) {
        this.xcreateuser = xcreateuser;
    }

    public String getZcreateuser() {
        return zcreateuser;
    }

    public void setZcreateuser(String zcreateuser) {
        this.zcreateuser = zcreateuser;
    }

    public String getUnit1() {
        return unit1;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public String getUnit4() {
        return unit4;
    }

    public void setUnit4(String unit4) {
        this.unit4 = unit4;
    }
}
