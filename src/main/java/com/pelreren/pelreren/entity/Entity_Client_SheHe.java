package com.pelreren.pelreren.entity;

import java.io.Serializable;

/**
 * A client waiting for or past review (new, edited, compared) as the server sends it;
 * userinfo is the salesman the client belongs to, imgs a comma-separated list of image urls.
 */
public class Entity_Client_SheHe implements Serializable {

    private String id;
    private String name;
    private String mobile;
    private String sex;
    private String address;
    private String lat;
    private String lng;
    private String duibiaddress;
    private String imgs;
    private String levelname;
    private String state;
    private String ishide;
    private String bak;
    private String createdate;
    private String createname;
    private String userid;
    private String ywyname;
    private String checkname;
    private String checkdate;
    private String checkbak;
    private String editname;
    private String editcreatedate;
    private String editcontent;
    private String logisticsname;
    private Entity_User userinfo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getDuibiaddress() {
        return duibiaddress;
    }

    public String getImgs() {
        return imgs;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getState() {
        return state;
    }

    public String getIshide() {
        return ishide;
    }

    public String getBak() {
        return bak;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getCreatename() {
        return createname;
    }

    public String getUserid() {
        return userid;
    }

    public String getYwyname() {
        return ywyname;
    }

    public String getCheckname() {
        return checkname;
    }

    public String getCheckdate() {
        return checkdate;
    }

    public String getCheckbak() {
        return checkbak;
    }

    public String getEditname() {
        return editname;
    }

    public String getEditcreatedate() {
        return editcreatedate;
    }

    public String getEditcontent() {
        return editcontent;
    }

    public String getLogisticsname() {
        return logisticsname;
    }

    public Entity_User getUserinfo() {
        return userinfo;
    }
}
