/*
 * Holds one record of 18 String fields with plain getters and setters, filled either through the
 * positional constructor in declaration order or field by field after the no-argument constructor.
 * Values pass through unchanged and may be null. Unlike GeenDao_Client, GeenDao_Commpany and
 * GeenDao_DeleteTable, it does not implement Serializable, so writing it with Java object
 * serialization throws NotSerializableException.
 */
package com.pelreren.pelreren.entity.geendaobean;

/**
 * 费用类型
 */

public class GeenDao_FeiYong {
	private String id;
	private String comid;
	private String ftype;
	private String ishide;
	/**
	 * Like gudingmoney and the other amount-like fields, kept as text, so nothing here checks that
	 * it is a number.
	 */
	private String shangxianmoney;
	/**
	 * Several ids are held in a single String; any splitting into separate ids happens outside
	 * this class.
	 */
	private String touserids; // 所关联员工ID
	private String gudingmoney;
	/**
	 * The is* fields are Strings rather than booleans, so they can hold null or any text, and
	 * callers must compare values themselves.
	 */
	private String isguding;
	private String isleiji;
	private String isshangxian;
	private String type;

	private String balance_jk;
	private String money_dzf_jk;
	private String bak;
	private String createid;
	private String createname;
	private String createdate;
	private String updatetime;

	/**
	 * Copies 18 positional String arguments into the fields in declaration order; swapping two
	 * still compiles and silently stores values under the wrong names.
	 */
	public GeenDao_FeiYong(String id, String comid, String ftype,
			String ishide, String shangxianmoney, String touserids,
			String gudingmoney, String isguding, String isleiji,
			String isshangxian, String type, String balance_jk,
			String money_dzf_jk, String bak, String createid,
			String createname, String createdate, String updatetime) {
		super();
		this.id = id;
		this.comid = comid;
		this.ftype = ftype;
		this.ishide = ishide;
		this.shangxianmoney = shangxianmoney;
		this.touserids = touserids;
		this.gudingmoney = gudingmoney;
		this.isguding = isguding;
		this.isleiji = isleiji;
		this.isshangxian = isshangxian;
		this.type = type;
		this.balance_jk = balance_jk;
		this.money_dzf_jk = money_dzf_jk;
		this.bak = bak;
		this.createid = createid;
		this.createname = createname;
		this.createdate = createdate;
		this.updatetime = updatetime;
	}

	/**
	 * Leaves every field null for setter-based filling.
	 */
	public GeenDao_FeiYong() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getComid() {
		return comid;
	}

	public void setComid(String comid) {
		this.comid = comid;
	}

	public String getFtype() {
		return ftype;
	}

	public void setFtype(String ftype) {
		this.ftype = ftype;
	}

	public String getIshide() {
		return ishide;
	}

	public void setIshide(String ishide) {
		this.ishide = ishide;
	}

	public String getShangxianmoney() {
		return shangxianmoney;
	}

	public void setShangxianmoney(String shangxianmoney) {
		this.shangxianmoney = shangxianmoney;
	}

	public String getTouserids() {
		return touserids;
	}

	public void setTouserids(String touserids) {
		this.touserids = touserids;
	}

	public String getGudingmoney() {
		return gudingmoney;
	}

	public void setGudingmoney(String gudingmoney) {
		this.gudingmoney = gudingmoney;
	}

	public String getIsguding() {
		return isguding;
	}

	public void setIsguding(String isguding) {
		this.isguding = isguding;
	}

	public String getIsleiji() {
		return isleiji;
	}

	public void setIsleiji(String isleiji) {
		this.isleiji = isleiji;
	}

	public String getIsshangxian() {
		return isshangxian;
	}

	public void setIsshangxian(String isshangxian) {
		this.isshangxian = isshangxian;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBalance_jk() {
		return balance_jk;
	}

	public void setBalance_jk(String balance_jk) {
		this.balance_jk = balance_jk;
	}

	public String getMoney_dzf_jk() {
		return money_dzf_jk;
	}

	public void setMoney_dzf_jk(String money_dzf_jk) {
		this.money_dzf_jk = money_dzf_jk;
	}

	public String getBak() {
		return bak;
	}

	public void setBak(String bak) {
		this.bak = bak;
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

	public String getUpdatetime() {
		return updatetime;
	}

	/**
	 * Stores the value as given; this class neither generates nor updates it when other fields
	 * change.
	 */
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

}
