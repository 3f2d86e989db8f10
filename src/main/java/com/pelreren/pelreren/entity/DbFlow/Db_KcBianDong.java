/*
 * Holds one record as a serializable bean of text fields plus a numeric key, with a getter and
 * setter pair for each field and no other logic. Callers fill it through the setters and read it
 * back through the getters. The object keeps no derived state, so every value returned is exactly
 * what was last stored or the field's initial value. The header fields describe a document, its
 * customer, product, staff and dates. The numbered L and p/c fields carry detail columns, and the
 * trailing fields carry price, percentage, JSON and total values, all as strings.
 */
package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written with Java object serialization, and every
 * field here is a String or a Long, both serializable, so no field needs special handling. Each
 * String field starts non-null ("" or "{}"), so a new instance read before any setter gives empty
 * text rather than null.
 */
public class Db_KcBianDong implements Serializable {
	/* id */
	private Long id;
	/* 公司id */
	private String comid = "";
	/* 客户 */
	private String customerid = "";
	/* 产品ID */
	private String productid = "";
	/* 单据ID */
	private String id_dj = "";
	/* 单据流水号 */
	private String num_dj = "";
	/* 单据类型 */
	private String type_dj = "";
	/* 单据状态 */
	private String state_dj = "";
	/* 业务员ID */
	private String ywyid = "";
	/* date_churuku单据的出入库时间 */
	private String date_churuku = "";
	/* senddate送货时间 */
	private String senddate = "";
	/* createid创建人 */
	private String createid = "";
	/* createdate创建日期 */
	private String createdate = "";
	/* updatetime更新日期 */
	private String updatetime = "";
	/* 单位类型 */
	private String unittype = "";
	/* L1-L72 明细列 */
	private String L1 = "";
	/**
	 * The 72 detail columns are separate named fields, not an array. There is no indexed accessor,
	 * so code that addresses column n must call the matching getLn or setLn, and adding a column
	 * means adding a field plus both methods.
	 */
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
	/* 成对字段 p1/c1 至 p8/c8 */
	private String p1 = "";
	/**
	 * Each p field pairs by number with the c field, 1 through 8, but the class does not link
	 * them. Setting one never changes the other, so keeping a pair consistent is up to the caller.
	 */
	private String c1 = "";
	private String p2 = "";
	private String c2 = "";
	private String p3 = "";
	private String c3 = "";
	private String p4 = "";
	private String c4 = "";
	private String p5 = "";
	private String c5 = "";
	private String p6 = "";
	private String c6 = "";
	private String p7 = "";
	private String c7 = "";
	private String p8 = "";
	private String c8 = "";
	/* 厂家报价 */
	private String price_changjia = "";
	/* 返利百分比 */
	private String fanli_percent = "";
	/* 订单打印日期 */
	private String date_printed = "";
	/* 生产结算单 */
	private String ids_sc = "";
	/* Json数据 */
	private String jsonstr = "{}";
	/* 部门ID */
	private String dept_id = "";
	/* 返利方式 */
	private String fanli_type = "";
	/* 回佣百分比 */
	private String hkpercent = "";
	/* 固定金额 */
	private String gdmoney = "";
	/* 库存合计值 */
	private String library_allcount = "";
	/* 单据合计了的值 */
	private String allcount_dj = "";

	/**
	 * Returns null until setId is called, because the Long wrapper has no initializer. Callers
	 * that unbox the id must handle that case, since unboxing null to long throws
	 * NullPointerException.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Passing null puts the id back in its unset state. The wrapper type is what lets the key be
	 * absent, where a primitive long would default to 0.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Like the other String getters, this returns "" on a new instance, and otherwise whatever
	 * reference the setter stored, including null if null was set.
	 */
	public String getComid() {
		return comid;
	}

	/**
	 * Setters store the argument as given, with no trimming, validation or null check. For
	 * example, setComid(null) replaces the "" default with null, and later getComid calls return
	 * null.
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

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	/**
	 * id_dj is a String while the record's own id is a Long, so matching the two kinds of key
	 * needs a conversion in the caller. For example, a document key of 42 is held here as "42".
	 */
	public String getId_dj() {
		return id_dj;
	}

	public void setId_dj(String id_dj) {
		this.id_dj = id_dj;
	}

	public String getNum_dj() {
		return num_dj;
	}

	public void setNum_dj(String num_dj) {
		this.num_dj = num_dj;
	}

	/**
	 * The type and state are free text; no set of allowed values is checked, so any string, empty
	 * ones included, is stored and returned unchanged.
	 */
	public String getType_dj() {
		return type_dj;
	}

	public void setType_dj(String type_dj) {
		this.type_dj = type_dj;
	}

