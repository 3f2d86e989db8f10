package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * Region row (province/city/district, filled from the city.txt asset).
 */
public class Db_City implements Serializable {
    private Long id;
    private String parentid = "";
    private String name = "";
    private String iscapital = "";
    private String type = "";
    private String parentid0 = "";
    private String parentid1 = "";
    private String parentname0 = "";
    private String parentname1 = "";
    private String lng = "";
    private String lat = "";
    private String shortname_p = "";
    private String count1 = "";
    private String count2 = "";
    private String updatetime = "";

    public Db_City() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIscapital() {
        return iscapital;
    }

    public void setIscapital(String iscapital) {
        this.iscapital = iscapital;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParentid0() {
        return parentid0;
    }

    public void setParentid0(String parentid0) {
        this.parentid0 = parentid0;
    }

    public String getParentid1() {
        return parentid1;
    }

    public void setParentid1(String parentid1) {
        this.parentid1 = parentid1;
    }

    public String getParentname0() {
        return parentname0;
    }

    public void setParentname0(String parentname0) {
        this.parentname0 = parentname0;
    }

    public String getParentname1() {
        return parentname1;
    }

    public void setParentname1(String parentname1) {
        this.parentname1 = parentname1;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getShortname_p() {
        return shortname_p;
    }

    public void setShortname_p(String shortname_p) {
        this.shortname_p = shortname_p;
    }

    public String getCount1() {
        return count1;
    }

    public void setCount1(String count1) {
        this.count1 = count1;
    }

    public String getCount2() {
        return count2;
    }

    public void setCount2(String count2) {
        this.count2 = count2;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
