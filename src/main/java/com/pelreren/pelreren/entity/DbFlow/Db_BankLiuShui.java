package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * Bank statement (flow) row.
 */
public class Db_BankLiuShui implements Serializable {
    private Long id;
    private String comid = "";
    private String bankcardid = "";
    private String money = "";
    private String shouxufei = "";
    private String direction = "";
    private String directionid = "";
    private String directiontype = "";
    private String bak = "";
    private String num = "";
    private String skipids = "";
    private String createid = "";
    private String createdate = "";
    private String toaccountname = "";
    private String toaccountbankcardnum = "";
    private String yongtu = "";
    private String liushui = "";
    private String ischeck = "";
    private String checkname = "";
    private String checkdate = "";
    private String checkids = "";
    private String checkstr = "";
    private String updatetime = "";
    private String money_used = "";
    private String binding_detail = "";
    private String money_adjust = "";

    public Db_BankLiuShui() {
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

    public String getBankcardid() {
        return bankcardid;
    }

    public void setBankcardid(String bankcardid) {
        this.bankcardid = bankcardid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getShouxufei() {
        return shouxufei;
    }

    public void setShouxufei(String shouxufei) {
        this.shouxufei = shouxufei;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDirectionid() {
        return directionid;
    }

    public void setDirectionid(String directionid) {
        this.directionid = directionid;
    }

    public String getDirectiontype() {
        return directiontype;
    }

    public void setDirectiontype(String directiontype) {
        this.directiontype = directiontype;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSkipids() {
        return skipids;
    }

    public void setSkipids(String skipids) {
        this.skipids = skipids;
    }

    public String getCreateid() {
        return createid;
    }

    public void setCreateid(String createid) {
        this.createid = createid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getToaccountname() {
        return toaccountname;
    }

    public void setToaccountname(String toaccountname) {
        this.toaccountname = toaccountname;
    }

    public String getToaccountbankcardnum() {
        return toaccountbankcardnum;
    }

    public void setToaccountbankcardnum(String toaccountbankcardnum) {
        this.toaccountbankcardnum = toaccountbankcardnum;
    }

    public String getYongtu() {
        return yongtu;
    }

    public void setYongtu(String yongtu) {
        this.yongtu = yongtu;
    }

    public String getLiushui() {
        return liushui;
    }

    public void setLiushui(String liushui) {
        this.liushui = liushui;
    }

    public String getIscheck() {
        return ischeck;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public String getCheckname() {
        return checkname;
    }

    public void setCheckname(String checkname) {
        this.checkname = checkname;
    }

    public String getCheckdate() {
        return checkdate;
    }

    public void setCheckdate(String checkdate) {
        this.checkdate = checkdate;
    }

    public String getCheckids() {
        return checkids;
    }

    public void setCheckids(String checkids) {
        this.checkids = checkids;
    }

    public String getCheckstr() {
        return checkstr;
    }

    public void setCheckstr(String checkstr) {
        this.checkstr = checkstr;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getMoney_used() {
        return money_used;
    }

    public void setMoney_used(String money_used) {
        this.money_used = money_used;
    }

    public String getBinding_detail() {
        return binding_detail;
    }

    public void setBinding_detail(String binding_detail) {
        this.binding_detail = binding_detail;
    }

    public String getMoney_adjust() {
        return money_adjust;
    }

    public void setMoney_adjust(String money_adjust) {
        this.money_adjust = money_adjust;
    }
}