	public String getState_dj() {
		return state_dj;
	}

	public void setState_dj(String state_dj) {
		this.state_dj = state_dj;
	}

	public String getYwyid() {
		return ywyid;
	}

	public void setYwyid(String ywyid) {
		this.ywyid = ywyid;
	}

	/**
	 * Dates and times in this class are plain strings with no parsing or format check. Comparing
	 * them as strings matches time order only if every writer uses the same fixed-width,
	 * year-first, zero-padded layout.
	 */
	public String getDate_churuku() {
		return date_churuku;
	}

	public void setDate_churuku(String date_churuku) {
		this.date_churuku = date_churuku;
	}

	public String getSenddate() {
		return senddate;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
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

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	/**
	 * unittype is stored as text like the other header fields, and nothing in this class uses it
	 * to interpret or convert the L, p or c values.
	 */
	public String getUnittype() {
		return unittype;
	}

	public void setUnittype(String unittype) {
		this.unittype = unittype;
	}

	/**
	 * getL1 through getL72 each return the raw column text, so numeric columns must be parsed by
	 * the caller. An empty string, the initial value, makes Integer.parseInt or new BigDecimal
	 * throw NumberFormatException.
	 */
	public String getL1() {
		return L1;
	}

	public void setL1(String L1) {
		this.L1 = L1;
	}

	public String getL2() {
		return L2;
	}

	public void setL2(String L2) {
		this.L2 = L2;
	}

	public String getL3() {
		return L3;
	}

	public void setL3(String L3) {
		this.L3 = L3;
	}

	public String getL4() {
		return L4;
	}

	public void setL4(String L4) {
		this.L4 = L4;
	}

	public String getL5() {
		return L5;
	}

	public void setL5(String L5) {
		this.L5 = L5;
	}

	public String getL6() {
		return L6;
	}

	public void setL6(String L6) {
		this.L6 = L6;
	}

	public String getL7() {
		return L7;
	}

	public void setL7(String L7) {
		this.L7 = L7;
	}

	public String getL8() {
		return L8;
	}

	public void setL8(String L8) {
		this.L8 = L8;
	}

	public String getL9() {
		return L9;
	}

	public void setL9(String L9) {
		this.L9 = L9;
	}

	public String getL10() {
		return L10;
	}

	public void setL10(String L10) {
		this.L10 = L10;
	}

	public String getL11() {
		return L11;
	}

	public void setL11(String L11) {
		this.L11 = L11;
	}

	public String getL12() {
		return L12;
	}

	public void setL12(String L12) {
		this.L12 = L12;
	}

	public String getL13() {
		return L13;
	}

	public void setL13(String L13) {
		this.L13 = L13;
	}

	public String getL14() {
		return L14;
	}

	public void setL14(String L14) {
		this.L14 = L14;
	}

	public String getL15() {
		return L15;
	}

	public void setL15(String L15) {
		this.L15 = L15;
	}

	public String getL16() {
		return L16;
	}

	public void setL16(String L16) {
		this.L16 = L16;
	}

	public String getL17() {
		return L17;
	}

	public void setL17(String L17) {
		this.L17 = L17;
	}

	public String getL18() {
		return L18;
	}

	public void setL18(String L18) {
		this.L18 = L18;
	}

	public String getL19() {
		return L19;
	}

	public void setL19(String L19) {
		this.L19 = L19;
	}

	public String getL20() {
		return L20;
	}

	public void setL20(String L20) {
		this.L20 = L20;
	}

	public String getL21() {
		return L21;
	}

	public void setL21(String L21) {
		this.L21 = L21;
	}

	public String getL22() {
		return L22;
	}

	public void setL22(String L22) {
		this.L22 = L22;
	}

	public String getL23() {
		return L23;
	}

	public void setL23(String L23) {
		this.L23 = L23;
	}

	public String getL24() {
		return L24;
	}

	public void setL24(String L24) {
		this.L24 = L24;
	}

	public String getL25() {
		return L25;
	}

	public void setL25(String L25) {
		this.L25 = L25;
	}

	public String getL26() {
		return L26;
	}

	public void setL26(String L26) {
		this.L26 = L26;
	}

	public String getL27() {
		return L27;
	}

	public void setL27(String L27) {
		this.L27 = L27;
	}

	public String getL28() {
		return L28;
	}

	public void setL28(String L28) {
		this.L28 = L28;
	}

	public String getL29() {
		return L29;
	}

	public void setL29(String L29) {
		this.L29 = L29;
	}

	public String getL30() {
		return L30;
	}

	public void setL30(String L30) {
		this.L30 = L30;
	}

	public String getL31() {
		return L31;
	}

	public void setL31(String L31) {
		this.L31 = L31;
	}

	public String getL32() {
		return L32;
	}

	public void setL32(String L32) {
		this.L32 = L32;
	}

	public String getL33() {
		return L33;
	}

	public void setL33(String L33) {
		this.L33 = L33;
	}

	public String getL34() {
		return L34;
	}

	public void setL34(String L34) {
		this.L34 = L34;
	}

	public String getL35() {
		return L35;
	}

	public void setL35(String L35) {
		this.L35 = L35;
	}

	public String getL36() {
		return L36;
	}

	public void setL36(String L36) {
		this.L36 = L36;
	}

	public String getL37() {
		return L37;
	}

	public void setL37(String L37) {
		this.L37 = L37;
	}

	public String getL38() {
		return L38;
	}

	public void setL38(String L38) {
		this.L38 = L38;
	}

	public String getL39() {
		return L39;
	}

	public void setL39(String L39) {
		this.L39 = L39;
	}

	public String getL40() {
		return L40;
	}

	public void setL40(String L40) {
		this.L40 = L40;
	}

	public String getL41() {
		return L41;
	}

	public void setL41(String L41) {
		this.L41 = L41;
	}

	public String getL42() {
		return L42;
	}

	public void setL42(String L42) {
		this.L42 = L42;
	}

	public String getL43() {
		return L43;
	}

	public void setL43(String L43) {
		this.L43 = L43;
	}

	public String getL44() {
		return L44;
	}

	public void setL44(String L44) {
		this.L44 = L44;
	}

	public String getL45() {
		return L45;
	}

	public void setL45(String L45) {
		this.L45 = L45;
	}

	public String getL46() {
		return L46;
	}

	public void setL46(String L46) {
		this.L46 = L46;
	}

	public String getL47() {
		return L47;
	}

	public void setL47(String L47) {
		this.L47 = L47;
	}

	public String getL48() {
		return L48;
	}

	public void setL48(String L48) {
		this.L48 = L48;
	}

	public String getL49() {
		return L49;
	}

	public void setL49(String L49) {
		this.L49 = L49;
	}

	public String getL50() {
		return L50;
	}

	public void setL50(String L50) {
		this.L50 = L50;
	}

	public String getL51() {
		return L51;
	}

	public void setL51(String L51) {
		this.L51 = L51;
	}

	public String getL52() {
		return L52;
	}

	public void setL52(String L52) {
		this.L52 = L52;
	}

	public String getL53() {
		return L53;
	}

	public void setL53(String L53) {
		this.L53 = L53;
	}

	public String getL54() {
		return L54;
	}

	public void setL54(String L54) {
		this.L54 = L54;
	}

	public String getL55() {
		return L55;
	}

	public void setL55(String L55) {
		this.L55 = L55;
	}

	public String getL56() {
		return L56;
	}

	public void setL56(String L56) {
		this.L56 = L56;
	}

	public String getL57() {
		return L57;
	}

	public void setL57(String L57) {
		this.L57 = L57;
	}

	public String getL58() {
		return L58;
	}

	public void setL58(String L58) {
		this.L58 = L58;
	}

	public String getL59() {
		return L59;
	}

	public void setL59(String L59) {
		this.L59 = L59;
	}

	public String getL60() {
		return L60;
	}

	public void setL60(String L60) {
		this.L60 = L60;
	}

	public String getL61() {
		return L61;
	}

	public void setL61(String L61) {
		this.L61 = L61;
	}

	public String getL62() {
		return L62;
	}

	public void setL62(String L62) {
		this.L62 = L62;
	}

	public String getL63() {
		return L63;
	}

	public void setL63(String L63) {
		this.L63 = L63;
	}

	public String getL64() {
		return L64;
	}

	public void setL64(String L64) {
		this.L64 = L64;
	}

	public String getL65() {
		return L65;
	}

	public void setL65(String L65) {
		this.L65 = L65;
	}

	public String getL66() {
		return L66;
	}

	public void setL66(String L66) {
		this.L66 = L66;
	}

	public String getL67() {
		return L67;
	}

	public void setL67(String L67) {
		this.L67 = L67;
	}

	public String getL68() {
		return L68;
	}

	public void setL68(String L68) {
		this.L68 = L68;
	}

	public String getL69() {
		return L69;
	}

	public void setL69(String L69) {
		this.L69 = L69;
	}

	public String getL70() {
		return L70;
	}

	public void setL70(String L70) {
		this.L70 = L70;
	}

	public String getL71() {
		return L71;
	}

	public void setL71(String L71) {
		this.L71 = L71;
	}

	/**
	 * L72 is the last detail column, and the count is fixed by the 72 named fields. A loop over
	 * columns has to stop at 72 because no getter exists beyond it.
	 */
	public String getL72() {
		return L72;
	}

	public void setL72(String L72) {
		this.L72 = L72;
	}

	/**
	 * Returns "" on a new instance. p1 and c1 are read through separate calls, so a pair is only
	 * as consistent as the two setter calls that wrote it.
	 */
	public String getP1() {
		return p1;
	}

	public void setP1(String p1) {
		this.p1 = p1;
	}

	public String getC1() {
		return c1;
	}

	public void setC1(String c1) {
		this.c1 = c1;
	}

	public String getP2() {
		return p2;
	}

	public void setP2(String p2) {
		this.p2 = p2;
	}

	public String getC2() {
		return c2;
	}

	public void setC2(String c2) {
		this.c2 = c2;
	}

	public String getP3() {
		return p3;
	}

	public void setP3(String p3) {
		this.p3 = p3;
	}

	public String getC3() {
		return c3;
	}

	public void setC3(String c3) {
		this.c3 = c3;
	}

	public String getP4() {
		return p4;
	}

	public void setP4(String p4) {
		this.p4 = p4;
	}

	public String getC4() {
		return c4;
	}

	public void setC4(String c4) {
		this.c4 = c4;
	}

	public String getP5() {
		return p5;
	}

	public void setP5(String p5) {
		this.p5 = p5;
	}

	public String getC5() {
		return c5;
	}

	public void setC5(String c5) {
		this.c5 = c5;
	}

	public String getP6() {
		return p6;
	}

	public void setP6(String p6) {
		this.p6 = p6;
	}

	public String getC6() {
		return c6;
	}

	public void setC6(String c6) {
		this.c6 = c6;
	}

	public String getP7() {
		return p7;
	}

	public void setP7(String p7) {
		this.p7 = p7;
	}

	public String getC7() {
		return c7;
	}

	public void setC7(String c7) {
		this.c7 = c7;
	}

	public String getP8() {
		return p8;
	}

	public void setP8(String p8) {
		this.p8 = p8;
	}

	public String getC8() {
		return c8;
	}

	public void setC8(String c8) {
		this.c8 = c8;
	}

	/**
	 * The price and percentage fields are strings too, and no rounding, scale or range applies.
	 * "12.50" and "12.5" are kept as different text even though they are equal as numbers.
	 */
	public String getPrice_changjia() {
		return price_changjia;
	}

	public void setPrice_changjia(String price_changjia) {
		this.price_changjia = price_changjia;
	}

	public String getFanli_percent() {
		return fanli_percent;
	}

	public void setFanli_percent(String fanli_percent) {
		this.fanli_percent = fanli_percent;
	}

	public String getDate_printed() {
		return date_printed;
	}

	public void setDate_printed(String date_printed) {
		this.date_printed = date_printed;
	}

	public String getIds_sc() {
		return ids_sc;
	}

	public void setIds_sc(String ids_sc) {
		this.ids_sc = ids_sc;
	}

	/**
	 * Starts as "{}", which a JSON parser reads as an empty object, whereas the "" default of the
	 * other fields is not valid JSON. The getter does no parsing, so malformed text stored earlier
	 * comes back as is.
	 */
	public String getJsonstr() {
		return jsonstr;
	}

	/**
	 * Storing null or "" here replaces the "{}" default. After that, a caller that parses this
	 * field without checking can fail on input that a fresh instance would not have given it.
	 */
	public void setJsonstr(String jsonstr) {
		this.jsonstr = jsonstr;
	}

	public String getDept_id() {
		return dept_id;
	}

	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}

	public String getFanli_type() {
		return fanli_type;
	}

	public void setFanli_type(String fanli_type) {
		this.fanli_type = fanli_type;
	}

	public String getHkpercent() {
		return hkpercent;
	}

	public void setHkpercent(String hkpercent) {
		this.hkpercent = hkpercent;
	}

	public String getGdmoney() {
		return gdmoney;
	}

	public void setGdmoney(String gdmoney) {
		this.gdmoney = gdmoney;
	}

	/**
	 * The stored total is text and is not computed from the L or p/c columns; it changes only when
	 * setLibrary_allcount is called.
	 */
	public String getLibrary_allcount() {
		return library_allcount;
	}

	public void setLibrary_allcount(String library_allcount) {
		this.library_allcount = library_allcount;
	}

	/**
	 * Like library_allcount, this total is independent stored text that the class never sums from
	 * the columns. It can disagree with the detail values unless callers keep them in step.
	 */
	public String getAllcount_dj() {
		return allcount_dj;
	}

	/**
	 * Stores the text as given; an empty value is kept as "" and not turned into zero.
	 */
	public void setAllcount_dj(String allcount_dj) {
		this.allcount_dj = allcount_dj;
	}

}
