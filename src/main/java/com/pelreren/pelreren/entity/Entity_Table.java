/*
 * Carries one row of values as a plain mutable bean with 37 private String fields, each with a
 * getter and setter that store or return the value unchanged. Every field starts null. Nothing
 * converts, validates or relates one field to another, so any count, ratio or total arrives as
 * text already formatted by the caller. Unlike Entity_Store, the class does not implement
 * Serializable and does not override toString, so printing it shows the class name and identity
 * hash code.
 */
package com.pelreren.pelreren.entity;

/**
 * Java serialization of an instance fails with NotSerializableException, whether the instance is
 * written directly or reached as a field of a serialized object.
 */
public class Entity_Table {
    private String id;
    private String username;
    private String mobile;
    /**
     * allworkdays and workdays are separate strings, and no code compares one with the other.
     */
    private String allworkdays;
    private String workdays;
    private String rizi;
    private String daixinjia;
    private String chidao;
    private String zaotui;
    private String bingshijia;
    private String kuanggong;
    private String jiaban;
    private String chuqinlv;
    private String quanqinjiang;
    private String jintie;
    private String jiabanfei;
    private String fakuan;
    /**
     * heji is not computed from any other field here. It holds whatever string the caller set, so
     * it can disagree with the values stored beside it.
     */
    private String heji;
    private String bingjia;
    private String shijia;
    private String gongjiaobutie;
    private String wucanbutie;
    /**
     * kuanggongF is independent of kuanggong, as chidaoF is of chidao and zaotuiF is of zaotui.
     * The class keeps no link between a field and its F-suffixed counterpart.
     */
    private String kuanggongF;
    private String chidaoF;
    private String zaotuiF;
    private String rizhiF;
    private String months;
    /**
     * chidaolv and the other lv-suffixed fields are stored strings, not values computed from other
     * fields. Any percent sign or number of decimal places is exactly what the setter received.
     */
    private String chidaolv;
    private String zaotuilv;
    private String bingshijialv;
    private String kuanggonglv;
    private String tiaoxiu;
    private String workhalfs;
    private String manqinlv;
    /**
     * chuqinlv2 sits beside chuqinlv with no default and no relation to it in this class.
     */
    private String chuqinlv2;
    private String rizhilv;
    private String baodao;

    /**
     * Stored separately from chuqinlv, so setting one leaves the other unchanged. A caller that
     * fills only one sees null from the other's getter.
     */
    public String getChuqinlv2() {
        return chuqinlv2;
    }

    public void setChuqinlv2(String chuqinlv2) {
        this.chuqinlv2 = chuqinlv2;
    }

