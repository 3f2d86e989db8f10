/*
 * Holds one logistics company record as plain mutable fields, with every value kept as a String
 * and no parsing or checks. The nine-argument constructor fills the fields from id through url and
 * leaves the fee rate, pickup fee, remark and payment type null, so those four can only be filled
 * through their setters. The no-argument constructor leaves every field null, and all values then
 * come from the setters.
 */
package com.pelreren.pelreren.entity.geendaobean;

/**
 * 本类内容：物流表
 */
public class GeenDao_LogisticsInfo {

    private String id;
    private String comid;
    private String logisticsName;
    private String logisticsStr;
    private String state;
    private String headimg;
    private String updatetime;
    private String dianhua;
    private String url;
    /**
     * This field and the next three are not covered by the nine-argument constructor, so they stay
     * null until their setters run. A rate or fee arrives as text and has to be parsed by whoever
     * reads it.
     */
    private String shouxufeipercent;//手续费费率
    private String carryfee_jianjun;//揽件费
    private String bak; //物流公司备注字段
    private String zhifutype; //物流公司支付方式


    /**
     * Arguments map to fields in declaration order. All nine are Strings, so a swapped pair still
     * compiles and lands in the wrong fields.
     */
    public GeenDao_LogisticsInfo(String id, String comid, String logisticsName, String logisticsStr, String state, String headimg, String updatetime, String dianhua, String url) {
        this.id = id;
        this.comid = comid;
        this.logisticsName = logisticsName;
        this.logisticsStr = logisticsStr;
        this.state = state;
        this.headimg = headimg;
        this.updatetime = updatetime;
        this.dianhua = dianhua;
        this.url = url;
    }

    /**
     * Leaves all thirteen fields null, and callers fill them through the setters.
     */
    public GeenDao_LogisticsInfo() {
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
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

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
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

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getZhifutype() {
        return zhifutype;
    }

    public void setZhifutype(String zhifutype) {
        this.zhifutype = zhifutype;
    }
}
