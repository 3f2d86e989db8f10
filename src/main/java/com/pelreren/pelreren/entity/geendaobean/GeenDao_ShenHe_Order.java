/*
 * Carries one record as a mutable bean in which nearly every value, amounts and counts included,
 * is a String, plus a list of Entity_Public_Reply objects. The 33-argument constructor fills every
 * field except createname and replylist, which stay null until setCreatename and setReplylist are
 * called. Getters and setters read and write the fields directly, with no parsing, copying or
 * validation. The class is Serializable under a fixed serialVersionUID.
 */
package com.pelreren.pelreren.entity.geendaobean;

import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;

import java.io.Serializable;
import java.util.ArrayList;

public class GeenDao_ShenHe_Order implements Serializable {

    /**
     * Fixed so that serialized streams stay readable across compatible edits such as adding a
     * field; changing the value makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -269428526838735691L;
    private String id;
    private String comid;
    private String moneytype;
    private String acttype;
    private String ftype;       //发货回款类型
    private String ftype2;      //回款 货款 类型
    /**
     * money, num and money_wzf are text, so any arithmetic needs parsing by the caller, for
     * example Float.parseFloat("12.50") gives 12.5. A null value throws NullPointerException at
     * that point and a non-numeric one throws NumberFormatException, rather than failing here.
     */
    private String money;
    private String num;
    private String money_wzf;
    private String detail_multiple;
    /**
     * state_shenhe is free text; no setter restricts it to a fixed set of values.
     */
    private String state_shenhe;
    private String userids_shenhe;
    private String postids;
    private String hasread;
    private String directionid;
    private String directiontype;
    private String imgs;
    private String bak;
    private String directionname;
    private String level_shenhe;
    private String detail_shenhe;
    private String detail_shenhelog;
    private String touserids;
    private String datetime_insert;
    private String createid;
    /**
     * createname is the only String field that the full constructor leaves out, so it is null
     * after either constructor until setCreatename runs.
     */
    private String createname;
    private String createdate;
    private String date_multiple;
    private String replycount;
    private String updatetime;
    private String time;      //回复时间
    private String skipid;       //跳转编号
    /**
     * reply_array and replylist are held independently. Setting one never updates the other, so a
     * caller that needs both has to set both.
     */
    private String reply_array;
    /**
     * replylist is not transient, so writing an instance with a non-empty list to an
     * ObjectOutputStream needs every element to be Serializable, or the write throws
     * NotSerializableException.
     */
    private ArrayList<Entity_Public_Reply> replylist;
    private String otherjson; //其他字段


    /**
     * All 33 parameters are String and follow field order, so the compiler cannot catch two
     * swapped arguments. For example, createid and createdate sit next to each other here, and
     * createname, which lies between them in field order, is skipped.
     */
    public GeenDao_ShenHe_Order(String id, String comid, String moneytype, String acttype, String ftype, String ftype2,
                                String money, String num, String money_wzf, String detail_multiple, String state_shenhe,
                                String userids_shenhe, String postids, String hasread, String directionid, String directiontype,
                                String imgs, String bak, String directionname, String level_shenhe, String detail_shenhe,
                                String detail_shenhelog, String touserids, String datetime_insert, String createid,
                                String createdate, String date_multiple, String replycount, String updatetime, String time,
                                String skipid, String reply_array, String otherjson) {
        this.id = id;
        this.comid = comid;
        this.moneytype = moneytype;
        this.acttype = acttype;
        this.ftype = ftype;
        this.ftype2 = ftype2;
        this.money = money;
        this.num = num;
        this.money_wzf = money_wzf;
        this.detail_multiple = detail_multiple;
        this.state_shenhe = state_shenhe;
        this.userids_shenhe = userids_shenhe;
        this.postids = postids;
        this.hasread = hasread;
        this.directionid = directionid;
        this.directiontype = directiontype;
        this.imgs = imgs;
        this.bak = bak;
        this.directionname = directionname;
        this.level_shenhe = level_shenhe;
        this.detail_shenhe = detail_shenhe;
        this.detail_shenhelog = detail_shenhelog;
        this.touserids = touserids;
        this.datetime_insert = datetime_insert;
        this.createid = createid;
        this.createdate = createdate;
        this.date_multiple = date_multiple;
        this.replycount = replycount;
        this.updatetime = updatetime;
        this.time = time;
        this.skipid = skipid;
        this.reply_array = reply_array;
        this.otherjson = otherjson;
    }

