/*
 * Carries one row of text values plus one nested Entity_Work.Entity_TiaoZhang object, each exposed
 * through a plain getter and setter with no computation in between. All money-like fields, such as
 * payprice, paypriceyifu, zitimoney, yunfei and money1 through money4, are Strings, so nothing
 * here adds them up or checks them against each other. The class is Serializable but declares no
 * serialVersionUID, so Java serialization computes one from the class structure, and any change to
 * its members can make previously serialized instances unreadable.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

/**
 * Because tzdshdetail is an object field, serializing an instance while it is set also requires
 * Entity_Work.Entity_TiaoZhang to be Serializable; otherwise writeObject throws
 * NotSerializableException. When the field is null, nothing extra is needed.
 */
public class Entity_CashierZitiYingshou implements Serializable{

	/**
	 * The suffixed totals, such as allmoney_ysk and allmoney_dzf, are stored values in their own
	 * right. They are not sums computed from money1 through money4 or from any other field.
	 */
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
	public String getMoney1() {
		return money1;
	}
	public void setMoney1(String money1) {
		this.money1 = money1;
	}
	public String getMoney2() {
		return money2;
	}
	public void setMoney2(String money2) {
		this.money2 = money2;
	}
	public String getMoney3() {
		return money3;
	}
	public void setMoney3(String money3) {
		this.money3 = money3;
	}
	public String getMoney4() {
		return money4;
	}
	public void setMoney4(String money4) {
		this.money4 = money4;
	}
	public String getXianfumoney_dpz() {
		return xianfumoney_dpz;
	}
	public void setXianfumoney_dpz(String xianfumoney_dpz) {
		this.xianfumoney_dpz = xianfumoney_dpz;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getJiekuanmoney_dzf() {
		return jiekuanmoney_dzf;
	}
	public void setJiekuanmoney_dzf(String jiekuanmoney_dzf) {
		this.jiekuanmoney_dzf = jiekuanmoney_dzf;
	}
	public String getXianfumoney_dzf() {
		return xianfumoney_dzf;
	}
	public void setXianfumoney_dzf(String xianfumoney_dzf) {
		this.xianfumoney_dzf = xianfumoney_dzf;
	}
	/**
	 * Returns the same nested object that was set, not a copy, so changes made through the
	 * returned reference also show up in this bean.
	 */
	public Entity_Work.Entity_TiaoZhang getTzdshdetail() {
		return tzdshdetail;
	}
	public void setTzdshdetail(Entity_Work.Entity_TiaoZhang tzdshdetail) {
		this.tzdshdetail = tzdshdetail;
	}
	/**
	 * The istzdsh field is a separate String that is not kept in step with tzdshdetail. A non-null
	 * detail can exist alongside any istzdsh value, and the reverse is also possible, unless the
	 * caller prevents it.
	 */
	public String getIstzdsh() {
		return istzdsh;
	}
	public void setIstzdsh(String istzdsh) {
		this.istzdsh = istzdsh;
	}
	public String getYingfumoney() {
		return yingfumoney;
	}
	public void setYingfumoney(String yingfumoney) {
		this.yingfumoney = yingfumoney;
	}
	/**
	 * Ids and display names are separate fields, ywyid with ywyname and fahuouserid with
	 * fahuoyuan, and the class keeps neither pair consistent.
	 */
	public String getYwyid() {
		return ywyid;
	}
	public void setYwyid(String ywyid) {
		this.ywyid = ywyid;
	}
	public String getYwyname() {
		return ywyname;
	}
	public void setYwyname(String ywyname) {
		this.ywyname = ywyname;
	}
	public String getFahuouserid() {
		return fahuouserid;
	}
	public void setFahuouserid(String fahuouserid) {
		this.fahuouserid = fahuouserid;
	}
	public String getFahuoyuan() {
		return fahuoyuan;
	}
	public void setFahuoyuan(String fahuoyuan) {
		this.fahuoyuan = fahuoyuan;
	}
	public String getYunfei() {
		return yunfei;
	}
	public void setYunfei(String yunfei) {
		this.yunfei = yunfei;
	}
	public String getBankcard() {
		return bankcard;
	}
	public void setBankcard(String bankcard) {
		this.bankcard = bankcard;
	}
	public String getShoukuanuser() {
		return shoukuanuser;
	}
	public void setShoukuanuser(String shoukuanuser) {
		this.shoukuanuser = shoukuanuser;
	}
	public String getCustomername() {
		return customername;
	}
	public void setCustomername(String customername) {
		this.customername = customername;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getBmoney() {
		return bmoney;
	}
	public void setBmoney(String bmoney) {
		this.bmoney = bmoney;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	/**
	 * The fields ctakecheckuserid, ctakecheckusername and ctakecheckdate are independent, so
	 * setting the user id fills neither the name nor the date.
	 */
	public String getCtakecheckuserid() {
		return ctakecheckuserid;
	}
	public void setCtakecheckuserid(String ctakecheckuserid) {
		this.ctakecheckuserid = ctakecheckuserid;
	}
	public String getZitimoney() {
		return zitimoney;
	}
	public void setZitimoney(String zitimoney) {
		this.zitimoney = zitimoney;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	/**
	 * Both payprice and paypriceyifu are text, so any difference between them must be computed by
	 * the reader after parsing. For example, 100.00 minus 40.00 gives 60.00, and a null in either
	 * field has to be handled first.
	 */
	public String getPayprice() {
		return payprice;
	}
	public void setPayprice(String payprice) {
		this.payprice = payprice;
	}
	public String getPaypriceyifu() {
		return paypriceyifu;
	}
	public void setPaypriceyifu(String paypriceyifu) {
		this.paypriceyifu = paypriceyifu;
	}
	public String getCtakecheckusername() {
		return ctakecheckusername;
	}
	public void setCtakecheckusername(String ctakecheckusername) {
		this.ctakecheckusername = ctakecheckusername;
	}
	public String getCtakecheckdate() {
		return ctakecheckdate;
	}
	public void setCtakecheckdate(String ctakecheckdate) {
		this.ctakecheckdate = ctakecheckdate;
	}


	/**
	 * Every field starts as null, because no constructor or initializer assigns any of them.
	 */
	private String allmoney_ysk;
	private String allmoney_dzf;
	private String headimg;
	private String money1;
	private String money2;
	private String money3;
	private String money4;
	private String xianfumoney_dpz;
	private String username;
	private String jiekuanmoney_dzf;
	private String xianfumoney_dzf;
	private Entity_Work.Entity_TiaoZhang tzdshdetail;
	private String istzdsh;
	private String yingfumoney;
	private String ywyid;
	private String ywyname;
	private String fahuouserid;
	private String fahuoyuan;
	private String yunfei;
	private String bankcard;
	private String shoukuanuser;
	private String customername;
	private String createdate;
	private String balance;
	private String bmoney;
	private String type;
	private String userid;
	private String ctakecheckuserid;
	private String zitimoney;
	private String orderid;
	private String num;
	private String payprice;
	private String paypriceyifu;
	private String ctakecheckusername;
	private String ctakecheckdate;
}
