/*
 * Holds one record with an id, comid and logisticsid text plus fee, count and balance values, as a
 * plain serializable bean. It has getter and setter pairs and no other behaviour. Percentages,
 * fees and counts are kept as text exactly as stored, so callers must parse them. Only
 * money_other, money_paying and money_paying_kj are doubles, starting at 0.0. Every String field
 * starts as "" and the boxed id starts as null.
 */
package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure, and any field
 * change breaks reading back earlier serialized forms.
 */
public class Db_WuLiuBianDong implements Serializable {
    /**
     * Boxed Long without an initializer, so getId returns null until setId runs.
     */
    private Long id;//0,
    private String comid="";// "0",
    private String logisticsid="";// "11",
    private String zhifutype="";// "6",
    /**
     * This is kept as text like the sample shown, so no rounding happens here. Parsing it with
     * Double.parseDouble throws NumberFormatException on the "" default.
     */
    private String shouxufeipercent="";// "0.30",
    private String carryfee_jianjun="";// "19.0000",
    /**
     * The count limits are strings too, and Integer.parseInt on the "" default throws
     * NumberFormatException, so a caller must handle unset values.
     */
    private String maxcount_print="";// "1000",
    private String maxcount_ds="";// "1000",
    private String maxcount_fh="";// "1000",
    private String money_balance_agencyprice="";// "0.00",
    private String money_balance_yuejie="";// "0.00",
    private String bak="";// "可快递价",
    private String money_qimo_last="";// "0.00",
    /**
     * fmonth_last has the same "" default as its neighbours.
     */
    private String fmonth_last="";
    private String expressnum_last="";// "134953",
    private String freight_method="";// "1",
    private String sxfValueMoney="";// "0",
    private String sxfPercent="";// "0.30",
    private String sxfMinMoney="";// "0",
    private String cardid="";// "",
    private String updatetime="";
    private String carryfee_str="";// "..."
    /**
     * The explicit 0.00 equals the default a double field would get anyway. These three are
     * primitives, so they cannot be null. money_paying and money_paying_kj are doubles here but
     * Strings in Db_User.
     */
    private double money_other=0.00,money_paying=0.00,money_paying_kj=0.00;

    /**
     * Getters return the stored values unchanged, and setters overwrite them without checks.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getLogisticsid() {
        return logisticsid;
    }

    public void setLogisticsid(String logisticsid) {
        this.logisticsid = logisticsid;
    }

    public String getZhifutype() {
        return zhifutype;
    }

    public void setZhifutype(String zhifutype) {
        this.zhifutype = zhifutype;
    }

    public String getShouxufeipercent() {
        return shouxufeipercent;
    }

    public void setShouxufeipercent(String shouxufeipercent) {
        this.shouxufeipercent = shouxufeipercent;
    }

    public String getCarryfee_jianjun() {
        return carryfee_jianjun;
    }

    public void setCarryfee_jianjun(String carryfee_jianjun) {
        this.carryfee_jianjun = carryfee_jianjun;
    }

    public String getMaxcount_print() {
        return maxcount_print;
    }

    public void setMaxcount_print(String maxcount_print) {
        this.maxcount_print = maxcount_print;
    }

    public String getMaxcount_ds() {
        return maxcount_ds;
    }

    public void setMaxcount_ds(String maxcount_ds) {
        this.maxcount_ds = maxcount_ds;
    }

    public String getMaxcount_fh() {
        return maxcount_fh;
    }

    public void setMaxcount_fh(String maxcount_fh) {
        this.maxcount_fh = maxcount_fh;
    }

    public String getMoney_balance_agencyprice() {
        return money_balance_agencyprice;
    }

    public void setMoney_balance_agencyprice(String money_balance_agencyprice) {
        this.money_balance_agencyprice = money_balance_agencyprice;
    }

    public String getMoney_balance_yuejie() {
        return money_balance_yuejie;
    }

    public void setMoney_balance_yuejie(String money_balance_yuejie) {
        this.money_balance_yuejie = money_balance_yuejie;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getMoney_qimo_last() {
        return money_qimo_last;
    }

    public void setMoney_qimo_last(String money_qimo_last) {
        this.money_qimo_last = money_qimo_last;
    }

    public String getFmonth_last() {
        return fmonth_last;
    }

    public void setFmonth_last(String fmonth_last) {
        this.fmonth_last = fmonth_last;
    }

    public String getExpressnum_last() {
        return expressnum_last;
    }

    public void setExpressnum_last(String expressnum_last) {
        this.expressnum_last = expressnum_last;
    }

    public String getFreight_method() {
        return freight_method;
    }

    public void setFreight_method(String freight_method) {
        this.freight_method = freight_method;
    }

    public String getSxfValueMoney() {
        return sxfValueMoney;
    }

    public void setSxfValueMoney(String sxfValueMoney) {
        this.sxfValueMoney = sxfValueMoney;
    }

    public String getSxfPercent() {
        return sxfPercent;
    }

    public void setSxfPercent(String sxfPercent) {
        this.sxfPercent = sxfPercent;
    }

    public String getSxfMinMoney() {
        return sxfMinMoney;
    }

    public void setSxfMinMoney(String sxfMinMoney) {
        this.sxfMinMoney = sxfMinMoney;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getCarryfee_str() {
        return carryfee_str;
    }

    public void setCarryfee_str(String carryfee_str) {
        this.carryfee_str = carryfee_str;
    }

    public double getMoney_other() {
        return money_other;
    }

    /**
     * Any double is accepted, including NaN and infinities.
     */
    public void setMoney_other(double money_other) {
        this.money_other = money_other;
    }

    public double getMoney_paying_kj() {
        return money_paying_kj;
    }

    public void setMoney_paying_kj(double money_paying_kj) {
        this.money_paying_kj = money_paying_kj;
    }

    /**
     * Returns 0.0 until set, which cannot be told apart from a stored zero.
     */
    public double getMoney_paying() {
        return money_paying;
    }

    public void setMoney_paying(double money_paying) {
        this.money_paying = money_paying;
    }
}
