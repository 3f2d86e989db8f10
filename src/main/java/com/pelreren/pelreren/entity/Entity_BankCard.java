/*
 * Holds one record in a single mutable bean in which every field is a String. Each field starts as
 * null and is read and written only through its own getter and setter pair, with no parsing,
 * validation or cross-field logic. Amounts, counts, dates, identifiers and flag-like values are
 * all kept as text, so the code that fills the bean decides their format and the code that reads
 * it must parse them. Because the class implements Serializable with a fixed serialVersionUID,
 * instances written with Java serialization can still be read back after fields are added, as long
 * as existing fields keep their names and types.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

/**
 * There is only the implicit public no-argument constructor, and accessors follow the getX/setX
 * naming pattern. That is what JavaBeans-style tools need to create and fill the bean by
 * reflection, so renaming an accessor also renames the property those tools see.
 */
public class Entity_BankCard implements Serializable {

	/**
	 * The accessors are grouped above the field declarations. Each getter returns the stored
	 * reference unchanged and each setter replaces it, with no defensive copying; Strings are
	 * immutable, so none is needed.
	 */
	public String getMaxordercount() {
		return maxordercount;
	}
	/**
	 * Nothing here compares this value with bankcardordercount or zhuangdingcount. Any relation
	 * between these counts is up to the code that sets them, and each can be null or non-numeric.
	 */
	public void setMaxordercount(String maxordercount) {
		this.maxordercount = maxordercount;
	}
	public String getExpressnum() {
		return expressnum;
	}
	public void setExpressnum(String expressnum) {
		this.expressnum = expressnum;
	}
	public String getSendinfoid() {
		return sendinfoid;
	}
	public void setSendinfoid(String sendinfoid) {
		this.sendinfoid = sendinfoid;
	}
	public String getShouxufei() {
		return shouxufei;
	}
	public void setShouxufei(String shouxufei) {
		this.shouxufei = shouxufei;
	}
	public String getImgs() {
		return imgs;
	}
	public void setImgs(String imgs) {
		this.imgs = imgs;
	}
	public String getGysid() {
		return gysid;
	}
	public void setGysid(String gysid) {
		this.gysid = gysid;
	}
	public String getBankcardordercount() {
		return bankcardordercount;
	}
	public void setBankcardordercount(String bankcardordercount) {
		this.bankcardordercount = bankcardordercount;
	}
	/**
	 * The properties bankname2, bankcardrealname2 and bankcardnum2 are independent of bankname,
	 * realname and cardnum. Setting one member of a pair never changes the other, so both sets
	 * must be filled separately.
	 */
	public String getBankname2() {
		return bankname2;
	}
	public void setBankname2(String bankname2) {
		this.bankname2 = bankname2;
	}
	public String getBankcardrealname2() {
		return bankcardrealname2;
	}
	public void setBankcardrealname2(String bankcardrealname2) {
		this.bankcardrealname2 = bankcardrealname2;
	}
	public String getBankcardnum2() {
		return bankcardnum2;
	}
	public void setBankcardnum2(String bankcardnum2) {
		this.bankcardnum2 = bankcardnum2;
	}
	public String getCustomids() {
		return customids;
	}
	public void setCustomids(String customids) {
		this.customids = customids;
	}
	public String getYuangongid() {
		return yuangongid;
	}
	public void setYuangongid(String yuangongid) {
		this.yuangongid = yuangongid;
	}
	/**
	 * Flag-like values such as this one are Strings rather than booleans, so null, empty and
	 * arbitrary text are all possible. Readers should compare against the exact values their
	 * writer uses and handle null as its own case.
	 */
	public String getIsshenhe() {
		return isshenhe;
	}
	public void setIsshenhe(String isshenhe) {
		this.isshenhe = isshenhe;
	}
	public String getIsshenhe_kj() {
		return isshenhe_kj;
	}
	public void setIsshenhe_kj(String isshenhe_kj) {
		this.isshenhe_kj = isshenhe_kj;
	}
	public String getZhuangdingcount() {
		return zhuangdingcount;
	}
	public void setZhuangdingcount(String zhuangdingcount) {
		this.zhuangdingcount = zhuangdingcount;
	}
	public String getBankid() {
		return bankid;
	}
	public void setBankid(String bankid) {
		this.bankid = bankid;
	}
	public String getChongzhengnum() {
		return chongzhengnum;
	}
	public void setChongzhengnum(String chongzhengnum) {
		this.chongzhengnum = chongzhengnum;
	}
	public String getIshaveinout() {
		return ishaveinout;
	}
	public void setIshaveinout(String ishaveinout) {
		this.ishaveinout = ishaveinout;
	}
	public String getCreatename() {
		return createname;
	}
	public void setCreatename(String createname) {
		this.createname = createname;
	}
	public String getIslouji() {
		return islouji;
	}
	public void setIslouji(String islouji) {
		this.islouji = islouji;
	}
	public String getIsbalancewrong() {
		return isbalancewrong;
	}
	public void setIsbalancewrong(String isbalancewrong) {
		this.isbalancewrong = isbalancewrong;
	}
	public String getExpenseid() {
		return expenseid;
	}
	public void setExpenseid(String expenseid) {
		this.expenseid = expenseid;
	}
	/**
	 * Plural-named values such as orderids and customids are single Strings. If several ids are
	 * packed into one, the separator is whatever the writer chose, and this class never splits or
	 * joins them.
	 */
	public String getOrderids() {
		return orderids;
	}
	public void setOrderids(String orderids) {
		this.orderids = orderids;
	}
	public String getCheckusername() {
		return checkusername;
	}
	public void setCheckusername(String checkusername) {
		this.checkusername = checkusername;
	}
	public String getReceipttype2() {
		return receipttype2;
	}
	public void setReceipttype2(String receipttype2) {
		this.receipttype2 = receipttype2;
	}
	public String getZuofeidate() {
		return zuofeidate;
	}
	public void setZuofeidate(String zuofeidate) {
		this.zuofeidate = zuofeidate;
	}
	public String getChongzhengdate() {
		return chongzhengdate;
	}
	public void setChongzhengdate(String chongzhengdate) {
		this.chongzhengdate = chongzhengdate;
	}
	public String getZuifeiusername() {
		return zuifeiusername;
	}
	public void setZuifeiusername(String zuifeiusername) {
		this.zuifeiusername = zuifeiusername;
	}
	public String getZuifeiuserid() {
		return zuifeiuserid;
	}
	public void setZuifeiuserid(String zuifeiuserid) {
		this.zuifeiuserid = zuifeiuserid;
	}
	/**
	 * The fields chabalance, balance and leavemoney are stored separately, and the bean never
	 * derives one from another. After changing one, the caller must also update any of the others
	 * it relies on.
	 */
	public String getChabalance() {
		return chabalance;
	}
	public void setChabalance(String chabalance) {
		this.chabalance = chabalance;
	}
	public String getBak() {
		return bak;
	}
	public void setBak(String bak) {
		this.bak = bak;
	}
	public String getFlowid() {
		return flowid;
	}
	public void setFlowid(String flowid) {
		this.flowid = flowid;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getBankcardid() {
		return bankcardid;
	}
	public void setBankcardid(String bankcardid) {
		this.bankcardid = bankcardid;
	}
	/**
	 * Dates and times such as flowdate, flowdate2, flowtime, createdate, zuofeidate and
	 * chongzhengdate are held as text with no format enforced. Sorting or comparing them as
	 * Strings only matches time order if every writer uses the same fixed-width pattern, such as
	 * yyyy-MM-dd.
	 */
	public String getFlowdate() {
		return flowdate;
	}
	public void setFlowdate(String flowdate) {
		this.flowdate = flowdate;
	}
	public String getChangeflag() {
		return changeflag;
	}
	public void setChangeflag(String changeflag) {
		this.changeflag = changeflag;
	}
	public String getChangemoney() {
		return changemoney;
	}
	public void setChangemoney(String changemoney) {
		this.changemoney = changemoney;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getFlowdate2() {
		return flowdate2;
	}
	public void setFlowdate2(String flowdate2) {
		this.flowdate2 = flowdate2;
	}
	public String getFlowtime() {
		return flowtime;
	}
	public void setFlowtime(String flowtime) {
		this.flowtime = flowtime;
	}
	public String getCheckname() {
		return checkname;
	}
	public void setCheckname(String checkname) {
		this.checkname = checkname;
	}
	/**
	 * The properties id, bankid, bankcardid and cardid are separate, and this class keeps no link
	 * between them.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBankimg() {
		return bankimg;
	}
	public void setBankimg(String bankimg) {
		this.bankimg = bankimg;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCardid() {
		return cardid;
	}
	public void setCardid(String cardid) {
		this.cardid = cardid;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getAccountname() {
		return accountname;
	}
	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public String getCardnum() {
		return cardnum;
	}
	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}
	/**
	 * The fields inmoney, outmoney, money and changemoney are plain text, so arithmetic on them
	 * needs parsing first. For example, new BigDecimal("12.50") succeeds, while a null or
	 * non-numeric value makes the conversion throw.
	 */
	public String getInmoney() {
		return inmoney;
	}
	public void setInmoney(String inmoney) {
		this.inmoney = inmoney;
	}
	public String getOutmoney() {
		return outmoney;
	}
	public void setOutmoney(String outmoney) {
		this.outmoney = outmoney;
	}
	public String getLeavemoney() {
		return leavemoney;
	}
	public void setLeavemoney(String leavemoney) {
		this.leavemoney = leavemoney;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public String getTypetext() {
		return typetext;
	}
	public void setTypetext(String typetext) {
		this.typetext = typetext;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	/**
	 * Java serialization matches fields by name, so their order here does not matter under the
	 * fixed serialVersionUID. Renaming a field causes its previously serialized value to be
	 * dropped on read, and changing a field's type makes reading older data fail.
	 */
	private String bankimg;
	private String type;
	private String cardid;
	private String realname;
	private String accountname;
	private String bankname;
	private String cardnum;
	private String inmoney;
	private String outmoney;
	private String leavemoney;
	private String money;
	
	private String id;
	private String direction;
	private String typetext;
	private String createdate;
	private String checkname;
	private String flowtime;
	private String flowdate2;
	private String num;
	private String balance;
	private String changemoney;
	private String changeflag;
	private String flowdate;
	private String bankcardid;
	private String state;
	private String flowid;
	private String bak;
	private String chabalance;
	private String zuifeiuserid;
	private String zuifeiusername;
	private String chongzhengdate;
	private String zuofeidate;
	private String receipttype2;
	private String checkusername;
	private String orderids;
	private String expenseid;
	private String isbalancewrong;
	private String islouji;
	private String createname;
	private String ishaveinout;
	private String chongzhengnum;
	private String bankid;
	private String zhuangdingcount;
	private String isshenhe;
	private String isshenhe_kj;
	private String yuangongid;
	private String customids;
	private String bankcardnum2;
	private String bankcardrealname2;
	private String bankname2;
	private String bankcardordercount;
	private String gysid;
	private String imgs;
	private String shouxufei;
	private String sendinfoid;
	private String expressnum;
	private String maxordercount;
	/**
	 * Kept at 1L so that compatible edits still match older serialized streams. Changing it makes
	 * every previously serialized instance unreadable.
	 */
	private static final long serialVersionUID = 1L;
}
