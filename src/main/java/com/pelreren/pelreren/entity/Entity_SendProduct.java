/*
 * Holds shipping details for a product dispatch as plain String fields with getters and setters.
 * The price, quantity and total values must be parsed by callers before any calculation. It
 * implements Serializable without a serialVersionUID, so Java computes one from the class
 * structure and any member change alters it.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

public class Entity_SendProduct implements Serializable {
    private String jianshu;
    private String wuliuPrice;
    private String wuliuNum;
    private String type;
    private String wuliuPriceType;
    /**
     * shiAllMoney is not computed from wuliuPrice and wuliuNum here; it holds whatever value was
     * last set.
     */
    private String shiAllMoney;
    private String wuliugs;
    /**
     * wuliugsid and wuliugs are separate fields; setting one neither looks up nor updates the
     * other.
     */
    private String wuliugsid;
    private String wuliuStr;

    public String getWuliuStr() {
        return wuliuStr;
    }

    public void setWuliuStr(String wuliuStr) {
        this.wuliuStr = wuliuStr;
    }

    public String getWuliugsid() {
        return wuliugsid;
    }

    public void setWuliugsid(String wuliugsid) {
        this.wuliugsid = wuliugsid;
    }

    public String getWuliugs() {
        return wuliugs;
    }

    public void setWuliugs(String wuliugs) {
        this.wuliugs = wuliugs;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJianshu() {
        return jianshu;
    }

    public void setJianshu(String jianshu) {
        this.jianshu = jianshu;
    }

    public String getWuliuNum() {
        return wuliuNum;
    }

    public void setWuliuNum(String wuliuNum) {
        this.wuliuNum = wuliuNum;
    }

    public String getWuliuPrice() {
        return wuliuPrice;
    }

    public void setWuliuPrice(String wuliuPrice) {
        this.wuliuPrice = wuliuPrice;
    }

    public String getShiAllMoney() {
        return shiAllMoney;
    }

    public void setShiAllMoney(String shiAllMoney) {
        this.shiAllMoney = shiAllMoney;
    }

    public String getWuliuPriceType() {
        return wuliuPriceType;
    }

    public void setWuliuPriceType(String wuliuPriceType) {
        this.wuliuPriceType = wuliuPriceType;
    }
}
