/*
 * Holds one record of String fields and two lists, with a plain getter and setter for each, and a
 * Boolean flag that starts false. Being Serializable, it can go through Java object serialization.
 * That succeeds only if the Entity_Work and Entity_Work.Entity_Reply objects in its lists are
 * serializable as well.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Emtity_SendProduct implements Serializable {
    private String logisticsheadimg;
    /**
     * Starts false until setVisibleInfo changes it. The field is a boxed Boolean, so after a null
     * is set, any caller that unboxes getVisibleInfo throws NullPointerException.
     */
    private Boolean isVisibleInfo=false;
    /**
     * Every field in this group and the next lines is a String, kept exactly as set, with no
     * parsing or checks, and null until set.
     */
    private String userid_jkr,username_jkr,createdate_jiaoku,userid_rz,createdate_ruzhang,userid_rkr,
            createdate_ruku,ywyname,customerid,headimg,tuihuoallmoney,tihuostate;
    /**
     * Stays null until setReplylist stores a list.
     */
    private ArrayList<Entity_Work.Entity_Reply> replylist;
    private String tuihuouser,address,checkjian,orderid,state,replycount;
    private String agencyprice,ctakecheckname,ctakecheckdate,fahuouser,fahuorenphone;
    private String tifuyunfei,logisticsName,expressnum,num,username_rkr,iscxrz;

    public String getIscxrz() {
        return iscxrz;
    }

    public void setIscxrz(String iscxrz) {
        this.iscxrz = iscxrz;
    }

    public String getCj() {
        return cj;
    }

    public void setCj(String cj) {
        this.cj = cj;
    }

    /**
     * cj has only the accessors above and, like the other Strings, starts null.
     */
    private String cj;
    public String getLogisticsheadimg() {
        return logisticsheadimg;
    }

    public void setLogisticsheadimg(String logisticsheadimg) {
        this.logisticsheadimg = logisticsheadimg;
    }

    public String getUsername_rkr() {
        return username_rkr;
    }

    public void setUsername_rkr(String username_rkr) {
        this.username_rkr = username_rkr;
    }

    public String getUsername_jkr() {
        return username_jkr;
    }

    public void setUsername_jkr(String username_jkr) {
        this.username_jkr = username_jkr;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * record.
     */
    public ArrayList<Entity_Work.Entity_Reply> getReplylist() {
        return replylist;
    }

    public void setReplylist(ArrayList<Entity_Work.Entity_Reply> replylist) {
        this.replylist = replylist;
    }

    public String getReplycount() {
        return replycount;
    }

    public void setReplycount(String replycount) {
        this.replycount = replycount;
    }

    public String getUserid_rz() {
        return userid_rz;
    }

    public void setUserid_rz(String userid_rz) {
        this.userid_rz = userid_rz;
    }

    public String getCreatedate_ruzhang() {
        return createdate_ruzhang;
    }

    public void setCreatedate_ruzhang(String createdate_ruzhang) {
        this.createdate_ruzhang = createdate_ruzhang;
    }

    public String getUserid_jkr() {
        return userid_jkr;
    }

    public void setUserid_jkr(String userid_jkr) {
        this.userid_jkr = userid_jkr;
    }

    public String getCreatedate_jiaoku() {
        return createdate_jiaoku;
    }

    public void setCreatedate_jiaoku(String createdate_jiaoku) {
        this.createdate_jiaoku = createdate_jiaoku;
    }

    public String getUserid_rkr() {
        return userid_rkr;
    }

    public void setUserid_rkr(String userid_rkr) {
        this.userid_rkr = userid_rkr;
    }

    public String getCreatedate_ruku() {
        return createdate_ruku;
    }

    public void setCreatedate_ruku(String createdate_ruku) {
        this.createdate_ruku = createdate_ruku;
    }

    public String getTuihuoallmoney() {
        return tuihuoallmoney;
    }

    public void setTuihuoallmoney(String tuihuoallmoney) {
        this.tuihuoallmoney = tuihuoallmoney;
    }

    public String getYwyname() {
        return ywyname;
    }

    public void setYwyname(String ywyname) {
        this.ywyname = ywyname;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getTuihuouser() {
        return tuihuouser;
    }

    public void setTuihuouser(String tuihuouser) {
        this.tuihuouser = tuihuouser;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Named without the field's is prefix: a tool that maps properties by accessor names sees
     * visibleInfo, while one that reads fields sees isVisibleInfo.
     */
    public Boolean getVisibleInfo() {
        return isVisibleInfo;
    }

    public void setVisibleInfo(Boolean visibleInfo) {
        isVisibleInfo = visibleInfo;
    }

    public String getTihuostate() {
        return tihuostate;
    }

    public void setTihuostate(String tihuostate) {
        this.tihuostate = tihuostate;
    }

    /**
     * Like replylist, it is null until setDetail stores a list, and getDetail hands back that same
     * list.
     */
    private ArrayList<Entity_Work> detail;
    public ArrayList<Entity_Work> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<Entity_Work> detail) {
        this.detail = detail;
    }
    public String getTifuyunfei() {
        return tifuyunfei;
    }

    public void setTifuyunfei(String tifuyunfei) {
        this.tifuyunfei = tifuyunfei;
    }
    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The accessors use lowercase logisticsname while the field is logisticsName, so mappers that
     * go by accessors and those that go by fields see different property names.
     */
    public String getLogisticsname() {
        return logisticsName;
    }

    public void setLogisticsname(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public String getExpressnum() {
        return expressnum;
    }

    public void setExpressnum(String expressnum) {
        this.expressnum = expressnum;
    }

    public String getCheckjian() {
        return checkjian;
    }

    public void setCheckjian(String checkjian) {
        this.checkjian = checkjian;
    }

    public String getAgencyprice() {
        return agencyprice;
    }

    public void setAgencyprice(String agencyprice) {
        this.agencyprice = agencyprice;
    }

    public String getCtakecheckname() {
        return ctakecheckname;
    }

    public void setCtakecheckname(String ctakecheckname) {
        this.ctakecheckname = ctakecheckname;
    }

    public String getCtakecheckdate() {
        return ctakecheckdate;
    }

    public void setCtakecheckdate(String ctakecheckdate) {
        this.ctakecheckdate = ctakecheckdate;
    }

    public String getFahuouser() {
        return fahuouser;
    }

    public void setFahuouser(String fahuouser) {
        this.fahuouser = fahuouser;
    }

    public String getFahuorenphone() {
        return fahuorenphone;
    }

    public void setFahuorenphone(String fahuorenphone) {
        this.fahuorenphone = fahuorenphone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
