/*
 * Carries one record per comid as a serializable bean: contact details, a product detail string
 * and six money amounts, reached only through getters and setters. Three amounts are doubles
 * starting at 0.0 and three are text starting empty, so readers deal with two representations. The
 * class never derives one amount from another or checks any value.
 */
package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

public class Db_Gys implements Serializable {
    private Long id;

    private String comid = "";
    private String name = "";
    private String headimg = "";
    private String contactname = "";

    private String yingfumoney = "";
    private String mobile = "";
    private String phone = "";
    private String ishide = "";

    private String allftype = "";
    /**
     * Defaults to "[]" instead of the empty string the other text fields use. A new instance
     * therefore already holds the text of an empty bracketed list, and a check for "" will not
     * find this field unset.
     */
    private String productDetail = "[]";
    private String updatetime = "";
    /**
     * Primitive doubles, so they read 0.0 until set and never hold null, unlike the text money
     * fields below.
     */
    private double money_payable;//我的应付款（等于我的应收款）
    private double money_paying_kj;//我的代付款（我给供应商打款，但还未入库发票）
    private double money_other;//其他款项（其中的付款类型是折扣）
    /**
     * These three amounts are text, so arithmetic on them needs parsing first. Nothing keeps them
     * consistent with the double amounts above.
     */
    private String money_prepay = "";//我的预付款
    private String money_paying = "";//我的代付款
    private String money_paid = "";//我的已付款

    public Db_Gys() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public String getYingfumoney() {
        return yingfumoney;
    }

    public void setYingfumoney(String yingfumoney) {
        this.yingfumoney = yingfumoney;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIshide() {
        return ishide;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    public String getAllftype() {
        return allftype;
    }

    public void setAllftype(String allftype) {
        this.allftype = allftype;
    }

    public String getProductDetail() {
        return productDetail;
    }

    /**
     * Stores whatever it is given; passing null or an empty string replaces the "[]" default.
     */
    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getMoney_prepay() {
        return money_prepay;
    }

    public void setMoney_prepay(String money_prepay) {
        this.money_prepay = money_prepay;
    }

    public String getMoney_paying() {
        return money_paying;
    }

    public void setMoney_paying(String money_paying) {
        this.money_paying = money_paying;
    }

    public String getMoney_paid() {
        return money_paid;
    }

    public void setMoney_paid(String money_paid) {
        this.money_paid = money_paid;
    }

    public double getMoney_payable() {
        return money_payable;
    }

    /**
     * Stores the amount as given, with no rounding, sign or range check.
     */
    public void setMoney_payable(double money_payable) {
        this.money_payable = money_payable;
    }

    public double getMoney_paying_kj() {
        return money_paying_kj;
    }

    public void setMoney_paying_kj(double money_paying_kj) {
        this.money_paying_kj = money_paying_kj;
    }

    public double getMoney_other() {
        return money_other;
    }

    public void setMoney_other(double money_other) {
        this.money_other = money_other;
    }
}
