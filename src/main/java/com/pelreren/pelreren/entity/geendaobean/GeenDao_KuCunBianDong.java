/*
 * Records one stock-change line as a serializable bean. It carries document ids and dates,
 * company, customer, product and staff ids, seventy-two Double slots L1 to L72, a unit type, and
 * eight interleaved p/c pairs. Values enter through the 106-argument constructor or through the
 * no-argument constructor plus setters, and leave through getters. The class does no validation,
 * conversion or computation. With the no-argument constructor every int field starts at 0 and
 * every object field at null, so 0 and null are the only "not set" markers a reader can detect.
 */
package com.pelreren.pelreren.entity.geendaobean;

import java.io.Serializable;

/**
 *
 * 库存变动
 */

public class GeenDao_KuCunBianDong implements Serializable {

    /**
     * comid 公司id
     customerid 客户
     productid 产品编号
     id_dj 单据id
     num_dj 单据编号
     type_dj 单据类型
     ywyid 业务员ID
     senddate 发货日期
     createid 制单人ID
     createdate 制单日期
     updatetime 最后更新时间
     L1～L72 变动值
     unittype 单位类型
     p1～p8 配比
     c1～c8 变动支数
     */


    private static final long serialVersionUID = 2301429810169119710L;

    /** Internal ID column. */
    private Long id;

    /**
     * This is an int here, while the monthly customer bean keeps comid as a String, so matching
     * records across the two needs a conversion. An instance from the no-argument constructor
     * reports 0, which cannot be told apart from a real company id of 0.
     */
    private int comid;//公司id
    /**
     * The customer id is a String while productid below is an int. Code that keys maps or queries
     * on these ids has to respect the differing types.
     */
    private String customerid; // 客户

    private int productid; // 产品编号

    /**
     * id_dj and num_dj are stored independently. Nothing here checks that the numeric id and the
     * textual number refer to the same document.
     */
    private int id_dj; // 单据id
    private String num_dj; // 单据编号
    /**
     * type_dj and state_dj are plain ints with no enumeration or range enforced in this class. Any
     * int, including the default 0, is accepted and returned as given.
     */
    private int type_dj; // 单据类型
    private int state_dj; // 单据状态

    private int ywyid; // 业务员ID
    /**
     * All dates in this block are Strings with no parsing or format check. Ordering records by
     * date relies on every writer using one sortable textual form.
     */
    private String senddate; // 发货日期

    private int createid; // 制单人ID
    private String createdate; // 制单日期
    private String date_printed;// 打印日期
    private String updatetime; // 最后更新时间
    private String date_churuku;//出入库日期

    /**
     * fanli_percent and price_changjia are kept as text. Numeric use requires parsing:
     * Double.parseDouble throws NumberFormatException on non-numeric text and NullPointerException
     * on a null field.
     */
    private String fanli_percent; // 返利百分比
    private String price_changjia;//厂家价格

    /**
     * These are Double wrappers, so each slot may be null. Summing slots must null-check each one
     * before unboxing; with L1 = 2.0 and L2 = null, L1 + L2 throws NullPointerException.
     */
    private Double L1; // 变动值
    private Double L2;
    private Double L3;
    private Double L4;
    private Double L5;
    private Double L6;
    private Double L7;
    private Double L8;
    private Double L9;
    private Double L10;
    private Double L11;
    private Double L12;
    private Double L13;
    private Double L14;
    private Double L15;
    private Double L16;
    private Double L17;
    private Double L18;
    private Double L19;
    private Double L20;
    private Double L21;
    private Double L22;
    private Double L23;
    private Double L24;
    private Double L25;
    private Double L26;
    private Double L27;
    private Double L28;
    private Double L29;
    private Double L30;
    private Double L31;
    private Double L32;
    private Double L33;
    private Double L34;
    private Double L35;
    private Double L36;
    private Double L37;
    private Double L38;
    private Double L39;
    private Double L40;
    private Double L41;
    private Double L42;
    private Double L43;
    private Double L44;
    private Double L45;
    private Double L46;
    private Double L47;
    private Double L48;
    private Double L49;
    private Double L50;
    private Double L51;
    private Double L52;
    private Double L53;
    private Double L54;
    private Double L55;
    private Double L56;
    private Double L57;
    private Double L58;
    private Double L59;
    private Double L60;
    private Double L61;
    private Double L62;
    private Double L63;
    private Double L64;
    private Double L65;
    private Double L66;
    private Double L67;
    private Double L68;
    private Double L69;
    private Double L70;
    private Double L71;
    private Double L72;
    /**
     * This is a primitive int, so it is never null and defaults to 0 when the no-argument
     * constructor is used.
     */
    private int unittype; // 单位类型

