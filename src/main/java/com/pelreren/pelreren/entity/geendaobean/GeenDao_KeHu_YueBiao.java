/*
 * Holds one monthly record per company and customer as a plain serializable bean. Values enter
 * through the thirteen-argument constructor, or through the no-argument constructor followed by
 * setters. They are read back through getters with no checks or computation in between. The
 * amounts are nullable Float wrappers, and each amount except money_qichu_bak also has a
 * primitive-float setter overload that boxes its argument.
 */
package com.pelreren.pelreren.entity.geendaobean;

import java.io.Serializable;

/**
 *
 * 客户月表
 */

public class GeenDao_KeHu_YueBiao implements Serializable {

    /**
     * updatetime 更新时间
     comid 公司id
     customerid 客户id
     fmonth 月份
     money_huokuan 货款
     money_yingshou 应收款
     money_huikuan 回款
     money_chongdi 冲抵
     money_tiaozhang 调帐
     money_qichu 期初
     money_qichu_bak 期初备份
     money_qimo 期末
     */

    private static final long serialVersionUID = 8557636606062656705L;

    /**
     * The key is a String given by the caller. Nothing in this class generates or checks it, so an
     * instance built with the no-argument constructor has a null id until setId is called.
     */
    private String id;
    private String comid;//公司id
    private String customerid;
    /**
     * The month is kept as free text and no format is parsed or enforced. Comparing or looking up
     * records by month therefore only works if every writer uses the same textual form.
     */
    private String fmonth;
    /**
     * These are Float wrappers, so an amount can be null when it was never set. Unboxing a null
     * getter result throws NullPointerException, for example getMoney_huokuan() + 1f while the
     * field is null.
     */
    private Float money_huokuan;
    private Float money_yingshou;
    private Float money_huikuan;
    private Float money_chongdi;
    private Float money_tiaozhang;
    private Float money_qichu;
    /**
     * Unlike the Float amounts, this backup is a String and has no float setter. Copying
     * money_qichu into it needs an explicit conversion by the caller, and reading it back as a
     * number needs parsing.
     */
    private String money_qichu_bak;
    private Float money_qimo;
    private String updatetime; //更新时间

    /**
     * Arguments are assigned by position. Six Float amounts are adjacent, from money_huokuan
     * through money_qichu, so swapping two of them still compiles and silently stores values in
     * the wrong fields.
     */
    public GeenDao_KeHu_YueBiao(String id, String comid, String customerid, String fmonth, Float money_huokuan, Float money_yingshou, Float money_huikuan, Float money_chongdi, Float money_tiaozhang, Float money_qichu, String money_qichu_bak, Float money_qimo, String updatetime) {
        this.id = id;
        this.comid = comid;
        this.customerid = customerid;
        this.fmonth = fmonth;
        this.money_huokuan = money_huokuan;
        this.money_yingshou = money_yingshou;
        this.money_huikuan = money_huikuan;
        this.money_chongdi = money_chongdi;
        this.money_tiaozhang = money_tiaozhang;
        this.money_qichu = money_qichu;
        this.money_qichu_bak = money_qichu_bak;
        this.money_qimo = money_qimo;
        this.updatetime = updatetime;
    }

    /**
     * Leaves every field null, so each amount getter returns null until a setter is called.
     */
    public GeenDao_KeHu_YueBiao() { }

    public String  getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getFmonth() {
        return fmonth;
    }

    public void setFmonth(String fmonth) {
        this.fmonth = fmonth;
    }

    public Float getMoney_huokuan() {
        return money_huokuan;
    }

    public void setMoney_huokuan(Float money_huokuan) {
        this.money_huokuan = money_huokuan;
    }
    /**
     * Java picks this overload for a primitive float argument, because an exact match wins over
     * boxing. A Float argument, or a null literal (which cannot bind to float), goes to the
     * wrapper setter above.
     */
    public void setMoney_huokuan(float money_huokuan) { this.money_huokuan = money_huokuan; }

    public Float getMoney_yingshou() {
        return money_yingshou;
    }

    public void setMoney_yingshou(Float money_yingshou) {
        this.money_yingshou = money_yingshou;
    }
    public void setMoney_yingshou(float money_yingshou) { this.money_yingshou = money_yingshou; }

    public Float getMoney_huikuan() {
        return money_huikuan;
    }

    public void setMoney_huikuan(Float money_huikuan) {
        this.money_huikuan = money_huikuan;
    }
    public void setMoney_huikuan(float money_huikuan) { this.money_huikuan = money_huikuan; }

    public Float getMoney_chongdi() {
        return money_chongdi;
    }

    public void setMoney_chongdi(Float money_chongdi) {
        this.money_chongdi = money_chongdi;
    }
    public void setMoney_chongdi(float money_chongdi) { this.money_chongdi = money_chongdi; }

    public Float getMoney_tiaozhang() {
        return money_tiaozhang;
    }

    public void setMoney_tiaozhang(Float money_tiaozhang) {
        this.money_tiaozhang = money_tiaozhang;
    }
    public void setMoney_tiaozhang(float money_tiaozhang) { this.money_tiaozhang = money_tiaozhang; }

    public Float getMoney_qichu() {
        return money_qichu;
    }

    public void setMoney_qichu(Float money_qichu) {
        this.money_qichu = money_qichu;
    }
    public void setMoney_qichu(float money_qichu) { this.money_qichu = money_qichu; }

    public String getMoney_qichu_bak() {
        return money_qichu_bak;
    }

    public void setMoney_qichu_bak(String money_qichu_bak) {
        this.money_qichu_bak = money_qichu_bak;
    }

    public Float getMoney_qimo() {
        return money_qimo;
    }

    public void setMoney_qimo(Float money_qimo) {
        this.money_qimo = money_qimo;
    }
    /**
     * Like the other primitive setters, this autoboxes the value. After this call getMoney_qimo()
     * returns a non-null Float until the wrapper setter is given null.
     */
    public void setMoney_qimo(float money_qimo) { this.money_qimo = money_qimo; }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
