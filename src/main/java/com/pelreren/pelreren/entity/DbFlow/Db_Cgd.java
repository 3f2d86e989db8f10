package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * Purchase order row.
 */
public class Db_Cgd implements Serializable {
    private Long id;
    private String comid = "";
    private String gysid = "";
    private String gysname = "";
    private String num = "";
    private String state = "";
    private String allmoney = "";
    private String bak = "";
    private String ftype = "";
    private String scstate = "";
    private String yunfeitype = "";
    private String yunfeimoney = "";
    private String yunfeimoneyy = "";
    private String daishoumoney = "";
    private String username_jkr = "";
    private String createdate_jiaoku = "";
    private String username_rkr = "";
    private String createdate_ruku = "";
    private String username_llr = "";
    private String createdate_lingliao = "";
    private String username_scr = "";
    private String createdate_shengchan = "";
    private String username_zfr = "";
    private String createdate_zuofei = "";
    private String huishoukuid = "";
    private String createid = "";
    private String createname = "";
    private String createdate = "";
    private String productDetail = "";
    private String product_detail_wuliao = "";
    private String reply_array = "";
    private String gysheadimg = "";
    private String ptype = "";
    private String wlids = "";
    private String wlids_yl = "";
    private String productids = "";
    private String hasread = "";
    private String updatetime = "";
    private double money_paying;
    private double money_used;
    private String money_paid = "";
    private String payids = "";
    private String binding_detail = "";
    private String username_rz = "";
    private String createdate_rz = "";

    public Db_Cgd() {
    }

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

    public String getGysid() {
        return gysid;
    }

    public void setGysid(String gysid) {
        this.gysid = gysid;
    }

    public String getGysname() {
        return gysname;
    }

    public void setGysname(String gysname) {
        this.gysname = gysname;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getScstate() {
        return scstate;
    }

    public void setScstate(String scstate) {
        this.scstate = scstate;
    }

    public String getYunfeitype() {
        return yunfeitype;
    }

    public void setYunfeitype(String yunfeitype) {
        this.yunfeitype = yunfeitype;
    }

    public String getYunfeimoney() {
        return yunfeimoney;
    }

    public void setYunfeimoney(String yunfeimoney) {
        this.yunfeimoney = yunfeimoney;
    }

    public String getYunfeimoneyy() {
        return yunfeimoneyy;
    }

    public void setYunfeimoneyy(String yunfeimoneyy) {
        this.yunfeimoneyy = yunfeimoneyy;
    }

    public String getDaishoumoney() {
        return daishoumoney;
    }

    public void setDaishoumoney(String daishoumoney) {
        this.daishoumoney = daishoumoney;
    }

    public String getUsername_jkr() {
        return username_jkr;
    }

    public void setUsername_jkr(String username_jkr) {
        this.username_jkr = username_jkr;
    }

    public String getCreatedate_jiaoku() {
        return createdate_jiaoku;
    }

    public void setCreatedate_jiaoku(String createdate_jiaoku) {
        this.createdate_jiaoku = createdate_jiaoku;
    }

    public String getUsername_rkr() {
        return username_rkr;
    }

    public void setUsername_rkr(String username_rkr) {
        this.username_rkr = username_rkr;
    }

    public String getCreatedate_ruku() {
        return createdate_ruku;
    }

    public void setCreatedate_ruku(String createdate_ruku) {
        this.createdate_ruku = createdate_ruku;
    }

    public String getUsername_llr() {
        return username_llr;
    }

    public void setUsername_llr(String username_llr) {
        this.username_llr = username_llr;
    }

    public String getCreatedate_lingliao() {
        return createdate_lingliao;
    }

    public void setCreatedate_lingliao(String createdate_lingliao) {
        this.createdate_lingliao = createdate_lingliao;
    }

    public String getUsername_scr() {
        return username_scr;
    }

    public void setUsername_scr(String username_scr) {
        this.username_scr = username_scr;
    }

    public String getCreatedate_shengchan() {
        return createdate_shengchan;
    }

    public void setCreatedate_shengchan(String createdate_shengchan) {
        this.createdate_shengchan = createdate_shengchan;
    }

    public String getUsername_zfr() {
        return username_zfr;
    }

    public void setUsername_zfr(String username_zfr) {
        this.username_zfr = username_zfr;
    }

    public String getCreatedate_zuofei() {
        return createdate_zuofei;
    }

    public void setCreatedate_zuofei(String createdate_zuofei) {
        this.createdate_zuofei = createdate_zuofei;
    }

    public String getHuishoukuid() {
        return huishoukuid;
    }

    public void setHuishoukuid(String huishoukuid) {
        this.huishoukuid = huishoukuid;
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

    public String getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public String getProduct_detail_wuliao() {
        return product_detail_wuliao;
    }

    public void setProduct_detail_wuliao(String product_detail_wuliao) {
        this.product_detail_wuliao = product_detail_wuliao;
    }

    public String getReply_array() {
        return reply_array;
    }

    public void setReply_array(String reply_array) {
        this.reply_array = reply_array;
    }

    public String getGysheadimg() {
        return gysheadimg;
    }

    public void setGysheadimg(String gysheadimg) {
        this.gysheadimg = gysheadimg;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getWlids() {
        return wlids;
    }

    public void setWlids(String wlids) {
        this.wlids = wlids;
    }

    public String getWlids_yl() {
        return wlids_yl;
    }

    public void setWlids_yl(String wlids_yl) {
        this.wlids_yl = wlids_yl;
    }

    public String getProductids() {
        return productids;
    }

    public void setProductids(String productids) {
        this.productids = productids;
    }

    public String getHasread() {
        return hasread;
    }

    public void setHasread(String hasread) {
        this.hasread = hasread;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public double getMoney_paying() {
        return money_paying;
    }

    public void setMoney_paying(double money_paying) {
        this.money_paying = money_paying;
    }

    public double getMoney_used() {
        return money_used;
    }

    public void setMoney_used(double money_used) {
        this.money_used = money_used;
    }

    public String getMoney_paid() {
        return money_paid;
    }

    public void setMoney_paid(String money_paid) {
        this.money_paid = money_paid;
    }

    public String getPayids() {
        return payids;
    }

    public void setPayids(String payids) {
        this.payids = payids;
    }

    public String getBinding_detail() {
        return binding_detail;
    }

    public void setBinding_detail(String binding_detail) {
        this.binding_detail = binding_detail;
    }

    public String getUsername_rz() {
        return username_rz;
    }

    public void setUsername_rz(String username_rz) {
        this.username_rz = username_rz;
    }

    public String getCreatedate_rz() {
        return createdate_rz;
    }

    public void setCreatedate_rz(String createdate_rz) {
        this.createdate_rz = createdate_rz;
    }
}
