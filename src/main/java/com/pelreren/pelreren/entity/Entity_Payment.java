/*
 * Holds one payment-related record as a plain Serializable bean: every field is a String with a
 * matching getter and setter, and the class does no parsing, arithmetic or checking of its own.
 * Code that fills it uses the implicit no-argument constructor and then calls setters in any
 * order. Code that reads it gets back exactly the reference last stored, or null for a field never
 * set. Amounts, percentages and dates are all held as text, so whoever reads them must convert
 * them to numbers or dates and handle null or blank values.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit one leaves every field null. Because equals and
 * hashCode are inherited from Object, two instances holding the same orderid are still unequal and
 * count separately in a HashSet.
 */
public class Entity_Payment implements Serializable {
    /**
     * Fixed at 1L so that serialized instances stay loadable after fields are added or removed:
     * the runtime matches fields by name, leaves new ones null and ignores unknown ones. Changing
     * this value makes older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String orderid;
    private String flag;
    private String bankcardnum;
    private String customername;
    private String memo;
    private String shoukuanuser;
    private String state;
    private String bak;
    private String createuser;
    private String createdate;
    /**
     * The money fields from here down are Strings, not numeric types. A value such as "12.50" is
     * stored and returned unchanged, so summing two of them means parsing each first, and a null
     * or empty entry makes that parsing fail.
     */
    private String agencyprice;
    private String allmoney;
    private String ftmoney;
    private String dzdusername;
    private String fahuomoney;
    private String fpercent;
    private String tuihuomoney;
    private String baocaimoney;
    private String posunmoney;
    private String wlpsmoney;
    private String carryfee;
    private String bmoney;
    private String qiankuan;
    private String jiekou;
    private String cjmoney;// 出纳
    private String fmoney;// 出纳
    private String tmoney;// 出纳
    private String xuhao;// 出纳
    private String xuhao_ywy;// 出纳
    private String cj;
    private String shoukuanmoney;
    private String direction;
    private String flowdate;
    private String ywyfmoneylogid;
    private String chengdanfh;
    private String chengdanth;
    private String chengdanbc;
    private String chengdanwlps;

    /**
     * Declared apart from the other fields, but where it sits has no effect on behaviour. Default
     * serialization orders object fields by name, not by where they are declared.
     */
    private String leiname;

    public String getLeiname() {
        return leiname;
    }

    public void setLeiname(String leiname) {
        this.leiname = leiname;
    }

    public String getFpercent() {
        return fpercent;
    }

    public void setFpercent(String fpercent) {
        this.fpercent = fpercent;
    }

    private String checkid;
    /**
     * fahuomoneystr is independent of fahuomoney: setting one never updates the other, so a caller
     * that changes the amount must set both if both are read.
     */
    private String fahuomoneystr;
    /**
     * tuihuomoneystr has the same relation to tuihuomoney, with nothing keeping the two in step.
     */
    private String tuihuomoneystr;

    public String getFahuomoneystr() {
        return fahuomoneystr;
    }

    public void setFahuomoneystr(String fahuomoneystr) {
        this.fahuomoneystr = fahuomoneystr;
    }

    public String getTuihuomoneystr() {
        return tuihuomoneystr;
    }

    public void setTuihuomoneystr(String tuihuomoneystr) {
        this.tuihuomoneystr = tuihuomoneystr;
    }

    public String getCheckid() {
        return checkid;
    }

    public void setCheckid(String checkid) {
        this.checkid = checkid;
    }


    /**
     * xuhao_ywy and xuhao are separate values; neither is derived from the other.
     */
    public String getXuhao_ywy() {
        return xuhao_ywy;
    }

    public void setXuhao_ywy(String xuhao_ywy) {
        this.xuhao_ywy = xuhao_ywy;
    }

    public String getXuhao() {
        return xuhao;
    }

    public void setXuhao(String xuhao) {
        this.xuhao = xuhao;
    }

    public String getShoukuanmoney() {
        return shoukuanmoney;
    }

    public void setShoukuanmoney(String shoukuanmoney) {
        this.shoukuanmoney = shoukuanmoney;
    }

