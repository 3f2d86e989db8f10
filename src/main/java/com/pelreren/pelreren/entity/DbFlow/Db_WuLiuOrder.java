/*
 * Holds one record as a flat, mutable bean: a nullable Long id plus text fields, each exposed
 * through a plain getter and setter pair with no logic between them. Most text fields start as the
 * empty string, reply_array starts as "[]", and the six fields declared last start as null, so
 * what a getter returns before any set depends on which group the field is in. Nothing in the
 * class derives one field from another or validates input, so any consistency between related
 * fields is kept by the code that fills it. It implements Serializable with a fixed version id, so
 * instances can be written out and read back through Java serialization.
 */
package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * ✦ 物流网订单实体类
 */
public class Db_WuLiuOrder implements Serializable {
    /**
     * Fixed stream version id: while it stays the same, instances serialized before a field was
     * added or removed can still be deserialized, and changing it makes older serialized data fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 4091547462775253385L;

    /**
     * Wrapper type, so it stays null until setId is called, unlike the text fields below that
     * start non-null.
     */
    private Long id;

    /**
     * Every field from here to price_add starts as the empty string, so its getter returns a
     * non-null value until a setter stores null. All values are kept as text whatever they hold,
     * so any numeric or date handling is done by callers, which must allow for the empty default.
     */
    private String comid = "";
    private String customerid = "";
    private String orderid = "";
    private String ordernum = "";
    private String logisticsid = "";
    private String logisticsname = "";
    private String logisticsstr = "";
    private String expressnum = "";
    private String fahuouser = "";
    private String fahuorenphone = "";
    private String fahuouserid = "";
    private String takeuser = "";
    private String takephone = "";
    private String carryfee = "";
    private String paytype = "";
    private String senddate = "";
    private String senddate_real = "";
    private String agencyprice = "";
    private String shouxufei = "";
    private String createid = "";
    private String createdate = "";
    private String type = "";
    private String type2 = "";
    /**
     * count_print, isprinted and date_printed are independent text fields; setting one never
     * updates the others, so callers keep them in step.
     */
    private String count_print = "";
    private String isprinted = "";
    private String date_printed = "";
    private String logistics_wd = "";
    private String address = "";
    private String checkjian = "";
    private String bak = "";
    private String address_sh = "";
    private String type_tihuo = "";
    private String wd_tihuo = "";
    private String name_products = "";
    private String pack_products = "";
    private String money_insure = "";
    private String type_money = "";
    private String weight = "";
    private String volume = "";
    private String rate = "";
    private String churuku_state = "";
    private String isdsyd = "";
    /**
     * The three fields ending in _old are never filled from expressnum or ordernum by this class;
     * each changes only through its own setter.
     */
    private String ordersendinfoid_old = "";
    private String expressnum_old = "";
    private String ordernum_old = "";
    /**
     * Starts as the two-character text "[]" rather than the empty string the other defaulted
     * fields use, so a new instance does not carry blank text here.
     */
    private String reply_array = "[]";
    private String updatetime = "";
    private String imgs = "";
    private String userid_shenhe = "";
    private String username_shenhe = "";
    private String createdate_shenhe = "";
    private String area_fa = "";
    private String area_dao = "";
    private String jianjun = "";
    /**
     * shouxufei_percent sits beside shouxufei, and the estimate_ fields beside carryfee, weight
     * and volume, but the class computes none of them from another; each holds only what was last
     * set.
     */
    private String shouxufei_percent = "";
    private String estimate_carryfee = "";
    private String fa_id = "";
    private String region_type = "";
    private String rate_type = "";
    private String estimate_weight = "";
    private String estimate_volume = "";
    private String rule_type = "";
    private String province = "";
    private String city = "";
    private String area = "";
    private String money_first = "";
    private String price_add = "";

    /**
     * The six fields from here on have no initializer, so unlike the fields above they are null on
     * a new instance until set, and callers reading them must handle null.
     */
    private String binding_detail_pay;//物流单号绑定的应付金额
    private String money_paid;//该物流单对账后所实际冲抵的应付金额
    private String binding_detail_receipt;//物流单号绑定的应收金额
    private String money_receipted;//该物流单对账后所实际冲抵的应收金额
    private String binding_detail_xianfu;//物流单号绑定的现付金额
    private String money_used_xianfu;//该物流单对账后所实际使用的现付金额

    /**
     * Returns null for a new instance until setId has been called.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Getters return the stored reference directly; since String is immutable, a caller cannot
     * change this object through the returned value.
     */
    public String getComid() {
        return comid;
    }

    /**
     * Setters store the argument as given, with no trimming, validation or null check, so passing
     * null replaces the empty-string default and later getters return null.
     */
    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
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

    public String getCarryfee() {
        return carryfee;
    }

    /**
     * The value is taken as text; a caller adding such values must parse them first, e.g. "12.5"
     * and "7.5" give 20.0, and the empty default has to be treated separately because
     * Double.parseDouble throws NumberFormatException on it.
     */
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

    /**
     * Separate from senddate; this class never copies one into the other, so the two can differ or
     * either can stay empty.
     */
    public void setSenddate_real(String senddate_real) {
        this.senddate_real = senddate_real;
    }

    public String getAgencyprice() {
        return agencyprice;
    }

    public void setAgencyprice(String agencyprice) {
        this.agencyprice = agencyprice;
    }

    public String getShouxufei() {
        return shouxufei;
    }

