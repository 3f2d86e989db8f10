/*
 * Carries phone-call statistics as plain String fields with getters and setters. These cover
 * counts and total durations per direction, three duration-band counts, details of a single call
 * such as the two numbers and the start time, and overall totals. The class computes nothing: each
 * figure is stored and returned exactly as set, and is null until then. With no serialVersionUID
 * declared, the JVM derives one from the class shape, so adding or removing a field makes
 * previously serialized instances unreadable.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

/**
 * 电话通包括业绩表 来去通话时间 统计
 */
public class Entity_PhoneCall implements Serializable {

    // 来去通话次数
    private String fromcount;
    /**
     * tocount pairs with fromcount. Both are text, so a total number of calls has to parse each
     * one, and a null count fails parsing rather than reading as zero.
     */
    private String tocount;

    // 去电
    private String allfromtalktime;
    // 来电
    private String alltotalktime;

    /**
     * The three duration bands are separate fields. There is no check that they add up to
     * goutongcount or to any other total; whoever fills them decides the split.
     */
    private String goutongcount2;// 通话时间60以下
    private String goutongcount3;// 通话时间60-180
    private String goutongcount5;// 通话时间180以上

    private String fromphone;
    private String tophone;
    private String begintime;
    private String toname;// 最多通话人员
    private String talktime;// 通话时长
    private String fromid;// 通话姓名id
    private String fromname;// 通话姓名
    private String goutongcount;// 勾通数
    private String talkcount;// 通话成功数
    /**
     * alltalktime is not derived from allfromtalktime and alltotalktime. The class keeps all three
     * independently, so a caller updating either direction must also update this one if it is
     * read.
     */
    private String alltalktime;// 有效通话时间

    public String getFromcount() {
        return fromcount;
    }

    public void setFromcount(String fromcount) {
        this.fromcount = fromcount;
    }

    public String getTocount() {
        return tocount;
    }

    public void setTocount(String tocount) {
        this.tocount = tocount;
    }

    public String getAllfromtalktime() {
        return allfromtalktime;
    }

    public void setAllfromtalktime(String allfromtalktime) {
        this.allfromtalktime = allfromtalktime;
    }

    public String getAlltotalktime() {
        return alltotalktime;
    }

    public void setAlltotalktime(String alltotalktime) {
        this.alltotalktime = alltotalktime;
    }

    public String getGoutongcount2() {
        return goutongcount2;
    }

    public void setGoutongcount2(String goutongcount2) {
        this.goutongcount2 = goutongcount2;
    }

    public String getGoutongcount3() {
        return goutongcount3;
    }

    public void setGoutongcount3(String goutongcount3) {
        this.goutongcount3 = goutongcount3;
    }

    public String getGoutongcount5() {
        return goutongcount5;
    }

    public void setGoutongcount5(String goutongcount5) {
        this.goutongcount5 = goutongcount5;
    }

    public String getFromphone() {
        return fromphone;
    }

    public void setFromphone(String fromphone) {
        this.fromphone = fromphone;
    }

    public String getTophone() {
        return tophone;
    }

    public void setTophone(String tophone) {
        this.tophone = tophone;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public String getTalktime() {
        return talktime;
    }

    public void setTalktime(String talktime) {
        this.talktime = talktime;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getGoutongcount() {
        return goutongcount;
    }

    public void setGoutongcount(String goutongcount) {
        this.goutongcount = goutongcount;
    }

    public String getTalkcount() {
        return talkcount;
    }

    public void setTalkcount(String talkcount) {
        this.talkcount = talkcount;
    }


    public String getAlltalktime() {
        return alltalktime;
    }

    public void setAlltalktime(String alltalktime) {
        this.alltalktime = alltalktime;
    }

}