    public String getShoukuanuser() {
        return shoukuanuser;
    }

    public void setShoukuanuser(String shoukuanuser) {
        this.shoukuanuser = shoukuanuser;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getYwyfmoneylogid() {
        return ywyfmoneylogid;
    }

    public void setYwyfmoneylogid(String ywyfmoneylogid) {
        this.ywyfmoneylogid = ywyfmoneylogid;
    }

    public String getChengdanfh() {
        return chengdanfh;
    }

    public void setChengdanfh(String chengdanfh) {
        this.chengdanfh = chengdanfh;
    }

    public String getChengdanth() {
        return chengdanth;
    }

    public void setChengdanth(String chengdanth) {
        this.chengdanth = chengdanth;
    }

    public String getChengdanbc() {
        return chengdanbc;
    }

    public void setChengdanbc(String chengdanbc) {
        this.chengdanbc = chengdanbc;
    }

    public String getChengdanwlps() {
        return chengdanwlps;
    }

    public void setChengdanwlps(String chengdanwlps) {
        this.chengdanwlps = chengdanwlps;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * Like every setter here, this accepts any value, including null, and stores it as is. Nothing
     * rejects a flag outside the codes its readers expect.
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFahuomoney() {
        return fahuomoney;
    }

    public void setFahuomoney(String fahuomoney) {
        this.fahuomoney = fahuomoney;
    }

    public String getTuihuomoney() {
        return tuihuomoney;
    }

    public void setTuihuomoney(String tuihuomoney) {
        this.tuihuomoney = tuihuomoney;
    }

    public String getBaocaimoney() {
        return baocaimoney;
    }

    public void setBaocaimoney(String baocaimoney) {
        this.baocaimoney = baocaimoney;
    }

    public String getPosunmoney() {
        return posunmoney;
    }

    public void setPosunmoney(String posunmoney) {
        this.posunmoney = posunmoney;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getWlpsmoney() {
        return wlpsmoney;
    }

    public void setWlpsmoney(String wlpsmoney) {
        this.wlpsmoney = wlpsmoney;
    }

    public String getJiekou() {
        return jiekou;
    }

    public void setJiekou(String jiekou) {
        this.jiekou = jiekou;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getCreateuser() {
        return createuser;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDzdusername() {
        return dzdusername;
    }

    public void setDzdusername(String dzdusername) {
        this.dzdusername = dzdusername;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }


    public String getFtmoney() {
        return ftmoney;
    }

    public void setFtmoney(String ftmoney) {
        this.ftmoney = ftmoney;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getAgencyprice() {
        return agencyprice;
    }

    public void setAgencyprice(String agencyprice) {
        this.agencyprice = agencyprice;
    }

    public String getCarryfee() {
        return carryfee;
    }

    public void setCarryfee(String carryfee) {
        this.carryfee = carryfee;
    }

    public String getBmoney() {
        return bmoney;
    }

    public void setBmoney(String bmoney) {
        this.bmoney = bmoney;
    }

    public String getQiankuan() {
        return qiankuan;
    }

    public void setQiankuan(String qiankuan) {
        this.qiankuan = qiankuan;
    }

    /**
     * Dates are kept as text in whatever format the writer used. Comparing two createdate or
     * flowdate strings orders them correctly only if both share a sortable format.
     */
    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCjmoney() {
        return cjmoney;
    }

    public void setCjmoney(String cjmoney) {
        this.cjmoney = cjmoney;
    }

    public String getFmoney() {
        return fmoney;
    }

    public void setFmoney(String fmoney) {
        this.fmoney = fmoney;
    }

    public String getTmoney() {
        return tmoney;
    }

    public void setTmoney(String tmoney) {
        this.tmoney = tmoney;
    }

    public String getCj() {
        return cj;
    }

    public void setCj(String cj) {
        this.cj = cj;
    }


    public String getBankcardnum() {
        return bankcardnum;
    }

    public void setBankcardnum(String bankcardnum) {
        this.bankcardnum = bankcardnum;
    }

    public String getFlowdate() {
        return flowdate;
    }

    public void setFlowdate(String flowdate) {
        this.flowdate = flowdate;
    }
}
