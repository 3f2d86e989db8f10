/*
 * Serializable holder of thirteen String fields for one record, each with a getter and setter that
 * store and return the value unchanged. Every field is initialised to an empty string, so a fresh
 * instance reads back "" rather than null and its values can be joined or shown without null
 * checks. That holds only until a setter is passed null, since no setter rejects or replaces it.
 */
package com.pelreren.pelreren.entity.eone;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field makes objects serialized before unreadable.
 */
public class E_LuDan  implements Serializable{

    private String logisticsid = "";
    private String logisticsName = "";
    private String logistics_code = "";
    private String checkjian = "";
    private String expressnum = "";
    private String imgs = "";
    /**
     * yunfei, weight, volume and the two daishou fields are text as well; any arithmetic needs
     * parsing first, and the default "" is not a valid number.
     */
    private String yunfei = "";
    private String paytype = "";
    private String weight = "";
    private String volume = "";
    private String sjdaishou = "";
    private String ysdaishou = "";
    private String ratetype = "";

    public String getLogisticsid() {
        return logisticsid;
    }

    public void setLogisticsid(String logisticsid) {
        this.logisticsid = logisticsid;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public String getLogistics_code() {
        return logistics_code;
    }

    public void setLogistics_code(String logistics_code) {
        this.logistics_code = logistics_code;
    }

    public String getCheckjian() {
        return checkjian;
    }

    public void setCheckjian(String checkjian) {
        this.checkjian = checkjian;
    }

    public String getExpressnum() {
        return expressnum;
    }

    public void setExpressnum(String expressnum) {
        this.expressnum = expressnum;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getYunfei() {
        return yunfei;
    }

    public void setYunfei(String yunfei) {
        this.yunfei = yunfei;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getSjdaishou() {
        return sjdaishou;
    }

    public void setSjdaishou(String sjdaishou) {
        this.sjdaishou = sjdaishou;
    }

    public String getYsdaishou() {
        return ysdaishou;
    }

    public void setYsdaishou(String ysdaishou) {
        this.ysdaishou = ysdaishou;
    }

    public String getRatetype() {
        return ratetype;
    }

    public void setRatetype(String ratetype) {
        this.ratetype = ratetype;
    }
}
