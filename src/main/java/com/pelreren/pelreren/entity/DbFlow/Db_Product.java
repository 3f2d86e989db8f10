/*
 * Holds one product record as a serializable bean: a Long id plus a long list of String properties
 * covering stock limits, prices, state flags, cost figures, up and down limits, timestamps and two
 * parallel series of 72 slots each. Every String starts as the empty string, so a fresh instance
 * returns "" rather than null from every getter except getId. Each accessor pair reads or writes
 * its own field directly, with no validation, conversion or effect on other fields, so calls can
 * come in any order. Numbers, flags and dates are all kept as text, which leaves parsing and range
 * checks to the caller, and toString reports only L1.
 */
package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * Serializable works here because every field is a String or a Long, and both are serializable. No
 * serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or renaming a field therefore makes streams written earlier fail to deserialize.
 * Equality and hashing are inherited from Object, so two instances holding identical values still
 * count as distinct in sets and as map keys.
 */
public class Db_Product implements Serializable {

    /**
     * Uses the Long wrapper, so it stays null until setId is called, and null, unlike 0, marks a
     * record that has no id yet.
     */
    private Long id;//商品表自增id

    /**
     * Held as text, so a day count such as "30" must be parsed before arithmetic. Parsing the
     * empty default with Integer.parseInt throws NumberFormatException, and nothing here checks
     * that mindays does not exceed maxdays.
     */
    private String mindays = "";//最少保质期(天)

    /**
     * Set independently of mindays, so a pair such as mindays "90" and maxdays "30" is accepted as
     * it is.
     */
    private String maxdays = "";//最大保质期(天)

    /**
     * Any numeric reading must treat the empty default as no value rather than zero, since "" and
     * "0" are different strings and only "0" parses.
     */
    private String mincount = "";//建议采购数量

    /**
     * Identifiers are strings here, so matching two records by comid must use equals; == compares
     * references and can fail even when both strings hold the same digits.
     */
    private String comid = "";//商家id

    /**
     * Nothing here checks that the referenced category exists; until it is set, the value is the
     * empty string.
     */
    private String categoryid = "";//分类id

    private String seriesid = "";//产地id

    private String attrid = "";//产品属性id

    /**
     * Any setter may be given null, which replaces the empty default. Taking name as an example,
     * getName().length() would then throw NullPointerException, so code that relies on the ""
     * default must not pass null.
     */
    private String name = "";//商品名称

    /**
     * barcode and code_product are separate fields, and setting one leaves the other unchanged.
     */
    private String barcode = "";//产品编码

    /**
     * Prices kept as strings compare by character, not by value. "10".compareTo("9") is negative,
     * so sorting price1 as text ranks 10 below 9. Convert with new BigDecimal(price1) to compare
     * or add, and note that this constructor throws NumberFormatException on the empty default.
     */
    private String price1 = "";//商品售价1

    /**
     * price2 is set independently of price1, and no relation between the two is maintained.
     */
    private String price2 = "";//商品售价2

    /**
     * yhprice1 through yhprice5 are five independent slots with the same empty default. None is
     * derived from price1, price2 or another slot, so each slot a caller needs must be set on its
     * own.
     */
    private String yhprice1 = "";

    private String yhprice2 = "";

    private String yhprice3 = "";

    private String yhprice4 = "";

    private String yhprice5 = "";

    /**
     * cgprice1 and cgprice2 follow the same pattern: plain text, empty by default and not tied to
     * the sale prices above.
     */
    private String cgprice1 = "";

    private String cgprice2 = "";

    private String caigoupinlv = "";//采购频率

    /**
     * Counters are not incremented by this class. To record another purchase, a caller has to read
     * the text, parse it, add one and write the result back, so "4" becomes "5".
     */
    private String caigoucishu = "";//采购次数

    /**
     * The unit fields are unit1, unit3 and unit4, with no unit2 between them, so code that builds
     * accessor names from a number must not assume a continuous run.
     */
    private String unit1 = "";

    /**
     * Stock is text, so receiving 3 units against "12" means parsing, adding to get 15 and calling
     * setCount("15"). Nothing here stops a negative or non-numeric value.
     */
    private String count = "";//商品库存数量

    private String unit3 = "";

    private String unit4 = "";

    /**
     * setFtype accepts any string, not only the two documented codes. Writing the test as
     * "1".equals(getFtype()) stays free of NullPointerException even if null was set.
     */
    private String ftype = "";//商品类型 1=商品，2=商品包装

    /**
     * Dates are plain strings that are never parsed or checked for format. Two of them sort
     * chronologically with compareTo only if both use the same zero-padded, year-first layout.
     */
    private String createdate = "";//创建日期

    /**
     * Stored as a single string; nothing here splits it, validates it or fetches it.
     */
    private String imgs = "";//图片（URL）

    /**
     * content1 and content2 are separate strings, and no length limit is enforced on either here.
     */
    private String content1 = "";//描述1

    private String content2 = "";//描述2

    /**
     * The documented codes are not enforced. Changing state does not touch disablestate or
     * bomstate, which are kept separately.
     */
    private String state = "";//上下架状态 0=下架 1=上架 2=已删除

    /**
     * autoid and bomautoid are independent strings. Setting one does not update the other, and
     * nothing checks that the referenced product exists.
     */
    private String autoid = "";//Bom(包装)主商品id

    private String bomautoid = "";

    /**
     * Both flag fields hold text codes, so a test must compare strings, for example
     * "1".equals(getDisable()), rather than parse a boolean. The empty default matches neither
     * documented code.
     */
    private String disable = "";//是否打折 0=不打折 1=打折

