/*
 * Holds one review record as a serializable bean: a Long id that starts null plus string fields,
 * each with a plain getter and setter and nothing computed or validated. Most strings start as
 * empty text, while reply_array starts as the JSON-style empty array "[]". Status, type and amount
 * values are all kept as text, so any numeric codes listed in the field comments are compared or
 * parsed by callers. No method touches more than its own field, and calls may come in any order.
 */
package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * 审核单据
 */
public class Db_ShenHeOrder implements Serializable {
    /**
     * 多审核一个审核科目
     */
    private Long id;
    /**
     * 公司
     */
    private String comid="";
    /**
     * 商城审核科目类型 1.建议 2 预存款  3保证金 4品牌使用许可[非品牌] 5 品牌使用许可
     */
    private String moneytype="";
    /**
     * -- 审核操作 killed= 22,停售=23，公示=24，审核=25，取消=26，重新提交=27
     */
    private String acttype="";
    /**
     * 累速1， 自定义 2，定时3,长期6
     */
    private String ftype="";
    /**
     * 商城审核；详细查询 销售1  服务2 品牌3
     */
    private String ftype2="";
    /**
     * -- 审核的单据金额
     */
    private String money="";
    /**
     * --审核的单据件数
     */
    private String num="";
    /**
     * 审核单 - 未支付金额
     */
    private String money_wzf="";
    /**
     * -- 选择多个日期审核的日期，日期字符串数组
     */
    private String detail_multiple="";
    /**
     * -- 审核状态 0不通过1待审核 2审核通过
     */
    private String state="";
    /**
     * --单据当前触发的审核人 是做撤销使用
     */
    private String state_shenhe="";
    /**
     * 审核的人员
     */
    private String userids_shenhe="";
    /**
     * -- 审核岗位id
     */
    private String postids="";
    /**
     * -- 0未读/1已查看
     */
    private String hasread="";
    /**
     * 发起审核 的单据流水
     */
    private String directionid="";
    /**
     * 发起审核 的单据类型
     */
    private String directiontype="";
    /**
     * 图片
     */
    private String imgs="";
    /**
     * 备注
     */
    private String bak="";
    /**
     * 科目名
     */
    private String directionname="";
    /**
     * 审核等级（选填）
     */
    private String level_shenhe="";
    /**
     * 审核详情(含审核人职务等级信息)
     */
    private String detail_shenhe = "";
    /**
     * 审核详情日志
     */
    private String detail_shenhelog="";
    /**
     * 抄送人
     */
    private String touserids="";
    /**
     * 插入时间
     */
    private String datetime_insert="";
    /**
     * 审核申请人id
     */
    private String createid="";
    /**
     * 审核申请时间
     */
    private String createdate="";
    /**
     * 多审核的审核时间
     */
    private String date_multiple="";
    /**
     * 审核回复数组
     */
    private String reply_array="[]";
    /**
     * 合作商续费
     */
    private String time="";
    /**
     * 审核跳转id
     */
    private String skipid="";
    /**
     * 科目usuach通用表
     */
    private String otherjson="";
    /**
     * 修改时间
     */
    private String updatetime="";
    /**
     * 额外加盟，则为加盟信息
     */
    private String binding_detail="";
    /**
     * Has no doc of its own; it holds an amount as text, like money and money_wzf, starts empty,
     * and no method relates it to them.
     */
    private String money_used="";
    /**
     * 开始时间
     */
    private String date_start="";
    /**
     * 结束时间
     */
    private String date_end = "";

    /**
     * Returns null until setId is called because id is the only field without an initializer;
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

    public String getMoneytype() {
        return moneytype;
    }

    public void setMoneytype(String moneytype) {
        this.moneytype = moneytype;
    }

    public String getActtype() {
        return acttype;
    }

    /**
     * Stores any text; the codes in the field comment are not checked, so a value outside them is
     * kept as given.
     */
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

    /**
     * Stores the amount as text; the default "" is not a number, so Double.parseDouble on a fresh
     * object throws NumberFormatException, while "100.50" parses to 100.5.
     */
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

    /**
     * Independent of money: nothing here keeps the unpaid part at or below the total, so money
     * "100" with money_wzf "150" is accepted.
     */
    public void setMoney_wzf(String money_wzf) {
        this.money_wzf = money_wzf;
    }

    public String getDetail_multiple() {
        return detail_multiple;
    }

    /**
     * Unlike reply_array, this starts as empty text, not "[]", so a JSON parser reading a fresh
     * object sees no array at all.
     */
    public void setDetail_multiple(String detail_multiple) {
        this.detail_multiple = detail_multiple;
    }

    public String getState() {
        return state;
    }

    /**
     * Stores any text; the 0, 1 and 2 codes in the field comment are not checked, so "3" or null
     * is stored as given.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getState_shenhe() {
        return state_shenhe;
    }

    /**
     * Independent of state: changing one never updates the other, so callers that move a review
     * forward set both themselves.
     */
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

    /**
     * Replaces the whole log text rather than appending, so adding an entry means reading the
     * current text, extending it and setting it back.
     */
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

    /**
     * Returns "[]" on a fresh object, so parsing it yields an empty array of replies before
     * anything is set.
     */
    public String getReply_array() {
        return reply_array;
    }

    /**
     * Replaces the full reply text in one step; concurrent read-edit-set cycles on the same object
     * can overwrite each other's additions, because nothing here locks or merges.
     */
    public void setReply_array(String reply_array) {
        this.reply_array = reply_array;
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

    public String getOtherjson() {
        return otherjson;
    }

    public void setOtherjson(String otherjson) {
        this.otherjson = otherjson;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getBinding_detail() {
        return binding_detail;
    }

    public void setBinding_detail(String binding_detail) {
        this.binding_detail = binding_detail;
    }

    public String getMoney_used() {
        return money_used;
    }

    public void setMoney_used(String money_used) {
        this.money_used = money_used;
    }

    public String getDate_start() {
        return date_start;
    }

    /**
     * Start and end are separate text fields; nothing checks that the start comes before the end
     * or that either is a valid date.
     */
    public void setDate_start(String date_start) {
        this.date_start = date_start;
    }

    public String getDate_end() {
        return date_end;
    }

    /**
     * Last setter in the class; it stores the end date exactly as given, including null, which
     * then replaces the empty-string default.
     */
    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }

}
