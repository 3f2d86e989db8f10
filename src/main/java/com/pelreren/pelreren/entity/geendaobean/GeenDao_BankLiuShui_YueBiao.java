/*
 * Holds one record of String identifiers, a String update time and several boxed Float amounts,
 * with a String field kept beside money_qichu. It is Serializable with a fixed serialVersionUID.
 * Each Float amount has two setters, one taking a Float that may be null and one taking an
 * autoboxed primitive float. With the empty constructor every field starts null.
 */
package com.pelreren.pelreren.entity.geendaobean;

import java.io.Serializable;

public class GeenDao_BankLiuShui_YueBiao implements Serializable {
    /**
     * A fixed value lets Java serialization keep reading previously written instances after
     * compatible field changes; changing it makes those instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -3739276669972844060L;

    private String id;
    private String comid;
    private String bankcardid;
    private String fmonth;
    /**
     * Boxed Float, so the amount can be null; float f = getMoney_shou() on an empty-constructed
     * record throws NullPointerException when unboxing. A float keeps about 7 significant digits,
     * so 12345678.9f is stored as 12345679.0.
     */
    private Float money_shou;
    private Float money_fu;
    private Float money_qichu;
    /**
     * Text kept beside the Float money_qichu; the two are stored independently and neither setter
     * updates the other.
     */
    private String money_qichu_bak;
    private Float money_qimo;
    private String updatetime;
    private Float money_tiaozhang;

    public GeenDao_BankLiuShui_YueBiao(String id, String comid, String bankcardid, String fmonth, Float money_shou,
                                       Float money_fu, Float money_qichu, String money_qichu_bak, Float money_qimo, String updatetime,
                                       Float money_tiaozhang) {
        this.id = id;
        this.comid = comid;
        this.bankcardid = bankcardid;
        this.fmonth = fmonth;
        this.money_shou = money_shou;
        this.money_fu = money_fu;
        this.money_qichu = money_qichu;
        this.money_qichu_bak = money_qichu_bak;
        this.money_qimo = money_qimo;
        this.updatetime = updatetime;
        this.money_tiaozhang = money_tiaozhang;
    }


    public GeenDao_BankLiuShui_YueBiao() {
        super();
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

    public String getBankcardid() {
        return this.bankcardid;
    }

    public void setBankcardid(String bankcardid) {
        this.bankcardid = bankcardid;
    }

    public String getFmonth() {
        return this.fmonth;
    }

    public void setFmonth(String fmonth) {
        this.fmonth = fmonth;
    }

    public Float getMoney_shou() {
        return this.money_shou;
    }

    public void setMoney_shou(Float money_shou) {
        this.money_shou = money_shou;
    }
    /**
     * A primitive float argument selects this overload and is autoboxed, so it can never store
     * null; a Float or null argument selects the Float setter above instead.
     */
    public void setMoney_shou(float money_shou) { this.money_shou = money_shou; }

    public Float getMoney_fu() {
        return this.money_fu;
    }

    public void setMoney_fu(Float money_fu) {
        this.money_fu = money_fu;
    }
    public void setMoney_fu(float money_fu) { this.money_fu = money_fu; }

    public Float getMoney_qichu() {
        return this.money_qichu;
    }

    public void setMoney_qichu(Float money_qichu) {
        this.money_qichu = money_qichu;
    }
    public void setMoney_qichu(float money_qichu) { this.money_qichu = money_qichu; }

    public String getMoney_qichu_bak() {
        return this.money_qichu_bak;
    }

    public void setMoney_qichu_bak(String money_qichu_bak) {
        this.money_qichu_bak = money_qichu_bak;
    }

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

    public Float getMoney_tiaozhang() {
        return this.money_tiaozhang;
    }

    public void setMoney_tiaozhang(Float money_tiaozhang) {
        this.money_tiaozhang = money_tiaozhang;
    }
    public void setMoney_tiaozhang(float money_tiaozhang) { this.money_tiaozhang = money_tiaozhang; }

}