    private String disablestate = "";//是否禁用 0=不禁用 1=禁用

    /**
     * Cost inputs such as jijiangongzi and shuidianfei are stored apart from chcost. Nothing here
     * adds them into chcost, so a caller that derives a cost must compute it and set it itself.
     */
    private String jijiangongzi = "";//基本工资 [人工成本]

    private String shuidianfei = "";//水电费

    /**
     * The note gives a yes or no meaning without listing codes, and the code accepts any string.
     */
    private String red = "";//是否设置为红包

    private String chcost = "";//销售成本

    /**
     * set_chcost is an ordinary stored field despite its set_ prefix. Its accessors are
     * getSet_chcost and setSet_chcost, and reading it has no side effect.
     */
    private String set_chcost = "";//状态

    /**
     * bomstate, bomstateuserid and bomstatedatetime each have their own setter, and none of them
     * updates the others. Code that records a state change should therefore set all three, so the
     * last-change user and time stay in step with the state.
     */
    private String bomstate = "";//Bom上下架状态 0=下架 1=上架

    private String bomstateuserid = "";//Bom商品状态更改的用户

    private String bomstatedatetime = "";//Bom商品状态更改时间 表示最后一次更新

    private String technics = "";//工艺描述

    /**
     * The four fields ending in 0 form one group and the four ending in 1 form another, and each
     * group is read and written independently. Nothing in this class reads isable0 or isable1 to
     * gate the limits, so the limit values are stored whatever the switch holds.
     */
    private String jineshangxian0 = "";//上线设置 金额上限

    private String shuliangshangxian0 = "";//上线设置 数量上限

    private String xiaoshoucishu0 = "";//上线设置 销售次数上限

    private String isable0 = "";//上线设置 是否启用上线模式 0=不启用 1=启用

    /**
     * Mirrors the group above with the suffix 1. A limit such as "500" is kept as text and must be
     * parsed before it is compared with a running total, because "500".compareTo("60") is
     * negative.
     */
    private String jineshangxian1 = "";//下线设置 金额上限

    private String shuliangshangxian1 = "";//下线设置 数量上限

    private String xiaoshoucishu1 = "";//下线设置 销售次数上限

    private String isable1 = "";//下线设置 是否启用下线模式 0=不启用 1=启用

    private String praise = "";//商品属性

    /**
     * baozhiqi is stored apart from mindays and maxdays, and setting any one of them does not
     * recompute the others.
     */
    private String baozhiqi = "";//产品有效期

    /**
     * Like the other dates, this is free text, and it is not set automatically when count changes.
     */
    private String date_lastpandian = "";//最近一次的盘点日期

    /**
     * The three update times are separate fields. Changing a product field through a setter does
     * not refresh updatetime or either detail timestamp, so a caller that wants them current must
     * set them itself.
     */
    private String updatetime = "";//商品整体数据更新时间

    private String updatetime_product_detail = "";//商品详细数据更新时间

    private String updatetime_product_librarydetail = "";//商品样册数据更新时间



    /**
     * L1 to L72 are 72 String slots, each empty by default, with one getter and one setter apiece.
     * Unlike the other fields, their names start with an uppercase letter, and L1 is the only
     * field that toString prints.
     */
    private String L1 = "";
    private String L2 = "";
    private String L3 = "";
    private String L4 = "";
    private String L5 = "";
    private String L6 = "";
    private String L7 = "";
    private String L8 = "";
    private String L9 = "";
    private String L10 = "";
    private String L11 = "";
    private String L12 = "";
    private String L13 = "";
    private String L14 = "";
    private String L15 = "";
    private String L16 = "";
    private String L17 = "";
    private String L18 = "";
    private String L19 = "";
    private String L20 = "";
    private String L21 = "";
    private String L22 = "";
    private String L23 = "";
    private String L24 = "";
    private String L25 = "";
    private String L26 = "";
    private String L27 = "";
    private String L28 = "";
    private String L29 = "";
    private String L30 = "";
    private String L31 = "";
    private String L32 = "";
    private String L33 = "";
    private String L34 = "";
    private String L35 = "";
    private String L36 = "";
    private String L37 = "";
    private String L38 = "";
    private String L39 = "";
    private String L40 = "";
    private String L41 = "";
    private String L42 = "";
    private String L43 = "";
    private String L44 = "";
    private String L45 = "";
    private String L46 = "";
    private String L47 = "";
    private String L48 = "";
    private String L49 = "";
    private String L50 = "";
    private String L51 = "";
    private String L52 = "";
    private String L53 = "";
    private String L54 = "";
    private String L55 = "";
    private String L56 = "";
    private String L57 = "";
    private String L58 = "";
    private String L59 = "";
    private String L60 = "";
    private String L61 = "";
    private String L62 = "";
    private String L63 = "";
    private String L64 = "";
    private String L65 = "";
    private String L66 = "";
    private String L67 = "";
    private String L68 = "";
    private String L69 = "";
    private String L70 = "";
    private String L71 = "";
    private String L72 = "";

