/*
 * Wraps a Db_Com, a Db_KeHu and a Db_User and turns their stored data into display values.
 * getWldzs and getKaiDanChanPins parse JSON text held on db_keHu into typed lists with Gson. Six
 * getters turn a stored date into elapsed-time text through DateUtil and Utils: three read db_keHu
 * and three read db_user. These derived getters recompute on every call rather than reading a
 * field, so the wrapped records must be set first. The remaining members are plain accessors for
 * ids, flags and free text.
 */
package com.pelreren.pelreren.entity.eadapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Entity_User implements Serializable {
    /**
     * flag starts false and is only read and written through isFlag and setFlag.
     */
    private boolean flag = false;

    private Db_Com db_com;
    private Db_KeHu db_keHu;
    private Db_User db_user;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Db_KeHu getDb_keHu() {
        return db_keHu;
    }

    public void setDb_keHu(Db_KeHu db_keHu) {
        this.db_keHu = db_keHu;
    }

    public Db_User getDb_user() {
        return db_user;
    }

    public void setDb_user(Db_User db_user) {
        this.db_user = db_user;
    }

    public Db_Com getDb_com() {
        return db_com;
    }

    public void setDb_com(Db_Com db_com) {
        this.db_com = db_com;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    private String allwldz;

    public String getAllwldz() {
        return allwldz;
    }

    public void setAllwldz(String allwldz) {
        this.allwldz = allwldz;
    }

    /**
     * Reads db_keHu.getDetail_wuliu(), so db_keHu must be set first or the call throws
     * NullPointerException. When TextUtil.isEmpty reports the text empty, the method returns null
     * rather than an empty list, so callers must check for null.
     */
    public ArrayList<Entity_Dao_wldz> getWldzs() {
        String strWldzs = db_keHu.getDetail_wuliu();
        List<Entity_Dao_wldz> list = null;
        if(!TextUtil.isEmpty(strWldzs)){
            // The anonymous TypeToken subclass keeps the full generic type List<Entity_Dao_wldz>,
            // which erasure would lose with a plain class literal, so Gson builds Entity_Dao_wldz
            // elements instead of maps.
            Type listType = new TypeToken<List<Entity_Dao_wldz>>() {}.getType();
            Gson gson = new Gson();
            list = gson.fromJson(strWldzs, listType);
        }
        // The raw cast relies on Gson creating an ArrayList for a List target type, and a null
        // list casts to null without error.
        return (ArrayList)list;
    }

    private ArrayList<Entity_Dao_wldz> wldzs;

    /**
     * Example: with a non-empty Date_sell_last, differ_time6 measures from that date to
     * DateUtil.getCurrentDate() and CheckOutTianOrMonthShuLiang formats the result. With an empty
     * date the text "无" is returned. db_keHu must not be null.
     */
    public String getShangci() {
        if(!TextUtil.isEmpty(db_keHu.getDate_sell_last())){
            return Utils.CheckOutTianOrMonthShuLiang(DateUtil.differ_time6(db_keHu.getDate_sell_last(), DateUtil.getCurrentDate()));
        }else{
            return "无";
        }
    }

    /**
     * Same pattern as getShangci, using the customer's first-sale date.
     */
    public String getShouci() {
        if(!TextUtil.isEmpty(db_keHu.getDate_sell_first())){
            return Utils.CheckOutTianOrMonthShuLiang(DateUtil.differ_time6(db_keHu.getDate_sell_first(), DateUtil.getCurrentDate()));
        }else{
            return "无";
        }
    }

    /**
     * Same pattern again, using the customer's Date_sell_product.
     */
    public String getShangxin() {
        if(!TextUtil.isEmpty(db_keHu.getDate_sell_product())){
            return Utils.CheckOutTianOrMonthShuLiang(DateUtil.differ_time6(db_keHu.getDate_sell_product(), DateUtil.getCurrentDate()));
        }else{
            return "无";
        }
    }

    public void setShangci(String shangci) {
        this.shangci = shangci;
    }

    public void setShouci(String shouci) {
        this.shouci = shouci;
    }

    public void setShangxin(String shangxin) {
        this.shangxin = shangxin;
    }

    public String getQiankuan() {
        return qiankuan;
    }

    public void setQiankuan(String qiankuan) {
        this.qiankuan = qiankuan;
    }

    private String qiankuan;
    private String shangci;
    private String shouci;
    private String shangxin;
    private String kaidankehu;

    /**
     * Uses db_user rather than db_keHu, so this getter and the next two need db_user set. An empty
     * Date_sell_customer yields "无".
     */
    public String getKaidankehu() {
        if(!TextUtil.isEmpty(db_user.getDate_sell_customer())){
            return Utils.CheckOutTianOrMonthShuLiang(DateUtil.differ_time6(db_user.getDate_sell_customer(), DateUtil.getCurrentDate()));
        }else{
            return "无";
        }
    }

    public void setKaidankehu(String kaidankehu) {
        this.kaidankehu = kaidankehu;
    }

    public String getPtuijian() {
        if(!TextUtil.isEmpty(db_user.getDate_sell_product())){
            return Utils.CheckOutTianOrMonthShuLiang(DateUtil.differ_time6(db_user.getDate_sell_product(), DateUtil.getCurrentDate()));
        }else{
            return "无";
        }
    }

    public void setPtuijian(String ptuijian) {
        this.ptuijian = ptuijian;
    }

    public String getXiaoshou() {
        if(!TextUtil.isEmpty(db_user.getDate_sell_last())){
            return Utils.CheckOutTianOrMonthShuLiang(DateUtil.differ_time6(db_user.getDate_sell_last(), DateUtil.getCurrentDate()));
        }else{
            return "无";
        }
    }

    public void setXiaoshou(String xiaoshou) {
        this.xiaoshou = xiaoshou;
    }

    private String ptuijian;
    private String xiaoshou;

    /**
     * Parses db_keHu's Detail_price_info into Entity_KaiDanChanPin objects. Each object keeps its
     * field defaults, such as selectCount "0", for keys the JSON lacks, and an empty source gives
     * null.
     */
    public ArrayList<Entity_KaiDanChanPin> getKaiDanChanPins() {
        String strJson = db_keHu.getDetail_price_info();
        List<Entity_KaiDanChanPin> list = null;
        if(!TextUtil.isEmpty(strJson)){
            Type listType = new TypeToken<List<Entity_KaiDanChanPin>>() {}.getType();
            Gson gson = new Gson();
            list = gson.fromJson(strJson, listType);
        }
        return (ArrayList)list;
    }

    public void setKaiDanChanPins(ArrayList<Entity_KaiDanChanPin> kaiDanChanPins) {
        this.kaiDanChanPins = kaiDanChanPins;
    }

    private ArrayList<Entity_KaiDanChanPin> kaiDanChanPins;


    private String ywqk;
    private String wqqm;
    private String qm;
    private String str1;

    public String getYwqk() {
        return ywqk;
    }

    public void setYwqk(String ywqk) {
        this.ywqk = ywqk;
    }

    public String getWqqm() {
        return wqqm;
    }

    public void setWqqm(String wqqm) {
        this.wqqm = wqqm;
    }

    public String getQm() {
        return qm;
    }

    public void setQm(String qm) {
        this.qm = qm;
    }

    public String getStr1() {
        return str1;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }
}
