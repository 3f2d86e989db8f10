/*
 * Holds one user record as a plain serializable bean: private fields reached through public getter
 * and setter pairs, with no logic beyond storing and returning values. Many String fields start as
 * the empty string, so a new instance returns "" from their getters. Fields declared without an
 * initializer start as null, and in a comma list that includes each name after an initialized one.
 * Amounts are mostly kept as text, while the two *_temp amounts are doubles and badge_xy_dpz is an
 * int, all starting at zero. No call order is required, and any setter simply overwrites the
 * previous value.
 */
package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field then makes previously serialized instances fail to read back.
 */
public class Db_User implements Serializable {
    /**
     * This is a boxed Long with no initializer, so getUserid returns null on a new instance until
     * setUserid runs. Unboxing it into a long before then throws NullPointerException.
     */
    private Long userid;//     服务器ID
    /**
     * The "" initializers used here and below make unset text fields read back as empty strings
     * instead of null, so string methods work on them without a null check unless a caller stores
     * null.
     */
    private String comid="";//    服务器所属
    private String mobile="";
    private String username="";//    员工 姓名
    private String isywy="";//    是否业务员（0=否 1=是）
    private String role="";//    用户角色
    private String ishide="";//    是否为隐藏账号（0=否 1=是）                (存为 0/1)
    private String headimg="";//    图片访问地址
    private String saleprovince="";//    销售地区 - 省ID，压缩
    private String salecity="";//    销售地区 - 市ID，压缩
    private String salearea="";//    销售地区 - 区ID，压缩
    private String categoryids="";//    品目ID，以,分隔 ，压缩
    private String seriesids="";// 车系ID，以,分隔
    private String attrids="";//    产品属性ID，以,分隔
    private String updatetime="";//    修改时间
    private String acttype="";//    用户类型（保留字段）
    private String deviceName="";// 设备名如苹果或者华为手机型号或sn码
    private String version="";//    版本号，如1.0
    private String system="";//   Android/iOS
    private String mobilerole="";//     身份：role=0(员工0销售  1 拣货  2物流  3仓库   4售后  7采购)
    private String postid="";//     销售职务（role=0） 主任0   经理1 主管2 组长3 业务员4
    private String postid_ty="";//     2-投产，3-投后
    private String money_balance_flcj="";//     保证金，下单无用
    private String money_arrearage="";//     作废
    /**
     * In this comma declaration the "" initializer applies only to money_balance_ywqk;
     * money_balance_ywqk_android has none and starts as null.
     */
    private String money_balance_ywqk="",money_balance_ywqk_android;//     往来款额度(收回售后)  、往来款额度(减原信用)
    private String leaderuserid="";//     领导userid（序列化）
    private String rankid="";
    private String ranklevel="";
    /**
     * Both names in this declaration carry their own "" initializer, so neither starts as null.
     */
    private String money_qimo_last="",money_qimo_lastdfk="";// 价格政策年度均销(待返利),待返利竞价政策，按产品计价 例如： 22.01:5 ? 提点+政策（收回售后,起作用）
    private String fmonth_last="",fmonth_lastdfk="";// 年度均销(待返利), 竞价政策是否返 ：设定为1返，竞价政策虽然也有政策按产品计价所得，也有渠道计价所得。(收回售后,起作用）
    /**
     * Only money_yuejun is initialized, so a fresh object gives "" for it but null for
     * money_yuejun_android and money_yuejun_ios.
     */
    private String money_yuejun="",money_yuejun_android,money_yuejun_ios;//    均销4，可订货额（当月）（收回售后,起作用） =  price.deposite - sum(t.money_arrearage)
    private String yhpricetype="";//    优惠政策 - 档位 (销额1000【万】)  
    private String olddata="";//    人员状态（业务员，公司），0=在职 1=离职 2=停职 ，压缩
    private String zhuangtai="";//    是否有效（1=启用 0=停用）[禁用改为无效，设定为0]
    private String injobdate="";//    入职时间
    private String date_sell_last="";//    均销4-有效时间
    private String date_sell_product="";//    均销6-有效时间
    private String date_sell_customer="";//    均销7-有效时间
    private String version_ios="";//    版本号，如1.0
    private String version_android="";//    版本号，如221215
    private String filepath="";//    包路径
    private String dept_id="";//     部门id
    private String isyinshen="";//     是否有员工隐身
    private String ringtype="";//     备注：1-物流打印音效(物流) ,2-打标快递音效(拣货),3-发货音效,4-发货完毕音效,5-成品结算音效（已废除）,6-成品结算homepop音效  0-都没选(包括其他或没赋值)
    private String jibu="";//     备注：其他或没赋值 0-都没选, 1-封板, 2-买五十， ,3-卖五十
    private String pid="";//    服务器所属id
    private String deviceid="";//     设备id
    /**
     * Unlike its neighbours, saletype has no initializer and starts as null. The comma list is
     * kept as one string exactly as set, with no splitting or checking.
     */
    private String saletype;//     销售类型，0-零售  1-代销    (存为 0/1),密, 例：saletype ： 1,0,1,1
    private String deptids="";//     在职未离职的辙跟员工存员工所在部门，业绩    bak深度压缩 例：deptids ： 10,11,12,13
    /**
     * None of these fields is initialized, so each getter for them returns null until its setter
     * runs. sex is declared among the money fields but is stored the same way.
     */
    private String jsonstr_sell,money_prepay,money_deposit,money_payable,money_past_payable,money_adjust_payable,sex,money_other_ysk,money_past_other_ysk,money_other_yfk,money_past_other_yfk;// 自定义业务字段&赋值--转json字段

