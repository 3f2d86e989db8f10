package com.pelreren.pelreren.entity;

/**
 * General-purpose row of the Gen A screens: sign-in records and locations, provinces/cities/areas,
 * and the items of selection lists. It is an Edialog (id, name, check, qdflag, context), so a list
 * of them can fill the same pick-list dialog. Gson fills it from the server's JSON (field names
 * are the JSON keys); all values stay text.
 */
public class Entity_Sign extends Edialog {
    private static final long serialVersionUID = 1L;
    private String parentid;
    private String context1;
    private String context2;
    private String type;
    private String ftype;
    private String typetext;
    private String statetext;
    private String lat;
    private String lng;
    private String address;
    private String shortname;
    private String shengname;
    private String shiname;
    private String createtime;
    private String createdate;
    private String customid;
    private String customerimgs;
    private String iswifi;
    private String mac;
    private String macname;
    private String devicename;
    private String dianliang;
    private String username;
    private String lixiantime;
    private String lixianlv;

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getContext1() {
        return context1;
    }

    public void setContext1(String context1) {
        this.context1 = context1;
    }

    public String getContext2() {
        return context2;
    }

    public void setContext2(String context2) {
        this.context2 = context2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getTypetext() {
        return typetext;
    }

    public void setTypetext(String typetext) {
        this.typetext = typetext;
    }

    public String getStatetext() {
        return statetext;
    }

    public void setStatetext(String statetext) {
        this.statetext = statetext;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShortname() {
        return shortname;
    }

    public String getShengname() {
        return shengname;
    }

    public void setShengname(String shengname) {
        this.shengname = shengname;
    }

    public String getShiname() {
        return shiname;
    }

    public void setShiname(String shiname) {
        this.shiname = shiname;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCustomid() {
        return customid;
    }

    public void setCustomid(String customid) {
        this.customid = customid;
    }

    public String getCustomerimgs() {
        return customerimgs;
    }

    public void setCustomerimgs(String customerimgs) {
        this.customerimgs = customerimgs;
    }

    public String getIswifi() {
        return iswifi;
    }

    public String getMac() {
        return mac;
    }

    public String getMacname() {
        return macname;
    }

    public String getDevicename() {
        return devicename;
    }

    public String getDianliang() {
        return dianliang;
    }

    public String getUsername() {
        return username;
    }

    public String getLixiantime() {
        return lixiantime;
    }

    public void setLixiantime(String lixiantime) {
        this.lixiantime = lixiantime;
    }

    public String getLixianlv() {
        return lixianlv;
    }

    public void setLixianlv(String lixianlv) {
        this.lixianlv = lixianlv;
    }
}
