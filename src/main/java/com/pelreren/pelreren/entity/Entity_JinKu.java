/*
 * Holds one vault record as a serializable bean of plain get/set pairs: its name, balance,
 * creator, creation time and remark, plus a group of money_ fields. Every value, balance and
 * amounts included, is a string that no method parses or checks. Callers must parse them before
 * any arithmetic and must handle null for fields never set.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

/**
 * 金库信息
 */

public class Entity_JinKu implements Serializable {
    /**
     * Pinned to 1 so serialized vault records stay readable while fields change compatibly.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String jinkuname;//金库名称
    /**
     * Stored as text, so no rounding or precision rule applies here; nothing updates it when the
     * money_ fields change.
     */
    private String balance;//余额
    private String createname;//创建人名称
    private String createid;//创建人ID
    private String createdate;//创建时间
    private String bak;//备注
    /**
     * The money_ fields are independent strings; setting one never touches balance or another
     * money_ field.
     */
    private String money_dpz_id;
    private String money_dpz_jingfei;
    private String money_dpz_jingfeibak;
    private String money_dsh;
    private String money_dzf;
    private String money_pizhun;
    private String money_dpz_state;

    public String getMoney_dpz_state() {
        return money_dpz_state;
    }

    public void setMoney_dpz_state(String money_dpz_state) {
        this.money_dpz_state = money_dpz_state;
    }

    public String getMoney_dpz_id() {
        return money_dpz_id;
    }

    public void setMoney_dpz_id(String money_dpz_id) {
        this.money_dpz_id = money_dpz_id;
    }

    public String getMoney_dpz_jingfei() {
        return money_dpz_jingfei;
    }

    public void setMoney_dpz_jingfei(String money_dpz_jingfei) {
        this.money_dpz_jingfei = money_dpz_jingfei;
    }

    public String getMoney_dpz_jingfeibak() {
        return money_dpz_jingfeibak;
    }

    public void setMoney_dpz_jingfeibak(String money_dpz_jingfeibak) {
        this.money_dpz_jingfeibak = money_dpz_jingfeibak;
    }

    public String getMoney_dsh() {
        return money_dsh;
    }

    public void setMoney_dsh(String money_dsh) {
        this.money_dsh = money_dsh;
    }

    public String getMoney_dzf() {
        return money_dzf;
    }

    public void setMoney_dzf(String money_dzf) {
        this.money_dzf = money_dzf;
    }

    public String getMoney_pizhun() {
        return money_pizhun;
    }

    public void setMoney_pizhun(String money_pizhun) {
        this.money_pizhun = money_pizhun;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJinkuname() {
        return jinkuname;
    }

    public void setJinkuname(String jinkuname) {
        this.jinkuname = jinkuname;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCreatename() {
        return createname;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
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

    public String getBak() {
        return bak;
    }

    /**
     * Overwrites the remark outright; passing null clears it.
     */
    public void setBak(String bak) {
        this.bak = bak;
    }
}
