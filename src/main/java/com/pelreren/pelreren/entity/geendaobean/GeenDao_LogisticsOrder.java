/*
 * Holds one logistics order as flat, mutable data: shipper and receiver details, carrier, fees,
 * print state, address parts, type codes, stock-upload state and the values it had before its last
 * edit. All fifty-one columns are Strings, including money, weight, volume, counts and status
 * codes, so any arithmetic or comparison needs parsing by the caller. The full constructor fills
 * those fifty-one fields in declaration order. replylist is separate: it is reachable only through
 * its own setter and getter and sits beside the replyArr string, with no conversion between the
 * two. Instances are Serializable and carry replylist with them.
 */
package com.pelreren.pelreren.entity.geendaobean;

import com.pelreren.pelreren.entity.Entity_Cashier;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 本类内容：物流订单表
 */
public class GeenDao_LogisticsOrder implements Serializable {

  /**
   * Keeping this number fixed lets previously serialized orders deserialize after compatible field
   * changes. Altering it breaks reading them back.
   */
  private static final long serialVersionUID = 4091547462775253385L;

  private String id;
  private String orderid;//物流订单id
  private String ordernum;//订单号
  private String logisticsid;//物流公司id
  private String logisticsname;//物流公司缩写
  private String logisticsstr;//物流公司电话
  private String expressnum;//快递单号
  private String fahuouser;//联系人（发货人）
  private String fahuorenphone;//发货人手机号
  private String fahuouserid;//发货人身份证号
  private String takeuser;//收货人名称
  private String takephone;//收货人电话
  private String carryfee;//运费（代收费）
  private String paytype;//付款方式
  /**
   * Planned and actual send dates are separate text fields, and setting senddate_real leaves
   * senddate untouched.
   */
  private String senddate;//预计发货时间
  private String senddate_real;//实际发货时间
  private String agencyprice;//查询后的总价
  private String createid;//创建人id
  private String createdate;//订单创建时间
  /**
   * The print count and print time are text. Bumping the count means parsing it, adding one and
   * writing it back, so "2" becomes "3". Nothing here touches isprinted or date_printed at the
   * same time.
   */
  private String count_print;//打印次数
  private String date_printed;//订单打印时间
  /**
   * Status codes in this class are Strings, so test them with equals, as in
   * "1".equals(getIsprinted()). That form also returns false rather than throwing when the field
   * is null, whereas == would compare references.
   */
  private String isprinted;//是否是打印过得标识：0：一直未打印,1:已打印
  private String logistics_wd; //网点
  private String province;//省
  private String city; //市
  private String area; //区县
  /**
   * The codes here and in checkjian, type_tihuo and type_money are stored as text, so a value like
   * "2" must be matched as a String. None of them is checked against its listed range when set.
   */
  private String type; //类型1.同城 2.跨市 3.跨省
  private String type2; //类型 （自定义）
  private String postsite; //邮编
  private String address; //地址
  private String checkjian; //验视件标识 0:不需要验视 1:需要验视
  /**
   * Kept as text like the other time fields. The class never sets it, so it changes only when a
   * caller sets it.
   */
  private String updatetime; //时间戳
  private String customerid; //客户id
  private String comid; //公司id
  private String bak; //备注
  private String address_sh; //收件地址全称
  private String type_tihuo; // 0是自己下单，1是提货
  private String wd_tihuo; // 提货网点
  private String name_products;// 品名（物品名称）
  private String pack_products;// 包装
  private String money_insure;// 保险费（保险价格）
  private String type_money;//保价类型1为保价,2为保险
  /**
   * Weight and volume are text, so a calculation must parse them first, and a non-numeric value
   * makes Float.parseFloat throw NumberFormatException.
   */
  private String weight;//重量
  private String volume;//体积
  private String rate;//联网率
  /**
   * The state codes run from 0 to 2 as text. Setting a new code changes no other field, so
   * updating related fields is left to callers.
   */
  private String churuku_state;//是否已上传到出入库，0：未上传，1：入员库已上传 2：出库已上传
  /**
   * The three *_old fields are never filled automatically: changing orderid, expressnum or
   * ordernum through a setter leaves them as they were. Whoever edits an order must copy the
   * previous values over first if the old ones are to be kept.
   */
  private String ordersendinfoid_old;//上次修改前的物流订单id
  private String expressnum_old;//上次修改前的快递单号
  private String ordernum_old;//上次修改前的订单号
  /**
   * Configuration text kept as one String. It is independent of replylist, so setting one does not
   * update the other.
   */
  private String replyArr;//填单配置信息及属性信息
  /**
   * Also a flag held as text; read it with equals, as with the other codes.
   */
  private String isdsyd; // 判断是否是电商小哥的单子


