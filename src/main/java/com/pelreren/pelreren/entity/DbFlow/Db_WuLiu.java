/*
 * Holds one logistics entry as a plain serializable bean whose private fields are reached through
 * getter and setter pairs, with no other behaviour. Apart from the boxed id, which starts as null,
 * every field is a String initialized to the empty string. Getters therefore return "" on a new
 * instance until a setter stores another value, including null.
 */
package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Changing the
 * fields makes previously serialized instances fail to read back.
 */
public class Db_WuLiu implements Serializable {
    /**
     * Boxed Long without an initializer, so getId returns null until setId runs.
     */
    private Long id;//0,
    private String logisticsName="";
    private String logisticsNickName="";// "是",
    private String logisticsStr="";// "二是",
    private String state="";// "1",
    private String headimg="";
    private String dianhua="";// "dgdf",
    private String url="";// "test",
    private String updatetime="";
    private String specialstr1="";// "bfbgnf",
    private String specialstr2="";// "bgfb",
    private String specialstr3="";// "bbgfb",
    private String jsonstr="";// "0",
    /**
     * Flags such as state and disable are stored as text, so checking them needs string equality
     * rather than a boolean test.
     */
    private String disable="";// "1",
    private String rate_type="";// 1
    private String logistics_code="";// "57",快递100用 的，快递编码

    /**
     * Getters return the stored field as is, and setters overwrite it without validation.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public String getLogisticsNickName() {
        return logisticsNickName;
    }

    public void setLogisticsNickName(String logisticsNickName) {
        this.logisticsNickName = logisticsNickName;
    }

    public String getLogisticsStr() {
        return logisticsStr;
    }

    public void setLogisticsStr(String logisticsStr) {
        this.logisticsStr = logisticsStr;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getDianhua() {
        return dianhua;
    }

    public void setDianhua(String dianhua) {
        this.dianhua = dianhua;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getSpecialstr1() {
        return specialstr1;
    }

    public void setSpecialstr1(String specialstr1) {
        this.specialstr1 = specialstr1;
    }

    public String getSpecialstr2() {
        return specialstr2;
    }

    public void setSpecialstr2(String specialstr2) {
        this.specialstr2 = specialstr2;
    }

    public String getSpecialstr3() {
        return specialstr3;
    }

    public void setSpecialstr3(String specialstr3) {
        this.specialstr3 = specialstr3;
    }

    public String getJsonstr() {
        return jsonstr;
    }

    public void setJsonstr(String jsonstr) {
        this.jsonstr = jsonstr;
    }

    public String getDisable() {
        return disable;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public String getRate_type() {
        return rate_type;
    }

    public void setRate_type(String rate_type) {
        this.rate_type = rate_type;
    }

    /**
     * Returns the stored code text unchanged; no lookup or format check is made here.
     */
    public String getLogistics_code() {
        return logistics_code;
    }

    public void setLogistics_code(String logistics_code) {
        this.logistics_code = logistics_code;
    }
}
