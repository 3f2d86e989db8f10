package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * Bank card / account row.
 */
public class Db_Card implements Serializable {
    private Long id;
    private String comid = "";
    private String bankid = "";
    private String realname = "";
    private String accountname = "";
    private String cardnum = "";
    private String money = "";
    private String type = "";
    private String bak = "";
    private String ishide = "";
    private String money_qimo_last = "";
    private String fmonth_last = "";
    private String checkdate = "";
    private String liushui = "";
    private String updatetime = "";

    public Db_Card() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getIshide() {
        return ishide;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    public String getMoney_qimo_last() {
        return money_qimo_last;
    }

    public void setMoney_qimo_last(String money_qimo_last) {
        this.money_qimo_last = money_qimo_last;
    }

    public String getFmonth_last() {
        return fmonth_last;
    }

    public void setFmonth_last(String fmonth_last) {
        this.fmonth_last = fmonth_last;
    }

    public String getCheckdate() {
        return checkdate;
    }

    public void setCheckdate(String checkdate) {
        this.checkdate = checkdate;
    }

    public String getLiushui() {
        return liushui;
    }

    public void setLiushui(String liushui) {
        this.liushui = liushui;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