    /**
     * The p and c fields are declared interleaved by index, and the constructor takes them in the
     * same p1, c1, p2, c2 order. A caller passing all eight p values first and then all eight c
     * values would compile but mix the two series.
     */
    private Double p1; // 配比1
    private Double c1; // 变动支数1
    private Double p2;
    private Double c2;
    private Double p3;
    private Double c3;
    private Double p4;
    private Double c4;
    private Double p5;
    private Double c5;
    private Double p6;
    private Double c6;
    private Double p7;
    private Double c7;
    private Double p8;
    private Double c8;

    /**
     * Takes 106 positional parameters in field declaration order. The 72 consecutive Double slots
     * mean a single missing or extra argument in that run shifts every later value one field
     * along, yet still compiles whenever the types line up.
     */
    public GeenDao_KuCunBianDong(Long id, int comid, String customerid, int productid, int id_dj, String num_dj, int type_dj, int state_dj, int ywyid, String senddate, int createid, String createdate, String date_printed, String updatetime, String date_churuku, String fanli_percent, String price_changjia, Double l1, Double l2, Double l3, Double l4, Double l5, Double l6, Double l7, Double l8, Double l9, Double l10, Double l11, Double l12, Double l13, Double l14, Double l15, Double l16, Double l17, Double l18, Double l19, Double l20, Double l21, Double l22, Double l23, Double l24, Double l25, Double l26, Double l27, Double l28, Double l29, Double l30, Double l31, Double l32, Double l33, Double l34, Double l35, Double l36, Double l37, Double l38, Double l39, Double l40, Double l41, Double l42, Double l43, Double l44, Double l45, Double l46, Double l47, Double l48, Double l49, Double l50, Double l51, Double l52, Double l53, Double l54, Double l55, Double l56, Double l57, Double l58, Double l59, Double l60, Double l61, Double l62, Double l63, Double l64, Double l65, Double l66, Double l67, Double l68, Double l69, Double l70, Double l71, Double l72, int unittype, Double p1, Double c1, Double p2, Double c2, Double p3, Double c3, Double p4, Double c4, Double p5, Double c5, Double p6, Double c6, Double p7, Double c7, Double p8, Double c8) {
        this.id = id;
        this.comid = comid;
        this.customerid = customerid;
        this.productid = productid;
        this.id_dj = id_dj;
        this.num_dj = num_dj;
        this.type_dj = type_dj;
        this.state_dj = state_dj;
        this.ywyid = ywyid;
        this.senddate = senddate;
        this.createid = createid;
        this.createdate = createdate;
        this.date_printed = date_printed;
        this.updatetime = updatetime;
        this.date_churuku = date_churuku;
        this.fanli_percent = fanli_percent;
        this.price_changjia = price_changjia;
        // Unqualified assignment works because Java names are case-sensitive: l1 is the parameter
        // and L1 the field. If a parameter were renamed to match its field exactly, it would
        // shadow the field and the line would assign the parameter to itself.
        L1 = l1;
        L2 = l2;
        L3 = l3;
        L4 = l4;
        L5 = l5;
        L6 = l6;
        L7 = l7;
        L8 = l8;
        L9 = l9;
        L10 = l10;
        L11 = l11;
        L12 = l12;
        L13 = l13;
        L14 = l14;
        L15 = l15;
        L16 = l16;
        L17 = l17;
        L18 = l18;
        L19 = l19;
        L20 = l20;
        L21 = l21;
        L22 = l22;
        L23 = l23;
        L24 = l24;
        L25 = l25;
        L26 = l26;
        L27 = l27;
        L28 = l28;
        L29 = l29;
        L30 = l30;
        L31 = l31;
        L32 = l32;
        L33 = l33;
        L34 = l34;
        L35 = l35;
        L36 = l36;
        L37 = l37;
        L38 = l38;
        L39 = l39;
        L40 = l40;
        L41 = l41;
        L42 = l42;
        L43 = l43;
        L44 = l44;
        L45 = l45;
        L46 = l46;
        L47 = l47;
        L48 = l48;
        L49 = l49;
        L50 = l50;
        L51 = l51;
        L52 = l52;
        L53 = l53;
        L54 = l54;
        L55 = l55;
        L56 = l56;
        L57 = l57;
        L58 = l58;
        L59 = l59;
        L60 = l60;
        L61 = l61;
        L62 = l62;
        L63 = l63;
        L64 = l64;
        L65 = l65;
        L66 = l66;
        L67 = l67;
        L68 = l68;
        L69 = l69;
        L70 = l70;
        L71 = l71;
        L72 = l72;
        // From here on the parameters share their field names, so this. is required to reach the
        // fields.
        this.unittype = unittype;
        this.p1 = p1;
        this.c1 = c1;
        this.p2 = p2;
        this.c2 = c2;
        this.p3 = p3;
        this.c3 = c3;
        this.p4 = p4;
        this.c4 = c4;
        this.p5 = p5;
        this.c5 = c5;
        this.p6 = p6;
        this.c6 = c6;
        this.p7 = p7;
        this.c7 = c7;
        this.p8 = p8;
        this.c8 = c8;
    }