    public void setShouxufei(String shouxufei) {
        this.shouxufei = shouxufei;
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

    public String getCount_print() {
        return count_print;
    }

    /**
     * Since the value is text, incrementing it means parse, add and write back, e.g. "2" becomes
     * "3"; Integer.parseInt rejects the "" default, so that case has to be handled apart.
     */
    public void setCount_print(String count_print) {
        this.count_print = count_print;
    }

    public String getIsprinted() {
        return isprinted;
    }

    public void setIsprinted(String isprinted) {
        this.isprinted = isprinted;
    }

    public String getDate_printed() {
        return date_printed;
    }

    public void setDate_printed(String date_printed) {
        this.date_printed = date_printed;
    }

    public String getLogistics_wd() {
        return logistics_wd;
    }

    public void setLogistics_wd(String logistics_wd) {
        this.logistics_wd = logistics_wd;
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

    public String getIsdsyd() {
        return isdsyd;
    }

    public void setIsdsyd(String isdsyd) {
        this.isdsyd = isdsyd;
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

    public String getReply_array() {
        return reply_array;
    }

    /**
     * Accepts any text, including "" or null, so the "[]" default only holds until the first call;
     * nothing checks that the new value has the same form.
     */
    public void setReply_array(String reply_array) {
        this.reply_array = reply_array;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getUserid_shenhe() {
        return userid_shenhe;
    }

    /**
     * userid_shenhe, username_shenhe and createdate_shenhe are set one by one; nothing here sets
     * them together, so a caller that sets one must set the others to keep them matched.
     */
    public void setUserid_shenhe(String userid_shenhe) {
        this.userid_shenhe = userid_shenhe;
    }

    public String getUsername_shenhe() {
        return username_shenhe;
    }

    public void setUsername_shenhe(String username_shenhe) {
        this.username_shenhe = username_shenhe;
    }

    public String getCreatedate_shenhe() {
        return createdate_shenhe;
    }

    public void setCreatedate_shenhe(String createdate_shenhe) {
        this.createdate_shenhe = createdate_shenhe;
    }

    public String getArea_fa() {
        return area_fa;
    }

    public void setArea_fa(String area_fa) {
        this.area_fa = area_fa;
    }

    public String getArea_dao() {
        return area_dao;
    }

    public void setArea_dao(String area_dao) {
        this.area_dao = area_dao;
    }

    public String getJianjun() {
        return jianjun;
    }

    public void setJianjun(String jianjun) {
        this.jianjun = jianjun;
    }

    public String getShouxufei_percent() {
        return shouxufei_percent;
    }

    public void setShouxufei_percent(String shouxufei_percent) {
        this.shouxufei_percent = shouxufei_percent;
    }

    public String getEstimate_carryfee() {
        return estimate_carryfee;
    }

    public void setEstimate_carryfee(String estimate_carryfee) {
        this.estimate_carryfee = estimate_carryfee;
    }

    public String getFa_id() {
        return fa_id;
    }

    public void setFa_id(String fa_id) {
        this.fa_id = fa_id;
    }

    public String getRegion_type() {
        return region_type;
    }

    public void setRegion_type(String region_type) {
        this.region_type = region_type;
    }

    public String getRate_type() {
        return rate_type;
    }

    public void setRate_type(String rate_type) {
        this.rate_type = rate_type;
    }

    public String getEstimate_weight() {
        return estimate_weight;
    }

    public void setEstimate_weight(String estimate_weight) {
        this.estimate_weight = estimate_weight;
    }

    public String getEstimate_volume() {
        return estimate_volume;
    }

    public void setEstimate_volume(String estimate_volume) {
        this.estimate_volume = estimate_volume;
    }

    public String getRule_type() {
        return rule_type;
    }

    public void setRule_type(String rule_type) {
        this.rule_type = rule_type;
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

    public String getMoney_first() {
        return money_first;
    }

    /**
     * Both money_first and price_add are text; the class performs no calculation with them or with
     * weight, volume or rate.
     */
    public void setMoney_first(String money_first) {
        this.money_first = money_first;
    }

    public String getPrice_add() {
        return price_add;
    }

    public void setPrice_add(String price_add) {
        this.price_add = price_add;
    }

    /**
     * Returns null until setBinding_detail_pay is called, because this field has no initializer.
     */
    public String getBinding_detail_pay() {
        return binding_detail_pay;
    }

    public void setBinding_detail_pay(String binding_detail_pay) {
        this.binding_detail_pay = binding_detail_pay;
    }

    /**
     * The class does not compare money_paid with binding_detail_pay; any rule linking the two is
     * kept by the callers that set them.
     */
    public String getMoney_paid() {
        return money_paid;
    }

    public void setMoney_paid(String money_paid) {
        this.money_paid = money_paid;
    }

    /**
     * Null until set, like the other five fields declared last.
     */
    public String getBinding_detail_receipt() {
        return binding_detail_receipt;
    }

    public void setBinding_detail_receipt(String binding_detail_receipt) {
        this.binding_detail_receipt = binding_detail_receipt;
    }

    /**
     * Not tied to binding_detail_receipt here; each is set independently.
     */
    public String getMoney_receipted() {
        return money_receipted;
    }

    public void setMoney_receipted(String money_receipted) {
        this.money_receipted = money_receipted;
    }

    public String getBinding_detail_xianfu() {
        return binding_detail_xianfu;
    }

    public void setBinding_detail_xianfu(String binding_detail_xianfu) {
        this.binding_detail_xianfu = binding_detail_xianfu;
    }

    /**
     * Last of the six null-defaulted fields; like the rest, no relation to binding_detail_xianfu
     * is enforced here.
     */
    public String getMoney_used_xianfu() {
        return money_used_xianfu;
    }

    /**
     * Storing "" here is distinct from never setting it, since the default for this field is null,
     * not the empty string.
     */
    public void setMoney_used_xianfu(String money_used_xianfu) {
        this.money_used_xianfu = money_used_xianfu;
    }
}
