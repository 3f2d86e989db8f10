/*
 * Represents one item in an approval flow as a Serializable bundle of String fields plus a list of
 * Entity_Public_Reply replies, all reached through plain getters and setters. Nothing here parses,
 * validates or derives values: state, state_shenhe, level_shenhe, hasread and the money fields are
 * all text for callers to interpret. Display names such as typename, statename, ftypename and
 * ftype2name sit beside their codes but are never computed from them, so both must be set if they
 * are to agree. The explicit serialVersionUID keeps serialized forms compatible across field
 * changes while the value stays unchanged.
 */
package com.pelreren.pelreren.entity;

import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;

import java.io.Serializable;
import java.util.List;

public class Entity_ShenHe_Order implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -6366862916334522288L;

    /**
     * Kept as raw text; no JSON parsing or checking happens in this class.
     */
    private String otherjson;
    private String info_context;
    private String  id;
    private String  context;
    private String  comid;
    private String  moneytype;
    private String  acttype	;
    private String  ftype;
    private String  ftypename;
    private String  ftype2;
    /**
     * money and money_wzf are independent strings; neither is computed from the other or from num.
     */
    private String  money;
    private String  num;
    private String  money_wzf;
    private String  detail_multiple;
    private String  skipid;
    private String  bak;
    private String  updatetime;
    private String  state	;
    private String  state_shenhe;
    /**
     * userids_shenhe, postids and touserids each hold a single String. If one carries several ids,
     * splitting them is up to the caller.
     */
    private String  userids_shenhe;
    private String  postids;
    private String  hasread;
    private String  directionid;
    private String  directiontype;
    private String  imgs;
    private String  directionname;
    private String  level_shenhe;
    /**
     * detail_shenhe and detail_shenhelog are separate text fields; nothing here appends to or
     * merges them.
     */
    private String  detail_shenhe;
    private String  detail_shenhelog;
    private String  touserids;
    private String  datetime_insert;
    private String  createid;
    private String  createdate;
    private String  time;
    private String  date_multiple;
    /**
     * Stored apart from replylist, so it is not updated when the list changes and the two can
     * disagree.
     */
    private String  replycount;
    /**
     * Null until setReplylist is called. Serializing the entity also requires the list and every
     * element in it to be serializable.
     */
    private List<Entity_Public_Reply> replylist;
    private String  headimg;
    private String  username;
    private String  typename;
    private String  statename;
    private String ftype2name;
    private String shenhelog_String;//审核相关log可变信息
    private String shenhe_kuaijiid;//审核会计id
    private String shenhe_kuaijiname;//审核会计名字

    /**
     * ifhasread and hasread are separate fields with separate accessors; setting one does not
     * change the other.
     */
    private String ifhasread;//是否已读
    private String isshowinfo;//是否有跳转

    public String getOtherjson() {
        return otherjson;
    }

    public void setOtherjson(String otherjson) {
        this.otherjson = otherjson;
    }

    public String getInfo_context() {
        return info_context;
    }

    public void setInfo_context(String info_context) {
        this.info_context = info_context;
    }

    public String getShenhe_kuaijiname() {
        return shenhe_kuaijiname;
    }

    public void setShenhe_kuaijiname(String shenhe_kuaijiname) {
        this.shenhe_kuaijiname = shenhe_kuaijiname;
    }

    public String getShenhe_kuaijiid() {
        return shenhe_kuaijiid;
    }

    public void setShenhe_kuaijiid(String shenhe_kuaijiid) {
        this.shenhe_kuaijiid = shenhe_kuaijiid;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getIfhasread() {
        return ifhasread;
    }

    public void setIfhasread(String ifhasread) {
        this.ifhasread = ifhasread;
    }

    public String getIsshowinfo() {
        return isshowinfo;
    }

    public void setIsshowinfo(String isshowinfo) {
        this.isshowinfo = isshowinfo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFtypename() {
        return ftypename;
    }

    public void setFtypename(String ftypename) {
        this.ftypename = ftypename;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getStatename() {
        return statename;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }

    public String getFtype2name() {
        return ftype2name;
    }

    public void setFtype2name(String ftype2name) {
        this.ftype2name = ftype2name;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public String getReplycount() {
        return replycount;
    }

    public void setReplycount(String replycount) {
        this.replycount = replycount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSkipid() {
        return skipid;
    }

    public void setSkipid(String skipid) {
        this.skipid = skipid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes through it show up in
     * this entity.
     */
    public List<Entity_Public_Reply> getReplylist() {
        return replylist;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list are seen here too.
     */
    public void setReplylist(List<Entity_Public_Reply> replylist) {
        this.replylist = replylist;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    /**
     * Plain read of shenhelog_String; detail_shenhelog is a different field with its own getter.
     */
    public String getShenhelog_String() {
        return shenhelog_String;
    }

    public void setShenhelog_String(String shenhelog_String) {
        this.shenhelog_String = shenhelog_String;
    }
}
