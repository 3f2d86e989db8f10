/*
 * Holds one user record for the local xUtils table Entity_User_DateBase, keyed by userid, with
 * device details, role, activation type and sales-area fields. All of them are Strings set and
 * read through plain accessors with no conversion or checks. Unlike the client and shipment
 * classes it does not implement Serializable, so Java serialization cannot be used to pass it.
 */
package com.pelreren.pelreren.entity.entity_dao;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The index on userid and username is created only when the table is first made.
 */
@Table(name = "Entity_User_DateBase", execAfterTableCreated = "CREATE INDEX user_zhu ON Entity_User_DateBase(userid,username)")
public class Entity_User_DateBase {

	/**
	 * userid is the primary key, so saving a second object with an existing userid addresses the
	 * same row.
	 */
	@Id(column = "key")
	@Column(column = "userid")
	private String userid;
	public String getTime_out_yuejun() {
		return time_out_yuejun;
	}

	public void setTime_out_yuejun(String time_out_yuejun) {
		this.time_out_yuejun = time_out_yuejun;
	}

	private String time_out_yuejun;
	public String getMoney_yuejun() {
		return money_yuejun;
	}

	public void setMoney_yuejun(String money_yuejun) {
		this.money_yuejun = money_yuejun;
	}

	private String money_yuejun;
	private String money_balance_flcj;//返利差价额度

	public String getMoney_balance_flcj() {
		return money_balance_flcj;
	}

	public void setMoney_balance_flcj(String money_balance_flcj) {
		this.money_balance_flcj = money_balance_flcj;
	}

	private String deviceName;//用户手机机器名称

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/*用户手机机器的系统版本号*/
	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/*系统版本品类   1Android    2iOS*/
	private String system;

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	/**
	 * mobilerole is text, so a test such as "2 or above" needs Integer.parseInt first. As strings,
	 * "10" sorts before "2".
	 */
	public String getMobilerole() {
		return mobilerole;
	}

	public void setMobilerole(String mobilerole) {
		this.mobilerole = mobilerole;
	}

	/*	是	关联手机权限1访客2及以上*/
	private String mobilerole;
	/*acttype	是	激活码类型【客户激活码仅激活时输入，是指定的4种类型之一】*/
	private String acttype;

	public String getActtype() {
		return acttype;
	}

	public void setActtype(String acttype) {
		this.acttype = acttype;
	}

	public String getComid() {
		return comid;
	}

	public void setComid(String comid) {
		this.comid = comid;
	}

	private String comid;


	public String getSalearea() {
		return salearea;
	}

	public void setSalearea(String salearea) {
		this.salearea = salearea;
	}

	private String salearea;
	private String categoryids;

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

	private String seriesids;
	private String attrids;
	/**
	 * Stored as text, so comparing two update times works only as string comparison unless they
	 * are parsed.
	 */
	private String updatetime;

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}


	/**
	 saleprovince	是	经营省份	山东省
	 salecity	是	经营城市	济南市
	 */
	private String saleprovince;
	private String salecity;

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

	/**
	 * 1超级管理员(总经理) 2品牌经理 3片区经理省级 4物流员工 9品牌走秀用户
	 */
	private String role;

	/**
	 * Role codes are text, so compare with "1".equals(role), which is null-tolerant, rather than
	 * with ==, which compares String references.
	 */
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	private String username;
	private String mobile;

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getIsywy() {
		return isywy;
	}

	public void setIsywy(String isywy) {
		this.isywy = isywy;
	}

	private String headimg;
	private String isywy;
	private String ishide;
	public String getIshide() {
		return ishide;
	}

	public void setIshide(String ishide) {
		this.ishide = ishide;
	}


	public String getEditversion() {
		return editversion;
	}

	public void setEditversion(String editversion) {
		this.editversion = editversion;
	}

	private String editversion;

}
