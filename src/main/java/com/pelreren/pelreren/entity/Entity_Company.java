package com.pelreren.pelreren.entity;

import java.io.Serializable;

/**
 * A department, post or staff member of the company (organisation chart, staff records,
 * contacts). Gson fills it from the server's JSON (field names are the JSON keys). Values stay
 * text; a field and its "1" twin (sex/sex1, xueli/xueli1, ...) hold an option's id and its name.
 * check marks a selected row.
 */
public class Entity_Company implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String sname;
    private boolean check;
    private String count;
    private String mobile;
    private String mailaddress;
    private String address;
    private String parentid;
    private String parentname;
    private String childcount;
    private String usercount;
    private String postcount;
    private String fee1;
    private String fee2;
    private String headuserid;
    private String headusername;
    private String leaderuserid;
    private String userid;
    private String username;
    private String headimg;
    private String departid;
    private String departname;
    private String sdepartid;
    private String sdepartname;
    private String postid;
    private String postname;
    private String rankid;
    private String ranktitle;
    private String ranklevel;
    private String levelid;
    private String levelname;
    private String salearea;
    private String saleareaname;
    private String saleareaprovince;
    private String saleareaprovinceid;
    private String categoryids;
    private String seriesids;
    private String attrids;
    private String yhpricetype;
    private String jiesuandan;
    private String olddata;
    private String zhuangtai;
    private String injobdate;
    private String yangbirthday;
    private String yinbirthday;
    private String jiguan;
    private String sex;
    private String sex1;
    private String hunyin;
    private String hunyin1;
    private String xueli;
    private String xueli1;
    private String zhengzhi;
    private String zhengzhi1;
    private String zongjiao;
    private String zongjiao1;
    private String jiashizheng;
    private String jiashizheng1;
    private String jinshi;
    private String jinshi1;
    private String yanmin;
    private String yanmin1;
    private String hejiu;
    private String hejiu1;
    private String sushe;
    private String sushe1;
    private String shengao;
    private String xiongwei;
    private String yaowei;
    private String tunwei;
    private String jianwei;
    private String xiema;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMailaddress() {
        return mailaddress;
    }

    public String getAddress() {
        return address;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getParentname() {
        return parentname;
    }

    public void setParentname(String parentname) {
        this.parentname = parentname;
    }

    public void setChildcount(String childcount) {
        this.childcount = childcount;
    }

    public String getUsercount() {
        return usercount;
    }

    public String getPostcount() {
        return postcount;
    }

    public String getFee1() {
        return fee1;
    }

    public String getFee2() {
        return fee2;
    }

    public String getHeaduserid() {
        return headuserid;
    }

    public void setHeaduserid(String headuserid) {
        this.headuserid = headuserid;
    }

    public String getHeadusername() {
        return headusername;
    }

    public String getLeaderuserid() {
        return leaderuserid;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getDepartid() {
        return departid;
    }

    public String getDepartname() {
        return departname;
    }

    public String getSdepartid() {
        return sdepartid;
    }

    public String getSdepartname() {
        return sdepartname;
    }

    public String getPostid() {
        return postid;
    }

    public String getPostname() {
        return postname;
    }

    public void setPostname(String postname) {
        this.postname = postname;
    }

    public String getRankid() {
        return rankid;
    }

    public void setRankid(String rankid) {
        this.rankid = rankid;
    }

    public String getRanktitle() {
        return ranktitle;
    }

    public void setRanktitle(String ranktitle) {
        this.ranktitle = ranktitle;
    }

    public String getRanklevel() {
        return ranklevel;
    }

    public String getLevelid() {
        return levelid;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getSalearea() {
        return salearea;
    }

    public String getSaleareaname() {
        return saleareaname;
    }

    public void setSaleareaname(String saleareaname) {
        this.saleareaname = saleareaname;
    }

    public String getSaleareaprovince() {
        return saleareaprovince;
    }

    public void setSaleareaprovince(String saleareaprovince) {
        this.saleareaprovince = saleareaprovince;
    }

    public String getSaleareaprovinceid() {
        return saleareaprovinceid;
    }

    public String getCategoryids() {
        return categoryids;
    }

    public String getSeriesids() {
        return seriesids;
    }

    public String getAttrids() {
        return attrids;
    }

    public void setAttrids(String attrids) {
        this.attrids = attrids;
    }

    public String getYhpricetype() {
        return yhpricetype;
    }

    public void setYhpricetype(String yhpricetype) {
        this.yhpricetype = yhpricetype;
    }

    public String getJiesuandan() {
        return jiesuandan;
    }

    public String getOlddata() {
        return olddata;
    }

    public void setOlddata(String olddata) {
        this.olddata = olddata;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(String zhuangtai) {
        this.zhuangtai = zhuangtai;
    }

    public String getInjobdate() {
        return injobdate;
    }

    public void setInjobdate(String injobdate) {
        this.injobdate = injobdate;
    }

    public String getYangbirthday() {
        return yangbirthday;
    }

    public String getYinbirthday() {
        return yinbirthday;
    }

    public String getJiguan() {
        return jiguan;
    }

    public String getSex() {
        return sex;
    }

    public String getSex1() {
        return sex1;
    }

    public String getHunyin() {
        return hunyin;
    }

    public String getHunyin1() {
        return hunyin1;
    }

    public String getXueli() {
        return xueli;
    }

    public String getXueli1() {
        return xueli1;
    }

    public String getZhengzhi() {
        return zhengzhi;
    }

    public String getZhengzhi1() {
        return zhengzhi1;
    }

    public String getZongjiao() {
        return zongjiao;
    }

    public String getZongjiao1() {
        return zongjiao1;
    }

    public String getJiashizheng() {
        return jiashizheng;
    }

    public String getJiashizheng1() {
        return jiashizheng1;
    }

    public String getJinshi() {
        return jinshi;
    }

    public String getJinshi1() {
        return jinshi1;
    }

    public String getYanmin() {
        return yanmin;
    }

    public String getYanmin1() {
        return yanmin1;
    }

    public String getHejiu() {
        return hejiu;
    }

    public String getHejiu1() {
        return hejiu1;
    }

    public String getSushe() {
        return sushe;
    }

    public String getSushe1() {
        return sushe1;
    }

    public String getShengao() {
        return shengao;
    }

    public String getXiongwei() {
        return xiongwei;
    }

    public String getYaowei() {
        return yaowei;
    }

    public String getTunwei() {
        return tunwei;
    }

    public String getJianwei() {
        return jianwei;
    }

    public String getXiema() {
        return xiema;
    }
}
