/*
 * Holds one order-like record as a plain mutable bean: a nullable Long id plus a long run of
 * String fields, each read and written only through its own getter and setter, and a toString that
 * renders most of them as name='value' text. No method touches more than one field, so there is no
 * call order to respect and no state shared beyond the fields themselves. Every String field
 * starts non-null, either as the empty string or as the text "[]", so a fresh instance returns no
 * null from those getters until a caller passes null to a setter. Implementing Serializable lets
 * instances go through standard Java object serialization, which writes every one of these
 * non-transient fields.
 */
package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument constructor builds instances and the
 * field initializers below supply every starting value.
 */
public class Db_XsOrder implements Serializable {
    /**
     * The only non-String field and the only one without an initializer, so it stays null until
     * setId is called; toString prints it unquoted, as id=null on a fresh instance.
     */
    private Long id;
    /**
     * From here on each String field starts as the empty string, so an instance that was never
     * populated reports "" rather than null; a test for a missing value must check isEmpty, and
     * also null only if some setter may have stored null.
     */
    private String comid = "";
    private String ywyid = "";
    private String yname = "";
    private String createname = "";
    private String customerid = "";
    private String name = "";
    private String headimg = "";
    private String num = "";
    /**
     * Despite the int in its name this is a String; nothing here limits it to digits or to a fixed
     * set of states, and an unset one reads as "".
     */
    private String stateint = "";
    private String fhstate = "";
    private String takeuser = "";
    private String takephone = "";
    private String province = "";
    private String city = "";
    private String area = "";
    private String postsite = "";
    private String address = "";
    /**
     * Amount-named fields such as this one, and the money_ fields further down, are plain text:
     * nothing in this class parses them, so no numeric format, sign, scale or range is checked,
     * and "" is what an unset amount looks like.
     */
    private String allmoney = "";
    /**
     * An id and name pair stored side by side; setting one does not update the other, so they can
     * disagree if only one setter is called.
     */
    private String zdlogisticsid = "";
    private String zdlogisticsname = "";
    private String agencyprice = "";
    private String ydk = "";
    private String yidakuan = "";
    private String qianfei = "";
    private String payprice = "";
    private String paytype = "";
    /**
     * The carry-fee fields come as numbered and suffixed variants, each stored on its own; no code
     * here ties a percent field to its cdtype partner, so keeping them consistent is up to whoever
     * sets them.
     */
    private String carryfee_percent_wl = "";
    private String carryfeecdtype = "";
    private String carryfeepercent0 = "";
    private String carryfeepercent1 = "";
    private String carryfeepercent2 = "";
    private String fixedcarryfee = "";
    private String fixedcarryfeecdtype = "";
    private String fixedcarryfee2 = "";
    private String fixedcarryfeecdtype2 = "";
    private String fixedcarryfeepercent = "";
    private String fixedcarryfeecdtype3 = "";
    private String fixedcarryfeepercent4 = "";
    private String fixedcarryfeecdtype4 = "";
    private String bak = "";
    /**
     * Fields ending in username, userid or date come in pairs or trios per step, for example
     * storecheckusername with storecheckdate; dates are Strings too, so their format is whatever
     * the setter was given and no ordering between steps is enforced.
     */
    private String storecheckusername = "";
    private String storecheckdate = "";
    private String takecheckusername = "";
    private String takecheckdate = "";
    private String ctakecheckusername = "";
    /**
     * toString does not print this id, so a logged instance shows ctakecheckusername and
     * ctakecheckdate but not this value.
     */
    private String ctakecheckuserid = "";
    private String ctakecheckdate = "";
    private String xianfausername = "";
    private String xianfadate = "";
    private String shenheusername = "";
    private String shenhedate = "";
    private String fahuousername = "";
    private String senddate = "";
    private String senddate_real = "";
    /**
     * Like updatetime further down, this time value is text, and nothing in this class fills
     * either one automatically when the object is built or changed.
     */
    private String createdate = "";
    private String hasread = "";
    private String checkjian = "";
    private String zuofeiname = "";
    private String zuofeidate = "";
    private String zdata = "";
    private String mol_money = "";
    private String mol = "";
    private String ftype = "";
    /**
     * Unlike its neighbours this field starts as the two-character text "[]", the notation for an
     * empty JSON array, so a parser reading it as an array would get zero elements rather than an
     * error on empty input; xiaoqiarray, reply_array, wuliu_detail and bak_flcj share this
     * default.
     */
    private String detail_array = "[]";
    /**
     * These four name and date pairs follow the same pattern as the check steps above; each member
     * is set on its own, so a name can be filled while its date is still "".
     */
    private String userid_tkrname = "";
    private String createdate_tuiku = "";
    private String userid_jkrname = "";
    private String createdate_jiaoku = "";
    private String userid_rkrname = "";
    private String createdate_ruku = "";
    private String userid_rzrname = "";
    private String createdate_thrz = "";
    private String orderid_ydth = "";
    private String sendtype1 = "";
    private String sendtype2 = "";
    private String xiaoqiarray = "[]";
    private String reply_array = "[]";
    private String updatetime = "";
    /**
     * money_cj, money_chajia, cjpercent and money_fanli are kept separately; no field here is
     * derived from another, so a percentage and any amount tied to it are never recomputed by this
     * class.
     */
    private String money_cj = "";
    private String money_chajia = "";
    private String cjpercent = "";
    private String money_fanli = "";
    private String wldzid = "";
    private String guishu_fhy_disable = "";
    /**
     * Kept as one String; this class imposes no separator or format on its contents.
     */
    private String productids = "";
    private String money_tifu = "";
    /**
     * Also defaults to "[]", whereas binding_detail_pay, binding_detail_receipt and
     * binding_detail_zitifu default to "", so code that treats all detail-named fields alike must
     * handle both starting values.
     */
    private String wuliu_detail = "[]";
    /**
     * Three numbered variants each, 0 to 2, for two amount families; like every amount here they
     * are independent strings and no total is computed from them.
     */
    private String money_chengdan0 = "";
    private String money_chengdan1 = "";
    private String money_chengdan2 = "";
    private String money_posun0 = "";
    private String money_posun1 = "";
    private String money_posun2 = "";
    private String date_printed = "";
    private String bak_flcj = "[]";
    /**
     * Another id, name and date trio for one step; the id and name are separate fields that
     * callers must keep in step themselves.
     */
    private String repairuserid = "";
    private String repairusername = "";
    private String repairdate = "";
    private String userid_skrname = "";
    private String createdate_shoukuan = "";
    private String dept_id = "";
    /**
     * Flag-named fields such as this one and isdsyd are Strings, not booleans, so any text is
     * accepted and an unset flag reads as "" rather than false.
     */
    private String isywy = "";
    /**
     * Kept apart from the carry-fee fields above; nothing compares or copies values between them.
     */
    private String estimate_carryfee = "";
    /**
     * Type-named fields are free text with "" as the unset value; no enumeration restricts what
     * they may hold.
     */
    private String rate_type = "";
    private String receipt_type = "";
    /**
     * The fields from here to the end are stored, serialized and exposed through getters and
     * setters like the rest, but toString does not print any of them.
     */
    private String money_paid = "";
    private String money_receipted = "";
    private String binding_detail_pay = "";
    private String isdsyd = "";
    private String takerecorddate = "";
    private String binding_detail_receipt = "";

