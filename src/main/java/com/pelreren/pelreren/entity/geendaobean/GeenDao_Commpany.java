/*
 * Holds one company record as a mutable bean whose 35 fields are all Strings, so any numeric or
 * flag-like values arrive as text and are checked or parsed only by callers. A positional
 * constructor fills every field at once, while the no-argument constructor leaves all of them null
 * for setter-based filling. Getters and setters pass values through unchanged, accepting null. The
 * class is Serializable with a fixed serialVersionUID, so its field set forms part of the
 * serialized form.
 */
package com.pelreren.pelreren.entity.geendaobean;

import java.io.Serializable;

/**
 * 公司信息数据表
 */
public class GeenDao_Commpany implements Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -7716054773042073849L;
	private String id;
	private String companyname;
	private String comshortname;//公司简称
	/**
	 * Stored as text like every field here, so no range or number format is enforced when it is
	 * set.
	 */
	private String cjpercent1;
	private String cjpercent2;
	private String ordernum_max;
	/**
	 * actcount and the three numbered actcount fields are independent Strings; nothing here keeps
	 * them consistent with each other.
	 */
	private String actcount;
	private String actcount1;
	private String actcount2;
	private String actcount3;
	private String headimg;
	private String lv;
	private String safetype;
	private String active;
	private String createid_safetype;//设置安全登录方式的人的id
	private String createname_safetype;//设置安全登录方式的人的名字
	private String createdate_safetype;//设置安全登录方式的时间
	/**
	 * Forms a trio with jine1 and isable1, and beishu2, jine2 and isable2 form a second; the
	 * constructor takes each trio as three adjacent arguments in this order.
	 */
	private String beishu1;
	private String jine1;
	private String isable1;
	private String beishu2;
	private String jine2;
	private String isable2;
	private String headuserid;
	private String updatetime;
	private String level_shgz;
	/**
	 * The six updatetime_* fields from here down are each set separately; in the constructor they
	 * come right after maxdeleteid rather than after updatetime_expensetype.
	 */
	private String updatetime_rank;
	private String updatetime_category;
	private String updatetime_attr;
	private String updatetime_series;
	private String updatetime_bankcard;
	private String updatetime_expensetype;
	/**
	 * Declared after the updatetime_* group, but the constructor takes it between level_shgz and
	 * updatetime_rank, so positional callers must follow the parameter list, not the field order.
	 */
	private String maxdeleteid;
	private String version_ios;
	private String version_android;

	/**
	 * Assigns 35 String arguments directly to fields; since all share one type, a misordered call
	 * compiles and silently stores values under the wrong names, most easily around maxdeleteid,
	 * whose position differs from its declaration.
	 */
	public GeenDao_Commpany(String id, String companyname,
							String comshortname, String cjpercent1,
							String cjpercent2, String ordernum_max,
							String actcount, String actcount1,
							String actcount2, String actcount3,
							String headimg, String lv,
							String safetype, String active,
							String createid_safetype, String createname_safetype,
							String createdate_safetype, String beishu1,
							String jine1, String isable1,
							String beishu2, String jine2,
							String isable2,String headuserid,String updatetime,String level_shgz,String maxdeleteid,
							String updatetime_rank,String updatetime_category,String updatetime_attr,String updatetime_series,String updatetime_bankcard,String updatetime_expensetype,String version_ios,String version_android) {
		super();
		this.id = id;
		this.companyname = companyname;
		this.comshortname = comshortname;
		this.cjpercent1 = cjpercent1;
		this.cjpercent2 = cjpercent2;
		this.ordernum_max = ordernum_max;
		this.actcount = actcount;
		this.actcount1 = actcount1;
		this.actcount2 = actcount2;
		this.actcount3 = actcount3;
		this.headimg = headimg;
		this.lv = lv;
		this.safetype = safetype;
		this.active = active;
		this.createid_safetype = createid_safetype;
		this.createname_safetype = createname_safetype;
		this.createdate_safetype = createdate_safetype;
		this.beishu1 = beishu1;
		this.jine1 = jine1;
		this.isable1 = isable1;
		this.beishu2 = beishu2;
		this.jine2 = jine2;
		this.isable2 = isable2;
		this.headuserid=headuserid;
		this.updatetime=updatetime;
		this.level_shgz = level_shgz;
        this.maxdeleteid = maxdeleteid;
        this.updatetime_rank = updatetime_rank;
        this.updatetime_category = updatetime_category;
        this.updatetime_attr = updatetime_attr;
        this.updatetime_series = updatetime_series;
        this.updatetime_bankcard = updatetime_bankcard;
        this.updatetime_expensetype = updatetime_expensetype;
        this.version_ios = version_ios;
        this.version_android = version_android;
    }
	
	/**
	 * Leaves every field null; callers then fill the object through setters.
	 */
	public GeenDao_Commpany() {
		super();
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCompanyname() {
		return companyname;
	}
	/**
	 * Stores the name as given, including null or an empty string.
	 */
	public void setCompanyname(String companyname) { this.companyname = companyname;
	}

	public String getComshortname() {
		return comshortname;
	}

	public void setComshortname(String comshortname) {
		this.comshortname = comshortname;
	}

	public String getCjpercent1() {
		return cjpercent1;
	}

	public void setCjpercent1(String cjpercent1) {
		this.cjpercent1 = cjpercent1;
	}

	public String getCjpercent2() {
		return cjpercent2;
	}

	public void setCjpercent2(String cjpercent2) {
		this.cjpercent2 = cjpercent2;
	}

	public String getOrdernum_max() {
		return ordernum_max;
	}

	public void setOrdernum_max(String ordernum_max) {
		this.ordernum_max = ordernum_max;
	}

	public String getActcount() {
		return actcount;
	}

	public void setActcount(String actcount) {
		this.actcount = actcount;
	}

	public String getActcount1() {
		return actcount1;
	}

	public void setActcount1(String actcount1) {
		this.actcount1 = actcount1;
	}

	public String getActcount2() {
		return actcount2;
	}

	public void setActcount2(String actcount2) {
		this.actcount2 = actcount2;
	}

	public String getActcount3() {
		return actcount3;
	}

	public void setActcount3(String actcount3) {
		this.actcount3 = actcount3;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getLv() {
		return lv;
	}

	public void setLv(String lv) {
		this.lv = lv;
	}

	public String getSafetype() {
		return safetype;
	}

	public void setSafetype(String safetype) {
		this.safetype = safetype;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getCreateid_safetype() {
		return createid_safetype;
	}

	public void setCreateid_safetype(String createid_safetype) {
		this.createid_safetype = createid_safetype;
	}

	public String getCreatename_safetype() {
		return createname_safetype;
	}

	public void setCreatename_safetype(String createname_safetype) {
		this.createname_safetype = createname_safetype;
	}

	public String getCreatedate_safetype() {
		return createdate_safetype;
	}

	public void setCreatedate_safetype(String createdate_safetype) {
		this.createdate_safetype = createdate_safetype;
	}

	public String getBeishu1() {
		return beishu1;
	}

	public void setBeishu1(String beishu1) {
		this.beishu1 = beishu1;
	}

	public String getJine1() {
		return jine1;
	}

	public void setJine1(String jine1) {
		this.jine1 = jine1;
	}

	public String getIsable1() {
		return isable1;
	}

	public void setIsable1(String isable1) {
		this.isable1 = isable1;
	}

	public String getBeishu2() {
		return beishu2;
	}

	public void setBeishu2(String beishu2) {
		this.beishu2 = beishu2;
	}

	public String getJine2() {
		return jine2;
	}

	public void setJine2(String jine2) {
		this.jine2 = jine2;
	}

	public String getIsable2() {
		return isable2;
	}

	public void setIsable2(String isable2) {
		this.isable2 = isable2;
	}

	public String getHeaduserid() {
		return headuserid;
	}

	public void setHeaduserid(String headuserid) {
		this.headuserid = headuserid;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getLevel_shgz() {
		return level_shgz;
	}

	public void setLevel_shgz(String level_shgz) {
		this.level_shgz = level_shgz;
	}

	public String getUpdatetime_rank() {
		return updatetime_rank;
	}

	public void setUpdatetime_rank(String updatetime_rank) {
		this.updatetime_rank = updatetime_rank;
	}

	public String getUpdatetime_category() {
		return updatetime_category;
	}

	public void setUpdatetime_category(String updatetime_category) {
		this.updatetime_category = updatetime_category;
	}

	public String getUpdatetime_attr() {
		return updatetime_attr;
	}

	public void setUpdatetime_attr(String updatetime_attr) {
		this.updatetime_attr = updatetime_attr;
	}

	public String getUpdatetime_series() {
		return updatetime_series;
	}

	public void setUpdatetime_series(String updatetime_series) {
		this.updatetime_series = updatetime_series;
	}

	public String getUpdatetime_bankcard() {
		return updatetime_bankcard;
	}

	public void setUpdatetime_bankcard(String updatetime_bankcard) {
		this.updatetime_bankcard = updatetime_bankcard;
	}

	public String getUpdatetime_expensetype() {
		return updatetime_expensetype;
	}

	public void setUpdatetime_expensetype(String updatetime_expensetype) {
		this.updatetime_expensetype = updatetime_expensetype;
	}

	/**
	 * Returns the stored text unchanged; any numeric comparison against it must parse it first.
	 */
	public String getMaxdeleteid() {
		return maxdeleteid;
	}

	public void setMaxdeleteid(String maxdeleteid) {
		this.maxdeleteid = maxdeleteid;
	}

	/**
	 * Returns the stored text as is; this class does not compare or parse version strings.
	 */
	public String getVersion_ios() {
		return version_ios;
	}

	public void setVersion_ios(String version_ios) {
		this.version_ios = version_ios;
	}

	public String getVersion_android() {
		return version_android;
	}

	/**
	 * Stores the value as given, with no format check, like version_ios.
	 */
	public void setVersion_android(String version_android) {
		this.version_android = version_android;
	}

}
