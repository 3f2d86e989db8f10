package com.pelreren.pelreren.entity;

import java.io.Serializable;

/**
 * A salesman's row in the colleague and salesman report tables as the server sends it;
 * check marks the row as picked on the screen (not sent by the server).
 */
public class Entity_Table_SaleMan implements Serializable {

    private String userid;
    private String username;
    private String mobile;
    private String headimg;
    private String state;
    private String devicename;
    private String workage;
    private String chuchai;
    private String moshengkehu;
    private String qianzaikehu;
    private String laokehu;
    private String allmoney;
    private String count1;
    private String count2;
    private String stepcount;
    private boolean check;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getState() {
        return state;
    }

    public String getDevicename() {
        return devicename;
    }

    public String getWorkage() {
        return workage;
    }

    public String getChuchai() {
        return chuchai;
    }

    public String getMoshengkehu() {
        return moshengkehu;
    }

    public String getQianzaikehu() {
        return qianzaikehu;
    }

    public String getLaokehu() {
        return laokehu;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public String getCount1() {
        return count1;
    }

    public String getCount2() {
        return count2;
    }

    public String getStepcount() {
        return stepcount;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
