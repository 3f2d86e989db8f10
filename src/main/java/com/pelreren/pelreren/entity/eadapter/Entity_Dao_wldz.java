package com.pelreren.pelreren.entity.eadapter;

import java.io.Serializable;

/**
 * 物流地址: one logistics address of a customer, read by Gson from the customer's detail_wuliu
 * JSON list. province, city and area hold region ids; the *name fields and the wl* fields are
 * filled in on the device for display (wlid mirrors logisticsid once a carrier is chosen).
 */
public class Entity_Dao_wldz implements Serializable {
    private String province;
    private String city;
    private String area;
    private String postsite;
    private String takeuser;
    private String takephone;
    private String logisticsid;
    private String lng;
    private String lat;
    private String provincename;
    private String cityname;
    private String areaname;
    private String wlid;
    private String wlname;
    private String wlstr;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPostsite() {
        return postsite;
    }

    public void setPostsite(String postsite) {
        this.postsite = postsite;
    }

    public String getTakeuser() {
        return takeuser;
    }

    public void setTakeuser(String takeuser) {
        this.takeuser = takeuser;
    }

    public String getTakephone() {
        return takephone;
    }

    public void setTakephone(String takephone) {
        this.takephone = takephone;
    }

    public String getLogisticsid() {
        return logisticsid;
    }

    public void setLogisticsid(String logisticsid) {
        this.logisticsid = logisticsid;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getWlid() {
        return wlid;
    }

    public void setWlid(String wlid) {
        this.wlid = wlid;
    }

    public String getWlname() {
        return wlname;
    }

    public void setWlname(String wlname) {
        this.wlname = wlname;
    }

    public void setWlstr(String wlstr) {
        this.wlstr = wlstr;
    }
}