    /**
     * L1_zy to L72_zy are a second series of 72 slots numbered like L1 to L72, so every Ln has an
     * Ln_zy with the same number. No code here links the value in one slot to its partner.
     */
    private String L1_zy = "";
    private String L2_zy = "";
    private String L3_zy = "";
    private String L4_zy = "";
    private String L5_zy = "";
    private String L6_zy = "";
    private String L7_zy = "";
    private String L8_zy = "";
    private String L9_zy = "";
    private String L10_zy = "";
    private String L11_zy = "";
    private String L12_zy = "";
    private String L13_zy = "";
    private String L14_zy = "";
    private String L15_zy = "";
    private String L16_zy = "";
    private String L17_zy = "";
    private String L18_zy = "";
    private String L19_zy = "";
    private String L20_zy = "";
    private String L21_zy = "";
    private String L22_zy = "";
    private String L23_zy = "";
    private String L24_zy = "";
    private String L25_zy = "";
    private String L26_zy = "";
    private String L27_zy = "";
    private String L28_zy = "";
    private String L29_zy = "";
    private String L30_zy = "";
    private String L31_zy = "";
    private String L32_zy = "";
    private String L33_zy = "";
    private String L34_zy = "";
    private String L35_zy = "";
    private String L36_zy = "";
    private String L37_zy = "";
    private String L38_zy = "";
    private String L39_zy = "";
    private String L40_zy = "";
    private String L41_zy = "";
    private String L42_zy = "";
    private String L43_zy = "";
    private String L44_zy = "";
    private String L45_zy = "";
    private String L46_zy = "";
    private String L47_zy = "";
    private String L48_zy = "";
    private String L49_zy = "";
    private String L50_zy = "";
    private String L51_zy = "";
    private String L52_zy = "";
    private String L53_zy = "";
    private String L54_zy = "";
    private String L55_zy = "";
    private String L56_zy = "";
    private String L57_zy = "";
    private String L58_zy = "";
    private String L59_zy = "";
    private String L60_zy = "";
    private String L61_zy = "";
    private String L62_zy = "";
    private String L63_zy = "";
    private String L64_zy = "";
    private String L65_zy = "";
    private String L66_zy = "";
    private String L67_zy = "";
    private String L68_zy = "";
    private String L69_zy = "";
    private String L70_zy = "";
    private String L71_zy = "";
    private String L72_zy = "";

    /**
     * count_qimo_last and fmonth_last are plain strings, and nothing here keeps them in step with
     * count or with each other.
     */
    private String count_qimo_last = "";
    private String fmonth_last = "";
    /**
     * n1_title and n2_title are set and read independently, and n2_type further down is likewise
     * separate from n2_title.
     */
    private String n1_title = "";
    private String n2_title = "";
    /**
     * rijun_chuku is not computed here from any other field, so a caller storing a derived value
     * writes text it has already formatted.
     */
    private String rijun_chuku = "";
    /**
     * Like count, these quantities are text that starts empty and must be parsed before any
     * arithmetic.
     */
    private String count_djrk = "";
    private String count_qh = "";
    /**
     * issc and ids_sc are stored separately, so setting one does not change the other. ids_sc is a
     * single string that nothing here splits or checks.
     */
    private String issc = "";
    private String ids_sc = "";

    private String code_product = "";
    /**
     * fanli_money is a text amount like the prices. It must be parsed before arithmetic in the
     * same way and throws NumberFormatException on the empty default in the same way.
     */
    private String fanli_money = "";

    //最后一次入库日期
    private String date_lastruku = "";

    private String n2_type = "";

    /**
     * weight and volume are text with no unit attached, and nothing here converts or validates
     * them.
     */
    private String weight = "";//商品重量
    private String volume = "";//商品体积

    /**
     * The only constructor takes no arguments, which reflective mappers and bean tools need in
     * order to create an instance. All state then comes from the field initializers, so every
     * String begins as "" and id as null.
     */
    public Db_Product(){
    }

    /**
     * Returns the wrapper itself, which may be null. Assigning the result to a primitive long
     * auto-unboxes it and throws NullPointerException in that case.
     */
    public Long getId() {
        return this.id;
    }

    /**
     * Accepts null, which puts the record back into the no-id state.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Every String getter returns the field as stored: "" by default, null if a setter was given
     * null, and otherwise the exact text that was set, with no trimming.
     */
    public String getMindays() {
        return this.mindays;
    }

    /**
     * Every String setter assigns its argument directly, with no trimming, parsing or range check,
     * and changes no other field.
     */
    public void setMindays(String mindays) {
        this.mindays = mindays;
    }

    public String getMaxdays() {
        return this.maxdays;
    }

    public void setMaxdays(String maxdays) {
        this.maxdays = maxdays;
    }

    public String getMincount() {
        return this.mincount;
    }

    public void setMincount(String mincount) {
        this.mincount = mincount;
    }