  /**
   * Takes fifty-one Strings and assigns each to the field of the same name, in declaration order
   * from id to isdsyd. Because every parameter has the same type, swapping two arguments compiles
   * and silently stores data in the wrong fields. replylist is not among them and stays null.
   */
  public GeenDao_LogisticsOrder(String id, String orderid, String ordernum, String logisticsid, String logisticsname, String logisticsstr, String expressnum, String fahuouser, String fahuorenphone, String fahuouserid, String takeuser, String takephone, String carryfee, String paytype, String senddate, String senddate_real, String agencyprice, String createid, String createdate, String count_print, String date_printed, String isprinted, String logistics_wd, String province, String city, String area, String type, String type2, String postsite, String address, String checkjian, String updatetime, String customerid, String comid, String bak, String address_sh, String type_tihuo, String wd_tihuo, String name_products, String pack_products, String money_insure, String type_money, String weight, String volume, String rate, String churuku_state, String ordersendinfoid_old, String expressnum_old, String ordernum_old, String replyArr, String isdsyd) {
    this.id = id;
    this.orderid = orderid;
    this.ordernum = ordernum;
    this.logisticsid = logisticsid;
    this.logisticsname = logisticsname;
    this.logisticsstr = logisticsstr;
    this.expressnum = expressnum;
    this.fahuouser = fahuouser;
    this.fahuorenphone = fahuorenphone;
    this.fahuouserid = fahuouserid;
    this.takeuser = takeuser;
    this.takephone = takephone;
    this.carryfee = carryfee;
    this.paytype = paytype;
    this.senddate = senddate;
    this.senddate_real = senddate_real;
    this.agencyprice = agencyprice;
    this.createid = createid;
    this.createdate = createdate;
    this.count_print = count_print;
    this.date_printed = date_printed;
    this.isprinted = isprinted;
    this.logistics_wd = logistics_wd;
    this.province = province;
    this.city = city;
    this.area = area;
    this.type = type;
    this.type2 = type2;
    this.postsite = postsite;
    this.address = address;
    this.checkjian = checkjian;
    this.updatetime = updatetime;
    this.customerid = customerid;
    this.comid = comid;
    this.bak = bak;
    this.address_sh = address_sh;
    this.type_tihuo = type_tihuo;
    this.wd_tihuo = wd_tihuo;
    this.name_products = name_products;
    this.pack_products = pack_products;
    this.money_insure = money_insure;
    this.type_money = type_money;
    this.weight = weight;
    this.volume = volume;
    this.rate = rate;
    this.churuku_state = churuku_state;
    this.ordersendinfoid_old = ordersendinfoid_old;
    this.expressnum_old = expressnum_old;
    this.ordernum_old = ordernum_old;
    this.replyArr = replyArr;
    this.isdsyd = isdsyd;
  }

