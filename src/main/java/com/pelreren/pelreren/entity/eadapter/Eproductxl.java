/*
 * Bundles a Db_KcBianDong, a Db_KcShuoMing, a Db_KeHu, a Db_User, a Db_Product and an E_Modle with
 * preformatted strings and a product-info list, so one serializable object carries them together.
 * All members are plain accessors except getGuige, which builds its text from db_product on each
 * call.
 */
package com.pelreren.pelreren.entity.eadapter;

import com.pelreren.pelreren.entity.DbFlow.Db_KcBianDong;
import com.pelreren.pelreren.entity.DbFlow.Db_KcShuoMing;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.E_Modle;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 进销存产品明细
 */
public class Eproductxl implements Serializable{
    //格式化后的总数
    private String countAll;
    //库存的流水号
    private String columnnameid;
    //账号缩写
    private String ftypeStr;

    /**
     * countStr has no default and is null until set, as are the other fields.
     */
    private String countStr;

    public String getColumnnameid() {
        return columnnameid;
    }

    public void setColumnnameid(String columnnameid) {
        this.columnnameid = columnnameid;
    }

    public String getCountAll() {
        return countAll;
    }

    public void setCountAll(String countAll) {
        this.countAll = countAll;
    }

    public String getFtypeStr() {
        return ftypeStr;
    }

    public void setFtypeStr(String ftypeStr) {
        this.ftypeStr = ftypeStr;
    }

    public String getCountStr() {
        return countStr;
    }

    public void setCountStr(String countStr) {
        this.countStr = countStr;
    }

    public Db_KcBianDong getDb_kcBianDong() {
        return db_kcBianDong;
    }

    public void setDb_kcBianDong(Db_KcBianDong db_kcBianDong) {
        this.db_kcBianDong = db_kcBianDong;
    }

    public Db_KcShuoMing getDb_kcShuoMing() {
        return db_kcShuoMing;
    }

    public void setDb_kcShuoMing(Db_KcShuoMing db_kcShuoMing) {
        this.db_kcShuoMing = db_kcShuoMing;
    }

    private Db_KcBianDong db_kcBianDong;

    private Db_KcShuoMing db_kcShuoMing;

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

    private Db_KeHu db_keHu;
    private Db_User db_user;
    private Db_Product db_product;

    public Db_Product getDb_product() {
        return db_product;
    }

    public void setDb_product(Db_Product db_product) {
        this.db_product = db_product;
    }

    public ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail) {
        this.detail = detail;
    }

    /**
     * detail holds the list object exactly as passed to setDetail, and the getter returns that
     * same object, so changes made through either reference are shared.
     */
    private ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail;

    public String getGuige() {
        // Concatenates unit3, "x", count, unit1, "/" and unit4; for example, unit3 "1", count 12,
        // unit1 "瓶" and unit4 "箱" give "1x12瓶/箱". db_product must be set, and any part returning
        // null appears as the text null. The result overwrites guige, so a value from setGuige
        // lasts only until the next call.
        guige = db_product.getUnit3()+"x"+db_product.getCount()+ db_product.getUnit1()+"/"+ db_product.getUnit4();
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    private String guige;

    public E_Modle getE_modle() {
        return e_modle;
    }

    public void setE_modle(E_Modle e_modle) {
        this.e_modle = e_modle;
    }

    private E_Modle e_modle;
}
