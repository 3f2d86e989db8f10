/*
 * Holds one record as a mutable bean with 55 private fields: 53 are String, check is a Boolean and
 * details is a list. Each field is read and written only through its own getter and setter, and
 * none of them checks, converts or links one field to another. Only kuncun (an empty string) and
 * check (false) start with a value; every other field, including details, starts null. The class
 * is Serializable with a fixed version id, and toString prints every field except details, in
 * declaration order, as a brace-wrapped list of name='value' pairs.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Entity_Store implements Serializable {
    /**
     * Fixed at 1L, so adding or removing fields does not by itself stop older serialized instances
     * from being read. Changing this number makes those streams fail on read with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String orderid;
    private String num;
    private String productid;
    private String productname;
    private String productcount;
    private String name;
    private String count;
    private String ordercount;
    private String realcount;
    private String unit1;
    private String unit3;
    private String unit4;
    /**
     * Starts as an empty string rather than null, so a newly constructed object prints kuncun=''
     * while most other fields print 'null'. Deserialization does not run field initializers, so a
     * stream that lacks this field leaves kuncun null.
     */
    private String kuncun = "";
    private String rijun;
    private String rijuncount;
    private String rijun2;
    private String maxcount;
    private String mincount;
    private String maxdays;
    private String mindays;
    private String mincreatedate;
    private String nowdate;
    /**
     * This is the only collection field and the only field left out of toString, so two instances
     * that differ only here print the same. Serializing an instance whose list holds elements
     * needs those elements to be serializable themselves.
     */
    private ArrayList<Entity_Client.Detail> details;
    private String startdate;
    private String enddate;
    private String libraryid;
    private String libraryname;
    private String sxiaoqi;
    private String guige;
    private String createdate;
    private String userid;
    private String username;
    private String zkucun;
    private String skucun;
    private String cha;
    private String cgsx;
    private String yujing;
    private String checkstate;
    private String checkusername;
    private String bsusername;
    private String maxflag;
    private String minflag;
    /**
     * A boxed Boolean, so it can hold null after setCheck(null), and unboxing getCheck() in a
     * condition would then throw NullPointerException. As with kuncun, the false default is not
     * applied when a stream lacks this field.
     */
    private Boolean check = false;
    private String state;
    private String isshezhi;
    private String unittype;
    private String countstr;
    private String price1;
    private String price2;
    private String xiaoqi;
    private String kuncun2;
    private String startdate2;
    private String enddate2;
    private String bak;

    /**
     * Like every accessor in this class, it passes the value through unchanged, with no trimming,
     * parsing or null check. Fields that look numeric or date-like accept any text.
     */
    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getXiaoqi() {
        return xiaoqi;
    }

    public void setXiaoqi(String xiaoqi) {
        this.xiaoqi = xiaoqi;
    }

    /**
     * kuncun2 is stored apart from kuncun and has no default. Setting either one leaves the other
     * as it was.
     */
    public String getKuncun2() {
        return kuncun2;
    }

    public void setKuncun2(String kuncun2) {
        this.kuncun2 = kuncun2;
    }

    /**
     * startdate2 and enddate2 are independent of startdate and enddate. The class does not compare
     * any start value with its end value.
     */
    public String getStartdate2() {
        return startdate2;
    }

    public void setStartdate2(String startdate2) {
        this.startdate2 = startdate2;
    }

    public String getEnddate2() {
        return enddate2;
    }

    public void setEnddate2(String enddate2) {
        this.enddate2 = enddate2;
    }

    /**
     * price1 and price2 are separate strings, and neither is derived from the other or from any
     * count field.
     */
    public String getPrice1() {
        return price1;
    }

    public void setPrice1(String price1) {
        this.price1 = price1;
    }

    public String getPrice2() {
        return price2;
    }

    public void setPrice2(String price2) {
        this.price2 = price2;
    }

    public String getCountstr() {
        return countstr;
    }

    public void setCountstr(String countstr) {
        this.countstr = countstr;
    }

    public String getUnittype() {
        return unittype;
    }

    public void setUnittype(String unittype) {
        this.unittype = unittype;
    }

    public String getIsshezhi() {
        return isshezhi;
    }

    public void setIsshezhi(String isshezhi) {
        this.isshezhi = isshezhi;
    }

    public String getUnit4() {
        return unit4;
    }

    public void setUnit4(String unit4) {
        this.unit4 = unit4;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * maxflag and minflag are set only by callers. Nothing here computes them from maxcount,
     * mincount, maxdays or mindays.
     */
    public String getMaxflag() {
        return maxflag;
    }

    public void setMaxflag(String maxflag) {
        this.maxflag = maxflag;
    }

    public String getMinflag() {
        return minflag;
    }

    public void setMinflag(String minflag) {
        this.minflag = minflag;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getBsusername() {
        return bsusername;
    }

    public void setBsusername(String bsusername) {
        this.bsusername = bsusername;
    }

    public String getYujing() {
        return yujing;
    }

    public void setYujing(String yujing) {
        this.yujing = yujing;
    }

    public String getCgsx() {
        return cgsx;
    }

    public void setCgsx(String cgsx) {
        this.cgsx = cgsx;
    }

    public String getCheckstate() {
        return checkstate;
    }

    public void setCheckstate(String checkstate) {
        this.checkstate = checkstate;
    }

    public String getCheckusername() {
        return checkusername;
    }

    public void setCheckusername(String checkusername) {
        this.checkusername = checkusername;
    }

    public String getProductcount() {
        return productcount;
    }

    public void setProductcount(String productcount) {
        this.productcount = productcount;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getRijuncount() {
        return rijuncount;
    }

    public void setRijuncount(String rijuncount) {
        this.rijuncount = rijuncount;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getZkucun() {
        return zkucun;
    }

    public void setZkucun(String zkucun) {
        this.zkucun = zkucun;
    }

    public String getSkucun() {
        return skucun;
    }

    public void setSkucun(String skucun) {
        this.skucun = skucun;
    }

    public String getCha() {
        return cha;
    }

    public void setCha(String cha) {
        this.cha = cha;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getLibraryname() {
        return libraryname;
    }

    public void setLibraryname(String libraryname) {
        this.libraryname = libraryname;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getSxiaoqi() {
        return sxiaoqi;
    }

    public void setSxiaoqi(String sxiaoqi) {
        this.sxiaoqi = sxiaoqi;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public String getUnit3() {
        return unit3;
    }

    public void setUnit3(String unit3) {
        this.unit3 = unit3;
    }

    public String getLibraryid() {
        return libraryid;
    }

    public void setLibraryid(String libraryid) {
        this.libraryid = libraryid;
    }

    public String getOrdercount() {
        return ordercount;
    }

    public void setOrdercount(String ordercount) {
        this.ordercount = ordercount;
    }

    public String getRealcount() {
        return realcount;
    }

    public void setRealcount(String realcount) {
        this.realcount = realcount;
    }

    /**
     * Uses a get prefix rather than is, which JavaBeans introspection accepts for a boxed Boolean
     * property. It can return null, not just true or false.
     */
    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUnit1() {
        return unit1;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    /**
     * Returns "" on a new object, not null. Code that tests for null alone will treat an untouched
     * object as having a value.
     */
    public String getKuncun() {
        return kuncun;
    }

    /**
     * Passing null replaces the empty-string default, and toString then shows kuncun='null'.
     */
    public void setKuncun(String kuncun) {
        this.kuncun = kuncun;
    }

    public String getRijun() {
        return rijun;
    }

    public void setRijun(String rijun) {
        this.rijun = rijun;
    }

    public String getRijun2() {
        return rijun2;
    }

    public void setRijun2(String rijun2) {
        this.rijun2 = rijun2;
    }

    /**
     * maxcount and mincount are plain strings, so no ordering between them is enforced. A maximum
     * smaller than the minimum is stored as given.
     */
    public String getMaxcount() {
        return maxcount;
    }

    public void setMaxcount(String maxcount) {
        this.maxcount = maxcount;
    }

    public String getMincount() {
        return mincount;
    }

    public void setMincount(String mincount) {
        this.mincount = mincount;
    }

    public String getMaxdays() {
        return maxdays;
    }

    public void setMaxdays(String maxdays) {
        this.maxdays = maxdays;
    }

    public String getMindays() {
        return mindays;
    }

    public void setMindays(String mindays) {
        this.mindays = mindays;
    }

    public String getMincreatedate() {
        return mincreatedate;
    }

    public void setMincreatedate(String mincreatedate) {
        this.mincreatedate = mincreatedate;
    }

    public String getNowdate() {
        return nowdate;
    }

    public void setNowdate(String nowdate) {
        this.nowdate = nowdate;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object's details.
     */
    public ArrayList<Entity_Client.Detail> getDetails() {
        return details;
    }

    /**
     * Keeps the caller's list reference, so later changes made through the caller's variable show
     * up here. A null argument is stored as is, and getDetails then returns null.
     */
    public void setDetails(ArrayList<Entity_Client.Detail> details) {
        this.details = details;
    }

    /**
     * The class defines only accessors and this method, so equality and hashing remain Object
     * identity even when two instances print the same text.
     */
    @Override
    public String toString() {
        // Wraps each String value in single quotes without escaping, so a null field prints as
        // 'null' and a value containing a quote or comma appears verbatim. check is printed
        // without quotes as true, false or null. For example, id "7" and orderid null give
        // {id='7', orderid='null', ...}.
        return "{" +
                "id='" + id + '\'' +
                ", orderid='" + orderid + '\'' +
                ", num='" + num + '\'' +
                ", productid='" + productid + '\'' +
                ", productname='" + productname + '\'' +
                ", productcount='" + productcount + '\'' +
                ", name='" + name + '\'' +
                ", count='" + count + '\'' +
                ", ordercount='" + ordercount + '\'' +
                ", realcount='" + realcount + '\'' +
                ", unit1='" + unit1 + '\'' +
                ", unit3='" + unit3 + '\'' +
                ", unit4='" + unit4 + '\'' +
                ", kuncun='" + kuncun + '\'' +
                ", rijun='" + rijun + '\'' +
                ", rijuncount='" + rijuncount + '\'' +
                ", rijun2='" + rijun2 + '\'' +
                ", maxcount='" + maxcount + '\'' +
                ", mincount='" + mincount + '\'' +
                ", maxdays='" + maxdays + '\'' +
                ", mindays='" + mindays + '\'' +
                ", mincreatedate='" + mincreatedate + '\'' +
                ", nowdate='" + nowdate + '\'' +
                ", startdate='" + startdate + '\'' +
                ", enddate='" + enddate + '\'' +
                ", libraryid='" + libraryid + '\'' +
                ", libraryname='" + libraryname + '\'' +
                ", sxiaoqi='" + sxiaoqi + '\'' +
                ", guige='" + guige + '\'' +
                ", createdate='" + createdate + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", zkucun='" + zkucun + '\'' +
                ", skucun='" + skucun + '\'' +
                ", cha='" + cha + '\'' +
                ", cgsx='" + cgsx + '\'' +
                ", yujing='" + yujing + '\'' +
                ", checkstate='" + checkstate + '\'' +
                ", checkusername='" + checkusername + '\'' +
                ", bsusername='" + bsusername + '\'' +
                ", maxflag='" + maxflag + '\'' +
                ", minflag='" + minflag + '\'' +
                ", check=" + check +
                ", state='" + state + '\'' +
                ", isshezhi='" + isshezhi + '\'' +
                ", unittype='" + unittype + '\'' +
                ", countstr='" + countstr + '\'' +
                ", price1='" + price1 + '\'' +
                ", price2='" + price2 + '\'' +
                ", xiaoqi='" + xiaoqi + '\'' +
                ", kuncun2='" + kuncun2 + '\'' +
                ", startdate2='" + startdate2 + '\'' +
                ", enddate2='" + enddate2 + '\'' +
                ", bak='" + bak + '\'' +
                '}';
    }
}
