/*
 * Holds one customer record as a serializable bean, with each value in a private field reached
 * through a plain getter and setter pair. Nothing is computed, checked or converted on the way in
 * or out. Most fields are strings that start as empty text, three of them start as the JSON-style
 * empty array "[]", and customerid is a Long that starts null. The two money_yuejun platform
 * strings have no initializer and start null, and four amounts are doubles that start at 0.0.
 * Callers fill the record through the setters and read it back in any order, since no method
 * depends on another. Serialization uses the default computed version id, so adding, removing or
 * retyping a field changes that id and earlier serialized forms no longer read back.
 */
package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * 客户
 */
public class Db_KeHu  implements Serializable {
    /**
     * 客户Id
     */
    private Long customerid;
    /**
     * 客户名称
     */
    private String customername="";
    /**
     * 业务员id
     */
    private String ywyid="";
    /**
     * 公司id
     */
    private String comid="";
    /**
     * 电话
     */
    private String mobile="";
    /**
     * 0:禁用，1：启用
     */
    private String state="";
    /**
     * 是否隐藏：1 隐藏  0 不隐藏
     */
    private String ishide="";
    /**
     * 联系人姓名
     */
    private String sex="";
    /**
     * 全称
     */
    private String companyname="";
    /**
     * 备注
     */
    private String bak="";
    /**
     * 客户级别Id
     */
    private String levelid="";
    /**
     * 店铺纬度
     */
    private String lat="";
    /**
     * 店铺经度
     */
    private String lng="";
    /**
     * 定位地址(显示的地址)
     */
    private String address="";
    /**
     * 运费设置
     * 1.自定义
     * 2.系统设置
     */
    private String sendtype1="";
    /**
     * Has no doc of its own and is independent of sendtype1: setting one never changes the other,
     * and neither setter checks its value against the 1 and 2 codes listed above.
     */
    private String sendtype2="";
    /**
     * 运费设置->城市
     */
    private String carryfeecdtype="";
    /**
     * 物流信息
     */
    private String detail_wuliu="[]";
    /**
     * 月结上一次时间
     */
    private String mol_last="";
    /**
     * 自动凌晨 上一次时间
     */
    private String zdata_last="";
    /**
     * 购买过的 商品
     */
    private String selledProductids="";
    /**
     * 选用的物流
     */
    private String logisticsid="";
    /**
     * 销售数量
     */
    private String count_sell="";
    /**
     * 首次销售时间
     */
    private String senddate_first="";
    /**
     * 图片
     */
    private String imgs="";
    /**
     * 价格详解
     */
    private String detail_price_info="[]";
    /**
     * 奶价客户的客户欠款余额Json格式
     */
    private String debt_balance="";
    /**
     * 客户欠款余额 月结时间
     */
    private String debt_balance_date="";
    /**
     * 客户的期末应收余额
     */
    private String money_qimo_last="";
    /**
     * 1、客户前一个月的月均应收余额，2、商城客户的人民币余额
     */
    private String money_yuejun="";
    /**
     * 联系人 明细
     */
    private String contacts_detail="[]";
    /**
     * 备用字段1
     */
    private String tem1="";
    /**
     * tem2 through tem6 are spare text fields in the same style as tem1; each starts empty and
     * accepts any string, including null, through its setter.
     */
    private String tem2="";
    private String tem3="";
    private String tem4="";
    private String tem5="";
    private String tem6="";
    /**
     * 客户汇总信息更新数据
     */
    private String updatetime_customer_monthdzd="";
    /**
     * 订单所有商品ID 生产单需要
     */
    private String ntsproductids="";
    /**
     * 客户配送路线 YYGL 销售单->添加客户页面需要
     */
    private String areas="";
    /**
     * 上一次销售时间  YYGL 销售单->添加客户页面需要
     */
    private String date_sell_last="";
    /**
     * 首次售出时间
     */
    private String date_sell_first="";
    /**
     * 商品销售首次售出时间
     */
    private String date_sell_product="";
    /**
     *客户编码
     */
    private String code_customer="";
    /**
     *返利比例
     */
    private String str_fanlibili="";
    /**
     * 1是忽略过数据
     * 2是未忽略数据
     */
    private String nostatistics="";
    /**
     * 修改时间
     */
    private String updatetime="";
    /**
     * 头像图片
     */
    private String headimg="";
    /**
     * 运费设置->百分比
     */
    private String carryfeepercent="";
    /**
     * 运费设置Json3
     */
    private String carryfeetypedetail3="";
    /**
     * 运费设置Json4
     */
    private String carryfeetypedetail4="";
    /**
     * 运费设置选中的物流名称
     */
    private String logistics_str="";
    /**
     * Kept as a string, unlike the Long customerid, so any id set here is stored without parsing;
     * it starts as empty text rather than null.
     */
    private String createid="";
    /**
     * Also a string that starts empty; nothing in the class links it to createid or ywyid.
     */
    private String headuserid="";
    /**
     * 预付款
     */
    private String money_prepay="";
    /**
     * 保证金
     */
    private String money_deposit="";
    /**
     * 应收款
     */
    private String money_receivable="";
    /**
     * 往来欠款
     */
    private String money_past_receivable="";
    /**
     * 调整应收款
     */
    private String money_adjust_receivable="";
    /**
     * 业绩归属
     */
    private String money_yuejun_android;