    private String copyedorderid_ydth= "";
    /**
     * Starts as "", not "[]", so a fresh instance returns a zero-length string here;
     * money_used_zitifu below is an amount in text form like the money_ fields above.
     */
    private String binding_detail_zitifu= "";
    private String money_used_zitifu= "";

    /**
     * Can return null on a fresh instance, so unboxing the result to a long without a check throws
     * NullPointerException.
     */
    public Long getId() {
        return id;
    }

    /**
     * Accepts null, which returns the id to its unset state; there is no validation or other side
     * effect.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Each String getter returns the stored reference directly; since String is immutable, callers
     * cannot change this object through the returned value.
     */
    public String getComid() {
        return comid;
    }

    /**
     * Each String setter stores its argument as given, with no trimming, null check or format
     * check, so passing null replaces the "" default and later getters return null.
     */
    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getYwyid() {
        return ywyid;
    }

    public void setYwyid(String ywyid) {
        this.ywyid = ywyid;
    }

    public String getYname() {
        return yname;
    }

    public void setYname(String yname) {
        this.yname = yname;
    }

    public String getCreatename() {
        return createname;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Returns a String, so comparisons must use equals; == against another String can be false
     * even when the text matches.
     */
    public String getStateint() {
        return stateint;
    }

    public void setStateint(String stateint) {
        this.stateint = stateint;
    }

    public String getFhstate() {
        return fhstate;
    }

    public void setFhstate(String fhstate) {
        this.fhstate = fhstate;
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

    /**
     * Returns "" when never set, which Double.parseDouble or new BigDecimal reject with
     * NumberFormatException, so a caller converting it to a number must check for empty first.
     */
    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getZdlogisticsid() {
        return zdlogisticsid;
    }

    public void setZdlogisticsid(String zdlogisticsid) {
        this.zdlogisticsid = zdlogisticsid;
    }

    public String getZdlogisticsname() {
        return zdlogisticsname;
    }

    public void setZdlogisticsname(String zdlogisticsname) {
        this.zdlogisticsname = zdlogisticsname;
    }

    public String getAgencyprice() {
        return agencyprice;
    }

    public void setAgencyprice(String agencyprice) {
        this.agencyprice = agencyprice;
    }

    public String getYdk() {
        return ydk;
    }

    public void setYdk(String ydk) {
        this.ydk = ydk;
    }

    public String getYidakuan() {
        return yidakuan;
    }

    public void setYidakuan(String yidakuan) {
        this.yidakuan = yidakuan;
    }

    public String getQianfei() {
        return qianfei;
    }

    public void setQianfei(String qianfei) {
        this.qianfei = qianfei;
    }

    public String getPayprice() {
        return payprice;
    }

    public void setPayprice(String payprice) {
        this.payprice = payprice;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getCarryfee_percent_wl() {
        return carryfee_percent_wl;
    }

    public void setCarryfee_percent_wl(String carryfee_percent_wl) {
        this.carryfee_percent_wl = carryfee_percent_wl;
    }

    public String getCarryfeecdtype() {
        return carryfeecdtype;
    }

    public void setCarryfeecdtype(String carryfeecdtype) {
        this.carryfeecdtype = carryfeecdtype;
    }

    public String getCarryfeepercent0() {
        return carryfeepercent0;
    }

    public void setCarryfeepercent0(String carryfeepercent0) {
        this.carryfeepercent0 = carryfeepercent0;
    }

    public String getCarryfeepercent1() {
        return carryfeepercent1;
    }

    public void setCarryfeepercent1(String carryfeepercent1) {
        this.carryfeepercent1 = carryfeepercent1;
    }

    public String getCarryfeepercent2() {
        return carryfeepercent2;
    }

    public void setCarryfeepercent2(String carryfeepercent2) {
        this.carryfeepercent2 = carryfeepercent2;
    }

    public String getFixedcarryfee() {
        return fixedcarryfee;
    }

    public void setFixedcarryfee(String fixedcarryfee) {
        this.fixedcarryfee = fixedcarryfee;
    }

    public String getFixedcarryfeecdtype() {
        return fixedcarryfeecdtype;
    }

    public void setFixedcarryfeecdtype(String fixedcarryfeecdtype) {
        this.fixedcarryfeecdtype = fixedcarryfeecdtype;
    }

    public String getFixedcarryfee2() {
        return fixedcarryfee2;
    }

    public void setFixedcarryfee2(String fixedcarryfee2) {
        this.fixedcarryfee2 = fixedcarryfee2;
    }

    public String getFixedcarryfeecdtype2() {
        return fixedcarryfeecdtype2;
    }

    public void setFixedcarryfeecdtype2(String fixedcarryfeecdtype2) {
        this.fixedcarryfeecdtype2 = fixedcarryfeecdtype2;
    }

    public String getFixedcarryfeepercent() {
        return fixedcarryfeepercent;
    }

    public void setFixedcarryfeepercent(String fixedcarryfeepercent) {
        this.fixedcarryfeepercent = fixedcarryfeepercent;
    }

    public String getFixedcarryfeecdtype3() {
        return fixedcarryfeecdtype3;
    }

    public void setFixedcarryfeecdtype3(String fixedcarryfeecdtype3) {
        this.fixedcarryfeecdtype3 = fixedcarryfeecdtype3;
    }

    public String getFixedcarryfeepercent4() {
        return fixedcarryfeepercent4;
    }

    public void setFixedcarryfeepercent4(String fixedcarryfeepercent4) {
        this.fixedcarryfeepercent4 = fixedcarryfeepercent4;
    }

    public String getFixedcarryfeecdtype4() {
        return fixedcarryfeecdtype4;
    }

    public void setFixedcarryfeecdtype4(String fixedcarryfeecdtype4) {
        this.fixedcarryfeecdtype4 = fixedcarryfeecdtype4;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getStorecheckusername() {
        return storecheckusername;
    }

    public void setStorecheckusername(String storecheckusername) {
        this.storecheckusername = storecheckusername;
    }

    public String getStorecheckdate() {
        return storecheckdate;
    }

    public void setStorecheckdate(String storecheckdate) {
        this.storecheckdate = storecheckdate;
    }

    public String getTakecheckusername() {
        return takecheckusername;
    }

    public void setTakecheckusername(String takecheckusername) {
        this.takecheckusername = takecheckusername;
    }

    public String getTakecheckdate() {
        return takecheckdate;
    }

    public void setTakecheckdate(String takecheckdate) {
        this.takecheckdate = takecheckdate;
    }

    /**
     * Because toString omits this field, its value can only be inspected through this getter.
     */
    public String getCtakecheckuserid() {
        return ctakecheckuserid;
    }

    public void setCtakecheckuserid(String ctakecheckuserid) {
        this.ctakecheckuserid = ctakecheckuserid;
    }

    public String getCtakecheckusername() {
        return ctakecheckusername;
    }

    public void setCtakecheckusername(String ctakecheckusername) {
        this.ctakecheckusername = ctakecheckusername;
    }

    public String getCtakecheckdate() {
        return ctakecheckdate;
    }

    public void setCtakecheckdate(String ctakecheckdate) {
        this.ctakecheckdate = ctakecheckdate;
    }

    public String getXianfausername() {
        return xianfausername;
    }

    public void setXianfausername(String xianfausername) {
        this.xianfausername = xianfausername;
    }

    public String getXianfadate() {
        return xianfadate;
    }

    public void setXianfadate(String xianfadate) {
        this.xianfadate = xianfadate;
    }

    public String getShenheusername() {
        return shenheusername;
    }

    public void setShenheusername(String shenheusername) {
        this.shenheusername = shenheusername;
    }

    public String getShenhedate() {
        return shenhedate;
    }

    public void setShenhedate(String shenhedate) {
        this.shenhedate = shenhedate;
    }

    public String getFahuousername() {
        return fahuousername;
    }

    public void setFahuousername(String fahuousername) {
        this.fahuousername = fahuousername;
    }

    /**
     * senddate and senddate_real are independent fields; this getter returns only the first, and
     * nothing keeps the two in agreement.
     */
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

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getHasread() {
        return hasread;
    }

    public void setHasread(String hasread) {
        this.hasread = hasread;
    }

    public String getCheckjian() {
        return checkjian;
    }

    public void setCheckjian(String checkjian) {
        this.checkjian = checkjian;
    }

    public String getZuofeiname() {
        return zuofeiname;
    }

    public void setZuofeiname(String zuofeiname) {
        this.zuofeiname = zuofeiname;
    }

    public String getZuofeidate() {
        return zuofeidate;
    }

    public void setZuofeidate(String zuofeidate) {
        this.zuofeidate = zuofeidate;
    }

    public String getZdata() {
        return zdata;
    }

    public void setZdata(String zdata) {
        this.zdata = zdata;
    }

    public String getMol_money() {
        return mol_money;
    }

    public void setMol_money(String mol_money) {
        this.mol_money = mol_money;
    }

    public String getMol() {
        return mol;
    }

    public void setMol(String mol) {
        this.mol = mol;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    /**
     * Returns "[]" on an unpopulated instance rather than "", which matters to callers that test
     * emptiness by length: the default has length 2, not 0.
     */
    public String getDetail_array() {
        return detail_array;
    }

    /**
     * Setting "" here replaces the "[]" default, so a later reader expecting array text would see
     * an empty string instead.
     */
    public void setDetail_array(String detail_array) {
        this.detail_array = detail_array;
    }

    public String getUserid_tkrname() {
        return userid_tkrname;
    }

    public void setUserid_tkrname(String userid_tkrname) {
        this.userid_tkrname = userid_tkrname;
    }

    public String getCreatedate_tuiku() {
        return createdate_tuiku;
    }

    public void setCreatedate_tuiku(String createdate_tuiku) {
        this.createdate_tuiku = createdate_tuiku;
    }

    public String getUserid_jkrname() {
        return userid_jkrname;
    }

    public void setUserid_jkrname(String userid_jkrname) {
        this.userid_jkrname = userid_jkrname;
    }

    public String getCreatedate_jiaoku() {
        return createdate_jiaoku;
    }

    public void setCreatedate_jiaoku(String createdate_jiaoku) {
        this.createdate_jiaoku = createdate_jiaoku;
    }

    public String getUserid_rkrname() {
        return userid_rkrname;
    }

    public void setUserid_rkrname(String userid_rkrname) {
        this.userid_rkrname = userid_rkrname;
    }

    public String getCreatedate_ruku() {
        return createdate_ruku;
    }

    public void setCreatedate_ruku(String createdate_ruku) {
        this.createdate_ruku = createdate_ruku;
    }

    public String getUserid_rzrname() {
        return userid_rzrname;
    }

    public void setUserid_rzrname(String userid_rzrname) {
        this.userid_rzrname = userid_rzrname;
    }

    public String getCreatedate_thrz() {
        return createdate_thrz;
    }

    public void setCreatedate_thrz(String createdate_thrz) {
        this.createdate_thrz = createdate_thrz;
    }

    public String getOrderid_ydth() {
        return orderid_ydth;
    }

    public void setOrderid_ydth(String orderid_ydth) {
        this.orderid_ydth = orderid_ydth;
    }

    public String getSendtype1() {
        return sendtype1;
    }

    public void setSendtype1(String sendtype1) {
        this.sendtype1 = sendtype1;
    }

    public String getSendtype2() {
        return sendtype2;
    }

    public void setSendtype2(String sendtype2) {
        this.sendtype2 = sendtype2;
    }

    public String getXiaoqiarray() {
        return xiaoqiarray;
    }

    public void setXiaoqiarray(String xiaoqiarray) {
        this.xiaoqiarray = xiaoqiarray;
    }

    public String getReply_array() {
        return reply_array;
    }

    public void setReply_array(String reply_array) {
        this.reply_array = reply_array;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getMoney_cj() {
        return money_cj;
    }

    public void setMoney_cj(String money_cj) {
        this.money_cj = money_cj;
    }

    public String getMoney_chajia() {
        return money_chajia;
    }

    public void setMoney_chajia(String money_chajia) {
        this.money_chajia = money_chajia;
    }

    public String getCjpercent() {
        return cjpercent;
    }

    public void setCjpercent(String cjpercent) {
        this.cjpercent = cjpercent;
    }

    public String getMoney_fanli() {
        return money_fanli;
    }

    public void setMoney_fanli(String money_fanli) {
        this.money_fanli = money_fanli;
    }

    public String getWldzid() {
        return wldzid;
    }

    public void setWldzid(String wldzid) {
        this.wldzid = wldzid;
    }

    public String getGuishu_fhy_disable() {
        return guishu_fhy_disable;
    }

    public void setGuishu_fhy_disable(String guishu_fhy_disable) {
        this.guishu_fhy_disable = guishu_fhy_disable;
    }

    public String getProductids() {
        return productids;
    }

    public void setProductids(String productids) {
        this.productids = productids;
    }

    public String getMoney_tifu() {
        return money_tifu;
    }

    public void setMoney_tifu(String money_tifu) {
        this.money_tifu = money_tifu;
    }

    public String getWuliu_detail() {
        return wuliu_detail;
    }

    public void setWuliu_detail(String wuliu_detail) {
        this.wuliu_detail = wuliu_detail;
    }

    public String getMoney_chengdan0() {
        return money_chengdan0;
    }

    public void setMoney_chengdan0(String money_chengdan0) {
        this.money_chengdan0 = money_chengdan0;
    }

    public String getMoney_chengdan1() {
        return money_chengdan1;
    }

    public void setMoney_chengdan1(String money_chengdan1) {
        this.money_chengdan1 = money_chengdan1;
    }

    public String getMoney_chengdan2() {
        return money_chengdan2;
    }

    public void setMoney_chengdan2(String money_chengdan2) {
        this.money_chengdan2 = money_chengdan2;
    }

    public String getMoney_posun0() {
        return money_posun0;
    }

    public void setMoney_posun0(String money_posun0) {
        this.money_posun0 = money_posun0;
    }

    public String getMoney_posun1() {
        return money_posun1;
    }

    public void setMoney_posun1(String money_posun1) {
        this.money_posun1 = money_posun1;
    }

    public String getMoney_posun2() {
        return money_posun2;
    }

    public void setMoney_posun2(String money_posun2) {
        this.money_posun2 = money_posun2;
    }

    public String getDate_printed() {
        return date_printed;
    }

    public void setDate_printed(String date_printed) {
        this.date_printed = date_printed;
    }

    public String getBak_flcj() {
        return bak_flcj;
    }

    public void setBak_flcj(String bak_flcj) {
        this.bak_flcj = bak_flcj;
    }

    public String getRepairuserid() {
        return repairuserid;
    }

    public void setRepairuserid(String repairuserid) {
        this.repairuserid = repairuserid;
    }

    public String getRepairusername() {
        return repairusername;
    }

    public void setRepairusername(String repairusername) {
        this.repairusername = repairusername;
    }

    public String getRepairdate() {
        return repairdate;
    }

    public void setRepairdate(String repairdate) {
        this.repairdate = repairdate;
    }

    public String getUserid_skrname() {
        return userid_skrname;
    }

    public void setUserid_skrname(String userid_skrname) {
        this.userid_skrname = userid_skrname;
    }

    public String getCreatedate_shoukuan() {
        return createdate_shoukuan;
    }

    public void setCreatedate_shoukuan(String createdate_shoukuan) {
        this.createdate_shoukuan = createdate_shoukuan;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    /**
     * Returns text, not a boolean: a test such as "1".equals(getIsywy()) treats an unset "" the
     * same as any other non-matching value.
     */
    public String getIsywy() {
        return isywy;
    }

    public void setIsywy(String isywy) {
        this.isywy = isywy;
    }

    public String getEstimate_carryfee() {
        return estimate_carryfee;
    }

    public void setEstimate_carryfee(String estimate_carryfee) {
        this.estimate_carryfee = estimate_carryfee;
    }

    public String getRate_type() {
        return rate_type;
    }

    public void setRate_type(String rate_type) {
        this.rate_type = rate_type;
    }

    public String getReceipt_type() {
        return receipt_type;
    }

    public void setReceipt_type(String receipt_type) {
        this.receipt_type = receipt_type;
    }

    /**
     * Returns the stored text unchanged; a value set as "12.50" comes back as "12.50", with no
     * rounding or normalising, since no numeric conversion happens anywhere in this class.
     */
    public String getMoney_paid() {
        return money_paid;
    }

    public void setMoney_paid(String money_paid) {
        this.money_paid = money_paid;
    }

    public String getMoney_receipted() {
        return money_receipted;
    }

    public void setMoney_receipted(String money_receipted) {
        this.money_receipted = money_receipted;
    }

    /**
     * Starts as "", unlike the "[]" default of detail_array, so a fresh instance returns a
     * zero-length string here.
     */
    public String getBinding_detail_pay() {
        return binding_detail_pay;
    }

    public void setBinding_detail_pay(String binding_detail_pay) {
        this.binding_detail_pay = binding_detail_pay;
    }

    public String getIsdsyd() {
        return isdsyd;
    }

    public void setIsdsyd(String isdsyd) {
        this.isdsyd = isdsyd;
    }

    public String getBinding_detail_receipt() {
        return binding_detail_receipt;
    }

    public void setBinding_detail_receipt(String binding_detail_receipt) {
        this.binding_detail_receipt = binding_detail_receipt;
    }

    public String getTakerecorddate() {
        return takerecorddate;
    }

    public void setTakerecorddate(String takerecorddate) {
        this.takerecorddate = takerecorddate;
    }

    /**
     * Independent of orderid_ydth; setting either one leaves the other unchanged.
     */
    public String getCopyedorderid_ydth() {
        return copyedorderid_ydth;
    }

    public void setCopyedorderid_ydth(String copyedorderid_ydth) {
        this.copyedorderid_ydth = copyedorderid_ydth;
    }

    public String getBinding_detail_zitifu() {
        return binding_detail_zitifu;
    }

    public void setBinding_detail_zitifu(String binding_detail_zitifu) {
        this.binding_detail_zitifu = binding_detail_zitifu;
    }

    /**
     * Like the other money fields, may return "" on a fresh instance, so a caller converting it to
     * a number must handle the empty case first.
     */
    public String getMoney_used_zitifu() {
        return money_used_zitifu;
    }

    public void setMoney_used_zitifu(String money_used_zitifu) {
        this.money_used_zitifu = money_used_zitifu;
    }

    /**
     * Builds the text by concatenation in the order the fields are declared, wrapping each String
     * value in single quotes and leaving id bare; a null String prints as name='null', while an
     * unset one prints as name=''.
     */
    @Override
    public String toString() {
        // The concatenation names each field by hand and ends at receipt_type, so a newly declared
        // field appears in the output only once it is appended here.
        return "Db_XsOrder{" +
            "id=" + id +
            ", comid='" + comid + '\'' +
            ", ywyid='" + ywyid + '\'' +
            ", yname='" + yname + '\'' +
            ", createname='" + createname + '\'' +
            ", customerid='" + customerid + '\'' +
            ", name='" + name + '\'' +
            ", headimg='" + headimg + '\'' +
            ", num='" + num + '\'' +
            ", stateint='" + stateint + '\'' +
            ", fhstate='" + fhstate + '\'' +
            ", takeuser='" + takeuser + '\'' +
            ", takephone='" + takephone + '\'' +
            ", province='" + province + '\'' +
            ", city='" + city + '\'' +
            ", area='" + area + '\'' +
            ", postsite='" + postsite + '\'' +
            ", address='" + address + '\'' +
            ", allmoney='" + allmoney + '\'' +
            ", zdlogisticsid='" + zdlogisticsid + '\'' +
            ", zdlogisticsname='" + zdlogisticsname + '\'' +
            ", agencyprice='" + agencyprice + '\'' +
            ", ydk='" + ydk + '\'' +
            ", yidakuan='" + yidakuan + '\'' +
            ", qianfei='" + qianfei + '\'' +
            ", payprice='" + payprice + '\'' +
            ", paytype='" + paytype + '\'' +
            ", carryfee_percent_wl='" + carryfee_percent_wl + '\'' +
            ", carryfeecdtype='" + carryfeecdtype + '\'' +
            ", carryfeepercent0='" + carryfeepercent0 + '\'' +
            ", carryfeepercent1='" + carryfeepercent1 + '\'' +
            ", carryfeepercent2='" + carryfeepercent2 + '\'' +
            ", fixedcarryfee='" + fixedcarryfee + '\'' +
            ", fixedcarryfeecdtype='" + fixedcarryfeecdtype + '\'' +
            ", fixedcarryfee2='" + fixedcarryfee2 + '\'' +
            ", fixedcarryfeecdtype2='" + fixedcarryfeecdtype2 + '\'' +
            ", fixedcarryfeepercent='" + fixedcarryfeepercent + '\'' +
            ", fixedcarryfeecdtype3='" + fixedcarryfeecdtype3 + '\'' +
            ", fixedcarryfeepercent4='" + fixedcarryfeepercent4 + '\'' +
            ", fixedcarryfeecdtype4='" + fixedcarryfeecdtype4 + '\'' +
            ", bak='" + bak + '\'' +
            ", storecheckusername='" + storecheckusername + '\'' +
            ", storecheckdate='" + storecheckdate + '\'' +
            ", takecheckusername='" + takecheckusername + '\'' +
            ", takecheckdate='" + takecheckdate + '\'' +
            ", ctakecheckusername='" + ctakecheckusername + '\'' +
            ", ctakecheckdate='" + ctakecheckdate + '\'' +
            ", xianfausername='" + xianfausername + '\'' +
            ", xianfadate='" + xianfadate + '\'' +
            ", shenheusername='" + shenheusername + '\'' +
            ", shenhedate='" + shenhedate + '\'' +
            ", fahuousername='" + fahuousername + '\'' +
            ", senddate='" + senddate + '\'' +
            ", senddate_real='" + senddate_real + '\'' +
            ", createdate='" + createdate + '\'' +
            ", hasread='" + hasread + '\'' +
            ", checkjian='" + checkjian + '\'' +
            ", zuofeiname='" + zuofeiname + '\'' +
            ", zuofeidate='" + zuofeidate + '\'' +
            ", zdata='" + zdata + '\'' +
            ", mol_money='" + mol_money + '\'' +
            ", mol='" + mol + '\'' +
            ", ftype='" + ftype + '\'' +
            ", detail_array='" + detail_array + '\'' +
            ", userid_tkrname='" + userid_tkrname + '\'' +
            ", createdate_tuiku='" + createdate_tuiku + '\'' +
            ", userid_jkrname='" + userid_jkrname + '\'' +
            ", createdate_jiaoku='" + createdate_jiaoku + '\'' +
            ", userid_rkrname='" + userid_rkrname + '\'' +
            ", createdate_ruku='" + createdate_ruku + '\'' +
            ", userid_rzrname='" + userid_rzrname + '\'' +
            ", createdate_thrz='" + createdate_thrz + '\'' +
            ", orderid_ydth='" + orderid_ydth + '\'' +
            ", sendtype1='" + sendtype1 + '\'' +
            ", sendtype2='" + sendtype2 + '\'' +
            ", xiaoqiarray='" + xiaoqiarray + '\'' +
            ", reply_array='" + reply_array + '\'' +
            ", updatetime='" + updatetime + '\'' +
            ", money_cj='" + money_cj + '\'' +
            ", money_chajia='" + money_chajia + '\'' +
            ", cjpercent='" + cjpercent + '\'' +
            ", money_fanli='" + money_fanli + '\'' +
            ", wldzid='" + wldzid + '\'' +
            ", guishu_fhy_disable='" + guishu_fhy_disable + '\'' +
            ", productids='" + productids + '\'' +
            ", money_tifu='" + money_tifu + '\'' +
            ", wuliu_detail='" + wuliu_detail + '\'' +
            ", money_chengdan0='" + money_chengdan0 + '\'' +
            ", money_chengdan1='" + money_chengdan1 + '\'' +
            ", money_chengdan2='" + money_chengdan2 + '\'' +
            ", money_posun0='" + money_posun0 + '\'' +
            ", money_posun1='" + money_posun1 + '\'' +
            ", money_posun2='" + money_posun2 + '\'' +
            ", date_printed='" + date_printed + '\'' +
            ", bak_flcj='" + bak_flcj + '\'' +
            ", repairuserid='" + repairuserid + '\'' +
            ", repairusername='" + repairusername + '\'' +
            ", repairdate='" + repairdate + '\'' +
            ", userid_skrname='" + userid_skrname + '\'' +
            ", createdate_shoukuan='" + createdate_shoukuan + '\'' +
            ", dept_id='" + dept_id + '\'' +
            ", isywy='" + isywy + '\'' +
            ", estimate_carryfee='" + estimate_carryfee + '\'' +
            ", rate_type='" + rate_type + '\'' +
            ", receipt_type='" + receipt_type + '\'' +
            '}';
    }
}
