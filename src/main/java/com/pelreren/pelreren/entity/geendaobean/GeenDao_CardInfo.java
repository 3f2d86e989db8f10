package com.pelreren.pelreren.entity.geendaobean;

/**
 * 银行卡/账户信息 (bank card or cash account).
 */
public class GeenDao_CardInfo {

    private String id;
    private String bankid;
    private String realname;
    private String accountname;
    private String cardnum;
    private String money;
    private String type;
    private String ishide;
    private String updatetime;

    public GeenDao_CardInfo(String id, String bankid, String realname, String accountname, String cardnum, String money, String type, String ishide, String updatetime) {
        this.id = id;
        this.bankid = bankid;
        this.realname = realname;
        this.accountname = accountname;
        this.cardnum = cardnum;
        this.money = money;
        this.type = type;
        this.ishide = ishide;
        this.updatetime = updatetime;
    }

    public GeenDao_CardInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getIshide() {
        return ishide;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
