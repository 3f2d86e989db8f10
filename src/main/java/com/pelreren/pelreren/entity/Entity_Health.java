/*
 * Holds one cleaning-work record as a serializable bean of plain get/set pairs. It carries text
 * fields for the person, place, time, scores and fines, two display flags and a list of replies.
 * No method computes or checks anything: every getter returns its field and every setter
 * overwrites it. Text fields therefore stay null until set, and all numeric data comes in and goes
 * out as strings for callers to parse.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 保洁工作详细
 */
public class Entity_Health implements Serializable {
    /**
     * Pinned to 1 so the serialized form stays compatible while fields change compatibly; altering
     * it makes previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String imgs;
    private String userid;
    private String id;
    private String username;
    private String address;
    private String createdate;
    private String memo;
    /**
     * lat and lng are stored as text with no numeric check, so any caller doing arithmetic must
     * parse them and cope with null or malformed values.
     */
    private String lat;
    private String lng;
    /**
     * Each id/name pair (bzid/bzname, qyid/qyname, zid/zname) is set through separate setters, and
     * nothing ties a name to its id.
     */
    private String bzid;
    private String qyid;
    private String bzname;
    private String qyname;
    private String zid;
    private String zname;
    /**
     * A separate field from score below, with its own accessors; setting one never changes the
     * other.
     */
    private String scores;
    private String yikoufen;//已扣分
    private String zpingjunfen;//总评均分
    private String ypingjunfen;//月评均分
    /**
     * None of the fine fields is derived from another, so setting today's fine leaves the weekly
     * and monthly figures as they were.
     */
    private String jinrifine;//今日罚款
    private String jinriscore;//今日扣分
    private String money;
    private String zhoufine;//周罚款
    private String yuefine;//月罚款
    private String score;
    private String comid;
    private String hasread;//工作号中消息已读状态
    private String nohasread;//工作号中消息未读状态
    /**
     * Distinct from username; each has its own accessors and nothing keeps them equal.
     */
    private String usersname;

    public String getUsersname() {
        return usersname;
    }

    public void setUsersname(String usersname) {
        this.usersname = usersname;
    }

    public String getNohasread() {
        return nohasread;
    }

    public void setNohasread(String nohasread) {
        this.nohasread = nohasread;
    }

    public String getHasread() {
        return hasread;
    }

    public void setHasread(String hasread) {
        this.hasread = hasread;
    }

    /**
     * Primitive flag, so it is false on construction and can never be null; it is reached through
     * isCheck and setCheck.
     */
    private boolean check = false;

    /**
     * Returns the wrapper, which starts as false but becomes null after setIsVisibleInfo(null);
     * unboxing that null in a condition throws NullPointerException.
     */
    public Boolean getIsVisibleInfo() {
        return isVisibleInfo;
    }

    public void setIsVisibleInfo(Boolean isVisibleInfo) {
        this.isVisibleInfo = isVisibleInfo;
    }

    /**
     * Declared below its accessors, but the initializer runs during construction, before any
     * accessor can be called.
     */
    private Boolean isVisibleInfo = false;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getZhoufine() {
        return zhoufine;
    }

    public void setZhoufine(String zhoufine) {
        this.zhoufine = zhoufine;
    }

    public String getYuefine() {
        return yuefine;
    }

    public void setYuefine(String yuefine) {
        this.yuefine = yuefine;
    }

    public String getJinrifine() {
        return jinrifine;
    }

    public void setJinrifine(String jinrifine) {
        this.jinrifine = jinrifine;
    }

    /**
     * Null until setReplylist is called; the getter returns the stored list itself, so adding to
     * or clearing the returned list changes this record.
     */
    private ArrayList<Entity_Work.Entity_Reply> replylist;

    public ArrayList<Entity_Work.Entity_Reply> getReplylist() {
        return replylist;
    }

    /**
     * Keeps the caller's list object, so later changes the caller makes to that list show up here.
     */
    public void setReplylist(ArrayList<Entity_Work.Entity_Reply> replylist) {
        this.replylist = replylist;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYikoufen() {
        return yikoufen;
    }

    public void setYikoufen(String yikoufen) {
        this.yikoufen = yikoufen;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getJinriscore() {
        return jinriscore;
    }

    public void setJinriscore(String jinriscore) {
        this.jinriscore = jinriscore;
    }

    public String getYpingjunfen() {
        return ypingjunfen;
    }

    public void setYpingjunfen(String ypingjunfen) {
        this.ypingjunfen = ypingjunfen;
    }

    public String getBzid() {
        return bzid;
    }

    public void setBzid(String bzid) {
        this.bzid = bzid;
    }

    public String getBzname() {
        return bzname;
    }

    public void setBzname(String bzname) {
        this.bzname = bzname;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getQyid() {
        return qyid;
    }

    public void setQyid(String qyid) {
        this.qyid = qyid;
    }

    public String getQyname() {
        return qyname;
    }

    public void setQyname(String qyname) {
        this.qyname = qyname;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getZname() {
        return zname;
    }

    public void setZname(String zname) {
        this.zname = zname;
    }

    public String getZpingjunfen() {
        return zpingjunfen;
    }

    public void setZpingjunfen(String zpingjunfen) {
        this.zpingjunfen = zpingjunfen;
    }

    public String getZid() {
        return zid;
    }

    public void setZid(String zid) {
        this.zid = zid;
    }
}
