/*
 * Holds one order record as a flat, serializable bag of values. It has a Long id, 83 String fields
 * that the positional constructor fills all at once or setters fill one by one, and five list
 * fields that only setters can fill. No method computes, parses or validates anything: each getter
 * returns exactly what was last stored, and each setter overwrites it without checks, so null
 * passes straight through. Several text fields sit beside list fields with related names
 * (detail_array and detail, reply_array and replylist, bak_flcj_string and bak_flcj). No code here
 * converts between them or keeps each pair consistent.
 */
package com.pelreren.pelreren.entity.geendaobean;

import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implementing Serializable lets the whole object, including any non-null lists, go through Java
 * object serialization. That only succeeds if every element type held in those lists is also
 * Serializable; otherwise writeObject throws NotSerializableException.
 */
public class GeenDao_Order implements Serializable {
    /**
     * Pinned so that edits to the class body don't change its stream identity. Changing this
     * number makes instances serialized earlier fail to deserialize with InvalidClassException.
     * Adding or removing fields under the same number is tolerated: a field absent from an old
     * stream is read back as null.
     */
    private static final long serialVersionUID = 511193257133341275L;

    /**
     * Takes every scalar field positionally, in exactly the order the fields are declared below,
     * and copies each argument straight into its field without conversion or checks. Since 83 of
     * the 84 parameters are String, swapping two arguments still compiles and silently stores
     * values in the wrong fields. Callers must match this order exactly, and adding a field means
     * inserting a parameter at its matching position and updating every call site.
     */
    public GeenDao_Order(Long id, String num, String createdate, String ftype, String customerid, String name, String ywyid, String state, String yname, String hasread, String headimg, String allmoney, String ydk, String agencyprice, String qianfei, String yidakuan, String payprice, String editversion_user, String editversion_customer, String sendtype, String replycount, String updatetime, String stateint, String createname, String detail_order, String product_detail_quehuo, String detail_array, String reply_array, String mol, String mol_money, String zdata, String bak, String sendtype1, String sendtype2, String send_infoids, String postsite, String area, String city, String province, String comid, String isywy, String paytype, String address, String carryfee_fentanstr, String date_printed, String cjpercent, String repairusername, String repairdate, String checkjian, String xiaoqiarray, String guishu_fhy_disable, String productids, String takephone, String takeuser, String senddate, String fahuousername, String senddate_real, String carryfeecdtype, String carryfeepercent0, String carryfeepercent1, String carryfeepercent2, String fixedcarryfee, String fixedcarryfeecdtype, String fixedcarryfee2, String fixedcarryfeecdtype2, String fixedcarryfeepercent, String fixedcarryfeecdtype3, String fixedcarryfeepercent4, String fixedcarryfeecdtype4, String money_tifu, String money_chengdan0, String money_chengdan1, String money_chengdan2, String wuliu_detail, String takecheckusername, String takecheckdate, String money_cj, String carryfee, String money_chajia, String money_fanli, String wldzid, String orderid_ydth, String carryfee_percent_wl, String bak_flcj_string) {
        // id is the only boxed numeric value here; it may arrive as null, and a later unboxing of
        // it to long would then throw NullPointerException.
        this.id = id;
        this.num = num;
        this.createdate = createdate;
        this.ftype = ftype;
        this.customerid = customerid;
        this.name = name;
        this.ywyid = ywyid;
        this.state = state;
        this.yname = yname;
        this.hasread = hasread;
        this.headimg = headimg;
        this.allmoney = allmoney;
        this.ydk = ydk;
        this.agencyprice = agencyprice;
        this.qianfei = qianfei;
        this.yidakuan = yidakuan;
        this.payprice = payprice;
        this.editversion_user = editversion_user;
        this.editversion_customer = editversion_customer;
        this.sendtype = sendtype;
        this.replycount = replycount;
        this.updatetime = updatetime;
        this.stateint = stateint;
        this.createname = createname;
        this.detail_order = detail_order;
        this.product_detail_quehuo = product_detail_quehuo;
        this.detail_array = detail_array;
        this.reply_array = reply_array;
        this.mol = mol;
        this.mol_money = mol_money;
        this.zdata = zdata;
        this.bak = bak;
        this.sendtype1 = sendtype1;
        this.sendtype2 = sendtype2;
        this.send_infoids = send_infoids;
        this.postsite = postsite;
        this.area = area;
        this.city = city;
        this.province = province;
        this.comid = comid;
        this.isywy = isywy;
        this.paytype = paytype;
        this.address = address;
        this.carryfee_fentanstr = carryfee_fentanstr;
        this.date_printed = date_printed;
        this.cjpercent = cjpercent;
        this.repairusername = repairusername;
        this.repairdate = repairdate;
        this.checkjian = checkjian;
        this.xiaoqiarray = xiaoqiarray;
        this.guishu_fhy_disable = guishu_fhy_disable;
        this.productids = productids;
        this.takephone = takephone;
        this.takeuser = takeuser;
        this.senddate = senddate;
        this.fahuousername = fahuousername;
        this.senddate_real = senddate_real;
        this.carryfeecdtype = carryfeecdtype;
        this.carryfeepercent0 = carryfeepercent0;
        this.carryfeepercent1 = carryfeepercent1;
        this.carryfeepercent2 = carryfeepercent2;
        this.fixedcarryfee = fixedcarryfee;
        this.fixedcarryfeecdtype = fixedcarryfeecdtype;
        this.fixedcarryfee2 = fixedcarryfee2;
        this.fixedcarryfeecdtype2 = fixedcarryfeecdtype2;
        this.fixedcarryfeepercent = fixedcarryfeepercent;
        this.fixedcarryfeecdtype3 = fixedcarryfeecdtype3;
        this.fixedcarryfeepercent4 = fixedcarryfeepercent4;
        this.fixedcarryfeecdtype4 = fixedcarryfeecdtype4;
        this.money_tifu = money_tifu;
        this.money_chengdan0 = money_chengdan0;
        this.money_chengdan1 = money_chengdan1;
        this.money_chengdan2 = money_chengdan2;
        this.wuliu_detail = wuliu_detail;
        this.takecheckusername = takecheckusername;
        this.takecheckdate = takecheckdate;
        this.money_cj = money_cj;
        this.carryfee = carryfee;
        this.money_chajia = money_chajia;
        this.money_fanli = money_fanli;
        this.wldzid = wldzid;
        this.orderid_ydth = orderid_ydth;
        this.carryfee_percent_wl = carryfee_percent_wl;
        // Last assignment; the constructor never touches detail, replylist, bak_flcj,
        // product_detail_ku or detail_wuliudan, so those stay null until their setters run.
        this.bak_flcj_string = bak_flcj_string;
    }