    public String getComid() {
        return this.comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getCategoryid() {
        return this.categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getSeriesid() {
        return this.seriesid;
    }

    public void setSeriesid(String seriesid) {
        this.seriesid = seriesid;
    }

    public String getAttrid() {
        return this.attrid;
    }

    public void setAttrid(String attrid) {
        this.attrid = attrid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBarcode() {
        return this.barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getPrice1() {
        return this.price1;
    }

    public void setPrice1(String price1) {
        this.price1 = price1;
    }

    public String getPrice2() {
        return this.price2;
    }

    public void setPrice2(String price2) {
        this.price2 = price2;
    }

    public String getYhprice1() {
        return this.yhprice1;
    }

    public void setYhprice1(String yhprice1) {
        this.yhprice1 = yhprice1;
    }

    public String getYhprice2() {
        return this.yhprice2;
    }

    public void setYhprice2(String yhprice2) {
        this.yhprice2 = yhprice2;
    }

    public String getYhprice3() {
        return this.yhprice3;
    }

    public void setYhprice3(String yhprice3) {
        this.yhprice3 = yhprice3;
    }

    public String getYhprice4() {
        return this.yhprice4;
    }

    public void setYhprice4(String yhprice4) {
        this.yhprice4 = yhprice4;
    }

    public String getYhprice5() {
        return this.yhprice5;
    }

    public void setYhprice5(String yhprice5) {
        this.yhprice5 = yhprice5;
    }

    public String getCgprice1() {
        return this.cgprice1;
    }

    public void setCgprice1(String cgprice1) {
        this.cgprice1 = cgprice1;
    }

    public String getCgprice2() {
        return this.cgprice2;
    }

    public void setCgprice2(String cgprice2) {
        this.cgprice2 = cgprice2;
    }

    public String getCaigoupinlv() {
        return this.caigoupinlv;
    }

    public void setCaigoupinlv(String caigoupinlv) {
        this.caigoupinlv = caigoupinlv;
    }

    public String getCaigoucishu() {
        return this.caigoucishu;
    }

    public void setCaigoucishu(String caigoucishu) {
        this.caigoucishu = caigoucishu;
    }

    public String getUnit1() {
        return this.unit1;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public String getCount() {
        return this.count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUnit3() {
        return this.unit3;
    }

    public void setUnit3(String unit3) {
        this.unit3 = unit3;
    }

    public String getUnit4() {
        return this.unit4;
    }

    public void setUnit4(String unit4) {
        this.unit4 = unit4;
    }

    public String getFtype() {
        return this.ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getCreatedate() {
        return this.createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getImgs() {
        return this.imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getContent1() {
        return this.content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public String getContent2() {
        return this.content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    /**
     * Returns the raw code. The empty default matches none of the documented states, so a caller
     * must decide explicitly how to treat it.
     */
    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAutoid() {
        return this.autoid;
    }

    public void setAutoid(String autoid) {
        this.autoid = autoid;
    }

    public String getBomautoid() {
        return this.bomautoid;
    }

    public void setBomautoid(String bomautoid) {
        this.bomautoid = bomautoid;
    }

    public String getDisable() {
        return this.disable;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public String getDisablestate() {
        return this.disablestate;
    }

    public void setDisablestate(String disablestate) {
        this.disablestate = disablestate;
    }

    public String getJijiangongzi() {
        return this.jijiangongzi;
    }

    public void setJijiangongzi(String jijiangongzi) {
        this.jijiangongzi = jijiangongzi;
    }

    public String getShuidianfei() {
        return this.shuidianfei;
    }

    public void setShuidianfei(String shuidianfei) {
        this.shuidianfei = shuidianfei;
    }

    public String getRed() {
        return this.red;
    }

    public void setRed(String red) {
        this.red = red;
    }

    public String getChcost() {
        return this.chcost;
    }

    public void setChcost(String chcost) {
        this.chcost = chcost;
    }

    public String getSet_chcost() {
        return this.set_chcost;
    }

    public void setSet_chcost(String set_chcost) {
        this.set_chcost = set_chcost;
    }

    public String getBomstate() {
        return this.bomstate;
    }

    public void setBomstate(String bomstate) {
        this.bomstate = bomstate;
    }

    public String getBomstateuserid() {
        return this.bomstateuserid;
    }

    public void setBomstateuserid(String bomstateuserid) {
        this.bomstateuserid = bomstateuserid;
    }

    public String getBomstatedatetime() {
        return this.bomstatedatetime;
    }

    public void setBomstatedatetime(String bomstatedatetime) {
        this.bomstatedatetime = bomstatedatetime;
    }

    public String getTechnics() {
        return this.technics;
    }

    public void setTechnics(String technics) {
        this.technics = technics;
    }

    public String getJineshangxian0() {
        return this.jineshangxian0;
    }

    public void setJineshangxian0(String jineshangxian0) {
        this.jineshangxian0 = jineshangxian0;
    }

    public String getShuliangshangxian0() {
        return this.shuliangshangxian0;
    }

    public void setShuliangshangxian0(String shuliangshangxian0) {
        this.shuliangshangxian0 = shuliangshangxian0;
    }

    public String getXiaoshoucishu0() {
        return this.xiaoshoucishu0;
    }

    public void setXiaoshoucishu0(String xiaoshoucishu0) {
        this.xiaoshoucishu0 = xiaoshoucishu0;
    }

    public String getIsable0() {
        return this.isable0;
    }

    public void setIsable0(String isable0) {
        this.isable0 = isable0;
    }

    public String getJineshangxian1() {
        return this.jineshangxian1;
    }

    public void setJineshangxian1(String jineshangxian1) {
        this.jineshangxian1 = jineshangxian1;
    }

    public String getShuliangshangxian1() {
        return this.shuliangshangxian1;
    }

    public void setShuliangshangxian1(String shuliangshangxian1) {
        this.shuliangshangxian1 = shuliangshangxian1;
    }

    public String getXiaoshoucishu1() {
        return this.xiaoshoucishu1;
    }

    public void setXiaoshoucishu1(String xiaoshoucishu1) {
        this.xiaoshoucishu1 = xiaoshoucishu1;
    }

    public String getIsable1() {
        return this.isable1;
    }

    public void setIsable1(String isable1) {
        this.isable1 = isable1;
    }

    public String getPraise() {
        return this.praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getBaozhiqi() {
        return this.baozhiqi;
    }

    public void setBaozhiqi(String baozhiqi) {
        this.baozhiqi = baozhiqi;
    }

    public String getDate_lastpandian() {
        return this.date_lastpandian;
    }

    public void setDate_lastpandian(String date_lastpandian) {
        this.date_lastpandian = date_lastpandian;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUpdatetime_product_detail() {
        return updatetime_product_detail;
    }

    public void setUpdatetime_product_detail(String updatetime_product_detail) {
        this.updatetime_product_detail = updatetime_product_detail;
    }

    public String getUpdatetime_product_librarydetail() {
        return updatetime_product_librarydetail;
    }

    public void setUpdatetime_product_librarydetail(String updatetime_product_librarydetail) {
        this.updatetime_product_librarydetail = updatetime_product_librarydetail;
    }

    /**
     * JavaBeans introspection turns getL1 and setL1 into a property named l1 with a lowercase l,
     * because only names whose first two letters are both uppercase keep their case. Tools that
     * bind by property name therefore see l1, while the field itself is L1.
     */
    public String getL1() {
        return L1;
    }

    /**
     * The parameter is lowercase l1, so the unqualified L1 on the left is the field. Java names
     * are case-sensitive, so no this. is needed here.
     */
    public void setL1(String l1) {
        L1 = l1;
    }

    public String getL2() {
        return L2;
    }

    public void setL2(String l2) {
        L2 = l2;
    }

    public String getL3() {
        return L3;
    }

    public void setL3(String l3) {
        L3 = l3;
    }

    public String getL4() {
        return L4;
    }

    public void setL4(String l4) {
        L4 = l4;
    }

    public String getL5() {
        return L5;
    }

    public void setL5(String l5) {
        L5 = l5;
    }

    public String getL6() {
        return L6;
    }

    public void setL6(String l6) {
        L6 = l6;
    }

    public String getL7() {
        return L7;
    }

    public void setL7(String l7) {
        L7 = l7;
    }

    public String getL8() {
        return L8;
    }

    public void setL8(String l8) {
        L8 = l8;
    }

    public String getL9() {
        return L9;
    }

    public void setL9(String l9) {
        L9 = l9;
    }

    public String getL10() {
        return L10;
    }

    public void setL10(String l10) {
        L10 = l10;
    }

    public String getL11() {
        return L11;
    }

    public void setL11(String l11) {
        L11 = l11;
    }

    public String getL12() {
        return L12;
    }

    public void setL12(String l12) {
        L12 = l12;
    }

    public String getL13() {
        return L13;
    }

    public void setL13(String l13) {
        L13 = l13;
    }

    public String getL14() {
        return L14;
    }

    public void setL14(String l14) {
        L14 = l14;
    }

    public String getL15() {
        return L15;
    }

    public void setL15(String l15) {
        L15 = l15;
    }

    public String getL16() {
        return L16;
    }

    public void setL16(String l16) {
        L16 = l16;
    }

    public String getL17() {
        return L17;
    }

    public void setL17(String l17) {
        L17 = l17;
    }

    public String getL18() {
        return L18;
    }

    public void setL18(String l18) {
        L18 = l18;
    }

    public String getL19() {
        return L19;
    }

    public void setL19(String l19) {
        L19 = l19;
    }

    public String getL20() {
        return L20;
    }

    public void setL20(String l20) {
        L20 = l20;
    }

    public String getL21() {
        return L21;
    }

    public void setL21(String l21) {
        L21 = l21;
    }

    public String getL22() {
        return L22;
    }

    public void setL22(String l22) {
        L22 = l22;
    }

    public String getL23() {
        return L23;
    }

    public void setL23(String l23) {
        L23 = l23;
    }

    public String getL24() {
        return L24;
    }

    public void setL24(String l24) {
        L24 = l24;
    }

    public String getL25() {
        return L25;
    }

    public void setL25(String l25) {
        L25 = l25;
    }

    public String getL26() {
        return L26;
    }

    public void setL26(String l26) {
        L26 = l26;
    }

    public String getL27() {
        return L27;
    }

    public void setL27(String l27) {
        L27 = l27;
    }

    public String getL28() {
        return L28;
    }

    public void setL28(String l28) {
        L28 = l28;
    }

    public String getL29() {
        return L29;
    }

    public void setL29(String l29) {
        L29 = l29;
    }

    public String getL30() {
        return L30;
    }

    public void setL30(String l30) {
        L30 = l30;
    }

    public String getL31() {
        return L31;
    }

    public void setL31(String l31) {
        L31 = l31;
    }

    public String getL32() {
        return L32;
    }

    public void setL32(String l32) {
        L32 = l32;
    }

    public String getL33() {
        return L33;
    }

    public void setL33(String l33) {
        L33 = l33;
    }

    public String getL34() {
        return L34;
    }

    public void setL34(String l34) {
        L34 = l34;
    }

    public String getL35() {
        return L35;
    }

    public void setL35(String l35) {
        L35 = l35;
    }

    public String getL36() {
        return L36;
    }

    public void setL36(String l36) {
        L36 = l36;
    }

    public String getL37() {
        return L37;
    }

    public void setL37(String l37) {
        L37 = l37;
    }

    public String getL38() {
        return L38;
    }

    public void setL38(String l38) {
        L38 = l38;
    }

    public String getL39() {
        return L39;
    }

    public void setL39(String l39) {
        L39 = l39;
    }

    public String getL40() {
        return L40;
    }

    public void setL40(String l40) {
        L40 = l40;
    }

    public String getL41() {
        return L41;
    }

    public void setL41(String l41) {
        L41 = l41;
    }

    public String getL42() {
        return L42;
    }

    public void setL42(String l42) {
        L42 = l42;
    }

    public String getL43() {
        return L43;
    }

    public void setL43(String l43) {
        L43 = l43;
    }

    public String getL44() {
        return L44;
    }

    public void setL44(String l44) {
        L44 = l44;
    }

    public String getL45() {
        return L45;
    }

    public void setL45(String l45) {
        L45 = l45;
    }

    public String getL46() {
        return L46;
    }

    public void setL46(String l46) {
        L46 = l46;
    }

    public String getL47() {
        return L47;
    }

    public void setL47(String l47) {
        L47 = l47;
    }

    public String getL48() {
        return L48;
    }

    public void setL48(String l48) {
        L48 = l48;
    }

    public String getL49() {
        return L49;
    }

    public void setL49(String l49) {
        L49 = l49;
    }

    public String getL50() {
        return L50;
    }

    public void setL50(String l50) {
        L50 = l50;
    }

    public String getL51() {
        return L51;
    }

    public void setL51(String l51) {
        L51 = l51;
    }

    public String getL52() {
        return L52;
    }

    public void setL52(String l52) {
        L52 = l52;
    }

    public String getL53() {
        return L53;
    }

    public void setL53(String l53) {
        L53 = l53;
    }

    public String getL54() {
        return L54;
    }

    public void setL54(String l54) {
        L54 = l54;
    }

    public String getL55() {
        return L55;
    }

    public void setL55(String l55) {
        L55 = l55;
    }

    public String getL56() {
        return L56;
    }

    public void setL56(String l56) {
        L56 = l56;
    }

    public String getL57() {
        return L57;
    }

    public void setL57(String l57) {
        L57 = l57;
    }

    public String getL58() {
        return L58;
    }

    public void setL58(String l58) {
        L58 = l58;
    }

    public String getL59() {
        return L59;
    }

    public void setL59(String l59) {
        L59 = l59;
    }

    public String getL60() {
        return L60;
    }

    public void setL60(String l60) {
        L60 = l60;
    }

    public String getL61() {
        return L61;
    }

    public void setL61(String l61) {
        L61 = l61;
    }

    public String getL62() {
        return L62;
    }

    public void setL62(String l62) {
        L62 = l62;
    }

    public String getL63() {
        return L63;
    }

    public void setL63(String l63) {
        L63 = l63;
    }

    public String getL64() {
        return L64;
    }

    public void setL64(String l64) {
        L64 = l64;
    }

    public String getL65() {
        return L65;
    }

    public void setL65(String l65) {
        L65 = l65;
    }

    public String getL66() {
        return L66;
    }

    public void setL66(String l66) {
        L66 = l66;
    }

    public String getL67() {
        return L67;
    }

    public void setL67(String l67) {
        L67 = l67;
    }

    public String getL68() {
        return L68;
    }

    public void setL68(String l68) {
        L68 = l68;
    }

    public String getL69() {
        return L69;
    }

    public void setL69(String l69) {
        L69 = l69;
    }

    public String getL70() {
        return L70;
    }

    public void setL70(String l70) {
        L70 = l70;
    }

    public String getL71() {
        return L71;
    }

    public void setL71(String l71) {
        L71 = l71;
    }

    public String getL72() {
        return L72;
    }

    public void setL72(String l72) {
        L72 = l72;
    }

    /**
     * The same naming rule as getL1 applies, so introspection yields the property l1_zy for the
     * field L1_zy.
     */
    public String getL1_zy() {
        return L1_zy;
    }

    public void setL1_zy(String l1_zy) {
        L1_zy = l1_zy;
    }

    public String getL2_zy() {
        return L2_zy;
    }

    public void setL2_zy(String l2_zy) {
        L2_zy = l2_zy;
    }

    public String getL3_zy() {
        return L3_zy;
    }

    public void setL3_zy(String l3_zy) {
        L3_zy = l3_zy;
    }

    public String getL4_zy() {
        return L4_zy;
    }

    public void setL4_zy(String l4_zy) {
        L4_zy = l4_zy;
    }

    public String getL5_zy() {
        return L5_zy;
    }

    public void setL5_zy(String l5_zy) {
        L5_zy = l5_zy;
    }

    public String getL6_zy() {
        return L6_zy;
    }

    public void setL6_zy(String l6_zy) {
        L6_zy = l6_zy;
    }

    public String getL7_zy() {
        return L7_zy;
    }

    public void setL7_zy(String l7_zy) {
        L7_zy = l7_zy;
    }

    public String getL8_zy() {
        return L8_zy;
    }

    public void setL8_zy(String l8_zy) {
        L8_zy = l8_zy;
    }

    public String getL9_zy() {
        return L9_zy;
    }

    public void setL9_zy(String l9_zy) {
        L9_zy = l9_zy;
    }

    public String getL10_zy() {
        return L10_zy;
    }

    public void setL10_zy(String l10_zy) {
        L10_zy = l10_zy;
    }

    public String getL11_zy() {
        return L11_zy;
    }

    public void setL11_zy(String l11_zy) {
        L11_zy = l11_zy;
    }

    public String getL12_zy() {
        return L12_zy;
    }

    public void setL12_zy(String l12_zy) {
        L12_zy = l12_zy;
    }

    public String getL13_zy() {
        return L13_zy;
    }

    public void setL13_zy(String l13_zy) {
        L13_zy = l13_zy;
    }

    public String getL14_zy() {
        return L14_zy;
    }

    public void setL14_zy(String l14_zy) {
        L14_zy = l14_zy;
    }

    public String getL15_zy() {
        return L15_zy;
    }

    public void setL15_zy(String l15_zy) {
        L15_zy = l15_zy;
    }

    public String getL16_zy() {
        return L16_zy;
    }

    public void setL16_zy(String l16_zy) {
        L16_zy = l16_zy;
    }

    public String getL17_zy() {
        return L17_zy;
    }

    public void setL17_zy(String l17_zy) {
        L17_zy = l17_zy;
    }

    public String getL18_zy() {
        return L18_zy;
    }

    public void setL18_zy(String l18_zy) {
        L18_zy = l18_zy;
    }

    public String getL19_zy() {
        return L19_zy;
    }

    public void setL19_zy(String l19_zy) {
        L19_zy = l19_zy;
    }

    public String getL20_zy() {
        return L20_zy;
    }

    public void setL20_zy(String l20_zy) {
        L20_zy = l20_zy;
    }

    public String getL21_zy() {
        return L21_zy;
    }

    public void setL21_zy(String l21_zy) {
        L21_zy = l21_zy;
    }

    public String getL22_zy() {
        return L22_zy;
    }

    public void setL22_zy(String l22_zy) {
        L22_zy = l22_zy;
    }

    public String getL23_zy() {
        return L23_zy;
    }

    public void setL23_zy(String l23_zy) {
        L23_zy = l23_zy;
    }

    public String getL24_zy() {
        return L24_zy;
    }

    public void setL24_zy(String l24_zy) {
        L24_zy = l24_zy;
    }

    public String getL25_zy() {
        return L25_zy;
    }

    public void setL25_zy(String l25_zy) {
        L25_zy = l25_zy;
    }

    public String getL26_zy() {
        return L26_zy;
    }

    public void setL26_zy(String l26_zy) {
        L26_zy = l26_zy;
    }

    public String getL27_zy() {
        return L27_zy;
    }

    public void setL27_zy(String l27_zy) {
        L27_zy = l27_zy;
    }

    public String getL28_zy() {
        return L28_zy;
    }

    public void setL28_zy(String l28_zy) {
        L28_zy = l28_zy;
    }

    public String getL29_zy() {
        return L29_zy;
    }

    public void setL29_zy(String l29_zy) {
        L29_zy = l29_zy;
    }

    public String getL30_zy() {
        return L30_zy;
    }

    public void setL30_zy(String l30_zy) {
        L30_zy = l30_zy;
    }

    public String getL31_zy() {
        return L31_zy;
    }

    public void setL31_zy(String l31_zy) {
        L31_zy = l31_zy;
    }

    public String getL32_zy() {
        return L32_zy;
    }

    public void setL32_zy(String l32_zy) {
        L32_zy = l32_zy;
    }

    public String getL33_zy() {
        return L33_zy;
    }

    public void setL33_zy(String l33_zy) {
        L33_zy = l33_zy;
    }

    public String getL34_zy() {
        return L34_zy;
    }

    public void setL34_zy(String l34_zy) {
        L34_zy = l34_zy;
    }

    public String getL35_zy() {
        return L35_zy;
    }

    public void setL35_zy(String l35_zy) {
        L35_zy = l35_zy;
    }

    public String getL36_zy() {
        return L36_zy;
    }

    public void setL36_zy(String l36_zy) {
        L36_zy = l36_zy;
    }

    public String getL37_zy() {
        return L37_zy;
    }

    public void setL37_zy(String l37_zy) {
        L37_zy = l37_zy;
    }

    public String getL38_zy() {
        return L38_zy;
    }

    public void setL38_zy(String l38_zy) {
        L38_zy = l38_zy;
    }

    public String getL39_zy() {
        return L39_zy;
    }

    public void setL39_zy(String l39_zy) {
        L39_zy = l39_zy;
    }

    public String getL40_zy() {
        return L40_zy;
    }

    public void setL40_zy(String l40_zy) {
        L40_zy = l40_zy;
    }

    public String getL41_zy() {
        return L41_zy;
    }

    public void setL41_zy(String l41_zy) {
        L41_zy = l41_zy;
    }

    public String getL42_zy() {
        return L42_zy;
    }

    public void setL42_zy(String l42_zy) {
        L42_zy = l42_zy;
    }

    public String getL43_zy() {
        return L43_zy;
    }

    public void setL43_zy(String l43_zy) {
        L43_zy = l43_zy;
    }

    public String getL44_zy() {
        return L44_zy;
    }

    public void setL44_zy(String l44_zy) {
        L44_zy = l44_zy;
    }

    public String getL45_zy() {
        return L45_zy;
    }

    public void setL45_zy(String l45_zy) {
        L45_zy = l45_zy;
    }

    public String getL46_zy() {
        return L46_zy;
    }

    public void setL46_zy(String l46_zy) {
        L46_zy = l46_zy;
    }

    public String getL47_zy() {
        return L47_zy;
    }

    public void setL47_zy(String l47_zy) {
        L47_zy = l47_zy;
    }

    public String getL48_zy() {
        return L48_zy;
    }

    public void setL48_zy(String l48_zy) {
        L48_zy = l48_zy;
    }

    public String getL49_zy() {
        return L49_zy;
    }

    public void setL49_zy(String l49_zy) {
        L49_zy = l49_zy;
    }

    public String getL50_zy() {
        return L50_zy;
    }

    public void setL50_zy(String l50_zy) {
        L50_zy = l50_zy;
    }

    public String getL51_zy() {
        return L51_zy;
    }

    public void setL51_zy(String l51_zy) {
        L51_zy = l51_zy;
    }

    public String getL52_zy() {
        return L52_zy;
    }

    public void setL52_zy(String l52_zy) {
        L52_zy = l52_zy;
    }

    public String getL53_zy() {
        return L53_zy;
    }

    public void setL53_zy(String l53_zy) {
        L53_zy = l53_zy;
    }

    public String getL54_zy() {
        return L54_zy;
    }

    public void setL54_zy(String l54_zy) {
        L54_zy = l54_zy;
    }

    public String getL55_zy() {
        return L55_zy;
    }

    public void setL55_zy(String l55_zy) {
        L55_zy = l55_zy;
    }

    public String getL56_zy() {
        return L56_zy;
    }

    public void setL56_zy(String l56_zy) {
        L56_zy = l56_zy;
    }

    public String getL57_zy() {
        return L57_zy;
    }

    public void setL57_zy(String l57_zy) {
        L57_zy = l57_zy;
    }

    public String getL58_zy() {
        return L58_zy;
    }

    public void setL58_zy(String l58_zy) {
        L58_zy = l58_zy;
    }

    public String getL59_zy() {
        return L59_zy;
    }

    public void setL59_zy(String l59_zy) {
        L59_zy = l59_zy;
    }

    public String getL60_zy() {
        return L60_zy;
    }

    public void setL60_zy(String l60_zy) {
        L60_zy = l60_zy;
    }

    public String getL61_zy() {
        return L61_zy;
    }

    public void setL61_zy(String l61_zy) {
        L61_zy = l61_zy;
    }

    public String getL62_zy() {
        return L62_zy;
    }

    public void setL62_zy(String l62_zy) {
        L62_zy = l62_zy;
    }

    public String getL63_zy() {
        return L63_zy;
    }

    public void setL63_zy(String l63_zy) {
        L63_zy = l63_zy;
    }

    public String getL64_zy() {
        return L64_zy;
    }

    public void setL64_zy(String l64_zy) {
        L64_zy = l64_zy;
    }

    public String getL65_zy() {
        return L65_zy;
    }

    public void setL65_zy(String l65_zy) {
        L65_zy = l65_zy;
    }

    public String getL66_zy() {
        return L66_zy;
    }

    public void setL66_zy(String l66_zy) {
        L66_zy = l66_zy;
    }

    public String getL67_zy() {
        return L67_zy;
    }

    public void setL67_zy(String l67_zy) {
        L67_zy = l67_zy;
    }

    public String getL68_zy() {
        return L68_zy;
    }

    public void setL68_zy(String l68_zy) {
        L68_zy = l68_zy;
    }

    public String getL69_zy() {
        return L69_zy;
    }

    public void setL69_zy(String l69_zy) {
        L69_zy = l69_zy;
    }

    public String getL70_zy() {
        return L70_zy;
    }

    public void setL70_zy(String l70_zy) {
        L70_zy = l70_zy;
    }

    public String getL71_zy() {
        return L71_zy;
    }

    public void setL71_zy(String l71_zy) {
        L71_zy = l71_zy;
    }

    public String getL72_zy() {
        return L72_zy;
    }

    public void setL72_zy(String l72_zy) {
        L72_zy = l72_zy;
    }

    public String getCount_qimo_last() {
        return count_qimo_last;
    }

    public void setCount_qimo_last(String count_qimo_last) {
        this.count_qimo_last = count_qimo_last;
    }

    public String getFmonth_last() {
        return fmonth_last;
    }

    public void setFmonth_last(String fmonth_last) {
        this.fmonth_last = fmonth_last;
    }

    public String getN1_title() {
        return n1_title;
    }

    public void setN1_title(String n1_title) {
        this.n1_title = n1_title;
    }

    public String getN2_title() {
        return n2_title;
    }

    public void setN2_title(String n2_title) {
        this.n2_title = n2_title;
    }

    public String getRijun_chuku() {
        return rijun_chuku;
    }

    public void setRijun_chuku(String rijun_chuku) {
        this.rijun_chuku = rijun_chuku;
    }

    public String getCount_djrk() {
        return count_djrk;
    }

    public void setCount_djrk(String count_djrk) {
        this.count_djrk = count_djrk;
    }

    public String getCount_qh() {
        return count_qh;
    }

    public void setCount_qh(String count_qh) {
        this.count_qh = count_qh;
    }

    public String getIssc() {
        return issc;
    }

    public void setIssc(String issc) {
        this.issc = issc;
    }

    public String getIds_sc() {
        return ids_sc;
    }

    public void setIds_sc(String ids_sc) {
        this.ids_sc = ids_sc;
    }

    public String getCode_product() {
        return code_product;
    }

    public void setCode_product(String code_product) {
        this.code_product = code_product;
    }

    public String getFanli_money() {
        return fanli_money;
    }

    public void setFanli_money(String fanli_money) {
        this.fanli_money = fanli_money;
    }

    /**
     * Introspection maps getDate_lastruku to the property date_lastruku and keeps the underscore,
     * which is the same rule every underscored field here follows.
     */
    public String getDate_lastruku() {
        return date_lastruku;
    }

    public void setDate_lastruku(String date_lastruku) {
        this.date_lastruku = date_lastruku;
    }

    public String getN2_type() {
        return n2_type;
    }

    public void setN2_type(String n2_type) {
        this.n2_type = n2_type;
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

    /**
     * Overrides Object.toString to print only the class name and L1. id, name and every other
     * field are left out, so two logged instances with the same L1 look identical.
     */
    @Override
    public String toString() {
        // Builds the text by concatenation. A fresh instance prints Db_Product{L1=''}, after
        // setL1("A") it prints Db_Product{L1='A'}, and after setL1(null) it prints
        // Db_Product{L1='null'}, because concatenating a null reference yields the text null.
        return "Db_Product{" +
                "L1='" + L1 + '\'' +
                '}';
    }
}
