package com.pelreren.pelreren.entity;

import java.io.Serializable;

/**
 * A field (outside) sign-in address or its review record as the server sends it; lat/lng are text.
 * state: "0" waiting, "1" approved, "2" rejected; img is a comma-separated list of image urls.
 */
public class Entity_Outside implements Serializable {

    private String id;
    private String name;
    private String username;
    private String realname;
    private String address;
    private String img;
    private String lat;
    private String lng;
    private String createdate;
    private String state;
    private String bak;
    private String username_shenhe;
    private String date_shenhe;
    private String distance;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAddress() {
        return address;
    }

    public String getImg() {
        return img;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getState() {
        return state;
    }

    public String getBak() {
        return bak;
    }

    public String getUsername_shenhe() {
        return username_shenhe;
    }

    public String getDate_shenhe() {
        return date_shenhe;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setType(String type) {
        this.type = type;
    }
}