    /**
     * Leaves every field null, including replylist, so getReplylist returns null rather than an
     * empty list until setReplylist is called.
     */
    public GeenDao_ShenHe_Order() {
    }

    public String getId() {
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

    public String getMoneytype() {
        return moneytype;
    }

    public void setMoneytype(String moneytype) {
        this.moneytype = moneytype;
    }

    public String getActtype() {
        return acttype;
    }

    public void setActtype(String acttype) {
        this.acttype = acttype;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMoney_wzf() {
        return money_wzf;
    }

    public void setMoney_wzf(String money_wzf) {
        this.money_wzf = money_wzf;
    }

    public String getDetail_multiple() {
        return detail_multiple;
    }

    public void setDetail_multiple(String detail_multiple) {
        this.detail_multiple = detail_multiple;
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

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getDirectionname() {
        return directionname;
    }

    public void setDirectionname(String directionname) {
        this.directionname = directionname;
    }

    public String getLevel_shenhe() {
        return level_shenhe;
    }

    public void setLevel_shenhe(String level_shenhe) {
        this.level_shenhe = level_shenhe;
    }

    public String getDetail_shenhe() {
        return detail_shenhe;
    }

    public void setDetail_shenhe(String detail_shenhe) {
        this.detail_shenhe = detail_shenhe;
    }

    public String getDetail_shenhelog() {
        return detail_shenhelog;
    }

    public void setDetail_shenhelog(String detail_shenhelog) {
        this.detail_shenhelog = detail_shenhelog;
    }

    public String getTouserids() {
        return touserids;
    }

    public void setTouserids(String touserids) {
        this.touserids = touserids;
    }

    public String getDatetime_insert() {
        return datetime_insert;
    }

    public void setDatetime_insert(String datetime_insert) {
        this.datetime_insert = datetime_insert;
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

    public String getDate_multiple() {
        return date_multiple;
    }

    public void setDate_multiple(String date_multiple) {
        this.date_multiple = date_multiple;
    }

    /**
     * replycount is a String kept apart from replylist. Nothing here derives it from the list's
     * size, so the two can differ unless callers update them together.
     */
    public String getReplycount() {
        return replycount;
    }

    public void setReplycount(String replycount) {
        this.replycount = replycount;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getSkipid() {
        return skipid;
    }

    public void setSkipid(String skipid) {
        this.skipid = skipid;
    }

    public String getReply_array() {
        return reply_array;
    }

    public void setReply_array(String reply_array) {
        this.reply_array = reply_array;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it or removing from it changes this
     * object's replies directly.
     */
    public ArrayList<Entity_Public_Reply> getReplylist() {
        return replylist;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list also show up through getReplylist.
     */
    public void setReplylist(ArrayList<Entity_Public_Reply> replylist) {
        this.replylist = replylist;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getFtype2() {
        return ftype2;
    }

    public void setFtype2(String ftype2) {
        this.ftype2 = ftype2;
    }

    public String getState_shenhe() {
        return state_shenhe;
    }

    public void setState_shenhe(String state_shenhe) {
        this.state_shenhe = state_shenhe;
    }

    public String getUserids_shenhe() {
        return userids_shenhe;
    }

    public void setUserids_shenhe(String userids_shenhe) {
        this.userids_shenhe = userids_shenhe;
    }

    public String getPostids() {
        return postids;
    }

    public void setPostids(String postids) {
        this.postids = postids;
    }

    public String getHasread() {
        return hasread;
    }

    public void setHasread(String hasread) {
        this.hasread = hasread;
    }

    /**
     * time is a separate field from updatetime, createdate and datetime_insert, and no method here
     * sets one from another.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * otherjson is returned as raw text. Nothing here parses it, so any JSON handling, and any
     * parse failure, happens in the caller.
     */
    public String getOtherjson() {
        return otherjson;
    }

    public void setOtherjson(String otherjson) {
        this.otherjson = otherjson;
    }
}
