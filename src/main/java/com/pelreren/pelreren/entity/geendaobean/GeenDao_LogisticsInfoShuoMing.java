/*
 * Holds per-company values linked through comid and logisticsid: remark, payment method, fee rate,
 * pickup fee, count limits, balance and monthly-settlement amounts, all as Strings. The
 * fifteen-argument constructor fills every field in declaration order, while the no-argument
 * constructor leaves them null for setters to fill. Getters and setters only read and write their
 * own field, so nothing here parses, checks or keeps one value consistent with another.
 */
package com.pelreren.pelreren.entity.geendaobean;

import java.io.Serializable;

public class GeenDao_LogisticsInfoShuoMing implements Serializable {

  /**
   * A fixed serialVersionUID keeps serialized instances readable after compatible edits to the
   * class. Changing it makes earlier serialized data fail to deserialize with
   * InvalidClassException.
   */
  private static final long serialVersionUID = -2763178080133341884L;
  private String id;
  private String comid;
  private String logisticsid;
  private String bak; //物流公司备注字段
  private String zhifutype; //物流公司支付方式
  private String shouxufeipercent;//手续费费率
  private String carryfee_jianjun;//揽件费
  /**
   * These three limits and the money fields below are text, so a caller comparing a count must
   * parse it first. A null or non-numeric value is stored and returned unchanged.
   */
  private String maxcount_ds;//多少天
  private String maxcount_fh;//多少个复核
  private String maxcount_print;//多个打印
  private String money_balance_agencyprice;//多少余额结单价格
  private String money_balance_yuejie;//每月结款余额
  private String updatetime;
  /**
   * This field and fmonth_last are filled only by the full constructor or their setters. Nothing
   * here derives them from money_balance_yuejie or updatetime.
   */
  private String money_qimo_last;//月结上个月欠款金额
  private String fmonth_last;//月结开始月结的月份

  /**
   * Each argument is assigned to the field of the same name, in declaration order. All fifteen are
   * Strings, so a swapped argument compiles without error and fills the wrong field.
   */
  public GeenDao_LogisticsInfoShuoMing(String id, String comid, String logisticsid, String bak, String zhifutype, String shouxufeipercent, String carryfee_jianjun, String maxcount_ds, String maxcount_fh, String maxcount_print, String money_balance_agencyprice, String money_balance_yuejie, String updatetime, String money_qimo_last, String fmonth_last) {
    this.id = id;
    this.comid = comid;
    this.logisticsid = logisticsid;
    this.bak = bak;
    this.zhifutype = zhifutype;
    this.shouxufeipercent = shouxufeipercent;
    this.carryfee_jianjun = carryfee_jianjun;
    this.maxcount_ds = maxcount_ds;
    this.maxcount_fh = maxcount_fh;
    this.maxcount_print = maxcount_print;
    this.money_balance_agencyprice = money_balance_agencyprice;
    this.money_balance_yuejie = money_balance_yuejie;
    this.updatetime = updatetime;
    this.money_qimo_last = money_qimo_last;
    this.fmonth_last = fmonth_last;
  }

  /**
   * Leaves all fields null, for code that creates an instance empty and then fills it through
   * setters.
   */
  public GeenDao_LogisticsInfoShuoMing() {
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getComid() {
    return comid;
  }

  public void setComid(String comid) {
    this.comid = comid;
  }

  public String getLogisticsid() {
    return logisticsid;
  }

  public void setLogisticsid(String logisticsid) {
    this.logisticsid = logisticsid;
  }

  public String getBak() {
    return bak;
  }

  public void setBak(String bak) {
    this.bak = bak;
  }

  public String getZhifutype() {
    return zhifutype;
  }

  public void setZhifutype(String zhifutype) {
    this.zhifutype = zhifutype;
  }

  public String getShouxufeipercent() {
    return shouxufeipercent;
  }

  public void setShouxufeipercent(String shouxufeipercent) {
    this.shouxufeipercent = shouxufeipercent;
  }

  public String getCarryfee_jianjun() {
    return carryfee_jianjun;
  }

  public void setCarryfee_jianjun(String carryfee_jianjun) {
    this.carryfee_jianjun = carryfee_jianjun;
  }

  public String getMaxcount_ds() {
    return maxcount_ds;
  }

  public void setMaxcount_ds(String maxcount_ds) {
    this.maxcount_ds = maxcount_ds;
  }

  public String getMaxcount_fh() {
    return maxcount_fh;
  }

  public void setMaxcount_fh(String maxcount_fh) {
    this.maxcount_fh = maxcount_fh;
  }

  public String getMaxcount_print() {
    return maxcount_print;
  }

  public void setMaxcount_print(String maxcount_print) {
    this.maxcount_print = maxcount_print;
  }

  public String getMoney_balance_agencyprice() {
    return money_balance_agencyprice;
  }

  public void setMoney_balance_agencyprice(String money_balance_agencyprice) {
    this.money_balance_agencyprice = money_balance_agencyprice;
  }

  public String getMoney_balance_yuejie() {
    return money_balance_yuejie;
  }

  public void setMoney_balance_yuejie(String money_balance_yuejie) {
    this.money_balance_yuejie = money_balance_yuejie;
  }

  public String getUpdatetime() {
    return updatetime;
  }

  public void setUpdatetime(String updatetime) {
    this.updatetime = updatetime;
  }

  public String getMoney_qimo_last() {
    return money_qimo_last;
  }

  public void setMoney_qimo_last(String money_qimo_last) {
    this.money_qimo_last = money_qimo_last;
  }

  public String getFmonth_last() {
    return fmonth_last;
  }

  public void setFmonth_last(String fmonth_last) {
    this.fmonth_last = fmonth_last;
  }
}