  /**
   * Leaves every field null, replylist included, so callers that then call getReplylist must
   * handle null before iterating.
   */
  public GeenDao_LogisticsOrder() {
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getOrderid() {
    return orderid;
  }

  public void setOrderid(String orderid) {
    this.orderid = orderid;
  }

  public String getOrdernum() {
    return ordernum;
  }

  public void setOrdernum(String ordernum) {
    this.ordernum = ordernum;
  }

  public String getLogisticsid() {
    return logisticsid;
  }

  public void setLogisticsid(String logisticsid) {
    this.logisticsid = logisticsid;
  }

  public String getLogisticsname() {
    return logisticsname;
  }

  public void setLogisticsname(String logisticsname) {
    this.logisticsname = logisticsname;
  }

  public String getLogisticsstr() {
    return logisticsstr;
  }

  public void setLogisticsstr(String logisticsstr) {
    this.logisticsstr = logisticsstr;
  }

  public String getExpressnum() {
    return expressnum;
  }

  public void setExpressnum(String expressnum) {
    this.expressnum = expressnum;
  }

  public String getFahuouser() {
    return fahuouser;
  }

  public void setFahuouser(String fahuouser) {
    this.fahuouser = fahuouser;
  }

  public String getFahuorenphone() {
    return fahuorenphone;
  }

  public void setFahuorenphone(String fahuorenphone) {
    this.fahuorenphone = fahuorenphone;
  }

  public String getFahuouserid() {
    return fahuouserid;
  }

  public void setFahuouserid(String fahuouserid) {
    this.fahuouserid = fahuouserid;
  }

  public String getTakeuser() {
    return takeuser;
  }

  public void setTakeuser(String takeuser) {
    this.takeuser = takeuser;
  }

  public String getTakephone() {
    return takephone;
  }

  public void setTakephone(String takephone) {
    this.takephone = takephone;
  }

  /**
   * Returns the freight amount exactly as stored, null or otherwise, so callers summing fees must
   * handle a missing value.
   */
  public String getCarryfee() {
    return carryfee;
  }

  public void setCarryfee(String carryfee) {
    this.carryfee = carryfee;
  }

  public String getPaytype() {
    return paytype;
  }

  public void setPaytype(String paytype) {
    this.paytype = paytype;
  }

  public String getSenddate() {
    return senddate;
  }

  public void setSenddate(String senddate) {
    this.senddate = senddate;
  }

  public String getSenddate_real() {
    return senddate_real;
  }

  public void setSenddate_real(String senddate_real) {
    this.senddate_real = senddate_real;
  }

  /**
   * Returned as stored text; nothing here computes it from carryfee or money_insure.
   */
  public String getAgencyprice() {
    return agencyprice;
  }

  public void setAgencyprice(String agencyprice) {
    this.agencyprice = agencyprice;
  }

  public String getCreateid() {
    return createid;
  }

  public void setCreateid(String createid) {
    this.createid = createid;
  }

  public String getCreatedate() {
    return createdate;
  }

  public void setCreatedate(String createdate) {
    this.createdate = createdate;
  }

  public String getCount_print() {
    return count_print;
  }

  public void setCount_print(String count_print) {
    this.count_print = count_print;
  }

  public String getDate_printed() {
    return date_printed;
  }

  public void setDate_printed(String date_printed) {
    this.date_printed = date_printed;
  }

  public String getIsprinted() {
    return isprinted;
  }

  public void setIsprinted(String isprinted) {
    this.isprinted = isprinted;
  }

  public String getLogistics_wd() {
    return logistics_wd;
  }

  public void setLogistics_wd(String logistics_wd) {
    this.logistics_wd = logistics_wd;
  }

  public String getProvince() {
    return province;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public String getArea() {
    return area;
  }

  public void setArea(String area) {
    this.area = area;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getType2() {
    return type2;
  }

  public void setType2(String type2) {
    this.type2 = type2;
  }

  public String getPostsite() {
    return postsite;
  }

  public void setPostsite(String postsite) {
    this.postsite = postsite;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getCheckjian() {
    return checkjian;
  }

  public void setCheckjian(String checkjian) {
    this.checkjian = checkjian;
  }

  public String getUpdatetime() {
    return updatetime;
  }

  public void setUpdatetime(String updatetime) {
    this.updatetime = updatetime;
  }

  public String getCustomerid() {
    return customerid;
  }

  public void setCustomerid(String customerid) {
    this.customerid = customerid;
  }

  public String getComid() {
    return comid;
  }

  public void setComid(String comid) {
    this.comid = comid;
  }

  public String getBak() {
    return bak;
  }

  public void setBak(String bak) {
    this.bak = bak;
  }

  public String getAddress_sh() {
    return address_sh;
  }

  public void setAddress_sh(String address_sh) {
    this.address_sh = address_sh;
  }

  public String getType_tihuo() {
    return type_tihuo;
  }

  public void setType_tihuo(String type_tihuo) {
    this.type_tihuo = type_tihuo;
  }

  public String getWd_tihuo() {
    return wd_tihuo;
  }

  public void setWd_tihuo(String wd_tihuo) {
    this.wd_tihuo = wd_tihuo;
  }

  public String getName_products() {
    return name_products;
  }

  public void setName_products(String name_products) {
    this.name_products = name_products;
  }

  public String getPack_products() {
    return pack_products;
  }

  public void setPack_products(String pack_products) {
    this.pack_products = pack_products;
  }

  /**
   * The insurance amount and type_money are separate fields, and setting one neither checks nor
   * sets the other.
   */
  public String getMoney_insure() {
    return money_insure;
  }

  public void setMoney_insure(String money_insure) {
    this.money_insure = money_insure;
  }

  public String getType_money() {
    return type_money;
  }

  public void setType_money(String type_money) {
    this.type_money = type_money;
  }

  public String getWeight() {
    return weight;
  }

  public void setWeight(String weight) {
    this.weight = weight;
  }

  public String getVolume() {
    return volume;
  }

  public void setVolume(String volume) {
    this.volume = volume;
  }

  public String getRate() {
    return rate;
  }

  public void setRate(String rate) {
    this.rate = rate;
  }

  public String getChuruku_state() {
    return churuku_state;
  }

  public void setChuruku_state(String churuku_state) {
    this.churuku_state = churuku_state;
  }

  public String getOrdersendinfoid_old() {
    return ordersendinfoid_old;
  }

  public void setOrdersendinfoid_old(String ordersendinfoid_old) {
    this.ordersendinfoid_old = ordersendinfoid_old;
  }

  public String getExpressnum_old() {
    return expressnum_old;
  }

  public void setExpressnum_old(String expressnum_old) {
    this.expressnum_old = expressnum_old;
  }

  public String getOrdernum_old() {
    return ordernum_old;
  }

  public void setOrdernum_old(String ordernum_old) {
    this.ordernum_old = ordernum_old;
  }

  public String getReplyArr() {
    return replyArr;
  }

  public void setReplyArr(String replyArr) {
    this.replyArr = replyArr;
  }

  public String getIsdsyd() {
    return isdsyd;
  }

  public void setIsdsyd(String isdsyd) {
    this.isdsyd = isdsyd;
  }

  /**
   * Declared after the accessors but still an instance field and not transient. Default
   * serialization writes it too, and that succeeds only if the list's elements are themselves
   * serializable.
   */
  private ArrayList<Entity_Cashier.Entity_Reply> replylist;

  /**
   * Returns the stored list reference itself, so changes a caller makes to that list show up in
   * this order.
   */
  public ArrayList<Entity_Cashier.Entity_Reply> getReplylist() {
    return replylist;
  }

  /**
   * Stores the given list reference without copying, so later changes the caller makes to that
   * list are seen through getReplylist.
   */
  public void setReplylist(ArrayList<Entity_Cashier.Entity_Reply> replylist) {
    this.replylist = replylist;
  }
}
