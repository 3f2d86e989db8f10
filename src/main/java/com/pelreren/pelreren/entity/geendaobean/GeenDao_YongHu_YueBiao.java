/*
 * Holds one record keyed by id, comid, userid and fmonth, with eight nullable Float amounts and an
 * updatetime string. It is built either through the thirteen-argument constructor or through the
 * empty constructor plus setters. Nothing is computed or checked, so money_qimo, for example, is
 * whatever was last stored and is never derived from the other amounts.
 */
package com.pelreren.pelreren.entity.geendaobean;

import java.io.Serializable;

public class GeenDao_YongHu_YueBiao implements Serializable {
    /**
     * Changing this value makes instances serialized earlier fail to deserialize, so keep it
     * unless the stored form is meant to break.
     */
    private static final long serialVersionUID = -1597188087321268560L;

    private String id;
    private String comid;
    private String userid;
    private String fmonth;
    /**
     * Each amount is a boxed Float that starts as null under the empty constructor; callers
     * unboxing a getter result must check for null first.
     */
    private Float money_huokuan;
    private Float money_yingfu_flcj;
    private Float money_shou;
    private Float money_fu;
    private Float money_tiaozhang;
    private Float money_chongdi;
    private Float money_qichu;
    private Float money_qimo;
    private String updatetime;

    /**
     * Eight Float parameters sit in a row, so swapping two amounts still compiles and silently
     * stores each in the other's field.
     */
    public GeenDao_YongHu_YueBiao(String id, String comid, String userid, String fmonth, Float money_huokuan, Float money_yingfu_flcj,
                                  Float money_shou, Float money_fu, Float money_tiaozhang, Float money_chongdi, Float money_qichu,
                                  Float money_qimo, String updatetime) {
        this.id = id;
        this.comid = comid;
        this.userid = userid;
        this.fmonth = fmonth;
        this.money_huokuan = money_huokuan;
        this.money_yingfu_flcj = money_yingfu_flcj;
        this.money_shou = money_shou;
        this.money_fu = money_fu;
        this.money_tiaozhang = money_tiaozhang;
        this.money_chongdi = money_chongdi;
        this.money_qichu = money_qichu;
        this.money_qimo = money_qimo;
        this.updatetime = updatetime;
    }

    public GeenDao_YongHu_YueBiao() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComid() {
        return this.comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFmonth() {
        return this.fmonth;
    }

    public void setFmonth(String fmonth) {
        this.fmonth = fmonth;
    }

    public Float getMoney_huokuan() {
        return this.money_huokuan;
    }

    /**
     * Only a Float setter exists here, unlike the paired float overloads on GeenDao_User_DaiFu:
     * setMoney_huokuan(2f) boxes and compiles, but setMoney_huokuan(2) does not, since Java will
     * not widen an int to float and then box it.
     */
    public void setMoney_huokuan(Float money_huokuan) {
        this.money_huokuan = money_huokuan;
    }

    public Float getMoney_yingfu_flcj() {
        return this.money_yingfu_flcj;
    }

    public void setMoney_yingfu_flcj(Float money_yingfu_flcj) {
        this.money_yingfu_flcj = money_yingfu_flcj;
    }

    public Float getMoney_shou() {
        return this.money_shou;
    }

    public void setMoney_shou(Float money_shou) {
        this.money_shou = money_shou;
    }

    public Float getMoney_fu() {
        return this.money_fu;
    }

    public void setMoney_fu(Float money_fu) {
        this.money_fu = money_fu;
    }

    public Float getMoney_tiaozhang() {
        return this.money_tiaozhang;
    }

    public void setMoney_tiaozhang(Float money_tiaozhang) {
        this.money_tiaozhang = money_tiaozhang;
    }

    public Float getMoney_chongdi() {
        return this.money_chongdi;
    }

    public void setMoney_chongdi(Float money_chongdi) {
        this.money_chongdi = money_chongdi;
    }

    public Float getMoney_qichu() {
        return this.money_qichu;
    }

    public void setMoney_qichu(Float money_qichu) {
        this.money_qichu = money_qichu;
    }

    public Float getMoney_qimo() {
        return this.money_qimo;
    }

    public void setMoney_qimo(Float money_qimo) {
        this.money_qimo = money_qimo;
    }

    public String getUpdatetime() {
        return this.updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