    /**
     * Returns null on a fresh object because customerid has no initializer, unlike most fields
     * here; unboxing the result to long before setCustomerid is called throws
     * NullPointerException.
     */
    public Long getCustomerid() {
        return customerid;
    }

    /**
     * Stores the reference as given, so passing null puts the record back into the unset state.
     */
    public void setCustomerid(Long customerid) {
        this.customerid = customerid;
    }

    public String getCustomername() {
        return customername;
    }

    /**
     * Like every String setter here, it stores the argument unchanged; a null argument replaces
     * the empty-string default, so a getter that returns "" on a fresh object can return null
     * after a set.
     */
    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getYwyid() {
        return ywyid;
    }

    public void setYwyid(String ywyid) {
        this.ywyid = ywyid;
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

    public String getState() {
        return state;
    }

    /**
     * Stores any text; nothing limits it to the 0 and 1 codes in the field comment, and because it
     * is a String a check compares text, as in "1".equals(state), not numbers.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getIshide() {
        return ishide;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getLevelid() {
        return levelid;
    }

    public void setLevelid(String levelid) {
        this.levelid = levelid;
    }

    public String getLat() {
        return lat;
    }

    /**
     * Latitude is kept as text and is neither parsed nor range-checked here, so a value such as
     * "30.5" is turned into a number by the caller before any distance math.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getCarryfeecdtype() {
        return carryfeecdtype;
    }

    public void setCarryfeecdtype(String carryfeecdtype) {
        this.carryfeecdtype = carryfeecdtype;
    }

    /**
     * Returns "[]" on a fresh object rather than empty text, so a JSON parser reading it gets an
     * empty array; after a setter call it returns whatever text was stored, even text that is not
     * JSON.
     */
    public String getDetail_wuliu() {
        return detail_wuliu;
    }

    public void setDetail_wuliu(String detail_wuliu) {
        this.detail_wuliu = detail_wuliu;
    }

    public String getMol_last() {
        return mol_last;
    }

    public void setMol_last(String mol_last) {
        this.mol_last = mol_last;
    }

    public String getZdata_last() {
        return zdata_last;
    }

    public void setZdata_last(String zdata_last) {
        this.zdata_last = zdata_last;
    }

    /**
     * Returns one string; any list of product ids inside it is stored and returned as a single
     * piece, with no splitting or de-duplication here.
     */
    public String getSelledProductids() {
        return selledProductids;
    }

    public void setSelledProductids(String selledProductids) {
        this.selledProductids = selledProductids;
    }

    public String getLogisticsid() {
        return logisticsid;
    }

    public void setLogisticsid(String logisticsid) {
        this.logisticsid = logisticsid;
    }

    /**
     * The count is text and starts as "", not "0", so Integer.parseInt on a fresh object throws
     * NumberFormatException, while "12" parses to 12.
     */
    public String getCount_sell() {
        return count_sell;
    }

    public void setCount_sell(String count_sell) {
        this.count_sell = count_sell;
    }

    public String getSenddate_first() {
        return senddate_first;
    }

    public void setSenddate_first(String senddate_first) {
        this.senddate_first = senddate_first;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    /**
     * Like the logistics detail, it starts as "[]" and is returned exactly as last stored.
     */
    public String getDetail_price_info() {
        return detail_price_info;
    }

    public void setDetail_price_info(String detail_price_info) {
        this.detail_price_info = detail_price_info;
    }

    public String getDebt_balance() {
        return debt_balance;
    }

    public void setDebt_balance(String debt_balance) {
        this.debt_balance = debt_balance;
    }

    public String getDebt_balance_date() {
        return debt_balance_date;
    }

    public void setDebt_balance_date(String debt_balance_date) {
        this.debt_balance_date = debt_balance_date;
    }

    /**
     * Amounts in this class are mostly text; the default "" is not a number, so Double.parseDouble
     * on a fresh object throws NumberFormatException, while "1200.50" parses to 1200.5.
     */
    public String getMoney_qimo_last() {
        return money_qimo_last;
    }

    public void setMoney_qimo_last(String money_qimo_last) {
        this.money_qimo_last = money_qimo_last;
    }

    public String getMoney_yuejun() {
        return money_yuejun;
    }

    public void setMoney_yuejun(String money_yuejun) {
        this.money_yuejun = money_yuejun;
    }

    /**
     * Starts as "[]" like the other detail strings; the setter replaces the whole text, so adding
     * one contact means reading, editing and setting back the full array.
     */
    public String getContacts_detail() {
        return contacts_detail;
    }

    public void setContacts_detail(String contacts_detail) {
        this.contacts_detail = contacts_detail;
    }

    public String getTem1() {
        return tem1;
    }

    public void setTem1(String tem1) {
        this.tem1 = tem1;
    }

    public String getTem2() {
        return tem2;
    }

    public void setTem2(String tem2) {
        this.tem2 = tem2;
    }

    public String getTem3() {
        return tem3;
    }

    public void setTem3(String tem3) {
        this.tem3 = tem3;
    }

    public String getTem4() {
        return tem4;
    }

    public void setTem4(String tem4) {
        this.tem4 = tem4;
    }

    public String getTem5() {
        return tem5;
    }

    public void setTem5(String tem5) {
        this.tem5 = tem5;
    }

    public String getTem6() {
        return tem6;
    }

    public void setTem6(String tem6) {
        this.tem6 = tem6;
    }

    public String getUpdatetime_customer_monthdzd() {
        return updatetime_customer_monthdzd;
    }

    public void setUpdatetime_customer_monthdzd(String updatetime_customer_monthdzd) {
        this.updatetime_customer_monthdzd = updatetime_customer_monthdzd;
    }

    public String getNtsproductids() {
        return ntsproductids;
    }

    public void setNtsproductids(String ntsproductids) {
        this.ntsproductids = ntsproductids;
    }

    public String getAreas() {
        return areas;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    /**
     * Dates are stored as text with no format check; compareTo on two such strings orders them
     * character by character, so "9" sorts after "10" unless every value has the same fixed width.
     */
    public String getDate_sell_last() {
        return date_sell_last;
    }

    public void setDate_sell_last(String date_sell_last) {
        this.date_sell_last = date_sell_last;
    }

    public String getDate_sell_first() {
        return date_sell_first;
    }

    public void setDate_sell_first(String date_sell_first) {
        this.date_sell_first = date_sell_first;
    }

    public String getDate_sell_product() {
        return date_sell_product;
    }

    public void setDate_sell_product(String date_sell_product) {
        this.date_sell_product = date_sell_product;
    }

    public String getCode_customer() {
        return code_customer;
    }

    public void setCode_customer(String code_customer) {
        this.code_customer = code_customer;
    }

    public String getStr_fanlibili() {
        return str_fanlibili;
    }

    public void setStr_fanlibili(String str_fanlibili) {
        this.str_fanlibili = str_fanlibili;
    }

    public String getNostatistics() {
        return nostatistics;
    }

    public void setNostatistics(String nostatistics) {
        this.nostatistics = nostatistics;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getCarryfeepercent() {
        return carryfeepercent;
    }

    public void setCarryfeepercent(String carryfeepercent) {
        this.carryfeepercent = carryfeepercent;
    }

    public String getCarryfeetypedetail3() {
        return carryfeetypedetail3;
    }

    public void setCarryfeetypedetail3(String carryfeetypedetail3) {
        this.carryfeetypedetail3 = carryfeetypedetail3;
    }

    public String getCarryfeetypedetail4() {
        return carryfeetypedetail4;
    }

    public void setCarryfeetypedetail4(String carryfeetypedetail4) {
        this.carryfeetypedetail4 = carryfeetypedetail4;
    }

    public String getLogistics_str() {
        return logistics_str;
    }

    public void setLogistics_str(String logistics_str) {
        this.logistics_str = logistics_str;
    }

    public String getCreateid() {
        return createid;
    }

    public void setCreateid(String createid) {
        this.createid = createid;
    }

    public String getHeaduserid() {
        return headuserid;
    }

    public void setHeaduserid(String headuserid) {
        this.headuserid = headuserid;
    }

    /**
     * Starts as "" like the other text amounts, so a caller summing prepay, deposit and receivable
     * parses each value first and decides how to treat empty text.
     */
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

    public String getMoney_receivable() {
        return money_receivable;
    }

    public void setMoney_receivable(String money_receivable) {
        this.money_receivable = money_receivable;
    }

    public String getMoney_past_receivable() {
        return money_past_receivable;
    }

    public void setMoney_past_receivable(String money_past_receivable) {
        this.money_past_receivable = money_past_receivable;
    }

    public String getMoney_adjust_receivable() {
        return money_adjust_receivable;
    }

    public void setMoney_adjust_receivable(String money_adjust_receivable) {
        this.money_adjust_receivable = money_adjust_receivable;
    }

    /**
     * Returns null on a fresh object because this field has no initializer, unlike the money
     * strings that start as ""; a caller using equals or length on the result guards for null
     * first.
     */
    public String getMoney_yuejun_android() {
        return money_yuejun_android;
    }

    public void setMoney_yuejun_android(String money_yuejun_android) {
        this.money_yuejun_android = money_yuejun_android;
    }

    /**
     * Reads a field declared after these accessors at the end of the class; Java lets methods
     * refer to fields declared later, so the placement has no effect. This field also starts null.
     */
    public String getMoney_yuejun_ios() {
        return money_yuejun_ios;
    }

    public void setMoney_yuejun_ios(String money_yuejun_ios) {
        this.money_yuejun_ios = money_yuejun_ios;
    }

    /**
     * Returns a primitive double, 0.0 on a fresh object; unlike the String amounts it can never be
     * null or empty, so 0.0 cannot be told apart from never set.
     */
    public double getMoney_yuejun_temp() {
        return money_yuejun_temp;
    }

    /**
     * Stores the value as given in binary floating point, so a sum such as 0.1 + 0.2 passed in
     * reads back as 0.30000000000000004.
     */
    public void setMoney_yuejun_temp(double money_yuejun_temp) {
        this.money_yuejun_temp = money_yuejun_temp;
    }

    public double getMoney_other() {
        return money_other;
    }

    public void setMoney_other(double money_other) {
        this.money_other = money_other;
    }

    /**
     * Same primitive rules as the other double amounts: 0.0 until set, and no link to money_paying
     * or to the text amounts.
     */
    public double getMoney_paying_kj() {
        return money_paying_kj;
    }

    public void setMoney_paying_kj(double money_paying_kj) {
        this.money_paying_kj = money_paying_kj;
    }

    public double getMoney_paying() {
        return money_paying;
    }

    /**
     * This setter and the other three double setters take numbers, while the other amount setters
     * take text, so a caller copying a text amount converts it first; for example,
     * Double.parseDouble("12.50") gives 12.5.
     */
    public void setMoney_paying(double money_paying) {
        this.money_paying = money_paying;
    }

    /**
     * 待接受金额款
     */
    private String money_yuejun_ios;
    /**
     * 待接受金额款
     */
    private double money_yuejun_temp;
    /**
     * 其它科目所占本月业绩的款
     */
    private double money_other;
    /**
     * 款到  账户款
     */
    private double money_paying_kj;
    /**
     * 款到  微信款
     */
    private double money_paying;
}