    /**
     * Leaves ints at 0 and every Long, String and Double field null, so callers must set id and
     * any slot they later unbox.
     */
    public GeenDao_KuCunBianDong() { }

    /**
     * Returns null until setId is called or the full constructor supplies a value. No id is
     * generated inside this class.
     */
    public Long  getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns a primitive, so callers cannot use null to detect an unset company id.
     */
    public int getComid() {
        return comid;
    }

    public void setComid(int comid) {
        this.comid = comid;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    /**
     * Returns 0 when unset, the same as a real product id of 0.
     */
    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public int getId_dj() {
        return id_dj;
    }

    public void setId_dj(int id_dj) {
        this.id_dj = id_dj;
    }

    public String getNum_dj() {
        return num_dj;
    }

    public void setNum_dj(String num_dj) {
        this.num_dj = num_dj;
    }

    /**
     * Returns the raw stored int. Mapping it to a document type is left entirely to callers.
     */
    public int getType_dj() {
        return type_dj;
    }

    public void setType_dj(int type_dj) {
        this.type_dj = type_dj;
    }

    public int getState_dj() {
        return state_dj;
    }

    public void setState_dj(int state_dj) {
        this.state_dj = state_dj;
    }

    public int getYwyid() {
        return ywyid;
    }

    public void setYwyid(int ywyid) {
        this.ywyid = ywyid;
    }

    public String getSenddate() {
        return senddate;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }

    public int getCreateid() {
        return createid;
    }

    public void setCreateid(int createid) {
        this.createid = createid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * Returns the stored wrapper unchanged, possibly null.
     */
    public Double getL1() {
        return L1;
    }

    /**
     * Accepts null to clear the slot. No range or sign check is made, so negative values are
     * stored as given.
     */
    public void setL1(Double l1) {
        L1 = l1;
    }

    public Double getL2() {
        return L2;
    }

    public void setL2(Double l2) {
        L2 = l2;
    }

    public Double getL3() {
        return L3;
    }

    public void setL3(Double l3) {
        L3 = l3;
    }

    public Double getL4() {
        return L4;
    }

    public void setL4(Double l4) {
        L4 = l4;
    }

    public Double getL5() {
        return L5;
    }

    public void setL5(Double l5) {
        L5 = l5;
    }

    public Double getL6() {
        return L6;
    }

    public void setL6(Double l6) {
        L6 = l6;
    }

    public Double getL7() {
        return L7;
    }

    public void setL7(Double l7) {
        L7 = l7;
    }

    public Double getL8() {
        return L8;
    }

    public void setL8(Double l8) {
        L8 = l8;
    }

    public Double getL9() {
        return L9;
    }

    public void setL9(Double l9) {
        L9 = l9;
    }

    /**
     * Each slot has its own getter pair and there is no indexed accessor. Code that walks L1 to
     * L72 must call every getter by name or go through reflection.
     */
    public Double getL10() {
        return L10;
    }

    public void setL10(Double l10) {
        L10 = l10;
    }

    public Double getL11() {
        return L11;
    }

    public void setL11(Double l11) {
        L11 = l11;
    }

    public Double getL12() {
        return L12;
    }

    public void setL12(Double l12) {
        L12 = l12;
    }

    public Double getL13() {
        return L13;
    }

    public void setL13(Double l13) {
        L13 = l13;
    }

    public Double getL14() {
        return L14;
    }

    public void setL14(Double l14) {
        L14 = l14;
    }

    public Double getL15() {
        return L15;
    }

    public void setL15(Double l15) {
        L15 = l15;
    }

    public Double getL16() {
        return L16;
    }

    public void setL16(Double l16) {
        L16 = l16;
    }

    public Double getL17() {
        return L17;
    }

    public void setL17(Double l17) {
        L17 = l17;
    }

    public Double getL18() {
        return L18;
    }

    public void setL18(Double l18) {
        L18 = l18;
    }

    public Double getL19() {
        return L19;
    }

    public void setL19(Double l19) {
        L19 = l19;
    }

    public Double getL20() {
        return L20;
    }

    public void setL20(Double l20) {
        L20 = l20;
    }

    public Double getL21() {
        return L21;
    }

    public void setL21(Double l21) {
        L21 = l21;
    }

    public Double getL22() {
        return L22;
    }

    public void setL22(Double l22) {
        L22 = l22;
    }

    public Double getL23() {
        return L23;
    }

    public void setL23(Double l23) {
        L23 = l23;
    }

    public Double getL24() {
        return L24;
    }

    public void setL24(Double l24) {
        L24 = l24;
    }

    public Double getL25() {
        return L25;
    }

    public void setL25(Double l25) {
        L25 = l25;
    }

    public Double getL26() {
        return L26;
    }

    public void setL26(Double l26) {
        L26 = l26;
    }

    public Double getL27() {
        return L27;
    }

    public void setL27(Double l27) {
        L27 = l27;
    }

    public Double getL28() {
        return L28;
    }

    public void setL28(Double l28) {
        L28 = l28;
    }

    public Double getL29() {
        return L29;
    }

    public void setL29(Double l29) {
        L29 = l29;
    }

    public Double getL30() {
        return L30;
    }

    public void setL30(Double l30) {
        L30 = l30;
    }

    public Double getL31() {
        return L31;
    }

    public void setL31(Double l31) {
        L31 = l31;
    }

    public Double getL32() {
        return L32;
    }

    public void setL32(Double l32) {
        L32 = l32;
    }

    public Double getL33() {
        return L33;
    }

    public void setL33(Double l33) {
        L33 = l33;
    }

    public Double getL34() {
        return L34;
    }

    public void setL34(Double l34) {
        L34 = l34;
    }

    public Double getL35() {
        return L35;
    }

    public void setL35(Double l35) {
        L35 = l35;
    }

    public Double getL36() {
        return L36;
    }

    public void setL36(Double l36) {
        L36 = l36;
    }

    public Double getL37() {
        return L37;
    }

    public void setL37(Double l37) {
        L37 = l37;
    }

    public Double getL38() {
        return L38;
    }

    public void setL38(Double l38) {
        L38 = l38;
    }

    public Double getL39() {
        return L39;
    }

    public void setL39(Double l39) {
        L39 = l39;
    }

    public Double getL40() {
        return L40;
    }

    public void setL40(Double l40) {
        L40 = l40;
    }

    public Double getL41() {
        return L41;
    }

    public void setL41(Double l41) {
        L41 = l41;
    }

    public Double getL42() {
        return L42;
    }

    public void setL42(Double l42) {
        L42 = l42;
    }

    public Double getL43() {
        return L43;
    }

    public void setL43(Double l43) {
        L43 = l43;
    }

    public Double getL44() {
        return L44;
    }

    public void setL44(Double l44) {
        L44 = l44;
    }

    public Double getL45() {
        return L45;
    }

    public void setL45(Double l45) {
        L45 = l45;
    }

    public Double getL46() {
        return L46;
    }

    public void setL46(Double l46) {
        L46 = l46;
    }

    public Double getL47() {
        return L47;
    }

    public void setL47(Double l47) {
        L47 = l47;
    }

    public Double getL48() {
        return L48;
    }

    public void setL48(Double l48) {
        L48 = l48;
    }

    public Double getL49() {
        return L49;
    }

    public void setL49(Double l49) {
        L49 = l49;
    }

    public Double getL50() {
        return L50;
    }

    public void setL50(Double l50) {
        L50 = l50;
    }

    public Double getL51() {
        return L51;
    }

    public void setL51(Double l51) {
        L51 = l51;
    }

    public Double getL52() {
        return L52;
    }

    public void setL52(Double l52) {
        L52 = l52;
    }

    public Double getL53() {
        return L53;
    }

    public void setL53(Double l53) {
        L53 = l53;
    }

    public Double getL54() {
        return L54;
    }

    public void setL54(Double l54) {
        L54 = l54;
    }

    public Double getL55() {
        return L55;
    }

    public void setL55(Double l55) {
        L55 = l55;
    }

    public Double getL56() {
        return L56;
    }

    public void setL56(Double l56) {
        L56 = l56;
    }

    public Double getL57() {
        return L57;
    }

    public void setL57(Double l57) {
        L57 = l57;
    }

    public Double getL58() {
        return L58;
    }

    public void setL58(Double l58) {
        L58 = l58;
    }

    public Double getL59() {
        return L59;
    }

    public void setL59(Double l59) {
        L59 = l59;
    }

    public Double getL60() {
        return L60;
    }

    public void setL60(Double l60) {
        L60 = l60;
    }

    public Double getL61() {
        return L61;
    }

    public void setL61(Double l61) {
        L61 = l61;
    }

    public Double getL62() {
        return L62;
    }

    public void setL62(Double l62) {
        L62 = l62;
    }

    public Double getL63() {
        return L63;
    }

    public void setL63(Double l63) {
        L63 = l63;
    }

    public Double getL64() {
        return L64;
    }

    public void setL64(Double l64) {
        L64 = l64;
    }

    public Double getL65() {
        return L65;
    }

    public void setL65(Double l65) {
        L65 = l65;
    }

    public Double getL66() {
        return L66;
    }

    public void setL66(Double l66) {
        L66 = l66;
    }

    public Double getL67() {
        return L67;
    }

    public void setL67(Double l67) {
        L67 = l67;
    }

    public Double getL68() {
        return L68;
    }

    public void setL68(Double l68) {
        L68 = l68;
    }

    public Double getL69() {
        return L69;
    }

    public void setL69(Double l69) {
        L69 = l69;
    }

    public Double getL70() {
        return L70;
    }

    public void setL70(Double l70) {
        L70 = l70;
    }

    public Double getL71() {
        return L71;
    }

    public void setL71(Double l71) {
        L71 = l71;
    }

    /**
     * This is the last slot. No L73 exists, so loops over the slots must stop at 72.
     */
    public Double getL72() {
        return L72;
    }

    public void setL72(Double l72) {
        L72 = l72;
    }

    /**
     * Returns the raw int with no interpretation or validation.
     */
    public int getUnittype() {
        return unittype;
    }

    public void setUnittype(int unittype) {
        this.unittype = unittype;
    }

    /**
     * The p and c accessors come in pairs per index, from P1/C1 through P8/C8.
     */
    public Double getP1() {
        return p1;
    }

    public void setP1(Double p1) {
        this.p1 = p1;
    }

    /**
     * Returns null if this count was never set, independent of whether p1 is set.
     */
    public Double getC1() {
        return c1;
    }

    public void setC1(Double c1) {
        this.c1 = c1;
    }

    public Double getP2() {
        return p2;
    }

    public void setP2(Double p2) {
        this.p2 = p2;
    }

    public Double getC2() {
        return c2;
    }

    public void setC2(Double c2) {
        this.c2 = c2;
    }

    public Double getP3() {
        return p3;
    }

    public void setP3(Double p3) {
        this.p3 = p3;
    }

    public Double getC3() {
        return c3;
    }

    public void setC3(Double c3) {
        this.c3 = c3;
    }

    public Double getP4() {
        return p4;
    }

    public void setP4(Double p4) {
        this.p4 = p4;
    }

    public Double getC4() {
        return c4;
    }

    public void setC4(Double c4) {
        this.c4 = c4;
    }

    public Double getP5() {
        return p5;
    }

    public void setP5(Double p5) {
        this.p5 = p5;
    }

    public Double getC5() {
        return c5;
    }

    public void setC5(Double c5) {
        this.c5 = c5;
    }

    public Double getP6() {
        return p6;
    }

    public void setP6(Double p6) {
        this.p6 = p6;
    }

    public Double getC6() {
        return c6;
    }

    public void setC6(Double c6) {
        this.c6 = c6;
    }

    public Double getP7() {
        return p7;
    }

    public void setP7(Double p7) {
        this.p7 = p7;
    }

    public Double getC7() {
        return c7;
    }

    public void setC7(Double c7) {
        this.c7 = c7;
    }

    public Double getP8() {
        return p8;
    }

    public void setP8(Double p8) {
        this.p8 = p8;
    }

    /**
     * This is the last pair; there is no index 9.
     */
    public Double getC8() {
        return c8;
    }

    public void setC8(Double c8) {
        this.c8 = c8;
    }

    /**
     * These accessors come after the pairs even though the fields are declared near the top.
     * Placing methods this way does not affect the constructor, which follows field order.
     */
    public String getDate_printed() {
        return date_printed;
    }

    public void setDate_printed(String date_printed) {
        this.date_printed = date_printed;
    }

    public String getDate_churuku() {
        return date_churuku;
    }

    public void setDate_churuku(String date_churuku) {
        this.date_churuku = date_churuku;
    }

    /**
     * Returns the raw text; callers parse it themselves.
     */
    public String getFanli_percent() {
        return fanli_percent;
    }

    public void setFanli_percent(String fanli_percent) {
        this.fanli_percent = fanli_percent;
    }

    public String getPrice_changjia() {
        return price_changjia;
    }

    /**
     * Stores the text as given, without parsing or trimming.
     */
    public void setPrice_changjia(String price_changjia) {
        this.price_changjia = price_changjia;
    }
}
