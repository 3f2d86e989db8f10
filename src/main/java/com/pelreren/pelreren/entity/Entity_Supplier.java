package com.pelreren.pelreren.entity;

import java.io.Serializable;

/**
 * One row of the accounting tables (costs, profit, balance sheet, fees, rebates) as the server sends it;
 * screens copy ftype/username/logisticsName into fname and the amount text into attach for display.
 */
public class Entity_Supplier implements Serializable {

    private String id;
    private String fname;
    private String fnamebak;
    private String attach;
    private String ftype;
    private String ftypeid;
    private String money;
    private String allmoney;
    private String shouxufei;
    private String username;
    private String yuangongid;
    private String logisticsid;
    private String logisticsName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFnamebak() {
        return fnamebak;
    }

    public void setFnamebak(String fnamebak) {
        this.fnamebak = fnamebak;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getFtype() {
        return ftype;
    }

    public String getFtypeid() {
        return ftypeid;
    }

    public String getMoney() {
        return money;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public String getShouxufei() {
        return shouxufei;
    }

    public void setShouxufei(String shouxufei) {
        this.shouxufei = shouxufei;
    }

    public String getUsername() {
        return username;
    }

    public String getYuangongid() {
        return yuangongid;
    }

    public String getLogisticsid() {
        return logisticsid;
    }

    public String getLogisticsName() {
        return logisticsName;
    }
}
