/*
 * Holds one stock-calibration record as text fields with plain getters and setters. It does no
 * arithmetic, so count2 holds whatever the caller sets, not a value derived here from num and
 * count.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field makes instances serialized before the change fail to load.
 */
public class Entity_Product_XiaoZhun implements Serializable {

    private String jiaozhunusername;// 校准人
    private String bak;// 备注

    private String orderid;// 盘点单号
    private String createdate;// 盘点日期
    private String num;// 库存数量
    /**
     * Quantities are Strings, so comparing num and count to find a difference means parsing both.
     * A null or blank value fails to parse rather than counting as zero.
     */
    private String count;//  实际库存数
    private String count2;// 校准后库存数
    private String type;// 校准类型 差异手调
    private String unit1;
    private String unit4;

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getJiaozhunusername() {
        return jiaozhunusername;
    }

    public void setJiaozhunusername(String jiaozhunusername) {
        this.jiaozhunusername = jiaozhunusername;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount2() {
        return count2;
    }

    public void setCount2(String count2) {
        this.count2 = count2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
