/*
 * Holds one account-subject record as a serializable bean, made up of a Long id that starts null
 * and string fields that all start as empty text. Each field is read and written through a plain
 * getter and setter pair with no checks or conversion. No method reads another field or depends on
 * call order.
 */
package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * 客户科目
 */
public class Db_KeMu implements Serializable {
    /**
     * Id
     */
    private Long id;
    /**
     * 公司id
     */
    private String comid="";
    /**
     * 类型，已用/待审核（审核：1待审核，2审核后再应用/已经应用-不能再修改）
     */
    private String ftype="";
    /**
     * 是否隐藏(0:显示，1:隐藏，默认0)
     */
    private String ishide="";
    /**
     * 科目余额 最大上限；-1：不限制
     */
    private String shangxianmoney="";
    /**
     * 抄送人
     */
    private String touserids="";
    /**
     * 固定金额
     */
    private String gudingmoney="";
    /**
     * 是否应用固定金额
     */
    private String isguding="";
    /**
     * 是否应用累计金额
     */
    private String isleiji="";
    /**
     * 是否应用上限设置
     */
    private String isshangxian="";
    /**
     * 是否应用上架判断：0或空为关闭，1为开启
     */
    private String type="";
    /**
     * 奶价余额（不开启支付,默认0.00）
     */
    private String balance_jk="";
    /**
     * 奶价欠款（不开启支付,默认0.00）
     */
    private String money_dzf_jk="";
    /**
     * 范围
     */
    private String bak="";
    /**
     * 创建人
     */
    private String createid="";
    /**
     * 创建人名称
     */
    private String createname="";
    /**
     * 创建时间
     */
    private String createdate="";
    /**
     * 上一个月（奶价版）
     */
    private String money_qimo_lastjk="";
    /**
     * 更新数据的月份（奶版专用）
     */
    private String fmonth_lastjk="";
    /**
     * Has no doc of its own; like the other fields it is free text that starts empty, and this
     * class applies no clock or format to it.
     */
    private String updatetime="";

    /**
     * Returns null until setId is called, since id is the only field without an initializer;
     * unboxing it to long before then throws NullPointerException.
     */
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

    public String getFtype() {
        return ftype;
    }

    /**
     * Overwrites unconditionally with any text; rules about which values may change after approval
     * are kept by callers, not here.
     */
    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getIshide() {
        return ishide;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    public String getShangxianmoney() {
        return shangxianmoney;
    }

    /**
     * Stores the limit as text, so a check either compares strings or parses first;
     * Double.parseDouble("-1") gives -1.0, while parsing the default "" throws
     * NumberFormatException.
     */
    public void setShangxianmoney(String shangxianmoney) {
        this.shangxianmoney = shangxianmoney;
    }

    public String getTouserids() {
        return touserids;
    }

    public void setTouserids(String touserids) {
        this.touserids = touserids;
    }

    public String getGudingmoney() {
        return gudingmoney;
    }

    public void setGudingmoney(String gudingmoney) {
        this.gudingmoney = gudingmoney;
    }

    public String getIsguding() {
        return isguding;
    }

    /**
     * The flag is text, and each is* setter is independent, so turning one flag on never turns
     * another off.
     */
    public void setIsguding(String isguding) {
        this.isguding = isguding;
    }

    public String getIsleiji() {
        return isleiji;
    }

    public void setIsleiji(String isleiji) {
        this.isleiji = isleiji;
    }

    public String getIsshangxian() {
        return isshangxian;
    }

    public void setIsshangxian(String isshangxian) {
        this.isshangxian = isshangxian;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBalance_jk() {
        return balance_jk;
    }

    /**
     * On a fresh object the getter returns empty text; this setter stores whatever text is passed,
     * with no number format enforced.
     */
    public void setBalance_jk(String balance_jk) {
        this.balance_jk = balance_jk;
    }

    public String getMoney_dzf_jk() {
        return money_dzf_jk;
    }

    public void setMoney_dzf_jk(String money_dzf_jk) {
        this.money_dzf_jk = money_dzf_jk;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getCreateid() {
        return createid;
    }

    public void setCreateid(String createid) {
        this.createid = createid;
    }

    public String getCreatename() {
        return createname;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getMoney_qimo_lastjk() {
        return money_qimo_lastjk;
    }

    public void setMoney_qimo_lastjk(String money_qimo_lastjk) {
        this.money_qimo_lastjk = money_qimo_lastjk;
    }

    public String getFmonth_lastjk() {
        return fmonth_lastjk;
    }

    public void setFmonth_lastjk(String fmonth_lastjk) {
        this.fmonth_lastjk = fmonth_lastjk;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

}
