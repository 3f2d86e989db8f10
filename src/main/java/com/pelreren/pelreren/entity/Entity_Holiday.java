/*
 * Holds festival, weekend and compensatory-leave data as a serializable bean of plain get/set
 * pairs. Most categories (zhoumo, zhoumobuxiu, tiaoxiu, nian, gongling) come as a value plus a
 * user and username pair. All of these are independent strings with no cross-checks. No method
 * computes anything: each getter returns its field and each setter overwrites it, so unset text
 * fields read as null.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it and makes previously serialized instances fail to deserialize.
 */
public class Entity_Holiday implements Serializable {

    private String username;
    private String userid;
    private String month;
    private String fmonth;
    /**
     * fdata and fdata1 to fdata5 are six separate slots; nothing orders them or fills one from
     * another.
     */
    private String fdata;
    private String fdata1;
    private String fdata2;
    private String fdata3;
    private String fdata4;
    private String fdata5;
    private String zhoumo;//周末
    /**
     * Paired with zhoumobuxiuusername; like the other user/username pairs here, the two strings
     * are set separately and nothing keeps them matching in content, count or order.
     */
    private String zhoumobuxiuuser;//周末不休
    private String zhoumobuxiuusername;
    private String tiaoxiu;//调休
    private String gongling;
    private String ftype;
    private String festival;
    private String zhoumouser;
    private String tiaoxiuuser;
    private String zhoumousername;
    private String tiaoxiuusername;
    private String nian;
    /**
     * Counts such as this one, tcount and ycount are plain text, so a caller must parse them and
     * handle null before comparing or adding them.
     */
    private String xutiaoxiucount;
    /**
     * sdate and edate are free text; neither setter checks their format or that one comes before
     * the other.
     */
    private String sdate;
    private String edate;
    private String bak;
    /**
     * A Boolean wrapper rather than a primitive: false on construction, but setCheck(null) leaves
     * it null, and unboxing that in a condition throws NullPointerException.
     */
    private Boolean check = false;
    private String tcount;
    private String ycount;
    private String nianuser;
    private String gonglinguser;
    private String nianusername;
    private String gonglingusername;

    public String getZhoumobuxiuuser() {
        return zhoumobuxiuuser;
    }

    public void setZhoumobuxiuuser(String zhoumobuxiuuser) {
        this.zhoumobuxiuuser = zhoumobuxiuuser;
    }

    public String getZhoumobuxiuusername() {
        return zhoumobuxiuusername;
    }

    public void setZhoumobuxiuusername(String zhoumobuxiuusername) {
        this.zhoumobuxiuusername = zhoumobuxiuusername;
    }

    public String getFdata1() {
        return fdata1;
    }

    public void setFdata1(String fdata1) {
        this.fdata1 = fdata1;
    }

    public String getFdata2() {
        return fdata2;
    }

    public void setFdata2(String fdata2) {
        this.fdata2 = fdata2;
    }

    public String getFdata3() {
        return fdata3;
    }

    public void setFdata3(String fdata3) {
        this.fdata3 = fdata3;
    }

    public String getFdata4() {
        return fdata4;
    }

    public void setFdata4(String fdata4) {
        this.fdata4 = fdata4;
    }

    public String getFdata5() {
        return fdata5;
    }

    public void setFdata5(String fdata5) {
        this.fdata5 = fdata5;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getTcount() {
        return tcount;
    }

    public void setTcount(String tcount) {
        this.tcount = tcount;
    }

    public String getYcount() {
        return ycount;
    }

    public void setYcount(String ycount) {
        this.ycount = ycount;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getXutiaoxiucount() {
        return xutiaoxiucount;
    }

    public void setXutiaoxiucount(String xutiaoxiucount) {
        this.xutiaoxiucount = xutiaoxiucount;
    }

    public String getNian() {
        return nian;
    }

    public void setNian(String nian) {
        this.nian = nian;
    }

    public String getGongling() {
        return gongling;
    }

    public void setGongling(String gongling) {
        this.gongling = gongling;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getFestival() {
        return festival;
    }

    public void setFestival(String festival) {
        this.festival = festival;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFmonth() {
        return fmonth;
    }

    public void setFmonth(String fmonth) {
        this.fmonth = fmonth;
    }

    public String getFdata() {
        return fdata;
    }

    public void setFdata(String fdata) {
        this.fdata = fdata;
    }

    public String getZhoumo() {
        return zhoumo;
    }

    public void setZhoumo(String zhoumo) {
        this.zhoumo = zhoumo;
    }

    public String getTiaoxiu() {
        return tiaoxiu;
    }

    public void setTiaoxiu(String tiaoxiu) {
        this.tiaoxiu = tiaoxiu;
    }

    public String getZhoumouser() {
        return zhoumouser;
    }

    public void setZhoumouser(String zhoumouser) {
        this.zhoumouser = zhoumouser;
    }

    public String getTiaoxiuuser() {
        return tiaoxiuuser;
    }

    public void setTiaoxiuuser(String tiaoxiuuser) {
        this.tiaoxiuuser = tiaoxiuuser;
    }

    public String getZhoumousername() {
        return zhoumousername;
    }

    public void setZhoumousername(String zhoumousername) {
        this.zhoumousername = zhoumousername;
    }

    public String getTiaoxiuusername() {
        return tiaoxiuusername;
    }

    public void setTiaoxiuusername(String tiaoxiuusername) {
        this.tiaoxiuusername = tiaoxiuusername;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    /**
     * Named getCheck rather than isCheck because the type is the Boolean wrapper; bean-style tools
     * map it to a property called check.
     */
    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }


    /**
     * Each accessor touches only its own field, so updating nianuser leaves nianusername
     * unchanged, and the same holds for the gongling pair below.
     */
    public String getNianuser() {
        return nianuser;
    }

    public void setNianuser(String nianuser) {
        this.nianuser = nianuser;
    }

    public String getGonglinguser() {
        return gonglinguser;
    }

    public void setGonglinguser(String gonglinguser) {
        this.gonglinguser = gonglinguser;
    }

    public String getNianusername() {
        return nianusername;
    }

    public void setNianusername(String nianusername) {
        this.nianusername = nianusername;
    }

    public String getGonglingusername() {
        return gonglingusername;
    }

    public void setGonglingusername(String gonglingusername) {
        this.gonglingusername = gonglingusername;
    }
}