    private String money_paying="";//     在途款(已收款待发货),未发货    bak深度压缩
    /**
     * active_days and active_date have no initializer and start as null; the day count is held as
     * text, not as a number.
     */
    private String active_days;//    登录天数
    private String active_date; // 最后活跃日期
    /**
     * This is a primitive double, so it starts at 0.0 and can never be null, unlike the String
     * money_yuejun. Binary floating point cannot hold most decimal amounts exactly.
     */
    private double money_yuejun_temp;//    均销4，可订货额（当月，用于精度调整）（收回售后,起作用， 用于精度调整，不能直接用于业务逻辑计算）

    /**
     * Also a primitive double starting at 0.0, so a stored zero cannot be told apart from a value
     * that was never set.
     */
    private double money_balance_ywqk_temp;//     往来款额度(有往来0，没有负无穷)                     （收回售后,起作用，用于精度调整，不能直接用于业务逻辑计算）
    private String money_paying_kj="";//     在途款(可体，已收款待发货)      bak深度压缩
    /**
     * Primitive int starting at 0; nothing here stops it from being set negative.
     */
    private int badge_xy_dpz;//    需要弹窗的个数（这并不是真正弹窗完的次数，因为员工可能弹完不签到，直接下班）
    /**
     * Both fields lack an initializer and start as null.
     */
    private String money_zitifu,money_xianfu;

    /**
     * Each getter here just returns its field; for String and Long fields that is the stored
     * reference, which may be null.
     */
    public Long getUserid() {
        return userid;
    }

    /**
     * Setters store the argument as given, with no null check, trimming or validation, so passing
     * null replaces the empty-string default with null.
     */
    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIsywy() {
        return isywy;
    }

