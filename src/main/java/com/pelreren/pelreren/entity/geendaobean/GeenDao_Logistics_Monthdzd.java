/*
 * Holds monthly money figures keyed by logisticsid, fmonth and comid: agency price, amounts
 * received, fees, adjustments, and opening and closing balances, plus remark and time text. The
 * money fields are boxed Float so they can be null. Each has two setters, one taking Float and one
 * taking float, and both store into the same field. The full constructor fills all twelve fields
 * in declaration order, and the empty one leaves them null.
 */
package com.pelreren.pelreren.entity.geendaobean;

import java.io.Serializable;

public class GeenDao_Logistics_Monthdzd implements Serializable {
  private static final long serialVersionUID = -7984786248679526648L;
  private String id;
  private String logisticsid;
  private String fmonth;
  /**
   * Float keeps about seven significant digits, so 123456.78f is stored as 123456.78125, and sums
   * of many such amounts can drift by fractions of a cent.
   */
  private Float money_agencyprice;
  private String comid;
  private Float money_shou;
  private Float money_shouxufei;
  private Float money_tiaozhang;
  private Float money_qichu;
  private Float money_qimo;
  /**
   * The opening-balance remark is kept as text, apart from the Float money_qichu, and setting one
   * does not change the other.
   */
  private String money_qichu_bak;
  private String updatetime;

  public GeenDao_Logistics_Monthdzd(String id, String logisticsid, String fmonth, Float money_agencyprice, String comid, Float money_shou, Float money_shouxufei, Float money_tiaozhang, Float money_qichu, Float money_qimo, String money_qichu_bak, String updatetime) {
    this.id = id;
    this.logisticsid = logisticsid;
    this.fmonth = fmonth;
    this.money_agencyprice = money_agencyprice;
    this.comid = comid;
    this.money_shou = money_shou;
    this.money_shouxufei = money_shouxufei;
    this.money_tiaozhang = money_tiaozhang;
    this.money_qichu = money_qichu;
    this.money_qimo = money_qimo;
    this.money_qichu_bak = money_qichu_bak;
    this.updatetime = updatetime;
  }

  /**
   * Leaves all money fields null, so their getters return null until a setter runs.
   */
  public GeenDao_Logistics_Monthdzd() {
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getLogisticsid() {
    return logisticsid;
  }

  public void setLogisticsid(String logisticsid) {
    this.logisticsid = logisticsid;
  }

  public String getFmonth() {
    return fmonth;
  }

  public void setFmonth(String fmonth) {
    this.fmonth = fmonth;
  }

  /**
   * May return null. Unboxing that into a float, or adding it with +, throws NullPointerException,
   * so check it before arithmetic.
   */
  public Float getMoney_agencyprice() {
    return money_agencyprice;
  }

  public void setMoney_agencyprice(Float money_agencyprice) {
    this.money_agencyprice = money_agencyprice;
  }
  /**
   * The float overload autoboxes its argument into the same field. A literal null resolves to the
   * Float version because a primitive cannot take null, while a float argument picks this one.
   */
  public void setMoney_agencyprice(float money_agencyprice) { this.money_agencyprice = money_agencyprice; }

  public String getComid() {
    return comid;
  }

  public void setComid(String comid) {
    this.comid = comid;
  }

  public Float getMoney_shou() {
    return money_shou;
  }

  public void setMoney_shou(Float money_shou) {
    this.money_shou = money_shou;
  }
  public void setMoney_shou(float money_shou) { this.money_shou = money_shou; }

  public Float getMoney_shouxufei() {
    return money_shouxufei;
  }

  public void setMoney_shouxufei(Float money_shouxufei) {
    this.money_shouxufei = money_shouxufei;
  }
  public void setMoney_shouxufei(float money_shouxufei) { this.money_shouxufei = money_shouxufei; }

  public Float getMoney_tiaozhang() {
    return money_tiaozhang;
  }

  public void setMoney_tiaozhang(Float money_tiaozhang) {
    this.money_tiaozhang = money_tiaozhang;
  }
  public void setMoney_tiaozhang(float money_tiaozhang) { this.money_tiaozhang = money_tiaozhang; }

  public Float getMoney_qichu() {
    return money_qichu;
  }

  public void setMoney_qichu(Float money_qichu) {
    this.money_qichu = money_qichu;
  }
  public void setMoney_qichu(float money_qichu) { this.money_qichu = money_qichu; }

  public Float getMoney_qimo() {
    return money_qimo;
  }

  public void setMoney_qimo(Float money_qimo) {
    this.money_qimo = money_qimo;
  }
  public void setMoney_qimo(float money_qimo) { this.money_qimo = money_qimo; }

  public String getMoney_qichu_bak() {
    return money_qichu_bak;
  }

  public void setMoney_qichu_bak(String money_qichu_bak) {
    this.money_qichu_bak = money_qichu_bak;
  }

  public String getUpdatetime() {
    return updatetime;
  }

  public void setUpdatetime(String updatetime) {
    this.updatetime = updatetime;
  }
}
