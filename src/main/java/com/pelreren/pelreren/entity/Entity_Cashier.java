/*
 * Holds cashier, order and voucher data as mutable beans with no logic of their own: fields are
 * private, exposed through plain getters and setters, and nothing is validated, parsed or derived.
 * Amounts, counts, dates and 0/1 flags are all kept as Strings, so callers parse them and must
 * expect null for anything never set. Entity_Cashier holds a list of Entity_Reply rows and an
 * Entity_Work.Entity_TiaoZhang detail. The static nested types can be created alone, while the
 * three inner classes need an enclosing Entity_Cashier, and Entity_Detail needs an enclosing
 * Entity_Cashier_PingZheng.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A flat record of independent String fields. No field is computed from another, so totals, fees
 * and addresses that describe the same order stay consistent only if the code that fills them
 * keeps them so. A fresh instance has every field null except check (false) and receipttype (its
 * initializer).
 */
public class Entity_Cashier implements Serializable {
    /**
     * Fixing the id at 1L lets serialized instances load again after compatible changes such as
     * adding a field. Changing the type of an existing field still makes older streams fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * sxf and shouxufei (declared further down) carry the same comment but are separate fields.
     * Setting one leaves the other unchanged, so code must read whichever one its data source
     * filled.
     */
    private String sxf;//手续费

    /**
     * money_dzf and allmoney_dzf are unrelated here. Neither is summed from the other, and both
     * stay null until a setter runs.
     */
    private String money_dzf;//待走访费用总额(平台费用)
    /**
     * Kept as text with no format enforced. A caller doing arithmetic must parse it and handle
     * null and empty values itself.
     */
    private String money_baoxiao_history;
    /**
     * Despite the state_ prefix, the comment says this holds an order number. It is stored
     * verbatim, and no code here checks its form.
     */
    private String state_wlsk;//物流代收款第三方平台订单号
    /**
     * Stored as text with no conversion. Nothing here fixes whether "5" means five percent or a
     * multiplier, so callers must agree on the format before computing a fee from it.
     */
    private String shouxufeipercent;

    /**
     * The received total is not derived from the other money fields. A caller that changes
     * individual amounts must also set this field, or it keeps its old value.
     */
    private String allmoney_ysk;//已收款总额
    private String allmoney_dzf;//待走访总额

    /**
     * The receipt time is a raw String. No date format is parsed or checked, so sorting or
     * comparing it only works if every writer uses the same layout.
     */
    private String state_wlsk_shrdate;//物流收款时间

    /**
     * The month is plain text. Filtering by month means comparing strings, so "2024-3" and
     * "2024-03" would not match.
     */
    private String fmonth;//待对账月份

    private String fahuousername;

    /**
     * The 0/1 flag is a String that is null until set. "1".equals(getIstzdsh()) tests it without a
     * NullPointerException, whereas getIstzdsh().equals("1") throws on a fresh instance.
     */
    private String istzdsh;//是否调账单待审核0否，1是
    private String headimg;//我的头像

    /**
     * address_wldz and wldz (further down) carry the same description but are stored separately.
     * Writing one does not update the other.
     */
    private String address_wldz;//物流变更后的地址

    private String logistics_wd;//物流网点id

    /**
     * Kept beside ordernum with no link between them. Setting ordernum does not move its old value
     * here.
     */
    private String ordernum_old;//之前订单号

    private String address;

    private String senddate_real;//实际发货日期

    private String city;
    private String province;
    private String area;
    private String postsite;
    /**
     * logisticsstr, logisticsname and logistics are three independent Strings with no rule tying
     * them together. Check which one a screen reads before changing how it is filled.
     */
    private String logisticsstr;//付款时提交的物流公司名称

    /**
     * createid and userid (further down) are both described as the maker's id but are distinct
     * fields. Keep them in step if both are read.
     */
    private String createid;//制单人id

    /**
     * bankcardnum, cardnum and bankcardid are separate fields. Only bankcardnum has a comment
     * tying it to the withdrawal card.
     */
    private String bankcardnum;//单据里交易明细中的提现银行卡号

    private String updatetime;


    /**
     * ordernum, num and orderid are three unrelated Strings in this class. The getter for each
     * returns only its own field.
     */
    private String ordernum;//订单编号（同标准化供应链的订单编号）


    /**
     * Several order ids live in one String, and this class sets no separator or parsing rule. A
     * caller splitting it must know the separator the writer used.
     */
    private String sendproductsmerge_orderids;//订单合并时的多订单id

    private String carryfee_jianjun;


    /**
     * dqrcount and count_ds have similar comments but are not linked. A count stored as text such
     * as "3" must be parsed before any arithmetic.
     */
    private String dqrcount;//待确认打单宝订单数量


    private String counterfee;//快递增值服务费
    private String ftype2;//类型名称
    private String shoukuanuser;//收款人
    /**
     * The comment says this amount includes counterfee, but no code here adds them. Changing
     * counterfee through its setter leaves ysmoney as it was.
     */
    private String ysmoney;//应收金额（物流付款金额--含快递增值服务费）
    private String yunfei;//运费

    private String ftype;//类型
    private String fahuoyuan;//发货员工名

    /**
     * A primitive that starts false for each instance and can never be null, unlike the boxed
     * check in Entity_Cashier_PingZheng_List. It is not transient, so it is written along with the
     * other fields on serialization.
     */
    private boolean check = false;

    public String getOrdernum_old() {
        return ordernum_old;
    }

    public void setOrdernum_old(String ordernum_old) {
        this.ordernum_old = ordernum_old;
    }

    public String getFtype2() {
        return ftype2;
    }

