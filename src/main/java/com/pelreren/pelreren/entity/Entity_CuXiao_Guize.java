/*
 * Holds seven String properties with plain getters and setters and no other logic. Every value
 * starts as null and is stored exactly as given, with no parsing or checks.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

/**
 * The class is Serializable without a declared serialVersionUID, so the JVM derives one from the
 * class structure. Adding, removing or renaming members can then make earlier serialized instances
 * fail with InvalidClassException.
 */
public class Entity_CuXiao_Guize implements Serializable{

	public String getXiaoshoucishu() {
		return xiaoshoucishu;
	}
	public void setXiaoshoucishu(String xiaoshoucishu) {
		this.xiaoshoucishu = xiaoshoucishu;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getIsshouci() {
		return isshouci;
	}
	public void setIsshouci(String isshouci) {
		this.isshouci = isshouci;
	}
	/**
	 * The fields jineshangxian and shuliangshangxian are independent text values. Nothing here
	 * checks them against each other or against xiaoshoucishu.
	 */
	public String getJineshangxian() {
		return jineshangxian;
	}
	public void setJineshangxian(String jineshangxian) {
		this.jineshangxian = jineshangxian;
	}
	public String getShuliangshangxian() {
		return shuliangshangxian;
	}
	public void setShuliangshangxian(String shuliangshangxian) {
		this.shuliangshangxian = shuliangshangxian;
	}
	public String getIsable() {
		return isable;
	}
	public void setIsable(String isable) {
		this.isable = isable;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	private String isshouci;
	private String jineshangxian;
	private String shuliangshangxian;
	private String isable;
	private String type;
	private String state;
	private String xiaoshoucishu;

}
