/*
 * Carries one history entry for a salesperson as String fields with plain accessors. Dates, times,
 * counts and amounts all enter and leave as unparsed text. The fixed serialVersionUID keeps
 * serialized instances readable after fields are added or removed, as long as the value stays the
 * same.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

public class Entity_SaleMan_History implements Serializable {
	private static final long serialVersionUID = 1L;
	private String date;//历史日期
	/**
	 * date2 is independent of date; nothing here orders, compares or validates the two.
	 */
	private String date2;
	private String chuchai;//出差
	private String state;
	private String updatetime;
	/**
	 * Matches updatetime, uptype and downtype in naming only; each of these is set and read on its
	 * own, with no checks between them.
	 */
	private String downdatetime;
	private String allmoney;
	private String qianzaikehu;
	private String laokehu;
	private String flag;
	private String downtype;
	private String moshengkehu;
	private String uptype;
	/**
	 * A count held as a String, so callers parse it and handle null or non-numeric text.
	 */
	private String dailycount;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate2() {
		return date2;
	}

	public void setDate2(String date2) {
		this.date2 = date2;
	}

	public String getChuchai() {
		return chuchai;
	}

	public void setChuchai(String chuchai) {
		this.chuchai = chuchai;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUptype() {
		return uptype;
	}

	public void setUptype(String uptype) {
		this.uptype = uptype;
	}

	public String getDowntype() {
		return downtype;
	}

	public void setDowntype(String downtype) {
		this.downtype = downtype;
	}


	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}


	public String getDowndatetime() {
		return downdatetime;
	}

	public void setDowndatetime(String downdatetime) {
		this.downdatetime = downdatetime;
	}

	public String getDailycount() {
		return dailycount;
	}

	public void setDailycount(String dailycount) {
		this.dailycount = dailycount;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMoshengkehu() {
		return moshengkehu;
	}

	public void setMoshengkehu(String moshengkehu) {
		this.moshengkehu = moshengkehu;
	}

	public String getLaokehu() {
		return laokehu;
	}

	public void setLaokehu(String laokehu) {
		this.laokehu = laokehu;
	}

	public String getQianzaikehu() {
		return qianzaikehu;
	}

	public void setQianzaikehu(String qianzaikehu) {
		this.qianzaikehu = qianzaikehu;
	}

	public String getAllmoney() {
		return allmoney;
	}

	public void setAllmoney(String allmoney) {
		this.allmoney = allmoney;
	}
}