    public void setFtype2(String ftype2) {
        this.ftype2 = ftype2;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Field declarations may follow their accessors. Declaration order has no effect on behaviour
     * or on serialization compatibility.
     */
    private String mobile;//手机号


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

    public String getPostsite() {
        return postsite;
    }

    public void setPostsite(String postsite) {
        this.postsite = postsite;
    }

    public String getLogisticsstr() {
        return logisticsstr;
    }

    public void setLogisticsstr(String logisticsstr) {
        this.logisticsstr = logisticsstr;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getCount_ds() {
        return count_ds;
    }

    public void setCount_ds(String count_ds) {
        this.count_ds = count_ds;
    }

    public String getCount_fh() {
        return count_fh;
    }

    public void setCount_fh(String count_fh) {
        this.count_fh = count_fh;
    }

    /**
     * These three counts are text. Comparing them as strings orders "10" before "9", so parse them
     * first when sorting or comparing.
     */
    private String count_ds;//待确认的打单宝运单数量
    private String count_fh;//待发货的打单宝运单数量

    private String count_print;//已打印的打单宝运单数量

    public String getIsdsyd() {
        return isdsyd;
    }

    public void setIsdsyd(String isdsyd) {
        this.isdsyd = isdsyd;
    }

    /**
     * Another 0/1 flag stored as a String that is null until set. Test it with "1".equals(...) to
     * cover the null case.
     */
    private String isdsyd;//是否打单宝已打印0=否,1=是

    public String getCount_print() {
        return count_print;
    }

    public void setCount_print(String count_print) {
        this.count_print = count_print;
    }

    public String getIsprinted() {
        return isprinted;
    }

    public void setIsprinted(String isprinted) {
        this.isprinted = isprinted;
    }

    /**
     * A null value (never set) and "0" are different Strings, so a check for "0" misses rows that
     * were never filled.
     */
    private String isprinted;//是否打印0未打印，1已打印

    public String getState_wlsk_shrdate() {
        return state_wlsk_shrdate;
    }

    public void setState_wlsk_shrdate(String state_wlsk_shrdate) {
        this.state_wlsk_shrdate = state_wlsk_shrdate;
    }

    public String getLogistics_wd() {
        return logistics_wd;
    }

    public void setLogistics_wd(String logistics_wd) {
        this.logistics_wd = logistics_wd;
    }

    public String getMoney_baoxiao_history() {
        return money_baoxiao_history;
    }

    public void setMoney_baoxiao_history(String money_baoxiao_history) {
        this.money_baoxiao_history = money_baoxiao_history;
    }

    public String getSenddate_real() {
        return senddate_real;
    }

    public void setSenddate_real(String senddate_real) {
        this.senddate_real = senddate_real;
    }

    public String getSendproductsmerge_orderids() {
        return sendproductsmerge_orderids;
    }

    public void setSendproductsmerge_orderids(String sendproductsmerge_orderids) {
        this.sendproductsmerge_orderids = sendproductsmerge_orderids;
    }

    public String getAddress_wldz() {
        return address_wldz;
    }

    public void setAddress_wldz(String address_wldz) {
        this.address_wldz = address_wldz;
    }

    public String getState_wlsk() {
        return state_wlsk;
    }

    public void setState_wlsk(String state_wlsk) {
        this.state_wlsk = state_wlsk;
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

    public String getAllmoney_ysk() {
        return allmoney_ysk;
    }

    public void setAllmoney_ysk(String allmoney_ysk) {
        this.allmoney_ysk = allmoney_ysk;
    }

    public String getAllmoney_dzf() {
        return allmoney_dzf;
    }

    public void setAllmoney_dzf(String allmoney_dzf) {
        this.allmoney_dzf = allmoney_dzf;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getFahuousername() {
        return fahuousername;
    }

    public void setFahuousername(String fahuousername) {
        this.fahuousername = fahuousername;
    }

    public String getMoney_dzf() {
        return money_dzf;
    }

    public void setMoney_dzf(String money_dzf) {
        this.money_dzf = money_dzf;
    }

    /**
     * Returns the held reference itself, with no copy. Changes made through it are visible to
     * every other holder of this Entity_Cashier.
     */
    public Entity_Work.Entity_TiaoZhang getTzdshdetail() {
        return tzdshdetail;
    }

    public void setTzdshdetail(Entity_Work.Entity_TiaoZhang tzdshdetail) {
        this.tzdshdetail = tzdshdetail;
    }

    /**
     * For an Entity_Cashier to serialize with this set, Entity_Work.Entity_TiaoZhang must also be
     * Serializable, or writeObject throws NotSerializableException.
     */
    private Entity_Work.Entity_TiaoZhang tzdshdetail;

    public String getIstzdsh() {
        return istzdsh;
    }

    public void setIstzdsh(String istzdsh) {
        this.istzdsh = istzdsh;
    }

    public String getFmonth() {
        return fmonth;
    }

    public void setFmonth(String fmonth) {
        this.fmonth = fmonth;
    }

    public String getDqrcount() {
        return dqrcount;
    }

    public void setDqrcount(String dqrcount) {
        this.dqrcount = dqrcount;
    }

    public String getFtypeid() {
        return ftypeid;


    }

    public void setFtypeid(String ftypeid) {
        this.ftypeid = ftypeid;
    }

    /**
     * ftypeid, ftype and ftype2 are stored independently. Setting the id does not fill the type or
     * its display name.
     */
    private String ftypeid;//账款类型id

    public String getShoukuanuser() {
        return shoukuanuser;
    }

    public void setShoukuanuser(String shoukuanuser) {
        this.shoukuanuser = shoukuanuser;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    /**
     * comid and companyid are separate fields. Only companyid has a comment, and nothing here
     * keeps the two equal.
     */
    private String comid;

    public String getWldz() {
        return wldz;
    }

    public void setWldz(String wldz) {
        this.wldz = wldz;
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

    private String wldz;//物流变更后的地址

    public String getSsje() {
        return ssje;
    }

    public void setSsje(String ssje) {
        this.ssje = ssje;
    }

    /**
     * ssje and ysmoney are not reconciled here. For example, ysmoney "100" with ssje "98" stays as
     * given, and any difference or fee must be computed by the caller.
     */
    private String ssje;//实收金额（物流方提现的金额）

    public String getSxf() {
        return sxf;
    }

    public void setSxf(String sxf) {
        this.sxf = sxf;
    }

    public String getYwyname() {
        return ywyname;
    }

    public void setYwyname(String ywyname) {
        this.ywyname = ywyname;
    }

    private String takephone;//拿货电话

    private String takeuser;//拿货人

    private String ywyname;//业务员名字

    public String getShouxufei() {
        return shouxufei;
    }

    public void setShouxufei(String shouxufei) {
        this.shouxufei = shouxufei;
    }

    private String shouxufei;//手续费

    public String getLogisticsid() {
        return logisticsid;
    }

    public void setLogisticsid(String logisticsid) {
        this.logisticsid = logisticsid;
    }

    /**
     * Sits beside logisticsname and logistics_wd, and none is derived from another. An id and a
     * name set from different sources can disagree.
     */
    private String logisticsid;//物流公司id
    public String getPickupusername() {
        return pickupusername;
    }

    public void setPickupusername(String pickupusername) {
        this.pickupusername = pickupusername;
    }

    private String pickupusername;//提货人

    public String getCheckjian() {
        return checkjian;
    }

    public void setCheckjian(String checkjian) {
        this.checkjian = checkjian;
    }

    /**
     * Stored as an arbitrary String with no allowed values checked here.
     */
    private String checkjian;//验货

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getFahuoyuan() {
        return fahuoyuan;
    }

    public void setFahuoyuan(String fahuoyuan) {
        this.fahuoyuan = fahuoyuan;
    }

    private String wuliudaozhan;//物流到站城市

    public String getWuliudaozhan() {
        return wuliudaozhan;
    }

    public void setWuliudaozhan(String wuliudaozhan) {
        this.wuliudaozhan = wuliudaozhan;
    }

    private String shouhuoren;//收货人

    public String getShouhuoren() {
        return shouhuoren;
    }

    public void setShouhuoren(String shouhuoren) {
        this.shouhuoren = shouhuoren;
    }

    private String wlnum;//物流单号

    public String getWlnum() {
        return wlnum;
    }

    public void setWlnum(String wlnum) {
        this.wlnum = wlnum;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getYsmoney() {
        return ysmoney;
    }

    public void setYsmoney(String ysmoney) {
        this.ysmoney = ysmoney;
    }

    public String getYunfei() {
        return yunfei;
    }

    public void setYunfei(String yunfei) {
        this.yunfei = yunfei;
    }

    /**
     * The boolean getter uses the "is" prefix, so JavaBeans-style introspection sees a property
     * named check backed by isCheck and setCheck.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getBankcardid() {
        return bankcardid;
    }

    public void setBankcardid(String bankcardid) {
        this.bankcardid = bankcardid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZdata() {
        return zdata;
    }

    public void setZdata(String zdata) {
        this.zdata = zdata;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLogisticsname() {
        return logisticsname;
    }

    public void setLogisticsname(String logisticsname) {
        this.logisticsname = logisticsname;
    }

    public String getCreateid() {
        return createid;
    }

    public void setCreateid(String createid) {
        this.createid = createid;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    private String customerid;//客户id

    public String getPickupuserid() {
        return pickupuserid;
    }

    public void setPickupuserid(String pickupuserid) {
        this.pickupuserid = pickupuserid;
    }

    private String pickupuserid;//提货人id


    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * This num is described as a batch number, while the num in Entity_TiChengChaJia is described
     * as an order number. They are different classes and fields.
     */
    private String num;//批次号

    public String getMol() {
        return mol;
    }

    public void setMol(String mol) {
        this.mol = mol;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    /**
     * allmoney and qianfei have no enforced relation. A debt amount does not change when the total
     * is set.
     */
    private String allmoney;

    public String getQianfei() {
        return qianfei;
    }

    public void setQianfei(String qianfei) {
        this.qianfei = qianfei;
    }

    private String qianfei;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    private String count;

    public String getLogistics() {
        return logistics;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    public String getExpressnum() {
        return expressnum;
    }

    public void setExpressnum(String expressnum) {
        this.expressnum = expressnum;
    }

    public String getIsagency() {
        return isagency;
    }

    public void setIsagency(String isagency) {
        this.isagency = isagency;
    }

    public String getAgencyprice() {
        return agencyprice;
    }

    public void setAgencyprice(String agencyprice) {
        this.agencyprice = agencyprice;
    }

    public String getPayprice() {
        return payprice;
    }

    public void setPayprice(String payprice) {
        this.payprice = payprice;
    }

    public String getSendtype() {
        return sendtype;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getSenddate() {
        return senddate;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    /**
     * mol and state are free-form Strings. No constant list or check limits them in this class.
     */
    private String mol;
    private String state;

    public String getCarryfee() {
        return carryfee;
    }

    public void setCarryfee(String carryfee) {
        this.carryfee = carryfee;
    }

    private String carryfee;//托运费
    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    /**
     * A two-valued code kept as a String. Any other text, or null, passes through unchanged, so
     * callers need a default branch.
     */
    private String paytype;//付款方式0=寄方付款,1=收方付款

    public String getCounterfee() {
        return counterfee;
    }

    public void setCounterfee(String counterfee) {
        this.counterfee = counterfee;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    private String name;
    private String img;
    private String companyid;//收货公司id
    private String realname;//收货人名
    private String logisticsname;//物流名
    private String expressnum;//运单号
    /**
     * The documented layout is not enforced. A value such as "2024/1/5" is stored as-is and only
     * fails when a caller parses it with the expected pattern.
     */
    private String senddate;//发货时间(yyyy-MM-dd HH:mm)

    private String agencyprice;//代理费商定
    private String payprice;//代客支付价格
    private String isagency;//是否代客下单（0：否 1：是）
    private String logistics;//代客下单_快递名称
    private String createdate;//下单时间
    /**
     * Four codes are documented, but the field accepts any String. Callers switching on it should
     * handle null and unknown values.
     */
    private String sendtype;//寄件类型(0:包邮;1:不包邮;2:现付;3:接方到付)
    private String cardnum;
    private String money;
    private String bankaccount;
    private String bankaccountid;
    /**
     * Null until setReplylist runs. The getter hands back the same list object, so adding to it
     * changes this entity's replies directly.
     */
    private List<Entity_Reply> replylist;

    private String bak;//备注
    private String orderid;//订单id



    private String customername;//客户名

    private String bankname;//银行开户行
    private String id;
    private String zdata;//制单日期
    private String userid;//制单人id
    private String username;//制单人名字

    /**
     * bankaccountname and accountname are separate fields with similar comments. Neither is copied
     * into the other.
     */
    private String bankaccountname;//户名

    private String bankcardid;



    /**
     * Another multi-id String with no separator defined here, kept apart from
     * sendproductsmerge_orderids.
     */
    private String orderids;//快递单时，多订单合并种选中的订单数组

    /**
     * A static nested class, so it can be created without an Entity_Cashier. It is Serializable
     * but declares no serialVersionUID, so the JVM derives one from the class shape and adding or
     * removing fields changes it.
     */
    public static class Entity_TiChengChaJia implements Serializable {
        /**
         * The freight fields are stored independently. No code here checks that this-time amounts
         * add up to the cumulative ones.
         */
        private String carryfee_koufu;//本次应扣运费
        private String carryfee_yuejie;//累计月结未扣运费
        private String carryfee_benci;//本次总运费
        private String carryfee_all;//累计总运费
        private String carryfee_jianjun;
        private String jianshu_benci;//本次总件数
        private String jianshu_all;//累计总件数
        private String money_all_history;
        private String money_sxf_history;
        private String money_sxfbl_history;
        /**
         * The rebate and price-difference amounts and their after-values are set separately. For
         * example, money_fanli "10" does not turn any other field into an adjusted total.
         */
        private String money_fanli;//返利金额
        private String money_chajia;//差价金额
        private String money_after_fanli;//返利配平
        private String money_after_chajia;//差价配平

        /**
         * orderid, ordernum and num all exist in this class with different comments or none. Each
         * accessor touches only its own field.
         */
        private String orderid;//订单id
        private String shouxufei;//手续费
        private String username_sqr;//申请人
        private String username_shr;//审核人
        private String username_pzr;//配置人


        private String zhuangdingcount;//装订张数
        private String printnum;//打印次数


        private String actdetail;

        /**
         * Before and after totals are both supplied by the caller. Nothing checks that after
         * equals before plus or minus money.
         */
        private String beforemoneyall;
        private String aftermoneyall;

        private String beforemoneyall_dzf;
        private String aftermoneyall_dzf;


        public String getCarryfee_koufu() {
            return carryfee_koufu;
        }

        public void setCarryfee_koufu(String carryfee_koufu) {
            this.carryfee_koufu = carryfee_koufu;
        }

        public String getCarryfee_yuejie() {
            return carryfee_yuejie;
        }

        public void setCarryfee_yuejie(String carryfee_yuejie) {
            this.carryfee_yuejie = carryfee_yuejie;
        }

        public String getCarryfee_benci() {
            return carryfee_benci;
        }

        public void setCarryfee_benci(String carryfee_benci) {
            this.carryfee_benci = carryfee_benci;
        }

        public String getCarryfee_all() {
            return carryfee_all;
        }

        public void setCarryfee_all(String carryfee_all) {
            this.carryfee_all = carryfee_all;
        }

        public String getCarryfee_jianjun() {
            return carryfee_jianjun;
        }

        public void setCarryfee_jianjun(String carryfee_jianjun) {
            this.carryfee_jianjun = carryfee_jianjun;
        }

        public String getJianshu_benci() {
            return jianshu_benci;
        }

        public void setJianshu_benci(String jianshu_benci) {
            this.jianshu_benci = jianshu_benci;
        }

        public String getJianshu_all() {
            return jianshu_all;
        }

        public void setJianshu_all(String jianshu_all) {
            this.jianshu_all = jianshu_all;
        }

        public String getMoney_all_history() {
            return money_all_history;
        }

        public void setMoney_all_history(String money_all_history) {
            this.money_all_history = money_all_history;
        }

        public String getMoney_sxf_history() {
            return money_sxf_history;
        }

        public void setMoney_sxf_history(String money_sxf_history) {
            this.money_sxf_history = money_sxf_history;
        }

        public String getMoney_sxfbl_history() {
            return money_sxfbl_history;
        }

        public void setMoney_sxfbl_history(String money_sxfbl_history) {
            this.money_sxfbl_history = money_sxfbl_history;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public void setOrdernum(String ordernum) {
            this.ordernum = ordernum;
        }

        private String ordernum;

        /**
         * The xuhao fields are text. Sorting rows by them as Strings puts "10" before "9", so
         * parse to a number first when order matters.
         */
        private String xuhao_cn;

        public String getXuhao_cn() {
            return xuhao_cn;
        }

        public void setXuhao_cn(String xuhao_cn) {
            this.xuhao_cn = xuhao_cn;
        }

        private String xuhao_kj;

        public String getXuhao_kj() {
            return xuhao_kj;
        }

        public void setXuhao_kj(String xuhao_kj) {
            this.xuhao_kj = xuhao_kj;
        }

        public String getActdetail() {
            return actdetail;
        }

        public void setActdetail(String actdetail) {
            this.actdetail = actdetail;
        }

        public String getXuhao_fk() {
            return xuhao_fk;
        }

        public void setXuhao_fk(String xuhao_fk) {
            this.xuhao_fk = xuhao_fk;
        }

        private String xuhao_fk;

        public String getXuhaoall_fk() {
            return xuhaoall_fk;
        }

        public void setXuhaoall_fk(String xuhaoall_fk) {
            this.xuhaoall_fk = xuhaoall_fk;
        }

        private String xuhaoall_fk;

        public String getAllqiankuan_kh() {
            return allqiankuan_kh;
        }

        public void setAllqiankuan_kh(String allqiankuan_kh) {
            this.allqiankuan_kh = allqiankuan_kh;
        }

        /**
         * allqiankuan_kh and allqiankuan are distinct fields. Setting one leaves the other null or
         * unchanged.
         */
        private String allqiankuan_kh;

        public String getBeforemoney_dzf() {
            return beforemoney_dzf;
        }

        public void setBeforemoney_dzf(String beforemoney_dzf) {
            this.beforemoney_dzf = beforemoney_dzf;
        }

        private String beforemoney_dzf;

        public String getBeforemoneyall_dzf() {
            return beforemoneyall_dzf;
        }

        public void setBeforemoneyall_dzf(String beforemoneyall_dzf) {
            this.beforemoneyall_dzf = beforemoneyall_dzf;
        }

        public String getBeforemoneyall() {
            return beforemoneyall;
        }

        public void setBeforemoneyall(String beforemoneyall) {
            this.beforemoneyall = beforemoneyall;
        }

        public String getAftermoneyall() {
            return aftermoneyall;
        }

        public void setAftermoneyall(String aftermoneyall) {
            this.aftermoneyall = aftermoneyall;
        }

        public String getAftermoneyall_dzf() {
            return aftermoneyall_dzf;
        }

        public void setAftermoneyall_dzf(String aftermoneyall_dzf) {
            this.aftermoneyall_dzf = aftermoneyall_dzf;
        }

        private String xuhaoall;

        public String getXuhaoall() {
            return xuhaoall;
        }

        public void setXuhaoall(String xuhaoall) {
            this.xuhaoall = xuhaoall;
        }

        public String getXuhao() {
            return xuhao;
        }

        public void setXuhao(String xuhao) {
            this.xuhao = xuhao;
        }

        private String xuhao;

        public String getMemo_bh() {
            return memo_bh;
        }

        public void setMemo_bh(String memo_bh) {
            this.memo_bh = memo_bh;
        }

        private String memo_bh;

        public String getBohuiren() {
            return bohuiren;
        }

        public void setBohuiren(String bohuiren) {
            this.bohuiren = bohuiren;
        }

        private String bohuiren;

        public String getStatestr() {
            return statestr;
        }

        public void setStatestr(String statestr) {
            this.statestr = statestr;
        }

        private String statestr;

        public Entity_Work.Entity_TiaoZhang getTzdshdetail() {
            return tzdshdetail;
        }

        public void setTzdshdetail(Entity_Work.Entity_TiaoZhang tzdshdetail) {
            this.tzdshdetail = tzdshdetail;
        }

        /**
         * Separate from the tzdshdetail of the enclosing Entity_Cashier type. Serializing this
         * object also requires Entity_Work.Entity_TiaoZhang to be Serializable.
         */
        private Entity_Work.Entity_TiaoZhang tzdshdetail;

        public String getFaqiren() {
            return faqiren;
        }

        public void setFaqiren(String faqiren) {
            this.faqiren = faqiren;
        }

        private String faqiren;

        public String getPizhunren() {
            return pizhunren;
        }

        public void setPizhunren(String pizhunren) {
            this.pizhunren = pizhunren;
        }

        public String getCheckid() {
            return checkid;
        }

        public void setCheckid(String checkid) {
            this.checkid = checkid;
        }

        /**
         * Stored as plain Strings. Whether they hold names or ids is not fixed by this class.
         */
        private String pizhunren;
        private String checkid;


        public String getAccountname() {
            return accountname;
        }

        public void setAccountname(String accountname) {
            this.accountname = accountname;
        }

        private String accountname;


        public String getPrintnum() {
            return printnum;
        }

        public void setPrintnum(String printnum) {
            this.printnum = printnum;
        }

        public String getZhuangdingcount() {
            return zhuangdingcount;
        }

        public void setZhuangdingcount(String zhuangdingcount) {
            this.zhuangdingcount = zhuangdingcount;
        }

        public String getAftermoney_dzf() {
            return aftermoney_dzf;
        }

        public void setAftermoney_dzf(String aftermoney_dzf) {
            this.aftermoney_dzf = aftermoney_dzf;
        }

        private String aftermoney_dzf;

        public String getFaqirenname() {
            return faqirenname;
        }

        public void setFaqirenname(String faqirenname) {
            this.faqirenname = faqirenname;
        }

        public String getShenherenname() {
            return shenherenname;
        }

        public void setShenherenname(String shenherenname) {
            this.shenherenname = shenherenname;
        }

        private String faqirenname;
        private String shenherenname;


        public String getExpenseid() {
            return expenseid;
        }

        public void setExpenseid(String expenseid) {
            this.expenseid = expenseid;
        }

        public String getNotifyid() {
            return notifyid;
        }

        public void setNotifyid(String notifyid) {
            this.notifyid = notifyid;
        }

        public String getNotifyid_wx() {
            return notifyid_wx;
        }

        public void setNotifyid_wx(String notifyid_wx) {
            this.notifyid_wx = notifyid_wx;
        }

        private String expenseid;//费用单号
        /**
         * notifyid and notifyid_wx are independent. Setting one does not imply the other is
         * present.
         */
        private String notifyid;
        private String notifyid_wx;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        /**
         * The balance is not computed from beforemoney, money or aftermoney. It keeps whatever the
         * caller last set.
         */
        private String balance;//余额

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        private String num;//订单编号

        public String getBak() {
            return bak;
        }

        public void setBak(String bak) {
            this.bak = bak;
        }

        private String bak;

        public String getCgdid() {
            return cgdid;
        }

        public void setCgdid(String cgdid) {
            this.cgdid = cgdid;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        /**
         * Separate from orderid below. A row may carry either, both or neither.
         */
        private String cgdid;//采购单id

        public String getPostname() {
            return postname;
        }

        public void setPostname(String postname) {
            this.postname = postname;
        }

        public String getJoindate() {
            return joindate;
        }

        public void setJoindate(String joindate) {
            this.joindate = joindate;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAllqiankuan() {
            return allqiankuan;
        }

        public void setAllqiankuan(String allqiankuan) {
            this.allqiankuan = allqiankuan;
        }

        public String getChongdimoney() {
            return chongdimoney;
        }

        public void setChongdimoney(String chongdimoney) {
            this.chongdimoney = chongdimoney;
        }

        public String getYingfumoney() {
            return yingfumoney;
        }

        public void setYingfumoney(String yingfumoney) {
            this.yingfumoney = yingfumoney;
        }

        private String postname;
        private String joindate;
        private String username;
        private String allqiankuan;
        private String chongdimoney;
        /**
         * The debt, offset and payable amounts are stored independently, so a row where payable
         * differs from debt minus offset is accepted unchanged.
         */
        private String yingfumoney;

        public String getFukuanusername() {
            return fukuanusername;
        }

        public void setFukuanusername(String fukuanusername) {
            this.fukuanusername = fukuanusername;
        }

        public String getFakuandate() {
            return fakuandate;
        }

        public void setFakuandate(String fakuandate) {
            this.fakuandate = fakuandate;
        }

        public String getBankcard() {
            return bankcard;
        }

        public void setBankcard(String bankcard) {
            this.bankcard = bankcard;
        }

        public String getBankcardnum() {
            return bankcardnum;
        }

        public void setBankcardnum(String bankcardnum) {
            this.bankcardnum = bankcardnum;
        }

        public String getFlowdate() {
            return flowdate;
        }

        public void setFlowdate(String flowdate) {
            this.flowdate = flowdate;
        }

        public String getReceipttype() {
            return receipttype;
        }

        public void setReceipttype(String receipttype) {
            this.receipttype = receipttype;
        }

        public String getReceipttype2() {
            return receipttype2;
        }

        public void setReceipttype2(String receipttype2) {
            this.receipttype2 = receipttype2;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFmoney() {
            return fmoney;
        }

        public void setFmoney(String fmoney) {
            this.fmoney = fmoney;
        }

        public String getCj() {
            return cj;
        }

        public void setCj(String cj) {
            this.cj = cj;
        }

        public String getBeforemoney() {
            return beforemoney;
        }

        public void setBeforemoney(String beforemoney) {
            this.beforemoney = beforemoney;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getAftermoney() {
            return aftermoney;
        }

        public void setAftermoney(String aftermoney) {
            this.aftermoney = aftermoney;
        }

        public String getFmonth() {
            return fmonth;
        }

        public void setFmonth(String fmonth) {
            this.fmonth = fmonth;
        }

        public String getCreateid() {
            return createid;
        }

        public void setCreateid(String createid) {
            this.createid = createid;
        }

        public String getCreatename() {
            return createname;
        }

        public void setCreatename(String createname) {
            this.createname = createname;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getFahuomoney() {
            return fahuomoney;
        }

        public void setFahuomoney(String fahuomoney) {
            this.fahuomoney = fahuomoney;
        }

        public String getTuihuomoney() {
            return tuihuomoney;
        }

        public void setTuihuomoney(String tuihuomoney) {
            this.tuihuomoney = tuihuomoney;
        }

        public String getBaocaimoney() {
            return baocaimoney;
        }

        public void setBaocaimoney(String baocaimoney) {
            this.baocaimoney = baocaimoney;
        }

        public String getWlpsmoney() {
            return wlpsmoney;
        }

        public void setWlpsmoney(String wlpsmoney) {
            this.wlpsmoney = wlpsmoney;
        }

        /**
         * id and type are untyped Strings. Equality of rows is not defined here because equals and
         * hashCode are not overridden, so two rows with the same id are still different objects in
         * a Set.
         */
        private String id;

        private String type;

        private String fmoney;

        private String cj;

        /**
         * All three values are supplied separately. With beforemoney "100" and money "20",
         * aftermoney stays null until set explicitly, since no subtraction or addition happens
         * here.
         */
        private String beforemoney;
        private String money;
        private String aftermoney;

        private String bankcard;

        private String bankcardnum;
        private String fukuanusername;
        private String fakuandate;
        /**
         * Stored as raw text, with no check on format or time zone.
         */
        private String flowdate;//　到帐时间（现金流记录时间）
        /**
         * Unlike the outer receipttype, this field has no initializer and reads null on a fresh
         * instance.
         */
        private String receipttype;//财务类型（转账，现金,保证金.等帐款属性）
        private String receipttype2;


        public String getBankcardinoutid() {
            return bankcardinoutid;
        }

        public void setBankcardinoutid(String bankcardinoutid) {
            this.bankcardinoutid = bankcardinoutid;
        }

        private String bankcardinoutid;//银行流水id

        public String getCardid() {
            return cardid;
        }

        public void setCardid(String cardid) {
            this.cardid = cardid;
        }

        /**
         * cardid, bankcardinout and bankid describe an in-progress transfer but are set one by
         * one. Nothing stops a half-filled transfer state.
         */
        private String cardid;//正在转帐银行卡转出id

        public String getBankcardinout() {
            return bankcardinout;
        }

        public void setBankcardinout(String bankcardinout) {
            this.bankcardinout = bankcardinout;
        }

        private String bankcardinout;//正在转帐银行卡转入

        public String getBankid() {
            return bankid;
        }

        public void setBankid(String bankid) {
            this.bankid = bankid;
        }

        private String bankid;//正在转账银行卡id

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        /**
         * Per the comment, "0" and null mean the same, so callers must treat both as "no note"
         * rather than testing only one of them.
         */
        private String direction;//打印时审核为通过时显示的审核备注0/null无备注，1备注方向


        public String getShoukuanrenname() {
            return shoukuanrenname;
        }

        public void setShoukuanrenname(String shoukuanrenname) {
            this.shoukuanrenname = shoukuanrenname;
        }

        public String getShouxufei() {
            return shouxufei;
        }

        public void setShouxufei(String shouxufei) {
            this.shouxufei = shouxufei;
        }

        private String shoukuanrenname;//收款人名字

        public String getUsername_sqr() {
            return username_sqr;
        }

        public void setUsername_sqr(String username_sqr) {
            this.username_sqr = username_sqr;
        }

        public String getUsername_shr() {
            return username_shr;
        }

        public void setUsername_shr(String username_shr) {
            this.username_shr = username_shr;
        }

        public String getUsername_pzr() {
            return username_pzr;
        }

        public void setUsername_pzr(String username_pzr) {
            this.username_pzr = username_pzr;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        private String memo;

        public String getFaqimoney() {
            return faqimoney;
        }

        public void setFaqimoney(String faqimoney) {
            this.faqimoney = faqimoney;
        }

        private String faqimoney;//发起时金额(快递费、手续费、保价费)


        public String getIstiaozheng() {
            return istiaozheng;
        }

        public void setIstiaozheng(String istiaozheng) {
            this.istiaozheng = istiaozheng;
        }

        /**
         * Only the value "1" is documented as meaningful. Comparing with "1".equals(...) treats
         * null and any other text as not adjusted.
         */
        private String istiaozheng;//是否调整返利，值为1则调整

        public String getMoney_fanli() {
            return money_fanli;
        }

        public void setMoney_fanli(String money_fanli) {
            this.money_fanli = money_fanli;
        }

        public String getMoney_chajia() {
            return money_chajia;
        }

        public void setMoney_chajia(String money_chajia) {
            this.money_chajia = money_chajia;
        }

        public String getMoney_after_fanli() {
            return money_after_fanli;
        }

        public void setMoney_after_fanli(String money_after_fanli) {
            this.money_after_fanli = money_after_fanli;
        }

        public String getMoney_after_chajia() {
            return money_after_chajia;
        }

        public void setMoney_after_chajia(String money_after_chajia) {
            this.money_after_chajia = money_after_chajia;
        }


        private String fmonth;

        private String createid;

        private String createname;

        private String createdate;

        /**
         * These amounts are display values filled by the caller. None is recomputed when related
         * fields change.
         */
        private String fahuomoney;//在申请发货单中显示发货单中发货总金额

        private String tuihuomoney;//在申请发货单中显示发货金额

        private String baocaimoney;//在申请发货单中显示报采总

        private String wlpsmoney;//向物流发起申请但未发货时的金额

    }

    /**
     * A static nested Serializable type used as the element of Entity_Cashier's replylist, so
     * serializing an Entity_Cashier with replies writes these too. No serialVersionUID is
     * declared, so field changes alter the derived one.
     */
    public static class Entity_Reply implements Serializable{
        /**
         * A boxed Boolean starting at false. setIsVisibleTime(null) is accepted, after which if
         * (reply.getIsVisibleTime()) throws NullPointerException on unboxing.
         */
        private Boolean isVisibleTime=false;

        /**
         * An explicit public no-arg constructor that does nothing beyond the field initializers.
         * It stays available even if other constructors are added later.
         */
        public Entity_Reply() {
        }

        public Boolean getIsVisibleTime() {
            return isVisibleTime;
        }

        public void setIsVisibleTime(Boolean isVisibleTime) {
            this.isVisibleTime = isVisibleTime;
        }

        private String id;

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

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getTouserid() {
            return touserid;
        }

        public void setTouserid(String touserid) {
            this.touserid = touserid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        private String orderid;
        private String userid;
        private String touserid;
        /**
         * userid/username and touserid/tousername are separate pairs. Setting an id never looks up
         * or fills the matching name.
         */
        private String username;
        private String content;
        private String createdate;

        public String getTousername() {
            return tousername;
        }

        public void setTousername(String tousername) {
            this.tousername = tousername;
        }

        private String tousername;
    }

    /**
     * Stored as text and not computed from replylist. It can differ from getReplylist().size()
     * unless the caller keeps them equal.
     */
    public String getReplycount() {
        return replycount;
    }

    public void setReplycount(String replycount) {
        this.replycount = replycount;
    }

    public List<Entity_Reply> getReplylist() {
        return replylist;
    }

    public void setReplylist(List<Entity_Reply> replylist) {
        this.replylist = replylist;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    /**
     * A String flag that is null until set. Nothing here limits its values.
     */
    private String isread;//未读标识
    private String replycount;//回复条数

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    private String accountname;//帐户名

    public String getBankaccountid() {
        return bankaccountid;
    }

    public void setBankaccountid(String bankaccountid) {
        this.bankaccountid = bankaccountid;
    }

    public String getBankaccountname() {
        return bankaccountname;
    }

    public void setBankaccountname(String bankaccountname) {
        this.bankaccountname = bankaccountname;
    }


    public String getReceipttype() {
        return receipttype;
    }

    public void setReceipttype(String receipttype) {
        this.receipttype = receipttype;
    }

    public String getBankaccount() {
        return bankaccount;
    }

    public void setBankaccount(String bankaccount) {
        this.bankaccount = bankaccount;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public String getBankcardnum() {
        return bankcardnum;
    }

    public void setBankcardnum(String bankcardnum) {
        this.bankcardnum = bankcardnum;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderids() {
        return orderids;
    }

    public void setOrderids(String orderids) {
        this.orderids = orderids;
    }

    /**
     * Starts as the transfer-type label so that a new instance reports it before any setter runs.
     * setReceipttype(null) replaces the default with null.
     */
    private String receipttype="转账";


    /**
     * A non-static inner class. An instance must be created through an existing Entity_Cashier, as
     * cashier.new Entity_ChongdiFromType(), and keeps a hidden reference to it. It is not
     * Serializable.
     */
    public class Entity_ChongdiFromType {

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFtype() {
            return ftype;
        }

        public void setFtype(String ftype) {
            this.ftype = ftype;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getAftermoney() {
            return aftermoney;
        }

        public void setAftermoney(String aftermoney) {
            this.aftermoney = aftermoney;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getCreateuser() {
            return createuser;
        }

        public void setCreateuser(String createuser) {
            this.createuser = createuser;
        }

        public String getBak() {
            return bak;
        }

        public void setBak(String bak) {
            this.bak = bak;
        }

        public String getCustomername() {
            return customername;
        }

        public void setCustomername(String customername) {
            this.customername = customername;
        }

        public String getBmoney() {
            return bmoney;
        }

        public void setBmoney(String bmoney) {
            this.bmoney = bmoney;
        }

        public String getQiankuan() {
            return qiankuan;
        }

        public void setQiankuan(String qiankuan) {
            this.qiankuan = qiankuan;
        }

        private String type;//业务类型
        private String ftype;//帐款属性
        /**
         * money, bmoney and qiankuan are unrelated at this level. For example, money "50" with
         * bmoney "200" leaves qiankuan as whatever was set.
         */
        private String money;//退款金额
        private String aftermoney;
        private String createdate;
        private String createuser;
        private String bak;//退款原因
        private String customername;//客户名字
        private String bmoney;//付款金额
        private String qiankuan;//欠款

    }


    /**
     * Another non-static inner class, so it needs an enclosing Entity_Cashier to exist and holds a
     * reference to it. It is not Serializable.
     */
    public class Entity_Cashier_PingZheng {

        private String ftype1;

        public String getOrdercount() {
            return ordercount;
        }

        public void setOrdercount(String ordercount) {
            this.ordercount = ordercount;
        }

        public String getXianjinflowdate() {
            return xianjinflowdate;
        }

        public void setXianjinflowdate(String xianjinflowdate) {
            this.xianjinflowdate = xianjinflowdate;
        }

        /**
         * A count kept as text. Summing several vouchers' counts requires parsing each, and null
         * must be handled for vouchers where it was never set.
         */
        private String ordercount;//笔数

        private String xianjinflowdate;//现金流日期


        private String shenhetype;

        public String getShenhetype() {
            return shenhetype;
        }

        public void setShenhetype(String shenhetype) {
            this.shenhetype = shenhetype;
        }

        /**
         * The field pairs a name and date by its comment, but it is a single String. Splitting it
         * is left to the caller.
         */
        private String pizhunnamedate;//批准时间



        private String leavenopassname;//审核不通过人姓名
        public String getLeavenopassname() {
            return leavenopassname;
        }

        public void setLeavenopassname(String leavenopassname) {
            this.leavenopassname = leavenopassname;
        }

        public String getPizhunnamedate() {
            return pizhunnamedate;
        }

        public void setPizhunnamedate(String pizhunnamedate) {
            this.pizhunnamedate = pizhunnamedate;
        }
        /**
         * shenheusername_kj and username_kj_wpz carry the same comment but are separate fields.
         * Setting one does not fill the other.
         */
        private String shenheusername_kj;//审核会计

        public String getShenheusername_kj() {
            return shenheusername_kj;
        }

        public void setShenheusername_kj(String shenheusername_kj) {
            this.shenheusername_kj = shenheusername_kj;
        }

        public String getUsername_kj_wpz() {
            return username_kj_wpz;
        }

        public void setUsername_kj_wpz(String username_kj_wpz) {
            this.username_kj_wpz = username_kj_wpz;
        }

        private String state;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        private String context;

        public String getAllmoney() {
            return allmoney;
        }

        public void setAllmoney(String allmoney) {
            this.allmoney = allmoney;
        }

        private String allmoney;

        public String getFtype2() {
            return ftype2;
        }

        public void setFtype2(String ftype2) {
            this.ftype2 = ftype2;
        }

        private String ftype2;//凭证类型名称

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * The reviewer name is a separate field from shenheren. Which one a screen shows depends
         * on the caller, not on this class.
         */
        private String username;//审核人名字

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        private String code;

        public String getFtype1() {
            return ftype1;
        }

        public void setFtype1(String ftype1) {
            this.ftype1 = ftype1;
        }

        private String username_kj_wpz;//审核会计

        public String getShenheren() {
            return shenheren;
        }

        public void setShenheren(String shenheren) {
            this.shenheren = shenheren;
        }

        public String getPizhunren() {
            return pizhunren;
        }

        public void setPizhunren(String pizhunren) {
            this.pizhunren = pizhunren;
        }

        public String getBankcardnum() {
            return bankcardnum;
        }

        public void setBankcardnum(String bankcardnum) {
            this.bankcardnum = bankcardnum;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        private String shenheren;
        private String pizhunren;
        private String bankcardnum;//提现银行卡号
        /**
         * "0" and null are documented as equivalent, so both must be treated as "no note".
         */
        private String direction;//审核备注方向值0/null无备注，1备注方向

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        private String createdate;//发起日期



        public ArrayList<Entity_Detail> getDetail() {
            return detail;
        }

        public void setDetail(ArrayList<Entity_Detail> detail) {
            this.detail = detail;
        }

        /**
         * Typed as ArrayList, so the setter rejects other List implementations at compile time and
         * a List from elsewhere must be copied into an ArrayList. The getter returns the held list
         * itself.
         */
        private ArrayList<Entity_Detail> detail;

        public String getReceipttype() {
            return receipttype;
        }

        public void setReceipttype(String receipttype) {
            this.receipttype = receipttype;
        }

        public String getFukuanren() {
            return fukuanren;
        }

        public void setFukuanren(String fukuanren) {
            this.fukuanren = fukuanren;
        }

        /**
         * No initializer here, so a fresh voucher reports null, unlike the outer class's
         * receipttype default.
         */
        private String receipttype;// 收款类型（汇款，现金，微信等）
        private String fukuanren;//收款人
        public String getZhuangdingcount() {
            return zhuangdingcount;
        }

        public void setZhuangdingcount(String zhuangdingcount) {
            this.zhuangdingcount = zhuangdingcount;
        }

        private String zhuangdingcount;//装订张数


        public String getFlowdate() {
            return flowdate;
        }

        public void setFlowdate(String flowdate) {
            this.flowdate = flowdate;
        }

        private String flowdate;


        /**
         * Nested two levels deep and non-static. Creating one needs an Entity_Cashier_PingZheng
         * instance, which itself needs an Entity_Cashier: cashier.new
         * Entity_Cashier_PingZheng().new Entity_Detail().
         */
        public class Entity_Detail {
            private String money;
            /**
             * money and paymoney are independent line amounts. Neither is summed into the
             * enclosing voucher's allmoney.
             */
            private String paymoney;

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getPaymoney() {
                return paymoney;
            }

            public void setPaymoney(String paymoney) {
                this.paymoney = paymoney;
            }


            public String getBak() {
                return bak;
            }

            public void setBak(String bak) {
                this.bak = bak;
            }

            public String getFtype() {
                return ftype;
            }

            public void setFtype(String ftype) {
                this.ftype = ftype;
            }

            public String getFtype2() {
                return ftype2;
            }

            public void setFtype2(String ftype2) {
                this.ftype2 = ftype2;
            }

            private String bak;//客户名/供应商


            private String ftype;//账款属性名称
            private String ftype2;


        }


    }
    /**
     * A non-static inner class like the voucher type. It holds a hidden reference to its enclosing
     * Entity_Cashier and cannot be created without one.
     */
    public class Entity_Cashier_PingZheng_List {

        /**
         * A boxed Boolean starting at false. setCheck(null) is accepted, after which using
         * getCheck() directly in a condition throws NullPointerException.
         */
        private Boolean check=false;

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        private String createdate;

        public String getYuangongid() {
            return yuangongid;
        }

        public void setYuangongid(String yuangongid) {
            this.yuangongid = yuangongid;
        }

        public String getGysid() {
            return gysid;
        }

        public void setGysid(String gysid) {
            this.gysid = gysid;
        }

        public String getLogisticsid() {
            return logisticsid;
        }

        public void setLogisticsid(String logisticsid) {
            this.logisticsid = logisticsid;
        }

        /**
         * logisticsid, yuangongid and gysid are separate ids. This class does not require exactly
         * one of them to be set.
         */
        private String logisticsid;//物流公司id

        public Boolean getCheck() {
            return check;
        }

        public void setCheck(Boolean check) {
            this.check = check;
        }

        private String yuangongid;//员工id

        private String gysid;//供应商id

        public String getIsprinted() {
            return isprinted;
        }

        public void setIsprinted(String isprinted) {
            this.isprinted = isprinted;
        }

        /**
         * A 0/1 flag as a String. Null (never set) differs from "0", so a filter on "0" skips
         * unset rows.
         */
        private String isprinted;//是否打印0未打印，1已打印

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        private String money;

        public String getZuifeiuserid() {
            return zuifeiuserid;
        }

        public void setZuifeiuserid(String zuifeiuserid) {
            this.zuifeiuserid = zuifeiuserid;
        }

        public String getZuifeiusername() {
            return zuifeiusername;
        }

        public void setZuifeiusername(String zuifeiusername) {
            this.zuifeiusername = zuifeiusername;
        }

        public String getZuifeidate() {
            return zuifeidate;
        }

        public void setZuifeidate(String zuifeidate) {
            this.zuifeidate = zuifeidate;
        }

        /**
         * The three void fields are set one by one. A row can hold a void date without a user,
         * since nothing checks them together.
         */
        private String zuifeiuserid;//作废用户id

        private String zuifeiusername;//作废用户名

        private String zuifeidate;//作废日期

        public String getBankcardinoutid() {
            return bankcardinoutid;
        }

        public void setBankcardinoutid(String bankcardinoutid) {
            this.bankcardinoutid = bankcardinoutid;
        }

        public String getOrdercount() {
            return ordercount;
        }

        public void setOrdercount(String ordercount) {
            this.ordercount = ordercount;
        }

        public String getXianjinflowdate() {
            return xianjinflowdate;
        }

        public void setXianjinflowdate(String xianjinflowdate) {
            this.xianjinflowdate = xianjinflowdate;
        }

        /**
         * Stored as an id String, with no link to bankcardnum or any other field in this row.
         */
        private String bankcardinoutid;//银行流水id

        private String ordercount;//笔数

        private String xianjinflowdate;//现金流日期


        public String getFlowdate() {
            return flowdate;
        }

        public void setFlowdate(String flowdate) {
            this.flowdate = flowdate;
        }

        private String flowdate;


        public String getReceipttype2() {
            return receipttype2;
        }

        public void setReceipttype2(String receipttype2) {
            this.receipttype2 = receipttype2;
        }

        private String receipttype2;

        public String getReceipttype() {
            return receipttype;
        }

        public void setReceipttype(String receipttype) {
            this.receipttype = receipttype;
        }

        public String getFukuanren() {
            return fukuanren;
        }

        public void setFukuanren(String fukuanren) {
            this.fukuanren = fukuanren;
        }

        private String receipttype;// 收款类型（汇款，现金，微信等，类型）
        private String fukuanren;//收款人

        public String getShenheren() {
            return shenheren;
        }

        public void setShenheren(String shenheren) {
            this.shenheren = shenheren;
        }

        public String getPizhunren() {
            return pizhunren;
        }

        public void setPizhunren(String pizhunren) {
            this.pizhunren = pizhunren;
        }

        public String getBankcardnum() {
            return bankcardnum;
        }

        public void setBankcardnum(String bankcardnum) {
            this.bankcardnum = bankcardnum;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        private String shenheren;
        private String pizhunren;
        private String bankcardnum;//提现银行卡号
        private String direction;//审核备注方向值0/null无备注，1备注方向


        public String getExpenseid() {
            return expenseid;
        }

        public void setExpenseid(String expenseid) {
            this.expenseid = expenseid;
        }

        /**
         * The expense number is free text, unrelated to jinkuid or any order id field here.
         */
        private String expenseid;//费用单号



        /**
         * Declared away from its accessors further down. This has no effect on behaviour.
         */
        private String zhuangdingcount;//装订张数
        public String getJinkuid() {
            return jinkuid;
        }

        public void setJinkuid(String jinkuid) {
            this.jinkuid = jinkuid;
        }

        /**
         * Held independently of expenseid. Setting one does not set the other.
         */
        private String jinkuid;//费用采购单id

        public String getZhuangdingcount() {
            return zhuangdingcount;
        }

        public void setZhuangdingcount(String zhuangdingcount) {
            this.zhuangdingcount = zhuangdingcount;
        }
    }


}
