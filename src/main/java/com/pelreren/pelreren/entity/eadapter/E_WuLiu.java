/*
 * Serializable bean pairing a Db_WuLiu record and a Db_WuLiuBianDong record with four strings
 * (wlname, ratetype, mohuPrice, mohuYunfei). Access is through plain getters and setters, with no
 * logic and no defaults.
 */
package com.pelreren.pelreren.entity.eadapter;

import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuBianDong;

import java.io.Serializable;

public class E_WuLiu implements Serializable {

    /**
     * Both wrapped records are held by reference and serialized with this object. Their classes
     * must therefore be Serializable for writeObject to succeed, and each is null until set.
     */
    private Db_WuLiu db_wuLiu;
    private String wlname;
    private String ratetype;
    private String mohuPrice;
    private String mohuYunfei;
    private Db_WuLiuBianDong db_wuLiuBianDong;

    public Db_WuLiuBianDong getDb_wuLiuBianDong() {
        return db_wuLiuBianDong;
    }

    public void setDb_wuLiuBianDong(Db_WuLiuBianDong db_wuLiuBianDong) {
        this.db_wuLiuBianDong = db_wuLiuBianDong;
    }

    public Db_WuLiu getDb_wuLiu() {
        return db_wuLiu;
    }

    public void setDb_wuLiu(Db_WuLiu db_wuLiu) {
        this.db_wuLiu = db_wuLiu;
    }

    public String getWlname() {
        return wlname;
    }

    public void setWlname(String wlname) {
        this.wlname = wlname;
    }

    public String getRatetype() {
        return ratetype;
    }

    public void setRatetype(String ratetype) {
        this.ratetype = ratetype;
    }

    public String getMohuPrice() {
        return mohuPrice;
    }

    public void setMohuPrice(String mohuPrice) {
        this.mohuPrice = mohuPrice;
    }

    public String getMohuYunfei() {
        return mohuYunfei;
    }

    public void setMohuYunfei(String mohuYunfei) {
        this.mohuYunfei = mohuYunfei;
    }
}
