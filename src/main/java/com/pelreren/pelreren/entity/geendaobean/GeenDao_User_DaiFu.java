/*
 * Holds one record keyed by id, comid, userid and fmonth strings, with five nullable Float amounts
 * and an updatetime string. Callers either pass all ten values to the full constructor or start
 * from the empty one and fill fields through the setters. Nothing is validated or derived, so
 * every value reads back exactly as last stored.
 */
package com.pelreren.pelreren.entity.geendaobean;

import java.io.Serializable;

public class GeenDao_User_DaiFu implements Serializable {
    /**
     * Fixed so serialized instances stay readable across builds while the fields stay compatible;
     * changing it makes previously serialized objects fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6146465048451472605L;

    private String id;
    private String comid;
    private String userid;
    private String fmonth;
    /**
     * The five amounts are boxed Floats, so each may be null; the empty constructor leaves them
     * all null, and unboxing a null getter result throws NullPointerException.
     */
    private Float money_fk_bank;
    private Float money_fk_check;
    private Float money_qichu;
    private Float money_qichu_bak;
    private Float money_qimo;
    private String updatetime;

    /**
     * Arguments are positional and the five Floats are adjacent, so swapping two of them still
     * compiles.
     */
    public GeenDao_User_DaiFu(String id, String comid, String userid, String fmonth, Float money_fk_bank, Float money_fk_check,
                              Float money_qichu, Float money_qichu_bak, Float money_qimo, String updatetime) {
        this.id = id;
        this.comid = comid;
        this.userid = userid;
        this.fmonth = fmonth;
        this.money_fk_bank = money_fk_bank;
        this.money_fk_check = money_fk_check;
        this.money_qichu = money_qichu;
        this.money_qichu_bak = money_qichu_bak;
        this.money_qimo = money_qimo;
        this.updatetime = updatetime;
    }

    public GeenDao_User_DaiFu() {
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

    public Float getMoney_fk_bank() {
        return this.money_fk_bank;
    }

    public void setMoney_fk_bank(Float money_fk_bank) {
        this.money_fk_bank = money_fk_bank;
    }
    /**
     * Overload choice: setMoney_fk_bank(3) widens the int to float and stores 3.0f through this
     * version, while a null argument can only match the Float version above; setMoney_fk_bank(1.5)
     * with a double literal matches neither and fails to compile.
     */
    public void setMoney_fk_bank(float money_fk_bank) { this.money_fk_bank = money_fk_bank; }

    public Float getMoney_fk_check() {
        return this.money_fk_check;
    }

    public void setMoney_fk_check(Float money_fk_check) {
        this.money_fk_check = money_fk_check;
    }
    public void setMoney_fk_check(float money_fk_check) { this.money_fk_check = money_fk_check; }

    public Float getMoney_qichu() {
        return this.money_qichu;
    }

    public void setMoney_qichu(Float money_qichu) {
        this.money_qichu = money_qichu;
    }
    public void setMoney_qichu(float money_qichu) { this.money_qichu = money_qichu; }

    public Float getMoney_qichu_bak() {
        return this.money_qichu_bak;
    }

    public void setMoney_qichu_bak(Float money_qichu_bak) {
        this.money_qichu_bak = money_qichu_bak;
    }
    public void setMoney_qichu_bak(float money_qichu_bak) { this.money_qichu_bak = money_qichu_bak; }

    public Float getMoney_qimo() {
        return this.money_qimo;
    }

    public void setMoney_qimo(Float money_qimo) {
        this.money_qimo = money_qimo;
    }
    public void setMoney_qimo(float money_qimo) { this.money_qimo = money_qimo; }

    public String getUpdatetime() {
        return this.updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