    public void setIsywy(String isywy) {
        this.isywy = isywy;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIshide() {
        return ishide;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getSaleprovince() {
        return saleprovince;
    }

    public void setSaleprovince(String saleprovince) {
        this.saleprovince = saleprovince;
    }

    public String getSalecity() {
        return salecity;
    }

    public void setSalecity(String salecity) {
        this.salecity = salecity;
    }

    public String getSalearea() {
        return salearea;
    }

    public void setSalearea(String salearea) {
        this.salearea = salearea;
    }

    public String getCategoryids() {
        return categoryids;
    }

    public void setCategoryids(String categoryids) {
        this.categoryids = categoryids;
    }

    public String getSeriesids() {
        return seriesids;
    }

    public void setSeriesids(String seriesids) {
        this.seriesids = seriesids;
    }

    public String getAttrids() {
        return attrids;
    }

    public void setAttrids(String attrids) {
        this.attrids = attrids;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getActtype() {
        return acttype;
    }

    public void setActtype(String acttype) {
        this.acttype = acttype;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getMobilerole() {
        return mobilerole;
    }

    public void setMobilerole(String mobilerole) {
        this.mobilerole = mobilerole;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getPostid_ty() {
        return postid_ty;
    }

    public void setPostid_ty(String postid_ty) {
        this.postid_ty = postid_ty;
    }

    public String getMoney_balance_flcj() {
        return money_balance_flcj;
    }

    public void setMoney_balance_flcj(String money_balance_flcj) {
        this.money_balance_flcj = money_balance_flcj;
    }

    public String getMoney_arrearage() {
        return money_arrearage;
    }

    public void setMoney_arrearage(String money_arrearage) {
        this.money_arrearage = money_arrearage;
    }

    /**
     * Setting this String does not touch money_balance_ywqk_temp; the text and double forms are
     * independent fields.
     */
    public String getMoney_balance_ywqk() {
        return money_balance_ywqk;
    }

    public void setMoney_balance_ywqk(String money_balance_ywqk) {
        this.money_balance_ywqk = money_balance_ywqk;
    }

    /**
     * Returns null on a new instance, because this field, unlike money_balance_ywqk, has no
     * initializer.
     */
    public String getMoney_balance_ywqk_android() {
        return money_balance_ywqk_android;
    }

    public void setMoney_balance_ywqk_android(String money_balance_ywqk_android) {
        this.money_balance_ywqk_android = money_balance_ywqk_android;
    }

    public String getLeaderuserid() {
        return leaderuserid;
    }

    public void setLeaderuserid(String leaderuserid) {
        this.leaderuserid = leaderuserid;
    }

    public String getRankid() {
        return rankid;
    }

    public void setRankid(String rankid) {
        this.rankid = rankid;
    }

    public String getRanklevel() {
        return ranklevel;
    }

    public void setRanklevel(String ranklevel) {
        this.ranklevel = ranklevel;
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

    public String getMoney_qimo_lastdfk() {
        return money_qimo_lastdfk;
    }

    public void setMoney_qimo_lastdfk(String money_qimo_lastdfk) {
        this.money_qimo_lastdfk = money_qimo_lastdfk;
    }

    public String getFmonth_lastdfk() {
        return fmonth_lastdfk;
    }

    public void setFmonth_lastdfk(String fmonth_lastdfk) {
        this.fmonth_lastdfk = fmonth_lastdfk;
    }

    /**
     * Returns "" on a new instance; its Android and iOS counterparts further down return null
     * instead.
     */
    public String getMoney_yuejun() {
        return money_yuejun;
    }

    public void setMoney_yuejun(String money_yuejun) {
        this.money_yuejun = money_yuejun;
    }

    public String getYhpricetype() {
        return yhpricetype;
    }

    public void setYhpricetype(String yhpricetype) {
        this.yhpricetype = yhpricetype;
    }

    public String getOlddata() {
        return olddata;
    }

    public void setOlddata(String olddata) {
        this.olddata = olddata;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(String zhuangtai) {
        this.zhuangtai = zhuangtai;
    }

    public String getInjobdate() {
        return injobdate;
    }

    public void setInjobdate(String injobdate) {
        this.injobdate = injobdate;
    }

    public String getDate_sell_last() {
        return date_sell_last;
    }

    public void setDate_sell_last(String date_sell_last) {
        this.date_sell_last = date_sell_last;
    }

    public String getDate_sell_product() {
        return date_sell_product;
    }

    public void setDate_sell_product(String date_sell_product) {
        this.date_sell_product = date_sell_product;
    }

    public String getDate_sell_customer() {
        return date_sell_customer;
    }

    public void setDate_sell_customer(String date_sell_customer) {
        this.date_sell_customer = date_sell_customer;
    }

    public String getVersion_ios() {
        return version_ios;
    }

    public void setVersion_ios(String version_ios) {
        this.version_ios = version_ios;
    }

    public String getVersion_android() {
        return version_android;
    }

    public void setVersion_android(String version_android) {
        this.version_android = version_android;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public String getIsyinshen() {
        return isyinshen;
    }

    public void setIsyinshen(String isyinshen) {
        this.isyinshen = isyinshen;
    }

    public String getRingtype() {
        return ringtype;
    }

    public void setRingtype(String ringtype) {
        this.ringtype = ringtype;
    }

    public String getJibu() {
        return jibu;
    }

    public void setJibu(String jibu) {
        this.jibu = jibu;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    /**
     * Returns null until setSaletype is called, unlike most text getters in this class.
     */
    public String getSaletype() {
        return saletype;
    }

    public void setSaletype(String saletype) {
        this.saletype = saletype;
    }

    public String getDeptids() {
        return deptids;
    }

    public void setDeptids(String deptids) {
        this.deptids = deptids;
    }

    /**
     * jsonstr_sell and the fields declared with it all return null until set; the JSON text is
     * stored as given and is never parsed here.
     */
    public String getJsonstr_sell() {
        return jsonstr_sell;
    }

    public void setJsonstr_sell(String jsonstr_sell) {
        this.jsonstr_sell = jsonstr_sell;
    }

    public String getMoney_prepay() {
        return money_prepay;
    }

    public void setMoney_prepay(String money_prepay) {
        this.money_prepay = money_prepay;
    }

    public String getMoney_deposit() {
        return money_deposit;
    }

    public void setMoney_deposit(String money_deposit) {
        this.money_deposit = money_deposit;
    }

    public String getMoney_payable() {
        return money_payable;
    }

    public void setMoney_payable(String money_payable) {
        this.money_payable = money_payable;
    }

    public String getMoney_past_payable() {
        return money_past_payable;
    }

    public void setMoney_past_payable(String money_past_payable) {
        this.money_past_payable = money_past_payable;
    }

    public String getMoney_adjust_payable() {
        return money_adjust_payable;
    }

    public void setMoney_adjust_payable(String money_adjust_payable) {
        this.money_adjust_payable = money_adjust_payable;
    }

    /**
     * Returns null until setSex runs, since sex has no initializer.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMoney_other_ysk() {
        return money_other_ysk;
    }

    public void setMoney_other_ysk(String money_other_ysk) {
        this.money_other_ysk = money_other_ysk;
    }

    public String getMoney_past_other_ysk() {
        return money_past_other_ysk;
    }

    public void setMoney_past_other_ysk(String money_past_other_ysk) {
        this.money_past_other_ysk = money_past_other_ysk;
    }

    public String getMoney_other_yfk() {
        return money_other_yfk;
    }

    public void setMoney_other_yfk(String money_other_yfk) {
        this.money_other_yfk = money_other_yfk;
    }

    public String getMoney_past_other_yfk() {
        return money_past_other_yfk;
    }

    public void setMoney_past_other_yfk(String money_past_other_yfk) {
        this.money_past_other_yfk = money_past_other_yfk;
    }

    /**
     * money_paying here is a String defaulting to "", whereas Db_WuLiuBianDong keeps a field of
     * the same name as a double.
     */
    public String getMoney_paying() {
        return money_paying;
    }

    public void setMoney_paying(String money_paying) {
        this.money_paying = money_paying;
    }

    /**
     * Returns null until set; the count is text, so numeric use needs parsing by the caller.
     */
    public String getActive_days() {
        return active_days;
    }

    public void setActive_days(String active_days) {
        this.active_days = active_days;
    }

    /**
     * Returns null until set; no date format is enforced.
     */
    public String getActive_date() {
        return active_date;
    }

    public void setActive_date(String active_date) {
        this.active_date = active_date;
    }

    /**
     * Returns null on a new instance.
     */
    public String getMoney_yuejun_android() {
        return money_yuejun_android;
    }

    public void setMoney_yuejun_android(String money_yuejun_android) {
        this.money_yuejun_android = money_yuejun_android;
    }

    /**
     * Returns null on a new instance.
     */
    public String getMoney_yuejun_ios() {
        return money_yuejun_ios;
    }

    public void setMoney_yuejun_ios(String money_yuejun_ios) {
        this.money_yuejun_ios = money_yuejun_ios;
    }

    /**
     * Returns the primitive double, 0.0 on a new instance. The String getMoney_yuejun is separate,
     * and setting one does not change the other.
     */
    public double getMoney_yuejun_temp() {
        return money_yuejun_temp;
    }

    /**
     * Any double is stored unchecked, including NaN and infinities.
     */
    public void setMoney_yuejun_temp(double money_yuejun_temp) {
        this.money_yuejun_temp = money_yuejun_temp;
    }

    /**
     * Returns 0.0 until set, since the field is a primitive with no initializer.
     */
    public double getMoney_balance_ywqk_temp() {
        return money_balance_ywqk_temp;
    }

    /**
     * Any double is stored unchecked.
     */
    public void setMoney_balance_ywqk_temp(double money_balance_ywqk_temp) {
        this.money_balance_ywqk_temp = money_balance_ywqk_temp;
    }

    /**
     * Here money_paying_kj is a String defaulting to "", while Db_WuLiuBianDong stores a field of
     * the same name as a double.
     */
    public String getMoney_paying_kj() {
        return money_paying_kj;
    }

    public void setMoney_paying_kj(String money_paying_kj) {
        this.money_paying_kj = money_paying_kj;
    }

    /**
     * Returns 0 on a new instance.
     */
    public int getBadge_xy_dpz() {
        return badge_xy_dpz;
    }

    /**
     * Any int is accepted, with no range check.
     */
    public void setBadge_xy_dpz(int badge_xy_dpz) {
        this.badge_xy_dpz = badge_xy_dpz;
    }

    /**
     * Returns null until set, since money_zitifu has no initializer.
     */
    public String getMoney_zitifu() {
        return money_zitifu;
    }

    public void setMoney_zitifu(String money_zitifu) {
        this.money_zitifu = money_zitifu;
    }

    /**
     * Returns null until set, since money_xianfu has no initializer.
     */
    public String getMoney_xianfu() {
        return money_xianfu;
    }

    public void setMoney_xianfu(String money_xianfu) {
        this.money_xianfu = money_xianfu;
    }
}