    /**
     * Leaves all 89 instance fields null; callers fill only what they need through setters, and a
     * getter for anything unset returns null rather than an empty string or empty list.
     */
    public GeenDao_Order() {
    }

    /**
     * Boxed so an absent value can be null; code comparing two ids must use equals rather than ==,
     * because Long objects outside the small cached range are distinct instances even when equal.
     */
    private Long id;
    private String num;
    private String createdate;
    private String ftype;
    private String customerid;
    private String name;
    private String ywyid;
    /**
     * Held separately from stateint; setting one never changes the other, so code that reads both
     * must keep them in step itself.
     */
    private String state;
    private String yname;
    /**
     * Stored as text, so a caller treating it as a flag has to decide itself how null or an empty
     * string should read.
     */
    private String hasread;
    private String headimg;
    private String allmoney;
    private String ydk;
    private String agencyprice;
    private String qianfei;
    private String yidakuan;
    private String payprice;
    private String editversion_user;
    private String editversion_customer;
    private String sendtype;
    private String replycount;
    private String updatetime;
    private String stateint;
    private String createname;
    /**
     * 订单详情
     */
    private String detail_order;
    private String product_detail_quehuo;
    /**
     * Text that sits beside the detail list; nothing links the two, so updating one leaves the
     * other as it was until it is set too.
     */
    private String detail_array;
    /**
     * Paired by name with replylist, but kept separately; the reply text and the reply list can
     * disagree if only one is refreshed.
     */
    private String reply_array;
    private String mol;
    private String mol_money;
    private String zdata;
    private String bak;
    private String sendtype1;
    private String sendtype2;
    private String send_infoids;
    private String postsite;
    private String area;
    private String city;
    private String province;
    private String comid;
    /**
     * Text rather than boolean, so any yes/no reading of it, and the handling of null, lives in
     * the calling code.
     */
    private String isywy;
    private String paytype;
    private String address;
    /**
     * One of several fee-related text fields; none of them is derived from another inside this
     * class.
     */
    private String carryfee_fentanstr;
    private String date_printed;
    private String cjpercent;
    private String repairusername;
    private String repairdate;
    private String checkjian;
    private String xiaoqiarray;
    /**
     * Stored as text; whatever flag meaning callers give it, null and empty are passed through
     * unchanged.
     */
    private String guishu_fhy_disable;
    private String productids;
    private String takephone;
    private String takeuser;
    private String senddate;
    private String fahuousername;
    private String senddate_real;
    /**
     * carryfeecdtype and the percent fields after it are independent values; nothing here checks
     * that the percentages fall in a range or add up to anything.
     */
    private String carryfeecdtype;
    private String carryfeepercent0;
    private String carryfeepercent1;
    private String carryfeepercent2;
    private String fixedcarryfee;
    private String fixedcarryfeecdtype;
    private String fixedcarryfee2;
    private String fixedcarryfeecdtype2;
    private String fixedcarryfeepercent;
    private String fixedcarryfeecdtype3;
    private String fixedcarryfeepercent4;
    private String fixedcarryfeecdtype4;
    /**
     * Each money_ field is stored as text exactly as given; no rounding, number format or sign
     * rule is applied here.
     */
    private String money_tifu;
    private String money_chengdan0;
    private String money_chengdan1;
    private String money_chengdan2;
    private String wuliu_detail;
    private String takecheckusername;
    private String takecheckdate;
    private String money_cj;
    private String carryfee;
    private String money_chajia;
    private String money_fanli;
    private String wldzid;
    private String orderid_ydth;
    private String carryfee_percent_wl;
    /**
     * Text kept beside the bak_flcj list; filling this string does not populate that list, and the
     * reverse holds too.
     */
    private String bak_flcj_string;