    /**
     * Returns null until setId is called, because no constructor or initializer sets it. The same
     * holds for every getter in this class.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAllworkdays() {
        return allworkdays;
    }

    public void setAllworkdays(String allworkdays) {
        this.allworkdays = allworkdays;
    }

    public String getWorkdays() {
        return workdays;
    }

    public void setWorkdays(String workdays) {
        this.workdays = workdays;
    }

    public String getRizi() {
        return rizi;
    }

    public void setRizi(String rizi) {
        this.rizi = rizi;
    }

    public String getDaixinjia() {
        return daixinjia;
    }

    public void setDaixinjia(String daixinjia) {
        this.daixinjia = daixinjia;
    }

    public String getChidao() {
        return chidao;
    }

    public void setChidao(String chidao) {
        this.chidao = chidao;
    }

    public String getZaotui() {
        return zaotui;
    }

    public void setZaotui(String zaotui) {
        this.zaotui = zaotui;
    }

    public String getBingshijia() {
        return bingshijia;
    }

    public void setBingshijia(String bingshijia) {
        this.bingshijia = bingshijia;
    }

    public String getKuanggong() {
        return kuanggong;
    }

    public void setKuanggong(String kuanggong) {
        this.kuanggong = kuanggong;
    }

    public String getJiaban() {
        return jiaban;
    }

    public void setJiaban(String jiaban) {
        this.jiaban = jiaban;
    }

    public String getChuqinlv() {
        return chuqinlv;
    }

    public void setChuqinlv(String chuqinlv) {
        this.chuqinlv = chuqinlv;
    }

    public String getQuanqinjiang() {
        return quanqinjiang;
    }

    public void setQuanqinjiang(String quanqinjiang) {
        this.quanqinjiang = quanqinjiang;
    }

    public String getJintie() {
        return jintie;
    }

    public void setJintie(String jintie) {
        this.jintie = jintie;
    }

    public String getJiabanfei() {
        return jiabanfei;
    }

    public void setJiabanfei(String jiabanfei) {
        this.jiabanfei = jiabanfei;
    }

    public String getFakuan() {
        return fakuan;
    }

    public void setFakuan(String fakuan) {
        this.fakuan = fakuan;
    }

    public String getHeji() {
        return heji;
    }

    public void setHeji(String heji) {
        this.heji = heji;
    }

    public String getBingjia() {
        return bingjia;
    }

    public void setBingjia(String bingjia) {
        this.bingjia = bingjia;
    }

    public String getShijia() {
        return shijia;
    }

    public void setShijia(String shijia) {
        this.shijia = shijia;
    }

    public String getGongjiaobutie() {
        return gongjiaobutie;
    }

    public void setGongjiaobutie(String gongjiaobutie) {
        this.gongjiaobutie = gongjiaobutie;
    }

    public String getWucanbutie() {
        return wucanbutie;
    }

    public void setWucanbutie(String wucanbutie) {
        this.wucanbutie = wucanbutie;
    }

    public String getKuanggongF() {
        return kuanggongF;
    }

    public void setKuanggongF(String kuanggongF) {
        this.kuanggongF = kuanggongF;
    }

    public String getChidaoF() {
        return chidaoF;
    }

    public void setChidaoF(String chidaoF) {
        this.chidaoF = chidaoF;
    }

    public String getZaotuiF() {
        return zaotuiF;
    }

    public void setZaotuiF(String zaotuiF) {
        this.zaotuiF = zaotuiF;
    }

    public String getRizhiF() {
        return rizhiF;
    }

    public void setRizhiF(String rizhiF) {
        this.rizhiF = rizhiF;
    }

    /**
     * months is free text like every other field here, so its format and range are whatever the
     * caller stored.
     */
    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getChidaolv() {
        return chidaolv;
    }

    public void setChidaolv(String chidaolv) {
        this.chidaolv = chidaolv;
    }

    public String getZaotuilv() {
        return zaotuilv;
    }

    public void setZaotuilv(String zaotuilv) {
        this.zaotuilv = zaotuilv;
    }

    public String getBingshijialv() {
        return bingshijialv;
    }

    public void setBingshijialv(String bingshijialv) {
        this.bingshijialv = bingshijialv;
    }

    public String getKuanggonglv() {
        return kuanggonglv;
    }

    public void setKuanggonglv(String kuanggonglv) {
        this.kuanggonglv = kuanggonglv;
    }

    public String getTiaoxiu() {
        return tiaoxiu;
    }

    public void setTiaoxiu(String tiaoxiu) {
        this.tiaoxiu = tiaoxiu;
    }

    public String getWorkhalfs() {
        return workhalfs;
    }

    public void setWorkhalfs(String workhalfs) {
        this.workhalfs = workhalfs;
    }

    public String getManqinlv() {
        return manqinlv;
    }

    public void setManqinlv(String manqinlv) {
        this.manqinlv = manqinlv;
    }

    public String getRizhilv() {
        return rizhilv;
    }

    public void setRizhilv(String rizhilv) {
        this.rizhilv = rizhilv;
    }

    public String getBaodao() {
        return baodao;
    }

    /**
     * Stores the argument unchanged, so a null or empty string simply replaces the current value.
     */
    public void setBaodao(String baodao) {
        this.baodao = baodao;
    }
}