    //订单详情
    private ArrayList<Entity_Work.Entity_Product> detail;
    //回复详情
    private ArrayList<Entity_Work.Entity_Reply> replylist;

    /**
     * Filled only through setBak_flcj; its getter sits near the end of the class rather than next
     * to the setter.
     */
    private ArrayList<Entity_Work.Bak_Flcj> bak_flcj;



    //配件列表
    private ArrayList<Entity_Work.Entity_Product> product_detail_ku;

    /**
     * Its element type comes from the entity_dao package rather than Entity_Work, so serializing a
     * filled list also depends on WuLiu_SendInfo being Serializable.
     */
    private ArrayList<WuLiu_SendInfo> detail_wuliudan;

    /**
     * Returns the boxed value as stored, which is null until set through the constructor or setId.
     */
    public Long getId() {
        return id;
    }

    /**
     * Accepts null, which clears the id; no range or uniqueness check is made.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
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

    public String getYwyid() {
        return ywyid;
    }

    public void setYwyid(String ywyid) {
        this.ywyid = ywyid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getYname() {
        return yname;
    }

    public void setYname(String yname) {
        this.yname = yname;
    }

    public String getHasread() {
        return hasread;
    }

    public void setHasread(String hasread) {
        this.hasread = hasread;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    /**
     * Returns the stored text unchanged; a caller needing a number must parse it and handle null,
     * empty or malformed values itself.
     */
    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getYdk() {
        return ydk;
    }

    public void setYdk(String ydk) {
        this.ydk = ydk;
    }

    public String getAgencyprice() {
        return agencyprice;
    }

    public void setAgencyprice(String agencyprice) {
        this.agencyprice = agencyprice;
    }

    public String getQianfei() {
        return qianfei;
    }

    public void setQianfei(String qianfei) {
        this.qianfei = qianfei;
    }

    public String getYidakuan() {
        return yidakuan;
    }

    public void setYidakuan(String yidakuan) {
        this.yidakuan = yidakuan;
    }

    public String getPayprice() {
        return payprice;
    }

    public void setPayprice(String payprice) {
        this.payprice = payprice;
    }

    public String getEditversion_user() {
        return editversion_user;
    }

    public void setEditversion_user(String editversion_user) {
        this.editversion_user = editversion_user;
    }

    public String getEditversion_customer() {
        return editversion_customer;
    }

    public void setEditversion_customer(String editversion_customer) {
        this.editversion_customer = editversion_customer;
    }

    public String getSendtype() {
        return sendtype;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public String getReplycount() {
        return replycount;
    }

    public void setReplycount(String replycount) {
        this.replycount = replycount;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * Returns a String; a caller comparing it with a number must parse it first and guard against
     * null.
     */
    public String getStateint() {
        return stateint;
    }

    public void setStateint(String stateint) {
        this.stateint = stateint;
    }

    public String getCreatename() {
        return createname;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }

    public String getDetail_order() {
        return detail_order;
    }

    public void setDetail_order(String detail_order) {
        this.detail_order = detail_order;
    }

    public String getDetail_array() {
        return detail_array;
    }

    /**
     * Stores only the text; the detail list is untouched and must be set separately through
     * setDetail.
     */
    public void setDetail_array(String detail_array) {
        this.detail_array = detail_array;
    }

    public String getReply_array() {
        return reply_array;
    }

    /**
     * Stores only the text; replylist keeps its previous contents until setReplylist is called.
     */
    public void setReply_array(String reply_array) {
        this.reply_array = reply_array;
    }

    public String getMol_money() {
        return mol_money;
    }

    public void setMol_money(String mol_money) {
        this.mol_money = mol_money;
    }

    public String getZdata() {
        return zdata;
    }

    public void setZdata(String zdata) {
        this.zdata = zdata;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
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

    public String getSend_infoids() {
        return send_infoids;
    }

    public void setSend_infoids(String send_infoids) {
        this.send_infoids = send_infoids;
    }

    public String getPostsite() {
        return postsite;
    }

    public void setPostsite(String postsite) {
        this.postsite = postsite;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getIsywy() {
        return isywy;
    }

    public void setIsywy(String isywy) {
        this.isywy = isywy;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getCarryfee_fentanstr() {
        return carryfee_fentanstr;
    }

    public void setCarryfee_fentanstr(String carryfee_fentanstr) {
        this.carryfee_fentanstr = carryfee_fentanstr;
    }

    public String getCheckjian() {
        return checkjian;
    }

    public void setCheckjian(String checkjian) {
        this.checkjian = checkjian;
    }

    public String getXiaoqiarray() {
        return xiaoqiarray;
    }

    public void setXiaoqiarray(String xiaoqiarray) {
        this.xiaoqiarray = xiaoqiarray;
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

    public String getTakephone() {
        return takephone;
    }

    public void setTakephone(String takephone) {
        this.takephone = takephone;
    }

    public String getTakeuser() {
        return takeuser;
    }

    public void setTakeuser(String takeuser) {
        this.takeuser = takeuser;
    }

    public String getSenddate() {
        return senddate;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }

    public String getFahuousername() {
        return fahuousername;
    }

    public void setFahuousername(String fahuousername) {
        this.fahuousername = fahuousername;
    }

    public String getSenddate_real() {
        return senddate_real;
    }

    public void setSenddate_real(String senddate_real) {
        this.senddate_real = senddate_real;
    }

    public String getCarryfeecdtype() {
        return carryfeecdtype;
    }

    public void setCarryfeecdtype(String carryfeecdtype) {
        this.carryfeecdtype = carryfeecdtype;
    }

    /**
     * Each of carryfeepercent0, 1 and 2 is read back independently; the getters never combine or
     * normalize them.
     */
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

    /**
     * Returned as stored; fixedcarryfee and fixedcarryfee2 are separate fields and neither is
     * computed from the other.
     */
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

    public String getMoney_tifu() {
        return money_tifu;
    }

    public void setMoney_tifu(String money_tifu) {
        this.money_tifu = money_tifu;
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

    public String getWuliu_detail() {
        return wuliu_detail;
    }

    public void setWuliu_detail(String wuliu_detail) {
        this.wuliu_detail = wuliu_detail;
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

    public String getMoney_cj() {
        return money_cj;
    }

    public void setMoney_cj(String money_cj) {
        this.money_cj = money_cj;
    }

    public String getCarryfee() {
        return carryfee;
    }

    public void setCarryfee(String carryfee) {
        this.carryfee = carryfee;
    }

    public String getMoney_chajia() {
        return money_chajia;
    }

    public void setMoney_chajia(String money_chajia) {
        this.money_chajia = money_chajia;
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

    public String getOrderid_ydth() {
        return orderid_ydth;
    }

    public void setOrderid_ydth(String orderid_ydth) {
        this.orderid_ydth = orderid_ydth;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing elements through the result
     * changes this order's list. It is null until setDetail runs, since neither constructor sets
     * it.
     */
    public ArrayList<Entity_Work.Entity_Product> getDetail() {
        return detail;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show
     * through this object; passing null clears it.
     */
    public void setDetail(ArrayList<Entity_Work.Entity_Product> detail) {
        this.detail = detail;
    }

    /**
     * Same reference rule as getDetail: the live list or null, never an empty default.
     */
    public ArrayList<Entity_Work.Entity_Reply> getReplylist() {
        return replylist;
    }

    public void setReplylist(ArrayList<Entity_Work.Entity_Reply> replylist) {
        this.replylist = replylist;
    }

    /**
     * Stores the reference given; getBak_flcj later returns this same list object, and
     * bak_flcj_string is left as it was.
     */
    public void setBak_flcj(ArrayList<Entity_Work.Bak_Flcj> bak_flcj) {
        this.bak_flcj = bak_flcj;
    }

    /**
     * A separate list from detail even though both hold Entity_Work.Entity_Product. An element put
     * into one appears in the other only if the same list object was passed to both setters.
     */
    public ArrayList<Entity_Work.Entity_Product> getProduct_detail_ku() {
        return product_detail_ku;
    }

    public void setProduct_detail_ku(ArrayList<Entity_Work.Entity_Product> product_detail_ku) {
        this.product_detail_ku = product_detail_ku;
    }

    /**
     * Returns the held list or null; callers that iterate it must check for null first, because no
     * constructor fills it.
     */
    public ArrayList<WuLiu_SendInfo> getDetail_wuliudan() {
        return detail_wuliudan;
    }

    public void setDetail_wuliudan(ArrayList<WuLiu_SendInfo> detail_wuliudan) {
        this.detail_wuliudan = detail_wuliudan;
    }

    /**
     * Address is kept apart from province, city and area, and this class never joins them, so a
     * caller showing a full location must combine them itself.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDate_printed() {
        return date_printed;
    }

    public void setDate_printed(String date_printed) {
        this.date_printed = date_printed;
    }

    /**
     * Text rather than a list, unlike product_detail_ku; no conversion between the two exists
     * here.
     */
    public String getProduct_detail_quehuo() {
        return product_detail_quehuo;
    }

    public void setProduct_detail_quehuo(String product_detail_quehuo) {
        this.product_detail_quehuo = product_detail_quehuo;
    }

    /**
     * Independent from carryfeepercent0 to 2 and from fixedcarryfeepercent; setting it changes no
     * other fee field.
     */
    public String getCarryfee_percent_wl() {
        return carryfee_percent_wl;
    }

    public void setCarryfee_percent_wl(String carryfee_percent_wl) {
        this.carryfee_percent_wl = carryfee_percent_wl;
    }

    public String getCjpercent() {
        return cjpercent;
    }

    public void setCjpercent(String cjpercent) {
        this.cjpercent = cjpercent;
    }

    /**
     * Returns the stored list reference or null; setting bak_flcj_string has no effect on what
     * this returns.
     */
    public ArrayList<Entity_Work.Bak_Flcj> getBak_flcj() {
        return bak_flcj;
    }

    public String getBak_flcj_string() {
        return bak_flcj_string;
    }

    /**
     * Overwrites only the text; the bak_flcj list keeps its previous reference.
     */
    public void setBak_flcj_string(String bak_flcj_string) {
        this.bak_flcj_string = bak_flcj_string;
    }

    public String getMol() {
        return mol;
    }

    /**
     * mol and mol_money are stored independently; neither setter updates the other.
     */
    public void setMol(String mol) {
        this.mol = mol;
    }

    public String getRepairusername() {
        return repairusername;
    }

    public void setRepairusername(String repairusername) {
        this.repairusername = repairusername;
    }

    /**
     * Dates such as this one, createdate and senddate are plain text in whatever format the caller
     * supplied; nothing here parses, validates or orders them.
     */
    public String getRepairdate() {
        return repairdate;
    }

    public void setRepairdate(String repairdate) {
        this.repairdate = repairdate;
    }
}
